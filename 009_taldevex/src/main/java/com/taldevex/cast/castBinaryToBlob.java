/*
 * Converts binary source data into a dtLob with result type 1 code 30. A null source gives an
 * empty dtLob marked null. Otherwise the new dtLob wraps the source's input stream and precision,
 * so no bytes are copied here. getCastOperator builds a new instance bound to the given source and
 * target type.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtBinary;
import com.taldevex.dt.dtLob;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castBinaryToBlob
///////////////////////////////////////////////////////////////////////////////

public 
class castBinaryToBlob extends castBase
	{

	////////////////////////////////////////////////////////////////////////////////
	public 	
	int
	getDisplaySize()
		{
		// In this case, the display size is not relevant. This value
		// should (will?) not be used.
		return(0);
		}
	
	////////////////////////////////////////////////////////////////////////////////
	public 	
	int
	getResultDataType()
		{
		return(30);
		}

	////////////////////////////////////////////////////////////////////////////////
	public 
	void
	evaluateOperator()
		throws dbexcpException
		{
		expInterface source = getSourceExpression();
		dtBase result;

		// The cast needs a dtBinary source; any other data class fails with a ClassCastException.
		dtBinary sourceData = (dtBinary)source.getData();
		if(sourceData.isNull() == true)
			{
			// If source is null, then the result is null too
			result = new dtLob();
			result.setNullBufferRange();			
			}
		else
			{
			// The LOB takes the source's stream and precision, so the bytes are read later, when
			// the LOB is consumed.
			result = new dtLob(sourceData.getInputStream(), sourceData.getPrecision());			
			}

		// The type is set after both branches, so a null result also carries code 30.
		result.setSQLType(getResultDataType());
		setData(result);
		}
	
	
	////////////////////////////////////////////////////////////////////////////////
	public
	expInterface
	getCastOperator(expInterface source, defDataType target)
		{
		castBase result = new castBinaryToBlob();
		result.setSourceExpression(source);
		result.setResultDataType(target);
		return(result);
		}
	}
