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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

public class EntryFrame3 extends JFrame
   implements ActionListener, KeyListener, FocusListener
{
	private static final long serialVersionUID = 1L;
   //class variables
      private static String currentName;
      private static String dataKey;                      //reference key
      private static String[] headerLabels;               //header details
      private static String[][] rowData;                  //current roster data
      private static String[][] limitData;                //value limits
      private static JTextField[][] cellFields;           //entry fields
      private static JPanel inputPanel, buttonPanel;      //for display buttons
      private static JTextField searchField;
      private static JLabel statusLabel;
      private static JButton saveButton,                  //saves entries
                             clearButton,                 //clears fields
                             closeButton;                   //close the frame
      private static JLabel hintLabel;                    //for instruction
      private static int rowCount, valueCount;            //for arrays
      private Container contentPane = getContentPane();   //for content panes
   //class objects
      public static DataLoader store;            //database manager
      private static JTable table;
   //encoded string table
      private static final String[] strings;
      
      static
      {
         String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""};
         strings = new String[encoded.length];
         for (int n = 0;    n < encoded.length;    n++)
            strings[n] = decode(encoded[n]);
      }
   
   //constructor
      public EntryFrame3 (String dataKey)
      {
         setIconImage(victors.x);//set frame icon
         this.dataKey = dataKey;
         
         try
         {
            store = new DataLoader();   //initialize store for data access
            
            currentName = store.getField(this.dataKey,
               strings[12]);
            headerLabels = store.getRecord(strings[1],
               strings[3], currentName);
            rowData = store.getRoster(dataKey);
            limitData = store.getRecords(strings[0],
               strings[3], currentName, strings[11]);
            
            rowCount = rowData.length;    //get number of rows
            valueCount = limitData.length;//get number of values
         }
         catch (Exception errorMsg)
         {    //for errors while loading
            MessageFrame2 errorFrame =
               new MessageFrame2(errorMsg.
                  toString());
            errorFrame.setVisible(true);
         }
         
               
            searchField = new JTextField(24);
            searchField.addFocusListener(this);
         saveButton = new JButton(strings[14]);
         clearButton = new JButton(strings[8]);
         closeButton = new JButton(strings[18]);
      
         statusLabel = new JLabel(""); //initialize label
         hintLabel = new JLabel(strings[13]);//will instruct user
         
         
         //create table to present data.
            Object[][] tData = 
               new Object[rowCount][valueCount+4];
            String[] cNames = 
               new String[valueCount + 4];
            
            cNames[0] = strings[7];
            cNames[1] = strings[9];
            //add column names for the value columns
               for (int c = 0;    c < valueCount;    c++)
                  cNames[c+2] = limitData[c][1];
            cNames[valueCount + 2] = strings[4];
            cNames[valueCount + 3] = strings[6];
            
            //fill the first two columns from the roster.
               for (int r = 0;    r < rowCount;    r++)
               {
                  tData[r][0] = rowData[r][10];
                  tData[r][1] = rowData[r][3];
               }
            //fill table data cells with empty strings
               for (int r = 0;   r < rowCount;   r++)
                  for (int c = 2;   c < valueCount+4;   c++)
                     tData[r][c] = "";
            //create table model to hold data
               DefaultTableModel tModel = new
                  DefaultTableModel(tData, cNames);
               
            //create table to display data
               table = new JTable(tModel);
               table.setAutoResizeMode(
                  JTable.AUTO_RESIZE_OFF);
               TableColumnModel tcModel = table.getColumnModel();
               TableColumn tc[] = new TableColumn[cNames.length];
            //resize columns to those widths
               for (int i = 0;    i < cNames.length - 1;    i++)
               {
                  if (i == 1)
                  {
                     tc[i] = tcModel.getColumn(i);
                     tc[i].setMinWidth(200);
                  }   //if (i == 1)
                  else{
                  tc[i] = tcModel.getColumn(i);
                  tc[i].setMinWidth(100);
                  }
               }   //for (int i....; i<cNames.length-1;...)
               //set width of status column
               tcModel.getColumn(cNames.length - 1)
                  .setMinWidth(150);
            
            //add colors to table
               table.setGridColor(Color.pink);//set grid color
               table.setShowGrid(true);
               
            //add text font
               table.setFont(new Font(strings[17],Font.PLAIN,14));
            //set height
               table.setRowHeight(30);   //set height of rows
            //place table in scroll pane
               table.addKeyListener(this);
               JScrollPane scroll = new JScrollPane(table);
                  
         inputPanel = new JPanel();
         buttonPanel = new JPanel();
         inputPanel.setLayout(new GridLayout(1,2));
         buttonPanel.setLayout(new GridLayout(1,3));
         
         contentPane.add(scroll, strings[5]);
         inputPanel.add(hintLabel);
         inputPanel.add(statusLabel);
         
         contentPane.add(inputPanel, strings[16]);
         buttonPanel.add(saveButton);
         buttonPanel.add(clearButton);
         buttonPanel.add(closeButton);
         contentPane.add(buttonPanel, strings[15]);
      
         saveButton.addActionListener(this);
         clearButton.addActionListener(this);
         closeButton.addActionListener(this);
      
         setTitle(strings[10] + 
            headerLabels[1] + strings[2] +
            headerLabels[4]);
         
         //get screen size to ensure form visibility
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension screenSize = toolkit.getScreenSize();
            setSize(screenSize.width, 
                    (screenSize.height - 30));
      }
   //event methods
      public void focusGained(FocusEvent d){}
      public void focusLost(FocusEvent d)
      {
         if (d.getSource() == searchField)
         {
         }
      }
       //for key presses
      public void keyPressed(KeyEvent key)
      {
         if ((key.getKeyCode() == KeyEvent.VK_ESCAPE))
            setVisible(false);   //exit form on escape
      }

               
      public void keyReleased(KeyEvent key)
      {
         int keyCode = key.getKeyCode();
         if ((keyCode == KeyEvent.VK_ENTER) ||
               (keyCode == KeyEvent.VK_TAB) ||
               (keyCode == KeyEvent.VK_RIGHT) ||
               (keyCode == KeyEvent.VK_LEFT) ||
               (keyCode == KeyEvent.VK_UP) ||
               (keyCode == KeyEvent.VK_DOWN))
            {
                updateRowTotals();
                  //use result to determine status
                  updateStatusColumn();
            }
      }   //public void keyReleased(KeyEvent key)
      
      public void keyTyped(KeyEvent key)
      {}
      
      public void actionPerformed(ActionEvent event){
   //save each table row together with its roster and header data
     
   if((event.getSource() == saveButton)){
      String[] commentInfo = new String[24];//for saving
      DataLoader store = new DataLoader();//for access
         store.deleteRecords(strings[23],
            strings[25], dataKey);
      int saveCount = 0;
      
      for(int row=0; row<rowCount;row++){ //for each table row
         commentInfo[0] = ""+store.nextId(
            strings[23],
            strings[24]);
         
         commentInfo[1] = headerLabels[2];
         commentInfo[2] = rowData[row][2];
         commentInfo[3] = rowData[row][3];
         commentInfo[4] = rowData[row][4];
         commentInfo[5] = rowData[row][5];
         commentInfo[6] = rowData[row][6];
         commentInfo[7] = rowData[row][7];
         commentInfo[8] = headerLabels[0];
         commentInfo[9] = headerLabels[1];
         commentInfo[10] = headerLabels[6];
         commentInfo[11] = rowData[row][10];
         
         for (int color = 0; color < valueCount; color++)
            commentInfo[color + 12] = table.getValueAt(row, (color + 2)).toString();
               
         commentInfo[22] = table.getValueAt(row, (valueCount+2)).toString();
         commentInfo[23] = table.getValueAt(row, (valueCount+3)).toString();   //record status
         store.insertRecord(strings[23], commentInfo);      //save information
         
         saveCount++;
         
      }
      //notify user
      JOptionPane.showMessageDialog(this, 
         saveCount 
         + strings[22]);
      
   
         //close frame
         setVisible(false);
      //refresh results
         RecordPanel.showResults();
   }
      
    //for Clear
       else if(event.getSource() == clearButton)
       {
          searchField.setText("");
          for(int row = 0; row < rowCount; row++)
             for(int col = 0; col < valueCount; col++)
                table.setValueAt("", row, col + 2);
       }
    //for Close
       else if (event.getSource() == closeButton){
          
          //close frame
             setVisible(false);
       }
    
    }
      
   //method to update row totals
      private void updateRowTotals()
      {
         int total = 0;
         
         for (int i = 0;    i < rowCount;    i++)
         {
            //compute sum of that row's value cells
               for (int j = 2;    j < valueCount + 2;    j++)
               {
                  String value = table.getValueAt(i,j).toString();
                  
                  //parse numeric values and add as int
                     if ((!value.equals("")) && (!value.startsWith(""))
                        && (!value.startsWith("")))
                        total += Integer.parseInt(value);
               }
               
               //set value in total field of that row
                  String calc = "" + total;
                  //add row total to total column
                     table.setValueAt(calc, i, valueCount + 2);
                     
                  //reset row total
                     total = 0;
         }   //for (int i....i<rowCount;...)
      }   //private void updateRowTotals()
   //method to update status column of the entry panel
      private void updateStatusColumn()
      {
         int[] limit = new int[valueCount];
         
         //get values in terms of int
            for(int l=0; l < limitData.length; l++)
               limit[l] = Integer.parseInt(limitData[l][8]);
         
         //process rows
         for(int sI=0; sI < rowCount; sI++)
         {
            String normal = strings[20];
            String below = "";
            int[] failCount = new int[2];//to count and classify values
            for(int c=0; c < valueCount; c++)
            {   //for evaluation
               String value = table.getValueAt(sI,(c+2)).toString();
               
               //skip empty cells
               if(!value.equals(""))
               {
                  if(value.startsWith("") ||
                     (value.startsWith("")))
                     failCount[0]++; //tally flagged entries
                  else if(Integer.parseInt(value) < limit[c])
                     failCount[1]++;   //increment count
                  else
                     below = strings[21];
               }
            }  //end of values row calcs
            
            //after processing all values, set status
            if(failCount[0] > 0)
            {
               normal = strings[19];
               table.setValueAt(normal,sI,valueCount+3);
               normal = strings[19];
            }
            else if(failCount[1] > 0)
               table.setValueAt(normal,sI,valueCount+3);
            else
               table.setValueAt(below,sI,valueCount+3);
         }  //for(int sI....    for(int c=0......
      }   //private void updateStatusColumn()
      
   //decodes a string of the table by XOR with a five-value key
      private static String decode(String text)
      {
         char[] chars = text.toCharArray();
         int i = 0;
         if (chars.length > 0) do
         {
            int key;
            switch (i % 5)
            {
               case 0:
                  key = 56;
                  break;
               case 1:
                  key = 20;
                  break;
               case 2:
                  key = 121;
                  break;
               case 3:
                  key = 58;
                  break;
               default:
                  key = 83;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
         }
         while (i < chars.length);
         return new String(chars).intern();
      }
}
