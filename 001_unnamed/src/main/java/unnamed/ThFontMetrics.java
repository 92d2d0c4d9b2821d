/*
 * FontMetrics for one font that keeps a reference to its owning ReportCard.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class ThFontMetrics extends FontMetrics {
    final ReportCard owner;

    ThFontMetrics(ReportCard whoami, Font which) {
        super(which);
        owner = whoami;
    }
}
