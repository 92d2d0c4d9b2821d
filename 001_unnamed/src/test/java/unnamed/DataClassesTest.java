/*
 * Before any test, one database, dataclasses, is opened and given the marks and people tables. The
 * tests then run DataLoader, RecordStore and DatabaseHelper against these shared rows. Two tests
 * also write: one creates scratch, and one inserts and updates p3.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import start_up.TestHome;
import start_up.victors;

// The members added to the present data classes, on tables the test creates.
@Timeout(120)
class DataClassesTest {

	@BeforeAll
	static void tables() throws Exception {
		TestHome.open("dataclasses");
		Statement st = victors.lb.createStatement();
		st.executeUpdate("CREATE TABLE marks (id VARCHAR(10), subject VARCHAR(20), mark INT, term VARCHAR(5))");
		// s1 has three marks, one of them with a NULL term; s2 has one.
		st.executeUpdate("INSERT INTO marks VALUES ('s1', 'math', 7, 't1'), ('s1', 'art', 9, 't1'), ('s2', 'math', 4, 't1'), ('s1', 'bio', 5, NULL)");
		st.executeUpdate("CREATE TABLE people (id VARCHAR(10), name VARCHAR(20), joined VARCHAR(12))");
		st.executeUpdate("INSERT INTO people VALUES ('p1', 'Ann', '2001-03-04'), ('p2', 'Bob', '2002-05-06')");
		st.close();
	}

	@Test
	void dataLoaderReadsRowsByFieldInOrder() {
		DataLoader loader = new DataLoader();
		// The three s1 rows come back ordered by subject: art, bio, math.
		String[][] rows = loader.getTableRows("marks", "id", "s1", "subject");
		assertEquals(3, rows.length);
		assertArrayEquals(new String[] { "art", "bio", "math" }, new String[] { rows[0][1], rows[1][1], rows[2][1] });
		assertEquals("4", loader.fetchValue("marks", "id", "s2", "mark"));
		assertArrayEquals(new String[] { "s2", "math", "4", "t1" }, loader.fetchRow("marks", "id", "s2"));
		// No match gives null here, while RecordStore.findRecord gives an array of nulls.
		assertNull(loader.fetchRow("marks", "id", "s9"));
		assertArrayEquals(new String[] { "art", "bio", "math" }, loader.getDistinctValues("marks", "subject"));
		// One value per row of marks, so all four rows count.
		assertEquals(4, loader.getRowValues("marks", "id", "mark").length);
	}

	@Test
	void dataLoaderSumsOnlyMatchingRowsAndDeletesByField() throws Exception {
		DataLoader loader = new DataLoader();
		// The bio row, whose term is NULL, is left out: 7 + 9 = 16, not 21.
		assertEquals("16", loader.sumMatching("mark", "marks", "id", "s1", "term"));
		Statement st = victors.lb.createStatement();
		st.executeUpdate("CREATE TABLE scratch (k VARCHAR(5), v INT)");
		st.executeUpdate("INSERT INTO scratch VALUES ('a', 1), ('b', 2), ('a', 3)");
		st.close();
		// Both 'a' rows go, leaving b; after c is inserted there are two distinct keys.
		loader.deleteRecords("scratch", "k", "a");
		assertEquals(1, loader.getTableRows("scratch", "v", "2", "k").length);
		loader.insertRecord("scratch", new String[] { "c", "5" });
		assertEquals(2, loader.getDistinctValues("scratch", "k").length);
	}

	@Test
	void recordStoreFindsInsertsAndUpdatesRecords() {
		RecordStore store = new RecordStore();
		// readFieldNames leaves out the key column id. The names are upper-cased before comparing.
		assertArrayEquals(new String[] { "NAME", "JOINED" }, upper(store.readFieldNames("people", "id")));
		assertArrayEquals(new String[] { "p2", "Bob", "2002-05-06" }, store.findRecord("people", "id", "p2"));
		assertArrayEquals(new String[3], store.findRecord("people", "id", "p9"), "no record: all null");
		// insertRecord and updateField give the affected row count as text.
		assertEquals("1", store.insertRecord("people", new String[] { "p3", "Cy", "2003-01-02" }));
		assertEquals("1", store.updateField("people", "id", "p3", "name", "Cyd"));
		assertEquals("Cyd", store.findRecord("people", "id", "p3")[1]);
	}

	@Test
	void databaseHelperReadsTheFirstRowAndAPairOfValues() {
		DatabaseHelper helper = new DatabaseHelper();
		assertArrayEquals(new String[] { "p1", "Ann", "2001-03-04" }, helper.selectSingleRow("people", "id"));
		// selectPair reads name from the first two rows.
		assertArrayEquals(new String[] { "Ann", "Bob" }, helper.selectPair("people", "name"));
	}

	/**
	 * Upper-cases the names in place and returns the same array.
	 */
	private static String[] upper(String[] names) {
		for (int i = 0; i < names.length; i++) names[i] = names[i].toUpperCase();
		return names;
	}
}
