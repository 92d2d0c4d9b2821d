/*
 * Holds the English text for a drop-role wizard. This includes the Yes, Yes All, No, No All and
 * Cancel labels used when confirming a cascade drop, and the status line for each dropped role.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceDropRoleWizard extends ListResourceBundle
{
	/**
	 * MSG_Cascade_Confirmation and MSG_Cascade_Single_Confirmation differ only in whether No All
	 * is mentioned, and each takes the role name as {0}. MSG_ROLE_Dropped takes two arguments
	 * joined by a colon, so R1 and X give "Role Dropped : R1:X, Ready".
	 */
	static final Object[][] contents =
	{
		{"Main_Title_Wizard", "Drop Role(s)"},
		{"R_Message" , 
						"This wizard will let you do the following:\n\n"+
						"1) Select the list of role(s) you would like to drop\n\n"+
						"2) Select if you would like to cascade all role(s)\n"
		},
		{"GUI_MSG_SelectRoles", "Select role(s)..."},
		{"MSG_Cascade_All", "Cascade All Selected"},
		{"MSG_Cascade_Confirmation_Title", "Cascade Confirmation..."},
		{"MSG_Cascade_Confirmation", 
						"The role {0} will be dropped with cascade option.\n"+
						"Would you like to go ahead. Pressing No or No All will use \n "+
						" restrict option. Press cancel to abort this operation."
		},
		{"MSG_Cascade_Single_Confirmation", 
						"The role {0} will be dropped with cascade option.\n"+
						"Would you like to go ahead. Pressing No will use \n "+
						" restrict option. Press cancel to abort this operation."
		},
		{"YES_Label", "Yes"},
		{"YESAll_Label", "Yes All"},
		{"No_Label", "No"},
		{"NoAll_Label", "No All"},
		{"Cancel_Label", "Cancel"},
		{"MSG_ROLE_Dropped" , "Role Dropped : {0}:{1}, Ready"}
    };

	public Object[][] getContents()
	{
		return contents;
	}
}
