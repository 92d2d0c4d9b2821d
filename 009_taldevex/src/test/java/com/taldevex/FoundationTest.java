/*
 * Tests the engine's foundations: how an error reaches a JDBC caller, the consistency of the error
 * table, how settings load, the collections, the latch, the lock-file listener and a sorted B-tree
 * build. url builds an embedded JDBC URL the same way DmlDdlTest does, and each test that opens a
 * database uses its own database name. Two checks run code outside the test method: settings from
 * system properties are read in a child JVM running PrintSettings, and the sorted build runs as a
 * Java procedure called through SQL, handing its results back through the static array
 * sortedLevels.
 */
package com.taldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldevex.btree.btreeControlPage;
import com.taldevex.btree.btreeKey;
import com.taldevex.btree.btreePage;
import com.taldevex.btree.btreeSortedCreate;
import com.taldevex.btree.btreeStatic;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToIntHashtable;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnLRUObjHashEntry;
import com.taldevex.collxn.collxnLRUObjHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.jdbc.jdbcEmbeddedDriver;
import com.taldevex.latch.latch;
import com.taldevex.sql.SQLMessage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/**
 * Foundations: the error table, the settings, the collections the engine relies on.
 */
public class FoundationTest {

    /**
     * Sets the database home only if absent and loads the driver before returning, so callers can
     * use the URL at once.
     */
    static String url(String db) throws Exception {
        if (System.getProperty("database.home") == null)
            System.setProperty("database.home", Files.createTempDirectory("foundationtest").toString());
        // The driver's own URL constant gives the embedded sub-protocol.
        Field minimum = jdbcEmbeddedDriver.class.getDeclaredField("m_minimumURL");
        minimum.setAccessible(true);
        Class.forName(jdbcEmbeddedDriver.class.getName());
        // Removes everything after the last colon and appends the database name.
        return ((String) minimum.get(null)).replaceAll("[^:]*$", "") + db;
    }

    @Test
    void errorCodeReachesTheCallerAsSQLException() throws Exception {
        try (Connection con = DriverManager.getConnection(url("fndtest") + ";create=force", null, null)) {
            SQLException e = assertThrows(SQLException.class,
                () -> con.createStatement().executeQuery("SELECT * FROM NO_SUCH_TABLE"));
            // 15006 with SQL state 42S02, and the message names the missing table.
            assertEquals(15006, e.getErrorCode());
            assertEquals("42S02", e.getSQLState());
            assertTrue(e.getMessage().contains("NO_SUCH_TABLE"), e.getMessage());
        }
        // arguments are placed as the raising code passes them
        SQLException e = assertThrows(SQLException.class,
            () -> DriverManager.getConnection(url("nosuchdatabase"), null, null));
        // Connecting to a database that does not exist accepts either of two codes.
        assertTrue(e.getErrorCode() == 50006 || e.getErrorCode() == 50007, e.toString());
        assertEquals("08004", e.getSQLState());
        // Compared in upper case, since the message may give the name in another case.
        assertTrue(e.getMessage().toUpperCase().contains("NOSUCHDATABASE"), e.getMessage());
    }

    @Test
    void everyErrorTableRowIsUniqueAndAValidPattern() {
        Set<Object> codes = new HashSet<>();
        // Each row holds a code, a five-character SQL state and a message pattern.
        for (Object[] row : SQLMessage.m_SQLMessageTest) {
            // Set.add returns false for a code already seen.
            assertTrue(codes.add(row[0]), "duplicate code " + row[0]);
            assertEquals(5, ((String) row[1]).length(), "SQL state of " + row[0]);
            // MessageFormat throws on a malformed pattern, failing the test.
            new MessageFormat((String) row[2]);
        }
    }

    @Test
    void settingsFromFileAndSystemProperties() throws Exception {
        File ini = File.createTempFile("settings", ".ini");
        ini.deleteOnExit();
        // Saved so the finally block can put the timeout back.
        Object before = dbgaProperties.getProperty("locks.timeout");
        Files.writeString(ini.toPath(), "locks.timeout=33\nSQLCaching.size=7\n");
        try {
            dbgaProperties.setloadPropertiesFromFile(ini.getPath());
            // Values come back as Integer objects, not strings.
            assertEquals(Integer.valueOf(33), dbgaProperties.getProperty("locks.timeout"));
            assertEquals(Integer.valueOf(7), dbgaProperties.getProperty("SQLCaching.size"));
        } finally {
            // Rewrites the file with the saved timeout and a cache size of 50, then reloads it.
            Files.writeString(ini.toPath(), "locks.timeout=" + before + "\nSQLCaching.size=50\n");
            dbgaProperties.setloadPropertiesFromFile(ini.getPath());
        }
        // system properties are read when the settings class loads
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), "-Dlog.filesize=1048576", "-Dlocks.maxCount=77",
            PrintSettings.class.getName()).redirectErrorStream(true).start();
        String out;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()))) {
            out = r.readLine();
        }
        // Waits up to 60 seconds; the first output line must be the two values read from the -D
        // options.
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        assertEquals("1048576 77", out);
    }

    /** Child JVM of settingsFromFileAndSystemProperties. */
    public static class PrintSettings {
        /**
         * Prints both settings on one line, separated by a space.
         */
        public static void main(String[] args) {
            System.out.println(dbgaProperties.getProperty("log.filesize") + " " + dbgaProperties.getProperty("locks.maxCount"));
        }
    }

    @Test
    void hashtableReplacesRemovesAndKeepsEntriesForTheLRUTable() throws Exception {
        // Capacity 3 with 50 keys makes the table hold far more keys than it was created for.
        collxnHashtable table = new collxnHashtable(3);
        for (int i = 0; i < 50; i++)
            assertNull(table.put("k" + i, i));
        // put on an existing key returns the old value 7 and leaves the size at 50.
        assertEquals(Integer.valueOf(7), table.put("k7", 70));
        assertEquals(50, table.size());
        assertEquals(Integer.valueOf(70), table.remove("k7"));
        assertNull(table.get("k7"));
        // A second remove finds nothing and returns null.
        assertNull(table.remove("k7"));
        int count = 0;
        // The enumerator must visit each of the 49 remaining keys once, and each must still be
        // found.
        for (collxnIEnumerator keys = table.keys(); keys.hasMoreElements(); count++)
            assertNotNull(table.get(keys.nextElement()));
        assertEquals(49, count);

        // the LRU table works through the entry hooks: a hit makes the entry the most recent
        collxnLRUObjHashtable lru = new collxnLRUObjHashtable(10);
        collxnLRUObjHashEntry a = new collxnLRUObjHashEntry("a", "A");
        collxnLRUObjHashEntry b = new collxnLRUObjHashEntry("b", "B");
        lru.putEntry(a);
        lru.putEntry(b);
        // a went in first, so it is the least recently used.
        assertSame(a, lru.getLeastRecentlyUsed());
        // A probe entry with the same key returns the stored entry a and makes it the most recent,
        // so b becomes least recent.
        assertSame(a, lru.getEntry(new collxnLRUObjHashEntry("a", null)));
        assertSame(b, lru.getLeastRecentlyUsed());
        lru.removeEntry(b);
        // With b removed, a is the only entry left.
        assertSame(a, lru.getLeastRecentlyUsed());
    }

    @Test
    void intHashtableSentinelGrowthAndRemoval() {
        collxnIntToIntHashtable table = new collxnIntToIntHashtable(4);
        // A missing key reads as the NOT_FOUND sentinel.
        assertEquals(collxnIntToIntHashtable.NOT_FOUND, table.get(5));
        // keys that collide, more than the first capacity
        for (int i = 0; i < 40; i++)
            assertEquals(collxnIntToIntHashtable.NOT_FOUND, table.put(i * 16, i));
        // 48 = 3 × 16 is already present, so put returns its old value 3 and stores 33.
        assertEquals(3, table.put(48, 33));
        // Removes the 20 even-numbered keys, returning each stored value.
        for (int i = 0; i < 40; i += 2)
            assertEquals(i == 3 ? 33 : i, table.remove(i * 16));
        for (int i = 1; i < 40; i += 2)
            assertEquals(i == 3 ? 33 : i, table.get(i * 16), "key " + i * 16);
        assertEquals(20, table.size());
        int keys = 0;
        for (var e = table.keys(); e.hasMoreElements(); e.nextElement())
            keys++;
        assertEquals(20, keys);
    }

    @Test
    void vectorHandsOutItsEnumeratorAgainOnlyWhenDone() throws Exception {
        collxnVector v = new collxnVector();
        v.addElement("x");
        v.addElement("y");
        collxnIEnumerator first = v.elements();
        // first is not exhausted, so elements() hands out a different enumerator.
        assertNotSame(first, v.elements());
        collxnIEnumerator second = v.elements();
        while (second.hasMoreElements())
            second.nextElement();
        collxnIEnumerator third = v.elements();
        // Once second has been read to the end, elements() returns that same object, restarted at
        // the first element.
        assertSame(second, third);
        assertEquals("x", third.nextElement());
    }

    @Test
    void intToObjHashtableTakesAnyKeyAndCountsEachKeyOnce() {
        collxnIntToObjHashtable table = new collxnIntToObjHashtable();
        // Integer.MIN_VALUE is accepted as a key.
        table.put(Integer.MIN_VALUE, "min");
        assertEquals("min", table.get(Integer.MIN_VALUE));
        table.put(5, null);
        table.put(5, "five");
        // Key 5 is counted once despite two puts, so the two keys give size 2.
        assertEquals(2, table.size());
    }

    @Test
    void latchDowngradeLetsAWaitingSharedHolderIn() throws Exception {
        latch l = new latch();
        // The latch is taken in mode 2 without waiting.
        assertTrue(l.tryGetLatch((byte) 2));
        Thread shared = new Thread(() -> l.getLatch((byte) 1));
        shared.setDaemon(true);
        shared.start();
        // Waits up to 500 × 10 ms for the other thread to block, so the downgrade happens while it
        // waits.
        for (int i = 0; i < 500 && shared.getState() != Thread.State.WAITING; i++)
            Thread.sleep(10);
        l.downgradeLatch();
        shared.join(5000);
        // The waiting thread must have got the latch and finished within 5 seconds.
        assertFalse(shared.isAlive());
        assertEquals(2, l.m_Count);
    }

    @Test
    void lockListenerOutlivesAClientThatClosesWithoutALine() throws Exception {
        try (Connection con = DriverManager.getConnection(url("locktest") + ";create=force", null, null)) {
            // The lock file lies in the database home, named after the database, and its first int
            // is the listener port.
            File lock = new File(dbgaProperties.getPropertiesDatabaseHome(), "locktest.lck");
            int port;
            try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(lock))) {
                port = in.readInt();
            }
            // Connects and closes without sending a line.
            new java.net.Socket(java.net.InetAddress.getByName(null), port).close();
            // Gives the listener time to deal with the dropped client.
            Thread.sleep(300);
            // the listener still takes a connection, reads its line and closes it
            try (java.net.Socket s = new java.net.Socket(java.net.InetAddress.getByName(null), port)) {
                s.getOutputStream().write('\n');
                // After a newline, the listener closes the socket, so read returns -1.
                assertEquals(-1, s.getInputStream().read());
            }
        }
    }

    /** Levels of the last sorted build: as its control page holds them, and as its pages are linked. */
    static final int[] sortedLevels = new int[2];

    /** Java procedure of the next test: builds a tree from n sorted keys of 1000 bytes. */
    public static void sortedBuild(int n) throws Exception {
        btreeSortedCreate build = new btreeSortedCreate(0, false);
        for (int i = 0; i < n; i++) {
            btreeKey key = new btreeKey();
            // A six-digit zero-padded number plus 994 'x' characters: 1000 characters, in
            // ascending string order.
            key.addStringElement(String.format("%06d", i) + "x".repeat(994));
            build.addKey(key);
        }
        build.endSortedKeyCreate();
        btreeControlPage control = build.getControlPage();
        // Index level as recorded in the control page, released right after.
        sortedLevels[0] = control.getIndexLevel();
        control.releasePage();
        btreePage page = btreeStatic.getPage(build.getRootPageId());
        // Walks leftmost children from the root, counting the root as level 1, until a leaf.
        for (sortedLevels[1] = 1; !page.getLeafPageFlag(); sortedLevels[1]++) {
            int child = page.getChildPageId(0);
            // Each page is released before its child is fetched.
            page.releasePage();
            page = btreeStatic.getPage(child);
        }
        page.releasePage();
    }

    @Test
    void sortedBuildCountsTheLevelItsLastKeysAddInTheControlPage() throws Exception {
        try (Connection con = DriverManager.getConnection(url("sortedtest") + ";create=force", null, null)) {
            Statement s = con.createStatement();
            // Registers sortedBuild as an SQL procedure under this class's name.
            s.execute("CREATE PROCEDURE SORTEDBUILD(IN N INT) LANGUAGE JAVA NO SQL EXTERNAL NAME \""
                + FoundationTest.class.getName() + "::sortedBuild\"");
            // at the default page size the last key pushed up at the end fills the third level's page
            s.execute("CALL SORTEDBUILD(65)");
        }
        // For 65 keys, the linked pages and the control page must both give 4 levels.
        assertEquals(4, sortedLevels[1]);
        assertEquals(4, sortedLevels[0]);
    }
}
