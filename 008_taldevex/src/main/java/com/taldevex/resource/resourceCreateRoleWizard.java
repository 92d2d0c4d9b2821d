/*
 * Provides the English text for a role-creation wizard: an introduction, an instruction page on
 * role name and grantor choice, section titles, and a confirmation message with a {0} slot.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceCreateRoleWizard extends ListResourceBundle
{
	/**
	 * p1_Message and p2_Message end with a trailing comma inside their pair, which Java ignores,
	 * so each pair still has two elements.
	 */
	static final Object[][] contents = {
		{"Main_Title_Wizard",			"Create Role Wizard..."},
		{"p1_Message",					"This wizard will let you do the following:\n\n" +
										"1) Specify the rolename that you wish to create.\n\n" +
										"2) Specify the grantor for the role.",	
		},
		{"p2_Message",					"Please specify a rolename. Please Specify the Grantor. If you do not\n" +
										"specify <grantor>, then the grantor is the CURRENT_USER. If you specify\n" +
										"CURRENT_ROLE, then the current role must not be NULL. You must select \n" +
										"Explicit User/Role only if you are a PBSYSADMIN or the database owner.\n" +
										"Or, you must either have the PBDBA role.",
		},
		{"Specify_Name",		"Specify Role Name"},
		{"Specify_Grantor",		"Specify Grantor"},
		{"MSG_Role_Created",	"Role {0} Created, OK"},
		{"MSG_HEADER_CREATE_ROLE", "Create Role..."},
		{"Select_explicit_Title", "Select Explicit User/Role Name"},
		{"GeneratedList_Title", "Select Explicit User/Role"},
		{"Select_current_Title", "Select Current User/Role"},

	};
	public Object[][] getContents()
	{
		return contents;
	}
}
