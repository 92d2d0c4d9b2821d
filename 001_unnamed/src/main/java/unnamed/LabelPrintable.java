package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Printable label: a small frame with the first value (the code) as heading and the other three values below; one page.
 */
class LabelPrintable implements Printable {

	final String first, second, third, fourth;

	LabelPrintable(String first, String second, String third, String fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		return TextPanel.printBox(g, pf, pageIndex, new ListFontMetrics(this, TextPanel.TITLE_FONT), first,
				new String[] { second, third, fourth }, 260, 110);
	}
}
