/*
 * When a booking's symptom carries only the name, id stays null and ordering falls back to the int
 * default 0.
 */
package com.project.WhiteCoat.Parser.response.data.masterData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one symptom; a booking's symptoms carry only the name, the master data list
 * also the id and ordering.
 */
public class Symptom {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("ordering")
    @Expose
    private int ordering;
}
