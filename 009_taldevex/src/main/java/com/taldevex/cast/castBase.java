package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expInterface;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

///////////////////////////////////////////////////////////////////////////////
//  castBase
///////////////////////////////////////////////////////////////////////////////

/**
 * The <code>castBase</code> is the base class for the cast operators.
 */

public abstract
class castBase extends expCast
                                implements tcheckElement
	{

	/**
	 * Null until setResultDataType is called, so getResultType returns null before that.
	 */
	private defDataType	m_ResultDataType	= null;
	private expInterface m_SourceExpression	= null;

	// cast specific methods

	public
	abstract
	int
	getDisplaySize();

	public 	
	abstract
	int
	getResultDataType();

	public 
	defDataType
	getResultType()
		{
		return(m_ResultDataType);
		}

	public 
	void
	setResultDataType(defDataType rdt)
		{
		m_ResultDataType = rdt;
		}

	public 
	expInterface
	getSourceExpression()
		{
		return(m_SourceExpression);
		}
	
	public 
	void
	setSourceExpression(expInterface sourceExpression)
		{
		m_SourceExpression = sourceExpression;
		// The source is also stored as operand 0, so the base expression sees the same source.
		setOperand(0, m_SourceExpression);
		}

	///// type checking methods - begin

	////////////////////////////////////////////////////////////////////////////////
	public
	tcheckChecker
	getTypeChecker()
		{
		// A new checker is created on every call. Nothing is cached.
		return(new castTypeChecker());
		}
	
////////////////////////////////////////////////////////////////////////////////
   // this method converts a boolean string value to
   // numerics before casting to numeric values. if passed
   // string is not true or false then the trimmed string
   // value will be returned.
   protected String convertBooleanToNumeric(String value)
      {
      // Only the exact lowercase "true" and "false" are mapped, after trimming. For example " true
      // " gives "1", " True" gives "True", and " 42 " gives "42".
      value = value.trim();

      if (value.equals("true"))
         value = "1";

      else if (value.equals("false"))
         value = "0";

      return(value);
      }
	
	}
