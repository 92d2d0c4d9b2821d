/*
 * Supplies the English texts of the console's export dialog: button and check box labels, the
 * delimiter and output file labels, titles, and row-count messages in which {0} takes the number
 * of rows and {1} the elapsed seconds.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// Localized texts of the console's export dialog
//-------------------------------------------------------------------------------

public class resourceExportDialog extends ListResourceBundle
{
   /**
    * ListResourceBundle calls this to build its key lookup; it returns the shared static table
    * itself.
    */
   public Object[][] getContents()
   {
      return contents;
   }

   static final Object[][] contents =
   {
// LOCALIZE THIS
      {"Button_Browse", "Browse..."},
      {"Button_Cancel", "Cancel"},
      {"Button_Ok", "OK"},
      {"CheckBox_BulkMode", "Bulk Mode: "},
      {"CheckBox_QuoteStringData", "Quote String Data: "},
      {"ComboLabel_Delimiter", "Delimiter: "},
      {"JFileChooser_Filter", "Data Files"},
      {"JOptionTitle_Error", "ERROR"},
      {"JOptionTitle_Export", "Export"},
      {"MSG_Rows_Exported_JOptionPane", "SUCCEEDED {0} Rows Exported"},
      {"MSG_Rows_Exported_TimingOff", "{0} Rows Exported."},
      {"MSG_Rows_Exported_TimingOn", "{0} Rows Exported. (Time: {1} seconds.)"},
      {"MSG_Title_Export", "Query whose rows are exported:"},
      {"Main_Title", "Export Data..."},
      {"OutputFile_Label", "Output File: "},
   };
}
