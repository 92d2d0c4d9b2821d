package com.sun.enterprise.tools.deployment.ui.websrv;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.ServiceReferenceDescriptor;
import com.sun.enterprise.deployment.WritableJndiNameEnvironment;
import com.sun.enterprise.tools.common.dd.ServiceRef;
import com.sun.enterprise.tools.common.dd.SunBaseBean;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptionInspector;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.IconInspector;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.ListTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIHelpButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledQName;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.tools.deployment.ui.utils.Wizard;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Inspector pane listing the web service references of a component.
 * It is used for addition, editing and deletion of service references
 * and brings up the ServiceRefDialog.
 */
public class WSRefsInspector
    extends InspectorPane
    implements IconInspector.UpdateListener {

    // Cached class lookups.
    static Class wsRefsInspectorClass;
    static Class writableJndiNameEnvironmentClass;
    static Class serviceClass;

	/**
	 * wsRefsInspectorClass is still null when this initializer runs, so the lookup happens here
	 * and the result is cached in that field. A missing class surfaces as NoClassDefFoundError
	 * during class initialization.
	 */
	private static LocalStringManagerImpl localStrings = 
	    new LocalStringManagerImpl(wsRefsInspectorClass == null ?
	    (wsRefsInspectorClass = classForName("com.sun.enterprise.tools.deployment.ui.websrv.WSRefsInspector"))
	    : wsRefsInspectorClass);
    private static final String WS_REFS_TITLE = 
        localStrings.getLocalString("ui.wsrefsinspector.ws_refs.title",
            "Web Services References");


    private static final String TABLE_CODED_NAME = 
        localStrings.getLocalString("ui.wsrefsinspector.ws_refs.table.coded_name",
            "Coded Name");
            
    private static final String TABLE_SERVICE_IFACE_NAME = 
        localStrings.getLocalString("ui.wsrefsinspector.ws_refs.table.service_interface",
            "Service Interface");

    private static final String TABNAME = 
        localStrings.getLocalString("ui.wsrefsinspector.tabname",
            "Web Service Refs");


    private static final String CODED_NAME_REQUIRED = 
        localStrings.getLocalString("ui.wsrefsinspector.coded_name_required",
            "Coded Name is required.");

    /************ Help Identifiers ************/
    private static String wizardHelpID = "WebServRef";
    private static String deployHelpID = "WebServRef";


    private WritableJndiNameEnvironment descriptor = null;
    private UITitledTable wsRefsTablePanel     = null;

	/*********************************************************************
	 *
	 *  Dialog Entries used across Multiple Panels of the Dialog
	 *
	 *********************************************************************/
	private static final String DIAG_SERVICE_TITLE_ADD 	= 
	    localStrings.getLocalString("ui.wsrefsinspector.dialog.add_title",
	        "Add Web Service Reference");

	private static final String DIAG_SERVICE_TITLE_EDIT	= 
	    localStrings.getLocalString("ui.wsrefsinspector.dialog.edit_title",
	        "Edit Web Service Reference");

	private static final String DIAG_WSDL_FILE_NAME		= 
	    localStrings.getLocalString("ui.wsrefsinspector.ws_refs_wsdl_file_name",
	        "WSDL File:");

	private static final String DIAG_MAPPING_FILE_NAME		= 
	    localStrings.getLocalString("ui.wsrefsinspector.dialog.mapping_file_name",
	        "Mapping File:");

	private static final String DIAG_DISPLAY_NAME 		= 
	    localStrings.getLocalString("ui.wsrefsinspector.dialog.display_name",
	        "Display Name:");

	private static final String DIAG_SERVICE_QNAME		= 
	    localStrings.getLocalString("at.wsrefsinspector.dialog.service_qname",
	        "Service QName:");

	private static final String DIAG_ENDPT_HANDLERS		= 
	    localStrings.getLocalString("ui.wsrefsinspector.dialog.handlers",
	        "Handlers...");

	private static final String DIAG_PORT_MAPPING		= 
	    localStrings.getLocalString("ui.wsrefsinspector.dialog.container_managed_ports",
	        "Container-Managed Ports...");
	
	private static final String DIAG_DEP_SETTINGS 		= 
	    localStrings.getLocalString("ui.wsrefsinspector.dialog.deployment_settings",
	        "Deployment Settings");



    private static final String DEPLOYMENT_SETTINGS    =
        localStrings.getLocalString(
            "ui.wsrefsinspector.dialog.depsettings.title",
            "Deployment Settings");

    private static final String DS_PORT_INFO    =
        localStrings.getLocalString(
            "ui.wsrefsinspector.dialog.depsettings.port_info",
            "Port Info:");

    private static final String DS_WSDL_OVERRIDE    =
        localStrings.getLocalString(
            "ui.wsrefsinspector.dialog.depsettings.wsdl_override",
            "WSDL Override:");

    private static final String DS_SERVICE_IMPL    =
        localStrings.getLocalString(
            "ui.wsrefsinspector.dialog.depsettings.service_imple_class",
            "Service Implementation Class:");

	// Help Files
	private static String wsRefsDialogHelpSetMapID	= "WWSRDIALOG";


//////////////////////////////////////////////////////////////////////////////

    /**
     * This method returns a new instance of the WSRefsInspector class.
     * This takes the mode, either Wizard or Deployment.
     *
     * @param 		mode - The mode, either Wizard or Deployment mode.
     */
    public static InspectorPane newInspectorPane(String mode) {
        return new WSRefsInspector(mode);
    }

    /**
     * This method overrides the getTabName() method of InspectorPane
     * class.
     *
     * @return 		String - The tab name displayed in the Inspector.
     */
    public String getTabName() {
        return TABNAME;
    }

    /**
     * This method overrides the getHelpID() method of InspectorPane 
     * class.
     *
     * @return 		String - The helpID to be used for the Help.
     */
    public String getHelpID() {
        return isWizardMode() ? wizardHelpID : deployHelpID;
    }
    
    
      public Class getDescriptorClass()
      {     
        // Resolves the class on the first call and reuses the cached value afterwards.
        return writableJndiNameEnvironmentClass == null ?
            (writableJndiNameEnvironmentClass = classForName("com.sun.enterprise.deployment.WritableJndiNameEnvironment"))
            : writableJndiNameEnvironmentClass;
      }     

      public Descriptor getDescriptor() {
        return (Descriptor) descriptor;
      }      
    
	  public void setDescriptor(Descriptor d) {
		// The table is cleared only when a different descriptor arrives. A descriptor that is not
		// a WritableJndiNameEnvironment is stored as null.
		if (descriptor != d) {
		    descriptor = (d instanceof WritableJndiNameEnvironment ?
			(WritableJndiNameEnvironment) d : null);
				    wsRefsTablePanel.clear();
		}
	  }

   /**
    * This is the private constructor of class WSRefsInspector.
    * This takes the Mode and then initializes the Inspector with default values.
     *
     * @param 		mode - The mode, either Wizard or Deployment mode.
     */
    private WSRefsInspector(String mode) {
        setInspectorMode(mode);
        initializeLayout();
    }

    /**
     * This method initializes the Layout of the Inspector.
     * It builds the UI of the Inspector.
     */
     
    private void initializeLayout() {
        setLayout( new GridBagLayout() );
        UITitledBox wsRefsTablePanelBox = new UITitledBox(WS_REFS_TITLE,true);

        // Make the box and table stretch to fill the whole space.
        GridBagConstraints c = new GridBagConstraints();
        // Non-zero weights together with fill BOTH let the titled box take all extra space in the
        // pane.
        c.weightx=0.5;
        c.weighty=0.5;
        c.gridx=0; c.gridy=GridBagConstraints.RELATIVE;
        c.gridwidth=1; c.gridheight=1;
        c.insets = new java.awt.Insets(5,5,5,5);
        c.fill=GridBagConstraints.BOTH;
        add(wsRefsTablePanelBox, c);

        wsRefsTablePanel = new UITitledTable(null,false);
        wsRefsTablePanelBox.addWithGBConstraints(wsRefsTablePanel);

        wsRefsTablePanel.setTableView(new WebServRefsTable(new WebServRefsTableModel()));


        wsRefsTablePanel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if(e.getValueIsAdjusting()) return;
            }
        });

        wsRefsTablePanel.addControlButton(UIButton.createAddButton(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                addEditServiceAction(null);
            }
        }, true));        

        wsRefsTablePanel.addSelectionEnabledButton(UIButton.createEditButton(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                ServiceReferenceDescriptor sel = getSelectedServiceReferenceDescriptor();
                // The Edit button does nothing when no row is selected.
                if (sel == null) return;
                addEditServiceAction(sel);
            }
        }, true));        

        wsRefsTablePanel.addSelectionEnabledButton(UIButton.createDeleteButton(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                 deleteServiceAction();
            }
        }, true));

    }


    private ServiceReferenceDescriptor getSelectedServiceReferenceDescriptor() {
        return (ServiceReferenceDescriptor)wsRefsTablePanel.getSelectedRowObject();
    }

    /**
     * This method has to be overriden. It refreshes the Panel with the latest
     * information.
     */
    public void refresh() {
        wsRefsTablePanel.updateTableData(descriptor.getServiceReferenceDescriptors());
    }


    /**
     * This method has to be overriden. It disables the Panel.
     * @param 		state - true/false- To enable/disable the Panel.
     */
    public void setReadOnly(boolean state) {
        super.setReadOnly(state);
        wsRefsTablePanel.setReadOnly(state);
    }

    /**
     * This is the action invoked to add or edit service reference within
     * a component.
     */
    private ServiceRefDialog serviceRefDiag = null;
    
    private void addEditServiceAction(ServiceReferenceDescriptor sel) {
        // One dialog instance is created lazily and reused for every add and edit. The service
        // interface list is reloaded on each call so it reflects the current archive.
        if (serviceRefDiag == null) {
            serviceRefDiag =  new ServiceRefDialog(getMyParentFrame(), getOwner(), this);
        }
        
        serviceRefDiag.setServiceIfaces(getArchiveInterfaces(new Class[] {serviceClass == null ?
            (serviceClass = classForName("javax.xml.rpc.Service"))
            : serviceClass }));
            
        // The dialog is modal, so this blocks until OK or Cancel. It returns null on Cancel, and
        // on OK it returns the committed descriptor.
        ServiceReferenceDescriptor newSel = serviceRefDiag.showDialog(sel);
	    if (newSel != null) {
		// Column 0 shows the display name, so the new or edited row is selected by that value once
		// the table is updated.
		wsRefsTablePanel.selectRowWithValueOnUpdate(0, newSel.getDisplayName());
		// The owning descriptor is marked changed only when OK committed something.
		getDescriptor().changed();
	    }
	    
	    // Runs after Cancel too, so the table is always redrawn from the descriptor.
	    invokeRefresh();
    }
    
    /**
     * This brings up a Delete Dialog to delete the selected service
     * references.
     */   
    private void deleteServiceAction() {
        // A null result means nothing is deleted, and no change notice or refresh follows.
        Object[] list = wsRefsTablePanel.confirmDeleteSelection(null,null);
        
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
        		ServiceReferenceDescriptor ref=(ServiceReferenceDescriptor)list[i];
			descriptor.removeServiceReferenceDescriptor(ref);
			// The Sun service-ref is removed by the same display name, keeping the Sun descriptor
			// in step with the standard one.
			SunOneUtils.removeServiceRef(getDescriptor(), ref.getDisplayName());
            }

	    getDescriptor().changed();
	    invokeRefresh();
        }
    }


     /**
      * Add the large icon. (from UpdateListener interface)
      */
      
	public void addLargeIcon(File iconFile) {
	    if (isDeploymentMode()) {
		_addDeploymentIcon("large", iconFile, getDescriptor(), (Descriptor)descriptor);
	    } else {
		ModuleContent contentsMap = ((Wizard)getOwner()).getContentsFCD();
		_addWizardIcon("large", iconFile, contentsMap, (Descriptor)descriptor);
	    }
	}

	/**
	 * Add the small icon (from UpdateListener interface)
	 */
	public void addSmallIcon(File iconFile) {
	    if (isDeploymentMode()) {
		_addDeploymentIcon("small", iconFile, getDescriptor(), (Descriptor)descriptor);
	    } else {
		ModuleContent contentsMap = ((Wizard)getOwner()).getContentsFCD();
		_addWizardIcon("small", iconFile, contentsMap, (Descriptor)descriptor);
	    }
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an Error so this can be called from static
	 * initializers and expressions without a try block.
	 */
	static Class classForName(String className){
	    	try {
	    	    return Class.forName(className);
	     	} catch (ClassNotFoundException e){
		    throw new NoClassDefFoundError(e.getMessage());
		}
	}

//////////////////////////////////////////////////////////////////////////////

    /**
     * Table listing the service references of the component.
     */

    private class WebServRefsTable
    extends InspectorTable
    {
        public WebServRefsTable(WebServRefsTableModel model) {
            super(model);
            setHandleDescriptionUpdates(true);
        }
    }

    /**
     * WebServRefsTable model
     */
    private class WebServRefsTableModel
    extends InspectorTableModel
    {
        public WebServRefsTableModel() {
                super(new String[]{TABLE_CODED_NAME, TABLE_SERVICE_IFACE_NAME});
                setDataOrdering(2);
        }
        /**
         * Cells are never edited in place. Changes go through the dialog only.
         */
        public boolean isCellEditable(int row, int col) {
                return false;
        }

        public Object getObjectValue(Object obj, int col) {
        	ServiceReferenceDescriptor ref=(ServiceReferenceDescriptor)obj;
		Object value = null;
                switch(col) {
                	case 0:
				value = ref.getDisplayName();
				break;
			case 1:
				value = ref.getServiceInterface();
				break;
		}
		// Null descriptor values are shown as empty strings.
		return ( value != null ? value : "");
        }

        public void setObjectValue(Object obj, int col, Object value) {
        	ServiceReferenceDescriptor ref=(ServiceReferenceDescriptor)obj;
        }
    }


    /**
     * Modal dialog for adding or editing a single service reference
     * together with its Sun service-ref settings.
     */
    private class ServiceRefDialog
	extends UIDialog
	{
	    public ServiceRefDialog(Frame owner, InspectorPaneOwner inspOwner, Object inspector) {
		super(owner, true);
		ownerInspector = inspector;
		initLayout();
	    }


	    public ServiceRefDialog(Dialog owner, InspectorPaneOwner inspOwner, Object inspector) {
		super(owner, true);
		ownerInspector = inspector;
		initLayout();
	    }


        /**
         * Finds the Sun service-ref whose name equals the descriptor's display name and attaches
         * it to that descriptor. Returns null for a null descriptor.
         */
        private ServiceRef getSunServiceRef(ServiceReferenceDescriptor srd)
        {
            if (srd == null)
                return null;
            SunBaseBean sbb =
                SunOneUtils.getSunDescriptor((Descriptor)descriptor);
            ServiceRef sr = SunOneUtils.getServiceRefByName(sbb, srd.getDisplayName());
            SunOneUtils.setSunDescriptor(srd, sr);
            return sr;
        }


	    /**
	     * This method shows the ServiceRefDialog with all the editable entries
	     * present that are for a ServiceReferenceDescriptor.
	     * @param	editSel    ServiceReferenceDescriptor - The Default object
	     *				to be displayed within the dialog.
	     *				For a New object, should be null
	     * @return ServiceReferenceDescriptor - A new ServiceReferenceDescriptor 	
	     *				containing the new values entered by the user.
	     *				null if cancel is clicked.
	     */
	    public ServiceReferenceDescriptor showDialog(ServiceReferenceDescriptor editSel) {
		// Reset so an OK from an earlier showing cannot leak into this one.
		okSelected = false;
		srvRefDescriptorOrig = editSel;
		// The original Sun ref is kept so it can be replaced on commit. When adding, editSel is
		// null and so is this value.
		sunServiceRefOrig = getSunServiceRef(editSel);
		if (editSel != null) {
		    // Clone if editing an exisiting Sevice Reference
		    srvRefDescriptor = new ServiceReferenceDescriptor(editSel);
		    sunServiceRef = (ServiceRef)sunServiceRefOrig.clone();
		} else {
		    // Else create from scratch.
		    srvRefDescriptor = new ServiceReferenceDescriptor();
		    sunServiceRef = new ServiceRef();
		    // A new reference is tied to the enclosing bundle only when one can be found for the
		    // current descriptor.
		    BundleDescriptor bd = DescriptorTools.getBundleDescriptor((Descriptor)descriptor);
		    if (bd != null) {
		        srvRefDescriptor.setBundleDescriptor(bd);
		    }
		}
	    
	        // Set title, default Values and show dialog.
		setTitle( editSel != null ? DIAG_SERVICE_TITLE_EDIT : DIAG_SERVICE_TITLE_ADD );
		setInitValues();
		setSize(600,340);
		setLocationRelativeTo(WSRefsInspector.this);
		// Blocks here because the dialog is modal, until okAction or cancelAction calls hide().
		show();

		// Editing was done on a clone, if cancelled, just
		// return with out setting commiting any changes.
		ServiceReferenceDescriptor srvRefOrig = srvRefDescriptorOrig;
		ServiceReferenceDescriptor srvRef = srvRefDescriptor;
		// The fields are cleared before committing so the reused dialog holds no descriptor
		// between showings. Local copies carry the values forward.
		srvRefDescriptorOrig = null;
		srvRefDescriptor = null;
		if (okSelected) {
		    	// If edit, replace old descriptor, else add it on
		    	if (srvRefOrig != null) {
		    	    // An edit swaps the copy into the list in place of the original, keeping its
		    	    // position.
		    	    ListTools.replaceElement(descriptor.getServiceReferenceDescriptors(), srvRefOrig, srvRef);
		    	} else {
			    descriptor.addServiceReferenceDescriptor(srvRef);
		    	}
	    
		    	// Replace Service Ref in the Sun descriptor
		    	SunOneUtils.replaceServiceRef(
			    SunOneUtils.getSunDescriptor((Descriptor)descriptor),
			    sunServiceRefOrig, sunServiceRef );

                Print.dprintln(             "WSDL File: " + srvRef.getWsdlFileUri());
		    	return srvRef;
		}
		return null;
	    }
	    
	    boolean okSelected = false;
	    private Object ownerInspector = null;
	    private UITitledTextField txCodedName		= null;						
	    private UITitledTextField txDisplayName		= null;
	    private UITitledComboBox  cbServiceIface	= null;	
	    private UITitledComboBox  cbWsdlFile		= null;
	    private UITitledComboBox  cbMappingFile		= null;

	    private DescriptionInspector.DialogDisplayButton descInspector = null;

	    private Vector serviceIfaces = null;
    
	    private ServiceReferenceDescriptor srvRefDescriptorOrig	= null;
	    private ServiceReferenceDescriptor srvRefDescriptor 	= null;

	    private ServiceRef sunServiceRefOrig	= null;
	    private ServiceRef sunServiceRef	 	= null;
	    
	    private UITitledQName diagServiceQName = null;

	    /**
	     * This sets the list of Service Interfaces to be displayed in the 
	     * combo box Service Interfaces list.
	     * @param	newIfaces Vector - The list of New Interfaces.
	     */ 
	    public void setServiceIfaces(Vector newIfaces) {
		serviceIfaces = newIfaces;
	    }
	    
	    
	     /**
	     * This sets the initial values within the modal dialog with values
	     * from the default Service Reference Descriptor.
	     */
	    private void setInitValues() {
		// The service interface, WSDL and mapping file lists are rebuilt on every showing from the
		// archive's current contents.
		cbServiceIface.setModel(getArchiveInterfaces(new Class [] { serviceClass == null ? 
		    (serviceClass = classForName("javax.xml.rpc.Service"))
		    : serviceClass}));

		cbWsdlFile.setModel(getArchiveContents(WSInspector.WSDL_EXTN));
		cbMappingFile.setModel(getArchiveContents(WSInspector.MAPPING_EXTN));

		// Service QName.
		diagServiceQName.setNamespace(srvRefDescriptor.getServiceNamespaceUri());	
		diagServiceQName.setLocalPart(srvRefDescriptor.getServiceLocalPart());


		// The coded name is stored as the descriptor's display name, so both fields show the same
		// value.
		txCodedName.setText(srvRefDescriptor.getDisplayName());
		txDisplayName.setText(srvRefDescriptor.getDisplayName());
		cbServiceIface.setSelectedItem(srvRefDescriptor.getServiceInterface(), true);		
		cbMappingFile.setSelectedItem(srvRefDescriptor.getMappingFileUri(), true);		
		cbWsdlFile.setSelectedItem(srvRefDescriptor.getWsdlFileUri(), true);	
		descInspector.setDescriptionInspector(srvRefDescriptor);	    
	    }
	    
	    /**
	     * Builds the layout of the dialog.
	     */ 	    	    
	    private void initLayout() {

		/********************************************************
		 *
		 *  Service Reference Dialog has
		 *  contentPanel
		 *  dialogPane   - with Ok and Cancel Button.
		 *
		 *******************************************************/

		UITitledBox contentPanel = new UITitledBox(null, false);
		
		GridBagConstraints gbc = contentPanel.getGBConstraintsCopy();
		gbc.weightx = 0.5;
		// A zero vertical weight keeps the fields at their natural height. Extra space is left
		// empty rather than stretching the rows.
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
                gbc.gridheight = 1;
		gbc.insets = new java.awt.Insets(0,5,5,0);
		gbc.fill = gbc.HORIZONTAL;
		gbc.anchor = gbc.WEST;
		gbc.gridx=0;
		
		// Coded Name
		txCodedName = new UITitledTextField(TABLE_CODED_NAME, false);
		txCodedName.setRequired(true);
		txCodedName.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
			// An emptied coded name is reverted to the current value instead of being stored. The
			// display name and Sun service-ref name therefore never become empty through this
			// field.
			if (txCodedName.getText().equals("")) {
			    txCodedName.setText(srvRefDescriptor.getDisplayName());
			    return;
			}   
			// The coded name is written to both descriptors because it is the key used to match
			// the Sun service-ref to this reference, both on lookup and on delete.
			srvRefDescriptor.setDisplayName(txCodedName.getText());
			sunServiceRef.setServiceRefName(txCodedName.getText());
		    }
		});
		gbc.gridy = 0;
		contentPanel.add(txCodedName, gbc);

		// Service Interface
		cbServiceIface = new UITitledComboBox(TABLE_SERVICE_IFACE_NAME, false);
		cbServiceIface.setRequired(true);
		cbServiceIface.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
			srvRefDescriptor.setServiceInterface(cbServiceIface.getText());
		    }
		});
		
		gbc.gridy = 1;
		contentPanel.add(cbServiceIface, gbc);
			
		// WSDL file
		cbWsdlFile = new UITitledComboBox(DIAG_WSDL_FILE_NAME, false);
		cbWsdlFile.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae)
		    {   
			srvRefDescriptor.setWsdlFileUri(cbWsdlFile.getText());					    
						    
		    }
		});  
		
		gbc.gridy = 2;
		contentPanel.add(cbWsdlFile, gbc);
		
		// Service QName
		diagServiceQName = new UITitledQName(DIAG_SERVICE_QNAME);
		diagServiceQName.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
			srvRefDescriptor.setServiceNamespaceUri(diagServiceQName.getNamespace());
			srvRefDescriptor.setServiceLocalPart(diagServiceQName.getLocalPart());
		    }
		});
		
		gbc.gridy = 3;
		// The QName control spans rows 3 to 5 of the left column. The height is reset to 1 before
		// the right column is built.
		gbc.gridheight = 3;
		contentPanel.add(diagServiceQName, gbc);

		
		/*****************************************************************
		 *
		 * Right Column of the SERVICE dialog Panel..
		 * DisplayName, Mapping File.. etc
		 *
		 ******************************************************************/

		gbc.gridheight = 1;
		gbc.gridx = 1;
		// GridBagLayout copies the constraints on add, so changing gbc after an add only affects
		// later components. The wider left inset separates the two columns.
		gbc.insets.left = 10;
		
		// Display Name (READ ONLY)
		txDisplayName = new UITitledTextField(DIAG_DISPLAY_NAME, false);
		txDisplayName.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
		    }
		});
		txDisplayName.setReadOnly(true);
		gbc.gridy = 0;
		contentPanel.add(txDisplayName, gbc);

		
		// Mapping File
		cbMappingFile = new UITitledComboBox(DIAG_MAPPING_FILE_NAME, false);
		cbMappingFile.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae)
		    {   
			srvRefDescriptor.setMappingFileUri(cbMappingFile.getText());
		    }
		});
		gbc.gridy = 1;
		contentPanel.add(cbMappingFile, gbc);

		// End Point Handlers
         	UIButton endPtHandlers = new UIButton(DIAG_ENDPT_HANDLERS, new ActionListener() {
	    		public void actionPerformed(ActionEvent ae) {
	    		    WSHandlers wsd = WSHandlers.newDialog(ServiceRefDialog.this);
				List clzNames = getArchiveClassNames();
				wsd.showDialog(srvRefDescriptor, clzNames);
	    		}
	    	});

		UITitledBox endPtHandlerBox = new UITitledBox(" ", false);
		endPtHandlerBox.addWithGBConstraints(endPtHandlers);
		gbc.gridy = 2;
		contentPanel.add(endPtHandlerBox, gbc);

		// Port Mapping
         	UIButton portMapping = new UIButton(DIAG_PORT_MAPPING, new ActionListener() {
	    		public void actionPerformed(ActionEvent ae) {
	    		    WSPortMapping wsd = WSPortMapping.newDialog(ServiceRefDialog.this);
				// Port mapping edits the working copies, so its changes are discarded if the main
				// dialog is cancelled.
				wsd.showDialog(srvRefDescriptor, sunServiceRef);
	    		}
	    	});

		gbc.gridy = 3;
		// Extra padding surrounds only the port mapping button. The top inset is reset just below
		// and the bottom inset before the last button.
		gbc.insets.top = 7;
		gbc.insets.bottom = 7;
		contentPanel.add(portMapping, gbc);		
		gbc.insets.top = 0;

		// Description
		descInspector = new DescriptionInspector.DialogDisplayButton(false);
		gbc.gridy = 4;
		contentPanel.add(descInspector, gbc);

		// Deployment Settings
         	UIButton dsButton = new UIButton(DIAG_DEP_SETTINGS, new ActionListener() {
    		    public void actionPerformed(ActionEvent ae) {
    		
			String mode = (isWizardMode() ?  "WizardMode" : "DeploymentMode");
			WebServiceReference.WSRefInspectorPaneDialog dialog = (WebServiceReference.WSRefInspectorPaneDialog)
			    WebServiceReference.createDialog(WSRefsInspector.this.getOwner(), ServiceRefDialog.this, true, mode);

			// Value to be set.
			dialog.setDescriptor(srvRefDescriptor);
			// The deployment settings dialog also receives the working copies. Its changes are
			// committed or dropped together with this dialog.
			dialog.setSunDescriptor(sunServiceRef);
				
			// Show Dialog.
			dialog.show();
    		    }
    		});

		gbc.gridy = 5;
		gbc.insets.bottom = 0;
		contentPanel.add(dsButton, gbc);

		/********************************************************
		 *
		 *  Add the DialogPanel (contentPanel)
		 *  with buttonPanel.
		 *
		 *******************************************************/
        UIControlButtonBox dialogPane = new UIControlButtonBox(null,false);
        dialogPane.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
		dialogPane.setView(contentPanel);
        dialogPane.addControlButton(UIButton.createOkButton(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okAction();
            }
        }));

        
        dialogPane.addControlButton(UIButton.createCancelButton(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelAction();
            }
        }));
        
        dialogPane.addControlButton(new UIHelpButton(wsRefsDialogHelpSetMapID));
        
		/******************************************************/
        
        getContentBox().addWithGBConstraints(dialogPane);
	    }

	
	    /**
	     * validateEntries method checks
	     * if the entries are filled correctly.
	     * @return   boolean - value return if entries are correct or not
	     * true : if entries are correct.
	     * false : if entries are not correct.
	     */
	    public boolean validateEntries()
	    {
		// Only the coded name is checked, and an empty string fails.
		if (txCodedName.getText().equals(""))
		{
		    UIOptionPane.showErrorDialog(
						 null,
						 CODED_NAME_REQUIRED);
		    return false;
		}
		return true;
	    }
    

	    /**
	     * okAction Method.
	     * checks for validation and then sets the okSelected variable.
	     */
	    public void okAction() {
		// On failure the dialog stays open and okSelected stays false.
		if (!validateEntries()) return;
		okSelected = true;
		hide();
	    }

	    /**
	     * cancelAction method
	     * clears the okSelected flag and hides the dialog.
	     * */
	    public void cancelAction() {
		// Leaves okSelected false so showDialog commits nothing and returns null.
		okSelected = false;
		hide();
	    }

	}

}
