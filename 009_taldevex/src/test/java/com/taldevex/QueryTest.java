/*
 * Builds one embedded database with a dept and an emp table before all tests. It then checks query
 * results as text through rows, which writes a result set as trimmed values with '|' between
 * columns and ',' between rows. Dora (id 4) has NULL dept, salary and hired date, and dept 3 has
 * no employees; many expected strings depend on these two gaps. Tests that need other data create
 * their own tables. The connection is shared, so a test that changes seeded rows or the
 * auto-commit setting restores them afterwards.
 */
package com.taldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.taldevex.jdbc.jdbcEmbeddedDriver;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Queries through JDBC on an embedded database: expressions, predicates, functions,
 * joins, grouping, ordering, set operations, subqueries, markers, cursors and type errors.
 */
public class QueryTest {

    /**
     * Shared by all tests and both rows helpers; opened and seeded in open, closed in close.
     */
    private static Connection con;

    @BeforeAll
    static void open() throws Exception {
        // The temporary directory becomes the database home only when none is already set.
        File home = Files.createTempDirectory("querytest").toFile();
        if (System.getProperty("database.home") == null)
            System.setProperty("database.home", home.getPath());
        // The driver's own URL constant gives the embedded sub-protocol ("jdbc:<vendor>:embedded:").
        Field minimum = jdbcEmbeddedDriver.class.getDeclaredField("m_minimumURL");
        // setAccessible lets get read the static field even if it is not public.
        minimum.setAccessible(true);
        // Everything after the last colon is removed, so a URL shaped like a:b:c:name leaves
        // a:b:c: as the prefix.
        String prefix = ((String) minimum.get(null)).replaceAll("[^:]*$", "");
        // Loading the driver class runs its static initializer before getConnection looks up a
        // driver for the URL.
        Class.forName(jdbcEmbeddedDriver.class.getName());
        con = DriverManager.getConnection(prefix + "querytest;create=force", null, null);

        Statement s = con.createStatement();
        s.executeUpdate("CREATE TABLE dept (id INT PRIMARY KEY, dname VARCHAR(20))");
        s.executeUpdate("CREATE TABLE emp (id INT PRIMARY KEY, name VARCHAR(20), dept INT,"
            + " salary DECIMAL(10,2), hired DATE)");
        // Backs the index-only scan on emp.dept that indexScanChosenWhenAnIndexFits checks.
        s.executeUpdate("CREATE INDEX emp_dept ON emp (dept)");
        s.executeUpdate("INSERT INTO dept VALUES (1, 'Sales'), (2, 'Lab'), (3, 'Empty')");
        // Anna (1200.50) and Bert (800) are in dept 1, and Carl (2000) is in dept 2.
        s.executeUpdate("INSERT INTO emp VALUES (1, 'Anna', 1, 1200.50, DATE '2001-03-04')");
        s.executeUpdate("INSERT INTO emp VALUES (2, 'Bert', 1, 800, DATE '2002-05-06')");
        s.executeUpdate("INSERT INTO emp VALUES (3, 'Carl', 2, 2000, DATE '2003-07-08')");
        // Dora has NULL in every column except her key and name; many predicates below depend on
        // this.
        s.executeUpdate("INSERT INTO emp VALUES (4, 'Dora', NULL, NULL, NULL)");
        s.close();
    }

    @AfterAll
    static void close() throws Exception {
        if (con != null)
            con.close();
    }

    /** Rows of a query, columns joined by '|', rows by ','. */
    private static String rows(String sql) throws SQLException {
        // Both the statement and the result set close on return, so the text is fully built inside
        // the try.
        try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            return rows(rs);
        }
    }

    /**
     * Reads rs from its current position to the end and does not close it; an empty result gives
     * the empty string.
     */
    private static String rows(ResultSet rs) throws SQLException {
        StringBuilder out = new StringBuilder();
        int columns = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            // A separator goes before each row except the first, so no trailing comma appears.
            if (out.length() > 0)
                out.append(',');
            for (int i = 1; i <= columns; i++) {
                if (i > 1)
                    out.append('|');
                String value = rs.getString(i);
                // Trimming removes CHAR padding; a NULL column appends the String null, which
                // StringBuilder writes as the text null.
                out.append(value == null ? null : value.trim());
            }
        }
        return out.toString();
    }

    @Test
    void whereComparisonsAndLogic() throws Exception {
        // AND binds tighter than OR. For Carl, name <> 'Anna' holds but id < 3 does not, so the
        // NOT keeps him with Anna, and Dora drops out because her salary is NULL.
        assertEquals("1,3", rows("SELECT id FROM emp WHERE salary >= 1000 AND NOT (dept = 3 OR name <> 'Anna' AND id < 3) ORDER BY id"));
        // (800 + 200) * 2 = 2000 holds only for Bert.
        assertEquals("2", rows("SELECT id FROM emp WHERE (salary + 200) * 2 = 2000"));
        // e.dept <> d.id and d.id <> f.dept say nothing of e.dept and f.dept.
        assertEquals("2", rows("SELECT COUNT(*) FROM emp e, dept d, emp f"
            + " WHERE e.dept <> d.id AND d.id <> f.dept AND e.id = 1 AND f.id = 2"));
    }

    @Test
    void betweenInLikeIsNull() throws Exception {
        // BETWEEN includes its bounds, so Bert's 800 is kept; Carl's 2000 and Dora's NULL are not.
        assertEquals("1,2", rows("SELECT id FROM emp WHERE salary BETWEEN 800 AND 1500 ORDER BY id"));
        // Dora's id is not NULL, so NOT IN keeps her.
        assertEquals("3,4", rows("SELECT id FROM emp WHERE id NOT IN (1, 2) ORDER BY id"));
        // '_e%' matches Bert (one letter, then e), and 'D%a' needs a leading D and a trailing a,
        // which matches Dora.
        assertEquals("2,4", rows("SELECT id FROM emp WHERE name LIKE '_e%' OR name LIKE 'D%a' ORDER BY id"));
        assertEquals("4", rows("SELECT id FROM emp WHERE dept IS NULL"));
        // Only Dora lacks a hire date, so three rows remain.
        assertEquals("3", rows("SELECT COUNT(*) FROM emp WHERE hired IS NOT NULL"));
    }

    @Test
    void likeWithAnEscapedEscapeCharacterFindsItsRowsThroughAnIndex() throws Exception {
        try (Statement s = con.createStatement()) {
            s.executeUpdate("CREATE TABLE paths (p VARCHAR(10))");
            s.executeUpdate("CREATE INDEX paths_p ON paths (p)");
            // Each Java \\ puts one backslash into SQL, so the stored values are a\!x, a\zz and
            // a%.
            s.executeUpdate("INSERT INTO paths VALUES ('a\\!x'), ('a\\zz'), ('a%')");
        }
        // The escape character escapes itself, so the '%' after it is a wildcard.
        assertEquals("a\\!x,a\\zz", rows("SELECT p FROM paths WHERE p LIKE 'a\\\\%' ORDER BY p"));
        // the same pattern through a marker
        try (PreparedStatement ps = con.prepareStatement("SELECT p FROM paths WHERE p LIKE ? ESCAPE '\\' ORDER BY p")) {
            // The Java text a\\\\% is the pattern a\\% in SQL, where a backslash escapes a
            // backslash and leaves % as a wildcard, so a% without a backslash is excluded.
            ps.setString(1, "a\\\\%");
            try (ResultSet rs = ps.executeQuery()) {
                // A bound pattern must match the same rows as the literal pattern does.
                assertEquals("a\\!x,a\\zz", rows(rs));
            }
        }
    }

    @Test
    void expressionsCastsAndFunctions() throws Exception {
        // For Anna: 1 * 2 + 1 = 3, 1200.50 cast to INTEGER gives 1200, SUBSTRING from position 2
        // for 2 gives nn, her name is 4 long, and 7 mod 3 = 1.
        assertEquals("3|1200|ANNA|nn|4|1", rows("SELECT id * 2 + 1, CAST(salary AS INTEGER), UPPER(name),"
            + " SUBSTRING(name FROM 2 FOR 2), CHAR_LENGTH(name), MOD(7, 3) FROM emp WHERE id = 1"));
        // A DATE read through getString comes back in yyyy-mm-dd form.
        assertEquals("2001-03-04", rows("SELECT CAST('2001-03-04' AS DATE) FROM emp WHERE id = 1"));
    }

    @Test
    void locateOfANullArgumentIsNull() throws Exception {
        // In Dora, o is at position 2; her NULL dept used as the start position and her NULL hired
        // date cast to text each make LOCATE return NULL.
        assertEquals("2|null|null", rows("SELECT LOCATE('o', name), LOCATE('o', name, dept),"
            + " LOCATE('0', CAST(hired AS CHAR(10))) FROM emp WHERE id = 4"));
    }

    @Test
    void numericTextWithANegativeZeroOrANegativeExponent() throws Exception {
        // '-0.0' must compare equal to 0, and the id = 1 filter narrows the result to one row to
        // show that the predicate held.
        assertEquals("1", rows("SELECT id FROM emp WHERE CAST('-0.0' AS DECIMAL(5,1)) = 0 AND id = 1"));
        // 1e-7 is 0.0000001, which fits DECIMAL(10,8), and multiplying by 10000000 gives 1.
        assertEquals("1", rows("SELECT CAST('1e-7' AS DECIMAL(10,8)) * 10000000 FROM emp WHERE id = 1"));
    }

    @Test
    void innerAndOuterJoin() throws Exception {
        // Dora has no dept, so the inner join drops her.
        assertEquals("Anna|Sales,Bert|Sales,Carl|Lab",
            rows("SELECT e.name, d.dname FROM emp e INNER JOIN dept d ON e.dept = d.id ORDER BY e.id"));
        // The outer join keeps Empty, which has no match, with a NULL name; rows prints that NULL
        // as null.
        assertEquals("Empty|null,Lab|Carl,Sales|Anna,Sales|Bert",
            rows("SELECT d.dname, e.name FROM dept d LEFT OUTER JOIN emp e ON e.dept = d.id ORDER BY d.dname, e.name"));
    }

    @Test
    void tableReferencesInParentheses() throws Exception {
        // Redundant parentheses around a table name must parse like the bare name.
        assertEquals("Anna", rows("SELECT name FROM ((emp)) WHERE id = 1"));
        // The same holds for a join in double parentheses.
        assertEquals("Anna", rows("SELECT e.name FROM ((emp e INNER JOIN dept d ON e.dept = d.id)) WHERE e.id = 1"));
        // The closing parenthesis after USING leaves none open for the subquery to take.
        assertEquals("Anna,Bert,Carl", rows("SELECT e.name FROM (emp e INNER JOIN dept d USING (id))"
            + " WHERE e.id IN (SELECT id FROM dept) ORDER BY e.name"));
    }

    @Test
    void groupByHavingOrderByDistinctUnion() throws Exception {
        // Only dept 1 has more than one row: Anna and Bert sum to 1200.50 + 800 = 2000.50, with a
        // maximum of 1200.50. Dora's NULL group and dept 2 have one row each.
        assertEquals("1|2|2000.5|1200.5",
            rows("SELECT dept, COUNT(*), SUM(salary), MAX(salary) FROM emp GROUP BY dept HAVING COUNT(*) > 1"));
        assertEquals("4,3,2,1", rows("SELECT id FROM emp ORDER BY id DESC"));
        // Without the IS NOT NULL filter, DISTINCT would also return Dora's NULL dept.
        assertEquals("1,2", rows("SELECT DISTINCT dept FROM emp WHERE dept IS NOT NULL ORDER BY dept"));
        // The halves 1, 2 and 2, 3, 4 overlap at 2, and UNION keeps that value once.
        assertEquals("1,2,3,4", rows("SELECT id FROM emp WHERE id < 3 UNION SELECT id FROM emp WHERE id > 1"));
    }

    @Test
    void distinctAggregatesCountEachGroupApart() throws Exception {
        try (Statement s = con.createStatement()) {
            s.executeUpdate("CREATE TABLE marks (g INT, b INT)");
            // Group 1 holds b = 1, and group 2 holds b = 1, 2, 4.
            s.executeUpdate("INSERT INTO marks VALUES (1, 1), (2, 1), (2, 2), (2, 4)");
        }
        // MOD(b, 3) gives 1, 2, 1 in the second group: two distinct values
        assertEquals("1|1,2|2", rows("SELECT g, COUNT(DISTINCT MOD(b, 3)) FROM marks GROUP BY g ORDER BY g"));

        // a DISTINCT aggregate after another aggregate
        try (Statement s = con.createStatement()) {
            s.executeUpdate("CREATE TABLE tallies (g INT, a INT, b INT)");
            // Group 1 gives 1|1|1. In group 2, COUNT(a) counts all three rows while the DISTINCT
            // aggregates see b = 1 and 2 only, so plain and DISTINCT aggregates in one group must
            // keep separate state.
            s.executeUpdate("INSERT INTO tallies VALUES (1, 1, 1), (2, 1, 1), (2, 2, 2), (2, 3, 1)");
        }
        // b gives 1, 2, 1 in the second group: two distinct values, which sum to 3
        assertEquals("1|1|1|1,2|3|2|3",
            rows("SELECT g, COUNT(a), COUNT(DISTINCT b), SUM(DISTINCT b) FROM tallies GROUP BY g ORDER BY g"));
    }

    @Test
    void subqueries() throws Exception {
        // The maximum is Carl's 2000; Dora's NULL salary never equals it.
        assertEquals("3", rows("SELECT id FROM emp WHERE salary = (SELECT MAX(salary) FROM emp)"));
        // Only Lab (id 2) and Empty (id 3) qualify, and only Carl belongs to one of them.
        assertEquals("3", rows("SELECT id FROM emp WHERE dept IN (SELECT id FROM dept WHERE dname <> 'Sales')"));
        // Empty is the only department that no emp row refers to.
        assertEquals("Empty", rows("SELECT dname FROM dept d WHERE NOT EXISTS (SELECT * FROM emp e WHERE e.dept = d.id)"));
        // Quantified comparisons: ALL over no rows is true, ANY over no rows false, a NULL row leaves ALL unknown.
        assertEquals("3,4", rows("SELECT id FROM emp WHERE id > ALL (SELECT dept FROM emp WHERE dept IS NOT NULL) ORDER BY id"));
        // The subquery is empty, so >= ALL holds for every row.
        assertEquals("1,2,3,4", rows("SELECT id FROM emp WHERE id >= ALL (SELECT id FROM emp WHERE id > 9) ORDER BY id"));
        // With an empty subquery, ANY is false for every row and the result is the empty string.
        assertEquals("", rows("SELECT id FROM emp WHERE id < ANY (SELECT id FROM emp WHERE id > 9)"));
        // The subquery yields 1, 1, 2 and NULL, so ids 1 and 2 are <= 2. For ids 3 and 4 every
        // known comparison is false and the NULL only makes the result unknown, so both are
        // excluded.
        assertEquals("1,2", rows("SELECT id FROM emp WHERE id <= SOME (SELECT dept FROM emp) ORDER BY id"));
        // Ids 3 and 4 exceed every known value 1, 1, 2, but the NULL leaves ALL unknown, so no row
        // qualifies.
        assertEquals("", rows("SELECT id FROM emp WHERE id > ALL (SELECT dept FROM emp)"));
    }

    @Test
    void indexScanChosenWhenAnIndexFits() throws Exception {
        try (Statement s = con.createStatement()) {
            s.executeUpdate("CREATE TABLE big (id INT PRIMARY KEY, v INT)");
            PreparedStatement ins = con.prepareStatement("INSERT INTO big VALUES (?, ?)");
            // Auto-commit is off, so all 300 inserts go in under one commit.
            con.setAutoCommit(false);
            for (int i = 0; i < 300; i++) {
                ins.setInt(1, i);
                // v cycles through 0 to 6, so row 250 holds 250 mod 7 = 5.
                ins.setInt(2, i % 7);
                ins.executeUpdate();
            }
            con.commit();
            con.setAutoCommit(true);
            ins.close();
            assertEquals("250|5", rows("SELECT id, v FROM big WHERE id = 250"));
            // The optimizer's plan goes to PLAN_TABLE instead of being run.
            s.execute("SET PLANONLY ON");
            // The id predicate can use the primary key, while v has no index, so the next query
            // should be planned as a table scan.
            s.executeQuery("SELECT v FROM big WHERE id = 250").close();
            s.executeQuery("SELECT id FROM big WHERE v = 3").close();
            // Plan-only mode is turned off before PLAN_TABLE is read, so that the query actually
            // runs.
            s.execute("SET PLANONLY OFF");
        }
        // The expected order puts the plan of the id lookup before the plan of the v lookup.
        assertEquals("INDEX SCAN,TABLE SCAN",
            rows("SELECT ACCESS_METHOD FROM PLAN_TABLE WHERE TABLENAME = 'BIG' ORDER BY QUERY"));
        // Index-only scan with only an upper bound; the NULL key of dept sorts first.
        assertEquals("1,1,2", rows("SELECT dept FROM emp WHERE dept < 3 ORDER BY dept"));
    }

    @Test
    void referentialActionsOfDeleteAndInsert() throws Exception {
        try (Statement s = con.createStatement()) {
            s.executeUpdate("CREATE TABLE par (id INT PRIMARY KEY)");
            s.executeUpdate("CREATE TABLE kid (id INT PRIMARY KEY, pid INT REFERENCES par (id) ON DELETE CASCADE)");
            s.executeUpdate("CREATE TABLE ref (id INT PRIMARY KEY, pid INT REFERENCES par (id) ON DELETE SET NULL)");
            s.executeUpdate("CREATE TABLE keep (id INT PRIMARY KEY, pid INT REFERENCES par (id))");
            s.executeUpdate("INSERT INTO par VALUES (1), (2), (3)");
            s.executeUpdate("INSERT INTO kid VALUES (10, 1), (11, 1), (12, 2)");
            s.executeUpdate("INSERT INTO ref VALUES (20, 1)");
            s.executeUpdate("INSERT INTO keep VALUES (30, 3)");
            // Deleting parent 1 cascades to kid rows 10 and 11 and sets the pid of ref row 20 to
            // NULL, yet the update count covers only the one parent row.
            assertEquals(1, s.executeUpdate("DELETE FROM par WHERE id = 1"));
            assertEquals("12", rows("SELECT id FROM kid"));
            assertEquals("20|null", rows("SELECT id, pid FROM ref"));
            // Parent 3 is still referenced by keep, which declares no delete action, and parent 9
            // does not exist; both statements must fail with the same code.
            for (String sql : new String[] {"DELETE FROM par WHERE id = 3", "INSERT INTO kid VALUES (13, 9)"}) {
                try {
                    s.executeUpdate(sql);
                    // fail throws an AssertionError, which the SQLException catch does not
                    // swallow.
                    fail(sql + " accepted");
                } catch (SQLException e) {
                    assertEquals(85000, e.getErrorCode());
                }
            }
        }
    }

    @Test
    void deleteSetsTheDefaultInEveryColumnOfACompositeForeignKey() throws Exception {
        try (Statement s = con.createStatement()) {
            s.executeUpdate("CREATE TABLE par2 (a INT, b INT, PRIMARY KEY (a, b))");
            // The defaults a = 1 and b = 0 name the existing parent (1, 0), so SET DEFAULT leaves
            // a valid reference.
            s.executeUpdate("CREATE TABLE kid2 (id INT PRIMARY KEY, a INT DEFAULT 1, b INT DEFAULT 0,"
                + " FOREIGN KEY (a, b) REFERENCES par2 (a, b) ON DELETE SET DEFAULT)");
            s.executeUpdate("INSERT INTO par2 VALUES (1, 1), (1, 0)");
            s.executeUpdate("INSERT INTO kid2 VALUES (5, 1, 1)");
            // Deleting (1, 1) resets both key columns of kid 5, giving 5|1|0; resetting only one
            // column would leave 5|1|1.
            assertEquals(1, s.executeUpdate("DELETE FROM par2 WHERE b = 1"));
            assertEquals("5|1|0", rows("SELECT id, a, b FROM kid2"));
        }
    }

    @Test
    void preparedStatementWithMarkers() throws Exception {
        try (PreparedStatement ps = con.prepareStatement("SELECT name FROM emp WHERE dept = ? AND salary > ? ORDER BY id")) {
            ps.setInt(1, 1);
            ps.setInt(2, 1000);
            try (ResultSet rs = ps.executeQuery()) {
                assertEquals("Anna", rows(rs));
            }
            // Only marker 2 is rebound and marker 1 keeps 1, so Bert's 800 now passes too.
            ps.setInt(2, 0);
            try (ResultSet rs = ps.executeQuery()) {
                assertEquals("Anna,Bert", rows(rs));
            }
        }
        try (PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM emp WHERE ? IS NULL")) {
            // A NULL marker makes the predicate true for every row, so all four are counted.
            ps.setNull(1, java.sql.Types.INTEGER);
            try (ResultSet rs = ps.executeQuery()) {
                assertEquals("4", rows(rs));
            }
        }
        try (PreparedStatement ps = con.prepareStatement("SELECT name FROM emp WHERE id IN (1, ?) ORDER BY id")) {
            // A marker can appear in an IN list next to a literal.
            ps.setInt(1, 3);
            try (ResultSet rs = ps.executeQuery()) {
                assertEquals("Anna,Carl", rows(rs));
            }
        }
    }

    @Test
    void scrollableAndUpdatableResultSet() throws Exception {
        try (Statement s = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
             ResultSet rs = s.executeQuery("SELECT id, dname FROM dept WHERE id >= 2")) {
            // The result holds ids 2 and 3; last moves to 3, and absolute(1) returns to 2.
            assertTrue(rs.last());
            assertEquals(3, rs.getInt(1));
            assertTrue(rs.absolute(1));
            assertEquals(2, rs.getInt(1));
            rs.updateString(2, "Research");
            // updateRow writes the changed name through to dept, which the query after the block
            // reads back.
            rs.updateRow();
        }
        assertEquals("Research", rows("SELECT dname FROM dept WHERE id = 2"));
        try (Statement s = con.createStatement()) {
            // Lab is restored because innerAndOuterJoin expects the seeded name.
            s.executeUpdate("UPDATE dept SET dname = 'Lab' WHERE id = 2");
        }
    }

    @Test
    void snapshotQueryDescribesItsColumns() throws Exception {
        // rows takes the column count from the metadata, so SNAPSHOT must describe both columns.
        assertEquals("1|Anna,2|Bert", rows("SNAPSHOT SELECT id, name FROM emp WHERE dept = 1 ORDER BY id"));
    }

    @Test
    void computedColumnsReportTheirScale() throws Exception {
        try (Statement s = con.createStatement();
             ResultSet rs = s.executeQuery("SELECT salary * 2, CAST(salary AS DECIMAL(8,3)) FROM emp WHERE id = 1")) {
            // salary is DECIMAL(10,2), so doubling it keeps scale 2, and the cast sets scale 3.
            assertEquals(2, rs.getMetaData().getScale(1));
            assertEquals(3, rs.getMetaData().getScale(2));
        }
    }

    @Test
    void unknownAndAmbiguousColumnsGetTheirOwnMessages() throws Exception {
        try {
            rows("SELECT nosuch FROM emp");
            fail("unknown column accepted");
        } catch (SQLException e) {
            assertEquals(15004, e.getErrorCode());
            assertEquals("42S22", e.getSQLState());
            assertTrue(e.getMessage().contains("NOSUCH not found"), e.getMessage());
        }
        try {
            // Both emp and dept have an id column, so an unqualified id is ambiguous.
            rows("SELECT id FROM emp, dept");
            fail("ambiguous column accepted");
        } catch (SQLException e) {
            assertEquals(15003, e.getErrorCode());
            assertTrue(e.getMessage().contains("ID is ambiguous"), e.getMessage());
        }
    }

    @Test
    void typeErrorsReportCodes() throws Exception {
        try {
            // A VARCHAR compared with an integer literal must be refused rather than converted.
            rows("SELECT id FROM emp WHERE name > 5");
            fail("comparison of VARCHAR with INTEGER accepted");
        } catch (SQLException e) {
            assertEquals(25007, e.getErrorCode());
        }
        try {
            // SUM over a VARCHAR column must be refused with its own error code.
            rows("SELECT SUM(name) FROM emp");
            fail("SUM of VARCHAR accepted");
        } catch (SQLException e) {
            assertEquals(78002, e.getErrorCode());
        }
    }

    @Test
    void firstOfAMetaDataResultIsItsFirstRow() throws Exception {
        // getTableTypes returns a result that the driver builds itself, and first must move back
        // to the same row that next gave.
        try (ResultSet rs = con.getMetaData().getTableTypes()) {
            assertTrue(rs.next());
            String type = rs.getString(1);
            assertTrue(rs.first());
            assertEquals(type, rs.getString(1));
        }
    }

    @Test
    void noResultSetAfterTheLastOne() throws Exception {
        try (Statement s = con.createStatement()) {
            assertTrue(s.execute("SELECT id FROM emp WHERE id = 1"));
            assertEquals("1", rows(s.getResultSet()));
            // Only one result exists, so getMoreResults returns false and getResultSet then
            // returns null.
            assertFalse(s.getMoreResults());
            assertNull(s.getResultSet());
        }
    }

    @Test
    void castOfStringBeyondSixtyFourBitsToIntOrSmallIntIsOutOfRange() throws Exception {
        // 2^64 + 1: its low 64 bits are 1, which must not pass the range check
        String[] casts = {"CAST('18446744073709551617' AS INT)", "CAST('18446744073709551617' AS SMALLINT)"};
        // Each cast must fail with the out-of-range code rather than return 1.
        for (String cast : casts) {
            try {
                rows("SELECT " + cast + " FROM dept WHERE id = 1");
                fail(cast + " accepted");
            } catch (SQLException e) {
                assertEquals(25203, e.getErrorCode(), cast);
            }
        }
        // -2147483648, the lowest int, is still in range, so the check must accept the exact
        // negative bound.
        assertEquals("-2147483648", rows("SELECT CAST('-2147483648' AS INT) FROM dept WHERE id = 1"));
    }
}
