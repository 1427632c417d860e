/*
 * Event carrying an org.json JSONObject, held by reference in a public field.
 */
package com.project.WhiteCoat.eventbus;

import org.json.JSONObject;

public class SaveDraftInfoEvent {
    public JSONObject data;

    public SaveDraftInfoEvent(JSONObject data) {
        this.data = data;
    }
}
