/*
 * Describes one medical service from JSON: display and admin names, price, descriptions, provider,
 * category, discount, selection flag, status and the child booking it belongs to. Most fields are
 * public and written directly; the last two are private with getters only, so only deserialization
 * sets them.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicalService implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("namedisplay")
    public String nameDisplay;
    @SerializedName("nameadmin")
    public String nameAdmin;
    @SerializedName("price")
    public double price;
    @SerializedName("shortdescription")
    public String shortDescription;
    @SerializedName("longdescription")
    public String longDescription;
    @SerializedName("providername")
    public String providerName;
    @SerializedName("categoryname")
    public String categoryName;
    /**
     * The discount value arrives as a string and is not parsed here, unlike price, which is a
     * double.
     */
    @SerializedName("discount_value")
    public String discountValue;
    @SerializedName("discount_name")
    public String discountName;
    @SerializedName("selected")
    public boolean isSelected;
    @SerializedName("status_value")
    public int statusValue;
    @SerializedName("booking_child_id")
    public String bookingChildId;
    @SerializedName("is_in_exclusion_list")
    private boolean isInExclusionList;

    @SerializedName("service_type")
    private int serviceType;

    public int getServiceType() {
        return serviceType;
    }

    public boolean getIsInExclusionList() {
        return isInExclusionList;
    }
}
