/*
 * A Swing inspector pane that edits one web service endpoint of an EJB or web component, together
 * with the Sun-specific endpoint settings: endpoint address URI, login config and transport
 * guarantee. setDescriptor picks the endpoint, looks up the matching Sun ejb or servlet entry and
 * the Sun endpoint under it by name, and refresh copies all values into the widgets. Each widget's
 * action listener writes edits back. For the deployment settings, setEndpoint creates or resyncs
 * the Sun endpoint, addEndpoint attaches it to its parent (deployment mode only), and the remove
 * methods detach it when a field is cleared. All of these methods share the descriptor,
 * webServiceEndpoint, endpoint, servlet and ejb fields.
 */
package com.sun.enterprise.tools.deployment.ui.websrv;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.deployment.WebServiceEndpoint;
import com.sun.enterprise.deployment.WebServicesDescriptor;
import com.sun.enterprise.tools.common.dd.LoginConfig;
import com.sun.enterprise.tools.common.dd.WebserviceEndpoint;
import com.sun.enterprise.tools.common.dd.ejb.Ejb;
import com.sun.enterprise.tools.common.dd.ejb.SunEjbJar;
import com.sun.enterprise.tools.common.dd.webapp.Servlet;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptionInspector;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorInspector;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.IconInspector;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledQName;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.tools.deployment.ui.war.NewWebComponentWizard;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

// An Inspector that edits the content of a WebServiceEndpoint Descriptors and
// it's associated Sun Descriptors
//
public class WSEndpointInspector extends InspectorPane implements IconInspector.UpdateListener {

    /**
     * Resolves every label below by key, with the English default as fallback; the class object is
     * fetched once through loadClass and cached in wsEndpointInspectorClass, the same lazy cache
     * used for every Class field at the bottom.
     */
    private static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(WSEndpointInspector.wsEndpointInspectorClass == null
            ? WSEndpointInspector.wsEndpointInspectorClass = loadClass("com.sun.enterprise.tools.deployment.ui.websrv.WSEndpointInspector")
            : WSEndpointInspector.wsEndpointInspectorClass); // WebServiceEndpoint fields
    /**
     * Titles for the endpoint widgets; each pairs a resource key with the text shown when the key
     * is missing.
     */
    private static String WSDL_PORT =
        localStrings.getLocalString("ui.wsendpointinspector.wsdl_port", "WSDL Port");
    private static String ENDPOINT_INTERFACE =
        localStrings.getLocalString("ui.wsendpointinspector.endpoint_interface", "Service Endpoint Interface:");
    private static String PORT_NAME =
        localStrings.getLocalString("ui.wsendpointinspector.wsdl_port.name", "Port Component Name:");
    private static String PORT_DISPLAY_NAME =
        localStrings.getLocalString("ui.wsendpointinspector.wsdl_port.display_name", "Port Component Display Name:");
    private static String ENDPOINT_HANDLERS =
        localStrings.getLocalString("ui.wsendpointinspector.endpoint_handlers", "Handlers...");
    private static String DEPLOYMENT_SETTINGS = // Subtitle for deployment settings
    localStrings.getLocalString("ui.wsendpointinspector.dep_settings.title", "Deployment Settings");

    /**
     * Titles for the three deployment-setting widgets placed inside the DEPLOYMENT_SETTINGS box.
     */
    private static String DS_ENDPOINT_URI =
        localStrings.getLocalString("ui.wsendpointinspector.dep_settings.endpoint_addr_uri",
                                    "Endpoint Address URI:");
    private static String DS_LOGIN_CONFIG =
        localStrings.getLocalString("ui.wsendpointinspector.dep_settings.login_config",
                                    "Login Config:");
    private static String DS_TRANSPORT_GUARANTEE =
        localStrings.getLocalString("ui.wsendpointinspector.dep_settings.transport_guarantee",
                                    "Transport Guarantee:");

    // ** Don't Display this field
    private static String DS_SERVICE_QNAME =
        localStrings.getLocalString("ui.wsendpointinspector.dep_settings.service_qname",
                                    "Service QName");
    private static String DS_TIE_CLASS =
        localStrings.getLocalString("ui.wsendpointinspector.dep_settings.tie_class", "Tie Class:");

    /**
     * Returned by getTabName as this pane's tab label.
     */
    private static String TABNAME =
        localStrings.getLocalString("ui.wsendpointinspector.tabname", "Endpoint");

    /**
     * The EJB or web component (a bundle in wizard mode) being inspected; it is replaced only
     * through setDescriptor and drives every instanceof branch below.
     */
    private Descriptor descriptor = null;
    /**
     * Bundle containing descriptor; its WebServicesDescriptor lists the endpoints and its Sun
     * descriptor holds the servlet or ejb entries.
     */
    private BundleDescriptor bundleDescriptor = null;
    /**
     * The standard endpoint being edited; while it is null every listener returns at once and
     * refresh disables the editing widgets.
     */
    private WebServiceEndpoint webServiceEndpoint = null;
    /**
     * Sun-specific endpoint that stores the address URI, login config and transport guarantee; it
     * stays null until found by setDescriptor or created by setEndpoint.
     */
    private WebserviceEndpoint endpoint = null;
    private SunWebApp sunWebApp = null;
    private SunEjbJar sunEjbJar = null;
    /**
     * Sun servlet entry whose servlet name equals the web component's canonical name; it is the
     * parent of endpoint for web components.
     */
    private Servlet servlet = null;
    /**
     * Sun ejb entry matched for an EJB descriptor; it is the parent of endpoint for EJB endpoints.
     */
    private Ejb ejb = null;

    // UI components

    private UITitledComboBox endptInterface = null;
    private UITitledQName wsdlPortQName = null;
    private UITitledTextField portName = null;
    private UITitledTextField portDisplayName = null;
    private UIButton endptHandlers = null;

    private DescriptionInspector.DialogDisplayButton descInspector = null;
    private IconInspector.DialogDisplayButton iconInspector = null;

    /**
     * Deployment-setting widgets; the two combo boxes are shown only for EJB endpoints, as decided
     * in refresh.
     */
    private UITitledTextField endpointAddressURI = null;
    private UITitledComboBox loginConfig = null;
    private UITitledComboBox transportGuarantee = null;

    /**
     * The constructor is private, so panes are made only here; the mode must be set before the
     * layout is built because initializeLayout reads it.
     */
    public static InspectorPane newInspectorPane(String mode) {
        return new WSEndpointInspector(mode);
    }

    // InspectorPane implementation
    public String getTabName() {
        return TABNAME;
    }

    public String getHelpID() {
        return "WebSrvEndpoint";
    }

    // InspectorPane needs this
    public Class getDescriptorClass() {
        // Wizard mode accepts any BundleDescriptor. Otherwise the class comes from the owner's
        // descriptor class: EjbBundleDescriptor or any EjbDescriptor subtype maps to
        // EjbDescriptor, and WebBundleDescriptor or any WebComponentDescriptorImpl subtype maps to
        // WebComponentDescriptorImpl. For example, an owner class that extends EjbDescriptor
        // passes isAssignableFrom and yields EjbDescriptor.
        if(isWizardMode()) {
            return bundleDescriptorClass == null
                ? bundleDescriptorClass = loadClass("com.sun.enterprise.deployment.BundleDescriptor")
                : bundleDescriptorClass;
        } else {
            InspectorPaneOwner owner = getOwner();
            
            if(owner instanceof DescriptorInspector) {
                Class clz = ((DescriptorInspector)owner).getDescriptorClass();
                
                if(clz.equals(ejbBundleDescriptorClass == null
                    ? ejbBundleDescriptorClass = loadClass("com.sun.enterprise.deployment.EjbBundleDescriptor")
                    : ejbBundleDescriptorClass) ||
                    (ejbDescriptorClass == null
                        ? ejbDescriptorClass = loadClass("com.sun.enterprise.deployment.EjbDescriptor")
                        : ejbDescriptorClass).isAssignableFrom(clz)) {

                    return ejbDescriptorClass == null
                        ? ejbDescriptorClass = loadClass("com.sun.enterprise.deployment.EjbDescriptor")
                        : ejbDescriptorClass;
                } else if(
                    clz.equals(webBundleDescriptorClass == null
                        ? webBundleDescriptorClass = loadClass("com.sun.enterprise.deployment.WebBundleDescriptor")
                        : webBundleDescriptorClass) ||
                    (webComponentDescriptorImplClass == null
                        ? webComponentDescriptorImplClass =
                            loadClass("com.sun.enterprise.deployment.WebComponentDescriptorImpl")
                        : webComponentDescriptorImplClass).isAssignableFrom(clz)) {
                    
                    return webComponentDescriptorImplClass == null
                        ? webComponentDescriptorImplClass =
                            loadClass("com.sun.enterprise.deployment.WebComponentDescriptorImpl")
                        : webComponentDescriptorImplClass;
                } else {
                    // An unknown owner descriptor type is only traced; control falls through to
                    // the Descriptor fallback at the end.
                    Print.dprintStackTrace("Unsupported descriptor type: "+
                        DT.className(clz));
                }
            } else {
                Print.dprintStackTrace("Owner doesn't implement DescriptorInspector: "+
                    DT.className(owner));
            }
        }
        
        // Fallback for unsupported or non-DescriptorInspector owners; it accepts any Descriptor.
        return descriptorClass == null
            ? descriptorClass = loadClass("com.sun.enterprise.deployment.Descriptor")
            : descriptorClass;
    }

    // access to associated Deployment Descriptor.
    public Descriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Reloads state only when a different descriptor arrives, but refreshDeploymentSettings runs
     * on every call. Rejection or null clears descriptor, bundleDescriptor and webServiceEndpoint
     * only; servlet, ejb and endpoint keep their earlier values.
     */
    public void setDescriptor(Descriptor desc) {
        Collection wse = null;

        if(descriptor != desc) {
            // A descriptor not assignable to getDescriptorClass is dropped, so the pane then
            // behaves as if no endpoint exists.
            if(desc == null ||
               !getDescriptorClass().isAssignableFrom((desc).getClass())) {
                if(desc != null) {
                    Print.dprintln("INVALID Descriptor!!! "+ DT.className(desc));
                }

                descriptor = null;
                bundleDescriptor = null;
                webServiceEndpoint = null;
            } else {
                descriptor = desc;
                bundleDescriptor = DescriptorTools.getBundleDescriptor(desc);

                if( isWizardMode() ) {
                
                    // In wizard mode a new empty endpoint is edited; nothing is looked up in the
                    // Sun descriptors.
                    webServiceEndpoint = new WebServiceEndpoint();

                } else {
                    
                    // Lists every endpoint in the bundle; the branches below narrow it to those
                    // implemented by this EJB or web component.
                    WebServicesDescriptor wsd = bundleDescriptor.getWebServices();

                    if(descriptor instanceof EjbDescriptor) {
                        wse = wsd.getEndpointsImplementedBy((EjbDescriptor)descriptor);
                        // Uses the Sun ejb registered for the descriptor, otherwise scans the Sun
                        // ejb jar for an ejb whose name equals the descriptor's display name.
                        ejb = (Ejb)SunOneUtils.getSunDescriptor((EjbDescriptor)descriptor);

                        if (ejb ==  null)
                            ejb = searchEjb();

                    } else if(descriptor instanceof WebComponentDescriptorImpl) {
                        // A Sun servlet is looked up only when the web component is a servlet;
                        // other web components leave servlet unchanged.
                        wse = wsd.getEndpointsImplementedBy((WebComponentDescriptorImpl)descriptor);

                        if (descriptor instanceof WebComponentDescriptorImpl &&
                            ((WebComponentDescriptorImpl)descriptor).isServlet()) {

                            // isServletPresent can be true only when servlet already holds an
                            // entry from earlier use, so the first lookup always goes through
                            // searchServlet by canonical name.
                            if (isServletPresent())
                                servlet = (Servlet) SunOneUtils.getSunDescriptor(descriptor);

                            if (servlet == null)
                                servlet = searchServlet();
                        }
                    } else {
                        Print.dprintStackTrace("Unsupported Descriptor: "+
                                            DT.className(descriptor));
                    }

                    // Only the first endpoint from the collection is edited; any others are only
                    // counted in the debug message, e.g. three endpoints print "( 3 Endpoints)".
                    if(wse != null && wse.size() > 0) {
                            webServiceEndpoint
                                = (WebServiceEndpoint)wse.iterator().next();

                            // If no Sun endpoint is registered for the standard one, the parent's
                            // endpoints are searched by port component name; the else-if chain is
                            // the body of the null test.
                            endpoint =
                                (WebserviceEndpoint) SunOneUtils.getSunDescriptor(webServiceEndpoint);

                            if (endpoint == null)
                                if (descriptor instanceof WebComponentDescriptorImpl && servlet != null)
                                    endpoint = searchWebserviceEndpoint(servlet);
                                else if (descriptor instanceof EjbDescriptor && ejb != null)
                                    endpoint = searchWebserviceEndpoint(ejb);

                            Print.dprintln("Found Endpoint: "+
                                            DescriptorTools.getDisplayName(webServiceEndpoint));

                        if(wse.size() > 1) {
                            Print.dprintln("( "+ wse.size()+" Endpoints)");
                        }
                    } else {
                        webServiceEndpoint = null;
                        Print.dprintln("No Endpoints Found.");
                    }
                }
            }
        }

        // Runs even when the descriptor is unchanged, so the address URI field is re-synced
        // against the Sun descriptor on each call.
        refreshDeploymentSettings();
    }

    public WebServiceEndpoint getWebServiceEndpoint() {
        return webServiceEndpoint;
    }

    /**
     * setInspectorMode comes first because initializeLayout calls isDeploymentMode to fix the
     * interface field's read-only state.
     */
    private WSEndpointInspector(String mode) {
        super.setInspectorMode(mode);
        initializeLayout();
    }

    private void initializeLayout() {
        // One titled box anchored top-left and filling horizontally holds every widget, stacked by
        // addWithGBConstraints in the order they are added.
        setLayout( new GridBagLayout() );

        UITitledBox container = new UITitledBox(null, false);
        container.getGBConstraints().insets.bottom = 5;

        GridBagConstraints gbc = new GridBagConstraints();

            gbc.weightx = 0.5;
            gbc.weighty = 0.5;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth  = 1;
            gbc.gridheight = 1;
            gbc.insets = new Insets(0,0,0,0);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.NORTHWEST;

        add(container, gbc);

        endptInterface = new UITitledComboBox(ENDPOINT_INTERFACE, false);
        endptInterface.setShowSelectionAsToolTip(true);
        endptInterface.setShowWidePopups(true);
        endptInterface.setRequired(true);
        // Writes the chosen interface to the endpoint and, in deployment mode for an EJB, to the
        // EJB descriptor as well. It then resets both port names to the interface's simple name;
        // each write happens only when the value differs.
        endptInterface.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if(webServiceEndpoint == null) return;

                String selClass = endptInterface.getText();

                if(selClass == null) return;

                if(!selClass.equals(webServiceEndpoint.getServiceEndpointInterface()))
                    webServiceEndpoint.setServiceEndpointInterface(selClass);

                if (isDeploymentMode() && descriptor instanceof EjbDescriptor) {

                    EjbDescriptor ejb = (EjbDescriptor) descriptor;

                    if(!selClass.equals(ejb.getWebServiceEndpointInterfaceName()))
                        ejb.setWebServiceEndpointInterfaceName(selClass);
                }
                
                // Simple-name derivation: "a.b.HelloIF" has its last dot at index 3, giving
                // "HelloIF"; a name without a dot is used whole.
                int p = selClass.lastIndexOf( "." );
                String dftName = (p >= 0 ? selClass.substring(p+1) : selClass);
        
                if(!dftName.equals(portName.getText())) {
                    portName.setText(dftName);
                    portName.fireUpdate();
                }
                
                if(!dftName.equals(portDisplayName.getText())) {
                    portDisplayName.setText(dftName);
                    portDisplayName.fireUpdate();
                }
            }
        });

        // The interface can be chosen only outside deployment mode; in wizard mode refresh fills
        // the list with the archive's interface names.
        endptInterface.setReadOnly( isDeploymentMode() );

        container.addWithGBConstraints( endptInterface );

        wsdlPortQName = new UITitledQName(WSDL_PORT);

        // Any change to the QName widget is copied straight into the endpoint by setWSDLPort.
        wsdlPortQName.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae) {
                setWSDLPort();
            }
        });

        container.addWithGBConstraints( wsdlPortQName );

        portName = new UITitledTextField(PORT_NAME, false);
        portName.setRequired(true);

        // An empty port name falls back to the interface's simple name. The Sun endpoint's port
        // component name is kept equal to the endpoint name because searchWebserviceEndpoint and
        // isEndpointPresent match entries by that name.
        portName.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae) {
                if(webServiceEndpoint == null) return ;

                String n = portName.getText();

                if(n.equals("")) {
                    String selClass = endptInterface.getText();
                    
                    int p = selClass.lastIndexOf( "." );
                    n = (p >= 0 ? selClass.substring(p+1) : selClass);
                    
                    portName.setText(n);
					}

                webServiceEndpoint.setEndpointName(n);

                if (endpoint != null)
                    endpoint.setPortComponentName(getWebServiceEndpoint().getEndpointName());
            }
        });

        container.addWithGBConstraints( portName );

        portDisplayName =
            new UITitledTextField(PORT_DISPLAY_NAME, false);

        // Same fallback as the port name, but the display name is stored only in the standard
        // endpoint, never in the Sun one.
        portDisplayName.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae) {
                if(webServiceEndpoint == null) return ;

                String n = portDisplayName.getText();

                if(n.equals("")) {
                    String selClass = endptInterface.getText();
                    
                    int p = selClass.lastIndexOf( "." );
                    n = (p >= 0 ? selClass.substring(p+1) : selClass);
                    
                    portDisplayName.setText(n);
					}

                webServiceEndpoint.setDisplayName( n );
            }
        });

        container.addWithGBConstraints( portDisplayName );

        // Opens the handler dialog for the current endpoint, passing the archive's class names for
        // it to offer.
        endptHandlers = new UIButton( ENDPOINT_HANDLERS, new ActionListener() {
            public void actionPerformed( ActionEvent ae) {
                if(webServiceEndpoint == null) return;
                
                WSHandlers wsd = WSHandlers.newDialog(WSEndpointInspector.this);

                List clzNames = getArchiveClassNames();
                wsd.showDialog(webServiceEndpoint, clzNames);
            }
        });

        container.addWithGBConstraints( endptHandlers );

        // Bound to the endpoint, or cleared and disabled, by refresh.
        descInspector = new DescriptionInspector.DialogDisplayButton();
        container.addWithGBConstraints( descInspector );

        // Registers this pane as the icon UpdateListener, so chosen icon files come back through
        // addLargeIcon and addSmallIcon.
        iconInspector =
            new IconInspector.DialogDisplayButton(this);

        // Nested box for the Sun-specific settings; it is added inside the main container, below
        // the endpoint widgets.
        UITitledBox depSettings = new UITitledBox(DEPLOYMENT_SETTINGS, true);

        container.addWithGBConstraints(depSettings);

        depSettings.getGBConstraints().weighty = 0.0; // no vertical growth
        depSettings.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;

        endpointAddressURI = new UITitledTextField(DS_ENDPOINT_URI, false);

        // A non-empty URI, or a blank one that cannot be removed (removeEndpointAddressUri returns
        // false), is written after setEndpoint and then attached by addEndpoint; e.g. "  /hello "
        // is stored as "/hello". A blank URI that is removed successfully writes nothing further.
        endpointAddressURI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if(webServiceEndpoint == null)
                    return;

                if ((!(endpointAddressURI.getText().equals("") ) && endpointAddressURI.getText() != null) || !removeEndpointAddressUri()) {

                    setEndpoint();

                    endpoint.setEndpointAddressUri(endpointAddressURI.getText().trim());

                    addEndpoint();
                }
            }
        });

        depSettings.addWithGBConstraints(endpointAddressURI);

        loginConfig = new UITitledComboBox(DS_LOGIN_CONFIG, false);
        loginConfig.setShowSelectionAsToolTip(true);
        loginConfig.setShowWidePopups(true);

        // The leading " " entry means no choice: it trims to empty, so selecting it sends the
        // listener to removeLoginConfig instead of writing.
        String logConfig[] = {" ","None", "Basic", "Certificate"};

        loginConfig.setModel(logConfig);

        // descriptor is still null while the constructor runs, so neither branch applies here; the
        // real visibility is set in refresh.
        if (descriptor instanceof WebComponentDescriptorImpl)
            loginConfig.setVisible(false);
        else if (descriptor instanceof EjbDescriptor)
            loginConfig.setVisible(true);

        // Creates a LoginConfig on the Sun endpoint if it has none, stores the chosen auth method
        // when it differs, then attaches the endpoint through addEndpoint.
        loginConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if(webServiceEndpoint == null)
                    return;

                String selClass = loginConfig.getText();

                if(selClass == null) return;

                // && binds tighter than ||, so removeLoginConfig is called only when the selection
                // is blank; if it returns false the blank value is written instead.
                if (!(loginConfig.getText().trim().equals("")) && loginConfig.getText() != null || !removeLoginConfig()) {

                    setEndpoint();

                    if (endpoint.getLoginConfig() == null)
                        endpoint.setLoginConfig(new LoginConfig());

                    if (!selClass.equals(endpoint.getLoginConfig().getAuthMethod()))
                        endpoint.getLoginConfig().setAuthMethod(selClass);

                    addEndpoint();
                }
            }
        });

        depSettings.addWithGBConstraints(loginConfig);

        transportGuarantee = new UITitledComboBox(DS_TRANSPORT_GUARANTEE, false);
        transportGuarantee.setShowSelectionAsToolTip(true);
        transportGuarantee.setShowWidePopups(true);
        // Same layout as the login list: " " stands for no guarantee and leads to
        // removeTransportGuarantee.
        String transGuarantee[] = {" ","None", "Integral", "Confidential"};
        transportGuarantee.setModel(transGuarantee);

        if (descriptor instanceof WebComponentDescriptorImpl)
            transportGuarantee.setVisible(false);
        else if (descriptor instanceof EjbDescriptor)
            transportGuarantee.setVisible(true);

        transportGuarantee.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if(webServiceEndpoint == null)
                    return;

                String selClass = transportGuarantee.getText();

                if(selClass == null) return;

                // As with login config, a blank selection first tries removeTransportGuarantee,
                // and any other value is stored on the Sun endpoint and attached.
                if (!(transportGuarantee.getText().trim().equals("")) && transportGuarantee.getText() != null || !removeTransportGuarantee()) {

                    setEndpoint();

                    if (!selClass.equals(endpoint.getTransportGuarantee()))
                        endpoint.setTransportGuarantee(selClass);

                    addEndpoint();
                }
            }
        });

        depSettings.addWithGBConstraints(transportGuarantee);
    }

    /**
     * The interface field follows the deployment mode rather than state; the three
     * deployment-setting widgets are left as they are.
     */
    public void setReadOnly(boolean state) {
        super.setReadOnly( state );

        endptInterface.setReadOnly( isDeploymentMode() );
        wsdlPortQName.setReadOnly( state );
        portName.setReadOnly( state );
        portDisplayName.setReadOnly( state );
        endptHandlers.setReadOnly( state );
        descInspector.setReadOnly( state );
    }

    /**
     * Shows the login and transport combos only for EJB content. It then either clears and
     * disables the endpoint widgets when there is no endpoint, or loads them from
     * webServiceEndpoint and finishes with refreshDeploymentSettings.
     */
    public void refresh() {
        // login config and transport guarantee apply to ejb endpoints only
        if((descriptor instanceof WebComponentDescriptorImpl) ||
            bundleDescriptor instanceof WebBundleDescriptor) {
            loginConfig.setVisible(false);
            transportGuarantee.setVisible(false);
        } else if((descriptor instanceof EjbDescriptor) ||
            bundleDescriptor instanceof EjbBundleDescriptor) {
            loginConfig.setVisible(true);
            transportGuarantee.setVisible(true);
        }

        // The early return skips refreshDeploymentSettings, so the deployment-setting fields keep
        // whatever they last showed.
        if( webServiceEndpoint == null ) {

            endptInterface.setText(null);
            endptInterface.setEnabled(false);

            wsdlPortQName.setEnabled(false);

            portName.setText(null);
            portName.setEnabled(false);

            portDisplayName.setText(null);
            portDisplayName.setEnabled(false);

            descInspector.setDescriptionInspector(null);
            descInspector.setEnabled(false);

            return;
        }

        endptInterface.setEnabled(true);
        wsdlPortQName.setEnabled(true);
        portName.setEnabled(true);
        portDisplayName.setEnabled(true);
        descInspector.setEnabled(true);

        String srvEndPtIntf = webServiceEndpoint.getServiceEndpointInterface();

        // The wizard offers every interface in the archive; elsewhere the list holds only the
        // endpoint's current interface.
        if( isWizardMode() ) {
        
            endptInterface.setModel( getArchiveInterfaceNames() );
            
        } else {
        
            endptInterface.setModel( new String[] { srvEndPtIntf } );
        }
        
        endptInterface.setSelectedItem( srvEndPtIntf );

        // getWSDLPort returns null instead of throwing, so the QName widget is simply emptied when
        // the port cannot be read.
        wsdlPortQName.setQName( getWSDLPort() );

        portName.setText( webServiceEndpoint.getEndpointName() );
        portDisplayName.setText( webServiceEndpoint.getDisplayName() );

        descInspector.setDescriptionInspector( webServiceEndpoint );

        refreshDeploymentSettings();
    }

    /**
     * Reconciles the cached servlet and Sun endpoint with the Sun web app before showing them. It
     * re-resolves servlet when the cached one is missing from the web app, drops endpoint when the
     * matching servlet has no endpoints, and drops endpoint when no parent servlet or ejb exists.
     */
    private void refreshDeploymentSettings() {

        // isServletPresent is also false when servlet is null, so this branch runs for any web
        // component without a cached, registered servlet.
        if (!isServletPresent() && descriptor instanceof WebComponentDescriptorImpl) {
            SunWebApp swa = (SunWebApp) SunOneUtils.getSunDescriptor
                            ( DescriptorTools.getBundleDescriptor
                            ( getDescriptor() ) );
            
            boolean isServletAlreadyCreated = false;
            
            // The servlet is matched by name equal to the component's canonical name; with no
            // match, servlet is reset to null.
            for(int i = 0; i < swa.sizeServlet(); i++) {
                if(swa.getServlet(i).getServletName()
                            .equals(((WebComponentDescriptorImpl) descriptor)
                                .getCanonicalName())) {
                                    
                    servlet = swa.getServlet(i);
                    isServletAlreadyCreated = true;
                                    
                    break;
                }
            }

            if (!isServletAlreadyCreated)
                servlet = null;
        }
        
        /*  If the servlet in the Sun Descriptor has no endpoints,
            drop the endpoint of this inspector */

        if (isServletPresent() && descriptor instanceof WebComponentDescriptorImpl &&
            endpointAddressURI.getText() != null) {
            
            // The Sun web app is scanned again for this component's servlet; the test applies only
            // while the address field holds text.
            SunWebApp swa = (SunWebApp) SunOneUtils.getSunDescriptor
                            ( DescriptorTools.getBundleDescriptor
                            ( getDescriptor() ) );
            
            for (int i = 0; i < swa.sizeServlet(); i++) {
                if(swa.getServlet(i).getServletName()
                            .equals(((WebComponentDescriptorImpl) descriptor)
                            .getCanonicalName())) {
                                
                    // A servlet with no endpoints means the Sun endpoint was detached elsewhere,
                    // so its URI is cleared and the reference dropped.
                    if (swa.getServlet(i).sizeWebserviceEndpoint() == 0) {
                        if (endpoint != null)
                            endpoint.setEndpointAddressUri(null);
                                
                        endpoint = null;
                    }
                }
            }
        }

        /* no parent servlet or ejb in the Sun Descriptor: no endpoint */

        if (((descriptor instanceof WebComponentDescriptorImpl ||
             descriptor instanceof WebBundleDescriptor) &&
                servlet == null) ||
            ((descriptor instanceof EjbDescriptor ||
            descriptor instanceof EjbBundleDescriptor) && ejb == null))

            endpoint = null;

        // A null endpoint blanks the URI field. For an EJB, login config is selected only when a
        // LoginConfig exists, and the transport guarantee is always selected.
        if (endpoint == null) {
            endpointAddressURI.setText(null);
        } else {
            endpointAddressURI.setText(endpoint.getEndpointAddressUri());

            if (descriptor instanceof EjbDescriptor) {
                if (endpoint.getLoginConfig() != null)
                    loginConfig.setSelectedItem(endpoint.getLoginConfig().getAuthMethod());

                transportGuarantee.setSelectedItem(endpoint.getTransportGuarantee());
            }
        }
    }

    /**
     * Any Throwable, including the NullPointerException from a null endpoint, is traced and turned
     * into a null result.
     */
    private QName getWSDLPort() {
        QName port = null;

        try {
            port = webServiceEndpoint.getWsdlPort();
        } catch(Throwable npe) {
            Print.dprintStackTrace("Can't get WSDL port", npe);
        }

        return port;
    }

    /**
     * Copies the QName widget's value into the endpoint; with no endpoint it does nothing.
     */
    private void setWSDLPort() {
        if(webServiceEndpoint == null) return;

        webServiceEndpoint.setWsdlPort(wsdlPortQName.getQName());
    }
    
    /**
     * Checks run in order and stop at the first failure, so with showErrors only the first missing
     * field is reported; the display name and deployment settings are not validated.
     */
    public boolean validateEntries(boolean showErrors) {
        if( !this.endptInterface.checkRequired( showErrors ) ) return false;
        if( !this.wsdlPortQName.checkRequired( showErrors ) ) return false;
        if( !this.portName.checkRequired( showErrors ) ) return false;
        return true;
    }

////////////////////////////////////////////////////////////////////////////////////
// IconInspector.UpdateListener implementation
////////////////////////////////////////////////////////////////////////////////////

    public void addLargeIcon(File f) {
        // Deployment mode stores the icon on the endpoint. Otherwise the owner is cast to
        // NewWebComponentWizard directly, whereas addSmallIcon tests the owner type first and does
        // nothing for other owners.
        if(isDeploymentMode()) {
            _addDeploymentIcon("large", f, webServiceEndpoint, webServiceEndpoint);
        } else {
            NewWebComponentWizard nwcw = (NewWebComponentWizard)getOwner();
            ModuleContent m = nwcw.getArchiveModuleContent();

            _addWizardIcon("large", f, m, webServiceEndpoint);
        }
    }

    public void addSmallIcon(File f) {
        if(isDeploymentMode()) {
            _addDeploymentIcon("small", f, webServiceEndpoint, webServiceEndpoint);
        } else if(getOwner() instanceof NewWebComponentWizard) {
            NewWebComponentWizard nwcw = (NewWebComponentWizard)getOwner();
            ModuleContent m = nwcw.getArchiveModuleContent();

            _addWizardIcon("small", f, m, webServiceEndpoint);
        }
    }

    /**
     * Ensures endpoint exists before a deployment setting is written. Null means create one from
     * the current endpoint. In wizard mode an endpoint that is not the one registered for the
     * current standard endpoint (identity compare) is replaced. Otherwise only the port component
     * name is resynced so name-based matching still finds it.
     */
    private void setEndpoint() {
        if (endpoint == null)
            endpoint = SunOneUtils.createSunWebserviceEndpoint(getWebServiceEndpoint());

        else {
            if (isWizardMode()) {
                if (endpoint != 
                        (WebserviceEndpoint) SunOneUtils.getSunDescriptor(getWebServiceEndpoint())) {
                    endpoint = SunOneUtils.createSunWebserviceEndpoint(getWebServiceEndpoint());
                }
            } else {
                endpoint.setPortComponentName(getWebServiceEndpoint().getEndpointName());
            }
        }
    }

    /**
     * Attaches the Sun endpoint to its parent, but only in deployment mode; in wizard mode nothing
     * is added. Duplicates are avoided through isEndpointPresent and isServletPresent, which
     * compare names rather than identity.
     */
    private void addEndpoint() {
        /*  if this endpoint has no parent servlet, add parent servlet then
            add the endpoint */

        if (isDeploymentMode()) {
            if (descriptor instanceof WebComponentDescriptorImpl) {
                
                if (servlet == null) {
                    // With no cached servlet, an existing same-named servlet is reused or a new
                    // one is created, then it receives the endpoint and is added to the Sun web
                    // app.
                    servlet = searchServlet();

                    if (servlet == null)
                        servlet = SunOneUtils.createSunServlet((WebComponentDescriptorImpl)descriptor);

                    servlet.addWebserviceEndpoint(endpoint);

                    ((SunWebApp) SunOneUtils.getSunDescriptor
                        (DescriptorTools.getBundleDescriptor
                        ( getDescriptor())))
                        .addServlet(servlet);
                } else {
                    /*  if this endpoint has a parent servlet, add the endpoint to 
                        the servlet and the servlet to the descriptor */
                    
                    if (!isEndpointPresent()) {
                        servlet.addWebserviceEndpoint(endpoint);
                    }
                    
                    if (!isServletPresent()) {
                        ((SunWebApp) SunOneUtils.getSunDescriptor
                            (DescriptorTools.getBundleDescriptor
                            ( getDescriptor())))
                            .addServlet(servlet);
                    }
                }
            } else if (descriptor instanceof EjbDescriptor) {
                // For an EJB the endpoint is added to the cached ejb unless one with the same port
                // component name is already there.
                if (!isEndpointPresent())
                    ejb.addWebserviceEndpoint(endpoint);
            }
        }
    }

    /**
     * Returns true when a blank URI needs no write, either because the entry was removed or
     * because there is nothing to remove, and false when the caller should write the blank value.
     * For web components with both endpoint and servlet, the endpoint is removed, and the servlet
     * too once it has no endpoints and no principal name. Exactly one of the two being null gives
     * false.
     */
    private boolean removeEndpointAddressUri() {
        if (descriptor instanceof WebComponentDescriptorImpl) {
            if (endpoint != null && servlet != null) {
                endpoint.setPortComponentName(null);
                endpoint.setEndpointAddressUri(null);
                servlet.removeWebserviceEndpoint(endpoint);
                
                if (servlet.sizeWebserviceEndpoint() == 0 && servlet.getPrincipalName() == null) {
                    ((SunWebApp) SunOneUtils.getSunDescriptor
                                    (DescriptorTools.getBundleDescriptor
                                    (getDescriptor())))
                                    .removeServlet(servlet);
                }
                return true;
            } else if (!(endpoint == null && servlet == null)) {
                return false;
            }
            return true;
        } else if (descriptor instanceof EjbDescriptor) {
            // For an EJB only the URI is cleared; the endpoint is detached only when neither an
            // auth method nor a transport guarantee remains. E.g. with transport "Confidential"
            // set, it stays attached.
            if (endpoint != null && ejb != null) {
                endpoint.setEndpointAddressUri(null);
                if (endpoint.getLoginConfig() == null || endpoint.getLoginConfig().getAuthMethod() == null) {
                    if (endpoint.getTransportGuarantee() == null) {
                        endpoint.setPortComponentName(null);
                        ejb.removeWebserviceEndpoint(endpoint);
                    }
                }
                return true;
            } else if (!(endpoint == null)) {
                return false;
            }
            return true;
        }
        // Descriptor types other than web component or EJB report false, so the listener goes on
        // to write the value.
        return false;
    }

    /**
     * Clears the login config; the endpoint leaves the ejb only if URI and transport guarantee are
     * also null. An endpoint without an ejb gives false, and a null endpoint gives true.
     */
    private boolean removeLoginConfig() {
            if (endpoint != null && ejb != null) {
                endpoint.setLoginConfig(null);
                if (endpoint.getEndpointAddressUri() == null) {
                    if (endpoint.getTransportGuarantee() == null) {
                        endpoint.setPortComponentName(null);
                        ejb.removeWebserviceEndpoint(endpoint);
                    }
                }
                return true;
            } else if (!(endpoint == null)) {
                return false;
            }
            return true;
    }

    /**
     * Mirror of removeLoginConfig for the transport guarantee: detach only when URI and login
     * config are both absent.
     */
    private boolean removeTransportGuarantee() {
            if ((endpoint != null) && (ejb != null)) {
                endpoint.setTransportGuarantee(null);
                if (endpoint.getEndpointAddressUri() == null) {
                    if (endpoint.getLoginConfig() == null) {
                        endpoint.setPortComponentName(null);
                        ejb.removeWebserviceEndpoint(endpoint);
                    }
                }
                return true;
            } else if (!(endpoint == null)) {
                return false;
            }
            return true;
    }


    /**
     * Linear scan of the Sun ejb jar for an ejb whose name equals the EJB descriptor's display
     * name; returns null when none matches.
     */
    private Ejb searchEjb() {        
        SunEjbJar sej = (SunEjbJar) SunOneUtils.getSunDescriptor
                        ( DescriptorTools.getBundleDescriptor
                        ( getDescriptor() ) );
        
        for (int i = 0; i < sej.getEnterpriseBeans().sizeEjb(); i++) {
            if (sej.getEnterpriseBeans().getEjb(i).getEjbName().
                    equals(((EjbDescriptor)descriptor).getDisplayName())) {

                return sej.getEnterpriseBeans().getEjb(i);
            }
        }

        return null;
    }

    /**
     * Linear scan of the Sun web app for a servlet named after the component's canonical name;
     * returns null when none matches.
     */
    private Servlet searchServlet() {
        SunWebApp swa = (SunWebApp) SunOneUtils.getSunDescriptor
                        ( DescriptorTools.getBundleDescriptor
                        ( getDescriptor() ) );
        
        for(int i = 0; i < swa.sizeServlet(); i++) {
            if(swa.getServlet(i).getServletName().equals(
                    ((WebComponentDescriptorImpl)descriptor).
                        getCanonicalName())) {
                            
                return swa.getServlet(i);
            }
        }

        return null;
    }

    /**
     * Returns the first endpoint under the servlet whose port component name equals the standard
     * endpoint's name, or null.
     */
    private WebserviceEndpoint searchWebserviceEndpoint(Servlet servlet) {
        for(int i = 0; i < servlet.sizeWebserviceEndpoint(); i++)

            if (servlet.getWebserviceEndpoint(i).getPortComponentName().
                    equals(getWebServiceEndpoint().getEndpointName()))

                return servlet.getWebserviceEndpoint(i);
            
        return null;
    }

    /**
     * EJB counterpart of the servlet search, with the same matching rule.
     */
    private WebserviceEndpoint searchWebserviceEndpoint(Ejb ejb) {
        for (int i = 0; i < ejb.sizeWebserviceEndpoint(); i++)
            if (ejb.getWebserviceEndpoint(i).getPortComponentName().
                    equals(getWebServiceEndpoint().getEndpointName()))

                return ejb.getWebserviceEndpoint(i);

        return null;
    }

    /**
     * True only when servlet is set and the Sun web app holds a servlet with the same name; a
     * distinct entry with that name also counts.
     */
    private boolean isServletPresent() {
        if (servlet != null) {
            SunWebApp swa = (SunWebApp) SunOneUtils.getSunDescriptor
                             (DescriptorTools.getBundleDescriptor
                             (getDescriptor()));
            for (int i = 0; i < swa.sizeServlet(); i++)
                if ((swa.getServlet(i).getServletName()).equals(servlet.getServletName()))
                    return true;
            return false;
        }
        return false;
    }

    /**
     * Looks in the parent matching the descriptor type for an endpoint whose port component name
     * equals endpoint's; other descriptor types give false.
     */
    private boolean isEndpointPresent() {
        WebserviceEndpoint[] endpoints = null;

        if (descriptor instanceof WebComponentDescriptorImpl)
            endpoints = servlet.getWebserviceEndpoint();
        else if (descriptor instanceof EjbDescriptor)
            endpoints = ejb.getWebserviceEndpoint();
        
        if (endpoints != null) {
            for (int i = 0; i < endpoints.length; i++)
                if (endpoints[i].getPortComponentName().equals(endpoint.getPortComponentName()))
                    return true;
        }

        return false;
    }

    // utility

    static Class wsEndpointInspectorClass;
    /**
     * Each Class cache is filled on first use by the conditional expressions in this class and
     * reused afterwards.
     */
    static Class bundleDescriptorClass;
    static Class ejbBundleDescriptorClass;
    static Class ejbDescriptorClass;
    static Class webBundleDescriptorClass;
    static Class webComponentDescriptorImplClass;
    static Class descriptorClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so loadClass can be
     * used inside field initializers and expressions without a try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException nfe) {
            throw new NoClassDefFoundError(nfe.getMessage());
        }
    }
}
