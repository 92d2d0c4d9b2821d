/*
 * Queues a SaveFileTask on the Swing event thread and returns. The save happens there, not on this
 * thread.
 */
package com.taldevex.tools;

import javax.swing.SwingUtilities;

/** 
 * Thread to save the current file.
 */
class SaveFileThread extends Thread {

    final toolsConsole console;

    public void run() {

        SwingUtilities.invokeLater(new SaveFileTask(this));

    }

    SaveFileThread(toolsConsole console) {
        this.console = console;
    }

}
