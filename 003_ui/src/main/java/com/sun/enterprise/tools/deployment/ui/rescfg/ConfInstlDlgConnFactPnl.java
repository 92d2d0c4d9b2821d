/*
 * Edits JMS connection factory resources in two linked tables: the upper one lists each factory's
 * JNDI name and Queue/Topic type, and the lower one lists the name/value properties of the factory
 * selected above. refresh loads resources from ResourceAdmin into ConnFactObject rows and records
 * their names in originalRes. Cell edits and removals queue the affected factory names in
 * resToBeDeleted and set the dirty flag. saveData removes each queued name that was loaded, then
 * adds each row whose non-empty name is no longer in originalRes, so a changed factory is saved by
 * deleting and re-adding it.
 */
package com.sun.enterprise.tools.deployment.ui.rescfg;

import com.sun.enterprise.repository.J2EEResourceException;
import com.sun.enterprise.repository.JmsCnxFactoryResource;
import com.sun.enterprise.repository.ResourceAdmin;
import com.sun.enterprise.repository.ResourceProperty;
import com.sun.enterprise.repository.ResourcePropertyImpl;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * The panel's state is shared between the two table models, the current factory and the two name
 * vectors, and refresh resets it. Callers read isSrvrRestart after saveData.
 */
public class ConfInstlDlgConnFactPnl extends JPanel {


 private static LocalStringManagerImpl localStrings = 
	new LocalStringManagerImpl(ConfInstlDlgConnFactPnl.class);

 // all static strings used in the panel
 private static String MAIN_BOX = localStrings.getLocalString
                   ("ui.confinstldlgconnfactpnl.connectionfactoriesbox",
                   "JMS Connection Factories");
 private static String PROPERTIES_BOX = localStrings.getLocalString
     ("ui.confinstldlgconnfactpnl.proeprtiesbox","Configuration Properties");
 private static String PROPERTIES_FOR_BOX = localStrings.getLocalString
     ("ui.confinstldlgconnfactpnl.proeprtiesforbox","Configuration Properties for "); 

 private static String JNDI_NAME = localStrings.getLocalString 
     ("ui.confinstldlgconnfactpnl.jndiname","JNDI Name");
 private static String PROPERTY_NAME = localStrings.getLocalString
     ("ui.confinstldlgconnfactpnl.propertyname","Property Name");  
 private static String TYPE = localStrings.getLocalString
     ("ui.confinstldlgconnfactpnl.type","Type");
 private static String VALUE = localStrings.getLocalString
     ("ui.confinstldlgconnfactpnl.value","Value");

/**
 * These literals are both the Type column's combo box choices and the values saveData maps to
 * setIsQueue(true) or setIsQueue(false).
 */
public final static String TOPIC = "Topic";
public final static String QUEUE = "Queue";
/**
 * Supplies the choices for the Type column's cell editor in JndiTable.
 */
private String[] connFactTypes = {QUEUE, TOPIC};

private JndiTable jndiTable;
private JndiTableModel jndiTableModel;
private PropertiesTable propertyTable;
private PropertiesTableModel propertyTableModel;
private UITitledTable proeprtyBox;
private JButton propertyAddBtn;
/**
 * resToBeDeleted holds factory names queued for removal, and may hold the same name more than
 * once. originalRes holds the names loaded by refresh that still exist on the server; saveData
 * shrinks it as it removes resources.
 */
private Vector resToBeDeleted = null,
               originalRes = null;

/**
 * The factory row selected in the JNDI table. addProperties and property edits rely on it, and the
 * selection listener sets it.
 */
private ConnFactObject currCnxFactObj = null;
/**
 * isRestart becomes true once saveData removes or adds a resource. isChanged is the dirty flag
 * that gates saveData.
 */
private boolean isRestart = false,
                isChanged = false;

 public ConfInstlDlgConnFactPnl () {
   initializeLayout();
 }

 // initialize the panel and it's components
 private void initializeLayout() {
   // The outer constraints give mainBox the whole panel. Inside it, the JNDI table box takes grid
   // row 0 and the properties box takes row 1, both stretching equally.
   GridBagConstraints gbc = new GridBagConstraints();
   setLayout(new GridBagLayout());
 
   // create the jndi Name/Type table
   UITitledBox mainBox = new UITitledBox(MAIN_BOX, true);
   gbc.gridx=0;
   gbc.gridy=0;
   gbc.weightx=0.5;
   gbc.weighty=0.5;
   gbc.insets = new Insets(5, 5, 5, 5);
   gbc.fill = gbc.BOTH;
   add(mainBox, gbc);
 
   // The same constraints object c is reused for the properties box further down, with only gridy
   // changed to 1.
   GridBagConstraints c = mainBox.getGBConstraints();
   UITitledTable jndiTableBox = new UITitledTable ("", false);
   c.gridx=0;
   c.gridy=0;
   c.weightx=0.5;
   c.weighty=0.5;
   c.insets = new Insets(5, 5, 5, 5);
   c.fill = c.BOTH ;

   mainBox.add(jndiTableBox, c);
   jndiTable = new JndiTable(new JndiTableModel());
   jndiTableBox.setTableView(jndiTable);

   // Each selection change re-points currCnxFactObj and reloads the properties table. The property
   // Add button is therefore only usable while a factory row is selected, which addProperties
   // depends on.
   jndiTable.getSelectionModel()
            .addListSelectionListener(new ListSelectionListener()
   {
     public void valueChanged(ListSelectionEvent e) {
       int rowIndex = jndiTable.getSelectedRow();
       // With nothing selected getSelectedRow returns -1. The null check below covers the case
       // where no factory object comes back: the title reverts and Add is disabled.
       currCnxFactObj = getConnFactTableModel().getRow(rowIndex);
       refreshPropertiesTable();
       if (currCnxFactObj != null) {
         proeprtyBox.setTitle(PROPERTIES_FOR_BOX+currCnxFactObj.getName());
         propertyAddBtn.setEnabled(true);
       } else {
         proeprtyBox.setTitle(PROPERTIES_BOX);
         propertyAddBtn.setEnabled(false);
       }
     }
   });

   // add the jndi Name/Type table control buttons
   JButton jndiAddBtn = UIButton.createAddButton(new ActionListener() {
     public void actionPerformed(ActionEvent e) { addConnFact(e); }
   });
 
   jndiTableBox.addControlButton(jndiAddBtn);

   JButton jndiRemoveBtn = UIButton.createRemoveButton(new ActionListener(){
     public void actionPerformed(ActionEvent e) { removeConnFact(e); }
   }, true);

   // Registered as selection-enabled, so it is tied to the JNDI table's selection, unlike the Add
   // button.
   jndiTableBox.addSelectionEnabledButton(jndiRemoveBtn);


   // add the properties table
   proeprtyBox = new UITitledTable(PROPERTIES_BOX, true);
   c.gridx=0;
   c.gridy=1;
   c.weightx=0.5;
   c.weighty=0.5;
   c.insets = new Insets(5, 5, 5, 5);
   c.fill = c.BOTH ;
   mainBox.add(proeprtyBox, c);
   // propertyTable must exist before the listener above can fire, because refreshPropertiesTable
   // reads its model.
   propertyTable = new PropertiesTable(new PropertiesTableModel());
 
   proeprtyBox.setTableView(propertyTable);

   // add the properties table button
   propertyAddBtn = UIButton.createAddButton(new ActionListener() {
     public void actionPerformed(ActionEvent e) {
       addProperties(e);
     }
   });
   // Disabled until a factory is selected, so addProperties never runs with a null current
   // factory.
   propertyAddBtn.setEnabled(false);
   proeprtyBox.addControlButton(propertyAddBtn);
 
   JButton propertyRemoveBtn = UIButton.createRemoveButton(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) { removeProperties(e); }
      }, true);
   propertyRemoveBtn.setEnabled(false);
   proeprtyBox.addSelectionEnabledButton(propertyRemoveBtn);

   // Loads the initial rows once both tables and their buttons exist.
   refresh();

 }


 /**
  * Rebuilds both tables from ResourceAdmin and resets the deletion queue, the loaded-name list and
  * the restart flag. Models are cleared first so repeated calls do not stack rows. The dirty flag
  * is not reset here. A J2EEResourceException is only printed, which leaves whatever rows were
  * added before the failure.
  */
 public void refresh() {

 // populate the table with conn facts and properties if any
   getPropertiesTableModel().removeAllRows();
   getConnFactTableModel().removeAllRows();
   getPropertiesTableModel().fireTableDataChanged();
   getConnFactTableModel().fireTableDataChanged();
   resToBeDeleted = new Vector();
   originalRes = new Vector();
   isRestart = false;
   ResourceAdmin resAdmin = ConfigurationDialog.getResourceAdmin();
   try {
     // Requests resource kind 2, the same kind saveData passes to removeResource. Each element is
     // cast to JmsCnxFactoryResource.
     Vector allRes = new Vector(resAdmin.getResources(2));
     ConnFactObject obj = null;
     Vector properties = null;

     String resName = "";
     boolean isQueue = true;
     Enumeration enumeration = allRes.elements();
     while (enumeration.hasMoreElements()) {

       JmsCnxFactoryResource resource = (JmsCnxFactoryResource)enumeration.
                                                  nextElement();
       if (resource != null) {

         resName = resource.getName();
         isQueue = resource.getIsQueue();
         Set props = resource.getProperties();
         properties = new Vector();
         Iterator pItr = props.iterator();
         while(pItr.hasNext()) {
           ResourceProperty prop = (ResourceProperty)(pItr.next());
           // Property values are cast to String. The type argument is passed as "" and
           // PropertyObject does not keep it.
           PropertyObject propObj =
              new PropertyObject(prop.getName(), "", (String)prop.getValue());
           properties.add(propObj);
         }
         // getIsQueue maps to the two type literals, so every loaded row has a type that saveData
         // accepts.
         if (isQueue) {
           obj = new ConnFactObject(resName, QUEUE, properties);
         } else {
           obj = new ConnFactObject(resName, TOPIC, properties);
         }
         getConnFactTableModel().addRow(obj);
         // Only names loaded here count as existing. saveData removes a queued name only if it
         // appears in this list, and re-adds a row only once its name has left it.
         originalRes.add(resName);
       }
     }
     getConnFactTableModel().fireTableDataChanged();
   } catch (J2EEResourceException e) {
     Print.printStackTrace("Error getting resources", e);
   }
 }

 // add a blank row to the connection factory table model
 public void addConnFact(ActionEvent evt) {

    // Looks for an empty JNDI name in column 0. A new row is skipped when findRowWithValue
    // reports such a row at any index.
    int index = getConnFactTableModel().findRowWithValue(0,0,"");
    if(index >= 0) // already there is a blank row
      return;

   // adds a blank row for a new connection factory to the table
   getConnFactTableModel().addRow(new ConnFactObject("", TOPIC, null));
   // The blank row is not marked dirty. It only matters to saveData once a name is typed in,
   // because setObjectValue then queues the new name.
   getConnFactTableModel().fireTableDataChanged();
 }

// remove connection factory rows from the table model
 public void removeConnFact(ActionEvent evt) {
   // check for selection
   ListSelectionModel sm = jndiTable.getSelectionModel();
   // JndiTable allows only single-interval selection, so every index from min to max is selected.
   int minIndex = sm.getMinSelectionIndex();
   int maxIndex = sm.getMaxSelectionIndex();
   ConnFactObject obj = null;
   if(minIndex < 0) {
     // no selection
     return;
   } else {
     // ask for conformation
     boolean confirmed =
       UIOptionPane.showConfirmDialog(getFrame(), localStrings.getLocalString
       ("ui.confinstldlgconnfactpnl.deleteconnfactconfirmation",
       "Are you sure you want to delete selected JNDI Name(s)?"));

     if(confirmed) {
       Vector objs = new Vector();
       Vector names = new Vector();
       // Rows are collected before any removal, so the indexes stay valid while reading.
       for(int i=minIndex;i<=maxIndex;i++) {
         obj = getConnFactTableModel().getRow(i);
         objs.add(obj);
         names.add(obj.getName());
       }
       getConnFactTableModel().removeRows(objs);
       // Removed rows are no longer in the model, so saveData deletes these names without
       // re-adding them. Empty names from blank rows are ignored by saveData.
       resToBeDeleted.addAll(names);
       getConnFactTableModel().fireTableDataChanged();
       setDirty(true);
     } else {
       return;
     }
   }
 }

// add a blank row to the properties table model
 public void addProperties(ActionEvent evt) {

   // Only one blank property row is allowed at a time, as for factory rows.
   int blankRow = getPropertiesTableModel().findRowWithValue(0,0,"");
   if(blankRow >= 0) // already there is a blank property row
     return;

   // adds a blank row for a new property to the table
   PropertyObject obj = new PropertyObject("", "", "");
   getPropertiesTableModel().addRow(obj);
   getPropertiesTableModel().fireTableDataChanged();
   // The table row and the factory's property vector share this same object, so later cell edits
   // write straight into the factory's properties without copying.
   getCurrCnxObj().addProperty(obj);
   // Clearing the selection first makes the next call a real change, even if the blank row was
   // already selected. The new blank row is then selected for editing.
   propertyTable.setSelectedIndex(-1);
   propertyTable.setSelectedIndex(
                  getPropertiesTableModel().findRowWithValue(0,0,""));
 }

// remove property from the properties table
 public void removeProperties(ActionEvent evt) {

   // check for selection
   ListSelectionModel sm = propertyTable.getSelectionModel();
   int minIndex = sm.getMinSelectionIndex();
   int maxIndex = sm.getMaxSelectionIndex();
   PropertyObject obj = null;
   if(minIndex < 0) {
     // no selection
     return;
   } else {
     // ask for conformation
     boolean confirmed = UIOptionPane.showConfirmDialog(
            getFrame(), localStrings.getLocalString
            ("ui.confinstldlgconnfactpnl.deletepropertiesconfirmation",
            "Are you sure you want to delete selected Properties?"));
     if(confirmed) {
       Vector objs = new Vector();
       for(int i=minIndex;i<=maxIndex;i++) {
         obj = getPropertiesTableModel().getRow(i);
         objs.add(obj);
       }
       getPropertiesTableModel().removeRows(objs);
       getPropertiesTableModel().fireTableDataChanged();
       // Kept in step with the table, because saveData builds resources from the factory's vector
       // and not from the table model.
       getCurrCnxObj().removeProperties(objs);
       // Queuing the current factory makes saveData delete it and re-add it without the removed
       // properties. If the factory was never loaded, only the re-add happens.
       resToBeDeleted.add(getCurrCnxObj().getName());
       setDirty(true);
     } else {
       return;
     }
   }
 }


/**
 * Shows the properties of the selected factory row, or an empty table when nothing is selected.
 * Rows are the factory's own PropertyObject instances, taken in vector order.
 */
public void refreshPropertiesTable() {
  ListSelectionModel sm = jndiTable.getSelectionModel();
  PropertiesTableModel ptm = getPropertiesTableModel();
  if(!sm.isSelectionEmpty()) {
    ptm.removeAllRows();
    ptm.fireTableDataChanged();
    int rowIndex = jndiTable.getSelectedRow();
    ConnFactObject cObj = getConnFactTableModel().getRow(rowIndex);
    Vector props = cObj.getProperties();
    for (int i=0; i<props.size(); i++)  {
      ptm.addRow(props.elementAt(i));
    }
    ptm.fireTableDataChanged();
  } else {
    ptm.removeAllRows();
    ptm.fireTableDataChanged();
  }
}


 // mark the connection factory as changed so it gets saved again
 private void valuesChanged(String connFactName) {
   // A name already queued is not queued again. For example, a second edit to factory "jms/Q1"
   // changes nothing here, because the first edit already queued it and set the dirty flag.
   if (!resToBeDeleted.contains(connFactName)) {
     resToBeDeleted.add(connFactName);
     setDirty(true);
   }
 }

 private boolean isDirty() {
   return isChanged;
 }

 private void setDirty (boolean value) {
   isChanged = value;
 }

 // get the properties table model
private PropertiesTableModel getPropertiesTableModel() {
  return (PropertiesTableModel)propertyTable.getModel();
}
 
// get the ConnFact table model
private JndiTableModel getConnFactTableModel() {
  return (JndiTableModel)jndiTable.getModel();
}

 private ConnFactObject getCurrCnxObj() {
   return currCnxFactObj;
 }

 private Frame getFrame() {
   return WinTools.getAncestorFrame(this);
 }

 /**
  * True after saveData has removed or added at least one resource since the last refresh.
  */
 public boolean isSrvrRestart() {
   return isRestart;
 }

 /**
  * Does nothing unless a change was recorded. Removals run before additions, so a queued factory
  * that still has a row is deleted and then recreated with its current type and properties. If a
  * J2EEResourceException is thrown, the remaining steps are skipped, but the removals and
  * additions already done stay done.
  */
 public void saveData() {
   if (isDirty()) {
     // save the changes through the resource admin
     ResourceAdmin resAdmin = ConfigurationDialog.getResourceAdmin();
     try {
       Hashtable resources = new Hashtable();
       ConnFactObject obj = null;
       Enumeration keys = null;
       String resName = "";
       // Indexes table rows by name. With two rows both named "jms/A", the message is printed and
       // the later row replaces the earlier one, so only that one is saved.
       int noOfRes = getConnFactTableModel().getRowCount();
       for (int i=0;i<noOfRes;i++) {
         obj = getConnFactTableModel().getRow(i);
         resName = obj.getName();
         if (resources.containsKey(resName)) {
           Print.println("Duplicate datasource: "+resName);
         }
         resources.put(resName,obj);
       }
       // Removing a name from originalRes here is what lets the loop below re-add it when a row
       // still carries that name.
       for(int i=0;i<resToBeDeleted.size();i++) {
         resName = (String)(resToBeDeleted.elementAt(i));
         if (!(resName.equals(""))) {
           if (originalRes.contains(resName)) {
             resAdmin.removeResource(resName, 2);
             originalRes.remove(resName);
             isRestart = true;
           }
         }
       }
       JmsCnxFactoryResource resource = null;
       String type = "";
       keys = resources.keys();

       while(keys.hasMoreElements()) {
         resName = (String)(keys.nextElement());
         // Blank names are skipped. So are names still in originalRes, which are loaded factories
         // left unchanged.
         if (resName.equals("")||originalRes.contains(resName)) {
           continue;
         }
         obj = (ConnFactObject)resources.get(resName);
         type = obj.getType();
         Vector properties = obj.getProperties();
         resource = new JmsCnxFactoryResource(resName);
         for (int j=0; j<properties.size(); j++) {
           PropertyObject prop = (PropertyObject)properties.elementAt(j);
           // Properties whose name or value is empty are dropped, including a blank row from
           // addProperties that was never filled in.
           if (!(prop.getName().equals("") || prop.getValue().equals(""))) {
             ResourceProperty resProp =
                new ResourcePropertyImpl(prop.getName(), prop.getValue());
             resource.addProperty(resProp);
           }
         }
         // A type that is neither literal skips the factory, and the continue also leaves
         // isRestart unchanged.
         if (type.equals(QUEUE)) {
           resource.setIsQueue(true);
         } else if (type.equals(TOPIC)){
           resource.setIsQueue(false);
         } else {
           //ignore
           continue;
         }
         resAdmin.addResource(resource);
         isRestart = true;
       }
     } catch (J2EEResourceException e) {
       Print.printStackTrace("Error saving resource", e);
       UIOptionPane.showErrorDialog(getFrame(),
           localStrings.getLocalString(
               "ui.confinstldlgconnfactpnl.errorsavingresources",
               "Error saving connection factories: ") + e.getMessage());
     }
   }
 }

 /**
  * The table model for property rows. Rows are PropertyObject instances shared with the selected
  * ConnFactObject. Column 0 is the name and column 1 is the value.
  */
 private class PropertiesTableModel extends InspectorTableModel {
   public PropertiesTableModel(String[] columnNames) {
     super(columnNames);
   }

   public PropertiesTableModel() {
     this(new String[]{ PROPERTY_NAME, VALUE});
   }

   public void addRow(Object property) {
     super.addRowObject(property, true);
   }

   public void removeRow (int index) {
     super.removeRowObject(super.getRowObject(index), true);
   }

   public void removeRows(java.util.Collection rows) {
     Iterator i = rows.iterator();
     while(i.hasNext()) {
       // The boolean passed to removeRowObject is true only for the last row removed, matching the
       // true used for single-row changes.
       super.removeRowObject(i.next(), !i.hasNext());
     }
   }

   public void removeAllRows() {
     super.clearTableData();
   }

   public PropertyObject getRow (int index) {
     return (PropertyObject)super.getRowObject(index);
   }

   public Object getObjectValue (Object obj, int col) {
     PropertyObject ref = (PropertyObject)obj;
     String value = "";
     switch(col) {
       case 0:
         value = ref.getName();
         break;
       case 1:
         value = ref.getValue();
         break;
       default:
         break;
     }
     return value;
   }

   /**
    * A change is recorded only if the new value differs. It then queues the current factory
    * through valuesChanged so the whole factory is re-saved.
    */
   public void setObjectValue(Object obj, int col, Object value) {
     PropertyObject ref = (PropertyObject) obj;
     switch(col) {
       case 0:
         if (!(ref.getName().equals(value))) {
           ref.setName((String)value);
           valuesChanged(getCurrCnxObj().getName());
         }
         break;
       case 1:
         if (!(ref.getValue().equals(value))) {
           ref.setValue((String)value);
           valuesChanged(getCurrCnxObj().getName());
         }
         break;
       default:
         break;
     }
   }
}


/**
 * Single-interval selection lets removeProperties treat min..max as every selected row.
 */
private class PropertiesTable extends InspectorTable {

   public PropertiesTable(PropertiesTableModel model){
     super(model);
     setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
   }
}


/**
 * The table model for factory rows. Column 0 is the JNDI name and column 1 is the Queue/Topic
 * type.
 */
private class JndiTableModel extends InspectorTableModel {
   public JndiTableModel(String[] columnNames) {
     super(columnNames);
   }

   public JndiTableModel() {
     this(new String[]{ JNDI_NAME,TYPE});
   }

   public void addRow(Object row) {
     super.addRowObject(row, true);
   }

   public void removeRow (int index) {
     super.removeRowObject(super.getRowObject(index), true);
   }

   /**
    * Same pattern as the properties model: the flag is true only for the final row.
    */
   public void removeRows(java.util.Collection rows) {
     Iterator i = rows.iterator();
     while(i.hasNext()) {
       super.removeRowObject(i.next(), !i.hasNext());
     }
   }

   public void removeAllRows() {
     super.clearTableData();
   }

   public ConnFactObject getRow (int index) {
     return (ConnFactObject)super.getRowObject(index);
   }

   public Object getObjectValue (Object obj, int col) {
     ConnFactObject ref = (ConnFactObject)obj;
     String value = "";
     switch(col) {
       case 0:
         value = ref.getName();
         break;
       case 1:
         value = ref.getType();
         break;
       default:
         break;
     }
     return value;
   }

   /**
    * A rename queues both the old and the new name. Other edits queue the factory under its
    * current name.
    */
   public void setObjectValue(Object obj, int col, Object value) {
     ConnFactObject ref = (ConnFactObject) obj;
     switch(col) {
       case 0:
         if (!(ref.getName().equals(value))) {
           // Queuing the old name removes the loaded resource under that name. Queuing the new
           // name makes saveData add it. For example, renaming "jms/A" to "jms/B" removes jms/A
           // and adds jms/B.
           valuesChanged(ref.getName());
           ref.setName((String)value);
           valuesChanged(ref.getName());
         }
         break;
       case 1:
         if (!(ref.getType().equals(value))) {
           ref.setType((String)value);
           valuesChanged(ref.getName());
         }
         break;
       default:
         break;
     }
   }
 }


/**
 * The type column's editor only offers the Queue and Topic strings, which keeps edited types
 * within what saveData accepts.
 */
class JndiTable extends InspectorTable {

 public JndiTable(JndiTableModel model) {
   super(model);
   setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
   // setup combo box on type column
   TableColumn typeColumn = getColumnModel().getColumn(1);
   typeColumn.setCellEditor(getComboBoxEditor(connFactTypes));
 }
 }

class PropertyObject {
  private String name;
  private String value;

  /**
   * The type argument is accepted but not stored.
   */
  public PropertyObject(String name, String type, String value) {
    this.name = name;
    this.value = value;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getValue() {
    return value;
  }
  public void setValue(String value) {
    this.value = value;
  }
}

// a connection factory and its properties
private class ConnFactObject  {
  private String name;
  private String type;
  private Vector properties;

  /**
   * A supplied vector is kept as the live property list rather than copied. null gives an empty
   * list, so getProperties never returns null.
   */
  public ConnFactObject(String name, String type, Vector props) {
    this.name = name;
    this.type = type;
    if (props != null) {
      properties = props;
    } else {
      properties = new Vector();
    }
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return type;
  }
  public void setType(String type) {
    this.type = type;
  }

  /**
   * Returns the live list, which both refreshPropertiesTable and saveData read directly.
   */
  public Vector getProperties() {
    return properties;
  }
  public void addProperty(PropertyObject obj) {
    properties.add(obj);
  }
  public void removeProperty(PropertyObject obj) {
    properties.remove(obj);
  }
  /**
   * Removes all occurrences of each given object, compared by equals, which is identity for
   * PropertyObject.
   */
  public void removeProperties(Collection objs) {
    properties.removeAll(objs);
  }
}
}
