/*
 * An entry holding one profile's id, display name and type, built by
 * ProfileInfo2.getProfileGeneral. The type is PROFILE_PARENT (0) or PROFILE_CHILD (1), and the
 * static getters return those constants.
 */
package com.project.WhiteCoat.Parser.response.profile;

public class ProfileGeneral {

    String id;
    String name;
    int profileType;
    public static int PROFILE_PARENT = 0;
    public static int PROFILE_CHILD = 1;
    ProfileInfo2 profile;

    public ProfileGeneral(String id, String name, int profileType) {
        this.id = id;
        this.name = name;
        this.profileType = profileType;
    }

    public static int getProfileParent() {
        return PROFILE_PARENT;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProfileType() {
        return profileType;
    }

    public static int getProfileChild() {
        return PROFILE_CHILD;
    }
}
