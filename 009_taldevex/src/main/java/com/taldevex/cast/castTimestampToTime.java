/*
 * Casts a TIMESTAMP to a TIME by taking the time portion of the timestamp's text and parsing it.
 * getCastOperator builds a bound instance, and evaluateOperator produces the result.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtDateTime;
import com.taldevex.exp.expInterface;
import java.sql.Types;

public class castTimestampToTime extends castBase {

    public castTimestampToTime() { }

    public int getDisplaySize() { return 18; }

    public int getResultDataType() {
	return Types.TIME;
    }

    public void evaluateOperator() throws dbexcpException {
	dtDateTime cast_ts = (dtDateTime)getSourceExpression().getData();
	// Text from index 11 onward is trimmed and parsed as a time, and substring throws
	// StringIndexOutOfBoundsException if the text has fewer than 11 characters.
	String str = cast_ts.toString().substring(11).trim();
	dtBase data = dtDateTime.parseTime(str.toCharArray(), 0);
	data.setSQLType(getResultDataType());
	setData(data);
    }

    public expInterface getCastOperator(expInterface source,
					   defDataType target) {
	castBase cast = new castTimestampToTime();
	cast.setSourceExpression(source);
	cast.setResultDataType(target);
	return cast;
    }

}
