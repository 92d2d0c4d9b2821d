/*
 * Presents a modal dialog for editing the EJB-QL query, description and return-type mapping of the
 * finder and ejbSelect methods of a CMP entity bean. setDescriptor must be called before show,
 * because refreshDialog reads the bean's home class names. setDescriptor rebuilds tableDataCache
 * from the local home, remote home and persistent class methods, holding one QueryItem per method
 * signature. show filters that cache into the table by the chosen radio option. The text area,
 * combo box and description column write straight into the selected QueryItem, and only the OK
 * action copies every cached item into the persistence descriptor's QueryDescriptors.
 */
package com.sun.enterprise.tools.deployment.ui.ejb;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbCMPEntityDescriptor;
import com.sun.enterprise.deployment.MethodDescriptor;
import com.sun.enterprise.deployment.PersistenceDescriptor;
import com.sun.enterprise.deployment.QueryDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptionInspector;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIHelpButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIRadioButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextArea;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FinderSelectDialog {

    //for i18n
    private static LocalStringManagerImpl localStrings = new LocalStringManagerImpl(
        (FinderSelectDialog.dialogClassCache == null) ?
            (FinderSelectDialog.dialogClassCache = classForName("com.sun.enterprise.tools.deployment.ui.ejb.FinderSelectDialog")) : FinderSelectDialog.dialogClassCache
    );

    private static final String FIND_SELECT_METHODS = localStrings.getLocalString
        ( "ui.finderselectdialog.dialog_title",
          "Finder/Select Methods" );
    /**
     * Builds the dialog title, with the bean's display name filling the {0} placeholder.
     */
    private static String FIND_SELECT_METHODS_FOR (String ejb) {
        return localStrings.getLocalString
               ( "ui.finderselectdialog.dialog_title_for",
                 "Finder/Select Methods for {0}", new Object[] {ejb} );
    }

    private static final String IMPL_QUERIES = localStrings.getLocalString
        ( "ui.finderselectdialog.ejb_ql_queries_title",
          "EJB-QL Queries for Finder/Select Methods" );
    private static final String SHOW_FINDERS = localStrings.getLocalString
        ( "ui.finderselectdialog.show_finders",
          "Show:" );
    private static final String SHOW_FINDERS_ACC_DSC = localStrings.getLocalString
        ("at.finderselectdialog.show_finders.acc_dsc",
         "Choose Local or Remote Finder methods or Select methods");
    private static final String SHOW_LOCAL_FINDERS = localStrings.getLocalString
        ( "ui.finderselectdialog.show_local_finders",
          "Local Finders" );
    private static final String SHOW_REMOTE_FINDERS = localStrings.getLocalString
        ( "ui.finderselectdialog.show_remote_finders",
          "Remote Finders" );
    private static final String SHOW_SELECT_METHODS = localStrings.getLocalString
        ( "ui.finderselectdialog.show_select_methods",
          "Select Methods" );
    private static final String FINDER_QUERY = localStrings.getLocalString
        ( "ui.finderselectdialog.ejbql_query",
          "EJB-QL Query" );
    /**
     * Builds the query area title; {0} gets the bare method name, which FinderSelectionListener
     * cuts from the signature before the first "(".
     */
    private static final String FINDER_QUERY_FOR (String qfn) {
        return localStrings.getLocalString
            ( "ui.finderselectdialog.ejbql_query_for",
              "EJB-QL Query for {0}", new Object[] {qfn} );
    }
    private static final String FINDER_QUERY_TOOLTIP = localStrings.getLocalString
        ( "at.finderselectdialog.ejbql_query.tooltip",
          "Specify EJB-QL Query for selected method" );
    private static final String RETURN_TYPE = localStrings.getLocalString
        ( "ui.finderselectdialog.return.type",
          "Return EJBs Of Type:" );
    private static final String RETURN_TYPE_TOOLTIP = localStrings.getLocalString
        ( "at.finderselectdialog.return.type.tooltip",
          "Choose return type of EJB's." );
    private static final String RETURN_LOCAL = localStrings.getLocalString
        ( "ui.finderselectdialog.return.local",
          "Local" );
    private static final String RETURN_REMOTE = localStrings.getLocalString
        ( "ui.finderselectdialog.return.remote",
          "Remote" );
    private static final String RETURN_NONE = localStrings.getLocalString
        ( "ui.finderselectdialog.return.none",
          "None" );
    /**
     * Wraps the exception text that loadDataCache reports when the methods cannot be read.
     */
    private static String ERROR_GETTING_QUERY_METHODS (String e) {
        return localStrings.getLocalString
            ( "ui.finderselectdialog.error_getting_query_methods",
              "Error encountered while trying to obtain query methods\n {0}",
              new Object[] {e} );
    }
    private static final String FINDER_TABLE_METHOD = localStrings.getLocalString
        ( "ui.finderselectdialog.findertablemethod",
          "Method" );

    // method types
    private static final String METHOD_FIND = "find";
    private static final String METHOD_EJB_SELECT = "ejbSelect";
    /**
     * Every "findByPrimaryKey" signature also starts with METHOD_FIND, so addMethods has to test
     * for this prefix on its own to leave that method out.
     */
    private static final String METHOD_FindBPK = "findByPrimaryKey";

    // help buffer ID
    private static final String helpID = "FinderSelectMethods";

    //types of finder methods
    private static Object[] FINDER_OPTIONS = {SHOW_LOCAL_FINDERS,
                                              SHOW_REMOTE_FINDERS,
                                              SHOW_SELECT_METHODS};

    /**
     * Its selected label is compared with QueryItem.getType() in refreshDialog, so the option
     * labels double as the type values stored in each item.
     */
    private UIRadioButtonBox showFinders = null;
    private DescriptionInspector.DescriptionManagerDialog finderSelectDialog = null;
    private FinderSelectTable finderTable = null;
    private UITitledTextArea finderQueryText = null;
    /**
     * Maps a formatted method signature to its QueryItem for all three method kinds at once. When
     * local and remote homes declare the same signature, the remote pass reuses the item stored by
     * the local pass, so it keeps the local type and shows only under Local Finders.
     */
    private Hashtable tableDataCache = new Hashtable();
    private UITitledComboBox rtnTypeCB = null;

    private EjbCMPEntityDescriptor descriptor = null;
    /**
     * Taken from descriptor in setDescriptor; holds the QueryDescriptors that okAction writes and
     * addMethods reads.
     */
    private PersistenceDescriptor persDescriptor = null;

    /**
     * Only builds and sizes the dialog; it has no bean data until setDescriptor is called.
     */
    public FinderSelectDialog(Component owner) {
        finderSelectDialog =
            DescriptionInspector.DescriptionManagerDialog.newDialog(owner);
        finderSelectDialog.setModal(true);
        finderSelectDialog.doNothingOnClose();
        finderSelectDialog.setContentPane(getFinderSelectPane());
        finderSelectDialog.setSize(550, 330);
        finderSelectDialog.setLocationRelativeToOwner(20, 20);
    }

    /**
     * Lays out three grid columns in one row: the radio buttons with no extra space, the method
     * table with 45% of spare width and the query box with 55%.
     */
    private JPanel getFinderSelectPane() {
        UIControlButtonBox panel = new UIControlButtonBox(null, false);
        panel.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);

        // first sub panel containing finder methods table, query and return type
        UITitledBox viewBox = new UITitledBox(IMPL_QUERIES, true);
        panel.setView(viewBox);

        //add sub items
        GridBagConstraints c = viewBox.getGBConstraintsCopy();

        // radio buttons
        showFinders = new UIRadioButtonBox(SHOW_FINDERS,false);
        showFinders.getAccessibleContext().
            setAccessibleDescription(SHOW_FINDERS_ACC_DSC);
        showFinders.setModel(FINDER_OPTIONS);
        showFinders.setClearWhenDisabled(true);
        // Changing the option re-filters the table and resets the selection through refreshDialog.
        showFinders.addActionListener ( new ActionListener () {
            public void actionPerformed(ActionEvent ae) {
                refreshDialog();
            }
        });
        c.weightx = 0.0D;
        c.weighty = 0.0D;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;;
        c.insets = new Insets(5, 5, 5, 0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTH;
        viewBox.add(showFinders, c);

        // finder methods table
        UITitledTable tablePanel= new UITitledTable(null, false);
        finderTable = new FinderSelectTable(new FinderSelectTableModel());
        finderTable.setMinimumSize(new Dimension(150, 150));
        finderTable.getSelectionModel().addListSelectionListener(
            new FinderSelectionListener());
        tablePanel.setTableView(finderTable);

        c.weightx = 0.45D;
        c.weighty = 0.5D;
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;;
        c.insets = new Insets(5, 5, 5, 0);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        viewBox.add(tablePanel, c);

        // query and return type box
        UITitledBox queryBox = new UITitledBox(null, false);

        c.weightx = 0.55D;
        c.weighty = 0.5D;
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;;
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        viewBox.add(queryBox, c);

        // query text
        finderQueryText = new UITitledTextArea(FINDER_QUERY, false);
        finderQueryText.setToolTipText(FINDER_QUERY_TOOLTIP);
        finderQueryText.setClearWhenDisabled(true);
        finderQueryText.setEnabled(false); // disable until row selection
        // Each key release copies the whole text into the selected item, so the cache always holds
        // the current query without a separate apply step.
        finderQueryText.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent ke) {
                QueryItem q = (QueryItem)finderTable.getSelectedRowObject();
                if (q != null) q.setEjbQL(finderQueryText.getText());
            }
        });
        queryBox.addWithGBConstraints(finderQueryText);

        // return EJB type
        rtnTypeCB = new UITitledComboBox(RETURN_TYPE, false);
        rtnTypeCB.setToolTipText(RETURN_TYPE_TOOLTIP);
        rtnTypeCB.setClearWhenDisabled(true);
        rtnTypeCB.setEnabled(false);   // disable until row selection
        rtnTypeCB.setModel(new String[] {RETURN_LOCAL,
                                         RETURN_REMOTE,
                                         RETURN_NONE});
        // Stores the chosen label (Local, Remote or None) in the item; okAction later maps it to
        // the return-type mapping.
        rtnTypeCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                QueryItem q = (QueryItem)finderTable.getSelectedRowObject();
                if (q != null) q.setReturn(rtnTypeCB.getText());
            }
        });
        GridBagConstraints gbc = queryBox.getGBConstraintsCopy();
        gbc.weighty = 0.;
        gbc.insets.top = 5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        queryBox.add(rtnTypeCB, gbc);

        //finishing up
        JButton okBtn = UIButton.createOkButton(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                okAction();
            }
        });
        panel.addControlButton(okBtn);
        JButton cancelBtn = UIButton.createCancelButton(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Hides without touching the persistence descriptor, though edits already made
                // stay in the cached QueryItems until setDescriptor reloads them.
                finderSelectDialog.hide();
            }
        });
        panel.addControlButton(cancelBtn);
        panel.addControlButton(new UIHelpButton(helpID));

        return panel;
    }

    /**
     * Throws a NullPointerException if called before setDescriptor, because it reads descriptor
     * directly.
     */
    private void refreshDialog() {
        // disable not applicable finder options
        showFinders.setItemEnabled(SHOW_LOCAL_FINDERS,
            descriptor.getLocalHomeClassName() != null);
        // Select Methods is never disabled here, so the fallback below always has an enabled
        // option to land on.
        showFinders.setItemEnabled(SHOW_REMOTE_FINDERS,
            descriptor.getHomeClassName() != null);

        // set initial value of the selected option
        String showMeth = (String)showFinders.getSelectedItem();
        // With nothing selected, the order of preference is Local Finders, then Remote Finders,
        // then Select Methods; for a bean with only a remote home, this picks Remote Finders.
        if (showMeth == null) {
            if (showFinders.isItemEnabled(SHOW_LOCAL_FINDERS))
                showFinders.setSelectedItem(SHOW_LOCAL_FINDERS);
            else {
                if (showFinders.isItemEnabled(SHOW_REMOTE_FINDERS))
                    showFinders.setSelectedItem(SHOW_REMOTE_FINDERS);
                else showFinders.setSelectedItem(SHOW_SELECT_METHODS);
            }
            showMeth = (String)showFinders.getSelectedItem();
        }
        // pick finder methods by type
        Vector queryList = new Vector();
        // Keeps only items whose type equals the chosen label; Hashtable enumeration order is not
        // defined, so row order does not follow the declaration order of the methods.
        Enumeration values = tableDataCache.elements();
        while (values.hasMoreElements()) {
            QueryItem q = (QueryItem)values.nextElement();
            if (q.getType().equals(showMeth)) queryList.add(q);
        }

        //reset table data
        finderTable.clearTableData();
        finderTable.updateTableData(queryList);
        // Editors are disabled after clearing so no stale text stays editable while no row is
        // chosen.
        finderTable.clearSelection();
        //disable query edit components
        finderQueryText.setEnabled(false);
        rtnTypeCB.setEnabled(false);

        //select first entry
        if (finderTable.getRowCount() > 0) {
            QueryItem q = (QueryItem)finderTable.getSelectedRowObject();
            if (q == null) finderTable.setSelectedIndex(0);
        }
    }

    /**
     * The argument must be an EjbCMPEntityDescriptor; any other type causes a ClassCastException
     * on the cast.
     */
    public void setDescriptor (Object d) {
        descriptor = (EjbCMPEntityDescriptor)d;
        persDescriptor = descriptor.getPersistenceDescriptor();
        finderSelectDialog.setTitle(FIND_SELECT_METHODS_FOR(
            descriptor.getDisplayName()));
        // Passing true drops items from any previous bean before the new methods are read.
        loadDataCache(true);
    }

    public void show() {
        refreshDialog();
        finderSelectDialog.show();
    }

    /**
     * Writes every cached item, shown or not, so edits made under all three options are saved
     * together.
     */
    private void okAction() {
        //save all the queries from the cache
        Enumeration enumeration = tableDataCache.keys();
        while (enumeration.hasMoreElements()) {
            String methName = (String)enumeration.nextElement();
            QueryItem qi = (QueryItem)tableDataCache.get(methName);
            Method meth = qi.getMethod();
            QueryDescriptor qd = persDescriptor.getQueryFor(meth);
            // A stored query that is not EJB-QL reaches the cache as "", so it is kept unless the
            // user typed new text; for example, such a query with an empty text field keeps its
            // original value instead of being cleared.
            boolean keepQuery = (qd != null) && !qd.getIsEjbQl() && "".equals(qi.getEjbQL());
            //create new query if needed
            if (qd == null) {
                qd = new QueryDescriptor();
                qd.setQueryMethod(meth);
                qd.setQueryMethodDescriptor(new MethodDescriptor(meth));
                persDescriptor.setQueryFor(meth, qd);
            }
            // A non-EJB-QL query that is not kept is replaced by the typed text, which presumably
            // also makes it EJB-QL again.
            if (!keepQuery) qd.setQuery(qi.getEjbQL());
            qd.setDescription(qi.getDescription());
            //Map return type; must be null for finder method
            if (!qi.getType().equals(SHOW_SELECT_METHODS))
                qd.setHasNoReturnTypeMapping();
            else {
                // Only select methods can map a return type; an item whose return label is Local
                // becomes a local mapping, Remote becomes remote, and None or any other value
                // becomes no mapping.
                if (qi.getReturn().equals(RETURN_LOCAL))
                    qd.setHasLocalReturnTypeMapping();
                else if (qi.getReturn().equals(RETURN_REMOTE))
                    qd.setHasRemoteReturnTypeMapping();
                else qd.setHasNoReturnTypeMapping();
            }
        }
        finderSelectDialog.hide();
    }

    /**
     * Reads methods in a fixed order: local home, remote home, then persistent class. This order
     * decides which type a shared signature keeps. Any failure shows an error dialog and returns
     * the partly filled cache, so the methods read before the failure still appear.
     */
    private Hashtable loadDataCache(boolean clear) {
        //Hashtable, which keyed by method name will hold the method data
        //for building a table data model
        if (clear) tableDataCache.clear();
        try {
            //local finder
            String className = descriptor.getLocalHomeClassName();
            if (className != null) {
                addMethods(getEjbClass(className).getMethods(),
                           SHOW_LOCAL_FINDERS, METHOD_FIND, tableDataCache);
            }
            //remote finder
            className = descriptor.getHomeClassName();
            if (className != null) {
                addMethods(getEjbClass(className).getMethods(),
                           SHOW_REMOTE_FINDERS, METHOD_FIND, tableDataCache);
            }
            //select method
            addMethods(persDescriptor.getPersistentClass().getMethods(),
                           SHOW_SELECT_METHODS, METHOD_EJB_SELECT, tableDataCache);
        } catch (Exception ex) {
            UIOptionPane.showErrorDialog(finderSelectDialog,
                ERROR_GETTING_QUERY_METHODS(ex.toString()));
        }
        return tableDataCache;
    }

    /**
     * Adds items of one type to ht for the methods whose formatted signature starts with mKey, and
     * refreshes their fields from any existing QueryDescriptor. Class.getMethods covers inherited
     * public methods as well.
     */
    private void addMethods(Method[] methods, String type,
                            String mKey, Hashtable ht) {
        //see what we are running
        boolean isSelect = type.equals(SHOW_SELECT_METHODS);
        for (int i = 0; i < methods.length; i++) {
            Method meth    = methods[i];
            // The formatted signature serves as both the cache key and the table's name column, so
            // a method overloaded with different parameters gets its own row.
            String methName = new MethodDescriptor(meth).getFormattedString();
            //exclude non-matched methods
            if (!methName.startsWith(mKey) ||
                methName.startsWith(METHOD_FindBPK)) continue;
            //reuse the cached item if there is one
            QueryItem qi   = (QueryItem)ht.get(methName);
            if (qi == null) {
                //new method, add to cache
                String rtnType = (isSelect) ? RETURN_LOCAL : RETURN_NONE;
                qi = new QueryItem(methName, meth, "", rtnType, "", type);
                ht.put(methName, qi);
            }
            //load query info
            QueryDescriptor qd = persDescriptor.getQueryFor(meth);
            // With no stored query, the item keeps its defaults or, if reused, the values it
            // already had.
            if (qd == null) continue;
            // Only EJB-QL text is shown for editing; other query forms load as "", which okAction
            // relies on to keep them.
            qi.setEjbQL((qd.getIsEjbQl()) ? qd.getQuery() : "");
            qi.setDescription(qd.getDescription());
            if (qd.getHasLocalReturnTypeMapping())
                qi.setReturn(RETURN_LOCAL);
            else if (qd.getHasRemoteReturnTypeMapping())
                qi.setReturn(RETURN_REMOTE);
            else qi.setReturn(RETURN_NONE);
        }
    }

    /**
     * Loads the class through the module archive's class loader so the bean's own interfaces
     * resolve. Any failure is wrapped in an unchecked EJBException, which loadDataCache catches
     * and reports.
     */
    private Class getEjbClass(String className) {
        try {
            return ModuleArchive
                .getModuleArchive (
                    persDescriptor.getEjbBundleDescriptor()
                ).getClassLoader().loadClass(className);
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    // cached class object used to create localStrings
    static Class dialogClassCache;
    /**
     * Used only to supply the class for localStrings; a missing class becomes a
     * NoClassDefFoundError during static initialisation.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Keeps the editors in step with the single selected row; it runs again whenever refreshDialog
     * clears the selection or picks row 0.
     */
    private class FinderSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Events fired mid-adjustment are skipped so the editors update once per finished
            // selection change.
            if (e.getValueIsAdjusting()) return;
            QueryItem q = (QueryItem)finderTable.getSelectedRowObject();
            if (q == null) {
                finderQueryText.setTitle(FINDER_QUERY);
                finderQueryText.setEnabled(false);
                rtnTypeCB.setEnabled(false);
            } else {
                String qfn = q.getName();
                int p = qfn.indexOf("(");
                // Cuts the parameter list for the title, for example
                // "findByCity(java.lang.String)" becomes "findByCity"; when p is 0 or -1, the
                // whole string is used.
                String qmn = (p > 0) ? qfn.substring(0, p) : qfn;
                finderQueryText.setTitle(FINDER_QUERY_FOR(qmn));
                finderQueryText.setText(q.getEjbQL());
                finderQueryText.setEnabled(true);
                // The return type applies only to select methods; for finders the combo is blanked
                // and locked, and okAction gives them no mapping anyway.
                if (showFinders.getSelectedItem().equals(SHOW_SELECT_METHODS)) {
                    rtnTypeCB.setSelectedItem(q.getReturn());
                    rtnTypeCB.setEnabled(true);
                } else {
                    rtnTypeCB.setSelectedItem(null);
                    rtnTypeCB.setEnabled(false);
                }
            }
        }
    }

    /**
     * Holds six slots in fixed order: name, method, query text, return label, description and
     * type. Only query text, return label and description have setters; the other three are fixed
     * at creation.
     */
    private class QueryItem extends InspectorTableModel.InspectorDataWrapper {
        public QueryItem(String n, Method m, String e, String r,
                         String d, String t) {
            super(new Object[] { n,m,e,r,d,t });
            setDefaultNullValue("");
        }
        public String getName   () {return (String)getObject(0);}
        public Method getMethod () {return (Method)getObject(1);}
        public String getEjbQL  () {return (String)getObject(2);}
        public String getReturn () {return (String)getObject(3);}
        public String getDescription() {return (String)getObject(4);}
        public String getType   () {return (String)getObject(5);}
        public void   setEjbQL  (String v) {setObject(2, v);}
        public void   setReturn (String v) {setObject(3, v);}
        public void   setDescription(String v) {setObject(4, v);}
    }

    /**
     * Shows the method name and description; setObjectValue can change only the description.
     */
    private class FinderSelectTableModel extends InspectorTableModel {
        public FinderSelectTableModel() {
            super(new String[] {FINDER_TABLE_METHOD,
                                DescriptionInspector.DESCRIPTION_COLUMN_INIT});
            setDataOrdering(1);
        }

        public Descriptor getRowDescriptor(int index){
            return (QueryDescriptor)getRowObject(index);
        }

        /**
         * Column 0 (the method signature) is read-only, and every later column is editable.
         */
        public boolean isCellEditable(int row, int col){
            return (col > 0);
        }
        public Object getObjectValue(Object obj, int col) {
            QueryItem q = (QueryItem)obj;
            Object value = null;
            switch (col) {
                case 0:
                    value = q.getName ();
                    break;
                case 1:
                    value = q.getDescription ();
                    break;
            }
            return value;
        }
        /**
         * Stores an edited description in the item and flags the bean descriptor as changed,
         * although the QueryDescriptor itself is updated only by okAction.
         */
        public void setObjectValue(Object obj, int col, Object value) {
            QueryItem q = (QueryItem)obj;
            switch (col) {
                case 1:
                    q.setDescription(value.toString());
                    break;
            }
            descriptor.changed();
        }
    }

    /**
     * Single selection keeps getSelectedRowObject pointing to one item, which the editors and
     * listeners depend on.
     */
    private class FinderSelectTable extends InspectorTable {
        public FinderSelectTable(FinderSelectTableModel model) {
            super(model);
            setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setHandleDescriptionUpdates(true);
        }
    }

}
