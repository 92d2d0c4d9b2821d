/*
 * A modal dialog that walks the user through wizard pages to build a CREATE INDEX statement over
 * the console's JDBC connection and then run it. The constructor builds every page up front inside
 * a toolsWizard and registers the dialog as the listener for Next, Cancel, Finish and the two name
 * fields. actionPerformed reacts to Next by the wizard's selected index: it loads table names,
 * then column names from database metadata, then a sort-order table from the checked columns, then
 * the SQL text. Finish executes whatever the final text area holds. The document listeners and
 * CheckListener turn Next on or off as input changes.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * toolsCreateIndexWizard class is used to create index through wizard
 */
public class toolsCreateIndexWizard extends JDialog
	implements ActionListener, DocumentListener, ListSelectionListener, MouseListener {

	/**
	 * Bundle name passed to i18nManager for every label, title and message, including the column
	 * headers built by the inner IndexSortTableModel.
	 */
	String m_Resource = "com.taldevex.resource.resourceCreateIndexWizard";

	// private member of JComponet
	private JButton
		m_firstNext,
		m_cancelButton,
		m_finishButton;

	// private member of toolsWizard class
	private toolsWizard m_toolsWizard;

	private JPanel
		m_panel1;

	private JPanel
		m_table2;

	private JTextField
		table2_NameField,
		table2_ExNameField;

	private JComboBox
		table2_NameCombo;

	private JPanel
		m_table3;

	private JComboBox
		table3_triggerTypeCombo;

	private JList
		mtable3_columnList;

	private JPanel
		table3_ColumListPanel;

	private JPanel
		m_table4;

	private JPanel
		table4_ColumnSortOrderPanel;


	private JTextField
		mtable4_IndexSizeTF;

	private JTable
		mtable4_ColumnSortOrder;

	private JList
		mtable4_ColumnList;

	private JComboBox
		table4_ActionCombo;

	/**
	 * Replaced each time Next is pressed at index 3, so sort choices made earlier are lost when
	 * the user goes back and changes the checked columns; its rows are read back when the SQL is
	 * built.
	 */
	IndexSortTableModel
		m_tableModel;


	private JPanel
		m_table5;

	// final index string
	private JTextArea
		table5_finalIndex;

	/**
	 * Owning console: supplies the connection, receives SQL errors from metadata calls, and has
	 * getCatalogViewer called after a successful create.
	 */
	private toolsConsole
		m_vb;

	/**
	 * Taken once in the constructor and shared by getTables, generateList and the Finish branch.
	 */
	private Connection
		m_conn;

	private int selectedTableRow = -1 ;

	// Wizard Logo
	private ImageIcon m_WizardImage =
		toolsImageResource.ICON_PB_WIZARD_LOGO;


	/**
	 * Clears the combo first so repeated calls do not duplicate entries; when getTables returns
	 * null after a database error the combo is simply left empty.
	 */
	void addTablesToCombo() {
		table2_NameCombo.removeAllItems();
		String[] tables = getTables();
		if (tables == null)
			return;
		for(int i = 0; i < tables.length; i++)
			table2_NameCombo.addItem(tables[i]);
	}

	/**
	 * Builds a brand-new JList each time rather than reusing the old one, so checks made for a
	 * previously chosen table are discarded along with their listeners.
	 */
	private void addList(ColumnArray[] colarrays) {
		table3_ColumListPanel.removeAll();
	    mtable3_columnList =  new JList();
		// The searcher and the CheckListener are both key listeners on the same list, so a key
		// press reaches both.
		mtable3_columnList.addKeyListener(new toolsListSearcher(mtable3_columnList));
		CheckListCellRenderer renderer = new CheckListCellRenderer();
		mtable3_columnList.setCellRenderer(renderer);
		mtable3_columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Toggling is done by this listener, not by list selection, which is why single selection
		// mode is enough.
		CheckListener lst = new CheckListener(mtable3_columnList);
		mtable3_columnList.addMouseListener(lst);
		mtable3_columnList.addKeyListener(lst);
		JScrollPane  jpColumn = new JScrollPane();
		jpColumn.getViewport().add(mtable3_columnList);
		table3_ColumListPanel.add(jpColumn,BorderLayout.CENTER);
		// The panel is already part of the shown dialog, so it must be revalidated after its child
		// is swapped or the new list would not be laid out.
		table3_ColumListPanel.revalidate();
		mtable3_columnList.setListData(colarrays);
	}

	/**
	 * Routes all button events; the Next branches depend on the wizard's selected index at the
	 * moment the event arrives, and each later branch relies on data filled in by an earlier one
	 * (tables, then columns, then sort rows, then SQL).
	 */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		// This branch only runs while the index name is still empty, so pressing Next with a name
		// already typed leaves Next as it is.
		if (source == m_firstNext &&
			m_toolsWizard.getSelectedIndex() == 1 &&
			table2_ExNameField.getText().length() ==0)	{
			// In combo mode the table list is fetched here, and Next stays disabled until
			// insertUpdate sees an index name.
			if (table2_NameField == null) {
				addTablesToCombo();
				m_toolsWizard.setNextEnabled(false);
			}
			else if (table2_NameField.getText().length() ==0 ||
					 table2_ExNameField.getText().length() ==0)
				m_toolsWizard.setNextEnabled(false);
		}
		else if (source == m_firstNext && m_toolsWizard.getSelectedIndex() == 2)
			try {
				// The table name comes from the combo or from the text field, whichever the
				// constructor created.
				if (table2_NameField == null)
					generateList((String) table2_NameCombo.getSelectedItem());
				else
					generateList(table2_NameField.getText());
		   	}
			catch (SQLException sqlEx) {
				m_vb.handleSQLException(sqlEx);
			}
		else if (source == m_firstNext && m_toolsWizard.getSelectedIndex() == 3) {
			// calculateColumnsSelected is called twice, once for the model rows and once for the
			// editor combo; both read the same check flags, so rows and combo choices match.
			m_tableModel = new IndexSortTableModel(calculateColumnsSelected());
			mtable4_ColumnSortOrder.setModel(m_tableModel);
			setUpColumnNames(mtable4_ColumnSortOrder.getColumnModel().getColumn(0),calculateColumnsSelected());
			setUpSortTypeColumn(mtable4_ColumnSortOrder.getColumnModel().getColumn(1));
		}
		else if (source == m_firstNext && m_toolsWizard.getSelectedIndex() == 4) {
			// Example with combo mode, UNIQUE, index IX, table "S"."T" and rows ("A", ASCENDING),
			// ("B", DESCENDING), page size 4096: the text becomes CREATE UNIQUE  INDEX  IX, a
			// newline, ON "S"."T" ( "A" ASC ,"B" DESC  ), a newline, then INDEX PAGESIZE 4096.
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE ");
			// Only the exact item UNIQUE adds the keyword; NON UNIQUE adds nothing.
			if (((String) table3_triggerTypeCombo.getSelectedItem()).equals("UNIQUE"))
				sb.append("UNIQUE ");
			sb.append(" INDEX ");
			sb.append(" "+table2_ExNameField.getText()+"\n");
			sb.append(" ON ");
			sb.append(
				(table2_NameField != null ?
				table2_NameField.getText().trim():
				(String) table2_NameCombo.getSelectedItem())+" ");
			sb.append("( ");
			int size = mtable4_ColumnSortOrder.getRowCount();
			for(int i=0; i<size; i++) {
				if(i > 0) {
					sb.append(",");
				}
				sb.append(mtable4_ColumnSortOrder.getModel().getValueAt(i,0)+" ");
				// An empty sort cell adds no direction; any non-empty value other than ASCENDING
				// is written as DESC.
				if(!mtable4_ColumnSortOrder.getModel().getValueAt(i,1).equals(""))
					if(mtable4_ColumnSortOrder.getModel().getValueAt(i,1).equals("ASCENDING"))
						sb.append("ASC ");
					else
						sb.append("DESC ");
			}
			sb.append(" ) ");
			sb.append("\n");
			// The length test uses the untrimmed text, so a field holding only spaces still
			// appends the clause with an empty value.
			if(mtable4_IndexSizeTF.getText().length() > 0) {
				sb.append("INDEX PAGESIZE "+mtable4_IndexSizeTF.getText().trim());
			}
			table5_finalIndex.setText(sb.toString());
		}
		else if (source == m_cancelButton) {
			// Cancel may also close the dialog through mouseClicked, since the dialog is a mouse
			// listener on the same button.
			dispose();
		}
	    else if (source == m_finishButton) {
			// Runs the text area's current contents, so any hand edits the user made to the
			// generated SQL are what gets executed.
			Statement pstatement= null;
			String indexString = table5_finalIndex.getText();
			try {
			   pstatement = m_conn.createStatement();
			   pstatement.executeUpdate(indexString);
			   // Success path: report the index name, ask the console for its catalog viewer, then
			   // close; on failure the dialog stays open so the SQL can be corrected and Finish
			   // pressed again.
			   JOptionPane.showMessageDialog(this,
				i18nManager.getString(m_Resource,"MSG_INDEX_Created_OK",new Object[] {table2_ExNameField.getText()}),
			    i18nManager.getString(m_Resource,"MSG_HEADER_CREATE_INDEX"),JOptionPane.INFORMATION_MESSAGE);
			   m_vb.getCatalogViewer();
			   dispose();
        }
        catch (SQLException e) {
			// The error dialog's title is the vendor error code and SQLState, for example 1 -
			// 42000.
			JOptionPane.showMessageDialog(this,
			e.getMessage().trim(),
			Integer.toString(e.getErrorCode())+" - "+
									e.getSQLState(),JOptionPane.ERROR_MESSAGE );
				}
			finally {
				// The statement is closed whether or not execution succeeded; a failure while
				// closing is ignored.
				if(pstatement != null) {
					try {
				 		pstatement.close();
			 		}
			   		catch (SQLException sqlex) {}
				}
			}
		}
	}


/**
 * @param MouseEvent
 */
    public void mouseClicked(MouseEvent e) {
		// The dialog is registered as a mouse listener only on the Cancel button, so any click
		// there closes the dialog.
		dispose();
	}

/**
 * @param MouseEvent
 */
	public void mouseEntered(MouseEvent e) {}

/**
 * @param MouseEvent
 */
	public void mouseExited(MouseEvent e) {}

/**
 * @param MouseEvent
 */
	public void mousePressed(MouseEvent e) {}

/**
 * @param MouseEvent
 */
	public void mouseReleased(MouseEvent e) {}

   /**
	* Obtain the tables of current database
	*
	* @return Tables names
	*/
    private String[] getTables() {
        // Stays null if the metadata query throws; callers must check for null.
        String tablenames[] = null;

        // The wait cursor is set before the query and restored in the finally block on both
        // success and failure.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Vector vTableNames = new Vector();
			DatabaseMetaData md = m_conn.getMetaData();
			String idq = md.getIdentifierQuoteString();
		    // All catalogs and schemas are searched, but only objects of type TABLE are listed, so
		    // views are not offered.
		    ResultSet rsTables = md.getTables(null, null, null,
                                        new String[] { "TABLE" });
		    while(rsTables.next()) {
				String schema = rsTables.getString("TABLE_SCHEM");
				String tablename = rsTables.getString("TABLE_NAME");
	 			// Each entry is schema and table, or the table alone when there is no schema, each
	 			// wrapped in the identifier quote string.
	 			// With a double quote as that string, schema S and table T give "S"."T".
	 			if (schema == null)
	 				vTableNames.addElement(idq +tablename + idq );
	 			else
	 				vTableNames.addElement(idq + schema + idq + "." + idq +tablename + idq );
		    }
		    rsTables.close();
		    // Copied into an array in the order the driver returned the rows.
		    tablenames =  new String[vTableNames.size()];
			vTableNames.copyInto(tablenames);
	    }
	    catch(SQLException exc) {
		   m_vb.handleSQLException(exc);
	    }
	    finally {
		   setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	    return tablenames;
    }

	/**
	 *  Obtain the columns of selected table
	 *
	 * @param String   table name
	 * @throws SQLException if a database error occurs
	 */
    void generateList(String TableName) throws SQLException {
		// Splits the name at its first dot into schema and table. APP.ORDERS gives schema APP and
		// table ORDERS; a name from the combo such as "S"."T" keeps its quote characters in both
		// parts; a name without a dot searches all schemas.
		String schema = null;
		String table  = null;
		// get schema
		int ind = TableName.indexOf(".");
		if(ind != -1) {
			schema  = TableName.substring(0,ind);
			table = TableName.substring(ind+1,TableName.length());
		}
		else {
			schema = null;
			table = TableName;
		}

		DatabaseMetaData md = m_conn.getMetaData();
		// Each column name is wrapped in the same quote string used for table names, so the
		// generated SQL quotes column identifiers.
		String idq = md.getIdentifierQuoteString();
		Vector vColumns = new Vector();
		// get column information
	    ResultSet rsColumns = md.getColumns(null, schema, table, null);
		while(rsColumns.next()) {
			String columnName = rsColumns.getString("COLUMN_NAME");
 			vColumns.addElement(idq+columnName+idq);
		}
		rsColumns.close();
		// Every column starts unchecked; an empty result gives an empty list and Next stays
		// disabled on the column page.
		ColumnArray[] columns = new ColumnArray[vColumns.size()];
		for(int k = 0; k < columns.length; k++)
			columns[k] = new ColumnArray((String) vColumns.elementAt(k));

		addList(columns);
	}

	/**
	 * Calculates checked columns.
	 *
	 * @return Represent checked columns as Vector
	 */
    Vector calculateColumnsSelected() {
	    // Returns the checked ColumnArray objects in list order, or an empty Vector when the list
	    // is null or nothing is checked.
	    Vector columns = new Vector();
		if(mtable3_columnList != null) {
			ListModel model = mtable3_columnList.getModel();
			for(int i=0; i < model.getSize(); i++) {
				ColumnArray colname = (ColumnArray) model.getElementAt(i);
				if (colname.isSelected())
					columns.addElement(colname);
			}
		}
		return columns;
	}



	/**
	 * Plain text fields raise no attribute changes that matter here.
	 */
	public void changedUpdate(DocumentEvent e) {}

	/**
	 * A document's end position sits one past its length, so an offset above 1 means the edited
	 * field now holds at least one character.
	 */
	public void insertUpdate(DocumentEvent e) {
		Document doc = e.getDocument();
		// In text field mode Next is enabled on index 1 only when both the table name and the
		// index name are non-empty; in combo mode the index name alone is enough.
		if  (table2_NameField != null && doc.getEndPosition().getOffset() > 1 &&
			 m_toolsWizard.getSelectedIndex() == 1 &&
			 table2_ExNameField.getText().length() > 0 &&
			 table2_NameField.getText().length() > 0) {
			m_toolsWizard.setNextEnabled(true);
		}
		else if (table2_NameField == null &&
				 doc.getEndPosition().getOffset() > 1  &&
				 m_toolsWizard.getSelectedIndex() == 1 &&
				 table2_ExNameField.getText().length() > 0
				 )
			m_toolsWizard.setNextEnabled(true);
	}

	/**
	 * An end offset of exactly 1 means the edited field has just become empty; Next is then
	 * disabled on index 1 if either required field is empty.
	 */
	public void removeUpdate(DocumentEvent e) {
		Document doc = e.getDocument();
		if (table2_NameField != null &&
			doc.getEndPosition().getOffset() == 1 &&
			m_toolsWizard.getSelectedIndex() == 1 &&
			(table2_ExNameField.getText().length() ==0 ||
			table2_NameField.getText().length() ==0))
			m_toolsWizard.setNextEnabled(false);
		else if (doc.getEndPosition().getOffset() == 1 &&
			 m_toolsWizard.getSelectedIndex() == 1 &&
			 table2_ExNameField.getText().length() ==0)
			m_toolsWizard.setNextEnabled(false);
	}


	/**
	 * The dialog is not registered as a list selection listener in the code shown, so this does
	 * nothing.
	 */
	public void valueChanged(ListSelectionEvent e) {}

    /**
     * Sets up combo box and renderer for combo cell editor of sort
	 * type column
	 *
     * @param TableColumn sort type column
     */

	private void setUpSortTypeColumn(TableColumn sortColumn) {
		// The two strings offered here must match what the SQL builder compares against, since
		// ASCENDING maps to ASC and any other non-empty value maps to DESC.
		JComboBox sortCombo = new JComboBox(new String[] { "ASCENDING", "DESCENDING" });
		sortColumn.setCellEditor(new DefaultCellEditor(sortCombo));
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(i18nManager.getString(m_Resource , "TableSortType_Combo_ToolTip"));
		sortColumn.setCellRenderer(renderer);

		// Chech the column header
		TableCellRenderer headerRenderer = sortColumn.getHeaderRenderer();
		// A column's header renderer is null unless one has been set, in which case the instanceof
		// test fails and no header tooltip is added.
		if (headerRenderer instanceof DefaultTableCellRenderer)
			((DefaultTableCellRenderer)(headerRenderer)).setToolTipText(i18nManager.getString(m_Resource , "TableSortType_Combo_ToolTip"));
	}

    /**
     * Sets up combo box and renderer for combo cell editor of column
	 * names column
	 *
     * @param TableColumn Column of names
	 * @param Vector of columns
     */

  	private void setUpColumnNames(TableColumn columnName,Vector colSelected) {
		// The editor offers only the checked column names, so a row can be changed to any checked
		// column to reorder the index key.
		JComboBox columnCombo = new JComboBox();
		for (int i = 0; i < colSelected.size(); i++)
			columnCombo.addItem(((ColumnArray) colSelected.elementAt(i)).getName());
		columnName.setCellEditor(new DefaultCellEditor(columnCombo));
	}



	/**
	 * isCombo chooses between a text field prefilled with schemaName and tableName joined by a
	 * dot, and a combo filled from the database when Next is pressed.
	 */
	public toolsCreateIndexWizard(toolsConsole vb, String schemaName, String tableName, boolean isCombo) {
			// The dialog is modal, so the setVisible call at the end blocks until it is disposed;
			// all setup must come before that call.
			super(vb, true);
			setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));
			m_vb = vb;
			m_conn = m_vb.getConnection();
			(getContentPane()).setLayout(new BorderLayout());
			m_toolsWizard = new toolsWizard();
			try {
				// Hiding the help button can be vetoed; a veto is only printed and construction
				// continues.
				m_toolsWizard.setHelpButtonVisible(false);
			} catch (PropertyVetoException pve) {
				System.err.println("Exception occurred : "+pve);
			}
			m_toolsWizard.setIgnoreDesignTime(false);
			m_cancelButton = m_toolsWizard.getCancelButton();
			m_finishButton = m_toolsWizard.getFinishButton();
			m_cancelButton.addActionListener(this);
			m_cancelButton.addMouseListener(this);
			m_finishButton.addActionListener(this);
			(getContentPane()).add(m_toolsWizard, BorderLayout.CENTER);
			// Pages use null layouts with absolute bounds sized for this fixed window, which is
			// why resizing is turned off later.
			setSize(700, 450);
			// Introduction page
			m_panel1 = new JPanel();
			m_panel1.setLayout(null);
			JPanel m_imgLabel = new JPanel();
			m_imgLabel.setLayout(new BorderLayout());
			JLabel imgLabel = new JLabel(m_WizardImage);
			m_imgLabel.add(imgLabel);
			m_imgLabel.setBounds(20,20,160,360);
			String message = i18nManager.getString(m_Resource, "R_Message");
			JTextArea tipLabel = new JTextArea(message);
			tipLabel.setBorder(new EmptyBorder(5,10,5,10));
			tipLabel.setEditable(false);
			tipLabel.setBackground(getBackground());
			tipLabel.setBounds(190, 60,350, 360);
			m_panel1.add(m_imgLabel);
			m_panel1.add(tipLabel);
			m_toolsWizard.add(m_panel1, BorderLayout.CENTER);
			// Table selection page
			m_table2 = new JPanel();
			m_table2.setLayout(null);
			JPanel m_imgLabel0 = new JPanel();
			m_imgLabel0.setLayout(new BorderLayout());
			JLabel imgLabel0 = new JLabel(m_WizardImage);
			m_imgLabel0.add(imgLabel0);
			m_imgLabel0.setBounds(20,20,160,360);
			String message0 = i18nManager.getString(m_Resource, "Table2_Message");
			JTextArea tipLabel0 = new JTextArea(message0);
			tipLabel0.setBorder(new EmptyBorder(5,10,5,10));
			tipLabel0.setEditable(false);
			tipLabel0.setBackground(getBackground());
			tipLabel0.setBounds(190, 40,400, 100);
			m_table2.add(tipLabel0);
			JPanel jpTableName = new JPanel();
			jpTableName.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
			if( !isCombo) {
				table2_NameField = new JTextField(new PlainDocument(),schemaName+
								  "."+tableName,30);
				table2_NameField.setPreferredSize(new Dimension(30, 22));
				// Listening to the table name lets edits to it enable or disable Next in the same
				// way as edits to the index name.
				table2_NameField.getDocument().addDocumentListener(this);
			}
			else
				table2_NameCombo = new JComboBox();
			if(table2_NameField != null)
				jpTableName.add(table2_NameField);
			else
				jpTableName.add(table2_NameCombo);

			jpTableName.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
					      i18nManager.getString(m_Resource,"TABLE_Name")),
					      new EmptyBorder(new Insets(2,2,2,2))));
			jpTableName.setBounds(190, 150,350, 80);
			JPanel jpExName = new JPanel();
			jpExName.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
			// The index name starts empty, so Next is disabled on the second page until something
			// is typed.
			table2_ExNameField = new JTextField(new PlainDocument(),null,30);
			table2_ExNameField.setPreferredSize(new Dimension(30, 22));
			table2_ExNameField.getDocument().addDocumentListener(this);
			jpExName.add(table2_ExNameField);
			jpExName.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
					i18nManager.getString (m_Resource,
					"Label_Index_Name")),
					new EmptyBorder(new Insets(2,2,2,2))));
			jpExName.setBounds(190, 240,350, 80);
			m_table2.add(m_imgLabel0);
			m_table2.add(jpTableName);
			m_table2.add(jpExName);
			m_toolsWizard.add(m_table2, BorderLayout.CENTER);
			// add event for action command to first next button
			m_firstNext = m_toolsWizard.getNextButton();
			m_firstNext.addActionListener(this);
			// Columns selection page
			m_table3 = new JPanel();
			m_table3.setLayout(null);
			JPanel m_imgLabel1 = new JPanel();
			m_imgLabel1.setLayout(new BorderLayout());
			JLabel imgLabel1 = new JLabel(m_WizardImage);
			m_imgLabel1.add(imgLabel1);
			m_imgLabel1.setBounds(20,20,160,360);
			String message1 = i18nManager.getString(m_Resource, "Table3_Message");
			JTextArea tipLabel1 = new JTextArea(message1);
			tipLabel1.setEditable(false);
			tipLabel1.setBackground(getBackground());
			tipLabel1.setBounds(190, 10,400, 70);
			// column list panel
			table3_ColumListPanel = new JPanel();
			table3_ColumListPanel.setLayout(new BorderLayout());
			// Placeholder only; addList replaces it with a checkbox list once a table's columns
			// are read.
			mtable3_columnList = new JList();
			table3_ColumListPanel.add(mtable3_columnList);
			table3_ColumListPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
					            i18nManager.getString(m_Resource,"Title_Select_Columns")),
			                        new EmptyBorder(new Insets(2, 2, 2, 2))));
			table3_ColumListPanel.setBounds(190, 90, 350, 150);

			// Index type combo box
			JPanel jpCheckTrigType = new JPanel();
			jpCheckTrigType.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
			String typeArray[] = { "NON UNIQUE", "UNIQUE"};
			table3_triggerTypeCombo = new JComboBox(typeArray);
			jpCheckTrigType.add(table3_triggerTypeCombo);
			jpCheckTrigType.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
					i18nManager.getString(m_Resource,"Title_Index_Type")),
					new EmptyBorder(new Insets(2,2,2,2))));
			jpCheckTrigType.setBounds(190, 250,350, 80);
			m_table3.add(m_imgLabel1);
			m_table3.add(tipLabel1);
			m_table3.add(table3_ColumListPanel);
			m_table3.add(jpCheckTrigType);
			m_toolsWizard.add(m_table3);

			// Columns Sort page
			m_table4 = new JPanel();
			m_table4.setLayout(null);
			JPanel m_imgLabel2 = new JPanel();
			m_imgLabel2.setLayout(new BorderLayout());
			JLabel imgLabel2 = new JLabel(m_WizardImage);
			m_imgLabel2.add(imgLabel2);
			m_imgLabel2.setBounds(20,20,160,360);
			String message2 = i18nManager.getString(m_Resource, "Table4_Message");
			JTextArea tipLabel2 = new JTextArea(message2);
			tipLabel2.setEditable(false);
			tipLabel2.setBackground(getBackground());
			tipLabel2.setBounds(190, 10,500, 130);
			m_table4.add(tipLabel2);

			table4_ColumnSortOrderPanel = new JPanel();
			table4_ColumnSortOrderPanel.setLayout(new BorderLayout());
			// Built from an empty selection, so the table starts with no rows until Next is
			// pressed at index 3.
			m_tableModel = new IndexSortTableModel(calculateColumnsSelected());
			mtable4_ColumnSortOrder = new JTable(m_tableModel);
			mtable4_ColumnSortOrder.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			JScrollPane sp = new JScrollPane(mtable4_ColumnSortOrder);
			table4_ColumnSortOrderPanel.add(sp);
			table4_ColumnSortOrderPanel.setBorder(new CompoundBorder(new TitledBorder(i18nManager.getString(m_Resource,"Title_Select_Sort_Order")),
														 new EtchedBorder(EtchedBorder.LOWERED)));

 			table4_ColumnSortOrderPanel.setBounds(190, 150,400, 150);
			// Index Size
			JPanel jpIndexSize = new JPanel();
			jpIndexSize.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
			// Free text; its value is trimmed and appended without any check.
			mtable4_IndexSizeTF = new JTextField(30);
			jpIndexSize.add(mtable4_IndexSizeTF);
			jpIndexSize.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
					i18nManager.getString(m_Resource,"Title_Index_Size")),
					new EmptyBorder(new Insets(2,2,2,2))));
			jpIndexSize.setBounds(190, 310,400, 70);
			m_table4.add(m_imgLabel2);
			m_table4.add(table4_ColumnSortOrderPanel);
			m_table4.add(jpIndexSize);
			m_toolsWizard.add(m_table4);

			// final index string
			m_table5 = new JPanel();
			m_table5.setLayout(null);
			JPanel m_imgLabel3= new JPanel();
			m_imgLabel3.setLayout(new BorderLayout());
			JLabel imgLabel3 = new JLabel(m_WizardImage);
			m_imgLabel3.add(imgLabel3);
			m_imgLabel3.setBounds(20,20,160,360);
			String message3 = i18nManager.getString(m_Resource, "Table5_Message");
			JTextArea tipLabel3 = new JTextArea(message3);
			tipLabel3.setBorder(new EmptyBorder(5,10,5,10));
			tipLabel3.setEditable(false);
			tipLabel3.setBackground(getBackground());
			tipLabel3.setBounds(190, 10,400, 70);
			m_table5.add(tipLabel3);
			JPanel jpFinalIndex = new JPanel();
			jpFinalIndex.setLayout(new BorderLayout());
			jpFinalIndex.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
					i18nManager.getString(m_Resource,"Label_Index_Final")),
					new EmptyBorder(new Insets(2,2,2,2))));
			// Left editable; its contents at Finish time are the statement that is executed.
			table5_finalIndex = new JTextArea();
			JScrollPane jpColumn = new JScrollPane();
			jpColumn.getViewport().add(table5_finalIndex);
			jpFinalIndex.add(jpColumn,BorderLayout.CENTER);
			jpFinalIndex.setBounds(190, 90, 400, 220);
			m_table5.add(m_imgLabel3);
			m_table5.add(jpFinalIndex);
			m_toolsWizard.add(m_table5);
			// locate center relative to the parent frame
			setLocationRelativeTo(m_vb);
			setResizable(false);
			setVisible(true);
	}


/**
 * Toggles the check flag of the list's selected item on a space key or on a click near the left
 * edge, then updates Next on the column page.
 */
class CheckListener implements MouseListener, KeyListener
{

	protected JList m_list;
	// constructor
	public CheckListener(JList list) {
	m_list = list;
	}

	/**
	 * Uses the list's current selection, so it does nothing when no item is selected.
	 */
	protected void doCheck() {
	int index = m_list.getSelectedIndex();
	if (index < 0) {
			return ;
	}
	ColumnArray element = (ColumnArray)m_list.getModel().getElementAt(index);
	element.invertSelected();
	m_list.repaint();
	// On index 2 Next is enabled exactly when at least one column is checked, for example
	// unchecking the last checked column disables it.
	if(m_toolsWizard.getSelectedIndex() == 2) {
		Vector colSelect = calculateColumnsSelected();
		if(colSelect.size() > 0)
			m_toolsWizard.setNextEnabled(true);
		else
		m_toolsWizard.setNextEnabled(false);
		}
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyChar() == ' ')
			doCheck();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		// Only clicks within 20 pixels of the cell's left edge, roughly the checkbox area, toggle;
		// clicks further right only select the row.
		if (e.getX() < 20)
			doCheck();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}

/**
 * One JCheckBox is reused to paint every row; the tick comes from the ColumnArray flag, while the
 * colors follow the list selection.
 */
class CheckListCellRenderer extends JCheckBox implements ListCellRenderer
{
	protected Border m_noFocusBorder;

	public CheckListCellRenderer() {
		super();
		m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		setOpaque(true);
		setBorder(m_noFocusBorder);
	}

	public Component getListCellRendererComponent(JList list,
												  Object value,
												  int index,
												  boolean isSelected,
												  boolean cellHasFocus)
	{
		// value must be a ColumnArray, whose toString returns its name.
		setText(value.toString());

		setBackground(isSelected ? list.getSelectionBackground() :
					  list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() :
					  list.getForeground());

		ColumnArray data = (ColumnArray)value;
		setSelected(data.isSelected());

		setFont(list.getFont());
		// The focus border comes from the look and feel; otherwise the one-pixel empty border
		// keeps row height the same.
		setBorder((cellHasFocus) ?
				  UIManager.getBorder("List.focusCellHighlightBorder") :
						   m_noFocusBorder);

		return this;
	}
}

/**
 * A column name paired with a check flag that starts false; toString casts the name to String, so
 * names must be Strings.
 */
class ColumnArray {
	protected Object m_name;
	protected boolean m_selected;

	public ColumnArray(Object name) {
		m_name = name;
		m_selected = false;
	}

	public void invertSelected() { m_selected = !m_selected; }
	public boolean isSelected() { return m_selected; }
	public void setSelected(boolean selected) { m_selected = selected; }
	public Object getName() { return m_name; }
	public String toString() { return (String)m_name; }
}

/**
 * One row of the sort table: a column name and its sort direction text.
 */
class ColumnData {
	  String m_ColumnName;
      String m_SortType;

    public ColumnData(String columnName, String type){
		m_ColumnName = columnName;
		m_SortType = type;
    }
}


/**
 *  TableModel for index Sort selection table
 */
class IndexSortTableModel extends AbstractTableModel{
	/**
	 * Two columns, every cell editable; each row starts with the checked column's name and
	 * ASCENDING.
	 */
	public String[] m_columns;
	protected Vector m_vector;
    protected int m_columnsCount;

    public int getColumnCount() {
		return m_columnsCount;
	}

	public int getRowCount() {
		return m_vector==null ? 0 : m_vector.size();
	}

	public boolean isCellEditable(int nRow, int nCol) {
		return true;
	}

	 /**
	  * Any row or column outside the model yields an empty string rather than an exception.
	  */
	 public Object getValueAt(int nRow, int nCol) {
		if (nRow < 0 || nRow>=getRowCount())
			return "";
		ColumnData row = (ColumnData)m_vector.elementAt(nRow);
		switch (nCol) {
			case 0: return row.m_ColumnName;
			case 1: return row.m_SortType;
		}
		return "";
     }

	/**
	 * Rows are replaced whole, keeping the other field from the current row; columns other than 0
	 * and 1 are ignored.
	 */
	public void setValueAt(Object value, int nRow, int nCol) {
		switch (nCol) {
			case 0:
				m_vector.setElementAt(new ColumnData((String)value,(String)getValueAt(nRow,1)), nRow);
				break;
			case 1:
				m_vector.setElementAt(new ColumnData((String)getValueAt(nRow,0), (String)value), nRow);
				break;
		 }
	}

	public String getColumnName(int column) {
		return m_columns[column];
    }

    /**
     * Header titles come from the outer dialog's resource bundle, which is why the model is an
     * inner class of the dialog.
     */
    public IndexSortTableModel(Vector colSelected) {
		 m_columns = new String[] {i18nManager.getString(m_Resource, "Title_Column_Name"),
					i18nManager.getString(m_Resource,"Title_Select_sort_direction") };
		 m_columnsCount = m_columns.length;
		 m_vector = new Vector();
		for(int i=0; i < colSelected.size(); i++)
		    m_vector.addElement(new ColumnData((String)((ColumnArray) colSelected.elementAt(i)).getName(),"ASCENDING"));

	}
}
}
