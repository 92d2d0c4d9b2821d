/*
 * Holds the English text for a drop-trigger wizard. This includes the Yes, Yes All, No, No All and
 * Cancel labels for the cascade confirmation and the status line reported for each dropped
 * trigger.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceDropTriggerWizard extends ListResourceBundle
{
	/**
	 * The cascade confirmation texts take the trigger name as {0}, and only
	 * MSG_Cascade_Confirmation mentions No All. MSG_Trigger_Dropped fills two placeholders around
	 * a colon, so TR1 and X read "Trigger Dropped : TR1:X, Ready".
	 */
	static final Object[][] contents =
	{
		{"Main_Title_Wizard", "Drop Trigger(s)"},
		{"R_Message" , 
						"This wizard will let you do the following:\n\n"+
						"1) Select the list of Trigger(s) you would like to drop\n\n"+
						"2) Select if you would like to cascade all Trigger(s)\n"
		},
		{"GUI_MSG_SelectTriggers", "Select Trigger(s)..."},
		{"MSG_Cascade_All", "Cascade All Selected"},
		{"MSG_Cascade_Confirmation_Title", "Cascade Confirmation..."},
		{"MSG_Cascade_Confirmation", 
						"The Trigger {0} will be dropped with cascade option.\n"+
						"Would you like to go ahead. Pressing No or No All will use\n "+
						" restrict option. Press cancel to abort this operation."
		},
		{"MSG_Cascade_Single_Confirmation", 
						"The Trigger {0} will be dropped with cascade option.\n"+
						"Would you like to go ahead. Pressing No will use\n "+
						" restrict option. Press cancel to abort this operation."
		},
		{"YES_Label", "Yes"},
		{"YESAll_Label", "Yes All"},
		{"No_Label", "No"},
		{"NoAll_Label", "No All"},
		{"Cancel_Label", "Cancel"},
		{"MSG_Trigger_Dropped" , "Trigger Dropped : {0}:{1}, Ready"}
    };

	public Object[][] getContents()
	{
		return contents;
	}
}
