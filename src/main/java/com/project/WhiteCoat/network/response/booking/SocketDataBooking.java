/*
 * Socket message whose event_data JSONObject goes straight to ParserHelper.parseBookingInfo, which
 * builds a BookingInfo while the base constructor runs.
 */
package com.project.WhiteCoat.network.response.booking;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.ParserHelper;

import org.json.JSONObject;

public class SocketDataBooking extends SocketData<BookingInfo> {

    public SocketDataBooking(String params) {
        super(params);
    }

    @Override
    public BookingInfo convertEventData(JSONObject object) {
        return ParserHelper.parseBookingInfo(object);
    }
}
