/*
 * Builds a new enterprise bean descriptor step by step through a chain of inspector panes, then
 * merges the result into an application, an existing EJB bundle, or a new stand-alone module. The
 * static newModule and editModule entry points create a wizard, show it, and only if it completed
 * pass it to _completedWizard, which settles names, attaches an optional web service endpoint and
 * calls newComponent to save. Two pieces of instance state drive everything: the bundle
 * descriptor, created lazily by getEjbBundleDescriptor and cleared by show, and the bean
 * descriptor, created by createAndAddNewEjb when the user leaves the general pane. goForward,
 * goBackward and descriptorChanged hand these descriptors to whichever pane is current, while
 * isInspectorAcceptable skips panes that do not fit the bean type or the web service choice made
 * in the inner ConfigOptionsPanel.
 */
package com.sun.enterprise.tools.deployment.ui.ejb;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.EjbEntityDescriptor;
import com.sun.enterprise.deployment.EjbIORConfigurationDescriptor;
import com.sun.enterprise.deployment.EjbMessageBeanDescriptor;
import com.sun.enterprise.deployment.EjbSessionDescriptor;
import com.sun.enterprise.deployment.WebService;
import com.sun.enterprise.deployment.WebServiceEndpoint;
import com.sun.enterprise.deployment.WebServicesDescriptor;
import com.sun.enterprise.tools.common.dd.WebserviceEndpoint;
import com.sun.enterprise.tools.common.dd.ejb.Ejb;
import com.sun.enterprise.tools.common.dd.ejb.SunEjbJar;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorViewer;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleManagerImpl;
import com.sun.enterprise.tools.deployment.ui.shared.MsgDestRefsInspector;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.ListTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIJarPackager;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIProject;
import com.sun.enterprise.tools.deployment.ui.utils.UIRadioButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.Wizard;
import com.sun.enterprise.tools.deployment.ui.websrv.WSEndpointInspector;
import com.sun.enterprise.tools.deployment.ui.websrv.WSLocationInspector;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;
import com.sun.enterprise.util.Print;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.xml.namespace.QName;

/*
 * Wizard for creating or editing an Enterprise Bean
 *
 */
public class NewEjbWizard extends Wizard 
{   
    /**
     * Localized strings are looked up against this class; the Class object comes from classForName
     * and is cached in wizardClass. Because wizardClass is declared without an initializer, the
     * value stored here during static initialization is not overwritten when the later declaration
     * is reached.
     */
    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl((NewEjbWizard.wizardClass == null) ?
	    (NewEjbWizard.wizardClass = classForName(
	        "com.sun.enterprise.tools.deployment.ui.ejb.NewEjbWizard")) :
		NewEjbWizard.wizardClass);

    /**
     * Title used for a null or "New" add mode; show picks between this and the edit title on every
     * call.
     */
    private static final String WIZARD_TITLE_NEW = 
            localStrings.getLocalString(
		"ui.newejbwizard.title.new", "New Enterprise Bean Wizard");
    private static final String WIZARD_TITLE_EDIT = 
            localStrings.getLocalString(
		"ui.newejbwizard.title.edit", "Edit Enterprise Bean Wizard");
               
    /**
     * HTML shown by addIntroPanel on the first wizard page; the localized text replaces the
     * default whenever the key is present.
     */
    private static String INTRO_HELP = 
        localStrings.getLocalString(
            "ui.newejbwizard.intro_help",
            "<HTML><BODY><P>This wizard will help you to create a new " +
            "enterprise bean.  You must begin with a class that implements " +
            "the bean's business logic and, for non-Message-driven beans, " +
            "the interface classes for the bean.  The wizard will then " +
            "package these classes into an EJB JAR file and will create the " +
            "deployment descriptor required by the bean.<P>Creating this " +
            "enterprise bean requires the following steps:<UL><LI>Identify " +
            "the EJB JAR file that will contain the bean.<LI>Select the type " +
            "of enterprise bean you are creating.<LI>Identify the Enterprise " +
            "Bean class and its interfaces.</UL><P>Optionally, you can " +
            "also:<UL><LI>Provide the description and icons for the bean." +
            "<LI>Provide the persistence management information for entity " +
            "beans.<LI>Provide the environment entries required by the bean." +
            "<LI>Identify any other enterprise beans and resources that are " +
            "referenced by this bean.<LI>Identify any resource environment " +
            "references for this bean<LI>Provide the security information " +
            "for the bean.<LI>Provide the transaction management information " +
            "for the bean.</UL></BODY></HTML>");

    /**
     * Each title and help pair below is handed to addInspectorPane for one page, so the order of
     * these constants mirrors nothing by itself; the page order is set only in addInspectors.
     */
    private static String EJB_JAR_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.ejb_jar.title", "EJB JAR");
    private static String EJB_JAR_HELP = 
        localStrings.getLocalString("ui.newejbwizard.ejb_jar.help",
            "A JAR file is required to contain this enterprise bean. " +
            "You can create a new JAR file within an existing application " +
            "or use an existing JAR file.  After you have selected a JAR " +
            "file, add the EJB classes and any other desired files to it's " +
            "contents.\nOptionally, you can also provide a description, edit the " +
            "manifest classpath, and choose icons for the JAR file.");          

    private static String GENERAL_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.general.title", "General");
    private static String GENERAL_HELP = 
        localStrings.getLocalString("ui.newejbwizard.general.help",
            "Please choose the type of enterprise bean that you are creating " +
            "and select the class files from the JAR file that are to be used " +
            "for the bean.  You can choose to provide only local interfaces, " +
            "only remote interfaces, or both.\nOptionally, you can provide " +
            "a description and icons for the bean.");

    /**
     * Title and help for ConfigOptionsPanel, the page whose Yes or No answer decides whether the
     * two web service pages are visited.
     */
    private static String CONFIG_OPTION_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.config_options.title",
            "Configuration Options");
    private static String CONFIG_OPTION_HELP = 
        localStrings.getLocalString("ui.newejbwizard.config_options.help",
            "Please choose whether you want to export this enterprise bean " +
	    "as a web service endpoint.");

    /**
     * Page for picking a new or existing web service; its index is recorded in
     * webSrvLocationIndex.
     */
    private static String WEBSERVICE_LOCATION_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.websrv.location.title",
            "Choose Service");
    private static String WEBSERVICE_LOCATION_HELP = 
        localStrings.getLocalString("ui.newejbwizard.websrv.location.help",
            "This web service endpoint must be contained within a web service. " +
            "You can either define a new service, or add it to an existing " +
            "service.");

    /**
     * Page for the endpoint interface and WSDL port; its index is recorded in webSrvEndpointIndex.
     */
    private static String WEBSERVICE_ENDPOINT_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.websrv.endpoint.title",
            "Web Service Endpoint");
    private static String WEBSERVICE_ENDPOINT_HELP = 
        localStrings.getLocalString("ui.newejbwizard.websrv.endpoint.help",
            "Please choose the service endpoint interface and the WSDL port " +
	    "that this endpoint maps to.  Optionally, you can provide a " +
	    "description, icons, and a set of handlers for the endpoint.");

    private static String ENTITY_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.entity_settings.title",
            "Entity Settings");
    private static String ENTITY_HELP = 
        localStrings.getLocalString("ui.newejbwizard.entity_settings.help",
            "Since this is an entity bean, please choose the type of " +
            "persistence management that it supports.  You must also provide " +
            "the primary key class and the optional primary key field name." +
            "\nIf you are using container managed persistence, please choose " +
            "the fields that you would like persisted.\nIf EJB version 2.0 " +
            "container-managed persistence is supported, you may also define " +
            "the queries for handling finder and select methods.");
    private static String TRANSACTION_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.trans_mgmnt.title",
            "Transaction Management");
    private static String TRANSACTION_HELP = 
        localStrings.getLocalString("ui.newejbwizard.trans_mgmnt.help",
            "Please choose whether the bean's transactions are managed by the " +
            "bean or by the container.\nIf they are managed by the container, " +
            "you can also define what level of transaction support is " +
            "required for each method in each interface.\nOptionally, you can " +
            "provide a description for each method.");
        
    private static String MSG_DEST_REF_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.msgdestref.title",
	    "Message Destination References");
    private static String MSG_DEST_REF_HELP = 
        localStrings.getLocalString("ui.newejbwizard.msgdestref.help",
            "If this component is going to send or receive messages from any " +
	    "message destinations, you will need to provide a reference to " +
	    "these destinations.\n You must provide the name of the " +
	    "destination as it appears in your code, as well as the logical " +
	    "destination name that is used for the destination.\n You must " +
	    "also idenity the type of destination required and whether you " +
	    "will be producting or consuming messages. \n Optionally you " +
	    "can provide a description of this reference.");
    private static String MDB_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.msgbean_settings.title",
            "Message-Driven Bean Settings");
    private static String MDB_HELP = 
        localStrings.getLocalString("ui.newejbwizard.msgbean_settings.help",
            "Since this is a message-driven bean, please identify the message " +
            "listener interface that the bean implements.  You must also " +
            "provide the activation configuration properties, which define " +
            "how the bean should be configured when it is deployed. " +
	    "Optionally, if this bean is receiving messages from a message " +
	    "destination, such as a JMS destination, you must identify the " +
	    "type of the destination and it's name.");
    private static String ENV_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.env_entries.title",
            "Environment Entries");
    private static String ENV_HELP = 
        localStrings.getLocalString("ui.newejbwizard.env_entries.help",
            "Please list any environment entries that are referenced in " +
            "the code of the Enterprise Bean, as well as their Java types." +
            "\nOptionally, you can provide descriptions and default values to " +
            "be used for these entries.");
    private static String EJB_REF_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.ejb_refs.title",
            "Enterprise Bean References");
    private static String EJB_REF_HELP = 
        localStrings.getLocalString("ui.newejbwizard.ejb_refs.help",
            "Please list any enterprise beans that are referenced in the code " +
            "of this bean.  In addition to the coded name that appears in " +
            "the source, indicate the type of bean expected, the type of " +
            "interface that will be used to access the bean, and the " +
            "interface classes (including package).\nOptionally, you can " +
            "provide a description for each reference");
    private static String RES_REF_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.res_refs.title",
            "Resource References");
    private static String RES_REF_HELP = 
        localStrings.getLocalString("ui.newejbwizard.res_refs.help",
            "Please list any resource factories referenced in the code of " +
            "this enterprise bean.\nFor each of these, indicate the type of " +
            "resource required, and how the authentication of resource users " +
            "will be handled (application-managed or container-managed)." +
            "\nOptionally, you can define if the resource is shareable and " +
            "provide a description for it.");
    private static String RESENV_REF_TITLE = 
    localStrings.getLocalString("ui.newejbwizard.res_env_refs.title",
        "Resource Environment References");
    private static String RESENV_REF_HELP = 
        localStrings.getLocalString("ui.newejbwizard.res_env_refs.help",
            "Please list any resource environment references in the code of " +
            "this enterprise bean.  Currently, these references are only used " +
            "to refer to JMS destinations.  After you have provided the coded " +
            "name and type of destination expected, you can optionally add " +
            "a description.");
    private static String SECURITY_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.security.title",
            "Security");
    private static String SECURITY_HELP = 
        localStrings.getLocalString("ui.newejbwizard.security.help",
            "Please choose which security identity should be used for " +
            "the execution of the methods of other components that are " +
            "called from this bean.\nYou can also indicate which of the bean's " +
            "methods can be accessed by each role name in the deployment " +
            "environment.\nIf the 'isCallerInRole()' method is used in " +
            "this bean, you can enter the names referenced in it, and " +
            "optionally provide the role name in the deployment environment " +
            "that matches the coded name used.");
    protected static String WEBSERVICE_REFS_TITLE = 
        localStrings.getLocalString("ui.newejbwizard.web_service_ref.title",
            "Web Service References");
    protected static String WEBSERVICE_REFS_HELP = 
        localStrings.getLocalString("ui.newejbwizard.web_service_ref.help",
            "If this Enterprise Bean is going to interact with any web " +
            "services, you will need to provide a reference to those services." +
            "  You must provide the name of the service as it appears in " +
            "your code and the service interface that it implements." +
            "  Optionally, you can identify the WSDL file and JAX-RPC " +
            "mapping file for teh service, and identify a set of endpoints " +
            "in the service.");
    
    /**
     * Deployment settings page placed just before the review panel, so its help text refers to
     * Back and Finish.
     */
    protected static String SUNONE_EJB_TITLE =
        localStrings.getLocalString(
            "at.newejbwizard.s1_deploy_settings.title",
            "Deployment Settings");
    protected static String SUNONE_EJB_HELP =
        localStrings.getLocalString(
            "at.newejbwizard.s1_deploy_settings.help",
            "The following deployment descriptor will be generated for your JAR file.\n" +
            "To change any of the settings, click Back.  If you are satisfied with the settings, click Finish.");
    
    /**
     * The most recently shown NewEjbWizard.
     */
    private static NewEjbWizard wizardDialog = null;

    /****************************************************************/
    /* Instance Data
    /****************************************************************/
    
    /** Whether we're creating a new descriptor or updating an existing
     * one.
     */
    protected String currentAddMode = null;

    /**
     * Panel for choosing whether the bean is exposed as a web service
     * endpoint.
     */
    protected ConfigOptionsPanel configOptionsPanel = null;
 
    /** An inspector pane if it's an entity bean */
    private EjbEntityInspector entityInspector = null;
    /** An inspector pane if it's a message-driven bean */
    private EjbMessageInspector messageBeanInspector = null;
    /** Inspector for message destination references */
    private MsgDestRefsInspector msgDestRefsInsp = null;
    
    /** Initial inspector for selecing the ejb jar file */
    private EjbJarGeneralInspector      ejbJarGeneralInspector = null;
    /** General inspector for choosing the types and classes of the EJB */
    private EjbComponentGeneralInspector ejbComponentGeneralInspector = null;

    /**
     * Positions of the web service pages in the wizard, -1 until addInspectors records them;
     * getWebService, getWebServiceEndpoint, isAddToExistingWebService and isInspectorAcceptable
     * all look the panes up by these indexes.
     */
    private int webSrvLocationIndex = -1;
    private int webSrvEndpointIndex = -1;

    /********************************************************************/
    /* Initialization-time Instance Data
    /********************************************************************/

    /** The underlying Ejb Bundle Descriptor of this dialog, which we
     * must create since all state about this ejb is persisted in it.
     * It will be initialized in getEjbBundleDescriptor().
     */
    private EjbBundleDescriptor ejbBundleDescriptor = null;

    /** The underlying EJB Descriptor of this dialog. It is set once a
     * descriptor of the chosen bean type has been created by
     * createAndAddNewEjb().
     */
    private EjbDescriptor ejbDescriptor = null;

    private WebServiceEndpoint webServiceEndpoint = null;

    // this is for the radio box that selects exporting as web service endpoint
    private static final String EXPOSE_BEAN = 
	localStrings.getLocalString(
            "ui.newejbwizard.config_options.export_bean",
            "Expose Bean as Web Service Endpoint:");
    /**
     * The same localized strings serve as the radio button labels and as the keys passed to
     * setSelectedItem, setItemEnabled and isSelectedItem, so the displayed text doubles as the
     * identity of each choice.
     */
    private static final String EXPOSE_YES = 
	localStrings.getLocalString(
            "ui.newejbwizard.config_options.yes", "Yes");
    private static final String EXPOSE_NO = 
	localStrings.getLocalString(
            "ui.newejbwizard.config_options.no", "No");

    /**
     * Class objects resolved lazily through classForName and cached here on first use by the
     * localStrings initializer, getDescriptorClass and ConfigOptionsPanel.getDescriptorClass.
     */
    static Class wizardClass;
    static Class ejbBundleDescriptorClass;
    static Class descriptorClass;
    
    /****************************************************************/
    /* NEW/EDIT Bean wizard static methods
    /****************************************************************/
   
    /**
     * shows a new ejb bean wizard in a modal dialog returning when
     * the wizard is closed.
     *
     * @param owner the parent frame
     *
     * @return the newly created EJB Bundle or null if the user cancelled
     * out of the Wizard.
     */
    public static Descriptor newModule(Frame owner) 
        throws java.io.IOException {
        // A null add mode makes show use the new-bean title.
        return _showWizard(owner, null);
    }

    /** shows an edit ejb bean wizard in a modal dialog returning when
     * the wizard is closed.
     * 
     * @param owner the parent frame
     *
     * @return the modified EJB Bundle or null if the user cancelled
     * out of the Wizard.
     */
    public static Descriptor editModule(Frame owner)
        throws java.io.IOException {
        // Any mode other than null or "New" selects the edit title; "Edit" is passed here.
        return _showWizard(owner, "Edit");
    }
    
    /**
     * Each call builds a fresh wizard and keeps it in wizardDialog; didComplete is read right
     * after show, so show must return only once the wizard has closed. A cancelled run returns
     * null and nothing is saved.
     */
    private static Descriptor _showWizard(Frame owner,
        String addMode) throws java.io.IOException {
        wizardDialog = new NewEjbWizard(owner);
        wizardDialog.show(addMode);
        if (wizardDialog.didComplete()) {
	    return _completedWizard(wizardDialog);
        } // end of if ()
        return null;
    }

    private static Descriptor _completedWizard(NewEjbWizard wizard) 
        throws java.io.IOException {

        // The bean descriptor exists here because completing the wizard requires passing the
        // general pane, whose validation creates it.
        EjbDescriptor ejb = wizard.getCurrentEjbDescriptor();
        EjbBundleDescriptor newEBD = wizard.getEjbBundleDescriptor();
        ModuleContent fcd = wizard.getArchiveModuleContent();
    	Descriptor target = wizard.getSelectedParentDescriptor();
        String archFile = wizard.getArchiveFileLocation();
        String edn = ejb.getDisplayName();
        // When the bean goes into an existing EJB bundle its display name is made unique there,
        // and edn is updated so the endpoint link and default WSDL port below use the final name.
        // For example, adding "Cart" to a bundle that already holds "Cart" may rename it to
        // whatever createUniqueDisplayName returns.
        if (target instanceof EjbBundleDescriptor) {
	    EjbBundleDescriptor tbd = (EjbBundleDescriptor) target;
	    String dn = DescriptorTools.
	                    createUniqueDisplayName(tbd, edn);
            if ( ! dn.equals(edn)) {
                ejb.setDisplayName(dn);
                edn = dn;
            } // end of if ()
            
        } // end of if ()
        WebServiceEndpoint wse = wizard.getWebServiceEndpoint();
        if(wse != null) {
            // With no port chosen, a default is derived from the bean name: for edn "Cart" the
            // namespace is "urn:Cart" and the local part "Local_Cart".
            if(wse.getWsdlPort() == null) {
                wse.setWsdlPort(new QName("urn:" + edn , "Local_" + edn));
            }
            // The endpoint links to the bean by its final display name, and the bean receives the
            // endpoint interface only now; goForward sets it just temporarily for the preview.
            wse.setEjbLink(edn);
            ejb.setWebServiceEndpointInterfaceName(
                wse.getServiceEndpointInterface());
            WebService ws = wizard.getWebService();
            ws.addEndpoint(wse);
            // A new web service gets a name unique among the web services of this wizard's bundle
            // before being registered; when adding to an existing service only the endpoint is
            // added, above.
            if(!wizard.isAddToExistingWebService()) {
                WebServicesDescriptor wsd = wizard.getEjbBundleDescriptor().
                    getWebServices();
                String n1 = ws.getWebServiceName();
                String n2 = DescriptorTools.createUniqueWebServiceName(wsd,n1);
                if ( ! n1.equals(n2)) {
                    ws.setWebServiceName(n2);
                } // end of if()
                wsd.addWebService(ws);
            } // end of if()
        } // end of if ()
        
        // Merging or saving happens here; the returned bundle may be the target bundle rather than
        // the wizard's own one.
        EjbBundleDescriptor ebd = 
            (EjbBundleDescriptor) newComponent(newEBD, fcd, target, archFile);
        
        // The sun-specific endpoint must be attached to the Ejb entry inside the resulting
        // bundle's sun descriptor, which newComponent may have just created or merged, so that
        // descriptor is fetched again and the entry is found by matching ejb name.
        if (wse != null) {
            WebserviceEndpoint endpoint = (WebserviceEndpoint)
                SunOneUtils.getSunDescriptor(wse);
            if (endpoint != null){
                // re-acquire the sunEjbJar that might have just been created 
                SunEjbJar sej = (SunEjbJar) SunOneUtils.getSunDescriptor(ebd);
                Ejb e = (Ejb) SunOneUtils.getSunDescriptor(ejb);
                // find the Ejb of the same name in the resulting bundle's
                // sun descriptor and add the endpoint to that one
                Ejb ej = null;
                for (int i = 0; i < sej.getEnterpriseBeans().sizeEjb(); i++) {
                    if (sej.getEnterpriseBeans().getEjb(i).getEjbName().
                                equals(e.getEjbName())){
                        ej = sej.getEnterpriseBeans().getEjb(i);
                        break;
                    }
                }
                // After attaching the endpoint, the module that contains the bundle is saved again
                // so the change reaches the archive.
                ej.addWebserviceEndpoint(endpoint);
                // save the module that contains the bundle
                Descriptor mod = DescriptorTools.getModuleDescriptor(ebd);
                ((ModuleManagerImpl) DT.getModuleManager()).saveModule(mod, false);
            } else {
                Print.dprintln("endpoint from getSunDescriptor is null");
            } // end of else
        } // end of if ()
        
	return ebd;
    }

    /**
     * Places the wizard's bundle in one of three targets: an application, an existing EJB bundle
     * it is merged into, or, for any other target including null, a new stand-alone archive at
     * archFile. Each branch writes archive entries from the module content's entry name map.
     */
    private static Descriptor newComponent(EjbBundleDescriptor newEBD,
    				  ModuleContent fcd, 
    				  Descriptor target,
    				  String archFile) 
        throws java.io.IOException {

        // Guard for the one input that every branch dereferences.
        if (newEBD == null) {
            throw new RuntimeException("EJB Bundle Descriptor is null");
        }

        // Inside an application the bundle's display name must differ from every EJB bundle
        // already there; the archive is created with a null path and added to the application,
        // which supplies the return value.
        if (target instanceof Application) {
            // add to an app
            Application app = (Application) target;
            Set ebdList = app.getEjbBundleDescriptors();
            String newName = DescriptorTools.
            	    	createUniqueName(newEBD.getDisplayName(),
                                         ebdList);
            if ( ! newName.equals(newEBD.getDisplayName())) {
                newEBD.setDisplayName(newName);
            } // end of if ()
            
            ModuleArchive modArch = 
                 ModuleArchive.newModuleArchive(
                     newEBD, null, fcd.getEntryNameMap());
            return modArch.addToApplication(app);
            
        } else if (target instanceof EjbBundleDescriptor) {
            // combine into the other EBD. 
            EjbBundleDescriptor ebd = (EjbBundleDescriptor) target;
            ebd.addEjbBundleDescriptor(newEBD);
            SunOneUtils.mergeEjbBundles(ebd, newEBD);

            ModuleArchive modArch = ModuleArchive.getModuleArchive(ebd);
            modArch.addArchiveEntries(fcd.getEntryNameMap());
            modArch.save();
            if ( DescriptorTools.isStandAlone(ebd) )
                DT.getModuleManager().clearDirty(ebd);
            return ebd;

        } else {
            // create a new stand-alone module
            ModuleArchive modArch = 
                 ModuleArchive.newModuleArchive(
                     newEBD, archFile, fcd.getEntryNameMap());
            modArch.save();
            DT.getModuleManager().addModule(newEBD);
            UIProject.resetProject(newEBD);

            return newEBD;
        }
    }
    
    /**
     * Help group key for this wizard's pages.
     */
    public String getHelpGroup() {
        return "EW";
    }


    /** Construct an EJB Wizard for the given owner frame */
    public NewEjbWizard(Frame owner) {
        // The title starts as the new-bean title, and every page is built once here; later runs
        // only reset descriptors in show.
        super(owner);
        
        super.setTitle(WIZARD_TITLE_NEW);

        // add our inspector panels too
        addInspectors();
    }
    
    /**
       Add inspector panels and make our wizard runnable.
    */
    private void addInspectors() {
        
        // Mode string handed to ConfigOptionsPanel so it behaves as a wizard page rather than a
        // regular inspector.
        String mode = "WizardMode";
        String UI = UIConfig.UI_PACKAGE;
        
        // Add Intro Panel
        super.addIntroPanel(INTRO_HELP);
        
        // Add Prefix Selectors
         ejbJarGeneralInspector = 
            (EjbJarGeneralInspector)
            addInspectorPane(UI + "ejb.EjbJarGeneralInspector",
                             EJB_JAR_TITLE, 
                             EJB_JAR_HELP).getPane();
         
        ejbComponentGeneralInspector = 
            (EjbComponentGeneralInspector)
            addInspectorPane(UI + "ejb.EjbComponentGeneralInspector",
                             GENERAL_TITLE, 
                             GENERAL_HELP).getPane();

	// The options panel is constructed here rather than by class name because it is an inner class
	// bound to this wizard.
	configOptionsPanel = 
	    (ConfigOptionsPanel)
	    addInspectorPane(new ConfigOptionsPanel(mode),
			    CONFIG_OPTION_TITLE,
			    CONFIG_OPTION_HELP).getPane();
        
	// Only indexes are kept for the web service pages; their panes are fetched through
	// getWizardPane when needed.
	webSrvLocationIndex = 
	    addInspectorPane(UI + "websrv.WSLocationInspector", 
		  WEBSERVICE_LOCATION_TITLE,
		  WEBSERVICE_LOCATION_HELP).getIndex();

	webSrvEndpointIndex = 
	    addInspectorPane(UI + "websrv.WSEndpointInspector",
		  WEBSERVICE_ENDPOINT_TITLE,
		  WEBSERVICE_ENDPOINT_HELP).getIndex();
     
        // The entity and message-driven panes are kept as fields so goForward, validateComponent
        // and isInspectorAcceptable can compare the current component against them by identity.
        entityInspector  = 
        (EjbEntityInspector)
            addInspectorPane(UI + "ejb.EjbEntityInspector",
                             ENTITY_TITLE, 
                             ENTITY_HELP).getPane();
    
        messageBeanInspector  = 
        (EjbMessageInspector)
            addInspectorPane(UI + "ejb.EjbMessageInspector",
                             MDB_TITLE, 
                             MDB_HELP).getPane();

        // Add Pane Selectors
        
        addPaneSelector(addInspectorPane(UI + "ejb.EjbTransactionInspector",
                                        TRANSACTION_TITLE, 
                                        TRANSACTION_HELP));    
    
    // Add Ref Panes ================================================
        
        msgDestRefsInsp = (MsgDestRefsInspector)
            addPaneSelector(addInspectorPane (
                UI+"shared.MsgDestRefsInspector",
                MSG_DEST_REF_TITLE, MSG_DEST_REF_HELP)).getPane();

        addPaneSelector(addInspectorPane(UI + "shared.EnvironmentInspector",
                                                    ENV_TITLE, 
                                                    ENV_HELP));    

        addPaneSelector(addInspectorPane(
            UI + "ejb.EjbRefsInspector", EJB_REF_TITLE, EJB_REF_HELP));

        addPaneSelector(addInspectorPane(UI + "shared.ResourceRefsInspector",
                                                    RES_REF_TITLE, 
                                                    RES_REF_HELP));        

        addPaneSelector(addInspectorPane(
            UI + "shared.JmsDestinationRefsInspector",
            RESENV_REF_TITLE, RESENV_REF_HELP));        

        addPaneSelector(addInspectorPane(
            UI + "ejb.EjbComponentSecurityInspector",
            SECURITY_TITLE, SECURITY_HELP));    
            
	addPaneSelector(addInspectorPane (UI+"websrv.WSRefsInspector",
                                          WEBSERVICE_REFS_TITLE,
                                          WEBSERVICE_REFS_HELP));
        
        // The deployment settings page is added last, just before the review panel.
        addPaneSelector(addInspectorPane(UI + "sunone.SunONEEjbInspector",
                                        SUNONE_EJB_TITLE, 
                                        SUNONE_EJB_HELP));        
                
        // Add the review panel
        addReviewSettingsPanel(null);
        
    }

    /**
       Popup or restore this modal dialog.
    */
    public void show(String addMode) {
        // A null mode or the exact value "New" selects the new-bean title. Anything else
        // selects the edit title.
        currentAddMode = addMode;
        if (addMode == null || "New".equals(addMode)) {
            super.setTitle(WIZARD_TITLE_NEW);
        } else {
            super.setTitle(WIZARD_TITLE_EDIT);
        }
        // The jar page gets the mode so it can behave differently when editing.
        ejbJarGeneralInspector.setWizardComponentMode(addMode);
        // force a new EJB jar descriptor to be created
        ejbBundleDescriptor = null;
        // force a new EJB descriptor to be created.
        ejbDescriptor = null;
        // Both descriptors are cleared before the wizard is displayed so the panes of this run
        // receive fresh ones from getEjbBundleDescriptor and createAndAddNewEjb instead of those
        // from a previous run.
        super.show(addMode);
    }
    
    /**
     * The wizard edits an EjbBundleDescriptor; the Class is resolved once and cached.
     */
    public Class getDescriptorClass() {
        return ((ejbBundleDescriptorClass == null) ?
                 (ejbBundleDescriptorClass = classForName(
                      "com.sun.enterprise.deployment.EjbBundleDescriptor")) :
                  ejbBundleDescriptorClass);
    }
        
    /**
     * Delegates to getEjbBundleDescriptor, so asking for the descriptor also creates it on first
     * use.
     */
    public Descriptor getDescriptor() {
        return getEjbBundleDescriptor();
    }
    
    /**
     * The wizard owns its descriptor, so an outside setter only prints a debug stack trace and
     * changes nothing.
     */
    public void setDescriptor(Descriptor d) {
        Print.dprintStackTrace(
            "Descriptor should not be set");
    }

    /**
     * Returns null unless Yes was chosen on the options panel; otherwise the endpoint is read from
     * the endpoint page found by its recorded index.
     */
    public WebServiceEndpoint getWebServiceEndpoint() {
	if (configOptionsPanel.isExposeBean()) {
	    WSEndpointInspector wse = 
		(WSEndpointInspector)super.getWizardPane(
		    webSrvEndpointIndex).getPane();
	    return wse.getWebServiceEndpoint();
	} // end of if ()
	return null;
    }

    /**
     * Same rule as getWebServiceEndpoint: null unless the bean is exposed, otherwise the service
     * chosen on the location page.
     */
    public WebService getWebService() {
	if (configOptionsPanel.isExposeBean()) {
	    WSLocationInspector wsi = 
		(WSLocationInspector)super.getWizardPane(
		    webSrvLocationIndex).getPane();
	    return wsi.getWebService();
	} // end of if ()
	return null;
    }

    /**
     * False when the bean is not exposed, so _completedWizard never consults it in that case
     * anyway.
     */
    public boolean isAddToExistingWebService() {
	if (configOptionsPanel.isExposeBean()) {
	    WSLocationInspector wsi = 
		(WSLocationInspector)super.getWizardPane(
		    webSrvLocationIndex).getPane();
	    return wsi.isAddToExistingWebService();
	} // end of if ()
	return false;
    }

    /**
     * Library jars come from the jar page's module content.
     */
    public Set getLibraryJars() {
        return ejbJarGeneralInspector.getModuleContent().getLibraryJars();
    }


    /**
     * Set the current EjbDescriptor.
     */
    public void setCurrentEjbDescriptor(EjbDescriptor ejbDescriptor) {
        this.ejbDescriptor = ejbDescriptor;
    }

    /**
     * Return the current EjbDescriptor encapsulated by this dialog.
     */
    private EjbDescriptor getCurrentEjbDescriptor() {
        return ejbDescriptor;
    }
    
    public Descriptor getSelectedParentDescriptor() {
        return ejbJarGeneralInspector.getSelectedParentDescriptor();
    }

    /**
     * Returns the EjbBundleDescriptor encapsulated by this wizard.
     * Never null.
     */
    public EjbBundleDescriptor getEjbBundleDescriptor() {
        // Created on first request and wrapped in an application so bundle-level code has a parent
        // to work with; the listener turns every change to the bundle into descriptorChanged,
        // which refreshes the current pane.
        if(ejbBundleDescriptor == null) {
            ejbBundleDescriptor = new EjbBundleDescriptor();
            ModuleArchive.wrapStandAloneInApplication(
		ejbBundleDescriptor, null);

            addDescriptorListener(ejbBundleDescriptor, 
                              new NotificationListener() {
                                      public void notification(
					  NotificationEvent ne) {
                                          descriptorChanged();
                                      }
                                  });
        }
        return ejbBundleDescriptor;
    }
    
    public BundleDescriptor getBundleDescriptor() {
        return getEjbBundleDescriptor();
    }
    
    /**
     * Remove the current ejbDescriptor, the one we're initializing,
     * and add the new one, the selected one, to the bundle and its
     * sun descriptor.
     */
    private void replaceEjbDescriptor(EjbDescriptor oldEjb,
                                      EjbDescriptor newEjb) {
        
        // Keeps the standard bundle and its sun descriptor in step: the old bean is removed from
        // both and the new one added to both, with a sun Ejb entry made from it. Nothing happens
        // when both arguments are the same object. The sun descriptor is created in
        // validateComponent when leaving the jar page, which comes before the general page whose
        // validation calls this.
        if (oldEjb != newEjb) {
            SunEjbJar sej = (SunEjbJar)
                SunOneUtils.getSunDescriptor(getEjbBundleDescriptor());
            if (oldEjb != null) {
                getEjbBundleDescriptor().removeEjb(oldEjb);
                Ejb ejb = (Ejb) SunOneUtils.getSunDescriptor(oldEjb);
                if (ejb != null) {
                    sej.getEnterpriseBeans().removeEjb(ejb);
                } // end if ejb != null
            } // end of if ()
            setCurrentEjbDescriptor(newEjb);
            getEjbBundleDescriptor().addEjb(newEjb);
            sej.getEnterpriseBeans().addEjb(SunOneUtils.createSunEjb(newEjb));
        } // end of if ()
    }

    /**
        Return the jar file location specified by this dialog.
    */
    public String getArchiveFileLocation() {
        // Location of the archive to create, taken from the jar page and used by newComponent only
        // for stand-alone modules.
        return ejbJarGeneralInspector.getFileLocation();
    }

    public ModuleContent getArchiveModuleContent() {
        return ejbJarGeneralInspector.getArchiveModuleContent();
    }

    /**
     * Checks that every class in the module content loads and that there is at least one. The
     * archive's class loader is set before loading so callbacks triggered by loading can use it.
     * Any Throwable stops the check, names the failing class in a warning and returns false; with
     * three classes that all load, classCount ends at 3 and the result is true, while zero classes
     * gives a warning and false.
     */
    private boolean 
    verifyAddedClasses(ModuleContent fcd) {
    	boolean alreadyAdded = true;
    	String className = "";
    	ClassLoader fcdClassLoader = null;
        int classCount = 0;
	try {
	    // Without a class loader no class can be checked, so the method fails at once.
	    fcdClassLoader = fcd.getClassLoader();
	} catch (IOException ioe) {
	    Print.println("Unable to obtain ClassLoader");
	    return false;
	}
	try {
	    //make the classloader available so callbacks can pick it up
            ModuleArchive.getModuleArchive(getEjbBundleDescriptor()).
                setClassLoader(fcdClassLoader);
	    Iterator clsIter = fcd.getClassNamesSet().iterator();
	    while (clsIter.hasNext()) {
                className = (String)clsIter.next();
                fcdClassLoader.loadClass(className);

                ++classCount;
	    }
	} catch (Throwable t) {
	    Print.dprintStackTrace(
	        "Error loading class: " + className, t);	    
            UIOptionPane.showWarningDialog(this,
                localStrings.getLocalString(
                    "ui.newejbwizard.the_class_not_loaded_consult_help",
                    "The class ({0}) could not be loaded:\n" +
                    "Please consult online help for assistance in setting "+
                    "up the class root directory and choosing class files.",
                                           new Object[] {className, 
						t.toString()}));
            return false;
	}
	
        if (classCount > 0) {
            alreadyAdded = true;
        } else {
            alreadyAdded = false;
            UIOptionPane.showWarningDialog(this,
                localStrings.getLocalString(
                    "ui.newejbwizard.no_class_files",
                    "You must add the class files for this enterprise bean."));
        } // end of if ()
        return alreadyAdded;
    }
    /**
        Validates the bean class and interfaces chosen in the general
        inspector, then creates or updates the EJB descriptor of the
        selected bean type and populates it.
    */
    private boolean createAndAddNewEjb() {
        // Validates the class choices from the general page, then creates or updates the bean
        // descriptor of the chosen type. Checks run in order and stop at the first failure, each
        // failure showing one warning and leaving didComplete false.
        boolean didComplete = true;
        String ejbClass = ejbComponentGeneralInspector.uiGetEjbClassName();
        
        // A class name that is null or only whitespace counts as not selected.
        if ((ejbClass == null) || ("".equals(ejbClass.trim()))) {
            if (didComplete) {
                UIOptionPane.showWarningDialog(this,
                    localStrings.getLocalString(
                        "ui.newejbwizard.no_ejbclass_selected",
                        "You must select an enterprise bean class."));
                didComplete = false;
            }
        }
        
        // Validate combinations of classes for the remote/local interfaces
	// only if we it's not a message bean
        if (didComplete && ! ejbComponentGeneralInspector.uiIsMessageDrivenBean()) {
            boolean localHomeInterface = 
                (ejbComponentGeneralInspector.uiGetLocalHomeClassName() != null);
            boolean localInterface = 
                (ejbComponentGeneralInspector.uiGetLocalClassName() != null);
            // The local home and local interface must be given together or not at all: a local
            // home without a local interface warns about the missing local interface, and the
            // reverse warns about the missing local home.
            if (localHomeInterface != localInterface) {
                if (didComplete) {
                    if (! localHomeInterface) {
                        UIOptionPane.showWarningDialog(this,
                            localStrings.getLocalString(
                                "ui.newejbwizard.no_localhomeclass_selected",
                                "You must select a local home interface class."));
                        didComplete = false;
                    } else if (! localInterface) {
                        UIOptionPane.showWarningDialog(this,
                            localStrings.getLocalString(
                                "ui.newejbwizard.no_localclass_selected",
                                "You must select a local interface class."));
                        didComplete = false;
                    }
                }
            }
            boolean remoteHomeInterface = 
                (ejbComponentGeneralInspector.uiGetHomeClassName() != null);
            boolean remoteInterface = 
                (ejbComponentGeneralInspector.uiGetRemoteClassName() != null);
            // The same pairing rule applies to the remote home and remote interface.
            if (remoteHomeInterface != remoteInterface) {
                if (didComplete) {
                    if (! remoteHomeInterface) {
                        UIOptionPane.showWarningDialog(this,
                            localStrings.getLocalString(
                                "ui.newejbwizard.no_remotehomeclass_selected",
                                "You must select a remote home interface class."));
                        didComplete = false;
                    } else if (! remoteInterface) {
                        UIOptionPane.showWarningDialog(this,
                            localStrings.getLocalString(
                                "ui.newejbwizard.no_remoteclass_selected",
                                "You must select a remote interface class."));
                        didComplete = false;
                    }
                }
            }
            
            // stateless session beans may have no home interfaces
            if (didComplete && ! ejbComponentGeneralInspector.uiIsStatelessBean()) {
                if (! localHomeInterface && ! remoteHomeInterface) {
                    UIOptionPane.showWarningDialog(this, 
                                       localStrings.getLocalString(
                                       "ui.newejbwizard.no_interface_specified",
                                       "One of local and/or remote interfaces must be specified"));
                    didComplete = false;
                }
            }
        }
        
        if (didComplete) {
	    
            Descriptor descriptor = null;
            Descriptor currentEjbDescriptor = getCurrentEjbDescriptor();
            
            // the ejbDescriptor that we'll populate;
            // unless the type changed, the current one is used
            Descriptor d = currentEjbDescriptor;
            // A new descriptor is built when there is none yet or when the chosen bean type no
            // longer matches the class of the current one, for example when the user returns and
            // switches from session to entity.
            if ((d == null) ||
                (currentEjbDescriptor instanceof EjbEntityDescriptor && 
                !ejbComponentGeneralInspector.uiIsEntityBean()) ||
                (currentEjbDescriptor instanceof EjbMessageBeanDescriptor &&
                !ejbComponentGeneralInspector.uiIsMessageDrivenBean()) ||
                (currentEjbDescriptor instanceof EjbSessionDescriptor &&
                !ejbComponentGeneralInspector.uiIsSessionBean())) {
                // For each type, the current descriptor is copy-constructed when it is already of
                // that kind; otherwise an empty descriptor of the new kind is created.
                if (ejbComponentGeneralInspector.uiIsEntityBean()) {
                    if (currentEjbDescriptor != null && 
                        currentEjbDescriptor instanceof EjbEntityDescriptor) {
                        
                        descriptor = 
                            new EjbEntityDescriptor(
                                (EjbEntityDescriptor) currentEjbDescriptor);
                        
                        ((EjbDescriptor)descriptor).setTransactionType(
                            EjbDescriptor.CONTAINER_TRANSACTION_TYPE);
                    } else {
                        // create an entity bean
                        descriptor = new EjbEntityDescriptor();
                    }
                } else if (ejbComponentGeneralInspector.uiIsMessageDrivenBean()) {
                    if (currentEjbDescriptor != null && 
                        currentEjbDescriptor instanceof EjbMessageBeanDescriptor) {

                        descriptor = 
                            new EjbMessageBeanDescriptor(
                                    (EjbMessageBeanDescriptor)
                                     currentEjbDescriptor);
                    } else {
                        // create an message-driven bean
                        descriptor = 
                            new EjbMessageBeanDescriptor();
                    }
                } else if (ejbComponentGeneralInspector.uiIsSessionBean()){
                    // we're going to create a session bean now
                    if (currentEjbDescriptor != null && 
                        currentEjbDescriptor instanceof EjbSessionDescriptor) {
                        descriptor = 
                            new EjbSessionDescriptor
                                ((EjbSessionDescriptor) currentEjbDescriptor);
                    } else {
                        descriptor = 
                            new EjbSessionDescriptor();
                    } // end of if ()
                    ((EjbSessionDescriptor)descriptor).setStateless(
                        ejbComponentGeneralInspector.uiIsStatelessBean());
                 } else {
                     // With no type selected, descriptor stays null and d keeps the current
                     // descriptor.
                     Print.printStackTrace("Unspecified bean type");
                 }
                
                if (descriptor != null) {
                    d = descriptor;
                }
            }
            
            // set the descriptor in the ejb
            // d should be assigned correctly up above
            ((EjbDescriptor)d).setDescription(
                ejbComponentGeneralInspector.uiGetDescription());
            ((EjbDescriptor)d).setEjbClassName(
                ejbComponentGeneralInspector.uiGetEjbClassName());
            ((EjbDescriptor)d).setDisplayName(
                ejbComponentGeneralInspector.uiGetDisplayName());
            
            // Interface names are written for session and entity beans only; a null from the page
            // clears the matching interface.
            if (! (d instanceof EjbMessageBeanDescriptor)) {
                // non message driven beans right now support
                // only local and remote interfaces and homes
                ((EjbDescriptor)d).setLocalClassName(
                    ejbComponentGeneralInspector.uiGetLocalClassName());
                ((EjbDescriptor)d).setLocalHomeClassName(
                    ejbComponentGeneralInspector.uiGetLocalHomeClassName());
                ((EjbDescriptor)d).setRemoteClassName(
                    ejbComponentGeneralInspector.uiGetRemoteClassName());
                ((EjbDescriptor)d).setHomeClassName(
                    ejbComponentGeneralInspector.uiGetHomeClassName());
            }
            
            // did we create a new descriptor?
            if (descriptor != null) {
                // yes we did create one, so we'll replace the current one
                // with this one.
                replaceEjbDescriptor((EjbDescriptor ) currentEjbDescriptor, 
                                     (EjbDescriptor ) descriptor);
                currentEjbDescriptor = descriptor;
            }

            // The bundle's archive is given the jar page's class loader before classesChanged, so
            // the bean re-reads its classes with the loader that can see them. Failures here are
            // only printed; the method still reports success.
            try {
                // make sure we setup the ClassLoader on the outer bundle descriptor
                ClassLoader newLoader = ejbJarGeneralInspector.
                    getModuleContent().getClassLoader();
                ModuleArchive.getModuleArchive(getEjbBundleDescriptor()).
                    setClassLoader(newLoader);
                ((EjbDescriptor ) currentEjbDescriptor).classesChanged();
            } catch (IOException e) {
                Print.printStackTrace(
                    "Problem getting Bundle ClassLoader", e);
            } catch (Throwable t) {
                Print.printStackTrace(
                    "Problem getting Bundle ClassLoader", t);
            } // end of catch
        } // end of if ()
        return didComplete;
    }

    /**
     * Return the collection of content files added by the user in the 
     * existing Archive View.
     */
    public Vector getArchiveContents() {
        // Entries of the jar page's module content, converted to a Vector.
        Vector contents;
        ModuleContent fcd = ejbJarGeneralInspector.getModuleContent();

        contents = ListTools.toList(fcd.getEntries());
        return contents;
    }

    /**
     * Return the collection of class files added by the user in the 
     * existing Archive View.
     */
    public Vector getArchiveClasses() {
        ModuleContent fcd = ejbJarGeneralInspector.getModuleContent();
        Vector classList = null;
        
        // The two-argument class listing is tried first; if it throws anything, the one-argument
        // form is used instead.
        try {
            // get the class list for a ModuleContent
            classList = UIJarPackager.getClassNames(fcd, true);
        } catch (Throwable t) {
            classList = UIJarPackager.getClassNames(fcd);
        }
    
        return classList;
    }
    
    /**
     * Decides whether a page is visited. Every page up to the general page is always accepted, the
     * two web service pages only when Yes is selected, the entity page only for an entity
     * descriptor, the message-driven page only for a message-driven descriptor, and every other
     * page always. For a session bean with No selected, the web service, entity and message-driven
     * pages are skipped while the transaction page is shown.
     */
    protected boolean isInspectorAcceptable(int inspIndex) {
        
        boolean isAcceptable = true;
        
        if (inspIndex <= getIndexOf(ejbComponentGeneralInspector)) {
            isAcceptable = true;
	} else if (inspIndex == webSrvLocationIndex ||
		   inspIndex == webSrvEndpointIndex) {
	    isAcceptable = configOptionsPanel.isExposeBean();
        } else {
            
            // get a handle on the Ejb descriptor 
            EjbDescriptor ejbd = getCurrentEjbDescriptor();
            // get the pane at this index
            JComponent insp = getComponentAt(inspIndex);
        
            if (insp == messageBeanInspector) {
                isAcceptable = ejbd instanceof EjbMessageBeanDescriptor;
            } else if (insp == entityInspector) {
                isAcceptable = ejbd instanceof EjbEntityDescriptor;
            }
        }
        
        return isAcceptable;
        
    }
    
    /**
        Validate the component specified by 'oldComponent'.
        
        We can tell which panel is now discarded via the oldComponent parameter.
    */
    public boolean validateComponent(Component oldComponent) {
        
        // Runs when the user leaves oldComponent; returning false keeps the wizard on that page.
        if (oldComponent == configOptionsPanel) {
	    // do nothing.
	} else if (oldComponent == ejbJarGeneralInspector) {
            // Leaving the jar page requires a valid target location and class files that load.
            if (!ejbJarGeneralInspector.validateTargetLocation()) {
                return false;
            }
            ModuleContent fcd = ejbJarGeneralInspector.getModuleContent();
     	    if (!verifyAddedClasses(fcd)) {
                return false;
            }
            Vector classList = null;
            try {
                // get the class list for a ModuleContent
                classList = UIJarPackager.getClassNames(fcd, true);
            } catch (Throwable t) {
                classList = UIJarPackager.getClassNames(fcd);
            }

            // The general page receives the class list so its class choosers offer only classes
            // from this jar.
            ejbComponentGeneralInspector.setClassFiles(classList);
    	    
            // when the ejb jar doesn't have a name, default it to Ejb1
            if (getEjbBundleDescriptor().getDisplayName().equals("")) {
                getEjbBundleDescriptor().setDisplayName("Ejb1");
            }
            // The sun descriptor must exist before leaving this page because replaceEjbDescriptor
            // uses it unconditionally on the next page.
            SunEjbJar sunEjbJar = (SunEjbJar)SunOneUtils.getSunDescriptor(getEjbBundleDescriptor());
            if (sunEjbJar == null) {
                SunOneUtils.createSunEjbJar(getEjbBundleDescriptor());
                // now that if we did this, then we must get the descriptor again.
                sunEjbJar = (SunEjbJar)SunOneUtils.getSunDescriptor(getEjbBundleDescriptor());
            }
            // The sun descriptor's enterprise beans entry is named after the bundle's display
            // name.
            sunEjbJar.getEnterpriseBeans().setName(getEjbBundleDescriptor().getDisplayName());
    	     
    	    
    	} else if (oldComponent == ejbComponentGeneralInspector) {
            // clicked next
            if (ejbComponentGeneralInspector.uiGetDisplayName().equals("")) {
                    UIOptionPane.showWarningDialog(this,
                    localStrings.getLocalString(
                        "ui.newejbwizard.enter_ejb_name",
                        "Please provide an Enterprise Bean Name."));
                    return false;
            }
            // reject a bean name that is already used in the target bundle
            Object pd = ejbJarGeneralInspector.getSelectedParentDescriptor();
            // When the target is a bundle, a bean name already used in it is refused, so the later
            // merge does not collide.
            if (pd instanceof BundleDescriptor) {
                EjbBundleDescriptor ebd = (EjbBundleDescriptor)pd;
                String nm = ejbComponentGeneralInspector.uiGetDisplayName();
                if (ebd.hasEjbByName(nm)) {
                    UIOptionPane.showWarningDialog(this,
                        localStrings.getLocalString(
                            "ui.newejbwizard.duplicate_ejb_name",
                            "Enterprise Bean Name already exist"));
                    return false;
                }
            }
             
            // A failed class check leaves the page in place, and no descriptor is replaced.
            if (! createAndAddNewEjb()) {
                return false;
            }
            
            // when the ejb doesn't have a name, give it a default one
            EjbDescriptor ejbd = getCurrentEjbDescriptor();
            if (ejbd.getDisplayName().equals("")) {
                ejbd.setDisplayName(
                    localStrings.getLocalString("ui.newejbwizard.enterprisebean", "Enterprise Bean"));
            }
         } else if (oldComponent == entityInspector) {
            // Entity beans need an abstract schema name and then a primary key class; the first
            // missing one produces a warning and blocks the move.
            if (! entityInspector.hasRequiredAbstractSchemaName()) {
                UIOptionPane.showWarningDialog(this,
                    localStrings.getLocalString(
                        "ui.newejbwizard.enter_abstract_schema",
                        "You must first provide an Abstract Schema Name."));
                return false;
            }
            if (! entityInspector.hasRequiredPrimaryKeyClass()) {
                UIOptionPane.showWarningDialog(this,
                    localStrings.getLocalString(
                        "ui.newejbwizard.enter_primary_key_class",
                        "You must first provide a Primary Key Class."));
                return false;
            }
            
         } else if (oldComponent == messageBeanInspector) {
                        
            // nothing to validate here yet....
            
        }
    
        return true;
    }
    
    /**
     * Moves to the next pane, enabling Finish once the bean settings are
     * known and refreshing the descriptor preview.
     */
    public void goForward() {
        // go to the next one
        JComponent oldComponent = super.getCurrentComponent();
        // The page before and after the move are both needed, since some rules depend on the page
        // left and others on the page reached.
        super.goForward();
        JComponent newComponent = super.getCurrentComponent();

        boolean okToFinish = false;

        // Finish becomes available once a session bean's general page is passed, or on reaching
        // the entity or message-driven page, which are the pages that complete the required
        // settings of those types.
        if (oldComponent == ejbComponentGeneralInspector &&
            ejbComponentGeneralInspector.uiIsSessionBean()) {
            okToFinish = true;
        } else if (newComponent == entityInspector) {
            okToFinish = true;
        } else if (newComponent == messageBeanInspector) {
            // The message-driven page gets the bean's classes so it can offer the message listener
            // interface.
            messageBeanInspector.setEjbClasses(
               ejbComponentGeneralInspector.getEjbClasses());
            okToFinish = true;
        } else if (newComponent instanceof DescriptorViewer.XMLTextArea) {
            // show the endpoint interface in the preview without keeping it
            EjbBundleDescriptor ebd = getEjbBundleDescriptor();
            WebServiceEndpoint wse = getWebServiceEndpoint();
            if (wse != null) {
                EjbDescriptor ejb = getCurrentEjbDescriptor();
                String oldIntf = ejb.getWebServiceEndpointInterfaceName();
                ejb.setWebServiceEndpointInterfaceName(wse.
                    getServiceEndpointInterface());
                ((DescriptorViewer.XMLTextArea)newComponent).
                    updateXMLText(ebd);
                ejb.setWebServiceEndpointInterfaceName(oldIntf);
            } else {
                ((DescriptorViewer.XMLTextArea)newComponent).
                    updateXMLText(ebd);
            } // end of if ()
        }
        
            
        if (okToFinish) {
            super.okToEnableFinish(newComponent);
        }
        
        // hand the current descriptor to the new pane
        delegateNotification(newComponent);
    }
    
    /**
     * Moving back also hands the current descriptor to the page now shown, since the bean may have
     * been replaced since that page last saw it.
     */
    public void goBackward() {
        super.goBackward();
        // hand the current descriptor to the new pane
        delegateNotification(super.getCurrentComponent());
    }
    
    public void finishAction() {

	// Only an empty set of IOR configurations gets a default entry, so configurations the user
	// already added are kept.
	EjbDescriptor ejbd = getCurrentEjbDescriptor();
	// need to make sure that there is at least one 
	//ior configuration descriptor before we finish it all up
	Set s = ejbd.getIORConfigurationDescriptors();
	if ( s.size() == 0 ){
	    EjbIORConfigurationDescriptor iorDesc = new EjbIORConfigurationDescriptor();
	    // default behaviour should be, don't require client cert auth for this ejb bean
	    iorDesc.setEstablishTrustInClient("supported");
	    iorDesc.setAuthMethodRequired(false);
	    ejbd.addIORConfigurationDescriptor(iorDesc);
	} // end of if ()

        // The base class finishes only after the default IOR configuration is in place.
        super.finishAction();
    }


    /**
     * Notification that the Descriptor changed; tell the current inspector.
     */
    protected void descriptorChanged() {
        // Called by the bundle listener from getEjbBundleDescriptor, so any bundle change reaches
        // the visible page.
        delegateNotification(getCurrentComponent());
    }

    /**
     * Gives a pane the bundle if its descriptor class accepts the bundle's class, else the bean if
     * it accepts the bean's class, else null. The bundle is tried first: ConfigOptionsPanel
     * reports Descriptor while it holds nothing, and Descriptor accepts EjbBundleDescriptor, so it
     * receives the bundle; afterwards it reports the bundle's own class and keeps receiving it.
     */
    private void delegateNotification(Object o) {
        if (o instanceof DescriptorInspector) {
            DescriptorInspector insp = (DescriptorInspector) o;
            Class descClass = insp.getDescriptorClass();
            Descriptor ejbComp = getCurrentEjbDescriptor();
            EjbBundleDescriptor ejbBund = getEjbBundleDescriptor();
            
            if ((ejbBund != null) && 
                (descClass.isAssignableFrom(ejbBund.getClass()))) {
                insp.setDescriptor(ejbBund);
            } else if ((ejbComp != null) &&
                (descClass.isAssignableFrom(ejbComp.getClass()))) {
                insp.setDescriptor(ejbComp);
            } else {
                insp.setDescriptor(null);
            }

            // A pane left without a descriptor prints a debug trace, except the general page,
            // which is expected to have none fitting.
            if (insp.getDescriptor() == null && 
                insp != ejbComponentGeneralInspector) {
                Print.dprintStackTrace(DT.className(insp) + 
                                       " doesn't support " + 
                                       DT.className(ejbComp));
            } // end of if ()

            // in addition to setting the descriptor, refresh
            // the panes if we have access to the refresh method
            if (insp instanceof InspectorPane) {
                ((InspectorPane)insp).invokeRefresh();
            } // end of if ()
        } // end of if ()
    }
    
   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can be used
    * inside field initializers and expressions.
    */
   static Class classForName(String className) {
       try {
	   return Class.forName(className);
       } catch (ClassNotFoundException e) {
	   throw new NoClassDefFoundError(e.getMessage());
       } // end of try-catch
   } // end of classForName

    /**
     * Configuration Options.
     */
    protected class ConfigOptionsPanel extends InspectorPane {
       
        /**
         * Empty tab name, since this panel appears only as a wizard page.
         */
        public String getTabName() {
            return "";
        }

        public String getHelpID() {
            return "EJBConfigOptions";
        }

        private Descriptor descriptor = null;
        /**
         * Reports the class of the descriptor it holds, or Descriptor while it holds none, which
         * lets delegateNotification give it the bundle.
         */
        public Class getDescriptorClass() {
            return (descriptor != null) ? 
                (descriptor.getClass()) : 
                ((descriptorClass == null) ?
                  (descriptorClass = classForName(
                    "com.sun.enterprise.deployment.Descriptor")) :
                  descriptorClass);
        }
        
        public Descriptor getDescriptor() {
            return descriptor;
        }
        
        /**
         * A different descriptor means a new bean or run, so the choice returns to No and the
         * disabled panes are recomputed; passing the same object again leaves the user's choice
         * alone.
         */
        public void setDescriptor(Descriptor d) {   
            if (d != descriptor) {
                webSrvSelector.setSelectedItem(EXPOSE_NO);
		resetPaneSelectors();
            }
            descriptor = d;
        }
        
        private UIRadioButtonBox webSrvSelector = null;
	private PaneSelectorBox paneSelector = null;
        
        public ConfigOptionsPanel(String mode) {
            
            setInspectorMode(mode);
        
            initializeLayout();
            
        }
        
        /**
         * Radio box at row 0, pane selector at row 2 filling both directions, and an empty filler
         * at row 3 taking leftover vertical space.
         */
        private void initializeLayout() {
            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            
	    // Expose bean as web service
	    webSrvSelector = new UIRadioButtonBox(EXPOSE_BEAN, false);
	    // Every change of the Yes or No choice recomputes which panes are disabled.
	    webSrvSelector.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
			resetPaneSelectors();
		    }
		});
	    
	    c.weightx = 0.5;
	    c.weighty = 0.0;
	    c.gridx = 0;
	    c.gridy = 0;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    // INSETS: Top, left, bottom, right
	    c.insets = new Insets(5, 5, 5, 0);
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.anchor = GridBagConstraints.NORTH;
	    add(webSrvSelector, c);
	    // The radio box's own constraints are widened on the left by 10 to indent its buttons.
	    webSrvSelector.getGBConstraints().insets.left += 10; // indent down

	    JRadioButton rb = 
		UIRadioButtonBox.createRadioButton(EXPOSE_YES);
	    webSrvSelector.addItem(rb);
	    rb = 
		UIRadioButtonBox.createRadioButton(EXPOSE_NO);
	    webSrvSelector.addItem(rb);
	    // No is the initial choice, so the web service pages are skipped unless the user picks
	    // Yes.
	    webSrvSelector.setSelectedItem(EXPOSE_NO);

	    // pane selector
	    paneSelector = getPaneSelectorBox();
	    c.weightx = 0.5;
	    c.weighty = 0.5;
	    c.gridx = 0;
	    c.gridy = 2;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    c.insets = new Insets(0, 5, 0, 0);
	    c.fill = GridBagConstraints.BOTH;
	    c.anchor = GridBagConstraints.WEST;
	    add(paneSelector, c);

	    JPanel filler = new JPanel();
	    c.weightx = 0.0;
	    c.weighty = 0.5;
	    c.gridx = 0;
	    c.gridy = 3;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    // INSETS: Top, left, bottom, right
	    c.insets = new Insets(0, 0, 0, 0);
	    c.fill = GridBagConstraints.VERTICAL;
	    c.anchor = GridBagConstraints.CENTER;
	    add(filler, c);
        }

	/**
	 * With no selection nothing is disabled; otherwise getDisabledPanes decides from the selected
	 * item.
	 */
	private void resetPaneSelectors() {
	    Print.dprintln("reseting enabled selections");
	    Object sel = webSrvSelector.getSelectedItem();
	    if (sel == null) {
		paneSelector.setDisabledItems(null);
	    } else {
	        paneSelector.setDisabledItems(getDisabledPanes(sel));
	    } // end of else
	}
        
        /**
         * Only session beans may be exposed. A session bean with neither a remote nor a local home
         * is forced to Yes with No disabled; one with a home may choose either. Any other bean
         * type gets No selected and Yes disabled, with No enabled first so it can be selected.
         */
        public void refresh() {
            if (NewEjbWizard.this.getCurrentEjbDescriptor() instanceof 
                EjbSessionDescriptor) {
                
                webSrvSelector.setItemEnabled(EXPOSE_YES, true);
                boolean remoteHomeInterface = NewEjbWizard.this.
                    ejbComponentGeneralInspector.uiGetHomeClassName() != null;
                boolean localHomeInterface = NewEjbWizard.this.
                    ejbComponentGeneralInspector.uiGetLocalHomeClassName() != null;

                if (!remoteHomeInterface && !localHomeInterface) {
                    webSrvSelector.setSelectedItem(EXPOSE_YES);
                    webSrvSelector.setItemEnabled(EXPOSE_NO, false);
                } else {
                    webSrvSelector.setItemEnabled(EXPOSE_NO, true);
                }
                
            } else {
                webSrvSelector.setItemEnabled(EXPOSE_NO, true);
                webSrvSelector.setSelectedItem(EXPOSE_NO);
                webSrvSelector.setItemEnabled(EXPOSE_YES, false);
            } // end of else

	    // Disabled panes follow whatever choice refresh left in place.
	    resetPaneSelectors();
        }

	/**
	 * Read by the wizard to decide whether the web service pages are visited and whether an
	 * endpoint is created.
	 */
	public boolean isExposeBean() {
	    return (webSrvSelector.isSelectedItem(EXPOSE_YES));
	}
    }
    
}
