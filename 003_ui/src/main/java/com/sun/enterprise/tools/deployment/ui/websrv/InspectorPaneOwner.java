package com.sun.enterprise.tools.deployment.ui.websrv;

/**
 * Marks the window (wizard, dialog or inspector) that holds inspector panes.
 */
public interface InspectorPaneOwner {
}
