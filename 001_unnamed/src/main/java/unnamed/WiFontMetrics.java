/*
 * FontMetrics for one font that only records the MetricsHolder it belongs to and adds no measuring
 * of its own.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class WiFontMetrics extends FontMetrics {

	private static final long serialVersionUID = 1L;
	final MetricsHolder owner;

    WiFontMetrics(MetricsHolder whoami, Font which) {
        super(which);
        owner = whoami;
    }
}
