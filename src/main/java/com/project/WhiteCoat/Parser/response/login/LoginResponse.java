/*
 * The token fields stay null on failure. Because error is a primitive int, a reply without the
 * "error" key parses as 0, which is the success value. Keys such as ".issued" cannot be Java field
 * names, so SerializedName maps them.
 */
package com.project.WhiteCoat.Parser.response.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the Login reply. It is not wrapped in the errorCode envelope: "error" is 0 on
 * success with the token fields, otherwise error_description explains the failure.
 */
public class LoginResponse {

    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("error_description")
    @Expose
    private String errorDescription;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    @SerializedName("expires_in")
    @Expose
    private String expiresIn;
    @SerializedName(".issued")
    @Expose
    private String issued;
    @SerializedName(".expires")
    @Expose
    private String expires;
}
