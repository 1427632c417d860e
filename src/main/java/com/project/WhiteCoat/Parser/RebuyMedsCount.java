/*
 * Wraps the single rebuy_count number that Gson reads from JSON.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

public class RebuyMedsCount {

    @SerializedName("rebuy_count")
    public int rebuyCount;
}
