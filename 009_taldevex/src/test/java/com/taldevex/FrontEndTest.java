/*
 * Opens one embedded database connection and one shared Statement before all tests, then sends SQL
 * through them. The tests check that each statement kind runs, that failures carry the expected
 * vendor error codes, and that SQL COMMIT and ROLLBACK act on the JDBC transaction. They also
 * cover schemas, Java routines and triggers. The engine calls the public static methods back
 * through EXTERNAL NAME clauses, and those methods report through the static fields called and
 * noted. The connection is shared, so a test that changes auto-commit, isolation level or the
 * current schema restores it in a finally block.
 */
package com.taldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldevex.jdbc.jdbcEmbeddedDriver;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SQL front end and statement dispatch through JDBC on an embedded database: every
 * statement kind reaches its command, syntax errors carry code and position, SQL COMMIT and
 * ROLLBACK, schemas, Java routines and triggers.
 */
public class FrontEndTest {

    /**
     * Shared by every test and by the count and code helpers; opened in open and closed in close.
     */
    private static Connection con;
    private static Statement s;

    /** Set by the Java procedure. */
    static int called;

    /**
     * Target of the SQL procedure bump; it adds rather than sets, so a test zeroes called first
     * and then reads the total.
     */
    public static void bump(int n) {
        called += n;
    }

    /**
     * Target of the SQL function twice, giving 42 for the row value 21 and 8 for RETURN twice(4).
     */
    public static int twice(int n) {
        return 2 * n;
    }

    /** Two overloads, neither taking an int. */
    public static int half(Integer n) {
        // An Integer parameter can take the SQL INT argument, so half(42) should resolve here and
        // yield 21.
        return n / 2;
    }

    /**
     * Returns the text length, so the String overload would give 2 for 42; the different results
     * let the test tell which overload ran.
     */
    public static int half(String s) {
        return s.length();
    }

    /** Set by the Java function note. */
    static int noted;

    /**
     * Records its argument and returns it unchanged, so a VALUES statement or trigger body that
     * only evaluates the call still leaves a visible trace.
     */
    public static int note(int n) {
        noted = n;
        return n;
    }

    @BeforeAll
    static void open() throws Exception {
        // A fresh temporary directory becomes the database home only when none is set, so an outer
        // setting wins.
        File home = Files.createTempDirectory("frontendtest").toFile();
        if (System.getProperty("database.home") == null)
            System.setProperty("database.home", home.getPath());
        // The driver's own URL constant gives the embedded sub-protocol.
        Field minimum = jdbcEmbeddedDriver.class.getDeclaredField("m_minimumURL");
        // getDeclaredField finds the field whatever its access, and setAccessible lets get read it
        // even if it is not public.
        minimum.setAccessible(true);
        // The regex deletes everything after the last colon, so a URL shaped like a:b:c:name
        // leaves a:b:c: as the prefix for the database name.
        String prefix = ((String) minimum.get(null)).replaceAll("[^:]*$", "");
        // Loading the class by name runs its static initializer before DriverManager looks for a
        // driver that accepts the URL.
        Class.forName(jdbcEmbeddedDriver.class.getName());
        con = DriverManager.getConnection(prefix + "frontendtest;create=force", null, null);
        s = con.createStatement();
    }

    @AfterAll
    static void close() throws Exception {
        if (con != null)
            con.close();
    }

    /**
     * Runs the count on the shared statement, which closes any result set still open on it. The
     * name is concatenated unquoted, so schema-qualified names such as other.inother work, and a
     * missing table surfaces as SQLException.
     */
    private static int count(String table) throws SQLException {
        try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + table)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void eachStatementKindReachesItsCommand() throws SQLException {
        s.executeUpdate("CREATE TABLE kinds (a INT PRIMARY KEY, b VARCHAR(10))");
        // A multi-row VALUES inserts both rows and reports an update count of 2.
        assertEquals(2, s.executeUpdate("INSERT INTO kinds VALUES (1, 'x'), (2, 'y')"));
        assertEquals(1, s.executeUpdate("UPDATE kinds SET b = 'z' WHERE a = 2"));
        try (ResultSet rs = s.executeQuery("SELECT b FROM kinds WHERE a = 2")) {
            assertTrue(rs.next());
            assertEquals("z", rs.getString(1).trim());
        }
        // Ordering by the alias x descending puts row 2 first, so its doubled value 4 is read.
        try (ResultSet rs = s.executeQuery("SELECT a * 2 AS x FROM kinds ORDER BY x DESC")) {
            assertTrue(rs.next());
            assertEquals(4, rs.getInt(1));
        }
        assertEquals(1, s.executeUpdate("DELETE FROM kinds WHERE a = 1"));
        assertEquals(1, count("kinds"));
        // From here on most statements are only checked for not throwing; the view is also read
        // once through count.
        s.execute("VALUES (1)");
        s.execute("CREATE INDEX kinds_b ON kinds (b)");
        s.execute("DROP INDEX kinds.kinds_b");
        s.execute("CREATE VIEW kinds_v AS SELECT a FROM kinds");
        assertEquals(1, count("kinds_v"));
        s.execute("DROP VIEW kinds_v");
        // execute returns true only when the first result is a result set, which shows SNAPSHOT
        // SELECT is dispatched as a query.
        assertTrue(s.execute("SNAPSHOT SELECT a FROM kinds"));
        s.execute("DROP TABLE kinds");
        // The count must now fail, which proves the DROP TABLE took effect.
        assertThrows(SQLException.class, () -> count("kinds"));

        s.execute("CREATE SCHEMA gone");
        s.execute("DROP SCHEMA gone");
        s.execute("SET ROLE NONE");
        // Each remaining statement must fail, and the test pins the vendor error code that each
        // one reports.
        assertEquals(25014, code("SIGNAL 'stop'"));
        assertEquals(15025, code("DROP PROCEDURE nosuch(INT)"));
        assertEquals(15022, code("CONNECT TO frontendtest USER nobody USING x"));
    }

    /**
     * Runs sql expecting an SQLException and returns its vendor error code; the test fails if
     * execute succeeds.
     */
    private static int code(String sql) {
        return assertThrows(SQLException.class, () -> s.execute(sql)).getErrorCode();
    }

    @Test
    void backupCopiesTheDatabase() throws Exception {
        // A fresh empty directory is used, so any entry found afterwards was written by BACKUP.
        File target = Files.createTempDirectory("frontendbackup").toFile();
        s.execute("BACKUP TO '" + target.getPath() + "'");
        assertTrue(target.list().length > 0);
    }

    @Test
    void syntaxErrorsCarryCodeAndPosition() {
        // SELEC is not a statement keyword, so parsing fails at the first word.
        SQLException unknown = assertThrows(SQLException.class,
            () -> s.execute("SELEC * FROM kinds"));
        assertEquals(10001, unknown.getErrorCode());

        SQLException misspelt = assertThrows(SQLException.class,
            () -> s.execute("SELECT * FORM kinds"));
        assertEquals(10006, misspelt.getErrorCode());
        // FORM starts at offset 9 counted from 0 (the tenth character), and the message only has
        // to contain that digit.
        assertTrue(misspelt.getMessage().contains("9"), misspelt.getMessage());
    }

    @Test
    void sqlCommitAndRollback() throws SQLException {
        s.executeUpdate("CREATE TABLE txn (a INT)");
        // With auto-commit off, the SQL ROLLBACK and COMMIT statements govern the transaction, and
        // con.commit starts from an empty one.
        con.setAutoCommit(false);
        try {
            con.commit();
            s.execute("SET TRANSACTION ISOLATION LEVEL READ COMMITTED, READ WRITE");
            s.executeUpdate("INSERT INTO txn VALUES (1)");
            // The SQL ROLLBACK undoes the insert of 1, so the table is empty again.
            s.execute("ROLLBACK");
            assertEquals(0, count("txn"));
            s.executeUpdate("INSERT INTO txn VALUES (2)");
            s.execute("COMMIT WORK");
            // After COMMIT WORK there is nothing left for con.rollback to undo, so row 2 stays and
            // the count is 1.
            con.rollback();
            assertEquals(1, count("txn"));
        } finally {
            // Restored because later tests share con.
            con.setAutoCommit(true);
        }
    }

    @Test
    void readUncommittedTransactionDefaultsToReadOnly() throws SQLException {
        // Saved so that the finally block can put the shared connection back at its old level.
        int level = con.getTransactionIsolation();
        con.setAutoCommit(false);
        try {
            con.commit();
            s.execute("SET TRANSACTION ISOLATION LEVEL READ UNCOMMITTED");
            // The SET TRANSACTION has no READ WRITE clause, and the DDL must then be refused.
            assertThrows(SQLException.class, () -> s.executeUpdate("CREATE TABLE uncommitted (a INT)"));
            con.commit();
        } finally {
            con.setAutoCommit(true);
            con.setTransactionIsolation(level);
        }
    }

    @Test
    void createAndSetSchema() throws SQLException {
        s.execute("CREATE SCHEMA other");
        s.execute("SET SCHEMA other");
        try {
            // The unqualified name lands in the current schema other, so both the qualified insert
            // and the unqualified count reach it.
            s.executeUpdate("CREATE TABLE inother (a INT)");
            s.executeUpdate("INSERT INTO other.inother VALUES (7)");
            assertEquals(1, count("inother"));
        } finally {
            s.execute("SET SCHEMA PUBLIC");
        }
        // Back in PUBLIC, only the schema-qualified name finds the table.
        assertEquals(1, count("other.inother"));
    }

    @Test
    void callJavaRoutines() throws SQLException {
        String cls = FrontEndTest.class.getName();
        // EXTERNAL NAME takes the form class::method, built from this class's binary name.
        s.execute("CREATE PROCEDURE bump(IN n INT) LANGUAGE JAVA NO SQL EXTERNAL NAME \""
            + cls + "::bump\"");
        s.execute("CREATE FUNCTION twice(n INT) RETURNS INT LANGUAGE JAVA NO SQL EXTERNAL NAME \""
            + cls + "::twice\"");
        // Reset because called is static and bump adds to it.
        called = 0;
        s.execute("CALL bump(5)");
        assertEquals(5, called);
        s.executeUpdate("CREATE TABLE one (x INT)");
        s.executeUpdate("INSERT INTO one VALUES (21)");
        try (ResultSet rs = s.executeQuery("SELECT twice(x) FROM one")) {
            assertTrue(rs.next());
            assertEquals(42, rs.getInt(1));
        }
        // RETURN yields a one-row result set that holds the function value.
        try (ResultSet rs = s.executeQuery("RETURN twice(4)")) {
            assertTrue(rs.next());
            assertEquals(8, rs.getInt(1));
            assertFalse(rs.next());
        }
    }

    @Test
    void javaFunctionOverloadIsChosenByAllItsParameters() throws SQLException {
        // No Java signature is given, so the engine has to choose between the Integer and String
        // overloads of half from the declared SQL parameter.
        s.execute("CREATE FUNCTION half(n INT) RETURNS INT LANGUAGE JAVA NO SQL EXTERNAL NAME \""
            + FrontEndTest.class.getName() + "::half\"");
        try (ResultSet rs = s.executeQuery("RETURN half(42)")) {
            assertTrue(rs.next());
            assertEquals(21, rs.getInt(1));
        }
    }

    @Test
    void returnGivesTheValueOfADoubleFunction() throws SQLException {
        // Math.sqrt takes and returns double, matching DOUBLE PRECISION, and the integer literal
        // 16 has to arrive as 16.0 for the result to be 4.0.
        s.execute("CREATE FUNCTION root(n DOUBLE PRECISION) RETURNS DOUBLE PRECISION LANGUAGE JAVA"
            + " NO SQL EXTERNAL NAME \"java.lang.Math::sqrt\"");
        try (ResultSet rs = s.executeQuery("RETURN root(16)")) {
            assertTrue(rs.next());
            assertEquals(4.0, rs.getDouble(1));
            assertFalse(rs.next());
        }
    }

    @Test
    void valuesAndTriggerBodyCallJavaFunction() throws SQLException {
        s.execute("CREATE FUNCTION note(n INT) RETURNS INT LANGUAGE JAVA NO SQL EXTERNAL NAME \""
            + FrontEndTest.class.getName() + "::note\"");
        // VALUES is run only for its side effect, and noted shows the function was called.
        s.execute("VALUES (note(21))");
        assertEquals(21, noted);
        s.executeUpdate("CREATE TABLE noting (a INT)");
        // The trigger body is VALUES, so inserting 5 runs note(5) with the new row's value.
        s.execute("CREATE TRIGGER noting_ins AFTER INSERT ON noting REFERENCING NEW AS n"
            + " FOR EACH ROW VALUES (note(n.a))");
        s.executeUpdate("INSERT INTO noting VALUES (5)");
        assertEquals(5, noted);
    }

    @Test
    void triggersFire() throws SQLException {
        s.executeUpdate("CREATE TABLE src (a INT)");
        s.executeUpdate("CREATE TABLE audit (a INT)");
        s.execute("CREATE TRIGGER src_ins AFTER INSERT ON src REFERENCING NEW AS n"
            + " FOR EACH ROW INSERT INTO audit VALUES (n.a)");
        // Only src_ins exists at this point, so audit receives 3.
        s.executeUpdate("INSERT INTO src VALUES (3)");
        s.execute("CREATE TRIGGER src_fix BEFORE INSERT ON src REFERENCING NEW AS n"
            + " FOR EACH ROW SET n.a = n.a * 10");
        // src_fix turns 4 into 40 before the row is stored, and src_ins then audits 40.
        s.executeUpdate("INSERT INTO src VALUES (4)");
        s.execute("DROP TRIGGER src_fix");
        s.execute("CREATE TRIGGER src_upd AFTER UPDATE ON src REFERENCING OLD AS o NEW AS n"
            + " FOR EACH ROW INSERT INTO audit VALUES (n.a - o.a)");
        // Only row 3 matches, because the other row holds 40; it becomes 4, so src_upd audits 4 -
        // 3 = 1 and leaves audit as 1, 3, 40 in sorted order.
        s.executeUpdate("UPDATE src SET a = a + 1 WHERE a = 3");
        try (ResultSet rs = s.executeQuery("SELECT a FROM audit ORDER BY a")) {
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            assertTrue(rs.next());
            assertEquals(3, rs.getInt(1));
            assertTrue(rs.next());
            assertEquals(40, rs.getInt(1));
            assertFalse(rs.next());
        }
    }
}
