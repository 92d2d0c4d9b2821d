/*
 * Provides the English text for a multi-step wizard that builds and runs a SQL REVOKE of
 * privileges on tables or routines. Each step's instructions sit under a TableN_Message key, while
 * titles, button captions and result messages use their own keys. ListResourceBundle gets the
 * pairs from getContents and builds a map from key to string on the first lookup. Callers then
 * read values by key through the bundle. Asking for a key that is not in the table throws
 * MissingResourceException.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// A Class to cover all the Localized data for  Revoke Privilege Wizard
//-------------------------------------------------------------------------------
public class resourceRevokePrivilegeWizard extends ListResourceBundle {

   /**
    * Hands the base class the static array itself, not a copy, so every bundle instance reads the
    * same pairs. Anything that writes into the returned array changes the shared table.
    */
   public Object[][] getContents() {
      return contents;
   }

   /**
    * Each row must be a two-element pair with a String key and, for getString to work, a String
    * value. The \n and \t escapes inside the step messages are part of the values. Title_Privilege
    * and Title_Select_Columns each occur in two rows. The bundle's map keeps a single value per
    * key, so only one of the two Title_Select_Columns strings, "Select Column(s)" or "Select
    * Columns", reaches callers.
    */
   static final Object[][] contents = {

// LOCALIZE THIS

		{"Main_Title_Wizard", "Revoke Privilege Wizard..."},
		{"R_Message", "This wizard helps you to revoke Privilege(s)\n\n1) Select the Database object, Tables/Routines.\n\n2) Select the database object name, \n\t<Table_Name>/<Routine_Name>.\n\n3) Select the Privilege(s).\n\n4) Select the column(s).\n\n5) Select Grantee, User(s)/Role(s).\n\n6) Select Grantor, User/Role."},   	
		{"Table2_Message_Objects", "Please select the database object, Routines or Tables.\nBy default table is selected and a list of tables \nis displayed. Select the table you wish to revoke privilege(s) on"},
		{"Table2_Message_Object", "Please specify the database Object"},
		{"Table3_Message", "Please select the privilege(s) you wish to revoke from the table or routine \nthat you selected. For routine there is only one privilege that can be \ngranted called \"execute \". You can also select \"ALL PRIVILEGES\" if \nyou wish to grant all privileges."},
		{"Table4_Message", "Please select the columns by clicking on the table column \n\"Select Columns\".Column selection is only allowed for \nprivileges named \"Select\", \"Insert\",\"Update\", \"References\", \n\"Trigger\". If you do not wish to select column(s) for\nprivileges you have selected than the REVOKE is a table-level\nrevoke that won't allows access to all present and future \ncolumns of the table. If you don't have the right to revoke \nthe selected privilege(s) , then PointBase raises an error."},		
		{"Table5_Message", "Please select the Grantee(s) Users/Roles you wish to revoke the selected\nprivilege(s) from. If the optional GRANT OPTION FOR clause is used, the \nWITH GRANT OPTION right is revoked, but the actual privilege itself is \nnot revoked. Granting a privilege to PUBLIC revoke the \nprivilege(s) from all users granted these privileges as PUBLIC. PUBLIC \nis a keyword, representing all users in the database."},		
		{"Table6_Message", "Please Specify the Grantor. If you do not specify <grantor>, then the\ngrantor is the CURRENT_USER. If you specify CURRENT_ROLE, then the current \nrole must not be NULL."},
		{"Table6_Message2", "You must select Explicit User/Role only if you must are a PBSYSADMIN\nor the database owner. Or, you must either have the PBDBA role, or\nyou must have admin option for every role that they grant. A <grantor>\nof user_name is not ANSI standard. Only the PBSYSADMIN, database owner,\nor someone in the PBDBA role can specify a <grantor> of user name."}, 
		{"Table7_Message", "Below is the Revoke Privilege statement that will be executed. You can go \nahead and and modify the statement if you wish.\nPress Finish to complete or press Cancel to abort this operation."},   	
		{"Object_Name", "Specify Object Name"},
		{"Object_Names", "Select Object Name"},		
		{"ObjectType_Names", "Select Object Type"},				
		{"Title_Privilege", "Select Privilege(s)"},
		{"Title_Users", "Select User(s)"},
		{"GeneratedList_Title", "Select Explicit User/Role"},  
		{"MSG_PRIVILEGE_GRANTED_OK", "PRIVILEGE REVOKED OK"},
		{"MSG_HEADER_GRANT_PRIVILEGE", "REVOKE PRIVILEGE..."},		  			
		{"Select_current_Title", "Select Current User/Role"},   
		{"Select_explicit_Title", "Select Explicit User/Role Name"}, 
		{"Select_User", "Select a User/Role"},  
		{"Label_GrantPrivilege_Final", "Final Revoke Privilege Statement"}, 
		{"Title_Privilege", "Select Privilege(s)"},	
		{"Title_Select_Columns", "Select Column(s)"},		
		{"Title_Roles", "Select Role(s)"},	
		{"OK_Button", "Ok"},
		{"Cancel_Button", "Cancel"},	
		{"Title_Select_Columns", "Select Columns"},				
		{"Title_Main_ColumnDialog", "Column Selection Dialog..."} 

 		
	};

// END OF LOCALIZATION

}
