/*
 * A JPanel base for titled controls. Every child goes through one shared GridBagConstraints with
 * gridx 0 and gridy RELATIVE, so each add stacks a new full-width row. The title shows either as
 * an etched TitledBorder or as a label row kept at the top. Subclasses change the shared
 * constraints through getGBConstraints before adding their own component, and override setText,
 * setEnabled and setReadOnly to pass state on to it.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Panel with an optional title (a titled border, or a plain heading label when no border is
 * shown) whose children are stacked in a GridBagLayout with shared constraints.
 */
public class UITitledBox extends JPanel {

  /**
   * Public and mutable; UITitledList paints a disabled list with this color.
   */
  public static Color DisabledBackgroundColor = new Color(0xE0, 0xE0, 0xE0);

  private String title = null;
  private boolean showBorder = false;
  private JLabel titleLabel = null;
  private boolean readOnly = false;
  private GridBagConstraints gbc = null;

  public UITitledBox() {
    this(null, false);
  }

  public UITitledBox(String title, boolean showBorder) {
    super(new GridBagLayout());
    this.showBorder = showBorder;
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    // A RELATIVE gridy with a fixed gridx of 0 makes each added component the next row down.
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(2, 3, 2, 3);
    setTitle(title);
  }

  public static boolean isMetalLookAndFeel() {
    return UIManager.getLookAndFeel().getID().equals("Metal");
  }

// Title ...................................................................... //

  public void setTitle(String title) {
    this.title = title;
    // In border mode a null title still leaves a plain etched border.
    if (showBorder) {
      setBorder((title == null) ? BorderFactory.createEtchedBorder()
        : new TitledBorder(BorderFactory.createEtchedBorder(), title));
    }
    else if (title != null) {
      // The label is made once, on the first non-null title. It is inserted at index 0 because
      // GridBagLayout resolves RELATIVE rows in component order, so it sits above rows added
      // earlier. Its weighty of 0 keeps it from taking extra height.
      if (titleLabel == null) {
        titleLabel = new JLabel();
        GridBagConstraints c = getGBConstraintsCopy();
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(titleLabel, c, 0);
      }
      titleLabel.setText(title);
    }
    else if (titleLabel != null) {
      // A null title blanks the label but keeps its row.
      titleLabel.setText("");
    }
    repaint();
  }

  public String getTitle() {
    return title;
  }

  /** Boxes holding a single text value override this; the plain box shows the text as title. */
  public void setText(String text) {
    setTitle(text);
  }

  public void setText(String text, boolean fire) {
    // The fire flag is not used here. The call goes through the one-argument setText, so a
    // subclass override of that method serves both forms.
    setText(text);
  }

// Layout ..................................................................... //

  public GridBagConstraints getGBConstraints() {
    // Returns the live shared object, so any change affects every later add.
    return gbc;
  }

  public GridBagConstraints getGBConstraintsCopy() {
    return (GridBagConstraints) gbc.clone();
  }

  public void setGBConstraints(UITitledTable comp, GridBagConstraints c) {
    ((GridBagLayout) getLayout()).setConstraints(comp, c);
    revalidate();
  }

  public void addWithGBConstraints(Component comp) {
    add(comp, getGBConstraintsCopy());
  }

  /** Adds an empty horizontally stretching filler in the row given by the constraints. */
  public void addXStretchy(GridBagConstraints c) {
    GridBagConstraints s = (GridBagConstraints) c.clone();
    // A RELATIVE gridx places the filler right after the last component placed in that row, and a
    // weightx of 1 gives it the spare width.
    s.gridx = GridBagConstraints.RELATIVE;
    s.weightx = 1.0;
    s.fill = GridBagConstraints.HORIZONTAL;
    JPanel filler = new JPanel();
    filler.setOpaque(false);
    add(filler, s);
  }

// State ...................................................................... //

  public void setReadOnly(boolean readOnly) {
    setReadOnly(readOnly, false);
  }

  /** Sets the read-only state; with children true every child box follows. */
  public void setReadOnly(boolean readOnly, boolean children) {
    this.readOnly = readOnly;
    // Only direct child components that are UITitledBox instances are visited, and each of them
    // then recurses with children set to true.
    if (children) {
      Component[] comps = getComponents();
      for (int i = 0; i < comps.length; i++) {
        if (comps[i] instanceof UITitledBox) {
          ((UITitledBox) comps[i]).setReadOnly(readOnly);
          ((UITitledBox) comps[i]).setReadOnly(readOnly, true);
        }
      }
    }
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    if (titleLabel != null) {
      titleLabel.setEnabled(state);
    }
  }
}
