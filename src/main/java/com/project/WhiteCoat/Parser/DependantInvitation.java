package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Invitation to link a dependant, shared child or subscription.
 */
public class DependantInvitation {
    public String id;

    @SerializedName("full_name")
    public String fullName;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("child_name")
    public String childName;

    /**
     * -1 until the user answers, so it can be told apart from real answers.
     */
    public int accept = -1;

    public int gender;

    public boolean isSubscription = false;

    /**
     * Codes sent for an invitation action; the numbers are wire values and must not be renumbered.
     */
    public enum Action {
        ACCEPT_DEPENDANT(1), DECLINE_DEPENDANT(2),
        ACCEPT_SHARE_CHILD(3), DECLINE_SHARE_CHILD(4),
        RESEND_DEPENDANT_INVITATION(5), ACCEPT_SUBSCRIPTION(6);
        private int value;

        Action(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @SerializedName("profile_name")
    public String profileName;

    @SerializedName("profile_id")
    public String profileId;

    /**
     * Kind of subscription offered; null when the invitation is not for a subscription or the
     * kind is not one listed here.
     */
    @SerializedName("subscription_type")
    public SubscriptionType subscriptionType;

    /**
     * Subscription kinds by their wire value, which matches the member profile type id of a
     * direct corporate profile (2).
     */
    public enum SubscriptionType {
        @SerializedName("2")
        DIRECT_CORPORATE
    }
}
