/*
 * Builds a connection screen: a null-layout panel of absolutely placed fields, a serial-port
 * chooser, a grid of feature buttons and an output text area. The constructor fills the port list
 * from the comm API, reloads the last saved username from a file under victors.pb, and hides the
 * login controls when victors.z is already set. Every button routes to actionPerformed, which
 * first disposes any open child window and then opens the matching frame, prints or closes. The
 * connect button saves the username and starts a background thread whose run method opens the port
 * through SmsGatewayManager and updates the instance and shared login flags.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import start_up.GameBoard;
import start_up.HelpPanel;
import start_up.victors;

public class ConnectPanel extends JPanel implements ActionListener,
		KeyListener, Runnable {
	private static final long serialVersionUID = 1L;
	private JLabel loginHeaderLabel;
	private JLabel statusLabel;
	private JLabel resultLabel1;
	private JLabel resultLabel2;
	private JLabel resultLabel3;
	private JLabel aboutLabel;
	private JLabel scheduleLabel;
	private JLabel reportLabel;
	private JLabel detailsLabel;
	private JLabel cgLabel;
	private JLabel settingsLabel;
	private JLabel outputTitleLabel;
	private JLabel usernameLabel;
	private JPanel mainPanel;
	private JFrame currentWindow;

	/**
	 * These component fields are static, so each newly constructed ConnectPanel replaces the
	 * references, and other classes can read or write them directly.
	 */
	public static TextArea outputArea;
	public static JTextField usernameField;
	public static JTextField resultField1;
	public static JTextField resultField2;
	public static JTextField resultField3;

	private static JButton connectButton;
	private static JButton detailsButton;
	private static JButton cgButton;
	private static JButton scheduleButton;
	private static JButton reportButton;
	private static JButton settingsButton;
	private static JButton exitButton;
	private static JButton printButton;
	private static JButton helpButton;
	private static JButton closeButton;
	private static JButton aboutButton;
	private static JButton extraButton;

	private static JComboBox portComboBox;
	private static Enumeration<?> portEnumeration;

	/**
	 * Set by startWorker and cleared at the end of run, so it refers to the connection thread only
	 * while that thread is running.
	 */
	private Thread worker = null;

	private static JPanel buttonPanel;

	/**
	 * Copied from the shared victors.z once at construction; afterwards only run changes it,
	 * setting both this field and victors.z together.
	 */
	protected boolean loggedIn = victors.z;

	public ConnectPanel() {
		System.out.println(strings[24]);
		System.out.println(strings[33] + loggedIn);
		System.out.println(strings[24]);
		Font font;

		mainPanel = new JPanel();

		portComboBox = new JComboBox();
		portEnumeration = CommPortIdentifier.getPortIdentifiers();
		// Only ports reporting PORT_SERIAL are offered; other port types from the enumeration are
		// skipped.
		while (portEnumeration.hasMoreElements()) // 获得本机通信端口
		{
			CommPortIdentifier portIdentifier = (CommPortIdentifier) portEnumeration
					.nextElement();
			if (portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				portComboBox.addItem(portIdentifier.getName());
			}
		}

		portComboBox.setEnabled(true);
		// Index -1 leaves nothing selected, so the connect handler's getSelectedIndex() < 0 check
		// makes the user pick a port first.
		portComboBox.setSelectedIndex(-1);

		outputArea = new TextArea("", 200, 100, TextArea.SCROLLBARS_VERTICAL_ONLY);

		usernameField = new JTextField(10);
		resultField1 = new JTextField(10);
		resultField2 = new JTextField(10);
		resultField3 = new JTextField(10);

		resultField1.setEditable(false);
		resultField2.setEditable(false);
		resultField3.setEditable(false);

		resultField1.setForeground(Color.blue);
		resultField2.setForeground(Color.blue);
		resultField3.setForeground(Color.blue);

		// label
		usernameLabel = new JLabel(strings[12]);
		loginHeaderLabel = new JLabel(strings[31]);
		statusLabel = new JLabel(strings[13]);
		resultLabel1 = new JLabel(strings[27]);
		resultLabel2 = new JLabel(strings[3]);
		resultLabel3 = new JLabel(strings[17]);
		scheduleLabel = new JLabel(strings[22]);
		reportLabel = new JLabel(strings[9]);
		detailsLabel = new JLabel(strings[10]);
		cgLabel = new JLabel(strings[7]);
		settingsLabel = new JLabel(strings[2]);
		outputTitleLabel = new JLabel(strings[15]);
		aboutLabel = new JLabel(strings[21]);

		// button
		connectButton = new JButton(strings[4]);
		detailsButton = new JButton(strings[11]);
		cgButton = new JButton(strings[19]);
		scheduleButton = new JButton(strings[14]);
		reportButton = new JButton(strings[8]);
		settingsButton = new JButton(strings[25]);
		exitButton = new JButton(strings[18]);
		printButton = new JButton(strings[6]);
		helpButton = new JButton(strings[30]);
		closeButton = new JButton(strings[5]);
		aboutButton = new JButton(strings[32]);
		extraButton = new JButton(strings[20]);

        //add actionListener
		connectButton.addActionListener(this);
		detailsButton.addActionListener(this);
		cgButton.addActionListener(this);
		scheduleButton.addActionListener(this);
		reportButton.addActionListener(this);
		settingsButton.addActionListener(this);
		exitButton.addActionListener(this);
		printButton.addActionListener(this);
		helpButton.addActionListener(this);
		closeButton.addActionListener(this);
		aboutButton.addActionListener(this);
		extraButton.addActionListener(this);

		// image
		Image logoImage = ImageLoader2.loadImage(strings[23], this);
		JLabel logoImageLabel = new JLabel();
		logoImageLabel.setIcon(new ImageIcon(logoImage));

		font = new Font(strings[16], Font.PLAIN, 14);
		usernameField.setFont(font);
		outputArea.setFont(font);
		outputArea.addKeyListener(this);

		// With a null layout each child is shown only at the bounds given through placeComponent;
		// a component added without setBounds keeps a zero size.
		mainPanel.setLayout(null);

		mainPanel.setBorder(BorderFactory.createEtchedBorder());
		mainPanel.setBackground(new Color(192, 192, 192));
		add(mainPanel);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// width of mainPanel
		int widthOfPanel1 = 1080;
		// width margin
		int widthMargin = (screenSize.width - widthOfPanel1) / 2;

		System.out.println(strings[26] + widthMargin);

		// height of mainPanel
		int heightOfPanel1 = 680;
		// height margin
		int heightMargin = (screenSize.height - heightOfPanel1) / 2;

		System.out.println(strings[28] + heightMargin);

		// place component
		placeComponent(mainPanel, loginHeaderLabel, 10, 20 + heightMargin, 340,
				20);
		placeComponent(mainPanel, portComboBox, 100, 50 + heightMargin, 100, 30);
		placeComponent(mainPanel, usernameLabel, 10, 100 + heightMargin, 200,
				20);
		placeComponent(mainPanel, usernameField, 100, 130 + heightMargin, 150,
				30);

		placeComponent(mainPanel, logoImageLabel, 100, 200 + heightMargin, 128, 128);
		placeComponent(mainPanel, connectButton, 200, 340 + heightMargin, 100,
				30);

		placeComponent(mainPanel, statusLabel, 150, 410 + heightMargin, 150, 20);
		placeComponent(mainPanel, resultLabel1, 10, 440 + heightMargin, 150, 20);
		placeComponent(mainPanel, resultField1, 180, 440 + heightMargin, 70, 30);
		placeComponent(mainPanel, resultLabel2, 10, 480 + heightMargin, 150, 20);
		placeComponent(mainPanel, resultField2, 180, 480 + heightMargin, 70, 30);
		placeComponent(mainPanel, resultLabel3, 10, 520 + heightMargin, 150, 20);
		placeComponent(mainPanel, resultField3, 180, 520 + heightMargin, 70, 30);

		// button panel
		buttonPanel = new JPanel();
		// Twelve rows, one per component added below, in the order they are added.
		buttonPanel.setLayout(new GridLayout(12, 1));

		buttonPanel.add(detailsButton);
		buttonPanel.add(scheduleLabel);
		buttonPanel.add(cgButton);
		buttonPanel.add(reportLabel);

		buttonPanel.add(scheduleButton);
		buttonPanel.add(detailsLabel);
		buttonPanel.add(reportButton);
		buttonPanel.add(cgLabel);

		buttonPanel.add(aboutButton);
		buttonPanel.add(aboutLabel);

		buttonPanel.add(settingsButton);
		buttonPanel.add(settingsLabel);

		Border etchedBorder = BorderFactory
				.createEtchedBorder(EtchedBorder.RAISED);
		Border blackline = BorderFactory.createLineBorder(Color.red);
		buttonPanel.setBorder(etchedBorder);
		buttonPanel.setBorder(blackline);

		// Only half the width margin is added here, e.g. 330 + 420 / 2 = 540 on a 1920-wide
		// screen.
		placeComponent(mainPanel, buttonPanel, 330 + widthMargin / 2,
				20 + heightMargin, 350, 500);
		// output area
		placeComponent(mainPanel, outputTitleLabel, widthMargin + 700,
				20 + heightMargin, 200, 20);
		// With a 420 margin the output area starts at x = 1120 and spans 300 pixels.
		placeComponent(mainPanel, outputArea, widthMargin + 700,
				60 + heightMargin, 300, 480);
		placeComponent(mainPanel, printButton, widthMargin + 800,
				550 + heightMargin, 100, 30);
		placeComponent(mainPanel, closeButton, widthMargin + 400,
				550 + heightMargin, 100, 30);

		String msgStr = "";
		try {
			String pwd = victors.pb;
			// The file is the same path the connect handler writes to, so the username entered at
			// the last connect attempt is restored here.
			BufferedReader br = new BufferedReader(new FileReader(pwd + ""
					+ strings[29]));
			String line = "";
			while ((line = br.readLine()) != null) {
				// Lines are joined with no separator, so a multi-line file becomes one string.
				msgStr += line;
			}
			br.close();
		} catch (IOException e) {
			System.out.println(e.toString());
		}

		usernameField.setText(msgStr);
		resultField1.setText("");
		// The close handler parses this field as an int; while it stays "0" closing skips the
		// confirmation dialog.
		resultField2.setText("0");
		resultField3.setText("");

		if (loggedIn) {
			loginHeaderLabel.setVisible(false);
			connectButton.setVisible(false);
			usernameLabel.setVisible(false);
			usernameField.setVisible(false);
		}

		setLayout(new BorderLayout());
		// Leaves 40 pixels of width and 90 of height spare, e.g. 1880 by 990 on a 1920 by 1080
		// screen.
		mainPanel.setPreferredSize(new Dimension(screenSize.width - 40,
				screenSize.height - 90));

		add(mainPanel);
	}

	/**
	 * Sets absolute bounds before adding, which the null layout of mainPanel requires.
	 */
	private void placeComponent(Container compContainer, Component component,
			int r_x, int r_y, int r_width, int r_height) {
		component.setBounds(r_x, r_y, r_width, r_height);
		compContainer.add(component);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Read on every event; when false each failed check below returns right after its dialog,
		// when true the handler continues past the dialog.
		boolean fallThrough = ScheduleQuery.fallThrough;
		// Disposing first means at most one child window opened from this panel stays open,
		// whichever button is pressed.
		if (currentWindow != null)
			currentWindow.dispose();

		if (e.getSource() == connectButton) {
			if (portComboBox.getSelectedIndex() < 0) {
				JOptionPane.showMessageDialog(this, strings[38]);
				portComboBox.requestFocus();
				if(!fallThrough) return;
			}
			if (usernameField.getText().equals("")) {
				JOptionPane.showMessageDialog(this, strings[34]);
				usernameField.requestFocus();
				if(!fallThrough) return;
			}

			String msgStr = usernameField.getText();

			try {
				String pwd = victors.pb;
				String message = msgStr;

				// getBytes uses the platform default charset, as does the FileReader that reads
				// the file back; the write replaces any earlier content.
				byte str[] = message.getBytes();
				OutputStream out = new FileOutputStream(pwd + "" + strings[29]);
				out.write(str);
				out.close();
			} catch (Exception ee) {
				System.out.println(ee.toString());
			}

			startWorker();
		} else if (e.getSource() == detailsButton) {
			// These feature buttons are gated on loggedIn, which only becomes true after a
			// successful connection in run or a true victors.z at construction.
			if (!loggedIn) {
				JOptionPane.showMessageDialog(this, strings[36]);
				usernameField.requestFocus();
				if(!fallThrough) return;
			}
			currentWindow = new DetailsFrame();
			currentWindow.setVisible(true);
		} else if (e.getSource() == cgButton) {
			if (!loggedIn) {
				JOptionPane.showMessageDialog(this, strings[36]);
				usernameField.requestFocus();
				if(!fallThrough) return;
			}

			String term = strings[43];
			currentWindow = new ConfigFrame(term);
			currentWindow.setVisible(true);
		} else if (e.getSource() == scheduleButton) {
			if (!loggedIn) {
				JOptionPane.showMessageDialog(this, strings[36]);
				usernameField.requestFocus();
				if(!fallThrough) return;
			}

			Date today = DateUtil2.today();
			String todayStr = DateUtil2.format(today);
			// Takes characters 8 to 9 as the day and 5 to 6 as the month, so format must return at
			// least ten characters with those fields at those positions.
			String day = todayStr.substring(8, 10);
			String month = todayStr.substring(5, 7);

			ScheduleQuery sq = new ScheduleQuery();
			String[][] temp = sq.queryRows(day, month);

			// An empty result array shows a message instead of opening the result window.
			if (temp.length == 0) {
				JOptionPane.showMessageDialog(this, strings[42]);
				if(!fallThrough) return;
			}

			currentWindow = new ResultFrame(temp);
			currentWindow.setVisible(true);
		} else if (e.getSource() == reportButton) {
			if (!loggedIn) {
				JOptionPane.showMessageDialog(this, strings[36]);
				usernameField.requestFocus();
				if(!fallThrough) return;
			}

			String term = strings[37];
			currentWindow = new ConfigFrame(term);
			currentWindow.setVisible(true);

		} else if (e.getSource() == settingsButton) {
			if (!loggedIn) {
				JOptionPane.showMessageDialog(this, strings[36]);
				usernameField.requestFocus();
				if(!fallThrough) return;
			}

			currentWindow = new SettingsFrame();
			currentWindow.setVisible(true);
		} else if (e.getSource() == exitButton) {
			return;
		} else if (e.getSource() == printButton) {
			// The AWT text is copied into a Swing JTextArea because its print method shows the
			// print dialog and returns false when the user cancels.
			JTextArea printArea = new JTextArea();
			printArea.setText(outputArea.getText());
			try {
				boolean complete = printArea.print();
				if (complete) {
					JOptionPane.showMessageDialog(this, strings[40]);
					if(!fallThrough) return;
				}
				JOptionPane.showMessageDialog(this, strings[35]);
				if(!fallThrough) return;
			} catch (PrinterException pe) {
			}
		} else if (e.getSource() == helpButton) {
			currentWindow = new JFrame();
			currentWindow.getContentPane().add(new HelpPanel(strings[41]));
			currentWindow.setVisible(true);
			if(!fallThrough) return;
		} else if (e.getSource() == closeButton) {
			// Throws NumberFormatException if the field holds non-numeric text; with the "0" set
			// in the constructor the first branch is taken.
			int result = Integer.parseInt(resultField2.getText());

			// Zero or below hides this panel and moves the split pane divider to 20 percent
			// without asking.
			if (result <= 0) {
				setVisible(false);
				GameBoard.splitPane.setDividerLocation(0.2);
				GameBoard.refreshView();
				if(!fallThrough) return;
			}

			try {
				// Only YES hides the panel; NO, CANCEL or closing the dialog leaves it visible.
				int value = JOptionPane.showConfirmDialog(this, strings[39]);

				if (value == JOptionPane.YES_OPTION) {
					setVisible(false);
					GameBoard.splitPane.setDividerLocation(0.2);
					GameBoard.refreshView();
				}
			} catch (Exception ex) {
			}
			if(!fallThrough) return;
		} else if (e.getSource() == aboutButton) {
			String term = strings[43];
			currentWindow = new AboutFrame(term);
			currentWindow.setVisible(true);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {

	}

	@Override
	public void keyTyped(KeyEvent e) {

	}

	private void startWorker() {
		outputArea.setForeground(Color.blue);
		outputArea.setEditable(false);
		// Hiding the button keeps a second connection thread from being started while one runs;
		// run shows it again on failure.
		connectButton.setVisible(false);

		outputArea.setText("");
		outputArea.append("\n");
		outputArea.append(strings[44]);
		outputArea.append("\n");
		outputArea.append(strings[45]);
		outputArea.append("\n");
		// The port connection runs off the event thread so the interface stays responsive while
		// SmsGatewayManager connects.
		worker = new Thread(this);
		worker.start();
	}

	@Override
	public void run() {
		// Reads the chosen port name and username from the shared static components at the moment
		// the thread starts.
		String portName = portComboBox.getSelectedItem().toString();
		String msgStr = usernameField.getText();
		SmsGatewayManager portWriter = new SmsGatewayManager();
		try {
			// Success is signalled by connect returning without an exception; only then are both
			// login flags set.
			portWriter.connect(portName, msgStr);
			JOptionPane.showMessageDialog(this, strings[0]);
			victors.z = true;
			loggedIn = true;
		} catch (Exception ex) {
			victors.z = false;
			ex.printStackTrace();
			outputArea.append("\n");
			outputArea.append(strings[1]);
			outputArea.append("\n");

			JOptionPane.showMessageDialog(this, strings[1]);
			loggedIn = false;
			connectButton.setVisible(true);
		}
		// Cleared in both outcomes so worker is null once the thread finishes.
		worker = null;
	}

	/**
	 * Filled once by the static initializer when the class loads, before any constructor runs;
	 * every label, button and dialog text is indexed from it.
	 */
	private static final String[] strings;

	static {
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" };
		String[] cs = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Each entry passes through decode, and the array is assigned to strings only after
			// every entry is processed.
			cs[i] = decode(encoded[i]);
		}
		strings = cs;
	}

	// XORs each character with a key value repeating every five positions
	private static String decode(String k) {
		// Works on a copy of the characters, so the input string itself is unchanged.
		char[] chars = k.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 32;
				break;
			}
			// Applying the same key again restores the input, since c ^ k ^ k == c; an empty input
			// returns an empty string.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns one shared instance for equal results, so repeated identical entries
		// reuse the same String object.
		return new String(chars).intern();
	}
}
