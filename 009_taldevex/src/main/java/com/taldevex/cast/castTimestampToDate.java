/*
 * Casts a TIMESTAMP to a DATE by cutting the timestamp's text form and parsing the remainder as a
 * date. getCastOperator builds a bound instance, and evaluateOperator produces the result.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtDateTime;
import com.taldevex.exp.expInterface;
import java.sql.Types;

public class castTimestampToDate extends castBase {

    public castTimestampToDate() { }

    public int getDisplaySize() { return 10; }

    public int getResultDataType() {
	return Types.DATE;
    }

    public void evaluateOperator() throws dbexcpException {
	dtDateTime cast_ts = (dtDateTime)getSourceExpression().getData();
	// Only the first 18 characters are kept, trimmed and parsed from offset 0, and substring
	// throws StringIndexOutOfBoundsException if the text is shorter than 18.
	String str = cast_ts.toString().substring(0, 18).trim();
	dtBase data = dtDateTime.parseDate(str.toCharArray(), 0);
	data.setSQLType(getResultDataType());
	setData(data);
    }

    public expInterface getCastOperator(expInterface source,
					   defDataType target) {
	castBase cast = new castTimestampToDate();
	cast.setSourceExpression(source);
	cast.setResultDataType(target);
	return cast;
    }

}
