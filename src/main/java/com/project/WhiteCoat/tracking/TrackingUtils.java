/*
 * Builds analytics property sets from booking, profile and consult-profile objects, and maps
 * numeric or boolean codes to display strings. Each builder starts from a fresh EventProperty,
 * chains put calls and returns that object. On an exception, the catch only prints the stack trace
 * and the object is still returned. trackingDispensedMedicine is the one method here that sends an
 * event, passing its properties to TrackingService.logAnalytics. All methods are static and share
 * no state.
 */
package com.project.WhiteCoat.tracking;

import android.text.TextUtils;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.Utility;

public class TrackingUtils {

    /**
     * A null booking yields an empty property set. If a getter in the chain returns null where a
     * method is then called on it, as with getDoctorInfo(), the catch absorbs the exception and
     * the same object is returned.
     */
    public static EventProperty getTrackingDataFromBooking(BookingInfo booking) {
        EventProperty properties = new EventProperty();

        try {
            if (booking != null) {
                // Account Type and the child patient ID both depend on getChildProfileInfo(). With
                // a child profile they are "Child" plus that profile's id; otherwise they are
                // "Self" plus null. Drug Allergy is true only for a non-null, non-empty allergy
                // list.
                properties
                        .put("Doctor - Name", booking.getDoctorInfo().getFullName())
                        .put("Consultation ID", booking.getCode())
                        .put("Profile Type", booking.getProfileType())
                        .put("Account Type", (booking.getChildProfileInfo() != null) ? "Child" : "Self")
                        .put("Patient ID (Child)", (booking.getChildProfileInfo() != null) ? booking.getChildProfileInfo().getId() : null)
                        .put("G6PD", booking.isG6PD())
                        .put("Pregnant", booking.isPregnant())
                        .put("Drug Allergy", ((booking.getAllergies() != null) && (booking.getAllergies().size() > 0)))
                        .put("AIA Member", isAIAMember(booking.profileTypeId));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return properties;
    }

    public static EventProperty getTrackingDataFromProfile(ProfileInfo2 profile) {
        EventProperty properties = new EventProperty();
        // Unlike the other builders, the null check sits outside the try.
        if(profile != null) {
            try {
                // Registration Source is always the literal "Email". Each "Uploaded ..." and
                // "Entered ..." flag is true when the matching string is neither null nor empty,
                // as TextUtils.isEmpty decides.
                properties
                        .put("Patient ID", profile.getCode())
                        .put("Date of Birth", Utility.formatDate(profile.getDateOfBirth()))
                        .put("Age", profile.getAge())
                        .put("Gender", getGender(profile.getGender()))
                        .put("Registration Source", "Email")
                        .put("Registration Date", Utility.formatDate(profile.getRegDate()))
                        .put("Identification Document Type", profile.getTypeId())
                        .put("Location", profile.getHomeAddress())
                        .put("Uploaded Front of NRIC", !TextUtils.isEmpty(profile.getFrontOfGeneralCardPhoto()))
                        .put("Uploaded Back of NRIC", !TextUtils.isEmpty(profile.getBackOfGeneralCardPhoto()))
                        .put("Uploaded Passport", !TextUtils.isEmpty(profile.getPassportPhoto()))
                        .put("Uploaded Front of Driving License", !TextUtils.isEmpty(profile.getFrontOfDrivingLicensePhoto()))
                        .put("Uploaded Back of Driving License", !TextUtils.isEmpty(profile.getBackOfDrivingLicensePhoto()))
                        .put("Entered Date of Birth", !TextUtils.isEmpty(profile.getDateOfBirth()))
                        .put("G6PD", profile.isG6pd())
                        .put("Entered Gender", !TextUtils.isEmpty(profile.getGender()));
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return properties;
    }

    /**
     * Sets just two properties, both derived from profileTypeId. For example, 1 gives "AIA
     * Corporate Insurance" with AIA Member true, and 2 gives "Direct Corporate" with false.
     */
    public static EventProperty getTrackingDataFromConsultProfile(ConsultProfile profile) {
        EventProperty properties = new EventProperty();

        try {
            if (profile != null) {
                properties
                        .put("Profile Type", getProfileTypeValue(profile.profileTypeId))
                        .put("AIA Member", isAIAMember(profile.profileTypeId));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return properties;
    }

    /**
     * Only a case-insensitive "female" maps to "Female". Null, empty and any other value fall back
     * to "Male".
     */
    public static String getGender(String gender) {
        if(gender != null && gender.equalsIgnoreCase("female"))
            return "Female";
        else
            return "Male";
    }

    public static void trackingDispensedMedicine(BookingInfo booking, double prescriptionAmount) {
        if (booking != null) {
            // The event code follows isChosenAtLeastOne(): true picks "027", false picks "026".
            // Purchased is sent as true in both cases.
            String event = booking.isChosenAtLeastOne() ? "027" : "026";
            EventProperty property = new EventProperty()
                    .put("Number of Medications Prescribed", booking.getNumberOfMedsAndPackages())
                    .put("Purchased", true)
                    .put("Prescription Amount", prescriptionAmount)
                    .put("Diagnosis", booking.getDiagnosis())
                    .put("Profile Type", booking.getProfileType())
                    .put("Consultation ID", booking.getCode());

            // This method has no try/catch, so an exception thrown while building or logging
            // reaches the caller.
            TrackingService.logAnalytics(event, property);
        }
    }

    /**
     * Only 1 means "Child"; every other int, including 0, gives "Self".
     */
    public static String getAccountTypeValue(int type) {
        return ((type == 1) ? "Child" : "Self");
    }
    /**
     * This overload runs in the opposite sense to the int one: true means "Self".
     */
    public static String getAccountTypeValue(boolean logAccount) {
        return logAccount ? "Self" : "Child";
    }

    /**
     * Any type other than 1 or 2 keeps the default "Self", so 0 or 3 both return "Self".
     */
    public static String getProfileTypeValue(int type) {
        String profileType = "Self";
        switch (type) {
            case 1:
                profileType = "AIA Corporate Insurance";
                break;
            case 2:
                profileType = "Direct Corporate";
                break;
        }
        return profileType;
    }

    /**
     * Agrees with getProfileTypeValue, where only type 1 maps to the AIA label.
     */
    public static boolean isAIAMember(int profileType) {
        return profileType == 1;
    }
}
