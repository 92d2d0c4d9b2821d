/*
 * Edits the general settings of an enterprise bean descriptor in two modes. In wizard mode,
 * setClassFiles fills the bean-class and interface boxes from the module's class names, loading
 * each class to sort beans from interfaces. Choosing a bean class runs ejbClassChosen, which sets
 * the type, name and guessed interfaces, and the wizard reads the results through the uiGet and
 * uiIs methods. Outside wizard mode, refresh shows the descriptor's classes read-only, and only
 * the name and description are written back. The class loader is looked up lazily from the owning
 * wizard and cleared whenever the class list changes.
 */
package com.sun.enterprise.tools.deployment.ui.ejb;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.EjbEntityDescriptor;
import com.sun.enterprise.deployment.EjbMessageBeanDescriptor;
import com.sun.enterprise.deployment.EjbSessionDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIRadioButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.tools.deployment.ui.utils.Wizard;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

/**
 * General settings of an enterprise bean: its class, its type (stateful or stateless session,
 * entity, message-driven), its home and component interfaces, name and description. Choosing a
 * bean class sets the type from the interface the class implements and proposes the interfaces of
 * the module whose names start with the bean's base name.
 */
public class EjbComponentGeneralInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(EjbComponentGeneralInspector.class);

    private static final String TABNAME =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.tabname", "General");
    private static final String EJB_CLASS =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.ejb_class", "Enterprise Bean Class:");
    private static final String EJB_NAME =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.ejb_name", "Enterprise Bean Name:");
    private static final String EJB_TYPE =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.ejb_type", "Enterprise Bean Type:");
    private static final String DESCRIPTION =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.description", "Description:");
    /**
     * These labels are both the radio items and the values compared with the selection. beanType
     * returns these same instances, which ejbClassChosen relies on when it compares with ==.
     */
    static final String STATEFUL =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.stateful", "Stateful Session");
    static final String STATELESS =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.stateless", "Stateless Session");
    static final String ENTITY =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.entity", "Entity");
    static final String MESSAGE =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.message", "Message-Driven");
    private static final String LOCAL_HOME =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.local_home", "Local Home Interface:");
    private static final String LOCAL =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.local", "Local Interface:");
    private static final String REMOTE_HOME =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.remote_home", "Remote Home Interface:");
    private static final String REMOTE =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.remote", "Remote Interface:");
    /**
     * NONE is the first entry of every interface box and stands for "no interface"; select maps
     * null to it and value maps it back to null.
     */
    private static final String NONE =
	localStrings.getLocalString("ui.ejbcomponentgeneralinspector.none", "No Interface");

    private EjbDescriptor descriptor = null;
    /**
     * The module class names last passed to setClassFiles; guess searches them and getEjbClasses
     * returns this same Vector.
     */
    private Vector classFiles = new Vector();
    /**
     * Null until load first needs it; setClassFiles resets it so the next load looks up the
     * owner's loader again.
     */
    private ClassLoader classLoader = null;
    private UITitledComboBox ejbClass;
    private UITitledTextField ejbName;
    private UIRadioButtonBox ejbType;
    private UITitledTextField description;
    private UITitledComboBox localHome;
    private UITitledComboBox local;
    private UITitledComboBox remoteHome;
    private UITitledComboBox remote;

    /**
     * The mode decides, through isWizardMode, whether fields are chosen from the module's classes
     * or shown read-only with name and description edited in place.
     */
    public static InspectorPane newInspectorPane(String mode) {
	return new EjbComponentGeneralInspector(mode);
    }

    private EjbComponentGeneralInspector(String mode) {
	setInspectorMode(mode);
	setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = GridBagConstraints.RELATIVE;
	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.anchor = GridBagConstraints.NORTH;
	c.insets = new Insets(3, 5, 3, 5);

	ejbClass = new UITitledComboBox(EJB_CLASS, false);
	ejbClass.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    ejbClassChosen();
		}
	    });
	add(ejbClass, c);
	ejbType = new UIRadioButtonBox(EJB_TYPE, true);
	ejbType.setModel(new Object[] { STATEFUL, STATELESS, ENTITY, MESSAGE });
	// Switching the type enables or disables the four interface boxes.
	ejbType.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    updateInterfaces();
		}
	    });
	add(ejbType, c);
	ejbName = new UITitledTextField(EJB_NAME, false);
	add(ejbName, c);
	description = new UITitledTextField(DESCRIPTION, false);
	add(description, c);
	if (!isWizardMode()) {
	    // outside the wizard the name and description are edited in place
	    ejbName.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			// An empty name is not written, so the descriptor keeps its earlier display name.
			if (descriptor != null && !uiGetDisplayName().equals("")) {
			    descriptor.setDisplayName(uiGetDisplayName());
			}
		    }
		});
	    description.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			if (descriptor != null) {
			    descriptor.setDescription(uiGetDescription());
			}
		    }
		});
	}

	// The interface boxes share one box with no vertical weight, so they stay compact.
	UITitledBox intf = new UITitledBox(null, true);
	intf.getGBConstraints().weighty = 0.0;
	intf.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;
	localHome = new UITitledComboBox(LOCAL_HOME, false);
	local = new UITitledComboBox(LOCAL, false);
	remoteHome = new UITitledComboBox(REMOTE_HOME, false);
	remote = new UITitledComboBox(REMOTE, false);
	intf.addWithGBConstraints(localHome);
	intf.addWithGBConstraints(local);
	intf.addWithGBConstraints(remoteHome);
	intf.addWithGBConstraints(remote);
	add(intf, c);
	// The empty panel with weighty 1.0 takes all extra height, keeping the fields at the top.
	c.weighty = 1.0;
	add(new JPanel(), c);
    }

    public String getTabName() {
	return TABNAME;
    }

    public String getHelpID() {
	return "General";
    }

    public Class getDescriptorClass() {
	return EjbDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	// Any other descriptor type clears the field; refresh then returns at once and the controls
	// keep their old values.
	descriptor = (d instanceof EjbDescriptor) ? (EjbDescriptor) d : null;
	invokeRefresh();
    }

    /** Shows the settings of the current bean, if any. */
    public void refresh() {
	if (descriptor == null) {
	    return;
	}
	if (!isWizardMode()) {
	    // the classes of a bean in a module are shown, not chosen
	    ejbClass.setModel(new String[] { descriptor.getEjbClassName() });
	    localHome.setModel(new String[] { NONE, descriptor.getLocalHomeClassName() });
	    local.setModel(new String[] { NONE, descriptor.getLocalClassName() });
	    remoteHome.setModel(new String[] { NONE, descriptor.getHomeClassName() });
	    remote.setModel(new String[] { NONE, descriptor.getRemoteClassName() });
	    ejbClass.setReadOnly(true);
	    ejbType.setReadOnly(true);
	    localHome.setReadOnly(true);
	    local.setReadOnly(true);
	    remoteHome.setReadOnly(true);
	    remote.setReadOnly(true);
	}
	// In wizard mode the box keeps the module's classes, and the descriptor's class is selected
	// among them.
	ejbClass.setSelectedItem(descriptor.getEjbClassName());
	ejbName.setText(descriptor.getDisplayName());
	description.setText(descriptor.getDescription());
	// A descriptor of none of these three types leaves the type selection as it was.
	if (descriptor instanceof EjbSessionDescriptor) {
	    ejbType.setSelectedItem(((EjbSessionDescriptor) descriptor).isStateless() ? STATELESS : STATEFUL);
	}
	else if (descriptor instanceof EjbEntityDescriptor) {
	    ejbType.setSelectedItem(ENTITY);
	}
	else if (descriptor instanceof EjbMessageBeanDescriptor) {
	    ejbType.setSelectedItem(MESSAGE);
	}
	// Called before the interface selections, so a message-driven bean gets its boxes disabled.
	updateInterfaces();
	select(localHome, descriptor.getLocalHomeClassName());
	select(local, descriptor.getLocalClassName());
	select(remoteHome, descriptor.getHomeClassName());
	select(remote, descriptor.getRemoteClassName());
    }

    /**
     * A null class name shows as NONE, matching how value reads it back.
     */
    private static void select(UITitledComboBox box, String name) {
	box.setSelectedItem((name == null) ? NONE : name);
    }

// Classes ..................................................................... //

    /** The class names of the module that the bean may be chosen from. */
    public void setClassFiles(Vector classes) {
	// The list is copied, so later changes to the caller's Vector do not reach this inspector. A
	// null list becomes empty.
	classFiles = (classes == null) ? new Vector() : new Vector(classes);
	classLoader = null;
	// The current selection is read before the model is replaced, so it can be restored below.
	Object sel = ejbClass.getSelectedItem();
	Vector beans = new Vector();
	for (Iterator i = classFiles.iterator(); i.hasNext();) {
	    String n = (String) i.next();
	    Class c = load(n);
	    // A class that cannot be loaded is offered both as a bean and as an interface, since its
	    // kind is unknown. A loaded class becomes a bean only if it is concrete and beanType
	    // recognizes it.
	    if (c == null || (!c.isInterface() && beanType(c) != null)) {
		beans.add(n);
	    }
	}
	ejbClass.setModel(beans);
	Vector intf = new Vector();
	intf.add(NONE);
	for (Iterator i = classFiles.iterator(); i.hasNext();) {
	    String n = (String) i.next();
	    Class c = load(n);
	    if (c == null || c.isInterface()) {
		intf.add(n);
	    }
	}
	localHome.setModel(intf);
	local.setModel(intf);
	remoteHome.setModel(intf);
	remote.setModel(intf);
	// The old selection is kept if it is still a bean. Otherwise the first bean is selected and
	// ejbClassChosen is called directly to fill in type, name and interfaces. With no beans,
	// nothing is selected.
	if (sel != null && beans.contains(sel)) {
	    ejbClass.setSelectedItem(sel);
	}
	else if (!beans.isEmpty()) {
	    ejbClass.setSelectedItem(beans.get(0));
	    ejbClassChosen();
	}
    }

    /**
     * Returns the Vector built by setClassFiles itself, not a copy.
     */
    public Object getEjbClasses() {
	return classFiles;
    }

    /**
     * Uses Class.forName with initialize set to false, so static initializers of module classes do
     * not run. The loader comes from the owning Wizard's merged module contents when there is one,
     * and otherwise from this class's own loader. Any Throwable, including linkage errors, is
     * printed and turns into null.
     */
    private Class load(String name) {
	try {
	    if (classLoader == null) {
		Object o = getOwner();
		ModuleContent mc = (o instanceof Wizard) ? ((Wizard) o).getMergedContentsFCD() : null;
		classLoader = (mc != null) ? mc.getClassLoader() : getClass().getClassLoader();
	    }
	    return Class.forName(name, false, classLoader);
	}
	catch (Throwable t) {
	    Print.dprintln("Class not loaded: " + name + " (" + t + ")");
	    return null;
	}
    }

    /** The bean type for a class implementing one of the bean interfaces, else null. */
    private static String beanType(Class c) {
	if (implementsType(c, "javax.ejb.SessionBean")) {
	    return STATEFUL;
	}
	if (implementsType(c, "javax.ejb.EntityBean")) {
	    return ENTITY;
	}
	if (implementsType(c, "javax.ejb.MessageDrivenBean")) {
	    return MESSAGE;
	}
	return null;
    }

    /**
     * Walks the class and its superclasses, recursing into each interface and its
     * super-interfaces, and compares names only. Because of this, a type from another class loader
     * still matches. Example: A extends B and B implements SessionBean, so the check fails at A
     * and succeeds at B. For an interface, getSuperclass is null, so only its own interfaces are
     * searched.
     */
    private static boolean implementsType(Class c, String typeName) {
	for (Class k = c; k != null; k = k.getSuperclass()) {
	    if (k.getName().equals(typeName)) {
		return true;
	    }
	    Class[] intf = k.getInterfaces();
	    for (int i = 0; i < intf.length; i++) {
		if (implementsType(intf[i], typeName)) {
		    return true;
		}
	    }
	}
	return false;
    }

    /** Sets type, name and interfaces from the chosen bean class. */
    private void ejbClassChosen() {
	String name = uiGetEjbClassName();
	// An empty class box leaves every other field untouched.
	if (name == null || name.equals("")) {
	    return;
	}
	Class c = load(name);
	String type = (c == null) ? null : beanType(c);
	// Because beanType reports every session bean as STATEFUL, the type is set to STATEFUL only
	// when no session type is selected yet. This keeps a chosen Stateless Session. Entity and
	// message-driven types always replace the selection.
	if (type != null && !(type == STATEFUL && isSelectedSession())) {
	    ejbType.setSelectedItem(type);
	}
	// Example: "com.acme.AccountBean" gives simple "AccountBean" and base "Account", and "CartEJB"
	// gives base "Cart". A name without a dot has lastIndexOf -1, so the whole name is used.
	String simple = name.substring(name.lastIndexOf('.') + 1);
	String base = simple.endsWith("Bean") ? simple.substring(0, simple.length() - 4)
	    : simple.endsWith("EJB") ? simple.substring(0, simple.length() - 3) : simple;
	// The display name is the simple name with its suffix, for example "AccountBean".
	ejbName.setText(simple);
	// Each box gets the guessed interface, or NONE when the module has no interface of that kind.
	select(remoteHome, guess(base, "javax.ejb.EJBHome"));
	select(remote, guess(base, "javax.ejb.EJBObject"));
	select(localHome, guess(base, "javax.ejb.EJBLocalHome"));
	select(local, guess(base, "javax.ejb.EJBLocalObject"));
	updateInterfaces();
    }

    private boolean isSelectedSession() {
	return ejbType.isSelectedItem(STATEFUL) || ejbType.isSelectedItem(STATELESS);
    }

    /** The module interface extending type whose simple name starts with base, else the first one. */
    private String guess(String base, String type) {
	String first = null;
	for (Iterator i = classFiles.iterator(); i.hasNext();) {
	    String n = (String) i.next();
	    Class c = load(n);
	    if (c != null && c.isInterface() && implementsType(c, type)) {
		if (n.substring(n.lastIndexOf('.') + 1).startsWith(base)) {
		    return n;
		}
		if (first == null) {
		    first = n;
		}
	    }
	}
	return first;
    }

    /**
     * Message-driven beans are the only type that disables the interface boxes; every other type
     * enables them.
     */
    private void updateInterfaces() {
	boolean md = uiIsMessageDrivenBean();
	localHome.setEnabled(!md);
	local.setEnabled(!md);
	remoteHome.setEnabled(!md);
	remote.setEnabled(!md);
    }

// Values ....................................................................... //

    private static String value(UITitledComboBox box) {
	// The text is trimmed, and an empty value or NONE becomes null, so the interface getters
	// return null for "no interface".
	String t = box.getText().trim();
	return (t.equals("") || t.equals(NONE)) ? null : t;
    }

    /**
     * Unlike the interface getters, these return an empty string rather than null for an empty
     * field.
     */
    public String uiGetEjbClassName() {
	return ejbClass.getText().trim();
    }

    public String uiGetDisplayName() {
	return ejbName.getText().trim();
    }

    public String uiGetDescription() {
	return description.getText().trim();
    }

    public String uiGetLocalHomeClassName() {
	return value(localHome);
    }

    public String uiGetLocalClassName() {
	return value(local);
    }

    public String uiGetHomeClassName() {
	return value(remoteHome);
    }

    public String uiGetRemoteClassName() {
	return value(remote);
    }

    public boolean uiIsSessionBean() {
	return isSelectedSession();
    }

    public boolean uiIsStatelessBean() {
	return ejbType.isSelectedItem(STATELESS);
    }

    public boolean uiIsEntityBean() {
	return ejbType.isSelectedItem(ENTITY);
    }

    public boolean uiIsMessageDrivenBean() {
	return ejbType.isSelectedItem(MESSAGE);
    }
}
