/*
 * Callback contract letting dialogs refresh the host display and report status text.
 */
package com.taldevex.tools;

public interface toolsIObserver {
    public void updateDisplay();

    public void setStatusMessage(String msg);
}
