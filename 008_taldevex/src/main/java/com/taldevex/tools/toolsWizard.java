/*
 * Shows a list of page components one at a time in a centre panel, with Back, Next, Finish, Cancel
 * and Help buttons in a bottom row, and asks a toolsWizardController which page comes next or
 * before, whether the current page may be left, and which buttons are enabled. Pages added through
 * the container's add methods reach addImpl and are kept in vPages; adding the page at
 * firstPageIndex prepares the controller and shows that page. Each move validates the current
 * page, hides it, resets the controller's chain info, prepares and shows the target, updates
 * curIndex and then refreshes the buttons. Finish, Cancel and Help notify registered
 * ActionListeners with the commands "Finish", "Cancel" and "Help". Alignment, combined-button,
 * help-visibility and page-replacement changes can be vetoed; these and page-count changes fire
 * bound property events.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeSupport;
import java.util.Vector;

/**
 * A panel that shows a sequence of pages, one at a time, with
 * Back, Next, Finish, Cancel and Help buttons. Page navigation is
 * delegated to a toolsWizardController.
 */
public class toolsWizard extends javax.swing.JPanel
                           implements toolsWizardInterface, java.io.Serializable {

    /**
     * Bundle name passed with each label key to i18nManager.getString.
     */
    private static String m_Resource = "com.taldevex.resource.resourceWizard";    
    // --- controller state -----------------------------
    private toolsWizardController controller;
    /**
     * True from initiateController until a cancel or finish; removeAllPages, restart and
     * setWizardController read it to decide whether the controller must be cancelled first, and it
     * stops initiateController from preparing twice.
     */
    private boolean controllerPrepared = false;

    // --- design time state ----------------------------
    private boolean ignoreDesignTime = false;
    /**
     * Vetoable listeners are asked before a change and can stop it by throwing
     * PropertyVetoException, so the state is then left untouched; bound listeners in changes are
     * told only after the change.
     */
    private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    // --- internal layout state -------------------------
    private Vector vPages;
    private int firstPageIndex = 0;

    // --- public layout state ---------------------------
    private int curIndex = -1;   
    /**
     * Page currently displayed in panel1, or null; doLayout stretches it over panel1 and hidePage
     * hides it.
     */
    private java.awt.Component userComponent = null;
    /**
     * Both listeners exist only while the wizard is displayable: addNotify creates them and
     * removeNotify detaches them and sets them back to null.
     */
    private Action action;
    private Mouse mouse;

    /**
    * panel1 holds the pages; panel2 holds the button panels
    * panel3 (navigation buttons) and panel4 (cancel and help buttons).
    */
    protected javax.swing.JPanel panel1;
    protected javax.swing.JPanel panel2;
    protected javax.swing.JPanel panel3;
    protected javax.swing.JPanel panel4;
    protected javax.swing.JButton previousButton;
    protected javax.swing.JButton nextButton;
    protected javax.swing.JButton finishButton;
    protected javax.swing.JButton cancelButton;
    protected javax.swing.JButton helpButton;

    // --- GUI state ---------------------------------------
    private boolean helpButtonVisible = true;
    /**
     * When true, the Finish button is taken out of panel3 and the Next button also serves as
     * Finish.
     */
    private boolean combinedButton = false;
    /**
     * Notified by fireActionEvent in insertion order; the Vector keeps duplicates, so a listener
     * added twice is called twice.
     */
    private Vector  actionListeners;

    /**
    * Strings used to render labels of the corresponding buttons.
    */
    protected static String PREVIOUS_LABEL = i18nManager.getString(m_Resource,"Button_Back");
    protected static String NEXT_LABEL = i18nManager.getString(m_Resource,"Button_Next");
    protected static String FINISH_LABEL = i18nManager.getString(m_Resource,"Button_Finish");
    protected static String CANCEL_LABEL = i18nManager.getString(m_Resource,"Button_Cancel");
    protected static String HELP_LABEL = i18nManager.getString(m_Resource,"Button_Help");

    /**
    * Constants used to assign Alignment CONSTANT on buttons.
    */
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    /**
    * When switched on, the help and cancel buttons are placed before
    * the navigation buttons.
    */
    protected static boolean newButtonOrder = false;

    /**
     * Cast is valid because the constructor gives panel2 a FlowLayout; LEFT, CENTER and RIGHT have
     * the same values as FlowLayout's own constants.
     */
    public int getButtonsAlignment() {
	return ((FlowLayout)panel2.getLayout()).getAlignment();
    }

    public int getPageCount() {
	return vPages.size();
    }    

    public int getSelectedIndex() {
	return curIndex;
    }

    //createUI
    /**
    * toolsWizard Constructor
    */
    public toolsWizard() {

	// layout dressing panel
	super.setLayout(new java.awt.BorderLayout());

	// panel1
	panel1 = new javax.swing.JPanel();
	panel1.setLayout(new java.awt.BorderLayout());
	// super.addImpl is called directly because this class's addImpl treats every added component
	// as a wizard page.
	super.addImpl(panel1, BorderLayout.CENTER, -1);

	// panel2
	panel2 = new javax.swing.JPanel();
	panel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
	super.addImpl(panel2, BorderLayout.SOUTH, -1);

	// panel3
	panel3 = new javax.swing.JPanel();
	// One row of three equal-width cells with 2-pixel gaps.
	panel3.setLayout(new java.awt.GridLayout(1, 3, 2, 0));

	previousButton = new javax.swing.JButton(PREVIOUS_LABEL);
	// All buttons share this command; Action tells them apart by event source.
	previousButton.setActionCommand("button");
	// Stays disabled until updateButtonsState reads the controller.
	previousButton.setEnabled(false);
	panel3.add(previousButton);

	nextButton = new javax.swing.JButton(NEXT_LABEL);
	nextButton.setActionCommand("button");
	nextButton.setEnabled(false);
	panel3.add(nextButton);

	finishButton = new javax.swing.JButton(FINISH_LABEL);
	finishButton.setActionCommand("button");
	finishButton.setEnabled(false);
	panel3.add(finishButton);

	// panel4
	panel4 = new javax.swing.JPanel();
	panel4.setLayout(new java.awt.GridLayout(1, 2, 6, 0));

	cancelButton = new javax.swing.JButton(CANCEL_LABEL);
	cancelButton.setActionCommand("button");
	// ignoreDesignTime is still false here, so only the design-time check decides.
	if(!ignoreDesignTime && java.beans.Beans.isDesignTime())
	    cancelButton.setEnabled(false);

	helpButton = new javax.swing.JButton(HELP_LABEL);
	helpButton.setActionCommand("button");
	if(!ignoreDesignTime && java.beans.Beans.isDesignTime())
	    helpButton.setEnabled(false);

	// Read only while constructing, so changing the static order affects wizards built afterwards.
	if(newButtonOrder) {
	    panel2.add(panel4);
	    panel2.add(panel3);
	    panel4.add(helpButton);
	    panel4.add(cancelButton);
	} else {
	    panel2.add(panel3);
	    panel2.add(panel4);
	    panel4.add(cancelButton);
	    panel4.add(helpButton);
	}
	vPages = new Vector();
	actionListeners = new Vector();

	// Default controller, bound to this wizard; setWizardController replaces it.
	this.controller = new toolsSimpleWizardController(this);
    }


    //addNotify

    public void addNotify() {
	super.addNotify();
	// At design time a press on the wizard itself is routed through Mouse to the Back or Next
	// button area.
	if(mouse == null && !ignoreDesignTime && java.beans.Beans.isDesignTime()) {
	    mouse = new Mouse();
	    this.addMouseListener(mouse);
	}

	// Guard so a repeated addNotify does not attach the listener twice.
	if(this.action == null) {
	    action = new Action();
	    previousButton.addActionListener(action);
	    nextButton.addActionListener(action);
	    finishButton.addActionListener(action);
	    cancelButton.addActionListener(action);
	    helpButton.addActionListener(action);
	}
    }

    //doCancel

    public void doCancel() {

	// Does nothing while no page is shown.
	java.awt.Component c = curIndex != -1 ? getComponentAt(curIndex):null;
	if(c == null) return;

	// A false result from the controller leaves the wizard as it is and fires no event.
	if(controller.validatePage(c, null, toolsWizardController.CANCEL)) {
	    controller.doCancel();
	    // The controller is prepared again by restart, setWizardController or an add at
	    // firstPageIndex.
	    controllerPrepared = false;
	    // delegate method
	    fireActionEvent("Cancel");
	}
    }


    //doFinish

    public void doFinish() {
	java.awt.Component c = curIndex != -1 ? getComponentAt(curIndex):null;
	if(c == null) return;

	if(controller.validatePage(c, null, toolsWizardController.FINISH)) {
	    controller.doFinish();
	    controllerPrepared = false;
	    // delegate method
	    fireActionEvent("Finish");
	}
    }

    //doHelp

    public void doHelp() {
	java.awt.Component c = curIndex != -1 ? getComponentAt(curIndex) : null;
	if(c == null) return;

	// Unlike cancel and finish, help leaves the controller prepared.
	if(controller.validatePage(c, null, toolsWizardController.HELP)) {
	    controller.doHelp();
	    // delegate method
	    fireActionEvent("Help");
	}
    }

    //doLayout

    public void doLayout() {
	super.doLayout();
	// Pages are added to panel1 without a constraint, so several share BorderLayout's centre slot;
	// setting the bounds here makes the shown page fill panel1 at its origin.
	if(userComponent != null) {
	    java.awt.Rectangle bounds = panel1.getBounds();
	    userComponent.setBounds(0,0,bounds.width, bounds.height);
	}
    }

    //goNext
    public void goNext() {
	java.awt.Component curPage = null;
	java.awt.Component nextPage = null;

	int idx = -1;

	curPage = curIndex != -1 ? getComponentAt(curIndex) : null;
	// Fetched here only to tell validatePage the target.
	nextPage = controller.getNextPage(); // find next page
	idx = nextPage != null ? getPageIndex(nextPage) : -1;

	// With no page shown there is nothing to validate.
	if(curIndex != -1) {
	    if(controller.validatePage(
			    curPage,
			    nextPage,
			    toolsWizardController.NEXT) == false)
		return;	    
	}

	// Asked again after validation; a null answer ends the move with the current page still shown.
	nextPage = controller.getNextPage(); // find next page
	if(nextPage == null) 
	    return;
	else 
	    idx = getPageIndex(nextPage);  // wiz page index, not controller
	// Order matters: the old page is hidden and reported before the chain is reset and the new
	// page prepared, and curIndex is set before pageShown. Example: pages A, B, C at index 0,
	// controller answers B; validatePage(A, B, NEXT) is true, A hidden, B prepared and shown,
	// curIndex becomes 1.
	if(curIndex != -1) {
	    hidePage();
	    controller.pageHidden(curPage);
	}
	controller.resetChainInfo(); // reset chain info
	controller.preparePage(nextPage,toolsWizardController.NEXT );
	showPage(nextPage);
	curIndex = idx; // update current position
	controller.pageShown(nextPage);
	updateButtonsState(); // update the GUI buttons
    }

    //goPrevious

    public void goPrevious() {
	java.awt.Component curPage = null;
	java.awt.Component nextPage = null;

	int idx = -1;

	curPage = curIndex != -1 ? getComponentAt(curIndex) : null;
	// Mirrors goNext with the controller's previous page and the PREVIOUS action.
	nextPage = controller.getPreviousPage();
	idx = nextPage != null ? getPageIndex(nextPage) : -1;
	if (curIndex != -1)
	    if (controller.validatePage(
					curPage,
					nextPage,
					toolsWizardController.PREVIOUS) == false)
		return;

	nextPage = controller.getPreviousPage(); // previous page
	if(nextPage == null) 
	    return;
	if(nextPage != null) {
	    idx = getPageIndex(nextPage);

	    if (curIndex != -1) {
		hidePage();
		controller.pageHidden(curPage);
	    }
	    controller.resetChainInfo();
	    controller.preparePage(nextPage, toolsWizardController.PREVIOUS);
	    showPage(nextPage);
	    curIndex = idx; // update current position
	    controller.pageShown(nextPage);
	    updateButtonsState();
	}

    }

    // --- hiding the current page ---------------------------------------
    private void hidePage() {
	// Only hides the page; it stays in panel1 and showPage reuses it later.
	if(userComponent != null) {
	    userComponent.setVisible(false);
	    userComponent = null;
	}
    }

    public void removeAllPages() {
	if(userComponent != null) {
	    userComponent.setVisible(false);
	}
	userComponent = null;
	vPages = new Vector();
	curIndex = -1;
	// Cancelling here means the next page added at firstPageIndex prepares the controller afresh.
	if(controllerPrepared) {
	    controller.doCancel();
	    controllerPrepared = false;
	}
	panel1.removeAll();
	updateButtonsState();
    }

    public void removeNotify() {
	if(mouse != null) {
	    removeMouseListener(mouse);
	    mouse = null;
	}

	if(action != null) {
	    previousButton.removeActionListener(action);
	    nextButton.removeActionListener(action);
	    finishButton.removeActionListener(action);
	    cancelButton.removeActionListener(action);
	    helpButton.removeActionListener(action);
	    action = null;
	}
	// Listeners are detached before the superclass releases native resources.
	super.removeNotify();
    }

    /**
 *	restart functionality
 */
    public void restart() {
	// reprepare controller
	if(controllerPrepared) { controller.doCancel(); controllerPrepared = false; };

	// getComponentAt throws ArrayIndexOutOfBoundsException when there is no page at
	// firstPageIndex, for example in an empty wizard.
	initiateController(this.firstPageIndex);
    }

    //updateButtonsState
    public void updateButtonsState() {

	// Every enabled state comes from the controller; in combined mode the Finish button is not
	// shown, so only Next is set.
	previousButton.setEnabled(controller.isPreviousEnabled());
	if (combinedButton)
	    updateCombinedButton();
	else {
	    nextButton.setEnabled(controller.isNextEnabled());
	    finishButton.setEnabled(controller.isFinishEnabled());
	}

	cancelButton.setEnabled(controller.isCancelEnabled());
	helpButton.setEnabled(controller.isHelpEnabled());
    }

    /**
     * Next enabled gives label Next, enabled; only Finish enabled gives label Finish, enabled;
     * neither gives label Next, disabled.
     */
    private void updateCombinedButton() {
	String str = NEXT_LABEL;
	boolean enabled = true;
	boolean isNextEnabled = controller.isNextEnabled();
	boolean isFinishEnabled = controller.isFinishEnabled();

	if (!isNextEnabled && !isFinishEnabled) {
	    enabled = false;
	} else if (!isNextEnabled && isFinishEnabled) {
	    str = FINISH_LABEL;
	}

	nextButton.setText(str);
	nextButton.setEnabled(enabled);
    }

    /**
     * Static: one setting shared by all wizards.
     */
    public static boolean getAlternativeButtonOrder() {
	return newButtonOrder;
    }

    public boolean getIgnoreDesignTime() {
	return ignoreDesignTime;
    }

    public boolean isCombinedButton() {
	return combinedButton;
    }

    public boolean isHelpButtonVisible() {
	return helpButtonVisible;
    }


    private void initiateController(int firstPageIdx) {

	// Looked up before the prepared check, so an invalid index throws even when nothing would be
	// prepared.
	java.awt.Component firstPage = getComponentAt(firstPageIdx);
	if(!controllerPrepared) {
	    // The simple controller receives the first page index through its own doPrepare(int);
	    // other controllers get the plain doPrepare.
	    if(controller instanceof toolsSimpleWizardController)
		((toolsSimpleWizardController)controller).doPrepare(firstPageIdx);
	    else controller.doPrepare();

	    controllerPrepared = true;
	    controller.resetChainInfo();

	    controller.preparePage(firstPage, toolsWizardController.NEXT);
	    // Hides whatever page is still shown before the first page appears.
	    hidePage();
	    showPage(firstPage);
	    this.curIndex = firstPageIdx;
	    controller.pageShown(firstPage);
	}
    }

    /**
     * Overrides Container.remove(int) so removals go through page bookkeeping.
     */
    public void remove(int index) {
	removePageAt(index);
    }

    public void removePageAt(int index) {
	// remove page and fire "PageCount" property change

	int oldPageCount;
	int newPageCount;

	if(isIndexValid(index) == false)
	    throw new ArrayIndexOutOfBoundsException ();

	else {
	    // old PageCount
	    oldPageCount = getPageCount();

	    // handle current Index & current Component to be displayed
	    if(index == curIndex) { // the cur page is to be removed. a page to be displayed

		// Removing the only page clears curIndex and cancels the controller.
		if(getPageCount() == 1) {

		    if (userComponent != null) {
			userComponent.setVisible(false);
		    }
		    curIndex = -1;
		    if(controllerPrepared) {
			controller.doCancel();
			controllerPrepared=false;
		    }
		}
		else if(curIndex == (getPageCount() - 1)) { // last page
		    // Other page switches here go through showPageAt, which calls no controller hooks.
		    // Example: pages A, B with B current; removing B shows A and curIndex becomes 0.
		    showPageAt(curIndex - 1); // previous page to show
		}
		else {
		    // Example: pages A, B, C with B current; C is shown and curIndex becomes 2, then
		    // removing B at index 1 shifts it back to 1, still C.
		    showPageAt(curIndex+1); // next page to show
		}
	    }

	    // remove page
	    java.awt.Component comp = getComponentAt(index);
	    panel1.remove(comp);
	    vPages.removeElementAt(index);

	    // A page removed before the current one moves the current index down by one.
	    if(curIndex != -1 && index < curIndex)
		curIndex = curIndex-1; // correct current index

	    updateButtonsState();

	    // new PageCount
	    newPageCount = getPageCount();
	    changes.firePropertyChange("PageCount", new Integer(oldPageCount), new Integer(newPageCount));
	}
    }

    //setButtonsAlignment
    public void setButtonsAlignment(int alignment) throws java.beans.PropertyVetoException {

	// input param check
	if(alignment != LEFT && alignment != CENTER && alignment != RIGHT)
	    throw new IllegalArgumentException ();

	// if ok, get the current Alignment
	// wrap the alignment
	Integer oldAlignment =  new Integer(getButtonsAlignment());	
	Integer newAlignment = new Integer (alignment);

	// Fired before anything changes, so a veto leaves the old alignment in place.
	vetos.fireVetoableChange("buttonsAlignment", oldAlignment, newAlignment);

	//set new FlowLayout
	((FlowLayout)panel2.getLayout()).setAlignment (alignment);

	// relayout panel2
	panel2.invalidate();

	// fire change event
	changes.firePropertyChange("buttonsAlignment", oldAlignment, newAlignment);
    }

    /**
     * Affects only later preparation; the page shown now is unchanged.
     */
    public void setFirstPageIndex(int index) {
	if (index >= 0)
	    this.firstPageIndex = index;
    }

    public void setNextPageIndex(int index) {
	controller.setNextPageIndex(index);
    }

    public void setPreviousPageIndex(int index) {
	controller.setPreviousPageIndex(index);
    }

    /**
     * Silently ignores an invalid index; neither controller hooks nor button states are touched.
     */
    private void showPageAt(int index) {
	// validate input param
	if(isIndexValid(index) == false)
	    return;

	if(index != curIndex) {
	    hidePage();
	    // show the new page
	    showPage(getComponentAt(index));
	    curIndex = index;
	}
    }

    //validate input param
    private boolean isIndexValid(int index) {
	// index is valid if index in range [0,count-1]
	if(index < 0 || index >= getPageCount() )
	    return false;
	// With no pages every index is invalid.
	return true;
    }

    public static void setAlternativeButtonOrder(boolean value) {
	newButtonOrder = value;
    }

    /**
     * The button reflects this value the next time updateButtonsState reads the controller.
     */
    public void setCancelEnabled(boolean value) {
	controller.setCancelEnabled(value);
    }

    public void setCombinedButton(boolean value)  throws java.beans.PropertyVetoException {
	// value is the same -> return

	// fire vetoable changes only when value is different
	if(value == combinedButton)
	    return;

	Boolean oldCombinedButton =  new Boolean (combinedButton);	
	Boolean newCombinedButton = new Boolean (value);
	// Reached only when the value differs, so vetoes and events fire only for real changes.
	vetos.fireVetoableChange ("combinedButton",   oldCombinedButton,  newCombinedButton);

	// hide finish button
	if(value==true && combinedButton==false) {
	    panel3.remove(finishButton);
	    combinedButton = true;

	} // show finish button
	else if(value==false && combinedButton==true) {
	    // Re-added at the end of panel3, after Next.
	    panel3.add(finishButton);
	    // Restores the label updateCombinedButton may have changed to Finish.
	    nextButton.setText(NEXT_LABEL);
	    combinedButton = false;
	}
	
	// fire event
	changes.firePropertyChange ("combinedButton", oldCombinedButton,  newCombinedButton);

    }
    public void setFinishEnabled(boolean value) {
	controller.setFinishEnabled(value);
    }

    public void setHelpButtonVisible(boolean value) throws java.beans.PropertyVetoException {
	// value is the same -> return

	// fire vetoable changes only when value is different
	if(value == helpButtonVisible)
	    return;

	Boolean oldHelpButtonVisible =  new Boolean (helpButtonVisible);	
	Boolean newHelpButtonVisible = new Boolean (value);
	vetos.fireVetoableChange ("HelpButtonVisible", oldHelpButtonVisible, newHelpButtonVisible );

	// show help button
	if(value==true && helpButtonVisible==false) {
	    // Re-added at the end of panel4, so with the alternative order Help comes back after
	    // Cancel.
	    panel4.add(helpButton);
	    helpButtonVisible = true;

	} // hide help button
	else if(value==false && helpButtonVisible==true) {
	    panel4.remove(helpButton);
	    helpButtonVisible = false;
	}
	
	// fire event
	changes.firePropertyChange ("HelpButtonVisible", oldHelpButtonVisible, newHelpButtonVisible );

    }
    public void setHelpEnabled(boolean value) {
	controller.setHelpEnabled(value);
    }

    /**
     * Only later checks see the change; the constructor has already run.
     */
    public void setIgnoreDesignTime(boolean value) {
	ignoreDesignTime = value;
    }

    public void setNextEnabled(boolean value) {
	controller.setNextEnabled(value);
    }

    public void setPreviousEnabled(boolean value) {
	controller.setPreviousEnabled(value);
    }

    public toolsWizardController  getWizardController() {
	return controller;
    }

    public void setWizardController(toolsWizardController value) {
	toolsWizardController oldWizardController = this.controller;
	this.controller = value;

	    // If the old controller was prepared it is cancelled and the new one is prepared on the
	    // first page; otherwise the new one waits for restart or an add at firstPageIndex.
	    if(controllerPrepared) { 
		// Restart wizard if it's been prepared
		oldWizardController.doCancel(); 
		controllerPrepared = false; 
		initiateController(this.firstPageIndex); 
	    };	

	updateButtonsState();
    }

    /**
     * Page lookup by position, an overload separate from Container.getComponentAt(x, y).
     */
    public java.awt.Component  getComponentAt(int index) {
	if(!isIndexValid(index))
	    throw new ArrayIndexOutOfBoundsException ();

	java.awt.Component comp =(java.awt.Component) vPages.elementAt(index);
	return comp;
    }

    public void setComponentAt(int index, java.awt.Component value) throws java.beans.PropertyVetoException {
	//validate index
	if(isIndexValid(index)==false)
	    throw new ArrayIndexOutOfBoundsException ();

	if(value == null)
	    throw new IllegalArgumentException ();

	java.awt.Component oldValue = getComponentAt(index);
	vetos.fireVetoableChange("ComponentAt", oldValue, value);

	vPages.setElementAt(value, index); //set the new Component

	//hide the old Component if still display  
	if(index == curIndex) {
	    hidePage();
	    showPage(value);
	}

	//fire event
	changes.firePropertyChange("ComponentAt", oldValue, value);
    }

    public int getPageIndex(java.awt.Component  page) {	
	if (page == null)
	    throw new IllegalArgumentException ();
	// Component does not override equals, so this is an identity search returning -1 when the page
	// is absent.
	return vPages.indexOf(page);
    }

    public void remove(java.awt.Component  page) {
	if(page == null)
	    return;
	// A page not in the wizard gives -1, and removePageAt then throws
	// ArrayIndexOutOfBoundsException.
	removePageAt( getPageIndex (page) );
    }

    public void setNextPage(java.awt.Component  value) {
	controller.setNextPage(value);
    }

    public void setPreviousPage(java.awt.Component  value) {
	controller.setPreviousPage(value);
    }


    //showPage
    private void  showPage(java.awt.Component comp) {
	this.userComponent = comp;
	if(this.userComponent != null) {
	    // Identity scan so a page already in panel1 is not added twice.
	    java.awt.Component[] allComps = panel1.getComponents();
	    int i = 0;
	    int c = allComps.length;
	    for(; i < c; i++)
		if(allComps[i] == userComponent)
		    break;

	    if(i == c)
		panel1.add(userComponent, -1);
	    userComponent.setVisible(true);
	    userComponent.requestFocus();
	    // Lays the wizard out again so doLayout sizes the new page.
	    this.validate();
	}
    }

    /**
     * With setLayout ignored, the BorderLayout installed by the constructor cannot be replaced.
     */
    public java.awt.LayoutManager getLayout() {
	return null;
    }

    public void setLayout(java.awt.LayoutManager mgr) {
    }

    public void addActionListener(java.awt.event.ActionListener value) {
	actionListeners.addElement(value);
    }

    public void removeActionListener(java.awt.event.ActionListener value) {
	actionListeners.removeElement(value);
    }

    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
	changes.removePropertyChangeListener(listener);
    }

    public void addVetoableChangeListener(java.beans.VetoableChangeListener listener) {
	vetos.addVetoableChangeListener(listener);
    }

    public void removeVetoableChangeListener(java.beans.VetoableChangeListener listener) {
	vetos.removeVetoableChangeListener(listener);
    }

    //fireActionEvent
    private void fireActionEvent(String cmd) {
	// Event id 0; the command string tells listeners which action happened.
	java.awt.event.ActionEvent evt = new java.awt.event.ActionEvent(this, 0, cmd);
	java.util.Enumeration listeners = this.actionListeners.elements();
	while(listeners.hasMoreElements())
	    ((java.awt.event.ActionListener)listeners.nextElement()).actionPerformed(evt);
    }

    // --- PUBLIC ACCESSORS TO INTERNAL BUTTONS --------------------------------------------------
    public javax.swing.JButton getCancelButton() {
	// Callers get the live buttons; enabled states set on them are overwritten when
	// updateButtonsState runs.
	return this.cancelButton;
    }
    //getfinishbutton
    public javax.swing.JButton getFinishButton() {
	return this.finishButton;
    }
    //gethelpbutton
    public javax.swing.JButton getHelpButton () {
	return this.helpButton;
    }
    //getnextbutton
    public javax.swing.JButton getNextButton() {
	return this.nextButton;
    }
    //getpreviousbutton   
    public javax.swing.JButton getPreviousButton() {
	return this.previousButton;
    }

    /**
     * Adds a page; an index of -1 appends it.
     */
    protected void  addImpl(Component comp, Object otherInfo, int index)  {
	// otherInfo is ignored; the page enters panel1 only when showPage first displays it.
	if(comp == null)
	    throw new IllegalArgumentException ();

	// add property
	int oldPageCount;
	int newPageCount;

	// old PageCount
	oldPageCount = getPageCount();

	// add the new Component
	int idx;

	// add at the -1 index
	if(index == -1) {
	    idx = getPageCount();
	    vPages.addElement(comp);
	}
	else {
	    idx = index;
	    // insertElementAt throws ArrayIndexOutOfBoundsException when index exceeds the page count.
	    vPages.insertElementAt(comp, idx);
	}

	// Example: curIndex 1, insert at 0, so curIndex becomes 2 and still names the same page.
	if(curIndex != -1 && idx <= curIndex) 	    
	    curIndex += 1;

	// show the current page
	if(java.beans.Beans.isDesignTime() && !ignoreDesignTime)
	    showPageAt(idx);
	
	// show the first page
	else if(controllerPrepared == false && idx == firstPageIndex) {
	    // At run time the controller is prepared only when an add lands exactly at firstPageIndex;
	    // with firstPageIndex 2, adding the first two pages shows nothing.
	    initiateController(this.firstPageIndex);
	}

	updateButtonsState();

	// new PageCount
	newPageCount = getPageCount();
	changes.firePropertyChange("PageCount", new Integer(oldPageCount), new Integer(newPageCount));

    }

    class Action implements java.awt.event.ActionListener, java.io.Serializable {    
	public void actionPerformed(java.awt.event.ActionEvent ev) {
	    Object source = ev.getSource();
	    // In combined mode Next goes forward while the controller disables finish and finishes
	    // when it enables it.
	    if (source == previousButton)
		goPrevious();

	    else if((source == nextButton) && 
			(combinedButton == false || controller.isFinishEnabled() == false))
		goNext();

	    else if(source == finishButton || (source == nextButton &&
			combinedButton == true && controller.isFinishEnabled() == true)) {
		doFinish();
	    }
	    else if(source == cancelButton)
		doCancel();

	    else if(source == helpButton)
		doHelp();
	}
    }

    class Mouse extends java.awt.event.MouseAdapter implements java.io.Serializable{
	public void mousePressed(java.awt.event.MouseEvent ev) {
	    // Container's point lookup, giving the direct child under the press; translatePoint then
	    // shifts the event into each nested panel's coordinates.
	    java.awt.Component comp = getComponentAt(ev.getPoint());
	    if(comp == panel2) {
		ev.translatePoint(-panel2.getLocation().x, -panel2.getLocation().y);
		comp = panel2.getComponentAt(ev.getPoint());
		if(comp == panel3) {
		    ev.translatePoint(-panel3.getLocation().x, -panel3.getLocation().y);
		    comp = panel3.getComponentAt(ev.getPoint());
		    if(comp == previousButton)
			goPrevious();
		    else if(comp == nextButton)
			goNext();
		} else if(comp == panel4) {
		    ev.translatePoint(-panel4.getLocation().x, -panel4.getLocation().y);
		    comp = panel4.getComponentAt(ev.getPoint());
		    System.err.println("  panel4: " + ev.getPoint());

		    if(comp == cancelButton) {
		    } else if(comp == helpButton) {
		    }


		}
	    }
	}
    } 
}
