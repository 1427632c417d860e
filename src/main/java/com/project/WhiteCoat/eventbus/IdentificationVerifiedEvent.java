/*
 * Event bundling a ProfileInfo2 with an int consultType; the int is not range-checked, so any
 * number is stored and passed on.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

public class IdentificationVerifiedEvent {
    public ProfileInfo2 profileInfo;
    public int consultType;

    public IdentificationVerifiedEvent(ProfileInfo2 profileInfo, int consultType) {
        this.profileInfo = profileInfo;
        this.consultType = consultType;
    }
}
