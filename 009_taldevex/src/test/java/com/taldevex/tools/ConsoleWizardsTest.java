/*
 * Drives the console's wizard dialogs end to end against an embedded database. One console is
 * built on the event thread for the whole class. Each test opens a wizard through withDialog,
 * steps it with Next and Finish, and sets fields on the showing pane. It then checks the system
 * catalogs or table rows over a separate connection. Helpers pick combo items by name, tick
 * check-box lists through their key listeners, and choose components only among those showing,
 * because hidden panes hold components of the same types.
 */
package com.taldevex.tools;

import static com.taldevex.tools.ToolsTest.DRIVER;
import static com.taldevex.tools.ToolsTest.click;
import static com.taldevex.tools.ToolsTest.closeDialogs;
import static com.taldevex.tools.ToolsTest.embedded;
import static com.taldevex.tools.ToolsTest.find;
import static com.taldevex.tools.ToolsTest.open;
import static com.taldevex.tools.ToolsTest.rows;
import static com.taldevex.tools.ToolsTest.withDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The console's wizards: each is worked through its panes and runs the statement it builds. */
@Timeout(120)
public class ConsoleWizardsTest {

    /**
     * Database name; setup adds ";create=force" once, and every later open uses it bare.
     */
    private static final String DB = "WIZDB";
    /**
     * Set only once openConsole finishes; it stays null when the display assumption aborts setup,
     * which closeConsole checks.
     */
    private static toolsConsole console;

    @BeforeAll
    static void openConsole() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        // A database.home already given to the JVM is kept; otherwise a fresh temporary directory
        // is used.
        if (System.getProperty("database.home") == null)
            System.setProperty("database.home", Files.createTempDirectory("wizards").toString());
        Class.forName(DRIVER);
        // The database is forced into existence and filled by ToolsTest.fill; the tests below rely
        // on its DEPT and EMP tables without creating them.
        try (Connection con = open(DB + ";create=force")) {
            ToolsTest.fill(con);
        }
        // A one-element array lets the event-thread lambda hand the console back, since a lambda
        // may only capture effectively final locals.
        toolsConsole[] holder = new toolsConsole[1];
        SwingUtilities.invokeLater(() -> holder[0] = new toolsConsole(DRIVER, embedded(DB), null, "PUBLIC", "PUBLIC",
                                                                       new Properties(), true));
        // Polls at most 300 times at 100 ms, about 30 seconds; each round fails setup if
        // closeDialogs reports any text, so a dialog raised while the console starts ends setup
        // instead of blocking it.
        for (int i = 0; i < 300 && holder[0] == null; i++) {
            Thread.sleep(100);
            assertEquals("", closeDialogs());
        }
        // Still null if the 30 seconds ran out before construction finished.
        console = holder[0];
    }

    @AfterAll
    static void closeConsole() throws Exception {
        if (console == null)
            return;
        // Dialogs left open by a failed test are closed before the console's connection is closed
        // and its frame disposed on the event thread.
        closeDialogs();
        if (console.getConnection() != null)
            console.getConnection().close();
        SwingUtilities.invokeAndWait(console::dispose);
    }

    /**
     * Opens a fresh connection for each check, separate from the console's own connection. Judging
     * by the assertions, rows joins the columns of a row with "|", joins rows with ",", and gives
     * "" for no rows; for example, two rows give "1|one,2|two".
     */
    private static String query(String sql) throws SQLException {
        try (Connection con = open(DB)) {
            return rows(con, sql);
        }
    }

    /** Selects the combo item that is the name, bare or qualified and quoted. */
    private static void select(JComboBox<?> box, String item) {
        // Trims each item and removes every double quote, then matches the whole text against an
        // optional "anything." prefix plus the name. For example, "\"PUBLIC\".\"DEPT\"" becomes
        // PUBLIC.DEPT and matches "DEPT". The name is used as a regex. The loop does not stop, so
        // the last matching item ends up selected, and no match leaves the selection unchanged.
        for (int i = 0; i < box.getItemCount(); i++)
            if (String.valueOf(box.getItemAt(i)).trim().replace("\"", "").matches("(.*\\.)?" + item))
                box.setSelectedIndex(i);
    }

    /**
     * Like Runnable but allowed to throw SQLException, so console prompt methods that declare it
     * can be passed as method references.
     */
    interface Prompt {
        void open() throws SQLException;
    }

    /**
     * Rethrows a SQLException as an AssertionError with the cause kept, so a failing prompt shows
     * as a test failure.
     */
    private static Runnable prompt(Prompt p) {
        return () -> {
            try {
                p.open();
            } catch (SQLException e) {
                throw new AssertionError(e);
            }
        };
    }

    /** Ticks the item of a check-box list as a space key press does. */
    private static void check(JList<?> list, String item) {
        // Matches by substring, so every item containing the text is selected and toggled in turn.
        // The space key event goes straight to the list's own key listeners, not through the event
        // queue. Because space toggles, checking the same item twice unticks it.
        for (int i = 0; i < list.getModel().getSize(); i++)
            if (String.valueOf(list.getModel().getElementAt(i)).contains(item)) {
                list.setSelectedIndex(i);
                for (KeyListener l : list.getKeyListeners())
                    l.keyPressed(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
            }
    }

    /** The index-th component of a type that shows on the dialog's current pane. */
    private static <T extends Component> T shown(JDialog d, Class<T> type, int index) {
        // Keeps find's order and counts only showing components. An index past the showing ones
        // throws IndexOutOfBoundsException.
        List<T> shown = new ArrayList<>();
        for (T c : find(d, type))
            if (c.isShowing())
                shown.add(c);
        return shown.get(index);
    }

    private static JList<?> list(JDialog d, int index) {
        return shown(d, JList.class, index);
    }

    @Test
    void userAndRoleWizardsCreateAlterGrantRevokeAndDrop() throws Exception {
        // Role, user, alter, grant, revoke and drop run in this order, because each step needs the
        // objects made by the steps before it.
        withDialog(prompt(console::promptCreateRole), d -> {
            click(d, "Next >");
            find(d, JTextField.class).get(0).setText("WIZROLE");
            click(d, "Finish");
        });
        assertEquals("WIZROLE", query("SELECT ROLENAME FROM SYSROLES WHERE ROLENAME = 'WIZROLE'"));
        withDialog(prompt(console::promptCreateUser), d -> {
            click(d, "Next >");
            find(d, JTextField.class).get(0).setText("WIZUSER");
            find(d, JTextField.class).get(1).setText("SECRET");
            click(d, "Finish");
        });
        // Only a change to the stored password is asserted later, not its content; the value here
        // just has to be non-empty.
        String password = query("SELECT PASSWORD FROM SYSUSERS WHERE USERNAME = 'WIZUSER'");
        assertTrue(password.length() > 0);
        withDialog(() -> console.promptAlterUser(null), d -> {
            click(d, "Next >");
            select(find(d, JComboBox.class).get(0), "WIZUSER");
            find(d, JTextField.class).get(0).setText("OTHER");
            click(d, "Finish");
        });
        assertTrue(!password.equals(query("SELECT PASSWORD FROM SYSUSERS WHERE USERNAME = 'WIZUSER'")));
        // Row count before either pass. After the grant pass the count must differ from it, and
        // after the revoke pass it must equal it again, so the assertion compares grant with
        // "changed".
        String grants = query("SELECT COUNT(*) FROM SYSROLEPRIVILEGES");
        for (boolean grant : new boolean[] { true, false }) {
            // Each loop iteration has its own effectively final grant, which is what lets the
            // lambda capture it.
            withDialog(() -> { if (grant) console.promptGrantRole(null); else console.promptRevokeRole(null); }, d -> {
                click(d, "Next >");
                check(list(d, 0), "WIZROLE");
                click(d, "Next >");
                // The user list is taken as the second showing list after the role pane.
                check(list(d, 1), "WIZUSER");
                click(d, "Next >");
                click(d, "Next >");
                click(d, "Finish");
            });
            assertEquals(grant, !grants.equals(query("SELECT COUNT(*) FROM SYSROLEPRIVILEGES")));
        }
        withDialog(() -> console.promptDropUser(), d -> {
            click(d, "Next >");
            check(list(d, 0), "WIZUSER");
            shown(d, JCheckBox.class, 0).setSelected(true);
            click(d, "Finish");
        });
        // An empty result means no matching row is left.
        assertEquals("", query("SELECT USERNAME FROM SYSUSERS WHERE USERNAME = 'WIZUSER'"));
        withDialog(() -> console.promptDropRole(), d -> {
            click(d, "Next >");
            check(list(d, 0), "WIZROLE");
            shown(d, JCheckBox.class, 0).setSelected(true);
            click(d, "Finish");
        });
        assertEquals("", query("SELECT ROLENAME FROM SYSROLES WHERE ROLENAME = 'WIZROLE'"));
    }

    /** Moves the mouse over the component's pane, as a person does before pressing Next. */
    private static void hover(Component c) {
        // Walks from the component up through every ancestor and calls each mouse-motion listener
        // directly with a move to (1,1).
        for (; c != null; c = c.getParent())
            for (MouseMotionListener l : c.getMouseMotionListeners())
                l.mouseMoved(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false));
    }

    @Test
    void tableWizardsCreateAlterAndDropTable() throws Exception {
        withDialog(prompt(() -> console.promptCreateTable(null, true)), d -> {
            click(d, "Next >");
            select(shown(d, JComboBox.class, 0), "PUBLIC");
            shown(d, JTextField.class, 0).setText("WIZT");
            click(d, "Next >");
            click(d, "Add");
            click(d, "Add");
            JTable columns = shown(d, JTable.class, 0);
            // Each row gives a column name, type and length; the length is empty for INTEGER. The
            // two Add clicks above made rows 0 and 1.
            Object[][] values = { { "ID", "INTEGER", "" }, { "NAME", "VARCHAR", "10" } };
            for (int row = 0; row < values.length; row++)
                for (int col = 0; col < 3; col++)
                    columns.getModel().setValueAt(values[row][col], row, col);
            // The values went into the table model directly, not through cell editors. The motion
            // listeners of the table and its ancestors are fired before Next is pressed.
            hover(columns);
            click(d, "Next >");
            // The remaining panes are passed with their defaults.
            click(d, "Next >");
            click(d, "Next >");
            click(d, "Next >");
            click(d, "Finish");
        });
        try (Connection con = open(DB)) {
            // Inserting (1, 'one') and reading back "1|one" shows that both columns exist, in the
            // order entered.
            con.createStatement().executeUpdate("INSERT INTO WIZT VALUES (1, 'one')");
            assertEquals("1|one", rows(con, "SELECT * FROM WIZT"));
        }
        // alter table: a new column (taken in when the pane's tab changes) and a dropped one
        withDialog(() -> console.promptAlterTable(null, null, true), d -> {
            click(d, "Next >");
            select(shown(d, JComboBox.class, 0), "WIZT");
            click(d, "Next >");
            click(d, "Add");
            JTable columns = shown(d, JTable.class, 0);
            columns.getModel().setValueAt("NOTE", 0, 0);
            columns.getModel().setValueAt("VARCHAR", 0, 1);
            columns.getModel().setValueAt("20", 0, 2);
            // Switching to tab 1 and then, further down, back to tab 0 is what makes the pane take
            // in the new row.
            shown(d, JTabbedPane.class, 0).setSelectedIndex(1);
            // Queued with invokeLater, so the switch back and the drop steps run after the events
            // already queued by the tab change.
            SwingUtilities.invokeLater(() -> {
                shown(d, JTabbedPane.class, 0).setSelectedIndex(0);
                // The angle brackets are literal in the regex, so this matches the item whose
                // whole text is <Drop Columns>.
                select(shown(d, JComboBox.class, 0), "<Drop Columns>");
                check(list(d, 0), "NAME");
                click(d, "Next >");
                click(d, "Finish");
            });
        });
        try (Connection con = open(DB)) {
            // "1|note" from SELECT * shows that NOTE was added and NAME dropped, leaving only ID
            // and NOTE.
            con.createStatement().executeUpdate("UPDATE WIZT SET NOTE = 'note'");
            assertEquals("1|note", rows(con, "SELECT * FROM WIZT"));
        }
        withDialog(() -> console.promptDropTable(), d -> {
            click(d, "Next >");
            check(list(d, 0), "WIZT");
            shown(d, JCheckBox.class, 0).setSelected(true);
            click(d, "Finish");
        });
        assertEquals("", query("SELECT TABLENAME FROM SYSTABLES WHERE TABLENAME = 'WIZT'"));
    }

    @Test
    void indexWizardsCreateAndDropIndex() throws Exception {
        String index = "SELECT INDEXNAME FROM SYSINDEXES WHERE INDEXNAME = 'WIZIDX'";
        withDialog(prompt(() -> console.promptCreateIndex(null, null, true)), d -> {
            click(d, "Next >");
            select(shown(d, JComboBox.class, 0), "EMP");
            shown(d, JTextField.class, 0).setText("WIZIDX");
            click(d, "Next >");
            // The index gets two of EMP's columns, ticked NAME first, then DEPT.
            check(list(d, 0), "NAME");
            check(list(d, 0), "DEPT");
            click(d, "Next >");
            click(d, "Next >");
            click(d, "Finish");
        });
        assertEquals("WIZIDX", query(index));
        withDialog(() -> console.promptDropIndex(), d -> {
            click(d, "Next >");
            check(list(d, 0), "WIZIDX");
            click(d, "Finish");
        });
        assertEquals("", query(index));
    }

    @Test
    void triggerWizardsCreateAndDropTrigger() throws Exception {
        String trigger = "SELECT TRIGGERNAME FROM SYSTRIGGERS WHERE TRIGGERNAME = 'WIZTRG'";
        try (Connection con = open(DB)) {
            con.createStatement().executeUpdate("CREATE TABLE TRGLOG (N INT)");
        }
        withDialog(console::promptCreateTrigger, d -> {
            click(d, "Next >");
            select(shown(d, JComboBox.class, 0), "DEPT");
            shown(d, JTextField.class, 0).setText("WIZTRG");
            click(d, "Next >");
            select(shown(d, JComboBox.class, 0), "AFTER");
            select(shown(d, JComboBox.class, 1), "INSERT");
            click(d, "Next >");
            click(d, "Next >");
            click(d, "Next >");
            // Only showing, editable text areas get the trigger body, so read-only areas keep
            // their text.
            for (JTextArea body : find(d, JTextArea.class))
                if (body.isShowing() && body.isEditable())
                    body.setText("INSERT INTO TRGLOG VALUES (1);");
            click(d, "Next >");
            click(d, "Finish");
        });
        assertEquals("WIZTRG", query(trigger));
        try (Connection con = open(DB)) {
            // The insert into DEPT must fire the AFTER INSERT trigger, which writes one TRGLOG row
            // with N = 1.
            con.createStatement().executeUpdate("INSERT INTO DEPT VALUES (9, 'Trg')");
            assertEquals("1", rows(con, "SELECT N FROM TRGLOG"));
        }
        withDialog(() -> console.promptDropTrigger(), d -> {
            click(d, "Next >");
            // Picks the list's first entry by index rather than ticking by name.
            list(d, 0).setSelectedIndex(0);
            shown(d, JCheckBox.class, 0).setSelected(true);
            click(d, "Finish");
        });
        assertEquals("", query(trigger));
    }

    @Test
    void privilegeWizardsGrantAndRevoke() throws Exception {
        try (Connection con = open(DB)) {
            con.createStatement().executeUpdate("CREATE USER PRIVUSER PASSWORD SECRET");
        }
        // SYSTABLEPRIVILEGES row count before the grant pass; the revoke pass must bring it back
        // to this value.
        String privileges = "SELECT COUNT(*) FROM SYSTABLEPRIVILEGES";
        String before = query(privileges);
        for (boolean grant : new boolean[] { true, false }) {
            withDialog(() -> {
                if (grant)
                    console.promptGrantPrivilege(null, null, true, true);
                else
                    console.promptRevokePrivilege(null, null, true, true);
            }, d -> {
                click(d, "Next >");
                // The second combo holds the objects; the first is the object kind, which a later
                // test sets to ROUTINES.
                select(shown(d, JComboBox.class, 1), "DEPT");
                click(d, "Next >");
                check(list(d, 0), "SELECT");
                click(d, "Next >");
                click(d, "Next >");
                // PRIVUSER is ticked in every list showing on this pane.
                for (JList<?> l : find(d, JList.class))
                    if (l.isShowing())
                        check(l, "PRIVUSER");
                click(d, "Next >");
                click(d, "Next >");
                click(d, "Finish");
            });
            assertEquals(grant, !before.equals(query(privileges)));
        }
    }

    @Test
    void consoleBindsTheLinesOfABindBlockToAStatementWithParameters() throws Exception {
        try (Connection con = open(DB)) {
            con.createStatement().executeUpdate("CREATE TABLE BOUND (ID INT, NAME VARCHAR(10))");
        }
        // Runs on the event thread and waits for it, so the query below sees the rows the console
        // inserted.
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.text.JTextComponent input = console.getInputEditor();
            // One parameterized INSERT followed by a brace block of two value lines; each line
            // binds the two ? markers once, giving rows 1 and 2.
            input.setText("INSERT INTO BOUND VALUES (?, ?);\n{\n1, 'one'\n2, 'two'\n}\n");
            input.setCaretPosition(0);
            console.processRequests(true, false);
        });
        assertEquals("1|one,2|two", query("SELECT ID, NAME FROM BOUND ORDER BY ID"));
    }

    @Test
    void alterTableWizardAddsAColumnEnteredWithoutLeavingTheColumnsTab() throws Exception {
        try (Connection con = open(DB)) {
            con.createStatement().executeUpdate("CREATE TABLE ALTT (ID INT)");
        }
        withDialog(() -> console.promptAlterTable(null, null, true), d -> {
            click(d, "Next >");
            select(shown(d, JComboBox.class, 0), "ALTT");
            click(d, "Next >");
            click(d, "Add");
            JTable columns = shown(d, JTable.class, 0);
            // Same entries as the earlier alter test, but Next follows at once, with no switch of
            // tabs.
            columns.getModel().setValueAt("NOTE", 0, 0);
            columns.getModel().setValueAt("VARCHAR", 0, 1);
            columns.getModel().setValueAt("20", 0, 2);
            click(d, "Next >");
            click(d, "Finish");
        });
        try (Connection con = open(DB)) {
            con.createStatement().executeUpdate("INSERT INTO ALTT VALUES (1, 'note')");
            assertEquals("1|note", rows(con, "SELECT * FROM ALTT"));
        }
    }

    /**
     * External Java target for the RTNTHREE function; only its listing in the wizard is checked.
     */
    public static int rtnThree(int a, String b, int c) {
        return a;
    }

    public static void rtnTwo(int a, double b) {
    }

    @Test
    void privilegeWizardsListEachRoutineOnceWithItsParametersInOrder() throws Exception {
        // Used in EXTERNAL NAME as "class::method" for each routine created below.
        String cls = ConsoleWizardsTest.class.getName();
        try (Connection con = open(DB)) {
            con.createStatement().execute("CREATE SCHEMA RTNS");
            con.createStatement().execute("CREATE FUNCTION RTNTHREE(a INT, b VARCHAR(10), c SMALLINT) RETURNS INT"
                + " LANGUAGE JAVA NO SQL EXTERNAL NAME \"" + cls + "::rtnThree\"");
            // RTNTWO is created in the default schema and again in RTNS, so the wizard must list
            // it twice and RTNTHREE once.
            for (String name : new String[] { "RTNTWO", "RTNS.RTNTWO" })
                con.createStatement().execute("CREATE PROCEDURE " + name + "(IN a INT, IN b DOUBLE)"
                    + " LANGUAGE JAVA NO SQL EXTERNAL NAME \"" + cls + "::rtnTwo\"");
        }
        for (boolean grant : new boolean[] { true, false }) {
            List<String> routines = new ArrayList<>();
            withDialog(() -> {
                if (grant)
                    console.promptGrantPrivilege(null, null, true, true);
                else
                    console.promptRevokePrivilege(null, null, true, true);
            }, d -> {
                click(d, "Next >");
                // Lists routines in the object combo; every item containing RTN is collected, and
                // the dialog is disposed without Finish.
                select(shown(d, JComboBox.class, 0), "ROUTINES");
                JComboBox<?> objects = shown(d, JComboBox.class, 1);
                for (int i = 0; i < objects.getItemCount(); i++)
                    if (String.valueOf(objects.getItemAt(i)).contains("RTN"))
                        routines.add(String.valueOf(objects.getItemAt(i)));
                d.dispose();
            });
            List<String> unquoted = new ArrayList<>();
            for (String r : routines)
                unquoted.add(r.replace("\"", "").replaceAll("^[A-Z]+ [A-Z]+\\.", ""));
            unquoted.sort(null);
            // Each routine appears exactly once, with parameter types in declaration order as the
            // catalog names them: VARCHAR without a length, DOUBLE as DOUBLE PRECISION. The raw
            // item list serves as the failure message.
            assertEquals(List.of("RTNTHREE( INTEGER,VARCHAR,SMALLINT)", "RTNTWO( INTEGER,DOUBLE PRECISION)",
                                 "RTNTWO( INTEGER,DOUBLE PRECISION)"), unquoted, routines.toString());
            try (Connection con = open(DB)) {
                // Each item's text is used as the routine name in GRANT or REVOKE EXECUTE, so the
                // statements succeed only if the listed text is valid SQL.
                for (String r : routines)
                    con.createStatement().execute(grant ? "GRANT EXECUTE ON " + r + " TO PUBLIC"
                                                        : "REVOKE EXECUTE ON " + r + " FROM PUBLIC RESTRICT");
            }
        }
    }

    @Test
    void triggerWizardBuildsUpdateTriggerOfAColumnWithAnAliasRowLeftEmpty() throws Exception {
        try (Connection con = open(DB)) {
            con.createStatement().executeUpdate("CREATE TABLE UPDLOG (N INT)");
        }
        List<String> columns = new ArrayList<>();
        withDialog(console::promptCreateTrigger, d -> {
            click(d, "Next >");
            select(shown(d, JComboBox.class, 0), "DEPT");
            shown(d, JTextField.class, 0).setText("WIZUPD");
            click(d, "Next >");
            select(shown(d, JComboBox.class, 0), "AFTER");
            select(shown(d, JComboBox.class, 1), "UPDATE");
            click(d, "Next >");
            JList<?> list = list(d, 0);
            // Collects DEPT's column names with quotes removed; they must come in table order, ID
            // then NAME.
            for (int i = 0; i < list.getModel().getSize(); i++)
                columns.add(String.valueOf(list.getModel().getElementAt(i)).replace("\"", ""));
            check(list, "NAME");
            click(d, "Next >");
            // One alias row is added and left empty before moving on.
            click(d, "Add");
            click(d, "Next >");
            for (JTextArea body : find(d, JTextArea.class))
                if (body.isShowing() && body.isEditable())
                    body.setText("INSERT INTO UPDLOG VALUES (1);");
            click(d, "Next >");
            click(d, "Finish");
        });
        assertEquals(List.of("ID", "NAME"), columns);
        try (Connection con = open(DB)) {
            // Changing NAME on the row with ID 2 must fire the trigger, which writes one UPDLOG
            // row with N = 1.
            con.createStatement().executeUpdate("UPDATE DEPT SET NAME = 'Lab' WHERE ID = 2");
            assertEquals("1", rows(con, "SELECT N FROM UPDLOG"));
        }
    }
}
