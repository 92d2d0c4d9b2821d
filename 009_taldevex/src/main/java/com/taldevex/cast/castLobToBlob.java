/*
 * Retypes LOB data with result type code 30 using castLobToLob. That class passes nulls through
 * and reuses or duplicates the source stream. getCastOperator builds a new instance for the source
 * and target type.
 */
package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castLobToBlob
///////////////////////////////////////////////////////////////////////////////

public 
class castLobToBlob extends castLobToLob
	{

	////////////////////////////////////////////////////////////////////////////////
	public 	
	int
	getResultDataType()
		{
		return(30);
		}
	
	////////////////////////////////////////////////////////////////////////////////
	public
	expInterface
	getCastOperator(expInterface source, defDataType target)
		{
		castBase result = new castLobToBlob();
		result.setSourceExpression(source);
		result.setResultDataType(target);
		return(result);
		}
	}
