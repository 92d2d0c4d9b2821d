package com.taldevex.qexp;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refTable;

/**
 * A join's ON condition, held as a WHERE clause plus the join type, the left and right tables, and
 * any USING columns.
 */
public class qexpJoinCondition extends commandWhere {

	/**
	 * Join type code.
	 */
	private int m_JoinType = 0;
	private boolean m_NaturalJoin = false;
	private collxnVector m_UsingJoinColumns = null;

	private collxnVector m_LeftTables = null;
	private refTable m_RightTable = null;
	private collxnVector m_DependentTables = null;

	/**
	* Get join type
	*/
	public int getJoinType() {
		return m_JoinType;
	}

	public boolean isNaturalJoin() {
		return m_NaturalJoin;
	}

	public void setJoinType(int jt) {
		m_JoinType = jt;
	}

	public void setNaturalJoin(boolean natural) {
		m_NaturalJoin = natural;
	}

	/**
	* Get left tables
	*/
	public collxnIEnumerator getLeftTablesEnum() {
		// Requires left tables to have been supplied; a null list is not handled.
		return m_LeftTables.elements();
	}

	/**
	* Get using join columns
	* Returns column refs
	*/
	public collxnIEnumerator getUsingJoinColumnsEnum() {
		// Only valid after at least one addUsingJoinColumn; until then the vector is null.
		return m_UsingJoinColumns.elements();
	}

	public collxnVector getDependentTables() {
		return m_DependentTables;
	}

	public collxnVector getLeftTables() {
		return m_LeftTables;
	}

	public collxnVector getUsingJoinColumns() {
		return m_UsingJoinColumns;
	}

	public void setDependentTables(collxnVector tables) {
		m_DependentTables = tables;
	}

	public void setLeftTables(collxnVector leftTables) {
		m_LeftTables = leftTables;
	}

	/**
	* For the using clause
	* list of colrefs
	*/
	public void addUsingJoinColumn(expColumn colref) {
		// Allocated on first use, so a join without USING keeps this null.
		if (m_UsingJoinColumns == null) {
			m_UsingJoinColumns = new collxnVector();
		}
		m_UsingJoinColumns.addElement(colref);

	}

	/**
	* add one clause in and, operations
	* Reuse the code from boolean expressions
	*/

	public void addExpression(expInterface expression) {
		// Goes through commandWhere's boolean expression handling, like any WHERE predicate.
		addBooleanExpression(expression);
	}

	/**
	* Set the boolean expression of the join condition
	*/
	public void setExpression(expInterface boolExpression)
		throws dbexcpException {
		// The argument must be a bexpInterface; any other expression fails the cast.
		setBooleanExp((bexpInterface) boolExpression);
	}

	/**
	* get Right Table for this instance
	*/
	public refTable getRightTable() {
		return m_RightTable;
	}

	/**
	* set Right Table for this instance
	*/
	public void setRightTable(refTable table) {
		m_RightTable = table;
	}

	/**
	* standard constructor
	*/
	public qexpJoinCondition(
		int jointype,
		collxnVector leftTables,
		refTable rightTable) {
		// The left table vector is stored as given, not copied.
		m_JoinType = jointype;
		m_LeftTables = leftTables;
		m_RightTable = rightTable;

	}

}
