/*
 * Optimizes a parsed query one query block at a time and rewrites each block's execution sets to
 * follow the cheapest plan found. optimizeQueryBlock runs the steps in a fixed order, and each
 * step reads the state the one before it left. First, tables are wrapped as optmzrTable objects.
 * Next, join conditions and WHERE expressions are attached to the tables they reference, and they
 * become per-column predicates and per-table plans. After an optional fixed join order is set, an
 * optmzrJoinPlan search is run, and the winning plan becomes a chain of setJoin and setWhere sets
 * with group-by and order-by on top. Union members, subqueries and views each get a fresh driver,
 * and all drivers share one optional explain-plan recorder.
 */
package com.taldevex.optmzr;

import com.taldevex.bexp.bexpConstants;
import com.taldevex.bexp.bexpPredicate;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expSubQuery;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpJoinCondition;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.set.setEnd;
import com.taldevex.set.setJoin;
import com.taldevex.set.setUnion;
import com.taldevex.set.setWhere;

public class optmzrDriver implements bexpConstants {

	/**
	 * Predicate expressions of the current block, in the order they were collected.
	 * Subquery-bearing ones are appended last, so they are evaluated at the end.
	 */
	private collxnVector m_Expressions = new collxnVector(); 
	/**
	 * Expressions containing a subquery, from both outer-join conditions and the WHERE clause.
	 * They are held here until associateExpressionsWithTables appends them to m_Expressions.
	 */
	private collxnVector m_SubqueryVector = new collxnVector(); 

	/**
	 * Best plan cost so far. It only counts once m_PlanFound is true, so its initial 0.0 never
	 * rejects the first candidate.
	 */
	private double m_MinimumCost = 0.0;
	private collxnVector m_MinimumPlan = null;
	private boolean m_PlanFound = false;
	private qexpQueryBlock m_QueryBlock = null;
	/**
	 * Maps each refTable of the block to the optmzrTable built for it by processTableList. Every
	 * later lookup of a column's table goes through this map.
	 */
	private collxnHashtable m_Tables = new collxnHashtable();
	/**
	 * Join conditions of types 4, 5 and 6, used both to reorder the join list and by
	 * okToAddNullInstantiatedTable.
	 */
	private collxnVector m_OuterJoinConditions = new collxnVector();
	private String m_SQLString;
	/**
	 * Stays null unless a forced or heuristic order is built. While it is null,
	 * isJoinListSatisfied accepts any table.
	 */
	private collxnVector m_JoinList = null;
	private refTable m_DMLTable = null;
	private commandInterface m_Command = null;
	/**
	 * Tables of enclosing blocks, handed down to subquery drivers. processOperandPair falls back
	 * to it when a column's table is not local.
	 */
	private collxnHashtable m_MainTables = null;
	private static final int NumTablesForHeuristics = 6;		

	public optmzrDriver()
	{
	}

	private void associateExpressionsWithTables() throws dbexcpException
	{
		collxnIEnumerator wherexprs = m_QueryBlock.getWhereClause().elements();

		// associate each expression with its table(s)
		while (wherexprs.hasMoreElements() )
		{
			expInterface eNext = (expInterface)wherexprs.nextElement();
			optmzrExpression predexpr = new optmzrExpression( eNext );
			associateExpressionWithTable(predexpr, eNext);

			if (predexpr.getContainsSubquery() )
			{
				// We want to defer subquery evaluation to the very end
				m_SubqueryVector.addElement( predexpr );
			}
			else
				m_Expressions.addElement( predexpr );
		}

		m_Expressions.addElements( m_SubqueryVector ); 
	}

	private void generateJoinPlan() throws dbexcpException
	{
		// generateExecutionPlan reads m_MinimumPlan right after this, so the search has to have
		// recorded a plan through setMinimumPlan.
		new optmzrJoinPlan(this).joinSearch(); 
	}

	/**
	 * Turns each predicate in m_Expressions into optmzrPredicate objects, one per orientation in
	 * which a column can be the left operand. Example: an operator of 2 yields the pair (left,
	 * right, 2) and the swapped pair (right, left, 4). Operators 3 and 5 map to each other, and 1
	 * keeps its value. Operator 7 is tried only as written. Any other operator yields no
	 * predicate, but the expression stays in m_Expressions.
	 */
	void generatePredicates() throws dbexcpException
	{
		collxnIEnumerator exprenum = m_Expressions.elements();

		while (exprenum.hasMoreElements() )
		{
			optmzrExpression x = (optmzrExpression)exprenum.nextElement();
			expInterface expr = x.getExpression();
			if (expr instanceof bexpPredicate )
			{
				bexpPredicate p = (bexpPredicate)expr;
				expInterface left = p.getOperand(0);
				expInterface right = p.getOperand(1);
				int op = p.getRelationalOperator();

				// the swapped operand pair gets the mirrored operator
				switch (op ) {
				case 1:
					processOperandPair(x, left, right, op);
					processOperandPair(x, right, left, op);
					break;

				case 2:
					processOperandPair(x, left, right, op);
					processOperandPair(x, right, left, 4);
					break;

				case 3:
					processOperandPair(x, left, right, op);
					processOperandPair(x, right, left, 5);
					break;

				case 4:
					processOperandPair(x, left, right, op);
					processOperandPair(x, right, left, 2);
					break;

				case 5:
					processOperandPair(x, left, right, op);
					processOperandPair(x, right, left, 3);
					break;

				case 7:
					processOperandPair(x, left, right ,op ); 
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Each table merges its predicates before building plans, so this has to follow
	 * generatePredicates.
	 */
	private void generateTablePlans() throws dbexcpException
	{

		collxnIEnumerator tables = m_Tables.elements();
		while (tables.hasMoreElements() )
		{
			optmzrTable qn = (optmzrTable)tables.nextElement();
			qn.consolidatePredicates();
			qn.generatePlans();
		}
	}

	/**
	 * Leaves m_JoinList null for six or fewer tables unless a join sequence is forced. A forced
	 * sequence is the block's own table order. Otherwise the greedy order is built, and the tables
	 * in outer joins are then moved to the front.
	 */
	private void generateTableSequence() throws dbexcpException
	{
		if ( m_QueryBlock.getForceJoinSequence() == false &&
				m_Tables.size() <= NumTablesForHeuristics )
		{
			return;
		}

		collxnVector tablelist = new collxnVector(m_Tables.size()); 
		collxnIEnumerator enumq = m_QueryBlock.tables();
		while (enumq.hasMoreElements() )
		{
			refTable q = (refTable)enumq.nextElement(); 
			tablelist.addElement( (optmzrTable)m_Tables.get( q ) ); 
		}

		if (m_QueryBlock.getForceJoinSequence() == true )
		{
			m_JoinList = tablelist;
			return;
		}

		m_JoinList = new collxnVector(m_Tables.size()); 
		// Example: with greedy order [B, A, C, D] and one outer join whose left table is A and
		// right table is C, A and C are pulled out in that order. The final list is [A, C, B, D].
		generateTableSequence(tablelist, m_JoinList );

		collxnVector outerJoinTables = new collxnVector();
		collxnIEnumerator oje = m_OuterJoinConditions.elements();
		while (oje.hasMoreElements() )
		{
			int leftTablePosition;
			qexpJoinCondition nextJoin = (qexpJoinCondition)oje.nextElement();
			refTable leftTable = null;

			collxnVector v = nextJoin.getDependentTables();
			collxnIEnumerator v_enum = nextJoin.getLeftTables().elements();
			while (v_enum.hasMoreElements() )
			{
				leftTable = (refTable)v_enum.nextElement(); 
				optmzrTable q = (optmzrTable)m_Tables.get( leftTable );
				// A left table is moved only if it is still in the list, so a table shared by
				// several outer joins is placed once, at its first occurrence.
				if ((leftTablePosition = m_JoinList.indexOf(q)) != -1
					)
				{
					outerJoinTables.addElement(q);
					m_JoinList.removeElementAt(leftTablePosition);
				}
			}

			optmzrTable rightTable = (optmzrTable)m_Tables.get(
				nextJoin.getRightTable() );
			leftTablePosition = m_JoinList.indexOf(rightTable);
			outerJoinTables.addElement(rightTable);
			m_JoinList.removeElementAt(leftTablePosition);
		}

		// Inserting at rising positions keeps the collected outer-join tables in their original
		// order ahead of the remaining ones.
		int joinPosition = 0;
		collxnIEnumerator ote = outerJoinTables.elements();
		while ( ote.hasMoreElements() )
		{
			m_JoinList.insertElementAt( ote.nextElement(), joinPosition);
			++joinPosition;
		}
	}

	/**
	 * Inner-join conditions are merged into the WHERE clause, so associateExpressionsWithTables
	 * treats them like filters. Each conjunct of an outer join is wrapped with the true flag
	 * instead and attached as a dependent expression of that join's right table.
	 */
	private void processJoinConditions() throws dbexcpException
	{
		commandWhere cmdwhere = m_QueryBlock.getWhereClause();

		// generate table predicates from join conditions
		collxnIEnumerator cJoin = m_QueryBlock.getJoinConditionEnum();
		while (cJoin.hasMoreElements() )
		{
			// Assigned only for outer join types; it is read only when outerJoin is true.
			refTable rightTable = null;

			qexpJoinCondition nextJoinCondition =
			(qexpJoinCondition)cJoin.nextElement();
			boolean outerJoin = false;

			// join types 4, 5 and 6 are outer joins
			switch (nextJoinCondition.getJoinType() ) {
			case 4:
				outerJoin = true;
				rightTable = nextJoinCondition.getRightTable();
				break;

			case 5:
				outerJoin = true;
				rightTable = nextJoinCondition.getRightTable();
				break;

			case 6:
				outerJoin = true;
				rightTable = nextJoinCondition.getRightTable();
				break;
			}

			if (outerJoin )
				m_OuterJoinConditions.addElement(nextJoinCondition );
			collxnIEnumerator condenum = nextJoinCondition.elements(); 
			while (condenum.hasMoreElements() )
			{
				expInterface expr =
				(expInterface)condenum.nextElement();

				if (outerJoin )
				{
					optmzrExpression predexpr = new optmzrExpression(expr,true); 

					// This may already attach predexpr to the right table when it references that
					// table's columns. The identity scan below then stops a second attachment.
					associateExpressionWithTable(predexpr, expr);

					optmzrTable q = (optmzrTable)m_Tables.get(rightTable);
					// check for duplicates
					boolean contained = false;
					collxnIEnumerator enumdup = q.getDepExpressions().elements(); 

					while (enumdup.hasMoreElements() )
					{
						optmzrExpression qxe = 
						(optmzrExpression)enumdup.nextElement(); 

						if (qxe == predexpr)
						{
							contained = true;
						}
					}
					if (contained == false )
					{
						q.addDependentExpression(predexpr);
						predexpr.addTable(q);
					}
					if (predexpr.getContainsSubquery() )
					{
						// Defer subquery evaluation to the very end
						m_SubqueryVector.addElement(predexpr); 
					}
					else
						m_Expressions.addElement(predexpr); 
				}
				else
					cmdwhere.addBooleanExpression(expr); 
			}
		}
	}

	/**
	 * Must run first: every later step looks tables up in m_Tables, keyed by the block's refTable.
	 */
	private void processTableList() throws dbexcpException
	{
		collxnIEnumerator tabenum = m_QueryBlock.tables();
		while ( tabenum.hasMoreElements() )
		{
			refTable q = (refTable)tabenum.nextElement();
			optmzrTable table = new optmzrTable( this, q );

			// Mark the table targeted by the DML statement.
			if (q.equals(getDMLTable()) == true )
			{
				table.setDMLFlag(true);
			}
			m_Tables.put(q,table); 
		}
	}
	
	/**
	 * Prints each table wrapper's string form to standard output.
	 */
	public void showPlans() throws dbexcpException
	{
		collxnIEnumerator tablelist = m_Tables.elements();
		while (tablelist.hasMoreElements() )
		{
			optmzrTable qn = (optmzrTable)tablelist.nextElement();
			System.out.println( qn );
		}

		tablelist.releaseResources();
		tablelist = null;
	}

	/**
	 * Accepts any cost before the first plan is recorded, and after that only strictly lower
	 * costs. Example: with nothing recorded, 500 is accepted. After setMinimumPlan(500, …), 500 is
	 * rejected and 499.9 is accepted.
	 */
	boolean minimumPlan( double currentcost)
	{
		if ( m_PlanFound == false ||
				currentcost <  m_MinimumCost)
		{
			return true;
		}

		else
		{
			return false;
		}
	}
	//Constructor to set table list
	public optmzrDriver(collxnHashtable mainTables){
		m_MainTables = mainTables;
	}
	collxnIEnumerator availableExpressions() throws dbexcpException
	{
		return new optmzrAvailableEnum(m_Expressions); 
	}

	collxnIEnumerator remainingTables() throws dbexcpException
	{
		return new optmzrAvailableEnum( m_Tables );
	}

	collxnVector getPredicateExpressions() throws dbexcpException
	{
		return m_Expressions;
	}

	/**
	 * Once called, minimumPlan compares every candidate against this cost.
	 */
	void setMinimumPlan(double cost, collxnVector optimumplan)
	{
		m_MinimumCost = cost;
		m_MinimumPlan = optimumplan;
		m_PlanFound = true;
	}

	public commandInterface getCommand()
	{
		return m_Command;
	}

	public void setCommand(commandInterface commandIn)
	{
		m_Command = commandIn;
	}

	/**
	 * Public entry point. An explanation is recorded only when the session property read here is
	 * Boolean true. The same recorder is passed to every nested driver, and commit runs once after
	 * the whole query tree is optimized.
	 */
	public void optimizeQueryBlockContainer(optmzrIQueryBlockContainer qbc) throws dbexcpException
	{
		qexpInterface qe = qbc.getQueryExp();
		Boolean explainPlan = (Boolean)sessionManager.getSessionManager().getCurrentSession().getProperty(
				1);

		optmzrPlanExplain pe = null;
		boolean expl = false;
		if (explainPlan != null && explainPlan.booleanValue() == true)
		{
			expl = true;
			pe = new optmzrPlanExplain(m_SQLString);
		}

		optimizeQueryBlockUnion(qe, pe);

		if (expl == true )
			pe.commit();

	}

	/**
	 * Walks m_MinimumPlan in order and creates a setJoin per table plan, linking each to the next
	 * with setNextSet. The first setJoin becomes the block's root set. A table's non-join
	 * expressions become a setWhere filter spliced in as a new setJoin. Example for plans P1 (one
	 * filter) and P2: J(P1) → J(filter) → J(P2) → setEnd.
	 */
	private void generateExecutionPlan(optmzrPlanExplain pe) throws dbexcpException
	{
		setJoin lastset = null;
		setJoin currentset = null;
		setJoin lastoutersetptr = null;
		int parent_id = 0;
		boolean explain_plan = (pe != null) ? true : false;
		boolean MinMaxOpt = false;
		boolean StartWithLastRow = false;

		optmzrITablePlan table_plan = null;

		// Sort flags are taken from element 0 of the plan, so the plan has to contain at least one
		// table.
		transferSortingNeededFlags( (optmzrTablePlan)m_MinimumPlan.elementAt(0));

		collxnIEnumerator ite = m_MinimumPlan.elements();
		while (ite.hasMoreElements() )
		{
			table_plan = (optmzrITablePlan)ite.nextElement();
			table_plan.setJoinPlan(table_plan.getFinalJoinPlan());
			// The min/max settings come from the first plan that reports MinMaxOpt true. Later
			// plans never overwrite them.
			if (MinMaxOpt == false )
			{
				MinMaxOpt = table_plan.getMinMaxOpt();
				StartWithLastRow = table_plan.getStartWithLastRow();
			}

			lastset = currentset;
			currentset = new setJoin();
			if (lastset == null )
			{
				m_QueryBlock.setSet(currentset); 
			}
			else
			{
				// link to the previous join
				lastset.setNextSet( currentset );
			}

			currentset.setJoinSet( table_plan.generateSet() ); 
			if (explain_plan )
			{
				parent_id = pe.addEntry(parent_id, currentset, table_plan);
				
			}

			// Points at the newest setJoin of this table. Filters chain after it, and the
			// outer-join set hangs on it.
			lastoutersetptr = currentset;  

			table_plan.fixTable();
			commandWhere currentsql = null;
			commandWhere outercurrentsql = null;
			setJoin lastouterjoin = null;

			collxnIEnumerator post_plan_expr = table_plan.getTable().expressions();
			while (post_plan_expr.hasMoreElements() )
			{
				optmzrExpression expr = (optmzrExpression)post_plan_expr.nextElement();

				// Non-join expressions are chained as where filters,
				// join expressions go into the outer join set
				if (expr.isJoinExpression() == false )
				{
					if (currentsql == null )
					{
						currentsql = new commandWhere();
						setWhere sww = new setWhere();
						sww.setWhereClause( currentsql );

						// Once a filter setJoin is created, lastoutersetptr moves to it. A join
						// expression met after a filter hangs its outer set on the filter's
						// setJoin; one met before it hangs it on the table's own setJoin.
						lastset = lastoutersetptr; 
						currentset = new setJoin();
						currentset.setJoinSet( sww ); 
						lastset.setNextSet( currentset );

						lastoutersetptr = currentset; 
					}
					currentsql.addBooleanExpression(expr.getBaseExpression()); 
				}

				else
				{
					if (outercurrentsql == null )
					{
						outercurrentsql = new commandWhere();

						setWhere swother = new setWhere();
						swother.setWhereClause(outercurrentsql);
						lastouterjoin = new setJoin();
						lastouterjoin.setJoinSet(swother);
						lastoutersetptr.setOuterJoinSet(
							lastouterjoin);
						// Update the reference
						if (explain_plan )
						{
							pe.updateEntry(parent_id, currentset);
						}
					}

					outercurrentsql.addBooleanExpression(expr.getBaseExpression());
				}
			} 

			// The outer-join branch is its own chain, so it gets its own setEnd terminator.
			if (lastouterjoin != null )
				lastouterjoin.setNextSet(new setEnd());

			if (explain_plan )
			{
				if (currentsql != null )
				{
					pe.updateEntry(parent_id, currentsql);
				}
				if (outercurrentsql != null )
				{
					pe.updateEntry(parent_id, outercurrentsql);
				}
			}
		} 

		// Closes the main chain after the last table or its filter.
		lastset = currentset;  

		lastset.setNextSet( new setEnd() );
		long numRows;
		qexpGroupBy gb = m_QueryBlock.getGroupBy();
		if (gb != null )
		{
			// table_plan is the last plan from the loop, so its row estimate feeds the group-by.
			// The threshold is Long.MAX_VALUE as a double, and larger estimates are clamped to it.
			if (table_plan.getOutputRows() >= 9.223372036854776E18)
				numRows = Long.MAX_VALUE;
			else
				numRows = (long)table_plan.getOutputRows();
			gb.setNumInputRows( numRows );
			gb.setMinMaxOpt( MinMaxOpt );
			gb.setStartWithLastRow( StartWithLastRow );
			// The group-by set wraps the current chain, and the order-by set below wraps that, so
			// order-by ends up outermost.
			m_QueryBlock.setSet(gb.generateSet(m_QueryBlock.getSet()));

			if (explain_plan )
			{
				parent_id = pe.addEntry(parent_id, gb);
			}
		}
			qexpOrderBy ob = m_QueryBlock.getOrderBy();
			if ( ob != null ){

				// The order-by set is built when a sort is still needed, when there are no
				// order-by expressions, or when duplicates must be removed.
				if( !ob.sortNotNeeded() || ob.getOrderByExprs().size() == 0 || ob.getDistinct() ){
					if (table_plan.getOutputRows() >= 9.223372036854776E18)
						numRows = Long.MAX_VALUE;
					else
						numRows = (long)table_plan.getOutputRows();
					ob.setNumInputRows( numRows );
					m_QueryBlock.setSet(ob.generateSet(m_QueryBlock.getSet()));

					if (explain_plan )
					{
						parent_id = pe.addEntry(parent_id, ob);
					}
				}
		}
		table_plan = null;
	} 

	/**
	 * Enforces m_JoinList order: q is allowed only if no table listed before it is still
	 * available. Example: with [A, C, B], C is refused while A is available and accepted once A is
	 * placed. A table missing from the list passes only when no listed table is available.
	 */
	boolean isJoinListSatisfied(optmzrTable q) throws dbexcpException
	{
		if (m_JoinList == null )
			return true;

		collxnIEnumerator tabenum = m_JoinList.elements(); 

		while (tabenum.hasMoreElements() )
		{
			optmzrTable r = (optmzrTable)tabenum.nextElement();

			if (r == q )
				return true;

			if (r.available() )
				return false;
		}
		return true;
	}

	/**
	 * Only the first outer-join condition whose right table is q is consulted. q may be added once
	 * none of that condition's dependent tables are still available. A table that is no
	 * condition's right table is always allowed.
	 */
	boolean okToAddNullInstantiatedTable(optmzrTable q) throws dbexcpException
	{
		collxnIEnumerator ojenum = m_OuterJoinConditions.elements(); 

		while (ojenum.hasMoreElements() )
		{
			qexpJoinCondition qx = (qexpJoinCondition)ojenum.nextElement();
			optmzrTable rightTable = (optmzrTable)m_Tables.get(
				((refTable)
				qx.getRightTable() )
			);

			if (rightTable == q )
			{
				collxnVector dt = qx.getDependentTables(); 
				if (dt == null )
					return true;
				else
				{
					for (int k = 0; k < dt.size(); k++)
					{
						optmzrTable outerTable = (optmzrTable)m_Tables.get(dt.elementAt(k));
						if (outerTable.available() == true )
							return false;
					} 
					return true;
				} 
			} 
		} 
		return true;
	} 

	/**
	 * The flags vector is read by index, in parallel with the group-by's aggregate functions, so
	 * it needs at least as many entries as there are functions.
	 */
	private void transferSortingNeededFlags(optmzrTablePlan last_plan)
	{
		// Copy sorting-needed flags from the table plan to the query tree so that we can eliminate
		// redundant order-by or group-by sorts. 

		qexpOrderBy ob = m_QueryBlock.getOrderBy();
		qexpGroupBy gb = m_QueryBlock.getGroupBy();

		if (gb != null )
		{
			gb.setSortNotNeeded( last_plan.getGBSortNotNeeded() ); 

			// Eliminate aggregate function distinct sorts if possible
			collxnVector funcsort_disable = last_plan.getAggDistinctSortsNotNeeded();

			if (funcsort_disable != null )
			{
				collxnVector funcs = gb.getAggFunctions(); 
				int numfuncs = funcs.size();

				for (int k = 0; k < numfuncs; k++)
				{
					boolean disabledflag = ((Boolean)funcsort_disable.elementAt(k)).booleanValue();

					if (disabledflag )
					{
						expAggFunction f = 
						(expAggFunction)funcs.elementAt(k); 
						f.disableSorting();
					}
				} 
			} 
		}
		if (ob != null )
		{
			ob.setSortNotNeeded( last_plan.getOBSortNotNeeded() ); 
		}

	} 
	
	public qexpQueryBlock getQueryBlock()
	{
		return m_QueryBlock;
	}

	/**
	 * The union set covers all member blocks, and an ORDER BY of the query top wraps the whole
	 * union.
	 */
	private void generateUnionPlan(qexpQueryTop qt) throws dbexcpException
	{
		setUnion su = new setUnion(qt);
		qexpOrderBy ob = qt.getOrderBy();
		if (ob != null )
			qt.setSet(ob.generateSet(su));
		else
			qt.setSet(su);
	}

	public refTable getDMLTable()
	{
		return m_DMLTable;
	}

	public void setDMLTable(refTable dmlTable)
	{
		m_DMLTable = dmlTable;
	}

	public void setSQLString(String sqlString)
	{
		m_SQLString = sqlString;
	}

	/**
	 * Greedy order: fixes all tables, then unfixes one at a time and scores each of its available
	 * plans as cost × output rows. The cheapest table is kept, and strictly lower scores win ties
	 * for the earlier table. The rest recurse, and the chosen table is appended after the
	 * recursion returns. Example: for A, B, C the first pick is B and the next is A, so the list
	 * becomes [C, A, B].
	 */
	private void generateTableSequence(collxnVector tablesunfixed, collxnVector finaltablelist) throws dbexcpException
	{
		// fix all remaining tables
		collxnIEnumerator tablelist = tablesunfixed.elements();

		while (tablelist.hasMoreElements() )
		{
			optmzrTable q = (optmzrTable)tablelist.nextElement();
			q.fix(); 
		} 
		tablelist.releaseResources();
		tablelist = null;

		// Now unfix each table and see what the best case cost is.

		optmzrTable minimumcosttable = null; 
		double minimumcost = Double.MAX_VALUE;
		tablelist = tablesunfixed.elements();

		while (tablelist.hasMoreElements() )
		{
			optmzrTable q = (optmzrTable)tablelist.nextElement();

			q.unfix();
			collxnIEnumerator plans = q.availablePlans();

			while (plans.hasMoreElements() )
			{
				optmzrITablePlan tp = 
				(optmzrITablePlan)plans.nextElement(); 

				// Each plan is scored against a fresh join plan for table q alone, so results from
				// earlier candidates do not carry over.
				tp.setJoinPlan( new optmzrJoinPlan( 
							new optmzrJoinPlan(this), 
							this,
							q)
				);

				tp.computeResults();

				double currentcost = (tp.getCost() * 
					tp.getOutputRows());  

				if (currentcost < minimumcost )
				{
					minimumcost = currentcost;
					minimumcosttable = q;
				}
			} 
			q.fix();
		} 
		tablelist.releaseResources();
		tablelist = null;

		collxnVector remainingtables = new collxnVector();
		tablelist = tablesunfixed.elements();

		while (tablelist.hasMoreElements() )
		{
			optmzrTable q = (optmzrTable)tablelist.nextElement();

			if (q != minimumcosttable )
				remainingtables.addElement(q);
			q.unfix();
		}
		tablelist.releaseResources();
		tablelist = null;

		if (remainingtables.size() > 0 )
			generateTableSequence(remainingtables, finaltablelist); 
		finaltablelist.addElement(minimumcosttable);
	}

	/**
	 * Walks the expression tree. A column links its own table only when that table is in m_Tables,
	 * and a column from an outer block is skipped. A subquery marks the expression and links it
	 * through correlated references. Operators recurse into their operands, and any other kind is
	 * ignored.
	 */
	private void associateExpressionWithTable(optmzrExpression predexpr, expInterface expr ) throws dbexcpException
	{
		if (expr instanceof expColumn )
		{
			optmzrTable tablealloc = getTableFromColumn((expColumn)expr );
			if (tablealloc != null )
			{
				tablealloc.addDependentExpression(predexpr);
				predexpr.addTable(tablealloc);
			}
		}

		else if (expr instanceof expSubQuery )
		{

			predexpr.setContainsSubquery(true);
			qexpQueryTop q = ((expSubQuery)expr).getQueryTop(); 
			associateSubqExpressionsWithTables(predexpr, q);
		}

		else if (expr instanceof expOperator )
		{
			collxnIEnumerator e = ((expOperator)expr).elements();
			while (e.hasMoreElements() )
				associateExpressionWithTable(predexpr, (expInterface)e.nextElement());
		}
	}

	/**
	 * Each subquery gets a new driver. Its main tables merge the outer main tables first and this
	 * block's tables second, so this block's entries win on equal keys. Null entries are skipped.
	 */
	private void optimizeSubqueries(collxnIEnumerator subqenum, optmzrPlanExplain pe) throws dbexcpException
	{
		while (subqenum.hasMoreElements() )
		{
			qexpInterface qi = (qexpInterface)subqenum.nextElement();

			if ( qi != null )
			{
				collxnHashtable h = new collxnHashtable ();
				if (m_MainTables != null){
				collxnIEnumerator Mainelements = m_MainTables.elements();
				collxnIEnumerator Mainkeys = m_MainTables.keys();
				while (Mainkeys.hasMoreElements() && Mainelements.hasMoreElements())
				{
					Object key = Mainkeys.nextElement();
					Object el  = Mainelements.nextElement();
					h.put(key,el);
				}
				}
				collxnIEnumerator elements = m_Tables.elements();
				collxnIEnumerator keys = m_Tables.keys();
				while (keys.hasMoreElements() && elements.hasMoreElements())
				{
					Object key = keys.nextElement();
					Object el  = elements.nextElement();
					h.put(key,el);
				}
				
				optmzrDriver od = new optmzrDriver(h);
				od.setSQLString( m_SQLString );
				od.optimizeQueryBlockUnion(qi, pe); 
			}
		}
	}

	/**
	 * Query tops optimize each member block with its own driver and then build the union set.
	 * Plain blocks are optimized here, and VALUES lists only optimize their subqueries.
	 */
	private void optimizeQueryBlockUnion(qexpInterface qe, optmzrPlanExplain pe ) throws dbexcpException
	{
		if (qe instanceof qexpQueryTop ) {
			qexpQueryTop qt = (qexpQueryTop)qe;

			collxnIEnumerator blocks = qt.getQueryBlockEnum();
			while (blocks.hasMoreElements())
			{
				qexpInterface qxp = (qexpInterface)blocks.nextElement();
				if (pe != null )
					pe.newBlock();
				// A fresh driver per block is needed because tables, expressions and the minimum
				// plan are per block and never reset.
				optmzrDriver od = new optmzrDriver(m_MainTables);
				od.setSQLString( m_SQLString );
				od.optimizeQueryBlock( (qexpQueryBlock)qxp, pe );
			} 

			// Also must generate subsequent plan here for union-ed queries 
			generateUnionPlan(qt); 
		}

		else if (qe instanceof qexpQueryBlock )
			optimizeQueryBlock( (qexpQueryBlock)qe, pe );

		else if ( qe instanceof qexpValues ) 
			optimizeSubqueries(((qexpValues)qe).getSubQueryElements(), pe ); 
	}

	/**
	 * The call order matters: each step reads state filled by the earlier ones. Subqueries and
	 * views come last and run on their own drivers.
	 */
	private void optimizeQueryBlock(qexpQueryBlock theQuerySpecification, optmzrPlanExplain pe) throws dbexcpException
	{
		m_QueryBlock = theQuerySpecification;
		processTableList();
		processJoinConditions();
		associateExpressionsWithTables();
		generatePredicates();
		generateTablePlans();
		generateTableSequence();
		generateJoinPlan();
		generateExecutionPlan( pe);
		optimizeSubqueries( theQuerySpecification.getSubQueryElements(), pe); 
		optimizeViews(theQuerySpecification, pe); 
	}

	private void optimizeViews(qexpQueryBlock theQuerySpecification, optmzrPlanExplain pe) throws dbexcpException
	{
		collxnIEnumerator v = theQuerySpecification.getViewElements();
		while (v.hasMoreElements() )
		{
			qexpInterface qi = (qexpInterface)v.nextElement(); 
			if (qi != null )
			{
				// Views get no main tables, so their columns resolve only against the view's own
				// tables.
				optmzrDriver od = new optmzrDriver(); 
				od.setSQLString(m_SQLString); 
				od.optimizeQueryBlockUnion(qi, pe);
			}
		}
	}

	private optmzrTable getMainTableFromColumn(expColumn colexpr ){
		return (optmzrTable)m_MainTables.get( colexpr.getColumnRef().getTableRef() ); 
	}
	private optmzrTable getTableFromColumn(expColumn colexpr )
	{
		return (optmzrTable)m_Tables.get( colexpr.getColumnRef().getTableRef() ); 
	}
	/**
	 * Only correlated subqueries link anything. In each member block, correlated columns attach
	 * predexpr to their table in this block. Nested subqueries are searched recursively, so
	 * correlation at any depth ties the predicate to the outer table.
	 */
	private void associateSubqExpressionsWithTables(optmzrExpression predexpr, qexpQueryTop parentsubq) throws dbexcpException
	{
		if (parentsubq.getCorrSubqueryFlag() )
		{
			collxnIEnumerator q = parentsubq.getQueryBlockEnum();
			while (q.hasMoreElements() )
			{
				qexpQueryBlock qb = (qexpQueryBlock)q.nextElement(); 

				// this query block depends upon table expr. in parentsubq,
				// figure out which table that it is 
				collxnIEnumerator e = qb.getDefArea().getColExpVector().elements();
				while (e.hasMoreElements() )
				{
					expColumn colexpr = (expColumn)e.nextElement(); 
					if (colexpr.getCorrelatedRefFlag() )
					{
						optmzrTable tablealloc = getTableFromColumn(colexpr);
						if (tablealloc != null )
						{
							tablealloc.addDependentExpression(predexpr);
							predexpr.addTable(tablealloc);
						}
					}
				}

				// Does this query block have any subqueries  ? 
				collxnIEnumerator sqenum = qb.getSubQueryElements(); 
				while (sqenum.hasMoreElements() )
				{
					qexpQueryTop sq = (qexpQueryTop)sqenum.nextElement(); 
					associateSubqExpressionsWithTables(predexpr, sq);
				}
			} 
		} 
	}

	/**
	 * Builds a predicate only when the left operand is a column. It is skipped when the column is
	 * correlated or when the right side is a correlated subquery. The column's table is looked up
	 * locally first and then among the main tables. A null-instantiated table receives the
	 * predicate only if the expression is a join expression.
	 */
	void processOperandPair(optmzrExpression predicateexpr, expInterface left, expInterface right, int op)
	{
		optmzrPredicate p = null;

		if ( left instanceof expColumn )
		{
			// The left table is always the one we are processing predicates for
			// If the predicate is correlated to an outer block then we will treat it like a constant

			if (((expColumn)left).getCorrelatedRefFlag() )
				return;

			if (right instanceof expSubQuery)
			{
				qexpQueryTop qt = ((expSubQuery)right).getQueryTop(); 
				if (qt.getCorrSubqueryFlag() )
					return;

			}
			p = new optmzrPredicate();
			p.setType(op);
			p.setBaseExpression(predicateexpr); 
			p.setColumn( (expColumn)left );
			p.setComparisonExpression(right);

			optmzrTable lefttab = 
				getTableFromColumn( (expColumn)left );
			if (lefttab == null ){
				lefttab = getMainTableFromColumn( (expColumn)left );
			}
			if (lefttab.getRefTable().isNullInstantiatedTable() == false 
			    || predicateexpr.isJoinExpression() == true )
			{
				lefttab.addPredicate(p); 
			}
		} 
	}

}
