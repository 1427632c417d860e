/*
 * Holds a member profile that Gson parses from JSON: names, contact and address details, identity
 * document photo URLs, an emergency contact, medical lists, payment data, a Reminder and a list of
 * child profiles of the same class. A profile with a null id counts as the parent and children
 * carry their own ids. getProfileGeneral lists the parent under the fixed id "1", and
 * getProfileById maps "1" back to it. getInstance parses JSON and toJson writes it back. The photo
 * checks choose photos by typeId, download them through BitmapUtils, judge their size on the main
 * thread and store a pass in shared preferences so later calls answer at once.
 */
package com.project.WhiteCoat.Parser.response.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.graphics.BitmapCompat;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Constant.IdentificationType;
import com.project.WhiteCoat.Parser.PaymentCorporateInfo;
import com.project.WhiteCoat.Parser.PaymentSubscription;
import com.project.WhiteCoat.Utils.BitmapUtils;
import com.project.WhiteCoat.Utils.GsonUtils;
import com.project.WhiteCoat.Utils.ParsingUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileInfo2 implements Serializable {

    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("home_address")
    private String homeAddress;
    @Expose
    @SerializedName("office_address")
    private String officeAddress;
    @Expose
    @SerializedName("gender")
    private String gender;
    /**
     * Kept as the string received; getAge converts it on each call.
     */
    @Expose
    @SerializedName("age")
    private String age;
    @Expose
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @Expose
    @SerializedName("reg_date")
    private String regDate;
    @Expose
    @SerializedName("rebuy_count")
    private int rebuyCount;
    @Expose
    @SerializedName("phone_country_id")
    private int phoneCountryId;
    @Expose
    @SerializedName("emergency_phone_country_id")
    private int emergencyPhoneCountryId;
    @Expose
    @SerializedName("profile_photo")
    private String profilePhoto;
    @Expose
    @SerializedName("front_identification_card_photo")
    private String frontIdentificationCardPhoto;
    @Expose
    @SerializedName("back_identification_card_photo")
    private String backIdentificationCardPhoto;
    @Expose
    @SerializedName("passport_photo")
    private String passportPhoto;
    @Expose
    @SerializedName("front_of_driving_license_photo")
    private String frontOfDrivingLicensePhoto;
    @Expose
    @SerializedName("back_of_driving_license_photo")
    private String backOfDrivingLicensePhoto;
    @Expose
    @SerializedName("type_id")
    private String typeId;
    @Expose
    @SerializedName("emergency_first_name")
    private String emergencyFirstName;
    @Expose
    @SerializedName("emergency_last_name")
    private String emergencyLastName;
    @Expose
    @SerializedName("emergency_phone")
    private String emergencyPhone;
    @Expose
    @SerializedName("emergency_relationship")
    private String emergencyRelationship;
    @Expose
    @SerializedName("request_update_contact_info")
    private boolean requestUpdateContactInfo;
    @Expose
    @SerializedName("request_activate_account")
    private boolean requestActivateAccount;
    @Expose
    @SerializedName("for_child_that_turned_21")
    private boolean forChildThatTurned21;
    @Expose
    @SerializedName("g6pd")
    private boolean g6pd;
    @Expose
    @SerializedName("pregnant")
    private boolean pregnant;
    /**
     * Child profiles are parsed recursively as ProfileInfo2 and stay null when the key is absent.
     * getAllProfile and getProfileGeneral handle null, while getProfileById expects the list to be
     * set whenever it is asked for a child id.
     */
    @Expose
    @SerializedName("childs")
    private List<ProfileInfo2> childs = null;
    /**
     * Kept the same length as medicationReactions by getMedicinceInfo, which pads whichever list
     * is shorter.
     */
    @Expose
    @SerializedName("allergies")
    private List<MedicineInfo> allergies = null;
    @Expose
    @SerializedName("medication_reactions")
    private List<MedicineInfo> medicationReactions = null;
    @Expose
    @SerializedName("individual_consult_fee")
    private double individualConsultFee;
    @Expose
    @SerializedName("corporate")
    private PaymentCorporateInfo corporate;
    @Expose
    @SerializedName("subscription")
    private PaymentSubscription subscription;
    @Expose
    @SerializedName("reminder")
    private Reminder reminder;
    /**
     * Null for the parent, which is what isParent tests. Each child has its own id, which
     * getProfileById matches and checkPhotoHighResolutionChild appends to its preference key.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("relationship")
    private String relationship;
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("Mem_update_on")
    private String memUpdateOn;
    @Expose
    @SerializedName("nric_fin")
    private String nricFin;
    @Expose
    @SerializedName("mem_id")
    private String memId;
    @Expose
    @SerializedName("birth_certificate_photo")
    private String birthCertificatePhoto;
    @Expose
    @SerializedName("shared_child")
    private int sharedChild;
    @Expose
    @SerializedName("language_code")
    private String languageCode;
    @Expose
    @SerializedName("Mem_Type_ID")
    private int memTypeID;
    /**
     * Filled from the country_of_residence key, not a key named after the field.
     */
    @Expose
    @SerializedName("country_of_residence")
    private int countryId;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("latitude")
    private double latitude;
    @Expose
    @SerializedName("longitude")
    private double longitude;
    @Expose
    @SerializedName("unit_number")
    private String unitNumber;
    @Expose
    @SerializedName("member_id")
    private String memberId;
    @Expose
    @SerializedName("news_letter")
    private boolean newsLetter;
    @Expose
    @SerializedName("front_of_general_card_photo")
    private String frontOfGeneralCardPhoto;
    @Expose
    @SerializedName("back_of_general_card_photo")
    private String backOfGeneralCardPhoto;

    public ProfileInfo2() {
    }

    /**
     * Sets only the two names, id and nricFin. Every other field keeps its Java default of null, 0
     * or false, so the null-checking getters below return "".
     */
    public ProfileInfo2(String firstName, String lastName, String id, String nricFin) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.nricFin = nricFin;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getNricFin() {
        return nricFin;
    }

    public String getPhone() {
        return phone;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public int getAge() {
        return ParsingUtils.fromString(age);
    }

    public String getRegDate() {
        return regDate;
    }

    public int getRebuyCount() {
        return rebuyCount;
    }

    public int getPhoneCountryId() {
        return phoneCountryId;
    }

    public int getEmergencyPhoneCountryId() {
        return emergencyPhoneCountryId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getFrontIdentificationCardPhoto() {
        // A null photo URL becomes "", so callers can test or show it without a null check. The
        // other getters here that test for null do the same, but the general card getters do not.
        if (frontIdentificationCardPhoto == null) {
            return "";
        }
        return frontIdentificationCardPhoto;
    }

    public String getPassportPhoto() {
        if (passportPhoto == null) {
            return "";
        }
        return passportPhoto;
    }

    public String getFrontOfDrivingLicensePhoto() {
        if (frontOfDrivingLicensePhoto == null) {
            return "";
        }
        return frontOfDrivingLicensePhoto;
    }

    public String getBackOfDrivingLicensePhoto() {
        if (backOfDrivingLicensePhoto == null) {
            return "";
        }
        return backOfDrivingLicensePhoto;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getEmergencyFirstName() {
        if (emergencyFirstName == null) {
            return "";
        }
        return emergencyFirstName;
    }

    public String getEmergencyLastName() {
        if (emergencyLastName == null) {
            return "";
        }
        return emergencyLastName;
    }

    public String getEmergencyPhone() {
        if (emergencyPhone == null) {
            return "";
        }
        return emergencyPhone;
    }

    public String getEmergencyRelationship() {
        return emergencyRelationship;
    }

    public boolean isRequestUpdateContactInfo() {
        return requestUpdateContactInfo;
    }

    public boolean isRequestActivateAccount() {
        return requestActivateAccount;
    }

    public boolean isForChildThatTurned21() {
        return forChildThatTurned21;
    }

    public boolean isG6pd() {
        return g6pd;
    }

    public boolean isPregnant() {
        return pregnant;
    }

    public List<ProfileInfo2> getChilds() {
        return childs;
    }

    public List<MedicineInfo> getAllergies() {
        return allergies;
    }

    public List<MedicineInfo> getMedicationReactions() {
        return medicationReactions;
    }

    public double getIndividualConsultFee() {
        return individualConsultFee;
    }

    public PaymentCorporateInfo getCorporate() {
        return corporate;
    }

    public PaymentSubscription getSubscription() {
        return subscription;
    }

    public Reminder getReminder() {
        return reminder;
    }

    /**
     * Returns the same id field as getId.
     */
    public String getChildId() {
        return id;
    }

    /**
     * Depends on id being null only for the account holder. isChild is just the negation, so a
     * child parsed without an id would count as a parent.
     */
    public boolean isParent() {
        return (id == null);
    }

    public boolean isChild() {
        return !isParent();
    }

    public String getId() {
        return id;
    }

    public String getRelationship() {
        if (relationship == null) {
            return "";
        }
        return relationship;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getMemUpdateOn() {
        return memUpdateOn;
    }

    public String getBirthCertificatePhoto() {
        if (birthCertificatePhoto == null) {
            return "";
        }
        return birthCertificatePhoto;
    }

    public int getMemTypeID() {
        return memTypeID;
    }

    public int getSharedChild() {
        return sharedChild;
    }

    public void setGender(String value) {
        this.gender = value;
    }

    public void setAge(String value) {
        this.age = value;
    }

    public void setDateOfBirth(String value) {
        this.dateOfBirth = value;
    }

    public void setProfilePhoto(String value) {
        this.profilePhoto = value;
    }

    public String toJson() {
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Any parse exception is caught and returns null, so callers must check the result before
     * using it.
     */
    public static ProfileInfo2 getInstance(String json) {
        try {
            return GsonUtils.getInstance().getParser().fromJson(json, ProfileInfo2.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts this profile first, then each child in list order. With no children the list holds only
     * this profile. The list is new on each call, but it holds the same profile objects, not
     * copies.
     */
    public List<ProfileInfo2> getAllProfile() {
        List<ProfileInfo2> profiles = new ArrayList<>();
        profiles.add(this);
        if (Utility.isNotEmpty(this.childs)) {
            profiles.addAll(this.childs);
        }
        return profiles;
    }

    /**
     * Builds one entry per profile: the parent as type 0 and each child under its own id as type
     * 1. For example, two children give three entries, with the parent first.
     */
    public List<ProfileGeneral> getProfileGeneral() {
        List<ProfileGeneral> profiles = new ArrayList<>();
        // The parent's own id is null, so its entry uses "1", which getProfileById recognises as
        // the parent.
        profiles.add(new ProfileGeneral("1", getFullName(), ProfileGeneral.getProfileParent()));
        if (this.childs != null) {
            for (int i = 0; i < this.childs.size(); i++) {
                profiles.add(new ProfileGeneral(this.childs.get(i).getId(), this.childs.get(i).getFullName(), ProfileGeneral.getProfileChild()));
            }
        }

        return profiles;
    }

    public String getMemId() {
        return memId;
    }

    /**
     * An id of "1" returns this profile. Any other id is compared with equals against each child's
     * id, and the first match is returned, or null if none matches. id must not be null.
     */
    public ProfileInfo2 getProfileById(String id) {
        if (id.equals("1")) {
            return this;
        } else {
            for (ProfileInfo2 profile : childs) {
                if (profile.getId().equals(id)) {
                    return profile;
                }
            }
        }
        return null;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }

    /**
     * Joins the two names with one space. Java string concatenation renders a null part as the
     * text "null".
     */
    public String getFullName() {
        return this.firstName + " " + this.lastName;
    }

    public void setG6pd(boolean g6pd) {
        this.g6pd = g6pd;
    }

    public void setPregnant(boolean pregnant) {
        this.pregnant = pregnant;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getState() {
        return state;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public boolean isNewsLetter() {
        return newsLetter;
    }

    public String getFrontOfGeneralCardPhoto() {
        return frontOfGeneralCardPhoto;
    }

    public String getBackOfGeneralCardPhoto() {
        return backOfGeneralCardPhoto;
    }

    /**
     * Makes allergies and medicationReactions the same length by adding blank MedicineInfo entries
     * to the shorter one, then returns allergies. The stored lists are changed, so a second call
     * finds them equal and adds nothing. If either list is null, allergies is returned unchanged
     * and may itself be null.
     */
    public List<MedicineInfo> getMedicinceInfo() {
        if (allergies == null || medicationReactions == null) {
            return allergies;
        }

        int allergiesSize = allergies.size();
        int reactionsSize = medicationReactions.size();

        if (allergiesSize > reactionsSize) {
            // Example: 3 allergies and 1 reaction give 2 new reactions with third arguments 2 and
            // 3, continuing the 1-based count after the existing entry.
            int totalReactions = allergiesSize - reactionsSize;
            for (int i = 0; i < totalReactions; i++) {
                medicationReactions.add(new MedicineInfo("", "", reactionsSize + i + 1));
            }
        } else if (allergiesSize < reactionsSize) {
            // Mirror case: 1 allergy and 4 reactions add 3 allergies numbered 2, 3 and 4.
            int totalAllergies = reactionsSize - allergiesSize;
            for (int i = 0; i < totalAllergies; i++) {
                allergies.add(new MedicineInfo("", "", allergiesSize + i + 1));
            }
        }
        return allergies;
    }

    /**
     * Starts as true, so any type outside the four cases counts as having no photo.
     * TextUtils.isEmpty treats null and "" alike, which is why the raw fields are read here and
     * not the getters.
     */
    public boolean isSelectedIdentificationPhotosEmpty() {
        boolean isEmpty = true;
        IdentificationType identificationType = IdentificationType.getIdentificationType(getTypeId());
        switch (identificationType) {
            case NRIC_FIN:
                // An NRIC/FIN needs both card sides; if either is missing the photos count as
                // empty.
                isEmpty = TextUtils.isEmpty(frontIdentificationCardPhoto) || TextUtils.isEmpty(backIdentificationCardPhoto);
                break;
            case PASSPORT:
                isEmpty = TextUtils.isEmpty(passportPhoto);
                break;
            case DRIVING_LICENCE:
                // Only the front of a driving licence is required here, although
                // checkPhotoHighResolution downloads both sides.
                isEmpty = TextUtils.isEmpty(frontOfDrivingLicensePhoto);
                break;
            case BIRTH_CERTIFICATE:
                isEmpty = TextUtils.isEmpty(birthCertificatePhoto);
                break;
        }
        return isEmpty;
    }

    /**
     * Gives its answer through listener, not a return value. Once a pass is stored under
     * key_check_invalid_photo, it calls listener with true straight away. Otherwise listener is
     * called only after BitmapUtils calls back, or at once for types with no photos.
     */
    public void checkPhotoHighResolution(Context context, final OnPhotoValidListener listener) {
        boolean isValidPhoto = SharePreferenceData.getBolean("key_check_invalid_photo", false);
        if (!isValidPhoto) {
            // Posting to the main looper runs the size check and listener on the UI thread,
            // whichever thread BitmapUtils calls back on.
            BitmapUtils.OnBitmapListener onBitmapListener = bitmaps -> new Handler(Looper.getMainLooper()).post(() -> {
                boolean isValid = true;
                try {
                    for (int i = 0; i < bitmaps.size(); i++) {
                        // Null bitmaps are skipped, so they neither pass nor fail the check. If
                        // every entry is null, the result stays true.
                        if (bitmaps.get(i) != null) {
                            // A bitmap using 100000 bytes or less counts as low resolution. For
                            // example, 250x100 pixels at 4 bytes each is exactly 100000 and fails.
                            // The first low bitmap ends the loop.
                            boolean isLowResolution = BitmapCompat.getAllocationByteCount(bitmaps.get(i)) <= 100000;
                            isValid = !isLowResolution;
                            if (!isValid) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception leaves isValid at whatever value the loop had reached, and
                    // listener is still called.
                    e.printStackTrace();
                }

                // Only a pass is stored, so after a failure the next call downloads and checks
                // again.
                if (isValid) {
                    SharePreferenceData.putBoleann("key_check_invalid_photo", true);
                }

                listener.onSuccess(isValid);
            });

            // The document type, taken from typeId, decides which one or two URLs are fetched.
            IdentificationType identificationType = IdentificationType.getIdentificationType(getTypeId());
            switch (identificationType) {
                case NRIC_FIN:
                    BitmapUtils.getBitmapFromURL(context, frontIdentificationCardPhoto, backIdentificationCardPhoto, onBitmapListener);
                    break;
                case PASSPORT:
                    // Passport and birth certificate have a single photo, so null is passed as the
                    // second URL.
                    BitmapUtils.getBitmapFromURL(context, passportPhoto, null, onBitmapListener);
                    break;
                case DRIVING_LICENCE:
                    BitmapUtils.getBitmapFromURL(context, frontOfDrivingLicensePhoto, backOfDrivingLicensePhoto, onBitmapListener);
                    break;
                case BIRTH_CERTIFICATE:
                    BitmapUtils.getBitmapFromURL(context, birthCertificatePhoto, null, onBitmapListener);
                    break;
                default:
                    // Other types have no photo to check, so they pass at once without storing the
                    // flag.
                    listener.onSuccess(true);
                    break;
            }
        } else {
            listener.onSuccess(true);
        }
    }

    /**
     * Runs the same check as checkPhotoHighResolution for one child profile. It posts
     * LoadingEvent(true) on the default EventBus before the download and LoadingEvent(false) when
     * the result arrives.
     */
    public void checkPhotoHighResolutionChild(Context context, final OnPhotoValidListener listener) {
        // Appending this profile's id to the key stores a pass for each child separately.
        boolean isValidPhotoChild = SharePreferenceData.getBolean("key_check_invalid_photo" + id, false);
        if (!isValidPhotoChild) {
            EventBus.getDefault().post(new LoadingEvent(true));
            // Captured so the callback can read this profile's id when it stores the pass.
            ProfileInfo2 info = this;
            BitmapUtils.OnBitmapListener onBitmapListener = bitmaps -> new Handler(Looper.getMainLooper()).post(() -> {
                EventBus.getDefault().post(new LoadingEvent(false));
                boolean isValid = true;
                try {
                    for (int i = 0; i < bitmaps.size(); i++) {
                        if (bitmaps.get(i) != null) {
                            boolean isLowResolution = BitmapCompat.getAllocationByteCount(bitmaps.get(i)) <= 100000;
                            isValid = !isLowResolution;
                            if (!isValid) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isValid) {
                    SharePreferenceData.putBoleann("key_check_invalid_photo" + info.id, true);
                }

                listener.onSuccess(isValid);
            });

            IdentificationType identificationType = IdentificationType.getIdentificationType(getTypeId());
            switch (identificationType) {
                case NRIC_FIN:
                    BitmapUtils.getBitmapFromURL(context, frontIdentificationCardPhoto, backIdentificationCardPhoto, onBitmapListener);
                    break;
                case PASSPORT:
                    BitmapUtils.getBitmapFromURL(context, passportPhoto, null, onBitmapListener);
                    break;
                case DRIVING_LICENCE:
                    BitmapUtils.getBitmapFromURL(context, frontOfDrivingLicensePhoto, backOfDrivingLicensePhoto, onBitmapListener);
                    break;
                case BIRTH_CERTIFICATE:
                    BitmapUtils.getBitmapFromURL(context, birthCertificatePhoto, null, onBitmapListener);
                    break;
                default:
                    // No BitmapUtils callback will run on this path, so LoadingEvent(false) is
                    // posted here to pair with the earlier true.
                    EventBus.getDefault().post(new LoadingEvent(false));
                    listener.onSuccess(true);
                    break;
            }
        } else {
            // On an earlier pass no LoadingEvent is posted, because none was started.
            listener.onSuccess(true);
        }
    }

    public void setCorporate(PaymentCorporateInfo corporate) {
        this.corporate = corporate;
    }

    public void setSubscription(PaymentSubscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Receives the result of both photo checks: true when no checked bitmap is 100000 bytes or
     * smaller, or when a pass was already stored.
     */
    public interface OnPhotoValidListener {
        void onSuccess(boolean isValid);
    }

    public String getBackIdentificationCardPhoto() {
        if (backIdentificationCardPhoto == null) {
            return "";
        }
        return backIdentificationCardPhoto;
    }

    /**
     * Returns true only when today is after the child's seventh birthday, with dateOfBirth parsed
     * by Utility.getDOBDate. A year difference above 7 always means that birthday has passed. At
     * exactly 7 years the month decides, and in the same month the day decides.
     */
    public boolean showPrompAIAForChild() {
        Calendar dob = Utility.getDOBDate(dateOfBirth);
        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // A year difference of 8 or more means the seventh birthday fell in an earlier calendar
        // year, so no month check is needed.
        if (age > 7) {
            return true;
        }

        if (age == 7) {
            // A negative month difference means this year's birthday is still ahead, and the code
            // falls through to false.
            int month = today.get(Calendar.MONTH) - dob.get(Calendar.MONTH);

            if (month > 0) {
                return true;
            }

            if (month == 0) {
                // Example: with a year difference of 7, the same month and a birth day of 12, day
                // 12 gives false and day 13 gives true.
                return today.get(Calendar.DAY_OF_MONTH) > dob.get(Calendar.DAY_OF_MONTH);
            }
        }

        return false;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getMemberId() {
        return memberId;
    }
}
