/*
 * Runs printables into in-memory images instead of a printer. pages counts the page indexes drawn
 * before NO_SUCH_PAGE, and inks checks page 0 for dark pixels. The tests use these on single
 * documents, a multi-page record and a table page. They also build Books of SinglePagePrintable
 * pages to turn preview pages, print to a PostScript file, and check the number and date wording
 * helpers.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import start_up.TestHome;

// The document printables and the print-preview frames.
@Timeout(60)
class PrintingTest {

	/** The number of pages a printable draws before NO_SUCH_PAGE, each drawn into an image. */
	static int pages(Printable p) throws Exception {
		PageFormat pf = new PageFormat();
		BufferedImage image = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		int n = 0;
		// The cap of 50 keeps a printable that never returns NO_SUCH_PAGE from looping forever;
		// such a printable counts as 50 pages.
		while (n < 50) {
			// A fresh Graphics is made for each page, so a transform or clip set while drawing one
			// page does not carry into the next.
			Graphics2D g = image.createGraphics();
			int result = p.print(g, pf, n);
			g.dispose();
			if (result == Printable.NO_SUCH_PAGE) break;
			n++;
		}
		return n;
	}

	/** Whether the printable draws anything dark on page 0. */
	static boolean inks(Printable p) throws Exception {
		PageFormat pf = new PageFormat();
		BufferedImage image = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// The image is painted white first, because a TYPE_INT_RGB image starts black and every
		// pixel would otherwise count as ink.
		g.setColor(java.awt.Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		p.print(g, pf, 0);
		g.dispose();
		// Only the low (blue) byte is tested against 128: black 0x000000 and red 0xff0000 count as
		// dark, white 0xffffff and blue 0x0000ff do not.
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xff) < 128) return true;
		return false;
	}

	@Test
	void oneCopyDocumentsHaveOnePage() throws Exception {
		Printable[] docs = { new CertificatePrintable("7", "2001-03-04", "Ann Lee", "Grade 5"),
				new LabelPrintable("7", "2001-03-04", "Ann Lee", "Grade 5"),
				new TicketPrintable("7", "2001-03-04", "Ann Lee", "Grade 5"),
				new ReceiptPrintable("7", "2001-03-04", "Ann Lee", "Grade 5"),
				new MetricsHolder("7", "2001-03-04", "Ann Lee", "Grade 5"), new SinglePagePrintable("7"),
				new ReportPrintable(new String[] { "Name" }, new String[] { "Ann" }, "paid", "-", "12.50") };
		for (Printable doc : docs) {
			assertEquals(1, pages(doc), doc.getClass().getSimpleName());
			assertTrue(inks(doc), doc.getClass().getSimpleName());
		}
	}

	@Test
	void recordPageRunsOverAsManyPagesAsItsFieldsNeed() throws Exception {
		// With perPage + 1 fields the record needs exactly one line more than a page holds, so it
		// must spill onto a second page, while a single field stays on one.
		int perPage = TextPanel.linesPerPage(new PageFormat());
		String[] names = new String[perPage + 1], values = new String[perPage + 1];
		for (int i = 0; i < names.length; i++) {
			names[i] = "field" + i;
			values[i] = "value" + i;
		}
		assertEquals(2, pages(new TextPanel(names, values, "Record", values)));
		assertEquals(1, pages(new TextPanel(new String[] { "a" }, new String[] { "b" }, "Record", new String[] { "b" })));
	}

	@Test
	void tablePageDrawsItsRowsWhicheverBookPageItIs() throws Exception {
		TablePrinter table = new TablePrinter(new Object[][] { { "1", "Ann" } }, new String[] { "Id", "Name" }, "List");
		assertTrue(inks(table));
		// Page index 3 still gives PAGE_EXISTS, so the table draws on whatever index a Book hands
		// it rather than ending after page 0.
		assertEquals(Printable.PAGE_EXISTS, table.print(new BufferedImage(10, 10, 1).createGraphics(), new PageFormat(), 3));
	}

	static Book book(int pages) {
		Book book = new Book();
		// Each page is its own SinglePagePrintable labelled with its index, all with a default
		// PageFormat.
		for (int i = 0; i < pages; i++) book.append(new SinglePagePrintable("" + i), new PageFormat());
		return book;
	}

	static int page(JPanel panel) throws Exception {
		// getDeclaredField does not search superclasses, so the walk climbs to the class that
		// directly extends JPanel, where pageIndex is read.
		Class<?> c = panel.getClass();
		while (c.getSuperclass() != JPanel.class) c = c.getSuperclass();
		Field f = c.getDeclaredField("pageIndex");
		f.setAccessible(true);
		return f.getInt(panel);
	}

	@Test
	void previewsTurnPagesAndStopAtBothEnds() throws Exception {
		// Frames are built and clicked on the event thread; a checked exception is rethrown as a
		// RuntimeException so invokeAndWait reports it and the test fails.
		SwingUtilities.invokeAndWait(() -> {
			try {
				PrintPreview[] frames = { new PrintPreviewFrame2(book(3)), new PrintPreviewFrame(book(3)),
						new ControlPanel(book(3)), new DialogFrame(book(3)), new PrintPreview(book(3), 0) };
				for (PrintPreview f : frames) {
					String name = f.getClass().getSimpleName();
					JPanel panel = (JPanel) f.pagePanel;
					// With three pages, previous at page 0 stays at 0, four nexts stop at the last
					// index 2, and one previous then gives 1.
					f.previousButton.doClick();
					assertEquals(0, page(panel), name);
					for (int i = 0; i < 4; i++) f.nextButton.doClick();
					assertEquals(2, page(panel), name);
					f.previousButton.doClick();
					assertEquals(1, page(panel), name);
					f.dispose();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void withoutPrinterTheBookGoesToAPostScriptFile() throws Exception {
		TestHome.base();
		PrintPreview[] frame = new PrintPreview[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new PrintPreview(book(2), 0));
		File file = frame[0].printToFile();
		assertTrue(file.length() > 0);
		// A PostScript file begins with %!PS; ISO-8859-1 turns every byte into one char, so any
		// file content decodes without error.
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%!PS"));
		frame[0].dispose();
	}

	@Test
	void amountsAndDatesInWords() throws Exception {
		// Words follow the lakh scale: 123405 is 1 lakh, 23 thousand, 4 hundred and 5, and each
		// word, the last included, is followed by a space.
		assertEquals("One Lakh Twenty Three Thousand Four Hundred Five ", NumberWords.toWords("123405"));
		assertEquals("Nineteen ", NumberWords.toWords("19"));
		// The day comes first and loses its leading zero: 05/03/2001 becomes 5 March 2001.
		assertEquals("5 March 2001", TextFormatter.format("05/03/2001"));
		// An impossible date such as 31 February comes back unchanged instead of being rolled into
		// March.
		assertEquals("31/02/2001", TextFormatter.format("31/02/2001"));
	}
}
