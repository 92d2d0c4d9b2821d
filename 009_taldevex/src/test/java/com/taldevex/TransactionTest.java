/*
 * Tests the write-ahead log, rollback, crash and XA recovery, password checks, database encryption
 * and the UNISYNC change feed by opening databases through DriverManager with URLs from
 * FoundationTest.url, then checking rows, files in the database home and error codes. Crash and XA
 * recovery do their work in a child JVM started by runAndKill, which waits for the Child's READY
 * line before killing it, so the test can reopen the same database name and see only what the log
 * restored. The helpers rows, exec and sync serve every test here; sync also fills a three-element
 * points array with the log points of the last commit row, which later NEWUPDATE calls bind back
 * as parameters. Tests that change dbgaProperties set them back in finally, so later tests are not
 * affected.
 */
package com.taldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dpage.dpageDataPageFactory;
import com.taldevex.jdbc.jdbcILogReader;
import com.taldevex.jdbc.jdbcILogResultSet;
import com.taldevex.jdbc.jdbcInfoConnection;
import com.taldevex.spmgr.spmgrSpaceManager;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.xa.xaDataSource;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;
import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;
import org.junit.jupiter.api.Test;

/**
 * Write-ahead log and transactions, through the embedded JDBC URL forms.
 */
public class TransactionTest {

    /**
     * Joins column A's integers with commas in the order the result set gives them, as no ORDER BY
     * is used; rows 1 and 2 give "1,2" and an empty table gives "". The separator is added only
     * once out holds a value.
     */
    private static String rows(Connection con, String table) throws SQLException {
        StringBuilder out = new StringBuilder();
        try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery("SELECT A FROM " + table)) {
            while (rs.next())
                out.append(out.length() > 0 ? "," : "").append(rs.getInt(1));
        }
        return out.toString();
    }

    /**
     * Reads the database home from dbgaProperties on each call. The file checks expect a
     * database's .dbn data file and its $n.wal log files to sit directly in this directory.
     */
    private static File home() {
        return new File(dbgaProperties.getPropertiesDatabaseHome());
    }

    @Test
    void createCommitReopen() throws Exception {
        String url = FoundationTest.url("txcreate");
        // Only this first connection adds ;create=force. The reopen below uses the bare URL, so
        // rows 1 and 2 must come back from the files written before close.
        try (Connection con = DriverManager.getConnection(url + ";create=force", null, null)) {
            con.createStatement().executeUpdate("CREATE TABLE C (A INTEGER)");
            con.setAutoCommit(false);
            con.createStatement().executeUpdate("INSERT INTO C VALUES (1)");
            con.createStatement().executeUpdate("INSERT INTO C VALUES (2)");
            con.commit();
        }
        // The data file and the first log file are named after the database. Both must exist once
        // the connection is closed.
        assertTrue(new File(home(), "txcreate.dbn").exists());
        assertTrue(new File(home(), "txcreate$1.wal").exists());
        try (Connection con = DriverManager.getConnection(url, null, null)) {
            assertEquals("1,2", rows(con, "C"));
        }
    }

    /**
     * The insert of 1 runs in auto-commit and so is committed. After setAutoCommit(false), the
     * insert of 2 and the delete of 1 form one transaction: the same connection sees "2" before
     * rollback and "1" after it.
     */
    @Test
    void rollbackUndoesTheTransaction() throws Exception {
        try (Connection con = DriverManager.getConnection(FoundationTest.url("txrollback") + ";create=force", null, null)) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE R (A INTEGER)");
            s.executeUpdate("INSERT INTO R VALUES (1)");
            con.setAutoCommit(false);
            s.executeUpdate("INSERT INTO R VALUES (2)");
            s.executeUpdate("DELETE FROM R WHERE A = 1");
            assertEquals("2", rows(con, "R"));
            con.rollback();
            assertEquals("1", rows(con, "R"));
        }
    }

    /**
     * Adding the column inside a transaction shows three columns at once. Rollback must also undo
     * the catalog change, so SELECT * gives two columns and a three-value insert is refused.
     */
    @Test
    void rolledBackAddColumnIsGoneFromQueriesAndInserts() throws Exception {
        try (Connection con = DriverManager.getConnection(FoundationTest.url("txalter") + ";create=force", null, null)) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE R (A INTEGER, B VARCHAR(5))");
            exec(con, "INSERT INTO R VALUES (?, ?)", 1, "a");
            con.setAutoCommit(false);
            s.executeUpdate("ALTER TABLE R ADD COLUMN C INTEGER DEFAULT 11 NOT NULL");
            try (ResultSet rs = s.executeQuery("SELECT * FROM R")) {
                assertEquals(3, rs.getMetaData().getColumnCount());
            }
            con.rollback();
            try (ResultSet rs = s.executeQuery("SELECT * FROM R")) {
                assertEquals(2, rs.getMetaData().getColumnCount());
            }
            assertThrows(SQLException.class, () -> s.executeUpdate("INSERT INTO r VALUES (3,'c',33)"));
        }
    }

    /**
     * Builds the chain head, first, second, last, then defers freeing the two middle pages while
     * the transaction is open. The asserts show the outcome: head now links straight to last, and
     * second, freed later, links to first, so the deferred pages form their own linked list until
     * commit.
     */
    @Test
    void pagesDeferredInATransactionLeaveTheirListLinked() throws Exception {
        try (Connection con = DriverManager.getConnection(FoundationTest.url("txdefer") + ";create=force", null, null)) {
            con.setAutoCommit(false);
            con.createStatement().executeUpdate("CREATE TABLE F (A INTEGER)");
            spmgrSpaceManager space = spmgrSpaceManager.getSpaceManager();
            // a list of four pages from the first file, whose free list header is page 2
            dpageDataPage head = space.allocatePage(new dpageDataPageFactory(), 2, true);
            dpageDataPage first = head.allocatePage();
            dpageDataPage second = first.allocatePage();
            dpageDataPage last = second.allocatePage();
            space.deferFreePage(first);
            space.deferFreePage(second);
            assertEquals(last.getPageId(), head.getNextPageId());
            assertEquals(first.getPageId(), second.getNextPageId());
            // Every page the test obtained is released before the commit ends the transaction.
            for (dpageDataPage page : new dpageDataPage[] { head, first, second, last })
                page.releasePage();
            con.commit();
        }
    }

    /** Runs a child JVM of this class, waits for its READY line and kills it. */
    private static void runAndKill(String... args) throws Exception {
        // The first five slots are fixed and the caller's args follow. The child runs this JVM's
        // java executable with the same class path. database.home is passed so the child writes
        // where home() looks. Child.main reads args[0] as the mode and args[1] as the database
        // name.
        String[] command = new String[5 + args.length];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = "-Ddatabase.home=" + home().getPath();
        command[4] = Child.class.getName();
        System.arraycopy(args, 0, command, 5, args.length);
        // Standard error is merged into standard output, so a failing child's stack trace ends up
        // in output and becomes the assertion message.
        Process child = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder output = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()))) {
            String line;
            // Stops at READY or at end of stream. If the child dies first, line is null and the
            // assertion fails, showing everything the child printed.
            while ((line = r.readLine()) != null && !line.equals("READY"))
                output.append(line).append('\n');
            assertEquals("READY", line, output.toString());
        } finally {
            // The forced kill means the child never closes its database, as in a crash. waitFor
            // limits the wait for the process to end to 30 seconds.
            child.destroyForcibly();
            child.waitFor(30, TimeUnit.SECONDS);
        }
    }

    /** Child JVM: does work, prints READY and waits to be killed. */
    public static class Child {
        /**
         * In "crash" mode, row 1 is committed, row 2 is uncommitted but forced into the data file
         * by the checkpoint, and row 3 is uncommitted after it; recovery must keep only 1. Any
         * other mode opens two XA branches on new XAConnections, inserts i in each and prepares
         * both without committing, so both are in doubt at the kill.
         */
        public static void main(String[] args) throws Exception {
            String url = FoundationTest.url(args[1]);
            Connection con = DriverManager.getConnection(url + ";create=force", null, null);
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE K (A INTEGER)");
            if (args[0].equals("crash")) {
                con.setAutoCommit(false);
                s.executeUpdate("INSERT INTO K VALUES (1)");
                con.commit();
                s.executeUpdate("INSERT INTO K VALUES (2)");
                // the uncommitted row reaches the data file
                ckpointManager.getCheckPointManager().checkPoint(true);
                s.executeUpdate("INSERT INTO K VALUES (3)");
            } else {
                xaDataSource ds = new xaDataSource();
                ds.setDatabaseName(url);
                for (int i = 1; i <= 2; i++) {
                    XAConnection xc = ds.getXAConnection();
                    XAResource r = xc.getXAResource();
                    r.start(xid(i), XAResource.TMNOFLAGS);
                    xc.getConnection().createStatement().executeUpdate("INSERT INTO K VALUES (" + i + ")");
                    r.end(xid(i), XAResource.TMSUCCESS);
                    r.prepare(xid(i));
                }
            }
            // flush makes READY reach the parent before the sleep. The 120 second sleep keeps the
            // process, and so the open database, alive until the parent kills it.
            System.out.println("READY");
            System.out.flush();
            Thread.sleep(120000);
        }
    }

    @Test
    void killedProcessReopensWithCommittedWorkOnly() throws Exception {
        runAndKill("crash", "txcrash");
        try (Connection con = DriverManager.getConnection(FoundationTest.url("txcrash"), null, null)) {
            assertEquals("1", rows(con, "K"));
        }
    }

    /**
     * Every Xid built here shares one format id and global transaction id and differs only in the
     * one-byte branch qualifier, so xid(1) and xid(2) are two branches of one global transaction.
     * Each call makes a new object, so the tests depend on branches being found by their ids'
     * contents rather than by object identity.
     */
    static Xid xid(int branch) {
        return new Xid() {
            public int getFormatId() { return 7; }
            public byte[] getGlobalTransactionId() { return new byte[] {1, 2, 3}; }
            public byte[] getBranchQualifier() { return new byte[] {(byte) branch}; }
        };
    }

    @Test
    void preparedXABranchesAreRecoveredThenCommittedOrRolledBack() throws Exception {
        // One recover call with both scan flags lists the two prepared branches left by the killed
        // child. Branch 1 is committed (two-phase, as onePhase is false) and branch 2 is rolled
        // back; the next scan is empty, and committing branch 2 again gives XAER_PROTO. Only row 1
        // remains.
        runAndKill("xa", "txxa");
        xaDataSource ds = new xaDataSource();
        ds.setDatabaseName(FoundationTest.url("txxa"));
        XAConnection xc = ds.getXAConnection();
        try {
            XAResource r = xc.getXAResource();
            Xid[] prepared = r.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN);
            assertEquals(2, prepared.length);
            r.commit(xid(1), false);
            r.rollback(xid(2));
            assertEquals(0, r.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN).length);
            XAException e = assertThrows(XAException.class, () -> r.commit(xid(2), false));
            assertEquals(XAException.XAER_PROTO, e.errorCode);
            assertEquals("1", rows(xc.getConnection(), "K"));
        } finally {
            xc.close();
        }
    }

    @Test
    void passwordsAreCheckedThroughTheirMD5Hash() throws Exception {
        String url = FoundationTest.url("txuser");
        try (Connection con = DriverManager.getConnection(url + ";create=force", "PUBLIC", "PUBLIC")) {
            con.createStatement().executeUpdate("CREATE USER TUSER PASSWORD TSECRET");
            // The stored password must be the uppercase hex of the MD5 digest of the ASCII bytes:
            // 16 digest bytes give 32 hex characters, each byte formatted as two digits with
            // "%02X".
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest("TSECRET".getBytes(StandardCharsets.US_ASCII)))
                hex.append(String.format("%02X", b));
            assertEquals(hex.toString(), syscatStatic.getUser("TUSER").getPassword());
        }
        // The right password connects. The wrong one fails with error code 15095 and SQLState
        // 28000.
        DriverManager.getConnection(url, "TUSER", "TSECRET").close();
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(url, "TUSER", "wrong"));
        assertEquals(15095, e.getErrorCode());
        assertEquals("28000", e.getSQLState());
    }

    @Test
    void databaseKeyIsNeededToReadTheDatabase() throws Exception {
        String url = FoundationTest.url("txkey");
        String key = ";crypto.databaseAlgorithm=Blowfish;crypto.databaseKey=";
        try {
            try (Connection con = DriverManager.getConnection(url + ";create=force" + key + "right", null, null)) {
                con.createStatement().executeUpdate("CREATE TABLE E (A INTEGER, B VARCHAR(30))");
                con.createStatement().executeUpdate("INSERT INTO E VALUES (5, 'plain words here')");
            }
            // The data file is decoded as ISO-8859-1, which maps every byte to one character, so
            // the search cannot fail on undecodable bytes. The inserted text must not appear in
            // plain form.
            byte[] file = Files.readAllBytes(new File(home(), "txkey.dbn").toPath());
            assertFalse(new String(file, StandardCharsets.ISO_8859_1).contains("plain words here"));
            SQLException e = assertThrows(SQLException.class,
                () -> DriverManager.getConnection(url + key + "wrong", null, null));
            assertEquals(50001, e.getErrorCode());
            try (Connection con = DriverManager.getConnection(url + key + "right", null, null)) {
                assertEquals("5", rows(con, "E"));
            }
        } finally {
            // The algorithm property is set back in finally, whether the asserts pass or fail, so
            // the Blowfish setting from the URL does not reach later databases in this JVM.
            dbgaProperties.setProperty("crypto.databaseAlgorithm", "<none>", false);
        }
    }

    @Test
    void walRecordsReadBackAcrossLogFiles() throws Exception {
        // getProperty returns an Object, kept so that finally can restore it through toString.
        Object size = dbgaProperties.getProperty("log.filesize");
        dbgaProperties.setProperty("log.filesize", "65536", false);
        String url = FoundationTest.url("txwal");
        try {
            try (Connection con = DriverManager.getConnection(url + ";create=force", null, null)) {
                con.createStatement().executeUpdate("CREATE TABLE W (A INTEGER, B VARCHAR(200))");
                con.setAutoCommit(false);
                // With log files of 65536 bytes, 300 rows of 150 characters, about 45000 bytes of
                // values before any record overhead, push the uncommitted transaction across later
                // log files. The rollback must then read its records back across those files.
                for (int i = 0; i < 300; i++)
                    con.createStatement().executeUpdate("INSERT INTO W VALUES (" + i + ", '" + "x".repeat(150) + "')");
                con.rollback();
                con.createStatement().executeUpdate("INSERT INTO W VALUES (1, 'y')");
                con.commit();
            }
            // the log went on in later files (those before the last checkpoint are deleted)
            assertFalse(new File(home(), "txwal$1.wal").exists());
            try (Connection con = DriverManager.getConnection(url, null, null)) {
                assertEquals("1", rows(con, "W"));
            }
        } finally {
            dbgaProperties.setProperty("log.filesize", size.toString(), false);
        }
    }

    public static void exec(Connection con, String sql, Object... values) throws SQLException {
        // Binds values by position from 1 using setObject, so each parameter's type follows the
        // Java object given, such as Integer or String. The statement is closed after one update.
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ps.executeUpdate();
        }
    }

    /**
     * Runs a UNISYNC statement with its log points and gives its rows, "I|U|D table txn values"
     * and "C txn" a line each; the log points of the last commit row go to points.
     */
    public static String sync(Connection con, String sql, String[] points, String... values) throws SQLException {
        StringBuilder out = new StringBuilder();
        // Every value is bound as a string, including the three log points and the transaction
        // name.
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setString(i + 1, values[i]);
        // closing the result set, not the statement, ends the statement's transaction
        ResultSet rs = ps.executeQuery();
        jdbcILogResultSet log = ((jdbcILogReader) rs).getLogResultSet();
        while (log.next()) {
            // The operation type indexes "IUDC", so 0 to 3 print as I, U, D and C.
            out.append("IUDC".charAt(log.getOperationType()));
            // A commit row has no table data; its columns 1 to 3 hold log points. These are copied
            // into points and overwritten at each later commit, so the last commit's points
            // remain; points needs at least three slots.
            if (log.getOperationType() == jdbcILogResultSet.COMMIT) {
                out.append(' ').append(log.getTransactionID()).append('\n');
                for (int i = 0; i < 3; i++)
                    points[i] = log.getString(i + 1);
                continue;
            }
            out.append(' ').append(log.getTableName()).append(' ').append(log.getTransactionID());
            for (int i = 1; i <= log.getColumnCount(); i++)
                out.append(' ').append(log.getObject(i));
            out.append('\n');
        }
        rs.close();
        return out.toString();
    }

    @Test
    void newUpdateGivesTheCommittedChangesSinceTheSnapshot() throws Exception {
        try (Connection con = DriverManager.getConnection(FoundationTest.url("txsync") + ";create=force", null, null)) {
            jdbcInfoConnection info = (jdbcInfoConnection) con;
            con.createStatement().executeUpdate("CREATE TABLE S (A INTEGER, B VARCHAR(10))");
            con.createStatement().executeUpdate("CREATE TABLE D (K INTEGER)");
            exec(con, "INSERT INTO S VALUES (?, ?)", 1, "one");
            String[] points = new String[3];
            // The snapshot gives the existing row and then a commit row. The backreference \1
            // requires both to carry the same transaction id.
            String snapshot = sync(con, "UNISYNC NEWSNAPSHOT S, D", points);
            assertTrue(snapshot.matches("I S (\\d+) 1 one\nC \\1\n"), snapshot);

            con.setAutoCommit(false);
            exec(con, "INSERT INTO S VALUES (?, ?)", 2, "two");
            exec(con, "INSERT INTO D VALUES (?)", 7);
            // Transaction ids are read while each transaction is still open, before commit, to
            // match the rows NEWUPDATE reports.
            int first = info.getCurrentTransactionId();
            con.commit();
            exec(con, "UPDATE S SET B = ? WHERE A = ?", "uno", 1);
            exec(con, "DELETE FROM D WHERE K = ?", 7);
            int second = info.getCurrentTransactionId();
            con.commit();
            exec(con, "INSERT INTO S VALUES (?, ?)", 3, "three");
            con.rollback();
            info.setTransactionName("PEER");
            exec(con, "INSERT INTO S VALUES (?, ?)", 4, "four");
            int named = info.getCurrentTransactionId();
            con.commit();
            // Clearing the name keeps later transactions from being named PEER.
            info.setTransactionName(null);
            con.setAutoCommit(true);

            // Binding the snapshot's points with EXCEPT TRANSACTION "PEER" gives the first and
            // second transactions, with no row from the rolled-back insert of 3 and none from the
            // PEER transaction. That call leaves points at the second commit, so the next call,
            // which excludes "OTHER", gives only the named transaction.
            String update = "UNISYNC NEWUPDATE S, D FROM ?, ?, ? EXCEPT TRANSACTION ?";
            assertEquals("I S " + first + " 2 two\nI D " + first + " 7\nC " + first + "\n"
                + "U S " + second + " 1 uno\nD D " + second + " 7\nC " + second + "\n",
                sync(con, update, points, points[0], points[1], points[2], "PEER"));
            // from the last commit's log points on, only what came after it
            assertEquals("I S " + named + " 4 four\nC " + named + "\n",
                sync(con, update, points, points[0], points[1], points[2], "OTHER"));
        }
    }

    @Test
    void joinSnapshotGoesOnFromItsOwnRowsAndBadUseIsRefused() throws Exception {
        try (Connection con = DriverManager.getConnection(FoundationTest.url("txjoin") + ";create=force", null, null)) {
            con.createStatement().executeUpdate("CREATE TABLE J1 (A INTEGER)");
            con.createStatement().executeUpdate("CREATE TABLE J2 (A INTEGER)");
            String[] points = new String[3];
            // Only points[0] of the J1 snapshot is passed to JOINSNAPSHOT. The join gives J2's
            // existing row and leaves points[0] unchanged, so the combined feed goes on from one
            // position.
            sync(con, "UNISYNC NEWSNAPSHOT J1", points);
            exec(con, "INSERT INTO J2 VALUES (?)", 1);
            String start = points[0];
            String join = sync(con, "UNISYNC JOINSNAPSHOT J2 FROM ?", points, start);
            assertTrue(join.matches("I J2 (\\d+) 1\nC \\1\n"), join);
            assertEquals(start, points[0]);
            // the row the joined snapshot gave does not come again
            exec(con, "INSERT INTO J2 VALUES (?)", 2);
            String update = sync(con, "UNISYNC NEWUPDATE J1, J2 FROM ?, ?, ?", points, points[0], points[1], points[2]);
            assertTrue(update.matches("I J2 (\\d+) 2\nC \\1\n"), update);

            // Log points that do not fit the snapshot are refused with error 25203. With
            // replication disabled, UNISYNC is refused with 86042. Replication is turned back on
            // in finally.
            SQLException e = assertThrows(SQLException.class,
                () -> sync(con, "UNISYNC NEWUPDATE J1 FROM ?, ?, ?", points, "1-2", start, start));
            assertEquals(25203, e.getErrorCode());
            dbgaProperties.setPropertiesReplicationEnabled(false);
            try {
                e = assertThrows(SQLException.class, () -> sync(con, "UNISYNC NEWSNAPSHOT J1", points));
                assertEquals(86042, e.getErrorCode());
            } finally {
                dbgaProperties.setPropertiesReplicationEnabled(true);
            }
        }
    }

    @Test
    void statementRunsPlainQueryAfterUnisyncSnapshot() throws Exception {
        try (Connection con = DriverManager.getConnection(FoundationTest.url("txsyncreuse") + ";create=force", null, null)) {
            con.createStatement().executeUpdate("CREATE TABLE U (A INTEGER)");
            exec(con, "INSERT INTO U VALUES (?)", 7);
            try (Statement s = con.createStatement()) {
                // The log rows are read to the end and the result set is closed before the same
                // Statement runs a plain SELECT, which must then return the stored 7.
                ResultSet rs = s.executeQuery("UNISYNC NEWSNAPSHOT U");
                jdbcILogResultSet log = ((jdbcILogReader) rs).getLogResultSet();
                while (log.next())
                    ;
                rs.close();
                // the same statement then runs an ordinary query
                rs = s.executeQuery("SELECT A FROM U");
                assertTrue(rs.next());
                assertEquals(7, rs.getInt(1));
                rs.close();
            }
        }
    }
}
