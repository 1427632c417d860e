/*
 * Read-only holder for a booking record that Gson parses from JSON. Each field is bound to the
 * snake_case key in its @SerializedName and is exposed only through a getter.
 */
package com.project.WhiteCoat.Parser.response.activeBooking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveBookingServer {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Kept as the raw string from the JSON, so callers must parse the date format themselves.
     */
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * This is a primitive, so Gson leaves it at 0 when the key is missing or null, and callers
     * cannot tell that apart from an explicit 0; the same holds for subStatusValue.
     */
    @SerializedName("status_value")
    @Expose
    private int statusValue;
    @SerializedName("sub_status")
    @Expose
    private String subStatus;
    @SerializedName("sub_status_value")
    @Expose
    private int subStatusValue;
    @SerializedName("type")
    @Expose
    private String type;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public int getSubStatusValue() {
        return subStatusValue;
    }

    public String getType() {
        return type;
    }
}
