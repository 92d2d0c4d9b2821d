/*
 * Type-checks a cast expression by giving it an empty data value of the cast's result SQL type,
 * with precision set from the target length and scale from the target scale. The object passed in
 * must be an expCast.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expOperatorTypeChecker;

public class castTypeChecker extends expOperatorTypeChecker
implements dbexcpConstants {

    private dtInterface generateResultData(int sqlType) 
    throws dbexcpException {
	return dtBase.generateDataForSQLDataType(sqlType);
    }

    public void typeCheck(Object obj) 
    throws dbexcpException {
	expCast castexp = (expCast)obj;

	castBase castop = null;
	// A castMarkerToAny serves as its own cast operator; any other expression is asked for the
	// operator it holds.
	if (castexp instanceof castMarkerToAny) {
	    castop = (castBase)castexp;
	} else {
	    castop = castexp.getCastOperator();
	}
	// Any dbexcpException from generating data for this SQL type reaches the caller before the
	// expression's data is changed.
	dtInterface castopdata = generateResultData(castop.getResultDataType());
	castopdata.setPrecision(castop.getTargetLength());
	castopdata.setScale(castop.getTargetScale());

	castexp.setData(castopdata);
    }

}
