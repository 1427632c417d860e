/*
 * Plain value holder for one transaction row: the constructor sets the four display strings once
 * and the getters only read them back, with nothing formatted or checked here.
 */
package com.project.WhiteCoat.Parser;

/**
 * One row of the transaction list. Every value is display text, e.g. amount "$30.00" and
 * consultation time "30 mins of consulation".
 */
public class TransactionInfo {
    private String name;
    private String amount;
    private String consultationTime;
    private String date;

    /**
     * Stores the arguments as given, so a null argument stays null.
     */
    public TransactionInfo(String name, String amount, String consultationTime, String date) {
        this.name = name;
        this.amount = amount;
        this.consultationTime = consultationTime;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getConsultationTime() {
        return consultationTime;
    }

    public String getDate() {
        return date;
    }
}
