/*
 * Writes messages and stack traces to standard output. The "d" variants ask UIConfig.debugMode on
 * every call, so a change to it takes effect at once.
 */
package com.sun.enterprise.util;

import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;

/**
 * Console output of the tool. The "d" variants print only in debug mode (ui.debugMode).
 */
public class Print {

    public static void println(String msg) {
	System.out.println(msg);
    }

    public static void dprintln(String msg) {
	if ( UIConfig.debugMode() )
	    println(msg);
    }

    public static void printStackTrace(String msg) {
	// The Throwable is created here, so the trace shows this method and its callers.
	printStackTrace(msg, new Throwable(msg));
    }

    public static void printStackTrace(String msg, Throwable t) {
	System.out.println(msg);
	// A null throwable prints only the message.
	if ( t != null )
	    t.printStackTrace(System.out);
    }

    public static void dprintStackTrace(String msg) {
	if ( UIConfig.debugMode() )
	    printStackTrace(msg);
    }

    public static void dprintStackTrace(String msg, Throwable t) {
	if ( UIConfig.debugMode() )
	    printStackTrace(msg, t);
    }
}
