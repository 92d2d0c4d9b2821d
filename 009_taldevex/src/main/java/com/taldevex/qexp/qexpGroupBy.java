/*
 * Holds the state of a GROUP BY step (grouping expressions, aggregate columns and functions,
 * select/having expressions, having clause, sort direction, locale and optimizer flags) and turns
 * it into a setGroupBy over an input set through generateSet. Its index checks tell the planner
 * whether an index's key order already covers the grouping columns, or the distinct-aggregate
 * column that follows them. The lists are filled by setGroupingAndAggLists or the setters before
 * makeSortInputVector and the index checks read them.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.set.setGroupBy;
import com.taldevex.set.setInterface;

import java.util.Locale;

public class qexpGroupBy extends qexpSortFilter {

	private qexpBase m_QueryBlock = null;

	private collxnVector m_AggColumns = null;

	private collxnVector m_GroupingExprs = null;

	private collxnVector m_AggFunctions = null;

	private collxnVector m_SelectHavingExprs = null;

	private commandWhere m_HavingClause = null;

	private collxnVector m_SortInputVector = null;

	private collxnVector m_SelectHavingGBExprs = null;

	private boolean m_SortNotNeeded = false;

	private collxnVector m_SortDirection = null;

	private Locale m_Locale;

	private boolean m_MinMaxOpt = false;

	private boolean m_StartWithLastRow = false;

	/**
	 * Starts at 1 rather than 0 until setNumInputRows stores a count.
	 */
	private long m_NumInputRows = 1;

	public long getNumInputRows() {
		return m_NumInputRows;
	}

	public void makeSortInputVector() {

		// A new vector is built on each call, holding the grouping expressions first and then the
		// aggregate columns.
		m_SortInputVector = new collxnVector();
		m_SortInputVector.addElements(m_GroupingExprs);
		m_SortInputVector.addElements(m_AggColumns);
	}

	public boolean getMinMaxOpt() {
		return m_MinMaxOpt;
	}

	public boolean getStartWithLastRow() {
		return m_StartWithLastRow;
	}

	public boolean sortNotNeeded() {
		return m_SortNotNeeded;
	}

	public void setNumInputRows(long numInputRows) {
		m_NumInputRows = numInputRows;
	}

	public void setMinMaxOpt(boolean minMaxOpt) {
		m_MinMaxOpt = minMaxOpt;
	}

	public void setSortNotNeeded(boolean sortNotNeeded) {
		m_SortNotNeeded = sortNotNeeded;
	}

	public void setStartWithLastRow(boolean startWithLastRow) {
		m_StartWithLastRow = startWithLastRow;
	}

	public collxnVector getAggColumns() {
		return m_AggColumns;
	}

	public collxnVector getAggFunctions() {
		return m_AggFunctions;
	}

	public collxnVector getGroupingExprs() {
		return m_GroupingExprs;
	}

	public collxnVector getSelectHavingExprs() {
		return m_SelectHavingExprs;
	}

	public collxnVector getSelectHavingGBExprs() {
		return m_SelectHavingGBExprs;
	}

	public final collxnVector getSortDirection() {
		return m_SortDirection;
	}

	public collxnVector getSortInputVector() {
		return m_SortInputVector;
	}

	public void setGroupingExprs(collxnVector groupingExprs) {
		m_GroupingExprs = groupingExprs;
	}

	public void setSelectHavingGBExprs(collxnVector selectHavingGBExprs) {
		m_SelectHavingGBExprs = selectHavingGBExprs;
	}

	public void setSortDirection(collxnVector sortDirection) {
		m_SortDirection = sortDirection;
	}

	public commandWhere getHavingClause() {
		return m_HavingClause;
	}

	public void setHavingClause(commandWhere havingClause) {
		m_HavingClause = havingClause;
	}

	public qexpBase getQueryBlock() {
		return m_QueryBlock;
	}

	public qexpGroupBy(qexpBase queryBlock) {
		m_QueryBlock = queryBlock;
	}

	public Locale getLocale() {
		return m_Locale;
	}

	public void setLocale(Locale locale) {
		m_Locale = locale;
	}

	/**
	 * See if the index is sorted on a permutation of the grouping columns
	 */
	public boolean indexKeysSatisfyGroupByCols(
		defIndex index,
		refTable refTable)
		throws dbexcpException {

		// Passing 0 and 0 makes the match start at the first grouping expression and the first
		// index key, so the grouping columns must fill the leading keys in any order.
		return indexKeysSatisfyReqArrangement(
			m_GroupingExprs,
			index,
			refTable,
			0,
			0);
	}

	public setInterface generateSet(setInterface inputSet) {
		return new setGroupBy(this, inputSet);
	}

	/**
	 * See if the index is sorted in an order which will be useful for
	 * finding all Distinct column references in the agg functions within
	 * the group.
	 *
	 * If an element in the collxnVector is  'TRUE'  then the column at
	 * the index matches one of the agg function distinct columns
	 */
	public collxnVector indexKeysSatisfyAggDistincts(
		defIndex index,
		refTable refTable)
		throws dbexcpException {

		int aggFuncCount = m_AggFunctions.size();

		if (aggFuncCount == 0) {
			return null;
		}

		int groupingExprCount = m_GroupingExprs.size();
		// The key right after the grouping prefix is the one compared below; with no such key, for
		// example two grouping columns and a two-key index, there is nothing to check.
		if (groupingExprCount >= index.getNumberOfKeyColumns()) {
			return null;
		}

		defTable defTable = index.getTableDef();
		// With two grouping expressions and keys (a, b, c), this is column c.
		defColumn defColumn =
			defTable.getColDefOf(index.getKeyColumnId(groupingExprCount));

		collxnVector booleanVector = new collxnVector(aggFuncCount);

		collxnIEnumerator aggFunctions = m_AggFunctions.elements();
		while (aggFunctions.hasMoreElements()) {
			expAggFunction aggFunction =
				(expAggFunction) aggFunctions.nextElement();
			expColumn aggDistinctColumn = aggFunction.checkDistinctAggColumn();

			// A distinct aggregate fails unless it has a single distinct column that is this key
			// column through the same table reference; non-distinct aggregates always yield true,
			// so the result has one entry per aggregate function, in order.
			if (aggFunction.getDistinct()
				&& (aggDistinctColumn == null
					|| (defColumn
						!= aggDistinctColumn
							.getColumnRef()
							.getRefDefColumn())
					|| (refTable != aggDistinctColumn.getColumnRef().getTableRef()))) {

				booleanVector.addElement(new Boolean(false));
			} else {
				booleanVector.addElement(new Boolean(true));
			}
		}
		return booleanVector;
	}

	public static boolean indexKeysSatisfyReqArrangement(
		collxnVector requiredArrangement,
		defIndex index,
		refTable refTable,
		int startArrangeIndex,
		int startIndex)
		throws dbexcpException {

		int inputSize = requiredArrangement.size();

		// An empty remainder of the required list is reported as not satisfied.
		if ((inputSize - startArrangeIndex) <= 0)
			return false;

		int numKeysInIndex = index.getNumberOfKeyColumns();

		if (startIndex >= numKeysInIndex)
			return false;

		defTable defTable = index.getTableDef();

		boolean allMatch = true;

		// Collect the column expressions that still have to be matched
		collxnVector colDefVec = new collxnVector(inputSize - startArrangeIndex);

		for (int i = startArrangeIndex; i < requiredArrangement.size(); i++) {
			expInterface expIter = (expInterface) requiredArrangement.elementAt(i);
			// Any non-column expression in the remainder makes the arrangement unsatisfiable by an
			// index.
			if (!(expIter instanceof expColumn)) {
				return false;
			} else {
				colDefVec.addElement(expIter);
			}
		}

		for (int keyIndex = startIndex;
			((keyIndex < numKeysInIndex) && allMatch);
			keyIndex++) {
			// Each key must match some still-unmatched column, or the scan stops, so the columns
			// must match a contiguous run of keys starting at startIndex.
			allMatch = false;

			defColumn defColumn =
				defTable.getColDefOf(index.getKeyColumnId(keyIndex));

			int colDefSize = colDefVec.size();

			for (int i = 0; ((i < colDefSize) && !allMatch);
				i++) {
				expColumn expColumn = (expColumn) (colDefVec.elementAt(i));

				refColumn refColumn = expColumn.getColumnRef();

				// Both checks compare object identity, so the same column reached through a
				// different table reference does not match.
				if ((defColumn == refColumn.getRefDefColumn())
					&& (refTable == refColumn.getTableRef())) {

					allMatch = true;

					// Removing the match means each column is consumed once; setting allMatch also
					// ends the inner loop, so the shifted elements are not revisited.
					colDefVec.removeElementAt(i);

				}
			}
		}
		// Required {b, a} against keys (a, b, c) consumes a then b and returns true; required {a,
		// c} stops at key b with c left over and returns false.
		return colDefVec.size() == 0;
	}

	public void setGroupingAndAggLists(
		collxnVector selectHavingExprs,
		collxnVector aggColumns,
		collxnVector groupingExprs,
		collxnVector aggFunctions) {
		m_SelectHavingExprs = selectHavingExprs;
		m_AggColumns = aggColumns;
		m_GroupingExprs = groupingExprs;
		m_AggFunctions = aggFunctions;
	}
}
