/*
 * Event pairing a DependantInvitation with an isShareChild flag; both fields are public, mutable
 * and stored exactly as the constructor receives them.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.DependantInvitation;

public class DependantInvitationEvent {
    public DependantInvitation dependantInvitation;
    public boolean isShareChild;

    public DependantInvitationEvent(DependantInvitation dependantInvitation, boolean isShareChild) {
        this.dependantInvitation = dependantInvitation;
        this.isShareChild = isShareChild;
    }
}
