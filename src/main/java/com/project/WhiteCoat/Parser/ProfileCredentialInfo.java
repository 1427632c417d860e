/*
 * Immutable login token record; of its five values, only the access token is exposed.
 */
package com.project.WhiteCoat.Parser;

/**
 * Token of a successful login: access_token, token_type, expires_in, .issued and .expires.
 */
public class ProfileCredentialInfo {
    private String accessToken;
    private String tokenType;
    /**
     * Kept as text, so any use as a number of seconds needs parsing by the reader.
     */
    private String expiresIn;
    private String issued;
    private String expires;

    public ProfileCredentialInfo(String accessToken, String tokenType, String expiresIn, String issued, String expires) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.issued = issued;
        this.expires = expires;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
