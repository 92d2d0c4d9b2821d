/*
 * Event-thread job queued by ProcessRequestsAltThread. It puts the split-pane divider at 30% of
 * the pane, runs processRequests(false, false), then replaces the wait cursor that the thread set.
 */
package com.taldevex.tools;

import java.awt.Cursor;

/** 
 * Runnable to process the query.
 */
class ProcessRequestsAltTask implements Runnable {

    private final ProcessRequestsAltThread thread;

    public void run() {

        try {
            toolsConsole.getSplitPane(thread.console).setDividerLocation(0.3);

            thread.console.processRequests(false,false);

            thread.console.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        catch (Exception e1) {
            // An Exception is printed and the cursor is still reset, so a failure does not leave
            // the wait cursor showing.
            e1.printStackTrace();
            thread.console.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }

    ProcessRequestsAltTask(ProcessRequestsAltThread thread) {
        this.thread = thread;
    }

}
