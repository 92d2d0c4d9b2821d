/*
 * Holds the English titles, button captions and one settings-file error message for the database
 * properties screen as a key table.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceConfigure extends ListResourceBundle {
	static final Object[][] contents = {
		{"Main_Title",                             "Database Properties"},
		{"Setting_Title",                          "Settings"},
		{"Button_Cancel",                          "Cancel"},
		{"Button_Save",                            "Save"},
        {"MSG_ERORR_Setting_File",	  			   "Error writing settings file: {0}"},
		{"Description_Title",                      "Description"}
	};
	
	
	
	/**
	 * Returns the static array itself; lookups read it once.
	 */
	public Object[][] getContents() {
		return contents;
	}
	
}
