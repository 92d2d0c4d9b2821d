/*
 * Supplies the English text for a grant-privilege wizard as a ListResourceBundle. It covers the
 * introduction listing six steps, the instructions for choosing object type and name, privileges,
 * columns, grantees and grantor, the labels for its lists and its column-selection dialog, and the
 * granted status message. Callers read values by key through ResourceBundle.getString, and the
 * class name without a locale suffix makes this the base bundle. Its only state is the static pair
 * table, which ListResourceBundle copies into a map on first use.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; lookup, key enumeration and parent fallback come from
 * ListResourceBundle.
 */
public class resourceGrantPrivilegeWizard extends ListResourceBundle
{
	/**
	 * Title_Privilege and Title_Select_Columns each appear twice. ListResourceBundle puts the
	 * pairs into its map in array order, so the later pair wins and
	 * getString("Title_Select_Columns") returns "Select Columns", not "Select Column(s)". The key
	 * set still lists each name once. Keys ending in _Object and _Objects, or _Name and _Names,
	 * are separate entries whose texts differ between a single specified item and a selection from
	 * a list. No value here has a placeholder.
	 */
	static final Object[][] contents =
	{
		{"Main_Title_Wizard", "Grant Privilege Wizard..."},
		{"R_Message" , 
						"This wizard helps you to grant Privileges\n\n"+
						"1) Select the Database object, Tables/Routines.\n\n"+
						"2) Select the database object name, TableName/RoutineName.\n\n"+
						"3) Select the Privilege(s).\n\n"+
						"4) Select the column(s).\n\n"+
						"5) Select Grantee, User(s)/Role(s).\n\n"+
						"6) Select Grantor, User/Role."						
		},
		{"Table2_Message_Objects" , 
						"Please select the database object, Routine or Table.\n"+
						"By default table is selected and a list of tables \n"+
						"is displayed. Select the table you wish to grant privilege(s)"
		},
		{"Table2_Message_Object" , 
						"Please specify the database Object"
		},
		
		{"Table3_Message" , 
						"Please select the privilege(s) you wish to grant to the table or routine \n"+
						"that you selected. For routine there is only one privilege that can be \n"+
						"granted called \"execute \". You can also select \"ALL PRIVILEGES\" if \n"+
						"you wish to grant all privileges."
		},
		{"Table4_Message" , 
						"Please select the columns by clicking on the table column \"Select Columns\"." +
						"\nColumn selection is only allowed for privileges named \"Select\", \"Insert\"," +
						"\n\"Update\", \"References\", \"Trigger\". If you do not wish to select column for" +
						"\nprivileges you have selected than the GRANT is a table-level grant that allows" +
						"\naccess to all present and future columns of the table. If you don't have \n"+
						"the right to grant the selected privilege(s) , then PointBase raises an error."
		},
		{"Table5_Message" , 
						"Please select the Grantee(s) Users/Roles you wish to grant the selected" +
						"\nprivilege(s) to. If you do not specify WITH GRANT OPTION, the user cannot" +
						"\npass the same privilege on to other users. However, if you do specify \n"+
						"WITH GRANT OPTION, you have given the user permission to pass on the \n"+
						"privilege to other users. Granting a privilege to PUBLIC grants the \n"+
						"privilege to all present and future users. PUBLIC is a keyword, \n"+
						"representing all users in the database."
		},
		{"Table6_Message" , 
						"Please Specify the Grantor. If you do not specify <grantor>, then the" +
						"\ngrantor is the CURRENT_USER. If you specify CURRENT_ROLE, then the current \n"+
						"role must not be NULL."
		},
		{"Table6_Message2" , 
						"You must select Explicit User/Role only if you must are a PBSYSADMIN" +
						"\nor the database owner. Or, you must either have the PBDBA role, or"+
						"\nyou must have admin option for every role that they grant. A <grantor>"+
						"\nof user_name is not ANSI standard. Only the PBSYSADMIN, database owner,"+
						"\nor someone in the PBDBA role can specify a <grantor> of user name."
		},
		{"Table7_Message" , 
						"Below is the Grant Privilege that will be executed. You can go ahead and \n"+
						"and modify the statement if you wish.\n"+
						"Press Finish to complete or press Cancel to abort this operation."
		},
		{"Object_Name", "Specify Object Name"},
		{"Object_Names", "Select Object Name"},
		{"ObjectType_Names", "Select Object Type"},
		{"Title_Privilege", "Select Privilege(s)"},
		{"Title_Users", "Select User(s)"},
		{"GeneratedList_Title", "Select Explicit User/Role"},
		{"MSG_PRIVILEGE_GRANTED_OK" , "PRIVILEGE GRANTED OK"},
		{"MSG_HEADER_GRANT_PRIVILEGE" , "GRANT PRIVILEGE..."},
		{"Select_current_Title", "Select Current User/Role"},
		{"Select_explicit_Title", "Select Explicit User/Role Name"},
		{"Select_User", "Select a User/Role"},
		{"Label_GrantPrivilege_Final", "Final Grant Privilege Statement"},
		{"Title_Privilege", "Select Privilege(s)"},
		{"Title_Select_Columns", "Select Column(s)"},
		{"Title_Roles", "Select Role(s)"},
		{"OK_Button", "Ok"},
		{"Cancel_Button", "Cancel"},
		{"Title_Select_Columns", "Select Columns"},
		{"Title_Main_ColumnDialog", "Column Selection Dialog..."}
    };

	/**
	 * Returns the shared static array itself, not a copy; ListResourceBundle reads it once when it
	 * first builds its lookup map.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
