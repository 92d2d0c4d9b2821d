/*
 * Builds a full-screen Swing editor for the records tied to a login token. The constructor loads a
 * profile row, a list of choice values, the record rows and the column definitions through
 * DataLoader. It shows them in one table model whose first two columns sit in a fixed row header
 * beside a scrolling editable area. All data lives in static fields, so each new frame replaces
 * what earlier frames held, and the static setters can swap it from outside. Saving combines
 * profile fields, fixed row fields and the edited cells of each row into a 21-slot array, inserts
 * it, then hides the frame and asks RecordPanel to refresh; report, close and Escape also hide the
 * frame.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

/**
 * The frame is its own listener for the buttons, the table keys and the row header focus, so each
 * handler tells sources apart by comparing the event source with the static components.
 */
public class RecordEditorFrame2 extends JFrame implements ActionListener, KeyListener, FocusListener
{
private static final long serialVersionUID = 1L;
/**
 * Static, so constructing a second frame overwrites the token, owner and subtitle that the first
 * one's title and queries used.
 */
private static String token, ownerName, subtitle;
private static String[] profile, options;
/**
 * The save handler reads rows by fixed indices 1 to 7, and each entry of columnDefs supplies one
 * header from its index 1; both must stay in step with rowCount and columnCount.
 */
private static String[][] rows, columnDefs;
private static JTextField[][] cells;
private static JPanel gridPanel,headerPanel, footerPanel;
private static JButton saveButton, extraButton, closeButton, reportButton;
/**
 * Set from the lengths of rows and columnDefs in the constructor; the table size and the save loop
 * come from these, not from the arrays.
 */
private static int rowCount, columnCount;
private Container contentPane=getContentPane();
/**
 * Public and static, so other classes can reach the loader created by the most recent constructor.
 */
public static DataLoader dataService;
private static JTable dataTable;
// fixed row header showing the first two columns of the shared model
private static JTable rowHeaderTable;
/**
 * Filled once by the static initializer with 31 entries, indices 0 to 30; labels, query names and
 * layout keys are read only through these indices.
 */
private static final String[] strings;

// decodes the XOR-encoded string table
static {
    // Each pass of the outer loop takes the current encoded literal and XORs each character with
    // one of five keys picked by its position modulo 5, one character per turn of the inner loop.
    // It then interns the result and stores it at slot. nextCase starts at -1, so the default
    // branch fills slot 0, case 0 fills slot 1, and so on until case 29 fills slot 30 and
    // publishes the array.
    String[] decoded = new String[31];
    String[] target = decoded;
    int slot = 0;
    String encoded = "";
    int nextCase = -1;
    outer: while (true) {
        // Kept because nextCase is overwritten before the next literal is processed.
        int currentCase = nextCase;
        char[] chars = encoded.toCharArray();
        int limit = chars.length;
        int pos = 0;
        char[] buffer = chars;
        int done;
        // A one-character literal starts by decoding. Any other length first checks whether pos
        // has reached the end, so an empty literal is stored untouched, and a longer one
        // alternates between decoding one character and checking.
        if (chars.length == 1) {
            done = 0;
        } else {
            done = 1;
        }
        while (true) {
            if (done == 0) {
                char[] work = buffer;
                int workIndex = pos;
                while (true) {
                    char ch = work[workIndex];
                    int key;
                    // Example: the character at position 7 uses key 50, since 7 modulo 5 is 2.
                    switch (pos % 5) {
                        case 0:
                            key = 48;
                            break;
                        case 1:
                            key = 47;
                            break;
                        case 2:
                            key = 50;
                            break;
                        case 3:
                            key = 126;
                            break;
                        default:
                            key = 67;
                            break;
                    }
                    work[workIndex] = (char) (ch ^ key);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    work = buffer;
                    workIndex = limit;
                }
                done = 1;
                continue;
            }
            if (limit <= pos) {
                String value = new String(buffer).intern();
                switch (currentCase) {
                    case 0:
                        target[slot] = value;
                        target = decoded;
                        slot = 2;
                        encoded = "";
                        nextCase = 1;
                        continue outer;
                    case 1:
                        target[slot] = value;
                        target = decoded;
                        slot = 3;
                        encoded = "";
                        nextCase = 2;
                        continue outer;
                    case 2:
                        target[slot] = value;
                        target = decoded;
                        slot = 4;
                        encoded = "";
                        nextCase = 3;
                        continue outer;
                    case 3:
                        target[slot] = value;
                        target = decoded;
                        slot = 5;
                        encoded = "";
                        nextCase = 4;
                        continue outer;
                    case 4:
                        target[slot] = value;
                        target = decoded;
                        slot = 6;
                        encoded = "";
                        nextCase = 5;
                        continue outer;
                    case 5:
                        target[slot] = value;
                        target = decoded;
                        slot = 7;
                        encoded = "";
                        nextCase = 6;
                        continue outer;
                    case 6:
                        target[slot] = value;
                        target = decoded;
                        slot = 8;
                        encoded = "";
                        nextCase = 7;
                        continue outer;
                    case 7:
                        target[slot] = value;
                        target = decoded;
                        slot = 9;
                        encoded = "";
                        nextCase = 8;
                        continue outer;
                    case 8:
                        target[slot] = value;
                        target = decoded;
                        slot = 10;
                        encoded = "";
                        nextCase = 9;
                        continue outer;
                    case 9:
                        target[slot] = value;
                        target = decoded;
                        slot = 11;
                        encoded = "";
                        nextCase = 10;
                        continue outer;
                    case 10:
                        target[slot] = value;
                        target = decoded;
                        slot = 12;
                        encoded = "";
                        nextCase = 11;
                        continue outer;
                    case 11:
                        target[slot] = value;
                        target = decoded;
                        slot = 13;
                        encoded = "";
                        nextCase = 12;
                        continue outer;
                    case 12:
                        target[slot] = value;
                        target = decoded;
                        slot = 14;
                        encoded = "";
                        nextCase = 13;
                        continue outer;
                    case 13:
                        target[slot] = value;
                        target = decoded;
                        slot = 15;
                        encoded = "";
                        nextCase = 14;
                        continue outer;
                    case 14:
                        target[slot] = value;
                        target = decoded;
                        slot = 16;
                        encoded = "";
                        nextCase = 15;
                        continue outer;
                    case 15:
                        target[slot] = value;
                        target = decoded;
                        slot = 17;
                        encoded = "";
                        nextCase = 16;
                        continue outer;
                    case 16:
                        target[slot] = value;
                        target = decoded;
                        slot = 18;
                        encoded = "";
                        nextCase = 17;
                        continue outer;
                    case 17:
                        target[slot] = value;
                        target = decoded;
                        slot = 19;
                        encoded = "";
                        nextCase = 18;
                        continue outer;
                    case 18:
                        target[slot] = value;
                        target = decoded;
                        slot = 20;
                        encoded = "";
                        nextCase = 19;
                        continue outer;
                    case 19:
                        target[slot] = value;
                        target = decoded;
                        slot = 21;
                        encoded = "";
                        nextCase = 20;
                        continue outer;
                    case 20:
                        target[slot] = value;
                        target = decoded;
                        slot = 22;
                        encoded = "";
                        nextCase = 21;
                        continue outer;
                    case 21:
                        target[slot] = value;
                        target = decoded;
                        slot = 23;
                        encoded = "";
                        nextCase = 22;
                        continue outer;
                    case 22:
                        target[slot] = value;
                        target = decoded;
                        slot = 24;
                        encoded = "";
                        nextCase = 23;
                        continue outer;
                    case 23:
                        target[slot] = value;
                        target = decoded;
                        slot = 25;
                        encoded = "";
                        nextCase = 24;
                        continue outer;
                    case 24:
                        target[slot] = value;
                        target = decoded;
                        slot = 26;
                        encoded = "";
                        nextCase = 25;
                        continue outer;
                    case 25:
                        target[slot] = value;
                        target = decoded;
                        slot = 27;
                        encoded = "";
                        nextCase = 26;
                        continue outer;
                    case 26:
                        target[slot] = value;
                        target = decoded;
                        slot = 28;
                        encoded = "";
                        nextCase = 27;
                        continue outer;
                    case 27:
                        target[slot] = value;
                        target = decoded;
                        slot = 29;
                        encoded = "";
                        nextCase = 28;
                        continue outer;
                    case 28:
                        target[slot] = value;
                        target = decoded;
                        slot = 30;
                        encoded = "";
                        nextCase = 29;
                        continue outer;
                    case 29:
                        target[slot] = value;
                        // The final field gets its value only here, after all 31 slots are
                        // written.
                        strings = decoded;
                        break outer;
                    default:
                        target[slot] = value;
                        target = decoded;
                        slot = 1;
                        encoded = "";
                        nextCase = 0;
                        continue outer;
                }
            }
            done = 0;
        }
    }
}

/**
 * own and sub become parts of the window title, and tk selects the profile row.
 */
public RecordEditorFrame2(final String own, final String tk, final String sub)
{
super();
// Read once; each loop below stops after its current step when this flag is nonzero, leaving the
// remaining headers, cells or columns unset.
int abort = DataLoader.abortFlag;
setIconImage(victors.x);
addWindowListener(new WindowCloseListener(this));
ownerName=own;
token=tk;
subtitle=sub;
try
{
// profile[3] from this first query keys both table queries, so the profile lookup has to come
// first.
dataService=new DataLoader();
profile= dataService.selectRowValues(strings[27],strings[23],token);
options = dataService.getDistinctValues(strings[0],strings[16]);
rows=dataService.getTableRows(strings[20],strings[17],profile[3],strings[11]);
columnDefs = dataService.getTableRows(strings[10],strings[17],profile[3],strings[3]);
rowCount = rows.length;
columnCount = columnDefs.length;
System.out.println(strings[6]+columnCount);

} catch (Exception e) {
	new MessageFrame2(e.toString()).setVisible(true);
}
// The model has columnCount+6 columns: two identifying columns, one per definition, and four fixed
// ones. Example: with 3 definitions there are 9 columns, headers 2 to 4 come from the definitions
// and 5 to 8 use fixed labels.
cells = new JTextField[rowCount+1][columnCount+6];
Object[][] tableInfo = new Object[rowCount][columnCount+6];
String[] headers= new String[columnCount+6];
Font headerFont= new Font(strings[26],Font.BOLD,16);
gridPanel = new JPanel();
gridPanel.setLayout(new GridLayout((rowCount+1),columnCount+6));
headers[0]= strings[22];
headers[1]=strings[25];
for (int i=0;i<columnCount;i++) {headers[i+2]=columnDefs[i][1];if(abort!=0)break;
}
headers[columnCount+2]=strings[19];
headers[columnCount+3]=strings[14];
headers[columnCount+4]=strings[4];
headers[columnCount+5]=strings[13];
// Only the first two model columns are filled, from indices 3 and 2 of each row; every other cell
// starts null and is typed in by the user.
for (int i=0;i<rowCount;i++) {

	tableInfo[i][0]=rows[i][3];
	tableInfo[i][1]=rows[i][2];if(abort!=0)break;
}

saveButton = new JButton(strings[24]);
extraButton = new JButton(strings[8]);
closeButton = new JButton(strings[1]);

DefaultTableModel objtableModel = new DefaultTableModel(tableInfo, headers);
 dataTable = new JTable(objtableModel);
 // Both tables share one model, so an edit through either is seen by the other and by the save
 // handler.
 rowHeaderTable = new JTable(objtableModel);
TableColumnModel tcm = rowHeaderTable.getColumnModel();
// Removing from the column model hides columns only in this view; the data stays in the shared
// model, leaving model columns 0 and 1 as the row header.
while (tcm.getColumnCount() > 2) {
	tcm.removeColumn(tcm.getColumn(2));if(abort!=0)break;
}
// A shared selection model keeps a selected row highlighted in both tables.
rowHeaderTable.setSelectionModel(dataTable.getSelectionModel());
JScrollPane scroller = new JScrollPane(dataTable);
scroller.setRowHeaderView(rowHeaderTable);
scroller.setCorner(strings[18], rowHeaderTable.getTableHeader());
rowHeaderTable.addFocusListener(this);
// With auto resize off, the minimum widths below hold and the pane scrolls horizontally instead of
// squeezing columns.
dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
TableColumnModel objTableColumnModel = dataTable.getColumnModel();
TableColumn[] objTableColumns = new TableColumn[headers.length];
for (int i=0;i<headers.length;i++){try{
	if (i==1)
	{objTableColumns[i] = objTableColumnModel.getColumn(i);
	objTableColumns[i].setMinWidth(200);
	}}catch(Exception e){
		throw e;
		}
	try{
// The last two columns get a combo editor built from options, the distinct values loaded earlier;
// the other columns keep the default text editor.
if(i==headers.length-1||i==headers.length-2){objTableColumns[i] = objTableColumnModel.getColumn(i);
objTableColumns[i].setMinWidth(200);
String[] tmpAr=new String[2];
tmpAr[0]=strings[2];tmpAr[1]=strings[12];
objTableColumns[i].setCellEditor(new ComboCellEditor(this,options));
}else{objTableColumns[i] = objTableColumnModel.getColumn(i);
objTableColumns[i].setMinWidth(100);
}}catch(Exception ex){throw ex;}
if(abort!=0)break;
}
 // After these two removals the main view starts at model column 2, so view column j means model
 // column j+2; the save handler relies on this because getValueAt takes view indices.
 objTableColumnModel
.removeColumn(objTableColumns[0]);
 objTableColumnModel
.removeColumn(objTableColumns[1]);
int inserted=headers.length-3;
dataTable
.setGridColor
(Color.pink);
rowHeaderTable
.setGridColor
(Color.pink);
dataTable.setShowGrid(true);
rowHeaderTable.setShowGrid(true);
dataTable.setFont(new Font(strings[26],Font.PLAIN,14));
rowHeaderTable.setFont(new Font(strings[26],Font.PLAIN,14));
dataTable.setRowHeight(30);
rowHeaderTable.setRowHeight(30);
dataTable.addKeyListener(this);
dataTable.setSelectionForeground(Color.blue);
rowHeaderTable.setSelectionForeground(Color.blue);
dataTable.setSelectionBackground(Color.white);
dataTable.getTableHeader().setReorderingAllowed(false);
 rowHeaderTable.getTableHeader().setReorderingAllowed(false);
headerPanel = new JPanel();
footerPanel = new JPanel();
headerPanel.setLayout(new GridLayout(1,3));
footerPanel.setLayout(new GridLayout(1,3));
reportButton=new JButton(strings[15]);
reportButton.addActionListener(this);
reportButton.setForeground(Color.red);
contentPane.add(scroller,strings[21]);
footerPanel.add(saveButton);
footerPanel.add(reportButton);
footerPanel.add(closeButton);
contentPane.add(footerPanel,strings[9]);
saveButton.addActionListener(this);
extraButton.addActionListener(this);
closeButton.addActionListener(this);
setTitle(strings[7]+ownerName+strings[5]+ subtitle);
Toolkit screen = Toolkit.getDefaultToolkit();
Dimension dim = screen.getScreenSize();
// Fills the screen width and all but 30 pixels of its height.
setSize(dim.width, dim.height-30);
}

@Override
public void focusGained(FocusEvent e) {

	// Focus landing on the row header moves to the main table, the only one with the key listener.
	if (e.getSource()==rowHeaderTable)dataTable.requestFocus();
}
@Override
public void focusLost(FocusEvent e) {
}
@Override
public void keyPressed(KeyEvent e) {
	// Escape hides the frame without saving and without disposing it.
	if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
		setVisible(false);
	}
}
@Override
public void keyReleased(KeyEvent e){
	int keyCode =e.getKeyCode();
	switch(keyCode){
	}
}
@Override
public void keyTyped(KeyEvent e) {
	}
@Override
public void actionPerformed(ActionEvent e) {
	if (e.getSource()==reportButton) {
		// Opening the report hides this frame but leaves its edits unsaved.
		ReportFrame2 myFrame = new ReportFrame2(strings[0]);
		myFrame.setVisible(true);
		setVisible(false);
		}else if (e.getSource()==saveButton)
		{String[] tmpAr = new String[21];
		DataLoader dataWriter = new DataLoader();
		int savedCount=0;
		for (int i=0;i<rowCount;i++)
		{
		  // A fresh identifier is requested before each insert, so every row of one save gets its
		  // own id.
		  tmpAr[0]=dataWriter.getNextId(strings[30],strings[29])+"";
		  // Slots 0 to 11 take the new id, profile values and loaded row values; row index 3 lands
		  // in slot 11 and index 2 in slot 3, the two values shown in the row header.
		  tmpAr[1]=profile[2];
		  tmpAr[2]=rows[i][1];
		  tmpAr[3]=rows[i][2];
		  tmpAr[4]=rows[i][4];
		  tmpAr[5]=rows[i][5];
		  tmpAr[6]=rows[i][6];
		  tmpAr[7]=rows[i][7];
		  tmpAr[8]=profile[0];
		  tmpAr[9]=profile[1];
		  tmpAr[10]=profile[6];
		  tmpAr[11]=rows[i][3];
		  // Since j is a view index, getValueAt(i,j) reads model column j+2, one per definition;
		  // an untouched null cell is saved as an empty string.
		  for (int j=0;j<columnCount;j++)
		  {
			  if (dataTable.getValueAt(i,j)==null) {
				  tmpAr[12+j]="";
			  }else tmpAr[12+j]=dataTable.getValueAt(i,j).toString();

		  }
		  // View columns columnCount to columnCount+3 are the four fixed columns, saved to slots
		  // 17 to 20; with 5 definitions the per-definition values fill slots 12 to 16 just before
		  // them.
		  if (dataTable.getValueAt(i,columnCount)==null)tmpAr[17]="";else tmpAr[17]=dataTable.getValueAt(i,columnCount).toString();
		  if (dataTable.getValueAt(i,columnCount+1)==null)tmpAr[18]="";else tmpAr[18]=dataTable.getValueAt(i,columnCount+1).toString();
		  if (dataTable.getValueAt(i,columnCount+2)==null)tmpAr[19]="";else tmpAr[19]=dataTable.getValueAt(i,columnCount+2).toString();
		  if (dataTable.getValueAt(i,columnCount+3)==null)tmpAr[20]="";else tmpAr[20]=dataTable.getValueAt(i,columnCount+3).toString();
		  dataWriter.insertRow(strings[30], tmpAr);
		  savedCount++;
		}

		// The count equals rowCount, since every row is inserted whether edited or not; afterwards
		// the frame hides and RecordPanel shows its results.
		JOptionPane.showMessageDialog(this,savedCount+strings[28]);
		setVisible(false);RecordPanel.showResults();
		}else if (e.getSource()==extraButton) {}
		else if (e.getSource()==closeButton)
		{
		setVisible(false);
		}

}

/**
 * The save handler reads indices 0, 1, 2 and 6 of the profile, so a replacement needs at least
 * seven entries.
 */
static String[] setProfile(String[] values)
{
	profile=values;
	return profile;
}

/**
 * Does not update rowCount, so the save loop still uses the count from the last constructor.
 */
static String[][] setRows(String[][] values)
{
	rows=values;
	return rows;
}

/**
 * Leaves columnCount and the table's columns as they were.
 */
static String[][] setColumnDefs(String[][] values)
{
	columnDefs=values;
	return columnDefs;
}

static JTextField[][] setCells(JTextField[][] fields) {
	cells=fields;
	return cells;
}
/**
 * Changes which table the save handler reads, while the scroll pane keeps showing the table the
 * constructor built.
 */
static JTable setDataTable(JTable table)
{
	dataTable=table;
	return dataTable;
}

}
