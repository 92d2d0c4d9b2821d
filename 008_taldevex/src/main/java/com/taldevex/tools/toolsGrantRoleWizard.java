/*
 * Shows a modal five-page wizard that builds a SQL GRANT statement for database roles and runs it
 * on the console's connection. The pages ask in turn for the roles to grant, the grantees (roles,
 * users, PUBLIC and WITH ADMIN OPTION), and the grantor, then show the finished statement in an
 * editable text area. actionPerformed reacts to the wizard's Next button by checking the wizard's
 * current index, so it can reload lists from sysroles and sysusers, rebuild the grantor combo box,
 * enable or disable Next, or assemble the statement text. Checkbox lists hold DataArray items
 * whose checked flag is flipped by CheckListener and drawn by CheckListCellRenderer. The statement
 * is built from those flags. Finish runs whatever text the final area holds.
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

import javax.swing.BorderFactory;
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
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

public class toolsGrantRoleWizard extends JDialog implements ActionListener,
    DocumentListener, MouseListener {
  // Localized string resources
  String m_Resource = "com.taldevex.resource.resourceGrantRoleWizard";

  /**
   * The wizard's own Next button; every page transition arrives here, and actionPerformed tells
   * pages apart with m_toolsWizard.getSelectedIndex().
   */
  private JButton m_firstNext;

  private JButton m_cancelButton;
  private JButton m_finishButton;

  // The wizard component
  private toolsWizard m_toolsWizard;

  private JPanel m_panel1;

  private JPanel m_table2;
  private JPanel table2_NamePanel;
  private JTextField table2_NameField;
  /**
   * Null when the constructor gets a preselected role, because page 2 then shows table2_NameField;
   * the GRANT builder uses that null to choose between list and text field.
   */
  private JList mtable2_RoleList;

  private JPanel m_table3;
  private JPanel table3_RoleListPanel;
  private JPanel table3_UserListPanel;
  /**
   * Both lists start as empty placeholders and are replaced with checkbox lists each time page 3
   * is loaded.
   */
  private JList mtable3_RoleList, mtable3_UserList;
  private JCheckBox mtable3_PublicCB;
  private JCheckBox mtable3_AdminCB;

  private JPanel m_table4;
  private JPanel table4_UserListPanel;
  private JComboBox mtable4_UserList;
  private JRadioButton mtable4_CurrentNoneRB, mtable4_CurrentRoleRB,
      mtable4_CurrentUserRB;
  /**
   * When checked, the grantor is the item picked in mtable4_UserList rather than one of the radio
   * buttons.
   */
  private JCheckBox mtable4_CurrentCB;

  private JPanel m_table5;
  /**
   * Left editable, so the user can change the generated SQL before Finish executes it.
   */
  private JTextArea table5_finalGrantRole;

  private toolsConsole m_vb;
  /**
   * Taken once in the constructor and used only to execute the final statement; the list queries
   * ask m_vb for a connection on each call.
   */
  private Connection m_conn;

  private ImageIcon m_WizardImage =
      toolsImageResource.ICON_PB_WIZARD_LOGO;

  private int selectedTableRow = -1;

  /**
   * Queries sysusers and rebuilds page 3's user checklist, replacing the JList and dropping any
   * earlier checks.
   */
  void addUsersToList() {
    String[] list = getUsers();
    generateUserList(list);
  }

  /**
   * forTable2 picks the target: true rebuilds page 2's role list, false rebuilds page 3's grantee
   * role list.
   */
  void addRolesToList(boolean forTable2) {
    String[] list = getRoles();
    generateRoleList(list, forTable2);
  }

  // User list table
  private void addUserList(DataArray[] groupNames) {
    // Clears the placeholder or the previous list so repeated loads do not stack scroll panes in
    // the panel.
    table3_UserListPanel.removeAll();
    mtable3_UserList = new JList();
    /* Adding support for search */
    mtable3_UserList.addKeyListener(new toolsListSearcher(mtable3_UserList));

    // The renderer draws each item's DataArray flag as a checkbox. Row selection only changes
    // colours, so a selected row is not a checked one.
    final CheckListCellRenderer checkboxRenderer = new CheckListCellRenderer();
    mtable3_UserList.setCellRenderer(checkboxRenderer);
    mtable3_UserList.setSelectionMode(ListSelectionModel.
                                      SINGLE_SELECTION);
    // One CheckListener serves both mouse and keyboard toggling on this list; it also re-evaluates
    // whether Next is enabled.
    CheckListener check = new CheckListener(mtable3_UserList, this);
    mtable3_UserList.addMouseListener(check);
    mtable3_UserList.addKeyListener(check);

    // Add the item list to a scroll pane
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.getViewport().add(mtable3_UserList);
    table3_UserListPanel.add(scrollPane, BorderLayout.CENTER);
    table3_UserListPanel.revalidate();
    // Data is set last, after the list is wired and in the panel; each entry is a fresh DataArray,
    // so every item starts unchecked.
    mtable3_UserList.setListData(groupNames);
  }

  // Role list table
  private void addRoleList(DataArray[] groupNames, boolean forTable2) {
    // The two branches do the same wiring on different fields and panels; a change to one branch
    // likely belongs in the other and in addUserList too.
    if (forTable2) {
      table2_NamePanel.removeAll();
      mtable2_RoleList = new JList();
      /* Adding support for search */
      mtable2_RoleList.addKeyListener(new toolsListSearcher(mtable2_RoleList));

      final CheckListCellRenderer checkboxRenderer = new CheckListCellRenderer();
      mtable2_RoleList.setCellRenderer(checkboxRenderer);
      mtable2_RoleList.setSelectionMode(ListSelectionModel.
                                        SINGLE_SELECTION);
      CheckListener check = new CheckListener(mtable2_RoleList, this);
      mtable2_RoleList.addMouseListener(check);
      mtable2_RoleList.addKeyListener(check);

      // Add the item list to a scroll pane
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.getViewport().add(mtable2_RoleList);
      table2_NamePanel.add(scrollPane, BorderLayout.CENTER);
      table2_NamePanel.revalidate();
      mtable2_RoleList.setListData(groupNames);
    }
    else {
      table3_RoleListPanel.removeAll();
      mtable3_RoleList = new JList();
      /* Adding support for search */
      mtable3_RoleList.addKeyListener(new toolsListSearcher(mtable3_RoleList));

      final CheckListCellRenderer checkboxRenderer = new CheckListCellRenderer();
      mtable3_RoleList.setCellRenderer(checkboxRenderer);
      mtable3_RoleList.setSelectionMode(ListSelectionModel.
                                        SINGLE_SELECTION);
      CheckListener check = new CheckListener(mtable3_RoleList, this);
      mtable3_RoleList.addMouseListener(check);
      mtable3_RoleList.addKeyListener(check);

      // Add the item list to a scroll pane
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.getViewport().add(mtable3_RoleList);
      table3_RoleListPanel.add(scrollPane, BorderLayout.CENTER);
      table3_RoleListPanel.revalidate();
      mtable3_RoleList.setListData(groupNames);
    }
  }

  /**
   * Method from ActionListener Interface
   */
  public void actionPerformed(ActionEvent evt) {
    // One handler serves the Next, Cancel and Finish buttons and the PUBLIC, admin and
    // explicit-grantor checkboxes. Next is told apart by wizard index, the rest by source
    // identity.
    Object source = evt.getSource();

    // Index 1 is the role-selection page. Its role list is loaded here, and page 4's grantor combo
    // is rebuilt early.
    if ( (source == m_firstNext) && (m_toolsWizard.getSelectedIndex() == 1)) {
      // No name field means no preselected role, so the checklist is filled and Next stays off
      // until CheckListener sees a checked role.
      if (table2_NameField == null) {
        addRolesToList(true);
        m_toolsWizard.setNextEnabled(false);
      }
      else if (table2_NameField.getText().length() == 0) {
        m_toolsWizard.setNextEnabled(false);
      }

      /* Panel 4, user list combo box - re creation */
      table4_UserListPanel.remove(mtable4_UserList);
      // The field is reassigned, not just cleared, because the explicit-grantor toggle and the
      // GRANT builder both read mtable4_UserList.
      mtable4_UserList = new JComboBox();
      // Keeps the new combo's enabled state in step with the explicit-grantor checkbox, which may
      // already be checked from an earlier pass.
      if (mtable4_CurrentCB.isSelected()) {
        // Leave it Enabled.
      }
      else {
        mtable4_UserList.disable();
      }
      table4_UserListPanel.add(mtable4_UserList);
      table4_UserListPanel.repaint();

      // Users are added first, then roles, so in the combo all user names come before role names;
      // PUBLIC is skipped in either list, case-insensitively.
      String[] uList = getUsers();
      for (int i = 0; i < uList.length; i++) {
        String user = uList[i];
        // remove PUBLIC from Roles/Users
        if (!user.equalsIgnoreCase("PUBLIC"))
          mtable4_UserList.addItem(user);
      }

      String[] rList = getRoles();
      for (int i = 0; i < rList.length; i++) {
        String role = rList[i];
        // remove PUBLIC from Roles/Users
        if (!role.equalsIgnoreCase("PUBLIC"))
          mtable4_UserList.addItem(role);
      }

      // Returns at once so this Next click does not also match the later branches.
      return;
    }

    // Index 2 is the grantee page. Both lists are reloaded from the database, which clears earlier
    // checks, so Next is disabled until something is chosen again.
    if ( (source == m_firstNext) && (m_toolsWizard.getSelectedIndex() == 2)) {
      addRolesToList(false);
      addUsersToList();
      m_toolsWizard.setNextEnabled(false);
    }
    else if (source == mtable3_PublicCB) {
      // false returns DataArray objects from page 3's role list, not names; only the counts are
      // used here.
      Vector rolesSelected = calculateRolesSelected(false);
      Vector userSelected = calculateUsersSelected();
      // PUBLIC alone is a valid grantee, so checking it always enables Next. Unchecking it keeps
      // Next only if some role or user is still checked.
      if (mtable3_PublicCB.isSelected()) {
        m_toolsWizard.setNextEnabled(true);
        return;
      }
      else {
        if ( (rolesSelected.size() > 0) || (userSelected.size() > 0)) {
          m_toolsWizard.setNextEnabled(true);
        }
        else {
          m_toolsWizard.setNextEnabled(false);
        }
      }
    }
    else if ( (source == m_firstNext) && (m_toolsWizard.getSelectedIndex() == 3)) {
      // The grantor page always has a default (NONE is preselected), so Next is always allowed.
      m_toolsWizard.setNextEnabled(true);
    }
    else if ( (source == m_firstNext) && (m_toolsWizard.getSelectedIndex() == 4)) {
      // last panel: build the grant statement.
      StringBuffer sb = new StringBuffer();
      // Example: roles R1,R2 checked on page 2, role A and user U on page 3, PUBLIC and admin
      // checked, NONE grantor gives "GRANT R1,R2\n TO A ,U ,PUBLIC \n  WITH ADMIN OPTION \n
      // GRANTED BY CURRENT_USER".
      sb.append("GRANT ");
      // Mirrors the constructor: a list exists only when no role was preselected, otherwise the
      // typed name is used.
      if (mtable2_RoleList != null) {
        // With true the vector holds role names, not DataArray objects, hence the String cast
        // below.
        Vector rolesSelected = calculateRolesSelected(true);
        for (int i = 0; i < rolesSelected.size(); i++) {
          String role = (String) rolesSelected.elementAt(i);
          if (i > 0) {
            sb.append(",");
          }
          sb.append(role);
        }
      }
      else {
        // Trimmed so spaces typed around the name do not reach the SQL; the trailing space
        // separates it from the line break.
        sb.append(table2_NameField.getText().trim() + " ");
      }
      sb.append("\n ");
      sb.append("TO ");

      // Here the vector holds DataArray objects, unlike the page 2 call above.
      Vector rolesSelected = calculateRolesSelected(false);
      for (int i = 0; i < rolesSelected.size(); i++) {
        DataArray role = (DataArray) rolesSelected.elementAt(i);
        if (i > 0) {
          sb.append(",");
        }
        sb.append(role.getName() + " ");
      }

      // If any grantee role was listed, each user gets a leading comma, including the first.
      // Otherwise only users after the first do.
      Vector selectedUser = calculateUsersSelected();
      for (int i = 0; i < selectedUser.size(); i++) {
        DataArray user = (DataArray) selectedUser.elementAt(i);
        // Example: no roles and users U1,U2 give "U1 ,U2 "; role A and user U1 give "A ,U1 ".
        if ( (i > 0) && (rolesSelected.size() <= 0)) {
          sb.append(",");
        }
        else if (rolesSelected.size() > 0) {
          sb.append(",");
        }
        sb.append(user.getName() + " ");
      }

      // PUBLIC needs a leading comma only when some role or user was already written.
      if (mtable3_PublicCB.isSelected()) {
        if ( (rolesSelected.size() <= 0) && (selectedUser.size() <= 0)) {
          sb.append("PUBLIC ");
        }
        else {
          sb.append(",");
          sb.append("PUBLIC ");
        }
        sb.append("\n ");
      }

      if (mtable3_AdminCB.isSelected()) {
        sb.append(" WITH ADMIN OPTION ");
        sb.append("\n ");
      }

      // Explicit grantor wins over the radio buttons; getSelectedItem may be null if the combo is
      // empty, and append then writes "null".
      if (mtable4_CurrentCB.isSelected()) {
        sb.append("GRANTED BY ");
        sb.append(mtable4_UserList.getSelectedItem());
      }
      else if (!mtable4_CurrentCB.isSelected()) {
        // Any radio choice other than CURRENT_ROLE yields CURRENT_USER.
        sb.append("GRANTED BY ");
        if (mtable4_CurrentNoneRB.isSelected() ||
            mtable4_CurrentUserRB.isSelected()) {
          sb.append("CURRENT_USER");
        }
        else if (mtable4_CurrentRoleRB.isSelected()) {
          sb.append("CURRENT_ROLE");
        }
      }
      // Replaces any earlier text, so edits made on page 5 are lost if the user goes back and
      // presses Next again.
      table5_finalGrantRole.setText(sb.toString());
    }
    else if (source == mtable4_CurrentCB) {
      // Checking explicit grantor resets the radio group to NONE and locks it, so only the combo
      // decides the grantor.
      if (mtable4_CurrentCB.isSelected()) {
        mtable4_UserList.setEnabled(true);
        mtable4_CurrentNoneRB.setSelected(true);
        // Disable all the radio buttons.
        mtable4_CurrentNoneRB.setEnabled(false);
        mtable4_CurrentUserRB.setEnabled(false);
        mtable4_CurrentRoleRB.setEnabled(false);
      }
      else {
        // Unchecking gives control back to the radio buttons, which keep whatever was last
        // selected.
        mtable4_UserList.setEnabled(false);
        // Re Enable all the radio buttons if the checkbox is not selected..
        mtable4_CurrentNoneRB.setEnabled(true);
        mtable4_CurrentUserRB.setEnabled(true);
        mtable4_CurrentRoleRB.setEnabled(true);
      }
    }
    else if (source == m_cancelButton) {
      this.dispose();
    }
    else if (source == m_finishButton) {
      // Runs the text area's content as is, so user edits on the last page are what reach the
      // database.
      String sqlStr = table5_finalGrantRole.getText();
      Statement dbstmt = null;
      try {
        dbstmt = this.m_conn.createStatement();
        // executeUpdate suits the GRANT statement, which returns no result set. The success dialog
        // and dispose run only if it does not throw.
        dbstmt.executeUpdate(sqlStr);
        JOptionPane.showMessageDialog(this,
                                      i18nManager.getString(
            m_Resource, "MSG_ROLE_GRANTED_OK"),
                                      i18nManager.getString(
            m_Resource, "MSG_HEADER_GRANT_ROLE"),
                                      JOptionPane.INFORMATION_MESSAGE);
        // if sql successful close the window.
        this.dispose();
      }
      catch (SQLException e) {
        // On failure the dialog stays open, with the driver's message, error code and SQLState
        // shown, so the SQL can be edited and Finish pressed again.
        JOptionPane.showMessageDialog(this,
                                      e.getMessage().trim(),
                                      (Integer.toString(e.getErrorCode()) +
                                       " - " + e.getSQLState()),
                                      JOptionPane.ERROR_MESSAGE);
      }
      finally {
        // Closed in finally on both paths; a close failure is ignored so it cannot hide the
        // earlier outcome.
        if (dbstmt != null) {
          try {
            dbstmt.close();
          }
          catch (SQLException e) {}
        }
      }
      return;

    }
  }

  // Cancel button clicked.
  public void mouseClicked(MouseEvent e) {
    // Registered only on the Cancel button, so any click on it closes the dialog, alongside the
    // ActionListener path.
    this.dispose();
  }

  /**
   * MouseListener Interface
   */
  public void mouseEntered(MouseEvent e) {} //not used.

  public void mouseExited(MouseEvent e) {} //not used.

  public void mousePressed(MouseEvent e) {} //not used.

  public void mouseReleased(MouseEvent e) {} //not used.

  /* Load the database role names */
  private String[] getRoles() {
    // Stays the empty array if the query fails, because the result is copied into roles only after
    // the whole loop completes; callers then get an empty list, not a partial one.
    String roles[] = new String[0];
    java.awt.Cursor cWait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    // Wait cursor during the query; the finally block restores the default cursor even after an
    // exception.
    setCursor(cWait);
    Statement stmt = null;
    ResultSet rset = null;

    try {
      Vector v = new Vector();
      // Asks the console for its connection on each call, not the m_conn field.
      Connection c = m_vb.getConnection();
      stmt = c.createStatement();
      /******* Get roles from SysRoles ************/
      rset = stmt.executeQuery("select rolename from sysroles");
      while (rset.next()) {
        // JDBC column labels match case-insensitively, so the upper-case label reads the
        // lower-case column in the query.
        String rolename = rset.getString("ROLENAME");
        v.addElement(rolename);
      }

      // Vector to array copy fixes the size to the row count; zero rows give a zero-length array
      // and an empty checklist.
      roles = new String[v.size()];
      v.copyInto(roles);
    }
    catch (SQLException e) {
      // Errors are handed to the console's handler and not rethrown, so the wizard continues with
      // an empty list.
      m_vb.handleSQLException(e);
    }
    finally {
      if (rset != null) // close the rset
        try {
        rset.close();
      }
      catch (SQLException e) {}
      if (stmt != null) // close the statement.
        try {
        stmt.close();
      }
      catch (SQLException e) {}
      // Restored in finally so a failing query cannot leave the dialog with a wait cursor.
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    return roles;
  }

  /* Load the database user names */
  private String[] getUsers() {
    // Same pattern as getRoles: an empty array on any SQLException, with the cursor restored in
    // finally.
    String users[] = new String[0];
    java.awt.Cursor cWait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    setCursor(cWait);
    Statement stmt = null;
    ResultSet rset = null;

    try {
      Vector v = new Vector();
      Connection c = m_vb.getConnection();
      stmt = c.createStatement();
      /* Get the information from the table sysusers */
      rset = stmt.executeQuery("select username from sysusers");
      while (rset.next()) {
        // Column label read case-insensitively, as in getRoles.
        String username = rset.getString("USERNAME");
        v.addElement(username);
      }

      users = new String[v.size()];
      v.copyInto(users);
    }
    catch (SQLException e) {
      m_vb.handleSQLException(e);
    }
    finally {
      if (rset != null) { // close the rset
        try {
          rset.close();
        }
        catch (SQLException e) {}
      }
      if (stmt != null) { // close the statement.
        try {
          stmt.close();
        }
        catch (SQLException e) {}
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    return users;
  }

  void generateUserList(String names[]) {
    // Wraps each name in an unchecked DataArray so the checkbox renderer and listener have a flag
    // to work with.
    DataArray[] groupNames = new DataArray[names.length];
    for (int i = 0; i < groupNames.length; i++) {
      groupNames[i] = new DataArray(names[i]);
    }

    addUserList(groupNames);

  }

  void generateRoleList(String names[], boolean forTable2) {
    DataArray[] groupNames = new DataArray[names.length];
    for (int i = 0; i < groupNames.length; i++) {
      groupNames[i] = new DataArray(names[i]);
    }
    addRoleList(groupNames, forTable2);
  }

  Vector calculateUsersSelected() {
    // Reads page 3's user list model and returns the checked DataArray objects in list order.
    ListModel lm = mtable3_UserList.getModel();
    Vector vusers = new Vector();
    for (int i = 0; i < lm.getSize(); i++) {
      DataArray data = (DataArray) lm.getElementAt(i);
      if (data.isSelected()) {
        vusers.addElement(data);
      }
    }
    return vusers;
  }

  /**
   * Note the asymmetry: true collects names (Objects) from page 2's list, while false collects
   * whole DataArray items from page 3's role list.
   */
  Vector calculateRolesSelected(boolean forTable2) {
    if (forTable2) {
      // Caller must ensure page 2 uses a list; with a preselected role mtable2_RoleList is null
      // and this call would throw.
      ListModel lm = mtable2_RoleList.getModel();
      Vector vusers = new Vector();
      for (int i = 0; i < lm.getSize(); i++) {
        DataArray data = (DataArray) lm.getElementAt(i);
        if (data.isSelected()) {
          vusers.addElement(data.getName());
        }
      }
      return vusers;
    }
    else {
      ListModel lm = mtable3_RoleList.getModel();
      Vector vusers = new Vector();
      for (int i = 0; i < lm.getSize(); i++) {
        DataArray data = (DataArray) lm.getElementAt(i);
        if (data.isSelected()) {
          vusers.addElement(data);
        }
      }
      return vusers;
    }
  }

  public void changedUpdate(DocumentEvent e) {
  }

  public void insertUpdate(DocumentEvent e) {
  }

  public void removeUpdate(DocumentEvent e) {
  }

  public toolsGrantRoleWizard(toolsConsole vb, String selectedRole) {
    // Modal owner is the console, so input to the console is blocked while the wizard is open.
    super(vb, true);
    setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));

    m_vb = vb;
    // Stored for the Finish step only.
    m_conn = m_vb.getConnection();
    getContentPane().setLayout(new BorderLayout());
    m_toolsWizard = new toolsWizard();
    try {
      m_toolsWizard.setHelpButtonVisible(false);
    }
    catch (PropertyVetoException e) {
      System.err.println("Exception occurred : " + e);
    }
    // Cancel, Finish and Next are the wizard's own buttons; listening on them is how page changes
    // and the final execution reach actionPerformed.
    m_toolsWizard.setIgnoreDesignTime(false);
    m_cancelButton = m_toolsWizard.getCancelButton();
    m_finishButton = m_toolsWizard.getFinishButton();
    // Next is the only button whose meaning depends on the current page index.
    m_firstNext = m_toolsWizard.getNextButton();
    m_cancelButton.addActionListener(this);
    // Cancel gets both listeners, so a click can trigger both mouseClicked and actionPerformed,
    // each calling dispose.
    m_cancelButton.addMouseListener(this);
    m_finishButton.addActionListener(this);
    m_firstNext.addActionListener(this);
    getContentPane().add(m_toolsWizard, BorderLayout.CENTER);
    // All pages use null layouts with hard-coded bounds sized for this fixed 650x450 frame, which
    // the later setResizable(false) keeps stable.
    setSize(650, 450);

    // Upto Panel 1
    // Introduction First Page.
    m_panel1 = new JPanel();
    // Absolute layout: each child is placed by its own setBounds call.
    m_panel1.setLayout(null);
    JPanel logoPanel1 = new JPanel();
    logoPanel1.setLayout(new BorderLayout());
    logoPanel1.add(new JLabel(m_WizardImage));
	logoPanel1.setBounds(20, 20, 160, 360);

    String str = i18nManager.getString(m_Resource, "R_Message");
    JTextArea message1 = new JTextArea(str);
    message1.setBorder(new EmptyBorder(5, 10, 5, 10));
    message1.setEditable(false);
    message1.setBackground(getBackground());
	message1.setBounds(190, 60, 350, 360);

    m_panel1.add(logoPanel1);
    m_panel1.add(message1);
    m_toolsWizard.add(m_panel1, BorderLayout.CENTER);

    // Upto Panel 2
    // Select Roles that are granted.
    m_table2 = new JPanel();
    m_table2.setLayout(null);
    JPanel logoPanel2 = new JPanel();
    logoPanel2.setLayout(new BorderLayout());
    logoPanel2.add(new JLabel(m_WizardImage));
	logoPanel2.setBounds(20, 20, 160, 360);

    /****************** Role Granted Stuff ****************/
    // Check if selected Role
    if (selectedRole != null) {
      // Single-role variant: a text field prefilled with selectedRole replaces the role checklist.
      String str2 = i18nManager.getString(m_Resource,
                                          "Table2_Message_Role");
      JTextArea message2 = new JTextArea(str2);
      message2.setBorder(new EmptyBorder(5, 10, 5, 10));
      message2.setEditable(false);
      message2.setBackground(getBackground());
	  message2.setBounds(190, 40, 400, 60);
	  m_table2.add(message2);

      table2_NamePanel = new JPanel();
      table2_NamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      // Width 30 columns; the preferred size fixes height at 22 pixels inside the FlowLayout.
      table2_NameField = new JTextField(new PlainDocument(), selectedRole, 30);
      table2_NameField.setPreferredSize(new Dimension(30, 22));
      // The DocumentListener methods in this class are empty, so typing does not re-enable Next.
      // Next is only checked for empty text when Next is pressed at index 1.
      table2_NameField.getDocument().addDocumentListener(this);
      table2_NamePanel.add(table2_NameField);
      table2_NamePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
          createTitledBorder(
          BorderFactory.createEtchedBorder(),
          i18nManager.getString(m_Resource, "Role_Name")),
          new EmptyBorder(new Insets(2,
                                     2, 2, 2))));
	  table2_NamePanel.setBounds(190, 150, 350, 80);
    }
    else {
      /****************** Roles Granted Stuff ****************/

      String str2 = i18nManager.getString(m_Resource,
                                          "Table2_Message_Roles");

      JTextArea message2 = new JTextArea(str2);
      message2.setBorder(new EmptyBorder(5, 10, 5, 10));
      message2.setEditable(false);
      message2.setBackground(getBackground());
	  message2.setBounds(190, 40, 400, 60);
	  m_table2.add(message2);

      table2_NamePanel = new JPanel();
      table2_NamePanel.setLayout(new BorderLayout());
      // Placeholder only; addRoleList(true) replaces it with a checkbox list when page 2 is
      // reached.
      mtable2_RoleList = new JList();
      table2_NamePanel.add(mtable2_RoleList);
      table2_NamePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
          createTitledBorder(
          BorderFactory.createEtchedBorder(),
          i18nManager.getString(m_Resource, "Role_Names")),
          new EmptyBorder(new Insets(2, 2, 2, 2))));
	  table2_NamePanel.setBounds(190, 110, 400, 220);
    }
    m_table2.add(logoPanel2);
    m_table2.add(table2_NamePanel);
    m_toolsWizard.add(m_table2, BorderLayout.CENTER);

    // Upto Panel 3
    // Select to & with admin option;
    m_table3 = new JPanel();
    m_table3.setLayout(null);
    JPanel leftPanel3 = new JPanel();
    leftPanel3.setLayout(new BorderLayout());
    leftPanel3.add(new JLabel(m_WizardImage));
	leftPanel3.setBounds(20, 20, 160, 360);

    String str3 = i18nManager.getString(m_Resource, "Table3_Message");
    JTextArea message3 = new JTextArea(str3);
    message3.setEditable(false);
    message3.setBackground(getBackground());
	message3.setBounds(190, 10, 450, 110);

    /****************** Roles To Stuff ****************/
    table3_RoleListPanel = new JPanel();
    table3_RoleListPanel.setLayout(new BorderLayout());
    // Placeholder list, replaced by addRoleList(false) on each visit to the grantee page.
    mtable3_RoleList = new JList();
    table3_RoleListPanel.add(mtable3_RoleList);
    table3_RoleListPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createTitledBorder(
        BorderFactory.createEtchedBorder(),
        i18nManager.getString(m_Resource, "Title_Roles")),
        new EmptyBorder(new Insets(2, 2, 2, 2))));
	table3_RoleListPanel.setBounds(190, 130, 450, 100);

    /****************** Users To Stuff ****************/
    table3_UserListPanel = new JPanel();
    table3_UserListPanel.setLayout(new BorderLayout());
    mtable3_UserList = new JList();
    table3_UserListPanel.add(mtable3_UserList);
    table3_UserListPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createTitledBorder(
        BorderFactory.createEtchedBorder(),
        i18nManager.getString(m_Resource, "Title_Users")),
        new EmptyBorder(new Insets(2, 2, 2, 2))));
	table3_UserListPanel.setBounds(190, 240, 450, 100);

    /****************** PUBLIC and with admin option stuff ****************/
    JPanel checkBoxPanel = new JPanel();
    checkBoxPanel.setLayout(new BorderLayout());
    // The label doubles as the SQL keyword; the statement writes PUBLIC itself, not this label.
    mtable3_PublicCB = new JCheckBox("PUBLIC");
    mtable3_PublicCB.addActionListener(this);
    checkBoxPanel.add(mtable3_PublicCB);
	checkBoxPanel.setBounds(190, 350, 100, 20);

    JPanel checkBoxPanel2 = new JPanel();
    checkBoxPanel2.setLayout(new BorderLayout());
    mtable3_AdminCB = new JCheckBox("WITH ADMIN OPTION");
    mtable3_AdminCB.addActionListener(this);
    checkBoxPanel2.add(mtable3_AdminCB);
	checkBoxPanel2.setBounds(310, 350, 150, 20);

    m_table3.add(leftPanel3);
    m_table3.add(message3);
    m_table3.add(table3_RoleListPanel);
    m_table3.add(table3_UserListPanel);
    m_table3.add(checkBoxPanel);
    m_table3.add(checkBoxPanel2);

    m_toolsWizard.add(m_table3);

    // Panel 4
    m_table4 = new JPanel();
    m_table4.setLayout(null);
    JPanel leftAlignPanel = new JPanel();
    leftAlignPanel.setLayout(new BorderLayout());
    leftAlignPanel.add(new JLabel(m_WizardImage));

	leftAlignPanel.setBounds(20, 20, 160, 360);

    String str4 = i18nManager.getString(m_Resource, "Table4_Message");
    JTextArea message4 = new JTextArea(str4);
    message4.setEditable(false);
    message4.setBackground(getBackground());
	message4.setBounds(190, 40, 400, 60);

    m_table4.add(message4);

    //************* Selection Group for CURRENT USER, NONE, CURRENT ROLE **************
    JPanel rolesPanel = new JPanel();
    rolesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createTitledBorder(
        i18nManager.getString(m_Resource, "Select_current_Title")),
        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
    // The ButtonGroup keeps the three grantor choices mutually exclusive.
    ButtonGroup group = new ButtonGroup();
    JPanel radio1 = new JPanel();
    radio1.setLayout(new BorderLayout());
    mtable4_CurrentNoneRB = new JRadioButton("NONE");
    // NONE is the default so the grantor page always has a choice and Next can be enabled
    // unconditionally there.
    mtable4_CurrentNoneRB.setSelected(true);
    radio1.add(mtable4_CurrentNoneRB);

    JPanel radio2 = new JPanel();
    radio2.setLayout(new BorderLayout());
    mtable4_CurrentUserRB = new JRadioButton("CURRENT_USER");
    radio2.add(mtable4_CurrentUserRB);

    JPanel radio3 = new JPanel();
    radio3.setLayout(new BorderLayout());
    mtable4_CurrentRoleRB = new JRadioButton("CURRENT_ROLE");
    radio3.add(mtable4_CurrentRoleRB);

    group.add(mtable4_CurrentNoneRB);
    group.add(mtable4_CurrentUserRB);
    group.add(mtable4_CurrentRoleRB);

    rolesPanel.add(radio1);
    rolesPanel.add(radio2);
    rolesPanel.add(radio3);

	rolesPanel.setBounds(190, 100, 400, 80);

    String str5 = i18nManager.getString(m_Resource, "Table4_Message2");
    JTextArea message5 = new JTextArea(str5);
    message5.setEditable(false);
    message5.setBackground(getBackground());
	message5.setBounds(190, 180, 400, 100);

    m_table4.add(message5);

    //************** explicit username combo box **************
    table4_UserListPanel = new JPanel();
    table4_UserListPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    mtable4_CurrentCB = new JCheckBox(i18nManager.getString(m_Resource,
        "Select_explicit_Title"));
    mtable4_CurrentCB.addActionListener(this);
    // Starts disabled and empty; it is replaced and filled at index 1, before this page is
    // reached.
    mtable4_UserList = new JComboBox();
    mtable4_UserList.setEnabled(false);

    table4_UserListPanel.add(mtable4_CurrentCB);
    table4_UserListPanel.add(mtable4_UserList);
    table4_UserListPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(
        i18nManager.getString(m_Resource, "GeneratedList_Title")),
        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
	table4_UserListPanel.setBounds(190, 280, 400, 100);

    m_table4.add(leftAlignPanel);
    m_table4.add(rolesPanel);
    m_table4.add(table4_UserListPanel);

    m_toolsWizard.add(m_table4);

    // Panel 5.
    m_table5 = new JPanel();
    m_table5.setLayout(null);
    JPanel leftAlignPanel5 = new JPanel();
    leftAlignPanel5.setLayout(new BorderLayout());
    leftAlignPanel5.add(new JLabel(m_WizardImage));
	leftAlignPanel5.setBounds(20, 20, 160, 360);


    String str6 = i18nManager.getString(m_Resource, "Table5_Message");
    JTextArea message6 = new JTextArea(str6);
    message6.setBorder(new EmptyBorder(5, 10, 5, 10));
    message6.setEditable(false);
    message6.setBackground(getBackground());
    message6.setBounds(190, 40, 400, 70);
    m_table5.add(message6);

    JPanel finalGrantRolePanel = new JPanel();
    finalGrantRolePanel.setLayout(new BorderLayout());
    finalGrantRolePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createTitledBorder(
        BorderFactory.createEtchedBorder(),
        i18nManager.getString(m_Resource, "Label_GrantRole_Final")),
        new EmptyBorder(new Insets(2, 2, 2, 2))));
    // Filled by actionPerformed at index 4 and read back verbatim by Finish.
    table5_finalGrantRole = new JTextArea();
    JScrollPane tablefinalGrantRoleScrollPane = new JScrollPane();
    tablefinalGrantRoleScrollPane.getViewport().add(table5_finalGrantRole);
    finalGrantRolePanel.add(tablefinalGrantRoleScrollPane, BorderLayout.CENTER);
	finalGrantRolePanel.setBounds(190, 120, 400, 200);

    m_table5.add(leftAlignPanel5);
    m_table5.add(finalGrantRolePanel);

    m_toolsWizard.add(m_table5);

    // Centred on the console window before it is shown.
    setLocationRelativeTo(m_vb);
    this.setResizable(false);
    // For a modal dialog this call blocks until the dialog is disposed, so the constructor returns
    // only after the wizard closes.
    this.setVisible(true);
  }

  /**
   * List item holding a name and its checked state.
   */
  class DataArray {
    /**
     * Holds whatever was passed in; here always a String from the database, which toString relies
     * on.
     */
    protected Object m_name;
    protected boolean m_selected;

    public DataArray(Object obj) {
      m_name = obj;
      m_selected = false;
    }

    public void invertSelected() {
      m_selected = !m_selected;
    }

    public boolean isSelected() {
      return m_selected;
    }

    public void setSelected(boolean p) {
      m_selected = p;
    }

    public Object getName() {
      return m_name;
    }

    /**
     * Cast fails with ClassCastException for a non-String name; the renderer calls this for every
     * row.
     */
    public String toString() {
      return (String) m_name;
    }
  }

  /**
   * A single JCheckBox instance paints every row of the list, reconfigured on each call.
   */
  class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {
    protected Border m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    public CheckListCellRenderer() {
      super();
      this.setOpaque(true);
      setBorder(m_noFocusBorder);
    }

    /**
     * The checkbox state comes from the DataArray flag, while the list's own selection only sets
     * the colours.
     */
    public Component getListCellRendererComponent(JList list,
                                                 Object value, int index,
                                                 boolean isSelected,
                                                 boolean cellHasFocus) {
      // Text comes from DataArray.toString, so items must hold String names.
      setText(value.toString());
      setBackground(isSelected ? list.getSelectionBackground() :
                    list.getBackground());
      setForeground(isSelected ? list.getSelectionForeground() :
                    list.getForeground());
      // Cast assumes the list holds only DataArray items, as built by generateRoleList and
      // generateUserList.
      DataArray data = (DataArray) value;
      setSelected(data.isSelected());
      setFont(list.getFont());
      setBorder( (cellHasFocus) ? UIManager.getBorder(
          "List.focusCellHighlightBorder") : m_noFocusBorder);
      return this;
    }
  }

  class CheckListener implements MouseListener, KeyListener {
    protected JList m_list;
    toolsGrantRoleWizard m_parent;

    /**
     * Toggles the flag of the currently selected row, then recomputes Next for the page shown.
     * Does nothing when no row is selected.
     */
    protected void doCheck() {
      // Lists are single-selection, so this is the one row a click or key just targeted.
      int index = m_list.getSelectedIndex();
      if (index < 0) {
        return;
      }
      DataArray data = (DataArray) m_list.getModel().getElementAt(index);
      data.invertSelected();
      m_list.repaint();
      // Page 2 needs at least one checked role to continue.
      if (m_toolsWizard.getSelectedIndex() == 1) {
        Vector selectedRoles = calculateRolesSelected(true); //for m_table2
        if (selectedRoles.size() > 0)
          m_toolsWizard.setNextEnabled(true);
        else
          m_toolsWizard.setNextEnabled(false);
      }
      else if (m_toolsWizard.getSelectedIndex() == 2) {
        // Page 3 needs at least one checked role or user; the PUBLIC checkbox is not consulted
        // here.
        Vector selectedRoles = calculateRolesSelected(false);
        Vector userSelected = calculateUsersSelected();
        if ( (selectedRoles.size() <= 0) && (userSelected.size() <= 0)) {
          if ( (selectedRoles.size() <= 0) && (userSelected.size() <= 0)) {
            m_toolsWizard.setNextEnabled(false);
          }
        }
        else
          m_toolsWizard.setNextEnabled(true);
      }
    }

    public void keyPressed(KeyEvent e) {
      // Space toggles the selected row; a disabled list ignores it.
      if (e.getKeyChar() == ' ' && m_list.isEnabled()) {
        doCheck();
      }
    }

    public void keyReleased(KeyEvent e) {}

    public void keyTyped(KeyEvent e) {}

    public void mouseClicked(MouseEvent e) {
      // Only clicks within 20 pixels of the left edge, roughly the checkbox area, toggle; clicks
      // on the text only select the row.
      if (e.getX() < 20 && m_list.isEnabled()) {
        doCheck();
      }
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    /**
     * The parent reference is stored, but doCheck reaches the wizard through the enclosing
     * instance.
     */
    public CheckListener(JList list, toolsGrantRoleWizard parent) {
      m_list = list;
      m_parent = parent;
    }
  }
}
