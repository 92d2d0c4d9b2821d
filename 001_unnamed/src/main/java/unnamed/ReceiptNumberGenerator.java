package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receipt numbers: the date and time of issue to the millisecond, never the same twice.
 */
public class ReceiptNumberGenerator {

	private static long last;

	public static synchronized String generate() {
		long now = System.currentTimeMillis();
		last = now > last ? now : last + 1;
		return new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date(last));
	}
}
