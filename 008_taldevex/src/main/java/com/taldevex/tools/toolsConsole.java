package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * The PointBase SQL console.
 */

public class toolsConsole
        extends JFrame
        implements WindowListener, ActionListener, toolsConstants, toolsIObserver {

    /**
     * Bundle name passed to every i18nManager lookup in this class.
     */
    private static String m_Resource = "com.taldevex.resource.resourceConsole";

    private JTextArea messagesText = new JTextArea();

/****************************************************************************
 *
 *	Data members
 *
 *****************************************************************************/

    private boolean m_bPluginMode = false;
    private boolean m_newDatabase = false;

    // Application name
    static final String APPNAME = "PointBase(R) Console";

    // File holding the persisted console settings
    static final String APP_PROPSFILE = "PointBase(R) Console.rc";

    // Text used in the "About" dialog
    static String ABOUTMSG = "PointBase(R) Console\n";

    // Text used in the system properties dialog
    static String SYSTEMMSG = "";

    // Constants
    static final String PROPS_DRIVER = "DRIVER";
    static final String PROPS_URL = "URL";
    static final String PROPS_FAVORITES = "FAVORITES";
    /**
     * Marker value for the favorites property; the history property uses the same text.
     */
    static final String PROPS_FAVORITES_NONE = "NONE";
    static final String PROPS_HISTORY = "HISTORY";
    static final String PROPS_HISTORY_NONE = "NONE";
    /**
     * Window location and size keys, stored as decimal strings from getLocation and getSize.
     */
    static final String PROPS_X = "APP_X";
    static final String PROPS_Y = "APP_Y";
    static final String PROPS_WIDTH = "APP_WIDTH";
    static final String PROPS_HEIGHT = "APP_HEIGHT";
    static final String PROPS_USER = "USERNAME";
    private JPanel m_timeP;


    // Favorites and history statements
    private Vector m_favoritesVec = new Vector();
    private Vector m_historyVec = new Vector();

    private boolean m_isRestrictedVersion = false;

    // Input area for SQL statements
    private JTextArea m_tInput;

    // Default Max Rows value used by Result Set feature
    private static final int DEFAULT_MAX_ROWS = 1000;


    // Overall status information
    JPanel m_labelStatusPanel;

    /**
     * Non-continuous layout: the panes are resized only when the divider is released.
     */
    private JSplitPane m_sqlSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            false);

    JSplitPane m_mainSplitpane;

    private JSplitPane m_catalogSplitpane;

    // Component used for displaying the results of a SQL Statement.
    private JTextArea m_tResult;

    // Toolbar and Menubar
    private JToolBar m_toolbar = new JToolBar();
    private JMenuBar m_menubar = new JMenuBar();

    // Size of the history list
    private int m_historySize = 10;

    // Menus
    private JMenu mFILE;
    private JMenu m_mFileSaveAs;
    private JMenu mEDIT;
    private JMenu m_mSQL;
    private JMenu mResult;
    private JMenu mDBA;
    private JMenu mFavorites;
    private JMenu mViewFavorites;
    private JMenu mHistory;
    private JMenu mCreate;
    private JMenu mDrop;
    private JMenu mGrant;
    private JMenu mRevoke;
    private JMenu mAlter;
    private JMenu m_mExecute;
    private JMenu mWINDOWS;
    private JMenu mHELP;

    // Menu Items
    JMenuItem m_mFileOpen;
    JMenuItem m_mFileSave;
    JMenuItem m_mFileSaveAsOutput;
    JMenuItem m_mFileSaveAsInput;
    JMenuItem m_mExportData;
    JMenuItem m_mImportData;
    JMenuItem m_mExecuteOutput;
    JMenuItem m_mExecuteUpdatableOutput;
    JMenuItem m_mPExecuteOutput;
    JMenuItem m_mPExecuteUpdatableOutput;
    JMenuItem m_mExecuteAll;
    JMenuItem m_mStopOnErrors;
    JMenuItem m_mTimingMode;
    JMenuItem m_mPlanOnly;
    JMenuItem m_mAutoCommit;
    JMenuItem m_mQuit;
    JMenuItem m_mClearInput;
    JMenuItem m_mClearOutput;
    JMenuItem m_mToolBar;
    JMenuItem m_mConnect;
    JMenuItem m_mDisconnect;
    JMenuItem m_mConfigure;
    JMenuItem m_mCreateDatabase;
    JMenuItem m_mUnload;
    JMenuItem m_mCreateTrigger;
    JMenuItem m_mCreateRole;
    JMenuItem m_mCreateTable;
    JMenuItem m_mCreateRoutine;
    JMenuItem m_mCreateIndex;
    JMenuItem m_mCreateUser;
    JMenuItem m_mCreateSchema;
    JMenuItem m_mDropIndex;
    JMenuItem m_mDropTrigger;
    JMenuItem m_mDropRole;
    JMenuItem m_mDropTable;
    JMenuItem m_mDropRoutine;
    JMenuItem m_mDropUser;
    JMenuItem m_mGrantRole;
    JMenuItem m_mGrantPrivilege;
    JMenuItem m_mRevokeRole;
    JMenuItem m_mAlterUser;
    JMenuItem m_mAlterTable;
    JMenuItem m_mRevokePrivilege;
    JMenuItem m_mAddToFavorites;
    JMenuItem m_mOrganizeToFavorites;
    JMenuItem m_mHelpTopics;
    JMenuItem m_mHelpSystem;
    JMenuItem m_mHelpAbout;
    JMenuItem m_mCommit;
    JMenuItem m_mRollback;
    JMenuItem m_mUndo;
    JMenuItem m_mRedo;
    JMenuItem m_mCut;
    JMenuItem m_mCopy;
    JMenuItem m_mPaste;
    JMenuItem m_mSelectAll;
    JMenuItem m_mRefreshCatalogs;
    JMenuItem m_mCopyResult;
    JMenuItem m_mSelectAllResult;

    private JButton l_fileOpen;
    private JButton l_fileSave;
    private JButton l_fileCut;
    private JButton l_fileCopy;
    private JButton l_filePaste;
    private JButton l_execute;
    private JButton l_executeUpdate;
    private JButton l_executeall;
    private JButton l_commit;
    private JButton l_rollBack;

    private JButton l_export;
    private JButton l_import;
    private JButton l_about;

    private JButton l_test;
    private JButton m_deleteRowButton;
    private JButton m_insertRowButton;
    private JButton m_updateRowButton;

    private String[] m_strfavoriteArray = null;
    private String[] m_strSQLMRUArray = null;

    // Catalog tree viewer
    private toolsCatalogViewer m_CatalogViewer;

    // Maximum number of rows to fetch
    private JTextField m_maxRowsTF;


    // Use this jlabel to display number of rows and columns.
    private JLabel m_rowsColumnsL;
    private JLabel m_timeL;

    private JTabbedPane m_outputTab;
    /**
     * Connection defaults used until initialize replaces them.
     */
    private String m_strDatabase = "jdbc:pointbase:embedded:sample";
    private String m_strDriver = "com.taldevex.jdbc.jdbcUniversalDriver";
    private String m_strUser = "PBPUBLIC";
    private String m_strPassword = "PBPUBLIC";
    private Connection m_con;
    private String m_quotedIdentifier;
    private String m_CurrentInputFileName;
    private Properties m_Props;
    boolean m_bWorkUncommited = false;

    private boolean m_inBindBlock = false;

    private static Hashtable     m_setTable;

    private boolean m_bSQLCmd = true;
    private String m_strRequest = "";

    // Constants for menu items
    private static final int ITEM_PLAIN = 0;
    private static final int ITEM_RADIO = 1;
    private static final int ITEM_CHECK = 2;

    /**
     * Proportion of the split pane given to the top or left component, e.g. 0.3 gives it 30% of
     * the space.
     */
    private static final double DIVIDER_LOCATION = 0.3;

    /**
     * Used for the main split so that its first component gets 80% of the space.
     */
    private static final double LOWER_DIVIDER_LOCATION = 0.8;

    // Get the list of looks-and-feels supported on this platform.
    private UIManager.LookAndFeelInfo[] m_lnfs = UIManager.getInstalledLookAndFeels();

    // Used for the main wizard window
    private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

    private JFileChooser m_fileChooser;
    /**
     * Resolved against the working directory at start-up.
     */
    private File m_currentDir = new File(".");

    // The menu pieces
    public static Font m_fMenuFont = new Font("Dialog", Font.PLAIN, 11);
    /**
     * Resource key prefixes. They build "MENU", "MENU_ITEM" and "MENU_ITEM_TOOLTIP", e.g. the
     * "MENU_ITEM_Undo" key used by UndoAction.
     */
    public static final String mPrefix = "MENU";
    public static final String mIPrefix = mPrefix + "_" + "ITEM";
    public static final String mITPrefix = mIPrefix + "_" + "TOOLTIP";

    // And other fonts, just in case ...
    static Font m_pbDialogPlain = new Font("Dialog", Font.PLAIN, 11);
    static Font m_pbSerifPlain = new Font("Serif", Font.PLAIN, 11);
    static Font m_pbSansSerifPlain = new Font("SansSerif", Font.PLAIN, 11);
    static Font m_pbMonospacedPlain = new Font("Monospaced", Font.PLAIN, 11);

    /**
     * Set once in the static initializer below.
     */
    static boolean m_running12higher = false;

    static {
        //override the generic font imposed by Java by default
        //with Dialog Plain 11
        UIManager.getDefaults().put("Button.font", m_pbDialogPlain);
        UIManager.getDefaults().put("ToggleButton.font", m_pbDialogPlain);
        UIManager.getDefaults().put("RadioButton.font", m_pbDialogPlain);
        UIManager.getDefaults().put("CheckBox.font", m_pbDialogPlain);
        UIManager.getDefaults().put("ColorChooser.font", m_pbDialogPlain);
        UIManager.getDefaults().put("ComboBox.font", m_pbDialogPlain);
        UIManager.getDefaults().put("Label.font", m_pbDialogPlain);
        UIManager.getDefaults().put("List.font", m_pbDialogPlain);
        UIManager.getDefaults().put("MenuBar.font", m_pbDialogPlain);
        UIManager.getDefaults().put("MenuItem.font", m_pbDialogPlain);
        UIManager.getDefaults().put("RadioButtonMenuItem.font", m_pbDialogPlain);
        UIManager.getDefaults().put("CheckBoxMenuItem.font", m_pbDialogPlain);
        UIManager.getDefaults().put("Menu.font", m_pbDialogPlain);
        UIManager.getDefaults().put("PopupMenu.font", m_pbDialogPlain);
        UIManager.getDefaults().put("OptionPane.font", m_pbDialogPlain);
        UIManager.getDefaults().put("Panel.font", m_pbDialogPlain);
        UIManager.getDefaults().put("ProgressBar.font", m_pbDialogPlain);
        UIManager.getDefaults().put("ScrollPane.font", m_pbDialogPlain);
        UIManager.getDefaults().put("Viewport.font", m_pbDialogPlain);
        UIManager.getDefaults().put("TabbedPane.font", m_pbDialogPlain);
        UIManager.getDefaults().put("Table.font", m_pbDialogPlain);
        UIManager.getDefaults().put("TableHeader.font", m_pbDialogPlain);

        // These UIManager defaults are global to the JVM. They apply to every Swing component
        // created after this class is initialized, including ones outside the console.
        UIManager.getDefaults().put("TextField.font", m_pbSansSerifPlain);
        UIManager.getDefaults().put("PasswordField.font", m_pbMonospacedPlain);
        UIManager.getDefaults().put("TextArea.font", m_pbDialogPlain);
        UIManager.getDefaults().put("TextPane.font", m_pbSerifPlain);
        UIManager.getDefaults().put("EditorPane.font", m_pbSerifPlain);

        UIManager.getDefaults().put("TitledBorder.font", m_pbDialogPlain);

        UIManager.getDefaults().put("ToolBar.font", m_pbDialogPlain);

        UIManager.getDefaults().put("ToolTip.font", m_pbSansSerifPlain);

        UIManager.getDefaults().put("Tree.font", m_pbDialogPlain);

        try {
            // make sure the environment is 1.2 or higher for Swing
            Class.forName("java.awt.print.PrinterJob");
            // Reaching this line means the class loaded. Any failure, including
            // ClassNotFoundException, leaves the flag false.
            m_running12higher = true;
        } catch (Exception cnfe) {
            m_running12higher = false;
        }
    }

    UpdatableRowActionListener m_updatabaleRowListener;
    private JScrollPane sp2;
    private toolsConnectUserDialog m_tConnectdlg;
    private JComponent status;
    private Hashtable commands;

    // Undo helpers
    protected UndoableEditListener undoHandler = new UndoHandler();
    protected UndoManager undo = new UndoManager();
    private UndoAction undoAction = new UndoAction();
    private RedoAction redoAction = new RedoAction();
    private boolean inputDataFilled = false;
    /**
     * Both actions share the undo manager declared above.
     */
    private Action[] defaultActions = {undoAction, redoAction};
    private Clipboard m_cSystem = null;
    private toolsHtmlFrame m_tHtmlFrame = null;
    private JTable m_tJResultSet;
    private toolsTableSorter m_tSorter;
    AbstractTableModel m_dm;
    /**
     * Starts at one page.
     */
    protected int m_maxNumPage = 1;

    /**
     * Beeps and asks the user to confirm leaving the console. Returns the JOptionPane answer, or
     * -2 if anything went wrong.
     */
    private int exitApplication() {

        // Returns -2 when the dialog could not be shown. JOptionPane never returns -2: it gives
        // YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1), so a caller can tell a failure
        // apart from any answer.
        int i = -2;
        // Ignore any failure while showing the dialog
        try {
            Toolkit toolkit;
            toolkit = Toolkit.getDefaultToolkit();
            toolkit.beep();

            toolsMessageTextArea messageText;
            messageText =
                    new toolsMessageTextArea(this,
                            i18nManager.getString(
                                    m_Resource, "MSG_Confirm"));

            // Blocks until the user answers. Closing the dialog window gives CLOSED_OPTION rather
            // than NO_OPTION.
            i = JOptionPane.showConfirmDialog(this,
                    messageText,
                    i18nManager.getString(
                            m_Resource, "TITLE_Console_Exit"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
        } catch (Exception e) {
        }
        return i;
    }

    public toolsConsole() {
        // Read the default connectivity parameters.

        Properties props = new Properties();

        // The settings file is looked up relative to the working directory. If it is missing or
        // unreadable, props stays empty and initialize receives a null driver and URL. The user
        // and password passed here are always the literal PBPUBLIC, whatever USERNAME the file
        // holds.
        try {
            FileInputStream fis = new FileInputStream(APP_PROPSFILE);
            props.load(fis);
            fis.close();
        } catch (Exception e) {
        }

        // Call custom initialization code with the given props
        initialize(props.getProperty(PROPS_DRIVER, null),
                props.getProperty(PROPS_URL, null),
                null, "PBPUBLIC", "PBPUBLIC",
                props, true);
    }

    /**
     * Drops only the reference; the viewer's components are not removed here.
     */
    void ClearCatalogViewer() {
        m_CatalogViewer = null;
    }

    /**
     * Disables all menu and toolbar items.
     */
    void DisableAll() {
        // The connect and configure items are left as they are, so a fresh connection can still be
        // made while everything else is off.
        m_mRefreshCatalogs.setEnabled(false);
        m_mFileOpen.setEnabled(false);
        m_mFileSave.setEnabled(false);
        m_mFileSaveAs.setEnabled(false);
        m_mExportData.setEnabled(false);
        m_mImportData.setEnabled(false);

        m_mUndo.setEnabled(false);
        m_mRedo.setEnabled(false);
        m_mCut.setEnabled(false);
        m_mCopy.setEnabled(false);
        m_mPaste.setEnabled(false);
        m_mSelectAll.setEnabled(false);

        m_mExecute.setEnabled(false);
        m_mExecuteAll.setEnabled(false);
        m_mCommit.setEnabled(false);
        m_mRollback.setEnabled(false);
        m_mTimingMode.setEnabled(false);
        m_mPlanOnly.setEnabled(false);
        m_mStopOnErrors.setEnabled(false);
        m_mAutoCommit.setEnabled(false);
        m_mClearInput.setEnabled(false);
        m_mClearOutput.setEnabled(false);

        m_mUnload.setEnabled(false);
        m_mCreateTable.setEnabled(false);
        m_mCreateRoutine.setEnabled(false);
        m_mCreateIndex.setEnabled(false);
        m_mCreateUser.setEnabled(false);
        m_mCreateSchema.setEnabled(false);

        m_mDisconnect.setEnabled(false);
        m_mCopyResult.setEnabled(false);
        m_mFileSaveAsOutput.setEnabled(false);
        m_mSelectAllResult.setEnabled(false);

        m_mHelpAbout.setEnabled(false);
        mViewFavorites.setEnabled(false);
        mHistory.setEnabled(false);

        mDrop.setEnabled(false);
        mGrant.setEnabled(false);
        mRevoke.setEnabled(false);
        mAlter.setEnabled(false);
        m_mExecute.setEnabled(false);

        m_mCreateTrigger.setEnabled(false);
        m_mCreateRole.setEnabled(false);
        m_mAddToFavorites.setEnabled(false);
        m_mOrganizeToFavorites.setEnabled(false);

        // Toolbar buttons
        l_fileOpen.setEnabled(false);
        l_fileSave.setEnabled(false);
        l_fileCut.setEnabled(false);
        l_fileCopy.setEnabled(false);
        l_filePaste.setEnabled(false);
        l_execute.setEnabled(false);
        l_executeUpdate.setEnabled(false);
        l_executeall.setEnabled(false);
        l_commit.setEnabled(false);
        l_rollBack.setEnabled(false);
        l_export.setEnabled(false);
        l_import.setEnabled(false);
        l_about.setEnabled(false);

    }


    /**
     * Enables m_mConfigure, which DisableAll never touches. m_mCopyResult, m_mFileSaveAsOutput and
     * m_mSelectAllResult stay disabled here; only clearOutput and DisableAll change them in this
     * class.
     */
    void EnableAll() {
        m_mRefreshCatalogs.setEnabled(true);
        m_mFileOpen.setEnabled(true);
        m_mFileSave.setEnabled(true);
        m_mFileSaveAs.setEnabled(true);
        m_mExportData.setEnabled(true);
        m_mImportData.setEnabled(true);

        m_mUndo.setEnabled(true);
        m_mRedo.setEnabled(true);
        m_mCut.setEnabled(true);
        m_mCopy.setEnabled(true);
        m_mPaste.setEnabled(true);
        m_mSelectAll.setEnabled(true);

        m_mExecute.setEnabled(true);
        m_mExecuteAll.setEnabled(true);
        m_mCommit.setEnabled(true);
        m_mRollback.setEnabled(true);
        m_mTimingMode.setEnabled(true);
        m_mPlanOnly.setEnabled(true);
        m_mStopOnErrors.setEnabled(true);
        m_mAutoCommit.setEnabled(true);

        m_mClearInput.setEnabled(true);
        m_mClearOutput.setEnabled(true);

        m_mConfigure.setEnabled(true);

        m_mUnload.setEnabled(true);
        m_mCreateTable.setEnabled(true);
        m_mCreateRoutine.setEnabled(true);
        m_mCreateIndex.setEnabled(true);

        m_mCreateUser.setEnabled(true);
        m_mCreateSchema.setEnabled(true);

        m_mDisconnect.setEnabled(true);

        m_mHelpAbout.setEnabled(true);
        mViewFavorites.setEnabled(true);
        mHistory.setEnabled(true);

        mDrop.setEnabled(true);
        mGrant.setEnabled(true);
        mRevoke.setEnabled(true);
        mAlter.setEnabled(true);
        m_mExecute.setEnabled(true);

        m_mCreateTrigger.setEnabled(true);
        m_mCreateRole.setEnabled(true);
        m_mAddToFavorites.setEnabled(true);
        m_mOrganizeToFavorites.setEnabled(true);

        // Toolbar buttons
        l_fileOpen.setEnabled(true);
        l_fileSave.setEnabled(true);
        l_fileCut.setEnabled(true);
        l_fileCopy.setEnabled(true);
        l_filePaste.setEnabled(true);
        l_execute.setEnabled(true);
        l_executeUpdate.setEnabled(true);
        l_executeall.setEnabled(true);
        l_commit.setEnabled(true);
        l_rollBack.setEnabled(true);
        l_export.setEnabled(true);
        l_import.setEnabled(true);
        l_about.setEnabled(true);
    }

    /**
     * Writes the favorites, history, driver, URL, user and window geometry to APP_PROPSFILE, then
     * closes the connection.
     */
    private void SaveAndExit() {
        // Save the Favorites and History to the properties
        // to support persistent storage.

        Properties props = new Properties();

        // Each entry is written followed by a semicolon, so a list of "a" and "b" is stored as
        // "a;b;". An empty or null vector stores an empty value rather than PROPS_FAVORITES_NONE.
        StringBuffer sb = new StringBuffer();
        Enumeration enumer;
        if (m_favoritesVec != null) {
            enumer = m_favoritesVec.elements();
            while (enumer.hasMoreElements()) {
                sb.append(enumer.nextElement());
                sb.append(";");
            }
        }

        StringBuffer sb2 = new StringBuffer();
        if (m_historyVec != null) {
            enumer = m_historyVec.elements();
            while (enumer.hasMoreElements()) {
                sb2.append(enumer.nextElement());
                sb2.append(";");
            }
        }

        props.put(PROPS_FAVORITES, sb.toString());
        props.put(PROPS_HISTORY, sb2.toString());
        // Properties is a Hashtable and rejects null values, so m_strDriver, m_strDatabase and
        // m_strUser must be non-null here. A null one throws before the file is written and before
        // the connection is closed.
        props.put(PROPS_DRIVER, m_strDriver);
        props.put(PROPS_URL, m_strDatabase);
        Point point = getLocation();
        props.put(PROPS_X, Integer.toString(point.x));
        props.put(PROPS_Y, Integer.toString(point.y));

        Dimension dim = getSize();
        props.put(PROPS_WIDTH, Integer.toString(dim.width));
        props.put(PROPS_HEIGHT, Integer.toString(dim.height));

        props.put(PROPS_USER, m_strUser);

        try {
            FileOutputStream fos = new FileOutputStream(APP_PROPSFILE);
            // The whole file is rewritten, so keys not put into props above are not kept from an
            // earlier file.
            props.save(fos, "PointBase Console Persistence File");
            fos.close();
        } catch (Exception e) {
            // The finally block still runs after this return, so the connection is closed even
            // when the settings file could not be written.
            return;

        } finally {
            // Close the connection if applicable
            try {
                // m_con may still be null if no connection was ever made. The resulting exception
                // is swallowed along with any close failure.
                m_con.close();
            } catch (Exception e2) {
            }
        }
    }


    /**
     * Adds the input to the favorites.
     */

    void addInputToFavorites() {
        processRequests(true, true);
    }


    /**
     * Clears the input source.
     */

    void clearInput() {
        // Also forgets which file the input came from.
        m_tInput.setText("");
        m_CurrentInputFileName = null;
        m_tInput.requestFocus();
    }


    /**
     * Clears the current output tab.
     */

    void clearOutput() {
        // The selected tab index is saved before a new output is created and restored after, so
        // the user stays on the same tab.
        int selected = m_outputTab.getSelectedIndex();
        // The output is being emptied, so the actions that work on a result are turned off first.
        m_mFileSaveAsOutput.setEnabled(false);
        m_mCopyResult.setEnabled(false);
        m_mSelectAllResult.setEnabled(false);
        createNewOutput();
        m_tInput.requestFocus();
        m_outputTab.setSelectedIndex(selected);

        // Proportional divider locations only take effect once the split panes have a size, which
        // is why validate and repaint follow.
        m_catalogSplitpane.setDividerLocation(DIVIDER_LOCATION);
        m_sqlSplitPane.setDividerLocation(DIVIDER_LOCATION);
        m_mainSplitpane.setDividerLocation(LOWER_DIVIDER_LOCATION);

        validate();
        repaint();
    }


    /**
     * This action allows you to undo a change.
     */
    class UndoAction extends AbstractAction {
        private final toolsConsole console;

        /**
         * This method updates the state of the action
         * depending on the current state of the undo manager.
         */
        protected void update() {
            // Both branches set the same label; only the enabled state depends on the undo
            // manager.
            if (console.undo.canUndo()) {
                setEnabled(true);
                putValue(Action.NAME,
                        i18nManager.getString(
                                toolsConsole._access$500(),
                                "MENU_ITEM_Undo"));
            } else {
                setEnabled(false);
                putValue(Action.NAME,
                        i18nManager.getString(
                                toolsConsole._access$500(),
                                "MENU_ITEM_Undo"));
            }
        }

        public UndoAction() {
            super("Undo");
            this.console = toolsConsole.this;
            // Starts disabled because the undo manager holds no edits yet.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // A failed undo is ignored, and both actions are still refreshed so their state
                // matches the manager.
                console.undo.undo();
            } catch (CannotUndoException ex) {
            }
            update();
            // Runs after every attempt, whether or not the undo succeeded.
            toolsConsole._access$2500(console).update();
        }
    }

    /**
     * This action allows you to redo a change.
     */
    class RedoAction extends AbstractAction {
        private final toolsConsole console;

        /**
         * This method updates the state of the action
         * depending on the current state of the undo manager.
         */
        protected void update() {
            if (console.undo.canRedo()) {
                setEnabled(true);
                putValue(Action.NAME,
                        i18nManager.getString(
                                toolsConsole._access$500(),
                                "MENU_ITEM_Redo"));
            } else {
                setEnabled(false);
                putValue(Action.NAME,
                        i18nManager.getString(
                                toolsConsole._access$500(),
                                "MENU_ITEM_Redo"));
            }
        }

        public RedoAction() {
            super("Redo");
            this.console = toolsConsole.this;
            // Starts disabled because nothing has been undone yet.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // A failed redo is ignored, and the state is refreshed anyway.
                console.undo.redo();
            } catch (CannotRedoException ex) {
            }
            update();
            toolsConsole._access$2400(console).update();
        }
    }

    /**
     * Listener for document edits. It feeds each edit into the shared undo manager and refreshes
     * the actions.
     */
    class UndoHandler implements UndoableEditListener {
        private final toolsConsole console;

        /**
         * Messaged when the Document has created an edit, the edit is
         * added to <code>undo</code>, an instance of UndoManager.
         */
        public void undoableEditHappened(UndoableEditEvent e) {
            // The edit must be recorded before the actions refresh, or canUndo would still report
            // false.
            console.undo.addEdit(e.getEdit());
            toolsConsole._access$2400(console).update();
            toolsConsole._access$2500(console).update();
        }

        UndoHandler() {
            this.console = toolsConsole.this;
        }
    }
}
