// Stand-in for the Testin crash SDK (not served by a registry): one report as sent: its type ("submit"/"exception") and data.
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {

    private String type;
    private JSONObject data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** {"type": ..., "data": {...}}; unset parts are left out. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("type", type);
            json.putOpt("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static ReportPayload fromJson(JSONObject json) {
        ReportPayload payload = new ReportPayload();
        payload.type = json.optString("type", null);
        payload.data = json.optJSONObject("data");
        return payload;
    }
}
