/*
 * Holds one consultation record as Gson maps it from a JSON response: its id and code, integer
 * status, sub-status and queue values, lists of prescription, service and allergy entries, and
 * nested PatientConsult and DoctorConsult objects. Gson fills each field through its
 * @SerializedName key, and callers read the values back through the getters. There are no setters
 * and no constructor code, so callers can only read the record.
 */
package com.project.WhiteCoat.Parser.response.consult_ready;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Consultation {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Primitive int fields read as 0 when their key is missing from the JSON, so a real 0 cannot
     * be told apart from an absent value.
     */
    @SerializedName("status_value")
    @Expose
    private int statusValue;
    @SerializedName("sub_status_value")
    @Expose
    private int subStatusValue;
    @SerializedName("queue_no")
    @Expose
    private int queueNo;
    /**
     * Elements of these List<Object> fields are left in Gson's generic form, such as maps for JSON
     * objects, doubles for numbers and plain strings, so callers must cast them. The list stays
     * null when the key is absent.
     */
    @SerializedName("prescription")
    @Expose
    private List<Object> prescription = null;
    @SerializedName("package_prescription")
    @Expose
    private List<Object> packagePrescription = null;
    @SerializedName("package_medical_service")
    @Expose
    private List<Object> packageMedicalService = null;
    @SerializedName("medical_service")
    @Expose
    private List<Object> medicalService = null;
    /**
     * Boxed Boolean, unlike the int fields, stays null when the key is missing, so unboxing it
     * needs a null check first.
     */
    @SerializedName("G6PD")
    @Expose
    private Boolean g6PD;
    @SerializedName("child")
    @Expose
    private PatientConsult child;
    /**
     * Typed as Object, so its runtime shape depends on the JSON value received.
     */
    @SerializedName("consultant_begin_date")
    @Expose
    private Object consultantBeginDate;
    @SerializedName("doctor")
    @Expose
    private DoctorConsult doctor;
    @SerializedName("allergies")
    @Expose
    private List<Object> allergies = null;
    @SerializedName("profile_type_id")
    @Expose
    private int profileTypeId;
    @SerializedName("is_waive_consultation_fee")
    @Expose
    private Boolean isWaiveConsultationFee;
    @SerializedName("aia_corporate")
    @Expose
    private Object aiaCorporate;
    @SerializedName("twilio_room")
    @Expose
    private String twilioRoom;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public int getSubStatusValue() {
        return subStatusValue;
    }

    public int getQueueNo() {
        return queueNo;
    }

    public Boolean getG6PD() {
        return g6PD;
    }

    public PatientConsult getChild() {
        return child;
    }

    public Object getConsultantBeginDate() {
        return consultantBeginDate;
    }

    public Boolean getWaiveConsultationFee() {
        return isWaiveConsultationFee;
    }

    public String getTwilioRoom() {
        return twilioRoom;
    }

    public List<Object> getPrescription() {
        return prescription;
    }

    public List<Object> getPackagePrescription() {
        return packagePrescription;
    }

    public List<Object> getPackageMedicalService() {
        return packageMedicalService;
    }

    public List<Object> getMedicalService() {
        return medicalService;
    }

    public DoctorConsult getDoctor() {
        return doctor;
    }

    public List<Object> getAllergies() {
        return allergies;
    }

    public int getProfileTypeId() {
        return profileTypeId;
    }

    public Object getAiaCorporate() {
        return aiaCorporate;
    }
}
