/*
 * Carries OTP attempt state that Gson reads from JSON. The constructor copies its four arguments
 * as given, with no checks or parsing.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

public class OTPInfo {

    @SerializedName("resend_otp_possible")
    public String expirationDate;
    @SerializedName("attempt")
    public int failAttempts;
    @SerializedName("max_attempt")
    public int maxFailAttempts;
    @SerializedName("retry_otp_possible")
    public String retryOTPDate;

    public OTPInfo(String expirationDate, int failAttempts, int maxFailAttempts, String retryOTPDate) {
        this.expirationDate = expirationDate;
        this.failAttempts = failAttempts;
        this.maxFailAttempts = maxFailAttempts;
        this.retryOTPDate = retryOTPDate;
    }
}
