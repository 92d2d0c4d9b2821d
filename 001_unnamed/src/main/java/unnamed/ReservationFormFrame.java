/*
 * A desktop booking form that collects one record, saves it to a store, logs a second entry from
 * the same fields, then prints and previews two documents for it. The constructor asks RecordStore
 * for the column names and the choices for a combo box, then builds one label and one text field
 * per column. Visit and expiry dates are typed in three part-fields each, and the entries are
 * joined into hidden fields only when Save is pressed. Save runs in a fixed chain: validateInput,
 * saveRecord, submitRecord, printRecord and printTicket, and each step reads the text fields the
 * step before it filled. The static arrays and the reference string carry state between these
 * steps.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

/**
 * The frame listens to its own buttons, keys and focus changes, so each handler tells the events
 * apart by comparing the event source with the stored components.
 */
public class ReservationFormFrame extends JFrame implements ActionListener,
		KeyListener, FocusListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Column names and combo choices as RecordStore returns them; fieldLabels fixes how many
	 * labels and fields the form gets.
	 */
	private static String[] fieldLabels, optionNames;
	private static JLabel[] labels;
	/**
	 * Static, so each new frame replaces the arrays that every earlier frame's listeners and save
	 * path read.
	 */
	private static JTextField[] fields;
	/**
	 * Three parts for each date, day then month then year, which keyReleased and actionPerformed
	 * both assume.
	 */
	private static TextField[] datePartFields, expiryPartFields;
	private static JPanel fieldPanel;
	private static JPanel buttonPanel;
	private static JButton saveButton, clearButton, closeButton;
	private static int fieldCount; // no. of labels and text fields,
								 // respectively, on the form
	private Container contentPane = getContentPane();
	/**
	 * Public and static; saveRecord replaces it with a fresh RecordStore, and submitRecord and
	 * printRecord then use that new instance.
	 */
	public static RecordStore store;
	/**
	 * Filled with year pairs but never read when saving; its action events reach actionPerformed
	 * and match no button.
	 */
	private JComboBox yearBox, itemBox;
	/**
	 * Set by submitRecord and read by printRecord, so submitRecord must run first for the printed
	 * row to carry the current value.
	 */
	private static String reference;

	/**
	 * Holds 41 text constants that are used throughout the class by index.
	 */
	private static final String[] strings;
	static {
		// Fills decoded one slot per pass of decodeLoop: state records which slot was just
		// written, and each case sets the next index and clears the buffer.
		String[] decoded = new String[41];
		String[] slot = decoded;
		int next = 0;
		String buffer = "";
		int state = -1;
		decodeLoop: for (;;) {
			int prevState = state;
			char[] chars = buffer.toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] work = chars;
			int flag;
			// Only a one-character buffer goes through the character transform; any other length
			// goes straight to the length check.
			if (len == 1) {
				flag = 0;
			} else {
				flag = 1;
			}
			while (true) {
				if (flag == 0) {
					char[] work2 = work;
					int start = pos;
					while (true) {
						char ch = work2[start];
						int key;
						// The key for each character depends on its position modulo 5, so the five
						// keys repeat along the text.
						switch (pos % 5) {
						case 0:
							key = 15;
							break;
						case 1:
							key = 53;
							break;
						case 2:
							key = 106;
							break;
						case 3:
							key = 124;
							break;
						default:
							key = 14;
							break;
						}
						work2[start] = (char) (ch ^ key);
						pos++;
						if ((end = end) != 0) {
							break;
						}
						work2 = work;
						start = end;
					}
					flag = 1;
					continue;
				}
				// Once the position reaches the end, the work buffer becomes a pooled String and
				// the switch decides where it is stored.
				if ((end = end) <= pos) {
					String str = new String(work).intern();
					int start = end;
					// prevState is the state from before this pass; it starts at -1, so the
					// default case writes slot 0 and moves to state 0.
					switch (prevState) {
					case 0:
						slot[next] = str;
						slot = decoded;
						next = 2;
						buffer = "";
						state = 1;
						continue decodeLoop;
					case 1:
						slot[next] = str;
						slot = decoded;
						next = 3;
						buffer = "";
						state = 2;
						continue decodeLoop;
					case 2:
						slot[next] = str;
						slot = decoded;
						next = 4;
						buffer = "";
						state = 3;
						continue decodeLoop;
					case 3:
						slot[next] = str;
						slot = decoded;
						next = 5;
						buffer = "";
						state = 4;
						continue decodeLoop;
					case 4:
						slot[next] = str;
						slot = decoded;
						next = 6;
						buffer = "";
						state = 5;
						continue decodeLoop;
					case 5:
						slot[next] = str;
						slot = decoded;
						next = 7;
						buffer = "";
						state = 6;
						continue decodeLoop;
					case 6:
						slot[next] = str;
						slot = decoded;
						next = 8;
						buffer = "";
						state = 7;
						continue decodeLoop;
					case 7:
						slot[next] = str;
						slot = decoded;
						next = 9;
						buffer = "";
						state = 8;
						continue decodeLoop;
					case 8:
						slot[next] = str;
						slot = decoded;
						next = 10;
						buffer = "";
						state = 9;
						continue decodeLoop;
					case 9:
						slot[next] = str;
						slot = decoded;
						next = 11;
						buffer = "";
						state = 10;
						continue decodeLoop;
					case 10:
						slot[next] = str;
						slot = decoded;
						next = 12;
						buffer = "";
						state = 11;
						continue decodeLoop;
					case 11:
						slot[next] = str;
						slot = decoded;
						next = 13;
						buffer = "";
						state = 12;
						continue decodeLoop;
					case 12:
						slot[next] = str;
						slot = decoded;
						next = 14;
						buffer = "";
						state = 13;
						continue decodeLoop;
					case 13:
						slot[next] = str;
						slot = decoded;
						next = 15;
						buffer = "";
						state = 14;
						continue decodeLoop;
					case 14:
						slot[next] = str;
						slot = decoded;
						next = 16;
						buffer = "";
						state = 15;
						continue decodeLoop;
					case 15:
						slot[next] = str;
						slot = decoded;
						next = 17;
						buffer = "";
						state = 16;
						continue decodeLoop;
					case 16:
						slot[next] = str;
						slot = decoded;
						next = 18;
						buffer = "";
						state = 17;
						continue decodeLoop;
					case 17:
						slot[next] = str;
						slot = decoded;
						next = 19;
						buffer = "";
						state = 18;
						continue decodeLoop;
					case 18:
						slot[next] = str;
						slot = decoded;
						next = 20;
						buffer = "";
						state = 19;
						continue decodeLoop;
					case 19:
						slot[next] = str;
						slot = decoded;
						next = 21;
						buffer = "";
						state = 20;
						continue decodeLoop;
					case 20:
						slot[next] = str;
						slot = decoded;
						next = 22;
						buffer = "";
						state = 21;
						continue decodeLoop;
					case 21:
						slot[next] = str;
						slot = decoded;
						next = 23;
						buffer = "";
						state = 22;
						continue decodeLoop;
					case 22:
						slot[next] = str;
						slot = decoded;
						next = 24;
						buffer = "";
						state = 23;
						continue decodeLoop;
					case 23:
						slot[next] = str;
						slot = decoded;
						next = 25;
						buffer = "";
						state = 24;
						continue decodeLoop;
					case 24:
						slot[next] = str;
						slot = decoded;
						next = 26;
						buffer = "";
						state = 25;
						continue decodeLoop;
					case 25:
						slot[next] = str;
						slot = decoded;
						next = 27;
						buffer = "";
						state = 26;
						continue decodeLoop;
					case 26:
						slot[next] = str;
						slot = decoded;
						next = 28;
						buffer = "";
						state = 27;
						continue decodeLoop;
					case 27:
						slot[next] = str;
						slot = decoded;
						next = 29;
						buffer = "";
						state = 28;
						continue decodeLoop;
					case 28:
						slot[next] = str;
						slot = decoded;
						next = 30;
						buffer = "";
						state = 29;
						continue decodeLoop;
					case 29:
						slot[next] = str;
						slot = decoded;
						next = 31;
						buffer = "";
						state = 30;
						continue decodeLoop;
					case 30:
						slot[next] = str;
						slot = decoded;
						next = 32;
						buffer = "";
						state = 31;
						continue decodeLoop;
					case 31:
						slot[next] = str;
						slot = decoded;
						next = 33;
						buffer = "";
						state = 32;
						continue decodeLoop;
					case 32:
						slot[next] = str;
						slot = decoded;
						next = 34;
						buffer = "";
						state = 33;
						continue decodeLoop;
					case 33:
						slot[next] = str;
						slot = decoded;
						next = 35;
						buffer = "";
						state = 34;
						continue decodeLoop;
					case 34:
						slot[next] = str;
						slot = decoded;
						next = 36;
						buffer = "";
						state = 35;
						continue decodeLoop;
					case 35:
						slot[next] = str;
						slot = decoded;
						next = 37;
						buffer = "";
						state = 36;
						continue decodeLoop;
					case 36:
						slot[next] = str;
						slot = decoded;
						next = 38;
						buffer = "";
						state = 37;
						continue decodeLoop;
					case 37:
						slot[next] = str;
						slot = decoded;
						next = 39;
						buffer = "";
						state = 38;
						continue decodeLoop;
					case 38:
						slot[next] = str;
						slot = decoded;
						next = 40;
						buffer = "";
						state = 39;
						continue decodeLoop;
					// The last case writes slot 40, publishes the table into strings and leaves
					// the loop, which makes the 41 writes the only way out.
					case 39:
						slot[next] = str;
						strings = decoded;
						break decodeLoop;
					default:
						slot[next] = str;
						slot = decoded;
						next = 1;
						buffer = "";
						state = 0;
						continue decodeLoop;
					}
				}
				flag = 0;
			}
		}
	}

	public ReservationFormFrame() {
		super();

		setIconImage(victors.appIcon);
		datePartFields = new TextField[3];
		expiryPartFields = new TextField[3];
		// AWT TextFields five columns wide, so they can take focus and key listeners the same way
		// as the Swing fields.
		datePartFields[0] = new TextField(5);
		datePartFields[1] = new TextField(5);
		datePartFields[2] = new TextField(5);
		expiryPartFields[0] = new TextField(5);
		expiryPartFields[1] = new TextField(5);
		expiryPartFields[2] = new TextField(5);

		// The substrings assume a stamp of at least ten characters, with two-character parts at
		// 0-1 and 3-4 and a four-character part at 6-9; a shorter stamp throws
		// StringIndexOutOfBoundsException.
		String todayDate = todayStamp();
		datePartFields[0].setText("" + todayDate.substring(0, 2));
		datePartFields[1].setText("" + todayDate.substring(3, 5));
		datePartFields[2].setText("" + todayDate.substring(6, 10));

		// The expiry parts start with fixed texts from the table rather than with today's date.
		expiryPartFields[0].setText(strings[18]);
		expiryPartFields[1].setText(strings[18]);
		expiryPartFields[2].setText(strings[23]);

		datePartFields[0].addFocusListener(this);
		datePartFields[1].addFocusListener(this);
		datePartFields[2].addFocusListener(this);

		expiryPartFields[0].addFocusListener(this);
		expiryPartFields[1].addFocusListener(this);
		expiryPartFields[2].addFocusListener(this);

		datePartFields[0].addKeyListener(this);
		datePartFields[1].addKeyListener(this);
		datePartFields[2].addKeyListener(this);

		expiryPartFields[0].addKeyListener(this);
		expiryPartFields[1].addKeyListener(this);
		expiryPartFields[2].addKeyListener(this);

		// Each day and month part sits beside a separator label in a two-cell grid, and the year
		// part takes the third cell of the row.
		JPanel dPanel00 = new JPanel();
		dPanel00.setLayout(new GridLayout(1, 2));
		dPanel00.add(datePartFields[0]);
		dPanel00.add(new JLabel(strings[32], JLabel.CENTER));

		JPanel dPanel01 = new JPanel();
		dPanel01.setLayout(new GridLayout(1, 2));
		dPanel01.add(datePartFields[1]);
		dPanel01.add(new JLabel(strings[32], JLabel.CENTER));

		JPanel dPanel = new JPanel();
		dPanel.setLayout(new GridLayout(1, 3));
		dPanel.add(dPanel00);
		dPanel.add(dPanel01);
		dPanel.add(datePartFields[2]);

		JPanel dPanel10 = new JPanel();
		dPanel10.setLayout(new GridLayout(1, 2));
		dPanel10.add(expiryPartFields[0]);
		dPanel10.add(new JLabel(strings[32], JLabel.CENTER));

		JPanel dPanel11 = new JPanel();
		dPanel11.setLayout(new GridLayout(1, 2));
		dPanel11.add(expiryPartFields[1]);
		dPanel11.add(new JLabel(strings[32], JLabel.CENTER));

		JPanel dPanel2 = new JPanel();
		dPanel2.setLayout(new GridLayout(1, 3));
		dPanel2.add(dPanel10);
		dPanel2.add(dPanel11);
		dPanel2.add(expiryPartFields[2]);

		fieldPanel = new JPanel();

		saveButton = new JButton(strings[6]);
		clearButton = new JButton(strings[28]);
		closeButton = new JButton(strings[14]);

		try {
			store = new RecordStore();

			// Both lookups run inside one try, so a failure here only opens a message window and
			// construction continues.
			fieldLabels = store.getColumnNames(strings[13], strings[29]);
			optionNames = store
					.selectDistinctValues(strings[9], strings[25]);
		} catch (Exception ex) {
			MessageFrame2 err = new MessageFrame2(ex.toString());
			err.setVisible(true);
		}

		// fieldCount comes from the column names, and the code below reads labels[15] and
		// fields[16], so the table needs at least seventeen columns.
		fieldCount = fieldLabels.length;

		labels = new JLabel[fieldCount];
		fields = new JTextField[fieldCount];

		yearBox = new JComboBox();
		yearBox.setEnabled(true);

		// The combo starts with no selection, so the user has to pick an item before Save can read
		// it.
		itemBox = new JComboBox(optionNames);
		itemBox.setMaximumRowCount(3);
		itemBox.setSelectedIndex(-1);

		yearBox.addActionListener(this);

		// This adds 100 items, each two consecutive years joined without a gap, for example 2000
		// and 2001 give "20002001".
		for (int i = 2000; i < 2100; i++) {
			String yr1 = "" + i;
			String yr2 = "" + (i + 1);

			yearBox.addItem(yr1 + yr2);
		}

		Font labelFont = new Font(strings[31], Font.PLAIN, 16);
		Font boldFont = new Font(strings[31], Font.BOLD, 18);

		// Every field gets the frame as key and focus listener, which is why Enter in any field
		// saves and Escape hides the frame.
		for (int i = 0; i < fieldCount; i++) {
			labels[i] = new JLabel(strings[10] + fieldLabels[i]);
			fields[i] = new JTextField(10);

			fields[i].addKeyListener(this);
			fields[i].addFocusListener(this);

			labels[i].setFont(labelFont);
			fields[i].setFont(labelFont);

		}

		// Only labels 12 and 15 get an extra suffix after the column name.
		labels[12].setText(strings[10] + fieldLabels[12] + strings[12]);
		labels[15].setText(strings[10] + fieldLabels[15] + strings[16]);

		JLabel header = new JLabel(strings[15]);
		JLabel headerDate = new JLabel(" ");
		JLabel headerCardNo = new JLabel(strings[22]);
		JLabel empty = new JLabel("");
		JLabel empty2 = new JLabel("");
		JLabel empty3 = new JLabel("");
		JLabel empty4 = new JLabel("");

		header.setFont(boldFont);
		headerDate.setFont(boldFont);
		headerCardNo.setFont(labelFont);

		header.setForeground(Color.blue);
		headerDate.setForeground(Color.blue);

		datePartFields[0].setFont(labelFont);
		datePartFields[1].setFont(labelFont);
		datePartFields[2].setFont(labelFont);

		expiryPartFields[0].setFont(labelFont);
		expiryPartFields[1].setFont(labelFont);
		expiryPartFields[2].setFont(labelFont);

		yearBox.setFont(labelFont);

		JPanel heading = new JPanel();
		heading.setLayout(new GridLayout(2, 3));
		heading.add(empty);
		heading.add(header);
		heading.add(empty2);
		heading.add(empty3);
		heading.add(headerDate);
		heading.add(empty4);

		fieldPanel = new JPanel();
		// One grid row per column: the date rows, the combo row and the expiry row replace fields
		// 1, 4 and 7, so the total stays at fieldCount.
		fieldPanel.setLayout(new GridLayout(fieldLabels.length, 2));

		// Row zero uses its own header label instead of labels[0], next to field 0, which holds
		// the new id.
		fieldPanel.add(headerCardNo);
		fieldPanel.add(fields[0]);
		fieldPanel.add(new JLabel(strings[17]));
		fieldPanel.add(dPanel);

		for (int i = 2; i < 4; i++) {
			fieldPanel.add(labels[i]);
			fieldPanel.add(fields[i]);
		}
		// Column 4 is entered through the combo; fields[4] stays off the panel and gets the chosen
		// item on Save.
		fieldPanel.add(labels[4]);
		fieldPanel.add(itemBox);
		fieldPanel.add(labels[5]);
		fieldPanel.add(fields[5]);
		fieldPanel.add(labels[6]);
		fieldPanel.add(fields[6]);
		fieldPanel.add(labels[7]);
		fieldPanel.add(dPanel2);

		// Columns 8 onward keep their plain label and field pairs in column order.
		for (int i = 8; i < fieldLabels.length; i++) {
			fieldPanel.add(labels[i]);
			fieldPanel.add(fields[i]);
		}

		try {

			// The id shown in field 0 is the next value that RecordStore.nextId gives for the main
			// table.
			fields[0].setText("" + store.nextId(strings[13],
					strings[21]));

			// Field 5 shows the logged-in operator name, except for one matching name, which is
			// replaced with a fixed text.
			if (victors.operatorName.equals(strings[27]))
				fields[5].setText(strings[26]);
			else
				fields[5].setText(victors.operatorName);
		} catch (Exception ex) {
			throw ex;
		}

		buttonPanel = new JPanel();
		buttonPanel.add(saveButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(closeButton);

		// Heading, fields and buttons go to three BorderLayout regions whose names come from the
		// string table.
		contentPane.add(heading, strings[24]);
		contentPane.add(fieldPanel, strings[11]);
		contentPane.add(buttonPanel, strings[20]);
		saveButton.addActionListener(this);
		clearButton.addActionListener(this);
		closeButton.addActionListener(this);
		saveButton.setFont(boldFont);
		clearButton.setFont(boldFont);
		closeButton.setFont(boldFont);
		setTitle(strings[8]);
		contentPane.setBackground(Color.yellow);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		setSize(700, 600);
		// Centres the 700 by 600 window by putting its top-left corner half its width and height
		// away from the screen centre.
		setLocation(d.width / 2 - 350, d.height / 2 - 300);

		String txt = "";

		{
			try {
				// Reads the text file under victors.dataPath that Save rewrites, joining its lines
				// with no separator; an IOException is only printed and leaves txt empty.
				BufferedReader reader = new BufferedReader(new FileReader(
						victors.dataPath + strings[19]));
				String text = "";
				String line;

				while ((line = reader.readLine()) != null) {
					txt += line;
				}

				reader.close();
			} catch (IOException ex) {
				System.out.println(ex.toString());
			}
		}

		// The same file text seeds fields 12 and 13, so each form opens with the value field 12
		// held at the last save.
		fields[12].setText(txt);
		fields[13].setText(txt);
		fields[14].setText(strings[30]);

		// Field 5 keeps the operator name, and fields 15 and 16 cannot be typed into.
		fields[5].setEditable(false);
		fields[15].setEditable(false);
		fields[16].setEditable(false);

		fields[1].requestFocus();

	}

	@Override
	public void focusGained(FocusEvent e) {

		// Selecting all the text in a date part when it gains focus lets new typing replace the
		// part.
		if (e.getSource() == datePartFields[0]) {
			datePartFields[0].selectAll();
		}
		if (e.getSource() == datePartFields[1]) {
			datePartFields[1].selectAll();
		}
		if (e.getSource() == datePartFields[2]) {
			datePartFields[2].selectAll();
		}

		if (e.getSource() == expiryPartFields[0]) {
			expiryPartFields[0].selectAll();
		}
		if (e.getSource() == expiryPartFields[1]) {
			expiryPartFields[1].selectAll();
		}
		if (e.getSource() == expiryPartFields[2]) {
			expiryPartFields[2].selectAll();
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Fields 6 and 15 are title-cased when they lose focus.
		if (e.getSource() == fields[6])
		{
			fields[6].setText(store.toTitleCase(fields[6].getText()));
		} else if (e.getSource() == fields[15]) {
			fields[15].setText(store.toTitleCase(fields[15].getText()));
		} else {

			// When any other listened field loses focus, fields 1 through 8 except 5 are
			// upper-cased, including the fields that are off the panel.
			for (int i = 1; i < 9; i++) {
				if (i != 15)
				{
					if (i != 5)
					{
						fields[i].setText(fields[i].getText().toUpperCase());
					}
				}
			}
		}

		// Clears the selection left by focusGained when a date part loses focus.
		if (e.getSource() == datePartFields[0]) {
			datePartFields[0].select(0, 0);
		}
		if (e.getSource() == datePartFields[1]) {
			datePartFields[1].select(0, 0);
		}
		if (e.getSource() == datePartFields[2]) {
			datePartFields[2].select(0, 0);
		}

		if (e.getSource() == expiryPartFields[0]) {
			expiryPartFields[0].select(0, 0);
		}
		if (e.getSource() == expiryPartFields[1]) {
			expiryPartFields[1].select(0, 0);
		}
		if (e.getSource() == expiryPartFields[2]) {
			expiryPartFields[2].select(0, 0);
		}
	}

	@Override
	public void keyPressed(KeyEvent ke) {
		int key = ke.getKeyCode();

		if (key == KeyEvent.VK_ENTER) {
			// Enter is turned into a synthetic Save click, so it runs the same path as the button.
			actionPerformed(new ActionEvent(saveButton, 1, strings[6]));
		}

		if (key == KeyEvent.VK_ESCAPE) {
			setVisible(false);

		}
	}

	@Override
	public void keyReleased(KeyEvent ke) // moves focus on once a date part is complete
	{

		// Focus moves on after two characters for day and month and four for the year; the visit
		// year goes on to field 2 and the expiry year to field 8.
		if (ke.getSource() == datePartFields[0]) {
			if (datePartFields[0].getText().length() == 2) {
				datePartFields[1].requestFocus();
			}
		}

		if (ke.getSource() == datePartFields[1]) {
			if (datePartFields[1].getText().length() == 2) {
				datePartFields[2].requestFocus();
			}
		}

		if (ke.getSource() == datePartFields[2]) {
			if (datePartFields[2].getText().length() == 4) {
				fields[2].requestFocus();
			}
		}

		if (ke.getSource() == expiryPartFields[0]) {
			if (expiryPartFields[0].getText().length() == 2) {
				expiryPartFields[1].requestFocus();
			}
		}

		if (ke.getSource() == expiryPartFields[1]) {
			if (expiryPartFields[1].getText().length() == 2) {
				expiryPartFields[2].requestFocus();
			}
		}

		if (ke.getSource() == expiryPartFields[2]) {
			if (expiryPartFields[2].getText().length() == 4) {
				fields[8].requestFocus();
			}
		}

	}

	@Override
	public void keyTyped(KeyEvent lookAtThis) {
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// A return value of 1 from validateInput stops the save before any field is changed.
		if (event.getSource() == saveButton) {
			int resp = validateInput();

			if (resp == 1) {
				return;
			}

			// format dates
			String visitDate = ""
					+ datePartFields[2].getText() + ""
					+ datePartFields[1].getText() + ""
					+ datePartFields[0].getText();

			fields[1].setText(visitDate);

			String cardExpiry = ""
					+ expiryPartFields[2].getText()
					+ "" + expiryPartFields[1].getText()
					+ "" + expiryPartFields[0].getText();

			// Field 7 gets the expiry date in the same year, month, day order, and field 4 gets
			// the combo item.
			fields[7].setText(cardExpiry);
			fields[4].setText(itemBox.getSelectedItem().toString());

			if (fields[12].getText().equals("")) {
				fields[12].setText("");
			}

			if (fields[13].getText().equals("")) {
				fields[13].setText("");
			}

			// saveRecord runs first, and only then is field 12 written back to the data file,
			// replacing what the constructor read.
			try {
				saveRecord();
				String txt = fields[12].getText();

				// getBytes uses the platform default charset, so the file's encoding follows the
				// machine it runs on.
				byte b[] = txt.getBytes(); // converting string into byte array

				OutputStream os = new FileOutputStream(victors.dataPath
						+ strings[19]);
				os.write(b);

				os.close();
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, strings[36]);
				fields[0].requestFocus();
			}

		} else if (event.getSource() == clearButton) {
			// clear fields
			try {
				// Starts at 1, so the id in field 0 is kept; the date part fields and the combo
				// are not reset.
				for (int i = 1; i < fieldCount; i++) {
					fields[i].setText("");
				}
			} catch (Exception exc) {
				throw exc;
			}

			fields[1].requestFocus();
		} else {
			// Any event that is not Save or Clear reaches here, and only the Close button hides
			// the frame.
			try {
				if (event.getSource() == closeButton) {
					setVisible(false);
				}
			} catch (Exception exc) {
				throw exc;
			}
		}
	} // end of actionPerformed

	private void saveRecord() {
		try {
			// Copies every field's text in column order, including the hidden date, item and
			// expiry fields that actionPerformed just filled.
			String[] fieldData = new String[fieldCount];
			for (int i = 0; i < fieldCount; fieldData[i] = fields[i].getText(), i++) {
			}

			store = new RecordStore();

			// All exceptions from building the row, inserting it or the later submit and print
			// steps end in the catch below, which shows them in a dialog.
			String status = store.insertRow(strings[13],
					fieldData);

			if (status.startsWith("")) {
				JOptionPane.showMessageDialog(this, strings[34]);
			} else {
				JOptionPane.showMessageDialog(this, strings[35]);
				submitRecord();
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.toString());
		}
	}

	/**
	 * Returns 0 when the input passes, or 1 after showing a message and focusing the field that
	 * failed.
	 */
	private int validateInput() {
		int resp = 0;

		// A non-empty field 10 must have at least ten characters, for example "12345" gives 1;
		// field 11 is checked the same way only when field 10 is non-empty and passes.
		if (!fields[10].getText().equals("")) {
			if (fields[10].getText().length() < 10) {
				JOptionPane.showMessageDialog(this, strings[7]);
				fields[10].requestFocus();
				resp++;
			} else {
				if (!fields[11].getText().equals(""))
					if (fields[11].getText().length() < 10) {
						JOptionPane.showMessageDialog(this, strings[7]);
						fields[11].requestFocus();
						resp++;
					}
			}
		}

		return resp;
	}

	private void submitRecord() {
		// Takes the next id of a second table and keeps it in the static reference for
		// printRecord.
		reference = ""
				+ store.nextId(strings[2], strings[1]);

		// The ten-column row holds the reference, the visit date, the id from field 0, fields 2
		// and 3, a blank, the item, field 13 and two fixed texts.
		String[] record = new String[10];
		record[0] = reference;
		record[1] = fields[1].getText();

		record[2] = fields[0].getText();
		record[3] = fields[2].getText();

		record[4] = fields[3].getText();

		record[5] = "";
		record[6] = fields[4].getText();

		record[7] = strings[0];

		record[8] = fields[13].getText();
		record[9] = strings[4];

		String response = store.insertRow(strings[5], record);
		JOptionPane.showMessageDialog(this, response + strings[3]);

		// Printing starts only after the second insert has been reported.
		printRecord();

	}

	private void printRecord() {
		// The receipt number is the next id of a third table, which also receives the
		// twelve-column row below.
		String receiptNo = ""
				+ store.nextId(strings[38], strings[40]);

		String[] recordPrint = new String[12];

		recordPrint[0] = receiptNo;

		recordPrint[1] = fields[1].getText();
		recordPrint[2] = fields[0].getText();
		recordPrint[3] = fields[2].getText();
		recordPrint[4] = fields[3].getText();
		recordPrint[5] = fields[4].getText();
		recordPrint[6] = fields[5].getText();
		recordPrint[7] = strings[37] + reference;

		recordPrint[8] = fields[12].getText();
		recordPrint[9] = fields[13].getText();
		
		// The outstanding amount is field 12 minus field 13 as doubles, so 500 and 200 give
		// "300.0"; non-numeric text throws NumberFormatException, which saveRecord's catch shows.
		double outstanding = Double.parseDouble(fields[12].getText())
				- Double.parseDouble(fields[13].getText());

		recordPrint[10] = outstanding + "";
		recordPrint[11] = fields[14].getText();
	
		String response = store.insertRow(strings[38], recordPrint);
		JOptionPane.showMessageDialog(this, response + strings[39]);
		// After the row is stored, the printed copy's date is rebuilt from the parts in day,
		// month, year order, while the stored row keeps year, month, day.
		recordPrint[1] = datePartFields[0].getText() + ""
				+ datePartFields[1].getText() + ""
				+ datePartFields[2].getText();

		// The printed document takes its column names from the receipt table.
		String[] columnNames = store.getColumnNames(strings[38],
				strings[29]);

		String given = recordPrint[8];
		String remarks = recordPrint[9];
		String due = recordPrint[10];

		try {
			ReportPrintable doc = new ReportPrintable(columnNames,
					recordPrint, given, remarks, due);

			PrinterJob job = PrinterJob.getPrinterJob();
			PageFormat pageFormat = job.defaultPage();
			Paper paper = new Paper();
			// A4 in points, 8.27 by 11.69 inches times 72; the imageable area leaves 50 points on
			// the left and about 50 on the right, since 50 + 495 = 545.
			paper.setSize(595.4399999999999, 841.68); // a4 width and height
			/*
			 * paper size= 8.27 X 11.69 inches paper size in points = (mulitply
			 * by 72) = 595.44 X 841.68
			 */

			paper.setImageableArea(50, 20, 495, 802); // borders
			pageFormat.setPaper(paper);
			Book pBook = new Book();

			try {
				pBook.append(doc, pageFormat);
				job.setPageable(pBook);

				// The frame is hidden and the main table refreshed before the print dialog opens,
				// so cancelling the dialog still closes the form.
				setVisible(false);
				
				MainPanel2.refreshTable();
				if (job.printDialog()) {
					job.print();
				}
			} catch (Exception ex) {
				throw ex;
			}

			// The ticket is built whether or not the report was printed, and it gets the id from
			// field 0 as its argument.
			printTicket(ReservationFormFrame.fields[0].getText());
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex);
		}
	}

	
	private void printTicket(String dateStamp) {
		try {

			// Uses the same A4 paper with 30-point side margins, since 30 + 535 = 565, then opens
			// a preview window instead of printing.
			SinglePagePrintable doc = new SinglePagePrintable(dateStamp);

			PrinterJob job = PrinterJob.getPrinterJob();
			PageFormat pageFormat = job.defaultPage();
			Paper paper = new Paper();
			paper.setSize(595.4399999999999, 841.68); // a4 width and height
			/*
			 * paper size= 8.27 X 11.69 inches paper size in points = (mulitply
			 * by 72) = 595.44 X 841.68
			 */

			paper.setImageableArea(30, 20, 535, 802); // borders
			pageFormat.setPaper(paper);
			Book pBook = new Book();

			pBook.append(doc, pageFormat);
			job.setPageable(pBook);

			setVisible(false);
			MainPanel2.refreshTable();
			new PrintPreviewFrame(pBook).setVisible(true);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex);
		}
	}

	/**
	 * Formats the current time with a pattern from the string table and upper-cases the result;
	 * the constructor splits this stamp into the visit date parts.
	 */
	public static String todayStamp() {

		Date date = new Date();

		String timeStamp = new SimpleDateFormat(strings[33])
				.format(date);

		return timeStamp.toUpperCase();
	}
}
