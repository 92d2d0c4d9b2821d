package com.taldevex.def;

import com.taldevex.parse.parseToken;
import com.taldevex.session.sessionManager;

public class defSchemaObjectName implements defISchemaObjectName
{

	// Schema name
	private parseToken m_SchemaName;

	// object name
	private parseToken m_ObjectName;

	// Default name to use
	private static parseToken m_DefaultObject;

	static 
	{	
		// Every instance shares this token as its object name until setObjectName is called, so it
		// must not be changed.
		m_DefaultObject = new parseToken();
		m_DefaultObject.setStringValue("");
	}

	/**
	 * Defines local variable cache for hashing
	 */
	private int m_HashCode = 0;

	/**
	 * Returns the hashcode of this object (schema.object).  The code is
	 * cached so we don't recalculate hashcodes all of the time.
	 */
	public int hashCode()
	{
		// Computed once, on first use. Names set afterwards do not update the cached value, and a
		// sum that is exactly 0 is recomputed on every call.
		if(m_HashCode == 0)
		{
			m_HashCode = getSchemaName().hashCode() + getObjectName().hashCode();
		}
		
		return m_HashCode;
	}	

	public defSchemaObjectName()
	{
		// Each instance gets its own empty schema token.
		m_SchemaName = new parseToken();
		m_ObjectName = m_DefaultObject;
	}


	public parseToken getObjectName()
	{
		return m_ObjectName;
	}

	public parseToken getSchemaName()
	{
		return m_SchemaName;
	}

	public defSchemaObjectName(parseToken s)
	{
		m_SchemaName = s;				
		m_ObjectName = m_DefaultObject;
	}

	public void setObjectName(parseToken o)
	{
		m_ObjectName = o;
	}

	public void setSchemaName(parseToken s)
	{
		m_SchemaName = s;
	}

	private static sessionManager getSessionManager()
	{
		return sessionManager.getSessionManager();
	}


	/**
	 * Equal when both the object name and the schema name are equal
	 */
	public boolean equals(Object p_Object)
	{
		// Any argument that is not a defSchemaObjectName throws ClassCastException, and null
		// throws NullPointerException.
		defSchemaObjectName c = (defSchemaObjectName) p_Object;

		// Compare all needed tokens
		if(		getObjectName().equals(c.getObjectName()) &&
				getSchemaName().equals(c.getSchemaName()))
		{
			return true;
		}
		
		return false;
	}
}
