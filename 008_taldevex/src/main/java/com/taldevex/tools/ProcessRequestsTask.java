/*
 * Event-thread job queued by ProcessRequestsThread. It sets the split-pane divider to 30%, runs
 * processRequests(true, false), then restores the default cursor.
 */
package com.taldevex.tools;

import java.awt.Cursor;

/** 
 * Runnable to process the query.
 */
class ProcessRequestsTask implements Runnable {

    private final ProcessRequestsThread thread;

    public void run() {

        try {
            toolsConsole.getSplitPane(thread.console).setDividerLocation(0.3);

            thread.console.processRequests(true,false);

            thread.console.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        catch (Exception e1) {
            // The cursor is reset before the trace is printed, so an Exception cannot leave the
            // wait cursor behind.
            thread.console.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            e1.printStackTrace();
        }

    }

    ProcessRequestsTask(ProcessRequestsThread thread) {
        this.thread = thread;
    }

}
