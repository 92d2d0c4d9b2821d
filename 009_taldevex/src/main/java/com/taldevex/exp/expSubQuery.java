package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.dt.dtInterface;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpJoinCondition;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckContainerArray;

/**
 * expSubQuery implements a subquery within an Expression.
 * The queryTop of the expSubQuery stores the information parsed from
 * the subquery.
 */
public class expSubQuery extends expOperator implements tcheckContainerArray {

    /**
     * Replaced by defineInsertBlock. After modifyQTop this points to the query that reads the temp
     * table.
     */
    private qexpQueryTop m_QueryTop;
    private boolean m_EvalAlways = false;

    /**
     * Replaced on every evaluation that gets past the getEvaluate check.
     */
    private collxnIEnumerator m_SubquerySetEnum;

    // Copy of the buffer range of the data when the subquery expression is a literal.
    private bufferRange m_ExpLiteralBufferRange = null;

    /**
     * Get the number of expOperands of the "expSubQuery" expression.
     * An expSubQuery has only one expOperand.<br>
     *
     * @see #getOperand(int)
     * @see #addOperand(expInterface)
     * @return int
     */
    public int getNumberOfOperands() {
        return 1;
    }

    /**
     * Evaluates the expression as a subquery. A non-correlated subquery
     * is evaluated only once, unless it is flagged to be evaluated always;
     * a correlated subquery is evaluated each time.
     */
    protected void evaluateOperator() throws dbexcpException {

        // After the first evaluation of a subquery that is neither correlated nor flagged to
        // evaluate always, this returns false. The data from that first run is then kept.
        if (!getEvaluate()) {
            // Already resolved; nothing to re-evaluate.
            return;
        }
        m_SubquerySetEnum = m_QueryTop.getSetEnum();

        if (m_SubquerySetEnum.hasMoreElements()) {
            // Has a row
            m_SubquerySetEnum.nextElement();

            // Note that a subquery returns a single column
            expInterface setEnumRef = m_QueryTop.getExpressionAt(0);
            setEnumRef.evaluate();

            // This is a reference comparison. The anchor is only switched when the query
            // expression hands out a different data object, and the literal's buffer range is
            // copied at that point so it can be restored later.
            if (setEnumRef.getData() != getData()) {
                // Got data, copy it to our local anchor.
                setData(setEnumRef.getData());
                if (setEnumRef instanceof expLiteral) {
                    m_ExpLiteralBufferRange = setEnumRef.getData().getBufferRange().makeCopy();
                } else {
                    m_ExpLiteralBufferRange = null;
                }
            }
            // This runs on every evaluation, including those where the data object did not change.
            if (setEnumRef.getData().getBufferRange() == null && m_ExpLiteralBufferRange != null) {
                // The data lost its buffer range; restore the saved copy.
                //
                setEnumRef.getData().setBufferRange(m_ExpLiteralBufferRange);
            }

            if (m_QueryTop.getSingleRowOutputFlag() == true) {
                // The buffer range is copied before probing for a second row and put back
                // afterwards. The value that remains is therefore the first row's, even if the
                // probe changes the range.
                bufferRange brc = setEnumRef.getData().getBufferRange() == null
                    ? null : setEnumRef.getData().getBufferRange().makeCopy();
                // A second row from a single-row subquery fails with 25011.
                if (m_SubquerySetEnum.hasMoreElements()) {
                    // More than 1 row returned from a single row subquery
                    // query.
                    //
                    throw new dbexcpException(25011);
                }
                setEnumRef.getData().setBufferRange(brc);

                // The single row has been read; release the enumerator's
                // resources.
                //
                m_SubquerySetEnum.releaseResources();
            }
        } else { // No more elements from enumeration
            // No row is returned, so the result has no value.
            //
            getData().setBufferRange(null);
        }

        // If not a correlated subquery and not flagged to be evaluated
        // always, then set the expression to not be reevaluated

        if (m_EvalAlways == false && m_QueryTop.getCorrSubqueryFlag() == false) {
            // All results are now resolved; no need to reevaluate
            // on every row.
            setEvaluate(false);
        }

    }

    /**
     * Prepares a subquery for execution: its result is inserted into a
     * temp table which is then read through a new query top.
     */
    public void modifyQTop() throws dbexcpException {
        m_QueryTop.getQueryBlockAt(0);
        // Must run before defineInsertBlock. The temp table's column is typed from expression 0 of
        // the current query top, which defineInsertBlock then replaces.
        refTable table = defineTempTable();
        // Convert SetEnum to Insert SetEnum
        defineInsertBlock(table);
    }


    /**
     * Returns true if and only if the subquery is not correlated.
     */
    public boolean isConstant() {
        boolean result;
        if (m_QueryTop.getCorrSubqueryFlag() == true) { // Correlated
            result = false;
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Passing true keeps even a subquery that is not correlated being re-evaluated on every call.
     */
    public void setEvalAlways(boolean evalAlways) {
        m_EvalAlways = evalAlways;
    }

    /**
     * Sets the buffer range that evaluateOperator restores when the data has lost its own.
     */
    public void setExpLiteral(bufferRange bufferRange) {
        m_ExpLiteralBufferRange = bufferRange;
    }

    public collxnIEnumerator getSubquerySetEnum() {
        return m_SubquerySetEnum;
    }

    public qexpQueryTop getQueryTop() {
        return m_QueryTop;
    }

    /**
     * Creates an expSubQuery with the queryTop given.
     * A literal is added as placeholder for the single operand.
     */
    public expSubQuery(qexpQueryTop qTop) {
        // The placeholder literal occupies operand 0 until defineInsertBlock replaces it with an
        // expInsert.
        super();
        m_QueryTop = qTop;
        m_QueryTop.getExpressionAt(0);
        addOperand(new expLiteral());
    }

    /**
     * Define a temp table with a single column that holds the results
     * of the query expression.
     */
    private refTable defineTempTable() throws dbexcpException {

        // The temp table has a single column because a subquery returns one column.
        refTable subQueryRefTab = refTable.defineTempTable(1);
        int newColumnLocation = 0;

        // A Subquery is returning only one column
        expInterface selectExpr = m_QueryTop.getExpressionAt(0);

        // typecheck this expression to get it's type.
        compileMain compiler = new compileMain("");
        // The type check is needed so that the expression's data carries the SQL type, precision
        // and scale used for the column definition.
        compiler.typeCheck(selectExpr);
        dtInterface selectExprData = selectExpr.getData();

        // The column is named ".C0" under the temp table's name. It is always declared nullable.
        defColumnName newColumnName = new
            defColumnName(subQueryRefTab.getTableName(), ".C0");

        boolean newColumnNullable = true;

        defColumn newColumnDef = new defColumn(0,
            newColumnName,
            newColumnLocation,
            selectExprData.getSQLType(),
            selectExprData.getPrecision(),
            selectExprData.getScale(),
            newColumnNullable,
            null);

        refColumn newColumnRef = new refColumn(newColumnDef);
        newColumnRef.setTableRef(subQueryRefTab);

        subQueryRefTab.putColumnRef(newColumnDef, newColumnRef);

        return subQueryRefTab;
    }

    /**
     * Makes the operand insert the subquery's rows into the temp table,
     * and replaces the query top by a new one that selects the columns
     * of that temp table.
     */

    private void defineInsertBlock(refTable subQueryRefTab) throws dbexcpException {

        // The original query top is passed here because it is overwritten at the end of this
        // method.
        setOperand(0, new expInsert(m_QueryTop, subQueryRefTab));

        //creating new query top, a parent to this queryblock
        qexpQueryTop newQueryTop = new qexpQueryTop();

        qexpQueryBlock newQueryBlock = new qexpQueryBlock();

        newQueryTop.addQueryBlock(newQueryBlock);

        collxnIEnumerator columnRefEnum = subQueryRefTab.getColumns();

        //insert the columns of subquery's table to query's select list

        refColumn columnRef;
        expInterface expColumn;

        // Adds one column expression per temp-table column, which here means exactly one.
        while (columnRefEnum.hasMoreElements()) {
            columnRef = (refColumn)columnRefEnum.nextElement();
            expColumn = new expColumn(columnRef);
            newQueryBlock.addExpression(expColumn);
        }

        // the subquery's materialized referenced table is made to be
        // the base table of this query.
        newQueryBlock.addTable(subQueryRefTab);

        // A WHERE clause with no conditions selects every temp-table row. It is set, rather than
        // left absent, because scanSubqueryCorrRefs reads the WHERE clause of every block.
        commandWhere where = new commandWhere();
        newQueryBlock.setWhereClause(where);


        // The parent and the subquery flags are copied so that evaluateOperator, isConstant and
        // the correlation scan see the same settings on the new top.
        newQueryTop.setParent(m_QueryTop.getParent());
        newQueryTop.setSingleRowOutputFlag(
            m_QueryTop.getSingleRowOutputFlag());
        newQueryTop.setExistsSubqueryFlag(
            m_QueryTop.getExistsSubqueryFlag());
        newQueryTop.setCorrSubqueryFlag(m_QueryTop.getCorrSubqueryFlag());
        newQueryTop.setSubqueryExp(m_QueryTop.getSubqueryExp());
        // The new top is registered with the parent alongside the original query top.
        m_QueryTop.getParent().addSubQuery(newQueryTop);

        // From here on, evaluation, getQueryTop and getTypeCheckArray all use the temp-table
        // query.
        m_QueryTop = newQueryTop;

    }

    /*
     * implement tcheckContainerArray for the expSubQuery to
     * override the default tcheck behavior.
     */
    public tcheckChecker getTypeChecker() {
        return new expSubQueryTypeChecker();
    }

    public Object[] getTypeCheckArray() {
        return m_QueryTop.getTypeCheckArray();
    }

    public static final void scanCollxnVectorCorrRefs(collxnVector expressions,
                                       collxnVector correlatedRefs,
                                       collxnVector groupExprVector,
                                       collxnVector subQueryRefTables)
                                       throws dbexcpException {
        for(int index = 0; index < expressions.size(); index++) {
            scanExprCorrRefs((expInterface)expressions.elementAt(index),
                              correlatedRefs,
                              groupExprVector,
                              subQueryRefTables);
        }
    }

    /**
     * Collects into correlatedRefs the column references to tables in subQueryRefTables. It also
     * collects whole expressions that match a grouping expression.
     */
    public static final void scanExprCorrRefs(expInterface expression,
                               collxnVector correlatedRefs,
                               collxnVector groupExprVector,
                               collxnVector subQueryRefTables)
                               throws dbexcpException {
        // Look for references to columns (column names)
        // First determine if this is a grouping expression
        if (expOperator.checkIfGroupingExpr(expression,
                             groupExprVector) != null) {
            correlatedRefs.addElement(expression);
        } else if (expression instanceof expColumn) {
            expColumn columnRef = (expColumn)expression;
            // Determine the referenced table (the table with the column)
            //
            if (subQueryRefTables.contains(
                        columnRef.getColumnRef().getTableRef())) {
                correlatedRefs.addElement(columnRef);
            }
            // Else it is a not a reference to an outer query.
        } else if (expression instanceof expOperator) {
            // For a correlated nested subquery, its blocks are scanned as well. Its operands are
            // then scanned like those of any other operator.
            if(expression instanceof expSubQuery) {
                qexpQueryTop subqueryTop = ((expSubQuery)expression).getQueryTop();
                if(subqueryTop.getCorrSubqueryFlag()) {
                    scanSubqueryCorrRefs(subqueryTop,
                                         correlatedRefs,
                                         groupExprVector,
                                         subQueryRefTables);
                }
            }
            expOperator op = (expOperator)expression;
            int childCount = op.getNumberOfOperands();
            for (int i=0; i < childCount; i++) {
                expInterface child = op.getOperand(i);
                scanExprCorrRefs(child,
                                 correlatedRefs,
                                 groupExprVector,
                                 subQueryRefTables);
            }
        } else if (expression instanceof expRoutine) {
            expRoutine theOp = (expRoutine)expression;
            int childCount = theOp.getNumberOfOperands();
            for (int i=0; i < childCount; i++) {
                expInterface child = theOp.getOperand(i);
                scanExprCorrRefs(child,
                                 correlatedRefs,
                                 groupExprVector,
                                 subQueryRefTables);
            }
        }
        // Assume no correlated refs in other kinds of Expressions.
    }

    /**
     * For every query block, scans the select list, the WHERE clause, each join condition, and the
     * GROUP BY with its HAVING. The WHERE clause is read without a null check.
     */
    public static final void scanSubqueryCorrRefs(qexpQueryTop subqueryTop,
                                    collxnVector correlatedRefs,
                                    collxnVector groupExprVector,
                                    collxnVector subQueryRefTables)
                                    throws dbexcpException {
        collxnIEnumerator blockEnum =
            subqueryTop.getQueryBlockEnum();
        while (blockEnum.hasMoreElements()) {
            qexpQueryBlock block = (qexpQueryBlock)blockEnum.nextElement();
            // First check expressions.
            scanCollxnVectorCorrRefs(block.getExpressionVector(),
                              correlatedRefs,
                              groupExprVector,
                              subQueryRefTables);
            // Next, check WHERE clause
            scanCollxnVectorCorrRefs(block.getWhereClause()
                              .getExpressionVector(),
                              correlatedRefs,
                              groupExprVector,
                              subQueryRefTables);
            // Next, check Join Conditions
            collxnIEnumerator enumerator = block.getJoinConditionEnum();
            while (enumerator.hasMoreElements()) {
                qexpJoinCondition joinCondition =
                     (qexpJoinCondition)enumerator.nextElement();
                scanCollxnVectorCorrRefs(joinCondition.getExpressionVector(),
                                  correlatedRefs,
                                  groupExprVector,
                                  subQueryRefTables);
            }
            // Next, check GROUP BY clause, including HAVING
            qexpGroupBy groupBy = block.getGroupBy();
            if (groupBy != null) {
                scanCollxnVectorCorrRefs(block.getGroupBy(),
                                  correlatedRefs,
                                  groupExprVector,
                                  subQueryRefTables);
                // Next SCAN Having Clause.
                commandWhere having = groupBy.getHavingClause();
                if (having != null) {
                    scanCollxnVectorCorrRefs(having.getExpressionVector(),
                                      correlatedRefs,
                                      groupExprVector,
                                      subQueryRefTables);
                }
            }
        }
    }

}
