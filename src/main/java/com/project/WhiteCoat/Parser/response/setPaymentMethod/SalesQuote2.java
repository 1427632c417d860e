/*
 * Holds a status number and a quote id read by Gson. The int status is 0 when absent, while the
 * Object quoteId keeps Gson's chosen type, such as Double for numbers.
 */
package com.project.WhiteCoat.Parser.response.setPaymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalesQuote2 implements Serializable {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("quote_id")
    @Expose
    private Object quoteId;

    public Object getQuoteId() {
        return quoteId;
    }

    public int getStatus() {
        return status;
    }
}
