/*
 * Static helpers for Swing windows: finding the window or frame that holds a component, placing a
 * window at the centre of the screen, and clearing repeated mnemonics in a menu. getAncestorFrame
 * builds on getAncestorWindow, while the other methods stand alone and share no state.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.HashSet;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Window helpers: owner lookup, centring and mnemonic clean-up.
 */
public class WinTools {

  /** The window holding obj when it is a component, else the focused window, else the frame. */
  public static Window getActiveWindow(Object obj) {
    if (obj instanceof Window) {
      return (Window) obj;
    }
    if (obj instanceof Component) {
      Window w = SwingUtilities.getWindowAncestor((Component) obj);
      if (w != null) {
        return w;
      }
    }
    // With no window found from obj, the window that is active for the keyboard focus manager is
    // used. The frames are searched only when no window is active, and the first visible frame in
    // Frame.getFrames() order wins.
    Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    if (w == null) {
      Frame[] frames = Frame.getFrames();
      for (int i = 0; i < frames.length; i++) {
        if (frames[i].isVisible()) {
          return frames[i];
        }
      }
    }
    // Null when no window is active and no frame is visible.
    return w;
  }

  /**
   * Returns comp itself when it is a window, else its nearest window ancestor, which is null when
   * comp is not inside a window.
   */
  public static Window getAncestorWindow(Component comp) {
    if (comp == null) {
      return null;
    }
    return (comp instanceof Window) ? (Window) comp : SwingUtilities.getWindowAncestor(comp);
  }

  public static Frame getAncestorFrame(Container comp) {
    Window w = getAncestorWindow(comp);
    // Climbs the owner chain, so a dialog owned by another dialog that is owned by a frame yields
    // that frame. Null when the chain ends without a frame.
    while (w != null && !(w instanceof Frame)) {
      w = w.getOwner();
    }
    return (Frame) w;
  }

  public static void centerOnScreen(Window w) {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle b = w.getBounds();
    // Halves the free space on each axis: an 860x740 window on a 1280x1024 screen goes to (210,
    // 142). A window larger than the screen is clamped to 0, so its top-left corner stays on
    // screen.
    w.setLocation(Math.max(0, (screen.width - b.width) / 2),
      Math.max(0, (screen.height - b.height) / 2));
  }

  /** Clears the mnemonic of each item whose mnemonic an earlier item of the menu already uses. */
  public static void resetDuplicateMnemonics(JMenu menu) {
    HashSet used = new HashSet();
    for (int i = 0; i < menu.getItemCount(); i++) {
      JMenuItem item = menu.getItem(i);
      // Null entries and items with mnemonic 0 (no mnemonic) take no part in the check.
      if (item == null || item.getMnemonic() == 0) {
        continue;
      }
      // Upper-cased so that 'a' and 'A' count as the same key; the first item using a key keeps
      // it.
      Integer m = Integer.valueOf(Character.toUpperCase((char) item.getMnemonic()));
      if (used.contains(m)) {
        item.setMnemonic(0);
      }
      else {
        used.add(m);
      }
    }
  }
}
