/*
 * Holds the English text for a drop-index wizard: the introduction, selection prompts,
 * confirmation button labels and the dropped-index status line.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceDropIndexWizard extends ListResourceBundle
{
	/**
	 * R_Message2 describes index names shown in Schema.Table.Index form. MSG_INDEX_Dropped takes
	 * one argument, so IDX1 yields "Index Dropped : IDX1, Ready".
	 */
	static final Object[][] contents =
	{
		{"Main_Title_Wizard", "Drop Index(s)"},
		{"R_Message" , 
						"This wizard will let you do the following:\n\n"+
						"1) Select the list of index(s) you would like to drop."
		},
		{"R_Message2" , 
						"The index(s) are shown as \n"+
						"<Schema_Name>.<Table_Name>.<Index_Name>. \n" +
						"Please select the index(s) that you wish to drop."
		},
		{"GUI_MSG_SelectRoles", "Select Index(s)..."},
		{"YES_Label", "Yes"},
		{"YESAll_Label", "Yes All"},
		{"No_Label", "No"},
		{"NoAll_Label", "No All"},
		{"Cancel_Label", "Cancel"},
		{"MSG_INDEX_Dropped" , "Index Dropped : {0}, Ready"}
    };

	public Object[][] getContents()
	{
		return contents;
	}
}
