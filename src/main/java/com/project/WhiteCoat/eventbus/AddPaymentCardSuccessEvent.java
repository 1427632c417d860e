package com.project.WhiteCoat.eventbus;

/**
 * used to perform actions after a payment card was successfully added.
 */
public class AddPaymentCardSuccessEvent {

    /**
     * Carries no data; only the event type itself tells subscribers a card was added.
     */
    public AddPaymentCardSuccessEvent() {
    }
}
