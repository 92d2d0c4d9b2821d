/*
 * Builds a SQL CREATE TRIGGER statement through a modal wizard of seven panels and runs it on the
 * console's JDBC connection. The constructor adds the panels in order: a message panel, table and
 * trigger names, action time and event, UPDATE column list and row or statement granularity,
 * REFERENCING aliases and WHEN clause, trigger body, and the final statement. actionPerformed
 * reacts to the shared Next button by checking the wizard's current panel index. Table names come
 * from JDBC metadata in getTables, and generateList fills a checkbox list of the chosen table's
 * columns; the ticked entries become the UPDATE OF list. On the last panel the statement is
 * assembled into an editable text area, and Finish executes whatever that area then holds.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class toolsTriggerWizard extends JDialog implements ActionListener, DocumentListener, ListSelectionListener, MouseListener
{
  /**
   * Resource bundle name passed to i18nManager for every title, label and message shown by the
   * dialog and its alias table model.
   */
  String m_Resource = "com.taldevex.resource.resourceTriggerWizard";
  String[] OldNewAlias = new String[] {"OLD ROW AS", "NEW ROW AS", "OLD TABLE AS", "NEW TABLE AS"};
  /**
   * Clause keywords offered as alias types in the REFERENCING table; the Add handler picks among
   * these four, and the chosen one is written before the alias name as typed.
   */
  String oldRowAs = "OLD ROW AS";
  String newRowAs = "NEW ROW AS";
  String oldTableAs = "OLD TABLE AS";
  String newTableAs = "NEW TABLE AS";
  JComboBox aliasCB = new JComboBox();

  private JButton m_firstNext;
  private JButton m_cancelButton;
  private JButton m_finishButton;

  /**
   * Wizard component that owns the Next, Cancel and Finish buttons and the panel sequence; its
   * selected index is counted in the order the constructor adds panels, so 1 is the names panel, 3
   * the column list and 6 the final statement.
   */
  private toolsWizard m_toolsWizard;

  private JPanel     m_panel1;

  private JPanel          m_table2;
  /**
   * The constructor creates only one of table2_NameField and table2_NameCombo, chosen by its
   * setTable2NameAsCombo flag; code throughout tests table2_NameField for null to know which one
   * holds the table name.
   */
  private JTextField      table2_NameField;
  private JComboBox       table2_NameCombo;
  /**
   * Trigger name; its text follows CREATE TRIGGER and appears in the success message.
   */
  private JTextField      table2_ExNameField;

  private JPanel          m_table3;
  private JComboBox       table3_ActionTimeCombo;
  private JComboBox       table3_EventCombo;

  private JPanel          m_table4;

  private JPanel          table4_ColumnListPanel;
  /**
   * addList replaces this with a new JList, so other methods must read the list through this field
   * rather than keep a reference.
   */
  private JList           mtable4_ColumnList;
  private JComboBox       table4_ActionCombo;

  private JPanel          m_table5;
  private JButton         table5_tableAdd;
  private JButton         table5_tableDelete;
  private JTable          table5_Table;
  private JTextArea       table5_when;

  private JPanel          m_table6;
  private JTextArea       table6_beginAtomic;

  private JPanel          m_table7;
  private JTextArea       table7_finalTrigger;

  private toolsConsole    m_vb;

  private Connection      m_conn;

  /**
   * Alias table row chosen for deletion, or -1 when none; valueChanged sets it, and it is reset
   * after each add or delete so Delete needs a fresh selection.
   */
  private int             selectedTableRow = -1;

  private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

  /**
   * Lets addNotify add the border insets to the size only once.
   */
  boolean                 frameSizeAdjusted = false;

  public void addNotify ()
  {
    // Read before the peer exists, so this is the 700 by 450 set in the constructor, taken before
    // any insets are known.
    Dimension size = getSize();
    super.addNotify();

    // addNotify runs again if the peer is recreated; without this guard the insets would be added
    // each time and the dialog would keep growing.
    if (frameSizeAdjusted)
      return;
    frameSizeAdjusted = true;

    // Adding the insets makes the requested size the usable content area; with 4-pixel left and
    // right borders, a width of 700 becomes 708.
    Insets insets = getInsets();
    setSize( insets.left + insets.right + size.width,
             insets.top + insets.bottom + size.height );
  }

  /**
    *   Add table names to combo box
    */
  void addTablesToCombo()
  {
    // getTables returns null after reporting a metadata failure, in which case the combo keeps its
    // previous entries.
    String tableNames[] = getTables();
    if (tableNames == null)
      return;
    // Cleared before refilling so repeated visits to the names panel do not duplicate entries.
    table2_NameCombo.removeAllItems();
    for (int i = 0; i < tableNames.length; i++)
      table2_NameCombo.addItem(tableNames[i]);
  }

  /**
   * Rebuilds the column panel around a new checkbox JList holding data, so ticks made for an
   * earlier table or event choice are dropped.
   */
  private void addList(ColumnArray data[])
  {
    table4_ColumnListPanel.removeAll();

    mtable4_ColumnList = new JList();
    mtable4_ColumnList.addKeyListener(new toolsListSearcher(mtable4_ColumnList));
    CheckListCellRenderer renderer = new CheckListCellRenderer();
    mtable4_ColumnList.setCellRenderer(renderer);
    // Single selection matters because CheckListener toggles only the one selected row.
    mtable4_ColumnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // One listener handles both mouse clicks and the space bar for ticking.
    CheckListener lst = new CheckListener(mtable4_ColumnList, this);
    mtable4_ColumnList.addMouseListener(lst);
    mtable4_ColumnList.addKeyListener(lst);

    JScrollPane ps = new JScrollPane();
    ps.getViewport().add(mtable4_ColumnList);
    table4_ColumnListPanel.add(ps, BorderLayout.CENTER);
    // Needed because the list was swapped after the panel had already been laid out.
    table4_ColumnListPanel.revalidate();
    // Each ColumnArray is drawn as a checkbox by the renderer set above.
    mtable4_ColumnList.setListData(data);
  }

  /**
   * Handles every button press of the dialog. For the shared Next button the branches depend on
   * the wizard's selected index; the other buttons are matched by source.
   */
  public void actionPerformed(ActionEvent evt)
  {
    Object source = evt.getSource();
    // Next on the names panel with no trigger name entered; in combo mode this is where the table
    // list is loaded from the database, and Next is disabled until the document listeners see a
    // name typed.
    if ((source == m_firstNext)  && (m_toolsWizard.getSelectedIndex() == 1)  && (table2_ExNameField.getText().length() == 0))
    {
      if (table2_NameField == null)
      {
        addTablesToCombo();
        m_toolsWizard.setNextEnabled(false);
      }
      else if ((table2_NameField.getText().length() == 0) || (table2_ExNameField.getText().length() == 0))
        m_toolsWizard.setNextEnabled(false);
    }
    else if ((source == m_firstNext)  && (m_toolsWizard.getSelectedIndex() == 3))
    {
      // Columns are fetched only for UPDATE, the one event with an OF column list; for INSERT or
      // DELETE the column panel keeps the list it had, which is empty until an UPDATE visit fills
      // it.
      String str = (String)table3_EventCombo.getSelectedItem();
      try
      {
        // In combo mode the table comes from the selected item, otherwise from the prefilled text;
        // generateList splits either form at its first dot.
        if (str.equalsIgnoreCase("UPDATE"))
        {
          if (table2_NameField == null)
            generateList((String)table2_NameCombo.getSelectedItem());
          else
            generateList(table2_NameField.getText());
        }
      }
      catch (SQLException ex)
      {
        // Metadata failures are reported through the console, and the column list keeps its
        // previous contents.
        m_vb.handleSQLException(ex);
      }
    }
    else if ((source == m_firstNext)  && (m_toolsWizard.getSelectedIndex() == 4))
    {
    }
    else if ((source == m_firstNext)  && (m_toolsWizard.getSelectedIndex() == 6))
    {
      // Assembles the statement from every panel. For trigger TR, AFTER, UPDATE, columns "A" and
      // "B" ticked, table "APP"."T" from the combo, FOR EACH ROW, no aliases, and empty WHEN and
      // body, the lines are CREATE TRIGGER TR, AFTER UPDATE, OF ( "A", "B" ), ON "APP"."T" and FOR
      // EACH ROW.
      StringBuffer sb = new StringBuffer();
      sb.append("CREATE TRIGGER");
      sb.append(" "+table2_ExNameField.getText()+"\n");
      sb.append(" "+(String)table3_ActionTimeCombo.getSelectedItem());
      sb.append(" "+(String)table3_EventCombo.getSelectedItem()+"\n");
      Vector v;
      // An OF list is written only for UPDATE with at least one ticked column; otherwise no OF
      // clause appears.
      if (((String)table3_EventCombo.getSelectedItem()).equalsIgnoreCase("UPDATE") && (calculateColumnsSelected().size() > 0))
      {
        v = calculateColumnsSelected();
        sb.append(" OF ( ");
        for (int i = 0; i < v.size(); i++)
        {
          if (i > 0)
            sb.append(", ");
          sb.append((String)v.elementAt(i));
        }
        sb.append(" ) \n ");
      }
      // In field mode no newline follows the table name, so the REFERENCING clause or granularity
      // continues on the same line.
      if (table2_NameField != null)
        sb.append(" ON "+table2_NameField.getText());
      else
        sb.append(" ON "+(String)table2_NameCombo.getSelectedItem()+"\n");

      int rowCount = table5_Table.getRowCount();

      if (rowCount > 0)
      {
        // editCellAt first stops any active cell editor, which commits an alias still being typed
        // into the model before the rows are read.
        table5_Table.editCellAt(0, 1);
        StringBuffer refs = new StringBuffer();
        for (int i = 0; i < rowCount; i++)
        {
          // Rows whose alias type is still empty are skipped; each kept row adds its type keyword
          // and name, such as NEW ROW AS N.
          if(!((String)table5_Table.getValueAt(i,0)).equals(""))
          {
            refs.append(" "+(String)table5_Table.getValueAt(i,0));
            refs.append(" "+(String)table5_Table.getValueAt(i,1));
          }
        }
        // If every row was skipped, the REFERENCING keyword is left out entirely.
        if (refs.length() > 0)
          sb.append(" REFERENCING"+refs.toString()+"\n");
      }

      sb.append(" "+(String)table4_ActionCombo.getSelectedItem()+"\n");

      // The WHEN text is copied exactly as typed; no parentheses are added around it.
      if (table5_when.getText().length() > 0)
      {
        sb.append("WHEN ");
        sb.append(table5_when.getText()+" \n");
      }

      // The body is wrapped in begin atomic and end only when text was entered; an empty body area
      // leaves out the whole block.
      if (table6_beginAtomic.getText().length() > 0)
      {
        sb.append(" begin atomic\n");
        sb.append(table6_beginAtomic.getText()+" \n");
        sb.append("end \n");
      }

      // The result goes into an editable area that Finish executes, so hand edits made there are
      // what runs; reaching this panel again with Next regenerates the text and overwrites those
      // edits.
      table7_finalTrigger.setText(sb.toString());
    }
    else if (source == table5_tableAdd)
    {
      // Commits any pending edit and removes the editor before the row count changes, so no editor
      // is left attached to a row while rows change.
      table5_Table.editCellAt(0, 0);
      table5_Table.removeEditor();
      ((AliasTableModel)(table5_Table.getModel())).addRow();
      Vector v1 = new Vector();

      // Chooses which alias types may be picked. Statement triggers get table aliases only for
      // AFTER, and row triggers get row aliases for either time; INSERT offers only NEW, DELETE
      // only OLD, and UPDATE both. FOR EACH ROW with BEFORE and UPDATE, for example, yields NEW
      // ROW AS and OLD ROW AS.
      if (((String)table4_ActionCombo.getSelectedItem()).equalsIgnoreCase("FOR EACH STATEMENT"))
      {
        // For a BEFORE statement trigger the choice list stays empty and the Add button is
        // disabled.
        if (((String)table3_ActionTimeCombo.getSelectedItem()).equalsIgnoreCase("BEFORE"))
          table5_tableAdd.setEnabled(false);
        else if (((String)table3_ActionTimeCombo.getSelectedItem()).equalsIgnoreCase("AFTER"))
        {
          table5_tableAdd.setEnabled(true);
          if (((String)table3_EventCombo.getSelectedItem()).equalsIgnoreCase("INSERT"))
          {
            v1.removeAllElements();
            v1.addElement(newTableAs);
          }
          else if (((String)table3_EventCombo.getSelectedItem()).equalsIgnoreCase("UPDATE"))
          {
            v1.removeAllElements();
            v1.addElement(newTableAs);
            v1.addElement(oldTableAs);
          }
          else if (((String)table3_EventCombo.getSelectedItem()).equalsIgnoreCase("DELETE"))
          {
            v1.removeAllElements();
            v1.addElement(oldTableAs);
          }
        }
      }
      else if (((String)table4_ActionCombo.getSelectedItem()).equalsIgnoreCase("FOR EACH ROW"))
      {
        if (((String)table3_ActionTimeCombo.getSelectedItem()).equalsIgnoreCase("BEFORE"))
        {
          if (((String)table3_EventCombo.getSelectedItem()).equalsIgnoreCase("INSERT"))
          {
            v1.removeAllElements();
            v1.addElement(newRowAs);
          }
          else if (((String)table3_EventCombo.getSelectedItem()).equalsIgnoreCase("UPDATE"))
          {
            v1.removeAllElements();
            v1.addElement(newRowAs);
            v1.addElement(oldRowAs);
          }
          else if (((String)table3_EventCombo.getSelectedItem()).equalsIgnoreCase("DELETE"))
          {
            v1.removeAllElements();
            v1.addElement(oldRowAs);
          }
        }
        else if (((String)table3_ActionTimeCombo.getSelectedItem()).equalsIgnoreCase("AFTER"))
        {
          if (((String)table3_EventCombo.getSelectedItem()).equalsIgnoreCase("INSERT"))
          {
            v1.removeAllElements();
            v1.addElement(newRowAs);
          }
          else if (((String)table3_EventCombo.getSelectedItem()).equalsIgnoreCase("UPDATE"))
          {
            v1.removeAllElements();
            v1.addElement(newRowAs);
            v1.addElement(oldRowAs);
          }
          else if (((String)table3_EventCombo.getSelectedItem()).equalsIgnoreCase("DELETE"))
          {
            v1.removeAllElements();
            v1.addElement(oldRowAs);
          }
        }
      }

      // The combo editor is installed on the whole type column, so every row, including earlier
      // ones, is edited with the latest list of choices.
      setUpAliasTypeColumn(table5_Table.getColumnModel().getColumn(0), v1);
      table5_Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table5_Table.getSelectionModel().addListSelectionListener(this);
      // Clears the remembered row so Delete waits for a new selection.
      selectedTableRow = -1;
    }
    else if (source == m_cancelButton)
      dispose();
    else if (source == m_finishButton)
    {
      // Executes the final area's text exactly as it stands, including any hand edits.
      String X = table7_finalTrigger.getText();
      String rsp = null;
      try
      {
        Statement stmt = m_conn.createStatement();
        // The inner finally closes the statement even when executeUpdate fails; the exception then
        // reaches the outer catch.
        try
        {
          stmt.executeUpdate(X);
        }
        finally
        {
          stmt.close();
        }
        // On success the trigger name is shown in a confirmation, the console's getCatalogViewer
        // is called, and the dialog closes.
        JOptionPane.showMessageDialog(this, i18nManager.getString(m_Resource, "MSG_TRIGGER_Created_OK", new Object[] {table2_ExNameField.getText()}), i18nManager.getString(m_Resource, "MSG_HEADER_CREATE_TRIGGER"), JOptionPane.INFORMATION_MESSAGE);
        m_vb.getCatalogViewer();
        dispose();
      }
      catch(SQLException se)
      {
        // On failure the dialog stays open, with the driver's message as text and the error code
        // and SQLState as title, so the statement can be edited and run again.
        JOptionPane.showMessageDialog(this, se.getMessage().trim(), Integer.toString(se.getErrorCode()) + " - " + se.getSQLState(), JOptionPane.ERROR_MESSAGE);
      }
    }
    else if ((source == table5_tableDelete) && (table5_Table.getRowCount() > 0) && (selectedTableRow != -1))
    {
      // Commits and removes any editor first, then deletes the selected row; the guard above
      // ensures a row was selected and the table is not empty.
      table5_Table.editCellAt(0, 0);
      table5_Table.removeEditor();
      ((AliasTableModel)(table5_Table.getModel())).removeRow(selectedTableRow);
      selectedTableRow = -1;
    }
  } // End ActionListener

  /**
   * This listener is registered only on the Cancel button, so a mouse click there also closes the
   * dialog, alongside its action event.
   */
  public void mouseClicked(final MouseEvent event)
  {
    dispose();
  }

  public void mouseEntered(final MouseEvent event)
  {
  }

  public void mouseExited(final MouseEvent event)
  {
  }

  public void mousePressed(final MouseEvent event)
  {
  }

  public void mouseReleased(final MouseEvent event)
  {
  }

  /**
   * Lists every table the connection's metadata reports across all catalogs and schemas, each as a
   * quoted identifier; with quote " schema APP and table T give "APP"."T", and a null schema gives
   * just "T". Returns null if the query fails.
   */
  private String[]  getTables()
  {
    String[] retVal = null;
    // The wait cursor is restored in the finally block even when the query throws.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try
    {
      Vector v = new Vector();

      DatabaseMetaData dmd = m_conn.getMetaData();
      String quote = dmd.getIdentifierQuoteString();
      ResultSet rs = dmd.getTables(null, null, null, new String[] {"TABLE"});

      try
      {
        while (rs.next())
        {
          String schema = rs.getString("TABLE_SCHEM");
          String table = rs.getString("TABLE_NAME");
          v.addElement((schema == null ? "" : quote+schema+quote+".")+quote+table+quote);
        }
      }
      finally
      {
        // Closing the result set in finally frees it even if reading a row fails.
        rs.close();
      }
      retVal = new String[v.size()];
      v.copyInto(retVal);
    }
    catch(SQLException sqlex)
    {
      m_vb.handleSQLException(sqlex);
    }
    finally
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    return retVal;
  }

  /**
   * Fills the column checklist for tableName, split at its first dot. "APP"."T" becomes "APP" and
   * "T", which unquote turns into APP and T before getColumns; a name without a dot passes a null
   * schema, which JDBC metadata treats as not narrowing the search by schema.
   */
  void generateList(String tableName) throws SQLException
  {
    int index = tableName.indexOf(".");
    String schema = null;
    String table = null;
    if (index != -1)
    {
      schema = tableName.substring(0, index);
      table = tableName.substring(index+1, tableName.length());
    }
    else
      table = tableName;

    DatabaseMetaData dmd = m_conn.getMetaData();
    String quote = dmd.getIdentifierQuoteString();
    schema = unquote(schema, quote);
    table = unquote(table, quote);
    String columnName = null;

    ResultSet rs;
    Vector v = new Vector();
    // The parts are passed as metadata patterns as split, with surrounding identifier quotes removed.
    rs = dmd.getColumns(null,  schema, table, null);
    try
    {
      while(rs.next())
      {
        tableName = rs.getString("TABLE_NAME");
        columnName = rs.getString("COLUMN_NAME");
        // Each column name is quoted again for direct use in the OF clause, so C1 becomes "C1".
        v.addElement(quote+columnName+quote);
      }
    }
    finally
    {
      rs.close();
    }

    // Every entry starts unticked; a table with no reported columns gives an empty list.
    ColumnArray data[] = new ColumnArray[v.size()];
    for(int i=0; i<data.length; i++)
      data[i] = new ColumnArray((String)v.elementAt(i));
    addList(data);
  }

  /**
   * Strips one leading and one trailing quote when both are present. With quote ", "APP" becomes
   * APP, while a lone " is shorter than two quotes and stays as is; a null part or a missing quote
   * string returns part unchanged.
   */
  private String unquote(String part, String quote)
  {
    if ((part != null) && (quote != null) && (quote.length() > 0) && (part.length() >= 2 * quote.length()) && part.startsWith(quote) && part.endsWith(quote))
      return part.substring(quote.length(), part.length() - quote.length());
    return part;
  }

  /**
   * Returns the ticked column names in list order; the result is empty when nothing is ticked or
   * the list was never filled, since the constructor's initial JList has an empty model.
   */
  Vector calculateColumnsSelected()
  {
    ListModel model = mtable4_ColumnList.getModel();
    Vector returnVector = new Vector();
    for(int i=0; i<model.getSize(); i++)
    {
      ColumnArray data = (ColumnArray)model.getElementAt(i);
      if (data.isSelected())
        returnVector.addElement(data.getName());
    }
    return returnVector;
  }

  public void changedUpdate(DocumentEvent e)
  {
  }

  /**
   * Both name fields share this listener, so d may be either one's document. A Swing document's
   * end position sits one past its length, so an offset above 1 means the edited field now holds
   * text. On the names panel, Next is enabled once the trigger name and, in field mode, the table
   * name are both non-empty.
   */
  public void insertUpdate(DocumentEvent e)
  {
    Document d = e.getDocument();
    if ((table2_NameField != null) && (d.getEndPosition().getOffset() > 1) && (m_toolsWizard.getSelectedIndex() == 1) && (table2_ExNameField.getText().length() > 0) && (table2_NameField.getText().length() > 0))
      m_toolsWizard.setNextEnabled(true);
    else if ((table2_NameField == null) && (d.getEndPosition().getOffset() > 1) && (m_toolsWizard.getSelectedIndex() == 1) && (table2_ExNameField.getText().length() > 0))
    {
      m_toolsWizard.setNextEnabled(true);
    }
  }

  /**
   * An end offset of exactly 1 means the edited field has just been emptied. On the names panel,
   * Next is disabled when the trigger name or, in field mode, the table name is now empty; the
   * second branch checks only the trigger name.
   */
  public void removeUpdate(DocumentEvent e)
  {
    Document d = e.getDocument();
    if ((table2_NameField != null) && (d.getEndPosition().getOffset() == 1) && (m_toolsWizard.getSelectedIndex() == 1) && ((table2_ExNameField.getText().length() == 0) || (table2_NameField.getText().length() == 0)))
      m_toolsWizard.setNextEnabled(false);
    else if ((d.getEndPosition().getOffset() == 1) && (m_toolsWizard.getSelectedIndex() == 1) && (table2_ExNameField.getText().length() == 0))
    {
      m_toolsWizard.setNextEnabled(false);
    }
  }

  /**
   * Tracks the alias table's selection; with single selection the minimum index is the selected
   * row, and Delete is enabled only while a row is selected.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    ListSelectionModel lm = (ListSelectionModel) e.getSource();
    if (lm.isSelectionEmpty())
    {
      selectedTableRow = -1;
      table5_tableDelete.setEnabled(false);
    }
    else
    {
      selectedTableRow = lm.getMinSelectionIndex();
      table5_tableDelete.setEnabled(true);
    }
  }

  /**
   * Uses the given alias types as the choices of a combo box cell editor; an empty vector gives a
   * combo with nothing to pick.
   */
  private void setUpAliasTypeColumn(TableColumn tableColumn, Vector v)
  {
    JComboBox comboBox = new JComboBox(v);
    tableColumn.setCellEditor(new DefaultCellEditor(comboBox));
  }

  /**
   * Builds all seven panels and then shows the dialog; super(vb, true) makes it modal, so
   * setVisible at the end blocks and the constructor returns only after the dialog closes.
   * schemaName and tableName prefill the table field as schema.table unless setTable2NameAsCombo
   * asks for a combo filled from the database.
   */
  public toolsTriggerWizard(toolsConsole vb, String schemaName, String tableName, boolean setTable2NameAsCombo)
  {
    super(vb, true);

    setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));
    m_vb = vb;
    // This one connection serves the metadata queries and the final executeUpdate.
    m_conn = m_vb.getConnection();
    getContentPane().setLayout(new BorderLayout());
    m_toolsWizard = new toolsWizard();
    try
    {
      m_toolsWizard.setHelpButtonVisible(false);
    }
    catch (PropertyVetoException notUsed)
    {
      System.err.println("Exception occurred : "+notUsed);
    }
    m_toolsWizard.setIgnoreDesignTime(false);
    m_cancelButton = m_toolsWizard.getCancelButton();
    m_finishButton = m_toolsWizard.getFinishButton();
    m_cancelButton.addActionListener(this);
    m_cancelButton.addMouseListener(this);
    m_finishButton.addActionListener(this);
    getContentPane().add(m_toolsWizard, "Center");
    // Set before the dialog is displayed; addNotify later adds the border insets to it.
    setSize(700, 450);
    ///////////////////////////////
    // Panel 1
    //
    m_panel1 = new JPanel();
    // The panels use null layouts, so every child is placed with setBounds at fixed pixel
    // positions.
    m_panel1.setLayout(null);

    JPanel msg1_title_panel = new JPanel();
    msg1_title_panel.setLayout(new BorderLayout());
    msg1_title_panel.add(new JLabel(m_WizardImage));
    msg1_title_panel.setBounds(20, 20, 160, 360);

    String msg1 = i18nManager.getString(m_Resource, "R_Message");

    JTextArea msg1_message = new JTextArea(msg1);
    msg1_message.setBorder(new EmptyBorder(5, 10, 5, 10));
    msg1_message.setEditable(false);
    msg1_message.setBackground(getBackground());
    msg1_message.setBounds(190, 60, 440, 380);

    m_panel1.add(msg1_title_panel);
    m_panel1.add(msg1_message);
    m_toolsWizard.add(m_panel1, "Center");
    ///////////////////////////////
    // Panel 2
    //
    m_table2 = new JPanel();
    m_table2.setLayout(null);

    JPanel msg2_title_panel = new JPanel();
    msg2_title_panel.setLayout(new BorderLayout());
    msg2_title_panel.add(new JLabel(m_WizardImage));
    msg2_title_panel.setBounds(20, 20, 160, 360);

    String msg2 = i18nManager.getString(m_Resource, "Table2_Message");

    JTextArea msg2_message = new JTextArea(msg2);
    msg2_message.setBorder(new EmptyBorder(5, 10, 5, 10));
    msg2_message.setEditable(false);
    msg2_message.setBackground(getBackground());
    msg2_message.setBounds(190, 40, 400, 100);
    m_table2.add(msg2_message);

    JPanel table_name_panel = new JPanel();
    table_name_panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    if (!setTable2NameAsCombo)
    {
      // Prefilled unquoted, so APP and T give APP.T; unquote leaves both parts unchanged when
      // generateList splits it.
      table2_NameField = new JTextField((Document)new PlainDocument(), schemaName+"."+tableName, 30);
      table2_NameField.setPreferredSize(new Dimension(30, 22));
      table2_NameField.getDocument().addDocumentListener(this);
    }
    else
      table2_NameCombo = new JComboBox();
    if (table2_NameField != null)
      table_name_panel.add(table2_NameField);
    else
      table_name_panel.add(table2_NameCombo);
    table_name_panel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "TABLE_Name")),
                               new EmptyBorder(new Insets(2, 2, 2, 2))));
    table_name_panel.setBounds(190, 150, 350, 80);

    JPanel trigger_name_panel = new JPanel();
    trigger_name_panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    table2_ExNameField = new JTextField((Document)new PlainDocument(), null, 30);
    table2_ExNameField.setPreferredSize(new Dimension(30, 22));
    table2_ExNameField.getDocument().addDocumentListener(this);
    trigger_name_panel.add(table2_ExNameField);
    trigger_name_panel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Label_Trigger_Name")), new EmptyBorder(new Insets(2, 2, 2, 2))));
    trigger_name_panel.setBounds(190, 240, 350, 80);

    m_table2.add(msg2_title_panel);
    m_table2.add(table_name_panel);
    m_table2.add(trigger_name_panel);
    m_toolsWizard.add(m_table2, "Center");

    // One Next button serves every panel; actionPerformed tells the panels apart by the wizard's
    // selected index.
    m_firstNext = m_toolsWizard.getNextButton();
    m_firstNext.addActionListener(this);
    ///////////////////////////////
    // Panel 3
    //
    m_table3 = new JPanel();
    m_table3.setLayout(null);

    JPanel msg3_title_panel = new JPanel();
    msg3_title_panel.setLayout(new BorderLayout());
    msg3_title_panel.add(new JLabel(m_WizardImage));
    msg3_title_panel.setBounds(20, 20, 160, 360);

    String msg3 = i18nManager.getString(m_Resource, "Table3_Message");
    JTextArea msg3_message = new JTextArea(msg3);
    msg3_message.setBorder(new EmptyBorder(5, 10, 5, 10));
    msg3_message.setEditable(false);
    msg3_message.setBackground(getBackground());
    msg3_message.setBounds(190, 40, 400, 70);

    JPanel table3_action_time_panel = new JPanel();
    table3_action_time_panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    String[] actionTime = new String[] {"BEFORE", "AFTER"};
    table3_ActionTimeCombo = new JComboBox(actionTime);
    table3_action_time_panel.add(table3_ActionTimeCombo);
    table3_action_time_panel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Title_Trigger_Action_Time")), new EmptyBorder(new Insets(2, 2, 2, 2))));
    table3_action_time_panel.setBounds(190, 150, 350, 80);

    JPanel table3_when_panel = new JPanel();
    table3_when_panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    String[] groups = new String[] {"INSERT", "UPDATE", "DELETE"};
    table3_EventCombo = new JComboBox(groups);
    table3_when_panel.add(table3_EventCombo);
    table3_when_panel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Title_Trigger_Event")), new EmptyBorder(new Insets(2, 2, 2, 2))));
    table3_when_panel.setBounds(190, 240, 350, 80);

    m_table3.add(msg3_title_panel);
    m_table3.add(msg3_message);
    m_table3.add(table3_action_time_panel);
    m_table3.add(table3_when_panel);
    m_toolsWizard.add(m_table3);
    ///////////////////////////////
    // Panel 4
    //
    m_table4 = new JPanel();
    m_table4.setLayout(null);

    JPanel msg4_title_panel = new JPanel();
    msg4_title_panel.setLayout(new BorderLayout());
    msg4_title_panel.add(new JLabel(m_WizardImage));
    msg4_title_panel.setBounds(20, 20, 160, 360);

    String msg4 = i18nManager.getString(m_Resource, "Table4_Message");
    JTextArea msg4_message = new JTextArea(msg4);
    msg4_message.setEditable(false);
    msg4_message.setBackground(getBackground());
    msg4_message.setBounds(190, 40, 470, 70);

    m_table4.add(msg4_message);
    table4_ColumnListPanel = new JPanel();
    table4_ColumnListPanel.setLayout(new BorderLayout());
    // Empty placeholder list, later replaced by addList when an UPDATE trigger's columns are
    // fetched.
    mtable4_ColumnList = new JList();
    JScrollPane table4_jscrollpane = new JScrollPane(mtable4_ColumnList);
    table4_ColumnListPanel.add(table4_jscrollpane);
    table4_ColumnListPanel.setBorder(new CompoundBorder(new TitledBorder(i18nManager.getString(m_Resource, "GeneratedList_Title")),
                              new EtchedBorder(EtchedBorder.LOWERED)));
    table4_ColumnListPanel.setBounds(190, 120, 470, 140);

    JPanel table4_action_if_panel = new JPanel();
    table4_action_if_panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    String[] table4_actionIf = new String[] {"FOR EACH ROW", "FOR EACH STATEMENT"};
    table4_ActionCombo = new JComboBox(table4_actionIf);
    table4_action_if_panel.add(table4_ActionCombo);
    table4_action_if_panel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Title_Trigger_Action")), new EmptyBorder(new Insets(2, 2, 2, 2))));
    table4_action_if_panel.setBounds(190, 270, 470, 70);

    m_table4.add(msg4_title_panel);
    m_table4.add(table4_ColumnListPanel);
    m_table4.add(table4_action_if_panel);
    m_toolsWizard.add(m_table4);
    ///////////////////////////////
    // Panel 5
    //
    m_table5 = new JPanel();
    m_table5.setLayout(null);

    JPanel msg5_title_panel = new JPanel();
    msg5_title_panel.setLayout(new BorderLayout());
    msg5_title_panel.add(new JLabel(m_WizardImage));
    msg5_title_panel.setBounds(20, 20, 160, 360);

    String msg5 = i18nManager.getString(m_Resource, "Table5_Message");
    JTextArea msg5_message = new JTextArea(msg5);
    msg5_message.setBorder(new EmptyBorder(5, 10, 5, 10));
    msg5_message.setEditable(false);
    msg5_message.setBackground(getBackground());
    msg5_message.setBounds(190, 40, 400, 70);

    m_table5.add(msg5_message);
    JPanel table5_panel = new JPanel();
    table5_panel.setLayout(new BorderLayout());
    table5_panel.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "SP_Parameters_Alias_Title")));
    JPanel top_table5_panel = new JPanel();
    top_table5_panel.setLayout(new BorderLayout());
    // The alias table starts empty; rows are added only through the Add button.
    AliasTableModel table5_model = new AliasTableModel();
    table5_Table = new JTable(table5_model);
    table5_Table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table5_Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table5_Table.getSelectionModel().addListSelectionListener(this);
    JScrollPane table5_Table_pane = new JScrollPane(table5_Table);
    top_table5_panel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.white, Color.gray));
    top_table5_panel.add(table5_Table_pane, BorderLayout.CENTER);
    table5_panel.add(top_table5_panel, BorderLayout.CENTER);
    Container bottom_table5_panel = new JPanel();
    bottom_table5_panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    table5_tableAdd = new JButton(i18nManager.getString(m_Resource, "TableButton_Add"));
    table5_tableAdd.addActionListener(this);
    table5_tableDelete = new JButton(i18nManager.getString(m_Resource, "TableButton_Delete"));
    // Delete stays disabled until valueChanged sees a selected row.
    table5_tableDelete.setEnabled(false);
    table5_tableDelete.addActionListener(this);
    bottom_table5_panel.add(table5_tableAdd);
    bottom_table5_panel.add(table5_tableDelete);
    table5_panel.add(bottom_table5_panel, "South");
    table5_panel.setBounds(190, 120, 400, 140);

    JPanel table5_when_panel = new JPanel();
    table5_when_panel.setLayout(new BorderLayout());
    table5_when_panel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Label_Trigger_When_Clause")), new EmptyBorder(new Insets(2, 2, 2, 2))));
    table5_when = new JTextArea();
    JScrollPane table5_when_pane = new JScrollPane();
    table5_when_pane.getViewport().add(table5_when);
    table5_when_panel.add(table5_when_pane, BorderLayout.CENTER);
    table5_when_panel.setBounds(190, 270, 400, 70);

    m_table5.add(msg5_title_panel);
    m_table5.add(table5_panel);
    m_table5.add(table5_when_panel);
    m_toolsWizard.add(m_table5);
    ///////////////////////////////
    // Panel 6
    //
    m_table6 = new JPanel();
    m_table6.setLayout(null);

    JPanel msg6_title_panel = new JPanel();
    msg6_title_panel.setLayout(new BorderLayout());
    msg6_title_panel.add(new JLabel(m_WizardImage));
    msg6_title_panel.setBounds(20, 20, 160, 360);

    String msg6 = i18nManager.getString(m_Resource, "Table6_Message");
    JTextArea msg6_message = new JTextArea(msg6);
    msg6_message.setBorder(new EmptyBorder(5, 10, 5, 10));
    msg6_message.setEditable(false);
    msg6_message.setBackground(getBackground());
    msg6_message.setBounds(190, 40, 400, 70);

    m_table6.add(msg6_message);
    JPanel table6_begin_atomic_panel = new JPanel();
    table6_begin_atomic_panel.setLayout(new BorderLayout());
    table6_begin_atomic_panel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Label_Trigger_BeginAtomic")), new EmptyBorder(new Insets(2, 2, 2, 2))));
    table6_beginAtomic = new JTextArea();
    JScrollPane table6_beginAtomic_pane = new JScrollPane();
    table6_beginAtomic_pane.getViewport().add(table6_beginAtomic);
    table6_begin_atomic_panel.add(table6_beginAtomic_pane, BorderLayout.CENTER);
    table6_begin_atomic_panel.setBounds(190, 120, 400, 200);

    m_table6.add(msg6_title_panel);
    m_table6.add(table6_begin_atomic_panel);
    m_toolsWizard.add(m_table6);
    ///////////////////////////////
    // Panel 7
    //
    m_table7 = new JPanel();
    m_table7.setLayout(null);

    JPanel msg7_title_panel = new JPanel();
    msg7_title_panel.setLayout(new BorderLayout());
    msg7_title_panel.add(new JLabel(m_WizardImage));
    msg7_title_panel.setBounds(20, 20, 160, 360);

    String msg7 = i18nManager.getString(m_Resource, "Table7_Message");
    JTextArea msg7_message = new JTextArea(msg7);
    msg7_message.setBorder(new EmptyBorder(5, 10, 5, 10));
    msg7_message.setEditable(false);
    msg7_message.setBackground(getBackground());
    msg7_message.setBounds(190, 40, 400, 70);

    m_table7.add(msg7_message);
    JPanel table7_final_trigger_panel = new JPanel();
    table7_final_trigger_panel.setLayout(new BorderLayout());
    table7_final_trigger_panel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Label_Trigger_Final")), new EmptyBorder(new Insets(2, 2, 2, 2))));
    table7_finalTrigger = new JTextArea();
    JScrollPane table7_finalTrigger_pane = new JScrollPane();
    table7_finalTrigger_pane.getViewport().add(table7_finalTrigger);
    table7_final_trigger_panel.add(table7_finalTrigger_pane, BorderLayout.CENTER);
    table7_final_trigger_panel.setBounds(190, 120, 400, 200);

    m_table7.add(msg7_title_panel);
    m_table7.add(table7_final_trigger_panel);
    m_toolsWizard.add(m_table7);
    setLocationRelativeTo(vb);
    setResizable(false);
    setVisible(true);
  } // End toolsTriggerWizard

  /**
   * Draws each ColumnArray as a checkbox, reusing this one component for every cell; the tick
   * follows the entry's own flag, while colours follow the list's selection.
   */
  class CheckListCellRenderer extends JCheckBox implements ListCellRenderer
  {
    protected Border m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    public CheckListCellRenderer()
    {
      super();
      setOpaque(true);
      setBorder(m_noFocusBorder);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      setText(value.toString());
      setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
      setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
      // The cast assumes the list holds only ColumnArray entries, as addList supplies.
      setSelected(((ColumnArray)value).isSelected());
      setFont(list.getFont());
      setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);
      return this;
    }
  }

  /**
   * Toggles the tick of the list's selected entry on the space bar or on a click near the left
   * edge, where the checkbox is drawn.
   */
  class CheckListener implements MouseListener, KeyListener
  {
    protected JList m_list;
    toolsTriggerWizard m_parent;

    public CheckListener(JList list, toolsTriggerWizard parent)
    {
      m_list = list;
      m_parent = parent;
    }

    protected void doCheck()
    {
      // By the time a click arrives, the list's own press handling has already selected the
      // clicked row; with no selection nothing is toggled.
      int index = m_list.getSelectedIndex();
      if (index<0)
        return;
      ListModel model = m_list.getModel();
      ColumnArray data = (ColumnArray)model.getElementAt(index);
      data.invertSelected();
      // Repaint is needed because only the entry object changed, so the list receives no model
      // event.
      m_list.repaint();
    }

    public void keyPressed(KeyEvent e)
    {
      // The key char of the space bar is 32, the same value as VK_SPACE.
      if (e.getKeyChar() == KeyEvent.VK_SPACE)
        doCheck();
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
      // Only clicks within the first 20 pixels, about the width of the checkbox, toggle; clicks on
      // the text just select the row.
      if (e.getX()<20)
        doCheck();
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }
  }

  /**
   * Pairs a quoted column name with its tick flag; toString casts the name to String, so names
   * must be strings, as generateList supplies.
   */
  class ColumnArray
  {
    protected Object m_name;
    protected boolean m_selected;

    public ColumnArray(Object name)
    {
      m_name = name;
      m_selected = false;
    }

    public void invertSelected()
    {
      m_selected = !m_selected;
    }

    public boolean isSelected()
    {
      return m_selected;
    }

    public void setSelected(boolean selected)
    {
      m_selected = selected;
    }

    public Object getName()
    {
      return m_name;
    }

    public String toString()
    {
      return (String)m_name;
    }
  }
  /**
   * Holds the REFERENCING rows as AliasType objects in two columns, alias type and alias name,
   * with headers taken from the resource bundle.
   */
  class AliasTableModel extends AbstractTableModel
  {
    String m_columns[];
    protected Vector m_vector;

    public int getColumnCount()
    {
      return m_columns.length;
    }

    public int getRowCount()
    {
      return m_vector.size();
    }

    /**
     * A new row has an empty type and name, and the statement builder skips it until a type is
     * chosen.
     */
    public void addRow()
    {
      m_vector.addElement(new AliasType("", ""));
      // JTable treats a null event as a change to the whole table and redraws every row.
      fireTableChanged(null);
    }

    /**
     * row must be a valid index; the Delete handler passes the row recorded by valueChanged.
     */
    public void removeRow(int row)
    {
      m_vector.removeElementAt(row);
      fireTableChanged(null);
    }

    public boolean isCellEditable(int nRow, int nCol)
    {
      return true;
    }

    public AliasTableModel()
    {
      m_columns = new String[]{i18nManager.getString(m_Resource, "TableColNames_AliasType"), i18nManager.getString(m_Resource, "TableColNames_AliasName")};
      m_vector = new Vector();
    }

    public Object getValueAt(int nRow, int nCol)
    {
      // Out-of-range rows read as an empty string.
      if (nRow < 0 || nRow >= getRowCount())
        return "";
      AliasType sp = (AliasType)m_vector.elementAt(nRow);
      switch (nCol)
      {
        case 0:
          return sp.m_type;
        case 1:
          return sp.m_name;
      }
      return "";
    }

    /**
     * Each edit replaces the row with a new AliasType that keeps the other column's current value.
     */
    public void setValueAt(Object value, int nRow, int nCol)
    {
      switch (nCol)
      {
        case 0:
        {
          String type = (String)value;
          m_vector.setElementAt(new AliasType(type, (String)getValueAt(nRow,1)), nRow);
          break;
        }
        case 1:
        {
          String name = (String)value;
          m_vector.setElementAt(new AliasType((String)getValueAt(nRow,0), name), nRow);
          break;
        }
      }
    }

    public String getColumnName(int column)
    {
      return m_columns[column];
    }
  }

  /**
   * One REFERENCING entry: the clause keyword, such as NEW ROW AS, and the alias name that follows
   * it.
   */
  class AliasType
  {
    String m_type;
    String m_name;

    public AliasType(String type, String name)
    {
      m_type = type;
      m_name = name;
    }
  }

} // End toolsTriggerWizard
