package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JTextField;

// Find window of MainPanel: the records of the panel's table whose code (first column)
// is the one typed, starting with the chosen code.
public class FindFrame extends DetailFrame {
	private static final long serialVersionUID = 1L;
	JTextField findField;
	JButton findButton;

	public FindFrame(String code) {
		this(MainPanel.tableName, code, code);
	}

	FindFrame(String table, String title, String code) {
		super(table, title, new String[] { code });
		findField = new JTextField(code, 20);
		findButton = new JButton();
		findField.addActionListener(this);
		findButton.addActionListener(this);
		buttonPanel.add(findButton, 0);
		getContentPane().add(findField, BorderLayout.NORTH);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == findButton || e.getSource() == findField)
			load(new String[] { findField.getText().trim() });
		else
			super.actionPerformed(e);
	}
}
