/*
 * Holds the English labels and instructions for a dialog that adds, updates and deletes saved SQL
 * entries. ListResourceBundle reads the pairs through getContents and serves them by key.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// A Class to cover all the Localized data for  Organize Favorites SQL
//-------------------------------------------------------------------------------

public class resourceOrganizeFavorites extends ListResourceBundle {

   public Object[][] getContents() {
      return contents;
   }

   /**
    * MSG_Header is joined from several literals at compile time into one value. Its \n characters
    * are part of that value, so the line breaks go wherever the key is used.
    */
   static final Object[][] contents = {

// LOCALIZE THIS

		{"Title_Organize_favorites", "Organize Favorites..."},
		{"MSG_Header", "To add the SQL, type the new SQL below \n"+
 						 " and click add. To update any SQL, select \n"+
						 "the item from the list, update the sql below \n"+
						 "and click update. To delete any SQL, select \n"+
						 "the item in the list and click delete."},   	
		{"BUTTON_ADD", "Add"},   
		{"BUTTON_UPDATE", "Update"},   
		{"BUTTON_DELETE", "Delete"},   
		{"BUTTON_CLOSE", "Close"},   
		{"GUI_MSG_SelectSQL", "Select SQL"},   
  		
	};  	

// END OF LOCALIZATION
}
