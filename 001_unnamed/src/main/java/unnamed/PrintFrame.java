/*
 * Prints the first row found for one id as a single record page, through a print preview.
 */
package unnamed;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

// Print window of MainPanel2: the chosen record of the panel's table, printed as a record page.
public class PrintFrame extends DetailFrame {
	private static final long serialVersionUID = 1L;

	public PrintFrame(String mode, String user, String id) {
		super(mode, user, new String[] { id });
	}

	@Override
	void print() {
		// Nothing happens when the id matched no row.
		if (model.getRowCount() == 0)
			return;
		String[] values = rowAt(0);
		// Nulls become empty strings, so every field prints as text.
		for (int i = 0; i < values.length; i++)
			if (values[i] == null)
				values[i] = "";
		PageFormat format = PrinterJob.getPrinterJob().defaultPage();
		Paper paper = new Paper();
		// Paper units are points (1/72 inch); the imageable area starts 50 across and 20 down and
		// is 495 by 802.
		paper.setSize(595.4399999999999, 841.68);
		paper.setImageableArea(50.0, 20.0, 495.0, 802.0);
		format.setPaper(paper);
		Book book = new Book();
		book.append(new TextPanel(fieldNames, values, getTitle(), values), format);
		new PrintPreviewFrame(book).setVisible(true);
	}
}
