/*
 * Edits the general settings of one web component descriptor through four fields stacked in a
 * single column. setDescriptor keeps the descriptor, or null for any other type, and asks for a
 * refresh. refresh copies the implementation, name, description and startup position into the
 * fields, and each field's action listener writes its own value back to the descriptor. In the
 * wizard, setComponentClassModel should run first: it fills the combo box with candidate classes
 * or files and records componentType. A choice then names the component through
 * implementationChosen, which remembers that name in givenName so a later choice may replace it.
 */
package com.sun.enterprise.tools.deployment.ui.war;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.tools.deployment.ui.utils.Wizard;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

/**
 * General settings of a web component: the servlet (or endpoint implementation) class or the JSP
 * file, the component name, description and load-at-startup order. setComponentClassModel fills
 * the class or file choices for the kind of component being created.
 */
public class WebComponentGeneralInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(WebComponentGeneralInspector.class);

    private static final String TABNAME =
	localStrings.getLocalString("ui.webcomponentgeneralinspector.tabname", "General");
    private static final String SERVLET_CLASS =
	localStrings.getLocalString("ui.webcomponentgeneralinspector.servlet_class", "Servlet Class:");
    private static final String JSP_FILE =
	localStrings.getLocalString("ui.webcomponentgeneralinspector.jsp_file", "JSP Filename:");
    private static final String ENDPOINT_CLASS =
	localStrings.getLocalString("ui.webcomponentgeneralinspector.endpoint_class", "Service Endpoint Implementation:");
    private static final String COMPONENT_NAME =
	localStrings.getLocalString("ui.webcomponentgeneralinspector.name", "Web Component Name:");
    private static final String DESCRIPTION =
	localStrings.getLocalString("ui.webcomponentgeneralinspector.description", "Description:");
    private static final String STARTUP =
	localStrings.getLocalString("ui.webcomponentgeneralinspector.startup", "Startup Load Sequence Position:");

    private WebComponentDescriptorImpl descriptor = null;
    /**
     * Kind of component, set only by setComponentClassModel. It decides how implementationChosen
     * derives a name and whether the startup field is enabled, and it stays COMP_UNKNOWN until
     * that call.
     */
    private int componentType = NewWebComponentWizard.COMP_UNKNOWN;
    private UITitledComboBox implementation;
    private UITitledTextField componentName;
    private UITitledTextField description;
    private UITitledTextField loadOnStartup;
    /**
     * Last name implementationChosen put on the descriptor. A display name equal to it counts as
     * not typed by the user, so a new choice may overwrite it.
     */
    private String givenName = null;

    public static InspectorPane newInspectorPane(String mode) {
	return new WebComponentGeneralInspector(mode);
    }

    private WebComponentGeneralInspector(String mode) {
	setInspectorMode(mode);
	setLayout(new GridBagLayout());
	// One column: each field goes below the previous one (RELATIVE) and is stretched to full width
	// with small margins.
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = GridBagConstraints.RELATIVE;
	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(3, 5, 3, 5);
	// Starts titled for a servlet; setComponentClassModel and refresh retitle it for JSP files or
	// endpoint classes.
	implementation = new UITitledComboBox(SERVLET_CLASS, false);
	implementation.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    implementationChosen();
		}
	    });
	add(implementation, c);
	componentName = new UITitledTextField(COMPONENT_NAME, false);
	componentName.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // A blank name is ignored, so the descriptor keeps its previous name. Otherwise the
		    // display name and canonical name get the same trimmed text.
		    if (descriptor != null && !componentName.getText().trim().equals("")) {
			descriptor.setDisplayName(componentName.getText().trim());
			descriptor.setCanonicalName(componentName.getText().trim());
		    }
		}
	    });
	add(componentName, c);
	description = new UITitledTextField(DESCRIPTION, false);
	description.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    if (descriptor != null) {
			descriptor.setDescription(description.getText().trim());
		    }
		}
	    });
	add(description, c);
	loadOnStartup = new UITitledTextField(STARTUP, false);
	loadOnStartup.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    if (descriptor != null) {
			// getIntValue is given -1 as its default. Any value below zero stores null, meaning no
			// startup position, while 0 and up are stored as an Integer; for example "2" stores 2
			// and "-5" stores null.
			int n = loadOnStartup.getIntValue(-1);
			descriptor.setLoadOnStartUp((n < 0) ? null : Integer.valueOf(n));
		    }
		}
	    });
	add(loadOnStartup, c);
	// The empty filler panel takes all spare vertical space, so the fields stay packed at the top.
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
	return WebComponentDescriptorImpl.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	// With any other descriptor type, or null, descriptor becomes null and refresh then returns
	// without touching the fields.
	descriptor = (d instanceof WebComponentDescriptorImpl) ? (WebComponentDescriptorImpl) d : null;
	invokeRefresh();
    }

    public void refresh() {
	if (descriptor == null) {
	    return;
	}
	// If the descriptor already names a class or file, the combo box shows it. Otherwise the
	// current combo text is handed to implementationChosen to name the component.
	String impl = descriptor.getWebComponentImplementation();
	if (impl != null && !impl.equals("")) {
	    if (!isWizardMode()) {
		// the class or file of a component in a module is shown, not chosen
		implementation.setTitle(descriptor.isServlet() ? SERVLET_CLASS : JSP_FILE);
		implementation.setModel(new String[] { impl });
		implementation.setReadOnly(true);
	    }
	    implementation.setSelectedItem(impl);
	}
	else {
	    // No implementation is set yet, so the component may be named after whatever the combo box
	    // shows now.
	    implementationChosen();
	}
	componentName.setText(descriptor.getDisplayName());
	description.setText(descriptor.getDescription());
	Integer l = descriptor.getLoadOnStartUp();
	loadOnStartup.setText((l == null) ? "" : l.toString());
	// Disabled only for COMP_JSP. Outside the wizard componentType keeps its initial value unless
	// setComponentClassModel was called, so the field stays enabled there.
	loadOnStartup.setEnabled(componentType != NewWebComponentWizard.COMP_JSP);
    }

    /**
     * Names the component after the chosen class or file while it has no name yet, or only the
     * name this method gave it; a typed name stays.
     */
    private void implementationChosen() {
	String impl = getJspFileOrServerClassname();
	// Nothing happens without a descriptor or without a non-blank choice.
	if (descriptor == null || impl == null || impl.equals("")) {
	    return;
	}
	String n = descriptor.getDisplayName();
	// The wizard's default endpoint display name counts as unnamed too, so it gets replaced like
	// an empty name.
	if (n == null || n.equals("") || n.equals(givenName)
	    || n.equals(NewWebComponentWizard.ENDPOINT_DISPLAYNAME)) {
	    // a JSP is named after its file ("/a/index.jsp" gives "index"), a class after its simple name
	    String simple;
	    if (componentType == NewWebComponentWizard.COMP_JSP) {
		// For "/a/index.jsp", the last '/' is at index 2, which leaves "index.jsp"; the last '.'
		// is at 5 > 0, which gives "index". A name such as ".jsp" keeps its dot because the dot is
		// at index 0.
		simple = impl.substring(impl.lastIndexOf('/') + 1);
		simple = (simple.lastIndexOf('.') > 0) ? simple.substring(0, simple.lastIndexOf('.')) : simple;
	    }
	    else {
		// "com.x.MyServlet" gives "MyServlet"; a name without a dot has lastIndexOf -1 and is kept
		// whole.
		simple = impl.substring(impl.lastIndexOf('.') + 1);
	    }
	    descriptor.setDisplayName(simple);
	    descriptor.setCanonicalName(simple);
	    componentName.setText(simple);
	    givenName = simple;
	}
    }

    /**
     * Offers the module's servlet classes, JSP files or endpoint classes for the given kind of
     * component; false when there is nothing to offer.
     */
    public boolean setComponentClassModel(int type) {
	// Recorded first, because refresh and implementationChosen read it later.
	componentType = type;
	Vector choices = new Vector();
	Object o = getOwner();
	// The owner is a NewWebComponentWizard only inside that wizard. Elsewhere there is no archive
	// to read and the choices stay empty.
	NewWebComponentWizard wizard = (o instanceof NewWebComponentWizard) ? (NewWebComponentWizard) o : null;
	if (type == NewWebComponentWizard.COMP_JSP) {
	    implementation.setTitle(JSP_FILE);
	    Vector contents = (wizard == null) ? new Vector() : wizard.getArchiveContents();
	    for (Iterator i = contents.iterator(); i.hasNext();) {
		String n = String.valueOf(i.next());
		// The suffix match ignores case, and each JSP path gets a leading slash, for example
		// "pages/a.jsp" becomes "/pages/a.jsp".
		if (n.toLowerCase().endsWith(".jsp") || n.toLowerCase().endsWith(".jspx")) {
		    choices.add(n.startsWith("/") ? n : "/" + n);
		}
	    }
	}
	else if (type != NewWebComponentWizard.COMP_UNKNOWN) {
	    implementation.setTitle((type == NewWebComponentWizard.COMP_ENDPOINT) ? ENDPOINT_CLASS : SERVLET_CLASS);
	    Vector classes = (wizard == null) ? null : wizard.getArchiveClasses();
	    // A null loader makes fits accept every class without loading it.
	    ClassLoader cl = classLoader(wizard);
	    for (Iterator i = (classes == null) ? new Vector().iterator() : classes.iterator(); i.hasNext();) {
		String n = String.valueOf(i.next());
		if (fits(n, cl, type)) {
		    choices.add(n);
		}
	    }
	}
	implementation.setModel(choices);
	if (!choices.isEmpty()) {
	    implementation.setSelectedItem(choices.get(0));
	}
	// COMP_UNKNOWN always succeeds with an empty list; any other type returns false when nothing
	// matched.
	return (type == NewWebComponentWizard.COMP_UNKNOWN) || !choices.isEmpty();
    }

    private static ClassLoader classLoader(Wizard wizard) {
	try {
	    // Any exception while reaching the merged module content yields no loader, so fits then
	    // accepts every class.
	    ModuleContent mc = (wizard == null) ? null : wizard.getMergedContentsFCD();
	    return (mc == null) ? null : mc.getClassLoader();
	}
	catch (Exception e) {
	    return null;
	}
    }

    /** A concrete class; for a servlet also one that is, or may be (unloadable), a servlet. */
    private static boolean fits(String name, ClassLoader cl, int type) {
	if (cl == null) {
	    return true;
	}
	try {
	    // Passing false loads the class without running its static initializers.
	    Class c = Class.forName(name, false, cl);
	    if (c.isInterface() || java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
		return false;
	    }
	    // Only COMP_SERVLET also requires the servlet check; other types, such as endpoint
	    // classes, only need to be concrete.
	    return (type != NewWebComponentWizard.COMP_SERVLET) || isServlet(c);
	}
	catch (Throwable t) {
	    // A class that cannot be loaded is still offered; any Throwable, including linkage errors,
	    // lands here, and the reason goes to debug output.
	    Print.dprintln("Class not loaded: " + name + " (" + t + ")");
	    return true;
	}
    }

    private static boolean isServlet(Class c) {
	// Walks the class and each superclass, comparing names rather than Class objects, so the test
	// does not depend on which loader holds the servlet API. Interfaces are read only as declared
	// directly on each class in the chain, without following superinterfaces.
	for (Class k = c; k != null; k = k.getSuperclass()) {
	    if (k.getName().equals("javax.servlet.GenericServlet")) {
		return true;
	    }
	    Class[] intf = k.getInterfaces();
	    for (int i = 0; i < intf.length; i++) {
		if (intf[i].getName().equals("javax.servlet.Servlet")) {
		    return true;
		}
	    }
	}
	return false;
    }

    /** The chosen servlet class or JSP file. */
    public String getJspFileOrServerClassname() {
	// Trimmed combo text; it is empty when nothing is chosen or typed.
	return implementation.getText().trim();
    }

}
