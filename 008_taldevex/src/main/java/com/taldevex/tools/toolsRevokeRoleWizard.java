/*
 * Builds and runs a REVOKE role statement through a modal five-panel toolsWizard dialog opened
 * over a toolsConsole. The constructor lays out all five panels up front. actionPerformed then
 * fills them lazily as Next fires, keyed on the index the wizard reports (1 to 4). Panel 2 holds
 * either a fixed role-name field or a checkable list of roles, panel 3 holds checkable role and
 * user grantee lists plus a PUBLIC box, panel 4 sets the GRANTED BY clause, and panel 5 shows the
 * generated SQL. Check marks live in DataArray items that the renderer draws and CheckListener
 * toggles, and CheckListener also enables Next. Finish executes whatever text panel 5 holds on the
 * connection captured at construction.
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
import javax.swing.text.PlainDocument;

/**
 * The RevokeRole wizard
 * 
 */

public class toolsRevokeRoleWizard extends JDialog
		implements ActionListener, DocumentListener, MouseListener {
	/**
	 * Resource bundle name passed with every key to i18nManager.getString for the dialog's
	 * localized titles and messages.
	 */
	String m_Resource = "com.taldevex.resource.resourceRevokeRoleWizard";

	private JButton m_firstNext;

	private JButton m_cancelButton;

	private JButton m_finishButton;

	/**
	 * Container of the five panels; its Next, Finish and Cancel buttons are wired to this dialog,
	 * and its selected index picks the branch in actionPerformed and CheckListener.doCheck.
	 */
	private toolsWizard m_toolsWizard;

	private JPanel m_panel1;

	private JPanel m_table2;

	private JPanel table2_NamePanel;

	/**
	 * Non-null only when the constructor got a role name; its presence switches both Next handling
	 * and SQL building from the panel 2 role list to this single field.
	 */
	private JTextField table2_NameField;

	/**
	 * Checkable list of roles to revoke; replaced by a new JList each time addRoleList(.., true)
	 * runs, so calculateRolesSelected(true) always reads the currently installed instance.
	 */
	private JList mtable2_RoleList;

	private JCheckBox mtable2_AdminCB;

	private JPanel m_table3;

	private JPanel table3_RoleListPanel;

	private JPanel table3_UserListPanel;

	/**
	 * Panel 3 role grantees and user grantees; both are rebuilt on each Next at index 2, which
	 * drops any earlier check marks because new DataArray items start unchecked.
	 */
	private JList mtable3_RoleList;

	private JList mtable3_UserList;

	private JCheckBox mtable3_PublicCB;

	private JPanel m_table4;

	private JPanel table4_UserListPanel;

	/**
	 * GRANTED BY candidates (all users and roles except PUBLIC), enabled only while
	 * mtable4_CurrentCB is checked.
	 */
	private JComboBox mtable4_UserList;

	private JRadioButton mtable4_CurrentNoneRB;

	private JRadioButton mtable4_CurrentRoleRB;

	private JRadioButton mtable4_CurrentUserRB;

	private JCheckBox mtable4_CurrentCB;

	private JPanel m_table5;

	/**
	 * Holds the generated statement; it is editable, so Finish runs the text as it stands, not a
	 * fresh rebuild.
	 */
	private JTextArea table5_finalGrantRole;

	private JCheckBox mtable5_RestrictCB;

	private toolsConsole m_vb;

	/**
	 * Connection taken once in the constructor and used only by Finish; getRoles and getUsers ask
	 * m_vb for the connection on every query instead.
	 */
	private Connection m_conn;

	private int selectedTableRow = -1;

	// wizard image shown on each panel
	private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

	/**
	 * Queries sysusers and installs the names as a fresh, all-unchecked user list on panel 3.
	 */
	void addUsersToList() {
		generateUserList(getUsers());
	}

	/**
	 * Queries sysroles; makeListName true targets the panel 2 "roles to revoke" list, false the
	 * panel 3 role-grantee list.
	 */
	void addRolesToList(boolean makeListName) {
		// must update roles list
		generateRoleList(getRoles(), makeListName);
	}

	/**
	 * Swaps in a brand-new JList instead of resetting the model, so the search key listener, check
	 * renderer and CheckListener are attached to the instance that calculateUsersSelected later
	 * reads.
	 */
	private void addUserList(DataArray m_data[]) {

		table3_UserListPanel.removeAll();

		mtable3_UserList = new JList();
		mtable3_UserList.addKeyListener(new toolsListSearcher(mtable3_UserList));

		// set a Boolean Render for check box in JList
		CheckListCellRenderer renderer = new CheckListCellRenderer();
		mtable3_UserList.setCellRenderer(renderer);
		mtable3_UserList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// CheckListener toggles the DataArray under the current selection; single selection mode
		// keeps that to exactly one item per click or space press.
		CheckListener lst = new CheckListener(mtable3_UserList, this);
		mtable3_UserList.addMouseListener(lst);
		mtable3_UserList.addKeyListener(lst);

		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add(mtable3_UserList);

		table3_UserListPanel.add(scroller, BorderLayout.CENTER);

		table3_UserListPanel.revalidate();
		mtable3_UserList.setListData(m_data);
		return;
	}

	/**
	 * Same rebuild as addUserList, applied to the panel 2 list when makeListName is true
	 * (returning early) and otherwise to the panel 3 role list.
	 */
	private void addRoleList(DataArray m_data[], boolean makeListName) {

		if (makeListName == true) {
			table2_NamePanel.removeAll();

			mtable2_RoleList = new JList();
			mtable2_RoleList
					.addKeyListener(new toolsListSearcher(mtable2_RoleList));

			// set a Boolean Render for check box in JList
			CheckListCellRenderer renderer = new CheckListCellRenderer();
			mtable2_RoleList.setCellRenderer(renderer);
			mtable2_RoleList
					.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			CheckListener lst = new CheckListener(mtable2_RoleList, this);
			mtable2_RoleList.addMouseListener(lst);
			mtable2_RoleList.addKeyListener(lst);

			JScrollPane scroller = new JScrollPane();
			scroller.getViewport().add(mtable2_RoleList);

			table2_NamePanel.add(scroller, BorderLayout.CENTER);
			table2_NamePanel.revalidate();
			mtable2_RoleList.setListData(m_data);

			return;
		}

		table3_RoleListPanel.removeAll();

		mtable3_RoleList = new JList();
		mtable3_RoleList
				.addKeyListener(new toolsListSearcher(mtable3_RoleList));

		// set a Boolean Render for check box in JList
		CheckListCellRenderer renderer = new CheckListCellRenderer();
		mtable3_RoleList.setCellRenderer(renderer);
		mtable3_RoleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		CheckListener lst = new CheckListener(mtable3_RoleList, this);
		mtable3_RoleList.addMouseListener(lst);
		mtable3_RoleList.addKeyListener(lst);

		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add(mtable3_RoleList);

		table3_RoleListPanel.add(scroller, BorderLayout.CENTER);
		table3_RoleListPanel.revalidate();
		mtable3_RoleList.setListData(m_data);

		return;
	}

	/**
	 * Central event handler: Next branches prepare the panel about to be used, the PUBLIC and
	 * explicit-grantor boxes update enable states, Cancel closes, and Finish executes the
	 * statement.
	 */
	public void actionPerformed(ActionEvent e) {

		Object obj = e.getSource();

		// At index 1 the role source for panel 2 is set up and the panel 4 combo is rebuilt. In
		// list mode the list is filled and Next disabled until CheckListener sees a role checked;
		// in field mode Next is disabled only when the field is empty.
		if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 1) {
			if (table2_NameField == null) {
				addRolesToList(true);
				m_toolsWizard.setNextEnabled(false);
			} else if (table2_NameField.getText().length() == 0) {
				m_toolsWizard.setNextEnabled(false);
			}

			// initialize the user list for panel 4 combo box
			table4_UserListPanel.remove(mtable4_UserList);
			mtable4_UserList = new JComboBox();
			if (!mtable4_CurrentCB.isSelected()) {
				mtable4_UserList.disable();
			}
			table4_UserListPanel.add(mtable4_UserList);
			table4_UserListPanel.repaint();

			// Users first, then roles, each skipping PUBLIC case-insensitively; a null array from
			// a failed query simply adds nothing.
			String userNames[] = getUsers();
			for (int i = 0; userNames != null && i < userNames.length; i++) {
				String name = userNames[i];
				if (!name.equalsIgnoreCase("PUBLIC"))
					mtable4_UserList.addItem(name);
			}
			String roleNames[] = getRoles();
			for (int i = 0; roleNames != null && i < roleNames.length; i++) {
				String name = roleNames[i];
				if (!name.equalsIgnoreCase("PUBLIC"))
					mtable4_UserList.addItem(name);
			}
			return;
		} else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 2) {

			// adding roles and users to panel 3
			addRolesToList(false);
			addUsersToList();
			m_toolsWizard.setNextEnabled(false);

		} else if (obj == mtable3_PublicCB) {
			Vector activated = calculateRolesSelected(false);
			Vector users = calculateUsersSelected();
			if (mtable3_PublicCB.isSelected()) {
				m_toolsWizard.setNextEnabled(true);
			} else if (activated.size() > 0 || users.size() > 0) {
				m_toolsWizard.setNextEnabled(true);
			} else {
				m_toolsWizard.setNextEnabled(false);
			}
		} else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 3) {
			m_toolsWizard.setNextEnabled(true);
		} else if (obj == m_firstNext && m_toolsWizard.getSelectedIndex() == 4) {
			StringBuffer sb = new StringBuffer();

			sb.append("REVOKE");
			sb.append(" ");
			// check if "ADMIN OPTION" was selected
			if (mtable2_AdminCB.isSelected()) {
				sb.append("ADMIN OPTION FOR");
				sb.append(" ");
			}

			// The field text becomes the single role in field mode; in list mode
			// calculateRolesSelected(true) returns the checked names as Strings, which the cast
			// below relies on.
			Vector list;
			if (table2_NameField != null) {
				list = new Vector();
				list.addElement(table2_NameField.getText());
			} else {
				list = calculateRolesSelected(true);
			}
			for (int r = 0; r < list.size(); r++) {
				if (r > 0) {
					sb.append(",");
				}
				String roleName = (String) list.elementAt(r);
				sb.append(roleName);
			}
			sb.append("\n ");
			sb.append("FROM");
			sb.append(" ");
			String roleName;
			// check for list of roles to revoke from
			Vector activated = calculateRolesSelected(false);
			for (int r = 0; r < activated.size(); r++) {
				if (r > 0) {
					sb.append(",");
				}
				roleName = (String) ((DataArray) activated.elementAt(r))
						.getName();
				sb.append(roleName);
			}

			Vector users = calculateUsersSelected();
			// A comma goes before every user when any role grantee was written, otherwise only
			// between users: no roles with users U1,U2 gives "U1,U2".
			for (int u = 0; u < users.size(); u++) {
				if (u > 0 && activated.size() <= 0) {
					sb.append(",");
				} else if (activated.size() > 0) {
					sb.append(",");
				}
				roleName = (String) ((DataArray) users.elementAt(u)).getName();
				sb.append(roleName);
			}

			// check if the PUBLIC option is clicked
			if (mtable3_PublicCB.isSelected()) {

				// PUBLIC is comma-joined only when something precedes it, so PUBLIC alone gives
				// "FROM PUBLIC ".
				if (activated.size() > 0 || users.size() > 0) {
					sb.append(",");
					sb.append("PUBLIC");
					sb.append(" ");
				} else {
					sb.append("PUBLIC");
					sb.append(" ");
				}
			}

			sb.append("\n ");

			// generate the GRANTED by clause
			if (mtable4_CurrentCB.isSelected()) {
				sb.append("GRANTED BY");
				sb.append(" ");
				String userName = (String) mtable4_UserList.getSelectedItem();
				sb.append(userName);
			} else if (!mtable4_CurrentCB.isSelected()) {
				sb.append("GRANTED BY");
				sb.append(" ");
				if (mtable4_CurrentNoneRB.isSelected()
						|| mtable4_CurrentUserRB.isSelected()) {
					sb.append("CURRENT_USER");
				} else if (mtable4_CurrentRoleRB.isSelected()) {
					sb.append("CURRENT_ROLE");
				}

			}
			table5_finalGrantRole.setText(sb.toString());
			return;
		} else if (obj == mtable4_CurrentCB) {
			if (mtable4_CurrentCB.isSelected()) {
				mtable4_UserList.setEnabled(true);

				mtable4_CurrentNoneRB.setSelected(true);
				mtable4_CurrentNoneRB.setEnabled(false);
				mtable4_CurrentUserRB.setEnabled(false);
				mtable4_CurrentRoleRB.setEnabled(false);
			} else {
				mtable4_UserList.setEnabled(false);
				mtable4_CurrentNoneRB.setEnabled(true);
				mtable4_CurrentUserRB.setEnabled(true);
				mtable4_CurrentRoleRB.setEnabled(true);
			}
			return;
		} else if (obj == m_cancelButton) {
			dispose();
			return;
		} else if (obj == m_finishButton) {
			String sql = table5_finalGrantRole.getText();

			// get Statement to execute SQL
			Statement stmt = null;
			try {

				stmt = m_conn.createStatement();
				stmt.executeUpdate(sql
						+ (mtable5_RestrictCB.isSelected() ? " RESTRICT" : ""));
				JOptionPane.showMessageDialog(this, i18nManager.getString(
						m_Resource, "MSG_ROLE_GRANTED_OK"),
						i18nManager.getString(m_Resource,
								"MSG_HEADER_GRANT_ROLE"),
						JOptionPane.INFORMATION_MESSAGE);
				dispose();
			} catch (SQLException ex) {
				JOptionPane.showMessageDialog(this,

						ex.getMessage().trim(),
						(new StringBuffer(Integer.toString(ex.getErrorCode()))
								.append(" - ").append(ex.getSQLState()))
								.toString(), JOptionPane.ERROR_MESSAGE);
			} finally {
				// Statement close failures are ignored so they cannot replace the success or error
				// outcome already shown.
				if (stmt != null)
					try {
						stmt.close();
					} catch (SQLException ignore) {
					}
			}
		}
	}

	/**
	 * Registered only on the Cancel button in the constructor, so a mouse click on Cancel closes
	 * the dialog alongside the action event.
	 */
	public void mouseClicked(MouseEvent e) {
		// wizard goes away from the screen
		dispose();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Function used to get all the roles for the selected connection
	 * 
	 */
	private String[] getRoles() {
		// Stays null when the query fails after handleSQLException reports the error, so callers
		// get null rather than an empty array.
		String[] result = null; // this is the default if the query bombs

		// The wait cursor is reset in finally, so it is restored on both success and failure.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// get Statement to execute SQL
		Statement stmt = null;

		// ResultSet holding the role names
		ResultSet rs = null;

		try {
			// Vector of elements returned from a query
			Vector names = new Vector();

			// Get a Statement object
			stmt = m_vb.getConnection().createStatement();

			// Column read back by upper-case label ROLENAME; JDBC label lookup is
			// case-insensitive.
			rs = stmt.executeQuery("select rolename from sysroles");
			while (rs.next()) {
				names.addElement(rs.getString("ROLENAME"));
			}

			// turn vector into array of strings
			result = new String[names.size()];
			names.copyInto(result);

		} catch (SQLException ex) {
			m_vb.handleSQLException(ex);

		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException ignore) {
				}
			if (stmt != null)
				try {
					stmt.close();
				} catch (SQLException ignore) {
				}
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		// return array of role names
		return result;

	}

	/**
	 * Function used to get all the users for the selected connection
	 * 
	 */
	private String[] getUsers() {
		// Mirrors getRoles against sysusers and returns null on failure.
		String[] result = null; // this is the default if the query bombs

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// get Statement to execute SQL
		Statement stmt = null;
		// ResultSet holding the user names
		ResultSet rs = null;

		try {
			// Vector of elements returned from a query
			Vector names = new Vector();

			// Get a Statement object
			stmt = m_vb.getConnection().createStatement();

			rs = stmt.executeQuery("select username from sysusers");
			while (rs.next()) {
				names.addElement(rs.getString("USERNAME"));
			}

			// turn vector into array of strings
			result = new String[names.size()];
			names.copyInto(result);

		} catch (SQLException ex) {
			m_vb.handleSQLException(ex);

		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException ignore) {
				}
			if (stmt != null)
				try {
					stmt.close();
				} catch (SQLException ignore) {
				}
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		// return array of user names
		return result;
	}

	/**
	 * Wraps each name in an unchecked DataArray before handing the array to addUserList.
	 */
	void generateUserList(String[] namesList) {
		DataArray m_data[];
		m_data = new DataArray[namesList.length];

		for (int i = 0; i < m_data.length; i++)
			m_data[i] = new DataArray(namesList[i]);
		addUserList(m_data);
	}

	/**
	 * Same wrapping for role names, routed by makeListName to the panel 2 or panel 3 role list.
	 */
	void generateRoleList(String[] namesList, boolean makeListName) {
		DataArray m_data[];
		m_data = new DataArray[namesList.length];

		for (int i = 0; i < m_data.length; i++)
			m_data[i] = new DataArray(namesList[i]);
		addRoleList(m_data, makeListName);
	}

	/**
	 * Returns the checked DataArray items (not Strings) of the current panel 3 user list, in list
	 * order.
	 */
	Vector calculateUsersSelected() {
		ListModel model = mtable3_UserList.getModel();
		Vector returnList = new Vector();

		for (int i = 0; i < model.getSize(); i++) {
			DataArray dat = (DataArray) (model.getElementAt(i));
			if (dat.isSelected()) {
				returnList.addElement(dat);
			}
		}
		return returnList;
	}

	/**
	 * With makeListName true, returns checked names from the panel 2 list as Strings; with false,
	 * returns checked DataArray items from the panel 3 role list. Callers cast according to this
	 * difference.
	 */
	Vector calculateRolesSelected(boolean makeListName) {
		if (makeListName == true) {
			ListModel model = mtable2_RoleList.getModel();
			Vector returnList = new Vector();

			for (int i = 0; i < model.getSize(); i++) {
				DataArray dat = (DataArray) (model.getElementAt(i));
				if (dat.isSelected()) {
					returnList.addElement(dat.getName());
				}
			}
			return returnList;
		}
		ListModel model = mtable3_RoleList.getModel();
		Vector returnList = new Vector();

		for (int i = 0; i < model.getSize(); i++) {
			DataArray dat = (DataArray) (model.getElementAt(i));
			if (dat.isSelected()) {
				returnList.addElement(dat);
			}
		}
		return returnList;
	}

	/**
	 * Edits to the role name field trigger nothing here; an empty field is detected only when Next
	 * fires at index 1.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	public void insertUpdate(DocumentEvent e) {
	}

	public void removeUpdate(DocumentEvent e) {
	}

	// check box cell renderer for JList
	class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {

		protected Border m_noFocusBorder;

		public CheckListCellRenderer() {
			super();

			// Cells without focus get a 1-pixel empty border; the focused cell swaps in the
			// look-and-feel focus border.
			m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);
			setOpaque(true);
			setBorder(m_noFocusBorder);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			setText(value.toString());

			setBackground(isSelected ? list.getSelectionBackground() : list
					.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list
					.getForeground());

			// Assumes every list value is a DataArray; the checkbox shows the item's own flag,
			// independent of which row is selected.
			setSelected(((DataArray) value).isSelected());
			setFont(list.getFont());
			setBorder((cellHasFocus) ? UIManager
					.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);

			return this;
		}
	}

	/**
	 * Shared by the panel 2 and panel 3 lists; toggles the selected item's DataArray flag and
	 * recomputes whether Next may be enabled.
	 */
	class CheckListener implements MouseListener, KeyListener {
		protected JList m_list;

		toolsRevokeRoleWizard m_parent;

		public CheckListener(JList list, toolsRevokeRoleWizard m_parent) {
			m_list = list;
			this.m_parent = m_parent;
		}

		/**
		 * Acts on the list's selected index, so it depends on the click or key having already
		 * moved the selection; with no selection (index -1) it does nothing.
		 */
		protected void doCheck() {
			int index = m_list.getSelectedIndex();

			if (index < 0)
				return;

			DataArray dat = (DataArray) (m_list.getModel().getElementAt(index));
			dat.invertSelected();
			m_list.repaint();

			// enable Next only while something is checked on the current panel
			if (m_toolsWizard.getSelectedIndex() == 1) {
				Vector activated = calculateRolesSelected(true);
				if (activated.size() > 0) {
					m_toolsWizard.setNextEnabled(true);
				} else {
					m_toolsWizard.setNextEnabled(false);
				}
			} else if (m_toolsWizard.getSelectedIndex() == 2) {
				Vector activated = calculateRolesSelected(false);
				Vector users = calculateUsersSelected();
				if (activated.size() <= 0 && users.size() <= 0) {
					if (activated.size() <= 0 && users.size() <= 0) {
						m_toolsWizard.setNextEnabled(false);

					}
				} else {
					m_toolsWizard.setNextEnabled(true);
				}
			}
		}

		public void keyPressed(KeyEvent e) {
			// Space toggles the selected item, but only while the list is enabled.
			if (e.getKeyChar() == ' ') {
				if (m_list.isEnabled())
					doCheck();
			}
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}

		public void mouseClicked(MouseEvent e) {
			// Only clicks within 20 pixels of the list's left edge toggle, roughly the checkbox
			// area; clicks on the text just select the row.
			if (e.getX() < 20 && m_list.isEnabled())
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
	 * Pairs a list entry's name with its check flag; the flag starts false, and toString casts the
	 * name, so names must be Strings.
	 */
	class DataArray {
		protected Object m_name;

		protected boolean m_selected;

		public DataArray(Object name) {
			m_name = name;
			m_selected = false;
		}

		public void invertSelected() {
			m_selected = !m_selected;
		}

		public boolean isSelected() {
			return m_selected;
		}

		public void setSelected(boolean set) {
			m_selected = set;
		}

		public Object getName() {
			return m_name;
		}

		public String toString() {
			return (String) m_name;
		}

	}

	/**
	 * Creates a modal dialog over the console. A non-null roleName puts panel 2 in field mode
	 * prefilled with that name; null puts it in list mode. Because the dialog is modal,
	 * setVisible(true) at the end blocks until dispose.
	 */
	public toolsRevokeRoleWizard(toolsConsole vbp, String roleName) {
		super(vbp, true);

		setTitle(i18nManager.getString(m_Resource,
				"Main_Title_Wizard"));
		m_vb = vbp;
		m_conn = m_vb.getConnection();
		getContentPane().setLayout(new BorderLayout());

		m_toolsWizard = new toolsWizard();

		// Hiding the help button may be vetoed; the veto is printed and construction continues
		// with the button as it was.
		try {
			m_toolsWizard.setHelpButtonVisible(false);
		} catch (PropertyVetoException propVetoEx) {
			System.err.println("Exception occurred : " + propVetoEx);
		}
		m_toolsWizard.setIgnoreDesignTime(false);

		// This dialog listens to the wizard's own buttons, so every navigation and finish action
		// arrives in actionPerformed.
		m_cancelButton = m_toolsWizard.getCancelButton();
		m_finishButton = m_toolsWizard.getFinishButton();
		m_firstNext = m_toolsWizard.getNextButton();

		m_cancelButton.addActionListener(this);
		m_cancelButton.addMouseListener(this);
		m_finishButton.addActionListener(this);
		m_firstNext.addActionListener(this);

		getContentPane().add(m_toolsWizard, BorderLayout.CENTER);

		setSize(650, 450);

		// Every panel uses a null layout with fixed bounds sized for the 650x450 dialog; the
		// 160x360 logo area on the left repeats on each panel.
		m_panel1 = new JPanel();
		m_panel1.setLayout(null);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new JLabel(m_WizardImage));
		panel.setBounds(20, 20, 160, 360);

		String title = i18nManager.getString(m_Resource,
				"R_Message");
		JTextArea title2 = new JTextArea(title);
		title2.setBorder(new EmptyBorder(5, 10, 5, 10));
		title2.setEditable(false);
		title2.setBackground(getBackground());
		title2.setBounds(190, 60, 350, 360);

		m_panel1.add(panel);
		m_panel1.add(title2);

		m_toolsWizard.add(m_panel1, BorderLayout.CENTER);

		m_table2 = new JPanel();
		m_table2.setLayout(null);

		JPanel tempRoleTable2 = new JPanel();
		tempRoleTable2.setLayout(new BorderLayout());
		tempRoleTable2.add(new JLabel(m_WizardImage));
		tempRoleTable2.setBounds(20, 20, 160, 360);

		// Field mode: a text field prefilled with roleName, whose text becomes the single role in
		// the REVOKE statement.
		if (roleName != null) {
			String title1 = i18nManager.getString(m_Resource,
					"Table2_Message_Role");
			JTextArea title3 = new JTextArea(title1);
			title3.setBorder(new EmptyBorder(5, 10, 5, 10));
			title3.setEditable(false);
			title3.setBackground(getBackground());
			title3.setBounds(190, 40, 400, 100);

			m_table2.add(title3);

			table2_NamePanel = new JPanel();
			table2_NamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			table2_NameField = new JTextField(new PlainDocument(), roleName, 30);
			table2_NameField.setPreferredSize(new Dimension(30, 22));
			table2_NameField.getDocument().addDocumentListener(this);
			table2_NamePanel.add(table2_NameField);
			table2_NamePanel
					.setBorder(new CompoundBorder(
							new TitledBorder(new EtchedBorder(),
									i18nManager.getString(m_Resource,
											"Role_Name")),
							new EmptyBorder(new Insets(2, 2, 2, 2))));

			table2_NamePanel.setBounds(190, 150, 300, 80);
		} else {
			String title1 = i18nManager.getString(m_Resource,
					"Table2_Message_Roles");
			JTextArea title3 = new JTextArea(title1);
			title3.setBorder(new EmptyBorder(5, 10, 5, 10));
			title3.setEditable(false);
			title3.setBackground(getBackground());
			title3.setBounds(190, 40, 400, 100);
			m_table2.add(title3);

			table2_NamePanel = new JPanel();
			table2_NamePanel.setLayout(new BorderLayout());

			// List mode placeholder: an empty JList that addRoleList(.., true) replaces with a
			// checkable list when Next fires at index 1.
			mtable2_RoleList = new JList();
			table2_NamePanel.add(mtable2_RoleList);

			table2_NamePanel
					.setBorder(new CompoundBorder(
							new TitledBorder(new EtchedBorder(),
									i18nManager.getString(m_Resource,
											"Role_Names")),
							new EmptyBorder(new Insets(2, 2, 2, 2))));
			table2_NamePanel.setBounds(190, 150, 350, 180);
		}

		JPanel adminRole3 = new JPanel();
		adminRole3.setLayout(new BorderLayout());
		// When checked, "ADMIN OPTION FOR" is inserted right after REVOKE at index 4.
		mtable2_AdminCB = new JCheckBox(
				"ADMIN OPTION FOR");
		adminRole3.add(mtable2_AdminCB);

		adminRole3.setBounds(310, 340, 150, 20);

		m_table2.add(tempRoleTable2);
		m_table2.add(table2_NamePanel);
		m_table2.add(adminRole3);

		m_toolsWizard.add(m_table2, BorderLayout.CENTER);

		m_table3 = new JPanel();
		m_table3.setLayout(null);

		JPanel tempRoleTable3 = new JPanel();
		tempRoleTable3.setLayout(new BorderLayout());
		tempRoleTable3.add(new JLabel(m_WizardImage));
		tempRoleTable3.setBounds(20, 20, 160, 360);

		String title4 = i18nManager.getString(m_Resource,
				"Table3_Message");

		JTextArea title5 = new JTextArea(title4);
		title5.setBorder(new EmptyBorder(5, 10, 5, 10));
		title5.setEditable(false);
		title5.setBackground(getBackground());
		title5.setBounds(190, 10, 390, 130);

		table3_RoleListPanel = new JPanel();
		table3_RoleListPanel.setLayout(new BorderLayout());

		// Placeholder lists; the checkable versions are installed by addRoleList(.., false) and
		// addUserList when Next fires at index 2.
		mtable3_RoleList = new JList();
		table3_RoleListPanel.add(mtable3_RoleList);

		table3_RoleListPanel
				.setBorder(new CompoundBorder(
						new TitledBorder(new EtchedBorder(), i18nManager
								.getString(m_Resource,
										"Title_Roles")),
						new EmptyBorder(new Insets(2, 2, 2, 2))));
		table3_RoleListPanel.setBounds(190, 145, 350, 100);

		table3_UserListPanel = new JPanel();
		table3_UserListPanel.setLayout(new BorderLayout());

		mtable3_UserList = new JList();
		table3_UserListPanel.add(mtable3_UserList);

		table3_UserListPanel
				.setBorder(new CompoundBorder(
						new TitledBorder(new EtchedBorder(), i18nManager
								.getString(m_Resource,
										"Title_Users")),
						new EmptyBorder(new Insets(2, 2, 2, 2))));
		table3_UserListPanel.setBounds(190, 255, 350, 100);

		JPanel publicRole = new JPanel();
		publicRole.setLayout(new BorderLayout());
		mtable3_PublicCB = new JCheckBox("PUBLIC");
		// Wired to actionPerformed so toggling PUBLIC immediately re-evaluates whether Next is
		// enabled.
		mtable3_PublicCB.addActionListener(this);
		publicRole.add(mtable3_PublicCB);

		publicRole.setBounds(190, 365, 100, 20);

		m_table3.add(tempRoleTable3);
		m_table3.add(title5);
		m_table3.add(table3_RoleListPanel);
		m_table3.add(table3_UserListPanel);
		m_table3.add(publicRole);

		m_toolsWizard.add(m_table3);

		m_table4 = new JPanel();
		m_table4.setLayout(null);

		JPanel tempRoleTable4 = new JPanel();
		tempRoleTable4.setLayout(new BorderLayout());
		tempRoleTable4.add(new JLabel(m_WizardImage));
		tempRoleTable4.setBounds(20, 20, 160, 360);

		String title6 = i18nManager.getString(m_Resource,
				"Table4_Message");
		JTextArea title7 = new JTextArea(title6);
		title7.setEditable(false);
		title7.setBackground(getBackground());
		title7.setBounds(190, 40, 400, 60);
		m_table4.add(title7);

		JPanel currentOption = new JPanel();
		currentOption.setBorder(new CompoundBorder(new TitledBorder(
				i18nManager.getString(m_Resource,
						"Select_current_Title")),
				new EtchedBorder(EtchedBorder.LOWERED)));
		// The group keeps exactly one of NONE, CURRENT_USER and CURRENT_ROLE selected; NONE is the
		// default.
		ButtonGroup grp = new ButtonGroup();

		JPanel roleD1 = new JPanel();
		roleD1.setLayout(new BorderLayout());
		mtable4_CurrentNoneRB = new JRadioButton(
				"NONE");
		mtable4_CurrentNoneRB.setSelected(true);
		roleD1.add(mtable4_CurrentNoneRB);

		JPanel roleD2 = new JPanel();
		roleD2.setLayout(new BorderLayout());
		mtable4_CurrentUserRB = new JRadioButton(
				"CURRENT_USER");
		roleD2.add(mtable4_CurrentUserRB);

		JPanel roleD3 = new JPanel();
		roleD3.setLayout(new BorderLayout());
		mtable4_CurrentRoleRB = new JRadioButton(
				"CURRENT_ROLE");
		roleD3.add(mtable4_CurrentRoleRB);

		grp.add(mtable4_CurrentNoneRB);
		grp.add(mtable4_CurrentUserRB);
		grp.add(mtable4_CurrentRoleRB);

		currentOption.add(roleD1);
		currentOption.add(roleD2);
		currentOption.add(roleD3);
		currentOption.setBounds(190, 100, 400, 80);

		String title8 = i18nManager.getString(m_Resource,
				"Table4_Message2");
		JTextArea title9 = new JTextArea(title8);
		title9.setEditable(false);
		title9.setBackground(getBackground());
		title9.setBounds(190, 180, 400, 100);
		m_table4.add(title9);

		table4_UserListPanel = new JPanel();
		table4_UserListPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		mtable4_CurrentCB = new JCheckBox(
				i18nManager.getString(m_Resource,
						"Select_explicit_Title"));
		// Wired to actionPerformed, which enables the combo and locks the radio group while this
		// box is checked.
		mtable4_CurrentCB.addActionListener(this);
		mtable4_UserList = new JComboBox();
		// Starts disabled to match the unchecked explicit-grantor box; it is replaced on each Next
		// at index 1.
		mtable4_UserList.setEnabled(false);
		table4_UserListPanel.add(mtable4_CurrentCB);
		table4_UserListPanel.add(mtable4_UserList);

		table4_UserListPanel
				.setBorder(new CompoundBorder(new TitledBorder(i18nManager
						.getString(m_Resource,
								"GeneratedList_Title")),
						new EtchedBorder(EtchedBorder.LOWERED)));

		table4_UserListPanel.setBounds(190, 280, 400, 100);

		m_table4.add(tempRoleTable4);
		m_table4.add(currentOption);
		m_table4.add(table4_UserListPanel);

		m_toolsWizard.add(m_table4);

		m_table5 = new JPanel();
		m_table5.setLayout(null);

		JPanel tempRoleTable5 = new JPanel();
		tempRoleTable5.setLayout(new BorderLayout());
		tempRoleTable5.add(new JLabel(m_WizardImage));
		tempRoleTable5.setBounds(20, 20, 160, 360);

		String title10 = i18nManager.getString(m_Resource,
				"Table5_Message");
		JTextArea title11 = new JTextArea(title10);
		title11.setBorder(new EmptyBorder(5, 10, 5, 10));
		title11.setEditable(false);
		title11.setBackground(getBackground());
		title11.setBounds(190, 10, 400, 165);
		m_table5.add(title11);

		JPanel finalGrantRole = new JPanel();
		finalGrantRole.setLayout(new BorderLayout());
		finalGrantRole
				.setBorder(new CompoundBorder(
						new TitledBorder(new EtchedBorder(), i18nManager
								.getString(m_Resource,
										"Label_GrantRole_Final")),
						new EmptyBorder(new Insets(2, 2, 2, 2))));
		// Left editable, so the user can adjust the generated statement before Finish executes it.
		table5_finalGrantRole = new JTextArea();
		JScrollPane scroller2 = new JScrollPane();
		scroller2.getViewport().add(table5_finalGrantRole);

		finalGrantRole.add(scroller2, BorderLayout.CENTER);

		finalGrantRole.setBounds(190, 185, 400, 145);

		JPanel restrictOption = new JPanel();
		restrictOption.setLayout(new BorderLayout());
		// Only consulted on Finish, where it appends " RESTRICT" to the text area contents.
		mtable5_RestrictCB = new JCheckBox("RESTRICT");
		restrictOption.add(mtable5_RestrictCB);

		restrictOption.setBounds(310, 340, 150, 20);

		m_table5.add(tempRoleTable5);
		m_table5.add(finalGrantRole);
		m_table5.add(restrictOption);

		m_toolsWizard.add(m_table5);

		setLocationRelativeTo(m_vb);
		setResizable(false);
		setVisible(true);
	}
}
