/*
 * FontMetrics for the given font that also holds the SinglePagePrintable it was made for.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class TableFontMetrics extends FontMetrics {

	private static final long serialVersionUID = 1L;

	final SinglePagePrintable owner;

	TableFontMetrics(final SinglePagePrintable owner, Font font) {
		super(font);
		this.owner = owner;
	}

}
