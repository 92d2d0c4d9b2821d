/*
 * Holds the parsed parts of a GRANT or REVOKE statement, which are filled in through setters and
 * applied in execute. execute walks the grantee list and, for each grantee, either grants roles or
 * dispatches on the object type to the routine, table or column hook. The four grantRevoke hooks
 * have empty bodies in this class, so the catalog work they stand for comes only from an
 * overriding class. The grantee list, the object name and the grantor id must be set before
 * execute, because it reads them without checks; determineGrantor is one way to fill the grantor
 * id from the grantor name. raiseWarning turns ids back into names for statement warnings.
 */
package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defTable;
import com.taldevex.def.defUserName;
import com.taldevex.dt.dtBoolean;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatStatic;

public class commandGrantRevoke extends commandDDL 
{
	/**
	 * Holds parse tokens, one per privilege; execute uses only the first character of each as the
	 * privilege code, so "SELECT" becomes "S".
	 */
	private collxnVector	m_PrivilegesList;
	/**
	 * Holds a vector of vectors. The table case pairs each privilege with the next inner vector of
	 * column names, where an empty vector means the whole table. The routine case reads an
	 * expRoutine from the first element of the first inner vector.
	 */
	private collxnVector 	m_PrivColumns;
	/**
	 * Stays -1 until setPrivObjectType is called; execute matches it against the codes in its
	 * switch and does nothing for any other value.
	 */
	private int			    m_PrivObjectType;
	private defSchemaObjectName	m_PrivObjectName;
	private boolean		    m_AllPrivileges;
	/**
	 * Must be set before execute reaches the table case, which takes the table definition from it.
	 */
	private refTable		m_RefTable;
	private collxnVector 	m_RoleNames;
	private collxnVector 	m_GranteeList;
	private defUserName		m_GrantorName;
	private int			    m_GrantorId;
	/**
	 * When true, execute grants the roles in m_RoleNames to each grantee instead of object
	 * privileges.
	 */
	private boolean		    m_RoleCmd;

	public commandGrantRevoke() 
	{ 
	    // Only the privilege and column lists start empty; the grantee list and role names stay
	    // null until set.
	    m_PrivilegesList = new collxnVector();
	    m_PrivColumns = new collxnVector();
	    m_PrivObjectType = -1;
	    m_PrivObjectName = null;
  		m_AllPrivileges = false;
	    m_RefTable = null;
	    m_RoleNames = null; 
  		m_GranteeList = null; 
  	}
  	
	public int getGrantorId() 					{ return m_GrantorId; }
	public int getPrivObjectType() 				{ return m_PrivObjectType; }


	public void apiCacheClear() throws dbexcpException
	{
	}

	public void execute() throws dbexcpException
	{	
		// Process the parameters provided in the command -- i.e. access
		// the syscat and call the appropriate worker method to execute
		// the given command

		String            sUserName; 	// user name from grantee list
		int               iGranteeId,	// id of grantee
	   	 				  iTableId,
	    				  iSchemaId,
		 			      iCapColId,	// Column id
		 			      iRoleId;

		dtBoolean         isGranteeRole;		
		collxnIEnumerator eGrantees;            // enumeration of grantee list
		collxnIEnumerator eColumnList;      	// enumeration of column list 
		collxnIEnumerator ePrivilegeList;   	// enumeration of privilege list
		collxnIEnumerator eRoleNameList;		// enumeration of role name list
		collxnVector	  vCurCol;    			// vector to hold the column list

		defTable          capTabDef;          	// capabilities table definition 

		parseToken        tPrivItem;      		// a given privilege 

		refTable   	      ref_Table;			// refTable for a given table

		String 			  strTemp;				// Temporary string 

		// Execution of the grant/revoke command

		eGrantees = getGranteeList().elements();  

		while(eGrantees.hasMoreElements()) 
		{ 
			sUserName = ((defUserName) eGrantees.nextElement()).getUserName().getStringValue();
		
			// Grantee should be valid Authorization identifier 

			isGranteeRole = new dtBoolean();
			// getAuthId reports through isGranteeRole whether the name is a role, and that flag is
			// passed on to every hook call for this grantee.
			iGranteeId = syscatStatic.getAuthId(sUserName, isGranteeRole);
			boolean isGranteeRoleBool = isGranteeRole.getBooleanValue();

			// This check comes before the role branch, so these grantees are skipped for role
			// commands too.
			if( syscatStatic.isAuthIdDBA(iGranteeId) || 
				iGranteeId == 6) 
			{
       			// Grantee is a DBA or authorization id 6: warn and skip it

				Object[] args = new Object[1];
				args[0] = sUserName;
				getSessionManager().getCurrentSession().addSQLStatementWarning(
				new dbexcpException(1020,args));
				// Only this grantee is skipped; the loop goes on with the rest.
				continue;
			}

			if (getRoleCmd())
			{
				eRoleNameList = getRoleNames().elements();   

				while (eRoleNameList.hasMoreElements())
				{
					strTemp = ((defUserName) eRoleNameList.nextElement()).getUserName().getStringValue();

					iRoleId = syscatStatic.getRoleId(strTemp);

					// The grantor id comes from the field, so setGrantorId or determineGrantor
					// must run before execute.
					grantRevokeRole(iGranteeId, iRoleId, getGrantorId(), isGranteeRoleBool);
				}
				// Role commands stop here, so the schema owner check below and the object switch
				// never run for them.
				continue;
			}

			// A grantee whose id equals the owner id of the named schema gets warning 1021 instead
			// of any object privilege.
			if ( iGranteeId == syscatStatic.getSchema(getSchemaName().getStringValue()).getOwnerId() )
			{
				Object[] args = new Object[1];
				args[0] = sUserName;
				getSessionManager().getCurrentSession().addSQLStatementWarning(
				new dbexcpException(1021,args));
				continue;
			}

			switch( getPrivObjectType() ) 
			{

				case	86:
				case	150:  
				case	166:
				{
					// Routine privilege
					defRoutine rd  = ((expRoutine)((collxnVector) getPrivColumnList().firstElement()).firstElement()).getRefRoutine().getRoutine();
					// Routines always get the single privilege code "E", whatever the privilege
					// list holds.
					grantRevokeRoutine(rd.getSchemaId(), rd.getRoutineId(), "E", iGranteeId, getGrantorId(), isGranteeRoleBool);
					break;
				}

				case 	187 :
				{
					// Table privileges
 					ref_Table  = getRefTable(); 
   				  	capTabDef = ref_Table.getTableDef();

  					// Read once so the skip test below needs no lookup per privilege.
  					int iCapTableType = capTabDef.getTableType();

					iSchemaId = capTabDef.getSchemaId();
					iTableId = capTabDef.getTableId();
					vCurCol = null;

					eColumnList = getPrivColumnList().elements();
					ePrivilegeList  = getPrivilegesList().elements();
					while(ePrivilegeList.hasMoreElements())
					{
						 tPrivItem = (parseToken) ePrivilegeList.nextElement(); 
						 // Keeps the first letter only, e.g. "INSERT" gives "I"; these are the
						 // same codes that raiseWarning maps back to words.
						 strTemp = tPrivItem.getStringValue().substring(0,1);
						 // REFERENCES and TRIGGER are skipped for table type 3
						 if (iCapTableType  == 3 && (strTemp.equals("R") || strTemp.equals("T"))) 
						 {
								continue;
						 }

						 // Privileges and column vectors advance in step. When the column list
						 // runs short, vCurCol keeps the last vector taken. A privilege skipped
						 // above does not advance the column enumeration.
						 if (eColumnList.hasMoreElements()) 
						 {
							 vCurCol = (collxnVector) eColumnList.nextElement();
						 } 

						 // An empty column vector means the privilege applies to the whole table,
						 // so it is passed with no column id.
						 if (vCurCol.size() == 0) 
						 {
							 grantRevokeTable(iSchemaId, 
											  iTableId, 
											  strTemp, 
											  iGranteeId, 
											  getGrantorId(), 
											  isGranteeRoleBool);
						 } 
						 else 
						 {
				      		 iCapColId = -1;

				      		 collxnIEnumerator curColEnum = vCurCol.elements();
				      		 while(curColEnum.hasMoreElements()) 
							 {
	               				  // Each column name is resolved to its id through the table
	               				  // definition and handled on its own, so two columns give two
	               				  // hook calls for the same privilege.
	               				  iCapColId = capTabDef.getColDefOf(((defColumnName)curColEnum.nextElement()).getColumnName().getStringValue()).getColumnId();
								  grantRevokeColumn(iSchemaId, 
													iTableId, 
													iCapColId, 
													strTemp, 
													iGranteeId, 
													getGrantorId(), 
													isGranteeRoleBool);
				      		 }
						 }
					}
					break;
				} 

				default:
				{
					break;
				}

			} // switch 
 		} // while 

 		// Runs once, after every grantee is handled; its body is empty in this class.
 		apiCacheClear();

	} // grant revoke execute 


	public boolean getAllPrivileges()
	{
		return m_AllPrivileges;
	}

	public boolean getRoleCmd()
	{
		return m_RoleCmd;
	}

	public void setGrantorId(int i)
	{
		m_GrantorId = i;
	}

	public void setPrivObjectType(int i)
	{
		m_PrivObjectType = i;
	}

	public void grantRevokeRole(int granteeId, int roleId, int grantorId, boolean granteeIsRole) throws dbexcpException
	{}

	public void setAllPrivileges(boolean b)
	{
		m_AllPrivileges = b;
	}

	public void setRoleCmd(boolean b)
	{
		m_RoleCmd = b;
	}

	public collxnVector getGranteeList()
	{
		return m_GranteeList;
	}

	public collxnVector getPrivColumnList()
	{
		return m_PrivColumns;
	}

	public collxnVector getPrivilegesList()
	{
		return m_PrivilegesList;
	}

	public collxnVector getRoleNames()
	{
		return m_RoleNames;
	}

	public void addPrivColumns(collxnVector vec)
	{
		m_PrivColumns.addElement(vec);
	}

	public void setGranteeList(collxnVector v)
	{
		m_GranteeList = v;
	}

	public void setPrivColumns(collxnVector vec)
	{
		m_PrivColumns = vec;
	}

	public void setPrivilegeTypes(collxnVector vec)
	{
		m_PrivilegesList = vec;
	}

	public void setRoleNames(collxnVector vec)
	{
		m_RoleNames = vec;
	}

	public void setPrivObjectName(defSchemaObjectName dso)
	{
		m_PrivObjectName = dso;
	}

	public defUserName getGrantorName()
	{
		return m_GrantorName;
	}

	public void setGrantorName(defUserName dn)
	{
		m_GrantorName = dn;
	}

	//
	// Resolve the grantor id from the grantor name (CURRENT_USER,
	// CURRENT_ROLE or an explicit name, which requires DBA rights).
	// Returns whether the grantor is a role; owner is set when an
	// explicit grantor name was given.
	//
	public boolean determineGrantor(dtBoolean owner) throws dbexcpException
	{
		// Reset first, so callers see true only when an explicit grantor name was resolved.
		owner.setBooleanValue(false);
		boolean isRole = false;
		session s = getSessionManager().getCurrentSession();
		String grantorStr = m_GrantorName.getUserName().getStringValue();
		if(grantorStr.equals("CURRENT_USER"))
		{
			m_GrantorId = s.getUserId();
			// The keyword is replaced with the session's real user name, so later uses of the
			// grantor name see that name.
			m_GrantorName.getUserName().setStringValue(s.getUserName());	
		}
		else if(grantorStr.equals("CURRENT_ROLE"))
		{
			// CURRENT_ROLE with no role set in the session fails with 15075.
			if(s.getCurrentRoleName().equals(""))
				throw new dbexcpException(15075);
			m_GrantorId = s.getCurrentRoleId();
			m_GrantorName.getUserName().setStringValue(s.getCurrentRoleName());
			isRole = true;
		}
		else
		{
			// Naming any other grantor needs DBA rights for the session user or its current role;
			// without them, 15088 is thrown before the name is looked up.
			if(!syscatStatic.checkForDBA(s.getUserId(),s.getCurrentRoleId()))
				throw new dbexcpException(15088);
			// PUBLIC is rejected as a grantor, with the name passed as the message argument.
			if(grantorStr.equals("PUBLIC"))
			{
				Object[] args = new Object[1];
				args[0] = "PUBLIC";
				throw new dbexcpException(15072, args);
			}
			dtBoolean b = new dtBoolean();
			m_GrantorId = syscatStatic.getAuthId(grantorStr, b);
			isRole = b.getBooleanValue();
			owner.setBooleanValue(true);
		}
		return isRole;
	}

	public parseToken getPrivObjectName()
	{
		// Reads through m_PrivObjectName, which is null until setPrivObjectName runs;
		// getSchemaName and setSchemaName use the same object.
		return m_PrivObjectName.getObjectName();
	}

	public parseToken getSchemaName()
	{
		return m_PrivObjectName.getSchemaName();
	}

	public void addPrivilegeType(parseToken t)
	{
		m_PrivilegesList.addElement(t);
	}

	public void setSchemaName(parseToken t)
	{
		m_PrivObjectName.setSchemaName(t);
	}
	
	public refTable getRefTable()
	{
		return m_RefTable;
	}

	public void setRefTable(refTable rt)
	{
		m_RefTable = rt;
	}

	protected sessionManager getSessionManager()
	{
		// Every call fetches the manager from the static accessor; the command keeps no reference
		// of its own.
		return sessionManager.getSessionManager();
	}

	public void grantRevokeColumn(int schemaId, int tableId, int colId, String privType, int granteeId, int grantorId, boolean granteeIsRole) throws dbexcpException
	{}

	public void grantRevokeRoutine(int schemaId, int routineId, String privType, int granteeId, int grantorId, boolean granteeIsRole) throws dbexcpException
	{}

	public void grantRevokeTable(int schemaId, int tableId, String privType, int granteeId, int grantorId, boolean granteeIsRole) throws dbexcpException
	{}

	/**
	 * Adds one warning to the current session's statement, with ids turned into names. A
	 * certainRoleId other than -1 selects the role form; otherwise the privilege-on-object form is
	 * used.
	 */
	public void raiseWarning(boolean grantOption, int travelerId, int sourceId, boolean sourceIsRole, String privType, int certainRoleId, int schemaId, int tableRoutineId, int colId) throws dbexcpException
	{
		String traveler = syscatStatic.getUserName(travelerId);
		// The id is looked up as a user first; on an empty result it is looked up as a role
		// instead.
		if(traveler.equals(""))
		{
			traveler = syscatStatic.getRoleName(travelerId);
		}

		String source = "";
		if(sourceIsRole)
			source = syscatStatic.getRoleName(sourceId);
		else
			source = syscatStatic.getUserName(sourceId);
 
		// The role form uses three arguments (traveler, role name and source), with code 1023 when
		// grantOption is true and 1011 otherwise.
		if(certainRoleId != -1)
		{
			// make the certain role name
			String certainRole = syscatStatic.getRoleName(certainRoleId);

			Object[] args = new Object[3];
			args[0] = traveler;
			args[1] = certainRole;
			args[2] = source;
			if(grantOption)
			{
				getSessionManager().getCurrentSession().addSQLStatementWarning(
					new dbexcpException(1023,args));
			}
			else
			{
				getSessionManager().getCurrentSession().addSQLStatementWarning(
					new dbexcpException(1011,args));
			}
		}
		else
		{
			String schemaName = syscatStatic.getSchemaName(schemaId);
			String tableRoutineName = syscatStatic.getTableName(schemaId, tableRoutineId);
			// An empty table name sends the same id to the routine lookup, so routine privileges
			// are named too.
			if(tableRoutineName.equals(""))
			{
				tableRoutineName = syscatStatic.getRoutineName(schemaId, tableRoutineId);
			}

			String columnName = "";
			// Example: schema "S", table "T" and column "C" give "S.T.C" below, while colId -1
			// gives "S.T".
			if(colId != -1)
				columnName = "." + syscatStatic.getColumnName(tableRoutineId, colId);

			// Codes without a mapping, such as "E" from routine grants, appear as "?".
			String privString = "?";

			if(privType.equals("S"))
				privString = "SELECT";
			else if(privType.equals("I"))
				privString = "INSERT";
			else if(privType.equals("U"))
				privString = "UPDATE";
			else if(privType.equals("D"))
				privString = "DELETE";
			else if(privType.equals("R"))
				privString = "REFERENCES";
			else if(privType.equals("T"))
				privString = "TRIGGER";

			Object[] args = new Object[4];
			args[0] = traveler;
			args[1] = privString;
			args[2] = source;
			args[3] = schemaName + "." + tableRoutineName + columnName;
			// The object form uses four arguments, with code 1022 when grantOption is true and
			// 1010 otherwise.
			if(grantOption)
			{
				getSessionManager().getCurrentSession().addSQLStatementWarning(
					new dbexcpException(1022,args));
			}
			else
			{
				getSessionManager().getCurrentSession().addSQLStatementWarning(
					new dbexcpException(1010,args));
			}
		}

	}
}
