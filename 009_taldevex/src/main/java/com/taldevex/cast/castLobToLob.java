package com.taldevex.cast;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtLob;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castLobToLob
///////////////////////////////////////////////////////////////////////////////

public 
abstract class castLobToLob extends castBase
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
	abstract
	int
	getResultDataType();

	////////////////////////////////////////////////////////////////////////////////
	public 
	void
	evaluateOperator()
		throws dbexcpException
		{
		// Shared by the LOB-to-LOB casts. Subclasses supply only the result code and the factory.
		expInterface source = getSourceExpression();
		dtBase result = null;
		
		// If source is null, then the result is too
		if(source.getData().isNull() == true)
			{
			result = new dtLob();
			result.setNullBufferRange();
			}
		else
			{
			// If it is already serialized, we need to duplicate the InputStream
			// so that it can be rewritten.
		   dtLob sourceData = (dtLob)source.getData();
			bufferRange sourceRange = sourceData.getBufferRange();
			// A non-empty buffer range marks a stored LOB. The copy gets a fresh stream from
			// getExistingInputStream and keeps the source's range.
			if(sourceRange.getLength() > 0)
				{
				// If the InputStream is serialized, duplicate the stream
				// so that it can be rewritten.
				result = new dtLob(sourceData.getExistingInputStream(), sourceData.getPrecision());
				result.setBufferRange(sourceRange);
				}
			else
				{
				// If the InputStream is not serialized, just pass on the
				// stream.
				result = new dtLob(((dtLob)source.getData()).getInputStream(), ((dtLob)source.getData()).getPrecision());
				}
			}
		
		// Set on every path, so a null result still carries the target LOB code.
		result.setSQLType(getResultDataType());
		setData(result);
		}

	////////////////////////////////////////////////////////////////////////////////
	public
	abstract
	expInterface
	getCastOperator(expInterface source, defDataType target);
	}
