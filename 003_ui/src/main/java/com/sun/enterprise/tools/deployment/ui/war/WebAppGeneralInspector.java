/*
 * Swing pane for the General tab of a web application bundle. It shows and edits a
 * WebBundleDescriptor and its SunWebApp companion: the WAR location and display name, the archive
 * contents, the description, icons, the context root, and an Advanced Settings dialog for
 * distributable, session timeout, locale encodings and MIME mappings. The pane runs in one of two
 * modes. In wizard mode, refresh() reconciles the descriptor with whatever parent the display box
 * has selected. In deployment mode it fills the controls from the descriptor. setDescriptor must
 * run before refresh(), which returns early when no web bundle is set. Most edit listeners write
 * into the descriptor and then call invokeRefresh so the controls are redrawn from it.
 */
package com.sun.enterprise.tools.deployment.ui.war;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.LocaleEncodingMappingDescriptor;
import com.sun.enterprise.deployment.LocaleEncodingMappingListDescriptor;
import com.sun.enterprise.deployment.MimeMappingDescriptor;
import com.sun.enterprise.deployment.Role;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptionInspector;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.IconInspector;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.FileTools;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.ListTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UICheckBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIDisplayNameBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIHelpButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIJarPackager;
import com.sun.enterprise.tools.deployment.ui.utils.UIJarPackagerBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIProject;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.tools.deployment.ui.utils.WinTools;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * WAR General Tab Inspector.
 * Display generic information of the Web Bundle.
 */
public class WebAppGeneralInspector extends InspectorPane
    implements IconInspector.UpdateListener,
               DescriptionInspector.UpdateListener,
               UIJarPackagerBox.UpdateListener
    {

    private static final boolean EnableAlternate = true;

    /*
     * Localized strings for this WebAppGeneralInspector.
     */
    private static LocalStringManagerImpl localStrings = new LocalStringManagerImpl(WebAppGeneralInspector.class);

    /*
     * Label of "Advanced Settings..." button.
     */
    private static String ADV_SETTINGS_BUTTON = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings_button", "Advanced Settings...");

    /*
     * Title of General Tab.
     */
    private static String TABNAME = localStrings.getLocalString(
        "ui.webappgeneralinspector.tabname", "General");

    /*
     * Help text for JAX-RPC
     */
    private static String JAXRPC_HELP_TEXT = localStrings.getLocalString(
        "ui.webappgeneralinspector.jaxrpc_help_text.title",
        "These settings are used for JAX-RPC endpoints for which a model does not exist. " +
        "The model is used during the assembly and deployment of the application. " +
        "The New JAX-RPC Application wizard will generate this model file.");

    /*
     * Tooltip of "Advanced Settings..." button.
     * Opens Dialog.
     */
    private static String DIALOG_TOOLTIP = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings.tooltip", "Advanced Settings");

    /*
     * Title of "Advanced Settings" dialog.
     */
    private static String DIALOG_TITLE = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings.title", "Advanced Settings");

    /**
     * Builds the dialog title by putting the display name into the {0} slot of the localized
     * pattern. With the default pattern, the name "shop" gives "Advanced Settings for shop".
     */
    private static String DIALOG_TITLE_FOR (String displayname) {
        return localStrings.getLocalString(
            "ui.webappgeneralinspector.advanced_settings.title_for",
            "Advanced Settings for {0}",
            new Object[] { displayname });
    }

    /**
     * Check box for Distributable property of the Web Application.
     */
    private static String DISTRIBUTABLE = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings.distributable", "Distributable");

    /**
     * Accessibility texts use keys with the "at." prefix. They are attached through
     * getAccessibleContext rather than shown as labels.
     */
    private static String DISTRIBUTABLE_ACC_DSC = localStrings.getLocalString(
        "at.webappgeneralinspector.advanced_settings.distributable.acc_dsc", "Check box for Distributable property of the Web Application");

    /**
     * Text field for inputting session timeout value.
     */
    private static String SESSION_TIMEOUT = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings.session_timeout", "Session timeout (sec.):");

    /**
     * Tooltip for text field for inputting session timeout value.
     */
    private static String SESSION_TIMEOUT_TOOLTIP = localStrings.getLocalString(
        "at.webappgeneralinspector.advanced_settings.session_timeout.tooltip", "Enter value for session timeout in seconds");

    /**
     * Mime Mapping Table Title. "Advanced Settings" dialog.
     */
    private static String TABLE_MIME_TITLE = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings.mime_table.title", "Mime Mappings");

    /**
     * Extension column name.
     * Mime Mapping Table in Advanced Settings Dialog.
     */
    private static String TABLE_MIME_EXTENSION = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings.mime_table.extension", "Extension");

    /**
     * Value column name.
     * Mime Mapping Table in Advanced Settings Dialog.
     */
    private static String TABLE_MIME_TYPE = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings.mime_table.mime_type", "Mime Type");

    /**
     * Locale Character Encoding Table Title in Advanced Settings Dialog.
     */
    private static String TABLE_LOCALE_TITLE = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings.locale_table.title","Locale Character Encoding");

    /**
     * Locale column name in Advanced Settings Dialog.
     */
    private static String TABLE_LOCALE_LOCALE = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings.locale_table.locale","Extension");

    /**
     * Character Encoding column name.
     * Locale Character Encoding Table in Advanced Settings Dialog.
     */
    private static String TABLE_LOCALE_CHAR_ENCODING = localStrings.getLocalString(
        "ui.webappgeneralinspector.advanced_settings.locale_table.character_encoding","Character Encoding");

    /**
     * Accessible descriptions for the four main components that initLayout places on the tab.
     */
    private static String DISPLAYBOX_ACC_DSC = localStrings.getLocalString(
        "at.webappgeneralinspector.diaplaybox.acc_dsc", "Display box showing read-only WAR File name and editable WAR Display name");

    private static String CONTENTS_ACC_DSC = localStrings.getLocalString(
        "at.webappgeneralinspector.contents.acc_dsc", "Contents of the Web Application. User can add or delete files.");

    private static String DESCRIPTION_ACC_DSC = localStrings.getLocalString(
        "at.webappgeneralinspector.descriptio._acc_dsc", "Enter Description for the Web Application");

    private static String ICON_ACC_DSC = localStrings.getLocalString(
        "at.webappgeneralinspector.icon.asc_dsc", "Add Icons for the Web Application");

    /**
     * Title and field label of the box that holds the context root. refresh() enables or shows
     * this box only for standalone modules.
     */
    private static String DEP_SETTINGS_TITLE = localStrings.getLocalString(
        "at.webappgeneralinspector.depsettings.title", "Deployment Settings");

    private static String DEP_SETTINGS_CONTEXT_ROOT = localStrings.getLocalString(
        "at.webappgeneralinspector.depsettings.context_root", "Context Root:");

    /**
     * getHelpID picks between these two by mode, although both currently hold the same value.
     */
    private static String wizardHelpID = "General";
    private static String deployHelpID = "General";

    /* Web Bundle */
    private WebBundleDescriptor descriptor = null;

    /* Sun One Descriptor */
    private SunWebApp sunWebApp = null;

    /**
     * The path constants below are built by concatenation. For example, WEB_INF_CLASSES_ is
     * "WEB-INF/classes/" and WEB_INF_LIB_ is "WEB-INF/lib/".
     */
    private static final String CLASSES = "classes";

    private static final String LIB = "lib";

    private static final String WEB_INF = "WEB-INF";
    private static final String WEB_INF_ = WEB_INF + "/";
    private static final String WEB_INF_CLASSES = WEB_INF_ + CLASSES;
    private static final String WEB_INF_CLASSES_ = WEB_INF_CLASSES + "/";
    private static final String WEB_INF_LIB = WEB_INF_ + LIB;
    private static final String WEB_INF_LIB_ = WEB_INF_LIB + "/";

    /**
     * In deployment mode the file box starts with this name, resolved to an absolute path against
     * the process working directory.
     */
    private static String DEFAULT_WAR_FILE = "webapp.war";

    /**
     * WAR File name and WAR display name.
     */
    private UIDisplayNameBox fileDisplayBox = null;

    /**
     * WAR Contents.
     */
    private UIJarPackagerBox contentsPanel = null;


    /**
     * "Advanced Settings..." dialog button.
     */
    private JButton advSettingsPB = null;

    /**
     * "Advanced Settings..." dialog.
     */
    private AdvancedSettings advSettingsDialog = null;

    /**
     * These buttons open the icon and description editors, which call back into this pane through
     * addLargeIcon, addSmallIcon and descriptionUpdated.
     */
    private IconInspector.DialogDisplayButton iconInspector = null;
    private DescriptionInspector.DialogDisplayButton descInspector = null;

    /**
     * These contents entries are those that must go into
     * the WEB-INF/.. area.
     */
    private ModuleContent nonclassContents = null;

    /**
     * Deployment settings (ie. context root) are editable only in standalone mode.
     */
    private UITitledBox depSettingsBox = null;

    /**
     * Context root for the war.
     */
    private UITitledTextField contextRoot = null;

    /**
     * The constructor is private, so callers obtain instances only through this factory, which
     * passes the inspector mode string through.
     */
    public static InspectorPane newInspectorPane(String mode) {
	return new WebAppGeneralInspector(mode);
    }

    public String getTabName() {
    	return TABNAME;
    }

    public String getHelpID() {
	return isWizardMode() ? wizardHelpID : deployHelpID;
    }

    public Class getDescriptorClass() {
	return WebBundleDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    /**
     * Only a WebBundleDescriptor is accepted; any other descriptor clears the field so that
     * refresh() does nothing. The companion SunWebApp is looked up here and may be null. In that
     * case refresh() creates it before the context-root code dereferences it.
     */
    public void setDescriptor(final Descriptor desc) {
	if ( desc instanceof WebBundleDescriptor ) {
	    descriptor = (WebBundleDescriptor) desc;
	    sunWebApp = (SunWebApp) SunOneUtils.getSunDescriptor(desc);
	} else {
	    descriptor = null;
	}
    }

    /**
     * Sets up the page under "General" tab of the inspector.
     *
     */
    private WebAppGeneralInspector(String mode) {
	    // The mode must be set before initLayout, because initLayout reads isWizardMode to decide
	    // which file-box listener to install.
	    setInspectorMode(mode);
	    // Wizard-side store for entries destined for the WEB-INF area. Icons, content additions
	    // and project files are accumulated here until the wizard asks for them.
	    nonclassContents = UIJarPackager.newModuleContent();
	    initLayout();
    }

    /**
     * Lays out a four-column grid. Row 0 holds the file and display-name box across all columns.
     * Row 1 holds the contents panel, the only component with vertical weight (0.7), so it absorbs
     * extra height. Row 2 places the description, advanced-settings and icon buttons in columns 0,
     * 1 and 3, leaving column 2 empty. Row 3 holds the deployment settings box.
     */
    private void initLayout(){
	    GridBagLayout      gridbag = new GridBagLayout();
	    setLayout(gridbag);
	    GridBagConstraints c       = new GridBagConstraints();

	    final int GRID_WIDTH = 4;

        fileDisplayBox = new UIDisplayNameBox(UIDisplayNameBox.TYPE_WAR,
                isWizardMode());

        fileDisplayBox.getAccessibleContext().setAccessibleDescription(DISPLAYBOX_ACC_DSC);

        // Wizard listener. If no display name was typed, one is derived from the file name by
        // dropping the text after the last dot. For example, "shop.war" gives "shop", and a name
        // with no dot such as "README" is used unchanged.
        if ( isWizardMode() ) {
            fileDisplayBox.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            if ( fileDisplayBox.getDisplayName().equals("") ) {
                                String n = FileTools.GetFileName(
                                        fileDisplayBox.getFileLocation());
                                int p = n.lastIndexOf(".");
                                fileDisplayBox.setDisplayName((p >= 0)
                                        ? n.substring(0, p)
                                        : n);
                            }
                            // Outside the create-new-standalone case the context root is reset to
                            // an empty string. setContextRoot only writes and refreshes when the
                            // value actually changes.
                            setContextRoot(
                                fileDisplayBox.isCreateNewStandAlone()
                                             ? contextRoot.getText() : ""         
                            );
                            invokeRefresh();
                        }
                    });
        } else {
            // Deployment listener. An empty display name is ignored, so the descriptor keeps its
            // old name. A changed name is copied into the descriptor before the refresh redraws
            // the pane from it.
            fileDisplayBox.setFileLocation(
                new File(DEFAULT_WAR_FILE).getAbsolutePath());
            fileDisplayBox.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            String dn = fileDisplayBox.getDisplayName();
                            if ( !dn.equals("") && !dn.equals(descriptor.getDisplayName()) ) {
                                descriptor.setDisplayName(dn);
                            }
                            invokeRefresh();
                        }
                    });
        }

        c.weightx       = 1.0;
        c.weighty       = 0.0;
        c.gridx         = 0;
        c.gridy         = 0;
        c.gridwidth     = GRID_WIDTH;
        c.gridheight    = 1;
        c.insets        = new Insets(5, 5, 5, 5);
        c.fill          = GridBagConstraints.HORIZONTAL;
        c.anchor        = GridBagConstraints.CENTER;

        add(fileDisplayBox, c);

        // This pane is registered as the packager's update listener, so edits to the contents come
        // back through addContentsAction.
        contentsPanel = new UIJarPackagerBox(this, "webwar",true);

        contentsPanel.getAccessibleContext().setAccessibleDescription(CONTENTS_ACC_DSC);

        c.weightx       = 1.0;
        c.weighty       = 0.7;
        c.gridx         = 0;
        c.gridy         = 1;
        c.gridwidth     = GRID_WIDTH;
        c.gridheight    = 1;
        c.insets        = new Insets(0, 5, 5, 5);
        c.fill          = GridBagConstraints.BOTH;
        c.anchor        = GridBagConstraints.CENTER;

        add(contentsPanel, c);

        descInspector = new DescriptionInspector.DialogDisplayButton(this);
        
        descInspector.getAccessibleContext().setAccessibleDescription(DESCRIPTION_ACC_DSC);
        
        c.weightx       = 0.5;
        c.weighty       = 0.0;
        c.gridx         = 0;
        c.gridy         = 2;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.insets        = new Insets(0, 5, 0, 5);
        c.fill          = GridBagConstraints.HORIZONTAL;
        c.anchor        = GridBagConstraints.CENTER;

        add(descInspector, c);

        advSettingsPB = new UIButton(ADV_SETTINGS_BUTTON);
        // The Advanced Settings button opens the dialog through mimeMappingAction, which loads it
        // with the current descriptor each time.
        advSettingsPB.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        mimeMappingAction();
                    }
                });

        c.weightx       = 0.5;
        c.weighty       = 0.0;
        c.gridx         = 1;
        c.gridy         = 2;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.insets        = new Insets(0, 5, 0, 5);
        c.fill          = GridBagConstraints.HORIZONTAL;
        c.anchor        = GridBagConstraints.CENTER;

        add(advSettingsPB, c);

        iconInspector = new IconInspector.DialogDisplayButton(this);
        
        iconInspector.getAccessibleContext().setAccessibleDescription(ICON_ACC_DSC);      
        
        c.weightx       = 0.5;
        c.weighty       = 0.0;
        c.gridx         = 3;
        c.gridy         = 2;
        c.gridwidth     = 1;
        c.gridheight    = 1;
        c.insets        = new Insets(0, 5, 0, 5);
        c.fill          = GridBagConstraints.HORIZONTAL;
        c.anchor        = GridBagConstraints.CENTER;

        add(iconInspector, c);

        depSettingsBox = new UITitledBox(DEP_SETTINGS_TITLE, true);

        // The field empties itself when disabled. Pressing Enter stores its text as the SunWebApp
        // context root through setContextRoot.
        contextRoot = new UITitledTextField(DEP_SETTINGS_CONTEXT_ROOT, false);
        contextRoot.setClearWhenDisabled(true);
        contextRoot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                setContextRoot(contextRoot.getText());
            }
        });

        // Zero vertical weight keeps the single-line field at its natural height inside the titled
        // box.
        depSettingsBox.getGBConstraints().weighty = 0.0;  // default
        depSettingsBox.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;
        depSettingsBox.addWithGBConstraints(contextRoot);

        c.weightx       = 1.0;
        c.weighty       = 0.0;
        c.gridx         = 0;
        c.gridy         = 3;
        c.gridwidth     = GRID_WIDTH;
        c.gridheight    = 1;
        c.insets        = new Insets(5, 5, 5, 5);
        c.fill          = GridBagConstraints.HORIZONTAL;
        c.anchor        = GridBagConstraints.CENTER;

        add(depSettingsBox, c);
    }

    /**
     * Redraws the tab from the descriptor. It is also the point where wizard choices made in the
     * display box are pushed back into the descriptor and its archive URI.
     */
    public void refresh() {
	    
	    if ( descriptor == null ) {
		Print.dprintln("Descriptor is null!");
		return;
	    }

        // Lazily creates the Sun-specific deployment descriptor. getContextRoot and setContextRoot
        // dereference sunWebApp, so it must be non-null past this point.
        if ( sunWebApp == null ) {
            SunOneUtils.createSunOneXml(descriptor);
            sunWebApp = (SunWebApp) SunOneUtils.getSunDescriptor(descriptor);
        }

        if ( isWizardMode() ) { /* Wizard Mode. */
            boolean bundleInfoEnabled = true;

            // The selected parent decides the case. An existing web bundle means adding to that
            // WAR, an Application means creating inside an application, and anything else,
            // including null, means a new standalone WAR.
            Descriptor d = fileDisplayBox.getSelectedParentDescriptor();

            if ( d instanceof WebBundleDescriptor ) {
                /* Existing web bundle selected. */

                WebBundleDescriptor wbd = (WebBundleDescriptor) d;

                // Adding to an existing WAR: the new descriptor takes over the existing bundle's
                // name, description, session timeout, distributable flag and roles. Each field is
                // written only when it differs.
                String wbdName = wbd.getDisplayName();
                if ( !descriptor.getDisplayName().equals(wbdName) ) {
                    descriptor.setDisplayName(wbdName);
                }
                if ( !descriptor.getDescription().equals(wbd.getDescription()) ) {
                    descriptor.setDescription(wbd.getDescription());
                }
                if ( descriptor.getSessionTimeout() != wbd.getSessionTimeout() ) {
                    descriptor.setSessionTimeout(wbd.getSessionTimeout());
                }
                if ( descriptor.isDistributable() != wbd.isDistributable() ) {
                    descriptor.setDistributable(wbd.isDistributable());
                }

                    // Empties the set returned by getRoles and refills it from the existing
                    // bundle. The contains check skips roles already present.
                    if ( !descriptor.getRoles().equals(wbd.getRoles()) ) {
                        Set roles = descriptor.getRoles();
                        roles.clear();
                        for ( Iterator i = wbd.getRoles().iterator(); i.hasNext(); ) {
                            Role r = (Role) i.next();
                            if ( !roles.contains(r) ) {
                                roles.add(r);
                            }
                        }
                    }

                // The existing bundle's own settings apply, so the description, icon and
                // advanced-settings buttons are disabled for this case below.
                bundleInfoEnabled = false;

                // The panel shows the existing bundle's contents together with the entries
                // gathered in nonclassContents.
                contentsPanel.setContents(wbd, null, nonclassContents);

            } else if (d instanceof Application ) {
                /* Add To Existing or Create New In App */

                Application app = (Application) d;
                
                String descName = descriptor.getDisplayName();
                String fdName = fileDisplayBox.getDisplayName();

                /* Generate unique name in the App. */

                if ( fdName.equals("") ) { // If not explicity name, uniquify it.

                    // With no name typed, the display names of every web bundle already in the
                    // application are collected. DescriptorTools.createUniqueName then derives a
                    // name from the current one against that list. If the result differs, the
                    // descriptor is renamed, and the box is filled with the final name either way.
                    Vector list = new Vector();

                    for ( Iterator itr= app.getWebBundleDescriptors().iterator();
                          itr.hasNext(); ) {

                        list.add(((WebBundleDescriptor) itr.next()).getDisplayName());
                    }

                    String nn = DescriptorTools.createUniqueName(descName, list);

                    if ( !nn.equals(descName) ) {
                        descriptor.setDisplayName(nn);
                        descName = nn;
                    }
                    fileDisplayBox.setDisplayName(descName);

                } else if ( !fdName.equals(descName) ) { // If different, change the bundle
                                                         // descriptor also.
                    descriptor.setDisplayName(fdName);
                }

                bundleInfoEnabled = true;

		contentsPanel.setContents(descriptor, app, null, nonclassContents);

            } else {
                /* Create New Standalone Selected. */

                String descName = descriptor.getDisplayName();
                String fdName = fileDisplayBox.getDisplayName();

                // An empty box name leaves the descriptor's display name unchanged.
                if ( !fdName.equals("") && !fdName.equals(descName) ) {
                    descriptor.setDisplayName(fdName);
                }

                // Reconciles the archive location. An empty box is filled from the descriptor's
                // archive URI. Once the user has entered a different location, that location
                // overwrites the archive URI.
                String descUri = ModuleArchive.getArchiveUri(descriptor);
                String fdUri = fileDisplayBox.getFileLocation();

                if ( fdUri.equals("") ) {
                    fileDisplayBox.setFileLocation(descUri);
                } else if ( !fdUri.equals(descUri) ) {
                    ModuleArchive.getModuleArchive(descriptor).setArchiveUri(fdUri);
                }

                bundleInfoEnabled = true;

		contentsPanel.setContents(descriptor, null, null, nonclassContents);
            }
	        // Contents are always editable in wizard mode. The bundle-info buttons follow
	        // bundleInfoEnabled, which is false only when adding to an existing WAR.
	        contentsPanel.setEnabled(true);
	        advSettingsPB.setEnabled(bundleInfoEnabled);
            descInspector.setEnabled(bundleInfoEnabled);
            iconInspector.setEnabled(bundleInfoEnabled);

            // The context root applies only to a newly created standalone WAR. Disabling the box
            // also clears the field, because of setClearWhenDisabled.
            if ( isCreateNewStandAlone() ) {
                depSettingsBox.setEnabled(true);
            } else {
                depSettingsBox.setEnabled(false);
            }
        } else { /* Deployment Mode. */
            // Deployment mode: the controls are filled straight from the descriptor and its
            // archive.
            String archUri = ModuleArchive.getArchiveUri(descriptor);
            fileDisplayBox.setFileLocation(archUri);
            fileDisplayBox.setDisplayName(descriptor.getDisplayName());
            contentsPanel.setContents(descriptor);

            // A context root is shown and editable only for standalone modules. For modules inside
            // an application the box is hidden and the field emptied.
            if ( DescriptorTools.isStandAlone(descriptor) ) {
                depSettingsBox.setVisible(true);
                contextRoot.setText(getContextRoot());
            } else {
                depSettingsBox.setVisible(false);
                contextRoot.setText("");
            }
        }

        // The description editor is reloaded on every refresh with the current description and
        // name. This pane is its update listener, so edits return through descriptionUpdated.
        descInspector.setReadOnly(isReadOnly());
        descInspector.setDescriptionInspector(
                descriptor.getDescription()
                , descriptor.getDisplayName()
                , this
                , descriptor);
    }

    /**
     * Propagates the read-only state to the child controls. The advanced-settings and icon buttons
     * are disabled whenever the pane is read-only.
     */
    public void setReadOnly(boolean state) {
	super.setReadOnly(state);
	fileDisplayBox.setReadOnly(state);
	contentsPanel.setReadOnly(state);
	descInspector.setReadOnly(state);
	advSettingsPB.setEnabled(!state);
	iconInspector.setEnabled(!state);
    }

    /**
     * Maps a missing context root to an empty string. This lets setContextRoot compare with equals
     * and lets the text field show blank instead of null. It requires sunWebApp to be non-null.
     */
    private String getContextRoot() {
        return (sunWebApp.getContextRoot() == null)
               ? "" : sunWebApp.getContextRoot();
    }

    /**
     * Writes and refreshes only on a real change. Setting "/shop" when "/shop" is already stored
     * does nothing, which avoids a needless refresh. cr must be non-null because equals is called
     * on it.
     */
    private void setContextRoot(String cr) {
        if ( !cr.equals(getContextRoot()) ) {
            sunWebApp.setContextRoot(cr);
            invokeRefresh();
        }
    }

    /**
     * For Wizard
     * To be called before this InspectorPane tab is displayed.
     */
    public void setWizardComponentMode(String addMode) {
        // Clears the file location and display name. It also replaces nonclassContents with a
        // fresh store, discarding entries gathered during any earlier wizard run.
        fileDisplayBox.setWizardComponentMode(addMode);
        fileDisplayBox.setFileLocation("");
        fileDisplayBox.setDisplayName("");
        nonclassContents = UIJarPackager.newModuleContent();
    }

    /**
     * For Wizard
     * Project directory configuration.
     */
    public ModuleContent getArchiveModuleContent() {
        // Returns null outside wizard mode.
        if ( !isWizardMode() ) {
            return null;
        }
        // Each call adds the project file entry for the descriptor to the shared nonclassContents
        // before returning that same object.
        nonclassContents.addEntries(
                UIProject.getProjectFileEntry(descriptor));
        return nonclassContents;
    }

    /**
     * For Wizard
     * Used when web app is WEB-INF child of existing ejb-jar or Standalone.
     * To get web app contents from wizard properly,
     * should merge web app classes contents and descriptor manged contents.
     */
    public ModuleContent getModuleContent() {
        if ( !isWizardMode() ) {
            return null;
        }

        // When adding to an existing WAR, the gathered entries are merged with that bundle's
        // contents. Otherwise the shared nonclassContents object itself is returned.
        Descriptor d = fileDisplayBox.getSelectedParentDescriptor();

        if ( d instanceof WebBundleDescriptor ) {
            return UIJarPackager.getMergedModuleContent(
                    nonclassContents, (WebBundleDescriptor) d);
        } else { /* standalone */
            return nonclassContents;
        }
    }

    /**
     * For Wizard.
     * Used to create App-dd.
     */
    public Vector getSelectedBundleContents() {
        // Returns null outside wizard mode, and an empty vector unless an existing web bundle is
        // selected.
        if ( !isWizardMode() ) {
            return null;
        }
    
        Vector contents = new Vector();
        Descriptor sel = fileDisplayBox.getSelectedParentDescriptor();

        if ( sel instanceof WebBundleDescriptor ) {
	    WebBundleDescriptor wbd = (WebBundleDescriptor) sel;
	    // Collects the entry names of the existing bundle's archive as strings. If reading fails,
	    // the stack trace is printed and any names gathered before the failure are still returned.
	    try {
	    	List v = ModuleArchive.getModuleArchive(wbd).getEntryNames();
		Iterator i = v.iterator();
		while ( i.hasNext() ) {
		    String entry = i.next().toString();
		    contents.addElement(entry);
		}
		return contents;  // RETURN

	   } catch ( Throwable t ) {
	       Print.printStackTrace("Updating Contents", t);
	   }
	}
	return contents;
    }

    /**
     * For Wizard.
     * @return null when standalone selected.
     */
    public Descriptor getSelectedParentDescriptor() {
	return fileDisplayBox.getSelectedParentDescriptor();
    }

    /**
     * For Wizard.
     * @return Absolute path of the File.
     */
    public String getFileLocation() {
	return fileDisplayBox.getFileLocation();
    }

    /**
     * Validate Bundle Location.
     */
    public boolean validateTargetLocation() {
	return fileDisplayBox.validateTargetLocation();
    }

    public boolean isCreateNewStandAlone() {
    	return fileDisplayBox.isCreateNewStandAlone();
    }

    public boolean isCreateNewInApp() {
    	return fileDisplayBox.isCreateNewInApp();
    }

    public boolean isAddToExisting() {
    	return fileDisplayBox.isAddToExisting();
    }

    /**
     * Callback from the description editor. The reference argument is not used; the text always
     * goes to this pane's descriptor.
     */
    public void descriptionUpdated(String description, Object ref) {
	    descriptor.setDescription(description);
    }

    /**
     * Deployment mode writes the icon into the descriptor's archive. Wizard mode records it in
     * nonclassContents. The "large" and "small" keys select the icon slot.
     */
    public void addLargeIcon(java.io.File iconFile) {
	    if ( isDeploymentMode() ) {
	        _addDeploymentIcon("large", iconFile, descriptor, descriptor);
	    } else {
	        _addWizardIcon("large", iconFile, nonclassContents, descriptor);
	    }
    }

    public void addSmallIcon(java.io.File iconFile) {
	    if ( isDeploymentMode() ) {
	        _addDeploymentIcon("small", iconFile, descriptor, descriptor);
	    } else {
	        _addWizardIcon("small", iconFile, nonclassContents, descriptor);
	    }
    }

    /**
     * Contents.
     * Move files from contents field to nonclassContents.
     */
    public void addContentsAction(ModuleContent clsFcd, ModuleContent conFcd, Vector delCon)
	throws IOException
    {
	    // Wizard mode: deleted entries are removed before new ones are added, so an entry that is
	    // both deleted and re-added ends up present. The new paths are also recorded in the
	    // project.
	    if ( isWizardMode() ) {
	        nonclassContents.removeEntries(delCon);
	        nonclassContents.addEntries(conFcd);
	        UIProject.addArchivePaths(descriptor, conFcd);
	    } else {
            // In Deployment mode, everything is handled as archive entries.
	        ModuleArchive modArch = ModuleArchive.getModuleArchive(descriptor);
	        modArch.removeArchiveEntries(delCon);
	        modArch.addArchiveEntries(conFcd.getEntryNameMap());
	    }
	    invokeRefresh();
    }


    //==============================================================================
    /**
     * "Advanced Settings..." dialog.
     */
    private void mimeMappingAction() {
	// The dialog is created once, on first use, under the pane's ancestor frame and then reused.
	// It is reloaded from the descriptor on every opening, so it always starts from current values
	// and discards edits from a previous cancelled session.
	if ( advSettingsDialog == null ) {
	    Frame frame = WinTools.getAncestorFrame(this);
	    advSettingsDialog = new AdvancedSettings(frame);
	}
	advSettingsDialog.setDescriptor(descriptor);
	advSettingsDialog.setSize(530, 500);
	advSettingsDialog.setLocationRelativeTo(advSettingsDialog.getOwner());
	advSettingsDialog.show();
    }


    //==============================================================================
    private class AdvancedSettings extends UIDialog implements DescriptorInspector {

        /**
         * The help ID is the enclosing pane's help group with "Advanced" appended.
         */
        private String advancedHelpSetMapID = WebAppGeneralInspector.this.getHelpGroup() + "Advanced";

	private JCheckBox distributableCheckBox     = null;
	private UITitledTextField sessionTimeoutText = null;
	private UITitledTable localeTablePanel       = null;
	private MimeMappingTable mimeMappingTable    = null;

	/**
	 * Shadows the outer descriptor field; okAction writes into this one.
	 */
	private WebBundleDescriptor descriptor = null;

    public Class getDescriptorClass() {
        return WebBundleDescriptor.class;
    }
	public Descriptor getDescriptor() { return descriptor; }
    /**
     * Loads every control from the descriptor and retitles the dialog with its display name. A
     * non-web-bundle argument is ignored and leaves the previous contents in place.
     */
    public void setDescriptor(final Descriptor o) {
	    if ( o instanceof WebBundleDescriptor ) {
	        descriptor = (WebBundleDescriptor) o;
	        setTitle(DIALOG_TITLE_FOR(descriptor.getDisplayName()));

            distributableCheckBox.setSelected(descriptor.isDistributable());
            sessionTimeoutText.setIntValue(descriptor.getSessionTimeout());


            // Both tables are cleared first, so rows from an earlier opening do not accumulate.
            // The locale table is fed the set of a new list descriptor built from the existing
            // one, and is left empty when the descriptor has no locale list.
            localeTablePanel.clear();
	        LocaleEncodingMappingListDescriptor locales = 
		    descriptor.getLocaleEncodingMappingListDescriptor();
	        if (locales!=null) {
		        LocaleEncodingMappingListDescriptor localesCopy
                = new LocaleEncodingMappingListDescriptor(locales);
                localeTablePanel.updateTableData(localesCopy.getLocaleEncodingMappingSet());
	        }

            mimeMappingTable.clear();
            Enumeration mimeMappingsEnum = descriptor.getMimeMappings();
            mimeMappingTable.updateTableData(ListTools.listCopy(mimeMappingsEnum, true));

        }
    }

    public AdvancedSettings(Frame frame) {
        super(frame, true);

        setTitle(DIALOG_TITLE);
        // The window-close button is routed to cancelAction, so closing the window discards edits
        // just like Cancel.
        doNothingOnClose(); // manually handle close
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
		        cancelAction();
            }
        });

        UITitledBox contentPane = new UITitledBox(null, false);

        //--- Distributable settings: checkbox and text field for session timeout
        distributableCheckBox = new UICheckBox(DISTRIBUTABLE);

        distributableCheckBox.getAccessibleContext().setAccessibleDescription(DISTRIBUTABLE_ACC_DSC);      

        // Nothing happens on toggle; the checkbox state is read only when OK is pressed.
        distributableCheckBox.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae){}
            });

        GridBagConstraints gbc = contentPane.getGBConstraintsCopy();
        gbc.weighty = 0;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 5, 2, 0);
        contentPane.add(distributableCheckBox, gbc);

        sessionTimeoutText = new UITitledTextField(SESSION_TIMEOUT, false);
        sessionTimeoutText.setToolTipText(SESSION_TIMEOUT_TOOLTIP);
        // Keeps the preferred height but fixes the width at 200. Setting the same value as the
        // minimum stops the grid layout from shrinking the field.
        Dimension d = sessionTimeoutText.getPreferredSize();
        d.width = 200;
	    sessionTimeoutText.setPreferredSize(d);
        sessionTimeoutText.setMinimumSize(d);
        sessionTimeoutText.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // Clamps on Enter: any value below -1 is reset to -1. For example, -5
                        // becomes -1, while -1, 0 and positive values are left as typed.
                        if ( sessionTimeoutText.getIntValue(0) < -1 ) {
                            sessionTimeoutText.setIntValue(-1);
                        }
                    }
                });  
        
        gbc = contentPane.getGBConstraintsCopy();
        gbc.weighty = 0;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 5, 5, 0);
        contentPane.add(sessionTimeoutText, gbc);
        contentPane.addXStretchy(gbc);

        //--- Panel: Locale Encoding
    	localeTablePanel = new UITitledTable(TABLE_LOCALE_TITLE, true);
	    // The locale table uses the model below, with a viewport sized 400 by 160. Add and delete
	    // buttons are attached to the titled panel.
	    localeTablePanel.setTableView(new LocaleTable(new LocaleTableModel()));
        localeTablePanel.getInspectorTable().setPreferredScrollableViewportSize(new Dimension(400, 160));

        contentPane.addWithGBConstraints(localeTablePanel);
        
	    localeTablePanel.addControlButton(
		    UIButton.createAddButton(
			new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
				addLocaleAction();
			    }
			}));

        localeTablePanel.addSelectionEnabledButton(
	        UIButton.createDeleteButton(
	            new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
		                deleteLocaleAction();
	                }
	            }, true));
                 
        //--- Panel: Mime Mapping
        UITitledTable mimeTablePanel = new UITitledTable(TABLE_MIME_TITLE, true);
        // The MIME table is kept in a field because okAction and the add and delete actions read
        // and edit its rows directly.
        mimeMappingTable = new MimeMappingTable(new MimeMappingTableModel());
        mimeMappingTable.setPreferredScrollableViewportSize(new Dimension(400, 160));
	    mimeTablePanel.setTableView(mimeMappingTable);
    	
	    mimeTablePanel.addControlButton(
		    UIButton.createAddButton(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
					    addMimeAction();
					}
				}));

        mimeTablePanel.addSelectionEnabledButton(
	        UIButton.createDeleteButton(
		        new ActionListener() {
		            public void actionPerformed(ActionEvent e) {
			            deleteMimeAction();
		            }
		        }, true));

        contentPane.addWithGBConstraints(mimeTablePanel);

        //--- Dialog
        UIControlButtonBox dialogPane = new UIControlButtonBox(null, false);
        dialogPane.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
        dialogPane.setView(contentPane);
	    dialogPane.addControlButton(
	        UIButton.createOkButton(
		        new ActionListener() {
		            public void actionPerformed(ActionEvent e) {
			            okAction();
		            }
		        }));
	    dialogPane.addControlButton(
	        UIButton.createCancelButton(
		        new ActionListener() {
		            public void actionPerformed(ActionEvent e) {
			            cancelAction();
		            }
		        }));
        dialogPane.addControlButton(new UIHelpButton(advancedHelpSetMapID));

        setContentPane(dialogPane);
    }

    private class MimeMappingTable extends InspectorTable
    {
        public MimeMappingTable(MimeMappingTableModel model) {
            super(model);
        }
    }

    /**
     * Maps each MimeMappingDescriptor row to two columns: column 0 is the extension and column 1
     * is the MIME type.
     */
    public class MimeMappingTableModel extends InspectorTableModel 
    {
        public MimeMappingTableModel() {
            super(new String[] {
		TABLE_MIME_EXTENSION,
		TABLE_MIME_TYPE,
            });
        }

        /**
         * Columns other than 0 and 1 yield null.
         */
        public Object getObjectValue(Object obj, int col) {
            MimeMappingDescriptor ref = (MimeMappingDescriptor) obj;
            Object value = null;
            switch (col) {
            case 0: 
                value = ref.getExtension(); 
                break;
            case 1: 
                value = ref.getMimeType(); 
                break;
            }
        return value;
        }

        /**
         * Edits are written straight into the row's descriptor object. They reach the bundle only
         * when okAction copies the rows across. A null value would fail on toString.
         */
        public void setObjectValue(Object obj, int col, Object value) {
            MimeMappingDescriptor ref = (MimeMappingDescriptor) obj;
            switch (col) {
            case 0:
                ref.setExtension(value.toString());
                break;
            case 1:
                ref.setMimeType(value.toString());
                break;
            }
        }
    }

    private class LocaleTable extends InspectorTable
    {
        public LocaleTable(LocaleTableModel model) {
            super(model);
        }
    }

    /**
     * Maps each LocaleEncodingMappingDescriptor row to two columns: column 0 is the locale and
     * column 1 is the encoding.
     */
    public class LocaleTableModel extends InspectorTableModel
    {
        public LocaleTableModel() {
            super(new String[] {
		        TABLE_LOCALE_LOCALE,
		        TABLE_LOCALE_CHAR_ENCODING
            });
        }

        public Object getObjectValue(Object obj, int col) {
            LocaleEncodingMappingDescriptor ref = (LocaleEncodingMappingDescriptor) obj;
            Object value = null;
    	    switch (col) {
                case 0: 
                    value = ref.getLocale(); 
                    break;
                case 1: 
                    value = ref.getEncoding(); 
                    break;
            }
            return value;
        }

        /**
         * Writes edited cells into the row object. Columns other than 0 and 1 are ignored.
         */
        public void setObjectValue(Object obj, int col, Object value) {
            LocaleEncodingMappingDescriptor ref = (LocaleEncodingMappingDescriptor) obj;
            switch (col) {
                case 0:
                    ref.setLocale(value.toString());
                    break;
                case 1:
                    ref.setEncoding(value.toString());
    	    }
        }
    }

    /**
     * Allows only one blank row at a time. If a row with an empty extension already exists, it is
     * selected instead of adding another, so pressing Add twice still leaves one blank row ready
     * to edit.
     */
    private void addMimeAction() {
	    if ( mimeMappingTable.getRowWithValue(0, "") == null ) {
	        mimeMappingTable.addRowObject(new MimeMappingDescriptor("", ""));
	    }
    	mimeMappingTable.selectRowWithValue(0, "");
    }


    private void deleteMimeAction() {

    	// Only the rows returned by the confirmation step are removed; an empty result removes
    	// nothing.
    	Object[] list = mimeMappingTable.confirmDeleteSelection(null, null);
	    mimeMappingTable.removeRowObjects(list);
    }

    /**
     * Same single-blank-row rule as the MIME table, keyed on an empty locale in column 0.
     */
    private void addLocaleAction() {
    	if ( localeTablePanel.getRowWithValue(0, "") == null ) {
            LocaleEncodingMappingDescriptor lemd = new LocaleEncodingMappingDescriptor();
            lemd.setLocale("");
            lemd.setEncoding("");
    	    localeTablePanel.addRowObject(lemd);
    	}
    	localeTablePanel.selectRowWithValue(0, "");
    }

    private void deleteLocaleAction() {
	    Object[] list = localeTablePanel.confirmDeleteSelection(null, null);
	    localeTablePanel.removeRowObjects(list);
    }

    /**
     * Copies every dialog setting into the descriptor only on OK, so Cancel leaves the descriptor
     * untouched. The distributable flag and session timeout are written first.
     */
    private void okAction() {
	    descriptor.setDistributable(distributableCheckBox.isSelected());
        descriptor.setSessionTimeout(sessionTimeoutText.getIntValue(0));

	    LocaleEncodingMappingListDescriptor localeList 
		= descriptor.getLocaleEncodingMappingListDescriptor();
	    // Creates and attaches a locale list if the descriptor has none. The set's contents are
	    // then replaced with the table rows, instead of the set object itself being swapped.
	    if (localeList == null) {
		    localeList = new LocaleEncodingMappingListDescriptor();
		    descriptor.setLocaleEncodingMappingListDescriptor(localeList);
	    }
	    localeList.getLocaleEncodingMappingSet().clear();
	    localeList.getLocaleEncodingMappingSet().addAll(localeTablePanel.getTableData());

	    // MIME mappings are replaced wholesale by a new HashSet of the table rows, so rows deleted
	    // in the dialog disappear from the descriptor.
	    descriptor.setMimeMappings(new HashSet(mimeMappingTable.getTableData()));

    	hide();
    }

    /**
     * Only hides the dialog. The next opening reloads from the descriptor, so cancelled edits are
     * lost.
     */
    private void cancelAction() {
	    hide();
    }
    }
}
