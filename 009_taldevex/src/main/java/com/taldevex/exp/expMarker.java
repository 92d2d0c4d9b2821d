package com.taldevex.exp;

import com.taldevex.dt.dtInterface;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

/**
 * The expMarker class handles marker type 
 * expressions.
 */

public class expMarker extends expBase implements tcheckElement
{
	/**
	 * Only the getter exposes this flag; it starts false.
	 */
	private boolean m_BindValueInitFlag = false;
	
	public expMarker() 
	{
	}
	
	public boolean setBindValueInitFlag(boolean flag)
	{
		m_BindValueInitFlag = flag;
		return m_BindValueInitFlag;
	}
	
	public boolean getBindValueInitFlag()
	{
		return m_BindValueInitFlag;
	}

	/**
	 * data must be non-null, because its SQL type becomes this expression's data type.
	 */
	public expMarker(dtInterface data) 
	{
		setData(data);		
		setDataType(data.getSQLType());
	}
	
	/**
	 * Nothing is computed here; the result is whatever data was last set.
	 */
	public void evaluateExpression()
	{
		return;
	}
	
	public tcheckChecker getTypeChecker()
	{
		return new expMarkerTypeChecker();
	}
	
	/**
	 * Returns true indicating that this expression can be evaluated at compile time.
	 * @return True
	 */
	public boolean isConstant()
	{
		return true;
	}
}
