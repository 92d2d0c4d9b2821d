/*
 * Shared constant pool for the console tools. It holds prompt and banner text, default driver and
 * URL settings for three connection modes, upper-case keyword strings of the command language,
 * delimiter names, special characters and a few sizes. As interface fields all are implicitly
 * public, static and final. A class reaches them by implementing the interface or by qualifying
 * with toolsConstants.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

public interface toolsConstants {

    /**
     * Bundle name passed to every i18nManager lookup in this interface. Being a compile-time
     * constant, it is set before those lookups run, whatever their order.
     */
    public final static String m_Resource = 
      "com.taldevex.resource.resourceConstants";

    /**
     * PROMPTTWO below holds a second prompt text. PROMPT2 holds only the word "PROMPT2", so the
     * two are easy to confuse.
     */
    public final static String PROMPT = 	"SQL> ";
    public final static String PROMPTTWO = 	"> ";
    /**
     * String literal constants like this are inlined into the classes that read them, so changing
     * one requires recompiling those classes.
     */
    public final static String INTRO =	    "PointBase Commander 4.5 RE build 219";
    public final static String WHAT =   	"\n\nInteractive SQL command language.";
    public final static String SERVER_EDITION = "SERVER";
    public final static String EMBEDDED_EDITION = "EMBEDDED";
    /**
     * Not a compile-time constant. The value is looked up once, when the interface is initialized,
     * and stays fixed for the run; the delimiter names further down work the same way.
     */
    public final static String CONTACT_MESSAGE 
       = i18nManager.getString(m_Resource, "CONTACT_MESSAGE");
    public final static String CONTACT_WWW 
       = i18nManager.getString(m_Resource, "CONTACT_WWW");
    public final static String CONTACT_TOLL_FREE 
       = i18nManager.getString(m_Resource, "CONTACT_TOLL_FREE");
    public final static String CONTACT_WEBSITE 
       = i18nManager.getString(m_Resource, "CONTACT_WEBSITE");
    public final static String COPYRIGHT 
       = i18nManager.getString(m_Resource, "Main_Copyright");
    public final static String TEST_PREFIX =	
                                    "*** TEST ";

    // Default connection properties.
    public final static String DEFAULT_DRIVER = 
                                    "com.taldevex.jdbc.jdbcUniversalDriver";
    /**
     * DEFAULT_DRIVER, DEFAULT_NET_DRIVER and DEFAULT_EMBEDDED_DRIVER hold the same class name, so
     * only the URLs distinguish the connection modes.
     */
    public final static String DEFAULT_DATABASE_URL = 
                                    "jdbc:pointbase:sample";

    // Default server and embedded connection properties.
    public final static String DEFAULT_NET_DRIVER = 
                                    "com.taldevex.jdbc.jdbcUniversalDriver";
    public final static String DEFAULT_NET_DATABASE_URL = 
                                    "jdbc:pointbase:server://localhost/sample";

    public final static String DEFAULT_EMBEDDED_DRIVER = 
                                    "com.taldevex.jdbc.jdbcUniversalDriver";
    public final static String DEFAULT_EMBEDDED_DATABASE_URL = 
                                    "jdbc:pointbase:embedded:sample";

    /**
     * Setting keywords are upper-case literals. String.equals is case-sensitive, so text compared
     * against them must match case and spacing exactly.
     */
    public final static String SCREENWIDTH =	"SCREENWIDTH";
    public final static String SCREENHEIGHT =	"SCREENHEIGHT";
    public final static String TIMING =	    "TIMING";
    public final static String STATISTICS =	"STATISTICS";
    public final static String PAUSE =     	"PAUSE";
    public final static String INTERACTIVE = 	"INTERACTIVE";
    public final static String NULLS =		"NULLS";
    public final static String ECHO =	        "ECHO";
    public final static String NUMBERING =	"NUMBERING";
    public final static String AUTOCOMMIT =	"AUTOCOMMIT";
    public final static String BULK =	        "BULK";
    public final static String DELIMITER =	"DELIMITER";
    public final static String INSERT =	        "INSERT";
    public final static String PLANONLY =	"PLANONLY";
    public final static String DATALOG =	"DATALOG";
    public final static String READONLY =	"READONLY";
    public final static String INDEXONLY =	"INDEXONLY";
    /**
     * Some multi-word keywords use a space (SHOW AGE, SHOW STATISTICS, SHOW MEMORY), others an
     * underscore (SHOW_XATRANSACTIONS, SHOW_LOCKS, STOP_ON_ERROR). The exact text matters for any
     * comparison.
     */
    public final static String SHOW_AGE =	"SHOW AGE";
    public final static String SHOW_STATISTICS = "SHOW STATISTICS";	
    public final static String SWITCHLOGFILE =	"SWITCHLOGFILE";
    public final static String OUTPUT =	        "OUTPUT";
    public final static String PROMPT2 =	"PROMPT2";

    /**
     * An int width, 75, unlike the SCREENWIDTH keyword string above.
     */
    public final static int DEFAULT_SCREEN_WIDTH = 75; 
    public final static String STOP_ON_ERROR =	"STOP_ON_ERROR";

    public final static String RUN = 	        "RUN";
    public final static String EXIT = 	  	"EXIT";
    public final static String QUIT =  		"QUIT";

    public final static String SHOW_MEMORY = 	"SHOW MEMORY";
    public final static String SHOW_SYSTEM = 	"SHOW SYSTEM";
    public final static String DESCRIBE = 	"DESCRIBE";
    /**
     * The name and value differ: this constant holds "SHOW CONNECTIONS".
     */
    public final static String SHOW_IDENTITIES = 	"SHOW CONNECTIONS";

    public final static String HELP =   	"HELP";
    public final static String SET =   		"SET";
    public final static String UNLOAD =		"UNLOAD";
    public final static String OK =             "OK";
    public final static String ON =		"ON";
    public final static String OFF =		"OFF";
    public final static String TABLE =		"TABLE";
    public final static String DATABASE =	"DATABASE";
    /**
     * NULL is the keyword string "NULL" and is distinct from NULLS above.
     */
    public final static String NULL =		"NULL";
    public final static String TYPE =           "TYPE";
    public final static String NEW =            "NEW";

    public final static String CONNECT =        "CONNECT";
    public final static String DISCONNECT =     "DISCONNECT";
    public final static String USE =            "USE";
    public final static String AS =             "AS";
    public final static String DEFAULT =        "DEFAULT";

    public final static String WAIT =             "WAIT";
    public final static String NOTIFY =           "NOTIFY";
    public final static String SLEEP =            "SLEEP";

    public final static String EXPLAIN =        "EXPLAIN";
    public final static String SELECT =         "SELECT";
    public final static String COMMIT =         "COMMIT";

    public final static String HTTP =             "HTTP";
    public final static String FILE =             "FILE";

    public final static String RUNCLASS =      "RUNCLASS";

    public final static String RUNJDBCMETA =	"RUNJDBCMETA";
    public final static String DATA =	        "DATA";

    public final static String SYNCINITIALIZE =       "SYNCINITIALIZE";
    public final static String SHOW_XATRANSACTIONS =  "SHOW_XATRANSACTIONS";
    public final static String SHOW_LOCKS =  "SHOW_LOCKS";
    public final static String SYNCCLOSE =            "SYNCCLOSE";

    public final static String POINTBASE_PROPERTIES =    "POINTBASE_PROPERTIES";
    public final static String POINTBASE_PARSEAGAIN =    "POINTBASE_PARSEAGAIN";
    /**
     * String forms compared as text, not boolean values.
     */
    public final static String TRUE =                    "TRUE";
    public final static String FALSE =                   "FALSE";
    public final static String PATH =                    "PATH";
    /**
     * The name and value differ: OVERRIDE holds "TIMEVORTEX".
     */
    public final static String OVERRIDE =                "TIMEVORTEX";
    public final static String PRESERVE =                "PRESERVE";
    public final static String DISPLAY_RAW	=       	 "DISPLAY_RAW";
    /**
     * These delimiter names are whatever the bundle supplies, not literals. They are fixed at
     * interface initialization and are not inlined into callers.
     */
    public final static String COMMA =                   
       i18nManager.getString(m_Resource, "Delimiter_String_Comma");
    public final static String TAB =                     
       i18nManager.getString(m_Resource, "Delimiter_String_Tab");
    public final static String BAR =                     
       i18nManager.getString(m_Resource, "Delimiter_String_Bar");
    public final static String SPACE =                   
       i18nManager.getString(m_Resource, "Delimiter_String_Space");
    public final static String SQL =                     
       i18nManager.getString(m_Resource, "Delimiter_String_Sql");

    /**
     * A single backslash character; the doubled backslash is Java escape syntax.
     */
    public final static char ESCAPE_CHAR = '\\';

    public final static char MARKER = '?';
    /**
     * A single char, so it is compared with == or indexOf rather than as a String.
     */
    public final static char COMMAND_DELIM = ';';

    public final static int DEFAULT_PAD_SIZE = 10;
    public final static int m_DEVICE   = 1;
	public final static int m_REGULAR  = 512;

    /**
     * Defined from m_REGULAR, so both equal 512 and change together.
     */
    public final static int iBUFFERSIZE = m_REGULAR;

    /**
     * Font family name as a plain string; its availability depends on the platform's fonts.
     */
    public final static String CONSOLE_FONT   = "Helvetica";
    public final static String ROLE           = "ROLE";

}
