/*
 * Event holding a ProfileInfo2 reference, stored as passed in a public field.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

public class ShowOTPScreenEvent {
    public ProfileInfo2 profileInfo;

    public ShowOTPScreenEvent(ProfileInfo2 profileInfo) {
        this.profileInfo = profileInfo;
    }
}
