/*
 * Holds flags, read by Gson, that say for each document kind (medical certification, prescription,
 * referral letter, receipt, memo and other service) whether something is shown, plus a logo image
 * string. Each flag is a primitive boolean, so a missing key reads as false. Callers only read the
 * values, through the getters.
 */
package com.project.WhiteCoat.Parser.response.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Partnership implements Serializable {

    @SerializedName("is_show_for_medical_certification")
    @Expose
    private boolean isShowForMedicalCertification;
    @SerializedName("is_show_for_prescription")
    @Expose
    private boolean isShowForPrescription;
    @SerializedName("is_show_for_referral_letter")
    @Expose
    private boolean isShowForReferralLetter;
    @SerializedName("is_show_for_receipt")
    @Expose
    private boolean isShowForReceipt;
    /**
     * Kept as the string received; nothing here checks or loads it.
     */
    @SerializedName("whitecoat_logo")
    @Expose
    private String whitecoatLogo;
    @SerializedName("is_show_for_memo")
    @Expose
    private boolean isShowForMemo;
    @SerializedName("is_show_for_other_service")
    @Expose
    private boolean isShowForOtherService;

    /**
     * Returns the raw logo string, which is null when the key is absent.
     */
    public String getWhitecoatLogo() {
        return whitecoatLogo;
    }

    public boolean isShowForMemo() {
        return isShowForMemo;
    }

    public boolean isShowForMedicalCertification() {
        return isShowForMedicalCertification;
    }

    public boolean isShowForReferralLetter() {
        return isShowForReferralLetter;
    }

    public boolean isShowForReceipt() {
        return isShowForReceipt;
    }

    public boolean isShowForPrescription() {
        return isShowForPrescription;
    }

    public boolean isShowForOtherService() {
        return isShowForOtherService;
    }
}
