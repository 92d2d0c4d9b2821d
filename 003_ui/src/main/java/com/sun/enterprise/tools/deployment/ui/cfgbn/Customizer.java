package com.sun.enterprise.tools.deployment.ui.cfgbn;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.utils.UIActionDispatcher;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIHelpButton;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledList;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.enterprise.deploy.spi.DConfigBean;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Base class for server Descriptor customizer implementations.
 * 
 */

public class Customizer extends UITitledBox implements java.beans.Customizer {
    /**
     * The lazy class lookup runs here during static initialization; a missing class surfaces as
     * NoClassDefFoundError.
     */
    private static LocalStringManagerImpl localStrings = 
	new LocalStringManagerImpl((Customizer.customizerClass == null ? (customizerClass = loadClass("com.sun.enterprise.tools.deployment.ui.cfgbn.Customizer")) : Customizer.customizerClass));

    /****************************** Tab Name ********************************/
    private String tabName = null;

    /************************** Components *******************************/

    /** Component list on the left hand side */
    protected UITitledList compList = null;

    /** Control Button Box */
    protected UIControlButtonBox btnBox = null;

    /** Configuration Box below the list and buttons */
    protected UITitledBox configBox = null;

    /** Buttons in Button Box */
    protected List controlButtons = null;

    /********************* Shared instance ************************/
    private static Customizer thisCustomizer = null;

    /*********************** Bound DConfigBean **********************/
    private DConfigBean configBean = null;

    /*********************** Change Listeners table **********************/
    private Vector propChangeListeners = new Vector();

    /*********************** Bound Descriptor **********************/
    private Descriptor descriptor = null;


    /***************************** CONSTRUCTORS ********************************/
    /** Constructor */
    public Customizer() {
	// Delegates with no tab name, so getTabName reports "?".
	this(null);
    }

    public Customizer(String tabName) {
	this(null, tabName);
    }

    /**
     * Constructor
     *
     * @param dsd Descriptor to customize
     * @param tabName Name of the customizer tab
     */
    public Customizer(Descriptor dsd,
				    String tabName) {
	// The cast selects the String overload of the superclass constructor.
	super((String)null, false);
	// Both fields are set before initLayout, so overrides called from it can see them.
	descriptor = dsd;
	this.tabName = tabName;
	// Called from the constructor, so overridden hooks run before any subclass field initializers.
	// They must not depend on subclass instance fields.
	initLayout();
    }

    /**
     * Set the Customizer's Layout
     *
     */
    protected void initLayout() {
	// One constraints object is reused for every add, so each block resets every field it relies
	// on.
	GridBagConstraints c = getGBConstraints();

	// Component List & Header on the left hand side
	String compListHeader = getComponentListHeader();
	// The list appears only when a subclass supplies a header, and is built at most once.
	if(compListHeader != null && compList == null) {
	    compList = new UITitledList(null, false);
	    compList.getListView().setBackground(UIManager.getColor("Panel.background"));
	    compList.setHeaderText(compListHeader);
	    compList.setDescriptorCellRenderer();
	    compList.setPreferredHeight(100);
	    compList.setPreferredWidth(250);
	    c.weightx = 0.5;
	    c.weighty = 0.2;
	    c.gridx = 0;
	    c.gridy = 0;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    c.insets = new Insets(0,0,5,5);
	    c.anchor = GridBagConstraints.NORTHWEST;
	    c.fill = GridBagConstraints.BOTH;
	    add(compList, c);
	    compList.addListSelectionListener(new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent lse) {
			// Skips intermediate events while a selection is being dragged, so refresh runs once
			// per final selection.
			if(lse.getValueIsAdjusting())
			    return;
			compSelectionChanged();
		    }
		});
	}

	// Button Box on the right-hand side top
	List btnList = getControlButtons();
	// The default help ID is non-empty, so the base class always gets a help button and therefore
	// a button box.
	if(btnList != null && btnList.size() > 0) {
	    btnBox = new UIControlButtonBox(null, false);
	    btnBox.setControlButtonLocation(UIControlButtonBox.TOP_RIGHT);
	    btnBox.setView(new JPanel()); //TODO: This should be replaced by a better view later.
	    c.weightx = 0.5;
	    c.weighty = 0.0;
	    c.gridx = 1;
	    c.gridy = 0;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    c.insets = new Insets(0,0,5,0);
	    c.anchor = GridBagConstraints.NORTHEAST;
	    c.fill = GridBagConstraints.BOTH;
	    add(btnBox, c);
	    btnBox.addControlSpacer(-1);
	    for(Iterator i = btnList.iterator(); i.hasNext();)
		btnBox.addControlComponent((Component)i.next());
	}

	// Configuration box spanning the bottom row
	configBox = new UITitledBox("Table Box", true);
	c.weightx = 1.0;
	c.weighty = 0.8;
	c.gridx = 0;
	c.gridy = 1;
	c.gridwidth = 2;
	c.gridheight = 1;
	c.insets = new Insets(0,0,0,0);
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.BOTH;
	add(configBox, c);
    }

    /**
     * This method may be overridden in the subclasses to update the view with new values.
     *
     */
    public void refresh() {
	if(compList != null) {
	    // Replaces the whole list from getBundleComponents. A null result comes from the base
	    // getBundleComponentSet.
	    compList.clear(); // may take a while
	    compList.setListData(getBundleComponents());
	}
    }


    /**
     * This method defines the Customizer's CustomizerTab name
     *
     * @return String representing the Customzier's tab name.
     */
    public String getTabName() {
	return tabName != null ? tabName : "?";
    }

    /**
     * Method defines the Help ID
     *
     * @return String representing Help ID.
     */
    protected String getHelpID() {
	return "Customizer";
    }

    /**
     * Notify the change listeners of the event
     *
     */
    protected void firePropertyChanged(String property, 
                                                 Object oldValue, 
                                                 Object newValue) {
	PropertyChangeEvent pce = new PropertyChangeEvent(this, property, oldValue, newValue);
	// Listeners must not add or remove listeners while an event is being delivered, because this
	// iterates the live Vector.
	for(Iterator i = propChangeListeners.iterator(); i.hasNext();) {
	    PropertyChangeListener pcl = (PropertyChangeListener)i.next();
	    pcl.propertyChange(pce);
	}
    }

    /**
     * Add a change listener
     *
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
	// Duplicates, judged by equals, are ignored, so each listener gets an event once.
	if(!propChangeListeners.contains(pcl)) {
	    propChangeListeners.add(pcl);
	}
    }

    /**
     * Remove a change listener.
     *
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
	propChangeListeners.remove(pcl);
    }

    /**
     * java.beans.Customizer interface
     *
     */
    public void setObject(Object bean) {
	// Objects that are not DConfigBeans are ignored without any message.
	if(bean instanceof DConfigBean)
	    setConfigBean((DConfigBean)bean);
    }
    
    /**
     * Set the ConfigBean the Customizer is looking at
     *
     */
    public void setConfigBean(DConfigBean cb) {
	// The bean is kept even when no descriptor can be obtained; the bound descriptor then stays as
	// it was.
	configBean = cb;
	// getDescriptor is looked up by name, since DConfigBean does not declare it. Only a Descriptor
	// result rebinds and refreshes the view.
	UIActionDispatcher dmeth = new UIActionDispatcher(cb, "getDescriptor");
	if(dmeth.isValid()) {
	    Object d = dmeth.invoke();
	    if(d instanceof Descriptor) {
		setDescriptor((Descriptor)d);
	    } else {
		Print.dprintln(DT.className(cb)+"::getDescriptor() doesn't return 'Descriptor': "+DT.className(d));
	    }
	} else {
	    Print.dprintln(DT.className(cb)+"::getDescriptor() not supported");
	}
    }

    /**
     * Get the ConfigBean
     *
     */
    public DConfigBean getConfigBean() {
	return configBean;
    }

    /**
     * Set the Customizer's Descriptor
     *
     */
    public void setDescriptor(Descriptor dsd) {
	descriptor = dsd;
	refresh();
    }

    /**
     * Get the Customizer's Descriptor
     *
     */
    public Descriptor getDescriptor() {
	return descriptor;
    }

    /**
     * This method should be overriden in the subclass to add a new button
     * to the button list.
     *
     * @param list List of preinstalled UIControlComponents
     * @return List of UIControlComponents representing buttons.
     */
    protected List getControlButtons(List list) {
        // The list is built once and cached. After the first call the argument is ignored, and the
        // same list instance is returned.
        if(controlButtons == null) {
	    if(list == null)
		list = new Vector();
	    String helpId = getHelpID();
	    // A null or empty help ID leaves out the help button, which would otherwise be added after
	    // the given buttons.
	    if(helpId != null && !helpId.equals("")) {
		list.add(new UIHelpButton(helpId));
	    }
	    controlButtons = list;
	}
	return controlButtons;
    }

    /**
     * This method returns the list of buttons created by the subclass.
     *
     * @return List of UIControlComponents representing buttons.
     */
    protected List getControlButtons() {
        return getControlButtons(null);
    }

    /**
     * This method returns the component list header string. Implemented in the subclasses if,
     * necessary. If the runturn value is 'null', the component list will not be shown.
     *
     * @return String reperesnting the list header.
     */
    protected String getComponentListHeader() {
	return null;
    }

    /**
     * This method returns the set of components present on the component list. Implemented in the subclasses.
     *
     * @return Set of Descriptors.
     */
    protected Set getBundleComponentSet() {
	return null;
    }

    /**
     * This method returns the components present on the component list with restriction to a
     * specific classs.
     *
     * @param type Class of which members should appear on the component list.
     * @return List of Descriptors.
     */
    protected List getBundleComponents(Class type) {
	// Every element of the set must be a Descriptor. A null set gives null, not an empty list.
	Set compSet = getBundleComponentSet();
	if(compSet != null) {
	    Vector compList = new Vector();
	    for(Iterator i = compSet.iterator(); i.hasNext();) {
		Descriptor comp = (Descriptor)i.next();
		// A null type keeps everything. Otherwise subclasses of the type are kept too.
		if(type != null && !type.isAssignableFrom(comp.getClass()))
		    continue;
		compList.add(comp);
	    }
	    return compList;
	} else
	    return null;
    }

    /**
     * This method returns the list of components present on the component list.
     *
     * @return List of Descriptors.
     */
    protected List getBundleComponents() {
	return getBundleComponents(null);
    }

    /**
     * Handler called when the component list selection changes.
     *
     */
    protected void compSelectionChanged() {
	Descriptor d = getSelectedComponent();
	Print.dprintln("Selected: "+(d != null ? d.getName() : "<null>"));
	updateView();
    }

    /**
     * Get the currently selected component.
     *
     * @return Descriptor of the currently selected component.
     */
    protected Descriptor getSelectedComponent() {
	return compList != null ? (Descriptor)compList.getSelectedValue() : null;
    }


    static Class customizerClass;

    /**
     * One instance is shared by all callers. Each call rebinds it to the given descriptor and
     * refreshes it, so earlier holders see the new descriptor.
     */
    public static Customizer getCustomizer(Descriptor desc) {
	if(thisCustomizer == null) {
	    thisCustomizer = new Customizer();
	}
	thisCustomizer.setDescriptor(desc);
	return thisCustomizer;
    }

    public void updateView() {
    }

    static Class loadClass(String str) {
	Class cl = null;
	try {
	    cl = Class.forName(str);
	} catch(ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
	return cl;
    }
}
