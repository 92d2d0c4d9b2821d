/*
 * Shows the DetailFrame rows for one code and adds a button that opens a new message in the
 * desktop mail program. The window title becomes the subject, and the rows, as tab-separated text,
 * become the body.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JOptionPane;

// Mail window of MainPanel: the chosen record, handed as a new message to the user's mail program.
public class MailFrame extends DetailFrame {
	private static final long serialVersionUID = 1L;
	JButton mailButton;

	public MailFrame(String form, String user, String code) {
		super(MainPanel.tableName, form, new String[] { code });
		mailButton = new JButton();
		mailButton.addActionListener(this);
		// Index 0 puts the mail button ahead of the buttons DetailFrame already added.
		buttonPanel.add(mailButton, 0);
	}

	/**
	 * One line per table row, with the values joined by tabs; an empty table gives an empty body.
	 */
	String messageText() {
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < model.getRowCount(); row++)
			text.append(String.join("\t", rowAt(row))).append("\n");
		return text.toString();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == mailButton) {
			try {
				// URLEncoder writes spaces as "+", which a mailto URI keeps as a literal plus. A
				// real "+" is already "%2B", so only spaces change: "a b+c" becomes "a%20b%2Bc".
				String body = URLEncoder.encode(messageText(), StandardCharsets.UTF_8).replace("+", "%20");
				Desktop.getDesktop().mail(new URI("mailto:?subject=" + URLEncoder.encode(getTitle(), StandardCharsets.UTF_8).replace("+", "%20") + "&body=" + body));
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex.toString());
			}
		} else
			super.actionPerformed(e);
	}
}
