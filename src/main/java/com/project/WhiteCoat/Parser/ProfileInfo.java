/*
 * Carries a member's profile, either as Gson reads it from JSON through the @SerializedName keys
 * or as built by hand through its constructors and setters. A profile can nest further profiles:
 * one as the emergency contact and a list under the "childs" key, so one object can hold a whole
 * family. Besides plain accessors, the one computed member is isSelectedIdentificationPhotosEmpty.
 * It turns typeId into an identification type and checks that the photo fields that type needs are
 * present. The class is Serializable, so it can pass through Java serialization as long as every
 * object it references is Serializable too.
 */
package com.project.WhiteCoat.Parser;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Constant.IdentificationType;

import java.io.Serializable;
import java.util.List;

public class ProfileInfo implements Serializable {

    public String memId;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("nric_fin")
    private String nric;

    @Expose
    @SerializedName("home_address")
    private String homeAddress;

    @Expose
    @SerializedName("date_of_birth")
    private String dateOfBirth;

    /**
     * Starts at -1. Gson builds this class through the public no-argument constructor, so the -1
     * stays whenever the JSON has no phone_country_id key.
     */
    @Expose
    @SerializedName("phone_country_id")
    private int phoneCountryId = -1;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("reg_date")
    private String regDate;

    @Expose
    @SerializedName("relationship")
    private String relationship;

    /**
     * The key begins with a capital M, and Gson matches keys case-sensitively, so a
     * "mem_update_on" key would not fill this field.
     */
    @Expose
    @SerializedName("Mem_update_on")
    private String memUpdateOn;

    @Expose
    @SerializedName("individual_consult_fee")
    private double individualConsultFee;

    @Expose
    @SerializedName("shared_child")
    public int sharedChild;

    public ProfileReminderStatistic reminderStatistic;

    @Expose
    @SerializedName("age")
    private int age;

    @Expose
    @SerializedName("profile_photo")
    private String profilePhoto;

    // ---BEGIN--- identification photos section
    @Expose
    @SerializedName("passport_photo")
    private String passportPhoto;

    @Expose
    @SerializedName("back_identification_card_photo")
    private String backIdentificationCardPhoto;

    @Expose
    @SerializedName("front_identification_card_photo")
    private String frontIdentificationCardPhoto;

    @Expose
    @SerializedName("front_of_driving_license_photo")
    private String frontOfDrivingLicensePhoto;

    @Expose
    @SerializedName("back_of_driving_license_photo")
    private String backOfDrivingLicensePhoto;

    @Expose
    @SerializedName("birth_certificate_photo")
    private String birthCertificatePhoto;

    /**
     * Raw identification type code. isSelectedIdentificationPhotosEmpty converts it through
     * IdentificationType.getIdentificationType to choose which of the photo fields above must be
     * filled.
     */
    @Expose
    @SerializedName("type_id")
    private String typeId;
    // ---END--- identification photos section

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("request_update_contact_info")
    private boolean requestUpdateContactInfo;

    @Expose
    @SerializedName("request_activate_account")
    private boolean requestActivateAccount;

    @Expose
    @SerializedName("office_address")
    private String officeAddress;

    // rebuy prescription count from the profile
    @Expose
    @SerializedName("rebuy_count")
    private int rebuyCount;

    @Expose
    @SerializedName("g6pd")
    private boolean g6pd;

    @Expose
    @SerializedName("pregnant")
    private boolean pregnant;

    /**
     * Not annotated for JSON; it is filled by the constructors that take an id, or by setId.
     */
    private String id;

    private ProfileInfo emergencyContactPerson;

    // ---NOTE--- depended child info
    @Expose
    @SerializedName("childs")
    private List<ProfileInfo> childInfos;

    @Expose
    @SerializedName("for_child_that_turned_21")
    private boolean forChildThatTurned21;

    public double latitude;
    public double longitude;
    public String state;
    public String unitNumber;
    /**
     * These start at -1 in the same way as phoneCountryId, while latitude and longitude start at
     * 0.0. None of these public fields carries Gson annotations.
     */
    public int emergencyCountryId = -1;
    public int countryId = -1;

    public boolean newsLetter;

    /**
     * Neither payment field is annotated for JSON; both come from the long constructor or the
     * setters.
     */
    private PaymentSubscription paymentSubscription;
    private PaymentCorporateInfo corporateInfo;

    /**
     * Allergies are held as MedicineInfo items, while reactions use their own MedicationReaction
     * type. Both are set only by the long constructor or the setters.
     */
    private List<MedicineInfo> allergies;
    private List<MedicationReaction> medicationReactions;

    /**
     * Gson calls this constructor before filling fields, so field initializers such as the -1
     * country ids take effect; without a no-argument constructor Gson would allocate the object
     * without running them.
     */
    public ProfileInfo() {
    }

    /**
     * Builds a light profile holding only names, phone and relationship. Read them back through
     * getPhoneNo and getRelationShip.
     */
    public ProfileInfo(String firstName, String lastName, String phone, String relationship) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.relationship = relationship;
    }

    public ProfileInfo(String id, String firstName, String lastName, String nric, double individualConsultFee) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nric = nric;
    }

    /**
     * Fills the identity and photo fields, including typeId, so a profile built here can go
     * straight to isSelectedIdentificationPhotosEmpty. The driving-licence photos are not
     * parameters and stay null until their setters run.
     */
    public ProfileInfo(String id, String firstName, String lastName, String nric, String gender, String relationship,
                       String dateOfBirth, int age, String regDate, String memUpdateOn, String profilePhoto, String frontIdentificationCardPhoto,
                       String backIdentificationCardPhoto, String passportPhoto, String birthCertificatePhoto, String typeId) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nric = nric;
        this.age = age;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.regDate = regDate;
        this.relationship = relationship;
        this.memUpdateOn = memUpdateOn;
        this.profilePhoto = profilePhoto;
        this.backIdentificationCardPhoto = backIdentificationCardPhoto;
        this.frontIdentificationCardPhoto = frontIdentificationCardPhoto;
        this.passportPhoto = passportPhoto;
        this.birthCertificatePhoto = birthCertificatePhoto;
        this.typeId = typeId;
    }

    /**
     * Builds a full account profile with contact, family, medical and payment data. Many
     * neighbouring parameters share a type (runs of Strings, three booleans), so a swapped
     * argument still compiles. Age, id, relationship, the driving-licence photos and the
     * birth-certificate photo are not parameters and keep their defaults.
     */
    public ProfileInfo(String accessToken, String code, String firstName, String lastName, String email, String nric, String phone, String homeAddress, String officeAddress, String gender,
                       String dateOfBirth, String regDate, String profilePhoto, String frontIdentificationCardPhoto, String backIdentificationCardPhoto,
                       ProfileInfo emergencyContactPerson, List<ProfileInfo> childInfos, List<MedicationReaction> medicationReactions, List<MedicineInfo> allergies,
                       boolean requestUpdateContactInfo, boolean requestActivateAccount, boolean forChildThatTurned21, PaymentCorporateInfo corporateInfo, double individualConsultFee,
                       PaymentSubscription paymentSubscription, String passportPhoto, String typeId) {
        this.passportPhoto = passportPhoto;
        this.typeId = typeId;
        this.accessToken = accessToken;
        this.code = code;
        this.firstName = firstName;
        this.allergies = allergies;
        this.lastName = lastName;
        this.email = email;
        this.nric = nric;
        this.phone = phone;
        this.homeAddress = homeAddress;
        this.gender = gender;
        this.individualConsultFee = individualConsultFee;
        this.dateOfBirth = dateOfBirth;
        this.paymentSubscription = paymentSubscription;
        this.requestUpdateContactInfo = requestUpdateContactInfo;
        this.requestActivateAccount = requestActivateAccount;
        this.forChildThatTurned21 = forChildThatTurned21;
        this.officeAddress = officeAddress;
        this.regDate = regDate;
        this.profilePhoto = profilePhoto;
        this.frontIdentificationCardPhoto = frontIdentificationCardPhoto;
        this.corporateInfo = corporateInfo;
        this.backIdentificationCardPhoto = backIdentificationCardPhoto;
        this.emergencyContactPerson = emergencyContactPerson;
        this.childInfos = childInfos;
        this.medicationReactions = medicationReactions;
    }

    public PaymentCorporateInfo getCorporateInfo() {
        return corporateInfo;
    }

    public void setCorporateInfo(PaymentCorporateInfo corporateInfo) {
        this.corporateInfo = corporateInfo;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<MedicationReaction> getMedicationReactions() {
        return medicationReactions;
    }

    public void setMedicationReactions(List<MedicationReaction> medicationReactions) {
        this.medicationReactions = medicationReactions;
    }

    public PaymentSubscription getPaymentSubscription() {
        return paymentSubscription;
    }

    public void setPaymentSubscription(PaymentSubscription paymentSubscription) {
        this.paymentSubscription = paymentSubscription;
    }

    public List<MedicineInfo> getAllergies() {
        return allergies;
    }

    public void setAllergies(List<MedicineInfo> allergies) {
        this.allergies = allergies;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelationShip() {
        return relationship;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    public String getNric() {
        return nric;
    }

    public void setNric(String nric) {
        this.nric = nric;
    }

    public String getPhoneNo() {
        return phone;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the date of birth string exactly as stored; nothing here parses or formats it.
     */
    public String getDob() {
        return dateOfBirth;
    }

    public void setDob(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getFrontICPhoto() {
        return frontIdentificationCardPhoto;
    }

    public String getBackICPhoto() {
        return backIdentificationCardPhoto;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this profile. It is null
     * unless JSON or the long constructor supplied one.
     */
    public List<ProfileInfo> getChildInfos() {
        return childInfos;
    }

    public boolean isG6PD() {
        return g6pd;
    }

    public void setG6PD(boolean g6pd) {
        this.g6pd = g6pd;
    }

    public boolean isPregnant() {
        return pregnant;
    }

    public void setPregnant(boolean pregnant) {
        this.pregnant = pregnant;
    }

    public void setFrontOfDrivingLicensePhoto(String frontOfDrivingLicensePhoto) {
        this.frontOfDrivingLicensePhoto = frontOfDrivingLicensePhoto;
    }

    public String getFrontOfDrivingLicensePhoto() {
        return frontOfDrivingLicensePhoto;
    }

    public void setBackOfDrivingLicensePhoto(String backOfDrivingLicensePhoto) {
        this.backOfDrivingLicensePhoto = backOfDrivingLicensePhoto;
    }

    public String getBackOfDrivingLicensePhoto() {
        return backOfDrivingLicensePhoto;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }

    public int getPhoneCountryId() {
        return phoneCountryId;
    }

    public void setRebuyCount(int rebuyCount) {
        this.rebuyCount = rebuyCount;
    }

    public int getRebuyCount() {
        return rebuyCount;
    }

    public String getPassportPhotoURL() {
        return passportPhoto;
    }

    public String getIdentityTypeID() {
        return typeId;
    }

    /**
     * Returns true when a photo required by the selected identification type is missing, otherwise
     * false. A type outside the four cases matches no branch and also gives false.
     * TextUtils.isEmpty treats null and "" alike, so an unset photo and a blank one both count as
     * missing.
     */
    public boolean isSelectedIdentificationPhotosEmpty() {
        boolean hasNoIdentityPhoto = false;
        IdentificationType identificationType = IdentificationType.getIdentificationType(typeId);
        switch (identificationType) {
            case NRIC_FIN:
                // Both sides are required: with the front photo set and the back photo null, the
                // OR is true and the method returns true.
                if (TextUtils.isEmpty(frontIdentificationCardPhoto) || TextUtils.isEmpty(backIdentificationCardPhoto))
                    hasNoIdentityPhoto = true;
                break;
            // A passport, like a birth certificate below, needs just one photo.
            case PASSPORT:
                if (TextUtils.isEmpty(passportPhoto)) {
                    hasNoIdentityPhoto = true;
                }
                break;
            case DRIVING_LICENCE:
                if (TextUtils.isEmpty(frontOfDrivingLicensePhoto) || TextUtils.isEmpty(backOfDrivingLicensePhoto))
                    hasNoIdentityPhoto = true;
                break;
            case BIRTH_CERTIFICATE:
                if (TextUtils.isEmpty(birthCertificatePhoto))
                    hasNoIdentityPhoto = true;
                break;
        }
        return hasNoIdentityPhoto;
    }
}
