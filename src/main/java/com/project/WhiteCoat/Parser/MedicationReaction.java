/*
 * Immutable reaction entry that has no getters; id, name and index are set once, by the
 * constructor or by Gson.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reaction to a medication, paired by index with an allergy row. Built by hand from a booking
 * and by Gson in a draft booking ("medication_reactions"). Serializable because ProfileInfo
 * holds a list of them.
 */
public class MedicationReaction implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Position of the allergy row it pairs with. If the key is absent, Gson leaves it at 0, which
     * pairs the reaction with the first row.
     */
    @Expose
    @SerializedName("index")
    private int index;

    public MedicationReaction(String id, String name, int index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }
}
