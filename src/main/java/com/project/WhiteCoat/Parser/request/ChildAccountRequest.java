/*
 * Mutable request body describing a child account: names, relationship, gender, birth date, an
 * identity number and several photo fields, each mapped by Gson to a snake_case key. Fields are
 * filled only through setters, and any field left unset stays null, which Gson's default settings
 * leave out of the JSON.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChildAccountRequest implements Serializable {
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("relationship")
    String relationship;
    @SerializedName("gender")
    String gender;
    @SerializedName("date_of_birth")
    String dateOfBirth;
    @SerializedName("nric_fin")
    String nricFin;

    /**
     * The birth certificate photo is held as a plain string, like every other photo field below,
     * and nothing here checks its content or format.
     */
    @SerializedName("birth_certificate_photo")
    String birthCertificatePhoto;

    /**
     * The type id is sent alongside the identification, passport and general card photos, and this
     * class does not check which photo fields go with which type.
     */
    @SerializedName("type_id")
    String typeId;
    /**
     * Some Java field names here use spellings such as frontidentification and Geneal. The JSON
     * keys come from SerializedName, so renaming these fields would not change the request.
     */
    @SerializedName("front_identification_card_photo")
    String frontidentification;
    @SerializedName("back_identification_card_photo")
    String backIdentification;
    @SerializedName("passport_photo")
    String passportPhoto;
    @SerializedName("front_of_general_card_photo")
    String frontOfGenealCardPhoto;
    @SerializedName("back_of_general_card_photo")
    String backOfGenealCardPhoto;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFrontidentification(String frontidentification) {
        this.frontidentification = frontidentification;
    }

    public void setBackIdentification(String backIdentification) {
        this.backIdentification = backIdentification;
    }

    public void setPassportPhoto(String passportPhoto) {
        this.passportPhoto = passportPhoto;
    }

    public void setBirthCertificatePhoto(String birthCertificatePhoto) {
        this.birthCertificatePhoto = birthCertificatePhoto;
    }

    /**
     * Only first name, last name, relationship and gender have getters, so the other fields can be
     * written from outside but not read back.
     */
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setNricFin(String nric) {
        this.nricFin = nric;
    }

    public void setFrontOfGenealCardPhoto(String frontOfGenealCardPhoto) {
        this.frontOfGenealCardPhoto = frontOfGenealCardPhoto;
    }

    public void setBackOfGenealCardPhoto(String backOfGenealCardPhoto) {
        this.backOfGenealCardPhoto = backOfGenealCardPhoto;
    }
}
