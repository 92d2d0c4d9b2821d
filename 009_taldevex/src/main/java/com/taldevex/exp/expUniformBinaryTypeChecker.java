package com.taldevex.exp;

import com.taldevex.bexp.bexpInExp;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;

import java.util.Locale;

/**
 * This class is an abstract class that performs mandatory type checking for expressions which
 * need the operands on the left and right of the operator to be of a common type.
 *
 */

public abstract class  expUniformBinaryTypeChecker extends expOperatorTypeChecker
	implements dbexcpConstants
{
	/**
	 * This method returns the type of data that both operands must be of.
	 * If both operands must be of the same type or if any 2 can be of
	 * any type then the method returns 0.
	 *
	 */

	abstract protected int getMandatoryType();

	/**
	 * This method uses knowledge of the operator to determine the datatype of one of the
	 * operands when both operands are parameter markers.
	 * We are passed in the operator, but if the operands were parameter markers then we will
	 * need to cast both operands to the datatype that this method determines.
	 *
	 */

	private int guessOperandType(expIOperator currentOperator)
	{
		// Two markers under a numeric operator get type 3, and every other operator gets type 12.
		if (currentOperator instanceof expBinaryNumericOperator)
		{
			return 3;
		}

		return 12;
	}

	/**
	 * This method checks to see if the specified operand/expression is of the mandatory datatype.
	 * If it is not, an exception is thrown.
	 *
	 */

	private void checkForMandatoryType(expInterface operand)
		throws dbexcpException
	{
		int mandatoryType = getMandatoryType();

		if (mandatoryType == 0) return;

		dtInterface data = operand.getData();

		if (mandatoryType != data.getBaseType())
		{
			throw new dbexcpException(78002);
		}
	}

	/**
	 * The overridding of the base type checking/coercion method to handle
	 * the following cases:<ul>
	 * <li>If one operand is a parameter marker, cast parameter marker to type of other operand,
	 * <li>If both operands are parameter markers, cast all operands to a guessed operand type,
	 * <li>Otherwise, check both operands against the mandatory type.
	 * </ul>
	 *
	 */

	public void typeCheck(Object obj)
		throws dbexcpException
	{
		expIOperator currentOperator = (expIOperator) obj;

		expInterface left = currentOperator.getOperand(0);
		expInterface right = currentOperator.getOperand(1);

		// identify which operand is a marker and which is the other operand

		int markerOperandIndex = -1;

		expInterface tableOperand = null;
		expInterface markerOperand = null;

		if (left instanceof expMarker)
		{
			markerOperandIndex = 0;

			markerOperand = left;
			tableOperand = right;
		}
		else
		{
			// A marker operand skips the mandatory type check because it is cast to a type below
			// instead.
			checkForMandatoryType(left);
		}

		if (right instanceof expMarker)
		{
			if (markerOperandIndex == 0)
			{
				// both operands are parameter markers, so cast both to a guessed type

				int guessedType = guessOperandType(currentOperator);

				if (guessedType == -1)
				{
					throw new dbexcpException(78001);
				}

				// Resetting the index keeps the single-marker cast below from running again over
				// the casts just installed.
				markerOperandIndex = -1;

				currentOperator.setOperand(0, getCastOperator(left, 120, guessedType));
				currentOperator.setOperand(1, getCastOperator(right, 120, guessedType));
			}
			else
			{
				markerOperandIndex = 1;

				markerOperand = right;
				tableOperand = left;
			}
		}
		else
		{
			checkForMandatoryType(right);
		}

		// is one operand a parameter marker but not the other?

		if (markerOperandIndex != -1)
		{
			// yes, so we cast the parameter marker to the datatype of the other operand

			expInterface markerTmp = getCastOperator(markerOperand, 120, tableOperand);

			// For an expAssign, getCastOperator is called a second time to supply the source
			// operand.
			currentOperator.setOperand(markerOperandIndex, markerTmp);

			if (currentOperator instanceof expAssign)
			{
				expInterface mTmp = getCastOperator(markerOperand, 120, tableOperand);

				((expAssign) currentOperator).setSourceOperand(mTmp);
			}
		}

		// an operand of base type 2 compared with an operand of base type 4
		// is cast to the SQL type of the base type 4 operand

		expInterface target = null;
		expInterface reference = null;
		int opIndex = -1;

		// left and right still refer to the operands first read, not to any cast put in their
		// place.
		dtInterface leftData = left.getData();
		dtInterface rightData = right.getData();

		if ((leftData != null) && (rightData != null))
		{
			if (leftData.getBaseType() == 4 && rightData.getBaseType() == 2)
			{
				target = right;
				opIndex = 1;
				reference = left;
			}
			else if (rightData.getBaseType() == 4 && leftData.getBaseType() == 2)
			{
				target = left;
				opIndex = 0;
				reference = right;
			}

			if (target != null)
			{
				expCast cast = new expCast();

				cast.setSourceTarget(target, reference.getData().getSQLType());
				expBase op = cast.getCastOperator();

				// The cast node carries the reference operand's data object, so both sides report
				// the same type.
				op.setData(reference.getData());

				currentOperator.setOperand(opIndex, op);
			}
		}

		// if current operator is a bexpInExp, we need to convert any parameter markers to
		// the type of the left side of the operator.

		if (currentOperator instanceof bexpInExp)
		{
			expInterface op = (tableOperand != null) ? tableOperand : currentOperator.getOperand(0);

			// if one of the parameters is a marker, the left operand has already been cast,
			// so its datatype is used

			if (markerOperandIndex != -1)
			{
				// Operand 0 is read again because a marker on the left has been replaced by its
				// cast.
				op = currentOperator.getOperand(0);
			}

			// now process the list of operands at the right side of the IN operator.
			// the operand between the parentheses must be of the same datatype as
			// the operand at the left of the IN operator (object op)

			bexpInExp inOperand = (bexpInExp) currentOperator;

			int count = inOperand.getNumberOfOperands();

			// IN list items start at operand 2, and only markers among them are cast.
			for (int i = 2; i < count; i++)
			{
				expInterface tmp = currentOperator.getOperand(i);

				if (tmp instanceof expMarker)
				{
					tmp = getCastOperator(tmp, 120, op);

					currentOperator.setOperand(i, tmp);
				}
			}
		}

		// collation specific type checking

		expInterface left2 = currentOperator.getOperand(0);
		expInterface right2 = currentOperator.getOperand(1);

		Locale leftLocale = null;
		Locale rightLocale = null;

		// if both operands are columns, need to determine their specific language collation info

		if ((left2 instanceof expColumn) && (right2 instanceof expColumn) && (left2.getData() instanceof dtString) && (right2.getData() instanceof dtString))
		{
			leftLocale = ((expColumn) left2).getColumnRef().getTableRef().getTableDef().getLocale();
			rightLocale = ((expColumn) right2).getColumnRef().getTableRef().getTableDef().getLocale();
		}

		// both columns must use the same locale

		if (leftLocale != null && rightLocale != null)
		{
			if (!leftLocale.equals(rightLocale))
			{
				Object parms[] = new Object[2];

				parms[0] = left2.toString();
				parms[1] = right2.toString();

				// The error carries the text of both operands.
				throw new dbexcpException(78005, parms);
			}
		}

		// generate result datatype

	  dtInterface dataType = generateResultData(left2.getData(), right2.getData());

		// set SQL datatype for datatype

		dataType.setSQLType(getResultDataType(left2, right2));

		// set datatype for operator so we can read it back through getData()

		currentOperator.setData(dataType);
	}

	/*
	 * This method is implemented in sub-classes, based on the type of
	 * dtInterface datatypes the subclass operator supports.
	 *
	 */

	abstract protected dtInterface generateResultData(dtInterface data1, dtInterface data2)
		throws dbexcpException;
}
