package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Today's date as the forms enter dates (day, month, year: dd/MM/yyyy).
 */
public class DateHelper {

	public static String currentDate() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}
}
