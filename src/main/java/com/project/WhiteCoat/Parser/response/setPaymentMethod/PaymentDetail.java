/*
 * Groups a payment response's sales order, sales quote, shipping address, payment destination and
 * payment method; Gson builds each nested JSON object into its own field type by key.
 */
package com.project.WhiteCoat.Parser.response.setPaymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of this object throws NotSerializableException unless every non-null field's
 * class is also Serializable.
 */
public class PaymentDetail implements Serializable {

    @SerializedName("sales_order")
    @Expose
    private SalesOrder salesOrder;
    @SerializedName("sales_quote")
    @Expose
    private SalesQuote salesQuote;
    @SerializedName("shipping_address")
    @Expose
    private ShippingAddress shippingAddress;

    @SerializedName("payment_destination")
    @Expose
    private PaymentDestination paymentDestination;

    @SerializedName("payment_method")
    @Expose
    private PaymentMethod paymentMethod;

    /**
     * Any section absent from the JSON comes back null from its getter, so callers check before
     * use.
     */
    public PaymentDestination getPaymentDestination() {
        return paymentDestination;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public SalesOrder getSalesOrder() {
        return salesOrder;
    }

    public SalesQuote getSalesQuote() {
        return salesQuote;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }
}
