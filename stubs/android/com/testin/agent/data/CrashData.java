// Stand-in for the Testin crash SDK (not served by a registry): one crash to report; type "10" is a submitted report, "11" an exception.
package com.testin.agent.data;

import com.testin.agent.util.SystemUtil;

public class CrashData {

    private final String type;
    private final int sure;
    private final String error;
    private final String description;
    /** The time last stamped by SystemUtil.updateTime. */
    private final long time = SystemUtil.getTime();

    public CrashData(String type, int sure, String error, String description) {
        this.type = type;
        this.sure = sure;
        this.error = error;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public int getSure() {
        return sure;
    }

    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }

    public long getTime() {
        return time;
    }
}
