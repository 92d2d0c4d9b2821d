package com.taldevex.check;

import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.sessionManager;

/**
 * Consistency trap: marks a place the code should not need to reach. It notes the caller in
 * the debug log (at the highest debug level) and returns.
 */
public class checkCheck
{
    public static void check()
    {
        if (dbgaProperties.getPropertiesDebugLogLevel() < 5)
        {
            return;
        }
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 1)
        {
            sessionManager.printDebugInfo(5, "check reached at " + trace[1]);
        }
    }
}
