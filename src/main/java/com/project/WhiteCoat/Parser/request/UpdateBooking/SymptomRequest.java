/*
 * One symptom entry for a booking update, holding only its name under "name".
 */
package com.project.WhiteCoat.Parser.request.UpdateBooking;

import com.google.gson.annotations.SerializedName;

public class SymptomRequest {
    @SerializedName("name")
    String name;

    public void setName(String name) {
        this.name = name;
    }
}
