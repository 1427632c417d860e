/*
 * Gson-mapped service type with a name, a price and a show_in_bill flag, read-only after parsing;
 * a missing price or flag reads as 0 or false, and a missing name reads as null.
 */
package com.project.WhiteCoat.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicalServiceType {

    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("show_in_bill")
    @Expose
    private boolean showInBill;

    @SerializedName("service_type_name")
    @Expose
    private String serviceTypeName;


    public boolean isShowInBill() {
        return showInBill;
    }

    public double getPrice() {
        return price;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }
}
