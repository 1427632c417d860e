/*
 * Gson model for one entry in the booking history list, carrying codes and status, doctor details,
 * cost, medical letter and certification fields, and flags such as show_memo and show_receipt.
 * Every field is bound by reflection from its snake_case key; the implicit no-arg constructor
 * leaves absent ints at 0, booleans at false and strings null. Beyond plain getters, getDoctorName
 * builds a display name and setCanRebuy is the one setter.
 */
package com.project.WhiteCoat.Parser.response.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryBookingInfo {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Status arrives twice, as text here and as the int status_value below; the two are parsed
     * separately and nothing in this class checks that they agree.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("status_value")
    @Expose
    private int statusValue;

    /**
     * Same text and int pairing as status, for the sub status.
     */
    @SerializedName("sub_status")
    @Expose
    private String subStatus;

    @SerializedName("sub_status_value")
    @Expose
    private int subStatusValue;

    /**
     * Date and time values in this class are kept as the server's raw strings; no format is parsed
     * or checked here.
     */
    @SerializedName("created_on")
    @Expose
    private String createdOn;

    @SerializedName("doctor_id")
    @Expose
    private String doctorId;

    @SerializedName("doctor_first_name")
    @Expose
    private String doctorFirstName;

    @SerializedName("doctor_last_name")
    @Expose
    private String doctorLastName;

    @SerializedName("doctor_license_no")
    @Expose
    private String doctorLicenseNo;

    @SerializedName("doctor_update_on")
    @Expose
    private String doctorUpdateOn;

    @SerializedName("doctor_profile_photo")
    @Expose
    private String doctorProfilePhoto;

    /**
     * Declared double, so a value such as 12.5 keeps its fraction; cost is not rounded here.
     */
    @SerializedName("total_cost")
    @Expose
    private double totalCost;

    /**
     * Each need flag and its code below are separate keys; a code may be present or null
     * regardless of the flag, as nothing here links them.
     */
    @SerializedName("need_medical_letter")
    @Expose
    private boolean needMedicalLetter;

    @SerializedName("medical_letter_code")
    @Expose
    private String medicalLetterCode;

    @SerializedName("need_medical_certification")
    @Expose
    private boolean needMedicalCertification;

    @SerializedName("medical_certification_code")
    @Expose
    private String medicalCertificationCode;

    @SerializedName("medical_certification_begin_date")
    @Expose
    private String medicalCertificationBeginDate;

    @SerializedName("medical_certification_end_date")
    @Expose
    private String medicalCertificationEndDate;

    @SerializedName("history_type")
    @Expose
    private String historyType;

    @SerializedName("show_memo")
    @Expose
    private boolean showMemo;

    /**
     * Like the other int codes in this class, an absent key reads as 0, which callers cannot tell
     * apart from a sent 0.
     */
    @SerializedName("booking_delivery_type")
    @Expose
    private int bookingDeliveryType;

    @SerializedName("show_receipt")
    @Expose
    private boolean showReceipt;

    /**
     * The only field with a setter, so callers can change it after parsing.
     */
    @SerializedName("can_rebuy")
    @Expose
    private boolean canRebuy;

    @SerializedName("rebuy_expired_date")
    @Expose
    private String rebuyExpiredDate;

    @SerializedName("booking_consultation_type")
    @Expose
    private int bookingConsultationType;

    /**
     * Held as an int, not as a Country object.
     */
    @SerializedName("patient_country_of_residence")
    @Expose
    private int patientCountryOfResidence;

    @SerializedName("medication")
    @Expose
    private boolean medication;

    @SerializedName("medical_service")
    @Expose
    private boolean medicalService;

    @SerializedName("consultant_begin_date")
    @Expose
    private String consultantBeginDate;

    @SerializedName("consultant_end_date")
    @Expose
    private String consultantEndDate;

    @SerializedName("doctor_type")
    @Expose
    private int doctorType;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public int getSubStatusValue() {
        return subStatusValue;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorFirstName() {
        return doctorFirstName;
    }

    public String getDoctorLastName() {
        return doctorLastName;
    }

    public String getDoctorLicenseNo() {
        return doctorLicenseNo;
    }

    public String getDoctorUpdateOn() {
        return doctorUpdateOn;
    }

    public String getDoctorProfilePhoto() {
        return doctorProfilePhoto;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public boolean isNeedMedicalLetter() {
        return needMedicalLetter;
    }

    public String getMedicalLetterCode() {
        return medicalLetterCode;
    }

    public boolean isNeedMedicalCertification() {
        return needMedicalCertification;
    }

    public String getMedicalCertificationCode() {
        return medicalCertificationCode;
    }

    public String getMedicalCertificationBeginDate() {
        return medicalCertificationBeginDate;
    }

    public String getMedicalCertificationEndDate() {
        return medicalCertificationEndDate;
    }

    public String getHistoryType() {
        return historyType;
    }

    public boolean isShowMemo() {
        return showMemo;
    }

    public int getBookingDeliveryType() {
        return bookingDeliveryType;
    }

    public boolean isShowReceipt() {
        return showReceipt;
    }

    public boolean isCanRebuy() {
        return canRebuy;
    }

    /**
     * Overrides the parsed value on this instance; isCanRebuy returns the new value from then on.
     */
    public void setCanRebuy(boolean canRebuy) {
        this.canRebuy = canRebuy;
    }

    public String getRebuyExpiredDate() {
        return rebuyExpiredDate;
    }

    public boolean isMedication() {
        return medication;
    }

    public boolean isMedicalService() {
        return medicalService;
    }

    public String getConsultantBeginDate() {
        return consultantBeginDate;
    }

    public String getConsultantEndDate() {
        return consultantEndDate;
    }

    public int getPatientCountryOfResidence() {
        return patientCountryOfResidence;
    }

    /**
     * Joins first and last names with one space by string concatenation, so a null part prints as
     * null: first Mei and last null give Mei null, and an empty last name leaves a trailing space.
     */
    public String getDoctorName() {
        return doctorFirstName + " " + doctorLastName;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public int getBookingConsultationType() {
        return bookingConsultationType;
    }
}
