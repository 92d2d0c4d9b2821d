package unnamed;

// Report window: all rows of the named table, with print.
public class ReportFrame2 extends DetailFrame {
	private static final long serialVersionUID = 1L;

	public ReportFrame2(String name) {
		super(name, name, (String[]) null);
	}
}
