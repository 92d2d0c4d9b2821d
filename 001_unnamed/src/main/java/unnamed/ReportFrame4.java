/*
 * Builds a report window that fetches rows from DatabaseHelper for a date range, orders them by a
 * key parsed from the first column, rewrites that column as a label, appends a totals row and
 * shows the result in a scrolling JTable with a print button. The constructor chooses between a
 * fourteen-column report, whose middle column names come from helper.getColumnNames, and a
 * four-column report queried by mode. When DatabaseHelper.singleRowMode is nonzero, the loops stop
 * after their first pass and, for the fourteen-column mode, the four-column report is also built
 * on the same content pane afterwards. Printing is wired through PrintListener, which receives
 * this frame and a caption, while printWith lets other classes reach the private print method.
 * rows, columns, title, mode, table and the button are static, so each new frame overwrites what
 * an earlier one stored there.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

/**
 * Registered as an ActionListener type so that a matching action command can hide the shared
 * static dialog.
 */
public class ReportFrame4 extends JFrame implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Query result of the latest report; it is reordered in place and its first column is
	 * overwritten with formatted labels before being copied into the table.
	 */
	static Object[] [] rows;
	static String   [] columns;

	static String title; 
	static String mode;
	

	/**
	 * Sort keys kept parallel to rows: every swap of two rows also swaps their keys, so minutes[i]
	 * always belongs to rows[i].
	 */
	private int [] minutes;

	/**
	 * Static, so getTable returns the table of whichever frame was built most recently.
	 */
	private static JTable table;
	private static JButton printButton;
	private static Dialog dialog;
	
	/**
	 * Lookup table of 34 entries, filled once in the static block and indexed throughout for
	 * column names, labels, layout constraints, captions and the action command.
	 */
	private static final String [] strings;
	// decodes the XOR-obfuscated string table, one entry per pass
	static {
		
		String[] s = new String[34];
		{
			String[] strings = s;
			int counter = -1, ps = 0;
			String temporary = "";
			while (true) {

				// Each character is XORed with a key chosen by its position modulo five, cycling
				// 28, 84, 25, 82, 103; for example, position 7 gives 7 % 5 = 2 and so key 25.
				char encodedArray[] = temporary.toCharArray();
				int counter2 = 0, lengtha = encodedArray.length;
				char arrayResult[] = encodedArray;

				while (counter2 < lengtha) {
					char temp = arrayResult[counter2];
					int key = -1;

					switch (counter2 % 5) {
						case 0:
							key = 28;
							break;
						case 1:
							key = 84;
							break;
						case 2:
							key = 25;
							break;
						case 3:
							key = 82;
							break;
						default:
							key = 103;
							break;
					}

					arrayResult[counter2] = ((char) (temp ^ key));
					counter2++;
				}

				temporary = new String(arrayResult).intern();
				// counter runs from -1 to 32, and each case stores one entry and advances; case 32
				// stores the last entry and exits, so exactly 34 entries fill s[0] to s[33].
				switch (counter) {
					case -1:
						strings[ps++] = (temporary);
						counter = 0;
						temporary = "";
						continue;
					case 0:
						strings[ps++] = (temporary);
						counter = 1;
						temporary = "";
						continue;
					case 1:
						strings[ps++] = (temporary);
						counter = 2;
						temporary = "";
						continue;
					case 2:
						strings[ps++] = (temporary);
						counter = 3;
						temporary = "";
						continue;
					case 3:
						strings[ps++] = (temporary);
						counter = 4;
						temporary = "";
						continue;
					case 4:
						strings[ps++] = (temporary);
						counter = 5;
						temporary = "";
						continue;
					case 5:
						strings[ps++] = (temporary);
						counter = 6;
						temporary = "";
						continue;
					case 6:
						strings[ps++] = (temporary);
						counter = 7;
						temporary = "";
						continue;
					case 7:
						strings[ps++] = (temporary);
						counter = 8;
						temporary = "";
						continue;
					case 8:
						strings[ps++] = (temporary);
						counter = 9;
						temporary = "";
						continue;
					case 9:
						strings[ps++] = (temporary);
						counter = 10;
						temporary = "";
						continue;
					case 10:
						strings[ps++] = (temporary);
						counter = 11;
						temporary = "";
						continue;
					case 11:
						strings[ps++] = (temporary);
						counter = 12;
						temporary = "";
						continue;
					case 12:
						strings[ps++] = (temporary);
						counter = 13;
						temporary = "";
						continue;
					case 13:
						strings[ps++] = (temporary);
						counter = 14;
						temporary = "";
						continue;
					case 14:
						strings[ps++] = (temporary);
						counter = 15;
						temporary = "";
						continue;
					case 15:
						strings[ps++] = (temporary);
						counter = 16;
						temporary = "";
						continue;
					case 16:
						strings[ps++] = (temporary);
						counter = 17;
						temporary = "";
						continue;
					case 17:
						strings[ps++] = (temporary);
						counter = 18;
						temporary = "";
						continue;
					case 18:
						strings[ps++] = (temporary);
						counter = 19;
						temporary = "";
						continue;
					case 19:
						strings[ps++] = (temporary);
						counter = 20;
						temporary = "";
						continue;
					case 20:
						strings[ps++] = (temporary);
						counter = 21;
						temporary = "";
						continue;
					case 21:
						strings[ps++] = (temporary);
						counter = 22;
						temporary = "";
						continue;
					case 22:
						strings[ps++] = (temporary);
						counter = 23;
						temporary = "";
						continue;
					case 23:
						strings[ps++] = (temporary);
						counter = 24;
						temporary = "";
						continue;
					case 24:
						strings[ps++] = (temporary);
						counter = 25;
						temporary = "";
						continue;
					case 25:
						strings[ps++] = (temporary);
						counter = 26;
						temporary = "";
						continue;
					case 26:
						strings[ps++] = (temporary);
						counter = 27;
						temporary = "";
						continue;
					case 27:
						strings[ps++] = (temporary);
						counter = 28;
						temporary = "";
						continue;
					case 28:
						strings[ps++] = (temporary);
						counter = 29;
						temporary = "";
						continue;
					case 29:
						strings[ps++] = (temporary);
						counter = 30;
						temporary = "";
						continue;
					case 30:
						strings[ps++] = (temporary);
						counter = 31;
						temporary = "";
						continue;
					case 31:
						strings[ps++] = (temporary);
						counter = 32;
						temporary = "";
						continue;
					case 32:
						strings[ps++] = (temporary);
						break;
				}
				break;
			}
		}
		// The final field is assigned only after the local array is completely filled.
		strings = s;
	}

	public ReportFrame4 (String modus, String from, String to) {
		// Read once, so every loop in this constructor sees the same flag value.
		int singleRowMode = DatabaseHelper.singleRowMode;

		this.setIconImage(victors.x);
		
		mode = modus;
		// Created before the branch so that both reports add the same static button; when both are
		// built, it receives a PrintListener from each.
		printButton = new JButton(strings[31]);

		// The labeled block lets the fourteen-column report skip the four-column code with break
		// report.
		report: {
		if (mode.equals(strings[15])) {

			title = strings[32];

			Container contentPane = getContentPane();

			// Any exception from the helper opens an error window with its text, and the
			// constructor returns early, leaving the frame without its table or title.
			try {
				DatabaseHelper helper = new DatabaseHelper();
				String []cnames =
				   helper.getColumnNames(strings[28]," ");

				// The first and last four names come from the lookup table and the nine between
				// them from cnames[3] to cnames[11], so getColumnNames must return at least twelve
				// names.
				columns = new String [14];

				columns [0] = strings[24];
				columns [1] = cnames[3];
				columns [2] = cnames[4];
				columns [3] = cnames[5];
				columns [4] = cnames[6];
				columns [5] = cnames[7];
				columns [6] = cnames[8];
				columns [7] = cnames[9];
				columns [8] = cnames[10];
				columns [9] = cnames[11];
				columns [10] = strings[17];
				columns [11] = strings[26];
				columns [12] = strings[23];
				columns [13] = strings[27];
				
				rows = helper.queryWideRows(from,to);
				
			} catch (Exception exc) {
				MessageFrame2 errorDialog = 
				   new MessageFrame2(exc.toString());
					errorDialog.setVisible(true);
					return;
			}

			// The key is built from the first two characters plus twelve times the rest, both
			// trimmed; for example, "0305" gives 3 + 12 * 5 = 63. A first cell shorter than two
			// characters or not numeric throws outside the try block.
			minutes = new int [rows.length];
			for (int i = 0;i < rows.length;i++) {
				String cap = rows[i][0].toString();
				String capH = cap.substring(0,2);
				String capM = cap.substring(2,cap.length());

				capH = capH.trim();
				capM = capM.trim();

				int time = Integer.parseInt(capH) +
			      12 * Integer.parseInt(capM);

				minutes[i] = time;
				
				if(singleRowMode != 0) break;
			}

			// bubble sort of the rows by their parsed key, restarting after each swap
			for (int count = 0;count < rows.length - 1;count++) {
				Object [] cont = new Object[14];
				if (minutes[count] > minutes[count + 1]) {
					cont = rows[count];
					rows[count] = rows[count + 1];
					rows[count + 1] = cont;

					int temp = minutes[count];
					minutes[count] = minutes[count + 1];
					minutes[count + 1] = temp;

					// Setting count to -1 makes the loop increment restart the scan at 0. For
					// example, keys 63, 10, 40 become 10, 63, 40, and then 10, 40, 63, and a full
					// clean pass ends the loop.
					count = -1;
				}
				if(singleRowMode != 0) break;
			}

			// One running total per numeric column 1 to 13; each cell's toString must parse as a
			// double, and a null cell throws.
			double
		   sum0 = 0,
		   sum1 = 0,
		   sum2 = 0,
		   sum3 = 0,
		   sum4 = 0,
		   sum5 = 0,
		   sum6 = 0,
		   sum7 = 0,
		   sum8 = 0,
		   sum9 = 0,
		   sum10 = 0,
		   sum11 = 0,
		   sum12 = 0;
			for (int i = 0;
			   i < rows.length;
			   i++) {

				// The label replaces the raw first cell only after sorting, because the sort
				// parses that raw value.
				rows[i][0] = formatLabel(rows[i][0].toString());

				sum0 += Double.parseDouble(rows[i][1].toString());

				sum1 += Double.parseDouble(rows[i][2].toString());

				sum2 += Double.parseDouble(rows[i][3].toString());

				sum3 += Double.parseDouble(rows[i][4].toString());

				sum4 += Double.parseDouble(rows[i][5].toString());

				sum5 += Double.parseDouble(rows[i][6].toString());

				sum6 += Double.parseDouble(rows[i][7].toString());

				sum7 += Double.parseDouble(rows[i][8].toString());

				sum8 += Double.parseDouble(rows[i][9].toString());

				sum9 += Double.parseDouble(rows[i][10].toString());

				sum10 += Double.parseDouble(rows[i][11].toString());

				sum11 += Double.parseDouble(rows[i][12].toString());

				sum12 += Double.parseDouble(rows[i][13].toString());
				
				if(singleRowMode != 0) break;
			}

			// One extra row at the end holds the totals; if the query returns no rows, the table
			// shows just that row with every sum at 0.0.
			Object[][] cont = new Object[rows.length + 1][columns.length];
			for (int i = 0;i < rows.length;i++) {
				for (int j = 0;j < columns.length;j++) {
					cont[i][j] = rows[i][j];
					if(singleRowMode != 0) break;
				}
				if(singleRowMode != 0) break;
			}

			// Double.toString renders the sums as, for example, 12.5 or 3.0, and the same strings
			// fill both the totals row and the labels.
			String str_Label = strings[19],
			       str_ResultLabel1 = new Double(sum0).toString(),
			       str_ResultLabel2 = new Double(sum1).toString(),
			       str_ResultLabel3 = new Double(sum2).toString(),
			       str_ResultLabel4 = new Double(sum3).toString(),
			       str_ResultLabel5 = new Double(sum4).toString(),
			       str_ResultLabel6 = new Double(sum5).toString(),
			       str_ResultLabel7 = new Double(sum6).toString(),
			       str_ResultLabel8 = new Double(sum7).toString(),
			       str_ResultLabel9 = new Double(sum8).toString(),
			       str_ResultLabel10 = new Double(sum9).toString(),
			       str_ResultLabel11 = new Double(sum10).toString(),
			       str_ResultLabel12 = new Double(sum11).toString(),
			       str_ResultLabel13 = new Double(sum12).toString();

			cont[cont.length - 1][0] = str_Label;
			cont[cont.length - 1][1] = str_ResultLabel1;
			cont[cont.length - 1][2] = str_ResultLabel2;
			cont[cont.length - 1][3] = str_ResultLabel3;
			cont[cont.length - 1][4] = str_ResultLabel4;
			cont[cont.length - 1][5] = str_ResultLabel5;
			cont[cont.length - 1][6] = str_ResultLabel6;
			cont[cont.length - 1][7] = str_ResultLabel7;
			cont[cont.length - 1][8] = str_ResultLabel8;
			cont[cont.length - 1][9] = str_ResultLabel9;
			cont[cont.length - 1][10] = str_ResultLabel10;
			cont[cont.length - 1][11] = str_ResultLabel11;
			cont[cont.length - 1][12] = str_ResultLabel12;
			cont[cont.length - 1][13] = str_ResultLabel13;

			JLabel Label = new JLabel(strings[20]);

				JLabel ResultLabel = new JLabel(strings[21]
			   + str_ResultLabel1);

			JLabel ResultLabel2 = new JLabel(strings[21]
			   + str_ResultLabel2);

			JLabel ResultLabel3 = new JLabel(strings[21]
			   + str_ResultLabel3);

			JLabel ResultLabel4 = new JLabel(strings[21]
			   + str_ResultLabel4);

			JLabel ResultLabel5 = new JLabel(strings[21]
			   + str_ResultLabel5);

			JLabel ResultLabel6 = new JLabel(strings[21]
			   + str_ResultLabel6);

			JLabel ResultLabel7 = new JLabel(strings[21]
			   + str_ResultLabel7);

			JLabel ResultLabel8 = new JLabel(strings[21]
			   + str_ResultLabel8);

			JLabel ResultLabel9 = new JLabel(strings[21]
			   + str_ResultLabel9);

			JLabel ResultLabel10 = new JLabel(strings[21]
			   + str_ResultLabel10);

			JLabel ResultLabel11 = new JLabel(strings[21]
			   + str_ResultLabel11);

			JLabel ResultLabel12 = new JLabel(strings[21]
			   + str_ResultLabel12);

			JLabel ResultLabel13 = new JLabel(strings[21]
			   + str_ResultLabel13);

			JPanel rowHeader = new JPanel();
			rowHeader.setLayout(new GridLayout(1,14));
			rowHeader.add(Label);
			rowHeader.add(ResultLabel);
			rowHeader.add(ResultLabel2);
			rowHeader.add(ResultLabel3);
			rowHeader.add(ResultLabel4);
			rowHeader.add(ResultLabel5);
			rowHeader.add(ResultLabel6);
			rowHeader.add(ResultLabel7);
			rowHeader.add(ResultLabel8);
			rowHeader.add(ResultLabel9);
			rowHeader.add(ResultLabel10);
			rowHeader.add(ResultLabel11);
			rowHeader.add(ResultLabel12);
			rowHeader.add(ResultLabel13);

			int V = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
			int H = JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;

			// With auto-resize off, fourteen columns at 75 pixels each total 1050 pixels, wider
			// than the 700-pixel window, so the always-shown horizontal scroll bar is used.
			DefaultTableModel dtm = new DefaultTableModel(cont,columns);
			table = new JTable(dtm);
			TableColumnModel tcm = table.getColumnModel();
			TableColumn [] tableColumns = new TableColumn[columns.length];

			for (int k = 0;k < columns.length;k++) {
				tableColumns[k] = tcm.getColumn(k);
				tableColumns[k].setPreferredWidth(75);
				if(singleRowMode != 0) break;
			}

			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			JScrollPane scrPane = new JScrollPane(table,V,H);

			// The table and button are placed with lookup-table entries passed as the content
			// pane's layout constraints.
			contentPane.add(scrPane,strings[22]);

			contentPane.add(printButton,strings[25]);

			this.setSize(700,400);

			Dimension d = 
			   Toolkit.getDefaultToolkit().getScreenSize();

			// Centers the 700 by 400 window by subtracting half its size from the screen's center.
			this.setLocation(d.width / 2 - 350,
		         d.height / 2 - 200);

			// The caption joins a prefix, the from value, a separator and the to value, and
			// PrintListener keeps it together with this frame.
			String caption = strings[16] +
			   from +
			   strings[29] +
			   to;

			PrintListener r = new PrintListener(this,caption);
			printButton.addActionListener(r);

			// with the flag set, the three-column report below is built as well
			if (singleRowMode == 0) break report;
		}
			
			// In the combined run this overwrites the title, columns and rows set by the
			// fourteen-column report.
			title = mode;

			Container contentPane = getContentPane();

			try {
				DatabaseHelper helper = new DatabaseHelper();

				columns = new String [4];

				columns [0] = strings[24];
				columns [1] = strings[26];
				columns [2] = strings[23];
				columns [3] = strings[27];

				// The four-column query is keyed by mode as well as by the date range.
				rows = helper.queryRowsByThree(mode,from,to);
				
			} catch (Exception exc) {

				MessageFrame2 errorDialog =
			   new MessageFrame2(exc.toString());

				errorDialog.setVisible(true);
				return;
			}

			double
		   sum0 = 0,
		   sum1 = 0,
		   sum2 = 0;

			// Reallocated because the row count of this query can differ from the earlier one's;
			// the same key rule and restart sort follow.
			minutes = new int [rows.length];
			for (int i = 0;i < rows.length;i++) {
				String cap = rows[i][0].toString();
				String capH = cap.substring(0,2);
				String capM = cap.substring(2,cap.length());

				capH = capH.trim();
				capM = capM.trim();

				int time = Integer.parseInt(capH) +
						   12 * Integer.parseInt(capM);

				minutes[i] = time;
				
				if(singleRowMode != 0) break;
			}

			// bubble sort of the rows by their parsed key, restarting after each swap
			for (int count = 0;count < rows.length - 1;count++) {
				Object [] cont = new Object[14];
				if (minutes[count] > minutes[count + 1]) {
					cont = rows[count];
					rows[count] = rows[count + 1];
					rows[count + 1] = cont;

					int temp = minutes[count];
					minutes[count] = minutes[count + 1];
					minutes[count + 1] = temp;

					count = -1;
				}
				if(singleRowMode != 0) break;
			}

			// Only columns 1 to 3 are summed here, matching the four-column header.
			for (int i = 0;i < rows.length;i++) {

				rows[i][0] = formatLabel(rows[i][0].toString());

				sum0 += Double.parseDouble(rows[i][1].toString());

				sum1 += Double.parseDouble(rows[i][2].toString());

				sum2 += Double.parseDouble(rows[i][3].toString());
				if(singleRowMode != 0) break;
			}

			Object [][] cont = new Object [rows.length + 1][columns.length];
			for (int i = 0;i < rows.length;i++) {
				for (int j = 0;j < columns.length;j++) {
					cont[i][j] = rows[i][j];
					if(singleRowMode != 0) break;
				}
				if(singleRowMode != 0) break;
			}

			String str_Label = strings[19],
			       str_ResultLabel1 = new Double(sum0).toString(),
			       str_ResultLabel2 = new Double(sum1).toString(),
			       str_ResultLabel3 = new Double(sum2).toString();

			cont[cont.length - 1][0] = str_Label;
			cont[cont.length - 1][1] = str_ResultLabel1;
			cont[cont.length - 1][2] = str_ResultLabel2;
			cont[cont.length - 1][3] = str_ResultLabel3;


			DefaultTableModel dtm = new DefaultTableModel(cont,columns);
			table = new JTable(dtm);
			TableColumnModel tcm = table.getColumnModel();
			TableColumn [] tableColumns = new TableColumn[columns.length];

			for (int k = 0;k < columns.length;k++) {
				tableColumns[k] = tcm.getColumn(k);
				// Four columns at 100 pixels fill the 400-pixel window exactly.
				tableColumns[k].setPreferredWidth(100);
				if(singleRowMode != 0) break;
			}

			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			JScrollPane scrPane =
		   new JScrollPane(table,
				       JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				       JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

			contentPane.add(scrPane,strings[22]);

			contentPane.add(printButton,strings[25]);

			this.setSize(400,300);

			Dimension d =
		Toolkit.getDefaultToolkit().getScreenSize();

			// Centers the 400 by 300 window on the screen.
			this.setLocation(d.width / 2 - 200,
					 d.height / 2 - 150);

			String caption = strings[18] +
		   from +
		   strings[29] +
		   to;

			PrintListener p = new PrintListener(this,caption);
			printButton.addActionListener(p);

		}
		// The window title is a prefix plus mode; the early returns after a failed query skip this
		// line.
		this.setTitle(strings[30] + mode);
	}

	private void print (JTable table,
                    MessageFormat header,
		    MessageFormat footer)
	   throws PrinterException {

		// FIT_WIDTH scales the table down so that its full width fits the page's imageable width,
		// with the given header and footer.
		Printable p =
		table.getPrintable(JTable.PrintMode.FIT_WIDTH,
		   header,
				   footer);

		PrinterJob printerJob = PrinterJob.getPrinterJob();

		PageFormat pageFormat = printerJob.defaultPage();

		Paper paper = new Paper();

		// Paper size in points, with an imageable area starting 50 points from the left and 20
		// from the top; 50 + 495 leaves about 50 points on the right.
		paper.setSize(595.4399999999999,841.680);

		paper.setImageableArea(50,20,495,802);

		pageFormat.setPaper(paper);

		// Landscape rotates the page, so the long edge carries the table's width.
		pageFormat.setOrientation(PageFormat.LANDSCAPE);

		Book book = new Book();
		// Book.append adds the printable as a single page with this format, and the book becomes
		// the job's pageable.
		book.append(p,pageFormat);
		printerJob.setPageable(book);

		// The preview window receives the book, and this report frame is then hidden.
		PrintPreviewFrame2 pf = new PrintPreviewFrame2(book);

		pf.setVisible(true);

		this.setVisible(false);
	}

	private String formatLabel (String cap) {
		// Drops the first two characters and trims the rest, so the input must have at least two
		// characters or substring throws; the label keeps that remainder.
		String label = cap.substring(2,cap.length());
		label = label.trim();

		// The branches are tested in order, and the first matching prefix chooses which
		// lookup-table entry is put in front of the label.
		if(cap.startsWith(""))cap = strings[12] + label;
		else if(cap.startsWith(""))cap = strings[1] + label;
		else if(cap.startsWith(""))cap = strings[0] + label;
		else if(cap.startsWith(""))cap = strings[2] + label;
		else if(cap.startsWith(""))cap = strings[7] + label;
		else if(cap.startsWith(""))cap = strings[14] + label;
		else if(cap.startsWith(""))cap = strings[13] + label;
		else if(cap.startsWith(strings[8]))cap = strings[5] + label;
		else if(cap.startsWith(strings[6]))cap = strings[4] + label;
		else if(cap.startsWith(strings[11]))cap = strings[10] + label;
		else if(cap.startsWith(""))cap = strings[3] + label;
		else if(cap.startsWith(""))cap = strings[9] + label;
		return cap;
	}

	@Override
	public void actionPerformed (ActionEvent e) {
		// Compares the command case-insensitively with a lookup-table entry and hides the static
		// dialog when they match.
		if (e.getActionCommand().equalsIgnoreCase(strings[33])) dialog.setVisible(false);
	}

	static JTable getTable () {
		// Returns null until a frame has built its table.
		return table;
	}

	static void printWith
	   (ReportFrame4 t, 
	    JTable table, 
		MessageFormat header, 
		MessageFormat footer)
	   throws PrinterException {
		// Gives callers outside this class access to the private print method of the given frame;
		// PrinterException from it propagates to them.
		t.print(table, header, footer);
	}
}
