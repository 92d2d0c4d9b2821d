package unnamed;

// Detail report of MainPanel: the chosen record of the panel's table, with print.
public class DetailReportFrame extends DetailFrame {
	private static final long serialVersionUID = 1L;

	public DetailReportFrame(String form, String user, String code) {
		super(MainPanel.tableName, form, new String[] { code });
	}
}
