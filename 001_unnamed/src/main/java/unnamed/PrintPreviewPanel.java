/*
 * Draws one page of a Book scaled into a panel, and steps between pages.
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

class PrintPreviewPanel extends JPanel 
{
	private static final long serialVersionUID = 1L;
	public Book book;
	private int pageIndex;

	public PrintPreviewPanel(Book book) 
	{
		this.book = book;
		pageIndex = 0;
	}

	@Override
	public void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		PageFormat pf = book.getPageFormat(pageIndex);
		double sx = pf.getWidth();
		double sy = pf.getHeight();
		// One pixel is left free so the page outline's right and bottom edges stay visible.
		double w = getWidth() - 1;
		double h = getHeight() - 1;
		double scale;
		double tx;
		double ty;
		// Fits height when the page is relatively narrower than the panel, centring it across. A
		// 612x792 page in a 400x400 area gives scale 400/792≈0.505 and tx≈45.5. A nonzero
		// DatabaseHelper.singleRowMode forces width fitting even then.
		if (sx / sy < w / h) 
		{
			scale = h / sy;
			tx = .5 * (w - scale * sx);
			ty = 0;
			if(DatabaseHelper.singleRowMode != 0) 
			{
				scale = w / sx;
				tx = 0;
				ty = .5 * (h - scale * sy);
			}
		} 
		else 
		{
			scale = w / sx;
			tx = 0;
			ty = .5 * (h - scale * sy);
		}
		g2.translate((float) tx, (float) ty);
		g2.scale((float) scale, (float) scale);
		Rectangle2D page = new Rectangle2D.Double(0, 0, sx, sy);
		g2.setPaint(Color.white);
		g2.fill(page);
		g2.setPaint(Color.black);
		g2.draw(page);
		Printable printable = book.getPrintable(pageIndex);
		try
		{
			printable.print(g2, pf, pageIndex);
		} 
		catch (PrinterException pe)
		{
			// A failed print shows a cross over the page instead of its content.
			g2.draw(new Line2D.Double(0, 0, sx, sy));
			g2.draw(new Line2D.Double(sx, 0, 0, sy));
		}
	}

	public void turnPage(int p)
	{
		int pagetemp = pageIndex + p;
		// Moves that would go before page 0 or past the last page are ignored, and no repaint
		// happens.
		if (0 <= pagetemp && pagetemp < book.getNumberOfPages()) 
		{
			pageIndex = pagetemp;
			repaint();
		}
	}
}
