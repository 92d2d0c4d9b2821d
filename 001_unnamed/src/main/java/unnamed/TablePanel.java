/*
 * Loads rows for a named table and date range from RecordStore, adds a row-number column, hides
 * some columns for certain table names and shows the result in a scroll pane. rows, columnNames
 * and table are static, so every build overwrites what the previous one left. The constructor
 * builds the table first and only then wraps and sizes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TablePanel extends JPanel{

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances; buildTable fills these, and its loop then edits the cells in place.
	 */
	public static Object[][] rows;
	static String[] columnNames;
	public static JTable table ;
	private static JScrollPane scrollPane;
	private static final String[] labels;
	
    static {
        labels = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // XOR with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 30; break;
            case 1: key = 116; break;
            case 2: key = 45; break;
            case 3: key = 91; break;
            default: key = 127; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TablePanel(String editionFilePath,String startDate,String endDate){
    	table = buildTable(editionFilePath,startDate,endDate);
        scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        this.setLayout(new BorderLayout());
        this.add(scrollPane);
        
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Screen size minus 100 wide and 350 high: on a 1366x768 screen the pane asks for
        // 1266x418.
        scrollPane.setPreferredSize(new Dimension(scrSize.width-100, scrSize.height-350));
    }
    
    public static JTable buildTable(String dbName,String startDate,String endDate) {
					try {
						RecordStore recordStore=new RecordStore();
						// Column names come first because the default query filters on
						// columnNames[0] and the loops below index by them.
						columnNames=recordStore.getColumnNames(dbName, "");
						if(dbName.equals(labels[20])||dbName.equals(labels[17]))
							rows=recordStore.selectRowsFiltered(dbName, startDate, endDate, labels[10]);
						else if(dbName.equals(labels[12]))
							rows=recordStore.selectRowsWhere(labels[12], labels[19], labels[0]);
						else if(dbName.equals(labels[4]))
							rows=recordStore.selectRowsWhere(labels[4], labels[5], labels[8]);
						else if(dbName.equals(labels[3]))
							rows=recordStore.selectRowsWhere(labels[3], labels[15], labels[16]);
						else
							rows=recordStore.selectRowsFiltered(dbName, startDate, endDate, columnNames[0]);
						// Rewrites cells in place by column name: the labels[6] column is left as
						// is, names starting with labels[1] get labels[13] prefixed, and non-null
						// cells in columns starting with labels[2] pass through reformatDate. Any
						// exception here falls to the catch below.
						for(int row=0;row<rows.length;row++){
							for(int col=0;col<columnNames.length;col++){
								if(columnNames[col].equals(labels[6]))continue;
								else if(columnNames[col].startsWith(labels[1]))rows[row][col]=labels[13] + rows[row][col].toString();
								else if(columnNames[col].startsWith(labels[2])){
									if(rows[row][col]!=null){
										rows[row][col]=recordStore.reformatDate(rows[row][col].toString());
									}
								}
							}
						}
					}
					catch(Exception e){
						// On any failure rows is emptied, the message is shown in a MessageFrame2
						// and a bare JTable is returned in place of the styled one.
						rows=new Object[0][];
						new MessageFrame2(e.toString()).setVisible(true);
						return new JTable();
					}
					// One extra leading column holds 1-based row numbers, so with three data
					// columns row 0 becomes {"1", a, b, c}.
					String columnHeader[]=new String[columnNames.length+1];
					Object[][] rowValue=new Object[rows.length][columnNames.length+1];
					
					columnHeader[0]=labels[7];//header of the row number column
						for(int i=1;i<columnHeader.length;i++){
							columnHeader[i]=columnNames[i-1];
						}
					
					for(int j=0;j<rows.length;j++){
						rowValue[j][0]=""+(j+1);
						for(int k=1;k<columnNames.length+1;k++){
							rowValue[j][k]=rows[j][k-1];
						}
					}
					DefaultTableModel model = new DefaultTableModel(rowValue, columnHeader);
					table = new JTable(model);
					TableColumnModel columnModel = table.getColumnModel();
					int width = 200;
					TableColumn column[]=new TableColumn[columnHeader.length];
					// Every column gets a 200-pixel minimum; the TableColumn objects are kept so
					// the removals below hit the intended columns even as each removal shifts the
					// view's indices.
					for(int i=0;i<columnHeader.length;i++){
						column[i]=columnModel.getColumn(i);
						column[i].setMinWidth(width);
					}
					// For labels[18] nothing is hidden. Indices count the row-number column, so
					// column[5] is the fifth data column.
					if(dbName.equals(labels[18]));
					else if(dbName.equals(labels[20])||dbName.equals(labels[17])){
						table.removeColumn(column[5]);
						table.removeColumn(column[6]);
						table.removeColumn(column[7]);
					}
					else if(dbName.equals(labels[11])){
						table.removeColumn(column[2]);
						table.removeColumn(column[3]);
						table.removeColumn(column[4]);
					}
					else if(dbName.equals(labels[9])){
						table.removeColumn(column[5]);
						table.removeColumn(column[6]);
					}
					// With auto-resize off the 200-pixel widths hold and the always-shown
					// horizontal scrollbar handles overflow.
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
					table.setGridColor(new Color(0,0,130));
					table.setShowGrid(true);
					table.setFont(new Font(labels[14], Font.PLAIN, 16));
					table.setRowHeight(30);
					return table;
	}
}
