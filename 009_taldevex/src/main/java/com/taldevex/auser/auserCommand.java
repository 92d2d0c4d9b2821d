/*
 * Alters an existing user's catalog row: it fetches the row for the command's user name, changes
 * only the fields the statement supplied, and writes the row back once at the end.
 */
package com.taldevex.auser;

import com.taldevex.cuser.cuserCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;

/**
 * <p>Pointbase DDL ALTER USER command implementation</p>
 */

public class auserCommand extends cuserCommand {

	public int getCommandId() {
		return 36;
	}

	/**
	 * Command exexution method
	 */
	public void execute() throws dbexcpException {
		syscatUsers userRow = syscatStatic.getUser(getUserName());

		if (!getPassword().equals("")) {
			putPassword(userRow);
		}

		String defaultRole = getDefaultRoleName();
		if (!defaultRole.equals("")) {
			// The literal NONE clears the default role by storing an empty name.
			if (defaultRole.equals("NONE")) {
				userRow.putDefaultRoleName("");
			} else {
				syscatStatic.getRole(defaultRole);
				// update SysUsers table
				userRow.putDefaultRoleName(defaultRole);
			}

		}

		userRow.updateRow();
	}
}
