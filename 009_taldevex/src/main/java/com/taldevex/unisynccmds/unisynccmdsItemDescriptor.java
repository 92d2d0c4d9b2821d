package com.taldevex.unisynccmds;

import com.taldevex.api.apiResultHeader;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.select.selectItemDescriptor;

/**
 * Result descriptor builder of the synchronisation commands: one result header per query block,
 * that is per table, described as a select list is.
 */
public class unisynccmdsItemDescriptor extends selectItemDescriptor
{
	public void buildUniSyncItemDescriptor(compileContext context) throws dbexcpException
	{
		unisynccmdsCommand command = (unisynccmdsCommand) context.getCommand();
		qexpQueryTop top = (qexpQueryTop) command.getQueryExp();
		apiResultHeader[] metaData = new apiResultHeader[top.getQueryBlockCount()];
		for (int i = 0; i < metaData.length; i++)
		{
			top.setCurrentQueryBlockIndex(i);
			collxnVector columns = new collxnVector();
			collxnIEnumerator e = buildItemDescriptorList(top);
			while (e.hasMoreElements())
				columns.addElement(e.nextElement());
			metaData[i] = new apiResultHeader(columns);
		}
		top.setCurrentQueryBlockIndex(0);
		command.setMetaData(metaData);
	}
}
