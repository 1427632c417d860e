/*
 * Gson wrapper that returns the parsed list as is, so callers get that same List instance and must
 * handle null.
 */
package com.project.WhiteCoat.Parser.response.specialist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of the GetSpecialisation reply. The list stays null when the key is missing.
 */
public class SpecialistResponse {

    @SerializedName("specialisations")
    @Expose
    private List<Specialisation> specialisations = null;

    public List<Specialisation> getSpecialisations() {
        return specialisations;
    }
}
