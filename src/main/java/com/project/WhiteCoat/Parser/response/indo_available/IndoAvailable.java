/*
 * Gson model for one is_available flag; an absent or null value leaves false, which isAvailable
 * returns.
 */
package com.project.WhiteCoat.Parser.response.indo_available;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IndoAvailable {
    @SerializedName("is_available")
    @Expose
    private boolean isAvailable;

    public boolean isAvailable() {
        return isAvailable;
    }
}
