/*
 * Holds the English console text for a tool that rebuilds a database. It unloads the database,
 * creates and loads a temporary database, then cleans up, and the progress messages follow that
 * order. ListResourceBundle serves the values by key.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// A Class to cover all the Localized data for  PointBase Compress
//-------------------------------------------------------------------------------

  public class  resourcetoolsDbCompress extends ListResourceBundle
  {

  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * MSG_Unknown_para ends with a space and MSG_Exception_Check starts with one, so each reads as a
   * sentence only when joined with other text. BackupDatabaseExists, MSG_OpenConnection and
   * MSG_Unloading take {n} values.
   */
  static final Object[][] contents =
  {

// LOCALIZE THIS

	{"MSG_Unknown_para", "Unknown parameter: " },
	{"MSG_Usage", "Usage:" },
	{"MSG_Options", "options are:" },
	{"MSG_Exception_Check", " caught.\n Please check command line parameters and try again." },
	{"BackupDatabaseExists", "A backup copy of the database \"{0}\" exists in \"{1}\". Move or delete this backup copy." },
	{"MSG_OpenConnection", "Opening connection with the database \"{0}\". Please wait..." },
	{"MSG_Complete", "Finished" },
	{"MSG_Unloading", "Unloading the database in \"{0}\" at \"{1}\". Please wait..." },
	{"MSG_CreateNewDatabase", 	"Creating a tmp database. Please wait..." },
	{"MSG_Loading", "Loading the tmp database. Please wait..." },
	{"MSG_CleanUp", "Cleaning up. Please wait..." },


  };


// END OF LOCALIZATION

  }
