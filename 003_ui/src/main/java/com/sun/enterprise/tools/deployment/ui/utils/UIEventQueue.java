package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;

/**
 * Event queue that tracks whether a focus-lost event is waiting to be dispatched, so a selection
 * change can wait until a field being left has stored its value.
 */
public class UIEventQueue extends EventQueue {

  private static UIEventQueue instance = null;
  private int pendingFocusLost = 0;

  public static synchronized void install() {
    if (instance == null) {
      instance = new UIEventQueue();
      Toolkit.getDefaultToolkit().getSystemEventQueue().push(instance);
    }
  }

  public static boolean isFocusLostPending() {
    return (instance != null) && (instance.pendingFocusLost > 0);
  }

  public void postEvent(AWTEvent e) {
    if (e.getID() == FocusEvent.FOCUS_LOST) {
      synchronized (this) {
        pendingFocusLost++;
      }
    }
    super.postEvent(e);
  }

  protected void dispatchEvent(AWTEvent e) {
    try {
      super.dispatchEvent(e);
    }
    finally {
      if (e.getID() == FocusEvent.FOCUS_LOST) {
        synchronized (this) {
          if (pendingFocusLost > 0) {
            pendingFocusLost--;
          }
        }
      }
    }
  }
}
