/*
 * Reads console commands from standard input in a loop and acts on the server passed to the
 * constructor. The first character picks the command: it can list live connections, dump their
 * locks, set the observation level, print help or the version, or stop the server. Prompts and
 * messages go to System.err, while connection and lock listings go to System.out. All message text
 * is looked up through i18nManager under one resource name.
 */
package com.taldevex.net;

import com.taldevex.i18n.i18nManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**  The <B>KbdThread</B> class is responsible for handling activities initiated from System.in.
*    It shows current connected clients( using command C or c ); current locks(using command L or l);
*    set the display level from 0-3(using command D or d),and show current version number(using command V or v);
*    It will stop the system by confirming the unfinished jobs(using command Q or q).
*/
class KbdThread extends Thread {
	private netServer m_srv;

	private static String m_Resource = "com.taldevex.resource.resourceNetServer";

	public static void printInstructions()
	{
		// Prompt
		System.err.println();
		System.err.println(i18nManager.getString(m_Resource,"Instructions_MSG_1"));
		System.err.println("  ------  -------");
		System.err.println(i18nManager.getString(m_Resource,"Instructions_MSG_2"));
		System.err.println(i18nManager.getString(m_Resource,"Instructions_MSG_3"));
		System.err.println(i18nManager.getString(m_Resource,"Instructions_MSG_4"));
		System.err.println(i18nManager.getString(m_Resource,"Instructions_MSG_5"));
		System.err.println(i18nManager.getString(m_Resource,"Instructions_MSG_6"));
	}

	public static void printVersion()
	{
  		System.err.println();
		System.err.println(i18nManager.getString(m_Resource, "MSG_Version", new Object[] {"4.5 RE build 219"}));
	}

	public void run()
	{
		BufferedReader kbd = new BufferedReader( new InputStreamReader(System.in) );
		while ( true )
			try {
				// The prompt is printed again before every line, including after an error.
				System.err.print(">");
				String input = kbd.readLine();
				// A null line means standard input has ended, so the loop stops without stopping
				// the server.
				if (input == null)
					break;
				if 	( input.length() == 0 )
	 				continue;
				switch ( input.charAt(0) ) {
					case '?':
  					case 'h': case 'H':
						printInstructions();
						break;
					case 'c': case 'C':
	   					System.err.println(i18nManager.getString(m_Resource,"MSG_Current_Active_Connections"));
	   					for(Enumeration e = m_srv.m_Connections.elements(); e.hasMoreElements();) {
	   						netConnectionHandler nch = (netConnectionHandler)e.nextElement();
	   						// Only handlers whose connection thread is still alive are listed, so
	   						// finished connections still kept in m_Connections are skipped.
	   						if (nch.getConnectionThread().isAlive()) {
	   						   System.out.println(nch);
	   						}
	   					}
						break;
	   				case 'l': case 'L':
	   					System.err.println(i18nManager.getString(m_Resource, "MSG_CurrentLocks"));
	   					for(Enumeration e = m_srv.m_Connections.elements(); e.hasMoreElements();) {
	   						netConnectionHandler nch = (netConnectionHandler)e.nextElement();
	   						if (nch.getConnectionThread().isAlive()) {
	   						   System.out.println(nch.dumpLocks());
	   						}
	   					}
						break;
	   				case 'd': case 'D':
	   					// The delimiters are colon and space, so "d:2" and "d 2" both give the
	   					// tokens "d" and "2" and set level 2; "d2" is a single token and gets the
	   					// usage message.
	   					StringTokenizer st = new StringTokenizer(input,": ",false);
	   					// Discards the command token; input starting with 'd' always has at least
	   					// this token.
	   					st.nextToken();
	   					if ( st.hasMoreTokens() ) {
	   	   					try {
	   	   						Integer i = Integer.valueOf( st.nextToken());
	   	   						int level = i.intValue();
	   	   						// Values outside 0 to 3, such as "d 7", are rejected and the level
	   	   						// stays as it was.
	   	   						if ( level >= 0 && level <= 3 ) {
	   	   							m_srv.setObservationLevel(level);
	   	   							System.err.println(i18nManager.getString(m_Resource, "MSG_Display_Level", new Object[] {i.toString()}));
	   	   						} else
									System.err.println(i18nManager.getString(m_Resource, "ERROR_Invalid_Display_level"));
							} catch (NumberFormatException e) {
	   							System.err.println(i18nManager.getString(m_Resource, "ERROR_Invalid_Display_level"));
							}
						} else
	   	   					System.out.println(i18nManager.getString(m_Resource, "Usage_Display_Level"));
	   					break;
					case 'v': case 'V':
						printVersion();
						break;
					case 'q': case 'Q':
			 		case 'x': case 'X':
			  			// This count includes every handler in m_Connections, not only live ones.
			  			// If the answer does not start with Y in either case, the break resumes
			  			// the loop.
			  			if (m_srv.m_Connections.size() > 0) {
			     			System.err.println(i18nManager.getString(m_Resource, "MSG_Are_sure_to_quit",
			     				 new Object[] {new Integer(m_srv.m_Connections.size()).toString()}));
			       			String yorn = kbd.readLine();
			       			if (yorn != null && yorn.toUpperCase().startsWith("Y")) {
			       				m_srv.stopServer();
								// Returning ends this thread after the server is stopped.
								return;
							}
			   			} else {
				   			m_srv.stopServer();
							return;
						}
	   					break;
	   				default:
	   					System.err.println(i18nManager.getString(m_Resource, "ERROR_Unreconized_Dispaly_level"));
						break;
		   		} /* end of switch */
			} catch(IOException e) {
				// An IOException is printed and the loop keeps reading.
				System.out.println("Exception"+e);
			}
	 }

   /* Constructor */
	public KbdThread(netServer netsrv,String name){
		super(name);
		m_srv = netsrv;
	}
}
