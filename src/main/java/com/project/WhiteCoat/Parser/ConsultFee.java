/*
 * Holds a consult fee and a surcharge and adds them together on request.
 */
package com.project.WhiteCoat.Parser;

public class ConsultFee {
    private double surcharge;
    private double consultFee;

    public ConsultFee(double surcharge, double consultFee) {
        this.surcharge = surcharge;
        this.consultFee = consultFee;
    }

    /**
     * Computed on each call, so setter changes show at once: a surcharge of 5.0 and a fee of 20.0
     * give 25.0.
     */
    public double getTotalFee() {
        return surcharge + consultFee;
    }

    public double getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(double surcharge) {
        this.surcharge = surcharge;
    }

    public double getConsultFee() {
        return consultFee;
    }

    public void setConsultFee(double consultFee) {
        this.consultFee = consultFee;
    }
}
