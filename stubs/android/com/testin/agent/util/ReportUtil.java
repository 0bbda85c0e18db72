// Stand-in for the Testin crash SDK (not served by a registry): builds the report JSON and keeps unsent crashes in the ReportStore.
package com.testin.agent.util;

import android.content.Context;
import android.os.Build;

import com.testin.agent.data.CrashData;
import com.testin.agent.data.ReportStore;
import com.testin.agent.model.ReportPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtil {

    /** A submitted report: {time, sure, desc, et, model, os}. */
    public static JSONObject buildSubmitJson(CrashData crash) {
        return build(crash);
    }

    /** An exception report: {time, sure, desc, et, model, os}. */
    public static JSONObject buildExceptionJson(CrashData crash) {
        return build(crash);
    }

    /** Keeps the crash to be sent with a later report. */
    public static void saveCrash(Context context, CrashData crash) {
        ReportPayload payload = new ReportPayload();
        payload.setType("10".equals(crash.getType()) ? "submit" : "exception");
        payload.setData(build(crash));
        new ReportStore(context).add(payload);
    }

    private static JSONObject build(CrashData crash) {
        JSONObject json = new JSONObject();
        try {
            json.put("time", crash.getTime());
            json.put("sure", crash.getSure());
            json.putOpt("desc", crash.getDescription());
            json.putOpt("et", crash.getError());
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
