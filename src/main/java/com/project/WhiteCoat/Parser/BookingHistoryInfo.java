/*
 * Represents one booking history entry: the doctor, consultation times, cost, type, and flags for
 * which documents exist. The constructor fills these core values and also writes the static
 * totalPage, which every instance shares. Other fields such as prescriptions, diagnosis,
 * statusValue and showMemo are set afterwards, through setters or public fields. isChildConsult is
 * derived from the type string.
 */
package com.project.WhiteCoat.Parser;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Parser.response.data.DoctorInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Serializing an instance also serializes doctorInfo and each prescription, so their classes must
 * support Java serialization too.
 */
public class BookingHistoryInfo implements Serializable {
    /**
     * Static, so one value is shared by all entries; each constructor call overwrites it, and so
     * does setTotalPage.
     */
    public static int totalPage;


    private String id;

    private DoctorInfo doctorInfo;

    private String historyType;

    private String consultationBeginTime;

    private String consultationEndTime;

    private double totalCost;

    private String createdOn;

    /**
     * Not set by the constructor, so it stays null until assigned directly.
     */
    public List<PrescriptionInfo> prescriptions;

    private boolean hasMedication;

    private String type;

    private boolean hasMedicalLetter;

    private boolean hasMedicalCertificate;

    private boolean hasVacination;

    private boolean hasReceipt;

    private boolean showMemo;

    public boolean hasMedication() {
        return hasMedication;
    }

    public void setHasMedication(boolean hasMedication) {
        this.hasMedication = hasMedication;
    }

    public boolean hasMedicalLetter() {
        return hasMedicalLetter;
    }

    public void setHasMedicalLetter(boolean hasMedicalLetter) {
        this.hasMedicalLetter = hasMedicalLetter;
    }

    public boolean hasMedicalCertificate() {
        return hasMedicalCertificate;
    }

    public void setHasMedicalCertificate(boolean hasMedicalCertificate) {
        this.hasMedicalCertificate = hasMedicalCertificate;
    }

    public boolean hasVacination() {
        return hasVacination;
    }

    public void setHasVacination(boolean hasVacination) {
        this.hasVacination = hasVacination;
    }

    public boolean hasReceipt() {
        return hasReceipt;
    }

    public void setHasReceipt(boolean hasReceipt) {
        this.hasReceipt = hasReceipt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public String getConsultationBeginTime() {
        return consultationBeginTime;
    }

    public void setConsultationBeginTime(String consultationBeginTime) {
        this.consultationBeginTime = consultationBeginTime;
    }

    public String getConsultationEndTime() {
        return consultationEndTime;
    }

    public void setConsultationEndTime(String consultationEndTime) {
        this.consultationEndTime = consultationEndTime;
    }

    /**
     * Takes the shared page count first. type and historyType are separate strings, and type is
     * the one isChildConsult reads.
     */
    public BookingHistoryInfo(int totalPage, String id, DoctorInfo doctorInfo, String type, String historyType, double totalCost, String createdOn, boolean hasMedication, boolean hasMedicalLetter, boolean hasMedicalCertificate, boolean hasVacination, boolean hasReceipt, String consultationBeginTime, String consultationEndTime) {
        this.id = id;
        BookingHistoryInfo.totalPage = totalPage;
        this.doctorInfo = doctorInfo;
        this.historyType = historyType;
        this.consultationBeginTime = consultationBeginTime;
        this.consultationEndTime = consultationEndTime;
        this.totalCost = totalCost;
        this.type = type;
        this.hasMedicalLetter = hasMedicalLetter;
        this.hasMedicalCertificate = hasMedicalCertificate;
        this.hasMedication = hasMedication;
        this.createdOn = createdOn;
        this.hasVacination = hasVacination;
        this.hasReceipt = hasReceipt;
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public static int getTotalPage() {
        return totalPage;
    }

    public static void setTotalPage(int totalPage) {
        BookingHistoryInfo.totalPage = totalPage;
    }

    /**
     * The constructor sets none of the fields declared from here on, so they keep their defaults
     * (null, false or 0) until assigned.
     */
    public String diagnosis;

    public boolean hasMedicalService;

    /**
     * Reachable only through its getter and setter; starts at 0.
     */
    private int statusValue;

    public int bookingDeliveryType;
    public String instructionsToPatient;

    public String rebuyExpirationDate;
    public boolean canRebuy;
    public boolean showReceipt;

    /**
     * The constructor does not set this flag; it stays false until setShowMemo is called.
     */
    public boolean isShowMemo() {
        return showMemo;
    }

    public void setShowMemo(boolean showMemo) {
        this.showMemo = showMemo;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Compares ids only; two null ids count as equal. hashCode is not overridden, so
        // hash-based collections will not treat equal items as the same.
        if (obj instanceof BookingHistoryInfo) {
            return Objects.equals(((BookingHistoryInfo) obj).id, id);
        }
        return super.equals(obj);
    }

    /**
     * True when type is present and differs from "self", ignoring case. For example, "Self" gives
     * false, "child" gives true, and a null type gives false.
     */
    public boolean isChildConsult() {
        return this.type != null && !this.type.toLowerCase().equals("self");
    }
}
