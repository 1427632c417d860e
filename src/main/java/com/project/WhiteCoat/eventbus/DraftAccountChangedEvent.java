/*
 * Event holding one ProfileInfo2 reference in a public field, assigned directly from the
 * constructor.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

public class DraftAccountChangedEvent {
    public ProfileInfo2 info;

    public DraftAccountChangedEvent(ProfileInfo2 info) {
        this.info = info;
    }
}
