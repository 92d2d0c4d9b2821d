/*
 * Provides the English text for a wizard that creates a database trigger. The wizard picks a table
 * and trigger name, sets the action time and event, chooses columns, sets old and new aliases and
 * a when clause, and enters the body before showing the final statement. Step instructions sit
 * under TableN_Message keys, and labels, tooltips, the alias table headers and result messages use
 * their own keys. ListResourceBundle obtains the pairs from getContents and answers lookups by
 * key.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// A Class to cover all the Localized data for  Trigger Wizard
//-------------------------------------------------------------------------------
public class resourceTriggerWizard extends ListResourceBundle {
    
   /**
    * Returns the static table without copying it, so a write into the returned array changes the
    * shared table.
    */
   public Object[][] getContents() {
      return contents;
   }

   /**
    * Only MSG_TRIGGER_Created_OK carries a placeholder; formatted by MessageFormat with APP.T1, it
    * reads "TRIGGER APP.T1 CREATED OK". The TableN_Message texts walk through the steps listed in
    * R_Message. Table2 to Table6 end with the Next/Cancel prompt and Table7 with Finish/Cancel.
    * The last row has no trailing comma, so any row appended after it needs one.
    */
   static final Object[][] contents = {

// LOCALIZE THIS

		{"Main_Title_Wizard", "Create Trigger Wizard..."},
		{"R_Message", "This wizard helps you to create a trigger\n\n1) Select the Table Name.\n\n2) Specify the Trigger Name.\n\n3) Specify the Trigger Action Time.\n\n4) Specify the Trigger Event.\n\n5) Select the Columns for Trigger creation.\n\n6) Specify the Triggered Action.\n\n7) Specify aliases for new and old rows or statements.\n\n8) Specify Triggered Body."},   	
		{"Table2_Message", "Please select the table you would like to create trigger on.\nSpecify Schema.Trigger Name below in the Trigger name text.\nPress Next to continue or press Cancel to abort this operation."},   	
		{"Table3_Message", "Select the Trigger Action Time. And also select the \nTrigger Event from the drop down lists below.\nPress Next to continue or press Cancel to abort this operation."},   				
		{"Table4_Message", "Select the columns that you would like to add to your trigger.\nFor Insert and Update no columns will be displayed.\nSelect the Triggered Action as For Each Row or For Each Statement.\nPress Next to continue or press Cancel to abort this operation."},   				
		{"Table5_Message", "Specify the old or new values alias for row or table below.\nFor Before Statement Trigger adding alias(s) is disabled.\nSpecify the when clause.\nPress Next to continue or press Cancel to abort this operation."},   				
		{"Table6_Message", "Specify the body for the trigger. Make sure statements are \nseperated with semicolon.\nPress Next to continue or press Cancel to abort this operation."},   				
		{"Table7_Message", "Below is the trigger that will be created. You can go ahead and \nand modify the trigger if you wish.\nPress Finish to complete or press Cancel to abort this operation."},   	
		{"TABLE_Name", "Table Name"},
		{"Label_Trigger_Name", "Trigger Name:"},
		{"Title_Trigger_Action_Time", "Select Trigger Action Time"},	
		{"Title_Trigger_Event", "Select Trigger Event"},	
		{"Title_Trigger_Action", "Select Trigger Action"},
		{"SP_Parameters_Alias_Title", "Old or New Alias"},
		{"TableColNames_AliasType", "Alias Type"},
		{"TableColNames_AliasName", "Alias Name"},
		{"TableButton_Add", "Add"},		
		{"TableButton_Delete", "Delete"},
		{"GeneratedList_Title", "Select Columns"},	   		
		{"TableAliasType_Combo_ToolTip", "Click for Alias Types"},  
		{"TableAliasType_Header_ToolTip", "Click Alias Type to see a list of choices"},  		
		{"MSG_Deleted_Sucessful", "Deleted::OK."},  				
		{"MSG_No_Rows_To_Delete", "No row to delete from the above table."},
		{"MSG_Please_Select_A_Row", "Please select a row from the table."},  
		{"MSG_TRIGGER_Created_OK", "TRIGGER {0} CREATED OK"},
		{"MSG_HEADER_CREATE_TRIGGER", "CREATE TRIGGER"},
		{"Label_Trigger_When_Clause", "When Clause"},
		{"Label_Trigger_BeginAtomic", "SQL Statement(s)"},
		{"Label_Trigger_Final", "Complete Trigger Statement"}

 		
	};  	

// END OF LOCALIZATION


 
}
