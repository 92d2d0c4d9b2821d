/*
 * Supplies the English text for a data import dialog. ListResourceBundle calls getContents, turns
 * the key/value pairs into a lookup map, and callers then fetch labels, titles and status messages
 * by key.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceImportDialog extends ListResourceBundle {

   /**
    * Returns the static table itself rather than a copy, so anything that writes into the returned
    * array changes the shared table.
    */
   public Object[][] getContents() {
      return contents;
   }

   /**
    * Four values are patterns with {n} slots. Filled by MessageFormat with 25 and 1.5,
    * MSG_Rows_Imported_TimingOn reads "25 Rows Imported. (Time: 1.5 seconds.)".
    */
   static final Object[][] contents = {

		{"CheckBox_BulkMode", "Bulk Mode: "},
		{"CheckBox_QuotedStringData", "Quoted String Data: "},
		{"Main_Title", "Import Data..."},
		{"Dialog_Header_Title", "Import Data..."},
		{"Dialog_labelPickTable", "Pick Table to Import Into:"},
		{"Button_Cancel", "Cancel"},
		{"Button_Ok", "OK"},
		{"Main_Title_Header", "Import data from a file."},
		{"Label_Delimiter", "Delimiter: "},
		{"Label_SourceURL", "Source URL: "},
		{"Button_Browse", "Browse..."},
		{"JFileChooser_Filter_DataFiles", "Data Files"},
		{"Dialog_Title", "Import from Database..."},
		{"MSG_Rows_Imported_TimingOn", "{0} Rows Imported. (Time: {1} seconds.)"},
		{"MSG_Rows_Imported_TimingOff", "{0} Rows Imported."},
		{"MSG_Rows_Imported_JOptionPane", "SUCCEEDED {0} Rows Imported"},
		{"MSG_File_Not_Exists", "The File \"{0} \" Does not exist."},
		{"JOptionTitle_Import", "Import"},
		{"JOptionTitle_Error", "ERROR"},
		{"JOptionTitle_SQLError", "SQL ERROR"},
		{"Title_Import_from_Database", "Import data from a Database."},
		{"MSG_No_TableFound_Create", "No table was found in the database. Please create a table first."},
   };
}
