/*
 * Maps the insurance and discount parts of a payment from JSON: coverage amounts as strings, the
 * names of the discount, subscription and profile scheme that apply, and four flags that each
 * waive one charge (medication, practice, consult, delivery).
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsurancePaymentInfo implements Serializable {
    /**
     * These two have no annotation, so their JSON keys are the field names.
     */
    public String benefits;
    public String excess;
    @SerializedName("co_pay")
    public String coPay;
    @SerializedName("corporate_discount_value")
    public String corporateDiscountValue;
    @SerializedName("corporate_discount_name")
    public String corporateDiscountName;
    @SerializedName("subscription_profile_name")
    public String subscriptionProfileName;
    @SerializedName("aia_profile_name")
    public String profileScheme;
    @SerializedName("waive_medication_charge")
    public boolean isWaiveMedicationCharge;
    @SerializedName("waive_practice_charge")
    public boolean isWaivePracticeCharge;
    @SerializedName("waive_consult_charge")
    public boolean isWaiveConsultCharge;
    @SerializedName("waive_delivery_charge")
    public boolean isWaiveDeliveryCharge;
}
