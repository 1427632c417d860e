/*
 * Socket message whose event_data is serialized back to a string and then parsed by the shared
 * Gson parser into ApproveChecking.
 */
package com.project.WhiteCoat.network.response.booking;

import com.project.WhiteCoat.Utils.GsonUtils;
import com.project.WhiteCoat.network.response.approve.ApproveChecking;

import org.json.JSONObject;

public class SocketDataApproval extends SocketData<ApproveChecking> {

    public SocketDataApproval(String params) {
        super(params);
    }


    @Override
    public ApproveChecking convertEventData(JSONObject object) {
        // A null object throws here, and the base constructor catches it.
        return GsonUtils.getInstance().getParser().fromJson(object.toString(), ApproveChecking.class);
    }
}
