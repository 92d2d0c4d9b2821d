package com.taldevex.call;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Builds the result descriptor of a CALL: one column per parameter of the procedure.
 */
public class callItemDescriptor
{
	public void buildCallItemDescriptor(compileContext context) throws dbexcpException
	{
		callCommand command = (callCommand)context.getCommand();

		collxnIEnumerator items = command.buildItemDescriptorList();
		while (items.hasMoreElements())
			command.setCallItemDescriptor((apiResultMetaData)items.nextElement());
	}
}
