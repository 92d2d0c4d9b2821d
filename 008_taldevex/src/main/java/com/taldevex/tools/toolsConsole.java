/*
 * Builds a Swing frame that works as an interactive SQL console over one JDBC Connection. It has
 * an SQL input area with undo and redo, a tabbed output area holding a result table and a script
 * log, a catalog viewer, a message log, menus and a toolbar. initialize lays out every component,
 * restores window geometry, favorites and history from a properties file, and then connects
 * through connect. Menu and toolbar events arrive in actionPerformed, which opens wizard dialogs
 * or starts execution. Execution walks the input text with parseInput, which moves the caret as it
 * reads, and passes each statement to processLocalCommands or processDatabaseRequest, whose result
 * sets go to displayResultSet; whole scripts instead go to a commander on a background thread that
 * writes into the log tab. The connection, the caret position, the bind-block flag and the current
 * table model are shared by these paths, and SaveAndExit writes the settings back before the
 * process ends.
 */
package com.taldevex.tools;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.PrintJob;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.sql.SQLException;
import java.sql.SQLWarning;
import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import com.taldevex.dbga.dbgaProperties;
import java.awt.Dialog;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowEvent;
import java.sql.Statement;
import javax.swing.filechooser.FileFilter;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.net.netJDBCConnection;
import java.awt.FileDialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.sql.PreparedStatement;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.DriverManager;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import java.awt.Container;
import java.sql.DatabaseMetaData;
import javax.swing.border.TitledBorder;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import javax.swing.text.BadLocationException;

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
     * Bundle name passed as the first argument of every i18nManager.getString call in this class.
     * It is static so that main, the nested classes and getResourceName can use it without an
     * instance.
     */
    private static String m_Resource = "com.taldevex.resource.resourceConsole";

    /**
     * Message log at the bottom of the window. Each setStatusMessage call appends one line to it,
     * and the clear button built in initialize empties it; nothing else clears it.
     */
    private JTextArea messagesText = new JTextArea();

/****************************************************************************
 *
 *	Data members
 *
 *****************************************************************************/

    private boolean m_bPluginMode = false;
    /**
     * Set to true by connect when a non-empty parameter suffix is appended to the URL; no path in
     * this class sets it back to false.
     */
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
    /**
     * Property keys for the settings file. initialize reads the window and user keys by their
     * literal strings, and main reads DRIVER and URL the same way, so renaming one of these
     * constants alone does not change what is read back.
     */
    static final String PROPS_URL = "URL";
    /**
     * SaveAndExit stores favorites and history as one string each, with every statement followed
     * by ';'. tokenizeFavorites and tokenizeHistory split on ';' and drop empty pieces, so a
     * statement that itself holds a ';' comes back as several entries.
     */
    static final String PROPS_FAVORITES = "FAVORITES";
    static final String PROPS_FAVORITES_NONE = "NONE";
    static final String PROPS_HISTORY = "HISTORY";
    static final String PROPS_HISTORY_NONE = "NONE";
    static final String PROPS_X = "APP_X";
    static final String PROPS_Y = "APP_Y";
    static final String PROPS_WIDTH = "APP_WIDTH";
    static final String PROPS_HEIGHT = "APP_HEIGHT";
    static final String PROPS_USER = "USERNAME";
    /**
     * Panel holding the elapsed-time label. The Timing Mode menu item only shows or hides it;
     * whether timing is measured is decided from m_mTimingMode each time a statement runs.
     */
    private JPanel m_timeP;


    // Favorites and history statements
    private Vector m_favoritesVec = new Vector();
    /**
     * Recently executed statements, oldest first. addSQLMRU appends to it and trims it, and
     * tokenizeHistory loads at most m_historySize entries at startup.
     */
    private Vector m_historyVec = new Vector();

    /**
     * True when dbgaProperties reports a nonzero maximum database size; initialize uses it to
     * choose which version line goes into SYSTEMMSG.
     */
    private boolean m_isRestrictedVersion = false;

    // Input area for SQL statements
    private JTextArea m_tInput;

    // Default Max Rows value used by Result Set feature
    private static final int DEFAULT_MAX_ROWS = 1000;


    // Overall status information
    JPanel m_labelStatusPanel;

    /**
     * Vertical split whose top component, the SQL input panel, is added in initialize.
     * createNewOutput adds the output tabs as its bottom component on every call, replacing
     * whatever was there before.
     */
    private JSplitPane m_sqlSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            false);

    /**
     * Vertical split of the whole window, with the catalog and SQL panes above and the message log
     * below; its divider is placed at 80 percent after the frame is shown.
     */
    JSplitPane m_mainSplitpane;

    /**
     * Horizontal split with the catalog viewer on the left and m_sqlSplitPane on the right.
     */
    private JSplitPane m_catalogSplitpane;

    // Component used for displaying the results of a SQL Statement.
    private JTextArea m_tResult;

    // Toolbar and Menubar
    private JToolBar m_toolbar = new JToolBar();
    /**
     * Menu bar installed by initialize, which adds the menus in the order File, Edit, SQL, DBA,
     * Result, Window, Favorites, Help.
     */
    private JMenuBar m_menubar = new JMenuBar();

    // Size of the history list
    private int m_historySize = 10;

    // Menus
    private JMenu mFILE;
    /**
     * Submenu under File that holds the Save As Input and Save As Output items; DisableAll and
     * EnableAll switch the whole submenu at once.
     */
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
    /**
     * Submenu under SQL that holds the execute items. The l_execute toolbar button is created from
     * this menu rather than from an item, and initialize removes the updatable item from it when
     * the connected product name does not match.
     */
    private JMenu m_mExecute;
    private JMenu mWINDOWS;
    private JMenu mHELP;

    // Menu Items
    JMenuItem m_mFileOpen;
    /**
     * actionPerformed identifies these items by comparing the event source with each field. An
     * item handled there must therefore have this console as a listener, which CreateMenuItem
     * adds.
     */
    JMenuItem m_mFileSave;
    JMenuItem m_mFileSaveAsOutput;
    JMenuItem m_mFileSaveAsInput;
    JMenuItem m_mExportData;
    JMenuItem m_mImportData;
    JMenuItem m_mExecuteOutput;
    JMenuItem m_mExecuteUpdatableOutput;
    /**
     * These two items are built in initialize without being added to any menu. The update toolbar
     * button fires m_mPExecuteUpdatableOutput through doClick, and actionPerformed treats each of
     * them like its menu counterpart.
     */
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

    /**
     * Toolbar buttons made by the createToolBarButton helpers. Every one except l_execute forwards
     * its click to a menu item through doClick, so that menu item's listeners do the work.
     */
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
    /**
     * Row editing buttons under the result table. createNewOutput recreates them disabled on each
     * call, and only displayResultSet in updatable mode enables them.
     */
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
    /**
     * Shows the elapsed seconds of the last timed statement, set by processDatabaseRequest as the
     * number followed by " sec".
     */
    private JLabel m_timeL;

    /**
     * Output tabs rebuilt by createNewOutput. Index 0 holds the result table and index 1 the
     * script log; processScript, displayResultSet and saveOutputFile rely on that order.
     */
    private JTabbedPane m_outputTab;
    /**
     * Connection defaults. connect overwrites them only after getConnection succeeds, and
     * SaveAndExit persists the driver, URL and user but not the password.
     */
    private String m_strDatabase = "jdbc:pointbase:embedded:sample";
    private String m_strDriver = "com.taldevex.jdbc.jdbcUniversalDriver";
    private String m_strUser = "PBPUBLIC";
    private String m_strPassword = "PBPUBLIC";
    /**
     * The single live connection, null before connecting and after disconnectFromDatabase.
     * Execution, commit, rollback and the row editing listener use it directly, so those actions
     * expect a connection; DisableAll is how the UI turns them off when there is none.
     */
    private Connection m_con;
    /**
     * Identifier quote string from DatabaseMetaData, read at the end of connect. The index,
     * trigger, grant and revoke prompts wrap schema, table, user and object names in it before
     * handing them to their wizards.
     */
    private String m_quotedIdentifier;
    /**
     * Path of the input file last opened through the chooser or saved. Save writes straight to it,
     * and clearing or resetting the input sets it to null so that the next Save asks for a name.
     */
    private String m_CurrentInputFileName;
    /**
     * Settings loaded at startup; initialize reads favorites and history from it.
     */
    private Properties m_Props;
    /**
     * Set when a statement changes rows or returns no result set. Cleared by commit, by rollback,
     * or by a request that starts with COMMIT.
     */
    boolean m_bWorkUncommited = false;

    /**
     * Toggled by parseInput on '{' and '}' and kept between calls, so a bind block can span
     * several parseInput calls. processDatabaseRequest reads it to tell parameter lines from the
     * end of the block.
     */
    private boolean m_inBindBlock = false;

    /**
     * Static table of display settings, replaced with defaults by each initialize call and read by
     * nulls and getMode. All values are strings such as "ON", "OFF" or a number as text.
     */
    private static Hashtable     m_setTable;

    /**
     * Passed to parseInput as bSpecific by processRequests. Every write to it sets it to true, so
     * a statement picked from the input is bounded by the ';' characters around the caret.
     */
    private boolean m_bSQLCmd = true;
    /**
     * Text of the last request. It titles printed output and is written into the headers of saved
     * result files.
     */
    private String m_strRequest = "";

    // Constants for menu items
    private static final int ITEM_PLAIN = 0;
    /**
     * CreateMenuItem switches on the literal values 1 and 2, which match ITEM_RADIO and
     * ITEM_CHECK.
     */
    private static final int ITEM_RADIO = 1;
    private static final int ITEM_CHECK = 2;

    /**
     * Proportional divider positions: 0.3 puts the divider at 30 percent of the split pane's size,
     * and 0.8 puts it at 80 percent.
     */
    private static final double DIVIDER_LOCATION = 0.3;

    private static final double LOWER_DIVIDER_LOCATION = 0.8;

    // Get the list of looks-and-feels supported on this platform.
    private UIManager.LookAndFeelInfo[] m_lnfs = UIManager.getInstalledLookAndFeels();

    // Used for the main wizard window
    private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

    /**
     * A new chooser is built for each open, save or unload, so filters from earlier dialogs do not
     * pile up; m_currentDir carries the last directory from one chooser to the next.
     */
    private JFileChooser m_fileChooser;
    /**
     * Starts at the working directory and is updated only after a chooser closes with approval.
     */
    private File m_currentDir = new File(".");

    // The menu pieces
    public static Font m_fMenuFont = new Font("Dialog", Font.PLAIN, 11);
    /**
     * The composed prefixes are "MENU", "MENU_ITEM" and "MENU_ITEM_TOOLTIP", the same prefixes
     * used by the resource keys looked up in initialize.
     */
    public static final String mPrefix = "MENU";
    public static final String mIPrefix = mPrefix + "_" + "ITEM";
    public static final String mITPrefix = mIPrefix + "_" + "TOOLTIP";

    // And other fonts, just in case ...
    static Font m_pbDialogPlain = new Font("Dialog", Font.PLAIN, 11);
    /**
     * Installed into the UIManager defaults by the static block below.
     */
    static Font m_pbSerifPlain = new Font("Serif", Font.PLAIN, 11);
    static Font m_pbSansSerifPlain = new Font("SansSerif", Font.PLAIN, 11);
    static Font m_pbMonospacedPlain = new Font("Monospaced", Font.PLAIN, 11);

    /**
     * Set by the static block according to whether java.awt.print.PrinterJob can be loaded.
     */
    static boolean m_running12higher = false;

    static {
        //override the generic font imposed by Java by default
        //with Dialog Plain 11
        UIManager.getDefaults().put("Button.font", m_pbDialogPlain);
        // These puts run once, when the class is loaded and before any component of the console is
        // created, so components built afterwards start with these fonts.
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

        // Text fields and tooltips use SansSerif, password fields Monospaced, and styled text
        // panes Serif, while plain text areas keep the Dialog font.
        UIManager.getDefaults().put("TextField.font", m_pbSansSerifPlain);
        UIManager.getDefaults().put("PasswordField.font", m_pbMonospacedPlain);
        UIManager.getDefaults().put("TextArea.font", m_pbDialogPlain);
        UIManager.getDefaults().put("TextPane.font", m_pbSerifPlain);
        UIManager.getDefaults().put("EditorPane.font", m_pbSerifPlain);

        UIManager.getDefaults().put("TitledBorder.font", m_pbDialogPlain);

        UIManager.getDefaults().put("ToolBar.font", m_pbDialogPlain);

        UIManager.getDefaults().put("ToolTip.font", m_pbSansSerifPlain);

        UIManager.getDefaults().put("Tree.font", m_pbDialogPlain);

        // Class.forName throws when the class is absent. Any exception here only leaves the flag
        // false and does not stop class loading.
        try {
            // make sure the environment is 1.2 or higher for Swing
            Class.forName("java.awt.print.PrinterJob");
            m_running12higher = true;
        } catch (Exception cnfe) {
            m_running12higher = false;
        }
    }

    /**
     * One listener shared by the delete, insert and update buttons. createNewOutput makes a new
     * one each time, which resets its insert state.
     */
    UpdatableRowActionListener m_updatabaleRowListener;
    private JScrollPane sp2;
    /**
     * The last connect dialog shown; promptConnectUser replaces it on each call and reads its
     * results.
     */
    private toolsConnectUserDialog m_tConnectdlg;
    private JComponent status;
    /**
     * Maps each input-area action's NAME to the action. It is filled in initialize, and getAction
     * reads it to wire the Edit menu.
     */
    private Hashtable commands;

    // Undo helpers
    protected UndoableEditListener undoHandler = new UndoHandler();
    /**
     * Receives every undoable edit of the input document through undoHandler; the undo and redo
     * actions query it to set their enabled state.
     */
    protected UndoManager undo = new UndoManager();
    private UndoAction undoAction = new UndoAction();
    private RedoAction redoAction = new RedoAction();
    private boolean inputDataFilled = false;
    /**
     * getInputActions appends these to the text area's own actions, so the commands table can find
     * them under the names "Undo" and "Redo".
     */
    private Action[] defaultActions = {undoAction, redoAction};
    /**
     * Set to the system clipboard when result cells are copied.
     */
    private Clipboard m_cSystem = null;
    private toolsHtmlFrame m_tHtmlFrame = null;
    /**
     * Result table, rebuilt by createNewOutput. displayResultSet switches its model between the
     * sorter and an updatable model.
     */
    private JTable m_tJResultSet;
    /**
     * Sort wrapper used as the table model for read-only results. createNewOutput already connects
     * it to header clicks on the table.
     */
    private toolsTableSorter m_tSorter;
    /**
     * Current data model: either a toolsResultSetDataModel inside the sorter, or a
     * toolsResultSetDataModel2 set directly on the table for updatable output. The row listener
     * casts it to toolsResultSetDataModel2, which is why displayResultSet enables the row buttons
     * only for updatable output.
     */
    AbstractTableModel m_dm;
    /**
     * Page count for DataPrintable. printData resets it to 1 so that the first print call, for
     * page 0, is accepted, and that call recomputes it from the row count.
     */
    protected int m_maxNumPage = 1;

    /**
     * Asks for exit confirmation and returns the JOptionPane answer: YES_OPTION (0), NO_OPTION
     * (1), CLOSED_OPTION (-1) when the dialog is dismissed, or -2 when showing the dialog throws.
     * exit proceeds only on 0.
     */
    private int exitApplication() {

        int i = -2;
        // Ignore any failure while showing the dialog
        try {
            Toolkit toolkit;
            toolkit = Toolkit.getDefaultToolkit();
            toolkit.beep();

            // The message is passed to the dialog inside a toolsMessageTextArea component rather
            // than as a plain string.
            toolsMessageTextArea messageText;
            messageText =
                    new toolsMessageTextArea(this,
                            i18nManager.getString(
                                    m_Resource, "MSG_Confirm"));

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

    /**
     * Reads the settings file from the working directory; a missing or unreadable file leaves
     * props empty. The user and password slots receive non-null literals here, so initialize asks
     * for connection details only when the file lacks a driver or URL, as on a first run. This
     * form also runs in plugin mode, so closing the window does not end the process.
     */
    public toolsConsole() {
        // Read the default connectivity parameters.

        Properties props = new Properties();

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
     * After this call, the paths that check m_CatalogViewer for null skip their catalog refreshes.
     */
    void ClearCatalogViewer() {
        m_CatalogViewer = null;
    }

    /**
     * Disables all menu and toolbar items.
     */
    void DisableAll() {
        // Connect, Configure, Create Database, Quit, the help topic and system items, the toolbar
        // toggle and the look-and-feel items are not touched here. The user can therefore still
        // connect or leave after a failed connection.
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
     * Turns on what DisableAll turns off, and also Configure. The result copy, result select-all
     * and save-output items are left as they are, because displayResultSet and processScript
     * enable them once there is output.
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
     * Writes favorites, history, driver, URL, window location and size, and user name to the
     * settings file in the working directory, then closes the connection. Favorites "SELECT 1" and
     * "SELECT 2" are stored as "SELECT 1;SELECT 2;". The finally block closes the connection even
     * when writing fails, and with a null connection the exception raised is ignored.
     */
    private void SaveAndExit() {
        // Save the Favorites and History to the properties
        // to support persistent storage.

        Properties props = new Properties();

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
        props.put(PROPS_DRIVER, m_strDriver);
        props.put(PROPS_URL, m_strDatabase);
        Point point = getLocation();
        props.put(PROPS_X, Integer.toString(point.x));
        props.put(PROPS_Y, Integer.toString(point.y));

        Dimension dim = getSize();
        props.put(PROPS_WIDTH, Integer.toString(dim.width));
        props.put(PROPS_HEIGHT, Integer.toString(dim.height));

        // The password is not among the saved keys.
        props.put(PROPS_USER, m_strUser);

        try {
            FileOutputStream fos = new FileOutputStream(APP_PROPSFILE);
            props.save(fos, "PointBase Console Persistence File");
            fos.close();
        } catch (Exception e) {
            return;

        } finally {
            // Close the connection if applicable
            try {
                m_con.close();
            } catch (Exception e2) {
            }
        }
    }


    /**
     * Adds the input to the favorites.
     */

    void addInputToFavorites() {
        // Reads the statement around the caret with exec and extract both true. Text that
        // processLocalCommands recognizes is handled as a command; any other text is added to
        // favorites without being run.
        processRequests(true, true);
    }


    /**
     * Clears the input source.
     */

    void clearInput() {
        // Replaces the text inside the current document, so the undo history records the removal
        // as an edit.
        m_tInput.setText("");
        // Forgetting the name makes the next Save open the chooser instead of overwriting the
        // previous file.
        m_CurrentInputFileName = null;
        m_tInput.requestFocus();
    }


    /**
     * Clears the current output tab.
     */

    void clearOutput() {
        // The selected tab index is saved because createNewOutput builds a new tab pane that
        // starts on tab 0.
        int selected = m_outputTab.getSelectedIndex();
        m_mFileSaveAsOutput.setEnabled(false);
        m_mCopyResult.setEnabled(false);
        m_mSelectAllResult.setEnabled(false);
        // Discards the current result table, its model and the script log text, and installs fresh
        // ones as the bottom of the SQL split pane.
        createNewOutput();
        m_tInput.requestFocus();
        m_outputTab.setSelectedIndex(selected);

        // Replacing the split pane's bottom component can move dividers, so all three are set back
        // to their startup proportions.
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
        /**
         * Always the enclosing console; the action reads its UndoManager and notifies its redo
         * action.
         */
        private final toolsConsole console;

        /**
         * This method updates the state of the action
         * depending on the current state of the undo manager.
         */
        protected void update() {
            // Both branches set the same localized name, so only the enabled state follows the
            // UndoManager. ActionChangedListener copies the name and the state to the Edit menu
            // item.
            if (console.undo.canUndo()) {
                setEnabled(true);
                putValue(Action.NAME,
                        i18nManager.getString(
                                m_Resource,
                                "MENU_ITEM_Undo"));
            } else {
                setEnabled(false);
                putValue(Action.NAME,
                        i18nManager.getString(
                                m_Resource,
                                "MENU_ITEM_Undo"));
            }
        }

        /**
         * Constructed with the name "Undo". initialize looks the action up by that name before
         * update ever renames it to the localized text.
         */
        public UndoAction() {
            super("Undo");
            this.console = toolsConsole.this;
            setEnabled(false);
        }

        /**
         * A failed undo is ignored. Both actions are refreshed afterwards so their enabled states
         * match what the manager can still do.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                console.undo.undo();
            } catch (CannotUndoException ex) {
            }
            update();
            console.redoAction.update();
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
            // Mirrors UndoAction.update, using the redo side of the manager.
            if (console.undo.canRedo()) {
                setEnabled(true);
                putValue(Action.NAME,
                        i18nManager.getString(
                                m_Resource,
                                "MENU_ITEM_Redo"));
            } else {
                setEnabled(false);
                putValue(Action.NAME,
                        i18nManager.getString(
                                m_Resource,
                                "MENU_ITEM_Redo"));
            }
        }

        public RedoAction() {
            super("Redo");
            this.console = toolsConsole.this;
            setEnabled(false);
        }

        /**
         * As with undo, a failed redo is ignored and both actions are refreshed.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                console.undo.redo();
            } catch (CannotRedoException ex) {
            }
            update();
            console.undoAction.update();
        }
    }

    /**
     * Installed on the input document. Every edit goes into the console's UndoManager, and both
     * actions are refreshed so the Edit menu follows it.
     */
    class UndoHandler implements UndoableEditListener {
        private final toolsConsole console;

        /**
         * Messaged when the Document has created an edit, the edit is
         * added to <code>undo</code>, an instance of UndoManager.
         */
        public void undoableEditHappened(UndoableEditEvent e) {
            console.undo.addEdit(e.getEdit());
            console.undoAction.update();
            console.redoAction.update();
        }

        UndoHandler() {
            this.console = toolsConsole.this;
        }
    }

  /**
   * Builds a new output area: the result table with its sorter, the max-rows field, the row
   * buttons, the time and size labels, and the read-only log area, all placed on two tabs. Each
   * call replaces all of these fields, so any reference held to the previous table, model or
   * buttons no longer points at what is shown. It must run before displayResultSet, processScript
   * or any row action.
   */
  private void createNewOutput() {
    
    
    m_outputTab = new JTabbedPane(JTabbedPane.BOTTOM);
    m_tSorter = new toolsTableSorter(); 
    m_tJResultSet = new JTable(); 
    // The sorter's header listener is installed now, but the table uses the sorter as its model
    // only after displayResultSet sets it for read-only output.
    m_tSorter.addMouseListenerToHeaderInTable(m_tJResultSet); 
    // Automatic resizing is off so that the widths set by initColumnSizes hold and wide results
    // scroll sideways.
    m_tJResultSet.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    m_tJResultSet.setRowHeight(22);
    // With reordering off, column model positions match model column indexes; printOutput pairs
    // them directly.
    m_tJResultSet.getTableHeader().setReorderingAllowed(false);
    m_tJResultSet.getTableHeader().setResizingAllowed(true);
    m_tJResultSet.getTableHeader().setUpdateTableInRealTime(false);

    
    if(m_tJResultSet != null) {
    } 

    JPanel p3 = new JPanel();
    p3.setLayout(new BorderLayout());
        
    sp2 = new JScrollPane(); 
    sp2.setViewportView(m_tJResultSet); 
        

    
    JPanel p6 = new JPanel();
    p6.setLayout(new BorderLayout());

    
    JPanel mp3 = new JPanel();
    mp3.setLayout(new GridLayout(1, 2));
    JLabel lP3 = new JLabel(i18nManager.getString(m_Resource, "MSG_Label_Max_Rows"));
    // Starts at 1000, the same value as DEFAULT_MAX_ROWS; displayResultSet parses its text each
    // time it shows a result.
    m_maxRowsTF = new toolsWholeNumberField(1000, 4);
    m_maxRowsTF.setToolTipText(i18nManager.getString(m_Resource, "MSG_ToolTip_Max_Rows"));
    mp3.add(lP3);
    mp3.add(m_maxRowsTF);
    mp3.setBorder(new EmptyBorder(1,1,1,1));

            
    
    JPanel buttonPanel = new JPanel();

    

    // A fresh listener for each output means insert mode never carries over to a new table.
    m_updatabaleRowListener = new UpdatableRowActionListener();

    
    m_deleteRowButton = new JButton(i18nManager.getString(m_Resource, "Updatable_Output_Button_Delete"));
    m_deleteRowButton.setEnabled(false); 
    m_deleteRowButton.addActionListener(m_updatabaleRowListener);

    
    m_insertRowButton = new JButton(i18nManager.getString(m_Resource, "Updatable_Output_Button_InsertNewRow"));

    // The listener and displayResultSet compare this action command, not the localized label, to
    // tell the first insert click from the second.
    m_insertRowButton.setActionCommand("Insert New Row");

    m_insertRowButton.addActionListener(m_updatabaleRowListener);
    m_insertRowButton.setEnabled(false);

    
    m_updateRowButton = new JButton(i18nManager.getString(m_Resource, "Updatable_Output_Button_Update"));
    m_updateRowButton.setEnabled(false);
    m_updateRowButton.addActionListener(m_updatabaleRowListener);

    buttonPanel.add(m_deleteRowButton);
    buttonPanel.add(m_insertRowButton);
    buttonPanel.add(m_updateRowButton);

    
    JPanel statusPanel = new JPanel();
    statusPanel.setLayout(new GridLayout(1, 2, 1, 1));
            
    
    // Its visibility is changed only by the Timing Mode menu item.
    m_timeP = new JPanel();
    m_timeL = new JLabel("0.00 sec");

        
    JPanel timeColP = new JPanel();
    // Shows "rows/columns" of the current model; displayResultSet sets it.
    m_rowsColumnsL = new JLabel("0/0");
        
    m_timeP.setBorder(BorderFactory.createLoweredBevelBorder());
    timeColP.setBorder(BorderFactory.createLoweredBevelBorder());
        
    m_timeP.add(m_timeL);
    timeColP.add(m_rowsColumnsL);
        
    m_timeP.setToolTipText(i18nManager.getString(m_Resource, "MSG_ToolTip_TimeTaken"));
    timeColP.setToolTipText(i18nManager.getString(m_Resource, "MSG_ToolTip_NoOfRowsColumns"));
        
    statusPanel.add(m_timeP);
    statusPanel.add(timeColP);
        
    p6.setBorder(BorderFactory.createLoweredBevelBorder());
    p6.add(mp3, BorderLayout.WEST);
    p6.add(buttonPanel, BorderLayout.CENTER);
    p6.add(statusPanel, BorderLayout.EAST);
        

    
    p3.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(2, 2, 2, 2)));
    p3.add(sp2, BorderLayout.CENTER);
    p3.add(p6, BorderLayout.SOUTH);


    JPanel p4 = new JPanel();
    p4.setLayout(new BorderLayout());
    p4.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(2, 2, 2, 2)));

    // Read-only log for Execute All. MyOutputWriter appends script output to it on flush, and
    // saveOutputFile writes its text to a file.
    m_tResult = new JTextArea();
    m_tResult.setEditable(false);
        
    JScrollPane sp3 = new JScrollPane();
    sp3.setViewportView(m_tResult);

    p4.add(sp3, BorderLayout.CENTER);

    m_outputTab.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(2, 2, 2, 2)));

    
    // The tab order matters: index 0 is the result table and index 1 is the log.
    m_outputTab.addTab(i18nManager.getString(m_Resource, "Output_Tab_Label_Execute"), null, p3, i18nManager.getString(m_Resource, "Output_Tab_Label_Execute_ToolTip"));
    m_outputTab.addTab(i18nManager.getString(m_Resource, "Output_Tab_Label_ExecuteAll"), null, p4, i18nManager.getString(m_Resource, "Output_Tab_Label_ExecuteAll_ToolTip"));

    // The "bottom" constraint makes JSplitPane replace its existing bottom component, so repeated
    // calls do not stack output panels.
    m_sqlSplitPane.add(m_outputTab, "bottom", 1);


    
  }

  /**
   * Turns off cut, copy, undo, redo, select all and every execute control, but leaves Paste
   * available.
   */
  void disableAllTextComponents() {

    
    m_mCut.setEnabled(false);
    l_fileCut.setEnabled(false);

    m_mCopy.setEnabled(false);
    l_fileCopy.setEnabled(false);  

    m_mUndo.setEnabled(false);
    m_mRedo.setEnabled(false);

    m_mSelectAll.setEnabled(false);

    
    m_mExecute.setEnabled(false);
    m_mExecuteAll.setEnabled(false);
    l_execute.setEnabled(false);
    l_executeall.setEnabled(false);
    l_executeUpdate.setEnabled(false);
    
  }

  /**
   * Can be called when already disconnected: close errors are ignored, and m_con is null
   * afterwards in every case. The catalog viewer is then refreshed with that null connection.
   */
  public void disconnectFromDatabase() {
    try {
      if (m_con != null) {
        m_con.close();
      }
    } catch (SQLException e) {
    } catch (Exception e) {
    } finally {
      m_con = null;
    }
    if (m_CatalogViewer != null) {
      try {
        m_CatalogViewer.refresh(m_con);
      } catch (SQLException e) {}
    }
  }

    
  /**
   * Reverses disableAllTextComponents and also turns Paste on.
   */
  void enableAllTextComponents() {
    
    m_mCut.setEnabled(true);
    l_fileCut.setEnabled(true);

    m_mCopy.setEnabled(true);
    l_fileCopy.setEnabled(true);

    m_mPaste.setEnabled(true);
    
    m_mUndo.setEnabled(true);
    m_mRedo.setEnabled(true);

    m_mSelectAll.setEnabled(true);

    
    m_mExecute.setEnabled(true);
    m_mExecuteAll.setEnabled(true);
    l_execute.setEnabled(true);
    l_executeall.setEnabled(true);
    l_executeUpdate.setEnabled(true);
    
  }

  /**
   * Runs the statement at the caret on a separate ProcessRequestsThread, so the event thread is
   * not held while it executes.
   */
  void execute() {
    new ProcessRequestsThread(this).start();
  }

    
    
    /**
     * Leaves only on a Yes answer (0). The no-argument windowClosing saves the settings, disposes
     * the frame and ends the process unless in plugin mode; if it throws, a standalone console
     * still exits with status -1.
     */
    private void exit()
    {
        if( exitApplication() == 0 )
        {
            
            try {
                this.windowClosing( );
            }
            catch (Exception e) {
                if ( !m_bPluginMode ) {
                    System.exit(-1);        
                }
            }
        }
    }

  /**
   * Sets each column's preferred width from its header and its first row only. The header width is
   * the header renderer's preferred width when the column has its own renderer, and otherwise the
   * column's minimum width; the cell width comes from rendering the value in row 0. The larger of
   * the two plus 100 pixels is used, so a 60-pixel header and a 140-pixel first value give 240.
   */
  void initColumnSizes() {
    
    
    
    Object[] longValues = null;
    int cellWidth = 0;

    for (int col = 0; col < m_dm.getColumnCount(); col++) {
      TableColumn column = m_tJResultSet.getColumnModel().getColumn(col);
      // TableColumn.getHeaderRenderer returns null unless a renderer was set on that column, in
      // which case the minimum width stands in for the header width.
      TableCellRenderer headerRenderer = column.getHeaderRenderer();
      int headerWidth = column.getMinWidth();

      if (headerRenderer != null) {
        if (headerRenderer instanceof DefaultTableCellRenderer) {
          ((DefaultTableCellRenderer) headerRenderer).setToolTipText(i18nManager.getString(m_Resource, "JTable_Column_Header_Tooltip", new Object[] {column.getHeaderValue()}));
        }

        Component c = headerRenderer.getTableCellRendererComponent(m_tJResultSet, column.getHeaderValue(), false, false, 0, 0);

        headerWidth = c.getPreferredSize().width;

      }

            // With no rows, cellWidth keeps its previous value, which is 0 when the table is empty
            // from the start.
            if ( m_tJResultSet.getRowCount() > 0 ) {
                longValues = new Object[] {m_tJResultSet.getValueAt(0, col)};
                
                TableCellRenderer r = m_tJResultSet.getDefaultRenderer(m_dm.getColumnClass(col));
                Component c = r.getTableCellRendererComponent(m_tJResultSet, longValues[0], false, false, 0, col);

                cellWidth = c.getPreferredSize().width;
            } //rowCount > 0

            column.setPreferredWidth(Math.max(headerWidth+100, cellWidth+100));
    }
  }

  /**
   * Prints the result table through java.awt.print using DataPrintable. Cancelling the print
   * dialog prints nothing, and printer errors are reported only on stderr.
   */
  public void printData() {
    try {
      PrinterJob printJob = PrinterJob.getPrinterJob();
      printJob.setPrintable(new DataPrintable());
      if (!printJob.printDialog()) {
        return;
      }
      // Reset so that page 0 is accepted; DataPrintable.print then recomputes the real page count.
      m_maxNumPage = 1;
      printJob.print();
    } catch (PrinterException e) {
      e.printStackTrace();
      System.err.println(i18nManager.getString(m_Resource, "MSG_PrintingError") + e.toString());
    }
  }


  /**
   * Prints the result table with the older AWT PrintJob: a bold title, then rows laid out in
   * fixed, character-based columns, with the headers repeated on each page. Any exception during
   * layout is ignored, and the graphics and the job are still ended.
   */
  void printOutput() {
    String name = m_strRequest;

    TableModel model = m_tJResultSet.getModel();
    TableColumnModel tcm = m_tJResultSet.getColumnModel();

    // Null when the user cancels the print dialog, in which case nothing is printed.
    PrintJob pj = getToolkit().getPrintJob(this, name, null);
    if (pj != null) {
      Graphics pg = pj.getGraphics();
      if (pg != null) {
        int pageLeft = 50;
        int pageTop = 50;

        try {
          int numberOfColumns = model.getColumnCount();
          pg.setFont(new Font("SansSerif", Font.BOLD, 18));
          pg.drawString(getTitle(), pageLeft, pageTop);
          pg.drawLine(pageLeft, pageTop + 5, pageLeft + (pg.getFontMetrics().charWidth('X')*name.length()), pageTop + 5);


          pg.setFont(new Font("SansSerif", Font.PLAIN, 8));

          
          // w holds one width per column: the length of the longest string value, the pixel width
          // of the widest image, or the header name length, whichever is largest.
          int[] w = new int[numberOfColumns];
          for (int cw = 0; cw < w.length; cw++) {
            w[cw] = 0;
          }
          
          for (int row=0; row<model.getRowCount(); row++) {
            for (int col=0; col < numberOfColumns; col++) {
              Object o = model.getValueAt(row, col);
              if (o instanceof String) {
                if (((String)o).length() > w[col]) {
                  w[col] = ((String)o).length();
                }
              } else
              if (o instanceof ImageIcon) {
                int width = ((ImageIcon)o).getImage().getWidth(this);
                if (width > w[col]) {
                  w[col] = width;
                }
              }
            }
          }
          // Headers are read from the column model by position, which matches the model column
          // because createNewOutput disables reordering.
          for (int tc=1; tc <= numberOfColumns; tc++) {
            String headerName = (String)tcm.getColumn(tc-1).getHeaderValue();
            if (headerName.length() > w[tc-1]) {
              w[tc-1] = headerName.length();
            }
          }      

          
          for (int row=0; row<model.getRowCount(); row++) {
            // pageTop equals 50 only before the first row, so this opens the first page.
            // Afterwards a new page starts once rows pass 800 pixels, disposing the old page
            // graphics and taking new ones from the job.
            if ((pageTop > 800) || (pageTop == 50)) {
              if (row>0) {
                pg.dispose();
                pg = pj.getGraphics();
              }

              pageTop = 100;

              

              pageLeft = 50;
              outputColumnHeaders(pg, tcm, 8, pageLeft, pageTop, numberOfColumns, w);

              pageTop += 15;
            }
            // Each row is 12 pixels below the previous one: the headers sit at 100 and the first
            // row at 127.
            pageTop += 12;

            pageLeft = 50;

            StringBuffer sb = new StringBuffer();
            for (int col=0; col < numberOfColumns; col++) {

              Object o = model.getValueAt(row, col);

              if (o instanceof String) {
                pg.drawString((String)o, pageLeft, pageTop);
                // Advances 8 pixels per character plus a gap of 4 characters, so a column whose
                // widest value has 6 characters takes 8*(6+4) = 80 pixels.
                pageLeft += (8*(w[col]+4));
              } else
              if (o instanceof ImageIcon) {
                pg.drawImage(((ImageIcon)o).getImage(), pageLeft, pageTop, this);
                pageLeft += ((ImageIcon)o).getImage().getWidth(this);
                // An image advances the position both across by its width and down by its height,
                // so later cells in that row are drawn lower.
                pageTop += ((ImageIcon)o).getImage().getHeight(this);
              }
            }
          }

        } catch (Exception e) {

        }

        // Disposes the last page's graphics before the job is ended.
        pg.dispose();
        pj.end();
        pj.finalize();
      }
    }
  }



  /**
   * Runs the whole input area as a script. It shows the log tab, wraps the text in a
   * toolsReaderWrapper over a StringReader, points the commander's output at MyOutputWriter and
   * starts tc.go on a new thread. The mode flags are taken from the SQL menu check boxes at the
   * moment of the call, and MyOutputWriter.close restores the cursor and status when the script
   * ends. Empty input shows an error instead.
   */
  void processScript() throws SQLException {
    
    
    m_outputTab.setSelectedIndex(1);

    final toolsCommander tc = new toolsCommander(m_con, false);

    
    // Saving output is enabled for the log, while copying and selecting result cells are disabled
    // because tab 1 has no table.
    m_mFileSaveAsOutput.setEnabled(true);

    m_mCopyResult.setEnabled(false);
    m_mSelectAllResult.setEnabled(false);

    String request = m_tInput.getText();

    if ( (request != null) && (request.length()>0) ) {

      m_tResult.setText("");
      
      tc.initialize(new toolsReaderWrapper(new StringReader(request), true), false, true, true, m_con.getAutoCommit(), false);

      try {
        // The ByteArrayOutputStream is never written, because MyOutputWriter overrides every
        // write; the text area is the only place the output goes.
        tc.setWriter(new MyOutputWriter(this, new ByteArrayOutputStream(), m_tResult));
      } catch (IOException ioe) {
      }

      tc.setMode("TIMING", m_mTimingMode.isSelected());
      tc.setMode("PLANONLY", m_mPlanOnly.isSelected());
      tc.setMode("AUTOCOMMIT", m_mAutoCommit.isSelected());
      // Script output uses a fixed screen width of 500, whatever SCREENWIDTH holds in m_setTable.
      tc.setMode("SCREENWIDTH", "500");
      tc.setMode("STOP_ON_ERROR", m_mStopOnErrors.isSelected());

      // The script runs off the event thread so the window can repaint while it executes; the wait
      // cursor set here is reset in MyOutputWriter.close.
      new Thread() {
        public void run() {
          toolsConsole.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          toolsConsole.this.setStatusMessage(toolsImageResource.ICON_WAIT, "Executing the Script ****Please Wait****");
          tc.go();
        }
      }.start();

    } else { 

      showMessageDialog(i18nManager.getString(m_Resource, "MSG_No_Script_Found"), i18nManager.getString(m_Resource, "TITLE_Error"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
    prompt user for configuration settings
  */
  void promptConfigure() {
    
    // The configuration file path comes from a system property whose name is the lowercased ini
    // file name. An unset or empty property, or one naming a file that does not exist, falls back
    // to that lowercased name in the working directory.
    String s = System.getProperty("PointBase.ini".toLowerCase());
    File configFile = null;
    if ((s == null) || (s.equals(""))) {
      
      configFile = new File("PointBase.ini".toLowerCase());
    } else {
      configFile = new File(s);
      if (!configFile.exists()) {
        configFile = new File("PointBase.ini".toLowerCase());
      }
    }

    // The toolsConfigure constructor receives the console and the chosen file and does the rest.
    new toolsConfigure(this, configFile);
  }

    
    
    /**
     * Asks for new connection details and, unless cancelled, closes the current connection and
     * connects to the new one. The connect itself is posted with invokeLater, so the status line
     * and wait cursor set here are handled first. On success the catalog, menus, input and output
     * are reset; on failure every database action is disabled and the error is shown, and by then
     * the old connection is already closed.
     */
    void promptConnect( )
    {
        
        // The current driver, URL and user are passed to prefill the dialog. The returned array
        // holds driver, URL, user and password in slots 0 to 3.
        final String [] connectParams = promptConnectUser( m_strDriver, m_strDatabase, m_strUser, false, m_bPluginMode, false );

        
        // Null means the dialog was cancelled, and the existing connection stays open.
        if( connectParams == null ) return;
        disconnectFromDatabase(); 
        Object [] messageArgs = { connectParams[1] };
        setStatusMessage( toolsImageResource.ICON_WAIT, i18nManager.getString( m_Resource, "MSG_Connecting", messageArgs ) );
        setWaitCursor( );

        SwingUtilities.invokeLater( new Runnable() {
            
            
            public void run() {
                try {
                    
                    
                    
                    
                    // A null parameter suffix makes connect use the URL as is.
                    connect(connectParams[0], connectParams[1], 
                        connectParams[2], connectParams[3],null);

                    
                    
                    
                            
                    if( m_CatalogViewer != null )
                        m_CatalogViewer.refresh( m_con );

                    
                    
                    
                    
                    
                    setDefaultCursor();

                    
                    
                    
                    
                    EnableAll();
                    clearInput();
                    clearOutput();
                    
                    

                    
                    
                }
                
                
                catch (SQLException e) {
                    // The wait cursor is reset before the error dialog so that it does not stay up
                    // during the message.
                    setDefaultCursor();
                    
                    
                    DisableAll();
                    handleSQLException( e );
                    
                    
                    
                }
                catch (Exception e) {
                    setDefaultCursor();
                    
                    
                    DisableAll();
                    handleException( e, connectParams[0] );
                    
                    
                    
                }
                
                
            }
        } ); 
    }

    



    
    
    /**
     * Works like promptConnect, but with the database field enabled, and the fifth result slot is
     * passed to connect as a URL suffix, which connect also uses to mark a new database.
     * Everything is disabled before the old connection closes, and the menus are re-enabled only
     * when connect leaves a non-null connection.
     */
    void promptCreateDatabase( )
    {
        try
        {
          
          // Slot 4 of the result carries the parameter suffix that is appended to the URL.
          final String [] results = promptConnectUser( m_strDriver, m_strDatabase, m_strUser, true, m_bPluginMode, true );
          
          if( results == null ) return;

          DisableAll( );
          disconnectFromDatabase();

          Object [] messageArgs = { results[1] };
          setStatusMessage( toolsImageResource.ICON_WAIT, i18nManager.getString( m_Resource, "MSG_Creating", messageArgs ) );
          setWaitCursor( );

          SwingUtilities.invokeLater( new Runnable() {
              
              
              public void run( ) {
                  try
                  {
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    connect(results[0], results[1], 
                        results[2], results[3],results[4]);

                    
                    if( m_con != null )
                    {
                        // Only the first warning of the chain is reported.
                        SQLWarning warn = m_con.getWarnings();
                        if( warn != null )
                            setStatusMessage( "SQLWarning: " + warn.getMessage() );
                        
                        if( m_CatalogViewer != null )
                            m_CatalogViewer.refresh( m_con );
                            
                        setDefaultCursor();
                        clearInput();
                        clearOutput();
                        
                        EnableAll();
                    }
                  }
                  
                  
                  catch (SQLException e) {
                      setDefaultCursor();
                      
                      
                      DisableAll();
                      handleSQLException( e );
                      
                      
                      
                  }
                  catch (Exception e) {
                      setDefaultCursor();
                      
                      
                      DisableAll();
                      handleException( e, results[0] );
                      
                      
                      
                  }
                  
                  
              }
            } ); 
        } catch (Exception e) {
            // Reached only for failures that happen before the connect is posted, such as in the
            // dialog; the error is printed, not shown.
            setDefaultCursor();
            e.printStackTrace();
        }
    }

  void promptCreateRole() throws SQLException {
    new toolsCreateRoleWizard(this);
  }

  /**
   * Creates a schema from a name typed in a dialog and, when the catalog viewer is showing, adds
   * it there without a full refresh. The name is appended to "CREATE SCHEMA " exactly as typed, so
   * any quoting is up to the user.
   */
  void promptCreateSchema() throws SQLException {
    Object s = presentTextDialog(
      i18nManager.getString(m_Resource, "TITLE_New_Schema"), 
      i18nManager.getString(m_Resource, "MSG_Enter_SchemaName"),
      null);

    // presentTextDialog returns UNINITIALIZED_VALUE when the dialog is cancelled or closed without
    // OK.
    if (s == JOptionPane.UNINITIALIZED_VALUE) return;

    // runSQL throws on failure, so the catalog is updated only after the schema has been created.
    runSQL("CREATE SCHEMA " + s); 

    if ( ( m_CatalogViewer != null ) &&
         ( m_CatalogViewer.isVisible() ) ) {
      String newSchema = (String)s;
      
      // A name in double quotes such as "Sales" loses the quotes and keeps its case, while
      // unquoted sales becomes SALES. Quotes inside the name also turn into spaces before
      // trimming.
      if ( newSchema.startsWith( "\"" ) &&
           newSchema.endsWith( "\"" ) )
        newSchema = newSchema.replace( '"', ' ' ).trim();
      else
        newSchema = newSchema.toUpperCase();

      m_CatalogViewer.addSchema( newSchema );
    }
  }

  /**
   * Opens the trigger wizard without a preselected schema or table.
   */
  public void promptCreateTrigger() {
    promptCreateTrigger(null, null, true);
  }

  void promptCreateUser() throws SQLException {
    new toolsCreateUserWizard(this);
  }

  /**
   * Asks for confirmation and then, on the event thread, closes the connection and returns the
   * window to its disconnected state: Disconnect off, title marked not connected, input and output
   * cleared, and all database actions disabled.
   */
  void promptDisconnect() {
    
    Toolkit.getDefaultToolkit().beep();
    if (JOptionPane.showConfirmDialog(this,
      wrapString(i18nManager.getString(m_Resource, "INFO_Disconnect")),
      i18nManager.getString(m_Resource, "INFO_TITLE_Disconnect"),
      JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            disconnectFromDatabase();
            
            showDisconnectMessage();
            
            
            m_mDisconnect.setEnabled(false);

            setTitle("PointBase(R) Console 4.5 RE build 219" + i18nManager.getString(m_Resource, "MSG_Not_Connected"));
            
            
            
            // Uses setText rather than clearInput, so the file name from the last open or save is
            // kept.
            m_tInput.setText("");
            
            m_tInput.grabFocus();
            DisableAll();
            clearOutput();
          } catch (Exception e) {
          
            handleException(e);
          }
        }
      });
    }
  }

  /**
   * The wizard constructors do the work; the created objects are not kept.
   */
  void promptDropIndex() {
    new toolsDropIndexWizard(this);
  }

  void promptDropRole() {
    new toolsDropRoleWizard(this);
  }

  void promptDropRoutine() {
    new toolsDropRoutineWizard(this);
  }

    /**
     * Unloads the database to a file. promptUnload posts it with invokeLater, so it runs on the
     * event thread and the window does not respond until it finishes.
     */
    class unLoadDB implements Runnable {
        File outFile;
        public unLoadDB (File outFile) {
             this.outFile = outFile;
        }

        public void run() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            int numberOfRowUnLoaded = 0;

            toolsSQLUnloader unLoadObj = new toolsSQLUnloader(toolsConsole.this);
            try{
                // Returns the number of rows unloaded, which feeds the status line.
                numberOfRowUnLoaded = unLoadObj.unloadDatabase(m_con, outFile);
            }
            catch(SQLException sqle) {
                // After the error dialog the finally block still posts the status line, with the
                // count still at 0.
                toolsConsole.this.handleSQLException(sqle);
                return;
            }finally{
                setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                setStatusMessage(numberOfRowUnLoaded + i18nManager.getString(m_Resource, "MSG_Table_Unloaded"));
            }
        }
    }

	/**
	 * Carry out "Drop Table" command by instantiating Wizard
	 */
	void promptDropTable() {
		// As with the other drop wizards, the constructor does all the work.
		new toolsDropTableWizard(this);
	}

	/**
	 * Carry out "Drop Trigger" command by instantiating Wizard
	 */
	void promptDropTrigger() {
		new toolsDropTriggerWizard(this);
	}

	/**
	 * Carry out "Drop User" command by instantiating Wizard
	 */
	void promptDropUser() {
        new toolsDropUserWizard(this);
	}

	/**
	 * Carry out "Export Data" command by showing the export dialog
	 */
	public void promptExportData() throws SQLException {
		// Made visible explicitly after construction, unlike promptImportData, which only
		// constructs its dialog.
		new toolsExportDialog(this).setVisible(true);
	}

	/**
	 * Carry out "About" command by showing a dialog
	 */
	void promptHelpAbout() {
        String contact_info = "";

        // Contact info for a restricted version (not shown in the dialog)
        if(m_isRestrictedVersion)
        {
            contact_info = "\n"  + toolsConstants.CONTACT_MESSAGE + "\n" +
                                   toolsConstants.CONTACT_WWW + "\n" +
                                   toolsConstants.CONTACT_TOLL_FREE +
                                   "\n" + toolsConstants.CONTACT_WEBSITE;
        }

		JOptionPane optionPane = null;

		String ver = wrapString(ABOUTMSG + "\n\n" +
			    "(c) 2002 " + "PointBase" + " Inc." +
			    "All rights reserved.");
		optionPane = new JOptionPane(ver);
		optionPane.setIcon(m_WizardImage);
		// createDialog makes a modal dialog, so show blocks until it is closed; dispose then frees
		// it.
		Dialog dialog = optionPane.createDialog(this, i18nManager.getString(m_Resource, "MENU_ITEM_About", new Object[] {"PointBase(R) Console"}));
		dialog.show();
		dialog.dispose();
	}

	/**
	 * Carry out "Show System" command by showing a dialog
	 */
	void promptHelpSystem() {
        // SYSTEMMSG already holds the version, operating system and Java lines added by
        // initialize; the current driver, URL and user are appended for display.
        String info =wrapString(SYSTEMMSG
            + "\n" + i18nManager.getString(m_Resource, "DISP_Driver", new Object[] { m_strDriver })
			+ "\n" + i18nManager.getString(m_Resource, "DISP_Database", new Object[] { m_strDatabase })
			+ "\n" + i18nManager.getString(m_Resource, "DISP_Username", new Object[] { m_strUser }));


		JOptionPane optionPane = new JOptionPane(info);
		optionPane.setIcon(m_WizardImage);
        Dialog dialog = optionPane.createDialog(this, i18nManager.getString(m_Resource, "MENU_ITEM_About_Title", new Object[] {"PointBase(R) Console"}));
		dialog.show();
		dialog.dispose();
	}

	/*
	 * Launch the help system in a new thread
	 *
	 */
	void promptHelpTopics() {
        // The docs home directory from dbgaProperties is handed to ShowHelpThread, which is
        // started as its own thread.
        final String filename = dbgaProperties.getPropertiesDocsHome();
        new ShowHelpThread(this, filename).start();
	}

	  /**
	 * Carry out "Import Data" command by showing the import dialog
	 */
	public void promptImportData() throws SQLException {
		new toolsImportDialog(this);
	}

	/**
	 * Carry out "Plan only" command by switching the plan only mode
	 */
	void promptPlan() {
		// Called after the Plan Only check box has already toggled, so isSelected reports the new
		// state. Turning it on optionally empties the plan tables, then sends SET PLANONLY ON and
		// disables the basic catalog. Turning it off sends SET PLANONLY OFF, enables the catalog
		// and optionally drops the plan tables. The statement is closed and the cursor restored in
		// every case.
		Statement stmt = null;
		try {
			stmt = m_con.createStatement();
			if (m_mPlanOnly.isSelected()) {

				//
				// Delete previous PLAN_TABLE 's data when mode is being turned ON
				//
				if (JOptionPane.showConfirmDialog(this,
					wrapString(i18nManager.getString(m_Resource, "MSG_Delete_Plan_Info")),
					i18nManager.getString(m_Resource, "TITLE_Delete"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						// Each plan table has its own try, so a missing first table does not stop
						// the second one from being cleared.
						stmt.execute("DELETE FROM PLAN_TABLE");
					} catch (SQLException ex) {
						// Suppress exception in case PLAN_TABLE does not exist
					}
                    //delete the record in PLANQUERIES table as well 
                    try {
                        stmt.execute("DELETE FROM PLAN_QUERIES");
                    } catch (SQLException ex) {
                        // Suppress exception in case PLAN_QUERIES does not exist
                    }


				}

				//
				// Turn SET PLANONLY ON and disable Basic Catalogs
				//
				try {
					// The catalog is disabled only when the SET succeeds, because the exception
					// skips that call.
					stmt.execute("SET PLANONLY ON");
					m_CatalogViewer.getCatalog().disable();
				} catch (SQLException ex) {
					handleSQLException(ex);
				}
			} else {

				//
				// Turn SET PLANONLY OFF and enable Basic Catalogs
				//
				try {
					stmt.execute("SET PLANONLY OFF");
					m_CatalogViewer.getCatalog().enable();
				} catch (SQLException ex) {
					handleSQLException(ex);
				}

				//
				// Drop the plan tables if the user answers Yes
				//
				if (JOptionPane.showConfirmDialog(this,
					wrapString(i18nManager.getString(m_Resource, "MSG_Delete_Plan_Table")),
                    i18nManager.getString(m_Resource, "TITLE_Drop"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						stmt.executeUpdate("DROP TABLE PLAN_TABLE");
					} catch (SQLException ex) {
						// Suppress exception in case PLAN_TABLE does not exist
					}
                    try {
                        stmt.executeUpdate("DROP TABLE PLAN_QUERIES");
                    } catch (SQLException ex) {
                        // Suppress exception in case PLAN_QUERIES does not exist
                    }

				}
			}
		} catch (SQLException e) {
			handleSQLException(e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex) {
					// Suppress exception
				}
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/*
	 * Carry out "UN LOAD" command by showing save file dialog
	 */
	void promptUnload () {

		//
		// Initialize fileChooser object
		//
		m_fileChooser = new JFileChooser();
		// Starts in the last used directory with an .sql filter.
		m_fileChooser.setCurrentDirectory(m_currentDir);

		//
		// Add filters to the file chooser dialog
		//
		SQLFilter sql = new SQLFilter("sql", "SQL Files");
		m_fileChooser.addChoosableFileFilter(sql);

		//
		// Open JFileChooser dialog
		//
		m_fileChooser.setMultiSelectionEnabled(false);
		if (m_fileChooser.showSaveDialog(this)
			== JFileChooser.APPROVE_OPTION) {

			//
			// Update current dir in case it has changed, save dialog OK was chosen
			//
			m_currentDir = m_fileChooser.getCurrentDirectory();

			// If no file has been selected, return
			if (m_fileChooser.getSelectedFile() == null) {
				return;
			}

			// Get output file name
			String datfile = m_fileChooser.getSelectedFile().toString();
			// ".sql" is added only when the whole path has no '.', so "/tmp/dump" becomes
			// "/tmp/dump.sql" but "/tmp/a.b/dump" is kept as is.
			if (datfile.indexOf(".") == -1) {
				datfile += ".sql";
			}

			// Create the output file
			File file = new File(datfile);

      setStatusMessage(i18nManager.getString(m_Resource, "Unloading_Database_Please_Wait"));
      
      if(file != null) {
          // Queued after the status message, so that message is added first.
          SwingUtilities.invokeLater(new unLoadDB(file));
      }
		}
	}
	/**
	 * Saves output to ascii file
	 */
	private void saveOutputAsciiFile() {

		//
		// Initialize fileChooser object
		//
		JFileChooser fileChooser = new JFileChooser();
		// Same chooser flow as promptUnload, with a .dat filter and default extension.
		fileChooser.setCurrentDirectory(m_currentDir);

		//
		// Add filters to the file chooser dialog
		//
		SQLFilter sql = new SQLFilter("dat", "Data Files");
		fileChooser.addChoosableFileFilter(sql);

		//
		// Open JFileChooser dialog
		//
		fileChooser.setMultiSelectionEnabled(false);
		if (fileChooser.showSaveDialog(this)
			== JFileChooser.APPROVE_OPTION) {

			//
			// Update current dir in case it has changed, save dialog OK was chosen
			//
			m_currentDir = fileChooser.getCurrentDirectory();

			// If no file has been selected, return
			if (fileChooser.getSelectedFile() == null) {
				return;
			}

			// Get data file name
			String datfile = fileChooser.getSelectedFile().toString();
			// "results" becomes "results.dat"; a dot anywhere in the path counts as an extension.
			if (datfile.indexOf(".") == -1) {
				datfile += ".dat";
			}

			// Create the output file
			File file = new File(datfile);

			//
			// Generate Data file
			//
			generateAsciiOutput(file);
			// The status line is posted after generateAsciiOutput returns, including when that
			// method has reported a write error.
			setStatusMessage(i18nManager.getString(m_Resource, "MSG_File_Saved") + file.toString());
		}
	}

	/**
	 * Saves output to HTML file
	 */
	private void saveOutputHtmlFile() {

		//
		// Initialize fileChooser object
		//
		JFileChooser fileChooser = new JFileChooser();
		// Same flow as saveOutputAsciiFile, but writes HTML with an .html default extension.
		fileChooser.setCurrentDirectory(m_currentDir);

		//
		// Add filters to the file chooser dialog
		//
		SQLFilter sql = new SQLFilter("html", "HTML Files");
		fileChooser.addChoosableFileFilter(sql);

		//
		// Open JFileChooser dialog
		//
		fileChooser.setMultiSelectionEnabled(false);
		if (fileChooser.showSaveDialog(this)
			== JFileChooser.APPROVE_OPTION) {

			//
			// Update current dir in case it has changed, save dialog OK was chosen
			//
			m_currentDir = fileChooser.getCurrentDirectory();

			// If no file has been selected, return
			if (fileChooser.getSelectedFile() == null) {
				return;
			}

			// Get HTML file name
			String datfile = fileChooser.getSelectedFile().toString();
			if (datfile.indexOf(".") == -1) {
				datfile += ".html";
			}

			// Create the output file
			File file = new File(datfile);

			//
			// Generate HTML file
			//
			generateHtmlOutput(file);

			setStatusMessage(i18nManager.getString(m_Resource, "MSG_File_Saved") + file.toString());
		}
	}

	/**
	 * Set cursor to default
	 */
	public void setDefaultCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Set cursor to wait
	 */
	public void setWaitCursor() {
		//
		// Set cursor
		//
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Display message that client connected to database
	 */
	public void showConnectMessage() {
		// Reports the stored URL, which connect updates only after a successful connection.
		setStatusMessage(i18nManager.getString(m_Resource, "MSG_OK_Connected_To_Database", new Object[] {
			getDatabase() }));
	}

	/**
	 * Display message that client disconnected to database
	 */
	public void showDisconnectMessage() {
		setStatusMessage(i18nManager.getString(m_Resource, "MSG_Not_Connected_to_Database", new Object[] {
			getDatabase() }));
	}

	/**
	 * Display current screen results
	 */
	public void updateDisplay() {
		// Forces a layout pass and a repaint of the whole frame.
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Close screen and exit application
	 */
	private void windowClosing() {
		// The order matters: the settings are saved and the connection closed before the frame is
		// disposed, and the process ends with status -1 unless running as a plugin.
		setStatusMessage(i18nManager.getString(m_Resource, "MSG_Disconnecting"));
		// disconnect and save preferences file
		SaveAndExit();
		this.dispose();
		if (!m_bPluginMode) { System.exit(-1); }
	}

	/**
	 * Set caret position in m_tInput
	 */
	void setPosition(int pos) {
		//
		// If current pos is greater than length, then use length
		//
		m_tInput.setCaretPosition(Math.min(m_tInput.getText().length(), pos));
	}

	/**
	 * Check if we have any command to process
	 */
	boolean processRequests(boolean exec, boolean extract) {

		//
		// Process query text
		//
		String sql;
		int cnt = 0;
		// parseInput both returns the statement and moves the caret past it, so repeated calls
		// walk through the input. Null means no terminated statement was found.
		if ((sql = parseInput(m_bSQLCmd)) != null) {

			//
			// 2nd try to process database sql
			//
			try {

				//
				// Process commands local
				//
				if (processLocalCommands(sql)) {
					// Text consumed by processLocalCommands goes neither to the database nor to
					// the history.
					return (true);
				} else if (!extract) {
					//
					// process any SQL commands
					//
					return (processDatabaseRequest(sql, true, exec));
				} else {
					// In extract mode the statement is stored in favorites only once.
					// Vector.contains uses equals, so the same text with different spacing is
					// stored again.
					if (m_favoritesVec != null) {
						if (!m_favoritesVec.contains(sql)) {
							m_favoritesVec.addElement(sql);
							addSQLSToMenu(m_favoritesVec, mViewFavorites);
						}
					}
					return (true);
				}
			} catch (SQLException ex) {
				// Errors from local commands or from the database are shown, and false tells the
				// caller that nothing ran.
				handleSQLException(ex);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		return (false);
	}

    public toolsCatalogViewer getCatalogViewer()
    {
        return m_CatalogViewer;
    }

	/**
	 * Positions the component so that a box of 90 percent of the screen size is centered, whatever
	 * the component's own size. On a 1280x1024 screen h = 1152 and v = 922, so the location is
	 * (64, 51).
	 */
	public static void centerComponent(Component comp)
    {
      Toolkit tk = comp.getToolkit();
      Dimension d = tk.getScreenSize();
      int h = d.width / 10;
      h = d.width - h;
      int v = d.height / 10;
      v = d.height - v;
      int x = (d.width / 2) - (h / 2);
      comp.setLocation(x, (d.height / 2) - (v / 2));
    }

	/**
	 * Menu and other actions are processed here
	 */
	public void actionPerformed(ActionEvent e) {
		Object source;
		Object[] cmd = new Object[5];
		try {

			// Get the action source
			source = e.getSource();
            // Look-and-feel items are matched by their action command before any source
            // comparison. The command defaults to the item text, which CreateMenuItem sets to the
            // look-and-feel name.
            String actionCmd = e.getActionCommand();
			for (int i = 0; i < m_lnfs.length; i++) {
				if (actionCmd.equals(m_lnfs[i].getName())) {
					// Listener for changing the look and feel

					  UIManager.setLookAndFeel(
						m_lnfs[i].getClassName());
					  // After switching, the frame and the help window, if one is open, are
					  // updated so that existing components take on the new look.
					  SwingUtilities.updateComponentTreeUI(this);
                      // Updating the UI can lay the split pane out again, so its divider is put
                      // back at 30 percent.
                      m_sqlSplitPane.setDividerLocation(0.3);
                      if (m_tHtmlFrame != null)
                        SwingUtilities.updateComponentTreeUI(m_tHtmlFrame);

					return;
				}
			}

			// Check if the user chose to open a file
			if (source == m_mFileOpen) {
				// Deferred with invokeLater, so openFile shows its chooser on the event thread.
				SwingUtilities.invokeLater(new Runnable () {
					public void run() {
						openFile(null);
					}
				});
			} else if (source == m_mFileSave) {
				// Save the current SQL text in a separate thread
				new Thread() {
					// saveFile shows a chooser and writes the file from this new thread.
					public void run() {
						saveFile(m_CurrentInputFileName, true);
					}
				}.start();

			} else if (source == m_mFileSaveAsInput) {
				new Thread() {
					public void run() {
						saveFile(null, false);
					}
				}.start();
			} else if (source == m_mFileSaveAsOutput) {
				// saveOutputFile picks the ASCII, HTML or log format according to the selected
				// tab.
				new Thread() {
					public void run() {
						saveOutputFile(null);
					}
				}.start();
			} else if (source == m_mExportData) {
				// promptExportData and promptImportData declare SQLException, which the catch
				// below turns into an error dialog.
				promptExportData();
			} else if (source == m_mImportData) {
				promptImportData();
			} else if (source == m_mQuit) {
				// exit asks first, and a No answer leaves the console running.
				exit();
			} else if (source == m_mSelectAll || source == m_mExecuteOutput || source == m_mPExecuteOutput) {
				if (source == m_mExecuteOutput || source == m_mPExecuteOutput) {
					// Execute current SQL text
					execute();
				}
			} else if (source == m_mExecuteUpdatableOutput || source == m_mPExecuteUpdatableOutput) {
				// Execute current SQL text as updatable query in a separate thread
				new Thread() {
					// The outer thread only starts a ProcessRequestsAltThread and then ends.
					public void run() {
                        new ProcessRequestsAltThread(toolsConsole.this).start();
					}
				}.start();
			} else if (source == m_mExecuteAll) {
				// Invoke Execute All SQL text in file
				Thread thread = new Thread() {
                    // Same pattern: ProcessScriptThread does the work.
                    public void run() {
                        new ProcessScriptThread(toolsConsole.this).start();
                    }
				};
				thread.start();
			} else if (source == m_mCommit) {
				// Commits, then clears the uncommitted flag. On failure the SQLException goes to
				// handleSQLException and the flag stays set.
				m_con.commit();
                setStatusMessage(i18nManager.getString(m_Resource, "MSG_Commit_OK"));
                m_bWorkUncommited = false;
			} else if (source == m_mRollback) {
				m_con.rollback();
                setStatusMessage(i18nManager.getString(m_Resource, "MSG_Rollback_OK"));
				m_bWorkUncommited = false;
			} else if (source == m_mAutoCommit) {

				// Change
				m_con.setAutoCommit(m_mAutoCommit.isSelected());
			}
            else if (source == m_mCopyResult) {
                //  Paste all selected cells to system clipboard
                StringBuffer data = new StringBuffer();
                //  Get number of columns
                int cols = m_tJResultSet.getColumnCount();
                //  Get number of selected rows and the actual rows selected
                int rows = m_tJResultSet.getSelectedRowCount();
                //  Get the actual row indexes and column indexes selected
                int[] selectedRows = m_tJResultSet.getSelectedRows();
                // Whole rows are copied: every column of each selected row goes to the clipboard,
                // whatever columns are selected. For rows 2 and 5 of a three-column table the text
                // is two lines of three tab-separated values, each line ending in a newline.
                int[] selectedColumns = m_tJResultSet.getSelectedColumns();
                //  Check for no data selected
                if (selectedRows.length == 0 && selectedColumns.length == 0) {
                    // This error shows only when neither rows nor columns are selected.
                    showMessageDialog(i18nManager.getString(m_Resource,
                        "ERR_Invalid_Copy_Sel"),
                        i18nManager.getString(m_Resource, "TITLE_Error"),
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
                //  Concatenate the selected rows, tab separated
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        data.append(m_tJResultSet.getValueAt(selectedRows[i], j).
                            toString());
                        if (j < cols - 1) {
                            data.append("\t");
                        }
                    }
                    data.append("\n");
                }
                //  Put selection to System Clipboard
                StringSelection selection = new StringSelection(data.toString());
                // The same StringSelection is passed as owner, so the clipboard can notify it when
                // its contents are replaced.
                m_cSystem = Toolkit.getDefaultToolkit().getSystemClipboard();
                m_cSystem.setContents(selection, selection);
            }
            else if (source == m_mSelectAllResult) {
                   //  Select all cells in table
		           int rows = m_tJResultSet.getRowCount();
                   // An empty result shows an error instead of selecting nothing.
                   int cols = m_tJResultSet.getColumnCount();
                   //  Check if there are any valid rows & cols
                   if (rows == 0 || cols == 0) {
                     showMessageDialog(i18nManager.getString(m_Resource, "ERR_Invalid_Result"),
                       i18nManager.getString(m_Resource, "TITLE_Error"),
                       JOptionPane.ERROR_MESSAGE);
                     return;
                   }
                   //  Select all cells
                   m_tJResultSet.selectAll();
            }
			else if (source == m_mAddToFavorites) {
				//
				// User requested add to favorites
				//
				addInputToFavorites();
			}
            else if (source == m_mOrganizeToFavorites) {
                //
                // User instantiated Dialog to organize SQL STatements
                //
                new toolsOrganizeFavorites(this,m_favoritesVec);
                // The menu is rebuilt from m_favoritesVec right after toolsOrganizeFavorites is
                // constructed, so it shows whatever that dialog left in the vector.
                addSQLSToMenu(m_favoritesVec,mViewFavorites);
            }
            else if (source == m_mPlanOnly) {

				//
				// User toggled plan only mode
				//
				promptPlan();
			} else if (source == m_mClearOutput) {
				//
				// User elected to Clear Output results window
				//
				clearOutput();
				return;
			}
            else if (source == m_mToolBar) {
                //
                // Hide/Unhide Toolbar
                //
                m_toolbar.setVisible(m_mToolBar.isSelected());

                // The toolbar's UI is refreshed and the frame laid out again, so the space the
                // toolbar used is reclaimed or restored.
                SwingUtilities.updateComponentTreeUI(m_toolbar);
                invalidate();
                repaint();

                return;
            }
            else if (source == m_mUnload) {
                promptUnload();
                return;
            }
            else if (source == m_mConnect) {
                //
                // User requested action to connect
                //
                promptConnect();
                return;
            }
            else if (source == m_mDisconnect) {
                //
                // User requested action to disconnect
                //
                promptDisconnect();
                return;
            }
            else if (source == m_mConfigure) {
                //
                // User requested configure action
                //
                promptConfigure();
                return;
            }
            //
            // Database Actions
            //                        
            else if (source == m_mCreateDatabase) {
                //
                // User requested create database action
                //
                promptCreateDatabase();
                return;
            }
            else if (source == m_mCreateTable) {
                // Instantiates Wizard
                promptCreateTable(null, true);
                return;
            }
            else if (source == m_mCreateTrigger) {
                // Instantiates Wizard
                promptCreateTrigger();
                return;
            }
            else if (source == m_mCreateRole) {
                // Instantiates Wizard
                promptCreateRole();
                return;
            }
            else if (source == m_mCreateRoutine) {
                // Instantiates Wizard
                new toolsCreateRoutine(this);
                return;
            }
            else if (source == m_mCreateIndex) {
                // Instantiates Wizard
                promptCreateIndex(null,null,true);
                return;
            }
            else if (source == m_mCreateUser) {
                // Instantiates Wizard
                promptCreateUser();
                return;
            }
            else if (source == m_mCreateSchema) {
                // Instantiates Wizard
                promptCreateSchema();
                return;
            }
            else if(source == m_mRefreshCatalogs){
                // Refreshes with the current connection, which may be null after a disconnect.
                m_CatalogViewer.refresh(m_con);
            }
            else if (source == m_mDropIndex) {
                // Instantiates Wizard
                promptDropIndex();
                return;
            }
            else if (source == m_mDropTrigger) {
                // Instantiates Wizard
                promptDropTrigger();
                return;
            }
            else if (source == m_mDropRole) {
                // Instantiates Wizard
                promptDropRole();
                return;
            }
            else if (source == m_mDropTable) {
                // Instantiates Wizard
                promptDropTable();
                return;
            }
            else if (source == m_mDropRoutine) {
                // Instantiates Wizard
                promptDropRoutine();
                return;
            }
            else if (source == m_mDropUser) {
                // Instantiates Wizard
                promptDropUser();
                return;
            }
            else if (source == m_mGrantRole) {
                // Instantiates Wizard
                promptGrantRole(null);
                return;
            }
            else if (source == m_mRevokeRole) {
                // Instantiates Wizard
                promptRevokeRole(null);
                return;
            }
            else if (source == m_mAlterUser) {
                // Instantiates Wizard
                promptAlterUser(null);
                return;
            }
            else if (source == m_mAlterTable) {
                // Instantiates Wizard
                promptAlterTable(null,null,true);
                return;
            }
            else if (source == m_mGrantPrivilege) {
                // Instantiates Wizard
                promptGrantPrivilege(null,null,true,true);
                return;
            }
            else if (source == m_mRevokePrivilege) {
                // Instantiates Wizard
                promptRevokePrivilege(null,null,true,true);
                return;
            }            
            else if (source == m_mHelpTopics) {
                promptHelpTopics();
				return;
			}
            else if (source== m_mTimingMode){
                // Only the time panel's visibility changes here; whether timing is measured is
                // read from m_mTimingMode when each statement runs.
                if(m_mTimingMode.isSelected())
                    m_timeP.setVisible(true);
                else
                    m_timeP.setVisible(false);
                return;
            }
            else if (source == m_mHelpSystem) {
                promptHelpSystem();
				return;
			} else if (source == m_mHelpAbout) {
                promptHelpAbout();
				return;
			}
		} catch (SQLException se) {
			handleSQLException(se);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/************************************************************************
	 * WindowListener methods
	 ************************************************************************/
	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Close requests come here because initialize sets DO_NOTHING_ON_CLOSE, so the window closes
	 * only after exit's confirmation.
	 */
	public void windowClosing(WindowEvent e) {
		exit();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	/**
	 * File filter for the choosers. Directories are always shown so the user can navigate, and
	 * files are matched on a case-insensitive extension.
	 */
	class SQLFilter extends FileFilter
	{
		private String m_description = null;
		private String m_extension = null;

		public SQLFilter(String Extension, String description)
		{
			m_description = description;
			// Stored with a leading dot and lowercased, so a filter made with "sql" matches
			// "Query.SQL" but not "mysql".
			m_extension = "." + Extension.toLowerCase();
		}

		public String getDescription()
		{
			return m_description;
		}


		public boolean accept(File f)
		{
			// Null files are rejected.
			if (f == null)
 				return false;
			if(f.isDirectory()){
				return true;
			}
			if (f.getName().toLowerCase().endsWith(m_extension))
				return true;
			else
				return false;
		}
	}

	/****************************** Window interface ****************************************/

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	/****************************** Output file generation ****************************************/

	private void generateAsciiOutput(File file)
	{
		// Writes the result table as a tab-separated report: header lines with the date, user, row
		// and column counts and the last request, then the column names, then one line per row,
		// then a footer. Values are read from the table view, so rows appear in the current sort
		// order, and every value, including the last one on a line, is followed by a tab.
		try
		{

			int i, j, columnCount, rowCount;
			String	xTempResult;

			columnCount = m_tJResultSet.getColumnCount();
			rowCount = m_tJResultSet.getRowCount();

			// FileWriter replaces an existing file. A write error is shown in the status line, and
			// the rest of the report is skipped.
			FileWriter fw = new FileWriter(file.toString());
			PrintWriter pw = new PrintWriter(fw, true);

			pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Heading_report"));
			pw.println(" =========");
			pw.println();
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Heading_Date", new Object[] {new Date(System.currentTimeMillis()).toString()}));
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Heading_User", new Object[] {m_strUser}));
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Heading_rows", new Object[] {new Integer(rowCount)}));
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Heading_columns", new Object[] {new Integer(columnCount)}));
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Heading_query", new Object[] {m_strRequest}));
			pw.println(" ==========");
			pw.println();

			// write out column titles
			for(i=0; i<columnCount;i++)
			{
				pw.print(m_tJResultSet.getColumnName(i));
				pw.print("\t");
			}

			pw.println();

			// write out rows
			for (i=0; i<rowCount; i++)
			{
				for (j=0; j<columnCount; j++)
				{
					// Cells are converted with toString; a value whose toString returns null is
					// written as NULL.
					xTempResult = m_tJResultSet.getValueAt(i,j).toString();
					if (xTempResult != null) {
						pw.print(xTempResult);
					} else {
						pw.print("NULL");
					}
					pw.print("\t");
				}
				pw.println();
			}

			pw.println();
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Footing_CompanyInfo", new Object[] {"PointBase(R) Console", "4.5 RE build 219", "PointBase"}));
			pw.close();
		}
		catch(IOException e)
		{
			setStatusMessage(i18nManager.getString(m_Resource, "MSG_Error") + e.toString() );
		}


	}


	/**
	 * Writes the result table as an HTML page: a heading block with the date, user, counts and
	 * last request, then a bordered table with one header row and one row per result row, then a
	 * footer. Rows with an even index get a grey background, and values are read from the table
	 * view in its current order.
	 */
	private void generateHtmlOutput(File file)
	{
		try
		{

			int i, j, columnCount, rowCount;
			String xTempResult;

			columnCount = m_tJResultSet.getColumnCount();
			rowCount = m_tJResultSet.getRowCount();

			FileWriter fw = new FileWriter(file.toString());
			PrintWriter pw = new PrintWriter(fw, true);


			pw.println("<!DOCTYPE HTML PUBLIC\"-//W3C//DTD HTML 4.01 Transitional//EN\">");
			pw.println("\t<html>");
			pw.println("\t\t<head>");
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputHtmlFile_Title", new Object[] { new Date(System.currentTimeMillis()).toString()} ));
			pw.println("</head>");
			pw.println("<body bgcolor='#ffffff'>");
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputHtmlFile_Heading_report"));
			pw.println("<p>");
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputHtmlFile_Heading_date", new Object[] {new Date(System.currentTimeMillis()).toString()}) + "<br>");
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputHtmlFile_Heading_User", new Object[] { m_strUser} ) + "<br>");
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputHtmlFile_Heading_Rows", new Object[] { new Integer(rowCount)} ));
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputHtmlFile_Heading_Columns", new Object[] { new Integer(columnCount)}) + "<br>");
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputHtmlFile_Heading_Query", new Object[] { m_strRequest}) + " <br><br>");
			pw.println("</p> ");
			pw.println("<table border='1'>");
			pw.println("<tr bgcolor='#aaaaaa'>");


			// write out column titles
			for(i=0; i<columnCount;i++)
			{
				pw.print("<th>");
				pw.print(m_tJResultSet.getColumnName(i));
				pw.println("</th>");
			}

			pw.println("</tr>");

			// write out rows
			for (i=0; i<rowCount; i++)
			{
				if(i%2 == 0){
            pw.println("<tr bgcolor='#dddddd'>");
        } else {
            pw.println("<tr>");
        }
				for (j=0; j<columnCount; j++)
				{
					pw.print("<td>");
					xTempResult = m_tJResultSet.getValueAt(i,j).toString();
					if (xTempResult != null) {
						// Empty strings become &nbsp; so that the cell still draws its border.
						if(xTempResult.equals("")){
							pw.print("&nbsp;");
						}
						else{
							pw.print(xTempResult);
						}
					} else {
						pw.print("NULL");
					}
					pw.println("</td>");
				}
				pw.println("</tr>");
			}

			pw.println("</table><br>");
			pw.println(i18nManager.getString(m_Resource, "MSG_OutputHtmlFile_Footing_CompanyInfo",
					new Object[] {"PointBase(R) Console", "4.5 RE build 219", "PointBase"}));
			pw.println("</body>");
			pw.println("</html>");

			pw.close();
		}
		catch(IOException e)
		{
			setStatusMessage(i18nManager.getString(m_Resource, "MSG_Error") + e.toString() );
		}


	}

	/****************************** Exception Handling ****************************************/

	public void handleException(Exception exc){
		// With no driver name, a ClassNotFoundException falls through to the generic message.
		handleException(exc, null);
	}

	/**
	 * setStatusMessage("") appends an empty line to the log before the dialog is shown.
	 */
	private void handleIllegalException(Exception ile)
	{
		setStatusMessage("");
		showMessageDialog(ile.toString(), i18nManager.getString(m_Resource, "ERR_IllegalAccess"),
																			JOptionPane.ERROR_MESSAGE);
	}

	private void handleInstantiationException(Exception ile)
	{
		setStatusMessage("");
		showMessageDialog(ile.toString(), i18nManager.getString(m_Resource, "ERR_Instantiation"),
																			JOptionPane.ERROR_MESSAGE);
	}

	/********************************************************************/

	String getDatabase(){
		// Returns the URL stored by the last successful connect, or the built-in default before
		// any connection.
		return m_strDatabase;
	}

	public String nulls()
	{
		// Text used to show SQL nulls; the defaults set in initialize make it "NULL".
		return (String)m_setTable.get("NULLS");
	}

	/********************************************************************/

	void addSQLMRU(String req){
		// Keeps the history near m_historySize. In steady state the vector holds 11 entries here:
		// one removal at index 0 drops the oldest to bring it back to 10, then the new request is
		// appended, so the menu lists 11 statements. A repeated statement is stored again.
		int count = m_historyVec.size();
		//we are alredy full - lets free up some space
		if(count > m_historySize){
			for(int i=0; i<count; i++){
				if(m_historyVec.size() == m_historySize)
					break;
				m_historyVec.removeElementAt(i);
			}
		}
		m_historyVec.addElement(req);

		//now rebuild the menu
		toolsConsole.this.addSQLSToMenu(m_historyVec, mHistory);
	}

	/**
	 * Loads a file into the input area. With a null name it shows a chooser, remembers the
	 * directory and the file name for Save, and rejects a file that does not exist. With a given
	 * name, as from a startup script or loadFile, it loads directly and leaves the current file
	 * name unchanged.
	 */
	void openFile(String FileName){
		File file = null;

		Object [] a = new Object[5];

		if(FileName == null){

			m_fileChooser = new JFileChooser();
			m_fileChooser.setCurrentDirectory(m_currentDir);
			SQLFilter filter = new SQLFilter("sql","SQL Files");
			m_fileChooser.addChoosableFileFilter(filter);
			m_fileChooser.setMultiSelectionEnabled(false);
			int returnVal = m_fileChooser.showOpenDialog(toolsConsole.this);

			// On cancel FileName stays null, and nothing below runs.
			if(returnVal == JFileChooser.APPROVE_OPTION){

				file = m_fileChooser.getSelectedFile();
				FileName = file.toString();
				if(file.exists())
				{
					m_currentDir = m_fileChooser.getCurrentDirectory();
					m_CurrentInputFileName = FileName;
				}
				else{

					a[0] = FileName;
					showMessageDialog(i18nManager.getString(m_Resource, "ERR_File_Not_Exist1", a), i18nManager.getString(m_Resource, "TITLE_Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		if(FileName != null){

			m_tInput.getCaretPosition();

			// Detach the undo handler from the old document before replacing it
			Document doc = getInputEditor().getDocument();
			// The undo handler is detached from the old document and a blank PlainDocument is
			// installed, so loading is not recorded as undoable edits. FileLoader attaches the
			// handler to the new document when loading ends.
			if(doc != null){
				doc.removeUndoableEditListener(undoHandler);
			}
			getInputEditor().setDocument( new PlainDocument() );
			// Loading runs on its own thread. The file object from the chooser is used when there
			// is one; otherwise one is made from the name.
			new FileLoader(file != null ? file : new File(FileName), m_tInput).start();

		}
	}

	/**
	 * Each of these wizards receives an optional command string, and the menu passes null.
	 */
	void promptAlterUser(String cmd)
	{
		new toolsAlterUserWizard(toolsConsole.this, cmd);
	}

	void promptGrantRole(String cmd)
	{
		new toolsGrantRoleWizard(toolsConsole.this, cmd);
	}

	void promptRevokeRole(String cmd)
	{
		new toolsRevokeRoleWizard(toolsConsole.this, cmd);
	}

	/********************************************************************/


	/* Runs a SQL statement and displays its results.
	*/
	public void runSQL(String strNativeSQL) throws SQLException
	{
		// Executes one statement with a plain Statement and walks its results. A step without a
		// result set marks work uncommitted and shows a success dialog; a result set is displayed
		// in the table and closed. The loop continues while getMoreResults reports another result
		// set. Any SQLException is rethrown after the statement is closed, so callers such as
		// promptCreateSchema stop on failure.
		ResultSet 			rset  			= null;
		long 				lTime = 0;
		int 				nRowsSelected;
		Object []			a = new Object[5];

		// The start time is taken only in timing mode. Elapsed seconds are (now - start)/1000., so
		// 1500 ms shows as 1.5.
		if (m_mTimingMode.isSelected())
		{
			lTime = System.currentTimeMillis();
		}
		// Remembered as the last request for printing and for saved-file headers, even if
		// execution then fails.
		m_strRequest = strNativeSQL;

		setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(m_Resource, "MSG_Executing"));

		Statement stm = null;
		try
		{

			stm = m_con.createStatement();
			stm.execute(strNativeSQL);
			do
			{

				rset = stm.getResultSet();

				if (rset == null)
				{
						m_bWorkUncommited = true;
						if (m_mTimingMode.isSelected())
						{
							a[0] = new Double((System.currentTimeMillis()-lTime)/1000.);
							setStatusMessage(i18nManager.getString(m_Resource, "MSG_Time", a));
						}
						else
						{
							setStatusMessage(i18nManager.getString(m_Resource, "MSG_OK_Succedded"));
						}

						showMessageDialog(strNativeSQL + i18nManager.getString(m_Resource, "MSG_Succedded"), i18nManager.getString(m_Resource, "TITLE_Success"), JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
					// displayResultSet returns the number of rows now in the table, and that is
					// the count reported.
					nRowsSelected = displayResultSet( rset, false);
					rset.close();

					if (m_mTimingMode.isSelected())
					{
						a[0] = new Integer(nRowsSelected);
						a[1] = new Double((System.currentTimeMillis()-lTime)/1000.);
						setStatusMessage(i18nManager.getString(m_Resource, "MSG_Row_Selected_Timed",a));
					}
					else
					{
						setStatusMessage(String.valueOf(nRowsSelected) + i18nManager.getString(m_Resource, "MSG_Row_Selected"));
					}
				}
			}
			while (stm.getMoreResults());
		}
		catch (SQLException s)
		{
			throw s;
		}
		finally
		{
			if (stm != null)
			{
				// Closing the statement also closes its current result set.
				stm.close();
			}
		}
	}


	/*******************************Output Window functions***********/

	private void saveOutputFile(String FileName)
	{
		// The output format depends on the visible tab: the result table can be saved as ASCII or
		// HTML, and the script log as a .log file with a short header and footer.
		if(m_outputTab.getSelectedIndex() == 0)
		{

			Object valueArray[] = new Object [2];
			int defaultValue = 0;

			valueArray[0] = "ASCII";
			valueArray[1] = "HTML";


			// Returns null when the choice is cancelled, in which case nothing is saved.
			String index = (String)JOptionPane.showInputDialog(
					toolsConsole.this,
					i18nManager.getString(m_Resource, "MSG_OutputFile_Type_Selection"),
					i18nManager.getString(m_Resource, "TITLE_outputFile_Type_Selection"),
					JOptionPane.INFORMATION_MESSAGE,
					null,
					valueArray,
					valueArray[defaultValue]);

			if (index != null)
			{
				if (index.equals("ASCII"))
				{
				   saveOutputAsciiFile();
				}
				else
				if(index.equals("HTML"))
				{
					saveOutputHtmlFile();
				}
			}
		}

		else
		if(m_outputTab.getSelectedIndex() == 1)
		{
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(m_currentDir);

			SQLFilter filter = new SQLFilter("log","Log Files");

			fileChooser.addChoosableFileFilter(filter);
			fileChooser.setMultiSelectionEnabled(false);

			int returnVal = fileChooser.showSaveDialog(toolsConsole.this);
			if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				m_currentDir = fileChooser.getCurrentDirectory();
				if(fileChooser.getSelectedFile() == null){
					return;
				}

			  File file = new File(fileChooser.getSelectedFile().toString());
			  String xFileName;
				xFileName = file.toString();

				// As elsewhere, ".log" is added only when the path contains no '.' at all.
				if(xFileName.indexOf(".") == -1)
					{
					    file = new File(xFileName + ".log");
					}


			  try{

				   FileWriter fw = new FileWriter(file.toString());
				   PrintWriter pw = new PrintWriter(fw, true);

				   pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Heading_log"));
				   pw.println(" =========");
				   pw.println();
				   pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Heading_Date", new Object[] {new Date(System.currentTimeMillis()).toString()}));
				   pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Heading_User", new Object[] {m_strUser}));


				   pw.println();
				   // The whole log text is written between the header and the footer.
				   pw.println(m_tResult.getText());

				   pw.println(i18nManager.getString(m_Resource, "MSG_OutputFile_Footing_CompanyInfo", new Object[] {"PointBase(R) Console", "4.5 RE build 219", "PointBase"}));
				   pw.close();
				   setStatusMessage(i18nManager.getString(m_Resource, "MSG_File_Saved") + file.toString());
			  }
			  catch(IOException e)
			  {
				  setStatusMessage(i18nManager.getString(m_Resource, "MSG_Error") + e.toString() );
			  }
			}
		}
		else
		{
		    // Reached only when neither tab is selected.
		    setStatusMessage(i18nManager.getString(m_Resource, "MSG_No_Output_to_save"));
		}
	}


	/********************************************************
	 *
	 * Change the status message.
	 *
	 *******************************************************/
	public void setStatusMessage(String xMsg)
	{
		// The icon is passed as null; the two-argument form appends the text to the message log
		// and does not use the icon.
		setStatusMessage(null, xMsg);
	}

	/**
	 * Valid only for keys that initialize puts into m_setTable, such as PAUSE, ECHO or NUMBERING.
	 * The value is compared ignoring case, so with the defaults getMode("ECHO") is true and
	 * getMode("PAUSE") is false.
	 */
	public boolean getMode(String mode)
	{
		String o = (String)m_setTable.get(mode);
		return o.equalsIgnoreCase("ON") ? true:false;
	}

	/**
	 * Handles the commands the console interprets itself and reports whether it consumed the text;
	 * true means the caller must not send it to the database. Matching uses the text exactly as
	 * parseInput returned it, without trimming, so a prefix check does not match when the
	 * statement begins with whitespace.
	 */
	boolean processLocalCommands(String cmd) throws SQLException
	{
		// Text that starts with "--" is treated as a comment and consumed.
		if ( cmd.startsWith("--") )
			return true;

		// Parses "SET name value", where ON gives 1 and OFF or any other value gives 0. TIMING,
		// AUTOCOMMIT and PLANONLY click their check boxes only when the state differs, so the same
		// side effects run as for a user click. DATALOG and PATH go on to the database; every
		// other SET, and a SET that lacks its name or value, is consumed here and not sent.
		if (cmd.toUpperCase().startsWith("SET"))
		{
			m_bSQLCmd = true;
			String param;
			String value;

			int			int_value = 0;

			// Parse command and handle SET "TIMING" ON
			try
			{
				StringTokenizer st = new StringTokenizer(cmd);

				st.nextElement(); // throw SET away!
				value = st.nextToken(); // get parameter after SET (timing, autocommit etc)
				param = st.nextToken(); // get value (ON or OFF)

				if(param.equalsIgnoreCase("ON"))
				{
					int_value = 1;
				}
				else
				if(param.equalsIgnoreCase("OFF"))
				{
					int_value = 0;
				}

				if(value.equalsIgnoreCase("TIMING"))
				{
					if( !m_mTimingMode.isSelected() && (int_value != 0) )
					{
						// doClick fires the item's action listeners, so actionPerformed shows or
						// hides the time panel exactly as it does for a menu click.
						m_mTimingMode.doClick();
					}
					else
					if(m_mTimingMode.isSelected() && (int_value == 0) )
					{
						m_mTimingMode.doClick();
					}
				}

				// For AUTOCOMMIT, the click makes actionPerformed call setAutoCommit with the new
				// state.
				if(value.equalsIgnoreCase("AUTOCOMMIT"))
				{
					if( !m_mAutoCommit.isSelected() && (int_value != 0) )
					{
						m_mAutoCommit.doClick();
					}
					else
					if(m_mAutoCommit.isSelected() && (int_value == 0) )
					{
						m_mAutoCommit.doClick();
					}
				}

				// Returning false sends the SET text to the database instead.
				if (value.equalsIgnoreCase("DATALOG"))
				{
					return false;
				}

				if (value.equalsIgnoreCase("PATH"))
				{
					return false;
				}

				// Clicking Plan Only runs promptPlan, which may show confirmation dialogs about
				// the plan tables.
				if (value.equalsIgnoreCase("PLANONLY"))
				{
					if( !m_mPlanOnly.isSelected() && (int_value != 0) )
					{
						m_mPlanOnly.doClick();
					}
					else
					if(m_mPlanOnly.isSelected() && (int_value == 0) )
					{
						m_mPlanOnly.doClick();
					}
				}
			}
			catch(NoSuchElementException e)
			{
			}
			return true;
		} // end SET

		/*
		 *	DISCONNECT - Disconnects the current connected client from the database
		 *	after the user confirms it; returns true once the command is handled.
		 */
		if ( cmd.length() >= "DISCONNECT".length() &&
					    cmd.substring(0,"DISCONNECT".length()).equalsIgnoreCase("DISCONNECT") )
		{

			// The second token is a database name. It matches when it occurs anywhere in the
			// current connection URL, so "DISCONNECT sample" matches a URL ending in ":sample".
			StringTokenizer st = new StringTokenizer(cmd);
				st.nextElement(); // throw DISCONNECT away!
			String dbName = st.nextToken();
			if ( m_con.getMetaData().getURL().indexOf( dbName, 0) != -1 )
			{
				int i = JOptionPane.showConfirmDialog(toolsConsole.this,
									wrapString(i18nManager.getString(m_Resource, "INFO_Disconnect")),
									i18nManager.getString(m_Resource, "INFO_TITLE_Disconnect"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE);
				// A No answer still consumes the command.
				if (i == JOptionPane.YES_OPTION)
				{
					disconnectFromDatabase();
					DisableAll();
				}
				return true;
			}
			// A name not found in the URL only shows a message, and the connection stays open.
			showMessageDialog(i18nManager.getString(m_Resource, "MSG_NotConnected_ToDatabase", new Object[] {dbName}),
					i18nManager.getString(m_Resource, "TITLE_Message"), JOptionPane.INFORMATION_MESSAGE);
			return true;
		}

		// DESCRIBE - shows the columns of a table
		if ( cmd.length() >= "DESCRIBE".length() &&
					    cmd.substring(0,"DESCRIBE".length()).equalsIgnoreCase("DESCRIBE") )
		{
			// Lists a table's columns from DatabaseMetaData.getColumns, with every schema ("%")
			// and every column ("%"), and shows them in the result table.
			StringTokenizer st = new StringTokenizer(cmd);
			st.nextElement(); // throw DESCRIBE away!
			try
			{
				// Quoted names keep their case: DESCRIBE "Orders" looks up Orders, while DESCRIBE
				// orders looks up ORDERS.
				String tableToken = st.nextToken();
				String tableName;
				// quoted names keep their case, others are upper-cased
				if (tableToken.startsWith("\"") && tableToken.endsWith("\""))
				{
					tableName = tableToken.replace('"', ' ').trim();
				}
				else
				{
					tableName = tableToken.toUpperCase();
				}
				displayResultSet(m_con.getMetaData().getColumns(null, "%", tableName, "%"), false);
				return true;
			}
			catch(NoSuchElementException e)
			{
				// Without a table name, a usage hint is posted and control falls through, so the
				// text is sent to the database.
				setStatusMessage(i18nManager.getString(m_Resource, "MSG_Usage"));
			}
		}
		return false;
	}

	/**
	 * The wizard constructor receives the optional command and the flag as passed; the menu passes
	 * null and true.
	 */
	void promptCreateTable(String cmd, boolean z) throws SQLException
	{
		new toolsCreateTable(toolsConsole.this, cmd, z);
	}

	/**
	 * Writes the input area to a file. With a null name the chooser, titled Save or Save As
	 * according to bSave, sets m_CurrentInputFileName, and no extension is added. The write then
	 * goes to m_CurrentInputFileName whenever it is set.
	 */
	void saveFile(String FileName, boolean bSave)
	{
		if(FileName == null)
		{
			m_fileChooser = new JFileChooser();
			if (bSave)
			{
				m_fileChooser.setDialogTitle(i18nManager.getString(m_Resource, "Title_Save"));
			}
			else
			{
				m_fileChooser.setDialogTitle(i18nManager.getString(m_Resource, "Title_Save_As"));
			}
			m_fileChooser.setCurrentDirectory(m_currentDir);
			SQLFilter filter = new SQLFilter("sql","SQL Files");
			m_fileChooser.addChoosableFileFilter(filter);
			m_fileChooser.setMultiSelectionEnabled(false);

			int returnVal = m_fileChooser.showSaveDialog(toolsConsole.this);
			if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				m_currentDir = m_fileChooser.getCurrentDirectory();
				if(m_fileChooser.getSelectedFile() == null){
					return;
				}
				m_CurrentInputFileName = new File(m_fileChooser.getSelectedFile().toString()).toString();
			}
		}

		try
		{
			if(m_CurrentInputFileName != null)
			{
				FileWriter fw = new FileWriter(m_CurrentInputFileName);
				BufferedWriter bw = new BufferedWriter(fw);
				// Writes the text exactly as shown, replacing any existing file.
				bw.write(m_tInput.getText());
				bw.close();
				setStatusMessage(i18nManager.getString(m_Resource, "MSG_File_Saved") + m_CurrentInputFileName);
			}
		}
		catch(IOException e)
		{
			setStatusMessage(i18nManager.getString(m_Resource, "MSG_Error") + e.toString() );
		}
	}

	/**
	 * TextAction.augmentList lets entries of defaultActions replace same-named actions of the text
	 * area and adds the others.
	 */
	public Action[] getInputActions() {
		return TextAction.augmentList(m_tInput.getActions(), defaultActions);
	}

	protected JTextComponent getInputEditor() {
		return m_tInput;
	}

	/**
	 * Same pattern as the other handlers: a blank status line, then an error dialog.
	 */
	public void handleUnSuportedLookAndFeelException(
			UnsupportedLookAndFeelException e) {
		setStatusMessage("");
		showMessageDialog(e.toString(), i18nManager.getString(m_Resource,
				"ERR_UnsupportedLookAndFeel"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Method processDatabaseRequest
	 * 
	 * Executes a request and shows its result. A request containing '?' is
	 * prepared and its parameters are bound from the "{" "}" delimited groups
	 * of the input area.
	 */
	boolean processDatabaseRequest(String m_strRequest, boolean addToHistoryFlag,
			boolean updatableResultSet) throws SQLException {
		// Executes one request and reports the result. A request containing '?' is prepared and
		// bound from the lines of the following '{' '}' block; updatable mode asks for a
		// scrollable, updatable statement; anything else runs on a plain Statement. Result sets go
		// to displayResultSet, while row counts, timing and warnings go to the message log. The
		// parameter m_strRequest hides the field of the same name, which is updated near the end.
		// The method always returns true, and failures propagate as SQLException.
		boolean ret = true; //used as return value, true used func properly
		Object objs[] = new Object[5]; //used for message translation
		// for an empty request, move the caret on
		if (m_strRequest.length() == 0) {

			// An empty request moves the caret one place on and still goes through execution
			// below.
			setPosition(m_tInput.getCaretPosition() + 1);

		}
		m_bSQLCmd = true;

		// A request that starts with COMMIT, in any case, clears the uncommitted flag before it
		// runs.
		if (m_strRequest.length() >= "COMMIT".length() &&
				m_strRequest.substring(0, "COMMIT".length())
						.equalsIgnoreCase("COMMIT")) {
			m_bWorkUncommited = false;
		}

		// add request to SQL history buffer
		if (addToHistoryFlag) {
			// Added to history only when the caller asks; items from the favorites and history
			// menus pass false.
			addSQLMRU(m_strRequest);
		}

		// set the autocommit attribute of the connection to reflect
		// user's GUI setting
		m_con.setAutoCommit(m_mAutoCommit.isSelected());

		// By this point the connection's auto-commit matches the menu check box, so SET AUTOCOMMIT
		// or the menu item takes effect on the next statement.
		Statement stmt = null;

		// Check for parameters in the statement
		boolean parametric = m_strRequest.indexOf('?') != -1 ? true : false;

		// Any '?' switches to a PreparedStatement, including a '?' inside a string literal or
		// comment.
		if (parametric) {
			try {
				stmt = m_con
						.prepareStatement(m_strRequest);
			} catch (SQLException e) {
				// When preparing fails, the caret is moved just past the next ';' and any
				// whitespace after it, and the error is rethrown. With the caret at 5 in "SELECT
				// ?x; SELECT 1" this gives 10, then 11 after the space; with no ';' after the
				// caret, indexOf gives -1 and the position becomes 0.
				int pos = m_tInput.getCaretPosition();

				pos = Math.min(m_tInput.getText().length(), m_tInput.getText()
						.indexOf(';', pos) + 1);

				while (pos < m_tInput.getText().length() &&
						Character.isWhitespace(m_tInput.getText().charAt(pos))) {
					pos++;
				}

				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setPosition(pos);

				throw e;
			}
		} else if (updatableResultSet) {

			try {
				// ClassNotFoundException is ignored, so only the driver classes that are present
				// are tried.
				Class.forName("com.taldevex.net.netJDBCConnection");

				if (m_con instanceof netJDBCConnection) {
					// Only connections of these two driver classes get a scroll-sensitive,
					// updatable statement, created through their three-argument createStatement
					// with a last argument of 1.
					stmt = ((netJDBCConnection) m_con).createStatement(
							ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_UPDATABLE,
							1);
				}

			} catch (SQLException e) {
				handleSQLException(e);
			} catch (ClassNotFoundException e) {
			}

			try {
				Class.forName("com.taldevex.jdbc.jdbcConnection");

				if (m_con instanceof jdbcConnection) {
					stmt = ((jdbcConnection) m_con).createStatement(
							ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_UPDATABLE,
							1);
				}

			} catch (SQLException e) {
				handleSQLException(e);
			} catch (ClassNotFoundException e) {
			}

		} else {
			// Plain Statement for ordinary requests.
			stmt = m_con.createStatement();
		}

		// With timing on, startTime is taken before execution and compiledTime is the time elapsed
		// right after it; the later totals also include the time spent displaying results.
		long startTime = 0;
		long compiledTime = 0;
		//check and see if timing mode is on and set the start time
		if (m_mTimingMode.isSelected()) {
			startTime = System.currentTimeMillis();
		}
		boolean results = false;
		ResultSet buffers = null;
		int updateCount = 0;
		// A parametric request runs once per line of its bind block; the request text is never
		// executed on its own.
		if (parametric) {
			// With bSpecific false each parseInput call reads up to a ';', or a newline inside a
			// "{" "}" group or line comment, and returns null at the end of the input. The first
			// null ends binding.
			while ((m_strRequest = parseInput(false)) != null) {
				if (m_inBindBlock) {
					// Lines are trimmed and blank ones skipped, such as the line break that
					// follows '{'.
					m_strRequest = m_strRequest.trim();
					if (m_strRequest.length() >= 1) {
						Enumeration tokens = toolsCommander
								.parseIntoTokens(m_strRequest);
						// Tokens bind to parameters 1, 2, 3 in order, and each line runs one
						// executeUpdate.
						int paramIndex = 1;
						while (tokens.hasMoreElements()) {
							String token = toolsSQLUnloader
									.decodeData((String) tokens.nextElement());
							// Binary binding...
							if (token.startsWith("$$")) {
								// A token starting with "$$" is read as hexadecimal byte pairs:
								// "$$0A1F" binds the two bytes 0x0A and 0x1F as a binary stream of
								// length 2.
								try {
									ByteArrayOutputStream bytes = new ByteArrayOutputStream();
									DataOutputStream out = new DataOutputStream(
											bytes);
									for (int i = 2; i < token.length(); i += 2) {
										int singleByte = Integer.parseInt(token
												.substring(i, i + 2), 16);
										out.writeByte(singleByte);
									}
									ByteArrayInputStream inputBytes = new ByteArrayInputStream(
											bytes.toByteArray());
									((PreparedStatement) stmt)
											.setBinaryStream(paramIndex++,
													inputBytes, bytes.size());
								} catch (IOException e) {
									// Ignore...
								}
							} else {
								// One leading quote and, if present, one trailing quote of either
								// kind are removed, so 'abc' and "abc" both bind abc.
								if ((token.startsWith("\"")) ||
										(token.startsWith("'"))) {
									token = token.substring(1);
									if ((token.endsWith("\"")) ||
											(token.endsWith("'"))) {
										token = token.substring(0, token
												.length() - 1);
									}
								}
								// NULL in any case, or a token left empty after quote removal such
								// as '', binds SQL NULL through setString.
								if (token.equalsIgnoreCase("NULL") ||
										token.equalsIgnoreCase("")) {
									((PreparedStatement) stmt).setString(
											paramIndex++, (String) null);
								} else {
									((PreparedStatement) stmt).setString(
											paramIndex++, token);
								}
							}
						} // text value parsing loop...
						// Execute the update.
						try {
							// Each line commits according to the auto-commit setting. A failing
							// line clears the parameters and shows its error, and the next line
							// still runs.
							updateCount = ((PreparedStatement) stmt)
									.executeUpdate();
							results = false;
							setStatusMessage(updateCount +
									i18nManager.getString(m_Resource,
											"MSG_Bound_Row"));
						} catch (SQLException se) {
							((PreparedStatement) stmt).clearParameters();
							handleSQLException(se);
						}
					}
				} else {
					// The first non-empty segment read outside a bind block ends binding, with the
					// caret left after it.
					break;
				}
			}
		} else {
			setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager
					.getString(m_Resource, "MSG_Executing"));
			// execute returns true when the first result is a result set, in which case the update
			// count is -1.
			results = stmt.execute(m_strRequest);
			updateCount = stmt.getUpdateCount();

		}
		// if timing mode set the compiledTime to the system time now
		if (m_mTimingMode.isSelected()) {
			compiledTime = System.currentTimeMillis() - startTime;
		}

		//Set commit mode to true if we have a statement that made changes
		if (updateCount > 0) {
			// Any positive update count, including the one from the last bound line, marks work as
			// uncommitted.
			m_bWorkUncommited = true;
		}

		// After a bind loop that reached the end of the input, the local variable is null and the
		// field keeps its previous value.
		if (m_strRequest != null) {
			this.m_strRequest = m_strRequest;
		}

		boolean planonly = false;
		// In Plan Only mode the request was only planned. PLANONLY is switched off to read
		// PLAN_TABLE, which is displayed in place of the request's own result, and it is switched
		// back on below.
		if (m_mPlanOnly.isSelected()) {
			stmt.execute("SET PLANONLY OFF");
			results = stmt
					.execute("SELECT * FROM PLAN_TABLE ORDER BY QUERY DESC, BLOCK, STEP");
			planonly = true;
		}

		if (results) // must be some rows
		{
			int numRows = 0;
			// Holds the row count returned by displayResultSet.
			int statusMessage = displayResultSet(stmt.getResultSet(),
					updatableResultSet);
			if (m_mTimingMode.isSelected()) {
				objs[0] = new Integer(statusMessage);
				objs[1] = new Double((System.currentTimeMillis() - startTime) /
						1000.0);
				objs[2] = new Double(compiledTime / 1000.0);
				// Total seconds are shown on the label, so 2300 ms shows as 2.3 sec;
				// compiledTime/1000 goes into the message as the execution-only part.
				m_timeL.setText(objs[1].toString() + " sec");
				setStatusMessage(i18nManager.getString(m_Resource,
						"MSG_Row_Selected_Timed_And_Compiled_Timed", objs));
			} else {
				setStatusMessage(statusMessage +
						i18nManager.getString(m_Resource, "MSG_Row_Selected"));
			}
			m_tInput.requestFocus();
		} else if (updateCount > 0) {
			// process affected row statements
			if (m_mTimingMode.isSelected()) {
				objs[0] = new Integer(updateCount);
				objs[1] = new Double((System.currentTimeMillis() - startTime) /
						1000.0);
				m_timeL.setText(objs[1].toString() + " sec");
				setStatusMessage(i18nManager.getString(m_Resource,
						"MSG_Row_Affected_Timed", objs));
			} else // no timing mode on
			{
				setStatusMessage(updateCount +
						i18nManager.getString(m_Resource, "MSG_Row_Affected"));
			}
		} else { // update count == 0, so we have a command that affected nothing
			// process the command that didn't affect any rows
			// check for timing mode on or false
			if (m_mTimingMode.isSelected()) {
				// A statement that affected no rows reports its total time with the execution-only
				// time beside it, or a plain OK when timing is off.
				objs[0] = new Double((System.currentTimeMillis() - startTime) /
						1000.0);
				m_timeL.setText(objs[0].toString() + " sec");
				// plan time must be  put into message
				objs[1] = new Double(compiledTime / 1000.0);
				setStatusMessage(i18nManager.getString(m_Resource,
						"MSG_Row_Affected_Timed_And_Compiled_Timed", objs));
			} else
				setStatusMessage("OK");
		}

		// if there were any warnings then process them
		SQLWarning warn = m_con.getWarnings();
		// Every warning in the chain is appended as its own log line, then the connection's
		// warnings are cleared so they are not reported again.
		if (warn != null) {
			SQLWarning w = warn;

			do {
				setStatusMessage(w.getMessage());
				w = w.getNextWarning();
			} while (w != null);
		}

		m_con.clearWarnings();

		// Plan-only mode is restored only if nothing above threw.
		if (planonly) {
			stmt.execute("SET PLANONLY ON");
		}
		return (ret);
	}

	/**
	 * Reads the next statement from the input area, starting at the caret, and leaves the caret
	 * after it, so successive calls walk through the text. With bSpecific true it first moves the
	 * caret back to just after the preceding ';' and reads up to the next ';'. With bSpecific
	 * false it reads from the caret to the first terminator: a ';' outside comments, the line
	 * break that ends a "--" comment, or a line break inside a '{' '}' block. Returns null when
	 * the input ends first.
	 */
	String parseInput(boolean bSpecific) {
		String strReturn = null;
		StringBuffer sbTempSQL = new StringBuffer();
		int searchStart = 0, searchEnd = 0;
		int prev = 0;
		boolean bSQLTypedIn = false;
		boolean inLineComment = false;
		boolean inComment = false;
		String source = m_tInput.getText();

		// Input without any ';' gets one appended to the text area; this changes what the user
		// sees and is recorded for undo.
		if ((source.length() > 0) && (source.indexOf(";") == -1)) {
			m_tInput.append(";");
		}

		int maxlength = 0;

		String buffer = m_tInput.getText();

		int len = buffer.length();

		// In "SELECT 1;\nSELECT 2;" with the caret at 14, the backward scan finds ';' at 8 and
		// moves the caret to 9. The forward scan finds ';' at 18, so maxlength is 10, and the call
		// returns "\nSELECT 2" with its leading line break.
		if (bSpecific) {
			// move the caret just past the preceding ';', or to the start
			for (searchStart = Math.max(0, m_tInput.getCaretPosition() - 2); searchStart > 0; searchStart--) {
				// The caret is reset to 0 for each character that is not ';', so when no ';' lies
				// before it, reading starts at the beginning.
				if (buffer.charAt(searchStart) == ';') {
					setPosition(searchStart + 1);
					break;
				}
				setPosition(0);
			}

			// length up to the next ';', if there is one
			for (searchEnd = m_tInput.getCaretPosition(); searchEnd < buffer.length(); searchEnd++) {
				if (buffer.charAt(searchEnd) == ';') {
					// The length is measured from the ';' found behind the caret.
					maxlength = searchEnd - searchStart;
					break;
				}
			}
		} else {
			// A non-specific read may run to the end of the text.
			maxlength = len;
		}
		// In specific mode the loop does not stop at the ';' but runs for maxlength + 1
		// characters. strReturn is a copy taken at the terminator, so later characters change it
		// only if they form another terminator.
		for (int i = 0; i < maxlength + 1 && (bSpecific || strReturn == null); i++) {
			// init input to eof
			int ch = -1;
			// The caret, not the loop index, is the read position: each step reads the character
			// at the caret and then advances it.
			if (m_tInput.getCaretPosition() < len)
				ch = buffer.charAt(m_tInput.getCaretPosition());
			if (ch == -1) {
				// reached end of input
				break; // Done
			}

			setPosition(m_tInput.getCaretPosition() + 1);
			switch (ch) {
			default:
				sbTempSQL.append((char) ch);
				break;

			// A line break ends a "--" comment and returns the text read so far; inside a bind
			// block it returns the current line. In both cases the break itself is also kept in
			// the buffer.
			case '\n':
				if (inLineComment) {
					inLineComment = false;
					bSQLTypedIn = false;
					strReturn = sbTempSQL.toString();
				} else if (m_inBindBlock) {
					bSQLTypedIn = false;
					strReturn = sbTempSQL.toString();
				}
				sbTempSQL.append((char) ch);
				break;

			// Two '-' in a row start a line comment, during which ';' is kept as text.
			case '-':
				if (prev == '-') {
					inLineComment = true;
				}
				sbTempSQL.append((char) ch);
				break;
			// Outside comments, ';' ends the statement without being included, and the caret is
			// advanced once more, past the character after the ';', such as a line break.
			case ';':
				if (!inLineComment && !inComment) {
					bSQLTypedIn = false;
					setPosition(m_tInput.getCaretPosition() + 1);
					strReturn = sbTempSQL.toString();
					break;
				} else
					sbTempSQL.append(';');
				break;
			// Braces mark a bind block and are not copied into the statement text.
			case '{':
				m_inBindBlock = true;
				break;
			case '}':
				m_inBindBlock = false;
				break;
			case '*':
				if (prev == '/') {
					inComment = true;
				}
				sbTempSQL.append((char) ch);
				break;
			}
			prev = ch;
		}
		return strReturn;
	}

	/**
	 * Command-line entry. Leading "-plugin" flags come first, then positional arguments for driver
	 * and URL with an optional script, user and password, read with an offset that skips the
	 * flags. Values from the settings file supply the default driver and URL.
	 */
	static public void main(String args[]) {

		// A plain string comparison of the version text against "1.1.2"; it only prints a warning
		// and carries on.
		if (System.getProperty("java.version").compareTo("1.1.2") < 0) {
			System.out.println(i18nManager.getString(m_Resource,
					"MSG_JVM_Version_Err"));
		}

		try {

			/**
			 * Parse the plugin flag.
			 */

			boolean bPluginMode = false;
			int iOffsetArgs = 0;

			// Only "-plugin", in any case, is accepted as a flag; any other argument starting with
			// '-' prints the usage line and returns without opening a window.
			for (int i = 0; (i < args.length) && (args[i].charAt(0) == '-'); i++) {
				/**
				 * Invalid usage...
				 */

				if (!(args[i].equalsIgnoreCase("-plugin"))) {
					System.out
							.println("Usage: toolsConsole [-pluginer] [url] [script] [user] [pass]");
					return;
				}

				/**
				 * Acceptable...
				 */

				bPluginMode = true;
				iOffsetArgs++;
			}

			Properties p = new Properties();

			try {
				FileInputStream fis = new FileInputStream(
						"PointBase(R) Console.rc");
				p.load(fis);
				fis.close();
			} catch (Exception e) {
			}
			String strDriver = p.getProperty("DRIVER",
					"com.taldevex.jdbc.jdbcUniversalDriver");
			String strURL = p.getProperty("URL", "jdbc:pointbase:sample");
			String strSQL = null;
			String strUser = null;
			String strPassword = null;

			// Three or five arguments after the flags mean driver, URL, script [, user, password];
			// two or four mean driver, URL [, user, password]. "-plugin drv url run.sql" has
			// offset 1 and three positional arguments, so run.sql is loaded after connecting.
			if (((args.length - iOffsetArgs) == 3)
					|| ((args.length - iOffsetArgs) == 5)) {
				strDriver = args[0 + iOffsetArgs];
				strURL = args[1 + iOffsetArgs];
				strSQL = args[2 + iOffsetArgs];

				if ((args.length - iOffsetArgs) == 5) {
					strUser = args[3 + iOffsetArgs];
					strPassword = args[4 + iOffsetArgs];
				}
				p.put("DRIVER", strDriver);
				p.put("URL", strURL);
				new toolsConsole(strDriver, strURL, strSQL, strUser,
						strPassword, p, bPluginMode);
			} else if (((args.length - iOffsetArgs) == 2)
					|| ((args.length - iOffsetArgs) == 4)) {
				strDriver = args[0 + iOffsetArgs];
				strURL = args[1 + iOffsetArgs];

				if ((args.length - iOffsetArgs) == 4) {
					strUser = args[2 + iOffsetArgs];
					strPassword = args[3 + iOffsetArgs];
				}
				new toolsConsole(strDriver, strURL, strSQL, strUser,
						strPassword, p, bPluginMode);
			} else {
				// Any other count starts with the saved or built-in driver and URL and no user or
				// password, so initialize shows the connect dialog.
				new toolsConsole(strDriver, strURL, null, null, null, p,
						bPluginMode);
			}
		} // try main block

		catch (Exception e) {
			e.printStackTrace();
		}

	} // main block

	// Returns the current connection
	Connection getConnection() {
		return m_con;
	}

	/**
	 * Shows the result set in the output table and returns its row count.
	 */
	int displayResultSet(ResultSet set, boolean updatable)
			throws SQLException {
		// Shows a result set in tab 0 and returns the table's row count afterwards. Updatable
		// output gets a toolsResultSetDataModel2 set directly on the table, with the row buttons
		// enabled; read-only output goes through the sorter with a toolsResultSetDataModel, with
		// the buttons disabled. maxRows is read from the field and is 0 when its text is not a
		// number.
		int ret = 0;
		m_outputTab.setSelectedIndex(0);
		m_mFileSaveAsOutput.setEnabled(true);
		m_mCopyResult.setEnabled(true);
		m_mSelectAllResult.setEnabled(true);

		int maxRows = 0;

		try {
			maxRows = Integer.parseInt(m_maxRowsTF.getText());
		} catch (Exception e) {

		}

		// The insert button is reset to its first state, because a previous result may have been
		// left in insert mode.
		if (updatable) {
			m_insertRowButton.setText(i18nManager.getString(m_Resource,
					"Updatable_Output_Button_InsertNewRow"));
			m_insertRowButton.setActionCommand("Insert New Row");
			m_deleteRowButton.setEnabled(true);
			m_insertRowButton.setEnabled(true);
			m_updateRowButton.setEnabled(true);

			m_dm = new toolsResultSetDataModel2(this, m_tJResultSet);
			m_tJResultSet.setModel(m_dm);
			((toolsResultSetDataModel2) m_dm).populateResultSet(set, maxRows);

		} else {
			m_deleteRowButton.setEnabled(false);
			m_insertRowButton.setEnabled(false);
			m_updateRowButton.setEnabled(false);
			// The sorter becomes the table model before it wraps the new data model, so header
			// clicks sort the new rows.
			m_tJResultSet.setModel(m_tSorter);

			// wrap a sorter around the data model "model"
			m_dm = new toolsResultSetDataModel(m_tJResultSet);
			m_tSorter.setModel(m_dm);
			((toolsResultSetDataModel) m_dm).populateResultSet(set, maxRows);
		}
		// 25 rows and 4 columns show as "25/4"; the counts come from the model, not from the view.
		m_rowsColumnsL.setText(m_dm.getRowCount() + "/" +
				m_dm.getColumnCount());
		// set column width dynamically from buffer
		initColumnSizes();
		// compute rows selected
		ret = m_tJResultSet.getRowCount();
		return (ret);
	}

	/**
	 * Generic handler for SQL errors
	 */
	public void handleSQLException(SQLException e) {
		// The dialog text is the MSG_SQL_State pattern filled with the SQL state and the message.
		// setStatusMessage("") appends a blank log line first.
		Object objs[] = new Object[5];
		setStatusMessage("");

		objs[0] = e.getSQLState();
		objs[1] = e.getMessage();

		showMessageDialog(i18nManager.getString(m_Resource, "MSG_SQL_State",
				objs), i18nManager.getString(m_Resource, "TITLE_Error"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Overridable to allow editor preferences
	 */
	protected JTextArea createEditor() {
		// Subclasses can return a configured JTextArea; initialize calls this once to create
		// m_tInput.
		return new JTextArea();
	}

	JTextArea getInput() {
		return m_tInput;
	}

	/**
	 * registerMenuItem calls this for each Edit item it wires.
	 */
	protected PropertyChangeListener createActionChangeListener(JMenuItem b) {
		return new ActionChangedListener(b);
	}

	/**
	 * Uses the AWT FileDialog with mode FileDialog.LOAD or FileDialog.SAVE. show blocks because
	 * FileDialog is modal, and a null file name means the dialog was cancelled.
	 */
	public File fileBrowse(String title, int mode) {
		FileDialog fileDialog = new FileDialog(this, title, mode);
		fileDialog.show();
		if (fileDialog.getFile() == null) {
			return null;
		} else {
			return new File(fileDialog.getDirectory(), fileDialog.getFile());
		}
	}

	/**
	 * For the three known driver class names, the message also names the archive files to add to
	 * the classpath. Any other driver gets the generic ERR_Driver_1 message with only its name.
	 */
	private void handleClassNotFoundException(Exception exception,
			String driver_name) {
		Object objs[] = new Object[5];
		setStatusMessage("");

		if (driver_name.equals("com.taldevex.jdbc.jdbcDriver")) {
			objs[0] = driver_name;
			objs[1] = "pbembeddedXXX.jar";
			showMessageDialog(i18nManager.getString(m_Resource, "ERR_Driver",
					objs), i18nManager.getString(m_Resource, "TITLE_Error"),
					JOptionPane.ERROR_MESSAGE);
		} else if (driver_name.equals("com.taldevex.net.netJDBCDriver")) {
			objs[0] = driver_name;
			objs[1] = "pbclientXXX.jar";
			showMessageDialog(i18nManager.getString(m_Resource, "ERR_Driver",
					objs), i18nManager.getString(m_Resource, "TITLE_Error"),
					JOptionPane.ERROR_MESSAGE);
		} else if (driver_name.equals("com.taldevex.jdbc.jdbcUniversalDriver")) {
			objs[0] = driver_name;
			objs[1] = "pbclientXXX.jar or pbembeddedXXX.jar";
			showMessageDialog(i18nManager.getString(m_Resource, "ERR_Driver",
					objs), i18nManager.getString(m_Resource, "TITLE_Error"),
					JOptionPane.ERROR_MESSAGE);
		} else {
			objs[0] = driver_name;
			showMessageDialog(i18nManager.getString(m_Resource,
					"ERR_Driver_1", objs), i18nManager.getString(m_Resource,
					"TITLE_Error"), JOptionPane.ERROR_MESSAGE);
		}

	}

	public void handleException(Exception exception, String driver_name) {

		// A ClassNotFoundException is treated as a missing driver only when a driver name is
		// given. Instantiation and access failures get their own titles, and anything else shows
		// its message under a generic error title.
		if ((driver_name != null) &&
				(exception instanceof ClassNotFoundException)) {
			handleClassNotFoundException(exception, driver_name);
		} else if (exception instanceof InstantiationException) {
			handleInstantiationException(exception);
		} else if (exception instanceof IllegalAccessException) {
			handleIllegalException(exception);
		} else {
			setStatusMessage("");
			showMessageDialog(exception.getMessage(), i18nManager.getString(
					m_Resource, "TITLE_Error"), JOptionPane.ERROR_MESSAGE);
		}

	}

	/*
	 * Breaks the string into lines at the first space after every 50th
	 * character.
	 */
	private String checkString(String tempSubString) {
		String thisString = tempSubString;
		String returnString;

		StringBuffer ThisBuffer;

		boolean FIFTH_CHAR = false;
		boolean SPACE_FOUND = false;

		ThisBuffer = new StringBuffer(thisString);

		for (int i = 1; i < thisString.length(); i++) {
			if ((i % 50) == 0) {
				FIFTH_CHAR = true;
			}
			if ((FIFTH_CHAR == true) &&
					(ThisBuffer.charAt(i) == ' ')) {
				SPACE_FOUND = true;
			}
			if (SPACE_FOUND) {
				SPACE_FOUND = false;
				FIFTH_CHAR = false;
				ThisBuffer.setCharAt(i, '\n');
			}
		}

		returnString = ThisBuffer.toString();
		return returnString;

	}

	/*
	 * Wraps message text at 70 characters.
	 */
	private String wrapString(String text) {

		// Message text is wrapped at 70 characters before it goes into a dialog.
		return toolsUtilities.wrapString(text, 70, true, false);
	}

	/*
	 * Wraps tooltip text at the given length.
	 */
	private String wrapToolTip(String text, int length) {
		return toolsUtilities.wrapString(text, length, true, false);
	}

	/* 
	 * Shows a message dialog with wrapped text.
	 */
	public void showMessageDialog(String message, String title, int type) {
		// Every dialog message goes through wrapString; a null icon lets JOptionPane use the
		// default icon for the message type.
		JOptionPane.showMessageDialog(this, wrapString(message), title, type,
				null);
	}

    /**
     * The names are passed unquoted here, unlike in the index, trigger, grant and revoke prompts
     * below.
     */
    void promptAlterTable(String schemaName, String tableName, boolean readOnly) {
        new toolsAlterTable(this, schemaName, tableName, readOnly);
    }

    /**
     * The schema and table names are wrapped in the identifier quote string, so with '"' as the
     * quote string ORDERS becomes "ORDERS" and keeps its exact case.
     */
    void promptCreateIndex(String schemaName, String tableName, boolean readOnly) throws SQLException {
        new toolsCreateIndexWizard(this, m_quotedIdentifier+schemaName+m_quotedIdentifier, m_quotedIdentifier+tableName+m_quotedIdentifier, readOnly);
    }

    public void promptCreateTrigger(String schemaName, String tableName, boolean enabled) {
        new toolsTriggerWizard(this, m_quotedIdentifier+schemaName+m_quotedIdentifier, m_quotedIdentifier+tableName+m_quotedIdentifier, enabled);
    }

    void promptGrantPrivilege(String userName, String objectName, boolean enableAllPrivs, boolean onFunction) {
        new toolsGrantPrivilegeWizard(this, m_quotedIdentifier+userName+m_quotedIdentifier, m_quotedIdentifier+objectName+m_quotedIdentifier, enableAllPrivs, onFunction);
    }

    void promptRevokePrivilege(String userName, String objectName, boolean enableAllPrivs, boolean onFunction) {
        new toolsRevokePrivilegeWizard(this, m_quotedIdentifier+userName+m_quotedIdentifier, m_quotedIdentifier+objectName+m_quotedIdentifier, enableAllPrivs, onFunction);
    }

    /**
     * Appends a line to the message log and scrolls to it; the icon is not used. Failures while
     * inserting are ignored, so logging never interrupts the caller.
     */
    public void setStatusMessage(ImageIcon icon, String strMessage) {
        Document doc = messagesText.getDocument();
        try  {
           // Stick this whatever text at the end.
           doc.insertString( doc.getLength(), "\n" + strMessage , null );

           // Position the scrollbar to show the newly added text.
           messagesText.setCaretPosition( doc.getEndPosition().getOffset() - 1 );
        } catch(Exception e) {}
    }

    /**
     * Splits the saved FAVORITES value on ';' and drops empty pieces, so "A;B;" gives A and B. A
     * missing key gives an empty vector.
     */
    private Vector tokenizeFavorites(Properties props) {
        String strCommands;
        Vector commands = new Vector();

        strCommands = props.getProperty("FAVORITES");

        if(strCommands == null )
            return commands;

        StringTokenizer strTknzr = new StringTokenizer(strCommands,";",false);

            while(strTknzr.hasMoreTokens() ) {
            commands.addElement(strTknzr.nextElement());
        }

        return commands;
    }

    /**
     * Same split for HISTORY, keeping only the first m_historySize entries, oldest first as they
     * were saved.
     */
    private Vector tokenizeHistory(Properties props) {
        String strCommands;
        Vector commands = new Vector();

        strCommands = props.getProperty("HISTORY");

        if(strCommands == null )
            return commands;

        StringTokenizer strTknzr = new StringTokenizer(strCommands,";",false);

        int nCommandCnt = 0;
            while(strTknzr.hasMoreTokens() ) {
            if(nCommandCnt < m_historySize) {
                commands.addElement(strTknzr.nextElement());
                nCommandCnt++;
            }
            else
                break;
        }

        return commands;
    }

    /**
     * Returns null when no action has that name, and registerMenuItem then disables the item.
     */
    protected Action getAction(String cmd) {
       return (Action)commands.get(cmd);
    }

    /**
     * Adds the action as a listener of the item and keeps the item's text and enabled state in
     * step with the action through an ActionChangedListener. The action's current enabled state is
     * copied to the item now.
     */
    private void registerMenuItem(JMenuItem mi, Action a) {
        if(a != null) {
           mi.addActionListener(a);
           PropertyChangeListener pcl = createActionChangeListener(mi);

	   a.addPropertyChangeListener(pcl);

           mi.setEnabled(a.isEnabled());	    
        }
        else 
           mi.setEnabled(false);
    }

    /**
     * Rebuilds a menu from a vector of statements. Each item shows its statement, cut to 50
     * characters plus "..." when longer, with the full text as a tooltip wrapped at 50. Choosing
     * an item runs the statement directly through processDatabaseRequest, without local command
     * handling, history or updatable mode.
     */
    private void addSQLSToMenu(Vector v,JMenu m) {
    	int nCnt = 0;
        JMenuItem mi;
        String strAbbreviateCommand;
        
        m.removeAll();

        if( v != null) {
            for(nCnt = 0; nCnt < v.size(); nCnt++) {
                final String sql = (String)v.elementAt(nCnt);

                // A 60-character statement is labelled with its first 50 characters followed by
                // "...".
                if(sql.length() > 50) {
                    strAbbreviateCommand = sql.substring(0,50);
                    strAbbreviateCommand += "...";
                }
                else 
                    strAbbreviateCommand = null;

                mi = new JMenuItem(strAbbreviateCommand != null ? strAbbreviateCommand:sql , toolsImageResource.ICON_BOOKMARK);
                mi.setToolTipText(wrapToolTip(sql, 50));
                mi.addActionListener( new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            processDatabaseRequest(sql, false, false);
                        } catch (SQLException ex) {
                            handleSQLException(ex);
                        }
                    }
                });

                m.add(mi);
            }
        }
    }
    
    /**
     * Draws one underlined header per column. Each column is nFontSize * (width in characters + 4)
     * pixels wide, followed by a 5-pixel gap, so with font size 8 and a 10-character column that
     * is 112 + 5 pixels.
     */
    void outputColumnHeaders(Graphics gr, TableColumnModel tcmTableColumnModel, int nFontSize, int nX, int nY, int nNumCols, int[] nColIndents) throws SQLException {
    	for(int nJ = 1; nJ <= nNumCols; nJ++) {
            TableColumn cColumn = tcmTableColumnModel.getColumn(nJ -1);
            gr.drawString((String)cColumn.getHeaderValue(), nX, nY);

            int width = nFontSize * (nColIndents[nJ-1] + 4);
            gr.drawLine(nX,nY+5, nX + width,nY+5);

            nX+= width;
            nX+= 5;
        }
    }

    /**
     * Shows a modal text-input pane and returns the typed text, the default selection if one was
     * given and left unchanged, or UNINITIALIZED_VALUE when the pane is cancelled or closed.
     */
    public Object presentTextDialog(String title, String message, String defaultSelection) {
        JOptionPane optionPane = new JOptionPane(message);
        optionPane.setIcon(m_WizardImage);
        optionPane.setWantsInput(true);
        optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);

        if(defaultSelection != null) {
            optionPane.setInitialSelectionValue(defaultSelection);
            optionPane.selectInitialValue();
        }

        JDialog dialog = optionPane.createDialog(this, title);
        dialog.show();

        return optionPane.getInputValue();
    }

    /**
     * Same as presentTextDialog, but a non-empty array turns the input into a choice among those
     * values, with the first one preselected.
     */
    public Object presentPickDialog(String title, String message, String[] selectionValues) {
        JOptionPane optionPane = new JOptionPane(message);
        optionPane.setIcon(m_WizardImage);
        optionPane.setWantsInput(true);
        optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);

        if(selectionValues.length > 0) {
            optionPane.setSelectionValues(selectionValues);
            optionPane.setInitialSelectionValue(selectionValues[0]);
            optionPane.selectInitialValue();
        }

        JDialog dialog = optionPane.createDialog(this, title);
        dialog.show();

        return optionPane.getInputValue();
    }

    /**
     * Builds a toolsConnectUserDialog, centers it on the console, shows it and returns getResults.
     * Callers treat null as a cancel; otherwise they read driver, URL, user and password from
     * slots 0 to 3 and a URL suffix from slot 4.
     */
    String[] promptConnectUser(String title, String currentDatabase, String currentUser, boolean enableDatabase, boolean enableUser, boolean enableCurrentDatabase) {
          m_tConnectdlg = new toolsConnectUserDialog(this, title, currentDatabase, currentUser, enableDatabase, enableUser, enableCurrentDatabase);
          m_tConnectdlg.setLocationRelativeTo(this);
          m_tConnectdlg.show();

          return m_tConnectdlg.getResults();
    }

    /**
     * Toolbar button drawn flat until the pointer is over it. Unlike the menu-item variant it adds
     * no action listener; initialize attaches one to l_execute.
     */
    private JButton createToolBarButtonFromMenu(JMenu menuItem, ImageIcon icon,String tooltipText) {
        class JControlButton extends JButton implements MouseListener 
        {
              public void mouseClicked(MouseEvent event) {}

            /**
             * Border and focus painting are turned on while the pointer is over the button and
             * turned off again when it leaves.
             */
            public void mouseEntered(MouseEvent event) {
                if( event.getComponent() instanceof JButton) {
                    ((JButton)event.getComponent()).setBorderPainted(true);
                    ((JButton)event.getComponent()).setFocusPainted(true);
                }
            }

            public void mouseExited(MouseEvent event) {
                if( event.getComponent() instanceof JButton) {
                    ((JButton)event.getComponent()).setBorderPainted(false);
                    ((JButton)event.getComponent()).setFocusPainted(false);
                }
            }

            public void mousePressed(MouseEvent event)  {}

            public void mouseReleased(MouseEvent event) {}   

            public JControlButton(String toolTipText, ImageIcon standardIcon, JMenu menuItem) {
                  super(toolTipText, standardIcon);
    
                setBorderPainted(false);
                setFocusPainted(false);
                setHorizontalTextPosition(SwingConstants.CENTER);
                setVerticalTextPosition(SwingConstants.BOTTOM);
                setMargin(new Insets(3,7,3,7));
                addMouseListener(this);
            }
        }
          return new JControlButton(tooltipText, icon, menuItem);
    }

    /**
     * The same flat button, but a click calls doClick(0) on the menu item, so the item's
     * listeners, including actionPerformed, handle the request.
     */
    private JButton createToolBarButtonFromMenuItem(JMenuItem menuItem, ImageIcon icon,String tooltipText) {
        class JControlButton extends JButton implements MouseListener 
        {
             public void mouseClicked(MouseEvent event) {}

            public void mouseEntered(MouseEvent event) {
                if( event.getComponent() instanceof JButton) {
                    ((JButton)event.getComponent()).setBorderPainted(true);
                    ((JButton)event.getComponent()).setFocusPainted(true);
                }
            }

            public void mouseExited(MouseEvent event) {
                if( event.getComponent() instanceof JButton) {
                    ((JButton)event.getComponent()).setBorderPainted(false);
                    ((JButton)event.getComponent()).setFocusPainted(false);
                }
            }

            public void mousePressed(MouseEvent event)  {}

            public void mouseReleased(MouseEvent event) {}   

            public JControlButton(String toolTipText, ImageIcon standardIcon, JMenuItem menuItem) {
                super(toolTipText, standardIcon);
                final JMenuItem item = menuItem;
                addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        item.doClick(0);
                    }
                });
    
                setBorderPainted(false);
                setFocusPainted(false);
                setHorizontalTextPosition(SwingConstants.CENTER);
                setVerticalTextPosition(SwingConstants.BOTTOM);
                setMargin(new Insets(3,7,3,7));
                addMouseListener(this);
            }
        }

          return new JControlButton(tooltipText, icon, menuItem);
    }

    /**
     * Loads the driver class by name, opens the connection and, only once that succeeds, stores
     * the driver, URL, user and password. A non-empty strParams is appended to the URL, for
     * example ";create=TRUE". The title names the URL before the connection is attempted.
     * Exceptions from loading the driver or connecting propagate to the caller, and the cursor is
     * reset in every case.
     */
    private void connect(String strClassLoader, String strDatabase, String strUsername, String strPassword, String strParams) throws Exception {

    if (strParams != null && !strParams.equals("")) {
          m_newDatabase = true;
    }

    try {
            Class.forName(strClassLoader).newInstance();
        setTitle("PointBase(R) Console 4.5 RE build 219 - " + strDatabase);
        m_con = DriverManager.getConnection(strDatabase+(strParams == null ? "" : strParams), strUsername, strPassword);
            m_con.setAutoCommit(m_mAutoCommit.isSelected());
        m_strDriver    = strClassLoader;
        m_strDatabase = strDatabase;
                  m_strUser      = strUsername;
        m_strPassword = strPassword;

        if(m_CatalogViewer != null)
             m_CatalogViewer.refresh(m_con);

                  showConnectMessage();
        setCursor ( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));

         // Read once the connection is stored; the prompt methods use it to quote names.
         m_quotedIdentifier = m_con.getMetaData().getIdentifierQuoteString();
         m_tInput.requestFocus();
    } finally {
        setDefaultCursor();
    }
    }

    /**
     * Item types: 1 gives a radio item, 2 a check box, and anything else a plain item. A positive
     * key code becomes a Ctrl accelerator that fires on key release, so KeyEvent.VK_S gives
     * Ctrl+S. Every item gets this console as a listener and is added to the menu.
     */
    private JMenuItem CreateMenuItem(JMenu menu, int nMenuItemType, String strName, int nVKCode, String strToopTip, Icon menuIcon) {
        JMenuItem mi;

        // 1 = radio button item, 2 = check box item, anything else = plain item
        switch(nMenuItemType){
            case 1: 
                      mi = new JRadioButtonMenuItem(); 
                    break;

            case 2: 
           mi = new JCheckBoxMenuItem();
                    break;

            default:
           mi = new JMenuItem();
                    break;

        } 

           mi.setText(strName);

           if(nVKCode > 0)
              mi.setAccelerator(KeyStroke.getKeyStroke(nVKCode,KeyEvent.CTRL_MASK,true));
       
           if(strToopTip != null)
              mi.setToolTipText(strToopTip);

           if(menuIcon != null)
                 mi.setIcon(menuIcon);

           mi.addActionListener(this);
            
           menu.add(mi);

        return mi;
    }

    /**
     * Arguments are passed on by position: the third reaches initialize as the script file, the
     * fourth as the user name and the fifth as the password.
     */
    public toolsConsole(String strClassLoader, String strDatabase, String strUsername, String strPassword, String strParams, Properties props) {
        initialize(strClassLoader, strDatabase, strUsername, strPassword, strParams, props, false);
    }

    public toolsConsole(String strClassLoader, String strDatabase, String strUsername, String strPassword, String strParams, Properties props, boolean pluginMode) {
           initialize(strClassLoader, strDatabase, strUsername, strPassword, strParams, props, pluginMode);
    }

    /**
     * Builds the whole window, then connects. The order matters: menus and toolbar come first,
     * then the input editor and its undo wiring, then the output area, catalog viewer and split
     * panes. The frame is shown before the divider positions are set, and connecting comes last,
     * with a prompt when the driver, URL, user or password is missing.
     */
    public void initialize(String Host, String db, String scriptFile,
            String userName, String password, Properties props, boolean bPlugin) {
        Object[] sCon = new Object[5];
        try {
            UIManager.setLookAndFeel(UIManager
                    .getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
        }

        setIconImage(getToolkit().createImage(toolsImageResource.PB_ARROW_SMALL));

        m_bPluginMode = bPlugin;

        m_Props = props;

        // A nonzero maximum database size marks the restricted edition and selects the version
        // text below.
        m_isRestrictedVersion = (dbgaProperties.getMaxDatabaseSize() != 0);

        //
        // Display version
        //
        if (m_isRestrictedVersion) {
            // SYSTEMMSG is static and grows with +=, so each initialize call adds its lines again.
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

        // The screen size drives the default window size below.
        Dimension d = getToolkit().getScreenSize();

        // -1 marks a position not found in the settings. The saved location is used only when both
        // values are present; otherwise the window is centered.
        int x = -1;
        int y = -1;
        if (props.getProperty("APP_X") != null) {
            // A malformed saved number throws NumberFormatException out of initialize.
            x = Integer.parseInt(props.getProperty("APP_X"), 10);
        }

        if (props.getProperty("APP_Y") != null) {
            y = Integer.parseInt(props.getProperty("APP_Y"), 10);
        }

        // On screens 640 pixels wide or less the window fills the screen; the same test is
        // repeated below, and saved sizes are then ignored.
        if (d.width <= 640) {
            setSize(d.width, d.height);
        }

        // The default size is 90 percent of the screen, so 1024x768 gives 922x692.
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
            // The saved user name is used only when none was passed in.
            userName = props.getProperty("USERNAME");
            m_strUser = userName;
        }

        if (d.width <= 640) {
            setSize(d.width, d.height);
        } else {
            setSize(width, height);
        }

        if ((x != -1) && (y != -1)) {
            this.setLocation(x, y);
        } else {
            centerComponent(this);
        }

        //
        // Set defaults.
        //
        m_setTable = new Hashtable();
        // Defaults read through nulls and getMode; the values are strings.
        m_setTable.put("SCREENWIDTH", "75");
        m_setTable.put("SCREENHEIGHT", "0");
        m_setTable.put("PAUSE", "OFF");
        m_setTable.put("INTERACTIVE", "ON");
        m_setTable.put("NULLS", "NULL");
        m_setTable.put("ECHO", "ON");
        m_setTable.put("NUMBERING", "OFF");

        // construct the menus
        setJMenuBar(m_menubar);
        // The menus are created first because CreateMenuItem needs its parent menu.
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
        // Save As is a submenu rather than an item; it holds the input and output variants.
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
        // There is nothing to save until a result or a script log exists.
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
        // Cut, Copy, Paste and Select All are built directly instead of through CreateMenuItem, so
        // this console is not their listener. Their work comes from the text actions registered on
        // them later in initialize.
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

        // These plain items get this console as a listener directly, since no CreateMenuItem call
        // creates them.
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
        // Check box items start unselected; their startup states are set near the end of
        // initialize.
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
        // The mnemonics of the DBA submenus are fixed letters rather than resource strings.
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
        // The Result menu items stay disabled until displayResultSet shows a result.
        m_mCopyResult.setEnabled(false);
        m_mSelectAllResult = CreateMenuItem(mResult,
                0,
                i18nManager.getString(m_Resource, "MENU_ITEM_ResultSelectAll"),
                KeyEvent.VK_Q,
                i18nManager.getString(m_Resource, "MENU_ITEM_TOOLTIP_ResultSelectAll"),
                toolsImageResource.ICON_RESULTSELECTALL);
        m_mSelectAllResult.setEnabled(false);

        // Favorites and history come from the settings read at startup.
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
        // The View Favorites and History submenus are filled now and rebuilt whenever their
        // vectors change.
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
        // NewAction does the clearing for this item; actionPerformed has no branch for it.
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
        // One plain item per installed look and feel, named after it; actionPerformed matches that
        // name before anything else.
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
        // Each mnemonic is the first character of its _HK resource string.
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
        // Ctrl+Enter is set on both execute items; only m_mExecuteOutput is in a menu.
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

        // F1 is set without the release flag, so help fires on key press.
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

        // l_execute is created from the Execute submenu, so it gets its own listener further down.
        l_execute = createToolBarButtonFromMenu(m_mExecute,
                toolsImageResource.ICON_EXECUTE,
                i18nManager.getString(m_Resource, "BUTTON_Execute"));
        // The update button triggers the item that is in no menu, so it still works after
        // initialize removes the menu item for other database products.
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

        // Forwards to Help Topics.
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
        // The toolbar can be dragged out of the frame; the Window menu item hides or shows it.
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

        // Runs the statement at the caret, as the Execute menu item does.
        l_execute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toolsConsole.this.execute();
            }
        });

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JScrollPane sp = new JScrollPane();
        // The input editor is created here, so nothing above this line may touch m_tInput.
        sp.setViewportView(m_tInput = createEditor());
        panel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
                i18nManager.getString(m_Resource, "MSG_Enter_SQL_Command")), new EmptyBorder(
                new Insets(2, 2, 2, 2))));
        panel.add(sp);

        // Index 0 places the input panel as the top component of the SQL split pane.
        m_sqlSplitPane.add(panel, JSplitPane.TOP, 0);

        if (m_tInput.getDocument() != null) {
        }
        // From here on every edit of the initial document reaches the UndoManager; openFile and
        // NewAction move the handler when they replace the document.
        m_tInput.getDocument().addUndoableEditListener(undoHandler);

        // Now Map of commands
        commands = new Hashtable();
        // Collects the text area's actions plus the undo and redo actions under their NAME values.
        Action[] actions = getInputActions();
        for (int i = 0; i < actions.length; i++) {
            Action a = actions[i];
            commands.put(a.getValue(Action.NAME), a);
        }
        // Found under "Undo" and "Redo" because update has not yet renamed them to localized text.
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

        // The output area must exist before the catalog split pane is built and before any result
        // is shown.
        createNewOutput();

        m_sqlSplitPane.setContinuousLayout(true);
        m_sqlSplitPane.setOneTouchExpandable(true);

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
                messagesText.setText("");
            }
        });
        c2.add(btn, BorderLayout.EAST);

        c1.add(panel, BorderLayout.CENTER);
        c1.add(c2, BorderLayout.SOUTH);

        m_mainSplitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                m_catalogSplitpane, c1);
        m_mainSplitpane.setOneTouchExpandable(true);
        m_mainSplitpane.setOneTouchExpandable(true);

        getContentPane().add(m_toolbar, BorderLayout.NORTH);
        getContentPane().add(m_mainSplitpane, BorderLayout.CENTER);

        // Set startup button states
        m_mTimingMode.setSelected(true);
        m_mPlanOnly.setSelected(false);
        m_mStopOnErrors.setSelected(false);
        m_mAutoCommit.setSelected(true);
        m_mToolBar.setSelected(true);

        //
        // Add to the window's event chain
        //
        m_tInput.setDoubleBuffered(true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(this);

        setTitle("PointBase(R) Console 4.5 RE build 219" +
                i18nManager.getString(m_Resource, "MSG_Not_Connected"));

        setVisible(true);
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

            if (strConnection == null || strConnection[0] == null
                    || strConnection[1] == null || strConnection[2] == null
                    || strConnection[3] == null) {
                dispose();
                if (!m_bPluginMode) {
                    System.exit(-1);
                }
                return;
            }
            Host = strConnection[0];
            db = strConnection[1];
            userName = strConnection[2];
            password = strConnection[3];
            Option = strConnection[4];
        }

        sCon[0] = db;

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

        try {
            setWaitCursor();
            connect(Host, db, userName, password, Option);

            // check for warning messages
            SQLWarning warn = m_con.getWarnings();
            if (warn != null) {
                setStatusMessage("SQLWarning: " + warn.getMessage());
            }

            m_CatalogViewer.refresh(m_con);
        } catch (SQLException e) {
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
            openFile(scriptFile);
        }
    }

  private class ActionChangedListener implements PropertyChangeListener
  {
	  JMenuItem menuItem;

	  ActionChangedListener(JMenuItem menuItem)
	  {
		  this.menuItem = menuItem;
	  }
	  
	  public void propertyChange(PropertyChangeEvent evt)
	  {

		  String propertyName = evt.getPropertyName();
		  if (evt.getPropertyName().equals(Action.NAME))
		  {
		      String text = (String) evt.getNewValue();
			  menuItem.setText(text);
		  }
		  else if (propertyName.equals("enabled"))
		  {
		      Boolean enabledState = (Boolean)evt.getNewValue();
		      menuItem.setEnabled(enabledState.booleanValue());
		  }
      
	  }
  }

  public class DataPrintable implements Printable
  {
	JLabel m_title;
	public DataPrintable()
	{
		m_title = new JLabel(getTitle());
	}

	public int print(Graphics pg, PageFormat pf, int pageNum)
		throws PrinterException
	{
		if(pageNum >= m_maxNumPage )
			return Printable.NO_SUCH_PAGE;

        // Translate the view to take the imageable offsets into account
        pg.translate((int) pf.getImageableX(),  (int) pf.getImageableY());
		int pageWidth = 0, pageHeight = 0;

	    //Set the current clip to the full imageable size
		if(pf.getOrientation() == PageFormat.PORTRAIT)
		{
			pageWidth = (int)pf.getImageableWidth();
			pageHeight = (int)pf.getImageableHeight();
		}
		else
		{
			pageWidth = (int)pf.getImageableWidth();
			pageWidth = pageWidth + pageWidth/2;
			pageHeight = (int)pf.getImageableHeight();
			pg.setClip(0,0,pageWidth,pageHeight);
		}

		int y = 0, x = 0;

	    //Print the Title
		pg.setFont(m_title.getFont());
		pg.setColor(Color.black);
		y += pg.getFontMetrics().getAscent();
		pg.drawString(m_title.getText(), x, y);
		y += 20;

        // Now print the Columns
        pg.setFont(m_tJResultSet.getFont().deriveFont(Font.BOLD));
        FontMetrics fm = pg.getFontMetrics();

        TableColumnModel colModel = m_tJResultSet.getColumnModel();
		int numColumns = colModel.getColumnCount();
		int pos[] = new int[numColumns];
		pos[0] = 0;

	    int linesPerPage;
		y += fm.getAscent();
		
		for (int i=0; i<numColumns; i++)
		{
			TableColumn tc = colModel.getColumn(i);

			int colWidth = tc.getWidth();

			if (pos[i] + colWidth > pageWidth){
				numColumns = i;
				break ;
			}

			if (i+1 < numColumns)
				pos[i+1] = pos[i] + colWidth;
            String strCol = (String)tc.getIdentifier();
			pg.drawString(strCol, pos[i], y); // print Column headings
		}

        pg.setFont(m_tJResultSet.getFont());
        fm = pg.getFontMetrics();
		int holdY = y;
		int LineHeight = fm.getHeight();

        //Reserve extra line space
        linesPerPage = (pageHeight - holdY)/(Math.max((int)(LineHeight*1.5), 10));

	    //Set the number of pages
		m_maxNumPage = Math.max(
           (int)Math.ceil((double)m_tJResultSet.getRowCount()/(double)linesPerPage), 1);

        m_tJResultSet.getModel();

        //Find out the current row number
		int rowcount = 0;
		rowcount += pageNum * linesPerPage;

		//Get the end row
		int endcount = Math.min( m_tJResultSet.getRowCount(), rowcount + linesPerPage );

		//Loop thru all the rows
		for ( int row = rowcount; row < endcount; row++ )
		{
			//Reset the  Vertical Position
			y += LineHeight;

			//Loop thru all the columns
			for ( int col = 0; col < numColumns; col++ )
			{
				//Get the value
				String printThis = m_tJResultSet.getValueAt(row,col).toString();
				pg.setColor(Color.black);
                //Print the column value
				pg.drawString( printThis, pos[col], y );
			}
		}

        System.gc();

		//Return success
		return Printable.PAGE_EXISTS;
	}
  }

  // --------- Output
  // inner-class that intercepts the data that is being printed-to an
  // OutputStream and writes it on the respective JTextArea.
  // Data is added to the JTextArea when flush() is called
  class MyOutputWriter extends OutputStreamWriter
  {
     StringBuffer sb;
     toolsConsole m_vb;
     JTextArea l_tResult;

     public MyOutputWriter(toolsConsole vb, OutputStream out, JTextArea tArea)
     {
        super(out);
        sb = new StringBuffer();
        m_vb = vb;
        l_tResult = tArea;
     }
     // applies a close operation -----------------------------------
     public void close()
     {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		m_vb.setStatusMessage(i18nManager.getString(m_Resource, "MSG_Script_Executed"));

        // Update the catalog browser
        if (m_CatalogViewer != null)
        {
            try {
          	    m_CatalogViewer.refresh();
          	}
          	catch(SQLException ex){}
          	m_CatalogViewer.setVisible(true);
        }
     }

     // applies an flush operation ----------------------------------
     public void flush() throws java.io.IOException
     {
     	Document doc = l_tResult.getDocument();
     	try{
     		doc.insertString(doc.getLength(), sb.toString(), null);
     		l_tResult.setCaretPosition(doc.getEndPosition().getOffset() - 1);
     		sb = new StringBuffer();
     	}
     	catch(BadLocationException ble){
     	}
     }

     public void write(int c) throws IOException
     {
         sb.append((char)c);
     }

     public void write(char cbuf[], int off, int len) throws IOException
     {
        sb.append(cbuf, off, len);
     }

     public void write(String str, int off, int len)	throws IOException
     {
        sb.append(str.toCharArray(), off, len);
     }
  }
  // -------------------------------------------------------------------

  //Editor pane file loader
  class FileLoader extends Thread
  {
     File file;
     JTextComponent component;
     Document document;

     FileLoader(File f, JTextComponent c)
     {
        setPriority(4);
        file = f;
        component = c;
        document = c.getDocument();
     }

     public void run()
     {
        Object args[] = new Object[5];
        Reader reader = null;
        try
        {
	        setWaitCursor();
	        args[0] = file.getName();
	        setStatusMessage( toolsImageResource.ICON_WAIT,
	        	i18nManager.getString(m_Resource, "MSG_Opening_File", args));
	        reader = new FileReader(file);
	        char[] chars = new char[4096];
	        int len;


	        while ((len = reader.read(chars, 0, chars.length)) != -1)
	        	document.insertString(document.getLength(), new String(chars, 0, len), null);

	        document.addUndoableEditListener(undoHandler);
	        setStatusMessage( i18nManager.getString(m_Resource, "MSG_Opened_File", args));
	    }
		catch(IOException ex)
		{
	  	  ex.printStackTrace();
		}
		catch(BadLocationException ex)
		{
        	ex.printStackTrace();
		}
		finally
		{
			setDefaultCursor();
			if (reader != null)
			{
				try { reader.close(); } catch (IOException ex) {}
			}
		}
     }
  }

  public class UpdatableRowActionListener implements ActionListener
  {
	  boolean m_insertMode = false;

      public void actionPerformed(ActionEvent ae)
      {
      	  try {
      	  	 if(m_mAutoCommit.isSelected())
		         m_con.setAutoCommit(false);
          }catch(SQLException ex){
			handleSQLException(ex);
		  }

          if(ae.getSource() == m_insertRowButton)
          {
          	//Go into insert mode.
          	if( m_insertRowButton.getActionCommand().equals("Insert New Row") )
          	{
				m_insertMode = true;
	          	m_updateRowButton.setEnabled(false);
	          	m_deleteRowButton.setEnabled(false);
				m_insertRowButton.setText(i18nManager.getString(m_Resource, "Updatable_Output_Button_Insert"));
				m_insertRowButton.setActionCommand("Insert");
              	try{
              		((toolsResultSetDataModel2)m_dm).emptyTableRowInserted(m_tJResultSet.getRowCount()+1);
              	}
              	catch(SQLException ex){
                    handleSQLException(ex);
              	}
        		m_tJResultSet.setRowSelectionInterval(m_tJResultSet.getRowCount()-1,
				                                 m_tJResultSet.getRowCount()-1);
        		m_tJResultSet.scrollRectToVisible(m_tJResultSet.getCellRect(
        			                               m_tJResultSet.getRowCount()-1, 0, true));
        		m_tJResultSet.editCellAt(m_tJResultSet.getRowCount()-1, 0);
			}
			else
			//Insert the new row
			if ( m_insertRowButton.getActionCommand().equals("Insert"))
			{
				boolean exmsg = false;
				try {
					m_tJResultSet.editCellAt(m_tJResultSet.getRowCount()-1, 0);
		        	m_tJResultSet.removeEditor();
		        	m_updateRowButton.setEnabled(true);
		        	m_deleteRowButton.setEnabled(true);
              		((toolsResultSetDataModel2)m_dm).tableRowInserted(m_tJResultSet.getRowCount() -1 );
              		if (m_mAutoCommit.isSelected())
						  m_con.commit();
	            }
	            catch(SQLException ex){
              		exmsg = true;
                    handleSQLException(ex);
              	}

              	if(exmsg)
              	{
					int confirm = JOptionPane.showConfirmDialog(toolsConsole.this,
																i18nManager.getString(m_Resource, "MSG_Output_Row_will_be_Deleted"),
					                            				i18nManager.getString(m_Resource, "TITLE_Message"),
					                            				JOptionPane.OK_CANCEL_OPTION,
					                            				JOptionPane.INFORMATION_MESSAGE);

					if(confirm != JOptionPane.OK_OPTION)
					{
					    m_tJResultSet.editCellAt(m_tJResultSet.getRowCount()-1, 0);
						m_insertRowButton.setText(i18nManager.getString(m_Resource, "Updatable_Output_Button_Insert"));
						m_insertRowButton.setActionCommand("Insert");

	                   	m_updateRowButton.setEnabled(false);
	                    m_deleteRowButton.setEnabled(false);
						return;
					}
					else {
						try {
					//Remove the inserted row if the user confirmed the above question.
              				((toolsResultSetDataModel2)m_dm).tableRowDeleted(m_tJResultSet.getRowCount() -1,true);
							m_insertRowButton.setText(i18nManager.getString(m_Resource, "Updatable_Output_Button_InsertNewRow"));
							m_insertRowButton.setActionCommand("Insert New Row");
							m_updateRowButton.setEnabled(true);
          					m_deleteRowButton.setEnabled(true);
							return;
              			}catch(SQLException ex){
	                    	handleSQLException(ex);
              			}
					}
			 	}
				m_insertRowButton.setText(i18nManager.getString(m_Resource, "Updatable_Output_Button_InsertNewRow"));
				m_insertRowButton.setActionCommand("Insert New Row");
              }
		}

        else if(ae.getSource() == m_deleteRowButton)
        {
        	if (m_tJResultSet.getSelectedRow() == -1) {
        		showMessageDialog(i18nManager.getString(m_Resource, "MSG_Output_No_Row_Selected"),
        			 i18nManager.getString(m_Resource, "TITLE_Message"), JOptionPane.INFORMATION_MESSAGE);
        	}
        	else
        	{
              	try{
	              	((toolsResultSetDataModel2)m_dm).tableRowDeleted(m_tJResultSet.getSelectedRow(), false);
	              	if (m_mAutoCommit.isSelected())
              	   		m_con.commit();
	            }
	            catch(SQLException ex){
    	          if(ex.getErrorCode() == 25107)
        	      {
					int confirm = JOptionPane.showConfirmDialog(
        	      		toolsConsole.this,
        	      		wrapString(i18nManager.getString(m_Resource, "MSG_Delete_exception_refreshRow",
        	      						new Object[] {ex.toString() })),
					    i18nManager.getString(m_Resource, "TITLE_Message"),
					    JOptionPane.OK_CANCEL_OPTION,
					    JOptionPane.INFORMATION_MESSAGE);

					if( confirm == JOptionPane.OK_OPTION)
						((toolsResultSetDataModel2)m_dm).tableRowRefresh(m_tJResultSet.getSelectedRow());
				  }
				  else
                    handleSQLException(ex);
              }
       	   }
		}
		else if(ae.getSource() == m_updateRowButton)
        {
        	if (m_tJResultSet.getSelectedRow() == -1) {
        		showMessageDialog(i18nManager.getString(m_Resource, "MSG_Output_No_Row_Selected"),
        			 i18nManager.getString(m_Resource, "TITLE_Message"), JOptionPane.INFORMATION_MESSAGE);
        	}
        	else
        	{
              	try{
	              	m_tJResultSet.editCellAt(m_tJResultSet.getSelectedRow(), 0);
        	      	m_tJResultSet.removeEditor();
				         	//Go into edit mode.
              		((toolsResultSetDataModel2)m_dm).tableRowUpdate(m_tJResultSet.getSelectedRow());
	              	if(m_mAutoCommit.isSelected())
						m_con.commit();
              	}
	            catch(SQLException ex){
    	          if(ex.getErrorCode() == 25107)
        	      {
					int confirm = JOptionPane.showConfirmDialog(
        	      		toolsConsole.this,
        	      		wrapString(i18nManager.getString(m_Resource, "MSG_Update_exception_refreshRow",
        	      						new Object[] {ex.toString() })),
					    i18nManager.getString(m_Resource, "TITLE_Message"),
					    JOptionPane.OK_CANCEL_OPTION,
					    JOptionPane.INFORMATION_MESSAGE);

					if( confirm == JOptionPane.OK_OPTION)
						((toolsResultSetDataModel2)m_dm).tableRowRefresh(m_tJResultSet.getSelectedRow());
				  }
				  else
              		handleSQLException(ex);
              }
       	    }
       	}

        try {
	      	m_con.setAutoCommit(m_mAutoCommit.isSelected());
	    }
	    catch(SQLException ex){}
      }
  }



 class NewAction extends AbstractAction
  {
		NewAction()
		{
			super("new");
		}

		NewAction(String name)
		{
			super(name);
		}

		public void actionPerformed(ActionEvent e) {
			// Removed the UndoHandler from the document before displaying
			// a new file.Then reattach the handler again. The changes saves the user from
			// seeing the undo edits in the previous document.
			Document doc = getInputEditor().getDocument();
			if (doc != null) doc.removeUndoableEditListener(undoHandler);

			// Reset the input area and show the blank document
			getInputEditor().setDocument(new PlainDocument());

			getInputEditor().getDocument().addUndoableEditListener(undoHandler);
			m_CurrentInputFileName = null;
		}
  }

    /**
     * Accessors for the helper threads and tasks of the console.
     */
    static JSplitPane getSplitPane(toolsConsole console) {
        return console.m_sqlSplitPane;
    }

    static String getCurrentFileName(toolsConsole console) {
        return console.m_CurrentInputFileName;
    }

    static void loadFile(toolsConsole console, String fileName) {
        console.openFile(fileName);
    }

    static toolsHtmlFrame getHelpFrame(toolsConsole console) {
        return console.m_tHtmlFrame;
    }

    static void setHelpFrame(toolsConsole console, toolsHtmlFrame frame) {
        console.m_tHtmlFrame = frame;
    }

    static String getResourceName() {
        return m_Resource;
    }
}
