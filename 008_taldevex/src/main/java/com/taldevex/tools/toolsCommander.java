package com.taldevex.tools;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.i18n.i18nManager;
import com.taldevex.jdbc.jdbcInfoConnection;
import com.taldevex.lock.lockManager;
import com.taldevex.transxn.transxnManager;
import com.taldevex.util.utilBlobReader;
import com.taldevex.util.utilFindClass;
import com.taldevex.util.utilReflection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class interfaces the JDBC implementation with a
 * command line interface to the database.
 */
public class toolsCommander implements toolsConstants, toolsIObserver
{
	private static String m_Resource = "com.taldevex.resource.resourceCommander";
	private static final int NOTIFIED = -1;
	private static final int WAITING         = 0;
	private Reader m_inFile;
	private Stack m_readers;
	private Connection m_con;
	private Hashtable m_ConnectionsTable = new Hashtable();

	private boolean m_RedirectedOutput = false;
    private boolean m_inBindBlock = false;
    /**
     * Static, so shared by every commander in the process. It is set by initialize and by the
     * three output setters.
     */
    private static PrintWriter m_Out;
	/**
	 * Static table of SET values keyed by upper-case name. getMode expects every name it is asked
	 * for to be present.
	 */
	private static Hashtable m_setTable;

	//If a BLOB is encountered with a null stream but we still
	//have to display it then we display this placeholder.
	private static final String m_BlobPlaceHolder = "<BLOB>";

	//If a CLOB is encountered with a null stream but we still
	//have to display it then we display this placeholder.
	private static final String m_ClobPlaceHolder = "<CLOB>";

	//Used to keep track of RUNCLASS classes.
	private Hashtable m_RunClasses;

	//Used to keep track of threads and NOTIFY, WAIT.
	private static Hashtable m_Semaphores;

	//Count of NOTIFY calls per key not yet taken by a WAIT.
	private static Hashtable m_Pending = new Hashtable();

	//Check if running server type driver.
	private boolean m_IsServerTypeDriver = false;
	private boolean m_IsEmbeddedServer = false;
	
	// True if we found a '?' signifying a parameter to a statement to bind.
	private boolean foundParameterMarker = false;

	// True if the Connection opened by this toolsCommander should be close when the go() method is finished.
	private boolean m_bcloseConnection = false;	
	
	// True if we are testing an Insert statement having '?'s.
	// False if we are testing a SELECT command with '?'s.
	private boolean b_requestIsInsert = false;

	//Table containing substitutes for %KEY%.
	private static Properties m_syncSubstitutes = new Properties();
	
	//Table containing all request statistics.
	private java.util.Vector m_stats = new java.util.Vector();		

    // True if the database is being run in restricted mode.
	private boolean m_isRestrictedVersion = false;

	//Contains database warning.
	private SQLWarning m_Warning = null;

	/**
	 * Closes the connection
	 */ 
	public void closeConnection() throws SQLException
	{
		// Only the current connection is closed. It stays in m_ConnectionsTable, and other named
		// connections stay open.
		m_con.close();
	}

	/**
	 * This method is used to display database meta data
	 */
	void displayDatabaseMetaData() throws SQLException
	{
		Object[] msgArgs = new Object[5];
		DatabaseMetaData dmd = m_con.getMetaData();
		if(getMode("OUTPUT"))
		{
			msgArgs[0] = dmd.getURL();
			m_Out.println(i18nManager.getString(m_Resource, "MSG_Connected_To", msgArgs));

			msgArgs[0] = dmd.getDriverName();
			m_Out.println(i18nManager.getString(m_Resource, "MSG_Driver", msgArgs));

			msgArgs[0] = dmd.getDriverVersion();
			m_Out.println(i18nManager.getString(m_Resource, "MSG_Version", msgArgs));

			msgArgs[0] = dmd.getUserName();
			m_Out.println(i18nManager.getString(m_Resource, "MSG_User", msgArgs));

			msgArgs[0] = isolationLevelToString(m_con.getTransactionIsolation());
			m_Out.println(i18nManager.getString(m_Resource, "MSG_Isolation", msgArgs));
			m_Out.println();

			m_Out.println(i18nManager.getString(m_Resource, "MSG_Tables"));
		}

		// Every table of every schema is listed as schema.table. The result set is read through
		// even with OUTPUT off.
		ResultSet rs = dmd.getTables(null, null, "%", null);
		while(rs.next())
		{
			if(getMode("OUTPUT"))
				m_Out.println(rs.getString("TABLE_SCHEM") + "." + rs.getString("TABLE_NAME"));
		}
		rs.close();
		
		if(getMode("OUTPUT"))
			m_Out.println();
	}

	/**
	 * Executes the commander
	 */
	public void go()
	{
		try
		{
			if(m_con != null)
			{
				// The AUTOCOMMIT setting is applied before the first request, and processRequests
				// sets it again for each one. With no connection, as when the constructor failed
				// to load the driver, nothing is processed.
				m_con.setAutoCommit(getMode("AUTOCOMMIT"));

				processRequests();
				if(m_RedirectedOutput)
				{
					// Only a redirected writer is closed, so System.out stays open. The writer
					// from setOutputFile has no autoflush, and this close writes out its last
					// data.
					m_Out.close();
				}
			}
		}
		catch(SQLException se)
		{
			se.printStackTrace();
			handleSQLException(se, null);
		}
		catch(Exception e)
		{
			e.printStackTrace();

			try
			{
				m_con.close();
			}
			catch(SQLException se)
			{
				handleSQLException(se, null);				
			}
		}

		finally
		{
			try
			{
				// A connection handed to the constructor is never put in m_ConnectionsTable, so
				// the cleanup in processRequests leaves it open. It is closed here only when
				// isStandalone was true.
				if(m_bcloseConnection)
				{
					m_con.close();
				}
			}
			catch(SQLException se)
			{
			}
		}
	}

	/**
	 * Waits until the user presses enter.
	 */
	public void pause()
	{
		try
		{
			if(getMode("OUTPUT"))
				m_Out.println(i18nManager.getString(m_Resource, "MSG_Enter_Key_To_Continue"));
			BufferedReader StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
			StdInput.readLine();
		}
		catch(IOException IOE)
		{
			if(getMode("OUTPUT"))
				m_Out.println(IOE);
		}
	}

	/**
	 *
	 * This method does the actual work of processing the requests, using
	 * either interactive or file.
	 */
	void processRequests()
	{
		Object[] msgArgs = new Object[5];

		if(getMode("INTERACTIVE") == true)
		{
			String ServerType = "";
		
			// SERVER is shown only for a server type URL that did not match the embedded form.
			if(m_IsEmbeddedServer == true)
				ServerType = "EMBEDDED";
			else if(m_IsServerTypeDriver == true)
				ServerType = "SERVER";
			else
				ServerType = "EMBEDDED";

			if(getMode("OUTPUT"))
			{
				m_Out.println();
				String Msg = "PointBase Commander 4.5 RE build 219 " + ServerType; 
				
				m_Out.print(Msg);
				m_Out.println("\n\nInteractive SQL command language. " + "" + System.getProperty("os.name") + "/" + System.getProperty("os.version"));
				m_Out.println();
				m_Out.println(COPYRIGHT);
				m_Out.println();
			}

			// Print out restricted version information.
			if(m_isRestrictedVersion && getMode("OUTPUT"))
			{
				m_Out.println(CONTACT_MESSAGE);
				m_Out.println(CONTACT_WWW);
				m_Out.println(CONTACT_TOLL_FREE);
				m_Out.println(CONTACT_WEBSITE);
			}

            if(getMode("OUTPUT"))
			    m_Out.println(); //blank line
				
			// Check whether the database connection has any warnings.
			if(m_Warning != null  && getMode("OUTPUT"))
			{
			
				// Output warnings if they exist.	
				m_Out.println(i18nManager.getString(m_Resource, "MSG_Important_Msg_Hdr_1"));				

				m_Out.println();

				m_Out.println(m_Warning.getMessage());
				
				m_Out.println();

				m_Out.println(i18nManager.getString(m_Resource, "MSG_Important_Msg_Hdr_2"));				

				m_Out.println();
			}

			if(getMode("OUTPUT"))
			    m_Out.print("SQL> ");
	
			m_Out.flush();
		}

		// Holds the request/statement number.
		int statementNumber = 0;

		// True if the SET PLANONLY flag has been turned from 
		// OFF (to normal operation) to ON, in order to 
		// display the statement's use of the indexes.
		boolean restorePlanOnly = false;

		// True when we are inside an EXPLAIN PLAN statement.
		int explainMode = 0;

		// Initialize the current reader on the input stream.
		m_readers.push(m_inFile);
		
		// Set to one if the statement failed and if the STOP_ON_ERROR 
		// option is in use.
		int error = 0;

		// Used to perform the actual request.
		PreparedStatement s = null;

		while (true)
		{
			StringBuffer sb = new StringBuffer();
			String request = parseInput(sb);

            // A null request means there is no more input.
			if(request == null){
				break;
			}

			// While the flag is set, each request read is dropped. The flag is cleared once the
			// reader on top is the keyboard or the stack is empty, so an error skips the rest of
			// the file input.
			if(getMode("STOP_ON_ERROR") && error == 1){
				String errorMessage = "";

				try {
					// Test whether keyboard input.
					toolsReaderWrapper wrapper = (toolsReaderWrapper) m_readers.peek();
					if(wrapper.fromFile() == false){
						// Keyboard input.
						error = 0;
					}
				}
				catch(EmptyStackException e){
					// Reset while we have an empty stack.
					error = 0;
				}

				continue;
			}

			try{
				// A trigger body holds its own ';' separators, which parseInput treats as request
				// ends. Pieces are read and joined back with "; " until one ends with END. Any
				// exception here is ignored and the request goes on unchanged, for example a
				// request of one word, where the second nextElement throws.
				StringTokenizer st = new StringTokenizer(request.toUpperCase());

				// If we have a trigger.
				if (st.nextElement().equals("CREATE") && st.nextElement().equals("TRIGGER") && request.toUpperCase().trim().indexOf("BEGIN ATOMIC") != -1){

					// Collect the whole trigger body.
					String tLine = "";
					do{
						StringBuffer sb2 = new StringBuffer();
						tLine = parseInput(sb2);
						if (tLine == null)	// Last statement in input file may not have a ending ';'.
							break;
						else{
							request = request + "; " + tLine;
							sb.append(';');
							sb.append(sb2.toString());
						}
					}while(!tLine.toUpperCase().trim().endsWith("END"));
				}
			}
			catch(Exception e){
			}

			try{
				boolean propertyFileSubstitution = false;

				request = request.trim();

				// Get substitute for %JDBC_PROP_FILE% for example.
				String preSubstitution = request;
				request = propertyFileSubstitution(request);
				// This is a reference test. Once a properties file is set, substituteProperties
				// always builds a new string. The flag is then true for every request, and the
				// echo below shows the rewritten text.
				if(preSubstitution != request)
					propertyFileSubstitution = true;

				// If User pressed <CR> only then ignore this line.
				if(request.length() == 0){
					continue;
				}

				// Replace carriage returns with spaces (for one liners).
				request = request.replace('\n', ' ');

				// Tokenize the request.
				StringTokenizer tok = new StringTokenizer(request);
				// Get first word of command.
				String command = (String) tok.nextElement();

				/**
				 * The commander understands the following syntax in the input files:<br>
				 *          RUN 'filename';<br>
				 *          or<br>
				 *          RUN filename;<br>
				 *          <br>
				 *          File names can be enclosed in single quotes or not
				 */			
				// The RUN command.
				if(request.length() >= 3 && request.substring(0, 3).equalsIgnoreCase("RUN") && command.equalsIgnoreCase("RUN"))
				{
					// Perform a dynamic run of the file name specified by the user.
					try
					{
						// Get the filename from the request.
                                                String fileName = tok.nextToken("\n").replace('\\', '/').trim();
                                                // Strip the quotes if the filename is enclosed in matching single or double quotes.
                                                char begSide=fileName.charAt(0);
                                                // Quotes are removed only when both ends match. 'a
                                                // b.sql' gives a b.sql, while 'a b.sql is kept as
                                                // typed.
                                                if (begSide=='\''||begSide=='"'){
	                                                int len=fileName.length();
	                                                if (fileName.charAt(len-1)==begSide){
	                                                        fileName=new String(fileName.substring(1,len-1));
	                                                }
                                                }
						// Read the following requests from the file.
						File fn = new File(fileName);
						// The new reader goes on top of the stack, so the file's requests run
						// before the rest of the current input, and parseInput pops it at its end.
						// RUN files can nest this way. m_inFile now names this file, and RUNCLASS
						// hands that reader on.
						m_inFile=new FileReader(fn);
						m_readers.push(new toolsReaderWrapper(m_inFile, true));
					} catch (IOException ioe) {
						if(getMode("OUTPUT"))
						{
							msgArgs[0] = ioe;
							m_Out.println("SQL> " + i18nManager.getString(m_Resource, "ERR_Error_Hdr", msgArgs));
						}

						if(getMode("STOP_ON_ERROR"))
							error = 1;
				    } catch (NoSuchElementException nse){
						if(getMode("OUTPUT"))
							m_Out.println("SQL> " + i18nManager.getString(m_Resource, "ERR_Bad_Filename"));

						if(getMode("STOP_ON_ERROR"))
							error = 1;
				    }

					if(getMode("OUTPUT"))
					{
						m_Out.println("SQL> ");
						m_Out.print("SQL> ");
					}

					m_Out.flush();
				}
				else if (processLocalCommands(request) == false && !m_con.isClosed())
				{
					// A true result from processLocalCommands means the request was already
					// handled. In interactive mode only requests read from a file are echoed,
					// since typed ones are already on screen. Without INTERACTIVE every request is
					// echoed with the prompt, whatever ECHO says.
					if(getMode("INTERACTIVE") == true)
					{
						if(getMode("ECHO") == true)
						{
							if(((toolsReaderWrapper) m_readers.peek()).fromFile() == true)
							{
								if (propertyFileSubstitution == true)
								{
									if(getMode("OUTPUT"))	
										m_Out.println(request.toString() + ';');	
								}
								else
								{
									if(getMode("OUTPUT"))	
										m_Out.println(sb.toString() + ';');
								}
							}
						}
					}
					else
					{
						if (propertyFileSubstitution == true)
						{
							if(getMode("OUTPUT"))
								m_Out.println("SQL> " + request.toString() + ';');
						}
						else
						{
							if(getMode("OUTPUT"))
								m_Out.println("SQL> " + sb.toString() + ';');
						}
					}

					if(getMode("PAUSE"))
					{
						pause();
					}

					// Autocommit is set again before each statement, so SET AUTOCOMMIT takes
					// effect on the next request.
					m_con.setAutoCommit(getMode("AUTOCOMMIT"));

					if(request.length() >= "EXPLAIN".length() && request.substring(0, "EXPLAIN".length()).equalsIgnoreCase("EXPLAIN") )
					{
						// Only the keyword is cut off. The plan tables are cleared first, and a
						// failure there is ignored. PLANONLY is then turned on for the prepare
						// below, and the statement is only prepared, never executed, before its
						// plan is read.
						request = request.substring("EXPLAIN".length());
						explainMode = 1;
						
						try
						{
							s = m_con.prepareStatement("DELETE FROM PLAN_TABLE");
							s.execute();
							s.close();
							s = m_con.prepareStatement("DELETE FROM PLAN_QUERIES");
							s.execute();
							s.close();
						}
						catch (SQLException e)
						{
						}
						s = m_con.prepareStatement("SET PLANONLY ON");	
						s.execute();
						s.close();
					}

					// Save statement processing start time.
					long a = 0; // Prepare stmt end time.
					long b = 0; // Prepare stmt time in milliseconds.
					// t marks the start of the request, before prepare. a and b are only filled
					// when TIMING or STATISTICS is on, so b is 0 otherwise. A request of 65535
					// characters or more is not prepared: it fails with an SQLException and is
					// reported like a database error.
					long t = System.currentTimeMillis();
	
					// Check the length of the SQL statement.
					if (request.length() < 65535)
					{
						// Have the server prepare the SQL request.
						s = null;						
						s = m_con.prepareStatement(request);
						if(getMode("TIMING") || getMode("STATISTICS"))
						{
							a = System.currentTimeMillis();
							b = a - t;
						}

						boolean b_is_result_set = false;		// Is there a JDBC result set?
						ResultSet rs = null;
						int rows = 0;
		
						// If EXPLAIN or PLANONLY mode.
						if(explainMode != 0 || getMode("PLANONLY") == true && !request.substring(0, "SET".length()).equalsIgnoreCase("SET"))
						{
							// This branch is taken for EXPLAIN, and for any request but SET while
							// PLANONLY is on, because && binds tighter than ||. SET is left out so
							// SET PLANONLY OFF still reaches the database. The plan is read newest
							// query first, with PLANONLY off for the read.
							s.close();
							s = m_con.prepareStatement("SET PLANONLY OFF");			
							s.execute();
							s.close();

							// Restore PLANONLY to the correct condition.
							restorePlanOnly = getMode("PLANONLY");
							explainMode = 0;

							s = m_con.prepareStatement("SELECT * FROM PLAN_TABLE ORDER BY QUERY DESC, BLOCK, STEP");
							
							b_is_result_set = s.execute();
						}
						else
						{
							// If we found a '?' in the original String...
							if(foundParameterMarker == true)
							{
		
								// Check whether we have an INSERT or a SELECT statement.
								request = request.trim();
								// Only a request starting with INSERT uses executeUpdate for each
								// line. Any other request with '?' is run with executeQuery for
								// each line.
								b_requestIsInsert = (request.length() >= "INSERT".length() && request.substring(0, "INSERT".length()).equalsIgnoreCase("INSERT"));

								// Each line of the bind block holds one set of values.
								while (true)
								{
									// Each call returns one line of the bind block. The loop ends
									// at end of input or once the closing brace has been read.
									// Text after the brace, up to the next ';', is read by that
									// last call but not bound.
									request = parseInput();
									if (request == null)
										break;
									if (m_inBindBlock == false)
										break;

									request = request.trim();
									if (request.length() < 1)
									{
										continue;
									}

									Enumeration values = parseIntoTokens(request);
									// Parameters are bound by position, and the index restarts at
									// 1 on every line. A line such as 1, 'x', null binds three
									// parameters in order, the last as SQL NULL of type VARCHAR.
									// Values without a hex prefix are always bound as strings.
									int index = 1;

									while (values.hasMoreElements())										
									{
										String varName = ((String)values.nextElement());

										// If there is no value for this variable name, then make it null.
										boolean bNull = false;
										if (varName == null)
											bNull = true;

										// Remove quotes from string and determine its type
										varName = toolsSQLUnloader.decodeData(varName);
										// After decoding, a value starting with $$ or X' is read
										// as hex bytes from its third character, and a closing
										// quote is dropped. X'0AFF' and $$0AFF both give the two
										// bytes 0x0A and 0xFF.
										if (varName.startsWith("$$") || varName.startsWith("X'"))
										{
											// Decode the BLOB.
											int end = varName.length();
											if (varName.endsWith("'"))
												--end;

											try
											{
												ByteArrayOutputStream bos = new ByteArrayOutputStream();
												DataOutputStream dos = new DataOutputStream(bos);
												for (int i = 2; i < end; i += 2)
													dos.writeByte (Integer.parseInt(varName.substring(i, i + 2), 16));
												ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
												s.setBinaryStream (index++, bis , bos.size());
											}
											catch (IOException ioe)
											{
												m_Out.println(ioe.toString());
											}
										}
										else if (bNull == true)
										{
											s.setNull(index++, Types.VARCHAR);
										}
										else
										{
											// If all else fails, assume its data is a string.
											s.setString(index++, varName);
										}
									} // end while values.hasMoreElements()

									// Execute the SQL statement.
									try
									{
										if(b_requestIsInsert == true)
										{	
											s.executeUpdate();
											b_is_result_set=false;
											rows+=s.getUpdateCount();
										}
										else
										{
											b_is_result_set =(s.executeQuery() != null);
											rows+=s.getUpdateCount();
										}
									}
									catch ( SQLException se)
									{
										// A failing line is reported and the loop goes on with the
										// next line, so one bad row does not end the block.
										handleSQLException(se, request);
									}			

									// Report progress in interactive mode.
									if (getMode("INTERACTIVE") == true)
									{
										// Progress goes to System.err, so redirected output keeps
										// only results. It is printed when the running count
										// reaches an exact multiple of 1000. For example, 2000
										// rows after 4000 ms gives 500 rows per second, rounded to
										// a whole number.
										if (rows > 0) 
										{
											if ( rows % 1000 == 0)
											{
												long et = System.currentTimeMillis(); 
												double rowsPerSec = (int)(0.5 + (float)(rows)/ (et - t) * 1000.0);

												msgArgs[0] = (new Integer(rows)).toString();
												msgArgs[1] = new Double(rowsPerSec);
												System.err.println(i18nManager.getString(m_Resource, "MSG_Rows_Timed", msgArgs));
											}
										}				    		
									}

								} // end while (true)
							}
							else 
							{
								// Normal execution of the SQL statement.
								b_is_result_set =s.execute();
								rows = s.getUpdateCount();
							}						
						}
						
						if(getMode("INTERACTIVE") == true)
						{
							m_Out.println("SQL> ");
							m_Out.flush();
						}

						// Turn the data log back on after a commit or in autocommit mode.
						if(request.length() >= "COMMIT".length() && request.substring(0, "COMMIT".length()).equalsIgnoreCase("COMMIT") || getMode("AUTOCOMMIT"))
						{
							// DATALOG is switched back on locally after a COMMIT request or in
							// autocommit mode. The database is not told here.
							setMode("DATALOG", "ON");
						}

						// For each result set in the return, display them all.
						if(b_is_result_set)
						{
							// Retrieve multiple result sets if we have them.
							do
							{
								// A null java.sql.ResultSet response indicates 
								// an update count, statement is either insert, 
								// update, or delete.
								rs = s.getResultSet();
								// Only real result sets are shown, and rows ends up holding the
								// count of the last one shown.
								if(rs != null)
								{
									rows = displayResultSet(rs);
									rs.close();
								}
							}
							while(s.getMoreResults());
						}
						else
						{
							// Insert, update, or delete.
							if (rows <= 0) 
							{
								// Table creation drop table alter table etc.
								if(getMode("OUTPUT"))	
									m_Out.print("OK");
								
								m_Out.flush();
							}
							else
							{
								// Handle rows inserted update of multiple rows.	
								msgArgs[0] = (new Integer(rows)).toString();
								if(getMode("OUTPUT"))	
									m_Out.print(i18nManager.getString(m_Resource, "MSG_Rows_Affected", msgArgs));
								
								m_Out.flush();
							}
						}
						
						if(getMode("TIMING"))
						{
							long c = System.currentTimeMillis();
							if (request.length() == 0){
								request = "binding";
							}
														
							// The label is the first 18 characters of the request, and times are
							// in seconds. For example, 1250 ms in total with a 40 ms prepare
							// prints 1.25 and 0.04.
							msgArgs[0] = request.substring(0, Math.min(request.length(), 18));

							// (c-t) is total request time. b is the prepare duration.
							msgArgs[1] = new Double(((c - t))/(1000.0));
							msgArgs[2] = new Double(b/1000.0);

							if(getMode("OUTPUT"))
								m_Out.println(i18nManager.getString(m_Resource, "MSG_Request_Timed", msgArgs));
						}
						
						if(getMode("STATISTICS"))
						{
							long c = System.currentTimeMillis();

							m_stats.addElement(new SQLStat(request, rows, c-t));
						}
						
						// Turn PLANONLY back on if it was switched off for this request.
						if(restorePlanOnly == true)
						{
							// PLANONLY is turned back on after the plan was read when the local
							// setting had it on. restorePlanOnly was taken from that setting
							// above.
							s.close();
							s = m_con.prepareStatement("SET PLANONLY ON");	
							s.execute();
							restorePlanOnly = false;
						}
					}
					else
					{
						throw new SQLException("The SQL Statement is longer than 65535");
					}

					if(getMode("NUMBERING"))
					{
						statementNumber++;
						msgArgs[0] = "*** TEST ";
						msgArgs[1] = (new Integer(statementNumber)).toString();
						if(getMode("OUTPUT"))
							m_Out.println(i18nManager.getString(m_Resource, "MSG_Numbering", msgArgs));
					}

					if(getMode("OUTPUT"))
					{
						m_Out.println();
						m_Out.println();
					}

					if(getMode("INTERACTIVE") == true)
					{
						m_Out.print("SQL> ");
						m_Out.flush();
					}
				}
			}
			catch(SQLException se)
			{
				handleSQLException(se, request);
				
				if(explainMode != 0)
				{
					try
					{
						// Turn PLANONLY off again after a failed EXPLAIN.
						s = m_con.prepareStatement("SET PLANONLY OFF");	
						s.execute();
					}
					catch (SQLException sqle)
					{
					}
					explainMode = 0;
				}

				if(getMode("STOP_ON_ERROR"))
					error = 1;
			} 
			finally
			{
				try
				{
					// This runs after every request, also after the continue for an empty one. A
					// connection closed by the request ends the loop here.
					if(m_con.isClosed())
						break;

					SQLWarning w = m_con.getWarnings();
					if(w != null)
					{
						do
						{
							if(getMode("OUTPUT"))
								m_Out.println(w);
						}while((w = w.getNextWarning()) != null);
						
						if(getMode("INTERACTIVE") == true)
						{
							m_Out.print("SQL> ");
							m_Out.flush();
						}
					}
                    
					// Warnings are cleared after being shown, so they do not appear again with the
					// next request.
					m_con.clearWarnings();

					// Close the prepared statement before the next command is processed
					if (s != null)
						s.close();
				}
				catch(SQLException se)
				{
					handleSQLException(se, request);
				}
			}
		}

		String request = null;
		try
		{
			// At the end of input, uncommitted work on the current connection is rolled back. Then
			// every named connection, the current one included, is force-closed.
			if(!m_con.isClosed())
			{
				request = "rollback";
				Statement stmt = m_con.createStatement();
				stmt.execute(request);
				stmt.close();
				Enumeration keys = m_ConnectionsTable.keys();
				while(keys.hasMoreElements())
				{
					String identity = (String) keys.nextElement();
					disconnectFromDatabase(identity, true);
				}
			}
		}
		catch(SQLException e)
		{
			handleSQLException(e, request);
		}
	}
	
	/**
	 * Resets the table of WAIT/NOTIFY semaphores.
	 */
	static synchronized void resetSemaphoreTable()
	{
		// Dropping the table forgets every key, including keys left NOTIFIED. A thread already
		// blocked keeps waiting on its old object, which no later NOTIFY can reach.
		m_Semaphores = null;
		m_Pending.clear();
	}

	/**
	 * Does nothing.
	 *
	 * @see toolsIObserver
	 */
	public void updateDisplay()
	{
	}

	/**
	 * Initializes the commander settings.
	 *
	 * @param in a reader that is wrapped in a reader wrapper class
	 * @param isInteractive
	 * @param echo
	 * @param data
	 * @param autoCommit
	 * @param prompt2
	 */
	public void initialize(toolsReaderWrapper in, boolean isInteractive, boolean echo, boolean data, boolean autoCommit, boolean prompt2)
	{
		m_inFile = in;
		m_readers = new Stack();
		m_RunClasses = new Hashtable();

		// The writer and the settings table are static. Every commander in the process shares
		// them, and a later initialize resets them for all.
		m_Out = new PrintWriter(System.out, true);	

		m_setTable = new Hashtable();
		
		// Test whether we are running in restricted mode.
	 	m_isRestrictedVersion	= (dbgaProperties.getMaxDatabaseSize() != 0);

		// All values are strings. Numbers are parsed where they are used, and getMode treats only
		// ON, in any case, as true. SCREENHEIGHT 0 turns paging off.
		m_setTable.put("SCREENWIDTH", Integer.toString(75));
		m_setTable.put("SCREENHEIGHT", "0");
		m_setTable.put("TIMING", "OFF");
		m_setTable.put("STATISTICS", "OFF");		
		m_setTable.put("PAUSE", "OFF");
		m_setTable.put("INTERACTIVE", isInteractive == true ? "ON" : "OFF");
		m_setTable.put("NULLS", "NULL");
		m_setTable.put("ECHO", echo == true ? "ON" : "OFF");
		m_setTable.put("NUMBERING", "OFF");
		m_setTable.put("AUTOCOMMIT", autoCommit == true ? "ON" : "OFF");
		m_setTable.put("BULK", "OFF");
		m_setTable.put("PLANONLY", "OFF");
		m_setTable.put("READONLY", "OFF");
		m_setTable.put("INDEXONLY", "ON");
		m_setTable.put("DATALOG", "ON");		//  Start with the datalog on.
		m_setTable.put("DATA", data == true ? "ON" : "OFF");
		m_setTable.put("POINTBASE_PROPERTIES", "NULL");
		m_setTable.put("POINTBASE_PARSEAGAIN", "FALSE");
		m_setTable.put("OUTPUT", "ON");
		m_setTable.put("PROMPT2", prompt2 == true ? "ON" : "OFF");		
        m_setTable.put("STOP_ON_ERROR", "OFF");
        m_setTable.put("DISPLAY_RAW", "OFF");
	}

	/**
	 * Set the output stream
	 * @param os
	 */
	public void setOutputStream(OutputStream os) throws IOException
	{
		m_RedirectedOutput = true;
		m_Out = new PrintWriter(os, true);	
	}
	
	/**
	 * Will set the commander output to the writer.
	 * @param w
	 */
	public void setWriter(Writer w) throws IOException
	{
		m_RedirectedOutput = true;
		m_Out = new PrintWriter(w, true);	
	}

	/**
	 * Returns the database version
	 * @return String
	 */
	public String getDatabaseVersion()
	{
		String versionData = null;
		try
		{
			DatabaseMetaData dmd = m_con.getMetaData();
			versionData = dmd.getDriverVersion();
		}
		catch(SQLException E)
		{
		}

		// This returns null when the metadata call fails.
		return versionData;
	}

	/**
	 *
	 * @returns how nulls are displayed in the commander
	 * @return String
	 */
	public String nulls()
	{
		return (String) m_setTable.get("NULLS");
	}

	/**
     * Used to read interactively or from a file.
	 *
	 * @see parseInput(StringBuffer)
	 * @return String
	 */
	String parseInput()
	{
		return parseInput(null);
	}

	/**
	 * Returns the column type name.
	 * @param type
	 * @return String
	 */
	private String columnTypeName(int type)
	{
		switch (type)
		{
			case Types.CHAR:
				return "CHARACTER";
	
			case Types.NUMERIC:
				return "NUMERIC";
	
			case Types.DECIMAL:
				return "DECIMAL";
	
			case Types.INTEGER:
				return "INTEGER";
	
			case Types.SMALLINT:
				return "SMALLINT";
	
			case Types.FLOAT:
				return "FLOAT";
	
			case Types.REAL:
				return "REAL";
	
			case Types.DOUBLE:
				return "DOUBLE PRECISION";
	
			case 9:
				return "BIGINT";
	
			case Types.VARCHAR:
				return "VARCHAR";
	
			case Types.BOOLEAN:
				return "BOOLEAN";
	
			case 30:
				return "BINARY LARGE OBJECT";
	
			case 40:
				return "CHARACTER LARGE OBJECT";
	
			case Types.DATE:
				return "DATE";
	
			case Types.TIME:
				return "TIME";
	
			case Types.TIMESTAMP:
				return "TIMESTAMP";
	
			default:
				// Types not listed give an empty string.
				return new String("");
		}
	}
	
	/**
	 * Translates the integer constant to a readable string.
	 * @param level
	 * @return String
	 */
	private String isolationLevelToString(int level)
	{
		Object[] msgArgs = new Object[5];

		switch(level)
		{
			case Connection.TRANSACTION_READ_UNCOMMITTED:
				return new String("TRANSACTION_READ_UNCOMMITTED");

			case Connection.TRANSACTION_READ_COMMITTED:
				return new String("TRANSACTION_READ_COMMITTED");

			case Connection.TRANSACTION_REPEATABLE_READ:
				return new String("TRANSACTION_REPEATABLE_READ");

			case Connection.TRANSACTION_SERIALIZABLE:
				return new String("TRANSACTION_SERIALIZABLE");

			default:
				// An unknown level is shown through the localized message, with its number.
				msgArgs[0] = (new Integer(level)).toString();
				return new String(i18nManager.getString(m_Resource, "MSG_Tr_Isolation_Level_Unknown", msgArgs));
		}
	}

	/**
	 *
	 * @param key java.lang.String
	 */
	private static void notifyOthers(String key)
	{
		//Find and update (notify) others.
		Object semaphore = null;

		// The table is created and read under the class lock. The wait and notify themselves lock
		// the per-key object, so a thread blocked in WAIT does not hold up other keys.
		synchronized(toolsCommander.class)
		{
			if(m_Semaphores == null)
				m_Semaphores = new Hashtable();

			// NOTIFY and WAIT meet through one table entry per key. If no thread has waited on the
			// key yet, an Integer holding NOTIFIED is stored and the method returns. A later WAIT
			// on the same key then returns at once instead of blocking.
			semaphore = m_Semaphores.get(key);

			//If objects are not waiting then put a fake one in.
			if(semaphore == null)
			{
				Integer Objectus = new Integer(NOTIFIED);
				m_Semaphores.put(key, Objectus);
				return;
			}
		}

		//Somebody else is waiting, notify them.
		synchronized(semaphore)
		{
			// Only one waiter is woken per NOTIFY. The entry is left in the table at WAITING, and
			// each NOTIFY is counted, so one WAIT on the key returns for it even if that WAIT has
			// not reached wait() yet.
			Integer pending = (Integer) m_Pending.get(key);
			m_Pending.put(key, new Integer(pending == null ? 1 : pending.intValue() + 1));
			semaphore.notify();
		}
	}

	/**
	 * Reads the KEY=VALUE substitutes for %KEY% from the given file.
	 * Lines starting with -- are skipped.
	 *
	 * @param fileName java.lang.String
	 */
	private static void parsePropertiesFile(String fileName)
	{
		try
		{
			BufferedReader inFile = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)), 512);
			String rawData = null;

			while(true)
			{
				rawData = inFile.readLine();

				if(rawData == null)
					break;
				else if(rawData.startsWith("--"))
					continue;

				// Only the text between the first and second '=' is the value, so A=b=c gives b.
				// Keys are stored upper case, and both sides are trimmed.
				StringTokenizer st = new StringTokenizer(rawData, "=", false);
				if(st.countTokens() < 2)
					continue;

				String key = st.nextToken();
				String value = st.nextToken();

				m_syncSubstitutes.put(key.toUpperCase().trim(), value.trim());
			}

			inFile.close();	
		}
		catch(IOException ioe)
		{
			System.out.println(ioe.toString());
			// An unreadable file ends the whole process with status -1.
			System.exit(-1);
		}
	}

	/**
	 * Used to parse & execute RUNCLASS xxx.class
	 *
	 * @param args java.lang.String
	 */
	private void processRunClass(String args)
	{
		Object[] msgArgs = new Object[5];

		try
		{
			StringTokenizer tok = new StringTokenizer(args);
			tok.nextElement();

			String className = tok.nextToken();	

			//Have we loaded and instance of class.
			Class toBeLoaded = (Class) m_RunClasses.get(className);
			// Classes are loaded once and cached by name, but each RUNCLASS makes a new instance,
			// so state kept in an instance does not carry over.
			if(toBeLoaded == null)
			{
				toBeLoaded = Class.forName(className);
				m_RunClasses.put(className, toBeLoaded);
			}

			Object classtype = toBeLoaded.newInstance();
			// The class needs a public no-argument constructor and must implement
			// toolsIRunInterface. Otherwise an error is printed and nothing runs.
			if((classtype instanceof toolsIRunInterface) == false)
			{
				msgArgs[0] = className;
				if(getMode("OUTPUT"))
					m_Out.println("SQL> " + i18nManager.getString(m_Resource, "ERR_Class_Not_Implement", msgArgs));
				return;
			}

			toolsIRunInterface classPtr = (toolsIRunInterface) classtype;

			Vector pass_arguments = new Vector();
			while(tok.hasMoreElements())
				pass_arguments.addElement(tok.nextElement());			

			// The class gets the current connection and the input reader last opened, which is the
			// latest RUN file or the first input. It also gets the output writer and the remaining
			// words of the request.
			classPtr.init(m_con, m_inFile, m_Out, pass_arguments);
			classPtr.go();

			if(getMode("OUTPUT"))
				m_Out.println("OK");
			m_Out.flush();
		}
		catch(Exception E)
		{
			msgArgs[0] = args;
			msgArgs[1] = E;

			if(getMode("OUTPUT"))
			{
				m_Out.println("SQL> " + i18nManager.getString(m_Resource, "MSG_ERR_Executing_Exception", msgArgs));
				E.printStackTrace(m_Out);
			}
		}
	}

	/**
	 * Executes RUNJDBCMETA command
	 * @param request
	 */
	private void processRunJDBCMetaData(String request)
	{
		Object[] msgArgs = new Object[5];

		try
		{
			String methodName = null;
			// The syntax is RUNJDBCMETA method(arg, ...). Spaces, ':', parentheses and commas all
			// separate words, so getSchemas() names a method with no arguments. Every argument is
			// passed as the string typed, quotes included.
			StringTokenizer st = new StringTokenizer(request, " :(,)", false);
			st.nextElement();
			methodName = st.nextToken();

			Vector vs = new Vector();
			while(st.hasMoreTokens())
			{
				vs.addElement(st.nextToken());
			}

			Object[] arguments = new Object[vs.size()];
			Class[] classes = new Class[arguments.length];
			for(int x = 0; x < arguments.length; x++)
			{
				arguments[x] = vs.elementAt(x);
				classes[x] = utilFindClass.findArgumentClass(arguments[x]);

			}

			Object result = null;
			DatabaseMetaData dmd = m_con.getMetaData();
			Method m = utilReflection.findMethod(dmd, methodName, 0, classes);

			// A ResultSet result is shown as a table, and anything else by toString. An exception
			// thrown by the method itself is unwrapped so its own message is shown.
			result = m.invoke(dmd, arguments);

			if(result instanceof ResultSet)
				displayResultSet((ResultSet)result);
			else
			{
				if(getMode("OUTPUT"))
					m_Out.print(result.toString());
			}

			if(getMode("OUTPUT"))
				m_Out.println();
			m_Out.flush();
		}
		catch(InvocationTargetException E)
		{
			Throwable T = E.getTargetException();
			if(getMode("OUTPUT"))
				m_Out.println("SQL> " + T);
		}
		catch(Exception E)
		{
			msgArgs[0] = request;
			msgArgs[1] = E;

			if(getMode("OUTPUT"))
			{
				m_Out.println("SQL> " + i18nManager.getString(m_Resource, "ERR_Executing_Exception", msgArgs));
				E.printStackTrace(m_Out);
			}
		}
	}

	/**
	 * Sets the output file.
	 * @param outputFileName
	 */
	public void setOutputFile(String outputFileName) throws IOException
	{
		m_RedirectedOutput = true;
		// Unlike setOutputStream and setWriter, this writer does not flush on println. Text
		// reaches the file on each flush, or when go() closes the writer.
		m_Out = new PrintWriter(new FileWriter(outputFileName));

		// Record the output file name as a system property.
		System.setProperty(toolsCrashTest.m_EnvOutputFileName, outputFileName);
	}

	/**
	 * Displays message for user.
	 * @param statusMessage
	 */
	public void setStatusMessage(String statusMessage)
	{
		// Tell user what went on.
		if(getMode("OUTPUT"))
			m_Out.println("SQL> " + statusMessage);
			
	}

	/**
	 *
	 * @param key java.lang.String
	 */
	private static void waitOn(String key)
	{
		Object semaphore = null;

		//Check to see if our key already exists.
		synchronized(toolsCommander.class)
		{
			if(m_Semaphores == null)
				m_Semaphores = new Hashtable();

			semaphore = m_Semaphores.get(key);
			// new Integer always makes a distinct object, so each key gets its own monitor even
			// though every waiting entry holds the same value.
			if(semaphore == null)
			{
				// Semaphore value is 0 or non negative.
				semaphore = new Integer(WAITING);

				// First thread to arrive.
				m_Semaphores.put(key, semaphore);
			}
		}

		try
		{
			// A NOTIFIED entry is never replaced. Once a key has been notified ahead of any
			// waiter, every later WAIT on it returns at once until resetSemaphoreTable runs.
			synchronized(semaphore)
			{
				// Do not wait if notify has already been called.
				if(((Integer)semaphore).intValue() == NOTIFIED)
				{
					return;
				}

				Integer pending = (Integer) m_Pending.get(key);
				while(pending == null || pending.intValue() == 0)
				{
					semaphore.wait();
					pending = (Integer) m_Pending.get(key);
				}
				m_Pending.put(key, new Integer(pending.intValue() - 1));
			}
		}
		catch(InterruptedException e)
		{
			// An interrupted wait is only logged to standard output, and the WAIT command then
			// completes as if notified.
			System.out.println(Thread.currentThread().getName() + " : " + e);
		}
	}

	/**
	 * Returns whether a flag has been set to on or off.
	 * @param modeName
	 * @return boolean
	 */
	public static boolean getMode(String modeName)
	{
		// An unknown name makes this throw NullPointerException, so every name asked for must have
		// been put in by initialize or SET. Values other than ON, such as YES, count as off.
		return ((String) m_setTable.get(modeName)).equalsIgnoreCase("ON");
	}

	/**
	 * This method will use the local processing hooks to process
	 * requests like SET TIMING ON; etc.
	 *
	 * @param request java.lang.String
	 * @returns boolean If request has been processed/match
	 */
	boolean processLocalCommands(String request) throws SQLException
	{
		Object[] msgArgs = new Object[5];
		ResultSet rs = null;
		request = request.trim(); // Get rid of pesky unwanted whitespace.
		// Screen width info for DISPLAY command.
		int screenWidth = 75;
		boolean okayADD = true;

		try
		{
		 	screenWidth = Integer.parseInt((String) m_setTable.get("SCREENWIDTH"));
		}
		catch (Exception e)
		{
			// String value for screenWidth cannot be converted to an integer, 
			// so just use default value. (Should not happen).
		}
	
		// Commands are matched by prefix, ignoring case, in the order below, and the first match
		// wins, so a request starting with WAITING is taken as WAIT. Returning false hands the
		// request to the database; true means it was handled here.
		if(request.startsWith("$")){
			String nativeString = request.substring(1);
			Runtime r = Runtime.getRuntime();

			try{
				// The rest of the line is run as an operating system process, and the commander
				// blocks until it exits. Its output is not shown. Any failure becomes an
				// SQLException, so STOP_ON_ERROR applies.
				Process process = r.exec(nativeString);
				process.waitFor();
			}
			catch(Exception E){
				throw new SQLException(E.toString());
			}
		}
		else if(request.length() >= "SHOW AGE".length() && request.substring(0, "SHOW AGE".length()).equalsIgnoreCase("SHOW AGE")){
		 	if(getMode("ECHO")){
		    	m_Out.println("SQL> " + request.toUpperCase() + ";");
			}
			
			Statement stmt = m_con.createStatement();
			rs = internalSQLRequest(stmt, "select tablecreation from systables where tablename = 'SYSTABLES'");
			rs.next();
			Date d = rs.getTimestamp(1);
			rs.close();
			stmt.close();
			
			long dateCreation = d.getTime();
			
			long currentDate = System.currentTimeMillis();
			// The age is in days. For example, 172800000 ms since SYSTABLES was created gives
			// 172800 s, which is 2.0 days.
			double ms = (currentDate - dateCreation) / 1000.0;
		
			msgArgs[0] = new Double(ms / 86400.0);

			if(getMode("OUTPUT"))
				m_Out.println("SQL> " + i18nManager.getString(m_Resource, "MSG_Show_Age", msgArgs));
		}
		else if(request.length() >= "USE".length() && request.substring(0, "USE".length()).equalsIgnoreCase("USE"))
		{
			if(getMode("ECHO"))
				m_Out.println("SQL> " + request.toUpperCase() + ";");

			StringTokenizer st = new StringTokenizer(request);
		    st.nextElement(); // Toss "use".
	
			try
			{
		 		String identity = ((String) st.nextElement()).toUpperCase();
		 		// USE only switches among connections opened earlier. An unknown name prints the
		 		// usage text, the same as a missing one.
		 		Connection c = (Connection) m_ConnectionsTable.get(identity);
		 		if(c == null)
		  			throw new NoSuchElementException();
		 		else
		 		{
					// New connection becomes the default.
					m_con = c;
					msgArgs[0] = identity;
			
					if(getMode("OUTPUT"))	
					m_Out.println("SQL> " + i18nManager.getString(m_Resource, "MSG_OK_Identity", msgArgs));
				}
			}
			catch(NoSuchElementException nse)
			{
				if(getMode("OUTPUT"))
					m_Out.println(i18nManager.getString(m_Resource, "MSG_Use_Usage"));
			}
		}
		else if(request.length() >= "WAIT".length() && request.substring(0, "WAIT".length()).equalsIgnoreCase("WAIT"))
		{
			if(getMode("ECHO"))
				m_Out.println("SQL> " + request.toUpperCase() + ";");

			// WAIT and NOTIFY only act when the URL marked the driver as a server type. Otherwise
			// the command is echoed and counts as handled, with no effect.
			if(m_IsServerTypeDriver)
			{
				StringTokenizer st = new StringTokenizer(request);
			    st.nextElement(); 
		
				waitOn(st.nextElement().toString());
			}	
		}
		else if(request.length() >= "NOTIFY".length() && request.substring(0, "NOTIFY".length()).equalsIgnoreCase("NOTIFY"))
		{
			if(getMode("ECHO"))
				m_Out.println("SQL> " + request.toUpperCase() + ";");

			if(m_IsServerTypeDriver)
			{
				StringTokenizer st = new StringTokenizer(request);
			    st.nextElement(); 	
		
				notifyOthers(st.nextElement().toString());
			}
		}
		else if(request.length() >= "SLEEP".length() && request.substring(0, "SLEEP".length()).equalsIgnoreCase("SLEEP"))
		{
		 	if(getMode("ECHO"))
		    	m_Out.println("SQL> " + request.toUpperCase() + ";");
	
			StringTokenizer st = new StringTokenizer(request);
		    st.nextElement(); // Toss "sleep".

			String sleepTime = (st.nextElement()).toString();
	
			if(sleepTime != null)
			{
				try
				{
					Long time = new Long(sleepTime);
					// The value is in milliseconds. A non-numeric value is ignored.
					Thread.sleep(time.longValue());
				}
		    	catch(NumberFormatException nfe)
				{
		 		}
				catch(InterruptedException iE)
				{
				}
			}	
		}
		else if(request.length() >= "DISCONNECT".length() && request.substring(0, "DISCONNECT".length()).equalsIgnoreCase("DISCONNECT"))
		{
		 	if(getMode("ECHO"))
		    	m_Out.println("SQL> " + request.toUpperCase() + ";");
	
			StringTokenizer st = new StringTokenizer(request);
		    st.nextElement(); // Toss "disconnect".
	
			try
			{
		 		String identity = (String) st.nextElement();
	
				disconnectFromDatabase(identity, false);
			}
			catch(NoSuchElementException nse)
			{
				if(getMode("OUTPUT"))
					m_Out.println(i18nManager.getString(m_Resource, "MSG_Disconnect_Usage"));
			}
		}
		else if(request.length() >= "SHOW CONNECTIONS".length() && request.substring(0, "SHOW CONNECTIONS".length()).equalsIgnoreCase("SHOW CONNECTIONS"))
		{
		 	if(getMode("ECHO"))
		    	m_Out.println("SQL> " + request.toUpperCase() + ";");
	
			Enumeration keys = m_ConnectionsTable.keys();
			while(keys.hasMoreElements())
			{
				String identity = (String) keys.nextElement();
				Connection c = (Connection) m_ConnectionsTable.get(identity);
			
				msgArgs[0] = identity;
				msgArgs[1] = c.equals(m_con) ? " **CURRENT**, " : ", ";
				// Every stored connection must be a jdbcInfoConnection, or these casts throw
				// ClassCastException.
				msgArgs[2] = ((jdbcInfoConnection)c).getURL();
				msgArgs[3] = ((jdbcInfoConnection)c).getUser();

				if(getMode("OUTPUT"))	
					m_Out.println(i18nManager.getString(m_Resource, "MSG_Identity", msgArgs));
			}
	
			if(getMode("OUTPUT"))	
				m_Out.println();
		}
		else if(request.length() >= "TYPE".length() && request.substring(0, "TYPE".length()).equalsIgnoreCase("TYPE"))
		{
		 	if(getMode("ECHO"))
		    	m_Out.println("SQL> " + request.toUpperCase() + ";");

			//Print the contents of the file.
		    try
			{
				// Everything after TYPE and one space is the file name, spaces included. A missing
				// file becomes an SQLException.
				String fileName = request.substring("TYPE".length() + 1); // Also toss space.
				File fn = new File(fileName);
				BufferedReader br = new BufferedReader(new FileReader(fn), 512);
				String fileLine = null;

				while((fileLine = br.readLine()) != null)
	            {
					if(getMode("OUTPUT"))
						m_Out.println("SQL> " + fileLine);
	            }
				br.close();
			}
			catch(IOException fnf)
			{
				throw new SQLException(fnf.toString());			
			}
		}
		else if(request.equalsIgnoreCase("EXIT") || request.equalsIgnoreCase("QUIT"))
		{
	 		if(getMode("ECHO"))
				m_Out.println("SQL> " + request.toUpperCase() + ";");
	
			Enumeration keys = m_ConnectionsTable.keys();
			while(keys.hasMoreElements())
			{
				String identity = (String) keys.nextElement();
				// Every connection is closed, the current one included. The process then exits
				// with status 0 and never returns to processRequests.
				disconnectFromDatabase(identity, true);
			}
			System.exit(0);
		}
		else if(request.length() >= "SHOW STATISTICS".length() && request.substring(0, "SHOW STATISTICS".length()).equalsIgnoreCase("SHOW STATISTICS"))
		{
		 	if(getMode("ECHO"))
				m_Out.println("SQL> " + request.toUpperCase() + ";");

			long totalTime = 0;
			DatabaseMetaData dbmd = m_con.getMetaData();

			if(getMode("OUTPUT"))
			{			
				m_Out.println(i18nManager.getString(m_Resource, "MSG_Connect_To", new Object[] { dbmd.getURL() }));
			
				m_Out.println(i18nManager.getString(m_Resource, "MSG_Driver", new Object[] { dbmd.getDriverName() } ));
			
				m_Out.println(i18nManager.getString(m_Resource, "MSG_Version", new Object[] { dbmd.getDriverVersion() } ));
			
				m_Out.println(i18nManager.getString(m_Resource, "MSG_User", new Object[] { dbmd.getUserName() } ));
			
				m_Out.println(i18nManager.getString(m_Resource, "MSG_Isolation", new Object[] { isolationLevelToString(m_con.getTransactionIsolation()) } ));
			
				msgArgs[0] = (new Integer(dbgaProperties.getPropertiesCacheSize())).toString();
			
				m_Out.println(i18nManager.getString(m_Resource, "MSG_Cache_Size", msgArgs));
			
				
				m_Out.println();
				m_Out.println(padTo(i18nManager.getString(m_Resource, "MSG_MS_Time"), 12) + padTo(i18nManager.getString(m_Resource, "MSG_MS_Row"), 10) + i18nManager.getString(m_Resource, "MSG_Command"));
			}

			long perRowSum = 0;
			for(Enumeration e = m_stats.elements() ; e.hasMoreElements() ; ){
				SQLStat ss = (SQLStat)e.nextElement();
				// Times are in milliseconds, and the averages divide by the number of recorded
				// requests. For example, three requests of 30, 60 and 90 ms average 60.0.
				String s =  Long.toString(ss.getTime());
				String s2 = Double.toString(ss.getPerRowTime());
				totalTime += ss.getTime();
				perRowSum += ss.getPerRowTime();		

				msgArgs[0] = padTo(s, 12);
				msgArgs[1] = padTo(s2, 10);
				msgArgs[2] = ss.getSQL().substring(0, Math.min(45, ss.getSQL().length()));

				if(getMode("OUTPUT"))
					m_Out.println(i18nManager.getString(m_Resource, "MSG_SQL_Out", msgArgs));
			}

			//Avoid division by zero.
			if((m_stats.size() > 0) && getMode("OUTPUT"))
			{
				m_Out.println();
				m_Out.println(padTo(i18nManager.getString(m_Resource, "MSG_MS_Avg"), 12) + padTo(i18nManager.getString(m_Resource, "MSG_MS_Avg_Row"), 10));
				m_Out.println(padTo(Double.toString((1.0 * totalTime) / m_stats.size()), 12) + padTo(Double.toString((1.0 * perRowSum) / m_stats.size()), 10));
			}

			if(getMode("OUTPUT"))
			{
				m_Out.println();
				m_Out.println(padTo(i18nManager.getString(m_Resource, "MSG_MS_Total"), 12));
				m_Out.println(padTo(Double.toString(totalTime), 12));
			}
		}
		else if(request.length() >= "UNLOAD".length() && request.substring(0, "UNLOAD".length()).equalsIgnoreCase("UNLOAD"))
		{
		 	if(getMode("ECHO"))
		    	m_Out.println("SQL> " + request + ";");
	
			try
			{
		    	toolsSQLUnloader sUnloader;
		 		StringTokenizer st = new StringTokenizer(request);
		   		st.nextElement(); // Toss "unload".

				try
				{
					String mode = (String) st.nextElement();
					if(mode.equalsIgnoreCase("TABLE") == true)
					{
					 	int rows = 0;
						String schemaName = null;
						String qualifiedName = (String) st.nextElement(); // Qualified table name.
						// The syntax is UNLOAD TABLE name file, where name may be schema.table.
						// validateCase upper-cases each part unless it is quoted.
						File fileName = generateFile((String) st.nextElement());
						
						PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
						try
						{
				
						StringTokenizer tokenized = new StringTokenizer(qualifiedName, ".", false);
						
						String table;
						
						if(tokenized.countTokens() == 2)
						{
							schemaName = validateCase(tokenized.nextToken());
							table = validateCase(tokenized.nextToken());
						}
						else
						{
							table = validateCase(qualifiedName);
						}
						
						sUnloader = new toolsSQLUnloader(this);
						// Only the row count from the first call is reported.
						rows = sUnloader.unloadTable(m_con, pw, schemaName, table, 1, true);
						sUnloader.unloadTable(m_con, pw, schemaName, table, 2, true);
						
						msgArgs[0] = (new Integer(rows)).toString();
						if(getMode("OUTPUT"))	
							m_Out.println("SQL> " + i18nManager.getString(m_Resource, "MSG_Row_Unloaded", msgArgs));
				
						}
						finally
						{
							pw.close();
						}
					}
					else if(mode.equalsIgnoreCase("DATABASE") == true)
					{
						String outStr = (String) st.nextElement();
						File fileName = generateFile(outStr);
						
						sUnloader = new toolsSQLUnloader(this);
						
						// Only the PRESERVE keyword may follow the file name, and any other word
						// is a syntax error.
						if (st.hasMoreTokens()) 
						{
							String doPreserve = (String)st.nextElement();
							if (doPreserve.equalsIgnoreCase("PRESERVE") == true) 
							{
								sUnloader.setPreserve(true);
							}
							else
							{
								// The parameter is neither a filename nor the preserve keyword.
								throw new NoSuchElementException();
							}
						}

						int rows = sUnloader.unloadDatabase(m_con, fileName);
						msgArgs[0] = (new Integer(rows)).toString();
						if(getMode("OUTPUT"))	
							m_Out.println("SQL> " + i18nManager.getString(m_Resource, "MSG_Table_Unloaded", msgArgs));
					}
					else
					{
						if(getMode("OUTPUT"))
							m_Out.println(i18nManager.getString(m_Resource, "MSG_Unload_Syntax_Error"));
					}
				}
				catch(NoSuchElementException nse)
				{
					if(getMode("OUTPUT"))
						m_Out.println(i18nManager.getString(m_Resource, "MSG_Unload_Syntax_Error"));
				}
			}
			catch(IOException faCreateFile)
			{
				msgArgs[0] = faCreateFile;
				if(getMode("OUTPUT"))
					m_Out.println(i18nManager.getString(m_Resource, "ERR_Unloading", msgArgs));
			}
		}
		else if(request.toUpperCase().startsWith("INSERT"))
		{
			if (request.toUpperCase().indexOf("USE") > 0)
			{
			     // INSERT ... USE source loads rows from a file or URL. USE must come after a '?'
			     // and stand as a word, with a character that is neither letter nor digit on each
			     // side. Otherwise false hands the statement to the database, as for a plain
			     // INSERT.
			     boolean hasQuestionMark = request.indexOf('?') > 0;
			     boolean hasUseOnLeft = request.indexOf('?') < request.toUpperCase().indexOf("USE");
			     boolean hasUseOnRight = request.length() > (request.toUpperCase().indexOf("USE")+"USE".length());
			     boolean hasNonAlphanumericOnLeft = !Character.isLetterOrDigit(request.charAt(request.toUpperCase().indexOf("USE")-1));
			     boolean hasNonAlphanumericOnRight = hasUseOnRight && !Character.isLetterOrDigit(request.charAt(request.toUpperCase().indexOf("USE")+"USE".length()));
           
			     if (hasQuestionMark &&
			     	 hasUseOnLeft &&
			     	 hasUseOnRight &&
			     	 hasNonAlphanumericOnLeft &&
			     	 hasNonAlphanumericOnRight)
			     {
					long t = 0;
					if(getMode("TIMING"))
						t = System.currentTimeMillis();
					
					// tableName holds the whole statement before USE, not just a table name. A
					// source without http: or file: is taken as a local file. For example, INSERT
					// INTO T VALUES(?,?) USE data.txt passes INSERT INTO T VALUES(?,?) and
					// file:data.txt.
					String tableName = request.substring(0, request.toUpperCase().indexOf("USE")).trim();
					String sURL = request.substring(request.toUpperCase().indexOf("USE")+"USE".length()).trim();
					char separator = ',';
					boolean qualifiedName = false;
					boolean hasMode = true;
					StringTokenizer st = new StringTokenizer(sURL, ",\r\n ", false);
	
					try 
					{
						sURL = st.nextToken();
						if(!sURL.toUpperCase().startsWith("HTTP:") && !sURL.toUpperCase().startsWith("FILE:"))
							sURL = "file" + ":" + sURL;
		
						while (st.hasMoreTokens()) 
						{
							String usecmd = st.nextToken().trim();
							if (usecmd.equalsIgnoreCase ("BULK"))
								qualifiedName = true;
							if (usecmd.equalsIgnoreCase ("DELIMITER"))
							{
								String sepString = st.nextToken();
								// The delimiter must be one of the four names in toolsConstants.
								// Any other word, or none at all, is reported as a syntax error.
								if(sepString.equalsIgnoreCase(SPACE) == true)
									separator = ' ';
								else if(sepString.equalsIgnoreCase(COMMA) == true)
									separator = ',';							
								else if(sepString.equalsIgnoreCase(TAB) == true)
									separator = '\t';				
								else if(sepString.equalsIgnoreCase(BAR) == true)
									separator = '|';
								else
									throw new NoSuchElementException();
							}
						}

						int rows = 0;
						toolsSQLUnloader sUnloader = new toolsSQLUnloader(this);
	
						rows = sUnloader.loadDataFromURL(m_con, tableName, sURL, separator, 1000, qualifiedName || getMode("BULK"));
	
						if (rows >= 0) 
						{
							msgArgs[0] = (new Integer(rows)).toString();
							if(getMode("OUTPUT"))
								m_Out.print("SQL> " + i18nManager.getString(m_Resource, "MSG_Rows_Inserted", msgArgs));
							
							if(getMode("TIMING"))
							{
								long et = System.currentTimeMillis(); 
								msgArgs[0] = new Double( (et - t)/ 1000.0);
								if(getMode("OUTPUT"))
									m_Out.println(i18nManager.getString(m_Resource, "MSG_Time", msgArgs));
							}
							else
							{
								if(getMode("OUTPUT"))
									m_Out.println();
							}
						}
						return (rows >= 0);
					}
					catch (NoSuchElementException nse) 
					{
						if(getMode("OUTPUT"))
							m_Out.print("SQL> " + i18nManager.getString(m_Resource, "MSG_Syntax_Error_Insert"));
						m_Out.flush();
					}
			     }
			     else
			     {
			     	return false;
			     }
			}
			else
			{
				return false;
			}
		}
		else if(request.equalsIgnoreCase("SHOW MEMORY"))
		{
		 	if(getMode("ECHO"))
		    	m_Out.println("SQL> " + request.toUpperCase() + ";");
	
			msgArgs[0] = new Long(Runtime.getRuntime().totalMemory());
			if(getMode("OUTPUT"))
				m_Out.println(i18nManager.getString(m_Resource, "MSG_Memory", msgArgs));
		}
		else if(request.length() >= "DESCRIBE".length() && request.substring(0, "DESCRIBE".length()).equalsIgnoreCase("DESCRIBE"))
		{
		 	if(getMode("ECHO"))
		    	m_Out.println("SQL> " + request + ";");
	
			StringTokenizer st = new StringTokenizer(request);
		   	st.nextToken(); // Toss "describe".
	
			try
			{
			 	// A quoted name keeps its case and its quotes for the metadata calls, while an
			 	// unquoted one is upper-cased.
			 	String tableName = (String) st.nextElement();
				DatabaseMetaData dmd = m_con.getMetaData();
				String format = null;
				
				// Are we dealing with a delimited or non-delimited table name?
				if(tableName.startsWith("\"") && tableName.endsWith("\""))
				{
					format = tableName;
				}
				else
				{
					format = tableName.toUpperCase();
				}
		
		  		rs = dmd.getColumns(null, "%", format.startsWith("\"") ? format : "\"" + format + "\"", "%");
				String mbname = null;
				if(getMode("OUTPUT"))
					m_Out.println(format);
				while(rs.next())
				{
					// Column numbers follow the JDBC getColumns layout: 4 COLUMN_NAME, 6
					// TYPE_NAME, 7 COLUMN_SIZE, 18 IS_NULLABLE. A size of 0 or less is left out.
					mbname = padTo(rs.getString(4), 30) + rs.getString(6);
					if(rs.getInt(7) > 0)
						mbname += "(" + rs.getString(7) + ")";
		
					mbname += i18nManager.getString(m_Resource, "MSG_Nullable") + rs.getString(18);
					if(getMode("OUTPUT"))
						m_Out.println("  " + mbname);
				}
		
				rs.close();
				rs = dmd.getPrimaryKeys(null, null, format);
				while(rs.next())
				{
					msgArgs[0] = rs.getString(4);
					if(getMode("OUTPUT"))
						m_Out.println(i18nManager.getString(m_Resource, "MSG_Primary_Key", msgArgs));
				}
		
				rs.close();
				rs = dmd.getImportedKeys(null, null, format); // Retrieve foreign keys that reference primary keys.
				String refColumns = " ";
				String refTables = " ";
		
				String fkName = null;
				int k = 0;
				while (rs.next()) 
				{
					// Rows are grouped by FK_NAME in column 12, and a key is printed when the name
					// changes and once more after the loop. PKTABLE_SCHEM and PKTABLE_NAME,
					// columns 2 and 3, come from the key's first row. FKCOLUMN_NAME (8) and
					// PKCOLUMN_NAME (4) are collected from every row.
					String nextFkName = rs.getString(12);
					if(k != 0 && (nextFkName == null ? fkName != null : !nextFkName.equals(fkName)))
					{		
						msgArgs[0] = refColumns;
						msgArgs[3] = refTables;
						if(getMode("OUTPUT"))
							m_Out.println(i18nManager.getString(m_Resource, "MSG_Foreign_Key", msgArgs));
			
						k = 0;
						refColumns = " ";
						refTables = " ";
						fkName = rs.getString(12);
					}
					if (k == 0) 
					{
						fkName = rs.getString(12);
						msgArgs[1] = rs.getString(2);
						msgArgs[2] = rs.getString(3);
					}
			
					refColumns = refColumns + rs.getString(8) + " ";
					refTables = refTables + rs.getString(4) + " ";
					k++;
				}
		
				rs.close();

				// fkName stays null when there were no rows, so nothing is printed then.
				if(fkName != null)
				{
					msgArgs[0] = refColumns;
					msgArgs[3] = refTables;
		
					if(getMode("OUTPUT"))
						m_Out.println(i18nManager.getString(m_Resource, "MSG_Foreign_Key", msgArgs));
				}
			}
			catch(NoSuchElementException nse)
			{
				if(getMode("OUTPUT"))
					m_Out.println(i18nManager.getString(m_Resource, "MSG_Descript_Syntax_Error"));
			}
		}
		else if(request.equalsIgnoreCase("SHOW SYSTEM"))
		{
		 	if(getMode("ECHO"))
		    	m_Out.println("SQL> " + request.toUpperCase() + ";");
	
			displayDatabaseMetaData();
		}
		else if(request.equalsIgnoreCase("HELP"))
		{
		 	if(getMode("ECHO"))
		    	m_Out.println("SQL> " + request.toUpperCase() + ";");
	
			if(getMode("OUTPUT"))
				m_Out.println(i18nManager.getString(m_Resource, "MSG_Commander_Summary"));
	
			m_Out.flush();
		}
		else if(request.length() >= "SET".length() && request.substring(0, "SET".length()).equalsIgnoreCase("SET"))
		{
			StringTokenizer st = new StringTokenizer(request);
			st.nextElement(); 
	
			try
			{
				String key = ((String) st.nextElement()).toUpperCase();
				// PATH and ROLE are not stored, and the whole SET goes to the database.
				if(key.equalsIgnoreCase("PATH") || key.equalsIgnoreCase("ROLE"))
				{
					// Handled by the database.
					return false;
				}
				else
				{
					String value = null;
		
					try
					{
						if(key.equalsIgnoreCase("PATH"))
						{
							value = request.substring(request.toUpperCase().indexOf("PATH") + "PATH".length()).trim().toUpperCase();
						}
						else
						{
							// Values are stored upper case, so later tests against TRUE or NULL
							// match whatever case was typed.
							value = ((String) st.nextElement()).toUpperCase();
						}
			
						if(key.equalsIgnoreCase("SCREENWIDTH"))
						{
							try
							{
								Integer.parseInt(value);
							}
							catch(NumberFormatException Ex)
							{
								throw new SQLException(Ex.toString());
							}
						}
			
						String val = (String) m_setTable.get(key);
						// Any key is accepted and stored, new ones included. The previous value is
						// shown with the new one, and it is null for a new key.
						m_setTable.put(key, value);
						
						if(getMode("ECHO"))
					    	m_Out.println("SQL> " + request.toUpperCase() + ";");
			
						msgArgs[0] = key;
						msgArgs[1] = val;
						msgArgs[2] = value;
			
						if(getMode("OUTPUT"))
							m_Out.println("SQL> " + i18nManager.getString(m_Resource, "MSG_Set_Key_Value", msgArgs));
			
						if(key.equalsIgnoreCase("READONLY"))
						{
							m_con.setReadOnly(value.equalsIgnoreCase("ON"));
						}
			
						// These three are kept locally and also sent on: returning false makes
						// processRequests run the same SET against the database.
						if(key.equalsIgnoreCase("PLANONLY") || key.equalsIgnoreCase("DATALOG") || key.equalsIgnoreCase("INDEXONLY"))
						{
							// These settings are also sent to the database.
							return false;
						}

						if(getMode("OUTPUT"))
							m_Out.println("SQL> ");
					}
					//Set something to list.
				    catch(NoSuchElementException nse)
					{
					 	// SET with a key and no value shows the current value, which is null for
					 	// an unknown key.
					 	String val = (String) m_setTable.get(key);
		
						if(getMode("ECHO"))
					    	m_Out.println("SQL> " + request.toUpperCase() + ";");
	
						if(getMode("OUTPUT"))
						{
							m_Out.println("SQL> " + key + " is " + val);
							m_Out.println("SQL> ");
						}
					}
				}
			}
			catch(NoSuchElementException nse)
			{
		 		if(getMode("ECHO"))
		    		m_Out.println("SQL> " + request.toUpperCase() + ";");
	
				// SET alone lists every setting, in Hashtable order.
				Enumeration keys = m_setTable.keys();
				while(keys.hasMoreElements())
				{
					msgArgs[0] = (String) keys.nextElement();
					msgArgs[1] = m_setTable.get(msgArgs[0]);
					if(getMode("OUTPUT"))
					{
						m_Out.println("SQL> " + i18nManager.getString(m_Resource, "MSG_Key_Value", msgArgs));
						m_Out.println("SQL> ");
					}
				}
			}
		}
		else if(request.length() >= "RUNJDBCMETA".length() && request.substring(0, "RUNJDBCMETA".length()).equalsIgnoreCase("RUNJDBCMETA"))
		{
		 	processRunJDBCMetaData(request);
		}
		else if(request.length() >= "RUNCLASS".length() && request.substring(0, "RUNCLASS".length()).equalsIgnoreCase("RUNCLASS"))
		{
		 	if(getMode("ECHO"))
		    	m_Out.println("SQL> " + request + ";");
	
			processRunClass(request);
		}
		else if (request.length() >= "SWITCHLOGFILE".length() && request.substring(0, "SWITCHLOGFILE".length()).equalsIgnoreCase("SWITCHLOGFILE"))
		{
			if (getMode("ECHO"))
				m_Out.println("SQL> " + request.toUpperCase() + ";");
			
			// Check for pb jdbc connection.
			String connection = m_con.getClass().getName();

			// Class names are compared exactly, so a subclass or wrapper of these two connection
			// classes gets the error message.
			if (!connection.equals("com.taldevex.jdbc.jdbcConnection") && !connection.equals("com.taldevex.net.netJDBCConnection"))
			{
				// Non pb jdbc connection.
				// Switch log file method is not available.
				if(getMode("OUTPUT"))
					m_Out.println(i18nManager.getString(m_Resource, "ERR_Non_PB_Connection"));
			}
			else
			{
				// PB jdbc connection use reflection.
				try
				{
					Class cls = m_con.getClass();
					Method mtd = cls.getMethod("switchLogFile", null);
					mtd.invoke(m_con, null);
				}
				catch(Exception e)
				{
					if (getMode("OUTPUT"))
					{
						m_Out.println(i18nManager.getString(m_Resource, "ERR_Executing_SwitchLogFile"));
						e.printStackTrace(m_Out);
					}
				}
			}
		}
		else if (request.length() >= "SYNCINITIALIZE".length() && request.substring(0, "SYNCINITIALIZE".length()).equalsIgnoreCase("SYNCINITIALIZE"))
		{
			if(getMode("ECHO"))
				m_Out.println("SQL> " + request + ";");
		
			StringTokenizer st = new StringTokenizer(request, " ,()", false);
		
			String tagName = st.nextToken();
			
			boolean invalidParameters = false;
			return true;

		}
		else if (request.length() >= "SHOW_XATRANSACTIONS".length() && request.substring(0, "SHOW_XATRANSACTIONS".length()).equalsIgnoreCase("SHOW_XATRANSACTIONS"))
		{
			if(getMode("OUTPUT"))
			    m_Out.println(transxnManager.getTxnManager().getXAManager().toString());
		}
		else if (request.length() >= "SHOW_LOCKS".length() && request.substring(0, "SHOW_LOCKS".length()).equalsIgnoreCase("SHOW_LOCKS"))
		{
			if(getMode("OUTPUT"))
			    m_Out.println(lockManager.getLockManager().toString());
		}
		else
		{
			return false;
		}

		//  Echo success.
		if(getMode("INTERACTIVE") == true)
		{
			// This is reached only by commands handled here, and each leaves a fresh prompt in
			// interactive mode.
			m_Out.print("SQL> ");
			m_Out.flush();
		}

		m_Out.flush();
		return true;
	}
		
	/**
	 *
	 * @param String	the connection to be disconnected
	 * @param boolean	flag which indicates whether or not to force a disconnect
	 */
	public void disconnectFromDatabase(String identity, boolean forceClose) throws SQLException
	{
		// Names are matched upper case, as connectToDatabase stores them. Without forceClose the
		// current connection cannot be closed; USE must switch away from it first. An unknown name
		// is an SQLException.
		identity = identity.toUpperCase();
		Connection c = (Connection) m_ConnectionsTable.get(identity);
		if(c != null)
		{
			if(forceClose || !c.equals(m_con))
			{
				c.close();
				m_ConnectionsTable.remove(identity);
			}
			else
				throw new SQLException(i18nManager.getString(m_Resource, "ERR_Cannot_Disconnect"));
		}		
		else
			throw new SQLException(i18nManager.getString(m_Resource, "ERR_No_Such_Identity"));		
	}
	
	/**
	 * Sets a boolean mode
	 * @param mode
	 * @param setting
	 */
	public void setMode(String mode, boolean setting)
	{
		m_setTable.put(mode, (setting) ? "ON" : "OFF");
	}

	/**
	 * Starting point of the commander
	 * @param args
	 */
	public static void main(String args[])
	{
		toolsCommander commander = null;
		
		// Vars for i18n.
		Object[] msgArgs = new Object[5];

		try
		{
			// Default user and password are PBPUBLIC.
			
			if(args.length == 4 || args.length == 2)
			{
			 	// Two arguments are the driver and the URL, and four add user and password. Input
			 	// is then the keyboard and the session is interactive. A missing user and password
			 	// default to PBPUBLIC.
			 	commander = new toolsCommander(args[0], 
					new toolsReaderWrapper(new InputStreamReader(System.in), false), 
					args[1],
					args.length == 2 ? "PBPUBLIC" : args[2],
					args.length == 2 ? "PBPUBLIC" : args[3],
					true, true, true);
			}
			else if (args.length == 5 || args.length == 3)
			{
				try
				{
					// With three or five arguments the third names an input file, and requests are
					// read from it without interaction. If the file is missing, the keyboard is
					// used instead.
					commander = new toolsCommander(args[0], new toolsReaderWrapper(new FileReader(args[2]), true), args[1], args.length == 3 ? "PBPUBLIC" : args[3], args.length == 3 ? "PBPUBLIC" : args[4], false, true, true);
				}
				catch(FileNotFoundException fnf)
				{
					commander = new toolsCommander(args[0], new toolsReaderWrapper(new InputStreamReader(System.in), false), args[1], args.length == 3 ? "PBPUBLIC" : args[2], args.length == 3 ? "PBPUBLIC" : args[3], true, args.length == 3 ? true : Boolean.valueOf(args[4]).booleanValue(), true);
				}
			}
			else if(args.length == 6)
			{
	 			try
	 			{
		  			// Six and seven arguments add the autocommit flag and then the PROMPT2 flag.
		  			// Boolean.valueOf counts only true, in any case, as true.
		  			commander = new toolsCommander(args[0],
							    	new toolsReaderWrapper(new FileReader(args[2]), true),
									args[1],
									args[3],
									args[4],
									false,
									Boolean.valueOf(args[5]).booleanValue(),
									true);
		 		}
		 		catch(FileNotFoundException fnf)
		 		{
			  		commander = new toolsCommander(args[0],
							    	new toolsReaderWrapper(new InputStreamReader(System.in), false),
									args[1],
									args[3],
									args[4],
									true,
									Boolean.valueOf(args[5]).booleanValue(),
									true);
		   		}
			}
			else if(args.length == 7)
			{
			 	try
			 	{
				  	commander = new toolsCommander(args[0],
									new toolsReaderWrapper(new FileReader(args[2]), true),
									args[1],
									args[3],
									args[4],
									false,
									Boolean.valueOf(args[5]).booleanValue(),
									Boolean.valueOf(args[6]).booleanValue());
				}
		  		catch(FileNotFoundException fnf)
		  		{
			   		commander = new toolsCommander(args[0],
									new toolsReaderWrapper(new InputStreamReader(System.in), false),
									args[1],
									args[3],
									args[4],
									true,
									Boolean.valueOf(args[5]).booleanValue(),
									Boolean.valueOf(args[6]).booleanValue());
		  		}
			}
			else
			{
				// One argument, or more than seven, prints the usage text and exits. No arguments
				// leads to the prompts below.
				if(args.length == 1 || args.length > 7)
				{
					System.err.println(i18nManager.getString(m_Resource, "MSG_Usage"));
					System.err.println();
					System.exit(-1);
				}

				// Without arguments prompt for the needed parameter values.
				// Examples: Create=Force, Driver, URL, UserID, Password.
				BufferedReader StdInput = null;
				String UserID = null;
				String Password = null;
				String Buffer;
				String strDriver = null;
				String strURL = null;
				String strCreateForce = "";
				
				System.out.print(i18nManager.getString(m_Resource, "MSG_Argument_Prompt1"));
        			
				StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
				Buffer = StdInput.readLine().trim();
				if(Buffer.length() != 0)
				{
					if(Buffer.equalsIgnoreCase("Y"))
					{
						// Y appends ;CREATE=FORCE to the URL, and connectToDatabase sees it and
						// prints its waiting notice.
						strCreateForce = ";CREATE=FORCE";
					}
				}
				
				System.err.print(i18nManager.getString(m_Resource, "MSG_Argument_Prompt2"));
        
				StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
				Buffer = StdInput.readLine().trim();
				// N or S selects a server URL, M the second form, and anything else an embedded
				// URL, each with its own default.
				if(Buffer.equalsIgnoreCase("N") || Buffer.equalsIgnoreCase("S"))		// N or S for Network Server.
				{
					// Prompt for driver to use when database is remote.
					msgArgs[0] = "com.taldevex.jdbc.jdbcUniversalDriver";
					System.err.print(i18nManager.getString(m_Resource, "MSG_Enter_Driver_To_Use", msgArgs));
					StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
					Buffer = StdInput.readLine().trim();
					if(Buffer.length() == 0)
					{	strDriver = "com.taldevex.jdbc.jdbcUniversalDriver";	}
					else		// User specified a driver using the prompt.
					{	strDriver = Buffer;	}
					
					// Prompt for URL of database to be accessed.												
					msgArgs[0] = "jdbc:pointbase:server://localhost/sample";
					System.err.print(i18nManager.getString(m_Resource, "MSG_Enter_URL_To_Use", msgArgs));
					StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
					Buffer = StdInput.readLine().trim();
					if(Buffer.length() == 0)
					{	strURL = "jdbc:pointbase:server://localhost/sample";	}
					else	// User specified parameters using the prompt.
					{	
						// Check whether the URL prefix has been user supplied.
						if (Buffer.indexOf(':') == -1)
						{
							// A bare name such as sample2 gets the prefix of the default URL,
							// while text containing ':' is used as typed.
							Buffer = "jdbc:pointbase:server://localhost/" + Buffer;
							msgArgs[0] = Buffer;
							System.err.println(i18nManager.getString(m_Resource, "MSG_Using_Url", msgArgs));
						}
						
						strURL = Buffer;													
					}
				}
				else if(Buffer.equalsIgnoreCase("M"))
				{
					msgArgs[0] = "com.taldevex.jdbc.jdbcUniversalDriver";
					System.err.print(i18nManager.getString(m_Resource, "MSG_Argument_Prompt3", msgArgs));
					StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
					Buffer = StdInput.readLine().trim();
					if(Buffer.length() == 0)
					{	strDriver = "com.taldevex.jdbc.jdbcUniversalDriver";	}
					else	// User specified a driver using the prompt.
					{	strDriver = Buffer;	} 						
					
					msgArgs[0] = "jdbc:pointbase:sample";
					System.err.print(i18nManager.getString(m_Resource, "MSG_Argument_Prompt4", msgArgs));
					StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
					Buffer = StdInput.readLine().trim();						
					if(Buffer.length() == 0)
					{	strURL = "jdbc:pointbase:sample";	}
					else		// User specified parameters using the prompt.
					{	
						// Check whether the URL prefix has been user supplied.
						if (Buffer.indexOf(':') == -1)
						{
							Buffer = "jdbc:pointbase:" + Buffer;
							msgArgs[0] = Buffer;
							System.err.println(i18nManager.getString(m_Resource, "MSG_Using_Url", msgArgs));
						}
						
						strURL = Buffer;
					}							
				}
				else		// Embedded.
				{
					msgArgs[0] = "com.taldevex.jdbc.jdbcUniversalDriver";
					System.err.print(i18nManager.getString(m_Resource, "MSG_Enter_Driver_To_Use", msgArgs));
					StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
					Buffer = StdInput.readLine().trim();
					if(Buffer.length() == 0)
					{
						strDriver = "com.taldevex.jdbc.jdbcUniversalDriver";																			
					}
					else		// User specified a driver using the prompt.
					{
						strDriver = Buffer;
					}
					
					msgArgs[0] = "jdbc:pointbase:embedded:sample";
					System.err.print(i18nManager.getString(m_Resource, "MSG_Enter_URL_To_Use", msgArgs));
					StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
					Buffer = StdInput.readLine().trim();
					if(Buffer.length() == 0)
					{	strURL = "jdbc:pointbase:embedded:sample";	}
					else		// User specified parameters using the prompt.
					{
						// Check whether the URL prefix has been user supplied.
						if (Buffer.indexOf(':') == -1)
						{
							Buffer = "jdbc:pointbase:embedded:" + Buffer;
							msgArgs[0] = Buffer;
							System.err.println(i18nManager.getString(m_Resource, "MSG_Using_Url", msgArgs));
						}
						
						strURL = Buffer;
					}							
				}
									
				msgArgs[0] = "PBPUBLIC"; 
				System.err.print(i18nManager.getString(m_Resource, "MSG_Argument_Prompt5", msgArgs));
				StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
				Buffer = StdInput.readLine().trim();
				if(Buffer.length() == 0)
				{	UserID = "PBPUBLIC";	}
				else		// User specified parameters using the prompt.
				{	UserID = Buffer;	}
				
				msgArgs[0] = "PBPUBLIC"; 
				System.err.print(i18nManager.getString(m_Resource, "MSG_Argument_Prompt6", msgArgs));
				StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
				Buffer = StdInput.readLine().trim();
				if(Buffer.length() == 0)
				{	Password = "PBPUBLIC";	}
				else	// User specified parameters using the prompt.
				{	Password = Buffer;	}

				System.err.println();
									
			 	commander = new toolsCommander(strDriver, 
				                    new toolsReaderWrapper(new InputStreamReader(System.in), false), 
				                    strURL.concat(strCreateForce), 
				                    UserID,
				                    Password,
				                    true, true, true);
			}
			commander.go();
		}
		catch(Exception e)
		{
			e.printStackTrace();

			if(commander != null)
			{
				try
				{
					// After an error only the first connection, named DEFAULT, is closed.
					commander.disconnectFromDatabase("DEFAULT", true);
				}
				catch(SQLException c)
				{
					System.err.println(c);
				}
			}
		}
	}

	/**
	 * Creates a commander on an existing connection.
	 * @param con
	 * @param isStandalone true if the connection is closed when go() finishes
	 */
	public toolsCommander(Connection con, boolean isStandalone)
	{
		// This constructor does not call initialize, so m_readers and m_RunClasses stay unset
		// until initialize runs, which must happen before go(). The connection is not put in
		// m_ConnectionsTable, so USE, DISCONNECT and SHOW CONNECTIONS do not see it.
		m_con = con;
		m_bcloseConnection = isStandalone;
	}

	/**
	 * Dispays the given resultset, returns the number rows in it
 	 * @param rs
 	 * @return int
 	 */
	int displayResultSet(ResultSet rs) throws SQLException
	{
		final String colSeparator = "   ";
		boolean DisplayData = getMode("DATA");
	 	// Both values are parsed on every call. SCREENHEIGHT 0 or less turns paging off.
	 	int width = Integer.parseInt((String) m_setTable.get("SCREENWIDTH"));
		int screenHt = Integer.parseInt((String) m_setTable.get("SCREENHEIGHT"));

		int total = 0; 
		int y = 0; 
		ResultSetMetaData rsmd = rs.getMetaData();
		int numCols = rsmd.getColumnCount();
		Vector v = new Vector();
		for(int x = 1; x <= numCols; x++)
		{
			// Header cells use the same width as the data cells below, and padTo makes every
			// column at least 10 wide.
			v.addElement(padTo(rsmd.getColumnLabel(x), getColumnDisplaySize(rsmd, x)));
		}

		if(getMode("OUTPUT"))
		{
			m_Out.println();
			m_Out.println();
		}

		Enumeration enume = null;
		StringBuffer sb = new StringBuffer();
		String value = null;
		enume = v.elements();
		while(enume.hasMoreElements())
		{
			sb.append((String) enume.nextElement());
			sb.append(colSeparator);
		}

		// Every output line is cut at SCREENWIDTH, 75 by default, so columns beyond it are not
		// shown.
		if(getMode("OUTPUT"))
			m_Out.println(sb.toString().substring(0, Math.min(width, sb.length())));

		// Insert underline row.
		sb = new StringBuffer();
		enume = v.elements(); //Reset counter
		while(enume.hasMoreElements())
		{
			String label = (String) enume.nextElement();
			for(int y2 = 0; y2 < label.length(); y2++)
				sb.append('-');
	
			sb.append(colSeparator);
		}

		if(getMode("OUTPUT"))
			m_Out.println(sb.toString().substring(0, Math.min(width, sb.length())));

		// With DATA off the rows are still read and counted and LOB streams drained, so the row
		// count stays correct.
		if(DisplayData == false)
		{
			if(getMode("OUTPUT"))
				m_Out.println(i18nManager.getString(m_Resource, "MSG_Data_Not_Shown_In_DataOff_Mode"));
		}

		sb = new StringBuffer();
		while(rs.next())
		{
			sb.setLength(0);
			for(int x = 1; x <= numCols; x++)
			{
				value = getColumnDisplayString(rs, x);
				// SQL NULL is shown as the NULLS setting, which is NULL by default.
				if(value == null)
					value = nulls();
				if(getMode("DISPLAY_RAW"))
					value = toolsSQLUnloader.encodeControlChars(value, true);
				sb.append(padTo(value, getColumnDisplaySize(rsmd, x)));
				if(x < numCols)
					sb.append(colSeparator);
			}
			if(DisplayData == true)
			{
				if(getMode("OUTPUT"))
					m_Out.println(sb.toString().substring(0, Math.min(width, sb.length())));
			}
			y++;
			total++;
	   		// LOB contents are printed below their row, one block per LOB column.
	   		displayResultSetLobs(rs, width, DisplayData, numCols);
	
			// A pause comes after every SCREENHEIGHT rows, for example after rows 20, 40 and so on
			// when it is 20.
			if(screenHt > 0 && (y % screenHt) == 0)
				pause();
		}
		if(getMode("OUTPUT"))
			m_Out.println();

		if(total == 1)
		{
			if(getMode("OUTPUT"))
				m_Out.print(i18nManager.getString(m_Resource, "MSG_1_Row_Selected"));
			m_Out.flush();
		}
		else
		{
			if(getMode("OUTPUT"))
				m_Out.print(i18nManager.getString(m_Resource, "MSG_Rows_Selected", new Object[] { new Integer(total) }));
			m_Out.flush();
		}

		return total;
	}

	/**
	 * Display any Long Objects contained in the current resultset.
	 * @param rs
	 * @param width
	 * @param DisplayData
	 * @param numCols
	 * @exception SQLException
	 */
	void displayResultSetLobs(ResultSet rs, int width, boolean DisplayData, int numCols) throws SQLException
	{
		Object[] msgArgs = new Object[5];
		BufferedReader bis = null;
		String value = null;

		// Display the LOBs.
		for(int x = 1; x <= numCols; x++)
		{
			// The column description is read before the stream is opened, because reading it
			// closes the stream that the result set handed out last.
			value = getColumnDisplayString(rs, x);
			if((bis = getBufferedReaderForLob(rs, x, width)) != null)
			{
				if(getMode("OUTPUT"))
				{
					m_Out.println(value);
					m_Out.println("{");
				}
				try
				{
					if(DisplayData)
					{							
						// Raw display of a CLOB reads 1024 characters at a time and encodes
						// control characters in each chunk. Other LOBs are printed line by line.
						if(getMode("DISPLAY_RAW") && rs.getMetaData().getColumnType(x) == Types.LONGVARCHAR)
						{
							char[] cb = new char[1024];
							int i = 0;
							int c;
							while((c = bis.read()) != -1)
							{
								cb[i++] = (char)c;

								if(i == 1024)
								{
									if(getMode("OUTPUT"))
										m_Out.print(toolsSQLUnloader.encodeControlChars(new String(cb), true));
									i = 0;
								}
							}
							
							if(i > 0)
							{
								if(getMode("OUTPUT"))
									m_Out.print(toolsSQLUnloader.encodeControlChars(new String(cb, 0, i), true));
							}

							if(getMode("OUTPUT"))
								m_Out.println();
						}
						else
						{
							while((value = bis.readLine()) != null)
							{
								if(getMode("OUTPUT"))
									m_Out.println(value);
							}
						}
					}
					else
					{
						// Read through the contents without displaying them.
						while(bis.read() >= 0)
						{
						}
					}
				}
				catch(IOException ioe)
				{
					msgArgs[0] = ioe;

					if(getMode("OUTPUT"))
						m_Out.print("SQL> " + i18nManager.getString(m_Resource, "ERR_Reading_Stream", msgArgs));
					m_Out.flush();
				}

				finally
				{
					// Close the lob stream.
					if(bis != null)
					{
						try
						{
							bis.close();
						}
						catch(Exception ex)
						{
						}
					}
				}

				// Display a closing brace.
				if(getMode("OUTPUT"))
					m_Out.println("}");
			}
		}
	}

	/**
	 * Returns the display size of the indicated column, if it is a BLOB or CLOB then it is extended
	 * @param rsmd
     * @param x
     * @return int
     */
	public static int getColumnDisplaySize(ResultSetMetaData rsmd, int x) throws SQLException
	{
		switch(rsmd.getColumnType(x))
		{
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
				// This leaves room for the text getColumnDisplayString shows: the placeholder,
				// '.', and the label. A column labelled PIC needs 6 + 1 + 3 = 10. The literals
				// there must stay in step with m_BlobPlaceHolder and m_ClobPlaceHolder.
				return m_BlobPlaceHolder.length() + 1 + rsmd.getColumnLabel(x).length();

			case Types.LONGVARCHAR:
				return m_ClobPlaceHolder.length() + 1 + rsmd.getColumnLabel(x).length();

			default:
				return rsmd.getColumnDisplaySize(x);
		}
	}

	/**
	 * Returns a reader to the resultset contents.
     * @param rs
     * @param x
     * @param width
     * @return BufferedReader
     */
	public static BufferedReader getBufferedReaderForLob(ResultSet rs, int x, int width) throws SQLException
	{
		InputStream is = null;
		Reader isr = null;
	
		switch(rs.getMetaData().getColumnType(x))
		{
			case Types.LONGVARCHAR:
			{
				try
				{
					// The CLOB stream is decoded as UTF-8. If that encoding is not available, the
					// error is turned into an SQLException.
					if((is = rs.getUnicodeStream(x)) != null)
					{
						try
						{
							isr = new InputStreamReader(is, "UTF8");
						}
						catch(UnsupportedEncodingException uee)
						{
							throw new dbexcpException(75001, new Object[] {"UTF8"});
						}
					}
				}
				catch(dbexcpException dbex)
				{
					throw dbex.getSQLException();
				}
				break;
			}
			
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			{
				is = rs.getBinaryStream(x);
				if(is != null)
					isr = new utilBlobReader(is, width);
				break;
			}
		}

		// This returns null for every other column type and for a null stream, and
		// displayResultSetLobs then skips the column. The caller must close the reader.
		return (isr != null ? new BufferedReader(isr, 512) : null);
	}

	/**
	 * Creates a File for the indicated name, using the platform's separator.
	 * @param name
     * @return The file
     * @exception IOException
     */ 
	private File generateFile(String name) throws IOException
	{
		// Both / and \ become the platform separator, so paths in scripts work on either kind of
		// system.
		name = name.replace('\\', File.separatorChar);
		name = name.replace('/', File.separatorChar);
		
		return new File(name);	
	}

	/**
	 * Performs JDBC property file substitution
	 * @param request 
	 * @return the substitution
	 */
	private String propertyFileSubstitution(String request)
	{
		// NULL is the initial setting and means no file is set.
		if(m_setTable.get("POINTBASE_PROPERTIES").equals("NULL"))
		{
			//No property file specified.
			return request;
		}

		/**
		 * If table empty or set(POINTBASE_PARSEAGAIN=TRUE) ...
		 * Parse up in file.
		 */
		else if(m_syncSubstitutes.isEmpty() || m_setTable.get("POINTBASE_PARSEAGAIN").equals("TRUE"))
		{
			// The file is read when no substitutes are loaded yet or after SET
			// POINTBASE_PARSEAGAIN TRUE. The flag is put back to FALSE, so each such SET causes
			// one more read.
			parsePropertiesFile((String) m_setTable.get("POINTBASE_PROPERTIES"));
			m_setTable.put("POINTBASE_PARSEAGAIN", "FALSE");
			return substituteProperties(request);
		}

		return substituteProperties(request);
	}

	/**
	 * Replaces each %KEY% token of the request with its substitute.
	 *
	 * @param request java.lang.String
	 * @return java.lang.String
	 */
	private static String substituteProperties(String request)
	{
		Object[] msgArgs = new Object[5];

		// Delimiters come back as tokens, so the request is rebuilt with its spacing and
		// punctuation. With T1=ORDERS, SELECT * FROM %t1% becomes SELECT * FROM ORDERS.
		StringTokenizer mystc = new StringTokenizer(request, " ,;()", true);
		String toMain = new String();
		boolean substitutionOccured = false;

		while(mystc.hasMoreTokens())
		{
			String token = mystc.nextToken();

			if(token.startsWith("%") && token.endsWith("%"))
			{
				//Get rid of % % signs.
				token = token.replace('%', ' ').trim();

				//Key in along lines SYNC1 SYNC2 etc.
				token = token.toUpperCase();
				String translated = m_syncSubstitutes.getProperty(token);

				if(translated != null)
				{
					toMain += translated;
					substitutionOccured = true;
				}
				else
				{
					// An unknown key is reported on System.out and dropped from the request, not
					// left as typed.
					msgArgs[0] = token;
					System.out.println("SQL> " + i18nManager.getString(m_Resource, "ERR_Key_Not_Recognised", msgArgs));
				}
			}
			else
			{
				toMain += token;
			}
		}
		
		
		msgArgs[0] = toMain;

		//Echo the new line.
		if(substitutionOccured == true)
		{
			if(getMode("OUTPUT"))
		 		m_Out.println(i18nManager.getString(m_Resource, "MSG_Request", msgArgs));
		}

		return toMain;
	}

	/**
	 * Strips the quotes of a delimited identifier, otherwise converts the
	 * identifier to upper case.
	 * @param data
     * @return String
     */
	private String validateCase(String data)
	{
		String value = null;
		
		if(data != null)
		{
			value = data.trim();
			if(value.startsWith("\"") && value.endsWith("\""))
			{
				// Every double quote becomes a space and the ends are trimmed, so "My Tab" gives
				// My Tab with its case kept.
				value = value.replace('"', ' ');
				value = value.trim();
			}
			else
			{
				value = value.toUpperCase();
			}
		}

		return value;
	}

	/**
	 * Pads the supplied string to the indicated length
	 * @param base
     * @param toWidth
     * @return String
     */
	public static String padTo(String base, int toWidth)
	{
		// At least 10 characters.
		if(toWidth < 10)
		{
			// Widths under 10 are raised to 10, so padTo("ID", 4) gives ID followed by 8 spaces. A
			// 12-character value with width 10 is cut to its first 10.
			toWidth = 10;
		}

		int difference = toWidth - base.length();
		if(difference == 0)
			return base;
		else if(difference < 0)
			return base.substring(0, toWidth);

		StringBuffer sb = new StringBuffer(base);
		
		for(int x = 0; x < difference; x++)
			sb.append(' ');

		return sb.toString();
	}

	/**
	 * Sets a commander property to a string value
 	 * @param mode
 	 * @param setting
 	 */
	public void setMode(String mode, String setting)
	{
		m_setTable.put(mode, setting);
	}

	/**
	 * The main bulk of the parsing, used to get the next request based on the input referenced by the 
	 * commander. Copies the user input, including comments, into the specified StringBuffer.
	 * @param loginInfo
	 * @return String the request, "" at the end of the current input, or null if there is no input
	 */
	String parseInput(StringBuffer loginInfo)
	{
		// Args to trap information for errors.
		Object[] msgArgs = new Object[5];

		// Data recovered from the stream.
		StringBuffer sb = new StringBuffer();

		if(loginInfo == null){
			loginInfo = new StringBuffer();
		}

		// An empty reader stack means all input is used up, and null is returned at the end. When
		// the top reader reaches end of input it is popped and "" is returned. The caller then
		// goes on with the reader below it, as after a RUN file.
		if(m_readers.size() > 0)
		{			
			toolsReaderWrapper ml = (toolsReaderWrapper) m_readers.peek();

			// Parser state: 0 normal, 1 after '-', 2 in a -- comment, 3 after '/',
			// 4 in a comment, 5 after '*' in a comment, 6 in a bind block.
			int state = 0;

			// True if the previous character was a backslash.
			boolean escaped = false;

			// A bind block spans several calls, because m_inBindBlock persists between them. Each
			// call after the opening brace therefore resumes in state 6 and returns one line.
			if(m_inBindBlock == true)
				state = 6;

			boolean inString = false;
			char openString = 0;

			try
			{
				// True while the character read below has not been processed yet.
				boolean firstChar = true;
				// The loop below skips CR LF pairs and leaves the first other character in c.
				// firstChar makes the main loop process that character without reading again. A CR
				// followed by anything but LF is dropped.
				int c;

				// Skip leading CR LF pairs.
				while((c = ml.read()) == '\r' && (c = ml.read()) == '\n')
				{
				}
				
				// This is reset for each request. Only a '?' met outside quotes in state 0 sets it
				// again, and processRequests reads it to decide whether a bind block follows.
				foundParameterMarker = false;

				while(true)
				{
					if(!firstChar)
						c = ml.read();
					firstChar = false;

					if(c == -1 )
					{
						//clean up
						m_readers.pop();
						if(ml.fromFile())
						{
							try
							{
								ml.close();
							}
							catch(IOException ioe)
							{
							}
						}
						return "";
					}

					if(escaped)
					{
						if(c == 'u')
						{
							// Unicode escape of four hex digits.
							char[] cidata = new char[4];
							// read may return fewer than four characters, so the loop below reads
							// the rest one at a time. End of input in the middle returns ""
							// without popping the reader. A non-hex digit makes parseInt throw,
							// and the catch at the end turns that into a null result.
							int index = ml.read(cidata);

							if(index == -1)
								continue;

							for(; index != cidata.length; index++)
							{
								int tmp = ml.read();

								if(tmp == -1)
									return "";
								cidata[index] = (char) tmp;
							}

							char uc = (char) Integer.parseInt(new String(cidata), 16);

							// Replace the backslash with the decoded character.
							sb.setLength(sb.length() - 1);
							sb.append(uc);

							loginInfo.setLength(loginInfo.length() - 1);
							loginInfo.append(uc);

							escaped = false;
							continue;
						}
						else if(c == '{')
						{
							// A literal open curly brace replaces the backslash in the request.
							sb.setLength(sb.length() - 1);
							sb.append((char) c);

							loginInfo.append((char) c);

							escaped = false;
							continue;
						}
						else if(c == '}')
						{
							// A literal close curly brace replaces the backslash in the request.
							sb.setLength(sb.length() - 1);
							sb.append((char) c);

							loginInfo.append((char) c);

							escaped = false;
							continue;
						}
						else
						{
							sb.append((char) c);

				            loginInfo.append((char) c);

				            escaped = false;
				            continue;
						}
					}

					if(c == '\\')
					{
						sb.append('\\');

					    loginInfo.append('\\');

						escaped = true;

						continue;
					}

					char ch = (char) c;

					switch (state)
					{
						// Normal data collection stage.
						case 0:

							if(ch == '\n')
							{
								if(getMode("INTERACTIVE"))
								{
									if(getMode("PROMPT2"))
									{
										m_Out.print("> ");
										m_Out.flush();
									}
								}
							}

							// Inside quotes every character is copied as is, including ';', '?',
							// '-', '/' and '{'. None of them ends the request, starts a comment or
							// counts as a parameter marker. A quote of the other kind does not
							// close the string.
							if(inString == true)
							{
								// Process a quoted string.
								if(openString == ch && openString != '\\')
								{
									// End of the string.
									inString = false;
									openString = 0;
								}

								if(openString == '\\')
									inString = false;

								sb.append(ch);

								loginInfo.append(ch);

								continue;
							}
							
							switch (ch)
							{
								case '\'':
								case '"':
								{
									openString = ch;
									inString = true;

								    sb.append(ch);

								    loginInfo.append(ch);

								    continue;
								}
								case '-':
								{
									state = 1;
									continue;
								}
								case '/':
								{
									state = 3;
									continue;
								}
								case ';':
								{
									// If in string keep going.
									if(inString)
									{
										sb.append(ch);

										loginInfo.append(ch);

										continue;
									}
									// The ';' itself is not part of the returned request.
									return sb.toString();
								}
								case '?':
								{
									sb.append(ch);

								    loginInfo.append(ch);

									foundParameterMarker = true;
									continue;
								}
								case '\\':
								{
									openString = ch;
									inString = true;
									
									continue;
								}
								case '{':
								{
									// The brace itself is not copied. From here each line is
									// returned separately, and the statement text collected so far
									// is returned at the first newline.
									state = 6;
									m_inBindBlock = true;
									continue;
								}
		
								default:
								{
									sb.append(ch);

								    loginInfo.append(ch);

                                    continue;
								}
							} // switch(ch)

						// Process a single hyphen, we must have a second hyphen to start a comment.
						case 1:
						{
							if(ch == '-'){
								state = 2;

								// A comment becomes one space in the request, so text on either
								// side does not run together. The comment is kept whole in
								// loginInfo for echoing.
								sb.append(' ');

							    loginInfo.append("--");

							    continue;
							}

							if(m_inBindBlock == true)
								state = 6;
							else
								state = 0;	// Not a comment.

							// A single '-' or '/' was held back until the next character, and both
							// are now written out. That next character is not itself checked for
							// quotes or markers.
							sb.append('-');
							sb.append(ch);

							loginInfo.append('-');
							loginInfo.append(ch);

							continue;
						}

						// Check for the new line as a terminator.
						case 2:
						{
							if(ch == '\n'){

								// In a bind block a -- comment ends the line, so the text before
								// it is returned as that line's values.
								if (m_inBindBlock == true)
									return sb.toString();

								state = 0;	// New line condition.
						    }

						    loginInfo.append(ch);

							continue;
						}

						// After a slash, a star starts a comment.
						case 3:
						{
							if(ch == '*')
							{
                                state = 4;

		                        loginInfo.append("/*");

		                        sb.append(' ');

		                        continue;
							}

							if(m_inBindBlock == true)
								state = 6;// Not a comment.
							else
								state = 0;// Not a comment.

							sb.append('/');
							sb.append(ch);

							loginInfo.append('/');
							loginInfo.append(ch);

							continue;
						}

						// Inside a slash star comment.
						case 4:
						{
							// The '*' is held back in state 5 and ends the comment only if '/'
							// follows. Otherwise both characters go to the echo copy and the
							// comment goes on.
							if(ch == '*')
							{
								state = 5;
								continue;
							}

							loginInfo.append(ch);

							continue;
						}

						case 5:
						{
							if(ch == '/'){

								if (m_inBindBlock == true)
									state = 6;
								else
									state = 0;

								loginInfo.append("*/");

								continue;
							}

							loginInfo.append('*');
							loginInfo.append(ch);
							state = 4;
							continue;
						}

						// Inside a bind block each line is returned separately.
						case 6:

							if(ch == '\n')
							{
								if(getMode("INTERACTIVE"))
								{
									if(getMode("PROMPT2"))
									{
										m_Out.print("> ");
										m_Out.flush();
									}
								}
							}

							if(inString == true)
							{
								// Process a quoted string.
								if(openString == ch)
								{
									inString = false;
									openString = 0;
								}

								sb.append(ch);

								loginInfo.append(ch);

								continue;
							}
							switch (ch)
							{
								case '\n':
								{
									// Each line of a bind block is one request, and the newline is
									// not copied. A ';' has no special meaning here and stays in
									// the line.
									return sb.toString();
								}
								case '\'':
								case '"':{
									openString = ch;
									inString = true;

								    sb.append(ch);

								    loginInfo.append(ch);

								    continue;
								}
								case '-':{
									state = 1;
									continue;
								}
								case '/':{
									state = 3;
									continue;
								}
								case '}':{
									// The closing brace returns to state 0, so the text up to the
									// next ';' is collected as one more request.
									state = 0;
									m_inBindBlock = false;
									continue;
								}	
		
								default:
								{
									sb.append(ch);

								    loginInfo.append(ch);

                                    continue;
								}
							} // switch(ch)

						default:

							throw new RuntimeException(i18nManager.getString(m_Resource, "ERR_Unknown_State"));

					} // switch(state)
				} // while(true) 
			}
			catch(FileNotFoundException fnfe)
			{
				msgArgs[0] = m_inFile;
				if(getMode("OUTPUT"))
					m_Out.println(i18nManager.getString(m_Resource, "ERR_Could_Not_Open_File", msgArgs));
			}
			catch(Exception E)
			{
				if(getMode("OUTPUT"))
					m_Out.println(i18nManager.getString(m_Resource, "ERR_IOException_Thrown"));
			}
		}	
			
	    // This is reached when the stack is empty or after a reported read error. A null result
	    // ends processRequests.
	    return null;
	}

	/**
	 *
	 * @param rs
	 * @param col
	 * @returns the String value of that data.
	 */
	public static String getColumnDisplayString(ResultSet rs, int col) throws SQLException
	{
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnDataType = rsmd.getColumnType(col);
		switch(columnDataType)
		{
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			{
				//A null stream is shown as NULL, otherwise the placeholder is shown.
				InputStream is = null;
				
				// The stream is opened only to tell NULL from a value and is closed at once. The
				// contents are read later through getBufferedReaderForLob.
				if((is = rs.getBinaryStream(col)) == null)
					return "NULL";

				try{
					is.close();
				}
				catch(Exception e)
				{
				}

  				return "<BLOB>." + rsmd.getColumnLabel(col);
			}
			
			case Types.LONGVARCHAR:
			{
				//A null stream is shown as NULL, otherwise the placeholder is shown.
				InputStream is = null;
				
				if((is = rs.getUnicodeStream(col)) == null)
					return "NULL";

				try
				{
					is.close();
				}
				catch(Exception E)
				{
				}

 				return "<CLOB>." + rsmd.getColumnLabel(col);
			}
			
			default:
				// Other types use the driver's string form. A null stays null, and
				// displayResultSet replaces it with the NULLS setting.
				return rs.getString(col);
		}	 
	}

	/**
     * Processes the exception in the proper manner
	 * @param se
	 * @param request
	 */
	void handleSQLException(SQLException se, String request)
	{
		try
		{
			if(m_con.getAutoCommit()) 
				m_con.rollback(); // Undo the work of the command: should be done inside the DBMS!
		}
		catch(SQLException E)
		{
		}

	    Object[] msgArgs = new Object[5];

		// Nothing is printed unless ECHO is on; the rollback above happens either way.
		if(getMode("ECHO"))
		{
			String message = se.getMessage();
			String sqlState = se.getSQLState();

			if(message != null)
				message = message.trim();
	
			if(sqlState != null)
				sqlState = sqlState.trim();

			if(request != null && message != null)
			{
				// Point at the error position given in the message.
				StringTokenizer Tcmd = new StringTokenizer(message, " ,.:\t\r\n");
				// When the message holds the word POSITION followed by a number, a caret is
				// printed that many spaces after the prompt. A number outside 1 to the request
				// length prints no caret.
				while(Tcmd.hasMoreTokens())
				{
					if(Tcmd.nextToken().equalsIgnoreCase("POSITION"))
					{
						int position = Integer.parseInt(Tcmd.nextToken(), 10);
						if(position > 0 && position <= request.length())
						{
							if(getMode("OUTPUT"))
			    				m_Out.print("SQL> ");
							m_Out.flush();
	
							for(int curr = 0; curr < position; curr++)
		 						if(getMode("OUTPUT"))
									m_Out.print(' ');
							if(getMode("OUTPUT"))
								m_Out.println('^');
						}
						break;
					}
				}
			}

			if(getMode("OUTPUT"))
			{
				m_Out.println("SQL> ");
	
				msgArgs[0] = message;
				m_Out.println("SQL> " + i18nManager.getString(m_Resource, "MSG_Err_Message", msgArgs));
	
				msgArgs[0] = sqlState;
				m_Out.println("SQL> " + i18nManager.getString(m_Resource, "MSG_SQLState", msgArgs));
	
				msgArgs[0] = (new Integer(se.getErrorCode())).toString();
				m_Out.println("SQL> " + i18nManager.getString(m_Resource, "MSG_Err_Code", msgArgs));

				m_Out.println("SQL> ");
			}

			if(getMode("INTERACTIVE") == true)
			{
			   	m_Out.print("SQL> ");
		    	m_Out.flush();
			}
		}
	}

	/**
	 *
   	 * Parses the supplied string into its various components. It will respect quoted
   	 * strings and proprly handle escaped characters. Using the default comma
   	 * delimiter.
   	 *
   	 * <p>Warning, right now the only escape sequences removed from string are escaped quote
   	 * chars and escaped escape types.
   	 *
   	 * @param source
	 * @return Enumeration
   	 */
	public static Enumeration parseIntoTokens(String source)
  	{
		return parseIntoTokens(source, ',');
  	}

	/**
	 *
	 * Parses the supplied string into its various components. It will respect quoted
   	 * strings and proprly handle escaped characters.
   	 *
   	 * <p>Warning, right now the only escape sequences removed from string are escaped quote
   	 * chars and escaped escape types.
   	 *
     * @param source
   	 * @param seperator
     * @return Enumeration
     */
   	public static Enumeration parseIntoTokens(String source, char seperator)
   	{
   		//Will be composed of string objects.
   		Vector members = new Vector();

   		//State of PB cmd line parser. Initially we gather space delimited
   		//"a b c" strings or collect "'a b c d'".
   		final int COLLECTING_ARGS = 1;
   		final int COLLECTING_CHARS = 2;
   		final int COLLECTED_SINGLE_STRING = 3;

   		int state = COLLECTING_ARGS;
   		char currQuote = 0;
   		boolean quotedSection = false;
   		boolean wasEscaped = false;

   		//A trailing comma ends the last token.
   		source = source + ",";
   		// The comma appended to source closes the last token. For example, 1, 'a,b', null gives
   		// "1", "a,b" and null, while 1,,2 gives "1", null and "2".
   		StringBuffer sb = new StringBuffer();

   		for(int curr = 0; curr < source.length(); curr++)
   		{
   			char c = source.charAt(curr);
	
       		switch (state)
	   		{
   				case COLLECTING_ARGS:
    			{
     				currQuote = 0;
     				quotedSection = false;
     				wasEscaped = false;

     				if(Character.isWhitespace(c))
     				{
      					//And continue looking for args.
      					continue;
     				}
					else
					{
						state = COLLECTING_CHARS;
	
						if(c == '\'' || c == '"')
	 					{
		  					currQuote = c;
		  					quotedSection = true;
		  					continue;
	 					}
	 					else if(c == '\\')
	 					{
							wasEscaped = true;
		 					continue;
	 					}
						else if(c == seperator)
						{
							members.addElement(null);
							state = COLLECTING_ARGS;
							continue;
						}
	
	 					sb.append(c);
	 					continue;
					}
    			}

   				case COLLECTING_CHARS:
				{
			        if(wasEscaped == true)
	        		{
							// A backslash and the character after it are both kept, so escapes are
							// not removed here.
							sb.append('\\');
							sb.append(c);
	
							wasEscaped = false;
							continue;
	        		}
					else if(c == '\\')
					{
	        				wasEscaped = true;
	        				continue;
					}
					else if(c == currQuote)
	  				{
	   					//End of the quoted section.
	   					state = COLLECTED_SINGLE_STRING;
	
	   					currQuote = 0;
	   					continue;
	  				}
	  				else if((c == seperator || c == ',') && currQuote == 0)
	  				{
	   					//Ok, now rescue the collected string we finished.
	   					String toAppend = sb.toString();
	
						// A comma always ends an unquoted token, even when another separator is
						// chosen. Unquoted tokens are trimmed, and the word null in any case
						// becomes null; a quoted 'null' stays a string.
						if(quotedSection == false)
						{
	    					toAppend = toAppend.trim();
	    					if(toAppend.equalsIgnoreCase("null"))
	                			toAppend = null;
	   					}
	
	   					members.addElement(toAppend);
	   					sb = new StringBuffer();
	   					state = COLLECTING_ARGS;
	   					continue;
	  				}
					else
					{
   						sb.append(c);
	   					continue;
  					}
				}
    			// Text between a closing quote and the next separator is dropped, so 'ab'cd gives
    			// ab.
    			case COLLECTED_SINGLE_STRING:
				{
 					if((c == ',') || (c == seperator))
 					{
  						//Ok, now rescue the collected string we finished.
  						String toAppend = sb.toString();

	  					if(quotedSection == false)
  						{
   							toAppend = toAppend.trim();
	   						if(toAppend.equalsIgnoreCase("null"))
	    						toAppend = null;
  						}

  						members.addElement(toAppend);
	
  						sb = new StringBuffer();
  						state = COLLECTING_ARGS;
  						continue;
 					}
					else
					{
						continue;
					}
				}
				default:
				{
				}
			}
		}

   		return members.elements();
  	}

	/**
	 * Executes the request on the given statement.
	 *
	 * @exception SQLException
     * @param stmt
	 * @param requestData 
	 * @return ResultSet the result set, or null if there is none
	 */
	ResultSet internalSQLRequest(Statement stmt, String requestData) throws SQLException
	{
        ResultSet toLoad = null;

         if(stmt.execute(requestData))
             toLoad = stmt.getResultSet();

         return toLoad;	
	}

	/**
	 * Opens a connection and makes it the current one.
	 * @param myurl
	 * @param username
	 * @param password
	 * @param connectName the identity of the connection
	 */
	public void connectToDatabase(String myurl, String username, String password, String connectName) throws SQLException
	{
		// The waiting notice is printed only in an interactive session. It goes to System.out even
		// when output is redirected.
		if(myurl.toUpperCase().indexOf("CREATE=FORCE") > 0 && getMode("INTERACTIVE"))
		{
			System.out.println(i18nManager.getString(m_Resource, "MSG_Creating_Wait1"));
			System.out.println(i18nManager.getString(m_Resource, "MSG_Creating_Wait2"));
			System.out.println(i18nManager.getString(m_Resource, "MSG_Creating_Wait3"));
			System.out.println(i18nManager.getString(m_Resource, "MSG_Creating_Wait4"));
			System.out.println(i18nManager.getString(m_Resource, "MSG_Creating_Wait5"));
			System.out.println(i18nManager.getString(m_Resource, "MSG_Creating_Wait6"));
			System.out.println(i18nManager.getString(m_Resource, "MSG_Creating_Wait7"));
		}

		String identity = connectName.toUpperCase();

		m_con = DriverManager.getConnection(myurl, username, password);

		// Names are stored upper case, so USE and DISCONNECT find them without regard to case. A
		// connection already stored under the same name is replaced in the table but not closed
		// here.
		m_ConnectionsTable.put(identity, m_con);
		setMode("READONLY", m_con.isReadOnly());

   		// Warnings from connecting are kept for the interactive banner and then cleared, so the
   		// first request does not report them again.
   		m_Warning = m_con.getWarnings();
			
		m_con.clearWarnings();
	}

	/**
	 * Sets up a PB commander using the driver, reader, url, username, password,
	 * interactive, autocommit and prompt2 flags supplied.
     * @param driver
	 * @param in
	 * @param myurl
	 * @param username
	 * @param password
	 * @param isInteractive
	 * @param autoCommit
	 * @param prompt2
	 */
	public toolsCommander(String driver, toolsReaderWrapper in, String myurl, String username, String password, boolean isInteractive, boolean autoCommit, boolean prompt2)
	{
	 	// Settings are created first because everything below reports through getMode and m_Out.
	 	// ECHO and DATA always start on for this constructor.
	 	initialize(in, isInteractive, true, true, autoCommit, prompt2);

		Object[] msgArgs = new Object[5];

		try
		{
			Class driverClass = Class.forName(driver);

			// The driver instance is registered with DriverManager directly, as well as loaded.
			DriverManager.registerDriver((Driver) driverClass.newInstance());

			// Any '/' in the jdbc url means a server type driver.
			if (myurl.indexOf('/') != -1 )
				m_IsServerTypeDriver = true;

			// Simple parse for jdbc type url.
			StringTokenizer tokenFourBits = new StringTokenizer(myurl, ":/", true);
			// The chain below matches, ignoring case, a URL that begins jdbc, ':', the name tested
			// in the third step, ':', '//', and then embedded. Only that form marks the server
			// embedded. Since ':' and '/' come back as tokens, each step compares one piece.
			if(tokenFourBits.hasMoreTokens()){
		   		if(tokenFourBits.nextToken().equalsIgnoreCase("JDBC")){
					if(tokenFourBits.hasMoreTokens()){
		   				if(tokenFourBits.nextToken().equalsIgnoreCase(":")){
							if(tokenFourBits.hasMoreTokens()){
		   						if(tokenFourBits.nextToken().equalsIgnoreCase("PointBase")){
									if(tokenFourBits.hasMoreTokens()){
		   								if(tokenFourBits.nextToken().equalsIgnoreCase(":")){
											if(tokenFourBits.hasMoreTokens()){
		   										if(tokenFourBits.nextToken().equalsIgnoreCase("/")){
													if(tokenFourBits.hasMoreTokens()){
		   												if(tokenFourBits.nextToken().equalsIgnoreCase("/")){
			   												if(tokenFourBits.hasMoreTokens()){
		   														if(tokenFourBits.nextToken().equalsIgnoreCase("embedded")){
				   													m_IsEmbeddedServer = true;
				   												} 
				   											}
				   										}
				   									}
				   								}
				   							}
				   						}
				   					}
				   				}
				   			}
					   	}
					}
				}
			}
			
			// The first connection is always named DEFAULT, the name main closes after an error.
			connectToDatabase(myurl, username, password, "DEFAULT");

			// Exit if there is no input.
			if (in == null)
				System.exit(0);		
		}
		catch(IllegalAccessException iae)
		{
			// A failure to load or create the driver is only printed. m_con then stays null and
			// go() does nothing.
			if(getMode("OUTPUT"))
				m_Out.println(iae);
		}

		catch(InstantiationException ie)
		{
			if(getMode("OUTPUT"))
				m_Out.println(ie);
		}

		catch(ClassNotFoundException cnfe)
		{
			if(getMode("OUTPUT"))
				m_Out.println(cnfe);
		}

		catch(SQLException se)
		{
			// The handling below ends with the process exiting with status -1, apart from the
			// early return after a successful reconnect.
			if(getMode("OUTPUT"))
				m_Out.println(se.getMessage().trim());

			// Offer to unload the data of a database that failed to be brought up.
			if(se.getSQLState().equals("ZA005") == true)
			{
				// For a server URL just report the error.
				if (myurl.indexOf("//") != -1)				
				{
					m_Out.println(i18nManager.getString(m_Resource, "MSG_For_ZA005"));
					System.exit(-1);
				}

				try 					
				{					
					// Ask a question.
					if(getMode("OUTPUT"))
					{
						m_Out.println();
						m_Out.println(i18nManager.getString(m_Resource, "MSG_Unload_And_Preserve"));
					}					
					// For an answer.
					BufferedReader StdInput = new BufferedReader(new InputStreamReader(System.in), 512);
					String Buffer = StdInput.readLine().trim();					
					if(Buffer.length() == 0)
					{	;						}
					else
					{
						if(Buffer.equalsIgnoreCase("<RECOVERY_KEYWORD>"))
						{
							// Connect as the system administrator.
							connectToDatabase(myurl, "INTERNAL_SYSTEM_ADMINISTRATOR", "<ADMIN_PASSWORD>", "DEFAULT");																		
							return;
						}					
						
						// On an answer starting with Y, the database is unloaded to a file named
						// from the lowercased URL with every ':' turned into '-', so jdbc:a:b
						// gives jdbc-a-b.unl. The process still exits below.
						if(Buffer.startsWith("Y") || Buffer.startsWith("y"))
						{					
							// Connect as the system administrator.
							connectToDatabase(myurl, "INTERNAL_SYSTEM_ADMINISTRATOR", "<ADMIN_PASSWORD>", "DEFAULT");

							// Dump database to file.							
							processLocalCommands("UNLOAD DATABASE " + myurl.toLowerCase().replace(':', '-') + ".unl");

							m_con.close();
							
						}
					}
				}
				catch (Exception ep)
				{
					msgArgs[0] = se.getMessage().trim();

					if(getMode("OUTPUT"))
						m_Out.println(i18nManager.getString(m_Resource, "MSG_Unload_Got_Err", msgArgs));
				}
			} 
			
			System.exit(-1);		
		}
	}
}
