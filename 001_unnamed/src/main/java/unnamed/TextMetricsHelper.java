package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * A mechanism for determining the size of a string 
 * when it is printed to a certain Font.
 */
class TextMetricsHelper extends FontMetrics 
{
	private static final long serialVersionUID = 1L;
	final TextPanel textPanel;
	TextMetricsHelper(TextPanel panel, Font f) {
		super(f);  // FontMetrics requires a Font.
	    textPanel = panel;
	}
}
