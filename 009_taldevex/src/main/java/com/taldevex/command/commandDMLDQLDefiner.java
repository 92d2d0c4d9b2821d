package com.taldevex.command;

import com.taldevex.bexp.bexpEquals;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defBase;
import com.taldevex.def.defCheckConstraint;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defPrimaryKeyConstraint;
import com.taldevex.def.defTable;
import com.taldevex.def.defView;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expIOperator;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expRoutine;
import com.taldevex.exp.expSubQuery;
import com.taldevex.parse.parseSQLRunStmts;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpJoinCondition;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refCheckConstraint;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refConstraint;
import com.taldevex.ref.refTable;
import com.taldevex.ri.riContext;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatCheckConstraints;
import com.taldevex.syscat.syscatKeyConstraintColumns;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTableConstraints;
import com.taldevex.unisynccmds.unisynccmdsCommand;
import com.taldevex.view.viewComposer;

import java.util.Locale;

public abstract class commandDMLDQLDefiner extends defBase {

	private void checkJoinConditions(collxnIEnumerator jcEnum)
		throws dbexcpException {
		while (jcEnum.hasMoreElements()) {
			qexpJoinCondition currJC =
				(qexpJoinCondition) (jcEnum.nextElement());
			checkJoinCondition(currJC);
		}
	}

	private collxnVector defineConstraintColumns(
		int schemaId,
		int tableId,
		int constraintId)
		throws dbexcpException {
		collxnVector defColVector = new collxnVector();
		collxnIEnumerator syscatCols = null;

		syscatCols =
			syscatStatic.getConstraintsKeyColumns(
			schemaId,
			tableId,
			constraintId);

		//get all the columns of a constraint and add them to the defConstraintColumnList
		while (syscatCols.hasMoreElements()) {
			syscatKeyConstraintColumns myELe =
				(syscatKeyConstraintColumns) (syscatCols.nextElement());

			parseToken colName = new parseToken();
			colName.setStringValue(
				syscatStatic.getColumnName(tableId, myELe.getColumnId()));

			parseToken tableName = new parseToken();
			tableName.setStringValue(
				syscatStatic.getTableName(schemaId, tableId));

			defColVector.addElement(new defColumnName(tableName, colName));

		} //end of while(
		return defColVector;
	}

	private void defineRITriggerConstraints(collxnVector forignDBTables)
		throws dbexcpException {

		collxnIEnumerator updatdbTablesIter = forignDBTables.elements();
		while (updatdbTablesIter.hasMoreElements()) {
			refTable currForignTable = (refTable) updatdbTablesIter.nextElement();

			// Each table updated through referential actions gets before ("B") and after ("A")
			// row-level ("R") trigger lists.
			currForignTable.setBRowTriggerConstraint(
				defineTriggers(
					currForignTable.getTableId(),
					"R",
					"B",
					currForignTable));
			currForignTable.setARowTriggerConstraint(
				defineTriggers(
					currForignTable.getTableId(),
					"R",
					"A",
					currForignTable));

		} //end of while
	}

	protected void defineConstraints(compileContext context)
		throws dbexcpException {

		commandInterface command = context.getCommand();
		refTable triggerTable = ((commandDML) command).getTable();
		int schemaId = triggerTable.getTableDef().getSchemaId();
		int tableId = triggerTable.getTableDef().getTableId();

		qexpBase qry_exp = (qexpBase) ((commandDML) command).getQueryExp();

		//define before statement triggers
		defineTriggerConstraints(tableId, "S", "B", qry_exp);

		// define Primary key constraints
		definePKeyConstraints(schemaId, tableId, qry_exp);

		//define referential integrity
		defineReferentialConstraints(
			schemaId,
			tableId,
			qry_exp,
			triggerTable,
			command,
			context);

		// Command id 3 gets no check constraints.
		if (command.getCommandId() != 3) {
			//define check constraints
			defineCheckConstraints(schemaId, tableId, qry_exp, triggerTable, command);
		}
		//define after statement triggers
		defineTriggerConstraints(tableId, "S", "A", qry_exp);

	} //end of constraints()

	/*defines the sql routines used in the expressions of the current query*/
	protected void defineSQLRoutines(compileContext context)
	throws dbexcpException {

		collxnIEnumerator queryElementEnum = null;

		// The current query block's expressions are used first. Otherwise the command's query
		// expression is used, unless it is a query block or query top.
		qexpBase qryBlock = context.getCurrentQueryBlock();
		if (qryBlock != null) {
			queryElementEnum = qryBlock.expressions();
		} else {
			qexpInterface qexp = ((commandDMLDQL) context.getCommand()).getQueryExp();

			// Query blocks and query tops are not scanned here
			if (!(qexp instanceof qexpQueryBlock) && !(qexp instanceof qexpQueryTop))
				queryElementEnum = qexp.expressions();
		}

		if (queryElementEnum != null)
		defineSQLRoutinesForExpressions(queryElementEnum);

	} //defineSQLRoutines


	//generates the temporary view definition through the view composer
	protected void generateTempViewDefinition(defTable viewTableDef)
	throws dbexcpException {

		viewComposer vComposer = getViewComposer();
		vComposer.generateTempViewDefinition(viewTableDef);

	}

	private void definePKeyConstraints(int schemaid, int tableid,
		qexpBase qry_block) throws dbexcpException {
		// Get primary key constraints
		collxnIEnumerator cons_enum =
			syscatStatic.getTablePKeysConstraints(schemaid, tableid);
		syscatTableConstraints table_cons = null;
		defConstraint primarykey_cons = null;

		while (cons_enum.hasMoreElements()) {
			table_cons = (syscatTableConstraints) (cons_enum.nextElement());
			primarykey_cons = defineDefConstraint
				(schemaid,
				tableid,
				table_cons,
				new defPrimaryKeyConstraint());

			qry_block.addPKeyConstraint(new refConstraint(primarykey_cons));
		} //end of while
	}

	private void checkJoinCondition(qexpJoinCondition currJC)
		throws dbexcpException {

		collxnVector leftTables = currJC.getLeftTables();
		refTable rightTable = currJC.getRightTable();

		// Main table null if implicit join condition for table string in From clause
		if (rightTable == null)
			return;

		collxnVector leftDependentTables = null;

		// join type 4 collects the left tables the condition depends on
		if (currJC.getJoinType() == 4)
			leftDependentTables = new collxnVector();

		// Scan through join condition for rhs and lhs columns
		collxnIEnumerator tcEnum = currJC.elements();
		while (tcEnum.hasMoreElements())
		checkJoinOnClause(
			(expBase)(tcEnum.nextElement()),
			leftTables,
			rightTable,
			leftDependentTables);

		if (leftDependentTables != null)
			currJC.setDependentTables(leftDependentTables);

	} //end of checkJoinCondition()

	private void checkGroupBy(qexpQueryBlock qryBlock)
		throws dbexcpException {

		// Check for a group by step in the query block
		qexpGroupBy group_by = qryBlock.getGroupBy();
		if (group_by == null) {
			return;
		}

		// Group by columns list
		collxnVector gbCols = group_by.getGroupingExprs();

		// Extract the select and having expressions
		collxnVector selectHavingExprs = group_by.getSelectHavingExprs();

		// Check if the expression is a grouping expression
		selectHavingExprs = checkGroupingExprs(selectHavingExprs, gbCols);

		// Set the normalized expressions
		group_by.setSelectHavingGBExprs(selectHavingExprs);

		// Check if GroupBy needs the Input Sorting Structure
		group_by.makeSortInputVector();

		// Check if there are grouping columns
		int gbCount = gbCols.size();
		// The input sort structure is still built when there are no grouping columns. Only the
		// DISTINCT aggregate check is skipped.
		if (gbCount <= 0) {
			return;
		}

		// Loop through the aggregate functions collected
		collxnVector aggFns = group_by.getAggFunctions();
		collxnIEnumerator aggFns_enum = aggFns.elements();
		while (aggFns_enum.hasMoreElements()) {
			expAggFunction aggFn = (expAggFunction) aggFns_enum.nextElement();

			// A null result means the aggregate has no DISTINCT column to sort.
			expColumn aggCol = aggFn.checkDistinctAggColumn();
			if (aggCol == null) {
				continue;
			}

			// Check whether the agg column is the same as the group by column
			collxnIEnumerator gbCols_enum = gbCols.elements();
			while (gbCols_enum.hasMoreElements()) {
				expInterface groupByExpr = (expInterface) gbCols_enum.nextElement();
				// When the DISTINCT column is itself a grouping column, each group has a single
				// value for it, so the per-aggregate sort is skipped.
				if (groupByExpr instanceof expColumn && ((expColumn) groupByExpr).equals(aggCol)) {
					// Sorting not needed if group by col and agg distinct col are the same
					aggFn.disableSorting();
				}
			}
		}
	}

	/**
	 * Check if the Order By sort can be covered by the Group By sort.
	 *
	 * In a query like
	 *    SELECT a, b FROM t GROUP BY a, b ORDER BY b;
	 *
	 * the grouping columns are reordered to follow the order by columns,
	 * so the Group By step produces the sorted output.
	 *
	 * @throws dbexcpException
	 */
	private void checkIfOBSortCoveredByGBSort(
		qexpQueryBlock qryBlock) throws dbexcpException {
		qexpGroupBy group_by = qryBlock.getGroupBy();
		qexpOrderBy order_by = qryBlock.getOrderBy();

		// Only deal with Group By and Order By
		if ((order_by == null) || (group_by == null)) {
			return;
		}

		// Group by columns list
		collxnVector gbCols = group_by.getGroupingExprs();

		// Check if there are grouping columns
		int gbCount = gbCols.size();
		if (gbCount == 0) {
			return;
		}

		collxnVector sortLocators = order_by.getSortLocators();
		// The copy lets matched columns be removed, so the columns left over can be appended
		// afterwards. For example, GROUP BY a, b, c with ORDER BY c, a becomes GROUP BY c, a, b.
		collxnVector gbColsClone = gbCols.copy();
		collxnVector newGBColsVec = new collxnVector(gbCount);

		int sortSize = sortLocators.size();
		int oInGroupByCount = 0;
		int oNotInGroupByCount = 0;

		for (int i = 0; i < sortSize; i++) {
			Object sortLoc = sortLocators.elementAt(i);

			// Retrieve sort expression from OrderBy step
			expInterface sortExpr = order_by.getSortExpression(sortLoc);

			// Only deal with simple expressions
			if (!(sortExpr instanceof expColumn))
				return;

			boolean foundSortExpr = false;
			expColumn sortCol = (expColumn) sortExpr;

			int gbColSize = gbColsClone.size();

			// Search for the order by column in the group by columns
			for (int gbIdx = 0; gbIdx < gbColSize && foundSortExpr == false;
				 gbIdx++) {
				expInterface gbExpr = (expInterface) gbColsClone.elementAt(gbIdx);

				// Only deal with simple expressions
				if (!(gbExpr instanceof expColumn))
					continue;

				expColumn gbCol = (expColumn) gbExpr;

				if (gbCol.equals(sortCol)) {
					foundSortExpr = true;
					oInGroupByCount++;

					// Copy to the new grouping column list
					newGBColsVec.addElement(gbExpr);

					// Remove the column reference from the local copy
					gbColsClone.removeElementAt(gbIdx);

				}
			}

			// The order by column is not a grouping column, the sort is not covered
			if (!foundSortExpr) {
				return;
			}
		}

		// Append the remaining grouping columns
		int moreColsSize = gbColsClone.size();
		for (int i = 0; i < moreColsSize; i++) {
			newGBColsVec.addElement(gbColsClone.elementAt(i));
		}

		// Set the new ordered group by list !
		group_by.setGroupingExprs(newGBColsVec);

		// Set other group by information
		group_by.setSortDirection(order_by.getSortDirection());
		group_by.setLocale(order_by.getLocale());

		// This is set only here, so callers that check again must first reset it to false.
		order_by.setOBSortCoveredByGBSort(true);
	}

	protected void defineJoinConditions(qexpQueryBlock qryBlock)
		throws dbexcpException {

		if (qryBlock == null)
			return;

		defArea defArea = qryBlock.getDefArea();

		// Get tables if appropriate natural join or using columns
		collxnIEnumerator jcEnum = qryBlock.getJoinConditionEnum();
		while (jcEnum.hasMoreElements()) {
			qexpJoinCondition currJC =
				(qexpJoinCondition) jcEnum.nextElement();

			collxnVector usingCols = currJC.getUsingJoinColumns();

			// Only natural joins and USING joins get generated conditions. Other join conditions
			// are left as written.
			if (currJC.isNaturalJoin() == false && usingCols == null)
				continue;

			refTable rightTable = currJC.getRightTable();
			collxnIEnumerator colEnum =
				rightTable.getTableDef().getColDef();
			while (colEnum.hasMoreElements()) {
				defColumn defCol = (defColumn) colEnum.nextElement();

				// Search for columns in using clause
				boolean addCondition = true;

				// Search through using collxn is available else include join cond always
				parseToken currColName =
					null;
				String colNameStr =
					defCol.getColumnName().getColumnName().getStringValue();

				if (usingCols != null) {
					addCondition = false;

					collxnIEnumerator colIter =
						currJC.getUsingJoinColumnsEnum();
					// USING names match right-table columns regardless of case. Natural joins take
					// every right-table column.
					while (colIter.hasMoreElements() && !addCondition) {
						expColumn usingCol = (expColumn) colIter.nextElement();
						String usingColStr =
							usingCol.getColumnName().getStringValue();

						if (usingColStr.equalsIgnoreCase(colNameStr))
							addCondition = true;
					}
				}

				// If the column is in using condition or is a natural join
				//  create a join condition expression
				if (addCondition) {
					expColumn ocol =
						null;

					// go thru the leftTables and find the table with this col definition
					collxnIEnumerator ltenum =
						currJC.getLeftTables().elements();
					// addCondition never changes inside this loop, so every left table is scanned.
					// Each left table that has the column adds its own equality.
					while (ltenum.hasMoreElements() && addCondition) {
						refTable ltable =
							(refTable) (ltenum.nextElement());
						collxnIEnumerator lcenum =
							ltable.getTableDef().getColDef();
						while (lcenum.hasMoreElements()) {
							defColumn lcol =
								(defColumn) (lcenum.nextElement());

							if (lcol.getColumnName().getColumnName().
								getStringValue().equalsIgnoreCase(colNameStr)) {
								// Qualify both columns with their correlation names
								defColumnName lcolName =
									new defColumnName(
									new parseToken(
									ltable.
									getCorName().
									getStringValue()),
									lcol.
									getColumnName().
									getColumnName());
								defColumnName rcolName =
									new defColumnName(
									new parseToken(
									currJC.
									getRightTable().
									getCorName().
									getStringValue()),
									defCol.
									getColumnName().
									getColumnName());

								ocol =
									new expColumn(
									lcolName);
								expColumn ncol =
									new expColumn(
									rcolName);

								// Add the expcolumn to the defAreaEx vector
								defArea.
									addColumnExpression(
									ocol);
								defArea.
									addColumnExpression(
									ncol);

								// Add the expColumns to the join condition
									// Equijoin expression ltable.col = rtable.col
								expIOperator eqOpExp =
									new bexpEquals();
								eqOpExp.
									addOperand(
									ocol);
								eqOpExp.
									addOperand(
									ncol);
								currJC.
									addExpression(
									eqOpExp);
							} //end of if(ltable.getTableDef().getColDef()
						} //end of while(lcenum.hasMore...
					} //end of while(ltenum.
				} //end of if(addcondition
			} //end of while(colEnum.
		} //end of while(jcEnum.h...
	} //end of defineJoinConditions

	private void prepareColumnAndExprVectors(qexpQueryBlock qryBlock)
		throws dbexcpException {

		collxnVector scalarsVec = new collxnVector();
		collxnVector groupingColsVec = new collxnVector();
		collxnVector nodeagg1Vec = new collxnVector();
		collxnVector aggVec = new collxnVector();
		qexpGroupBy group_by = qryBlock.getGroupBy();

		if (group_by != null) {
			collxnIEnumerator gbEnum = group_by.elements();
			while (gbEnum.hasMoreElements()) {
				groupingColsVec.addElement(
					(expInterface) (gbEnum.nextElement()));
			}
		}

		//Scan the query block expressions for column references and
		//  Aggregation function nodes with columns
		collxnIEnumerator selectExprs = qryBlock.expressions();
		while (selectExprs.hasMoreElements()) {
			expInterface expr =
				(expInterface) (selectExprs.nextElement());

			expOperator.scanExprScalarsAndAggs(
				expr,
				scalarsVec,
				aggVec,
				nodeagg1Vec,
				false,
				groupingColsVec,
				qryBlock.getTableVector());
		} // while(selectExprs...


		// No group by and No Aggregation functions 
		if (group_by == null) {
			// Aggregates without a GROUP BY get an implicit Group By step, so the aggregation runs
			// over the whole input as one group.
			if (aggVec.size() <= 0)
				return;

			group_by = new qexpGroupBy(qryBlock);
			qryBlock.setGroupBy(group_by);
		}

		// Analyze Having clause for column and aggregation functions
		commandWhere having_clause = group_by.getHavingClause();
		if (having_clause != null) {
			// HAVING expressions are scanned into the same vectors as the select list, so
			// aggregates used only in HAVING are computed too.
			defineSQLRoutinesForExpressions(having_clause.elements());
			collxnIEnumerator havEnum = having_clause.elements();
			while (havEnum.hasMoreElements()) {
				expOperator.scanExprScalarsAndAggs(
					(expInterface) (havEnum.nextElement()),
					scalarsVec,
					aggVec,
					nodeagg1Vec,
					false,
					groupingColsVec,
					qryBlock.getTableVector());
			}
		}

		// Set the group by structures
		group_by.setGroupingAndAggLists(
			scalarsVec,
			nodeagg1Vec,
			groupingColsVec,
			aggVec);
	}

	/**
	 * Define OrderBy on the UNION level.
	 */
	private void defineUnionOrderBy(qexpQueryTop qryTop)
		throws dbexcpException {
		qexpOrderBy unionOrderBy = null;

		// A DISTINCT union always gets a top-level order-by step, even when no block has sort
		// expressions.
		if (qryTop.getDistinct())
			unionOrderBy = new qexpOrderBy(qryTop, true);

		// Get Sort Expressions & add them to the top-level union order by
		qexpQueryBlock lastQExp = qryTop.getQueryBlockAt(0);
		qexpOrderBy lastOrderBy = lastQExp.getOrderBy();
		if (lastOrderBy != null) {
			collxnVector orderByExprs = lastOrderBy.getOrderByExprs();
			if (orderByExprs.size() > 0) {
				collxnVector sortDirection = lastOrderBy.getSortDirection();

				if (unionOrderBy == null)
					unionOrderBy = new qexpOrderBy(qryTop, false);

				unionOrderBy.setOrderByExprs(orderByExprs);
				unionOrderBy.setSortDirection(sortDirection);

				// A DISTINCT block keeps an empty order-by step. A non-distinct block loses its
				// order-by, which moves up to the union level.
				if (lastQExp.getDistinct()) {
					/* Distinct query block keeps its order by step with
					   empty sort expressions and sort directions
					*/
					lastOrderBy.setOrderByExprs(new collxnVector());
					lastOrderBy.setSortDirection(new collxnVector());

					// Check order by
					checkOrderBy(lastOrderBy, lastQExp);

					// Check again whether the group by covers this order by
					lastOrderBy.setOBSortCoveredByGBSort(false);
					checkIfOBSortCoveredByGBSort(lastQExp);
				} else {
					// Drop order by from select
					lastQExp.setOrderBy(null);
				}
			}
		} // end of  if(lastOrderBy != null)

		if (unionOrderBy != null) {
			checkOrderBy(unionOrderBy, lastQExp);

			unionOrderBy.saveLiteralCopies();
			qryTop.setOrderBy(unionOrderBy);
		}
	}

	protected void defineQueryBlock(compileContext context, qexpQueryBlock qryBlock)
	throws dbexcpException {
		qexpQueryBlock prevCurrentQBlock = context.getCurrentQueryBlock();

		// Save current view composer
		viewComposer parentViewComposer = getViewComposer();

		// Disable use of view composer for the sub-query
		setViewComposer(null);

		// Change the current query block
		context.setCurrentQueryBlock(qryBlock);

		super.define(context);

		/*
		 * Define all union subqueries
		 */
		collxnIEnumerator subqueat = qryBlock.getSubQueryElements();
		while (subqueat.hasMoreElements()) {
			qexpQueryTop qkid = (qexpQueryTop) (subqueat.nextElement());

			defArea qdefarea = qkid.getQueryBlockAt(0).getDefArea();
			// A subquery whose first block has no def area is not defined here.
			if (qdefarea != null) {
				// define the subquery only if its first block has a defarea
				defineQueryBlockUnion(context, qkid);
			}

		}

		viewComposer newViewComposer = getViewComposer();

		// View composer
		if ((newViewComposer != null) &&
		 (newViewComposer.getComposableViewRefs().size() > 0)) {
			boolean updatedViewRefs = newViewComposer.redoViewTablesRefTables();

			// Compose the final query block
			newViewComposer.viewComposeSelect();

			// The table access set-up is redone only when the view references were replaced.
			if (updatedViewRefs)
				setUpTableAccess();
		}

		// Define sql routine's and check columns and functions
		defineSQLRoutinesForExpressions(qryBlock.getWhereClause().elements());

		// Define joins
		checkJoinConditions(qryBlock.getJoinConditionEnum());

		// Check if there are aggregation functions in the query
		prepareColumnAndExprVectors(qryBlock);

		// Order By
		qexpOrderBy order_by = qryBlock.getOrderBy();
		if (order_by != null) {
			// Expand and define any sql routines used in the sort expressions
			defineSQLRoutinesForExpressions(
				order_by.getOrderByExprs().elements());

			// Construct structured execution vectors for order by
			checkOrderBy(order_by, qryBlock);

			// Check whether grouping is covering the sort
			checkIfOBSortCoveredByGBSort(qryBlock);
		}

		// Group By step
		checkGroupBy(qryBlock);

		// Reset the current query block
		context.setCurrentQueryBlock(prevCurrentQBlock);

		// Restore the view composer
		setViewComposer(parentViewComposer);
	} //defineQueryBlock

	/**
	 *
	 * Maps the order by expressions onto the select list and
	 * builds the execution vectors of the order by step.
	 *
	 */
	private void checkOrderBy(qexpOrderBy order_by, qexpQueryBlock qryBlock)
		throws dbexcpException {

		int qexpCnt = qryBlock.getElementCount();

		collxnVector orderByExprsEF = new collxnVector(qexpCnt);
		orderByExprsEF.setSize(qexpCnt);

		collxnVector orderByExprs = order_by.getOrderByExprs();
		int orderByCnt = orderByExprs.size();

		collxnVector sortExprs = new collxnVector(qexpCnt);

		// Warning 1015 is added at most once per checkOrderBy call, however many keys are missing
		// from the select list.
		boolean OBColNotInSelectListWarningNotAlreadyGenerated = true;

		// Loop thru all the orderBy expressions and find them in
		// expressions returned
		for (int x = 0; x < orderByCnt; x++) {
			expInterface obexp = (expInterface) (orderByExprs.elementAt(x));

			// check if expression is a literal
			if (obexp instanceof expLiteral) {
				// column position
				dtInterface coldt = obexp.getData();
				if (coldt instanceof dtNumber
				&& coldt.getScale() == 0) {
					int colpos = ((dtNumber) coldt).intValue();
					if (colpos >= 0) {
						// A whole-number literal is read as a 1-based select-list position. For
						// example, ORDER BY 2 over three select items maps to expression index 1.
						// Position 0 or a position beyond the select count raises 15007. A
						// negative literal skips this branch and is matched like any other
						// expression.
						if (colpos == 0 || colpos > qexpCnt) {
							error(
								15007,
								(
								parseToken) (order_by.getOrderByTokens().
								elementAt(x)));
						}
						order_by.addOrderByExprAt(
							qryBlock.getExpressionAt(colpos - 1),
							x);
						orderByExprsEF.setElementAt(
							new Integer(x),
							colpos - 1);
						sortExprs.addElement(new Integer(colpos - 1));
						continue;
					}
				}
			}

			boolean obFound = false;

			for (int e = 0; e < qexpCnt && !obFound; e++) {
				expInterface sexp = qryBlock.getExpressionAt(e);
				if (obexp instanceof expColumn) {
					// An unqualified column can match a select item's correlation name. If that
					// name resolves to a different column than the sort key, 15003 is raised.
					String sexpName = ((expBase) sexp).getCorrelationName();
					if (sexpName != null
						&& sexpName.equals(((expColumn) obexp).getColumnName().getStringValue())
						&& ((expColumn) obexp).getTableName() == null) {
						obFound = true;

						if (((expColumn) obexp).getColumnRef() != null
						&& !((expColumn) sexp).isSameColumn((expColumn) obexp)) {
							error(15003, ((expColumn) obexp).getColumnName());
						}
					} else if (sexp instanceof expColumn
						&& ((expColumn) obexp).getColumnRef() != null
						&& ((expColumn) sexp).isSameColumn((expColumn) obexp)) {
						// column refs are the same
						obFound = true;
					}
				} else {
					if (expOperator.compareExpressions(obexp, sexp))
						obFound = true;
				}

				if (obFound) {
					obexp = sexp;
					// Add this sort expression ref
					order_by.addOrderByExprAt(obexp, x);

					// Save the order by to select mapping
					orderByExprsEF.setElementAt(new Integer(x), e);

					// OK, found
					sortExprs.addElement(new Integer(e));

					break;
				}
			}

			// An unresolved column raises 15004 with its name and position. DISTINCT, GROUP BY and
			// multi-block queries need every sort key in the select list (15008). Otherwise the
			// query proceeds with a warning.
			if (obFound == false) {
				if ((obexp instanceof expColumn)
				&& (((expColumn) obexp).getColumnRef() == null)) {
					String ob_col_buf[] =
						new String[] { ((expColumn) obexp).getColumnName().getStringValue(),
						"" + ((expColumn) obexp).getColumnName().getPosition()
					};

					throw new dbexcpException(
						15004,
						ob_col_buf);
				} else if (qryBlock.getDistinct() || (qryBlock.getGroupBy() != null)
					|| qryBlock.getQueryTop().getQueryBlockCount() > 1) {
					// Generate error or  generate warning
					throw new dbexcpException(15008);
				} else {
					if (OBColNotInSelectListWarningNotAlreadyGenerated) {
						dbexcpException warning = new dbexcpException(1015);
						sessionManager sessionMgr = sessionManager.getSessionManager();
						sessionMgr.getCurrentSession().addSQLStatementWarning(warning);
						OBColNotInSelectListWarningNotAlreadyGenerated = false;
					}
					order_by.setOBColNotInSelectList(true);

					// Save the unmapped sort expression
					sortExprs.addElement(obexp);
				}
			}
		}

		// Add unmapped selects into the ef vector
		int fillinIdx = 0;
		// Select items that no sort key refers to are given the indices after the order-by keys,
		// in select order. For example, with three select items and ORDER BY 2, the EF vector
		// becomes [1, 0, 2] and sortExprs becomes [1, 0, 2].
		for (int e = 0; e < qexpCnt; e++) {
			if (orderByExprsEF.elementAt(e) == null) {
				orderByExprsEF.setElementAt(new Integer(orderByCnt + fillinIdx), e);

				fillinIdx++;

				sortExprs.addElement(new Integer(e));
			}
		}
		// Update the execution vectors
		order_by.setExecStructures(orderByExprsEF, sortExprs);

		// The locale comes from the first sort expression that has one. If none has one, the last
		// call leaves it null.
		for (int i = 0; i < sortExprs.size(); i++) {
			expInterface sortExpr = order_by.getSortExpression(sortExprs.elementAt(i));
			Locale sortLocale = expOperator.getTableLocale(sortExpr);
			order_by.setLocale(sortLocale);

			if (sortLocale != null)
				break;
		}
	}

	/*
	 * Define Union/Union All query top
	 */
	public void defineQueryBlockUnion(compileContext context, qexpQueryTop qryTop)
		throws dbexcpException {
		qexpQueryBlock qryBlock = null;
		int qryColCount = -1;

		// Define each query block in the qryTop
		int i = 0;
		collxnIEnumerator it = qryTop.getQueryBlockEnum();
		while (it.hasMoreElements()) {
			qryBlock = (qexpQueryBlock) (it.nextElement());

			// The index is set before each block is defined, so that definition sees its own
			// position. It is reset to 0 below before subqueries are handled.
			qryTop.setCurrentQueryBlockIndex(i++);
			defineQueryBlock(context, qryBlock);

			// Check for number of columns in query block
			if (qryColCount < 0)
				qryColCount = qryBlock.getElementCount();
			else {
				// Each block must return as many columns as the first block, except under unisync
				// commands.
				if ((qryBlock.getElementCount()) != qryColCount &&
				// unisync commands are not checked for the element count
				!(context.getCommand() instanceof unisynccmdsCommand)) {
					error(15036, (expInterface) null);
				}
			}
		}

		// Define union qexp's having subqueries...
		qryTop.setCurrentQueryBlockIndex(0);
		defineSubquery(context, qryTop);

		// Define union all order by step
		if (qryTop.getQueryBlockCount() > 1)
			defineUnionOrderBy(qryTop);
	}

	private void defineSubquery(compileContext context, qexpQueryTop qryTop)
		throws dbexcpException {
		expSubQuery sqexp = qryTop.getSubqueryExp();

		// sub query related stuff
		if (sqexp != null) {
			// Modify the query top unless the subquery is single row, exists or correlated
			if (qryTop.getSingleRowOutputFlag() == false &&
			qryTop.getExistsSubqueryFlag() == false &&
			qryTop.getCorrSubqueryFlag() == false)
				sqexp.modifyQTop();

			// If this is a correlated subquery set the flag in the parent's qExp
			if (qryTop.getCorrSubqueryFlag()) {
				 qexpQueryTop parent = qryTop.getParent().getQueryTop();
				// Without an enclosing query top the correlation flag is cleared. The parent is
				// marked correlated only when the parent has a parent of its own.
				if (parent == null) {
					qryTop.setCorrSubqueryFlag(false);
				} else if (parent.getParent() != null) {
					parent.setCorrSubqueryFlag(true);
				}
			}
		}
	}

	/**
	 * Every select and HAVING expression must resolve against the grouping expressions, or 15020
	 * is raised. The result keeps the input order.
	 */
	private collxnVector checkGroupingExprs(
		collxnVector selectHavingExprs,
		collxnVector gbExprs)
		throws dbexcpException {
		collxnVector newExprs = new collxnVector();
		int i = 0;
		int size = selectHavingExprs.size();
		while (i < size) {
			// First check if the expr is a group by expr
			expInterface selExpr = (expInterface) selectHavingExprs.elementAt(i);
			expInterface newExpr = expOperator.checkIfGroupingExpr(selExpr, gbExprs);
			if (newExpr == null) {
				throw new dbexcpException(
					15020,
					selExpr instanceof expColumn
						? ((expColumn) selExpr).getColumnName().getStringValue()
						: String.valueOf(selExpr));
			} else {
				newExprs.addElement(newExpr);
			}
			i++;
		}
		return newExprs;
	}

	private void defineCheckConstraints(
		int schemaid,
		int tableid,
		qexpBase qry_exp,
		refTable triggerTable,
		commandInterface command)
		throws dbexcpException {

		// Get table constraints
		collxnIEnumerator cons_enum =
			syscatStatic.getTableCheckConstraints(schemaid, tableid);
		syscatTableConstraints table_cons = null;
		defCheckConstraint chk_cons = null;
		syscatCheckConstraints s_chk_cons = null;
		compileContext context = null;
		commandWhere where_command = null;
		defColumn defcolumn = null;
		refColumn refcolumn = null;

		while (cons_enum.hasMoreElements()) {
			// Get the check constraint definition
			table_cons = (syscatTableConstraints) (cons_enum.nextElement());
			chk_cons = new defCheckConstraint();
			chk_cons =
				(defCheckConstraint) defineDefConstraint(
				schemaid,
				tableid,
				table_cons,
				chk_cons);

			s_chk_cons =
				syscatStatic.getCheckConstraint(
				schemaid,
				tableid,
				table_cons.getConstraintId());

			chk_cons.setSearchConditionText(s_chk_cons.getCheckText());

			// If the search condition text is empty, leave
			if (s_chk_cons.getCheckText().equals(""))
				continue;

			// get the parse tree of the Search Condition Text
			where_command = new commandWhere();
			context = new compileContext(s_chk_cons.getCheckText());
			parseSQLRunStmts parser =
				new parseSQLRunStmts(context, where_command);

			/*
			 * @columnReferences
			 *  - search the columns that are mentioned in the search condition
			 *    of the constraint, check their def's against table's def's
			 *    link successfully resolved colrefs directly to  refColumns
			 */
			collxnIEnumerator col_refs =
				context.getDefArea().getColExpVector().elements();
			expColumn exp_column = null;

			/* Command id 2 always checks the constraint.
			   Command id 4 checks it only if one of its columns is in the
			   column list of the command.
			*/
			boolean checkConstraint = false;
			// Command ids other than 2 and 4 never add the constraint.
			if (command.getCommandId() == 2)
				checkConstraint = true;

			while (col_refs.hasMoreElements()) {
				exp_column = (expColumn) (col_refs.nextElement());
				defcolumn = getColumnDef(exp_column, triggerTable);

				if (defcolumn == null) {
					Object[] input = {
						exp_column.getColumnName().getStringValue(),
						triggerTable.getSchemaName().getStringValue(),
						triggerTable.getTableName().getStringValue() };
					throw new dbexcpException(
						15018,
						input);
				}

				exp_column.setDefAndTabRef(defcolumn, triggerTable);
				refcolumn = exp_column.getColumnRef();
				// The referenced column is added to the table row so its value is available when
				// the condition is evaluated.
				refcolumn.getTableRef().getRow().addField(refcolumn.getColumnId());

				if (command.getCommandId() == 4) {
					commandInsertUpdate insUpdCommand =
						(commandInsertUpdate) command;
					collxnIEnumerator num = insUpdCommand.getColumnList().elements();
					while (num.hasMoreElements()) {
						expColumn expcol = (expColumn) (num.nextElement());
						String name = expcol.getColumnName().getStringValue();
						String colname = exp_column.getColumnName().getStringValue();

						// Names are compared case-sensitively here.
						if (colname.equals(name)) {
							exp_column.setUpdateValueFlag(true);
							checkConstraint = true;
							break;
						}
					} // num.hasMoreElements()  
				} // command.getCommandId() == 4

			} //end of while(col_refs...

			if (checkConstraint) {
				// Create check constraint and add to the query expression
				refCheckConstraint chk_ref_cons =
					new refCheckConstraint(chk_cons, where_command);
				qry_exp.addCheckConstraint(chk_ref_cons);
			}
		} //end of while(cons_enum...
	}

	private defConstraint defineDefConstraint(
		int schemaid,
		int tableid,
		syscatTableConstraints table_cons,
		defConstraint cons)
		throws dbexcpException {
		parseToken cname = new parseToken();
		cname.setStringValue(table_cons.getConstraintName());
		cons.setConstraintName(cname);

		// A catalog value of 0 means true for both flags. For example, IsDeferrable 0 gives
		// deferrable true, and 1 gives false.
		boolean deferrable =
			(table_cons.getIsDeferrable() == 0 ? true : false);
		cons.setDeferrable(deferrable);
		boolean deferrable_check_time =
			((table_cons.getIsInitiallyDeferred()) == 0 ? true : false);
		cons.setDeferrableCheckTime(deferrable_check_time);

		// Key columns come back qualified with the table name, in the order the catalog returns
		// them.
		collxnVector def_col_vec =
			defineConstraintColumns(
			schemaid,
			tableid,
			table_cons.getConstraintId());
		cons.setConstraintColumnList(def_col_vec);
		return cons;
	}

	protected void processView(compileContext context, refTable currRef, defTable currDefTable)
	throws dbexcpException {

		defView viewDef = currDefTable.getDefView();
		// Command id 34 never composes views.
		if (viewDef == null || getCommand().getCommandId() == 34)
			return;

		// View composer
		viewComposer vComposer = getViewComposer();
		// The composer is created on first use and kept, so later views in the same block share
		// it.
		if (vComposer == null) {
			vComposer = new viewComposer(context);
			setViewComposer(vComposer);
		}

		// Process table/view. Processed view is replaced for view
		//  if any further composing has to be done on the view
		refTable composedView = vComposer.processView(currRef, currDefTable, viewDef,
			getCascadedCheckOption(), getCommandType(), getRefTargetTable());

		// Is there a composed view?
		if (composedView != null)
			setRefTargetTable(composedView);
	}

	private void defineTriggerConstraints(int tableid, String type,
	String time, qexpBase qry_block)
		throws dbexcpException {
		// Define Triggers
		collxnVector triggerVec = defineTriggers(
			tableid,
			type,
			time,
			null);

		// Only "B" selects the before list. Any other time value is stored as the after list.
		if (time.equals("B")) {
			qry_block.setBTableTriggerConstraint(triggerVec);
		} else {
			qry_block.setATableTriggerConstraint(triggerVec);
		}

	}

	private void checkJoinOnClause(expBase tcexp,
	collxnVector leftTables,
	refTable rightTable,
	collxnVector leftDependentTablesVec)
		throws dbexcpException {
		if (tcexp instanceof expColumn) {
			boolean found = false;

			expColumn tcCol = (expColumn) tcexp;

			refTable tableRef = tcCol.getColumnRef().getTableRef();
			// A column is accepted if it belongs to the right table, is a correlated reference, or
			// belongs to a left table. Any other column raises 15032.
			if (tableRef == rightTable || tcCol.getCorrelatedRefFlag()) {
				found = true;
			}

			// search through left tables
			collxnIEnumerator tenum = leftTables.elements();
			while (tenum.hasMoreElements() && !found) {
				refTable ltable = (refTable) (tenum.nextElement());

				if (tableRef == ltable) {
					found = true;
					// A left table is added once for each of its column references, so the vector
					// can hold duplicates.
					if (leftDependentTablesVec != null)
						leftDependentTablesVec.addElement(ltable);
				}
			}

			// Check if the column is in right table or in left tables
			if (!found) {
				error(15032, tcCol.getColumnName());
			}
		} else if (tcexp instanceof expOperator) {
			collxnIEnumerator tenum = ((expOperator) tcexp).elements();
			while (tenum.hasMoreElements()) {
				checkJoinOnClause(
					(expBase) (tenum.nextElement()),
					leftTables,
					rightTable,
					leftDependentTablesVec);
			}
		} else if (tcexp instanceof expRoutine) {
			collxnIEnumerator tenum = ((expRoutine) tcexp).getOperands().elements();
			while (tenum.hasMoreElements()) {
				checkJoinOnClause(
					(expBase) (tenum.nextElement()),
					leftTables,
					rightTable,
					leftDependentTablesVec);
			}
		}
	}

	private void defineReferentialConstraints(
		int schemaid,
		int tableid,
		qexpBase qry_exp,
		refTable triggerTable,
		commandInterface command,
		compileContext context)
		throws dbexcpException {

		riContext cmdRIContext = new riContext(command);
		// The RI context is attached to the compile context before referential actions are
		// defined.
		context.setRIContext(cmdRIContext);

		cmdRIContext.setRefTable(tableid, triggerTable);

		cmdRIContext.defineReferentialActions();
		cmdRIContext.setUpTableAccess();

		qry_exp.addRIIntegrity(
			cmdRIContext.getRefIntegrityVec(),
			cmdRIContext.getUpdateTables(),
			cmdRIContext.getVerifyTableVec());

		// Row triggers are defined only for the tables that referential actions update.
		defineRITriggerConstraints(cmdRIContext.getUpdateTables());
	}

} //end of class
