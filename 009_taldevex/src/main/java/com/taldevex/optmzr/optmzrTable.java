package com.taldevex.optmzr;

import com.taldevex.bexp.bexpConstants;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.bexp.bexpLike;
import com.taldevex.cast.castMarkerToAny;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSet;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.exp.expMax;
import com.taldevex.exp.expMin;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expRoutine;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.update.updateCommand;

/**
 * This class is a uniquely identified table referenced in the query.
 * In the query plan generation context, this is the container class
 * that maintains all information local to the particular table, such
 * as the applicable key access path choices for it and the predicates
 * and expressions that belong to it.
 */
public class optmzrTable implements optmzrIAvailable, bexpConstants {

    /**
        Expressions that depend on this table.  Their dependencies are
        adjusted when this table is fixed or unfixed.
     */
    private collxnSet	m_DepExpressions = new collxnSet();

    /**
        Plans that depend on this table.  Their dependencies are
        adjusted when this table is fixed or unfixed.
     */
    private collxnSet	m_DepPlans = new collxnSet();

    /**
        Reference back to the driver component.
     */
    private optmzrDriver m_Driver = null;

    /**
        The expressions that this table evaluates at the local level.
        They determine the probability of this table.
     */
    private collxnVector	m_Expressions = new collxnVector();

    /**
        True while this table is fixed, see fix() and unfix().
     */
    private boolean m_Fixed = false;

    /**
        The set of optmzrTablePlan(s) generated so far for this table.
     */
    private collxnVector m_Plans = new collxnVector();
	
    /**
        The local equality and LIKE predicates of this table; after
        consolidatePredicates() all predicates of this table.
     */
	private collxnVector m_Predicates = new collxnVector();
	
    /**
        The local range predicates of this table.
     */
	private collxnVector m_RangePreds = new collxnVector();

    /**
        The equi-join predicates of this table.
     */
	private collxnVector m_EquiJoinPreds = new collxnVector();

    /**
        The non-equi-join predicates of this table.
     */
	private collxnVector m_NonEquiJoinPreds = new collxnVector();

    /**
        The possibility of the index covering the entire query.
     */
    private boolean m_IndexOnly = false;

    /*
        Possible Halloween problem for the current index, i.e. an UPDATE
        changes key columns of the index used to access the rows.
     */
    private boolean m_PossibleHalloweenProb = false;

	/**
        This refTable reference represents the unique table that this
        class represents.
     */
	private refTable m_Table = null;
	
	/**
		This flag is used to determine if the plan is DML or not
	 */
	private boolean m_DMLFlag = false;

	/**
		This flag indicates whether an assumption is made on the current
		plan whether it will help the GroupBy sort requirement (for index
		plans and for direct scan)
	 */
    private boolean m_CurrentPlanGBSortNotNeeded = false;

	/**
		This flag indicates whether an assumption is made on the current
		plan whether it will help the OrderBy sort requirement (for index
		plans and for direct scan)
	 */
    private boolean m_CurrentPlanOBSortNotNeeded = false;

	/**
		This collxnVector will contain an element for each aggregate function
		in the GroupBy that checks for index coverage for DISTINCT
		sort requirements
	 */
    private collxnVector m_CurrentPlanAggDistinctSortsNotNeeded = null;
	
    /**
            This routine returns the estimated probability that any row
            of this table would be a part of the result set, computed as
            the product of the probabilities of the expressions that
            belong to this table.
     */
    double
    getProbability()
    throws dbexcpException {
        // The product starts at 1.0, so a table with no expressions has probability 1.0. For
        // example, expressions at 0.5 and 0.2 give 0.1.
        double pro = 1.0;
        optmzrExpression expr = null;
        
        collxnIEnumerator ei = m_Expressions.elements();
        while (ei.hasMoreElements()) {
            expr = (optmzrExpression)ei.nextElement();

            pro *= expr.getProbability();
        }

        return pro;
    }

    public int getNumberOfPlans() {
        return m_Plans.size();
    }
    
    int getNumberOfRows(){
    	return m_Table.getNumberOfRows();
    }

    /**
        This routine prepares the table for plan generation.
     */
    void
    consolidatePredicates() {
       /* Consolidate all predicates for this table into one vector. */
       m_Predicates.addElements(m_RangePreds);
       m_Predicates.addElements(m_EquiJoinPreds);
       m_Predicates.addElements(m_NonEquiJoinPreds);
    }

    /**
        This routine marks the table as fixed: it adjusts the dependent
        expressions and plans, and takes over the expressions currently
        available from the driver.
     */
    void
    fix()
    throws dbexcpException {
    	// Dependencies go down by one here and up by one in unfix, so each fix must be paired with
    	// one unfix.
    	adjustDependencies(-1);

	collxnIEnumerator ei = m_Driver.availableExpressions();
        while (ei.hasMoreElements()) {
            optmzrExpression expr = (optmzrExpression)ei.nextElement();
            m_Expressions.addElement(expr);
            expr.setUsed(true);
        }

	m_Fixed = true;
    }

    /**
        This routine generates the access plans for this table: a direct
        scan if possible, otherwise plans for each index created against
        this table and a full table scan for tables that are not index
        organized.
     */
    void
    generatePlans()
    throws dbexcpException {
        defTable tableDef = m_Table.getTableDef();
	
	// A direct scan replaces all index and table-scan plans.
	if (generateDirectScanPlan())
		return;
	
	boolean minOptFlag = false;
	boolean maxOptFlag = false;
	int minMaxColumnId = -1;
	
	qexpGroupBy groupby = m_Driver.getQueryBlock().getGroupBy();
	
	// The MIN/MAX shortcut needs a single table, no grouping columns, no select or having
	// expressions, and exactly one aggregate. minMaxColumnId stays -1 unless that aggregate is MIN
	// or MAX over a plain column.
	if (m_Driver.getQueryBlock().getTableVector().size() <= 1 &&
	    groupby != null &&
	    groupby.getSelectHavingExprs().size() == 0 &&
	    groupby.getGroupingExprs().size() == 0 &&
	    groupby.getAggFunctions().size() == 1) {
	    
	    expAggFunction agg = (expAggFunction)groupby.getAggFunctions().elementAt(0);
	    
	    if (agg instanceof expMin) {
		minOptFlag = true;
	    } else if (agg instanceof expMax) {
		maxOptFlag = true;
	    }
	    
	    if ( (minOptFlag || maxOptFlag) &&
		 (agg.getOperand(0) instanceof expColumn) ) {
		minMaxColumnId = ((expColumn)agg.getOperand(0)).getColumnId();
	    }
	}
	
	boolean possibleHalloween = false;
        /* First iterate over all indexes creating new plans, the
         * initial set of plans.
         */
	collxnIEnumerator ei = tableDef.indexes();
        
	while (ei.hasMoreElements()) {
            defIndex index = (defIndex)ei.nextElement();
            // These per-index fields must be set before generateIndexPlan, which reads them.
            // checkIfIndexAvoidsSorting also sets the sorting flags that the new plans copy.
            m_IndexOnly = indexOnlyAccess(index);
            checkIfIndexAvoidsSorting(index);
            m_PossibleHalloweenProb = checkForHalloweenProb(index);

            if (!generateIndexPlan(index, 0, 0, -1, null)
		&& !m_PossibleHalloweenProb) {
            	
            	boolean validPlanForMinMax = false;
            	boolean isIndexDesending = index.isDescIndexCol(0);
            	
            	// For the sole MIN or MAX, the index must lead with that column. MIN on an
            	// ascending or MAX on a descending index always qualifies. Otherwise it qualifies
            	// only when there are no predicates, and never for MIN on a descending, nullable
            	// column.
            	if (minMaxColumnId != -1 &&
            		index.getKeyElementNumber(minMaxColumnId) == 0 &&
            		((minOptFlag && !isIndexDesending) ||
            		(maxOptFlag && isIndexDesending) ||
            		((!minOptFlag || !isIndexDesending ||
            		!index.getTableDef().getColDefOf(minMaxColumnId).isColumnNullable()) &&
            		m_Driver.getPredicateExpressions().size() == 0))) {
            		
            		validPlanForMinMax = true;
            	}
            	
            	/* Need to choose this index plan for halloween problem */
            	if (possibleHalloween) {
            		validPlanForMinMax = true;
            	}
            	
            	generateIndexPlanWithNoPredicate(index, validPlanForMinMax);
            }
            
            /*
                possibleHalloween will be true, only if table is an Index Organized
                table (organization type 2), and there is a possible halloween problem.
            */
            if (m_PossibleHalloweenProb &&
                tableDef.getTableOrgType() == 2 &&
                index.isPrimary() &&
                m_Plans.size() == 0)
                possibleHalloween = true;
        }

		if (minMaxColumnId != -1) {
			determineMinMaxOpt(minMaxColumnId, minOptFlag, maxOptFlag);
		}
		
		/* A table that is not index organized can have a table scan */
		if (tableDef.getTableOrgType() != 2) {
            // Resets the sorting flags so the table scan does not inherit the last index's flags.
            // The ORDER BY sort can still be skipped when the GROUP BY sort covers it.
            checkIfSortingNeeded(false, false, null);

            optmzrTablePlan plan = new optmzrPlanFullTable();
            setPlanSortingFlags(plan);

            plan.setTable(this);
            m_Plans.addElement(plan);
        }

        // No plan without a Halloween risk exists, so the statement cannot be planned.
        if (m_Plans.size() == 0 && possibleHalloween)
       		throw new dbexcpException(20001);
    }

    /**
        This routine is used in reverting back to the unfixed state of the
        table.
     */
    void
    unfix()
    throws dbexcpException {
        adjustDependencies(+1);

        collxnIEnumerator ei = m_Expressions.elements();
        while (ei.hasMoreElements()) {
            ((optmzrExpression)ei.nextElement()).setUsed(false);
        }

        // Emptying the list undoes fix and resets getProbability to 1.0.
        m_Expressions.setSize(0);

        m_Fixed = false;
    }

    /**
        Returns true if this table is not fixed.
     */
    public boolean
    available() {
        return !m_Fixed;
    }

	boolean
	generateDirectScanPlan()
	throws dbexcpException{
		boolean isPredFound = false;
		optmzrPredicate pred = null;
		
		collxnIEnumerator pe = m_Predicates.elements();		
        while (pe.hasMoreElements()) {
        	pred = (optmzrPredicate)pe.nextElement();

			/* equality predicate on the row id column */
			if(pred.getColumnId() == -256 
				&& pred.getType() == 1) {
					isPredFound = true;
					break;
			}
		}
		
		if(!isPredFound)// no valid predicate found so direct access not possible 
			return false;
			
		optmzrPlanDirectScan plan = new optmzrPlanDirectScan();

		plan.setTable(this);
			
		plan.addStartKeyValue(pred.getComparisonExpression());
		plan.addStartExpression(pred.getBaseExpression());
			
		m_Plans.addElement(plan);
		
		return true;
	}

	boolean
	getDMLFlag() {
		return m_DMLFlag;
	}
   
    public boolean
    hasPredicates(){
    	return !m_Expressions.isEmpty();
    }

    /**
        This routine is used in adjusting the dep component of the plans
        and expressions that depend on this table.   The parameter is the
        amount by which the dependency is adjusted.
     */
    private void
    adjustDependencies(int increment)
    throws dbexcpException {
        {
            collxnIEnumerator ei = m_DepExpressions.elements();
            while (ei.hasMoreElements()) {
                ((optmzrExpression)ei.nextElement()).adjustDependency(increment);
            }
        }

        {
            collxnIEnumerator ei = m_DepPlans.elements();
            while (ei.hasMoreElements()) {
                ((optmzrITablePlan)ei.nextElement()).adjustDependency(increment);
            }
        }
    }

	void
	determineMinMaxOpt(int minMaxColumnId, boolean minOptFlag, boolean maxOptFlag) 
	throws dbexcpException {

		optmzrPlanIndexScan minMaxPlan = null;
		collxnIEnumerator planList = m_Plans.elements();	

		while (planList.hasMoreElements()) {

			/* Current Plan */ 
			minMaxPlan = (optmzrPlanIndexScan)planList.nextElement();
			
			if (minMaxPlan.getNumDepTables() > 1) {
				continue;
			}
			
			defIndex planIndex = minMaxPlan.getIndexDef();			
			int startKeySize = minMaxPlan.getStartExpressions().size();
			
			int colLoc = planIndex.getKeyElementNumber(minMaxColumnId);
			
			// Plans whose start key stops before the MIN/MAX column are skipped.
			if ( (colLoc == -1) ||
				(colLoc > startKeySize) ) {
				continue;
			}	

			boolean indexSorted = planIndex.isDescIndexCol(colLoc);
			
			// The first row read already gives the answer when the index direction matches, or
			// when equality keys fix the column's prefix.
			if ((minOptFlag && !indexSorted) ||
				(maxOptFlag && indexSorted) ||
				(minMaxPlan.getStartKeyRangePredPos() == -1 &&
				 colLoc < startKeySize) ) {
				 minMaxPlan.setMinMaxOpt(true);
				 continue;
			}

			// Reading from the last row is allowed only for plans with no range key where every
			// predicate is a start key, and never for MIN on a nullable DESC column.
			if ((minOptFlag && indexSorted &&
				planIndex.getTableDef().getColDefOf(minMaxColumnId).isColumnNullable()) ||
				minMaxPlan.getStartKeyRangePredPos() != -1 ||
				m_Driver.getPredicateExpressions().size() != startKeySize) {
				
				continue;
			} 

			minMaxPlan.setMinMaxOpt(true);
			minMaxPlan.setStartWithLastRow(true);
		}
	}

	void
	setDMLFlag(boolean flag){
		this.m_DMLFlag = flag;
	}

    /**
        This routine exports an enumeration of the available plans
        that have been created for this table.
     */
    collxnIEnumerator
    availablePlans()
    throws dbexcpException {
        return new optmzrAvailableEnum(m_Plans);
    }

    /**
        This routine exports an enumeration of all optmzrExpression objects
        that belong to this table.
     */
    collxnIEnumerator
    expressions() {
       return m_Expressions.elements();
    }
    
    public collxnSet
    getDepExpressions(){
    	return m_DepExpressions;
    }
    
    /*
        Arguments gbKeysSatisfied & obKeysSatisfied are set to true if
        the index keys can be used for corresponding group by & order by.
        aggDistinctSortsNotNeeded : a vector containing an element for
        each aggregate function in GroupBy. The element is set to true,
        if that aggregate function's distinct requirements are
        satisfied from this index scan.
        The flags m_CurrentPlanGBSortNotNeeded,
        m_CurrentPlanOBSortNotNeeded and
        m_CurrentPlanAggDistinctSortsNotNeeded are reset and adjusted for
        the current plan.
     */
    private void
    checkIfSortingNeeded(boolean gbKeysSatisfied, boolean obKeysSatisfied,
	    collxnVector aggDistinctSortsNotNeeded) throws dbexcpException {

	boolean groupingAvailable = false;
	// These fields are reset on every call because each new plan copies them through
	// setPlanSortingFlags.
	m_CurrentPlanGBSortNotNeeded = false;
	m_CurrentPlanOBSortNotNeeded = false;
	m_CurrentPlanAggDistinctSortsNotNeeded = null;
	qexpQueryBlock queryBlock = m_Driver.getQueryBlock();

	qexpGroupBy groupby = queryBlock.getGroupBy();
	qexpOrderBy orderby = queryBlock.getOrderBy();

	groupingAvailable = (groupby != null &&
		groupby.getGroupingExprs().size() > 0);

	if (groupby != null) {
	    
	    if (groupingAvailable) {
		/* Grouping is available according to index keys */
		if (gbKeysSatisfied) {
		    /* Sort not needed for the GroupBy colums */
		    m_CurrentPlanGBSortNotNeeded = true;
		} else {

		    /* Check for the possibility of any DISTINCT args covered by index */

		    int tableAggs = groupby.getAggFunctions().size();	
			
		    if (tableAggs > 0) {
		        
			m_CurrentPlanAggDistinctSortsNotNeeded = 
				new collxnVector(tableAggs);
			/* Compare with the available distincts */
			
			collxnVector aggCols = groupby.getAggColumns();

			collxnIEnumerator aggs = 
				groupby.getAggFunctions().elements();

			while (aggs.hasMoreElements()) {
						
			    expColumn aggDistinct = 
				((expAggFunction)aggs.nextElement()).
				checkDistinctAggColumn();
				
			    // Only the first entry of getAggColumns() is compared. The vector gets one Boolean
			    // per aggregate, in aggregate order.
			    if ((aggDistinct != null) && 
				aggDistinct.equals((expColumn)aggCols.elementAt(0))) {
					/* No sort is necessary */
				m_CurrentPlanAggDistinctSortsNotNeeded.
				  addElement(new Boolean(true));
			    } else {
				m_CurrentPlanAggDistinctSortsNotNeeded.
				  addElement(new Boolean(false));
			    }
			}
		    }
		}
	    }

	    /* Without grouping, or if the GB keys are satisfied, take the
	     * DISTINCT coverage of the index.
	     */
	    if (!groupingAvailable ||
		(groupingAvailable && gbKeysSatisfied) ) {

		m_CurrentPlanAggDistinctSortsNotNeeded =
		    aggDistinctSortsNotNeeded;
	    }
	}

	if (orderby != null) {
	    
	    if (!groupingAvailable) {
		    
		if (obKeysSatisfied) {
		    m_CurrentPlanOBSortNotNeeded = true;
		}
	    } else {
		    
		// With grouping, ORDER BY sorting is skipped when the index satisfies both key lists, or
		// when the GROUP BY sort runs and covers the ORDER BY.
		if ((obKeysSatisfied && gbKeysSatisfied) ||
		    (!groupby.sortNotNeeded() && 
		     orderby.OBSortCoveredByGBSort())) {
			
		    m_CurrentPlanOBSortNotNeeded = true;
		}
	    }
	}
    }
        
    /**
        This routine determines whether specified index will avoid
        any Sorting or not (in GroupBy Or OrderBy)
     */
    private void
    checkIfIndexAvoidsSorting(defIndex index)
    throws dbexcpException {
        
        boolean gbKeysSatisfied = false;
        boolean obKeysSatisfied = false;
	collxnVector aggDistinctVector = null;
        
        qexpQueryBlock queryBlock = m_Driver.getQueryBlock();

        qexpGroupBy groupby = queryBlock.getGroupBy();
        qexpOrderBy orderby = queryBlock.getOrderBy();

	if (groupby != null) {
	    gbKeysSatisfied =
		groupby.indexKeysSatisfyGroupByCols(index, m_Table);
	    aggDistinctVector = 
		groupby.indexKeysSatisfyAggDistincts(index, m_Table);
	}
	if (orderby != null) {
	    obKeysSatisfied =
		orderby.indexKeysSatisfyOrderBy(index, m_Table);
	}
        checkIfSortingNeeded(gbKeysSatisfied, obKeysSatisfied,
		aggDistinctVector);
    }

    /** 
        This method returns true if an update command changes a key
        column of the index to a value computed from key columns of
        the index.
     */
    private boolean
    checkForHalloweenProb(defIndex index)
    throws dbexcpException {
    	
    	// Only DML plans can have the problem. The command must be an update that assigns to a key
    	// column and computes some new value from key columns.
    	if (!getDMLFlag())
    		return false;
    		
		/* If this is not an Update command, return false */
    	if (m_Driver.getCommand() == null ||
    			m_Driver.getCommand().getCommandId() != 4)
    		return false;
    		
    	updateCommand update = (updateCommand)m_Driver.getCommand();
    	
    	/* Is any column being updated, a key column */
    	boolean updateHalloween = false;
    	
    	collxnIEnumerator uc = update.getColumnList().elements();
    	while (uc.hasMoreElements() && !updateHalloween) {
    		if (index.isIndexKeyColumn(((expColumn)uc.nextElement()).getColumnId()))
    			updateHalloween = true;
    	}
    	
    	/* Not an Halloween Update */
    	if (!updateHalloween)
    		return false;
    	
    	/* Check whether any new value refers to an index key column */
    	collxnIEnumerator ui = update.getValues().getExpressionVector().elements();
    	while (ui.hasMoreElements()) {
    		expInterface ei = (expInterface)ui.nextElement();
    		if (checkIfExpContainsKeyCols(ei, index))
    			return true;
    	}
    	
    	return false;
    }
    
    private boolean
    indexOnlyAccess(defIndex index) throws dbexcpException {        
        // A clustered primary index covers the query even for DML. Otherwise DML never uses
        // index-only access, and every referenced column must be an index column.
        if (index.isClustered() && index.isPrimary())
        	return true;        	
        	
        if (getDMLFlag())	
        	return false;

        collxnIEnumerator ce = m_Table.getColumns();
        while (ce.hasMoreElements()) {
            refColumn column = (refColumn)ce.nextElement();
            if (!index.isIndexColumn(column.getColumnId()))
                return false;
        }
        return true;
    }

    void
    generateIndexPlanWithNoPredicate(defIndex index, boolean interestingFlag)
    throws dbexcpException {
    	// Access through the entire index without any predicates,
    	// generated only if the index covers the query or the
    	// index access is otherwise interesting
    	if (m_IndexOnly || interestingFlag) {
            optmzrPlanIndexScan plan = new optmzrPlanIndexScan();

            setPlanSortingFlags(plan);
            plan.setTable(this);
            plan.setIndex(index);

            if (m_IndexOnly)
                 plan.setIndexOnly(true);
             
            m_Plans.addElement(plan);
        }
    }

    void
    addDependentExpression(optmzrExpression expr) {
        m_DepExpressions.addElement(expr);
    }

    void
    addDependentPlan(optmzrITablePlan plan) {
        m_DepPlans.addElement(plan);
    }

    void
    addPredicate(optmzrPredicate pred) {
        // LIKE is always kept local. Types other than 1 to 5 and 7 are dropped.
        switch(pred.getType()) {
            case 1:
                /* Equality predicate: local or equi-join */
                if (pred.getNumDepTables() == 1) {
                    m_Predicates.addElement(pred);
                } else
                    m_EquiJoinPreds.addElement(pred);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                /* Range predicate: local or non-equi-join */
                if (pred.getNumDepTables() == 1)
                    m_RangePreds.addElement(pred);
                else
                    m_NonEquiJoinPreds.addElement(pred);
                break;
            case 7:
                /* LIKE predicate */
                m_Predicates.addElement(pred);
                break;
            default:
                break;
        }
    }

    void
    addTablePlan(optmzrTablePlan plan)
    throws dbexcpException {
        m_Plans.addElement(plan);
    }
    
    private void
    setPlanSortingFlags(optmzrTablePlan plan) {
	plan.setGBSortNotNeeded(m_CurrentPlanGBSortNotNeeded);
	plan.setOBSortNotNeeded(m_CurrentPlanOBSortNotNeeded);
	plan.setAggDistinctSortsNotNeeded(
	    m_CurrentPlanAggDistinctSortsNotNeeded);
    }

    refTable
    getRefTable() {
        return m_Table;
    }

    void
    setRefTable(refTable table) {
        m_Table = table;
    }

    public String
    toString() {
        // m_Table must be set before this is called.
        return m_Table.getTableName().getStringValue()+".."+((m_Fixed) ? "FIXED " : "UN FIXED ");
    }
	
	// Utility routine to find if an expression contains index key columns
	private boolean
	checkIfExpContainsKeyCols(expInterface ei, defIndex index)
    throws dbexcpException {
    	
    	// Only columns nested in operators and routines are found. Any other expression kind
    	// counts as containing no key columns.
    	if (ei instanceof expColumn) {
            if (index.isIndexKeyColumn(((expColumn)ei).getColumnId()))
            	return true;
        } else if (ei instanceof expOperator) {
        	int opSize = ((expOperator)ei).getNumberOfOperands();
        	for (int count = 0;count < opSize;count++) {
        		if (checkIfExpContainsKeyCols(((expOperator)ei).getOperand(count), index))
        			return true;
        	}
        	
        	return false;
        } else if (ei instanceof expRoutine) {
        	int routSize = ((expRoutine)ei).getNumberOfOperands();
        	for (int count = 0;count < routSize;count++) {
        		if (checkIfExpContainsKeyCols(((expRoutine)ei).getOperand(count), index))
        			return true;
        	}
        	
        	return false;
		}
        
        return false;
    }
	
    /**
        This routine causes the optmzrTable object to examine the particular
        index for index plans to be generated using it by this table.  Plans
        with varying depths of predicates enforced by this index gets
        generated recursively.
     *
     * @param plan The partially built plan we want to flesh out more, or
     * null for the first key column.
     * @param keyPosition The index key position we are looking for. 0 is
     * the first index key position; 1 is the second; etc. For multi-column
     * index we use recursion to build predicates on all key columns.
     * @param predicateStartingIndex The first predicate we will consider.
     * @param rangePredecateForThisCol -1, or the type of a range predicate
     * already used on this column; then only a range predicate of the
     * opposite direction is considered.
	 * @return true when a plan dependent on a single table was added.
     */
    boolean
    generateIndexPlan(defIndex index, int keyPosition, 
			int predicateStartingIndex, int rangePredecateForThisCol, optmzrPlanIndexScan plan) 
			throws dbexcpException {
        boolean stopLooping = false;	// when it finds an equality predicate dependent on a single table
		boolean stopLoopingDeterminedPlanExists = false;
        optmzrPlanIndexScan baseIndexPlan = plan;
		boolean baseIndexPlanUsed = false;
        
		int keyColumnId = index.getKeyColumnId(keyPosition);

		boolean buildRangePlan = true;
        
        // this code is only called for key columns after the first one.
        if (plan != null) {
            // After a range or LIKE predicate on an earlier key column, later columns can only add
            // start-side range or equality keys, not terminate keys.
            if (plan.getStartKeyRangePredPos() != -1
                && (keyPosition > plan.getStartKeyRangePredPos())) {
                // a range predicate was already used on an earlier key column
                buildRangePlan = false;
            }
            else if (plan.getLikePredPos() != -1 
                && (keyPosition > plan.getLikePredPos())) {
                // a LIKE predicate was already used on an earlier key column
                buildRangePlan = false;
            }
        }

		for(int i=predicateStartingIndex; (i < m_Predicates.size()) && (!stopLooping); i++) {
			optmzrPredicate pred = (optmzrPredicate) m_Predicates.elementAt(i);
			int type = pred.getType();
            boolean rangePred = (type == 4 || type == 5 || type == 2 || type == 3);

            /* Equality (1), LIKE (7) or range predicate on this key column;
             * after a range predicate only one of the opposite direction.
             */
            if ((type == 1 || type == 7 || rangePred)
                && keyColumnId == pred.getColumnId()
                && pred.validateComparisonExp(pred.getComparisonExpression())
                && !pred.getAlreadyUsedAsCompPredFlag()
                && (rangePredecateForThisCol == -1
                    || ((rangePredecateForThisCol == 4 || rangePredecateForThisCol == 5)
                        && (type == 2 || type == 3))
                    || ((rangePredecateForThisCol == 2 || rangePredecateForThisCol == 3)
                        && (type == 4 || type == 5)))) {

                bexpLike likeExp = null;
                String likeComparison_lo = "";
                boolean wildcardFound = false;
                boolean patternContinues = false;
                boolean markerLike = false;

                if (type == 7) {
                    likeExp = (bexpLike) pred.getBaseExpression();
                    char escapeChar = likeExp.getEscapeChar();

                    // LIKE is not used as a key once an earlier column used a range or LIKE, or on
                    // a DESC column of a table with a locale.
                    if (!buildRangePlan
                        || (index.isDescIndexCol(keyPosition)
                            && m_Table.getTableDef().getLocale() != null)) {
                        continue;
                    }

                    expInterface comparisonExp = pred.getComparisonExpression();
                    int pos = 0;
                    if (comparisonExp instanceof expLiteral) {
                        String pattern = ((expLiteral) comparisonExp).getData().toString();
                        int length = pattern.length();
                        boolean escaped = false;
                        // collect the literal prefix up to the first unescaped wildcard
                        for (pos = 0; pos < length; pos++) {
                            char currChar = pattern.charAt(pos);
                            if (!escaped && (currChar == '%' || currChar == '_')) {
                                wildcardFound = true;
                                break;
                            }
                            // Escape characters are dropped from the prefix unless they are
                            // themselves escaped. For example, pattern "a\%b%" with escape '\'
                            // gives the prefix "a%b", and the wildcard is found at position 4.
                            if (currChar != escapeChar || escaped) {
                                likeComparison_lo += currChar;
                            }
                            escaped = !escaped && currChar == escapeChar;
                        }
                        // The pattern continues when the wildcard is not its last character. For
                        // "ab%c", pos is 2 and the length is 4, so the terminate test becomes LIKE
                        // "ab%". For "ab%" or "abc" the original LIKE expression serves as the
                        // terminate test.
                        if (pos < length - 1) {
                            patternContinues = true;
                        }
                    } else if (!index.isDescIndexCol(keyPosition)
                               && comparisonExp instanceof castMarkerToAny) {
                        boolean rangePredOnColumn = false;
                        for (int q = 0; q < m_RangePreds.size(); q++) {
                            if (((optmzrPredicate) m_RangePreds.elementAt(q)).getColumnId() == keyColumnId) {
                                rangePredOnColumn = true;
                                break;
                            }
                        }
                        if (!rangePredOnColumn) {
                            markerLike = true;
                        }
                    }

                    // no literal prefix usable as key
                    if (pos == 0 && !markerLike) {
                        continue;
                    }
                }

                boolean startKeyPred = (type == 1 || type == 7 || type == 3 || type == 2);
                // the range predicate is applied on a DESC index column
                boolean reversedRangePred = index.isDescIndexCol(keyPosition) && rangePred;
                if (reversedRangePred) {
                    startKeyPred = !startKeyPred;
                }
                // Equality both starts and terminates the key. LIKE and start-side range
                // predicates never terminate here, and nothing terminates once an earlier column
                // used a range or LIKE.
                boolean terminateKeyPred = (!startKeyPred || type == 1) && buildRangePlan;

                if (startKeyPred || terminateKeyPred) {
                    // One equality predicate local to this table fixes the column, so no further
                    // predicates are tried for this key position.
                    if (type == 1 && pred.getNumDepTables() == 1) {
                        stopLooping = true;
                    }

                    optmzrPlanIndexScan currentPlan;
                    if (plan == null) {
                        currentPlan = new optmzrPlanIndexScan();
                        currentPlan.setTable(this);
                        currentPlan.setFirstKeyPredType(type);
                        currentPlan.setIndex(index);
                    } else if (!baseIndexPlanUsed && !plan.predIntroducesNewDependency(pred)) {
                        // extend the given plan, keeping a copy of it as base
                        currentPlan = plan;
                        baseIndexPlanUsed = true;
                        if (!stopLooping) {
                            baseIndexPlan = new optmzrPlanIndexScan();
                            plan.copyTo(baseIndexPlan);
                        }
                    } else {
                        currentPlan = new optmzrPlanIndexScan();
                        baseIndexPlan.copyTo(currentPlan);
                    }

                    setPlanSortingFlags(currentPlan);
                    currentPlan.addPredicateDependencies(pred);

                    if (startKeyPred) {
                        if (type == 7) {
                            expLiteral tmp_lo = new expLiteral(new dtString(likeComparison_lo));
                            currentPlan.addStartExpression(pred.getBaseExpression());
                            currentPlan.setLikePredPos(keyPosition);

                            if (markerLike) {
                                currentPlan.setLikePred(pred);
                                currentPlan.addStartKeyValue(tmp_lo);
                                currentPlan.addTerminateKeyValue(tmp_lo);
                            } else {
                                if (wildcardFound && index.isDescIndexCol(keyPosition)) {
                                    // increment the last character of the prefix
                                    String head = "";
                                    // The worked example: with prefix "ab" on a DESC column the
                                    // start key becomes "ac" with the exclusion indicator set. The
                                    // scan then begins just past every value that starts with "ab"
                                    // or sorts below "ac".
                                    for (int k = 0; k < likeComparison_lo.length() - 1; k++) {
                                        head += likeComparison_lo.charAt(k);
                                    }
                                    String newLogVal = head
                                        + (char) (likeComparison_lo.charAt(likeComparison_lo.length() - 1) + 1);
                                    currentPlan.addStartKeyValue(new expLiteral(new dtString(newLogVal)));
                                    currentPlan.setExclusionIndicator(true);
                                } else {
                                    currentPlan.addStartKeyValue(tmp_lo);
                                }

                                if (!patternContinues) {
                                    currentPlan.addTerminateExpression(pred.getBaseExpression());
                                } else {
                                    // terminate on "<prefix>%"
                                    expLiteral tmp_hi = new expLiteral(new dtString(likeComparison_lo + '%'));
                                    bexpLike like_node = new bexpLike();
                                    like_node.setEscape(likeExp.getEscape());
                                    like_node.addOperand(likeExp.getOperand(0));
                                    like_node.addOperand(tmp_hi);
                                    like_node.setData(new dtBoolean());
                                    currentPlan.addTerminateExpression(like_node);
                                }
                            }
                        } else {
                            currentPlan.addStartKeyValue(pred.getComparisonExpression());

                            // reversed range predicates are applied through a NOT of the
                            // normal range expression
                            if (!reversedRangePred) {
                                currentPlan.addStartExpression(pred.getBaseExpression());
                            } else {
                                currentPlan.addStartExpression(((bexpInterface) pred.getBaseExpression()).not());
                            }
                        }

                        if (rangePred && buildRangePlan) {
                            currentPlan.setStartKeyRangePredPos(keyPosition);
                        }
                        // Types 2 and 4 set the exclusion indicator. That indicator also blocks
                        // recursion into the next key column.
                        if (type == 2 || type == 4) {
                            currentPlan.setExclusionIndicator(true);
                        }
                        // A second range predicate merged into the same plan is flagged so the
                        // search never uses it again.
                        if (rangePredecateForThisCol != -1 && currentPlan == plan) {
                            pred.setAlreadyUsedAsCompPredFlag(true);
                        }
                    }

                    if (terminateKeyPred) {
                        currentPlan.addTerminateKeyValue(pred.getComparisonExpression());
                        currentPlan.addTerminateExpression(pred.getBaseExpression());
                        if (rangePredecateForThisCol != -1 && currentPlan == plan) {
                            pred.setAlreadyUsedAsCompPredFlag(true);
                        }
                    }

                    currentPlan.setIndexOnly(m_IndexOnly);

                    // all key columns are matched by equality predicates
                    boolean fullKeyMatch = false;
                    // This is a full key match only when every key column has both a start and a
                    // terminate value and no range or LIKE was used.
                    if (currentPlan.getStartKeyValues().size() == index.getNumberOfKeyColumns()
                        && currentPlan.getTerminateKeyValues().size() == index.getNumberOfKeyColumns()
                        && currentPlan.getStartKeyRangePredPos() == -1
                        && currentPlan.getLikePredPos() == -1) {
                        fullKeyMatch = true;
                    }

                    // Without a Halloween risk only new plans are added, since an in-place
                    // extension is already listed. With a risk only full key matches are kept.
                    if ((!m_PossibleHalloweenProb && currentPlan != plan)
                        || (m_PossibleHalloweenProb && fullKeyMatch)) {
                        m_Plans.addElement(currentPlan);
                        if (currentPlan.getNumDepTables() == 1) {
                            stopLoopingDeterminedPlanExists = true;
                        }
                    }

                    // Recursion into the next key column happens only after a start-key predicate,
                    // or after the second half of a range pair. It is skipped after an exclusive
                    // bound or a marker LIKE.
                    if (keyPosition < index.getNumberOfKeyColumns() - 1
                        && (startKeyPred || rangePredecateForThisCol != -1)
                        && !currentPlan.getExclusionIndicator()
                        && !markerLike) {
                        generateIndexPlan(index, keyPosition + 1, 0, -1, currentPlan);
                    }

                    // After the first range predicate on a column, the rest of the predicates are
                    // searched for the opposite direction to close the range.
                    if (rangePred && rangePredecateForThisCol == -1) {
                        // look for a range predicate of the opposite direction
                        generateIndexPlan(index, keyPosition, i + 1, type, currentPlan);
                    }
                }
            }
	    }
		
	    // The result is true only if a plan depending on this table alone was added. generatePlans
	    // relies on it to decide whether the full-index plan is still needed.
	    return stopLoopingDeterminedPlanExists;
	}
       
	public optmzrTable(optmzrDriver driver, refTable refTab) {
		m_Driver = driver;
		m_Table = refTab;
	}

} // optmzrTable
