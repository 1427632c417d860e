/*
 * Gson model for e-card member details read from keys with mixed capitals and underscores; each
 * getter returns the parsed string, or null if its key was absent.
 */
package com.project.WhiteCoat.Parser.response.ecard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EcardResponse {
    /**
     * Gson key matching is case-sensitive, so Mem_ID must match the JSON exactly.
     */
    @SerializedName("Mem_ID")
    @Expose
    private String memID;

    @SerializedName("Mem_Nric_Fin")
    @Expose
    private String memNricFin;

    @SerializedName("ECardCompanyName")
    @Expose
    private String eCardCompanyName;

    @SerializedName("FullName")
    @Expose
    private String fullName;

    public String getMemID() {
        return memID;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMemNricFin() {
        return memNricFin;
    }

    public String geteCardCompanyName() {
        return eCardCompanyName;
    }
}
