/*
 * Runs DML and DDL statements through JDBC against one embedded database in a temporary directory,
 * and checks row contents, update counts and vendor error codes. open runs once before all tests
 * and builds the URL and the shared connection and statement; close releases the connection after
 * them. Each test sends SQL through the shared statement s. It reads results back with rows, which
 * flattens a result set into one string, and checks refusals with errorOf, which returns the error
 * code of the expected exception. All tests share one database and JUnit fixes no order between
 * them, so each test creates tables, views, routines and users under names no other test uses.
 */
package com.taldevex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldevex.def.defRoutineDefiner;
import com.taldevex.def.defRoutineSignature;
import com.taldevex.jdbc.jdbcEmbeddedDriver;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Blob;
import java.sql.Clob;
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
 * DML and DDL commands through JDBC on an embedded database.
 */
public class DmlDdlTest {

    /**
     * Plain URL without options; other tests reuse it to open more connections as other users.
     */
    private static String url;
    /**
     * Connection shared by every test, opened in open and closed in close.
     */
    private static Connection con;
    private static Statement s;

    @BeforeAll
    static void open() throws Exception {
        // Fresh temporary directory, used as the database home only when none is set yet.
        File home = Files.createTempDirectory("dmlddltest").toFile();
        // An existing setting wins, so whichever test class in the JVM sets the home first fixes
        // it for the others.
        if (System.getProperty("database.home") == null)
            System.setProperty("database.home", home.getPath());
        // The driver's own URL constant gives the embedded sub-protocol.
        Field minimum = jdbcEmbeddedDriver.class.getDeclaredField("m_minimumURL");
        // Lets the reflective read work even when the field is not public.
        minimum.setAccessible(true);
        // The regex removes everything after the last colon, keeping the sub-protocol prefix, and
        // the database name is appended; for example "a:b:c" would become "a:b:dmlddltest".
        url = ((String) minimum.get(null)).replaceAll("[^:]*$", "") + "dmlddltest";
        // Loads and initialises the driver class, where JDBC drivers conventionally register with
        // DriverManager, before getConnection looks for a driver.
        Class.forName(jdbcEmbeddedDriver.class.getName());
        // Only this first connection carries ";create=force"; later connections use the plain url.
        con = DriverManager.getConnection(url + ";create=force", null, null);
        s = con.createStatement();
    }

    @AfterAll
    static void close() throws Exception {
        // open may have failed before a connection was made.
        if (con != null)
            con.close();
    }

    /**
     * Joins rows with ',' and columns with '|', trimming each value; a SQL NULL is appended as the
     * text "null". For example, rows (1, 'abc') and (2, NULL) give "1|abc,2|null", and an empty
     * result gives "".
     */
    private static String rows(String sql) throws SQLException {
        StringBuilder out = new StringBuilder();
        try (ResultSet rs = s.executeQuery(sql)) {
            int columns = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                // A comma goes before every row except the first.
                if (out.length() > 0)
                    out.append(',');
                for (int i = 1; i <= columns; i++) {
                    String value = rs.getString(i);
                    // Casting null to a String makes append write "null". Trimming removes
                    // padding, so padded CHAR values still compare.
                    out.append(i > 1 ? "|" : "").append(value == null ? null : value.trim());
                }
            }
        }
        return out.toString();
    }

    /**
     * Fails the test if the statement succeeds; otherwise returns the vendor code of the
     * SQLException thrown by executeUpdate.
     */
    private static int errorOf(String sql) {
        return assertThrows(SQLException.class, () -> s.executeUpdate(sql)).getErrorCode();
    }

    @Test
    void createTableWithTypesDefaultsAndConstraints() throws SQLException {
        // budget has a default and opened has none; both are tested by the insert below.
        s.executeUpdate("CREATE TABLE dept (id INT PRIMARY KEY, code CHAR(3) NOT NULL UNIQUE,"
            + " budget INT DEFAULT 100, opened DATE)");
        // The foreign key refers to dept, so dept must already exist.
        s.executeUpdate("CREATE TABLE staff (id INT NOT NULL, dept INT, age SMALLINT CHECK (age > 17),"
            + " name VARCHAR(20) DEFAULT 'nobody', PRIMARY KEY (id),"
            + " FOREIGN KEY (dept) REFERENCES dept (id))");
        // Only id and code are given, so budget takes its default 100 and opened stays NULL,
        // giving "1|abc|100|null".
        s.executeUpdate("INSERT INTO dept (id, code) VALUES (1, 'abc')");
        // Dept 1 exists and age 30 passes the check, so the row is accepted.
        s.executeUpdate("INSERT INTO staff (id, dept, age) VALUES (1, 1, 30)");
        assertEquals("1|abc|100|null", rows("SELECT * FROM dept"));
        assertEquals("nobody", rows("SELECT name FROM staff"));
    }

    @Test
    void insertValuesParametersQueryAndGeneratedKeys() throws SQLException {
        // id is filled by IDENTITY, so inserts name only label.
        s.executeUpdate("CREATE TABLE item (id INT IDENTITY, label VARCHAR(10))");
        try (PreparedStatement p = con.prepareStatement("INSERT INTO item (label) VALUES (?)",
                Statement.RETURN_GENERATED_KEYS)) {
            p.setString(1, "one");
            // One row inserted, so the update count is 1.
            assertEquals(1, p.executeUpdate());
            try (ResultSet keys = p.getGeneratedKeys()) {
                assertTrue(keys.next());
                // The first generated identity value is expected to be 1.
                assertEquals(1, keys.getInt(1));
            }
        }
        // A multi-row VALUES list takes ids 2 and 3.
        s.executeUpdate("INSERT INTO item (label) VALUES ('two'), ('three')");
        s.executeUpdate("CREATE TABLE copy (id INT, label VARCHAR(10))");
        // INSERT ... SELECT copies all three rows and reports 3.
        assertEquals(3, s.executeUpdate("INSERT INTO copy SELECT id, label FROM item"));
        assertEquals("1|one,2|two,3|three", rows("SELECT id, label FROM copy ORDER BY id"));
    }

    @Test
    void identityWithAStringSeedIsAParseError() {
        // A string seed for IDENTITY is refused with code 10051.
        assertEquals(10051, errorOf("CREATE TABLE idstr (id INT IDENTITY('a', 1))"));
    }

    @Test
    void insertFromAUnionTakesTheRowsOfEveryQueryBlock() throws SQLException {
        s.executeUpdate("CREATE TABLE ua (a INT)");
        s.executeUpdate("CREATE TABLE ub (b INT)");
        s.executeUpdate("INSERT INTO ua VALUES (1)");
        s.executeUpdate("INSERT INTO ub VALUES (2)");
        s.executeUpdate("CREATE TABLE uc (c INT)");
        // UNION drops duplicates, but 1 and 2 differ, so two rows go in; UNION ALL below adds two
        // more, giving "1,1,2,2".
        assertEquals(2, s.executeUpdate("INSERT INTO uc SELECT a FROM ua UNION SELECT b FROM ub"));
        assertEquals(2, s.executeUpdate("INSERT INTO uc SELECT a FROM ua UNION ALL SELECT b FROM ub"));
        assertEquals("1,1,2,2", rows("SELECT c FROM uc ORDER BY c"));
    }

    @Test
    void updateAndDeleteWithWhere() throws SQLException {
        s.executeUpdate("CREATE TABLE acct (id INT PRIMARY KEY, bal INT)");
        s.executeUpdate("INSERT INTO acct VALUES (1, 10), (2, 20), (3, 30)");
        // Ids 2 and 3 match, so their balances become 21 and 31.
        assertEquals(2, s.executeUpdate("UPDATE acct SET bal = bal + 1 WHERE id > 1"));
        // Only id 2 now has balance 21.
        assertEquals(1, s.executeUpdate("DELETE FROM acct WHERE bal = 21"));
        assertEquals("1|10,3|31", rows("SELECT * FROM acct ORDER BY id"));
    }

    @Test
    void constraintViolationsAreRejectedWithTheirCodes() throws SQLException {
        s.executeUpdate("CREATE TABLE p (id INT PRIMARY KEY, u INT UNIQUE)");
        s.executeUpdate("CREATE TABLE c (id INT NOT NULL, pid INT REFERENCES p (id),"
            + " v INT CHECK (v < 10))");
        s.executeUpdate("INSERT INTO p VALUES (1, 1)");
        // A duplicate primary key and, on the next line, a duplicate unique value both give 25222.
        assertEquals(25222, errorOf("INSERT INTO p VALUES (1, 2)"));
        assertEquals(25222, errorOf("INSERT INTO p VALUES (2, 1)"));
        // NULL in the NOT NULL column id.
        assertEquals(25204, errorOf("INSERT INTO c VALUES (NULL, 1, 1)"));
        // pid 9 has no parent row in p.
        assertEquals(85000, errorOf("INSERT INTO c VALUES (1, 9, 1)"));
        // v = 99 fails CHECK (v < 10).
        assertEquals(25219, errorOf("INSERT INTO c VALUES (1, 1, 99)"));
        // A valid child row, so the delete and updates below have a referencing row to violate.
        s.executeUpdate("INSERT INTO c VALUES (1, 1, 1)");
        // Parent row 1 is still referenced by the child.
        assertEquals(85000, errorOf("DELETE FROM p WHERE id = 1"));
        assertEquals(85000, errorOf("UPDATE c SET pid = 7"));
        // 10 is exactly the bound, and v < 10 excludes it.
        assertEquals(25219, errorOf("UPDATE c SET v = 10"));
        // The row is unchanged after every refused statement.
        assertEquals("1|1|1", rows("SELECT * FROM c"));
    }

    @Test
    void createAndDropIndex() throws SQLException {
        s.executeUpdate("CREATE TABLE ix (a INT, b INT)");
        s.executeUpdate("INSERT INTO ix VALUES (1, 5), (2, 5), (3, 6)");
        // A descending index; the equality query below must still find both rows with b = 5.
        s.executeUpdate("CREATE INDEX ix_b ON ix (b DESC)");
        assertEquals("1,2", rows("SELECT a FROM ix WHERE b = 5 ORDER BY a"));
        // Two rows already share b = 5, so building a unique index fails with the duplicate-key
        // code.
        assertEquals(25222, errorOf("CREATE UNIQUE INDEX ix_bu ON ix (b)"));
        // The index is named through its table as table.index.
        s.executeUpdate("DROP INDEX ix.ix_b");
        // a holds 1, 2 and 3, so a unique index builds.
        s.executeUpdate("CREATE UNIQUE INDEX ix_a ON ix (a)");
        assertEquals(25222, errorOf("INSERT INTO ix VALUES (1, 7)"));
    }

    @Test
    void alterTableColumnsAndConstraints() throws SQLException {
        s.executeUpdate("CREATE TABLE alt (a INT)");
        s.executeUpdate("INSERT INTO alt VALUES (1)");
        // The existing row is filled with the default 4, as the select shows.
        s.executeUpdate("ALTER TABLE alt ADD COLUMN b INT DEFAULT 4 NOT NULL");
        assertEquals("1|4", rows("SELECT a, b FROM alt"));
        s.executeUpdate("ALTER TABLE alt ADD CONSTRAINT alt_pk PRIMARY KEY (a)");
        // a = 1 already exists under the new primary key.
        assertEquals(25222, errorOf("INSERT INTO alt VALUES (1, 5)"));
        s.executeUpdate("ALTER TABLE alt DROP CONSTRAINT alt_pk");
        // Once the constraint is dropped, the duplicate a = 1 is accepted.
        s.executeUpdate("INSERT INTO alt VALUES (1, 5)");
        s.executeUpdate("ALTER TABLE alt DROP COLUMN b");
        try (ResultSet rs = s.executeQuery("SELECT * FROM alt")) {
            // Only column a remains after dropping b.
            assertEquals(1, rs.getMetaData().getColumnCount());
        }
    }

    @Test
    void columnLevelReferencesKeepsTheGivenConstraintName() throws SQLException {
        s.executeUpdate("CREATE TABLE fkpar (id INT PRIMARY KEY)");
        // The name is given on a column-level REFERENCES, and the drop below must find it.
        s.executeUpdate("CREATE TABLE fkchi (p INT CONSTRAINT fkchi_par REFERENCES fkpar (id))");
        s.executeUpdate("ALTER TABLE fkchi DROP CONSTRAINT fkchi_par");
        // 9 has no parent, so this succeeds only because the foreign key is gone.
        s.executeUpdate("INSERT INTO fkchi VALUES (9)");
    }

    @Test
    void alterTableFillsRowsWithStringDefaultAndAFailedAlterLeavesNoColumn() throws SQLException {
        s.executeUpdate("CREATE TABLE altdef (a INT)");
        s.executeUpdate("INSERT INTO altdef VALUES (1)");
        // The existing row is filled with 'x'.
        s.executeUpdate("ALTER TABLE altdef ADD COLUMN e VARCHAR(5) DEFAULT 'x' NOT NULL");
        assertEquals("1|x", rows("SELECT a, e FROM altdef"));
        // the default does not fit: the rows cannot be filled
        assertEquals(25201, errorOf("ALTER TABLE altdef ADD COLUMN f VARCHAR(2) DEFAULT 'xyz' NOT NULL"));
        // SELECT * still returns two columns, so the failed ALTER added no column f.
        assertEquals("1|x", rows("SELECT * FROM altdef"));
    }

    @Test
    void createSelectAndDropView() throws SQLException {
        s.executeUpdate("CREATE TABLE vt (a INT, b INT)");
        s.executeUpdate("INSERT INTO vt VALUES (1, 2), (3, 4)");
        // Only (3, 4) passes a > 1, so x = 3 + 4 = 7.
        s.executeUpdate("CREATE VIEW vv (x) AS SELECT a + b FROM vt WHERE a > 1");
        assertEquals("7", rows("SELECT x FROM vv"));
        s.executeUpdate("DROP VIEW vv");
        // The view no longer resolves after the drop.
        assertThrows(SQLException.class, () -> rows("SELECT x FROM vv"));
    }

    @Test
    void dropViewDropsAViewThatUsesItDirectlyAndThroughAnotherView() throws SQLException {
        s.executeUpdate("CREATE TABLE vbase (a INT)");
        s.executeUpdate("CREATE VIEW v0 AS SELECT a FROM vbase");
        s.executeUpdate("CREATE VIEW v1 AS SELECT a FROM v0");
        s.executeUpdate("CREATE VIEW v2 AS SELECT v0.a, v1.a AS b FROM v0, v1");
        // v1 depends on v0 directly; v2 depends on v0 directly and through v1. Both must go.
        s.executeUpdate("DROP VIEW v0");
        assertThrows(SQLException.class, () -> rows("SELECT a FROM v1"));
        assertThrows(SQLException.class, () -> rows("SELECT a FROM v2"));
    }

    @Test
    void dropTableRestrictRefusesADependentViewAndCascadeDropsIt() throws SQLException {
        s.executeUpdate("CREATE TABLE dtbase (a INT)");
        s.executeUpdate("CREATE VIEW dtview AS SELECT a FROM dtbase");
        // RESTRICT is refused with 15070 while the view depends on the table.
        assertEquals(15070, errorOf("DROP TABLE dtbase RESTRICT"));
        // The view still works and is empty, since dtbase has no rows.
        assertEquals("", rows("SELECT a FROM dtview"));
        s.executeUpdate("DROP TABLE dtbase CASCADE");
        // After CASCADE, neither the table nor the view is listed in SYSTABLES.
        assertEquals("", rows("SELECT TABLENAME FROM SYSTABLES WHERE TABLENAME IN ('DTBASE', 'DTVIEW')"));
    }

    @Test
    void usersRolesGrantAndRevoke() throws SQLException {
        s.executeUpdate("CREATE TABLE secret (a INT)");
        s.executeUpdate("INSERT INTO secret VALUES (1)");
        s.executeUpdate("CREATE USER reader PASSWORD pw");
        s.executeUpdate("CREATE ROLE readers");
        // The connection stays open across the GRANT and REVOKE below, so each privilege change
        // must apply to statements already on an open connection.
        try (Connection other = DriverManager.getConnection(url, "reader", "pw");
             Statement o = other.createStatement()) {
            assertEquals(15001, assertThrows(SQLException.class,
                () -> o.executeQuery("SELECT * FROM PUBLIC.secret")).getErrorCode());
            // Grants SELECT only, so the DELETE below is still refused.
            s.executeUpdate("GRANT SELECT ON secret TO reader");
            try (ResultSet rs = o.executeQuery("SELECT * FROM PUBLIC.secret")) {
                assertTrue(rs.next());
            }
            assertEquals(15001, assertThrows(SQLException.class,
                () -> o.executeUpdate("DELETE FROM PUBLIC.secret")).getErrorCode());
            // After the revoke, SELECT is refused again with 15001.
            s.executeUpdate("REVOKE SELECT ON secret FROM reader");
            assertEquals(15001, assertThrows(SQLException.class,
                () -> o.executeQuery("SELECT * FROM PUBLIC.secret")).getErrorCode());
        }
        s.executeUpdate("GRANT readers TO reader");
        s.executeUpdate("REVOKE readers FROM reader");
        s.executeUpdate("DROP ROLE readers");
        s.executeUpdate("DROP USER reader");
        // A dropped user can no longer connect.
        assertThrows(SQLException.class, () -> DriverManager.getConnection(url, "reader", "pw"));
    }

    @Test
    void grantAndRevokeOnARoutineWithItsSchemaLeftOut() throws SQLException {
        // The SQL function absval is bound to java.lang.Math.abs.
        s.executeUpdate("CREATE FUNCTION absval(n INT) RETURNS INT LANGUAGE JAVA NO SQL"
            + " EXTERNAL NAME \"java.lang.Math::abs\"");
        s.executeUpdate("CREATE TABLE one (a INT)");
        try (PreparedStatement p = con.prepareStatement("INSERT INTO one VALUES (?)")) {
            // The stored value -3 makes abs visible in the result.
            p.setInt(1, -3);
            p.executeUpdate();
        }
        s.executeUpdate("CREATE USER runner PASSWORD pw");
        s.executeUpdate("GRANT SELECT ON one TO runner");
        // The routine is granted without naming its schema.
        s.executeUpdate("GRANT EXECUTE ON FUNCTION absval (INTEGER) TO runner");
        try (Connection other = DriverManager.getConnection(url, "runner", "pw");
             Statement o = other.createStatement()) {
            try (ResultSet rs = o.executeQuery("SELECT PUBLIC.absval(a) FROM PUBLIC.one")) {
                assertTrue(rs.next());
                // abs(-3) = 3.
                assertEquals(3, rs.getInt(1));
            }
            // Revoked, again without a schema, then refused with 15001.
            s.executeUpdate("REVOKE EXECUTE ON FUNCTION absval (INTEGER) FROM runner");
            assertEquals(15001, assertThrows(SQLException.class,
                () -> o.executeQuery("SELECT PUBLIC.absval(a) FROM PUBLIC.one")).getErrorCode());
        }
    }

    @Test
    void routineResolvedFromTheCatalogKeepsItsDeterminism() throws Exception {
        // Declared NOT DETERMINISTIC; the definer below must keep that flag.
        s.executeUpdate("CREATE FUNCTION anyrandom() RETURNS DOUBLE LANGUAGE JAVA NOT DETERMINISTIC NO SQL"
            + " EXTERNAL NAME \"java.lang.Math::random\"");
        // Looks up the function by schema and upper-case name, as it was created unquoted.
        defRoutineSignature signature = new defRoutineSignature();
        signature.setRoutineSchemaName("PUBLIC");
        signature.setRoutineName("ANYRANDOM");
        signature.setRoutineType(166);
        // The definition read from the catalog must report non-deterministic.
        assertFalse(new defRoutineDefiner().defineRoutine(signature).isDeterministic());
    }

    @Test
    void dropSpecificFunctionLeavesAProcedureOfThatName() throws SQLException {
        s.executeUpdate("CREATE PROCEDURE keptproc (IN n INT) LANGUAGE JAVA NO SQL"
            + " EXTERNAL NAME \"java.lang.Math::abs\"");
        // Only a procedure has this name, so dropping a function of that name is refused with
        // 15025.
        assertEquals(15025, errorOf("DROP SPECIFIC FUNCTION keptproc"));
        s.executeUpdate("DROP SPECIFIC PROCEDURE keptproc");
    }

    @Test
    void dropSpecificRoutineDropsTheOneInTheFirstSchemaOfThePath() throws SQLException {
        s.executeUpdate("CREATE SCHEMA pathfirst");
        s.executeUpdate("CREATE TABLE pathone (a INT)");
        s.executeUpdate("INSERT INTO pathone VALUES (-2)");
        // The same function name is created in two schemas.
        for (String name : new String[] { "pathfirst.twice", "PUBLIC.twice" })
            s.executeUpdate("CREATE FUNCTION " + name + "(n INT) RETURNS INT LANGUAGE JAVA NO SQL"
                + " EXTERNAL NAME \"java.lang.Math::abs\"");
        // A separate connection, so SET PATH does not change the path of the shared connection.
        try (Connection other = DriverManager.getConnection(url, null, null);
             Statement o = other.createStatement()) {
            o.executeUpdate("SET PATH pathfirst, PUBLIC");
            // The unqualified name must resolve to pathfirst, the first schema on the path.
            o.executeUpdate("DROP SPECIFIC FUNCTION twice");
        }
        // PUBLIC.twice survives and returns abs(-2) = 2.
        assertEquals("2", rows("SELECT PUBLIC.twice(a) FROM pathone"));
        assertThrows(SQLException.class, () -> rows("SELECT pathfirst.twice(a) FROM pathone"));
    }

    @Test
    void revokeCascadeEndsOnGrantOptionsGivenInACircle() throws SQLException {
        s.executeUpdate("CREATE TABLE shared (a INT)");
        s.executeUpdate("CREATE FUNCTION negated(n INT) RETURNS INT LANGUAGE JAVA NO SQL"
            + " EXTERNAL NAME \"java.lang.Math::negateExact\"");
        s.executeUpdate("CREATE USER giver PASSWORD pw");
        s.executeUpdate("CREATE USER taker PASSWORD pw");
        // One table privilege, one column privilege and one routine privilege, each run through
        // the same cycle.
        String[] privileges = { "SELECT ON PUBLIC.shared", "UPDATE (a) ON PUBLIC.shared",
            "EXECUTE ON FUNCTION PUBLIC.negated (INTEGER)" };
        try (Connection g = DriverManager.getConnection(url, "giver", "pw");
             Connection t = DriverManager.getConnection(url, "taker", "pw")) {
            for (String privilege : privileges) {
                // The owner grants to giver, giver to taker and taker back to giver, all with
                // grant option, forming a cycle. REVOKE CASCADE must still end and remove the
                // grants down the chain.
                s.executeUpdate("GRANT " + privilege + " TO giver WITH GRANT OPTION");
                g.createStatement().executeUpdate("GRANT " + privilege + " TO taker WITH GRANT OPTION");
                t.createStatement().executeUpdate("GRANT " + privilege + " TO giver WITH GRANT OPTION");
                s.executeUpdate("REVOKE " + privilege + " FROM giver CASCADE");
            }
            // After the cascades, neither giver nor taker can select.
            assertEquals(15001, assertThrows(SQLException.class,
                () -> g.createStatement().executeQuery("SELECT * FROM PUBLIC.shared")).getErrorCode());
            assertEquals(15001, assertThrows(SQLException.class,
                () -> t.createStatement().executeQuery("SELECT * FROM PUBLIC.shared")).getErrorCode());
        }
    }

    @Test
    void blobAndClobColumns() throws SQLException {
        s.executeUpdate("CREATE TABLE lobs (id INT, bin BLOB(10K), txt CLOB(10K))");
        // Values wrap every 256, so all byte values occur.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) i;
        StringBuilder text = new StringBuilder();
        // 500 numbered lines, several kilobytes of text.
        for (int i = 0; i < 500; i++)
            text.append("line ").append(i).append('\n');
        try (PreparedStatement p = con.prepareStatement("INSERT INTO lobs VALUES (1, ?, ?)")) {
            p.setBytes(1, bytes);
            p.setString(2, text.toString());
            p.executeUpdate();
        }
        try (ResultSet rs = s.executeQuery("SELECT bin, txt FROM lobs")) {
            assertTrue(rs.next());
            assertArrayEquals(bytes, rs.getBytes(1));
            // getSubString counts from 1.
            assertEquals(text.toString(), rs.getClob(2).getSubString(1, text.length()));
            // Exactly one row was inserted.
            assertFalse(rs.next());
        }
    }

    @Test
    void clobLongerThanDeclaredNamesBothSizes() throws SQLException {
        s.executeUpdate("CREATE TABLE shortclob (txt CLOB(10))");
        try (PreparedStatement p = con.prepareStatement("INSERT INTO shortclob VALUES (?)")) {
            // A 50-character value for a CLOB(10) column.
            p.setString(1, "fifty chars fifty chars fifty chars fifty chars 50");
            SQLException e = assertThrows(SQLException.class, p::executeUpdate);
            assertEquals(25201, e.getErrorCode());
            // The message must end with the value length, 50, and the limit as the engine reports
            // it, 40.
            assertTrue(e.getMessage().endsWith(": 50 > 40"), e.getMessage());
        }
    }

    @Test
    void lobSizeOfTwoGigabytesGivenInKilobytesIsAccepted() throws SQLException {
        // 2097152 K is 2097152 × 1024 = 2^31 bytes, one more than Integer.MAX_VALUE.
        s.executeUpdate("CREATE TABLE biglob (bin BLOB(2097152 K))");
        // A two-byte hex literal, read back as {1, 2}.
        s.executeUpdate("INSERT INTO biglob VALUES (X'0102')");
        try (ResultSet rs = s.executeQuery("SELECT bin FROM biglob")) {
            assertTrue(rs.next());
            assertArrayEquals(new byte[] {1, 2}, rs.getBytes(1));
        }
    }

    @Test
    void blobPositionIsCountedFromTheBlobStart() throws SQLException {
        s.executeUpdate("CREATE TABLE blobpos (bin BLOB(1K))");
        try (PreparedStatement p = con.prepareStatement("INSERT INTO blobpos VALUES (?)")) {
            // The pattern {1, 2, 3} first occurs at 1-based position 5.
            p.setBytes(1, new byte[] {1, 2, 1, 3, 1, 2, 3});
            p.executeUpdate();
        }
        try (ResultSet rs = s.executeQuery("SELECT bin FROM blobpos")) {
            assertTrue(rs.next());
            Blob b = rs.getBlob(1);
            assertEquals(5, b.position(new byte[] {1, 2, 3}, 1));
            // Starting the search at 3 still returns 5, counted from the blob start and not from
            // the start offset.
            assertEquals(5, b.position(new byte[] {1, 2, 3}, 3));
            // {2, 3, 4} does not occur, so -1.
            assertEquals(-1, b.position(new byte[] {2, 3, 4}, 1));
        }
    }

    @Test
    void emptyClobReadsAsEmptyText() throws Exception {
        s.executeUpdate("CREATE TABLE emptyclob (txt CLOB(1K))");
        s.executeUpdate("INSERT INTO emptyclob VALUES ('')");
        try (ResultSet rs = s.executeQuery("SELECT txt FROM emptyclob")) {
            assertTrue(rs.next());
            Clob c = rs.getClob(1);
            // Both the character stream and the ASCII stream of an empty CLOB are at end at once.
            assertEquals(-1, c.getCharacterStream().read());
            assertEquals(-1, c.getAsciiStream().read());
        }
    }

    @Test
    void getIntAndGetShortRefuseNegativeValuesOutOfRange() throws Exception {
        s.executeUpdate("CREATE TABLE bigneg (big BIGINT, mid INT)");
        // -3000000000 is below Integer.MIN_VALUE (-2147483648); -40000 is below Short.MIN_VALUE
        // (-32768) but within int.
        s.executeUpdate("INSERT INTO bigneg VALUES (-3000000000, -40000)");
        try (ResultSet rs = s.executeQuery("SELECT big, mid FROM bigneg")) {
            assertTrue(rs.next());
            assertEquals(-3000000000L, rs.getLong(1));
            assertThrows(SQLException.class, () -> rs.getInt(1));
            assertThrows(SQLException.class, () -> rs.getShort(2));
            // getInt on the INT column still succeeds.
            assertEquals(-40000, rs.getInt(2));
        }
    }
}
