/*
 * Plain mutable holder for a payment's pay and repay URLs, reference number, amount and card. It
 * has no Gson annotations, so any JSON mapping would use the Java field names.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
    private String payUrl;
    private String repayUrl;
    private String refNo;
    private CardInfo cardInfo;
    private double amount;

    public CardInfo getCardInfo() {
        return this.cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * The argument order puts amount before cardInfo, unlike the field order. Nothing is
     * validated, so null URLs or a null card pass straight through.
     */
    public PaymentInfo(String payUrl, String repayUrl, String refNo, double amount, CardInfo cardInfo) {
        this.payUrl = payUrl;
        this.repayUrl = repayUrl;
        this.refNo = refNo;
        this.cardInfo = cardInfo;
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getRepayUrl() {
        return repayUrl;
    }

    public void setRepayUrl(String repayUrl) {
        this.repayUrl = repayUrl;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }
}
