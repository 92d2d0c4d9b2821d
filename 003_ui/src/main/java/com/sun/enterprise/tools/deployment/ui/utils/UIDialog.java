package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * Base dialog of the tool: its content pane is a UITitledBox, and closing the window can be bound
 * to an action. The archive helpers list the classes and entries of the module being edited: the
 * running wizard's content, else the active module.
 */
public class UIDialog extends JDialog {

  private UITitledBox contentBox = new UITitledBox(null, false);
  private ActionListener closingAction = null;

  public UIDialog(Frame owner, boolean modal) {
    super(owner, modal);
    init();
  }

  public UIDialog(Dialog owner, boolean modal) {
    super(owner, modal);
    init();
  }

  private void init() {
    setContentPane(contentBox);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        if (closingAction != null) {
          closingAction.actionPerformed(new ActionEvent(UIDialog.this,
            ActionEvent.ACTION_PERFORMED, "close"));
        }
      }
    });
  }

  public UITitledBox getContentBox() {
    return contentBox;
  }

  public void setWindowClosingAction(ActionListener action) {
    closingAction = action;
    doNothingOnClose();
  }

  public void doNothingOnClose() {
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }

  public void centerOnScreen() {
    WinTools.centerOnScreen(this);
  }

  /** The running wizard, if one is showing. */
  static Wizard getShowingWizard() {
    Window[] w = Window.getWindows();
    for (int i = w.length - 1; i >= 0; i--) {
      if (w[i] instanceof Wizard && w[i].isVisible()) {
        return (Wizard) w[i];
      }
    }
    return null;
  }

  /** Interface names of the module that extend one of the given types. */
  public Vector getArchiveInterfaces(Class[] types) {
    return InspectorPane.archiveInterfaces(getShowingWizard(), null, types);
  }

  /** Entry names of the module ending with the given extension. */
  public Vector getArchiveContents(String extension) {
    return InspectorPane.archiveContents(getShowingWizard(), null, extension);
  }
}
