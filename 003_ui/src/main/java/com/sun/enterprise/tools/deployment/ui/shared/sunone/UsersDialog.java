/*
 * Builds a dialog with two one-column tables, users and user groups, filled from the ATData
 * singleton. It serves either to edit the defined names or to pick names to map onto a security
 * role. The constructor lays out an optional description, the two tables and a button row; in
 * editing mode it also attaches Add and Delete buttons that change both the table model and
 * ATData. Each show call reloads both tables from ATData before the dialog appears. After the
 * dialog hides, callers read isFinished to tell OK from Cancel and getSelectedUsers or
 * getSelectedGroups for the chosen names, while setTitles puts a role name into both table titles.
 */
package com.sun.enterprise.tools.deployment.ui.shared.sunone;

import com.sun.enterprise.tools.common.dd.SecurityRoleMapping;
import com.sun.enterprise.tools.deployment.ui.server.DTServerManager;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class UsersDialog extends UIDialog {

    private static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(UsersDialog.class);
    private static String USERS =
        localStrings.getLocalString("ui.usersdialog.users",
        "Map Users/Groups to Role");
    private static String CREATE_USERS =
        localStrings.getLocalString("ui.usersdialog.create_users",
        "Edit Users/Groups");

    private static String TOOLTIP =
        localStrings.getLocalString("ui.usersdialog.tool_tip",
        "Select users from list and press Button \"Map to Role\"");
    private static String MAP_USERS_LABEL =
        localStrings.getLocalString("ui.usersdialog.users_label",
        "Select users to map to role {0}");
    private static String MAP_USERS_DESCRIPTION =
        localStrings.getLocalString("ui.usersdialog.users_description_label",
            "Please select user(s) from the users table and group(s)"+
            " from the groups table.  After selection is done, press"+
            " button \"Map to Role\" to map the selected principals and groups"+
            " to the selected role in the Security Role Mapping pane.");
     private static String CREATE_USERS_LABEL =
        localStrings.getLocalString("ui.usersdialog.create_users_label",
        "Defined Users");
    private static String MAP_GROUPS_LABEL =
        localStrings.getLocalString("ui.usersdialog.groups_label",
        "Select user groups to map to role {0}");
    private static String CREATE_GROUPS_LABEL =
        localStrings.getLocalString("ui.usersdialog.create_groups_label",
        "Defined Groups");
    private static String MAP_TO_ROLE_BUTTON_LABEL =
        localStrings.getLocalString("ui.usersdialog.map_to_role_button_label",
        "M}Map to Role");

    private static String SERVER_CHANGED =
        localStrings.getLocalString("ui.usersdialog.server_changed",
        "Server Changed!!");

    private static String MAP_USERS_ACC_DSC =
        localStrings.getLocalString("ui.usersdialog.map_users_acc_dsc",
        "Select users to map to role");
    private static String MAP_GROUPS_ACC_DSC =
        localStrings.getLocalString("ui.usersdialog.map_groups_acc_dsc",
        "Select user groups to map to role");

    /**
     * Key passed to UIButton.createHelpButton for the Help button.
     */
    private static String helpSetMapID = "UsersGroups";

    DTServerManager serverManager = null;

    UsersTableModel usersTableModel = null;
    UsersTable usersTable = null;
    UsersTableModel userGroupsTableModel = null;
    UsersTable userGroupsTable = null;

    JButton okPB = null;
    /**
     * Starts true, so isFinished reports true until cancelAction runs; okAction sets it back to
     * true.
     */
    boolean finished = true;

    /**
     * Stays null until setTitles is called, yet the constructor already formats both table titles
     * with it.
     */
    private String roleName;
    private UITitledBox titledBox;
    private UITitledBox groupTitledBox;

    SecurityRoleMapping[] roleMaps = null;

    private static String[] usersColumnNames = {
        localStrings.getLocalString("userstablemodel.user_name",
        "User name")
        };
    private static String[] userGroupsColumnNames = {
        localStrings.getLocalString("userstablemodel.group_name",
        "Group name")
        };

    /**
     * allowCreation picks the mode: true gives the editing dialog with Add and Delete buttons and
     * the plain OK label; false gives the mapping dialog with a description row and the OK button
     * relabelled. maps is only stored in roleMaps.
     */
    public UsersDialog(Frame frame, SecurityRoleMapping[] maps, boolean modal,
        boolean allowCreation){
        super(frame, modal);
        roleMaps = maps;

        doNothingOnClose();

        if (allowCreation) {
            setTitle(CREATE_USERS);
        } else {
            setTitle(USERS);
        }
        // Closing the window goes through cancelAction, so it counts as Cancel and leaves finished
        // false.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                cancelAction();
            }

        });

        JPanel contentPane = new JPanel();
        contentPane.setToolTipText(TOOLTIP);
        GridBagLayout gb1 = new GridBagLayout();
        contentPane.getAccessibleContext().setAccessibleDescription(MAP_USERS_DESCRIPTION);
        contentPane.setLayout(gb1);
        GridBagConstraints c = new GridBagConstraints();

        // Shifts every later row down by one when the description takes row 0. In mapping mode
        // users sit in row 1, groups in row 2 and buttons in row 3; in editing mode they sit in
        // rows 0, 1 and 2.
        int gridyOffset = 0;

        if (!allowCreation) {

            JTextArea wandTitle = new JTextArea(MAP_USERS_DESCRIPTION);
            wandTitle.setEditable(false);
            wandTitle.setLineWrap(true);
            wandTitle.setWrapStyleWord(true);
            wandTitle.setBackground(UIManager.getColor("Panel.background"));
            wandTitle.setBorder(new EmptyBorder(new Insets(0,5,0,5)));
            c.weightx = 0.5;
            c.weighty = 0.5;
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.insets = new Insets(5,5,5,5);
            c.fill=GridBagConstraints.BOTH;
            contentPane.add(wandTitle, c);
            wandTitle.setPreferredSize(new Dimension(400, 100));
            gridyOffset = 1;
        }

        // user table panel
        if (allowCreation) {
            titledBox = new UITitledBox(CREATE_USERS_LABEL, true);
        } else {
            // roleName is still unset at this point; setTitles later replaces this title with one
            // formatted with the real role.
            titledBox = new UITitledBox(MessageFormat.format(MAP_USERS_LABEL,
                new Object[] { roleName }), true);
        }
        titledBox.getAccessibleContext().setAccessibleDescription(MAP_USERS_ACC_DSC);
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.gridx = 0;
        c.gridy = 0 + gridyOffset;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(0,5,5,5);
        c.fill=GridBagConstraints.BOTH;
        contentPane.add(titledBox, c);

        UITitledTable usersPanel = new UITitledTable(null, false);
        titledBox.addWithGBConstraints(usersPanel);


        // table to display the users
        usersPanel.getAccessibleContext().setAccessibleDescription(MAP_USERS_ACC_DSC);
        usersTableModel = new UsersTableModel(usersColumnNames);
        userGroupsTableModel = new UsersTableModel(userGroupsColumnNames);
        // Runs before usersTable and userGroupsTable are created, which is why
        // initializeUsersTableModel checks both for null before clearing them.
        initializeUsersTableModel();

        usersTable = new UsersTable(usersTableModel);
        usersTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // table panel with Add/Delete buttons
        usersPanel.getGBConstraints().weighty = 0.35;

        usersPanel.setTableView(usersTable);

        JButton addUserPB = UIButton.createAddButton(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    String name = JOptionPane.showInputDialog(localStrings.getLocalString("ui.usersdialog.adduser_label",
                        "Please enter a user name:"));
                        // showInputDialog returns null when the prompt is cancelled, so nothing is
                        // added; any other string, even an empty one, goes to both the table model
                        // and ATData with no check for a name already listed.
                        if (name != null){
                        usersTableModel.addUser(name);
                        ATData.getSingleton().addUser(name);
                    }
                }
            });
        JButton deleteUserPB = UIButton.createDeleteButton(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    deleteUserAction();
                }
            }, true);
        // Both buttons are built in either mode but attached only when editing; Delete is
        // registered as a selection-enabled button, unlike Add.
        if (allowCreation) {
            usersPanel.addControlButton(addUserPB);
            usersPanel.addSelectionEnabledButton(deleteUserPB);
        }
        usersPanel.setPreferredSize(new Dimension(450, 200));

        // user group  table panel
        if (allowCreation) {
            groupTitledBox = new UITitledBox(CREATE_GROUPS_LABEL, true);
        } else {
            groupTitledBox = new UITitledBox(MessageFormat.format(MAP_GROUPS_LABEL,
                new Object[] { roleName }), true);
        }
        groupTitledBox.getAccessibleContext().setAccessibleDescription(MAP_GROUPS_ACC_DSC);
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.gridx = 0;
        c.gridy = 1 + gridyOffset;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(5,5,5,5);
        c.fill=GridBagConstraints.BOTH;
        contentPane.add(groupTitledBox, c);

        UITitledTable userGroupsPanel = new UITitledTable(null, false);
        groupTitledBox.addWithGBConstraints(userGroupsPanel);

        // table to display the user groups
        userGroupsTable = new UsersTable(userGroupsTableModel);
        userGroupsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // table panel with Add/Delete buttons
        userGroupsPanel.getGBConstraints().weighty = 0.35;

        userGroupsPanel.setTableView(userGroupsTable);

        JButton addGroupPB = UIButton.createAddButton(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    String name = JOptionPane.showInputDialog(localStrings.getLocalString("ui.usersdialog.addgroup_label",
                        "Please enter a user group name:"));
                    if (name != null){
                        userGroupsTableModel.addUser(name);
                        ATData.getSingleton().addGroup(name);
                    }
                }
            });
        JButton deleteGroupPB = UIButton.createDeleteButton(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    deleteGroupAction();
                }
            }, true);
        if (allowCreation) {
            userGroupsPanel.addControlButton(addGroupPB);
            userGroupsPanel.addSelectionEnabledButton(deleteGroupPB);
        }
        userGroupsPanel.setPreferredSize(new Dimension(450, 200));

        /**
         * Common button area
         **/
        JPanel dialogButtonPanel = new JPanel();
        // One row, three equal columns with 5-pixel gaps, holding OK, Cancel and Help.
        dialogButtonPanel.setLayout(new GridLayout(1, 3, 5, 5));
        // Add ok, cancel, and help buttons
        // ok button
        okPB = UIButton.createOkButton(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okAction();
            }
        });
        if (! allowCreation) {
            UIButton.setButtonText(okPB, MAP_TO_ROLE_BUTTON_LABEL);
        }
        dialogButtonPanel.add(okPB);
        JButton cancelPB = UIButton.createCancelButton(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    cancelAction();
                }
        });
        dialogButtonPanel.add(cancelPB);

        JButton helpPB = UIButton.createHelpButton(helpSetMapID);

        dialogButtonPanel.add(helpPB);

        // Zero weights and fill NONE keep the button row at its preferred size and centred, so the
        // extra space goes to the two tables. gridwidth is still 1 from the group box.
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy = 2 + gridyOffset;
        c.insets = new Insets(5,5,5,5);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        // The constraints are registered on the layout first, so the plain add below picks them
        // up.
        gb1.setConstraints(dialogButtonPanel, c);
        contentPane.add(dialogButtonPanel);

        setContentPane(contentPane);
        // Taken after every child is added, so the minimum equals the full preferred layout size.
        contentPane.setMinimumSize(contentPane.getPreferredSize());
    }

    /**
     * Overwrites both titles with the mapping labels, even for a dialog built in editing mode.
     * With the default strings, role "admin" gives "Select users to map to role admin" and "Select
     * user groups to map to role admin".
     */
    public void setTitles(String role) {
        roleName = role;
        titledBox.setTitle(MessageFormat.format(MAP_USERS_LABEL,
            new Object[] { roleName }));
        groupTitledBox.setTitle(MessageFormat.format(MAP_GROUPS_LABEL,
            new Object[] { roleName }));
    }

    /**
     * Removes the confirmed selection from ATData and the users table. A null result from
     * confirmDeleteSelection means the user declined, and nothing changes.
     */
    private void deleteUserAction() {

        // ask for confirmation
        //
        Object[] list = usersTable.confirmDeleteSelection(null, null);

        // did the user choose ok
        //
        if (list != null) {

            // remove each selected user
            //
            for(int i = 0; i < list.length; i++){
                // The ATData entry is removed by the row's toString name before its table row is
                // removed.
                ATData.getSingleton().removeUser(list[i].toString());
                usersTable.removeRowObject(list[i]);
            }
        }
    }

    /**
     * Same flow as deleteUserAction, applied to the groups table and ATData groups.
     */
    private void deleteGroupAction() {

        // ask for confirmation
        //
        Object[] list = userGroupsTable.confirmDeleteSelection(null, null);

        // did the user choose ok
        //
        if (list != null) {

            // remove each selected group
            //
            for(int i = 0; i < list.length; i++){
                ATData.getSingleton().removeGroup(list[i].toString());
                userGroupsTable.removeRowObject(list[i]);
            }
        }
    }

    //returns the selected user names, or null if none is selected
    public String[] getSelectedUsers(){

        // Stays null when no row is selected, or when the selection yields no row objects. With
        // two rows selected, the result is an array of those two rows' toString names in the order
        // getSelectedRowObjects gives them.
        String[] selectedUsers =null;

        ListSelectionModel sm = usersTable.getSelectionModel();

        if (!sm.isSelectionEmpty()) {
            // get the selected rows
            //
            Object[] objs = usersTable.getSelectedRowObjects();

            if(objs.length > 0) {
                selectedUsers = new String[objs.length];
            }
            for(int i = 0; i < objs.length; i++){
                selectedUsers[i] = objs[i].toString();
            }
            return selectedUsers;
        }
        return selectedUsers;
    }

    //returns the selected group names, or null if none is selected
    public String[] getSelectedGroups(){

        // Follows the same rules as getSelectedUsers, applied to the groups table.
        String[] selectedGroups =null;

        ListSelectionModel sm = userGroupsTable.getSelectionModel();

        if (!sm.isSelectionEmpty()) {
            // get the selected rows
            //
            Object[] objs = userGroupsTable.getSelectedRowObjects();

            if(objs.length > 0) {
                selectedGroups = new String[objs.length];
            }
            for(int i = 0; i < objs.length; i++){
                selectedGroups[i] = objs[i].toString();
            }
            return selectedGroups;
        }
        return selectedGroups;
    }

    /**
     * Fills the users and groups table models from the known users and groups.
     **/
    public void initializeUsersTableModel(){
        //need to clear first
        try {

            // The tables are null during the constructor's call, so only the models are filled
            // then.
            if (usersTable != null) {
                usersTable.clearTableData();
            }

            if (userGroupsTable != null) {
                userGroupsTable.clearTableData();
            }

            // An exception while reading users is printed, and the users table is left with
            // whatever was added before it.
            String[] names =
                ATData.getSingleton().getUsers().getUserName();
            for(int i = 0; i < names.length; i++){
                usersTableModel.addUser(names[i]);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        // A separate try block, so a failure reading users does not stop the groups from loading.
        try {
            String[] names =
                ATData.getSingleton().getGroups().getGroupName();
            for(int i = 0; i < names.length; i++){
                userGroupsTableModel.addUser(names[i]);
            }
       } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // tells whether the dialog was closed with ok rather than cancel
    public boolean isFinished() {
        // Only meaningful after the dialog hides; it is true before any close, as finished starts
        // true.
        return finished;
    }

    private void okAction(){
        finished = true;
        hide();
    }

    private void cancelAction(){
        // Only the users selection is cleared, so getSelectedUsers returns null after a cancel
        // while any group selection stays.
        usersTable.clearSelection();
        finished = false;
        hide();
    }

    public void show(boolean enableAddToRole){
        // Passing false disables OK, so the tables can be viewed but the dialog can only be left
        // by Cancel or by closing the window, and both set finished false.
        okPB.setEnabled(enableAddToRole);
        displayUsers();
        // The tables are reloaded from ATData before every display, so names changed elsewhere
        // appear each time.
        super.show();
    }

    public void show(){
        // Shows the dialog with OK enabled.
        show(true);
    }

    private void displayUsers(){
        // Both tables are cleared here and again inside initializeUsersTableModel before
        // refilling.
        usersTable.clearTableData();
        userGroupsTable.clearTableData();
        initializeUsersTableModel();
    }

    public void setRoleMaps(SecurityRoleMapping[] maps) {
        roleMaps = maps;
    }


    /**
     * Read-only, one-column model used for both the users and the groups table. Each row is a
     * wrapped name string.
     */
    private class UsersTableModel extends InspectorTableModel {

        public UsersTableModel(String[] colNames){
            super(colNames);
        }

        public void addUser(String user) {
            // The name is wrapped with wrapDataItem before it is stored as a row, and
            // getObjectValue unwraps it for display.
            super.addRowObject(super.wrapDataItem(user), true);
        }

        public String getUserAt(int index){
            InspectorDataWrapper ref =
                (InspectorDataWrapper)super.getRowObject(index);
            // Returns null when no row object exists at index; otherwise returns the wrapped
            // string.
            return ref != null ? (String)ref.getObject() : null;
        }

        public void removeRowAt(int index){
            super.removeRowObject(index, true);
        }

        public boolean isCellEditable(int row, int col) {
            // No cell can be edited from the table, so setObjectValue is not reached through
            // in-table editing.
            return false;
        }

        public Object getObjectValue(Object obj, int col) {
            InspectorDataWrapper ref = (InspectorDataWrapper)obj;
            // Column 0 shows the wrapped name; any other column shows an empty string.
            return col == 0 ? ((String)ref.getObject()) : "";
        }

        public void setObjectValue(Object obj, int col, Object value) {
            InspectorDataWrapper ref = (InspectorDataWrapper)obj;
            if(col == 0) {
                // Only column 0 holds a value; writes to other columns are ignored.
                ref.setObject(value);
            }
        }
    }

    /**
     * Thin InspectorTable subclass whose constructor only accepts a UsersTableModel.
     */
    private class UsersTable extends InspectorTable{
        public UsersTable(UsersTableModel model) {
            super(model);
        }
    }
}
