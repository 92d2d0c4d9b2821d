package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.tcheck.tcheckElement;

/**
 * The expressionBase interface, defines results, and operand branches
 * of the node.  Provides methods for getting and setting operands, returning
 * datatype and evaluation, and tracking whether or not a node has been
 * evaluated.
 *
 */

public interface expInterface
    extends tcheckElement {

    ////////////////////////////////////////////////////////////////////////////
    ///  INTERFACE FUNCTIONS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * public void evaluate
     * (1) Set expressionBase node's evaluate flag to true.
     * (2) Generate the result of the expression into m_Data of this node.
     *
     * The operands are not the main concern in this method, but an
     * nodes must evaluate their sub-trees, and then us, the parent,
     * will generate the result (which is an important convention to
     * pick up on).
     *
     * Your node can be one of three things:
     *    a) operator, which needs to set all of its operands
     *       then set its evaluate flag to be true, and perform
     *       the evaluation of its operators state.  An evaluate
     *       could potentially return a list found in m_List in
     *       the Operator, or set the desired value into m_Data
     *       in the Operator, as before.
     *
     *    b) operand, which just needs to set its evaluate to true
     *       and evaluate the operand it needs to perform and set
     *       itself into a result (which is usually an object set
     *       already at validation time).
     *
     *    c) constant, which can't ever change, so no evaluation
     *       really occurs, but it just needs a value assigned in
     *       order to pass the data up. (m_Data is already set)
     */

    public void evaluate()
        throws dbexcpException;


    /**
     * public boolean getEvaluate
     * get the evaluated flag.
     *
     * @return boolean - Evaluation flag for the expInterface.
     */
    public boolean getEvaluate();

    /**
     * is Constant flag - if evaluated data is constant.
     * @return isConstant.
     */
    public boolean isConstant() throws dbexcpException;

    ////////////////////////////////////////////////////////////////////////////
    ///  GETTER/SETTER METHODS
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * public void setEvaluate
     * set the evaluated flag.
     *
     * @param evaluate Flag for the expInterface.
     */
    public void setEvaluate(boolean evaluate);

    /**
     * public dtInterface getData
     * returns Data.
     *
     * @return m_Data that may be in this node.
     */
    public dtInterface getData();

    /**
     * public void setData
     * sets the value of m_Data, which may be dataInterface, or null
     *
     * @param data The value to set m_data to.
     */
    public void setData(dtInterface data);
}
