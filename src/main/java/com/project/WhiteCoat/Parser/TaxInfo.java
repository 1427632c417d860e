/*
 * Immutable tax entry. Rate and fee are stored as given, and neither is computed from the other
 * here.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * Tax of a booking ("tax"): amount is the rate in percent, fee the tax charged, type e.g. "GST".
 */
public class TaxInfo implements Serializable {
    /**
     * The type is stored but has no getter.
     */
    private double amount;
    private double fee;
    private String type;

    public TaxInfo(double amount, double fee, String type) {
        this.amount = amount;
        this.fee = fee;
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public double getFee() {
        return fee;
    }
}
