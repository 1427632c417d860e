/*
 * Describes a country from JSON: id, name, iso and iso3, dial, currency and a suggested flag.
 * Fields without an annotation use their own names as keys.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

public class Country {
    public int id;
    public String name;
    public String iso;
    public String dial;
    public String iso3;
    @SerializedName("currency_code")
    public String currencyCode;
    @SerializedName("currency_name")
    public String currencyName;
    @SerializedName("is_suggested")
    public boolean isSuggested;
}
