package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Printable record page: the title centred at the top, then one line per
 * field (name and value), going on over as many pages as the fields need.
 * Values beyond the names (from extra) follow as lines of their own.
 * Also holds the drawing helpers the other document printables share.
 */
class TextPanel implements Printable {

	static final Font TITLE_FONT = new Font(Font.SERIF, Font.BOLD, 16);
	static final Font BODY_FONT = new Font(Font.SERIF, Font.PLAIN, 11);
	static final int LINE = 18;

	final String[] names, values, extra;
	final String title;

	TextPanel(String[] names, String[] values, String title, String[] extra) {
		this.names = names == null ? new String[0] : names;
		this.values = values == null ? new String[0] : values;
		this.title = title == null ? "" : title;
		this.extra = extra == null ? new String[0] : extra;
	}

	/** The lines of the record: "name: value", then the extra values the names leave over. */
	String[] lines() {
		int count = Math.max(names.length, extra.length);
		String[] lines = new String[count];
		for (int i = 0; i < count; i++) {
			if (i < names.length) lines[i] = text(names[i]) + ": " + (i < values.length ? text(values[i]) : "");
			else lines[i] = text(extra[i]);
		}
		return lines;
	}

	static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	/** How many lines fit on a page below the title. */
	static int linesPerPage(PageFormat pf) {
		return Math.max(1, (int) ((pf.getImageableHeight() - 3 * LINE) / LINE));
	}

	static int pageCount(int lineCount, PageFormat pf) {
		return Math.max(1, (lineCount + linesPerPage(pf) - 1) / linesPerPage(pf));
	}

	/** Draws text centred across the printable width at baseline y. */
	static void drawCentered(Graphics2D g, String text, Font font, PageFormat pf, double y) {
		g.setFont(font);
		Rectangle2D bounds = font.getStringBounds(text, g.getFontRenderContext());
		g.drawString(text, (float) (pf.getImageableX() + (pf.getImageableWidth() - bounds.getWidth()) / 2), (float) y);
	}

	/** Draws page pageIndex of the lines under a title; NO_SUCH_PAGE past the last page. */
	static int printLines(Graphics g, PageFormat pf, int pageIndex, String title, String[] lines) {
		if (pageIndex >= pageCount(lines.length, pf)) return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);
		double y = pf.getImageableY() + LINE;
		drawCentered(g2, title, TITLE_FONT, pf, y);
		y += 2 * LINE;
		g2.setFont(BODY_FONT);
		int perPage = linesPerPage(pf);
		for (int i = pageIndex * perPage; i < lines.length && i < (pageIndex + 1) * perPage; i++) {
			g2.drawString(lines[i], (float) pf.getImageableX() + 10, (float) y);
			y += LINE;
		}
		return PAGE_EXISTS;
	}

	/**
	 * Draws a one-page document: a frame of the given size at the top left of
	 * the printable area, the title centred in it (measured with the
	 * document's own metrics) and the lines below; NO_SUCH_PAGE past page 0.
	 */
	static int printBox(Graphics g, PageFormat pf, int pageIndex, java.awt.FontMetrics titleMetrics, String title,
			String[] lines, double width, double height) {
		if (pageIndex >= 1) return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);
		double x = pf.getImageableX(), y = pf.getImageableY();
		width = Math.min(width, pf.getImageableWidth());
		height = Math.min(height, pf.getImageableHeight());
		g2.draw(new Rectangle2D.Double(x, y, width, height));
		g2.setFont(titleMetrics.getFont());
		Rectangle2D bounds = titleMetrics.getStringBounds(text(title), g2);
		double line = y + 10 + bounds.getHeight();
		g2.drawString(text(title), (float) (x + (width - bounds.getWidth()) / 2), (float) line);
		g2.setFont(BODY_FONT);
		for (String s : lines) {
			line += LINE;
			g2.drawString(text(s), (float) x + 10, (float) line);
		}
		return PAGE_EXISTS;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		return printLines(g, pf, pageIndex, title, lines());
	}
}
