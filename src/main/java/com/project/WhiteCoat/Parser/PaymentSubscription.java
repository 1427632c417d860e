/*
 * Holds a payment subscription's identity, expiry text, remaining consult count and the fees owed
 * for consults and medication, as parsed by Gson or built through the eleven-argument constructor.
 * Every field has a setter, so instances can be edited after parsing. The fee flags, fee amounts
 * and grandTotal are stored separately, and nothing here derives one from another.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentSubscription implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("subscription_member_id")
    private String memberId;
    /**
     * Kept as the raw JSON string; no date parsing or expiry check happens in this class.
     */
    @Expose
    @SerializedName("expiry_date")
    private String expiryDate;
    /**
     * Plain int copied from consult_left; nothing here decrements it, so any change needs
     * setConsultLeft.
     */
    @Expose
    @SerializedName("consult_left")
    private int consultLeft;
    /**
     * Gson writes this from pay_for_consult_fee; it is read through isNeedToPayForConsultFee1 and
     * written through setNeedToPayForConsultFee.
     */
    @Expose
    @SerializedName("pay_for_consult_fee")
    private boolean isNeedToPayForConsultFee;
    @Expose
    @SerializedName("consult_fee")
    private double consultFee;
    @Expose
    @SerializedName("pay_for_medication_fee")
    private boolean isNeedtoPayForMedicationFee;
    @Expose
    @SerializedName("medication_fee")
    private double medicationFee;
    /**
     * Stored as given, not summed: with consultFee 10.0, medicationFee 5.0 and grandTotal 12.0,
     * getGrandTotal still returns 12.0.
     */
    @Expose
    @SerializedName("grand_total")
    private double grandTotal;
    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Copies all eleven arguments with no checks, so a negative consultLeft or a null id is kept
     * as is.
     */
    public PaymentSubscription(String id, String name, String memberId, String expiryDate, int consultLeft,
                               boolean isNeedToPayForConsultFee, double consultFee,
                               boolean isNeedtoPayForMedicationFee, double medicationFee, double grandTotal,
                               String description) {
        this.id = id;
        this.name = name;
        this.memberId = memberId;
        this.expiryDate = expiryDate;
        this.consultLeft = consultLeft;
        this.isNeedToPayForConsultFee = isNeedToPayForConsultFee;
        this.consultFee = consultFee;
        this.isNeedtoPayForMedicationFee = isNeedtoPayForMedicationFee;
        this.medicationFee = medicationFee;
        this.grandTotal = grandTotal;
        this.description = description;

    }

    /**
     * Returns only the stored flag and does not look at consultFee, so the flag can be true with a
     * fee of 0.0.
     */
    public boolean isNeedToPayForConsultFee1() {
        return isNeedToPayForConsultFee;
    }

    /**
     * Follows the same stored-flag rule as for consults, independent of medicationFee.
     */
    public boolean isNeedtoPayForMedicationFee() {
        return isNeedtoPayForMedicationFee;
    }

    public void setNeedtoPayForMedicationFee(boolean needtoPayForMedicationFee) {
        isNeedtoPayForMedicationFee = needtoPayForMedicationFee;
    }

    public void setNeedToPayForConsultFee(boolean needToPayForConsultFee) {
        isNeedToPayForConsultFee = needToPayForConsultFee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getConsultLeft1() {
        return consultLeft;
    }

    public void setConsultLeft(int consultLeft) {
        this.consultLeft = consultLeft;
    }

    public double getConsultFee() {
        return consultFee;
    }

    public void setConsultFee(double consultFee) {
        this.consultFee = consultFee;
    }

    public double getMedicationFee() {
        return medicationFee;
    }

    public void setMedicationFee(double medicationFee) {
        this.medicationFee = medicationFee;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
