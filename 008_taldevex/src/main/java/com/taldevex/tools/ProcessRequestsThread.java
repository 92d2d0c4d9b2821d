/*
 * Switches the console to the wait cursor and queues ProcessRequestsTask on the Swing event
 * thread. That task performs the processing and resets the cursor.
 */
package com.taldevex.tools;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

/** 
 * Thread to process the query.
 */
class ProcessRequestsThread extends Thread {

    final toolsConsole console;

    public void run() {
        
        console.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        SwingUtilities.invokeLater(new ProcessRequestsTask(this));

    }

    ProcessRequestsThread(toolsConsole console) {
        this.console = console;
    }

}
