/*
 * Opens a test database and creates a grades table of two students' subject marks, then drives the
 * record screens against it. The tests edit and insert rows, export chosen columns, and store and
 * fetch a photo. They also check that RecordStore lookups on a failing or empty query give no
 * stale result. marks reads one id's rows through DataLoader as sorted subject=mark strings, so
 * the database's row order does not matter.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import start_up.ImageLoader;
import start_up.TestHome;
import start_up.victors;

// The record screens and the members of DataLoader they call, on tables the test creates.
@Timeout(120)
class RecordScreensTest {

	@BeforeAll
	static void tables() throws Exception {
		TestHome.open("recordscreens");
		Statement st = victors.lb.createStatement();
		st.executeUpdate("CREATE TABLE grades (id VARCHAR(10), subject VARCHAR(20), mark VARCHAR(5))");
		// s2's art mark is NULL, giving the editor an empty cell to fill and the NOT NULL lookup a
		// row to skip.
		for (String row : new String[] { "'s1', 'math', '7'", "'s1', 'art', '9'", "'s2', 'math', '4'", "'s2', 'art', NULL" })
			st.executeUpdate("INSERT INTO grades VALUES (" + row + ")");
		st.close();
	}

	static String[] marks(String id) {
		String[][] rows = new DataLoader().getRowsByField("grades", "id", id);
		String[] marks = new String[rows.length];
		// Columns 1 and 2 are subject and mark, in the order the table was created.
		for (int i = 0; i < rows.length; i++)
			marks[i] = rows[i][1] + "=" + rows[i][2];
		java.util.Arrays.sort(marks);
		return marks;
	}

	@Test
	void editorsWriteChangedRowsInPlaceAndInsertNewOnes() {
		RowEditorFrame editor = new RowEditorFrame("grades", "", "s2");
		assertEquals(2, editor.model.getRowCount());
		// Row order from the database is not fixed, so the art row's index is found before it is
		// edited.
		int art = "art".equals(editor.model.getValueAt(0, 1)) ? 0 : 1;
		// Column 2 is the mark, so s2's NULL art mark becomes 6.
		editor.model.setValueAt("6", art, 2);
		editor.saveButton.doClick();
		// s2 is changed in place with no extra row, and s1, sharing subjects with s2, keeps its
		// own marks.
		assertArrayEquals(new String[] { "art=6", "math=4" }, marks("s2"));
		assertArrayEquals(new String[] { "art=9", "math=7" }, marks("s1"));

		InsertFrame insert = new InsertFrame("grades", "s3");
		insert.model.setValueAt("bio", 0, 1);
		insert.model.setValueAt("5", 0, 2);
		// The second save must update the row the first one inserted: s3 ends with the single row
		// bio=8, not bio=5 and bio=8.
		insert.saveButton.doClick();
		insert.model.setValueAt("8", 0, 2);
		insert.saveButton.doClick();
		assertArrayEquals(new String[] { "bio=8" }, marks("s3"));
		editor.dispose();
		insert.dispose();
	}

	@Test
	void exportWritesTheChosenColumnsOfEveryRow() throws Exception {
		SaveFrame save = new SaveFrame("grades");
		assertEquals(3, save.checkBoxes.length);
		File file = File.createTempFile("export", ".txt");
		// With no column chosen, writeColumns returns -1.
		assertEquals(-1, save.writeColumns(file));
		save.checkBoxes[0].setSelected(true);
		save.checkBoxes[2].setSelected(true);
		// With columns 0 and 2 (id and mark) chosen, it returns the number of data rows written,
		// compared with a full read done by passing null field and value.
		assertEquals(new DataLoader().getRowsByField("grades", null, null).length, save.writeColumns(file));
		List<String> lines = Files.readAllLines(file.toPath());
		// The header line joins the chosen checkbox labels with a tab.
		assertEquals(save.checkBoxes[0].getText() + "\t" + save.checkBoxes[2].getText(), lines.get(0));
		// The split limit -1 keeps a trailing empty field, so a row whose mark is empty still
		// counts two fields.
		assertEquals(2, lines.get(1).split("\t", -1).length);
		save.dispose();
	}

	@Test
	void photoGoesIntoTheImageStoreAndComesBackAsAFile() throws Exception {
		File dir = Files.createTempDirectory("photo").toFile();
		File photo = new File(dir, "up.png");
		ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
		ImageLoader store = new ImageLoader();
		// The 30 by 40 image stored under photo-s1 is written back as down.png, and matching width
		// and height show it came back whole.
		store.insertImage("photo-s1", photo);
		store.downloadImage(dir.getPath(), "down.png", "photo-s1");
		java.awt.Image back = ImageLoader3.readImage(new File(dir, "down.png").getPath(), null);
		assertEquals(30, back.getWidth(null));
		assertEquals(40, back.getHeight(null));
	}

	@Test
	void columnNamesOfATableThatCannotBeReadAreNotTheOnesReadBefore() throws Exception {
		RecordStore store = new RecordStore();
		// the statement's prefix is a masked text, empty here, so the table argument carries the whole query
		assertEquals(3, store.getColumnNames("SELECT * FROM grades", "").length);
		// The missing table must give null rather than the three names read just before.
		assertNull(store.getColumnNames("SELECT * FROM missing", ""));
	}

	@Test
	void aValueLookupThatMatchesNoRowGivesNoValueNotTheOneFoundBefore() {
		RecordStore store = new RecordStore();
		// the statement's parts are masked texts, empty here, so the first argument carries the whole query
		assertFalse(store.selectSingleValue("SELECT mark FROM grades WHERE mark IS NOT NULL", "", "", "").isEmpty());
		// No row has a NULL id, so the lookup must give an empty string, not the mark found by the
		// previous lookup.
		assertEquals("", store.selectSingleValue("SELECT mark FROM grades WHERE id IS NULL", "", "", ""));
	}
}
