/*
 * Casts a TIMESTAMP to CHAR with the conversion inherited from castDateTimeToString, setting only
 * the display size of 29 and the result type. getCastOperator returns a new instance bound to the
 * source and target type.
 */
package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;
import java.sql.Types;

public class castTimestampToString extends castDateTimeToString {

    public castTimestampToString() { }

    public int getDisplaySize() { return 29; }

    public int getResultDataType() {
	return Types.CHAR;
    }

    public expInterface getCastOperator(expInterface source,
					   defDataType target) {
	castBase cast = new castTimestampToString();
	cast.setSourceExpression(source);
	cast.setResultDataType(target);
	return cast;
    }

}
