package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class ComboCellEditor extends DefaultCellEditor {

	public ComboCellEditor(RecordEditorFrame2 owner, String[] items) {
		super(new JComboBox(items));
		this.owner=owner;
	}

	final RecordEditorFrame2 owner;
}
