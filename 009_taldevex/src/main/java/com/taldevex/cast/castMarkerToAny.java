package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castMarkerToAny
///////////////////////////////////////////////////////////////////////////////

/**
 * The <code>castMarkerToAny</code> is a generic cast operator which converts
 * a marker value to the target type.
 */

public 
class castMarkerToAny extends castBase
    {
	public 	
	int
	getDisplaySize()
		{
		// A target length of 1 is shown as 64 characters, and any other length is used as is. For
		// example, length 1 gives 64 and length 20 gives 20.
		if (getTargetLength() == 1)
			{
			return(64);
			}
		else
			{
			return(getTargetLength());
			}	
		}
	
	public 
	int 
	getResultDataType() 
		{
		// Follows the target type passed to setResultDataType.
		return(getResultType().getType() );
		}

	public 
	void 
	evaluateOperator() throws dbexcpException 
		{
		expInterface source = getSourceExpression();

		// source type...
		int sourceType = source.getData().getSQLType();
		int sourceBaseType = source.getData().getBaseType();

	
		// Types other than these are treated as character data
		switch (sourceType)
			{
			// Only codes 4, 5, 30, 40 and 121 are kept. Every other source code is treated as 1
			// from here on.
			case 4:
			case 5:
			case 30:
			case 40:
			case 121:
				break;
			default:
				sourceType = 1;
			}
		int targetType = getResultDataType();		
	
	
	
		// Equal codes, a null value (the cast operators below expect expCast to have passed nulls
		// by), or a source of base type 1 going to a numeric target, reuse the source data object.
		if ((sourceType == targetType) || // Straight copy if even within same family
				source.getData().isNull() ||
				(
					(sourceBaseType == 1) && 
					(isNumeric(targetType) == true)
				)
			)
			{
			// Basically the same types, can just copy the value
			setData(source.getData());
			}
	
		else if ((sourceBaseType == 2) && (isNumeric(targetType) == true))
			{
			// Horizontal conversion from boolean to a numeric type.
			if(source.getData().isNull() == true)
				{
				setData(source.getData());
				}
			else
				{
				// Convert booleans to numeric values
				String value = source.getData().toString();
				value = convertBooleanToNumeric(value);

				// Text that is empty after trimming is rejected with error 78003.
				if (value.length() == 0)
					{
					throw new dbexcpException(78003, value);
					}

				// Values other than true and false reach dtNumber as trimmed text.
				setData(new dtNumber(value));			
				}
			}	
		else
			{
			// All other pairs go to an operator chosen by the normalized source code and the
			// target code.
			castBase castOperator = castOperatorType.getCastOperator(sourceType, targetType);

			castOperator.setSourceExpression(source);
			castOperator.setResultDataType(getResultType());
			// The delegate gets this operator's current data before evaluating, and its result
			// then replaces that data.
			castOperator.setData(getData());
			castOperator.evaluate();
			
			setData(castOperator.getData());
			}
		}

	// convenience methods
	//------------------------------------------------------------------------;
	public final boolean isNumeric(int type) 
	//------------------------------------------------------------------------;
		{
			// 10 counts as numeric here, although callCommand's switch has no case for it.
			return (	(type == 2) || 
				(type == 3) || 
				(type == 4) || 
				(type == 9) || 
				(type == 5) || 
				(type == 6) || 
				(type == 7) || 
				(type == 8) || 
				(type == 10) 
				);
		}
    }
