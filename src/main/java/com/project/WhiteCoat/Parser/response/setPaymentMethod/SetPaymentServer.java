/*
 * Gson turns a set-payment-method response into this object: each exposed field takes the JSON key
 * named in its annotation, and the payment_detail and sales_quote objects become PaymentDetail and
 * SalesQuote2. A missing key leaves a reference field null and a primitive at 0, so callers must
 * null-check strings and nested objects. Only the two tax getters compute a value, and only
 * getPaymentNotes replaces null with a default.
 */
package com.project.WhiteCoat.Parser.response.setPaymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetPaymentServer implements Serializable {

    @Expose
    @SerializedName("code")
    private String code;
    /**
     * Stays 0.0 if grand_total is missing or null, and both tax getters then return 0.0 as well.
     */
    @Expose
    @SerializedName("grand_total")
    private double grandTotal;
    @Expose
    @SerializedName("invoice_no")
    private String invoiceNo;
    @Expose
    @SerializedName("mask_id")
    private int maskId;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("order_status")
    private String orderStatus;
    @Expose
    @SerializedName("payment_detail")
    private PaymentDetail paymentDetail;
    @Expose
    @SerializedName("payment_instruction")
    private String paymentInstruction;
    @Expose
    @SerializedName("payment_method_code")
    private String paymentMethodCode;
    @Expose
    @SerializedName("payment_notes")
    private String paymentNotes;
    @Expose
    @SerializedName("permata_va_number")
    private String permataVaNumber;
    @Expose
    @SerializedName("sales_quote")
    private SalesQuote2 salesQuote2;
    @Expose
    @SerializedName("start_count_down")
    private String startCountDown;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("status_value")
    private int statusValue;

    public String getCode() {
        return code;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public int getMaskId() {
        return maskId;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentInstruction() {
        return paymentInstruction;
    }

    /**
     * Returns "" instead of null, so callers can append or measure the notes without a null check;
     * the other string getters return null as it is.
     */
    public String getPaymentNotes() {
        return paymentNotes == null ? "" : paymentNotes;
    }

    public String getPermataVaNumber() {
        return permataVaNumber;
    }

    public SalesQuote2 getSalesQuote2() {
        return salesQuote2;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentMethodCode() {
        return paymentMethodCode;
    }

    public String getStartCountDown() {
        return startCountDown;
    }

    public PaymentDetail getPaymentDetail() {
        return paymentDetail;
    }

    /**
     * Example: a grandTotal of 150000 gives 150000 * 10 / 100 = 15000.0; with double arithmetic a
     * fractional total can carry a tiny rounding error.
     */
    public double getIndoTax(){
        return ((grandTotal * 10) / 100); //PPN 10% reguler input
    }

    /**
     * Goes through getGrandTotal rather than the field, so for 150000 it returns 150000 + 15000 =
     * 165000.0.
     */
    public double getGrandTotalWithTax(){
        return getGrandTotal() + getIndoTax(); // grand total + PPN
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public int getStatusValue() {
        return statusValue;
    }
}
