// Stand-in for the Testin crash SDK (not served by a registry): an app hook CrashHandler calls after reporting a crash, instead of the default handler.
package com.testin.agent;

public interface TestinUncaughtExceptionHandler {

    void testinUncaughtException();
}
