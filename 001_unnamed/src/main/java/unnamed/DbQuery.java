/*
 * Runs SQL queries through one shared JDBC connection and returns the results as string or object
 * arrays. Each query method runs its query twice: the first pass counts rows to size the array,
 * and the second fills it. Results live in static fields shared by every instance, so each call
 * overwrites what the previous call stored. Errors are shown in a MessageFrame2 window, except in
 * queryRows and queryRowsFiltered, which drop them and return whatever the shared array holds.
 * findUnmatchedNames calls selectNames first to fill allNames.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import start_up.victors;

public class DbQuery {

	/**
	 * Every query method gets its connection here, so all of them share whatever victors.lb holds.
	 */
	public static Connection getConnection() {return victors.lb;}

	private static int columnCount;
	private static String[][] results;
	private static String[] missingNames;
	private static String[] names;
	private static String[] allNames;
	/**
	 * Public mutable switch read only by queryRowsWhere, where it changes the query form for some
	 * columns and limits the result to one row.
	 */
	public static boolean singleRow = false;

	

	/**
	 * Query fragments and message text, picked by index and joined with table names, column names
	 * and values to build SQL.
	 */
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "" };
		// decode the XOR-obfuscated string table
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] cs = encoded[i].toCharArray();
			for (int j = 0; j < cs.length; j++) {
				int key;
				// The key repeats with period five: positions 0, 5 and 10 use the first key,
				// positions 1, 6 and 11 the second, and so on.
				switch (j % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 118;
					break;
				}
				cs[j] = (char) (cs[j] ^ key);
			}
			strings[i] = new String(cs).intern();
		}
	}	
	

	public DbQuery() {
	}

	/**
	 * The table name is inserted at three points in the query, and the first column of each row is
	 * collected. On failure, the caller gets the static names array as the previous call left it,
	 * or null if nothing has set it yet.
	 */
	public String[] selectNames(String tablename) {
		try {
			Connection con = getConnection();
			Statement stmt = con.createStatement();
			String query = this.strings[12] + tablename + this.strings[10] + tablename + this.strings[11]
					+ tablename;
			ResultSet rs = stmt.executeQuery(query);
			int selectnamecount = 0;

			try {
				while (rs.next())
					selectnamecount++;
			} catch (Exception e) {
				throw e;
			}

			// Sized from the first pass, so the second pass must return no more rows than the
			// first, or the index overflows into the catch below.
			names = new String[selectnamecount];

			Statement stmt2 = con.createStatement();
			ResultSet rs2 = stmt2.executeQuery(query);
			int row = 0;

			try {
				while (rs2.next()) {
					names[row] = rs2.getString(1);
					row++;
				}
			} catch (Exception e) {
				throw e;
			}
			rs.close();
			stmt.close();
			rs2.close();
			stmt2.close();
		} catch (Exception e) {
			String message = e.toString();
			MessageFrame2 errorDlg = new MessageFrame2(message);
			errorDlg.setVisible(true);
		}
		return names;
	}

	/**
	 * Returns the entries of allNames that do not appear in the second query's first column. For
	 * example, allNames {A,B,C,D} and query rows {B,D} give {A,C}.
	 */
	public String[] findUnmatchedNames() {

		allNames = selectNames(this.strings[0]);

		// count the rows returned by the second query
		int differentnamescounter = 0;
		int rowcounter = 0;
		String query = this.strings[1];
		try {
			Connection con = getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(query);

			try {
				while (rs.next())
					differentnamescounter++;
			} catch (Exception e) {
				throw e;
			}

			names = new String[differentnamescounter];
			// Sized on the assumption that each row of the second query matches a distinct entry
			// of allNames. For example, 5 names and 3 rows leave 2 slots. More rows than names
			// makes the size negative, and that exception goes to the error window.
			missingNames = new String[allNames.length - differentnamescounter];

			Statement stmt2 = con.createStatement();
			ResultSet rs2 = stmt2.executeQuery(query);
			try {
				while (rs2.next()) {
					names[rowcounter] = rs2.getString(1);
					rowcounter++;
				}
			} catch (Exception e) {
				throw e;
			}
			rs.close();
			stmt.close();
			rs2.close();
			stmt2.close();

			int missingNamesCount = 0;

			// Linear search of names for each entry, so the cost is allNames.length times
			// names.length comparisons, and duplicate entries in allNames are each copied.
			for (int i = 0; i < allNames.length; i++) {

				boolean flag = false;
				try {
					for (int j = 0; j < names.length; j++) {
						if (allNames[i].equals(names[j])) {
							flag = true;
							break; // exit this loop
						}
					}
				} catch (Exception e) {
					throw e;
				}

				try {
					if (flag)
						continue;
				} catch (Exception e) {
					throw e;
				}
				missingNames[missingNamesCount] = allNames[i];
				missingNamesCount = missingNamesCount + 1;
			}
		} catch (Exception e) {
			String message = e.toString();
			MessageFrame2 errorDlg = new MessageFrame2(message);
			errorDlg.setVisible(true);
		}

		return missingNames;
	}

	// collects the first column of each result row into a two-element array
	public Object[] queryObjects(String tablename) {
		// Fewer than two rows leave nulls, and a third row overflows the array, which is then
		// reported with strings[6] as a prefix.
		Object array[] = new Object[2];
		try {
			Connection con = getConnection();
			String query = this.strings[7] + tablename + this.strings[8] + this.strings[9]
					+ this.strings[5] + tablename + "";
			Statement stmt2 = con.createStatement();
			ResultSet rs2 = stmt2.executeQuery(query);
			int row = 0;
			try {
				while (rs2.next()) {
					array[row] = rs2.getObject(1);
					row++;
				}
			} catch (Exception e) {
				throw e;
			}
			rs2.close();
			stmt2.close();
		} catch (Exception e) {
			String message = strings[6] + e.toString();
			MessageFrame2 errorDlg = new MessageFrame2(message);
			errorDlg.setVisible(true);
		}
		return array;
	}

	// query a table for 6 columns and all rows
	public String[][] queryRows(String table, String column) {

		try {
			Connection con = getConnection();
			Statement stmt = con.createStatement();
			String query = this.strings[3] + table + this.strings[2] + column + this.strings[4];
			ResultSet rs1 = stmt.executeQuery(query);
			ResultSetMetaData rsmd = rs1.getMetaData();
			// The column count is stored but not used to size this method's array.
			columnCount = rsmd.getColumnCount();
			int numRows = 0;

			try {
				while (rs1.next())
					numRows++;
			} catch (Exception e) {
				throw e;
			}

			results = new String[numRows][6]; // *** Not columnCount

			Statement stmt2 = con.createStatement();
			ResultSet rs2 = stmt2.executeQuery(query);
			int row = 0;
			while (rs2.next()) {
				int column2 = 0;
				try {
					// Reads columns 1 to 6. If the result has fewer columns, getString throws and
					// the empty catch returns a partly filled array.
					while (column2 < 6) {
						results[row][column2] = rs2.getString(column2 + 1);
						column2++;
					}
				} catch (Exception e) {
					throw e;
				}
				row++;
			}
			rs1.close();
			stmt.close();
			rs2.close();
			stmt2.close();
		} catch (Exception e) {
		}
		return results;
	}

	/**
	 * The value is appended directly after the column name, and the row width follows the result's
	 * own column count.
	 */
	public String[][] queryRowsFiltered(String table, String column, String value) {

		try {
			Connection con = getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs1 = stmt
					.executeQuery(strings[13] + table + this.strings[14] + column + "" + value);
			ResultSetMetaData rsmd = rs1.getMetaData();
			columnCount = rsmd.getColumnCount();
			int numRows = 0;

			try {
				while (rs1.next())
					numRows++;
			} catch (Exception e) {
				throw e;
			}

			results = new String[numRows][columnCount];

			Statement stmt2 = con.createStatement();
			ResultSet rs2 = stmt2.executeQuery(strings[13] + table + this.strings[14] + column
					+ "" + value);
			int row = 0;
			while (rs2.next()) {
				int column2 = 0;
				try {
					while (column2 < rsmd.getColumnCount()) {
						results[row][column2] = rs2.getString(column2 + 1);
						column2++;
					}
				} catch (Exception e) {
					throw e;
				}
				row++;
			}
			rs1.close();
			stmt.close();
			rs2.close();
			stmt2.close();
		} catch (Exception e) {
		}
		return results;
	}
	
	

	public String[][] queryRowsWhere(String table, String column, String value, String operand) {
		String query;

		try {
			Connection con = getConnection();
			Statement stmt = con.createStatement();
			// For these four column names the query uses the strings[21]/strings[15] form, unless
			// singleRow selects the same form as every other column.
			if ( column.equals( this.strings[20] ) || column.equals( this.strings[18] ) || column.equals( this.strings[0] ) || column.equals( this.strings[19] ) ) {
				query = strings[13] + table + this.strings[17] + column + this.strings[21] + value
						+ this.strings[15] + operand;

				if (singleRow) {
					query = strings[13] + table + this.strings[17] + column
							+ this.strings[16] + value + this.strings[14] + operand;
				}
			} else {
				query = strings[13] + table + this.strings[17] + column + this.strings[16] + value + this.strings[14]
						+ operand;
			}

			ResultSet rs1 = stmt.executeQuery(query);
			ResultSetMetaData rsmd = rs1.getMetaData();
			columnCount = rsmd.getColumnCount();
			int numRows = 0;

			while (rs1.next()) {
				numRows++;
				// With singleRow set, counting stops at one, so results has at most one row.
				if (singleRow) {
					break;
				}
			}
			results = new String[numRows][columnCount];

			Statement stmt2 = con.createStatement();
			ResultSet rs2 = stmt2.executeQuery(query);
			int row = 0;
			while (rs2.next()) {
				int column2 = 0;
				while (column2 < rsmd.getColumnCount()) {
					results[row][column2] = rs2.getString(column2 + 1);
					column2++;
					// With singleRow set, only the first column of the row is filled. For example,
					// 5 rows by 3 columns gives a 1×3 array with only [0][0] set.
					if (singleRow) {
						break;
					}
				}
				row++;
				if (singleRow) {
					break;
				}
			}
			rs1.close();
			stmt.close();
			rs2.close();
			stmt2.close();
		} catch (Exception e) {
			String message = e.toString();
			MessageFrame2 errorDlg = new MessageFrame2(message);
			errorDlg.setVisible(true);
		}

		return results;
	}

}
