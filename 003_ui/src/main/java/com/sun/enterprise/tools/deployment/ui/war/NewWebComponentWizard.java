/*
 * Collects the settings for a web module through a fixed sequence of inspector panes, then builds
 * the result in one of three ways: a new WAR, a new module in an application, or additions to an
 * existing web bundle. The static entry points create one shared dialog and show it in new or edit
 * mode. When the user completes the wizard, _completedWizard takes the wizard's accumulated
 * WebBundleDescriptor, chosen parent, archive location and content, makes names unique, links any
 * web service endpoint and hands everything to newComponent. During the run, validateComponent and
 * addAndCreateNewWebComponent keep one WebComponentDescriptorImpl in step with the type chosen on
 * ServletOrJspPanel. isInspectorAcceptable skips panes that do not apply, and each inspector pane
 * entered through goForward receives the bundle, its web services descriptor or the component
 * descriptor, according to the descriptor class it declares.
 */
package com.sun.enterprise.tools.deployment.ui.war;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.deployment.WebService;
import com.sun.enterprise.deployment.WebServiceEndpoint;
import com.sun.enterprise.deployment.WebServicesDescriptor;
import com.sun.enterprise.deployment.io.WebDeploymentDescriptorFile;
import com.sun.enterprise.tools.common.dd.WebserviceEndpoint;
import com.sun.enterprise.tools.common.dd.webapp.Servlet;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorViewer;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleManagerImpl;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.DTClassLoader;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIJarPackager;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIProject;
import com.sun.enterprise.tools.deployment.ui.utils.UIRadioButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.Wizard;
import com.sun.enterprise.tools.deployment.ui.websrv.WSEndpointInspector;
import com.sun.enterprise.tools.deployment.ui.websrv.WSLocationInspector;
import com.sun.enterprise.util.JarClassLoader;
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
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.xml.namespace.QName;

/**
 *	Wizard for creating a new web application (WAR) or adding a web component
 *	(servlet, JSP or web service endpoint) to an existing module.
 */

public class NewWebComponentWizard extends Wizard implements DescriptorInspector {

	// --------------------------------------------------------------------------------------- //
	// 	Constants and Data Members
	// --------------------------------------------------------------------------------------- //	

	private static LocalStringManagerImpl localStrings = new LocalStringManagerImpl(NewWebComponentWizard.class);
	
	/**
	 * show sets this title when the mode is null or "New"; any other mode gets WIZARD_TITLE_EDIT.
	 */
	private final static String WIZARD_TITLE_NEW = localStrings.getLocalString("ui.newwebcomponentwizard.title.new", "New Web Application Wizard");
	private final static String WIZARD_TITLE_EDIT = localStrings.getLocalString("ui.newwebcomponentwizard.title.edit", "Edit Web Application Wizard");

	private final static String SELECT_APP_LEVEL_SETTINGS = localStrings.getLocalString("ui.newwebcomponentwizard.select_app_level_settings", 
		"Please select the set of application-level settings that you would like to define.");
	private final static String APP_LEVEL_SETTINGS = localStrings.getLocalString("ui.newwebcomponentwizard.app_level_settings", 
		"Application-level Settings:");
	
	// Component Panel help.
	//
	private static String CHOOSE_TYPE = localStrings.getLocalString("ui.newwebcomponentwizard.jsp_servlet.choose_type", 
						"Please choose the type of web component you are creating:");
	/**
	 * These labels name the radio buttons and also key the disabled-pane lists given to
	 * addDisabledPane in addInspectors. Both uses refer to the same constants, so one label change
	 * affects the button text and the pane disabling together.
	 */
	private final static String ENDPOINT_TYPE = localStrings.getLocalString("ui.newwebcomponentwizard.jsp_servlet.endpoint_type", 
						"Web Services Endpoint");
	private final static String JSP_TYPE = localStrings.getLocalString("ui.newwebcomponentwizard.jsp_servlet.jsp_type", 
						"JSP");
	private final static String SERVLET_TYPE = localStrings.getLocalString("ui.newwebcomponentwizard.jsp_servlet.servlet_type", 
						"Servlet");
	private final static String NONE_TYPE = localStrings.getLocalString("ui.newwebcomponentwizard.jsp_servlet.no_type", 
						"No Component");
	/**
	 * Key list for panes that are disabled in the pane selector while "No Component" is selected.
	 */
	private static String[] NON_COMPONENT_DISABLED = new String[] { NONE_TYPE };
	private static String[] ENDPOINT_DISABLED = new String[] { ENDPOINT_TYPE };

	// Intro Panel help
	//
	protected static String INTRO_HELP_NEW = localStrings.getLocalString("ui.newwebcomponentwizard.intro_help.new", 
			"<HTML><BODY><P>This wizard will help you to create a new web component. "
		+	"You must begin with a servlet class, a JSP file, or a web service endpoint.  "
		+	"The wizard will then package the selected files into a <b>W</b>eb <b>AR</b>chive "
		+	"(.WAR) file and will create the deployment descriptor required.<P>"
		+	"Creating this web component requires the following steps:<UL><LI>Select the WAR file "
		+	"to contain the component</LI><LI>Identify the servlet class, JSP file or web service "
		+	"endpoint</LI></UL><P>Optionally, you can also define the:<UL><LI>Context and initialization "
		+	"parameters</LI><LI>Environment entries</LI><LI>Enterprise beans and resources that "
		+	"are referenced</LI><LI>JSP configuration properties</LI><LI>Message destinations "
		+	"that are referenced</LI><LI>Security settings</LI><LI>Web services that are "
		+	"referenced</LI></UL></BODY></HTML>");
		
	protected static String INTRO_HELP_EDIT = localStrings.getLocalString("ui.newwebcomponentwizard.intro_help.edit", 
			"<HTML><BODY><P>This wizard will help you to create a new web component. "
		+	"You will begin by selecting the files to be included in the application.<BR> "
		+	"You can then provide the settings to be used to assemble the application.<BR>"
		+	"The wizard will package the selected files into a <b>W</b>eb <b>AR</b>chive "
		+	"(.WAR) file and will create the deployment descriptor required.<P>"
		+	"Creating this web application requires the following steps:<UL>"
		+	"<LI>Select the location where the .WAR file should be created</LI>"
		+	"<LI>Choose the files to be included in the .WAR file</LI></UL><P>"
		+	"Optionally, you can also:<UL><LI>Define an individual application component "
		+	"(eg. JAX-RPC endpoint, JSP, or Servlet)</LI>"
		+	"<LI>Provide component-level assebly settings</LI>"
		+	"<LI>Provide application-level assembly settings</LI></UL></BODY></HTML>");
	
	// WAR File Panel
	//
	protected static String WAR_FILE_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.war_file.title", "WAR File");

	/**
	 * show swaps this text and WAR_FILE_HELP_EDIT onto the WAR file pane, using the same
	 * new-or-edit test it applies to the title.
	 */
	protected static String WAR_FILE_HELP_NEW = localStrings.getLocalString("ui.newwebcomponentwizard.war_file.new.help", 
		"A Web Application ARchive (.WAR) is required to contain this web component.\n"
		+ "Select the name and location where you would like the WAR file created.  "
		+ "Then click the Edit button and add the files in the web application to its contents.\n"
		+ "Optionally, you can also provide a description, define the advanced settings, "
		+ "and choose icons for the WAR file.");
		
	protected static String WAR_FILE_HELP_EDIT = localStrings.getLocalString("ui.newwebcomponentwizard.war_file.edit.help", 
		"Please select the WAR file to be edited.\n"
		+ "If you need to add additional files to it, click the Edit button.\n"
		+ "Optionally, you can edit the description, the advanced settings, "
		+ "the JAX-RPC default settings, and the icons.");
	
	// Web Component Panel
	//
	protected static String CHOOSE_TYPE_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.serv_jsp.title", "Choose Component Type");
	
	protected static String CHOOSE_TYPE_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.serv_jsp.help", 
		"If you want to define component-level settings (i.e initialization parameters, aliases, or security settings) you will need to "
		+ "uniquely define the web component.  If you do not need to define these settings, you can choose 'No Component' and only define "
		+ "settings at the web application level.");

	// Web Services Endpoint Panel
	//
	private static String WEBSERVICE_LOCATION_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.websrv.location.title",
					"Choose Service");

	/**
	 * Shown only on the service location pane, which isInspectorAcceptable allows only for an
	 * endpoint choice in new mode.
	 */
	private static String WEBSERVICE_LOCATION_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.websrv.location.help",
		"This web service endpoint must be contained within a web service. "
		+ "You my either define a new service, or add it to an existing service.");

	private static String WEBSERVICE_ENDPOINT_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.websrv.endpoint.title",
					"Web Service Endpoint");

	private static String WEBSERVICE_ENDPOINT_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.websrv.endpoint.help",
		"Please choose the service endpoint interface and the WSDL port that this endpoint "
		+ "maps to.  Optionally, you can provide a description, icons, and a set of handlers "
		+ "for the endpoint.");
		
	// Servlet and JSP Panels
	protected static String COMPONENT_GENERAL_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.comp_general.title", 
		"Component General Properties");

	protected static String COMPONENT_GENERAL_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.comp_general.help", 
			"Please choose the JSP file or servlet class and provide a name for it.\n"
			+ "Optionally, you can define the relative position in which this component will be loaded when "
			+ "the web application is started.\nYou can also provide a description and icons for the component.");
	
	protected static String JSP_CONFIG_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.jsp_config.title", 
		"JSP Configuration Properties");

	protected static String JSP_CONFIG_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.jsp_config.help", 
		"Please provide the configuration properties needed for the JSP files in this WAR.  For "
		+ "each set of configuration properties, you must provide at least one URL pattern that "
		+ "defines the pages that the properties apply to.");
	
	protected static String MSG_DEST_REFS_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.msg_dest_ref.title", 
		"Message Destination References");

	protected static String MSG_DEST_REFS_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.msg_dest_ref.help", 
		"If the components in this WAR file are going to send or receive messages from "
		+ "any message destinations, you will need to provide a reference to these destinations.  "
		+ "You must provide the name of the destination as it appears in your code, as well as the "
		+ "logical destination name that is used for the destination.  You must also identify the "
		+ "type of destination required and whether the component will be producing or consuming "
		+ "messages.  Optionally, you can provide a description of this reference.");
	
	// Section dealing with web component properties
	//
	protected static String INIT_PARMS_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.init_params.title", 
		"Component Initialization Parameters");

	protected static String INIT_PARMS_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.init_params.help", 
		"Please list any initialization parameters that are referenced in the code of this "
		+ "component.\nOptionally, you can provide default values and descriptions for these parameters.");

	protected static String ALIASES_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.aliases.title", 
		"Component Aliases");

	protected static String ALIASES_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.aliases.help", 
		"Please provide the aliases for this web component. Calls to these aliases will be "
		+ "redirected to an instance of the web component.");
		
	protected static String COMPONENT_SECURITY_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.comp_security.title", 
		"Component Security");

	protected static String COMPONENT_SECURITY_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.comp_security.help", 
		"Please choose which security identify should be used for the execution of the methods of other objects "
		+ "that are called from this web component. You can also enter the names referenced in this component's "
		+ "'isUserInRole()' methods, if any. \nOptionally, you can provide a description for these references "
		+ "and identify the role name in the deployment environment that matches this coded name.");

	// Section dealing with various components of webapp descriptors
	//
	protected static String SERVLET_FILTERS_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.servlet_filter.title", "Servlet Filters");

	protected static String SERVLET_FILTERS_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.servlet_filter.help", 
		"Please list any servlet filters contained in the WAR file and provide a display name for them.  For each filter, "
		+ "list the initialization parameters referenced in its code and provide a default value.\n"
		+ "Optionally, you can provide icons and a description for the filters and a description for the initialization "
		+ "parameters.");

	protected static String SERVLET_FILTER_MAP_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.servlet_filter_map.title", "Servlet Filter Mapping");

	protected static String SERVLET_FILTER_MAP_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.servlet_filter_map.help", 
		"Please map the servlet filters to the servlets that they are to filter.  Filters can be mapped "
		+ "to specific servlets or to all servlets that match a given URL pattern.  The filters will be applied in the "
		+ "order that they are listed.");

	protected static String WEBSERVICE_REFS_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.web_service_ref.title", 
		"Web Service References");

	protected static String WEBSERVICE_REFS_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.web_service_ref.help", 
		"If the components in this WAR file are going to interact with any web services, you will need to provide a reference to "
		+ "those services.  You must provide the name of the service as it appears in your code and the service interface "
		+ "that it implements.  Optionally, you can identify the WSDL file and JAX-RPC mapping file for teh service, "
		+ "and identify a set of endpoints in the service.");
	
	protected static String EVENT_LISTENERS_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.event_listeners.title", "Event Listeners");

	protected static String EVENT_LISTENERS_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.event_listeners.help", 
		"Please list any event listener classes contained in this WAR file in the order that you want them invoked.\n"
		+ "Event listeners are used to monitor servlet contexts and HTTP sessions for events such as creation and shutdown, or "
		+ "changes to their attributes.");

	protected static String WAR_ENVIRONMENT_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.war_env.title", "Environment Entries");

	protected static String WAR_ENVIRONMENT_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.war_env.help", 
		"Please list any environment entries that are referenced in the code of the components in this WAR file, as well as "
		+ "their Java types.\nOptionally, you can provide descriptions and default values to be used for these entries.");

	protected static String CONTEXT_PARMS_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.context_params.title", "Context Parameters");

	protected static String CONTEXT_PARMS_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.context_params.help", 
		"Please list any context parameters referenced in the code of the components in this WAR file.\n"
		+ "Optionally, you can provide default values and descriptions of the parameters.");

	protected static String EJB_REFS_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.ejb_refs.title", "EJB References");

	protected static String EJB_REFS_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.ejb_refs.help", 
		"Please list any enterprise beans that are referenced in the code of the components in this WAR file.  For each of these, provide the " 
		+ "type of bean required (session or entity), and the class names (including package) of the Home and Remote interfaces expected."
		+ "Optionally, you can provide a description of the reference.");

	protected static String RESOURCE_REFS_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.res_refs.title", "Resource References");

	protected static String RESOURCE_REFS_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.res_refs.help", 
		"Please list any resource factories referenced in the code of the components in this WAR file.  For each of these, indicate " 
		+ "the type of resource required, and how the authentication of resource users will be handled (application-managed or "
		+ "container-managed).\nOptionally, you can define if the resource is sharable and provide a description for it.");

	protected static String RESOURCE_ENV_REFS_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.res_env_refs.title", "Resource Environment References");

	protected static String RESOURCE_ENV_REFS_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.res_env_refs.help", 
		"Please list any resource environment entries that are referenced in the code of the components in this WAR file.  "
		+ "These are currently only used to refer to JMS destinations.  For each entry, provide the reference name used in the "
		+ "code and the type of entry required.\nOptionally, you can provide a description for each entry.");

	protected static String FILE_REFS_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.file_refs.title", "File References");

	protected static String FILE_REFS_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.file_refs.help", 
		"Please provide a list of the welcome files used by your WAR file.  List any tag libraries referenced by JSPs in this WAR "
		+ "file, and indicate the corresponding tag library.  Also, list any errors or exceptions to be trapped and indicate "
		+ "the corresponding resource to be called.");
		
	protected static String WEBAPP_SECURITY_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.app_security.title", "Security");

	protected static String WEBAPP_SECURITY_HELP = localStrings.getLocalString("ui.newwebcomponentwizard.app_security.help", 
		"Please choose the method to be used to authenticate users of this WAR file.  Also, you can define the security "
		+ "constraints that define which users are authorized to access the content of the WAR file.");
	
	// 
	// Post-Finish wizard panels for WAR and JAX-RPC
	// 
	protected static String WAR_XML_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.war_xml_title", "WAR XML");
	/**
	 * Tab titles of the review panel. goForward fills the WAR tab with the bundle's XML and hides
	 * the JAX-RPC tab.
	 */
	protected static String JAXRPC_XML_TITLE = localStrings.getLocalString("ui.newwebcomponentwizard.jaxrpc_xml_title", "JAXRPC XML");

	/**
	 * Placeholder display name given to a freshly created endpoint component until the user
	 * supplies a real one.
	 */
	protected static String ENDPOINT_DISPLAYNAME = localStrings.getLocalString("ui.newwebcomponentwizard.endpoint_display_name", "<endpoint>");
	/**
	 * Used as both key and value in a component's extra attributes to mark it as an endpoint.
	 * Endpoint and plain servlet descriptors both answer isServlet() as true, so
	 * addAndCreateNewWebComponent tells them apart only by this key.
	 */
	public static final String ENDPOINT_ATTR = "ui.endpointServlet";

	/**
	 * Class-model codes passed to WebComponentGeneralInspector.setComponentClassModel by
	 * validateComponent, one for each radio choice.
	 */
	public static final int COMP_UNKNOWN  = 0;
	public static final int COMP_SERVLET  = 1;
	public static final int COMP_JSP      = 2;
	public static final int COMP_ENDPOINT = 3;

	/**
	 * One dialog shared by every call to _showWizard. It is built on first use with that call's
	 * owner frame, and later owner frames are not applied to it.
	 */
	private static NewWebComponentWizard wizardDialog = null;
	
	/**
	 * Null or "New" means new mode, and any other value means edit mode. Besides the title and
	 * help text, it decides whether the web service panes are acceptable.
	 */
	protected String currentAddMode = null;
	
	/**
	 * Created lazily by getWebBundleDescriptor and reset to null by show, so each run of the
	 * shared dialog starts with a fresh bundle.
	 */
	protected WebBundleDescriptor webBundleDescriptor = null;
	/**
	 * The single component being defined. It stays null until the choose-type pane validates, and
	 * is set back to null when "No Component" is chosen.
	 */
	protected WebComponentDescriptorImpl webComponentDescriptor = null;

	protected ServletOrJspPanel servletOrJspPanel = null;
	/**
	 * Wizard index of the JSP configuration pane, recorded in addInspectors; -1 until then.
	 */
	protected int jspConfigPropIndex = -1;
	
	/**
	 * Pane indices used by isInspectorAcceptable and the web service getters to locate the service
	 * location and endpoint panes.
	 */
	protected int webSrvLocationIndex = -1;
	protected int webSrvEndpointIndex = -1;
	
	// Wizard Panes
	protected Wizard.WizardPane webAppGeneralWizardPane = null;
	/**
	 * Source of the parent descriptor, archive file location and archive content read when the
	 * wizard completes.
	 */
	protected WebAppGeneralInspector webAppGeneralInspector = null;

	protected WebComponentGeneralInspector webComponentGeneralInspector = null;
	
	/**
	 * goForward compares the current index against these two panes to push the archive's file list
	 * into them on entry.
	 */
	protected Wizard.WizardPane webAppFileRefsInspector = null;
	protected Wizard.WizardPane webAppSecurityInspector = null;
	
	/**
	 * Its index is the lower bound of the range of panes that isInspectorAcceptable skips when
	 * adding to an existing module.
	 */
	protected Wizard.WizardPane webComponentSecurityInspector = null;

	/**
	 *	Create an instance of this wizard and display it on the screen.
	 *	When the user dismisses the dialog, the Descriptor object associated with
	 *	the newly created web module will be returned.
	 */
	public static Descriptor newModule(Frame owner) throws IOException {
		// A null mode is treated by show as new mode.
		return _showWizard(owner, null);
	}

	/**
	 *	Display this wizard in edit mode. When the user dismisses the dialog,
	 *	the resulting Descriptor object will be returned.
	 */
	public static Descriptor editModule(Frame owner) throws IOException {
		// Any mode other than null or "New" puts show into edit mode.
		return _showWizard(owner, "Edit");
	}

	// -----------------------------------------------------------------------------------------//
	/**
	 *	Utility method which builds the wizard, shows and runs it.  Returns the completed web
	 * 	module when the wizard is finished, or null otherwise.
	 *
	 *	@param owner Parent frame of the wizard dialog
	 */
	protected static Descriptor _showWizard(Frame owner, String addMode) throws IOException {
		// The dialog and its panes are built only once and reused by later calls.
		if (wizardDialog == null) {
			wizardDialog = new NewWebComponentWizard(owner);
		}

		// didComplete is read as soon as show returns, so the result depends on the state the
		// dialog is left in by the user.
		wizardDialog.show(addMode);
		
		// The module is built only if the wizard was completed; a cancelled run yields null.
		Descriptor wbd = wizardDialog.didComplete() ? _completedWizard(wizardDialog) : null;
			
		// Runs whether or not the wizard completed, so the shared dialog is cleared before the
		// next call.
		wizardDialog.clearInspectors();
		return wbd;
	}
	
	/**
	 * Builds the web module from the settings collected by a completed wizard.
	 */
     protected static Descriptor _completedWizard(NewWebComponentWizard wizard) throws IOException
	 {
        // All inputs are read from the wizard before anything is changed, and the later steps work
        // on these references.
        WebBundleDescriptor tmpWbd = wizard.getWebBundleDescriptor();
        Object target = wizard.getSelectedParentDescriptor();
        String archFile = wizard.getArchiveFileLocation();
        ModuleContent archiveContent = wizard.getArchiveModuleContent();

        //set wcd if exist from getWebDescriptor if one was added
        WebComponentDescriptorImpl wcd = wizard.getWebDescriptor();
        // Stays null unless a component exists and the endpoint type was chosen. The sun
        // descriptor step at the end needs both the component and the endpoint.
        WebServiceEndpoint wse = null;
        // The component is null when "No Component" was chosen, and in that case only the bundle
        // is passed on.
        if (wcd != null) {
        	String wcn = wcd.getCanonicalName();
	        String wdn = wcd.getDisplayName();
	        // When the parent is an existing web bundle, the component's canonical and display
	        // names must not clash with those already in it. The helpers return the given name or
	        // a unique variant, and wcn is updated so the endpoint link below uses the final name.
	        if (target instanceof WebBundleDescriptor) { // target is a wbd -- could be new project or existing war.
	            BundleDescriptor tbd = (BundleDescriptor)target;
	            String cn = DescriptorTools.createUniqueComponentName(tbd, wcn);	            
	            if ( !cn.equals(wcn)) {
	                wcd.setCanonicalName(cn);
	                wcn = cn;	                
	            }
	            String dn = DescriptorTools.createUniqueDisplayName(tbd, wdn);
	            if ( !dn.equals(wdn)) {
	                wcd.setDisplayName(dn);
	                wdn = dn;
	            }
	
	        }
	        wse = wizard.getWebServiceEndpoint();
	        if (wse != null) {
		        // Without a chosen port, one is derived from the canonical name. For example, the
		        // name "Hello" gives a QName with namespace "urn:Hello" and local part
		        // "Local_Hello".
		        if (wse.getWsdlPort() == null) {
		        	wse.setWsdlPort(new QName("urn:" + wcn, "Local_" + wcn));
		        }
		        // The endpoint refers to its component by the final canonical name, which is why
		        // renaming happens first.
		        wse.setWebComponentLink(wcn);
		        WebService ws = wizard.getWebService();
		        // The endpoint is added to the chosen service whether that service is new or
		        // existing.
		        ws.addEndpoint(wse);	
		        // Only a newly defined service is registered in the bundle's
		        // WebServicesDescriptor, renamed first if its name is already taken there. An
		        // existing service is not added again here.
		        if (!wizard.isAddToExistingWebService()) {
		        	WebServicesDescriptor wsd = tmpWbd.getWebServices();
		        	String n1 = ws.getWebServiceName();
		        	String n2 = DescriptorTools.createUniqueWebServiceName(wsd, n1);
		        	if (!n1.equals(n2)) {
		        		ws.setWebServiceName(n2);
		        	}
		        	wsd.addWebService(ws);
		        }
	        }	        
        }     
                
       // Writes or attaches the module according to the parent type; see newComponent.
       Descriptor bd = newComponent(tmpWbd, archiveContent, 
            						 (Descriptor)target, archFile);
        WebBundleDescriptor wbd = (WebBundleDescriptor)bd;
        // A sun-web servlet entry is built only for an endpoint component. Among those, only an
        // endpoint whose sun descriptor has a non-empty address URI gets one.
        if ( wcd != null && wse != null) {
        	WebserviceEndpoint endpoint 
               = (WebserviceEndpoint)SunOneUtils.getSunDescriptor(wse);
            if (endpoint == null) { //should not happen
            	Print.dprintln("endpoint from getSunDescriptor is null");
            }
           else if (endpoint.getEndpointAddressUri() == null 
                   || endpoint.getEndpointAddressUri().equals("") ) {         
	            //create sun-web.xml, but can not create Servlet element without real
	            //servlet-class name from user
	        } else {
                   // A sun servlet built from the component carries the endpoint entry into the
                   // bundle's SunWebApp. The module containing wbd is then saved so the addition
                   // reaches the archive.
                   SunWebApp swa = (SunWebApp) SunOneUtils.getSunDescriptor(wbd);            
                   Servlet servlet = SunOneUtils.createSunServlet(wcd);
                   servlet.addWebserviceEndpoint(endpoint);
                   swa.addServlet(servlet);
                   // save the module
                   Descriptor mod = DescriptorTools.getModuleDescriptor(wbd);
                   ((ModuleManagerImpl)DT.getModuleManager()).saveModule(mod, false);
	        }        
        }
                
       return wbd;
    }

	/**
	 * Chooses by target type. For an Application, the bundle is renamed to be unique among the
	 * application's web bundles and packed into a new archive added to the application. For an
	 * existing WebBundleDescriptor, the new bundle is merged into it and the content is saved into
	 * its archive. For anything else, including null, a new standalone archive is written at
	 * archFileName and registered as a module.
	 */
	protected static Descriptor newComponent(WebBundleDescriptor newWBD,ModuleContent staticContent,Descriptor target, String archFileName) throws IOException
	{
		// A null bundle stops here with a RuntimeException before any archive is touched.
		if (newWBD == null) {
			throw new RuntimeException("Web Bundle Descriptor is null");
		}
		
		Descriptor newWbd = null;
		
		if(target instanceof Application)
		{
			Application app = (Application)target;
		
			// Resolve conflicts with name
			//
			Set wbdList = app.getWebBundleDescriptors();
			// createUniqueName checks the display name against the application's existing web
			// bundles, and the bundle is renamed only when a clash forces a different name.
			String newName = DescriptorTools.createUniqueName(newWBD.getDisplayName(), wbdList);
			if(!newName.equals(newWBD.getDisplayName())) {
				newWBD.setDisplayName(newName);
			}
	
			// Create a module archive and write it.
			//
			ModuleArchive modArch = ModuleArchive.newModuleArchive(newWBD,
										  null, 
										  staticContent.getEntryNameMap()
										  );
	
			// The application branch passes a null file name to newModuleArchive; the archive
			// comes into the application through addToApplication.
			newWbd = modArch.addToApplication(app);
		
		} else if (target instanceof WebBundleDescriptor){
			//This is for a updating an already existing web module that has a web descriptor.
			//we are going to add a web component bundleDescriptor to this module
			//And save the information to this module. And no need for new archive here.
			WebBundleDescriptor wbd = (WebBundleDescriptor)target;
				 
			// Merges the wizard's bundle (components, references and so on) into the existing
			// module rather than creating a new archive.
			wbd.addWebBundleDescriptor(newWBD);
			
		    // The existing module's archive gets the newly selected entries and is saved
		    // immediately.
		    ModuleArchive modArch = ModuleArchive.getModuleArchive(wbd);
		    modArch.addArchiveEntries(staticContent.getEntryNameMap());
		    modArch.save(); 
		    // Only a standalone module has its dirty mark cleared after this save.
		    if (DescriptorTools.isStandAlone(wbd))
			DT.getModuleManager().clearDirty(wbd);
		    
			newWbd = wbd;
		} else {	
	        // Reached for a null or unrecognised parent, which means a new standalone WAR.
	        ModuleArchive modArch = ModuleArchive.newModuleArchive(newWBD,
	                archFileName, 
	                staticContent.getEntryNameMap()
	                );
			modArch.save();
			// After saving, the new bundle is registered with the module manager and the project
			// view is reset to show it.
			DT.getModuleManager().addModule(newWBD);
            UIProject.resetProject(newWBD);
			newWbd = newWBD;
		}
        return newWbd;		
	}
	
	// -----------------------------------------------------------------------------------------//
	public String getHelpGroup() {
		// Help-group identifier reported to the help system for this wizard.
		return "WW";
	}

	/**
	 * The second constructor argument false is passed unchanged to Wizard. Panes are added once
	 * here, because the instance is shared across runs.
	 */
	protected NewWebComponentWizard(Frame owner) {
		super(owner, false);
		super.setTitle(WIZARD_TITLE_NEW);
		addInspectors();
	}

	// -----------------------------------------------------------------------------------------//
	protected void addInspectors() {
		// Inspector mode string handed to ServletOrJspPanel.
		String mode = "WizardMode";
		String UI = UIConfig.UI_PACKAGE;
		
		// 1)	General Inspector
		//
		addIntroPanel(INTRO_HELP_NEW);

		// The order of panes here matters. isInspectorAcceptable compares indices numerically,
		// expecting the web service panes after the choose-type panel and the application-level
		// panes between component security and the review panel.
		webAppGeneralWizardPane = addInspectorPane(UI + "war.WebAppGeneralInspector",
					WAR_FILE_TITLE, WAR_FILE_HELP_NEW);
		webAppGeneralInspector = (WebAppGeneralInspector) webAppGeneralWizardPane.getPane();

		// Type chooser. Its radio selection drives component creation, pane disabling and pane
		// skipping.
		servletOrJspPanel = (ServletOrJspPanel) addInspectorPane(new ServletOrJspPanel(mode), CHOOSE_TYPE_TITLE, CHOOSE_TYPE_HELP).getPane();

		// Web service endpoint panes, only enabled if choose-type is endpoint
		webSrvLocationIndex = addInspectorPane(UI + "websrv.WSLocationInspector",
						    WEBSERVICE_LOCATION_TITLE, WEBSERVICE_LOCATION_HELP).getIndex();

		// Both web service panes are always added, and isInspectorAcceptable makes them reachable
		// only for an endpoint choice in new mode.
		webSrvEndpointIndex = addInspectorPane(UI + "websrv.WSEndpointInspector",
						    WEBSERVICE_ENDPOINT_TITLE, WEBSERVICE_ENDPOINT_HELP).getIndex();
		
		// Component panels
		webComponentGeneralInspector = (WebComponentGeneralInspector) addInspectorPane(UI + "war.WebComponentGeneralInspector", COMPONENT_GENERAL_TITLE, COMPONENT_GENERAL_HELP).getPane();
		
		// addDisabledPane links the pane's selector entry to the given choice labels so it is
		// disabled while one of them is selected. Aliases are disabled only for "No Component".
		addDisabledPane(NON_COMPONENT_DISABLED,
			addPaneSelector(addInspectorPane(UI + "war.WebComponentAliasesInspector", ALIASES_TITLE, ALIASES_HELP)));
			
		// Initialization parameters are disabled for both "No Component" and the endpoint choice.
		addDisabledPane(new String[] { NONE_TYPE, ENDPOINT_TYPE },
			addPaneSelector(addInspectorPane(UI + "war.WebComponentParametersInspector", INIT_PARMS_TITLE, INIT_PARMS_HELP)));

		// Component security is disabled for "No Component". The returned pane is kept for its
		// index in isInspectorAcceptable.
		webComponentSecurityInspector = addDisabledPane(NON_COMPONENT_DISABLED,
			addPaneSelector(addInspectorPane(UI + "war.WebComponentSecurityInspector", COMPONENT_SECURITY_TITLE, COMPONENT_SECURITY_HELP)));

		// From here on, the panes are application-level. They get selector entries but no
		// disabled-choice list, so the type choice never disables them.
		addPaneSelector(addInspectorPane(UI + "war.WebAppContextParametersInspector", CONTEXT_PARMS_TITLE, CONTEXT_PARMS_HELP));
		
		addPaneSelector(addInspectorPane(UI + "shared.EnvironmentInspector", WAR_ENVIRONMENT_TITLE, WAR_ENVIRONMENT_HELP));

		addPaneSelector(addInspectorPane(UI + "ejb.EjbRefsInspector", EJB_REFS_TITLE, EJB_REFS_HELP));

		addPaneSelector(addInspectorPane(UI + "war.WebEventListenerInspector", EVENT_LISTENERS_TITLE, EVENT_LISTENERS_HELP));

		// Kept so goForward can recognise this pane and supply the archive file list for welcome
		// files.
		webAppFileRefsInspector = addPaneSelector(addInspectorPane(UI + "war.WebAppFileRefsInspector", FILE_REFS_TITLE, FILE_REFS_HELP));
		
		// JSP configuration is disabled for "No Component", and its index is recorded.
		jspConfigPropIndex = 
			addDisabledPane(NON_COMPONENT_DISABLED,
				addPaneSelector(addInspectorPane(UI + "war.JspConfigPropInspector", JSP_CONFIG_TITLE, JSP_CONFIG_HELP))).getIndex();
		
		
		addPaneSelector(addInspectorPane(UI + "shared.MsgDestRefsInspector", MSG_DEST_REFS_TITLE, MSG_DEST_REFS_HELP));				
		addPaneSelector(addInspectorPane(UI + "shared.JmsDestinationRefsInspector", RESOURCE_ENV_REFS_TITLE, RESOURCE_ENV_REFS_HELP));
				
		addPaneSelector(addInspectorPane(UI + "shared.ResourceRefsInspector", RESOURCE_REFS_TITLE, RESOURCE_REFS_HELP));	

		// Kept so goForward can supply the archive contents to the security pane on entry.
		webAppSecurityInspector = addPaneSelector(addInspectorPane(UI + "war.WebAppSecurityInspector", WEBAPP_SECURITY_TITLE, WEBAPP_SECURITY_HELP));	

		addPaneSelector(addInspectorPane(UI + "war.WebServletFiltersInspector", SERVLET_FILTERS_TITLE, SERVLET_FILTERS_HELP));
		addPaneSelector(addInspectorPane(UI + "war.WebServletFilterMapInspector", SERVLET_FILTER_MAP_TITLE, SERVLET_FILTER_MAP_HELP));
		addPaneSelector(addInspectorPane(UI + "websrv.WSRefsInspector", WEBSERVICE_REFS_TITLE, WEBSERVICE_REFS_HELP));

		// The review panel has two XML tabs named by these titles. goForward fills them when it is
		// reached.
		addReviewSettingsPanel(null, new String[] { WAR_XML_TITLE, JAXRPC_XML_TITLE });
	}

	public void show(String addMode) {

		// Stored before super.show so isInspectorAcceptable and the mode-dependent setup below see
		// the current run's mode.
		currentAddMode = addMode;
		
		// Set the title and WAR file help text for new or edit mode.
		//
		if(currentAddMode == null || "New".equals(currentAddMode)) {
			// A null mode or "New" selects the new-mode title and help text; every other mode
			// selects the edit versions.
			super.setTitle(WIZARD_TITLE_NEW);
			webAppGeneralWizardPane.setHelpText(WAR_FILE_HELP_NEW);
		} else {
			super.setTitle(WIZARD_TITLE_EDIT);
			webAppGeneralWizardPane.setHelpText(WAR_FILE_HELP_EDIT);
		}
		
		webComponentGeneralInspector.setDescriptor(null);	// must do this so appropriate class install ok.
		
		// The WAR file pane receives the mode as well, so it can tell new from edit.
		webAppGeneralInspector.setWizardComponentMode(currentAddMode);

		// Dropping both descriptors makes getWebBundleDescriptor build a fresh bundle, and makes
		// addAndCreateNewWebComponent start without a component.
		webBundleDescriptor = null;
		webComponentDescriptor = null;
		super.show(currentAddMode);
	}

	/**
	 * The class is looked up by name once and cached in a static field for later calls.
	 */
	public Class getDescriptorClass() {
		return webBundleDescriptorClass != null ?
		webBundleDescriptorClass : (webBundleDescriptorClass = classForName("com.sun.enterprise.deployment.WebBundleDescriptor"));
	}
	
	/**
	 * The wizard acts as an inspector of its own bundle, created lazily if needed.
	 */
	public Descriptor getDescriptor() {
		return getWebBundleDescriptor();
	}

	/**
	 * The wizard owns its bundle. This call only prints a stack trace through Print and does not
	 * replace the descriptor.
	 */
	public void setDescriptor(Descriptor d) {
		Print.dprintStackTrace("Descriptor should not be set");		
	}      

	/**
	 * Returns null unless the endpoint radio is selected; otherwise it reads the endpoint defined
	 * on the endpoint pane.
	 */
	public WebServiceEndpoint getWebServiceEndpoint() {
		if(servletOrJspPanel.isEndpointChoice()) {
			WSEndpointInspector wse = (WSEndpointInspector)super.getWizardPane(webSrvEndpointIndex).getPane();
			return(wse.getWebServiceEndpoint());
		}
		
		return(null);
	}
	
	/**
	 * Same gate as getWebServiceEndpoint; the service comes from the location pane.
	 */
	public WebService getWebService() {
		if(servletOrJspPanel.isEndpointChoice()) {
			WSLocationInspector wsi = (WSLocationInspector)super.getWizardPane(webSrvLocationIndex).getPane();
			return(wsi.getWebService());
		}
		
		return(null);
	}

	/**
	 * False when the endpoint type is not selected, so _completedWizard then treats the service as
	 * new.
	 */
	public boolean isAddToExistingWebService() {
		if(servletOrJspPanel.isEndpointChoice()) {
			WSLocationInspector wsi = (WSLocationInspector)super.getWizardPane(webSrvLocationIndex).getPane();
			return(wsi.isAddToExistingWebService());
		}
		
		return(false);
	}

	/**
	 * Called by the listener on the bundle, so any change to the bundle re-feeds and refreshes
	 * whatever pane is showing.
	 */
	protected void descriptorChanged() {
		delegateNotification(getCurrentComponent());
	}
	 
	/**
	 * Decides which descriptor the pane gets, in a fixed order: the bundle first, then its
	 * WebServicesDescriptor, then the component, else null. A pane declaring a general class such
	 * as Descriptor matches the first test and receives the bundle.
	 */
	private void delegateNotification(Object obj) {
		if( obj instanceof InspectorPane ) {
			InspectorPane insp = (InspectorPane) obj;
			Class descClass = insp.getDescriptorClass();
			WebComponentDescriptorImpl webComp = getWebDescriptor();
			WebBundleDescriptor webBund = getWebBundleDescriptor();
			// isAssignableFrom is true when the pane's declared class is the bundle's class or one
			// of its supertypes.
			if(descClass.isAssignableFrom(webBund.getClass())) {
				insp.setDescriptor(webBund);
			} else if(descClass.isAssignableFrom(
					  webServicesDescriptorClass != null ? webServicesDescriptorClass : 
					  (webServicesDescriptorClass = classForName("com.sun.enterprise.deployment.WebServicesDescriptor")))) {
				insp.setDescriptor(webBund.getWebServices());
			} else if(descClass.isAssignableFrom(webComp.getClass())) {
				insp.setDescriptor(webComp);
            } else {
                insp.setDescriptor( null );
            }
            // A null descriptor here means no branch matched; this only writes a debug line and
            // the pane is still refreshed.
            if( insp.getDescriptor() == null ){                
                // this is bad, the class does not support this descriptor
                Print.dprintln( DT.className( insp ) + " doesn't support " +
                    DT.className( webComp ) );
            } 
			// Refresh follows every assignment so the pane shows the descriptor it was just given.
			insp.invokeRefresh();
        } 
	}
	
	//--------------------------------------------------------------------------------------------//
	//
	//	Access to component descriptors
	//
	
	
	public WebBundleDescriptor getWebBundleDescriptor() {
		// Built on first call after show cleared it, so every run works on one bundle until show
		// runs again.
		if(webBundleDescriptor == null) {
			webBundleDescriptor = new WebBundleDescriptor();            

                        // Any notification from the bundle is routed to descriptorChanged, which
                        // updates the pane currently shown.
                        addDescriptorListener(webBundleDescriptor, new NotificationListener() {
                                public void notification(NotificationEvent ne) {
                                    descriptorChanged();
                                }
                                
                        } );

                        // A new bundle with an empty display name is named "WebApp", which
                        // newComponent may later make unique within an application.
                        if(webBundleDescriptor.getDisplayName().equals(""))
                                webBundleDescriptor.setDisplayName("WebApp");
                }              
		return(webBundleDescriptor);
	}

	public BundleDescriptor getBundleDescriptor() {
		return(getWebBundleDescriptor());
	}
	
	
	/**
	 * The parent chosen on the WAR file pane. newComponent branches on whether it is an
	 * Application, a WebBundleDescriptor or anything else.
	 */
	public Descriptor getSelectedParentDescriptor() {
		return(webAppGeneralInspector.getSelectedParentDescriptor());
	}

	/**
	 * Null when no component exists or "No Component" was chosen.
	 */
	private WebComponentDescriptorImpl getWebDescriptor() {
		return(webComponentDescriptor);
	}

	private void setWebDescriptor(WebComponentDescriptorImpl webComponentDescriptor) {
		this.webComponentDescriptor = webComponentDescriptor;
	}
	
    /**
     * Writes the current bundle with WebDeploymentDescriptorFile to a new temporary file and
     * prints its path. The prefix is "war" and the suffix is "xml" with no dot, so the file name
     * ends in "xml".
     */
    private File writeDescriptorAction() throws IOException 
	{	File descriptorFile = File.createTempFile("war", "xml");
		
		WebDeploymentDescriptorFile wddf = new WebDeploymentDescriptorFile();
		
		wddf.write(getWebBundleDescriptor(), descriptorFile);
		
		Print.println(localStrings.getLocalString("ui.newwebcomponentwizard.written", 
					       "Written {0}",
					       new Object[] {descriptorFile.getAbsolutePath()}));
		return(descriptorFile);
    }
	
	/**
	 * Returns the location of the archive file.
	**/
	public String getArchiveFileLocation()
	{
		// Location typed on the WAR file pane; newComponent uses it only for a new standalone
		// archive.
		return(webAppGeneralInspector.getFileLocation());	
	}

	/**
	 * setting up TLD listing of files in archive.
	**/
	public ModuleContent getArchiveModuleContent()
	{
		// Entry map for the selected files; its entry names are what newComponent adds to the
		// archive.
		return(webAppGeneralInspector.getArchiveModuleContent());
		
	}
	
	/**
	 * Builds the list of file names shown to the file-reference and security panes. Entries from
	 * the module content map are appended to the vector getSelectedBundleContents returned, and
	 * duplicates are skipped. For example, ["index.jsp"] plus the keys "index.jsp" and "img/a.gif"
	 * gives ["index.jsp", "img/a.gif"].
	 */
	public  Vector getArchiveContents() {
	    Vector contents = webAppGeneralInspector.getSelectedBundleContents();
		   
        // this is additional existing files which in a different subtree from what we add
        // by default we add file under webAppRootDir. For new archive, this should be nothing.        
        Enumeration e = getArchiveModuleContent().getEntryNameMap().keys();
        while (e.hasMoreElements()) {
            String entry = e.nextElement().toString();
            if (!contents.contains(entry)) {
                   contents.addElement(entry);
            }
        }
		return(contents);
	}
	
	
    /**
     * Uses the pane's getModuleContent, not getArchiveModuleContent, to find the classes available
     * in the module.
     */
    public Vector getArchiveClasses() 
	{	
		ModuleContent moduleContent = webAppGeneralInspector.getModuleContent();
		
        return(_getArchiveClasses(moduleContent, false));
    }

  
    /**
     *	Utility method to more easily find Servlets in the archive file.
     */
    private Vector _getArchiveClasses(ModuleContent moduleContent, boolean servletsOnly) {
        ClassLoader moduleClassLoader = null;
		
        Vector classList;
        
        // Determine all available classes from Jar/WAR file
        //
        try {	
			Print.dprintln("Using FCD classloader: ");
            // An IOException while getting the loader prints a message and returns null before any
            // listing is tried.
            moduleClassLoader = moduleContent.getClassLoader();
            classList = null;

        } catch (IOException ioe) {
            Print.println("Unable to obtain ClassLoader");
            return(null);
        }
		
		try {
		    classList = UIJarPackager.getClassNames(moduleContent, moduleClassLoader);
		    // An empty list is still returned; this only adds a debug note.
		    if(classList.size() == 0) {
			Print.dprintln("No classes in list");
		    }
		    return(classList);		
		} catch(Throwable t) {
		    Print.dprintStackTrace("Loading Servlet class", t);
		    // In debug mode, the module content and the class path of a recognised loader type are
		    // dumped to help trace the failure.
		    if(UIConfig.debugMode()) {
			UIJarPackager.printModuleContent(moduleContent, null);
			if(moduleClassLoader instanceof DTClassLoader) {
			    ((DTClassLoader)moduleClassLoader).printClassPaths();
			} else if(moduleClassLoader instanceof JarClassLoader) {
			    Print.println("  (JarClassLoader)" + "Classpath: " + ((JarClassLoader)moduleClassLoader).getClassPath());
			}
		    }
		
		    // Any Throwable from listing ends with this error dialog and a null return.
		    UIOptionPane.showErrorDialog(this, ERROR_LOADING_CLASS(t.toString()));
		    
		}
		
        return(null);
    }

    /**
     * Builds the localised error text with the throwable's description substituted for the {0}
     * placeholder.
     */
    private static String ERROR_LOADING_CLASS(String detail) {
        return(localStrings.getLocalString("ui.newwebcomponentwizard.error_loading_class", 
        		"Unable to load servlet class specified in the module.\n"
            	+ "Please consult online help for assistance.\n  {0}",
              	new Object[] {detail }));
    }


    // Override wizard methods for error detection and validation
	//
    protected boolean isInspectorAcceptable(int inspIndex) {
    	
		// Both web service panes are reachable only when the endpoint type is chosen and the
		// wizard is in new mode, so edit mode never visits them.
		if(inspIndex == webSrvLocationIndex) {
			return(servletOrJspPanel.isEndpointChoice() && (currentAddMode == null || "New".equals(currentAddMode)));
		} else 	if(inspIndex == webSrvEndpointIndex) {
			return(servletOrJspPanel.isEndpointChoice() && (currentAddMode == null || "New".equals(currentAddMode)));
		} else if(inspIndex > webComponentSecurityInspector.getIndex() && 
			webAppGeneralInspector.isAddToExisting() && inspIndex < getReviewSettingsPanel().getIndex()) {
				// Only show Review Settings, and never any other panes
				return(false);
		} else {
			// Falls through for all remaining panes, including those before the type chooser.
			JComponent insp = getComponentAt(inspIndex);
			
			// Do some dynamic enabling/disabling based on what the user is doing
			if(inspIndex > getIndexOf(servletOrJspPanel) && servletOrJspPanel.isNoneChoice()) {
				// Components that are not inspector panes, such as the review panel, are not
				// filtered here.
				if(insp instanceof InspectorPane) {
					Class descClass = ((InspectorPane) insp).getDescriptorClass();
					Class bundleClass = getWebBundleDescriptor().getClass();
					if(!descClass.isAssignableFrom(bundleClass)) {
						return(false);
					}
				}
			}
			
			return(true);
		}
	}

	/**
	 * Runs per pane when the user tries to move on, and a false return keeps the user on the
	 * current pane. Only the WAR file pane, the type chooser and the component general pane are
	 * checked.
	 */
	public boolean validateComponent(Component currentComponent)
	{
	    if(currentComponent == webAppGeneralInspector)
		{
			// The WAR file pane checks its target location itself; a failure stops navigation.
			if(!webAppGeneralInspector.validateTargetLocation()) {
				return(false);	// Detection of existing .war file failed
			}

		}
		else if(currentComponent == servletOrJspPanel)
		{
			// If Endpoint (or servlet or JSP) panel is selected,
			//	force the set appropriate class model
			// This is important enough to cause a failure to move on
			// until this can be resolved.
		    
		    if(servletOrJspPanel.isServletChoice())
			{
				// A false result from setComponentClassModel stops navigation with an error. In
				// that case the component descriptor is not created or changed.
				if(!webComponentGeneralInspector.setComponentClassModel(COMP_SERVLET))
				{
				    UIOptionPane.showErrorDialog(this, 
					    localStrings.getLocalString("ui.newwebcomponentwizard.no_servlet_classes", 
						    		"No servlet class was added to the .war.\nPlease go back to add the needed class file."));
				    return(false);
				}
			 	// The component descriptor is created or replaced only after the class model was
			 	// accepted.
			 	addAndCreateNewWebComponent();			 	
			}
			else if(servletOrJspPanel.isJspChoice())
			{
				if(!webComponentGeneralInspector.setComponentClassModel(COMP_JSP))
				{
				    UIOptionPane.showErrorDialog(this, 
					    localStrings.getLocalString("ui.newwebcomponentwizard.no_jsp_files", 
									"No jsp files could be found in the content files.\nPlease go back to add the needed file."));
				    return(false);
				}
			 	addAndCreateNewWebComponent();			 	
			}
			else if(servletOrJspPanel.isEndpointChoice())
			{
				if(!webComponentGeneralInspector.setComponentClassModel(COMP_ENDPOINT))
				{
				    UIOptionPane.showErrorDialog(this, 
					    localStrings.getLocalString("ui.newwebcomponentwizard.no_endpoint_classes", 
							"No Service Endpoint Implementation class was added to the .war.\nPlease go back to add the needed class file."));
				    return(false);
				}
                // The bundle must have a SunWebApp before an endpoint component is created,
                // because addAndCreateNewWebComponent reads it to remove the old component's sun
                // servlet.
                SunWebApp sunWebApp = (SunWebApp) SunOneUtils.getSunDescriptor(getWebBundleDescriptor());
                if (sunWebApp == null) {
                    SunOneUtils.createSunWebApp(getWebBundleDescriptor());
                }
				addAndCreateNewWebComponent();			
			}
			else if (servletOrJspPanel.isNoneChoice()) {
                            // For "No Component", the result of setComponentClassModel is ignored
                            // and navigation always continues.
                            webComponentGeneralInspector.setComponentClassModel(COMP_UNKNOWN);
				addAndCreateNewWebComponent();			
			 }
		}
		else if(currentComponent == webComponentGeneralInspector)
		{			
			// Copy either Jsp filename or servlet class name (etc.)
			// to the descriptor's implementation setting.
		    WebComponentDescriptorImpl wd = getWebDescriptor();
		    
		    // Holds a JSP file name or a class name, depending on the component type.
		    String cn = webComponentGeneralInspector.getJspFileOrServerClassname();
			// isServlet is true for both servlet and endpoint components, so both get the
			// class-name message. A JSP component gets the JSP message instead.
			if(wd.isServlet())
			{
			    if(cn == null || cn.equals(""))
			    {
			        UIOptionPane.showWarningDialog(this, 
			                localStrings.getLocalString("ui.newwebcomponentwizard.supply_servlet_name", 
			                        "Please supply the class name of the web component"));
			        return(false);
			    }
			}
			else
			{
			    if(cn == null || cn.equals(""))
			    {
			        UIOptionPane.showWarningDialog(this, 
			                localStrings.getLocalString("ui.newwebcomponentwizard.supply_jsp_name", 
			                		"Please supply the JSP name of the web component"));
			        return(false);
			    }
			}
			// The implementation is stored before the display-name check, so it is kept even if
			// that check fails.
			wd.setWebComponentImplementation(cn);

			// Validate the components name
			if("".equals(wd.getDisplayName()))
			{ 	
			    // An empty display name blocks navigation. The endpoint placeholder is not empty,
			    // so it passes this check.
			    UIOptionPane.showWarningDialog(this, 
			            localStrings.getLocalString("ui.newwebcomponentwizard.supply_component_name", 
			            		"Please supply a web component name"));
			    return(false);
			}
		}

		// Panes not checked above always pass.
		return(true);
	}

	
	/**
	 * Before moving, it decides whether Finish may be enabled. After moving, it gives the new pane
	 * the data it needs and then hands it its descriptor.
	 */
	public void goForward() {
        // The old index and pane are captured before super.goForward changes them.
        int oldNdx = super.getCurrentComponentIndex();
        JComponent oldInsp = super.getCurrentComponent();

        if(oldInsp == servletOrJspPanel && !servletOrJspPanel.isEndpointChoice()) {
			super.okToEnableFinish(oldInsp, true);	// allow Finish unless an endpoint still has to be defined
        } else if(oldNdx == webSrvEndpointIndex) {
			// When leaving the endpoint pane, the index of the pane after it is passed to
			// okToEnableFinish.
			super.okToEnableFinish(oldNdx+1);
	}

        // Advancing first means every check below refers to the newly entered pane.
        super.goForward();

        // The file list is rebuilt on each entry, so changes made on the WAR file pane since the
        // last visit are reflected.
        if(super.getCurrentComponentIndex() == getIndexOf(webAppFileRefsInspector)) {
			Vector contents = getArchiveContents();
			((WebAppFileRefsInspector) webAppFileRefsInspector.getPane()).setWelcomeFileContents(contents);
		} else if(super.getCurrentComponentIndex() == getIndexOf(webAppSecurityInspector)) {
			Vector contents = getArchiveContents();
			((WebAppSecurityInspector) webAppSecurityInspector.getPane()).setWizardContents(contents);
		} else if(super.getCurrentComponent() instanceof DescriptorViewer.SplitXMLTextArea) {

			// On the split review panel, the WAR tab shows the bundle's current XML and the
			// JAX-RPC tab is hidden.
			WebBundleDescriptor wbd = getWebBundleDescriptor();
			DescriptorViewer.SplitXMLTextArea splitXML = (DescriptorViewer.SplitXMLTextArea) super.getCurrentComponent();
			splitXML.updateXMLText(WAR_XML_TITLE, wbd);
			splitXML.setXMLTextAreaVisible(JAXRPC_XML_TITLE, false);
		} else if(super.getCurrentComponent() instanceof DescriptorViewer.UpdateXMLTextArea) {
			// Single-text review panes are also refreshed with the current bundle.
			WebBundleDescriptor wbd = getWebBundleDescriptor();
			((DescriptorViewer.UpdateXMLTextArea) super.getCurrentComponent()).updateXMLText(wbd);
		}
		
		// Runs for every pane entered, after the pane-specific setup above.
		delegateNotification(super.getCurrentComponent());
    }
    
    public void goBackward() {
    	// Only the component general pane needs work before moving back.
    	Object currentComponent = super.getCurrentComponent();
    	if(currentComponent == webComponentGeneralInspector) {
        	WebComponentDescriptorImpl wd = getWebDescriptor();
            String cn = webComponentGeneralInspector.getJspFileOrServerClassname();
            // Keeps the name typed so far on the descriptor when moving back, storing an empty
            // string instead of null.
            wd.setWebComponentImplementation(cn != null? cn : "");
    	}
        // Nothing is validated when moving back.
        super.goBackward();
    }

	   
	/**
	 * Keeps the single component descriptor matching the radio choice. It is replaced when none
	 * exists or the existing one is of another type, and left alone when the type is unchanged, so
	 * earlier edits survive. For example, an existing JSP descriptor with the Servlet radio now
	 * selected is removed and replaced by a new servlet descriptor.
	 */
	private void addAndCreateNewWebComponent()
	{
	    WebComponentDescriptorImpl wcd = getWebDescriptor();
	    // An endpoint is recognised by its ENDPOINT_ATTR mark, since endpoints are also created as
	    // servlets.
	    boolean isEndpt = wcd != null && wcd.getExtraAttributes().containsKey(ENDPOINT_ATTR);
	    boolean isEndpointChoice = servletOrJspPanel.isEndpointChoice();
	    // A plain servlet is a servlet-type descriptor without the endpoint mark.
	    boolean isServlet = wcd != null && wcd.isServlet() && !isEndpt;
	    boolean isServletChoice = servletOrJspPanel.isServletChoice();
	    boolean isJsp = wcd != null && !wcd.isServlet();
	    boolean isJspChoice = servletOrJspPanel.isJspChoice();
	    boolean isHelper = wcd != null && !isServlet && !isJsp && !isEndpt;
	    boolean isNoneChoice = servletOrJspPanel.isNoneChoice();	
	    
	    // Replace the component descriptor when none exists yet or the chosen type has changed
	    if (wcd == null || ( isServlet && !isServletChoice) || (isJsp && !isJspChoice) || (isEndpt && !isEndpointChoice) || (isHelper && !isNoneChoice)) {
	       // False when wcd is null, so only an existing descriptor is removed from the bundle.
	       if (wcd instanceof WebComponentDescriptorImpl) {
	           getWebBundleDescriptor().removeWebComponentDescriptor(wcd);
	       }
	       // The new descriptor becomes the wizard's component and is added to the bundle, so the
	       // bundle-level panes see it too.
	       if (isServletChoice) {
	           WebComponentDescriptorImpl nwdc = new WebComponentDescriptorImpl();
	           nwdc.setServlet(true);
	           setWebDescriptor(nwdc);
	           getWebBundleDescriptor().addWebComponentDescriptor(nwdc);
	        } else if (isJspChoice) {            
	            WebComponentDescriptorImpl nwdc = new WebComponentDescriptorImpl();
	            nwdc.setServlet(false);
	            setWebDescriptor(nwdc);
	            getWebBundleDescriptor().addWebComponentDescriptor(nwdc);
	         } else if (isEndpointChoice){ 
	        	WebComponentDescriptorImpl nwdc = new WebComponentDescriptorImpl();
	            // An endpoint is modelled as a servlet carrying the ENDPOINT_ATTR mark and a
	            // placeholder display name.
	            nwdc.setServlet(true);
	            nwdc.setDisplayName(ENDPOINT_DISPLAYNAME);
	            nwdc.getExtraAttributes().put(ENDPOINT_ATTR, ENDPOINT_ATTR);
	            setWebDescriptor(nwdc);    
	            getWebBundleDescriptor().addWebComponentDescriptor(nwdc);
	            // This relies on validateComponent having ensured a SunWebApp exists on the bundle
	            // before calling here.
	            SunWebApp swa = (SunWebApp)SunOneUtils.getSunDescriptor(getWebBundleDescriptor());
	            
	            Servlet servlet = null;
	            // The replaced component's sun servlet, if any, is looked up so it can be removed
	            // from SunWebApp.
	            if (wcd != null) {
		            servlet =(Servlet)SunOneUtils.getSunDescriptor(wcd);
	            }
	            if (servlet != null) 
	            	swa.removeServlet(servlet);
	        } else if (isNoneChoice) {
	        	 // The old descriptor was already removed above, so the bundle is left with no
	        	 // component and _completedWizard skips all component steps.
	        	 setWebDescriptor(null);
	        } else {
	            // Reached only if no radio is selected; nothing is created.
	            Print.printStackTrace("No component type selected");
	        }
	    }
	}

	public void finishAction() {
	    // No extra work happens on Finish; the result is built by _completedWizard after show
	    // returns.
	    super.finishAction();
	}

	// Cached class objects, resolved by name on first use
	static Class webBundleDescriptorClass;
	/**
	 * Cached class objects, each filled the first time it is needed.
	 */
	static Class webServicesDescriptorClass;
	static Class descriptorClass;

	/**
	 * A missing class becomes a NoClassDefFoundError, so callers need no checked-exception
	 * handling.
	 */
	static Class classForName(String className) {
	    try {
		return Class.forName(className);
	    } catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	    }
	}
	
	//--------------------------------------------------------------------------------------------//
	/**
	 *	Simple InspectorPane class for selecting the type of web component
	 *	(JSP, servlet, web service endpoint or none) being created.
	 */
	protected class ServletOrJspPanel extends InspectorPane {
	    // Methods from InspectorPane
	    public String				getTabName()	{ return(""); }
	    /**
	     * Help topic identifier for the type-chooser pane.
	     */
	    public String				getHelpID() 	{ return("ChooseComp"); }

	    /**
	     * Set through delegateNotification with whatever descriptor the wizard routes here.
	     */
	    private Descriptor descriptor = null;
	    /**
	     * Before a descriptor is set, it reports the Descriptor class itself. In
	     * delegateNotification that class matches the bundle test, so this panel receives the web
	     * bundle. Afterwards it reports the concrete class of the descriptor it holds.
	     */
	    public Class getDescriptorClass(){ 
		Class c;
		if (descriptor != null)
		    c = descriptor.getClass();
		else if(descriptorClass != null)
		    c = descriptorClass;
		else {
		    c = classForName("com.sun.enterprise.deployment.Descriptor");
		    descriptorClass = c ;
		}
		return c;
	    }
	    public Descriptor getDescriptor() {return descriptor; }

	    /**
	     * Receiving a different descriptor resets the choice to Servlet and recomputes the
	     * disabled panes. The same object again leaves the user's choice alone. The first call
	     * after construction therefore moves the selection from JSP to Servlet.
	     */
	    public void setDescriptor(Descriptor desc) {
		if (desc != descriptor) {
		    rb_Servlet.setSelected(true);
		    resetPaneSelectors();
		}
		descriptor = desc;
	    }
	    /**
	     * The four radio buttons below live in this box; exactly one of them is intended to be the
	     * current choice.
	     */
	    private UIRadioButtonBox typeSelector = null;
	    private JRadioButton rb_None = null;
	    private JRadioButton rb_Servlet = null;
	    private JRadioButton rb_JSP = null;
	    private JRadioButton rb_Endpoint = null;
	    
	    /**
	     * Selector listing the wizard's panes. resetPaneSelectors updates which entries are
	     * disabled.
	     */
	    private Wizard.PaneSelectorBox paneSelector = null;

	    public ServletOrJspPanel(String mode) {
		// The mode is set before the layout is built.
		setInspectorMode(mode);
		initializeLayout();
	    }
		
	    private void initializeLayout() {
		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();

		// 1) Type selector radio box
		//
		typeSelector = new UIRadioButtonBox(CHOOSE_TYPE, false);
		// Any change of radio choice immediately updates which panes are disabled in the selector.
		typeSelector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			    resetPaneSelectors();
			}
		    });
		
		// The radio box sits in the top row and stretches horizontally.
		c.weightx = 0.5; c.weighty = 0.0;
		c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
		c.insets = new Insets(5, 5, 5, 0); 	// Insets(int top, int left, int bottom, int right)
		c.fill = GridBagConstraints.HORIZONTAL; c.anchor = GridBagConstraints.NORTH;
		add(typeSelector, c);			
		// Adds 10 to the left inset of the radio box's own constraints, separate from the
		// constraints used to place it.
		typeSelector.getGBConstraints().insets.left += 10;
		
		// jsp
		rb_JSP = UIRadioButtonBox.createRadioButton(JSP_TYPE);
		// JSP is selected at construction, until setDescriptor first resets the choice to Servlet.
		rb_JSP.setSelected(true);
		typeSelector.addItem(rb_JSP);

		// Servlet
		rb_Servlet = UIRadioButtonBox.createRadioButton(SERVLET_TYPE);
		typeSelector.addItem(rb_Servlet);
		

		// Endpoint
		rb_Endpoint = UIRadioButtonBox.createRadioButton(ENDPOINT_TYPE);
		typeSelector.addItem(rb_Endpoint);

		// None (old "helper") type
		rb_None = UIRadioButtonBox.createRadioButton(NONE_TYPE);
		// "No Component" defines no individual component, so only application-level settings can
		// be given.
		typeSelector.addItem(rb_None);
		
		// The pane selector fills the rest of the panel below the radio box, in grid row 2.
		paneSelector= getPaneSelectorBox();
		c.weightx = 0.5; c.weighty = 0.5;
		c.gridx = 0; c.gridy = 2; c.gridwidth = 1; c.gridheight = 1;
		c.insets = new Insets(0, 5, 0, 0); 	// Insets(int top, int left, int bottom, int right)
		c.fill = GridBagConstraints.BOTH; c.anchor = GridBagConstraints.WEST;
		add(paneSelector, c);
		
	    }
	    
	    /**
	     * With nothing selected, no panes are disabled. Otherwise getDisabledPanes works out the
	     * disabled set from the selected item.
	     */
	    private void resetPaneSelectors() {
		Object sel = typeSelector.getSelectedItem();
		if (sel == null)
		    paneSelector.setDisabledItems(null);
		else
		    paneSelector.setDisabledItems(getDisabledPanes(sel));
	    }

	    // Methods forced by InspectorPane
	    public void	refresh()									{ ;	}


		boolean isEndpointChoice() {
			// True for the web services endpoint choice. Several wizard methods use it to decide
			// whether the endpoint panes and getters apply.
			return(rb_Endpoint.isSelected());
		}

	    boolean isServletChoice() {
		return(rb_Servlet.isSelected());
	    }

	    boolean isJspChoice() {
		return(rb_JSP.isSelected());
	    }

	    boolean isNoneChoice() {
		// Guarded against a null button, returning false when the button has not been created.
		return(rb_None != null ? rb_None.isSelected() : false);
	    }
	}
}
