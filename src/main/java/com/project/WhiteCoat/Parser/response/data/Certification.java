/*
 * Single-name entry filled by Gson from the "name" key; getName returns null when the key is
 * absent.
 */
package com.project.WhiteCoat.Parser.response.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so instances can be stored or passed inside a serialized DoctorInfo.
 */
public class Certification implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
