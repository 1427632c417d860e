/*
 * Builds one DeliveryTrackingFragment page per delivery in a booking whose master booking may have
 * child bookings. getCount counts the master when it is a delivery, or when it has no children,
 * and adds every child that is a delivery. getItem maps a page position back onto the master or a
 * child. Pages are titled by position in words, with "Other Delivery" from the fourth page on.
 */
package com.project.WhiteCoat.Adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.project.WhiteCoat.Fragment.deliveryTracking.DeliveryTrackingFragment;
import com.project.WhiteCoat.Parser.BookingInfo;

public class DeliveryTrackingPagerAdapter extends FragmentPagerAdapter {
    private BookingInfo bookingInfo;
    private String layerId;

    public DeliveryTrackingPagerAdapter(FragmentManager fm, String layerId, BookingInfo bookingInfo) {
        super(fm);
        this.layerId = layerId;
        this.bookingInfo = bookingInfo;
    }

    /**
     * Only swaps the booking; it does not call notifyDataSetChanged, so the caller must.
     */
    public void setData(BookingInfo bookingInfo) {
        this.bookingInfo = bookingInfo;
    }

    @Override
    public Fragment getItem(int position) {
        //select info
        BookingInfo info;
        if (position == 0) { //master booking may be first delivery or not
            if (bookingInfo.bookingChild != null && bookingInfo.bookingChild.size() > 0) {
                 if (bookingInfo.bookingIsDelivery()) {
                     info = bookingInfo;
                 } else {//use the first child booking
                     info = bookingInfo.bookingChild.get(0);
                 }
            } else {
                info = bookingInfo;
            }
        } else {
            // Children are indexed from position - 1 when the master was shown, else from position.
            // This assumes that, when the master is not a delivery, every child is.
            info = bookingInfo.bookingChild.get(bookingInfo.bookingIsDelivery() ? position - 1 : position);
        }

        // The fragment receives the chosen booking's id along with the booking itself.
        return DeliveryTrackingFragment.newInstance(layerId, info.getBookingId(), info);
    }

    @Override
    public int getCount() {
        // A master that is a delivery, with three children of which two are deliveries, gives 1 +
        // 2 = 3 pages. A master that is not a delivery, with two delivery children, gives 0 + 2 =
        // 2 pages. A master with no children always gives 1 page.
        int count = bookingInfo == null ? 0 : 1;

        if (bookingInfo != null && bookingInfo.bookingChild != null && bookingInfo.bookingChild.size() > 0) {
            if (!bookingInfo.bookingIsDelivery()) {
                count = 0;
            }

            for (BookingInfo child : bookingInfo.bookingChild) {
                if (child.bookingIsDelivery()) {
                    count++;
                }
            }
        }

        return count;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = "Other Delivery";
        switch (position) {
            case 0:
                title = "First Delivery";
                break;
            case 1:
                title = "Second Delivery";
                break;
            case 2:
                title = "Third Delivery";
                break;
        }
        return title;
    }

}
