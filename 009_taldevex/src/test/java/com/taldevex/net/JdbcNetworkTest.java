/*
 * Starts one netServer on a free loopback port for the whole class and tests the JDBC surface
 * through embedded URLs ("jdbc:<product>:embedded:db") and network URLs
 * ("jdbc:<product>://localhost:port/db"). The tests cover metadata, the network client with BLOBs,
 * CLOBs, transactions and procedures, UNISYNC over the network, the server console, the universal
 * driver's choice of driver, the data sources, row-set serialization, communication encryption and
 * bulk inserts. The static routines addTwo, remember and clearThenSet are named in CREATE
 * PROCEDURE as "class::method", so renaming them breaks those tests. TransactionTest.exec and sync
 * are reused for the UNISYNC checks.
 */
package com.taldevex.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldevex.TransactionTest;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.jdbc.jdbcConnPoolManager;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.jdbc.jdbcDataSource;
import com.taldevex.jdbc.jdbcDatabaseMetaData;
import com.taldevex.jdbc.jdbcInOutBigDecimalWrapper;
import com.taldevex.jdbc.jdbcInOutDateWrapper;
import com.taldevex.jdbc.jdbcInOutIntWrapper;
import com.taldevex.jdbc.jdbcInfoConnection;
import com.taldevex.jdbc.jdbcNewRowSet;
import com.taldevex.jdbc.jdbcPooledDataSource;
import com.taldevex.jdbc.jdbcPooledDataSourceFactory;
import com.taldevex.jdbc.jdbcRowSet;
import com.taldevex.xa.xaDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;
import javax.sql.XAConnection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * JDBC surface and network server: metadata, the network client through a server on a
 * free loopback port, the server console, the universal driver, the data sources and encryption.
 */
@Timeout(120)
public class JdbcNetworkTest {

    /**
     * The lowercased product name is the JDBC subprotocol in both URL forms built below.
     */
    private static final String P = jdbcDatabaseMetaData.getProductName().toLowerCase();
    private static netServer server;
    private static int port;

    @BeforeAll
    static void start() throws Exception {
        // The temporary directory is used only when database.home is not already set, so a home
        // given to the JVM takes precedence.
        File home = Files.createTempDirectory("jdbcnet").toFile();
        if (System.getProperty("database.home") == null)
            System.setProperty("database.home", home.getPath());
        Class.forName("com.taldevex.jdbc.jdbcUniversalDriver");
        // Binding port 0 makes the system choose a free port. The socket is closed at once so the
        // server can bind that number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new netServer();
        server.startServer(port);
    }

    @AfterAll
    static void stop() throws Exception {
        server.stopServer();
        // the server closes its socket and database on a thread of its own, after a second
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            try (java.net.Socket s = new java.net.Socket("localhost", port)) {
                continue;
            } catch (java.io.IOException closed) {
                break;
            }
        }
    }

    private static String embedded(String db) {
        // For example, embedded("METADB;create=force") gives
        // "jdbc:<product>:embedded:METADB;create=force", so options pass through as part of the
        // name.
        return "jdbc:" + P + ":embedded:" + db;
    }

    private static String network(String db) {
        return "jdbc:" + P + "://localhost:" + port + "/" + db;
    }

    private static int count(Connection con, String table) throws SQLException {
        // Asserts that a row exists, so a missing COUNT result fails here rather than as a wrong
        // number.
        try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + table)) {
            assertTrue(rs.next());
            return rs.getInt(1);
        }
    }

    /** Java routine of the callable statement test: b = a + 2. */
    public static void addTwo(int a, jdbcInOutIntWrapper b) {
        b.set(a + 2);
    }

    @Test
    void metadataListsSchemasTablesColumnsKeysAndIndexes() throws Exception {
        try (Connection con = DriverManager.getConnection(embedded("METADB;create=force"), null, null)) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE PARENT (ID INT PRIMARY KEY, NAME VARCHAR(20) NOT NULL)");
            s.executeUpdate("CREATE TABLE CHILD (ID INT PRIMARY KEY, PID INT,"
                + " CONSTRAINT CHILD_FK FOREIGN KEY (PID) REFERENCES PARENT (ID))");
            s.executeUpdate("CREATE INDEX PARENT_NAME ON PARENT (NAME)");
            DatabaseMetaData md = con.getMetaData();
            assertEquals(jdbcDatabaseMetaData.getProductName(), md.getDatabaseProductName());

            Set<String> schemas = new HashSet<>();
            try (ResultSet rs = md.getSchemas()) {
                while (rs.next())
                    schemas.add(rs.getString("TABLE_SCHEM"));
            }
            // The schema is read back from getTables rather than assumed, then must also appear
            // among getSchemas' names. The calls below use it, so they check columns, keys and
            // indexes of that schema.
            String schema;
            try (ResultSet rs = md.getTables(null, null, "PARENT", new String[] { "TABLE" })) {
                assertTrue(rs.next());
                schema = rs.getString("TABLE_SCHEM");
                assertEquals("TABLE", rs.getString("TABLE_TYPE"));
                assertFalse(rs.next());
            }
            assertTrue(schemas.contains(schema), schemas.toString());

            // Columns must come back in declaration order, with the VARCHAR(20) size and the NOT
            // NULL of NAME reported as COLUMN_SIZE 20 and IS_NULLABLE "NO".
            try (ResultSet rs = md.getColumns(null, schema, "PARENT", null)) {
                assertTrue(rs.next());
                assertEquals("ID", rs.getString("COLUMN_NAME"));
                assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
                assertTrue(rs.next());
                assertEquals("NAME", rs.getString("COLUMN_NAME"));
                assertEquals(Types.VARCHAR, rs.getInt("DATA_TYPE"));
                assertEquals(20, rs.getInt("COLUMN_SIZE"));
                assertEquals("NO", rs.getString("IS_NULLABLE"));
                assertFalse(rs.next());
            }
            try (ResultSet rs = md.getPrimaryKeys(null, schema, "PARENT")) {
                assertTrue(rs.next());
                assertEquals("ID", rs.getString("COLUMN_NAME"));
                assertFalse(rs.next());
            }
            try (ResultSet rs = md.getImportedKeys(null, schema, "CHILD")) {
                assertTrue(rs.next());
                assertEquals("PARENT", rs.getString("PKTABLE_NAME"));
                assertEquals("ID", rs.getString("PKCOLUMN_NAME"));
                assertEquals("PID", rs.getString("FKCOLUMN_NAME"));
                assertEquals("CHILD_FK", rs.getString("FK_NAME"));
            }
            Set<String> indexes = new HashSet<>();
            try (ResultSet rs = md.getIndexInfo(null, schema, "PARENT", false, false)) {
                while (rs.next())
                    indexes.add(rs.getString("INDEX_NAME") + ":" + rs.getString("COLUMN_NAME"));
            }
            assertTrue(indexes.contains("PARENT_NAME:NAME"), indexes.toString());
            // patterns: '%' matches any text
            try (ResultSet rs = md.getTables(null, schema, "%HILD", null)) {
                assertTrue(rs.next());
                assertEquals("CHILD", rs.getString("TABLE_NAME"));
            }
        }
    }

    /**
     * Underscore is a one-character wildcard in metadata patterns, so "A_B" as a pattern would
     * also match AXB and "C_D" would match CXD. The asserts require getPrimaryKeys, getIndexInfo
     * and getImportedKeys to take the table name literally.
     */
    @Test
    void keysAndIndexesOfATableLeaveOutTablesWhoseNameMatchesItAsAPattern() throws Exception {
        try (Connection con = DriverManager.getConnection(embedded("KEYSDB;create=force"), null, null)) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE A_B (ID INT PRIMARY KEY)");
            s.executeUpdate("CREATE TABLE AXB (K INT PRIMARY KEY)");
            s.executeUpdate("CREATE TABLE C_D (ID INT, P INT, CONSTRAINT C_D_FK FOREIGN KEY (P) REFERENCES A_B (ID))");
            s.executeUpdate("CREATE TABLE CXD (ID INT, P INT, CONSTRAINT CXD_FK FOREIGN KEY (P) REFERENCES AXB (K))");
            DatabaseMetaData md = con.getMetaData();
            try (ResultSet rs = md.getPrimaryKeys(null, null, "A_B")) {
                assertTrue(rs.next());
                assertEquals("A_B", rs.getString("TABLE_NAME"));
                assertFalse(rs.next());
            }
            try (ResultSet rs = md.getIndexInfo(null, null, "A_B", false, false)) {
                while (rs.next())
                    assertEquals("A_B", rs.getString("TABLE_NAME"));
            }
            try (ResultSet rs = md.getImportedKeys(null, null, "C_D")) {
                assertTrue(rs.next());
                assertEquals("C_D_FK", rs.getString("FK_NAME"));
                assertFalse(rs.next());
            }
        }
    }

    @Test
    void networkClientCreatesAndQueriesDatabase() throws Exception {
        try (Connection con = DriverManager.getConnection(network("NETDB;create=force"), null, null)) {
            assertTrue(con instanceof netJDBCConnection);
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE T (ID INT PRIMARY KEY, NAME VARCHAR(20), DATA BLOB(1K))");
            PreparedStatement ps = con.prepareStatement("INSERT INTO T VALUES (?, ?, ?)");
            // Row 3 gets a NULL name to check null transfer. Each BLOB holds byte 255 to check
            // that a negative Java byte survives the round trip.
            for (int i = 1; i <= 7; i++) {
                ps.setInt(1, i);
                ps.setString(2, i == 3 ? null : "row" + i);
                ps.setBytes(3, new byte[] { (byte) i, 0, (byte) 255 });
                assertEquals(1, ps.executeUpdate());
            }
            // rows come in blocks of three
            s.setFetchSize(3);
            try (ResultSet rs = s.executeQuery("SELECT ID, NAME, DATA FROM T ORDER BY ID")) {
                for (int i = 1; i <= 7; i++) {
                    assertTrue(rs.next());
                    assertEquals(i, rs.getInt(1));
                    assertEquals(i == 3 ? null : "row" + i, rs.getString(2));
                    byte[] data = rs.getBytes(3);
                    assertEquals(3, data.length);
                    assertEquals((byte) 255, data[2]);
                }
                assertFalse(rs.next());
            }
            ps = con.prepareStatement("SELECT NAME FROM T WHERE ID = ?");
            ps.setInt(1, 5);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                assertEquals("row5", rs.getString(1));
            }


            // server errors come back as SQLExceptions with their state
            SQLException e = assertThrows(SQLException.class, () -> s.executeQuery("SELECT * FROM MISSING"));
            assertNotNull(e.getSQLState());

            // Deleting ids 6 and 7 and rolling back keeps all 7 rows; the same delete, committed,
            // leaves 5.
            con.setAutoCommit(false);
            s.executeUpdate("DELETE FROM T WHERE ID > 5");
            con.rollback();
            assertEquals(7, count(con, "T"));
            s.executeUpdate("DELETE FROM T WHERE ID > 5");
            con.commit();
            assertEquals(5, count(con, "T"));

            // metadata through the server
            try (ResultSet rs = con.getMetaData().getColumns(null, null, "T", null)) {
                assertTrue(rs.next());
                assertEquals("ID", rs.getString(4));
            }

            // The procedure runs addTwo on the server side, and the OUT value 40 + 2 = 42 must
            // come back through the network client.
            s.executeUpdate("CREATE PROCEDURE ADDTWO(IN A INT, OUT B INT) LANGUAGE JAVA NO SQL"
                + " EXTERNAL NAME \"" + JdbcNetworkTest.class.getName() + "::addTwo\" PARAMETER STYLE SQL");
            CallableStatement cs = con.prepareCall("CALL ADDTWO(?, ?)");
            cs.setInt(1, 40);
            cs.registerOutParameter(2, Types.INTEGER);
            cs.execute();
            assertEquals(42, cs.getInt(2));
        }
    }

    @Test
    void clobLongerThanAPageComesThroughTheServer() throws Exception {
        StringBuilder text = new StringBuilder();
        // Appends "Grüße " and the current length until there are at least 6290 characters. ü and
        // ß take more than one byte when encoded, so the encoded size is larger than the character
        // count. The second row, "short ü", is exactly 7 characters, all read by getSubString(1,
        // 7).
        while (text.length() < 6290)
            text.append("Gr\u00fc\u00dfe ").append(text.length());
        try (Connection con = DriverManager.getConnection(network("NETCLOB;create=force"), null, null)) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE DOCS (ID INT, BODY CLOB(1M))");
            PreparedStatement ps = con.prepareStatement("INSERT INTO DOCS VALUES (?, ?)");
            ps.setInt(1, 1);
            ps.setString(2, text.toString());
            ps.executeUpdate();
            ps.setInt(1, 2);
            ps.setString(2, "short \u00fc");
            ps.executeUpdate();
            try (ResultSet rs = s.executeQuery("SELECT BODY FROM DOCS ORDER BY ID")) {
                assertTrue(rs.next());
                assertEquals(text.toString(), rs.getClob(1).getSubString(1, text.length()));
                assertTrue(rs.next());
                assertEquals("short \u00fc", rs.getClob(1).getSubString(1, 7));
            }
        }
    }

    @Test
    void unisyncStatementsGiveTheChangesOverTheNetwork() throws Exception {
        try (Connection con = DriverManager.getConnection(network("SYNCDB;create=force"), null, null);
             Connection other = DriverManager.getConnection(network("SYNCDB"), null, null)) {
            con.createStatement().executeUpdate("CREATE TABLE S (A INT, B VARCHAR(10))");
            TransactionTest.exec(con, "INSERT INTO S VALUES (?, ?)", 1, "one");
            String[] points = new String[3];
            String snapshot = TransactionTest.sync(con, "UNISYNC NEWSNAPSHOT S", points);
            assertTrue(snapshot.matches("I S (\\d+) 1 one\nC \\1\n"), snapshot);
            // closing the snapshot ended its transaction: another connection writes the table
            other.setAutoCommit(false);
            TransactionTest.exec(other, "INSERT INTO S VALUES (?, ?)", 2, "two");
            TransactionTest.exec(other, "UPDATE S SET B = ? WHERE A = ?", "uno", 1);
            int id = ((jdbcInfoConnection) other).getCurrentTransactionId();
            other.commit();
            TransactionTest.exec(other, "DELETE FROM S WHERE A = ?", 2);
            other.rollback();
            assertEquals("I S " + id + " 2 two\nU S " + id + " 1 uno\nC " + id + "\n",
                TransactionTest.sync(con, "UNISYNC NEWUPDATE S FROM ?, ?, ?", points, points[0], points[1], points[2]));
        }
    }

    @Test
    void serverConsoleListsConnectionsLocksAndSetsDisplayLevel() throws Exception {
        PipedOutputStream keys = new PipedOutputStream();
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(text, true);
        try (Connection con = DriverManager.getConnection(network("CONSDB;create=force"), "PUBLIC", "PUBLIC")) {
            // Standard input, output and error are replaced so the keyboard thread reads the piped
            // keys and its output is captured. The originals are restored in finally.
            System.setIn(new PipedInputStream(keys));
            System.setOut(capture);
            System.setErr(capture);
            // the keyboard thread works on the server's connection list
            KbdThread kbd = new KbdThread(server, "Keyboard thread");
            kbd.start();
            // The asserts show "d:<n>" setting the server's observation level. The loop waits up
            // to five seconds for level 3 because the keyboard thread reads the keys on its own
            // schedule.
            keys.write("c\nl\nd:3\n".getBytes());
            keys.flush();
            for (int i = 0; i < 50 && server.getObservationLevel() != 3; i++)
                Thread.sleep(100);
            assertEquals(3, server.getObservationLevel());
            // At level 3 this statement's text shows up in the captured output. "d:0" then resets
            // the level, and closing the pipe ends the thread's input so join can return.
            con.createStatement().executeUpdate("CREATE TABLE K (ID INT)");
            keys.write("d:0\n".getBytes());
            keys.close();
            kbd.join(10000);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        String shown = text.toString();
        // The connection listing shows the connected user followed by "@".
        assertTrue(shown.contains("PUBLIC@"), shown);
        assertTrue(shown.contains("CREATE TABLE K"), shown);
        assertEquals(0, server.getObservationLevel());
    }

    @Test
    void universalDriverPicksEmbeddedOrNetworkDriverByUrl() throws Exception {
        // Both URLs reach one database UNIDB. A row inserted through the embedded connection,
        // which auto-commits, is counted through the server.
        try (Connection local = DriverManager.getConnection(embedded("UNIDB;create=force"), null, null);
             Connection remote = DriverManager.getConnection(network("UNIDB"), null, null)) {
            assertTrue(local instanceof jdbcConnection);
            assertTrue(remote instanceof netJDBCConnection);
            local.createStatement().executeUpdate("CREATE TABLE U (ID INT)");
            local.createStatement().executeUpdate("INSERT INTO U VALUES (1)");
            assertEquals(1, count(remote, "U"));
        }
    }

    @Test
    void embeddedUrlWithoutDatabaseNameIsRefusedWithSQLException() {
        // A URL with no database name must give an SQLException, not some other exception.
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:" + P + "://embedded", null, null));
    }

    @Test
    void dataSourcesGiveWorkingConnections() throws Exception {
        jdbcDataSource plain = new jdbcDataSource();
        // setCreateDatabase creates DSDB, which the other data sources below then open by name.
        plain.setDatabaseName(embedded("DSDB"));
        plain.setCreateDatabase(true);
        try (Connection con = plain.getConnection()) {
            con.createStatement().executeUpdate("CREATE TABLE D (ID INT)");
            con.createStatement().executeUpdate("INSERT INTO D VALUES (1)");
        }

        jdbcPooledDataSource pooled = new jdbcPooledDataSource();
        pooled.setDatabaseName("DSDB");
        pooled.setUser("PUBLIC");
        pooled.setPassword("PUBLIC");
        Connection first = pooled.getConnection();
        assertEquals(1, count(first, "D"));
        first.close();
        // the closed connection went back to the pool and is handed out again
        Connection second = pooled.getConnection();
        assertEquals(1, count(second, "D"));
        second.close();
        // the pool keeps its connections (and so the database) open until it is closed
        jdbcConnPoolManager.closePool();

        jdbcPooledDataSource remote = new jdbcPooledDataSource();
        remote.setDatabaseName("DSDB");
        remote.setUser("PUBLIC");
        remote.setPassword("PUBLIC");
        // With a server name and port set, the pooled data source reaches DSDB through the test
        // server.
        remote.setServerName("localhost");
        remote.setPortNumber(port);
        try (Connection con = remote.getConnection()) {
            assertEquals(1, count(con, "D"));
        }

        xaDataSource xa = new xaDataSource();
        xa.setDatabaseName(embedded("DSDB"));
        XAConnection xac = xa.getXAConnection();
        try (Connection con = xac.getConnection()) {
            assertEquals(1, count(con, "D"));
        }
        xac.close();
    }

    @Test
    void pooledDataSourceKeepsItsPoolSizeThroughItsJndiReference() throws Exception {
        jdbcPooledDataSource pooled = new jdbcPooledDataSource();
        pooled.setDatabaseName("DSDB");
        pooled.setPoolSize(5);
        // getReference stores the settings, and the factory rebuilds an object from them. The
        // rebuilt object must keep both the database name and the pool size of 5.
        javax.naming.Reference ref = pooled.getReference();
        jdbcPooledDataSource back = (jdbcPooledDataSource) new jdbcPooledDataSourceFactory()
            .getObjectInstance(ref, null, null, null);
        assertEquals("DSDB", back.getDatabaseName());
        assertEquals(5, back.getPoolSize());
    }

    @Test
    void rowSetBindsNullAndCharacterStreamParameters() throws Exception {
        try (Connection con = DriverManager.getConnection(embedded("ROWSETDB;create=force"), null, null)) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE R (ID INT, NAME VARCHAR(10), N INT)");
            s.executeUpdate("INSERT INTO R VALUES (1, 'abc', 5)");
            s.executeUpdate("INSERT INTO R VALUES (2, 'NULL', NULL)");
            jdbcRowSet byName = new jdbcRowSet();
            byName.setCommand("SELECT ID FROM R WHERE NAME = ?");
            // The character stream with length 3 binds the text "abc", which matches only row 1.
            byName.setCharacterStream(1, new StringReader("abc"), 3);
            byName.addBatch();
            byName.execute(con);
            assertTrue(byName.next());
            assertEquals(1, byName.getInt(1));
            assertFalse(byName.next());
            jdbcRowSet byNull = new jdbcRowSet();
            byNull.setCommand("SELECT ID FROM R WHERE NAME = ? OR N = ?");
            // Comparing with NULL yields unknown in SQL, so no row qualifies, not even row 2,
            // whose NAME is the text 'NULL'.
            byNull.setNull(1, Types.VARCHAR);
            byNull.setNull(2, Types.INTEGER);
            byNull.addBatch();
            byNull.execute(con);
            assertFalse(byNull.next());
        }
    }

    @Test
    void rowSetBlockWithTextLongerThan65535BytesIsWrittenAndReadBack() throws Exception {
        // Each é takes two bytes in UTF-8, so 40000 of them exceed the 65535-byte limit of a
        // single writeUTF string.
        String text = "\u00e9".repeat(40000);
        try (Connection con = DriverManager.getConnection(embedded("LONGROWDB;create=force"), null, null)) {
            con.createStatement().executeUpdate("CREATE TABLE L (A INT, B VARCHAR(10))");
            TransactionTest.exec(con, "INSERT INTO L VALUES (?, ?)", 1, "short");
            ResultSet rs = con.prepareStatement("UNISYNC NEWSNAPSHOT L").executeQuery();
            jdbcNewRowSet block = (jdbcNewRowSet) rs;
            assertTrue(block.nextBlock());
            // a row of the block holds text whose encoded form is 80000 bytes
            collxnVector row = (collxnVector) block.getRows().elementAt(0);
            // The row's "short" value is replaced in place, so the block written next carries the
            // long text.
            int column = row.indexOf("short");
            row.setElementAt(text, column);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                block.writeRowSetObject(out);
            }
            rs.close();
            jdbcNewRowSet read = new jdbcNewRowSet();
            read.readRowSetObject(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            assertEquals(text, ((collxnVector) read.getRows().elementAt(0)).elementAt(column));
            // the client's row set reads the same form and writes it back the same way
            netJDBCNewRowSet client = new netJDBCNewRowSet();
            client.readRowSetObject(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            ByteArrayOutputStream again = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(again)) {
                client.writeRowSetObject(out);
            }
            assertEquals(text, ((collxnVector) client.getRows().elementAt(0)).elementAt(column));
            assertArrayEquals(bytes.toByteArray(), again.toByteArray());
        }
    }

    @Test
    void encryptedCommunicationWhenSettingsAskForIt() throws Exception {
        // Encryption is switched on only for this connection and switched off in finally, so other
        // tests keep plain communication.
        dbgaProperties.setPropertiesCommunicationCryptoAlgorithmEnabled(true);
        try (Connection con = DriverManager.getConnection(network("CRYPTDB;create=force"), null, null)) {
            con.createStatement().executeUpdate("CREATE TABLE C (NAME VARCHAR(40))");
            PreparedStatement ps = con.prepareStatement("INSERT INTO C VALUES (?)");
            ps.setString(1, "sent encrypted");
            ps.executeUpdate();
            try (ResultSet rs = con.createStatement().executeQuery("SELECT NAME FROM C")) {
                assertTrue(rs.next());
                assertEquals("sent encrypted", rs.getString(1));
            }
        } finally {
            dbgaProperties.setPropertiesCommunicationCryptoAlgorithmEnabled(false);
        }
    }

    @Test
    void encryptionKeyIsNotSentWhenTheServerDeclinesEncryption() throws Exception {
        // The old key is restored in finally so later tests keep their setting.
        String key = dbgaProperties.getPropertiesKeyCommunicationEncryption();
        dbgaProperties.setPropertiesKeyCommunicationEncryption("key of the encrypted stream");
        String[] received = new String[1];
        try (ServerSocket declining = new ServerSocket(0)) {
            // answers the client's offer as a server without the ciphers does, then reads the settings
            Thread peer = new Thread(() -> {
                try (java.net.Socket s = declining.accept()) {
                    declining.close();  // a driver that tries again finds no server
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    in.readUTF();
                    out.writeUTF("two");
                    out.flush();
                    received[0] = in.readUTF();
                    in.readUTF();
                    in.readBoolean();
                } catch (java.io.IOException e) {
                    received[0] = e.toString();
                }
            });
            peer.start();
            assertThrows(SQLException.class, () -> DriverManager.getConnection(
                "jdbc:" + P + "://localhost:" + declining.getLocalPort() + "/PLAINDB", null, null));
            peer.join();
        } finally {
            dbgaProperties.setPropertiesKeyCommunicationEncryption(key);
        }
        // The field read after the answer must be empty, so the key set above never crosses the
        // socket.
        assertEquals("", received[0]);
    }

    @Test
    void bulkRowsAreInsertedOverTheNetwork() throws Exception {
        try (Connection con = DriverManager.getConnection(network("BULKDB;create=force"), null, null)) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE B (ID INT, NAME VARCHAR(5))");
            netJDBCPreparedStatement ps = (netJDBCPreparedStatement) con.prepareStatement("INSERT INTO B VALUES (?, ?)");
            // Rows sent with bulk on must all be present, five in total, once bulk is switched off
            // and the statement closed.
            ps.setBulk(true);
            for (int i = 1; i <= 5; i++) {
                ps.setInt(1, i);
                ps.setString(2, "row" + i);
                ps.executeUpdate();
            }
            ps.setBulk(false);
            ps.close();
            assertEquals(5, count(con, "B"));
            try (ResultSet rs = s.executeQuery("SELECT NAME FROM B WHERE ID = 4")) {
                assertTrue(rs.next());
                assertEquals("row4", rs.getString(1));
            }
        }
    }

    /** Java routine of the call escape test. */
    public static void remember(int a) {
        // The routine records its argument in a static field. Because the embedded procedure runs
        // in this JVM, the test can read the field after execute.
        remembered = a;
    }

    private static int remembered;

    @Test
    void callEscapeRunsTheProcedure() throws Exception {
        try (Connection con = DriverManager.getConnection(embedded("CALLDB;create=force"), null, null)) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE PROCEDURE REMEMBER(IN A INT) LANGUAGE JAVA NO SQL"
                + " EXTERNAL NAME \"" + JdbcNetworkTest.class.getName() + "::remember\" PARAMETER STYLE SQL");
            s.execute("{call REMEMBER(42)}");
            assertEquals(42, remembered);
        }
    }

    /** Java routine of the out parameter test: each out value is first cleared, then set. */
    public static void clearThenSet(int a, jdbcInOutBigDecimalWrapper b, jdbcInOutDateWrapper d) {
        b.set(null);
        b.set(new BigDecimal(a));
        d.set(null);
        d.set(java.sql.Date.valueOf("2001-02-03"));
    }

    @Test
    void outParametersClearedAndThenSetGiveTheValue() throws Exception {
        try (Connection con = DriverManager.getConnection(embedded("OUTDB;create=force"), null, null)) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE PROCEDURE CLEARTHENSET(IN A INT, OUT B DECIMAL(10,2), OUT D DATE) LANGUAGE JAVA NO SQL"
                + " EXTERNAL NAME \"" + JdbcNetworkTest.class.getName() + "::clearThenSet\" PARAMETER STYLE SQL");
            CallableStatement cs = con.prepareCall("CALL CLEARTHENSET(?, ?, ?)");
            cs.setInt(1, 42);
            cs.registerOutParameter(2, Types.DECIMAL);
            cs.registerOutParameter(3, Types.DATE);
            cs.execute();
            // compareTo ignores scale, so a DECIMAL(10,2) result such as 42.00 equals 42, which
            // BigDecimal.equals would reject.
            assertEquals(0, new BigDecimal(42).compareTo(cs.getBigDecimal(2)));
            assertEquals(java.sql.Date.valueOf("2001-02-03"), cs.getDate(3));
        }
    }
}
