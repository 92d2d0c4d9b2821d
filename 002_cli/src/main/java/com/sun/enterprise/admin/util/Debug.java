/*
 * Keeps one static switch that gates messages and stack traces to standard error; setEnabled
 * changes it for every caller in the JVM.
 */
package com.sun.enterprise.admin.util;

/**
 * Debug output of the administration tools, on standard error while enabled.
 */
public class Debug {

    private static boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void println(String message) {
        if (enabled) {
            System.err.println(message);
        }
    }

    public static void println(Object object) {
        // Objects go through String.valueOf, so a null prints as "null".
        println(String.valueOf(object));
    }

    public static void printStackTrace(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }
}
