/*
 * Names a type of medical service with its price and whether it appears on the bill.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicalServiceType implements Serializable {
    @SerializedName("show_in_bill")
    public boolean showInBill;
    @SerializedName("service_type_name")
    public String name;
    public double price;
}
