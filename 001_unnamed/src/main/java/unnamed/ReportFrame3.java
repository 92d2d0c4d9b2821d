package unnamed;

// Report window of MainPanel2: the chosen record of the panel's table, with print.
public class ReportFrame3 extends DetailFrame {
	private static final long serialVersionUID = 1L;

	public ReportFrame3(String mode, String user, String id) {
		super(mode, user, new String[] { id });
	}
}
