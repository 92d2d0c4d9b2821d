package unnamed;

// Edit window of MainPanel: the rows of the chosen code in the form's table, to edit.
public class EditFrame extends RowEditorFrame {
	private static final long serialVersionUID = 1L;

	public EditFrame(String form, String table, String code) {
		super(table, form, new String[] { code });
	}
}
