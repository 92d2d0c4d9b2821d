/*
 * Small fixed-size menu window that stores a user name, password and server address and passes
 * them to EntryDialog, RegistrationFrame2 or DataEntryFrame. Picking one shows that window and
 * hides this one. The three values are static, so the most recently constructed instance supplies
 * them to every instance.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import start_up.victors;

public class SearchResultFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	Container contentPane = getContentPane();
	private static String userName, password, serverAddress;
	private static JButton firstButton, secondButton, thirdButton,
			closeButton;
	private static JPanel buttonPanel;

	private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "" });

	// The string constants are stored XOR-encoded; this restores them.
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ keyAt(i));
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int i) {
		switch (i % 5) {
		case 0:
			return 50;
		case 1:
			return 45;
		case 2:
			return 80;
		case 3:
			return 61;
		default:
			return 36;
		}
	}

public SearchResultFrame(String u, String p, String s) {
		this.setIconImage(victors.icon);
		userName = u;
		password = p;
		serverAddress = s;
		firstButton = new JButton(strings[1]);
		secondButton = new JButton(strings[3]);
		thirdButton = new JButton(strings[4]);
		closeButton = new JButton(strings[0]);

		buttonPanel = new JPanel();
		// Three rows hold the first button, the second button and the close button, in that order.
		buttonPanel.setLayout(new GridLayout(3, 1));

		buttonPanel.add(firstButton);
		buttonPanel.add(secondButton);
		buttonPanel.add(closeButton);

		this.setTitle(strings[2]);
		this.contentPane.add(buttonPanel, strings[5]);

		firstButton.addActionListener(this);
		secondButton.addActionListener(this);
		thirdButton.addActionListener(this);
		closeButton.addActionListener(this);

		setSize(400, 200);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// Centres the 400x200 window; on a 1920x1080 screen it lands at (760, 440).
		setLocation(screenSize.width / 2 - 200, screenSize.height / 2 - 100);
		this.setResizable(false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// In mode 0 the handler returns once the matching branch has run. Otherwise the later
		// checks still run, but each one tests a different source, so at most one branch acts on a
		// given event.
		int mode = RecordStore.singleRowMode;
		if(e.getSource()==firstButton){
			EntryDialog dialog = new EntryDialog(userName, password, serverAddress);
			dialog.setVisible(true);
			setVisible(false);
			if(mode==0)
				return;
		}
		if(e.getSource()==secondButton){
			// strings[6] is passed as the new frame's first argument.
			RegistrationFrame2 registrationFrame = new RegistrationFrame2(strings[6], userName, password, serverAddress);
			registrationFrame.setVisible(true);
			setVisible(false);
			if(mode==0)
				return;
		}
		if(e.getSource()==thirdButton){
			DataEntryFrame frame = new DataEntryFrame(userName, password, serverAddress);
			frame.setVisible(true);
			setVisible(false);
			if(mode==0)
				return;
		}
		if(e.getSource()==closeButton){
			setVisible(false);
		}
	}
}
