/*
 * Receives checkout data from JSON: order preconditions, the best combination as strings,
 * merchants, shipping methods and a success flag. There are no setters. The getters return the
 * stored lists themselves, so any change a caller makes to a list shows in this object.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckoutData implements Serializable {

    @SerializedName("order_detail_pre_condition")
    @Expose
    private OrderDetailPreCondition orderDetailPreCondition;

    @SerializedName("best_combination")
    @Expose
    private List<String> bestCombination;

    @SerializedName("merchants")
    @Expose
    private List<Merchant> merchants = null;

    @SerializedName("shipping_methods")
    @Expose
    private List<ShippingMethod> shippingMethods = null;


    @SerializedName("is_success")
    @Expose
    private boolean isSuccess;

    public List<Merchant> getMerchants() {
        return merchants;
    }

    public List<ShippingMethod> getShippingMethods() {
        return shippingMethods;
    }

    public OrderDetailPreCondition getOrderDetailPreCondition() {
        return orderDetailPreCondition;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public List<String> getBestCombination() {
        return bestCombination;
    }

    /**
     * False when the precondition block is missing; otherwise the answer comes from that block.
     */
    public boolean isWaiveCounsultFee() {
        return orderDetailPreCondition != null && orderDetailPreCondition.isWaiveCounsultFee();
    }
}
