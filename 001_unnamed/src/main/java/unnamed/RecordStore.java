/*
 * Runs SQL on the one connection held by victors and copies the results into string arrays for the
 * calling code. Most query methods build their statement by joining caller text with fragments
 * picked by index from the static strings table, run it, and read each column with getString.
 * Several of them run the same query twice: once to count the rows and once to fill an array of
 * that size. Results go into static fields shared by every instance, so each call replaces what
 * the last one returned. On a failure the error is either dropped or shown through MessageFrame2,
 * and the method returns whatever its variable or field then holds.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.StringTokenizer;

import start_up.victors;

/**
 * All state is static, so two instances read and overwrite the same result arrays. The connection
 * is only fetched through getConnection and is never closed here.
 */
public class RecordStore {
    /**
     * Holds the value that selectSingleValue returns. It is set to null at the start of each call,
     * so a failed query returns null rather than an older value.
     */
    private static String lastResult;
    /**
     * Column count of the latest query, or in insertRow the number of placeholders to bind. Many
     * methods overwrite it, so it is only meaningful right after the call that set it.
     */
    private static int columnCount;
    /**
     * Result table shared by the Object[][] select methods. If a call fails before it reassigns
     * this field, it returns the previous call's array.
     */
    private static Object[][] rows;
    /**
     * Result table shared by queryStringRows and selectRowsFiltered, with the same carry-over on
     * failure as rows.
     */
    private static String[][] stringRows;
    /**
     * Set to null by getColumnNames when metadata cannot be read, so callers that take its length
     * must expect null.
     */
    private static String[] columnNames;
    /**
     * Single-row result of selectRowValues, selectRowWithColumns and selectFilteredRow. When
     * several rows match, each row overwrites the array, so the last one fetched remains.
     */
    private static String[] rowValues;
    /**
     * One-column result of selectColumnValues and selectDistinctValues, with one entry per row.
     */
    private static String[] columnValues;
    /**
     * Read only by selectRowsFiltered; any nonzero value turns on its single-row, single-column
     * mode.
     */
    public static int singleRowFlag;
    /**
     * Fragments filled once by the static initializer. The query builders refer to them only by
     * index, so an index must not change without every use changing with it.
     */
    private static final String[] strings;

    /**
     * Returns every row of the built query as strings, sized by a counting pass first. For
     * example, 3 rows of 4 columns give a 3 by 4 array. If the query fails, an error is shown and
     * the last stringRows value is returned, which may be null or come from an earlier call.
     */
    public String[][] queryStringRows(String txt, String txt1, String txt2) {
        try {
            Connection conn = RecordStore.getConnection();
            Statement st = conn.createStatement();
            // The statement is strings[44], txt1, strings[45], txt2, strings[46], then txt. The
            // same text is rebuilt for the second run, so both passes see one query.
            ResultSet rs = st.executeQuery(unnamed.RecordStore.strings[44] + txt1 + "" + unnamed.RecordStore.strings[45] + txt2 + unnamed.RecordStore.strings[46] + txt + "");
            ResultSetMetaData rsmd = rs.getMetaData();
            unnamed.RecordStore.columnCount = rsmd.getColumnCount();
            // The first pass only counts rows, because a JDBC ResultSet gives no row count up
            // front.
            int i = 0;
            try {
                while (rs.next()) {
                    ++i;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            // Sized from the count pass. If the second run returns more rows than were counted,
            // writing past the end throws, and the outer catch reports it.
            unnamed.RecordStore.stringRows = new String[i][unnamed.RecordStore.columnCount];
            Statement st2 = conn.createStatement();
            ResultSet rs2 = st2.executeQuery(unnamed.RecordStore.strings[44] + txt1 + "" + unnamed.RecordStore.strings[45] + txt2 + unnamed.RecordStore.strings[46] + txt + "");
            int r = 0;
            while (rs2.next()) {
                int c = 0;
                try {
                    // The column count still comes from the first result set's metadata; rs is
                    // closed only after this loop.
                    while (c < rsmd.getColumnCount()) {
                        unnamed.RecordStore.stringRows[r][c] = rs2.getString(c + 1);
                        ++c;
                    }
                }
                catch (final Exception ex2) {
                    throw ex2;
                }
                ++r;
            }
            rs.close();
            st.close();
            rs2.close();
            st2.close();
        }
        catch (Exception ex3) {
            new MessageFrame2(ex3.toString()).setVisible(true);
        }
        return unnamed.RecordStore.stringRows;
    }

    /**
     * Capitalises the first letter of each space-separated word and lowercases the rest. For
     * example, "hELLO  wORLD" becomes "Hello World". Runs of spaces collapse to one because
     * StringTokenizer skips empty tokens, and an input of only spaces gives "".
     */
    public String toTitleCase(final String s) {
        StringTokenizer st = new StringTokenizer(s, " ");
        int count = 0;
        while (st.hasMoreTokens()) {
            st.nextToken();
            ++count;
        }
        // The tokenizer is run twice: once to size the array, then again from the start to fill
        // it.
        final String[] words = new String[count];
        st = new StringTokenizer(s, " ");
        int j = 0;
        while (st.hasMoreTokens()) {
            words[j] = st.nextToken();
            ++j;
        }
        String result = "";
        for (int i = 0; i < count; ++i) {
            final String aString = words[i].substring(0, 1).toUpperCase();
            final String rest = words[i].substring(1).toLowerCase();
            // Each word is added with a leading space; the trim afterwards removes the one before
            // the first word.
            result = result + " " + aString + rest;
        }
        result = result.trim();
        return result;
    }

    /**
     * Reads the row matched by the built query into rowValues, whose width is the column count of
     * the table named by strings[40]. When several rows match, the last one fetched remains; with
     * none, every entry is null.
     */
    public String[] selectRowValues(String txt, String txt1, final String txt2) {
        String s = "";
        double d = 0.0;
        // This runs outside the try. If getColumnNames fails it returns null, and taking its
        // length throws a NullPointerException to the caller instead of showing a message.
        unnamed.RecordStore.rowValues = new String[this.getColumnNames(unnamed.RecordStore.strings[40], "").length];
        try {
            Connection conn = RecordStore.getConnection();
            // The statement is strings[39], txt, strings[30], txt2, strings[41], txt1,
            // strings[42], in that order.
            String sql = unnamed.RecordStore.strings[39] + txt + unnamed.RecordStore.strings[30] + txt2 + unnamed.RecordStore.strings[41] + txt1 + unnamed.RecordStore.strings[42];
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery("" + sql);
            while (rs.next()) {
                int i = 0;
                try {
                    while (i < unnamed.RecordStore.rowValues.length) {
                        unnamed.RecordStore.rowValues[i] = rs.getString(i + 1);
                        ++i;
                    }
                }
                catch (final Exception ex) {
                    throw ex;
                }
            }
            rs.close();
            st.close();
        }
        catch (Exception ex2) {
            new MessageFrame2(ex2.toString()).setVisible(true);
        }
        return unnamed.RecordStore.rowValues;
    }

    /**
     * Returns the first column of the last row the query yields, or "" when no row or a SQL NULL
     * is found. If the query throws, lastResult stays null and null is returned after the error is
     * shown.
     */
    public String selectSingleValue(String txt, String txt1, String txt2, String txt3) {
        String s = "";
        double d = 0.0;
        unnamed.RecordStore.lastResult = null;
        try {
            Connection conn = RecordStore.getConnection();
            // Parameter order in the text differs from the signature: txt, then txt1, txt3 and
            // finally txt2 after strings[29].
            String sql = unnamed.RecordStore.strings[28] + txt + unnamed.RecordStore.strings[32] + txt1 + unnamed.RecordStore.strings[30] + txt3 + unnamed.RecordStore.strings[31] + unnamed.RecordStore.strings[29] + txt2 + "";
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery("" + sql);
            try {
                while (rs.next()) {
                    unnamed.RecordStore.lastResult = rs.getString(1);
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            try {
                // Turns "no value" into an empty string so that a successful query never returns
                // null.
                if (unnamed.RecordStore.lastResult == null) {
                    unnamed.RecordStore.lastResult = "";
                }
            }
            catch (final Exception ex2) {
                throw ex2;
            }
            rs.close();
            st.close();
        }
        catch (Exception ex3) {
            new MessageFrame2(ex3.toString()).setVisible(true);
        }
        return unnamed.RecordStore.lastResult;
    }

    /**
     * Runs strings[14] followed by the caller's text as an update and returns the affected-row
     * count followed by strings[43]. Any failure is dropped silently and the method returns null.
     */
    public String runUpdate(final String str) {
        PreparedStatement stat = null;
        String message = null;
        try {
            Connection conn = getConnection();
            stat = conn.prepareStatement(unnamed.RecordStore.strings[14] + str);
            final int count = stat.executeUpdate();
            message = count + unnamed.RecordStore.strings[43];
            stat.close();
        }
        catch (Exception ex2) {}
        return message;
    }

    /**
     * Returns the first column of every row, using the same count-then-fill pattern as
     * queryStringRows. For example, 5 rows give a 5-element array.
     */
    public String[] selectColumnValues(String txt, String txt1, final String txt2) {
        try {
            Connection conn = RecordStore.getConnection();
            Statement st = conn.createStatement();
            // The statement is strings[16], txt1, strings[0], txt. The second parameter is not
            // used.
            ResultSet rs = st.executeQuery(unnamed.RecordStore.strings[16] + txt1 + unnamed.RecordStore.strings[0] + txt);
            int i = 0;
            try {
                while (rs.next()) {
                    ++i;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            unnamed.RecordStore.columnValues = new String[i];
            Statement st2 = conn.createStatement();
            ResultSet rs2 = st2.executeQuery(unnamed.RecordStore.strings[16] + txt1 + unnamed.RecordStore.strings[0] + txt);
            int j = 0;
            try {
                while (rs2.next()) {
                    unnamed.RecordStore.columnValues[j] = rs2.getString(1);
                    ++j;
                }
            }
            catch (final Exception ex2) {
                throw ex2;
            }
            rs.close();
            st.close();
            rs2.close();
            st2.close();
        }
        catch (Exception ex3) {
            new MessageFrame2(ex3.toString()).setVisible(true);
        }
        return unnamed.RecordStore.columnValues;
    }

    /**
     * Reads only the result metadata to list the column names of the query strings[5] plus txt; no
     * row values are read. Any failure sets columnNames to null and returns null.
     */
    public String[] getColumnNames(String txt, String txt1) {
        try {
            Statement st = getConnection().createStatement();
            ResultSet rs = st.executeQuery(unnamed.RecordStore.strings[5] + txt);
            ResultSetMetaData rsmd = rs.getMetaData();
            unnamed.RecordStore.columnNames = new String[rsmd.getColumnCount()];
            int i = 0;
            try {
                while (i < rsmd.getColumnCount()) {
                    unnamed.RecordStore.columnNames[i] = rsmd.getColumnName(i + 1);
                    ++i;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            rs.close();
            st.close();
        }
        catch (Exception ex2) {
            unnamed.RecordStore.columnNames = null;
        }
        return unnamed.RecordStore.columnNames;
    }

    /**
     * Fills rowValues with the last row of the built query, one entry per column name of txt.
     * Errors inside the try are dropped silently, so the returned array may come from an earlier
     * call.
     */
    public String[] selectRowWithColumns(String txt, String txt1, String txt2) {
        // Outside the try: a null from getColumnNames makes cnames.length throw to the caller.
        String[] cnames = this.getColumnNames(txt, unnamed.RecordStore.strings[4]);
        try {
            Connection conn = getConnection();
            // The statement is strings[5], txt, strings[7], txt1, strings[6], txt2.
            String sql = unnamed.RecordStore.strings[5] + txt + unnamed.RecordStore.strings[7] + txt1 + unnamed.RecordStore.strings[6] + txt2 + "";
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(sql);
            unnamed.RecordStore.rowValues = new String[cnames.length];
            while (rs.next()) {
                int i = 0;
                try {
                    while (i < cnames.length) {
                        unnamed.RecordStore.rowValues[i] = rs.getString(i + 1);
                        ++i;
                    }
                }
                catch (final Exception ex) {
                    throw ex;
                }
            }
            rs.close();
            st.close();
        }
        catch (Exception ex2) {}
        return unnamed.RecordStore.rowValues;
    }

    /**
     * Like selectRowWithColumns, but the condition text depends on txt1, and failures are shown
     * instead of dropped. If getColumnNames returns null here, the NullPointerException is caught
     * and shown.
     */
    public String[] selectFilteredRow(String txt, String txt1, String txt2) {
        // A txt2 equal to strings[12] is replaced by an empty string before it is used.
        if (txt2.equals(unnamed.RecordStore.strings[12])) {
            txt2 = "";
        }
        try {
            String[] cnames = this.getColumnNames(txt, unnamed.RecordStore.strings[4]);
            Connection conn = getConnection();
            String str = "";
            try {
                // When txt1 equals strings[11] or strings[9], strings[10] is placed between txt1
                // and txt2. Otherwise the two are joined directly.
                if (txt1.equals(unnamed.RecordStore.strings[11]) || txt1.equals(unnamed.RecordStore.strings[9])) {
                    str = unnamed.RecordStore.strings[5] + txt + unnamed.RecordStore.strings[8] + txt1 + unnamed.RecordStore.strings[10] + txt2 + "";
                }
                else {
                    str = unnamed.RecordStore.strings[5] + txt + unnamed.RecordStore.strings[8] + txt1 + "" + txt2;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(str);
            unnamed.RecordStore.rowValues = new String[cnames.length];
            while (rs.next()) {
                int i = 0;
                try {
                    while (i < cnames.length) {
                        unnamed.RecordStore.rowValues[i] = rs.getString(i + 1);
                        ++i;
                    }
                }
                catch (final Exception ex2) {
                    throw ex2;
                }
            }
            rs.close();
            st.close();
        }
        catch (Exception ex3) {
            new MessageFrame2(ex3.toString()).setVisible(true);
        }
        return unnamed.RecordStore.rowValues;
    }

    /**
     * Returns one more than the integer in the first column of the last row of the query. For
     * example, 41 gives 42, while no rows, a SQL NULL (getInt gives 0) or any failure gives 1.
     */
    public int nextId(String txt, String txt1) {
        int nextId = 0;
        try {
            Connection conn = RecordStore.getConnection();
            // The statement is strings[49], txt1, strings[50], txt.
            String s = unnamed.RecordStore.strings[49] + txt1 + unnamed.RecordStore.strings[50] + txt;
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(s);
            while (rs.next()) {
                nextId = rs.getInt(1);
            }
            rs.close();
            st.close();
        }
        catch (Exception ex) {
            // strings[51] is put before the exception text in the message.
            new MessageFrame2(unnamed.RecordStore.strings[51] + ex.toString()).setVisible(true);
        }
        return nextId + 1;
    }

    /**
     * Reads every row of strings[36] plus txt into rows. Each cell is stored as a String even
     * though the array type is Object. Errors are dropped silently.
     */
    public Object[][] selectAllRows(final String txt) {
        try {
            Connection conn = getConnection();
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(unnamed.RecordStore.strings[36] + txt);
            ResultSetMetaData rsmd = rs.getMetaData();
            unnamed.RecordStore.columnCount = rsmd.getColumnCount();
            int i = 0;
            try {
                while (rs.next()) {
                    ++i;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            unnamed.RecordStore.rows = new Object[i][unnamed.RecordStore.columnCount];
            Statement st2 = conn.createStatement();
            ResultSet rs2 = st2.executeQuery(unnamed.RecordStore.strings[36] + txt);
            int r = 0;
            while (rs2.next()) {
                int c = 0;
                try {
                    while (c < rsmd.getColumnCount()) {
                        unnamed.RecordStore.rows[r][c] = rs2.getString(c + 1);
                        ++c;
                    }
                }
                catch (final Exception ex2) {
                    throw ex2;
                }
                ++r;
            }
            rs.close();
            st.close();
            rs2.close();
            st2.close();
        }
        catch (Exception ex3) {}
        return unnamed.RecordStore.rows;
    }

    /**
     * Like selectAllRows, but the width is fixed at 5 whatever columnCount says. Extra columns are
     * ignored. If there are fewer than 5, getString throws, the error is dropped, and rows is
     * returned partly filled.
     */
    public Object[][] selectFiveColumnRows(final String txt) {
        try {
            Connection conn = getConnection();
            Statement st = conn.createStatement();
            // The same text is reused for the counting run and the filling run.
            final String sql = unnamed.RecordStore.strings[52] + txt + unnamed.RecordStore.strings[37];
            ResultSet rs = st.executeQuery(sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            unnamed.RecordStore.columnCount = rsmd.getColumnCount();
            int i = 0;
            try {
                while (rs.next()) {
                    ++i;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            unnamed.RecordStore.rows = new Object[i][5];
            Statement st2 = conn.createStatement();
            ResultSet rs2 = st2.executeQuery(sql);
            int r = 0;
            while (rs2.next()) {
                int c = 0;
                try {
                    while (c < 5) {
                        unnamed.RecordStore.rows[r][c] = rs2.getString(c + 1);
                        ++c;
                    }
                }
                catch (final Exception ex2) {
                    throw ex2;
                }
                ++r;
            }
            rs.close();
            st.close();
            rs2.close();
            st2.close();
        }
        catch (Exception ex3) {}
        return unnamed.RecordStore.rows;
    }

    /**
     * Same as selectFiveColumnRows with a fixed width of 4 and strings[38] as the prefix.
     */
    public Object[][] selectFourColumnRows(final String txt) {
        try {
            Connection conn = getConnection();
            Statement st = conn.createStatement();
            final String sql = unnamed.RecordStore.strings[38] + txt + unnamed.RecordStore.strings[37];
            ResultSet rs = st.executeQuery(sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            unnamed.RecordStore.columnCount = rsmd.getColumnCount();
            int i = 0;
            try {
                while (rs.next()) {
                    ++i;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            unnamed.RecordStore.rows = new Object[i][4];
            Statement st2 = conn.createStatement();
            ResultSet rs2 = st2.executeQuery(sql);
            int r = 0;
            while (rs2.next()) {
                int c = 0;
                try {
                    while (c < 4) {
                        unnamed.RecordStore.rows[r][c] = rs2.getString(c + 1);
                        ++c;
                    }
                }
                catch (final Exception ex2) {
                    throw ex2;
                }
                ++r;
            }
            rs.close();
            st.close();
            rs2.close();
            st2.close();
        }
        catch (Exception ex3) {}
        return unnamed.RecordStore.rows;
    }

    /**
     * Reads all rows of strings[36], txt, strings[2], then txt1 and txt2 joined with nothing
     * between them. Errors are dropped silently.
     */
    public Object[][] selectRowsWhere(String txt, String txt1, String txt2) {
        try {
            Connection conn = getConnection();
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(unnamed.RecordStore.strings[36] + txt + unnamed.RecordStore.strings[2] + txt1 + "" + txt2);
            ResultSetMetaData rsmd = rs.getMetaData();
            unnamed.RecordStore.columnCount = rsmd.getColumnCount();
            int i = 0;
            try {
                while (rs.next()) {
                    ++i;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            unnamed.RecordStore.rows = new Object[i][unnamed.RecordStore.columnCount];
            Statement st2 = conn.createStatement();
            ResultSet rs2 = st2.executeQuery(unnamed.RecordStore.strings[36] + txt + unnamed.RecordStore.strings[2] + txt1 + "" + txt2);
            int r = 0;
            while (rs2.next()) {
                int c = 0;
                try {
                    while (c < rsmd.getColumnCount()) {
                        unnamed.RecordStore.rows[r][c] = rs2.getString(c + 1);
                        ++c;
                    }
                }
                catch (final Exception ex2) {
                    throw ex2;
                }
                ++r;
            }
            rs.close();
            st.close();
            rs2.close();
            st2.close();
        }
        catch (Exception ex3) {}
        return unnamed.RecordStore.rows;
    }

    /**
     * The statement is strings[3], txt1, strings[0], txt, strings[2], txt2, so txt1 comes before
     * the table-position text txt.
     */
    public Object[][] selectOrderedRows(String txt, String txt1, String txt2) {
        try {
            Connection conn = getConnection();
            Statement st = conn.createStatement();
            final String sql = unnamed.RecordStore.strings[3] + txt1 + unnamed.RecordStore.strings[0] + txt + unnamed.RecordStore.strings[2] + txt2;
            ResultSet rs = st.executeQuery(sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            unnamed.RecordStore.columnCount = rsmd.getColumnCount();
            int i = 0;
            try {
                while (rs.next()) {
                    ++i;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            unnamed.RecordStore.rows = new Object[i][unnamed.RecordStore.columnCount];
            Statement st2 = conn.createStatement();
            ResultSet rs2 = st2.executeQuery(sql);
            int r = 0;
            while (rs2.next()) {
                int c = 0;
                try {
                    while (c < rsmd.getColumnCount()) {
                        unnamed.RecordStore.rows[r][c] = rs2.getString(c + 1);
                        ++c;
                    }
                }
                catch (final Exception ex2) {
                    throw ex2;
                }
                ++r;
            }
            rs.close();
            st.close();
            rs2.close();
            st2.close();
        }
        catch (Exception ex3) {}
        return unnamed.RecordStore.rows;
    }

    /**
     * Returns the rows of a built query as strings. When singleRowFlag is nonzero, only the first
     * column of the first row is filled. For example, a 3-column result gives a 1 by 3 array in
     * which only [0][0] is set, or a 0 by 3 array when nothing matches.
     */
    public String[][] selectRowsFiltered(String txt, String txt1, final String txt2, final String txt3) {
        final boolean flag = RecordStore.singleRowFlag != 0;
        try {
            Connection conn = RecordStore.getConnection();
            Statement st = conn.createStatement();
            String str = "";
            try {
                if (txt1.equals(unnamed.RecordStore.strings[11]) || txt1.equals(unnamed.RecordStore.strings[9])) {
                    // With the flag off, the strings[11] and strings[9] cases use strings[34] and
                    // strings[33] around txt2. With the flag on, they are rebuilt into the same
                    // shape as the else branch, so the flag makes txt1 not change the form of the
                    // statement.
                    str = unnamed.RecordStore.strings[36] + txt + unnamed.RecordStore.strings[8] + txt1 + unnamed.RecordStore.strings[34] + txt2 + unnamed.RecordStore.strings[33] + txt3;
                    if (flag) {
                        str = unnamed.RecordStore.strings[36] + txt + unnamed.RecordStore.strings[8] + txt1 + unnamed.RecordStore.strings[35] + txt2 + unnamed.RecordStore.strings[2] + txt3;
                    }
                }
                else {
                    str = unnamed.RecordStore.strings[36] + txt + unnamed.RecordStore.strings[8] + txt1 + unnamed.RecordStore.strings[35] + txt2 + unnamed.RecordStore.strings[2] + txt3;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            ResultSet rs = st.executeQuery(str);
            ResultSetMetaData rsmd = rs.getMetaData();
            unnamed.RecordStore.columnCount = rsmd.getColumnCount();
            int i = 0;
            while (rs.next()) {
                ++i;
                // In single-row mode counting stops after one row, so the array height is 0 or 1.
                if (flag) {
                    break;
                }
            }
            unnamed.RecordStore.stringRows = new String[i][unnamed.RecordStore.columnCount];
            Statement st2 = conn.createStatement();
            ResultSet rs2 = st2.executeQuery(str);
            int r = 0;
            while (rs2.next()) {
                int c = 0;
                while (c < rsmd.getColumnCount()) {
                    unnamed.RecordStore.stringRows[r][c] = rs2.getString(c + 1);
                    ++c;
                    // The column loop also stops after the first column, which leaves the rest of
                    // the row null.
                    if (flag) {
                        break;
                    }
                }
                ++r;
                if (flag) {
                    break;
                }
            }
            rs.close();
            st.close();
            rs2.close();
            st2.close();
        }
        catch (Exception ex2) {
            new MessageFrame2(ex2.toString()).setVisible(true);
        }
        return unnamed.RecordStore.stringRows;
    }

    /**
     * Inserts values as one new row of txt, with one placeholder per column of txt. It returns the
     * row count followed by strings[24], or null after showing the error.
     */
    public String insertRow(String txt, final String[] values) {
        String message = null;
        try {
            Connection conn = getConnection();
            // A failure in getColumnNames gives null here; taking its length throws, and the catch
            // shows the error.
            unnamed.RecordStore.columnCount = this.getColumnNames(txt, unnamed.RecordStore.strings[4]).length;
            String sql = unnamed.RecordStore.strings[27] + txt + unnamed.RecordStore.strings[25];
            int i = 0;
            // Adds strings[23] one time fewer than the column count. For example, 4 columns give 3
            // additions, between strings[25] and strings[26].
            while (i < unnamed.RecordStore.columnCount - 1) {
                sql += unnamed.RecordStore.strings[23];
                ++i;
            }
            sql += unnamed.RecordStore.strings[26];
            PreparedStatement stat = conn.prepareStatement(sql);
            try {
                i = 0;
                while (i < unnamed.RecordStore.columnCount) {
                    // Binds values in column order. An array shorter than the column count throws,
                    // and the error is shown without running the statement.
                    stat.setString(i + 1, values[i]);
                    ++i;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            final int count = stat.executeUpdate();
            message = count + unnamed.RecordStore.strings[24];
            stat.close();
        }
        catch (Exception ex2) {
            new MessageFrame2(ex2.toString()).setVisible(true);
        }
        return message;
    }

    /**
     * Runs a prepared statement built from txt, txt2 and txt1, binding s as parameter 1 and str as
     * parameter 2, and returns strings[20] followed by the row count. Any failure is dropped and
     * null is returned.
     */
    public String insertRecord(final String txt, final String txt1, final String str, final String txt2, String s) {
        PreparedStatement stat = null;
        String message = null;
        try {
            Connection conn = getConnection();
            stat = conn.prepareStatement(unnamed.RecordStore.strings[22] + txt + unnamed.RecordStore.strings[19] + txt2 + unnamed.RecordStore.strings[18] + txt1 + unnamed.RecordStore.strings[13]);
            try {
                // The strings[21] prefix is tested first, so a txt2 that matches both prefixes
                // leaves s unchanged.
                if (txt2.startsWith(unnamed.RecordStore.strings[21])) {}
                else if (txt2.startsWith(unnamed.RecordStore.strings[17])) {
                    // Reads s as two day digits, a separator, two month digits, a separator and
                    // four year digits, and rebuilds it as year, month, day with no separators. An
                    // s shorter than 10 characters throws, and the method returns null.
                    final String day = s.substring(0, 2);
                    final String month = s.substring(3, 5);
                    final String year = s.substring(6, 10);
                    s = year + "" + month + "" + day;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            stat.setObject(1, s);
            stat.setObject(2, str);
            final int count = stat.executeUpdate();
            message = unnamed.RecordStore.strings[20] + count;
            stat.close();
        }
        catch (Exception ex2) {}
        return message;
    }

    /**
     * Reads the first column of the last row of strings[48] plus txt, then runs strings[47] plus
     * txt with that value bound as parameter 1. With no rows the empty string is bound. All
     * failures are dropped silently.
     */
    public void duplicateLastRow(final String txt) {
        String txt2 = "";
        try {
            Connection conn = getConnection();
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(unnamed.RecordStore.strings[48] + txt);
            while (rs.next()) {
                txt2 = rs.getString(1);
            }
            rs.close();
            st.close();
            PreparedStatement stat = conn.prepareStatement(unnamed.RecordStore.strings[47] + txt);
            stat.setObject(1, txt2);
            stat.executeUpdate();
            stat.close();
        }
        catch (Exception ex) {}
    }

    /**
     * Prepares strings[14], str, strings[8], txt, strings[13], binds txt2 as parameter 1, and
     * returns the row count followed by strings[15]. It returns null if anything fails.
     */
    public String updateValue(final String str, final String txt, final String txt2) {
        PreparedStatement stat = null;
        String message = null;
        try {
            Connection conn = getConnection();
            stat = conn.prepareStatement(unnamed.RecordStore.strings[14] + str + unnamed.RecordStore.strings[8] + txt + unnamed.RecordStore.strings[13]);
            stat.setString(1, txt2);
            final int count = stat.executeUpdate();
            message = count + unnamed.RecordStore.strings[15];
            stat.close();
        }
        catch (Exception ex2) {}
        return message;
    }

    /**
     * Returns the first column of each row of a query in which s appears twice, after strings[1]
     * and after strings[2]. It uses the count-then-fill pattern.
     */
    public String[] selectDistinctValues(String txt, final String s) {
        try {
            final String sql = unnamed.RecordStore.strings[1] + s + unnamed.RecordStore.strings[0] + txt + unnamed.RecordStore.strings[2] + s;
            Connection conn = getConnection();
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(sql);
            int i = 0;
            try {
                while (rs.next()) {
                    ++i;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            unnamed.RecordStore.columnValues = new String[i];
            Statement st2 = conn.createStatement();
            ResultSet rs2 = st2.executeQuery(sql);
            int j = 0;
            try {
                while (rs2.next()) {
                    unnamed.RecordStore.columnValues[j] = rs2.getString(1);
                    ++j;
                }
            }
            catch (final Exception ex2) {
                throw ex2;
            }
            rs.close();
            st.close();
            rs2.close();
            st2.close();
        }
        catch (Exception ex3) {
            new MessageFrame2(ex3.toString()).setVisible(true);
        }
        return unnamed.RecordStore.columnValues;
    }

    /**
     * Returns the first column of the last row of the built query, or null when there are no rows
     * or the query fails. When txt2 starts with strings[17], the value is passed through
     * reformatDate, which turns a null into " ".
     */
    public String selectFormattedValue(String s, String txt, String str, String txt2) {
        String value = null;
        try {
            String sql = "";
            Connection conn = getConnection();
            Statement st = conn.createStatement();
            try {
                // Same choice as in selectFilteredRow: strings[10] goes between txt and str only
                // for the strings[11] and strings[9] cases.
                if (txt.equals(unnamed.RecordStore.strings[11]) || txt.equals(unnamed.RecordStore.strings[9])) {
                    sql = unnamed.RecordStore.strings[16] + txt2 + unnamed.RecordStore.strings[0] + s + unnamed.RecordStore.strings[8] + txt + unnamed.RecordStore.strings[10] + str + "";
                }
                else {
                    sql = unnamed.RecordStore.strings[16] + txt2 + unnamed.RecordStore.strings[0] + s + unnamed.RecordStore.strings[8] + txt + "" + str;
                }
            }
            catch (final Exception ex) {
                throw ex;
            }
            ResultSet rs = st.executeQuery(sql);
            while (rs.next()) {
                value = rs.getString(1);
            }
            if (txt2.startsWith(unnamed.RecordStore.strings[17])) {
                value = this.reformatDate(value);
            }
            rs.close();
            st.close();
        }
        catch (Exception ex2) {
            new MessageFrame2(ex2.toString()).setVisible(true);
        }
        return value;
    }

    /**
     * Reads characters 0-3 as year, 5-6 as month and 8-9 as day, and returns them as day, month,
     * year with no separators. A null or empty input returns a single space. Any other input
     * shorter than 10 characters throws StringIndexOutOfBoundsException.
     */
    public String reformatDate(final String dateString) {
        if (dateString == null || dateString.equals("")) {
            return " ";
        }
        final String day = dateString.substring(8, 10);
        final String month = dateString.substring(5, 7);
        final String year = dateString.substring(0, 4);
        final String ndate = day + "" + month + "" + year;
        return ndate;
    }

    // members of the registration forms: table and column names as given, values as parameters

    public static int singleRowMode;

    // the column names of table, without the key column
    public String[] readFieldNames(String table, String keyColumn) {
        // Collects the names into a list so that the key column can be left out. Every name that
        // matches keyColumn, ignoring case, is skipped.
        java.util.List<String> names = new java.util.ArrayList<String>();
        try {
            Statement st = getConnection().createStatement();
            ResultSetMetaData md = st.executeQuery("SELECT * FROM " + table).getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++)
                if (!md.getColumnName(i).equalsIgnoreCase(keyColumn)) names.add(md.getColumnName(i));
            // Closing the statement also closes its result set under JDBC. On failure the names
            // gathered so far are returned, so the result is never null.
            st.close();
        }
        catch (Exception ex) {
            new MessageFrame2(ex.toString()).setVisible(true);
        }
        return names.toArray(new String[0]);
    }

    // the first row of table whose field equals value; all null when there is none
    public String[] findRecord(String table, String field, String value) {
        // Stays an empty array if preparing or running the query fails before the result width is
        // known.
        String[] row = new String[0];
        try {
            // Only the value is bound as a parameter; the table and field names are joined into
            // the SQL text.
            PreparedStatement stat = getConnection().prepareStatement("SELECT * FROM " + table + " WHERE " + field + " = ?");
            stat.setString(1, value);
            ResultSet rs = stat.executeQuery();
            row = new String[rs.getMetaData().getColumnCount()];
            if (rs.next())
                for (int i = 0; i < row.length; i++) row[i] = rs.getString(i + 1);
            rs.close();
            stat.close();
        }
        catch (Exception ex) {
            new MessageFrame2(ex.toString()).setVisible(true);
        }
        return row;
    }

    /**
     * Only delegates to duplicateLastRow with the same table.
     */
    public void registerEntry(String table) {
        duplicateLastRow(table);
    }

    /**
     * Inserts one row with one placeholder per value. For example, 3 values give "?, ?, ?". It
     * returns the row count as text, or null after showing an error.
     */
    public String insertRecord(String table, String[] values) {
        String message = null;
        try {
            String marks = "?";
            for (int i = 1; i < values.length; i++) marks += ", ?";
            // With an empty array one placeholder is still written but nothing is bound, so the
            // update fails and the error is shown.
            PreparedStatement stat = getConnection().prepareStatement("INSERT INTO " + table + " VALUES (" + marks + ")");
            for (int i = 0; i < values.length; i++) stat.setString(i + 1, values[i]);
            message = "" + stat.executeUpdate();
            stat.close();
        }
        catch (Exception ex) {
            new MessageFrame2(ex.toString()).setVisible(true);
        }
        return message;
    }

    // sets field to value in the rows of table whose keyField equals keyValue
    public String updateField(String table, String keyField, String keyValue, String field, String value) {
        String message = null;
        try {
            // The binding order follows the placeholders: value is parameter 1, and keyValue is
            // parameter 2 in the WHERE clause.
            PreparedStatement stat = getConnection().prepareStatement("UPDATE " + table + " SET " + field + " = ? WHERE " + keyField + " = ?");
            stat.setString(1, value);
            stat.setString(2, keyValue);
            message = "" + stat.executeUpdate();
            stat.close();
        }
        catch (Exception ex) {
            new MessageFrame2(ex.toString()).setVisible(true);
        }
        return message;
    }

    /**
     * Every query and update in this class goes through the one static connection from victors, so
     * they all share its transaction and lifetime.
     */
    public static Connection getConnection() {
        return victors.connection;
    }

    static {
        // Runs once at class load, before any method can use the table. Each of the 53 entries
        // passes through decode, and the highest index any builder uses is 52.
        final String[] values = new String[53];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        values[9] = decode("");
        values[10] = decode("");
        values[11] = decode("");
        values[12] = decode("");
        values[13] = decode("");
        values[14] = decode("");
        values[15] = decode("");
        values[16] = decode("");
        values[17] = decode("");
        values[18] = decode("");
        values[19] = decode("");
        values[20] = decode("");
        values[21] = decode("");
        values[22] = decode("");
        values[23] = decode("");
        values[24] = decode("");
        values[25] = decode("");
        values[26] = decode("");
        values[27] = decode("");
        values[28] = decode("");
        values[29] = decode("");
        values[30] = decode("");
        values[31] = decode("");
        values[32] = decode("");
        values[33] = decode("");
        values[34] = decode("");
        values[35] = decode("");
        values[36] = decode("");
        values[37] = decode("");
        values[38] = decode("");
        values[39] = decode("");
        values[40] = decode("");
        values[41] = decode("");
        values[42] = decode("");
        values[43] = decode("");
        values[44] = decode("");
        values[45] = decode("");
        values[46] = decode("");
        values[47] = decode("");
        values[48] = decode("");
        values[49] = decode("");
        values[50] = decode("");
        values[51] = decode("");
        values[52] = decode("");
        strings = values;
    }

    // Undoes the XOR masking of the SQL fragments; the mask cycles every five characters.
    private static String decode(final String text) {
        // XOR is its own inverse, so decoding a decoded string restores the input. For example,
        // the character at index 7 uses mask 46, since 7 % 5 is 2.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 120;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical String instance, so equal fragments share one object.
        return new String(chars).intern();
    }
}
