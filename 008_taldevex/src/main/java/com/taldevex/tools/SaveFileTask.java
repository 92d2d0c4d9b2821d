/*
 * Runs on the Swing event thread and saves under the console's current file name, passing true as
 * saveFile's second argument.
 */
package com.taldevex.tools;

/** 
 * Runnable to save the current file.
 */
class SaveFileTask implements Runnable {

    private final SaveFileThread thread;

    public void run() {
        thread.console.saveFile(
            toolsConsole.getCurrentFileName(thread.console), 
            true);
    }

    SaveFileTask(SaveFileThread thread) {
        this.thread = thread;
    }

}
