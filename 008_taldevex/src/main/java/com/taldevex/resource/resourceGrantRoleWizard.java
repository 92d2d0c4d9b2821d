/*
 * Supplies the English text for a grant-role wizard as a ListResourceBundle: the introduction
 * listing three steps, instructions for choosing roles, grantees and grantor, list labels, and the
 * granted status message. Callers read values by key through ResourceBundle.getString, and the
 * class name without a locale suffix makes this the base bundle.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceGrantRoleWizard extends ListResourceBundle
{
	/**
	 * Table4_Message and Table4_Message2 hold the same text as the grant-privilege bundle's
	 * Table6_Message and Table6_Message2. Because each bundle keeps its own table, editing one
	 * does not change the other. Role_Name and Role_Names, like Table2_Message_Role and
	 * Table2_Message_Roles, are distinct keys for a single specified role versus a selection from
	 * a list. MSG_ROLE_GRANTED_OK takes no arguments.
	 */
	static final Object[][] contents =
	{
		{"Main_Title_Wizard", "Grant Role Wizard..."},
		{"R_Message" , 
						"This wizard helps you to grant a Role\n\n"+
						"1) Select the Role Name(s).\n\n"+
						"2) Select the Grantee(s).\n\n"+
						"3) Select the Grantor."
		},
		{"Table2_Message_Role" , 
						"Please Specify the role you wish to grant."
		},
		{"Table2_Message_Roles" , 
						"Please select the role(s) you wish to grant."
		},
		{"Table3_Message" , 
						"Please select the Grantee(s) Users/Roles you wish to grant the selected" +
						"\nrole(s) to. A role can be granted to users or other roles. You cannot" +
						"\ngrant a role to itself. Granting to PUBLIC grants the role to all present" +
						"\nand future roles. If WITH ADMIN OPTION is specified, then the <grantee> " +
						"\ncan grant the role to other users or roles. It also gives the <grantee> " +
						"\nthe right to drop the role."
		},
		{"Table4_Message" , 
						"Please Specify the Grantor. If you do not specify <grantor>, then the" +
						"\ngrantor is the CURRENT_USER. If you specify CURRENT_ROLE, then the current \n"+
						"role must not be NULL."
		},
		{"Table4_Message2" , 
						"You must select Explicit User/Role only if you must are a PBSYSADMIN" +
						"\nor the database owner. Or, you must either have the PBDBA role, or"+
						"\nyou must have admin option for every role that they grant. A <grantor>"+
						"\nof user_name is not ANSI standard. Only the PBSYSADMIN, database owner,"+
						"\nor someone in the PBDBA role can specify a <grantor> of user name."
		},

		{"Table5_Message" , 
						"Below is the Grant Role that will be executed. You can go ahead and \n"+
						"and modify the statement if you wish.\n"+
						"Press Finish to complete or press Cancel to abort this operation."
		},
		{"Role_Name", "Specify Role Name"},
		{"Role_Names", "Select Role Names"},
		{"Title_Roles", "Select Role(s)"},
		{"Title_Users", "Select User(s)"},
		{"GeneratedList_Title", "Select Explicit User/Role"},
		{"MSG_ROLE_GRANTED_OK" , "ROLE GRANTED OK"},
		{"MSG_HEADER_GRANT_ROLE" , "GRANT ROLE..."},
		{"Select_current_Title", "Select Current User/Role"},
		{"Select_explicit_Title", "Select Explicit User/Role Name"},
		{"Select_User", "Select a User/Role"},
		{"Label_GrantRole_Final", "Final Grant Role Statement"}
    };

	/**
	 * Returns the static array itself; ListResourceBundle copies its pairs into a map the first
	 * time a key is looked up, and later pairs replace earlier ones with the same key.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
