/*
 * Data holder for one shipping option read from JSON; its fields are exposed only through getters.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There are no setters, so values arrive only through deserialization or Java serialization.
 */
public class ShippingMethod implements Serializable {
    /**
     * id : 1
     * sales_quote_address_id : 1
     * carrier_title : Free delivery
     * method_title : Shipping Method
     * method_description : Description of free delivery
     * price : 0.0000
     * logo  : Link logo of ship
     */

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("sales_quote_address_id")
    @Expose
    private int salesQuoteAddressId;

    @SerializedName("carrier_title")
    @Expose
    private String carrierTitle;

    @SerializedName("method_title")
    @Expose
    private String methodTitle;

    @SerializedName("method_description")
    @Expose
    private String methodDescription;

    /**
     * A missing price key leaves 0.0, the same value a free option carries, so an absent price and
     * a zero price look alike.
     */
    @SerializedName("price")
    @Expose
    private double price;

    @SerializedName("logo")
    @Expose
    private String logo;

    public String getCarrierTitle() {
        return carrierTitle;
    }

    public int getId() {
        return id;
    }

    public String getMethodDescription() {
        return methodDescription;
    }

    public String getMethodTitle() {
        return methodTitle;
    }

    public double getPrice() {
        return price;
    }

    public int getSalesQuoteAddressId() {
        return salesQuoteAddressId;
    }

    public String getLogo() {
        return logo;
    }

}
