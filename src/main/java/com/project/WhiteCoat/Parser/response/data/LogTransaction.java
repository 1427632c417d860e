/*
 * Holds one transaction log row parsed by Gson: a patient label, an update time kept as the raw
 * string, an integer transaction type, and payment and revised amounts. There are only getters, so
 * all values come from deserialization.
 */
package com.project.WhiteCoat.Parser.response.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogTransaction {

    @SerializedName("patient_label")
    @Expose
    private String patientLabel;
    @SerializedName("updated_on")
    @Expose
    private String updatedOn;
    @SerializedName("transaction_type")
    @Expose
    private int transactionType;
    /**
     * Amounts are doubles and read as 0.0 when their keys are missing, like the int transaction
     * type reads as 0.
     */
    @SerializedName("payment_amount")
    @Expose
    private double paymentAmount;
    @SerializedName("revised_amount")
    @Expose
    private double revisedAmount;

    public String getPatientLabel() {
        return patientLabel;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public double getRevisedAmount() {
        return revisedAmount;
    }

}
