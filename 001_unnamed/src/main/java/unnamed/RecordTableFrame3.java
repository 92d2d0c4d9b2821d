package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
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

/**
 * Frame that shows database records in a table.
 * <p>
 * The rows can be exported to a file and edited values can be
 * written back to the database.
 */
public class RecordTableFrame3 extends JFrame implements ActionListener, KeyListener
{
	private static final long serialVersionUID = 1L;

	static Object[][] tableData;
	static String[] columnNames;
	static String filePath;
	private static JButton clearButton, saveButton;
	private static JTable pendingTable, dataTable;

	/**
	 * Constructs the main table frame and initializes the UI components.
	 * @param filepath1 — The path to the database source.
	 */
	public RecordTableFrame3(String filepath1)
	{
		addWindowListener(new WindowCloseHandler2(this));
		clearButton = new JButton(strings[2]);
		saveButton = new JButton(strings[9]);

		clearButton.addActionListener(this);
		saveButton.addActionListener(this);

		JPanel panel1 = new JPanel();
		panel1.add(clearButton);
		panel1.add(saveButton);
		filePath = filepath1;
		Container container1 = getContentPane();

		// Data Initialization
		try
		{
			DataLoader access2 = new DataLoader();
			columnNames = access2.getColumnNames(filePath, strings[15]);
			tableData = access2.getRowValues(filePath, columnNames[0], columnNames[1]);
		} // try
		catch (Exception e)
		{
			MessageFrame2 messageFrame2 = new MessageFrame2(e.toString());
			messageFrame2.setVisible(true);
		} // catch

		// Table Model & Scrolling
		DefaultTableModel defaultTableModel = new DefaultTableModel(tableData, columnNames);
		dataTable = new JTable(defaultTableModel);
		dataTable.addKeyListener(this);

		TableColumnModel tableColumnModel = dataTable.getColumnModel();
		TableColumn[] tableColumn = new TableColumn[columnNames.length];
		for (int i = 0; i < columnNames.length; i++)
		{
			tableColumn[i] = tableColumnModel.getColumn(i);
			tableColumn[i].setPreferredWidth(100);
		} // for

		for (int i = 1; i < columnNames.length; i++)
			tableColumn[i].setMinWidth(200);

		dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane scrollPane = new JScrollPane(dataTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		container1.add(scrollPane, strings[18]);
		container1.add(panel1, strings[16]);

		//Styling
		clearButton.setForeground(new Color(0,0,130));
		Dimension dimension1 = Toolkit.getDefaultToolkit().getScreenSize();
		int nFrameWidth = dimension1.width;
		int nFrameHeight = dimension1.height - 30;
		setSize(nFrameWidth, nFrameHeight);
		setLocation(0, 0); 
		setTitle(strings[19] + filepath1);
		dataTable.setGridColor(new Color(0,0,130)); //set table cell border color
		dataTable.setShowGrid(true);
		dataTable.setFont(new Font(strings[17], Font.PLAIN, 16));
		dataTable.setRowHeight(30);
	} // constructor

	/**
	 * Handles key press events (e.g., providing a way to close the frame).
	 * @param keyEvent1 — The triggering event.
	 */
	public void keyPressed(KeyEvent keyEvent1)
	{
		if (keyEvent1.getKeyCode() == KeyEvent.VK_ESCAPE)
			this.setVisible(false);
	} // keyPressed()

	/**
	 * Handles key release events.
	 * @param keyEvent1 — The triggering event.
	 */
	public void keyReleased(KeyEvent keyEvent1)
	{
		if (keyEvent1.getKeyCode() == KeyEvent.VK_ESCAPE)
			this.setVisible(false);
	} // keyReleased()

	/**
	 * Handles key typing events.
	 * @param keyEvent1 — The triggering event.
	 */
	public void keyTyped(KeyEvent keyEvent1)
	{
		if (keyEvent1.getKeyCode() == KeyEvent.VK_ESCAPE)
			this.setVisible(false);
	} // keyTyped()

	/**
	 * Processes button clicks for data export, database updates, cleanup, and exit.
	 * @param actionEvent1 — The triggering event.
	 */
	public void actionPerformed(ActionEvent actionEvent1)
	{
		String msg = actionEvent1.getActionCommand();
		if (msg.equalsIgnoreCase(strings[7]))
		{
			// export column names and rows to the output file
			String words = new String();
			int row = 0;
			int col = 0;
			writeToFile("");

			// store table column names...
			for (col = 0; col < 10; col++)
			{
				words = words + strings[14] + columnNames[col];
			} // for
			appendToFile(words);

			// store table rows and columns
			for (row = 0; row < tableData.length; row++)
			{
				words = "";
				for (col = 0; col < 10; col++)
				{
					words = words + strings[14]
					+ tableData[row][col].toString();
				} // for
				appendToFile(words);
			} // for
		} // if
		else if ((msg.equalsIgnoreCase(strings[9])) && (filePath.equals(strings[13])))
		{
			// write edited values back to the database
			DataLoader databaseAccess22 = new DataLoader();
			String id1, val1, val2;
			for (int i = 0; i < dataTable.getRowCount(); i++)
			{
				id1 = dataTable.getValueAt(i, 0).toString();
				val1 = dataTable.getValueAt(i, 1).toString();
				val2 = dataTable.getValueAt(i, 3).toString();
				databaseAccess22.updateRow(strings[13], strings[12], id1, strings[6], val1);
				databaseAccess22.updateRow(strings[13], strings[12], id1, strings[4], val2);
				System.out.println(strings[10] + val1);
				System.out.println(strings[11] + val2);
				System.out.println(strings[5] + i * 2);
			} // for
			System.out.println(strings[8]);
			JOptionPane.showMessageDialog(this, strings[3]);
		} // else if
		else if (msg.equalsIgnoreCase(strings[2]))
		{
			// release the data and hide the frame
			try
			{
				tableData = null;
				columnNames = null;
				this.finalize();
				System.gc();
				this.setVisible(false);
			} // try
			catch (Throwable throwable1)
			{
				throwable1.printStackTrace();
			} // catch
		} // else if
	} // actionPerformed()

	/**
	 * Copies the input file into the output file, then appends the given text.
	 * @param words — The text to append.
	 */
	private void appendToFile(String words)
	{
		InputStream fin1;
		OutputStream fout1;
		byte[] strd = words.getBytes();
		try
		{
			fin1 = new FileInputStream(strings[0]);
			fout1 = new FileOutputStream(strings[1], true);
			try
			{
				for (int i = 0; i < fin1.available(); i++)
					fout1.write(fin1.read());
			} // try
			catch (Exception e)
			{
				throw e;
			} // catch
			fout1.write(strd);
			fout1.close();
		} // try
		catch (Exception e)
		{
			System.out.println(e.toString());
		} // catch
	} // appendToFile()

	/**
	 * Overwrites the output file with the given text.
	 * @param words — The content to write to the file.
	 */
	private void writeToFile(String words)
	{
		OutputStream fout1;
		byte[] strd = words.getBytes();
		try
		{
			fout1 = new FileOutputStream(strings[1]);
			fout1.write(strd);
			fout1.close();
		} // try
		catch (Exception e)
		{
			System.out.println(e.toString());
		} // catch
	} // writeToFile()

	/**
	 * Decodes a stored text by XOR-ing each character with a repeating five-value key.
	 * @param encoded — The stored text.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 112;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 47;
					break;
			} // switch
			chars[i] = (char) (chars[i] ^ key);
		} // for
		return new String(chars).intern();
	} // decode()
	
	// text resources, stored encoded and decoded once at class load
	private static final String[] strings = new String[20];

	static
	{
		String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			 "", "", "", ""};
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

} // class RecordTableFrame3
