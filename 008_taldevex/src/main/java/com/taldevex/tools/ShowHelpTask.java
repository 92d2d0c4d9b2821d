/*
 * Builds a file: URL from ShowHelpThread's home directory plus help/pbconsole.html and shows it in
 * the console's help frame. The frame is created on first use and stored on the console through
 * setHelpFrame, so later requests only make it visible again. Success or failure is reported in
 * the status bar. A failure also opens an error dialog.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.io.File;

import javax.swing.JOptionPane;

/** 
 * Showhelp command runnable
 */
class ShowHelpTask implements Runnable {

    private final ShowHelpThread thread;

    public void run() {

	    try {
			// Example: with home /opt/app on a Unix system, the URL is
			// file:/opt/app/help/pbconsole.html. File.separator is used, so the separators follow
			// the platform.
			String url = "file:" + ShowHelpThread.getHome(thread) + File.separator + "help" + File.separator + "pbconsole.html";
                         
            // A null frame means none has been made yet. The new frame receives the console, the
            // URL and a localized title.
            if (toolsConsole.getHelpFrame(thread.console) == null) {
                toolsConsole.setHelpFrame(thread.console,
                               new toolsHtmlFrame(thread.console, 
                                              url, 
                                              i18nManager.getString(
                                                  toolsConsole.getResourceName(),
                                                  "TITLE_PB_Console_Help")));
                toolsConsole.getHelpFrame(thread.console).setVisible(true);
            } 
            else {
                toolsConsole.getHelpFrame(thread.console).setVisible(true);
            }
                
            // Reached only when nothing above threw; it replaces the loading message posted by
            // ShowHelpThread.
            thread.console.setStatusMessage(i18nManager.getString(toolsConsole.getResourceName(),"MSG_Help_Loaded"));
        }
	    catch (Exception e2) {
            // Any Exception, including one raised while creating the frame, lands here.
            thread.console.setStatusMessage(i18nManager.getString(toolsConsole.getResourceName(),"MSG_Help_Not_Loaded"));
            thread.console.showMessageDialog(i18nManager.getString(toolsConsole.getResourceName(),"INFO_DocNotAvailable"), 
                           i18nManager.getString(toolsConsole.getResourceName(),"TITLE_Error"),
                           JOptionPane.ERROR_MESSAGE);
        }

    }

	ShowHelpTask(ShowHelpThread thread) {
        this.thread = thread;
    }

}
