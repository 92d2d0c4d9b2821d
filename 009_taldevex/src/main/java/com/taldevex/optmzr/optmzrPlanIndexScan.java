package com.taldevex.optmzr;

import com.taldevex.bexp.bexpConstants;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.bexp.bexpPredicate;
import com.taldevex.btree.btreeException;
import com.taldevex.btree.btreeKey;
import com.taldevex.btree.btreePage;
import com.taldevex.btree.btreeStatic;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.def.defIndex;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.ref.refTable;
import com.taldevex.set.setIndexScan;
import com.taldevex.set.setIndexScanEnum;
import com.taldevex.set.setInterface;

/**
 * The optmzrPlanIndexScan represents an access plan for scanning a table
 * via an index.
 */
public class optmzrPlanIndexScan extends optmzrTablePlan implements bexpConstants {

    //Predicate type (see optmzrConstants) for
    //the start key expression with the highest index column position.
    private int m_FirstKeyPredType = 6;

    //Index associated with this access plan.
    private defIndex m_IndexDef = null;

    //Flag to determine whether this index scan only needs to access
    //rows in the index (index-only scan).
    private boolean m_IndexOnly = false;

    //The start key expressions.  They consist of ands associated with the
    //qualifying predicates for this access plan.
    private collxnVector m_StartExpressions = new collxnVector();

    //The start key values.  They consist of the right operands
    //in the predicates that match the index columns.
    private collxnVector m_StartKeyValues = new collxnVector();

    //The terminating key expressions.  They consist of the ands associated with
    //the predicates that qualify the rows for this access plan.
    private collxnVector m_TermExpressions = new collxnVector();

    //The terminating key values.  They consist of the right operands
    //in the predicates that match the index columns.
    private collxnVector m_TermKeyValues = new collxnVector();

    //The position of the predicate on which a
    //key range scan occurs.
    private int m_StartKeyRangePredPos = -1;

    //Whether the range scan is starting from non inclusive first range value.
    private boolean m_ExclusionIndicator = false;

    //Whether the index scan is going to be used to min or maximized
    //aggregates.
    private boolean m_MinMaxOpt = false;

    //Whether the index scan is going to start with the
    //last row in the index.
    private boolean m_StartWithLastRow = false;
	/**
	*Position of predicate with a pattern value in it in where kause
	*/
	private int m_LikePredPos = -1;
	/**
	*optimzrPredicate having the pattern value in it
	*/
	private optmzrPredicate m_LikePred = null;

    /**
     * Estimates this scan's cost for the current join plan. Page reads are multiplied by the input
     * rows, then a row charge is added. Selectivity is the fraction of the index expected to be
     * visited: 1.0 with no start keys, a value measured in the b-tree when every bound is a
     * literal, and otherwise a guess from index statistics.
     */
    protected double computeCost() throws dbexcpException {

	int numStartPredicates = m_StartKeyValues.size();
	int numTermPredicates  = m_TermKeyValues.size();
	boolean staticIndexScan = false;

	// Only a range scan with no pattern predicate can be measured against the b-tree, and only if
	// every start and terminating value is a literal.
	if (m_StartKeyRangePredPos != -1 && m_LikePredPos == -1) {

	    staticIndexScan = true;

	    for (int i = 0;
		 i < numStartPredicates && staticIndexScan;
		 i++) {
		
		// A bound that is not a literal has no value until execution, so it cannot be placed in a
		// key now. The statistical estimate is used instead.
		if (!(m_StartKeyValues.elementAt(i) instanceof expLiteral))
		    staticIndexScan = false;
	    }

	    for (int i = 0;
		 i < numTermPredicates && staticIndexScan;
		 i++) {
		
		if (!(m_TermKeyValues.elementAt(i) instanceof expLiteral))
		    staticIndexScan = false;
	    }
	}

	double selectivity;

	if (numStartPredicates == 0) {
	    selectivity = 1.0;
	} else if (staticIndexScan) {
	    selectivity =
		 computeRangeKeyPredSelectivity();
	} else if (m_FirstKeyPredType == 1 ||
	    m_FirstKeyPredType == 7) {
	    
	    // Selectivity factor.  The lower this is, the better.
	    int selectivityFactor;

	    // With no range predicate, the factor of the last equality column is used. Otherwise the
	    // factor of the column before the range column is used. For example, three start keys and
	    // no range use getSelectivityFactor(2).
	    if (m_StartKeyRangePredPos == -1)
		selectivityFactor =
		    m_IndexDef.getSelectivityFactor(
						  numStartPredicates - 1);
	    else
		selectivityFactor =
		    m_IndexDef.getSelectivityFactor(
						  m_StartKeyRangePredPos - 1);

	    // A range predicate raises the factor and so lowers selectivity. A bounded range (equal
	    // start and terminating counts) uses 5 and an open range uses 3. For example, a factor of
	    // 20 with both bounds gives 100, so selectivity is 0.01.
	    if (m_StartKeyRangePredPos != -1) {

		if (numStartPredicates == numTermPredicates) {

		    // Same number of start and terminating range keys
		    // means we're range scanning a specified range.
		    // That is a better deal than for the comparable
		    // not between startKey.
		    selectivityFactor *=5;

		} else
		    selectivityFactor *= 3;
	    }


	    // If there is only minimal statistical information
	    // (no info on first column selectivity),
	    // set the selectivity to 10 for safe computation:
	    if (selectivityFactor == 0)
		selectivityFactor = 10;

	    // For example, the fallback factor of 10 gives a selectivity of 0.1.
	    selectivity = 1.0 / (double) selectivityFactor;

	} else {

	    // If there is not an equality predicate, don't use index scan.
	    if (numStartPredicates == numTermPredicates) {

		// Uses the factor of the first index column. Below 100 the selectivity is fixed at 0.20. A
		// factor of 400 gives 20 / 400 = 0.05.
		int cardinality = m_IndexDef.getSelectivityFactor(0);

		if (cardinality < 100)
		    selectivity = 0.20;
		else
		    selectivity = 20.0 / (double) cardinality;
	    } else {
		// Full selectivity charges every leaf page and a row page per row, so an open range is
		// costed like a scan of the whole index.
		selectivity = 1.0;
	    }
	}

	long leafPagesRead;
	long rowPagesRead = 0;
	long tablePages = 0;
	double cost, cost2;

	long propertiesCacheSize = dbgaProperties.getPropertiesCacheSize();
	optmzrJoinPlan joinPlan = getJoinPlan();
	refTable table = getRefTable();
	double inputRows = getInputRows();

        long numLeafPages = m_IndexDef.getNumberOfLeafPages();
        // Rounds up, so any nonzero selectivity reads at least one leaf page. For example, 0.01 ×
        // 250 leaf pages gives ceil(2.5) = 3.
        leafPagesRead = (long) Math.ceil(selectivity * numLeafPages);

	// If not just index access, then add in the cost
	// of accessing records.
	if (isIndexOnly() == false) {
 
	    // Each qualifying row is charged one page read, so this can exceed the table's page count.
	    rowPagesRead = (long) Math.ceil(selectivity *
					    table.getNumberOfRows());
	    tablePages = table.getNumberOfPages();

	    // Hit table pages more often than there are table pages:
	    // Check if we can cache the entire table:
	    if (rowPagesRead > tablePages &&
		((tablePages + joinPlan.getRemainingTablesSize()) <
		 propertiesCacheSize))
		rowPagesRead = tablePages;
	}

	if (getMinMaxOpt())
	    // If there's minmax optimization on,
	    // only read one leaf page and one row page.
	    // No numeric sort cost.
	    cost = (long) (m_IndexDef.getDepth() - 1) +
		(long) 1 +
		(isIndexOnly() ? (long) 0 : (long) 1);
	else
	    cost = (long) (m_IndexDef.getDepth() - 1) +
		leafPagesRead +
		rowPagesRead;

	// Check if you can cache all the leaf pages and row pages:
	cost2 = (long)(m_IndexDef.getDepth() - 1) +
	    numLeafPages +
	    Math.max(rowPagesRead, tablePages);

	    
	// if it is possible to cache all the remaining tables as well
	//     as the leaf and row pages, the cost is just cachemiss cost.
	long remainingCachePages =
	    (long) 1 +
	    (long) (joinPlan.getNumTables() -
		    joinPlan.getJoinSequenceNum()) +
	    joinPlan.getRemainingTablesSize();

	// charge inputRow * cachemiss+diskcost if it's possible
	// to keep caching in mind.
	cost *= inputRows;

	// cost2 reads every leaf page and every table page once. It replaces the per-input-row cost
	// only when those pages, plus the remaining tables, fit within the configured cache size.
	if (cost2 + remainingCachePages <= propertiesCacheSize)
	    cost = Math.min(cost, cost2);

	// Adds one unit per 1000 qualifying rows over all input rows. For example, 50000 rows × 2
	// input rows × 0.01 = 1000 rows adds 1.
	cost += Math.ceil(table.getNumberOfRows() * inputRows *
			  selectivity / 1000.0);
	
	return cost;
    }

    /**
     * Measures the fraction of index keys from the start key onward. It then subtracts the
     * fraction from the terminating key onward. For example, 0.6 - 0.2 leaves 0.4 for the range.
     */
    private double computeRangeKeyPredSelectivity()
	throws dbexcpException {

	double selectivity = 0.0;
	boolean fullScan = (m_IndexDef.getTableDef().getTableType() == 2);
	btreeKey startKey = new btreeKey();

	setIndexScanEnum.setupKey(m_StartKeyValues,
				  -1,
				  startKey,
                                  m_IndexDef,
				  fullScan);

	selectivity =
	    computeKeySelectivity
	    (startKey,
	     m_ExclusionIndicator);

	int termValSize = m_TermKeyValues.size();
	if (termValSize > 0) {

	    // Reads the last terminating expression, so m_TermExpressions must hold at least as many
	    // entries as m_TermKeyValues, and that entry must be a bexpPredicate. Operators 4 and 2
	    // pass a non-exclusive flag for the terminating key; all others pass an exclusive one.
	    int op =
		((bexpPredicate)
		 m_TermExpressions.elementAt(termValSize - 1)).getRelationalOperator();

	    boolean excl = (op != 4 &&
			    op != 2);

	    btreeKey termKey = new btreeKey();

	    setIndexScanEnum.setupKey
		(m_TermKeyValues,
		 -1,
		 termKey,
		 m_IndexDef,
                   fullScan);

	    // The difference can reach zero or go negative when the two estimates overlap. It is
	    // floored just below.
	    selectivity -=
		computeKeySelectivity(termKey, excl);
	}

	// Keep the selectivity at a tiny positive value.
	if (selectivity <= 0.0)
	    selectivity = 4.656612875245797e-10;

	return selectivity;
    }

    /**
     * get the first key predicate type
     * @return the predicate type
     */
    public int getFirstKeyPredType() {
	return m_FirstKeyPredType;
    }

    /**
	*get the VarChar Column like position
	*/
	public int getLikePredPos(){
		return m_LikePredPos;
	}

    /**
     * get the position of the predicate for the key range predicate
     * @return the position
     */
    public int getStartKeyRangePredPos() {
	return m_StartKeyRangePredPos;
    }

    /**
     * Gets the exclusion indicator...whether the range scan
     * should being following the first matching index value or
     * starting at the first following index value.  For example,
     * in the predicate x > 3, the range scan is performed on
     * keys greater than 3.  x >= 3 is a range scan comparing
     * to keys that are greater than or equal to 3.
     * @return true, if starting index value is exclusive, false
     * if inclusive.
     */
    public boolean getExclusionIndicator() {
	return m_ExclusionIndicator;
    }

    /**
     * Gets the min max opt indicator for min and max aggregates.
     * @return true, if a min/max optimization is to be used.  False otherwise.
     */
    public boolean getMinMaxOpt() {
	return m_MinMaxOpt;
    }

    /**
     * Gets the indicator for whether the index scan should
     * start at the end of the index or at the beginning.
     * @return true, if the scan should start at the end, false otherwise.
     */
    public boolean getStartWithLastRow() {
	return m_StartWithLastRow;
    }

    /**
     * is this is an index-only scan (covering index)
     * @return true if it is
     */
    public boolean isIndexOnly() {
	return m_IndexOnly;
    }

    /**
     * Set the first key predicate type
     * @param firstKeyPredType the predicate type
     */
    public void setFirstKeyPredType(int firstKeyPredType) {
	m_FirstKeyPredType = firstKeyPredType;
    }

	/**
	*Set the like fred position
	*/
	public void setLikePredPos(int likePredPos){
		m_LikePredPos = likePredPos;
	}

    /**
     * Set the position of the predicate on which the key range scan
     * occurs.
     * @param startRangePos the position of this predicate.
     */
    public void setStartKeyRangePredPos(int startRangePos) {
	m_StartKeyRangePredPos = startRangePos;
    }

    /**
     * Sets the exclusion indicator
     * @param exclude whether the range scan starts at the first match
     * on a key value or follows the first match.
     *
     */
    public void setExclusionIndicator(boolean exclude) {
	m_ExclusionIndicator = exclude;
    }

    /**
     * set the flag to denote the access to the table is only a covering
     * index scan
     * @param indexOnly true if it is a covering index scan, false otherwise
     */
    public void setIndexOnly(boolean indexOnly) {
	m_IndexOnly = indexOnly;
    }


    /**
     * Set whether there is currently a minmax optimization.
     *
     * @param minMaxOpt true, if there is a minmax optimization.  False otherwise.
     */
    public void setMinMaxOpt(boolean minMaxOpt) {
	m_MinMaxOpt = minMaxOpt;
    }

    /**
     * Set whether the index scan should start at the end or the beginning
     * of the index.
     * @param startWithLastRow true, if it should start with the last row.  False, otherwise.
     */
    public void setStartWithLastRow(boolean startWithLastRow) {
	m_StartWithLastRow = startWithLastRow;
    }

    /**
     * Estimates the fraction of keys at or after key in a single root-to-leaf descent. termSel is
     * divided by each page's key count, so it is the share of one entry at that level. Entries
     * right of the position add their share. For example, a root with 4 keys at position 1 adds 2
     * × 0.25. A leaf below it with 10 keys at position 3 adds 7 × 0.025, for a total of 0.675.
     */
    private double computeKeySelectivity(btreeKey key,
					 boolean exclusionDesired) throws dbexcpException {

	double totalSel = 0.0;
	double termSel = 1.0;
	btreePage page = null;
	btreePage currentPage = null;
	int numKeys;
	int position = 0;
	boolean retry;
	int indexRootPageId = m_IndexDef.getRootPageId();

	currentPage = btreeStatic.getRootPage(indexRootPageId);

	do {
	    retry = false;

	    try {

		// page holds the previous level's page and is null at the root. It is released only after
		// this page has been handled.
		currentPage.latchThisAndReleaseParent(page, retry);

		if (page != null) {

		    page.releasePage();

		}

		numKeys = currentPage.getNumberOfKeys();

		// An empty page adds nothing and avoids a division by zero. position keeps its previous
		// value for the child lookup.
		if (numKeys > 0) {

                    position = currentPage.getKeyPosition(key,
							  exclusionDesired,
							  false);

		    termSel = termSel / (double)
			(numKeys);
		
		    // On a non-leaf page the child at position is descended into rather than counted
		    // whole, hence the extra one.
		    if (currentPage.getLeafPageFlag())
			totalSel = totalSel + ((double)(numKeys - position)) * termSel;
		    else
			totalSel = totalSel + ((double)(numKeys - (position + 1)))* termSel;

		}

		if (!currentPage.getLeafPageFlag()) {
		    
		    int pageId = currentPage.getChildPageId(position);
		    page = currentPage;
		    currentPage = btreeStatic.getPage(pageId);
		    // Here retry means "descend another level", not an error. The loop ends only once a
		    // leaf is reached.
		    retry = true;

		} else {
		    currentPage.releaseLatchAndPage();
		}

	    } catch(btreeException e) {

		// Restart the descent from the root in case of collision:
		currentPage.releasePage();
		if (page != null) {
		    page.releasePage();
		    page = null;
		}
		currentPage = btreeStatic.getRootPage(indexRootPageId);

		// A restart discards the partial sums so the abandoned descent is not counted twice.
		totalSel = 0.0;
		termSel = 1.0;
		retry = true;
	    }

	} while(retry);

	return totalSel;
    }

    collxnVector getStartExpressions() {
	return m_StartExpressions;
    }

    public collxnVector getStartKeyValues() {
	return m_StartKeyValues;
    }

    public collxnVector getTerminateKeyValues() {
	return m_TermKeyValues;
    }

    /**
     * get the index definition
     * @return the index definition
     */
    public defIndex getDefIndex() {
	return getIndexDef();
    }

    /**
     *get the index definition
     * @return the index definition
     */
    defIndex getIndexDef() {
	return m_IndexDef;
    }

    /**
     * set the index definition
     * @param indexDef the index definition
     */
    public void setIndex(defIndex indexDef) {
	m_IndexDef = indexDef;
    }

    /**
     * add the start expression. this is the expression that will be used to
     * construct the start key range
     * @param expression boolean expression representing a predicate
     */
    void addStartExpression(expInterface expression) {
	m_StartExpressions.addElement(expression);
    }

    /**
     * add the start key value for this scan. usually derived from
     * the predicate expression with the key
     * @param value key value
     */
    void addStartKeyValue(expInterface value) {
	m_StartKeyValues.addElement(value);
    }

    /**
     * add the terminate expression.  the terminate expression
     * is used to terminate the range scan
     * @param terminateExpression the expression
     */
    void addTerminateExpression(expInterface terminateExpression) {
	m_TermExpressions.addElement(terminateExpression);
    }

    /**
     * add the terminate key value for the scan
     * @param terminateValue the terminate key for the scan
     */
    void addTerminateKeyValue(expInterface terminateValue) {
	m_TermKeyValues.addElement(terminateValue);
    }

    /**
     * Appends shared references to the key values and expressions, so the target's lists should
     * start empty. The index-only flag and the pattern predicate fields are left as they are on
     * the target.
     */
    void copyTo(optmzrPlanIndexScan indexScan)
	throws dbexcpException {
	super.copyTo(indexScan);

	indexScan.setFirstKeyPredType(m_FirstKeyPredType);
	indexScan.setIndex(m_IndexDef);

	// now create all the key value expressions
	for (collxnIEnumerator keyEnum = m_StartKeyValues.elements();
	     keyEnum.hasMoreElements();) {
	    indexScan.addStartKeyValue((expInterface)
				       keyEnum.nextElement());
	}

	//now the termination keys
	for(collxnIEnumerator endKeyEnum = m_TermKeyValues.elements();
	    endKeyEnum.hasMoreElements();) {
	    indexScan.addTerminateKeyValue((expInterface)endKeyEnum.nextElement());
	}

	//Add index qualifying predicate expressions into this new
	//index scan.
	for (collxnIEnumerator indexExpEnum =
		 m_StartExpressions.elements();
	     indexExpEnum.hasMoreElements();) {

	    indexScan.addStartExpression((expInterface)
					 indexExpEnum.nextElement());

	}

	//Add terminating index key expressions.
	for (collxnIEnumerator termExpEnum =
		 m_TermExpressions.elements();
	     termExpEnum.hasMoreElements();) {

	    indexScan.addTerminateExpression((expInterface)
					     termExpEnum.nextElement());
	}

	indexScan.setStartKeyRangePredPos(m_StartKeyRangePredPos);
	indexScan.setExclusionIndicator(m_ExclusionIndicator);
	indexScan.setMinMaxOpt(m_MinMaxOpt);
	indexScan.setStartWithLastRow(m_StartWithLastRow);
    }

    /**
     * Sets the pattern value predicate.
     * @param pred optmzrPredicate which is being used as a pattern value series.
     */
	public void setLikePred(optmzrPredicate pred){
		m_LikePred = pred;
	}


	/**
	 * Returns true as soon as p depends on a table whose refTable is not among this plan's
	 * dependencies. A predicate with no dependent tables returns false.
	 */
	public boolean predIntroducesNewDependency(optmzrPredicate p) throws dbexcpException
	{
		for (collxnIEnumerator predEnum = p.getDepTablesEnum();
			predEnum.hasMoreElements(); ) {
			optmzrTable t = (optmzrTable)predEnum.nextElement();
			boolean found = false;
			for (collxnIEnumerator depEnum = getDepTablesEnum();
			depEnum.hasMoreElements() && !found ; ) {
				optmzrTable d = (optmzrTable)depEnum.nextElement();
				if (t.getRefTable().equals(d.getRefTable()))
					found = true;
			}
			if (found == false)
				return true;
		}
		return false;
	}


    /**
     * These setters overwrite whatever an earlier plan set on the same refTable. They must run
     * before the set is built from that table.
     */
    public setInterface generateSet() throws dbexcpException {

        refTable table = getTable().getRefTable();
        table.setIndexPageId(m_IndexDef.getControlPageId());
	table.setIndexDef(m_IndexDef);

	table.setIndexOnly(isIndexOnly());
	table.setExclusionIndicator(m_ExclusionIndicator);
	table.setStartWithLastRow(m_StartWithLastRow);

	// Transfer all the start where stuff:
	commandWhere allStartWhere = new commandWhere();

	for (collxnIEnumerator expEnum = m_StartExpressions.elements();
	     expEnum.hasMoreElements();) {
	    allStartWhere.addBooleanExpression((bexpInterface)
		expEnum.nextElement());
	}

	// Start and terminating key are from same pred. list:
	commandWhere allEndWhere = new commandWhere();

	// Transfer all the terminating where stuff:
	for (collxnIEnumerator expEnum =
		 m_TermExpressions.elements();
	     expEnum.hasMoreElements();) {
	    allEndWhere.addBooleanExpression((bexpInterface)
					     expEnum.nextElement());
	}
	// Only the start key values are passed. The terminating bounds reach the scan through
	// allEndWhere.
	return new setIndexScan(
		table,
		allStartWhere,
		allEndWhere,
		m_StartKeyValues,
		m_LikePredPos,m_IndexDef,m_LikePred);
    }

    /**
     * to string value of this plan
     * @return the string name of this plan
     */
    public String toString() {
	return "optmzrPlanIndexScan: " + getTable();
    }
}
