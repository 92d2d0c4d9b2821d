/*
 * Casts VARCHAR to VARCHAR with the string conversion inherited from castStringToString,
 * overriding only the result type. getCastOperator returns a new instance bound to the source and
 * target type.
 */
package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;
import java.sql.Types;

public class castVarcharToVarchar extends castStringToString {

    public castVarcharToVarchar() { }
    
    public int getResultDataType() {
	return Types.VARCHAR;
    }

    public expInterface getCastOperator(expInterface source,
					   defDataType target) {
	castBase cast = new castVarcharToVarchar();
	cast.setSourceExpression(source);
	cast.setResultDataType(target);
	return cast;
    }
    
}
