/*
 * Declares an empty Presenter contract nested in the booking contract.
 */
package com.project.WhiteCoat.Fragment.booking;

public interface BookingContact {
    interface Presenter {

    }
}
