/*
 * A command that holds a list of expressions; when executed it locks the tables in the subqueries
 * of its qexpValues and then evaluates each expression in insertion order. It reports command id
 * 32.
 */
package com.taldevex.values;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpValues;

public class valuesCommand extends commandInsertUpdate
{

    private collxnVector m_Expressions = new collxnVector();

    public int getCommandId()
    {
        return 32;
    }

    public valuesCommand()
        throws dbexcpException
    {
    }

    public void execute()
        throws dbexcpException
    {
        ((qexpValues)getValues()).lockTablesInSubqueries(getCurrentTransaction(), false, false);
        expInterface expression;
        // The update clause calls evaluate after each assignment, so each element is evaluated
        // once and an empty list evaluates nothing.
        for(collxnIEnumerator expressions = m_Expressions.elements(); expressions.hasMoreElements(); expression.evaluate())
            expression = (expInterface)expressions.nextElement();

    }

    public void releaseResources()
    {
    }
	
    public collxnVector getExpressions()
    {
        return m_Expressions;
    }
    
    public void addExpression(expInterface expression)
    {
        m_Expressions.addElement(expression);
    }

    public Object[] getTypeCheckArray()
    {
        // The array holds the live expression vector, not a copy, so later addExpression calls
        // show through it.
        Object typeCheck[] = new Object[1];
        typeCheck[0] = m_Expressions;
        return typeCheck;
    }
}
