package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.selectItemDescriptor;

/**
 * Chooses the cast operator for a pair of SQL types. Type 120 stands for a parameter marker,
 * whose value is converted when it is bound (castMarkerToAny).
 */
public class castOperatorType
{
	/**
	 * Returns a new cast operator converting values of the first type to the second.
	 * @param fromType The SQL type of the source.
	 * @param toType The SQL type of the result.
	 * @return The cast operator.
	 * @exception dbexcpException 25007 when the types cannot be converted.
	 */
	public static castBase getCastOperator(int fromType, int toType) throws dbexcpException
	{
		if (fromType == 120)
			return new castMarkerToAny();

		castBase operator = null;
		switch (toType)
		{
			case 1:
				operator = castToString(fromType, new castStringToCharacter());
				break;
			case 12:
				operator = (fromType == 1) ? new castStringToVarchar()
					: castToString(fromType, new castVarcharToVarchar());
				break;
			case 2:
			case 3:
				operator = castToNumber(fromType, new castStringToDecimal());
				break;
			case 4:
				operator = castToNumber(fromType, new castStringToInteger());
				break;
			case 5:
				operator = castToNumber(fromType, new castStringToSmallInt());
				break;
			case 6:
				operator = castToNumber(fromType, new castStringToFloat());
				break;
			case 7:
				operator = castToNumber(fromType, new castStringToReal());
				break;
			case 8:
				operator = castToNumber(fromType, new castStringToDoublePrecision());
				break;
			case 9:
				operator = castToNumber(fromType, new castStringToBigInt());
				break;
			case 16:
				if (isString(fromType))
					operator = new castStringToBoolean();
				break;
			case 91:
				if (isString(fromType))
					operator = new castStringToDate();
				else if (fromType == 93)
					operator = new castTimestampToDate();
				break;
			case 92:
				if (isString(fromType))
					operator = new castStringToTime();
				else if (fromType == 93)
					operator = new castTimestampToTime();
				break;
			case 93:
				if (isString(fromType))
					operator = new castStringToTimestamp();
				else if (fromType == 91)
					operator = new castDateToTimestamp();
				else if (fromType == 92)
					operator = new castTimeToTimestamp();
				break;
			case 30:
				if (isString(fromType))
					operator = new castStringToBlob();
				else if (fromType == 121)
					operator = new castBinaryToBlob();
				else if (fromType == 30 || fromType == 40)
					operator = new castLobToBlob();
				break;
			case 40:
				if (isString(fromType))
					operator = new castStringToClob();
				else if (fromType == 30 || fromType == 40)
					operator = new castLobToClob();
				break;
			case 121:
				if (fromType == 30)
					operator = new castBlobToBinary();
				break;
			default:
				break;
		}

		// Any other type converts only to itself.
		if (operator == null && fromType == toType)
			operator = new castStraightThrough();

		if (operator == null)
		{
			Object[] params = new Object[2];
			params[0] = selectItemDescriptor.columnTypeName(fromType);
			params[1] = selectItemDescriptor.columnTypeName(toType);
			throw new dbexcpException(25007, params);
		}
		return operator;
	}

	private static boolean isString(int type)
	{
		return type == 1 || type == 12;
	}

	private static boolean isNumber(int type)
	{
		return type >= 2 && type <= 9;
	}

	/**
	 * Character targets: strings keep their value (the given operator), the other types are
	 * written as text.
	 */
	private static castBase castToString(int fromType, castBase stringOperator)
	{
		switch (fromType)
		{
			case 1:
			case 12:
				return stringOperator;
			case 2:
			case 3:
				return new castDecimalToString();
			case 4:
				return new castIntegerToString();
			case 5:
				return new castSmallIntToString();
			case 6:
				return new castFloatToString();
			case 7:
				return new castRealToString();
			case 8:
				return new castDoublePrecisionToString();
			case 9:
				return new castBigIntToString();
			case 16:
				return new castBooleanToCharacter();
			case 40:
				return new castClobToString();
			case 91:
				return new castDateToString();
			case 92:
				return new castTimeToString();
			case 93:
				return new castTimestampToString();
			default:
				return null;
		}
	}

	/**
	 * Numeric targets: strings, booleans and numbers are read through their text.
	 */
	private static castBase castToNumber(int fromType, castBase numberOperator)
	{
		if (isString(fromType) || isNumber(fromType) || fromType == 16)
			return numberOperator;
		return null;
	}
}
