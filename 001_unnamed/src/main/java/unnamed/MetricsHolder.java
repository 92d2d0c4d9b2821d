package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Printable registration slip: a page-wide frame with the first value as heading and the other three values below; one page.
 */
class MetricsHolder implements Printable {

	final String first, second, third, fourth;

	MetricsHolder(String first, String second, String third, String fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		return TextPanel.printBox(g, pf, pageIndex, new WiFontMetrics(this, TextPanel.TITLE_FONT), first,
				new String[] { second, third, fourth }, pf.getImageableWidth(), 190);
	}
}
