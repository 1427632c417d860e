/*
 * Holds what the verification step needs. The constructor takes phone, token and message, and the
 * phone country is set separately afterwards.
 */
package com.project.WhiteCoat.Parser;

/**
 * Details of an account that still needs its phone verified: the phone to send the OTP to, a
 * temporary access token and the server's message.
 */
public class ErrorInfoDetail {
    private String phone;
    private String accessToken;
    private String message;
    /**
     * Not set by the constructor, so it reads 0 until setPhoneCountryId is called.
     */
    private int phoneCountryId;

    public ErrorInfoDetail(String phone, String accessToken, String message) {
        this.phone = phone;
        this.accessToken = accessToken;
        this.message = message;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMessage() {
        return message;
    }

    public int getPhoneCountryId() {
        return phoneCountryId;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }
}
