package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.UndoableEditListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class toolsConsole extends JFrame implements WindowListener, ActionListener, toolsConstants, toolsIObserver {

	private static String	m_Resource = "com.taldevex.resource.resourceConsole";	

	private Vector		m_historyVec = new Vector();
	private JTextArea m_tInput;
	private JTextArea m_tResult;
	private int m_historySize = 10;

	private JMenu				mHistory;

	JMenuItem	m_mTimingMode, m_mPlanOnly, m_mAutoCommit;

	private JTabbedPane 	m_outputTab;
	private String			m_strDatabase	= "jdbc:pointbase:embedded:sample";
	private String			m_strUser		= "PBPUBLIC";

	private Connection	m_con;
	private String			m_CurrentInputFileName;
	boolean			m_bWorkUncommited = false;

	private static Hashtable	m_setTable;

	private	boolean			m_bSQLCmd = true;
	private	String			m_strRequest = "";

	private JFileChooser		m_fileChooser;
	private	File				m_currentDir = new File(".");

	protected UndoableEditListener undoHandler = new UndoHandler();

	private JTable 	m_tJResultSet;

	/**
	 * Accepts directories so the user can move through folders, plus files whose names end in the
	 * given extension, compared case-insensitively.
	 */
	class SQLFilter extends FileFilter
	{
		private String m_description = null;
		private String m_extension = null;

		public SQLFilter(String Extension, String description)
		{
			m_description = description;
			// The extension is stored lower-cased with a leading dot, so "sql" matches both x.sql
			// and X.SQL.
			m_extension = "." + Extension.toLowerCase();
		}

		public String getDescription()
		{
			return m_description;
		}


		public boolean accept(File f)
		{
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
		try
		{

			int i, j, columnCount, rowCount;
			String	xTempResult;

			columnCount = m_tJResultSet.getColumnCount();
			rowCount = m_tJResultSet.getRowCount();

			FileWriter fw = new FileWriter(file.toString());
			// The writer flushes on each println, and the whole file is rewritten from the current
			// table contents.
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
				// Only even-numbered rows open their row with the shaded background.
				if(i%2 == 0){
            pw.println("<tr bgcolor='#dddddd'>");
        }
				for (j=0; j<columnCount; j++)
				{
					pw.print("<td>");
					xTempResult = m_tJResultSet.getValueAt(i,j).toString();
					if (xTempResult != null) {
						// An empty value is written as a non-breaking space so the cell still
						// shows a border.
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
		handleException(exc, null);
	}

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
		return m_strDatabase;
	}

	public String nulls()
	{
		// Returns the current NULLS setting as stored in m_setTable.
		return (String)m_setTable.get("NULLS");
	}

	/********************************************************************/

	void addSQLMRU(String req){
		// The history is trimmed only when it already holds more than m_historySize entries, and
		// trimming stops once the size is back to m_historySize. The new request is appended
		// afterwards, so with a size of 10 the list can hold up to 11 entries and the menu shows
		// all of them.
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

	void openFile(String FileName){
		File file = null;

		Object [] a = new Object[5];

		// A cancelled dialog leaves FileName null, so nothing below runs. A file name that does
		// not exist is reported and nothing is loaded.
		if(FileName == null){

			m_fileChooser = new JFileChooser();
			m_fileChooser.setCurrentDirectory(m_currentDir);
			SQLFilter filter = new SQLFilter("sql","SQL Files");
			m_fileChooser.addChoosableFileFilter(filter);
			m_fileChooser.setMultiSelectionEnabled(false);
			int returnVal = m_fileChooser.showOpenDialog(toolsConsole.this);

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

			// The loader thread fills a fresh document, so the undo handler must be detached
			// first. Otherwise the old document keeps reporting edits to it.
			m_tInput.getCaretPosition();

			// Detach the undo handler from the old document before replacing it
			Document doc = getInputEditor().getDocument();
			if(doc != null){
				doc.removeUndoableEditListener(undoHandler);
			}
			getInputEditor().setDocument( new PlainDocument() );
			new FileLoader(file, m_tInput).start();

		}
	}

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
		ResultSet 			rset  			= null;
		long 				lTime = 0;
		int 				nRowsSelected;
		Object []			a = new Object[5];

		if (m_mTimingMode.isSelected())
		{
			lTime = System.currentTimeMillis();
		}
		m_strRequest = strNativeSQL;

		setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(m_Resource, "MSG_Executing"));

		Statement stm = null;
		try
		{

			stm = m_con.createStatement();
			stm.execute(strNativeSQL);
			// A single execute can yield several results, so each pass takes the next one until
			// getMoreResults reports no further result set. A null result set is an update count:
			// the work is marked uncommitted and a success dialog is shown. Otherwise the rows are
			// displayed and the result set is closed before moving on.
			do
			{

				rset = stm.getResultSet();

				if (rset == null)
				{
						m_bWorkUncommited = true;
						if (m_mTimingMode.isSelected())
						{
							// The elapsed time is measured from before execute, so later results
							// include the time of earlier ones. For example, 1500 ms since the
							// start is reported as 1.5 seconds.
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
			// The statement is closed whether execution succeeds or fails; the SQLException itself
			// is rethrown to the caller.
			if (stm != null)
			{
				stm.close();
			}
		}
	}


	/*******************************Output Window functions***********/

	private void saveOutputFile(String FileName)
	{
		// Tab 0 holds the result table, which can be saved as ASCII or HTML; tab 1 holds the text
		// log. Any other tab has nothing to save.
		if(m_outputTab.getSelectedIndex() == 0)
		{

			Object valueArray[] = new Object [2];
			int defaultValue = 0;

			valueArray[0] = "ASCII";
			valueArray[1] = "HTML";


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

				// The suffix is added only if the whole path string has no dot, so a dot in a
				// directory name also suppresses it.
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
		setStatusMessage(null, xMsg);
	}

	/**
	 * The key must be present in m_setTable. The result is true only for the value ON, ignoring
	 * case.
	 */
	public boolean getMode(String mode)
	{
		String o = (String)m_setTable.get(mode);
		return o.equalsIgnoreCase("ON") ? true:false;
	}

	/**
	 * Returns true when the command was handled here and must not be sent to the database, and
	 * false when it should be executed as SQL. Lines starting with "--" are swallowed as comments.
	 */
	boolean processLocalCommands(String cmd) throws SQLException
	{
		if ( cmd.startsWith("--") )
			return true;

		// Any command whose first letters are SET, ignoring case, is caught here, even when it
		// goes on to other letters.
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

				// A value other than ON or OFF leaves int_value at 0, so it acts as OFF.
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
					// The menu item is clicked only when its state differs from the requested one,
					// so its own listener applies the change and a repeated SET does nothing.
					if( !m_mTimingMode.isSelected() && (int_value != 0) )
					{
						m_mTimingMode.doClick();
					}
					else
					if(m_mTimingMode.isSelected() && (int_value == 0) )
					{
						m_mTimingMode.doClick();
					}
				}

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

				// DATALOG and PATH are not handled here; returning false passes them on as SQL.
				if (value.equalsIgnoreCase("DATALOG"))
				{
					return false;
				}

				if (value.equalsIgnoreCase("PATH"))
				{
					return false;
				}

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

			StringTokenizer st = new StringTokenizer(cmd);
				st.nextElement(); // throw DISCONNECT away!
			// A bare DISCONNECT with no name throws NoSuchElementException out of this method. The
			// name is matched as a substring of the connection URL, so any part of the URL that
			// contains it matches.
			String dbName = st.nextToken();
			if ( m_con.getMetaData().getURL().indexOf( dbName, 0) != -1 )
			{
				int i = JOptionPane.showConfirmDialog(toolsConsole.this,
									wrapString(i18nManager.getString(m_Resource, "INFO_Disconnect")),
									i18nManager.getString(m_Resource, "INFO_TITLE_Disconnect"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE);
				if (i == JOptionPane.YES_OPTION)
				{
					disconnectFromDatabase();
					DisableAll();
				}
				return true;
			}
			showMessageDialog(i18nManager.getString(m_Resource, "MSG_NotConnected_ToDatabase", new Object[] {dbName}),
					i18nManager.getString(m_Resource, "TITLE_Message"), JOptionPane.INFORMATION_MESSAGE);
			return true;
		}

		// DESCRIBE - shows the columns of a table
		if ( cmd.length() >= "DESCRIBE".length() &&
					    cmd.substring(0,"DESCRIBE".length()).equalsIgnoreCase("DESCRIBE") )
		{
			StringTokenizer st = new StringTokenizer(cmd);
			st.nextElement(); // throw DESCRIBE away!
			try
			{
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
				// The "%" schema pattern lists the columns of same-named tables in every schema.
				displayResultSet(m_con.getMetaData().getColumns(null, "%", tableName, "%"), false);
				return true;
			}
			catch(NoSuchElementException e)
			{
				// After the usage message, control falls through to return false, so a bare
				// DESCRIBE is also sent on as SQL.
				setStatusMessage(i18nManager.getString(m_Resource, "MSG_Usage"));
			}
		}
		return false;
	}

	void promptCreateTable(String cmd, boolean z) throws SQLException
	{
		new toolsCreateTable(toolsConsole.this, cmd, z);
	}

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
			// If the dialog was cancelled, the text is still written to the previously remembered
			// file name, if there is one. Nothing is written if no name was ever chosen.
			if(m_CurrentInputFileName != null)
			{
				FileWriter fw = new FileWriter(m_CurrentInputFileName);
				BufferedWriter bw = new BufferedWriter(fw);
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
}
