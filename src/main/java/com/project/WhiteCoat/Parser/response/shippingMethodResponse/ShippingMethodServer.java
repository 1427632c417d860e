/*
 * Top-level Gson model of the shipping-method response: it holds the customer addresses, the item
 * groups for each merchant, the labelled order totals, counters, a warning flag and message, and
 * the consultation block, and it adds a tax figure computed from grand_total. The list fields stay
 * null when their keys are absent.
 */
package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShippingMethodServer {

    @Expose
    @SerializedName("customer_address")
    private List<CustomerAddress> customerAddress = null;
    @Expose
    @SerializedName("flag_bundle")
    private double flagBundle;
    @Expose
    @SerializedName("grand_total")
    private double grandTotal;
    @Expose
    @SerializedName("items")
    private List<MerchantItem> items = null;
    @Expose
    @SerializedName("order_totals")
    private List<OrderTotal> orderTotals = null;
    @Expose
    @SerializedName("quote")
    private String quote;
    @Expose
    @SerializedName("total_item")
    private int totalItem;
    @Expose
    @SerializedName("total_merchant")
    private int totalMerchant;
    @Expose
    @SerializedName("total_shipping_selected")
    private int totalShippingSelected;
    @Expose
    @SerializedName("warning_flag")
    private String warningFlag;
    @Expose
    @SerializedName("warning_message")
    private String warningMessage;
    @SerializedName("consultation")
    private Consultation consultation;

    public List<CustomerAddress> getCustomerAddress() {
        return customerAddress;
    }

    public double getFlagBundle() {
        return flagBundle;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public List<MerchantItem> getItems() {
        return items;
    }

    public List<OrderTotal> getOrderTotals() {
        return orderTotals;
    }

    public String getQuote() {
        return quote;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public int getTotalMerchant() {
        return totalMerchant;
    }

    public int getTotalShippingSelected() {
        return totalShippingSelected;
    }

    public String getWarningFlag() {
        return warningFlag;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public Consultation getConsultation() {
        return consultation;
    }

    /**
     * For a grand total of 80000 this returns 8000.0.
     */
    public double getIndoTax(){
        return ((grandTotal * 10) / 100); //PPN 10% reguler input
    }

    /**
     * Reads the field directly, whereas SetPaymentServer goes through its getter; the result is
     * the same, e.g. 80000 + 8000 = 88000.0.
     */
    public double getGrandTotalWithTax(){
        return grandTotal + getIndoTax(); // grand total + PPN
    }
}
