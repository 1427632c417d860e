/*
 * Holds one dependant's id, name and visit count, filled by the constructor or by Gson from the
 * JSON keys dependant_id, dependant_name and visit_count.
 */
package com.project.WhiteCoat.model;

import com.google.gson.annotations.SerializedName;

public class DependantItem {

    @SerializedName("dependant_id")
    String dependantId;
    @SerializedName("dependant_name")
    String dependantName;
    @SerializedName("visit_count")
    String visitCount;

    public DependantItem(String id, String name, String visitCount) {
        this.dependantId = id;
        this.dependantName = name;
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
