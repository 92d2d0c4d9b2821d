/*
 * When the window closes, nulls ContactEditor's static profile, field definitions, records, input
 * fields and table, asks for garbage collection and hides the owner. Any Throwable is printed and
 * not passed on.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener3 extends WindowAdapter {

	WindowCloseListener3(final ContactEditor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		try {
			ContactEditor.setProfile(null);
			// The value returned by setFieldDefs(null) becomes the records value.
			ContactEditor.setRecords(ContactEditor.setFieldDefs(null));
			ContactEditor.setInputFields(null);
			ContactEditor.setMainTable(null);
			this.finalize();
			// and recover the memory.
			System.gc();
			owner.setVisible(false);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	final ContactEditor owner;
}
