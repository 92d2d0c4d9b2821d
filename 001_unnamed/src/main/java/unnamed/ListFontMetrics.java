/*
 * Holds a font together with a LabelPrintable reference, as FontMetrics built from a font.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class ListFontMetrics extends FontMetrics {

	private static final long serialVersionUID = 1L;
	final LabelPrintable list;

	ListFontMetrics(LabelPrintable data, Font font) {
		super(font);
		list = data;
	}

}
