package unnamed;

/**
 * PrintableRecordPanel under the name RecordPanel's list printing uses (FontMetricsHelper's owner).
 */
class FontMetricsProvider extends PrintableRecordPanel {

	private static final long serialVersionUID = 1L;

	FontMetricsProvider(String[][] records, String label) {
		super(records, label);
	}
}
