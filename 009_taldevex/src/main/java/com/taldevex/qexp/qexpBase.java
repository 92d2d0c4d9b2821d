package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refCheckConstraint;
import com.taldevex.ref.refConstraint;
import com.taldevex.ref.refForeignKeyConstraint;
import com.taldevex.tcheck.tcheckContainerCollection;

/**
 * The collections start as the shared collxnVector.m_nullVector sentinel. They are replaced with a
 * private vector on first add, so the sentinel itself must never be modified.
 */
public abstract class qexpBase implements qexpInterface,
	tcheckContainerCollection {

	private collxnVector m_ExpressionVector = collxnVector.m_nullVector;
	private collxnVector m_PKeyConstraints = collxnVector.m_nullVector;
	private collxnVector m_CheckConstraints = collxnVector.m_nullVector;
	private collxnVector m_FKeyConstraints = collxnVector.m_nullVector;
	private collxnVector m_ATTriggerConstraints = collxnVector.m_nullVector;
	private collxnVector m_BTTriggerConstraints = collxnVector.m_nullVector;
	private collxnVector m_RIVerifyTableVec = collxnVector.m_nullVector;
	/**
	 * Unlike the other collections, this starts as null and stays null until addRIIntegrity runs.
	 */
	private collxnVector m_RIUpdateTables;
	private collxnVector m_RefIntegrityVec = collxnVector.m_nullVector;

	/**
	 * Number of expressions in the query block.
	 */
	public int getElementCount() {
		return m_ExpressionVector.size();
	}

	/**
	 * Evaluate all expressions in the query block.
	 */
	public void evaluateExpressionVector() throws dbexcpException {

		collxnIEnumerator exprIter = this.expressions();
		while (exprIter.hasMoreElements()) {
			expInterface expr = (expInterface) exprIter.nextElement();
			expr.evaluate();
		}
	}

	/**
	 * Release resources.
	 */
	public abstract void releaseResources() throws dbexcpException;

	/**
	 * Unlike addExpression(expInterface), this does not replace the shared sentinel, so it expects
	 * an expression to have been added first.
	 */
	public void removeExpressionAt(int position) {
		m_ExpressionVector.removeElementAt(position);
	}

	public collxnIEnumerator expressions() {
		return m_ExpressionVector.elements();
	}

	/**
	 * Returns null here rather than an empty enumerator, so callers must check for null.
	 */
	public collxnIEnumerator getSubQueryElements() {
		return null;
	}

	/**
	 * The sentinel is detected explicitly and the shared empty enumerator is returned instead of
	 * enumerating it.
	 */
	public collxnIEnumerator getTypeCheckElements() {
		if (m_ExpressionVector == collxnVector.m_nullVector)
			return collxnVector.m_nullEnum;
		return m_ExpressionVector.elements();
	}

	/**
	 * Rows returned by a query block.
	 */
	public abstract collxnIEnumerator rows() throws dbexcpException;

	/**
	 * get ATable Trigger constraints
	 */
	public collxnVector getATableTriggerConstraints() {
		// The getters below return the live vectors, possibly the shared sentinel. Callers must
		// not add to them directly.
		return m_ATTriggerConstraints;
	}

	/**
	 * get BTable Trigger constraints
	 */
	public collxnVector getBTableTriggerConstraints() {
		return m_BTTriggerConstraints;
	}

	/**
	 * get check constraints
	 */
	public collxnVector getCheckConstraints() {
		return m_CheckConstraints;
	}

	/**
	 *get table expressions.
	 */
	public collxnVector getExpressionVector() {
		return m_ExpressionVector;
	}

	/**
	 * get Foreign Key constraints
	 */
	public collxnVector getFKeyConstraints() {
		return m_FKeyConstraints;
	}

	/**
	 * get Primary Key constraints
	 */
	public collxnVector getPKeyConstraints() {
		return m_PKeyConstraints;
	}

	/**
	 * This method can be overridden by the derived class.
	 */
	public collxnVector getRIUpdateTables() {
		// May return null until addRIIntegrity has set it.
		return m_RIUpdateTables;
	}

	public collxnVector getRIVerifyTables() {
		return m_RIVerifyTableVec;
	}

	public collxnVector getRefIntegrityVec() {
		return m_RefIntegrityVec;
	}

	public collxnVector getSubQueryVector() {
		return null;
	}

	/**
	 * set ATableTrigger constraints
	 */
	public void setATableTriggerConstraint(collxnVector inATTrgCons)
		throws dbexcpException {
		// A null argument keeps the current value instead of clearing it.
		if (inATTrgCons == null)
			return;
		m_ATTriggerConstraints = inATTrgCons;
	}

	/**
	 * set BTableTrigger constraints
	 */
	public void setBTableTriggerConstraint(collxnVector inBTTrgCons)
		throws dbexcpException {
		if (inBTTrgCons == null)
			return;
		m_BTTriggerConstraints = inBTTrgCons;
	}

	/**
	 * set RI integrity
	 */
	public void setRefIntegrityVec(collxnVector refInts) {
		// Unlike the trigger setters, null is stored as given.
		m_RefIntegrityVec = refInts;
	}

	/**
	 * get table expression at position.
	 */
	public expInterface getExpressionAt(int position) {
		return (expInterface) m_ExpressionVector.elementAt(position);
	}

	/**
	 * Add an expression to the table expression vector.
	 */
	public void addExpression(expInterface expression) {
		// First add replaces the shared sentinel with a vector owned by this object.
		if (m_ExpressionVector == collxnVector.m_nullVector)
			m_ExpressionVector = new collxnVector();
		m_ExpressionVector.addElement(expression);
	}

	/**
	 * Add an expression to the table expression vector at 'position'.
	 */
	public void addExpression(expInterface expression, int position) {
		// First add replaces the shared sentinel with a vector owned by this object.
		if (m_ExpressionVector == collxnVector.m_nullVector)
			m_ExpressionVector = new collxnVector();
		m_ExpressionVector.insertElementAt(expression, position);
	}

	/**
	 * Set an expression to the table expression vector at 'position'.
	 */
	public void setExpressionAt(expInterface expression, int position) {
		m_ExpressionVector.setElementAt(expression, position);
	}

	/**
	 * get query top
	 */
	public qexpQueryTop getQueryTop() {
		return null;
	}

	/**
	 * Add a sub query to the query block.
	 */
	public void addSubQuery(qexpQueryTop qryTop) {
	}

	/**
	 * add check constraint
	 */
	public void addCheckConstraint(refCheckConstraint inCheckConstraint)
		throws dbexcpException {
		if (m_CheckConstraints == collxnVector.m_nullVector)
			m_CheckConstraints = new collxnVector();
		m_CheckConstraints.addElement(inCheckConstraint);
	}

	/**
	 * add Primary Key constraint
	 */
	public void addPKeyConstraint(refConstraint inPKeyConstraint)
		throws dbexcpException {
		if (m_PKeyConstraints == collxnVector.m_nullVector)
			m_PKeyConstraints = new collxnVector();
		m_PKeyConstraints.addElement(inPKeyConstraint);
	}

	/**
	 * add Foreign Key constraint
	 */
	public void addFKeyConstraint(refForeignKeyConstraint inFKeyConstraint)
		throws dbexcpException {
		if (m_FKeyConstraints == collxnVector.m_nullVector)
			m_FKeyConstraints = new collxnVector();
		m_FKeyConstraints.addElement(inFKeyConstraint);
	}

	/**
	 * Set the RI integrity vector and the RI update and verify tables.
	 */
	public void addRIIntegrity(
		collxnVector refIntegrity,
		collxnVector updTables,
		collxnVector verifyTables) {
		// All three are stored as given, without null checks; any of them may become null.
		m_RefIntegrityVec = refIntegrity;
		m_RIUpdateTables = updTables;
		m_RIVerifyTableVec = verifyTables;

	}

}
