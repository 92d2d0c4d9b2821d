package com.taldevex.drole;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.duser.duserCommand;
import com.taldevex.revoke.revokeCommand;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatCatalog;
import com.taldevex.syscat.syscatRolePrivileges;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;

/**
 *	Command for body of DROP ROLE statement
 *
*/
public class droleCommand extends commandDDL
{

	/**
	 * Name of the role to drop; getRoleName reads it for the catalog lookup and for comparing
	 * default roles.
	 */
	private defUserName 		m_RoleName;		
	private int							m_RoleId;		
	/**
	 * True means CASCADE and false means RESTRICT. Under CASCADE dependents are revoked or
	 * cleared; under RESTRICT the first dependent found raises an error.
	 */
	private boolean					m_DropBehavior;


	/**
	 * Defaults to CASCADE until setDropBehavior is called.
	 */
	public droleCommand()
	{
		m_RoleName 		 		= new defUserName();
		m_DropBehavior = true;
	}
	
//-----------------------------------------------------------------
	
	
	/**
	 *	getCommandId
	 *
	 *	@return		command id
	*/	
	public int getCommandId()
	{	
		return 39;
	}
	
//-----------------------------------------------------------------

	/**
	 *	execute command
	 *
	*/		
	public void execute() throws dbexcpException {
  
		// can't remove system roles
		if ((m_RoleId == 5) ||
				(m_RoleId == 6)) {
			// Refuses before any catalog row is touched, so a rejected drop leaves every dependent
			// intact. setRoleId must run before execute, because the role id is only checked here
			// and never looked up.
			throw new dbexcpException(15077);
		}
		
		// look up the role row
		syscatCatalog roles = syscatStatic.getRole(getRoleName());
		
		// drop dependent schemas
		duserCommand.dropSchemasDependencies(	m_RoleId,
																								getRoleName(),
																								m_DropBehavior);

		// drop dependent role privileges
		dropDependentRolePrivs(m_RoleId, m_DropBehavior);
		
		// drop dependent table privileges
		duserCommand.dropDependentTablePrivs(m_RoleId, m_DropBehavior);

		// drop dependent column privileges
		duserCommand.dropDependentColumnPrivs(m_RoleId, m_DropBehavior);

		// drop dependent routine privileges
		duserCommand.dropDependentRoutinePrivs(m_RoleId, m_DropBehavior);

		// check for default role in syscatUsers
		removeDependentDefaultRoles();
		
		// finally, remove the role
		roles.deleteRow(1);
	}


//	-----------------------------------------------------------------	


	/**
	 * Scan all users.  If the user has default role == getRoleName(),
	 * then CASCADE the delete to set default_role_name to empty string
	 * or if RESTRICTED then throw error.
	 *
	*/
	private void removeDependentDefaultRoles() throws dbexcpException {

		// table object to hold/update data
		syscatUsers users = new syscatUsers();
		
		// enumeration of all registered user contexts
		collxnIEnumerator user_enum = users.selectRowArray(0).elements();
		while (user_enum.hasMoreElements()) {

			// The syscatUsers built above only issues the select; each enumerated row then
			// replaces it.
			users = (syscatUsers) user_enum.nextElement();

			// default role name specified?  Yes, then 
			// drop it when CASCADE, or raise error when RESTRICT.
			String default_role_name = users.getDefaultRoleName();
			// Exact, case-sensitive comparison; a user with a null default role never matches.
			if (getRoleName().equals(default_role_name)) {
				if (m_DropBehavior == true) {
					// CASCADE keeps the user and blanks only the default role name.
					users.putDefaultRoleName("");
					users.updateRow();
				}
				else {
					Object[] errorArgs = 
					{
						users.getUserName()
					};
					// RESTRICT stops at the first user whose default role is this role. No user
					// row has been changed at this point, since updates happen only under CASCADE.
					throw new dbexcpException(15086, errorArgs);
				}
			}

		}
		
	}	
	
//-----------------------------------------------------------------

	/**
	 *	set RoleId
	 *
	*/	
	public void setRoleId (int roleId)
	{
		m_RoleId = roleId;
	}
	
//-----------------------------------------------------------------	


	/**
	 *	@param	roleId			Role Id
	 *  @param	dropBehavior	Cascade/restrict parameter
   *
   * @exception  dbexcpException
	*/	
	public static void dropDependentRolePrivs(int roleId, boolean dropBehavior) 
												throws dbexcpException
	{
    // Used only to run the full-table select; every enumerated row replaces it.
    syscatRolePrivileges rolePrivs = new syscatRolePrivileges();

		// are there any dependent rows in ROLE_PRIVILEGES?
    collxnIEnumerator privEnum = rolePrivs.selectRowArray(0).elements();
    while (privEnum.hasMoreElements())
    {
      rolePrivs = (syscatRolePrivileges) privEnum.nextElement();
			int granteeId = rolePrivs.getGranteeId();
			int roleProvided = rolePrivs.getRoleId();
			int grantorId = rolePrivs.getGrantorId();

			// is role provided?
 			if ((granteeId != roleId) &&
						(roleProvided != roleId) &&
						(grantorId != roleId))
			{
				continue;
			}

			// cascade or restrict is ok
			if (dropBehavior == false &&
						((roleProvided != roleId) ||
						(grantorId != 2)))
			{
				throw new dbexcpException(15085);
			}
			
			// revoke role automatically
			revokeCommand r = new revokeCommand();
			r.setDropBehavior(dropBehavior);
			// Tells revokeRole whether the grantee is itself a role, as opposed to a user.
			r.revokeRole(granteeId, roleProvided, grantorId,
										syscatStatic.isAuthIdRole(granteeId),
										false,
										false); 

		}


	}


//-----------------------------------------------------------------	

	
	/**
	 *	 set dropbehavior
	 *
	 *	 @param flag		dropBehavior true or false
	 *
	*/	
	public void setDropBehavior (boolean flag)
	{
		m_DropBehavior = flag;
	}

	
//-----------------------------------------------------------------
	
	
	/**
	 *	 setRoleName
	 *
	 *	 @param roleName to drop from db
	 *
	*/	
	public void setRoleName (defUserName roleName)
	{
		m_RoleName = roleName;
	}

	
//-----------------------------------------------------------------
	
	
	/**
	 *	getSessionManager
	 *
	 *	@return sessionManager
	*/		
	private sessionManager getSessionManager()
	{
		return (sessionManager.getSessionManager()); 	
	}


//-----------------------------------------------------------------
	
	
	/**
	 *	get RoleName
	 *
	 *	@return roleName string
	*/					
	public String getRoleName()
	{
		return (m_RoleName.getUserName().getStringValue());
	}


}
