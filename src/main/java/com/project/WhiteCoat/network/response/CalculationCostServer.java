/*
 * Holds the server's cost breakdown for a booking as parsed by Gson. Each private field is filled
 * from the JSON key named in its @SerializedName, and the getters only return those values, with
 * no setters or local arithmetic. Fee amounts and flags are primitives, so an absent key reads as
 * 0 or false and cannot be told apart from a real zero. Strings, nested objects, lists and
 * profileTypeId read as null instead. Object-typed fields receive Gson's generic structures, so
 * callers must cast them.
 */
package com.project.WhiteCoat.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalculationCostServer {

    /**
     * Key strings must match the payload exactly; a renamed or misspelled key leaves the field at
     * its default without any error.
     */
    @SerializedName("booking_id")
    @Expose
    private String bookingId;
    @SerializedName("booking_code")
    @Expose
    private String bookingCode;
    /**
     * Each is_waive_* flag arrives separately from its amount field, and this class never ties the
     * two together, so a caller deciding what to show must read both.
     */
    @SerializedName("is_waive_consultation_fee")
    @Expose
    private boolean isWaiveConsultationFee;
    @SerializedName("is_waive_delivery_fee")
    @Expose
    private boolean isWaiveDeliveryFee;
    @SerializedName("is_waive_medication_fee")
    @Expose
    private boolean isWaiveMedicationFee;
    @SerializedName("waive_medication_fee")
    @Expose
    private double waiveMedicationFee;
    @SerializedName("is_waive_practice_fee")
    @Expose
    private boolean isWaivePracticeFee;
    @SerializedName("waive_consultation_fee")
    @Expose
    private double waiveConsultationFee;
    /**
     * The key keeps the spelling total_cost_consulation, as the getter names do; changing either
     * side breaks the mapping or the callers.
     */
    @SerializedName("total_cost_consulation")
    @Expose
    private double totalCostConsulation;
    @SerializedName("total_cost_consulation_after_discount")
    @Expose
    private double totalCostConsulationAfterDiscount;
    @SerializedName("is_waive_medical_service")
    @Expose
    private boolean isWaiveMedicalService;
    @SerializedName("waive_medical_service_fee")
    @Expose
    private double waiveMedicalServiceFee;
    @SerializedName("subtotal_cost_medical_service")
    @Expose
    private double subtotalCostMedicalService;
    @SerializedName("subtotal_cost_package_prescription")
    @Expose
    private double subtotalCostPackagePrescription;
    @SerializedName("subtotal_cost_package_medical_service")
    @Expose
    private double subtotalCostPackageMedicalService;
    @SerializedName("total_cost_prescription")
    @Expose
    private double totalCostPrescription;
    @SerializedName("delivery_fee")
    @Expose
    private double deliveryFee;
    @SerializedName("is_surcharge_fee")
    @Expose
    private boolean isSurchargeFee;
    @SerializedName("surcharge_fee")
    @Expose
    private double surchargeFee;
    @SerializedName("practice_fee")
    @Expose
    private double practiceFee;
    /**
     * Totals come straight from the server and nothing here sums the itemized fees, so for example
     * subtotals of 10 and 5 need not yield a grand_total of 15.
     */
    @SerializedName("grand_total")
    @Expose
    private double grandTotal;
    @SerializedName("allow_promo_code")
    @Expose
    private boolean allowPromoCode;
    /**
     * The nested object is parsed into Tax and is null when the key is missing, so check it before
     * reading its members.
     */
    @SerializedName("tax")
    @Expose
    private Tax tax;
    /**
     * This is the MedicalServiceType of this package, not the Parser class of the same simple name
     * that EventData uses.
     */
    @SerializedName("medical_service_type")
    @Expose
    private MedicalServiceType medicalServiceType;


    /**
     * The getter is declared before its field; Java allows this because fields are resolved at
     * class level, not by position.
     */
    public double getGrandTotalPayment() {
        return grandTotalPayment;
    }

    @SerializedName("grand_total_payment")
    @Expose
    private double grandTotalPayment;
    @SerializedName("delivery_type")
    @Expose
    private String deliveryType;
    /**
     * With Object as the declared type, Gson builds maps for JSON objects, lists for arrays,
     * Double for every number, and String or Boolean for the rest.
     */
    @SerializedName("delivery_address")
    @Expose
    private Object deliveryAddress;
    @SerializedName("pharmacy")
    @Expose
    private Object pharmacy;
    @SerializedName("corporate")
    @Expose
    private Object corporate;
    @SerializedName("subscription")
    @Expose
    private Object subscription;
    /**
     * Initialised to null and left null when the key is absent, so callers must check for null as
     * well as for an empty list.
     */
    @SerializedName("prescription")
    @Expose
    private List<Object> prescription = null;
    @SerializedName("medical_service")
    @Expose
    private List<Object> medicalService = null;
    @SerializedName("package_prescription")
    @Expose
    private List<Object> packagePrescription = null;
    @SerializedName("package_medical_service")
    @Expose
    private List<Object> packageMedicalService = null;
    @SerializedName("aia_identifier_checked")
    @Expose
    private boolean aiaIdentifierChecked;
    /**
     * The key is deeplink_detai as written, while EventData uses deeplink_detail, so copying the
     * field between the two classes needs the key checked.
     */
    @SerializedName("deeplink_detai")
    @Expose
    private Object deeplinkDetai;
    /**
     * A boxed Integer, unlike the primitive amounts, so an absent key gives null, and unboxing
     * that into an int would throw.
     */
    @SerializedName("profile_type_id")
    @Expose
    private Integer profileTypeId;
    @SerializedName("aia_corporate")
    @Expose
    private Object aiaCorporate;

    public MedicalServiceType getMedicalServiceType() {
        return medicalServiceType;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public boolean isWaiveConsultationFee() {
        return isWaiveConsultationFee;
    }

    public boolean isWaiveDeliveryFee() {
        return isWaiveDeliveryFee;
    }

    public boolean isWaiveMedicationFee() {
        return isWaiveMedicationFee;
    }

    public double getWaiveMedicationFee() {
        return waiveMedicationFee;
    }

    public boolean isWaivePracticeFee() {
        return isWaivePracticeFee;
    }

    public double getWaiveConsultationFee() {
        return waiveConsultationFee;
    }

    public double getTotalCostConsulation() {
        return totalCostConsulation;
    }

    public double getTotalCostConsulationAfterDiscount() {
        return totalCostConsulationAfterDiscount;
    }

    public boolean isWaiveMedicalService() {
        return isWaiveMedicalService;
    }

    public double getWaiveMedicalServiceFee() {
        return waiveMedicalServiceFee;
    }

    public double getSubtotalCostMedicalService() {
        return subtotalCostMedicalService;
    }

    public double getTotalCostPrescription() {
        return totalCostPrescription;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public boolean isSurchargeFee() {
        return isSurchargeFee;
    }

    public double getSurchargeFee() {
        return surchargeFee;
    }

    public double getPracticeFee() {
        return practiceFee;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public boolean isAllowPromoCode() {
        return allowPromoCode;
    }

    public Tax getTax() {
        return tax;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public Object getDeliveryAddress() {
        return deliveryAddress;
    }

    public Object getPharmacy() {
        return pharmacy;
    }

    public Object getCorporate() {
        return corporate;
    }

    public Object getSubscription() {
        return subscription;
    }

    public List<Object> getPrescription() {
        return prescription;
    }

    public boolean isAiaIdentifierChecked() {
        return aiaIdentifierChecked;
    }

    public Object getDeeplinkDetai() {
        return deeplinkDetai;
    }

    public Integer getProfileTypeId() {
        return profileTypeId;
    }

    public Object getAiaCorporate() {
        return aiaCorporate;
    }

    public List<Object> getMedicalService() {
        return medicalService;
    }

    public List<Object> getPackagePrescription() {
        return packagePrescription;
    }

    public List<Object> getPackageMedicalService() {
        return packageMedicalService;
    }

    public double getSubtotalCostPackagePrescription() {
        return subtotalCostPackagePrescription;
    }

    public double getSubtotalCostPackageMedicalService() {
        return subtotalCostPackageMedicalService;
    }
}
