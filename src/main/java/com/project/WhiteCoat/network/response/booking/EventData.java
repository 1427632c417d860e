/*
 * Maps the event_data payload of a booking event through Gson annotations: consultation notes,
 * patient and doctor details, certificates, delivery, fees, totals and waivers. The class declares
 * no constructor, getters or setters, so its private values are reachable only through reflection,
 * such as Gson itself. Unlike CalculationCostServer, its scalar fields are boxed Boolean, Double
 * and Integer, so a missing key reads as null rather than false or 0. Many keys are typed Object
 * and receive Gson's generic maps, lists, Double, String or Boolean.
 */
package com.project.WhiteCoat.network.response.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.MedicalServiceType;
import com.project.WhiteCoat.Parser.PartnerCompany;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.data.Partnership;
import com.project.WhiteCoat.Parser.response.data.masterData.Symptom;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.network.response.Tax;

import java.util.List;

public class EventData {

    /**
     * A free-form string; nothing in this class restricts it to known event types.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("patient_location")
    @Expose
    private String patientLocation;
    @SerializedName("memo")
    @Expose
    private String memo;
    @SerializedName("memo_email")
    @Expose
    private String memoEmail;
    @SerializedName("feedback")
    @Expose
    private String feedback;
    @SerializedName("medical_letter")
    @Expose
    private String medicalLetter;
    /**
     * The element type Symptom comes from the Parser package, and the list stays null when the key
     * is absent because the initialiser sets null.
     */
    @SerializedName("symptoms")
    @Expose
    private List<Symptom> symptoms = null;
    @SerializedName("presenting_complaint")
    @Expose
    private String presentingComplaint;
    @SerializedName("management")
    @Expose
    private String management;
    /**
     * The nested doctor object is parsed into DoctorInfo and is null if the payload omits it.
     */
    @SerializedName("doctor")
    @Expose
    private DoctorInfo doctor;
    /**
     * Object-typed keys such as this take whatever JSON shape arrives, so a string, a number or a
     * nested object is accepted without error.
     */
    @SerializedName("note_to_driver")
    @Expose
    private Object noteToDriver;
    @SerializedName("flag_patient_id")
    @Expose
    private Object flagPatientId;
    @SerializedName("flag_patient_note")
    @Expose
    private String flagPatientNote;
    @SerializedName("instructions_to_patient")
    @Expose
    private String instructionsToPatient;
    @SerializedName("medications")
    @Expose
    private List<Object> medications = null;
    @SerializedName("allergies")
    @Expose
    private List<Object> allergies = null;
    @SerializedName("diagnosis")
    @Expose
    private String diagnosis;
    /**
     * A boxed Boolean has three states: true, false, and null when the key is missing; a plain if
     * on a null value would unbox it and throw.
     */
    @SerializedName("is_allow_change_timeslot_address")
    @Expose
    private Boolean isAllowChangeTimeslotAddress;
    @SerializedName("partnership")
    @Expose
    private Partnership partnership;
    @SerializedName("pregnant")
    @Expose
    private Boolean pregnant;
    @SerializedName("aia_member")
    @Expose
    private Boolean aiaMember;
    @SerializedName("aia_identifier")
    @Expose
    private String aiaIdentifier;
    @SerializedName("partner_company")
    @Expose
    private PartnerCompany partnerCompany;
    /**
     * The key is the uppercase G6PD, unlike the snake_case keys around it, and the match is case
     * sensitive.
     */
    @SerializedName("G6PD")
    @Expose
    private Boolean g6PD;
    @SerializedName("symptoms_photos")
    @Expose
    private Object symptomsPhotos;
    @SerializedName("medication_reactions")
    @Expose
    private Object medicationReactions;
    @SerializedName("medication_package_photos")
    @Expose
    private List<Object> medicationPackagePhotos = null;
    /**
     * This key and lockedChildInfo below use camelCase; the patient info is parsed into
     * ProfileInfo2, while the child info stays a generic Object.
     */
    @SerializedName("lockedPatientInfo")
    @Expose
    private ProfileInfo2 lockedPatientInfo;


    @SerializedName("lockedChildInfo")
    @Expose
    private Object lockedChildInfo;

    /**
     * All four authorised_person_* values are typed Object, so a phone number or identification
     * arrives as a String, or as a Double if it is sent as a number.
     */
    @SerializedName("authorised_person_name")
    @Expose
    private Object authorisedPersonName;
    @SerializedName("authorised_person_identification")
    @Expose
    private Object authorisedPersonIdentification;
    @SerializedName("authorised_person_country_id")
    @Expose
    private Object authorisedPersonCountryId;
    @SerializedName("authorised_person_phone")
    @Expose
    private Object authorisedPersonPhone;
    @SerializedName("child")
    @Expose
    private Object child;
    @SerializedName("booking_child_detail")
    @Expose
    private Object bookingChildDetail;
    @SerializedName("patient_clinic_name")
    @Expose
    private String patientClinicName;
    /**
     * Countries of residence are Integer ids, and a missing key reads as null.
     */
    @SerializedName("patient_country_of_residence")
    @Expose
    private Integer patientCountryOfResidence;
    @SerializedName("doctor_country_of_residence")
    @Expose
    private Integer doctorCountryOfResidence;
    /**
     * The begin and end dates are Object and log_date is a String, so no date parsing or time zone
     * handling happens here.
     */
    @SerializedName("consultant_begin_date")
    @Expose
    private Object consultantBeginDate;
    /**
     * MedicalServiceType here is imported from the Parser package, a different class from
     * network.response.MedicalServiceType despite the shared simple name.
     */
    @SerializedName("medical_service_type")
    @Expose
    private MedicalServiceType medicalServiceType;
    @SerializedName("consultant_end_date")
    @Expose
    private Object consultantEndDate;
    @SerializedName("log_date")
    @Expose
    private String logDate;
    @SerializedName("pin_code")
    @Expose
    private String pinCode;

    @SerializedName("payment")
    @Expose
    private Object payment;



    @SerializedName("medical_certification_begin_date")
    @Expose
    private Object medicalCertificationBeginDate;
    @SerializedName("medical_certification_end_date")
    @Expose
    private Object medicalCertificationEndDate;
    /**
     * The key is QR_code in mixed case and must match exactly.
     */
    @SerializedName("QR_code")
    @Expose
    private String qRCode;
    @SerializedName("doctor_clinic_logo")
    @Expose
    private String doctorClinicLogo;
    @SerializedName("doctor_clinic_address")
    @Expose
    private String doctorClinicAddress;
    @SerializedName("patient_signature")
    @Expose
    private Object patientSignature;
    @SerializedName("need_medical_letter")
    @Expose
    private Boolean needMedicalLetter;
    @SerializedName("medical_letter_url")
    @Expose
    private String medicalLetterUrl;
    @SerializedName("medical_letter_code")
    @Expose
    private String medicalLetterCode;
    @SerializedName("need_medical_certification")
    @Expose
    private Boolean needMedicalCertification;
    @SerializedName("medical_certification_code")
    @Expose
    private String medicalCertificationCode;
    /**
     * Declared String, so whatever the server sends, including a JSON boolean, is kept as text;
     * compare it against strings, not Boolean.
     */
    @SerializedName("is_reset_medication")
    @Expose
    private String isResetMedication;
    @SerializedName("medical_certification_additional_note")
    @Expose
    private String medicalCertificationAdditionalNote;
    @SerializedName("consultation_type")
    @Expose
    private String consultationType;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("medicine_collected_photo")
    @Expose
    private Object medicineCollectedPhoto;
    @SerializedName("delivery_type")
    @Expose
    private String deliveryType;
    /**
     * Fees and totals are Double, and any of them may be null, so arithmetic on them needs a null
     * check first.
     */
    @SerializedName("delivery_fee")
    @Expose
    private Double deliveryFee;
    @SerializedName("surcharge_fee")
    @Expose
    private Double surchargeFee;
    /**
     * Several tax and grand total variants are delivered side by side, and none is computed from
     * another inside this class.
     */
    @SerializedName("sum_tax_fee")
    @Expose
    private Double sumTaxFee;
    @SerializedName("grand_total_included_tax")
    @Expose
    private Double grandTotalIncludedTax;
    @SerializedName("sum_grand_total_included_tax")
    @Expose
    private Double sumGrandTotalIncludedTax;
    @SerializedName("sum_grand_total")
    @Expose
    private Double sumGrandTotal;
    @SerializedName("grand_total")
    @Expose
    private Double grandTotal;
    @SerializedName("waiting_time")
    @Expose
    private String waitingTime;
    /**
     * The same Tax type that CalculationCostServer uses, from the network.response package.
     */
    @SerializedName("tax")
    @Expose
    private Tax tax;

    @SerializedName("is_show_asterisk")
    @Expose
    private Boolean isShowAsterisk;
    @SerializedName("specialist")
    @Expose
    private Object specialist;
    @SerializedName("pharmacy")
    @Expose
    private Object pharmacy;
    @SerializedName("corporate")
    @Expose
    private Object corporate;
    @SerializedName("subscription")
    @Expose
    private Object subscription;
    @SerializedName("delivery_address")
    @Expose
    private Object deliveryAddress;
    @SerializedName("delivery_fee_detail")
    @Expose
    private Object deliveryFeeDetail;
    @SerializedName("delivery_info")
    @Expose
    private Object deliveryInfo;
    /**
     * These five lists start as null and stay null when their keys are missing.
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
    @SerializedName("log_transactions")
    @Expose
    private List<Object> logTransactions = null;
    /**
     * The queue number is an Integer, so it is null when absent rather than 0.
     */
    @SerializedName("queue_no")
    @Expose
    private Integer queueNo;
    @SerializedName("show_memo")
    @Expose
    private Boolean showMemo;
    @SerializedName("show_receipt")
    @Expose
    private Boolean showReceipt;
    @SerializedName("reactivate_consult")
    @Expose
    private Integer reactivateConsult;
    @SerializedName("profile_type_id")
    @Expose
    private Integer profileTypeId;
    @SerializedName("twilio_room")
    @Expose
    private String twilioRoom;
    /**
     * Boxed here, while ApproveChecking maps the same is_approved key to a primitive boolean that
     * reads false when absent.
     */
    @SerializedName("is_approved")
    @Expose
    private Boolean isApproved;
    @SerializedName("total_consulation")
    @Expose
    private Integer totalConsulation;
    @SerializedName("is_surcharge_fee")
    @Expose
    private Boolean isSurchargeFee;
    @SerializedName("is_waive_consultation_fee")
    @Expose
    private Boolean isWaiveConsultationFee;
    @SerializedName("waive_consultation_fee")
    @Expose
    private Double waiveConsultationFee;
    @SerializedName("waive_medication_fee")
    @Expose
    private Double waiveMedicationFee;
    @SerializedName("waive_consultation_reason")
    @Expose
    private String waiveConsultationReason;
    @SerializedName("is_waive_medical_service")
    @Expose
    private Boolean isWaiveMedicalService;
    @SerializedName("waive_medical_service_fee")
    @Expose
    private Double waiveMedicalServiceFee;
    @SerializedName("waive_medical_service_reason")
    @Expose
    private Object waiveMedicalServiceReason;
    /**
     * The key is spelled total_cost_consulation, as in CalculationCostServer, and
     * total_consulation above follows the same spelling.
     */
    @SerializedName("total_cost_consulation")
    @Expose
    private Double totalCostConsulation;
    @SerializedName("subtotal_cost_medical_service")
    @Expose
    private Double subtotalCostMedicalService;
    @SerializedName("subtotal_cost_package_prescription")
    @Expose
    private Double subtotalCostPackagePrescription;
    @SerializedName("subtotal_cost_package_medical_service")
    @Expose
    private Double subtotalCostPackageMedicalService;

    @SerializedName("total_cost_prescription")
    @Expose
    private Double totalCostPrescription;
    @SerializedName("allow_promo_code")
    @Expose
    private Boolean allowPromoCode;
    @SerializedName("grand_total_payment")
    @Expose
    private Double grandTotalPayment;
    @SerializedName("aia_identifier_checked")
    @Expose
    private Boolean aiaIdentifierChecked;
    /**
     * The key is deeplink_detail, whereas CalculationCostServer maps deeplink_detai, so the two
     * classes do not read the same key.
     */
    @SerializedName("deeplink_detail")
    @Expose
    private Object deeplinkDetail;
    @SerializedName("practice_fee")
    @Expose
    private Double practiceFee;
    /**
     * These three is_waive_* keys are Object rather than Boolean like is_waive_consultation_fee,
     * so a JSON true arrives as a Boolean that must be cast.
     */
    @SerializedName("is_waive_practice_fee")
    @Expose
    private Object isWaivePracticeFee;
    @SerializedName("is_waive_delivery_fee")
    @Expose
    private Object isWaiveDeliveryFee;
    @SerializedName("is_waive_medication_fee")
    @Expose
    private Object isWaiveMedicationFee;
    @SerializedName("aia_corporate")
    @Expose
    private Object aiaCorporate;
    /**
     * Like the other totals, the after-discount value is passed through as sent and may be null.
     */
    @SerializedName("total_cost_consulation_after_discount")
    @Expose
    private Double totalCostConsulationAfterDiscount;
}
