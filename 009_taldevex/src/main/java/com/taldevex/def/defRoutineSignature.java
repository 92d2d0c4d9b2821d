/*
 * Carries the lookup key that defRoutineDefiner.defineRoutine reads to resolve a routine: schema
 * name, routine name, specific name, routine type and the parameter list. A non-empty specific
 * name makes the lookup ignore parameters, while a routine-name lookup keeps only catalog routines
 * whose parameter count and type families match this list.
 */
package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class defRoutineSignature
{

	// Schema path
	private collxnVector m_SchemaPath = new collxnVector();

	// Schema name
	private String m_RoutineSchemaName;	

	// Routine name
	private String m_RoutineName = new String("");

	// Specific name for routine
	private String m_RoutineSpecificName;

	// Procedure/Function
	private int m_RoutineType;

	// defParameters of the routine
	private collxnVector m_ParameterList;
	
	public defRoutineSignature()
	{
		m_RoutineSchemaName = new String("");	
		// An empty specific name makes defineRoutine search by routine name and compare
		// parameters.
		m_RoutineSpecificName = new String("");
		// Until set, the type is -1, which is not the value 166 that defineRoutine treats as
		// matching any routine type.
		m_RoutineType = -1;
		m_ParameterList = new collxnVector();
	}			   															


    public int getParameterCount()
    {
		// defineRoutine compares this count with the catalog count before comparing parameter
		// families.
		return m_ParameterList.size();
	}

    public int getRoutineType()
    {
        return m_RoutineType;
    }

    public void setRoutineType(int routineType)
    {
        m_RoutineType = routineType;
    }

    public collxnIEnumerator getParameterList()
    {
        // A fresh enumeration is made on each call, so each candidate comparison in defineRoutine
        // starts again at the first parameter.
        return m_ParameterList.elements();
    }

    public collxnIEnumerator getSchemaPath() throws dbexcpException
    {
        return m_SchemaPath.elements();
    }

    public void setSchemaPaths(collxnIEnumerator schemaPaths) throws dbexcpException
    {
        // Drains the given enumeration; it is at its end afterwards.
        collxnVector vector = new collxnVector();

        while(schemaPaths.hasMoreElements())
        { 
            vector.addElement(schemaPaths.nextElement());
        } 

        setSchemaPath(vector);
    } 

    public void setParameterList(collxnVector parameterList) throws dbexcpException
    {
        // Keeps the caller's vector itself, so later changes to it change the count and list seen
        // here, unlike setSchemaPath, which copies.
        m_ParameterList = parameterList;
    }

    // Copies the given schema path
    public void setSchemaPath(collxnVector schemaPath) throws dbexcpException
    {
        m_SchemaPath = new collxnVector();
        collxnIEnumerator e = schemaPath.elements();

        while(e.hasMoreElements())
        {
            m_SchemaPath.addElement(e.nextElement());
        }
    }

    

	public String getRoutineName(){
		return m_RoutineName;
    	}

    	public String getRoutineSchemaName(){
		return m_RoutineSchemaName;
    	}

    	public String getRoutineSpecifcName(){
		return m_RoutineSpecificName;
    	}

    	public void setRoutineName(String routineName){
		m_RoutineName = routineName;
    	}

    	public void setRoutineSchemaName(String name){
		// populateDefRoutine calls this to overwrite the name with the schema where the routine
		// was found.
		m_RoutineSchemaName = name;
    	}

    	public void setRoutineSpecifcName(String specificName){
		m_RoutineSpecificName = specificName;
    	}
	
}
