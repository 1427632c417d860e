package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * Holds a delivery fee with an order number and a payment flag, all set by the constructor and
 * each changeable through its setter.
 */
public class DeliveryFeeInfo implements Serializable {
    private int order;
    private double deliveryFee;
    private boolean isPayment;

    /**
     * No checks are made; a negative fee or order number is stored as given.
     */
    public DeliveryFeeInfo(int order, double deliveryFee, boolean isPayment) {
        this.order = order;
        this.deliveryFee = deliveryFee;
        this.isPayment = isPayment;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public boolean isPayment() {
        return isPayment;
    }

    public void setPayment(boolean payment) {
        isPayment = payment;
    }
}
