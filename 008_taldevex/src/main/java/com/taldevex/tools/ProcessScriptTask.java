/*
 * Event-thread job queued by ProcessScriptThread. It sets the split-pane divider to 30%, runs
 * processScript, then restores the default cursor.
 */
package com.taldevex.tools;

import java.awt.Cursor;

/** 
 * Runnable to process the script.
 */
class ProcessScriptTask implements Runnable {

    private final ProcessScriptThread thread;

    public void run() {

        try {
            toolsConsole.getSplitPane(thread.console).setDividerLocation(0.3);

            thread.console.processScript();

            thread.console.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        catch (Exception e1) {
            // On an Exception the cursor is restored first, so the console never stays in the wait
            // state.
            thread.console.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            e1.printStackTrace();
        }

    }

    ProcessScriptTask(ProcessScriptThread thread) {
        this.thread = thread;
    }

}
