/*
 * Gives each tracked user action a fixed three-digit string code, grouped by app area in the block
 * comments. The codes are zero-padded strings rather than ints, so the leading zeros survive and
 * any comparison has to use equals. The codes run from "001" to "088" in declaration order with no
 * gaps and no repeats, so a new action takes the next free value and must not reuse one.
 */
package com.project.WhiteCoat.tracking;

/**
 * The class holds only static constants and nothing in it reads or checks the codes, so keeping
 * every value distinct is done by hand.
 */
public class TrackingCode {

    /* Splash screen */
    public static final String BrowsedAppIntro = "001";
    public static final String ClosedAppIntro = "002";
    public static final String CompletedAppIntro = "003";
    public static final String SignedUp = "004";
    public static final String LoggedIn = "005";
    public static final String VerifiedIdentity = "006";
    /**
     * AddedAProfile ("007") is a different code from AddedNewProfile ("063") in the address book
     * group, even though the names are close.
     */
    public static final String AddedAProfile = "007";

    /* Teleconsult profile */
    public static final String TeleconsultForMyself = "008";
    /**
     * The two teleconsult targets differ only in value, "008" against "009", so code that branches
     * on them must match the exact strings.
     */
    public static final String TeleconsultForMyChild = "009";

    /* Teleconsult steps */
    public static final String SelectedAProfile = "010";
    public static final String CreatedADraftConsult = "011";
    public static final String AddedSymptoms = "012";
    public static final String UploadedPhotos = "013";
    public static final String EnteredCurrentMedication = "014";
    public static final String EnteredDrugAllergies = "015";
    /**
     * SeeAdoctor ends the teleconsult steps at "016" and the call group starts at "017", so the
     * numbering runs on across groups rather than restarting in each one.
     */
    public static final String SeeAdoctor = "016";

    /* Teleconsult call */
    public static final String ChooseAdoctor = "017";
    public static final String ChooseAdoctorViewedDoctorsProfile = "018";
    public static final String SelectedAdoctor = "019";
    public static final String WaitingToConnectToADoctor = "020";
    public static final String CancelledConsult = "021";
    public static final String ConnectedToDoctor = "022";
    public static final String ViewPrescriptionDuringCall = "023";
    public static final String HadAVideoConsultation = "024";
    public static final String ClickedIDontNeedMedication = "025";

    /* Buy medication */
    public static final String MedicationNotPurchased = "026";
    public static final String MedicationPurchased = "027";

    /* Issue Documents */
    public static final String MedicalCertificateIssued = "028";
    public static final String ReferralLetterIssued = "029";
    public static final String MemoIssued = "030";

    /* View Documents */
    public static final String ViewedMedicalCertificate = "031";
    public static final String ViewedReferralLetter = "032";
    public static final String ViewedMemo = "033";

    /* Payment and Delivery */
    public static final String ViewedPrescription = "034";
    public static final String ViewedDeliveryStatus = "035";
    public static final String ViewedReceipt = "036";

    /* Export Documents */
    public static final String ExportedMedicalCertificate = "037";
    public static final String ExportedReferralLetter = "038";
    public static final String ExportedMemo = "039";
    public static final String ExportedPrescription = "040";
    /**
     * An export code cannot be worked out from a view code by a fixed offset. ViewedMemo "033" to
     * ExportedMemo "039" is six, but ViewedReceipt "036" to ExportedReceipt "041" is five, because
     * ViewedDeliveryStatus sits between the view codes.
     */
    public static final String ExportedReceipt = "041";

    /* Delivery setting */
    public static final String EditedDeliveryTimeSlot = "042";
    public static final String EditedDeliveryAddress = "043";
    public static final String AssignedDriver = "044";

    /* Profile */
    public static final String ViewedPersonalInformation = "045";
    public static final String EditedPersonalInformation = "046";
    public static final String UpdatedPersonalInformation = "047";
    /**
     * LoggedOut ("048") is filed under Profile, apart from LoggedIn ("005") in the splash group.
     */
    public static final String LoggedOut = "048";

    /* Profile > Account Information */
    public static final String ViewedNotifications = "049";

    /* Bottom navigation */
    public static final String NavigationBarConsult = "050";
    public static final String NavigationBarAbout = "051";
    public static final String NavigationBarHistory = "052";
    public static final String NavigationBarMore = "053";

    /* Profile > Change Profile Photo */
    public static final String UploadedProfilePhoto = "054";

    /* Profile > Security Setting */
    public static final String ViewedUpdatePassword = "055";
    public static final String EditedUpdatePassword = "056";
    public static final String UpdatedPassword = "057";

    /* Profile > Medical Information */
    public static final String ViewedDrugAllergies = "058";
    public static final String EditedDrugAllergies = "059";
    public static final String AddedNewDrugAllergy = "060";

    /* Profile > Corporate Insurance Information */
    public static final String ViewedCorporateInsuranceProfiles = "061";
    public static final String RemovedCorporateInsuranceProfiles = "062";

    /* Profile > Address Book */
    public static final String AddedNewProfile = "063";
    public static final String ViewedAddressBook = "064";
    public static final String RemovedAddress = "065";
    public static final String AddedNewAddress = "066";
    /**
     * Setting a default gets its own code in both the address group ("067") and the payment group
     * ("071"), separate from the add and remove codes beside it.
     */
    public static final String DefaultAddress = "067";

    /* Profile > Payment Information */
    public static final String ViewedPaymentMethod = "068";
    public static final String RemovedPaymentMethod = "069";
    public static final String AddedPaymentMethod = "070";
    public static final String DefaultPaymentMethod = "071";

    /* Medication reminder */
    public static final String SkippedMedsReminderCard = "072";
    public static final String TakenMedsReminderCard = "073";
    public static final String CreatedMedsReminder = "074";
    public static final String DeletedMedsReminder = "075";
    /**
     * ViewedReactivatedPurchase ("076") is listed with the medication reminder codes.
     */
    public static final String ViewedReactivatedPurchase = "076";

    /* Sign up */
    public static final String ViewedSplashScreen = "077";
    public static final String ViewedSignUp = "078";

    /* Login */
    public static final String ViewedLogin = "079";

    /* Homepage */
    public static final String ViewedHomepage = "080";

    /* Family */
    public static final String ViewedFamilyGroupInformation = "081";
    public static final String AddingNewFamilyMemberDOB = "082";
    public static final String AddingNewFamilyMemberSentInvitation = "083";
    public static final String AddingNewFamilyMemberCancelInvitation = "084";
    public static final String AddingNewFamilyMemberResendInvitation = "085";
    public static final String AddingNewFamilyMemberAddChild = "086";
    public static final String AddedNewFamilyMember = "087";
    /**
     * SharedChildProfile ("088") is the highest code, so the next addition takes "089". The fixed
     * three-digit width holds up to "999".
     */
    public static final String SharedChildProfile = "088";

}
