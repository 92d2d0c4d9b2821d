/*
 * Shows the message destinations of one module descriptor in an editable table and keeps a
 * parallel set of server-specific MessageDestination beans, looked up by destination name.
 * setDescriptor swaps in a new bundle, rebuilds the name lookup from its server descriptor through
 * initSun, and clears every view; refresh reloads the table rows. Selecting a row fills the
 * producer and consumer lists and the JNDI name field for that destination. The add, delete and
 * rename paths change the standard descriptor entries and the server beans together and keep the
 * lookup keys in step, then mark the descriptor changed.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.EjbMessageBeanDescriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.MessageDestinationReferenceDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.common.dd.MessageDestination;
import com.sun.enterprise.tools.common.dd.SunBaseBean;
import com.sun.enterprise.tools.common.dd.appclient.SunApplicationClient;
import com.sun.enterprise.tools.common.dd.ejb.SunEjbJar;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIJndiName;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledList;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lays the panel out as a grid: the destination table across the top, the producer and consumer
 * lists side by side below it, and the JNDI settings box across the bottom.
 */
public class MsgDestInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	       new LocalStringManagerImpl(MsgDestInspector.class);

    private static String MSG_DEST_TBL_TITLE =
	localStrings.getLocalString(
	    "ui.msgdestinspector.table.title",
	    "Message Destinations"
	    );
 
    private static String TABLE_TOOLTIP =
	localStrings.getLocalString(
	    "ui.msgdestinspector.table.tooltip",
	    "Table of Message Destinations"
	    );

    private static final String TABLE_DEST_NAME =
        localStrings.getLocalString(
            "ui.msgdestinspector.table.dest_name",
            "Destination Name"
    	    );

    private static final String TABLE_DISPLAY_NAME =
        localStrings.getLocalString(
            "ui.msgdestinspector.table.display_name",
            "Display Name"
            );

    private static String JNDI_NAME_TOOLTIP =
	localStrings.getLocalString(
	    "ui.msgdestinspector.jndi_name.tooltip",
	    "Enter value for JNDI Name"
	    );

    private static String DEPLOYMENT_SETTINGS =
	localStrings.getLocalString(
	    "ui.msgdestinspector.deployment_settings",
	    "Deployment Settings"
	    );

    /**
     * Builds the settings box heading, putting the destination's display name in place of {0}.
     */
    private static String DEPLOYMENT_SETTINGS_FOR(String displayName) {
	return localStrings.getLocalString("ui.msgdestinspector.deployment_settings_for",
	    "Deployment setting for {0}",
	    new Object [] {displayName});
    }
    private static final String TABNAME = 
	localStrings.getLocalString(
	    "ui.msgdestinspector.tabname",
	    "Message Destinations"
	    );

    private static final String PRODUCER_TABLE_TITLE = 
	localStrings.getLocalString(
	    "ui.msgdestinspector.producer.table.title",
	    "Producers:"
	    );

    private static final String CONSUMER_TABLE_TITLE = 
	localStrings.getLocalString(
	    "ui.msgdestinspector.consumer.table.title",
	    "Consumers:"
	    );

    private static final String DUPLICATE_NAME_ERROR_DIALOG_TITLE = 
	localStrings.getLocalString(
	    "ui.msgdestinspector.errordialog.title",
	    "Duplicate Message Destination Name"
	    );

    /**
     * Error text for a rename that would collide with another row's name; {0} is the rejected
     * name.
     */
    private static final String ADDING_DUPLICATE_NAME(String name) {
	return localStrings.getLocalString(
	    "ui.msgdestinspector.duplicate.error",
	    "Message Destination Name {0} already exists",
             new Object [] {name});
    }

    /**
     * Both modes use the same help id, though getHelpID still chooses by mode.
     */
    private static String wizardHelpID = "MsgDest";
    private static String deployHelpID = "MsgDest";

    /**
     * The bundle being inspected; null after setDescriptor received something that is not a
     * BundleDescriptor.
     */
    private BundleDescriptor descriptor = null;
    /**
     * Server-specific descriptor from SunOneUtils; only SunEjbJar, SunWebApp and
     * SunApplicationClient are read or changed by the helpers below.
     */
    private SunBaseBean sunDescriptor = null;
    /**
     * Maps each destination name to its server MessageDestination bean; keys must follow renames,
     * or selectRef and storeJndiNameValue would miss the bean and create or show the wrong JNDI
     * name.
     */
    private Hashtable msgHashtable = null;
    private UITitledTable msgDestPanel = null;
    private MessageDestTable messageDestTable = null;
    private UITitledList consumersTable = null;
    private UITitledList producersTable = null;
    private DeploymentSettingsBox deploymentSettingsPanel = null;


    public static InspectorPane newInspectorPane(String mode) {
	return new MsgDestInspector(mode);
    }

    public String getTabName() {
	return TABNAME;
    }

    public String getHelpID() {
	return (isWizardMode() ? wizardHelpID : deployHelpID);
    }

    /** return the Class of the Descriptor represented by this InspectorPane **/
    public Class getDescriptorClass() {
	return BundleDescriptor.class;
    }

    /** return the Descriptor represented by this InspectorPane **/
    public Descriptor getDescriptor () {
	return descriptor;
    }

    /** set the Descriptor represented by this InspectorPane **/
    public void setDescriptor(Descriptor desc) {
        // Passing the same descriptor again skips the reset, so the current selection and views
        // survive a repeated set.
        if (descriptor != desc) {
            if (desc instanceof BundleDescriptor) {
                descriptor = (BundleDescriptor) desc;
                // The name lookup is rebuilt from the new bundle's server descriptor before any
                // row can be selected.
                initSun();
            } else {
                descriptor = null;
            }

            // All views and the JNDI box are cleared so nothing from the previous bundle stays on
            // screen.
            msgDestPanel.clear();
            consumersTable.clear();
            producersTable.clear();
            deploymentSettingsPanel.selectRef(null);

            resetFirstRefresh();
        }
    }

    /**
     * Picks the destination array from whichever server descriptor type matches; for EJB jars it
     * sits under the enterprise beans element. Any other type leaves the previous lookup table in
     * place.
     */
    private void initSun() {
	sunDescriptor = SunOneUtils.getSunDescriptor(descriptor);

	if (sunDescriptor instanceof SunEjbJar) {
	    initMsgHashtable(((SunEjbJar)sunDescriptor).getEnterpriseBeans().getMessageDestination());
	} else if (sunDescriptor instanceof SunWebApp) {
	    initMsgHashtable(((SunWebApp)sunDescriptor).getMessageDestination());
	} else if (sunDescriptor instanceof SunApplicationClient) {
	    initMsgHashtable(((SunApplicationClient)sunDescriptor).getMessageDestination());
	}
    }

    /**
     * Starts a fresh table each time; a null array gives an empty map, and if two entries share a
     * name the later one replaces the earlier.
     */
    private void initMsgHashtable(MessageDestination[] msgDArray) {
	msgHashtable = new Hashtable();
	if (msgDArray != null) {
	    for (int i =0; i < msgDArray.length; i++) {
		msgHashtable.put(msgDArray[i].getMessageDestinationName(), msgDArray[i]);
	    }
	} 
    }

    /**
     * Uses the same three-way type dispatch as initSun; an unmatched server descriptor type adds
     * nothing.
     */
    private void addMessageDestinationToSunDescriptor(MessageDestination msgDest) {
	if (sunDescriptor instanceof SunEjbJar) {
	    ((SunEjbJar)sunDescriptor).getEnterpriseBeans().addMessageDestination(msgDest);
	} else if (sunDescriptor instanceof SunWebApp) {
	    ((SunWebApp)sunDescriptor).addMessageDestination(msgDest);
	} else if (sunDescriptor instanceof SunApplicationClient) {
	    ((SunApplicationClient)sunDescriptor).addMessageDestination(msgDest);
	}
    }

    /**
     * Mirrors the add helper; an unmatched server descriptor type removes nothing.
     */
    private void removeMessageDestinationFromSunDescriptor(MessageDestination msgDest) {
	if (sunDescriptor instanceof SunEjbJar) {
	    ((SunEjbJar)sunDescriptor).getEnterpriseBeans().removeMessageDestination(msgDest);
	} else if (sunDescriptor instanceof SunWebApp) {
	    ((SunWebApp)sunDescriptor).removeMessageDestination(msgDest);
	} else if (sunDescriptor instanceof SunApplicationClient) {
	    ((SunApplicationClient)sunDescriptor).removeMessageDestination(msgDest);
	}
    }


    /**
     * Builds the components first, then applies the wizard or deploy mode; instances come only
     * from newInspectorPane.
     */
    private MsgDestInspector(String mode) {
	initializeLayout();
	setInspectorMode(mode);
    }
    
    /**
     * The single constraints object c is reused for every block, so each block resets all the
     * fields it relies on. The top row takes half the vertical weight and the settings row takes
     * none, so extra height goes to the table and the lists.
     */
    private void initializeLayout() { 
	setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	// Message Destination panel
	{
	    UITitledBox titledBox = new UITitledBox(MSG_DEST_TBL_TITLE, true);
	    c.weightx = 1.0;
	    c.weighty = 0.5;
	    c.gridx = 0;
	    c.gridy = 0;
	    c.gridwidth = 2;
	    c.gridheight = 1;
	    c.insets = new Insets(0, 0, 0, 0); /* top, left, bottom, right */
	    c.fill = GridBagConstraints.BOTH;
	    add(titledBox, c);

	    msgDestPanel = 
		new UITitledTable(null, false);
	    titledBox.addWithGBConstraints(msgDestPanel);
	    // Within the titled box the table gets most of the vertical space.
	    msgDestPanel.getGBConstraints().weighty = 0.85;
	    
	    messageDestTable = new MessageDestTable(new MessageDestTableModel());
	    msgDestPanel.setTableView(messageDestTable);
	    msgDestPanel.getSelectionModel().addListSelectionListener(new MessageDestinationSelectionListener());

	    // Add is a plain control button, while delete is registered as a selection-enabled button,
	    // tied to having a row selected.
	    msgDestPanel.addControlButton(UIButton.createAddButton(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			addMsgDestAction();
		    }
		}));
	    msgDestPanel.addSelectionEnabledButton(UIButton.createDeleteButton(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			deleteMsgDestAction();
		    }
		}));
	}

	// Producer panel
	{
	    UITitledBox producersTablePanel = new UITitledBox(null, false);
	    c.weightx = 0.5;
	    c.weighty = 0.5;
	    c.gridx = 0;
	    c.gridy = 1;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    c.insets = new Insets(5, 5, 5, 5); /* top, left, bottom, right */
	    c.fill = GridBagConstraints.BOTH;
	    add(producersTablePanel, c);
	    
	    producersTable = new UITitledList(PRODUCER_TABLE_TITLE, false);
	    producersTable.setListView(new JList());
	    // A white selection background, together with a renderer that ignores the selection state,
	    // keeps these display-only lists from highlighting entries.
	    producersTable.getListView().setSelectionBackground(Color.white);
	    producersTable.getListView().setCellRenderer(new ConsumersProducersCellRenderer());
	    // The same constraints are then reused to place the list at cell 0,0 of its own box,
	    // filling it.
	    c.weightx = 1.0;
	    c.weighty = 1.0;
	    c.gridx = 0;
	    c.gridy = 0;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    producersTablePanel.add(producersTable, c);
	}

	// Consumer panel
	{
	    UITitledBox consumersTablePanel = new UITitledBox(null, false);
	    c.weightx = 0.5;
	    c.weighty = 0.5;
	    c.gridx = 1;
	    c.gridy = 1;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    c.insets = new Insets(5, 5, 5, 5); /* top, left, bottom, right */
	    c.fill = GridBagConstraints.BOTH;
	    add(consumersTablePanel, c);

	    consumersTable = new UITitledList(CONSUMER_TABLE_TITLE, false);
	    consumersTable.setListView(new JList());
	    consumersTable.getListView().setSelectionBackground(Color.white);
	    consumersTable.getListView().setCellRenderer(new ConsumersProducersCellRenderer());
	    c.weightx = 1.0;
	    c.weighty = 1.0;
	    c.gridx = 0;
	    c.gridy = 0;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    consumersTablePanel.add(consumersTable, c);
	}

	// Deployment settings panel
	{
	    deploymentSettingsPanel = new DeploymentSettingsBox();
	    c.weightx = 0.5;
	    c.weighty = 0.0;
	    c.gridx = 0;
	    c.gridy = 2;
	    c.gridwidth = 2;
	    c.gridheight = 1;
	    c.insets = new Insets(5, 5, 5, 5); /* top, left, bottom, right */
	    c.fill = GridBagConstraints.HORIZONTAL;
	    add(deploymentSettingsPanel, c);
	}
    }
    
    private class ConsumersProducersCellRenderer extends DefaultListCellRenderer {
	public Component getListCellRendererComponent(JList list, Object value,
						      int index, boolean isSelected, boolean cellHasFocus) {
	    // Always uses the list background and ignores isSelected; each value is a Descriptor shown
	    // by its getName, and null shows as empty text.
	    setBackground(list.getBackground());
	    setText(value == null ? "" :
		    ((Descriptor)value).getName());
	    return this;
	}
    }

    //
    // Context specific methods
    //
    private MessageDestination getMessageDestinationByName(String nm) {
	// Null when no server bean has been recorded under that name yet.
	return ((MessageDestination)msgHashtable.get(nm));
    }

    /**
     * Runs when the JNDI field fires an action. Writes the name on both the selected standard
     * descriptor and its server bean. If no bean exists for that name, one is created, added to
     * the server descriptor and stored under the name, so later selections find it.
     */
    private void storeJndiNameValue() {
	MessageDestinationDescriptor ref = getSelectedMessageDestination();
	if (ref != null) {
	    ref.setJndiName(deploymentSettingsPanel.getJndiName());
	    MessageDestination msgDest = getMessageDestinationByName(ref.getName());
	    if (msgDest == null) {
		msgDest = new MessageDestination();
		msgDest.setMessageDestinationName(ref.getName());
		addMessageDestinationToSunDescriptor(msgDest);
		msgHashtable.put(ref.getName(), msgDest);   
	    }

	    msgDest.setJndiName(deploymentSettingsPanel.getJndiName());

	    if (descriptor != null) {
		((Descriptor)descriptor).changed();
	    }
	} else {
	    // Reached only when the field fires while no row is selected; the value is then dropped.
	    Print.dprintln("Expected a non-null selection!!!");
	}
    }

    public void refresh() {
	// Reloads the rows from the bundle's destinations, so descriptor must be non-null here.
	msgDestPanel.updateTableData(descriptor.getMessageDestinations());
    }

    public void setReadOnly(boolean state) {
        super.setReadOnly(state);
	msgDestPanel.setReadOnly(state);
	// The producer and consumer lists stay read-only whatever the requested state.
	producersTable.setReadOnly(true);
	consumersTable.setReadOnly(true);
	deploymentSettingsPanel.setReadOnly(state, true);
    }

    /**
     * At most one unnamed row exists at a time: if a row named "" is already present, nothing new
     * is created and the existing blank row is selected instead. For example, clicking Add twice
     * gives one blank row. A new entry goes into the standard descriptor, the server descriptor
     * and the lookup under "".
     */
    private void addMsgDestAction() {
        if (msgDestPanel.getRowWithValue(0, "") == null) {
            descriptor.addMessageDestination(new MessageDestinationDescriptor("", ""));

	    MessageDestination msgDest = new MessageDestination();
	    msgDest.setMessageDestinationName("");
	    addMessageDestinationToSunDescriptor(msgDest);
	    msgHashtable.put("", msgDest);
        }
        // Selects the blank row once the table is repopulated, so the user can type its name right
        // away.
        msgDestPanel.selectRowWithValueOnUpdate(0, "");

        if (descriptor != null) {
            ((Descriptor)descriptor).changed();
        }
        invokeRefresh();
    }

    private void deleteMsgDestAction() {
        // The returned array holds the confirmed row objects; when it is null nothing is removed,
        // but changed() and the refresh below still run.
        Object[] list = msgDestPanel.confirmDeleteSelection(null, null);
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                MessageDestinationDescriptor msgDesc = (MessageDestinationDescriptor) list[i];
                descriptor.removeMessageDestination(msgDesc);
		// The server bean is found by the destination's current name; a destination with no bean
		// is only dropped from the standard descriptor.
		MessageDestination msg = getMessageDestinationByName(msgDesc.getName());
		if (msg != null) {
		    removeMessageDestinationFromSunDescriptor(msg);
		    msgHashtable.remove(msgDesc.getName());
		}
            }
        }

        if (descriptor != null) {
            ((Descriptor)descriptor).changed();
        }

        invokeRefresh();
    }

    /**
     * Returns the destination set of an EJB, web or client bundle; any other descriptor gets a new
     * empty set.
     */
    private Set getMessageDestinationNames(Descriptor desc) {
	Set messDestSet = null;

    	if (desc instanceof EjbBundleDescriptor) {
            EjbBundleDescriptor d = (EjbBundleDescriptor) desc;
            messDestSet = d.getMessageDestinations();
    	} else if (desc instanceof WebBundleDescriptor) {
            WebBundleDescriptor d = (WebBundleDescriptor) desc;
            messDestSet = d.getMessageDestinations();
    	} else if (desc instanceof ApplicationClientDescriptor) {
            ApplicationClientDescriptor d = (ApplicationClientDescriptor) desc;
            messDestSet = d.getMessageDestinations();
    	} else {
	    messDestSet = new HashSet();
    	}
	return messDestSet;
    }

    /**
     * A null or unnamed destination returns early and leaves the lists showing their previous
     * content. Otherwise every component from getComponentList is scanned. A message-driven bean
     * whose destination link names this destination counts as a consumer. Then each
     * message-destination reference whose resolved link has the same name adds its component by
     * usage, so one component can appear several times in a list.
     */
    private void showProducersAndConsumers(MessageDestinationDescriptor messageDestinationDescriptor) {
	if (messageDestinationDescriptor == null) {
	    return;
	}

	MessageDestinationDescriptor workingMsgDestDesc = messageDestinationDescriptor;
	if (workingMsgDestDesc.hasName()) {
	    String msgDescriptionName = workingMsgDestDesc.getName();
	    DefaultListModel producterList = new DefaultListModel();
	    DefaultListModel consumerList = new DefaultListModel();

	    // loop through components -- EjbDescriptor, WebDescriptor, appClientDescriptor
	    Iterator itr = getComponentList().iterator();

	    while (itr.hasNext()) {
		Object next = itr.next();
		Set msgDestRefDescriptorsSet = null;
		if (next instanceof EjbDescriptor) {
		    msgDestRefDescriptorsSet = ((EjbDescriptor)next).getMessageDestinationReferenceDescriptors();
		    if ((next instanceof EjbMessageBeanDescriptor) &&
			msgDescriptionName.equals(((EjbMessageBeanDescriptor)next).getMessageDestinationLinkName())) {
			consumerList.addElement(next);
		    }
		} else if (next instanceof WebBundleDescriptor) {
		    msgDestRefDescriptorsSet = ((WebBundleDescriptor)next).getMessageDestinationReferenceDescriptors();
		} else if (next instanceof ApplicationClientDescriptor) {
		    msgDestRefDescriptorsSet = ((ApplicationClientDescriptor)next).getMessageDestinationReferenceDescriptors();
		}
		
		Iterator i = msgDestRefDescriptorsSet.iterator();
		while (i.hasNext()) {
		    MessageDestinationReferenceDescriptor messageDestRef = (MessageDestinationReferenceDescriptor)i.next();
		    MessageDestinationDescriptor msgDestLink = messageDestRef.resolveLinkName();
		    if ((msgDestLink != null) &&
			msgDescriptionName.equals(msgDestLink.getName())) {
			String usage = messageDestRef.getUsage();
			// Substring tests let a usage that contains both words put the component in both
			// lists.
			if (usage.indexOf("Produces") > -1) {
			    producterList.addElement(next);
			}
			if (usage.indexOf("Consumes") > -1) {
			    consumerList.addElement(next);
			}
		    }
		}
	    }
	    // New list models replace the old ones, so each selection shows only its own destination's
	    // components.
	    producersTable.setModel(producterList);
	    consumersTable.setModel(consumerList);
	}
    }
    
    /**
     * For a standalone module, an EJB jar contributes its beans and a web or client module
     * contributes itself. Inside an application, every EJB, client and web bundle of the
     * application is listed, in that order, so references from other modules are found too.
     */
    private Vector getComponentList() {
	BundleDescriptor bundleDesc = (BundleDescriptor)getDescriptor();
	Application application = bundleDesc.getApplication();
	Vector componentList = new Vector();

	if (application == null) {
	    if (bundleDesc instanceof EjbBundleDescriptor) {
		componentList.addAll(((EjbBundleDescriptor)bundleDesc).getEjbs());
		return componentList;
	    }

	    if (bundleDesc instanceof WebBundleDescriptor) {
		componentList.add(bundleDesc);
		return componentList;
	    }

	    if (bundleDesc instanceof ApplicationClientDescriptor) {
		componentList.add(bundleDesc);
	    } 
	} else {
	    componentList.addAll(application.getEjbDescriptors());
	    componentList.addAll(application.getApplicationClientDescriptors());
	    componentList.addAll(application.getWebBundleDescriptors());
	}
	return componentList;
    }

    //
    // Table model for the Message Destinations table
    //
    public class MessageDestTableModel extends InspectorTableModel {

	public MessageDestTableModel() 
	{
	    // Column order is name, display name, description; indices 0 to 2 in getObjectValue and
	    // setObjectValue follow this order.
	    super(new String[]{
		TABLE_DEST_NAME,
		TABLE_DISPLAY_NAME,
		DescriptionInspector.DESCRIPTION_COLUMN_INIT});
	}
	
	/**
	 * Every column is editable unless the pane is read-only.
	 */
	public boolean isCellEditable(int row, int col) {
	    if (isReadOnly()) {
		return false;
	    } 
	    return(true);
	}

        public MessageDestinationDescriptor getRow(int index) {
            return (MessageDestinationDescriptor) getRowObject(index);
        }
	
	public Object getObjectValue(Object obj, int col) {
	    MessageDestinationDescriptor ref = (MessageDestinationDescriptor)obj;
	    Object value = null;
	    
	    switch (col) {
	    case 0: value = ref.getName();        	        break;
	    case 1: value = ref.getDisplayName();               
		    // An empty or missing display name falls back to the destination name; for example,
		    // name "OrderQueue" with no display name shows "OrderQueue" in both columns.
		    if (value == null || value.equals("")) value = ref.getName();
		    break;
	    case 2: value = ref.getDescription();     break;
	    default: break;
	    }
	    
	    // Null cells are rendered as empty strings.
	    return(value != null ? value : "");
	}
	
	public void setObjectValue(Object obj, int col,
				   Object value)
	{
	    String valStr = value.toString();
	    MessageDestinationDescriptor ref = (MessageDestinationDescriptor)obj;
	    
	    switch (col) {
	    // A rename is rejected with an error dialog if any other row already has the new name, and
	    // it returns before changed() is called. The row being edited is skipped, so re-entering
	    // its own name passes.
	    case 0: 
		int rows = this.getRowCount();
		for(int i = 0; i<rows; i++){
		    MessageDestinationDescriptor ref1 = 
			(MessageDestinationDescriptor) this.getRowObject(i);
		    if(obj != ref1 && valStr.equals(ref1.getName())) {
			JOptionPane.showMessageDialog(null,
					      ADDING_DUPLICATE_NAME(valStr),
					      DUPLICATE_NAME_ERROR_DIALOG_TITLE,
					      JOptionPane.ERROR_MESSAGE);
			return;
		    }
		}

		// on rename, re-key the server-specific message destination
		//
		MessageDestination msg = getMessageDestinationByName(ref.getName());
		// Moves the bean to the new key and renames it too; for example, renaming "" to "Q1" moves
		// the bean from key "" to "Q1" and sets its destination name to "Q1", so the server
		// descriptor matches.
		if (msg != null) {
		    msgHashtable.remove(ref.getName());
		    msgHashtable.put(valStr, msg);
		    msg.setMessageDestinationName(valStr);
		}
		ref.setName(valStr);
		break;
		
	    // Clearing the display name stores the destination name in its place.
	    case 1: if (valStr.equals("")) valStr = ref.getName();
		    ref.setDisplayName(valStr);
		break;
	    case 2: ref.setDescription(valStr);    break;
	    default: break;
	    }
	    ((Descriptor)MsgDestInspector.this.descriptor).changed();
	}	    
    }

    private class MessageDestTable extends InspectorTable {

        public MessageDestTable(MessageDestTableModel model) {
            super(model);
            setToolTipText(TABLE_TOOLTIP);
            setHandleDescriptionUpdates(true);
        }
    }

    //
    // Deployment Settings panel
    //
    private class DeploymentSettingsBox extends UITitledBox {

	/**
	 * Holds the JNDI name of the selected destination; its action event triggers
	 * storeJndiNameValue.
	 */
	public UIJndiName jndiNameText = null;

	public DeploymentSettingsBox() {
	    super(DEPLOYMENT_SETTINGS, true);

	    initLayout();
	}

	private void initLayout() {

	    jndiNameText = new UIJndiName(); 
	    jndiNameText.setToolTipText(JNDI_NAME_TOOLTIP);
	    jndiNameText.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
			storeJndiNameValue();
		    }
		});

	    // The insets go on the box's own constraints before the field is added with them.
	    GridBagConstraints gbc = getGBConstraints();
	    gbc.insets = new Insets(5, 5, 10, 25);
	    addWithGBConstraints(jndiNameText);

	    // The box starts with the generic title and a disabled field until a row is selected.
	    selectRef(null);
	}

	/**
	 * Null disables the field and restores the generic title. Otherwise the title shows the
	 * display name, the field loads the JNDI name from the server bean (empty when no bean exists
	 * yet), and editing is enabled.
	 */
	public void selectRef(MessageDestinationDescriptor ref) {
	    if (ref == null) {
		setTitle(DEPLOYMENT_SETTINGS);
		jndiNameText.setEnabled(false);
	    } else {
		setTitle(DEPLOYMENT_SETTINGS_FOR(ref.getDisplayName()));
		MessageDestination msgDest = getMessageDestinationByName(ref.getName());
		jndiNameText.setJndiName(msgDest == null ? "" : msgDest.getJndiName());
		jndiNameText.setEnabled(true);
	    }
	}

	public String getJndiName() {
	    return(jndiNameText.getJndiName());
	}
    }

    private class MessageDestinationSelectionListener implements ListSelectionListener {

	/**
	 * Each selection change refreshes the producer and consumer lists and the settings box from
	 * the first selected row.
	 */
	public void valueChanged(ListSelectionEvent e) {
	    ListSelectionModel sm = (ListSelectionModel) e.getSource();
	    MessageDestinationDescriptor ref = null;
	    ref = getSelectedMessageDestination();
	    showProducersAndConsumers(ref);
	    deploymentSettingsPanel.selectRef(ref);
	}
    }

    /**
     * Uses the lowest selected index. With an empty selection getMinSelectionIndex returns -1,
     * isSelectedIndex(-1) is false, and null is returned.
     */
    private MessageDestinationDescriptor getSelectedMessageDestination() {
	MessageDestinationDescriptor messageDestinationDescriptor = null;
	ListSelectionModel lsm = messageDestTable.getSelectionModel();
	int minIndex = lsm.getMinSelectionIndex();

	if (lsm.isSelectedIndex(minIndex)) {
	    messageDestinationDescriptor = getTableModel().getRow(minIndex);
	}
	return messageDestinationDescriptor;
    }
    
    /**
     * The table was built with a MessageDestTableModel in initializeLayout, which makes this cast
     * hold.
     */
    private MessageDestTableModel getTableModel() {
	return (MessageDestTableModel) (messageDestTable.getModel());
    }
}
