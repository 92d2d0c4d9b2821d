package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.set.setInterface;

/**
 * A query expression that can act as a row set. It exposes its output expressions by enumeration
 * and by position.
 */
public interface qexpInterface extends setInterface {

	/**
	 * Get the count of the number of columns in the row set.
	 */
	int getElementCount();

	/**
	 * evaluate Expression vector
	 */
	void evaluateExpressionVector() throws dbexcpException;
	/**
	 * Release resources.
	 */
	void releaseResources() throws dbexcpException;

	/**
	 * Get enumerator of expressions in the query block.
	 */
	collxnIEnumerator expressions();

	/**
	 * get expressions vector
	 */
	collxnVector getExpressionVector();

	/**
	* get expression at specified position
	*/
	expInterface getExpressionAt(int position);

}
