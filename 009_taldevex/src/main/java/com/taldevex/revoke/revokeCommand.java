/*
 * Deletes privilege grants from the catalog tables: the four grantRevoke overrides call the
 * matching revoke method with warn set and the statement's grant-option flag. A table, column or
 * routine revoke finds the row this grantor gave this grantee, fails under RESTRICT if the grantee
 * passed a grantable privilege on, deletes the row or clears its grantable flag, then recursively
 * revokes each grant the grantee made of the same privilege. A role revoke only deletes the
 * membership or clears its admin option. The transaction is marked altered after the statement
 * runs.
 */
package com.taldevex.revoke;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandGrantRevoke;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.syscat.syscatColumnPrivileges;
import com.taldevex.syscat.syscatRolePrivileges;
import com.taldevex.syscat.syscatRoutinePrivileges;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTablePrivileges;

/**
 * REVOKE: deletes the privilege rows a grantor gave a grantee, or a role membership. Privileges
 * the grantee passed on with its grant option go with it under CASCADE; under RESTRICT they make
 * the statement fail (15083). Also used by DROP USER and DROP ROLE.
 */
public class revokeCommand extends commandGrantRevoke {

	/**
	 * true for CASCADE.
	 */
	private boolean m_DropBehavior = true;
	/**
	 * Reaches only the statement's own revokes; the cascade always passes false, so downstream
	 * grantees lose the privilege itself.
	 */
	private boolean m_GrantOptionOnly = false;

	public int getCommandId() {
		return 26;
	}

	public void setDropBehavior(boolean cascade) {
		m_DropBehavior = cascade;
	}

	/**
	 * REVOKE GRANT OPTION FOR: only the right to grant further is taken away.
	 */
	public void setGrantOptionOnly(boolean grantOptionOnly) {
		m_GrantOptionOnly = grantOptionOnly;
	}

	public void execute() throws dbexcpException {
		executeDDL();
		determineGrantor(new dtBoolean());
		super.execute();
		getCurrentTransaction().setAlterFlag(true);
	}

	/**
	 * warn is true here, so a privilege the grantor never gave adds warning 1012 and the statement
	 * goes on.
	 */
	public void grantRevokeTable(int schemaId, int tableId, String privType, int granteeId,
		int grantorId, boolean granteeIsRole) throws dbexcpException {
		revokeTable(schemaId, tableId, privType, granteeId, grantorId, granteeIsRole,
			m_GrantOptionOnly, true);
	}

	public void grantRevokeColumn(int schemaId, int tableId, int colId, String privType,
		int granteeId, int grantorId, boolean granteeIsRole) throws dbexcpException {
		revokeColumn(schemaId, tableId, colId, privType, granteeId, grantorId, granteeIsRole,
			m_GrantOptionOnly, true);
	}

	public void grantRevokeRoutine(int schemaId, int routineId, String privType, int granteeId,
		int grantorId, boolean granteeIsRole) throws dbexcpException {
		revokeRoutine(schemaId, routineId, privType, granteeId, grantorId, granteeIsRole,
			m_GrantOptionOnly, true);
	}

	public void grantRevokeRole(int granteeId, int roleId, int grantorId, boolean granteeIsRole)
		throws dbexcpException {
		revokeRole(granteeId, roleId, grantorId, granteeIsRole, m_GrantOptionOnly, true);
	}

	/**
	 * grantOptionOnly keeps the privilege and clears its grant option; warn reports a privilege
	 * that was not granted (warning 1012).
	 */
	public void revokeTable(int schemaId, int tableId, String privType, int granteeId,
		int grantorId, boolean granteeIsRole, boolean grantOptionOnly, boolean warn)
		throws dbexcpException {
		syscatTablePrivileges row = new syscatTablePrivileges();
		row.putSchemaId(schemaId);
		row.putTableId(tableId);
		row.putPrivilegeType(privType);
		row.putGranteeId(granteeId);
		row.putGrantorId(grantorId);
		// When no row matches, nothing is changed and no cascade runs.
		if (!row.selectRow(5)) {
			notGranted(warn);
			return;
		}

		// privileges the grantee passed on
		syscatTablePrivileges given = new syscatTablePrivileges();
		given.putSchemaId(schemaId);
		given.putTableId(tableId);
		given.putPrivilegeType(privType);
		// Every grant of this privilege on this table, whoever made it, read before the row is
		// deleted; both loops below keep only those whose grantor is this grantee.
		collxnVector passedOn = given.selectRowArray(3);
		collxnIEnumerator rows = passedOn.elements();
		// The RESTRICT check runs before any delete. The recursion below needs the same grantor
		// match and a grantable row, so under RESTRICT it never recurses: any such grant has
		// already thrown 15083.
		while (rows.hasMoreElements())
			if (((syscatTablePrivileges) rows.nextElement()).getGrantorId() == granteeId
				&& row.getIsGrantable() == 1 && !m_DropBehavior)
				throw new dbexcpException(15083);

		// The row goes before the cascade, so a cycle of grants does not come back to it.
		byte grantable = row.getIsGrantable();
		// The grantable value was saved first, so even when only the grant option is cleared, the
		// grants made with it are still revoked below.
		if (grantOptionOnly) {
			row.putIsGrantable((byte) 0);
			row.updateRow();
		} else {
			row.deleteRow(5);
		}

		// Example: A granted B with the option and B granted C; revoking from B deletes A->B, then
		// calls revokeTable for grantee C and grantor B, which deletes B->C and goes on from C.
		// warn is false, so a grant already removed on another path is skipped silently.
		rows = passedOn.elements();
		while (rows.hasMoreElements()) {
			syscatTablePrivileges passed = (syscatTablePrivileges) rows.nextElement();
			if (passed.getGrantorId() == granteeId && grantable == 1)
				revokeTable(schemaId, tableId, privType, passed.getGranteeId(), granteeId,
					syscatStatic.isAuthIdRole(passed.getGranteeId()), false, false);
		}
	}

	/**
	 * Same steps as revokeTable, with the column id added to the row key and to the passed-on
	 * query.
	 */
	public void revokeColumn(int schemaId, int tableId, int colId, String privType,
		int granteeId, int grantorId, boolean granteeIsRole, boolean grantOptionOnly,
		boolean warn) throws dbexcpException {
		syscatColumnPrivileges row = new syscatColumnPrivileges(schemaId, tableId, colId,
			privType, granteeId, grantorId, (byte) 0);
		if (!row.selectRow(6)) {
			notGranted(warn);
			return;
		}

		syscatColumnPrivileges given = new syscatColumnPrivileges();
		given.putSchemaId(schemaId);
		given.putTableId(tableId);
		given.putColumnId(colId);
		given.putPrivilegeType(privType);
		collxnVector passedOn = given.selectRowArray(4);
		collxnIEnumerator rows = passedOn.elements();
		while (rows.hasMoreElements())
			if (((syscatColumnPrivileges) rows.nextElement()).getGrantorId() == granteeId
				&& row.getIsGrantable() == 1 && !m_DropBehavior)
				throw new dbexcpException(15083);

		// The row goes before the cascade, so a cycle of grants does not come back to it.
		byte grantable = row.getIsGrantable();
		if (grantOptionOnly) {
			row.putIsGrantable((byte) 0);
			row.updateRow();
		} else {
			row.deleteRow(6);
		}

		rows = passedOn.elements();
		while (rows.hasMoreElements()) {
			syscatColumnPrivileges passed = (syscatColumnPrivileges) rows.nextElement();
			if (passed.getGrantorId() == granteeId && grantable == 1)
				revokeColumn(schemaId, tableId, colId, privType, passed.getGranteeId(), granteeId,
					syscatStatic.isAuthIdRole(passed.getGranteeId()), false, false);
		}
	}

	/**
	 * Same steps as revokeTable, for a routine's privilege rows.
	 */
	public void revokeRoutine(int schemaId, int routineId, String privType, int granteeId,
		int grantorId, boolean granteeIsRole, boolean grantOptionOnly, boolean warn)
		throws dbexcpException {
		syscatRoutinePrivileges row = new syscatRoutinePrivileges();
		row.putSchemaId(schemaId);
		row.putRoutineId(routineId);
		row.putPrivilegeType(privType);
		row.putGranteeId(granteeId);
		row.putGrantorId(grantorId);
		if (!row.selectRow(5)) {
			notGranted(warn);
			return;
		}

		syscatRoutinePrivileges given = new syscatRoutinePrivileges();
		given.putSchemaId(schemaId);
		given.putRoutineId(routineId);
		given.putPrivilegeType(privType);
		collxnVector passedOn = given.selectRowArray(3);
		collxnIEnumerator rows = passedOn.elements();
		while (rows.hasMoreElements())
			if (((syscatRoutinePrivileges) rows.nextElement()).getGrantorId() == granteeId
				&& row.getIsGrantable() == 1 && !m_DropBehavior)
				throw new dbexcpException(15083);

		// The row goes before the cascade, so a cycle of grants does not come back to it.
		byte grantable = row.getIsGrantable();
		if (grantOptionOnly) {
			row.putIsGrantable((byte) 0);
			row.updateRow();
		} else {
			row.deleteRow(5);
		}

		rows = passedOn.elements();
		while (rows.hasMoreElements()) {
			syscatRoutinePrivileges passed = (syscatRoutinePrivileges) rows.nextElement();
			if (passed.getGrantorId() == granteeId && grantable == 1)
				revokeRoutine(schemaId, routineId, privType, passed.getGranteeId(), granteeId,
					syscatStatic.isAuthIdRole(passed.getGranteeId()), false, false);
		}
	}

	/**
	 * Role memberships have no RESTRICT check and no cascade; only the one row is deleted or loses
	 * its admin option.
	 */
	public void revokeRole(int granteeId, int roleId, int grantorId, boolean granteeIsRole,
		boolean adminOptionOnly, boolean warn) throws dbexcpException {
		syscatRolePrivileges row = new syscatRolePrivileges(granteeId, roleId, grantorId, (byte) 0);
		if (!row.selectRow(3)) {
			notGranted(warn);
			return;
		}
		if (adminOptionOnly) {
			row.putHasAdminOption((byte) 0);
			row.updateRow();
		} else {
			row.deleteRow(3);
		}
	}

	/**
	 * The warning goes onto the current session's statement instead of being thrown, so the
	 * remaining revokes of the statement still run.
	 */
	private void notGranted(boolean warn) throws dbexcpException {
		if (warn)
			getSessionManager().getCurrentSession().addSQLStatementWarning(
				new dbexcpException(1012));
	}
}
