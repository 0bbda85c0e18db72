/*
 * Handles uncaught exceptions by reporting them as crash data over HTTP, saving them locally
 * through ReportUtil when the network is down, Wi-Fi is required but absent, or the send fails. A
 * single instance, created lazily by getInstance, remembers the previous default handler and
 * passes each crash on to it, or to the static externalHandler when one is set. reportCrash starts
 * a ReportThread and polls the volatile reportDone flag, which sendReport sets once it has sent or
 * saved, so the crash is not handed on before that attempt ends. reportException posts
 * SDK-internal errors separately and swallows its own failures.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.data.CrashData;
import com.testin.agent.data.ReportStore;
import com.testin.agent.model.ReportPayload;
import com.testin.agent.util.AppUtil;
import com.testin.agent.util.NetworkUtil;
import com.testin.agent.util.ReportUtil;
import com.testin.agent.util.SystemUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    Context context;
    /**
     * Set by sendReport after a send attempt or a local save; once true, later uncaught exceptions
     * kill the process instead of reporting again.
     */
    volatile boolean reportDone = false;
    boolean disabled = false;
    public static TestinUncaughtExceptionHandler externalHandler;

    private CrashHandler(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashHandler getInstance(Context context) {
        // Not synchronized; the context from the first call is kept and later arguments are
        // ignored.
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    void sendReport(CrashData crashData) {
        ReportPayload payload = new ReportPayload();
        ReportStore store = new ReportStore(this.context);

        JSONObject line = null;
        ReportPayload oldPayload = store.getPendingPayload();

        // Sends only when a network is up and either Wi-Fi is active or the Wi-Fi-only setting is
        // off; otherwise the crash is saved locally.
        if (NetworkUtil.isNetworkAvailable(context) && (SystemUtil.isWifi() || !AgentConfig.config.isReportOnlyWifi())) {
            // Type 10 builds a submit payload and 11 an exception payload; any other type leaves
            // the new payload without type or data, yet it is still sent, followed by any pending
            // stored payload.
            switch (Integer.valueOf(crashData.getType())) {
                case 10:
                    payload.setType("submit");
                    line = ReportUtil.buildSubmitJson(crashData);
                    payload.setData(line);
                    break;

                case 11:
                    payload.setType("exception");
                    line = ReportUtil.buildExceptionJson(crashData);
                    payload.setData(line);
                    break;
            }

            JSONArray array = new JSONArray();
            array.put(payload.toJson());
            if (oldPayload != null) {
                array.put(oldPayload.toJson());
            }

            try {
                SystemUtil.updateTime(null);
                int timeout = AppUtil.getTimeout(this.context);
                String result = HttpSender.post(NetworkUtil.getUrl("/cpi/crash"),
                        array.toString(), "submore", timeout);

                // An empty response counts as a failure: the crash is saved, the pending payload's
                // state is left unchanged, and finally still sets reportDone.
                if (TextUtils.isEmpty(result)) {
                    ReportUtil.saveCrash(this.context, crashData);
                    return;
                } else {
                    JSONObject json = new JSONObject(result);
                    int en = json.getInt("en");

                    // A server code en of 0 means success and marks the pending stored payload as
                    // sent; any other code saves this crash and marks the pending one as failed.
                    switch (en) {
                        case 0:
                            if (oldPayload != null) {
                                store.onReportSuccess(-1);
                            }
                            break;
                        default:
                            // keep the crash locally so it can be sent later
                            ReportUtil.saveCrash(this.context, crashData);
                            if (oldPayload != null) {
                                store.onReportFailure(-1);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                ReportUtil.saveCrash(this.context, crashData);
                reportException(e);
            } finally {
                this.reportDone = true;
            }
        } else {
            ReportUtil.saveCrash(context, crashData);
            this.reportDone = true;
        }

    }

    public static void reportException(Exception e) {
        try {
            // Skips reporting when Wi-Fi is not active and the Wi-Fi-only setting is on.
            if (!(SystemUtil.isWifi() || !AgentConfig.config
                    .isReportOnlyWifi())) {
                return;
            }

            JSONObject line = new JSONObject();
            line.put("et", SystemUtil.getStackTraceString(e));
            String body = line.toString();

            if (NetworkUtil.isNetworkAvailable(AgentConfig.context)) {
                HttpSender.post(NetworkUtil.getUrl("/cpi/crash"), body, "sdkcatch",
                        30000);
            }
        } catch (Exception exception) {
            // Nothing to do
        }
    }

    public void reportCrash(int sure, String error, String description) {
        if (this.context == null) {
            reportException(new Exception("mContext is null"));
        } else {
            SystemUtil.updateTime(null);

            // This thread then blocks, checking reportDone once per millisecond, and returns only
            // after the flag has been set.
            new ReportThread(this, sure, error, description).start();

            // wait until the report thread has finished
            while (true) {
                if (this.reportDone) {
                    break;
                }
                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                    reportException(e);
                }
            }
        }
    }

    public void reportCrashAsync(int sure, String error, String description) {
        if (this.context == null) {
            return;
        }

        // Async reports are skipped when disabled is true; unlike reportCrash, nothing waits after
        // the thread starts.
        if (this.disabled) {
            return;
        }

        SystemUtil.updateTime(null);
        new AsyncReportThread(this, sure, error, description).start();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Once a report has completed, a further uncaught exception kills the process at once, so
        // reporting runs at most once.
        if (reportDone) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            reportCrash(0, SystemUtil.getStackTraceString(ex), "");
        }

        // A registered external handler takes the place of the saved default handler and is called
        // after a two-second sleep.
        if (externalHandler != null) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                reportException(e);
            }

            externalHandler.testinUncaughtException();
        } else if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }
}
