package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Printable table page: the title, the column names and the rows in a grid,
 * the columns sharing the printable width. TableManagerFrame appends one
 * TablePrinter per page of its Book, and a Book hands each printable its
 * own page number, so the page is drawn whatever the index.
 */
class TablePrinter implements Printable {

	final Object[][] rows;
	final String[] columns;
	final String title;

	TablePrinter(Object[][] rows, String[] columns, String title) {
		this.rows = rows == null ? new Object[0][] : rows;
		this.columns = columns == null ? new String[0] : columns;
		this.title = title == null ? "" : title;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);
		double x = pf.getImageableX(), y = pf.getImageableY() + TextPanel.LINE;
		TextPanel.drawCentered(g2, title, TextPanel.TITLE_FONT, pf, y);
		y += 2 * TextPanel.LINE;
		int n = Math.max(1, columns.length);
		double width = pf.getImageableWidth() / n;
		g2.setFont(TextPanel.BODY_FONT.deriveFont(Font.BOLD));
		for (int c = 0; c < columns.length; c++) g2.drawString(TextPanel.text(columns[c]), (float) (x + c * width + 3), (float) y);
		g2.drawLine((int) x, (int) y + 4, (int) (x + pf.getImageableWidth()), (int) y + 4);
		g2.setFont(TextPanel.BODY_FONT);
		for (Object[] row : rows) {
			y += TextPanel.LINE;
			for (int c = 0; c < row.length && c < n; c++) g2.drawString(TextPanel.text(row[c]), (float) (x + c * width + 3), (float) y);
		}
		return PAGE_EXISTS;
	}
}
