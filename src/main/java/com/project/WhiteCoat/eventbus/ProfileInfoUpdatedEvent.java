/*
 * Event wrapping a ProfileInfo2 reference in a public field that receivers may read or reassign.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

public class ProfileInfoUpdatedEvent {
    public ProfileInfo2 profileInfo;

    public ProfileInfoUpdatedEvent(ProfileInfo2 profileInfo) {
        this.profileInfo = profileInfo;
    }
}
