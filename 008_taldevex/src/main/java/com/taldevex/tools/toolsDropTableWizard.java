/*
 * A modal two-page wizard that lists the tables on the console's connection, lets the user tick
 * some of them, and issues DROP TABLE statements with CASCADE or RESTRICT. The constructor builds
 * both pages and shows the dialog. Next on page index 1 calls generateList, which reads table
 * names from the metadata and installs them as TableArray entries through addList. CheckListener
 * toggles those entries and enables or disables Finish. Finish runs performDropTables, which
 * either cascades every ticked table or asks per table through checkForCascadeAndDrop. Each
 * successful dropTable unticks its entry through uncheckTable, so m_list holds the state that all
 * of these share.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * <P>
 * Drop table wizard.
 *
 */
public class toolsDropTableWizard extends JDialog implements ActionListener
  {
  //
  // Members
  //

  String m_Resource = "com.taldevex.resource.resourceDropTableWizard";

  /**
   * The wizard's own navigation buttons, all routed to actionPerformed, which tells them apart by
   * event source.
   */
  private JButton m_firstNext;
  private JButton m_cancelButton;
  private JButton m_finishButton;
  private toolsWizard m_toolsWizard;
  private JPanel m_panel1;
  private JTextArea p1_messageTxt;
  private JPanel m_panel2;
  private JPanel main_ListPanel;
  /**
   * When ticked, every selected table is dropped with CASCADE and no confirmation dialog is shown.
   */
  private JCheckBox m_CheckBoxCascade;

  private toolsConsole m_vb;
  /**
   * Taken once from the console at construction; all metadata reads and DROP statements use this
   * connection.
   */
  private Connection m_conn;

  /**
   * Built by addList on each visit to page 2; calculateTablesSelected and uncheckTable read their
   * entries from its model.
   */
  private JList m_list;


  private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

  /**
   * Generates a list of tables from the database to be dropped
   */
  void generateList() throws java.sql.SQLException
    {
    DatabaseMetaData dmd = m_conn.getMetaData();
    String quot = dmd.getIdentifierQuoteString();
    Vector list = new Vector();
    // Null catalog, schema and name patterns with type TABLE match every table the driver reports,
    // leaving out views and other object types.
    ResultSet rs = dmd.getTables(null, null, null, new String[] {"TABLE"});
    try
      {
      while (rs.next())
        {
        String schema = rs.getString("TABLE_SCHEM");
        String table = rs.getString("TABLE_NAME");
        // Each entry is the schema and table name, each wrapped in the driver's identifier quote
        // string, and it is later put verbatim into the DROP statement. With quote " plus schema APP
        // and table T1 it becomes "APP"."T1". Without a schema only the quoted table name is used.
        if (schema == null)
          list.addElement(quot + table + quot);
        else
          list.addElement(quot + schema + quot + "." + quot + table + quot);
        }
      }
    finally
      {
      // Closed in finally so the result set is released even when reading a row throws.
      rs.close();
      }
    // Each TableArray starts unticked, so no table is marked for dropping until the user checks
    // it.
    TableArray[] array = new TableArray[list.size()];
    for (int i = 0; i < array.length; i++)
      {
      array[i] = new TableArray((String)list.elementAt(i));
      }
    addList(array);
    // Enable Finish only when a table is selected
    m_toolsWizard.setFinishEnabled(false);
    // The entries were just built unticked, so this leaves Finish disabled until CheckListener
    // ticks one.
    if (calculateTablesSelected().size() > 0)
      m_toolsWizard.setFinishEnabled(true);
    else
      m_toolsWizard.setFinishEnabled(false);
    }

  /**
   * Performs the drop table commands
   */

  boolean performDropTables() throws java.sql.SQLException
    {
    //
    // Get which tables are selected
    //
    Vector tables = calculateTablesSelected();

    if (m_CheckBoxCascade.isSelected())
      {
      // Cascade all tables
      for (int i = 0; i < tables.size(); i++)
        {
        // Drops run one statement at a time; an exception stops the loop, so earlier tables stay
        // dropped and unticked while later ones stay ticked.
        dropTable((String)tables.elementAt(i), true);
        }
      return true;
      }
    else
      {
      // Ask if they want to Restrict or Cascade

      return checkForCascadeAndDrop(tables);
      }
    }

  //
  // Methods
  //

  public toolsDropTableWizard(toolsConsole vb)
    {
    // Modal and owned by the console, so the setVisible(true) at the end blocks until the dialog
    // is disposed.
    super(vb, true);

    m_vb = vb;

    m_conn = m_vb.getConnection();

    setTitle(i18nManager.getString(m_Resource,"Main_Title_Wizard"));


    // 
    //  Set up top main panel and buttons
    //

    getContentPane().setLayout(new BorderLayout());
    m_toolsWizard = new toolsWizard();

    try
      {
      m_toolsWizard.setHelpButtonVisible(false);
      } 
    catch(PropertyVetoException e)
      {
      // A vetoed change is only printed, and construction goes on with the help button as it was.
      System.err.println("Exception occurred : " + e);
      }

    m_toolsWizard.setIgnoreDesignTime(false);

    m_firstNext = m_toolsWizard.getNextButton();
    m_cancelButton = m_toolsWizard.getCancelButton();
    m_finishButton = m_toolsWizard.getFinishButton();

    m_firstNext.addActionListener(this);
    m_cancelButton.addActionListener(this);
    m_finishButton.addActionListener(this);

    getContentPane().add(m_toolsWizard, "Center");

    setSize(600, 400);

    // 
    //  1st Panel
    //


    m_panel1 = new JPanel();
    // Null layout: every child is placed by setBounds in absolute pixels sized for the fixed 600
    // by 400 dialog.
    m_panel1.setLayout(null);

    
    JPanel tmpPanel1 = new JPanel();

    tmpPanel1.setLayout(new BorderLayout());
    tmpPanel1.add(new JLabel(m_WizardImage));
    tmpPanel1.setBounds(20, 20, 160,340);

    String msg = i18nManager.getString(m_Resource,"R_Message");
 
    p1_messageTxt = new JTextArea(msg);
    p1_messageTxt.setBorder(new javax.swing.border.EmptyBorder(5,10, 5, 10));
    p1_messageTxt.setEditable(false);
    // Giving the read-only text area the dialog's background makes it read as a label.
    p1_messageTxt.setBackground(getBackground());
    p1_messageTxt.setBounds(190, 60, 350, 320);

    m_panel1.add(tmpPanel1);
    m_panel1.add(p1_messageTxt);

    m_toolsWizard.add(m_panel1, "Center");

    // 
    //  2nd Panel
    //

    // Table list and cascade option

    m_panel2 = new JPanel();
    m_panel2.setLayout(null);

    JPanel tmpPanel2 = new JPanel();

    tmpPanel2.setLayout(new BorderLayout());
    tmpPanel2.add(new JLabel(m_WizardImage));
    tmpPanel2.setBounds(20, 20, 160, 340);

    // Main table panel
    main_ListPanel = new JPanel();
    main_ListPanel.setLayout(new BorderLayout());
    main_ListPanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource,"GUI_MSG_SelectTables")));
    main_ListPanel.setBounds(190, 60, 320, 190);


    // 
    //  Restrict / Cascade
    //
 
    JPanel tmpPanel3 = new JPanel();
    tmpPanel3.setLayout(new BorderLayout());
    m_CheckBoxCascade = new JCheckBox(i18nManager.getString(m_Resource,"MSG_Cascade_All"));

    tmpPanel3.add(m_CheckBoxCascade, "Center");
    tmpPanel3.setBounds(220, 270, 300, 25);

    m_panel2.add(tmpPanel2);
    m_panel2.add(main_ListPanel);
    m_panel2.add(tmpPanel3);

    m_toolsWizard.add(m_panel2, "Center");

    setLocationRelativeTo(m_vb);
    setResizable(false);

    // Nothing after this runs until the user closes the wizard, because the dialog is modal.
    setVisible(true);

    }


  private void addList(TableArray[] tableElements)
    {
    // Clearing the panel first keeps repeated visits to page 2 from stacking a second list under
    // the first.
    main_ListPanel.removeAll();

    m_list = new JList();
    m_list.addKeyListener(new toolsListSearcher(m_list));

    CheckListCellRenderer renderer = new CheckListCellRenderer();
    m_list.setCellRenderer(renderer);
    // Single selection means doCheck toggles exactly one entry; the tick state lives in
    // TableArray, not in the list selection.
    m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    CheckListener lst = new CheckListener(m_list, this);
    m_list.addMouseListener(lst);
    m_list.addKeyListener(lst);

    JScrollPane tmpPane = new JScrollPane();
    tmpPane.getViewport().add(m_list);
    main_ListPanel.add(tmpPane, "Center");
    main_ListPanel.revalidate();
    m_list.setListData(tableElements);
    }


  public void actionPerformed(ActionEvent event)
    {
    Object obj = event.getSource();

    // Separate ifs rather than else-if; since an event has one source, at most one branch runs.
    if (obj == m_firstNext)
      {
      if (m_toolsWizard.getSelectedIndex() == 1)
        {
        // 2nd Panel

        //Disable finish button

        m_toolsWizard.setFinishEnabled(false);

        try
          {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          generateList();
          }

        catch (SQLException ex)
          {
          // A failed metadata read is reported through the console, and the list from an earlier
          // visit, if any, stays in place.
          m_vb.handleSQLException(ex);
          }
        finally
          {
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }
        }
      }

    if (obj == m_finishButton)
      {
      try
        {
        // The dialog closes only when every prompt was answered; after Cancel it stays open, with
        // tables already dropped unticked.
        if (performDropTables())
          dispose();
        }
      catch (SQLException ex)
        {
        m_vb.handleSQLException(ex);
        }
      }

    if (obj == m_cancelButton)
      {
      dispose();
      }

    }

  void dropTable(String tableName, boolean cascade) throws SQLException
    {
    Statement stmt = m_conn.createStatement();

    // The name is inserted verbatim, so it must already be quoted; for "APP"."T1" the text becomes
    // drop Table "APP"."T1" CASCADE.
    String statement = "drop Table " + tableName + " " + (cascade ? "CASCADE" : "RESTRICT");
    try
      {
      stmt.execute(statement);
      m_vb.setStatusMessage(i18nManager.getString(m_Resource,"MSG_Table_Dropped", new Object[] {tableName, cascade ? "CASCADE" : "RESTRICT"}));
      // Reached only when execute succeeds; on failure the status message and unticking are
      // skipped and the exception propagates after the statement is closed.
      uncheckTable(tableName);
      }

    finally
      {
      if (stmt != null)
        {
        try
          {
          // A close failure is swallowed so it cannot replace an exception from execute.
          stmt.close();
          }
        catch (SQLException ex)
          {
          }
        }
      }

    }

  // A dropped table is unchecked, so a retry after a failed drop does not drop it again.
  void uncheckTable(String tableName)
    {
    // Matches by equal name, so any duplicate entries with that name are all unticked.
    ListModel model = m_list.getModel();
    for (int i = 0; i < model.getSize(); i++)
      {
      TableArray data = (TableArray)model.getElementAt(i);
      if (tableName.equals(data.getName()))
        data.setSelected(false);
      }
    m_list.repaint();
    }

  //
  // Determines which tables are selected. Used for drop statement
  //

  Vector calculateTablesSelected()
    {
    ListModel model = m_list.getModel();
    Vector v = new Vector();
    for (int i = 0; i < model.getSize(); i++)
      {
      TableArray data = (TableArray)model.getElementAt(i);
      if (data.isSelected())
        v.addElement(data.getName());
      }
    return v;
    }

  boolean checkForCascadeAndDrop(Vector tables) throws SQLException
    {
    boolean show = true;
    boolean ret = true;
    int result = -1;
    // With more than one table, the Yes-to-all and No-to-all options are offered; a single table
    // gets only Yes, No and Cancel.
    if (tables.size() > 1)
      {
      Object[] args = new Object[1];
      String[] options = {i18nManager.getString(m_Resource,"YES_Label"),
                          i18nManager.getString(m_Resource,"YESAll_Label"),
                          i18nManager.getString(m_Resource,"No_Label"),
                          i18nManager.getString(m_Resource,"NoAll_Label"),
                          i18nManager.getString(m_Resource,"Cancel_Label")
                         };
      for (int i = 0; i < tables.size(); i++)
        {
        String tableName = (String)tables.elementAt(i);
        args[0] = i18nManager.getString(m_Resource,"MSG_Cascade_Confirmation", new Object[] {tableName});
        // Once show is false, result keeps the last answer and is reused for every remaining
        // table. For A, B, C with Yes-to-all (1) on A, B and C are also dropped with CASCADE
        // without asking.
        if (show)
          result = JOptionPane.showOptionDialog(this, args, i18nManager.getString(m_Resource,"MSG_Cascade_Confirmation_Title"),
                                                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        switch (result)
          {
          case 0:
            dropTable(tableName, true);
            ret = true;
            break;
          case 1:
            show = false;
            dropTable(tableName, true);
            ret = true;
            break;
          case 2:
            // No still drops the table, but with RESTRICT instead of CASCADE.
            dropTable(tableName, false);
            ret = true;
            break;
          case 3:
            show = false;
            dropTable(tableName, false);
            ret = true;
            break;
          // Cancel or closing the prompt (-1) ends prompting, and because result keeps that value,
          // every remaining table is skipped and false is returned.
          default:
            ret = false;
            show = false;
            break;
          }
        }
      }
    else
      {
      // At most one table reaches this branch; with none, the loop does not run and true is
      // returned.
      Object[] args = new Object[1];
      String[] options = {i18nManager.getString(m_Resource,"YES_Label"),
                          i18nManager.getString(m_Resource,"No_Label"),
                          i18nManager.getString(m_Resource,"Cancel_Label")
                         };
      int answer = -1;
      for (int i = 0; i < tables.size(); i++)
        {
        String tableName = (String)tables.elementAt(i);
        args[0] = i18nManager.getString(m_Resource,"MSG_Cascade_Single_Confirmation", new Object[] {tableName});
        answer = JOptionPane.showOptionDialog(this, args, i18nManager.getString(m_Resource,"MSG_Cascade_Confirmation_Title"),
                                              JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        switch (answer)
          {
          case 0:
            dropTable(tableName, true);
            ret = true;
            break;
          case 1:
            dropTable(tableName, false);
            ret = true;
            break;
          // Cancel or closing the prompt leaves the table undropped and makes the caller keep the
          // dialog open.
          default:
            ret = false;
            break;
          }
        }
      }
    return ret;
    }


  // 
  // Renderer for table list
  // 
  class CheckListCellRenderer extends JCheckBox implements ListCellRenderer
    {
    /**
     * Same one-pixel inset as the focus border, so cell text does not shift when focus moves
     * between rows.
     */
    protected Border m_noFocusBorder;

    public CheckListCellRenderer()
      {
      super();
      m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);
      setOpaque(true);
      setBorder(m_noFocusBorder);
      }

    //
    // Render object with a checkbox showing its selection state
    //

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
      // The value's text is its quoted schema and table name.
      setText(value.toString());

      setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
      setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
      // The check mark shows the entry's own flag, while the row highlight shows the list's
      // selection.
      setSelected(((TableArray)value).isSelected());

      setFont(list.getFont());
      setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);
      return this;
      }
    }

  // 
  // Listener to select table
  // 
  class CheckListener implements MouseListener, KeyListener
    {
    protected JList m_list;
    toolsDropTableWizard m_parent;

    public CheckListener(JList list, toolsDropTableWizard parent)
      {
      m_list = list;
      m_parent = parent;
      }

    /**
     * Toggles the entry at the list's current selected row; with nothing selected (-1) it does
     * nothing.
     */
    protected void doCheck()
      {
      int index = m_list.getSelectedIndex();

      if (index < 0)
        return;

      TableArray data = (TableArray)m_list.getModel().getElementAt(index);
      data.invertSelected();
      m_list.repaint();

      // Determine if any tables are selected
      // Enable Finish if they are

      if (m_parent.calculateTablesSelected().size() > 0)
        m_toolsWizard.setFinishEnabled(true);
      else
        m_toolsWizard.setFinishEnabled(false);

      }

    //
    // Use the space bar to select
    //

    public void keyPressed(KeyEvent e)
      {
      // Space toggles the selected row, so entries can be ticked without the mouse.
      if (e.getKeyChar() == ' ')
        {
        doCheck();
        }
      }

    public void keyReleased(KeyEvent e)
      {
      }

    public void keyTyped(KeyEvent e)
      {
      }

    //
    // Click on the checkbox area to select
    //

    public void mouseClicked(MouseEvent e)
      {
      // Only clicks within 20 pixels of the cell's left edge, where the check box is drawn, toggle
      // the entry; clicks elsewhere just move the selection.
      if (e.getX() < 20)
        {
        doCheck();
        }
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

  // 
  // Structure of element inside table list
  // 

  class TableArray
    {


    /**
     * The name is held as Object but toString casts it to String; generateList only ever passes
     * Strings.
     */
    public TableArray(Object name)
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

    protected Object m_name;
    /**
     * False at creation; changed by invertSelected from the listener and by setSelected after a
     * drop.
     */
    protected boolean m_selected;
    }

 }
