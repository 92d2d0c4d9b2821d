/*
 * Holds the English strings for the alter-user wizard as a ListResourceBundle: the intro steps,
 * two page prompts (p2_Message when the username is typed, p2_Message2 when it is selected), field
 * labels and the result messages.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceAlterUserWizard extends ListResourceBundle {
    /**
     * Select_Default_Role and Select_Role are separate keys that hold the same text, so either can
     * be changed without affecting the other. MSG_User_Altered keeps {0} for the caller to fill.
     */
    static final Object[][] contents = {

			{ "Main_Title_Wizard", "Alter User Wizard..." },
			{ "R_Message", "This wizard will let you do the following:\n\n"+
			               "1) Select the username that you wish to alter.\n\n"+
			               "2) Specify the password for the user.\n\n"+
			               "3) or Select the default role for the user" }, 

			{ "p2_Message", "Please specify the username and the password.\n"+
				            "You also have an option of selecting the default role for \n"+
			                "the user." },

			{ "p2_Message2", "Please select the username and specify the password.\n"+
				             "You also have an option of selecting the default role for \n"+
			                 "the user." },

			{ "Specify_Name", "Select Name" },
			{ "Specify_Password", "Specify New Password" },
			{ "Select_Default_Role", "Select New Default Role" },
			{ "Select_Role", "Select New Default Role" },
			{ "Select_Name", "Select UserName" },
			{ "MSG_User_Altered", "User {0} Altered, OK" },
			{ "MSG_HEADER_ALTER_USER", "Alter User..." }
		};


	/**
     * Returns the lookup table that is the resource bundle for the alter user
     * wizard.
     */
    public Object[][] getContents() {
        return contents;
    }

}
