package com.taldevex.exp;

import com.taldevex.collxn.collxnIEnumerator;

/**
 * This class provides an implementation of the enumeration
 * interface that can be used to enumerate the operands
 * of an operator.
 */

public class expOperandEnum implements collxnIEnumerator
{
	/**
	 * The caller's array is shared, not copied, so later changes to it show up here.
	 */
	private expInterface [] m_OperandArray;
	private int m_Index = 0;
	
	/**
	 * Constructs an enumerator for an array of operands.
	 * @param operands The operands.
	 */
	public expOperandEnum(expInterface[] operands)
	{
		m_OperandArray = operands;
	}
	
	
	/**
	 * Not implemented for this enumerator.
	 */
	public void releaseResources() {}
	
	/**
	 * Returns whether there are more operands in the array.
	 * @return True or false.
	 */
	public boolean hasMoreElements()
	{
		return m_Index < m_OperandArray.length;
	}
	
	/**
	 * Returns the next enumerated operand.
	 * @return The operand object.
	 */
	public Object nextElement()
	{
		return m_OperandArray[m_Index++];
	}		
}
