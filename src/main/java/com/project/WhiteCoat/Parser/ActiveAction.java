/*
 * Holds the pending actions read from JSON: three lists of invitations that share one element
 * type, plus a flag and a message about profile email activation.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveAction {
    @SerializedName("dependant_invitations")
    public List<DependantInvitation> dependantInvitations;


    @SerializedName("sharing_child_invitations")
    public List<DependantInvitation> shareChildInvitations;

    @SerializedName("subscription_invitations")
    public List<DependantInvitation> subscriptionInvitations;

    /**
     * False when the key is missing from the JSON.
     */
    @SerializedName("profile_email_activated")
    public boolean profileEmailActivated;

    @SerializedName("profile_email_activated_message")
    public String profileEmailActivatedMessage;

}
