package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

// Entries due on a given day and month (the SMS panel's list for today), read through
// the contacts connection of DbQuery from the table TABLE with its DAY and MONTH columns.
public class ScheduleQuery {
	public static boolean fallThrough = false;
	static final String TABLE = "schedule";
	static final String DAY = "day";
	static final String MONTH = "month";

	public ScheduleQuery() {
	}

	public String[][] queryRows(String day, String month) {
		List<String[]> found = new ArrayList<String[]>();
		try {
			PreparedStatement ps = DbQuery.getConnection().prepareStatement(
					"SELECT * FROM " + TABLE + " WHERE " + DAY + " = ? AND " + MONTH + " = ?");
			ps.setInt(1, Integer.parseInt(day));
			ps.setInt(2, Integer.parseInt(month));
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				String[] row = new String[md.getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getString(i + 1);
				found.add(row);
			}
			rs.close();
			ps.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return found.toArray(new String[0][]);
	}
}
