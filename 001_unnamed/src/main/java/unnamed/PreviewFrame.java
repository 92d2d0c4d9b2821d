package unnamed;

// Preview window: all rows of MainPanel's table, or RecordPanel's rows of one record (id).
public class PreviewFrame extends DetailFrame {
	private static final long serialVersionUID = 1L;

	public PreviewFrame() {
		super(MainPanel.tableName, MainPanel.formName, (String[]) null);
	}

	public PreviewFrame(String id) {
		super(RecordPanel.category, id, new String[] { id });
	}
}
