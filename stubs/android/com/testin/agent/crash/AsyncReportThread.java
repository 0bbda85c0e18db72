// Stand-in for the Testin crash SDK (not served by a registry): a ReportThread nobody waits for.
package com.testin.agent.crash;

public class AsyncReportThread extends ReportThread {

    public AsyncReportThread(CrashHandler handler, int sure, String error, String description) {
        super(handler, sure, error, description);
    }
}
