/*
 * Gson sets the private fields by reflection from the SerializedName keys, and any key absent from
 * the JSON leaves its string null.
 */
package com.project.WhiteCoat.Parser.response.consult_ready;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the doctor of a consultation; keys as in the doctor object of a booking.
 */
public class DoctorConsult {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
}
