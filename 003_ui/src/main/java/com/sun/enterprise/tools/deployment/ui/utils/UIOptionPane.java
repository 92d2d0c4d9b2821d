package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Static message, confirmation and input dialogs of the tool, each parented to the window of the
 * given component.
 */
public class UIOptionPane {

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(UIOptionPane.class);

  private static final String ERROR_TITLE =
    localStrings.getLocalString("ui.uioptionpane.error", "Error");
  private static final String WARNING_TITLE =
    localStrings.getLocalString("ui.uioptionpane.warning", "Warning");
  private static final String INFO_TITLE =
    localStrings.getLocalString("ui.uioptionpane.information", "Information");
  private static final String CONFIRM_TITLE =
    localStrings.getLocalString("ui.uioptionpane.confirm", "Confirm");
  private static final String YES = localStrings.getLocalString("ui.uioptionpane.yes", "Yes");
  private static final String NO = localStrings.getLocalString("ui.uioptionpane.no", "No");
  private static final String CANCEL =
    localStrings.getLocalString("ui.uioptionpane.cancel", "Cancel");

  public static final int YES_OPTION = JOptionPane.YES_OPTION;
  public static final int NO_OPTION = JOptionPane.NO_OPTION;
  public static final int CANCEL_OPTION = JOptionPane.CANCEL_OPTION;
  public static final Object[] YES_NO_CANCEL_OPTIONS = new Object[] { YES, NO, CANCEL };

  private static Component parent(Object owner) {
    return (owner instanceof Component) ? WinTools.getActiveWindow(owner) : WinTools.getActiveWindow(null);
  }

  public static void showErrorDialog(Object owner, String msg) {
    JOptionPane.showMessageDialog(parent(owner), msg, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
  }

  public static void showWarningDialog(Object owner, String msg) {
    JOptionPane.showMessageDialog(parent(owner), msg, WARNING_TITLE, JOptionPane.WARNING_MESSAGE);
  }

  public static void showInfoDialog(Container owner, String msg) {
    JOptionPane.showMessageDialog(parent(owner), msg, INFO_TITLE,
      JOptionPane.INFORMATION_MESSAGE);
  }

  /** Information keyed by a help or settings key; shown like an information dialog. */
  public static void showKeyInfoDialog(Component owner, Object key, String msg) {
    JOptionPane.showMessageDialog(parent(owner), msg, INFO_TITLE,
      JOptionPane.INFORMATION_MESSAGE);
  }

  /** True when the user answers yes. */
  public static boolean showConfirmDialog(Component owner, String msg) {
    return JOptionPane.showConfirmDialog(parent(owner), msg, CONFIRM_TITLE,
      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
  }

  /**
   * Asks with the given options (YES_NO_CANCEL_OPTIONS: yes, no, cancel); returns the index of
   * the chosen option, or CANCEL_OPTION when the dialog is closed.
   */
  public static int showConfirmDialog(Component owner, String msg, String title, Object[] options) {
    int r = JOptionPane.showOptionDialog(parent(owner), msg, (title == null) ? CONFIRM_TITLE : title,
      JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
      (options != null && options.length > 0) ? options[0] : null);
    return (r < 0) ? CANCEL_OPTION : r;
  }

  /** Lets the user choose an item of the list; null when cancelled. */
  public static Object showListInputDialog(Component owner, Object msg, Object[] items) {
    return JOptionPane.showInputDialog(parent(owner), msg, INFO_TITLE,
      JOptionPane.QUESTION_MESSAGE, null, items, (items != null && items.length > 0) ? items[0] : null);
  }

  /** Lets the user choose a directory; null when cancelled. */
  public static File showDirInputDialog(Component owner, String title, Object dftDir) {
    JFileChooser fc = new JFileChooser((dftDir == null) ? null : dftDir.toString());
    fc.setDialogTitle(title);
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    return (fc.showOpenDialog(parent(owner)) == JFileChooser.APPROVE_OPTION)
      ? fc.getSelectedFile() : null;
  }
}
