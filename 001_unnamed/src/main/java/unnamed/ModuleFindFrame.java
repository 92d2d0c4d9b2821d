package unnamed;

// Find window of MainPanel for one module (form).
public class ModuleFindFrame extends FindFrame {
	private static final long serialVersionUID = 1L;

	public ModuleFindFrame(String form, String code) {
		super(MainPanel.tableName, form, code);
	}
}
