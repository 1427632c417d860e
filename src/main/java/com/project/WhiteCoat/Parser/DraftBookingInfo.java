/*
 * Holds a draft consultation booking as Gson reads it from JSON: identifiers, two health flags,
 * lists of symptoms, photos, medications, reactions and allergies, plus consult type, emergency
 * contact and referral-letter photos. The list fields start as empty lists, so a key missing from
 * the payload leaves an empty list rather than null. The last three fields have no initializer and
 * stay null when their keys are absent. Setters exist only for the first group; the last three are
 * written only by deserialization and read through getters.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.request.UpdateBooking.EmergencyContact;
import com.project.WhiteCoat.Parser.response.draft_booking.SpecialistReferralLetterPhoto;

import java.util.ArrayList;
import java.util.List;

public class DraftBookingInfo {
    @SerializedName("booking_id")
    public String bookingId = "";
    @SerializedName("booking_code")
    public String bookingCode = "";
    public boolean G6PD;
    public boolean pregnant;
    @SerializedName("symptoms")
    public List<String> symptoms = new ArrayList<>();
    @SerializedName("symptom_photos")
    public List<SymptomPhoto> symptomPhotos = new ArrayList<>();
    @SerializedName("medications")
    public List<MedicineInfo> medications = new ArrayList<>();
    @SerializedName("medication_reactions")
    public List<MedicationReaction> medicationReactions = new ArrayList<>();
    @SerializedName("allergies")
    public List<MedicineInfo> allergies = new ArrayList<>();
    @Expose
    @SerializedName("consult_type")
    private String consultType;

    @Expose
    @SerializedName("emergency_contact")
    private EmergencyContact emergencyResponse;

    @Expose
    @SerializedName("specialist_referral_letter_photos")
    private List<SpecialistReferralLetterPhoto> specialistReferralLetterPhotos;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public void setG6PD(boolean g6PD) {
        G6PD = g6PD;
    }

    public void setPregnant(boolean pregnant) {
        this.pregnant = pregnant;
    }

    /**
     * Each list setter replaces the reference rather than copying it, so a null argument undoes
     * the empty-list default, and later changes to the caller's list show through here.
     */
    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }

    public void setSymptomPhotos(List<SymptomPhoto> symptomPhotos) {
        this.symptomPhotos = symptomPhotos;
    }

    public void setMedications(List<MedicineInfo> medications) {
        this.medications = medications;
    }

    public void setMedicationReactions(List<MedicationReaction> medicationReactions) {
        this.medicationReactions = medicationReactions;
    }

    public void setAllergies(List<MedicineInfo> allergies) {
        this.allergies = allergies;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public boolean isG6PD() {
        return G6PD;
    }

    public boolean isPregnant() {
        return pregnant;
    }

    /**
     * The list getters return the stored list itself, so a caller that adds or removes items
     * changes this object.
     */
    public List<String> getSymptoms() {
        return symptoms;
    }

    public List<SymptomPhoto> getSymptomPhotos() {
        return symptomPhotos;
    }

    public List<MedicineInfo> getMedications() {
        return medications;
    }

    public List<MedicationReaction> getMedicationReactions() {
        return medicationReactions;
    }

    public List<MedicineInfo> getAllergies() {
        return allergies;
    }

    public List<SpecialistReferralLetterPhoto> getSpecialistReferralLetterPhotos() {
        return specialistReferralLetterPhotos;
    }

    public String getConsultType() {
        return consultType;
    }

    public EmergencyContact getEmergencyResponse() {
        return emergencyResponse;
    }
}
