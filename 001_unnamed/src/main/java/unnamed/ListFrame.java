package unnamed;

// List window of MainPanel: all rows of the panel's table.
public class ListFrame extends DetailFrame {
	private static final long serialVersionUID = 1L;

	public ListFrame(String form) {
		super(MainPanel.tableName, form, (String[]) null);
	}
}
