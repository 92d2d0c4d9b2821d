/*
 * Retypes LOB data with result type code 40 using castLobToLob. That class passes nulls through
 * and reuses or duplicates the source stream. getCastOperator builds a new instance for the source
 * and target type.
 */
package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castLobToClob
///////////////////////////////////////////////////////////////////////////////

public 
class castLobToClob extends castLobToLob
	{

	////////////////////////////////////////////////////////////////////////////////
	public 	
	int
	getResultDataType()
		{
		return(40);
		}
	
	////////////////////////////////////////////////////////////////////////////////
	public
	expInterface
	getCastOperator(expInterface source, defDataType target)
		{
		castBase result = new castLobToClob();
		result.setSourceExpression(source);
		result.setResultDataType(target);
		return(result);
		}
	}
