package unnamed;

// Item window of MainPanel: the records of the panel's table under that code.
public class ItemFrame extends DetailFrame {
	private static final long serialVersionUID = 1L;

	public ItemFrame(String code) {
		super(MainPanel.tableName, code, new String[] { code });
	}
}
