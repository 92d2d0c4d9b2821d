/*
 * A modal wizard dialog that walks the user through seven panes and builds the text of an SQL
 * GRANT statement, which it runs on the console's connection when Finish is pressed.
 * actionPerformed is the hub: it branches on the event source and, for the Next button, on the
 * wizard's selected index, then fills that pane from what earlier panes hold. Privileges, roles,
 * users and columns are each shown as a JList of DataArray items, drawn by CheckListCellRenderer
 * and ticked through CheckListener. The column choices per privilege live in a PrivilegeTableModel
 * that ColumnListener edits through ColumnDialog. Several list and combo fields are replaced with
 * new components as the wizard advances, so code must read them from the fields each time rather
 * than keep its own references.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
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
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.PlainDocument;

/**
 * Registered as the action listener of the wizard buttons, the type combo and several check boxes.
 * It is the mouse listener of the cancel button only, and the document listener of the name field.
 */
public class toolsGrantPrivilegeWizard extends JDialog implements ActionListener, DocumentListener, MouseListener
{
	//**************************************************************************
	//*                           Constants Section                             *
	//**************************************************************************
	String m_Resource = "com.taldevex.resource.resourceGrantPrivilegeWizard";

	//**************************************************************************
	//*                            GLOBAL SECTION                               *
	//**************************************************************************
	
	// Wizard Objects
	private JButton m_firstNext;
	private JButton m_cancelButton;
	private JButton m_finishButton;
	/**
	 * Holds the seven panes in the order the constructor adds them, so index 0 is the welcome
	 * pane, 1 the object pane, 2 privileges, 3 columns, 4 roles and users, 5 the grantor and 6 the
	 * final statement.
	 */
	private toolsWizard m_toolsWizard;

	// Wizard Pane 1 (Welcome)
	private JPanel m_panel1;
	
	// Wizard Pane 2 (Select an Object)
	private JPanel m_table2;
	private JPanel table2_NamePanel;
	/**
	 * Set only in single-object mode, when the constructor's allTables is false; actionPerformed
	 * tests it for null to tell the two modes apart.
	 */
	private JTextField table2_NameField;
	/**
	 * Set only in allTables mode; a null value here makes addPrivilegesToList skip its ROUTINES
	 * test.
	 */
	private JComboBox mtable2_TypeList;
	/**
	 * Set only in allTables mode; both the GRANT builder and ColumnDialog take the object name
	 * from this combo when it is non-null, else from the name field.
	 */
	private JComboBox mtable2_ObjectList;
	
	// Wizard Pane 3 (Select Privileges)
	private JPanel m_table3;
	private JPanel table3_PrivilegeListPanel;
	/**
	 * Replaced by a new JList each time addPrivilegeList runs, which drops every earlier tick;
	 * calculatePrivilegesSelected reads whichever list is current.
	 */
	private JList mtable3_PrivilegeList;
	private JCheckBox mtable3_AllPrivilegeCB;	
	
	// Wizard Pane 4 (Select columns for generation)
	private JPanel m_table4;
	private JPanel table4_ColumnListPanel;
	/**
	 * Its model is replaced at index 3 by a new PrivilegeTableModel, so column choices made
	 * earlier are lost if the user goes through that step again.
	 */
	private JTable mtable4_columnListTable;
	
	// Wizard Pane 5 (Select Roles/Users)
	private JPanel m_table5;
	private JCheckBox mtable5_PublicCB;
	private JCheckBox mtable5_AdminCB;	
	private JPanel table5_RoleListPanel;
	private JPanel table5_UserListPanel;
	private JList mtable5_RoleList;
	private JList mtable5_UserList;	
	
	// Wizard Pane 6 (Select GRANTED BY clause)
	private JPanel m_table6;
	private JPanel table6_UserListPanel;
	/**
	 * Replaced with a fresh combo each time index 1 is handled, so the user and role names are
	 * reloaded from the database on every pass.
	 */
	private JComboBox mtable6_UserList;
	private JRadioButton mtable6_CurrentNoneRB;
	private JRadioButton mtable6_CurrentRoleRB;
	private JRadioButton mtable6_CurrentUserRB;
	/**
	 * When ticked, GRANTED BY uses the name picked in mtable6_UserList instead of the CURRENT_USER
	 * or CURRENT_ROLE radio buttons.
	 */
	private JCheckBox mtable6_CurrentCB;	
	
	// Wizard Pane 7 (Finish)
	private JPanel m_table7;
	/**
	 * Left editable, and Finish runs whatever text it holds at that moment, so the user may change
	 * the generated statement before it is executed.
	 */
	private JTextArea table7_finalGrantPrivilege;
	
	private toolsConsole m_vb;
	
	/**
	 * Taken once from the console in the constructor; Finish and ColumnDialog.getColumns use it,
	 * while the get* queries ask m_vb for its connection on each call.
	 */
	private Connection m_conn;
	private int selectedTableRow=-1;
	/**
	 * Passed in by the caller; addPrivilegesToList offers the six table privileges only when this
	 * is true, and otherwise offers EXECUTE alone.
	 */
	private boolean m_tableB=false;	
	
	private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;



	//**************************************************************************
	//*                         Private methods                                *
	//**************************************************************************
	void addPrivilegesToList() {

		// EXECUTE alone is offered when the type combo exists and shows ROUTINES, or when m_tableB
		// is false. Only with m_tableB true and no ROUTINES choice do SELECT, INSERT, DELETE,
		// UPDATE, REFERENCES and TRIGGER appear.
		if(mtable2_TypeList!=null && ((String)mtable2_TypeList.getSelectedItem()).equals("ROUTINES")) {
			generatePrivilegeList(getPrivileges(true));
		}	
		else if(!m_tableB) {
			generatePrivilegeList(getPrivileges(true));
		}
		else
			generatePrivilegeList(getPrivileges(false));
	}	
	
	void addUsersToList() { 
		generateUserList(getUsers());
	}
	
	void addRolesToList(boolean refresh) {
		generateRoleList(getRoles(),refresh);
	}


	// Add the privilege list to the dialog.
	private void addPrivilegeList(DataArray[] data)
	{
		// The panel is cleared and a new JList built each time, so listeners are attached only to
		// the fresh list and no listener from an earlier list is left on screen.
		table3_PrivilegeListPanel.removeAll();
		mtable3_PrivilegeList = new JList();

		// add the key listener to the list
		mtable3_PrivilegeList.addKeyListener(new toolsListSearcher(mtable3_PrivilegeList));

		// One renderer instance draws every row, setting its check state from each DataArray as
		// the row is painted.
		CheckListCellRenderer renderer = new CheckListCellRenderer();
		mtable3_PrivilegeList.setCellRenderer(renderer);
		mtable3_PrivilegeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// create the listener
		CheckListener lst = new CheckListener(mtable3_PrivilegeList);
		// The same CheckListener serves mouse clicks and the space key, so both routes toggle
		// through doCheck and refresh the Next button.
		mtable3_PrivilegeList.addMouseListener(lst);

		// create a local key listener to capture the space key
		// to select or de-select privileges.
		mtable3_PrivilegeList.addKeyListener(lst);

		JScrollPane s = new JScrollPane();
		s.getViewport().add(mtable3_PrivilegeList);
		table3_PrivilegeListPanel.add(s, BorderLayout.CENTER);
		// revalidate is needed because the scroll pane is added to a panel that is already
		// showing; without it the new list would not be laid out.
		table3_PrivilegeListPanel.revalidate();
		mtable3_PrivilegeList.setListData(data);
	}	
	
	private void addUserList(DataArray[] data)
	{
		// Rebuilt the same way as the privilege list, so any user ticks from an earlier visit to
		// this pane are discarded.
		table5_UserListPanel.removeAll();
		mtable5_UserList = new JList();

		// add the key listener to the list
		mtable5_UserList.addKeyListener(new toolsListSearcher(mtable5_UserList));

		CheckListCellRenderer renderer = new CheckListCellRenderer();
		mtable5_UserList.setCellRenderer(renderer);
		mtable5_UserList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// create the listener
		CheckListener lst = new CheckListener(mtable5_UserList);
		mtable5_UserList.addMouseListener(lst);

		// create a local key listener to capture the space key
		// to select or de-select users.
		mtable5_UserList.addKeyListener(lst);

		JScrollPane s = new JScrollPane();
		s.getViewport().add(mtable5_UserList);
		table5_UserListPanel.add(s, BorderLayout.CENTER);
		table5_UserListPanel.revalidate();
		mtable5_UserList.setListData(data);
	}	
	
	private void addRoleList(DataArray[] data, boolean refresh)
	{
		// Rebuilt the same way as the privilege list; the refresh argument is not read here.
		table5_RoleListPanel.removeAll();
		mtable5_RoleList = new JList();

		// add the key listener to the list
		mtable5_RoleList.addKeyListener(new toolsListSearcher(mtable5_RoleList));

		CheckListCellRenderer renderer = new CheckListCellRenderer();
		mtable5_RoleList.setCellRenderer(renderer);
		mtable5_RoleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// create the listener
		CheckListener lst = new CheckListener(mtable5_RoleList);
		mtable5_RoleList.addMouseListener(lst);

		// create a local key listener to capture the space key
		// to select or de-select roles.
		mtable5_RoleList.addKeyListener(lst);

		JScrollPane s = new JScrollPane();
		s.getViewport().add(mtable5_RoleList);
		table5_RoleListPanel.add(s, BorderLayout.CENTER);
		table5_RoleListPanel.revalidate();
		mtable5_RoleList.setListData(data);
	}		
	

	//**************************************************************************
	//*                          Action methods                                *
	//**************************************************************************

	public void actionPerformed(ActionEvent e) {
		// Several branches below are not exclusive: a type-combo event runs the first block and
		// then falls through to the later tests, which do not match it.
		Object source = e.getSource();
		// A change of object type clears the object combo and refills it with tables or with
		// routine signatures, enabling Next only when at least one object was found.
		if (source == mtable2_TypeList) {
			mtable2_ObjectList.removeAllItems();
			if (((String)mtable2_TypeList.getSelectedItem()).equals("TABLES")) {
				String [] tables = getTables();
				// The get* helpers return null when their query fails, so null is treated as an
				// empty list here.
				if(tables == null)
					tables = new String[0];
				if(tables.length > 0)
					m_toolsWizard.setNextEnabled(true);
				else m_toolsWizard.setNextEnabled(false);
				for(int i=0; i<tables.length; i++)
					mtable2_ObjectList.addItem(tables[i]);
			}
			else {
				String [] procedures = getProcedures();
				if(procedures == null)
					procedures = new String[0];
				if(procedures.length > 0)
					m_toolsWizard.setNextEnabled(true);
				else m_toolsWizard.setNextEnabled(false);
				for(int i=0; i<procedures.length; i++)
					mtable2_ObjectList.addItem(procedures[i]);
			}
		}
		
		// Index 1 is the object pane. In allTables mode it fills the type combo once, the first
		// time it is found empty; in single-object mode it disables Next when the name field is
		// empty.
		if (source == m_firstNext && m_toolsWizard.getSelectedIndex() == 1) {
			if(table2_NameField == null) {
				if(mtable2_TypeList.getItemCount() == 0) {
					mtable2_TypeList.addItem("TABLES");
					mtable2_TypeList.addItem("ROUTINES");
				}
			}
			else if(table2_NameField.getText().length() == 0) {
				m_toolsWizard.setNextEnabled(false);
			}					
			
			// Rebuild the list of users and roles.
			table6_UserListPanel.remove(mtable6_UserList);
			mtable6_UserList = new JComboBox();
			
			// Keeps the new combo disabled unless the explicit-grantor box is already ticked,
			// matching the state the check box handler would set.
			if(!mtable6_CurrentCB.isSelected())
				mtable6_UserList.disable();
			
			table6_UserListPanel.add(mtable6_UserList);
			table6_UserListPanel.repaint();
			
			// Fetch the list of roles and users
			String [] users = getUsers();
			// PUBLIC is skipped, compared without case, in both the user and role names, so it can
			// never be chosen as the grantor.
			for(int i=0; i<users.length; i++) {
				String item = users[i];
				if(!item.equalsIgnoreCase("PUBLIC"))
					mtable6_UserList.addItem(item);
			}
			String [] roles = getRoles();
			for(int i=0; i<roles.length; i++) {
				String item = roles[i];
				if(!item.equalsIgnoreCase("PUBLIC"))
					mtable6_UserList.addItem(item);
			}
			// Returning here stops the later branches, none of which apply to index 1.
			return;
		}
		
		// addPrivilegesToList builds a new list whose items all start unticked, so the count read
		// just after is zero and Next ends up enabled only when ALL PRIVILEGES is ticked.
		if(source == m_firstNext && m_toolsWizard.getSelectedIndex() == 2) {
			addPrivilegesToList();
			if((calculatePrivilegesSelected().size() > 0) || mtable3_AllPrivilegeCB.isSelected())
				m_toolsWizard.setNextEnabled(true);
			else
				m_toolsWizard.setNextEnabled(false);				
		}
		else
		if(source == m_firstNext && m_toolsWizard.getSelectedIndex() == 3) {
			// The table gets one row per ticked privilege, each with an empty column list; with
			// ALL PRIVILEGES ticked no item is ticked, so the table is empty.
			PrivilegeTableModel model = new PrivilegeTableModel(calculatePrivilegesSelected());
			mtable4_columnListTable.setModel(model);		
		}
		else
		if(source == m_firstNext && m_toolsWizard.getSelectedIndex() == 4) {
			// Roles and users are reloaded unticked, so Next is disabled until the user ticks one
			// or ticks PUBLIC.
			addRolesToList(false);			
			addUsersToList();
			m_toolsWizard.setNextEnabled(false);
		}		
		
		// PUBLIC alone is enough to enable Next; with it cleared, Next stays enabled only if some
		// role or user is ticked.
		if(source == mtable5_PublicCB) {
			Vector roles = calculateRolesSelected();
			Vector users = calculateUsersSelected();
			if(mtable5_PublicCB.isSelected())
				m_toolsWizard.setNextEnabled(true);
			else if ((roles.size() > 0) || (users.size() > 0))
				m_toolsWizard.setNextEnabled(true);	
			else 
				m_toolsWizard.setNextEnabled(false);
		}
		else if(source == mtable3_AllPrivilegeCB) {
			// Inverting each ticked item clears every tick, since only ticked items are in the
			// vector; ALL PRIVILEGES then replaces individual choices and the list is disabled.
			if(mtable3_AllPrivilegeCB.isSelected()) {
				Vector data = calculatePrivilegesSelected();
				for(int i=0;i<data.size();i++) {
					((DataArray)data.elementAt(i)).invertSelected();					
				}
				// A disabled list makes CheckListener ignore clicks and the space key, so no item
				// can be ticked while ALL PRIVILEGES is on.
				mtable3_PrivilegeList.disable();
				mtable3_PrivilegeList.repaint();
				m_toolsWizard.setNextEnabled(true);
			}
			else {
				mtable3_PrivilegeList.setEnabled(true);
				mtable3_PrivilegeList.repaint();
				// After clearing ALL PRIVILEGES every tick is gone, so this always disables Next
				// until the user ticks an item again.
				if(calculatePrivilegesSelected().size() <= 0)
					m_toolsWizard.setNextEnabled(false);
			}
		}
		else 
		if((source == m_firstNext && m_toolsWizard.getSelectedIndex() == 5) ) {
      		// Pane 5 has no required choice, because the grantor radio buttons default to NONE.
      		m_toolsWizard.setNextEnabled(true);
		}
		else 
		if(source == m_firstNext && m_toolsWizard.getSelectedIndex() == 6) {
			// Builds the statement from panes 1 to 5. For example, SELECT with columns A,B and
			// INSERT, role R1, user U1 and grantor NONE give "GRANT SELECT (A,B)\n ,INSERT ON T\n
			// TO R1 ,U1 GRANTED BY CURRENT_USER".
			StringBuffer sb = new StringBuffer();			

			sb.append("GRANT ");
			
			// Rows come from the PrivilegeTableModel, so privileges ticked on pane 2 are listed
			// here only if the user went through index 3 after ticking them.
			int cnt = mtable4_columnListTable.getRowCount();

			for (int i = 0; i< cnt; i++) {
				if (i>0) 
					sb.append(",");
				sb.append(((String)mtable4_columnListTable.getModel().getValueAt(i,0))+" ");
				// An empty column list, whether never set or set by an OK with nothing ticked,
				// produces no parentheses, so that privilege covers the whole object.
				if(!(((String)mtable4_columnListTable.getModel().getValueAt(i,1)).equals(""))) {
					sb.append("(");
					sb.append((String)mtable4_columnListTable.getModel().getValueAt(i,1));
					sb.append(")");
					sb.append("\n ");
				} 
							
			}
			

			// A leading comma is added only when privilege rows were already written; with ALL
			// PRIVILEGES ticked the table is normally empty, so the text reads "GRANT ALL
			// PRIVILEGES ON".
			if(mtable3_AllPrivilegeCB.isSelected()) {
				if(cnt > 0) {
					sb.append(",");
					sb.append("ALL PRIVILEGES ");
				}
				else
					sb.append("ALL PRIVILEGES ");
			}

			sb.append("ON ");
						
			// The same choice of object name is made in ColumnDialog, so the columns offered and
			// the name used in ON always come from the same field.
			sb.append(mtable2_ObjectList!=null?(String)mtable2_ObjectList.getSelectedItem():table2_NameField.getText().trim());
			sb.append("\n ");
			sb.append("TO ");

			Vector data = calculateRolesSelected();
			for (int i=0; i<data.size(); i++) {
				if(i>0) 
					sb.append(",");
				sb.append(((String)((DataArray)data.elementAt(i)).getName())+" ");
			}			

			Vector data1 = calculateUsersSelected();
			for (int i=0; i<data1.size(); i++) {
				// A comma goes before every user after the first, and also before the first user
				// when any role was written, so roles and users form one comma-separated list.
				if((i>0) && (data.size() <= 0))
					sb.append(",");
				else if(data.size() > 0)
					sb.append(",");
				sb.append(((String)((DataArray)data1.elementAt(i)).getName())+" ");
			}			
		
			// PUBLIC takes a leading comma only when a role or user is already in the list.
			if(mtable5_PublicCB.isSelected()) {
				if((data.size() <= 0) && (data1.size() <= 0))
					sb.append("PUBLIC ");
				else {
					sb.append(",");
					sb.append("PUBLIC ");
				}
				sb.append("\n ");
			}
			if(mtable5_AdminCB.isSelected()) {
				sb.append(" WITH GRANT OPTION ");
				sb.append("\n ");
			}				
			// Exactly one GRANTED BY clause is always written; the explicit box takes priority
			// over the radio buttons.
			if(mtable6_CurrentCB.isSelected()) {
				sb.append("GRANTED BY ");
				sb.append(mtable6_UserList.getSelectedItem());				
			}
			else if(!mtable6_CurrentCB.isSelected()) {
				sb.append("GRANTED BY ");
				// The NONE button maps to CURRENT_USER, the same as the CURRENT_USER button, so a
				// GRANTED BY clause is never left out.
				if(mtable6_CurrentNoneRB.isSelected() || mtable6_CurrentUserRB.isSelected()) {
					sb.append("CURRENT_USER");
				}
				else if(mtable6_CurrentRoleRB.isSelected()) {
					sb.append("CURRENT_ROLE");
				}
			}
			
			table7_finalGrantPrivilege.setText(sb.toString());
		}	
		else 
		if(source == mtable6_CurrentCB) {
			// Ticking the explicit grantor resets the radio group to NONE and disables it, so only
			// one grantor source is active; clearing the tick reverses both.
			if(mtable6_CurrentCB.isSelected()) {
				mtable6_UserList.setEnabled(true);
				mtable6_CurrentNoneRB.setSelected(true);
				mtable6_CurrentNoneRB.setEnabled(false);
				mtable6_CurrentUserRB.setEnabled(false);
				mtable6_CurrentRoleRB.setEnabled(false);	    	
			}
			else {
				mtable6_UserList.setEnabled(false);
				mtable6_CurrentNoneRB.setEnabled(true);
				mtable6_CurrentUserRB.setEnabled(true);
				mtable6_CurrentRoleRB.setEnabled(true);	    	
			}
		}
		else 
		if (source == m_cancelButton) 
			dispose();
			
		else if (source == m_finishButton) {
			// Runs the current text of the final pane, which may have been edited, as a single
			// update statement on m_conn.
			String sql = table7_finalGrantPrivilege.getText();				
			Statement stmt = null;
			try {
				stmt = m_conn.createStatement();
				stmt.executeUpdate(sql);
				// The statement is closed before the confirmation box is shown, so no statement
				// stays open while that modal box waits.
				try { stmt.close(); } catch (SQLException e2) {}
				JOptionPane.showMessageDialog(this, i18nManager.getString(m_Resource,"MSG_PRIVILEGE_GRANTED_OK"),
				i18nManager.getString(m_Resource,"MSG_HEADER_GRANT_PRIVILEGE"), JOptionPane.INFORMATION_MESSAGE);				
				dispose();
			}
			catch(SQLException se) {
				  // On failure the dialog stays open, so the user can edit the statement and press
				  // Finish again.
				  if (stmt != null)
					  try { stmt.close(); } catch (SQLException e2) {}
				  // The error box title is the vendor error code and the SQL state, joined by " -
				  // ".
				  JOptionPane.showMessageDialog(this, se.getMessage().trim(),
			 	 Integer.toString(se.getErrorCode())+" - "+se.getSQLState(), JOptionPane.ERROR_MESSAGE);
			}			
		}		
	}

//**************************************************************************
//*                          Mouse Listener methods                             *
//**************************************************************************
    public void mouseClicked(MouseEvent e) {
        // Only the cancel button has this listener, so any click on it closes the wizard.
        dispose();
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}            

	//**************************************************************************
	//*                         Private methods                                *
	//**************************************************************************
	private String[] getProcedures() {

		// Returns one signature string per routine, or null if the query fails, after SQLException
		// is passed to the console's handler. The wait cursor set below is restored in finally on
		// every path.
		String [] sReturn = null;
		toolsConsole vb = m_vb;

		// Change cursor to wait mode.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Declare variables.
		Statement stmt = null;
		ResultSet rs = null;

		try {

			// Create statement.
			stmt = vb.getConnection().createStatement();
			// The quote string from the driver wraps both the schema and the routine name, so each
			// signature can be pasted into an ON clause as it is.
			String quoteCharacter = vb.getConnection().getMetaData().getIdentifierQuoteString();

			// Execute System to get list of procedures.
			rs = stmt.executeQuery(
		        "select SYSSCHEMATA.SCHEMANAME, "
				+ "SYSSQLDATATYPES.NAME, "
		        + "SYSPARAMETERS.PARAMETERTYPE,  "  
		        + "SYSROUTINES.ROUTINENAME, "
		        + "SYSROUTINES.RETURNTYPE, "
		        + "SYSROUTINES.ROUTINEID "
		        + " from POINTBASE.SYSSQLDATATYPES, POINTBASE.SYSROUTINES, POINTBASE.SYSPARAMETERS, POINTBASE.SYSSCHEMATA "
		        + " where SYSSQLDATATYPES.SQLTYPE="
		        + "SYSPARAMETERS.PARAMETERCODE "
		        + " AND SYSROUTINES.ROUTINEID="
		        + "SYSPARAMETERS.ROUTINEID "
		        + " AND SYSSCHEMATA.SCHEMAID="
		        + "SYSROUTINES.SCHEMAID "
		        + " ORDER BY SYSROUTINES.ROUTINEID, SYSPARAMETERS.ORDINALPOSITION, SYSPARAMETERS.PARAMETERTYPE ");   
			
		    // Collects finished signatures; a routine is added when the first row of the next
		    // routine arrives, or after the loop for the last one.
		    Vector procedureInfo = new Vector();
			// The empty string marks that no row has been seen yet, so the first row starts a
			// signature without trying to close an earlier one.
			String oldProcedure = "";
            StringBuffer proc = null;
            boolean newProcedure = false;
            boolean completeProcedure = false;
            boolean addParameter = false;
            while (rs.next()) {
        		int returnType = rs.getInt("RETURNTYPE");
        		String schema = rs.getString("SCHEMANAME");                  
                String routine = rs.getString("ROUTINENAME");
                String routineId = rs.getString("ROUTINEID");
			
	            // Rows are grouped by comparing each one with the previous routine id; the query
	            // orders them so that a routine's parameters arrive one after another, in order.
	            if (!routineId.equals(oldProcedure)) {
	                newProcedure = true;
	                // Once set, this stays true until a row with the same routine id is read, and
	                // each change of id closes the signature built so far before starting a new
	                // one.
	                if (!oldProcedure.equals("")) 
	                    completeProcedure = true;

	            }
	            else if(routineId.equals(oldProcedure)) {
		    		// Any further row for the same routine only adds a parameter name and must not
		    		// close the signature.
		    		addParameter = true;
		    		completeProcedure = false;	            	
	            }
	            
	            if(completeProcedure) {
	            	proc.append(")");
            		procedureInfo.addElement(proc.toString());
	            }            

	            if(newProcedure) {
	            	// A RETURNTYPE of -1 labels the routine PROCEDURE and any other value
	            	// FUNCTION; the label is part of the string placed after ON.
	            	if(returnType == -1)
	            		proc = new StringBuffer("PROCEDURE "+quoteCharacter+schema+quoteCharacter+"."+quoteCharacter+routine+quoteCharacter);
	            	else
						proc = new StringBuffer("FUNCTION "+quoteCharacter+schema+quoteCharacter+"."+quoteCharacter+routine+quoteCharacter);	            		
					// For example, routine R in schema S with two listed parameters named INTEGER
					// and VARCHAR, and quote character q, ends up as "PROCEDURE qSq.qRq(
					// INTEGER,VARCHAR)".
					proc.append("( ");
					// only parameters of type 232 are listed
					if (rs.getInt("PARAMETERTYPE") ==  232) {
			 			proc.append(rs.getString("NAME"));
					}
					newProcedure = false;
	                
                }
	            if(addParameter){
					if(rs.getInt("PARAMETERTYPE") ==  232) {
	                    proc.append(","+ rs.getString("NAME"));
					}
					addParameter = false;
	            }
	            // Remembering the id is what lets the next row decide whether it continues this
	            // routine or starts a new one.
	            oldProcedure = routineId;
			}
			// proc is null only when the query returned no rows, in which case the result is an
			// empty array.
			if(proc != null) {
	            proc.append(")");
	            procedureInfo.addElement(proc.toString());
			}
			// A query that succeeds with no rows yields an empty array, not null.
			sReturn = new String[procedureInfo.size()];
			procedureInfo.copyInto(sReturn);
		}	
		catch (SQLException e) {
			vb.handleSQLException(e);
		}
		finally {
			if (rs != null) 
				try { rs.close(); } catch (SQLException e2) {}
			if (stmt != null) 
				try { stmt.close(); } catch (SQLException e2) {}

			// Restore cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		return sReturn;
	}
	
	/**
	 * Reads every role name from the system role table; returns null if the query fails, after the
	 * console's handler has seen the exception.
	 */
	private String[] getRoles() {

		String [] sReturn = null;
		toolsConsole vb = m_vb;

		// Change cursor to wait mode.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Declare variables.
		Statement stmt = null;
		ResultSet rs = null;

		try {

			// Create vector to contain role names.
			Vector vTables = new Vector();

			// Create statement.
			stmt = vb.getConnection().createStatement();

			// Names are kept in the order the query returns them, since no ORDER BY is given.
			rs = stmt.executeQuery(
		        "select rolename from POINTBASE.sysroles");			

			while (rs.next())
				vTables.addElement(rs.getString("ROLENAME"));

			// Copy roles from vector to array.
			sReturn = new String[vTables.size()];
			vTables.copyInto(sReturn);
		}
		catch (SQLException e) {
			vb.handleSQLException(e);
		}
		finally {
			if (rs != null) try { rs.close(); } catch (SQLException e2) {}
			if (stmt != null) try { stmt.close(); } catch (SQLException e2) {}

			// Restore cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		return sReturn;
	}

	/**
	 * Lists every object the driver reports with type TABLE in every catalog and schema; returns
	 * null if the metadata call fails.
	 */
	private String[] getTables() {

		String [] sReturn = null;
		toolsConsole vb = m_vb;

		// Change cursor to wait mode.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Declare variables.
		ResultSet rs = null;

		try {

			// Create vector to contain table names.
			Vector vTables = new Vector();

			Connection conn = vb.getConnection();
			DatabaseMetaData meta = conn.getMetaData();
			rs = meta.getTables(null, null, null, new String[] { "TABLE" } );

			while (rs.next()) {
				// Schema and table are each wrapped in the driver's quote string; with quote " the
				// schema APP and table ORDERS give "APP"."ORDERS". A null schema gives just the
				// quoted table name.
				vTables.addElement((rs.getString("TABLE_SCHEM") == null ? "" : meta.getIdentifierQuoteString()+rs.getString("TABLE_SCHEM")+ meta.getIdentifierQuoteString()+".")+meta.getIdentifierQuoteString()+rs.getString("TABLE_NAME") + meta.getIdentifierQuoteString());
			}
			// Copy tables from vector to array.
			sReturn = new String[vTables.size()];
			vTables.copyInto(sReturn);
		}
		catch (SQLException e) {
			vb.handleSQLException(e);
		}
		finally {
			if (rs != null) try { rs.close(); } catch (SQLException e2) {}

			// Restore cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		return sReturn;
	}	
	
	/**
	 * Reads every user name from the system user table, the same way getRoles reads roles; returns
	 * null if the query fails.
	 */
	private String[] getUsers() {

		String [] sReturn = null;
		toolsConsole vb = m_vb;

		// Change cursor to wait mode.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Declare variables.
		Statement stmt = null;
		ResultSet rs = null;

		try {

			// Create vector to contain user names.
			Vector vTables = new Vector();

			// Create statement.
			stmt = vb.getConnection().createStatement();

			rs = stmt.executeQuery(
		        "select username from POINTBASE.sysusers");			

			while (rs.next())
				vTables.addElement(rs.getString("USERNAME"));

			// Copy users from vector to array.
			sReturn = new String[vTables.size()];
			vTables.copyInto(sReturn);
		}
		catch (SQLException e) {
			vb.handleSQLException(e);
		}
		finally {
			if (rs != null) try { rs.close(); } catch (SQLException e2) {}
			if (stmt != null) try { stmt.close(); } catch (SQLException e2) {}

			// Restore cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		return sReturn;
	}	
	
	
	// Return a list of privileges for a routine or for a table.
	private String[] getPrivileges(boolean isProcedure) {
		// The returned arrays give the order in which the privileges appear in the list and later
		// in the GRANT text.
		if(isProcedure)
			return new String[] {"EXECUTE"};
		else		
			return new String [] { "SELECT","INSERT","DELETE","UPDATE","REFERENCES","TRIGGER"};
	}
	
	
	/**
	 * Wraps each name in a new DataArray, so every item starts unticked before the list is
	 * rebuilt.
	 */
	void generatePrivilegeList(String [] data) {
        DataArray [] items = new DataArray[data.length];
		
		for(int i =0; i < items.length; i++) {
			items[i] = new DataArray(data[i]);
		} 
		addPrivilegeList(items);
	}

	void generateUserList(String [] data) {
        DataArray [] items = new DataArray[data.length];
		
		for(int i =0; i < items.length; i++) {
			items[i] = new DataArray(data[i]);
		} 
		addUserList(items);
	}

	void generateRoleList(String [] data, boolean refresh) {
        DataArray [] items = new DataArray[data.length];
		
		for(int i =0; i < items.length; i++) {
			items[i] = new DataArray(data[i]);
		} 
		addRoleList(items, refresh);
	}	
	
	/**
	 * Returns the ticked items in list order; the GRANT builder and the Next-button checks both
	 * depend on this order and count.
	 */
	Vector calculatePrivilegesSelected() {
		ListModel model = mtable3_PrivilegeList.getModel();		
		Vector cols = new Vector();
		int size = model.getSize();
		for (int i = 0; i < size; i++) {						
			DataArray row = (DataArray) model.getElementAt(i);
			if(row.isSelected())
				cols.addElement(row);
		}
		return cols;
	}		
	
	/**
	 * Reads mtable5_RoleList as it is now, so it must not be called before the list has a model of
	 * DataArray items.
	 */
	Vector calculateRolesSelected() {
		ListModel model = mtable5_RoleList.getModel();		
		Vector cols = new Vector();
		int size = model.getSize();
		for (int i = 0; i < size; i++) {						
			DataArray row = (DataArray) model.getElementAt(i);
			if(row.isSelected())
				cols.addElement(row);
		}
		return cols;
	}	
	
	Vector calculateUsersSelected() {
		ListModel model = mtable5_UserList.getModel();		
		Vector cols = new Vector();
		int size = model.getSize();
		for (int i = 0; i < size; i++) {						
			DataArray row = (DataArray) model.getElementAt(i);
			if(row.isSelected())
				cols.addElement(row);
		}
		return cols;
	}	

	//**************************************************************************
	//*                          Document Listener  Methods                    *
	//**************************************************************************
	public void changedUpdate(DocumentEvent ev) {}
	
	/**
	 * Registered on the name field, but none of these three methods acts on document changes.
	 */
	public void insertUpdate(DocumentEvent ev) {}

	public void removeUpdate(DocumentEvent ev) {}

	//**************************************************************************
	//*                         Constructor                                    *
	//**************************************************************************

	public toolsGrantPrivilegeWizard(toolsConsole vb, String schemaName, String tableName, boolean allTables, boolean tableB) {
		// The dialog is modal to the console and ends with setVisible(true), so the constructor
		// returns only after the wizard is closed.
		super(vb, true);

		// Used only to build the initial "schema.table" text for the name field in single-object
		// mode.
		StringBuffer sb = new StringBuffer();

		// Set the dialog title
		setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));
		
		// store the vb object
		m_vb = vb;
		// Kept for addPrivilegesToList, which decides from it whether table privileges or only
		// EXECUTE are offered.
		m_tableB = tableB;

		// get the pointer to the connection object
		m_conn = m_vb.getConnection();
		
		// set the layout of the main form
		getContentPane().setLayout(new BorderLayout());
		
		// creates the toolsWizard
		
		m_toolsWizard = new toolsWizard();
		
		try{
			 // Hiding the help button can be vetoed; a veto is only printed, and the wizard still
			 // shows.
			 m_toolsWizard.setHelpButtonVisible(false);
		}catch(PropertyVetoException ex){
			System.err.println( "Exception occurred : " + ex );
		}
		m_toolsWizard.setIgnoreDesignTime( false );
		
		// get the cancel button and assign to a trapped event handler
		m_cancelButton = m_toolsWizard.getCancelButton();
		m_finishButton = m_toolsWizard.getFinishButton();
		// The wizard's own Next button is the one actionPerformed compares against for every step.
		m_firstNext = m_toolsWizard.getNextButton();
		m_cancelButton.addActionListener(this);
		m_cancelButton.addMouseListener(this);
		m_finishButton.addActionListener(this);
		m_firstNext.addActionListener(this);
		
		// add this to our dialog
		getContentPane().add(m_toolsWizard, BorderLayout.CENTER);
		
		// The fixed size matches the absolute bounds used on each pane, and setResizable(false) at
		// the end keeps it.
		setSize(650, 450);
		
		// Pane 1
		m_panel1 = new JPanel();
		// Every pane uses a null layout, so each child must be given explicit bounds or it will
		// not appear.
		m_panel1.setLayout(null);
		JPanel logo = new JPanel();
		logo.setLayout(new BorderLayout());
		logo.add(new JLabel(m_WizardImage));
		logo.setBounds(20,20,160,360);
		
		String sTemp = i18nManager.getString(m_Resource, "R_Message");
		JTextArea textArea = new JTextArea(sTemp);
		textArea.setBorder(new EmptyBorder(5,10,5,10));
		textArea.setEditable(false);
		textArea.setBackground(this.getBackground());
		textArea.setBounds(190,60,400,360);
		
		m_panel1.add(logo);
		m_panel1.add(textArea);
		
		m_toolsWizard.add(m_panel1,BorderLayout.CENTER);
		
		// Pane 2
		m_table2 = new JPanel();
		m_table2.setLayout(null);
		JPanel logo2 = new JPanel();
		logo2.setLayout(new BorderLayout());
		logo2.add(new JLabel(m_WizardImage));
		logo2.setBounds(20,20,160,360);
		m_table2.add(logo2);
		
        // In single-object mode the name field is editable and prefilled from the constructor's
        // schema and table names.
        if(!allTables) {
			
			String sTemp2 = i18nManager.getString(m_Resource, "Table2_Message_Object");
			JTextArea textArea2 = new JTextArea(sTemp2);
			textArea2.setBorder(new EmptyBorder(5,10,5,10));
			textArea2.setEditable(false);
			textArea2.setBackground(this.getBackground());
			textArea2.setBounds(190,40,400,60);	
			m_table2.add(textArea2);
			
			table2_NamePanel = new JPanel();
			table2_NamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			// The text is "schemaName.tableName" as given, without quotes; getColumns later splits
			// it at the first dot.
			table2_NameField = new JTextField(new PlainDocument(), sb.append(schemaName).append(".").append(tableName).toString(), 30);				
			table2_NameField.setPreferredSize(new	Dimension(30, 22));
			table2_NameField.getDocument().addDocumentListener(this);
			table2_NamePanel.add(table2_NameField);
			table2_NamePanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Object_Name")),
			new EmptyBorder(new Insets(2, 2, 2, 2))));
			
			table2_NamePanel.setBounds(190,150,350,80);
			m_table2.add(table2_NamePanel);
		}

		else
		{
			String sTemp2 = i18nManager.getString(m_Resource, "Table2_Message_Objects");
			JTextArea textArea2 = new JTextArea(sTemp2);
			textArea2.setBorder(new EmptyBorder(5,10,5,10));
			textArea2.setEditable(false);
			textArea2.setBackground(this.getBackground());
			textArea2.setBounds(190,40,400,60);
			m_table2.add(textArea2);
			
			JPanel table2_TypeNamePanel = new JPanel();
			table2_TypeNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			// Only the type combo reports actions to this dialog; the object combo has no
			// listener, so changing the object does not reset later panes.
			mtable2_TypeList = new JComboBox();
			mtable2_TypeList.addActionListener(this);
			table2_TypeNamePanel.add(mtable2_TypeList);
			table2_TypeNamePanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "ObjectType_Names")),
			new EmptyBorder(new Insets(2, 2, 2, 2))));
			table2_TypeNamePanel.setBounds(190,110,400,80);
			
			table2_NamePanel = new JPanel();
			table2_NamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			mtable2_ObjectList = new JComboBox();
			table2_NamePanel.add(mtable2_ObjectList);
			table2_NamePanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Object_Names")),
			new EmptyBorder(new Insets(2, 2, 2, 2))));
			table2_NamePanel.setBounds(190,210,400,80);

			m_table2.add(table2_TypeNamePanel);
			m_table2.add(table2_NamePanel);
		}			
		
		m_toolsWizard.add(m_table2,BorderLayout.CENTER);		
		
		//Pane 3
		m_table3 = new JPanel();
		m_table3.setLayout(null);
		JPanel logo3 = new JPanel();
		logo3.setLayout(new BorderLayout());
		logo3.add(new JLabel(m_WizardImage));
		logo3.setBounds(20,20,160,360);
		
		String sTemp3 = i18nManager.getString(m_Resource, "Table3_Message");
		JTextArea textArea3 = new JTextArea(sTemp3);
		textArea3.setBorder(new EmptyBorder(5,10,5,10));
		textArea3.setEditable(false);
		textArea3.setBackground(this.getBackground());
		textArea3.setBounds(190,10,390,80);	
		
		// Add CheckList
		
		table3_PrivilegeListPanel = new JPanel();
		table3_PrivilegeListPanel.setLayout(new BorderLayout());
		// This placeholder list is replaced by addPrivilegeList at index 2 before the user can
		// tick anything.
		mtable3_PrivilegeList = new JList();
		table3_PrivilegeListPanel.add(mtable3_PrivilegeList);
		table3_PrivilegeListPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), 
			i18nManager.getString(m_Resource, "Title_Privilege")),
			new EmptyBorder(new Insets(2, 2, 2, 2))));

		table3_PrivilegeListPanel.setBounds(190,100,400,220);	
		
		JPanel means3 = new JPanel();
		means3.setLayout(new BorderLayout());
		// Listened to so that ticking it disables the privilege list and changes how the GRANT
		// text starts.
		mtable3_AllPrivilegeCB = new JCheckBox("ALL PRIVILEGES");
		mtable3_AllPrivilegeCB.addActionListener(this);
		means3.add(mtable3_AllPrivilegeCB);
		means3.setBounds(190,330,100,20);		
		

		m_table3.add(logo3);
		m_table3.add(textArea3);
		m_table3.add(table3_PrivilegeListPanel);
		m_table3.add(means3);
		m_toolsWizard.add(m_table3);
				
		//Pane 4 - Select Columns
		m_table4 = new JPanel();
		m_table4.setLayout(null);
		
		JPanel logo4 = new JPanel();
		logo4.setLayout(new BorderLayout());
		logo4.add(new JLabel(m_WizardImage));
		logo4.setBounds(20,20,160,360);
		
		String sTemp4 = i18nManager.getString(m_Resource,"Table4_Message");
		JTextArea textArea4 = new JTextArea(sTemp4);
		textArea4.setBorder(new EmptyBorder(5,10,5,10));
		textArea4.setEditable(false);
		textArea4.setBackground(this.getBackground());
		textArea4.setBounds(190,10,390,110);
		table4_ColumnListPanel = new JPanel();
		table4_ColumnListPanel.setLayout(new BorderLayout());
		mtable4_columnListTable = new JTable();		
		mtable4_columnListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		

		// Clicks on the column table open the column chooser through ColumnListener; the table
		// itself is never editable.
		mtable4_columnListTable.addMouseListener(new ColumnListener(mtable4_columnListTable));		

		JScrollPane s1 = new JScrollPane();
		s1.getViewport().add(mtable4_columnListTable);
		table4_ColumnListPanel.add(s1);		
		
		table4_ColumnListPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Title_Select_Columns")),
		new EmptyBorder(new Insets(2, 2, 2, 2))));
        table4_ColumnListPanel.setBounds(190,130,390,220);
		
		m_table4.add(logo4);
		m_table4.add(textArea4);
		m_table4.add(table4_ColumnListPanel);
		m_toolsWizard.add(m_table4);		
		
		//Pane 5
		
		m_table5 = new JPanel();
		m_table5.setLayout(null);
		
		JPanel logo5 = new JPanel();
		logo5.setLayout(new BorderLayout());
		logo5.add(new JLabel(m_WizardImage));
		logo5.setBounds(20,20,160,360);
		
		String sTemp5 = i18nManager.getString(m_Resource, "Table5_Message");
		JTextArea textArea5 = new JTextArea(sTemp5);
		textArea5.setBorder(new EmptyBorder(5,10,5,10));
		textArea5.setEditable(false);
		textArea5.setBackground(this.getBackground());
		textArea5.setBounds(190,10,390,120);
		
		table5_RoleListPanel = new JPanel();
		table5_RoleListPanel.setLayout(new BorderLayout());
		// Placeholder lists, replaced with fresh ones when index 4 is handled.
		mtable5_RoleList = new JList();
		table5_RoleListPanel.add(mtable5_RoleList);
		table5_RoleListPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Title_Roles")),
			new EmptyBorder(new Insets(2, 2, 2, 2))));
		table5_RoleListPanel.setBounds(190,140,350,90);
		
		table5_UserListPanel = new JPanel();
		table5_UserListPanel.setLayout(new BorderLayout());
		mtable5_UserList = new JList();
		table5_UserListPanel.add(mtable5_UserList);
		table5_UserListPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Title_Users")),
			new EmptyBorder(new Insets(2, 2, 2, 2))));
		table5_UserListPanel.setBounds(190,240,350,100);		
		
		JPanel means5 = new JPanel();
		means5.setLayout(new BorderLayout());
		mtable5_PublicCB = new JCheckBox("PUBLIC");
		mtable5_PublicCB.addActionListener(this);
		means5.add(mtable5_PublicCB);
		means5.setBounds(190,350,100,20);
		
		JPanel means7 = new JPanel();
		means7.setLayout(new BorderLayout());
		// Adds WITH GRANT OPTION to the statement; its action events reach actionPerformed but
		// match no branch there.
		mtable5_AdminCB = new JCheckBox("WITH GRANT OPTION");
		mtable5_AdminCB.addActionListener(this);
		means7.add(mtable5_AdminCB);
		means7.setBounds(310,350,150,20);
		
		m_table5.add(logo5);
		m_table5.add(textArea5);
		m_table5.add(table5_RoleListPanel);
		m_table5.add(table5_UserListPanel);		
		m_table5.add(means5);
		m_table5.add(means7);
		
		m_toolsWizard.add(m_table5);

		//Pane 6

		m_table6 = new JPanel();
		m_table6.setLayout(null);
		
		JPanel logo6 = new JPanel();
		logo6.setLayout(new BorderLayout());
		logo6.add(new JLabel(m_WizardImage));
		logo6.setBounds(20,20,160,360);
		
		String sTemp6 = i18nManager.getString(m_Resource, "Table6_Message");
		JTextArea textArea6 = new JTextArea(sTemp6);
		textArea6.setEditable(false);
		textArea6.setBackground(this.getBackground());
		textArea6.setBounds(190,40,400,60);
		m_table6.add(textArea6);
		
		JPanel means1 = new JPanel();
		means1.setBorder(new CompoundBorder(new TitledBorder(i18nManager.getString(m_Resource, "Select_current_Title")), new EtchedBorder(EtchedBorder.LOWERED)));
		
		// The group makes the three grantor buttons mutually exclusive.
		ButtonGroup bgroup = new ButtonGroup();
		
		JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout());
		mtable6_CurrentNoneRB = new JRadioButton("NONE");
		// NONE starts selected, and index 6 maps it to CURRENT_USER, so the statement always has a
		// grantor.
		mtable6_CurrentNoneRB.setSelected(true);
		panel1.add(mtable6_CurrentNoneRB);
		
		JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout());
		mtable6_CurrentUserRB = new JRadioButton("CURRENT_USER");
		panel2.add(mtable6_CurrentUserRB);
		
		JPanel panel3 = new JPanel();
        panel3.setLayout(new BorderLayout());
		mtable6_CurrentRoleRB = new JRadioButton("CURRENT_ROLE");
		panel3.add(mtable6_CurrentRoleRB);				
		
		bgroup.add(mtable6_CurrentNoneRB);
		bgroup.add(mtable6_CurrentUserRB);
		bgroup.add(mtable6_CurrentRoleRB);		
		
		means1.add(panel1);
		means1.add(panel2);
		means1.add(panel3);
		
		means1.setBounds(190,100,400,80);
		
		
		String sTemp7 = i18nManager.getString(m_Resource, "Table6_Message2");
		JTextArea textArea7 = new JTextArea(sTemp7);
		textArea7.setEditable(false);
		textArea7.setBackground(this.getBackground());
		textArea7.setBounds(190,180,400,100);
		m_table6.add(textArea7);
		
		table6_UserListPanel = new JPanel();
		table6_UserListPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		mtable6_CurrentCB = new JCheckBox(i18nManager.getString(m_Resource, "Select_explicit_Title"));
		mtable6_CurrentCB.addActionListener(this);
		// Starts disabled and is enabled only while the explicit-grantor box is ticked.
		mtable6_UserList = new JComboBox();
		mtable6_UserList.setEnabled(false);
		table6_UserListPanel.add(mtable6_CurrentCB);
		table6_UserListPanel.add(mtable6_UserList);
		table6_UserListPanel.setBorder(new CompoundBorder(new TitledBorder(i18nManager.getString(m_Resource, "GeneratedList_Title")),
		new EtchedBorder(EtchedBorder.LOWERED)));
		table6_UserListPanel.setBounds(190,280,400,100);		
		
		m_table6.add(logo6);
		m_table6.add(means1);
		m_table6.add(table6_UserListPanel);
		
		m_toolsWizard.add(m_table6);		
		
		//Pane 7
		
		m_table7 = new JPanel();
		m_table7.setLayout(null);
		
		JPanel logo7 = new JPanel();
		logo7.setLayout(new BorderLayout());
		logo7.add(new JLabel(m_WizardImage));
		logo7.setBounds(20,20,160,360);
		
		String sTemp8 = i18nManager.getString(m_Resource, "Table7_Message");
		JTextArea textArea8 = new JTextArea(sTemp8);
		textArea8.setBorder(new EmptyBorder(5,10,5,10));
		textArea8.setEditable(false);
		textArea8.setBackground(this.getBackground());
		textArea8.setBounds(190,40,400,70);
		
		m_table7.add(textArea8);
		
		JPanel grantPanel = new JPanel();
		grantPanel.setLayout(new BorderLayout());
		grantPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), i18nManager.getString(m_Resource, "Label_GrantPrivilege_Final")),
			new EmptyBorder(new Insets(2, 2, 2, 2))));
		// Filled at index 6; this text is exactly what Finish executes.
		table7_finalGrantPrivilege = new JTextArea();
		JScrollPane s2 = new JScrollPane();
		s2.getViewport().add(table7_finalGrantPrivilege);
		grantPanel.add(s2, BorderLayout.CENTER);
		grantPanel.setBounds(190,120,400,200);
		
		m_table7.add(logo7);
		m_table7.add(grantPanel);
		m_toolsWizard.add(m_table7);		

		setLocationRelativeTo(vb);
		setResizable(false);
		// Blocks here until the dialog is disposed, because the dialog is modal.
		setVisible(true);

	}	
	
/**
 * A single JCheckBox reused for every row; its state is reset from each row's DataArray on every
 * paint call.
 */
class CheckListCellRenderer extends JCheckBox implements ListCellRenderer
{
  	/**
     * Constructs a check list cell renderer
	 */
	public CheckListCellRenderer() {
		super();
		setOpaque(true);
		setBorder(m_noFocusBorder);
	}

  	/**
     * Returns a Component that can display a value.
     */
  public Component getListCellRendererComponent(JList  list, Object  value, int index, boolean isSelected, boolean cellHasFocus) {
      // value.toString() returns the DataArray name cast to String, so every list item must hold a
      // String name.
      setText(value.toString());

      setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
      setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
      // The check mark shows the item's own flag, not the list's selection highlight, which only
      // sets the colors.
      setSelected( ((DataArray) value).isSelected());
      setFont(list.getFont());
      
      // The focus border comes from the current look and feel; other rows get a 1-pixel empty
      // border of the same size, so rows do not shift.
      setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);

      return this;
  }

  protected Border m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);
}

/**
 * Inner class, so doCheck can read the wizard and the outer lists to update the Next button after
 * each toggle.
 */
class CheckListener implements MouseListener, KeyListener
{
	protected JList m_list;
	
	public CheckListener(JList list) {
		m_list = list;
	}

		/**
		 * Mouse listener event 
		 */
	public void mouseClicked(MouseEvent me) {
		// Only clicks within the first 20 pixels of the row toggle the item, and only while the
		// list is enabled.
		if (me.getX() < 20 && m_list.isEnabled()) {
			doCheck();
		}
	}
	// Required methods to implement the interface but unused
	public void mouseEntered(MouseEvent me) {}
	public void mouseExited(MouseEvent me) {}
	public void mousePressed(MouseEvent me) {}
	public void mouseReleased(MouseEvent me) {}
	
		/**
		 * Common method to perform check selections 
		 */
	protected void doCheck() {
      // Acts on the list's selected index, not on the clicked point; with nothing selected the
      // toggle is skipped.
      int index = m_list.getSelectedIndex();
	  if (index < 0) {
         return;
	  }

	  DataArray data = (DataArray) m_list.getModel().getElementAt(index);
	  data.invertSelected();
	  m_list.repaint();
	  
	  // On pane 2, Next is enabled by any ticked privilege and disabled only when none is ticked
	  // and ALL PRIVILEGES is off.
	  if(m_toolsWizard.getSelectedIndex() == 2) {
	      if(calculatePrivilegesSelected().size() > 0)
	          m_toolsWizard.setNextEnabled(true);
	      else if((calculatePrivilegesSelected().size() <= 0) && (!mtable3_AllPrivilegeCB.isSelected()))
	          m_toolsWizard.setNextEnabled(false);
	  }
	  // On pane 4 the rule matches the PUBLIC check box handler; for lists on other panes, such as
	  // the column dialog, Next is left unchanged.
	  if(m_toolsWizard.getSelectedIndex() == 4) {
	      Vector roles = calculateRolesSelected();
  		  Vector users = calculateUsersSelected();
	      if((roles.size() > 0) || (users.size() > 0) || mtable5_PublicCB.isSelected())
	          m_toolsWizard.setNextEnabled(true);
	      else if((roles.size() <= 0) && (users.size() <= 0))
	          m_toolsWizard.setNextEnabled(false);
	  }
	}

	// Capture the space key and toggle the selection when user
	// press the space key.
	public void keyPressed(KeyEvent e) {
		// Tests the character of the key press, so the space key toggles the selected item only
		// while the list is enabled.
		if(e.getKeyChar() == ' ' && m_list.isEnabled())
			doCheck();
	}
			
	public void keyReleased(KeyEvent e) {;}
	public void keyTyped(KeyEvent e) {;}
}	
	// Column Dialog
	
	class ColumnDialog extends JDialog {

		/**
		 * Filled once in the constructor with a fresh, unticked column list, so earlier column
		 * choices are not shown again.
		 */
		JList m_columnsList;
		JButton cancel;
		JButton ok;
		JTable m_table;
		/**
		 * Set true only by OK; Cancel and closing the window leave it false, so ColumnListener
		 * keeps the old cell value.
		 */
		boolean okB = false;
		
		boolean getOk() {
			return okB;
		}
		
		/**
		 * Returns the ticked column items in list order, which becomes the order of names in the
		 * GRANT column list.
		 */
		Vector calculateColumnsSelected() {
			ListModel model = m_columnsList.getModel();		
			Vector cols = new Vector();
			int size = model.getSize();
			for (int i = 0; i < size; i++) {						
				DataArray row = (DataArray) model.getElementAt(i);
				if(row.isSelected())
					cols.addElement(row);
			}
			return cols;
		}		

        /**
         * Column names come from JDBC metadata in the driver's order, and items stay null if the
         * call fails.
         */
        public DataArray[] getColumns(String tableName)
		{
	    	Vector data=null;
	    	DataArray[] items = null;
        
	    	// Get the column name
	    	ResultSet result = null;
		
	    	try {
	    		// Splits at the first '.', and a name without one matches any schema. Double quotes become
	    		// spaces before trimming, so "APP"."ORDERS" gives schema APP and table ORDERS, and
	    		// unquoted typed names pass through unchanged. Returns null if the metadata call
	    		// throws.
	    		String schema = tableName.indexOf(".") < 0 ? null : tableName.substring(0, tableName.indexOf(".")).replace('\"',' ').trim();
	    		String table = tableName.substring(tableName.indexOf(".")+1, tableName.length()).replace('\"',' ').trim();
				result = m_conn.getMetaData().getColumns(null, schema, table, null);
					
				data = new Vector();
				while(result.next()) {
					String columnName = result.getString("COLUMN_NAME");										
					data.addElement(columnName);
				}
			
				// Each column becomes an unticked DataArray for the check list.
				items = new DataArray[data.size()];
				for(int i =0; i < data.size(); i++) {
					items[i] = new DataArray(data.elementAt(i));
				} 
			}
			catch (SQLException e) {
				m_vb.handleSQLException(e);				
			}
			finally {
				if(result != null)
				try { result.close(); } catch (SQLException e2) {}
			}
			return items;
	  	}
		
		public ColumnDialog(JDialog parent,JTable table) {

			// Modal to the wizard, so ColumnListener's show() returns only after OK or Cancel.
			super(parent, true);
			
			setTitle(i18nManager.getString(m_Resource, "Title_Main_ColumnDialog"));

			// set the layout of the main form
			getContentPane().setLayout(new BorderLayout());		
		
			m_table = table;
			
			JPanel columnSelectPanel = new JPanel();
            columnSelectPanel.setLayout(new BorderLayout());
			columnSelectPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), 
				i18nManager.getString(m_Resource, "Title_Select_Columns")),
				new EmptyBorder(new Insets(2, 2, 2, 2))));
			// Uses the same object-name choice as the GRANT builder, so the columns listed belong
			// to the object named after ON.
			DataArray [] columns = getColumns(mtable2_ObjectList!=null?(String)mtable2_ObjectList.getSelectedItem():table2_NameField.getText().trim());
            m_columnsList = new JList(columns);
		
			JScrollPane columnsScrollPanel = new JScrollPane();
			columnsScrollPanel.getViewport().add(m_columnsList);
			
			m_columnsList.setCellRenderer(new CheckListCellRenderer());
			CheckListener lst = new CheckListener(m_columnsList);
			m_columnsList.addMouseListener(lst);
			m_columnsList.addKeyListener(lst);		
			columnSelectPanel.add(columnsScrollPanel);
			
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			
			cancel = new JButton(i18nManager.getString(m_Resource, "Cancel_Button"));		
			cancel.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
							okB = false;
							dispose();
							}
						});                                  		
			ok = new JButton(i18nManager.getString(m_Resource, "OK_Button"));
			
			ok.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
							okB = true;
							dispose();
							}
						});                                  		
            
			// Gives OK the preferred size of Cancel so the two buttons line up with equal widths.
			ok.setPreferredSize(cancel.getPreferredSize());
			
			buttonPanel.add(ok);
			buttonPanel.add(cancel);
			buttonPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), 
           		new EmptyBorder(4, 4, 4, 4)));		
			
			// Add the panels to the main frame.
			getContentPane().add(columnSelectPanel, BorderLayout.CENTER);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			setLocationRelativeTo(parent);
		}
	}

	/**
	 * A named item with a tick flag; every check list in this dialog holds these, and the flag
	 * starts false.
	 */
	class DataArray
	{
		protected Object m_name;
		protected boolean m_selected;

		public DataArray(Object name) {
		m_name = name;
		m_selected = false;
	}

	public void invertSelected() {
		m_selected = !m_selected;
	}
	
	public boolean isSelected()	{
		return m_selected;
	}
	
	public void setSelected(boolean flag) {
		m_selected = flag;
	}
	     
	public Object getName()	{
		return m_name;
	}

	public String toString() {
		// Casts the name to String, so a non-String name would fail when the renderer asks for its
		// text.
		return (String)m_name;
	}
	}
	
	/**
	 * Opens the column chooser for a privilege row when its second column is clicked, and writes
	 * the chosen names back into that row.
	 */
	class ColumnListener extends MouseAdapter
	{

		protected JTable m_table;

		public ColumnListener(JTable table) {
			m_table = table;
		}

		public void mouseClicked(MouseEvent e) {
			Point pos = new Point(e.getX(), e.getY());
			TableColumnModel colModel = m_table.getColumnModel();

			// The view column is mapped to its model index, so the column test below still works
			// if the user drags columns into a new order.
			int nModelColumn = colModel.getColumn(colModel.getColumnIndexAtX(e.getX())).getModelIndex();
			int nRow = m_table.rowAtPoint(pos);
			int nColumn = m_table.columnAtPoint(pos);

			if (nModelColumn < 0) {
				return;
			}

			// DELETE and EXECUTE privileges take no column list
			if(nModelColumn == 1
			        && !((String)m_table.getModel().getValueAt(nRow, 0)).equals("DELETE")
			        && !((String)m_table.getModel().getValueAt(nRow, 0)).equals("EXECUTE")) {
    			ColumnDialog cd = new ColumnDialog(toolsGrantPrivilegeWizard.this, m_table);
				cd.setSize(300, 250);
				// show() blocks until the modal column dialog closes, so getOk below reads the
				// user's final choice.
				cd.show();
				cd.setLocation(pos);
				// On OK the ticked names are joined with commas without spaces; for example
				// ticking A and C gives "A,C". With none ticked the cell becomes empty.
				if (cd.getOk()) {
					Vector data = cd.calculateColumnsSelected();
					StringBuffer sb = new StringBuffer();
					for (int i=0; i < data.size(); i++) {
						if(i>0) 
							sb.append(",");
						sb.append(((DataArray)data.elementAt(i)).getName());
					}
					m_table.getModel().setValueAt(sb.toString(),nRow,nColumn);
				}
			}
			// Repainting is what shows the new cell text, because the model's setValueAt fires no
			// change event.
			m_table.getTableHeader().repaint();
			m_table.repaint();
		}
	}	
	
	/**
	 * One row of the privilege table: the privilege name and its comma-separated column list,
	 * where an empty string means no list.
	 */
	class PrivilegeData {
		String m_PrivilegeName;
		String m_Columns;
		public PrivilegeData(String privilegeName, String columns) {
			m_PrivilegeName = privilegeName;
			m_Columns = columns;
		}
	}

	/**
	 * Two fixed columns, privilege and selected columns; rows come only from the vector built in
	 * the constructor.
	 */
	class PrivilegeTableModel extends AbstractTableModel {

		public String[] m_columns = { "Privilege", "Select Columns"};
		protected Vector m_vector;

		protected int m_columnsCount = m_columns.length;

		/**
		 * Copies the name of each ticked privilege in list order, each with an empty column list.
		 */
		public PrivilegeTableModel(Vector x) {
			m_vector = new Vector();
			for (int i=0; i < x.size(); i++)
				m_vector.addElement(new PrivilegeData((String)((DataArray)x.elementAt(i)).getName(), ""));
		}

		public int getColumnCount() {
			return m_columnsCount;
		}

		public int getRowCount() {
			return m_vector == null ? 0 : m_vector.size();
		}

		/**
		 * No cell is edited in place; column lists change only through ColumnListener calling
		 * setValueAt.
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public Object getValueAt(int nRow, int nCol) {
			
			// Out-of-range rows and unknown columns return an empty string rather than throwing.
			if (nRow < 0 || nRow>=getRowCount())
				return "";
			PrivilegeData row = (PrivilegeData)m_vector.elementAt(nRow);
			switch (nCol) {
			case 0: return row.m_PrivilegeName;
			case 1: return row.m_Columns;
			}
			return "";
		}

		/**
		 * Replaces the whole row, keeping its privilege name and storing the value as the new
		 * column list, whatever nCol is.
		 */
		public void setValueAt(Object value, int nRow, int nCol) {
			m_vector.setElementAt(new PrivilegeData((String)getValueAt(nRow,0), 
					(String)value), nRow);
		}
		
		public String getColumnName(int nCol) { return m_columns[nCol]; }

	}		
}
