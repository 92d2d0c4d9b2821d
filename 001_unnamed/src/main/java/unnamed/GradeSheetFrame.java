/*
 * Builds a full-screen grade sheet for one key. The constructor loads title, record and factor
 * rows through DataLoader and lays out a JTable with two identifier columns, one column per factor
 * and five summary columns. It then starts a low-priority worker thread whose run fills the table
 * in a fixed order: factor values, a per-row count, totals, percentages, status and ranks. Each
 * stage reads columns written by the earlier ones and advances the progress bar shared with
 * LoadingFrame. Saving copies each row into a 31-slot array and writes all rows in one batched
 * transaction. Most state is static, so every instance shares one table, one set of records and
 * one pair of counts.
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

/**
 * The frame is its own listener for buttons, keys and focus, and its own Runnable for the worker,
 * so all events and background work arrive in this one object.
 */
public class GradeSheetFrame extends JFrame implements ActionListener, KeyListener, FocusListener, Runnable
{

	private static final long serialVersionUID = 1L;

	private Container contentPane = getContentPane();

	/**
	 * Replaced on each constructor call; it runs the setup queries and getNextId on save, while
	 * each worker stage creates its own DataLoader.
	 */
	public static DataLoader loader;

    private static JTable table;

    /**
     * Horizontal bar of the table's scroll pane; run sets it to 500 and later 700 between stages.
     */
    private static JScrollBar scrollBar;

    /**
     * Thread that executes run(); loading() reports whether it is still alive.
     */
    private Thread worker;

//container of Progress Components
   static JProgressBar progressBar;
   /**
    * Both are taken from LoadingFrame in the constructor, so stage messages and progress appear in
    * that frame rather than in this one.
    */
   static JLabel statusLabel;

   /**
    * Filled once by the static initializer with 57 entries; every index used in this class, up to
    * 56, must stay inside that range.
    */
   private static final String[] strings;

   /**
    * Identifier given to the constructor and used to select title, records, factors and the saved
    * rows that insertRecords replaces.
    */
   private static String key;

   /**
    * Looked up from key; when null or empty the constructor stops early. Each worker stage passes
    * it to its queries.
    */
   private static String studentName;
   
   private static String[] headers;

   private static String[] titleParts;

   /**
    * One entry per table row: field 3 and field 2 fill the first two columns, field 1 is the code
    * for per-row queries, and fields 1 to 8 are copied into saved rows.
    */
   private static String[][] records;

   /**
    * One entry per factor column: field 1 is the header and lookup name, and a field 2 starting
    * with strings[4] keeps that factor out of totals, maxima and pass checks.
    */
   private static String[][] factors;

   /**
    * Staging grid of rowCount+1 by factorCount+7 fields; row 0 holds headers, and all its texts
    * are copied into the table model.
    */
   private static JTextField[][] cells;

   private static JPanel gridPanel;

  private static JPanel inputPanel;

  private static JPanel buttonPanel;

  private static JTextField nameField;

  private static JTextField classField;

  private static JLabel nameLabel;

  private static JButton saveButton;

  private static JButton clearButton;

  private static JButton closeButton;

  private static JLabel classLabel;
  
 /**
  * Set from records.length; because it is static, a failed query leaves the value an earlier frame
  * set, or 0.
  */
 private static int rowCount;

/**
 * Set from factors.length; with rowCount it sizes every array and fixes every summary column
 * offset below.
 */
private static int factorCount;

  
public GradeSheetFrame(String key1)
	{
		
		
		setIconImage(victors.icon); 
		addWindowListener(new WindowCloser(this));
		 progressBar = LoadingFrame.progressBar;
		 statusLabel = LoadingFrame.statusLabel;	
		// Static state is overwritten here, so opening a second frame changes what the first
		// frame's worker and buttons read.
		key = key1;
		
		System.out.println(strings[47] + key);

		
		loader = new DataLoader();
		loader = new DataLoader();		
		// Two setup updates run before any query; their texts come from the strings table.
		loader.runUpdate(strings[24]);
		loader.runUpdate(strings[38]);

		titleParts = loader.selectRowValues(strings[42], strings[13], GradeSheetFrame.key);
		studentName = loader.getValueWhere(key, strings[33]);
		
		// On a missing name the frame is left empty and no worker starts, but the caller still
		// holds the frame object.
		if(studentName==null||studentName.equals(""))
		{
			JOptionPane.showMessageDialog(this, strings[25]);
			return;
		}
		
		
			try
			{		
			// A failure here is only shown in a dialog; construction goes on with whatever
			// records, factors and counts the static fields already held.
			records = loader.getTableRows(strings[31], strings[13], key, strings[39]);
			factors = loader.getTableRows(strings[29], strings[13], key, strings[48]);	

			rowCount = records.length;
			factorCount = factors.length;					
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(this, ex.toString());
			}
		
		System.out.println(strings[36] + studentName);		
		
		// One progress step per cell or row in each stage: loadValues adds factorCount per row and
		// the five later stages add one per row each. With 40 rows and 6 factors the maximum is
		// 11*40 = 440.
		int totalCount = (factorCount+5)*rowCount;
		System.out.println(strings[28] + totalCount);
        progressBar.setMaximum(totalCount);		
		
	
		// Column layout: 0 and 1 identify the record, 2 to factorCount+1 hold factors, then
		// factorCount+2 count, +3 total, +4 percentage, +5 position, +6 remark. With 3 factors
		// that is 10 columns, summaries at 5 to 9.
		cells = new JTextField[rowCount+1][factorCount+ 7];
		Font f = new Font(strings[23], Font.BOLD, 16);
			   
		gridPanel = new JPanel();
		
		gridPanel.setLayout( new GridLayout( rowCount + 1, factorCount + 7 ));

			       //create and place components
		for(int i = 0; i < rowCount+1; i++)
		{
				   for(int j = 0; j< factorCount+ 7; j++)
				   {
				   	   cells[i][j] = new JTextField(7);
					   cells[i][j].addFocusListener(this);
					   cells[i][j].addKeyListener(this);
					   cells[i][j].setFont(f);
				   	   gridPanel.add(cells[i][j]);
				   }
		}

//place titles for columns

		cells[0][0].setText(strings[32]);
		cells[0][1].setText(strings[50]);
						
		for(int i = 0; i < factorCount; i++)
		{
				   cells[0][i + 2].setText(factors[i][1]);
		}
		//place the headings of the summary columns
		cells[0][factorCount + 2].setText(strings[35]); 
		cells[0][factorCount + 3].setText(strings[49]);
		cells[0][factorCount + 4].setText(strings[27]);
		cells[0][factorCount + 5].setText(strings[45]);
		cells[0][factorCount + 6].setText(strings[43]);
					   
//place the record identifiers in the first two columns
			   
		for(int i = 0; i < rowCount; i++)
		{
				   // Rows start at 1 because row 0 carries the headings.
				   cells[i + 1][0].setText(records[i][3]);
				   cells[i + 1][1].setText(records[i][2]);
		}

		nameField = new JTextField(24);
		nameField.addFocusListener(this);

		saveButton = new JButton(strings[17]);
		clearButton = new JButton(strings[40]);
		closeButton = new JButton(strings[22]);
		nameLabel = new JLabel(strings[41]);
		classLabel = new JLabel(strings[26]);
		classField = new JTextField();

		nameLabel.setFont(f);
		classLabel.setFont(f);
		classField.setFont(f);
		nameField.setFont(f);
		
	// Staging rows 1 to rowCount become table rows 0 to rowCount-1, so table row i matches
	// records[i] in every later stage.
	Object[][] data = new Object[rowCount][factorCount+7];
	headers = new String[factorCount + 7];
	
		for(int j=0;j<factorCount+7;j++)
		{
				headers[j] = cells[0][j].getText();
		}
						
		for(int i=0;i<rowCount;i++)
		{
			for(int j=0;j<factorCount+7;j++)
			{
				data[i][j] = cells[i+1][j].getText();
			}							
		}
	
		DefaultTableModel tableModel = new DefaultTableModel(data,headers);		
		table = new JTable(tableModel);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel tm = table.getColumnModel();
        
        TableColumn[] tc = new TableColumn[headers.length];
        
        // Index of the last column; the loop sizes all columns before it, and this one is sized
        // after the loop.
        int height = headers.length - 1;

        for(int i=0;i<headers.length-1;i++)
        {
        		try
        		{
					// Column 1 gets a 200-pixel minimum, other looped columns 100, the last column
					// 150.
					if(i==1)
					{
						tc[i] = tm.getColumn(i);				
						tc[i].setMinWidth(200);
					}
					else
					{
						tc[i] = tm.getColumn(i);
						tc[i].setMinWidth(100);
					}
        		}
        		catch(Exception eek)
        		{
        			throw eek;
        		}				
        }
        
        tm.getColumn(height).setMinWidth(150);

        
        Color colorAdd = Color.pink;

        table.setGridColor(colorAdd);

        table.setShowGrid(true);

        table.setFont(new Font(strings[23], Font.PLAIN, 14));
        table.setRowHeight(30);

        table.addKeyListener(this);

        JScrollPane scroller = new JScrollPane(table);      

        scrollBar = scroller.getHorizontalScrollBar();

        inputPanel = new JPanel();
        buttonPanel = new JPanel();

        inputPanel.setLayout(new GridLayout(1, 7));
        buttonPanel.setLayout(new GridLayout(1, 3));

        contentPane.add(scroller, strings[44]);

        inputPanel.add(new JLabel());
        inputPanel.add(classLabel);
        inputPanel.add(classField);
        
        inputPanel.add(new JLabel());
        
        inputPanel.add(nameLabel);
        inputPanel.add(nameField);
        
        inputPanel.add(new JLabel());

        contentPane.add(inputPanel, strings[30]);

       buttonPanel.add(saveButton);
        buttonPanel.add(clearButton);
        buttonPanel.add(closeButton);

        contentPane.add(buttonPanel, strings[37]);

        saveButton.addActionListener(this);
        clearButton.addActionListener(this);
        closeButton.addActionListener(this);
        
        // The title joins titleParts fields 1, 2 and 4 with texts from the strings table.
        setTitle(strings[46]+titleParts[1]+""+titleParts[2]+strings[34]+titleParts[4]);
		
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();

	        // Frame fills the screen width and the height less 30 pixels.
	        setSize(s.width, s.height-30);
		
        // Table, Save and Close stay disabled and both fields read-only; run re-enables the two
        // buttons when it ends.
        table.setEnabled(false);
        saveButton.setEnabled(false);
        closeButton.setEnabled(false);
        
        nameField.setEditable(false);
        classField.setEditable(false);

		worker = new Thread(this);
		// The constructor returns while this thread keeps filling the table.
		worker.setPriority(Thread.MIN_PRIORITY);
			
		worker.start();	
	}
	
	/**
	 * Stage order is required: sumRows reads factor cells from loadValues, computePercentages
	 * reads the total from sumRows, rankRows reads the percentage and the remark written by
	 * computeStatus. Pauses between stages do not change any computed value.
	 */
	public void run()
	{
		
			try
			{
				Thread.sleep(1000);
				statusLabel.setText(strings[56]);

					loadValues();	
			Thread.sleep(1000);		this.validate();	

			statusLabel.setText(strings[53]);	
			
					scrollBar.setValue(500);

					loadDetails();		
			Thread.sleep(1000);		this.validate();	

			statusLabel.setText(strings[54]);	
					sumRows();		
			Thread.sleep(1000);		this.validate();	

			statusLabel.setText(strings[52]);	
					scrollBar.setValue(700);

					computePercentages();
			Thread.sleep(1000);		this.validate();	

			statusLabel.setText(strings[55]);
					computeStatus();
			Thread.sleep(1000);		this.validate();	
					
			statusLabel.setText(strings[51]);
					// Progress is stepped back one before ranking and forward one after it,
					// leaving the net count unchanged.
					progressBar.setValue(progressBar.getValue() - 1);
					rankRows();		
					
			Thread.sleep(2000);		this.validate();	
					progressBar.setValue(progressBar.getValue() + 1);
					
			}
			catch(Exception e)
			{				
				// Any exception skips the remaining stages; the buttons are still re-enabled
				// below, so Save can then write a partly filled table.
				new MessageFrame2(e.toString()).setVisible(true);
			}
   
     	this.validate();
     	this.repaint();
     	// Button enabling is posted to the event dispatch thread, after all stages have run or
     	// failed.
     	SwingUtilities.invokeLater(() -> { saveButton.setEnabled(true); closeButton.setEnabled(true); });
	}
	
	/**
	 * Only defers to the superclass; the Save and Close handlers call super.finalize themselves.
	 */
	protected void finalize() throws Throwable{super.finalize();}	
	// whether the worker is still filling the table
	boolean loading()
	{
		return worker != null && worker.isAlive();
	}

	public void focusGained(FocusEvent fe)
	{

	}

	public void focusLost(FocusEvent fe)
	{
		Object source = fe.getSource();
		if(source==nameField)
		{			
			
		}
	}

	public void keyPressed(KeyEvent ke)
	{
		int keyCode = ke.getKeyCode();
		if(keyCode == KeyEvent.VK_ENTER)
		{
			 // Enter in any cell or in the table runs the save branch directly, since the event's
			 // source is saveButton.
			 actionPerformed(new ActionEvent(saveButton, 1, strings[17]));
		}

		//hide this window

		if(keyCode == KeyEvent.VK_ESCAPE)
		{
			// Escape only hides the frame; it is not disposed and its static state stays in place.
			setVisible( false);
		}
	}

	public void keyReleased(KeyEvent ke)
	{

	}

	public void keyTyped(KeyEvent ke)
	{

	}
	
	public void actionPerformed(ActionEvent ae)
	{
		if(ae.getSource() == saveButton)
		{
			String[] values = new String[31];	

			// Slot layout per saved row: 0 id, 1 class field, 2 to 9 record fields, 10 onward
			// factor scores, 25 name field, 26 to 30 the five summary columns. Scores fit only up
			// to 15 factors before reaching slot 25.
			String[][] results = new String[rowCount][31];
			String[] bulk;

			int recordsSaved = 0;

			// Ids are consecutive from this value, one per row, in table order.
			int nextId = loader.getNextId(strings[10], strings[9]);	

			for(int i=0;i<rowCount;i++)
			 {

				bulk = new String[31];					
				bulk[0] = ""+ nextId; 
				bulk[1] = classField.getText();
				bulk[2] = records[i][1];
				bulk[3] = records[i][2];
				bulk[4] = records[i][4];
				bulk[5] = records[i][5];
				bulk[6] = records[i][6];					
				bulk[7] = records[i][7];
				bulk[8] = records[i][8];
				bulk[9] = records[i][3];		  
					
				try
				{					  
					  for(int j=0;j<factorCount;j++)
					  {
						  // Factor scores are read from table columns 2 onward, so a worker that
						  // stopped early leaves whatever those cells then hold.
						  bulk[10+j] = table.getValueAt(i, j+2).toString();
					  }				  
				}
				catch(Throwable t){throw t;}
										  
				bulk[25] = nameField.getText();
				bulk[26] = table.getValueAt(i, factorCount+2).toString();
				bulk[27] = table.getValueAt(i, factorCount+3).toString();					
				bulk[28] = table.getValueAt(i, factorCount+4).toString();			
				bulk[29] = table.getValueAt(i, factorCount+5).toString();
				bulk[30] = table.getValueAt(i, factorCount+6).toString();
					
				results[i] = bulk;

				++nextId;
			 }				
		
			// All rows go in one call; the dialog shows the count insertRecords returns.
			recordsSaved = insertRecords(strings[10], results);
			JOptionPane.showMessageDialog(this, recordsSaved + strings[8]);

				try
				{
					setVisible(false);

					// After saving, the frame is hidden and disposed, and AppController.reload
					// runs even if disposal throws.
					dispose();					
					super.finalize();
					System.gc();
				}
				catch(Throwable t)
				{
					t.printStackTrace();
				}	
				AppController.reload();		
		}

		else if(ae.getSource() == clearButton)
		{
			// Only the name field is reset; table values remain as they are.
			nameField.setText("");

			for(int i = 0; i < rowCount+1; i++)
			{
				for(int j = 0; j< factorCount; j++)
				{
				}   
			}
		}

		//close this window

		else if(ae.getSource() == closeButton)
		{
				try
				{					
					// Close hides the frame and nulls the shared statics, which also affects any
					// other frame that relies on them.
					setVisible(false);					
						titleParts = null;
						headers = null;
						records=factors=null;

							cells = null;
							table = null;
							buttonPanel = null;
							inputPanel = null;
							gridPanel = null;
							
					super.finalize();
					System.gc();
				}
				catch(Throwable t)
				{
					t.printStackTrace();
				}					
		}
	}

	/**
	 * Runs runUpdateWhere for key and all inserts in one transaction, so a failure in any step
	 * rolls back the update too. The previous auto-commit setting is restored on both paths.
	 */
	private int insertRecords(String weTable,	String[][] rows)
	{
		int recsSaved = 0;
		int columnCount;
		DataLoader dba = new DataLoader();
		Connection connection = DataLoader.getConnection();
		boolean hadAutoCommit = true;
		
		try
		{
			hadAutoCommit = connection.getAutoCommit();// get current autocommit setting
			connection.setAutoCommit(false);           // switch off autocommit
		   
			dba.runUpdateWhere(weTable, strings[13], key);	
			// The column count comes from the target table, not from the rows; each row has 31
			// slots, so a table with more than 31 columns would overrun them.
			columnCount = dba.getColumnNames(weTable, strings[11]).length;
			String command = strings[14] + weTable + strings[16];
		
			// Builds the statement text from a prefix, one repeated piece for each column after
			// the first, and a closing piece; binding columnCount parameters requires one
			// placeholder per column.
			for (int i=0; i < columnCount-1; i++)
			{
				command += strings[15];
			}
		
			PreparedStatement statement = connection.prepareStatement(command + strings[12]);	

			for(int i = 0;i<rows.length;i++)
			{						
				try
				{
					for(int j = 0; j < columnCount;j++)
					{
						statement.setString(j + 1 , rows[i][j]);
					}
				}
				catch(Exception ex)
				{
					throw ex;
				}

				statement.addBatch();
			}
			
			//execute the entire batch at once
			recsSaved = statement.executeBatch().length;
			
			//close the statement

			statement.close();			
			connection.commit();		
			connection.setAutoCommit(hadAutoCommit);

			return recsSaved;
		}
					
		catch(Exception trappedError)
		{
			try
			{
				// Rollback and restore happen before the error window; failures inside this
				// cleanup are ignored.
				connection.rollback();
				connection.setAutoCommit(hadAutoCommit);

				MessageFrame2 ef = new MessageFrame2(trappedError.toString());
				ef.setVisible(true);
			}
			catch(Exception ef){}
			
			// Returns 0 unless the failure came after executeBatch, in which case the batch count
			// is returned despite the rollback.
			return recsSaved;
		}	
	}

	private void loadValues()
	{
		String totalValue;
		
		DataLoader dba = new DataLoader();

		// The two fields are filled from queries on studentName before the per-cell loop.
		totalValue = dba.countAll(studentName);
		String nn = dba.getFirstValue(studentName);
		
		nameField.setText(totalValue);
		classField.setText(nn);
		
		for(int i=0;i<rowCount;i++)
		{
			for(int j=2;j<factorCount+2;j++)
			{
				String value;
				String admNo = records[i][1];
				// Field names are numbered from 1 while table columns start at 2: column 2 uses
				// strings[0]+1, column 3 strings[0]+2.
				String colNo = strings[0] + (j-1);
				
				value = dba.sumValues(colNo, admNo, key, studentName);		  		
				table.setValueAt(value, i, j);
				
                progressBar.setValue(progressBar.getValue() + 1);
			}

		}
	}

	private void loadDetails()
	{
		String value;
		DataLoader dba = new DataLoader();

		for(int i = 0;i < rowCount;i++)
		{		
				// Each row's count goes in column factorCount+2, keyed by the row's record code.
				value = dba.countByKey(records[i][1], studentName);		  		
				table.setValueAt(value, i, factorCount+2);
				
                progressBar.setValue(progressBar.getValue() + 1);
		}
	}

	/**
	 * Adds the integer factor cells of each row, skipping flagged factors, and writes the sum to
	 * column factorCount+3. A non-integer cell makes parseInt throw, which ends run.
	 */
	private void sumRows()
	{
		int sum = 0;

		for(int i = 0;i<rowCount;i++)
		{
			for(int j = 0;j< factorCount;j++)
			{
				String cellValue = table.getValueAt(i, j+2).toString();
				
				if(cellValue!=null && !cellValue.equals("") && (!cellValue.startsWith("")) && (!cellValue.startsWith("")) && (!factors[j][2].startsWith(strings[4])))
				{
					sum += Integer.parseInt(cellValue);					
				}			
			}

			String total = sum + "";
			
			table.setValueAt(total,i, factorCount+3);
			// Reset so each row's total starts from zero.
			sum = 0;
				
            progressBar.setValue(progressBar.getValue() + 1);
		}
	}

	/**
	 * For each row, sums the per-factor maxima from sumMatching over non-flagged factors and
	 * writes total*100/maximum to column factorCount+4. Example: total 360 and maximum 400 give
	 * 90.0.
	 */
	private void computePercentages()
	{
		String mean = "0";
		String fig;
		
		DataLoader loader2 = new DataLoader();
 
		for(int i = 0;i<rowCount;i++)
		{
			double maximum = 0;		
									
			for(int j = 0;j< factors.length;j++)
			{
				String fieldName = strings[0] + (j+1);
				String factorKey = factors[j][1];
				String classCode = records[i][1];
				String value = loader2.sumMatching(factorKey, classCode, fieldName, key, studentName);
								
				if(value!=null && !value.equals("") && (!factors[j][2].startsWith(strings[4])))
				{
					maximum += Double.parseDouble(value);
				}
			}			
			
				System.out.println(strings[20]);
				System.out.println(strings[19] + maximum);
				
				double pp = Double.parseDouble(table.getValueAt(i, factorCount+3).toString())*100;
				// Double division does not throw; a maximum of 0 yields Infinity or NaN text.
				pp /= maximum;

				fig = new Double(pp).toString();
				int dotIndex = fig.lastIndexOf("");
				System.out.println(strings[21] + dotIndex);
				int integers = fig.length()- dotIndex;
				
				System.out.println(strings[18] + integers);
			
				// round to two decimal places
				if(integers>3)
				{
					// When more than three characters follow dotIndex, the text is cut to
					// dotIndex+3 characters, adding 0.01 first if the character at dotIndex+3 is 5
					// or more.
					int num = Integer.parseInt(""+fig.charAt(dotIndex + 3));	
					
					if(num >=5)
					{
						  double res2 = Double.parseDouble(fig)+0.01; 
						  fig = (""+res2).substring(0, dotIndex+3);						  				
					}
					else{fig = fig.substring(0,dotIndex+3);}			
				}
					
				mean = fig + "";
			
			table.setValueAt(mean,i, factorCount+4);
			
            progressBar.setValue(progressBar.getValue() + 1);
		}
	}

	/**
	 * For each row, compares every counted factor score against a threshold: values[7] percent of
	 * that factor's maximum. It fills the remark and position columns.
	 */
	private void computeStatus()
	{
		double[] maxval = new double[factorCount];
		DataLoader loader2 = new DataLoader();

		String failed, status;
		String[] values = loader2.selectRowValues(strings[2], strings[7], studentName);
		
		for(int i = 0;i<rowCount;i++)
		{
			failed = strings[1];
			status = "";  
			int isFailed=0;
			int isEmpty = 0;
	
			for(int j = 0;j< factors.length;j++)
			{
				String fieldName = strings[0] + (j+1);
				String factorKey = factors[j][1];
				String classCode = records[i][1];
				String value = loader2.sumMatching(factorKey, classCode, fieldName, key, studentName);
					
				// Example: values[7] of 40 and a factor maximum of 50 give a threshold of 20; a
				// score of 18 counts as failed.
				maxval[j] = (Double.parseDouble(values[7]) * Double.parseDouble(value))/100;
			
				String score = table.getValueAt(i,j+2).toString();
			 
				if(!score.equals("") && (!factors[j][2].startsWith(strings[4])))
				{
					if(score.startsWith("") || score.startsWith(""))
					{
						isEmpty++;
					}
					else
					{
						if(Double.parseDouble(score)<maxval[j])
						{
							// Failed factor names are cut to three characters, so Physics is
							// listed as Phy.
							if(factors[j][1].length()> 3)
							{
								failed += factors[j][1].substring(0, 3) + " ";
							}
							else
							{
								failed += factors[j][1] + " ";
							}

							++isFailed;
						}
						else
						{
							status = strings[5];
						}						
					}
				}			
			}
			
			// A counted empty score outranks failures: both columns get strings[6]; failures put
			// the name list in the remark column and strings[3] in the position column.
			if(isEmpty>0)
			{
				String value = strings[6];
				table.setValueAt(value, i, factorCount+6);
				String value2 = strings[6];					
				table.setValueAt(value2,i, factorCount+5);
			}
			else if(isFailed >0)
			{
				table.setValueAt(failed, i, factorCount+6);
				String value = strings[3];					
				table.setValueAt(value,i, factorCount+5);
			}
			else
			{
				// Here only the remark is written; the position column is left for rankRows.
				table.setValueAt(status, i, factorCount+6);						
			}
			
            progressBar.setValue(progressBar.getValue() + 1);
		}
	}

	/**
	 * Ranks rows by percentage in descending order and writes each rank into the position column
	 * of the row's original index.
	 */
	private void rankRows()
	{		
		int size = GradeSheetFrame.rowCount;
		double[] numbers = new double[size];
		String[] positions = new String[size];
		
			 for(int i=0;i<size;i++)
			 {
				String remark = table.getValueAt(i,GradeSheetFrame.factorCount+6).toString();
				 
				if(remark.startsWith("") || remark.startsWith(""))
				{
					numbers[i] = 1;
					positions[i] = ""+i;
				}
				else
				{
					numbers[i] = Double.parseDouble(table.getValueAt(i,GradeSheetFrame.factorCount+4).toString());
					positions[i] = ""+i;
				}
			 }
		 
			 double tempNumber = 0;			 
			 String tempPosition = null;
		 
			 // sort descending, keeping the row positions aligned with the numbers
			 for(int i=0;i<size;i++)
			 {
				 for(int j=i+1;j<size;j++)
				 {
					 if(j!=i)
					 {
						 if(numbers[j] > numbers[i])
						 {
							 tempNumber = numbers[i];
							 tempPosition = positions[i];
							 
							 numbers[i] = numbers[j];
							 positions[i] = positions[j];
							 
							 numbers[j] = tempNumber;
							 positions[j] = tempPosition;
						 }
					 }
				 }
			 }
		 
		 		String formula = "";
				int index = 0;
				
			// Tied values share a rank and the next value skips ahead: 90, 85, 85, 70 rank as 1,
			// 2, 2, 4.
			for(int i=0;i<size;i++)
			{
				index = Integer.parseInt(positions[i]);

					 // equal numbers share the same rank
					 if(i==0)
					 {
						formula = ""+(i+1);
					 }
					 else
					 {						
						 if(numbers[i]!=numbers[i-1])
						 {
							formula = ""+(i+1);
						 }
					 }
					 
				String remark = table.getValueAt(index,GradeSheetFrame.factorCount+6).toString();
					 
				// The row's remark can replace the computed rank with strings[6], strings[3] or an
				// empty value.
				if(remark.startsWith(""))
				{
					formula = strings[6];
				}
				else if(remark.startsWith(""))
				{
					formula = strings[3];						
				}
				else if(remark.equals(""))
				{
					formula = "";
				}
			
				// Written at the original row index, not the sorted position.
				table.setValueAt(formula,index, GradeSheetFrame.factorCount+5);
			
				progressBar.setValue(progressBar.getValue() + 1);
			}
	}

	/**
	 * Each of these setters replaces one shared static and returns the new value, so every open
	 * frame sees the change.
	 */
	static String[] setHeaders(String[] columns)
	{
		headers = columns;
		return headers;
	}

	static String[] setTitleParts(String[] theTitle)
	{
		titleParts = theTitle;
		return titleParts;
	}

	static String[][] setRecords(String[][] theRecords)
	{
		records = theRecords;
		return records;
	}

	static String[][] setFactors(String[][] theFactors)
	{
		factors = theFactors;
		return factors;
	}

	static JTextField[][] setCells(JTextField[][] theCells)
	{
		cells = theCells;
		return cells;
	}

	/**
	 * Replacing the table after construction makes later worker stages and Save act on the new
	 * table.
	 */
	static JTable setTable(JTable theTable)
	{
		table = theTable;
		return table;
	}

	static JPanel setGridPanel(JPanel theGridPanel)
	{
		gridPanel = theGridPanel;
		return gridPanel;
	}

	static JPanel setInputPanel(JPanel theInputPanel)
	{
		inputPanel = theInputPanel;
		return inputPanel;
	}

   static JPanel setButtonPanel(JPanel theButtonPanel)
	{
		buttonPanel = theButtonPanel;
		return buttonPanel;
	}
	
	// the texts are stored XOR-encoded with a five-character key
	static
	{
		// Runs once when the class loads, before any constructor, so strings is ready for the
		// first frame.
		String[] encoded =
		{
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];

		for(int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();

			for(int i = 0; i < chars.length; i++)
			{
				int mask;
				switch(i % 5)
				{
					case 0: mask = 41; break;
					case 1: mask = 120; break;
					case 2: mask = 78; break;
					case 3: mask = 18; break;
					default: mask = 104; break;
				}
				// The mask cycles through five values by character position, restarting at each
				// string's first character.
				chars[i] = (char)(chars[i] ^ mask);
			}

			// Each result is interned, so equal texts share one String instance.
			decoded[n] = new String(chars).intern();
		}

		strings = decoded;
	}

}
