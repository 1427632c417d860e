/*
 * Gson model for one country entry, bound by reflection from snake_case keys; absent keys leave
 * defaults of 0, null or false.
 */
package com.project.WhiteCoat.Parser.response.data.masterData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("dial")
    @Expose
    private String dial;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("iso")
    @Expose
    private String iso;

    @SerializedName("iso3")
    @Expose
    private String iso3;

    /**
     * Declared int, so an absent key reads as 0.
     */
    @SerializedName("disp_order")
    @Expose
    private int dispOrder;

    @SerializedName("currency_code")
    @Expose
    private String currencyCode;

    @SerializedName("currency_name")
    @Expose
    private String currencyName;

    /**
     * Gson matches the JSON key is_suggested, not the field name, so the is prefix has no effect
     * on binding.
     */
    @SerializedName("is_suggested")
    @Expose
    private boolean isSuggested;
}
