/*
 * Holds a deeplink session: the partner id, identifier and start time set by the constructor, plus
 * settings read from the API response through the annotated keys.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeeplinkInfo implements Serializable {

    public String partnerId;

    public String identifier;

    public long startTime;

    // API response

    @SerializedName("deeplink_id")
    public String deeplinkId;

    @SerializedName("deeplink_name")
    public String deeplinkName;

    @SerializedName("allow_promo_code")
    public boolean allowPromoCode;

    @SerializedName("display_fee")
    public double displayFee;

    @SerializedName("disclaimer")
    public String disclaimer;

    @SerializedName("session_timeout")
    public int sessionTimeout;

    @SerializedName("timeout_warning")
    public String timeoutWarning;

    @SerializedName("deeplink_identifier")
    public String deeplinkIdentifier;

    @SerializedName("prompt_description")
    public String promptDescription;

    /**
     * Sets only the three local fields; every response field keeps its default (null, false or 0)
     * until it is filled from the response.
     */
    public DeeplinkInfo(String id, String identifier, long startTime) {
        partnerId = id;
        this.identifier = identifier;
        this.startTime = startTime;
    }
}
