/*
 * One customer address row from the shipping-method response as Gson builds it, mixing address
 * details with quote totals (subtotal, discounts, shipping, grand total) and audit fields. Fields
 * declared as Object take whatever shape the server sends: under Gson's default handling a string
 * becomes a String, a number a Double, a boolean a Boolean, an object a map and an array a list,
 * and null stays null. The getters return fields as stored, so callers must check the type before
 * casting any Object value. The int and double fields read 0 when their key is missing or null.
 */
package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerAddress implements Serializable {

    @Expose
    @SerializedName("address_profile_name")
    private String addressProfileName;
    /**
     * Declared Object, so a numeric value such as 2500 arrives as the Double 2500.0, not an
     * Integer; casting it straight to Integer throws ClassCastException.
     */
    @Expose
    @SerializedName("cart_discount_amount")
    private Object cartDiscountAmount;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("company")
    private Object company;
    /**
     * The int ids read 0 when the key is missing or null, and a non-integer value such as 1.5
     * makes Gson fail the whole parse with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("country_id")
    private int countryId;
    @Expose
    @SerializedName("coupon_code")
    private Object couponCode;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("created_by")
    private int createdBy;
    @Expose
    @SerializedName("customer_address_id")
    private int customerAddressId;
    @Expose
    @SerializedName("customer_id")
    private int customerId;
    @Expose
    @SerializedName("customer_notes")
    private Object customerNotes;
    /**
     * discount_amount is a double, while the cart, product and shipping discount fields are
     * Object, so only this one always holds a number (0.0 when absent).
     */
    @Expose
    @SerializedName("discount_amount")
    private double discountAmount;
    @Expose
    @SerializedName("discount_description")
    private Object discountDescription;
    @Expose
    @SerializedName("district_id")
    private int districtId;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("fax")
    private Object fax;
    @Expose
    @SerializedName("firstname")
    private String firstname;
    @Expose
    @SerializedName("free_shipping")
    private Object freeShipping;
    /**
     * Coordinates stay strings here, as in ShippingAddress; parse them to numbers before use.
     */
    @Expose
    @SerializedName("gmap_lat")
    private String gmapLat;
    @Expose
    @SerializedName("gmap_lng")
    private String gmapLng;
    /**
     * grand_total, subtotal, shipping_amount and discount_amount are each read on their own;
     * nothing here checks that they add up.
     */
    @Expose
    @SerializedName("grand_total")
    private double grandTotal;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("kecamatan")
    private String kecamatan;
    @Expose
    @SerializedName("kelurahan")
    private String kelurahan;
    @Expose
    @SerializedName("lastname")
    private String lastname;
    @Expose
    @SerializedName("merchant_id")
    private int merchantId;
    @Expose
    @SerializedName("middlename")
    private Object middlename;
    /**
     * The postcode is a String here but an Integer in ShippingAddress, so code comparing the two
     * must convert one side; leading zeros survive only in this one.
     */
    @Expose
    @SerializedName("postcode")
    private String postcode;
    @Expose
    @SerializedName("prefix")
    private Object prefix;
    @Expose
    @SerializedName("product_discount_amount")
    private Object productDiscountAmount;
    @Expose
    @SerializedName("province_id")
    private int provinceId;
    @Expose
    @SerializedName("recipient_id")
    private Object recipientId;
    @Expose
    @SerializedName("regency_id")
    private int regencyId;
    @Expose
    @SerializedName("region")
    private String region;
    @Expose
    @SerializedName("reserved_increment_id")
    private Object reservedIncrementId;
    @Expose
    @SerializedName("sales_quote_id")
    private int salesQuoteId;
    @Expose
    @SerializedName("save_in_address_book")
    private Object saveInAddressBook;
    @Expose
    @SerializedName("shipping_amount")
    private double shippingAmount;
    @Expose
    @SerializedName("shipping_description")
    private Object shippingDescription;
    @Expose
    @SerializedName("shipping_discount_amount")
    private Object shippingDiscountAmount;
    /**
     * shipping_method and shipping_method_id are both Object; an id sent as a number comes back as
     * a Double and one sent as text as a String, so comparisons must allow for either.
     */
    @Expose
    @SerializedName("shipping_method")
    private Object shippingMethod;
    @Expose
    @SerializedName("shipping_method_id")
    private Object shippingMethodId;
    @Expose
    @SerializedName("street")
    private String street;
    /**
     * subtotal is a double while subtotal_with_discount is Object, so only the plain subtotal
     * always holds a number.
     */
    @Expose
    @SerializedName("subtotal")
    private double subtotal;
    @Expose
    @SerializedName("subtotal_with_discount")
    private Object subtotalWithDiscount;
    @Expose
    @SerializedName("suffix")
    private Object suffix;
    @Expose
    @SerializedName("telephone")
    private String telephone;
    /**
     * created_at and updated_at keep the raw text the server sends; no date parsing happens here.
     */
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("updated_by")
    private int updatedBy;
    /**
     * village_id is a String while the province, regency and district ids are int, so matching it
     * against numeric ids needs parsing first.
     */
    @Expose
    @SerializedName("village_id")
    private String villageId;
    @Expose
    @SerializedName("wallet_amount")
    private Object walletAmount;
    @Expose
    @SerializedName("weight")
    private double weight;

    public String getAddressProfileName() {
        return addressProfileName;
    }

    /**
     * Returns the raw Object; check instanceof Number before calling doubleValue on it.
     */
    public Object getCartDiscountAmount() {
        return cartDiscountAmount;
    }

    public String getCity() {
        return city;
    }

    public Object getCompany() {
        return company;
    }

    public Object getCouponCode() {
        return couponCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public int getCustomerAddressId() {
        return customerAddressId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public Object getCustomerNotes() {
        return customerNotes;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public Object getDiscountDescription() {
        return discountDescription;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getEmail() {
        return email;
    }

    public Object getFax() {
        return fax;
    }

    public String getFirstname() {
        return firstname;
    }

    public Object getFreeShipping() {
        return freeShipping;
    }

    public String getGmapLat() {
        return gmapLat;
    }

    public String getGmapLng() {
        return gmapLng;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public int getId() {
        return id;
    }

    public String getKecamatan() {
        return kecamatan;
    }

    public String getKelurahan() {
        return kelurahan;
    }

    public String getLastname() {
        return lastname;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public Object getMiddlename() {
        return middlename;
    }

    public String getPostcode() {
        return postcode;
    }

    public Object getPrefix() {
        return prefix;
    }

    public Object getProductDiscountAmount() {
        return productDiscountAmount;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public Object getRecipientId() {
        return recipientId;
    }

    public int getRegencyId() {
        return regencyId;
    }

    public String getRegion() {
        return region;
    }

    public Object getReservedIncrementId() {
        return reservedIncrementId;
    }

    public int getSalesQuoteId() {
        return salesQuoteId;
    }

    public Object getSaveInAddressBook() {
        return saveInAddressBook;
    }

    public double getShippingAmount() {
        return shippingAmount;
    }

    public Object getShippingDescription() {
        return shippingDescription;
    }

    public Object getShippingDiscountAmount() {
        return shippingDiscountAmount;
    }

    public Object getShippingMethod() {
        return shippingMethod;
    }

    public Object getShippingMethodId() {
        return shippingMethodId;
    }

    public String getStreet() {
        return street;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public Object getSubtotalWithDiscount() {
        return subtotalWithDiscount;
    }

    public Object getSuffix() {
        return suffix;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public String getVillageId() {
        return villageId;
    }

    /**
     * May return null, a Double or another JSON shape; check the type before doing arithmetic with
     * it.
     */
    public Object getWalletAmount() {
        return walletAmount;
    }

    public double getWeight() {
        return weight;
    }
}
