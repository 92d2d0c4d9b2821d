/*
 * Shows two editable tables, JDBC driver class names and datasources (JNDI name plus JDBC URL),
 * filled from the ResourceAdmin of ConfigurationDialog, and writes edits back to it. refresh()
 * reloads both tables and resets two lists per table: the names loaded from the repository, and
 * the names queued for deletion. Add, remove and cell edits mark the panel dirty, and renames or
 * removals queue the old name. saveData() does nothing unless the panel is dirty. It first removes
 * queued names that were originally present, then adds every non-blank table name that is not
 * among the originals.
 */
package com.sun.enterprise.tools.deployment.ui.rescfg;

import com.sun.enterprise.repository.J2EEResource;
import com.sun.enterprise.repository.J2EEResourceException;
import com.sun.enterprise.repository.JdbcDriver;
import com.sun.enterprise.repository.JdbcResource;
import com.sun.enterprise.repository.ResourceAdmin;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/*
 * Panel for jdbc driver and datasource container display.
 */
public class ConfInstlDlgStandardPnl extends JPanel {
    /**
     * Resolves every label below by key, with the given English text as the fallback when no
     * localized string is found.
     */
    private static LocalStringManagerImpl localStrings = 
        new LocalStringManagerImpl(ConfInstlDlgStandardPnl.class);

    private static final String JDBC_DRIVER_BOX =
        localStrings.getLocalString("ui.confInstldlgstandardpnl.jdbcdriversbox", "JDBC Drivers");
    private static final String DRIVER_CLASS =
        localStrings.getLocalString("ui.confInstldlgstandardpnl.driverclass", "Driver Class");

    private static final String DATASOURCES_BOX =
        localStrings.getLocalString("ui.confInstldlgstandardpnl.datasourcesbox", "Datasources");
    private static final String JNDI_NAME =
        localStrings.getLocalString("ui.confInstldlgstandardpnl.jndiname", "JNDI Name");
    private static final String JDBC_URL =
        localStrings.getLocalString("ui.confInstldlgstandardpnl.jdbcurl", "JDBC URL");

    /**
     * Type keys for addToDelResource; any value other than DRIVER is treated as a datasource.
     */
    public static final String   DRIVER  = "driver";
    public static final String   DATASRC = "datasrc";
    private JdbcDriverTable      jdbcDriverTable;
    private DatasourcesTable     datasourcesTable;
    private DatasourcesTableModel datasourcesTableModel;
    /**
     * Names queued for removal on save. New, never-saved names may land here too; saveData filters
     * them against the original lists.
     */
    private Vector               drvrToBeDltd = null;
    private Vector               datasrcToBeDltd = null;
    /**
     * Names loaded at the last refresh, shrunk by saveData as it deletes them. saveData deletes
     * only names in these lists and adds only names outside them.
     */
    private Vector               originalDrvrRes = null;
    private Vector               originalDatasrcRes = null;

    /**
     * Set by every add, remove and cell edit; saveData writes nothing while it is false.
     */
    private boolean isChanged = false;


    /**
     * Creates new ConfInstlDlgStandardPnl.
     */
    public ConfInstlDlgStandardPnl() {
        initializeLayout();
    } 


    private void initializeLayout() {
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout( new GridBagLayout() );

        /* jdbc driver area */
        // titled border
        UITitledTable jdbcPanel = new UITitledTable(JDBC_DRIVER_BOX, true);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = .5;
        gbc.weighty = .5;
        gbc.insets = new Insets(5, 5, 5, 50);
        gbc.fill   = GridBagConstraints.BOTH;
        add(jdbcPanel, gbc);

        // jdbc driver list
        jdbcDriverTable = new JdbcDriverTable(new JdbcDriverTableModel());
        jdbcPanel.setTableView(jdbcDriverTable);

        // Add button
        JButton jdbcAddBtn = UIButton.createAddButton(new ActionListener() {
        										public void actionPerformed(ActionEvent e) {
        											addJdbcDriverAction();
        										}
        									});
        jdbcPanel.addControlButton(jdbcAddBtn);

        JButton jdbcRemoveBtn = UIButton.createRemoveButton(new ActionListener() {
        					public void actionPerformed(ActionEvent e) {
        						removeJdbcDriverAction();
        					}
        				}, true);
        jdbcPanel.addSelectionEnabledButton(jdbcRemoveBtn);




        /* datasources area */
        // titled border
        UITitledTable datasourcesPanel = new UITitledTable(DATASOURCES_BOX, true);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = .5;
        gbc.weighty = .5;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill   = GridBagConstraints.BOTH;
        add(datasourcesPanel, gbc);

        // datasources list
        datasourcesTable = new DatasourcesTable(new DatasourcesTableModel());
        datasourcesPanel.setTableView(datasourcesTable);

        // Add/Remove buttons
        JButton datasourcesAddBtn = UIButton.createAddButton(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	addDatasourceAction();
                }
            });
	datasourcesPanel.setControlButtonLocation( UIControlButtonBox.BOTTOM_RIGHT );
        datasourcesPanel.addControlButton(datasourcesAddBtn);

        JButton datasourcesRemoveBtn = UIButton.createRemoveButton(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	removeDatasourceAction();
                }
            }, true);
        datasourcesPanel.addSelectionEnabledButton(datasourcesRemoveBtn);

	// Must come after both tables are built, because refresh dereferences jdbcDriverTable and
	// datasourcesTable.
	refresh();
    }


    public void refresh() 
    {
        ResourceAdmin resAdmin = ConfigurationDialog.getResourceAdmin();
        // Reset before the try so these lists are fresh even if fetching resources throws; they
        // are reset again below just before datasources load.
        originalDatasrcRes = new Vector();
        datasrcToBeDltd = new Vector();
	try {
            jdbcDriverTable.clearTableData();
            originalDrvrRes = new Vector();
            drvrToBeDltd = new Vector();
            // 5: jdbc driver resources
            Set drivers = resAdmin.getResources(5);
            Vector driversData = new Vector();
            Iterator itr = drivers.iterator();
	    while (itr.hasNext()) {
                JdbcDriver res = (JdbcDriver) itr.next();
                if (res != null) {
                    String resName = res.getName();
                    // Null or empty names are skipped, so no blank row is loaded and the original
                    // lists never hold "".
                    if (resName != null && ! resName.equals("")) {
		        // wrapDataItem turns the name into the row object JdbcDriverTableModel expects;
		        // that wrapper's toString() is the displayed name.
		        driversData.add(jdbcDriverTable.wrapDataItem(resName));
	                //Add to the vector to keep track of original resource name
		        originalDrvrRes.add(resName);
		    }
                }
	    }
            jdbcDriverTable.updateTableData(driversData);

        	// get datasource list
            datasourcesTable.clearTableData();
            originalDatasrcRes = new Vector();
            datasrcToBeDltd = new Vector();
            // 3: jdbc datasource resources
            Set dataSrs = resAdmin.getResources(3);
            Vector dataSrcData = new Vector();
            Iterator itr1 = dataSrs.iterator();
	    while (itr1.hasNext()) {
                JdbcResource res = (JdbcResource)itr1.next();
                if (res != null) {
                    String resName = res.getName();
                    if (resName != null && ! resName.equals("")) {
                        dataSrcData.add(new DatasourceObject(resName, res.getUrl()));
	                //Add to the vector to keep track of original resource name
		        originalDatasrcRes.add(resName);
                    }
                }
	    }
            datasourcesTable.updateTableData(dataSrcData);
        } catch (J2EEResourceException e) {
	    Print.printStackTrace("Error getting resources", e);
        }
    }

    private void addJdbcDriverAction() {
        // Only add if a row with an empty name value doesn't already exist
        if( (jdbcDriverTable.getRowWithValue(0, "")) == null ) {
            Object newItem = jdbcDriverTable.wrapDataItem("");
            jdbcDriverTable.addRowObject(newItem);
            setDirty(true);
        }
        jdbcDriverTable.selectRowWithValue(0, "");
    }


    private void removeJdbcDriverAction() {
        // Null means nothing was confirmed, and then neither the table nor the dirty flag changes.
        Object[] list = jdbcDriverTable.confirmDeleteSelection( null, null );
        // Selection and confirmation done
        if (list != null) {
            for( int i=0; i<list.length; i++ ) {
                jdbcDriverTable.removeRowObject(list[i]);
                // Queued even when the row was never saved; saveData later ignores names not in
                // originalDrvrRes.
                drvrToBeDltd.add(list[i].toString());
            }
            setDirty(true);
        }
    }

    public void addDatasourceAction() 
    {
        // Only add if a row with an empty name value doesn't already exist
        if( (datasourcesTable.getRowWithValue( 0, "" )) == null ) {
            Object newItem = new DatasourceObject("","");
            datasourcesTable.addRowObject( newItem );
            setDirty(true);
        }
        datasourcesTable.selectRowWithValue( 0, "" );
    }


    public void removeDatasourceAction() {
        Object[] list = datasourcesTable.confirmDeleteSelection( null, null );
        // Selection and confirmation done
        if (list != null) {
            for( int i=0; i<list.length; i++ ) {
                datasourcesTable.removeRowObject( list[i] );
                // Datasource rows are DatasourceObject, so the JNDI name is queued, not the row
                // itself.
                datasrcToBeDltd.add(((DatasourceObject)list[i]).getName());
            }
            setDirty(true);
        }
    }
    
    /**
     * Called by the table models when a cell edit replaces a value, so the previous name is
     * deleted from the repository on save.
     */
    public void addToDelResource(String name, String type) {
        if (type.equals(DRIVER))
            drvrToBeDltd.add(name);
        else
        	datasrcToBeDltd.add(name);
        setDirty(true);
    }


    private DatasourcesTableModel getDatasourceTableModel() {
        return (DatasourcesTableModel)datasourcesTable.getModel();
    }


    private void setDirty(boolean value) { isChanged = value; }


    private boolean isDirty() { return isChanged; }


    /**
     * Parent frame for the error dialog shown by saveData.
     */
    private java.awt.Frame getFrame() { 
        return com.sun.enterprise.tools.deployment.ui.utils.WinTools.getAncestorFrame(this); 
    }


    public void saveData() 
    {
	//if there is change, store all in-use resources
	if (isDirty()) {
		ResourceAdmin resAdmin = ConfigurationDialog.getResourceAdmin();
            try {
                // Keyed by name, so duplicate rows collapse into one entry. For datasources, a
                // later row with the same name overwrites an earlier one.
                Hashtable resources = new Hashtable();
                String resName;
                J2EEResource resource = null;
                Enumeration keys = null;
			
				//store Jdbc Driver resources
                int noOfDrivers = jdbcDriverTable.getRowCount();
	            for (int i=0; i < noOfDrivers; i++) {
                    // Column 0 comes from JdbcDriverTableModel.getObjectValue, which returns the
                    // wrapper's toString(), a String.
                    resName = (String)jdbcDriverTable.getValueAt(i, 0);
			        resources.put(resName, DRIVER);
	            }
	            //check to delete the resource
	            for (int i=0; i<drvrToBeDltd.size();i++) {
	            	resName = (String)drvrToBeDltd.elementAt(i);
	            	//The condition is to dismiss empty string and new added resources
	            	if (!resName.equals("") && originalDrvrRes.contains(resName)) {
	            		resAdmin.removeResource(resName, 5);
	            		originalDrvrRes.remove(resName);
	            	}
	            }
			    // Hashtable key order is unspecified, so drivers are added in no particular order.
			    keys = resources.keys();
		        while (keys.hasMoreElements()){
	                resName = (String)keys.nextElement();
		        	//The condition is to dismiss empty string and already existing resources
		            if (resName.equals("") || originalDrvrRes.contains(resName))
              		    continue;
		            resource = new com.sun.enterprise.repository.JdbcDriver(resName);
	        	    resAdmin.addResource(resource);
		        }
		        // Reused for datasources; without clearing, driver names would be treated as
		        // datasource keys and cast to DatasourceObject.
		        resources.clear();	
			
			//store Datasource
                int noOfDataSrc = datasourcesTable.getRowCount();
	            for (int i=0; i < noOfDataSrc; i++) {
            	    // getRowObject returns the DatasourceObject itself, so both name and URL are
            	    // available.
            	    DatasourceObject ds = (DatasourceObject)datasourcesTable.getRowObject(i);
	           		resources.put(ds.getName(), ds);
		        }
	            for (int i=0; i<datasrcToBeDltd.size();i++) {
	            	resName = (String)datasrcToBeDltd.elementAt(i);
	            	// Same filter as for drivers. Example: editing only the URL of existing
	            	// datasource X queues X, so X is deleted here, dropped from the originals, and
	            	// re-created below with the new URL.
	            	if (!resName.equals("") && originalDatasrcRes.contains(resName)) {
	            		resAdmin.removeResource(resName, 3);
	            		originalDatasrcRes.remove(resName);
	            	}
		        }
			    keys = resources.keys();
		        while (keys.hasMoreElements()){ 	
	                resName = (String)keys.nextElement();
                    // Blank names are skipped, and names still in originalDatasrcRes already exist
                    // unchanged in the repository.
                    if (resName.equals(""))
              		    continue;
	                else if (originalDatasrcRes.contains(resName))
	                	continue;
		            resource = new JdbcResource(resName);
			        resources.get(resName);
	                String url = ((DatasourceObject)(resources.get(resName))).getUrl();
	                // A row with an empty URL is not added, so a datasource that was deleted above
	                // and now has a blank URL stays absent.
	                if (url.equals(""))
              		    continue;
		            ((JdbcResource)resource).setUrl(url);
	        	    resAdmin.addResource(resource);
		        }
            } catch (J2EEResourceException e) {
                Print.printStackTrace("Error saving resources", e);
                // The localized prefix is followed by the exception message.
                com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane.showErrorDialog(getFrame(),
                    localStrings.getLocalString(
                        "ui.confinstldlgstandardpnl.errorsavingresources",
                        "Error saving JDBC resources: ") + e.getMessage());
            }
        }
    }

    private class JdbcDriverTable extends InspectorTable {
	    /**
	     * Single-interval selection restricts removal to one contiguous block of rows.
	     */
	    public JdbcDriverTable(JdbcDriverTableModel model) {
            super(model);
            this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        }

	}
    private class JdbcDriverTableModel extends InspectorTableModel {

	    public JdbcDriverTableModel() {
            super(new String[] {DRIVER_CLASS});
        }

	    /**
	     * Only column 0 exists. It returns the wrapper's string form as the driver name; any other
	     * column gives null.
	     */
	    public Object getObjectValue(Object obj, int col) {
	        InspectorTableModel.InspectorDataWrapper ref 
                = (InspectorTableModel.InspectorDataWrapper)obj; 
	        Object value = null;
	        switch (col) {
                case 0:
		            value = ref.toString();
				    break;
                default:
                    break;
            }
            return value;
        }

	    /**
	     * An unchanged value is a no-op. Otherwise the wrapper takes the new name and the old one
	     * is queued. Example: typing a class name into a new blank row queues "", which saveData
	     * skips.
	     */
	    public void setObjectValue(Object obj, int col, Object value) {
	        InspectorTableModel.InspectorDataWrapper ref 
                = (InspectorTableModel.InspectorDataWrapper)obj; 
            switch (col) {
                case 0:
		            String oldValue = ref.toString();
		            String newValue = value.toString();
		            if (!oldValue.equals(newValue)) {
                        ref.setObject(newValue);
		                addToDelResource(oldValue, ConfInstlDlgStandardPnl.DRIVER);
		            }	    
                    break;
                default:
                    break;
            }
        } // setObjectValue
    }

    private class  DatasourcesTableModel extends InspectorTableModel {

	    public DatasourcesTableModel() {
            super( new String[] { JNDI_NAME, JDBC_URL});
        }

        public Object getObjectValue(Object obj, int col) {
            DatasourceObject ref = (DatasourceObject)obj; 
            Object value = "";
            switch (col) {
                case 0:
		            value = ref.getName();
		            break;
                case 1:
		            value = ref.getUrl();
		            break;
                default:
                    break;
            }
            return value;
        }

        /**
         * The name is captured before the edit, so a name edit queues the previous name and a URL
         * edit queues the current name. Both make saveData delete and re-create the datasource.
         */
        public void setObjectValue(Object obj, int col, Object value) {
            DatasourceObject ref = (DatasourceObject)obj; 
            String oldName = ref.getName();
            Object oldValue = getObjectValue(ref, col);
            switch (col) {
                case 0:
                    ref.setName((String)value);
                    break;
                case 1:
                    ref.setUrl((String)value);
                    break;
                default:
                    break;
            }
            // Compared with the column's prior value, so re-entering the same text queues nothing.
            if (!oldValue.equals(value))
                addToDelResource(oldName, ConfInstlDlgStandardPnl.DATASRC);
        } // setObjectValue     
	}


    private class DatasourcesTable extends InspectorTable {

	    public DatasourcesTable(DatasourcesTableModel model) {
            super( model );
            this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        } 
	}

    /**
     * Mutable row object for the datasources table. Its fields change in place through
     * setObjectValue, and saveData reads them back.
     */
    private class DatasourceObject {
	private String jndiName;
	private String jdbcUrl;

	public DatasourceObject(String n, String u) {
	    jndiName = n;
	    jdbcUrl = u;
	}

	public String getName() { return jndiName; }
	public void setName(String n) { jndiName = n; }
	public String getUrl() { return jdbcUrl; }
	public void setUrl(String u) { jdbcUrl = u; }
    }
}
