/*
 * Holds one medicine refill order: its fees, totals, delivery choice and address, payment, status
 * and medicine list. Three constructors fill different subsets, from a bare fee-and-eligibility
 * record to a full order, and the setters fill the rest. Every field a constructor skips keeps
 * Java's default of 0, false or null. The only derived value is isExpressDelivery, which reads
 * deliveryType.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;
import java.util.List;

public class RefillMedicineInfo implements Serializable {

    private String id;
    private String code;
    private AddressInfo deliveryAddress;
    private PaymentInfo paymentInfo;
    private String createdOn;
    /**
     * Per the constructor docs this is the subtotal and grandTotal is the total. Both are stored
     * as passed; nothing here computes one from the other or from the fees.
     */
    private double totalCostPrescription;
    private double grandTotal;
    private boolean isAllowToRefill;
    private List<MedicineInfo> medicineInfoList;
    /**
     * Status is stored as text and statusValue as a number, side by side; nothing here keeps the
     * two in step.
     */
    private String status;
    private int statusValue;
    private double medicationFee;
    private double deliveryFee;
    private String deliveryType;
    private TimeSlotInfo timeSlotInfo;

    /**
     * Sets only the medication fee and the refill flag; id, totals, delivery data and the medicine
     * list stay null or 0.
     */
    public RefillMedicineInfo(double medicationFee, boolean isAllowToRefill) {
        this.medicationFee = medicationFee;
        this.isAllowToRefill = isAllowToRefill;
    }

    /**
     * @param oneTimeActivationFee
     * @param deliveryFee
     * @param totalCostPrescription (subtotal)
     * @param grandTotal            (total)
     * @param deliveryType
     * @param deliveryAddress
     * @param medicineInfoList
     */
    public RefillMedicineInfo(double oneTimeActivationFee,
                              double deliveryFee, double totalCostPrescription,
                              double grandTotal, String deliveryType,
                              AddressInfo deliveryAddress, List<MedicineInfo> medicineInfoList) {
        // No id, code, status or payment info is set here, and isAllowToRefill and medicationFee
        // stay false and 0.
        this.oneTimeActivationFee = oneTimeActivationFee;
        this.deliveryFee = deliveryFee;
        this.grandTotal = grandTotal;
        this.totalCostPrescription = totalCostPrescription;
        this.deliveryAddress = deliveryAddress;
        this.medicineInfoList = medicineInfoList;
        this.deliveryType = deliveryType;
    }

    /**
     * @param id
     * @param code
     * @param createdOn
     * @param totalCostPrescription (subtotal)
     * @param grandTotal            (total)
     * @param medicineInfoList
     * @param paymentInfo
     * @param status
     * @param statusValue
     * @param oneTimeActivationFee
     * @param deliveryFee
     * @param deliveryType
     * @param deliveryAddress
     */
    public RefillMedicineInfo(String id, String code, String createdOn, double totalCostPrescription, double grandTotal, List<MedicineInfo> medicineInfoList, PaymentInfo paymentInfo,
                              String status, int statusValue, double oneTimeActivationFee, double deliveryFee, String deliveryType, AddressInfo deliveryAddress) {
        // Fills a stored order's identity, status, payment and costs. medicationFee,
        // isAllowToRefill and timeSlotInfo stay at 0, false and null, so a time slot must come
        // from setTimeSlotInfo.
        this.id = id;
        this.code = code;
        this.createdOn = createdOn;
        this.grandTotal = grandTotal;
        this.totalCostPrescription = totalCostPrescription;
        this.medicineInfoList = medicineInfoList;
        this.paymentInfo = paymentInfo;
        this.status = status;
        this.statusValue = statusValue;
        this.oneTimeActivationFee = oneTimeActivationFee;
        this.deliveryFee = deliveryFee;
        this.deliveryType = deliveryType;
        this.deliveryAddress = deliveryAddress;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public double getTotalCostPrescription() {
        return totalCostPrescription;
    }

    public void setTotalCostPrescription(double totalCostPrescription) {
        this.totalCostPrescription = totalCostPrescription;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    /**
     * Declared below the constructors that assign it. Java fields are in scope across the whole
     * class and this one has no initializer, so its position changes nothing.
     */
    private double oneTimeActivationFee;

    public double getOneTimeActivationFee() {
        return oneTimeActivationFee;
    }

    public void setOneTimeActivationFee(double oneTimeActivationFee) {
        this.oneTimeActivationFee = oneTimeActivationFee;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * Null-safe and case-insensitive: "express" and "EXPRESS" give true, while null, "" or
     * "Express delivery" give false, because the whole string must match.
     */
    public boolean isExpressDelivery() {
        return deliveryType != null && deliveryType.equalsIgnoreCase("express");
    }

    public AddressInfo getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(AddressInfo deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * Returns the list held in the field, so a caller's edits reach this object.
     */
    public List<MedicineInfo> getMedicineInfoList() {
        return medicineInfoList;
    }

    public void setMedicineInfoList(List<MedicineInfo> medicineInfoList) {
        this.medicineInfoList = medicineInfoList;
    }

    public double getMedicationFee() {
        return medicationFee;
    }

    public void setMedicationFee(double medicationFee) {
        this.medicationFee = medicationFee;
    }

    public boolean isAllowToRefill() {
        return isAllowToRefill;
    }

    /**
     * Sets the flag read by isAllowToRefill; among the constructors only the two-argument one sets
     * it.
     */
    public void setAllowToRefill(boolean allowToRefill) {
        isAllowToRefill = allowToRefill;
    }

    public TimeSlotInfo getTimeSlotInfo() {
        return timeSlotInfo;
    }

    public void setTimeSlotInfo(TimeSlotInfo timeSlotInfo) {
        this.timeSlotInfo = timeSlotInfo;
    }
}
