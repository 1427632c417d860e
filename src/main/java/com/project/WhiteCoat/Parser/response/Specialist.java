/*
 * Read-only Gson model: Gson fills the private fields by their SerializedName keys, and the
 * getters return the values unchanged, so a missing key leaves a String null. The Expose marks
 * only matter when the Gson in use excludes fields that lack them.
 */
package com.project.WhiteCoat.Parser.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the specialist a referral letter is addressed to. Serializable because
 * ReferralLetterDocument carries it.
 */
public class Specialist implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("clinic_name")
    @Expose
    private String clinicName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("mcr_number")
    @Expose
    private String mcrNumber;
    /**
     * This field is a primitive, so an absent key reads as false rather than null.
     */
    @SerializedName("is_aia_specialist")
    @Expose
    private boolean isAiaSpecialist;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public String getMcrNumber() {
        return mcrNumber;
    }

    public boolean isAiaSpecialist() {
        return isAiaSpecialist;
    }
}
