/*
 * Runs a modal seven-page wizard that collects a schema and table name, column definitions, key,
 * foreign key and check constraints, page sizes, and country and language codes, then builds a
 * CREATE TABLE statement and executes it on the console's connection. Each press of Next goes to
 * actionPerformed, which reads the wizard's page index and copies the input of the page just left
 * into the single TableData instance. The constraint panels also write into that instance
 * directly, as their Add and Delete buttons are used. CreateTableModel holds the column grid as
 * ColumnData rows, and validateAndEnableNext re-checks those rows after edits, clicks and mouse
 * moves to switch Next on or off. The steps depend on order: the identifier quote string is read
 * when the name page appears, before any name is stored, and the grid is copied into TableData
 * before the constraint panels read its column names.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.PlainDocument;

/**
 * 
 * Contains the wizard to create a Table.
 */
public class toolsCreateTable extends JDialog implements
																								ActionListener,
																								DocumentListener,
																								ListSelectionListener {

    /**
     * Resource bundle name that every label, title and message in the wizard passes to
     * i18nManager.getString together with a key, including those of the inner panels and table
     * models.
     */
    String m_Resource = "com.taldevex.resource.resourceCreateTable";

    //---Wizard's buttons---//
    private JButton m_firstNext, m_cancelButton, m_finishButton;
    /**
     * Page container whose Next, Cancel and Finish buttons report to actionPerformed.
     * setNextEnabled is called throughout to allow or block moving past the current page.
     */
    private toolsWizard m_toolsWizard;

    //---panel containing the image
    private JPanel m_panel1;

    //---JPanel for Step2 in the wizard--//
    private JPanel m_table2;

    //---JPanel for Step3 in the wizard--//
    private JPanel m_table3;

    //---JPanel for Step4 in the wizard--//
    private JPanel m_table4;

    //---JPanel for Step5 in the wizard--//
    private JPanel m_table5;

    //---JPanel for Step6 in the wizard--//
    private JPanel m_table6;

    //---JPanel for Step7-Finish Panel in the wizard--//
    private JPanel m_table7;

    /**
     * table2_NameField is the typed schema field and exists only when the constructor gets
     * schemaCombo false; table2_ExNameField holds the table name. Code throughout tests
     * table2_NameField for null to choose between the typed schema and the table2_NameCB combo.
     */
    private JTextField table2_NameField, table2_ExNameField;

    /**
     * Schema combo used when schemaCombo is true. It starts empty and is replaced by a new combo
     * filled from toolsUtilities.getSchemas each time Next lands on the name page.
     */
    private JComboBox table2_NameCB;

    /**
     * Holder for either the schema field or the schema combo, so that a rebuilt combo can be
     * swapped in at the same place.
     */
    private JPanel table2_NamePanel;

    /**
     * Check constraint tab; it gets the table name when Next reaches the constraints page.
     */
    private CheckConstraintPanel m_CheckConstraintPanel;

    /**
     * Foreign key tab; it gets the table name and the list of candidate primary tables when Next
     * reaches the constraints page, both deferred with invokeLater.
     */
    private ReferentialConstraintPanel m_ReferentialConstraintPanel;

    /**
     * Primary and unique key tab; its column table is rebuilt from the grid each time Next reaches
     * the constraints page.
     */
    private UniqueConstraintPanel m_UniqueConstraintPanel;

    /**
     * Holders that place the three constraint panels in the tabbed pane of the constraints page.
     */
    private JPanel table4_keysPanel;

    private JPanel table4_relationshipPanel;

    private JPanel table4_checkConstraintPanel;

    /**
     * table3_tableAdd appends a grid row and table3_tableDelete removes the selected row, both
     * handled in actionPerformed.
     */
    private JButton table3_tableAdd, table3_propAdd, table3_tableDelete;

    /**
     * Column grid of the columns page. Its model is a CreateTableModel, replaced by an empty one
     * when Next reaches the page while the grid has no rows.
     */
    private JTable table3_Table;

    /**
     * table3_Status reports the outcome of the last delete request on the grid page.
     */
    private JTextArea table3_Status, table4_TextArea;

    /**
     * Storage page fields. Their trimmed text becomes TABLE PAGESIZE and LOB PAGESIZE, or null
     * when a field is empty, once Next leaves the page.
     */
    JTextField m_pageSizeField, m_LobSizeField;

    /**
     * Country code field; a non-empty value is stored when Next leaves the codes page and written
     * after COUNTRY.
     */
    JTextField m_countryField;

    /**
     * Language code field; a non-empty value is stored when Next leaves the codes page and written
     * after LANGUAGE.
     */
    JTextField m_LanguageField;

    /**
     * Finish page text area. It receives TableData.toString and stays editable, so Finish executes
     * the text as the user left it.
     */
    private JTextArea table7_TextArea;

    //---use this visual bean to log messages---//
    private toolsConsole m_vb;

    //----Holds the references to the SQL connection------//
    private Connection m_conn;

    /**
     * Single store for everything the wizard collects. The pages and the constraint panels all
     * read and write this one instance, and its toString builds the statement.
     */
    private TableData m_tableData;

    /**
     * Model index of the grid row picked for deletion, or -1 when none. valueChanged sets it, and
     * the delete branch of actionPerformed requires it to be set.
     */
    private int selectedTableRow = -1;

    private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

    //---Database Meta Data----//
    String m_IdentifierQuoteString;

    /**
     * Connection metadata read when Next lands on the name page. m_IdentifierQuoteString comes
     * from it and setTableDataName wraps the schema and table names in it, so it must be read
     * before any name is stored.
     */
    DatabaseMetaData m_dbm;

    /**
     * Named check constraint. Its search condition is inserted verbatim inside CHECK ( ) when
     * TableData.toString builds the statement.
     */
    class CheckConstraint {

      public String getName() {
        return m_name;
      }

      public String getSearchCondition() {
        return m_searchCondition;
      }

      public void setName(String name) {
        m_name = name;
      }

      public void setSearchCondition(String searchCondition) {
        m_searchCondition = searchCondition;
      }

      String m_name;

      String m_searchCondition;

      public CheckConstraint(String name, String searchCondition) {
        m_name = name;
        m_searchCondition = searchCondition;
      }
    }

    /**
     * Check constraint tab. The combo lists <NEW> plus each constraint added here; picking a name
     * copies that constraint from m_tableData into the fields. Add and Delete change m_tableData
     * and the combo together, so the two stay in step as long as all changes go through this
     * panel.
     */
    class CheckConstraintPanel
        extends JPanel {

      /**
       * Placeholder first item of the combo; selecting it clears the fields instead of loading a
       * constraint.
       */
      static final String NEW = "<NEW>";

      JTextField m_tableNameField;

      JComboBox m_ConstraintNameCB;

      JTextField m_constraintNameField;

      JTextArea m_constraintExpArea;

      public CheckConstraintPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout(5, 5));
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new toolsDialogLayout(15, 15));
        JLabel tbNameLabel = new JLabel(i18nManager.getString(m_Resource,
            "LABEL_TABLE"));
        // Read-only; setTableName fills it with the quoted schema.table name stored in
        // m_tableData.
        m_tableNameField = new JTextField(30);
        m_tableNameField.setEditable(false);
        JLabel constraintNameCBLabel = new JLabel(i18nManager.getString(m_Resource,
            "LABEL_CONSTRAINT"));
        m_ConstraintNameCB = new JComboBox();
        m_ConstraintNameCB.addItem(NEW);
        // Fires both when the user picks an item and when setSelectedItem is called from code, as
        // Add and newPressed do.
        m_ConstraintNameCB.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            String ConstraintName = (String) m_ConstraintNameCB.getSelectedItem();
            if (!ConstraintName.equals(NEW)) {
              // Looks the constraint up by its exact name; no match leaves the fields as they are.
              CheckConstraint cc = m_tableData.getCheckConstraint(ConstraintName);
              if (cc != null) {
                String ccName = cc.getName();
                String ccText = cc.getSearchCondition();
                m_constraintNameField.setText(ccName);
                m_constraintExpArea.setText(ccText);
              }
            }
            else {
              newPressed();
            }
          }
        });
        JLabel constraintNameLabel = new JLabel(i18nManager.getString(m_Resource,
            "LABEL_CONSTRAINT_NAME"));
        m_constraintNameField = new JTextField(30);
        inputPanel.add(tbNameLabel);
        inputPanel.add(m_tableNameField);
        inputPanel.add(constraintNameCBLabel);
        inputPanel.add(m_ConstraintNameCB);
        inputPanel.add(constraintNameLabel);
        inputPanel.add(m_constraintNameField);
        JPanel constrainedPanel = new JPanel();
        constrainedPanel.setLayout(new BorderLayout());
        JLabel constraintExpLabel = new JLabel(i18nManager.getString(m_Resource,
            "LABEL_CONSTRAINT_EXPRESSION"));
        m_constraintExpArea = new JTextArea(9, 30);
        JScrollPane scrollTextArea = new JScrollPane();
        scrollTextArea.getViewport().add(m_constraintExpArea);
        constrainedPanel.add(constraintExpLabel, "North");
        constrainedPanel.add(scrollTextArea, "Center");
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        JButton newButton = new JButton(i18nManager.getString(m_Resource, "BUTTON_NEW"));
        newButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            newPressed();
          }
        });
        JButton addButton = new JButton(i18nManager.getString(m_Resource, "BUTTON_ADD"));
        addButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            // Empty text, or text made only of spaces, is refused. Names are stored trimmed.
            if (m_constraintNameField.getText().trim().length() <= 0) {
              m_vb.showMessageDialog(i18nManager.getString(m_Resource,
                  "MSG_Specify_constraint_name"), i18nManager.getString(m_Resource,
                  "MSG_Error"), JOptionPane.ERROR_MESSAGE);
              return;
            }
            else if (m_constraintExpArea.getText().length() <= 0) {
              m_vb.showMessageDialog(i18nManager.getString(m_Resource,
                  "MSG_Specify_constraint_expression"), i18nManager.getString(
                  m_Resource, "MSG_Error"), JOptionPane.ERROR_MESSAGE);
              return;
            }
            // Name and condition are trimmed before storage. The trimmed name is also the
            // Hashtable key, so duplicates are compared after trimming and with case significant.
            CheckConstraint checkC = new CheckConstraint(m_constraintNameField.getText().trim(),
                                                         m_constraintExpArea.getText().trim());
            // On a duplicate name addCheckConstraint shows its own error dialog and returns false,
            // so the combo is left unchanged.
            if (m_tableData.addCheckConstraint(m_constraintNameField.getText().trim(),
                                               checkC)) {
              // Selecting the new item fires the combo listener, which loads the same values back
              // into the fields.
              m_ConstraintNameCB.addItem(m_constraintNameField.getText().trim());
              m_ConstraintNameCB.setSelectedItem(m_constraintNameField.getText().trim());
            }
          }
        });
        JButton deleteButton = new JButton(i18nManager.getString(m_Resource,
            "BUTTON_DELETE"));
        deleteButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            String ConstraintName = (String) m_ConstraintNameCB.getSelectedItem();
            // With <NEW> selected no entry has that name, remove returns null, and nothing
            // changes.
            if (m_tableData.deleteCheckConstraint(ConstraintName)) {
              m_ConstraintNameCB.removeItem(ConstraintName);
            }
          }
        });
        bottomPanel.add(newButton);
        bottomPanel.add(addButton);
        bottomPanel.add(deleteButton);
        JPanel belowPanel = new JPanel();
        belowPanel.setLayout(new BorderLayout());
        belowPanel.add(constrainedPanel, "Center");
        belowPanel.add(bottomPanel, "South");
        topPanel.add(inputPanel, "Center");
        topPanel.add(belowPanel, "South");
        this.add(topPanel);
      }

      /**
       * Resets the tab for a new constraint. Selecting <NEW> fires the combo listener, which calls
       * this method again; JComboBox does not fire a second action event while one is still being
       * delivered, so the nested call stops there and both passes clear the same fields.
       */
      public void newPressed() {
        m_ConstraintNameCB.setSelectedItem(NEW);
        m_constraintNameField.setText("");
        m_constraintExpArea.setText("");
      }

      public void setTableName(String tableName) {
        m_tableNameField.setText(tableName);
      }
    }

    //---Column definition entered on the columns page of the wizard---//
    class ColumnData {

      /**
       * isIdentity and isNullAllowed unbox the stored flags; TableData.toString reads them to
       * decide whether to write IDENTITY and NOT NULL.
       */
      public boolean isIdentity() {
        return m_identity.booleanValue();
      }

      public boolean isNullAllowed() {
        return m_allowNulls.booleanValue();
      }

      public String getColumnScale() {
        return m_ColumnScale;
      }

      public String getColumnSize() {
        return m_ColumnSize;
      }

      public String getColumnType() {
        return m_ColumnType;
      }

      public String getDefaultValue() {
        return m_DefaultValue;
      }

      public String getIdentityIncrement() {
        return m_identityIncrement;
      }

      public String getIdentitySeed() {
        return m_identitySeed;
      }

      public String getName() {
        return m_ColumnName;
      }

      /**
       * Every value is kept as the text from the grid, and an empty string means not given, which
       * makes toString leave that part out. CreateTableModel.setValueAt never edits an instance;
       * it replaces it with a new one.
       */
      String m_ColumnName;

      String m_ColumnType;

      String m_ColumnSize;

      String m_ColumnScale;

      Boolean m_allowNulls;

      String m_DefaultValue;

      Boolean m_identity;

      String m_identitySeed;

      String m_identityIncrement;

      public ColumnData(String columnName, String columnType, String size,
                        String decimal, Boolean allowNulls, String defaultValue,
                        Boolean identity, String identitySeed,
                        String identityIncrement) {
        m_ColumnName = columnName;
        m_ColumnType = columnType;
        m_ColumnSize = size;
        m_ColumnScale = decimal;
        m_allowNulls = allowNulls;
        m_DefaultValue = defaultValue;
        m_identity = identity;
        m_identitySeed = identitySeed;
        m_identityIncrement = identityIncrement;
      }
    }

    /**
     * Mouse listener on the grid. It re-runs validateAndEnableNext on every click and, when the
     * click lands in the Length, Scale, Nulls or Identity column, explains in an error dialog why
     * that cell cannot be used yet. It only reports; CreateTableModel.isCellEditable decides
     * whether a cell can be edited.
     */
    class ColumnListener
        extends MouseAdapter {

      protected JTable m_table;

      public void mouseClicked(MouseEvent e) {
        Point point = new Point(e.getX(), e.getY());
        TableColumnModel columnModel = m_table.getColumnModel();
        // The view index under the pointer is mapped to the model index, so the checks below test
        // the right column even if the columns have been reordered.
        int m_columnIndex = columnModel.getColumnIndexAtX(e.getX());
        int m_modelIndex = columnModel.getColumn(m_columnIndex).getModelIndex();
        // rowAtPoint gives -1 below the last row. getValueAt then returns an empty string, so such
        // a click shows the message asking for a column name first.
        int row = m_table.rowAtPoint(point);
        if (m_modelIndex < 0) {
          return;
        }
        validateAndEnableNext();
        if (m_modelIndex == CreateTableModel.COL_LENGTH) {
          String ColName = (String) (m_table.getModel().getValueAt(row, CreateTableModel.COL_NAME));
          if (ColName.equals("")) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource, "Specify_ColumnName_first"),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          // ColName holds the SQL type from here on.
          ColName = (String) (m_table.getModel().getValueAt(row, CreateTableModel.COL_SQLTYPE));
          if (ColName.equals("")) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource, "Specify_ColumnType_first"),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          // The types listed here take no length. The same list makes the Length cell read-only in
          // isCellEditable.
          if (ColName.equalsIgnoreCase("INTEGER") ||
              ColName.equalsIgnoreCase("SMALLINT") ||
              ColName.equalsIgnoreCase("BIGINT") ||
              ColName.equalsIgnoreCase("DOUBLE PRECISION") ||
              ColName.equalsIgnoreCase("DATE") ||
              ColName.equalsIgnoreCase("TIME") ||
              ColName.equalsIgnoreCase("TIMESTAMP") ||
              ColName.equalsIgnoreCase("BOOLEAN")) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource,
                "Specify_ColumnLength_NotSelected",
                new Object[] {
                ColName}),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
          }
        }
        if (m_modelIndex == CreateTableModel.COL_SCALE) {
          String ColName = (String) (m_table.getModel().getValueAt(row, CreateTableModel.COL_NAME));
          if (ColName.equals("")) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource, "Specify_ColumnName_first"),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          ColName = (String) (m_table.getModel().getValueAt(row, CreateTableModel.COL_SQLTYPE));
          if (ColName.equals("")) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource, "Specify_ColumnType_first"),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          // Scale is refused for these types; types outside the list, for instance DECIMAL, accept
          // one.
          if (ColName.equalsIgnoreCase("INTEGER") ||
              ColName.equalsIgnoreCase("SMALLINT") ||
              ColName.equalsIgnoreCase("BIGINT") ||
              ColName.equalsIgnoreCase("DOUBLE PRECISION") ||
              ColName.equalsIgnoreCase("DATE") ||
              ColName.equalsIgnoreCase("TIME") ||
              ColName.equalsIgnoreCase("TIMESTAMP") ||
              ColName.equalsIgnoreCase("BOOLEAN") ||
              ColName.equalsIgnoreCase("CHARACTER") ||
              ColName.equalsIgnoreCase("VARCHAR") ||
              ColName.equalsIgnoreCase("FLOAT") ||
              ColName.equalsIgnoreCase("REAL") ||
              ColName.equalsIgnoreCase("BLOB") ||
              ColName.equalsIgnoreCase("CLOB")) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource,
                "Specify_ColumnScale_NotSelected",
                new Object[] {
                ColName}),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
          }
        }
        // Nulls needs a name and a type before the message checks pass, although the cell itself
        // can always be edited.
        if (m_modelIndex == CreateTableModel.COL_NULLS) {
          String ColName = (String) (m_table.getModel().getValueAt(row, CreateTableModel.COL_NAME));
          if (ColName.equals("")) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource, "Specify_ColumnName_first"),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          ColName = (String) (m_table.getModel().getValueAt(row, CreateTableModel.COL_SQLTYPE));
          if (ColName.equals("")) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource, "Specify_ColumnType_first"),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
          }
        }
        if (m_modelIndex == CreateTableModel.COL_IDENTITY) {
          String ColName = (String) (m_table.getModel().getValueAt(row, CreateTableModel.COL_NAME));
          if (ColName.equals("")) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource, "Specify_ColumnName_first"),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          String sqlType = (String) (m_table.getModel().getValueAt(row, CreateTableModel.COL_SQLTYPE));
          if (sqlType.equals("")) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource, "Specify_ColumnType_first"),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          // Identity applies only to the whole-number and exact numeric types listed here, the
          // same set that isCellEditable allows for the Identity column.
          if (!(sqlType.equalsIgnoreCase("INTEGER") ||
                sqlType.equalsIgnoreCase("BIGINT") ||
                sqlType.equalsIgnoreCase("SMALLINT") ||
                sqlType.equalsIgnoreCase("NUMERIC") ||
                sqlType.equalsIgnoreCase("DECIMAL"))) {
            JOptionPane.showMessageDialog(toolsCreateTable.this,
                i18nManager.getString(m_Resource,
                "Specify_IdentityProperty_NotSelected",
                new Object[] {
                sqlType}),
                i18nManager.getString(m_Resource, "MSG_Error"),
                JOptionPane.ERROR_MESSAGE);
          }
        }
        m_table.getTableHeader().repaint();
        m_table.repaint();
      }

      public ColumnListener(JTable table) {
        m_table = table;
      }
    }

    /**
     * Table model of the column grid, backed by a Vector with one ColumnData per row. The COL_
     * constants are the column indexes, and getValueAt and setValueAt translate between them and
     * ColumnData fields. Each edit replaces the row's ColumnData with a new one built from the
     * current values plus the changed one.
     */
    class CreateTableModel
        extends AbstractTableModel {

      //--- Name of the columns
      String m_columns[];

      //Your model is the below Vector of ColumnData.
      protected Vector m_vector;

      //Number of columns
      protected int m_columnsCount;

      /**
       * Model column indexes 0 to 8, in the order of the header names built in the constructor.
       * ColumnListener, validateAndEnableNext and addColumnDataToTableData address cells through
       * these constants.
       */
      static public final int COL_NAME = 0;

      static public final int COL_SQLTYPE = COL_NAME + 1;

      static public final int COL_LENGTH = COL_SQLTYPE + 1;

      static public final int COL_SCALE = COL_LENGTH + 1;

      static public final int COL_NULLS = COL_SCALE + 1;

      static public final int COL_DEFAULTVALUE = COL_NULLS + 1;

      static public final int COL_IDENTITY = COL_DEFAULTVALUE + 1;

      static public final int COL_IDENTITYSEED = COL_IDENTITY + 1;

      static public final int COL_IDENTITYINC = COL_IDENTITYSEED + 1;

      public int getColumnCount() {
        return m_columnsCount;
      }

      public int getRowCount() {
        return m_vector == null ? 0 : m_vector.size();
      }

      /**
       * Appends a row with an empty name, type CHARACTER, length 10, nulls allowed and no
       * identity. The null event makes JTable treat the change as a new structure, rebuilding its
       * TableColumns and clearing the selection, so callers reinstall the editors with
       * setUpColumnEditors afterwards.
       */
      public void addRow() {
        m_vector.addElement(new ColumnData("", "CHARACTER", "10", "",
                                           new Boolean(true), "",
                                           new Boolean(false), "", ""));
        fireTableChanged(null);
      }

      /**
       * Removes by model index; Vector throws ArrayIndexOutOfBoundsException for an index outside
       * the rows. It fires the same null event as addRow.
       */
      public void removeRow(int rowtobedeleted) {
        m_vector.removeElementAt(rowtobedeleted);
        fireTableChanged(null);
      }

      /**
       * Decides per cell from the row's current values: type and default need a name first, length
       * and scale depend on the type, seed and increment need Identity ticked, and Identity needs
       * one of the listed numeric types. Name, Nulls and any other column fall to the default and
       * are always editable.
       */
      public boolean isCellEditable(int row, int col) {
        switch (col) {
          case COL_SQLTYPE:
          case COL_DEFAULTVALUE:
            // Without a name, the type and default value cannot be edited yet.
            if ( ( (String) this.getValueAt(row, COL_NAME)).equals("")) {
              return false;
            }
            return true;
          case COL_LENGTH: {
            String sqlType = (String) this.getValueAt(row, COL_SQLTYPE);
            // An empty type also blocks the length. CHARACTER, the type of a new row, is not in
            // the list, so its length of 10 can be changed.
            if (sqlType.equalsIgnoreCase("") ||
                sqlType.equalsIgnoreCase("INTEGER") ||
                sqlType.equalsIgnoreCase("SMALLINT") ||
                sqlType.equalsIgnoreCase("BIGINT") ||
                sqlType.equalsIgnoreCase("DOUBLE PRECISION") ||
                sqlType.equalsIgnoreCase("DATE") ||
                sqlType.equalsIgnoreCase("TIME") ||
                sqlType.equalsIgnoreCase("TIMESTAMP") ||
                sqlType.equalsIgnoreCase("BOOLEAN")) {
              return false;
            }
            return true;
          }
          case COL_SCALE: {
            String ColName = (String) this.getValueAt(row, COL_SQLTYPE);
            if (ColName.equalsIgnoreCase("") ||
                ColName.equalsIgnoreCase("INTEGER") ||
                ColName.equalsIgnoreCase("SMALLINT") ||
                ColName.equalsIgnoreCase("BIGINT") ||
                ColName.equalsIgnoreCase("DOUBLE PRECISION") ||
                ColName.equalsIgnoreCase("DATE") ||
                ColName.equalsIgnoreCase("TIME") ||
                ColName.equalsIgnoreCase("TIMESTAMP") ||
                ColName.equalsIgnoreCase("BOOLEAN") ||
                ColName.equalsIgnoreCase("CHARACTER") ||
                ColName.equalsIgnoreCase("VARCHAR") ||
                ColName.equalsIgnoreCase("FLOAT") ||
                ColName.equalsIgnoreCase("REAL") ||
                ColName.equalsIgnoreCase("BLOB") ||
                ColName.equalsIgnoreCase("CLOB")) {
              return false;
            }
            return true;
          }
          case COL_IDENTITYSEED:
          case COL_IDENTITYINC:
            // Example: a BIGINT row with Identity ticked makes its seed and increment editable;
            // with Identity unticked both are read-only.
            boolean identity = ( (Boolean) this.getValueAt(row, COL_IDENTITY)).
                booleanValue();
            if (identity) {
              return true;
            }
            else {
              return false;
            }

          case COL_IDENTITY: {
            String ColSQLType = (String) this.getValueAt(row, COL_SQLTYPE);
            if (ColSQLType.equalsIgnoreCase("INTEGER") ||
                ColSQLType.equalsIgnoreCase("SMALLINT") ||
                ColSQLType.equalsIgnoreCase("BIGINT") ||
                ColSQLType.equalsIgnoreCase("NUMERIC") ||
                ColSQLType.equalsIgnoreCase("DECIMAL")) {
              return true;
            }
            else {
              return false;
            }
          }

          default:
            return true;
        }
      }

      /**
       * Header names come from the bundle in COL_ order, and m_columnsCount follows the array
       * length, so a header added here also needs a COL_ constant and cases in getValueAt and
       * setValueAt.
       */
      public CreateTableModel() {
        String columnNames[] = {
            i18nManager.getString(m_Resource, "TableColNames_Name"), //---Name---0---//
            i18nManager.getString(m_Resource, "TableColNames_SQLType"), //--SQLType--1--//
            i18nManager.getString(m_Resource, "TableColNames_Length"), //----Length--2---//
            i18nManager.getString(m_Resource, "TableColNames_Scale"), //-----Scale---3--//
            i18nManager.getString(m_Resource, "TableColNames_Null"), //Nullable--4---//
            i18nManager.getString(m_Resource, "TableColNames_Default"), //-Default-5---//
            i18nManager.getString(m_Resource, "TableColNames_Identity"), //-Identity--6---//
            i18nManager.getString(m_Resource, "TableColNames_Identity_Seed"), //-Seed--7---//
            i18nManager.getString(m_Resource,
            "TableColNames_Identity_Increment"), //-Increment--8---//
        };
        m_columns = columnNames;
        m_columnsCount = columnNames.length;
        m_vector = new Vector();
      }

      /**
       * The class is read from row 0. With no rows getValueAt returns an empty string, so every
       * column reports String; once a row exists Nulls and Identity report Boolean, and JTable
       * uses its check box renderer and editor for them.
       */
      public Class getColumnClass(int col) {
        return getValueAt(0, col).getClass();
      }

      /**
       * Rows out of range, including -1 and any row of an empty grid, yield an empty string
       * instead of throwing, which callers rely on when they test for empty text.
       */
      public Object getValueAt(int row, int col) {
        if (row < 0 || row >= getRowCount()) {
          return "";
        }
        ColumnData cdata = (ColumnData) m_vector.elementAt(row);
        switch (col) {
          case COL_NAME:
            return cdata.m_ColumnName;
          case COL_SQLTYPE:
            return cdata.m_ColumnType;
          case COL_LENGTH:
            return cdata.m_ColumnSize;
          case COL_SCALE:
            return cdata.m_ColumnScale;
          case COL_NULLS:
            return cdata.m_allowNulls;
          case COL_DEFAULTVALUE:
            return cdata.m_DefaultValue;
          case COL_IDENTITY:
            return cdata.m_identity;
          case COL_IDENTITYSEED:
            return cdata.m_identitySeed;
          case COL_IDENTITYINC:
            return cdata.m_identityIncrement;
          default:
            return "";
        }
      }

      /**
       * Rebuilds the row's ColumnData with one field changed and stores it at the same index. The
       * casts of the other values rely on getValueAt returning each field's own type for a valid
       * row.
       */
      public void setValueAt(Object value, int row, int col) {
        switch (col) {
          case COL_NAME:
            m_vector.setElementAt( (new ColumnData( (String) value,
                (String) this.getValueAt(row, COL_SQLTYPE),
                (String) this.getValueAt(row, COL_LENGTH),
                (String) this.getValueAt(row, COL_SCALE),
                (Boolean) this.getValueAt(row, COL_NULLS),
                (String) this.getValueAt(row, COL_DEFAULTVALUE),
                (Boolean) this.getValueAt(row, COL_IDENTITY),
                (String) this.getValueAt(row, COL_IDENTITYSEED),
                (String) this.getValueAt(row, COL_IDENTITYINC))), row);
            break;
          // A new type clears length, scale, identity, seed and increment, so none of them carries
          // over to a type that may refuse it. Choosing VARCHAR on a CHARACTER 10 row leaves the
          // length empty, and validateAndEnableNext keeps Next off until a length is typed.
          case COL_SQLTYPE:
            String SQLType = (String) value;
            m_vector.setElementAt( (new ColumnData( (String) this.getValueAt(row,
                COL_NAME), SQLType,
                "", "",
                (Boolean) this.getValueAt(row, COL_NULLS),
                (String) this.getValueAt(row, COL_DEFAULTVALUE),
                new Boolean(false), "", "")), row);
            break;
          case COL_LENGTH:
            m_vector.setElementAt( (new ColumnData( (String) this.getValueAt(row,
                COL_NAME),
                (String) this.getValueAt(row, COL_SQLTYPE),
                (String) value,
                (String) this.getValueAt(row, COL_SCALE),
                (Boolean) this.getValueAt(row, COL_NULLS),
                (String) this.getValueAt(row, COL_DEFAULTVALUE),
                (Boolean) this.getValueAt(row, COL_IDENTITY),
                (String) this.getValueAt(row, COL_IDENTITYSEED),
                (String) this.getValueAt(row, COL_IDENTITYINC))), row);
            break;
          case COL_SCALE:
            m_vector.setElementAt( (new ColumnData( (String) this.getValueAt(row,
                COL_NAME),
                (String) this.getValueAt(row, COL_SQLTYPE),
                (String) this.getValueAt(row, COL_LENGTH),
                (String) value,
                (Boolean) this.getValueAt(row, COL_NULLS),
                (String) this.getValueAt(row, COL_DEFAULTVALUE),
                (Boolean) this.getValueAt(row, COL_IDENTITY),
                (String) this.getValueAt(row, COL_IDENTITYSEED),
                (String) this.getValueAt(row, COL_IDENTITYINC))), row);
            break;
          case COL_NULLS:
            m_vector.setElementAt( (new ColumnData( (String) this.getValueAt(row,
                COL_NAME),
                (String) this.getValueAt(row, COL_SQLTYPE),
                (String) this.getValueAt(row, COL_LENGTH),
                (String) this.getValueAt(row, COL_SCALE),
                (Boolean) value,
                (String) this.getValueAt(row, COL_DEFAULTVALUE),
                (Boolean) this.getValueAt(row, COL_IDENTITY),
                (String) this.getValueAt(row, COL_IDENTITYSEED),
                (String) this.getValueAt(row, COL_IDENTITYINC))), row);
            break;
          case COL_DEFAULTVALUE:
            m_vector.setElementAt( (new ColumnData( (String) this.getValueAt(row,
                COL_NAME),
                (String) this.getValueAt(row, COL_SQLTYPE),
                (String) this.getValueAt(row, COL_LENGTH),
                (String) this.getValueAt(row, COL_SCALE),
                (Boolean) this.getValueAt(row, COL_NULLS),
                (String) value,
                (Boolean) this.getValueAt(row, COL_IDENTITY),
                (String) this.getValueAt(row, COL_IDENTITYSEED),
                (String) this.getValueAt(row, COL_IDENTITYINC))), row);
            break;
          case COL_IDENTITY:
            m_vector.setElementAt( (new ColumnData( (String) this.getValueAt(row,
                COL_NAME),
                (String) this.getValueAt(row, COL_SQLTYPE),
                (String) this.getValueAt(row, COL_LENGTH),
                (String) this.getValueAt(row, COL_SCALE),
                (Boolean) this.getValueAt(row, COL_NULLS),
                (String) this.getValueAt(row, COL_DEFAULTVALUE),
                (Boolean) value,
                (String) this.getValueAt(row, COL_IDENTITYSEED),
                (String) this.getValueAt(row, COL_IDENTITYINC))), row);
            break;
          case COL_IDENTITYSEED:
            m_vector.setElementAt( (new ColumnData( (String) this.getValueAt(row,
                COL_NAME),
                (String) this.getValueAt(row, COL_SQLTYPE),
                (String) this.getValueAt(row, COL_LENGTH),
                (String) this.getValueAt(row, COL_SCALE),
                (Boolean) this.getValueAt(row, COL_NULLS),
                (String) this.getValueAt(row, COL_DEFAULTVALUE),
                (Boolean) this.getValueAt(row, COL_IDENTITY),
                (String) value,
                (String) this.getValueAt(row, COL_IDENTITYINC))), row);
            break;
          case COL_IDENTITYINC:
            m_vector.setElementAt( (new ColumnData( (String) this.getValueAt(row,
                COL_NAME),
                (String) this.getValueAt(row, COL_SQLTYPE),
                (String) this.getValueAt(row, COL_LENGTH),
                (String) this.getValueAt(row, COL_SCALE),
                (Boolean) this.getValueAt(row, COL_NULLS),
                (String) this.getValueAt(row, COL_DEFAULTVALUE),
                (Boolean) this.getValueAt(row, COL_IDENTITY),
                (String) this.getValueAt(row, COL_IDENTITYSEED),
                (String) value)), row);
            break;
        }
      }

      public String getColumnName(int column) {
        return m_columns[column];
      }

      /**
       * Public override that forwards to AbstractTableModel; addRow and removeRow pass null
       * through it.
       */
      public void fireTableChanged(TableModelEvent evt) {
        super.fireTableChanged(evt);
      }
    }

    /**
     * Installs a toolsWholeNumberField editor on the increment column. Every change to the
     * editor's text re-runs validateAndEnableNext, so the Next button is rechecked while the user
     * types.
     */
    private void setUpIdentityIncrementColumn(TableColumn incrementColumn) {
      toolsWholeNumberField tf = new toolsWholeNumberField();
      tf.getDocument().addDocumentListener(new DocumentListener() {

        public void changedUpdate(DocumentEvent e) {
          //Gets called when an attribute changes such as  font or justification
          validateAndEnableNext();
        }

        public void insertUpdate(DocumentEvent e) {
          //Gets called when text is inserted
          validateAndEnableNext();
        }

        public void removeUpdate(DocumentEvent e) {
          //Gets called when text is removed
          validateAndEnableNext();
        }
      });
      incrementColumn.setCellEditor(new DefaultCellEditor(tf));
    }

    /**
     * Same arrangement as the increment column, applied to the seed column.
     */
    private void setUpIdentitySeedColumn(TableColumn seedColumn) {
      toolsWholeNumberField tf = new toolsWholeNumberField();
      tf.getDocument().addDocumentListener(new DocumentListener() {

        public void changedUpdate(DocumentEvent e) {
          //Gets called when an attribute changes such as  font or justification
          validateAndEnableNext();
        }

        public void insertUpdate(DocumentEvent e) {
          //Gets called when text is inserted
          validateAndEnableNext();
        }

        public void removeUpdate(DocumentEvent e) {
          //Gets called when text is removed
          validateAndEnableNext();
        }
      });
      seedColumn.setCellEditor(new DefaultCellEditor(tf));
    }

    /**
     * Installs a plain check box editor on the given column.
     */
    private void setUpNotNullColumn(TableColumn nonullColumn) {
      JCheckBox cb2 = new JCheckBox();
      nonullColumn.setCellEditor(new DefaultCellEditor(cb2));
    }

    /** Installs the editors of the column grid, which a rebuild of its TableColumns discards. */
    private void setUpColumnEditors() {
      setUpSQLTypeColumn(table3_Table.getColumnModel().getColumn(CreateTableModel.
          COL_SQLTYPE));
      setUpScaleColumn(table3_Table.getColumnModel().getColumn(CreateTableModel.
          COL_SCALE));
      setUpIdentitySeedColumn(table3_Table.getColumnModel().getColumn(
          CreateTableModel.COL_IDENTITYSEED));
      setUpIdentityIncrementColumn(table3_Table.getColumnModel().getColumn(
          CreateTableModel.COL_IDENTITYINC));
    }

    /**
     * Gives the type column a combo editor listing the data types that toolsUtilities.getDataTypes
     * reads over the connection, plus a tooltip on its cells. It runs after every grid add and
     * delete, so the types are queried each time. If the query throws, the error goes to the
     * console and the column gets no combo, leaving JTable's default editor in use.
     */
    private void setUpSQLTypeColumn(TableColumn sqlTypeColumn) {
      try {
        String[] querystr = toolsUtilities.getDataTypes(toolsCreateTable.this,
            m_conn);
        JComboBox cb = new JComboBox(querystr);
        sqlTypeColumn.setCellEditor(new DefaultCellEditor(cb));
      }
      catch (SQLException sqlex) {
        m_vb.handleSQLException(sqlex);
      }
      DefaultTableCellRenderer rend = new DefaultTableCellRenderer();
      //----get the tool tip-----//
      String Message = i18nManager.getString(m_Resource,
                                             "TableSQLType_Combo_ToolTip");
      //---set the tool tip for a column(s) in particular cell----//
      rend.setToolTipText(Message);
      sqlTypeColumn.setCellRenderer(rend);
      // A TableColumn's header renderer is null unless one was set, and null fails this instanceof
      // test, so the header tooltip is added only when a DefaultTableCellRenderer was installed on
      // the column.
      TableCellRenderer header = sqlTypeColumn.getHeaderRenderer();
      if (header instanceof DefaultTableCellRenderer) {
        Message = i18nManager.getString(m_Resource,
                                        "TableSQLType_Header_ToolTip");
        ( (DefaultTableCellRenderer) header).setToolTipText(Message);
      }
    }

    /**
     * Scale editor: a toolsWholeNumberField whose text changes re-run validateAndEnableNext.
     */
    private void setUpScaleColumn(TableColumn scaleColumn) {
      toolsWholeNumberField tf = new toolsWholeNumberField();
      tf.getDocument().addDocumentListener(new DocumentListener() {

        public void changedUpdate(DocumentEvent e) {
          //Gets called when an attribute changes such as  font or justification
          validateAndEnableNext();
        }

        public void insertUpdate(DocumentEvent e) {
          //Gets called when  text is inserted
          validateAndEnableNext();
        }

        public void removeUpdate(DocumentEvent e) {
          //Gets called when  text is removed
          validateAndEnableNext();
        }
      });
      scaleColumn.setCellEditor(new DefaultCellEditor(tf));
    }

    /**
     * Builds a plain JTextField editor for a length column, with the same revalidation on each
     * text change.
     */
    private void setUpSizeColumn(TableColumn sizeColumn) {
      JTextField tf = new JTextField();
      tf.getDocument().addDocumentListener(new DocumentListener() {

        public void changedUpdate(DocumentEvent e) {
          //Gets called when an attribute changes such as  font or justification
          validateAndEnableNext();
        }

        public void insertUpdate(DocumentEvent e) {
          //Gets called when text is inserted
          validateAndEnableNext();
        }

        public void removeUpdate(DocumentEvent e) {
          //Gets called when  text is removed
          validateAndEnableNext();
        }
      });
      sizeColumn.setCellEditor(new DefaultCellEditor(tf));
    }

    /**
     * Editor for the key tab's column table: <NONE> first, then every name in the grid model at
     * the time of the call. Picking <NONE> stores an empty string through
     * UniqueConstraintColumnModel.setValueAt, and the Add handler skips such rows.
     */
    private void setUpUniqueConstraintColumn(TableColumn columnName) {
      JComboBox cb = new JComboBox();
      cb.addItem("<NONE>");
      int rows = table3_Table.getRowCount();
      CreateTableModel ctm = (CreateTableModel) table3_Table.getModel();
      for (int i = 0; i < rows; i++) {
        cb.addItem( (String) ctm.getValueAt(i, CreateTableModel.COL_NAME));
      }
      columnName.setCellEditor(new DefaultCellEditor(cb));
    }

    /**
     * Combo editors for the foreign key column tables: the given names followed by <NONE>, which
     * the models store as an empty string and the Add handler skips.
     */
    private void setUpForeignConstraintForeignColumn(TableColumn columnName,
                                             String Items[]) {
      JComboBox cb = new JComboBox(Items);
      cb.addItem("<NONE>");
      columnName.setCellEditor(new DefaultCellEditor(cb));
    }

    /**
     * Same as the foreign side, used for the referenced table's key columns.
     */
    private void setUpForeignConstraintPrimaryColumn(TableColumn columnName,
                                             String Items[]) {
      JComboBox cb = new JComboBox(Items);
      cb.addItem("<NONE>");
      columnName.setCellEditor(new DefaultCellEditor(cb));
    }

    /**
     * Foreign key built by the relationship tab: this table's columns, the referenced table and
     * its columns, plus optional ON DELETE and ON UPDATE actions and an index page size. Each
     * optional value is null when not chosen, so toString leaves its clause out, and the action
     * strings are inserted into the statement as they stand.
     */
    class ReferentialConstraint {

      //---On delete or update actions---//
      static final String NO_ACTION = "NO ACTION";

      static final String CASCADE = "CASCADE";

      static final String RESTRICT = "RESTRICT";

      static final String SET_DEFAULT = "SET DEFAULT";

      static final String SET_NULL = "SET NULL";

      String m_name; //new relationship name

      Vector m_colNames; //column names

      String m_foreignTableName; //our table name

      String m_primaryTableName; //primary table name

      Vector m_primaryColNames; //primary table columns

      String m_ondeleteBehavior;

      String m_onupdateBehavior;

      String m_indexPageSize;

      public ReferentialConstraint(String name, Vector colNames,
                                   String foreignTableName,
                                   String primaryTableName,
                                   Vector primaryColNames,
                                   String ondeleteBehavior,
                                   String onupdateBehavior, String indexPageSize) {
        m_name = name;
        m_colNames = colNames;
        m_foreignTableName = foreignTableName;
        m_primaryTableName = primaryTableName;
        m_primaryColNames = primaryColNames;
        m_ondeleteBehavior = ondeleteBehavior;
        m_onupdateBehavior = onupdateBehavior;
        m_indexPageSize = indexPageSize;
      }
    }

    /**
     * One-column model over a caller's Vector of names, showing at most maxRows of them. It wraps
     * the Vector without copying, so setValueAt writes into the caller's Vector; the relationship
     * tab passes a new Vector from getAllColumnDataNamesVec when editing and the stored
     * constraint's own Vector when only showing it.
     */
    class ReferentialConstraintChildColumnModel
        extends AbstractTableModel {

      //--- Name of the columns
      String m_columns[];

      //Your model is the below Vector of names.
      protected Vector m_vector;

      //No of columns count
      protected int m_columnsCount;

      //No of rows count
      protected int m_rowCount;

      //flag to decide whether the column is editable or not
      protected boolean m_editable;

      //Number of columns is one for this class
      public int getColumnCount() {
        return m_columnsCount;
      }

      public int getRowCount() {
        return m_rowCount;
      }

      public boolean isCellEditable(int row, int col) {
        return m_editable;
      }

      public Class getColumnClass(int col) {
        return getValueAt(0, col).getClass();
      }

      public Object getValueAt(int row, int col) {
        if (row < 0 || row >= getRowCount()) {
          return "";
        }
        String colName = (String) m_vector.elementAt(row);
        return colName;
      }

      /**
       * Choosing <NONE> blanks the row; the Add handler drops blank rows, so a key may use fewer
       * columns than are shown.
       */
      public void setValueAt(Object value, int row, int col) {
        if ( ( (String) value).equals("<NONE>")) {
          m_vector.setElementAt("", row);
        }
        else {
          m_vector.setElementAt( (String) value, row);
        }
      }

      public String getColumnName(int column) {
        return m_columns[column];
      }

      /**
       * The row count is the smaller of the Vector size and maxRows. Example: four own columns and
       * a primary table reporting two key columns give two rows, so each own column shown lines up
       * with one primary column.
       */
      public ReferentialConstraintChildColumnModel(Vector vector,
          boolean editable, int maxRows) {
        String columnNames[] = {
            i18nManager.getString(m_Resource, "TableColNames_Names_Foreign")};
        m_columns = columnNames;
        m_columnsCount = columnNames.length;
        m_rowCount = 0;
        m_editable = true;
        m_vector = vector;
        m_rowCount = (m_vector.size() < maxRows) ? m_vector.size() : maxRows;
        m_editable = editable;
        fireTableChanged(null);
      }
    }

    /**
     * Relationship tab that builds foreign keys. Choosing a primary table fills two side-by-side
     * tables, the referenced table's key columns on the left and this table's columns on the
     * right, and row i of each forms one pair. Further tabs hold the ON DELETE and ON UPDATE
     * actions and an index page size. Add stores a ReferentialConstraint in m_tableData and lists
     * it in the relationship combo, and choosing a listed name shows it again read-only.
     */
    class ReferentialConstraintPanel
        extends JPanel {

      /**
       * While unticked, the matching radio buttons are disabled and Add stores the action as null.
       */
      JCheckBox m_selectOnDelete;

      JTextField m_tableNameField;

      JTextField m_relationshipNameField;

      /**
       * Holds the <Select Primary Table> placeholder followed by the tables given to
       * addPrimaryTables.
       */
      JComboBox m_PrimaryTableNameCB;

      /**
       * Holds <NEW> followed by each relationship added in this tab.
       */
      JComboBox m_selectedRealationshipNameCB;

      JTable m_primaryColumnOrderTable;

      JTable m_ForeignColumnOrderTable;

      //Radio buttons for on delete
      JRadioButton m_onDeleteNoActionRB;

      JRadioButton m_onDeleteCascadeRB;

      JRadioButton m_onDeleteRestrictRB;

      JRadioButton m_onDeleteSetDefaultRB;

      JRadioButton m_onDeleteSetNullRB;

      JCheckBox m_selectOnUpdate;

      //Radio buttons for on update
      JRadioButton m_onUpdateNoActionRB;

      JRadioButton m_onUpdateCascadeRB;

      JRadioButton m_onUpdateRestrictRB;

      JRadioButton m_onUpdateSetDefaultRB;

      JRadioButton m_onUpdateSetNullRB;

      JTextField m_indexPageSizeField;

      /**
       * Placeholder items. The primary combo's placeholder means that no table is chosen, and Add
       * rejects it.
       */
      final static String NEW = "<NEW>";

      static final String SELECT_PRIMARY_TABLE = "<Select Primary Table>";

      /**
       * This method is used to clear all the values from the screen when NEW is pressed
       *
       */
      private void newPressed() {

        //Reset all the initial values of common items
        m_PrimaryTableNameCB.setSelectedItem(SELECT_PRIMARY_TABLE);
        m_selectedRealationshipNameCB.setSelectedItem(NEW); //This will trigger ActionEvent
        m_relationshipNameField.setText("");

        //Resetting the on delete and on update options
        if (m_selectOnDelete.isSelected()) {
          // doClick, unlike setSelected, fires the check box's action listener, which disables the
          // radio buttons again.
          m_selectOnDelete.doClick();
        }
        if (m_selectOnUpdate.isSelected()) {
          m_selectOnUpdate.doClick();
        }
        m_indexPageSizeField.setText("");

        //Reload the column tables if a primary table is selected
        try {
          String primaryTableName = (String) m_PrimaryTableNameCB.
              getSelectedItem();
          if (!primaryTableName.equals(SELECT_PRIMARY_TABLE)) {
            //---get the column list based on primary table name----//
            String primoryTableCols[] = toolsUtilities.getIndexInfo(toolsCreateTable.this,
                m_conn, null,
                primaryTableName, false,
                false);

            //Setting Primary Unique table column(s)
            ReferentialConstraintParentColumnModel pmodel = new
                ReferentialConstraintParentColumnModel(primoryTableCols, true,
                m_tableData.getAllColumnDataNames().length);
            m_primaryColumnOrderTable.setModel(pmodel);
            setUpForeignConstraintPrimaryColumn(m_primaryColumnOrderTable.
                                                getColumnModel().
                                                getColumn(0),
                                                primoryTableCols);

            //Setting Child table Columns
            ReferentialConstraintChildColumnModel model = new
                ReferentialConstraintChildColumnModel(m_tableData.
                getAllColumnDataNamesVec(),
                true, primoryTableCols.length);
            m_ForeignColumnOrderTable.setModel(model);
            setUpForeignConstraintForeignColumn(m_ForeignColumnOrderTable.
                                                getColumnModel().
                                                getColumn(0),
                                                m_tableData.
                                                getAllColumnDataNames());
          }
        }
        catch (SQLException sqlex) {
          m_vb.handleSQLException(sqlex);
        }
      }

      public ReferentialConstraintPanel() {

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout(5, 5));
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new toolsDialogLayout(10, 5));
        JLabel tbNameLabel = new JLabel(i18nManager.getString(m_Resource,
            "LABEL_TABLE"));
        m_tableNameField = new JTextField(30);
        m_tableNameField.setEditable(false);

        //--------Relationship name------//
        JLabel constraintNameCBLabel = new JLabel(i18nManager.getString(
            m_Resource, "LABEL_RELATIONSHIP"));
        m_selectedRealationshipNameCB = new JComboBox();
        m_selectedRealationshipNameCB.addItem(NEW);
        // Shows a stored relationship when its name is picked and resets the tab when <NEW> is
        // picked, whether the selection came from the user or from code.
        m_selectedRealationshipNameCB.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {

            String RealationshipName = (String) m_selectedRealationshipNameCB.
                getSelectedItem();

            if (!RealationshipName.equalsIgnoreCase(NEW)) {

              ReferentialConstraint rc = m_tableData.
                  getReferentialConstraint(RealationshipName);
              if (rc != null) {

                //---load the values from the Constraint---//
                String rcName = rc.m_name;

                //---own table column(s)---//
                Vector rcForeignColumn = rc.m_colNames;

                //---primary table name---//
                String rcPrimaryName = rc.m_primaryTableName;

                //---primary table column(s)---//
                Vector rcPrimaryColumn = rc.m_primaryColNames;

                //---delete option---//
                String rcOnDelete = rc.m_ondeleteBehavior;

                //---update option---//
                String rcOnUpdate = rc.m_onupdateBehavior;

                //---index page size---//
                String rcPageSize = rc.m_indexPageSize;

                m_relationshipNameField.setText(rcName);

                // The stored column Vectors are shown read-only. Each side is capped by the
                // other's size, and Add only stores pairs of equal size, so both tables show every
                // stored column.
                ReferentialConstraintChildColumnModel model = new
                    ReferentialConstraintChildColumnModel(rcForeignColumn,
                    false, rcPrimaryColumn.size());
                m_ForeignColumnOrderTable.setModel(model);

                // Selecting the primary table fires its listener, which installs new editable
                // models on both column tables. Both models are set again below.
                m_PrimaryTableNameCB.setSelectedItem(rcPrimaryName);

                ReferentialConstraintParentColumnModel pmodel = new
                    ReferentialConstraintParentColumnModel(rcPrimaryColumn,
                    false,
                    rcForeignColumn.size());
                m_primaryColumnOrderTable.setModel(pmodel);
                m_ForeignColumnOrderTable.setModel(model);

                //---Setting delete options in the radio buttons---//
                if (rcOnDelete != null) {
                  // A stored action ticks the check box through doClick so the radio buttons are
                  // enabled to match; a null action unticks it the same way.
                  if (!m_selectOnDelete.isSelected()) {
                    m_selectOnDelete.doClick();
                  }
                  // Text that matches none of the five constants leaves the previous radio
                  // selection in place.
                  if (rcOnDelete.equals(ReferentialConstraint.NO_ACTION)) {
                    m_onDeleteNoActionRB.setSelected(true);
                  }
                  else if (rcOnDelete.equals(ReferentialConstraint.CASCADE)) {
                    m_onDeleteCascadeRB.setSelected(true);
                  }
                  else if (rcOnDelete.equals(ReferentialConstraint.RESTRICT)) {
                    m_onDeleteRestrictRB.setSelected(true);
                  }
                  else if (rcOnDelete.equals(ReferentialConstraint.SET_DEFAULT)) {
                    m_onDeleteSetDefaultRB.setSelected(true);
                  }
                  else if (rcOnDelete.equals(ReferentialConstraint.SET_NULL)) {
                    m_onDeleteSetNullRB.setSelected(true);
                  }
                }
                else {
                  if (m_selectOnDelete.isSelected()) {
                    m_selectOnDelete.doClick();
                  }
                }

                //---Setting update options in the radio buttons---//
                if (rcOnUpdate != null) {
                  if (!m_selectOnUpdate.isSelected()) {
                    m_selectOnUpdate.doClick();
                  }
                  if (rcOnUpdate.equals(ReferentialConstraint.NO_ACTION)) {
                    m_onUpdateNoActionRB.setSelected(true);
                  }
                  else if (rcOnUpdate.equals(ReferentialConstraint.CASCADE)) {
                    m_onUpdateCascadeRB.setSelected(true);
                  }
                  else if (rcOnUpdate.equals(ReferentialConstraint.RESTRICT)) {
                    m_onUpdateRestrictRB.setSelected(true);
                  }
                  else if (rcOnUpdate.equals(ReferentialConstraint.SET_DEFAULT)) {
                    m_onUpdateSetDefaultRB.setSelected(true);
                  }
                  else if (rcOnUpdate.equals(ReferentialConstraint.SET_NULL)) {
                    m_onUpdateSetNullRB.setSelected(true);
                  }
                }
                else {
                  if (m_selectOnUpdate.isSelected()) {
                    m_selectOnUpdate.doClick();
                  }
                }
                // A null page size shows as an empty field.
                if (rcPageSize != null) {
                  m_indexPageSizeField.setText(rcPageSize);
                }
                else {
                  m_indexPageSizeField.setText("");
                }
              }
            }
            else {
              newPressed();
            }
          }
        });

        //Label for relationship
        JLabel constraintNameLabel = new JLabel(i18nManager.getString(m_Resource,
            "LABEL_RELATIONSHIP_NAME"));
        m_relationshipNameField = new JTextField(30);
        //-----Primary table name-----//
        JLabel primaryTableCBLabel = new JLabel(i18nManager.getString(m_Resource,
            "LABEL_PRIMARY_KEY_TABLE"));
        m_PrimaryTableNameCB = new JComboBox();
        m_PrimaryTableNameCB.addItem(SELECT_PRIMARY_TABLE);
        // Runs on every selection, including those made from code, and reloads both column tables
        // for the chosen table; the placeholder or a null item leaves them as they are.
        m_PrimaryTableNameCB.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            try {
              String primaryTableName = (String) m_PrimaryTableNameCB.
                  getSelectedItem();
              if (primaryTableName != null &&
                  !primaryTableName.equals(SELECT_PRIMARY_TABLE)) {
                //---get the column list based on primary table name----//
                String primoryTableCols[] = toolsUtilities.getIndexInfo(toolsCreateTable.this,
                    m_conn, null,
                    primaryTableName, false,
                    false);
                //check for primary key----//
                if (primoryTableCols.length <= 0) {
                  // The table has no key columns in the index info. The error is shown, but empty
                  // tables are still installed below, so a later Add reports that no columns are
                  // available.
                  m_vb.showMessageDialog(i18nManager.getString(m_Resource,
                      "MSG_No_Unique_PrimaryKey_Available"),
                                         i18nManager.getString(m_Resource,
                      "MSG_Error"),
                                         JOptionPane.ERROR_MESSAGE);
                }
                //Setting Primary Unique table column(s)
                ReferentialConstraintParentColumnModel pmodel = new
                    ReferentialConstraintParentColumnModel(primoryTableCols,
                    true, m_tableData.getAllColumnDataNames().length);
                // This table's column count caps the primary side and the primary key's column
                // count caps this table's side; the child model constructor shows the numbers.
                m_primaryColumnOrderTable.setModel(pmodel);
                setUpForeignConstraintPrimaryColumn(m_primaryColumnOrderTable.
                                                    getColumnModel().
                                                    getColumn(0),
                                                    primoryTableCols);
                //Setting Child table Columns
                ReferentialConstraintChildColumnModel model = new
                    ReferentialConstraintChildColumnModel(m_tableData.
                    getAllColumnDataNamesVec(), true, primoryTableCols.length);
                m_ForeignColumnOrderTable.setModel(model);
                setUpForeignConstraintForeignColumn(m_ForeignColumnOrderTable.
                    getColumnModel().
                    getColumn(0),
                    m_tableData.
                    getAllColumnDataNames());
              }
            }
            catch (SQLException sqlex) {
              m_vb.handleSQLException(sqlex);
            }
          }
        });

        //Add all the componets to the panel
        inputPanel.add(tbNameLabel);
        inputPanel.add(m_tableNameField);
        inputPanel.add(constraintNameCBLabel);
        inputPanel.add(m_selectedRealationshipNameCB);
        inputPanel.add(constraintNameLabel);
        inputPanel.add(m_relationshipNameField);
        inputPanel.add(primaryTableCBLabel);
        inputPanel.add(m_PrimaryTableNameCB);

        //---Define the new panel
        JPanel middlePanel = new JPanel();
        middlePanel.setLayout(new BorderLayout());

        //---Create the tab
        JTabbedPane middletabbedPane = new JTabbedPane(JTabbedPane.TOP);

        //-------------First tab-------------//
        JPanel firsttab_innerPanel = new JPanel();
        firsttab_innerPanel.setLayout(new GridLayout(1, 2));
        m_primaryColumnOrderTable = new JTable();
        m_ForeignColumnOrderTable = new JTable();
        JScrollPane primarytableco = new JScrollPane(m_primaryColumnOrderTable);
        primarytableco.setPreferredSize(new Dimension(175, 30));
        JScrollPane foreigntableco = new JScrollPane(m_ForeignColumnOrderTable);
        foreigntableco.setPreferredSize(new Dimension(175, 30));
        firsttab_innerPanel.add(primarytableco);
        firsttab_innerPanel.add(foreigntableco);

        //----Second Tab------------------//
        //OnDeletepanel in middle panel
        JPanel secondtab_onDeletePanel = new JPanel();
        secondtab_onDeletePanel.setLayout(new BorderLayout());
        secondtab_onDeletePanel.setBorder(new CompoundBorder(new TitledBorder(new
            EtchedBorder(), i18nManager.getString(m_Resource,
            "Label_OnDelete")),
            new EmptyBorder(new Insets(1, 1, 1, 1))));
        JPanel innerOnDeletePanel = new JPanel();
        innerOnDeletePanel.setLayout(new GridLayout(2, 3));
        //----on Delete Buttons-----//
        ButtonGroup onDeleteGroup = new ButtonGroup();
        m_onDeleteNoActionRB = new JRadioButton(ReferentialConstraint.NO_ACTION);
        m_onDeleteNoActionRB.setSelected(true);
        m_onDeleteCascadeRB = new JRadioButton("CACADE");
        m_onDeleteRestrictRB = new JRadioButton(ReferentialConstraint.RESTRICT);
        m_onDeleteSetDefaultRB = new JRadioButton(ReferentialConstraint.
                                                  SET_DEFAULT);
        m_onDeleteSetNullRB = new JRadioButton(ReferentialConstraint.SET_NULL);
        // Disabled until the On Delete check box is ticked. NO ACTION starts selected and the
        // ButtonGroup keeps one action selected from then on.
        m_onDeleteNoActionRB.setEnabled(false);
        m_onDeleteCascadeRB.setEnabled(false);
        m_onDeleteRestrictRB.setEnabled(false);
        m_onDeleteSetDefaultRB.setEnabled(false);
        m_onDeleteSetNullRB.setEnabled(false);
        onDeleteGroup.add(m_onDeleteNoActionRB);
        onDeleteGroup.add(m_onDeleteCascadeRB);
        onDeleteGroup.add(m_onDeleteRestrictRB);
        onDeleteGroup.add(m_onDeleteSetDefaultRB);
        onDeleteGroup.add(m_onDeleteSetNullRB);
        innerOnDeletePanel.add(m_onDeleteNoActionRB);
        innerOnDeletePanel.add(m_onDeleteCascadeRB);
        innerOnDeletePanel.add(m_onDeleteRestrictRB);
        innerOnDeletePanel.add(m_onDeleteSetDefaultRB);
        innerOnDeletePanel.add(m_onDeleteSetNullRB);
        JPanel onDeleteSelectPanel = new JPanel();
        onDeleteSelectPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        m_selectOnDelete = new JCheckBox(i18nManager.getString(m_Resource,
            "Label_Select_OnDelete"));
        // Enables the five buttons when ticked and disables them when unticked; the doClick calls
        // elsewhere rely on this to keep the buttons in step with the box.
        m_selectOnDelete.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            if (m_selectOnDelete.isSelected()) {
              m_onDeleteNoActionRB.setEnabled(true);
              m_onDeleteCascadeRB.setEnabled(true);
              m_onDeleteRestrictRB.setEnabled(true);
              m_onDeleteSetDefaultRB.setEnabled(true);
              m_onDeleteSetNullRB.setEnabled(true);
            }
            else {
              m_onDeleteNoActionRB.setEnabled(false);
              m_onDeleteCascadeRB.setEnabled(false);
              m_onDeleteRestrictRB.setEnabled(false);
              m_onDeleteSetDefaultRB.setEnabled(false);
              m_onDeleteSetNullRB.setEnabled(false);
            }
          }
        });
        onDeleteSelectPanel.add(m_selectOnDelete);
        secondtab_onDeletePanel.add(onDeleteSelectPanel, "North");
        secondtab_onDeletePanel.add(innerOnDeletePanel, "Center");

        //OnUpdate panel
        JPanel thirdtab_onUpdatePanel = new JPanel();
        thirdtab_onUpdatePanel.setLayout(new BorderLayout());
        thirdtab_onUpdatePanel.setBorder(new CompoundBorder(new TitledBorder(new
            EtchedBorder(), i18nManager.getString(m_Resource,
            "Label_OnUpdate")),
            new EmptyBorder(new Insets(1, 1, 1, 1))));
        JPanel innerOnUpdatePanel = new JPanel();
        innerOnUpdatePanel.setLayout(new GridLayout(2, 3));
        //----on Update Buttons-----//
        ButtonGroup onUpdateGroup = new ButtonGroup();
        m_onUpdateNoActionRB = new JRadioButton(ReferentialConstraint.NO_ACTION);
        m_onUpdateNoActionRB.setSelected(true);
        m_onUpdateCascadeRB = new JRadioButton("CACADE");
        m_onUpdateRestrictRB = new JRadioButton(ReferentialConstraint.RESTRICT);
        m_onUpdateSetDefaultRB = new JRadioButton(ReferentialConstraint.
                                                  SET_DEFAULT);
        m_onUpdateSetNullRB = new JRadioButton(ReferentialConstraint.SET_NULL);
        m_onUpdateNoActionRB.setEnabled(false);
        m_onUpdateCascadeRB.setEnabled(false);
        m_onUpdateRestrictRB.setEnabled(false);
        m_onUpdateSetDefaultRB.setEnabled(false);
        m_onUpdateSetNullRB.setEnabled(false);
        onUpdateGroup.add(m_onUpdateNoActionRB);
        onUpdateGroup.add(m_onUpdateCascadeRB);
        onUpdateGroup.add(m_onUpdateRestrictRB);
        onUpdateGroup.add(m_onUpdateSetDefaultRB);
        onUpdateGroup.add(m_onUpdateSetNullRB);
        innerOnUpdatePanel.add(m_onUpdateNoActionRB);
        innerOnUpdatePanel.add(m_onUpdateCascadeRB);
        innerOnUpdatePanel.add(m_onUpdateRestrictRB);
        innerOnUpdatePanel.add(m_onUpdateSetDefaultRB);
        innerOnUpdatePanel.add(m_onUpdateSetNullRB);
        JPanel onUpdateSelectPanel = new JPanel();
        onUpdateSelectPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        m_selectOnUpdate = new JCheckBox(i18nManager.getString(m_Resource,
            "Label_Select_OnUpdate"));

        // Same enabling rule as the On Delete check box, applied to the update buttons.
        m_selectOnUpdate.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            if (m_selectOnUpdate.isSelected()) {
              m_onUpdateNoActionRB.setEnabled(true);
              m_onUpdateCascadeRB.setEnabled(true);
              m_onUpdateRestrictRB.setEnabled(true);
              m_onUpdateSetDefaultRB.setEnabled(true);
              m_onUpdateSetNullRB.setEnabled(true);

            }
            else {
              m_onUpdateNoActionRB.setEnabled(false);
              m_onUpdateCascadeRB.setEnabled(false);
              m_onUpdateRestrictRB.setEnabled(false);
              m_onUpdateSetDefaultRB.setEnabled(false);
              m_onUpdateSetNullRB.setEnabled(false);
            }
          }
        });
        onUpdateSelectPanel.add(m_selectOnUpdate);
        thirdtab_onUpdatePanel.add(onUpdateSelectPanel, "North");
        thirdtab_onUpdatePanel.add(innerOnUpdatePanel, "Center");

        //---Fourth tab---//
        JPanel fourthTr_IndexPageSizePanel = new JPanel();
        fourthTr_IndexPageSizePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5,
            5));
        fourthTr_IndexPageSizePanel.setBorder(new CompoundBorder(new
            TitledBorder(new EtchedBorder(),
                         i18nManager.getString(m_Resource,
            "Specify_IndexPageSize")),
            new EmptyBorder(new Insets(1, 1, 1, 1))));
        // Free text; its trimmed value is written after INDEX PAGESIZE as it stands.
        m_indexPageSizeField = new JTextField(30);
        fourthTr_IndexPageSizePanel.add(m_indexPageSizeField);

        middletabbedPane.add(i18nManager.getString(m_Resource,
            "Tabbed_Title_References"),
                             firsttab_innerPanel);
        middletabbedPane.add(i18nManager.getString(m_Resource,
            "Tabbed_Title_OnDelete"),
                             secondtab_onDeletePanel);
        middletabbedPane.add(i18nManager.getString(m_Resource,
            "Tabbed_Title_OnUpdate"),
                             thirdtab_onUpdatePanel);
        middletabbedPane.add(i18nManager.getString(m_Resource,
            "Tabbed_Title_IndexPageSize"),
                             fourthTr_IndexPageSizePanel);

        middlePanel.add(middletabbedPane, "Center");

        //Button Panel in the meddlePanel
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        JButton newButton = new JButton(i18nManager.getString(m_Resource,
            "BUTTON_NEW"));
        newButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            newPressed();
          }
        });
        JButton addButton = new JButton(i18nManager.getString(m_Resource,
            "BUTTON_ADD"));
        addButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            //---Check for relationship name---//
            if (m_relationshipNameField.getText().length() <= 0) {
              m_vb.showMessageDialog(i18nManager.getString(m_Resource,
                  "MSG_Specify_relation_name"),
                                     i18nManager.getString(m_Resource,
                  "MSG_Error"), JOptionPane.ERROR_MESSAGE);
              return;
            }
            else if (m_PrimaryTableNameCB.getItemCount() <= 0 ||
                     SELECT_PRIMARY_TABLE.equals(m_PrimaryTableNameCB.getSelectedItem())) {
              m_vb.showMessageDialog(i18nManager.getString(m_Resource,
                  "MSG_No_primaryTable_available"),
                                     i18nManager.getString(m_Resource,
                  "MSG_Error"), JOptionPane.ERROR_MESSAGE);
              return;
            }
            else if (m_ForeignColumnOrderTable.getRowCount() <= 0) {
              m_vb.showMessageDialog(i18nManager.getString(m_Resource,
                  "MSG_No_Colums_Available_to_add"),
                                     i18nManager.getString(m_Resource,
                  "MSG_Error"), JOptionPane.ERROR_MESSAGE);
              return;
            }
            //---check for the number of columns in both the tables---//
            int rows = m_ForeignColumnOrderTable.getRowCount();
            ReferentialConstraintParentColumnModel model1 = (
                ReferentialConstraintParentColumnModel) m_primaryColumnOrderTable.
                getModel();
            ReferentialConstraintChildColumnModel model2 = (
                ReferentialConstraintChildColumnModel) m_ForeignColumnOrderTable.
                getModel();

            Vector rcPrimaryCols = new Vector();
            Vector rcForeignCols = new Vector();

            for (int i = 0; i < rows; i++) {
              //---Primary column(s)---//
              if (!((String) model1.getValueAt(i, 0)).equals("")) {
                rcPrimaryCols.addElement( (String) model1.getValueAt(i, 0));
              }
              //---Foreign table column(s)---//
              if (!((String) model2.getValueAt(i, 0)).equals("")) {
                rcForeignCols.addElement( (String) model2.getValueAt(i, 0));
              }
            }
            if (rcPrimaryCols.size() != rcForeignCols.size()) {
              m_vb.showMessageDialog(i18nManager.getString(m_Resource,
                  "MSG_Column_No_Mismatch", new Object[] {
                  new Integer(rcPrimaryCols.size()),
                  new Integer(rcForeignCols.size())}),
                                     i18nManager.getString(m_Resource,
                  "MSG_Error"), JOptionPane.ERROR_MESSAGE);
              return;
            }
            //---Configure on delete behavior---//
            String onDeleteBehavior = null;
            // Stays null unless the check box is ticked; then the selected radio button maps to
            // the matching ReferentialConstraint constant rather than to the button's label text.
            if (m_selectOnDelete.isSelected()) {
              if (m_onDeleteNoActionRB.isSelected()) {
                onDeleteBehavior = ReferentialConstraint.NO_ACTION;
              }
              else if (m_onDeleteCascadeRB.isSelected()) {
                onDeleteBehavior = ReferentialConstraint.CASCADE;
              }
              else if (m_onDeleteRestrictRB.isSelected()) {
                onDeleteBehavior = ReferentialConstraint.RESTRICT;
              }
              else if (m_onDeleteSetDefaultRB.isSelected()) {
                onDeleteBehavior = ReferentialConstraint.SET_DEFAULT;
              }
              else if (m_onDeleteSetNullRB.isSelected()) {
                onDeleteBehavior = ReferentialConstraint.SET_NULL;
              }
            }
            //---Configure on update behavior---//
            String onUpdateBehavior = null;
            if (m_selectOnUpdate.isSelected()) {
              if (m_onUpdateNoActionRB.isSelected()) {
                onUpdateBehavior = ReferentialConstraint.NO_ACTION;
              }
              else if (m_onUpdateCascadeRB.isSelected()) {
                onUpdateBehavior = ReferentialConstraint.CASCADE;
              }
              else if (m_onUpdateRestrictRB.isSelected()) {
                onUpdateBehavior = ReferentialConstraint.RESTRICT;
              }
              else if (m_onUpdateSetDefaultRB.isSelected()) {
                onUpdateBehavior = ReferentialConstraint.SET_DEFAULT;
              }
              else if (m_onUpdateSetNullRB.isSelected()) {
                onUpdateBehavior = ReferentialConstraint.SET_NULL;
              }
            }
            //---Index page size---//
            String pageSize = null;
            // An empty field leaves pageSize null, so no INDEX PAGESIZE clause is written.
            if (m_indexPageSizeField.getText().length() > 0) {
              pageSize = m_indexPageSizeField.getText().trim();
            }

            // The foreign table name comes from the read-only field set by setTableName. The
            // primary table is the selected item.
            ReferentialConstraint rc = new ReferentialConstraint(m_relationshipNameField.getText().trim(),
                                                                 rcForeignCols,
                                                                 m_tableNameField.getText().
                                                                 trim(),
                (String) m_PrimaryTableNameCB.getSelectedItem(),
                                                                 rcPrimaryCols,
                                                                 onDeleteBehavior,
                                                                 onUpdateBehavior,
                                                                 pageSize);
            // A duplicate name gets the error dialog from addReferentialConstraint and a false
            // result, leaving the combo unchanged. On success the new name is listed and selected,
            // which fires the combo listener and shows the constraint read-only.
            if (m_tableData.addReferentialConstraint(m_relationshipNameField.getText().
                trim(), rc)) {
              m_selectedRealationshipNameCB.addItem(m_relationshipNameField.
                                                    getText().trim());
              m_selectedRealationshipNameCB.setSelectedItem(
                  m_relationshipNameField.getText().trim());
            }
          }
        });
        JButton deleteButton = new JButton(i18nManager.getString(m_Resource,
            "BUTTON_DELETE"));
        deleteButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            String ConstraintName = (String) m_selectedRealationshipNameCB.
                getSelectedItem();
            // With <NEW> selected no stored entry matches, so nothing is removed from either
            // place.
            if (m_tableData.deleteReferentialConstraint(ConstraintName)) {
              m_selectedRealationshipNameCB.removeItem(ConstraintName);
            }
          }
        });
        bottomPanel.add(newButton);
        bottomPanel.add(addButton);
        bottomPanel.add(deleteButton);
        JPanel bottomPanel2 = new JPanel();
        bottomPanel2.setLayout(new BorderLayout());
        bottomPanel2.add(middlePanel, "Center");
        bottomPanel2.add(bottomPanel, "South");
        topPanel.add(inputPanel, "Center");
        topPanel.add(bottomPanel2, "South");
        this.add(topPanel);
      }

      /**
       * This method is used to set the current table name if any
       *
       * @param tableName String
       */
      public void setTableName(String tableName) {
        m_tableNameField.setText(tableName);
      }

      /**
       * This method is used to add prime key table list to the combo box
       *
       * @param primaryTables String[] array of primary tables
       */
      public void addPrimaryTables(String primaryTables[]) {
        // Replaces the combo's items with the placeholder and the given names. The placeholder is
        // added first, so it becomes the selection, and the combo listener ignores it.
        m_PrimaryTableNameCB.removeAllItems();
        m_PrimaryTableNameCB.addItem(SELECT_PRIMARY_TABLE);
        for (int i = 0; i < primaryTables.length; i++) {
          m_PrimaryTableNameCB.addItem(primaryTables[i]);
        }
      }

      public JTable getForeignTable() {
        return m_ForeignColumnOrderTable;
      }

      public JTable getPrimaryTable() {
        return m_primaryColumnOrderTable;
      }
    }

    /**
     * One-column model for the referenced table's key columns, with the same capping, <NONE>
     * handling and editability flag as the child model. The array constructor copies the names
     * into a new Vector, while the Vector constructor wraps the one it is given.
     */
    class ReferentialConstraintParentColumnModel
        extends AbstractTableModel {

      //--- Name of the columns
      String m_columns[];

      //Your model is the below Vector of names.
      protected Vector m_vector;

      //No of columns count
      protected int m_columnsCount;

      //No of rows count
      protected int m_rowCount;

      //flag to decide whether the column is editable or not
      protected boolean m_editable;

      //Number of columns is one for this class
      public int getColumnCount() {
        return m_columnsCount;
      }

      public int getRowCount() {
        return m_rowCount;
      }

      public boolean isCellEditable(int row, int col) {
        return m_editable;
      }

      public Class getColumnClass(int col) {
        return getValueAt(0, col).getClass();
      }

      public Object getValueAt(int row, int col) {
        if (row < 0 || row >= getRowCount()) {
          return "";
        }
        String colName = (String) m_vector.elementAt(row);
        return colName;
      }

      public void setValueAt(Object value, int row, int col) {
        if ( ( (String) value).equals("<NONE>")) {
          m_vector.setElementAt("", row);
        }
        else {
          m_vector.setElementAt( (String) value, row);
        }
      }

      public String getColumnName(int column) {
        return m_columns[column];
      }

      public ReferentialConstraintParentColumnModel(String[] p_colNames,
                                                    boolean editable,
                                                    int maxRows) {
        String columnNames[] = {
            i18nManager.getString(m_Resource, "TableColNames_Names_Primary")};
        m_columns = columnNames;
        m_columnsCount = columnNames.length;
        m_rowCount = 0;
        m_editable = true;
        m_vector = new Vector();
        for (int i = 0; i < p_colNames.length; i++) {
          m_vector.addElement(p_colNames[i]);
        }
        // Example: index info returns ID and CODE and this table has three columns, so both rows
        // show; with one own column only ID shows.
        m_rowCount = (p_colNames.length < maxRows) ? p_colNames.length :
            maxRows;
        m_editable = editable;
        fireTableChanged(null);
      }

      public ReferentialConstraintParentColumnModel(Vector vector,
          boolean editable, int maxRows) {
        String columnNames[] = {
            i18nManager.getString(m_Resource, "TableColNames_Names_Primary")};
        m_columns = columnNames;
        m_columnsCount = columnNames.length;
        m_rowCount = 0;
        m_editable = true;
        m_vector = vector;
        m_rowCount = (m_vector.size() < maxRows) ? m_vector.size() : maxRows;
        m_editable = editable;
        fireTableChanged(null);
      }
    }

    /**
     * Everything collected for the new table, built up as pages are left and rendered to SQL by
     * toString. Columns keep grid order in a Vector, while keys, foreign keys and check
     * constraints sit in Hashtables keyed by their trimmed names. The page sizes and codes stay
     * null when not given, and toString writes no clause for a null.
     */
    class TableData {

      String m_tableName;

      //----Column Data----//
      Vector m_columndata; //Vector of ColumnData

      //------Key Constraits---//
      Hashtable m_keys;

      //----Foreign Key constraints-----//
      Hashtable m_foreignKeys;

      //---- CheckConstraientData----//
      Hashtable m_checkConstraints;

      //---- Table page size----//
      String m_tablePageSize;

      //----- Lob size----//
      String m_lobPageSize;

      //---- Country and Language Code----//
      String m_countryCode, m_languageCode;

      public TableData() {
        m_columndata = new Vector();
        m_keys = new Hashtable();
        m_foreignKeys = new Hashtable();
        m_checkConstraints = new Hashtable();
      }

      public String getCountryCode() {
        return m_countryCode;
      }

      public String getLanguageCode() {
        return m_languageCode;
      }

      public String getLobPageSize() {
        return m_lobPageSize;
      }

      public String getName() {
        return m_tableName;
      }

      public String getTablePageSize() {
        return m_tablePageSize;
      }

      /**
       * Builds the statement in a fixed order: the name, the parenthesised column list, key
       * constraints, foreign keys and check constraints, then COUNTRY, LANGUAGE, TABLE PAGESIZE
       * and LOB PAGESIZE after the closing parenthesis. Within each constraint group the order is
       * the Hashtable's enumeration order, not the order of adding. Example: a column ID of type
       * INTEGER with nulls refused gives the line ID INTEGER  NOT NULL.
       */
      public String toString() {

        StringBuffer newTableCommand = new StringBuffer();

        //-----CREATE TABLE----//
        newTableCommand.append("CREATE TABLE ");
        //----Our Table Name------//
        newTableCommand.append(getName() + " \n");
        //---Column Data----//
        Enumeration C_enum = m_columndata.elements();
        // Counts the items written so a separator goes only between them.
        int columnsadded = 0;
        newTableCommand.append("(");
        while (C_enum.hasMoreElements()) {
          if (columnsadded > 0) {
            newTableCommand.append(", ");
          }
          ColumnData cd = (ColumnData) C_enum.nextElement();
          newTableCommand.append(cd.getName() + " ");
          newTableCommand.append(cd.getColumnType() + " ");
          // The size and the scale share one pair of parentheses. DECIMAL with size 8 and scale 2
          // gives "DECIMAL ( 8, 2) ". Both parentheses depend only on the size, so a scale without
          // a size is left out.
          newTableCommand.append( (cd.getColumnSize().equals("") ? "" : "( "));
          newTableCommand.append( (cd.getColumnSize().equals("") ?
                                   "" : cd.getColumnSize()));
          newTableCommand.append( (cd.getColumnSize().equals("") || cd.getColumnScale().equals("") ?
                                   "" : ", "));
          newTableCommand.append( (cd.getColumnSize().equals("") || cd.getColumnScale().equals("") ?
                                   "" : cd.getColumnScale()));
          newTableCommand.append( (cd.getColumnSize().equals("") ? "" : ") "));
          // IDENTITY, the seed and the increment follow the size and scale. Seed
          // 1 with increment 5 gives "IDENTITY ( 1,5 )". An empty seed also drops the increment.
          newTableCommand.append( (cd.isIdentity() ? "IDENTITY " : ""));
          newTableCommand.append( (cd.getIdentitySeed().equals("") ? "" :
                                    "( " + cd.getIdentitySeed()));
          newTableCommand.append( (!cd.getIdentitySeed().equals("") ?
                                   (cd.getIdentityIncrement().
                                         equals("") ? " )" :
                                         ("," + cd.getIdentityIncrement() +
                                          " )")) : ""));
          newTableCommand.append( (cd.getDefaultValue().equals("") ? "" :
                                   "DEFAULT " + cd.getDefaultValue()));
          // NOT NULL is written only when nulls are refused; allowing nulls adds nothing to the
          // line.
          newTableCommand.append( (cd.isNullAllowed() ? "" : " NOT NULL "));
          columnsadded++;
          newTableCommand.append("\n");
        }
        //---key Constraints----//
        Enumeration K_enum = m_keys.elements();
        // One comma closes the column list before the first key, and within the group a comma
        // precedes each further key, so two keys give ,CONSTRAINT A ... then ,CONSTRAINT B ... on
        // separate lines.
        if (m_keys.size() > 0) {
          newTableCommand.append(",");
        }
        columnsadded = 0;
        while (K_enum.hasMoreElements()) {
          if (columnsadded > 0) {
            newTableCommand.append(",");
          }
          newTableCommand.append("CONSTRAINT ");
          UniqueConstraint uc = (UniqueConstraint) K_enum.nextElement();
          newTableCommand.append(uc.getName() + " ");
          // Any type other than UNIQUE is written as PRIMARY KEY.
          newTableCommand.append( (uc.getType() ==
                                   UniqueConstraint.UNIQUE) ?
                                 "UNIQUE " : "PRIMARY KEY ");
          Vector ucv = uc.getColumns();
          // Example: primary key PK1 on ID gives CONSTRAINT PK1 PRIMARY KEY ( ID) .
          newTableCommand.append( (ucv.size() > 0) ? "( " : "");
          for (int i = 0; i < ucv.size(); i++) {
            if (i > 0) {
              newTableCommand.append(", ");
            }
            newTableCommand.append( (String) ucv.elementAt(i));
          }
          newTableCommand.append( (ucv.size() > 0) ? ") " : "");
          columnsadded++;
          newTableCommand.append("\n");
        }
        //---Reference(foreign )Constraints----//
        columnsadded = 0;
        Enumeration R_enum = m_foreignKeys.elements();
        // Each non-empty group writes its own leading comma, so the groups join correctly whether
        // or not keys came before.
        if (m_foreignKeys.size() > 0) {
          newTableCommand.append(",");
        }
        while (R_enum.hasMoreElements()) {
          if (columnsadded > 0) {
            newTableCommand.append(",");
          }
          newTableCommand.append("CONSTRAINT ");
          ReferentialConstraint rc = (ReferentialConstraint) R_enum.
              nextElement();
          // Example: FK1 on CUST_ID referencing S.CUST column ID gives CONSTRAINT FK1 FOREIGN KEY
          // ( CUST_ID)  REFERENCES S.CUST( ID) .
          newTableCommand.append(rc.m_name + " ");
          newTableCommand.append("FOREIGN KEY ");
          Vector rv = rc.m_colNames;
          newTableCommand.append( (rv.size() > 0) ? "( " : "");
          for (int i = 0; i < rv.size(); i++) {
            if (i > 0) {
              newTableCommand.append(",");
            }
            newTableCommand.append( (String) rv.elementAt(i));
          }
          newTableCommand.append( (rv.size() > 0) ? ") " : "");
          newTableCommand.append(" REFERENCES ");
          newTableCommand.append(rc.m_primaryTableName);
          Vector prv = rc.m_primaryColNames;
          newTableCommand.append( (prv.size() > 0) ? "( " : "");
          for (int i = 0; i < prv.size(); i++) {
            if (i > 0) {
              newTableCommand.append(", ");
            }
            newTableCommand.append( (String) prv.elementAt(i));
          }
          newTableCommand.append( (prv.size() > 0) ? ") " : "");
          // ON DELETE, ON UPDATE and INDEX PAGESIZE each start a new line and appear only when
          // their value is non-null.
          newTableCommand.append( (rc.m_ondeleteBehavior != null ?
                                   ("\n ON DELETE " + rc.m_ondeleteBehavior) :
                                   ""));
          newTableCommand.append( (rc.m_onupdateBehavior != null ?
                                   ("\n ON UPDATE " + rc.m_onupdateBehavior) :
                                   ""));
          newTableCommand.append( (rc.m_indexPageSize != null ?
                                   ("\n INDEX PAGESIZE " + rc.m_indexPageSize) :
                                   ""));
          columnsadded++;
          newTableCommand.append("\n");
        }

        //---Chech Constraints----//
        columnsadded = 0;
        Enumeration CC_enum = m_checkConstraints.elements();
        // Check constraints are joined with a spaced comma, the first one included, following the
        // same rule as the other groups.
        if (m_checkConstraints.size() > 0) {
          newTableCommand.append(" , ");
        }
        while (CC_enum.hasMoreElements()) {
          if (columnsadded > 0) {
            newTableCommand.append(" , ");
          }
          newTableCommand.append("CONSTRAINT ");
          CheckConstraint cc = (CheckConstraint) CC_enum.nextElement();
          // Example: CK1 with condition QTY > 0 gives CONSTRAINT CK1  CHECK (QTY > 0  ).
          newTableCommand.append(cc.m_name + " ");
          newTableCommand.append(" CHECK (");
          newTableCommand.append(cc.getSearchCondition() + " ");
          newTableCommand.append(" )");
          columnsadded++;
          newTableCommand.append("\n ");
        }
        // The column list closes here; the table options follow outside the parentheses, each
        // written only when set and each followed by a newline.
        newTableCommand.append(" ) ");
        newTableCommand.append( (getCountryCode() != null) ?
                               (" COUNTRY " + getCountryCode() + " ") : "");
        newTableCommand.append("\n");
        newTableCommand.append( (getLanguageCode() != null) ?
                               (" LANGUAGE " + getLanguageCode() + " ") : "");
        newTableCommand.append("\n");
        newTableCommand.append( (getTablePageSize() != null) ?
                               (" TABLE PAGESIZE " + getTablePageSize() + " ") :
                               "");
        newTableCommand.append("\n");
        newTableCommand.append( (getLobPageSize() != null) ?
                               (" LOB PAGESIZE " + getLobPageSize() + " ") :
                               "");
        newTableCommand.append("\n");

        return newTableCommand.toString();
      }

      /**
       * Column names in grid order as an array; the relationship tab uses them for the
       * foreign-side combo and to cap the rows of the primary side.
       */
      public String[] getAllColumnDataNames() {
        Vector names = new Vector();
        Enumeration cd_enum = m_columndata.elements();
        while (cd_enum.hasMoreElements()) {
          names.addElement( ( (ColumnData) cd_enum.nextElement()).getName());
        }
        String allcolnames[] = new String[names.size()];
        names.copyInto(allcolnames);
        return allcolnames;
      }

      public void setCountryCode(String countryCode) {
        m_countryCode = countryCode;
      }

      public void setLanguageCode(String languageCode) {
        m_languageCode = languageCode;
      }

      public void setLobPageSize(String lobPageSize) {
        m_lobPageSize = lobPageSize;
      }

      public void setName(String tableName) {
        m_tableName = tableName;
      }

      public void setTablePageSize(String tablePageSize) {
        m_tablePageSize = tablePageSize;
      }

      /**
       * Each delete method reports true only when an entry with exactly that name was removed.
       */
      public boolean deleteCheckConstraint(String name) {
        boolean success = false;
        Object o = m_checkConstraints.remove(name);
        if (o != null) {
          success = true;
        }
        return success;
      }

      public boolean deleteReferentialConstraint(String name) {
        boolean success = false;
        Object o = m_foreignKeys.remove(name);
        if (o != null) {
          success = true;
        }
        return success;
      }

      public boolean deleteUniqueConstraint(String name) {
        boolean success = false;
        Object o = m_keys.remove(name);
        if (o != null) {
          success = true;
        }
        return success;
      }

      /**
       * These getters return the live Hashtables, not copies, so changes made through them change
       * the generated statement.
       */
      public Hashtable getCheckConstraintList() {
        return m_checkConstraints;
      }

      public Hashtable getReferentialConstraintList() {
        return m_foreignKeys;
      }

      public Hashtable getUniqueConstraintList() {
        return m_keys;
      }

      /**
       * Builds a new Vector on each call, so a table model that edits it cannot rename TableData's
       * columns.
       */
      public Vector getAllColumnDataNamesVec() {
        Vector names = new Vector();
        Enumeration cd_enum = m_columndata.elements();
        while (cd_enum.hasMoreElements()) {
          names.addElement( ( (ColumnData) cd_enum.nextElement()).getName());
        }
        return names;
      }

      public Vector getColumnDataList() {
        return m_columndata;
      }

      public CheckConstraint getCheckConstraint(String Name) {
        return (CheckConstraint) m_checkConstraints.get(Name);
      }

      /**
       * Refuses a name already present and shows the error itself, so callers update their combo
       * only on true.
       */
      public boolean addCheckConstraint(String Name,
                                        CheckConstraint checkConstraint) {
        boolean success = false;
        if (!m_checkConstraints.containsKey(Name)) {
          m_checkConstraints.put(Name, checkConstraint);
          success = true;
        }
        else {
          m_vb.showMessageDialog(i18nManager.getString(m_Resource,
              "Message_cannot_add_constraint_samename"),
                                 i18nManager.getString(m_Resource, "MSG_Error"),
                                 JOptionPane.
                                 ERROR_MESSAGE);
          success = false;
        }
        return success;
      }

      public ColumnData getColumnData(String colName) {
        Enumeration CD_enum = m_columndata.elements();
        ColumnData cd = null;
        while (CD_enum.hasMoreElements()) {
          cd = (ColumnData) CD_enum.nextElement();
          if (cd.getName().equals(colName)) {
            return cd;
          }
        }
        return null;
      }

      /**
       * Name is used only for the duplicate test; the ColumnData is what gets stored. A second
       * grid row with a name already stored is dropped after an error dialog, while the grid still
       * shows it.
       */
      public boolean addColumnData(String Name, ColumnData cd) {
        boolean success = false;
        ColumnData checkDup = getColumnData(Name);
        if (checkDup == null) {
          m_columndata.addElement(cd);
          success = true;
        }
        else {
          m_vb.showMessageDialog(i18nManager.getString(m_Resource,
              "Message_cannot_add_column_samename"),
                                 i18nManager.getString(m_Resource, "MSG_Error"),
                                 JOptionPane.
                                 ERROR_MESSAGE);
          success = false;
        }
        return success;
      }

      public ReferentialConstraint getReferentialConstraint(String Name) {
        return (ReferentialConstraint) m_foreignKeys.get(Name);
      }

      public boolean addReferentialConstraint(String Name,
                                              ReferentialConstraint referenConstraint) {
        boolean success = false;
        if (!m_foreignKeys.containsKey(Name)) {
          m_foreignKeys.put(Name, referenConstraint);
          success = true;
        }
        else {
          m_vb.showMessageDialog(i18nManager.getString(m_Resource,
              "Message_cannot_add_constraint_samename"),
                                 i18nManager.getString(m_Resource, "MSG_Error"),
                                 JOptionPane.
                                 ERROR_MESSAGE);
          success = false;
        }
        return success;
      }

      public UniqueConstraint getUniqueConstraint(String Name) {
        return (UniqueConstraint) m_keys.get(Name);
      }

      /**
       * True only for a PRIMARY request when a stored key is already primary; for UNIQUE it
       * returns false, so any number of unique keys may be added.
       */
      private boolean isPrimaryKeyExists(int type) {
        boolean yes = false;
        if (type == UniqueConstraint.PRIMARY) {
          Enumeration primaryKeys = m_keys.elements();
          while (primaryKeys.hasMoreElements()) {
            if ( ( (UniqueConstraint) primaryKeys.nextElement()).isPrimary()) {
              yes = true;
            }
          }
          return yes;
        }
        else {
          return yes;
        }
      }

      /**
       * Swaps in a new Vector instead of clearing, so a Vector obtained earlier from
       * getColumnDataList keeps the old columns.
       */
      public synchronized void removeAllColumnData() {
        m_columndata = new Vector();
      }

      /**
       * The single primary key rule is checked before the name, so a second primary key is refused
       * even under a new name. Example: with PK1 stored, adding PK2 as primary shows the
       * already-exists error and returns false.
       */
      public boolean addUniqueConstraint(String Name,
                                         UniqueConstraint uniqueConstraint) {
        boolean success = false;
        if (isPrimaryKeyExists(uniqueConstraint.getType())) {
          m_vb.showMessageDialog(i18nManager.getString(m_Resource,
              "Message_cannot_add_primary_constraint_AlreadyExists"),
                                 i18nManager.getString(m_Resource, "MSG_Error"),
                                 JOptionPane.ERROR_MESSAGE);
          return success;
        }

        if (!m_keys.containsKey(Name)) {
          m_keys.put(Name, uniqueConstraint);
          success = true;
        }
        else {
          m_vb.showMessageDialog(i18nManager.getString(m_Resource,
              "Message_cannot_add_constraint_samename"),
                                 i18nManager.getString(m_Resource, "MSG_Error"),
                                 JOptionPane.
                                 ERROR_MESSAGE);
          success = false;
        }
        return success;
      }
    }

    /**
     * Primary or unique key over an ordered list of column names; toString writes the columns in
     * Vector order.
     */
    class UniqueConstraint {

      //---Type of Our Constraint---//
      static final int UNIQUE = 0;

      static final int PRIMARY = 1;

      String m_name; //Name

      int m_type; //Type

      Vector m_colNames; //which columns

      public int getType() {
        return m_type;
      }

      public boolean isPrimary() {
        return (m_type == PRIMARY);
      }

      public String getName() {
        return m_name;
      }

      public Vector getColumns() {
        return m_colNames;
      }

      public UniqueConstraint(String Name, int type, Vector cols) {
        m_name = Name;
        m_type = type;
        m_colNames = cols;
      }
    }

    /**
     * One-column model for the key tab. Built from a stored key's Vector it is read-only and wraps
     * that Vector; built from the grid it copies every grid column name into a new Vector and is
     * editable, so each row starts as a key column until set to <NONE>.
     */
    class UniqueConstraintColumnModel
        extends AbstractTableModel {

      //--- Name of the columns
      String m_columns[];

      //Your model is the below Vector of names.
      protected Vector m_vector;

      //No of columns count
      protected int m_columnsCount;

      //No of rows count
      protected int m_rowCount;

      //flag to decide whether the column is editable or not
      protected boolean m_editable;

      //Number of columns is one for this class
      public int getColumnCount() {
        return m_columnsCount;
      }

      public int getRowCount() {
        return m_rowCount;
      }

      public boolean isCellEditable(int row, int col) {
        return m_editable;
      }

      public Class getColumnClass(int col) {
        return getValueAt(0, col).getClass();
      }

      public Object getValueAt(int row, int col) {
        if (row < 0 || row >= getRowCount()) {
          return "";
        }
        String colName = (String) m_vector.elementAt(row);
        return colName;
      }

      public void setValueAt(Object value, int row, int col) {
        if ( ( (String) value).equals("<NONE>")) {
          m_vector.setElementAt("", row);
        }
        else {
          m_vector.setElementAt( (String) value, row);
        }
      }

      public String getColumnName(int column) {
        return m_columns[column];
      }

      public UniqueConstraintColumnModel(Vector p_colNames) {
        String columnNames[] = {i18nManager.getString(m_Resource,
                                                      "TableColNames_Names")};
        m_columns = columnNames;
        m_columnsCount = columnNames.length;
        m_rowCount = 0;
        m_editable = true;
        m_vector = p_colNames;
        m_rowCount = m_vector.size();
        m_editable = false;
        fireTableChanged(null);
      }

      public UniqueConstraintColumnModel(JTable table1) {
        String columnNames[] = {i18nManager.getString(m_Resource,
                                                      "TableColNames_Names")};
        m_columns = columnNames;
        m_columnsCount = columnNames.length;
        m_rowCount = 0;
        m_editable = true;
        m_vector = new Vector();
        int rows = table1.getRowCount();
        m_rowCount = rows;
        CreateTableModel ctmodel = (CreateTableModel) table1.getModel();
        for (int i = 0; i < rows; i++) {
          m_vector.addElement( (String) (ctmodel.getValueAt(i, 0)));
        }
        m_editable = true;
        fireTableChanged(null);
      }
    }

    /**
     * Key tab for primary and unique keys. Its column table starts with every grid column, and the
     * user drops columns by choosing <NONE>; Add checks the rest against the columns in
     * m_tableData and stores a UniqueConstraint. Choosing a stored key's name shows its columns
     * read-only and locks the type combo until New is used.
     */
    class UniqueConstraintPanel
        extends JPanel {

      /**
       * Items of the type combo; Add maps PRIMARY_KEY to UniqueConstraint.PRIMARY and anything
       * else to UNIQUE.
       */
      String UNIQUE_KEY = "UNIQUE KEY";

      String PRIMARY_KEY = "PRIMARY KEY";

      String NEW = "<NEW>";

      JTextField m_tableNameField;

      JComboBox m_ConstraintNameCB;

      JTextField m_constraintNameField;

      JComboBox m_constraintTypeCB;

      JTable m_columnOrderTable;

      JTextField m_keyType;

      /**
       * Prepares a new key: unlocks the type combo and loads every grid column name into an
       * editable table with the <NONE> editor.
       */
      private void newPressed() {
        //--Setting all columns to the list box in Unique Constraint table Top Right panel--//
        m_ConstraintNameCB.setSelectedItem(NEW);
        m_constraintNameField.setText("");
        m_constraintTypeCB.setEnabled(true);
        UniqueConstraintColumnModel model = new UniqueConstraintColumnModel(
            table3_Table);
        m_columnOrderTable.setModel(model);
        setUpUniqueConstraintColumn(m_columnOrderTable.getColumnModel().
                                    getColumn(0));
      }

      public UniqueConstraintPanel() {

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout(5, 5));
        JPanel keyInputPanel = new JPanel();
        keyInputPanel.setLayout(new toolsDialogLayout(10, 5));
        JLabel tbNameLabel = new JLabel(i18nManager.getString(m_Resource,
            "LABEL_TABLE"));
        m_tableNameField = new JTextField(30);
        m_tableNameField.setEditable(false);
        JLabel constraintNameCBLabel = new JLabel(i18nManager.getString(
            m_Resource, "LABEL_INDEX"));
        m_ConstraintNameCB = new JComboBox();
        m_ConstraintNameCB.addItem(NEW);
        JLabel constraintNameLabel =
            new JLabel(i18nManager.getString(m_Resource, "LABEL_INDEX_NAME"));
        m_constraintNameField = new JTextField(30);

        JLabel typeLabel = new JLabel(i18nManager.getString(m_Resource,
            "LABEL_INDEX_TYPE"));
        m_constraintTypeCB = new JComboBox();
        m_constraintTypeCB.addItem(PRIMARY_KEY);
        m_constraintTypeCB.addItem(UNIQUE_KEY);
        m_ConstraintNameCB.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            String ConstraintName = (String) m_ConstraintNameCB.getSelectedItem();
            if (!ConstraintName.equals(NEW)) {

              // A found key is shown with its own column Vector in a read-only model, and the type
              // combo is set to match and then disabled.
              UniqueConstraint uc = m_tableData.getUniqueConstraint(
                  ConstraintName);
              if (uc != null) {
                String ucName = uc.getName();
                int ucType = uc.getType();
                Vector ucColumns = uc.getColumns();
                m_constraintNameField.setText(ucName);
                UniqueConstraintColumnModel model = new
                    UniqueConstraintColumnModel(ucColumns);
                m_columnOrderTable.setModel(model);
                if (ucType == UniqueConstraint.PRIMARY) {
                  m_constraintTypeCB.setSelectedItem(PRIMARY_KEY);
                  m_constraintTypeCB.disable();
                }
                else {
                  m_constraintTypeCB.setSelectedItem(UNIQUE_KEY);
                  m_constraintTypeCB.disable();
                }
                keyInputPanel.repaint();
                UniqueConstraintPanel.this.revalidate();
              }
            }
            else {
              newPressed();
            }
          }
        });

        keyInputPanel.add(tbNameLabel);
        keyInputPanel.add(m_tableNameField);
        keyInputPanel.add(constraintNameCBLabel);
        keyInputPanel.add(m_ConstraintNameCB);
        keyInputPanel.add(constraintNameLabel);
        keyInputPanel.add(m_constraintNameField);
        keyInputPanel.add(typeLabel);
        keyInputPanel.add(m_constraintTypeCB);

        //---Define ColumnOrder Panel---//
        JPanel columnOrderPanel = new JPanel();
        columnOrderPanel.setLayout(new GridLayout(1, 0));
        m_columnOrderTable = new JTable();
        JScrollPane tableco = new JScrollPane(m_columnOrderTable);
        tableco.setPreferredSize(new Dimension(300, 150));
        columnOrderPanel.add(tableco);

        //---Define the new panel and set layout
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        JButton newButton = new JButton(i18nManager.getString(m_Resource,
            "BUTTON_NEW"));
        newButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            newPressed();
          }
        });
        JButton addButton = new JButton(i18nManager.getString(m_Resource,
            "BUTTON_ADD"));
        addButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            if (m_constraintNameField.getText().length() <= 0) {
              m_vb.showMessageDialog(i18nManager.getString(m_Resource,
                  "MSG_Specify_key_name"),
                                     i18nManager.getString(m_Resource,
                  "MSG_Error"), JOptionPane.ERROR_MESSAGE);
              return;
            }
            int rows = m_columnOrderTable.getRowCount();
            boolean primaryKeyNullsAllowed = false;
            UniqueConstraintColumnModel model = (UniqueConstraintColumnModel)
                m_columnOrderTable.getModel();
            Vector keycols = new Vector();
            for (int i = 0; i < rows; i++) {
              // Only rows naming a column stored in m_tableData count, so rows set to <NONE>, and
              // therefore empty, are skipped. For a primary key the first column that allows nulls
              // ends the loop with an error and nothing is added. Example: ID not null and NAME
              // nullable as a primary key reports NAME.
              ColumnData cd = m_tableData.getColumnData( (String)
                  model.getValueAt(i, 0));
              if (cd != null) {
                keycols.addElement( (String) model.getValueAt(i, 0));
                //--Validate for nulls in the case of primary key---//
                if ( ( (String) m_constraintTypeCB.getSelectedItem()).equals(
                    PRIMARY_KEY)) {
                  if (cd.isNullAllowed()) {
                    primaryKeyNullsAllowed = true;
                    m_vb.showMessageDialog(i18nManager.getString(m_Resource,
                        "MSG_Primarykey_NullsAllowedSelected", new Object[] {
                        ( (String) model.getValueAt(i, 0))}),
                                           i18nManager.getString(m_Resource,
                        "MSG_Error"), JOptionPane.ERROR_MESSAGE);
                    break;
                  }
                }
              }
            }
            // Adds only when no nullable column was found and at least one column remains; an
            // empty list gets the no-columns message instead.
            if (!primaryKeyNullsAllowed && keycols.size() > 0) {
              UniqueConstraint ukc = new UniqueConstraint(m_constraintNameField.
                  getText().trim(), ( ( (String)
                  m_constraintTypeCB.getSelectedItem()).equals(PRIMARY_KEY) ?
                                                           UniqueConstraint.
                  PRIMARY :
                                                           UniqueConstraint.
                  UNIQUE), keycols);
              // addUniqueConstraint refuses a second primary key or a duplicate name with its own
              // message. On success the name is listed and selected, which shows the key
              // read-only.
              if (m_tableData.addUniqueConstraint(m_constraintNameField.getText().
                  trim(), ukc)) {
                m_ConstraintNameCB.addItem(m_constraintNameField.getText().
                                           trim());
                m_ConstraintNameCB.setSelectedItem(
                    m_constraintNameField.getText().trim());
              }
            }
            else if (keycols.size() <= 0) {
              m_vb.showMessageDialog(i18nManager.getString(m_Resource,
                  "MSG_Primarykey_NoColumnsavailable"),
                                     i18nManager.getString(m_Resource,
                  "MSG_Error"), JOptionPane.ERROR_MESSAGE);
            }
          }
        });

        JButton deleteButton = new JButton(i18nManager.getString(m_Resource,
            "BUTTON_DELETE"));
        deleteButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            // The key is looked up first, so <NEW> or an unknown name changes nothing.
            String ConstraintName = (String) m_ConstraintNameCB.getSelectedItem();
            UniqueConstraint uc = m_tableData.getUniqueConstraint(
                ConstraintName);
            if (uc != null) {
              if (m_tableData.deleteUniqueConstraint(ConstraintName)) {
                m_ConstraintNameCB.removeItem(ConstraintName);
              }
            }
          }
        });

        buttonPanel.add(newButton);
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);

        JPanel belowPanel = new JPanel();
        belowPanel.setLayout(new BorderLayout());
        belowPanel.add(columnOrderPanel, "North");
        belowPanel.add(buttonPanel, "Center");

        topPanel.add(keyInputPanel, "North");
        topPanel.add(belowPanel, "Center");

        this.add(topPanel);
      }

      public void setTableName(String tableName) {
        m_tableNameField.setText(tableName);
      }

      public JTable getTable() {
        return m_columnOrderTable;
      }
    }

    /**
     * Walks the grid from the top and disables Next at the first incomplete row: an empty name, an
     * empty type, an empty length for CHARACTER, VARCHAR, FLOAT, REAL, BLOB or CLOB, or an empty
     * scale for a type in neither list. Each complete row sets Next enabled, so it ends enabled
     * only when every row passes; an empty grid leaves the button as it was. Example: rows ID
     * INTEGER and NAME VARCHAR with no length end with Next disabled at the second row.
     */
    void validateAndEnableNext() {
      int rows = table3_Table.getRowCount();
      CreateTableModel ctmodel = (CreateTableModel) table3_Table.getModel();

      for (int i = 0; i < rows; i++) {
        if ( ( (String) ctmodel.getValueAt(i, CreateTableModel.COL_NAME)).
            equals("")) {
          m_toolsWizard.setNextEnabled(false);
          return;
        }
        else {
          m_toolsWizard.setNextEnabled(true);
        }
        String sType = (String) ctmodel.getValueAt(i,
            CreateTableModel.COL_SQLTYPE);
        if (sType.equals("")) {
          m_toolsWizard.setNextEnabled(false);
          return;
        }
        else if (sType.equalsIgnoreCase("INTEGER") ||
                 sType.equalsIgnoreCase("SMALLINT") ||
                 sType.equalsIgnoreCase("BIGINT") ||
                 sType.equalsIgnoreCase("DOUBLE PRECISION") ||
                 sType.equalsIgnoreCase("DATE") ||
                 sType.equalsIgnoreCase("TIME") ||
                 sType.equalsIgnoreCase("TIMESTAMP") ||
                 sType.equalsIgnoreCase("BOOLEAN")) {
          m_toolsWizard.setNextEnabled(true);
        }
        else if (sType.equalsIgnoreCase("CHARACTER") ||
                 sType.equalsIgnoreCase("VARCHAR") ||
                 sType.equalsIgnoreCase("FLOAT") ||
                 sType.equalsIgnoreCase("REAL") ||
                 sType.equalsIgnoreCase("BLOB") ||
                 sType.equalsIgnoreCase("CLOB")) {
          String sValue = (String) ctmodel.getValueAt(i,
              CreateTableModel.COL_LENGTH);
          if (sValue.equals("")) {
            m_toolsWizard.setNextEnabled(false);
            return;
          }
          else {
            m_toolsWizard.setNextEnabled(true);
          }
        }
        else {
          // Types in neither list, such as DECIMAL, need a scale; their length is not checked
          // here.
          String sValue = (String) ctmodel.getValueAt(i,
              CreateTableModel.COL_SCALE);
          if (sValue.equals("")) {
            m_toolsWizard.setNextEnabled(false);
            return;
          }
          else {
            m_toolsWizard.setNextEnabled(true);
          }
        }
      }
    }

    /**
     * Dispatches on the event source. For Next the code treats the wizard's index as the page
     * reached by the move, matching the order pages are added in the constructor: 1 the name page,
     * 2 the grid, 3 the constraints, 5 the codes page and 6 the finish page. Add and Delete edit
     * the grid, Cancel closes the dialog, and Finish runs the statement.
     */
    public void actionPerformed(ActionEvent ae) {
      Object obj = ae.getSource();
      if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 1) {
        //----Getting DatabaseMetaData-----//
        try {
          // Reads the metadata and the identifier quote string that setTableDataName needs; if
          // this throws, the quote string stays as it was.
          m_dbm = m_conn.getMetaData();
          m_IdentifierQuoteString = m_dbm.getIdentifierQuoteString();
          // In combo mode the schema combo is rebuilt from toolsUtilities.getSchemas on each
          // visit, replacing the one inside table2_NamePanel.
          if (table2_NameField == null) {
            String schemalist[] = toolsUtilities.getSchemas(toolsCreateTable.this,
                m_conn);
            table2_NamePanel.remove(table2_NameCB);
            table2_NameCB = new JComboBox(schemalist);
            table2_NamePanel.add(table2_NameCB);
            table2_NamePanel.repaint();
          }
        }
        catch (SQLException sqlex) {
          m_vb.handleSQLException(sqlex);
        }
        // Next is disabled while no table name is typed or the schema combo has no items;
        // insertUpdate enables it once the names are given.
        if (table2_ExNameField.getText().length() == 0 ||
            (table2_NameCB != null && table2_NameCB.getItemCount() <= 0)) {
          m_toolsWizard.setNextEnabled(false);
        }
      }
      else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 2 &&
               table3_Table.getRowCount() == 0) {
        // This runs only while the grid is empty. Returning here with rows already entered keeps
        // the rows. The table name is stored again when Next leaves this page.
        CreateTableModel ctmodel = new CreateTableModel();
        table3_Table.setModel(ctmodel);
        setTableDataName(table2_NameField);
        m_toolsWizard.setNextEnabled(false);
      }
      else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 3) {
        // Stores the name again, copies the grid into m_tableData and primes the key tab with
        // every grid column. The relationship and check tabs are set up in invokeLater after this
        // event finishes, with the foreign key candidates taken from toolsUtilities.getTables.
        setTableDataName(table2_NameField);
        addColumnDataToTableData();
        m_UniqueConstraintPanel.setTableName(m_tableData.getName());
        JTable ukTable = m_UniqueConstraintPanel.getTable();
        UniqueConstraintColumnModel mm = new UniqueConstraintColumnModel(table3_Table);
        ukTable.setModel(mm);
        setUpUniqueConstraintColumn(ukTable.getColumnModel().getColumn(0));
        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            m_ReferentialConstraintPanel.setTableName(m_tableData.getName());
            try {
              m_ReferentialConstraintPanel.addPrimaryTables(toolsUtilities.
                  getTables(toolsCreateTable.this, m_conn,
                            null, true));
            }
            catch (SQLException ex) {
              m_vb.handleSQLException(ex);
            }
            m_CheckConstraintPanel.setTableName(m_tableData.getName());
          }
        });
      }
      else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 5) {
        // An empty field clears any value stored earlier, so its clause is omitted.
        if (m_pageSizeField.getText().length() > 0) {
          m_tableData.setTablePageSize(m_pageSizeField.getText().trim());
        }
        else {
          m_tableData.setTablePageSize(null);
        }
        if (m_LobSizeField.getText().length() > 0) {
          m_tableData.setLobPageSize(m_LobSizeField.getText().trim());
        }
        else {
          m_tableData.setLobPageSize(null);
        }
      }
      else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 6) {
        // Unlike the storage page, an empty field here keeps a code stored by an earlier pass.
        if (m_countryField.getText().length() > 0) {
          m_tableData.setCountryCode(m_countryField.getText().trim());
        }
        if (m_LanguageField.getText().length() > 0) {
          m_tableData.setLanguageCode(m_LanguageField.getText().trim());
        }
        // Regenerates the statement each time the finish page is reached, replacing any text
        // edited there before.
        table7_TextArea.setText(m_tableData.toString());
      }
      else if (obj == table3_tableAdd) {
        // editCellAt first stops any open cell editor, committing its value to the model;
        // removeEditor then closes the editor it may have opened on row 0 without saving anything.
        // This keeps a half-typed value from being lost when the row list changes.
        table3_Table.editCellAt(0, 0);
        table3_Table.removeEditor();
        table3_tableDelete.setEnabled(false);
        CreateTableModel ctmodel = (CreateTableModel) table3_Table.getModel();
        ctmodel.addRow();
        // addRow's structure change dropped the column editors, so they are installed again.
        setUpColumnEditors();
        m_toolsWizard.setNextEnabled(false);
        table3_Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //---Setup this as listener to be notified on SelectionChanged----//
        table3_Table.getSelectionModel().removeListSelectionListener(
            toolsCreateTable.this);
        // The listener is removed before it is added, so it stays registered once however many
        // rows are added.
        table3_Table.getSelectionModel().addListSelectionListener(
            toolsCreateTable.this);
        // addRow's structure change also cleared the JTable selection, so the stored row is reset
        // with it.
        selectedTableRow = -1;
      }
      else if (obj == m_cancelButton) {
        dispose();
      }
      else if (obj == m_finishButton) {
        // Executes the text area's current contents, not a fresh toString, so hand edits on the
        // finish page are what runs.
        String newTableCommand = table7_TextArea.getText();
        try {
          Statement stmt = m_conn.createStatement();
          try {
            stmt.executeUpdate(newTableCommand);
          }
          finally {
            // The statement is closed whether or not the update succeeds.
            stmt.close();
          }
          JOptionPane.showMessageDialog(this,
                                 i18nManager.getString(m_Resource,
              "MSG_TABLE_Created_OK", new Object[] {
              m_tableData.getName()}),
                                 i18nManager.getString(m_Resource,
              "MSG_HEADER_CREATE_TABLE"),
                                 JOptionPane.INFORMATION_MESSAGE);
          // When the catalog viewer shows its table node, the new name is split at the first dot
          // into schema and table. A quoted part has its double quotes turned to spaces and
          // trimmed, and an unquoted part is upper-cased. Example: a name written as
          // "App"."Orders" is added as App.Orders.
          toolsCatalogViewer cv = m_vb.getCatalogViewer();
          if (cv.m_tableProcedureNodeVisible) {
            String tbName = m_tableData.getName();
            int cutpoint = tbName.indexOf(".");
            String newSchemaName = tbName.substring(0, cutpoint);
            String newTableName = tbName.substring(cutpoint + 1,
                                                   tbName.length());
            if (newSchemaName.startsWith("\"") &&
                newSchemaName.endsWith("\"")) {
              newSchemaName = (newSchemaName.replace('"', ' ')).trim();
            }
            else {
              newSchemaName = newSchemaName.toUpperCase();
            }
            if (newTableName.startsWith("\"") && newTableName.endsWith("\"")) {
              newTableName = (newTableName.replace('"', ' ')).trim();
            }
            else {
              newTableName = newTableName.toUpperCase();
            }
            cv.addTable(newSchemaName + "." + newTableName);
          }
          dispose();
        }
        catch (SQLException sex) {
          // The server message is shown with the error code and SQLState as the title, and the
          // dialog stays open so the text can be corrected and Finish pressed again.
          JOptionPane.showMessageDialog(this, ( (sex.getMessage()).trim()),
                                        Integer.toString(sex.getErrorCode()) +
                                        " - " + sex.getSQLState(),
                                        JOptionPane.ERROR_MESSAGE);
        }
      }
      else if (obj == table3_tableDelete) {
        // Deletion needs both rows and a selected row; otherwise the status line says which one is
        // missing.
        if (table3_Table.getRowCount() > 0 && selectedTableRow != -1) {
          validateAndEnableNext();
          // Commits any open edit before the row goes, as the add branch does.
          table3_Table.editCellAt(0, 0);
          table3_Table.removeEditor();
          CreateTableModel ctmodel = (CreateTableModel) table3_Table.getModel();
          ctmodel.removeRow(selectedTableRow);
          // Removing fires the same structure change as adding, so the editors are installed
          // again.
          setUpColumnEditors();
          //---Put into status Bar----//
          table3_Status.setText(i18nManager.getString(m_Resource,
              "MSG_Deleted_Sucessful"));
          selectedTableRow = -1;
          table3_tableDelete.setEnabled(false);
          if (table3_Table.getRowCount() == 0) {
            m_toolsWizard.setNextEnabled(false);
          }
        }
        else if (table3_Table.getRowCount() == 0) {
          table3_Status.setText(i18nManager.getString(m_Resource,
              "MSG_No_Rows_To_Delete"));
          m_toolsWizard.setNextEnabled(false);
        }
        else if (selectedTableRow == -1) {
          table3_Status.setText(i18nManager.getString(m_Resource,
              "MSG_Please_Select_A_Row"));
        }
      }
    }

    public void mouseClicked(MouseEvent me) {
      dispose();
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    /**
     * Replaces m_tableData's columns with one ColumnData per grid row, in grid order. Values are
     * copied from the model cells, and a repeated name shows an error and that row is left out.
     */
    void addColumnDataToTableData() {
      m_tableData.removeAllColumnData();
      int rows = table3_Table.getRowCount();
      CreateTableModel ctmodel = (CreateTableModel) table3_Table.getModel();
      for (int i = 0; i < rows; i++) {
        String Name = (String) ctmodel.getValueAt(i, CreateTableModel.COL_NAME);
        String SQLType = (String) ctmodel.getValueAt(i,
            CreateTableModel.COL_SQLTYPE);
        String Length = (String) ctmodel.getValueAt(i,
            CreateTableModel.COL_LENGTH);
        String Scale = (String) ctmodel.getValueAt(i, CreateTableModel.COL_SCALE);
        Boolean nullsAllowed = (Boolean) ctmodel.getValueAt(i,
            CreateTableModel.COL_NULLS);
        String defaultValue = (String) ctmodel.getValueAt(i,
            CreateTableModel.COL_DEFAULTVALUE);
        Boolean identity = (Boolean) ctmodel.getValueAt(i,
            CreateTableModel.COL_IDENTITY);
        String identitySeed = (String) ctmodel.getValueAt(i,
            CreateTableModel.COL_IDENTITYSEED);
        String identityIncrement = (String) ctmodel.getValueAt(i,
            CreateTableModel.COL_IDENTITYINC);
        ColumnData cd = new ColumnData(Name, SQLType, Length, Scale,
                                       nullsAllowed, defaultValue, identity,
                                       identitySeed, identityIncrement);
        m_tableData.addColumnData(Name, cd);
      }
    }

    /**
     * Stores m_tableData's name as schema.table, each part trimmed, then upper-cased and wrapped
     * in m_IdentifierQuoteString unless it already starts and ends with that string. A non-null
     * nameField supplies the schema; null means the schema comes from table2_NameCB. Example: with
     * a driver that reports a double quote, schema app and table orders become "APP"."ORDERS",
     * while a typed "MixedCase" keeps its case.
     */
    void setTableDataName(JTextField nameField) {
      if (nameField != null) {
        String schemaName = nameField.getText().trim();
        if (!schemaName.startsWith(m_IdentifierQuoteString) ||
            !schemaName.endsWith(m_IdentifierQuoteString)) {
          schemaName = m_IdentifierQuoteString +
              schemaName.toUpperCase() + m_IdentifierQuoteString;
        }
        String tableName = table2_ExNameField.getText().trim();
        if (!tableName.startsWith(m_IdentifierQuoteString) ||
            !tableName.endsWith(m_IdentifierQuoteString)) {
          tableName = m_IdentifierQuoteString +
              tableName.toUpperCase() + m_IdentifierQuoteString;
        }
        m_tableData.setName(schemaName + "." + tableName);
      }
      else {
        String schemaName = ( (String) table2_NameCB.getSelectedItem()).trim();
        if (!schemaName.startsWith(m_IdentifierQuoteString) ||
            !schemaName.endsWith(m_IdentifierQuoteString)) {
          schemaName = m_IdentifierQuoteString +
              schemaName.toUpperCase() + m_IdentifierQuoteString;
        }
        String tableName = table2_ExNameField.getText().trim();
        if (!tableName.startsWith(m_IdentifierQuoteString) ||
            !tableName.endsWith(m_IdentifierQuoteString)) {
          tableName = m_IdentifierQuoteString +
              tableName.toUpperCase() + m_IdentifierQuoteString;
        }
        m_tableData.setName(schemaName + "." + tableName);
      }
    }

    public void changedUpdate(DocumentEvent de) {
      //Gets called when an attribute changes such as font or justification
    }

    /**
     * Shared by the schema and table name fields. A document's end position is one past its
     * length, so an offset above 1 means the changed field holds text; typing one letter into an
     * empty field gives 2. On the name page Next is enabled once the table name is non-empty and,
     * in text-field mode, the schema field is too.
     */
    public void insertUpdate(DocumentEvent de) {
      //Gets called when text is inserted
      if (de.getDocument().getEndPosition().getOffset() > 1 &&
          m_toolsWizard.getSelectedIndex() == 1 &&
          table2_ExNameField.getText().length() > 0) {
        if (table2_NameField != null) {
          if (table2_NameField.getText().length() > 0) {
            m_toolsWizard.setNextEnabled(true);
          }
        }
        else {
          m_toolsWizard.setNextEnabled(true);
        }
      }
    }

    /**
     * On the name page, when the edited field becomes empty, offset 1, Next is disabled if either
     * required field is now empty. Clearing the schema field while the table name still has text
     * also disables it.
     */
    public void removeUpdate(DocumentEvent de) {
      //Gets called when text is removed
      if (de.getDocument().getEndPosition().getOffset() == 1 &&
          m_toolsWizard.getSelectedIndex() == 1) {
        if (table2_NameField != null) {
          if (table2_ExNameField.getText().length() == 0 ||
              table2_NameField.getText().length() == 0) {
            m_toolsWizard.setNextEnabled(false);
          }
        }
        else if (table2_ExNameField.getText().length() == 0) {
          m_toolsWizard.setNextEnabled(false);
        }
      }
    }

    /**
     * Records the lowest selected row as the one to delete and enables Delete.
     * getMinSelectionIndex returns -1 for an empty selection, so selectedTableRow ends as -1 in
     * that case too.
     */
    public void valueChanged(ListSelectionEvent lse) {
      ListSelectionModel lsm = (ListSelectionModel) lse.getSource();

      if (lsm.isSelectionEmpty()) {
        selectedTableRow = -1;
      }
      selectedTableRow = lsm.getMinSelectionIndex();
      table3_tableDelete.setEnabled(true);
    }

    /**
     * Creates and shows the create table wizard.
     */
    public toolsCreateTable(toolsConsole console, String tableName,
                            boolean schemaCombo) {
      // Builds the modal wizard owned by the console and uses its connection for every query. The
      // seven pages are added to the wizard in order, and their positions are the indexes
      // actionPerformed tests. schemaCombo chooses between a typed schema field, filled with the
      // tableName argument, and a schema combo filled later from the database.
      super(console, true);
      setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));
      m_tableData = new TableData();

      //----Get the SQL Connection------//
      m_vb = console;
      // m_conn is read once here; the later queries and the final update all use it.
      m_conn = m_vb.getConnection();
      this.getContentPane().setLayout(new BorderLayout());

      m_toolsWizard = new toolsWizard();
      try {
        m_toolsWizard.setHelpButtonVisible(false);
      }
      catch (PropertyVetoException pve) {
        System.err.println("Exception occurred : " + pve);
      }
      m_toolsWizard.setIgnoreDesignTime(false);
      m_cancelButton = m_toolsWizard.getCancelButton();
      m_finishButton = m_toolsWizard.getFinishButton();
      m_cancelButton.addActionListener(toolsCreateTable.this);
      m_finishButton.addActionListener(toolsCreateTable.this);
      this.getContentPane().add(m_toolsWizard, "Center");
      this.setSize(600, 400);
      //-------Page 1 of the Wizard-------//
      m_panel1 = new JPanel();
      // Every page uses absolute positioning, with the logo at the left and the content placed by
      // setBounds.
      m_panel1.setLayout(null);
      JPanel imagePanel = new JPanel();
      imagePanel.setLayout(new BorderLayout());
      imagePanel.add(new JLabel(m_WizardImage));
      imagePanel.setBounds(20, 20, 160, 360);
      m_panel1.add(imagePanel);
      //message area
      String msg = i18nManager.getString(m_Resource, "R_Message");
      JTextArea msgArea = new JTextArea(msg);
      msgArea.setBorder(new EmptyBorder(5, 10, 5, 10));
      msgArea.setEditable(false);
      msgArea.setBackground(this.getBackground());
      msgArea.setBounds(200, 60, 340, 360);
      m_panel1.add(msgArea);
      m_toolsWizard.add(m_panel1, "Center");

      //-------Page 2--Getting Table name-----//
      //----Message---------//
      m_table2 = new JPanel();
      m_table2.setLayout(null);
      JPanel imagePanel2 = new JPanel();
      imagePanel2.setLayout(new BorderLayout());
      imagePanel2.add(new JLabel(m_WizardImage));
      imagePanel2.setBounds(20, 20, 160, 360);
      //message area
      String msg2 = i18nManager.getString(m_Resource, "Table2_Message");
      JTextArea msgArea2 = new JTextArea(msg2);
      msgArea2.setBorder(new EmptyBorder(5, 10, 5, 10));
      msgArea2.setEditable(false);
      msgArea2.setBackground(this.getBackground());
      msgArea2.setBounds(190, 40, 400, 100);
      m_table2.add(msgArea2);
      //---Schema Name Combo box---//
      if (!schemaCombo) {
        table2_NamePanel = new JPanel();
        table2_NamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        JLabel schemaNameLabel = new JLabel(i18nManager.getString(m_Resource,
            "TABLE_SchemaName"));
        // The schema field gets this dialog as its document listener, as the table name field
        // does, so typing in either one rechecks Next.
        table2_NameField = new JTextField(new PlainDocument(),
                                          tableName, 30);
        table2_NameField.setPreferredSize(new Dimension(30, 22));
        table2_NameField.getDocument().addDocumentListener(toolsCreateTable.this);
        table2_NamePanel.add(table2_NameField);
        table2_NamePanel.setBorder(new CompoundBorder(new TitledBorder(new
            EtchedBorder(), i18nManager.getString(m_Resource,
            "TABLE_SchemaName")), new EmptyBorder(new Insets(2, 2, 2, 2))));
        table2_NamePanel.setBounds(190, 150, 350, 80);
      }
      else {
        table2_NamePanel = new JPanel();
        table2_NamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        table2_NameCB = new JComboBox();
        table2_NamePanel.add(table2_NameCB);
        table2_NamePanel.setBorder(new CompoundBorder(new TitledBorder(new
            EtchedBorder(), i18nManager.getString(m_Resource,
            "Select_TABLE_SchemaName")), new EmptyBorder(new Insets(
            2, 2, 2, 2))));
        table2_NamePanel.setBounds(190, 150, 350, 80);
      }
      //---Table Name component---//
      JPanel tableNamePanel = new JPanel();
      tableNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      JLabel tableNameLabel = new JLabel(i18nManager.getString(m_Resource,
          "Label_Table_Name"));
      table2_ExNameField = new JTextField(new PlainDocument(),
                                          null, 30);
      table2_ExNameField.setPreferredSize(new Dimension(30, 22));
      table2_ExNameField.getDocument().addDocumentListener(toolsCreateTable.this);
      tableNamePanel.add(table2_ExNameField);
      tableNamePanel.setBorder(new CompoundBorder(new TitledBorder(new
          EtchedBorder(), i18nManager.getString(m_Resource,
          "Label_Table_Name")), new EmptyBorder(new Insets(2, 2, 2,
          2))));
      tableNamePanel.setBounds(190, 240, 350, 80);
      m_table2.add(imagePanel2);
      m_table2.add(table2_NamePanel);
      m_table2.add(tableNamePanel);
      m_toolsWizard.add(m_table2, "Center");

      //----Pressing this will enable generating columns
      m_firstNext = m_toolsWizard.getNextButton();
      // Next also reports to actionPerformed, which saves or prepares page data while the wizard
      // does the paging.
      m_firstNext.addActionListener(toolsCreateTable.this);

      //-------Page 3 Setting Table Columns-------//
      m_table3 = new JPanel();
      m_table3.setLayout(null);
      JPanel imagePanel3 = new JPanel();
      imagePanel3.setLayout(new BorderLayout());
      imagePanel3.add(new JLabel(m_WizardImage));
      imagePanel3.setBounds(20, 20, 160, 360);
      //Message
      String cmsg = i18nManager.getString(m_Resource, "Table3_Message");
      JTextArea cmsgArea = new JTextArea(cmsg);
      cmsgArea.setEditable(false);
      cmsgArea.setBackground(this.getBackground());
      cmsgArea.setBounds(190, 10, 400, 110);
      //---Columns Panel
      JPanel columnsPanel = new JPanel();
      columnsPanel.setLayout(new BorderLayout());
      columnsPanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource,
          "SP_Parameters_Columns_Title")));
      JPanel inputPanel = new JPanel();
      inputPanel.setLayout(new BorderLayout());
      table3_Table = new JTable();
      // The grid starts with an empty model; the one that gets edited is installed when Next first
      // reaches this page with no rows.
      CreateTableModel dm = new CreateTableModel();
      table3_Table.setModel(dm);
      table3_Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Clicks on grid cells trigger ColumnListener's messages and a revalidation of Next.
      table3_Table.addMouseListener(new ColumnListener(table3_Table));
      //---Setup this as listener to be notified on SelectionChanged----//
      table3_Table.getSelectionModel().addListSelectionListener(toolsCreateTable.this);
      //---If no Auto Resize Mode then look like Spread Sheet---//
      table3_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      JScrollPane tableco = new JScrollPane();
      tableco.getViewport().add(table3_Table);
      inputPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.white,
                                           Color.gray));
      inputPanel.add(tableco, "Center");
      columnsPanel.add(inputPanel, "Center");
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      table3_tableAdd = new JButton(i18nManager.getString(m_Resource,
          "TableButton_Add"));
      table3_tableAdd.addActionListener(toolsCreateTable.this);
      table3_tableDelete = new JButton(i18nManager.getString(m_Resource,
          "TableButton_Delete"));
      table3_tableDelete.setEnabled(false);
      table3_tableDelete.addActionListener(toolsCreateTable.this);
      buttonPanel.add(table3_tableAdd);
      buttonPanel.add(table3_tableDelete);
      columnsPanel.add(buttonPanel, "South");
      columnsPanel.setBounds(190, 130, 400, 160);
      //Status Panel
      JPanel statusPanel = new JPanel();
      statusPanel.setLayout(new BorderLayout());
      statusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.white,
                                            Color.gray));
      table3_Status = new JTextArea();
      table3_Status.setPreferredSize(new Dimension(400, 20));
      table3_Status.setBorder(new EmptyBorder(5, 10, 5, 10));
      table3_Status.setEditable(false);
      table3_Status.setBackground(this.getBackground());
      statusPanel.add(table3_Status, "Center");
      statusPanel.setBounds(190, 295, 400, 25);
      //Add all the panels to the page
      m_table3.add(imagePanel3);
      m_table3.add(cmsgArea);
      m_table3.add(columnsPanel);
      m_table3.add(statusPanel);
      //Re-validate the column definitions whenever the mouse moves over the page
      m_table3.addMouseMotionListener(new MouseMotionListener() {

        //Invoked when a mouse button is pressed and then
        //dragged.
        public void mouseDragged(MouseEvent me) {
          validateAndEnableNext();
        }

        //Invoked when the mouse cursor has been moved onto a component
        //but no buttons have been pushed.
        public void mouseMoved(MouseEvent me) {
          validateAndEnableNext();
        }
      });
      m_toolsWizard.add(m_table3);
      //Page3 add finished
      //--------Page 4 Table constraints-----//
      m_table4 = new JPanel();
      m_table4.setLayout(null);
      JPanel imagePanel4 = new JPanel();
      imagePanel4.setLayout(new BorderLayout());
      imagePanel4.add(new JLabel(m_WizardImage));
      imagePanel4.setBounds(20, 20, 160, 360);
      //-----Constraints panel-----//
      JPanel constraintsPanel = new JPanel();
      constraintsPanel.setLayout(new BorderLayout());
      //---Create Tabbed panes-----//
      final JTabbedPane constraintsTabPane = new JTabbedPane(
          JTabbedPane.TOP);
      //-----Panels for the Tab pane------//
      table4_keysPanel = new JPanel();
      table4_keysPanel.setLayout(new BorderLayout());
      table4_relationshipPanel = new JPanel();
      table4_relationshipPanel.setLayout(new BorderLayout());
      table4_checkConstraintPanel = new JPanel();
      table4_checkConstraintPanel.setLayout(new BorderLayout());
      //----Sub Panels in the tab panes----------//
      m_UniqueConstraintPanel = new UniqueConstraintPanel();
      table4_keysPanel.add(m_UniqueConstraintPanel);
      m_ReferentialConstraintPanel = new ReferentialConstraintPanel();
      table4_relationshipPanel.add(m_ReferentialConstraintPanel);
      m_CheckConstraintPanel = new CheckConstraintPanel();
      table4_checkConstraintPanel.add(m_CheckConstraintPanel);
      //------Add Panels to pane------//
      constraintsTabPane.add(i18nManager.getString(m_Resource, "GUI_STR_keys"),
                             table4_keysPanel);
      constraintsTabPane.add(i18nManager.getString(m_Resource,
          "GUI_STR_relationship"),
                             table4_relationshipPanel);
      constraintsTabPane.add(i18nManager.getString(m_Resource, "GUI_STR_check"),
                             table4_checkConstraintPanel);
      constraintsTabPane.setSelectedIndex(0);
      //Add selected tab to the constraint panel
      constraintsPanel.add(constraintsTabPane, "Center");
      //Add all the panels to the page
      constraintsPanel.setBounds(190, 10, 380, 330);
      m_table4.add(imagePanel4);
      m_table4.add(constraintsPanel);

      m_toolsWizard.add(m_table4);
      //Page4 add finished

      //--------Page 5 Storage Attributes-----//
      m_table5 = new JPanel();
      m_table5.setLayout(null);
      JPanel imagePanel5 = new JPanel();
      imagePanel5.setLayout(new BorderLayout());
      imagePanel5.add(new JLabel(m_WizardImage));
      imagePanel5.setBounds(20, 20, 160, 360);
      //---Text for page 5
      String msg5 = i18nManager.getString(m_Resource, "Table5_Message");
      JTextArea msgArea5 = new JTextArea(msg5);
      msgArea5.setEditable(false);
      msgArea5.setBackground(this.getBackground());
      msgArea5.setBounds(190, 10, 400, 120);
      //---Table page Size---//
      JPanel pageSizePanel = new JPanel();
      pageSizePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      m_pageSizeField = new JTextField(30);
      pageSizePanel.add(m_pageSizeField);
      pageSizePanel.setBorder(new CompoundBorder(new TitledBorder(i18nManager.
          getString(m_Resource, "MSG_Specify_Table_PageSize")),
                                                 new EtchedBorder(EtchedBorder.
          LOWERED)));
      pageSizePanel.setBounds(190, 140, 400, 80);
      //---Lob page size---//
      JPanel LobSizePanel = new JPanel();
      LobSizePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      m_LobSizeField = new JTextField(30);
      LobSizePanel.add(m_LobSizeField);
      LobSizePanel.setBorder(new CompoundBorder(new TitledBorder(i18nManager.
          getString(m_Resource, "MSG_Specify_Lob_PageSize")),
                                                new EtchedBorder(EtchedBorder.
          LOWERED)));
      LobSizePanel.setBounds(190, 230, 400, 80);
      //Add panels to the page 5
      m_table5.add(imagePanel5);
      m_table5.add(msgArea5);
      m_table5.add(pageSizePanel);
      m_table5.add(LobSizePanel);
      m_toolsWizard.add(m_table5);
      //----Page 6 Country and Language codes----//
      m_table6 = new JPanel();
      m_table6.setLayout(null);
      JPanel imagePanel6 = new JPanel();
      imagePanel6.setLayout(new BorderLayout());
      imagePanel6.add(new JLabel(m_WizardImage));
      imagePanel6.setBounds(20, 20, 160, 360);
      //---message----//
      String msg6 = i18nManager.getString(m_Resource, "Table6_Message");
      JTextArea msgArea6 = new JTextArea(msg6);
      msgArea6.setEditable(false);
      msgArea6.setBackground(this.getBackground());
      msgArea6.setBounds(190, 10, 400, 100);
      m_table6.add(msgArea6);
      //---Country code panel----//
      JPanel countryPanel = new JPanel();
      countryPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      m_countryField = new JTextField(30);
      countryPanel.add(m_countryField);
      countryPanel.setBorder(new CompoundBorder(new TitledBorder(
          i18nManager.getString(m_Resource, "MSG_Specify_Country_Code")),
                                                new
                                                EtchedBorder(
                                                    EtchedBorder.LOWERED)));
      countryPanel.setBounds(190, 120, 400, 80);
      //---add the logo and the country code panel
      m_table6.add(imagePanel6);
      m_table6.add(countryPanel);
      //---Language code panel----//
      JPanel LanguagePanel = new JPanel();
      LanguagePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      m_LanguageField = new JTextField(30);
      LanguagePanel.add(m_LanguageField);
      LanguagePanel.setBorder(new CompoundBorder(new TitledBorder(
          i18nManager.getString(m_Resource, "MSG_Specify_Language_Code")),
                                                 new
                                                 EtchedBorder(
                                                     EtchedBorder.LOWERED)));
      LanguagePanel.setBounds(190, 210, 400, 80);
      m_table6.add(LanguagePanel);
      m_toolsWizard.add(m_table6);
      //------Page 7 Finish------//
      m_table7 = new JPanel();
      m_table7.setLayout(null);
      JPanel imagePanel7 = new JPanel();
      imagePanel7.setLayout(new BorderLayout());
      imagePanel7.add(new JLabel(m_WizardImage));
      imagePanel7.setBounds(20, 20, 160, 360);
      //---message---//
      String msg7 = i18nManager.getString(m_Resource, "Table7_Message");
      JTextArea msgArea7 = new JTextArea(msg7);
      msgArea7.setEditable(false);
      msgArea7.setBackground(this.getBackground());
      msgArea7.setBounds(190, 10, 400, 70);
      m_table7.add(msgArea7);
      //---End text---//
      JPanel finishPanel = new JPanel();
      finishPanel.setLayout(new BorderLayout());
      table7_TextArea = new JTextArea();
      finishPanel.add(new JScrollPane(table7_TextArea));
      finishPanel.setBorder(new CompoundBorder(new TitledBorder(i18nManager.
          getString(m_Resource, "Table_GeneratedTable_Title")),
                                               new EtchedBorder(EtchedBorder.
          LOWERED)));
      finishPanel.setBounds(190, 120, 400, 220);
      //---Add components Finally---//
      m_table7.add(imagePanel7);
      m_table7.add(finishPanel);
      m_toolsWizard.add(m_table7);
      setLocationRelativeTo(m_vb);
      this.setResizable(false);
      // The dialog is modal, so this call does not return until the wizard is disposed; every
      // listener and page must be in place before it.
      this.setVisible(true);
    }
}
