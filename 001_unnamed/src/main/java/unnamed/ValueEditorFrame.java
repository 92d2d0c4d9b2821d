package unnamed;

// Value editor of RecordPanel: the panel's rows of the chosen record (value) to edit.
public class ValueEditorFrame extends RowEditorFrame {
	private static final long serialVersionUID = 1L;

	public ValueEditorFrame(String value, String code) {
		super(RecordPanel.category, code, new String[] { value });
	}
}
