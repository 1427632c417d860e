/*
 * Gson model with a message, a boolean status and a redirect string; an absent status key parses
 * as false.
 */
package com.project.WhiteCoat.Parser.response.data.masterData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Emergency {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("redirect")
    @Expose
    private String redirect;
}
