/*
 * Holds one prescription package with its PrescriptionInfo medications, parsed by Gson, and tells
 * from its status value whether it counts as bought.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackagePrescription implements Serializable {
    public String id;
    public String name;
    public double amount;
    public double price;
    public int quantity;
    @SerializedName("selected")
    public boolean isSelected;
    @SerializedName("quantity_fullfilled")
    public int quantityFulfilled;
    @SerializedName("booking_child_id")
    public String bookingChildId;
    @SerializedName("medications")
    public List<PrescriptionInfo> medications;
    @SerializedName("status_value")
    public int statusValue;

    /**
     * True only for status_value 2 or 3; for example, 1 or 4 gives false.
     */
    public boolean isBought() {
        return statusValue == 2 || statusValue == 3;
    }
}
