package com.taldevex.crole;

import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatRolePrivileges;
import com.taldevex.syscat.syscatRoles;
import com.taldevex.syscat.syscatUsers;

/**
* This class represents the CREATE ROLE command.
*
* Execution is as follows:
* Check if the role name is reserved.
* Check if duplicate exists (user or role).
* Create role in syscatRoles.
* Grant this role to current user (getGrantorId()).
* Role is granted WITH ADMIN OPTION.
* 
*/
public class croleCommand extends commandDDL
{
    //This is the name of the new role
    private defUserName m_RoleName = new defUserName();

    //optional grantor of this role
    private defUserName m_GrantorName;
    /**
     * Defaults to 0 until setGrantorId is called. execute uses this value as the grantee of the
     * new role.
     */
    private int m_GrantorId;
    

   /**
    * Returns the integer Command id, to identify this command.
    *
    * @return int - command id.
    */
    public int getCommandId()
    {
        return 38;
    }

   /**
    * Gets the authorization id of the grantor of this role.
    * 
    * @return int - the authorization id of the grantor of this role.
    */
    public int getGrantorId()
    {
        return m_GrantorId;
    }

   /**
    * Executes this create role command.  
    *
    * @exception com.taldevex.dbexcp.dbexcpException - Thrown if there is trouble executing the command. 
    * @see com.taldevex.dbexcp.dbexcpException
    */
    public void execute() throws dbexcpException
    {
        syscatRoles aSysRole = null;
        syscatUsers aSysUser = null;
        syscatRolePrivileges aSysRolePriv     = null; 

        Object[] args;
        // m_RoleName must be non-null when execute runs. String.equals is case-sensitive, so only
        // these exact spellings are rejected as reserved.
        String role_name = getRoleName();

        // If role name has the following, error out
        if(role_name.equals("PUBLIC") ||
            role_name.equals("NONE")) {
            args = new Object[1];
            args[0] = role_name;
            throw new dbexcpException(15071, args);
        }

        // Check if duplicate exists (user or role)

        // Check syscatUsers
        aSysUser = new syscatUsers();

        // A role may not share its name with an existing user. This check runs before any catalog
        // row is written, so a clash leaves nothing behind.
        aSysUser.putUserName(role_name);
        if (aSysUser.selectRow(1)) { // duplicate exists as a user
            args = new Object[1];
            args[0] = role_name;
            throw new dbexcpException(25227, args);
        }

        // Check syscatRole
        aSysRole = new syscatRoles();
        aSysRole.putRoleName(role_name);
        // The id taken here is also written into the privilege row below, so both rows point at
        // the same role.
        int nextRoleId    = syscatHeaderPageStatic.incrementNextSystemCatalogId();
        aSysRole.putRoleId(nextRoleId);

        // Insert into syscatRole
        if (!aSysRole.insertRow()) {
            // A false return from insertRow is the only duplicate-role check, because no lookup in
            // syscatRoles comes before it.
            args = new Object[1];
            args[0] = role_name;
            throw new dbexcpException(15073, args);
        } 

        // Grant this new Role to current user AUTHORIZATION.
        aSysRolePriv = new syscatRolePrivileges();
        // The grantee is whatever setGrantorId stored. The admin flag is 1, so the holder can
        // grant the role on.
        aSysRolePriv.putGranteeId(this.m_GrantorId);
        aSysRolePriv.putRoleId(nextRoleId);
        aSysRolePriv.putGrantorId(2);
        aSysRolePriv.putHasAdminOption((byte)1);
        aSysRolePriv.insertRow();
    }
    
   /**
    * Sets the authorization id of the grantor of this role.
    *
    * @param a_GrantorId - the authorization id of the grantor of this role.
    */
    public void setGrantorId(int a_GrantorId)
    {
        m_GrantorId = a_GrantorId;
    }

   /**
    * Gets the authorization name of the grantor of this role.
    * 
    * @return defUserName - the authorization name of the grantor of this role.
    */
    public defUserName getGrantorName()
    {
        return m_GrantorName;
    }

   /**
    * Sets the authorization name of the grantor of this role.
    * 
    * @param a_GrantorName - the authorization name of the grantor of this role.
    */
    public void setGrantorName(defUserName a_GrantorName)
    {
        m_GrantorName=a_GrantorName;
    }

   /**
    * Sets the rolename of the role to be created.
    * 
    * @param a_RoleName - the rolename of the role to be created.
    */
    public void setRoleName(defUserName a_RoleName)
    {
        m_RoleName = a_RoleName;
    }

   /**
    * Gets the rolename of the role to be created.
    * 
    * @return String - the name of the role to be created.
    */
    public String getRoleName()
    {
        return m_RoleName.getUserName().getStringValue();
    }
}
