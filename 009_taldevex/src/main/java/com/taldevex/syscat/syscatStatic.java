package com.taldevex.syscat;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.crypto.cryptoMD5;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtDateTime;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

/**
 * This class holds all the static methods that are
 * needed by the system catalog objects.
 *
 */
public class syscatStatic implements syscatConstants {

	public static int getSystemTableNumKeyCols(int tableId) throws dbexcpException {
		final int keyCol[] = {2, 2, 2, 2, 2, 3, 1, 5, 5, 4,
							  3, 3, 6, 3, 5, 5, 5, 5, 2, 2,
						      4, 4, 2, 1, 2, 1, 2, 5, 3, 1,
							  3, 1};

		return keyCol[tableId - 1];
	}	//	getSystemTableNumKeyCols

	public static boolean isAuthIdDBA(int authId) throws dbexcpException {
		boolean returnVal = true;
		if ((authId == 2) ||
			(authId == 4)   ||
			(authId == 5)   ||
			(authId == getSessionManager().getCurrentSession().getDBOwnerId())
		   )
			returnVal = true;
		else
			returnVal = false;
		return returnVal;
	}	//	isAuthIdDBA

	public static boolean isAuthIdRole(int authId) throws dbexcpException {
		String r = getRoleName(authId);
		if (!r.equals(""))
			return true;
		return false;
	}	//	isAuthIdRole

	public static short[] getPrimaryKeyIds(int tableId) throws dbexcpException {
		syscatIndexes pKeyId = getPrimaryKey(tableId);
		if (pKeyId == null) {
			return new short[0];
		} else {
			// You got the primary key..

			syscatIxColList pkCols = new syscatIxColList();
			pkCols.extractData(pKeyId.getColListBuf());

			// Once you get it, get the colIds from
			// the array and send out..
			short[] colIds = new short[pkCols.size()];

			for(int ii=0; ii < pkCols.size(); ii++) {
				colIds[ii] = pkCols.getIndexColumn(ii).getColId();
			} //end-for;
			return colIds;
		} //end-if;
	} //end getPrimaryKeyIds();

	public static int getParameterCount(int schemaId, int routineId)
		throws dbexcpException {

        collxnIEnumerator ie = getParametersAll(schemaId, routineId);
        int returnVal = 0;

        syscatParameters param = null;
        while(ie.hasMoreElements()) {
            param = (syscatParameters) ie.nextElement();
            if (param.getParameterType()==232) {
                returnVal++;
            }
        }
		return returnVal;
	}

	public static int getRoutineType(int schemaId, int routineId) throws dbexcpException {
		return (getRoutine(schemaId, routineId)).getRoutineType();
	}

	/**
	 * Checks whether the user is a DBA.
	 * @param privId The user id.
	 * @param roleId The current role id.
	 * @return true if the user is a primary admin or the database owner,
	 * 	       or the role is the DBA role; else false.
	 */
	public static boolean checkForDBA(int privId, int roleId) throws dbexcpException {
		if (privId == 2 || privId == 4) 	// PRIMARY_ADMIN..
			return true;
		else if (privId == getSessionManager().getCurrentSession().getDBOwnerId()) {	// DBOWNER..
			return true;
		}
		else if (roleId == 5) {
			return true;
		}
		return false;
	}

	/**
	 * Check if ownerId is the user itself, the role itself or one of the
	 * roles granted to the role.
	 *
	 * @param ownerId owner id to check for
	 * @param userId  user to check priv for
	 * @param roleId  role to check priv
	 * @param adminOption only follow role grants with admin option
	 * @return true if ownerId was found
	 */
	public static boolean checkIfSchemaOwner(int ownerId, int userId, int roleId, boolean adminOption) throws dbexcpException {

		if (userId == ownerId) return true;	// done..

		// if there is a role..get all role grants and see if they contain
		// ownerId
		if (roleId != -1) {
			if (roleId == ownerId) return true;

			// Great.. get the hierarchy
			collxnVector roles = new collxnVector();
			computeRolesGrantedToRole(roles, roleId, adminOption);

			// Great! See if ownerId is there
			collxnIEnumerator roleEnum = roles.elements();
			while(roleEnum.hasMoreElements()) {
				int rid = (((Integer) roleEnum.nextElement()).intValue());
				if (rid == ownerId)
					return true;
			}
		} // roleId

		return false;
	}


	/**
	 * Checks whether PUBLIC, the user or the role hierarchy has been
	 * granted the role privRoleId.
	 *
	 * @param userId  user id to check, or -1
	 * @param roleId  role id to check, or -1
	 * @param privRoleId role being checked
	 * @param adminOption the grant must have the admin option
	 * @param fail raise error if not granted
	 * @return true if the role was granted
	 */
	public static boolean checkForRolePriv(int userId, int roleId, int privRoleId, boolean adminOption, boolean fail) throws dbexcpException {
		//check for PUBLIC
		if (checkIdForRolePriv(7, privRoleId, adminOption)) {
			return true;
		}

		// Check the user itself

		if (userId != -1) {
			if (checkIdForRolePriv(userId, privRoleId, adminOption))
				return true;
		}

		// if there is a role..get all role grants and see if they contain
		// privRoleId
		if (roleId != -1) {

			// Great.. get the hierarchy
			collxnVector roles = new collxnVector();
			computeRolesGrantedToRole(roles, roleId, adminOption);
			// Great! See if priv is there
			collxnIEnumerator roleEnum = roles.elements();
			while(roleEnum.hasMoreElements()) {
				int rid = (((Integer) roleEnum.nextElement()).intValue());
				if (rid == privRoleId)
					return true;
			}
		} // roleId

		// raise error
		if (fail) {
			String roleName = "";

			if (userId != -1)
				roleName = getUserName(userId);
			else
				roleName = getRoleName(roleId);

			String privRoleName = getRoleName(privRoleId);

			Object[] args = { roleName, privRoleName };
			if (!adminOption)
				throw new dbexcpException(15079, args);
			else
				throw new dbexcpException(15081, args);
		}

		return false;
	}

	/**
	 * Checks to see if the grantee was granted the role.
	 * @param granteeId The Id of the grantee we're checking for.
	 * @param roleId The roleid of the role we're checking for
	 * @param wantAdmin the grant must have the admin option
	 * @return true if the grantee was granted to roleid.
	 */
	public static boolean checkIdForRolePriv(int granteeId, int roleId, boolean wantAdmin) throws dbexcpException {
		collxnVector crp = getPrivilegesRole(granteeId, roleId);
		if (crp == null) return false;
		else {
			// we got some! if we need admin .. check if there's the admin bit on..
			if (!wantAdmin) {
				return true;
			}
			else {
				// check 4 admin
				collxnIEnumerator iePRP = crp.elements();
				while(iePRP.hasMoreElements()) {
					syscatRolePrivileges rp = (syscatRolePrivileges) iePRP.nextElement();
					if (rp.getHasAdminOption() == 1)
						return true;
				}
			}
		}
		return false;
	}


	public static collxnIEnumerator getTempTables() throws dbexcpException {
		return (new syscatTempTables()).selectRowArray(0).elements();
	}

	// Get all functions for a schema.
	public static collxnIEnumerator getRoutines(int schemaId)
		throws dbexcpException {

		syscatRoutines r = new syscatRoutines();
		r.putSchemaId(schemaId);
		return r.selectRowArray(1).elements();
	}

	/**
	 * Get schema names from syscat schemata.
	 * ownerId
	 *
	 */
	public static collxnIEnumerator getSchemaNames(int ownerId) throws dbexcpException {
		collxnVector schemas = new collxnVector();

		// get all schemas for user from sys schemas
		syscatSchemata sma = new syscatSchemata();
		collxnIEnumerator ie = sma.selectRowArray(0).elements();
		while(ie.hasMoreElements()) {
			syscatSchemata s = (syscatSchemata) ie.nextElement();
			if (s.getOwnerId() == ownerId) {
				schemas.addElement(s.getSchemaName());
			}
		}

		// and return
		return schemas.elements();
	}

	//
	// public routines
	//

	// Get triggers of one table
	public static collxnIEnumerator getTableTriggers(int tableId)
		throws dbexcpException {
		syscatTriggers t = new syscatTriggers();
		t.putTableId(tableId);
		return t.selectRowArray(1).elements();
	}


	// Get tables of one schema
	public static collxnIEnumerator getTables(int schemaId) throws dbexcpException {

		syscatTables t = new syscatTables();
		t.putSchemaId(schemaId);
		return t.selectRowArray(1).elements();
	}


	// Get body statements of trigger
	public static collxnIEnumerator getTriggerBodyStatements(int triggerId)
		throws dbexcpException {
		syscatSQLStatements ss = new syscatSQLStatements();
		ss.putTrid(triggerId);
		return ss.selectRowArray(1).elements();
	}

	/**
	 * Get all trigger -> routine dependencies of a trigger
	 */
	public static collxnIEnumerator getTriggerRoutineDepends(int triggerId)
		throws dbexcpException {

        collxnVector v = new collxnVector();

        collxnIEnumerator ie = (new syscatTriggerRoutineDepend()).
            selectRowArray(0).elements();

        while(ie.hasMoreElements()) {
            syscatTriggerRoutineDepend tcd = (syscatTriggerRoutineDepend) ie.nextElement();
            if (tcd.getTriggerId() == triggerId) {
                v.addElement(tcd);
            }
        }
        return v.elements();
	}

	// all triggers whose trigger schema or table schema is schemaId
	public static collxnIEnumerator getTriggers(int schemaId) throws dbexcpException {
        // get all triggers ..
        collxnIEnumerator ie = (new syscatTriggers()).selectRowArray(0).elements();
        collxnVector v = new collxnVector();
        while(ie.hasMoreElements()) {
            syscatTriggers t = (syscatTriggers) ie.nextElement();
            if (t.getTriggerSchemaId() != schemaId && t.getTableSchemaId() != schemaId)
                continue;
            v.addElement(t);
        }
		return v.elements();
	}

	/**
	 * get all triggers dependent on routine id
	 */
	public static collxnIEnumerator getTriggersByRoutineId(int routineId) throws dbexcpException {
        // given a routine id get all trigger routine depend table ids
        // and return corresponding triggers
        collxnVector v = new collxnVector();
        syscatTriggerRoutineDepend trd = new syscatTriggerRoutineDepend();
        trd.putRoutineId(routineId);
        collxnIEnumerator ie = trd.selectRowArray(1).elements();
        while(ie.hasMoreElements()) {
            syscatTriggerRoutineDepend t = (syscatTriggerRoutineDepend) ie.nextElement();
            v.addElement(getTrigger(t.getTriggerId()));
        }
		return v.elements();
	}


	//
	// For Dependencies
	//


	// get indexds for this colId of a tableId
	public static collxnIEnumerator getIndexIds(int tableId, int colId) throws dbexcpException {
		collxnVector v = new collxnVector();

		syscatIndexKeys ik = new syscatIndexKeys();
		ik.putTableId(tableId);

		collxnIEnumerator ie = ik.selectRowArray(1).elements();
		while(ie.hasMoreElements()) {
			syscatIndexKeys iks = (syscatIndexKeys) ie.nextElement();
			if (iks.getColumnId() == colId)
				v.addElement(new Integer(iks.getIndexId()));
		}
		return v.elements();
	}


	public static collxnIEnumerator getParametersAll(int schemaId, int routineId)
		throws dbexcpException {
            collxnVector v = new collxnVector();

            syscatParameters p = new syscatParameters();
            p.putSchemaId(schemaId);
            p.putRoutineId(routineId);

            return p.selectRowArray(2).elements();
    }

	public static collxnIEnumerator getParametersCasts(int schemaId, int routineId)
		throws dbexcpException {

        collxnIEnumerator ie = getParametersAll(schemaId, routineId);
        collxnVector v = new collxnVector();

        syscatParameters param = null;
        while(ie.hasMoreElements()) {
            param = (syscatParameters) ie.nextElement();

            if (param.getParameterType() == 26)
                v.addElement(param);
        }

        return v.elements();
    }

 	public static collxnIEnumerator getParametersReturns(int schemaId, int routineId)
		throws dbexcpException {
        collxnIEnumerator ie = getParametersAll(schemaId, routineId);
        collxnVector v = new collxnVector();

        syscatParameters param = null;
        while(ie.hasMoreElements()) {
            param = (syscatParameters) ie.nextElement();

            if (param.getParameterType() == 234)
                v.addElement(param);
        }

        return v.elements();
	}

	// get table check constraints
	public static collxnIEnumerator getTableCheckConstraints(int schemaId, int tableId)
		throws dbexcpException {
            collxnVector v = new collxnVector();
            collxnIEnumerator ie = getTableConstraints(schemaId, tableId).elements();
            syscatTableConstraints ct = null;
            while(ie.hasMoreElements()) {
                ct = (syscatTableConstraints) ie.nextElement();
                if (ct.getType().equals("C")) {
                    v.addElement(ct);
                }
            }

            return v.elements();
    }

	/*
	 * Get the trigger columns of the table's triggers that depend on colId.
	 * @return syscatTriggerColumns[] containing colId.
	 */
	public static collxnIEnumerator getTableColumnTriggerDepends(int tableId, int colId) throws dbexcpException {
		collxnIEnumerator ie = getTableTriggers(tableId);

        collxnVector v = new collxnVector();

        while(ie.hasMoreElements()) {
            syscatTriggers trg = (syscatTriggers) ie.nextElement();

            // given trg id & column id .. does it have a dependency?
            syscatTriggerColumns trc = new syscatTriggerColumns();
            trc.putTableId(tableId);   // partial
            trc.putTriggerId(trg.getTriggerId()); // partial
            trc.putColumnId(colId);

            if (trc.selectRow(3)) {
                // add this to vector
                v.addElement(trc);
            }
        }
		return v.elements();
	}

	/** get all foreign keys for this table.
	 *
	 */
	public static collxnIEnumerator getTableFKeysConstraints(int schemaId, int tableId) throws dbexcpException {
		collxnVector v = new collxnVector();

		collxnIEnumerator ie = getTableConstraints(schemaId, tableId).elements();

		syscatTableConstraints ct = null;
		while(ie.hasMoreElements()) {
			ct = (syscatTableConstraints) ie.nextElement();

			if (ct.getType().equals("F")) {
				v.addElement(ct);
			}
		}

		return v.elements();
	}

	/**
	 * Get primary key constraints for table.
	 */
	public static collxnIEnumerator getTablePKeysConstraints(int schemaId, int tableId) throws dbexcpException {
		collxnVector v = new collxnVector();

		collxnIEnumerator ie = getTableConstraints(schemaId, tableId).elements();

		syscatTableConstraints ct = null;
		while(ie.hasMoreElements()) {
			ct = (syscatTableConstraints) ie.nextElement();

			if (ct.getType().equals("P")) {
				v.addElement(ct);
			}
		}

		return v.elements();
	}


	/**
	 * get all routines for table.
	 * @return an always empty routine list
	 */
	public static collxnIEnumerator getTableRoutineDepends(int schemaId, int tableId) throws dbexcpException {
		collxnVector v = new collxnVector();

		return v.elements();
	}

	/*
	 * For any constraint whose colId part matches colId in it will be returned
	 * in the list. Front end to get type of depend by parsing constraint
	 */
	public static collxnIEnumerator getConstraintColumnDependencies(int schemaId, int tableId, int colId)
		throws dbexcpException {
		collxnVector v = new collxnVector();

		syscatKeyConstraintColumns kc = new syscatKeyConstraintColumns();
		kc.putSchemaId(schemaId);
		kc.putTableId(tableId);

		collxnIEnumerator ie = kc.selectRowArray(2).elements();
		while(ie.hasMoreElements()) {
			kc = (syscatKeyConstraintColumns) ie.nextElement();

			// match colId?
			if (kc.getColumnId() == colId) {
				v.addElement(getTableConstraint(schemaId, tableId, kc.getConstraintId()));
			}
		}

		return v.elements();
	}

	//
	// General table stuff
	//

	/*
	 * get key columns array for constraint
	 */
	public static collxnIEnumerator getConstraintsKeyColumns(int schemaId, int tableId, int constraintId) throws dbexcpException {
		syscatKeyConstraintColumns kc = new syscatKeyConstraintColumns();
		kc.putSchemaId(schemaId);
		kc.putTableId(tableId);
		kc.putConstraintId(constraintId);

		return kc.selectRowArray(3).elements();
	}

	public static collxnVector getColumns(int tableId) throws dbexcpException {
		syscatColumns sc = new syscatColumns();
		sc.putTableId(tableId);

		return sc.selectRowArray(1);
	}

	/**
	 * Returns an array of syscatColumn objects ..
	 * all columns in the order in which they appear
	 * on the table!
	 */
	public static collxnVector getColumnsByPos(int tableId) throws dbexcpException {

		collxnVector v = getColumns(tableId);

		collxnVector orderedcolumnVector = new collxnVector();

		for (int idx = 0; idx < v.size(); idx++) {
			syscatColumns col = (syscatColumns) v.elementAt(idx);
			insertCol(col, orderedcolumnVector);
		} //end-for

		return orderedcolumnVector;
	}


	/**
	 * get all parameters for a routine except the return and cast ones ..
	 * @return a vector of syscat parameters
	 */
	public static collxnVector getParametersOnly(int schemaId, int routineId) throws dbexcpException {
		collxnIEnumerator ie = getParametersAll(schemaId, routineId);
		collxnVector v = new collxnVector();

		syscatParameters p = null;
		while(ie.hasMoreElements()) {
			p = (syscatParameters) ie.nextElement();

			if (p.getParameterType() == 232)
				v.addElement(p);
		}

		return v;
	}

	//
	// Privileges part
	//

	/**
	 * Get role privilege records of the grantee on the role,
	 * or null if none found.
	 */
	public static collxnVector getPrivilegesRole(int authId_G, int roleId_G) throws dbexcpException {
		syscatRolePrivileges crp = new syscatRolePrivileges();
		crp.putGranteeId(authId_G);
		crp.putRoleId(roleId_G);

		collxnVector v = crp.selectRowArray(2);
		if (v.size() > 0) return v;
		return null;

	}

	/**
	 * Get all constraints of a table
	 * @param schemaId The schema of the table
	 * @param tableId The table that we want the constraints for
	 * @return The vector of constraints of the table
	 */
	public static collxnVector getTableConstraints(int schemaId, int tableId) throws dbexcpException {
		syscatTableConstraints tc = new syscatTableConstraints();
		tc.putSchemaId(schemaId);
		tc.putTableId(tableId);

		return tc.selectRowArray(2);
	}

	/**
	 * Get all the trigger columns of a trigger on the specified table
	 * @param tableId The id of the table
	 * @param triggerId The id of the trigger
	 * @return The vector of trigger columns
	 */
	public static collxnVector getTriggerColumns(int tableId, int triggerId) throws dbexcpException {
		syscatTriggerColumns tc = new syscatTriggerColumns();
		tc.putTableId(tableId);
		tc.putTriggerId(triggerId);

		return tc.selectRowArray(2);
	}

	/**
	 * get role grantees of this role
	 */
	public static void computeRoleGranteesOfRole(collxnVector granteeIds,
							int roleId) throws dbexcpException {
			// get all users of a role
			collxnIEnumerator ie = (new syscatRolePrivileges()).selectRowArray(0).elements();

			while(ie.hasMoreElements()) {
				syscatRolePrivileges rp = (syscatRolePrivileges) ie.nextElement();
				if (rp.getRoleId() == roleId) {
					// this is possibly a user or a role
					int granteeId = rp.getGranteeId();
					if (isAuthIdRole(granteeId)) {
						granteeIds.addElement(new Integer(granteeId));
						computeRoleGranteesOfRole(granteeIds, granteeId);
					}
				}
			}

			return;
	}

	/**
	 * Given the authId .. it is possible the caller itself is a
	 * role .. and this role might be granted to other roles.
	 * Please be carefull .. we need to start with the username or the role name
	 * The roles that are granted.. are returned in roles.
	 */
	public static void computeRolesGrantedToRole(collxnVector roles,
							int granteeId, boolean adminOption) throws dbexcpException {

			// Get all roles granted to this role.
			syscatRolePrivileges rp = new syscatRolePrivileges();
			rp.putGranteeId(granteeId);

			collxnIEnumerator ie = rp.selectRowArray(1).elements();

			// for each role granted .. recurse.
			while(ie.hasMoreElements()) {

				rp = (syscatRolePrivileges) ie.nextElement();

				int iroleId_G = rp.getRoleId();

				// got a roleId_Grante - add to list
				if (!adminOption || rp.getHasAdminOption() == 1)
					roles.addElement(new Integer(iroleId_G));

				// continue with grantees of this roller..
				computeRolesGrantedToRole(roles, iroleId_G, adminOption);
			}
	}

	private static sessionManager getSessionManager() { 
		return sessionManager.getSessionManager();
	}


	/**
	 * Get the Check constraint for the specified Id
	 * @param constraintId The ID of the constraint we want
	 * @return The constraint requested
	 */
	public static syscatCheckConstraints getCheckConstraint(int schemaId, int tableId, int constraintId)
		throws dbexcpException {

		syscatCheckConstraints cc = new syscatCheckConstraints();
		cc.putSchemaId(schemaId);
		cc.putTableId(tableId);
		cc.putConstraintId(constraintId);

		if (cc.selectRow(3))
			return cc;

        return null;
 	}

	/**
	 * Get the Primary key for the table.
	 * @param tableId The id of the table whose primary key we want
	 * @return The syscatIndexes object representing the primary key..
	 */
	private static syscatIndexes getPrimaryKey(int tableId) throws dbexcpException {

		syscatIndexes index = new syscatIndexes();
		index.putTableId(tableId);

		collxnVector collxn = index.selectRowArray(1);

		if (collxn.size() > 0) {
			collxnIEnumerator ie = collxn.elements();

			while(ie.hasMoreElements()) {
				index = (syscatIndexes) ie.nextElement();
				if (index.getIndexType() == 1)
					return index;
			}
		}
        return null;
    }

	/**
	 * Get the index with the specified id
	 * @param indexId The id of the index that you want
	 * @return The syscatIndexes object
	 */
	public static syscatIndexes getIndex(int tableId, int indexId) throws dbexcpException {

		syscatIndexes i = new syscatIndexes();
		i.putTableId(tableId);

		collxnIEnumerator ie = i.selectRowArray(1).elements();

		while(ie.hasMoreElements()) {
			i  = (syscatIndexes) ie.nextElement();
			if (i.getIndexId() ==  indexId)
				return i;
		}

		return null;
    }

	/**
	 * Get the Referential constraint for the specified ID
	 * @param constraintId The ID of the constraint we want
	 * @return The constraint requested
	 */
	public static syscatReferentialConstraints getReferentialConstraint(
		int constraintSchemaId, int constraintTableId, int constraintId) throws dbexcpException {
		syscatReferentialConstraints rcc = new syscatReferentialConstraints();
		rcc.putConstraintSchemaId(constraintSchemaId);
		rcc.putConstraintTableId(constraintTableId);
		rcc.putConstraintId(constraintId);

		if (rcc.selectRow(3))
			return rcc;
		return null;
    }


	public static syscatRoutines getRoutine(int schemaId, int routineId) throws dbexcpException {
         // no routineId based lookup-key, so scan the schema
         syscatRoutines fnc = null;
         syscatRoutines q = new syscatRoutines();

         q.putSchemaId(schemaId);
         collxnIEnumerator ie = q.selectRowArray(1).elements();

         while(ie.hasMoreElements()) {
             syscatRoutines f = (syscatRoutines) ie.nextElement();

             if (f.getRoutineId() == routineId) {
                 fnc = f;
                 break;
             }
         }
         if (fnc != null)
             return fnc;

             Object[] errorMsgArgs = new Object[3];
        errorMsgArgs[0] = getSchemaName(schemaId);
        errorMsgArgs[1] = "Unknown";
        errorMsgArgs[2] = (new Integer(routineId)).toString();

        // shud complain
        throw new dbexcpException(15023, errorMsgArgs);
     }


	/**
	 * Get the schema with the specified id
	 * @param schemaId The id of the schema object
	 * @return The syscatSchemata object specified
	 */
	public static syscatSchemata getSchema(int schemaId) throws dbexcpException {

		collxnVector v = new syscatSchemata().selectRowArray(0);

		syscatSchemata temp = null;
		collxnIEnumerator ie = v.elements();

		while(ie.hasMoreElements()) {
			temp = (syscatSchemata) ie.nextElement();
			if (temp.getSchemaId() ==  schemaId)
				return temp;
		}
        throw new dbexcpException(15013, String.valueOf(schemaId));
	}

	/**
	 * Get the constraint with the specified id
	 * @param constraintId The id of the constraint we want
	 * @return The constraint with the specified id
 	 */
	public static syscatTableConstraints getTableConstraint(
		int schemaId, int tableId, int constraintId) throws dbexcpException {

		collxnIEnumerator ie = getTableConstraints(schemaId, tableId).elements();

		while(ie.hasMoreElements()) {
			syscatTableConstraints tc = (syscatTableConstraints) ie.nextElement();

			// match constraintId?
			if (tc.getConstraintId() == constraintId) {
				return tc;
			}
		}

		return null;
	}

	/**
	 * Get the table with the specified id
	 * @param tableId The id of the table you want
	 * @return The syscatTables object that represents the table with the
	 * specified id
	 */
	public static syscatTables getTable(int schemaId, int tableId) throws dbexcpException {
		syscatTables temp = new syscatTables();
		temp.putSchemaId(schemaId);
		collxnIEnumerator ie = temp.selectRowArray(1).elements();

		temp = null;

		while(ie.hasMoreElements()) {
			temp = (syscatTables) ie.nextElement();
			if (temp.getTableId() ==  tableId)
				return temp;
		}

		return null;
	}

	public static void updateTable(syscatTables table) throws dbexcpException {

        table.deleteRow((table.getTableId()));
        new dtDateTime();
        table.putCrtTime(dtDateTime.getCurrentTimestamp());
        table.insertRow();
	}

	/**
	 * Get the trigger with the specified id
	 */
	public static syscatTriggers getTrigger(int id) throws dbexcpException {

		collxnVector collxn = new syscatTriggers().selectRowArray(0);

		collxnIEnumerator ie = collxn.elements();
		syscatTriggers temp = null;

		while(ie.hasMoreElements()) {
			temp = (syscatTriggers) ie.nextElement();
			if (temp.getTriggerId() == id) {
				return temp;
			}
		}

		return null;
    }

	/**
	 * Get the trigger specified by the id from the specified table
	 */
	public static syscatTriggers getTrigger(int tableId, int triggerId) throws dbexcpException {
		syscatTriggers temp = new syscatTriggers();
		temp.putTableId(tableId);

		collxnVector collxn = temp.selectRowArray(1);

		collxnIEnumerator ie = collxn.elements();
		temp = null;

		while(ie.hasMoreElements()) {
			temp = (syscatTriggers) ie.nextElement();
			if (temp.getTriggerId() == triggerId) {
				return temp;
			}
		}

		return null;
    }

	/**
	 * Get the view with the specified id
	 * @param viewId The id of the view that we want
	 * @return The syscatViews object that represents the view with the
	 * specified id
	 */
	public static syscatViews getView(int schemaId, int viewId)
		throws dbexcpException {
		collxnVector collxn = new syscatViews().selectRowArray(0);
		collxnIEnumerator ie = collxn.elements();

		syscatViews temp = null;
		while(ie.hasMoreElements()) {
			temp = (syscatViews) ie.nextElement();
			if (temp.getSchemaId() == schemaId && temp.getViewId() == viewId) {
				return temp;
			}
		}
		return null;

    }


	//
	// NAME routines
	//
	public static String getRoleName(int roleId) throws dbexcpException {
		collxnVector v = new syscatRoles().selectRowArray(0);
		collxnIEnumerator ie = v.elements();

		syscatRoles role = null;
		while(ie.hasMoreElements()) {
		  role = (syscatRoles) ie.nextElement();

		  if (role.getRoleId() == roleId) {
			return role.getRoleName();
		  }
		}

		return "";
	}

	/**
	 * Get the schema name with the specified id
	 * @param schemaId The id of the schema you want the name
	 * @return The name of the schema
	 */
	public static String getSchemaName(int schemaId) throws dbexcpException {

		syscatSchemata s = getSchema(schemaId);

		return s.getSchemaName();
	}

	/**
	 * Get the user name with the specified id
	 * @param userId The id of the user you want the name
	 * @return The name of the user
	 */
	public static String getUserName(int userId) throws dbexcpException {
		collxnVector v = new syscatUsers().selectRowArray(0);

		syscatUsers m = null;
		collxnIEnumerator ie = v.elements();

		while(ie.hasMoreElements()) {
		  m = (syscatUsers) ie.nextElement();
		  if (m.getUserId() ==  userId)
			return m.getUserName();
		}

		return "";
	}

	/**
	 * Get the column name with the specified id
	 * @param columnId The id of the column whose name we want
	 * @return The name of the column specified
	 */
	public static String getColumnName(int tableId, int columnId) throws dbexcpException {

		String columnName = new String();

		collxnIEnumerator ie = getColumns(tableId).elements();

		while(ie.hasMoreElements()) {
			//Compare the target ID
			syscatColumns tempCol = (syscatColumns) ie.nextElement();
			if (columnId == tempCol.getColumnId()) {
				columnName = tempCol.getColumnName();
				break;
			}
		}

		return columnName;
	}

	/**
	 * Get the function name with the specified id
	 * @param routineId The id of the function whose name we want
	 * @return The name of the function specified
	 */
	public static String getRoutineName(int schemaId, int routineId) throws dbexcpException {

		return getRoutine(schemaId, routineId).getRoutineName();
	}

	/**
	 * Get the table name with the specified id
	 * @param tableId The id(tableId+schemaId) of the table whose name we want
	 * @return The name of the table specified
	 */
	public static String getTableName(int schemaId, int tableId) throws dbexcpException {
		syscatTables table = getTable(schemaId, tableId);

		String s = "";
		if (table != null) {
			s = table.getTableName();
			table = null;
		}
		return s;
	}


	/**
	 * Specialized method for authorize function for column priv
	 * @param schemaId need for error message
	 * @param tableId need for error message
 	 * @param columnId column id to check for -- needed for error message
	 * @param privType priv char column
	 * @param privUserId userId to check priv for
	 * @param privRoleId roleId to check priv
	 * @param adminOption
	 * @param fail raise error?
	 *
	 * Checks PUBLIC, the user, the role and the roles granted
	 * to the role for the privilege.
	 *
	 * @return true if PUBLIC/user/Role has privs on the column..
	 *
	 */
	public static boolean checkForColumnPriv(int schemaId, int tableId, int columnId,
		String privType, int privUserId, int privRoleId,
		boolean adminOption ,boolean fail) throws dbexcpException {

		// CHECK PUBLIC
		if (checkIdForColumnPriv(schemaId, tableId, columnId, privType, 7, adminOption)) {
			return true;
		}

		// CHECK if userId RPriv on columnId .. ANY ..
		if (privUserId != -1) {
			if (checkIdForColumnPriv(schemaId, tableId, columnId, privType, privUserId, adminOption)) {
				return true;
			}
		}

		// CHECK if Role Priv on authId
		if (privRoleId != -1) {

			// DBOWNER=SELECT - with no adminOption is OK
			if (privRoleId == 6 && privType.equals("S") && !adminOption) {
				return true;
			}

			// check if the role itself has a priv..
			if (checkIdForColumnPriv(schemaId, tableId, columnId, privType, privRoleId, adminOption)) {
				return true;
			}

			// now check if the roles that it gas been granted.. has priv..
			// Great.. get the hierarchy
		 	collxnVector roles = new collxnVector();
			computeRolesGrantedToRole(roles, privRoleId, adminOption);

			// Great! See if Priv is there
			collxnIEnumerator roleEnum = roles.elements();
			while(roleEnum.hasMoreElements()) {
				int rid = (((Integer) roleEnum.nextElement()).intValue());
				// DBOWNER=SELECT - with no adminOption is OK
				if (rid == 6 && privType.equals("S") && !adminOption) {
					return true;
				}
				else {
				 if (checkIdForColumnPriv(schemaId, tableId, columnId, privType, rid, adminOption))
					return true;
				}
			}
		}

		// raise error
		if (fail) {
			raisePrivilegeViolation(privUserId, privRoleId, privType, schemaId, tableId, columnId, adminOption);
		}

		return false;
	}

	/**
	 * Check is granteeId has privType on columnId
	 */
	public static boolean checkIdForColumnPriv(int schemaId, int tableId, int columnId, String privType,
		int granteeId, boolean adminOption)
			throws dbexcpException {

		// Get column privileges for the grantee
		collxnVector cp = getPrivilegesColumn(schemaId, tableId, columnId, privType, granteeId);

        // got some!? if no then NO
		if (cp == null) return false;
		// if no adminoptioin
	  	else {
			// we got some!
            // if no admin required.. we are done!
			if (!adminOption) {
				return true;
			}
			else {
	           //if admin required search for admin option
				collxnIEnumerator iePP = cp.elements();

				while(iePP.hasMoreElements()) {
				syscatColumnPrivileges pp = (syscatColumnPrivileges) iePP.nextElement();

					if (pp.getIsGrantable() == 1 )
						return true;
	 		    }
			}
		}
		return false;
	}

	/**
	 * Raises the privilege violation error for a table, routine or column
	 */
	public static boolean raisePrivilegeViolation(int privUserId,
		int privRoleId, String privType,int schemaId, int tableId,
		int columnId, boolean adminOption) throws dbexcpException{
		return raisePrivilegeViolation(privUserId, privRoleId, privType, schemaId, tableId, columnId, adminOption, false);
	}

	private static boolean raisePrivilegeViolation(int privUserId,
		int privRoleId, String privType,int schemaId, int tableId,
		int columnId, boolean adminOption, boolean isRoutine) throws dbexcpException{

		String userName = "";
		if (privUserId != -1)
			userName = getUserName(privUserId);
		else
			userName = getRoleName(privRoleId);

		String schemaName = getSchemaName(schemaId);
		String tableName = isRoutine ? getRoutineName(schemaId, tableId) : getTableName(schemaId, tableId);

        if (tableName.equals("")) {
            tableName = getRoutineName(schemaId, tableId);
        }

		String column = "";
		if (columnId != -1)
			column = "." + getColumnName(tableId, columnId);

		// get privType
		String privName = "?";
		if (privType.equals("S")) privName = "SELECT";
		else if (privType.equals("I")) privName = "INSERT";
		else if (privType.equals("U")) privName = "UPDATE";
		else if (privType.equals("D")) privName = "DELETE";
		else if (privType.equals("R")) privName = "REFERENCES";
		else if (privType.equals("T")) privName = "TRIGGER";
		else if (privType.equals("A")) privName = "ANY";

		Object[] errorMsgArgs = new Object[3];
		errorMsgArgs[0] = userName;
		errorMsgArgs[1] = privName;
 		errorMsgArgs[2] = schemaName + "." + tableName + column;

		if (!adminOption)
			throw new dbexcpException(15001, errorMsgArgs);
		  else
			throw new dbexcpException(15080, errorMsgArgs);
	}


	/**
	 * Checks for function priv
	 * Checks PUBLIC, the user, the role and the roles granted
	 * to the role for the privilege.
	 *
	 * @return true if PUBLIC/user/Role has privs on the routine..
	 */
	public static boolean checkForRoutinePriv(int schemaId, int routineId, String privType,
		int privUserId, int privRoleId, boolean adminOption ,boolean fail) throws dbexcpException {

		// CHECK PUBLIC
		if (checkIdForRoutinePriv(schemaId, routineId, privType, 7, adminOption)) {
			return true;
		}

		// CHECK if AuthId RPriv on RId .. ANY ..
		if (privUserId != -1) {
			if (checkIdForRoutinePriv(schemaId, routineId, privType, privUserId, adminOption)) {
				return true;
			}
		}

		// CHECK the role and its role grants
		if (privRoleId != -1) {

 		   	// check if the role itself has a priv..

			if (checkIdForRoutinePriv(schemaId, routineId, privType, privRoleId, adminOption)) {
				return true;
			}

			// Great.. get the hierarchy
			collxnVector roles = new collxnVector();
			computeRolesGrantedToRole(roles, privRoleId, adminOption);

			// Great! See if Priv is there
			collxnIEnumerator roleEnum = roles.elements();

			while(roleEnum.hasMoreElements()) {
                int rid = (((Integer) roleEnum.nextElement()).intValue());
				if (checkIdForRoutinePriv(schemaId, routineId, privType, rid, adminOption))
					return true;			// ok
			}
		}

		// raise error
		if (fail) {
			raisePrivilegeViolation(privUserId, privRoleId, privType, schemaId, routineId, -1, adminOption, true);
		}

		return false;
	}

	public static boolean checkForTablePriv(int schemaId, int tableId, String privType,
		int privUserId, int privRoleId, boolean adminOption ,boolean fail) throws dbexcpException {

		// CHECK PUBLIC
		if (checkIdForTablePriv(schemaId, tableId, privType, 7, adminOption)) {
			return true;
		}

		// CHECK if userId RPriv on tableId .. ANY ..
		if (privUserId != -1) {
			if (checkIdForTablePriv(schemaId, tableId, privType, privUserId, adminOption)) {
				return true;
			}
		}

		// CHECK if Role Priv on authId
		if (privRoleId != -1) {

			// DBOWNER=SELECT - with no adminOption is OK
			if (privRoleId == 6 && privType.equals("S") && !adminOption) {
				return true;
			}

			// check if the role itself has a priv..
			if (checkIdForTablePriv(schemaId, tableId, privType, privRoleId, adminOption)) {
				return true;
			}

			// now check if the roles that it gas been granted.. has priv..
			// Great.. get the hierarchy
		 	collxnVector roles = new collxnVector();
			computeRolesGrantedToRole(roles, privRoleId, adminOption);

			// Great! See if Priv is there
			collxnIEnumerator roleEnum = roles.elements();
			while(roleEnum.hasMoreElements()) {
				int rid = (((Integer) roleEnum.nextElement()).intValue());
				// DBOWNER=SELECT - with no adminOption is OK
				if (rid == 6 && privType.equals("S") && !adminOption) {
					return true;
				}
				else {
				 if (checkIdForTablePriv(schemaId, tableId, privType, rid, adminOption))
					return true;
				}
			}
		}

		// raise error
		if (fail) {
			raisePrivilegeViolation(privUserId, privRoleId, privType, schemaId, tableId, -1, adminOption);
		}

		return false;
	}

	/**
	 * Check is granteeId has privType on routine functionId
	 */
	public static boolean checkIdForRoutinePriv(int schemaId, int routineId,
		String privType, int granteeId, boolean adminOption) throws dbexcpException {

		// Get function privileges for the grantee
		collxnVector fp = getPrivilegesRoutine(schemaId, routineId, privType, granteeId);

        // got some!? if no then NO
		if (fp == null)
			return false;

            // If we need admin privs ..
		else {
			// we got some!
            // if no admin required.. we are done!
			if (!adminOption) {
				return true;
			}
           //if admin required search for admin option
			else {
            	collxnIEnumerator iePP = fp.elements();
				while(iePP.hasMoreElements()) {
					syscatRoutinePrivileges pp = (syscatRoutinePrivileges) iePP.nextElement();

					if (pp.getIsGrantable() == 1) // IS_GRANTABLE == YES!
						return true;
	 		    }
			}
		}
		return false;
	}

	/**
	 * Check is authId has privType on table
	 */
	public static boolean checkIdForTablePriv(int schemaId, int tableId,
		String privType, int granteeId, boolean adminOption) throws dbexcpException {

		// Get table privileges for the grantee
		collxnVector tp = getPrivilegesTable(schemaId, tableId, privType, granteeId);

        // got some!? if no then NO
		if (tp == null)
			return false;

            // If we need admin privs ..
		else {
			// we got some!
            // if no admin required.. we are done!
			if (!adminOption) {
				return true;
			}
           //if admin required search for admin option
			else {
            	collxnIEnumerator iePP = tp.elements();
				while(iePP.hasMoreElements()) {
					syscatTablePrivileges pp = (syscatTablePrivileges) iePP.nextElement();

					if (pp.getIsGrantable() == 1) // IS_GRANTABLE == YES!
						return true;
	 		    }
			}
		}
		return false;
	}

	//
	// Get Ids when passed names!
	//

	/**
	 * Get the column id with the specified name
	 * @param name The name of the column you want
	 * @return colId
	 */
	public static int getColumnId(int tableId, String name) throws dbexcpException {
		syscatColumns temp = new syscatColumns();
		temp.putTableId(tableId);
		temp.putColumnName(name);

		if (temp.selectRow(2))
			return temp.getColumnId();

        return -1;
	}

	/**
	 * Get the db id with the specified name
	 */
	public static int getDatabaseId(String dbName) throws dbexcpException {
		return getDatabase(dbName).getDatabaseId();
	}

	/**
	 * Get the role id with the specified name
	 * roleId
	 */
	public static int getRoleId(String name) throws dbexcpException {
		return getRole(name).getRoleId();
	}

        /**
         * Get the id of the schema with the specified name
         * @param schemaName Name of the schema that you want the id of
         * @return The id of the schema
         */
        public static int getSchemaId(String schemaName) throws dbexcpException {
		int schemaId = -1;
		if (schemaName.equals("POINTBASE")) {
			schemaId = 4;
		}
		else if (schemaName.equals("PBPUBLIC")) {
			schemaId = 5;
		} else {
			syscatSchemata s = getSchema(schemaName);

			schemaId = s.getSchemaId();
        }
		return schemaId;
    }

	/**
	 * Get the id of the system table  with the specified name
	 */
	public static int getSystemTableId(String name) throws dbexcpException {
		final String[] tableNames = {
			"SYSSCHEMATA", "SYSTABLES", "SYSCOLUMNS", "SYSINDEXES",
            "SYSINDEXSTATISTICS",
			"SYSINDEXKEYS", "SYSUSERS", "SYSTABLEPRIVILEGES",
			"SYSTABLECONSTRAINTS", "SYSKEYCONSTRAINTCOLUMNS",
			"SYSREFERENTIALCONSTRAINTS", "SYSCHECKCONSTRAINTS",
			"SYSCOLUMNPRIVILEGES", "SYSROUTINES", "SYSROUTINEPRIVILEGES",
			"SYSPARAMETERS", "SYSTRIGGERS",
			"SYSTRIGGERCOLUMNS", "SYSSQLDATATYPES", "SYSTRIGGERCOLUMNDEPEND",
			"SYSTRIGGERROUTINEDEPEND", "SYSCONSTRAINTROUTINEDEPEND",
            "SYSTABLESTATISTICS","SYSDATABASES", "SYSSQLSTATEMENTS",
            "SYSPAGESIZEMAP","SYSVIEWS","SYSVIEWTABLES",
            "SYSINTSPACEREL","SYSROLES", "SYSROLEPRIVILEGES","SYSTEMPTABLES"};

		for (int i = 0; i < 32; i++) {
			if (name.equals(tableNames[i]))
				return i+1;
		}
        return -1;
    }

	/**
	 * Get the id of the user with the specified name
	 * @param name The name of the user whose id you want
	 * @return The id of the user specified
	 */
	public static int getUserId(String name) throws dbexcpException {

		return getUser(name).getUserId();
	}

	/**
	 * Wrapper to take in ownerName
	 */
	public static boolean checkIfSchemaOwner(String ownerName, int privUserId, int privRoleId, boolean adminOption) throws dbexcpException {
		return checkIfSchemaOwner(getSchema(ownerName).getOwnerId	(), privUserId, privRoleId, adminOption);
	}

	//
	// Private helper
	//

	/**
	 * Inserts the column object into the list of columns.
	 * utilized by getColumnsbyPos
	 */
	private static void insertCol (syscatColumns col, collxnVector columnVector) {

		int pos = col.getPosition();
		int vecSize = columnVector.size();
		// pad with nulls up to the column position
		while (columnVector.size() < (pos + 1)) {
			columnVector.insertElementAt(null, vecSize);
			vecSize++;
		}
		columnVector.setElementAt(col, pos);
	}


	/**
	 * Get priv records on column, priv .. userId from SYSCOLPRIV
	 *
	 */
	public static collxnVector getPrivilegesColumn(int schemaId, int tableId, int colId, String priv, int granteeId) throws dbexcpException {

		syscatColumnPrivileges cp = new syscatColumnPrivileges();
		cp.putSchemaId(schemaId);
		cp.putTableId(tableId);
		cp.putColumnId(colId);
		cp.putPrivilegeType(priv);
		cp.putGranteeId(granteeId);

		collxnVector v = cp.selectRowArray(5);
		if (v.size() > 0) return v;
		return null;
	}

	//
	// Routine Privileges
	//

	/**
	 * Get priv records on routine, priv .. ,authId .. from SYSROUTINEPRIV
	 */
	public static collxnVector getPrivilegesRoutine(int schemaId, int routineId, String priv, int granteeId)
		throws dbexcpException {
		syscatRoutinePrivileges fp = new syscatRoutinePrivileges();
		fp.putSchemaId(schemaId);
		fp.putRoutineId(routineId);
		fp.putPrivilegeType(priv);
		fp.putGranteeId(granteeId);

		collxnVector v = fp.selectRowArray(4);
		if (v.size() > 0) return v;
		return null;
	}

	//
	// Table Privileges
	//
	/**
	 * Get priv records on Table, priv .. ,authId .. from SYSPRIV
	 */
	public static collxnVector getPrivilegesTable(int schemaId, int tableId, String priv, int granteeId)
		throws dbexcpException {

		syscatTablePrivileges tp = new syscatTablePrivileges();
		tp.putSchemaId(schemaId);
		tp.putTableId(tableId);
		tp.putPrivilegeType(priv);
		tp.putGranteeId(granteeId);

		collxnVector v = tp.selectRowArray(4);
		if (v.size() > 0) return v;
		return null;
	}


	// Does id exists as a user or role id .. return what type
	// throws error if none exists
	public static int getAuthId(String name, dtBoolean isRole) throws dbexcpException {
		// Ok.. this is either a user .. do u see it in SYSuser?
		syscatUsers ut = new syscatUsers();
		ut.putUserName(name);

		if (ut.selectRow(1)) {
			isRole.setBooleanValue(false);
			return ut.getUserId();
		}

		// Ok.. not found -- could be role!
		syscatRoles r = new syscatRoles();
		r.putRoleName(name);

		if (r.selectRow(1)) {
			isRole.setBooleanValue(true);
			return r.getRoleId();
		}

		Object[] errorMsgArgs = new Object[1];
		errorMsgArgs[0] = name;

		throw new dbexcpException(15072, errorMsgArgs);
	}


	/**
	 * Get the column with the specified name from the
	 * specified table.
	 * @param tableId The table you want the column from
	 * @param name The name of the column you want
	 * @return The syscatColumn object that represents the column
	 */
	public static syscatColumns getColumn(int tableId, String name) throws dbexcpException {

		syscatColumns temp = new syscatColumns();
		temp.putTableId(tableId);
		temp.putColumnName(name);

		if (temp.selectRow(2))
			return temp;

		Object[] errorMsgArgs = new Object[2];
		errorMsgArgs[0] = name;
		errorMsgArgs[1] = new String("1");

		throw new dbexcpException(15004, errorMsgArgs);
	}

	/**
	 * Get the database; the name is only used in the error message
	 */
	public static syscatDatabases getDatabase(String name) throws dbexcpException {

		syscatDatabases tempIdx = new syscatDatabases();
		collxnVector v = tempIdx.selectRowArray(0);
		if (v.size() == 0) {
			Object[] errorMsgArgs = new Object[1];
			errorMsgArgs[0] = name;

			throw new dbexcpException(15021, errorMsgArgs);
		}

		collxnIEnumerator ie = v.elements();
		while(ie.hasMoreElements()) {
			tempIdx = (syscatDatabases) ie.nextElement();
		}
		return tempIdx;
	}

	/**
	 * Get the index with the specified name
	 */
	public static syscatIndexes getIndex(int tableId, String name) throws dbexcpException {
		syscatIndexes tempIdx = new syscatIndexes();
		tempIdx.putTableId(tableId);
		tempIdx.putIndexName(name);

		if (tempIdx.selectRow(2))
			return tempIdx;

        return null;
	}

	/**
	 * Get the role with the specified name
	 */
	public static syscatRoles getRole(String name) throws dbexcpException {

		syscatRoles r = new syscatRoles();
		r.putRoleName(name);

		if (r.selectRow(1))
			return r;

		Object[] errorMsgArgs = new Object[1];
		errorMsgArgs[0] = name;

		throw new dbexcpException(15072, errorMsgArgs);
	}

	/**
	 * Get the routine with the specified name... in a schema
	 */
	public static syscatRoutines getRoutine(int schemaId, String name) throws dbexcpException {

			syscatRoutines fnc = new syscatRoutines();

			fnc.putSchemaId(schemaId);	// partial key
			fnc.putRoutineName(name);		// partial key

			if (fnc.selectRow(2)) {
				return fnc;
			}

			return null;
	}

	// Get routine by specific name, compared case-insensitively
	public static syscatRoutines getSpecificRoutine(int schemaId, String specificName) throws dbexcpException {
         syscatRoutines q = new syscatRoutines();
         q.putSchemaId(schemaId);  // partial key
         collxnIEnumerator ie = q.selectRowArray(1).elements();
         while(ie.hasMoreElements()) {
                syscatRoutines f = (syscatRoutines) ie.nextElement();
                if (f.getSpecificName().equalsIgnoreCase(specificName))
					return f;
         }
         return null;
	}


	/**
	 * Get the schema with the specified name
	 */
	public static syscatSchemata getSchema(String name) throws dbexcpException {

		// Query from system schemas
		syscatSchemata schema = new syscatSchemata();
		schema.putSchemaName(name);

		// if no success throw error
		if (!schema.selectRow(1)) {

			if (name.equals("PUBLIC")) {
				schema.putSchemaName("PBPUBLIC");
				if (schema.selectRow(1))
					return schema;
			}

			if (name.equals("PBPUBLIC"))
				return null;

			throw new dbexcpException(15013, name);
		}

        return schema;
	}

	/**
	 * Get the constraint with the specified name
	 * @param constraintName The name of the constraint we want
	 * @return The constraint with the specified name
	 */
	public static syscatTableConstraints getTableConstraint(
		int schemaId, int tableId, String constraintName) throws dbexcpException {

		syscatTableConstraints tc = new syscatTableConstraints();
		tc.putSchemaId(schemaId);
		tc.putTableId(tableId);
		tc.putConstraintName(constraintName);

		if (tc.selectRow(3))
			return tc;
        return null;
    }

	public static syscatTables getTable(int schmeaId, String name) throws dbexcpException {
		syscatTables temp = new syscatTables();
		temp.putSchemaId(schmeaId);
		temp.putTableName(name);

		if (temp.selectRow(2))
			return temp;
        return null;
    }


	/**
	 * Get the trigger with the specified name
	 */
	public static syscatTriggers getTrigger(int schemaId, String name) throws dbexcpException {

		collxnVector collxn = new syscatTriggers().selectRowArray(0);

		collxnIEnumerator ie = collxn.elements();
		syscatTriggers temp = null;

		while(ie.hasMoreElements()) {
			temp = (syscatTriggers) ie.nextElement();
			if (temp.getTriggerSchemaId() != schemaId)
				continue;
			if (name.equalsIgnoreCase(temp.getTriggerName())) {
				return temp;
			}
		}

		return null;
	}

	public static syscatUsers getUser(String name) throws dbexcpException {

		syscatUsers m = new syscatUsers();
		m.putUserName(name);

		// PUBLIC is never a user
		if (name.toUpperCase().equals("PUBLIC") || !m.selectRow(2)) {
			Object[] errorMsgArgs = new Object[1];
			errorMsgArgs[0] = name;

			throw new dbexcpException(15022, errorMsgArgs);
		}
		return m;
	}

	public static String genCSVString(collxnVector v) throws dbexcpException {
		StringBuffer sb = new StringBuffer();
		boolean first = true;

		collxnIEnumerator ie = v.elements();
		while(ie.hasMoreElements()) {
			if (first) {
				first = false;
			}
			else {
				sb.append(", ");
			}
			sb.append(ie.nextElement().toString());
		}

		return sb.toString();
	}

    //
	// MD5 stuff
	//
	public static String getHashedPassword(String strPlainPassword) {
		cryptoMD5 md = new cryptoMD5();
		md.update(strPlainPassword.getBytes(), 0, strPlainPassword.getBytes().length);
		return new String(md.digest());
	}


	public static int getRoutineId(String schemaName, String routineName) throws dbexcpException {
        int sid = getSchemaId(schemaName);

        syscatRoutines q = new syscatRoutines();
        q.putSchemaId(sid);
        q.putRoutineName(routineName);

        if (q.selectRow(2))
            return q.getRoutineId();

        // shud complain
        Object[] errorMsgArgs = new Object[2];
		errorMsgArgs[0] = schemaName;
   		errorMsgArgs[1] = routineName;

		throw new dbexcpException(15046, errorMsgArgs);
   	}

	/** 
	 * Wrapper to common table id finding
	 */
	public static int getTableId(String schemaName, String tableName) throws dbexcpException {
		syscatTables t = new syscatTables();
		t.putSchemaId(getSchemaId(schemaName));
		t.putTableName(tableName);

		if (t.selectRow(2))
			return t.getTableId();

		throw new dbexcpException(15009, new Object[]{schemaName, tableName});
	}

    public static void validateUserPassword(String name, String plainTextPassword) throws dbexcpException {

		// the supplied password must match the stored MD5 Hash; a connect without user and
		// password hands over the public user's default already hashed
		syscatUsers u = getUser(name);
		String DBpass = u.getPassword();
		boolean hashedDefault = name.equals("PBPUBLIC") && plainTextPassword.equals(getHashedPassword(name));

		if (!getHashedPassword(hashedDefault ? name : plainTextPassword).equals(DBpass)) {
			throw new dbexcpException(15095);
		}

		return;
	}
    
    
	public static boolean checkForCreateOrDropPriv(
    String objectSchema,
    String objectName,
    boolean isCreate) throws dbexcpException {

		session currentSession = getSessionManager().getCurrentSession();
    	int authId = currentSession.getUserId();
    	int roleId = currentSession.getCurrentRoleId();

    	if (!(objectSchema.equals("POINTBASE") && authId!=2) 
    	&&  (checkForDBA(authId, roleId) || checkIfSchemaOwner(objectSchema, authId, roleId, false))) {
    		return true;
    	}

		String userName = currentSession.getUserName();
        Object[] errorArgs = new Object[3];
		errorArgs[0] = userName;
		errorArgs[1] = objectSchema;
 		errorArgs[2] = objectName;

 		if (isCreate)
        	throw new dbexcpException(15049, errorArgs);
        else
        	throw new dbexcpException(15050, errorArgs);
    }

	public static collxnIEnumerator getColumns(String schemaName, String tableName) throws dbexcpException {
		syscatColumns c = new syscatColumns();
		c.putTableId(getTableId(schemaName, tableName));

		return c.selectRowArray(1).elements();
	}

	public static syscatTables getTable(String schemaName, String tableName) throws dbexcpException {
		return getTable(getSchemaId(schemaName), tableName);
	}

	public static int getSessionId(String command, String operation, String privilegeType) {
			return 1;
	}
	
	/**
	 * Get the triggers of the table with the given granularity and time
	 * that fire on the command's event.
	 */
	public static collxnIEnumerator getTableTriggersConstraints(
		int tableId,
		String granularity,
		String time,
		commandInterface cmd) throws dbexcpException {
			
		collxnVector v = new collxnVector();

		collxnIEnumerator ie = getTableTriggers(tableId);
        
		while(ie.hasMoreElements()) {
		    syscatTriggers t = (syscatTriggers) ie.nextElement();
    		if (t.getGranularity().equals(granularity) && t.getTime().equals(time)) {
    			
	    		switch(cmd.getCommandId()) {
		    		case 2:
			    	if (t.getEvent().equalsIgnoreCase("I")) {
				    	v.addElement(t);
				    }
    				break;

	    			case 3:
		    		if (t.getEvent().equalsIgnoreCase("D")) {
			    		v.addElement(t);
				    }
    				break;

	    			case 4:
		    		if (t.getEvent().equalsIgnoreCase("U")) {
			    		v.addElement(t);
    				}
	    			break;
		    	} 
    		}
		}
		return v.elements();
	}
}
