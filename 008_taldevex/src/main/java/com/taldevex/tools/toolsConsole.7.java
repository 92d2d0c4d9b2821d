package com.taldevex.tools;

import com.taldevex.dbga.dbgaProperties;
import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.UndoableEditListener;

/**
 * Main console window. It registers itself as window listener and action listener, and lays out a
 * toolbar at the top over a vertical split. The top half of that split is a horizontal split with
 * the catalog viewer on the left and the SQL input/output split on the right; the bottom half
 * holds the read-only message area.
 */
public class toolsConsole extends JFrame implements WindowListener,
        ActionListener, toolsConstants, toolsIObserver {

    /**
     * Bundle name for every i18nManager lookup in this class, including the "_HK" mnemonic keys,
     * which must all be present in it.
     */
    private static String m_Resource = "com.taldevex.resource.resourceConsole";

    /**
     * Stays "PBPUBLIC" unless initialize picks up a saved USERNAME property.
     */
    private String m_strUser = "PBPUBLIC";

    private JTextArea messagesText = new JTextArea();

    /**
     * determines whether we are running as a plugin or not.
     */
    private boolean m_bPluginMode = false;

    /**
     * Static and appended to with += on every initialize call, so a second console in the same JVM
     * adds its version, OS and Java lines after those already there.
     */
    static String SYSTEMMSG = "";

    /**
     * Replaced in initialize by the favorites parsed from the properties; this empty Vector is
     * only the value before initialize runs.
     */
    private Vector m_favoritesVec = new Vector();

    private Vector m_historyVec = new Vector();

    /**
     * To keep track of whether it is the restricted version of PointBase.
     */
    private boolean m_isRestrictedVersion = false;

    private JTextArea m_tInput;

    private JSplitPane m_sqlSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            false);

    /* main window components */
    JSplitPane m_mainSplitpane;

    private JSplitPane m_catalogSplitpane;

    private JToolBar m_toolbar = new JToolBar();

    private JMenuBar m_menubar = new JMenuBar();

    /* Menus */
    private JMenu mFILE,
            m_mFileSaveAs,
            mEDIT,
            m_mSQL,
            mResult,
            mDBA,
            mFavorites,
            mViewFavorites,
            mHistory,
            mCreate,
            mDrop,
            mGrant,
            mRevoke,
            mAlter,
            m_mExecute,
            mWINDOWS,
            mHELP;

    JMenuItem
    // File menu
            m_mFileOpen,
            m_mFileSave,
            m_mFileSaveAsOutput,
            m_mFileSaveAsInput,
            m_mExportData,
            m_mImportData,
            // Execute menu
            m_mExecuteOutput,
            m_mExecuteUpdatableOutput,
            m_mPExecuteOutput,
            m_mPExecuteUpdatableOutput,
            m_mExecuteAll,
            m_mStopOnErrors,
            m_mTimingMode,
            m_mPlanOnly,
            m_mAutoCommit,
            m_mQuit,
            // Window
            m_mClearInput,
            m_mClearOutput,
            m_mToolBar,
            // Connection properties
            m_mConnect,
            m_mDisconnect,
            m_mConfigure,
            // Create DBA commands
            m_mCreateDatabase,
            m_mUnload,
            m_mCreateTrigger,
            m_mCreateRole,
            m_mCreateTable,
            m_mCreateRoutine,
            m_mCreateIndex,
            m_mCreateUser,
            m_mCreateSchema,
            // Drop DBA commands
            m_mDropIndex,
            m_mDropTrigger,
            m_mDropRole,
            m_mDropTable,
            m_mDropRoutine,
            m_mDropUser,
            // Grant DBA commands
            m_mGrantRole,
            m_mGrantPrivilege,
            // Revoke DBA commands
            m_mRevokeRole,
            m_mAlterUser,
            m_mAlterTable,
            m_mRevokePrivilege,
            // Favorites
            m_mAddToFavorites,
            m_mOrganizeToFavorites,
            // Help
            m_mHelpTopics,
            m_mHelpSystem,
            m_mHelpAbout,
            // Commands menu
            m_mCommit,
            m_mRollback,
            m_mUndo,
            m_mRedo,
            m_mCut,
            m_mCopy,
            m_mPaste,
            m_mSelectAll,
            m_mRefreshCatalogs,
            // Results menu
            m_mCopyResult,
            m_mSelectAllResult;

    /* Button bar components */
    private JButton l_fileOpen,
            l_fileSave,
            l_fileCut,
            l_fileCopy,
            l_filePaste,
            l_execute,
            l_executeUpdate,
            l_executeall,
            l_commit,
            l_rollBack,
            l_export,
            l_import,
            l_about;

    private toolsCatalogViewer m_CatalogViewer;

    //
    // Current connection
    //
    private Connection m_con;

    private Properties m_Props;

    //
    // Internal session settings
    // These are managed internally by the application
    //
    private static Hashtable m_setTable;

    /**
     * Snapshot of the installed look-and-feels taken when the frame is constructed; the Window
     * menu gets one item per entry.
     */
    private UIManager.LookAndFeelInfo[] m_lnfs = UIManager.getInstalledLookAndFeels();

    private Hashtable commands;

    protected UndoableEditListener undoHandler = new UndoHandler();

    /**
     * Builds the whole window on the calling thread, shows it, then connects. If any of Host, db,
     * userName or password is null, it first prompts for connection details. props must be
     * non-null; it is read directly before any null check. Non-numeric APP_X, APP_Y, APP_WIDTH or
     * APP_HEIGHT values make Integer.parseInt throw NumberFormatException out of this method
     * before the window is shown.
     */
    public void initialize(String Host, String db, String scriptFile,
            String userName, String password, Properties props, boolean bPlugin) {
        // Message arguments for the connecting/creating status text; only slot 0 (the database
        // name) is ever filled.
        Object[] sCon = new Object[5];
        try {
            // Set before this method creates its components. A failure is ignored and the current
            // look and feel stays.
            UIManager.setLookAndFeel(UIManager
                    .getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
        }

        setIconImage(getToolkit().createImage(toolsImageResource.PB_ARROW_SMALL));

        m_bPluginMode = bPlugin;

        m_Props = props;

        // A non-zero maximum database size marks the restricted build; zero selects the plain
        // version message below.
        m_isRestrictedVersion = (dbgaProperties.getMaxDatabaseSize() != 0);

        //
        // Display version
        //
        if (m_isRestrictedVersion) {
            SYSTEMMSG += "\n" + i18nManager.getString(m_Resource, "DISP_Evaluation_Version",
                    new Object[] { "4.5 RE build 219" });
        }
        else {
            SYSTEMMSG += "\n" + i18nManager.getString(m_Resource, "DISP_Version",
                    new Object[] { "4.5 RE build 219" });
        }

        //
        // Display operating system
        //
        SYSTEMMSG += ("\n" + i18nManager.getString(m_Resource, "DISP_OS", new Object[] {
                System.getProperty("os.name"),
                System.getProperty("os.version") }));

        SYSTEMMSG += ("\n" + i18nManager.getString(m_Resource, "DISP_JavaSystem",
                new Object[] { System.getProperty("java.vendor"),
                        System.getProperty("java.version") }));

        // Screen size drives both the default window size and the small-screen rule below.
        Dimension d = getToolkit().getScreenSize();

        // -1 means "no saved position". The saved position is used only when both APP_X and APP_Y
        // are present, so a saved coordinate of exactly -1 also counts as missing.
        int x = -1;
        int y = -1;
        if (props.getProperty("APP_X") != null) {
            x = Integer.parseInt(props.getProperty("APP_X"), 10);
        }

        if (props.getProperty("APP_Y") != null) {
            y = Integer.parseInt(props.getProperty("APP_Y"), 10);
        }

        // Small screens (640 pixels wide or less) get the full screen size here, and again in the
        // final sizing below.
        if (d.width <= 640) {
            setSize(d.width, d.height);
        }

        // Default is 90% of the screen in each direction, using integer division. For example,
        // 1280x1024 gives 1280-128=1152 by 1024-102=922. Saved APP_WIDTH/APP_HEIGHT replace these
        // values.
        int width = (d.width) - (d.width) / 10;
        int height = (d.height) - (d.height) / 10;
        if (props.getProperty("APP_WIDTH") != null) {
            width = Integer.parseInt(props.getProperty("APP_WIDTH"), 10);
        }
        if (props.getProperty("APP_HEIGHT") != null) {
            height = Integer.parseInt(props.getProperty("APP_HEIGHT"), 10);
        }

        //
        // Use the saved user name if none was given
        //
        if (props.getProperty("USERNAME") != null
                && userName == null) {
            // Only here does m_strUser leave its default. An explicit userName argument always
            // takes precedence over the saved USERNAME.
            userName = props.getProperty("USERNAME");
            m_strUser = userName;
        }

        // Saved width and height are ignored on screens 640 pixels wide or less; the window always
        // fills such a screen.
        if (d.width <= 640) {
            setSize(d.width, d.height);
        } else {
            setSize(width, height);
        }

        // Centres the window unless both saved coordinates were read.
        if ((x != -1) && (y != -1)) {
            this.setLocation(x, y);
        } else {
            centerComponent(this);
        }

        //
        // Set defaults.
        //
        m_setTable = new Hashtable();
        // m_setTable is static, so this fresh table with its defaults replaces the session
        // settings of any other console instance in the same JVM.
        m_setTable.put("SCREENWIDTH", "75");
        m_setTable.put("SCREENHEIGHT", "0");
        m_setTable.put("PAUSE", "OFF");
        m_setTable.put("INTERACTIVE", "ON");
        m_setTable.put("NULLS", "NULL");
        m_setTable.put("ECHO", "ON");
        m_setTable.put("NUMBERING", "OFF");

        // construct the menus
        setJMenuBar(m_menubar);
        mFILE = new JMenu(i18nManager.getString(m_Resource, "MENU_File"));
        mEDIT = new JMenu(i18nManager.getString(m_Resource, "MENU_Edit"));
        m_mSQL = new JMenu(i18nManager.getString(m_Resource, "MENU_SQL"));
        mResult = new JMenu(i18nManager.getString(m_Resource, "MENU_Result"));
        mDBA = new JMenu(i18nManager.getString(m_Resource, "MENU_DBA"));
        mFavorites = new JMenu(i18nManager.getString(m_Resource, "MENU_FAVORITES"));
        mWINDOWS = new JMenu(i18nManager.getString(m_Resource, "MENU_Window"));
        mHELP = new JMenu(i18nManager.getString(m_Resource, "MENU_Help"));

        m_mFileOpen = CreateMenuItem(mFILE,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Open"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Open"),
                toolsImageResource.ICON_OPEN);
        m_mFileSave = CreateMenuItem(mFILE,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Save"),
                KeyEvent.VK_S,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Save"),
                toolsImageResource.ICON_SAVE);
        // Save As is a submenu holding the input and output variants rather than a single item.
        m_mFileSaveAs = new JMenu(i18nManager.getString(m_Resource, "MENU_ITEM_SaveAs"));
        mFILE.add(m_mFileSaveAs);
        m_mFileSaveAsInput = CreateMenuItem(m_mFileSaveAs,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_SaveAsInput"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_SaveAsInput"),
                toolsImageResource.ICON_SAVEAS);
        m_mFileSaveAsOutput = CreateMenuItem(m_mFileSaveAs,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_SaveAsOutput"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_SaveAsOutput"), null);
        // Starts disabled; nothing in initialize enables it.
        m_mFileSaveAsOutput.setEnabled(false);
        mFILE.addSeparator();
        m_mExportData = CreateMenuItem(mFILE,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Export"),
                KeyEvent.VK_E,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Export"),
                toolsImageResource.ICON_EXPORT);
        m_mImportData = CreateMenuItem(mFILE,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Import"),
                KeyEvent.VK_I,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Import"),
                toolsImageResource.ICON_IMPORT);
        mFILE.addSeparator();
        m_mQuit = CreateMenuItem(mFILE,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Exit"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Exit"),
                null);

        //
        // Edit
        //
        m_mUndo = CreateMenuItem(mEDIT,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Undo"),
                KeyEvent.VK_Z,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Undo"),
                toolsImageResource.ICON_UNDO);
        m_mRedo = CreateMenuItem(mEDIT,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Redo"),
                KeyEvent.VK_Y,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Redo"),
                toolsImageResource.ICON_REDO);
        mEDIT.addSeparator();
        m_mCut = new JMenuItem(i18nManager.getString(m_Resource, "MENU_ITEM_Cut"));
        m_mCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                ActionEvent.CTRL_MASK, true));
        m_mCut.setToolTipText(i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Cut"));
        m_mCut.setIcon(toolsImageResource.ICON_CUT);
        m_mCopy = new JMenuItem(i18nManager.getString(m_Resource, "MENU_ITEM_Copy"));
        m_mCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                ActionEvent.CTRL_MASK, true));
        m_mCopy.setToolTipText(i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Copy"));
        m_mCopy.setIcon(toolsImageResource.ICON_COPY);
        m_mPaste = new JMenuItem(i18nManager.getString(m_Resource, "MENU_ITEM_Paste"));
        m_mPaste.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Paste"));
        m_mPaste.setIcon(toolsImageResource.ICON_PASTE);
        m_mSelectAll = new JMenuItem(i18nManager.getString(m_Resource,
                "MENU_ITEM_SelectAll"));
        m_mSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                ActionEvent.CTRL_MASK, true));
        m_mSelectAll.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_SelectAll"));
        mEDIT.add(m_mCut);
        mEDIT.add(m_mCopy);
        mEDIT.add(m_mPaste);
        mEDIT.addSeparator();
        mEDIT.add(m_mSelectAll);

        //
        // Commands
        //
        m_mExecute = new JMenu(i18nManager.getString(m_Resource, "MENU_Execute"));
        m_mSQL.add(m_mExecute);

        m_mExecuteOutput = CreateMenuItem(m_mExecute,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_ExecuteOutput"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_ExecuteOutput"), null);

        m_mExecuteUpdatableOutput = CreateMenuItem(m_mExecute,
                0,
                i18nManager
                        .getString(m_Resource, "MENU_ITEM_ExecuteUpdatableOutput"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_ExecuteUpdatableOutput"), null);

        // This item and m_mPExecuteUpdatableOutput are built directly, not through CreateMenuItem,
        // and are never added to a menu here. They get this frame as listener explicitly. The
        // toolbar's update button is built from the second one.
        m_mPExecuteOutput = new JMenuItem(i18nManager.getString(m_Resource, "MENU_ITEM_ExecuteOutput"));
        m_mPExecuteOutput.addActionListener(this);
        m_mPExecuteOutput.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_ExecuteOutput"));

        m_mPExecuteUpdatableOutput =
                new JMenuItem(i18nManager.getString(m_Resource,
                        "MENU_ITEM_ExecuteUpdatableOutput"));
        m_mPExecuteUpdatableOutput.addActionListener(this);
        m_mPExecuteUpdatableOutput.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_ExecuteUpdatableOutput"));

        // Execute All sits directly in the SQL menu, not in the Execute submenu.
        m_mExecuteAll = CreateMenuItem(m_mSQL,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_ExecuteAll"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_ExecuteAll"),
                toolsImageResource.ICON_EXECUTEALL);
        m_mSQL.addSeparator();

        m_mCommit = CreateMenuItem(m_mSQL,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Commit"),
                KeyEvent.VK_M,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Commit"),
                toolsImageResource.ICON_COMMIT);
        m_mRollback = CreateMenuItem(m_mSQL,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Rollback"),
                KeyEvent.VK_R,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_Rollback"),
                toolsImageResource.ICON_ROLLBACK);
        m_mSQL.addSeparator();
        // item type 2 creates a check box menu item
        m_mTimingMode = CreateMenuItem(m_mSQL,
                2,
                i18nManager.getString(m_Resource, "MENU_ITEM_TimingMode"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_TimingMode"), null);
        m_mPlanOnly = CreateMenuItem(m_mSQL,
                2,
                i18nManager.getString(m_Resource, "MENU_ITEM_OAMode"),
                KeyEvent.VK_N,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_OAMode"),
                null);
        m_mSQL.addSeparator();
        m_mStopOnErrors = CreateMenuItem(m_mSQL,
                2,
                i18nManager.getString(m_Resource, "MENU_ITEM_StopOnError"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_StopOnError"), null);
        m_mSQL.addSeparator();
        m_mAutoCommit = CreateMenuItem(m_mSQL,
                2,
                i18nManager.getString(m_Resource, "MENU_ITEM_AutoCommit"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_AutoCommit"), null);

        //
        // DBA Menu Items
        //
        // CREATE subsubmenu
        mCreate = new JMenu(i18nManager.getString(m_Resource, "MENU_CREATE"));
        // Submenu mnemonics are hard-coded characters, unlike the top-level menus, whose mnemonics
        // come from the resource bundle.
        mCreate.setMnemonic('c');
        mDBA.add(mCreate);
        m_mCreateTrigger = CreateMenuItem(mCreate,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Trigger"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_CreateTrigger"), null);
        m_mCreateRole = CreateMenuItem(mCreate,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Role"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_CreateRole"),
                toolsImageResource.ICON_ROLE);
        m_mCreateTable = CreateMenuItem(mCreate,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Table"),
                KeyEvent.VK_T,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_CreateTable"),
                toolsImageResource.ICON_ADDTABLE);
        m_mCreateRoutine = CreateMenuItem(mCreate,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Routine"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_CreateRoutine"),
                toolsImageResource.ICON_FUNCTION);
        m_mCreateIndex = CreateMenuItem(mCreate,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Index"),
                KeyEvent.VK_D,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_CreateIndex"),
                toolsImageResource.ICON_INDEX);
        m_mCreateUser = CreateMenuItem(mCreate,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_User"),
                KeyEvent.VK_U,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_CreateUser"),
                toolsImageResource.ICON_USER);
        m_mCreateSchema = CreateMenuItem(mCreate,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Schema"),
                KeyEvent.VK_H,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_CreateSchema"),
                toolsImageResource.ICON_SCHEMA);

        m_mCreateDatabase = CreateMenuItem(mCreate,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_NewDatabase"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_CreateNewDatabase"),
                toolsImageResource.ICON_DATABASE);

        mDBA.addSeparator();

        // DROP subsubmenu
        mDrop = new JMenu(i18nManager.getString(m_Resource, "MENU_DROP"));
        mDrop.setMnemonic('d');
        mDBA.add(mDrop);
        m_mDropIndex = CreateMenuItem(mDrop,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Index"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_DropIndex"),
                toolsImageResource.ICON_INDEX);
        m_mDropTrigger = CreateMenuItem(mDrop,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Trigger"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_DropTrigger"),
                null);
        m_mDropRole = CreateMenuItem(mDrop,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Role"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_DropRole"),
                toolsImageResource.ICON_ROLE);
        m_mDropTable = CreateMenuItem(mDrop,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Table"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_DropTable"),
                toolsImageResource.ICON_DROPTABLE);
        m_mDropRoutine = CreateMenuItem(mDrop,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Routine"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_DropRoutine"),
                toolsImageResource.ICON_FUNCTION);
        m_mDropUser = CreateMenuItem(mDrop,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_User"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_DropUser"),
                toolsImageResource.ICON_USER);
        mDBA.addSeparator();

        // Grant subsubmenu
        mGrant = new JMenu(i18nManager.getString(m_Resource, "MENU_GRANT"));
        mGrant.setMnemonic('g');
        mDBA.add(mGrant);
        mDBA.addSeparator();
        // The Grant, Revoke and Alter submenus are added to mDBA before their items are created;
        // items added to a JMenu afterwards still appear in it.
        m_mGrantRole = CreateMenuItem(mGrant,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Role"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_GrantRole"),
                toolsImageResource.ICON_ROLE);
        m_mGrantPrivilege = CreateMenuItem(mGrant,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Privilege"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_GrantPrivilege"), null);

        // REVOKE subsubmenu
        mRevoke = new JMenu(i18nManager.getString(m_Resource, "MENU_REVOKE"));
        mRevoke.setMnemonic('e');
        mDBA.add(mRevoke);
        mDBA.addSeparator();
        m_mRevokeRole = CreateMenuItem(mRevoke,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Role"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_RevokeRole"),
                toolsImageResource.ICON_ROLE);
        m_mRevokePrivilege = CreateMenuItem(mRevoke,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Privilege"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_RevokePrivilege"), null);

        // ALTER subsubmenu
        mAlter = new JMenu(i18nManager.getString(m_Resource, "MENU_ALTER"));
        mAlter.setMnemonic('a');
        mDBA.add(mAlter);
        mDBA.addSeparator();
        m_mAlterUser = CreateMenuItem(mAlter,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_User"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_AlterUser"),
                toolsImageResource.ICON_USER);
        m_mAlterTable = CreateMenuItem(mAlter,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Table"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_AlterTable"),
                null);

        m_mConfigure = CreateMenuItem(mDBA,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_DatabaseProp"),
                KeyEvent.VK_F,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_DatabaseProp"),
                toolsImageResource.ICON_PROPERTIES);

        mDBA.addSeparator();

        m_mUnload = CreateMenuItem(mDBA,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Unload"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Unload"),
                toolsImageResource.ICON_UNLOAD);
        m_mConnect = CreateMenuItem(mDBA,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Connect"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Connect"),
                toolsImageResource.ICON_CONNECT);
        m_mDisconnect = CreateMenuItem(mDBA,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_Disconnect"),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_Disconnect"),
                toolsImageResource.ICON_DISCONNECT);

        m_mCopyResult = CreateMenuItem(mResult,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_ResultCopy"),
                KeyEvent.VK_W,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_ResultCopy"),
                toolsImageResource.ICON_RESULTCOPY);
        m_mCopyResult.setEnabled(false);
        m_mSelectAllResult = CreateMenuItem(mResult,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_ResultSelectAll"),
                KeyEvent.VK_Q,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_ResultSelectAll"),
                toolsImageResource.ICON_RESULTSELECTALL);
        m_mSelectAllResult.setEnabled(false);

        // Both lists must be parsed from m_Props before addSQLSToMenu fills the View Favorites and
        // History submenus from them.
        m_favoritesVec = tokenizeFavorites(m_Props);
        m_historyVec = tokenizeHistory(m_Props);
        m_mAddToFavorites = CreateMenuItem(mFavorites, 0, i18nManager
                .getString(m_Resource, "MENU_ITEM_Add_To_Favorites"), 0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Add_To_Favorites"),
                null);
        m_mOrganizeToFavorites = CreateMenuItem(mFavorites, 0, i18nManager
                .getString(m_Resource, "MENU_ITEM_Organize_Favorites"), 0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Organize_Favorites"),
                null);
        mViewFavorites = new JMenu(i18nManager.getString(m_Resource, "MENU_View_Favorites"));
        mFavorites.add(mViewFavorites);
        addSQLSToMenu(m_favoritesVec, mViewFavorites);
        mFavorites.addSeparator();
        mHistory = new JMenu(i18nManager.getString(m_Resource, "MENU_History"));
        mFavorites.add(mHistory);
        addSQLSToMenu(m_historyVec, mHistory);

        //
        // Windows menu item
        //
        m_mClearInput = CreateMenuItem(mWINDOWS, 0, i18nManager.getString(m_Resource,
                "MENU_ITEM_ClearInput"), 0, i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_ClearInput"), null);
        // Clear Input gets a NewAction listener here in addition to anything CreateMenuItem sets
        // up.
        m_mClearInput.addActionListener(new NewAction());
        m_mClearOutput = CreateMenuItem(mWINDOWS, 0, i18nManager.getString(m_Resource,
                "MENU_ITEM_ClearOutput"), 0, i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_ClearOutput"), null);

        m_mToolBar = CreateMenuItem(mWINDOWS,
                2,
                i18nManager.getString(m_Resource, "MENU_ITEM_ToolBar"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_ToolBar"),
                null);
        mWINDOWS.addSeparator();
        m_mRefreshCatalogs = CreateMenuItem(mWINDOWS, 0, i18nManager.getString(m_Resource,
                "MENU_ITEM_Refresh"), 0, i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Refresh"), null);
        mWINDOWS.addSeparator();
        // One item per installed look-and-feel, labelled and tooltipped with its name. The created
        // items are not kept in any field.
        for (int i = 0; i < m_lnfs.length; i++)
            CreateMenuItem(mWINDOWS,
                    0,
                    m_lnfs[i].getName(),
                    0,
                    m_lnfs[i].getName(),
                    null);
        //
        // HELP menu items
        //
        m_mHelpTopics = CreateMenuItem(mHELP,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_HelpTopics"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_HelpTopics"),
                toolsImageResource.ICON_HELP);
        m_mHelpSystem = CreateMenuItem(mHELP,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_ShowSystem"),
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_ShowSystem"),
                null);
        m_mHelpAbout = CreateMenuItem(mHELP,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_About",
                        new Object[] { "PointBase(R) Console" }),
                0,
                i18nManager.getString(m_Resource,
                        "MENU_ITEM_TOOLTIP_About",
                        new Object[] { "PointBase(R) Console" }),
                toolsImageResource.ICON_ABOUT);

        //
        // Configure menu mnemonics
        //
        mFILE.setMnemonic(i18nManager.getString(m_Resource, "MENU_File_HK")
                .charAt(0));
        // Each mnemonic is the first character of its "_HK" resource string. An empty string in
        // the bundle throws StringIndexOutOfBoundsException here and aborts initialize.
        mEDIT.setMnemonic(i18nManager.getString(m_Resource, "MENU_Edit_HK")
                .charAt(0));
        m_mSQL.setMnemonic(i18nManager.getString(m_Resource, "MENU_SQL_HK")
                .charAt(0));
        mDBA.setMnemonic(i18nManager.getString(m_Resource, "MENU_DBA_HK")
                .charAt(0));
        mResult.setMnemonic(i18nManager.getString(m_Resource, "MENU_Result_HK")
                .charAt(0));
        mFavorites.setMnemonic(i18nManager.getString(m_Resource, "MENU_FAVORITES_HK")
                .charAt(0));
        mWINDOWS.setMnemonic(i18nManager.getString(m_Resource, "MENU_Window_HK")
                .charAt(0));
        mHELP.setMnemonic(i18nManager.getString(m_Resource, "MENU_Help_HK")
                .charAt(0));

        // File menu
        m_mFileOpen.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Open_HK")
                .charAt(0));
        m_mFileSave.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Save_HK")
                .charAt(0));
        m_mFileSaveAs.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_SaveAs_HK")
                .charAt(0));
        m_mFileSaveAsInput.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_SaveAsInput_HK").charAt(0));
        m_mFileSaveAsOutput.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_SaveAsOutput_HK").charAt(0));
        m_mExportData.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Export_HK")
                .charAt(0));
        m_mImportData.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Import_HK")
                .charAt(0));
        m_mQuit.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Exit_HK")
                .charAt(0));

        // Edit
        m_mUndo.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Undo_HK")
                .charAt(0));
        m_mRedo.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Redo_HK")
                .charAt(0));
        m_mCut.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Cut_HK")
                .charAt(0));
        m_mCopy.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Copy_HK")
                .charAt(0));
        m_mPaste.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Paste_HK")
                .charAt(0));
        m_mSelectAll.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_SelectAll_HK").charAt(0));

        // Execute
        m_mExecute.setMnemonic(i18nManager.getString(m_Resource, "MENU_Execute_HK")
                .charAt(0));
        m_mExecuteOutput.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_ExecuteOutput_HK").charAt(0));
        m_mExecuteUpdatableOutput.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_ExecuteUpdatableOutput_HK").charAt(0));
        m_mPExecuteOutput.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_ExecuteOutput_HK").charAt(0));
        m_mPExecuteUpdatableOutput.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_ExecuteUpdatableOutput_HK").charAt(0));
        m_mExecuteAll.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_ExecuteAll_HK").charAt(0));
        m_mCommit.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Commit_HK")
                .charAt(0));
        m_mRollback.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Rollback_HK")
                .charAt(0));
        m_mTimingMode.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_TimingMode_HK")
                .charAt(0));
        m_mPlanOnly.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_OAMode_HK")
                .charAt(0));
        m_mStopOnErrors.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_StopOnError_HK").charAt(0));
        m_mAutoCommit.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_AutoCommit_HK").charAt(0));

        // Dbamenu
        m_mCreateTrigger.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_Trigger_HK").charAt(0));
        // The Role, Table, User, Index, Trigger, Routine and Privilege mnemonic keys are shared
        // between the Create, Drop, Grant, Revoke and Alter submenus. They do not clash because
        // each item sits in a different submenu.
        m_mCreateRole.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Role_HK")
                .charAt(0));
        m_mCreateTable.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Table_HK")
                .charAt(0));
        m_mCreateRoutine.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Routine_HK")
                .charAt(0));
        m_mCreateIndex.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Index_HK")
                .charAt(0));
        m_mCreateUser.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_User_HK")
                .charAt(0));
        m_mCreateSchema.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_Schema_HK").charAt(0));
        m_mCreateDatabase.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_NewDatabase_HK").charAt(0));
        m_mDropIndex.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Index_HK")
                .charAt(0));
        m_mDropTrigger.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_Trigger_HK").charAt(0));
        m_mDropRole.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Role_HK")
                .charAt(0));
        m_mDropTable.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Table_HK")
                .charAt(0));
        m_mDropRoutine.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_Routine_HK").charAt(0));
        m_mDropUser.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_User_HK")
                .charAt(0));
        m_mGrantRole.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Role_HK")
                .charAt(0));
        m_mGrantPrivilege.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_Privilege_HK").charAt(0));
        m_mRevokeRole.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Role_HK")
                .charAt(0));
        m_mRevokePrivilege.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_Privilege_HK").charAt(0));
        m_mAlterUser.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_User_HK")
                .charAt(0));
        m_mAlterTable.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Table_HK")
                .charAt(0));

        m_mConfigure.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_DatabaseProp_HK").charAt(0));
        m_mUnload.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Unload_HK")
                .charAt(0));
        m_mConnect.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_Connect_HK")
                .charAt(0));
        m_mDisconnect.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_Disconnect_HK").charAt(0));
        m_mCopyResult.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_ResultCopy_HK").charAt(0));
        m_mSelectAllResult.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_ResultSelectAll_HK").charAt(0));

        // Window
        m_mClearInput.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_ClearInput_HK")
                .charAt(0));
        m_mClearOutput.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_ClearOutput_HK").charAt(0));
        m_mToolBar.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_ToolBar_HK")
                .charAt(0));
        m_mRefreshCatalogs.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_Refresh_HK").charAt(0));

        mViewFavorites.setMnemonic(i18nManager.getString(m_Resource, "MENU_View_Favorites_HK")
                .charAt(0));
        mHistory.setMnemonic(i18nManager.getString(m_Resource, "MENU_History_HK")
                .charAt(0));

        // Favorites
        m_mAddToFavorites.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_Add_To_Favorites_HK").charAt(0));
        m_mOrganizeToFavorites.setMnemonic(i18nManager.getString(m_Resource,
                "MENU_ITEM_Organize_Favorites_HK").charAt(0));

        // Help
        m_mHelpTopics.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_HelpTopics_HK")
                .charAt(0));
        m_mHelpSystem.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_ShowSystem_HK")
                .charAt(0));
        m_mHelpAbout.setMnemonic(i18nManager.getString(m_Resource, "MENU_ITEM_About_HK")
                .charAt(0));

        //
        // Set keyboard accelerators
        //
        // File
        m_mFileOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                ActionEvent.CTRL_MASK, true));
        // Execute
        m_mExecuteOutput.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                ActionEvent.CTRL_MASK, true));
        // The three-argument getKeyStroke with true fires on key release; the F1 help accelerator
        // below uses the two-argument form and fires on key press.
        m_mPExecuteOutput.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                ActionEvent.CTRL_MASK, true));
        m_mExecuteAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,
                0, true));

        // Dba
        m_mCreateTrigger.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F10,
                0, true));
        m_mCreateRole.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7,
                0, true));
        m_mCreateRoutine.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6,
                0, true));
        m_mCreateDatabase.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,
                0, true));
        m_mConnect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,
                0, true));

        m_mHelpTopics.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

        // add menus to menubar
        m_menubar.add(mFILE);
        m_menubar.add(mEDIT);
        m_menubar.add(m_mSQL);
        m_menubar.add(mDBA);
        m_menubar.add(mResult);
        m_menubar.add(mWINDOWS);
        m_menubar.add(mFavorites);
        m_menubar.add(mHELP);

        //
        // Create tool bar
        //

        l_fileOpen = createToolBarButtonFromMenuItem(m_mFileOpen,
                toolsImageResource.ICON_OPEN,
                i18nManager.getString(m_Resource, "BUTTON_Open"));
        l_fileSave = createToolBarButtonFromMenuItem(m_mFileSave,
                toolsImageResource.ICON_SAVE,
                i18nManager.getString(m_Resource, "BUTTON_Save"));

        l_fileCut = createToolBarButtonFromMenuItem(m_mCut,
                toolsImageResource.ICON_CUT,
                i18nManager.getString(m_Resource, "BUTTON_Cut"));
        l_fileCopy = createToolBarButtonFromMenuItem(m_mCopy,
                toolsImageResource.ICON_COPY,
                i18nManager.getString(m_Resource, "BUTTON_Copy"));
        l_filePaste = createToolBarButtonFromMenuItem(m_mPaste,
                toolsImageResource.ICON_PASTE,
                i18nManager.getString(m_Resource, "BUTTON_Paste"));

        // l_execute is built from the Execute submenu, not from a single item. Its click runs
        // execute() through the listener added after the toolbar is filled.
        l_execute = createToolBarButtonFromMenu(m_mExecute,
                toolsImageResource.ICON_EXECUTE,
                i18nManager.getString(m_Resource, "BUTTON_Execute"));
        // Mirrors m_mPExecuteUpdatableOutput; it is removed again after connecting if the database
        // is not PointBase.
        l_executeUpdate = createToolBarButtonFromMenuItem(m_mPExecuteUpdatableOutput,
                toolsImageResource.ICON_EXECUTEUPDATE,
                i18nManager.getString(m_Resource, "BUTTON_ExecuteUpdatableOutput"));
        l_executeall = createToolBarButtonFromMenuItem(m_mExecuteAll,
                toolsImageResource.ICON_EXECUTEALL,
                i18nManager.getString(m_Resource, "BUTTON_ExecuteAll"));

        l_commit = createToolBarButtonFromMenuItem(m_mCommit,
                toolsImageResource.ICON_COMMIT,
                i18nManager.getString(m_Resource, "BUTTON_Commit"));
        l_rollBack = createToolBarButtonFromMenuItem(m_mRollback,
                toolsImageResource.ICON_ROLLBACK,
                i18nManager.getString(m_Resource, "BUTTON_Rollback"));
        l_export = createToolBarButtonFromMenuItem(m_mExportData,
                toolsImageResource.ICON_EXPORT,
                i18nManager.getString(m_Resource, "BUTTON_Export"));
        l_import = createToolBarButtonFromMenuItem(m_mImportData,
                toolsImageResource.ICON_IMPORT,
                i18nManager.getString(m_Resource, "BUTTON_Import"));

        // Despite its name, l_about mirrors Help Topics, not the About item.
        l_about = createToolBarButtonFromMenuItem(m_mHelpTopics,
                toolsImageResource.ICON_HELP,
                i18nManager.getString(m_Resource, "BUTTON_Help"));

        l_fileOpen.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Open"));
        l_fileSave.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Save"));
        l_fileCut.setToolTipText(i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_Cut"));
        l_fileCopy.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Copy"));
        l_filePaste.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Paste"));
        l_execute.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Execute"));
        l_executeall.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_ExecuteAll"));
        l_executeUpdate.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_ExecuteUpdatableOutput"));
                
        l_commit.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Commit"));
        l_rollBack.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Rollback"));
        l_export.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Export"));
        l_import.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_Import"));
        l_about.setToolTipText(i18nManager.getString(m_Resource,
                "MENU_ITEM_TOOLTIP_HelpTopics"));

        // add buttons to the toolbar

        m_toolbar.setMargin(new Insets(3, 3, 3, 3));
        m_toolbar.setFloatable(true);
        m_toolbar.add(l_fileOpen);
        m_toolbar.add(l_fileSave);
        m_toolbar.addSeparator(new Dimension(6, 6));
        m_toolbar.add(l_fileCut);
        m_toolbar.add(l_fileCopy);
        m_toolbar.add(l_filePaste);
        m_toolbar.addSeparator(new Dimension(6, 6));
        m_toolbar.add(l_execute);
        m_toolbar.add(l_executeall);
        m_toolbar.add(l_executeUpdate);
        m_toolbar.add(l_commit);
        m_toolbar.add(l_rollBack);
        m_toolbar.addSeparator(new Dimension(6, 6));
        m_toolbar.add(l_export);
        m_toolbar.add(l_import);
        m_toolbar.addSeparator(new Dimension(6, 6));
        m_toolbar.add(l_about);

        // Gives the submenu-based Execute button a direct action: a click runs
        // toolsConsole.execute().
        l_execute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toolsConsole.this.execute();
            }
        });

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JScrollPane sp = new JScrollPane();
        // m_tInput is assigned inside this call. It must exist before the undo listener and the
        // input actions are set up below.
        sp.setViewportView(m_tInput = createEditor());
        panel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
                i18nManager.getString(m_Resource, "MSG_Enter_SQL_Command")), new EmptyBorder(
                new Insets(2, 2, 2, 2))));
        panel.add(sp);

        // The SQL input panel takes the top of the SQL split. createNewOutput is called later,
        // once this is in place.
        m_sqlSplitPane.add(panel, JSplitPane.TOP, 0);

        if (m_tInput.getDocument() != null) {
        }
        // Every edit to the input document goes to undoHandler; this is what the Undo and Redo
        // menu items act on.
        m_tInput.getDocument().addUndoableEditListener(undoHandler);

        // Now Map of commands
        commands = new Hashtable();
        // The commands map must be filled before the getAction lookups below. Each action is keyed
        // by its Action.NAME, so a later action with the same name replaces an earlier one. An
        // action without a NAME makes Hashtable.put throw NullPointerException.
        Action[] actions = getInputActions();
        for (int i = 0; i < actions.length; i++) {
            Action a = actions[i];
            commands.put(a.getValue(Action.NAME), a);
        }
        // "cut-to-clipboard", "copy-to-clipboard", "paste-from-clipboard" and "select-all" are the
        // standard Swing text action names. "Undo" and "Redo" must appear under exactly these
        // names among getInputActions.
        Action a = getAction("Undo");
        registerMenuItem(m_mUndo, a);
        a = getAction("Redo");
        registerMenuItem(m_mRedo, a);
        a = getAction("cut-to-clipboard");
        registerMenuItem(m_mCut, a);
        a = getAction("copy-to-clipboard");
        registerMenuItem(m_mCopy, a);
        a = getAction("paste-from-clipboard");
        registerMenuItem(m_mPaste, a);
        a = getAction("select-all");
        registerMenuItem(m_mSelectAll, a);

        createNewOutput();

        m_sqlSplitPane.setContinuousLayout(true);
        m_sqlSplitPane.setOneTouchExpandable(true);

        // The catalog viewer is created empty, before any connection; it is filled by
        // refresh(m_con) after connect succeeds.
        m_CatalogViewer = new toolsCatalogViewer(this);
        m_catalogSplitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                m_CatalogViewer, m_sqlSplitPane);
        m_catalogSplitpane.setContinuousLayout(true);
        m_catalogSplitpane.setOneTouchExpandable(true);

        // main window
        // Put the room at the bottom to hold the message lines
        CompoundBorder cb = new CompoundBorder(new EtchedBorder(
                EtchedBorder.LOWERED), new EmptyBorder(2, 2, 2, 2));
        JScrollPane sp1 = new JScrollPane();
        // Message area: wrapped and read-only, and it fills the bottom of the main split.
        sp1.getViewport().add(messagesText);
        messagesText.setLineWrap(true);
        messagesText.setEditable(false);

        Container c1 = new JPanel();
        c1.setLayout(new BorderLayout());

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(cb);
        panel.add(sp1, BorderLayout.CENTER);

        Container c2 = new JPanel();
        c2.setLayout(new BorderLayout());
        JButton btn = new JButton(i18nManager.getString(m_Resource, "History_button_Label"));
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toolsConsole._access$000(toolsConsole.this).setText("");
            }
        });
        c2.add(btn, BorderLayout.EAST);

        c1.add(panel, BorderLayout.CENTER);
        c1.add(c2, BorderLayout.SOUTH);

        // Main split: catalog plus SQL area on top, messages and the button row at the bottom.
        m_mainSplitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                m_catalogSplitpane, c1);
        m_mainSplitpane.setOneTouchExpandable(true);
        m_mainSplitpane.setOneTouchExpandable(true);

        getContentPane().add(m_toolbar, BorderLayout.NORTH);
        getContentPane().add(m_mainSplitpane, BorderLayout.CENTER);

        // Set startup button states
        m_mTimingMode.setSelected(true);
        // Startup check states: timing on, plan-only off, stop-on-errors off, auto-commit on,
        // toolbar shown (it is added to the frame above).
        m_mPlanOnly.setSelected(false);
        m_mStopOnErrors.setSelected(false);
        m_mAutoCommit.setSelected(true);
        m_mToolBar.setSelected(true);

        //
        // Add to the window's event chain
        //
        m_tInput.setDoubleBuffered(true);
        // Closing the window does nothing by default, so closing is left to this class's
        // WindowListener methods, registered on the next line.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(this);

        // Initial title carries the "not connected" text; the connection failure paths below reset
        // it to the same value.
        setTitle("PointBase(R) Console 4.5 RE build 219" +
                i18nManager.getString(m_Resource, "MSG_Not_Connected"));

        // Shown before connecting, so the user sees the window and the wait status while connect
        // runs.
        setVisible(true);
        // Proportional divider locations only take effect once the split panes have a size, which
        // is why they are set after setVisible. The values are 30% for the input pane, 30% for the
        // catalog pane and 80% for the upper part of the main split.
        m_sqlSplitPane.setDividerLocation(0.30);
        m_catalogSplitpane.setDividerLocation(.30);
        m_mainSplitpane.setDividerLocation(.80);

        validate();
        repaint();

        //
        // Handle connection information
        //
        boolean bAsk = false;

        String Option = null;
        // All four values are needed to skip the prompt. An empty string counts as given; only
        // null triggers it.
        if (Host == null || db == null || userName == null || password == null) {
            bAsk = true;
        }

        if (bAsk) {
            String strConnection[] =
                    promptConnectUser(Host,
                            db,
                            userName,
                            false,
                            m_bPluginMode,
                            true);

            // Cancelling or returning any of the first four entries as null abandons startup: the
            // frame is disposed and, outside plugin mode, the JVM exits with -1. In plugin mode
            // the method just returns. Entry 4, the option string, may be null.
            if (strConnection == null || strConnection[0] == null
                    || strConnection[1] == null || strConnection[2] == null
                    || strConnection[3] == null) {
                dispose();
                if (!m_bPluginMode) {
                    System.exit(-1);
                }
                return;
            }
            // Prompted values replace the arguments; Option stays null when no prompt happened.
            Host = strConnection[0];
            db = strConnection[1];
            userName = strConnection[2];
            password = strConnection[3];
            Option = strConnection[4];
        }

        sCon[0] = db;

        // Only the status text differs here; connect receives the same Option in every branch. The
        // comma test on db runs only when Option is non-null, so with no option a comma in db
        // still shows the connecting text. The create options are compared case-insensitively.
        if (Option == null) {
            setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(m_Resource,
                    "MSG_Connecting", sCon));
        } else if (Option.equalsIgnoreCase(";create=FORCE")
                || Option.equalsIgnoreCase(";create=TRUE")
                || (db.indexOf(",") != -1)) {
            setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(m_Resource,
                    "MSG_Creating", sCon));
        } else {
            setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(m_Resource,
                    "MSG_Connecting", sCon));
        }

        // The wait cursor is restored in finally whatever connect throws.
        try {
            setWaitCursor();
            connect(Host, db, userName, password, Option);

            // check for warning messages
            SQLWarning warn = m_con.getWarnings();
            // Only the first warning in the chain is shown.
            if (warn != null) {
                setStatusMessage("SQLWarning: " + warn.getMessage());
            }

            m_CatalogViewer.refresh(m_con);
        } catch (SQLException e) {
            // Both failure paths disable the UI and restore the not-connected title. SQLExceptions
            // and other exceptions are reported by different handlers, and handleException also
            // receives the host.
            DisableAll();
            setTitle("PointBase(R) Console 4.5 RE build 219" +
                    i18nManager.getString(m_Resource, "MSG_Not_Connected"));

            handleSQLException(e);
        } catch (Exception e) {
            DisableAll();
            setTitle("PointBase(R) Console 4.5 RE build 219" +
                    i18nManager.getString(m_Resource, "MSG_Not_Connected"));
            handleException(e, Host);
        } finally {
            setDefaultCursor();
        }

        // updatable output is only offered for PointBase databases
        try {
            // Runs whether or not the connection succeeded; with no connection, both
            // updatable-output controls stay. The product name must equal "PointBase" exactly,
            // including case. A SQLException while reading metadata leaves both controls in place.
            if (m_con != null) {
                DatabaseMetaData dmd = m_con.getMetaData();
                String product = dmd.getDatabaseProductName();
                if (!product.equals("PointBase")) {
                    m_toolbar.remove(l_executeUpdate);
                    m_mExecute.remove(m_mExecuteUpdatableOutput);                
                }
            }
        } catch (SQLException e) {
        }
        //
        // Do we have an input script or not?
        //
        if (scriptFile != null) {
            // The script is opened even if the connection attempt failed. It is skipped only when
            // the prompt was cancelled, because that path returns earlier.
            openFile(scriptFile);
        }
    }

}
