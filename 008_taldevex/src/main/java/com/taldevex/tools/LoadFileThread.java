/*
 * Background thread that only queues toolsConsole.loadFile on the Swing event thread, passing its
 * console and null. Its run returns once the job is queued, before any loading happens.
 */
package com.taldevex.tools;

import javax.swing.SwingUtilities;

/** 
 * Thread to load a file.
 */
class LoadFileThread extends Thread {

    private final toolsConsole console;

    public void run() {
        SwingUtilities.invokeLater( 
            new Runnable() 
            {
                private final LoadFileThread thread = LoadFileThread.this;

                public void run() 
                {
                    toolsConsole.loadFile(thread.console, null); 
                }
            }
        );

    }

    LoadFileThread(toolsConsole console) {
        this.console = console;
    }

}
