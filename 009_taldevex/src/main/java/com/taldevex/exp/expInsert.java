package com.taldevex.exp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableTempTable;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * Expression Insert will deal with an Insert node in the expression tree.
 *
 */
public class expInsert
    extends expOperator
    implements tcheckContainerArray {

     ////////////////////////////////////////////////////////////////////////////
    ///  OPERATOR ABSTRACT METHODS
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * public int getNumberOfOperands
     * returns the number of operands.
     *
     * @return the number of operands.
     */
    public int getNumberOfOperands() {
        // The single operand is the expLiteral placeholder added in the constructor.
        return 1;
    }

     ////////////////////////////////////////////////////////////////////////////
    ///  PRIVATE (PROTECTED) METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * void createTable
     * This will create a temp table where the queryTop creates it's
     * information to be sent to this Insert node at runtime.
     */
    void createTable()
        throws dbexcpException {

        // This transaction is kept and used for every row inserted into the temp table.
        m_Txn = transxnManager.getTxnManager().getCurrentTransaction();

        // Each evaluation creates a new temp table, and its access is handed to m_Table.
        tableTempTable temp        = new tableTempTable();
        m_TableAccess   = temp.getTableAccess();
        m_ControlPageId = temp.getControlPageId();

        m_Table.setUpTableAccess(m_TableAccess);
    }

    /**
     * public void evaluateOperator
     * Evaluates the query and inserts each resulting value
     * into the temp table.
     */
    protected void evaluateOperator()
        throws dbexcpException {

        // This runs only while the evaluate flag is set and clears the flag at the end, so a
        // second call does nothing until the flag is set again.
        if (!getEvaluate()) {
            return;
        }

        createTable();

        collxnIEnumerator enumer = m_QueryTop.getSetEnum();
        int count = 0;
        try {
        while (enumer.hasMoreElements()) {
            // The element itself is discarded; advancing the enumerator moves the query on, and
            // the row is then read through expression 0.
            enumer.nextElement();

            // only deal with first one to be the value to insert
            expInterface operand = m_QueryTop.getExpressionAt(0);
            operand.evaluate();
            // got the result back - have to get data types to be consistent

            // so we will deep clone data in operand
            operand.getData().setBufferRange(
                operand.getData().getBufferRange().makeCopy());

            // Each query row becomes one single-field row in the temp table.
            insertRow(operand);
            ++count;
        }
        setEvaluate(false);
        } finally {
            enumer.releaseResources();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PRIVATE METHODS
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * void genAssigns
     * Sets up the row used to insert values into the temp table.
     */
    private void genAssigns() throws dbexcpException {
        // setup the row headers - should be in evaluate operator
        // but expInsert is the one that deals with the rows
        m_Row  = new tableRow();
        // The row has exactly one field, at position 0, which holds the single inserted value.
        m_Row.addField(0);
    }


    /**
     * void insertRow
     * Inserts the value of the operand into the row of the temp table.
     *
     * @param operand the evaluated expression holding the value
     */
    void insertRow(expInterface operand)
        throws dbexcpException {

        // Field 0 is replaced for every insert; the same tableRow object is reused each time.
        m_Row.addField(0, operand.getData().getBufferRange());
        m_TableAccess.insertRow(m_Row,m_Txn);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * public qexpQueryTop getQueryTop
     * returns the m_QueryTop node.
     *
     * @return qexpQueryTop
     */
    public qexpQueryTop getQueryTop() {
        return m_QueryTop;
    }

    /**
     * Get type checker for this expression.
     * @return Type checker
     */
    public tcheckChecker getTypeChecker() {
        return new expInsertTypeChecker();
    }

    /**
     * Gets array of checkers for connected values.
     * @return Array of tcheckContainer's
     */
    public Object[] getTypeCheckArray() {
        // The checkers come straight from the query top.
        return m_QueryTop.getTypeCheckArray();
    }



    ////////////////////////////////////////////////////////////////////////////
    ///  MEMBER VARIABLES
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * m_QueryTop - Deals with the values in the insert that either override
     * the default values, or the values given in the columnlist.
     */
    private qexpQueryTop     m_QueryTop;

    /**
     * The list of column assigns.
     */
    private collxnVector          m_AssingnsList  = new collxnVector();
    
    /**
     * The list of columns.
     */
    private collxnVector          m_ColumnList    = new collxnVector();

    /**
     * The table structures to be inserted into.
     */
    private refTable         m_Table;
    /**
     * The control page of the temp table, recorded in createTable.
     */
    private int              m_ControlPageId;
    private tableAccess      m_TableAccess;
    private tableRow         m_Row;

    /**
     * The transaction captured in createTable and used by insertRow.
     */
    private transxnBase      m_Txn;
    /**
     * Constructor - sets the Literal expression into place.
     */
    public expInsert(qexpQueryTop queryTop, refTable table)
        throws dbexcpException {

        // The placeholder literal becomes operand 0, matching getNumberOfOperands.
        addOperand(new expLiteral());

        m_QueryTop      = queryTop;
        m_Table         = table;

        // The row is built here, so it exists before the first insertRow.
        genAssigns();
    }
}
