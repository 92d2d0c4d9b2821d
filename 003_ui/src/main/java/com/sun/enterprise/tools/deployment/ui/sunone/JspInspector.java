package com.sun.enterprise.tools.deployment.ui.sunone;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.common.dd.webapp.JspConfig;
import com.sun.enterprise.tools.common.dd.webapp.MetaData;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.tools.common.dd.webapp.WebProperty;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.ListTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

/** Inspector for JSP Configuration for Web applications
 *@see InspectorPane
 */
public class JspInspector extends InspectorPane {

    //
    // Local strings
    //
    private static LocalStringManagerImpl localStrings =
            new LocalStringManagerImpl(JspInspector.class);

    private final String JSP_TOOLTIP = localStrings.getLocalString(
	"ui.sunone.JspInspector.Jsp_tool_tip", 
	"Properties for JSP Configuration");
	
    private final String JSP_TITLE = localStrings.getLocalString(
	"ui.sunone.JspInspector.Jsp_title", 
	"JSP Configuration");
	
    private final String EXTRA_TOOLTIP = localStrings.getLocalString(
	"ui.sunone.JspInspector.Extra_tool_tip", 
	"Params for Extra Properties");
	
    private final String EXTRA_TITLE = localStrings.getLocalString(
	"ui.sunone.JspInspector.Extra_title", 
	"Extra Properties");
		
    private final String TABNAME = localStrings.getLocalString(
                         "ui.sunone.JspInspector.Jsp_Tab", "JSP");
    
    private final String MISSING_EXTRA_PROP_NAME = localStrings.getLocalString( 
	"ui.sunone.JspInspector.Missing_extra_prop_name", 
        "All extra properties must have a 'Name' .");

    private final String MISSING_EXTRA_PROP_VALUE = localStrings.getLocalString( 
	"ui.sunone.JspInspector.Missing_extra_prop_value", 
        "All extra properties must have a 'value'");

    private final String MISSING_JSP_VALUE = localStrings.getLocalString( 
	"ui.sunone.JspInspector.Missing_jsp_value", 
        "All JSP Configuration must have a 'value'");

    
    //
    // Xml element attributes
    //
    private final String ATR_NAME  = "name";
    private final String ATR_VALUE = "value";

    private final String TRUE = "true";
    private final String FALSE = "false";

    //
    // XML elements for jsp configuration are under webProperty of JspConfig
    //
    private JspConfig   jspConfig;
    
    //
    // UI references for the Jsp Configuration Table and associated button
    //
    private JspTable jspTable = null;
    private JButton btnAddJsp = null;

    //
    // References for Extra elements
    //
    private SunWebApp    sunWebApp = null;
     
    //
    // UI references for the Extra  table 
    //
    private ExtraTable extraTable = null;
    

    private static String wizardHelpID = "JspRef";
    private static String deployHelpID = "JspRef";

    //
    // Descriptor
    //
    private WebBundleDescriptor descriptor = null;

    //
    //	Param names come from MetaData
    //
    private static Vector jspParamName = ListTools.toList(MetaData.getParamNames(MetaData.JSP_CONFIG));
    /**
     * The groups JSP_CONFIG and WEB_APP must match those passed to WebPropertyTableModel and
     * MetaData.getParamValues in the two tables, or names and value editors get out of step.
     */
    private static Vector extraParamName = ListTools.toList(MetaData.getParamNames(MetaData.WEB_APP));

    /**
     * Creates a new inspector pane in the given mode.
     */
    public static InspectorPane newInspectorPane(String mode) {
	return new JspInspector(mode);
    }

    /**
     * Get the tab name under which inspectorpane appears. Usually this 
     * is the name of the deployment descriptor
     * @return  the tab name
     */
    public String getTabName() {
        return TABNAME;
    }

    /**
     * Get the help Id
     *@return the help id 
     */
    public String getHelpID() {
        // Both help IDs are the same, so the mode currently makes no difference here.
        return isDevelopmentMode() ? wizardHelpID : deployHelpID;
    }

    /** 
     * get the subclass of Deployment Descriptor instantiated by this pane
     */
    public Class getDescriptorClass() {
        return WebBundleDescriptor.class;
    }

    /**
     * get the Deployment Descriptor associated with this perspective
     */
    public Descriptor getDescriptor() {
        return descriptor;
    }
    
    /**
     * Sets the Descriptor for this view. Anything other than a
     * WebBundleDescriptor is treated as null, which only clears the tables.
     * @param desc  Descriptor to use
     */
    public void setDescriptor(Descriptor desc) {
        // Passing the same descriptor again does nothing, so the tables keep their data.
        if (descriptor != desc) {
            descriptor = (desc instanceof WebBundleDescriptor) ? 
		(WebBundleDescriptor) desc : null; 
	    
	    // Clear table data
	    jspTable.clearTableData();
	    extraTable.clearTableData();
            
	    // Null descriptor?
	    if (descriptor != null) { // no
		sunWebApp = 
		    (SunWebApp) SunOneUtils.getSunDescriptor(desc);
		jspConfig = sunWebApp.getJspConfig();
		// An empty JspConfig is attached so that jspConfig is never null for refresh and the add
		// and delete actions.
		if (jspConfig == null) {
		    jspConfig = new JspConfig();
		    sunWebApp.setJspConfig(jspConfig);
		}
		btnAddJsp.setEnabled(jspParamName.size() != jspConfig.sizeWebProperty());
		((WebPropertyTableModel)jspTable.getModel()).setDescriptor(descriptor);
		((WebPropertyTableModel)extraTable.getModel()).setDescriptor(descriptor);
	    } 
        }
    }

    /**
     * The constructore takes a String argument that defines the mode in wich
     * this panel is used.
     */
    private JspInspector(String mode) {
	setInspectorMode(mode);
	initializeLayout();
    }

    /** initialize the layout
     */
    private void initializeLayout() {
	GridBagConstraints c = new GridBagConstraints();

	setLayout(new GridBagLayout());

	//
	//      JSP JSP TABLE SECTION
	//
	UITitledTable pnlJsp = new UITitledTable(JSP_TITLE, true);
	c.weightx = 0.5;
	c.weighty = 0.5;
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.insets = new Insets(5,5,5,5);  
	c.fill = GridBagConstraints.BOTH;
	this.add(pnlJsp, c);
	
	//
	//      JSP Table
	//
	jspTable = new JspTable(new WebPropertyTableModel(descriptor, MetaData.JSP_CONFIG));
	pnlJsp.setTableView(jspTable);
	
	//
	//      Button for the JSP  table
	//
	btnAddJsp = UIButton.createAddButton(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		addJspAction();
	    }
	});
	pnlJsp.addControlButton(btnAddJsp);

	JButton btnDeleteJsp = UIButton.createDeleteButton(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		deleteJspAction();
	    }
	});
	pnlJsp.addSelectionEnabledButton(btnDeleteJsp);


	//
	// EXTRAS TABLE SECTION 
	//
	UITitledTable pnlExtra = new UITitledTable(EXTRA_TITLE, true);
	c.weightx = 0.5;
	c.weighty = 0.5;
	c.gridx = 0;
	// Same constraints as the JSP panel except gridy. The panels stack vertically and their equal
	// weights split the space evenly.
	c.gridy = 1;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.insets = new Insets(5,5,5,5);  
	c.fill = GridBagConstraints.BOTH;
	this.add(pnlExtra, c);
	
	//
	//      Extra Table
	//
	extraTable = new ExtraTable(new WebPropertyTableModel(descriptor, MetaData.WEB_APP));
	pnlExtra.setTableView(extraTable);
	
	//
	//      Button for the Extra table
	//
	JButton btnAddExtra = UIButton.createAddButton(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		addExtraAction();
	    }
	});
	pnlExtra.addControlButton(btnAddExtra);

	JButton btnDeleteExtra = UIButton.createDeleteButton(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		deleteExtraAction();
	    }
	});
        pnlExtra.addSelectionEnabledButton(btnDeleteExtra);
    }
    
    /**
     * Refreshes this inspector's view. 
     */
    public void refresh() {
	// Needs a prior setDescriptor with a WebBundleDescriptor, because jspConfig and sunWebApp are
	// only assigned there.
	jspTable.updateTableData(jspConfig.getWebProperty());
	extraTable.updateTableData(sunWebApp.getWebProperty());
    }
    
    /**
     * Validates the entries on this Inspector. 
     * @returns true if valid, false if not
     */
    public boolean validateEntries(boolean showErrors) {
	// All JSP Configuration must have a 'value'
	if(jspTable.getRowWithValue(1, "") != null) {
	    if (showErrors) {
		UIOptionPane.showErrorDialog(this, MISSING_JSP_VALUE);
	    }
	    return false;
	}

	// All extra properties must have a 'Name' 
	if(extraTable.getRowWithValue(0, "") != null) {
	    if (showErrors) {
		UIOptionPane.showErrorDialog(this, MISSING_EXTRA_PROP_NAME);
	    }
	    return false;
	}

	// All extra properties must have a 'value'
	if(extraTable.getRowWithValue(1, "") != null) {
	    if (showErrors) {
		UIOptionPane.showErrorDialog(this, MISSING_EXTRA_PROP_VALUE);
	    }
	    return false;
	}
	return true;
    }
    
    /**
     * Adds a JSP configuration property, or selects one that still has a blank value.
     */
    private void addJspAction() {
	WebProperty wp = null;
	//
	// Do we have a param with a blank value
	//
	wp = (WebProperty)jspTable.getRowWithValue(1, "");
	if (wp == null) {
	    // Try to get a "new' param
	    wp = WebPropertyTableModel.findNewWebProperty(jspConfig.getWebProperty(), MetaData.JSP_CONFIG);
	    if(wp == null) { // Still null has only param -> edit that param name
		// No new name is left, so the last existing row is reused and its name can be edited,
		// instead of adding another row.
		wp = jspConfig.getWebProperty(jspConfig.sizeWebProperty()-1);
	    } else { // just add the new param
		jspConfig.addWebProperty(wp);
	    }
            
	    /* Are we at the end of the road
	     * do we have as many description element as theu are params in the DTD
	     * that is we have hits the end of the params mean add button disabled
	     */
	    if(jspParamName.size() == (jspConfig.sizeWebProperty())) {
		btnAddJsp.setEnabled(false);
	    }
	}
	
        // Seletc the row and make name editable
	jspTable.selectRowWithValueOnUpdate(0, wp.getAttributeValue(ATR_NAME));
	
 	// The descriptor is marked changed before the refresh, so the edit is recorded even though the
 	// row may still be incomplete.
 	descriptor.changed();
	invokeRefresh();      
    }
    
    private void deleteJspAction() {
	// Nothing is removed or marked changed when this returns null.
	Object[] list = jspTable.confirmDeleteSelection(null, null);
	    if(list != null) {
	    for (int i = 0; i < list.length; i++) {
		WebProperty ref = (WebProperty) list[i];
		jspConfig.removeWebProperty(ref);
	    }
	    // Any delete leaves fewer rows than names, so adding becomes possible again.
	    btnAddJsp.setEnabled(true);

	    descriptor.changed();
	    invokeRefresh();
	}
    }

    /**
     * Adds an extra property, or selects one that still has a blank value or name.
     */
    
    private void addExtraAction() {
	WebProperty wp = null;
	
	//
	// Do we have a param with a blank value
	//
	wp = (WebProperty)extraTable.getRowWithValue(1, "");
	if (wp == null) {
	    // Try to get a "new' param
	    wp = WebPropertyTableModel.findNewWebProperty(sunWebApp.getWebProperty(), MetaData.WEB_APP);
	    if(wp == null) { // Still null has only param -> edit that param name
		// Extra properties have no upper limit. If no listed name is free, a row with a blank name
		// is reused or created, and the user types a name for it.
		wp = (WebProperty)extraTable.getRowWithValue(0, "");
		if (wp == null) {
		    wp = new WebProperty();
		    wp.setAttributeValue(ATR_NAME,"");
		    sunWebApp.addWebProperty(wp);
		} 
	    } else { // just add the new param
		sunWebApp.addWebProperty(wp);
	    }
        }
	
	// Seletc the row and make name editable
	extraTable.selectRowWithValueOnUpdate(0, wp.getAttributeValue(ATR_NAME));
	
	
	descriptor.changed();
	invokeRefresh();
    }
    
    private void deleteExtraAction() {
	Object[] list = extraTable.confirmDeleteSelection(null, null);
	if(list != null) {
	    for (int i = 0; i < list.length; i++) {
		WebProperty ref = (WebProperty) list[i];
		sunWebApp.removeWebProperty(ref);
	    }
	    descriptor.changed();
	    invokeRefresh();
	}
    }
    
    /**
     *Extra Table 
     */
    private class ExtraTable extends InspectorTable {

	public ExtraTable(WebPropertyTableModel model) {
	    super(model);
	    
	    setToolTipText(EXTRA_TOOLTIP);

	    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	    setHandleDescriptionUpdates(true);
	}

	/** Figure out which TableCellEditor to use for this cell.
	 * The name column gets an editable combo box of the param names
	 * not yet used, the value column an editor for the param's values.
	 * @see com.sun.enterprise.tools.deployment.ui.utils.InspectorTable
	 */
	public TableCellEditor getCellEditor(int row, int col) {
	    WebProperty ref = (WebProperty) getRowObject(row);
	    TableCellEditor rtn = null;
	    switch (col) {
	    case 0:
		Vector list = WebPropertyTableModel.findFilteredParam(sunWebApp.getWebProperty(), extraParamName, row);
		rtn = getComboBoxEditor(list);
		((InspectorTable.TableComboBoxEditor)rtn).setEditable(true);
		break;
	    case 1:
		String name = ref.getAttributeValue(ATR_NAME);

		// When the name is still blank, the values are looked up for a blank name.
		String[] values = MetaData.getParamValues(MetaData.WEB_APP, name);

		rtn = WebPropertyTableModel.getTableCellEditor(values, this);
		break;	      
	    default:
		rtn = super.getCellEditor(row,col);
		break;
	    }
	    return rtn;
	}
    }

    /**
     *Jsp Config Table 
     */
    private class JspTable extends InspectorTable {

	public JspTable(WebPropertyTableModel model) {
	    super(model);
	    
	    setToolTipText(JSP_TOOLTIP);

	    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	    setHandleDescriptionUpdates(true);
	}

	/** Figure out which TableCellEditor to use for this cell.
	 * The name column gets a combo box of the param names not yet
	 * used, the value column an editor for the param's values.
	 * @see com.sun.enterprise.tools.deployment.ui.utils.InspectorTable
	 */
	public TableCellEditor getCellEditor(int row, int col) {
	    WebProperty ref = (WebProperty) getRowObject(row);
	    TableCellEditor rtn = null;

	    switch (col) {
	    case 0:
		Vector list = WebPropertyTableModel.findFilteredParam(jspConfig.getWebProperty(), jspParamName, row);
		rtn = getComboBoxEditor(list);
		break;
	    case 1:
		String name = ref.getAttributeValue(ATR_NAME);
		String[] values = MetaData.getParamValues(MetaData.JSP_CONFIG, name);
		rtn = WebPropertyTableModel.getTableCellEditor(values, this);
		break;	      
	    default:
		rtn = super.getCellEditor(row,col);
		break;
	    }
	    return rtn;
	}
    }
}
