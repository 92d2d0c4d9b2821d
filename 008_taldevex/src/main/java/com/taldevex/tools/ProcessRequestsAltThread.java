/*
 * Shows the wait cursor, then hands ProcessRequestsAltTask to the Swing event thread, which does
 * the work and restores the cursor. Run returns immediately.
 */
package com.taldevex.tools;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

/** 
 * Thread to process the query.
 */
class ProcessRequestsAltThread extends Thread {

    final toolsConsole console;

    public void run() {
        
        console.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        SwingUtilities.invokeLater(new ProcessRequestsAltTask(this));

    }

    ProcessRequestsAltThread(toolsConsole console) {
        this.console = console;
    }

}
