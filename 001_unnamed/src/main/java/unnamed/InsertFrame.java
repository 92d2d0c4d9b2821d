package unnamed;

// Insert window of RecordPanel: a new row of the table whose first column holds the
// chosen value, inserted on save.
public class InsertFrame extends RowEditorFrame {
	private static final long serialVersionUID = 1L;

	public InsertFrame(String category, String value) {
		super(category, value, new String[0]);
		addNewRow(value);
	}
}
