package unnamed;

// DetailFrame for several records at once (RecordPanel, several rows selected).
public class MultiDetailFrame extends DetailFrame {
	private static final long serialVersionUID = 1L;

	public MultiDetailFrame(String category, String subject, String[] keys) {
		super(category, subject, keys);
	}
}
