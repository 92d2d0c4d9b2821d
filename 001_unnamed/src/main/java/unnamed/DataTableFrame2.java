/*
 * Shows a full-screen table of rows fetched through DatabaseHelper for a given table name, column
 * list and key, and lets the user close it, export the rows to a file or save edited cells back.
 * The constructor queries the rows, rewrites cells in columns whose names start with certain
 * prefixes, then builds the JTable and a two-button panel. Rows, column names, title, key and both
 * tables are static, so every instance shares them and each new frame replaces them for earlier
 * ones. actionPerformed chooses its branch by the button's action command, which defaults to the
 * button text.
 */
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

import start_up.victors;

public class DataTableFrame2 extends JFrame implements ActionListener, KeyListener {

	private static final long serialVersionUID=1L;

	/**
	 * Filled by the query and rewritten in place before the table model is built.
	 */
	static Object rows[][];

	static String columnNames[];

	static String title,header,key;

	static private JButton button1,button2;

	static private JTable table,dataTable;

	// decodes the string table
	private static final String []strings;static{String []ss=new String[22];String s0="";int i0;for(i0=-1;;){char[]cs=s0.toCharArray();int i2=cs.length;int i3=0;if(i2>0)do{cs[i3]=(char)(cs[i3]^(i3%5==0?107:i3%5==1?50:i3%5==2?42:i3%5==3?62:75));i3++;}while(i3<i2);String s1=new String(cs).intern();switch(i0){case 0:ss[1]=s1;i0=1;s0="";continue;case 1:ss[2]=s1;i0=2;s0="";continue;case 2:ss[3]=s1;i0=3;s0="";continue;case 3:ss[4]=s1;i0=4;s0="";continue;case 4:ss[5]=s1;i0=5;s0="";continue;case 5:ss[6]=s1;i0=6;s0="";continue;case 6:ss[7]=s1;i0=7;s0="";continue;case 7:ss[8]=s1;i0=8;s0="";continue;case 8:ss[9]=s1;i0=9;s0="";continue;case 9:ss[10]=s1;i0=10;s0="";continue;case 10:ss[11]=s1;i0=11;s0="";continue;case 11:ss[12]=s1;i0=12;s0="";continue;case 12:ss[13]=s1;i0=13;s0="";continue;case 13:ss[14]=s1;i0=14;s0="";continue;case 14:ss[15]=s1;i0=15;s0="";continue;case 15:ss[16]=s1;i0=16;s0="";continue;case 16:ss[17]=s1;i0=17;s0="";continue;case 17:ss[18]=s1;i0=18;s0="";continue;case 18:ss[19]=s1;i0=19;s0="";continue;case 19:ss[20]=s1;i0=20;s0="";continue;case 20:ss[21]=s1;strings=ss;break;default:ss[0]=s1;i0=0;s0="";continue;}break;}}

	public DataTableFrame2(String title,String[] columnNames,String key){	

		super();

		// a non-zero flag stops each loop below after its first pass
		int singleRowMode=DatabaseHelper.singleRowMode;

		setIconImage(victors.x);

		button1=new JButton(strings[5]);

		button2=new JButton(strings[12]);

		button1.addActionListener(this);

		button2.addActionListener(this);

		JPanel panel=new JPanel();

		panel.add(button1);

		panel.add(button2);

		this.title=title;

		this.columnNames=columnNames;

		this.key=key;

		Container c=getContentPane();

		header="";

		try{

			for(int a=0;a<columnNames.length;a++) {header+=columnNames[a]+"";if(singleRowMode!=0) break;}

			// Drops the last character of the joined names; if columnNames is empty,
			// substring(0,-1) throws and is handled by the catch like a query failure.
			header=header.substring(0,header.length()-1);

			rows=new DatabaseHelper().queryAllColumnsBy(title,header,key);

		}catch(Exception ex){

			// The constructor carries on after the message, using whatever rows already held.
			new MessageFrame2(ex.toString()).setVisible(true);

		}

		DatabaseHelper dateHelper=new DatabaseHelper();

		for(int t=0;t<rows.length;t++) {

		for(int u=0;u<columnNames.length;u++) {

		cell: {

			// Non-null cells under this prefix get a fixed string prepended; with the flag at zero
			// the break skips the date check for that cell.
			if (columnNames[u].startsWith(strings[15])) {

				if(rows[t][u]==null) break cell;

				rows[t][u]=strings[21] + rows[t][u].toString();

				if(singleRowMode==0) break cell;

			}

			// Non-null cells under this prefix are replaced by the string that reformatDate
			// returns.
			if (columnNames[u].startsWith(strings[18]))

				if(rows[t][u]!=null) rows[t][u]=dateHelper.reformatDate(rows[t][u].toString());

		}

		if(singleRowMode!=0) break;
		}

		if(singleRowMode!=0) break;
		}

		int verticalPolicy=JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;

		int horizontalPolicy=JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;

		// DefaultTableModel copies the array into its own vectors, so edits in the table do not
		// reach rows: export reads rows, while save reads the table.
		DefaultTableModel model= new DefaultTableModel(rows,columnNames);

		dataTable=new JTable(model);
		
		dataTable.addKeyListener(this);

		TableColumnModel cm = dataTable.getColumnModel();

		TableColumn[] tcc=new TableColumn[columnNames.length];

		for(int b=0;b<columnNames.length;b++){tcc[b]=cm.getColumn(b);tcc[b].setPreferredWidth(100);if(singleRowMode!=0) break;}

		dataTable.setColumnSelectionAllowed(true);

		JScrollPane jsp= new JScrollPane(dataTable,verticalPolicy,horizontalPolicy);

		// The scroll pane and the button panel are placed with layout constraints taken from the
		// string table.
		c.add(jsp,strings[17]);

		c.add(panel,strings[20]);

		button1.setForeground(new Color(0,0,130));

		Dimension dm=Toolkit.getDefaultToolkit().getScreenSize();

		// Leaves 30 pixels at the bottom; a 1920x1080 screen gives a 1920x1050 frame.
		setSize(dm.width,dm.height-30);

		setLocation(0,0);

		setTitle(strings[16]+title);

		dataTable.setGridColor(new Color(0,0,130));

		dataTable.setShowGrid(true);

		dataTable.setFont(new Font(strings[19],Font.PLAIN,16));

		dataTable.setRowHeight(30);

	}


	@Override
	public void keyPressed(KeyEvent e) {
		// Hides rather than disposes, so the frame and its static data stay in memory.
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
            setVisible(false);
		
		
	}


	@Override
	public void keyReleased(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
            setVisible(false);
		
	}


	@Override
	public void keyTyped(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
            setVisible(false);
		
	}

	public void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();

		// Export: the file is first truncated, then one header line and one line per row are
		// appended.
		if (command.equalsIgnoreCase(strings[11])) {

			String line=new String();

			line= "";

			writeToFile(line);

			// Takes only the first ten columns, each preceded by the separator string, so every
			// line starts with that separator.
			for (int s=0;s<10;s++){

				line=line+strings[13]+columnNames[s];

			}

			appendToFile(line);

			for (int v=0;v<rows.length;v++){

				line="";

				for (int k=0;k<10;k++){

					// Calls toString on each of the first ten cells of the row.
					line=line+strings[13]+rows[v][k].toString();

				}

				appendToFile(line);

			}
		}
		
		else if (command.equalsIgnoreCase(strings[12])&&title.equals(strings[7])) {
			
			DatabaseHelper sql=new DatabaseHelper();

			// Reads from the table rather than rows, so the user's cell edits are what get saved.
			for(int td=0;td<dataTable.getRowCount();td++){
		
		        String custid=dataTable.getValueAt(td,0).toString();
		        
		        String shippinginformation=dataTable.getValueAt(td,1).toString();
		        
		        String remarks=dataTable.getValueAt(td,3).toString();
		        
		        // Two updates per row, both matched on the id from column 0: one for column 1's
		        // value, one for column 3's.
		        sql.updateDate(strings[7],strings[9],custid,strings[4],shippinginformation);
		        
		        sql.updateDate(strings[7],strings[9],custid,strings[2],remarks);
		        
		        System.out.println(strings[8]+shippinginformation);
		        
		        System.out.println(strings[14]+remarks);
		        
		        // Prints the number of updates made before this row, e.g. row 3 prints 6.
		        System.out.println(strings[10]+td*2);
		        
		     }
			
			System.out.println(strings[3]);
			
			  JOptionPane.showMessageDialog(this,strings[6]);
			
			
		} else if (command.equalsIgnoreCase(strings[5]))
			setVisible(false);

	}

	/**
	 * Copies bytes from one file into the end of the output file, then writes the line; any
	 * exception is printed and dropped.
	 */
	private void appendToFile(String line){

		byte[] b=line.getBytes();

		try{

			InputStream istr=new FileInputStream(strings[1]);

			OutputStream ostr=new FileOutputStream(strings[0],true);

			for(int c=0;;){

				try{

					// The loop stops once the byte counter reaches the stream's current
					// available() count.
					if(c<istr.available()){}

					else  break;
				}

				catch(Exception ex){throw ex;}

				ostr.write(istr.read());

				c+=1;
			}

			ostr.write(b);

			ostr.close();

		}



		catch(Exception ex){System.out.println(ex.toString());}

	}

	/**
	 * Replaces the output file's contents with the line's bytes in the platform default charset;
	 * errors are printed only.
	 */
	private void writeToFile(String line){

		byte[] b=line.getBytes();

		try{

			OutputStream ostr=new FileOutputStream(strings[0]);

			ostr.write(b);

			ostr.close();

		}

		catch(Exception ex){System.out.println(ex.toString());}

	}

}
