/*
 * The constructor lets code build rows directly, while Gson fills parsed rows through the
 * SerializedName keys.
 */
package com.project.WhiteCoat.Parser.response.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A medicine or medication reaction of the master lists and of a profile's allergies and
 * reactions; index pairs an allergy row with a reaction row. Blank padding rows have an empty id
 * and name.
 */
public class MedicineInfo implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * This field is a primitive, so a row parsed without the "index" key gets 0.
     */
    @Expose
    @SerializedName("index")
    private int index;

    public MedicineInfo(String id, String name, int index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
