/*
 * Wraps a page of lab results: a Total count and the Laboratories list.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabResultResponse {
    @SerializedName( "Total")
    public int total;
    @SerializedName( "Laboratories")
    public List<LabResult> laboratories;
}
