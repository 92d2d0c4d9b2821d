/*
 * FontMetrics subclass for a given font that keeps a reference to a report panel and adds no
 * methods.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class ReportFontMetrics extends FontMetrics
{

    final PrintableReportPanel panel;

    ReportFontMetrics(PrintableReportPanel printablereportpanel, Font font)
    {
        super(font);
    	panel = printablereportpanel;
    }
}
