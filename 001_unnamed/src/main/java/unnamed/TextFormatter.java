package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Writes a date given as day, month and year digits (ddMMyyyy, separators
 * ignored) in words, e.g. 5 March 2001; other text comes back unchanged.
 */
public class TextFormatter {

	public static String format(String date) {
		String digits = date.replaceAll("[^0-9]", "");
		if (digits.length() != 8) return date;
		try {
			SimpleDateFormat in = new SimpleDateFormat("ddMMyyyy");
			in.setLenient(false);
			return new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(in.parse(digits));
		} catch (ParseException e) {
			return date;
		}
	}
}
