/*
 * Window that shows rows read through DbQuery's JDBC connection in a three-column table and opens
 * an SMS window for the chosen row. The constructor picks the row source from the kind text. Two
 * kinds load every row, or the filtered set when DbQuery.singleRow is set, and any other kind
 * loads rows filtered by that text. The connection, table, rows, column names and kind are static
 * and shared by every instance, so actionPerformed reads whatever the last constructed frame
 * loaded. In the table, Enter acts like the open button and Escape hides the window.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import start_up.victors;

public class RecordTableFrame extends JFrame implements ActionListener, KeyListener {
	private static final long serialVersionUID = 1L;
	static Connection connection;
	static JTable table;
	static String[] columnNames; // Column names
	/**
	 * actionPerformed indexes this array with the table's selected row, so its order must match
	 * the table model's.
	 */
	static Object[][] rows; // Row data
	private static int columnCount;
	private static JButton openButton, closeButton;
	/**
	 * Decides both which query fills the table and which window the open button launches.
	 */
	static String kind;

	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] tmp = new String[encoded.length];
		for (int j = 0; j < encoded.length; j++) {
			char[] buf = encoded[j].toCharArray();
			// each character is XOR-ed with a five-value repeating key
			for (int i = 0; i < buf.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 69;
				}
				buf[i] = (char) (buf[i] ^ key);
			}
			tmp[j] = new String(buf).intern();
		}
		strings = tmp;
	}

	/**
	 * b is read once here. When it is true, the first two kinds replace the full list with the
	 * filtered one, and an empty result still goes on to build the table.
	 */
	public RecordTableFrame(String anyText) {
		boolean b = DbQuery.singleRow;
		setIconImage(victors.x);
		this.kind = anyText;
		openButton = new JButton(strings[2]);
		closeButton = new JButton(strings[6]);
		openButton.addActionListener(this);
		closeButton.addActionListener(this);
		Container c = getContentPane();

		columnNames = new String[3];
		// Any failure while connecting or loading shows a MessageFrame2 with the exception text,
		// and construction then continues.
		try {
			connection = DbQuery.getConnection();

			// Populate the table
			try {
				// Both branches set the same three column names and differ only in the row source;
				// columnNames[1] is passed in as the column to match against.
				if (kind.equals(strings[1]) || kind.equals(strings[3])) {
					columnNames[0] = strings[7];
					columnNames[1] = strings[0];
					columnNames[2] = strings[4];
					rows = loadAllRows();
					if (b)
						rows = loadFilteredRows(kind, columnNames[1]);
				} else {
					columnNames[0] = strings[7];
					columnNames[1] = strings[0];
					columnNames[2] = strings[4];
					rows = loadFilteredRows(kind, columnNames[1]);
				}
			} catch (Exception exx) {
				throw exx;
			}
		} catch (Exception ex) {
			MessageFrame2 ed = new MessageFrame2(ex.toString());
			ed.setVisible(true);
		}

		// With no rows, a read-only message field fills a centred 200 by 200 frame, and its key
		// listener lets Escape hide it. With singleRow set, execution falls through, and the
		// scroll pane added under the same constraint takes the message panel's place.
		if (rows.length == 0) {
			TextField t1 = new TextField(30);
			t1.setText(strings[5]);
			t1.setForeground(Color.blue);
			t1.setEditable(false);
			t1.addKeyListener(this);
			JPanel p0 = new JPanel();
			p0.setLayout(new GridLayout(3, 1));
			JPanel p1 = new JPanel();
			JPanel p2 = new JPanel();
			p0.add(p1);
			p0.add(t1);
			p0.add(p2);
			c.add(p0, strings[10]);
			setSize(200, 200);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(d.width / 2 - 100, d.height / 2 - 100);
			if (!b)
				return;
		}
		// Create a TableModel
		DefaultTableModel tableModel = new DefaultTableModel(rows, columnNames);
		// Create a JTable
		table = new JTable(tableModel);
		// The key listener lets Enter open the selected row and Escape hide the frame.
		table.addKeyListener(this);
		table.getColumnModel();
		TableColumn[] cols = new TableColumn[columnNames.length];

		JScrollPane scrollPane = new JScrollPane(table);
		JPanel p2 = new JPanel();
		p2.add(openButton);
		p2.add(closeButton);

		c.add(scrollPane, strings[10]);
		c.add(p2, strings[9]);
		setSize(400, 500);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// The x offset is 50 rather than half the 400 width, so the frame sits right of centre; on
		// a 1920x1080 screen it lands at (910, 290).
		setLocation(d.width / 2 - 50, d.height / 2 - 250);
		setTitle(strings[8]);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Enter becomes a synthetic open-button event carrying the same command string, so it
		// takes the same path as a click.
		int a = e.getKeyCode();
		if (a == KeyEvent.VK_ENTER)
			actionPerformed(new ActionEvent(openButton, 1, strings[2]));
		if (a == KeyEvent.VK_ESCAPE)
			setVisible(false);
	}// keyPressed

	@Override
	public void keyReleased(KeyEvent e) {
	}// keyReleased

	@Override
	public void keyTyped(KeyEvent e) {
	}// keyTyped

	@Override
	public void actionPerformed(ActionEvent ee) {
		// Commands are compared ignoring case. Close hides the window, and open launches a window
		// for the first selected row.
		String s = ee.getActionCommand();
		if (s.equalsIgnoreCase(strings[6]))
			setVisible(false);
		else if (s.equalsIgnoreCase(strings[2])) {
			// A row must be selected here, because getSelectedRows returns an empty array when
			// none is.
			int row = table.getSelectedRows()[0];
			Object[] o = rows[row];
			// strings[1] opens SmsSendWindow, strings[3] opens BulkSmsFrame, and any other kind
			// also opens SmsSendWindow. Each is given the row's first column, and this frame is
			// hidden first.
			if (kind.equals(strings[1])) {
				setVisible(false);
				SmsSendWindow smsSendFrame = new SmsSendWindow(o[0].toString());
				smsSendFrame.setVisible(true);
			} else if (kind.equals(strings[3])) {
				setVisible(false);
				BulkSmsFrame bf = new BulkSmsFrame(o[0].toString());
				bf.setVisible(true);
			} else {
				setVisible(false);
				SmsSendWindow ssf = new SmsSendWindow(o[0].toString());
				ssf.setVisible(true);
			}
		}
	}

	/**
	 * Runs the fixed query twice, because a ResultSet gives no size up front. The first pass
	 * counts rows to size the array, and the second copies the first three columns as strings. Any
	 * exception is caught, and whatever rows holds at that point is returned.
	 */
	private Object[][] loadAllRows() {
		try {
			Statement stmt = connection.createStatement();
			final String qu = strings[11];
			ResultSet rs = stmt.executeQuery(qu);
			ResultSetMetaData info = rs.getMetaData();
			columnCount = info.getColumnCount();

			int rowCount = 0;
			try {
				while (rs.next())
					rowCount++;
			} catch (Exception ex) {
				throw ex;
			}

			// The width is fixed at 3 to match columnNames, not the column count from the
			// metadata.
			rows = new Object[rowCount][3];
			Statement selectStatement = connection.createStatement();
			ResultSet selectionResults = selectStatement.executeQuery(qu);
			int rowNo = 0;
			while (selectionResults.next()) {
				// Populate each row
				int j = 0;
				try {
					while (j < 3) {
						rows[rowNo][j] = selectionResults.getString(j + 1);
						j++;
					}
				} catch (Exception ex) {
					throw ex;
				}
				rowNo++;
			}// while
		} catch (Exception ex) {
		}
		return rows;
	}// loadAllRows

	/**
	 * Builds the query by joining strings[12], the kind text, strings[13] and the column name,
	 * then counts and copies as loadAllRows does. With singleRow set, counting stops at 1 and only
	 * cell [0][0] is filled. For example, 5 matches over 3 columns give a 1x3 array with two null
	 * cells.
	 */
	private Object[][] loadFilteredRows(String partOfQuery, String columnToSearch) {
		boolean b = DbQuery.singleRow;
		try {
			Statement stmt = connection.createStatement();
			final String qu = strings[12] + partOfQuery + strings[13] + columnToSearch;
			ResultSet rs = stmt.executeQuery(qu);
			ResultSetMetaData info = rs.getMetaData();
			columnCount = info.getColumnCount();

			// Get row count
			int rowCount = 0;
			while (rs.next()) {
				rowCount++;
				if (b)
					break;
			}
			// Unlike loadAllRows, the width here comes from the result's metadata.
			rows = new Object[rowCount][columnCount];
			Statement selectStatement = connection.createStatement();
			ResultSet selectionResults = selectStatement.executeQuery(qu);
			int rowNo = 0;
			while (selectionResults.next()) {
				// Populate each row
				for (int j = 0; j < columnCount; j++) {
					rows[rowNo][j] = selectionResults.getString(j + 1);
					if (b)
						break;
				}
				rowNo++;
				if (b)
					break;
			}// while
		} catch (Exception ex) {
		}
		return rows;
	}// loadFilteredRows
}// RecordTableFrame
