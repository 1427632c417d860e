/*
 * Holds one order record that Gson reads from a JSON response. Each private field is bound to a
 * snake_case key through @SerializedName, and each is read back only through a matching getter,
 * with no setters or other logic. Many amounts come as a plain value and a base_ prefixed value,
 * and both are copied as delivered, never computed or reconciled here. A key absent from the JSON
 * leaves 0, 0.0 or null in place, and only getPaymentNotes swaps null for an empty string.
 */
package com.project.WhiteCoat.Parser.response.setPaymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so a parsed order can be written with Java serialization. Object-typed
 * fields then carry whatever Gson put in them, which for JSON input is a String, Double, Boolean,
 * LinkedTreeMap, ArrayList or null.
 */
public class SalesOrder implements Serializable {

    @SerializedName("adjustment_negative")
    @Expose
    private double adjustmentNegative;
    /**
     * A missing key or a JSON null leaves a primitive field like this at 0.0, because Gson skips
     * assigning null to a primitive. So a zero here may also mean the value was never sent.
     */
    @SerializedName("adjustment_positive")
    @Expose
    private double adjustmentPositive;
    /**
     * Gson's String reading also accepts a bare JSON number or boolean and stores its text form.
     * So a value sent as 7 is held as "7" rather than failing the parse.
     */
    @SerializedName("applied_rule_ids")
    @Expose
    private String appliedRuleIds;
    /**
     * A String, unlike the double money fields around it, so a caller needing arithmetic must
     * parse it and handle null when the key is absent.
     */
    @SerializedName("bank_charge_fee")
    @Expose
    private String bankChargeFee;
    /**
     * Stored independently of adjustmentNegative. Nothing in this class keeps the base_ and
     * unprefixed values consistent, so each must be read from its own getter.
     */
    @SerializedName("base_adjustment_negative")
    @Expose
    private double baseAdjustmentNegative;
    @SerializedName("base_adjustment_positive")
    @Expose
    private double baseAdjustmentPositive;
    /**
     * Kept as raw text with no check against any list of codes, and null if the key is absent.
     */
    @SerializedName("base_currency_code")
    @Expose
    private String baseCurrencyCode;
    @SerializedName("base_discount_amount")
    @Expose
    private double baseDiscountAmount;
    @SerializedName("base_discount_canceled")
    @Expose
    private double baseDiscountCanceled;
    @SerializedName("base_discount_invoiced")
    @Expose
    private double baseDiscountInvoiced;
    @SerializedName("base_discount_refunded")
    @Expose
    private double baseDiscountRefunded;
    /**
     * Taken as sent, not summed from the subtotal, shipping, tax and discount fields, so it can
     * differ from any total a caller computes from them.
     */
    @SerializedName("base_grand_total")
    @Expose
    private double baseGrandTotal;
    /**
     * Has no unprefixed counterpart in this class, unlike most base_ amounts.
     */
    @SerializedName("base_grand_total_finance")
    @Expose
    private double baseGrandTotalFinance;
    @SerializedName("base_shipping_amount")
    @Expose
    private double baseShippingAmount;
    @SerializedName("base_shipping_canceled")
    @Expose
    private double baseShippingCanceled;
    @SerializedName("base_shipping_discount_amount")
    @Expose
    private double baseShippingDiscountAmount;
    @SerializedName("base_shipping_incl_tax")
    @Expose
    private double baseShippingInclTax;
    @SerializedName("base_shipping_invoiced")
    @Expose
    private double baseShippingInvoiced;
    @SerializedName("base_shipping_refunded")
    @Expose
    private double baseShippingRefunded;
    @SerializedName("base_shipping_tax_amount")
    @Expose
    private double baseShippingTaxAmount;
    @SerializedName("base_shipping_tax_refunded")
    @Expose
    private double baseShippingTaxRefunded;
    @SerializedName("base_subtotal")
    @Expose
    private double baseSubtotal;
    @SerializedName("base_subtotal_canceled")
    @Expose
    private double baseSubtotalCanceled;
    @SerializedName("base_subtotal_incl_tax")
    @Expose
    private double baseSubtotalInclTax;
    @SerializedName("base_subtotal_invoiced")
    @Expose
    private double baseSubtotalInvoiced;
    @SerializedName("base_subtotal_refunded")
    @Expose
    private double baseSubtotalRefunded;
    @SerializedName("base_tax_amount")
    @Expose
    private double baseTaxAmount;
    @SerializedName("base_tax_canceled")
    @Expose
    private double baseTaxCanceled;
    @SerializedName("base_tax_invoiced")
    @Expose
    private double baseTaxInvoiced;
    @SerializedName("base_tax_refunded")
    @Expose
    private double baseTaxRefunded;
    /**
     * Rates are plain doubles, so when base_to_global_rate is missing this reads 0.0 rather than
     * 1.0. For example, 25.0 multiplied by an unset rate gives 0.0, so check the rate before
     * converting with it.
     */
    @SerializedName("base_to_global_rate")
    @Expose
    private double baseToGlobalRate;
    @SerializedName("base_to_order_rate")
    @Expose
    private double baseToOrderRate;
    @SerializedName("base_total_canceled")
    @Expose
    private double baseTotalCanceled;
    @SerializedName("base_total_due")
    @Expose
    private double baseTotalDue;
    @SerializedName("base_total_invoiced")
    @Expose
    private double baseTotalInvoiced;
    @SerializedName("base_total_invoiced_cost")
    @Expose
    private double baseTotalInvoicedCost;
    @SerializedName("base_total_offline_refunded")
    @Expose
    private double baseTotalOfflineRefunded;
    @SerializedName("base_total_paid")
    @Expose
    private double baseTotalPaid;
    /**
     * Declared double, so a fractional quantity such as 1.5 parses here and stays 1.5.
     */
    @SerializedName("base_total_qty_ordered")
    @Expose
    private double baseTotalQtyOrdered;
    @SerializedName("base_total_refunded")
    @Expose
    private double baseTotalRefunded;
    @SerializedName("base_wallet_amount")
    @Expose
    private double baseWalletAmount;
    /**
     * Declared double while shippingAddressId is int. An id sent as 42 is held as 42.0 and must be
     * cast before comparing it with int ids.
     */
    @SerializedName("billing_address_id")
    @Expose
    private double billingAddressId;
    @SerializedName("cancel_notes")
    @Expose
    private String cancelNotes;
    @SerializedName("cancel_reason")
    @Expose
    private String cancelReason;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    @SerializedName("coupon_rule_name")
    @Expose
    private String couponRuleName;
    /**
     * Timestamps stay as the raw JSON string; no parsing or time-zone handling happens in this
     * class.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private int createdBy;
    /**
     * Declared Object, so Gson picks the Java type from the JSON token. A string stays a String,
     * any number becomes a Double, an object becomes a LinkedTreeMap, an array becomes an
     * ArrayList and null stays null. Callers must check the type before casting.
     */
    @SerializedName("customer_dob")
    @Expose
    private Object customerDob;
    @SerializedName("customer_email")
    @Expose
    private String customerEmail;
    @SerializedName("customer_firstname")
    @Expose
    private String customerFirstname;
    /**
     * Uses the same Object handling as customerDob, so a numeric value such as 1 arrives as the
     * Double 1.0, not an Integer.
     */
    @SerializedName("customer_gender")
    @Expose
    private Object customerGender;
    @SerializedName("customer_group_id")
    @Expose
    private int customerGroupId;
    @SerializedName("customer_id")
    @Expose
    private int customerId;
    /**
     * Flag-like values here are int, so they must arrive as a JSON number or numeric string. A
     * JSON true or false makes Gson throw and abort the whole order parse.
     */
    @SerializedName("customer_is_guest")
    @Expose
    private int customerIsGuest;
    @SerializedName("customer_lastname")
    @Expose
    private String customerLastname;
    @SerializedName("customer_middlename")
    @Expose
    private Object customerMiddlename;
    @SerializedName("customer_note")
    @Expose
    private String customerNote;
    @SerializedName("customer_note_notify")
    @Expose
    private int customerNoteNotify;
    @SerializedName("customer_prefix")
    @Expose
    private Object customerPrefix;
    @SerializedName("customer_suffix")
    @Expose
    private Object customerSuffix;
    @SerializedName("customer_taxvat")
    @Expose
    private String customerTaxvat;
    @SerializedName("discount_amount")
    @Expose
    private double discountAmount;
    @SerializedName("discount_canceled")
    @Expose
    private double discountCanceled;
    @SerializedName("discount_description")
    @Expose
    private String discountDescription;
    @SerializedName("discount_invoiced")
    @Expose
    private double discountInvoiced;
    @SerializedName("discount_refunded")
    @Expose
    private double discountRefunded;
    @SerializedName("dosage")
    @Expose
    private String dosage;
    @SerializedName("email_sent")
    @Expose
    private int emailSent;
    @SerializedName("flag_bundle")
    @Expose
    private Object flagBundle;
    @SerializedName("global_currency_code")
    @Expose
    private String globalCurrencyCode;
    @SerializedName("grand_total")
    @Expose
    private double grandTotal;
    /**
     * An int, so a number beyond 2147483647 makes Gson throw rather than wrap around.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Read as int while originalIncrementId is a String. A numeric string such as "000123" becomes
     * 123 here and loses its zeros, and any text with non-digits fails the parse.
     */
    @SerializedName("increment_id")
    @Expose
    private int incrementId;
    @SerializedName("invoice_date")
    @Expose
    private Object invoiceDate;
    @SerializedName("invoice_no")
    @Expose
    private Object invoiceNo;
    /**
     * Follows the same int rule as customerIsGuest. A non-whole value such as 1.5 also fails,
     * because Gson's int reading rejects fractions instead of rounding.
     */
    @SerializedName("is_virtual")
    @Expose
    private int isVirtual;
    @SerializedName("mask_id")
    @Expose
    private String maskId;
    @SerializedName("merchant_id")
    @Expose
    private int merchantId;
    @SerializedName("merchant_name")
    @Expose
    private String merchantName;
    /**
     * Kept as a String, unlike emailSent and customerIsGuest, so any token is stored as text and a
     * JSON boolean true becomes "true". Compare it with equals and guard against null.
     */
    @SerializedName("new_order_push_notif_flag")
    @Expose
    private String newOrderPushNotifFlag;
    @SerializedName("order_currency_code")
    @Expose
    private String orderCurrencyCode;
    @SerializedName("order_type")
    @Expose
    private String orderType;
    @SerializedName("original_increment_id")
    @Expose
    private String originalIncrementId;
    @SerializedName("original_store")
    @Expose
    private String originalStore;
    /**
     * Code and id are read from separate keys and are never cross-checked, so either may be set
     * while the other is absent or unrelated.
     */
    @SerializedName("payment_method_code")
    @Expose
    private String paymentMethodCode;
    @SerializedName("payment_method_id")
    @Expose
    private int paymentMethodId;
    @SerializedName("payment_notes")
    @Expose
    private String paymentNotes;
    /**
     * Object-typed, so a value sent as a JSON number arrives as a Double. A large one such as
     * 123456789 then prints in exponent form as 1.23456789E8 unless converted first.
     */
    @SerializedName("payment_reference")
    @Expose
    private Object paymentReference;
    @SerializedName("precautions")
    @Expose
    private String precautions;
    @SerializedName("prescription_id")
    @Expose
    private Object prescriptionId;
    @SerializedName("prescription_image")
    @Expose
    private String prescriptionImage;
    @SerializedName("prescription_number")
    @Expose
    private Object prescriptionNumber;
    @SerializedName("recipient_id")
    @Expose
    private Object recipientId;
    @SerializedName("remote_ip")
    @Expose
    private String remoteIp;
    @SerializedName("rfq_image")
    @Expose
    private String rfqImage;
    @SerializedName("rfq_number")
    @Expose
    private String rfqNumber;
    @SerializedName("sales_quote_address_id")
    @Expose
    private int salesQuoteAddressId;
    @SerializedName("sales_quote_id")
    @Expose
    private int salesQuoteId;
    @SerializedName("seller_note")
    @Expose
    private String sellerNote;
    @SerializedName("shipping_address_id")
    @Expose
    private int shippingAddressId;
    @SerializedName("shipping_amount")
    @Expose
    private double shippingAmount;
    @SerializedName("shipping_canceled")
    @Expose
    private double shippingCanceled;
    @SerializedName("shipping_description")
    @Expose
    private String shippingDescription;
    @SerializedName("shipping_discount_amount")
    @Expose
    private double shippingDiscountAmount;
    /**
     * Stored as sent, not derived from shippingAmount and shippingTaxAmount, so the three values
     * are not guaranteed to add up.
     */
    @SerializedName("shipping_incl_tax")
    @Expose
    private double shippingInclTax;
    @SerializedName("shipping_invoiced")
    @Expose
    private double shippingInvoiced;
    @SerializedName("shipping_method_id")
    @Expose
    private int shippingMethodId;
    @SerializedName("shipping_refunded")
    @Expose
    private double shippingRefunded;
    @SerializedName("shipping_service_code")
    @Expose
    private String shippingServiceCode;
    @SerializedName("shipping_tax_amount")
    @Expose
    private double shippingTaxAmount;
    @SerializedName("shipping_tax_refunded")
    @Expose
    private double shippingTaxRefunded;
    /**
     * State and status are free text with no allowed-value check, so comparisons must use equals
     * and handle null when the key is missing.
     */
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("store_id")
    @Expose
    private int storeId;
    @SerializedName("store_to_base_rate")
    @Expose
    private double storeToBaseRate;
    @SerializedName("store_to_order_rate")
    @Expose
    private double storeToOrderRate;
    @SerializedName("subtotal")
    @Expose
    private double subtotal;
    @SerializedName("subtotal_canceled")
    @Expose
    private double subtotalCanceled;
    @SerializedName("subtotal_incl_tax")
    @Expose
    private double subtotalInclTax;
    @SerializedName("subtotal_invoiced")
    @Expose
    private double subtotalInvoiced;
    @SerializedName("subtotal_refunded")
    @Expose
    private double subtotalRefunded;
    @SerializedName("tax_amount")
    @Expose
    private double taxAmount;
    @SerializedName("tax_canceled")
    @Expose
    private double taxCanceled;
    @SerializedName("tax_invoiced")
    @Expose
    private double taxInvoiced;
    @SerializedName("tax_refunded")
    @Expose
    private double taxRefunded;
    @SerializedName("total_canceled")
    @Expose
    private double totalCanceled;
    @SerializedName("total_due")
    @Expose
    private double totalDue;
    @SerializedName("total_invoiced")
    @Expose
    private double totalInvoiced;
    /**
     * An int count kept apart from totalQtyOrdered; neither is derived from the other in this
     * class.
     */
    @SerializedName("total_item_count")
    @Expose
    private int totalItemCount;
    @SerializedName("total_offline_refunded")
    @Expose
    private double totalOfflineRefunded;
    @SerializedName("total_paid")
    @Expose
    private double totalPaid;
    /**
     * Declared int, unlike baseTotalQtyOrdered, so the same 1.5 makes Gson throw and abort the
     * whole order parse instead of rounding.
     */
    @SerializedName("total_qty_ordered")
    @Expose
    private int totalQtyOrdered;
    @SerializedName("total_refunded")
    @Expose
    private double totalRefunded;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("updated_by")
    @Expose
    private int updatedBy;
    @SerializedName("wallet_amount")
    @Expose
    private double walletAmount;
    /**
     * Object-typed like the other loosely typed fields, so a numeric value here arrives as a
     * Double and needs conversion before use as an integer key.
     */
    @SerializedName("wallet_trx_id")
    @Expose
    private Object walletTrxId;
    /**
     * No unit is attached or converted in this class.
     */
    @SerializedName("weight")
    @Expose
    private double weight;

    /**
     * Like every getter below except getPaymentNotes, it returns the field as parsed with no
     * default substitution. That means 0 or 0.0 for absent numbers and null for absent String or
     * Object values.
     */
    public double getAdjustmentNegative() {
        return adjustmentNegative;
    }

    public double getAdjustmentPositive() {
        return adjustmentPositive;
    }

    public String getAppliedRuleIds() {
        return appliedRuleIds;
    }

    public String getBankChargeFee() {
        return bankChargeFee;
    }

    public double getBaseAdjustmentNegative() {
        return baseAdjustmentNegative;
    }

    public double getBaseAdjustmentPositive() {
        return baseAdjustmentPositive;
    }

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public double getBaseDiscountAmount() {
        return baseDiscountAmount;
    }

    public double getBaseDiscountCanceled() {
        return baseDiscountCanceled;
    }

    public double getBaseDiscountInvoiced() {
        return baseDiscountInvoiced;
    }

    public double getBaseDiscountRefunded() {
        return baseDiscountRefunded;
    }

    public double getBaseGrandTotal() {
        return baseGrandTotal;
    }

    public double getBaseGrandTotalFinance() {
        return baseGrandTotalFinance;
    }

    public double getBaseShippingAmount() {
        return baseShippingAmount;
    }

    public double getBaseShippingCanceled() {
        return baseShippingCanceled;
    }

    public double getBaseShippingDiscountAmount() {
        return baseShippingDiscountAmount;
    }

    public double getBaseShippingInclTax() {
        return baseShippingInclTax;
    }

    public double getBaseShippingInvoiced() {
        return baseShippingInvoiced;
    }

    public double getBaseShippingRefunded() {
        return baseShippingRefunded;
    }

    public double getBaseShippingTaxAmount() {
        return baseShippingTaxAmount;
    }

    public double getBaseShippingTaxRefunded() {
        return baseShippingTaxRefunded;
    }

    public double getBaseSubtotal() {
        return baseSubtotal;
    }

    public double getBaseSubtotalCanceled() {
        return baseSubtotalCanceled;
    }

    public double getBaseSubtotalInclTax() {
        return baseSubtotalInclTax;
    }

    public double getBaseSubtotalInvoiced() {
        return baseSubtotalInvoiced;
    }

    public double getBaseSubtotalRefunded() {
        return baseSubtotalRefunded;
    }

    public double getBaseTaxAmount() {
        return baseTaxAmount;
    }

    public double getBaseTaxCanceled() {
        return baseTaxCanceled;
    }

    public double getBaseTaxInvoiced() {
        return baseTaxInvoiced;
    }

    public double getBaseTaxRefunded() {
        return baseTaxRefunded;
    }

    public double getBaseToGlobalRate() {
        return baseToGlobalRate;
    }

    public double getBaseToOrderRate() {
        return baseToOrderRate;
    }

    public double getBaseTotalCanceled() {
        return baseTotalCanceled;
    }

    public double getBaseTotalDue() {
        return baseTotalDue;
    }

    public double getBaseTotalInvoiced() {
        return baseTotalInvoiced;
    }

    public double getBaseTotalInvoicedCost() {
        return baseTotalInvoicedCost;
    }

    public double getBaseTotalOfflineRefunded() {
        return baseTotalOfflineRefunded;
    }

    public double getBaseTotalPaid() {
        return baseTotalPaid;
    }

    public double getBaseTotalQtyOrdered() {
        return baseTotalQtyOrdered;
    }

    public double getBaseTotalRefunded() {
        return baseTotalRefunded;
    }

    public double getBaseWalletAmount() {
        return baseWalletAmount;
    }

    /**
     * Returns double even though the value is an id, so a value read as 42 comes back as 42.0 and
     * prints with a decimal point.
     */
    public double getBillingAddressId() {
        return billingAddressId;
    }

    public String getCancelNotes() {
        return cancelNotes;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponRuleName() {
        return couponRuleName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    /**
     * Returns the same instance Gson created, not a copy. If the value is a LinkedTreeMap,
     * changing it changes this order's data too.
     */
    public Object getCustomerDob() {
        return customerDob;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerFirstname() {
        return customerFirstname;
    }

    public Object getCustomerGender() {
        return customerGender;
    }

    public int getCustomerGroupId() {
        return customerGroupId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getCustomerIsGuest() {
        return customerIsGuest;
    }

    public String getCustomerLastname() {
        return customerLastname;
    }

    public Object getCustomerMiddlename() {
        return customerMiddlename;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    public int getCustomerNoteNotify() {
        return customerNoteNotify;
    }

    public Object getCustomerPrefix() {
        return customerPrefix;
    }

    public Object getCustomerSuffix() {
        return customerSuffix;
    }

    public String getCustomerTaxvat() {
        return customerTaxvat;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getDiscountCanceled() {
        return discountCanceled;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public double getDiscountInvoiced() {
        return discountInvoiced;
    }

    public double getDiscountRefunded() {
        return discountRefunded;
    }

    public String getDosage() {
        return dosage;
    }

    public int getEmailSent() {
        return emailSent;
    }

    public Object getFlagBundle() {
        return flagBundle;
    }

    public String getGlobalCurrencyCode() {
        return globalCurrencyCode;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public int getId() {
        return id;
    }

    public int getIncrementId() {
        return incrementId;
    }

    public Object getInvoiceDate() {
        return invoiceDate;
    }

    public Object getInvoiceNo() {
        return invoiceNo;
    }

    public int getIsVirtual() {
        return isVirtual;
    }

    public String getMaskId() {
        return maskId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getNewOrderPushNotifFlag() {
        return newOrderPushNotifFlag;
    }

    public String getOrderCurrencyCode() {
        return orderCurrencyCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOriginalIncrementId() {
        return originalIncrementId;
    }

    public String getOriginalStore() {
        return originalStore;
    }

    public String getPaymentMethodCode() {
        return paymentMethodCode;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    /**
     * The only getter in this class that maps null to an empty string, so callers can concatenate
     * the result or call length() on it directly. An explicit empty string in the JSON gives the
     * same result as a missing key, so the two cases cannot be told apart through this method.
     */
    public String getPaymentNotes() {
        if (paymentNotes==null){
            return "";
        } else {
            return paymentNotes;
        }
    }

    public Object getPaymentReference() {
        return paymentReference;
    }

    public String getPrecautions() {
        return precautions;
    }

    public Object getPrescriptionId() {
        return prescriptionId;
    }

    public String getPrescriptionImage() {
        return prescriptionImage;
    }

    public Object getPrescriptionNumber() {
        return prescriptionNumber;
    }

    public Object getRecipientId() {
        return recipientId;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public String getRfqImage() {
        return rfqImage;
    }

    public String getRfqNumber() {
        return rfqNumber;
    }

    public int getSalesQuoteAddressId() {
        return salesQuoteAddressId;
    }

    public int getSalesQuoteId() {
        return salesQuoteId;
    }

    public String getSellerNote() {
        return sellerNote;
    }

    public int getShippingAddressId() {
        return shippingAddressId;
    }

    public double getShippingAmount() {
        return shippingAmount;
    }

    public double getShippingCanceled() {
        return shippingCanceled;
    }

    public String getShippingDescription() {
        return shippingDescription;
    }

    public double getShippingDiscountAmount() {
        return shippingDiscountAmount;
    }

    public double getShippingInclTax() {
        return shippingInclTax;
    }

    public double getShippingInvoiced() {
        return shippingInvoiced;
    }

    public int getShippingMethodId() {
        return shippingMethodId;
    }

    public double getShippingRefunded() {
        return shippingRefunded;
    }

    public String getShippingServiceCode() {
        return shippingServiceCode;
    }

    public double getShippingTaxAmount() {
        return shippingTaxAmount;
    }

    public double getShippingTaxRefunded() {
        return shippingTaxRefunded;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public int getStoreId() {
        return storeId;
    }

    public double getStoreToBaseRate() {
        return storeToBaseRate;
    }

    public double getStoreToOrderRate() {
        return storeToOrderRate;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getSubtotalCanceled() {
        return subtotalCanceled;
    }

    public double getSubtotalInclTax() {
        return subtotalInclTax;
    }

    public double getSubtotalInvoiced() {
        return subtotalInvoiced;
    }

    public double getSubtotalRefunded() {
        return subtotalRefunded;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getTaxCanceled() {
        return taxCanceled;
    }

    public double getTaxInvoiced() {
        return taxInvoiced;
    }

    public double getTaxRefunded() {
        return taxRefunded;
    }

    public double getTotalCanceled() {
        return totalCanceled;
    }

    public double getTotalDue() {
        return totalDue;
    }

    public double getTotalInvoiced() {
        return totalInvoiced;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public double getTotalOfflineRefunded() {
        return totalOfflineRefunded;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    /**
     * Returns int, so a caller comparing it with getBaseTotalQtyOrdered works in double after
     * widening; for example, 3 becomes 3.0.
     */
    public int getTotalQtyOrdered() {
        return totalQtyOrdered;
    }

    public double getTotalRefunded() {
        return totalRefunded;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    public Object getWalletTrxId() {
        return walletTrxId;
    }

    /**
     * Returns the stored value untouched, so 0.0 may mean the weight key was absent rather than an
     * actual zero.
     */
    public double getWeight() {
        return weight;
    }
}
