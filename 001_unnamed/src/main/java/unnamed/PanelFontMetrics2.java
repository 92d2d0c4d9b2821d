/*
 * FontMetrics subclass built from a given font that keeps the ReportPanel3 passed at construction.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

/** Metrics for the report Panel font */
class PanelFontMetrics2 extends FontMetrics {
    private static final long serialVersionUID = 1L;
	final ReportPanel3 owner;

	PanelFontMetrics2(ReportPanel3 owner, Font font) {
		super(font);
		this.owner = owner;   
	}
   }
