/*
 * Loads rows for a named table through DataLoader, rewrites some cells by column-name prefix, and
 * shows them in a full-screen JTable frame. Labels, titles and file names come from the strings
 * array, which the static block fills once before any instance exists. Table name, column names
 * and rows sit in static fields, so building a new frame replaces the data that actionPerformed of
 * every open frame reads. Button presses go to actionPerformed, which writes rows to a file,
 * writes table cells back through DataLoader, or hides the frame; Escape in the table also hides
 * it.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

public class DataTableFrame extends JFrame  implements ActionListener, KeyListener{

	static Object[][] rowData;
	static String[] columnNames;
	static String title,columns,extraKey;
	private static JButton btnClose, btnExport;
	private static JTable table, dataTable;
	private static final long serialVersionUID = 1L;
	/**
	 * Holds one decoded value per entry of encoded, and both have 22 slots, so every index used
	 * below exists.
	 */
	private static final String[] strings = new String[22];
	static {
		// every entry is XOR-decoded with a repeating five-value key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			if (chars.length > 0) do {
				// A position whose remainder by five is 4 matches no case and keeps the default
				// 43; for example, position 9 gives 9 % 5 = 4, so the key is 43.
				int key = 43;
				switch (pos % 5) {
					case 0:
						key = 34;
						break;
					case 1:
						key = 49;
						break;
					case 2:
						key = 127;
						break;
					case 3:
						key = 102;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			while (pos < chars.length);
			strings[index] = new String(chars).intern();
		}
	}


	public DataTableFrame(String title, String[] columnNames, String extraKey) {
		// When this flag is nonzero, each loop in the constructor stops after its first pass.
		int m = DataLoader.abortFlag;
		setIconImage(victors.x);

		addWindowListener(new WindowCloseListener2(this));
		btnClose = new JButton(strings[9]);
		btnExport = new JButton(strings[8]);
		btnClose.addActionListener(this);
		btnExport.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(btnClose);
		DataTableFrame.title=title;
		DataTableFrame.columnNames=columnNames;
		DataTableFrame.extraKey=extraKey;
		Container mainContainer = getContentPane();

		columns="";
		try {
			for (int i=0;i<DataTableFrame.columnNames.length;i++){
				columns+=DataTableFrame.columnNames[i]+"";
				if (m != 0)
					break;
			}
			columns = columns.substring(0,columns.length()-1);
			DataLoader dl=new DataLoader();
			// Any exception from building the column list or loading the rows is shown in a
			// MessageFrame2, and construction goes on with whatever rowData already holds.
			rowData = dl.getRowsFiltered(DataTableFrame.title, columns, DataTableFrame.extraKey);
		} catch (Exception e2) {
			new MessageFrame2(e2.toString()).setVisible(true);
		}


		DataLoader dl=new DataLoader();
		for (int i=0;i<rowData.length;i++){
			for (int j=0;j<DataTableFrame.columnNames.length;j++) {
				if (DataTableFrame.columnNames[j].startsWith(strings[18])) {
					// Cells under a column whose name starts with strings[18] get strings[19] put
					// in front. When the flag is zero, the continue skips the second prefix test
					// for that cell.
					rowData[i][j] = strings[19] + rowData[i][j].toString();
					if (m == 0)
						continue;
				}
				if (DataTableFrame.columnNames[j].startsWith(strings[16])) {
					// Null cells stay as they are; other cells are replaced by the result of
					// DataLoader.formatDate.
					if (rowData[i][j] != null)
						rowData[i][j]=dl.formatDate(rowData[i][j].toString());
				}
				if (m != 0)
					break;
			}
			if (m != 0) {
				break;
			}
		}
		int widthColumnWidth = 100;

		int v = 20, h = 30;
		// The model is built from the rewritten rows, so the table shows the prefixed and
		// formatted values.
		DefaultTableModel model=new DefaultTableModel(rowData, DataTableFrame.columnNames);
		dataTable = new JTable(model);
		dataTable.addKeyListener(this);

		TableColumnModel columnModel = dataTable.getColumnModel();
		TableColumn[] columns = new TableColumn[DataTableFrame.columnNames.length];
		for (int i=0;i<DataTableFrame.columnNames.length;i++){
			columns[i] = columnModel.getColumn(i);
			columns[i].setPreferredWidth(widthColumnWidth);
			if (m != 0) {
				break;
			}
		}

		dataTable.setColumnSelectionAllowed(true);
		// 20 and 30 are the Swing policies that show the vertical and horizontal scroll bars only
		// when needed.
		mainContainer.add(new JScrollPane(dataTable, v, h), strings[15]);
		mainContainer.add(buttonPanel, strings[14]);
		btnClose.setForeground(new java.awt.Color(0, 0, 130));

		Dimension objDimension = Toolkit.getDefaultToolkit().getScreenSize();
		double width = objDimension.getWidth();
		double screenHeight = objDimension.getHeight();
		// The frame spans the full screen width and leaves 30 pixels at the bottom, and it is
		// placed at the top-left corner; a 1920x1080 screen gives a 1920x1050 frame.
		screenHeight -= 30.0D;
		setSize((int)width,(int)screenHeight);
		setLocation(0,0);
		setTitle(strings[13]+title);
		dataTable.setGridColor(new java.awt.Color(0, 0, 130));
		dataTable.setShowGrid(true);
		dataTable.setFont( new java.awt.Font(strings[17], 0, 16));
		dataTable.setRowHeight(30);
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) setVisible(false);
	}
	public void keyReleased(KeyEvent e) { if (e.getKeyCode() == KeyEvent.VK_ESCAPE) setVisible(false);
	}
	public void keyTyped(KeyEvent e) { if (e.getKeyCode() == KeyEvent.VK_ESCAPE) setVisible(false);
	}


	public void actionPerformed(ActionEvent e) {
		String ACTION=e.getActionCommand();
		// This branch writes the first ten column names, then the first ten values of each row,
		// with strings[2] before each field. A table with fewer than ten columns throws an index
		// exception. Calling writeToFile with empty text first empties the target file.
		if (ACTION.equalsIgnoreCase(strings[12])) {
			String p2 = new String();
			p2="";
			writeToFile(p2);
			for (int i=0;i<10;i++)
				p2+=strings[2]+columnNames[i];
			appendToFile(p2);

			for (int i=0;i<rowData.length;i++){
				p2="";
				for (int j=0;j<10;j++)
					p2+=strings[2]+rowData[i][j].toString();
				appendToFile(p2);
			}
		} else if ((ACTION.equalsIgnoreCase(strings[8])) && (title.equals(strings[1]))) {
			DataLoader dl=new DataLoader();
			for (int i=0;i<dataTable.getRowCount();i++){
				// Column 0 is used as the row key. Columns 1 and 3 are written back as two
				// separate updateRow calls, so edits made in the table reach DataLoader here.
				String key=dataTable.getValueAt(i, 0).toString();
				String name=dataTable.getValueAt(i, 1).toString();
				String charge=dataTable.getValueAt(i, 3).toString();
				dl.updateRow(strings[1], strings[6], key, strings[4], name);
				dl.updateRow(strings[1], strings[6], key, strings[5], charge);
				System.out.println(strings[0]+name);
				System.out.println(strings[7]+charge);

				System.out.println(strings[10]+i*2);
			}
			System.out.println(strings[11]);
			JOptionPane.showMessageDialog(this, strings[3]);
		}
		else if (ACTION.equalsIgnoreCase(strings[9])) {
			try {
				// These fields are static, so clearing them also takes the rows from any other
				// open frame.
				rowData = (Object[][]) null;
				columnNames = null;
				finalize();
				System.gc();
				setVisible(false);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	private void appendToFile( String writeThis )
	{
		byte[] array=writeThis.getBytes();
		try
		{
			// Copies the bytes available from the strings[21] file into the strings[20] file,
			// opened for append, and then appends the text. Errors are printed, not thrown.
			InputStream i=new FileInputStream(strings[21]);
			OutputStream o=new FileOutputStream(strings[20], true);
			try {
				for (int j=0;j<i.available();j++)
					o.write(i.read());
			}
			catch (Exception e2) {
				throw e2;
			}
			o.write( array );
			o.close();
		}
		catch( Exception e ) { System.out.println( e.toString() ); }
	}

	private void writeToFile( String writeThis )
	{
		byte[] array=writeThis.getBytes();
		try
		{
			// Opening without the append flag replaces the file's contents with the text.
			OutputStream o=new FileOutputStream(strings[20]);
			o.write( array );
			o.close();
		}
		catch( Exception e ) { System.out.println( e.toString() ); }
	}
}
