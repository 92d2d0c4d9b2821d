package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Metrics of a font printed by CombinedPrintable (string bounds for centring).
 */
class TextMeasurer extends FontMetrics {

	private static final long serialVersionUID = 1L;
	final CombinedPrintable owner;

	TextMeasurer(CombinedPrintable owner, Font font) {
		super(font);
		this.owner = owner;
	}
}
