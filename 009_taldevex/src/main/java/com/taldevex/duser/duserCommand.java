package com.taldevex.duser;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defUser;
import com.taldevex.def.defUserName;
import com.taldevex.drole.droleCommand;
import com.taldevex.dschema.dschemaCommand;
import com.taldevex.parse.parseToken;
import com.taldevex.revoke.revokeCommand;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatColumnPrivileges;
import com.taldevex.syscat.syscatRoutinePrivileges;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTablePrivileges;
import com.taldevex.syscat.syscatUsers;

/**
 * DDL command for DROP USER. It removes the user's schemas and privileges, then the user row.
 */
public class duserCommand extends commandDDL {

	private defUser m_User;
	private boolean m_DropBehavior;

    /**
     * Gets the command identifier for this command.
     *
     * @return command id
     */
    public int getCommandId() {
        return 23;
    }

	public duserCommand() {

		m_User = new defUser();
		// Drop behavior defaults to true, which cascades to dependent objects.
		m_DropBehavior = true;
	
		return;
	}

	public void execute() throws dbexcpException {

		syscatUsers user;
		String currentUser;
		int authIdValue;
		
		currentUser = getSessionManager().getCurrentSession().getUserName();
		// The session's own user cannot drop itself. Error 15001 carries the name, the action and
		// the name again.
		if (getUserName().equals(currentUser)) {
			Object[] subs = {getUserName(), "DROP", getUserName()};
			throw new dbexcpException(15001, subs);
		}
		
		user = syscatStatic.getUser(getUserName());
		authIdValue = user.getUserId();
		// predefined authids cannot be dropped
		if ((authIdValue == 2) || (authIdValue == 4)
				|| (authIdValue == 3)) {
			throw new dbexcpException(15076);
		}
			
		// The user row is deleted only after every dependent step succeeds. Under RESTRICT the
		// schema and privilege steps below delete and revoke nothing before they throw, so an
		// error leaves their rows untouched.
		dropSchemasDependencies(authIdValue, getUserName(), m_DropBehavior);

		droleCommand.dropDependentRolePrivs(authIdValue, m_DropBehavior);

		dropDependentTablePrivs(authIdValue, m_DropBehavior);
		dropDependentColumnPrivs(authIdValue, m_DropBehavior);
		dropDependentRoutinePrivs(authIdValue, m_DropBehavior);

		user.deleteRow(1);
	
		return;
	}
	
	/** 
	* Drop the Column privileges dependent on this Authid value.
	* These would include Grants where this authid value is the
	* Grantee, and Grants where this authid value is the Grantor.
	* (The Grantor Authid would also be Grantable).
	*
	* @param authidvalue the authid value dropped
	* @param nCascade the cascade option for dropping dependent objects
	* @exception dbexcpException the exception thrown
	*/
	public static void dropDependentColumnPrivs(int authidvalue, boolean nCascade) throws dbexcpException {
		// Scans every column-privilege row. A row naming the authid as grantee is deleted. As
		// grantor, a grantable row is revoked with cascade, and any other row is deleted.
		collxnVector privs = new syscatColumnPrivileges().selectRowArray(0);
		collxnIEnumerator iter = privs.elements();
		while (iter.hasMoreElements()) {
			boolean dropPrivs = false;
			syscatColumnPrivileges column_priv = (syscatColumnPrivileges)iter.nextElement();
			if (column_priv.getGranteeId() == authidvalue) {
				dropPrivs = true;
			}
			else if (column_priv.getGrantorId() == authidvalue) {
				// Without cascade a grantable row also falls through to dropPrivs. The first row
				// that names the authid in either role then raises 15083.
				if ((column_priv.getIsGrantable() == 1) && nCascade) {
					revokeCommand revokeCmd = new revokeCommand();
					revokeCmd.setDropBehavior(nCascade);
					revokeCmd.revokeColumn(column_priv.getSchemaId(), column_priv.getTableId(), column_priv.getColumnId(), column_priv.getPrivilegeType(),
																column_priv.getGranteeId(), column_priv.getGrantorId(), syscatStatic.isAuthIdRole(column_priv.getGranteeId()), false, false);
				}
				else {
					dropPrivs = true;
				}
			}
			if (dropPrivs) {
				if (nCascade) {
					column_priv.deleteRow(6);
				}
				else {
					throw new dbexcpException(15083);
				}
			}
		} 
	}

	/** 
	 * Drop the Routine privileges dependent on this Authid value.
	 * These would include Grants where this authid value is the
	 * Grantee, and Grants where this authid value is the Grantor.
	 * 
	 * @param authidvalue the authid value dropped
	 * @param nCascade the cascade option for dropping dependent objects
	 * @exception dbexcpException the exception thrown
	 */
	public static void dropDependentRoutinePrivs(int authidvalue,boolean nCascade) throws dbexcpException {
		// Same rules as the column case, raising 15084 under RESTRICT.
		collxnVector privs = new syscatRoutinePrivileges().selectRowArray(0);
		collxnIEnumerator iter = privs.elements();
		while (iter.hasMoreElements()) {
			boolean dropPrivs = false;
			syscatRoutinePrivileges routine_priv = (syscatRoutinePrivileges) iter.nextElement();
			if (routine_priv.getGranteeId() == authidvalue)
				dropPrivs = true;
			else if (routine_priv.getGrantorId() == authidvalue)				
				if ((routine_priv.getIsGrantable() == 1) && nCascade) {
					revokeCommand RevokeCmd = new revokeCommand();
					RevokeCmd.setDropBehavior(nCascade);
					RevokeCmd.revokeRoutine(routine_priv.getSchemaId(), routine_priv.getRoutineId(), routine_priv.getPrivilegeType(),
															 routine_priv.getGranteeId(), routine_priv.getGrantorId(), syscatStatic.isAuthIdRole(routine_priv.getGranteeId()), false, false);
				}
				else dropPrivs = true;
			if (dropPrivs) {
				if (nCascade)
					routine_priv.deleteRow(5);
				else
					throw new dbexcpException(15084);
			}
		}
	}

	/** 
	 * Drop the Table privileges dependent on this Authid value.
	 * These would include Grants where this authid value is the
	 * Grantee, and Grants where this authid value is the Grantor.
	 * (The Grantor Authid would also be Grantable).
	 *
	 * @param authIdValue the authid value dropped
	 * @param nCascade the cascade option for dropping dependent objects
	 * @exception dbexcpException the exception thrown
	 */
	public static void dropDependentTablePrivs(int authIdValue, boolean nCascade) throws dbexcpException {
		// Same rules as the column case, raising 15082 under RESTRICT. A grantee match is checked
		// first, so a row granted by the authid to itself is deleted, not revoked.
		collxnVector privs = new syscatTablePrivileges().selectRowArray(0);
		collxnIEnumerator iter = privs.elements();
		while (iter.hasMoreElements()) {
			boolean doDelete = false;

			syscatTablePrivileges tablePriv = (syscatTablePrivileges) iter.nextElement();

			if (tablePriv.getGranteeId() == authIdValue)
				doDelete = true;
			else {
				int grantorId = tablePriv.getGrantorId();
				if (grantorId == authIdValue) {
					if ((tablePriv.getIsGrantable() == 1) && nCascade) {
						revokeCommand CommandRevoke = new revokeCommand();

						CommandRevoke.setDropBehavior(nCascade);

						CommandRevoke.revokeTable(tablePriv.getSchemaId(), tablePriv.getTableId(),
								tablePriv.getPrivilegeType(), tablePriv.getGranteeId(), grantorId, syscatStatic.isAuthIdRole(tablePriv.getGranteeId()), false, false);
    			}
    			else doDelete = true;
    		}
			}
			if (doDelete) {
				if (nCascade)
					tablePriv.deleteRow(5);
				else
					throw new dbexcpException(15082);
			}
		}
	}

	/** 
	 * Sets the drop behavior; true cascades to dependent objects.
	 *
	 * @param dropBehavior
	 */
	public void setDropBehavior(boolean dropBehavior) {
		m_DropBehavior = dropBehavior;
	}

	/**
	 * Sets the name of the user to drop.
	 *
	 * @param user
	 */
	public void setUserName(defUserName user) {

		m_User.setUserName(user);
		
		return;
	}
	
	/** 
	 * Getter method for session manager
	 *
	 * @return session manager object
	 */
	private sessionManager getSessionManager() {
		return sessionManager.getSessionManager();
	}

	/**
	 * Gets the name of the user to drop.
	 *
	 * @return the user name
	 */
	private String getUserName() {
		return m_User.getUserName().getUserName().getStringValue();
	}

	/** 
	 * Drop the Schemas dependent on a given Authid value.
	 * These would include Schemas owned by this authid value.
	 *
	 * @param authid the authid value dropped
	 * @param authName the authorization name
	 * @param nCascade the cascade option for dropping dependent objects
	 * @exception dbexcpException the exception thrown
	 */
	public static void dropSchemasDependencies(int authid, String authName, boolean nCascade) throws dbexcpException {
		// Without cascade, owning any schema is an error before anything is dropped.
		collxnIEnumerator  schemas = syscatStatic.getSchemaNames(authid);
		if (schemas.hasMoreElements() && !nCascade) {
			Object[] subs = {authName};
			throw new dbexcpException(15092, subs);
		}

		// One schema command is reused for every schema. Only its schema name changes between
		// runs.
		dschemaCommand dropSchemaCommand = new dschemaCommand();
		while  (schemas.hasMoreElements()) {
			parseToken schemaName = new parseToken();

			schemaName.setStringValue((String)schemas.nextElement());
			defSchemaName defSchema = new defSchemaName();
			defSchema.setSchemaName(schemaName);
			dropSchemaCommand.setSchemaName(defSchema);
			dropSchemaCommand.execute();
		}
	}	
}
