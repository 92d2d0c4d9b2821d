/*
 * Wraps a routine definition and answers questions about it. These cover the argument count, the
 * parameter style, the cast, parameter and return lists, the external name, and whether a given
 * parameter returns a value. setRoutine swaps the wrapped definition, and every accessor then
 * reads the new one.
 */
package com.taldevex.ref;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.def.defParameter;
import com.taldevex.def.defRoutine;

public class refRoutine
{

	private defRoutine m_Routine;

	public int getNumberOfArguments()
	{
		return m_Routine.getParameterCount();
	}

	public int getParameterStyle()
	{
		return m_Routine.getParameterStyle();
	}

	public boolean isOutParameter(int position)
	{
        // Positions are 1-based, so position 1 reads element 0 of the parameter vector.
        defParameter parameter =
           (defParameter)getRoutine().getParameters().elementAt(position-1);
			
		// 236 and 235 are the parameter modes that return a value
		return (parameter.getParameterMode() == 236 ||
			parameter.getParameterMode() == 235);	
	}
	
	public collxnIEnumerator getCastList()
	{
		return m_Routine.getCastsList();
	}

	public collxnIEnumerator getParameterList()
	{
		return m_Routine.getParameterList();
	}

	public collxnIEnumerator getReturnList()
	{
		return m_Routine.getReturnsList();
	}

	public defDataType getReturnDataType() throws dbexcpException
	{
		// Only the first entry of the return list is read, and its data type is taken as the
		// routine's return type.
		defParameter param = (defParameter)
			getReturnList().nextElement();
		return param.getParameterDataType();
	}

	public defRoutine getRoutine()
	{
		return m_Routine;
	}
	
	public refRoutine (defRoutine routine)
	{  
		m_Routine = routine;
		
	}
	public void setRoutine(defRoutine routine)
	{
		m_Routine = routine;
	}
	
	public String getExternalName()
	{
		return m_Routine.getExternalName().getStringValue();
	}  

	public String toString()
	{
		String s = "";
		// If any step throws dbexcpException, the text built so far is dropped and the exception's
		// text is returned instead.
		try
        {
           s = getExternalName() + "\n";
           s += "Returns: " + getReturnDataType() + "\n";
           collxnIEnumerator paramEnum = getParameterList();
           while (paramEnum.hasMoreElements())
           {
               // Adds one line for each parameter, in the order the enumeration yields them.
               s += "Param: " + ((defParameter)
                   paramEnum.nextElement()).toString() + "\n";
           }
        }
        catch(dbexcpException dbe)
        {
           s = dbe.toString();
        }
		return s;
		
	}
	
}
