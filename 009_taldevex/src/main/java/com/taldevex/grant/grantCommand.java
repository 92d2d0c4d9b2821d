/*
 * Executes GRANT: execute runs the DDL step, records whether the grantor is a role, then runs the
 * inherited execute and marks the transaction altered. Each grant method accepts a DBA or schema
 * owner, otherwise checks the grantor's own privilege, and writes one catalog row with its
 * grantable flag; granting a role needs a DBA.
 */
package com.taldevex.grant;

import com.taldevex.command.commandGrantRevoke;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.syscat.syscatColumnPrivileges;
import com.taldevex.syscat.syscatRolePrivileges;
import com.taldevex.syscat.syscatRoutinePrivileges;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTablePrivileges;

/**
 * GRANT: enters a privilege row for each grantee, or a role membership. The grantor must be a
 * DBA, own the object's schema, or hold the privilege with the grant option.
 */
public class grantCommand extends commandGrantRevoke {

	/**
	 * Stored in each row as the grantable byte, 1 or 0, and the only case in which an existing row
	 * is updated.
	 */
	private boolean m_GrantOption = false;
	/**
	 * Set in execute before super.execute, so userId and roleId report the grantor correctly to
	 * any grant method reached from there.
	 */
	private boolean m_GrantorIsRole = false;

	public int getCommandId() {
		return 24;
	}

	/**
	 * WITH GRANT OPTION, or WITH ADMIN OPTION for roles.
	 */
	public void setGrantOption(boolean grantOption) {
		m_GrantOption = grantOption;
	}

	public void execute() throws dbexcpException {
		executeDDL();
		m_GrantorIsRole = determineGrantor(new dtBoolean());
		super.execute();
		getCurrentTransaction().setAlterFlag(true);
	}

	private int userId() {
		// Exactly one of the pair carries the grantor id, the other is -1: a role grantor with id
		// 7 gives user -1 and role 7.
		return m_GrantorIsRole ? -1 : getGrantorId();
	}

	private int roleId() {
		return m_GrantorIsRole ? getGrantorId() : -1;
	}

	private boolean mayGrant(int schemaId) throws dbexcpException {
		return syscatStatic.checkForDBA(userId(), roleId())
			|| syscatStatic.checkIfSchemaOwner(syscatStatic.getSchema(schemaId).getOwnerId(),
				userId(), roleId(), false);
	}

	public void grantRevokeTable(int schemaId, int tableId, String privType, int granteeId,
		int grantorId, boolean granteeIsRole) throws dbexcpException {
		// Neither DBA nor schema owner: the grantor's own privilege on the table is checked
		// instead, with both flags set.
		if (!mayGrant(schemaId))
			syscatStatic.checkForTablePriv(schemaId, tableId, privType, userId(), roleId(), true, true);

		syscatTablePrivileges row = new syscatTablePrivileges();
		row.putSchemaId(schemaId);
		row.putTableId(tableId);
		row.putPrivilegeType(privType);
		row.putGranteeId(granteeId);
		row.putGrantorId(grantorId);
		row.putIsGrantable((byte) (m_GrantOption ? 1 : 0));
		// If insertRow reports no insert, the row is rewritten only when granting with the option,
		// so repeating a plain grant leaves the row as it was.
		if (!row.insertRow() && m_GrantOption)
			row.updateRow();
	}

	public void grantRevokeColumn(int schemaId, int tableId, int colId, String privType,
		int granteeId, int grantorId, boolean granteeIsRole) throws dbexcpException {
		if (!mayGrant(schemaId))
			syscatStatic.checkForColumnPriv(schemaId, tableId, colId, privType, userId(), roleId(),
				true, true);

		syscatColumnPrivileges row = new syscatColumnPrivileges(schemaId, tableId, colId, privType,
			granteeId, grantorId, (byte) (m_GrantOption ? 1 : 0));
		if (!row.insertRow() && m_GrantOption)
			row.updateRow();
	}

	public void grantRevokeRoutine(int schemaId, int routineId, String privType, int granteeId,
		int grantorId, boolean granteeIsRole) throws dbexcpException {
		if (!mayGrant(schemaId))
			syscatStatic.checkForRoutinePriv(schemaId, routineId, privType, userId(), roleId(),
				true, true);

		syscatRoutinePrivileges row = new syscatRoutinePrivileges();
		row.putSchemaId(schemaId);
		row.putRoutineId(routineId);
		row.putPrivilegeType(privType);
		row.putGranteeId(granteeId);
		row.putGrantorId(grantorId);
		row.putIsGrantable((byte) (m_GrantOption ? 1 : 0));
		if (!row.insertRow() && m_GrantOption)
			row.updateRow();
	}

	public void grantRevokeRole(int granteeId, int roleId, int grantorId, boolean granteeIsRole)
		throws dbexcpException {
		// Role membership may only be granted by a DBA; owning a schema is not enough here.
		if (!syscatStatic.checkForDBA(userId(), roleId()))
			throw new dbexcpException(15085);
		syscatRolePrivileges row = new syscatRolePrivileges(granteeId, roleId, grantorId,
			(byte) (m_GrantOption ? 1 : 0));
		if (!row.insertRow() && m_GrantOption)
			row.updateRow();
	}
}
