package unnamed;

/**
 * Codes for new records and receipts: generate() gives a new code each call
 * (from the clock, in base 36), derive(code) the master key of a code.
 */
public class CodeGenerator {

	private static long last;

	public static synchronized String generate() {
		long now = System.currentTimeMillis();
		last = now > last ? now : last + 1;
		return Long.toString(last, 36).toUpperCase();
	}

	public static String derive(Object code) {
		return Long.toString(Math.abs((long) code.toString().hashCode()), 36).toUpperCase();
	}
}
