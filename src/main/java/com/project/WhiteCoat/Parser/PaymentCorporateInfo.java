/*
 * Immutable corporate payment terms, filled either by the fourteen-argument constructor or by Gson
 * through the annotated keys. The getters expose the identity, the member id, the minimum
 * co-payment, the two pay-for flags and the consult fee and grand total. Contact details,
 * description and the medication fee are held without getters.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Corporate plan that pays for a member: co-payment minimum, per-fee payment flags and fees.
 * Built by hand from a booking's "corporate" object and by Gson inside ProfileInfo2.
 */
public class PaymentCorporateInfo implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("contact_person")
    private String contactPerson;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    /**
     * A double, so money values carry floating-point rounding; compare them with care rather than
     * with exact equality.
     */
    @Expose
    @SerializedName("minimum_co_payment_amount")
    private double minPaymentAmount;
    /**
     * The two pay-for flags are independent, so a plan can cover the consult fee, the medication
     * fee, both or neither.
     */
    @Expose
    @SerializedName("pay_for_consult_fee")
    private boolean isNeedtoPayForConsultantFee;
    @Expose
    @SerializedName("pay_for_medication_fee")
    private boolean isNeedtoPayForMedicationFee;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("corporate_member_id")
    private String corporateMemberID;
    @Expose
    @SerializedName("consult_fee")
    private double consultFee;
    /**
     * Stored without a getter, unlike consultFee and grandTotal.
     */
    @Expose
    @SerializedName("medication_fee")
    private double medicationFee;
    /**
     * Taken as sent; this class never derives it from consultFee and medicationFee.
     */
    @Expose
    @SerializedName("grand_total")
    private double grandTotal;

    /**
     * The parameters include runs of adjacent doubles and booleans, so swapping two of them still
     * compiles; keep the argument order matched to the field list above.
     */
    public PaymentCorporateInfo(String id, String name, String contactPerson, String address,
                                String email, String mobile, double minPaymentAmount,
                                boolean isNeedtoPayForConsultantFee, boolean isNeedtoPayForMedicationFee,
                                String description, String corporateMemberID, double consultFee,
                                double medicationFee, double grandTotal) {
        this.id = id;
        this.name = name;
        this.contactPerson = contactPerson;
        this.address = address;
        this.email = email;
        this.mobile = mobile;
        this.minPaymentAmount = minPaymentAmount;
        this.isNeedtoPayForConsultantFee = isNeedtoPayForConsultantFee;
        this.isNeedtoPayForMedicationFee = isNeedtoPayForMedicationFee;
        this.description = description;
        this.corporateMemberID = corporateMemberID;
        this.consultFee = consultFee;
        this.medicationFee = medicationFee;
        this.grandTotal = grandTotal;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCorporateMemberID() {
        return corporateMemberID;
    }

    /**
     * The minimum co-payment; 0 means the member pays nothing up front.
     */
    public double getMinPaymentAmount() {
        return minPaymentAmount;
    }

    public boolean isNeedtoPayForConsultantFee() {
        return isNeedtoPayForConsultantFee;
    }

    public boolean isNeedtoPayForMedicationFee() {
        return isNeedtoPayForMedicationFee;
    }

    public double getConsultFee() {
        return consultFee;
    }

    public double getGrandTotal() {
        return grandTotal;
    }
}
