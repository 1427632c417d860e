/*
 * Read-only Gson model whose getters return the parsed strings unchanged, or null for a key the
 * server left out.
 */
package com.project.WhiteCoat.Parser.response.draft_booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a referral letter photo already uploaded to a draft booking: the stored file
 * name, the name the user gave the letter and the photo URL.
 */
public class SpecialistReferralLetterPhoto {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("letter_name")
    @Expose
    private String letterName;
    @SerializedName("url")
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getLetterName() {
        return letterName;
    }

    public String getUrl() {
        return url;
    }
}
