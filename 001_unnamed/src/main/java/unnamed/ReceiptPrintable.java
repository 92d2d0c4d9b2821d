package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Printable receipt: a frame with the first value (the receipt number) as heading and the other three values below; one page.
 */
class ReceiptPrintable implements Printable {

	final String first, second, third, fourth;

	ReceiptPrintable(String first, String second, String third, String fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		return TextPanel.printBox(g, pf, pageIndex, new java.awt.FontMetrics(TextPanel.TITLE_FONT) { private static final long serialVersionUID = 1L; }, first,
				new String[] { second, third, fourth }, 360, 170);
	}
}
