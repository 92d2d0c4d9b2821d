package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Printable certificate: a large frame with the third value (the name) as its heading, then the first (number), second (date) and fourth values; one page.
 */
class CertificatePrintable implements Printable {

	final String first, second, third, fourth;

	CertificatePrintable(String first, String second, String third, String fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		return TextPanel.printBox(g, pf, pageIndex, new OwnedFontMetrics(this, TextPanel.TITLE_FONT.deriveFont(24f)), third,
				new String[] { first, second, fourth }, pf.getImageableWidth(), pf.getImageableHeight() / 2);
	}
}
