/*
 * Holds a font together with a ReportPanel3 reference, as FontMetrics built from a font.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class PanelFontMetrics extends FontMetrics {

	private static final long serialVersionUID = 1L;
	final ReportPanel3 panel;

	PanelFontMetrics(ReportPanel3 report, Font font) {
		super(font);
		panel = report;
	}

}
