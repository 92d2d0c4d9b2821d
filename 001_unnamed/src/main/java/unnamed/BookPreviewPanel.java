/*
 * Shows one page of a print Book as an on-screen preview, scaled to fit the panel and centered;
 * turnPage moves between pages and repaints.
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

class BookPreviewPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	public Book book;
	private int pageIndex;

	public BookPreviewPanel(Book book1) {
		book = book1;
		pageIndex = 0;
	}

	@Override
	public void paintComponent(Graphics g1) {
		super.paintComponent(g1);
		Graphics2D g = (Graphics2D) g1;
		PageFormat pf = book.getPageFormat(pageIndex);
		double pageWidth = pf.getWidth();
		double pageHeight = pf.getHeight();
		// Subtracting one keeps the page's right and bottom border strokes inside the panel.
		double panelWidth = getWidth() - 1;
		double panelHeight = getHeight() - 1;
		double scale;
		double tx = 0;
		double ty = 0;
		// Comparing aspect ratios picks the side that limits the fit: a 612x792 page in a 399x299
		// area has ratio 0.77 < 1.33, so height limits, scale is about 0.378 and tx about 84
		// centers it horizontally.
		if (pageWidth / pageHeight < panelWidth / panelHeight) {
			scale = panelHeight / pageHeight;
			tx = 0.5 * (panelWidth - scale * pageWidth);
			// A nonzero abortFlag fits the width here instead and centers the page vertically.
			if (DataLoader.abortFlag != 0) {
				scale = panelWidth / pageWidth;
				ty = 0.5 * (panelHeight - scale * pageHeight);
				tx = 0;
			}
		} else {
			scale = panelWidth / pageWidth;
			ty = 0.5 * (panelHeight - scale * pageHeight);
		}
		g.translate((float) tx, (float) ty);
		g.scale((float) scale, (float) scale);
		Rectangle2D.Double page = new Rectangle2D.Double(0, 0, pageWidth, pageHeight);
		g.setPaint(Color.white);
		g.fill(page);
		g.setPaint(Color.black);
		g.draw(page);
		Printable printable = book.getPrintable(pageIndex);
		try {
			printable.print(g, pf, pageIndex);
		} catch (PrinterException e) {
			// Cross out the page when it cannot be rendered.
			g.draw(new Line2D.Double(0, 0, pageWidth, pageHeight));
			g.draw(new Line2D.Double(pageWidth, 0, 0, pageHeight));
		}
	}

	public void turnPage(int by) {
		int newPage = pageIndex + by;
		// A move past either end is ignored and causes no repaint.
		if (0 <= newPage && newPage < book.getNumberOfPages()) {
			pageIndex = newPage;
			repaint();
		}
	}
}
