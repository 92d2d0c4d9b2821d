/*
 * Prints a one-page form made of two side-by-side frames, each 250 units wide, listing rows of a
 * string table under a header loaded from DataLoader. The constructor stores the rows and label in
 * static fields and fetches the header. print lets the printing system render only page 0 and
 * passes a translated Graphics2D to drawPage, which draws frames, column boxes, fixed labels and
 * numbered rows. Up to 40 rows give two identical copies, while more rows are split 40 per frame.
 * A non-zero DataLoader.abortFlag cuts the output to one frame with one row, and every label
 * string comes from the text array built by the static initializer.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class PrintableRecordPanel extends JPanel implements Printable {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so every instance shares one table: constructing another panel replaces the rows an
	 * earlier one would print. drawPage reads columns 2 and 3 of each printed row and columns 6, 7
	 * and 8 of row 0, so row 0 needs at least 9 entries and the other printed rows at least 4.
	 */
	private static String[][] records;
	/**
	 * Drawn at the top left of each frame; static like records, so the latest constructor call
	 * decides it for all instances.
	 */
	private static String label;
	/**
	 * First cell of the first row DataLoader.getRows returns for text[22]; centred across the top
	 * of each frame.
	 */
	private static String header;

	/**
	 * records and label are assigned before the lookup, so if getRows yields a zero-length array,
	 * indexing [0][0] throws ArrayIndexOutOfBoundsException with the new rows and label already in
	 * place.
	 */
	public PrintableRecordPanel(String[][] recordsSet, String labelVal) {
		records = recordsSet;
		label = labelVal;
		DataLoader db = new DataLoader();
		header = db.getRows(text[22])[0][0].toString();
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		if (pageIndex >= 1) {
			return NO_SUCH_PAGE;
		}

		Graphics2D graphics2d = (Graphics2D) graphics;

		// Moves the origin to the imageable area so drawPage's coordinates, which start at 0,0,
		// land inside the printable margins instead of the paper corner.
		graphics2d.translate(pageFormat.getImageableX(),
				pageFormat.getImageableY());
		drawPage(graphics2d);
		return PAGE_EXISTS;
	}

	/**
	 * Draws the form with fixed coordinates and no scaling, so the caller must set up any
	 * translation first, as print does; the rows branch on records.length, one path for 40 or
	 * fewer, the other for more.
	 */
	public void drawPage(Graphics2D g2d) {
		// Read once into a local, so a change to DataLoader.abortFlag while drawing has no effect
		// on this pass; when non-zero each frame draws only its first row and drawing stops after
		// the first frame.
		int abortFlag = DataLoader.abortFlag;
		Font labelFont = new Font(text[16], Font.BOLD, 12);
		Font smallLabelFont = new Font(text[16], Font.BOLD, 10);
		Font tinyLabelFont = new Font(text[16], Font.BOLD, 8);
		Font headerFont = new Font(text[16], Font.BOLD, 12);
		// Measures the header in headerFont so it can be centred; the metrics object is built from
		// this panel and that font.
		CustomFontMetrics cust = new CustomFontMetrics(this, headerFont);
		int headerLen = (int) cust.getStringBounds(header, null).getWidth();
		System.out.println(text[17] + headerLen);
		int size = 255;
		// Centres the header over a 255-unit span: a header 95 wide gives start = (255 - 95) / 2 =
		// 80, drawn from x + 85. A header wider than 255 gives a negative start and begins left of
		// the frame edge.
		int start = (size - headerLen) / 2;
		// x is the left edge of the current frame; it grows by 280 after each frame, so the second
		// starts at 280, 30 units past the 250-wide first frame.
		int x = 0;

		// Added to every y coordinate in the longer-table branch; it is never changed from 0, so
		// those positions match the first branch.
		int offset = 0;

		// With 40 rows or fewer, both passes draw the same rows, so the page shows two identical
		// copies.
		if (records.length <= 40) {
			for (int j = 0; j < 2; j++) {
				g2d.setFont(headerFont);
				// The outer frame is 250 by 735 units; everything below is placed inside it.
				g2d.draw(new Rectangle2D.Double(x + 5, 0, 250, 735));
				g2d.drawString(header, x + start + 5, 10);
				g2d.setFont(labelFont);
				g2d.drawString(text[0], x + 100, 25);
				g2d.setFont(smallLabelFont);
				g2d.drawString(label, x + 10, 40);
				g2d.drawString(records[0][8], x + 200, 40);
				g2d.drawString(text[11], x + 10, 50);
				g2d.drawString(text[1], x + 200, 50);
				g2d.drawString(text[10] + records[0][6], x + 10, 60);
				g2d.drawString(text[9] + records[0][7], x + 100, 60);
				g2d.drawString(text[13], x + 200, 60);
				// Column boxes run from y 70 down to 705; the four rightmost start at 90, leaving
				// a band above them for the label at x + 180.
				g2d.draw(new Rectangle2D.Double(x + 5, 70, 15, 635));
				g2d.draw(new Rectangle2D.Double(x + 20, 70, 25, 635));
				g2d.draw(new Rectangle2D.Double(x + 45, 70, 130, 635));
				g2d.draw(new Rectangle2D.Double(x + 175, 70, 80, 635));
				g2d.draw(new Rectangle2D.Double(x + 175, 90, 15, 615));
				g2d.draw(new Rectangle2D.Double(x + 190, 90, 15, 615));
				g2d.draw(new Rectangle2D.Double(x + 205, 90, 15, 615));
				g2d.draw(new Rectangle2D.Double(x + 220, 90, 35, 615));
				g2d.setFont(tinyLabelFont);
				g2d.drawString(text[15], x + 7, 80);
				g2d.drawString(text[6], x + 7, 90);
				g2d.drawString(text[21], x + 25, 80);
				g2d.drawString(text[5], x + 25, 90);
				g2d.drawString(text[19], x + 70, 80);
				g2d.drawString(text[7], x + 180, 80);
				g2d.drawString(text[3], x + 225, 100);

				// Rows start at y 105 and step by 15, so 40 rows end at 105 + 40 * 15 = 705, the
				// bottom of the column boxes.
				int h = 105;
				// The i < 40 test never limits this loop because records.length is at most 40
				// here; with a non-zero abortFlag the break below still stops after row 0.
				for (int i = 0; i < records.length && (i < 40 || abortFlag != 0); i++) {
					g2d.draw(new Rectangle2D.Double(x + 5, h, 250, 15));
					// Row numbers are 1-based: index 0 prints as 1.
					g2d.drawString(i + 1 + "", x + 7, h + 12);
					g2d.drawString(records[i][3], x + 25, h + 12);
					// Shortens names longer than 23 characters to 24 and stores the result back
					// into the shared records array, so the change outlives this call: a
					// 30-character name becomes its first 24 characters, while one of exactly 24
					// is left as is.
					if (records[i][2].length() > 23) {
						records[i][2] = records[i][2].substring(0, 24);
					}
					g2d.drawString(records[i][2], x + 50, h + 12);
					h = h + 15;
					if (abortFlag != 0) {
						break;
					}
				}
				// The footer sits at 715 and 730, between the column bottoms at 705 and the frame
				// bottom at 735, and is drawn under both copies.
				g2d.drawString(text[14], x + 10, 715);
				g2d.drawString(text[20], x + 100, 715);
				g2d.drawString(text[4], x + 190, 715);
				g2d.drawString(text[18], x + 10, 730);
				g2d.drawString(text[12], x + 120, 730);
				g2d.drawString(text[2], x + 190, 730);
				// Shifts to the second frame; with a non-zero abortFlag the loop exits first, so
				// only the frame at x 0 is drawn.
				x = x + 280;
				if (abortFlag != 0) {
					break;
				}
			}
			// Ends after both copies. With a non-zero abortFlag control falls through, but the
			// next test is false for 40 or fewer rows, so nothing more is drawn.
			if (abortFlag == 0) {
				return;
			}
		}

		// More than 40 rows: the first frame lists rows 1 to 40 and the second rows 41 to 80. x is
		// still 0 here because the two branches never both run.
		if (records.length > 40) {
			for (int j = 0; j < 2; j++) {
				// The header is drawn in labelFont, which has the same family, style and size as
				// headerFont, so the width measured earlier still centres it.
				g2d.setFont(labelFont);
				g2d.draw(new Rectangle2D.Double(x + 5, offset, 250, 735));
				g2d.drawString(header, x + start + 5, 10 + offset);
				g2d.setFont(labelFont);
				g2d.drawString(text[0], x + 100, 25 + offset);
				g2d.setFont(smallLabelFont);
				g2d.drawString(label, x + 10, 40 + offset);
				g2d.drawString(records[0][8], x + 200, 40 + offset);
				// The line at y 50 uses text[8] here, where the shorter-table branch draws
				// text[11].
				g2d.drawString(text[8], x + 10, 50 + offset);
				g2d.drawString(text[1], x + 200, 50 + offset);
				g2d.drawString(text[10] + records[0][6], x + 10, 60 + offset);
				g2d.drawString(text[9] + records[0][7], x + 100, 60 + offset);
				g2d.drawString(text[13], x + 200, 60 + offset);
				g2d.draw(new Rectangle2D.Double(x + 5, 70 + offset, 15, 635));
				g2d.draw(new Rectangle2D.Double(x + 20, 70 + offset, 25, 635));
				g2d.draw(new Rectangle2D.Double(x + 45, 70 + offset, 130, 635));
				g2d.draw(new Rectangle2D.Double(x + 175, 70 + offset, 80, 635));
				g2d.draw(new Rectangle2D.Double(x + 175, 90 + offset, 15, 615));
				g2d.draw(new Rectangle2D.Double(x + 190, 90 + offset, 15, 615));
				g2d.draw(new Rectangle2D.Double(x + 205, 90 + offset, 15, 615));
				g2d.draw(new Rectangle2D.Double(x + 220, 90 + offset, 35, 615));
				g2d.setFont(tinyLabelFont);
				g2d.drawString(text[15], x + 7, 80 + offset);
				g2d.drawString(text[6], x + 7, 90 + offset);
				g2d.drawString(text[21], x + 25, 80 + offset);
				g2d.drawString(text[5], x + 25, 90 + offset);
				g2d.drawString(text[19], x + 70, 80 + offset);
				g2d.drawString(text[7], x + 180, 80 + offset);
				g2d.drawString(text[3], x + 225, 100 + offset);

				int h = 105;
				int maxSizePerPage = 40;
				// Counts the rows from this frame's first index to the end: with 50 records, j = 1
				// gives length 10 and indices 40 to 49. With 100 records, the i < 40 test stops j
				// = 1 at index 79, so rows beyond the 80th are not drawn.
				int length = records.length - (j * maxSizePerPage);
				for (int i = 0; i < length; i++) {
					// Maps the frame-local position to the table row: j = 1, i = 0 reads
					// records[40].
					int index = i + (j * maxSizePerPage);
					// Once i reaches 40 with abortFlag zero, the else breaks, which caps each
					// frame at 40 rows and keeps h at or above the 705 bottom line.
					if (i < maxSizePerPage || abortFlag != 0) {
						g2d.draw(new Rectangle2D.Double(x + 5, h, 250, 15));
						// Numbers use the table index, so the second frame continues at 41 instead
						// of restarting at 1.
						g2d.drawString(index + 1 + "", x + 7, h + 12);
						g2d.drawString(records[index][3], x + 25, h + 12);
						// Same in-place shortening to 24 characters as in the first branch,
						// applied to the shared array.
						if (records[index][2].length() > 23) {
							records[index][2] = records[index][2].substring(0,
									24);
						}
						g2d.drawString(records[index][2], x + 50, h + 12);
						h = h + 15;
					} else {
						break;
					}
					if (abortFlag != 0) {
						break;
					}
				}

				// Unlike the first branch, the footer is drawn only under the second frame.
				if (j == 1) {
					g2d.drawString(text[14], x + 10, 715 + offset);
					g2d.drawString(text[20], x + 100, 715 + offset);
					g2d.drawString(text[4], x + 190, 715 + offset);
					g2d.drawString(text[18], x + 10, 730 + offset);
					g2d.drawString(text[12], x + 120, 730 + offset);
					g2d.drawString(text[2], x + 190, 730 + offset);
				}
				x = x + 280;
				// Returns after the first frame when abortFlag is non-zero, so the second frame is
				// never drawn.
				if (abortFlag != 0) {
					return;
				}
			}
		}
	}

	/**
	 * Holds the 23 label strings indexed by the constructor and drawPage, including the font
	 * family at text[16] and the header lookup at text[22]; it is filled once during class
	 * initialization, before any constructor runs.
	 */
	private static final String[] text;
	// Decodes the encoded label strings by XOR with a five-value key.
	static {
		String[] array = new String[23];
		String str = "";
		char[] charr = str.toCharArray();
		// The inner while transforms every character in turn, advancing i itself and breaking once
		// ++i reaches the length; the for loop's own increment then pushes i past the length, so
		// the outer loop body runs at most once per string.
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				// The value XORed in depends on position modulo 5: positions 0 and 5 use 21, 1 and
				// 6 use 18, 2 uses 112, 3 uses 64 and 4 uses 124.
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		// intern returns the pooled canonical instance, so equal strings in the array share one
		// object.
		array[0] = new String(charr).intern();
		// Each following block repeats the same per-position XOR for the next slot, 1 through 22,
		// reusing str and charr.
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[1] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[2] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[3] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[4] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[5] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[6] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[7] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[8] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[9] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[10] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[11] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[12] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[13] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[14] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[15] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[16] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[17] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[18] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[19] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[20] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[21] = new String(charr).intern();
		str = "";
		charr = str.toCharArray();
		for (int i = 0, charrLen = charr.length; charrLen > i; i++)
			while (true) {
				char c = charr[i];
				char dc;
				switch (i % 5) {
				case 0:
					dc = 21;
					break;
				case 1:
					dc = 18;
					break;
				case 2:
					dc = 112;
					break;
				case 3:
					dc = 64;
					break;
				default:
					dc = 124;
				}
				charr[i] = (char) (c ^ dc);
				if (charrLen <= ++i)
					break;
			}
		array[22] = new String(charr).intern();
		// The static field is set only after all 23 slots are filled, so no code in the class sees
		// a partly built array.
		text = array;
	}
}
