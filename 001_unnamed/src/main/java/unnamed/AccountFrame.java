package unnamed;

// Account window of MainPanel: the rows of the chosen code in the panel's table, to edit.
public class AccountFrame extends RowEditorFrame {
	private static final long serialVersionUID = 1L;

	public AccountFrame(String code) {
		super(MainPanel.tableName, code, new String[] { code });
	}
}
