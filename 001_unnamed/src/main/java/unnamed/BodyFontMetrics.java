package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Metrics of a font printed by ReportPanel (string bounds for centring).
 */
class BodyFontMetrics extends FontMetrics {

	private static final long serialVersionUID = 1L;
	final ReportPanel owner;

	BodyFontMetrics(ReportPanel owner, Font font) {
		super(font);
		this.owner = owner;
	}
}
