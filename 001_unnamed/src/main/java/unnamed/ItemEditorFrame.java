package unnamed;

// Item editor of RecordPanel: the panel's rows of the chosen record (value) to edit.
public class ItemEditorFrame extends RowEditorFrame {
	private static final long serialVersionUID = 1L;

	public ItemEditorFrame(String value, String search, String code) {
		super(RecordPanel.category, search, new String[] { value });
	}
}
