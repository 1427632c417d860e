/*
 * Filled by Gson from the key "language", not "name" as in Certification and Education;
 * getLanguage returns null when the key is absent.
 */
package com.project.WhiteCoat.Parser.response.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A language the doctor speaks. Serializable so instances can be stored or passed inside a
 * serialized DoctorInfo.
 */
public class Language implements Serializable {

    @SerializedName("language")
    @Expose
    private String language;

    public String getLanguage() {
        return language;
    }

}
