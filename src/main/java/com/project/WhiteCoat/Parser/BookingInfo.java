/*
 * Holds one consultation booking, filled either by Gson from server JSON (the annotated fields) or
 * through the long positional constructor, with its costs, waivers, delivery details, patient and
 * doctor data, and four item lists: prescriptions, medical services, package prescriptions and
 * package medical services. Screens read it through getters and derived checks. updateBookingInfo
 * copies pricing, selection and delivery state from a newly loaded instance into this one in
 * place. The selection helpers all read the four item lists: they count selections, check for
 * unbought items, clear selections, and build a JSON array of id, selected and type entries.
 * Several setters take raw JSON strings and parse them with Gson; a parse failure is printed and
 * swallowed, so the field keeps its previous value.
 */
package com.project.WhiteCoat.Parser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.Adapter.item.LogTransactionItem;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Parser.request.UpdateBooking.EmergencyContact;
import com.project.WhiteCoat.Parser.response.ReferralLetterDocument;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.data.LogTransaction;
import com.project.WhiteCoat.Parser.response.data.Partnership;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.Utils.GsonUtils;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cloneable backs clone() below, which makes a shallow copy through Object.clone. Serializable
 * lets instances be written as Java serialized objects, so every non-transient field type must be
 * serializable too.
 */
public class BookingInfo implements Serializable, Cloneable {
    /**
     * Public and copied across by updateBookingInfo, with no getter or setter around it.
     */
    public boolean allowPromoCode;
    @Expose
    @SerializedName("id")
    private String bookingId;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("created_on")
    private String createOn;
    @Expose
    @SerializedName("age")
    private int age;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Numeric status used by getDeliveryStatusDisplay; it is kept apart from the text status and
     * is not updated when status changes.
     */
    private int statusValue;
    private String type;
    private String consultationType;
    /**
     * Consultation cost before discount; totalConsultationCostAfterDiscount holds the discounted
     * figure, and updateBookingInfo refreshes both together.
     */
    private double totalCostConsulation;
    private String consultBeginDate;
    private String consultEndDate;
    /**
     * May be null. isExpressDelivery treats null as not express rather than throwing.
     */
    private String deliveryType;
    private String medicalLetterCode;
    /**
     * The saved delivery address; getAddressInfoTemp falls back to it whenever no temporary
     * address has been set.
     */
    private AddressInfo addressInfo;
    private boolean isAlreadyFeedback;
    private String certificateCode;
    private double totalCostPrescription;
    private String medicalTetter;
    private String medicalCertificationBeginDate;
    private String medicalCertificationEndDate;
    private String diagnosis;
    private String instructionsToPatient;
    private String twilioRoom;
    /**
     * Besides doctor details, it supplies the timezone for the time-out code, and a null value
     * makes isTimeUp report false.
     */
    private DoctorInfo doctorInfo;
    private TimeSlotInfo timeSlotInfo;
    private List<MedicineInfo> allergies;
    private List<PrescriptionInfo> prescriptionInfos;
    private PaymentCorporateInfo paymentCorporateInfo;
    private double deliveryFee;
    private double grandTotalCreditCard;
    private PaymentSubscription paymentSubscription;
    private DeliveryInfo deliveryInfo;
    private String QRcode;
    private String MCAdditonalNote;
    @SerializedName("partner_company")
    private PartnerCompany partnerCompany;
    private double totalConsultationCostAfterDiscount;
    /**
     * Each waiver has a boolean flag and an amount. For medication the two share the overloaded
     * name setWaiveMedicationFee, and the argument type decides which field is written.
     */
    public double waiveMedicalServicesFee;
    private double  waiveMedicationFee;
    /**
     * Three flags declared on one line; each has its own is/set pair further down, and
     * updateBookingInfo copies none of them.
     */
    private boolean isWaiveMedicationFee, isWaivePracticeFee, isWaiveDeliveryFee;
    private boolean isWaiveConsultationFee;
    private double waiveConsultationFee;
    private double surchargeFee;
    private boolean isSurchargeFee;
    @SerializedName("promo_code")
    private PromoCode promoCode;
    private boolean showMemo;
    /**
     * Profile code read by getProfileType, getProfileName and getProfileNameForWaive. 1 and 2 have
     * their own labels in getProfileType, 3 has one only in getProfileName, and any other value
     * falls to each method's default label.
     */
    public int profileTypeId;
    private String patientClinicName;
    private String patientLocation;
    private String memo;
    private String doctorClinicLogo;
    private String doctorClinicAddress;
    private boolean AIAIdentifierChecked;
    private boolean isApproved;
    private boolean isAllowChangeTimeslotAddress;
    /**
     * Tax breakdown copied by updateBookingInfo; the tax-inclusive totals live in
     * grandTotalWithTax and the public sum fields.
     */
    private TaxInfo taxInfo;
    private double grandTotalWithTax;
    private List<DeliveryFeeInfo> deliveryFeeInfos;
    /**
     * Mapped from the emergency_contact key into the request-side EmergencyContact type.
     */
    @Expose
    @SerializedName("emergency_contact")
    private EmergencyContact emergencyResponse;

    public TimeSlotInfo getTimeSlotInfo() {
        return timeSlotInfo;
    }

    public void setTimeSlotInfo(TimeSlotInfo timeSlotInfo) {
        this.timeSlotInfo = timeSlotInfo;
    }

    public TaxInfo getTaxInfo(){
        return taxInfo;
    }

    public void setTaxInfo(TaxInfo taxInfo){
        this.taxInfo = taxInfo;
    }

    /**
     * Builds a booking from already extracted values in fixed positional order, so callers must
     * match the long parameter list exactly. List and object arguments are stored by reference, so
     * later changes to those lists show through this booking. Fields outside the list, such as
     * promoCode, medicalServices and the two package lists, keep their defaults (null, 0 or false)
     * until set elsewhere.
     */
    public BookingInfo(String bookingId, String code, String createOn, int age, String status,
                       int statusValue, String statusName, int typeId, String type, String consultationType, double totalCostConsulation,
                       double totalCostPrescription ,String consultBeginDate,
                       String consultEndDate, String medicalLetterCode, String medicalTetter,
                       String certificateCode, String medicalCertificationBeginDate,
                       String medicalCertificationEndDate, String diagnosis, String symptoms,
                       String drugAllergies, String medicalHistory, String currentMedications,
                       String doctorNotes, String instructionsToPatient,
                       String twilioRoom, ProfileInfo2 childProfileInfo, int queueNo, int queueTime,
                       String deliveryType, AddressInfo addressInfo,
                       DoctorInfo doctorInfo, List<String> packedMedPhotos, List<String> certSignatureMedical,
                       List<MedicineInfo> medicines, List<MedicineInfo> allergies,
                       List<MedicationReaction> reactions,
                       List<PrescriptionInfo> prescriptionInfos, boolean isAlreadyFeedback,
                       PaymentCorporateInfo paymentCorporateInfo, double deliveryFee,
                       double grandTotalCreditCard, List<PaymentInfo> paymentInfoList,
                       TimeSlotInfo timeSlotInfo,PaymentSubscription paymentSubscription,
                       DeliveryInfo deliveryInfo, String QRcode,String MCAdditonalNote,
                       boolean isWaiveConsultationFee, double waiveConsultationFee, String memo,
                       double surchargeFee, boolean isSurchargeFee, double practiceFee, String referrals,
                       boolean isG6PD, boolean isPregnant, Specialist specialist,
                       double grandTotalPayment, TaxInfo taxInfo, boolean isNeedMedicalLetter,
                       boolean isNeedMC, double grandTotalWithTax, List<DeliveryFeeInfo> deliveryFeeInfos){
        this.grandTotalWithTax = grandTotalWithTax;
        this.isNeedMedicalLetter = isNeedMedicalLetter;
        this.deliveryFeeInfos = deliveryFeeInfos;
        this.isNeedMC = isNeedMC;
        this.practiceFee = practiceFee;
        this.taxInfo = taxInfo;
        this.grandTotalPayment = grandTotalPayment;
        this.isWaiveConsultationFee = isWaiveConsultationFee;
        this.waiveConsultationFee = waiveConsultationFee;
        this.surchargeFee = surchargeFee;
        this.isSurchargeFee = isSurchargeFee;
        this.isG6PD = isG6PD;
        this.isPregnant = isPregnant;
        this.specialist = specialist;
        this.bookingId = bookingId;
        this.QRcode = QRcode;
        this.MCAdditonalNote = MCAdditonalNote;
        this.deliveryInfo = deliveryInfo;
        this.MCAdditonalNote = MCAdditonalNote;
        this.paymentSubscription =paymentSubscription;
        this.paymentInfoList = paymentInfoList;
        this.code = code;
        this.deliveryFee = deliveryFee;
        this.grandTotalCreditCard = grandTotalCreditCard;
        this.timeSlotInfo = timeSlotInfo;
        this.statusValue = statusValue;
        this.createOn = createOn;
        this.age = age;
        this.status = status;
        this.type = type;
        this.consultationType = consultationType;
        this.totalCostConsulation = totalCostConsulation;
        this.consultBeginDate = consultBeginDate;
        this.consultEndDate = consultEndDate;
        this.medicalLetterCode = medicalLetterCode;
        this.deliveryType = deliveryType;
        this.addressInfo = addressInfo;
        this.isAlreadyFeedback = isAlreadyFeedback;
        this.certificateCode = certificateCode;
        this.totalCostPrescription = totalCostPrescription;
        this.medicalTetter = medicalTetter;
        this.medicalCertificationBeginDate = medicalCertificationBeginDate;
        this.medicalCertificationEndDate = medicalCertificationEndDate;
        this.diagnosis = diagnosis;
        this.instructionsToPatient = instructionsToPatient;
        this.twilioRoom = twilioRoom;
        this.childProfileInfo = childProfileInfo;
        this.queueNo = queueNo;

        this.doctorInfo = doctorInfo;
        this.allergies = allergies;
        this.prescriptionInfos = prescriptionInfos;
        this.paymentCorporateInfo = paymentCorporateInfo;
    }
    public String getConsultEndDate() {
        return consultEndDate;
    }

    public String getConsultBeginDate() {
        return consultBeginDate;
    }

    public String getMedicalLetterCode() {
        return medicalLetterCode;
    }

    public String getCertificateCode() {
        return certificateCode;
    }
    public List<DeliveryFeeInfo> getDeliveryFeeInfos(){
        return deliveryFeeInfos;
    }

    /**
     * Kept as text from the booking_is_delivery key; bookingIsDelivery() turns it into a boolean
     * by a case-insensitive comparison with "true".
     */
    @SerializedName("booking_is_delivery")
    @Expose
    private String bookingIsDelivery;

    @SerializedName("is_deleted")
    private boolean isDeleted;

    /**
     * The last fallback in getConsultedPatientInfo, used only when neither locked profile is
     * present.
     */
    private ProfileInfo2 childProfileInfo;

    /**
     * The locked child profile takes precedence over lockedPatientInfo and childProfileInfo when
     * resolving who was consulted.
     */
    public ProfileInfo2 lockedChildInfo;
    public ProfileInfo2 lockedPatientInfo;
    /**
     * Nested bookings. updateBookingInfo assigns this list by reference, so the source and target
     * share one list afterwards.
     */
    public List<BookingInfo> bookingChild;

    private int queueNo;


    public List<MedicineInfo> getAllergies() {
        return allergies;
    }

    public void setAllergies(List<MedicineInfo> allergies) {
        this.allergies = allergies;
    }

    /**
     * Public list replaced wholesale by updateBookingInfo rather than merged.
     */
    public List<String> packedMedPhotos;

    public List<PrescriptionInfo> getPrescriptionInfos() {
        return prescriptionInfos;
    }

    public void setPrescriptionInfos(List<PrescriptionInfo> prescriptionInfos) {
        this.prescriptionInfos = prescriptionInfos;
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public int getQueueNo() {
        return queueNo;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    /**
     * Case-insensitive, so "EXPRESS" and "Express" both return true; any other text and null
     * return false.
     */
    public boolean isExpressDelivery() {
        return deliveryType != null && deliveryType.equalsIgnoreCase("express");
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public double getGrandTotalCreditCard() {
        return grandTotalCreditCard;
    }

    public void setGrandTotalCreditCard(double grandTotalCreditCard) {
        this.grandTotalCreditCard = grandTotalCreditCard;
    }

    public PaymentCorporateInfo getPaymentCorporateInfo() {
        return paymentCorporateInfo;
    }

    public void setPaymentCorporateInfo(PaymentCorporateInfo paymentCorporateInfo) {
        this.paymentCorporateInfo = paymentCorporateInfo;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateOn() {
        return createOn;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConsultationType() {
        return consultationType;
    }

    /**
     * Sets the consultation type by its numeric code (1 general practitioner, 2 psychologist, 3
     * paediatrician), kept as text like the parsed consultation_type.
     */
    public void setConsultationType(int consultationType) {
        // The number is stored as its decimal text, for example 2 becomes "2".
        // isShowServiceNoteContent later passes that text to ContentUtils.
        this.consultationType = String.valueOf(consultationType);
    }

    /** MainActivity hands over MasterDataUtils.getPaymentModeStatus here; nothing reads it back. */
    public void setPaymentMode(boolean paymentMode) {
    }

    public double getTotalCostConsulation() {
        return totalCostConsulation;
    }

    public void setTotalCostConsulation(double totalCostConsulation) {
        this.totalCostConsulation = totalCostConsulation;
    }

    public double getTotalCostPrescription() {
        return totalCostPrescription;
    }

    public void setTotalCostPrescription(double totalCostPrescription) {
        this.totalCostPrescription = totalCostPrescription;
    }

    public String getMedicalTetter() {
        return medicalTetter;
    }

    public String getMedicalCertificationBeginDate() {
        return medicalCertificationBeginDate;
    }

    public String getMedicalCertificationEndDate() {
        return medicalCertificationEndDate;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getInstructionsToPatient() {
        return instructionsToPatient;
    }

    public String getTwilioRoom() {
        return twilioRoom;
    }

    public ProfileInfo2 getChildProfileInfo() {
        return childProfileInfo;
    }

    public boolean isSurchargeFee() {
        return isSurchargeFee;
    }

    public PromoCode getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(PromoCode promoCode) {
        this.promoCode = promoCode;
    }

    public boolean isWaiveMedicationFee() {
        return isWaiveMedicationFee;
    }

    public void setWaiveMedicationFee(boolean waiveMedicationFee) {
        isWaiveMedicationFee = waiveMedicationFee;
    }

    public double getWaiveMedicationFee() {
        return waiveMedicationFee;
    }

    public void setWaiveMedicationFee(double waiveMedicationFee) {
        this.waiveMedicationFee = waiveMedicationFee;
    }

    public boolean isWaivePracticeFee() {
        return isWaivePracticeFee;
    }

    public void setWaivePracticeFee(boolean waivePracticeFee) {
        isWaivePracticeFee = waivePracticeFee;
    }

    public boolean isWaiveDeliveryFee() {
        return isWaiveDeliveryFee;
    }

    public void setWaiveDeliveryFee(boolean waiveDeliveryFee) {
        isWaiveDeliveryFee = waiveDeliveryFee;
    }

    public boolean isAlreadyFeedback() {
        return isAlreadyFeedback;
    }

    public PartnerCompany getPartnerCompany() {
        return partnerCompany;
    }

    public void setPartnerCompany(PartnerCompany partnerCompany) {
        this.partnerCompany = partnerCompany;
    }

    public boolean isShowMemo() {
        return showMemo;
    }

    public void setShowMemo(boolean showMemo) {
        this.showMemo = showMemo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPatientClinicName() {
        return patientClinicName;
    }

    public void setPatientClinicName(String patientClinicName) {
        this.patientClinicName = patientClinicName;
    }

    public String getPatientLocation() {
        return patientLocation;
    }

    public void setPatientLocation(String patientLocation) {
        this.patientLocation = patientLocation;
    }

    public String getDoctorClinicLogo() {
        // Null becomes the empty string, so this getter never returns null.
        return doctorClinicLogo == null  ? "" : doctorClinicLogo;
    }

    public void setDoctorClinicLogo(String doctorClinicLogo) {
        this.doctorClinicLogo = doctorClinicLogo;
    }

    public double getTotalConsultationCostAfterDiscount() {
        return totalConsultationCostAfterDiscount;
    }

    public void setTotalConsultationCostAfterDiscount(double totalConsultationCostAfterDiscount) {
        this.totalConsultationCostAfterDiscount = totalConsultationCostAfterDiscount;
    }

    public boolean isAIAIdentifierChecked() {
        return AIAIdentifierChecked;
    }

    public void setAIAIdentifierChecked(boolean AIAIdentifierChecked) {
        this.AIAIdentifierChecked = AIAIdentifierChecked;
    }

    public SetPaymentServer getIndoSetPaymentResponse() {
        return indoSetPaymentResponse;
    }

    /**
     * A null response leaves the previous parsed value in place. The shared GsonUtils parser
     * converts the JSON text into SetPaymentServer, and any exception is printed and swallowed,
     * which also keeps the old value. isShowGoApotikRefer reads the invoice number from the
     * result.
     */
    public void setIndoSetPaymentResponse(JSONObject response) {
        try {
            if (response != null)
                indoSetPaymentResponse = GsonUtils.getInstance().getParser().fromJson(response.toString(), SetPaymentServer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private SetPaymentServer indoSetPaymentResponse;

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    /**
     * Country codes are plain ints. isIndonesianPatient, isSingaporean and
     * shouldShowPharmacyAddress compare this one against fixed values.
     */
    public int getPatientCountryOfResident() {
        return patientCountryOfResident;
    }

    public int getDoctorCountryOfResident() {
        return doctorCountryOfResident;
    }

    public void setPatientCountryOfResident(int patientCountryOfResident) {
        this.patientCountryOfResident = patientCountryOfResident;
    }

    public void setDoctorCountryOfResident(int doctorCountryOfResident) {
        this.doctorCountryOfResident = doctorCountryOfResident;
    }

    private int patientCountryOfResident;

    private int doctorCountryOfResident;

    public Partnership getPartnership() {
        return partnership;
    }

    /**
     * Parses the JSON text with a fresh Gson instance; when parsing throws, the exception is
     * printed and the previous partnership stays.
     */
    public void setPartnership(String partnership) {
        try {
            this.partnership = new Gson().fromJson(partnership, Partnership.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Partnership partnership;

    public String getDoctorClinicAddress() {
        // Like getDoctorClinicLogo, null is turned into the empty string.
        return doctorClinicAddress == null  ? "" : doctorClinicAddress;
    }

    public void setDoctorClinicAddress(String doctorClinicAddress) {
        this.doctorClinicAddress = doctorClinicAddress;
    }

    /**
     * Maps profileTypeId to a display label. 1 and 2 have fixed labels, and every other value,
     * including 0 and 3, reads as "Self".
     */
    public String getProfileType() {
        switch (profileTypeId) {
            case 1:
                return "AIA Corporate Insurance";
            case 2:
                return "Direct Corporate";
            default:
                return "Self";
        }
    }

    /**
     * Object.clone copies field values only, so the clone shares every list and nested object with
     * the original. Changing a prescription's selection through one is visible through the other.
     */
    @Override
    public BookingInfo clone() {
        BookingInfo bookingInfo = null;
        try {
            // The class implements Cloneable, so Object.clone does not throw here and the catch is
            // never entered.
            bookingInfo = (BookingInfo) super.clone();

        } catch (CloneNotSupportedException e) {
        }
        return bookingInfo;
    }

    /**
     * Copies a fixed set of pricing, selection, delivery and patient fields from info into this
     * instance in place. Identity fields such as bookingId, code, status, doctorInfo and
     * timeSlotInfo are left untouched. info must be non-null because it is dereferenced at once,
     * and every list and object is shared by reference afterwards.
     */
    public void updateBookingInfo(BookingInfo info) {
        setPrescriptionInfos(info.getPrescriptionInfos());
        setTotalCostConsulation(info.getTotalCostConsulation());
        setTotalConsultationCostAfterDiscount(info.getTotalConsultationCostAfterDiscount());
        // The argument is a double, so overload resolution picks the amount setters; the waive
        // flags keep their current values.
        setWaiveConsultationFee(info.getWaiveConsultationFee());
        // setWaiveMedicationFee(double) writes waiveMedicationFee, not the boolean
        // isWaiveMedicationFee, because getWaiveMedicationFee returns a double.
        setWaiveMedicationFee(info.getWaiveMedicationFee());
        setTotalCostPrescription(info.getTotalCostPrescription());
        setDeliveryType(info.getDeliveryType());
        setTaxInfo(info.getTaxInfo());
        setAddressInfo(info.getAddressInfo());
        setDeliveryFee(info.getDeliveryFee());
        setGrandTotalCreditCard(info.getGrandTotalCreditCard());
        setGrandTotalPayment(info.getGrandTotalPayment());
        setPaymentSubscription(info.getPaymentSubscription());
        setPaymentCorporateInfo(info.getPaymentCorporateInfo());
        setPromoCode(info.getPromoCode());
        // Only the surcharge amount is copied; isSurchargeFee keeps the value it had.
        setSurchargeFee(info.getSurchargeFee());
        // From here on, fields without setters are assigned directly. Lists such as
        // medicalServices and the two package lists become the same objects that info holds.
        this.AIAIdentifierChecked = info.AIAIdentifierChecked;
        this.noteToDriver = info.noteToDriver;
        this.packedMedPhotos = info.packedMedPhotos;
        this.authorisedPersonName = info.authorisedPersonName;
        this.authorisedPersonIdentification = info.authorisedPersonIdentification;
        this.authorisedPersonPhone = info.authorisedPersonPhone;
        this.authorisedPersonCountryId = info.authorisedPersonCountryId;
        this.pinCode = info.pinCode;
        this.deeplinkInfo = info.deeplinkInfo;
        this.bookingChild = info.bookingChild;
        this.bookingIsDelivery = info.bookingIsDelivery;
        this.sumGrandTotal = info.sumGrandTotal;
        this.sumTaxFee = info.sumTaxFee;
        this.sumGrandTotalIncludedTax = info.sumGrandTotalIncludedTax;
        this.medicalLetterUrl = info.medicalLetterUrl;
        this.aiaCorporate = info.aiaCorporate;
        this.medicalServices = info.medicalServices;
        this.waiveMedicalServicesFee = info.waiveMedicalServicesFee;
        this.subTotalCostMedicalServices = info.subTotalCostMedicalServices;
        this.isWaiveMedicalServices = info.isWaiveMedicalServices;
        this.allowPromoCode = info.allowPromoCode;
        this.profileTypeId = info.profileTypeId;
        this.waitingTime = info.waitingTime;
        this.binDiscount = info.binDiscount;
        this.packagePrescriptions = info.packagePrescriptions;
        this.packageMedicalServices = info.packageMedicalServices;
        this.subTotalCostPackagePrescriptions = info.subTotalCostPackagePrescriptions;
        this.subTotalCostPackageMedicalServices = info.subTotalCostPackageMedicalServices;
        this.medicalServiceType = info.medicalServiceType;
        this.lockedPatientInfo = info.lockedPatientInfo;
        this.lockedChildInfo = info.lockedChildInfo;
    }



    /**
     * The opposite of isTimeUp, so a booking without doctorInfo always counts as inside the
     * reminder window.
     */
    public boolean isInRemindTime(){
        return !isTimeUp();
    }

    ///////////////////////////////////TIME OUT CODE/////////////////////
    public boolean isTimeUp(){
        if (doctorInfo == null)
            return false;

        long timeUp = getTimeExpired();

        return (timeUp <= 0);
    }

    /**
     * Milliseconds from now (Utility.getCurrentDateSG) until consultEndDate plus 15 minutes.
     * Positive means time is left, negative means the window has passed. Unlike isTimeUp it does
     * not guard doctorInfo, so callers must ensure it is set.
     */
    public long getTimeExpired(){
        Date currentDate = Utility.getCurrentDateSG();
        return getConsultEndDateAfter15min().getTime() - currentDate.getTime();
    }

    public Date getConsultEndDateAfter15min(){
        // consultEndDate is read in the doctor's timezone, so the same text gives different
        // instants for doctors in different zones.
        Date convertedConsultEndDate = DateTimeUtils.getDateFromStringTimeZone(consultEndDate,doctorInfo.getTimezone());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(convertedConsultEndDate);
        // Calendar.add rolls across hour and day boundaries, for example 23:50 becomes 00:05 on
        // the next day.
        calendar.add(Calendar.MINUTE,15);
        return calendar.getTime();
    }

    /**
     * Counts every item in the four lists, whatever its selection or status; a null list adds 0.
     * Example: 2 prescriptions, 1 medical service, an empty package list and a null one give 3.
     */
    public int getNumberOfMedsAndPackages() {
        int total = 0;
        if (getPrescriptionInfos() != null)
            total += getPrescriptionInfos().size();
        if (medicalServices != null)
                total += medicalServices.size();
        if (packagePrescriptions != null)
            total += packagePrescriptions.size();
        if (packageMedicalServices != null)
            total += packageMedicalServices.size();
        return total;
    }

    /**
     * True as soon as one prescription with statusValue 0 or 1 is selected. Only if none is found
     * are package prescriptions scanned with the same two conditions. A selected item with any
     * other status is ignored, and medical services are not considered here.
     */
    public boolean isChosenAtLeastOneMedOrPackagePrescription() {
        boolean isChosen = false;
        if ((prescriptionInfos != null && prescriptionInfos.size() > 0)) {
            for (PrescriptionInfo prescriptionInfo : prescriptionInfos) {
                if (prescriptionInfo.getStatusValue() == 0 || prescriptionInfo.getStatusValue() == 1) {
                    if (prescriptionInfo.isSelected()) {
                        return true;
                    }
                }
            }
        }
        // isChosen is still false at this point, because the prescription loop returns directly on
        // a match.
        if (!isChosen) {
            if (packagePrescriptions != null && packagePrescriptions.size() > 0) {
                for (PackagePrescription packagePrescription : packagePrescriptions) {
                    if (packagePrescription.isSelected) { // Chosen
                        if (packagePrescription.statusValue == 0 || packagePrescription.statusValue == 1) {
                            isChosen = true;
                            break;
                        }
                    }
                }
            }
        }
        return isChosen;
    }

    /**
     * Extends the medication check to medical services and then package medical services, applying
     * the same selected plus status 0 or 1 rule and stopping at the first hit.
     */
    public boolean isChosenAtLeastOne() {
        boolean isChosen = isChosenAtLeastOneMedOrPackagePrescription();
        if (!isChosen) {
            if (medicalServices != null && medicalServices.size() > 0) {
                for (MedicalService medicalService : medicalServices) {
                    if (medicalService.isSelected) { // Chosen
                        if (medicalService.statusValue == 0 || medicalService.statusValue == 1) {
                            isChosen = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!isChosen) {
            if (packageMedicalServices != null && packageMedicalServices.size() > 0) {
                for (PackageMedicalService packageMedicalService : packageMedicalServices) {
                    if (packageMedicalService.isSelected) { // Chosen
                        if (packageMedicalService.statusValue == 0 || packageMedicalService.statusValue == 1) {
                            isChosen = true;
                            break;
                        }
                    }
                }
            }
        }
        return isChosen;
    }

    /**
     * Counts only selected entries in prescriptionInfos, without the status filter the other
     * checks use. Example: three prescriptions, two selected, one of them with status 5, gives 2.
     */
    public int prescriptionSelected() {
        int count = 0;
        if (prescriptionInfos != null) {
            for (PrescriptionInfo p : prescriptionInfos) {
                if (p.isSelected())
                    count++;

            }
        }
        return count;
    }

    /**
     * Reports whether any offered item was left unbought. A prescription counts only when it is
     * unselected and its statusValue is 0, while for the other three lists any unselected item
     * counts regardless of status. Null or empty lists contribute nothing, so a booking with no
     * items returns false.
     */
    public boolean hasNoBuyMedOrPackage() {
        boolean hasNoBuyMedOrPackage = false;
        unselectedCheck:
        if (prescriptionInfos != null && prescriptionInfos.size() > 0) {
            for (PrescriptionInfo prescriptionInfo : prescriptionInfos) {
                if (!prescriptionInfo.isSelected()) {
                    if (prescriptionInfo.getStatusValue() == 0) {
                        hasNoBuyMedOrPackage = true;
                        // The labelled break leaves the whole unselectedCheck block, not just the
                        // loop, so the prescription scan stops at the first match.
                        break unselectedCheck;
                    }
                }
            }
        }
        if (!hasNoBuyMedOrPackage) {
            if (medicalServices != null && medicalServices.size() > 0) {
                for (MedicalService medicalService : medicalServices) {
                    if (!medicalService.isSelected) {
                        hasNoBuyMedOrPackage = true;
                        break;
                    }
                }
            }
        }
        if (!hasNoBuyMedOrPackage) {
            if (packagePrescriptions != null && packagePrescriptions.size() > 0) {
                for (PackagePrescription packagePrescription : packagePrescriptions) {
                    if (!packagePrescription.isSelected) {
                        hasNoBuyMedOrPackage = true;
                        break;
                    }
                }
            }
        }
        if (!hasNoBuyMedOrPackage) {
            if (packageMedicalServices != null && packageMedicalServices.size() > 0) {
                for (PackageMedicalService packageMedicalService : packageMedicalServices) {
                    if (!packageMedicalService.isSelected) {
                        hasNoBuyMedOrPackage = true;
                        break;
                    }
                }
            }
        }
        return hasNoBuyMedOrPackage;
    }

    /**
     * Emits one entry for every item whose statusValue is 0 or 1, selected or not, with its
     * current selected flag. Entries go in the order prescriptions, medical services, package
     * prescriptions, package medical services. Both package lists use the PACKAGE type value.
     * Example: one unselected prescription with status 1 and one service with status 2 give a
     * single entry whose selected is false and whose type is the MEDICATION value.
     */
    public JSONArray getSelectedMedsAndPackages() {
        JSONArray jsonArray = new JSONArray();
        try {
            if (getPrescriptionInfos() != null && getPrescriptionInfos().size() > 0) {
                for (PrescriptionInfo prescriptionInfo : getPrescriptionInfos()) {
                    if (prescriptionInfo.getStatusValue() == 0 || prescriptionInfo.getStatusValue() == 1) {
                        JSONObject data = new JSONObject();
                        // When MasterDataUtils reports an Indonesian user, the prescription is
                        // identified by thirdPartyProductId instead of getId().
                        data.put("id", MasterDataUtils.getInstance().isIndonesianUser() ?
                                 prescriptionInfo.thirdPartyProductId :
                                 prescriptionInfo.getId());
                        data.put("selected", prescriptionInfo.isSelected());
                        data.put("type", Constants.DrugType.MEDICATION.getValue());
                        jsonArray.put(data);
                    }
                }
            }

            if (medicalServices != null && medicalServices.size() > 0) {
                for (MedicalService medicalService : medicalServices) {
                    if (medicalService.statusValue == 0 || medicalService.statusValue == 1) {
                        JSONObject data = new JSONObject();
                        data.put("id", medicalService.id);
                        data.put("selected", medicalService.isSelected);
                        data.put("type", Constants.DrugType.SERVICE.getValue());
                        jsonArray.put(data);
                    }
                }
            }

            if (packagePrescriptions != null && packagePrescriptions.size() > 0) {
                for (PackagePrescription packagePrescription : packagePrescriptions) {
                    if (packagePrescription.statusValue == 0 || packagePrescription.statusValue == 1) {
                        JSONObject data = new JSONObject();
                        data.put("id", packagePrescription.id);
                        data.put("selected", packagePrescription.isSelected);
                        data.put("type", Constants.DrugType.PACKAGE.getValue());
                        jsonArray.put(data);
                    }
                }
            }

            if (packageMedicalServices != null && packageMedicalServices.size() > 0) {
                for (PackageMedicalService packageMedicalService : packageMedicalServices) {
                    if (packageMedicalService.statusValue == 0 || packageMedicalService.statusValue == 1) {
                        JSONObject data = new JSONObject();
                        data.put("id", packageMedicalService.id);
                        data.put("selected", packageMedicalService.isSelected);
                        data.put("type", Constants.DrugType.PACKAGE.getValue());
                        jsonArray.put(data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Clears the selected flag on every item in all four lists, whatever its status. Because these
     * lists may be shared with clones or with the booking passed to updateBookingInfo, the change
     * shows there too.
     */
    public void unselectAllMedsAndPackages() {
        if (prescriptionInfos != null && prescriptionInfos.size() > 0) {
            for (PrescriptionInfo prescriptionInfo : prescriptionInfos) {
                prescriptionInfo.setSelected(false);
            }
        }

        if (medicalServices != null && medicalServices.size() > 0) {
            for (MedicalService medicalService : medicalServices) {
                medicalService.isSelected = false;
            }
        }

        if (packagePrescriptions != null && packagePrescriptions.size() > 0) {
            for (PackagePrescription packagePrescription : packagePrescriptions) {
                packagePrescription.isSelected = false;
            }
        }

        if (packageMedicalServices != null && packageMedicalServices.size() > 0) {
            for (PackageMedicalService packageMedicalService : packageMedicalServices) {
                packageMedicalService.isSelected = false;
            }
        }
    }

    // 99 is completed, negative values are errors, anything else is still pending
    public String getDeliveryStatusDisplay(){
        String result;
        switch (statusValue) {
            case 7:
                result = "Pending";
                break;
            case 8:
                result = "Pending";
                break;
            case 9:
                result = "Pending";
                break;

            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
                result = "Error";
                break;
            case 99:
                result = "Completed";
                break;
            default:
                result = "Pending";
                break;
        }
        return result;
    }

    /**
     * Resolves which profile was consulted: lockedChildInfo first, then lockedPatientInfo, then
     * childProfileInfo. It may still return null when all three are unset.
     */
    public ProfileInfo2 getConsultedPatientInfo() {
        if (lockedChildInfo != null)
            return lockedChildInfo;
        if (lockedPatientInfo != null)
            return lockedPatientInfo;
        return getChildProfileInfo();
    }


    public String noteToDriver;
    public String waitingTime;
    public String pinCode;

    public DeeplinkInfo deeplinkInfo;

    /**
     * Public totals with no accessors, copied by updateBookingInfo together with sumTaxFee and
     * sumGrandTotalIncludedTax.
     */
    public double sumGrandTotal;
    public double sumTaxFee;
    public double sumGrandTotalIncludedTax;
    public BinDiscount binDiscount;
    public InsurancePaymentInfo aiaCorporate;
    public MedicalServiceType medicalServiceType;
    public String medicalLetterUrl;
    /**
     * Public flag that updateBookingInfo does not copy.
     */
    public boolean isResetMedication;
    public double subTotalCostPackagePrescriptions;
    public double subTotalCostPackageMedicalServices;

    public boolean isWaiveMedicalServices;

    public double subTotalCostMedicalServices;

    /**
     * Public and possibly null; every method that walks it checks for null first.
     */
    public List<MedicalService> medicalServices;

    public List<PackagePrescription> packagePrescriptions;

    public List<PackageMedicalService> packageMedicalServices;

    /**
     * Returns the temporary address when one is set and otherwise the saved addressInfo, so it is
     * null only when both are null.
     */
    public AddressInfo getAddressInfoTemp() {
        return addressInfoTemp != null ? addressInfoTemp : addressInfo;
    }

    /**
     * Passing null clears the temporary address and makes getAddressInfoTemp fall back to
     * addressInfo again.
     */
    public void setAddressInfoTemp(AddressInfo addressInfo) {
        this.addressInfoTemp = addressInfo;
    }

    private AddressInfo addressInfoTemp;

    private boolean isShowAsterisk;

    public String authorisedPersonName;

    public String authorisedPersonIdentification;

    public String authorisedPersonPhone;

    /**
     * Returns true when ContentUtils flags any medical service or package medical service for the
     * current consultationType. Both lists are scanned from the end, but because any match returns
     * at once, the order does not change the answer. Null lists are skipped.
     */
    public boolean isShowServiceNoteContent() {
        if (medicalServices != null) {
            for (int i = medicalServices.size() - 1; i >= 0; i--) {
                if (ContentUtils.isShowContactNote(medicalServices.get(i), consultationType))
                    return true;
            }
        }

        if (packageMedicalServices != null) {
            for (int i = packageMedicalServices.size() - 1; i >= 0; i--) {
                if (ContentUtils.isShowContactNote(packageMedicalServices.get(i), consultationType))
                    return true;
            }
        }
        return false;
    }

    public int authorisedPersonCountryId;

    /**
     * Returns false at once for patientCountryOfResident 106. Otherwise it returns true if any
     * prescription has isPartner false; failing that, it returns true only when
     * packagePrescriptions is non-empty. Example: two partner prescriptions and no packages give
     * false.
     */
    public boolean shouldShowPharmacyAddress() {
        if (patientCountryOfResident == 106)
            return false;
        boolean result = false;
        if (prescriptionInfos != null && prescriptionInfos.size() > 0) {
            for (int i = prescriptionInfos.size() - 1; i >= 0; i--) {
                if (!prescriptionInfos.get(i).isPartner) {
                    return true;
                }
            }
        }

        if (packagePrescriptions != null && packagePrescriptions.size() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Parses a JSON array string into LogTransaction objects with a fresh Gson; any exception is
     * printed and the previous list kept.
     */
    public void setLogTransactions(String logTransactions){
        try {
            this.logTransactions = new Gson().fromJson(logTransactions, new TypeToken<List<LogTransaction>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null. When nothing was parsed it hands back a new empty list, and additions to
     * that list are not kept on the booking.
     */
    public List<LogTransaction> getLogTransactions(){
        return logTransactions == null? new ArrayList<>() : logTransactions;
    }

    private List<LogTransaction> logTransactions;

    /**
     * Wraps each transaction in a LogTransactionItem, keeping the original order. The result is
     * empty when no log was parsed.
     */
    public List<LogTransactionItem> getLogTransactionItem(){
        List<LogTransactionItem> logTransactionItems = new ArrayList<>();
        List<LogTransaction> transactions = getLogTransactions();
        for(int i=  0; i < transactions.size(); i++){
            LogTransactionItem item = new LogTransactionItem(transactions.get(i));
            logTransactionItems.add(item);
        }
        return logTransactionItems;
    }

    public boolean isAllowChangeTimeslotAddress() {
        return isAllowChangeTimeslotAddress;
    }

    public void setAllowChangeTimeslotAddress(boolean allowChangeTimeslotAddress) {
        isAllowChangeTimeslotAddress = allowChangeTimeslotAddress;
    }

    /**
     * Only prescriptions and package prescriptions count; a booking with just medical services
     * returns false.
     */
    public boolean isHadMed() {
        return Utility.isNotEmpty(prescriptionInfos) || Utility.isNotEmpty(packagePrescriptions);
    }


    /**
     * Requires two things: at least one bought prescription or package prescription, and a parsed
     * indoSetPaymentResponse with a non-empty invoice number. Either one missing gives false.
     */
    public boolean isShowGoApotikRefer() {
        boolean result = false;
        if (Utility.isNotEmpty(prescriptionInfos)) {
            for (int i = prescriptionInfos.size() - 1; i >= 0; i--) {
                if (prescriptionInfos.get(i).isBought()) {
                    result = true;
                    break;
                }
            }
        }

        if (!result && Utility.isNotEmpty(packagePrescriptions)) {
            for (int i = packagePrescriptions.size() - 1; i >= 0; i--) {
                if (packagePrescriptions.get(i).isBought()) {
                    result = true;
                    break;
                }
            }
        }

        if (result && indoSetPaymentResponse != null && Utility.isNotEmpty(indoSetPaymentResponse.getInvoiceNo()))
            return true;

        return false;
    }

    /**
     * The same country value 106 that makes shouldShowPharmacyAddress return false.
     */
    public boolean isIndonesianPatient() {
        return (patientCountryOfResident == 106);
    }

    public boolean isSingaporean() {
        return patientCountryOfResident == 203;
    }

    /**
     * Uses the partner company's contact number when partnerCompany exists and the number is
     * non-empty. In every other case it returns a fixed fallback number, so the result is never
     * empty.
     */
    public String getClinicContactNo() {
        String clinicContactNo = partnerCompany != null ? partnerCompany.clinicContactNo : null;
        if (Utility.isEmpty(clinicContactNo)) {
            clinicContactNo = "+65 6555 0100";
        }
        return clinicContactNo;
    }

    public void setShowAsterisk(boolean showAsterisk) {
        isShowAsterisk = showAsterisk;
    }

    public boolean isShowAsterisk() {
        return isShowAsterisk;
    }

    public boolean isNeedMedicalLetter() {
        return isNeedMedicalLetter;
    }

    public boolean isNeedMC() {
        return isNeedMC;
    }

    public boolean isWaiveConsultationFee() {
        return isWaiveConsultationFee;
    }

    public double getWaiveConsultationFee() {
        return waiveConsultationFee;
    }

    public void setWaiveConsultationFee(double waiveConsultationFee) {
        this.waiveConsultationFee = waiveConsultationFee;
    }

    public double getSurchargeFee() {
        return surchargeFee;
    }

    public void setSurchargeFee(double surchargeFee) {
        this.surchargeFee = surchargeFee;
    }

    public boolean isG6PD() {
        return isG6PD;
    }

    public boolean isPregnant() {
        return isPregnant;
    }

    public void setPregnant(boolean pregnant) {
        isPregnant = pregnant;
    }

    /**
     * These flags have getters, and only isPregnant has a setter. Their values come from the
     * constructor or from a Gson parse by field name.
     */
    private boolean isNeedMedicalLetter;
    private boolean isNeedMC;
    private boolean isG6PD;
    private boolean isPregnant;

    public Specialist getSpecialist() {
        return specialist;
    }

    private Specialist specialist;

    public double getPracticeFee() {
        return practiceFee;
    }

    private double practiceFee;

    public double getGrandTotalWithTax() {
        return grandTotalWithTax;
    }

    /**
     * Has only a plain getter and setter and is not touched by updateBookingInfo.
     */
    private int reactivateConsult;

    public double getGrandTotalPayment() {
        return grandTotalPayment;
    }

    public void setGrandTotalPayment(double grandTotalPayment) {
        this.grandTotalPayment = grandTotalPayment;
    }

    private double grandTotalPayment;

    public String getMCAdditonalNote() {
        return MCAdditonalNote;
    }

    public PaymentSubscription getPaymentSubscription() {
        return paymentSubscription;
    }

    public void setPaymentSubscription(PaymentSubscription paymentSubscription) {
        this.paymentSubscription = paymentSubscription;
    }

    public List<PaymentInfo> getPaymentInfoList() {
        return paymentInfoList;
    }

    private List<PaymentInfo> paymentInfoList;


    /**
     * Lowercases the text and compares it with "true", so "TRUE" and "True" give true, while "1",
     * "yes" and null give false.
     */
    public boolean bookingIsDelivery() {
        if (bookingIsDelivery != null && bookingIsDelivery.toLowerCase().equals(String.valueOf(true))) {
            return true;
        } else {
            return false;
        }
    }

    public void setBookingIsDelivery(String bookingIsDelivery) {
        this.bookingIsDelivery = bookingIsDelivery;
    }

    public String getQRcode() {
        return QRcode;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }


    /**
     * Profile 1 gets the insured label and every other value the corporate one. Unlike
     * getProfileName, 3 has no label of its own here.
     */
    public String getProfileNameForWaive(Context context) {
        if (profileTypeId == 1) {
            return context.getString(R.string.insured_benefit);
        } else {
            return context.getString(R.string.corporate_benefit);
        }
    }

    /**
     * 1 and 3 each have their own string resource, and anything else falls back to the corporate
     * label. The Context is needed only to resolve those resources.
     */
    public String getProfileName(Context context) {
        if (profileTypeId == 1) {
            return context.getString(R.string.aia_corporate_benefit_title);
        } else if (profileTypeId == 3) {
            return context.getString(R.string.aia_health_shield_benefit);
        } else {
            return  context.getString(R.string.corporate_benefit);
        }
    }

    public int getReactivateConsult() {
        return reactivateConsult;
    }

    public void setReactivateConsult(int reactivateConsult) {
        this.reactivateConsult = reactivateConsult;
    }

    public List<ReferralLetterDocument> getReferrals() {
        return referrals;
    }

    /**
     * Gson fills this field from a parsed referrals array, and setReferrals can replace it later
     * from raw JSON text.
     */
    @Expose
    @SerializedName("referrals") private List<ReferralLetterDocument> referrals;

    /**
     * Parses a JSON array string into ReferralLetterDocument objects; any exception is printed and
     * the previous list stays.
     */
    public void setReferrals(String referrals) {
        try {
            this.referrals = new Gson().fromJson(referrals, new TypeToken<List<ReferralLetterDocument>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The queue number otherwise comes only from the constructor, and updateBookingInfo leaves it
     * unchanged.
     */
    public void setQueueNo(int queueNo) {
        this.queueNo = queueNo;
    }



}
