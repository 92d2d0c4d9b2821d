package unnamed;

// Grade editor of RecordPanel: the panel's rows of the chosen record (value) to edit.
public class GradeEditorFrame extends RowEditorFrame {
	private static final long serialVersionUID = 1L;

	public GradeEditorFrame(String search, String value, String code) {
		super(RecordPanel.category, search, new String[] { value });
	}
}
