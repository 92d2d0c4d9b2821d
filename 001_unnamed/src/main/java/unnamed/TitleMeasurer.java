package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Metrics of a font printed by ReportPanel2 (string bounds for centring).
 */
class TitleMeasurer extends FontMetrics {

	private static final long serialVersionUID = 1L;
	final ReportPanel2 owner;

	TitleMeasurer(ReportPanel2 owner, Font font) {
		super(font);
		this.owner = owner;
	}
}
