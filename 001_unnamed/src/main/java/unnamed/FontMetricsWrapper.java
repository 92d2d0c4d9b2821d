/*
 * FontMetrics for a given font that also keeps a reference to the TicketPrintable it was built
 * with.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class FontMetricsWrapper extends FontMetrics
{

	private static final long serialVersionUID = 1L;
	final TicketPrintable owner;
	
	FontMetricsWrapper(TicketPrintable ticketPrintable, Font font)
	{
		super(font);
		owner = ticketPrintable;
	}
}
