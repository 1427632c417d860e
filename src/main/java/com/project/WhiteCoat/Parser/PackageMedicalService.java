/*
 * Describes one selectable service package and its list of MedicalService entries as parsed by
 * Gson; most fields are public and written directly.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackageMedicalService implements Serializable {
    public String id;
    public String name;
    public double amount;
    public double price;
    public int quantity;
    @SerializedName("status_value")
    public int statusValue;
    @SerializedName("selected")
    public boolean isSelected;
    @SerializedName("booking_child_id")
    public String bookingChildId;
    @SerializedName("is_in_exclusion_list")
    private boolean isInExclusionList;
    @SerializedName("service_type")
    private int serviceType;
    @SerializedName("medical_services")
    public List<MedicalService> medicalServices;

    public boolean getIsInExclusionList() {
        return isInExclusionList;
    }
}
