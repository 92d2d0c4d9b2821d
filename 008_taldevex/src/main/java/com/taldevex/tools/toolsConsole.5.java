package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.net.netJDBCConnection;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class toolsConsole extends JFrame implements WindowListener,
		ActionListener, toolsConstants, toolsIObserver {
	private static String m_Resource = "com.taldevex.resource.resourceConsole";

	//Component Variables
	private JTextArea m_tInput; // sql text area for processing the sql request

	JMenuItem m_mFileSaveAsOutput;

	JMenuItem m_mTimingMode;

	JMenuItem m_mPlanOnly;

	JMenuItem m_mAutoCommit;

	JMenuItem m_mCopyResult;

	JMenuItem m_mSelectAllResult;

	private JButton m_deleteRowButton, m_insertRowButton, m_updateRowButton;

	private toolsCatalogViewer m_CatalogViewer;

	private JTextField m_maxRowsTF; //Text field in max rows / column pane

	private JLabel m_rowsColumnsL; // rows/columns status label

	private JLabel m_timeL;

	// output tabs
	private JTabbedPane m_outputTab;

	//Non-component variables
	private Connection m_con; //used to store a remote or local connection

	private String m_CurrentInputFileName;

	boolean m_bWorkUncommited = false;

	// true if processing inside a "{" "}" delimited group
	private boolean m_inBindBlock = false;

	private boolean m_bSQLCmd = true;

	// used for storing the current request
	private String m_strRequest = "";

	private UndoAction undoAction = new UndoAction();

	private RedoAction redoAction = new RedoAction();

	private Action[] defaultActions = { undoAction, redoAction };

	private toolsHtmlFrame m_tHtmlFrame = null;

	private JTable m_tJResultSet;

	private toolsTableSorter m_tSorter;

	AbstractTableModel m_dm;

	public Action[] getInputActions() {
		// Actions in defaultActions replace any text-area action with the same name.
		return TextAction.augmentList(m_tInput.getActions(), defaultActions);
	}

	class UndoAction extends AbstractAction {

		public UndoAction() {
			super("Undo");
			setEnabled(false);
		}

		/**
		 * A failed undo is ignored. Both actions are refreshed so their enabled state follows the
		 * undo manager.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				undo.undo();
			} catch (CannotUndoException ex) {
			}
			update();
			redoAction.update();
		}

		protected void update() {
			if (undo.canUndo()) {
				setEnabled(true);
				putValue(Action.NAME, i18nManager.getString(m_Resource,
						"MENU_ITEM_Undo"));
			} else {
				setEnabled(false);

				putValue(Action.NAME, i18nManager.getString(m_Resource,
						"MENU_ITEM_Undo"));
			}
		}
	}

	class RedoAction extends AbstractAction {

		public RedoAction() {
			super("Redo");
			setEnabled(false);
		}

		/**
		 * A failed redo is ignored. Both actions are refreshed so their enabled state follows the
		 * undo manager.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				undo.redo();
			} catch (CannotRedoException ex) {
			}
			update();
			undoAction.update();
		}

		protected void update() {
			if (undo.canRedo()) {
				setEnabled(true);
				putValue(Action.NAME, i18nManager.getString(m_Resource,
						"MENU_ITEM_Redo"));
			} else {
				setEnabled(false);

				putValue(Action.NAME, i18nManager.getString(m_Resource,
						"MENU_ITEM_Redo"));
			}
		}
	}

	protected JTextComponent getInputEditor() {
		return m_tInput;
	}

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
		boolean ret = true; //used as return value, true used func properly
		Object objs[] = new Object[5]; //used for message translation
		// for an empty request, move the caret on
		if (m_strRequest.length() == 0) {

			// An empty request only moves the caret one place before running.
			setPosition(m_tInput.getCaretPosition() + 1);

		}
		m_bSQLCmd = true;

		// Case-insensitive prefix test: any request starting with COMMIT clears the
		// uncommitted-work flag.
		if (m_strRequest.length() >= "COMMIT".length() &&
				m_strRequest.substring(0, "COMMIT".length())
						.equalsIgnoreCase("COMMIT")) {
			m_bWorkUncommited = false;
		}

		// add request to SQL history buffer
		if (addToHistoryFlag) {
			addSQLMRU(m_strRequest);
		}

		// set the autocommit attribute of the connection to reflect
		// user's GUI setting
		m_con.setAutoCommit(m_mAutoCommit.isSelected());

		Statement stmt = null;

		// Check for parameters in the statement
		boolean parametric = m_strRequest.indexOf('?') != -1 ? true : false;

		if (parametric) {
			try {
				stmt = (PreparedStatement) m_con
						.prepareStatement(m_strRequest);
			} catch (SQLException e) {
				// After a failed prepare, the caret is moved past the next ';' and any whitespace
				// that follows, so the next run starts at the following request. The cursor is
				// reset before rethrowing.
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
				// Loading the class by name first means an absent client or embedded driver raises
				// ClassNotFoundException, which is caught. Without it, the instanceof test would
				// fail on the missing class.
				Class.forName("com.taldevex.net.netJDBCConnection");

				if (m_con instanceof netJDBCConnection) {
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
			stmt = m_con.createStatement();
		}

		long startTime = 0;
		long compiledTime = 0;
		//check and see if timing mode is on and set the start time
		if (m_mTimingMode.isSelected()) {
			startTime = System.currentTimeMillis();
		}
		boolean results = false;
		ResultSet buffers = null;
		int updateCount = 0;
		if (parametric) {
			// With bSpecific false each parseInput call reads at most one character, and only a
			// ';', or a newline inside a "{" "}" group or line comment, yields a non-null string.
			// The first null ends binding.
			while ((m_strRequest = parseInput(false)) != null) {
				if (m_inBindBlock) {
					m_strRequest = m_strRequest.trim();
					if (m_strRequest.length() >= 1) {
						Enumeration tokens = toolsCommander
								.parseIntoTokens(m_strRequest);
						int paramIndex = 1;
						while (tokens.hasMoreElements()) {
							String token = toolsSQLUnloader
									.decodeData((String) tokens.nextElement());
							// Binary binding...
							if (token.startsWith("$$")) {
								try {
									ByteArrayOutputStream bytes = new ByteArrayOutputStream();
									DataOutputStream out = new DataOutputStream(
											bytes);
									// Each pair of hex digits after "$$" becomes one byte, so
									// "$$0AFF" binds two bytes, 0x0A and 0xFF, with length 2.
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
								// A leading quote is dropped, and a trailing one only when a
								// leading one was. So 'abc' binds abc, and '' binds SQL null, like
								// NULL.
								if ((token.startsWith("\"")) ||
										(token.startsWith("'"))) {
									token = token.substring(1);
									if ((token.endsWith("\"")) ||
											(token.endsWith("'"))) {
										token = token.substring(0, token
												.length() - 1);
									}
								}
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
							// Each bound line runs once. Parameters are cleared only after a
							// failure, so on success values carry over unless every position is
							// rebound.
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
					break;
				}
			}
		} else {
			setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager
					.getString(m_Resource, "MSG_Executing"));
			results = stmt.execute(m_strRequest);
			updateCount = stmt.getUpdateCount();

		}
		// if timing mode set the compiledTime to the system time now
		if (m_mTimingMode.isSelected()) {
			compiledTime = System.currentTimeMillis() - startTime;
		}

		//Set commit mode to true if we have a statement that made changes
		if (updateCount > 0) {
			m_bWorkUncommited = true;
		}

		// The parameter hides the field. After the bind loop the local may be null, so the field
		// keeps the last non-null request.
		if (m_strRequest != null) {
			this.m_strRequest = m_strRequest;
		}

		boolean planonly = false;
		if (m_mPlanOnly.isSelected()) {
			// Plan-only mode must be switched off to read PLAN_TABLE. The query result replaces
			// results, and the mode is switched back on before returning.
			stmt.execute("SET PLANONLY OFF");
			results = stmt
					.execute("SELECT * FROM PLAN_TABLE ORDER BY QUERY DESC, BLOCK, STEP");
			planonly = true;
		}

		if (results) // must be some rows
		{
			int numRows = 0;
			int statusMessage = displayResultSet(stmt.getResultSet(),
					updatableResultSet);
			if (m_mTimingMode.isSelected()) {
				objs[0] = new Integer(statusMessage);
				// Total time runs to after the result set is displayed. compiledTime stops at
				// execute, so 1500 ms shows as 1.5 sec.
				objs[1] = new Double((System.currentTimeMillis() - startTime) /
						1000.0);
				objs[2] = new Double(compiledTime / 1000.0);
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
		if (warn != null) {
			SQLWarning w = warn;

			// Each warning overwrites the status line, so only the last stays visible.
			do {
				setStatusMessage(w.getMessage());
				w = w.getNextWarning();
			} while (w != null);
		}

		m_con.clearWarnings();

		if (planonly) {
			stmt.execute("SET PLANONLY ON");
		}
		return (ret);
	}

	String parseInput(boolean bSpecific) {
		String strReturn = null;
		StringBuffer sbTempSQL = new StringBuffer();
		int searchStart = 0, searchEnd = 0;
		int prev = 0;
		boolean bSQLTypedIn = false;
		boolean inLineComment = false;
		boolean inComment = false;
		String source = m_tInput.getText();

		// Text with no ';' at all gets one appended, so every request has a terminator. This
		// changes the user's text.
		if ((source.length() > 0) && (source.indexOf(";") == -1)) {
			m_tInput.append(";");
		}

		int maxlength = 0;

		String buffer = m_tInput.getText();

		int len = buffer.length();

		if (bSpecific) {
			// move the caret just past the preceding ';', or to the start
			for (searchStart = Math.max(0, m_tInput.getCaretPosition() - 2); searchStart > 0; searchStart--) {
				if (buffer.charAt(searchStart) == ';') {
					setPosition(searchStart + 1);
					break;
				}
				setPosition(0);
			}

			// length up to the next ';', if there is one
			for (searchEnd = m_tInput.getCaretPosition(); searchEnd < buffer.length(); searchEnd++) {
				if (buffer.charAt(searchEnd) == ';') {
					maxlength = searchEnd - searchStart;
					break;
				}
			}
		}
		// maxlength + 1 passes, so the closing ';' itself is consumed.
		for (int i = 0; i < maxlength + 1; i++) {
			// init input to eof
			int ch = -1;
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

			case '-':
				if (prev == '-') {
					inLineComment = true;
				}
				sbTempSQL.append((char) ch);
				break;
			case ';':
				if (!inLineComment && !inComment) {
					bSQLTypedIn = false;
					// The caret already moved past ';'. This also skips the one character after
					// it.
					setPosition(m_tInput.getCaretPosition() + 1);
					strReturn = sbTempSQL.toString();
					break;
				} else
					sbTempSQL.append(';');
				break;
			// The braces are not copied. The flag is a field, so it stays set across calls until
			// '}' is read.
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

	static public void main(String args[]) {

		// The Java version check is a string comparison, not a numeric one.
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

			// Every leading argument beginning with '-' must be -plugin. The remaining arguments
			// are counted after these.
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
				// The settings file is read from the working directory. Any failure is ignored and
				// the defaults below apply.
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

			// Three or five arguments are driver, url and script, with optional user and password.
			// Only this form writes DRIVER and URL back into the properties.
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
				new toolsConsole(strDriver, strURL, null, null, null, p,
						bPluginMode);
			}
		} // try main block

		catch (Exception e) {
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
		int ret = 0;
		m_outputTab.setSelectedIndex(0);
		m_mFileSaveAsOutput.setEnabled(true);
		m_mCopyResult.setEnabled(true);
		m_mSelectAllResult.setEnabled(true);

		int maxRows = 0;

		try {
			// A non-numeric entry leaves maxRows at 0.
			maxRows = Integer.parseInt(m_maxRowsTF.getText());
		} catch (Exception e) {

		}

		if (updatable) {
			m_insertRowButton.setText(i18nManager.getString(m_Resource,
					"Updatable_Output_Button_InsertNewRow"));
			m_insertRowButton.setActionCommand("Insert New Row");
			m_deleteRowButton.setEnabled(true);
			m_insertRowButton.setEnabled(true);
			m_updateRowButton.setEnabled(true);

			// Updatable results get a fresh model set directly on the table. Read-only results go
			// through the sorter.
			m_dm = new toolsResultSetDataModel2(this, m_tJResultSet);
			m_tJResultSet.setModel(m_dm);
			((toolsResultSetDataModel2) m_dm).populateResultSet(set, maxRows);

		} else {
			m_deleteRowButton.setEnabled(false);
			m_insertRowButton.setEnabled(false);
			m_updateRowButton.setEnabled(false);
			m_tJResultSet.setModel(m_tSorter);

			// wrap a sorter around the data model "model"
			m_dm = new toolsResultSetDataModel(m_tJResultSet);
			m_tSorter.setModel(m_dm);
			((toolsResultSetDataModel) m_dm).populateResultSet(set, maxRows);
		}
		// Shown as rows/columns, for example "25/4".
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
		return new JTextArea();
	}

	JTextArea getInput() {
		return m_tInput;
	}

	protected PropertyChangeListener createActionChangeListener(JMenuItem b) {
		return new ActionChangedListener(b);
	}

	/**
	 * Keeps a menu item's text and enabled state in step with its action.
	 */
	private class ActionChangedListener implements PropertyChangeListener {
		JMenuItem menuItem;

		ActionChangedListener(JMenuItem mi) {
			super();
			this.menuItem = mi;
		}

		public void propertyChange(PropertyChangeEvent e) {
			String propertyName = e.getPropertyName();

			if (e.getPropertyName().equals(Action.NAME)) {
				String text = (String) e.getNewValue();
				menuItem.setText(text);
			} else if (propertyName.equals("enabled")) {
				Boolean enabledState = (Boolean) e.getNewValue();
				menuItem.setEnabled(enabledState.booleanValue());
			}
		}
	}

	public File fileBrowse(String title, int mode) {
		FileDialog fileDialog = new FileDialog(this, title, mode);
		fileDialog.show();
		// getFile is null when the dialog is cancelled.
		if (fileDialog.getFile() == null) {
			return null;
		} else {
			return new File(fileDialog.getDirectory(), fileDialog.getFile());
		}
	}

	private void handleClassNotFoundException(Exception exception,
			String driver_name) {
		Object objs[] = new Object[5];
		setStatusMessage("");

		// The known driver classes get a message naming the jar to add. Any other name gets
		// ERR_Driver_1.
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

		// A ClassNotFoundException with a null driver name falls through to the generic message.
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

		// The flag is set at every index that is a multiple of 50, and the first space at or after
		// it becomes a newline. A 120-character line breaks at its first space from index 50 on,
		// then from 100 on. Index 0 is never examined.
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
		JOptionPane.showMessageDialog(this, wrapString(message), title, type,
				null);
	}
}// toolsConsole Class
