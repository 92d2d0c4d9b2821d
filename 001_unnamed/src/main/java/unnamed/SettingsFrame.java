package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;

// Settings window: the rows of a form's settings table to edit (MainPanel), or the SMS
// panel's one setting, its SMSC number (ConnectPanel).
public class SettingsFrame extends RowEditorFrame {
	private static final long serialVersionUID = 1L;
	JTextField smscField;

	public SettingsFrame() {
		super(null, "", (String[]) null);
		smscField = new JTextField(ConnectPanel.usernameField == null ? "" : ConnectPanel.usernameField.getText(), 20);
		getContentPane().add(smscField, BorderLayout.NORTH);
	}

	public SettingsFrame(String form) {
		super(form, form, (String[]) null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == saveButton && smscField != null && ConnectPanel.usernameField != null)
			ConnectPanel.usernameField.setText(smscField.getText().trim());
		super.actionPerformed(e);
	}
}
