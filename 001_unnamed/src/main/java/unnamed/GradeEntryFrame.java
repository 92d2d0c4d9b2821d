/*
 * Shows a Swing grade sheet for one course and semester: one row per student, one editable column
 * per subject, and six derived columns for total, percentage, position and remarks. The
 * constructor loads the student record, grade rows and subject rows through DataLoader into static
 * fields, then builds one table model shared by a scrollable grade table and a frozen row header
 * holding the first two columns. Releasing a navigation key or pressing submit reruns compute,
 * computePercentages, one of the remarks methods and computeRanks in that order, because each step
 * reads the columns written by the one before. Submit then copies every row into a 33-entry record
 * and saveGrades inserts them all in one transaction.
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
import java.sql.Connection;
import java.sql.PreparedStatement;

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

/**
 * Every data field is static, so all instances and the static setters share one set of rows and
 * tables; opening a second frame replaces what the first one reads and writes.
 */
public class GradeEntryFrame extends JFrame implements ActionListener, KeyListener, FocusListener  {
  
  private static final long serialVersionUID = 1L;
  private static String userId, courseName, semester;
  private static String[] studentRecord;
  /**
   * In subjectRows, index 1 is the subject name shown as a column header, 2 is a type tested
   * against TEXT[6] and TEXT[8], 7 is added to the percentage divisor and 8 is the pass mark
   * compared with scores.
   */
  private static String[][] gradeRows, subjectRows;
  private static JPanel leftPanel, buttonPanel;
  private static JButton submitButton, cancelButton, closeButton;  
  /**
   * Both counts stay at 0 until a load succeeds, and they size the table model and every compute
   * loop.
   */
  private static int studentCount, subjectCount;
  private Container contentPane=getContentPane();
  public static DataLoader database;
  
  /**
   * Both tables share one model: gradeTable shows subjects and derived columns, and rowHeaderTable
   * shows only the first two model columns.
   */
  private static JTable gradeTable, rowHeaderTable;

  //texts used by the frame, stored masked and decoded when the class loads
  private static final String[] TEXT = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  //reverses the character masking of a stored text
  private static String decode(String text){
    // Each character is XORed with one of five masks chosen by its position modulo 5; XOR undoes
    // itself, so the same routine masks and unmasks, and intern returns the pooled copy.
    char[] chars=text.toCharArray();
    for(int i=0;i<chars.length;i++){
      int mask;
      switch(i%5){
        case 0: mask=122; break;
        case 1: mask=3; break;
        case 2: mask=118; break;
        case 3: mask=9; break;
        default: mask=62; break;
      }
      chars[i]=(char)(chars[i]^mask);
    }
    return new String(chars).intern();
  }
	
  /** Create the JFrame*/
  public GradeEntryFrame(String crsName, String uName, String crsSemester) { 
 	try{
  setIconImage(victors.x);
    //handle close operation
    addWindowListener(new ClosingListener(this));
    //retrieve data
        courseName=crsName;
    userId=uName;
    semester=crsSemester;
    // If any load fails, the message is shown and construction goes on with whatever counts and
    // rows the static fields already hold.
    try{
      //retrieve student grades
    database=new DataLoader();
    studentRecord=database.selectRowValues(TEXT[23],TEXT[38],userId);
    // The grade rows are looked up by field 3 of the record just loaded, so this call depends on
    // the previous one succeeding.
    gradeRows=database.getTableRows(TEXT[33],TEXT[36],studentRecord[3],TEXT[24]);
    subjectRows=database.getTableRows(TEXT[21],TEXT[38],userId,TEXT[27]);
    studentCount=gradeRows.length;
    subjectCount=subjectRows.length;
   }
   catch(Exception ex){
     new MessageFrame2(ex.toString()).setVisible(true);
   }
   // Each row has two identity columns, one column per subject and six derived columns; with 5
   // subjects that is 13 columns.
   Object[][] data=new Object[studentCount][subjectCount+8];
   String[] columnNames=new String[subjectCount+8];
   
   columnNames[0]=TEXT[26];
   columnNames[1]=TEXT[28];
   try{
   for(int i=0;i<subjectCount;i++){
     columnNames[i+2]=subjectRows[i][1];
   }
   }
   catch(Exception ex){
   throw ex;
   }
   columnNames[subjectCount+2]=TEXT[31];
   columnNames[subjectCount+3]=TEXT[22];
   columnNames[subjectCount+4]=TEXT[35];
   columnNames[subjectCount+5]=TEXT[39];
   columnNames[subjectCount+6]=TEXT[25];
   columnNames[subjectCount+7]=TEXT[29];
   try{
   for(int i=0;i<studentCount;i++){
     // Model column 0 takes field 3 of the grade row and column 1 takes field 2; these two fill
     // the frozen header.
     data[i][0]=gradeRows[i][3];
     data[i][1]=gradeRows[i][2];
   }
   }
   catch(Exception ex){
     throw ex;
   }
     
   //creating buttons
   submitButton=new JButton(TEXT[40]);
    cancelButton=new JButton(TEXT[20]);
    closeButton=new JButton(TEXT[34]);                
    //creating table
    DefaultTableModel dft=new DefaultTableModel(data,columnNames);
    gradeTable=new JTable(dft);
    // Both tables are built on dft, so an edit in one view is seen by the other and by the compute
    // methods reading gradeTable.
    rowHeaderTable=new JTable(dft);
    TableColumnModel columnModel = rowHeaderTable.getColumnModel();
	try{
    // Removing view column 2 over and over leaves the header table showing only the two identity
    // columns; the model keeps all of them.
    while (columnModel.getColumnCount() > 2) {
      columnModel.removeColumn(
	    columnModel.getColumn(2));
    }
    }
    catch(Exception ex){
      throw ex;
    }
    // Sharing the selection model keeps the highlighted row the same in the header and in the
    // grade table.
    rowHeaderTable.setSelectionModel(gradeTable.getSelectionModel());
    //create the scroll pane and add the table to it
    JScrollPane scrollPane = new JScrollPane(gradeTable);
    //add the row header table to the scroll pane.
    //this puts it in a row header along the left edge of the viewport
    scrollPane.setRowHeaderView(rowHeaderTable);
    //put the header of the row header table in a corner of the scroll pane
    scrollPane.setCorner(TEXT[43],rowHeaderTable.getTableHeader());    
    // See focusGained: focus is passed on to gradeTable, which is the only table with the key
    // listener.
    rowHeaderTable.addFocusListener(this);
    gradeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumnModel cm=gradeTable.getColumnModel();
    // Column references are collected before any removal, because removeColumn shifts later view
    // indices; the loop stops before the last column, so that one keeps its default width.
    TableColumn[] col=new TableColumn[columnNames.length];
    for(int i=0;i<(columnNames.length-1);i++){
    try{
      if(i==1){
       col[i]=cm.getColumn(i);
       col[i].setMinWidth(200);
       }
      else{
    col[i]=cm.getColumn(i);
    col[i].setMinWidth(100);
    }
    }
    catch(Exception ex){
      throw ex;
    }
  }
  //remove redundant columns in the view
  cm.removeColumn(col[0]);
  cm.removeColumn(col[1]);
  int num=columnNames.length-3;
      
    //set table attributes
    gradeTable.setGridColor(Color.pink);
    rowHeaderTable.setGridColor(Color.pink);
    gradeTable.setShowGrid(true);
    rowHeaderTable.setShowGrid(true);
    Font mainFont=new Font(TEXT[30],Font.PLAIN,14);
    gradeTable.setFont(mainFont);
    rowHeaderTable.setFont(mainFont);
    gradeTable.setRowHeight(30);
    rowHeaderTable.setRowHeight(30);
    gradeTable.addKeyListener(this);
    gradeTable.setSelectionForeground(Color.blue);
    rowHeaderTable.setSelectionForeground(Color.blue);
    gradeTable.setSelectionBackground(Color.white);
    gradeTable.getTableHeader().setReorderingAllowed(false);
rowHeaderTable.getTableHeader().setReorderingAllowed(false);
    
    //create panels
    leftPanel=new JPanel();
    buttonPanel=new JPanel();
    leftPanel.setLayout(new GridLayout(1,3));
    buttonPanel.setLayout(new GridLayout(1,3));
    
    //add components to the frame
    contentPane.add(scrollPane,TEXT[37]);
    buttonPanel.add(submitButton);
    buttonPanel.add(closeButton);
    contentPane.add(buttonPanel,TEXT[42]);
    
    //attach listeners
    submitButton.addActionListener(this);
    cancelButton.addActionListener(this);
    closeButton.addActionListener(this);
    this.setTitle(TEXT[32]+courseName+TEXT[41]+semester);
    Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
    // The frame fills the screen width and is 30 pixels shorter than the screen height.
    this.setSize(dim.width, dim.height-30);
    }
    catch(Throwable th){
      throw th;
    }
  }
  public void focusGained(FocusEvent e){
    // A click in the frozen header hands focus back to the grade table, so typed keys reach
    // keyReleased.
    if(e.getSource() == rowHeaderTable){
      gradeTable.requestFocus();
    }
  }
  public void focusLost(FocusEvent e)
  {}
  public void keyPressed(KeyEvent e){
      //check if "ESC" key is pressed
      if(e.getKeyCode()==(KeyEvent.VK_ESCAPE)){
          // Escape only hides the frame; it is not disposed, and its static state stays in place.
          this.setVisible(false);
      }

  }
public void keyReleased(KeyEvent e){
      int code=e.getKeyCode();
      // Enter, Tab and the arrow keys end or move a cell edit, so the derived columns are rebuilt
      // after each one in dependency order.
      if(code==KeyEvent.VK_ENTER||code==KeyEvent.VK_TAB||code==KeyEvent.VK_RIGHT||code==KeyEvent.VK_LEFT||code==KeyEvent.VK_UP||code==KeyEvent.VK_DOWN){
compute();
computePercentages();
         //count the subjects whose name contains the marker text
int count=0;
for(int i=0;i<subjectRows.length;i++){
  // Names are upper-cased in place, so every later marker test, including those in
  // computeRemarksDetailed, works on upper-case names.
  subjectRows[i][1]=subjectRows[i][1].toUpperCase();
  if(subjectRows[i][1].indexOf(TEXT[2])>=0){
    count++;
  }
}
// A marker in any subject name switches to the remarks variant that treats marked subjects as
// pairs.
if(count>0){computeRemarksDetailed();}
else{computeRemarks();}
computeRanks();
}
}
public void keyTyped(KeyEvent e)
{
}
  /** Action Events*/
  public void actionPerformed(ActionEvent ae){
    // Derived columns are recomputed before anything is read, so the saved rows match what the
    // table shows at submit time.
    try{
    //check for submit grades button
    if(ae.getSource()==submitButton){
      //initialize variables
      String[] row=new String[33];
      String[][] rows=new String[studentCount][row.length];
      DataLoader db=new DataLoader();
     int count=0;
     compute();
     computePercentages();
     //count the subjects whose name contains the marker text
int count1=0;
for(int i=0;i<subjectRows.length;i++){
  subjectRows[i][1]=subjectRows[i][1].toUpperCase();
  if(subjectRows[i][1].indexOf(TEXT[2])>=0){
    count1++;
  }
}
if(count1>0){computeRemarksDetailed();}
else{computeRemarks();}
computeRanks();
     //retrieve next sequence id
     int gradeId=db.getNextId(TEXT[3],TEXT[1]);
     
     for(int j=0;j<studentCount;j++){
     //construct grade record template for student
     row=new String[33];
     // Fields 0 to 11 are the id, record fields 0, 1, 2 and 6, grade fields 1 to 7 and the student
     // column from grade field 3.
     row[0]=""+gradeId;
     row[1]=studentRecord[2];
     row[2]=gradeRows[j][1];
     row[3]=gradeRows[j][2];
     row[4]=gradeRows[j][4];
     row[5]=gradeRows[j][5];
     row[6]=gradeRows[j][6];
     row[7]=gradeRows[j][7];
     row[8]=studentRecord[0];
     row[9]=studentRecord[1];
     row[10]=studentRecord[6];
     row[11]=gradeRows[j][3];
     
     //loop through the scores
     for(int k=0;k<subjectCount;k++){
       try{
	 if(gradeTable.getValueAt(j,k)==null){
           row[12+k]="";
	 }
	 else{
         row[12+k]=gradeTable.getValueAt(j,k).toString();
	 }
     }
  catch(Throwable th){
      throw th;
  }
}
//loop through the next 4 columns
for(int k=0;k<4;k++){
  try{
	 if(gradeTable.getValueAt(j,subjectCount+k)==null){
           row[27+k]=null;
	 }
	 else if(gradeTable.getValueAt(j,subjectCount+k).equals("")){
          row[27+k]=null;
	}
	 else{
         row[27+k]=gradeTable.getValueAt(j,subjectCount+k).toString();
	 }
     }
    catch(Throwable th){
      throw th;
  }
  }
//loop through the last 2 columns
for(int k=4;k<6;k++){
  try{
	 if(gradeTable.getValueAt(j,subjectCount+k)==null){
           row[27+k]="";
	 }
	 else{
         row[27+k]=gradeTable.getValueAt(j,subjectCount+k).toString();
	 }
     }
  catch(Throwable th){
      throw th;
  }
}

       rows[j]=row;
       gradeId++;
       }
       
// saveGrades returns the batch size on success and 0 after a rollback, so a count below the row
// count means nothing was stored.
int res=saveGrades(TEXT[3],rows);
JOptionPane.showMessageDialog(this,res+TEXT[0]);
//a failed batch stores no row: keep the frame and its grades open
if(res<rows.length) return;
try{
//hides the frame
this.setVisible(false);
//disposes the frame
this.dispose();
super.finalize();
//force garbage collector thread run
System.gc();
}
catch(Throwable th){
  th.printStackTrace();
}
// The results view is shown only after a full save has closed this frame.
RecordPanel.showResults();
     }
     else if(ae.getSource()==cancelButton){
     }
     else if(ae.getSource()==closeButton){
       // Close hides the frame without saving.
       this.setVisible(false);
     }
     }
     catch(Throwable th){
       throw th;
     }
  }
  //insert all grade rows in one batch
  private int saveGrades(String tbl, String[][] rows){
    int execRows=0;
    // The DataLoader instance is used only to read column names; the connection comes from the
    // static getter.
    DataLoader db=new DataLoader();    
    Connection con=DataLoader.getConnection();
  boolean autoCommitStatus=true;
  try{
	// The caller's auto-commit mode is saved so it can be restored on both the success path and
	// the failure path.
	autoCommitStatus=con.getAutoCommit();
	//set auto commit false
	con.setAutoCommit(false);
	//get the column names
	String[] columnNames=db.getColumnNames(tbl,TEXT[18]);
        // TEXT[15] is added once for each column after the first, so the statement has as many
        // parts as the table has columns.
        String sql=TEXT[17]+tbl+TEXT[16];
	for(int i=0;i<columnNames.length-1;i++){
  	  sql+=TEXT[15];
	}
	sql+=TEXT[14];
	//create the prepared statement
	PreparedStatement prep = con.prepareStatement(sql);
	for(int i=0;i<rows.length;i++){
	  try{
          for(int j=0;j<columnNames.length;j++){	    
	    // Values are bound by position, so each row needs at least as many entries as the table
	    // has columns; the rows built on submit have 33.
	    prep.setString(j+1,rows[i][j]);
        }
	}
           catch(Exception ex){
           throw ex;
           }
	  prep.addBatch();
	}
	// All rows go in one batch inside one transaction: either every insert is committed or the
	// rollback below removes them all.
	int[] updates = prep.executeBatch();
	execRows=updates.length;
	prep.close();
	con.commit();
	//set back autocommit to the previous value
	con.setAutoCommit(autoCommitStatus);
	}
catch(java.lang.Exception ex){
  try{
    // After a rollback execRows is still 0, which keeps the frame open in actionPerformed.
    con.rollback();
    //restore the previous autocommit mode
    con.setAutoCommit(autoCommitStatus);
    new MessageFrame2(ex.toString()).setVisible(true);
  }
  catch(java.lang.Exception exc){
  }
  }
return execRows;
	}
private void compute(){
//compute totals
int total=0;
// For each student, integer scores are summed over the subject view columns, leaving out null
// cells, cells the text test filters and subjects whose type starts with TEXT[6].
for(int i=0;i<studentCount;i++){
  for(int j=0;j<subjectCount;j++){
    if(gradeTable.getValueAt(i,j)==null){}
    else{
    String temp=gradeTable.getValueAt(i,j).toString();
    System.out.println(TEXT[19]+temp);
    if(temp.equals("")||temp.startsWith("")||temp.startsWith("")||temp.startsWith("")||temp.startsWith("")){}
    else{
	if(!(subjectRows[j][2].startsWith(TEXT[6]))){
      total+=Integer.parseInt(temp);}
  }
    }
  }
  String ttl=""+total;
  // The total goes to view column subjectCount+2 as text, and the running sum is reset for the
  // next student.
  gradeTable.setValueAt(ttl,i,subjectCount+2);
  total=0;
}
}
private void computePercentages(){
String percentage="";
double percent=0.00;

for(int i=0;i<studentCount;i++){
// The divisor is rebuilt for each student from field 7 of every counted subject, so a filtered
// cell also drops that subject from the divisor.
double total=0;
  for(int j=0;j<subjectRows.length;j++){
    percentage="";
    if(gradeTable.getValueAt(i,j)==null){
    percentage="";
    }
    else{
    percentage=gradeTable.getValueAt(i,j).toString();
    }
    if(!(subjectRows[j][2].startsWith(TEXT[6]))){
	  if(!((percentage.startsWith(""))||(percentage.startsWith("")))){
    total+=Double.parseDouble(subjectRows[j][7]);
    }
    }
  }
    System.out.println(TEXT[13]+total);
    percentage="";
    if(gradeTable.getValueAt(i,subjectCount+2)==null){
    percentage="";
    }
    else{
    percentage=gradeTable.getValueAt(i,subjectCount+2).toString();
    }
  // This reads the total written by compute, so compute must run first or the cell may not hold a
  // number.
  double total1=Double.parseDouble(percentage);
   percent=0.00;
   if(!(total<=0)){
    // Example: a total of 45 over a divisor of 60 gives 75.0; a divisor of zero or less leaves the
    // percentage at 0.
    percent=(total1*100)/total;
 }
  String pct=(new Double(percent)).toString();
  int c=pct.lastIndexOf("");
  // If more than two characters follow position c, the third one decides whether 0.01 is added
  // before the text is cut to c+3 characters.
  if(pct.length()-c>3){
   if(Integer.parseInt(""+pct.charAt(c+3))>=5){ 
   double temp=Double.parseDouble(pct)+.01;
   pct=(temp+"").substring(0,c+3);
   }
   else{
   pct=pct.substring(0,c+3);
   }
  }
  String per=""+pct;
  gradeTable.setValueAt(per,i,subjectCount+3);
  }
}
//method to compute remarks
private void computeRemarks(){
// Subjects with no pass mark keep the array default of 0, so any parsed score of 0 or more passes
// them.
int[] passRates=new int[subjectCount];
for(int i=0;i<subjectRows.length;i++){
  if(subjectRows[i][8]==null||subjectRows[i][8].equals("")){}
  else{
  passRates[i]=Integer.parseInt(subjectRows[i][8]);
  }
}
for(int i=0;i<studentCount;i++){
  // Remarks start from TEXT[4], and each failed subject adds its first three letters and a space;
  // for example "CHEMISTRY" adds "CHE ".
  String remarks=TEXT[4];
  String rms="";
  int lowGrades=0;
  int absences=0;
  for(int j=0;j<subjectCount;j++){
    String score="";
    if(gradeTable.getValueAt(i,j)==null){score="";}
    else{
    score=gradeTable.getValueAt(i,j).toString();
    }
    if(score.equals("")){}
    else if(subjectRows[j][2].startsWith(TEXT[6])){}
    else if(score.startsWith("")||score.startsWith("")){
    }
    else if(score.startsWith("")||score.startsWith("")){
      absences++;
    }
    else{
      // Cells that pass none of the earlier tests must hold an integer, or parseInt throws.
      int s=Integer.parseInt(score);
      if(s<passRates[j]){
      System.out.println(TEXT[12]+s);
      System.out.println(TEXT[11]+passRates[j]);
      if(subjectRows[j][1].length()>3){
	remarks+=subjectRows[j][1].substring(0,3)+" ";
	}
	else{
	remarks+=subjectRows[j][1]+" ";
	}
      lowGrades++;
      }
    else{
      // rms is set once any score meets its pass mark and is written only when the student has
      // neither absences nor failures.
      rms=TEXT[7];
    }
    }
  }
  //check absences
  if(absences>0){
    String abs="";
    abs=TEXT[9];
    gradeTable.setValueAt(abs,i,subjectCount+5);
    abs=TEXT[9];
    gradeTable.setValueAt(abs,i,subjectCount+4);
  }
  else if(lowGrades>0){
    gradeTable.setValueAt(remarks,i,subjectCount+5);
    String ret="";
    ret=TEXT[10];
    gradeTable.setValueAt(ret,i,subjectCount+4);
  }
 else if(absences>0){
    String abs="";
    abs=TEXT[9];
    gradeTable.setValueAt(abs,i,subjectCount+5);
    abs=TEXT[9];
    gradeTable.setValueAt(abs,i,subjectCount+4);
  }
  else{
    gradeTable.setValueAt(rms,i,subjectCount+5);
  }
}
}
//detailed remarks
private void computeRemarksDetailed(){
int[] passRates=new int[subjectCount];
for(int i=0;i<subjectRows.length;i++){
  if(subjectRows[i][8]==null||subjectRows[i][8].equals("")){}
  else{
  passRates[i]=Integer.parseInt(subjectRows[i][8]);
  }
}
for(int i=0;i<studentCount;i++){
  String remarks=TEXT[4];
  String rms="";
  int lowGrades=0;
  int absences=0;
  for(int j=0;j<subjectCount;j++){
    String score="";
    if(gradeTable.getValueAt(i,j)==null){score="";}
    else{
    score=gradeTable.getValueAt(i,j).toString();
    }
    if(score.equals("")){}
    else if(subjectRows[j][2].startsWith(TEXT[6])){}
    else if(score.startsWith("")||score.startsWith("")){
    }
    else if(score.startsWith("")||score.startsWith("")){
      absences++;
    }
    else{
      int s=Integer.parseInt(score);
      if(s<passRates[j]){
      // For subjects of type TEXT[8], a name with TEXT[2] after its start is paired with the next
      // view column, and a name with TEXT[5] is paired with the previous one.
      if(subjectRows[j][2].equals(TEXT[8])){
      int lp=subjectRows[j][1].indexOf(TEXT[2]);
      int rp=subjectRows[j][1].indexOf(TEXT[5]);
      if(lp>0){
	String score1="";
	if(gradeTable.getValueAt(i,j+1)==null){
	score1="";
	}
	else{
	score1=gradeTable.getValueAt(i,j+1).toString();
	}
	if(score1.equals("")){}
	else if(score1.startsWith("")||score1.startsWith("")||score1.startsWith("")||score1.startsWith("")){
	  absences++;
	}
	else{
	String rms1=subjectRows[j][1].substring(0,3);
	// The last abbreviation is taken from before the trailing space, so if remarks end in "ENG " a
	// paired subject starting with "ENG" is not added again; this needs remarks to hold at least
	// four characters.
	String rms2=remarks.substring(remarks.length()-4,remarks.length()-1);
	if(!rms1.equals(rms2)){
	remarks+=rms1+" ";
	}
	lowGrades++;
	}
      }
      else if(rp>0){
	String score1="";
	if(gradeTable.getValueAt(i,j-1)==null){
	score1="";
	}
	else{
	score1=gradeTable.getValueAt(i,j-1).toString();
	}
	if(score1.equals("")){}
	else if(score1.startsWith("")||score1.startsWith("")||score1.startsWith("")||score1.startsWith("")){
	  absences++;
	}
	else{
	String rms1=subjectRows[j][1].substring(0,3);
	String rms2=remarks.substring(remarks.length()-4,remarks.length()-1);
	if(!rms1.equals(rms2)){
	remarks+=rms1+" ";
	}
	lowGrades++;
	}
      }
      else if(lp<0 && rp<0){
      if(subjectRows[j][1].length()>3){
	remarks+=subjectRows[j][1].substring(0,3)+" ";
	}
	else{
	remarks+=subjectRows[j][1]+" ";
	}
      lowGrades++;
      }
      }
      else{
      if(subjectRows[j][1].length()>3){
	remarks+=subjectRows[j][1].substring(0,3)+" ";
	}
	else{
	remarks+=subjectRows[j][1]+" ";
	}
      lowGrades++;
      }
      }
    else{
      rms=TEXT[7];
    }
    }
  }
  //check absences
  if(absences>0){
    String abs="";
    abs=TEXT[9];
    gradeTable.setValueAt(abs,i,subjectCount+5);
    abs=TEXT[9];
    gradeTable.setValueAt(abs,i,subjectCount+4);
  }
  else if(lowGrades>0){
    gradeTable.setValueAt(remarks,i,subjectCount+5);
    String ret="";
    ret=TEXT[10];
    gradeTable.setValueAt(ret,i,subjectCount+4);
  }
 
  else{
    gradeTable.setValueAt(rms,i,subjectCount+5);
  }
}
}
  //method to compute ranks
  private void computeRanks(){
    // Each student's sort key is the percentage from view subjectCount+3, or 1 when the result
    // text passes the prefix test; rlts carries the row index through the sort.
    double[] arr=new double[studentCount];
    int vector=studentCount;
    String[] rlts=new String[vector];
    //fill the array
    for(int i=0;i<vector;i++){
      String result="";
      if(gradeTable.getValueAt(i,subjectCount+5)==null){result="";}
      else{
      result=gradeTable.getValueAt(i,subjectCount+5).toString();
      }
      if(result.startsWith("")||result.startsWith("")){
        arr[i]=1;
        rlts[i]=""+i;
      }
      else{
        if(gradeTable.getValueAt(i,subjectCount+3)==null){arr[i]=0;}
	else{
	arr[i]=Double.parseDouble(gradeTable.getValueAt(i,subjectCount+3).toString());
	}
      rlts[i]=""+i;
      }
    }
    //sort the percentages in descending order
    double t;
    String tr=null;
    // A swap sort puts keys in descending order and moves each row index together with its key.
    for(int i=0;i<vector;i++){
      for(int j=i+1;j<vector;j++){
	if(j!=i){
	  if(arr[j]>arr[i]){
	    t=arr[i];
	    tr=rlts[i];
	    arr[i]=arr[j];
	    rlts[i]=rlts[j];
	    arr[j]=t;
	    rlts[j]=tr;
	  }
	}
      }
    }
    //compute ranks
    int index;
    String rank="";
    for(int i=0;i<vector;i++){
      index=Integer.parseInt(rlts[i]);
      // Equal keys share a rank and the next different key takes its position plus one: keys 90,
      // 80, 80, 70 rank 1, 2, 2, 4.
      if(i==0){
      rank=""+(i+1);
      }
      else if(arr[i]!=arr[i-1]){
      rank=""+(i+1);
      }
      //check the result of a student
      String result="";
      if(gradeTable.getValueAt(index,subjectCount+5)==null){result="";}
      else{
      result=gradeTable.getValueAt(index,subjectCount+5).toString();
      }
      //assign ranks to student according to different results
      if(result.startsWith("")){
	rank=TEXT[9];
      }
      else if(result.startsWith("")){
	rank=TEXT[10];
      }
      else if(result.equals("")){
	rank="";
      }
      // index maps the sorted position back to the table row, so ranks land on the right student.
      gradeTable.setValueAt(rank,index,subjectCount+4);
    }
  }
  
  /**
   * These setters replace the shared static state that the compute methods read, and each returns
   * its argument unchanged.
   */
  static String[] setStudentRecord(String[] session){
    studentRecord=session;
    return session;
  }
  
  static String[][] setGradeRows(String[][] grades){
    gradeRows=grades;
    return grades;
  }
  
  static String[][] setSubjectRows(String[][] subjects){
    subjectRows=subjects;
    return subjects;
  }
  
  static JTable setGradeTable(JTable table){
    gradeTable=table;
    return table;
  }
  
}
