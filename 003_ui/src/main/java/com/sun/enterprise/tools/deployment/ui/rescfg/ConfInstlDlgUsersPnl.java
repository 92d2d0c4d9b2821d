package com.sun.enterprise.tools.deployment.ui.rescfg;

import com.sun.enterprise.ServerConfiguration;
import com.sun.enterprise.security.auth.realm.Realm;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIFileChooser;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.tools.deployment.ui.utils.WinTools;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;
import com.sun.enterprise.util.Utility;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;

/**
* A panel to display and edit users for the Default and Certificate Realms.
*/
public class ConfInstlDlgUsersPnl extends JPanel {
    /**
     * Resolves the localized labels defined below, keyed by this class.
     */
    private static LocalStringManagerImpl localStrings = 
        new LocalStringManagerImpl(ConfInstlDlgUsersPnl.class);

    // These are string constants for the user interface. In general, they
    // should be set by getting them from an externalized resource bundle,
    // but if the title of a table or field need to change, its easier to
    // have those changes here.

    private static final String BOX_TITLE =
        localStrings.getLocalString("ui.confinstldlguserspnl.realm", "Realm");
    private static final String ADD_USER =
        localStrings.getLocalString("ui.confinstldlguserspnl.adduser", 
                                                    "Add User...");
    private static final String REMOVE_USER =
        localStrings.getLocalString("ui.confinstldlguserspnl.removeuser", 
                                                    "Remove User...");
    private static final String USER_NAME =
        localStrings.getLocalString("ui.confinstldlguserspnl.username", 
                                                    "User Name");
    private static final String PASSWD =
        localStrings.getLocalString("ui.confinstldlguserspnl.password", 
                                                    "Password");
    private static final String GROUP =
        localStrings.getLocalString("ui.confinstldlguserspnl.group", 
                                                    "Group(s)");
    private static final String CERT_FILE_DLG_BTN =
        localStrings.getLocalString(
                "ui.confinstldlguserspnl.choose_certificate", 
                    "Choose Certificate File");
    private static final String CERTIFICATE =
        localStrings.getLocalString("ui.confinstldlguserspnl.certificate", 
                                                    "Certificate");
    private static final String DEFAULT =
        localStrings.getLocalString("ui.confinstldlguserspnl.default", 
                                                    "Default");

    // These string constants are used to get data from the server 
    // configuration file.

    private static final String DEFAULT_USER = "auth.default.principal.name";
    /**
     * The configuration is fetched once and shared by all panels.
     */
    private static ServerConfiguration config = ServerConfiguration.getConfiguration();
    private static Realm deftRealm = null;             // Default Realm
    private static Realm certRealm = null;             // Certificate Realm
    private UserTable userTable;
    private DefaultTableModel dftTableModel;
    private UITitledComboBox realmCombo = null;
    private AddUserDialog addUserDialog;
    private UITitledTable userTablePanel;

    // defaultRealmData and certificateRealmData hold all of the
    // users shown for the respective realms.

    private Vector defaultRealmData = null;
    private Vector certificateRealmData = null;
    private File lastCertDirectory = null;

    // isChanged is turned on when a user adds a new user or 
    // deletes an existing user. It controls whether or not the
    // realm data is saved or not.

    private boolean isChanged = false;

    // isRestart is set when the server has to be restarted for the
    // changes to take effect.

    private boolean isRestart = false;

    static {
        // Runs once when the class is initialized, before any panel is built.
        Utility.checkJVMVersion();
    }

    // Default constructor

    public ConfInstlDlgUsersPnl() {
        initializeLayout();
    }

    private void initializeLayout() {

        setLayout(new BorderLayout());

        UITitledBox mainBox = new UITitledBox(BOX_TITLE, true);
        add(mainBox, BorderLayout.CENTER);

        GridBagConstraints c = mainBox.getGBConstraints();

        //realmCombo: a combo box that lists the available authentication
        // realms; currently, Default or Certificate

        realmCombo = new UITitledComboBox(null, /* null icon */
                              false /* not editable */);
        realmCombo.addItem(DEFAULT);
        realmCombo.addItem(CERTIFICATE);

        // Every selection change rebuilds the table from the list of the newly selected realm.
        realmCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateTable();
                }
            });

        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(5, 5, 5, 5); // add a 5-pixel insets
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        mainBox.add(realmCombo, c);

        //userTablePanel: contains all users for the given realm

        userTablePanel = new UITitledTable(null, /* null icon */
                                false);

        // position of the control buttons
        userTablePanel.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);

        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0.8;
        c.weighty = 0.8;
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;
        mainBox.setGBConstraints(userTablePanel, c);

        // class used to display user table data
        userTable = new UserTable(new DefaultTableModel());
        userTablePanel.setTableView(userTable);
        mainBox.addWithGBConstraints(userTablePanel);

        //addUserButton: click this to add a user
        JButton btnAddUser = new UIButton(ADD_USER);
        btnAddUser.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addUserAction();
                }
            });
        userTablePanel.addControlButton(btnAddUser);

        //removeUserButton: click this to remove a user
        JButton btnRemoveUser = new UIButton(REMOVE_USER);
        btnRemoveUser.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    removeUserAction();
                }
            });

        // add button to disable/enable on selection
        userTablePanel.addSelectionEnabledButton(btnRemoveUser);

        // This must run after userTable is created, because refresh clears and fills that table.
        refresh();
    }

    
    /**
     * Method used to return a vector of Default Realm users
     * (of type DefaultObject); currently always empty.
     */
    private Vector getOriginalDefaultRealm() {
        return new Vector();
    }



    /**
     * Method used to return a vector of Certificate Realm users
     * (of type CertificateObject); currently always empty.
     */
    private Vector getOriginalCertificateRealm() {
        return new Vector();
    }

    /**
     * Method used to refresh the panel.
     */
    public void refresh() {
        // Refresh discards unsaved edits and the restart flag, but leaves isChanged as it is.
        userTable.clearTableData();
        defaultRealmData = getOriginalDefaultRealm();
        certificateRealmData = getOriginalCertificateRealm();        
        isRestart = false;
        updateTable();
    }

    /**
     * Action handler for Add User Button.  For the Default Realm the
     * AddUserDialog is popped-up to grab user information; for the
     * Certificate Realm a certificate file is chosen.  The new users are
     * added to the list of the selected realm.
     */
    public void addUserAction() {

        //Default Realm
        if (isRealm(DEFAULT)) {
            // The dialog is created on first use and reused afterwards. The owning frame is looked
            // up at that time.
            if (addUserDialog == null) {
                addUserDialog = new AddUserDialog(getFrame());
            }
            addUserDialog.show();

            // The restart flag is only ever raised here; only refresh and saveData change it
            // otherwise.
            if (addUserDialog.isRestartSrvr())
                isRestart = true;

            Vector users = addUserDialog.getNewUsers();
            if (users != null) {
                for (int i=0; i<users.size(); i++) {
                    // Each new user is a String array holding name, password and groups at indices
                    // 0, 1 and 2.
                    String[] user = (String[])users.elementAt(i);
                    String name = user[0];
                    String pass = user[1];
                    String grps = user[2];

                    // The check ignores case, so "Bob" is rejected when "bob" is listed. Each
                    // rejected name gets its own error dialog, and the remaining entries are still
                    // processed.
                    if (userExists(defaultRealmData, name)) {
                        UIOptionPane.showErrorDialog(this, 
                         localStrings.getLocalString(
                         "ui.confinstldlguserspnl.deftusernameconflict", 
                         "User ''{0}'' already exists.", 
                         new Object[] { name } ));
                    } else {
                        DefaultObject obj = new DefaultObject(name, 
                                    pass, grps);
                        defaultRealmData.add(obj);
                        updateTable();
                        setDirty(true);
                    }
                }
            }
        }
        // Certificate Realm
        else if (isRealm(CERTIFICATE)) {
            JFileChooser jfc = UIFileChooser.getFileChooser(lastCertDirectory, "CertFiles");
            int result = jfc.showDialog(this, CERT_FILE_DLG_BTN);

            if (result==JFileChooser.APPROVE_OPTION) {
                // The directory is remembered so the next chooser opens where the last certificate
                // was picked.
                lastCertDirectory = jfc.getCurrentDirectory();
                File certfile = jfc.getSelectedFile().getAbsoluteFile();
                X509Certificate cert = getCertificateInfo(certfile);

                if (cert != null) {
                    // The subject distinguished name becomes the user name. getCertificateInfo has
                    // already rejected an empty name and a name that is listed already.
                    String userName = cert.getSubjectDN().getName();
                    CertificateObject certObj = new CertificateObject(userName, cert);
                    certificateRealmData.add(certObj);
                    updateTable();
                    setDirty(true);
                }
            }
        }
    }
    
    /**
     * Method used to remove users from the GUI.
     */
    private void removeUserAction() {
        // A null result ends the action without touching either list.
        Object[] list = userTable.confirmDeleteSelection(null /*title*/, null /*message*/);

        if (list == null)
            return;

        // the Default User can't be removed
        String defaultUser = (config.getProperty(DEFAULT_USER, 
                                                 "guest")).trim();

        for (int i=0; i<list.length; i++) {
            String userName = null;

            if (isRealm(DEFAULT)) {
                userName = ((DefaultObject)list[i]).getUserName();
                if (!userName.equals(defaultUser)) {
                    // Removal uses equals, so the first entry with the same name (and, for
                    // certificates, an equal certificate) is removed.
                    defaultRealmData.remove(list[i]);
                    // Clearing the name marks the entry as removed. Only refused entries keep a
                    // name and reach the error dialog below.
                    userName = null;
                    setDirty(true);
                }
            } else if (isRealm(CERTIFICATE)) {
                userName = ((CertificateObject)list[i]).getUserName();
                if (!userName.equals(defaultUser)) {
                    certificateRealmData.remove(list[i]);
                    userName = null;
                    setDirty(true);
                }
            }

            if (userName != null) {
                UIOptionPane.showErrorDialog(this,
                     localStrings.getLocalString(
                     "ui.confinstldlguserspnl.userremovefailed",
                     "User ''{0}'' could not be removed.", 
                     new Object[] { userName } ));
            }
        }

        // The table is redrawn once, after all selected entries are handled.
        updateTable();
    }
    
    /**
     * Method returns true if the selected Realm is the string passed in.
     */
    private boolean isRealm(String sel) {
        // The combo holds the same localized constants that callers pass in, so a plain equals
        // identifies the realm. A null selection matches no realm.
        Object selItem = realmCombo.getSelectedItem();
        return (selItem != null && selItem.equals(sel)); 
    }

    /**
     * Method updates the table according to the selected Realm.
     */
    public void updateTable() {
        // Only the list of the selected realm is shown. With no selection the table is left
        // unchanged.
        if (isRealm(DEFAULT))
            userTable.updateTableData(defaultRealmData);
        else if (isRealm(CERTIFICATE))
            userTable.updateTableData(certificateRealmData);
    }

    /**
     * Method returns the Certificate for the given file name.
     */
    private X509Certificate getCertificateInfo(File certfile){

        X509Certificate cert = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(certfile);
            DataInputStream dis = new DataInputStream(fis);
            CertificateFactory cf =
                CertificateFactory.getInstance("X.509");
            // The buffer is sized from available(). An empty file yields zero bytes, which is
            // rejected below as "No data".
            int available = dis.available();
            byte[] bytes = new byte[available];
            dis.readFully(bytes);

            ByteArrayInputStream bais = 
                new ByteArrayInputStream(bytes);
            if (bais.available()<=0)
                throw new Exception("No data");

            cert = (X509Certificate)cf.generateCertificate(bais);
        }catch(Exception e) {
            Print.printStackTrace("Error reading certificate", e);
            UIOptionPane.showErrorDialog(this,
                   localStrings.getLocalString(
                   "ui.confinstldlguserspnl.certificate_read_failed",
                   "Unable to read certificate file ''{0}''.",
                   new Object[] { certfile.getName() } ));
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                }
            }
        }

        String userName = cert.getSubjectDN().getName();
        // An empty distinguished name is rejected because it is used as the user name.
        if ((userName == null) || (userName.equals(""))) {
            Print.dprintln("Distinguished name is 'null'");
            return null;
        }

        Print.dprintln("DistinguishedName: " + userName);

        // make sure distinguished name is unique
        if (userExists(certificateRealmData, userName)) {
            UIOptionPane.showErrorDialog(this,
                   localStrings.getLocalString(
                   "ui.confinstldlguserspnl.already_exists",
                   "Certificate with this distinguished name already exists\n {0}", 
                   new Object[] { userName } ));
            return null;
        }

        return cert;
    }

    /**
     * Sets isChanged
     */
    private void setDirty(boolean value) {
        isChanged = value;
    }

    /**
     * Returns the value of isChanged
     */
    private boolean isDirty() {
        return isChanged;
    }

    /**
     * Returns the value of isRestart
     */
    public boolean isSrvrRestart() {
        return isRestart;
    }

    /**
     * Returns the mainframe that owns this panel.
     */
    private Frame getFrame() {
        return WinTools.getAncestorFrame(this);
    }

    /**
     * If anything changed, marks the server for restart and compares the
     * original Default and Certificate Realm lists with the edited ones.
     * Users deleted by the user are dropped from the original lists; added
     * users are not written anywhere.
     */
    public void saveData() {

        // Nothing is done unless a user was added or removed since the flag was last set.
        if (!isDirty())
            return;

        // Any saved change marks the server for restart.
        isRestart = true;
        String defaultUser = (config.getProperty(DEFAULT_USER, 
                                                 "guest")).trim();

        // first, look through the original default realm list and find
        // deleted users

        Vector dftRealms = getOriginalDefaultRealm();
        Iterator dftIter = dftRealms.iterator();
        while (dftIter.hasNext()) {
            DefaultObject d = (DefaultObject)dftIter.next();
            String name = d.getUserName();
            // The default user is never dropped from the original list.
            if (!name.equals(defaultUser)) {
                if (!defaultRealmData.contains(d)) {
                    // removed
                    dftIter.remove();
                } 
            } 
        }
            
        // second, look through the user list to find added users

        Iterator defaultIter = defaultRealmData.iterator();
        while (defaultIter.hasNext()) {
            DefaultObject d = (DefaultObject)defaultIter.next();
            String name = d.getUserName();
            if (d.isNewUser() && !name.equals(defaultUser)) {
            }
        }

        //********************* CERTIFICATE REALM CHECK **********************

        // first, look through the original certificate realm list and find
        // deleted users

        Vector certRealms = getOriginalCertificateRealm();
        Iterator certRealmIter = certRealms.iterator();
        while (certRealmIter.hasNext()) {
            CertificateObject d = (CertificateObject)certRealmIter.next();
            String name = d.getUserName();
            if (!name.equals(defaultUser)) {
                if (!certificateRealmData.contains(d)) {
                    // removed
                    certRealmIter.remove();
                } 
            } 
        }

        // second, look through the user list to find added users

        Iterator certIter = certificateRealmData.iterator();
        while (certIter.hasNext()) {
            CertificateObject d = (CertificateObject)certIter.next();
            String name = d.getUserName();
            Certificate cert = d.getCertificate();
            if (d.isNewUser() && !name.equals(defaultUser) && cert != null) {
            }
        }
    }

    /** 
     * Returns true if userName already exists in the passed in list.
     */
    private boolean userExists(Vector list, String userName) {
        // Every element must be a UserObject. An empty list always yields false.
        Iterator i = list.iterator();
        while (i.hasNext()) {
            UserObject user = (UserObject)i.next();
            // For example, "Guest" and "guest" count as the same user.
            if (user.getUserName().equalsIgnoreCase(userName)) {
                return true;
            }
        }
        return false;
    }

    //=============================================================
    // Inner intermediate classes
    //=============================================================

    /** 
     * Definition of a user.  This is used for users that are 
     * CertificateObject and DefaultObject subclasses.
     */
    private class UserObject {
        private String userName = "";             // user name

        public UserObject(String n) {
            setUserName(n);
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String n) {
            userName = n;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (! (obj instanceof UserObject)) {
                return false;
            }

            // Equality compares names exactly and is case sensitive, unlike userExists. So "Bob"
            // and "bob" are different objects, but both cannot be added to one list.
            return userName.equals(((UserObject) obj).getUserName());
        }
    }

    /**
     * This class represents a User in the Default Realm.
     */
    private class DefaultObject extends UserObject {
        private boolean isNewUser = false;       // is a newly added user
        private String password = "";            // user password
        private String groups = "";              // user groups

        public DefaultObject(String n, String p, String g) {
            super(n);
            password = p;
            groups = g;
            // Users created with a password are flagged as newly added.
            isNewUser = true;
        }

        public DefaultObject(String n, String g) {
            super(n);
            password = "";
            groups = g;
            // The two-argument form stands for an existing user, so it is not new and has an empty
            // password.
            isNewUser = false;
        }

        public boolean isNewUser() {
            return isNewUser;
        }

        public String getPassword() {
            return password;
        }

        public String getGroup() {
            return groups;
        }

        public void setGroup(String g) {
            groups = g;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (! (obj instanceof DefaultObject)) {
                return false;
            }

            // Only another DefaultObject can be equal. Password and groups are ignored, so the
            // name alone decides.
            return super.equals(obj);
        }
    }

    /**
     * This class represents a User in the Certificate Realm.
     */
    private class CertificateObject extends UserObject {
        private boolean isNewUser = false;
        private Certificate cert = null;

        public CertificateObject(String n, Certificate c) {
            super(n);
            cert = c;
            // A user built from a certificate is flagged as newly added.
            isNewUser = true;
        }

        public CertificateObject(String n) {
            super(n);
            cert = null;
            // Without a certificate the user counts as existing, and the certificate stays null.
            isNewUser = false;
        }

        public boolean isNewUser() {
            return isNewUser;
        }

        public Certificate getCertificate() {
            return cert;
        }

        /**
         * Equal only to another CertificateObject with the same name and either both certificates
         * null or equal certificates.
         */
        public boolean equals(Object obj) {
            if (super.equals(obj) && 
                (obj instanceof CertificateObject)) {
                CertificateObject c = (CertificateObject)obj;
                if (getCertificate() == null)
                    return (c.getCertificate() == null);
                else
                    return getCertificate().equals(c.getCertificate());
            } else 
                return false;
        }
    }

    //=============================================================
    // Inner classes
    //=============================================================

    private class DefaultTableModel extends InspectorTableModel {
        public DefaultTableModel(String[] columnNames) {
            super(columnNames);
        }

        public DefaultTableModel() {
                this(new String[] {
                         USER_NAME, GROUP,
                     });
        }

        /**
         * Every cell is read-only, so table edits never reach setObjectValue.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Column 0 is the user name. Column 1 is the groups for Default Realm users and an empty
         * string for any other user.
         */
        public Object getObjectValue(Object obj, int col) {
            String value = "";

            switch (col) {
                case 0:
                    value = ((UserObject)obj).getUserName();
                    break;
                case 1:
                    if (obj instanceof DefaultObject)
                        value = ((DefaultObject)obj).getGroup();
                break;
            }

            return value;
        }

        public void setObjectValue(Object obj, int col, Object value) {
            switch (col) {
            case 0:
                ((UserObject)obj).setUserName((String)value);
                break;
            case 1:
                if (obj instanceof DefaultObject)
                    ((DefaultObject)obj).setGroup((String)value);
                break;
            }
        }
    }

    private class UserTable extends InspectorTable {
        public UserTable(TableModel model) {
            super (model);
            setColumnSelectionAllowed(false);
        }

        public void updateTableData (Vector v) {
            // hide the Group(s) column for Certificate Realm
            setColumnHidden(1, isRealm(CERTIFICATE));
            super.updateTableData(v);
        }
    }

    /** 
     * Class defined as a FileChooser filter that only accepts directories
     * and files with one of the given extensions.
     */
    private class FileExtentionFilter extends FileFilter {
        public String[] filters;

        public FileExtentionFilter(String[] filterNames) {
            filters = filterNames; 
        }

        /**
         * A null file is refused. Directories are always accepted so the chooser can still
         * navigate into them.
         */
        public boolean accept(File file) {
            if (file == null) {
                return false;
            } else if (file.isDirectory()) {
                return true;
            }

            String fileName = file.getName();
            if (hasAllowedFilter(fileName)) {
                return true;
            }

            return false;
        }

        public String getDescription() {
            return "";
        }

        public boolean hasAllowedFilter(String fileName) {
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    // The match is a case-sensitive suffix test. For example, ".cer" accepts
                    // "a.cer" but not "A.CER". With null filters no file is accepted.
                    if (fileName.endsWith(filters[i])) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, keeping
     * the message.
     */
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
