/*
 * Response of the device-statistics request; data and status stay null when the request or parsing
 * fails.
 */
package com.lanvirel.sibuhome_v3.http;

public class SystemInstallerEvent {
    public String data;
    public String status;

    @Override
    public String toString() {
        return "SystemInstallerEvent{" +
                "data='" + data + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
