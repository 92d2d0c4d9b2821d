package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;

/**
 * Implementation of the SQL Function POSITION().
 * The character string position function.
 */
public class expPosition extends expSQLFunction
    implements expISQLFunction
{
    public expPosition()
    {
        super();
    }

	/**
	 * Return its Built-in function id.
	 */
	public int getFunctionID()
	{
		return 144;
	}

    /**
     * Evaluates the function based on the args provided
     */
    public dtInterface generateResult(collxnVector argOperands) throws dbexcpException
    {
        // Operand order follows the parse order POSITION(search IN source), so index 0 is the
        // search string.
        dtInterface source = (dtInterface) argOperands.elementAt(1);
        dtInterface search = (dtInterface) argOperands.elementAt(0);

  		dtInterface result;

  		// A null argument gives a null result.
  		//
        if ( (search.isNull()) || (source.isNull()) )
        {
            result = (dtInterface) new dtNumber();
            result.setNull(true);
        }
        else
        {
            String srchString = search.convertToString();
            String srcString = source.convertToString();

            // indexOf is 0-based and returns -1 when the search string is absent. For example, "b"
            // in "abc" gives 1 + 1 = 2, a miss gives 0, and an empty search string gives 1.
            int location = srcString.indexOf(srchString);
            result = (dtInterface) new dtNumber(new Integer(location + 1).toString());
        }
        return result;
    }
}
