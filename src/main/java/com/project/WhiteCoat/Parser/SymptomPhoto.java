/*
 * Plain Gson-mapped symptom photo record; JSON key booking_id fills bookingId.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

public class SymptomPhoto {
    public String name;
    public String url;
    public String photo;
    @SerializedName("booking_id")
    public String bookingId;
}
