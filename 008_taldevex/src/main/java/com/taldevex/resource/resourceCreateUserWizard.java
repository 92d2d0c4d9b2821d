/*
 * Holds the English text for a create-user wizard: the introduction listing its three steps, the
 * name, password and role prompts, and the created-user status message, all served by key through
 * ResourceBundle lookups.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceCreateUserWizard extends ListResourceBundle
{
	/**
	 * MSG_User_Created is a MessageFormat-style pattern, so formatting it with the user name BOB
	 * gives "User BOB Created, OK".
	 */
	static final Object[][] contents =
	{
		{"Main_Title_Wizard", "Create User Wizard..."},
		{"R_Message" , 
						"This wizard will let you do the following:\n\n"+
						"1) Specify the username that you wish to create.\n\n"+
						"2) Specify the password for the user.\n\n"+
						"3) Select the default role for the user"						
		},
		{"p2_Message" , 
						"Please specify a username and password. You have an option \n"+
						"of selecting the default role for the user. The default role \n"+
						"for the user is NONE"
		},
		{"Specify_Name", "Specify Name"},
		{"Specify_Password", "Specify Password"},
		{"Select_Default_Role", "Select Default Role"},
		{"Select_Role", "Select Role"},
		{"MSG_User_Created", "User {0} Created, OK"},
		{"MSG_HEADER_CREATE_USER" , "Create User..."}
    };

	public Object[][] getContents()
	{
		return contents;
	}
}
