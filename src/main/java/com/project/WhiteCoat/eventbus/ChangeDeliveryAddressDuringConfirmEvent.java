/*
 * Wraps one PromoCode in a public field, stored as passed with no null check.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.PromoCode;

public class ChangeDeliveryAddressDuringConfirmEvent {
    public PromoCode promoCode;

    public ChangeDeliveryAddressDuringConfirmEvent(PromoCode promoCode) {
        this.promoCode = promoCode;
    }
}
