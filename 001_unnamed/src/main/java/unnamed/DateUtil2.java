package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Today, and dates as the database holds them (yyyy-MM-dd).
 */
public class DateUtil2 {

	public static Date today() {
		return new Date();
	}

	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
