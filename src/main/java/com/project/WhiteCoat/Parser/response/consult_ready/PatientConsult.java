/*
 * Gson sets the private fields by reflection from the SerializedName keys. Every value, gender and
 * date_of_birth included, is kept as the raw JSON string with no parsing here, and an absent key
 * leaves its field null.
 */
package com.project.WhiteCoat.Parser.response.consult_ready;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the child a consultation is for; keys as in the child object of a booking.
 */
public class PatientConsult {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("nric_fin")
    @Expose
    private String nricFin;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("date_of_birth")
    @Expose
    private String dateOfBirth;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
}
