package start_up;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * One database per academic year, on the project's embedded database engine,
 * with its files (name.dbn and its log files) in victors.dataPath. The engine
 * keeps one database open at a time, so work on another database closes the
 * active one and opens it again afterwards.
 */
public class Database {

	static final String DRIVER = "com.taldevex.jdbc.jdbcEmbeddedDriver";
	static final String META = "com.taldevex.jdbc.jdbcDatabaseMetaData";
	// the engine's default database, which an empty name in its URL stands for
	static final String DEFAULT = "SAMPLE";

	// name of the database that victors.lb and victors.connection point at
	static String active = null;

	public Database() {
	}

	/** The embedded engine's URL prefix, from the engine's own product name. */
	static String prefix() throws Exception {
		Class.forName(DRIVER);
		return "jdbc:" + Class.forName(META).getMethod("getProductName").invoke(null) + ":embedded:";
	}

	/** A connection to the named database, created if absent (an empty name is the engine's default). */
	static Connection connect(String name) throws Exception {
		if (System.getProperty("database.home") == null && victors.dataPath.length() > 0)
			System.setProperty("database.home", victors.dataPath);
		Connection c = DriverManager.getConnection(prefix() + (name.length() == 0 ? DEFAULT : name) + ";create=true", null, null);
		applySchema(c);
		return c;
	}

	/** Creates the tables of schema.sql that the database lacks. */
	static void applySchema(Connection c) throws SQLException {
		InputStream in = Database.class.getResourceAsStream("schema.sql");
		if (in == null) return;
		Scanner sc = new Scanner(in, "UTF-8").useDelimiter(";");
		Statement st = c.createStatement();
		while (sc.hasNext()) {
			String sql = sc.next().trim();
			if (sql.length() == 0) continue;
			try {
				st.executeUpdate(sql);
			} catch (SQLException e) {
				// already there
			}
		}
		sc.close();
		st.close();
	}

	static void closeActive() {
		try {
			if (victors.lb != null) victors.lb.close();
			if (victors.connection != null && victors.connection != victors.lb) victors.connection.close();
		} catch (SQLException e) {
			System.out.println(e.toString());
		}
		victors.lb = victors.connection = null;
	}

	/** Makes the named database the active one (victors.lb and victors.connection). */
	public void open(String name) {
		closeActive();
		active = name;
		try {
			victors.lb = victors.connection = connect(name);
		} catch (Exception e) {
			new ErrorDialog(e.toString()).setVisible(true);
		}
	}

	static Connection activeConnection() throws SQLException {
		if (victors.lb == null) throw new SQLException("no database open");
		return victors.lb;
	}

	static Object[][] rows(ResultSet rs) throws SQLException {
		int n = rs.getMetaData().getColumnCount();
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		while (rs.next()) {
			Object[] row = new Object[n];
			for (int i = 0; i < n; i++) row[i] = rs.getObject(i + 1);
			list.add(row);
		}
		rs.close();
		return list.toArray(new Object[0][]);
	}

	/** All rows of a table of the active database. */
	public Object[][] query(String table) {
		try {
			Statement st = activeConnection().createStatement();
			try {
				return rows(st.executeQuery("SELECT * FROM " + table));
			} finally {
				st.close();
			}
		} catch (Exception e) {
			new ErrorDialog(e.toString()).setVisible(true);
			return new Object[0][];
		}
	}

	/** The number of non-null values of a column. */
	public int countRows(String table, String column) throws SQLException {
		Statement st = activeConnection().createStatement();
		try {
			ResultSet rs = st.executeQuery("SELECT COUNT(" + column + ") FROM " + table);
			rs.next();
			return rs.getInt(1);
		} finally {
			st.close();
		}
	}

	/** The first row whose column holds the value, as Strings; null if there is none. */
	public String[] findRow(String table, String column, String value) throws SQLException {
		PreparedStatement ps = activeConnection().prepareStatement("SELECT * FROM " + table + " WHERE " + column + " = ?");
		ps.setString(1, value);
		Object[][] found = rows(ps.executeQuery());
		ps.close();
		if (found.length == 0) return null;
		String[] row = new String[found[0].length];
		for (int i = 0; i < row.length; i++) row[i] = found[0][i] == null ? "" : found[0][i].toString();
		return row;
	}

	/** The files of a database: name.dbn and its log and lock files. */
	static File[] files(String name) {
		final String base = (name.length() == 0 ? DEFAULT : name).toLowerCase();
		File[] list = new File(victors.dataPath).listFiles((dir, f) -> f.equals(base + ".dbn") || f.startsWith(base + "$") || f.equals(base + ".lck"));
		return list == null ? new File[0] : list;
	}

	/** Copies the active database's files to a new database of that name. */
	public void copyFile(String newName) throws IOException {
		String name = active;
		closeActive();
		try {
			File[] list = files(name);
			if (list.length == 0) throw new IOException("no database files for " + name);
			int base = (name.length() == 0 ? DEFAULT : name).length();
			for (File f : list) {
				String target = newName.toLowerCase() + f.getName().substring(base);
				Files.copy(f.toPath(), new File(victors.dataPath, target).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} finally {
			open(name);
		}
	}

	/** Deletes the files of a database (closing it first if it is the active one). */
	public void delete(String name) throws IOException {
		if (name.equals(active)) {
			closeActive();
			active = null;
		}
		for (File f : files(name)) Files.delete(f.toPath());
	}

	/** Closes the active database and connects to name; if that fails, the one that was active opens again. */
	private Connection switchTo(String name, String was) throws Exception {
		closeActive();
		try {
			return connect(name);
		} catch (Exception e) {
			if (was != null) open(was);
			throw e;
		}
	}

	/** The names of the tables of a database. */
	public String[] readRow(String name) throws Exception {
		String was = active;
		Connection c = switchTo(name, was);
		try {
			return tables(c);
		} finally {
			c.close();
			if (was != null) open(was);
		}
	}

	static String[] tables(Connection c) throws SQLException {
		ArrayList<String> names = new ArrayList<String>();
		ResultSet rs = c.getMetaData().getTables(null, null, "%", new String[] { "TABLE" });
		while (rs.next()) names.add(rs.getString("TABLE_NAME"));
		rs.close();
		return names.toArray(new String[0]);
	}

	/** A table's rows and column definitions read from another database. */
	static class TableCopy {
		String table;
		String[] columns;
		Object[][] rows;
	}

	static TableCopy read(Connection c, String table) throws SQLException {
		TableCopy copy = new TableCopy();
		copy.table = table;
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery("SELECT * FROM " + table);
		ResultSetMetaData md = rs.getMetaData();
		copy.columns = new String[md.getColumnCount()];
		for (int i = 0; i < copy.columns.length; i++) {
			String type = md.getColumnTypeName(i + 1);
			String t = type.toUpperCase();
			if (t.contains("CHAR")) type += "(" + Math.max(1, md.getPrecision(i + 1)) + ")";
			else if (t.startsWith("DEC") || t.startsWith("NUMERIC")) type += "(" + md.getPrecision(i + 1) + "," + md.getScale(i + 1) + ")";
			copy.columns[i] = md.getColumnName(i + 1) + " " + type;
		}
		copy.rows = rows(rs);
		st.close();
		return copy;
	}

	/** Reads tables of another database, leaving the active one open as before. */
	TableCopy[] readFrom(String name, String[] tableNames) throws Exception {
		String was = active;
		Connection c = switchTo(name, was);
		try {
			if (tableNames == null) tableNames = tables(c);
			TableCopy[] copies = new TableCopy[tableNames.length];
			for (int i = 0; i < tableNames.length; i++) copies[i] = read(c, tableNames[i]);
			return copies;
		} finally {
			c.close();
			if (was != null) open(was);
		}
	}

	/** Runs work on the database dst (the active one when it is active). */
	interface Work {
		void run(Connection c) throws SQLException;
	}

	void onDatabase(String dst, Work work) throws Exception {
		if (dst.equals(active) && victors.lb != null) {
			work.run(victors.lb);
			return;
		}
		String was = active;
		Connection c = switchTo(dst, was);
		try {
			work.run(c);
		} finally {
			c.close();
			if (was != null) open(was);
		}
	}

	static void insertAll(Connection c, TableCopy copy) throws SQLException {
		if (copy.rows.length == 0) return;
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < copy.columns.length; i++) marks.append(", ?");
		PreparedStatement ps = c.prepareStatement("INSERT INTO " + copy.table + " VALUES (" + marks + ")");
		for (Object[] row : copy.rows) {
			for (int i = 0; i < row.length; i++) ps.setObject(i + 1, row[i]);
			ps.executeUpdate();
		}
		ps.close();
	}

	/** Whether the database has the table. */
	static boolean exists(Connection c, String table) {
		try {
			Statement st = c.createStatement();
			try {
				st.executeQuery("SELECT * FROM " + table).close();
			} finally {
				st.close();
			}
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	static void create(Connection c, TableCopy copy) throws SQLException {
		Statement st = c.createStatement();
		st.executeUpdate("CREATE TABLE " + copy.table + " (" + String.join(", ", copy.columns) + ")");
		st.close();
	}

	/** Creates in dst each listed table of src that dst lacks (columns only). */
	public void setFields(String src, String dst, String[] tableNames) throws Exception {
		final TableCopy[] copies = readFrom(src, tableNames);
		onDatabase(dst, c -> {
			for (TableCopy copy : copies)
				if (!exists(c, copy.table)) create(c, copy);
		});
	}

	/** Empties the listed tables of dst: the new year starts without their rows. */
	public void removeRow(String dst, final String[] tableNames) throws Exception {
		onDatabase(dst, c -> {
			Statement st = c.createStatement();
			for (String t : tableNames) st.executeUpdate("DELETE FROM " + t);
			st.close();
		});
	}

	/** Commits the active database's work. */
	public void save() throws SQLException {
		Connection c = activeConnection();
		if (!c.getAutoCommit()) c.commit();
	}

	/** Carries one table's rows from src into dst, replacing dst's rows. */
	public void setField(String src, String dst, String table) throws Exception {
		final TableCopy copy = readFrom(src, new String[] { table })[0];
		onDatabase(dst, c -> {
			Statement st = c.createStatement();
			st.executeUpdate("DELETE FROM " + copy.table);
			st.close();
			insertAll(c, copy);
		});
	}

	/** Copies into dst, with their rows, the tables of src that dst lacks. */
	public void writeRow(String src, String dst) throws Exception {
		final TableCopy[] copies = readFrom(src, null);
		onDatabase(dst, c -> {
			for (TableCopy copy : copies)
				if (!exists(c, copy.table)) {
					create(c, copy);
					insertAll(c, copy);
				}
		});
	}

	/** Sets a column of every row of a table of the active database. */
	public void updateField(String table, String column, String value) throws SQLException {
		PreparedStatement ps = activeConnection().prepareStatement("UPDATE " + table + " SET " + column + " = ?");
		ps.setString(1, value);
		ps.executeUpdate();
		ps.close();
	}

	/** Adds a row to a table of the active database. */
	public void insertRow(String table, String[] values) throws SQLException {
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < values.length; i++) marks.append(", ?");
		PreparedStatement ps = activeConnection().prepareStatement("INSERT INTO " + table + " VALUES (" + marks + ")");
		for (int i = 0; i < values.length; i++) ps.setString(i + 1, values[i]);
		ps.executeUpdate();
		ps.close();
	}
}
