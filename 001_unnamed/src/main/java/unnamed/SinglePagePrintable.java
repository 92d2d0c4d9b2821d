package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Printable one-page slip for one record: a frame with the record's key (or date stamp) as its heading.
 */
class SinglePagePrintable implements Printable {

	final String key;

	SinglePagePrintable(String key) {
		this.key = key;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		return TextPanel.printBox(g, pf, pageIndex, new TableFontMetrics(this, TextPanel.TITLE_FONT), key, new String[0], 320, 80);
	}
}
