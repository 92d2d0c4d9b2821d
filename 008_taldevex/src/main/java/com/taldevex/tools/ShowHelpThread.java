/*
 * Puts a wait icon and a loading message in the console status bar, then queues ShowHelpTask on
 * the Swing event thread. The task reads the home directory through the static getHome accessor.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import javax.swing.SwingUtilities;

/** 
 * Showhelp command thread.
 */
class ShowHelpThread extends Thread {

	/**
	 * Base directory under which the help page path is built; fixed at construction.
	 */
	private final String home;
    final toolsConsole console;

    public void run() {
        
	    console.setStatusMessage(
                         toolsImageResource.ICON_WAIT, 
                         i18nManager.getString(toolsConsole.getResourceName(),"MSG_Loading"));

        SwingUtilities.invokeLater(new ShowHelpTask(this));

    }

	ShowHelpThread(toolsConsole console, String home) {
        this.console = console;
		this.home = home;
    }

    static String getHome(ShowHelpThread thread) {
        return thread.home;
    }

}
