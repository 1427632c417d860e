/*
 * Request entry for one medication, giving its id, usage period and dosage amount as strings. Each
 * is set through a setter and stays null until then.
 */
package com.project.WhiteCoat.Parser.request.UpdateBooking;

import com.google.gson.annotations.SerializedName;

public class MedicationRequest {
    @SerializedName("id")
    String id;
    @SerializedName("usage_period")
    String usagePeriod;
    @SerializedName("amount_of_dosage")
    String amountOfDosage;


    public void setId(String id) {
        this.id = id;
    }

    public void setUsagePeriod(String usagePeriod) {
        this.usagePeriod = usagePeriod;
    }

    public void setAmountOfDosage(String amountOfDosage) {
        this.amountOfDosage = amountOfDosage;
    }
}
