/*
 * Holds one shipping address that Gson parses from the set-payment-method response, with one field
 * for each JSON key named in its annotation; the getters return the stored values unchanged.
 * Names, phone, street and area names are plain strings, and the coordinates also arrive as
 * strings, so callers must parse them before using them as numbers.
 */
package com.project.WhiteCoat.Parser.response.setPaymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShippingAddress implements Serializable {

    @Expose
    @SerializedName("address_firstname")
    private String addressFirstname;
    /**
     * Latitude and longitude are kept as text; Double.parseDouble on either one throws
     * NumberFormatException when the text is empty or malformed, and NullPointerException when the
     * key was absent.
     */
    @Expose
    @SerializedName("address_gmap_lat")
    private String addressGmapLat;
    @Expose
    @SerializedName("address_gmap_lng")
    private String addressGmapLng;
    @Expose
    @SerializedName("address_lastname")
    private String addressLastname;
    @Expose
    @SerializedName("address_phone")
    private String addressPhone;
    @Expose
    @SerializedName("address_profile_name")
    private String addressProfileName;
    @Expose
    @SerializedName("address_street")
    private String addressStreet;
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("country_name")
    private String countryName;
    @Expose
    @SerializedName("district_name")
    private String districtName;
    /**
     * This is a boxed Integer rather than an int, so an absent or null postcode stays null instead
     * of 0; unboxing it into an int without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("postcode")
    private Integer postcode;
    @Expose
    @SerializedName("province_name")
    private String provinceName;
    @Expose
    @SerializedName("regency_name")
    private String regencyName;
    @Expose
    @SerializedName("village_name")
    private String villageName;

    public String getAddressFirstname() {
        return addressFirstname;
    }

    public String getAddressGmapLat() {
        return addressGmapLat;
    }

    public String getAddressGmapLng() {
        return addressGmapLng;
    }

    public String getAddressLastname() {
        return addressLastname;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public String getAddressProfileName() {
        return addressProfileName;
    }

    public String getAddressStreet() {
        return addressStreet;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public Integer getPostcode() {
        return postcode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRegencyName() {
        return regencyName;
    }

    public String getVillageName() {
        return villageName;
    }
}
