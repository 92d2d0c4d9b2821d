package com.taldevex.optmzr;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSet;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;
import com.taldevex.set.setInterface;
import com.taldevex.sort.sortISortable;

/**
 * This class represents a table plan tree.
 * It specifies the access path the compiled sql statement
 * will use against a table.
 */
public abstract class

optmzrTablePlan implements optmzrITablePlan, sortISortable {

    private double m_Cost = 0.0;

    //Dependencies on other plans.
    private int m_DependencyCount = 0;

    //Any tables dependencies on this expression
    private collxnSet m_DepTables = new collxnSet();

    private double m_InputRows = 0.0;
    private optmzrJoinPlan m_JoinPlan = null;

    //Final join plan.  It denotes the final use of the plan.
    private optmzrJoinPlan m_FinalJoinPlan = null;

    /**
     * Holds one result per join plan, so one plan object can carry costs for several join
     * sequences.
     */
    private collxnHashtable m_ResultHash = new collxnHashtable();
    private optmzrTable m_Table = null;

    //Order By optimization indicator.  Indicates
    //that after joining this table in the join sequence, no
    //sort was required during the order by process.
    private boolean m_OBSortNotNeeded = false;

    //Group By optimization indicator.  Indicates
    //that after joining this table in the join sequence, no
    //sort was required during the group by process.
    private boolean m_GBSortNotNeeded = false;

    //List of aggregate distinct predicates that
    //do not need to sort.
    private collxnVector m_AggDistinctSortsNotNeeded = null;

    // Computes the cost of this plan for the current join plan.
    protected abstract double computeCost() throws dbexcpException;

    /**
     * gets the cost
     * @return cost
     */
    public double getCost() {
	// computeResults must already have stored a result for the current join plan. m_Cost is not
	// consulted here.
	return ((optmzrTablePlanResults) m_ResultHash.get(m_JoinPlan)).getCost();
    }

    /**
     * get the number of input rows
     * @return the number of input rows
     */
    public double getInputRows() {
	return m_JoinPlan.getInputRows();
    }

    /**
     * get the number of output rows
     * @return the number of output rows
     */
    public double getOutputRows() throws dbexcpException {
	return ((optmzrTablePlanResults) m_ResultHash.get(m_JoinPlan)).getOutputRows();
    }

    /**
     * Get the dependencies of this access plan.  These dependencies
     * are on the plans which must be used before this plan
     * in the join evaluation sequence.
     * @return number of dep tables
     */
    int getNumDepTables() {
	return m_DepTables.size();
    }

    /**
     * Compute the results of the current access plan for the
     * current join plan and store them.
     * @exception dbexcpException an instance of the optimizer exception
     */
    public void computeResults() throws dbexcpException {

	// Output rows are input rows × table probability × table row count. For example, 2 × 0.05 ×
	// 1000 = 100. Positive estimates below one row are raised to 1, but estimates of 0.0001 or
	// less are kept as they are.
	double cost, outputRows;
	optmzrTablePlanResults result = new optmzrTablePlanResults();

	// Recalculate the following values.
	double selectivity, inputRows;

	inputRows = m_JoinPlan.getInputRows();
	selectivity = m_Table.getProbability();

	outputRows = inputRows * selectivity;
	outputRows *= m_Table.getNumberOfRows();

	// Round small positive estimates up to one row.
	if (outputRows > 0.0001 && outputRows < 1.0)
	    outputRows = 1;

	result.setOutputRows(outputRows);

	// computeCost runs before the new result is stored. Any getCost or getOutputRows called during
	// it still sees the previous result for this join plan.
	cost = computeCost();

	result.setCost(cost);
	m_ResultHash.put(m_JoinPlan, result);
    }

    public void fixTable() throws dbexcpException {
	m_Table.fix();
    }

    /**
     * whether all dependencies of this plan have been met
     * @return true if the dependency count is zero, false if not
     */
    public boolean available() {
	// Becomes true when adjustDependency has brought the count back to zero.
	return m_DependencyCount == 0;
    }

    /**
     *Get the Group By optimization indicator.  This means
     *that during the Group By process, it was not necessary
     *to perform a sort.
     * @return true, if no sort was required, false if a sort was required.
     */
    public boolean getGBSortNotNeeded() {
	return m_GBSortNotNeeded;
    }

    /**
     * Whether a MinMax optimization should be performed for this plan step.
     *
     * @return true, if a minmax optimization should occur.
     */
    public boolean getMinMaxOpt() {
	// Base plans never use the min/max optimization. Index scan plans override this.
	return false;
    }

    /**
     *Get the Order By optimization indicator.  Has to do with
     *whether sorting for order-by is required after this
     *table is joined with the previous tables.
     *
     * @return true, if no sort was required, false, otherwise.
     */
    public boolean getOBSortNotNeeded() {
	return m_OBSortNotNeeded;
    }

    /**
     * Whether the index scan should start with the last row.
     *
     * @return true, if the scan should start at the end.  False, otherwise.
     */
    public boolean getStartWithLastRow() {
	// Base plans always start at the beginning. Index scan plans override this.
	return false;
    }

    /**
     * Adjust the dependency count.
     * @param dependencyDelta the delta value (negative or positive) to add to the dependency count
     */
    public void adjustDependency(int dependencyDelta) {
	// There is no bound check, so callers must keep increments and decrements balanced.
	m_DependencyCount += dependencyDelta;
    }

    /**
     * Set the Group By optimization indicator.
     *
     * @param indicator value for Group By optimization
     */
    public void setGBSortNotNeeded(boolean indicator) {
	m_GBSortNotNeeded = indicator;
    }

    /**
     * Set the OrderBy optimization indicator.
     *
     * @param indicator value for OrderBy optimization
     */
    public void setOBSortNotNeeded(boolean indicator) {
	m_OBSortNotNeeded = indicator;
    }

    /**
     * get the enumeration for the tables this plan depends on
     * @return enumeration for the dependent tables
     */
    collxnIEnumerator getDepTablesEnum() {
	return m_DepTables.elements();
    }

    /**
     * get the set of tables this plan depends on
     * @return the dependent tables
     */
    collxnSet getDepTables() {
	return m_DepTables;
    }

    /**
     *Get a list of the aggregate distinct processing steps
     *that don't need to sort after this table is joined.
     *
     * @return a list of aggregate sequence numbers
     */
    public collxnVector getAggDistinctSortsNotNeeded() {
	return m_AggDistinctSortsNotNeeded;
    }

    /**
     * Set the Aggregate-Distinct optimization indicator.
     * If this list is not null, then after this table is joined
     * no sorting is need by the AggregateDistinct processing steps
     * in this list.  Value parameter must have elements of type
     * integer.
     * @param value a list of aggregate sequence numbers
     */
    public void setAggDistinctSortsNotNeeded(collxnVector value) {
	m_AggDistinctSortsNotNeeded = value;
    }

    /**
     * get the final join plan
     *
     * @return the final table plan from the join (or the last in the sequence).
     */
    public optmzrJoinPlan getFinalJoinPlan() {
	return m_FinalJoinPlan;
    }

    /**
     * get the join plan for this table
     * @return the join plan
     */
    public optmzrJoinPlan getJoinPlan() {
	return m_JoinPlan;
    }

    /**
     * set the final join plan
     *
     * @param value the final table plan from the join (or the last in the sequence).
     */
    public void setFinalJoinPlan(optmzrJoinPlan value) {
	m_FinalJoinPlan = value;
    }

    /**
     * set the join plan for this table
     * @param value the join plan
     */
    public void setJoinPlan(optmzrJoinPlan value) {
	m_JoinPlan = value;
    }

    /**
     * Add predicate dependency.  It
     * adds the dependencies on the tables enumerated
     * in the predicates to this access plan.
     * @param predicate predicate to find dependent tables
     * @throws dbexcpException a generic exception could be out of memory
     */
    void addPredicateDependencies(optmzrPredicate predicate)
    throws dbexcpException {
	// Each dependent table registers this plan. The count is then reset to the set size rather
	// than incremented, which discards any earlier adjustDependency changes.
	collxnIEnumerator tableEnum = predicate.getDepTablesEnum();

	while (tableEnum.hasMoreElements()) {
	    optmzrTable t = (optmzrTable) tableEnum.nextElement();
	    t.addDependentPlan(this);
	    m_DepTables.addElement(t);
	}
	m_DependencyCount = m_DepTables.size();
    }

    /**
     * get the table associated with this plan
     * @return a table
     */
    public optmzrTable getOptmzrTable() {
	return m_Table;
    }

    /**
     * get the table associated with this plan
     * @return a table
     */
    public optmzrTable getTable() {
	return m_Table;
    }

    /**
     * Set the table.
     * @param table the table associated with this plan
     */
    public void setTable(optmzrTable table) {
	m_Table = table;
    }

    /**
     * Registers the copy with each dependent table and resets its count to its set size. The
     * result hash and sort indicators are not copied, so the copy needs computeResults before
     * getCost.
     */
    void copyTo(optmzrTablePlan tablePlan) throws dbexcpException {

	// Add the dependencies:
	for (collxnIEnumerator tableEnum = m_DepTables.elements();
	     tableEnum.hasMoreElements();) {

	    optmzrTable table = (optmzrTable) tableEnum.nextElement();
	    table.addDependentPlan(tablePlan);
	    tablePlan.m_DepTables.addElement(table);
	}

	tablePlan.m_DependencyCount = tablePlan.m_DepTables.size();
	tablePlan.m_Cost = m_Cost;
	tablePlan.m_InputRows = m_InputRows;
	tablePlan.m_JoinPlan = m_JoinPlan;
	tablePlan.m_Table = m_Table;
    }

    /**
     * Get the reftable associated with this plan
     * @return refTable object referenced by optmzrTable object
     */
    public refTable getRefTable() {
	return m_Table.getRefTable();
    }

    public abstract setInterface generateSet() throws dbexcpException;

    /**
     * compare two plans. compares on the basis of cost. used for
     * the sort interface
     * @param obj another access plan
     * @return -1 if less than, 0 if equal and +1 if greater than
     */
    public int compareTo(Object obj) {
	// Orders plans by ascending cost, cheapest first. Both plans need a cached result for their
	// current join plans.
	double cost = getCost() - ((optmzrTablePlan) obj).getCost();

	if (cost == 0) {
	    return 0;
	} else if (cost < 0) {
	    return -1;
	} else {
	    return +1;
	}
    }

    public String toString() {
	//this is used for debug statements. It can be very costly.
	try {

	    // getCost and getOutputRows fail when no result is cached. The catch turns that into a
	    // message instead of letting it propagate.
	    return ("General: (" + "Cost: " + getCost() + " Dependency count: " +
	    m_DependencyCount + " Output Rows: " + getOutputRows() + ")");

	} catch (Exception e) {

	    return ("exception encountered for toString on optmzrTablePlan" + e);
	}
    }
}
