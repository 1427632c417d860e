/*
 * Holds one consult fee entry as two label and rate pairs, one left and one right, read by Gson
 * from JSON. Rates are kept as strings exactly as received, and DoctorInfo holds a list of these
 * entries.
 */
package com.project.WhiteCoat.Parser.response.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultFee {

    @SerializedName("right_label")
    @Expose
    private String rightLabel;
    @SerializedName("right_rate")
    @Expose
    private String rightRate;
    @SerializedName("left_label")
    @Expose
    private String leftLabel;
    @SerializedName("left_rate")
    @Expose
    private String leftRate;

    public String getLeftRate() {
        return leftRate;
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    public String getRightRate() {
        return rightRate;
    }

    public String getRightLabel() {
        return rightLabel;
    }
}
