/*
 * Holds the English text for a drop-routine wizard. This includes the Yes, Yes All, No, No All and
 * Cancel labels for the cascade confirmation and the status line reported for each dropped
 * routine.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceDropRoutineWizard extends ListResourceBundle
{
	/**
	 * The two cascade confirmation texts take the routine name as {0}, and only the first mentions
	 * No All. MSG_Routine_Dropped fills two placeholders around a colon, so P1 and X read "Routine
	 * Dropped : P1:X, Ready".
	 */
	static final Object[][] contents =
	{
		{"Main_Title_Wizard", "Drop Routine(s)"},
		{"R_Message" , 
						"This wizard will let you do the following:\n\n"+
						"1) Select the list of Routine(s) you would like to drop\n\n"+
						"2) Select if you would like to cascade all Routine(s)\n"
		},
		{"GUI_MSG_SelectRoutines", "Select Routine(s)..."},
		{"MSG_Cascade_All", "Cascade All Selected"},
		{"MSG_Cascade_Confirmation_Title", "Cascade Confirmation..."},
		{"MSG_Cascade_Confirmation", 
						"The Routine {0} will be dropped with cascade option.\n"+
						"Would you like to go ahead. Pressing No or No All will use\n "+
						" restrict option. Press cancel to abort this operation. "
		},
		{"MSG_Cascade_Single_Confirmation", 
						"The Routine {0} will be dropped with cascade option.\n"+
						"Would you like to go ahead. Pressing No will use \n "+
						" restrict option. Press cancel to abort this operation. "
		},
		{"YES_Label", "Yes"},
		{"YESAll_Label", "Yes All"},
		{"No_Label", "No"},
		{"NoAll_Label", "No All"},
		{"Cancel_Label", "Cancel"},
		{"MSG_Routine_Dropped" , "Routine Dropped : {0}:{1}, Ready"}
    };

	public Object[][] getContents()
	{
		return contents;
	}
}
