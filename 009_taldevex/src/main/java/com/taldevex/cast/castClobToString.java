package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

///////////////////////////////////////////////////////////////////////////////
//  castClobToString
///////////////////////////////////////////////////////////////////////////////

public 
class castClobToString extends castBase 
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
		return(1);
		}

	////////////////////////////////////////////////////////////////////////////////
	public 
	void
	evaluateOperator()
		throws dbexcpException
		{
		expInterface source = getSourceExpression();
	
		dtBase result = null;
		
		// Checked first, so a null LOB is never read.
		if(source.getData().isNull() == true)
			{
			// If the data is null, make up a basic string and set a null buffer range
			result = new dtString();
			result.setNullBufferRange();
			}
		else
			{
			// Non-LOB sources take the toString path, so this cast accepts data of any type.
			if (source.getData() instanceof dtLob)
				{
				String str = null;
				InputStream istr = ((dtLob)source.getData()).getInputStream();
		
				ByteArrayOutputStream btr = new ByteArrayOutputStream();		
				// Reads the whole LOB into memory in 2048-byte chunks before decoding it.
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
							istr.close();
							break;
							}
						btr.write(copyBuffer, 0, originalRead);
						}
					catch(IOException ioe)
						{
						try
							{
							istr.close();
							}
						catch(IOException closeIoe)
							{
							}
						throw new dbexcpException(82001, ioe.toString());
						}
					}

				try
					{
					// The bytes read are decoded directly as UTF-8, independent of the platform
					// default charset.
					str = new String(btr.toByteArray(), 
						"UTF8");
		
					}
				catch(UnsupportedEncodingException w)
					{
					// An unsupported UTF8 encoding is reported as error 75001 with the encoding
					// name.
					Object[] args = {"UTF8"};
					throw new dbexcpException(75001, args);
					}
			
				result = new dtString(str);
				}
			else
				{			
				// Get the straight value and create a basic string
				String valueAsString =  source.getData().toString();
				result = new dtString(valueAsString);
				}
			}
		// Reached on every branch, so the null result also carries code 1.
		result.setSQLType(getResultDataType());
		setData(result);
		}
	
	////////////////////////////////////////////////////////////////////////////////
	public
	expInterface
	getCastOperator(expInterface source, defDataType target)
		{
		castBase result = new castClobToString();
		result.setSourceExpression(source);
		result.setResultDataType(target);
		return(result);
		}
	}
