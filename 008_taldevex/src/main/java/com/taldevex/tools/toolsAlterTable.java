/*
 * Runs a modal Swing wizard that alters an existing database table. The user picks a table, marks
 * existing columns, keys and relationships to drop, and defines new columns, unique or primary
 * keys and foreign-key relationships; the wizard then shows the matching ALTER TABLE script, which
 * Finish splits on semicolons and runs statement by statement over the parent console's JDBC
 * connection. The Next button is routed to actionPerformed, which uses the wizard's selected index
 * to load the table list, then the table's metadata, and finally to render the script. One
 * TableData instance is the shared state: the column grid, the key and relationship panels and the
 * script generator all read or write it. TabbbedListener validates the grid and copies it into
 * TableData before the key or relationship tab is used, so those editors work from the grid's
 * latest columns.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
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
 * The dialog listens for the wizard's Next, Cancel and Finish buttons and for edits in the
 * table-name text field; actionPerformed tells the buttons apart by event source and, for Next, by
 * page index.
 */
public class toolsAlterTable extends JDialog implements ActionListener, DocumentListener {
	/**
	 * Bundle name passed to every i18nManager.getString call, so all labels, tooltips and messages
	 * in the dialog come from this one resource.
	 */
	String m_Resource = "com.taldevex.resource.resourceAlterTable";

	// wizard related components
	private JButton m_firstNext;
	/**
	 * Cancel and Finish come from the wizard and are wired to actionPerformed in the constructor;
	 * Next (m_firstNext) is fetched and wired only after the table-name page has been added.
	 */
	private JButton m_cancelButton;
	private JButton m_finishButton;
	/**
	 * Holds the pages in the order they are added, so its selected index is what the Next branches
	 * of actionPerformed compare against.
	 */
	private toolsWizard m_toolsWizard;

	// General info panel
	private JPanel m_panel1;

	// Table name/SChema name panel
	private JPanel m_table2;
	/**
	 * Created only when dispalySchema is false; whether it is null is how actionPerformed and the
	 * document listener know that the table is typed rather than chosen from table2_NameCB.
	 */
	private JTextField table2_NameField;
	private JPanel table2_NamePanel;
	/**
	 * Created only when dispalySchema is true and filled with table names on Next; it stays null
	 * in text-field mode, which is why the code checks it for null before use.
	 */
	private JComboBox table2_NameCB;

	// side panel 3
	private JPanel m_table3;
	private JButton table3_tableAdd;
	private JButton table3_propAdd;
	private JButton table3_tableDelete;
	/**
	 * Grid of new columns backed by CreateTableModel; it is created inside the ColumnPanel
	 * constructor, so every reader of this field relies on the ColumnPanel having been built
	 * first.
	 */
	private JTable table3_Table;
	/**
	 * One-line status area under the grid where the Delete button reports what happened.
	 */
	private JTextArea table3_Status;

	// side panel 4
	private JPanel m_table4;
	/**
	 * Contents of the three alter tabs: columns, unique or primary keys, and referential
	 * constraints; TableData.toString asks each panel for the entries checked for dropping.
	 */
	private ColumnPanel m_ColumnPanel;
	private ReferentialConstraintPanel m_ReferentialConstraintPanel;
	private UniqueConstraintPanel m_UniqueConstraintPanel;

	private JPanel table4_keysPanel;
	private JPanel table4_relationshipPanel;
	private JPanel table4_checkConstraintPanel;
	private JTextArea table4_TextArea;
	private JTabbedPane table4_TbabbedPane;
	// sp 5
	private JPanel m_table5;
	JTextField m_pageSizeField;
	JTextField m_LobSizeField;
	// sp 6
	private JPanel m_table6;
	JTextField m_countryField;
	JTextField m_LanguageField;

	private JPanel m_table7;
	/**
	 * Holds the generated script; it keeps the default editable state, and Finish executes
	 * whatever text it holds at that moment, so edits made by the user are run as well.
	 */
	private JTextArea table7_TextArea;

	/**
	 * The owning console; it supplies the connection, handles SQL exceptions and shows the modal
	 * error messages used throughout.
	 */
	private toolsConsole m_vb;

	/**
	 * Connection taken from the console; all metadata queries and the final statements go through
	 * it.
	 */
	private Connection m_conn;

	/**
	 * The single shared model of the altered table: loaded columns, grid columns, and the named
	 * keys and relationships to add.
	 */
	private TableData m_tableData;

	/**
	 * Model row picked in the column grid, or -1 for none; the Delete button acts only when it is
	 * not -1 and resets it afterwards.
	 */
	private int selectedTableRow = -1;

	/**
	 * Kept in a field so the add-row handler can remove and re-add this same instance, leaving it
	 * attached only once to the grid's selection model.
	 */
	private TableSelectionListener m_rowSelectionListener = new TableSelectionListener();

	private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

	/**
	 * Quote string reported by the database metadata; it wraps the schema and table name when the
	 * text field is prefilled.
	 */
	String m_IdentifierQuoteString;

	DatabaseMetaData m_dbm;

	/**
	 * Rebuilds the new-column part of m_tableData from the grid: earlier grid copies are discarded
	 * and every current row is copied again, so deleted or renamed rows do not linger in
	 * TableData.
	 */
	void addColumnDataToTableData() {

		// Passing true keeps the columns loaded from the database (their m_new flag is false) and
		// drops only earlier grid copies, all of which are marked new.
		m_tableData.removeAllColumnData(true);

		int rows = table3_Table.getRowCount();
		// The cast assumes the grid still uses the CreateTableModel that the ColumnPanel
		// constructor installs.
		CreateTableModel model = (CreateTableModel) table3_Table.getModel();
		for (int i = 0; i < rows; i++) {

			// Columns 0 to 8 of CreateTableModel are name, type, length, scale, nulls allowed,
			// default, identity, seed and increment, in that order.
			String columnName = (String) model.getValueAt(i, 0);
			String sqlType = (String) model.getValueAt(i, 1);
			String length = (String) model.getValueAt(i, 2);
			String scale = (String) model.getValueAt(i, 3);
			Boolean nulls = (Boolean) model.getValueAt(i, 4);
			String defaultV = (String) model.getValueAt(i, 5);
			Boolean identity = (Boolean) model.getValueAt(i, 6);
			String seed = (String) model.getValueAt(i, 7);
			String increment = (String) model.getValueAt(i, 8);
			ColumnData data = new ColumnData(
				columnName,
				sqlType,
				length,
				scale,
				nulls,
				defaultV,
				identity,
				seed,
				increment);
			// A name already held, for instance a grid row reusing a loaded column's name, makes
			// addColumnData show its duplicate-name error and skip this row; the loop carries on
			// with the next row.
			m_tableData.addColumnData(columnName, data);

		}
	}

	/**
	 * Checks every grid row in order and stops at the first problem, showing a message with the
	 * 1-based row number and returning false; an empty grid passes and returns true.
	 */
	boolean validateColumnsTable() {
		String sqlType = "";

		boolean flag = true;
		int rows = table3_Table.getRowCount();
		CreateTableModel model = (CreateTableModel) table3_Table.getModel();

		for (int i = 0; i < rows; i++) {

			String columnName = (String) model.getValueAt(i, 0);

			// Row i is reported as i + 1, so the first grid row appears as row 1 in the message.
			if (columnName.equals("")) {
				m_vb.showMessageDialog(
					i18nManager.getString(
						m_Resource,
						"MSG_No_ColumnName_Specified",
						new Object[] { new Integer(i + 1)}),
					i18nManager.getString(m_Resource, "MSG_Error"),
					JOptionPane.ERROR_MESSAGE);
				flag = false;
				return flag;
			}

			int k = 1;

			// k walks the cells after the name: type at 1, length at 2 and scale at 3.
			sqlType = (String) model.getValueAt(i, k++);
			if (sqlType.equals("")) {
				m_vb.showMessageDialog(
					i18nManager.getString(
						m_Resource,
						"MSG_No_ColumnType_Specified",
						new Object[] { new Integer(i + 1)}),
					i18nManager.getString(m_Resource, "MSG_Error"),
					JOptionPane.ERROR_MESSAGE);
				flag = false;
				return flag;
			}

			// These types take neither length nor scale, so nothing more is checked; they are the
			// same types for which CreateTableModel locks the size cell.
			if (sqlType.equalsIgnoreCase("INTEGER")
				|| sqlType.equalsIgnoreCase("SMALLINT")
				|| sqlType.equalsIgnoreCase("BIGINT")
				|| sqlType.equalsIgnoreCase("DOUBLE PRECISION")
				|| sqlType.equalsIgnoreCase("DATE")
				|| sqlType.equalsIgnoreCase("TIME")
				|| sqlType.equalsIgnoreCase("TIMESTAMP")
				|| sqlType.equalsIgnoreCase("BOOLEAN")) {
				flag = true;

			} else if (
				sqlType.equalsIgnoreCase("CHARACTER")
					|| sqlType.equalsIgnoreCase("VARCHAR")
					|| sqlType.equalsIgnoreCase("FLOAT")
					|| sqlType.equalsIgnoreCase("REAL")
					|| sqlType.equalsIgnoreCase("BLOB")
					|| sqlType.equalsIgnoreCase("CLOB")) {
				// Types in this group need a length only; for example a VARCHAR in row 2 with an
				// empty length shows the size message with ("VARCHAR", 2) and returns false.
				String length = (String) model.getValueAt(i, k++);
				if (length.equals("")) {
					m_vb.showMessageDialog(
						i18nManager.getString(
							m_Resource,
							"MSG_No_ColumnSize_Specified",
							new Object[] { sqlType, new Integer(i + 1)}),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
					flag = false;
					return flag;
				}

				flag = true;
			} else {
				// Any other type, for example a NUMERIC or DECIMAL chosen from the database's type
				// list, must have a scale; the length is read only to advance k and is not checked
				// here.
				String length = (String) model.getValueAt(i, k++);
				String scale = (String) model.getValueAt(i, k++);

				if (scale.equals("")) {
					m_vb.showMessageDialog(
						i18nManager.getString(
							m_Resource,
							"MSG_No_ColumnScale_Specified",
							new Object[] { sqlType, new Integer(i + 1)}),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
					flag = false;
					return flag;
				}

				flag = true;
			}

		}

		// Reached only when no row failed, so flag is true at this point.
		return flag;
	}

	/**
	 * Dispatches by event source; for Next it also reads the wizard's selected index, and each
	 * index value triggers one loading step.
	 */
	public void actionPerformed(ActionEvent evt) {

		Object source = evt.getSource();

		// At index 1 the table list is fetched for the combo-box mode; in text-field mode nothing
		// is loaded in this branch.
		if (source == m_firstNext && m_toolsWizard.getSelectedIndex() == 1) {

			try {

				// A null text field means the constructor built the combo box instead, so the
				// combo is refilled from toolsUtilities.getTables; a repeated Next rebuilds the
				// items rather than appending to them.
				if (table2_NameField == null) {

					String tables[] =
						toolsUtilities.getTables(this, m_conn, null, true);
					table2_NameCB.removeAllItems();
					for (int i = 0; i < tables.length; i++)
						table2_NameCB.addItem(tables[i]);
				}
			} catch (SQLException sqle) {
				// A failure to list tables is reported through the console, and the combo keeps
				// whatever items it already had.
				m_vb.handleSQLException(sqle);
			}

			// With no table to choose, Next is turned off so the wizard cannot move on without a
			// table name.
			if (table2_NameCB != null && table2_NameCB.getItemCount() <= 0) {
				m_toolsWizard.setNextEnabled(false);
			}

		} else if (source == m_firstNext && m_toolsWizard.getSelectedIndex() == 2) {

			// Fixes the table name that every later metadata query and every generated statement
			// uses.
			setTableDataName(table2_NameField);

			ResultSet rs = null;
			// Clears all column data, loaded columns included, so pressing Next here again reloads
			// the columns instead of duplicating them.
			m_tableData.removeAllColumnData(false);
			try {
				rs =
					toolsUtilities.getColumns(this, m_conn, null, m_tableData.getName());
				ColumnData data = null;
				Vector v = new Vector();

				// Each row yields a non-new ColumnData from result columns 4 and 6 (name and type)
				// and column 18, where only the exact text "YES" means nulls are allowed; size,
				// default and identity stay unset.
				while (rs.next()) {
					data =
						new ColumnData(
							rs.getString(4),
							rs.getString(6),
							rs.getString(18).equals("YES")
								? new Boolean("TRUE")
								: new Boolean("FALSE"));
					v.addElement(data);

					// Adding into TableData for editing
					// preserving sql type of columns.
					m_tableData.addColumnData(data.getName(), data);
				}
				// The drop list shows the loaded columns in result-set order, each wrapped as an
				// unchecked ColumnArray.
				ColumnArray cols[] = new ColumnArray[v.size()];
				for (int i = 0; i < cols.length; i++) {
					ColumnData acol = (ColumnData) v.elementAt(i);
					cols[i] = new ColumnArray(acol.getName());
				}
				// Replaces the whole drop list, so a repeated Next does not add the same entries
				// twice.
				m_ColumnPanel.addColumnsToList(cols);

			} catch (SQLException sqle) {
				m_vb.handleSQLException(sqle);
			} finally {
				if (rs != null) {
					try {
						// The result set is closed whether reading succeeded or not; an error
						// while closing is ignored.
						rs.close();
					} catch (SQLException sqle) {
					}
				}
			}

			// Index names and imported-key names are fetched in separate try blocks, so a failure
			// in one query still lets the other list fill.
			try {
				String names[] =
					toolsUtilities.getIndexInfoNames(
						this,
						m_conn,
						null,
						m_tableData.getName(),
						false,
						false);
				UniqueArray cols[] = new UniqueArray[names.length];
				for (int i = 0; i < cols.length; i++) {
					String acol = names[i];
					cols[i] = new UniqueArray(acol);
				}
				m_UniqueConstraintPanel.addKeysToList(cols);

			} catch (SQLException sqle) {
				m_vb.handleSQLException(sqle);
			}

			try {
				String names[] =
					toolsUtilities.getImportedKeysNames(
						this,
						m_conn,
						null,
						m_tableData.getName());

				ReferentialArray cols[] = new ReferentialArray[names.length];
				for (int i = 0; i < cols.length; i++) {
					String acol = names[i];
					cols[i] = new ReferentialArray(acol);
				}
				m_ReferentialConstraintPanel.addReferentialKeysToList(cols);

			} catch (SQLException sqle) {
				m_vb.handleSQLException(sqle);
			}
		} else if (source == m_firstNext && m_toolsWizard.getSelectedIndex() == 3) {
			// Last panel
			addColumnDataToTableData();
			// The script is regenerated from scratch each time, so it reflects the latest grid,
			// the checked drop entries and the stored constraints.
			table7_TextArea.setText(m_tableData.toString());
		} else if (source == m_cancelButton) {
			// Cancel closes the dialog without sending anything to the database.
			dispose();
		} else if (source == m_finishButton) { // execute the generated statements

			// The script text is split at each semicolon and each part runs with its own
			// Statement, so a failing statement shows its error and the remaining ones still
			// execute.
			String[] statements = tokenizeSQL(table7_TextArea.getText().trim());

			for (int i = 0; i < statements.length; i++) {
				Statement stmt = null;
				try {
					stmt = m_conn.createStatement();
					// executeUpdate receives each part as split, including any leading blanks and
					// line breaks left between statements.
					stmt.executeUpdate(statements[i]);
					JOptionPane.showMessageDialog(
						this,
						i18nManager.getString(
							m_Resource,
							"MSG_Statement_executed_Ok",
							new Object[] { statements[i]}),
						i18nManager.getString(m_Resource, "MSG_ALTER_TABLE"),
						JOptionPane.INFORMATION_MESSAGE);

				} catch (SQLException e) {
					// The error dialog shows the driver's message as text and uses the error code
					// and SQL state, joined by " - ", as its title.
					JOptionPane.showMessageDialog(
						this,
						e.getMessage().trim(),
						Integer.toString(e.getErrorCode())
							+ " - "
							+ e.getSQLState(),
						JOptionPane.ERROR_MESSAGE);
				} finally {
					// The statement is closed in finally for both outcomes; an error while closing
					// is ignored.
					if (stmt != null) {
						try {
							stmt.close();
						} catch (SQLException sqle) {
						}
					}
				}
			}
			// The dialog closes after the last statement, whatever the individual outcomes were.
			dispose();

		}

	}

	//
	// This method acts as closeWindow adapter
	//
	public void mouseClicked(MouseEvent me) {
		// Any click delivered to this method closes the dialog; the other mouse callbacks below
		// are empty.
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
	 * In text-field mode the trimmed typed name is used exactly as typed, quotes and schema
	 * included; otherwise the combo's selected item is used, which must be non-null here.
	 */
	void setTableDataName(JTextField tableName) {

		if (tableName != null)
			m_tableData.setName(tableName.getText().trim());
		else
			m_tableData.setName(((String) table2_NameCB.getSelectedItem()).trim());
	}

	//
	// Implementations of DocumentListener
	//
	public void changedUpdate(DocumentEvent de) {
	}

	/**
	 * Enables Next on the table-name page once text is present; a document's end position sits one
	 * past its length, so an offset above 1 means at least one character is there.
	 */
	public void insertUpdate(DocumentEvent de) {

		// check if there is any value entered
		if (de.getDocument().getEndPosition().getOffset() > 1
			&& m_toolsWizard.getSelectedIndex() == 1) {

			if (this.table2_NameField != null) {
				if (this.table2_NameField.getText().length() > 0) {
					m_toolsWizard.setNextEnabled(true);
				}
			} else {
				m_toolsWizard.setNextEnabled(true);
			}
		}
	}

	/**
	 * Mirror of insertUpdate: an end offset of 1 means the document became empty, and Next is then
	 * disabled if the name field is empty too.
	 */
	public void removeUpdate(DocumentEvent de) {

		// check if any default text is present
		if (de.getDocument().getEndPosition().getOffset() == 1
			&& m_toolsWizard.getSelectedIndex() == 1) {
			if (table2_NameField != null
				&& table2_NameField.getText().length() == 0) {
				m_toolsWizard.setNextEnabled(false);
			}
		}
	}

	/**
	 * Installs a renderer that paints the column's cells with a gray background.
	 */
	private void seUpIndexColor(TableColumn column) {
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setBackground(Color.gray);
		column.setCellRenderer(renderer);
	}

	/**
	 * The identity increment cells are edited through a toolsWholeNumberField; the seed and scale
	 * setters below install the same kind of editor.
	 */
	private void setUpIdentityIncrementColumn(TableColumn indexColumn) {
		toolsWholeNumberField field = new toolsWholeNumberField();
		indexColumn.setCellEditor(new DefaultCellEditor(field));
	}

	private void setUpIdentitySeedColumn(TableColumn indexColumn) {
		toolsWholeNumberField field = new toolsWholeNumberField();
		indexColumn.setCellEditor(new DefaultCellEditor(field));
	}

	private void setUpNotNullColumn(TableColumn indexColumn) {
		JCheckBox field = new JCheckBox();
		indexColumn.setCellEditor(new DefaultCellEditor(field));
	}

	/**
	 * Offers the database's type names in a combo box editor; if the type query fails the error is
	 * reported and the column keeps its default editor, while the tooltip renderer is still
	 * installed.
	 */
	private void setUpSQLTypeColumn(TableColumn indexColumn) {
		JComboBox field = null;
		try {
			String sqlTypes[] = toolsUtilities.getDataTypes(this, m_conn);
			field = new JComboBox(sqlTypes);

			indexColumn.setCellEditor(new DefaultCellEditor(field));
		} catch (SQLException sqle) {
			m_vb.handleSQLException(sqle);
		}
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(
			i18nManager.getString(m_Resource, "TableSQLType_Combo_ToolTip"));
		indexColumn.setCellRenderer(renderer);

		// A TableColumn with no header renderer of its own returns null here, the instanceof test
		// fails and no header tooltip is set.
		TableCellRenderer headerRenderer = indexColumn.getHeaderRenderer();
		if (headerRenderer instanceof DefaultTableCellRenderer)
			((DefaultTableCellRenderer) headerRenderer).setToolTipText(
				i18nManager.getString(m_Resource, "TableSQLType_Header_ToolTip"));
	}

	private void setUpScaleColumn(TableColumn indexColumn) {
		toolsWholeNumberField field = new toolsWholeNumberField();
		indexColumn.setCellEditor(new DefaultCellEditor(field));
	}

	private void setUpSizeColumn(TableColumn indexColumn) {
		JTextField field = new JTextField();
		indexColumn.setCellEditor(new DefaultCellEditor(field));

	}

	private void setUpSizeWholeColumn(TableColumn indexColumn) {
		toolsWholeNumberField field = new toolsWholeNumberField();
		indexColumn.setCellEditor(new DefaultCellEditor(field));

	}

	/**
	 * The editor lists "<NONE>" first and then every column name held in TableData; the column
	 * models turn a chosen "<NONE>" into an empty cell, which the key Add button skips.
	 */
	private void setUpUniqueConstraintColumn(TableColumn indexColumn) {
		JComboBox field = new JComboBox();
		// "<NONE>" is the exact text the column models' setValueAt compare against.
		field.addItem("<NONE>");
		String[] list = m_tableData.getAllColumnDataNames();

		for (int i = 0; i < list.length; i++)
			field.addItem(list[i]);

		indexColumn.setCellEditor(new DefaultCellEditor(field));
	}

	/**
	 * StringTokenizer drops the semicolons and yields no empty tokens, so "A ; \nB ;" becomes "A "
	 * and " \nB "; blanks and line breaks around each statement stay in its part.
	 */
	private String[] tokenizeSQL(String s) {
		StringTokenizer st = new StringTokenizer(s, ";", false);
		Vector vector = new Vector();
		while (st.hasMoreElements())
			vector.addElement((String) st.nextElement());

		String elements[] = new String[vector.size()];
		vector.copyInto(elements);
		return elements;
	}

	/**
	 * Unlike the key editor, this one puts "<NONE>" after the supplied names; the same
	 * "<NONE>"-to-empty mapping in the models removes that row from the relationship.
	 */
	private void setUpForeignConstraintForeignColumn(
		TableColumn indexColumn,
		String[] list) {
		JComboBox field = new JComboBox(list);
		field.addItem("<NONE>");

		indexColumn.setCellEditor(new DefaultCellEditor(field));
	}

	private void setUpForeignConstraintPrimaryColumn(
		TableColumn indexColumn,
		String[] list) {
		JComboBox field = new JComboBox(list);
		field.addItem("<NONE>");

		indexColumn.setCellEditor(new DefaultCellEditor(field));
	}

	/**
	 * Builds all wizard pages, wires the buttons and then shows the dialog; the schema and table
	 * names only prefill the text field used when dispalySchema is false.
	 */
	public toolsAlterTable(
		toolsConsole parent,
		String schemaName,
		String tableName,
		boolean dispalySchema) {

		// The dialog is modal over the console window.
		super(parent, true);

		setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));

		m_tableData = new TableData();
		m_vb = parent;
		m_conn = m_vb.getConnection();

		// If the metadata call fails the error is reported and construction continues with
		// m_IdentifierQuoteString left null.
		try {
			m_dbm = m_conn.getMetaData();
			m_IdentifierQuoteString = m_dbm.getIdentifierQuoteString();
		} catch (SQLException sqle) {
			m_vb.handleSQLException(sqle);
		}

		// Setting the layout
		getContentPane().setLayout(new BorderLayout());

		// create a wizard
		m_toolsWizard = new toolsWizard();
		// A PropertyVetoException from hiding the help button is only printed, and construction
		// goes on.
		try {
			m_toolsWizard.setHelpButtonVisible(false);
		} catch (PropertyVetoException propertyException) {
			System.err.println(
				"Exception occurred : "
					+ propertyException);
		}
		m_toolsWizard.setIgnoreDesignTime(false);

		// store Cancel and Finish button for processing with them
		// processing of Next button is built into methods
		m_cancelButton = m_toolsWizard.getCancelButton();
		m_finishButton = m_toolsWizard.getFinishButton();

		// add listener to processes them
		m_cancelButton.addActionListener(this);
		// Next is not wired here; it is fetched and wired after the table-name page exists.
		m_finishButton.addActionListener(this);

		// add wizard
		getContentPane().add(m_toolsWizard, BorderLayout.CENTER);
		// Every page places its parts with absolute bounds inside this fixed size, and
		// setResizable(false) at the end keeps the size as is.
		setSize(600, 400);

		////////////////////////////////////////////////////////////
		// Intro panel
		////////////////////////////////////////////////////////////
		m_panel1 = new JPanel();
		m_panel1.setLayout(null);

		JPanel panel2 = new JPanel();
		panel2.setLayout(new BorderLayout());

		JLabel logo = new JLabel(m_WizardImage);
		panel2.add(logo);
		// Logo area at the left of the page; the later pages reuse the same bounds for their logo.
		panel2.setBounds(20, 20, 160, 360);

		String intro = i18nManager.getString(m_Resource, "R_Message");

		JTextArea comment1 = new JTextArea(intro);
		comment1.setBorder(new EmptyBorder(5, 10, 5, 10));

		comment1.setEditable(false);
		comment1.setBackground(getBackground());
		comment1.setBounds(190, 60, 350, 360);

		m_panel1.add(panel2);
		m_panel1.add(comment1);

		// Pages are added in the order intro, table name, alter tabs, script; the index tests in
		// actionPerformed depend on this order.
		m_toolsWizard.add(m_panel1, BorderLayout.CENTER);

		////////////////////////////////////////////////////////////
		// Table name panel
		////////////////////////////////////////////////////////////

		m_table2 = new JPanel();
		m_table2.setLayout(null);

		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());

		logo = new JLabel(m_WizardImage);
		panel1.add(logo);
		panel1.setBounds(20, 20, 160, 360);

		// With dispalySchema false the table name is edited as text; otherwise it is picked from a
		// combo box that actionPerformed fills on Next.
		if (!dispalySchema) {

			String message1 = i18nManager.getString(m_Resource, "Table2_Message2");

			JTextArea comment2 = new JTextArea(message1);
			comment2.setBorder(new EmptyBorder(5, 10, 5, 10));

			comment2.setEditable(false);
			comment2.setBackground(getBackground());
			comment2.setBounds(190, 40, 400, 100);
			m_table2.add(comment2);

			table2_NamePanel = new JPanel();
			table2_NamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

			JLabel label = new JLabel(i18nManager.getString(m_Resource, "TABLE_SchemaName"));
			// Prefilled as quote, schema, quote, dot, quote, table, quote; with a double-quote
			// string, schema APP and table EMP this reads "APP"."EMP", and that text is later used
			// verbatim in each statement.
			table2_NameField =
				new JTextField(
					new PlainDocument(),
					m_IdentifierQuoteString
						+ schemaName
						+ m_IdentifierQuoteString
						+ "."
						+ m_IdentifierQuoteString
						+ tableName
						+ m_IdentifierQuoteString,
					30);
			table2_NameField.setPreferredSize(new Dimension(30, 22));
			// Lets insertUpdate and removeUpdate switch Next on and off as the name is typed or
			// erased.
			table2_NameField.getDocument().addDocumentListener(this);

			table2_NamePanel.add(table2_NameField);

			table2_NamePanel.setBorder(
				new CompoundBorder(
					new TitledBorder(
						new EtchedBorder(),
						i18nManager.getString(m_Resource, "TABLE_SchemaName")),
					new EmptyBorder(new Insets(2, 2, 2, 2))));

			// Both modes place the name panel at the same bounds, so the page looks alike either
			// way.
			table2_NamePanel.setBounds(190, 170, 350, 80);
		} else {

			String message1 = i18nManager.getString(m_Resource, "Table2_Message");

			JTextArea comment2 = new JTextArea(message1);
			comment2.setBorder(new EmptyBorder(5, 10, 5, 10));

			comment2.setEditable(false);
			comment2.setBackground(getBackground());
			comment2.setBounds(190, 40, 400, 100);
			m_table2.add(comment2);

			table2_NamePanel = new JPanel();
			table2_NamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

			table2_NameCB = new JComboBox();

			table2_NamePanel.add(table2_NameCB);

			table2_NamePanel.setBorder(
				new CompoundBorder(
					new TitledBorder(
						new EtchedBorder(),
						i18nManager.getString(m_Resource, "Select_TABLE_SchemaName")),
					new EmptyBorder(new Insets(2, 2, 2, 2))));

			// Same bounds as the text-field branch; only the border title and input differ.
			table2_NamePanel.setBounds(190, 170, 350, 80);
		}

		m_table2.add(panel1);
		m_table2.add(table2_NamePanel);
		m_toolsWizard.add(m_table2, BorderLayout.CENTER);
		///////////////////////////////////////////////////////////////////////////
		// After the table name, this panel allows users to add or drop
		// columns, keys and relationships.
		////////////////////////////////////////////////////////////////////////////
		m_firstNext = m_toolsWizard.getNextButton();
		// add listeners to process it
		m_firstNext.addActionListener(this);
		// Alter page: logo on the left and a tabbed pane holding the column, key and relationship
		// panels.
		m_table4 = new JPanel();
		m_table4.setLayout(null);

		panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());

		logo = new JLabel(m_WizardImage);
		panel1.add(logo);
		panel1.setBounds(20, 20, 160, 360);

		JPanel panel3 = new JPanel();
		panel3.setLayout(new BorderLayout());

		// Tabs sit on top; their indices are fixed by the add order below.
		table4_TbabbedPane = new JTabbedPane(JTabbedPane.TOP);

		table4_keysPanel = new JPanel();
		table4_keysPanel.setLayout(new BorderLayout());

		table4_relationshipPanel = new JPanel();
		table4_relationshipPanel.setLayout(new BorderLayout());

		table4_checkConstraintPanel = new JPanel();
		table4_checkConstraintPanel.setLayout(new BorderLayout());

		table4_keysPanel.add(m_UniqueConstraintPanel = new UniqueConstraintPanel());
		table4_relationshipPanel.add(
			m_ReferentialConstraintPanel = new ReferentialConstraintPanel());
		// ColumnPanel's constructor also creates table3_Table, which the tab listener attached
		// just below works on.
		table4_checkConstraintPanel.add(m_ColumnPanel = new ColumnPanel());

		// Tab indices matter: columns at 0, keys at 1 and relationships at 2 are exactly what
		// TabbbedListener checks.
		table4_TbabbedPane.add(
			i18nManager.getString(m_Resource, "GUI_STR_column"),
			table4_checkConstraintPanel);
		table4_TbabbedPane.add(
			i18nManager.getString(m_Resource, "GUI_STR_keys"),
			table4_keysPanel);
		table4_TbabbedPane.add(
			i18nManager.getString(m_Resource, "GUI_STR_relationship"),
			table4_relationshipPanel);
		// Every tab change first passes through this listener, which validates and copies the grid
		// before the key or relationship tab is filled.
		table4_TbabbedPane.addChangeListener(new TabbbedListener());
		table4_TbabbedPane.setSelectedIndex(0);

		panel3.add(table4_TbabbedPane, BorderLayout.CENTER);
		panel3.setBounds(190, 10, 380, 330);

		m_table4.add(panel1);
		m_table4.add(panel3);

		m_toolsWizard.add(m_table4);
		/////////////////////////////////////////////////////////////////////////
		// last panel, shows DDL.
		/////////////////////////////////////////////////////////////////////////
		m_table7 = new JPanel();
		// Script page: explanation text on top and the editable script area below it.
		m_table7.setLayout(null);

		panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());

		logo = new JLabel(m_WizardImage);

		panel1.add(logo);
		panel1.setBounds(20, 20, 160, 360);

		m_table7.add(panel1);

		String message1 = i18nManager.getString(m_Resource, "Table7_Message");

		JTextArea comment3 = new JTextArea(message1);
		comment3.setEditable(false);
		comment3.setBackground(getBackground());
		comment3.setBounds(190, 10, 400, 70);
		m_table7.add(comment3);

		JPanel panel4 = new JPanel();
		panel4.setLayout(new BorderLayout());

		table7_TextArea = new JTextArea();

		JScrollPane scroll = new JScrollPane(table7_TextArea);
		panel4.add(scroll);
		panel4.setBorder(
			new CompoundBorder(
				new TitledBorder(i18nManager.getString(m_Resource, "Table_GeneratedTable_Title")),
				new EtchedBorder(EtchedBorder.LOWERED)));

		// The script area is sized to take most of the page under the explanation text.
		panel4.setBounds(190, 120, 400, 220);

		m_table7.add(panel4);

		m_toolsWizard.add(m_table7);

		// Centers the dialog over the console before it is shown.
		setLocationRelativeTo(parent);
		setResizable(false);
		// Shown last, after every page exists; because the dialog is modal this call does not
		// return until the dialog is disposed, so the constructor ends only after the wizard
		// closes.
		setVisible(true);
	}

	/**
	 * Key tab: in add mode the user names a primary or unique key and orders its columns; in drop
	 * mode the table's existing index names are listed with checkboxes for TableData.toString to
	 * drop.
	 */
	class UniqueConstraintPanel extends JPanel {

		/**
		 * Items of the mode combo; its listener compares with ADD_KEYS and treats any other item
		 * as drop mode.
		 */
		static final String ADD_KEYS = "<Add Keys>";
		static final String DROP_KEYS = "<Drop Keys>";

		String UNIQUE_KEY = "UNIQUE KEY";
		String PRIMARY_KEY = "PRIMARY KEY";
		/**
		 * Placeholder entry in the key-name combo that stands for a key not stored yet.
		 */
		String NEW = "<" + "NEW" + ">";
		JList m_KeysList;

		JTextField m_tableNameField;
		JComboBox m_ConstraintNameCB;
		JTextField m_constraintNameField;
		JComboBox m_constraintTypeCB;

		JTable m_columnOrderTable;
		JTextField m_keyType;

		/**
		 * Resets the form for a new key: name cleared, type selectable again and an editable table
		 * listing every current column in TableData order.
		 */
		private void newPressed() {

			m_ConstraintNameCB.setSelectedItem(NEW);
			m_constraintNameField.setText("");
			m_constraintTypeCB.setEnabled(true);

			// create a new model
			UniqueConstraintColumnModel cm =
				new UniqueConstraintColumnModel(
					m_tableData.getAllColumnDataNamesVec(),
					true);
			// Setting a new model makes the table rebuild its columns, so the "<NONE>" editor has
			// to be installed after this call.
			m_columnOrderTable.setModel(cm);
			setUpUniqueConstraintColumn(m_columnOrderTable.getColumnModel().getColumn(0));

		}

		/**
		 * Builds the mode combo, the drop list, the key form and the New, Add and Delete buttons;
		 * the panel starts in add mode.
		 */
		public UniqueConstraintPanel() {

			JPanel containerPanel = new JPanel();
			containerPanel.setLayout(new BorderLayout(5, 5));

			// add a combo box in the north that consits
			// of add and delete items.
			JPanel tablePanel = new JPanel();
			tablePanel.setLayout(new toolsDialogLayout(10, 5));

			JLabel actionLabel =
				new JLabel(i18nManager.getString(m_Resource, "Label_select_action"));

			// Drives which half of the panel is visible; the listener that switches is attached
			// further down.
			JComboBox actionCB = new JComboBox();
			actionCB.addItem(ADD_KEYS);
			actionCB.addItem(DROP_KEYS);
			tablePanel.add(actionLabel);
			tablePanel.add(actionCB);

			//////////////////////////////////////////////////////////////////
			// List panel ( center)
			//////////////////////////////////////////////////////////////////

			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(
				new TitledBorder(
					i18nManager.getString(m_Resource, "SP_Parameters_DropKeys_Title")));
			// Checked entries of this list are the keys that get dropped; a toolsListSearcher is
			// attached to it for key presses.
			m_KeysList = new JList();
			m_KeysList.addKeyListener(new toolsListSearcher(m_KeysList));
			CheckListCellRenderer renderer = new CheckListCellRenderer();
			m_KeysList.setCellRenderer(renderer);
			m_KeysList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// One listener serves mouse and keyboard: a click near the left edge or the space bar
			// toggles the selected entry.
			CheckListener lst = new CheckListener(m_KeysList);
			m_KeysList.addMouseListener(lst);
			m_KeysList.addKeyListener(lst);

			JScrollPane s = new JScrollPane();
			s.setPreferredSize(new Dimension(300, 150));
			s.getViewport().add(m_KeysList);
			panel.add(s, BorderLayout.CENTER);

			//////////////////////////////////////////////////////////////////
			// Input panel ( center)
			//////////////////////////////////////////////////////////////////

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new toolsDialogLayout(10, 5));

			JLabel label =
				new JLabel(i18nManager.getString(m_Resource, "LABEL_TABLE"));
			m_tableNameField = new JTextField(30);
			m_tableNameField.setEditable(false);

			JLabel label1 =
				new JLabel(i18nManager.getString(m_Resource, "LABEL_INDEX"));
			m_ConstraintNameCB = new JComboBox();
			// The combo starts with only the placeholder; stored keys are added by the Add button.
			m_ConstraintNameCB.addItem(NEW);

			JLabel label2 =
				new JLabel(i18nManager.getString(m_Resource, "LABEL_INDEX_NAME"));

			m_constraintNameField = new JTextField(30);
			JLabel label3 =
				new JLabel(i18nManager.getString(m_Resource, "LABEL_INDEX_TYPE"));
			m_constraintTypeCB = new JComboBox();
			m_constraintTypeCB.addItem(PRIMARY_KEY);
			m_constraintTypeCB.addItem(UNIQUE_KEY);
			// Selecting a stored key shows its name, columns and type read-only; selecting the
			// placeholder clears the form through newPressed.
			m_ConstraintNameCB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					String keyName = (String) m_ConstraintNameCB.getSelectedItem();
					if (!keyName.equals(NEW)) {
						UniqueConstraint u = m_tableData.getUniqueConstraint(keyName);
						if (u != null) {
							String name = u.getName();
							int type = u.getType();
							Vector colNames = u.getColumns();

							m_constraintNameField.setText(name);

							// The model wraps the stored column vector itself and is not editable,
							// so viewing a key cannot change the stored key.
							UniqueConstraintColumnModel cm =
								new UniqueConstraintColumnModel(colNames, false);
							m_columnOrderTable.setModel(cm);

							// show the key type, but don't allow changing it
							if (type == UniqueConstraint.PRIMARY) {
								// The type is shown but the combo is disabled, so a stored key's
								// type is not changed here; newPressed enables it again.
								m_constraintTypeCB.setSelectedItem(PRIMARY_KEY);
								m_constraintTypeCB.disable();
							} else {
								m_constraintTypeCB.setSelectedItem(UNIQUE_KEY);
								m_constraintTypeCB.disable();
							}

							inputPanel.repaint();
							revalidate();
						}
					} else {
						newPressed();
					}
				}
			});

			inputPanel.add(label1);
			inputPanel.add(m_ConstraintNameCB);

			inputPanel.add(label2);
			inputPanel.add(m_constraintNameField);

			inputPanel.add(label3);
			inputPanel.add(m_constraintTypeCB);

			//////////////////////////////////////////////////////////////////
			// Input panel for column names
			//////////////////////////////////////////////////////////////////

			JPanel columnsPanel = new JPanel();
			columnsPanel.setLayout(new GridLayout(1, 0));

			// One-column table of candidate key columns; its model is replaced by newPressed, by
			// the key-name listener and by TabbbedListener.
			m_columnOrderTable = new JTable();
			JComponent parentReferences = new JScrollPane(m_columnOrderTable);

			parentReferences.setPreferredSize(new Dimension(300, 150));

			columnsPanel.add(parentReferences);

			//////////////////////////////////////////////////////////////////
			// buttons panel
			//////////////////////////////////////////////////////////////////
			JPanel panel6 = new JPanel();
			panel6.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

			// New only resets the form; nothing is stored until Add succeeds.
			JButton mainTableNew = new JButton(i18nManager.getString(m_Resource, "BUTTON_NEW"));
			mainTableNew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					newPressed();

				}
			});

			// Validates the form and stores a UniqueConstraint in TableData; nothing is stored if
			// any check fails.
			JButton mainTableAdd = new JButton(i18nManager.getString(m_Resource, "BUTTON_ADD"));
			mainTableAdd.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent ae) {

					// check if user has specified the name of constraint
					if (m_constraintNameField.getText().length() <= 0) {
						m_vb.showMessageDialog(
							i18nManager.getString(m_Resource, "MSG_Specify_key_name"),
							i18nManager.getString(m_Resource, "MSG_Error"),
							JOptionPane.ERROR_MESSAGE);
						return;
					}

					UniqueConstraintColumnModel cm;
					// The row count comes from the table, which shows every entry of the model's
					// vector.
					int rows = m_columnOrderTable.getRowCount();
					cm = (UniqueConstraintColumnModel) m_columnOrderTable.getModel();

					Vector vcolumns = new Vector();
					ColumnData data = null;
					boolean flag = true;

					// Rows whose value is empty (chosen as "<NONE>") or not a known column are
					// skipped; accepted rows are collected in table order, which becomes the key's
					// column order.
					for (int i = 0; i < rows; i++) {

						data =
							m_tableData.getColumnData(
								(String) cm.getValueAt(i, 0));
						// A column is collected before the primary-key checks, so a failing column
						// is already in vcolumns when the loop stops.
						if (data != null) {
							vcolumns.addElement((String) cm.getValueAt(i, 0));
							flag = false;

							// For a primary key a column fails when it is new and allows nulls,
							// when it is new and has no default, or when it is loaded and allows
							// nulls; the first failing column shows its message and ends the loop
							// with flag true.
							if (((String) m_constraintTypeCB.getSelectedItem()).equals(
								PRIMARY_KEY)
								&& data.isNullAllowed()
								&& data.isNew()) {

								flag = true;
								m_vb.showMessageDialog(
									i18nManager.getString(
										m_Resource,
										"MSG_Primarykey_NullsAllowedSelected_new",
										new Object[] { (String) cm.getValueAt(i, 0)}),
									i18nManager.getString(m_Resource, "MSG_Error"),
									JOptionPane.ERROR_MESSAGE);
								break;
							} else if (
								((String) m_constraintTypeCB.getSelectedItem()).equals(
									PRIMARY_KEY)
									&& data.isNew()
									&& data.getDefaultValue().equals("")) {

								flag = true;
								m_vb.showMessageDialog(
									i18nManager.getString(
										m_Resource,
										"MSG_Primarykey_DefaultNotSpecified",
										new Object[] { (String) cm.getValueAt(i, 0)}),
									i18nManager.getString(m_Resource, "MSG_Error"),
									JOptionPane.ERROR_MESSAGE);
								break;

							} else if (
								((String) m_constraintTypeCB.getSelectedItem()).equals(
									PRIMARY_KEY)
									&& data.isNullAllowed()
									&& !data.isNew()) {

								flag = true;
								m_vb.showMessageDialog(
									i18nManager.getString(
										m_Resource,
										"MSG_Primarykey_NullsAllowedSelected",
										new Object[] { (String) cm.getValueAt(i, 0)}),
									i18nManager.getString(m_Resource, "MSG_Error"),
									JOptionPane.ERROR_MESSAGE);
								break;

							}

						}

					}
					// Example: a primary key over ID (loaded, not nullable) and NAME (new,
					// nullable) collects ID, then NAME fails, so flag is true and no key is
					// stored.
					if ((flag == false) && (vcolumns.size() > 0)) {

						// The codes 1 and 0 match UniqueConstraint.PRIMARY and
						// UniqueConstraint.UNIQUE.
						UniqueConstraint r =
							new UniqueConstraint(
								m_constraintNameField.getText().trim(),
								((String) m_constraintTypeCB.getSelectedItem()).equals(
									PRIMARY_KEY)
									? 1
									: 0,
								vcolumns);

						// addUniqueConstraint refuses a second primary key or a repeated name with
						// its own message; only on success is the name added to the combo and
						// selected, which reloads it read-only.
						if (m_tableData
							.addUniqueConstraint(
								m_constraintNameField.getText().trim(),
								r)) {
							m_ConstraintNameCB.addItem(m_constraintNameField.getText().trim());
							m_ConstraintNameCB.setSelectedItem(m_constraintNameField.getText().trim());
						}

					} else if (vcolumns.size() <= 0) {
						// Shown when no row named a known column; when a column failed the checks,
						// its message was already shown and nothing more is reported.
						m_vb.showMessageDialog(
							i18nManager.getString(m_Resource, "MSG_Primarykey_NoColumnsavailable"),
							i18nManager.getString(m_Resource, "MSG_Error"),
							JOptionPane.ERROR_MESSAGE);
					}

				}
			});

			// Removes the selected key from TableData and then from the combo; the placeholder is
			// not a stored key, so selecting it and pressing Delete does nothing.
			JButton mainTableDelete = new JButton(i18nManager.getString(m_Resource, "BUTTON_DELETE"));
			mainTableDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The combo's current item is taken as the key name to delete.
					String keyName = (String) m_ConstraintNameCB.getSelectedItem();
					UniqueConstraint u = m_tableData.getUniqueConstraint(keyName);
					if (u != null) {
						if (m_tableData.deleteUniqueConstraint(keyName))
							m_ConstraintNameCB.removeItem(keyName);

					}
				}
			});
			panel6.add(mainTableNew);
			panel6.add(mainTableAdd);
			panel6.add(mainTableDelete);

			//////////////////////////////////////////////////////////////
			// Adding into tablePanel
			//////////////////////////////////////////////////////////////

			JPanel sp3_TablePanel = new JPanel();
			sp3_TablePanel.setLayout(new BorderLayout());
			sp3_TablePanel.add(columnsPanel, BorderLayout.NORTH);
			sp3_TablePanel.add(panel6, BorderLayout.CENTER);

			////////////////////////////////////////////////////////////
			// adding into the main panel
			////////////////////////////////////////////////////////////

			actionCB.addActionListener(new ActionListener() {
				// Switching modes swaps the center and south parts of the container and
				// revalidates so the new layout shows at once.
				public void actionPerformed(ActionEvent ae) {
					if (((String) actionCB.getSelectedItem()).equals(ADD_KEYS)) {
						containerPanel.remove(panel);
						containerPanel.add(inputPanel, BorderLayout.CENTER);
						containerPanel.add(sp3_TablePanel, BorderLayout.SOUTH);

						containerPanel.revalidate();
						containerPanel.repaint();

					} else {
						containerPanel.remove(inputPanel);
						containerPanel.remove(sp3_TablePanel);
						containerPanel.add(panel, BorderLayout.CENTER);

						containerPanel.revalidate();
						containerPanel.repaint();
					}

				}
			});
			// The panel starts in add mode, matching ADD_KEYS as the combo's first item.
			containerPanel.add(tablePanel, BorderLayout.NORTH);
			containerPanel.add(inputPanel, BorderLayout.CENTER);
			containerPanel.add(sp3_TablePanel, BorderLayout.SOUTH);

			add(containerPanel);
		}

		/**
		 * Replaces the drop list with unchecked entries, one per index name.
		 */
		public void addKeysToList(UniqueArray keys[]) {
			m_KeysList.setListData(keys);
		}

		public void setTableName(String tableName) {
			m_tableNameField.setText(tableName);
		}

		/**
		 * Returns the names of the checked entries in list order; TableData.toString writes one
		 * DROP CONSTRAINT statement for each.
		 */
		Vector calculateKeysSelected() {
			ListModel model = m_KeysList.getModel();
			Vector keys = new Vector();
			for (int i = 0; i < model.getSize(); i++) {
				UniqueArray element = (UniqueArray) model.getElementAt(i);
				if (element.isSelected()) {
					keys.addElement(element.getName());
				}
			}
			return keys;
		}

		/**
		 * Lets TabbbedListener install a fresh model of the current columns when the key tab
		 * opens.
		 */
		public JTable getTable() {
			return m_columnOrderTable;
		}
	}

	/**
	 * Relationship tab: in add mode the user names a foreign key, picks the referenced table,
	 * pairs referenced and local columns, and may choose ON DELETE, ON UPDATE and an index page
	 * size; in drop mode imported keys are listed with checkboxes.
	 */
	class ReferentialConstraintPanel extends JPanel {
		static final String ADD_RELATION = "<Add Relationship>";
		static final String DROP_RELATION = "<Drop Relationship>";

		static final String NEW = "<" + "NEW" + ">";

		/**
		 * Placeholder first item of the referenced-table combo; while it is selected no column
		 * tables are built and Add refuses to store anything.
		 */
		static final String SELECT_PRIMARY_TABLE =
			"<Select Primary Table>";

		/**
		 * Each checkbox enables its group of radio buttons; an unchecked box means that clause is
		 * left out of the generated statement.
		 */
		JCheckBox m_selectOnDelete;
		JTextField m_tableNameField;
		JTextField m_relationshipNameField;
		JComboBox m_PrimaryTableNameCB;
		JComboBox m_selectedRealationshipNameCB;

		JTable m_primaryColumnOrderTable;
		JTable m_ForeignColumnOrderTable;

		JRadioButton m_onDeleteNoActionRB;
		JRadioButton m_onDeleteCascadeRB;
		JRadioButton m_onDeleteRestrictRB;
		JRadioButton m_onDeleteSetDefaultRB;
		JRadioButton m_onDeleteSetNullRB;

		JCheckBox m_selectOnUpdate;
		JRadioButton m_onUpdateNoActionRB;
		JRadioButton m_onUpdateCascadeRB;
		JRadioButton m_onUpdateRestrictRB;
		JRadioButton m_onUpdateSetDefaultRB;
		JRadioButton m_onUpdateSetNullRB;

		JTextField m_indexPageSizeField;

		JList m_RelationList;

		/**
		 * Clears the form for a new relationship; unchecking goes through doClick so the checkbox
		 * listeners run and disable the radio buttons, which setSelected alone would not trigger.
		 */
		private void newPressed() {
			// Selecting the placeholder also fires the referenced-table listener, which does
			// nothing for it.
			m_PrimaryTableNameCB.setSelectedItem(SELECT_PRIMARY_TABLE);
			m_selectedRealationshipNameCB.setSelectedItem(NEW);

			if (m_selectOnDelete.isSelected())
				m_selectOnDelete.doClick();

			m_relationshipNameField.setText("");
			if (m_selectOnUpdate.isSelected())
				m_selectOnUpdate.doClick();
			m_indexPageSizeField.setText("");

			try {

				String primaryTableName =
					(String) m_PrimaryTableNameCB.getSelectedItem();

				// The column tables are rebuilt here only when a real referenced table is still
				// the selected item.
				if (!primaryTableName.equals(SELECT_PRIMARY_TABLE)) {

					String cols[] =
						toolsUtilities.getIndexInfo(
							toolsAlterTable.this,
							m_conn,
							null,
							primaryTableName,
							false,
							false);
					// Both tables get the same row count: the parent keeps min(referenced index
					// columns, local columns) and the child min(local columns, referenced index
					// columns); for 2 referenced and 5 local columns each shows 2 rows.
					ReferentialConstraintParentColumnModel cm =
						new ReferentialConstraintParentColumnModel(
							cols,
							true,
							m_tableData.getAllColumnDataNames().length);
					m_primaryColumnOrderTable.setModel(cm);
					setUpForeignConstraintPrimaryColumn(
						m_primaryColumnOrderTable.getColumnModel().getColumn(0),
						cols);

					ReferentialConstraintChildColumnModel cmm =
						new ReferentialConstraintChildColumnModel(
							m_tableData.getAllColumnDataNamesVec(),
							true,
							cols.length);
					m_ForeignColumnOrderTable.setModel(cmm);
					setUpForeignConstraintForeignColumn(
						m_ForeignColumnOrderTable.getColumnModel().getColumn(0),
						m_tableData.getAllColumnDataNames());

				}

			} catch (SQLException sqle) {
				m_vb.handleSQLException(sqle);
			}
		}

		/**
		 * Builds the mode combo, the drop list, the relationship form with a tabbed pane for
		 * references, ON DELETE, ON UPDATE and page size, and the New, Add and Delete buttons; it
		 * starts in add mode.
		 */
		public ReferentialConstraintPanel() {

			JPanel containerPanel = new JPanel();
			containerPanel.setLayout(new BorderLayout(5, 5));

			// add a combo box in the north 
			// consiting of ADD and DROP itesm
			JPanel tablePanel = new JPanel();
			tablePanel.setLayout(new toolsDialogLayout(10, 5));

			JLabel actionLabel =
				new JLabel(i18nManager.getString(m_Resource, "Label_select_action"));

			JComboBox actionCB = new JComboBox();
			// The listener added near the end compares with ADD_RELATION and treats any other item
			// as drop mode.
			actionCB.addItem(ADD_RELATION);
			actionCB.addItem(DROP_RELATION);
			tablePanel.add(actionLabel);
			tablePanel.add(actionCB);

			//////////////////////////////////////////////////////////////////
			// List panel ( center)
			//////////////////////////////////////////////////////////////////

			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(
				new TitledBorder(
					i18nManager.getString(m_Resource, "SP_Parameters_DropRelation_Title")));
			// Checked entries of this list are the relationships that get dropped.
			m_RelationList = new JList();
			m_RelationList.addKeyListener(new toolsListSearcher(m_RelationList));
			CheckListCellRenderer renderer = new CheckListCellRenderer();
			m_RelationList.setCellRenderer(renderer);
			m_RelationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			CheckListener lst = new CheckListener(m_RelationList);
			m_RelationList.addMouseListener(lst);
			m_RelationList.addKeyListener(lst);

			JScrollPane s = new JScrollPane();
			s.setPreferredSize(new Dimension(300, 150));
			s.getViewport().add(m_RelationList);
			panel.add(s, BorderLayout.CENTER);

			//////////////////////////////////////////////////////////////////
			// Input panel ( center)
			//////////////////////////////////////////////////////////////////

			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new toolsDialogLayout(10, 5));

			JLabel tableName =
				new JLabel(i18nManager.getString(m_Resource, "LABEL_TABLE"));

			m_tableNameField = new JTextField(30);
			m_tableNameField.setEditable(false);

			JLabel relationshipLabel =
				new JLabel(i18nManager.getString(m_Resource, "LABEL_RELATIONSHIP"));

			// Starts with only the placeholder; stored relationships are added by the Add button.
			m_selectedRealationshipNameCB = new JComboBox();
			m_selectedRealationshipNameCB.addItem(NEW);
			// Selecting a stored relationship fills every part of the form from it; selecting the
			// placeholder clears the form through newPressed.
			m_selectedRealationshipNameCB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					String keyName =
						(String) m_selectedRealationshipNameCB.getSelectedItem();

					// The placeholder is matched ignoring case; any other item is looked up as a
					// stored relationship name.
					if (!keyName.equalsIgnoreCase(NEW)) {
						ReferentialConstraint r =
							m_tableData.getReferentialConstraint(keyName);
						if (r != null) {
							String name = r.m_name;
							Vector colNames = r.m_colNames;
							String foreignTableName = r.m_foreignTableName;
							String primaryTableName = r.m_primaryTableName;
							Vector primaryColNames = r.m_primaryColNames;
							String ondelete = r.m_ondeleteBehavior;
							String onupdate = r.m_onupdateBehavior;
							String indexPageSize = r.m_indexPageSize;

							m_relationshipNameField.setText(name);
							// The child model shows min(stored local columns, stored referenced
							// columns) rows; Add only stores relationships whose two lists have
							// equal length, so all of them show.
							ReferentialConstraintChildColumnModel cm =
								new ReferentialConstraintChildColumnModel(
									colNames,
									false,
									primaryColNames.size());
							// Selecting the referenced table fires its own listener, which builds
							// fresh editable tables; the stored read-only models are set after
							// this call so they replace those tables.
							m_PrimaryTableNameCB.setSelectedItem(primaryTableName);
							m_ForeignColumnOrderTable.setModel(cm);

							ReferentialConstraintParentColumnModel cmm =
								new ReferentialConstraintParentColumnModel(
									primaryColNames,
									false,
									colNames.size());
							m_primaryColumnOrderTable.setModel(cmm);

							// A stored behavior checks the box through doClick, which enables the
							// radio buttons, and then selects the radio whose constant matches; a
							// null behavior unchecks the box.
							if (ondelete != null) {
								// enable the radio buttons
								if (!m_selectOnDelete.isSelected())
									m_selectOnDelete.doClick();

								if (ondelete.equals(ReferentialConstraint.NO_ACTION)) {
									m_onDeleteNoActionRB.setSelected(true);
								} else if (ondelete.equals(ReferentialConstraint.CASCADE)) {
									m_onDeleteCascadeRB.setSelected(true);
								} else if (ondelete.equals(ReferentialConstraint.RESTRICT)) {
									m_onDeleteRestrictRB.setSelected(true);
								} else if (ondelete.equals(ReferentialConstraint.SET_DEFAULT)) {
									m_onDeleteSetDefaultRB.setSelected(true);
								} else if (ondelete.equals(ReferentialConstraint.SET_NULL)) {
									m_onDeleteSetNullRB.setSelected(true);
								}

							} else {
								if (m_selectOnDelete.isSelected())
									m_selectOnDelete.doClick();
							}
							if (onupdate != null) {
								// enable the radio buttons
								if (!m_selectOnUpdate.isSelected())
									m_selectOnUpdate.doClick();

								if (onupdate.equals(ReferentialConstraint.NO_ACTION)) {
									m_onUpdateNoActionRB.setSelected(true);
								} else if (onupdate.equals(ReferentialConstraint.CASCADE)) {
									m_onUpdateCascadeRB.setSelected(true);
								} else if (onupdate.equals(ReferentialConstraint.RESTRICT)) {
									m_onUpdateRestrictRB.setSelected(true);
								} else if (onupdate.equals(ReferentialConstraint.SET_DEFAULT)) {
									m_onUpdateSetDefaultRB.setSelected(true);
								} else if (onupdate.equals(ReferentialConstraint.SET_NULL)) {
									m_onUpdateSetNullRB.setSelected(true);
								}

							} else {
								if (m_selectOnUpdate.isSelected())
									m_selectOnUpdate.doClick();

							}
							// A null page size clears the field so no value from an earlier
							// relationship remains.
							if (indexPageSize != null) {
								m_indexPageSizeField.setText(indexPageSize);
							} else {
								m_indexPageSizeField.setText("");
							}
						}
					} else {
						newPressed();
					}
				}
			});

			JLabel relationshipNameLabel =
				new JLabel(i18nManager.getString(m_Resource, "LABEL_RELATIONSHIP_NAME"));

			m_relationshipNameField = new JTextField(30);

			inputPanel.add(relationshipLabel);
			inputPanel.add(m_selectedRealationshipNameCB);

			inputPanel.add(relationshipNameLabel);
			inputPanel.add(m_relationshipNameField);
			//////////////////////////////////////////////////////////////////
			// Input panel for column names
			//////////////////////////////////////////////////////////////////

			JLabel primaryTableLabel =
				new JLabel(
					i18nManager.getString(m_Resource, "LABEL_PRIMARY_KEY_TABLE"));
			// Filled by addPrimaryTables each time the relationship tab opens; until then it holds
			// only the placeholder.
			m_PrimaryTableNameCB = new JComboBox();

			m_PrimaryTableNameCB.addItem(SELECT_PRIMARY_TABLE);
			// Picking a referenced table loads its index column names and builds editable tables
			// that pair them with the local columns, each with a combo editor offering "<NONE>".
			m_PrimaryTableNameCB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						String primaryTableName =
							(String) m_PrimaryTableNameCB.getSelectedItem();
						if (primaryTableName != null
							&& !primaryTableName.equals(SELECT_PRIMARY_TABLE)) {

							String cols[] =
								toolsUtilities.getIndexInfo(
									toolsAlterTable.this,
									m_conn,
									null,
									primaryTableName,
									false,
									false);

							// An empty result only shows a message; the tables are still rebuilt
							// with zero rows, and Add then refuses for lack of rows.
							if (cols.length <= 0) {
								m_vb.showMessageDialog(
									i18nManager.getString(m_Resource, "MSG_No_Unique_PrimaryKey_Available"),
									i18nManager.getString(m_Resource, "MSG_Error"),
									JOptionPane.ERROR_MESSAGE);

							}
							// Parent rows are capped by the local column count and child rows by
							// the referenced column count, which keeps both tables the same
							// length.
							ReferentialConstraintParentColumnModel cm =
								new ReferentialConstraintParentColumnModel(
									cols,
									true,
									m_tableData.getAllColumnDataNames().length);
							m_primaryColumnOrderTable.setModel(cm);

							setUpForeignConstraintPrimaryColumn(
								m_primaryColumnOrderTable.getColumnModel().getColumn(0),
								cols);

							ReferentialConstraintChildColumnModel cmm =
								new ReferentialConstraintChildColumnModel(
									m_tableData.getAllColumnDataNamesVec(),
									true,
									cols.length);
							m_ForeignColumnOrderTable.setModel(cmm);
							setUpForeignConstraintForeignColumn(
								m_ForeignColumnOrderTable.getColumnModel().getColumn(0),
								m_tableData.getAllColumnDataNames());

						}

					} catch (SQLException sqle) {
						m_vb.handleSQLException(sqle);
					}
				}
			});
			inputPanel.add(primaryTableLabel);
			inputPanel.add(m_PrimaryTableNameCB);

			//////////////////////////////////////////////////////////////////
			// Tabbed pane
			//////////////////////////////////////////////////////////////////
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());

			// Tabs for the column pairs, the ON DELETE choice, the ON UPDATE choice and the page
			// size.
			JTabbedPane pane = new JTabbedPane(JTabbedPane.TOP);

			JPanel panel1 = new JPanel();
			panel1.setLayout(new GridLayout(1, 2));

			m_primaryColumnOrderTable = new JTable();
			m_ForeignColumnOrderTable = new JTable();
			JComponent parentReferences = new JScrollPane(m_primaryColumnOrderTable);
			parentReferences.setPreferredSize(new Dimension(175, 30));
			JComponent childReferences = new JScrollPane(m_ForeignColumnOrderTable);
			childReferences.setPreferredSize(new Dimension(175, 30));

			panel1.add(parentReferences);
			panel1.add(childReferences);

			JPanel panel2 = new JPanel();
			panel2.setLayout(new BorderLayout());
			panel2.setBorder(
				new CompoundBorder(
					new TitledBorder(
						new EtchedBorder(),
						i18nManager.getString(m_Resource, "Label_OnDelete")),
					new EmptyBorder(new Insets(1, 1, 1, 1))));
			JPanel panel3 = new JPanel();
			panel3.setLayout(new GridLayout(2, 3));

			// One ButtonGroup per clause keeps a single behavior chosen; NO ACTION is preselected.
			ButtonGroup group = new ButtonGroup();
			m_onDeleteNoActionRB =
				new JRadioButton(ReferentialConstraint.NO_ACTION);
			m_onDeleteNoActionRB.setSelected(true);
			m_onDeleteCascadeRB =
				new JRadioButton("CACADE");
			m_onDeleteRestrictRB =
				new JRadioButton(ReferentialConstraint.RESTRICT);
			m_onDeleteSetDefaultRB =
				new JRadioButton(ReferentialConstraint.SET_DEFAULT);
			m_onDeleteSetNullRB = new JRadioButton(ReferentialConstraint.SET_NULL);

			// The radio buttons start disabled and follow the checkbox state through its listener.
			m_onDeleteNoActionRB.setEnabled(false);
			m_onDeleteCascadeRB.setEnabled(false);
			m_onDeleteRestrictRB.setEnabled(false);
			m_onDeleteSetDefaultRB.setEnabled(false);
			m_onDeleteSetNullRB.setEnabled(false);

			group.add(m_onDeleteNoActionRB);
			group.add(m_onDeleteCascadeRB);
			group.add(m_onDeleteRestrictRB);
			group.add(m_onDeleteSetDefaultRB);
			group.add(m_onDeleteSetNullRB);

			panel3.add(m_onDeleteNoActionRB);
			panel3.add(m_onDeleteCascadeRB);
			panel3.add(m_onDeleteRestrictRB);
			panel3.add(m_onDeleteSetDefaultRB);
			panel3.add(m_onDeleteSetNullRB);

			JPanel panel4 = new JPanel();
			panel4.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			m_selectOnDelete =
				new JCheckBox(
					i18nManager.getString(m_Resource, "Label_Select_OnDelete"));
			// Enables or disables all five ON DELETE buttons together to match the checkbox.
			m_selectOnDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if (m_selectOnDelete.isSelected()) {
						m_onDeleteNoActionRB.setEnabled(true);
						m_onDeleteCascadeRB.setEnabled(true);
						m_onDeleteRestrictRB.setEnabled(true);
						m_onDeleteSetDefaultRB.setEnabled(true);
						m_onDeleteSetNullRB.setEnabled(true);
					} else {
						m_onDeleteNoActionRB.setEnabled(false);
						m_onDeleteCascadeRB.setEnabled(false);
						m_onDeleteRestrictRB.setEnabled(false);
						m_onDeleteSetDefaultRB.setEnabled(false);
						m_onDeleteSetNullRB.setEnabled(false);

					}
				}
			});
			panel4.add(m_selectOnDelete);

			panel2.add(panel4, BorderLayout.NORTH);
			panel2.add(panel3, BorderLayout.CENTER);

			JPanel panel5 = new JPanel();
			panel5.setLayout(new BorderLayout());
			panel5.setBorder(
				new CompoundBorder(
					new TitledBorder(
						new EtchedBorder(),
						i18nManager.getString(m_Resource, "Label_OnUpdate")),
					new EmptyBorder(new Insets(1, 1, 1, 1))));
			JPanel panel6 = new JPanel();
			panel6.setLayout(new GridLayout(2, 3));

			// A new group for the ON UPDATE buttons, so they do not share a selection with the ON
			// DELETE ones.
			group = new ButtonGroup();
			m_onUpdateNoActionRB =
				new JRadioButton(ReferentialConstraint.NO_ACTION);
			m_onUpdateNoActionRB.setSelected(true);
			m_onUpdateCascadeRB =
				new JRadioButton("CACADE");
			m_onUpdateRestrictRB =
				new JRadioButton(ReferentialConstraint.RESTRICT);
			m_onUpdateSetDefaultRB =
				new JRadioButton(ReferentialConstraint.SET_DEFAULT);
			m_onUpdateSetNullRB = new JRadioButton(ReferentialConstraint.SET_NULL);

			m_onUpdateNoActionRB.setEnabled(false);
			m_onUpdateCascadeRB.setEnabled(false);
			m_onUpdateRestrictRB.setEnabled(false);
			m_onUpdateSetDefaultRB.setEnabled(false);
			m_onUpdateSetNullRB.setEnabled(false);

			group.add(m_onUpdateNoActionRB);
			group.add(m_onUpdateCascadeRB);
			group.add(m_onUpdateRestrictRB);
			group.add(m_onUpdateSetDefaultRB);
			group.add(m_onUpdateSetNullRB);

			panel6.add(m_onUpdateNoActionRB);
			panel6.add(m_onUpdateCascadeRB);
			panel6.add(m_onUpdateRestrictRB);
			panel6.add(m_onUpdateSetDefaultRB);
			panel6.add(m_onUpdateSetNullRB);

			JPanel panel7 = new JPanel();
			panel7.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			m_selectOnUpdate =
				new JCheckBox(
					i18nManager.getString(m_Resource, "Label_Select_OnUpdate"));
			// Same enabling rule as the ON DELETE checkbox, applied to the ON UPDATE buttons.
			m_selectOnUpdate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if (m_selectOnUpdate.isSelected()) {
						m_onUpdateNoActionRB.setEnabled(true);
						m_onUpdateCascadeRB.setEnabled(true);
						m_onUpdateRestrictRB.setEnabled(true);
						m_onUpdateSetDefaultRB.setEnabled(true);
						m_onUpdateSetNullRB.setEnabled(true);
					} else {
						m_onUpdateNoActionRB.setEnabled(false);
						m_onUpdateCascadeRB.setEnabled(false);
						m_onUpdateRestrictRB.setEnabled(false);
						m_onUpdateSetDefaultRB.setEnabled(false);
						m_onUpdateSetNullRB.setEnabled(false);

					}
				}
			});
			panel7.add(m_selectOnUpdate);
			panel5.add(panel7, BorderLayout.NORTH);
			panel5.add(panel6, BorderLayout.CENTER);

			JPanel panel8 = new JPanel();
			panel8.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

			panel8.setBorder(
				new CompoundBorder(
					new TitledBorder(
						new EtchedBorder(),
						i18nManager.getString(m_Resource, "Specify_IndexPageSize")),
					new EmptyBorder(new Insets(1, 1, 1, 1))));
			// Free text; when the field is not empty its trimmed value is written after INDEX
			// PAGESIZE.
			m_indexPageSizeField = new JTextField(30);
			panel8.add(m_indexPageSizeField);

			// Tab order: references, ON DELETE, ON UPDATE, page size.
			pane.add(
				i18nManager.getString(m_Resource, "Tabbed_Title_References"),
				panel1);
			pane.add(
				i18nManager.getString(m_Resource, "Tabbed_Title_OnDelete"),
				panel2);
			pane.add(
				i18nManager.getString(m_Resource, "Tabbed_Title_OnUpdate"),
				panel5);
			pane.add(
				i18nManager.getString(m_Resource, "Tabbed_Title_IndexPageSize"),
				panel8);

			mainPanel.add(pane, BorderLayout.CENTER);

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

			// New only clears the form; nothing is stored until Add succeeds.
			JButton mainTableNew = new JButton(i18nManager.getString(m_Resource, "BUTTON_NEW"));
			mainTableNew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					newPressed();
				}
			});

			JButton mainTableAdd = new JButton(i18nManager.getString(m_Resource, "BUTTON_ADD"));
			mainTableAdd.addActionListener(new ActionListener() {
				// Validates the form and stores a ReferentialConstraint; each failed check shows
				// its message and returns without storing.
				public void actionPerformed(ActionEvent ae) {

					if (m_relationshipNameField.getText().length() <= 0) {
						m_vb.showMessageDialog(
							i18nManager.getString(m_Resource, "MSG_Specify_relation_name"),
							i18nManager.getString(m_Resource, "MSG_Error"),
							JOptionPane.ERROR_MESSAGE);
						return;
					}
					// The placeholder counts as no choice, and so does an empty combo.
					if (m_PrimaryTableNameCB.getItemCount() < 1
						|| SELECT_PRIMARY_TABLE.equals(m_PrimaryTableNameCB.getSelectedItem())) {
						m_vb.showMessageDialog(
							i18nManager.getString(m_Resource, "MSG_No_primaryTable_available"),
							i18nManager.getString(m_Resource, "MSG_Error"),
							JOptionPane.ERROR_MESSAGE);
						return;
					}
					// A referenced table with no index columns leaves the foreign table empty,
					// which stops the Add here.
					if (m_ForeignColumnOrderTable.getRowCount() <= 0) {
						m_vb.showMessageDialog(
							i18nManager.getString(m_Resource, "MSG_No_Colums_Available_to_add"),
							i18nManager.getString(m_Resource, "MSG_Error"),
							JOptionPane.ERROR_MESSAGE);
						return;
					}

					// Both tables have the same row count, so the foreign row count bounds the
					// loop for both; rows set to "<NONE>" hold "" and are left out.
					int rows = m_ForeignColumnOrderTable.getRowCount();
					ReferentialConstraintParentColumnModel pcm =
						(ReferentialConstraintParentColumnModel) m_primaryColumnOrderTable
							.getModel();
					ReferentialConstraintChildColumnModel fcm =
						(ReferentialConstraintChildColumnModel) m_ForeignColumnOrderTable
							.getModel();

					Vector primaryColumns = new Vector();
					// Both vectors keep table order, which pairs the n-th referenced column with
					// the n-th local column.
					Vector foreignColumns = new Vector();

					for (int i = 0; i < rows; i++) {
						// if either of the coumns to be added or droped
						// have <none> in them then they are taken out
						if (!((String) pcm.getValueAt(i, 0)).equals(""))
							primaryColumns.addElement(pcm.getValueAt(i, 0));

						if (!((String) fcm.getValueAt(i, 0)).equals(""))
							foreignColumns.addElement(fcm.getValueAt(i, 0));

					}

					// The pairs must match one to one; for example primary ("ID", "") against
					// foreign ("DEPT_ID", "X") gives 1 against 2 and the relationship is rejected.
					if (primaryColumns.size() != foreignColumns.size()) {
						m_vb.showMessageDialog(
							i18nManager.getString(
								m_Resource,
								"MSG_Column_No_Mismatch",
								new Object[] {
								new Integer(primaryColumns.size()),
									new Integer(foreignColumns.size())
	}),
							i18nManager.getString(m_Resource, "MSG_Error"),
							JOptionPane.ERROR_MESSAGE);
						return;

					}

					// get ondelete action
					String ondeleteBehavior = null;
					// These literals equal the ReferentialConstraint constants, which the
					// relationship-combo listener compares with when it reloads a stored
					// relationship.
					if (m_selectOnDelete.isSelected()) {
						if (m_onDeleteNoActionRB.isSelected()) {
							ondeleteBehavior = "NO ACTION";
						} else if (m_onDeleteCascadeRB.isSelected()) {
							ondeleteBehavior = "CASCADE";
						} else if (m_onDeleteRestrictRB.isSelected()) {
							ondeleteBehavior = "RESTRICT";
						} else if (m_onDeleteSetDefaultRB.isSelected()) {
							ondeleteBehavior = "SET DEFAULT";
						} else if (m_onDeleteSetNullRB.isSelected()) {
							ondeleteBehavior = "SET NULL";
						}
					}

					// get onupdate action
					String onupdateBehavior = null;
					if (m_selectOnUpdate.isSelected()) {

						if (m_onUpdateNoActionRB.isSelected()) {
							onupdateBehavior = "NO ACTION";
						} else if (m_onUpdateCascadeRB.isSelected()) {
							onupdateBehavior = "CASCADE";
						} else if (m_onUpdateRestrictRB.isSelected()) {
							onupdateBehavior = "RESTRICT";
						} else if (m_onUpdateSetDefaultRB.isSelected()) {
							onupdateBehavior = "SET DEFAULT";
						} else if (m_onUpdateSetNullRB.isSelected()) {
							onupdateBehavior = "SET NULL";
						}
					}
					// finall indexsize
					String indexPageSizeString = null;
					// The emptiness test looks at the raw text, while the stored value is the
					// trimmed text.
					if (m_indexPageSizeField.getText().length() > 0) {
						indexPageSizeString = m_indexPageSizeField.getText().trim();
					}

					// The local table name comes from the read-only table field, which
					// TabbbedListener fills when the tab opens.
					ReferentialConstraint r =
						new ReferentialConstraint(
							m_relationshipNameField.getText().trim(), // ConstraintName
							foreignColumns, // foreign Constraint columns
							m_tableNameField.getText().trim(), // child table name
							(String) m_PrimaryTableNameCB.getSelectedItem(), // primarytable name
							primaryColumns, // primary constraint columns
							ondeleteBehavior,
							onupdateBehavior,
							indexPageSizeString);

					// addReferentialConstraint refuses a repeated name with its own message; a
					// newly stored relationship is added to the combo and selected, which reloads
					// it read-only.
					if (m_tableData.addReferentialConstraint(
						m_relationshipNameField.getText().trim(),
						r)) {
						// The combo items are the same trimmed names used as keys in TableData, so
						// later lookups by combo item find them.
						m_selectedRealationshipNameCB.addItem(m_relationshipNameField.getText().trim());
						m_selectedRealationshipNameCB.setSelectedItem(m_relationshipNameField.getText().trim());

					}
				}
			});
			JButton mainTableDelete = new JButton(i18nManager.getString(m_Resource, "BUTTON_DELETE"));
			mainTableDelete.addActionListener(new ActionListener() {
				// Removes the selected relationship from TableData and then from the combo; the
				// placeholder is not stored, so nothing happens for it.
				public void actionPerformed(ActionEvent e) {
					String keyName =
						(String) m_selectedRealationshipNameCB.getSelectedItem();
					if (m_tableData.deleteReferentialConstraint(keyName)) {
						m_selectedRealationshipNameCB.removeItem(keyName);

					}
				}
			});

			buttonPanel.add(mainTableNew);
			buttonPanel.add(mainTableAdd);
			buttonPanel.add(mainTableDelete);

			JPanel sp3_TablePanel = new JPanel();
			sp3_TablePanel.setLayout(new BorderLayout());
			sp3_TablePanel.add(mainPanel, BorderLayout.CENTER);
			sp3_TablePanel.add(buttonPanel, BorderLayout.SOUTH);

			//////////////////////////////////////////////////////////////
			// Adding into MainPanel
			/////////////////////////////////////////////////////////////

			actionCB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Same swap as in the key panel: add mode shows the form and buttons, drop
					// mode shows the checkbox list.
					if (((String) actionCB.getSelectedItem()).equals(ADD_RELATION)) {
						containerPanel.remove(panel);
						containerPanel.add(inputPanel, BorderLayout.CENTER);
						containerPanel.add(sp3_TablePanel, BorderLayout.SOUTH);

						containerPanel.revalidate();
						containerPanel.repaint();

					} else {
						containerPanel.remove(inputPanel);
						containerPanel.remove(sp3_TablePanel);
						containerPanel.add(panel, BorderLayout.CENTER);
						containerPanel.revalidate();
						containerPanel.repaint();

					}
				}
			});
			// The panel starts in add mode, matching ADD_RELATION as the combo's first item.
			containerPanel.add(tablePanel, BorderLayout.NORTH);
			containerPanel.add(inputPanel, BorderLayout.CENTER);
			containerPanel.add(sp3_TablePanel, BorderLayout.SOUTH);

			add(containerPanel);

		}

		/**
		 * Fills the drop list with unchecked entries, one per imported key name.
		 */
		public void addReferentialKeysToList(ReferentialArray keys[]) {
			m_RelationList.setListData(keys);
		}

		public void setTableName(String tableName) {
			m_tableNameField.setText(tableName);
		}

		/**
		 * Refills the referenced-table combo with the placeholder first and then the given names;
		 * TabbbedListener calls it each time the relationship tab opens.
		 */
		public synchronized void addPrimaryTables(String names[]) {
			m_PrimaryTableNameCB.removeAllItems();
			m_PrimaryTableNameCB.addItem(SELECT_PRIMARY_TABLE);
			for (int i = 0; i < names.length; i++) {
				m_PrimaryTableNameCB.addItem(names[i]);

			}
		}

		/**
		 * Names of the checked relationship entries; TableData.toString writes one DROP CONSTRAINT
		 * statement for each.
		 */
		Vector calculateRelationsSelected() {
			ListModel model = m_RelationList.getModel();
			Vector keys = new Vector();
			for (int i = 0; i < model.getSize(); i++) {
				ReferentialArray element = (ReferentialArray) model.getElementAt(i);
				if (element.isSelected()) {
					keys.addElement(element.getName());
				}
			}
			return keys;
		}

		/**
		 * Accessors to the two column tables of the relationship form.
		 */
		public JTable getForeignTable() {
			return m_ForeignColumnOrderTable;
		}

		public JTable getPrimaryTable() {
			return m_primaryColumnOrderTable;
		}

	}

	/**
	 * Columns tab: add mode edits the new-column grid with Add and Delete buttons and a status
	 * line; drop mode shows the loaded columns with checkboxes.
	 */
	class ColumnPanel extends JPanel {
		JList m_columnsList;

		static final String DROP_COLUMNS = "<Drop Columns>";
		static final String ADD_COLUMNS = "<Add Columns>";

		public ColumnPanel() {

			setLayout(new BorderLayout());

			// add a combo box in the north that consits
			// of add and delete items.
			JPanel sp3_TablePanel = new JPanel();
			// Top strip holding the mode label and combo.
			sp3_TablePanel.setLayout(new toolsDialogLayout(15, 15));

			JLabel actionLabel =
				new JLabel(i18nManager.getString(m_Resource, "Label_select_action"));

			// The combo gets its items only after its listener is attached, near the end of the
			// constructor.
			JComboBox actionCB = new JComboBox();
			sp3_TablePanel.add(actionLabel);
			sp3_TablePanel.add(actionCB);

			//////////////////////////////////////////////////////////////////
			// List panel 
			//////////////////////////////////////////////////////////////////

			JPanel mainSp3_ListPanel = new JPanel();
			mainSp3_ListPanel.setLayout(new BorderLayout());
			mainSp3_ListPanel.setBorder(
				new TitledBorder(
					i18nManager.getString(m_Resource, "SP_Parameters_DropColumns_Title")));
			// Checked entries name the columns that get dropped; actionPerformed fills it with the
			// table's loaded columns.
			m_columnsList = new JList();
			m_columnsList.addKeyListener(new toolsListSearcher(m_columnsList));
			CheckListCellRenderer renderer = new CheckListCellRenderer();
			m_columnsList.setCellRenderer(renderer);
			m_columnsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			CheckListener lst = new CheckListener(m_columnsList);
			m_columnsList.addMouseListener(lst);
			m_columnsList.addKeyListener(lst);

			JScrollPane s = new JScrollPane();
			s.setPreferredSize(new Dimension(300, 150));
			s.getViewport().add(m_columnsList);
			mainSp3_ListPanel.add(s, BorderLayout.CENTER);

			//////////////////////////////////////////////////////////////////
			// Add columns panel 
			//////////////////////////////////////////////////////////////////

			JPanel mainSp3_TablePanel = new JPanel();
			mainSp3_TablePanel.setLayout(new BorderLayout());
			mainSp3_TablePanel.setBorder(
				new TitledBorder(
					i18nManager.getString(m_Resource, "SP_Parameters_AddColumns_Title")));

			//////////////////////////////////////////////////////////////////
			// Table panel 
			//////////////////////////////////////////////////////////////////
			JPanel tp = new JPanel();
			tp.setLayout(new BorderLayout());

			// Assigns the outer field, so one column grid is shared by the dialog, the tab
			// listener and validateColumnsTable.
			table3_Table = new JTable();
			// The grid starts empty; rows appear only through the Add button.
			CreateTableModel model = new CreateTableModel();

			table3_Table.setModel(model);
			table3_Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Clicking a cell shows a hint when the row lacks what that column depends on.
			table3_Table.addMouseListener(new ColumnListener(table3_Table));

			// Tracks the chosen row for the Delete button.
			table3_Table.getSelectionModel().addListSelectionListener(
				new TableSelectionListener());

			// Auto-resize is off so the nine columns keep their widths and the grid scrolls
			// sideways inside its scroll pane.
			table3_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			JScrollPane sp = new JScrollPane();
			sp.setPreferredSize(new Dimension(300, 150));
			sp.getViewport().add(table3_Table);
			tp.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.white, Color.gray));
			tp.add(sp, BorderLayout.CENTER);
			mainSp3_TablePanel.add(tp, BorderLayout.CENTER);

			//////////////////////////////////////////////////////////////////
			// buttons panel
			//////////////////////////////////////////////////////////////////
			JPanel panel9 = new JPanel();
			panel9.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
			// Adds one blank row to the grid.
			table3_tableAdd = new JButton(i18nManager.getString(m_Resource, "TableButton_Add"));
			table3_tableAdd.addActionListener(new ActionListener() {
				// editCellAt first stops any edit in progress, storing its value in the model, and
				// may then open an editor at row 0, which removeEditor closes without saving; the
				// pair commits pending input before the rows change.
				public void actionPerformed(ActionEvent ae) {

					// to disable deletion of row before the new added colum
					// has been stopped from being editied.
					table3_Table.editCellAt(0, 0);
					// stop subsquent edition of last column
					table3_Table.removeEditor();

					// Delete stays off until a row is selected again, because the rebuilt table
					// has no selection.
					table3_tableDelete.setEnabled(false);
					((CreateTableModel) table3_Table.getModel()).addRow();
					// addRow fires a change with a null event, which makes JTable rebuild its
					// columns from the model and lose their custom editors, so the type, scale,
					// seed and increment editors are installed again after each new row.
					setUpSQLTypeColumn(table3_Table.getColumnModel().getColumn(1));
					setUpScaleColumn(table3_Table.getColumnModel().getColumn(3));
					setUpIdentitySeedColumn(
						table3_Table.getColumnModel().getColumn(7));
					setUpIdentityIncrementColumn(
						table3_Table.getColumnModel().getColumn(8));

					table3_Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

					// Removing first keeps this listener attached only once, however many rows are
					// added.
					table3_Table.getSelectionModel().removeListSelectionListener(
						m_rowSelectionListener);
					table3_Table.getSelectionModel().addListSelectionListener(
						m_rowSelectionListener);
					// The null-event change also clears the grid's selection, so no row counts as
					// chosen.
					selectedTableRow = -1;

				}
			});

			// Disabled at start; the selection listener enables it once a row is picked.
			table3_tableDelete = new JButton(i18nManager.getString(m_Resource, "TableButton_Delete"));
			table3_tableDelete.setEnabled(false);
			table3_tableDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					// Deletes only when the grid has rows and a row has been chosen; otherwise the
					// status line says which of the two is missing.
					if ((table3_Table.getRowCount() > 0)
						&& (selectedTableRow != -1)) {

						table3_Table.editCellAt(0, 0);
						// stop subsquent edition of last column
						table3_Table.removeEditor();

						((CreateTableModel) table3_Table.getModel()).removeRow(
							selectedTableRow);
						// removeRow also fires a null-event change, which clears the selection;
						// the row index and the button are reset to match.
						table3_Status.setText(
							i18nManager.getString(m_Resource, "MSG_Deleted_Sucessful"));

						// Back to -1 so a second press without a new selection reports that no row
						// is chosen.
						selectedTableRow = -1;
						table3_tableDelete.setEnabled(false);

					} else if (table3_Table.getRowCount() == 0) {
						table3_Status.setText(
							i18nManager.getString(m_Resource, "MSG_No_Rows_To_Delete"));
					} else if (selectedTableRow == -1) {
						table3_Status.setText(
							i18nManager.getString(m_Resource, "MSG_Please_Select_A_Row"));
					}

				}
			});

			// Add and Delete sit right-aligned under the grid.
			panel9.add(table3_tableAdd);

			panel9.add(table3_tableDelete);
			mainSp3_TablePanel.add(panel9, BorderLayout.SOUTH);

			JPanel table3_statusPanel = new JPanel();
			table3_statusPanel.setLayout(new BorderLayout());
			table3_statusPanel.setBorder(
				new BevelBorder(BevelBorder.LOWERED, Color.white, Color.gray));
			// Fixed-height area so the status message takes one line under the grid.
			table3_Status = new JTextArea();
			table3_Status.setPreferredSize(new Dimension(400, 20));
			table3_Status.setBorder(new EmptyBorder(5, 10, 5, 10));
			table3_Status.setEditable(false);
			table3_Status.setBackground(getBackground());
			table3_statusPanel.add(table3_Status, BorderLayout.CENTER);

			////////////////////////////////////////////////////////////
			// adding into the main panel
			////////////////////////////////////////////////////////////
			actionCB.addActionListener(new ActionListener() {
				// DROP_COLUMNS replaces the grid and status line with the checkbox list; any other
				// item restores them.
				public void actionPerformed(ActionEvent ae) {
					if (((String) actionCB.getSelectedItem()).equals(DROP_COLUMNS)) {
						ColumnPanel.this.remove(mainSp3_TablePanel);
						ColumnPanel.this.remove(table3_statusPanel);
						ColumnPanel.this.add(mainSp3_ListPanel, BorderLayout.CENTER);
						ColumnPanel.this.revalidate();
						ColumnPanel.this.validate();
						ColumnPanel.this.repaint();

					} else {
						ColumnPanel.this.remove(mainSp3_ListPanel);
						ColumnPanel.this.add(mainSp3_TablePanel, BorderLayout.CENTER);
						ColumnPanel.this.add(table3_statusPanel, BorderLayout.SOUTH);
						ColumnPanel.this.revalidate();
						ColumnPanel.this.repaint();
					}

				}
			});
			// Adding the first item selects it, which may already run the listener; the explicit
			// adds below set the add-mode layout either way.
			actionCB.addItem(ADD_COLUMNS);
			actionCB.addItem(DROP_COLUMNS);
			add(sp3_TablePanel, BorderLayout.NORTH);
			add(mainSp3_TablePanel, BorderLayout.CENTER);
			add(table3_statusPanel, BorderLayout.SOUTH);

		}

		/**
		 * Replaces the drop list with one unchecked entry per loaded column.
		 */
		public void addColumnsToList(ColumnArray cols[]) {
			m_columnsList.setListData(cols);
		}

		/**
		 * Names of the checked columns in list order; TableData.toString writes one ALTER TABLE
		 * ... DROP statement for each.
		 */
		Vector calculateColumnsSelected() {
			ListModel model = m_columnsList.getModel();
			Vector cols = new Vector();
			for (int i = 0; i < model.getSize(); i++) {
				ColumnArray element = (ColumnArray) model.getElementAt(i);
				if (element.isSelected()) {
					cols.addElement(element.getName());
				}
			}
			return cols;
		}
	}

	/**
	 * Guards the key and relationship tabs: moving to either validates the column grid and, on
	 * success, copies it into TableData and refreshes that tab; on failure it returns to the
	 * columns tab.
	 */
	class TabbbedListener implements ChangeListener {
		boolean m_firstTime = false;

		public void stateChanged(ChangeEvent ce) {
			// Same editCellAt and removeEditor pair as the grid buttons, so validation sees a
			// value still being typed.
			table3_Table.editCellAt(0, 0);
			// stop subsquent edition of last column
			table3_Table.removeEditor();

			// Index 1 is the key tab, as fixed by the add order in the constructor.
			if (table4_TbabbedPane.getSelectedIndex() == 1) {

				if (validateColumnsTable()) {
					// The copy and refresh are queued with invokeLater and run after this change
					// event has been handled.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							addColumnDataToTableData();
							m_UniqueConstraintPanel.setTableName(m_tableData.getName());
							JTable table = m_UniqueConstraintPanel.getTable();
							// A fresh editable model lists every column, loaded and new, so a key
							// can use a column just added in the grid.
							table.setModel(
								new UniqueConstraintColumnModel(
									m_tableData.getAllColumnDataNamesVec(),
									true));
							setUpUniqueConstraintColumn(table.getColumnModel().getColumn(0));
						}
					});
				} else {
					// Selecting tab 0 fires this listener again, but at index 0 neither branch
					// runs.
					table4_TbabbedPane.setSelectedIndex(0);
				}
			}
			// Index 2 is the relationship tab.
			if (table4_TbabbedPane.getSelectedIndex() == 2) {
				if (validateColumnsTable()) {

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// The grid is copied again here, so the relationship editors also see
							// the latest grid columns.
							addColumnDataToTableData();
							m_ReferentialConstraintPanel.setTableName(m_tableData.getName());
							try {
								// The referenced-table list is fetched again on each visit; a
								// failure is reported and the combo keeps its items.
								m_ReferentialConstraintPanel.addPrimaryTables(
									toolsUtilities.getTables(
										toolsAlterTable.this,
										m_conn,
										null,
										true));
							} catch (SQLException sqle) {
								m_vb.handleSQLException(sqle);
							}
						}
					});
				} else {
					table4_TbabbedPane.setSelectedIndex(0);
				}
			}
		}
	}

	/**
	 * In-memory description of the table being altered: its name, loaded and new columns, keys to
	 * add and relationships to add; toString turns it, together with the checked drop lists, into
	 * the script.
	 */
	class TableData {

		String m_tableName;

		/**
		 * Columns in insertion order: loaded columns first, then grid rows appended by
		 * addColumnDataToTableData.
		 */
		Vector m_columndata;

		/**
		 * Keys to add, by name; m_foreignKeys below holds relationships to add, by name.
		 */
		Hashtable m_keys;
		Hashtable m_foreignKeys;
		Hashtable m_checkConstraints;

		/**
		 * True only when a primary key is being added and one is already stored; for a unique key
		 * it returns false at once.
		 */
		private boolean isPrimaryKeyExists(int m) {

			boolean flag = false;
			if (m == UniqueConstraint.PRIMARY) {
				// Scans every stored key, since keys are kept by name rather than by type.
				Enumeration ce = this.m_keys.elements();
				while (ce.hasMoreElements()) {
					UniqueConstraint c = (UniqueConstraint) ce.nextElement();
					if (c.isPrimary()) {
						flag = true;
					}
				}
			} else {
				return flag;
			}
			return flag;

		}

		/**
		 * onlyNew true removes grid copies and keeps loaded columns; false starts a new empty
		 * vector.
		 */
		public synchronized void removeAllColumnData(boolean onlyNew) {
			if (onlyNew == true) {
				// walk backwards so removals don't skip elements
				for (int i = m_columndata.size() - 1; i >= 0; i--) {
					ColumnData datum = (ColumnData) m_columndata.elementAt(i);
					if (datum.isNew()) {
						m_columndata.removeElementAt(i);
					}
				}
			} else {
				m_columndata = new Vector();
			}
		}

		/**
		 * All collections start empty; the name is set later through setName.
		 */
		public TableData() {
			m_columndata = new Vector();
			m_keys = new Hashtable();
			m_foreignKeys = new Hashtable();
			m_checkConstraints = new Hashtable();
		}

		public String getName() {
			return m_tableName;
		}

		/**
		 * Builds the script in a fixed order: drop keys, drop relationships, drop columns, add
		 * columns, add keys, add relationships; each statement ends with "; " and a line break,
		 * and the Finish split relies on those semicolons.
		 */
		public String toString() {

			StringBuffer sb = new StringBuffer();

			int i;
			int j;

			// Find out what are the keys to be dropped.
			Vector keys =
				m_UniqueConstraintPanel.calculateKeysSelected();

			// Statements take the name from the outer m_tableData, the only TableData the dialog
			// creates, so it is the same object as this.
			for (i = 0; i < keys.size(); i++) {
				sb.append("ALTER TABLE ");
				sb.append(m_tableData.getName() + " ");
				sb.append("DROP CONSTRAINT ");
				String keyType = (String) keys.elementAt(i);
				sb.append(keyType + " ");
				sb.append("; ");
				sb.append("\n");

			}

			// Find out what are the relations to be dropped.
			Vector dropRelations =
				m_ReferentialConstraintPanel.calculateRelationsSelected();

			// Relationship drops use the same DROP CONSTRAINT form as key drops.
			for (i = 0; i < dropRelations.size(); i++) {
				// DROP CONSTRAINT
				sb.append("ALTER TABLE ");
				sb.append(m_tableData.getName() + " ");
				sb.append("DROP CONSTRAINT ");
				sb.append((String) dropRelations.elementAt(i) + " ");
				sb.append("; ");
				sb.append("\n");

			}

			// find out what are the columns to be dropped
			Vector dropColumns = m_ColumnPanel.calculateColumnsSelected();
			// For a checked column C on table T this writes ALTER TABLE T DROP C ; followed by a
			// line break.
			for (i = 0; i < dropColumns.size(); i++) {

				sb.append("ALTER TABLE ");
				sb.append(m_tableData.getName() + " ");
				sb.append("DROP ");
				sb.append((String) dropColumns.elementAt(i) + " ");
				sb.append("; ");
				sb.append("\n");

			}

			// create new columns
			String s[] = m_tableData.getAllColumnDataNames();
			// Only grid columns get ADD statements; for example AGE of type DECIMAL with size 5,
			// scale 2, default 0 and nulls off reads, apart from doubled blanks, ALTER TABLE T ADD
			// AGE DECIMAL ( 5 , 2 ) DEFAULT 0 NOT NULL ;.
			for (i = 0; i < s.length; i++) {

				ColumnData data = m_tableData.getColumnData(s[i]);
				// Loaded columns are skipped here; their null fields are never read by this block.
				if (data.isNew()) {

					sb.append("ALTER TABLE ");
					sb.append(m_tableData.getName() + " ");
					sb.append("ADD ");
					sb.append(data.getName() + " ");

					sb.append(data.getColumnType() + " ");

					// The scale is written only together with a size.
					if (data.getColumnSize().equals("") == false) {

						sb.append(" ( " + data.getColumnSize());
						if (data.getColumnScale().equals("") == false) {
							sb.append(" , " + data.getColumnScale());
						}
						sb.append(" ) ");

					}
					if (data.isIdentity()) {
						// IDENTITY follows the size, if any. The increment is
						// written only together with a seed, as in "IDENTITY  (1 , 1 ) ".
						sb.append("IDENTITY ");
						if (data.getIdentitySeed().equals("") == false) {
							sb.append(" (" + data.getIdentitySeed());
							if (data.getIdentityIncrement().equals("") == false) {
								sb.append(" , " + data.getIdentityIncrement());
							}
							sb.append(" ) ");
						}

					}

					// The default is written as typed, so a text default must carry its own
					// quotes.
					if (data.getDefaultValue().equals("") == false) {
						sb.append(
							" DEFAULT " + data.getDefaultValue() + " ");
					}
					// Grid rows start with nulls allowed, so NOT NULL appears only when the box
					// was cleared.
					if (data.isNullAllowed() == false) {
						sb.append(" NOT NULL ");
					}
					sb.append("; ");
					sb.append("\n");
				}

			}

			// create new key(s)
			Enumeration ce = m_tableData.getUniqueConstraintList().elements();

			// Hashtable enumeration has no set order, so several new keys can come out in any
			// order.
			while (ce.hasMoreElements()) {

				UniqueConstraint c = (UniqueConstraint) ce.nextElement();

				if (c == null) {
					continue;
				}

				sb.append("ALTER TABLE ");
				sb.append(m_tableData.getName() + " ");
				sb.append("ADD CONSTRAINT ");
				sb.append(c.getName() + " ");
				// Any type code other than UNIQUE is written as PRIMARY KEY.
				String keyType =
					c.getType() == UniqueConstraint.UNIQUE
						? "UNIQUE "
						: "PRIMARY KEY ";

				sb.append(keyType + " ");
				Vector keyCols = c.getColumns();
				// For key U1 over A and B this gives ( A , B ) after the key type; a key with no
				// columns gets no parentheses.
				if (keyCols.size() > 0) {
					sb.append(" ( ");
				}

				for (j = 0; j < keyCols.size(); j++) {

					if (j > 0)
						sb.append(" , ");
					String ss = (String) keyCols.elementAt(j);
					sb.append(ss);

				}

				if (keyCols.size() > 0) {
					sb.append(" ) ");
				}
				sb.append("; ");
				sb.append("\n");
			}

			// Relationships also come from a Hashtable, so their order is not fixed either.
			ce = m_tableData.getReferentialConstraintList().elements();

			// then new relationship constraints
			while (ce.hasMoreElements()) {

				ReferentialConstraint c =
					(ReferentialConstraint) ce.nextElement();

				if (c == null) {
					continue;
				}

				// For F1 linking DEPT_ID to table D column ID with ON DELETE CASCADE this writes,
				// spacing aside, ALTER TABLE T ADD CONSTRAINT F1 FOREIGN KEY (DEPT_ID ) REFERENCES
				// D (ID ) ON DELETE CASCADE ;.
				sb.append("ALTER TABLE ");
				sb.append(m_tableData.getName() + " ");
				sb.append("ADD CONSTRAINT ");
				sb.append(c.m_name + " ");
				sb.append("FOREIGN KEY");

				Vector foreignKeys = c.m_colNames;
				if (foreignKeys.size() > 0) {
					sb.append(" (");
				}

				for (j = 0; j < foreignKeys.size(); j++) {

					if (j > 0)
						sb.append(" ,");

					sb.append(foreignKeys.elementAt(j));
				}

				if (foreignKeys.size() > 0) {
					sb.append(" ) ");
				}

				sb.append(" REFERENCES ");
				sb.append(c.m_primaryTableName+" ");
				
				Vector primaryKeys = c.m_primaryColNames;
				if (primaryKeys.size() > 0) {
					sb.append(" (");
				}

				for (j = 0; j < primaryKeys.size(); j++) {

					if (j > 0)
						sb.append(" ,");
						
					sb.append(primaryKeys.elementAt(j));
				}

				if (primaryKeys.size() > 0) {
					sb.append(" ) ");
				}

				// The stored behaviors are appended after ON DELETE and ON UPDATE, the page size
				// after INDEX PAGESIZE, and a null adds nothing.
				sb.append(c.m_ondeleteBehavior != null ? " ON DELETE " + c.m_ondeleteBehavior + " " : "");

				sb.append(c.m_onupdateBehavior != null ? " ON UPDATE " + c.m_onupdateBehavior + " " : "");
				sb.append(c.m_indexPageSize != null ? " INDEX PAGESIZE " + c.m_indexPageSize : "");

				sb.append("; ");
				sb.append("\n");
			}

			// The whole script is returned as one string; actionPerformed puts it into the script
			// area.
			return sb.toString();
		}

		/**
		 * Copies the column names, loaded then new, into a fresh array, so callers may change it
		 * without touching TableData.
		 */
		public String[] getAllColumnDataNames() {
			String[] s = null;
			Vector v = new Vector();
			Enumeration ce = m_columndata.elements();

			while (ce.hasMoreElements()) {
				ColumnData data = (ColumnData) ce.nextElement();
				v.addElement(data.getName());
			}
			s = new String[v.size()];
			v.copyInto(s);

			return s;
		}

		public void setName(String tableName) {
			m_tableName = tableName;
		}

		/**
		 * Returns true only if a relationship of that name was stored and has been removed.
		 */
		public boolean deleteReferentialConstraint(String name) {
			boolean flag = false;
			ReferentialConstraint constraint =
				(ReferentialConstraint) m_foreignKeys.remove(name);
			if (constraint != null)
				flag = true;

			return flag;
		}

		/**
		 * Returns true only if a key of that name was stored and has been removed.
		 */
		public boolean deleteUniqueConstraint(String name) {
			boolean flag = false;
			UniqueConstraint constraint =
				(UniqueConstraint) m_keys.remove(name);
			if (constraint != null)
				flag = true;

			return flag;
		}

		/**
		 * These return the live tables, not copies; changes made through them change TableData.
		 */
		public Hashtable getReferentialConstraintList() {
			return m_foreignKeys;
		}

		public Hashtable getUniqueConstraintList() {
			return m_keys;
		}

		/**
		 * Same names as getAllColumnDataNames but in a new Vector, which the column models wrap
		 * and edit in place.
		 */
		public Vector getAllColumnDataNamesVec() {
			Vector v = new Vector();

			Enumeration ce = m_columndata.elements();
			while (ce.hasMoreElements()) {
				ColumnData data = (ColumnData) ce.nextElement();
				v.addElement(data.getName());
			}

			return v;
		}

		public Vector getColumnDataList() {
			return m_columndata;
		}

		/**
		 * Linear, case-sensitive lookup by exact name; returns null when no column has that name.
		 */
		public ColumnData getColumnData(String name) {

			ColumnData data = null;

			Enumeration ce = m_columndata.elements();
			while (ce.hasMoreElements()) {
				ColumnData d = (ColumnData) ce.nextElement();
				if (d.getName().equals(name)) {
					data = d;
					break;
				}
			}

			return data;

		}

		/**
		 * A name already present is refused with an error dialog and false, so each column name
		 * occurs once.
		 */
		public boolean addColumnData(String name, ColumnData data) {

			if (getColumnData(name) == null) {
				this.m_columndata.addElement(data);
				return true;
			}

			m_vb.showMessageDialog(
				i18nManager.getString(m_Resource, "Message_cannot_add_column_samename"),
				i18nManager.getString(m_Resource, "MSG_Error"),
				JOptionPane.ERROR_MESSAGE);
			return false;

		}

		/**
		 * Returns null when no relationship of that name is stored.
		 */
		public ReferentialConstraint getReferentialConstraint(String name) {

			return (ReferentialConstraint) m_foreignKeys.get(name);

		}

		/**
		 * A repeated name is refused with an error dialog, and the stored relationship is not
		 * replaced.
		 */
		public boolean addReferentialConstraint(String name, ReferentialConstraint r) {

			if (!m_foreignKeys.containsKey(name)) {

				m_foreignKeys.put(name, r);
				return true;

			}

			m_vb.showMessageDialog(
				i18nManager.getString(m_Resource, "Message_cannot_add_constraint_samename"),
				i18nManager.getString(m_Resource, "MSG_Error"),
				JOptionPane.ERROR_MESSAGE);
			return false;

		}

		/**
		 * Returns null when no key of that name is stored; the key-name listener relies on this
		 * for the placeholder.
		 */
		public UniqueConstraint getUniqueConstraint(String name) {
			return (UniqueConstraint) m_keys.get(name);
		}

		/**
		 * The primary-key check runs before the name check, so a second primary key is refused
		 * even under a new name.
		 */
		public boolean addUniqueConstraint(String name, UniqueConstraint r) {

			if (isPrimaryKeyExists(r.getType())) {
				m_vb.showMessageDialog(
					i18nManager.getString(m_Resource, "Message_cannot_add_primary_constraint_AlreadyExists"),
					i18nManager.getString(m_Resource, "MSG_Error"),
					JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if (!m_keys.containsKey(name)) {

				m_keys.put(name, r);
				return true;
			}

			m_vb.showMessageDialog(
				i18nManager.getString(m_Resource, "Message_cannot_add_constraint_samename"),
				i18nManager.getString(m_Resource, "MSG_Error"),
				JOptionPane.ERROR_MESSAGE);
			return false;

		}

	}

	/**
	 * Single-column model over a Vector of column names; the row count is the vector's size taken
	 * at construction, and edits write into that same vector.
	 */
	class UniqueConstraintColumnModel extends AbstractTableModel {

		String m_columns[] =
			{ i18nManager.getString(m_Resource, "TableColNames_Names")};
		protected Vector m_vector;
		protected int m_columnsCount = m_columns.length;
		protected int m_rowCount = 0;
		protected boolean m_editable = true;

		public int getColumnCount() {
			return m_columnsCount;
		}

		public int getRowCount() {
			return m_rowCount;
		}

		public boolean isCellEditable(int row, int column) {
			return m_editable;
		}

		/**
		 * Uses the class of row 0; with no rows getValueAt returns "", so the class is String.
		 */
		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}

		public Object getValueAt(int row, int column) {
			if (row >= 0 && row < getRowCount()) {
				return (String) m_vector.elementAt(row);
			} else
				return "";
		}

		/**
		 * "<NONE>" is stored as "", which the key Add button treats as no column.
		 */
		public void setValueAt(Object value, int row, int column) {
			if (((String) value).equals("<NONE>")) {
				m_vector.setElementAt("", row);
			} else {
				m_vector.setElementAt(value, row);
			}
		}

		public String getColumnName(int column) {
			return m_columns[column];
		}

		/**
		 * fireTableChanged here reaches no listener yet, because a table attaches itself only when
		 * the model is set on it.
		 */
		public UniqueConstraintColumnModel(Vector v, boolean editable) {
			m_vector = v;
			m_rowCount = m_vector.size();
			m_editable = editable;
			fireTableChanged(null);
		}

	}

	/**
	 * Like UniqueConstraintColumnModel but for the local side of a relationship, with the row
	 * count capped by the caller.
	 */
	class ReferentialConstraintChildColumnModel extends AbstractTableModel {

		String m_columns[] =
			{ i18nManager.getString(m_Resource, "TableColNames_Names_Foreign")};
		protected Vector m_vector;
		protected int m_columnsCount = m_columns.length;
		protected int m_rowCount = 0;
		protected boolean m_editable = true;

		public int getColumnCount() {
			return m_columnsCount;
		}

		public int getRowCount() {
			return m_rowCount;
		}

		public boolean isCellEditable(int row, int column) {
			return m_editable;
		}

		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}

		public Object getValueAt(int row, int column) {
			if (row >= 0 && row < getRowCount()) {
				return (String) m_vector.elementAt(row);
			} else
				return "";
		}

		public void setValueAt(Object value, int row, int column) {
			if (((String) value).equals("<NONE>")) {
				m_vector.setElementAt("", row);
			} else {
				m_vector.setElementAt(value, row);
			}
		}

		public String getColumnName(int column) {
			return m_columns[column];
		}

		public ReferentialConstraintChildColumnModel(Vector v, boolean editable, int rows) {
			m_vector = v;
			// Rows are capped at the smaller of the vector size and the given count; entries
			// beyond the cap stay in the vector but are not shown.
			m_rowCount = m_vector.size() < rows ? m_vector.size() : rows;
			m_editable = editable;
			fireTableChanged(null);
		}
	}

	/**
	 * Referenced side of a relationship; built either from an array of index column names or from
	 * a stored vector.
	 */
	class ReferentialConstraintParentColumnModel extends AbstractTableModel {

		String m_columns[] =
			{ i18nManager.getString(m_Resource, "TableColNames_Names_Primary")};
		protected Vector m_vector;
		protected int m_columnsCount = m_columns.length;
		protected int m_rowCount = 0;
		protected boolean m_editable = true;

		public int getColumnCount() {
			return m_columnsCount;
		}

		public int getRowCount() {
			return m_rowCount;
		}

		public boolean isCellEditable(int row, int column) {
			return m_editable;
		}

		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}

		public Object getValueAt(int row, int column) {
			if (row >= 0 && row < getRowCount()) {
				return (String) m_vector.elementAt(row);
			} else
				return "";
		}

		public void setValueAt(Object value, int row, int column) {
			if (((String) value).equals("<NONE>")) {
				m_vector.setElementAt("", row);
			} else {
				m_vector.setElementAt(value, row);
			}
		}

		public String getColumnName(int column) {
			return m_columns[column];
		}

		/**
		 * Copies the array into a new Vector, then caps the rows; for 3 names and rows 2, two rows
		 * show.
		 */
		public ReferentialConstraintParentColumnModel(String values[], boolean editable, int rows) {
			m_vector = new Vector();
			for (int i = 0; i < values.length; i++) {
				m_vector.addElement(values[i]);
			}
			m_rowCount = values.length < rows ? values.length : rows;
			m_editable = editable;
			fireTableChanged(null);
		}

		public ReferentialConstraintParentColumnModel(Vector v, boolean editable, int rows) {
			m_vector = v;
			// Wraps the given vector itself, so with editable true an edit would change the
			// caller's vector.
			m_rowCount = m_vector.size() < rows ? m_vector.size() : rows;
			m_editable = editable;
			fireTableChanged(null);
		}
	}

	/**
	 * Model of the new-column grid: one ColumnData per row and nine columns, with editability that
	 * depends on the row's name, type and identity flag.
	 */
	class CreateTableModel extends AbstractTableModel {

		/**
		 * Header order must match the case numbers in getValueAt, setValueAt and isCellEditable
		 * and the indexes used by the editors and ColumnListener.
		 */
		String m_columns[] =
			{
				i18nManager.getString(m_Resource, "TableColNames_Name"),
				i18nManager.getString(m_Resource, "TableColNames_SQLType"),
				i18nManager.getString(m_Resource, "TableColNames_Length"),
				i18nManager.getString(m_Resource, "TableColNames_Scale"),
				i18nManager.getString(m_Resource, "TableColNames_Null"),
				i18nManager.getString(m_Resource, "TableColNames_Default"),
				i18nManager.getString(m_Resource, "TableColNames_Identity"),
				i18nManager.getString(m_Resource, "TableColNames_Identity_Seed"),
				i18nManager.getString(
					m_Resource,
					"TableColNames_Identity_Increment")};
		protected Vector m_vector;
		protected int m_columnsCount = m_columns.length;

		public int getColumnCount() {
			return m_columnsCount;
		}

		/**
		 * m_vector is set in the constructor, so the null test only covers reads made before that.
		 */
		public int getRowCount() {
			return m_vector == null ? 0 : m_vector.size();
		}

		/**
		 * New rows start blank with nulls allowed and identity off; the null-event change makes
		 * the table rebuild its columns.
		 */
		public void addRow() {
			m_vector.addElement(
				new ColumnData(
					"",
					"",
					"",
					"",
					new Boolean(true),
					"",
					new Boolean(false),
					"",
					""));
			fireTableChanged(null);
		}
		/**
		 * Removes by model index and fires a null-event change, which clears the table's
		 * selection.
		 */
		public void removeRow(int selectedRow) {
			m_vector.removeElementAt(selectedRow);
			fireTableChanged(null);
		}

		/**
		 * Name (0), nulls (4) and any unlisted column fall to the default branch and are always
		 * editable.
		 */
		public boolean isCellEditable(int row, int column) {
			switch (column) {
				case 1 : // sql type
				case 5 : // default value
					{ // editable once a column name is given
						String columnName = (String) getValueAt(row, 0);
						if (columnName.equals("")) {
							return false;
						} else {
							return true;
						}
					}
				// The size can be edited once a type is chosen that is not in this list, for
				// example VARCHAR or DECIMAL.
				case 2 : // size
					{ // not editable for types without a size
						String sqlType = (String) getValueAt(row, 1);
						if (sqlType.equalsIgnoreCase("")
							|| sqlType.equalsIgnoreCase("INTEGER")
							|| sqlType.equalsIgnoreCase("SMALLINT")
							|| sqlType.equalsIgnoreCase("BIGINT")
							|| sqlType.equalsIgnoreCase("DOUBLE PRECISION")
							|| sqlType.equalsIgnoreCase("DATE")
							|| sqlType.equalsIgnoreCase("TIME")
							|| sqlType.equalsIgnoreCase("TIMESTAMP")
							|| sqlType.equalsIgnoreCase("BOOLEAN")) {
							return false;
						} else {
							return true;
						}
					}
				// The scale is editable only for types outside both the fixed list and the sized
				// list, such as DECIMAL or NUMERIC.
				case 3 : // scale
					{ // not editable for types without a scale
						String sqlType = (String) getValueAt(row, 1);
						if (sqlType.equalsIgnoreCase("")
							|| sqlType.equalsIgnoreCase("INTEGER")
							|| sqlType.equalsIgnoreCase("SMALLINT")
							|| sqlType.equalsIgnoreCase("BIGINT")
							|| sqlType.equalsIgnoreCase("DOUBLE PRECISION")
							|| sqlType.equalsIgnoreCase("DATE")
							|| sqlType.equalsIgnoreCase("TIME")
							|| sqlType.equalsIgnoreCase("TIMESTAMP")
							|| sqlType.equalsIgnoreCase("BOOLEAN")
							|| sqlType.equalsIgnoreCase("CHARACTER")
							|| sqlType.equalsIgnoreCase("VARCHAR")
							|| sqlType.equalsIgnoreCase("FLOAT")
							|| sqlType.equalsIgnoreCase("REAL")
							|| sqlType.equalsIgnoreCase("BLOB")
							|| sqlType.equalsIgnoreCase("CLOB")) {
							return false;
						} else {
							if (sqlType.equalsIgnoreCase("BLOB")
								|| sqlType.equalsIgnoreCase("CLOB")) {
								return true;
							}
							return true;
						}
					}
				// Identity applies only to these integer and exact numeric types.
				case 6 : // identity 
					{
						String colName = (String) getValueAt(row, 0);
						String sqlType = (String) getValueAt(row, 1);
						if (sqlType.equalsIgnoreCase("INTEGER")
							|| sqlType.equalsIgnoreCase("SMALLINT")
							|| sqlType.equalsIgnoreCase("BIGINT")
							|| sqlType.equalsIgnoreCase("NUMERIC")
							|| sqlType.equalsIgnoreCase("DECIMAL")) {
							return true;
						} else {
							return false;
						}
					}
				// Seed and increment are editable only while the identity box is checked.
				case 7 :
				case 8 : // increment and seed
					{
						Boolean identity = (Boolean) getValueAt(row, 6);
						if (identity.booleanValue()) {
							return true;
						} else {
							return false;
						}

					}
				default :
					return true;
			}

		}
		public CreateTableModel() {

			m_vector = new Vector();
		}
		/**
		 * Class of row 0 for the column, or String when the grid is empty; with rows present the
		 * two Boolean columns get a checkbox renderer from JTable.
		 */
		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}
		/**
		 * Out-of-range rows, including -1, give "".
		 */
		public Object getValueAt(int row, int column) {
			if (row >= 0 && row < getRowCount()) {

				ColumnData data = (ColumnData) m_vector.elementAt(row);

				switch (column) {
					case 0 :
						return data.m_ColumnName; // string
					case 1 :
						return data.m_ColumnType; // string
					case 2 :
						return data.m_ColumnSize; // string
					case 3 :
						return data.m_ColumnScale; // string
					case 4 :
						return data.m_allowNulls; // boolean
					case 5 :
						return data.m_DefaultValue; // string
					case 6 :
						return data.m_identity; // bool
					case 7 :
						return data.m_identitySeed; // string
					case 8 :
						return data.m_identityIncrement; // string
					default :
						return "";

				}

			} else
				return "";
		}

		/**
		 * Each edit replaces the row's ColumnData with a new one built from the current cells plus
		 * the new value, so every edited row is marked new.
		 */
		public void setValueAt(Object value, int row, int column) {

			switch (column) {
				case 0 :
					m_vector.setElementAt(
						new ColumnData(
							(String) value,
							(String) getValueAt(row, 1),
							(String) getValueAt(row, 2),
							(String) getValueAt(row, 3),
							(Boolean) getValueAt(row, 4),
							(String) getValueAt(row, 5),
							(Boolean) getValueAt(row, 6),
							(String) getValueAt(row, 7),
							(String) getValueAt(row, 8)),
						row);
					break;
				// Changing the type clears size, scale, identity, seed and increment, so values
				// entered for the old type do not carry over; switching VARCHAR with size 20 to
				// INTEGER drops the 20.
				case 1 :
					m_vector.setElementAt(
						new ColumnData(
							(String) getValueAt(row, 0),
							(String) value,
							"",
							"",
							(Boolean) getValueAt(row, 4),
							(String) getValueAt(row, 5),
							new Boolean(false),
							"",
							""),
						row);
					break;
				case 2 :
					m_vector.setElementAt(
						new ColumnData(
							(String) getValueAt(row, 0),
							(String) getValueAt(row, 1),
							(String) value,
							(String) getValueAt(row, 3),
							(Boolean) getValueAt(row, 4),
							(String) getValueAt(row, 5),
							(Boolean) getValueAt(row, 6),
							(String) getValueAt(row, 7),
							(String) getValueAt(row, 8)),
						row);
					break;
				case 3 :
					m_vector.setElementAt(
						new ColumnData(
							(String) getValueAt(row, 0),
							(String) getValueAt(row, 1),
							(String) getValueAt(row, 2),
							(String) value,
							(Boolean) getValueAt(row, 4),
							(String) getValueAt(row, 5),
							(Boolean) getValueAt(row, 6),
							(String) getValueAt(row, 7),
							(String) getValueAt(row, 8)),
						row);
					break;
				case 4 :
					m_vector.setElementAt(
						new ColumnData(
							(String) getValueAt(row, 0),
							(String) getValueAt(row, 1),
							(String) getValueAt(row, 2),
							(String) getValueAt(row, 3),
							(Boolean) value,
							(String) getValueAt(row, 5),
							(Boolean) getValueAt(row, 6),
							(String) getValueAt(row, 7),
							(String) getValueAt(row, 8)),
						row);
					break;
				case 5 :
					m_vector.setElementAt(
						new ColumnData(
							(String) getValueAt(row, 0),
							(String) getValueAt(row, 1),
							(String) getValueAt(row, 2),
							(String) getValueAt(row, 3),
							(Boolean) getValueAt(row, 4),
							(String) value,
							(Boolean) getValueAt(row, 6),
							(String) getValueAt(row, 7),
							(String) getValueAt(row, 8)),
						row);
					break;
				case 6 :
					m_vector.setElementAt(
						new ColumnData(
							(String) getValueAt(row, 0),
							(String) getValueAt(row, 1),
							(String) getValueAt(row, 2),
							(String) getValueAt(row, 3),
							(Boolean) getValueAt(row, 4),
							(String) getValueAt(row, 5),
							(Boolean) value,
							(String) getValueAt(row, 7),
							(String) getValueAt(row, 8)),
						row);
					break;
				case 7 :
					m_vector.setElementAt(
						new ColumnData(
							(String) getValueAt(row, 0),
							(String) getValueAt(row, 1),
							(String) getValueAt(row, 2),
							(String) getValueAt(row, 3),
							(Boolean) getValueAt(row, 4),
							(String) getValueAt(row, 5),
							(Boolean) getValueAt(row, 6),
							(String) value,
							(String) getValueAt(row, 8)),
						row);
					break;
				case 8 :
					m_vector.setElementAt(
						new ColumnData(
							(String) getValueAt(row, 0),
							(String) getValueAt(row, 1),
							(String) getValueAt(row, 2),
							(String) getValueAt(row, 3),
							(Boolean) getValueAt(row, 4),
							(String) getValueAt(row, 5),
							(Boolean) getValueAt(row, 6),
							(String) getValueAt(row, 7),
							(String) value),
						row);
					break;
				default :
					break;
			}

		}

	/**
	 * Header text of a grid column, taken from the localized header array.
	 */
	public String getColumnName(int column) {
		return m_columns[column];
	}

		/**
		 * Only forwards to the superclass; a null event makes JTable rebuild its columns.
		 */
		public void fireTableChanged(TableModelEvent tme) {
			super.fireTableChanged(tme);
		}
	}

	/**
	 * Keeps selectedTableRow in step with the grid's selection and enables Delete on every change.
	 */
	class TableSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// The event source is the grid's selection model.
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (lsm.isSelectionEmpty()) {
				selectedTableRow = -1;
			}
			// getMinSelectionIndex returns -1 for an empty selection, so selectedTableRow is -1
			// then and the Delete handler reports that no row is chosen.
			selectedTableRow = lsm.getMinSelectionIndex();
			table3_tableDelete.setEnabled(true);
		}
	}

	/**
	 * Mouse handler on the column grid that explains why a clicked cell cannot be edited.
	 */
	class ColumnListener extends MouseAdapter {
		protected JTable m_table;

		public ColumnListener(JTable table) {
			m_table = table;
		}
		public void mouseClicked(MouseEvent e) {

			int colIndex = 1;
			Point p = new Point(e.getX(), e.getY());
			TableColumnModel columnModel = m_table.getColumnModel();

			// The clicked x is mapped to a view column and then to its model index, so hints
			// follow the model's columns even if the user drags columns around.
			int index = columnModel.getColumnIndexAtX(e.getX());
			colIndex = columnModel.getColumn(index).getModelIndex();
			// A click below the last row gives row -1; getValueAt returns "" for it, so the name
			// hint appears.
			int rowIndex = m_table.rowAtPoint(p);
			int colIndex1 = m_table.columnAtPoint(p);
			if (colIndex < 0)
				return;

			// Size: requires name and type, and names the type when it takes no size.
			if (colIndex == 2) {
				String columnName =
					(String) m_table.getModel().getValueAt(rowIndex, 0);
				if (columnName.equals("")) {
					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(m_Resource, "Specify_ColumnName_first"),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				String sqlType =
					(String) m_table.getModel().getValueAt(rowIndex, 1);
				if (sqlType.equals("")) {
					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(m_Resource, "Specify_ColumnType_first"),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Same list of fixed types as validateColumnsTable and isCellEditable use.
				if (sqlType.equalsIgnoreCase("INTEGER")
					|| sqlType.equalsIgnoreCase("SMALLINT")
					|| sqlType.equalsIgnoreCase("BIGINT")
					|| sqlType.equalsIgnoreCase("DOUBLE PRECISION")
					|| sqlType.equalsIgnoreCase("DATE")
					|| sqlType.equalsIgnoreCase("TIME")
					|| sqlType.equalsIgnoreCase("TIMESTAMP")
					|| sqlType.equalsIgnoreCase("BOOLEAN")) {

					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(
							m_Resource,
							"Specify_ColumnLength_NotSelected",
							new Object[] { sqlType }),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
				}

			}

			// Scale: the same checks, with the longer list of types that take no scale.
			if (colIndex == 3) {
				String columnName =
					(String) m_table.getModel().getValueAt(rowIndex, 0);
				if (columnName.equals("")) {
					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(m_Resource, "Specify_ColumnName_first"),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				String sqlType =
					(String) m_table.getModel().getValueAt(rowIndex, 1);
				if (sqlType.equals("")) {
					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(m_Resource, "Specify_ColumnType_first"),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (sqlType.equalsIgnoreCase("INTEGER")
					|| sqlType.equalsIgnoreCase("SMALLINT")
					|| sqlType.equalsIgnoreCase("BIGINT")
					|| sqlType.equalsIgnoreCase("DOUBLE PRECISION")
					|| sqlType.equalsIgnoreCase("DATE")
					|| sqlType.equalsIgnoreCase("TIME")
					|| sqlType.equalsIgnoreCase("TIMESTAMP")
					|| sqlType.equalsIgnoreCase("BOOLEAN")
					|| sqlType.equalsIgnoreCase("CHARACTER")
					|| sqlType.equalsIgnoreCase("VARCHAR")
					|| sqlType.equalsIgnoreCase("FLOAT")
					|| sqlType.equalsIgnoreCase("REAL")
					|| sqlType.equalsIgnoreCase("BLOB")
					|| sqlType.equalsIgnoreCase("CLOB")) {

					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(
							m_Resource,
							"Specify_ColumnScale_NotSelected",
							new Object[] { sqlType }),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
				}

			}
			// Nulls: only name and type are required.
			if (colIndex == 4) {
				String columnName =
					(String) m_table.getModel().getValueAt(rowIndex, 0);
				if (columnName.equals("")) {
					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(m_Resource, "Specify_ColumnName_first"),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				String sqlType =
					(String) m_table.getModel().getValueAt(rowIndex, 1);
				if (sqlType.equals("")) {
					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(m_Resource, "Specify_ColumnType_first"),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}

			}
			// Identity: besides name and type, only integer and exact numeric types are accepted,
			// matching CreateTableModel.isCellEditable.
			if (colIndex == 6) {
				String columnName =
					(String) m_table.getModel().getValueAt(rowIndex, 0);
				if (columnName.equals("")) {
					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(m_Resource, "Specify_ColumnName_first"),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				String sqlType =
					(String) m_table.getModel().getValueAt(rowIndex, 1);
				if (sqlType.equals("")) {
					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(m_Resource, "Specify_ColumnType_first"),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (sqlType.equalsIgnoreCase("INTEGER")
					|| sqlType.equalsIgnoreCase("SMALLINT")
					|| sqlType.equalsIgnoreCase("BIGINT")
					|| sqlType.equalsIgnoreCase("NUMERIC")
					|| sqlType.equalsIgnoreCase("DECIMAL")) {
				} else {

					JOptionPane.showMessageDialog(
						toolsAlterTable.this,
						i18nManager.getString(
							m_Resource,
							"Specify_IdentityProperty_NotSelected",
							new Object[] { sqlType }),
						i18nManager.getString(m_Resource, "MSG_Error"),
						JOptionPane.ERROR_MESSAGE);
				}

			}

			// Repaints the header and cells after any dialog that was shown.
			m_table.getTableHeader().repaint();
			m_table.repaint();

		}
	} //end ColmnListener

	/**
	 * One column of the table, either loaded from the database (not new) or defined in the grid
	 * (new); TableData.toString writes ADD statements only for new ones.
	 */
	class ColumnData {
		String m_ColumnName;
		String m_ColumnType;
		String m_ColumnSize;
		String m_ColumnScale;
		Boolean m_allowNulls;
		String m_DefaultValue;
		Boolean m_identity;
		String m_identitySeed;
		String m_identityIncrement;
		/**
		 * False after the three-argument constructor and true after the nine-argument one.
		 */
		boolean m_new;

		/**
		 * Unboxes the identity flag, which is set only by the nine-argument constructor.
		 */
		public boolean isIdentity() {
			return this.m_identity.booleanValue();
		}
		public boolean isNew() {
			return m_new;
		}

		/**
		 * Unboxes the nulls flag, which both constructors set.
		 */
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
		 * For loaded columns: only name, type and nulls are set, so size, scale, default and
		 * identity stay null and are read only for new columns.
		 */
		public ColumnData(
			String columnName,
			String columnType,
			Boolean allowNulls) {
			m_new = false;
			m_ColumnName = columnName;
			m_ColumnType = columnType;
			m_allowNulls = allowNulls;
			m_new = false;

		}
		/**
		 * For grid rows; the object ends up marked new.
		 */
		public ColumnData(
			String columnName,
			String columnType,
			String columnSize,
			String columnScale,
			Boolean allowNulls,
			String defaultV,
			Boolean identity,
			String identityseed,
			String identityIncrement) {
			this.m_new = false;
			m_ColumnName = columnName;
			m_ColumnType = columnType;
			m_ColumnSize = columnSize;
			m_ColumnScale = columnScale;
			m_allowNulls = allowNulls;
			m_DefaultValue = defaultV;
			m_identity = identity;
			m_identitySeed = identityseed;
			m_identityIncrement = identityIncrement;
			this.m_new = true;
		}
	}

	/**
	 * Toggles the checkbox state of the selected list entry; the list's entries must be TableArray
	 * instances.
	 */
	class CheckListener implements MouseListener, KeyListener {
		protected JList m_list;

		/**
		 * One listener per list, registered for both mouse and key events.
		 */
		public CheckListener(JList list) {
			m_list = list;
		}

		/**
		 * Nothing happens while no entry is selected.
		 */
		protected void doCheck() {

			int index = m_list.getSelectedIndex();
			if (index < 0)
				return;
			TableArray cl =
				(TableArray) m_list.getModel().getElementAt(index);
			// Flips the entry's own flag and repaints so the renderer shows the new state.
			cl.invertSelected();
			m_list.repaint();

		}

		/**
		 * The space bar toggles the selected entry.
		 */
		public void keyPressed(KeyEvent e) {
			if (e.getKeyChar() == ' ')
				doCheck();
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}

		/**
		 * A click whose x is under 20 pixels, near the left edge of the row, toggles; clicks
		 * further right only select.
		 */
		public void mouseClicked(MouseEvent e) {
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
	 * One shared JCheckBox paints every list row, so each call resets all of its visible state.
	 */
	class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {
		protected Border m_noFocusBorder;

		public CheckListCellRenderer() {
			super();
			m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);
			setOpaque(true);
			setBorder(m_noFocusBorder);
		}

		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
			// The label is the entry's toString, which is its name.
			setText(value.toString());

			setBackground(
				isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(
				isSelected ? list.getSelectionForeground() : list.getForeground());

			// The box shows the entry's own flag, not the list selection.
			setSelected(((TableArray) value).isSelected());
			setFont(list.getFont());
			// The focused row gets the look-and-feel focus border, the others a 1-pixel empty
			// border.
			setBorder(
				(cellHasFocus)
					? UIManager.getBorder("List.focusCellHighlightBorder")
					: m_noFocusBorder);

			return this;
		}
	}

	/**
	 * Marker types for the three drop lists; the calculate*Selected methods cast the list entries
	 * to these classes.
	 */
	class UniqueArray extends TableArray {
		public UniqueArray(Object element) {
			super(element);
		}
	}

	class ColumnArray extends TableArray {

		public ColumnArray(Object element) {
			super(element);
		}

	}

	class ReferentialArray extends TableArray {
		public ReferentialArray(Object element) {
			super(element);
		}
	}
	/**
	 * A key to add: name, type code and ordered column names.
	 */
	class UniqueConstraint {
		String m_name;
		int m_type;
		/**
		 * Codes used by the key Add button (as 1 and 0) and by TableData.
		 */
		static final int UNIQUE = 0;
		static final int PRIMARY = 1;
		Vector m_colNames; // OrderedArray
		public int getType() {
			return m_type;
		}

		/**
		 * isPrimaryKeyExists uses this to find an already stored primary key.
		 */
		public boolean isPrimary() {
			return m_type == PRIMARY;
		}
		public String getName() {
			return m_name;
		}
		public Vector getColumns() {
			return m_colNames;
		}
		/**
		 * Keeps the given vector itself as the column list.
		 */
		public UniqueConstraint(String name, int type, Vector colNames) {

			m_name = name;
			m_type = type;
			m_colNames = colNames;

		}

	}

	/**
	 * A relationship to add; the constants are the clause values written after ON DELETE and ON
	 * UPDATE.
	 */
	class ReferentialConstraint {
		static final String NO_ACTION = "NO ACTION";
		static final String CASCADE = "CASCADE";
		static final String RESTRICT = "RESTRICT";
		static final String SET_DEFAULT = "SET DEFAULT";
		static final String SET_NULL = "SET NULL";
		String m_name;
		Vector m_colNames; // OrderedArray
		String m_foreignTableName;
		String m_primaryTableName;
		Vector m_primaryColNames;
		String m_ondeleteBehavior;
		String m_onupdateBehavior;
		String m_indexPageSize;

		/**
		 * A null behavior or page size means that clause is left out of the generated statement.
		 */
		public ReferentialConstraint(
			String name,
			Vector colNames,
			String tableName,
			String primaryTableName,
			Vector primaryColNames,
			String ondeleteBehavior,
			String onupdateBehavior,
			String indexPageSize) {

			m_name = name;
			m_colNames = colNames;
			m_foreignTableName = tableName;

			m_primaryTableName = primaryTableName;
			m_primaryColNames = primaryColNames;
			m_ondeleteBehavior = ondeleteBehavior;
			m_onupdateBehavior = onupdateBehavior;
			m_indexPageSize = indexPageSize;

		}
	}

	/**
	 * Checkbox list entry: a name plus a selected flag that starts false.
	 */
	class TableArray {

		protected Object m_name;
		protected boolean m_selected;

		/**
		 * Called by CheckListener on a click or the space bar.
		 */
		public void invertSelected() {
			m_selected = !m_selected;
		}

		public boolean isSelected() {
			return m_selected;
		}

		public void setSelected(boolean b) {
			m_selected = b;
		}
		public Object getName() {
			return m_name;
		}
		/**
		 * The name must be a String, because the list renderer shows this text.
		 */
		public String toString() {
			return (String) m_name;
		}
		/**
		 * Entries start unchecked, so nothing is dropped unless the user checks it.
		 */
		public TableArray(Object name) {
			m_name = name;
			m_selected = false;
		}
	}
}
