package com.taldevex.tools;

import com.taldevex.dbga.dbgaProperties;
import com.taldevex.i18n.i18nManager;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class toolsConsole extends JFrame implements WindowListener, ActionListener, toolsConstants, toolsIObserver {
    
    /**
     * Bundle name used for every i18nManager lookup in this class.
     */
    private static String m_Resource = "com.taldevex.resource.resourceConsole";
    /**
     * When true, closing the window disposes the frame without calling System.exit.
     */
    private boolean m_bPluginMode = false;
    
	// About message
    static String ABOUTMSG = "PointBase(R) Console\n";

    // Revision Build Information
    static String SYSTEMMSG = "";
        
	// Panel to display time information
	private JPanel m_timeP;

	// Favorites menu
	private Vector m_favoritesVec = new Vector();

	// True if accessing a restricted product
	private boolean m_isRestrictedVersion = false;

	// Work area for the Input
	private JTextArea m_tInput;
	// Allow mouse drag of scrollbar between input/output results
	private JSplitPane m_sqlSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);

	// Toolbar
	private JToolBar m_toolbar = new JToolBar();

	// Menu Items
	private JMenu	mViewFavorites;
	/**
	 * actionPerformed dispatches by comparing the event source against these items by identity.
	 */
	JMenuItem
		m_mFileOpen, m_mFileSave, m_mFileSaveAsOutput,
		m_mFileSaveAsInput, m_mExportData, m_mImportData,
		m_mExecuteOutput, m_mExecuteUpdatableOutput, m_mPExecuteOutput,
		m_mPExecuteUpdatableOutput, m_mExecuteAll,  m_mTimingMode,
		m_mPlanOnly, m_mAutoCommit, m_mQuit, m_mClearOutput, m_mToolBar,
		m_mConnect, m_mDisconnect, m_mConfigure,
		m_mCreateDatabase, m_mUnload, m_mCreateTrigger, m_mCreateRole,
        m_mCreateTable, m_mCreateRoutine, m_mCreateIndex, m_mCreateUser,
		m_mCreateSchema, m_mDropIndex, m_mDropTrigger,
		m_mDropRole, m_mDropTable, m_mDropRoutine, m_mDropUser, m_mGrantRole,
		m_mGrantPrivilege, m_mRevokeRole, m_mAlterUser, m_mAlterTable,
		m_mRevokePrivilege, m_mAddToFavorites,
        m_mOrganizeToFavorites,
		m_mHelpTopics,
		m_mHelpSystem, m_mHelpAbout, m_mCommit, m_mRollback, m_mSelectAll,
        m_mRefreshCatalogs, m_mCopyResult, m_mSelectAllResult;

    /**
     * Its catalog is disabled while plan-only mode is on and enabled again when the mode is turned
     * off.
     */
    private toolsCatalogViewer m_CatalogViewer;

	// Information about the Driver
	private String
		m_strDatabase = "jdbc:pointbase:embedded:sample",
		m_strDriver = "com.taldevex.jdbc.jdbcUniversalDriver",
		m_strUser = "PBPUBLIC";

		// Current Database connection 
		private Connection m_con = null;

	// Are there any uncompleted work?
	boolean m_bWorkUncommited = false;;

	// Flag to check for SQL commands
	private boolean m_bSQLCmd = true;;

	// PointBase Wizard image for about dialog
	private ImageIcon  m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

	/*
	 * Class Methods
	 */
	/**
	 * SQL filename filter class
	 */
	class SQLFilter extends FileFilter {
		private String m_description = null;
		private String m_extension = null;
	 
		/**
		 * Constructor that stores filter info
		 */
		public SQLFilter(String extension,String description) {
			m_description = description;
			// Stored lowercased with a leading dot, so "sql" becomes ".sql" and matches "DUMP.SQL"
			// as well as "dump.sql".
			m_extension = "." + extension.toLowerCase();
		}
	   
		/**
		 * Return true if this file should be shown in the directory pane,
		 * false if it shouldn't.
		 */
		public boolean accept(File f) {
			if (f == null) return false;
			// Directories are always accepted so the user can navigate through them. Null is
			// rejected before any call on it.
			if (f.isDirectory()) return true;
			return f.getName().toLowerCase().endsWith(m_extension);
		}

		/**
		 * Return the description of this filter
		 */
		public String getDescription() {
			return m_description;
		}

	}

	//
	// JFileChooser that defines current directory
	//
	private JFileChooser m_fileChooser;

	//
	// Path of the current directory selected (so it can be reused)
	//
	private File m_currentDir = new File(".");

    /**
     * Runs on the event dispatch thread through SwingUtilities.invokeLater, so the whole unload
     * happens after the menu event that queued it has finished.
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
                numberOfRowUnLoaded = unLoadObj.unloadDatabase(m_con, outFile);
            }
            catch(SQLException sqle) {
                // On failure the error is reported first, and the finally block still resets the
                // cursor and posts the status, with a count of 0.
                toolsConsole.this.handleSQLException(sqle);
                return;
            }finally{
                // Runs on success and on failure, so the wait cursor never stays set after an
                // unload.
                setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                setStatusMessage(numberOfRowUnLoaded + i18nManager.getString(m_Resource, "MSG_Table_Unloaded"));
            }
        }
    }

	/**
	 * Carry out "Drop Table" command by instantiating Wizard
	 */
	void promptDropTable() {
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
		// The product name is passed as a format argument to the localized title.
		Dialog dialog = optionPane.createDialog(this, i18nManager.getString(m_Resource, "MENU_ITEM_About", new Object[] {"PointBase(R) Console"}));
		// The dialog from createDialog is modal, so show blocks until the user closes it and
		// dispose then frees it.
		dialog.show();
		dialog.dispose();
	}

	/**
	 * Carry out "Show System" command by showing a dialog
	 */
	void promptHelpSystem() {
        // Driver, database and user are inserted as format arguments into the localized lines,
        // under the build text.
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
        final String filename = dbgaProperties.getPropertiesDocsHome();
        new Thread() {
            public void run() {
            }
        }.start();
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
		Statement stmt = null;
		try {
			stmt = m_con.createStatement();
			// The menu item's checked state has already changed when this runs. Checked means the
			// mode is being turned on.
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
						// Each DELETE and DROP has its own try so a missing PLAN_TABLE does not
						// stop PLAN_QUERIES from being handled.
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
					// Plan data is cleared before PLANONLY is turned on, so the plan table holds
					// only plans made in this session. The basic catalogs are disabled only if the
					// SET succeeds.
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
					// PLANONLY is turned off before the plan tables are dropped, and the catalogs
					// are re-enabled only if the SET succeeds.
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
			// The statement is created once and shared by every branch. Closing it here covers
			// every exit path. The cursor is reset even when the user answered No and it was never
			// set to wait.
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
		// The last directory chosen in any of the save dialogs is reused here, because
		// m_currentDir is shared by all of them.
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
			// Any dot anywhere in the path counts, including one in a directory name. Then no
			// extension is added. For example, "out" becomes "out.sql", but "my.dir/out" is kept
			// as is.
			if (datfile.indexOf(".") == -1) {
				datfile += ".sql";
			}

			// Create the output file
			File file = new File(datfile);

      setStatusMessage(i18nManager.getString(m_Resource, "Unloading_Database_Please_Wait"));
      
      if(file != null) {
          // The status message is set before the unload is queued. The unload itself runs later on
          // the event thread.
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
			// Same rule as the unload: ".dat" is added only when the path has no dot at all.
			if (datfile.indexOf(".") == -1) {
				datfile += ".dat";
			}

			// Create the output file
			File file = new File(datfile);

			//
			// Generate Data file
			//
			generateAsciiOutput(file);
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
			// Same rule: ".html" is added only when the path has no dot at all.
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
		// The frame is marked invalid first so validate lays it out again before the repaint.
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Close screen and exit application
	 */
	private void windowClosing() {
		setStatusMessage(i18nManager.getString(m_Resource, "MSG_Disconnecting"));
		// disconnect and save preferences file
		SaveAndExit();
		// Preferences are saved and the connection closed before the frame is disposed.
		this.dispose();
		// Exits the JVM with status -1 only when running standalone. In plugin mode only this
		// frame is disposed, so the host process keeps running.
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
		// Returns false when there is nothing to parse or when a SQLException was handled.
		// Otherwise it returns true, unless the database request reports false.
		if ((sql = parseInput(m_bSQLCmd)) != null) {

			//
			// 2nd try to process database sql
			//
			try {

				//
				// Process commands local
				//
				if (processLocalCommands(sql)) {
					return (true);
				} else if (!extract) {
					//
					// process any SQL commands
					//
					return (processDatabaseRequest(sql, true, exec));
				} else {
					// In extract mode the text goes to favorites instead of being run.
					// Vector.contains uses equals, so an identical statement is never added twice,
					// and the menu is rebuilt only when the list changed.
					if (m_favoritesVec != null) {
						if (!m_favoritesVec.contains(sql)) {
							m_favoritesVec.addElement(sql);
							addSQLSToMenu(m_favoritesVec, mViewFavorites);
						}
					}
					return (true);
				}
			} catch (SQLException ex) {
				handleSQLException(ex);
				// The cursor is reset here because the request may have failed after setting the
				// wait cursor.
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		return (false);
	}

    /**
     * Returns the viewer without checking it, so this may be null before it is set.
     */
    public toolsCatalogViewer getCatalogViewer()
    {
        return m_CatalogViewer;
    }

	public static void centerComponent(Component comp)
    {
      Toolkit tk = comp.getToolkit();
      Dimension d = tk.getScreenSize();
      int h = d.width / 10;
      h = d.width - h;
      int v = d.height / 10;
      v = d.height - v;
      // Centers a box 90% of the screen's size, whatever the component's own size. For a 1000x800
      // screen: h = 1000 - 100 = 900, v = 800 - 80 = 720, x = 500 - 450 = 50, y = 400 - 360 = 40.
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
            String actionCmd = e.getActionCommand();
			// Look-and-feel choices are matched by action command against the installed names.
			// This runs before any source check and returns at once when it matches.
			for (int i = 0; i < m_lnfs.length; i++) {
				if (actionCmd.equals(m_lnfs[i].getName())) {
					// Listener for changing the look and feel

					  UIManager.setLookAndFeel(
						m_lnfs[i].getClassName());
					  SwingUtilities.updateComponentTreeUI(this);
                      // The split pane's layout can change with the new look and feel. This
                      // restores the divider to 30% of the pane.
                      m_sqlSplitPane.setDividerLocation(0.3);
                      if (m_tHtmlFrame != null)
                        SwingUtilities.updateComponentTreeUI(m_tHtmlFrame);

					return;
				}
			}

			// Check if the user chose to open a file
			if (source == m_mFileOpen) {
				SwingUtilities.invokeLater(new Runnable () {
					public void run() {
						openFile(null);
					}
				});
			} else if (source == m_mFileSave) {
				// Save the current SQL text in a separate thread
				new Thread() {
					public void run() {
						saveInputFile(m_tInput.getText());
					}
				}.start();

			} else if (source == m_mFileSaveAsInput) {
				new Thread() {
					public void run() {
						saveAsInputFile(m_tInput.getText());
					}
				}.start();
			} else if (source == m_mFileSaveAsOutput) {
				new Thread() {
					public void run() {
						saveAsOutputFile();
					}
				}.start();
			} else if (source == m_mExportData) {
				promptExportData();
			} else if (source == m_mImportData) {
				promptImportData();
			} else if (source == m_mQuit) {
				exit();
			} else if (source == m_mSelectAll || source == m_mExecuteOutput || source == m_mPExecuteOutput) {
				if (source == m_mExecuteOutput || source == m_mPExecuteOutput) {
					// Execute current SQL text
					execute();
				}
			} else if (source == m_mExecuteUpdatableOutput || source == m_mPExecuteUpdatableOutput) {
				// Execute current SQL text as updatable query in a separate thread
				new Thread() {
					public void run() {
                        executeUpdatableQuery();
					}
				}.start();
			} else if (source == m_mExecuteAll) {
				// Invoke Execute All SQL text in file
				Thread thread = new Thread() {
                    public void run() {
                        executeAll();
                    }
				};
				thread.start();
			} else if (source == m_mCommit) {
				// The flag is cleared only after commit returns, because a SQLException skips it
				// and goes to handleSQLException.
				m_con.commit();
                setStatusMessage(i18nManager.getString(m_Resource, "MSG_Commit_OK"));
                m_bWorkUncommited = false;
			} else if (source == m_mRollback) {
				// As with commit, the flag is cleared only if the rollback succeeds.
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
                int[] selectedColumns = m_tJResultSet.getSelectedColumns();
                //  Check for no data selected
                if (selectedRows.length == 0 && selectedColumns.length == 0) {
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
                m_cSystem = Toolkit.getDefaultToolkit().getSystemClipboard();
                m_cSystem.setContents(selection, selection);
            }
            else if (source == m_mSelectAllResult) {
                   //  Select all cells in table
		           int rows = m_tJResultSet.getRowCount();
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
                // The favorites menu is rebuilt from the shared vector after the organize dialog
                // has been created.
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

                // Hiding or showing the toolbar changes the frame layout, so its UI is refreshed
                // and the frame is invalidated and repainted.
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
                // The timing panel's visibility always follows the checked state of the menu item.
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
	 * Routes the window close to exit() rather than to the private windowClosing().
	 */
	public void windowClosing(WindowEvent e) {
		exit();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

}
