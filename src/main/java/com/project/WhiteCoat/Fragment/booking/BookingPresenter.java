/*
 * Empty implementation of the booking presenter contract, holding no state.
 */
package com.project.WhiteCoat.Fragment.booking;

public class BookingPresenter implements BookingContact.Presenter {
}
