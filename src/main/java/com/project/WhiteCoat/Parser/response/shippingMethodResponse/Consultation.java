/*
 * Gson-bound consultation block of the shipping-method response, holding a fee and two flags; all
 * three are primitives, so a missing key reads as 0.0 or false.
 */
package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Consultation {

    @Expose
    @SerializedName("consult_fee")
    private double consultFee;
    @Expose
    @SerializedName("is_office_hours")
    private boolean isOfficeHours;
    /**
     * A missing or null key reads as false, which means not waived.
     */
    @Expose
    @SerializedName("is_waived_consult_fee")
    private boolean isWaivedConsultFee;

    public double getConsultFee() {
        return consultFee;
    }

    public boolean isOfficeHours() {
        return isOfficeHours;
    }

    public boolean isWaivedConsultFee() {
        return isWaivedConsultFee;
    }
}
