/*
 * Builds a full-screen Swing grid of students against subjects for the signed-in user, fills it on
 * a background thread and saves it to the database. The constructor loads the user's details,
 * token, student records and subject list through DataLoader, lays out the table and controls with
 * save and close disabled, then starts worker. run() fills subject marks, status, totals,
 * percentages, remarks and ranks in that order, each phase reading columns an earlier one wrote,
 * while advancing the LoadingFrame progress bar. Saving sends every grid row in one batch insert,
 * then ranks the stored rows and writes each rank back. All state lives in static fields, so every
 * instance shares it.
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
import java.sql.ResultSet;
import java.sql.Statement;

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

public class MarkEntryFrame extends JFrame implements ActionListener,KeyListener,FocusListener,Runnable{

	private static final long serialVersionUID = 1L;

	private static String user;

	private static String token;

	private static String []columnNames=null;

	private static String []details=null;

	/**
	 * Rows are read by fixed index: 1 is the student id used in every lookup, 3 and 2 fill the
	 * first two grid columns, and 1 to 8 are copied into each saved row.
	 */
	private static String [][]records=null;

	/**
	 * Index 1 is the column caption and the name used in lookups and failure lists; index 2 is
	 * tested against texts[27] to leave a subject out of totals, full marks and failure checks.
	 */
	private static String [][]subjects=null;

	private static JTextField[][] cells=null;

	private static JPanel fieldPanel=null,buttonPanel=null;

	private static JTextField nameField,codeField;

	private static JLabel leftLabel;

	private static JButton saveButton,clearButton,closeButton;

	private static JLabel captionLabel;

	/**
	 * Set from records.length and subjects.length; if loading throws they keep their earlier
	 * values, 0 on first use, which gives an empty grid.
	 */
	private static int studentCount=0,subjectCount=0;

	private static JScrollBar scrollBar;

	private Container contentPane = this.getContentPane();

	public static DataLoader db;

	private static JTable table;

	static Thread worker;

	static JProgressBar progressBar;

	static JLabel statusLabel;

	private static final String[] texts;

	// texts are stored XOR-encoded with a repeating five-value key
	static
	{
		String[] encoded={
			"","","","","","","","","","",
			"","","","","","","","","","",
			"","","","","","","","","","",
			"","","","","","","","","","",
			"","","","","","","","","","",
			"","","","","","","","","","",
			"","","","","","","","","","",
			"","","","","","",""
		};

		// texts keeps the same indices as encoded, and the rest of the class refers to entries
		// only by these indices.
		texts=new String[encoded.length];

		for(int i=0;i<encoded.length;i++)
		{
			texts[i]=decode(encoded[i]);
		}
	}

	/**
	 * Each char is XORed with the key chosen by its position mod 5, so output length equals input
	 * length; interning lets equal texts share one String instance.
	 */
	private static String decode(String encoded)
	{
		char[] chars=encoded.toCharArray();

		for(int i=0;i<chars.length;i++)
		{
			int key;

			switch(i%5)
			{
			case 0: key=44; break;
			case 1: key=30; break;
			case 2: key=63; break;
			case 3: key=112; break;
			default: key=9; break;
			}

			chars[i]=(char)(chars[i]^key);
		}

		return new String(chars).intern();
	}

	public MarkEntryFrame(String userName)
	{
		super();

		this.setIconImage(victors.icon);

		addWindowListener(new MainWindowCloser(this));

		// The bar and label belong to LoadingFrame, so this frame reports progress in that window
		// rather than its own.
		progressBar=LoadingFrame.progressBar;

		statusLabel=LoadingFrame.statusLabel;

		user=userName;

		System.out.println(texts[38]+user);

		db=new DataLoader();

		db.runUpdate(texts[56]);
		db.runUpdate(texts[43]);

		details=db.selectRowValues(texts[46],texts[0],user);

		token=db.lookupToken(user);

		System.out.println(texts[49]+token);

		// A null or empty token ends the constructor after a message: no table is built and the
		// worker never starts, so the frame stays without content.
		if(token==null)
		{
			JOptionPane.showMessageDialog(this,texts[31]);
			return;
		}

		if(token.equals(""))
		{
			JOptionPane.showMessageDialog(this,texts[51]);
			return;
		}

		try
		{
			// A loading failure is only reported; construction continues with whatever counts are
			// then set.
			records=db.selectRows(texts[48],texts[0],user,texts[52]);
			subjects=db.selectRows(texts[37],texts[0],user,texts[54]);

			studentCount=records.length;
			subjectCount=subjects.length;
		}
		catch(Exception x)
		{
			new MessageFrame2(x.toString()).setVisible(true);
		}

		// One step per subject cell plus five per-student phases (status, total, percentage,
		// remark, rank): 40 students and 6 subjects give 11 × 40 = 440 steps.
		int maxSteps=(subjectCount+5)*studentCount;
		System.out.println(texts[29]+maxSteps);
		progressBar.setMaximum(maxSteps);

		// Column layout: 0 and 1 from the record, 2 to subjectCount+1 one per subject, then
		// status, total, percentage, rank and remark; with 6 subjects the derived columns are 8 to
		// 12 in a 13-column grid.
		Object [][]data=new Object[studentCount][subjectCount+7];

		columnNames=new String[subjectCount+7];

		columnNames[0]=texts[35];
		columnNames[1]=texts[44];

		for(int i=0;i<subjectCount;i++)
		{
			columnNames[i+2]=subjects[i][1];
		}

		columnNames[subjectCount+2]=texts[33];
		columnNames[subjectCount+3]=texts[42];
		columnNames[subjectCount+4]=texts[30];
		columnNames[subjectCount+5]=texts[17];
		columnNames[subjectCount+6]=texts[53];

		for(int i=0;i<studentCount;i++)
		{
			data[i][0]=records[i][3];
			data[i][1]=records[i][2];
		}

		nameField=new JTextField(24);
		nameField.addFocusListener(this);

		saveButton=new JButton(texts[25]);
		clearButton=new JButton(texts[36]);
		closeButton=new JButton(texts[32]);

		Font font=new Font(texts[45],Font.BOLD,12);

		leftLabel=new JLabel(texts[40]);
		captionLabel=new JLabel(texts[50]);

		codeField=new JTextField();

		leftLabel.setFont(font);
		captionLabel.setFont(font);
		codeField.setFont(font);
		nameField.setFont(font);

		DefaultTableModel model=new DefaultTableModel(data,columnNames);

		table=new JTable(model);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumnModel columnModel=table.getColumnModel();

		TableColumn []columns=new TableColumn[columnNames.length];

		int lastColumn=columnNames.length-1;

		// The loop stops before the last column, giving column 1 a 200-pixel minimum and the rest
		// 100; the last column is set to 150 separately.
		for(int i=0;i<columnNames.length-1;i++)
		{
			columns[i]=columnModel.getColumn(i);

			if(i==1)
			{
				columns[i].setMinWidth(200);
			}
			else
			{
				columns[i].setMinWidth(100);
			}
		}

		columnModel.getColumn(lastColumn).setMinWidth(150);

		table.setGridColor(Color.pink);
		table.setShowGrid(true);
		table.setFont(new Font(texts[55],Font.PLAIN,14));
		table.setRowHeight(30);
		table.addKeyListener(this);

		JScrollPane pane=new JScrollPane(table);

		scrollBar=pane.getHorizontalScrollBar();

		fieldPanel=new JPanel();
		buttonPanel=new JPanel();

		fieldPanel.setLayout(new GridLayout(1,7));
		buttonPanel.setLayout(new GridLayout(1,3));

		contentPane.add(pane,texts[41]);

		fieldPanel.add(new JLabel());
		fieldPanel.add(captionLabel);
		fieldPanel.add(codeField);
		fieldPanel.add(new JLabel());
		fieldPanel.add(leftLabel);
		fieldPanel.add(nameField);
		fieldPanel.add(new JLabel());

		contentPane.add(fieldPanel,texts[47]);

		buttonPanel.add(saveButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(closeButton);

		contentPane.add(buttonPanel,texts[34]);

		saveButton.addActionListener(this);
		clearButton.addActionListener(this);
		closeButton.addActionListener(this);

		// Uses details[1], details[2] and details[4], so details needs at least five entries or
		// the constructor throws here.
		setTitle(texts[39]+details[1]+""+details[2]+texts[28]+details[4]);

		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();

		// Leaves 30 pixels of screen height below the frame.
		setSize(screenSize.width,screenSize.height-30);

		nameField.setEditable(false);
		codeField.setEditable(false);

		// Table, save and close stay disabled until run() finishes filling the derived columns;
		// clear stays usable.
		table.setEnabled(false);
		saveButton.setEnabled(false);
		closeButton.setEnabled(false);

		// Priority 1 is Thread.MIN_PRIORITY, so the loading work yields to the interface thread.
		worker=new Thread(this);
		worker.setPriority(1);
		worker.start();
	}

	/**
	 * Phases run strictly in order because each reads columns written before it: totals read
	 * marks, percentages read totals, remarks read percentages, ranks read remarks and
	 * percentages. Any exception skips the remaining phases and shows a message, but control still
	 * falls through to re-enable the controls.
	 */
	@Override
	public void run() {

		try {

		Thread.sleep(1000);
		statusLabel.setText(texts[62]);
		loadMarks();

		Thread.sleep(1000);
		validate();

		statusLabel.setText(texts[61]);

		// Scroll values 500 and later 700 move the view right toward the derived columns as they
		// are filled.
		scrollBar.setValue(500);

		loadStatus();

		Thread.sleep(1000);
		validate();

		statusLabel.setText(texts[58]);

		computeTotals();

		Thread.sleep(1000);
		validate();

		statusLabel.setText(texts[57]);

		scrollBar.setValue(700);

		computePercentages();

		Thread.sleep(1000);
		validate();

		statusLabel.setText(texts[59]);

		computeRemarks();

		Thread.sleep(1000);
		validate();

		statusLabel.setText(texts[60]);

		// Taking one step off before ranking and adding it back after the final pause means the
		// bar reaches its maximum only once everything is done.
		progressBar.setValue(progressBar.getValue()-1);

		computeRanks();

		Thread.sleep(2000);

		validate();

		progressBar.setValue(progressBar.getValue()+1);

		}
		catch(Exception x)
		{
			new MessageFrame2(x.toString()).setVisible(true);
		}

		validate();
		repaint();

		// Re-enabling is queued on the event thread, after which saving becomes possible.
		SwingUtilities.invokeLater(() -> { table.setEnabled(true); saveButton.setEnabled(true); closeButton.setEnabled(true); });

	}

	public void focusGained(FocusEvent fe) {
	}

	public void focusLost(FocusEvent fe)
	{
		if(fe.getSource()==nameField)
		{


		}

	}

	/**
	 * Enter in the table takes the same path as the save button; Escape only hides the frame,
	 * leaving its static state in place.
	 */
	public void keyPressed(KeyEvent ke)
	{
		int k=ke.getKeyCode();

		if(k==KeyEvent.VK_ENTER)
		{
			actionPerformed(new ActionEvent(saveButton, 1, texts[25]));
		}

		if(k==KeyEvent.VK_ESCAPE)
		{
			this.setVisible(false);
		}
	}


	public void keyReleased(KeyEvent ke) {

	}


	public void keyTyped(KeyEvent ke) {

	}


	/**
	 * Save, clear and close are told apart by event source; any other source does nothing.
	 */
	public void actionPerformed(ActionEvent ae) {


		if(ae.getSource()==saveButton)
		{
			// Each saved row has 31 slots: 0 the record number, 1 codeField, 2 to 9 copied record
			// fields, 10 onward one per subject mark, and 25 to 30 nameField followed by the five
			// derived columns. Slots after the last subject up to 24 stay null.
			String []studentMarks=new String[31];

			int recordCount=studentCount;

			String [][]markInfo=new String[recordCount][studentMarks.length];

			int count=0;

			// Numbers start at db.getNextId and rise by one per student, so 40 students get 40
			// consecutive numbers.
			int recordNumber=db.getNextId(texts[7],texts[8]);

			for(int k=0;k<studentCount;k++)
			{
				studentMarks=new String[31];

				studentMarks[0]=""+recordNumber;

				studentMarks[1]=codeField.getText();

				studentMarks[2]=records[k][1];

				studentMarks[3]=records[k][2];

				studentMarks[4]=records[k][4];

				studentMarks[5]=records[k][5];

				studentMarks[6]=records[k][6];

				studentMarks[7]=records[k][7];

				studentMarks[8]=records[k][8];

				studentMarks[9]=records[k][3];


			try{

				for(int i=0;i<subjectCount;i++)
				{
					Object o=table.getValueAt(k,i+2);
					// A null cell makes toString throw, which ends the save before anything is
					// inserted.
					studentMarks[10+i]=o.toString();
				}
			}
			finally
			{

			}


				studentMarks[25]=nameField.getText();
				studentMarks[26]=table.getValueAt(k,subjectCount+2).toString();
				studentMarks[27]=table.getValueAt(k,subjectCount+3).toString();
				studentMarks[28]=table.getValueAt(k,subjectCount+4).toString();
				studentMarks[29]=table.getValueAt(k,subjectCount+5).toString();
				studentMarks[30]=table.getValueAt(k,subjectCount+6).toString();

				markInfo[k]=studentMarks;

				recordNumber++;
			}

			// Rows are inserted before saveResults runs because ranking reads back the stored
			// rows.
			int number=insertRows(texts[7], markInfo);

			saveResults();

			JOptionPane.showMessageDialog(this,number+texts[6]);

			// a failed batch stores no row: keep the frame and its marks open
			if(number<markInfo.length) return;

			try
			{
				this.setVisible(false);
				this.dispose();
				super.finalize();
				System.gc();
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}

			// Control returns to the main screen only after the frame has been disposed.
			AppController.returnToMain();
		}
		else
			if(ae.getSource()==clearButton)
				{
					// Only nameField and the subject-mark columns are blanked; codeField and the
					// derived columns keep their values.
					nameField.setText("");

					for(int i=0;i<studentCount;i++)
					{
						try
						{
							for(int k=0;k<subjectCount;k++)
							{
								table.setValueAt("",i,k+2);
							}
						}
						finally
						{
						}
					}

				}
				else
					if(ae.getSource()==closeButton)
					{

						try
						{
							// Close drops the shared arrays and table and hides the frame without
							// disposing it or returning to the main screen.
							details=null;
							columnNames=null;
							records=subjects=null;
							cells=null;
							table=null;
							buttonPanel=fieldPanel=null;
							super.finalize();
							System.gc();
							this.setVisible(false);
						}
						catch(Throwable t)
						{
							t.printStackTrace();
						}

					}

	}


/**
 * Turns auto-commit off so the preliminary runUpdateWhere and every batched insert commit or roll
 * back together, restoring the caller's setting in both outcomes. Returns the number of results
 * the batch reports, or 0 when anything throws.
 */
private int insertRows(String table,String [][]values)
{
/*
		Inserts string values into a table
*/

		int number=0;

		DataLoader getter=new DataLoader();

		Connection con=DataLoader.getConnection();

		boolean commitMode=true;

		try
		{
			commitMode=con.getAutoCommit();

			con.setAutoCommit(false);

			getter.runUpdateWhere(table,texts[0],user);

			// The target table's column count sets how many values the statement takes and how
			// many leading entries of each row are bound, so each row needs at least that many
			// entries.
			int numberOfColumns=getter.getColumnNames(table,texts[2]).length;

			String query=texts[1]+table+texts[3];

			// One texts[4] is appended per column after the first: a 31-column table gets 30
			// between texts[3] and texts[5].
			for(int i=0;i<numberOfColumns-1;i++)
			{
				query+=texts[4];
			}

			query+=texts[5];

			PreparedStatement ps=con.prepareStatement(query);

			for(int i=0;i<values.length;i++)
			{
				try
				{
					for(int j=0;j<numberOfColumns;j++)
					{
						ps.setString(j+1,values[i][j]);
					}
				}
				finally
				{

				}

				ps.addBatch();
			}

			int u[]=ps.executeBatch();

			number=u.length;

			ps.close();

			con.commit();

			con.setAutoCommit(commitMode);
		}
		catch(Exception e)
		{
			try{
			con.rollback();
			con.setAutoCommit(commitMode);
			new MessageFrame2(e.toString()).setVisible(true);
			}
			catch(Exception ignored)
			{

			}
		}

		return number;
	}


	private void loadMarks()
	{
		// Fills nameField and codeField from the token, then one subject cell at a time.
		DataLoader dataLoader=new DataLoader();

		String name=dataLoader.countAll(token);

		String code=dataLoader.getFirstValue(token);

		nameField.setText(name);
		codeField.setText(code);

		String whereValue=user;

		String value="";

		for(int i=0;i<studentCount;i++)
		{
			for(int j=2;j<subjectCount+2;j++)
			{
				String studentId=records[i][1];

				// The suffix is j-1 because subject columns start at grid column 2: the first
				// subject, in column 2, uses suffix 1. Each cell advances the bar one step,
				// subjectCount × studentCount steps in all.
				String columnName=texts[9]+(j-1);

				value=dataLoader.sumValues(columnName,studentId,whereValue,token);

				table.setValueAt(value,i,j);

				progressBar.setValue(progressBar.getValue()+1);
			}

		}


	}

	private void loadStatus()
	{
		DataLoader dataLoader=new DataLoader();

		for(int i=0;i<studentCount;i++)
		{

			String studentId=records[i][1];

			// One lookup per student by id, written to the status column subjectCount+2.
			String status=dataLoader.countByKey(studentId,token);

			table.setValueAt(status,i,subjectCount+2);

			progressBar.setValue(progressBar.getValue()+1);
		}

	}

	private void computeTotals()
	{
		// Writes one total per row into column subjectCount+3, leaving out subjects whose
		// subjects[c][2] starts with texts[27]; total is reset after each row so one student's sum
		// never carries into the next.
		int total=0;

		for(int r=0;r<studentCount;r++)
		{
			for(int c=0;c<subjectCount;c++)
			{
				Object o=table.getValueAt(r,c+2);

				String value=o.toString();

				if((value!=null)&&(!value.equals(""))&&(!value.startsWith("")))
				{
					if((!value.startsWith(""))&&(!subjects[c][2].startsWith(texts[27])))
					{
						total=total+Integer.parseInt(value);
					}

				}

			}

			String totalMark=""+total;

			table.setValueAt(totalMark,r,subjectCount+3);

			progressBar.setValue(progressBar.getValue()+1);

			total=0;
		}

	}


	private void computePercentages()
	{
		// For each student, sums the full marks of counted subjects through sumMatching, skipping
		// null or empty values, then divides the grid total by that sum: 450 over 600 gives 75.0.
		// A zero sum makes the double division give Infinity or NaN rather than throw.
		double totalFullMark=0.0;

		String columnName="",studentId="",columnValue="";

		DataLoader dataLoader=new DataLoader();

		for(int i=0;i<studentCount;i++)
		{
			totalFullMark=0.0;

			for(int j=0;j<subjects.length;j++)
			{
				columnName=texts[9]+(j+1);

				columnValue=subjects[j][1];

				studentId=records[i][1];

				String condition=columnName;

				String value=dataLoader.sumMatching(columnValue,studentId,condition,user,token);

				if((value!=null)&&(!value.equals(""))&&(!subjects[j][2].startsWith(texts[27])))
				{
					totalFullMark=totalFullMark+Double.parseDouble(value);
				}

			}

			System.out.println(texts[26]+totalFullMark);

			String rawValue=table.getValueAt(i,(subjectCount+3)).toString();

			double actualValue=100.0*Double.parseDouble(rawValue)/totalFullMark;

			String result=new Double(actualValue).toString();

			int v=result.lastIndexOf("");

			if((result.length()-v)>3)
			{
				if(Integer.parseInt(""+result.charAt(v+3))>=5)
				{
					actualValue=Double.parseDouble(result)+0.01;

					result=("" +actualValue).substring(0,v+3);
				}
				else
				{
					result=(""+result).substring(0,v+3);
				}

			}

			result=""+result;

			table.setValueAt(result,i,subjectCount+4);

			progressBar.setValue(progressBar.getValue()+1);

		}


	}


	private void computeRemarks()
	{

		// subjectDetails[7] is a percentage applied to each subject's full mark to get its pass
		// mark: 35 on a full mark of 100 gives reqdMarks 35.
		double []reqdMarks=new double[subjectCount];

		DataLoader dataLoader=new DataLoader();

		String remark;

		String []subjectDetails=dataLoader.selectRowValues(texts[63],texts[75],token);

		for(int r=0;r<studentCount;r++)
		{
			String failedSubjects=texts[69];

			remark="";

			int numberOfFailures=0;

			boolean specialProvision=false;

			int absenceCount=0;

			for(int c=0;c<subjects.length;c++)
			{

				String columnName=texts[9]+(c+1);

				String columnValue=subjects[c][1];

				String studentId=records[r][1];

				String fullMark=dataLoader.sumMatching(columnValue,studentId,columnName,user,token);

				double fullMarkVal=Double.parseDouble(subjectDetails[7]);

				double fullMarkValue=Double.parseDouble(fullMark);

				reqdMarks[c]=fullMarkVal*fullMarkValue/100.0;

				double fivePercent=5.0*fullMarkValue/100;
				double twoPercent=2.0*fullMarkValue/100;

				double sixPercent=6.0*fullMarkValue/100;
				double threePercent=3.0*fullMarkValue/100;

				double gap=0.0;

				String mark=table.getValueAt(r,(c+2)).toString();

				// Depends only on details[1], so specialProvision takes the same value for every
				// subject of every student.
				if(details[1].equals(texts[73])||details[1].equals("")||details[1].equals(texts[76])||details[1].equals(texts[76]))
				{
					specialProvision=true;
				}

				if((!mark.equals(""))&&(!subjects[c][2].startsWith(texts[27])))
				{

					if((!mark.startsWith(""))&&(!mark.startsWith("")))
					{
						int score=Integer.parseInt(mark);

						if(score<reqdMarks[c])
						{
							// Captions longer than five characters go into the failure list cut to
							// their first three.
							if(subjects[c][1].length()>5)
							{
								failedSubjects=failedSubjects+subjects[c][1].substring(0,3)+" ";
							}
							else
							{
								failedSubjects=failedSubjects+subjects[c][1]+" ";
							}

							numberOfFailures++;

							// First failure: a gap within 5% of full mark (6% without special
							// provision) gives texts[72], and within 2% (3%) overrides it with
							// texts[68]. Without provision, full mark 100, pass 35, score 32: gap
							// 3 is within both limits, so texts[68].
							if((numberOfFailures==1)&&(specialProvision==true))
							{
								gap=reqdMarks[c]-score;

								if(gap<=fivePercent)
								{
									remark=texts[72];
								}

								if(gap<=twoPercent)
								{
									remark=texts[68];
								}

							}
							else
							if((numberOfFailures==2)&&(specialProvision==true))
							{
								// A second failure keeps a remark only when the first earned
								// texts[68] and this gap is also within 2% (3% without provision),
								// turning it into texts[72]; otherwise it is cleared. Third and
								// later failures leave the remark unchanged.
								gap=reqdMarks[c]-score;

								if((remark.equals(texts[68]))&&(gap<=twoPercent))
								{
									remark=texts[72];
								}
								else
								{
									remark="";
								}
							}
							else
							if(numberOfFailures==1)
							{
								gap=reqdMarks[c]-score;

								if(gap<=sixPercent)
								{
									remark=texts[72];
								}

								if(gap<=threePercent)
								{
									remark=texts[68];
								}

							}
							else
							if(numberOfFailures==2)
							{
								gap=reqdMarks[c]-score;

								if((remark.equals(texts[68]))&&(gap<=threePercent))
								{
									remark=texts[72];
								}
								else
								{
									remark="";
								}


							}

						}

					}
					else
					{
						absenceCount++;
					}

				}

			}

			// A remark starting with texts[72] counts the student as passed by clearing the
			// failure count, so the grade branch runs instead of the failure list.
			if(remark.startsWith(texts[72]))
			{
				numberOfFailures=0;
			}

			// Outcome order: any absence wins, then one or two failures list the failed subjects,
			// three or more get texts[11], and only a clean row is graded by percentage.
			if(absenceCount>0)
			{
				remark=texts[12];

				table.setValueAt(remark,r,subjectCount+6);
			}
			else
			if((numberOfFailures>0)&&(numberOfFailures<3))
			{
				table.setValueAt(failedSubjects,r,subjectCount+6);
			}
			else
			if(numberOfFailures>2)
			{
				remark=texts[11];
				table.setValueAt(remark,r,subjectCount+6);
			}
			else
			{
				String rawValue=table.getValueAt(r,(subjectCount+4)).toString();

				double actualValue=Double.parseDouble(rawValue);

				// At 60 and 45 percent the grade changes, each level with a separate remark when
				// the earlier remark begins with texts[74].
				if((actualValue>=60.0)&&(remark.startsWith(texts[74])))
				{
					remark=texts[65];
				}
				else
				if(actualValue>=60.0)
				{
					remark=texts[67];
				}
				else
				if((actualValue>=45.0)&&(remark.startsWith(texts[74])))
				{
					remark=texts[66];
				}
				else
				if(actualValue>=45.0)
				{
					remark=texts[71];
				}
				else
				if(remark.startsWith(texts[74]))
				{
					remark=texts[64];
				}
				else
				{
					remark=texts[70];
				}

				table.setValueAt(remark,r,subjectCount+6);

			}

			progressBar.setValue(progressBar.getValue()+1);
		}

	}



	/**
	 * Reads the stored rows back with a query built from details[1], details[4] and details[5],
	 * ranks them and writes each rank to the texts[17] column by student id. The query runs twice,
	 * first to count rows for sizing the arrays, then to fill them. Any exception ends the method
	 * without a message, leaving later rows unranked.
	 */
	private void saveResults()
	{

		try
		{

		Connection con=DataLoader.getConnection();

		String query=texts[16]+details[1]+texts[21]+details[4]+texts[22]+texts[19]+details[5]+texts[24];

		Statement st=con.createStatement();

		ResultSet rs=st.executeQuery(query);

		int rs_size=0;

		try{

		while(rs.next())
		{
			rs_size++;
		}
		}
		finally
		{

		}

		double []marks=new double[rs_size];

		String []studentId=new String[rs_size];

		String []remark=new String[rs_size];

		Statement st2=con.createStatement();

		ResultSet rs2=st2.executeQuery(query);

		int index=0;

		try
		{

		while(rs2.next())
		{
			marks[index]=Double.parseDouble(rs2.getString(1));

			studentId[index]=rs2.getString(2);

			remark[index]=rs2.getString(3);

			// Rows whose remark begins with texts[14], texts[20] or texts[15] get 1.0 so they sort
			// below any row scoring more; their rank text is replaced below anyway.
			if(remark[index].startsWith(texts[14])
					||remark[index].startsWith(texts[20])
					||remark[index].startsWith(texts[15]))

			{
				marks[index]=1.0;
			}

			index++;
		}
		}
		finally
		{

		}

		rs.close();
		st.close();
		rs2.close();
		st2.close();

		double temp;

		String str2Temp,str4Temp;

		temp=0.0;

		str2Temp=null;
		str4Temp=null;

		// Exchange sort into descending marks, swapping id and remark along with each mark so the
		// three arrays stay aligned; n rows take n(n−1)/2 comparisons.
		for(int i=0;i<rs_size;i++)
		{
			for(int j=i+1;j<rs_size;j++)
			{

				if((j!=i)&&(marks[j]>marks[i]))
				{

				temp=marks[i];

				str2Temp=studentId[i];

				str4Temp=remark[i];

				marks[i]=marks[j];

				studentId[i]=studentId[j];

				remark[i]=remark[j];

				marks[j]=temp;

				studentId[j]=str2Temp;

				remark[j]=str4Temp;

				}

			}

		}

		// Equal marks share a rank and the next distinct mark takes the next number, because
		// rank-- on a tie cancels the rank++ after it: marks 90, 85, 85, 70 give ranks 1, 2, 2, 3.
		int rank=0;
		String classRank="";

		System.out.println(texts[13]+rs_size);

		for(int i=0;i<rs_size;i++)
		{
			if(i==0)
			{
				classRank=""+(rank+1);
			}
			else
			if(marks[i]!=marks[i-1])
			{
				classRank=""+(rank+1);
			}
			else
			{
				rank--;
			}

			rank++;

			// The remark overrides the numeric rank: texts[14] gives texts[12], texts[20] gives
			// texts[11], texts[15] gives texts[10], and an empty remark gives an empty rank.
			if(remark[i].startsWith(texts[14]))
			{
				classRank=texts[12];
			}
			else
			if(remark[i].startsWith(texts[20]))
			{
				classRank=texts[11];
			}
			else
			if(remark[i].startsWith(texts[15]))
			{
				classRank=texts[10];
			}
			else
			if(remark[i].equals(""))
			{
				classRank="";
			}

			System.out.println(texts[18]+studentId[i]);

			System.out.println(texts[23]+classRank);

			db.updateRow(texts[7],texts[8],studentId[i],texts[17],classRank);

		}
		}
		catch(Exception e)
		{

		}
	}


	/**
	 * Same ranking as saveResults, but on the grid. studentId holds each row index as text, so
	 * after sorting, Integer.parseInt recovers the grid row to write into column subjectCount+5.
	 * Must run after computeRemarks and computePercentages, whose columns it reads.
	 */
	private void computeRanks()
	{

		double marks[]=new double[studentCount];

		String []studentId=new String[studentCount];

		for(int i=0;i<studentCount;i++)
		{
			String remark=table.getValueAt(i,subjectCount+6).toString();

			if(remark.startsWith(texts[14])||remark.startsWith(texts[20])||remark.startsWith(texts[15]))
			{
				marks[i]=1.0;			
				studentId[i]=""+i;
			}
			else
			{
				marks[i]=Double.parseDouble(table.getValueAt(i,subjectCount+4).toString());
				studentId[i]=""+i;
			}

		}

		double temp=0.0;
		String str1Temp=null;

		for(int i=0;i<studentCount;i++)
		{
			for(int j=i+1;j<studentCount;j++)
			{
				if((j!=i)&&(marks[j]>marks[i]))
				{
				temp=marks[i];

				str1Temp=studentId[i];

				marks[i]=marks[j];

				studentId[i]=studentId[j];

				marks[j]=temp;

				studentId[j]=str1Temp;
				}

			}

		}

		int rank=0;

		String classRank="";

		for(int i=0;i<studentCount;i++)
		{
			int index=Integer.parseInt(studentId[i]);

			if(i==0)
			{
				classRank=""+(rank+1);
			}
			else
			if(marks[i]!=marks[i-1])
			{
				classRank=""+(rank+1);
			}
			else
			{
				rank--;
			}

			rank++;

			String remark=table.getValueAt(index,subjectCount+6).toString();

			if(remark.startsWith(texts[14]))
			{
				classRank=texts[12];
			}
			else
			if(remark.startsWith(texts[20]))
			{
				classRank=texts[11];
			}
			else
			if(remark.startsWith(texts[15]))
			{
				classRank=texts[10];
			}
			else
			if(remark.equals(""))
			{
				classRank="";
			}

			table.setValueAt(classRank,index,(subjectCount+5));

			progressBar.setValue(progressBar.getValue()+1);

		}


	}

	/**
	 * Each static setter stores its argument in the shared field and returns it, so a caller can
	 * assign and use the value in one expression.
	 */
	static String [] setColumnNames(String []s)
	{
		return columnNames=s;
	}

	static String [] setDetails(String []s)
	{
		return details=s;
	}


	static String [][] setRecords(String [][]s)
	{
		return records=s;
	}

	static String [][] setSubjects(String [][]s)
	{
		return subjects=s;
	}

	static JTextField [][] setCells(JTextField []p[])
	{
		return cells=p;
	}

	static JTable setTable(JTable t)
	{
		return table=t;
	}

	static JPanel setFieldPanel(JPanel p)
	{
		return fieldPanel=p;
	}

	static JPanel setButtonPanel(JPanel p)
	{
		return buttonPanel=p;
	}


}
