// Stand-in for the Testin crash SDK (not served by a registry): the SDK's settings and the app context it reports from.
package com.testin.agent.crash;

import android.content.Context;

public class AgentConfig {

    public static final AgentConfig config = new AgentConfig();
    /** Set by the first ReportThread from its CrashHandler's context. */
    public static Context context;

    private boolean reportOnlyWifi;

    /** Whether reports wait for Wi-Fi (off). */
    public boolean isReportOnlyWifi() {
        return reportOnlyWifi;
    }
}
