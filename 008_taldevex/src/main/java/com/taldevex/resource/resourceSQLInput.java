package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// A Class to cover all the Localized data for  SQL Import Panel
//-------------------------------------------------------------------------------

public class resourceSQLInput extends ListResourceBundle {

   /**
    * Returns the static array; the bundle copies it into a map on first use.
    */
   public Object[][] getContents() {
      return contents;
   }

   /**
    * Button_Cancel and Button_Ok also exist in resourceImportDialog. Each bundle is looked up on
    * its own, so the two sets can be translated independently.
    */
   static final Object[][] contents = {

		// LOCALIZE THIS
		{"Main_Title_Header", "Enter the SQL statement that acts as the import source"},
		{"Border_Title_Source_Database_Driver", "Source Database Driver:"},
		{"Border_Title_Source_Database_User", "Source Database User:"},
		{"Border_Title_Source_Database_Password", "Source Database Password:"},
		{"Border_Title_Query", "Query:"},
		{"Button_Cancel", "Cancel"},
		{"Button_Ok", "OK"},
		// END OF LOCALIZATION
   };

}
