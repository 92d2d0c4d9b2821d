/*
 * Wraps one expression as a command whose result is a single row: execute evaluates the expression
 * and arms a flag, and getReturnedRow then yields the expression's data as text once, and an empty
 * row until the next execute. Column metadata is served from a vector filled through
 * setReturnfItemDescriptor, while buildItemDescriptorList derives fresh descriptors from the
 * parameters of the routine the expression refers to. setExpression must be called before execute,
 * getReturnedRow, getResultSetExist or buildItemDescriptorList.
 */
package com.taldevex.returnf;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDMLDQL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParameter;
import com.taldevex.def.defRoutine;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expRoutine;
import com.taldevex.session.sessionManager;
import com.taldevex.util.utilSQL;

public class returnfCommand extends commandDMLDQL
{
    /**
     * Filled only by setReturnfItemDescriptor; buildItemDescriptorList builds a separate list and
     * does not store it here.
     */
    private collxnVector m_ReturnItemDescriptor = null;
    private expInterface m_Expression = null;
    /**
     * True from execute until the first getReturnedRow call, which makes the row one-shot per
     * execution.
     */
    private boolean m_RowReturned = false;

    public int getCommandId()
    {
	return 25;
    }

    public int getResultSetCount()
    {
	return 1;
    }

    public returnfCommand()
	throws dbexcpException
    {
	m_ReturnItemDescriptor = new collxnVector();
    }
	
    /**
     *Description : run method. Executes command
     *Input       : None
     *Output      : None
     *Return      : None
     */
    public void execute()
	throws dbexcpException
    {
	m_Expression.evaluate();
	m_RowReturned = true;
    }

    public void releaseResources()
    {
    }

    public boolean getResultSetExist()
    {
	return getExpression().getData() != null;
    }

    public apiResultMetaData getDescribeInfoForIndex(int i)
	throws dbexcpException
    {
	// Indexes the stored descriptors directly, with no range check of its own.
	return (apiResultMetaData)m_ReturnItemDescriptor.elementAt(i);
    }

    void setReturnfItemDescriptor(apiResultMetaData item)
    {
	m_ReturnItemDescriptor.addElement(item);
    }

    public collxnIEnumerator buildItemDescriptorList()
	throws dbexcpException
    {
	defParameter parameter = null;
	defRoutine routine = null;
	apiResultMetaData itemDescriptor = null;
	collxnVector vector = new collxnVector();
	// Requires the expression to be an expRoutine, otherwise the cast fails.
	collxnIEnumerator parameterList = ((expRoutine)m_Expression).getRefRoutine().getParameterList();
	int count = 0;
	while(parameterList.hasMoreElements()) {
		itemDescriptor = new apiResultMetaData();
		parameter = (defParameter)parameterList.nextElement();
		routine = ((expRoutine)m_Expression).getRefRoutine().getRoutine();
		itemDescriptor.setDatabaseName(getSessionManager().getCurrentSession().getDatabaseName());
		itemDescriptor.setSchemaName(routine.getRoutineSchemaName().getStringValue());
		itemDescriptor.setTableName(routine.getRoutineName().getStringValue());
		itemDescriptor.setColumnName(parameter.getParameterName().getStringValue());
		itemDescriptor.setColumnLabel(itemDescriptor.getColumnName());
		itemDescriptor.setColumnPrecision(parameter.getParameterDataType().getLength());
		itemDescriptor.setColumnScale(parameter.getParameterDataType().getScale());
		itemDescriptor.setColumnDisplaySize(utilSQL.columnDisplaySize(parameter.getParameterDataType(), null));
		// Every column is reported nullable, with the value 1.
		itemDescriptor.setColumnNullable(1);
		// Positions are zero-based: the first parameter gets 0, the second 1.
		itemDescriptor.setColumnPosition(count++);
		itemDescriptor.setColumnType(parameter.getParameterDataType().getType());
		itemDescriptor.setColumnTypeName(utilSQL.columnTypeName(itemDescriptor.getColumnType()));
		itemDescriptor.setColumnSigned(true);
		vector.addElement(itemDescriptor);
	}
	return vector.elements();
    }

    public collxnIEnumerator describe(int i)
	throws dbexcpException
    {
	// Any i up to the size passes and the full list is returned whatever i is; with two
	// descriptors, i = 2 returns both, and i = 3 raises error 25012 with "3".
	if(i > m_ReturnItemDescriptor.size())
	    throw new dbexcpException(25012, new Object[] {(new Integer(i)).toString()});
	else
	    return m_ReturnItemDescriptor.elements();
    }

    protected collxnVector getReturnfItemDescriptor()
    {
	return m_ReturnItemDescriptor;
    }

    /**
     * The returned value as the one row of the result: given once per execution, then no row.
     */
    public Object[] getReturnedRow()
    {
	// Returns an empty array rather than null when no row is pending.
	if (!m_RowReturned)
	    return new Object[0];
	// Cleared before building the row so a second call returns nothing.
	m_RowReturned = false;
	return new Object[] {m_Expression.getData().toString()};
    }

    public expInterface getExpression()
    {
	return m_Expression;
    }

    public void setExpression(expInterface expression)
    {
	m_Expression = expression;
    }

    private sessionManager getSessionManager()
    {
	return sessionManager.getSessionManager();
    }

    public Object[] getTypeCheckArray()
    {
	// The expression is the only entry.
	return (new Object[] {
	    m_Expression
	});
    }
}
