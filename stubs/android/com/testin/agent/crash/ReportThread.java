// Stand-in for the Testin crash SDK (not served by a registry): reports one crash ("11", exception) through its CrashHandler on its own thread.
package com.testin.agent.crash;

import com.testin.agent.data.CrashData;

public class ReportThread extends Thread {

    private final CrashHandler handler;
    private final int sure;
    private final String error;
    private final String description;

    public ReportThread(CrashHandler handler, int sure, String error, String description) {
        this.handler = handler;
        this.sure = sure;
        this.error = error;
        this.description = description;
    }

    @Override
    public void run() {
        if (AgentConfig.context == null) {
            AgentConfig.context = handler.context.getApplicationContext();
        }
        try {
            handler.sendReport(new CrashData("11", sure, error, description));
        } finally {
            // also when sending threw, so that reportCrash stops waiting
            handler.reportDone = true;
        }
    }
}
