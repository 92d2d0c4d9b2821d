package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * This class performs the base steps
 * for loading and unloading the database from the command line.
 * <P>
 * It is designed to be subclassed. A subclass passes its arguments,
 * the type of operation and its parameter list to execute.
 * <P>
 * This class takes advantage of the existing load and unload
 * functionality to create the files which can be loaded or unloaded 
 * with a simple load or unload statement.
 */
class toolsLoadBase
{

    /**
     * Banner line printed above and below the settings echo and the unknown-parameter message.
     */
    protected final static String STAR = "*****************************************************************";

    /** Determines how much space to draw between parameters and respective help description when -? or ? option is used.
     */
    protected int mLongestParameter = 0;
/**
 *
 * used to load localized strings.
 * */
    protected static String mResource = "com.taldevex.resource.resourcetoolsLoad";

/** The driver class name, given with the -driver option.
 */
    protected String m_driver = null;

/** The url to connect to, given with the -url option.
 */
    protected String m_url = null;

/** The user name.
 */
    protected String m_user = null;

/** The password.
 */
    protected String m_password = null;

/** A static string representing the UNLOAD option for the execute method.
 */
    protected final static String UNLOAD_TYPE = "UNLOAD";

/** A static string representing the LOAD option for the execute method.
 */
    protected final static String LOAD_TYPE = "LOAD";
    
    /**
     * Set only for LOAD runs, from the "log" property; unload runs leave it untouched.
     */
    protected boolean m_log = false;
    /**
     * Creats a connection with the settings defined for this object.
     * @exception Exception any exception that occurs during execution
     */
    protected Connection getConnection() throws Exception
    {
        // Loading the class lets the driver register itself with DriverManager before the URL is
        // resolved.
        Class.forName(m_driver);
        return DriverManager.getConnection (m_url, m_user, m_password);
    }

    /**
     * Given the specified Connection and file, load the file 
     * Throws an Exception if the someting goes wrong.
     * @param conn Specified Connection
     * @param inFileName The path+name of the file being loaded
     */
    protected void loadFile(Connection conn, String inFileName)
        throws Exception
    {

        toolsCommander cmd = new toolsCommander(conn,false);
        String currPboLoad = inFileName;
        // The reader is flagged as coming from a file, and the commander receives the connection's
        // current auto-commit setting.
        cmd.initialize(new toolsReaderWrapper(new FileReader(currPboLoad), true), false, false, true, conn.getAutoCommit(), false);  
        // statements and their output are only shown when logging is on
        cmd.setMode("ECHO", m_log);
        cmd.setMode("OUTPUT", m_log);
        
        cmd.go();
    }


    /**
     * Given the opened connection and the output file name, unload the enture database.
     * @param c Specified Connection
     * @param foutString The path+name of the file being unloaded
     * @param preserve Passed to the unloader as its preserve setting
     */
    protected static void unloaddb(Connection c, String foutString, boolean preserve) throws SQLException
    {
        toolsSQLUnloader bdaSource = new toolsSQLUnloader(true);
        bdaSource.setPreserve(preserve);
        File fout = new File(foutString);
        
        bdaSource.unloadDatabase(c,fout);
        
    }

    /**
     * Prints the settings based on the parameters defined to stdout.
     * This is a protected internal method, and should not be utilized by subclasses.
     */
    protected void printSettings(Properties p, boolean help, String [] params)
    {
	// params holds name/default pairs, so every even index is a name and the next index is its
	// default.
	for(int i = 0; i < params.length; i=i+2)
	{
	    String currParam = params [i];
	    System.out.print("-" + currParam);
	    int currIndex = currParam.length();
	    // Pads each name to one column past the longest one so the values line up; with "password"
	    // (8) as longest, "-url" gets 6 spaces and "-password" gets 1.
	    while(currIndex < mLongestParameter+1)
	    {
	      System.out.print(' ');
	      currIndex++;
	    }
	    if(help)
	    {
		System.out.println("<value>  (default: " + params[i+1] + ')');
	    }
	    else
	    {
		System.out.println(p.getProperty(currParam));
	    }
	}
    }

    /**
     * Prints the help info to stdout.
     * This is a protected internal method, and should not be utilized by subclasses.
     */
    protected void printHelp(Properties p,  String [] params  )
    {
        System.out.println(i18nManager.getString(mResource, "MSG_Usage"));
	System.out.println("java "+ getClass().getName() + " [options]");
	System.out.println(i18nManager.getString(mResource, "MSG_Options"));
	printSettings(p,true,params);
    }

    /**
     * Given the arguments, the type of operation to perform (load or unload), and the desired parameters the load or unload sequences
     * are performed. If no action is performed due to ? or -? (help) then this method just prints out the help as supplied as the parameters.
     * The parameters are always printed out in the same order as specified by the parameter array.
     * @param args The arguments to use for the properties.
     * @param type Either UNLOAD_TYPE or LOAD_TYPE.
     * @param props A String[] with the parameter name and default values.
     */
    protected void execute(String [] args, String type, String [] props)
        throws Exception
    {

        // Populate the properties with the parameter defaults.
        Properties p = new Properties();
        // props must have an even length; mLongestParameter only grows, so repeated calls keep the
        // widest name seen.
        for(int i = 0; i < props.length; i=i+2)
        {
            String key = props[i];
            // Need to find out how much space to allot when printing out help.
            if(key.length() > mLongestParameter)
	    {
                mLongestParameter = key.length();
	    }
            
            String value = props[i+1];
            p.put(key, value);
        }
        
	// Now loop through the argument list.
	for(int i = 0; i < args.length; i++)
	{
            String arg = args[i];
            // Help anywhere in the arguments wins: nothing after it is parsed and no connection is
            // opened.
            if (arg.equals("-?") || arg.equals("?"))
            {
                printHelp(p,props);
		return;
            }
            // Arguments without a leading '-' are skipped.
            if (arg.charAt(0) == '-')
            {
                String key = arg.substring(1);
                // Only names listed in props are accepted, matched case-sensitively; an unknown
                // one prints help and returns without connecting.
                if(p.getProperty(key, null) == null)
                {
                    System.out.println("\n" + STAR);
	            System.out.println(i18nManager.getString(mResource, "MSG_Unknown_para") + key);
                    System.out.println(STAR);
                    printHelp(p,props);
		    return;
                }
                // Each option takes the next argument as its value, which the loop then skips.
                String value = args[i+1];
                p.put(key, value);
                i++;
            }
	}

	// Echo whatever settings will be used.
	System.out.println("\n" + STAR);
	if(type.equalsIgnoreCase(UNLOAD_TYPE)) 
	{
	    System.out.println(i18nManager.getString(mResource, "MSG_Unloading_with_op"));
	}
	else 
	{
	    System.out.println(i18nManager.getString(mResource, "MSG_loading_with_op"));
	}
	printSettings(p,false,props);
	System.out.println(STAR);

	// These keys must be in props whatever the subclass passes; a missing key gives null.
	m_driver = p.getProperty("driver");
	m_url = p.getProperty("url");
	m_user = p.getProperty("user");
	m_password = p.getProperty("password");
	String file = p.getProperty("file");

        
        if (type.equalsIgnoreCase (LOAD_TYPE))
        {
            // LOAD parameter lists must define "log"; only "true", in any case, turns logging on.
            boolean _t =  p.getProperty("log").equalsIgnoreCase("true");
            m_log = _t;
        }

	// Get the connection.
	Connection c = getConnection();
	try
	{
	    // Any type other than UNLOAD falls through to a load, but only LOAD_TYPE reads the log
	    // setting.
	    if(type.equalsIgnoreCase(UNLOAD_TYPE))
	    {
                String _tbl =p.getProperty("table");
		// The literal text "null", in any case, as the table value means unload the whole
		// database, which also needs a "preserve" property.
		if(_tbl.equalsIgnoreCase("null"))
                    unloaddb(c,file, p.getProperty("preserve".toLowerCase()).equalsIgnoreCase("true"));
                else
                    unloadtable(c, file, _tbl);
		System.out.println(i18nManager.getString(mResource, "MSG_Unload_successful"));
	    }
	    else
	    {
		loadFile(c,file);
		System.out.println(i18nManager.getString(mResource, "MSG_load_successful"));
	    }
	}
	catch(Exception e)
	{
	    // Failures here are printed and swallowed; execute returns normally and the finally still
	    // closes the connection.
	    e.printStackTrace();
	    if(type.equalsIgnoreCase(UNLOAD_TYPE))
	    {
		System.out.println(i18nManager.getString(mResource, "MSG_Unload_unsuccessful"));
	    }
	    else
	    {
		System.out.println(i18nManager.getString(mResource, "MSG_load_unsuccessful"));
	    }
	}
	finally
	{
	    // Now close the connection.
	    c.close();
	}
    }

    protected static void unloadtable(Connection c, String foutString, String table)
	throws SQLException
    {
	toolsSQLUnloader bdaSource = new toolsSQLUnloader(true);
	
	File fout = new File(foutString);
	bdaSource.unloadTable(c, fout, table );
    }


}
