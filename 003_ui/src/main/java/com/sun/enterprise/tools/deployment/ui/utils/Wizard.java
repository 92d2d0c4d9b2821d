package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorViewer;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.websrv.InspectorPaneOwner;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationListener;
import com.sun.enterprise.util.Print;

/**
 * Modal multi-pane wizard. Panes are added in order, by class name (built in wizard mode; a
 * class that cannot be loaded gives an empty pane that is always skipped) or as instances.
 * Optional panes are chosen in the PaneSelectorBox, and a choice made elsewhere may disable some
 * of them. Next checks the pane being left with validateComponent and moves to the next pane
 * that isInspectorAcceptable; Finish checks the current pane and closes the wizard as completed.
 */
public class Wizard extends UIDialog implements InspectorPaneOwner {

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(Wizard.class);

  private static final String BACK = localStrings.getLocalString("ui.wizard.back", "B}< Back");
  private static final String NEXT = localStrings.getLocalString("ui.wizard.next", "N}Next >");
  private static final String FINISH = localStrings.getLocalString("ui.wizard.finish", "F}Finish");
  private static final String CANCEL = localStrings.getLocalString("ui.wizard.cancel", "Cancel");
  private static final String INTRO_TITLE =
    localStrings.getLocalString("ui.wizard.intro_title", "Introduction");
  private static final String REVIEW_TITLE =
    localStrings.getLocalString("ui.wizard.review_title", "Review Settings");
  private static final String SELECTOR_TITLE = localStrings.getLocalString(
    "ui.wizard.pane_selector", "Optional settings to edit in this wizard:");

  private Vector wizardPanes = new Vector();
  private JPanel cards = new JPanel(new CardLayout());
  private JLabel paneTitle = new JLabel();
  private JEditorPane helpText = new JEditorPane("text/html", "");
  private JButton backButton;
  private JButton nextButton;
  private JButton finishButton;
  private int current = -1;
  private int finishFrom = Integer.MAX_VALUE;
  private boolean completed = false;
  private PaneSelectorBox paneSelector = new PaneSelectorBox();
  private Hashtable disabledChoices = new Hashtable();
  private WizardPane reviewPane = null;
  private Vector descriptorListeners = new Vector();

  /** The wizard built last; panes built with it reach it before they are added. */
  private static Wizard lastWizard = null;

  public Wizard(Frame owner) {
    this(owner, true);
  }

  /** The wizard is always modal; resizable tells whether its window may be resized. */
  public Wizard(Frame owner, boolean resizable) {
    super(owner, true);
    lastWizard = this;
    setResizable(resizable);
    initLayout();
  }

  static Wizard getLastWizard() {
    return lastWizard;
  }

  private void initLayout() {
    UITitledBox box = getContentBox();
    box.setLayout(new BorderLayout(5, 5));
    box.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

    JPanel top = new JPanel(new BorderLayout(3, 3));
    paneTitle.setFont(paneTitle.getFont().deriveFont(paneTitle.getFont().getSize2D() + 3f));
    top.add(paneTitle, BorderLayout.NORTH);
    helpText.setEditable(false);
    helpText.setOpaque(false);
    top.add(helpText, BorderLayout.CENTER);
    box.add(top, BorderLayout.NORTH);
    box.add(cards, BorderLayout.CENTER);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton cancel = new UIButton(CANCEL, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelAction();
      }
    });
    backButton = new UIButton(BACK, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        goBackward();
      }
    });
    nextButton = new UIButton(NEXT, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        goForward();
      }
    });
    finishButton = new UIButton(FINISH, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        finishAction();
      }
    });
    buttons.add(cancel);
    buttons.add(backButton);
    buttons.add(nextButton);
    buttons.add(finishButton);
    box.add(buttons, BorderLayout.SOUTH);

    setWindowClosingAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelAction();
      }
    });
    setSize(new Dimension(860, 740));
  }

  public String getHelpGroup() {
    return "";
  }

// Adding panes ................................................................ //

  private WizardPane addPane(JComponent comp, InspectorPane pane, String title, String help) {
    WizardPane wp = new WizardPane(wizardPanes.size(), comp, pane, title, help);
    wizardPanes.add(wp);
    cards.add((comp != null) ? (Component) new JScrollPane(new PaneHolder(comp)) : new JPanel(),
      String.valueOf(wp.getIndex()));
    if (pane != null) {
      pane.setOwner(this);
    }
    return wp;
  }

  public void addIntroPanel(String html) {
    InspectorPane intro = new InspectorPane();
    intro.setLayout(new BorderLayout());
    JEditorPane text = new JEditorPane("text/html", (html == null) ? "" : html);
    text.setEditable(false);
    intro.add(new JScrollPane(text), BorderLayout.CENTER);
    addPane(intro, intro, INTRO_TITLE, null);
  }

  /**
   * Adds a pane given as an InspectorPane or as the class name of one; never returns null. A
   * class that cannot be built leaves a pane whose getPane() is null and which is never shown.
   */
  public WizardPane addInspectorPane(Object pane, String title, String help) {
    InspectorPane ip = null;
    if (pane instanceof InspectorPane) {
      ip = (InspectorPane) pane;
    }
    else if (pane instanceof String) {
      ip = InspectorTabbedPane.createPane((String) pane, InspectorPane.WIZARD_MODE);
    }
    return addPane(ip, ip, title, help);
  }

  /** Makes an optional pane: it is shown only when chosen in the pane selector. */
  public WizardPane addPaneSelector(WizardPane wp) {
    if (wp.getPane() != null) {
      wp.optional = true;
      paneSelector.addPane(wp);
    }
    return wp;
  }

  /** Disables the pane while one of the given choices is made. */
  public WizardPane addDisabledPane(String[] choices, WizardPane wp) {
    for (int i = 0; i < choices.length; i++) {
      Vector v = (Vector) disabledChoices.get(choices[i]);
      if (v == null) {
        v = new Vector();
        disabledChoices.put(choices[i], v);
      }
      v.add(wp.getTitle());
    }
    return wp;
  }

  /** Titles of the panes disabled for the given choice. */
  public Object getDisabledPanes(Object choice) {
    Vector v = (choice == null) ? null : (Vector) disabledChoices.get(choice.toString());
    return (v == null) ? new Vector() : new Vector(v);
  }

  public void addReviewSettingsPanel(Object help) {
    reviewPane = addPane(new DescriptorViewer.XMLTextArea(REVIEW_TITLE, true), null,
      REVIEW_TITLE, (help == null) ? null : help.toString());
  }

  public void addReviewSettingsPanel(Object help, String[] titles) {
    reviewPane = addPane(new DescriptorViewer.SplitXMLTextArea(titles, true), null,
      REVIEW_TITLE, (help == null) ? null : help.toString());
  }

  public WizardPane getReviewSettingsPanel() {
    return reviewPane;
  }

  public PaneSelectorBox getPaneSelectorBox() {
    return paneSelector;
  }

  public void addDescriptorListener(BundleDescriptor bd, NotificationListener l) {
    bd.addNotificationListener(l);
    descriptorListeners.add(new Object[] { bd, l });
  }

  /** Detaches the panes and listeners from the descriptors of the last run. */
  public void clearInspectors() {
    for (Iterator i = descriptorListeners.iterator(); i.hasNext();) {
      Object[] pair = (Object[]) i.next();
      ((BundleDescriptor) pair[0]).removeNotificationListener((NotificationListener) pair[1]);
    }
    descriptorListeners.clear();
    for (int i = 0; i < wizardPanes.size(); i++) {
      InspectorPane p = getWizardPane(i).getPane();
      if (p != null) {
        try {
          p.setDescriptor(null);
        }
        catch (RuntimeException e) {
          Print.dprintStackTrace("Clearing wizard pane", e);
        }
      }
    }
  }

  /** The content chosen for the module, from the subclass's getArchiveModuleContent(). */
  public ModuleContent getContentsFCD() {
    try {
      return (ModuleContent) getClass().getMethod("getArchiveModuleContent", new Class[0])
        .invoke(this, new Object[0]);
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * The chosen content together with the entries of the existing module it is added to (a new
   * copy, to read classes and entries from).
   */
  public ModuleContent getMergedContentsFCD() {
    ModuleContent mc = getContentsFCD();
    try {
      Object parent = getClass().getMethod("getSelectedParentDescriptor", new Class[0])
        .invoke(this, new Object[0]);
      if (mc != null && parent instanceof BundleDescriptor) {
        return UIJarPackager.getMergedModuleContent(mc, (BundleDescriptor) parent);
      }
    }
    catch (Exception e) {
      Print.dprintStackTrace("No parent module", e);
    }
    return mc;
  }

// Access ...................................................................... //

  public WizardPane getWizardPane(int index) {
    return (WizardPane) wizardPanes.get(index);
  }

  public JComponent getComponentAt(int index) {
    return (index < 0 || index >= wizardPanes.size()) ? null : getWizardPane(index).component;
  }

  public int getIndexOf(Object obj) {
    if (obj instanceof WizardPane) {
      return ((WizardPane) obj).getIndex();
    }
    for (int i = 0; i < wizardPanes.size(); i++) {
      if (obj != null && getWizardPane(i).component == obj) {
        return i;
      }
    }
    return -1;
  }

  public int getCurrentComponentIndex() {
    return current;
  }

  public JComponent getCurrentComponent() {
    return getComponentAt(current);
  }

  public boolean didComplete() {
    return completed;
  }

// Navigation .................................................................. //

  /** Subclasses veto panes here; the base accepts every pane. */
  protected boolean isInspectorAcceptable(int index) {
    return true;
  }

  /** Subclasses check the pane being left here; false keeps the wizard on it. */
  public boolean validateComponent(Component comp) {
    return true;
  }

  /** A pane is shown when it exists, is chosen (if optional), is not disabled and is accepted. */
  protected boolean isPaneShown(int index) {
    WizardPane wp = getWizardPane(index);
    if (wp.component == null) {
      return false;
    }
    if (wp.optional && !paneSelector.isChosen(wp)) {
      return false;
    }
    return isInspectorAcceptable(index);
  }

  private int nextShown(int from, int step) {
    for (int i = from + step; i >= 0 && i < wizardPanes.size(); i += step) {
      if (isPaneShown(i)) {
        return i;
      }
    }
    return -1;
  }

  private void showPane(int index) {
    current = index;
    WizardPane wp = getWizardPane(index);
    ((CardLayout) cards.getLayout()).show(cards, String.valueOf(index));
    paneTitle.setText((wp.getTitle() == null) ? "" : wp.getTitle());
    helpText.setText((wp.help == null) ? "" : wp.help);
    updateButtons();
  }

  protected void updateButtons() {
    backButton.setEnabled(nextShown(current, -1) >= 0);
    int next = nextShown(current, 1);
    nextButton.setEnabled(next >= 0);
    finishButton.setEnabled(current >= finishFrom || next < 0);
    getRootPane().setDefaultButton(nextButton.isEnabled() ? nextButton : finishButton);
  }

  public void goForward() {
    if (current >= 0 && !validateComponent(getCurrentComponent())) {
      return;
    }
    int next = nextShown(current, 1);
    if (next >= 0) {
      showPane(next);
    }
  }

  public void goBackward() {
    int prev = nextShown(current, -1);
    if (prev >= 0) {
      showPane(prev);
    }
  }

  /** Completes the wizard once the current pane validates. */
  public void finishAction() {
    if (!validateComponent(getCurrentComponent())) {
      return;
    }
    completed = true;
    setVisible(false);
  }

  public void cancelAction() {
    completed = false;
    setVisible(false);
  }

  public void okToEnableFinish(JComponent comp) {
    okToEnableFinish(comp, true);
  }

  /** Allows Finish from the pane comp on (or withdraws it when ok is false). */
  public void okToEnableFinish(JComponent comp, boolean ok) {
    if (ok) {
      okToEnableFinish(getIndexOf(comp));
    }
    else {
      finishFrom = Integer.MAX_VALUE;
      updateButtons();
    }
  }

  public void okToEnableFinish(int index) {
    if (index >= 0) {
      finishFrom = Math.min(finishFrom, index);
    }
    if (current >= 0) {
      updateButtons();
    }
  }

  /** Starts the wizard on its first pane and shows it; returns when it is closed. */
  public void show(String addMode) {
    completed = false;
    finishFrom = Integer.MAX_VALUE;
    int first = nextShown(-1, 1);
    if (first >= 0) {
      showPane(first);
    }
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  /** Holds a pane in a scroll pane: as wide as the view, and scrolling only when it is too tall. */
  private static class PaneHolder extends JPanel implements javax.swing.Scrollable {
    PaneHolder(Component pane) {
      super(new BorderLayout());
      add(pane, BorderLayout.CENTER);
    }

    public Dimension getPreferredScrollableViewportSize() {
      return getPreferredSize();
    }

    public int getScrollableUnitIncrement(java.awt.Rectangle r, int orientation, int direction) {
      return 16;
    }

    public int getScrollableBlockIncrement(java.awt.Rectangle r, int orientation, int direction) {
      return r.height;
    }

    public boolean getScrollableTracksViewportWidth() {
      return true;
    }

    public boolean getScrollableTracksViewportHeight() {
      return (getParent() != null) && getParent().getHeight() > getPreferredSize().height;
    }
  }

  /**
   * One pane of the wizard: its index, title and help text, the component shown and the
   * InspectorPane behind it (null for the review pane and for a pane that could not be built).
   */
  public class WizardPane {
    private int index;
    private JComponent component;
    private InspectorPane pane;
    private String title;
    private String help;
    private boolean optional = false;

    WizardPane(int index, JComponent component, InspectorPane pane, String title, String help) {
      this.index = index;
      this.component = component;
      this.pane = pane;
      this.title = title;
      this.help = help;
    }

    public int getIndex() {
      return index;
    }

    public InspectorPane getPane() {
      return pane;
    }

    public JComponent getComponent() {
      return component;
    }

    public String getTitle() {
      return title;
    }

    public void setHelpText(String help) {
      this.help = help;
      if (current == index) {
        helpText.setText(help);
      }
    }
  }

  /**
   * Check boxes choosing the optional panes of the wizard. Items named in setDisabledItems are
   * greyed and not shown.
   */
  public class PaneSelectorBox extends UITitledBox {
    private Vector boxes = new Vector();
    private Vector selectorPanes = new Vector();
    private JPanel filler = new JPanel();

    PaneSelectorBox() {
      super(SELECTOR_TITLE, true);
      getGBConstraints().weighty = 0.0;
      getGBConstraints().fill = java.awt.GridBagConstraints.HORIZONTAL;
    }

    void addPane(WizardPane wp) {
      final JCheckBox cb = new JCheckBox(wp.getTitle());
      cb.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (current >= 0) {
            updateButtons();
          }
        }
      });
      boxes.add(cb);
      selectorPanes.add(wp);
      // the check boxes stay at the top: the filler below them takes the free height
      remove(filler);
      addWithGBConstraints(cb);
      java.awt.GridBagConstraints c = getGBConstraintsCopy();
      c.weighty = 1.0;
      add(filler, c);
    }

    boolean isChosen(WizardPane wp) {
      int i = selectorPanes.indexOf(wp);
      if (i < 0) {
        return true;
      }
      JCheckBox cb = (JCheckBox) boxes.get(i);
      return cb.isSelected() && cb.isEnabled();
    }

    /** Chooses or drops the optional pane with this title. */
    public void setSelected(String title, boolean selected) {
      for (int i = 0; i < boxes.size(); i++) {
        JCheckBox cb = (JCheckBox) boxes.get(i);
        if (cb.getText().equals(title)) {
          cb.setSelected(selected);
        }
      }
      if (current >= 0) {
        updateButtons();
      }
    }

    /** Disables the items whose titles are listed (an array or a Collection); null enables all. */
    public void setDisabledItems(Object items) {
      Collection titles = (items instanceof Collection) ? (Collection) items
        : (items instanceof Object[]) ? Arrays.asList((Object[]) items) : new Vector();
      for (int i = 0; i < boxes.size(); i++) {
        JCheckBox cb = (JCheckBox) boxes.get(i);
        cb.setEnabled(!titles.contains(cb.getText()));
      }
      if (current >= 0) {
        updateButtons();
      }
    }
  }
}
