/*
 * Provides the General tab that edits an EJB bundle descriptor: its display name, JAR contents,
 * description, icons and manifest classpath. It works in two modes. In wizard mode, added entries
 * are staged in a ModuleContent and later merged with the parent bundle or application picked in
 * the display box. In deployment mode, edits go straight to the descriptor's module archive and
 * its Sun-specific descriptor. setDescriptor stores the bundle and triggers a refresh. The widget
 * listeners and the dialog callbacks write each edit into the descriptor and request another
 * refresh. refresh then rebuilds every widget from the descriptor and the current wizard choice.
 */
package com.sun.enterprise.tools.deployment.ui.ejb;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.tools.common.dd.ejb.SunEjbJar;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.dtv.TreeCombo;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptionInspector;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.IconInspector;
import com.sun.enterprise.tools.deployment.ui.shared.ManifestClasspathInspector;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.ListTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDisplayNameBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIJarPackager;
import com.sun.enterprise.tools.deployment.ui.utils.UIJarPackagerBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIProject;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements the update listeners of the icon, description, manifest classpath and JAR packager
 * dialogs. The buttons and panel built in initializeWidgets call back into the matching methods
 * below, passing this pane as the listener.
 */
public class EjbJarGeneralInspector 
	extends InspectorPane implements IconInspector.UpdateListener,
	ManifestClasspathInspector.UpdateListener,
	DescriptionInspector.UpdateListener,
	UIJarPackagerBox.UpdateListener
{
    private static final boolean EnableAlternate = true;

    /**
     * The labels and accessibility texts below are looked up once, when the class loads, through
     * this manager. Each lookup uses a key and an inline default text.
     */
    private static LocalStringManagerImpl localStrings = 
	new LocalStringManagerImpl
	(EjbJarGeneralInspector.class);

    private static final String TABNAME = 
	localStrings.getLocalString
	("ui.ejbjargeneralinspector.tabname","General");

    private static final String LOCATION =
	localStrings.getLocalString
	("ui.ejbjargeneralinspector.location","Location:");

    private static final String JAR_FILE_NAME =
	localStrings.getLocalString
	("ui.ejbjargeneralinspector.jar_filename","JAR File Name:");

    private static final String TARGET = 
	localStrings.getLocalString 
	("ui.ejbjargeneralinspector.bean_target","Enterprise Bean will Go In:");
	
    private static final String MFCLASSPATH =
	localStrings.getLocalString
	("ui.ejbjargeneralinspector.manifest_classpath","Manifest Classpath:");

    private static final String BASEDIR =
	localStrings.getLocalString 
	("ui.ejbjargeneralinspector.base_directory","Base directory:");

    private static final String DISPLAYNAME =
	localStrings.getLocalString
	("ui.ejbjargeneralinspector.jar_display_name","JAR Display Name:");

    private static String BEAN_NAME = 
	localStrings.getLocalString
	("at.ejbjargeneralinspector.bean_name","Name");

    private static String BEAN_NAME_TOOLTIP = 
	localStrings.getLocalString
	("at.ejbjargeneralinspector.bean_name.tooltip","name of this jar");

    private static String DISPLAY_BOX_ACC_DSC = 
	localStrings.getLocalString
	("at.ejbjargeneralinspector.display_box.acc_dsc","Read-only jar file name and editable Display name of EJB jar");

    private static String CONTENTS_ACC_DSC =
	localStrings.getLocalString
	("at.ejbjargeneralinspector.contents.acc_dsc","Contents of the EJB Jar file");

    private static String DESCRIPTION_ACC_DSC =
	localStrings.getLocalString
	("at.ejbjargeneralinspector.description.acc_dsc","Enter Description for EJB Jar file");

    private static String ICON_ACC_DSC =
	localStrings.getLocalString
	("at.ejbjargeneralinspector.icon.acc_dsc","Add Icons for the EJB Jar file");

    private static String MANIFEST_CLASSPATH_ACC_DSC =
	localStrings.getLocalString
	("at.ejbjargeneralinspector.manifest_classpath.acc_dsc","Enter Manifest Classpath for the EJB Jar file");

    private static String DEPLOYMENT_SETTINGS_ACC_DSC =
	localStrings.getLocalString
	("at.ejbjargeneralinspector.deployment_settings.acc_dsc","Enter Deployment Settings for the EJB Jar file");

    /**
     * getHelpID returns wizardHelpID when the pane is in development mode, and deployHelpID
     * otherwise.
     */
    private static String wizardHelpID = "NewJAR";
    private static String deployHelpID = "General";

    /**
     * The bundle being edited. It is null until setDescriptor receives an EjbBundleDescriptor, and
     * refresh returns at once while it is null. Listeners and callbacks read it directly.
     */
    private EjbBundleDescriptor descriptor;

    private boolean isFirstTime = true;
    
    /**
     * factory method.
     *
     */

     public static InspectorPane newInspectorPane(String mode) {
        // The constructor is private, so instances come only from this factory. The mode must be
        // set before the widgets are built, because initializeWidgets chooses its layout and
        // listeners by mode.
        return new EjbJarGeneralInspector(mode);
    }
    
    public String getTabName() {
        return TABNAME;
    }
    
    public String getHelpID() {
        return isDevelopmentMode() ? wizardHelpID : deployHelpID;
    }
    
    public Class getDescriptorClass() {
        return EjbBundleDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }
    /**
     * The display box is refreshed only when a different descriptor instance arrives, compared by
     * reference, while invokeRefresh runs on every call with a bundle. Passing the same bundle
     * twice refreshes the box once and the pane twice. Any other descriptor type clears the field
     * and triggers no refresh.
     */
    public void setDescriptor(Descriptor desc) {
	if(desc instanceof EjbBundleDescriptor) {
	    boolean newDesc = desc!=descriptor;
	    descriptor = (EjbBundleDescriptor)desc;
	    if(newDesc)
		fileDisplayBox.refresh();
	    invokeRefresh();
	}
        else {
	    descriptor = null;
	}
    }
        
    private static int FILENAME_FIELD_WIDTH = 400;
    
    /**
     * A single generator is shared by all instances. refresh uses it to make the unique id for the
     * enterprise beans element when none is set.
     */
    private static Random generateId = new Random();
    private UITitledTextField beanNameText = null;
    private ManifestClasspathInspector.DialogDisplayButton classpathButton = null;
    /**
     * In wizard mode, entries the user adds are held here instead of being written to an archive.
     * The constructor creates it before initializeWidgets, so the packager panel and the icon
     * callbacks never see it null.
     */
    private ModuleContent archiveContents = null;
    private UIDisplayNameBox fileDisplayBox = null;
    private UIJarPackagerBox contentsPanel = null;
    private IconInspector.DialogDisplayButton iconInspector = null;
    private DescriptionInspector.DialogDisplayButton descInspector = null;
    private JComponent targetChooser = null;
    
    /**
     * The order matters: the mode first, the staging content next, and the widgets last, since the
     * widget setup reads the mode.
     */
    private EjbJarGeneralInspector(String mode) {
	setInspectorMode(mode);
	archiveContents = new ModuleContent();
	initializeWidgets();
    }

    /**
     * Returns null outside wizard mode. Otherwise it adds the current descriptor's project file
     * entry to the staged contents before returning them, so the project file is packaged along
     * with the user's entries.
     */
    public ModuleContent getArchiveModuleContent() {
	if(!isWizardMode()) return null;
        // since there were no add entries
        // lets add the project file, so that this is not lost
        archiveContents.addEntries(UIProject.getProjectFileEntry(descriptor));
        return archiveContents;
    }

    /**
     * Returns null outside wizard mode. When the chosen parent is a bundle or an application, the
     * staged entries are merged with it, and both branches call the same merge. Any other parent,
     * including none, logs its class and returns only the staged entries.
     */
    public ModuleContent getModuleContent() {
    if(!isWizardMode()) return null;
    Descriptor d = fileDisplayBox.getSelectedParentDescriptor();
    if(d instanceof EjbBundleDescriptor)
        return UIJarPackager.getMergedModuleContent(archiveContents, d);
    else if(d instanceof Application)
        return UIJarPackager.getMergedModuleContent(archiveContents, d);
    else {
        Print.dprintln("Parent "+DT.className(d));
        return archiveContents; }
    }
    
    private void initializeWidgets() {
        setLayout(new GridBagLayout());        
        GridBagConstraints c = new GridBagConstraints();
        // The wizard flag decides whether the box shows the create-new or add-to-existing choices
        // and the parent selector used throughout this class.
        fileDisplayBox = new UIDisplayNameBox(UIDisplayNameBox.TYPE_EJB, isWizardMode());
        fileDisplayBox.getAccessibleContext().setAccessibleDescription(DISPLAY_BOX_ACC_DSC);

        if(isWizardMode()) {
            // Some modules below depend on selection of the create new or addto existing radio buttons and parent descriptor
            // choice.  These modules should be refreshed in the refresh method but the invocation of that method will occur
            // on the AWT  event thread after changes to these selections nd forward progression to another inspector.  This is
            // too late for these new selections to take effect for the new inspector refresh invocation and thus all downstream
            // inspectors.  Therefore the selections themselves will trigger a refresh of this inspector.  The basic problem is
            // how to get this to occur sufficiently early so that all inspectors will be valid in their refresh.  The result
            // should be that upon clicking next, you are presented with exactly the right screen.
            fileDisplayBox.addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent lse) {
                        invokeRefresh();
                    }
                });
            fileDisplayBox.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent ae) {
                        // Creating inside an application copies the typed name into the descriptor
                        // only when it is non-empty and a descriptor is set, so an empty field
                        // keeps the current name.
                        if(fileDisplayBox.isCreateNewInApp()) {
                            String n = fileDisplayBox.getDisplayName();
                            if(!n.equals("") && descriptor!=null)
                                descriptor.setDisplayName(n);
                        }
                        else if(fileDisplayBox.isAddToExisting()) {
                            // Adding to an existing bundle copies its display name, description
                            // and application onto this descriptor, so the new bean is described
                            // as part of that bundle.
                            Descriptor d = fileDisplayBox.getSelectedParentDescriptor();
                            if(d instanceof EjbBundleDescriptor) { 
                                EjbBundleDescriptor t = (EjbBundleDescriptor)d;
                                descriptor.setDisplayName(t.getDisplayName());
                                descriptor.setDescription(t.getDescription());
                                descriptor.setApplication(t.getApplication());
                            }
                        }
                        // Refreshes after every action, so the contents panel and the enabled
                        // buttons follow the new create or add choice.
                        invokeRefresh();
                    }});
        }
        else  // deployment mode
            {
                // it is the responsibility of this inspector to backup the file field value
                // to the descriptor upon change.
                fileDisplayBox.setFileLocation(new File("ejb.jar").getAbsolutePath());
                // In deployment mode, only a non-empty field replaces the display name. An empty
                // entry is ignored, and the refresh then puts the existing name back.
                fileDisplayBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            if(!fileDisplayBox.getDisplayName().equals(""))
                                descriptor.setDisplayName(fileDisplayBox.getDisplayName());
                            invokeRefresh();
                        }
                    });
            }
        
        // Rows of the grid: 0 holds the display box, 1 the deployment-only name panel, 2 the
        // contents panel and 3 the button box. The one constraints object is reset for each row.
        c.weightx = 1.0;        
        c.weighty = 0.0;      
        c.gridx = 0;            
        c.gridy = 0;            
        c.gridwidth = 1;        
        c.gridheight = 1;       
        c.insets = new Insets(5,5,5,5); 
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        add(fileDisplayBox, c);
        
        if(!isWizardMode())
            {
                // display box in this state is a combination of display name and deployment settings.
                // the EJB platform requires a unique name attribute per EJB jar, the default for which
                // is the descriptor's display name.
                JPanel extraAttributesPanel = new UITitledBox(null, false);
                
                //Field
                beanNameText = new UITitledTextField(BEAN_NAME, false);
                beanNameText.setToolTipText(BEAN_NAME_TOOLTIP);
                // Pressing enter writes the text as the enterprise beans name in the Sun-specific
                // descriptor. It then marks the descriptor changed and refreshes, which shows the
                // stored value again.
                beanNameText.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent ae){ 
                            ((SunEjbJar)SunOneUtils.getSunDescriptor(descriptor)).getEnterpriseBeans().setName(beanNameText.getText()); 
                            descriptor.changed();
                            invokeRefresh();
                        }
                    });
                
                c.fill = GridBagConstraints.HORIZONTAL;
                c.weightx = 1.0;
                c.weighty = 0.0;
                c.gridx = 0;
                c.gridy = 1;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.insets = new Insets(5,0,5,5);
                
                extraAttributesPanel.add(beanNameText,c);
                
                c.weightx = 0.0;
                c.weighty = 0.0;
                c.gridx = 0;
                c.gridy = 1;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.insets = new Insets(0,5,0,5);
                c.fill = GridBagConstraints.BOTH;
                // Row 1 is added only in deployment mode, so in wizard mode the grid jumps from
                // row 0 to row 2.
                add(extraAttributesPanel,c);
            }
        
        // The panel gets this pane as its owner, and its add and remove actions come back through
        // addContentsAction.
        contentsPanel = new UIJarPackagerBox(this, "ejbjar", true);
        contentsPanel.getAccessibleContext().setAccessibleDescription(CONTENTS_ACC_DSC);
        c.weightx = 1.0;        
        // This is the only row with a nonzero weighty, so the contents panel takes all extra
        // vertical space when the pane grows.
        c.weighty = 0.7;        
        c.gridx = 0;            
        c.gridy = 2;            
        c.gridwidth = 1;        
        c.gridheight = 1;       
        c.insets = new Insets(0,5,5,5); 
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;   
        add(contentsPanel, c);
        
        // control button 
        UIControlButtonBox buttonBox = new UIControlButtonBox(null, false);
        buttonBox.setControlButtonLocation(UIControlButtonBox.BOTTOM_LEFT);
        c.weightx = 1.0;        
        c.weighty = 0.0;        
        c.gridx = 0;            
        c.gridy = 3;            
        c.gridwidth = 1;        
        c.gridheight = 1;       
        c.insets = new Insets(0,5,5,5);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        add(buttonBox,c);
        
        // Each dialog button gets this pane as its listener, and the buttons are added to the box
        // in this order: description, classpath, icons.
        descInspector = new DescriptionInspector.DialogDisplayButton(this);
        descInspector.getAccessibleContext().setAccessibleDescription(DESCRIPTION_ACC_DSC);
        buttonBox.addControlButton(descInspector);

        classpathButton = new ManifestClasspathInspector.DialogDisplayButton(this);
        classpathButton.getAccessibleContext().setAccessibleDescription(MANIFEST_CLASSPATH_ACC_DSC);
        buttonBox.addControlButton(classpathButton);

        iconInspector = new IconInspector.DialogDisplayButton(this);
        iconInspector.getAccessibleContext().setAccessibleDescription(ICON_ACC_DSC);
        buttonBox.addControlButton(iconInspector);
    }

    public Object getSelectedTargetDescriptor() {
        if(targetChooser!=null)
            return ((TreeCombo)targetChooser).getSelectedDescriptor();
        return null;
    }
    
    /**
     * These accessors forward to the display box, which holds the wizard's create or add choice,
     * the chosen parent and the file location.
     */
    public Descriptor getSelectedParentDescriptor() {
        return fileDisplayBox.getSelectedParentDescriptor();
    }
    
    public String getFileLocation() {
        return fileDisplayBox.getFileLocation();
    }
    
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

    public void setWizardComponentMode(final String addMode) {
        fileDisplayBox.setWizardComponentMode(addMode);
    }
    
    /**
     * Writes the text straight into the descriptor without a refresh. The description dialog is
     * set up again on the next refresh.
     */
    public void descriptionUpdated(String description, Object ref) {
	descriptor.setDescription(description);
    }
    
    /**
     * In deployment mode the icon goes to the descriptor; otherwise it is staged in
     * archiveContents with the descriptor. The small-icon callback below follows the same routing.
     */
    public void addLargeIcon(File iconFile) {
	if(isDeploymentMode())
	    _addDeploymentIcon("large", iconFile, descriptor, descriptor);
	else
	    _addWizardIcon("large", iconFile, archiveContents, descriptor);
    }
    
    public void addSmallIcon(File iconFile) {
	if(isDeploymentMode())
	    _addDeploymentIcon("small", iconFile, descriptor, descriptor);
	else
	    _addWizardIcon("small", iconFile, archiveContents, descriptor);
    }
    
    /**
     * The dialog's list model is converted to a List and stored on the descriptor's module
     * archive, and this happens the same way in both modes.
     */
    public void manifestClasspathUpdated(ListModel listModel) {
	// Convert model to a list
	List cpList = ListTools.toList(listModel);
	ModuleArchive.getModuleArchive(descriptor).setManifestClasspaths(cpList);
    }
    
    /**
     * In wizard mode, deletions and additions go to the staged contents, and the added paths are
     * recorded in the project for the descriptor. In deployment mode the module archive is edited
     * directly, using the added content's entry-name map. Deletions are applied before additions
     * in both branches.
     */
    public void addContentsAction(ModuleContent clsFcd, ModuleContent conFcd, Vector delCon) throws IOException {
	if(isWizardMode()) {
	    archiveContents.removeEntries(delCon);
	    archiveContents.addEntries(conFcd);
            UIProject.addArchivePaths(descriptor, conFcd);
	}
        else {
	    ModuleArchive modArch = ModuleArchive.getModuleArchive(descriptor);
	    modArch.removeArchiveEntries(delCon);
	    modArch.addArchiveEntries(conFcd.getEntryNameMap());
	}
        invokeRefresh();
    }
    
    /**
     * Returns early while no descriptor is set. Otherwise it rebuilds the widgets for the current
     * mode, then sets up the description dialog and lays the pane out again.
     */
    public void refresh() {
	if(descriptor==null) return;
	if(isDeploymentMode()) {
	    // populate display box groups
	    fileDisplayBox.setFileLocation(ModuleArchive.getArchiveUri(descriptor));
	    fileDisplayBox.setDisplayName(descriptor.getDisplayName());
            // When the Sun descriptor has no jar name, or an empty one, the display name becomes
            // the jar name and is written back, and the descriptor is marked changed. For example,
            // an empty name with the display name "MyJar" stores "MyJar".
            String sunJarName = ((SunEjbJar)SunOneUtils.getSunDescriptor(descriptor)).getEnterpriseBeans().getName();
            if((sunJarName == null) || sunJarName.equals("")) {
                sunJarName = descriptor.getDisplayName();
                ((SunEjbJar)SunOneUtils.getSunDescriptor(descriptor)).getEnterpriseBeans().setName(sunJarName);
                descriptor.changed();
            }
            beanNameText.setText(sunJarName);
            // A unique id is assigned only once, while it is null, so later refreshes keep it.
            if (((SunEjbJar)SunOneUtils.getSunDescriptor(descriptor)).getEnterpriseBeans().getUniqueId() == null) {
            /*No unique-id is assigned yet; generate a non-negative random one.*/
                int gen_id = generateId.nextInt();
                // nextInt may return a negative value, so the sign is dropped: -42 becomes "42"
                // and 17 stays "17".
                String id = new Integer(gen_id >= 0 ? gen_id : -gen_id).toString();
                ((SunEjbJar)SunOneUtils.getSunDescriptor(descriptor)).getEnterpriseBeans().setUniqueId(id);
            }
            contentsPanel.setContents(descriptor);

	    // populate manifest classpath
	    List cpList = ModuleArchive.getModuleArchive(descriptor).getManifestClasspaths();
	    ListModel classPathListModel = ListTools.toListModel(cpList);
	    // The manifest classpath dialog is set up again from the archive's current list on every
	    // refresh.
	    classpathButton.setManifestClasspathInspector(classPathListModel, null, descriptor);
	    
	}
        else { // development mode
            // The classpath and icon buttons are enabled only for creation inside an application
            // or for adding to an existing bundle. A standalone JAR, or no choice at all, leaves
            // them disabled.
            boolean bundleInfoEnabled = false;
            if(fileDisplayBox.isCreateNewStandAlone())
                bundleInfoEnabled = false;
            else if(fileDisplayBox.isCreateNewInApp())
                bundleInfoEnabled = true;
            else if(fileDisplayBox.isAddToExisting())
                bundleInfoEnabled = true;
            
            classpathButton.setEnabled(bundleInfoEnabled);
            iconInspector.setEnabled(bundleInfoEnabled);
            
            DefaultListModel jars = new DefaultListModel();
            DefaultListModel classPathListModel = new DefaultListModel();
            Descriptor selectedParent = fileDisplayBox.getSelectedParentDescriptor();
            // configure

            if(selectedParent instanceof EjbBundleDescriptor)
                {
                    // When adding to an existing bundle, the contents and the classpath come from
                    // that parent bundle's archive, together with the staged entries. A difference
                    // in roles from the parent marks this descriptor changed.
                    EjbBundleDescriptor ebd = (EjbBundleDescriptor)selectedParent;
                    // mark the descriptor changed when its roles differ from the parent's
                    if(!descriptor.getRoles().equals(ebd.getRoles()))
                        descriptor.changed();
                    contentsPanel.setContents(ebd, null, archiveContents);
                    ListTools.toListModel(ModuleArchive.getModuleArchive(ebd).getManifestClasspaths(),
                                          classPathListModel);  
                }
            else {
                // Any other parent means a new JAR. The application is passed only when the parent
                // is one, otherwise null, and the contents and the classpath come from this
                // descriptor.
                Application app = selectedParent instanceof Application ? (Application)selectedParent : null;
                contentsPanel.setContents(descriptor, app, null, archiveContents);
                ListTools.toListModel(ModuleArchive.getModuleArchive(descriptor).getManifestClasspaths(),
                                      classPathListModel);
                // An empty name field is filled from the descriptor. Inside an application, the
                // descriptor's name is first checked against the application's other EJB bundles
                // and replaced when createUniqueName returns a different one. A non-empty field
                // that differs from the descriptor's name is copied into the descriptor.
                String fdName = fileDisplayBox.getDisplayName();
                if(fdName.equals("")) {
                    if(app!=null) {
                            Set ebdList = app.getEjbBundleDescriptors();
                            String nn = DescriptorTools.createUniqueName(descriptor.getDisplayName(), ebdList);
                            if(!nn.equals(descriptor.getDisplayName()))
                                descriptor.setDisplayName(nn);                            
                    }
                    fileDisplayBox.setDisplayName(descriptor.getDisplayName());
                }
                else if(!fdName.equals(descriptor.getDisplayName()))
                    descriptor.setDisplayName(fdName);
            }
            // This will forcibly reset the popup down loader.
            classpathButton.setManifestClasspathInspector(classPathListModel,
                                                          null, descriptor, selectedParent);
        }
        
        // populate description
        descInspector.setDescriptionInspector(descriptor.getDescription(),
					      descriptor.getDisplayName(),
					      this, descriptor);
        // The contents and the enabled buttons may have changed, so the layout is invalidated and
        // validated again.
        invalidate();    
        validate();
    }

    /**
     * Read-only state is passed to every child control as well as to the pane itself, so no edit
     * path stays open.
     */
    public void setReadOnly(boolean state) { 
        super.setReadOnly(state);
        fileDisplayBox.setReadOnly(state);
        contentsPanel.setReadOnly(state);
        iconInspector.setReadOnly(state);
        descInspector.setReadOnly(state);
        classpathButton.setReadOnly(state);
    }
}
