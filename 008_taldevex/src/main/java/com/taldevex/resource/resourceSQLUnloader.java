/*
 * Supplies English progress and error messages for unloading and importing table rows.
 * ListResourceBundle serves them by key from the getContents table.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// A Class to cover all the Localized data for  SQL Unloader
//-------------------------------------------------------------------------------

public class resourceSQLUnloader extends ListResourceBundle {

   public Object[][] getContents() {
      return contents;
   }

   /**
    * Every value is a pattern with {n} slots. Filled by MessageFormat with 40, SALES and ORDERS,
    * MSG_Rows_Schema_Table_Unloaded gives "40 Row(s) Unloaded. (SALES.ORDERS)". Under
    * MessageFormat, any apostrophe added to these patterns must be doubled.
    */
   static final Object[][] contents = {

		// LOCALIZE THIS
		{"MSG_Rows_Schema_Table_Unloaded", "{0} Row(s) Unloaded. ({1}.{2})"},
		{"ERR_Unload_Database", "UNLOAD DATABASE ERROR: {0}"},
		{"MSG_Rows_Exported", "{0} Exported..."},
		{"MSG_Rows_Imported", "{0} Imported..."},
		{"MSG_Rows_Imported_Per_Second", "{0} Imported... Rows per Second: {1}"},
		{"MSG_Done_Rows_Imported", "Done, {0} Imported."},
		{"ERR_Unable_to_Unload", "ERROR: UNABLE TO UNLOAD TABLE: {0}"},
		{"ERR_Reading_Stream", "ERROR: while reading stream: {0}"},
		{"ERR_Class_Instantiation", "Class Instantiation Error: {0}"},   		
		// END OF LOCALIZATION
   };
}
