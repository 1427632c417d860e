/*
 * Parses a raw socket message string with org.json, reading room_id, event_name and event_action
 * as strings. It hands the event_data object to convertEventData, which subclasses override to
 * build the typed payload T. The base convertEventData returns null, so a plain SocketData always
 * has null event data.
 */
package com.project.WhiteCoat.network.response.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.ParserHelper;

import org.json.JSONObject;

public class SocketData<T> {

    @SerializedName("room_id")
    @Expose
    private String roomId;
    @SerializedName("event_name")
    @Expose
    private String eventName;
    @SerializedName("event_action")
    @Expose
    private String eventAction;
    @SerializedName("event_data")
    @Expose
    private T eventData;

    public SocketData(String params) {
        try {
            JSONObject obj = new JSONObject(params);
            roomId = ParserHelper.getJsonInfo("room_id", obj);
            eventName = ParserHelper.getJsonInfo("event_name", obj);
            eventAction = ParserHelper.getJsonInfo("event_action", obj);
            // This runs from the constructor, so an override executes before any subclass field
            // initialisers.
            eventData = convertEventData(ParserHelper.getJsonObj("event_data", obj));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public String getRoomId() {
        return roomId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventAction() {
        return eventAction;
    }

    public T getEventData() {
        return eventData;
    }

    public T convertEventData(JSONObject object) {
        return null;
    }


}
