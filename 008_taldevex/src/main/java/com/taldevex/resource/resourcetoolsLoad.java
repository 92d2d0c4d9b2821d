/*
 * Supplies English console messages for load and unload runs driven by command-line options. The
 * messages cover usage text, the options in force and the final success or failure line, and
 * ListResourceBundle serves them by key.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// A Class to cover all the Localized data for  PointBase Load
//-------------------------------------------------------------------------------

  public class  resourcetoolsLoad extends ListResourceBundle
  {

  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * No value here has a {n} slot. MSG_Exception_Check and MSG_Exception_CheckUnload begin with a
   * lowercase "caught", and MSG_Unknown_para ends in a space, so each forms a sentence only when
   * joined with other text.
   */
  static final Object[][] contents =
  {

// LOCALIZE THIS

	{"MSG_Unknown_para", "Unknown parameter: " },
	{"MSG_loading_with_op", "Loading with the following options\n" },
	{"MSG_load_successful", "Load completed successfully" },
    {"MSG_load_unsuccessful", "Load completed unsuccessfully" }, 
	{"MSG_Unloading_with_op", "Unloading with the following options\n"  }, 
	{"MSG_Unload_successful", "Unload completed successfully"  }, 
	{"MSG_Unload_unsuccessful", "Unload completed unsuccessfully" }, 
	{"MSG_Usage", "Usage:" },
	{"MSG_Options", "options are:" },
	{"MSG_Exception_Check", "caught while loading.\n Please check command line parameters and try again." },
	{"MSG_Exception_CheckUnload", "caught while Unloading.\n Please check command line parameters and try again." },

  };


// END OF LOCALIZATION

  }
