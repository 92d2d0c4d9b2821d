package unnamed;

// New record of RecordPanel when the chosen value has no rows yet: InsertFrame on the panel's table.
public class NewRecordFrame extends InsertFrame {
	private static final long serialVersionUID = 1L;

	public NewRecordFrame(String value) {
		super(RecordPanel.category, value);
	}
}
