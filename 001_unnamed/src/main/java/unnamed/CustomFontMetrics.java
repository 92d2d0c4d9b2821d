/*
 * Wraps a Font as FontMetrics with a reference to its owning PrintableRecordPanel, and overrides
 * no metric methods.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class CustomFontMetrics extends FontMetrics {
	private static final long serialVersionUID = 1L;
	final PrintableRecordPanel owner;
	CustomFontMetrics(final PrintableRecordPanel owner, final Font font) {
		super(font);
		this.owner = owner;
	}
}
