/*
 * Holds one saved card. Either of the two constructors or Gson fills the fields, and getLast4Digit
 * derives the short form shown to the user.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved payment card. Built by hand in ParserHelper (card list, booking payments) and by Gson
 * for the Retrofit card list. Serializable because it is passed in Bundles as "CARD" and held by
 * PaymentInfo and Info.
 */
public class CardInfo implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * The card list sends "masked_card"; the payment block of a booking sends "maskedcard".
     */
    @Expose
    @SerializedName(value = "masked_card", alternate = {"maskedcard"})
    private String maskedCard;
    @Expose
    @SerializedName("created_on")
    private String createdOn;
    @Expose
    @SerializedName("is_default")
    private boolean isDefault;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("expiry_date")
    private String expireDate;

    /**
     * Card of a booking payment; created-on and expiry date stay null and isDefault false.
     */
    public CardInfo(String id, String maskedCard, String type) {
        this.id = id;
        this.maskedCard = maskedCard;
        this.type = type;
    }

    public CardInfo(String id, String maskedCard, String createdOn, boolean isDefault, String type, String expireDate) {
        this.id = id;
        this.maskedCard = maskedCard;
        this.createdOn = createdOn;
        this.isDefault = isDefault;
        this.type = type;
        this.expireDate = expireDate;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * The last four characters of the masked card number, e.g. "1111" for "411111xxxxxx1111".
     * A shorter value is returned whole and a missing one gives "", never null.
     */
    public String getLast4Digit() {
        // Guard for the three-argument constructor or JSON missing both keys.
        if (maskedCard == null) {
            return "";
        }
        // The test is strict, so a value of exactly four characters is returned whole, e.g. "1111"
        // gives "1111", and "" gives "".
        return maskedCard.length() > 4 ? maskedCard.substring(maskedCard.length() - 4) : maskedCard;
    }
}
