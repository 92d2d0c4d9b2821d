/*
 * Lets a user view and edit the JMS topic and queue destinations known to the
 * ConfigurationDialog's ResourceAdmin, then write the changes back. refresh loads each named
 * destination into one of two single-column tables, split by its queue flag, and records the
 * loaded names in originalJmsResNames. Adding puts a blank row in a table, and editing it sets its
 * name. Removing or renaming a row queues the old name in jmsResToBeDeleted and marks the panel
 * dirty. saveData first removes queued names that came from the server, then adds every table name
 * not among the surviving originals.
 */
package com.sun.enterprise.tools.deployment.ui.rescfg;

import com.sun.enterprise.repository.J2EEResourceException;
import com.sun.enterprise.repository.JmsDestinationResource;
import com.sun.enterprise.repository.ResourceAdmin;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.tools.deployment.ui.utils.WinTools;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class ConfInstlDlgDestinationsPnl  extends JPanel {
    
    /**
     * Gives localized UI text; each lookup also supplies the English fallback shown if no
     * translation is found.
     */
    private static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(ConfInstlDlgDestinationsPnl.class);


    private static String TOPIC_DEST_BOX = localStrings.getLocalString(
        "ui.confinstldlgdestinationspnl.topicdestinationsbox",
        "JMS Topic Destinations");

    private static String QUEUE_DEST_BOX = localStrings.getLocalString(
        "ui.confinstldlgdestinationspnl.queuedestinationsbox",
        "JMS Queue Destinations");

    private static String JNDI_NAME = localStrings.getLocalString(
        "ui.confinstldlgdestinationspnl.jndiname",
        "JNDI Name");

    /**
     * Type tags stored in each DestinationObject; saveData compares them to set the resource's
     * queue flag and skips a row whose tag matches neither.
     */
    public static final String TOPIC="topic";
    public static final String QUEUE="queue";   

    // Variables declaration 
    private JndiTable topicTable;
    private JndiTableModel topicTableModel;

    private JndiTable queueTable;
    private JndiTableModel queueTableModel;
    

    private JButton topicRemoveBtn;
    private JButton queueRemoveBtn;

    /**
     * Destinations removed or renamed since the last refresh; saveData only acts on the entries
     * whose names are in originalJmsResNames. refresh replaces both vectors.
     */
    private Vector jmsResToBeDeleted=null;
    /**
     * Names loaded by refresh; saveData uses them to decide what exists on the server and so needs
     * removing or adding.
     */
    private Vector originalJmsResNames=null;

    /**
     * Set by removals and renames; saveData does nothing while it is false.
     */
    private boolean isChanged=false;
    private boolean debug=false;

    /**
     * Builds both tables and their buttons, then fills them from the server through refresh.
     */
    public  ConfInstlDlgDestinationsPnl() {
        super();
        initializeLayout();
    }
   


    private void initializeLayout() {

        GridBagConstraints gbc = new GridBagConstraints();
	setLayout(new GridBagLayout());

        // set up top panels
	UITitledTable topicPanel = null;   
        topicPanel = new UITitledTable( TOPIC_DEST_BOX, true);
	
	// Topic box in row 0 and queue box in row 1 with equal weights, so the two share the panel's
	// space evenly and stretch with it.
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 0.5;
	gbc.weighty = 0.5;
	gbc.insets = new Insets(5, 5, 5, 5);
	gbc.fill = GridBagConstraints.BOTH;
	add(topicPanel, gbc);


        topicTable = new JndiTable(new JndiTableModel());
        topicPanel.setTableView(topicTable);

	JButton topicAddBtn = UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addTopic(e);
		}
	    });
	topicPanel.addControlButton(topicAddBtn);

	// add remove button
	topicRemoveBtn = UIButton.createRemoveButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
                    removeTopic(e);
		}
	    }, true);

	// Registered as selection-enabled, presumably so the remove button is only active while a row
	// is selected.
	topicPanel.addSelectionEnabledButton(topicRemoveBtn);

        //----------

        // set up bottom panels
	UITitledTable queuePanel = null;   
        queuePanel = new UITitledTable(
               QUEUE_DEST_BOX, true);
	
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 0.5;
	gbc.weighty = 0.5;
	gbc.insets = new Insets(5, 5, 5, 5);
	gbc.fill = GridBagConstraints.BOTH;
	add(queuePanel, gbc);
        queueTable = new JndiTable(new JndiTableModel());
	queuePanel.setTableView(queueTable);
        
	JButton queueAddBtn = UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addQueue(e);
		}
	    });
	queuePanel.addControlButton(queueAddBtn);

	// add remove button
	queueRemoveBtn = UIButton.createRemoveButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
                    removeQueue(e);
		}
	    }, true);

	queuePanel.addSelectionEnabledButton(queueRemoveBtn);		
        refresh();
    }

    /**
     * Rebuilds both tables from the server and resets the pending-delete and original-name lists.
     * On J2EEResourceException the trace is printed and the tables keep whatever rows were loaded
     * before the failure.
     */
    public void refresh() {
        // clear the Vectors
        getTopicTableModel().removeAllRows();
        getQueueTableModel().removeAllRows();                
        getTopicTableModel().fireTableDataChanged();
        getQueueTableModel().fireTableDataChanged();                 
        // clear temp data structures
        jmsResToBeDeleted = new Vector();
        originalJmsResNames=new Vector();
        ResourceAdmin resAdmin = ConfigurationDialog.getResourceAdmin();
        try {
            // Every element is cast to JmsDestinationResource; null entries and empty or null
            // names are skipped, so they never show up as rows.
            Set jmsRes =resAdmin.getResources(1);  
            DestinationObject obj=null;
            for(Iterator itr=jmsRes.iterator();itr.hasNext();) {
                JmsDestinationResource resource=(JmsDestinationResource) itr.next();
                if (resource !=null) {
                    String resourceName=resource.getName();
                    if (resourceName!=null && !resourceName.equals("")) {
                        // A resource whose queue flag is false goes to the topic table; any other
                        // goes to the queue table.
                        if (!resource.getIsQueue())  {
                            obj=new DestinationObject(resourceName, TOPIC);
                            getTopicTableModel().addRow(obj);
                            originalJmsResNames.add(resourceName);
                        }
                        else {
                            obj=new DestinationObject(resourceName, QUEUE);
                            getQueueTableModel().addRow(obj);
                            originalJmsResNames.add(resourceName);
                        }
                    }
                }
           }
            // Notifying after the loop repaints each table once instead of once per added row.
            getTopicTableModel().fireTableDataChanged();
            getQueueTableModel().fireTableDataChanged();                 
        }
        catch (J2EEResourceException e) {
            Print.printStackTrace("Error getting resources",e);
        }
    }

    public void addTopic(ActionEvent evt) {
        int index=getTopicTableModel().findRowWithValue(0, 0, "");
        // Returns without adding when findRowWithValue reports a blank name at any valid index.
        if(index>=0) {
             return;
        }
        // The new blank row is edited in place to give the destination its name; together with the
        // check above, a table holds at most one blank row at a time.
        getTopicTableModel().addRow(new DestinationObject("", TOPIC));
        getTopicTableModel().fireTableDataChanged();
    }    

    /**
     * Removes the selected topic rows after confirmation. JndiTable allows only one contiguous
     * selection, so the min-to-max loop covers exactly the selected rows.
     */
    public void removeTopic(ActionEvent evt) {
        ListSelectionModel sm = topicTable.getSelectionModel();
        int minIndex = sm.getMinSelectionIndex();
        int maxIndex = sm.getMaxSelectionIndex();
        if (minIndex <0) { //user has not selected anything
            return ;
        }
        boolean n=UIOptionPane.showConfirmDialog(
                getFrame(),
                localStrings.getLocalString(
                        "ui.confinstldlgdestinationspnl.removejndinamesconfirmation",
                        "Are you sure you want to delete selected JNDI Name(s)?")
        );
        if (n) {
            Vector objs = new Vector();
            DestinationObject obj = null;
            // Row objects are collected before anything is removed, so removing rows cannot shift
            // the indices still being read.
            for ( ; minIndex <= maxIndex; minIndex++) {
                obj= getTopicTableModel().getRow(minIndex);
                objs.add(obj);
            }
            getTopicTableModel().removeRows(objs);
            // Rows that were never saved, such as blank or newly added names, are queued too;
            // saveData ignores them because their names are not among the originals.
            jmsResToBeDeleted.addAll(objs);
            getTopicTableModel().fireTableDataChanged();
            setDirty(true);
        }
    }

    public void addQueue(ActionEvent evt) {
        int index=getQueueTableModel().findRowWithValue(0, 0, "");
        // Returns without adding when findRowWithValue reports a blank name at any valid index.
        if(index>=0) {
                 return;
        }
        getQueueTableModel().addRow(new DestinationObject("", QUEUE));
        getQueueTableModel().fireTableDataChanged();
    }    

    /**
     * Same flow as removeTopic, applied to the queue table.
     */
    public void removeQueue(ActionEvent evt) {
        ListSelectionModel sm = queueTable.getSelectionModel();
        int minIndex = sm.getMinSelectionIndex();
        int maxIndex = sm.getMaxSelectionIndex();

        if (minIndex <0) { //user has not selected anything
              return ;
        }
        boolean n=UIOptionPane.showConfirmDialog(
                getFrame(),
                localStrings.getLocalString(
                        "ui.confinstldlgdestinationspnl.removejndinamesconfirmation",
                        "Are you sure you want to delete selected JNDI Name(s)?")
        );
        if (n) {
            Vector objs = new Vector();
            DestinationObject obj = null;
            for ( ; minIndex <= maxIndex; minIndex++) {
                obj= getQueueTableModel().getRow(minIndex);
                objs.add(obj);
            }
            getQueueTableModel().removeRows(objs);
            jmsResToBeDeleted.addAll(objs);
            getQueueTableModel().fireTableDataChanged();
            setDirty(true);
        }
    }

    /**
     * Called by the table model when a cell is renamed, so the old name is removed from the server
     * on the next save.
     */
    public void addToDelResource(DestinationObject obj) {
        jmsResToBeDeleted.add(obj);
        setDirty(true);
    }

    private JndiTableModel getTopicTableModel() {
	return (JndiTableModel)topicTable.getModel();
    }  

    private JndiTableModel getQueueTableModel() {
        return (JndiTableModel)queueTable.getModel();
    } 

    private Frame getFrame() {
        return WinTools.getAncestorFrame(this);
    } 
    
    private void setDirty(boolean value) {
        this.isChanged=value;
    }
    
    private boolean isDirty() {
        return isChanged;
    }    

    /**
     * Case-insensitive check of a name against both tables; an empty name always returns false, so
     * blank rows never count as matches.
     */
    private boolean isValueExists(String name) {
        if(name.equals("")) return false;
         int noOfTopics= getTopicTableModel().getRowCount();
        for(int i=0;i<noOfTopics;i++) {
            String resName=(String) getTopicTableModel().getValueAt(i, 0);		
            if(resName.equalsIgnoreCase(name)) return true;
        }
        int count= getQueueTableModel().getRowCount();
        for(int i=0;i<count;i++) {
            String resName=(String) getQueueTableModel().getValueAt(i, 0);		
            if(resName.equalsIgnoreCase(name)) return true;
        }
        return false;
    }
    
    /**
     * Applies pending edits only when the panel is dirty. Table names go into a Hashtable keyed
     * "t_" or "q_" plus the name, so the same name can appear once in each table while duplicates
     * within one table collapse. Example: topic "jms/A" becomes key "t_jms/A", and substring(2)
     * later restores "jms/A".
     */
    public void saveData() {
        if(isDirty())  {
            ResourceAdmin resAdmin = ConfigurationDialog.getResourceAdmin();
            Hashtable allRes=null;
            try {
                DestinationObject obj=null;
                String resName="";
                
                allRes = new Hashtable();
                int noOfTopics= getTopicTableModel().getRowCount();
                for(int i=0;i<noOfTopics;i++) {
                    obj=getTopicTableModel().getRow(i); 
                    resName="t_"+obj.getName();     
                    allRes.put(resName, obj.getType());                
                }
                int noOfQueues= getQueueTableModel().getRowCount();
                for(int i=0;i<noOfQueues;i++) {
                    obj=getQueueTableModel().getRow(i);   
                    resName="q_"+obj.getName();       
                    allRes.put(resName, obj.getType());                
                } 
                //first delete all other resources
                for(int i=0;i<jmsResToBeDeleted.size();i++) {
                    obj=(DestinationObject) jmsResToBeDeleted.elementAt(i);
                    resName=obj.getName();
                    // Example: renaming "jms/A" to "jms/B" queues "jms/A"; it is removed here, and
                    // "jms/B", not being an original, is added below.
                    if(!resName.equals("")&&originalJmsResNames.contains(resName)) {
                        resAdmin.removeResource(resName, 1);
                        originalJmsResNames.remove(resName);
                    }
                }
                
                //creating remaining resources
                
                Enumeration keys = allRes.keys();
                String type="";
                while (keys.hasMoreElements()) {
                    resName = (String) keys.nextElement();
                    type = (String) allRes.get( resName );
                    resName=resName.substring(2, resName.length());
                    // Blank rows and names still present on the server are skipped, so only new
                    // names reach addResource.
                    if (!resName.equals("") &&    
                           !originalJmsResNames.contains(resName) ) {  //if new add
                        JmsDestinationResource resource=
                            new JmsDestinationResource(resName);               
                        if(type.equals(QUEUE))
                            resource.setIsQueue(true);
                        else if(type.equals(TOPIC))
                            resource.setIsQueue(false);
                        else continue;
                        resAdmin.addResource(resource);
                    }
                }
            }
            catch (J2EEResourceException e) {
                // The first failing call stops the rest of the save; earlier removals and
                // additions have already been applied.
                Print.printStackTrace("Error saving resources",e);
                UIOptionPane.showErrorDialog(getFrame(),
                    localStrings.getLocalString(
                        "ui.confinstldlgdestinationspnl.errorsavingresources",
                        "Error saving JMS destinations: ") + e.getMessage());
            }
        }
    }  



    /**
     * Single-interval selection is what lets removeTopic and removeQueue treat the selection as
     * one min-to-max range.
     */
    private class JndiTable extends InspectorTable {

	public JndiTable(JndiTableModel model) {
	    super(model);
	    setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	}
    }
    
    /**
     * One table row: the editable destination name plus its TOPIC or QUEUE tag, which the row
     * keeps when renamed.
     */
    private class DestinationObject {
        private String name;
        private String type;
        public DestinationObject(String name, String type) {
            this.name=name;
            this.type=type;
        }
        
        public String getName() { return name; }
        public void setName(String name) {
            this.name = name;
        }
        
        public String getType() { return type; }
        public void setType(String type) {
            this.type = type;
        }
        
        /**
         * Returns the name, so the row shows as its destination name wherever it is turned into
         * text.
         */
        public String toString() {name=name;
                              return name;}        
    }    


    /**
     * Keeps DestinationObject rows in the superclass data list and shows their names in a single
     * JNDI Name column. Any edit that changes a name queues the old name for deletion through the
     * enclosing panel.
     */
    private class JndiTableModel extends InspectorTableModel {

	public JndiTableModel(String[] columnNames)  {
            super(columnNames);
	}

	public JndiTableModel() {
	    this(new String [] {JNDI_NAME});
	}

        public void addRow(Object row) {
            super.getData().add(row);
        }

        public void removeRow(int index) {
            super.getData().remove(index);
        }

        /**
         * Removes by object equality; DestinationObject does not override equals, so only the
         * exact row instances collected by the remove handlers match.
         */
        public void removeRows(Collection rows) {
            super.getData().removeAll(rows);
        }

        public void removeAllRows() {
            super.getData().clear();
        }

        /**
         * Returns null for an index outside 0 to getRowCount() - 1 instead of failing.
         */
        public DestinationObject getRow(int index) {
            if(index <0 || index >= getRowCount()) {
                return null;
            }
                else {
                    return (DestinationObject) super.getRowObject(index);
                }
            
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return super.getData().size();
        }

        public String getColumnName(int col) {
            return (columnNames[col].toString());
        }

        public boolean isCellEditable(int row, int col) {
             return true;
        }

        /**
         * Only column 0 is shown; any other column yields an empty string.
         */
        public Object getValueAt(int row, int col) {
            String value="";
            Object obj = super.getRowObject(row);
            switch(col) {
                case 0:
                    value= ((DestinationObject) obj).getName();
                    break;
            }            
            return value; 
        }

        /**
         * An unchanged value returns early and marks nothing. Otherwise the row is renamed and a
         * new DestinationObject holding the old name and same type is queued, so saving removes
         * the old destination and adds the new name.
         */
        public void setValueAt(Object value, int row, int col) {
            DestinationObject obj = (DestinationObject) super.getRowObject(row);
            String originalName=obj.getName();
            if(originalName.equals(value)) return;
            switch(col) {
                case 0:
                    obj.setName((String) value);
                    break;
            }
            // the old name is marked for deletion on save
            addToDelResource(new DestinationObject(originalName, obj.getType()));
        }

        public Object getObjectValue(Object obj, int col) {
            return ((DestinationObject) obj).getName();
        }

        /**
         * Same rename-and-queue steps as setValueAt, applied to a row object instead of a row
         * index.
         */
        public void setObjectValue(Object obj, int col, Object value) {
            DestinationObject dest = (DestinationObject) obj;
            String oldName=dest.getName();

            if(oldName.equals(value)) return;
            dest.setName((String)value);
            addToDelResource(new DestinationObject(oldName, dest.getType()));
        }

    } 

    /**
     * Loads a class by name, turning a ClassNotFoundException into a NoClassDefFoundError that
     * carries the same message.
     */
    static Class class$(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }   
}
