package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.parse.parseToken;
import com.taldevex.tcheck.tcheckChecker;

/** 
 * This is base abstract class for all expression nodes.
 *
 *
 */
public abstract class expBase implements expInterface  {

    // correlation name
    private parseToken m_CorrName;

    /** Method that gets the data type for the expression. Delegated to 
     * the data object.
     *
     * @return Data type for the expression.
     * @see expInterface.
     */
    public int getDataType() {
        // m_Data must have been set first, or this throws NullPointerException. The same holds for
        // the other delegating methods below.
        return  m_Data.getSQLType();
    }

    /** This method returns the maximum lenght of the display object for this
     * expression, delegated to m_Data in case of literals/columns or leaf nodes
     *
     */
    public int getDisplaySize() {
        return getData().getDisplaySize();
    }

    /** evaluate method will call the abstract evaluateExpression 
     * This is necessary to support caching of the constant evaluation results.
     * @see expInterface.
     */
    public final void evaluate() throws dbexcpException {
        // Evaluate only if we are not supposed to do caching
        if(m_Evaluate == true)
            this.evaluateExpression();
    }

    /** Evaluates the expression.
     * @see expInterface.
     */
    public abstract void evaluateExpression() throws dbexcpException;

    /** Method used to determine if the expression should be evaluated or not.
     * Used in caching in case of constant subexpressions and binary operators.
     * @see expInterface.
     */
    public boolean getEvaluate() {
        return m_Evaluate;
    }

    /** Method that tells if the expression evaluates to a constant or not.
     * @return false
     * @see expInterface.
     */
    public boolean isConstant() throws dbexcpException {
        // The default is non-constant, so subclasses must override this to allow caching.
        return false;
    }

    /** Method that sets the data type for the expression. Delegated to m_Data.
     *
     * @param aDataType The dataType to set for the expression.
     * @see expInterface.
     */
    public void setDataType(int aDataType) {
        // The setters below change the shared data object. Anyone holding the same dtInterface
        // sees the change.
        m_Data.setSQLType(aDataType);
    }
	/** setPrecision sets the Precision on the datatype in case of char and number
	 *  @param aPrecision The Precision to set for the expression.
	 *  @see expInterface
	 */
	public void setPrecision(int aPrecision) {
	    m_Data.setPrecision(aPrecision);
	}
	/** setScale sets the Scale on the datatype in case of number
	 *  @param aScale The Scale to set for the expression.
	 *  @see expInterface
	 */
	public void setScale(int aScale) {
	    m_Data.setScale(aScale);
	}
	/** setDataFlag sets the flag used to decide whether the data is stored in the node
	 * (if true) or in blocks (if false) in case of datatypes of lob (blob/clob) and var char or varbinary
	 * @param aDf - if true, data is stored in the node 
	 *        if false,data is storedin blocks 
	 * @see expInterface
	 */	
	public void setDataFlag(boolean aDf) {
	    m_Data.setDataFitInPage(aDf);
	}
	/** setEvaluate set the flag used to determine if the expression should be evaluated or not.
	 * Used in caching in case of constant subexpressions and binary operators.
	 * @param aEvaluate The flag to set for evaluation
	 * @ see expInterface
	 */
	public void setEvaluate(boolean aEvaluate) {
	    // With false, evaluate() does nothing and the data keeps its last value. expAggFunction
	    // uses this to stop its operand after sorting.
	    this.m_Evaluate = aEvaluate;
	}
	/** Method that sets the bufferRange for the expression. Delegated to m_Data.
	 * @param BufferRange structure for the expression
	 * @see expInterface.
	 */
	public void setBufferRange(bufferRange BufferRange) throws dbexcpException {
	    m_Data.setBufferRange(BufferRange);
	}
	/** Method that gets the data object for the expression.
	 * @return Data for the expression.
	 * @see expInterface
	 */
	public dtInterface getData() {
	    return  m_Data;
	}
	/** Method that sets the data object for the expression.
	 *
	 * @param aData The dataType to set for the expression.
	 * @see expInterface
	 */
	public void setData(dtInterface aData) {
	    // This replaces the reference, so the type, precision and scale set on the old object do
	    // not carry over.
	    this.m_Data = aData;
	}

	/** Method that gets the correlation name token.
     * @return m_CorrNameToken 
     * @see expInterface
     */
    public parseToken getCorrNameToken() {
        return m_CorrName;
    }
	/** Method that sets the correlation name token.
     * @param the correlation name token set for the expression
     * @see expInterface
     */
    public void setCorrelationName(parseToken corrName) {
        m_CorrName = corrName;
    }
    /**
     * Method that gets the correlation name object for the expression.
     *
     * @return Correlation name for the expression.
     */
    public String getCorrelationName() {
        // Null when no correlation name has been set.
        return m_CorrName == null ? null : m_CorrName.getStringValue() ;
    }

    /**
     * Method that returns the type checker for the expression.
     */
    public abstract tcheckChecker getTypeChecker(); 
    /**
     * Null until setData is called.
     */
    private dtInterface m_Data = null;
    /**
     * True by default, so every node evaluates unless this is turned off.
     */
    private boolean m_Evaluate = true;         // condition to decide whether do evaluate() or not
}
