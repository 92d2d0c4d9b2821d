/*
 * Builds result-column metadata for a compiled SELECT and stores it on the command from the
 * compile context. buildItemDescriptorList walks the top query's expressions alongside their text
 * strings, one descriptor per expression. Plain column references take schema, table, precision,
 * scale, nullability and identity from the column definition; other expressions take precision,
 * scale and display size from their data value. Every descriptor then gets the current database
 * name, a zero-based position, a type code with its name, and a signed flag.
 */
package com.taldevex.select;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expColumn;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;

public class selectItemDescriptor {
	
	/**
	 * Type codes 2 through 9 count as numeric; they decide both whether scale is copied and
	 * whether the signed flag is read.
	 */
	private boolean isColumnNumeric(int type) {
		switch (type) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
					return true;
			default:
					return false;
		}
	}

	public void buildSelectItemDescriptor(compileContext context) 
												throws dbexcpException {

		// The command receives each descriptor in expression order, so positions match
		// getDescribeInfoForIndex indexes.
		selectCommand command = (selectCommand)context.getCommand();
		selectCommand impcommand = (selectCommand)context.getCommand();

		collxnIEnumerator e = buildItemDescriptorList
					((qexpQueryTop)command.getQueryExp());
		
		while (e.hasMoreElements()) {
			command.setSelectItemDescriptor((apiResultMetaData)e.nextElement());
		}
	}
	
	/**
	 * Codes with no named case come back as their decimal text, for example 77 gives "77".
	 */
	public static String columnTypeName(int column_type) {

		switch (column_type) {
			case 1:
				return "CHARACTER";
			case 2:
				return "NUMERIC";
			case 3:
				return "DECIMAL";
			case 4:
				return "INTEGER";
			case 5:
				return "SMALLINT";
			case 6:
			  	return "FLOAT";
			case 7:
			  	return "REAL";
			case 8:
			  	return "DOUBLE PRECISION";
			case 12:
			  	return "VARCHAR";
			case 91:
				return "DATE";
			case 92:
				return "TIME";
			case 93:
				return "TIMESTAMP";
			case 40:
				return "CLOB";
			case 30:
				return "BLOB";
			case 16:
				return "BOOLEAN";
			case 9:
				return "BIGINT";
			case 120:
				return "MARKER";
			case 121:
				return "BINARY";
			default:
				return (Integer.toString(column_type));

		}
	}
	
	protected collxnIEnumerator buildItemDescriptorList(qexpQueryTop query_exp)
							throws dbexcpException {
		
		collxnVector newSelectItemDescriptor = new collxnVector();

		collxnIEnumerator list_iter = query_exp.expressions();
		
		// Advanced exactly once per expression in both branches so that each string stays paired
		// with its expression.
		collxnIEnumerator name_iter = query_exp.expressionStrings();
		String col_name = null;

		int position = 0;
				
		while (list_iter.hasMoreElements()) {
			apiResultMetaData	col_desc = new apiResultMetaData();
			String label_name = null;
			expBase exp = (expBase)list_iter.nextElement();
			// A non-null correlation name replaces the derived column name in both branches.
			label_name = exp.getCorrelationName();
			//will work for now, but will not be good
			//if qualified name of column (catalog.table.column) is desired
			if (exp instanceof expColumn) {
				defColumn def_col = ((expColumn)exp).getColumnRef().getRefDefColumn();
				refTable ref_table = ((expColumn)exp).getColumnRef().getTableRef();
				col_desc.setSchemaName(ref_table.getSchemaName().getStringValue());
				col_desc.setTableName(ref_table.getTableName().getStringValue());
				//column labels should be the AS identifiers if any
			    if (label_name == null)
					col_desc.setColumnName(((expColumn)exp).getColumnName().getStringValue());
				else
					col_desc.setColumnName(label_name);
				// The label always equals the chosen name, so labels and names never differ.
				col_desc.setColumnLabel(col_desc.getColumnName());
				col_desc.setColumnPrecision(def_col.getColumnLength());
				col_desc.setColumnScale(def_col.getColumnScale());
				col_desc.setColumnDisplaySize(columnDisplaySize(def_col, exp));
				col_desc.setColumnNullable(def_col.isColumnNullable()?
										1:
										0);
				col_desc.setColumnAutoIncrement(def_col.isIdentity());
				col_name = null;
				label_name = null;
				// keep the name list in step with the expression list
				name_iter.nextElement();
			}else{
				col_desc.setSchemaName(new String(""));
				col_desc.setTableName(new String(""));
				col_name = (String)name_iter.nextElement();
				if (label_name == null) {
					// When the type checker wrapped a column in a cast, the underlying column's
					// name is used instead of the expression text.
					if ((exp instanceof expCast) && 
							((expCast)exp).getAddedByTypeChecker() &&
							((expCast)exp).getOperand(0) instanceof expColumn) {
						col_name = ((expColumn)(((expCast)exp).getOperand(0))).getColumnName().getStringValue();
						col_desc.setColumnName(col_name);
					}
					else
						col_desc.setColumnName(col_name);
				} else{
					col_desc.setColumnName(label_name);
				}
				col_desc.setColumnLabel(col_desc.getColumnName());
				dtInterface dt = exp.getData();
				// An expression with no data value gets a type 12 string of precision 64, stored
				// back on the expression so later reads see it.
				if (dt == null) {
					dt = (dtInterface) new dtString(null);
					dt.setSQLType(12);
					dt.setPrecision(64);
					exp.setData(dt);
				}
				col_desc.setColumnPrecision(dt.getPrecision());
				int col_scale = 0;
				// Non-numeric results report scale 0 whatever the data value holds.
				if (isColumnNumeric(exp.getDataType())) {
					col_scale = dt.getScale();
				}
				col_desc.setColumnScale(col_scale);
				col_desc.setColumnDisplaySize(exp.getDisplaySize());
				// Non-column expressions are always reported as not nullable.
				col_desc.setColumnNullable(0);
			}//end else
			col_desc.setDatabaseName(new String(cacheManager.getCacheManager().
								getCurrentDatabase()));
			col_desc.setColumnPosition(position++);
			col_desc.setColumnType(exp.getDataType());
			col_desc.setColumnTypeName(columnTypeName(col_desc.
							getColumnType()));
			// For numeric types the signed flag is taken from the data value's isNegative; other
			// types report unsigned.
			col_desc.setColumnSigned(isColumnNumeric(col_desc.
			 						getColumnType())?
									exp.getData().
									isNegative():false);
						
			newSelectItemDescriptor.addElement(col_desc);
			col_desc = null;
			exp = null;
		}
			
		return newSelectItemDescriptor.elements();
	}
	
	public static int columnDisplaySize(defColumn column, 
			expBase exp) {
		int display_size;

		switch(column.getColumnType()) {
			case 5:
			case 4:
			case 9:
			case 2:
			case 3:
			case 6:
			case 12:
			case 7:
			case 8:
			case 1:
			case 30:
			case 40:
				// Listed types use length plus scale plus 2, for example length 10 and scale 2
				// give 14; other types take the expression data's display size.
				display_size = 2 + column.getColumnLength() + column.getColumnScale();
				break;
			default:
				display_size = exp.getData().getDisplaySize();
			break;
				
		}
		return display_size;
	}

}
