/*
 * Builds and drives the General tab for an Application descriptor, which covers the display name,
 * the sun-specific unique id and pass-by-reference flag, the archive contents, library JARs, the
 * description and icons. The constructor builds every widget once, and the descriptor stays null
 * until setDescriptor receives an Application. setDescriptor also looks up the matching
 * SunApplication and asks for a refresh through invokeRefresh. refresh copies model values into
 * the widgets, while most widget listeners write their value back to the model and request another
 * refresh. refresh also fills in a missing unique id or pass-by-reference value, so just showing
 * an application can change its sun descriptor.
 */
package com.sun.enterprise.tools.deployment.ui.app;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.common.dd.application.SunApplication;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptionInspector;
import com.sun.enterprise.tools.deployment.ui.shared.IconInspector;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.ListTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDisplayNameBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIFileChooser;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledList;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTree;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

//
// * This class manages the application.xml properties.
// * It implements a tab on the Application inspector.
// *
 
public class ApplicationGeneralInspector extends InspectorPane
                                         implements IconInspector.UpdateListener,
                                                    DescriptionInspector.UpdateListener
{

    // i18n  strings
    private static LocalStringManagerImpl localStrings = new LocalStringManagerImpl(ApplicationGeneralInspector.class);


    /**
     * Each label is looked up by key in the localized strings, with the second argument as the
     * English fallback text.
     */
    private static String CONTENTS               = localStrings.getLocalString("ui.applicationgeneralinspector.contents_label",
                                                                               "Contents:");
    private static String CONTENTS_TOOLTIP               = localStrings.getLocalString("at.applicationgeneralinspector.contents_label.tooltip",
                                                                               "Display of contents of the Application");
    private static String ADD_LIB_JAR               = localStrings.getLocalString("ui.applicationgeneralinspector.add_library_jar_button",
                                                                               "Add Library JAR...");
    private static String ADD_LIB_JAR_ACC_DSC         = localStrings.getLocalString("at.applicationgeneralinspector.add_library_jar_button.acc_dsc",
                                                                               "Add Library JAR to the Application");
    private static String REMOVE_LIB_JAR               = localStrings.getLocalString("ui.applicationgeneralinspector.remove_library_jar_button",
                                                                               "Remove Library JAR...");
    private static String REMOVE_LIB_JAR_ACC_DSC         = localStrings.getLocalString("at.applicationgeneralinspector.remove_library_jar_button.acc_dsc",
                                                                               "Remove Library JAR from the Application");
    private static String UNIQUE_ID         = localStrings.getLocalString("at.applicationgeneralinspector.unique_id",
                                                                               "Unique Id");
    private static String UNIQUE_ID_TOOLTIP         = localStrings.getLocalString("at.applicationgeneralinspector.unique_id.tooltip",
                                                                               "Automatically generated Unique Id for Application");
    private static String PASS_BY_REFERENCE         = localStrings.getLocalString("at.applicationgeneralinspector.pass_by_reference",
                                                                               "Pass By Reference");
    private static String PASS_BY_REFERENCE_TOOLTIP         = localStrings.getLocalString("at.applicationgeneralinspector.pass_by_reference.tooltil",
                                                                               "Pass By Reference attribute value for Application");
    private static String DESCRIPTION_ACC_DSC 
                                        = localStrings.getLocalString("at.applicationgeneralinspector.description.acc_dsc",
                                                                               "Enter Description for Application");

    private static String ICONS_ACC_DSC = localStrings.getLocalString("at.applicationgeneralinspector.icons.acc_dsc",
                                                                               "Add Icons for Application");

    private static String TABNAME        = localStrings.getLocalString("ui.applicationgeneralinspector.tabname",
                                                                       "General");
    /**
     * Both help ids are "General", so getHelpID gives the same answer in either mode.
     */
    private static String wizardHelpID   = "General";
    private static String deployHelpID   = "General";                                             

    /**
     * Stays null until setDescriptor is given an Application. The widget listeners and refresh
     * dereference it without checking, so they must not run before then.
     */
    private Application      descriptor = null;
    /**
     * May be null when no sun descriptor is found. refresh then skips the unique id and
     * pass-by-reference section.
     */
    private SunApplication sunApplication = null;
    /**
     * While false, refresh lists every entry name in the archive rather than only the library JAR
     * entries.
     */
    private static boolean includeJustJars = false;
    /**
     * Read once in initializeLayout to pick a tree or a flat list for the contents. refresh tests
     * the chosen type with instanceof to feed it data in the matching form.
     */
    private static boolean showContentsAsTree = true;

    private UITitledTextField	uniqueIdText	= null;
    private UITitledComboBox	passByReferenceCombo	= null;

    private UIButton addLibJarButton = null;
    private UIButton removeLibJarButton = null;
    private UIDisplayNameBox fileDisplayBox = null;
    private UIControlButtonBox contentsList = null;
    private IconInspector.DialogDisplayButton iconInspector = null;
    private DescriptionInspector.DialogDisplayButton descInspector = null;
    /**
     * A single static generator is shared by all instances. It is only used to make a unique id
     * when the sun descriptor has none.
     */
    private static Random generateId = new Random();

    /*
    ** String values for Pass By Reference
    */
    private String [] referenceValues = {"false", "true"};



    /**
     * Returns a new instance of this inspector.
     * @return the newly created <code>JPanel</code>
     */
    public static InspectorPane newInspectorPane(String mode) {
        // The mode argument is ignored, and each call builds a new pane with its full layout.
        return new ApplicationGeneralInspector();
    }

    public String getTabName() {
        return TABNAME;
    }

    public String getHelpID() {
        return isDevelopmentMode() ? wizardHelpID : deployHelpID;
    }
                                    
    public Class getDescriptorClass() {
        return Application.class;
    }


    public com.sun.enterprise.deployment.Descriptor getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(Descriptor obj)
    {
        // A non-Application clears only descriptor. sunApplication and the widgets keep their old
        // values, and no refresh is requested.
        if (obj instanceof Application) {
            descriptor = (Application) obj;
            // The cast assumes the lookup returns a SunApplication or null.
            sunApplication = (SunApplication)
              SunOneUtils.getSunDescriptor(descriptor);
            invokeRefresh();
        } else {
            descriptor = null;
        }
    }

    /**
     * Constructor
     */
    private ApplicationGeneralInspector()
    {
        // Private, so instances are only created through newInspectorPane.
        initializeLayout();
    }

    /**
     * Initialize the layout and add the GUI components to the panel.
     */
    private void initializeLayout()
    {
        // The layout is a two-column grid. Row 0 holds the name box, row 1 the unique id and
        // pass-by-reference side by side, row 2 the contents spanning both columns, and row 3 the
        // description and icon buttons spanning both columns.
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();

        fileDisplayBox = new UIDisplayNameBox(99, false);
        fileDisplayBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae)
                        {
                                // Writes the edited display name into the descriptor, then
                                // refreshes so the other widgets, such as the description dialog
                                // title, pick it up.
                                descriptor.setDisplayName(fileDisplayBox.getDisplayName());
                                invokeRefresh();
                        }
                });
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        this.add(fileDisplayBox, c);

	new JPanel(new GridBagLayout());
        c.weightx = 0.5;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;

	uniqueIdText = new UITitledTextField(UNIQUE_ID, false);
	uniqueIdText.setToolTipText(UNIQUE_ID_TOOLTIP);
	// The field is read-only, and its value normally comes from refresh, which generates one when
	// the sun descriptor has none.
	uniqueIdText.setReadOnly(true);
	uniqueIdText.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae)
		{
			// The text is trimmed before it is stored as the unique id.
			sunApplication.setUniqueId(uniqueIdText.getText().toString().trim());
			invokeRefresh();
		}
	});

        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.5;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(5, 5, 5, 5);
        this.add(uniqueIdText, c);

	passByReferenceCombo = new UITitledComboBox(PASS_BY_REFERENCE, false);
	passByReferenceCombo.setToolTipText(PASS_BY_REFERENCE_TOOLTIP);
    	passByReferenceCombo.setModel(referenceValues);
    	// Starts on "false" until refresh loads the real value.
    	passByReferenceCombo.setSelectedIndex(0);
	passByReferenceCombo.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae)
		{
			// Stores the selected string, "true" or "false", and marks the descriptor changed.
			sunApplication.setPassByReference(passByReferenceCombo.getSelectedItem().toString());
                        descriptor.changed();
			invokeRefresh();
		}
	});

        c.weightx = 0.5;
        c.weighty = 0.0;
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        // This column uses its own insets (right 7 only) and keeps the HORIZONTAL fill set for the
        // unique id field.
        c.insets = new Insets(0, 0, 0, 7);
        this.add(passByReferenceCombo, c);

	if (showContentsAsTree) {
            UITitledTree treeContents = new UITitledTree(CONTENTS, true);
            // With the root hidden and root handles shown, the top-level archive entries appear as
            // expandable roots.
            treeContents.setRootVisible(false);
            treeContents.setShowsRootHandles(true);
            contentsList = treeContents;
	} else {
            contentsList = new UITitledList(CONTENTS, true);
	}
        contentsList.setToolTipText(CONTENTS_TOOLTIP);
        c.weightx = 1.0;
        // This is the only nonzero weighty in the grid, so the contents view takes all extra
        // vertical space.
        c.weighty = 0.7;
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.insets = new Insets(0, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        this.add(contentsList, c);

        addLibJarButton = new UIButton(ADD_LIB_JAR);
        addLibJarButton.getAccessibleContext().setAccessibleDescription(ADD_LIB_JAR_ACC_DSC);

        addLibJarButton.setMinimumSize(new Dimension(100,25));
        addLibJarButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                addLibJarAction();
            }
        });
        // The add and remove buttons are attached to the contents control, so setReadOnly on
        // contentsList covers them as well.
        contentsList.addControlButton(addLibJarButton);

        removeLibJarButton = new UIButton(REMOVE_LIB_JAR);
        removeLibJarButton.getAccessibleContext().setAccessibleDescription(REMOVE_LIB_JAR_ACC_DSC);

        removeLibJarButton.setMinimumSize(new Dimension(100,25));
        removeLibJarButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                removeLibJarAction();
            }
        });
        contentsList.addControlButton(removeLibJarButton);

        // A separate box with no title holds the description and icon dialog buttons, placed along
        // its south edge.
        UIControlButtonBox buttonBox = new UIControlButtonBox(null,false);
        buttonBox.setControlButtonLocation(GridBagConstraints.SOUTH, true);

        // Passing this registers the inspector as the update listener, so edits come back through
        // descriptionUpdated, addLargeIcon and addSmallIcon.
        descInspector = new DescriptionInspector.DialogDisplayButton(this);
        descInspector.getAccessibleContext().setAccessibleDescription(DESCRIPTION_ACC_DSC);

        buttonBox.addControlButton(descInspector);

        iconInspector = new IconInspector.DialogDisplayButton(this);
        iconInspector.getAccessibleContext().setAccessibleDescription(ICONS_ACC_DSC);

        buttonBox.addControlButton(iconInspector);


        c.weightx = 0.5;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.insets = new Insets(0, 5, 5, 5);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        this.add(buttonBox, c);

    }

    /**
     * Callback from the description dialog. It updates the model only and does not request a
     * refresh.
     */
    public void descriptionUpdated(String description, Object ref) {
        descriptor.setDescription(description);
    }

    public void addLargeIcon(java.io.File iconFile) {
        // A null file is only logged, and the descriptor is left unchanged.
        if (iconFile != null) {
            _addDeploymentIcon("large", iconFile, descriptor, descriptor);
        } else {
            Print.dprintln("'null' file specified");
        }
    }

    public void addSmallIcon(java.io.File iconFile) {
        if (iconFile != null) {
            _addDeploymentIcon("small", iconFile, descriptor, descriptor);
        } else {
            Print.dprintln("'null' file specified");
        }
    }

    private void addLibJarAction()
    {
        // The chooser is obtained under the "JarFiles" key with no parent component.
        JFileChooser jfc = UIFileChooser.getFileChooser(null,"JarFiles");
        int returnValue = jfc.showDialog(this,
                                         localStrings.getLocalString("ui.applicationgeneralinspector.add_library_jar",
                                                                     "Add Library JAR"));
        // Only an approved choice shows the classpath note and adds the JAR. Cancelling still
        // falls through to the refresh below.
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File libJarFile = jfc.getSelectedFile();
            // Tell the user the library jar goes onto the manifest classpath of all components
            UIOptionPane.showKeyInfoDialog(this, "App.addLibJar",
                                          localStrings.getLocalString("ui.applicationgeneralinspector.add_library_jar_note",
                                                                      "Note: This library JAR will be added to the manifest classpath of all components in this application"));

            // The chosen file is handed to the module archive of the current descriptor.
            ModuleArchive.getModuleArchive(descriptor).addLibraryJar(libJarFile);

        }
        invokeRefresh();
    }

    private void removeLibJarAction()
    {
        Object libraryJars[] = null;
        try {
            // Any Throwable here leaves libraryJars null, so the user sees the "no library jars"
            // warning instead of an error.
            libraryJars = ModuleArchive.getModuleArchive(descriptor).getLibraryJarEntries().toArray();
        } catch (Throwable ioe) {
            Print.printStackTrace("Error getting library jars",ioe);
        }

        // For an Object[], Array.getLength is simply its length. An empty or missing list leads to
        // the warning branch.
        if (libraryJars != null && Array.getLength(libraryJars) > 0) {
            Object selValue = UIOptionPane.showListInputDialog(this,
                         localStrings.getLocalString("ui.applicationgeneralinspector.select_library_jar",
                                                     "Select the library .jar to be removed:"),
                         libraryJars);
            // A null selection leaves the archive unchanged and skips the refresh. The cast
            // assumes each entry is a String.
            if (selValue != null) {
                try {
                    ModuleArchive.getModuleArchive(descriptor).removeLibraryJarEntry((String) selValue);
                } catch (Throwable ioe) {
                    // A failed removal is only logged, and the refresh below still runs so the
                    // view reflects whatever the archive now holds.
                    Print.printStackTrace("Error removing library jar: " + selValue, ioe);
                }
                invokeRefresh();
            }
        } else {
            UIOptionPane.showWarningDialog(this, localStrings.getLocalString("ui.applicationgeneralinspector.no_library_jars",
                                                                             "There are no library .jar files in this application"));
        }
    }

    @Override
    public void refresh()
    {
        // The same archive object supplies both the file location shown and the entry list built
        // further down.
        ModuleArchive modArch = ModuleArchive.getModuleArchive(descriptor);
        fileDisplayBox.setFileLocation(modArch.getArchiveUri());
        fileDisplayBox.setDisplayName(descriptor.getDisplayName());

	if (sunApplication != null) {
	    // generate unique id for this app
	    if (sunApplication.getUniqueId() == null) {
                // nextInt can be negative, so negative values are negated. For example, -48213
                // becomes 48213 and is shown and stored as "48213".
                int gen_id = generateId.nextInt();
                if(gen_id<0) {
                      gen_id=-gen_id;
                    }
	        Integer id = new Integer(gen_id);
		uniqueIdText.setText(id.toString());
	        // Storing the id means later refreshes take the else branch and show the same value.
	        sunApplication.setUniqueId(id.toString());
	    } else {
        	uniqueIdText.setText(sunApplication.getUniqueId());
	    }

	    // update the pass-by-reference combobox for this app
	    if (sunApplication.getPassByReference() == null) {
		// A missing value is set to index 0, so "false" is written to the sun descriptor.
		passByReferenceCombo.setSelectedIndex(0); // set default
	        sunApplication.setPassByReference(
		    passByReferenceCombo.getSelectedItem().toString());
	    } else {
		String PF = sunApplication.getPassByReference();
		// The comparison is exact and case-sensitive. Any other string is printed and shown as
		// "false", but the stored value is left as it was.
		if("true".equals(PF)) {
		    passByReferenceCombo.setSelectedIndex(1);
		}else if("false".equals(PF)) {
		    passByReferenceCombo.setSelectedIndex(0);
		}else {
		    System.out.println("PassByReference="+PF);
		    passByReferenceCombo.setSelectedIndex(0); // default
		}
	    }
	}

        // Passes the current description and display name to the description dialog button, with
        // this as the listener and the descriptor as its reference.
        descInspector.setDescriptionInspector(descriptor.getDescription(),
                                          descriptor.getDisplayName(),
                                          this,
                                          descriptor);
        try {
            // Because includeJustJars is false, this is the full list of archive entry names, not
            // only the library JARs.
            @SuppressWarnings("unchecked") List<String> libJars = includeJustJars ?
                    modArch.getLibraryJarEntries() :
                    modArch.getEntryNames();
            // The tree receives the entries unsorted under the "<root>" label, while the flat list
            // is sorted before it is shown.
            if (contentsList instanceof UITitledTree) {
                ((UITitledTree) contentsList).setArchiveData("<root>", libJars);
            } else {
                ListTools.sortList(libJars, true);
                ((UITitledList) contentsList).setListData(libJars);
            }
        } catch (Throwable ioe) {
            // On any failure the contents view is reset to an empty list rather than left showing
            // the previous application's entries.
            Print.printStackTrace("Error listing archive entries", ioe);
            List<String> noEntries = new ArrayList<String>();
            if (contentsList instanceof UITitledTree) {
                ((UITitledTree) contentsList).setArchiveData("<root>", noEntries);
            } else {
                ((UITitledList) contentsList).setListData(noEntries);
            }
        }

    }

    @Override
    public void setReadOnly(boolean state) {
        super.setReadOnly(state);
        fileDisplayBox.setReadOnly(state);
        contentsList.setReadOnly(state);
        descInspector.setReadOnly(state);
        // The icon button is disabled rather than made read-only, so the boolean is inverted here.
        iconInspector.setEnabled(!state);
    }
}
