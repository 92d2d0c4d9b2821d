/*
 * Previews a java.awt.print.Book on screen, one page at a time. paintComponent scales the current
 * page's PageFormat to fit the panel, centres it, paints a white page with a black border, then
 * lets that page's Printable draw into the already scaled graphics. movePage steps the page index
 * within the book's page count and repaints.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

class BookPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	public Book book;
	private int pageIndex;

	public BookPanel(Book book) {
		this.book = book;
		pageIndex = 0;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		PageFormat pageFormat = book.getPageFormat(pageIndex);

		double pageWidth = pageFormat.getWidth();
		double pageHeight = pageFormat.getHeight();
		// One unit is taken off each side so the right and bottom border lines stay inside the
		// panel.
		double w = getWidth() - 1;
		double h = getHeight() - 1;

		double sx, sy, dx1, dy1;

		// Page relatively narrower than the panel: fit the height and centre horizontally; e.g.
		// page 612x792 in a 801x601 panel gives sx = 600/792 ≈ 0.758 and dx1 = 0.5*(800-464) ≈
		// 168.
		if (pageWidth / pageHeight < w / h) {
			sx = sy = h / pageHeight;
			dx1 = 0.5 * (w - sx * pageWidth);
			dy1 = 0;
			// A nonzero RecordStore.singleRowFlag overrides this and fits the width instead,
			// centring vertically.
			if(RecordStore.singleRowFlag != 0)
			{
				sx = sy = w/ pageWidth;
				dx1 = 0;
				dy1 = 0.5 *(h - sx * pageHeight);
			}
			
		} else {
			sx = sy = w / pageWidth;
			dx1 = 0;
			dy1 = 0.5 * (h - sy * pageHeight);
		}

		g2d.translate((float) dx1, (float) dy1);
		g2d.scale((float) sx, (float) sy);

		Rectangle2D.Double r = new Rectangle2D.Double(0, 0, pageWidth,
				pageHeight);
		g2d.setPaint(Color.white);
		g2d.fill(r);
		g2d.setPaint(Color.black);
		g2d.draw(r);

		Printable printable = book.getPrintable(pageIndex);
		try {

			printable.print(g2d, pageFormat, pageIndex);
		} catch (PrinterException exception) {
			g2d.draw(new Line2D.Double(0, 0, pageWidth, pageHeight));
			g2d.draw(new Line2D.Double(0, pageHeight, pageWidth, 0));
		}
	}

	public void movePage(int direction) {
		int n = pageIndex + direction;
		// Moves past either end are ignored and cause no repaint.
		if (0 <= n && n < book.getNumberOfPages()) {
			pageIndex = n;
			repaint();
		}
	}

}
