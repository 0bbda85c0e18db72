/*
 * Response of the exception-log upload, parsed from JSON; both fields stay null when the request
 * or parsing fails.
 */
package com.lanvirel.sibuhome_v3.http;

public class SystemExceptionLogEvent {
    public String msg;
    public String code;

    @Override
    public String toString() {
        return "SystemExceptionLogEvent{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
