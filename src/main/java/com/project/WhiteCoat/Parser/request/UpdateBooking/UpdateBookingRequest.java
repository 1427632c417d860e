/*
 * Mutable request body for updating a booking. It carries ids for the booking, account, child and
 * card, the medical details, the appointment, the doctor, an emergency contact and a location. It
 * is filled only through setters and has no getters, so its only output is its Gson serialization.
 * Nested values use the request types named on their fields, each serialized under the key shown.
 */
package com.project.WhiteCoat.Parser.request.UpdateBooking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdateBookingRequest implements Serializable {
    /**
     * The booking id and booking code are both carried, and nothing here requires either one or
     * links them, so callers decide which to fill.
     */
    @SerializedName("booking_id")
    String bookingId;
    @SerializedName("booking_code")
    String bookingCode;

    @SerializedName("account_id")
    String accountId;
    @SerializedName("account_member_id")
    String accountMemberId;

    @SerializedName("child_id")
    String childId;
    @SerializedName("card_id")
    String cardId;

    @SerializedName("account_type")
    String accountType;
    @SerializedName("booking_type")
    String bookingType;

    /**
     * Each setter stores the list it is given as is, so changing that list after the call changes
     * what is serialized.
     */
    @SerializedName("medications")
    List<MedicationRequest> medications;

    @SerializedName("allergies")
    List<AllergiesRequest> allergies;
    /**
     * Medication reactions reuse the allergies entry type, so both lists serialize entries of the
     * same shape.
     */
    @SerializedName("medication_reactions")
    List<AllergiesRequest> medicationReactions;
    @SerializedName("symptom_photos")
    List<String> symptomPhotos;
    @SerializedName("symptoms")
    List<SymptomRequest> symptoms;

    /**
     * Boxed Booleans let each flag be null as well as true or false. With Gson's default settings
     * a null flag is dropped from the JSON instead of being sent as false.
     */
    @SerializedName("G6PD")
    Boolean g6pd;
    @SerializedName("pregnant")
    Boolean pregnant;


    @SerializedName("member_corporate_id")
    String memberCorporateId;
    /**
     * Boxed Integer, so the profile type can be left null instead of defaulting to 0 as a
     * primitive int would.
     */
    @SerializedName("profile_type_id")
    Integer profileTypeId;

    @SerializedName("appointment")
    AppointmentRequest appointment;

    @SerializedName("specialisation_id")
    String specialisationId;

    /**
     * The four time fields are plain strings in whatever format the caller passes, since nothing
     * here parses or checks them.
     */
    @SerializedName("time_of_symptom")
    String timeOfSymptom;
    @SerializedName("time_of_photo")
    String timeOfPhoto;
    @SerializedName("time_of_medication")
    String timeOfMedication;
    @SerializedName("time_of_drug_allergy")
    String timeOfDrugAllergy;

    @SerializedName("doctor_id")
    String doctorId;
    /**
     * Serialized as a nested object. An instance built with its no-argument constructor already
     * holds the cached profile's emergency details.
     */
    @SerializedName("emergency_contact")
    EmergencyContact emergencyContact;
    /**
     * Location is sent as three separate strings for address, postal code and country.
     */
    @SerializedName("location_address")
    String locationAddress;
    @SerializedName("location_postal_code")
    String locationPostalCode;
    @SerializedName("location_country")
    String locationCountry;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountMemberId(String accountMemberId) {
        this.accountMemberId = accountMemberId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public void setMedications(List<MedicationRequest> medications) {
        this.medications = medications;
    }

    public void setAllergies(List<AllergiesRequest> allergies) {
        this.allergies = allergies;
    }

    public void setMedicationReactions(List<AllergiesRequest> medicationReactions) {
        this.medicationReactions = medicationReactions;
    }

    public void setSymptomPhotos(List<String> symptomPhotos) {
        this.symptomPhotos = symptomPhotos;
    }

    public void setSymptoms(List<SymptomRequest> symptoms) {
        this.symptoms = symptoms;
    }

    public void setG6pd(Boolean g6pd) {
        this.g6pd = g6pd;
    }

    public void setPregnant(Boolean pregnant) {
        this.pregnant = pregnant;
    }

    public void setMemberCorporateId(String memberCorporateId) {
        this.memberCorporateId = memberCorporateId;
    }



    public void setProfileTypeId(Integer profileTypeId) {
        this.profileTypeId = profileTypeId;
    }

    public void setAppointment(AppointmentRequest appointment) {
        this.appointment = appointment;
    }

    public void setSpecialisationId(String specialisationId) {
        this.specialisationId = specialisationId;
    }

    public void setTimeOfSymptom(String timeOfSymptom) {
        this.timeOfSymptom = timeOfSymptom;
    }

    public void setTimeOfPhoto(String timeOfPhoto) {
        this.timeOfPhoto = timeOfPhoto;
    }

    public void setTimeOfMedication(String timeOfMedication) {
        this.timeOfMedication = timeOfMedication;
    }

    public void setTimeOfDrugAllergy(String timeOfDrugAllergy) {
        this.timeOfDrugAllergy = timeOfDrugAllergy;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setEmergencyContact(EmergencyContact emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationPostalCode(String locationPostalCode) {
        this.locationPostalCode = locationPostalCode;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }
}
