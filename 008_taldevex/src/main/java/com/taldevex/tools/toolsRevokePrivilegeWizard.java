/*
 * Drives a seven-page modal wizard that assembles an SQL REVOKE statement and runs it on the
 * console's connection. The constructor builds every page with absolute bounds and registers this
 * dialog as listener on the wizard's Next, Cancel and Finish buttons and on several checkboxes.
 * actionPerformed then refreshes the page the wizard reports by index, filling lists from
 * catalogue queries in getTables, getProcedures, getUsers and getRoles. Checkable lists hold
 * DataArray items whose own flag, toggled by CheckListener, records a choice, and the calculate
 * methods read those flags back. The column table and ColumnDialog attach columns to privileges,
 * and the last Next turns all choices into text that Finish executes.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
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
 * Modal dialog whose page widgets are fields because actionPerformed and the helper methods read
 * them across pages. Its own ActionListener handles every button and checkbox, its
 * DocumentListener methods do nothing, and its MouseListener is registered only on Cancel.
 */
public class toolsRevokePrivilegeWizard extends JDialog 
implements ActionListener, DocumentListener, MouseListener
{
//i18n_chars
    String m_Resource = 
			"com.taldevex.resource.resourceRevokePrivilegeWizard";    
    /**
     * The wizard's own Next, Cancel and Finish buttons, fetched in the constructor so
     * actionPerformed can compare event sources against them.
     */
    private JButton m_firstNext;
    private JButton m_cancelButton;
    private JButton m_finishButton;
    /**
     * Holds the seven pages; its getSelectedIndex picks the branch in actionPerformed and
     * CheckListener, and setNextEnabled is how each page gates progress.
     */
    private toolsWizard m_toolsWizard;
    private JPanel m_panel1;
    private JPanel m_table2;
    private JPanel table2_NamePanel;
    /**
     * Created only in single-object mode; then mtable2_TypeList and mtable2_ObjectList stay null,
     * and those null tests are how the code tells the two modes apart.
     */
    private JTextField table2_NameField;
	private JComboBox mtable2_TypeList;
  	private JComboBox mtable2_ObjectList;
    private JPanel m_table3;
    private JPanel table3_PrivilegeListPanel;
    /**
     * Replaced by a new JList each time addPrivilegeList runs, so other code must read this field
     * afresh rather than keep a reference.
     */
    private JList mtable3_PrivilegeList;
    private JCheckBox mtable3_AllPrivilegeCB;
    private JPanel m_table4;
    private JPanel table4_ColumnListPanel;
    private JTable mtable4_columnListTable;
    private JPanel m_table5;
    private JCheckBox mtable5_PublicCB;
    private JCheckBox mtable5_AdminCB;
    private JPanel table5_RoleListPanel;
    private JPanel table5_UserListPanel;
    private JList mtable5_RoleList;
    private JList mtable5_UserList;
    private JPanel m_table6;
    private JPanel table6_UserListPanel;
    /**
     * Grantor choice for the GRANTED BY clause, rebuilt on index 1 and enabled only while
     * mtable6_CurrentCB is checked.
     */
    private JComboBox mtable6_UserList;
    private JRadioButton mtable6_CurrentNoneRB;
    private JRadioButton mtable6_CurrentRoleRB;
    private JRadioButton mtable6_CurrentUserRB;
    private JCheckBox mtable6_CurrentCB;
    private JPanel m_table7;
	/**
	 * Receives the generated statement; Finish executes whatever text it holds at that moment,
	 * including any edits typed into it.
	 */
	private JTextArea table7_finalGrantPrivilege;
    private toolsConsole m_vb;
    /**
     * Connection taken from the console in the constructor; used to run the final statement and to
     * read column metadata.
     */
    private Connection m_conn;
    private int selectedTableRow = -1;
    /**
     * Copied from the tableB constructor argument; when there is no type list, true offers table
     * privileges and false offers EXECUTE.
     */
    private boolean m_tableB = false;
	private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;


	/**
	 * Chooses between the single EXECUTE privilege and the six table privileges. With a type list
	 * showing ROUTINES the choice is EXECUTE; otherwise m_tableB decides, so with TABLES selected
	 * and m_tableB false the list still holds only EXECUTE.
	 */
	void addPrivilegesToList() {
		if (mtable2_TypeList != null &&
			((String)mtable2_TypeList.getSelectedItem()).equals("ROUTINES")) {
            generatePrivilegeList(getPrivileges(true));
        }
        else if (!m_tableB)  {
            generatePrivilegeList(getPrivileges(true));
        }
        else {
            generatePrivilegeList(getPrivileges(false));
        }
    }	
     
    /**
     * Queries the user names and replaces the grantee user list with fresh, unchecked items.
     */
    void addUsersToList() {
        generateUserList(getUsers());
	}    

    /**
     * Queries the role names and replaces the role list with fresh, unchecked items; admin is
     * handed on to addRoleList.
     */
    void addRolesToList(boolean admin) {
        generateRoleList(getRoles(),admin);
    }

    /**
     * Discards the old list component and builds a new one instead of changing the model, so every
     * item starts unchecked and each list gets its listeners exactly once. Single selection
     * matters because CheckListener toggles only the item at getSelectedIndex.
     */
    private void addPrivilegeList(DataArray[] data) {
        table3_PrivilegeListPanel.removeAll();
        mtable3_PrivilegeList = new JList();
	    mtable3_PrivilegeList.addKeyListener(new toolsListSearcher(mtable3_PrivilegeList));
        CheckListCellRenderer cellrenderer3 = new CheckListCellRenderer();
        mtable3_PrivilegeList.setCellRenderer(cellrenderer3);
        mtable3_PrivilegeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        CheckListener ml3 = new CheckListener(mtable3_PrivilegeList);
        mtable3_PrivilegeList.addMouseListener(ml3);
        mtable3_PrivilegeList.addKeyListener(ml3);
        JScrollPane sp3 = new JScrollPane();
        sp3.getViewport().add(mtable3_PrivilegeList);
        table3_PrivilegeListPanel.add(sp3, BorderLayout.CENTER);
        // revalidate lays out the new scroll pane after removeAll; the data is set once the list
        // is in place.
        table3_PrivilegeListPanel.revalidate();
        mtable3_PrivilegeList.setListData(data);
    }
    

    /**
     * Same rebuild as addPrivilegeList, applied to the user list on the grantee page.
     */
    private void addUserList(DataArray[] data) {
	    table5_UserListPanel.removeAll();
        mtable5_UserList = new JList();
	    mtable5_UserList.addKeyListener(new toolsListSearcher(mtable5_UserList));
        CheckListCellRenderer cellrenderer5 = new CheckListCellRenderer();
        mtable5_UserList.setCellRenderer(cellrenderer5);
        mtable5_UserList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        CheckListener ml5 = new CheckListener(mtable5_UserList);
        mtable5_UserList.addMouseListener(ml5);
        mtable5_UserList.addKeyListener(ml5);
        JScrollPane sp5 = new JScrollPane();
        sp5.getViewport().add(mtable5_UserList);
        table5_UserListPanel.add(sp5, BorderLayout.CENTER);
        table5_UserListPanel.revalidate();
        mtable5_UserList.setListData(data);
	}
	 
    
    /**
     * Same rebuild as addPrivilegeList, applied to the role list on the grantee page.
     */
    private void addRoleList(DataArray[] data, boolean admin) {
	    table5_RoleListPanel.removeAll();
        mtable5_RoleList = new JList();
	    mtable5_RoleList.addKeyListener(new toolsListSearcher(mtable5_RoleList));
        CheckListCellRenderer cellrenderer5 = new CheckListCellRenderer();
        mtable5_RoleList.setCellRenderer(cellrenderer5);
        mtable5_RoleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        CheckListener ml5 = new CheckListener(mtable5_RoleList);
        mtable5_RoleList.addMouseListener(ml5);
        mtable5_RoleList.addKeyListener(ml5);
        JScrollPane sp5 = new JScrollPane();
        sp5.getViewport().add(mtable5_RoleList);
        table5_RoleListPanel.add(sp5, BorderLayout.CENTER);
        table5_RoleListPanel.revalidate();
        mtable5_RoleList.setListData(data);
	}
	 
    /**
     * Compares the event source with known widgets and, for Next, with the wizard index; by the
     * constructor's add order 1 is the object page, 2 privileges, 3 columns, 4 grantees, 5 grantor
     * and 6 the final statement. The type-list test and the Next-at-1 test are separate ifs, the
     * latter returning early; the rest form one else-if chain in which only the first match runs.
     */
    public void actionPerformed(ActionEvent actionevent) {

        Object obj = actionevent.getSource();
		// Multi-object mode only: refills the object combo for the chosen type and enables Next
		// only when at least one name came back; a null from a failed query counts as empty.
		if (obj == mtable2_TypeList) {		
			mtable2_ObjectList.removeAllItems();
			if (((String)mtable2_TypeList.getSelectedItem()).equals("TABLES")) {
                // Table names arrive quoted and schema-qualified, so they can go into the ON
                // clause unchanged.
                String alist[] = getTables();
                if (alist == null) alist = new String[0];
                if (alist.length > 0)
                    m_toolsWizard.setNextEnabled(true);
                else
                    m_toolsWizard.setNextEnabled(false);
				String name;
				for(int i = 0; i < alist.length; i++) {
					name = alist[i];
				    mtable2_ObjectList.addItem(name);
				}			
			} else {
				// Routine entries are full signatures such as FUNCTION "S"."F"( INT), which become
				// the object after ON.
				String alist[] = getProcedures();	
				if (alist == null) alist = new String[0];
                if (alist.length > 0)
                    m_toolsWizard.setNextEnabled(true);
                else
                    m_toolsWizard.setNextEnabled(false);
				String name;
				for(int i = 0; i < alist.length; i++) {
					name = alist[i];
				    mtable2_ObjectList.addItem(name);
				}
			}
		}
        // Object page in multi-object mode: the type list is filled only while empty, so repeated
        // passes do not add TABLES and ROUTINES twice. In single-object mode an empty name field
        // disables Next.
        if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 1) {
                if (table2_NameField == null) {
                    if (mtable2_TypeList.getItemCount() == 0) {
					// Adding the first item to an empty combo box makes it the selection, so
					// TABLES starts selected.
					mtable2_TypeList.addItem("TABLES");
					mtable2_TypeList.addItem("ROUTINES");
                    }
                }
                else if (table2_NameField.getText().length() == 0)
                    m_toolsWizard.setNextEnabled(false);

				// The grantor combo is replaced on every pass so names do not pile up; the new one
				// starts disabled unless the explicit-grantor checkbox is ticked, matching the
				// checkbox handler.
				table6_UserListPanel.remove(mtable6_UserList);
         		mtable6_UserList = new JComboBox();
                if (!mtable6_CurrentCB.isSelected())
                    mtable6_UserList.disable();
				table6_UserListPanel.add(mtable6_UserList);
				table6_UserListPanel.repaint();
				// Users and then roles share one combo; PUBLIC in any letter case is left out, and
				// a null from a failed query is treated as empty.
				String alist[] = getUsers();	
				if (alist == null) alist = new String[0];
				String name;
				for(int i = 0; i < alist.length; i++) {
					name = alist[i];
                    if (!name.equalsIgnoreCase("PUBLIC"))
				 	   mtable6_UserList.addItem(name);						

				}
				alist = getRoles();	
				if (alist == null) alist = new String[0];
				for(int i = 0; i < alist.length; i++) {
					name = alist[i];
                    if (!name.equalsIgnoreCase("PUBLIC"))
				 	   mtable6_UserList.addItem(name);						
				}
                // Ends handling here so none of the later branches run for this press.
                return;
        }
        // Each arrival at the privilege page rebuilds the list, so earlier ticks are lost; right
        // after the rebuild nothing is ticked, so Next stays enabled only if ALL PRIVILEGES is
        // already checked.
        if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 2) {
                addPrivilegesToList();
                Vector privselected = calculatePrivilegesSelected(); 
                if ((privselected.size() <= 0) && (!mtable3_AllPrivilegeCB.isSelected()))
                    m_toolsWizard.setNextEnabled(false);
                else
                    m_toolsWizard.setNextEnabled(true);
        }              
        else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 3) {
                // Column page: one row per ticked privilege with an empty column list, replacing
                // the previous model and any columns chosen in it. With ALL PRIVILEGES checked the
                // ticks were cleared, so the table has no rows.
                PrivilegeTableModel data = new PrivilegeTableModel(calculatePrivilegesSelected());
                mtable4_columnListTable.setModel(data);						
        }
        else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 4) {
                // Grantee page: both lists are rebuilt unchecked and Next waits until a role, user
                // or PUBLIC is chosen.
                addRolesToList(false);
                addUsersToList();
                m_toolsWizard.setNextEnabled(false);
        }
        else if (obj == mtable5_PublicCB) {
                Vector v1 = calculateRolesSelected();
                Vector v2 = calculateUsersSelected();
                if (mtable5_PublicCB.isSelected()==true) {
                    m_toolsWizard.setNextEnabled(true);
                }
                else if ((v1.size()>0) || (v2.size()>0))
                    m_toolsWizard.setNextEnabled(true);
                else
                    m_toolsWizard.setNextEnabled(false);
        }
        else if (obj == mtable3_AllPrivilegeCB) {
               // Inverting every ticked item clears all ticks, e.g. SELECT and INSERT ticked both
               // become clear, and the list is disabled so CheckListener ignores it. Unchecking
               // re-enables the list and disables Next when nothing is ticked.
               if (mtable3_AllPrivilegeCB.isSelected()==true) {
                   Vector v = calculatePrivilegesSelected(); 
                   for (int i = 0; i < v.size(); i++) {
                        DataArray da = (DataArray) v.elementAt(i);
                        da.invertSelected();
                   }
                   mtable3_PrivilegeList.disable();
                   mtable3_PrivilegeList.repaint();
                   m_toolsWizard.setNextEnabled(true);
               }
               else {
                   mtable3_PrivilegeList.setEnabled(true);
                   mtable3_PrivilegeList.repaint();
                   if (calculatePrivilegesSelected().size() <= 0)
                        m_toolsWizard.setNextEnabled(false);
               }
        }
        else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 5) {
				// The grantor page needs no input, as the NONE radio button starts selected.
				m_toolsWizard.setNextEnabled(true);
        }
        else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 6) {
			// Builds the statement from every page's choices. Example without grant option: rows
			// SELECT with columns A,B and INSERT with none, role R1, user U1 and CURRENT_USER give
			// REVOKE SELECT (A,B), a line break, then ,INSERT ON "S"."T", a line break, then FROM
			// R1 ,U1 GRANTED BY CURRENT_USER.
			StringBuffer buf = new StringBuffer();
  			buf.append("REVOKE ");
			// The grant-option checkbox on the grantee page puts GRANT OPTION FOR right after
			// REVOKE.
			if (mtable5_AdminCB.isSelected()==true) {
				buf.append(" GRANT OPTION FOR ");
	   			buf.append("\n ");
			}
            int colrow = mtable4_columnListTable.getRowCount();
			// Privileges are joined by commas; a non-empty column cell adds a parenthesised list
			// and a line break, e.g. UPDATE with X gives UPDATE (X).
			for (int i = 0; i < colrow; i++) {
				if (i > 0) {
					buf.append(",");
				} 
				buf.append((String)mtable4_columnListTable.getModel().getValueAt(i,0)+" ");
				if (!((String)mtable4_columnListTable.getModel().getValueAt(i,1)).equals("")) {
					buf.append("(");
					buf.append((String)mtable4_columnListTable.getModel().getValueAt(i,1));
					buf.append(")");
	   				buf.append("\n ");
				}
			}

			// ALL PRIVILEGES follows any listed rows, with a leading comma only when rows exist.
			if (mtable3_AllPrivilegeCB.isSelected()==true) {
                if (colrow > 0) {
                    buf.append(",");
					buf.append("ALL PRIVILEGES ");
                }
                else
					buf.append("ALL PRIVILEGES ");
			}					
			buf.append("ON ");   
			// Add the Schema Qualified Name/Signature
			buf.append((mtable2_ObjectList != null) ? (String)mtable2_ObjectList.getSelectedItem() : table2_NameField.getText().trim());
   			buf.append("\n ");
			buf.append("FROM ");
			// Roles are listed first, separated by commas, each followed by a space.
			Vector v1 = calculateRolesSelected();
			for (int i = 0; i < v1.size(); i++) {
				if (i>0) 
					buf.append(",");
                DataArray dm = (DataArray)v1.elementAt(i);
				buf.append((String)dm.getName()+" ");
			}

			// Users follow roles: with no roles only the second and later users get a leading
			// comma; with any role every user gets one, e.g. role R1 and users U1, U2 give R1 ,U1
			// ,U2.
			Vector v = calculateUsersSelected();
			for (int i = 0; i < v.size(); i++) {
				if (i>0 && v1.size()<=0)
					buf.append(",");
                else if (v1.size() > 0)
					buf.append(",");
                DataArray dm = (DataArray)v.elementAt(i);
				buf.append((String)dm.getName()+" ");
			}
			// PUBLIC comes last, preceded by a comma when any role or user was listed.
			if (mtable5_PublicCB.isSelected()==true) {
				if ((v1.size() > 0) || (v.size() > 0)) {
					buf.append(",");
					buf.append("PUBLIC ");
				}
				else
					buf.append("PUBLIC ");
    			buf.append("\n ");
			}
			// An explicit grantor wins; otherwise NONE and CURRENT_USER both produce GRANTED BY
			// CURRENT_USER and CURRENT_ROLE produces GRANTED BY CURRENT_ROLE.
			if (mtable6_CurrentCB.isSelected()) {
				buf.append("GRANTED BY ");
				buf.append(mtable6_UserList.getSelectedItem());
			} else if (!mtable6_CurrentCB.isSelected()) {
				buf.append("GRANTED BY ");
				if (mtable6_CurrentNoneRB.isSelected() || mtable6_CurrentUserRB.isSelected())
					buf.append("CURRENT_USER");
				else if (mtable6_CurrentRoleRB.isSelected())
					buf.append("CURRENT_ROLE");
			}	
			table7_finalGrantPrivilege.setText(buf.toString());	
        }
        else if (obj == mtable6_CurrentCB) {
             // Explicit grantor and the radio buttons exclude each other: checking forces NONE and
             // locks the radios, unchecking unlocks them and disables the combo.
             if (mtable6_CurrentCB.isSelected()) {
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
		else if (obj == m_cancelButton ) {
				// Cancel closes without running anything.
				dispose();

		}
		else if (obj == m_finishButton ) {
			// Runs the text area contents as one update on m_conn. On success a message appears
			// and the wizard closes; on SQLException the database message is shown with error code
			// and SQL state as title, and the wizard stays open so the text can be changed.
			Statement ps = null;
			String sql = null;
			sql = table7_finalGrantPrivilege.getText();
			try {
				ps = m_conn.createStatement();
				ps.executeUpdate(sql);
		   		JOptionPane.showMessageDialog(this, 
						com.taldevex.i18n.i18nManager.getString(m_Resource, "MSG_PRIVILEGE_GRANTED_OK"),
						com.taldevex.i18n.i18nManager.getString(m_Resource, "MSG_HEADER_GRANT_PRIVILEGE"),
						JOptionPane.INFORMATION_MESSAGE);
				dispose();
			} catch (SQLException e) {
		   		JOptionPane.showMessageDialog(this, 
								e.getMessage().trim(), 
								Integer.toString(e.getErrorCode())+" - " + e.getSQLState(),
				                JOptionPane.ERROR_MESSAGE);
			} finally {
				// The statement is closed whether or not execution failed; a failure to close is
				// ignored.
				if (ps != null) 
					try {ps.close();} catch (SQLException se) {}
			}
		}
	}
    /**
     * Registered only on the Cancel button, so any click on it disposes the dialog alongside its
     * action event.
     */
    public void mouseClicked(MouseEvent mouseevent) {
        dispose();
	}
    public void mouseEntered(MouseEvent mouseevent) {
	}
    public void mouseExited(MouseEvent mouseevent) {
	}
    public void mousePressed(MouseEvent mouseevent) {
	}
    public void mouseReleased(MouseEvent mouseevent) {
	}


    /**
     * Lists every routine that has parameter rows as a signature string read from the system
     * catalogue tables, showing a wait cursor meanwhile. The inner joins mean a routine without a
     * row in SYSPARAMETERS produces no entry; a failure is reported to the console and null is
     * returned.
     */
    private String[] getProcedures()
    {
        String alist[] = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Statement ps = null;
		ResultSet rs = null;
     	try {
	   		Vector v = new Vector();
			ps = m_vb.getConnection().createStatement();
            // The driver's quote string wraps schema and routine names, matching the quoting in
            // getTables.
            String q = m_vb.getConnection().getMetaData().getIdentifierQuoteString();
			rs = ps.executeQuery("select SYSSCHEMATA.SCHEMANAME, SYSSQLDATATYPES.NAME, "+
							"SYSPARAMETERS.PARAMETERTYPE,  SYSROUTINES.ROUTINENAME, SYSROUTINES.RETURNTYPE, SYSROUTINES.ROUTINEID "+
							" from POINTBASE.SYSSQLDATATYPES, POINTBASE.SYSROUTINES, POINTBASE.SYSPARAMETERS, POINTBASE.SYSSCHEMATA "+
							" where SYSSQLDATATYPES.SQLTYPE=SYSPARAMETERS.PARAMETERCODE "+ 
							" AND SYSROUTINES.ROUTINEID=SYSPARAMETERS.ROUTINEID " +
							" AND SYSSCHEMATA.SCHEMAID=SYSROUTINES.SCHEMAID ORDER BY SYSROUTINES.ROUTINEID, SYSPARAMETERS.ORDINALPOSITION, SYSPARAMETERS.PARAMETERTYPE");
			// Grouping state: oldRoutine is the previous row's id, sb the signature under
			// construction, and the three flags decide per row whether to store sb, start a new
			// signature or append a parameter.
			String oldRoutine = "";
			String currentRoutine = "";
			StringBuffer sb = null;
			boolean isNewRoutine = false;
			boolean isWriteToVector = false;
			boolean isNextParam = false;
			while (rs.next()) {
				int ret = rs.getInt("RETURNTYPE");
				String schema = rs.getString("SCHEMANAME");
				String routineName = rs.getString("ROUTINENAME");
				currentRoutine = rs.getString("ROUTINEID");
				// Rows are grouped by a change of ROUTINEID; the query orders them so that all rows
				// of one routine arrive next to each other.
				if (!currentRoutine.equals(oldRoutine)) {
					// A new id starts a signature; the previous one is stored first unless this is
					// the very first row.
					isNewRoutine = true;
					if (!oldRoutine.equals(""))
						isWriteToVector = true;
				} 
				else if (currentRoutine.equals(oldRoutine)) {
					isNextParam = true;
					isWriteToVector = false;
				}
				// Storing closes the parenthesis first, so each stored entry ends with a closing
				// bracket.
				if (isWriteToVector) {
					sb.append(")");
					v.addElement(sb.toString());
				}
				if (isNewRoutine) {
					// A RETURNTYPE of -1 yields PROCEDURE, any other value FUNCTION. Example: rows
					// for one id with types INT then VARCHAR, both with PARAMETERTYPE 232, build
					// FUNCTION "S"."F"( INT,VARCHAR).
					if (ret == -1) 
						sb =  new StringBuffer("PROCEDURE " + q + 
							schema+ q +"."+ q + 
							routineName + q); 
					else 
						sb =  new StringBuffer("FUNCTION " + q +
							schema+ q +"."+ q + 
							routineName + q); 
					sb.append("( ");
					// Only rows whose PARAMETERTYPE is 232 add their type name; other rows of the
					// routine keep the grouping going but add nothing.
					if (rs.getInt("PARAMETERTYPE") == 232)
						sb.append(rs.getString("NAME"));
					isNewRoutine = false;
				}
				if (isNextParam) {
					if (rs.getInt("PARAMETERTYPE") == 232)
	    				sb.append(","+rs.getString("NAME"));
					isNextParam = false;
				}
				oldRoutine = currentRoutine;
			}		
			// The last routine is never followed by a new id, so it is stored here; sb stays null
			// when the query returns no rows, giving an empty array.
			if (sb != null) {
    			sb.append(")");
				v.addElement(sb.toString());
			}
			alist = new String[v.size()];
			v.copyInto(alist);
     	} catch (SQLException e) {
        	m_vb.handleSQLException(e);
		} finally {
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			if (ps != null) 
				try {ps.close();} catch (SQLException e) {}
			// The cursor is reset in finally so it does not stay on wait after a failure.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return alist;
    }
	

	/**
	 * Reads all role names from sysroles in result order; returns null rather than an empty array
	 * when the query fails.
	 */
	private String[] getRoles() {
		String alist[] = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Statement ps = null;
		ResultSet rs = null;
     	try {
	   		Vector v = new Vector();
			ps = m_vb.getConnection().createStatement();
			rs = ps.executeQuery("select rolename from sysroles");	
			while (rs.next()) {
				v.addElement(rs.getString("ROLENAME"));		
			}
			alist = new String[v.size()];
			v.copyInto(alist);
     	} catch (SQLException e) {
        	m_vb.handleSQLException(e);
		} finally {
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			if (ps != null) 
				try {ps.close();} catch (SQLException e) {}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return alist;
	}
	
    /**
     * Lists base tables of every schema through DatabaseMetaData, quoted with the driver's
     * identifier quote string. With quote " a row with schema APP and table T gives "APP"."T"; a
     * null schema gives just "T".
     */
    private String[] getTables()
    {
        String alist[] = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ResultSet rs = null;
     	try {
	   		Vector v = new Vector();
			DatabaseMetaData dbm = null;
			dbm = m_vb.getConnection().getMetaData();
            rs = dbm.getTables(null, null, null, new String[] {"TABLE"});
			String ret = null;
			String q = dbm.getIdentifierQuoteString();
            while (rs.next()) {
                ret = (rs.getString("TABLE_SCHEM") == null ? "" : q + rs.getString("TABLE_SCHEM") + q + 
							".") + q + rs.getString("TABLE_NAME") + q;
				v.addElement(ret);
			}				
			alist = new String[v.size()];
			v.copyInto(alist);
     	} catch (SQLException e) {
        	m_vb.handleSQLException(e);
		} finally {
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return alist;
    }

	/**
	 * Reads all user names from sysusers; failure and cursor handling match getRoles.
	 */
	private String[] getUsers() {
		String alist[] = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Statement ps = null;
		ResultSet rs = null;
     	try {
	   		Vector v = new Vector();
			ps = m_vb.getConnection().createStatement();
			rs = ps.executeQuery("select username from sysusers");	
			while (rs.next()) {
				v.addElement(rs.getString("USERNAME"));		
			}
			alist = new String[v.size()];
			v.copyInto(alist);
     	} catch (SQLException e) {
        	m_vb.handleSQLException(e);
		} finally {
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			if (ps != null) 
				try {ps.close();} catch (SQLException e) {}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
        return alist;
	}

    /**
     * Fixed privilege names: EXECUTE alone for routines, six names for tables. These strings are
     * also the row values ColumnListener compares with DELETE and EXECUTE.
     */
    private String[] getPrivileges(boolean isProcedure) {
        if (isProcedure) 
           return(new String[] {
                 "EXECUTE"
           });
        else
            return(new String[] {
            "SELECT", "INSERT", "DELETE", "UPDATE", "REFERENCES", "TRIGGER"
		   });
	}
    
    /**
     * Wraps each name in an unchecked DataArray and installs the array in a new privilege list.
     */
    void generatePrivilegeList(String[] data)
    {
        DataArray items[] = new DataArray[data.length];
        for(int i = 0; i < items.length; i++) {
            items[i] = new DataArray(data[i]);
        }
        addPrivilegeList(items);
    }

    /**
     * Same wrapping for user names, installed through addUserList.
     */
    void generateUserList(String[] data)
    {
        DataArray items[] = new DataArray[data.length];
        for(int i = 0; i < items.length; i++) {
            items[i] = new DataArray(data[i]);
        }
        addUserList(items);
    }

    /**
     * Same wrapping for role names, installed through addRoleList.
     */
    void generateRoleList(String[] data, boolean admin)
    {
        DataArray items[] = new DataArray[data.length];
        for(int i = 0; i < items.length; i++) {
            items[i] = new DataArray(data[i]);
        }
        addRoleList(items, admin);
    }

    /**
     * Collects the ticked items of the current privilege list in list order; the ALL PRIVILEGES
     * checkbox is not counted.
     */
    Vector calculatePrivilegesSelected()
    {
        ListModel listModel =  mtable3_PrivilegeList.getModel() ;
        Vector Vec = new Vector();
        for(int i = 0; i < listModel.getSize(); i++)
        {
            DataArray da = (DataArray)listModel.getElementAt(i);
            if(da.isSelected()) {
               Vec.addElement(da);
            } 
        }
        return Vec;
    }
    
    /**
     * Same scan over the role list; before the grantee page is first filled this is the
     * constructor's empty list, so the result is empty.
     */
    Vector calculateRolesSelected()
    {
        ListModel listModel =  mtable5_RoleList.getModel() ;
        Vector Vec = new Vector();
        for(int i = 0; i < listModel.getSize(); i++)
        {
            DataArray da = (DataArray)listModel.getElementAt(i);
            if(da.isSelected()) {
               Vec.addElement(da);
            } 
        }
        return Vec;
    }
    
    /**
     * Same scan over the user list, with the same empty result before the grantee page is filled.
     */
    Vector calculateUsersSelected()
    {
        ListModel listModel =  mtable5_UserList.getModel() ;
        Vector Vec = new Vector();
        for(int i = 0; i < listModel.getSize(); i++)
        {
            DataArray da = (DataArray)listModel.getElementAt(i);
            if(da.isSelected()) {
               Vec.addElement(da);
            } 
        }
        return Vec;
    }

	/**
	 * Document events from the name field are received but change nothing.
	 */
	public void changedUpdate(DocumentEvent de) {
	}
	
	public void insertUpdate(DocumentEvent de) {
	}
	
	public void removeUpdate(DocumentEvent de) {
	}


    /**
     * Builds all seven pages up front and shows the dialog modally. multiObject picks a free-text
     * name field or a type combo plus object combo; tableB is kept for the privilege choice.
     */
    public toolsRevokePrivilegeWizard(final toolsConsole vb, 
                                      final String userName, 
                                      final String selectedTableName,
                                      boolean multiObject, 
                                      final boolean tableB)    {

        // Modal child of the console window.
        super(vb, true);
		setTitle(com.taldevex.i18n.i18nManager.getString(m_Resource, "Main_Title_Wizard"));
        m_vb = vb;
        m_tableB = tableB;
    	m_conn = m_vb.getConnection();
        getContentPane().setLayout( new BorderLayout() );
        m_toolsWizard = new toolsWizard();
        try {
            // The help button is hidden; a veto is only printed and construction continues.
            m_toolsWizard.setHelpButtonVisible(false);
        }
        catch(PropertyVetoException pve) {
            System.err.println("Exception occurred : "+pve);
        }
        m_toolsWizard.setIgnoreDesignTime(false);

        m_cancelButton = m_toolsWizard.getCancelButton();
        m_finishButton = m_toolsWizard.getFinishButton();
        m_firstNext = m_toolsWizard.getNextButton();

        m_cancelButton.addActionListener(this);
        m_cancelButton.addMouseListener(this);

        m_finishButton.addActionListener(this);

        m_firstNext.addActionListener(this);

        getContentPane().add( m_toolsWizard, BorderLayout.CENTER );

        // Pages use null layouts with absolute bounds sized for this fixed 650 by 450 dialog,
        // which is made non-resizable at the end.
        setSize(650, 450);

        /*
         *    Welcome
         */ 

        m_panel1 = new JPanel();
        // Welcome page: the shared wizard image at left and the intro text; each page repeats the
        // same image panel at 20,20.
        m_panel1.setLayout(null);
        
        JPanel imagePanel = new JPanel();
	   	imagePanel.setLayout(new BorderLayout());
		JLabel imageJLabel = new JLabel(m_WizardImage);
		imagePanel.add(imageJLabel);
        imagePanel.setBounds(20,20,160,360);

	   	String introMsg = com.taldevex.i18n.i18nManager.getString(m_Resource, "R_Message");
		JTextArea textArea = new JTextArea(introMsg);
		textArea.setBorder(new EmptyBorder(5, 10, 5, 10));
		textArea.setEditable(false);
		textArea.setBackground(this.getBackground());
        textArea.setBounds(190, 60, 410, 360);

        m_panel1.add(imagePanel);
        m_panel1.add(textArea);
        
        m_toolsWizard.add(m_panel1,BorderLayout.CENTER);

        /*
         *    Object Selection
         */ 

        m_table2 = new JPanel();
        m_table2.setLayout(null);

        JPanel table2ImagePanel = new JPanel();
		table2ImagePanel.setLayout(new BorderLayout());
		JLabel table2ImageJLabel = new JLabel(m_WizardImage);
		table2ImagePanel.add(table2ImageJLabel);
        table2ImagePanel.setBounds(20,20,160,360);
        m_table2.add(table2ImagePanel);
		
        // Single-object mode: one editable name field, observed as a document.
        if (!multiObject) { 			
            String table2_Msg = com.taldevex.i18n.i18nManager.getString(m_Resource, "Table2_Message_Object");
            JTextArea table2_TextArea = new JTextArea(table2_Msg);
            table2_TextArea.setBorder(new EmptyBorder(5, 10, 5, 10));
            table2_TextArea.setEditable(false);
            table2_TextArea.setBackground(this.getBackground());
            table2_TextArea.setBounds(190, 40, 400, 60);
            m_table2.add(table2_TextArea);

            table2_NamePanel = new JPanel();
            table2_NamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
            // Prefilled text joins the two arguments with a dot, e.g. APP and T give APP.T;
            // ColumnDialog later splits the name at its first dot.
            table2_NameField = new JTextField(new PlainDocument(), userName+"."+selectedTableName, 30);
            table2_NameField.setPreferredSize(new Dimension(30,22));
			table2_NameField.getDocument().addDocumentListener(this);
            table2_NamePanel.add(table2_NameField);
            table2_NamePanel.setBorder(new CompoundBorder(
                                        new TitledBorder(new EtchedBorder(),
                                        com.taldevex.i18n.i18nManager.getString(m_Resource, "Object_Name")),
                                        new EmptyBorder(new Insets(2, 2, 2, 2))));
                                        table2_NamePanel.setBounds(190, 150, 350,  80);
            m_table2.add(table2_NamePanel);
    
        }
        else {   
			// Multi-object mode: the type combo notifies actionPerformed, which fills the object
			// combo.
			String table2_Msg = com.taldevex.i18n.i18nManager.getString(m_Resource, "Table2_Message_Objects");
	   		JTextArea table2_TextArea = new JTextArea(table2_Msg);
            table2_TextArea.setBorder(new EmptyBorder(5, 10, 5, 10));
            table2_TextArea.setEditable(false);
		   	table2_TextArea.setBackground(this.getBackground());
        	table2_TextArea.setBounds(190, 40, 400, 60);
			m_table2.add(table2_TextArea);
			
			JPanel table2_TypePanel = new JPanel();
			table2_TypePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			mtable2_TypeList = new JComboBox();	
            mtable2_TypeList.addActionListener(this);
		   	table2_TypePanel.add(mtable2_TypeList);
	       	table2_TypePanel.setBorder(new CompoundBorder(
	        							new TitledBorder(new EtchedBorder(),
										com.taldevex.i18n.i18nManager.getString(m_Resource, "ObjectType_Names")),
	        							new EmptyBorder(new Insets(2, 2, 2, 2))));
	        table2_TypePanel.setBounds(190, 110, 400, 80);
			
            table2_NamePanel = new JPanel();
            table2_NamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
            mtable2_ObjectList = new JComboBox();
            table2_NamePanel.add(mtable2_ObjectList);
            table2_NamePanel.setBorder(new CompoundBorder(
                                        new TitledBorder(new EtchedBorder(),
                                        com.taldevex.i18n.i18nManager.getString(m_Resource, "Object_Names")),
                                        new EmptyBorder(new Insets(2, 2, 2, 2))));
            table2_NamePanel.setBounds(190, 210, 400,  80);

			m_table2.add(table2_TypePanel);
            m_table2.add(table2_NamePanel);
        }    
        
        m_toolsWizard.add(m_table2, BorderLayout.CENTER);
        
        /*
         *    Multi Choices
         */ 

        m_table3 = new JPanel();
        m_table3.setLayout(null);

	   	JPanel table3ImagePanel = new JPanel();
	   	table3ImagePanel.setLayout(new BorderLayout());
	   	JLabel table3ImageJLabel = new JLabel(m_WizardImage);
	   	table3ImagePanel.add(table3ImageJLabel);
        table3ImagePanel.setBounds(20,20,160,360);
		
	   	String table3_Msg = com.taldevex.i18n.i18nManager.getString(m_Resource, "Table3_Message");
	   	JTextArea table3_TextArea = new JTextArea(table3_Msg);
	   	table3_TextArea.setBorder(new EmptyBorder(5, 10, 5, 10));
	   	table3_TextArea.setEditable(false);
	   	table3_TextArea.setBackground(this.getBackground());
        table3_TextArea.setBounds(190, 10, 390,  80);

        table3_PrivilegeListPanel = new JPanel();
        table3_PrivilegeListPanel.setLayout(new BorderLayout());
        // Initial empty list; addPrivilegeList replaces it with a wired list when the privilege
        // page is reached.
        mtable3_PrivilegeList = new JList();
        table3_PrivilegeListPanel.add(mtable3_PrivilegeList);
        table3_PrivilegeListPanel.setBorder(new CompoundBorder(
                            new TitledBorder(new EtchedBorder(),
                            com.taldevex.i18n.i18nManager.getString(m_Resource, "Title_Privilege")),
                            new EmptyBorder(new Insets(2, 2, 2, 2))));
                            table3_PrivilegeListPanel.setBounds(190, 100, 400,  220);
        
		JPanel table3AllPrivilegePanel = new JPanel();
		table3AllPrivilegePanel.setLayout(new BorderLayout());		
		// Notifies actionPerformed, which clears and locks individual privilege ticks while
		// checked.
		mtable3_AllPrivilegeCB = new JCheckBox("ALL PRIVILEGES");
		mtable3_AllPrivilegeCB.addActionListener(this);
		table3AllPrivilegePanel.add(mtable3_AllPrivilegeCB);
		table3AllPrivilegePanel.setBounds(190, 330, 100,  20);

        m_table3.add(table3ImagePanel);
        m_table3.add(table3_TextArea);
        m_table3.add(table3_PrivilegeListPanel);
		m_table3.add(table3AllPrivilegePanel);
		
        m_toolsWizard.add(m_table3);
        
        /*
         *    Column Choices
         */ 

        m_table4 = new JPanel();
        m_table4.setLayout(null);

	   	JPanel table4ImagePanel = new JPanel();
	   	table4ImagePanel.setLayout(new BorderLayout());
		JLabel table4ImageJLabel = new JLabel(m_WizardImage);
		table4ImagePanel.add(table4ImageJLabel);
        table4ImagePanel.setBounds(20,20,160,360);
		
        String table4_Msg = com.taldevex.i18n.i18nManager.getString(m_Resource, "Table4_Message");
        JTextArea table4_TextArea = new JTextArea(table4_Msg);
        table4_TextArea.setBorder(new EmptyBorder(5, 10, 5, 10));
        table4_TextArea.setEditable(false);
        table4_TextArea.setBackground(this.getBackground());
        table4_TextArea.setBounds(190, 10, 390,  150);
     
        table4_ColumnListPanel = new JPanel();
	 	table4_ColumnListPanel.setLayout(new BorderLayout());
        // Gets its model on index 3; ColumnListener opens the column picker on clicks in the
        // Columns column.
        mtable4_columnListTable = new JTable();
        mtable4_columnListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mtable4_columnListTable.addMouseListener(new ColumnListener(mtable4_columnListTable));
        JScrollPane sp4 = new JScrollPane();
        sp4.getViewport().add(mtable4_columnListTable);
        table4_ColumnListPanel.add(sp4);
        table4_ColumnListPanel.setBorder(new CompoundBorder(
	   							new TitledBorder(new EtchedBorder(), 
								com.taldevex.i18n.i18nManager.getString(m_Resource, "Title_Select_Columns")),
	   			        		new EmptyBorder(new Insets(2, 2, 2, 2))));
		table4_ColumnListPanel.setBounds(190, 170, 390, 170);

                            
        m_table4.add(table4ImagePanel);
        m_table4.add(table4_TextArea);
        m_table4.add(table4_ColumnListPanel);

        m_toolsWizard.add(m_table4);
        
        /*
         *    Role Choices
         */ 

        m_table5 = new JPanel();
        m_table5.setLayout(null);

	   	JPanel table5ImagePanel = new JPanel();
	   	table5ImagePanel.setLayout(new BorderLayout());
	 	JLabel table5ImageJLabel = new JLabel(m_WizardImage);
	   	table5ImagePanel.add(table5ImageJLabel);
        table5ImagePanel.setBounds(20,20,160,360);

	   	String table5_Msg = com.taldevex.i18n.i18nManager.getString(m_Resource, "Table5_Message");
	   	JTextArea table5_TextArea = new JTextArea(table5_Msg);
	   	table5_TextArea.setEditable(false);
	   	table5_TextArea.setBackground(this.getBackground());
        table5_TextArea.setBounds(190, 10, 450, 110);
     
        table5_RoleListPanel = new JPanel();
        table5_RoleListPanel.setLayout(new BorderLayout());
        // Initial empty lists; addRoleList and addUserList replace them on index 4.
        mtable5_RoleList = new JList();
        table5_RoleListPanel.add(mtable5_RoleList);
        table5_RoleListPanel.setBorder(new CompoundBorder(
	   							new TitledBorder(new EtchedBorder(), com.taldevex.i18n.i18nManager.getString(m_Resource, "Title_Roles")),
			   	       				new EmptyBorder(new Insets(2, 2, 2, 2))));
        	table5_RoleListPanel.setBounds(190, 130, 450,  100);
			
        table5_UserListPanel = new JPanel();
        table5_UserListPanel.setLayout(new BorderLayout());
        mtable5_UserList = new JList();
        table5_UserListPanel.add(mtable5_UserList);
        table5_UserListPanel.setBorder(new CompoundBorder(
        					new TitledBorder(new EtchedBorder(), com.taldevex.i18n.i18nManager.getString(m_Resource, "Title_Users")),
	   	                			new EmptyBorder(new Insets(2, 2, 2, 2))));
        table5_UserListPanel.setBounds(190, 240, 450,  100);

        JPanel table5PublicPanel = new JPanel();
		table5PublicPanel.setLayout(new BorderLayout());		
		mtable5_PublicCB = new JCheckBox("PUBLIC");		
		mtable5_PublicCB.addActionListener(this);
		table5PublicPanel.add(mtable5_PublicCB);
		table5PublicPanel.setBounds(190, 350, 100,  20);

        JPanel table5AdminPanel = new JPanel();
		table5AdminPanel.setLayout(new BorderLayout());		
		// Ticking this makes the statement begin with REVOKE GRANT OPTION FOR.
		mtable5_AdminCB = new JCheckBox("GRANT OPTION FOR");		
		mtable5_AdminCB.addActionListener(this);
		table5AdminPanel.add(mtable5_AdminCB);
		table5AdminPanel.setBounds(310, 350, 150,  20);
		                            
        m_table5.add(table5ImagePanel);
        m_table5.add(table5_TextArea);
        m_table5.add( table5_RoleListPanel);
		m_table5.add( table5_UserListPanel);
		m_table5.add(table5PublicPanel);
		m_table5.add(table5AdminPanel);
		
        m_toolsWizard.add(m_table5);
        
        /*
         *    Grantor Choices
         */ 

        m_table6 = new JPanel();
        m_table6.setLayout(null);
		
	   	JPanel table6ImagePanel = new JPanel();
	   	table6ImagePanel.setLayout(new BorderLayout());
	   	JLabel table6ImageJLabel = new JLabel(m_WizardImage);
	   	table6ImagePanel.add(table6ImageJLabel);
        table6ImagePanel.setBounds(20,20,160,360);
		
		String table6_Msg = com.taldevex.i18n.i18nManager.getString(m_Resource, "Table6_Message");
        JTextArea table6_TextArea = new JTextArea(table6_Msg);
        table6_TextArea.setEditable(false);
        table6_TextArea.setBackground(this.getBackground());
        table6_TextArea.setBounds(190, 40, 400,  60);

        m_table6.add(table6_TextArea);

        JPanel table6RadioPanel = new JPanel();
		table6RadioPanel.setBorder(new CompoundBorder(new TitledBorder(com.taldevex.i18n.i18nManager.getString(m_Resource, "Select_current_Title")), new EtchedBorder(EtchedBorder.LOWERED)));
        // NONE, CURRENT_USER and CURRENT_ROLE exclude each other through this group; NONE starts
        // selected.
        ButtonGroup group = new ButtonGroup();
		Container subTable6Container1 = new JPanel();
		subTable6Container1.setLayout(new BorderLayout());
		mtable6_CurrentNoneRB = new JRadioButton("NONE");
		mtable6_CurrentNoneRB.setSelected(true);
		subTable6Container1.add(mtable6_CurrentNoneRB);
		Container subTable6Container3 = new JPanel();
		subTable6Container3.setLayout(new BorderLayout());
		mtable6_CurrentUserRB = new JRadioButton("CURRENT_USER");
		subTable6Container3.add(mtable6_CurrentUserRB);
		Container subTable6Container2 = new JPanel();
		subTable6Container2.setLayout(new BorderLayout());
		mtable6_CurrentRoleRB = new JRadioButton("CURRENT_ROLE");
		subTable6Container2.add(mtable6_CurrentRoleRB);
		group.add(mtable6_CurrentNoneRB);
		group.add(mtable6_CurrentUserRB);
		group.add(mtable6_CurrentRoleRB);
		table6RadioPanel.add(subTable6Container1);
		table6RadioPanel.add(subTable6Container3);
		table6RadioPanel.add(subTable6Container2);
		table6RadioPanel.setBounds(190, 100, 400,  80);
		
        String table6_Msg2 = com.taldevex.i18n.i18nManager.getString(m_Resource, "Table6_Message2");
        JTextArea table6_TextArea2 = new JTextArea(table6_Msg2);
        table6_TextArea2.setEditable(false);
        table6_TextArea2.setBackground(this.getBackground());
        table6_TextArea2.setBounds(190, 180, 400,  100);

        m_table6.add(table6_TextArea2);
        

	   	table6_UserListPanel = new JPanel();
		table6_UserListPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		mtable6_CurrentCB = new JCheckBox(com.taldevex.i18n.i18nManager.getString(m_Resource, "Select_explicit_Title"));
		mtable6_CurrentCB.addActionListener(this);
		// Starts disabled; index 1 swaps in a filled combo.
		mtable6_UserList = new JComboBox();
		mtable6_UserList.setEnabled(false);
	   	table6_UserListPanel.add(mtable6_CurrentCB);
	   	table6_UserListPanel.add(mtable6_UserList);
	   	table6_UserListPanel.setBorder(new CompoundBorder(new TitledBorder(com.taldevex.i18n.i18nManager.getString(m_Resource, "GeneratedList_Title")), new EtchedBorder(EtchedBorder.LOWERED)));
	   	table6_UserListPanel.setBounds(190, 280, 400,  100);

        m_table6.add(table6ImagePanel);
		m_table6.add(table6RadioPanel);
		m_table6.add(table6_UserListPanel);
        
        m_toolsWizard.add(m_table6);
        
        /*
         *    Final Wizard
         */ 
  
        m_table7 = new JPanel();
        m_table7.setLayout(null);

	   	JPanel table7ImagePanel = new JPanel();
	   	table7ImagePanel.setLayout(new BorderLayout());
		JLabel table7ImageJLabel = new JLabel(m_WizardImage);
		table7ImagePanel.add(table7ImageJLabel);
        table7ImagePanel.setBounds(20,20,160,360);
		
        String table7_Msg = com.taldevex.i18n.i18nManager.getString(m_Resource, "Table7_Message");
        JTextArea table7_TextArea = new JTextArea(table7_Msg);
        table7_TextArea.setBorder(new EmptyBorder(5, 10, 5, 10));
        table7_TextArea.setEditable(false);
        table7_TextArea.setBackground(this.getBackground());
        table7_TextArea.setBounds(190, 40, 400,  70);
     
        m_table7.add( table7_TextArea);
     
        JPanel table7statPanel = new JPanel();
	 	table7statPanel.setLayout(new BorderLayout());
     	table7statPanel.setBorder(new CompoundBorder(
	       	        	                 new TitledBorder(new EtchedBorder(), com.taldevex.i18n.i18nManager.getString(m_Resource, "Label_GrantPrivilege_Final")),
	                  				     new EmptyBorder(new Insets(2, 2, 2, 2))));
        // Editable area that receives the generated statement on index 6 and is read by Finish.
        table7_finalGrantPrivilege = new JTextArea();
        JScrollPane sp7 = new JScrollPane();
        sp7.getViewport().add(table7_finalGrantPrivilege);
        table7statPanel.add(sp7, BorderLayout.CENTER);
		table7statPanel.setBounds(190, 120, 400, 200);
		
        m_table7.add(table7ImagePanel);
		m_table7.add(table7statPanel);
		
        m_toolsWizard.add(m_table7);
        
        setLocationRelativeTo(m_vb);
        setResizable(false);
        // The dialog is modal, so this call blocks until the wizard is disposed.
        setVisible(true);
    }

    /**
     * One JCheckBox instance paints every cell: text from the item's toString, tick from the
     * DataArray flag, colours from the list selection. Items must be DataArray, or the cast fails.
     */
    class CheckListCellRenderer extends JCheckBox implements ListCellRenderer
    {

        public Component getListCellRendererComponent(JList paramJList, Object paramObject, int paramInt, boolean paramBoolean1, boolean paramBoolean2)
        {
			setText(paramObject.toString());
            setBackground(paramBoolean1 ? paramJList.getSelectionBackground() : paramJList.getBackground());
            setForeground(paramBoolean1 ? paramJList.getSelectionForeground() : paramJList.getForeground());
            setSelected(((DataArray)paramObject).isSelected());
            setFont(paramJList.getFont());
            // The focused cell uses the look and feel's highlight border; others get a one-pixel
            // empty border so the text does not shift.
            setBorder(paramBoolean2 ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);
            return this;
        }

        protected Border m_noFocusBorder;
        public CheckListCellRenderer()
        {
            super();
            m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);
            setOpaque(true);
            setBorder(m_noFocusBorder);
        }
    }


    /**
     * Toggles the DataArray at the list's selected index on a space key press or a click near the
     * left edge, then re-evaluates Next for the privilege or grantee page. Serves the privilege,
     * role, user and column lists.
     */
    class CheckListener implements MouseListener, KeyListener
    {

        public CheckListener(JList paramJList)
        {
            m_list = paramJList;
        }

        protected void doCheck()
        {
			Vector v;
            // Uses the selected index, not the click point, so a click relies on the list's own
            // selection having moved to that row; with nothing selected the call does nothing.
            int i = m_list.getSelectedIndex();
            if(i < 0) {
                return;
            }
            else
            {
                ListModel listModel = m_list.getModel();
                DataArray dataarray = (DataArray)listModel.getElementAt(i);
                dataarray.invertSelected();
                m_list.repaint();
                // Privilege page: any tick enables Next; no ticks disable it unless ALL PRIVILEGES
                // is checked.
                if (m_toolsWizard.getSelectedIndex() == 2) {
                    if (calculatePrivilegesSelected().size() > 0) 
						m_toolsWizard.setNextEnabled(true);
					else if ((calculatePrivilegesSelected().size() <= 0) && (!mtable3_AllPrivilegeCB.isSelected()))
						m_toolsWizard.setNextEnabled(false);
				}
				// Grantee page: Next follows whether any role or user is ticked.
				if (m_toolsWizard.getSelectedIndex() == 4) {
						Vector v1 = calculateRolesSelected();
	                	v = calculateUsersSelected();
						if ((v1.size()<=0) && (v.size()<=0)) {
							if ((v1.size()<=0) && (v.size()<=0))
								m_toolsWizard.setNextEnabled(false);
						} else
							m_toolsWizard.setNextEnabled(true);
				}
				return;
            }
        }

        public void keyPressed(KeyEvent keyevent)
        {	
			// Space toggles only while the list is enabled, which keeps the privilege list inert
			// while ALL PRIVILEGES is checked.
			if(keyevent.getKeyChar() == ' ' && m_list.isEnabled()) {
                doCheck();
            }
        }

        public void keyReleased(KeyEvent keyevent)
        {
        }

        public void keyTyped(KeyEvent keyevent)
        {
        }

        public void mouseClicked(MouseEvent mouseevent)
        {
            // Only clicks within 20 pixels of the left edge toggle, so a click on the text just
            // selects the row.
            if(mouseevent.getX() < 20 && m_list.isEnabled())
                doCheck();
        }

        public void mouseEntered(MouseEvent mouseevent)
        {
        }

        public void mouseExited(MouseEvent mouseevent)
        {
        }

        public void mousePressed(MouseEvent mouseevent)
        {
        }

        public void mouseReleased(MouseEvent mouseevent)
        {
        }

        protected JList m_list;

    }

    /**
     * One row of the column table: a privilege name and its comma-separated column list, empty for
     * none.
     */
    class PrivilegeData
    {

        public PrivilegeData(String privilegeName, String columns)
        {
            m_PrivilegeName = privilegeName;
            m_Columns = columns;
        }
        String m_PrivilegeName;
        String m_Columns;
    }

    /**
     * List item pairing a name with a tick flag that CheckListener inverts and the renderer shows;
     * the flag, not the JList selection, records a choice. toString casts the name to String, so
     * names must be strings.
     */
    class DataArray
    {

        public String toString()
        {
            return (String)m_name;
        }

        protected boolean m_selected;
        protected Object m_name;
        public void invertSelected() {
            m_selected = !m_selected;
        }
        public boolean isSelected() {
            return m_selected;
        }
        public void setSelected(boolean flag) {
            m_selected = flag;
        }
        public Object getName() {
            return m_name;
        }

        public DataArray(Object obj)
        {
            m_name = obj;
            m_selected = false;
        }
    }
	
     
    /**
     * Two-column model, Privilege and Columns, over PrivilegeData rows. Cells report read-only, so
     * changes come only through ColumnListener calling setValueAt.
     */
    class PrivilegeTableModel extends AbstractTableModel
    {

        public int getColumnCount()
        {
            return m_columnsCount;
        }

        public int getRowCount()
        {
            return m_vector != null ? m_vector.size() : 0;
   		}

        public boolean isCellEditable(int i, int j)
        {
            return false;
        }

        /**
         * A row outside the range or an unknown column yields an empty string instead of throwing.
         */
        public Object getValueAt(int i, int j)
        {
            if(i >= 0 && i < getRowCount())
            {
                PrivilegeData privdata = (PrivilegeData)m_vector.elementAt(i);
                switch(j)
                {
                case 0:
                    return privdata.m_PrivilegeName;

                case 1:
                    return privdata.m_Columns;

                default:
                    return "";
                }
            } else
            {
                return "";
            }
        }

        public void setValueAt(Object obj, int i, int j)
        {
            // Replaces the whole row, keeping the privilege name and storing obj as the column
            // list whatever column index is passed.
            m_vector.setElementAt(new PrivilegeData((String)getValueAt(i, 0),(String)obj), i);
        }


        public String getColumnName(int i)
        {
            return m_columns[i];
        }

        public String m_columns[] = {
            "Privilege", "Columns"};
        protected Vector m_vector;
        protected int m_columnsCount;

        public PrivilegeTableModel(Vector vec)
        {
            // Each row starts with an empty column list, which the statement builder treats as no
            // parenthesised columns.
            m_columnsCount = m_columns.length;
            m_vector = new Vector();
			for (int i=0; i<vec.size(); i++)
            {
                DataArray da = (DataArray) vec.elementAt(i);
                PrivilegeData privdata = new PrivilegeData((String)(da.getName()), "");
				m_vector.addElement(privdata);
			} 
        }
    }

    /**
     * Opens the column picker for a row when its Columns cell is clicked, except for DELETE and
     * EXECUTE rows, and writes the chosen names back joined by commas.
     */
    class ColumnListener extends MouseAdapter
    {

        public void mouseClicked(MouseEvent mouseevent)
        {
                Point point = new Point(mouseevent.getX(), mouseevent.getY());
                TableColumnModel tablecolumnmodel = m_table.getColumnModel();
                // i is the model column under the pointer, so moving view columns does not change
                // which column opens the picker.
                int i = tablecolumnmodel.getColumn(tablecolumnmodel.getColumnIndexAtX(mouseevent.getX())).getModelIndex();
                int j = m_table.rowAtPoint(point);
                int k = m_table.columnAtPoint(point);
                if(i < 0)
                    return;
                if(i == 1 && !((String)m_table.getModel().getValueAt(j, 0)).equals("DELETE") && !((String)m_table.getModel().getValueAt(j, 0)).equals("EXECUTE"))
                {
                    ColumnDialog selectcolumndlg = new ColumnDialog(toolsRevokePrivilegeWizard.this, m_table);
                    selectcolumndlg.setSize(300, 250);
                    // show blocks while the modal dialog is open, so the following lines run only
                    // after it has closed.
                    selectcolumndlg.show();
                    selectcolumndlg.setLocation(point);
                    if(selectcolumndlg.getOk())
                    {
                        // Ticked columns joined by commas, e.g. A and B give A,B; none ticked
                        // gives an empty string, which leaves the privilege without a column list.
                        Vector vec = selectcolumndlg.calculateColumnsSelected();
						StringBuffer sb = new StringBuffer();
						for(int a = 0; a<vec.size(); a++) {
							if (a>0)
								sb.append(",");
                            DataArray da = (DataArray)	vec.elementAt(a);
							sb.append((String)da.getName());								
                        }
                        m_table.getModel().setValueAt(sb.toString(), j, k);
                    }
                }
                // Repaints header and table so the new column text appears.
                m_table.getTableHeader().repaint();
                m_table.repaint();
        }

        protected JTable m_table;

        public ColumnListener(JTable jtable)
        {
            m_table = jtable;
        }
    }

    /**
     * Modal picker listing the columns of the chosen object as checkable items; okB records
     * whether it closed through OK.
     */
    class ColumnDialog extends JDialog
    {
		/**
		 * Looks up columns through DatabaseMetaData.getColumns; returns null after reporting an
		 * SQLException to the console.
		 */
		public DataArray[] getColumns(String name) {
			DataArray list[] = null;
			ResultSet rs  = null;
			try {
				// The name is split at the first dot, and double quotes and spaces are removed, so
				// "S"."T" becomes schema S and table T. A name without a dot matches any schema.
				String schema = name.indexOf(".") < 0 ? null : name.substring(0, name.indexOf("."));
				if (schema != null)
					schema = schema.replace('\"',' ').trim();
				// Without a dot indexOf gives -1, so the table part is the whole name.
				String table = name.substring(name.indexOf(".")+1, name.length());
				table = table.replace('\"', ' '); 
				table = table.trim();
				// A null schema leaves the schema unrestricted in the metadata query.
				rs = m_conn.getMetaData().getColumns(null, schema, table, null);
	   			Vector v = new Vector();
				while (rs.next()) {
					v.addElement(rs.getString("COLUMN_NAME"));
				}		
				list = new DataArray[v.size()];
				// Each column becomes an unchecked DataArray, so nothing is preselected even when
				// the row already lists columns.
				for (int i = 0; i<list.length; i++) 
					list[i] = new DataArray(v.elementAt(i));
			} catch (SQLException e) {
				m_vb.handleSQLException(e);
           	} finally {
                if (rs != null)
                   try {rs.close();} catch (SQLException se) {}
			}
			return list;
		} 
	
        /**
         * Ticked columns in list order.
         */
        Vector calculateColumnsSelected() {
            ListModel listModel =  m_columnsList.getModel() ;
            Vector Vec = new Vector();
            for(int i = 0; i < listModel.getSize(); i++) {
                DataArray da = (DataArray)listModel.getElementAt(i);
                if(da.isSelected()) {
                   Vec.addElement(da);
                } 
            }
            return Vec;
        }

        boolean getOk()
        {
            return okB;
        }

        public ColumnDialog(JDialog dialog, JTable table)
        {

            // okB starts false, so closing through the window frame counts as cancel.
            super(dialog, true);
            okB = false;
           	setTitle(com.taldevex.i18n.i18nManager.getString(m_Resource, "Title_Main_ColumnDialog"));
            getContentPane().setLayout(new BorderLayout());
            m_table = table;
           
            // Uses the same object name as the ON clause of the generated statement.
            DataArray[] data = getColumns((mtable2_ObjectList != null) ? (String)mtable2_ObjectList.getSelectedItem() : table2_NameField.getText().trim());
   
		   	JPanel JPanel1 = new JPanel();
        	JPanel1.setLayout(new BorderLayout());
		   	JPanel1.setBorder(new CompoundBorder(
                	                               new TitledBorder(new EtchedBorder(), com.taldevex.i18n.i18nManager.getString(m_Resource, "Title_Select_Columns")),
		                                           new EmptyBorder(new Insets(2, 2, 2, 2))));
            // Uses the same renderer and CheckListener as the wizard lists; that listener's Next
            // logic reads the main wizard's index.
            m_columnsList = new JList(data);
		   	JScrollPane sp = new JScrollPane();
		   	sp.getViewport().add(m_columnsList);
            m_columnsList.setCellRenderer(new CheckListCellRenderer());
            CheckListener mlt = new CheckListener(m_columnsList);
            m_columnsList.addMouseListener(mlt);
            m_columnsList.addKeyListener(mlt);
            JPanel1.add(sp);
            JPanel JPanel2 = new JPanel();
            JPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
            cancel = new JButton(com.taldevex.i18n.i18nManager.getString(m_Resource, "Cancel_Button"));		
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okB = false;
                    dispose();
                }
            });
            ok = new JButton(com.taldevex.i18n.i18nManager.getString(m_Resource, "OK_Button"));
            ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okB = true;
                    dispose();
                }
            });
            // OK takes Cancel's preferred size so both buttons match.
            ok.setPreferredSize(cancel.getPreferredSize()); 
	    	JPanel2.add(ok);
            JPanel2.add(cancel);
            JPanel2.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(4, 4, 4, 4)));
            getContentPane().add(JPanel1, BorderLayout.CENTER);
            getContentPane().add(JPanel2, BorderLayout.SOUTH);
            setLocationRelativeTo(dialog);
        }

        boolean okB;
        JButton cancel;
        JButton ok;
        JList m_columnsList;
        JTable m_table;
    }
}
