package com.taldevex.parse;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

/****
*
* Interface for the parser of SQL language
*
*/
public interface parseInterface
{
    /*
     *
     * Parses using the given compile context
     *
     * @param compile context instance
     * @throws Database Exception
     */

	void parse(compileContext compileContext)
	throws dbexcpException;

    /*
     *
     * Parses the command
     *
     * @throws Database Exception
     */


	void parseCommand()
	throws dbexcpException;

}
