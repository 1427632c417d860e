/*
 * Setter-only holder written out by Gson. A field that is never set stays null, and by Gson's
 * default it is left out of the JSON.
 */
package com.project.WhiteCoat.Parser.request.UpdateBooking;

import com.google.gson.annotations.SerializedName;

/**
 * One allergy or medication reaction entry in a booking update: the medicine id and its 1-based
 * row index, both as strings.
 */
public class AllergiesRequest {
    @SerializedName("id")
    String id;
    @SerializedName("index")
    String index;

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
