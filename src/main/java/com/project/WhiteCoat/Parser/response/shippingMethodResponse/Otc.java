/*
 * One product line inside a merchant's otc list, as Gson maps it: identifiers, display data,
 * price, quantities and row totals. Values are returned exactly as received and no total is
 * recalculated here, so a row total is whatever the server sent, not something derived from price
 * and quantity.
 */
package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Otc implements Serializable {

    @Expose
    @SerializedName("flag_order")
    private int flagOrder;
    @Expose
    @SerializedName("product_discount_amount")
    private double productDiscountAmount;
    @Expose
    @SerializedName("product_image")
    private String productImage;
    @Expose
    @SerializedName("product_merchant_id")
    private int productMerchantId;
    @Expose
    @SerializedName("product_name")
    private String productName;
    @Expose
    @SerializedName("product_price")
    private double productPrice;
    /**
     * Quantities are doubles, so a whole quantity of 3 reads as 3.0; cast or round it before using
     * it as a count or an index.
     */
    @Expose
    @SerializedName("product_qty")
    private double productQty;
    @Expose
    @SerializedName("product_qty_stock")
    private double productQtyStock;
    /**
     * Taken from the server rather than computed from price and quantity; the discounted row total
     * also arrives already computed.
     */
    @Expose
    @SerializedName("product_row_total")
    private double productRowTotal;
    @Expose
    @SerializedName("product_row_total_with_discount")
    private double productRowTotalWithDiscount;
    @Expose
    @SerializedName("product_sku")
    private String productSku;

    public int getFlagOrder() {
        return flagOrder;
    }

    public double getProductDiscountAmount() {
        return productDiscountAmount;
    }

    public String getProductImage() {
        return productImage;
    }

    public int getProductMerchantId() {
        return productMerchantId;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public double getProductQty() {
        return productQty;
    }

    public double getProductQtyStock() {
        return productQtyStock;
    }

    public double getProductRowTotal() {
        return productRowTotal;
    }

    public double getProductRowTotalWithDiscount() {
        return productRowTotalWithDiscount;
    }

    public String getProductSku() {
        return productSku;
    }
}
