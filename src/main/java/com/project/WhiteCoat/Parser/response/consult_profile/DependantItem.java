/*
 * Holds one dependant's id, name and visit count as strings, bound to snake_case JSON keys.
 */
package com.project.WhiteCoat.Parser.response.consult_profile;

import com.google.gson.annotations.SerializedName;

public class DependantItem {

    /**
     * The fields are package-private, so classes in this package can set them directly as well as
     * through the constructor.
     */
    @SerializedName("dependant_id")
    String dependantId;

    @SerializedName("dependant_name")
    String dependantName;

    @SerializedName("visit_count")
    String visitCount;

    /**
     * There is no no-arg constructor, so Gson creates instances without running this one.
     */
    public DependantItem(String dependantId, String dependantName, String visitCount) {
        this.dependantId = dependantId;
        this.dependantName = dependantName;
        this.visitCount = visitCount;
    }

    public String getDependantId() {
        return dependantId;
    }

    public String getDependantName() {
        return dependantName;
    }

    public String getVisitCount() {
        return visitCount;
    }
}
