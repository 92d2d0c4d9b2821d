/*
 * Parses a CALL statement into a new callCommand. It reads the routine name and then the argument
 * list. Each argument expression becomes an operand of the command's routine, with a matching
 * defParameter that records its type. Finally the name, the code 150 and the parameter list are
 * registered on the routine.
 */
package com.taldevex.call;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.def.defParameter;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.exp.expRoutine;
import com.taldevex.exp.expSQLFunction;
import com.taldevex.parse.parseDDL;

/**
 * Parses CALL [schema.]procedure ( [argument [, argument]...] ).
 */
public class callParser extends parseDDL
{
	public void parseCommand() throws dbexcpException
	{
		callCommand cmd = new callCommand();
		setCommand(cmd);
		setQexpParser(this);

		expRoutine routine = cmd.getRoutine();
		defSchemaObjectName name = parseRoutineName();
		collxnVector arguments = new collxnVector();

		parseMandatoryTerm(514);
		// When term 526 follows at once, no argument is parsed and the parameter list stays empty.
		if (!parseOptionalTerm(526))
		{
			do
			{
				expInterface e = parseExpression();
				routine.addOperand(e);

				defParameter parameter = new defParameter();
				parameter.setParameterExpression(e);
				// only literals, SQL functions and casts carry their type to the routine lookup
				defDataType dt = new defDataType();
				if (e instanceof expLiteral || e instanceof expSQLFunction)
					dt.setType(e.getData().getSQLType());
				else if (e instanceof expCast)
					dt.setType(((expCast) e).getTargetType());
				else
					dt.setType(120);
				parameter.setParameterDataType(dt);
				arguments.addElement(parameter);
			}
			while (parseOptionalTerm(505));
			parseMandatoryTerm(526);
		}

		routine.addRoutine(name.getSchemaName(), name.getObjectName(), 150, arguments);
	}
}
