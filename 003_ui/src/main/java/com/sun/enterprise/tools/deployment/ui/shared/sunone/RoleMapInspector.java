/*
 * Shows the security roles of a deployment descriptor in a left table and, for the selected role,
 * the users and groups mapped to it in two right-hand tables. setDescriptor works out which
 * descriptor holds the security-role-mapping entries: a standalone module's own runtime
 * descriptor, or the enclosing application's. It then replays those entries into the application's
 * SecurityRoleMapper, and refresh fills the role list. Add and delete actions change both the
 * in-memory mapper and the SecurityRoleMapping entries reached through commonDescriptor, then
 * redisplay the selected role. Selection listeners keep at most one of the users and groups tables
 * selected and enable the delete button only while one of them has a selection.
 */
package com.sun.enterprise.tools.deployment.ui.shared.sunone;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.Group;
import com.sun.enterprise.deployment.PrincipalImpl;
import com.sun.enterprise.deployment.Role;
import com.sun.enterprise.deployment.Roles;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.interfaces.SecurityRoleMapper;
import com.sun.enterprise.tools.common.dd.SecurityRoleMapping;
import com.sun.enterprise.tools.common.dd.application.SunApplication;
import com.sun.enterprise.tools.common.dd.ejb.SunEjbJar;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.shared.DTRoleMapper;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.RolesDialog;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;
import com.sun.enterprise.util.Print;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Inspector tab for the role mapping; the constructor builds every table, so setDescriptor and
 * refresh depend on those fields already being set.
 */
public class RoleMapInspector
    extends    InspectorPane
    implements NotificationListener {
    
    //
    // static variables
    //
    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl((RoleMapInspector.roleMapInspectorClass == null) ?
				   (roleMapInspectorClass =
				    loadClass("com.sun.enterprise.tools.deployment.ui.shared.sunone.RoleMapInspector"))
				   : RoleMapInspector.roleMapInspectorClass);

    private static String TABNAME = 
	localStrings.getLocalString
	(
	"ui.rolemapinspector.tabname",
	"Security Role Mapping"
	);

    private static String ADD_USER_GROUP_BUTTON_LABEL =
	localStrings.getLocalString(
	"ui.rolemapinspector.add_user",
	"A}Add User/Group to Role");

	    private static String EDIT_USERS_BUTTON_LABEL =
	localStrings.getLocalString(
	"ui.rolemapinspector.edit_user",
	"Edit Users/Groups");

    /**
     * Has a {0} placeholder filled through MessageFormat with the selected role name; role "r1"
     * gives "Users/groups mapped to role r1".
     */
    private static String TITLE =
	localStrings.getLocalString(
	"rolemapinspector.users_label",
	"Users/groups mapped to role {0}");

    private static String ROLE_NAMES_REF =
	localStrings.getLocalString(
        "rolemapinspector.role_names_label",
        "Role names referenced:");

    private static String ROLE_NAMES_REF_ACC_DSC = 
        localStrings.getLocalString( 
	"rolemapinspector.role_names_label_acc_dsc",
	"List of referenced Role Names");
    
    private static String USER_NAMES_REF_ACC_DSC = 
        localStrings.getLocalString( 
	"rolemapinspector.role_names_users_acc_dsc",
	"List of Users mapped to selected Role Name");

    private static String GROUP_NAMES_REF_ACC_DSC = 
        localStrings.getLocalString( 
	"rolemapinspector.role_names_groups_acc_dsc",
	"List of Groups mapped to selected Role Name");
 
    private static String DELETE_BUTTON_LABEL =
        localStrings.getLocalString(
        "ui.rolemapinspector.delete_button_label",
	"D}Delete User/Group from Role");

    /**
     * Both help IDs hold the same value, so getHelpID returns the same topic in development and
     * deployment mode.
     */
    private static String wizardHelpID = "SecRoleMapping";
    private static String deployHelpID = "SecRoleMapping";

    //
    // member variables
    //
    private Descriptor descriptor;
    /**
     * Wraps whichever descriptor owns the SecurityRoleMapping entries; the add, delete and dialog
     * code read and change mappings through it, so it must be set by setDescriptor first.
     */
    private CommonDescriptorUtil commonDescriptor;
    /**
     * Supplies the SecurityRoleMapper; for a bundle descriptor this is the bundle's owning
     * application.
     */
    private Application application;
    private UITitledTable roleNamesView = null;
    private RoleNamesTableModel roleNamesTableModel;
    private RoleNamesTable roleNamesTable;
    private RoleUsersTableModel usersTableModel;
    private RoleUsersTable usersTable;
    /**
     * Same model class as usersTableModel, but built with false so its single column is headed as
     * a group name.
     */
    private RoleUsersTableModel userGroupsTableModel;
    private RoleUsersTable userGroupsTable;    
    /**
     * Both dialogs are created on first use and then reused, so their component listeners are
     * attached only once.
     */
    private UsersDialog usersDialog;
    private UsersDialog editUsersDialog;
    private JButton delSecConstPB;
    private JButton editUsersPB;
    private UITitledTable roleUsersView;

    //
    // factory
    //
    public static InspectorPane newInspectorPane(String mode) {
	// The mode argument is not used; each call builds a fresh pane.
	return new RoleMapInspector();
    }

    //
    // accessors
    //
    public String getTabName() {
	return TABNAME;
    }

    public String getHelpID() {
	return isDevelopmentMode() ? wizardHelpID : deployHelpID;
    }

    static Class roleMapInspectorClass;
    static Class descriptorClass;
    /**
     * Gives the class of the current descriptor, or Descriptor itself when none is set; that class
     * is loaded once and cached in descriptorClass.
     */
    public Class getDescriptorClass() {
	return ((descriptor != null) ?  descriptor.getClass() : 
		(((descriptorClass == null) ?
		  (descriptorClass =
		   loadClass("com.sun.enterprise.deployment.Descriptor"))
		  : descriptorClass)));
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor desc) {
	// Work is skipped when the same descriptor is passed again, which avoids replaying the same
	// mappings into the role mapper a second time.
	if(descriptor != desc) {
	    descriptor = desc;
	    // clear roleNames and roleUsers tables
	    roleNamesTable.clearTableData();
	    // Only the data of the three tables is cleared here; the role list is rebuilt later by
	    // refresh.
	    usersTable.clearTableData();
	    userGroupsTable.clearTableData();
	    if(descriptor instanceof BundleDescriptor) {
		application = ((BundleDescriptor) descriptor).getApplication();
		// A standalone module keeps its role mappings in its own runtime descriptor; a module
		// inside an application uses the application's.
		if(DescriptorTools.isStandAlone(descriptor)) {
                    commonDescriptor = new CommonDescriptorUtil(descriptor);
		} else {
		    if(desc == null) {
			commonDescriptor = null;
		    } else {
			commonDescriptor =
			    new CommonDescriptorUtil(application);
		    }
		}
	    } else if(descriptor instanceof Application) {
		application = (Application) descriptor;
		if(desc == null) {
		    commonDescriptor = null;
		} else {
                   commonDescriptor = new CommonDescriptorUtil(application);
		}
	    }
	    // Runs after application and descriptor are updated, because it reads both to find the
	    // mapper and the runtime descriptor.
	    initRoleMapper();
	}
	// Reached whether or not the descriptor changed.
	invokeRefresh();
    }

    /**
     * Returns null when no application is known; in initRoleMapper that null ends in the caught
     * NullPointerException.
     */
    private SecurityRoleMapper getApplicationRoleMapper() {
	if(application != null) {
	    SecurityRoleMapper srm = application.getRoleMapper();
	    Print.dprintln(new StringBuffer().append("SecurityRoleMapper class: ").
		   append(DT.className(srm)).toString());
	    return srm;
	}
	return null;
    }

    /**
     * Copies every SecurityRoleMapping entry into the mapper. A mapping for role "r" with
     * principal names {"u1","u2"} and group names {"g1"} results in three assignRole calls: two
     * with PrincipalImpl and one with Group.
     */
    private void initRoleMapper() {
	try {
	    SecurityRoleMapper roleMapper = getApplicationRoleMapper();

	    //
	    // For each SecurityRoleMapping, add an entry to SRM
	    //
	    SecurityRoleMapping[] roleMaps = null;

	    // Only standalone web or EJB bundles read their own runtime descriptor; any other
	    // standalone descriptor leaves roleMaps null, so the loop below throws and the catch logs
	    // it.
	    if(DescriptorTools.isStandAlone(descriptor)) {
		if(descriptor instanceof WebBundleDescriptor) {
		    SunWebApp swa = 
			(SunWebApp) SunOneUtils.getSunDescriptor(descriptor);
		    roleMaps = swa.getSecurityRoleMapping();
		} else if(descriptor instanceof EjbBundleDescriptor) {
		    SunEjbJar sej = 
			(SunEjbJar) SunOneUtils.getSunDescriptor(descriptor);
		    roleMaps = sej.getSecurityRoleMapping();
		}
	    } else {
		SunApplication sunApp = 
		    (SunApplication) SunOneUtils.getSunDescriptor(application);
		roleMaps = sunApp.getSecurityRoleMapping();
	    }

	    for(int i = 0; i < roleMaps.length; i++) {
		SecurityRoleMapping rM = roleMaps[i];
		String rName = rM.getRoleName();
		Role role = new Role(rName);
		String[] pNames = rM.getPrincipalName();
		for(int j = 0; j < pNames.length; j++) {
		    roleMapper.assignRole(new PrincipalImpl(pNames[j]), role);
		}

		String[] gNames = rM.getGroupName();
		for(int j = 0; j < gNames.length; j++) {
		    roleMapper.assignRole(new Group(gNames[j]), role);
		}
	    }
	} catch (NullPointerException npe) {
	    // A NullPointerException anywhere in the replay is logged and ends the loop; assignments
	    // made before it stay in the mapper.
	    Print.printStackTrace("NPE!", npe);
	}
    }

    //
    // constructor
    //
    private RoleMapInspector() {
	// Layout: the button box fills the pane; inside it, the role names table sits in column 0
	// across two rows, users at column 1 row 0, and groups at column 1 row 1.
	GridBagLayout gridbag = new GridBagLayout();
	setLayout(gridbag);
	GridBagConstraints c = new GridBagConstraints();

	UIControlButtonBox tablesBox = new UIControlButtonBox(null, false);
	tablesBox.setControlButtonLocation(GridBagConstraints.SOUTH);

	// add tables box
	c.weightx = 0.5;
	// One constraints object is reused for every component; GridBagLayout clones the constraints
	// when a component is added, so later edits do not move earlier components.
	c.weighty = 0.5;
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 2;
	c.insets = new Insets(5, 5, 5, 5);
	c.fill = GridBagConstraints.BOTH;
	add(tablesBox, c);

	JPanel tabledPanel = new JPanel();
	GridBagLayout tgb = new GridBagLayout();
	tabledPanel.setLayout(tgb);
	tablesBox.setView(tabledPanel, false);

	// add role names view
	roleNamesView = new UITitledTable(ROLE_NAMES_REF, false);
	roleNamesView.getAccessibleContext().setAccessibleDescription(ROLE_NAMES_REF_ACC_DSC);
	c.weightx = 0.5;
	c.weighty = 0.5;
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 2;
	c.insets = new Insets(2, 0, 0, 5);
	c.fill = GridBagConstraints.BOTH;
	tabledPanel.add(roleNamesView, c);

	// add role names table
	roleNamesTableModel = new RoleNamesTableModel();
	roleNamesTable = new RoleNamesTable(roleNamesTableModel);
	roleNamesView.setTableView(roleNamesTable);
	roleNamesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	roleNamesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	// Events still adjusting are ignored. An empty role selection clears only the selection in the
	// two user tables, not their rows; a new selection reloads both tables.
	roleNamesTable.getSelectionModel().addListSelectionListener(
	    new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent e) {
			if(e.getValueIsAdjusting()) {return;}
			ListSelectionModel sm = 
			    (ListSelectionModel) e.getSource();
			if(sm.isSelectionEmpty()) {
			    usersTable.clearSelection();
			    userGroupsTable.clearSelection();
			} else {
			    showUsersInSelectedRole();
			}
		    }
		});

	// add role users view
        String roleName = roleNamesTable.getSelectedRole();
        // At construction the role table is still empty, so the role name is null and the title
        // ends with an empty name.
        String titleStr = 
	    MessageFormat.format(TITLE, (roleName == null) ?
                                 "" : roleName);	

        roleUsersView = new UITitledTable(titleStr, false);
	roleUsersView.getAccessibleContext().setAccessibleDescription(USER_NAMES_REF_ACC_DSC);
	c.weightx = 0.5;
	c.weighty = 0.5;
	c.gridx = 1;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.insets = new Insets(2, 0, 0, 0);
	c.fill = GridBagConstraints.BOTH;
	tabledPanel.add(roleUsersView, c);

	// users table
	usersTableModel = new RoleUsersTableModel(true);
	usersTable = new RoleUsersTable(usersTableModel);
	roleUsersView.setTableView(usersTable);
	usersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	usersTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

	// Selecting a user clears any group selection, so delete acts on exactly one item. Clearing
	// the other table fires its listener with an empty selection; that listener sees this table
	// selected and leaves the button enabled.
	ListSelectionModel usersSelectionModel = usersTable.getSelectionModel();
	usersSelectionModel.addListSelectionListener(
	    new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent e){
		    if (e.getValueIsAdjusting()) return;
		    ListSelectionModel sm = (ListSelectionModel)e.getSource();
		    if (!sm.isSelectionEmpty()){
			userGroupsTable.clearSelection();
			delSecConstPB.setEnabled(true);
		    } else {
			// if group table also has no selection, disable the DELETE button
			if (userGroupsTable.getSelectedRow() < 0)
			    delSecConstPB.setEnabled(false);
		    }
		}
	});

	// add user group view
	UITitledTable userGroupsView = new UITitledTable(null, false);
	userGroupsView.getAccessibleContext().setAccessibleDescription(GROUP_NAMES_REF_ACC_DSC);
	c.weightx = 0.5;
	c.weighty = 0.5;
	c.gridx = 1;
	c.gridy = 1;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.insets = new Insets(5, 0, 2, 0);
	c.fill = GridBagConstraints.BOTH;
	tabledPanel.add(userGroupsView, c);

	// user group table
	userGroupsTableModel = new RoleUsersTableModel(false);
	userGroupsTable = new RoleUsersTable(userGroupsTableModel);
	userGroupsView.setTableView(userGroupsTable);
	userGroupsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	userGroupsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

	// Mirror of the users listener: a group selection clears the user selection, and the button
	// goes off only when both are empty.
	ListSelectionModel userGroupsSelectionModel = userGroupsTable.getSelectionModel();
	userGroupsSelectionModel.addListSelectionListener(
	    new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent e){
		    if (e.getValueIsAdjusting()) return;
		    ListSelectionModel sm = (ListSelectionModel)e.getSource();
		    if (!sm.isSelectionEmpty()){
			usersTable.clearSelection();
			delSecConstPB.setEnabled(true);
		    } else {
			// if users table also has no selection, disable the DELETE button
			if (usersTable.getSelectedRow() < 0)
			    delSecConstPB.setEnabled(false);
		    }
		}
	    });

	// add Add User button
	UIButton addSecConstPB = UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addUserAction();
		}
	    });
	UIButton.setButtonText(addSecConstPB, ADD_USER_GROUP_BUTTON_LABEL);


	editUsersPB = UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    editUserAction();
		}
	    });
	UIButton.setButtonText(editUsersPB, EDIT_USERS_BUTTON_LABEL);

	// Add Delete button
	delSecConstPB = UIButton.createDeleteButton(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    deleteUserAction();
		}
	    });
	UIButton.setButtonText(delSecConstPB, DELETE_BUTTON_LABEL);
	// Starts disabled because no user or group row is selected when the pane is built.
	delSecConstPB.setEnabled(false);
	
	
	// add control buttons
	tablesBox.addControlButton(addSecConstPB);
	tablesBox.addControlButton(delSecConstPB);
	tablesBox.addControlButton(new UIButton(localStrings.getLocalString("ui.rolemapinspector.edit_roles",
	    "R}Edit Roles..."), new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    editRolesAction();
		}
	    }));

	// Registers for module manager notifications; the notification method below takes no action.
	DT.getModuleManager().addNotificationListener(this);
    }

    private void showUsersInSelectedRole() {
	// Both tables are cleared before the early returns, so with no descriptor or no selected role
	// they are left empty.
	usersTable.clearTableData();
	userGroupsTable.clearTableData();

	if(descriptor == null) return;
	String role = roleNamesTable.getSelectedRole();
	if(role == null) return;

	// The title is updated only when a role is selected; otherwise it keeps its previous text.
	String titleStr =
	    MessageFormat.format(TITLE, roleNamesTable.getSelectedRole());
	roleUsersView.setTitle(titleStr);

	SecurityRoleMapper roleMapper = getApplicationRoleMapper();

	ArrayList associatedPrincipals = new ArrayList();
	Enumeration e = null;
	
	// Reads the current assignments from the application's mapper, not from the
	// SecurityRoleMapping entries, so users added through this pane show up here.
	e = roleMapper.getUsersAssignedTo(new Role(role));		  
	
	while(e.hasMoreElements()) {
	    associatedPrincipals.add(e.nextElement());
	}

	ArrayList associatedGroups = new ArrayList();

	e = roleMapper.getGroupsAssignedTo(new Role(role));
	while(e.hasMoreElements()) {
	    associatedGroups.add(e.nextElement());
	}

	Vector userNames = new Vector();
	Iterator iter = associatedPrincipals.iterator();

	while (iter.hasNext()){
	    PrincipalImpl principal = (PrincipalImpl)iter.next();
	    String n = principal.getName();
	    // Names are wrapped in StringBuffer because the table models' setObjectValue casts each
	    // row object to StringBuffer.
	    userNames.add(new StringBuffer(n));
	}
	usersTable.updateTableData(userNames);

	Vector groupNames = new Vector();	
	iter = associatedGroups.iterator();
	
	while (iter.hasNext()){
	    PrincipalImpl principal = (PrincipalImpl)iter.next();
	    String n = principal.getName();
	    groupNames.add(new StringBuffer(n));
	}
	userGroupsTable.updateTableData(groupNames);
    }

    private SecurityRoleMapping getSecurityRoleMapping(String roleName) {
        // Linear scan that returns the first entry whose role name equals roleName, or null if
        // there is none.
        SecurityRoleMapping[] roleMaps = commonDescriptor.getSecurityRoleMapping();
        for(int i = 0; i < roleMaps.length; i++) {
            if(roleMaps[i].getRoleName().equals(roleName)) {
                return roleMaps[i];
            }
        }
        return null;
    }

    private void addRoleMapping(String roleName, String userName, String groupName) {
        // Creates and registers a new entry when the role has no mapping yet. A non-null userName
        // is added as a principal; otherwise groupName is added. Passing ("r1", "u1", null) adds
        // principal "u1" to the "r1" entry.
        SecurityRoleMapping roleMap = getSecurityRoleMapping(roleName);
        if(roleMap == null) {
            roleMap = new SecurityRoleMapping();
            commonDescriptor.addSecurityRoleMapping(roleMap);
            roleMap.setRoleName(roleName);
        }
        if(userName != null) {
            roleMap.addPrincipalName(userName);
        } else if(groupName != null) {
            roleMap.addGroupName(groupName);
        }
    }

    /**
     * Builds the list of names already assigned to the selected role, then assigns and records
     * only the selected names missing from it. That list is not updated inside the loop, so a name
     * given twice in selectedUsers is processed twice.
     */
    private void addUserToRoleMapper(String[] selectedUsers) {
	String roleName = roleNamesTable.getSelectedRole();
	Role role = new Role(roleName);
        SecurityRoleMapper roleMapper = getApplicationRoleMapper();

	ArrayList usersList = new ArrayList();
	
	Enumeration e = null;
	
	e = roleMapper.getUsersAssignedTo(role);		  
	
	while(e.hasMoreElements()) {
	    PrincipalImpl user = (PrincipalImpl) e.nextElement();
	    usersList.add(user.getName());
	}

	try {
	    for(int i = 0; i < selectedUsers.length; i++) {
		if(!usersList.contains(selectedUsers[i])) {
		    roleMapper.assignRole(new PrincipalImpl(selectedUsers[i]), role);
                    addRoleMapping(roleName, selectedUsers[i], null);
		}
	    }
	} catch (NullPointerException npe) {
	    Print.printStackTrace("NPE!", npe);
	}
    }

    /**
     * Group counterpart of addUserToRoleMapper; selectedUsers holds group names here, and each new
     * one is assigned as a Group and recorded with addRoleMapping(roleName, null, name).
     */
    private void addGroupToRoleMapper(String[] selectedUsers) {
	String roleName = roleNamesTable.getSelectedRole();
	Role role = new Role(roleName);
        SecurityRoleMapper roleMapper = getApplicationRoleMapper();

	ArrayList groupList = new ArrayList();
	
	Enumeration e = null;
	
	e = roleMapper.getGroupsAssignedTo(role);		  
	
	while(e.hasMoreElements()) {
	    PrincipalImpl group = (PrincipalImpl) e.nextElement();
	    groupList.add(group.getName());
	}

	try {
	    for(int i = 0; i < selectedUsers.length; i++) {
		if(!groupList.contains(selectedUsers[i])) {
		    roleMapper.assignRole(new Group(selectedUsers[i]), role);
                    addRoleMapping(roleName, null, selectedUsers[i]);
		}
	    }
	} catch (NullPointerException npe) {
	    Print.printStackTrace("NPE!", npe);
	}
    }	

    private void addUserAction() {
	// A role must be selected first, since the chosen users and groups are attached to that role.
	if(roleNamesTable.getSelectedRow() < 0) {
	    JOptionPane.showMessageDialog(this, 
		localStrings.getLocalString(
		"rolemapinspector.must_select_role",
		"You must select a role before attempting to add users."));
	} else {
	    if(usersDialog == null) {
		Frame frame = getMyParentFrame();
		usersDialog = new UsersDialog(frame, commonDescriptor.getSecurityRoleMapping(), true /* modal */ , false /* edit users mode? */ );
		CSH.setHelpIDString(usersDialog, "AIAddUser");
		// The modal dialog reports back through componentHidden; selections are applied only when
		// isFinished is true, and the tables are then redrawn for the selected role.
		usersDialog.addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent we) {
			    if(usersDialog.isFinished()) {
				// retrieve the selected users and groups
				String[] selectedUsers = usersDialog.getSelectedUsers();
				if(selectedUsers != null && selectedUsers.length > 0) {
				    addUserToRoleMapper(selectedUsers);
				}
				String[] selectedGroups = usersDialog.getSelectedGroups();
				if(selectedGroups != null && selectedGroups.length > 0) {
				    addGroupToRoleMapper(selectedGroups);
				}
				
				// update the users and groups tables
				showUsersInSelectedRole();
			    }
			}
		    });
		usersDialog.pack();
	    }

	    usersDialog.setLocationRelativeTo(usersDialog.getOwner());

	    // Passed again on every show because entries may have been added or removed since the
	    // dialog was first created.
	    usersDialog.setRoleMaps(commonDescriptor.getSecurityRoleMapping());
	    usersDialog.setTitles(roleNamesTable.getSelectedRole());
	    usersDialog.show();
	}
    }

    /**
     * Opens the edit-users dialog. When it is hidden, a finished dialog leads to ATData saveData
     * and any other close leads to loadData.
     */
    private void editUserAction() {
	if(editUsersDialog == null) {
	    Frame frame = getMyParentFrame();
	    editUsersDialog = new UsersDialog(frame, commonDescriptor.getSecurityRoleMapping(), true /* modal */, true /* edit users mode */);
	    CSH.setHelpIDString(editUsersDialog, "AIEditUser");
	    editUsersDialog.addComponentListener(new ComponentAdapter() {
		    public void componentHidden(ComponentEvent we) {
			if(editUsersDialog.isFinished()) {
			    ATData.getSingleton().saveData();
			} else {
			    ATData.getSingleton().loadData();
			}

		    }
		});
	    editUsersDialog.pack();
	}
	
	editUsersDialog.setLocationRelativeTo(editUsersDialog.getOwner());

	// Reinitialised before each show so the reused dialog starts from current data.
	editUsersDialog.initializeUsersTableModel();
	editUsersDialog.show();
    }

    /**
     * Does nothing when the role has no entry. After removing the named principal or group, an
     * entry with neither left is dropped from the descriptor; removing "u1" from an entry holding
     * only "u1" removes the whole entry.
     */
    private void deleteRoleMapping(String roleName, String userName, String groupName) {
        SecurityRoleMapping roleMap = getSecurityRoleMapping(roleName);
        if(roleMap == null) {
            return;
        }

        if(userName != null) {
            roleMap.removePrincipalName(userName);
        } else if(groupName != null) {
            roleMap.removeGroupName(groupName);
        }

        if((roleMap.sizePrincipalName() == 0) && (roleMap.sizeGroupName() == 0)) {
            commonDescriptor.removeSecurityRoleMapping(roleMap);
        }
    }

    /**
     * Acts on the selected user if there is one, otherwise on the selected group; with neither, it
     * shows a message. The JFrame ancestor is used to centre the dialogs.
     */
    private void deleteUserAction() {

	// this is a special case. use the frame as the centre of the message box
	JFrame frame = (JFrame)SwingUtilities.getAncestorOfClass(jFrameClass == null ?
								 (jFrameClass = loadClass("javax.swing.JFrame")) :
								 jFrameClass, this);

	SecurityRoleMapper roleMapper = getApplicationRoleMapper();

	String roleName = roleNamesTable.getSelectedRole();

	Role role = new Role(roleName);

	String selUserName = usersTable.getSelectedUser();
	String selGroupName = userGroupsTable.getSelectedUser();

	int n;

	if (selUserName != null){
	    n = JOptionPane.showConfirmDialog(frame,
		localStrings.getLocalString(
		"rolemapinspector.sure_delete_user", 
		"Are you sure you want to delete selected user?"),
		localStrings.getLocalString(
                "rolemapinspector.delete_user",
		"Delete user"),	JOptionPane.YES_NO_OPTION);
	    if (n == JOptionPane.YES_OPTION) {
                // The mapper entry is removed only when the mapper is a DTRoleMapper; the
                // descriptor entry is removed after a yes answer in either case.
                if ( roleMapper instanceof DTRoleMapper )
                    ((DTRoleMapper)roleMapper).unassignRole(new PrincipalImpl(selUserName), role);

                deleteRoleMapping(roleName, selUserName, null);
                showUsersInSelectedRole();
            }
	}else 
	    if (selGroupName != null){
		n = JOptionPane.showConfirmDialog(frame,
		     localStrings.getLocalString(
		     "rolemapinspector.sure_delete_group", 
		     "Are you sure you want to delete selected group?"),
		     localStrings.getLocalString(
                     "rolemapinspector.delete_group",
		     "Delete Group"),
		     JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
                    if ( roleMapper instanceof DTRoleMapper )
                        ((DTRoleMapper)roleMapper).unassignRole(new Group(selGroupName), role);

                    deleteRoleMapping(roleName, null, selGroupName);
                    showUsersInSelectedRole();      	 
                }
	    } else {
		JOptionPane.showMessageDialog(frame,
		    localStrings.getLocalString(
                    "rolemapinspector.must_select_user_or_group",
		    "You must first select a user or group from the list"));
	    }
    }

    //
    // NotificationListener methods
    //
    public void notification(NotificationEvent ne) {
    }

    private void editRolesAction() {
	// Opens the shared roles dialog on the current descriptor, where roles themselves are added or
	// removed.
	RolesDialog rolesDialog = RolesDialog.newRolesDialog(this, false);
	rolesDialog.showDialog(descriptor);
    }
    
    /**
    * Refresh the role names table from the roles of the descriptor.
    */
    public void refresh() {
	// Casts the descriptor to Roles, so the descriptor must implement that interface. The role
	// names are rebuilt as StringBuffer rows, then the user and group tables are reloaded for the
	// selected role.
	if(descriptor == null) return;

	Vector roleNames = new Vector();
	Iterator itr = ((Roles) descriptor).getRoles().iterator();
	while(itr.hasNext()) {
	    Role nextRole = (Role)itr.next();
	    String n = nextRole.getName();
	    roleNames.add(new StringBuffer(n));
	}
	
	roleNamesTable.updateTableData(roleNames);
	showUsersInSelectedRole();
    }

     //
    // private classes
    //

    // RoleUsersTable - roleUsersTableModel
    public class RoleUsersTableModel extends InspectorTableModel {
	/**
	 * Single-column model whose header is the user name label when isUserTable is true and the
	 * group name label otherwise.
	 */
	public RoleUsersTableModel(boolean isUserTable) {
	    super(new String[] {
		(isUserTable ? localStrings.getLocalString(
		"userstablemodel.user_name",
		"User name") : localStrings.getLocalString(
                "userstablemodel.group_name",
		"Group name"))});
	    columnNames = columnNames;
	}

        public boolean isCellEditable(int row, int col){
            return false;
        }

	public Object getObjectValue(Object obj, int col) {
	    return obj.toString();
	}
	
	/**
	 * Edits the StringBuffer row in place, so the row keeps its identity; this needs every row to
	 * be a StringBuffer.
	 */
	public void setObjectValue(Object obj, int col, Object value) {
	    StringBuffer sb = (StringBuffer) obj;
	    sb.setLength(0);
	    sb.append(value.toString());
	}
    }

    // RoleNamesTable - roleNamesTableModel
    private class RoleNamesTableModel extends InspectorTableModel {
	public RoleNamesTableModel() {
	    super(new String[] {localStrings.getLocalString(
                                        "rolemapinspector.role_names_table_col_name",
                                        "Role Name")});
	}

	public Object getObjectValue(Object obj, int col) {
	    return obj.toString();
	}
	
	public void setObjectValue(Object obj, int col, Object value) {
	    StringBuffer sb = (StringBuffer) obj;
	    sb.setLength(0);
	    sb.append(value.toString());
	}

        public boolean isCellEditable(int row, int col){
            return false;    
        }
    }
    
    // RoleNamesTable
    private class RoleNamesTable extends InspectorTable {
	public RoleNamesTable(RoleNamesTableModel model) {
	    super(model);
	    setToolTipText(localStrings.getLocalString(
                           "rolemapinspector.role_names_tool_tip",
                           "Table of role names"));
	    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Returns the selected row's text, or null when no row is selected; callers use null to mean
	 * no role is chosen.
	 */
	public String getSelectedRole() {
	    Object ref = getSelectedRowObject();
	    if(ref != null) return ref.toString();
	    return null;
	}
    } 

    // RoleUsersTable
    private class RoleUsersTable extends InspectorTable {
	public RoleUsersTable(RoleUsersTableModel model) {
	    super(model);
	    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Returns the selected user or group name, or null when nothing is selected; deleteUserAction
	 * uses this to decide which branch runs.
	 */
	public String getSelectedUser() {
	    Object ref = getSelectedRowObject();
	    if(ref != null) return ref.toString();
	    return null;
	}
    }

    /**
     * Cached javax.swing.JFrame class, loaded the first time deleteUserAction runs.
     */
    static Class jFrameClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
     * be called from static field initializers and expressions.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
