/*
 * Holds one referral letter as Gson parses it from JSON: the letter text, its code, a URL and a
 * nested Specialist object. Gson fills the private fields by reflection, using the snake_case keys
 * given in @SerializedName.
 */
package com.project.WhiteCoat.Parser.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Because the class is Serializable, Java serialization of an instance only succeeds when the
 * referenced Specialist is itself serializable or is null.
 */
public class ReferralLetterDocument implements Serializable {
    @SerializedName("medical_letter")
    @Expose
    private String medicalLetter;
    @SerializedName("medical_letter_code")
    @Expose
    private String medicalLetterCode;
    @SerializedName("medical_letter_url")
    @Expose
    private String medicalLetterUrl;
    @SerializedName("specialist")
    @Expose
    private Specialist specialist;

    public Specialist getSpecialist() {
        return specialist;
    }

    public void setSpecialist(Specialist specialist) {
        this.specialist = specialist;
    }

    public String getMedicalLetterCode() {
        return medicalLetterCode;
    }

    public void setMedicalLetterCode(String medicalLetterCode) {
        this.medicalLetterCode = medicalLetterCode;
    }

    public String getMedicalLetter() {
        return medicalLetter;
    }

    public void setMedicalLetter(String medicalLetter) {
        this.medicalLetter = medicalLetter;
    }

    /**
     * The URL has no setter, so outside this class its value comes only from the parsed JSON.
     */
    public String getMedicalLetterUrl() {
        return medicalLetterUrl;
    }
}
