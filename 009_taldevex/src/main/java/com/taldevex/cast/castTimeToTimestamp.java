/*
 * Casts a TIME value to a TIMESTAMP by pairing the source's time of day with the date from
 * dtDateTime.getCurrentDate(). getCastOperator returns a new instance bound to a source expression
 * and target type, and evaluateOperator then reads that source's data and stores the combined
 * result as this operator's data.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtDateTime;
import com.taldevex.exp.expInterface;
import java.sql.Types;

public class castTimeToTimestamp extends castBase {

    public castTimeToTimestamp() { }

    public int getDisplaySize() { return 29; }

    public int getResultDataType() {
	return Types.TIMESTAMP;
    }

    public void evaluateOperator() throws dbexcpException {
	// Re-parsing the source's string form from offset 0 gives a value from which hour, minute,
	// seconds and nanoseconds can be extracted.
	dtDateTime cast_t = dtDateTime.parseTime(
	    ((dtDateTime)getSourceExpression().getData()).toString().toCharArray(), 0);
	
	// Year, month and day come from the current date when evaluation runs, so one TIME value can
	// yield different timestamps on different days.
	dtDateTime cast_dt = dtDateTime.getCurrentDate();

	dtBase data = new dtDateTime(cast_dt.extractYear(),
				     cast_dt.extractMonth(),
				     cast_dt.extractDay(),
				     cast_t.extractHour(),
				     cast_t.extractMinute(),
				     cast_t.extractSeconds(),
				     cast_t.extractNanoSeconds());
      
	data.setSQLType(getResultDataType());
	setData(data);
    }

    public expInterface getCastOperator(expInterface source,
					   defDataType target) {
	castBase cast = new castTimeToTimestamp();
	cast.setSourceExpression(source);
	cast.setResultDataType(target);
	return cast;
    }

}
