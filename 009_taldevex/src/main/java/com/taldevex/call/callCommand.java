/*
 * Runs the routine held in m_Routine as a command: execute only evaluates that expRoutine.
 * setArgumentValues first replaces each column operand of the routine with a correlation whose
 * data comes from a tableRow field, so evaluation sees those values. Result metadata comes from
 * two places. Descriptors added through setCallItemDescriptor are returned by index or all at once
 * by describe. buildItemDescriptorList builds a new list from the routine's parameter definitions
 * each time it is called.
 */
package com.taldevex.call;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDMLDQL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParameter;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expCorrelation;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expRoutine;
import com.taldevex.session.sessionManager;
import com.taldevex.table.tableRow;
import com.taldevex.util.utilSQL;

///////////////////////////////////////////////////////////////////////////////
//  CallCommand
///////////////////////////////////////////////////////////////////////////////

public
class callCommand extends commandDMLDQL
	{
	/**
	 * Filled only by setCallItemDescriptor, in call order; getDescribeInfoForIndex and describe
	 * read it.
	 */
	private collxnVector m_CallItemDescriptor	= null;
	private expRoutine	   m_Routine	= null;
	/**
	 * Starts at 1 and changes only through setResultSetCount; describe checks against the
	 * descriptor count, not this value.
	 */
	private int				   m_ResultSetCount	= 1;

	public
	int
	getCommandId() 
		{
		return (6);
		}

	public
	int
	getResultSetCount()
		{
		return(m_ResultSetCount);
		}

	public
	callCommand() throws dbexcpException
		{
		super();
		// Both objects are created here, so the getters return non-null values until setRoutine is
		// given null.
		m_Routine = new expRoutine();
		m_CallItemDescriptor = new collxnVector();
		}
	
	public
	void
	execute() throws dbexcpException
		{
		// Whatever operands setArgumentValues installed earlier are the ones this evaluation uses.
		m_Routine.evaluate();
		}
		
	public
	void
	releaseResources()
		{
		// Nothing to do right now.
		}
	
	public
	boolean
	getResultSetExist()
		{
		// Reports true for every call, whatever the routine is.
		return(true);
		}
	
	public
	void
	setResultSetCount(int v)
		{
		m_ResultSetCount = v;
		}
	
	public
	apiResultMetaData
	getDescribeInfoForIndex(int index)
		throws dbexcpException
		{
		// The index is not range-checked here; it is passed straight to the vector.
		return((apiResultMetaData) m_CallItemDescriptor.elementAt(index));
		}

	void
	setCallItemDescriptor(apiResultMetaData description)
		{
		m_CallItemDescriptor.addElement(description);
		}

	public
	collxnIEnumerator
	buildItemDescriptorList()
		throws dbexcpException
		{
		// The list is built new on each call and is not stored in m_CallItemDescriptor.
		collxnVector listOut = new collxnVector();
		collxnIEnumerator parameters = (m_Routine. getRefRoutine()). getParameterList();
		int index = 0;	

		while (parameters.hasMoreElements())
			{
			apiResultMetaData describe = new apiResultMetaData();
			defParameter parameter = (defParameter) parameters.nextElement();
			describe.setDatabaseName(getSessionManager().getCurrentSession().getDatabaseName());
			// Schema and table name come from the routine itself, so every entry carries the
			// routine's schema and name.
			describe.setSchemaName((m_Routine. getRefRoutine()). getRoutine().getRoutineSchemaName().getStringValue());
			describe.setTableName((m_Routine. getRefRoutine()). getRoutine().getRoutineName().getStringValue());
			describe.setColumnName(parameter.getParameterName().getStringValue());
			describe.setColumnLabel(describe.getColumnName());
			describe.setColumnPrecision(parameter.getParameterDataType().getLength());
			describe.setColumnScale(parameter.getParameterDataType().getScale());
			describe.setColumnDisplaySize(utilSQL.columnDisplaySize(parameter.getParameterDataType(), null));
			// Every parameter is reported as nullable (1) and, below, as signed, whatever its
			// type.
			describe.setColumnNullable(1); // columnNullable
			// Positions start at 0: with three parameters, the entries get 0, 1 and 2.
			describe.setColumnPosition(index++);
			describe.setColumnType(parameter.getParameterDataType().getType());
			describe.setColumnTypeName(utilSQL.columnTypeName(describe.getColumnType()));
		
			describe.setColumnSigned(true);
			listOut.addElement(describe);
			}
		return listOut.elements();
		}

	public
	collxnIEnumerator
	describe(int nResultSet)
		throws dbexcpException
		{
		// Only a request above the descriptor count fails. With 2 descriptors, 2 passes and 3
		// throws 25012. Every descriptor is returned whatever nResultSet is.
		if (nResultSet > (m_CallItemDescriptor.size()))
			{
			Object[] arguments = {new Integer(nResultSet).toString()};
			throw new dbexcpException(25012, arguments);
			}
		return (m_CallItemDescriptor.elements());
		}
	
	protected
	collxnVector
	getCallItemDescriptor()
		{
		return (m_CallItemDescriptor);
		}
	
	public
	expRoutine
	getRoutine()
		{
		return m_Routine;
		}

	public
	void
	setRoutine(expRoutine routine)
		{
		m_Routine = routine;
		}

	private
	sessionManager
	getSessionManager()
		{
		return (sessionManager.getSessionManager());
		}
		
	public
	void
	setArgumentValues(tableRow row, boolean defaultValue)
		throws dbexcpException
		{
		collxnIEnumerator elements = m_Routine.getTypeCheckElements();
		int index = 0;
		// index counts every element, markers included, so replaceOperand gets the element's own
		// position among the operands.
		while (elements.hasMoreElements())
			{
			expInterface element = (expInterface) elements.nextElement();		
			if (element instanceof expColumn)
				{
				expCorrelation correlation = new expCorrelation((expColumn) element);
				int type = correlation.getSQLDataType();
				dtInterface column = null;
				// instantiate the proper data type...
				switch(type)
					{
					// Codes 1 and 12, and any code not listed, get a dtString holder. Only the
					// listed groups get number, boolean, LOB or date-time holders.
					case 1:
					case 12: column = new dtString(); 
						break;

					case 2: 
					case 3:
					case 4:
					case 5:
					case 6: 
					case 7:
					case 8:
					case 9: column = new dtNumber(); 
						break;

					case 16: column = new dtBoolean(); 
						break;

					case 30: 
					case 40: column = new dtLob(); 
						break;

					case 91: 
					case 92: 
					case 93: column = new dtDateTime(); 
						break;
					
					default: 
						{
						column = new dtString(); 
						}
						break;
					}
				int position = correlation.getColumnOrdinalPosition();
				
				// With defaultValue the original field value is used and any pending update value
				// is ignored.
				if (defaultValue)
					{
					column.setBufferRange(row.getFieldValue(position));
					}
				else
					{
					// return the current value of the field...
					bufferRange range = row.getFieldUpdateValue(position);

					// If there's no field update value, the original
					// field value is used.
					if (range == null)
						range = row.getFieldValue(position);

					column.setBufferRange(range);
					}
				// The SQL type is copied from the replaced element's data, not taken from the code
				// the switch used.
				column.setSQLType(element.getData().getSQLType());
				correlation.setData(column);
				m_Routine.replaceOperand(index, correlation);
				}
			// else this is a marker. no work needed.

			index++;
			}
		}
		
  public 
  Object[]
  getTypeCheckArray()
    {
    // Hands back a one-element array holding the current routine.
    return new Object[] {m_Routine};
    }
	}
