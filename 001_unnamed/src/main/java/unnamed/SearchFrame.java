package unnamed;

// Search window of MainPanel for a form: FindFrame on the panel's table, nothing typed yet.
public class SearchFrame extends FindFrame {
	private static final long serialVersionUID = 1L;

	public SearchFrame(String form) {
		super(MainPanel.tableName, form, "");
	}
}
