/*
 * Picks the booking screen: BookingIndoFragment when MasterDataUtils reports an Indonesian user,
 * otherwise BookingSingFragment.
 */
package com.project.WhiteCoat.Fragment.booking;

import com.project.WhiteCoat.Utils.MasterDataUtils;

public class BookingFactory {
    public static BookingFragment getFragment() {
        if(MasterDataUtils.getInstance().isIndonesianUser()) {
            return new BookingIndoFragment();
        } else {
            return new BookingSingFragment();
        }
    }
}
