/*
 * Emergency contact sent with a booking update: first and last name, phone, phone country id and
 * relationship. A new instance is pre-filled from the profile cached in MasterDataUtils, so
 * callers only need setters for values that differ. Every field carries Expose, so a Gson instance
 * configured to require that annotation still includes them.
 */
package com.project.WhiteCoat.Parser.request.UpdateBooking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.MasterDataUtils;

public class EmergencyContact {
    @Expose
    @SerializedName("phone")
    String phone;
    @Expose
    @SerializedName("emergency_phone_country_id")
    int phoneCountry;
    @Expose
    @SerializedName("relationship")
    String relationship;
    @Expose
    @SerializedName("first_name")
    String firstName;
    @Expose
    @SerializedName("last_name")
    String lastName;

    /**
     * When no profile is cached, every string field stays null and the phone country stays 0.
     */
    public EmergencyContact() {
        ProfileInfo2 profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        if (profileInfo != null) {
            this.firstName = profileInfo.getEmergencyFirstName();
            this.lastName = profileInfo.getEmergencyLastName();
            this.phone = profileInfo.getEmergencyPhone();
            this.relationship = profileInfo.getEmergencyRelationship();
            this.phoneCountry = profileInfo.getEmergencyPhoneCountryId();
        }
    }


    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountry(int phoneCountry) {
        this.phoneCountry = phoneCountry;
    }

    /**
     * The string getters turn null into an empty string so callers never receive null, while the
     * JSON still carries the raw field values.
     */
    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public String getRelationship() {
        return relationship == null ? "" : relationship;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public int getPhoneCountry() {
        return phoneCountry;
    }
}
