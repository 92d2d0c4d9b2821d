/*
 * Reads a LOB source fully into memory and returns it as a dtBinary with result type code 121. The
 * stream is copied in 2048-byte chunks until read reports end of stream. An IOException closes the
 * stream and is rethrown as dbexcpException 82001. The null check runs only after the copy; a null
 * source then gets a null buffer range on the result.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtBinary;
import com.taldevex.dt.dtLob;
import com.taldevex.exp.expInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

///////////////////////////////////////////////////////////////////////////////
//  castBlobToBinary
///////////////////////////////////////////////////////////////////////////////

public 
class castBlobToBinary extends castBase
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
		return(121);
		}

	////////////////////////////////////////////////////////////////////////////////
	public 
	void
	evaluateOperator()
		throws dbexcpException
		{
		dtBase result = null;
		expInterface source = getSourceExpression();
		
		InputStream istr = ((dtLob)source.getData()).getInputStream();

		ByteArrayOutputStream btr = new ByteArrayOutputStream();		
		// Each read fills at most 2048 bytes. A 5000-byte stream could come back as 2048, 2048 and
		// 904 bytes, then -1.
		byte copyBuffer[] = new byte[2048];
		int originalRead = 0;

		for (;;)
			{
			try
				{
				originalRead = istr.read(copyBuffer);
				if (originalRead == -1)
					{
					// Read complete
					break;
					}
				btr.write(copyBuffer, 0, originalRead);
				}
			catch(IOException ioe)
				{
				// A failure to close is ignored, so the caller sees the read error as code 82001.
				try
					{
					istr.close();
					}
				catch (Exception exc)
					{
					// Do nothing...
					}
				throw new dbexcpException(82001, ioe.toString());
				}
			}

		try
			{
			// The stream is closed after a normal end as well; a close error here does not stop
			// the cast.
			istr.close();	
			}
		catch (Exception exc)
			{
			// Do nothing...
			}

		result = new dtBinary(btr.toByteArray());
		
		result.setSQLType(getResultDataType());

		// If source is null, then the result is null too
		if(source.getData().isNull() == true)
			{
			result.setNullBufferRange();
			}
		
		setData(result);		
		}
	
	
	////////////////////////////////////////////////////////////////////////////////
	public
	expInterface
	getCastOperator(expInterface source, defDataType target)
		{
		castBase result = new castBlobToBinary();
		result.setSourceExpression(source);
		result.setResultDataType(target);
		return(result);
		}
	}
