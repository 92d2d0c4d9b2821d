/*
 * Puts a view in the center of a BorderLayout body and a GridBagLayout panel of controls on the
 * side chosen by the location code. controlList remembers every control in the order added, so
 * layoutButtons can place them all again when the location changes. Enabling flows from
 * setEnabled, setReadOnly and selection events into setButtonsEnabled, where buttons in
 * selectionControlList also need a selection. The box never registers itself as a selection
 * listener, so selection tracking works only once callers add it to the view or its selection
 * model.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * Titled box holding one view and a row or column of control buttons. Buttons added with
 * addSelectionEnabledButton are enabled only while the view has a selection.
 * Button locations: GridBagConstraints.EAST/WEST (a column beside the view), NORTH/SOUTH (a row),
 * 101 (a row below, right aligned), 103 (a row below, left aligned), 202 (a row above, right
 * aligned).
 */
public class UIControlButtonBox extends UITitledBox
  implements TreeSelectionListener, ListSelectionListener {

  public static final int BOTTOM_RIGHT = 101;
  public static final int BOTTOM_LEFT  = 103;
  public static final int TOP_RIGHT    = 202;

  protected boolean clearWhenDisabled = false;
  protected List selectionControlList = new Vector();
  protected List controlList = new Vector();

  private JPanel body = null;
  private JPanel buttonPanel = null;
  /**
   * buttonHolder wraps buttonPanel so a vertical column can be pinned to the top of its side
   * instead of stretching down it.
   */
  private JPanel buttonHolder = new JPanel(new BorderLayout());
  private JComponent view = null;
  private Component viewHolder = null;
  private int location = GridBagConstraints.EAST;
  private boolean hasSelection = false;

  public UIControlButtonBox(String title, boolean showBorder) {
    super(title, showBorder);
    body = new JPanel(new BorderLayout(5, 5));
    body.setOpaque(false);
    buttonPanel = new JPanel(new GridBagLayout());
    buttonPanel.setOpaque(false);
    buttonHolder.setOpaque(false);
    addWithGBConstraints(body);
    // The constructor lays out an empty panel at the default EAST location.
    layoutButtons();
  }

// View ........................................................................ //

  public void setView(JComponent view) {
    setView(view, false);
  }

  public void setView(JComponent view, boolean clearWhenDisabled) {
    this.clearWhenDisabled = clearWhenDisabled;
    if (viewHolder != null) {
      // The old holder is removed first so repeated setView calls replace the view instead of
      // stacking views.
      body.remove(viewHolder);
    }
    this.view = view;
    if ((view instanceof JTable) || (view instanceof JTree) || (view instanceof JList)) {
      // Tables, trees and lists are wrapped in a scroll pane; other views are added as they are,
      // and null leaves the center empty.
      viewHolder = new JScrollPane(view);
    }
    else {
      viewHolder = view;
    }
    if (viewHolder != null) {
      body.add(viewHolder, BorderLayout.CENTER);
    }
    body.revalidate();
  }

  public Object getView() {
    return view;
  }

// Buttons ..................................................................... //

  public void setControlButtonLocation(int location) {
    setControlButtonLocation(location, true);
  }

  public void setControlButtonLocation(int location, boolean relayout) {
    this.location = location;
    // With relayout false, only the location is recorded: placed controls keep their arrangement,
    // but controls added afterwards already use the new orientation.
    if (relayout) {
      layoutButtons();
    }
  }

  private boolean isVertical() {
    // NORTHEAST and NORTHWEST also give a column; the switch in layoutButtons puts NORTHWEST on
    // the west side and NORTHEAST, like any unlisted code, on the east.
    return (location == GridBagConstraints.EAST) || (location == GridBagConstraints.WEST)
      || (location == GridBagConstraints.NORTHEAST) || (location == GridBagConstraints.NORTHWEST);
  }

  private void layoutButtons() {
    // The holder is detached and refilled so the panel can move to a different BorderLayout side.
    body.remove(buttonHolder);
    buttonHolder.removeAll();
    // a column of buttons starts at the top
    buttonHolder.add(buttonPanel, isVertical() ? BorderLayout.NORTH : BorderLayout.CENTER);
    String where;
    switch (location) {
      case GridBagConstraints.WEST:
      case GridBagConstraints.NORTHWEST:
        where = BorderLayout.WEST; break;
      case GridBagConstraints.NORTH:
      case TOP_RIGHT:
        where = BorderLayout.NORTH; break;
      case GridBagConstraints.SOUTH:
      case BOTTOM_RIGHT:
      case BOTTOM_LEFT:
        where = BorderLayout.SOUTH; break;
      default:
        where = BorderLayout.EAST;
    }
    // All controls are placed again in their original order, because their constraints depend on
    // the orientation.
    buttonPanel.removeAll();
    Iterator i = controlList.iterator();
    while (i.hasNext()) {
      placeControl((Component) i.next());
    }
    body.add(buttonHolder, where);
    body.revalidate();
  }

  private void placeControl(Component comp) {
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    if (isVertical()) {
      c.gridx = 0;
      // RELATIVE stacks each control below the previous one in column 0.
      c.gridy = GridBagConstraints.RELATIVE;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.anchor = GridBagConstraints.NORTH;
    }
    else {
      c.gridy = 0;
      c.gridx = GridBagConstraints.RELATIVE;
      c.anchor = (location == BOTTOM_LEFT) ? GridBagConstraints.WEST : GridBagConstraints.EAST;
      // A glue cell of weight 1 goes in front of the first control of a row so the row is pushed
      // right; only BOTTOM_LEFT skips it, so that row starts at the left.
      if (buttonPanel.getComponentCount() == 0 && location != BOTTOM_LEFT) {
        // push the row to the right
        GridBagConstraints g = (GridBagConstraints) c.clone();
        g.weightx = 1.0;
        buttonPanel.add(Box.createHorizontalGlue(), g);
      }
    }
    buttonPanel.add(comp, c);
  }

  public void addControlButton(JButton button) {
    addControlComponent(button);
  }

  public void addControlComponent(Component comp) {
    controlList.add(comp);
    placeControl(comp);
    buttonPanel.revalidate();
  }

  /** Adds space between controls; a negative size adds stretching glue. */
  public void addControlSpacer(int size) {
    Component spacer;
    // Example: addControlSpacer(8) adds an 8-pixel strut, and addControlSpacer(-1) adds glue that
    // takes up the spare space.
    if (size < 0) {
      spacer = isVertical() ? Box.createVerticalGlue() : Box.createHorizontalGlue();
    }
    else {
      spacer = isVertical() ? Box.createVerticalStrut(size) : Box.createHorizontalStrut(size);
    }
    addControlComponent(spacer);
  }

  /** Adds a button that is enabled only while the view has a selection. */
  public void addSelectionEnabledButton(JButton button) {
    selectionControlList.add(button);
    addControlButton(button);
    // Gives the new button the same state setButtonsEnabled would give it now.
    button.setEnabled(isEnabled() && !isReadOnly() && hasSelection);
  }

  public void setButtonsEnabled(boolean state) {
    // Example: state true with no selection enables plain buttons but leaves selection buttons
    // off.
    setButtonsEnabled(state, selectionControlList, state && hasSelection);
  }

  /** Sets every control to state, except those in list, which are set to listState. */
  public void setButtonsEnabled(boolean state, List list, boolean listState) {
    Iterator i = controlList.iterator();
    while (i.hasNext()) {
      Component comp = (Component) i.next();
      // Spacers and other non-button controls, as well as help buttons, are left alone, so help
      // stays usable while the box is disabled.
      if (!(comp instanceof AbstractButton) || (comp instanceof UIHelpButton)) {
        continue;
      }
      comp.setEnabled((list != null && list.contains(comp)) ? listState : state);
    }
  }

  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
    // Uses isEnabled(), so clearing read-only on a disabled box keeps its buttons off.
    setButtonsEnabled(isEnabled() && !readOnly);
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    if (view != null) {
      view.setEnabled(state);
    }
    setButtonsEnabled(state && !isReadOnly());
  }

// Selection ................................................................... //

  protected void selectionChanged(boolean selected) {
    hasSelection = selected;
    setButtonsEnabled(isEnabled() && !isReadOnly());
  }

  public void valueChanged(TreeSelectionEvent e) {
    Object src = e.getSource();
    boolean selected = (src instanceof TreeSelectionModel)
      ? !((TreeSelectionModel) src).isSelectionEmpty()
      : (src instanceof JTree) && !((JTree) src).isSelectionEmpty();
    selectionChanged(selected);
  }

  public void valueChanged(ListSelectionEvent e) {
    Object src = e.getSource();
    boolean selected;
    if (src instanceof ListSelectionModel) {
      selected = !((ListSelectionModel) src).isSelectionEmpty();
    }
    else if (src instanceof JList) {
      selected = !((JList) src).isSelectionEmpty();
    }
    else {
      // An unknown list source counts as a selection, so selection buttons become enabled.
      selected = true;
    }
    selectionChanged(selected);
  }
}
