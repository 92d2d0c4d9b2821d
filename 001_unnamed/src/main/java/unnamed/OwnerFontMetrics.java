/*
 * Font metrics that remember the TextPanel they were created for.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class OwnerFontMetrics extends FontMetrics
{
	private static final long serialVersionUID = 1L;
	final TextPanel owner;
	OwnerFontMetrics(TextPanel o,Font f)
	{
		super(f);
		owner=o;
	}
}
