/*
 * Tests each tool against databases the tests create under one temporary folder, which also serves
 * as the database home of every child JVM. The helpers open embedded connections, flatten query
 * results into one comparable string and start tool main classes in separate processes, checking
 * their exit code and merged output. Console tests drive Swing components on the event thread,
 * reach private console fields by reflection and find modal dialogs by polling the open windows.
 * setUp must run before any helper, since the child processes and file paths depend on dir.
 */
package com.taldevex.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.taldevex.dbga.dbgaProperties;
import com.taldevex.jdbc.jdbcDatabaseMetaData;
import com.taldevex.net.netServer;
import com.taldevex.util.utilDumpDb;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The tools: commander, console, load, unload, compaction, backup and page dump, each
 * on a database it creates.
 */
@Timeout(180)
public class ToolsTest {

    /**
     * Lower-cased product name, used as the JDBC subprotocol in every URL and as the prefix of the
     * settings-file system property.
     */
    private static final String P = jdbcDatabaseMetaData.getProductName().toLowerCase();
    /**
     * Loaded by setUp and passed to the command-line tools as their first argument.
     */
    static final String DRIVER = "com.taldevex.jdbc.jdbcUniversalDriver";
    /**
     * Holds every script, unload file and backup the tests write; child processes use it as their
     * working folder and their database home.
     */
    private static File dir;

    /**
     * A fresh temporary folder is created once per run, so names reused with create=force never
     * meet files from an earlier run in dir.
     */
    @BeforeAll
    static void setUp() throws Exception {
        dir = Files.createTempDirectory("toolstest").toFile();
        // An existing database.home is kept, so databases opened in this JVM may live outside dir;
        // tests that look for those files ask dbgaProperties for the home instead of using dir.
        if (System.getProperty("database.home") == null)
            System.setProperty("database.home", dir.getPath());
        // Loading the driver class lets DriverManager find it before the first getConnection call.
        Class.forName(DRIVER);
    }

    /**
     * embedded("X;create=force") yields "jdbc:" + P + ":embedded:X;create=force"; options after
     * the name pass through untouched.
     */
    static String embedded(String db) {
        return "jdbc:" + P + ":embedded:" + db;
    }

    static Connection open(String db) throws SQLException {
        // Connects with a null user and a null password.
        return DriverManager.getConnection(embedded(db), null, null);
    }

    /** Rows of a query, columns joined by '|', rows by ','. */
    static String rows(Connection con, String sql) throws SQLException {
        // For two rows (1, 'Sales') and (2, 'Lab') the result is "1|Sales,2|Lab"; an SQL NULL
        // becomes the text "null", and every value is trimmed, so padded values compare equal
        // across databases.
        StringBuilder out = new StringBuilder();
        try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            int columns = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                // A comma goes before each row except the first, judged by whether anything has
                // been written yet.
                out.append(out.length() > 0 ? "," : "");
                for (int i = 1; i <= columns; i++)
                    out.append(i > 1 ? "|" : "").append(rs.getString(i) == null ? null : rs.getString(i).trim());
            }
        }
        return out.toString();
    }

    /**
     * Builds a schema with a foreign key and an index, plus three employees whose names test
     * quoting in unload and load: one with a doubled quote and a comma, one with a real newline
     * and a backslash, and one with every column NULL.
     */
    static void fill(Connection con) throws SQLException {
        Statement s = con.createStatement();
        s.executeUpdate("CREATE TABLE DEPT (ID INT PRIMARY KEY, NAME VARCHAR(20) NOT NULL)");
        s.executeUpdate("CREATE TABLE EMP (ID INT PRIMARY KEY, NAME VARCHAR(40), DEPT INT, PHOTO BLOB(1K),"
            + " CONSTRAINT EMP_DEPT FOREIGN KEY (DEPT) REFERENCES DEPT (ID))");
        s.executeUpdate("CREATE INDEX EMP_NAME ON EMP (NAME)");
        s.executeUpdate("INSERT INTO DEPT VALUES (1, 'Sales')");
        s.executeUpdate("INSERT INTO DEPT VALUES (2, 'Lab')");
        s.executeUpdate("INSERT INTO EMP VALUES (1, 'O''Neil, Ann', 1, NULL)");
        s.executeUpdate("INSERT INTO EMP VALUES (2, 'line1\nline2\\x', 2, NULL)");
        s.executeUpdate("INSERT INTO EMP VALUES (3, NULL, NULL, NULL)");
        s.close();
    }

    /** Runs a tool's main class in a child JVM, as its start command does; returns its output. */
    private static String run(String... args) throws Exception {
        // Requires the tool to end with exit code 0.
        return run(0, args);
    }

    /**
     * Starts the java binary of the running JVM with the same class path, so the child loads the
     * same driver and tool classes; args may begin with further JVM options before the main class
     * name.
     */
    private static String run(int exitCode, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        // Added before the caller's arguments, so a database.home option passed in args comes
        // later on the command line and is the setting the child uses.
        command.add("-Ddatabase.home=" + dir.getPath());
        for (String a : args)
            command.add(a);
        // Error output is merged into standard output, so a failed assertion prints everything the
        // tool wrote.
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        // Closing the child's input means a tool reading from the console gets end of stream
        // instead of waiting forever.
        p.getOutputStream().close();
        // The output is read to its end before waitFor, so a child that writes a lot cannot block
        // on a full pipe; reading ends when the child closes its output.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        // The whole output is the failure message, so a wrong exit code shows what the tool
        // printed.
        assertEquals(exitCode, p.exitValue(), out);
        return out;
    }

    /**
     * First the commander creates the CrashChild database and leaves at once through a one-line
     * EXIT script; then the crash test starts CrashChild with -restrict and must end with exit
     * code 10.
     */
    @Test
    void crashTestInRestrictModeCopiesTheDatabaseAndStopsWhenItsProgramEndsByItself() throws Exception {
        // the database of the program under test is named after its class, in the tool's home
        File exit = new File(dir, "exit.sql");
        Files.writeString(exit.toPath(), "EXIT;\n");
        run("com.taldevex.tools.toolsCommander", DRIVER, embedded("CrashChild;create=force"), exit.getPath());
        String out = run(10, "com.taldevex.tools.toolsCrashTest", CrashChild.class.getName(), "-restrict");
        // "phase 1" is the line CrashChild prints; the second phrase shows the tool noticed its
        // child process ended.
        assertTrue(out.contains("phase 1") && out.contains("child process dead detected"), out);
        // The backup folder and file take the lower-cased database name.
        assertTrue(new File(dir, "backup_crashchild/crashchild.dbn").exists(), out);
    }

    @Test
    void commanderRunsScriptWithLocalCommandsEmbeddedAndThroughServer() throws Exception {
        // Run by the RUN command inside the main script, so its row proves nested scripts execute.
        File more = new File(dir, "more.sql");
        Files.writeString(more.toPath(), "INSERT INTO T VALUES (2, 'two');\n");
        // Supplies the parameter values for the INSERT ... USE line, one row per text line.
        File data = new File(dir, "data.txt");
        Files.writeString(data.toPath(), "3, 'three'\n");
        File script = new File(dir, "script.sql");
        Files.writeString(script.toPath(),
            "CREATE TABLE T (ID INT PRIMARY KEY, NAME VARCHAR(10));\n"
            + "INSERT INTO T VALUES (1, 'one');\n"
            + "RUN " + more.getPath() + ";\n"
            + "INSERT INTO T VALUES (?, ?) USE " + data.getPath() + ";\n"
            + "SET TIMING ON;\n"
            + "DESCRIBE T;\n"
            + "SHOW CONNECTIONS;\n"
            + "SELECT * FROM T ORDER BY ID;\n"
            + "UNLOAD TABLE T " + new File(dir, "t.unl").getPath() + ";\n"
            + "UNLOAD DATABASE " + new File(dir, "cmd.unl").getPath() + ";\n"
            + "EXIT;\n");
        String out = run("com.taldevex.tools.toolsCommander", DRIVER, embedded("CMDDB;create=force"), script.getPath());
        // Each name comes from a different route: a plain INSERT, the nested script and the data
        // file.
        assertTrue(out.contains("one") && out.contains("two") && out.contains("three"), out);
        // The column type comes from DESCRIBE T.
        assertTrue(out.contains("VARCHAR"), out);
        assertTrue(Files.readString(new File(dir, "t.unl").toPath()).contains("INSERT INTO"));
        assertTrue(out.contains("1 Table(s) Unloaded."), out);

        netServer server = new netServer();
        int port;
        // Binding port 0 makes the system pick a free port, which is read and released before the
        // server starts on it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server.startServer(port);
        try {
            File remote = new File(dir, "remote.sql");
            Files.writeString(remote.toPath(),
                "CREATE TABLE R (ID INT);\nINSERT INTO R VALUES (41);\nSELECT ID + 1 FROM R;\nEXIT;\n");
            // The network URL form, host and port followed by the database name, sends the same
            // commander through the server.
            out = run("com.taldevex.tools.toolsCommander", DRIVER,
                      "jdbc:" + P + "://localhost:" + port + "/CMDNET;create=force", remote.getPath());
            // Only the SELECT of ID + 1 on the inserted 41 prints 42.
            assertTrue(out.contains("42"), out);
        } finally {
            server.stopServer();
            // the server closes its socket and the database on a thread of its own
            for (int i = 0; i < 50; i++) {
                Thread.sleep(100);
                try (java.net.Socket probe = new java.net.Socket("localhost", port)) {
                    continue;
                } catch (java.io.IOException closed) {
                    break;
                }
            }
        }
    }

    /**
     * The CLOB text must print and the commander must not report that its stream was closed.
     */
    @Test
    void commanderPrintsTheTextOfAClobBelowItsRow() throws Exception {
        File script = new File(dir, "clob.sql");
        Files.writeString(script.toPath(),
            "CREATE TABLE C (ID INT, TXT CLOB(100));\nINSERT INTO C VALUES (1, 'long text');\nSELECT * FROM C;\nEXIT;\n");
        String out = run("com.taldevex.tools.toolsCommander", DRIVER, embedded("CLOBDB;create=force"), script.getPath());
        assertTrue(out.contains("long text") && !out.contains("Stream closed"), out);
    }

    /**
     * The underscore in A_B is the single-character LIKE wildcard, so a pattern lookup of A_B
     * would also match AXB; the test requires the key column K of AXB to stay out.
     */
    @Test
    void commanderDescribeShowsOnlyTheColumnsAndKeysOfTheNamedTable() throws Exception {
        File script = new File(dir, "describe.sql");
        Files.writeString(script.toPath(),
            "CREATE TABLE A_B (ID INT PRIMARY KEY);\n"
            + "CREATE TABLE AXB (K INT PRIMARY KEY);\n"
            + "DESCRIBE A_B;\n"
            + "EXIT;\n");
        String out = run("com.taldevex.tools.toolsCommander", DRIVER, embedded("DESCDB;create=force"), script.getPath());
        // Column lines start on a new line with two spaces of indent; ": K" would be K shown as a
        // key.
        assertTrue(out.contains("\n  ID "), out);
        assertFalse(out.contains("\n  K "), out);
        assertFalse(out.contains(": K"), out);
    }

    @Test
    void unloadWritesScriptThatLoadReadsBackIntoEqualDatabase() throws Exception {
        File file = new File(dir, "unload.sql");
        // The EMP query leaves out PHOTO, so both databases are compared only on plain columns.
        String[] queries = { "SELECT * FROM DEPT ORDER BY ID", "SELECT ID, NAME, DEPT FROM EMP ORDER BY ID" };
        String[] expected = new String[queries.length];
        // the engine holds one database at a time: the source is closed before the copy opens
        try (Connection source = open("UNLSRC;create=force")) {
            fill(source);
            Statement s = source.createStatement();
            // Gives one row a BLOB value, so the unloaded script must write binary data.
            s.executeUpdate("UPDATE EMP SET PHOTO = CAST('ab' AS BLOB(1K)) WHERE ID = 1");
            s.executeUpdate("CREATE TABLE KINDS (K INT UNIQUE CHECK (K > 0))");
            s.executeUpdate("INSERT INTO KINDS VALUES (1)");
            // The three tables are DEPT, EMP and KINDS.
            assertEquals(3, new toolsSQLUnloader(true).unloadDatabase(source, file));
            for (int i = 0; i < queries.length; i++)
                expected[i] = rows(source, queries[i]);
        }
        try (Connection copy = open("UNLDST;create=force")) {
            // Runs the unloaded script into a new empty database.
            toolsLoad.load(copy, file.getPath());
            for (int i = 0; i < queries.length; i++)
                assertEquals(expected[i], rows(copy, queries[i]));
            // The newline inside the second name must survive unload and load.
            assertTrue(rows(copy, "SELECT NAME FROM EMP WHERE ID = 2").contains("\n"));
            // the foreign key and the index came back too
            try (ResultSet rs = copy.getMetaData().getImportedKeys(null, null, "EMP")) {
                assertTrue(rs.next());
                assertEquals("DEPT", rs.getString("PKTABLE_NAME"));
            }
            try (ResultSet rs = copy.getMetaData().getIndexInfo(null, null, "EMP", false, false)) {
                boolean found = false;
                while (rs.next())
                    found |= "EMP_NAME".equals(rs.getString("INDEX_NAME"));
                assertTrue(found);
            }
            // and the unique and the check constraint
            Statement s = copy.createStatement();
            // A second 1 breaks the UNIQUE constraint.
            assertThrows(SQLException.class, () -> s.executeUpdate("INSERT INTO KINDS VALUES (1)"));
            // 0 fails CHECK (K > 0).
            assertThrows(SQLException.class, () -> s.executeUpdate("INSERT INTO KINDS VALUES (0)"));
        }
    }

    @Test
    void loadRunsScript() throws Exception {
        File script = new File(dir, "load.sql");
        // In a load script, a statement with parameter markers followed by a brace block runs once
        // per line inside the braces, with each line giving the values; NULL is a real SQL null.
        Files.writeString(script.toPath(),
            "CREATE TABLE L (ID INT, NAME VARCHAR(10));\n"
            + "INSERT INTO L (ID, NAME) VALUES (?, ?)\n{\n1, 'a'\n2, NULL\n}\n;\nCOMMIT;\n");
        try (Connection con = open("LOADDB;create=force")) {
            toolsLoad.load(con, script.getPath());
            // The SQL null of row 2 shows as "null" through rows.
            assertEquals("1|a,2|null", rows(con, "SELECT ID, NAME FROM L ORDER BY ID"));
        }
    }

    @Test
    void dbCompressCompactsDatabaseAndKeepsAllItHolds() throws Exception {
        // Deleting rows leaves space to reclaim, and the view, role, user, grant, Java function
        // and trigger give the compacted copy every kind of catalog object to carry over.
        try (Connection con = open("CMPDB;create=force")) {
            fill(con);
            Statement s = con.createStatement();
            s.executeUpdate("DELETE FROM EMP WHERE ID > 1");
            s.executeUpdate("CREATE TABLE LOG (ID INT)");
            s.executeUpdate("CREATE VIEW STAFF AS SELECT ID, NAME FROM EMP");
            s.executeUpdate("CREATE ROLE CLERK");
            s.executeUpdate("CREATE USER ANN PASSWORD SECRET DEFAULT ROLE CLERK");
            s.executeUpdate("GRANT SELECT ON STAFF TO CLERK");
            s.executeUpdate("CREATE FUNCTION ABSVAL(N INT) RETURNS INT LANGUAGE JAVA NO SQL"
                + " EXTERNAL NAME \"java.lang.Math::abs\"");
            s.executeUpdate("CREATE TRIGGER EMP_LOG AFTER INSERT ON EMP REFERENCING NEW AS N FOR EACH ROW"
                + " INSERT INTO LOG VALUES (N.ID)");
        }
        // The tool runs in this JVM and writes its unload script to dir under the given file name.
        toolsDbCompress.main(new String[] { "-database", "CMPDB", "-unloadfolder", dir.getPath(),
                                            "-unloadfilename", "cmp.sql" });
        // The database lives in the home this JVM uses, which may not be dir.
        File home = new File(dbgaProperties.getPropertiesDatabaseHome());
        // Either letter case of the backup file name passes.
        assertTrue(new File(home, "CMPDB.dbn.bak").exists() || new File(home, "cmpdb.dbn.bak").exists());
        try (Connection con = open("CMPDB")) {
            // Only employee 1 is left after the delete, and the view still returns it.
            assertEquals("1|O'Neil, Ann", rows(con, "SELECT ID, NAME FROM STAFF"));
            // The user keeps its default role.
            assertEquals("ANN|CLERK", rows(con, "SELECT USERNAME, DEFAULTROLENAME FROM SYSUSERS WHERE USERNAME = 'ANN'"));
            // The SELECT grant to the role comes back as privilege type "S".
            assertEquals("S", rows(con, "SELECT P.PRIVILEGETYPE FROM SYSTABLEPRIVILEGES P, SYSROLES R"
                + " WHERE R.ROLEID = P.GRANTEEID AND R.ROLENAME = 'CLERK'"));
            // The insert must fire the trigger, which writes 7 into LOG; ABSVAL(-3) gives 3
            // through Math.abs, so both the trigger and the function survived.
            con.createStatement().executeUpdate("INSERT INTO EMP (ID) VALUES (7)");
            assertEquals("7|3", rows(con, "SELECT ID, ABSVAL(-3) FROM LOG"));
        }
    }

    @Test
    void dbCompressKeepsTheLoginOfAUserMadeWithSql() throws Exception {
        try (Connection con = open("CMPUSR;create=force")) {
            con.createStatement().executeUpdate("CREATE USER BOB PASSWORD BOBPW");
        }
        toolsDbCompress.main(new String[] { "-database", "CMPUSR", "-unloadfolder", dir.getPath(),
                                            "-unloadfilename", "cmpusr.sql" });
        // getConnection throws if the password no longer logs in, which fails the test.
        DriverManager.getConnection(embedded("CMPUSR"), "BOB", "BOBPW").close();
    }

    @Test
    void backupCommandCopiesDatabaseFiles() throws Exception {
        File target = new File(dir, "backup");
        target.mkdirs();
        try (Connection con = open("BAKDB;create=force")) {
            fill(con);
            con.createStatement().execute("BACKUP TO '" + target.getPath() + "'");
        }
        String[] copied = target.list();
        // At least two files must be copied, and one of them must end in .dbn.
        assertTrue(copied.length >= 2, String.join(",", copied));
        boolean dbn = false;
        for (String name : copied)
            dbn |= name.toLowerCase().endsWith(".dbn");
        assertTrue(dbn);
    }

    @Test
    void convSyscatTo40RunsToItsEnd() throws Exception {
        try (Connection con = open("CONVDB;create=force")) {
            fill(con);
        }
        // the tool runs in a child JVM on the database made here, in this JVM's database home
        String home = "-Ddatabase.home=" + dbgaProperties.getPropertiesDatabaseHome();
        // The home option goes before the main class name as a JVM option and, by the rule at run,
        // overrides the dir home run adds; exit code 0 is required.
        run(home, "com.taldevex.util.utilConvSyscatTo40", "CONVDB");
        try (Connection con = open("CONVDB")) {
            // The converted database must still open and return its data.
            assertEquals("1|Sales,2|Lab", rows(con, "SELECT ID, NAME FROM DEPT ORDER BY ID"));
        }
    }

    @Test
    void dumpDbPrintsPages() throws Exception {
        try (Connection con = open("DUMPDB;create=force")) {
            fill(con);
        }
        // System.out is swapped for a buffer that flushes on each write, and restored in finally
        // even if the tool throws.
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setOut(new PrintStream(text, true));
        try {
            utilDumpDb.main(new String[] { "DUMPDB", "-d" });
        } finally {
            System.setOut(out);
        }
        // The buffer holds everything the tool printed, and it is the failure message.
        assertTrue(text.toString().contains("SubTotal Pages"), text.toString());
    }

    // ---- console ----

    private static Object field(Object o, String name) throws Exception {
        // Looks only at fields declared by toolsConsole itself, not inherited ones; setAccessible
        // lets the test read private fields.
        Field f = toolsConsole.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Depth-first: each matching child is added before the matches inside it, so get(0) is the
     * first match in container order, hidden components included.
     */
    static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    /**
     * Only showing buttons count, so buttons of wizard pages not on screen are skipped; doClick
     * runs the listeners on the calling thread, so callers invoke it on the event thread.
     */
    static void click(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (text.equals(b.getText()) && b.isShowing()) {
                b.doClick();
                return;
            }
        throw new AssertionError("no button " + text);
    }

    /** Texts of the dialogs that show (closing them): an error box the console opened. */
    static String closeDialogs() throws Exception {
        // Returns "" when no dialog shows, which the console test uses to fail as soon as a box
        // appears while the console starts.
        StringBuilder texts = new StringBuilder();
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()) {
                texts.append(((JDialog) w).getTitle());
                for (javax.swing.JLabel l : find((Container) w, javax.swing.JLabel.class))
                    texts.append(' ').append(l.getText());
                // Disposal is queued on the event thread, so a dialog may still show briefly after
                // this returns.
                SwingUtilities.invokeLater(w::dispose);
            }
        return texts.toString();
    }

    /**
     * Opens modal dialogs with open and works each in turn with the next of acts, all on the event
     * thread; a message box that shows while a dialog is worked is closed. Fails on an error box.
     */
    @SafeVarargs
    static void withDialog(Runnable open, Consumer<JDialog>... acts) throws Exception {
        // Windows open before the call never count as new dialogs.
        List<Window> before = new ArrayList<>(List.of(Window.getWindows()));
        // invokeLater, because a modal dialog's show keeps that event-thread call from returning
        // until it closes, while events still reach the dialog.
        SwingUtilities.invokeLater(open);
        StringBuilder closed = new StringBuilder();
        for (Consumer<JDialog> act : acts) {
            JDialog dialog = null;
            // Waits up to 100 times 100 ms, about 10 seconds, for a new showing dialog; if several
            // appear, the last one listed wins.
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && !before.contains(w))
                        dialog = (JDialog) w;
            }
            assertTrue(dialog != null, "no dialog opened");
            JDialog d = dialog;
            // Marking the dialog as seen makes the next act wait for a different dialog and keeps
            // the inner loop from disposing it.
            before.add(d);
            closed.append(' ').append(d.getTitle());
            SwingUtilities.invokeLater(() -> act.accept(d));
            // Waits up to 200 times 100 ms, about 20 seconds, for the dialog to close; any other
            // new dialog shown meanwhile is recorded with its labels and disposed, so a dialog
            // meant for the next act must open only after this one closes.
            for (int i = 0; i < 200 && d.isShowing(); i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && !before.contains(w) && d.isShowing()) {
                        before.add(w);
                        closed.append(' ').append(((JDialog) w).getTitle());
                        for (javax.swing.JLabel l : find((Container) w, javax.swing.JLabel.class))
                            closed.append(' ').append(l.getText());
                        SwingUtilities.invokeLater(w::dispose);
                    }
            }
            boolean stays = d.isShowing();
            // A dialog left open is disposed and waited for, so a failed test leaves no modal
            // window behind.
            if (stays)
                SwingUtilities.invokeAndWait(d::dispose);
            // "rror" matches both "Error" and "error" in any recorded title or label, including
            // the titles of the worked dialogs.
            assertTrue(!stays && closed.indexOf("rror") < 0, "dialog still open:" + closed);
        }
    }

    @Test
    void consoleRunsSqlShowsCatalogKeepsHistoryAndFavoritesAndRunsWizards() throws Exception {
        // The test is skipped without a display.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        try (Connection con = open("CONSDB;create=force")) {
            fill(con);
        }
        // The one-element array lets the lambda on the event thread hand the built console back to
        // this thread.
        toolsConsole[] holder = new toolsConsole[1];
        // the console is built, shown and connected on the event thread
        SwingUtilities.invokeLater(() -> holder[0] = new toolsConsole(DRIVER, embedded("CONSDB"), null,
                                                                       "PUBLIC", "PUBLIC", new Properties(), true));
        // Polls up to 300 times 100 ms, about 30 seconds, and fails at once if any dialog, such as
        // an error box, shows while the console starts.
        for (int i = 0; i < 300 && holder[0] == null; i++) {
            Thread.sleep(100);
            assertEquals("", closeDialogs());
        }
        toolsConsole console = holder[0];
        try {
            assertTrue(console.getConnection() != null);
            JTextArea input = (JTextArea) field(console, "m_tInput");
            // The query runs on the event thread, and the result table is read as soon as
            // invokeAndWait returns.
            SwingUtilities.invokeAndWait(() -> {
                input.setText("SELECT ID, NAME FROM DEPT ORDER BY ID;");
                console.processRequests(true, false);
            });
            JTable result = (JTable) field(console, "m_tJResultSet");
            // DEPT has two rows; row 1, column 1 is the name of department 2.
            assertEquals(2, result.getRowCount());
            assertEquals("Lab", String.valueOf(result.getValueAt(1, 1)).trim());
            assertTrue(((Vector<?>) field(console, "m_historyVec")).toString().contains("FROM DEPT"));

            SwingUtilities.invokeAndWait(console::addInputToFavorites);
            assertTrue(((Vector<?>) field(console, "m_favoritesVec")).toString().contains("FROM DEPT"));

            // treeText walks every node, so EMP may appear at any depth of the catalog tree.
            TreeModel tree = console.getCatalogViewer().getCatalog().getModel();
            assertTrue(treeText(tree, tree.getRoot()).contains("EMP"));

            // export a query to delimited text, and import the text into another table
            File exported = new File(dir, "dept.txt");
            withDialog(() -> { try { console.promptExportData(); } catch (SQLException e) { throw new AssertionError(e); } }, d -> {
                ((toolsExportDialog) d).m_query.setText("SELECT * FROM DEPT ORDER BY ID");
                ((toolsExportDialog) d).m_file.setText(exported.getPath());
                click(d, "OK");
            });
            // Two lines for two rows: the export has no header line.
            assertEquals(2, Files.readAllLines(exported.toPath()).size());
            try (Connection con = open("CONSDB")) {
                // The table is created through a separate connection to the console's database.
                con.createStatement().executeUpdate("CREATE TABLE DEPT2 (ID INT, NAME VARCHAR(20))");
            }
            withDialog(() -> { try { console.promptImportData(); } catch (SQLException e) { throw new AssertionError(e); } }, d -> {
                // Table entries are schema-qualified, so the one ending in ".DEPT2" is picked; the
                // second act then fills the dialog that opens after OK.
                javax.swing.JComboBox<?> tables = find(d, javax.swing.JComboBox.class).get(0);
                for (int i = 0; i < tables.getItemCount(); i++)
                    if (String.valueOf(tables.getItemAt(i)).endsWith(".DEPT2"))
                        tables.setSelectedIndex(i);
                click(d, "OK");
            }, d -> {
                ((toolsImportDialog) d).m_ins.setText("INSERT INTO DEPT2 VALUES (?, ?)");
                ((toolsImportDialog) d).m_file.setText(exported.getPath());
                click(d, "OK");
            });
            try (Connection con = open("CONSDB")) {
                assertEquals("1|Sales,2|Lab", rows(con, "SELECT * FROM DEPT2 ORDER BY ID"));
            }

            // the settings dialog writes the settings file the system property names
            File settings = new File(dir, "settings.ini");
            // The key written first must still be in the file after the dialog saves.
            Files.writeString(settings.toPath(), "fetch.blocksize=50\n");
            // The property named "<P>.ini" points the settings dialog at this file.
            System.setProperty(P + ".ini", settings.getPath());
            withDialog(console::promptConfigure, d -> click(d, "Save"));
            String written = Files.readString(settings.toPath());
            // Saving adds server.port and keeps the existing fetch.blocksize line.
            assertTrue(written.contains("server.port=") && written.contains("fetch.blocksize=50"), written);

            // create routine wizard: procedure with one parameter, built and run
            withDialog(() -> new toolsCreateRoutine(console), d -> {
                click(d, "Next >");
                List<JTextField> fields = find(d, JTextField.class);
                fields.get(0).setText("WIZPROC");
                fields.get(1).setText(ToolsTest.class.getName() + "::nothing");
                click(d, "Next >");
                click(d, "Add");
                click(d, "Next >");
                click(d, "Finish");
            });
            try (Connection con = open("CONSDB")) {
                // The new procedure must be listed in SYSROUTINES.
                assertTrue(rows(con, "SELECT ROUTINENAME FROM SYSROUTINES").contains("WIZPROC"));
            }
            // drop routine wizard lists it and drops it
            withDialog(() -> new toolsDropRoutineWizard(console), d -> {
                click(d, "Next >");
                javax.swing.JList<?> list = find(d, javax.swing.JList.class).get(0);
                list.setSelectedIndex(0);
                find(d, javax.swing.JCheckBox.class).get(0).setSelected(true);
                click(d, "Finish");
            });
            try (Connection con = open("CONSDB")) {
                // An empty result means the routine is gone.
                assertEquals("", rows(con, "SELECT ROUTINENAME FROM SYSROUTINES WHERE ROUTINENAME = 'WIZPROC'"));
            }
            withDialog(() -> new toolsDropTriggerWizard(console), d -> click(d, "Cancel"));
            // create table wizard: a DECIMAL column with the scale the wizard asks for and no length
            withDialog(() -> { try { console.promptCreateTable(null, false); } catch (SQLException e) { throw new AssertionError(e); } }, d -> {
                click(d, "Next >");
                List<JTextField> names = find(d, JTextField.class);
                // Fields of pages not on screen are dropped, so index 0 and 1 are the schema and
                // table name of the current page.
                names.removeIf(f -> !f.isShowing());
                names.get(0).setText("PUBLIC");
                names.get(1).setText("WIZDEC");
                click(d, "Next >");
                click(d, "Add");
                // The first showing table is the column grid; model columns 0, 1 and 3 get name,
                // type and scale, and the length column stays empty.
                JTable columns = find(d, JTable.class).stream().filter(Component::isShowing).findFirst().get();
                columns.getModel().setValueAt("AMT", 0, 0);
                columns.getModel().setValueAt("DECIMAL", 0, 1);
                columns.getModel().setValueAt("2", 0, 3);
                // Every mouse-motion listener on the grid and on each of its parents gets a
                // MOUSE_MOVED event at (1, 1).
                for (Component c = columns; c != null; c = c.getParent())
                    for (MouseMotionListener l : c.getMouseMotionListeners())
                        l.mouseMoved(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false));
                for (int i = 0; i < 4; i++)
                    click(d, "Next >");
                click(d, "Finish");
            });
            try (Connection con = open("CONSDB")) {
                // Storing 7 in the DECIMAL column of scale 2 and reading "7" back shows the table
                // was made.
                con.createStatement().executeUpdate("INSERT INTO WIZDEC VALUES (7)");
                assertEquals("7", rows(con, "SELECT AMT FROM WIZDEC"));
            }
            // every other wizard opens on the database's catalog and cancels
            Runnable[] wizards = {
                () -> console.promptCreateTrigger(),
                () -> console.promptDropIndex(),
                () -> console.promptDropRole(),
                () -> console.promptDropTable(),
                () -> console.promptDropUser(),
                () -> console.promptAlterUser(null),
                () -> console.promptGrantRole(null),
                () -> console.promptRevokeRole(null),
                () -> console.promptAlterTable(null, null, false),
                () -> console.promptGrantPrivilege(null, null, true, false),
                () -> console.promptRevokePrivilege(null, null, true, false),
                () -> { try { console.promptCreateUser(); } catch (SQLException e) { throw new AssertionError(e); } },
                () -> { try { console.promptCreateRole(); } catch (SQLException e) { throw new AssertionError(e); } },
                () -> { try { console.promptCreateIndex(null, null, false); } catch (SQLException e) { throw new AssertionError(e); } },
                () -> { try { console.promptCreateTable(null, false); } catch (SQLException e) { throw new AssertionError(e); } } };
            for (Runnable wizard : wizards)
                withDialog(wizard, d -> click(d, "Cancel"));
        } finally {
            // Leftover dialogs, the console's connection and its window are closed even when an
            // assertion failed, so later tests find no stray windows.
            closeDialogs();
            Connection con = console.getConnection();
            if (con != null)
                con.close();
            SwingUtilities.invokeAndWait(console::dispose);
        }
    }

    /** Java routine of the create routine wizard. */
    public static void nothing(int p1) {
    }

    /**
     * Pre-order walk: each node's text on its own line, followed by its children in order.
     */
    private static String treeText(TreeModel model, Object node) {
        StringBuilder sb = new StringBuilder(String.valueOf(node));
        for (int i = 0; i < model.getChildCount(node); i++)
            sb.append('\n').append(treeText(model, model.getChild(node, i)));
        return sb.toString();
    }

    /**
     * An edit to NAME written back through the model must leave the VARBINARY bytes 1, 2, 3 as
     * they were.
     */
    @Test
    void updatableResultTableKeepsTheBytesOfABinaryColumnWhenARowIsUpdated() throws Exception {
        try (Connection con = open("BINUPDB;create=force")) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE B (ID INT PRIMARY KEY, NAME VARCHAR(10), DATA VARBINARY(10))");
            PreparedStatement ps = con.prepareStatement("INSERT INTO B VALUES (1, 'a', ?)");
            ps.setBytes(1, new byte[] { 1, 2, 3 });
            ps.executeUpdate();
            // The model needs a scrollable, updatable result set to write rows back.
            Statement u = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            toolsResultSetDataModel2 model = new toolsResultSetDataModel2(null, new JTable());
            model.populateResultSet(u.executeQuery("SELECT ID, NAME, DATA FROM B"), 0);
            // Row 0, column 1 is NAME.
            model.setValueAt("b", 0, 1);
            model.tableRowUpdate(0);
            try (ResultSet rs = s.executeQuery("SELECT NAME, DATA FROM B")) {
                assertTrue(rs.next());
                assertEquals("b", rs.getString(1).trim());
                assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getBytes(2));
            }
        }
    }

    @Test
    void updatableResultTableStoresANullTypedIntoABinaryCell() throws Exception {
        // The text "null" typed into a binary cell must become an SQL null.
        try (Connection con = open("BINNULLDB;create=force")) {
            Statement s = con.createStatement();
            s.executeUpdate("CREATE TABLE B (ID INT PRIMARY KEY, DATA VARBINARY(10))");
            s.executeUpdate("INSERT INTO B VALUES (1, CAST('ab' AS VARBINARY(10)))");
            Statement u = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            toolsResultSetDataModel2 model = new toolsResultSetDataModel2(null, new JTable());
            model.populateResultSet(u.executeQuery("SELECT ID, DATA FROM B"), 0);
            model.setValueAt("null", 0, 1);
            // The model shows the typed text as "NULL" before the row is written.
            assertEquals("NULL", model.getValueAt(0, 1));
            model.tableRowUpdate(0);
            // rows prints the SQL null as "null".
            assertEquals("1|null", rows(con, "SELECT ID, DATA FROM B"));
        }
    }

    @Test
    void dbCompressKeepsTheNameOfADatabaseWhoseNameHoldsTmp() throws Exception {
        // After compacting, the database must still open under its own name and hold its data.
        try (Connection con = open("CMP_TMPDB;create=force")) {
            fill(con);
        }
        toolsDbCompress.main(new String[] { "-database", "CMP_TMPDB", "-unloadfolder", dir.getPath(),
                                            "-unloadfilename", "cmptmp.sql" });
        try (Connection con = open("CMP_TMPDB")) {
            assertEquals("1|Sales,2|Lab", rows(con, "SELECT ID, NAME FROM DEPT ORDER BY ID"));
        }
    }
}

/** The program the crash test starts, kills and restarts: it tells the phase it was given. */
class CrashChild {
    /**
     * Prints "phase " followed by the value of the system property whose name toolsCrashTest
     * gives, or "phase null" if it is unset; the crash test looks for "phase 1" in this output.
     */
    public static void main(String[] args) {
        System.out.println("phase " + System.getProperty(toolsCrashTest.m_EnvCrashTest));
    }
}
