/*
 * Read-only holder for a referral letter record; Gson fills the private fields by reflection from
 * the snake_case JSON keys.
 */
package com.project.WhiteCoat.Parser.response.referral_letter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralLetterResponse {

    @SerializedName("booking_id")
    @Expose
    private String bookingId;
    /**
     * Declared as Object, so Gson keeps any JSON type here: object, array, string, number or null.
     */
    @SerializedName("photo")
    @Expose
    private Object photo;
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("letter_name")
    @Expose
    private String letterName;

    public String getBookingId() {
        return bookingId;
    }

    public Object getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getLetterName() {
        return letterName;
    }
}
