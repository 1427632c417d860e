/*
 * Describes a consultation profile parsed by Gson, with public fields for dependant rules, fees,
 * balances, co-payment labels, subscription flags, policy end date and a list of dependants. Most
 * money and count values are strings, so any arithmetic needs the caller to parse them first.
 * Fields without @SerializedName are matched by their Java names under Gson's default naming
 * policy.
 */
package com.project.WhiteCoat.Parser.response.consult_profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsultProfile {

    @SerializedName("allow_add_dependant")
    public boolean allowAddDependant;

    @SerializedName("max_dependant")
    public String maxDependant;

    @SerializedName("annual_limit")
    public String annualLimit;

    @SerializedName("consultation_fee")
    public String consultationFee;

    /**
     * The only fee held as a number, and it stays 0.0 when the key is missing.
     */
    @SerializedName("surcharge_fee")
    public double surchargeFee;

    @SerializedName("visit_balance")
    public String visitBalance;

    @SerializedName("claim_balance")
    public String claimBalance;

    @SerializedName("benefits")
    public String otherBenefits;

    @SerializedName("max_amount_visit_label")
    public String maxAmountVisitLabel;

    @SerializedName("co_payment_amount_label")
    public String coPaymentAmountLabel;

    @SerializedName("co_payment")
    public String coPayment;

    @SerializedName("co_payment_percent")
    public String coPaymentPercent;

    @SerializedName("profile_type_id")
    public int profileTypeId;

    @SerializedName("is_subscription")
    public boolean isSubscription;

    @SerializedName("is_main_subscriber")
    public boolean isMainSubscriber;

    @SerializedName("consult_cap")
    public String consultCap;

    @SerializedName("policy_end_date")
    public String policyEndDate;

    /**
     * Uses DependantItem from the model package, not the DependantItem class in this package.
     */
    @SerializedName("dependants")
    public List<com.project.WhiteCoat.model.DependantItem> dependants;

    public String id;
    public String name;
    public String description;
    public boolean disabled;
    public String instruction;

    /**
     * The implicit no-arg constructor runs this initializer, so an absent status key keeps
     * UNKNOWN. Gson maps "-1", "0" and "1" to the constants below, and an unlisted value yields
     * null.
     */
    public ConsultProfileStatus status = ConsultProfileStatus.UNKNOWN;

    public enum ConsultProfileStatus {
        @SerializedName("-1") UNKNOWN,
        @SerializedName("0") PENDING_EMAIL_VERIFICATION,
        @SerializedName("1") VERIFIED
    }
}
