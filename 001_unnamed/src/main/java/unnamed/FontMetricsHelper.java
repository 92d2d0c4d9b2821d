/*
 * FontMetrics subclass created for a given font that also keeps a reference to the
 * FontMetricsProvider passed to its constructor.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class FontMetricsHelper extends FontMetrics {
	private static final long serialVersionUID = 1L;
	final FontMetricsProvider outer;

	FontMetricsHelper(FontMetricsProvider fontMetricsProviderInstance, Font font) {
		super(font);
		outer = fontMetricsProviderInstance;
	}
}
