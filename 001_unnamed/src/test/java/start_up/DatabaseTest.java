/*
 * Every test first opens a named database through TestHome, which keeps one temporary program
 * folder for the whole run. Raw SQL from exec therefore lands in whichever database the last open
 * call made active. The tests exercise four things. Database's year operations: copy, open, empty,
 * carry tables forward, delete. ImageLoader's image store and profile registry. Failures that must
 * throw. Failures that must reopen the active database.
 */
package start_up;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.sql.Statement;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

// The year databases (start_up.Database) and the image store and profiles (ImageLoader) on real database files.
@Timeout(120)
class DatabaseTest {

	/**
	 * Runs the statement on the database that is active now, so the order of open calls decides
	 * where a table is created.
	 */
	private static void exec(String sql) throws SQLException {
		Statement st = victors.lb.createStatement();
		st.executeUpdate(sql);
		st.close();
	}

	/**
	 * An empty file list means the database of that name is gone or was never made.
	 */
	private static boolean hasFiles(String name) {
		return Database.files(name).length > 0;
	}

	@Test
	void newYearIsACopyOfTheCurrentDatabaseWithTablesCarriedForward() throws Exception {
		TestHome.open("ymain");
		Database host = new Database();
		// Each years row holds an id, a year range and the key of that year's database.
		exec("CREATE TABLE years (id INT, yrange VARCHAR(20), dbkey VARCHAR(20))");
		exec("CREATE TABLE pupils (id INT, name VARCHAR(40))");
		exec("CREATE TABLE fees (name VARCHAR(40), amount DECIMAL(8,2))");
		host.insertRow("years", new String[] { "0", "2010/2011", "ymain" });
		host.insertRow("pupils", new String[] { "1", "Ann" });
		host.insertRow("fees", new String[] { "term", "12.50" });

		assertEquals(1, host.countRows("years", "id"));
		assertArrayEquals(new String[] { "0", "2010/2011", "ymain" }, host.findRow("years", "id", "0"));
		assertNull(host.findRow("years", "id", "7"));

		// copyFile copies the active database under a new name and then reopens the active one;
		// reading pupils straight after checks that reopening.
		host.copyFile("y20112012");
		assertTrue(hasFiles("y20112012"));
		assertEquals(1, host.query("pupils").length, "the active database is open again after the copy");

		host.open("y20112012");
		// removeRow empties pupils and fees in the copy. setField then brings fees back from
		// ymain, so fees has its one row while pupils stays empty.
		host.removeRow("y20112012", new String[] { "pupils", "fees" });
		assertEquals(0, host.query("pupils").length);
		host.setField("ymain", "y20112012", "fees");
		assertEquals(1, host.query("fees").length);
		assertEquals(0, host.query("pupils").length);
		// fees is changed in the new year only; ymain must still show "term", which shows the two
		// databases are independent.
		host.updateField("fees", "name", "year");
		assertEquals("year", host.query("fees")[0][0]);
		host.save();

		host.open("ymain");
		assertEquals(1, host.query("pupils").length, "the old year keeps its rows");
		assertEquals("term", host.query("fees")[0][0]);

		host.delete("y20112012");
		assertFalse(hasFiles("y20112012"));
	}

	@Test
	void copyOfTheDefaultDatabaseOpensUnderTheYearName() throws Exception {
		// Opens the database with the empty name, then checks that its copy opens under the plain
		// year name with the copied row.
		TestHome.open("");
		Database host = new Database();
		exec("CREATE TABLE dcopy (id INT)");
		host.insertRow("dcopy", new String[] { "5" });
		host.copyFile("20122013");
		host.open("20122013");
		assertEquals(1, host.query("dcopy").length, "the year opens with the copied rows");
	}

	@Test
	void missingTablesAreCreatedAndCarriedFromTheOldYear() throws Exception {
		TestHome.open("fsrc");
		Database host = new Database();
		exec("CREATE TABLE marks (id INT, mark DECIMAL(5,1), note VARCHAR(30))");
		exec("CREATE TABLE other (id INT)");
		exec("CREATE TABLE extra (code VARCHAR(8))");
		host.insertRow("marks", new String[] { "1", "7.5", "ok" });
		host.insertRow("extra", new String[] { "x1" });
		// readRow lists a database's table names as the engine reports them, here upper-cased;
		// EXTRA exists only in fsrc.
		assertTrue(java.util.Arrays.asList(host.readRow("fsrc")).contains("EXTRA"));
		host.open("fdst");
		exec("CREATE TABLE other (id INT)");
		host.insertRow("other", new String[] { "4" });
		// setFields creates marks, which fdst lacks, without rows, and leaves other, which fdst
		// already has, with its own row.
		host.setFields("fsrc", "fdst", new String[] { "marks", "other" });
		assertEquals(0, host.query("marks").length);
		assertEquals(1, host.query("other").length);
		// setField copies the rows with their column types: the DECIMAL 7.5 comes back as a
		// Number.
		host.setField("fsrc", "fdst", "marks");
		Object[] row = host.query("marks")[0];
		assertEquals("ok", row[2]);
		assertEquals(7.5, ((Number) row[1]).doubleValue());
		// writeRow brings over extra, a table only the source has, with its row; marks keeps one
		// row instead of doubling.
		host.writeRow("fsrc", "fdst");
		assertEquals("x1", host.query("extra")[0][0]);
		assertEquals(1, host.query("marks").length, "tables dst has keep their rows");
	}

	@Test
	void failedStatementsThrowSoTheYearWindowCanRollBack() throws Exception {
		TestHome.open("yfail");
		Database host = new Database();
		// Empty table and column names make invalid SQL. The exception must reach the caller
		// instead of being printed.
		assertThrows(SQLException.class, () -> host.countRows("", ""));
		assertThrows(SQLException.class, () -> host.findRow("nosuchtable", "id", "1"));
	}

	@Test
	void imageStoreInsertsReplacesAndLoadsImages() throws Exception {
		TestHome.open("images1");
		ImageLoader store = new ImageLoader();
		File folder = TestHome.base();
		File small = new File(folder, "small.png");
		File wide = new File(folder, "wide.png");
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", small);
		ImageIO.write(new BufferedImage(9, 4, BufferedImage.TYPE_INT_RGB), "png", wide);

		assertNull(ImageLoader.findImage("logo"));
		// With nothing stored, loadImage gives a one-pixel-wide placeholder instead of null.
		assertEquals(1, ImageLoader.loadImage("logo").getWidth(null), "a blank placeholder stands in");
		store.insertImage("logo", small);
		assertEquals(3, ImageLoader.fetch("logo").getWidth(null));
		// saveImage on a key that already has an image replaces it: width goes from 3 to 9.
		store.saveImage("logo", wide);
		assertEquals(9, ImageLoader.load("logo").getWidth(null));
		store.saveImage("photo1", small);
		assertEquals(3, ImageLoader.e("photo1").getWidth(null));

		// downloadImage writes the stored bytes unchanged; a key with no image throws IOException.
		store.downloadImage(folder.getPath(), "out.png", "logo");
		assertArrayEquals(Files.readAllBytes(wide.toPath()), Files.readAllBytes(new File(folder, "out.png").toPath()));
		assertThrows(java.io.IOException.class, () -> store.downloadImage(folder.getPath(), "x.png", "none"));

		// resetImage removes only the named key; photo1 stays.
		store.resetImage("", "", "logo");
		assertNull(ImageLoader.findImage("logo"));
		assertNotNull(ImageLoader.findImage("photo1"));
	}

	@Test
	void deletingAProfileRemovesItsRegistryRowAndItsDatabase() throws Exception {
		TestHome.open("preg");
		Database host = new Database();
		exec("CREATE TABLE years (id INT, yrange VARCHAR(20), dbkey VARCHAR(20))");
		// Two registry rows; the second row's key names the database that createProfile makes
		// next.
		host.insertRow("years", new String[] { "0", "2010/2011", "preg" });
		host.insertRow("years", new String[] { "1", "2011/2012", "p20112012" });
		ImageLoader profiles = new ImageLoader();
		profiles.createProfile("p20112012");
		assertTrue(hasFiles("p20112012"));
		assertEquals(2, host.query("years").length);

		// deleteProfile finds the row by yrange and removes both the row and its database files;
		// an unknown range throws SQLException.
		profiles.deleteProfile("years", "yrange", "2011/2012");
		assertArrayEquals(new String[] { "2010/2011" }, profiles.listProfiles("years", "yrange"));
		assertFalse(hasFiles("p20112012"));
		assertTrue(hasFiles("preg"), "the active year stays");
		assertThrows(SQLException.class, () -> profiles.deleteProfile("years", "yrange", "2030/2031"));
	}

	@Test
	void theActiveDatabaseStaysOpenWhenAnotherCannotBeOpened() throws Exception {
		TestHome.open("yback");
		Database host = new Database();
		exec("CREATE TABLE kept (id INT)");
		// This path lies under a folder that does not exist, so it cannot be opened. After each
		// failing call, countRows on kept (0 rows, no exception) proves yback was reopened.
		String missing = "nofolder/x";
		assertThrows(Exception.class, () -> host.setFields(missing, "yback", null));
		assertEquals(0, host.countRows("kept", "id"), "the active database is open again");
		assertThrows(Exception.class, () -> host.readRow(missing));
		assertEquals(0, host.countRows("kept", "id"), "the active database is open again");
		assertThrows(Exception.class, () -> host.removeRow(missing, new String[] { "kept" }));
		assertEquals(0, host.countRows("kept", "id"), "the active database is open again");
	}

	@Test
	void copyingAMissingSourceFailsWithoutEndingTheProgram() throws Exception {
		// Neither file exists; both copy helpers must report that with IOException.
		File missing = new File(TestHome.base(), "nosuchsource");
		File target = new File(TestHome.base(), "copytarget");
		assertThrows(java.io.IOException.class, () -> AppUpdater.copyRecursively(missing, target), "the backup reports it");
		assertThrows(java.io.IOException.class, () -> SaveImportFrame.copyRecursive(missing, target), "the restore reports it");
	}
}
