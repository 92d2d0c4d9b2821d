package com.taldevex.def;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expPseudoColumn;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatSQLStatements;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTriggers;
import com.taldevex.tcheck.tcheckContainerCollection;
import com.taldevex.transxn.transxnManager;
import com.taldevex.update.updateCommand;
import com.taldevex.view.viewComposer;

/**
 * Base class that resolves the table, column and routine references
 * of a statement.
 */

public class defBase implements defInterface, dbexcpConstants {


	/**
	* Cache of column/table key to column definition, so repeated
	* lookups of the same column are faster.
	*/
	protected collxnHashtable m_ColTabToColDef = new collxnHashtable();

	/**
	 * Cache of schema name to schema definition, used to speed up
	 * repeated schema lookups.
	 */
	private collxnHashtable m_SchemaNameToDef = new collxnHashtable();


	private compileContext m_CompileContext;
	private commandInterface m_CommandType = null;
	private refTable m_RefTargetTable = null;
	private boolean m_SeenCorrelatedRefFlag = false;
	private defArea m_DefArea;
	// a view composer, used by defBase for processing table expressions
	private viewComposer m_ViewComposer = null;

	// true, if security checking is skipped
	private boolean m_IgnoreSecurityChecking = false;

	// holds the name of the schema if we are creating a view
	private String m_CreatingViewSchemaName = null;

	private boolean m_HasGrantOption = false;

	private boolean m_CascadedCheckOption = false;

	/**
	* After initialization, fill in all of the link variables for
	* the table references.
	*
	*/
	protected void defineTables() throws dbexcpException {

		collxnIEnumerator iterator =
			m_DefArea.getTableRefVector().elements();
		while (iterator.hasMoreElements()) {
			refTable tableRef = (refTable) iterator.nextElement();
			parseToken tableCorName = tableRef.getCorName();

			// complain if correlation names are the same, except for
			// commands that may repeat them
			if ((m_CommandType.getCommandId() != 5) &&
			 	(m_CommandType.getCommandId() != 13) &&
				(m_DefArea.getTabRef(tableCorName) != null)) {
				// This runs before the table is added below, so only tables earlier in the vector
				// can clash. Commands with ids 5 and 13 are exempt from this check.
				error(15005, tableCorName);
			}

			// add reference to table to defArea
			m_DefArea.addTabCorToTabRef(tableCorName, tableRef);

			// This must come before the target-table test below, which reads the table definition
			// set here.
			defTable tableDef = findTableDef(tableRef);
			tableRef.setTableDef(tableDef);

			// if this table is the target table of the statement, either
			// expand it through a non-composable view or mark the query
			// as referencing the target table
			if (m_RefTargetTable != null && tableRef.getTableDef().getTableId() == m_RefTargetTable.getTableDef().getTableId()) {
				// For command id 2, a reference to the target table inside the query is read
				// through a generated view that is forced non-composable. For the other commands,
				// the top query is only marked as referencing the target table.
				if (m_CommandType.getCommandId() == 2) {
					// generate view and expand it for the from clause with the
					// target table
					String viewText = "Select * from " + tableDef.getTableName().getSchemaName().getStringValue() + "." +  tableDef.getTableName().getTableName().getStringValue(); 
					defView view = new defView();
					view.setViewText(viewText);
					// ask for this view to be marked non-composable
					view.setForceNonComposable(true);
					// The composer is created on first need and kept, so later table references of
					// this defBase reuse it.
					viewComposer vc = getViewComposer();
					if (vc == null) {
						vc = new viewComposer(m_CompileContext);
						setViewComposer(vc);
					}
					vc.processView(tableRef, tableDef, view , false, null, null);
					
				}
				else {
					m_CompileContext.getCurrentQueryBlock().getQueryTop().setReferencesTargetTable(true);
				}
					
			}

			// add "before" and "after" row-level triggers for insert,
			// delete and update cmds
			if (m_CommandType.getCommandId() == 2 ||
				m_CommandType.getCommandId() == 4 ||
				m_CommandType.getCommandId() == 3) {
				// Row triggers are attached only while no target table is recorded. The null
				// argument makes the trigger aliases bind to the first table of this defArea.
				if (m_RefTargetTable == null) {
					tableRef.setBRowTriggerConstraint(defineTriggers
						(tableRef.getTableId(), "R",
					 	"B", null));

					tableRef.setARowTriggerConstraint(defineTriggers
						(tableRef.getTableId(), "R",
					 	"A", null));
				}
			}
		} // end while
	} // end defineTables

	/**
	* sets up table access method for all non-temp tables
	*
	*/
	protected void setUpTableAccess() throws dbexcpException {
		collxnIEnumerator iterator =
			m_DefArea.getTableRefVector().elements();
		while (iterator.hasMoreElements()) {
			refTable tableRef = (refTable) iterator.nextElement();
			// Temp tables get no table access setup.
			if (!tableRef.isTempTable()) {
				tableRef.setUpTableAccess();
			}
		}
	}

	public boolean getCascadedCheckOption() {
		return m_CascadedCheckOption;
	}

	public boolean getHasGrantOption() {
		return m_HasGrantOption;
	}

	public void setCascadedCheckOption(boolean cascadedCheckOption) {
		m_CascadedCheckOption = cascadedCheckOption;
	}

	public void setHasGrantOption(boolean hasGrantOption) {
		m_HasGrantOption = hasGrantOption;
	}

	public void setIgnoreSecurityChecking(boolean ignoreSecurityChecking) {
		m_IgnoreSecurityChecking = ignoreSecurityChecking;
	}

	public void defineSQLRoutinesForExpressions(collxnIEnumerator exprIter) throws dbexcpException {
		while (exprIter.hasMoreElements()) {
			expInterface expr = (expInterface) exprIter.nextElement();
			defineSQLRoutine(expr);
			if (expr instanceof tcheckContainerCollection) {
				// Each container's elements are visited as well, to any depth. The container
				// itself was already passed to defineSQLRoutine, which acts only on expRoutine.
				defineSQLRoutinesForExpressions(((tcheckContainerCollection) expr).getTypeCheckElements());
			}
		}

	}

	/**
	* get the command object instance
	*
	*/
	protected commandInterface getCommand() {
		return m_CompileContext.getCommand();
	}

	/**
	* get the command object instance
	*
	*/
	public commandInterface getCommandType() {
		return m_CommandType;
	}

	/**
	* set the command type
	* @param comminterface the command interface object.
	*/

	public void setCommandType(commandInterface comminterface) {
		m_CommandType = comminterface;
	}

	/**
	* return current compile context
	*/
	public compileContext getCompileContext() {
		return m_CompileContext;
	}

	/**
	* Defines the tables and their columns of the expression.
	* @param ccon the compileContext object.
	*/
	public void define(compileContext ccon) throws dbexcpException {

		// Reset on every call, so the correlated-subquery flag reflects only this query block.
		m_SeenCorrelatedRefFlag = false;

		m_CompileContext = ccon;

		// A command type set through setCommandType takes precedence over the context's command.
		if (m_CommandType == null) {
			m_CommandType = getCommand();
		}

		qexpQueryBlock curQueryBlock = m_CompileContext.getCurrentQueryBlock();
		boolean isSubquery = false;
		boolean defIntoTargetTable = false;
		if (curQueryBlock == null) {
			// no query block, use the defArea of the compile context
			m_DefArea = ccon.getDefArea();
		} else {
			// determine defArea for query expressions
			m_DefArea = curQueryBlock.getDefArea();

			// compute if we are a subquery
			if (curQueryBlock.getQueryTop().getParent() != null) {
				isSubquery = true;
			}

			if (m_CommandType.getCommandId() == 2) {
				defIntoTargetTable = true;
			}

			// remember the target table of the DML command
			if (m_RefTargetTable == null && (defIntoTargetTable || isSubquery && ((m_CommandType.getCommandId() == 3) || (m_CommandType.getCommandId() == 4)))) {
				// The target table is recorded only once, because later define calls find it
				// non-null. Command id 2 records it for any query block, while ids 3 and 4 record
				// it only inside subqueries. The cast requires the command to be a commandDML.
				m_RefTargetTable = ((commandDML) m_CommandType).getTable();
			}

		}

		// create a transaction if we do not have one
		transxnManager.getTxnManager().condStartTransaction();

		/* define table entries */
		defineTables();

		// process join conditions if any
		defineJoinConditions(curQueryBlock);

		// only expand asterisks if we are in a nested table expression
		if (isSubquery) {
			// Asterisk expansion must precede defineColumns, because it adds the column
			// expressions that defineColumns then resolves. Top-level blocks leave this to the
			// defineAllColumns hook.
			expandAsterisks(curQueryBlock);
		} else {
			defineAllColumns(ccon);
		}

		/* define column entries */
		defineColumns(ccon);

		// The correlated flag is known only after defineColumns has searched the parent defAreas.
		if (curQueryBlock != null) {
			// if there were correlated refs in the subquery
			// set the flag in queryTop
			if (m_SeenCorrelatedRefFlag) {
				curQueryBlock.getQueryTop().setCorrSubqueryFlag
					(m_SeenCorrelatedRefFlag);
			}
		}

		/* define SQL routines */
		defineSQLRoutines(ccon);

		// check select privileges for subqueries and when defining into
		// the target table, otherwise do the command specific check
		if (dbgaProperties.getPropertiesSecurityEnabled() &&
			!m_IgnoreSecurityChecking) {
			// This runs after defineSQLRoutines, which may already have cleared m_HasGrantOption.
			if (isSubquery || defIntoTargetTable) {
				defineDMLDQLCheckPrivileges("SELECT");
			} else { // no parents, not a subquery
				defineCheckPrivileges(ccon);
			}
		}

		// set up table access
		setUpTableAccess();

	}

	/**
	* Define all columns; does nothing here.
	* @param ccon the compileContext object.
	*/
	protected void defineAllColumns(compileContext ccon)
		throws dbexcpException {
	}

	/**
	* Check privileges; does nothing here.
	* @param ccon the compileContext object.
	*/
	protected void defineCheckPrivileges(compileContext ccon)
		throws dbexcpException {
	}

	/**
	* Define the column expressions of the defArea, assuming the
	* table links were already defined.
	* @param ccon the compileContext object.
	*/
	protected void defineColumns(compileContext ccon)
		throws dbexcpException {
		collxnIEnumerator iterator = m_DefArea.getColExpVector().elements();
		while (iterator.hasMoreElements()) {
			expColumn colExp = (expColumn) iterator.nextElement();
			parseToken tableName = colExp.getTableName();
			if (tableName == null) {
				defineColumnWithoutTableName(colExp, m_DefArea);
			} else {
				defineColumnWithTableName(colExp,tableName,m_DefArea);
			}
		}
	}

	/**
	* after all initialization definitions, fill in all of
	*   the link variables for the SQL routine expressions.
	* @param ccon the compileContext object.
	*/

	protected void defineSQLRoutines(compileContext ccon)
		throws dbexcpException {
	}

	/**
	* method used to set define area
	*/
	public void setDefArea (defArea defArea) {
		m_DefArea = defArea;
	}




	/**
	* generate the definition for intermediate views, if any 
	* @param tabledef the table definition
	*/
	protected void generateTempViewDefinition(defTable tabledef) throws dbexcpException {
		// do nothing
	}


	/**
	* Throw an error based on the error number and
	* a expColumn object.
	* @param errno an error to throw.
	* @param colExp an expColumn object.
	*/
	private void error(int errno, expColumn colExp)
		throws dbexcpException {
		// Being more specific than the expInterface overload, this one is chosen for expColumn
		// arguments, so column errors carry the column name and position.
		error(errno, colExp.getColumnName());
	}

	/**
	* Throw an error based on the error number and
	* a expression object.
	* @param errno an error to throw.
	* @param exp an expression object.
	*/
	protected void error(int errno, expInterface exp)
		throws dbexcpException {
		// Only the error number is reported; the expression adds no arguments.
		throw new dbexcpException(errno);
	}

	/**
	* Define a sql routine and check execute privileges on it.
	* @param exp the expression.
	*/
	protected void defineSQLRoutine(expInterface exp) throws dbexcpException {
		defRoutine refRoutine = null;
			if (exp instanceof expRoutine) {
			defRoutineDefiner rdef = new defRoutineDefiner();
			if ((refRoutine = rdef.defineRoutine(((expRoutine) exp).getSignature())) == null) {
				Object[] args = { ((expRoutine) exp).getSignature().getRoutineName(), getPath() };
				throw new dbexcpException(15025, args);
			} else {
				// set the routine reference if no errors
				((expRoutine) exp).setRefRoutine(refRoutine);
			}			
			// check for whether the invoker of this statement
			// has "execute" privileges on the routines referenced
			// in this statement
			session sess = getSessionManager().getCurrentSession();
			int callingId = sess.getUserId();
			int callingRoleId = sess.getCurrentRoleId();
			// The DBA test uses the session's own user and role ids. The view-schema adjustment
			// below affects only the owner and privilege checks.
			if (syscatStatic.checkForDBA(callingId, callingRoleId)) {
				return;
			}
			
			// While a view is being created, a caller who owns the view's schema is checked as a
			// user alone (role -1). Any other caller is checked through the role alone (user -1).
			if (m_CreatingViewSchemaName != null) {
				if (callingId == syscatStatic.getSchema(m_CreatingViewSchemaName).getOwnerId()) {
					callingRoleId = -1;
				}
				else {
					callingId = -1;
				}
			}
			// owner is ok
			String routineSchemaName = refRoutine.getRoutineSchemaName().getStringValue();
			if (syscatStatic.checkIfSchemaOwner(routineSchemaName, callingId, callingRoleId, false)) {
				return;
			}
	
			// check privs
			syscatStatic.checkForRoutinePriv(syscatStatic.getSchemaId(routineSchemaName), refRoutine.getRoutineId(), "E", callingId, callingRoleId, false, true);

			// A missing grantable execute privilege does not fail the statement; it only clears
			// m_HasGrantOption.
			if (m_HasGrantOption) {
				if (!syscatStatic.checkForRoutinePriv(syscatStatic.getSchemaId(routineSchemaName), refRoutine.getRoutineId(), "E", callingId, callingRoleId, true, false))
					m_HasGrantOption = false;
			}
		}	
			
		
	}

	/**
	* Throw an error based on the error number and a parseToken
	* object.
	* @param errno an error to throw.
	* @param tok a parseToken object.
	*/
	protected void error(int errno, parseToken tok)
		throws dbexcpException {
		String[] args = new String[2];
		args[0] = tok.getStringValue();
		// The error arguments are the token text and its position.
		args[1] = "" + tok.getPosition();
		throw new dbexcpException(errno, args);
	}

	/**
	* Define join conditions, if any
	*
	*/
	protected void defineJoinConditions(qexpQueryBlock curQueryBlock)
		throws dbexcpException {
		// do nothing in base method
	}

	/**
	* Expand the asterisks of the select list into the columns of the
	* referenced tables.
	* @param qexp the query block.
	*/
	protected void expandAsterisks(qexpQueryBlock qexp)
		throws dbexcpException {
		// Each pseudo-column is removed and replaced by normal column
		// expressions for every column of the matching table(s), both in
		// the defArea and in the query block.

		defArea defArea = qexp.getDefArea();
		defArea aDefArea = defArea;
		boolean done = false;
		int i;
		// k is set once and never reset, so each search for the next pseudo-column in colVec
		// resumes just past the columns inserted for the previous one.
		int k = 0;
		collxnVector vec = qexp.getExpressionVector();
		collxnVector colVec = defArea.getColExpVector();

		i = 0;
		// i advances by itself only past ordinary expressions; after a pseudo-column is removed at
		// i, the inserted columns move i forward instead.
		while (i < vec.size()) {
			expBase expr = (expBase) vec.elementAt(i);
			if (expr instanceof expPseudoColumn) {

				// remove pseudocolumn from the defArea ColExp collection 
				int size = colVec.size();

				while (k < size) {
					expBase ce = (expBase) colVec.elementAt(k);
					if (ce instanceof expPseudoColumn) {
						break;
					}
					k++;
				}
				defArea.getColExpVector().removeElementAt(k);

				// remove pseudocolumnn from the qexpQueryBlock collection.
				qexp.removeExpressionAt(i);
				qexp.removeExpressionString(i);

				// find the referenced column & replace the pseudocolumn
				parseToken corName = ((expColumn) expr).getTableName();

				done = false;
				while (defArea != null && !done) {
					collxnIEnumerator tabEnum =
						defArea.getTableRefVector().elements();
					// An unqualified asterisk (corName null) keeps the loop going and expands
					// every table of this defArea in order; a qualified one stops after the first
					// table whose correlation name matches.
					while (tabEnum.hasMoreElements() && (!done || corName == null)) {
						refTable ztable = (refTable) tabEnum.nextElement();
						// If correlation name matches, replace it with column
						// references for each column
						parseToken tabCorName = ztable.getCorName();
						if (corName == null || corName.equals(tabCorName)) {
							// this table is the one
							collxnIEnumerator colEnum =
								ztable.getTableDef().getColDef();
							while (colEnum.hasMoreElements()) {
								defColumn defCol =
									(defColumn) colEnum.nextElement();
								parseToken colName =
									defCol.getColumnName().getColumnName();
								String colNameString = colName.getStringValue();
								// Generate a new expColumn object with the column
								// name and correlation name
								expColumn tmpCol =
									new expColumn(new defColumnName
									(tabCorName, colName));
								// Add the expColumn object to the defArea
								aDefArea.addColumnExpression(tmpCol, k++);

								// The select must be replaced with column refs
								// Add the expColumn object
								qexp.addExpression(tmpCol, i);
								qexp.addExpressionString(colNameString, i);
								// Inserting at i and then incrementing keeps the table's column
								// order. For example, the select list "a, t.*, b" with t holding
								// x, y and z becomes "a, x, y, z, b", and i ends at 4, on b.
								qexp.addCorrelationName(null, i++);
							}
							done = true;
						}
					}
					if (!done) {
						// If no table matches at this level, the parent defArea is searched. The
						// new column expressions still go into aDefArea, the query block's own
						// area, qualified by the correlation name found further out. Error 15006
						// is raised only when no ancestor has the table.
						defArea = defArea.getParentDefArea();
						if (defArea == null)
						// Table correlation not found, throw an error
							error
								(15006,
									((expPseudoColumn) expr).getTableName());
					}
				}
				// Restore the query block's own defArea before the next pseudo-column.
				defArea = aDefArea;
			} else
				i++;
		}
		return;
	}

	/**
	* Return a reference to the target table of a statement.
	*/
	public refTable getRefTargetTable() {
		return m_RefTargetTable;
	}

	/**
	* Construct a refTable object.
	* @param schemaId is current schema id
	* @param tableId is id of the table
	*/
	public static refTable constructRefTable(int schemaId, int tableId) throws dbexcpException {
		defSchema schemaDef = new defSchema();
		// Unknown schema ids raise 15037, and unknown table ids raise 15038 with the schema name.
		if (!schemaDef.getDefinition(schemaId)) {
			throw new dbexcpException(15037,Integer.toString(schemaId));
		}
		defTable tableDef = defTable.getDefTable(schemaDef, tableId);
		if (tableDef == null) {
			String[] args = { schemaDef.getSchemaName().getSchemaName().getStringValue(), Integer.toString(tableId) };
			throw new dbexcpException(15038, args);
		}
		return (new refTable(tableDef));
	}

	/**
	* Define a table.
	* @param table is refTable object to be defined
	* */
	protected void defineTable(refTable table) throws dbexcpException {
		// get & insert the table correlation into the ref table
		parseToken tableCorName = table.getCorName();
		m_DefArea.addTabCorToTabRef(tableCorName,table);

		// Get the table reference
		defTable tableDef = findTableDef(table);
		table.setTableDef(tableDef);
	}

	/**
	* Set the reference to the target table of a statement.
	*/
	public void setRefTargetTable(refTable refTable) {
		m_RefTargetTable = refTable;
	}

	/**
	* get a session manager object instance
	*/
	protected sessionManager getSessionManager() {
		return sessionManager.getSessionManager();
	}

	/**
	* get the view composer
	*/
	public viewComposer getViewComposer() {
		return m_ViewComposer;
	}

	/**
	* set the view Composer
	*/
	public void setViewComposer(viewComposer vc) {
		m_ViewComposer = vc;
	}
	
	/**
	* get the current path in effect as String
	*/
	protected String getPath() throws dbexcpException {
		collxnIEnumerator curPathEnum =
			getSessionManager().getCurrentSession().getCurrentPath().elements();
		String pathStr = new String();
		while (curPathEnum.hasMoreElements()) {
			// Every entry is followed by "; ", so the path A, B gives "A; B; ". An empty path
			// gives an empty string.
			pathStr += ((String) curPathEnum.nextElement()) + "; ";
		}
		return pathStr;
	}

	public void setCreatingViewSchemaName(String schemaName) {
		m_CreatingViewSchemaName = schemaName;
	}

	/**
	* check for privileges on 
	* candidate referenced tables
	* @param privilege is the privilege to check
	* @return true, if ok
	* @exception dbexcpException for some permission related error
	*/
	public boolean defineDMLDQLCheckPrivileges(String privilege) throws dbexcpException {
		boolean ownerChecked = false;

		session sess = getSessionManager().getCurrentSession();

		int callingId = sess.getUserId();
		int callingRoleId = sess.getCurrentRoleId();
		
		// Only the first letter is compared, so "SELECT" gives "S" and "DELETE" gives "D". An
		// empty privilege throws StringIndexOutOfBoundsException.
		String privType = privilege.substring(0,1);
		boolean isDelete = false;
		if (privType.equals("D")) {
			isDelete = true;
		}
		// if we are creating a view, check either as the schema owner or
		// as the role
		if (m_CreatingViewSchemaName != null) {
			// Same view-creation rule as in defineSQLRoutine, applied here before the DBA test.
			if (callingId == syscatStatic.getSchema(m_CreatingViewSchemaName).getOwnerId()) {
				callingRoleId = -1;
			}
			else {
				callingId = -1;
			}
		}
			
		// A DBA is accepted at once for SELECT, or when the user id is 2. Otherwise table-level
		// checks are skipped, but table type 2 is still enforced.
		if (syscatStatic.checkForDBA(callingId, callingRoleId)) {
			if (callingId == 2 || privType.equals("S")) {
				return true;
			}
			ownerChecked = true;
		}

		// Role 6 passes SELECT without table checks, unless grant option is also being tracked.
		if (callingRoleId == 6 && 
			privType.equals("S") && !m_HasGrantOption) {
			return true;
		}
		collxnIEnumerator tabEnum =
			m_DefArea.getTableRefVector().elements();
		while (tabEnum.hasMoreElements()) {
			refTable ztable = (refTable) tabEnum.nextElement();
			defTable ztableDef = ztable.getTableDef();
			int schemaId = ztableDef.getSchemaId();
			int tabId = ztableDef.getTableId();
			int tableType = ztableDef.getTableType();
			String schName = ztable.getSchemaName().getStringValue();

			boolean tableOk = false;
			boolean gtableOk = false;
			// Tables of type 2 allow only SELECT, for every caller including a DBA.
			if (tableType == 2) {
				if (!privType.equals("S")) {
					Object[] dargs = new Object[3];
					dargs[0] = sess.getUserName();
					dargs[1] = privilege;
					dargs[2] = schName + "." + ztableDef.getTableName().getTableName().getStringValue();
					throw new dbexcpException(15001,dargs);
				}
				tableOk = true;
				gtableOk = true;
			} else if (!ownerChecked && 
				(!syscatStatic.checkIfSchemaOwner(ztableDef.getSchemaOwnerId(), callingId, callingRoleId, false) ||
				(tableType == 3))) {

				// check if all columns permissions are set
				if (syscatStatic.checkForTablePriv (schemaId, tabId, privType, callingId, callingRoleId, false, isDelete)) {
					tableOk = true;
					if (m_HasGrantOption) {
						if (syscatStatic.checkForTablePriv (schemaId, tabId, privType, callingId, callingRoleId, true, false))
							gtableOk = true;
					}
				}
			} else {
				// A schema owner, or a DBA already accepted, passes tables of types other than 2
				// and 3 without a privilege lookup. Type 3 always goes through the table privilege
				// check.
				tableOk = true;
				gtableOk = true;
			}
			// When table-level rights fail, or the grantable table right is missing, the decision
			// falls back to the individual columns.
			if (!tableOk || (m_HasGrantOption && !gtableOk)){

				// column assignment follows
				collxnIEnumerator colEnum = null;
				// For an update command (id 4), only the assigned columns are checked. Otherwise
				// every column the statement references in this table is checked.
				if ((m_CommandType.getCommandId() == 4) && privType.equals("U")) {
					colEnum = ((updateCommand) m_CommandType).getColumnList().elements();
				}
				else {
					colEnum = ztable.getColumns();
				}

				// With no columns to check, a failed table raises 15001, while a table that passed
				// only loses the grant option.
				if (!colEnum.hasMoreElements()) {
					// by this time, table has failed. so case of no columns means fail
					if (!tableOk) {
						Object[] dargs = new Object[3];
						dargs[0] = sess.getUserName();
						dargs[1] = privilege;
						dargs[2] = schName + "." + ztableDef.getTableName().getTableName().getStringValue();
						throw new dbexcpException(15001,dargs);
					}
					else {
						// reset grant option flag
						m_HasGrantOption = false;
					}
				}
				while (colEnum.hasMoreElements()) {
					defColumn zcolDef = null;
					if ((m_CommandType.getCommandId() == 4) && privType.equals("U")) {
						zcolDef = ((expColumn) colEnum.nextElement()).getColumnRef().getRefDefColumn();
					}
					else {
						zcolDef = ((refColumn) colEnum.nextElement()).getRefDefColumn();
					}
					int colId = zcolDef.getColumnId();
					if (!tableOk) {
						syscatStatic.checkForColumnPriv (schemaId, tabId, colId, privType, callingId, callingRoleId, false, true);
					}
					if (m_HasGrantOption) {
						if (!syscatStatic.checkForColumnPriv (schemaId, tabId, colId, privType, callingId, callingRoleId, true, false))
							m_HasGrantOption = false;
					}
				}



			}
		}



		// Every path that completes returns true. The refusal raised in this method itself is
		// error 15001. m_HasGrantOption may be cleared as a side effect, for callers that read
		// getHasGrantOption.
		return true;

	}
	/**
	* Find defTable object
	* @param table refers to the reference table
	* @return defTable object
	*/
	protected defTable findTableDef(refTable table)
		throws dbexcpException {
		// if table already an intermediate table, just return it
		defTable tableDef = table.getTableDef();
		// Derived tables skip the schema search. They are handed to the view hook, and their temp
		// view definition is generated.
		if (tableDef != null && tableDef.isDerivedTable()) {
			processView(m_CompileContext,table, tableDef) ;
			generateTempViewDefinition(tableDef);
			return tableDef;
		}
		// tells whether the table was found after searching through
		// the schemas
		boolean found = false;
		parseToken schName = table.getSchemaName();
		String schString = schName.getStringValue();
		parseToken tableNameTok = table.getTableName();
		// schema name is empty, use current schema list
		if ((schString == null) || (schString.equals(""))) {
			// for each schema in the current schema list, look for the
			// table
			collxnIEnumerator curPathEnum =
				getSessionManager().getCurrentSession().getCurrentPath().
				elements();
			// The current path is searched in order, and the first schema holding the table wins.
			while (!found && curPathEnum.hasMoreElements()) {
				parseToken cursName = new parseToken();
				cursName.
					setStringValue((String) curPathEnum.nextElement());
				defSchema schemaDef =
					(defSchema) m_SchemaNameToDef.get(cursName);
				// Schemas on the path that do not exist are skipped and not cached, so each later
				// lookup retries them.
				if (schemaDef == null) {
					schemaDef = new defSchema();
					if (!schemaDef.getDefinition(cursName))
						schemaDef = null;
					else
						m_SchemaNameToDef.put(cursName,schemaDef);
				}
				if (schemaDef != null)
					tableDef =
						defTable.getDefTable(schemaDef, tableNameTok);
				if (tableDef != null) {
					found = true;
					// The table's schema token is overwritten with the schema actually found, so
					// later code sees a qualified name.
					table.getSchemaName().setStringValue
						(cursName.getStringValue());
				}

			}
			// end of current-path iteration of schemas
		} else {
			defSchema schemaDef =
				(defSchema) m_SchemaNameToDef.get(schName);
			if (schemaDef == null) {
				schemaDef = new defSchema();
				if (!schemaDef.getDefinition(schName)) {
					// An explicitly named schema that does not exist raises 15300.
					error(15300, schName);
				}
				m_SchemaNameToDef.put(schName,schemaDef);
			}
			// schema name provided, use designated schema
			tableDef = defTable.getDefTable(schemaDef, tableNameTok);
			if (tableDef != null)
				found = true;
		}
		// A table not found in any schema raises 15006.
		if (!found) {
			error(15006, tableNameTok);
		}
		// now process view
		processView(m_CompileContext, table, tableDef);
		return tableDef;
	}

	/**
	* Define column for the field. This method
	* does not have table correlation name specified.
	* @param colExp an expColumn object
	* @param defArea search defArea for column reference if columnExp doesn't have a table name.
	*/
	private defColumn defineColumnWithoutTableName(expColumn colExp,
		defArea defArea) throws dbexcpException {
		defColumn retDefCol = null;
		collxnIEnumerator tabCorEnum =
			defArea.getTableRefVector().elements();
		// Without table name, it must exist in one
		// and only one table.
		// Look for every table to see if the column exists.
		// If it is found more than once, it is not OK.
		while (tabCorEnum.hasMoreElements()) {
			// An unqualified column must match exactly one table at this level; a second match
			// raises 15003.
			refTable tabRef = (refTable) tabCorEnum.nextElement();
			defColumn defCol = getColumnDef(colExp, tabRef);
			if (defCol != null) {
				// if it is found already, it is not OK.
				if (retDefCol != null)
					error(15003, colExp);
				retDefCol = defCol;
				// set the reference defColumn and the table into the expColumn.
				colExp.setDefAndTabRef(retDefCol, tabRef);
			}
		}
		/* Search the parent if we havent found the column yet.  */
		if (retDefCol == null) {
			// Parent defAreas are searched only when no table at this level has the column.
			defArea parentDefArea = defArea.getParentDefArea();
			if (parentDefArea != null) {
				retDefCol =
					defineColumnWithoutTableName(colExp, parentDefArea);
			}
			if (retDefCol == null) {
				// we couldn't find the column anywhere, bail with a non-existent
				// defColumn error.  We do not bail out on order by columns, though,
				// since they could be select_list index numbers.
				if (!colExp.getOrderByColumnExprFlag()) {
					error(15004, colExp);
				}
			} else {
				// A match found in an enclosing defArea makes this a correlated reference. The
				// column is added to the outer table's row so its value is available to the
				// subquery.
				colExp.setCorrelatedRefFlag(true);
				m_SeenCorrelatedRefFlag = true;
				refColumn colRef = colExp.getColumnRef();
				colRef.getTableRef().getRow().addField(colRef.getColumnId());
			}
		}
		return retDefCol;
	}

	/**
	* Look up the column definition of a column in a table,
	* using the cache.
	* @param colExp an expColumn
	* @param tabRef the table reference
	*/
	protected defColumn getColumnDef(expColumn colExp,
		refTable tabRef) throws dbexcpException {
		// check for existing column key first
		defColTabKey key = new defColTabKey(colExp,tabRef);
		defColumn defCol = (defColumn) m_ColTabToColDef.get(key);
		if (defCol != null)
			return defCol;

		// We need to get the column.
		defCol = (tabRef.getTableDef()).getColDefOf
			(colExp.getColumnName().getStringValue());
		// Misses are not cached, so a failing lookup repeats the table search each time.
		if (defCol != null) {
			// cache the found column
			m_ColTabToColDef.put(key,defCol);
		}
		return defCol;
	}

	/**
	* Hook for processing views; does nothing here.
	* @param context is compile context to allow a request
	* @param tabRef refers to the reference to table
	* @param tabDef is table def of the table 
	*/
	protected void processView
		(compileContext context, refTable tabRef, defTable tabDef)
		throws dbexcpException {
		// do nothing.
	}

	/**
	* Define triggers for table
	* @param tableId is ID of the table
	* @param granularity for trigger like row or statement
	* @param time for trigger like before or after
	* @param trefTable table the trigger aliases refer to, or null for the first table
	*/
	protected collxnVector defineTriggers(int tableId, String granularity, String time, refTable trefTable) throws dbexcpException {
		collxnVector vec = null;
		defTrigger tDef = null;
		collxnIEnumerator triggerTableConstraints = syscatStatic.getTableTriggersConstraints(tableId, granularity, time, m_CommandType);
		// Returns null, not an empty vector, when the table has no matching triggers.
		if (!triggerTableConstraints.hasMoreElements()) {
			return null;
		}
		vec = new collxnVector();
		while (triggerTableConstraints.hasMoreElements()) {
			syscatTriggers triggerTableConstraint = (syscatTriggers) triggerTableConstraints.nextElement();

			// for each constraint reference, create a defTrigger and set it up
			tDef = new defTrigger();
			tDef.setEvent(triggerTableConstraint.getEvent());
			tDef.setTime(triggerTableConstraint.getTime());
			tDef.setGranularity(triggerTableConstraint.getGranularity());
			tDef.setIsAtomic(triggerTableConstraint.getIsAtomic()==1);
			tDef.setIsColumnListImplicit(triggerTableConstraint.getIsColumnListImplicit()==1);
			tDef.setNewRowValue(triggerTableConstraint.getNewRowValue());
			tDef.setOldRowValue(triggerTableConstraint.getOldRowValue());
			tDef.setNewTableValue(triggerTableConstraint.getNewTableValue());
			tDef.setOldTableValue(triggerTableConstraint.getOldTableValue());
			defSchemaObjectName dtName = new defSchemaObjectName();
			parseToken sname = new parseToken();
			sname.setStringValue(syscatStatic.getSchemaName(triggerTableConstraint.getTableSchemaId()));
			dtName.setSchemaName(sname);
			parseToken oname = new parseToken();
			oname.setStringValue(syscatStatic.getTableName(triggerTableConstraint.getTableSchemaId(), triggerTableConstraint.getTableId()));
			dtName.setObjectName(oname);
			tDef.setTableName(dtName);
			tDef.setTriggerId(triggerTableConstraint.getTriggerId());
			defSchemaObjectName dtrigName = new defSchemaObjectName();
			parseToken tsname = new parseToken();
			tsname.setStringValue(syscatStatic.getSchemaName(triggerTableConstraint.getTriggerSchemaId()));
			dtrigName.setSchemaName(tsname);
			parseToken toname = new parseToken();
			toname.setStringValue(triggerTableConstraint.getTriggerName());
			dtrigName.setObjectName(toname);
			tDef.setTriggerName(dtrigName);
			// set up trigger columns
			collxnVector columnEnum = syscatStatic.getTriggerColumns(triggerTableConstraint.getTableId(), triggerTableConstraint.getTriggerId()); 
			tDef.setColumnList(columnEnum);
			// set up defArea
			defArea dArea = new defArea();
			// The default is assigned once, so every trigger in this call binds its aliases to the
			// same first table.
			if (trefTable == null) {
				trefTable = (refTable) m_DefArea.getTableRefVector().elementAt(0);
			}
			if (triggerTableConstraint.getNewRowValue() != null &&
			 	!triggerTableConstraint.getNewRowValue().equals("")) {
				// Alias slots are 0 for the new row, 1 for the old row, 2 for the new table and 3
				// for the old table. Null or empty names are left unset.
				dArea.setTriggerAlias(0, triggerTableConstraint.getNewRowValue(), trefTable);
			}
			if (triggerTableConstraint.getOldRowValue() != null  &&
			 	!triggerTableConstraint.getOldRowValue().equals("")) {
				dArea.setTriggerAlias(1, triggerTableConstraint.getOldRowValue(), trefTable);
			}
			if (triggerTableConstraint.getNewTableValue() != null  &&
			 	!triggerTableConstraint.getNewTableValue().equals("")) {
				dArea.setTriggerAlias(2, triggerTableConstraint.getNewTableValue(), trefTable);
			}
			if (triggerTableConstraint.getOldTableValue() != null && 
			 	!triggerTableConstraint.getOldTableValue().equals("")) {
				dArea.setTriggerAlias(3, triggerTableConstraint.getOldTableValue(), trefTable);
			}
			tDef.setReferencedAliases(dArea);
			// set search condition
			if (!triggerTableConstraint.getSearchCondition().equals("")) {
				tDef.setSearchText(triggerTableConstraint.getSearchCondition());
			}
			// set the trigger reference 
			refTrigger tRef = new refTrigger(tDef);
			// set trigger body statements
			collxnIEnumerator triggerStmtsEnum =  syscatStatic.getTriggerBodyStatements(triggerTableConstraint.getTriggerId());
			while (triggerStmtsEnum.hasMoreElements()) {
				syscatSQLStatements sql = (syscatSQLStatements) triggerStmtsEnum.nextElement();
				tDef.setTriggerBody(sql.getSQLText());
			}
			vec.addElement(tRef);
		}
		
		return vec;
	}

	private refTable defineColumnWithTableName(expColumn colExp,
		parseToken tableName, defArea defArea) throws dbexcpException {
		refTable tabRef = null;
		// Trigger aliases take precedence over table correlation names at the same level.
		int acol = defArea.searchTriggerAlias(tableName.getStringValue(), true);
		if (acol != -1) {
			tabRef = defArea.getTriggerRefTable(acol);
			// set flag for update values alias
			colExp.setUpdateValueFlag(defArea.isNewAlias(acol));
			// tag the expression as a correlated column reference
			colExp.setCorrelatedRefFlag(true);
		}
		else  {
			tabRef = defArea.getTabRef(tableName);
		}
		if (tabRef != null) {
			defColumn defCol = getColumnDef(colExp, tabRef);
			// Once the qualifier matches here, a missing column is an error (15004) without
			// searching the parent defAreas.
			if (defCol == null)
				error(15004, colExp);
			else
				colExp.setDefAndTabRef(defCol, tabRef);
		} else {
			/* Search the parent if we havent found the column yet.  */
			defArea parentDefArea = defArea.getParentDefArea();
			if (parentDefArea != null) {
				tabRef =
					defineColumnWithTableName(colExp, tableName, parentDefArea);
			}
			if (tabRef == null) {
				error(15004, colExp);
			} else {
				// A qualifier resolved only in an enclosing defArea marks the reference as
				// correlated, and the column is added to that table's row.
				colExp.setCorrelatedRefFlag(true);
				m_SeenCorrelatedRefFlag = true;
				refColumn colRef = colExp.getColumnRef();
				tabRef.getRow().addField(colRef.getColumnId());

			}
		}
		return tabRef;
	}

}
