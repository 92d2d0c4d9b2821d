package com.taldevex.tools;

import javax.swing.SwingUtilities;

/** 
 * Thread to save to a new file.
 */
class SaveFileAsThread extends Thread {

    final toolsConsole console;

    /**
     * Runs SaveFileAsTask on the Swing event thread; no cursor change.
     */
    public void run() {

        SwingUtilities.invokeLater(new SaveFileAsTask(this));

    }

    SaveFileAsThread(toolsConsole console) {
        this.console = console;
    }

}
