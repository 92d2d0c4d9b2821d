/*
 * Builds and runs a Swing data-entry window whose labels and text fields come from the column
 * names RecordStore reports for the given mode. The constructor lays out one label and one input
 * per column, then picks a branch by mode that pre-fills fields from RecordStore lookups, a next
 * id or a timestamp, and sets the initial focus. Submitting trims and upper-cases every input,
 * saves the row through saveRecord, and then, depending on mode, opens a follow-up form, refreshes
 * MainPanel2 or shows a print preview. All widgets and the mode live in static fields, so every
 * instance shares one set of them. Display text is read by index from a table that decode builds
 * when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

public class RegistrationForm extends JFrame implements ActionListener, KeyListener, FocusListener {

	/**
	 * Built once at class load by decode. Every label, title, mode name, layout constraint and
	 * message below is read from this table by index.
	 */
	private static final String[] strings = decode(new int[][] { {}, {}, {}, {}, {}, {}, {}, {}, {}, {},
			{}, {}, {}, {}, {}, {}, {}, {}, {}, {},
			{}, {}, {}, {}, {}, {}, {}, {}, {}, {},
			{}, {}, {}, {}, {}, {}, {}, {}, {} });
	/**
	 * These fields are static, so building a new form replaces the mode, arrays and widgets that
	 * the handlers of any form still open will use.
	 */
	private static String mode;
	private static String target;
	private static String[] fieldNames;
	private static JLabel[] labels;
	private static JTextField[] inputs;
	private static JPanel labelPanel;
	private static JPanel inputPanel;
	private static JPanel infoPanel;
	private static JPanel buttonPanel;
	private static JTextField outputField;
	private static JLabel statusLabel;
	private static JButton submitButton;
	private static JButton clearButton;
	private static JButton cancelButton;
	private static JLabel titleLabel;
	private static int fieldCount;
	private Container contentPane;
	public static RecordStore store;
	private static JComboBox optionBox;
	private static JComboBox yearRangeBox;

	private static final long serialVersionUID = 1L;

	public RegistrationForm(String mode, String target) {
		// Read once. When it is zero, each loop runs its full length and each mode branch returns
		// after its setup. When it is nonzero, loops stop after one pass and branches fall through
		// into the later setup.
		int value = RecordStore.singleRowFlag;
		// All throws below end in the outer catch, which passes them to sneakyThrow.
		Exception exception;
		contentPane = this.getContentPane();
		// checked exceptions from the data layer are rethrown undeclared
		try {
			setIconImage(victors.x);
			optionBox = new JComboBox();
			optionBox.addItem(strings[28]);
			optionBox.addItem(strings[6]);
			yearRangeBox = new JComboBox();
			// Each item joins a year with the next one, so 2000 gives "20002001". A zero flag
			// yields 100 items, the last being "20992100".
			for (int i = 2000; i < 2100; i++) {
				String string = i + "";
				String string2 = (i + 1) + "";
				yearRangeBox.addItem(string + string2);
				if (value != 0) {
					break;
				}
			}

			labelPanel = new JPanel();
			inputPanel = new JPanel();
			infoPanel = new JPanel();
			buttonPanel = new JPanel();
			RegistrationForm.mode = mode;
			RegistrationForm.target = target;
			outputField = new JTextField(24);
			outputField.setEditable(false);
			submitButton = new JButton(strings[8]);
			clearButton = new JButton(strings[17]);
			cancelButton = new JButton(strings[12]);
			statusLabel = new JLabel(strings[14]);
			titleLabel = new JLabel(strings[13]);
			infoPanel.setLayout(new GridLayout(1, 3));
			buttonPanel.setLayout(new GridLayout(1, 3));
			// Column names fix the number of fields and rows. fieldCount and both arrays below are
			// sized from this result.
			try {
				store = new RecordStore();
				fieldNames = store.getColumnNames(mode, strings[22]);
			} catch (Exception e) {
				new MessageFrame2(e.toString()).setVisible(true);
			}
			fieldCount = fieldNames.length;
			labels = new JLabel[fieldCount];
			inputs = new JTextField[fieldCount];
			for (int i = 0; i < fieldCount; i++) {
				labels[i] = new JLabel(fieldNames[i]);
				inputs[i] = new JTextField(10);
				inputs[i].addKeyListener(this);
				inputs[i].addFocusListener(this);
				if (value != 0) {
					break;
				}
			}
			try {
				outputField.addFocusListener(this);
				labelPanel.setLayout(new GridLayout(fieldCount, 1));
				inputPanel.setLayout(new GridLayout(fieldCount, 1));
				// The four modes tested here share a layout: index 2 uses optionBox instead of a
				// text field, and index 6 is pre-filled.
				boolean printMode = mode.equals(strings[20]) || mode.equals(strings[31]) || mode.equals(strings[29])
						|| mode.equals(strings[1]);
				if (printMode) {
					for (int i = 0; i < fieldCount; i++) {
						// With a zero flag, continue skips the generic add at the end of the loop,
						// so index 2 is never added twice.
						if (i == 2) {
							labelPanel.add(labels[i]);
							inputPanel.add(optionBox);
							if (value == 0) {
								continue;
							}
						}// end if
						// inputs[6] gets strings[16] when victors.V equals strings[15], and
						// otherwise gets victors.V itself.
						if (i == 6) {
							labelPanel.add(labels[i]);
							inputPanel.add(inputs[i]);
							if (victors.V.equals(strings[15])) {
								inputs[i].setText(strings[16]);
								if (value == 0) {
									continue;
								}
							}// end if
							inputs[i].setText(victors.V);
							if (value == 0) {
								continue;
							}
						}
						labelPanel.add(labels[i]);
						inputPanel.add(inputs[i]);
						if (value != 0) {
							break;
						}
					}// end for loop
				}
				if (!printMode || value != 0) {
					for (int i = 0; i < fieldCount; i++) {
						labelPanel.add(labels[i]);
						inputPanel.add(inputs[i]);
						if (value != 0) {
							break;
						}
					}
				}
			} catch (Exception e) {
				throw e;
			}
			// The content pane of a JFrame uses BorderLayout by default, so these table strings
			// act as region constraints for the four panels.
			contentPane.add(labelPanel, strings[5]);
			contentPane.add(inputPanel, strings[0]);
			infoPanel.add(titleLabel);
			infoPanel.add(statusLabel);
			infoPanel.add(outputField);
			contentPane.add(infoPanel, strings[27]);
			buttonPanel.add(submitButton);
			contentPane.add(buttonPanel, strings[7]);
			submitButton.addActionListener(this);
			clearButton.addActionListener(this);
			cancelButton.addActionListener(this);
			setSize(400, 300);
			setTitle(strings[18]);
			contentPane.setBackground(Color.yellow);
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers the 400x300 window. On a 1920x1080 screen the origin is (760, 390). The
			// 400x400 resize in later branches keeps this origin.
			setLocation((screen.width / 2) - 200, (screen.height / 2) - 150);
			// The first name in this list is the key column that nextId is asked to advance in the
			// later branches.
			String[] strArray = store.getColumnNames(mode, "");
			if (mode.equals(strings[21])) {
				inputs[0].setText(target);
				RecordStore recordStore = new RecordStore();
				setTitle(strings[9] + target + " ");
				// Two chained lookups: the first row, found by target, supplies at index 4 the key
				// used to fetch the second row.
				String[] marriageData = recordStore.selectFilteredRow(strings[3], strings[25], target);
				String[] recordData = recordStore.selectFilteredRow(strings[2], strings[30], marriageData[4]);
				inputs[1].setText(marriageData[2]);
				inputs[2].setText(marriageData[4]);
				inputs[3].setText(marriageData[5]);
				inputs[4].setText(marriageData[6]);
				// Shifts by two: inputs[5] through inputs[13] receive recordData[3] through
				// recordData[11].
				for (int i = 5; i < 14; i++) {
					inputs[i].setText(recordData[i - 2]);
					if (value != 0) {
						break;
					}
				}
				try {
					setSize(400, 400);
					contentPane.setBackground(Color.yellow);
					// Focus starts on inputs[14], the same field focusGained redirects to for this
					// mode.
					inputs[14].requestFocus();
					setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					if (value == 0) {
						return;
					}
				} catch (Exception e) {
					throw e;
				}
			}
			try {
				if (mode.equals(strings[2])) {
					inputs[0].setText(target);
					RecordStore recordStore = new RecordStore();
					setTitle(strings[24] + target);
					String[] wholeData = recordStore.selectFilteredRow(strings[4], strings[30], target);
					try {
						inputs[1].setText(wholeData[1]);
						inputs[2].setText(wholeData[2]);
						// A non-empty target must parse as an int. A NumberFormatException is
						// rethrown through the outer catch.
						if (!target.equals("")) {
							int lastYear = Integer.parseInt(target);
							lastYear = lastYear - 1;
							// Fetches the row keyed by the previous number, so target "12" loads
							// row "11", to pre-fill this form.
							String[] lastRecord = recordStore.selectFilteredRow(strings[2], strings[30], lastYear + "");
							for (int i = 3; i < lastRecord.length - 1; i++) {
								// Keeps only the part before the first dot, so "12.50" becomes
								// "12". A value with no dot, or a dot at position 0, leaves the
								// field as it was.
								int indexOf = lastRecord[i].indexOf('.');
								if (indexOf > 0) {
									inputs[i].setText(lastRecord[i].substring(0, indexOf));
								}
								if (value != 0) {
									break;
								}
							}
							// The last column is copied whole, without the dot trimming.
							inputs[lastRecord.length - 1].setText(lastRecord[lastRecord.length - 1]);
						}
						try {
							setSize(400, 400);
							contentPane.setBackground(Color.yellow);
							inputs[3].requestFocus();
							setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
							if (value == 0) {
								return;
							}
						} catch (Exception e) {
							throw e;
						}
					} catch (Exception e) {
						throw e;
					}
				}
			} catch (Exception e) {
				exception = e;
				throw exception;
			}
			try {
				if (mode.equals(strings[11])) {
					inputs[0].setText(target);
					RecordStore recordStore = new RecordStore();
					setTitle(strings[26]);
					// Fills inputs 1 to 4 from columns 2, 4, 5 and 6 of the row found by target,
					// then starts focus on inputs[5].
					String[] dob = recordStore.selectFilteredRow(strings[3], strings[25], target);
					try {
						inputs[1].setText(dob[2]);
						inputs[2].setText(dob[4]);
						inputs[3].setText(dob[5]);
						inputs[4].setText(dob[6]);
						setSize(400, 400);
						contentPane.setBackground(Color.yellow);
						inputs[5].requestFocus();
						setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
						if (value == 0) {
							return;
						}
					} catch (Exception e) {
						exception = e;
						throw exception;
					}
				}
			} catch (Exception e) {
				exception = e;
				throw exception;
			}
			try {
				// This branch and the next three differ only in window title. Each takes the next
				// id, stamps the time into inputs[1], copies target into inputs[3] and two lookup
				// columns into inputs 4 and 5. None of them sets the close operation.
				if (mode.equals(strings[20])) {
					RecordStore recordStore = new RecordStore();
					int indexPreferred = recordStore.nextId(mode, strArray[0]);
					inputs[0].setText(indexPreferred + "");
					inputs[1].requestFocus();
					setTitle(strings[20]);
					String[] dob = recordStore.selectFilteredRow(strings[23], strings[25], target);
					try {
						inputs[1].setText(DateStamp.getTimeStamp());
						inputs[3].setText(target);
						inputs[4].setText(dob[2]);
						inputs[5].setText(dob[3]);
						setSize(400, 400);
						contentPane.setBackground(Color.yellow);
						if (value == 0) {
							return;
						}
					} catch (Exception e) {
						exception = e;
						throw exception;
					}
				}
			} catch (Exception e) {
				exception = e;
				throw exception;
			}
			try {
				if (mode.equals(strings[31])) {
					RecordStore recordStore = new RecordStore();
					int indexPreferred = recordStore.nextId(mode, strArray[0]);
					inputs[0].setText(indexPreferred + "");
					inputs[1].requestFocus();
					setTitle(strings[31]);
					String[] dob = recordStore.selectFilteredRow(strings[23], strings[25], target);
					try {
						inputs[1].setText(DateStamp.getTimeStamp());
						inputs[3].setText(target);
						inputs[4].setText(dob[2]);
						inputs[5].setText(dob[3]);
						setSize(400, 400);
						contentPane.setBackground(Color.yellow);
						if (value == 0) {
							return;
						}
					} catch (Exception e) {
						exception = e;
						throw exception;
					}
				}
			} catch (Exception e) {
				exception = e;
				throw exception;
			}
			try {
				if (mode.equals(strings[29])) {
					RecordStore recordStore = new RecordStore();
					int indexPreferred = recordStore.nextId(mode, strArray[0]);
					inputs[0].setText(indexPreferred + "");
					inputs[1].requestFocus();
					setTitle(strings[10]);
					String[] dob = recordStore.selectFilteredRow(strings[23], strings[25], target);
					try {
						inputs[1].setText(DateStamp.getTimeStamp());
						inputs[3].setText(target);
						inputs[4].setText(dob[2]);
						inputs[5].setText(dob[3]);
						setSize(400, 400);
						contentPane.setBackground(Color.yellow);
						if (value == 0) {
							return;
						}
					} catch (Exception e) {
						exception = e;
						throw exception;
					}
				}
			} catch (Exception e) {
				exception = e;
				throw exception;
			}
			try {
				if (mode.equals(strings[1])) {
					RecordStore recordStore = new RecordStore();
					int indexPreferred = recordStore.nextId(mode, strArray[0]);
					inputs[0].setText(indexPreferred + "");
					inputs[1].requestFocus();
					setTitle(strings[19]);
					String[] dob = recordStore.selectFilteredRow(strings[23], strings[25], target);
					inputs[1].setText(DateStamp.getTimeStamp());
					inputs[3].setText(target);
					inputs[4].setText(dob[2]);
					inputs[5].setText(dob[3]);
					setSize(400, 400);
					contentPane.setBackground(Color.yellow);
					if (value == 0) {
						return;
					}
				}
			} catch (Exception e) {
				exception = e;
				throw exception;
			}
			// Fallback for every other mode: a new id in inputs[0] and focus on inputs[1].
			RecordStore recordStore = new RecordStore();
			int indexPreferred = recordStore.nextId(mode, strArray[0]);
			inputs[0].setText(indexPreferred + "");
			inputs[1].requestFocus();
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		} catch (Throwable thrown) {
			// Lets checked exceptions from the data layer leave the constructor without a throws
			// clause.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Enter submits only while the status field is empty. Any key other than Escape then clears
	 * that field, including right after the submit.
	 */
	public void keyPressed(KeyEvent k) {
		int n = k.getKeyCode();
		if (n == KeyEvent.VK_ENTER) {
			if (outputField.getText().equals("")) {
				actionPerformed(new ActionEvent(submitButton, 1, strings[8]));
			}
		}
		if (n == KeyEvent.VK_ESCAPE) {
			setVisible(false);
		} else
			outputField.setText("");
	}

	public void keyReleased(KeyEvent k) {
	}

	public void keyTyped(KeyEvent k) {
	}

	/**
	 * Submit, clear and cancel are told apart by source. Only the submit path saves, and every
	 * submit branch stops if saveRecord fails.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == submitButton) {
			// Normalizes every field before any mode-specific handling, so " abc " is stored as
			// "ABC".
			for (int i = 0; i < fieldCount; i++) {
				String trimmed = inputs[i].getText().trim();
				inputs[i].setText(trimmed.toUpperCase());
			}
			if (mode.equals(strings[4])) {
				if (!saveRecord())
					return;
				JOptionPane.showMessageDialog(this, strings[34]);
				setVisible(false);
				// After a save in this mode, a second form opens in strings[2] mode, keyed by the
				// saved first field.
				new RegistrationForm(strings[2], inputs[0].getText()).setVisible(true);
			} else if (mode.equals(strings[2])) {
				for (int i = 3; i < fieldCount - 1; i++) {
					if (inputs[i].getText().equals("")) {
						inputs[i].setText("");
					}
				}
				if (!saveRecord())
					return;
				JOptionPane.showMessageDialog(this, strings[34]);
				setVisible(false);
				// add refresh in mainPanel2
				MainPanel2.refreshTable();
			} else if (mode.equals(strings[11])) {
				if (!saveRecord())
					return;
				JOptionPane.showMessageDialog(this, strings[34]);
				setVisible(false);
				new RegistrationForm(strings[21], inputs[0].getText()).setVisible(true);
			} else if (mode.equals(strings[20])) {
				// get the value of the combo box into JTextField
				inputs[2].setText(RegistrationForm.optionBox.getSelectedItem().toString());
				inputs[1].setText(reformatDate(inputs[1].getText()));
				if (!saveRecord())
					return;
				// Writes a second record keyed by inputs[3] only after the main save succeeds.
				new RecordStore().insertRecord(strings[23], strings[25], inputs[3].getText(), strings[20], strings[35]);
				JOptionPane.showMessageDialog(this, strings[36]);
				setVisible(false);
				// New window to display a page
				MetricsHolder pdfPrint = new MetricsHolder(inputs[0].getText(), inputs[1].getText(), inputs[2].getText(),
						inputs[3].getText());
				PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
				// finetuning paper size
				Paper paper = new Paper();
				// Sizes are in points (1/72 inch): 595.44 by 841.68 is about 8.27 by 11.69 inches.
				// The imageable area leaves margins of about 30 points at the sides and 40 points
				// at top and bottom.
				paper.setSize(595.4399999999999, 841.68);
				paper.setImageableArea(30, 40, 535, 762);
				pageFormat.setPaper(paper);
				Book mybook = new Book();
				mybook.append(pdfPrint, pageFormat);
				PrintPreviewFrame preview = new PrintPreviewFrame(mybook);
				preview.setVisible(true);
			} else if (mode.equals(strings[31])) {
				inputs[2].setText(RegistrationForm.optionBox.getSelectedItem().toString());
				// reformat date
				inputs[1].setText(reformatDate(inputs[1].getText()));
				if (!saveRecord())
					return;
				JOptionPane.showMessageDialog(this, strings[33]);
				setVisible(false);
				// New window to display a page
				ReceiptPrintable ticketPrint = new ReceiptPrintable(inputs[0].getText(), inputs[1].getText(),
						inputs[2].getText(), inputs[3].getText());
				PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
				// finetuning paper size
				Paper paper = new Paper();
				// Same width but 421 points tall, about half the full-page height, with a
				// 360-point-high printable area.
				paper.setSize(595.4399999999999, 421);
				paper.setImageableArea(40, 30, 515, 360);
				pageFormat.setPaper(paper);
				Book mybook = new Book();
				mybook.append(ticketPrint, pageFormat);
				PrintPreviewFrame preview = new PrintPreviewFrame(mybook);
				preview.setVisible(true);
			} else if (mode.equals(strings[29])) {
				// get the value of the combo box into JTextField
				inputs[2].setText(RegistrationForm.optionBox.getSelectedItem().toString());
				// reformat date
				inputs[1].setText(reformatDate(inputs[1].getText()));
				if (!saveRecord())
					return;
				JOptionPane.showMessageDialog(this, strings[38]);
				setVisible(false);
				// New window to display a page
				TicketPrintable ticketPrint = new TicketPrintable(inputs[0].getText(), inputs[1].getText(), inputs[2].getText(),
						inputs[3].getText());
				PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
				// finetuning paper size
				Paper paper = new Paper();
				paper.setSize(595.4399999999999, 841.68);
				paper.setImageableArea(30, 40, 535, 762);
				pageFormat.setPaper(paper);
				Book mybook = new Book();
				mybook.append(ticketPrint, pageFormat);
				PrintPreviewFrame preview = new PrintPreviewFrame(mybook);
				preview.setVisible(true);
			} else if (mode.equals(strings[1])) {
				// get the value of the combo box into JTextField
				inputs[2].setText(RegistrationForm.optionBox.getSelectedItem().toString());
				// reformat date
				inputs[1].setText(reformatDate(inputs[1].getText()));
				if (!saveRecord())
					return;
				JOptionPane.showMessageDialog(this, strings[37]);
				setVisible(false);
				// New window to display a page
				CertificatePrintable certPrint = new CertificatePrintable(inputs[0].getText(), inputs[1].getText(),
						inputs[2].getText(), inputs[3].getText());
				PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
				// finetuning paper size
				Paper paper = new Paper();
				paper.setSize(595.4399999999999, 841.68);
				paper.setImageableArea(30, 40, 535, 762);
				pageFormat.setPaper(paper);
				Book mybook = new Book();
				mybook.append(certPrint, pageFormat);
				PrintPreviewFrame preview = new PrintPreviewFrame(mybook);
				preview.setVisible(true);
			} else if (mode.equals(strings[21])) {
				for (int i = 5; i < fieldCount - 1; i++) {
					if (inputs[i].getText().equals("")) {
						inputs[i].setText("");
					}
				}
				if (!saveRecord())
					return;
				JOptionPane.showMessageDialog(this, strings[32]);
				setVisible(false);
				// add refresh in mainPanel2
				MainPanel2.refreshTable();
			} else {
				if (!saveRecord())
					return;
				JOptionPane.showMessageDialog(this, strings[34]);
				setVisible(false);
			}
		} // end "if (ae.getSource() == submitButton)"
		else if (ae.getSource() == clearButton) {
			// Clears every input and the status field but saves nothing.
			for (int i = 0; i < fieldCount; i++) {
				outputField.setText("");
				inputs[i].setText("");
			}
		} else if (ae.getSource() == cancelButton) {
			setVisible(false);
		}
	}

	/**
	 * Copies every input in field order and inserts them as one row for the current mode. A null
	 * status counts as failure. Any exception is shown in a MessageFrame2 window and returns
	 * false, so the caller keeps the form open.
	 */
	private boolean saveRecord() {
		try {
			String[] values = new String[fieldCount];
			try {
				for (int i = 0; i < fieldCount; i++) {
					values[i] = inputs[i].getText();
				}
			} catch (Exception e) {
				throw e;
			}
			store = new RecordStore();
			// The returned status is shown in outputField. This also stops Enter from submitting
			// again until another key clears the field.
			String statusMsg = store.insertRow(mode, values);
			outputField.setText(statusMsg);
			return statusMsg != null;
		} catch (Exception e) {
			new MessageFrame2(e.toString()).setVisible(true);
			return false;
		}
	}// end saveRecord()

	/**
	 * Expects two digits, a separator, two digits, a separator and four characters. "AB-CD-EFGH"
	 * becomes "EFGHCDAB". Input shorter than 10 characters throws StringIndexOutOfBoundsException.
	 */
	private String reformatDate(String date) {
		String dd, MM, YYYY;
		dd = date.substring(0, 2);
		MM = date.substring(3, 5);
		YYYY = date.substring(6, 10);
		return YYYY + "" + MM + "" + dd;
	}

	/**
	 * The status field is read-only, so focus landing on it is sent back to the first field the
	 * user should edit in each mode. These are the same indices the constructor focuses.
	 */
	public void focusGained(FocusEvent event) {
		if (event.getSource() == outputField) {
			if (mode.equals(strings[11])) {
				inputs[5].requestFocus();
			} else if (mode.equals(strings[21])) {
				inputs[14].requestFocus();
			} else if (mode.equals(strings[2])) {
				inputs[3].requestFocus();
			} else {
				inputs[0].requestFocus();
			}
		}
	}

	public void focusLost(FocusEvent event) {
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Turns each int row into one string, keeping the table order so that indices stay stable.
	 */
	private static String[] decode(int[][] encodedTable) {
		String[] r = new String[encodedTable.length];
		int i = 0;
		for (int[] encoded : encodedTable)
			r[i++] = deObf(encoded);
		return r;
	}

	/**
	 * Each code is XORed with a key value chosen by its position, and the result is interned.
	 */
	private static String deObf(int[] pass) {
		char decoded[] = new char[pass.length];
		int i = 0;
		for (int code : pass) {
			char p = (char) code;
			p ^= getAux(i++);
			decoded[i - 1] = p;
		}
		return new String(decoded).intern();
	}

	/**
	 * The key repeats every five positions, so positions 0 and 5 both use 126.
	 */
	private static int getAux(int i) {
		switch (i % 5) {
		case 0:
			return 126;
		case 1:
			return 114;
		case 2:
			return 18;
		case 3:
			return 5;
		default:
			return 15;
		}
	}
}
