package com.taldevex.returnf;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Builds the result descriptor of a RETURN from a function: the function's return value.
 */
public class returnfItemDescriptor
{
	public void buildReturnfItemDescriptor(compileContext context) throws dbexcpException
	{
		returnfCommand command = (returnfCommand)context.getCommand();

		collxnIEnumerator items = command.buildItemDescriptorList();
		while (items.hasMoreElements())
			command.setReturnfItemDescriptor((apiResultMetaData)items.nextElement());
	}
}
