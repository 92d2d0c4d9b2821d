/*
 * Describes one table column: its catalog id, name, ordinal position, type code, length, scale,
 * nullability and a default-value token. It is filled field by field through the add and set
 * methods, all at once by the full constructor, or from a catalog row by extractCatalogDef, which
 * getDefinition drives after looking the column up by name and table id. The default token's text
 * feeds generateDefaultValue, which turns it into a typed value, and the identity helpers, which
 * read start and step from text such as IDENTITY(1,5).
 */
package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtBinary;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.syscat.syscatColumns;

/**
 * <P>
 * This class holds the definition of a column: its name, position,
 * data type, nullability and default value.
 * </P>
 */

public class defColumn implements parseConstants, sqlDataTypeConstants {

	private int	m_ColumnId;
	private defColumnName	m_ColumnName;
	private int		m_OrdinalPosition;
	private int	m_ColumnType;
	private int		m_ColumnLength;
	private int		m_ColumnScale;
	private boolean		m_Nullable;
	/**
	 * The text of this token is the default's source form, and for identity columns it begins with
	 * IDENTITY.
	 */
	private parseToken		m_DefaultValue;

	public int getColumnId() {
		return m_ColumnId;
	}

	public int getColumnLength() {
		return m_ColumnLength;

	}

	public int getColumnPosition() {
		return m_OrdinalPosition;
	}

	public int getColumnScale() {
		return m_ColumnScale;
	}

	public int getColumnType() {
		return m_ColumnType;
	}

	/**
	 * Unlike the name constructor, this constructor starts the column as not nullable.
	 */
	public defColumn() {
		m_ColumnId = 0;
		m_ColumnName = null;
		m_OrdinalPosition = 0;
		m_ColumnType = 0;
		m_ColumnLength = 0;
		m_ColumnScale = 0;
		m_Nullable = false;
		m_DefaultValue = null;

	}

	//=======================
	// Other Metods
	//=======================

	public boolean checkDefaultValue() throws dbexcpException {
		// Returns true whenever generateDefaultValue yields an object; a binary NULL default still
		// counts, since it comes back as a dtBinary flagged null.
		return generateDefaultValue() != null;
	}

	/*
	* Validates if the column is nullable.
	*/
	public boolean isColumnNullable() {
		return m_Nullable;
	}

	/*
	* Validates if the column is an identity column.
	*/
	public boolean isIdentity() {

		return (m_DefaultValue == null)?
						false : m_DefaultValue.getStringValue().startsWith("IDENTITY");
	}

	/*
	* Sets the ordinal position of the column.
	*/
	public void addColumnPosition(int position) {
		m_OrdinalPosition = position;
	}

	public void setColumnId(int columnId) {
		m_ColumnId = columnId;
	}

	/*
	* Adds the nullable msg to the column definition. If not set to nullable
	* then it sets it to NOT NULL.
	*/
	public void addColumnNullability(boolean nullable) {
		m_Nullable = nullable;
	}

	/*
	* Compares the column definitions
	*/
	public boolean isColTypeDefEquals(defColumn defCol) {

		// Compares only type code, length and scale, so columns that differ in name, nullability
		// or default still compare equal.
		if ((defCol.getColumnType() == getColumnType())
			&&
			(defCol.getColumnLength() == getColumnLength())
			&&
			(defCol.getColumnScale() == getColumnScale())) {

			return true;

		} else {
			return false;
		}
	}

	public defColumnName getColumnName() {
		return m_ColumnName;
	}

	//======================
	// Constructors
	//======================

	/**
	 * Constructs the defColumn.
	 *
	 * @param columnName Name of the column.
	 */
	public defColumn(defColumnName columnName) {
		m_ColumnId = 0;
		m_ColumnName = columnName;
		m_OrdinalPosition = 0;
		m_ColumnType = 0;
		m_ColumnLength = 0;
		m_ColumnScale = 0;
		// Columns built from a name start as nullable until addColumnNullability changes it.
		m_Nullable = true;
		m_DefaultValue = null;
	}

	/*
	* Adds the column name to the column definition.
	*/
	public void addColumnName(defColumnName columnName) {
		m_ColumnName = columnName;
	}

	/*
	* Adds the data type to the column definition.
	*/
	public void addColumnType(defDataType columnType) {
		m_ColumnType = columnType.getType();
		m_ColumnLength = columnType.getLength();
		m_ColumnScale = columnType.getScale();
	}


	/*
	*  Generates the default value for this column.
	*/
	public dtInterface generateDefaultValue() throws dbexcpException {

		dtInterface value = null;

		String strValue = getColumnDefaultValue();

		// Identity defaults return an empty dtNumber before the type switch, so no type-specific
		// parse is tried on the IDENTITY text.
		if (strValue.startsWith("IDENTITY"))
			return new dtNumber();

		// Codes 1, 12 and 40 keep the text as a string. Codes 91, 92 and 93 parse it as a date,
		// time or timestamp, unless it starts with CURRENT in any case, which yields the current
		// time for all three. Code 16 parses a boolean, code 30 parses binary, and any other code
		// parses a number.
		switch (getColumnType()) {
			case 1:
			case 12:
			case 40:
					value = new dtString(strValue);
					break;
			case 91:
				if (strValue.toUpperCase().startsWith("CURRENT")) {
					value = dtDateTime.getCurrentTime();
					break;
				} else {
					value = dtDateTime.parseDate(strValue.toCharArray(), 0);
				}
					break;
			case 92:
				if (strValue.toUpperCase().startsWith("CURRENT")) {
					value = dtDateTime.getCurrentTime();
					break;
				} else {
					value = dtDateTime.parseTime(strValue.toCharArray(), 0);
				}
					break;
			case 93:
				if (strValue.toUpperCase().startsWith("CURRENT")) {
					value = dtDateTime.getCurrentTime();
					break;
				} else {
					value = dtDateTime.parseTimestamp(strValue.toCharArray(), 0);
				}
					break;
			case 16:
					value = dtBoolean.parseBoolean(strValue.toCharArray(), 0);
					break;
			case 30:
				// a NULL default yields a null binary value
				if (getColumnDefault().getType() == 127) {
					value = new dtBinary();
					value.setNull(true);
				} else {
					value = dtBinary.parseBinary(strValue.toCharArray(), 0);
				}
					break;
			default:
					value = dtNumber.parseNumeric(strValue.toCharArray(), 0);
					break;
		}

		if (value != null) {
			// Tags the value with the column's own type code; for example, a dtString made for
			// code 12 reports 12.
			value.setSQLType(getColumnType());
		}

		return value;
	}

	/**
	 * Reads the text between the first comma and the first closing parenthesis: for IDENTITY(1,5)
	 * the delta is 5, and with no comma the result is null.
	 */
	public dtNumber getIdentityDelta() throws dbexcpException {
		String strValue = m_DefaultValue.getStringValue();
		int pos = strValue.indexOf(",");
		int pos2;
		if (pos == -1) return null;
		else {
			pos2 = strValue.indexOf(")");
			return new dtNumber(strValue.substring(pos+1, pos2));
		}
	}

	/**
	 * Reads the text between the first opening parenthesis and the first comma: for IDENTITY(1,5)
	 * the start is 1, and with no parenthesis the result is null.
	 */
	public dtNumber getIdentityStart() throws dbexcpException {
		String strValue = m_DefaultValue.getStringValue();
		int pos = strValue.indexOf("(");
		int pos2;
		if (pos == -1) return null;
		else {
			pos2 = strValue.indexOf(",");
			return new dtNumber(strValue.substring(pos+1, pos2));
		}
	}

	/**
	 * Gets the default value of the column.
	 *
	 * @return the default value of the column.
	 */
	public parseToken getColumnDefault() {
		return m_DefaultValue;
	}

	/*
	* Adds the column default value to the column definition.
	*/
	public void addColumnDefaultValue(parseToken stringToken) {
		m_DefaultValue = stringToken;
	}

	public String getColumnDefaultValue() {

		return m_DefaultValue.getStringValue();
	}

	/**
	 * Gives the column name, printed as table.column when a table is set, followed by
	 * tab-separated position, type, length, scale, nullable and default fields.
	 */
	public String toString() {
		StringBuffer buffer =
		new StringBuffer()
		.append("")
		.append(getColumnName())
		.append("\t")
		.append("position=")
		.append(getColumnPosition())
		.append("\t")
		.append("type=")
		.append(getColumnType())
		.append("\t")
		.append("length=")
		.append(getColumnLength())
		.append("\t")
		.append("scale=")
		.append(getColumnScale())
		.append("\t")
		.append("nullable=")
		.append(isColumnNullable())
		.append("\t")
		.append("default=")
		.append(getColumnDefault());

		return buffer.toString();
	}
	//======================
	// Constructors
	//======================

    /**
     * Constructor for defColumn.
     */
	public defColumn(
					int columnId,
					defColumnName columnName,
					int columnPosition,
					int columnType,
					int columnLength,
					int columnScale,
					boolean columnNullable,
					parseToken stringToken) {

			this.m_ColumnId = columnId;
			this.m_ColumnName = columnName;
			this.m_OrdinalPosition = columnPosition;
			this.m_ColumnType = columnType;
			this.m_ColumnLength = columnLength;
			this.m_ColumnScale = columnScale;
			this.m_Nullable = columnNullable;
			this.m_DefaultValue = stringToken;
	}

	//======================
	// Other Methods
	//======================
	public void extractCatalogDef(syscatColumns columnDef,
															parseToken tableName) throws dbexcpException {
			m_ColumnId = columnDef.getColumnId();
			// A name that is already set, for instance by getDefinition, is kept; otherwise one is
			// built from the given table token and the catalog's column name.
			if (m_ColumnName == null) {
				m_ColumnName = new defColumnName(tableName, new
																			parseToken(columnDef.getColumnName()));
			}
			m_ColumnLength = columnDef.getColumnLength();
			m_ColumnScale = columnDef.getColumnScale();
			m_ColumnType = columnDef.getColumnType();
			// Any nonzero catalog null type makes the column nullable.
			m_Nullable = columnDef.getNullType() != 0;
			m_OrdinalPosition = columnDef.getPosition();

			// This step must follow the m_ColumnType assignment above, because
			// setColumnDefaultValue picks its placeholder value by column type.
			m_DefaultValue = setColumnDefaultValue(columnDef.getDefValue());

	}

	/**
	 * Builds a literal token from the catalog default text. Exact, case-sensitive keyword matches
	 * get keyword token types, with SYSDATE, SYSTIME and SYSTIMESTAMP sharing the types of
	 * CURRENT_DATE, CURRENT_TIME and CURRENT_TIMESTAMP, and any other text gets the dummy type.
	 * The token's data is an empty value of the column's kind, or null for code 30.
	 */
	private parseToken setColumnDefaultValue(String defValue) throws dbexcpException {

	  parseToken defaultToken = new parseToken();
		dtBase value=null;

		defaultToken.setStringValue(defValue);
		defaultToken.setLiteralFlag(true);

		if (defValue.equals("NULL"))
			defaultToken.setType(127);
		else if (defValue.equals("CURRENT_DATE"))
			defaultToken.setType(45);
		else if (defValue.equals("CURRENT_TIME"))
			defaultToken.setType(47);
		else if (defValue.equals("CURRENT_TIMESTAMP"))
			defaultToken.setType(48);
		else if (defValue.equals("SYSDATE"))
			defaultToken.setType(45);
		else if (defValue.equals("SYSTIME"))
			defaultToken.setType(47);
		else if (defValue.equals("SYSTIMESTAMP"))
			defaultToken.setType(48);
		else if (defValue.equals("CURRENT_USER"))
			defaultToken.setType(49);
		else if (defValue.equals("CURRENT_DATABASE"))
			defaultToken.setType(243);
		else if (defValue.equals("CURRENT_SCHEMA"))
			defaultToken.setType(244);
		else if (defValue.equals("CURRENT_PATH"))
			defaultToken.setType(46);
		else if (defValue.equals("CURRENT_SESSION"))
			defaultToken.setType(245);
		else
			defaultToken.setType(603);  // treat it as a dummy.

		//based on column data type, create the value.
		switch (m_ColumnType) {
			case 1:
			case 12:
			case 40:
					value = new dtString();
					break;
			case 91:
			case 92:
			case 93:
					value = new dtDateTime();
					break;
			case 16:
					value = new dtBoolean();
					break;
			case 30:
					value = null;
					break;
			default:
					value = new dtNumber();
					break;
		}

		defaultToken.setData(value);

		return defaultToken;
	}

	/**
	 * Looks the column up in the catalog by its name and its table's id; on a miss it returns
	 * false and leaves this object untouched.
	 */
	public boolean getDefinition(expColumn column, refTable tableRef) throws dbexcpException {

		// Create the catalog object
		syscatColumns columnCat = new syscatColumns();

		// Extract values from the defColumnName
		columnCat.putColumnName(column.getColumnName().getStringValue());

		// Extract the table id from the table
		columnCat.putTableId(tableRef.getTableDef().getTableId());

		// Look up the column by name
		if (!columnCat.selectRow(2))
			return false;

		// If we have found a matching defColumn
		m_ColumnName = column.getDefColumnName();
		// Because the name was set just before this call, extractCatalogDef keeps the expression's
		// own name instead of building one from the catalog.
		extractCatalogDef(columnCat, tableRef.getTableName());

		return true;
	}

}
