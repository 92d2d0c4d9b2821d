/*
 * Supplies the console tool's user-visible English text as a key-to-string table. The table covers
 * status and error messages, timing lines, connection details, interactive prompts, the command
 * summary and the startup usage text. ResourceBundle reads the table through getContents and
 * answers getString lookups by exact, case-sensitive key, throwing MissingResourceException for an
 * absent key. Many values carry numbered slots such as {0} and {1} in java.text.MessageFormat
 * pattern form, so changing which numbers a value uses changes which supplied arguments it shows.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by its fully qualified name as the base name, and a
 * localised copy would be a sibling class with a locale suffix such as _fr; renaming or moving the
 * class changes the name every lookup must pass. Line breaks live inside the values as escapes,
 * mixing \n and \r\n: MSG_Numbering opens with two \r\n pairs, so its two slots print after two
 * line ends, and MSG_Usage is one string joined from pieces at compile time, each piece ending in
 * \n.
 */
public class resourceCommander extends ListResourceBundle {
    /**
     * Each inner array is one {key, value} pair, and ListResourceBundle throws
     * NullPointerException if either is null. MSG_Driver, MSG_Version, MSG_User and MSG_Isolation
     * appear twice with identical text, so a lookup returns the same string whichever pair is
     * kept, but editing one copy alone makes the result depend on that choice. In
     * MSG_Commander_Summary the tab counts put most descriptions at column 32 under 8-column tab
     * stops: 'SHOW SYSTEM ' is 12 characters and three tabs reach 16, 24, 32, while 'SET
     * STOP_ON_ERROR ON/OFF ' is 25 and one tab reaches 32.
     */
    static final Object[][] contents = {
    	{"MSG_For_ZA005",                   "To continue, please shut down the server, and run commander or the upgrade tool on the server machine. See manual for more details"},
	{"MSG_Unload_And_Preserve",         "Would you like to unload this database to preserve the contents in a SQL file?"},
	{"MSG_Unload_Got_Err",              "While trying to perform unload of database the following exception occured:\n{0}"},
	{"MSG_Important_Msg_Hdr_1",         "************************ I M P O R T A N T  M E S S A G E **********************"},
	{"MSG_Important_Msg_Hdr_2",         "********************************************************************************"},
	{"ERR_Error_Hdr",                   "ERROR: {0}"},
	{"ERR_Bad_Filename",				"ERROR: Badly formatted filename, or filename does not exist in RUN command."},
	{"MSG_Rows_Timed",					" {0} Rows, {1} rows/second"},
	{"MSG_Rows_Affected",				"{0} row(s) affected"},
	{"MSG_Request_Timed",				" {0}..., Total {1} secs, Compile {2} secs"},
	{"MSG_Numbering",					"\r\n\r\n{0}{1}"},
	{"MSG_Show_Age",					"Database is: {0} days"},
	{"MSG_OK_Identity",					"OK: {0}"},
	{"MSG_Use_Usage",					"USE <identity>"},	
	{"MSG_Connect_Usage",					"CONNECT <dburl> <user> <password> AS <identity>"},
	{"MSG_Disconnect_Usage",					"DISCONNECT <identity>"},
	{"MSG_Identity",					"IDENTITY: {0} {1} ( URL: \"{3}\", USER: \"{4}\" )"},
	{"MSG_Connect_To",					"\r\nConnected To: {0}"},
	{"MSG_Driver",						"Driver:       {0}"},
	{"MSG_Version",						"Version:      {0}"},
	{"MSG_User",						"User:         {0}"},
	{"MSG_Isolation",					"Isolation:    {0}"},
	{"MSG_Cache_Size",					"Cache Size:  {0}  pages."},
	{"MSG_MS_Time",						"Time (ms)"},
	{"MSG_MS_Avg",						"AVG (ms)"},
	{"MSG_MS_Total", 					"Total (ms)"},
	{"MSG_MS_Row",						"ms/row"},
	{"MSG_MS_Avg_Row",						"AVG ms/row"},
	{"MSG_Command",						"   Command "},
	{"MSG_SQL_Out",                     "{0}{1}   SQL  {2}..."},
	{"MSG_Row_Unloaded", 				"{0} Row(s) Unloaded."},
	{"MSG_Table_Unloaded", 				"{0} Table(s) Unloaded."},
	{"MSG_Unload_Syntax_Error",			"UNLOAD SYNTAX ERROR"},
	{"ERR_Unloading",					"UNLOADING ERROR: {0}"},
	{"MSG_Bulk",						"BULK: "},
	{"MSG_Delim",						"DELIM: "},
	{"MSG_Url",							"URL: "},
	{"MSG_Rows_Inserted",				"OK {0} Rows Inserted."},
	{"MSG_Time",						" (Time: {0} seconds.)"},
	{"MSG_Syntax_Error_Insert",			"SYNTAX ERROR: format is:\nINSERT INTO <table> [col list] VALUES( <marker>,... ) USE URL [BULK (Default: OFF),] [DELIMITER <COMMA (default),SPACE,BAR,TAB>]"},
	{"MSG_Memory",						"Memory: {0}"},
	{"MSG_Nullable",					" NULLABLE: "},
	{"MSG_Primary_Key",					"  Primary Key: {0}"},
	{"MSG_Foreign_Key",                 "  Foreign Key: ({0}) references {1}.{2} ({3})"},
	{"MSG_Descript_Syntax_Error",		"DESCRIBE SYNTAX ERROR, please specify table name."},

{"MSG_Commander_Summary",  			
"Commander command summary:\n-------------------------\r\n\n"+
"SET PROMPT2 ON/OFF \t\tBEGIN/END showing prompt2.\n"+
"SET TIMING ON/OFF \t\tBEGIN/END showing timing for commands.\n"+
"SET STOP_ON_ERROR ON/OFF \tSTOP/IGNORE error when running SQL script .\n"+
"SET SCREENHEIGHT <value>\tThe number of lines per page.\n"+
"SET AUTOCOMMIT ON/OFF\t\tTurn auto commit ON/OFF mode.\n"+
"SET SCREENWIDTH <value>\t\tThe number of characters per line.\n"+
"SET PAUSE ON/OFF \t\tTurn ON/OFF pause after every command.\n"+
"SET DATA ON/OFF \t\tTurn ON/OFF the display of result set data.\n"+
"SET NULLS <value>\t\tNULL value display.\n"+
"SHOW SYSTEM \t\t\tReport Database Meta Information\n"+
"DESCRIBE <table> \t\tReport Table Information\n"+
"UNLOAD TABLE <tab> < file> \tUnloads a table in SQL format.\n"+
"UNLOAD DATABASE < file> \t\tUnloads a database in SQL format.\n"+
"SHOW MEMORY \t\t\tReport memory used by the Java virtual machine.\n"+
"RUN < file> \t\t\tRun a SQL script from the file.\n"+
"RUNJDBCMETA <methodName>( args... ) \tRun a method in the JDBC database meta data.\n"+
"-- \t\t\t\tSingle line comment.\n"+
"/* ... */\t\t\tmultiple line comment.\n"+
"EXIT/QUIT \t\t\tExit program."},		
	{"MSG_Set_Key_Value",  "{0} set from \"{1}\" to \"{2}\""},
	{"MSG_Key_Value", "{0} is {1}"},
	{"ERR_Executing_SwitchLogFile",						"Error executing switchLogFile"},
	{"ERR_Non_PB_Connection",							"Cannot execute this against non Pointbase connections!!"},
	{"ERR_Method_Expecting_Arguments",					"Error: Method {0} expecting {1} arguments, found {2}"},
	{"ERR_Processing_Command",							"Error in processing command: {0};"},
	{"ERR_Unknown_State",								"Unknown state"},
	{"ERR_Could_Not_Open_File",							"Could not open input file: {0}"},
	{"ERR_IOException_Thrown",							"IOException thrown when parsing input"},
	{"MSG_Data_Not_Shown_In_DataOff_Mode",				"***** data not shown in DATA OFF mode *****"},
	{"MSG_1_Row_Selected",								"1 Row Selected."},
	{"MSG_Rows_Selected",								"{0} Rows Selected."},
	{"ERR_Reading_Stream",								"ERROR: while reading stream: {0}"},
	{"MSG_Enter_Key_To_Continue",						"PAUSE - Press ENTER Key To Continue."},
	{"MSG_Usage", "Usage: toolsCommander <driver> <url> [input script as file] <user> <password> [commit mode as true or false] [prompt2 mode as true or false]\n" +
                  "  LOCAL: (Embedded)\n" +
                  "    <driver> is:  com.taldevex.jdbc.jdbcUniversalDriver\n" +
                  "    <url>    is:  jdbc:pointbase:embedded:<database>[,flags or ;create=<flag>]\n" +
                  "  REMOTE (Client/Server)\n" +
                  "    <driver> is:  com.taldevex.jdbc.jdbcUniversalDriver\n" +
                  "    <url>    is:  jdbc:pointbase:server://<hostname>/<database>[,flags or ;create=<flag>]"},
					{"MSG_Argument_Prompt1", "Do you wish to create a \"New/Overwrite\" Database? [default: N]: "},
					{"MSG_Argument_Prompt2", "Select product to connect with: Embedded (E), or Server (S)? [default: E]: "},
					{"MSG_Argument_Prompt3", "The driver class? [default: [{0}]: "},
					{"MSG_Argument_Prompt4", "The database URL? [default: [{0}]: "},
					{"MSG_Argument_Prompt5", "Username: [default: {0}]: "},
					{"MSG_Argument_Prompt6", "Password: [default: {0}]: "},
					{"MSG_Using_Url",										"***Using {0}"},
					{"MSG_Enter_Driver_To_Use",								"Please enter the driver to use: [default: [{0}]: "},
					{"MSG_Enter_URL_To_Use",								"Please enter the database URL to use: [default: [{0}]: "},
                                        {"MSG_Err_Message", "Error Message:  {0}"},
                                        {"MSG_SQLState", "Error SQLState: {0}"},
                                        {"MSG_Err_Code", "Error Code:     {0}"},
                                        {"MSG_Connected_To", "\r\nConnected To: {0}"},
                                        {"MSG_Driver", "Driver:       {0}"},
                                        {"MSG_Version", "Version:      {0}"},
                                        {"MSG_User", "User:         {0}"},
                                        {"MSG_Isolation", "Isolation:    {0}"},
                                        {"MSG_Tables", "Tables..."},
                                        {"ERR_Executing_Exception", " Exception while executing \"{0}\" : {1}"},
                                        {"ERR_Class_Not_Implement", " Error: specified class {0} does not implement toolsIRunInterface."},
						{"MSG_ERR_Executing_Exception", "Exception while executing {0} : {1}"},
                                        {"MSG_Creating_Wait1", "*************************************************************"},
                                        {"MSG_Creating_Wait2", "***                                                       ***"},
                                        {"MSG_Creating_Wait3", "***            P L E A S E    W A I T                     ***"},
                                        {"MSG_Creating_Wait4", "***                                                       ***"},
                                        {"MSG_Creating_Wait5", "*** Creating new database... This may take a few minutes. ***"},
                                        {"MSG_Creating_Wait6", "***                                                       ***"},
                                        {"MSG_Creating_Wait7", "*************************************************************"},
						{"ERR_Cannot_Disconnect","Cannot disconnect current connection"},
						{"ERR_No_Such_Identity","No Such identity"},
						{"ERR_Key_Not_Recognised","ERROR: The Key {0} is not recognised.  Please check your typing carefully."}, 
						{"MSG_Request",	"Request: {0}"}, 
						{"MSG_Tr_Isolation_Level_Unknown", "Transaction isolation level unknown ({0})"}
  	};

	/**
	 * Returns the static array itself rather than a copy. ListResourceBundle calls this on the
	 * first lookup to build a key-to-value map that it keeps for the bundle instance's life, so
	 * changes to the array after that point do not reach getString, and keys with the same text in
	 * other bundles of this package never clash because each bundle has its own map.
	 */
	public Object[][] getContents() {
    	return contents;
	}

}
