// Stand-in for the Testin crash SDK (not served by a registry): the reports not sent yet, kept in SharedPreferences, oldest first.
package com.testin.agent.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.model.ReportPayload;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportStore {

    private static final String KEY = "pending";
    private final SharedPreferences prefs;

    public ReportStore(Context context) {
        prefs = context.getSharedPreferences("testin_reports", Context.MODE_PRIVATE);
    }

    public synchronized void add(ReportPayload payload) {
        JSONArray pending = pending();
        pending.put(payload.toJson());
        prefs.edit().putString(KEY, pending.toString()).commit();
    }

    /** The oldest unsent report, or null. */
    public synchronized ReportPayload getPendingPayload() {
        JSONArray pending = pending();
        return pending.length() == 0 ? null : ReportPayload.fromJson(pending.optJSONObject(0));
    }

    /** The report at index was sent, so it is dropped; -1 is the one getPendingPayload gives. */
    public synchronized void onReportSuccess(int index) {
        JSONArray pending = pending();
        if (pending.length() > 0) {
            pending.remove(index < 0 ? 0 : index);
            prefs.edit().putString(KEY, pending.toString()).commit();
        }
    }

    /** The report at index was not accepted; it stays pending and goes with a later report. */
    public synchronized void onReportFailure(int index) {
    }

    private JSONArray pending() {
        try {
            return new JSONArray(prefs.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
