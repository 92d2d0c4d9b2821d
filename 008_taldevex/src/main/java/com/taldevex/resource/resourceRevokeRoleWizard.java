/*
 * Provides the English text for a wizard that revokes roles. The wizard moves from role names to
 * grantees to the grantor and then shows the final statement for editing. Step instructions sit
 * under TableN_Message keys, and titles and result messages use separate keys. ListResourceBundle
 * pulls the pairs from getContents and answers lookups by key.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// A Class to cover all the Localized data for  Revoke Role Wizard
//-------------------------------------------------------------------------------
public class resourceRevokeRoleWizard extends ListResourceBundle {

   /**
    * Returns the shared static array directly. The base class reads it once per bundle instance to
    * build its key map.
    */
   public Object[][] getContents() {
      return contents;
   }

   /**
    * Table5_Message is built from two literals joined at compile time, so its closing sentence
    * belongs to the same value. Some prompts come in pairs: one is worded for typing a single role
    * and one for picking several, such as Role_Name and Role_Names, or Table2_Message_Role and
    * Table2_Message_Roles. The trailing comma after the last row is legal in an array initializer
    * and adds no element.
    */
   static final Object[][] contents = {

// LOCALIZE THIS

		{"Main_Title_Wizard", "Revoke Role Wizard..."},
		{"R_Message", "This wizard helps you to revoke Role(s)\n\n1) Select the Role Name(s).\n\n2) Select the Grantee(s).\n\n3) Select the Grantor."},   	
		{"Table2_Message_Role", "Please Specify the role you wish to revoke.\nIf ADMIN OPTION FOR is specified, then only the\nadmin option for the role is revoked.\nNOTE:You may only revoke roles, which you have granted."},		
		{"Table2_Message_Roles", "Please select the role(s) you wish to revoke.\nIf ADMIN OPTION FOR is specified, then only the\nadmin option for the role is revoked.\nNOTE:You may only revoke roles, which you have granted."},			
		{"Table3_Message", "Please select the Grantee(s) Users/Roles you wish to revoke the selected\nrole(s) from. A role can be revoked from users or other roles. You cannot\nrevoke a role from itself. Revoke from PUBLIC revokes the role\nfrom users/roles that was granted the roles using PUBLIC"},		
		{"Table4_Message", "Please Specify the Grantor. If you do not specify <grantor>, then the\ngrantor is the CURRENT_USER. If you specify CURRENT_ROLE, then the current \nrole must not be NULL."},
		{"Table4_Message2", "You must select Explicit User/Role only if you must are a PBSYSADMIN\nor the database owner. Or, you must either have the PBDBA role, or\nyou must have admin option for every role that they grant. A <grantor>\nof user_name is not ANSI standard. Only the PBSYSADMIN, database owner,\nor someone in the PBDBA role can specify a <grantor> of user name."}, 
		{"Table5_Message", "Below is the Revoke Role that will be executed. You can go ahead and \nand modify the statement if you wish. If you specify the RESTRICT, only\nthe role granted by you, will be revoked from the specified <grantee>.\nIf the specified <grantee> had the ADMIN OPTION and granted the same \nprivilege to other users, they will retain the privilege. PointBase uses\nCASCADE by default, which means only the role granted by you, will be \nrevoked from the specified <grantee> and any other roles dependent on \nyour grant."   				
		+"Press Finish to complete or press Cancel to abort this operation."},   	
		{"Role_Name", "Specify Role Name"},
		{"Role_Names", "Select Role Names"},		
		{"Title_Roles", "Select Role(s)"},		
		{"Title_Users", "Select User(s)"},
		{"GeneratedList_Title", "Select Explicit User/Role"},  
		{"MSG_ROLE_GRANTED_OK", "ROLE REVOKED OK"},
		{"MSG_HEADER_GRANT_ROLE", "REVOKE ROLE..."},		  			
		{"Select_current_Title", "Select Current User/Role"},   
		{"Select_explicit_Title", "Select Explicit User/Role Name"}, 
		{"Select_User", "Select a User/Role"},  
		{"Label_GrantRole_Final", "Final Revoke Role Statement"}, 		
	  		
	};  	

// END OF LOCALIZATION

}
