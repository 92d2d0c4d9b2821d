/*
 * A Swing inspector pane that edits two parts of the Sun-specific web descriptor of a web bundle:
 * the servlet-to-principal mappings and the class loader's extra class path and delegation flag.
 * The constructor builds both tables. setDescriptor then swaps in a new bundle, clears the tables
 * and looks up the SunWebApp bean that all later reads and writes go through. refresh pushes that
 * bean's servlet array into the servlet table and one placeholder row into the class table. Both
 * table models edit the bean in place and call descriptor.changed(). The add and delete buttons
 * mutate the bean and then request a refresh, and validateEntries checks names and principals
 * before the pane is accepted.
 */
package com.sun.enterprise.tools.deployment.ui.sunone;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.common.dd.webapp.Servlet;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *
 * Servlet Inspector allows the user to set servlet name and 
 * principal name to be mapped according with sun-web.xml, SUN specific
 * deployment descriptor file.
 *
 */
 

public class ServletInspector extends InspectorPane {


    /**
     * Resolves the resource class once and caches it in the static field, then looks up every key
     * in this pane against that class. The field at the bottom has no initializer, so the value
     * stored here is not reset later during class initialization. If the class cannot be found,
     * classForName raises NoClassDefFoundError during class initialization.
     */
    private static LocalStringManagerImpl localStrings = new LocalStringManagerImpl(
        (ServletInspector.resAdaptConnectorInspectorClass == null) ?
        (resAdaptConnectorInspectorClass =classForName("com.sun.enterprise.tools.deployment.ui.sunone.ResAdaptConnectorInspector")) :
        ServletInspector.resAdaptConnectorInspectorClass); 
     
    // Servlet declarations
    private final String SERVLET_TABNAME
        = localStrings.getLocalString("ui.sunone.servletInspector.tabname_servlet", "Servlet");
    private final String SERVLET_TITLE
        = localStrings.getLocalString("ui.sunone.servletInspector.servlet_tabletitle", "Servlet");
    private final String SERVLET_NAME
        = localStrings.getLocalString("ui.sunone.servletInspector.servlet_name", "Servlet Name"); 
    private final String PRINCIPAL_NAME
            = localStrings.getLocalString("ui.sunone.servletInspector.principal_name", "Principal Name");
    private final String SERVLET_TABLE_TOOLTIP
            = localStrings.getLocalString("ui.sunone.servletInspector.servlet_tooltip", "Set Servletand Principal Name");
    /**
     * Shown by validateEntries when a servlet row lacks a name or a needed principal.
     */
    private final String MISSING_SERVLET_NAME
            = localStrings.getLocalString("ui.sunone.servletInspector.missing_servlet_name","Missing Servlet name");
    private final String MISSING_PRINCIPAL_NAME
            = localStrings.getLocalString("ui.sunone.servletInspector.missing_principal_name","Missing Principal name");
    // Class Table declarations
    private final String CLASS_TOOLTIP
            = localStrings.getLocalString("ui.sunone.JspInspector.Class_tool_tip", "Class Loader Properties");
    private final String CLASS_TITLE
            = localStrings.getLocalString("ui.sunone.JspInspector.Class_title", "Class Loader");
    private final String CLASS_PATH_HEADER
            = localStrings.getLocalString("ui.sunone.JspInspector.Class_extra_path","Extra Class Path");
    private final String CLASS_DEL_HEADER
            = localStrings.getLocalString("ui.sunone.JspInspector.Class_delegate", "Delegate to Parent");

    private final String MISSING_EXTRA_CLASSPATH 
		= localStrings.getLocalString("ui.sunone.JspInspector.missing_extra_classpath", "Enter value for Extra Class Path in Class Loader\nor remove 'Delegate to Parent' assignment");

    // SUN Web Server XML attributes
    private final String ATR_NAME = "name";
    private final String ATR_VALUE = "value";
    private final String TRUE = "true";
    private final String FALSE = "false";

    private static String wizardHelpID = "SunWebAppServlet"; //NOI18N
    private static String deployHelpID = "SunWebAppServlet"; //NOI18N

    /**
     * Null whenever the inspected descriptor is not a WebBundleDescriptor; refresh returns early
     * in that case and leaves the tables empty.
     */
    private WebBundleDescriptor descriptor = null;
    /**
     * Shared by both table models and both button actions; each of them reads and writes this bean
     * directly rather than a copy held by the tables.
     */
    private SunWebApp sunWebApp = null;

    // servlet
    private ServletTable servletTable = null;
    private JButton btnAdd;
    private JButton btnDelete;
    
    // class loader
    private ClassLoader classLoader;
    private ClassTable classTable = null;
    static Class resAdaptConnectorInspectorClass;


    /**
     * The constructor is private, so panes are created only through this factory, which passes the
     * mode on before the layout is built.
     */
    public static InspectorPane newInspectorPane (String mode) {
        return new ServletInspector(mode);
    }

    public String getTabName () {
        return SERVLET_TABNAME;
    }

    /**
     * Both IDs currently hold the same value, so the mode check does not change the result.
     */
    public String getHelpID () {
        return isDevelopmentMode () ? wizardHelpID : deployHelpID;
    }

    static Class webBundleDescriptorClass;
    /**
     * Resolves the class lazily on first call and reuses the cached static value afterwards.
     */
    public Class getDescriptorClass () {
        return  (webBundleDescriptorClass == null) ?  
            (webBundleDescriptorClass = classForName("com.sun.enterprise.deployment.WebBundleDescriptor")) :
            webBundleDescriptorClass ;
    }

    public Descriptor getDescriptor () {
        return descriptor;
    }

    public void setDescriptor (Descriptor desc) {
        // This is a reference comparison, so setting the same descriptor again does nothing and
        // keeps any table state. It relies on initializeLayout having created both tables, which
        // the constructor guarantees.
        if (descriptor != desc) {
            descriptor = desc instanceof WebBundleDescriptor ?
                (WebBundleDescriptor) desc : null;
            // reset the table to its default state
            servletTable.clearTableData();
            classTable.clearTableData();
            // do some initialization
            sunWebApp = (SunWebApp)SunOneUtils.getSunDescriptor(descriptor);
            // initialize is only reached for a real web bundle; for a null descriptor the tables
            // stay cleared.
            if (descriptor != null) {
                initialize(sunWebApp);
            }
        }
    }

    private void initialize(SunWebApp swa) {

    }

    
    /**
     * Sets the mode before building the layout, so the tables exist before any setDescriptor call.
     */
    private ServletInspector (String mode) {
        setInspectorMode(mode);
        initializeLayout();
    }

    
    /**
     * Builds the Inspector.
     */
    private void initializeLayout() {

        // One constraints object is reused for both panels, so every field is set again before
        // each add.
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout gridBag = new GridBagLayout();

        setLayout(gridBag);

        // --- Servlet Panel -----------------
        UITitledTable pnlServlet = new UITitledTable(SERVLET_TITLE, true);    
        c.weightx = .5;
        // The servlet panel gets weighty .5 and the class loader panel .2, so extra height is
        // shared roughly 5:2 in favour of the servlet table.
        c.weighty = .5;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(5,5,5,5);
        c.fill = c.BOTH;   
        add(pnlServlet, c);
        
        servletTable = new ServletTable(new ServletTableModel());
        pnlServlet.setTableView(servletTable);

        btnAdd = UIButton.createAddButton(
            new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    addAction();
                }});
        pnlServlet.addControlButton(btnAdd);

        btnDelete =  UIButton.createDeleteButton(
            new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent ae) {
                    deleteAction();
                }});
        pnlServlet.addSelectionEnabledButton(btnDelete);
        
        // --- Class Loader Panel ---------------------------
        UITitledTable pnlClass = new UITitledTable(CLASS_TITLE, true);    
        c.weightx = .5;
        c.weighty = .2;
        c.gridx = 0;
        // Row 1 holds no component; GridBagLayout gives an empty row zero height, so the two
        // panels sit directly one above the other.
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(5,5,5,5);
        c.fill = c.BOTH;   
        add(pnlClass, c);
        classTable = new ClassTable(new ClassTableModel());
        pnlClass.setTableView(classTable);
        
    }

    public void refresh() {
        if (descriptor == null) {
            return;
        }
        // The order of rows follows the servlet array, and the servlet model relies on that when
        // it maps a row back to an array index.
        servletTable.updateTableData(sunWebApp.getServlet());
        // The class table always receives a one-element array, so it shows a single row whose
        // cells are read from sunWebApp regardless of the row object.
        classTable.updateTableData(classTable.getClassLoader());
    }

    /** Need to verify if all require values were set */
    public boolean validateEntries(boolean showErrors) {
    	// make sure all subinspector are valid
            if (servletTable.getRowWithValue(0, "") != null) {
                // The first check rejects any row whose name column is empty. Either way the
                // method returns false at the first failure, and it only shows a dialog when
                // showErrors is set.
                if (showErrors)
                    UIOptionPane.showErrorDialog(this, MISSING_SERVLET_NAME);
                return false;
            }
            // A servlet entry that only carries web service endpoints needs no principal.
            for (int i = 0; i < servletTable.getRowCount(); i++) {
                // The cast relies on the table rows being the Servlet beans supplied by refresh.
                // For example, a servlet named A with an empty principal and no endpoints fails
                // the check, while the same servlet with two endpoints passes.
                Servlet s = (Servlet) servletTable.getRowObject(i);
                String p = s.getPrincipalName();
                if ((p == null || p.equals("")) && s.sizeWebserviceEndpoint() == 0) {
                    if (showErrors)
                        UIOptionPane.showErrorDialog(this, MISSING_PRINCIPAL_NAME);
                    return false;
                }
            }
        return true;
    }

    private void addAction() {
        // A new blank servlet is added only when no row has an empty name or an empty principal;
        // otherwise the existing incomplete row is focused instead. Trace: if one row has name X
        // and an empty principal, principalRow is non-null, nothing is added, index stays 0 and
        // nameRow is null, so the row with the empty principal is selected. After a real add,
        // index is 2 and the new row is found by its empty name.
        int index = 0;
        Object nameRow = servletTable.getRowWithValue(0, "");
        Object principalRow = servletTable.getRowWithValue(1, "");
        if ((nameRow == null) && (principalRow == null)) {
            Servlet s = new Servlet();
            s.setServletName("");
            s.setPrincipalName("");
            sunWebApp.addServlet(s);
            index = 2;
            // The descriptor is marked changed only when a servlet was actually added.
            descriptor.changed();
        }
        if ((index != 2) && (nameRow == null)) {
            servletTable.selectRowWithValueOnUpdate(1, "");
        } else {
            servletTable.selectRowWithValueOnUpdate(0, "");
        }
        // The selection requested above is applied on the next table update, which this refresh
        // triggers.
        invokeRefresh();
    }

    private void deleteAction() {
        Object[] list = servletTable.confirmDeleteSelection(null, null);
        // A null result from the confirmation leaves the bean and the table untouched.
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                Servlet s = (Servlet) list[i];
                sunWebApp.removeServlet(s);
            }
            // The descriptor is marked changed once, after all selected servlets have been
            // removed.
            descriptor.changed();
            invokeRefresh();
        }
    }



    private class ServletTable  extends InspectorTable {
        public ServletTable(ServletTableModel model) {
            super(model);
            setToolTipText(SERVLET_TABLE_TOOLTIP);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
        }
    }
    
    public class ServletTableModel extends InspectorTableModel {
        public ServletTableModel() {
            super(new String [] {SERVLET_NAME, PRINCIPAL_NAME});
        }

        /**
         * The row object is turned into an index into sunWebApp's servlet array. A null name or
         * principal is returned as an empty string, so it shows as an empty cell. The size guard
         * keeps an empty array from being indexed.
         */
        public Object getObjectValue (Object obj, int col) {
            int ix = getObjectIndex(obj);
            Object value = null;
            switch (col) {
                case 0:
                    if (sunWebApp.sizeServlet() > 0) {
                        value = sunWebApp.getServlet(ix).getServletName();
                    }
                    break;
                case 1:
                    if (sunWebApp.sizeServlet() > 0) {
                        value = sunWebApp.getServlet(ix).getPrincipalName();     
                    }   
                    break;
            }
            if (value == null) {
                value = "";
            }
            return value;
        }

        /**
         * Fetches the servlet array, edits the entry at the row's index and writes the whole array
         * back with setServlet. The value is cast to String, so non-String input throws
         * ClassCastException.
         */
        public void setObjectValue (Object obj, int col, Object value) {
            String text = (String)value;
            int ix = getObjectIndex(obj);
            switch(col) {
                case 0: {
                    Servlet[]s =  sunWebApp.getServlet();
                    s[ix].setServletName(text);
                    sunWebApp.setServlet(s);
                    break;
		}
                case 1: {
                     Servlet[]sa =  sunWebApp.getServlet();
                     sa[ix].setPrincipalName(text);
                     sunWebApp.setServlet(sa);
		    break;
		}
            }
            // Reached for every column index, including ones the switch ignores.
            descriptor.changed();
        }
    }
    
    /**
     * Backs a single-row table and ignores the row object. Both columns map to attributes of the
     * ClassLoader element.
     */
    public class ClassTableModel extends InspectorTableModel {
        private static final String CL = "ClassLoader";
        private static final String EX = "ExtraClassPath";
        private static final String DE = "Delegate";
        
        public ClassTableModel() {
            super(new String[] {CLASS_PATH_HEADER, CLASS_DEL_HEADER});
        }
        
        /**
         * Unlike the servlet model, this does not replace a null value with an empty string; the
         * attribute value is returned as received.
         */
        public Object getObjectValue(Object obj, int col) {
            Object value = null;
            switch (col) {
               case 0:
                   value = sunWebApp.getAttributeValue(CL, EX);
                   break;
               case 1:
                   value = sunWebApp.getAttributeValue(CL, DE);
                   break;
            }
            
            return value;
        }

        public void setObjectValue(Object obj, int col, Object value) {
            String text = (String)value;
            switch(col) {
                case 0: {
                    // Entering a path such as lib/x.jar first enables the ClassLoader element,
                    // then sets Delegate to false if it was unset or empty, and then stores the
                    // path. Clearing the path disables the whole element, which also drops the
                    // delegate setting.
                    if (text.length() > 0) {
                        sunWebApp.setClassLoader(true);
                        String del = sunWebApp.getAttributeValue(CL, DE);
                        if (del == null || del.equals("")) {
                            // set delegate to false as we have extra classpath
                            sunWebApp.setAttributeValue(CL,DE,FALSE);
                        }
                        sunWebApp.setAttributeValue(CL,EX,text);
                    } else {
                        // set back to null when empty
                        sunWebApp.setClassLoader(false);
                    }
                }
                break;
                case 1: {
                    // Any non-empty choice enables the element and stores the chosen text as the
                    // Delegate attribute.
                    if (text.length() > 0) {
                        sunWebApp.setClassLoader(true);
                        sunWebApp.setAttributeValue(CL, DE, text);
                    } else {
                        // Clearing Delegate keeps the element when an extra class path exists,
                        // writing the current Delegate value back unchanged; only when no path is
                        // set is the element disabled.
                        String exclass = sunWebApp.getAttributeValue(CL, EX);
                        if (exclass != null) {
                            // keep the current Delegate value since we have extra classpath
                            sunWebApp.setAttributeValue(CL,DE,
                                sunWebApp.getAttributeValue(CL,DE));
                        } else {
                            // set back to null when empty
                            sunWebApp.setClassLoader(false);
                        }
                    }
                }
            }
            ((Descriptor)descriptor).changed();
        }
    }
    
    /**
     * Configures the class table and its delegate column so that edits can only pick from a fixed
     * set of values.
     */
    private class ClassTable extends InspectorTable {
        public ClassTable(ClassTableModel model) {
            super(model);
            setToolTipText(CLASS_TOOLTIP);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
            // Set up second column to combobox
            TableColumn dColumn = getColumnModel().getColumn(1);
            // Wierd .. there is some kind of UI delete if I use JCombo<Boolean>
            // instead of JCombo<String> a column with true will render
            // as uncheck box with strig next to it .. 
            Object[] booleanArray = {"false","true",""};
            // The empty choice lets the user clear Delegate, which reaches the clear branch of the
            // model's case 1.
            JComboBox dComboBox = new JComboBox(booleanArray);
            dColumn.setCellEditor(new DefaultCellEditor(dComboBox));
            //set up renderer 
            DefaultTableCellRenderer rend = new DefaultTableCellRenderer();
            // A plain renderer draws the stored string as text.
            dColumn.setCellRenderer(rend);
        }
	
        public String[] getClassLoader() {
            String dummy[] = { "" };
            return dummy;
        }

    }

    /** Exception free class translation
     * @param  className name of class to load
     * @return Class found
     */
    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into an unchecked error, so the method can be
        // called from field initializers such as the one for localStrings.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
