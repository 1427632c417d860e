/*
 * Read-only Gson model whose getters return the parsed id and display name unchanged, or null when
 * a key is absent.
 */
package com.project.WhiteCoat.Parser.response.specialist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a specialisation a patient can be referred to; the id is what a booking sends
 * as specialisation_id.
 */
public class Specialisation {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
