/*
 * Holds one receipt's invoice number, date, card digits, total and two fee lists. They are filled
 * through the six-argument constructor or the setters, since the class has no Gson annotations.
 */
package com.project.WhiteCoat.Parser;

import java.util.List;

public class ReceiptInfo {
    private String invoiceNo;
    private String date;
    private String cardLastDigit;
    /**
     * The total is kept as a String and shown as given; nothing here sums the fee lists to check
     * it.
     */
    private String totalCost;
    private List<DetailInfo> consultationFeeList;
    private List<DetailInfo> prescriptionFeeList;

    public ReceiptInfo() {
    }

    /**
     * Takes date before invoiceNo, the reverse of the field order, and both are Strings, so
     * swapping them still compiles.
     */
    public ReceiptInfo(String date, String invoiceNo, List<DetailInfo> consultationFeeList, List<DetailInfo> prescriptionFeeList, String cardLastDigit, String totalCost) {
        this.date = date;
        this.invoiceNo = invoiceNo;
        this.consultationFeeList = consultationFeeList;
        this.prescriptionFeeList = prescriptionFeeList;
        this.cardLastDigit = cardLastDigit;
        this.totalCost = totalCost;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored list, not a copy. It is null after the empty constructor until the setter
     * runs.
     */
    public List<DetailInfo> getConsultationFeeList() {
        return consultationFeeList;
    }

    public void setConsultationFeeList(List<DetailInfo> consultationFeeList) {
        this.consultationFeeList = consultationFeeList;
    }

    public List<DetailInfo> getPrescriptionFeeList() {
        return prescriptionFeeList;
    }

    public void setPrescriptionFeeList(List<DetailInfo> prescriptionFeeList) {
        this.prescriptionFeeList = prescriptionFeeList;
    }

    public String getCardLastDigit() {
        return cardLastDigit;
    }

    public void setCardLastDigit(String cardLastDigit) {
        this.cardLastDigit = cardLastDigit;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
