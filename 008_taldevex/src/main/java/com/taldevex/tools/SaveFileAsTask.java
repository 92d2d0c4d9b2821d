package com.taldevex.tools;

/** 
 * Runnable to save to a new file.
 */
class SaveFileAsTask implements Runnable {

    private final SaveFileAsThread thread;

    public void run() {
        // No file name and false, unlike SaveFileTask, which passes the current name and true.
        thread.console.saveFile(null, false); 
    }

    SaveFileAsTask(SaveFileAsThread thread) {
        this.thread = thread;
    }

}
