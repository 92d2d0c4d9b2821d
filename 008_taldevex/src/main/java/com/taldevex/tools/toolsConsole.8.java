package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**A PointBASE Console*/
public class toolsConsole extends JFrame
	implements WindowListener, ActionListener, toolsConstants, toolsIObserver
{
  JMenuItem m_mAutoCommit;			//Auto Commit menu
  protected UndoableEditListener undoHandler = new UndoHandler();
  /** UndoManager that we add edits to. */
  protected UndoManager undo = new UndoManager();

  //UpdatableRow
  AbstractTableModel m_dm;

  /**
   * Keeps a menu item's text and enabled state in step with its Action when either property
   * changes.
   */
  private class ActionChangedListener implements PropertyChangeListener
  {
	  JMenuItem menuItem;

	  ActionChangedListener(JMenuItem menuItem)
	  {
		  this.menuItem = menuItem;
	  }
	  
	  public void propertyChange(PropertyChangeEvent evt)
	  {

		  String propertyName = evt.getPropertyName();
		  if (evt.getPropertyName().equals(Action.NAME))
		  {
		      String text = (String) evt.getNewValue();
			  menuItem.setText(text);
		  }
		  else if (propertyName.equals("enabled"))
		  {
		      Boolean enabledState = (Boolean)evt.getNewValue();
		      menuItem.setEnabled(enabledState.booleanValue());
		  }
      
	  }
  }

  public class DataPrintable implements Printable
  {
	JLabel m_title;
	public DataPrintable()
	{
		m_title = new JLabel(m_printTitle);
	}

	public int print(Graphics pg, PageFormat pf, int pageNum)
		throws PrinterException
	{
		// m_maxNumPage is recomputed at the end of every call. The first request for page 0 always
		// passes because the field starts at 1, and later page requests are checked against the
		// count worked out on earlier calls.
		if(pageNum >= m_maxNumPage )
			return Printable.NO_SUCH_PAGE;

        // Translate the view to take the imageable offsets into account
        pg.translate((int) pf.getImageableX(),  (int) pf.getImageableY());
		int pageWidth = 0, pageHeight = 0;

	    //Set the current clip to the full imageable size
		if(pf.getOrientation() == PageFormat.PORTRAIT)
		{
			pageWidth = (int)pf.getImageableWidth();
			pageHeight = (int)pf.getImageableHeight();
		}
		else
		{
			pageWidth = (int)pf.getImageableWidth();
			// Landscape widens the usable width by half, e.g. 500 becomes 750, and the clip is set
			// to match so the wider area is drawn.
			pageWidth = pageWidth + pageWidth/2;
			pageHeight = (int)pf.getImageableHeight();
			pg.setClip(0,0,pageWidth,pageHeight);
		}

		int y = 0, x = 0;

	    //Print the Title
		pg.setFont(m_title.getFont());
		pg.setColor(Color.black);
		y += pg.getFontMetrics().getAscent();
		pg.drawString(m_title.getText(), x, y);
		y += 20;

        // Now print the Columns
        pg.setFont(m_result.getFont().deriveFont(Font.BOLD));
        FontMetrics fm = pg.getFontMetrics();

        TableColumnModel colModel = m_result.getColumnModel();
		int numColumns = colModel.getColumnCount();
		int pos[] = new int[numColumns];
		pos[0] = 0;

	    int linesPerPage;
		y += fm.getAscent();
		
		for (int i=0; i<numColumns; i++)
		{
			TableColumn tc = colModel.getColumn(i);

			int colWidth = tc.getWidth();

			// Columns are laid out left to right, and the first one that would cross the page edge
			// ends the layout. numColumns is cut to that index so the row loop prints only columns
			// whose headings fit.
			if (pos[i] + colWidth > pageWidth){
				numColumns = i;
				break ;
			}

			// Holds the next column's start, e.g. widths 100 and 150 give positions 0, 100 and
			// 250.
			if (i+1 < numColumns)
				pos[i+1] = pos[i] + colWidth;
            String strCol = (String)tc.getIdentifier();
			pg.drawString(strCol, pos[i], y); // print Column headings
		}

        pg.setFont(m_result.getFont());
        fm = pg.getFontMetrics();
		int holdY = y;
		int LineHeight = fm.getHeight();

        //Reserve extra line space
        linesPerPage = (pageHeight - holdY)/(Math.max((int)(LineHeight*1.5), 10));

	    //Set the number of pages
		m_maxNumPage = Math.max(
           (int)Math.ceil((double)m_result.getRowCount()/(double)linesPerPage), 1);

        m_result.getModel();

        //Find out the current row number
		int rowcount = 0;
		rowcount += pageNum * linesPerPage;

		//Get the end row
		int endcount = Math.min( m_result.getRowCount(), rowcount + linesPerPage );

		//Loop thru all the rows
		for ( int row = rowcount; row < endcount; row++ )
		{
			//Reset the  Vertical Position
			y += LineHeight;

			//Loop thru all the columns
			for ( int col = 0; col < numColumns; col++ )
			{
				//Get the value
				String printThis = m_result.getValueAt(row,col).toString();
				pg.setColor(Color.black);
                //Print the column value
				pg.drawString( printThis, pos[col], y );
			}
		}

        System.gc();

		//Return success
		return Printable.PAGE_EXISTS;
	}
  }

  protected int m_maxNumPage = 1;

  class unLoadDB implements Runnable
  {
  	  File outFile;
  	  public void run()
  	  {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        toolsSQLUnloader unloader = new toolsSQLUnloader(toolsConsole.this);
		// Stays 0 when the unload throws, and the finally block still reports that count in the
		// status bar.
		int noTables = 0;
		try
		{
		  noTables = unloader.unloadDatabase(m_con, outFile);
		}
		catch(SQLException ex)
		{
			handleSQLException(ex);
		}
		finally
		{
		  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  setStatusMessage(noTables + i18nManager.getString(m_bundle, "MSG_Table_Unloaded"));
		}
  	  }
      public unLoadDB(File unLoadFile)
  	  {
  		  this.outFile = unLoadFile;
      }
  }

  // --------- Output
  // inner-class that intercepts the data that is being printed-to an
  // OutputStream and writes it on the respective JTextArea.
  // Data is added to the JTextArea when flush() is called
  class MyOutputWriter extends OutputStreamWriter
  {
     StringBuffer sb;
     toolsConsole m_vb;
     JTextArea l_tResult;

     public MyOutputWriter(toolsConsole vb, OutputStream out, JTextArea tArea)
     {
        super(out);
        sb = new StringBuffer();
        m_vb = vb;
        l_tResult = tArea;
     }
     // applies a close operation -----------------------------------
     public void close()
     {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		m_vb.setStatusMessage(i18nManager.getString(m_bundle, "MSG_Script_Executed"));

        // Update the catalog browser
        if (m_catalogViewer != null)
        {
            try {
          	    m_catalogViewer.refresh();
          	}
          	catch(SQLException ex){}
          	m_catalogViewer.setVisible(true);
        }
     }

     // applies an flush operation ----------------------------------
     public void flush() throws java.io.IOException
     {
     	Document doc = l_tResult.getDocument();
     	try{
     		// Text is written to the area only on flush. The buffer is reset only after a
     		// successful insert, so on BadLocationException the text stays for the next flush.
     		doc.insertString(doc.getLength(), sb.toString(), null);
     		// A Document's end position lies one past its length, so subtracting 1 puts the caret
     		// after the last character.
     		l_tResult.setCaretPosition(doc.getEndPosition().getOffset() - 1);
     		sb = new StringBuffer();
     	}
     	catch(BadLocationException ble){
     	}
     }

     public void write(int c) throws IOException
     {
         sb.append((char)c);
     }

     public void write(char cbuf[], int off, int len) throws IOException
     {
        sb.append(cbuf, off, len);
     }

     public void write(String str, int off, int len)	throws IOException
     {
        sb.append(str.toCharArray(), off, len);
     }
  }
  // -------------------------------------------------------------------

  //Editor pane file loader
  class FileLoader extends Thread
  {
     File file;
     JTextComponent component;
     Document document;

     FileLoader(File f, JTextComponent c)
     {
        // Priority 4 is one below Thread.NORM_PRIORITY, so loading yields to the UI thread.
        setPriority(4);
        file = f;
        component = c;
        document = c.getDocument();
     }

     public void run()
     {
        Object args[] = new Object[5];
        try
        {
	        setWaitCursor();
	        args[0] = file.getName();
	        setStatusMessage( toolsImageResource.ICON_WAIT,
	        	i18nManager.getString(m_bundle, "MSG_Opening_File", args));
	        Reader reader = new FileReader(file);
	        char[] chars = new char[4096];
	        int len;


	        while ((len = reader.read(chars, 0, chars.length)) != -1)
	        	document.insertString(document.getLength(), new String(chars, 0, len), null);

	        // The undo listener is attached only after the file text is in, so the load itself
	        // cannot be undone.
	        document.addUndoableEditListener(undoHandler);
	        setStatusMessage( i18nManager.getString(m_bundle, "MSG_Opened_File", args));
	    }
		catch(IOException ex)
		{
	  	  ex.printStackTrace();
		}
		catch(BadLocationException ex)
		{
        	ex.printStackTrace();
		}
		finally
		{
			setDefaultCursor();
		}
     }
  }

  public class UpdatableRowActionListener implements ActionListener
  {
	  boolean m_insertMode = false;

      public void actionPerformed(ActionEvent ae)
      {
      	  try {
      	  	 // With the Auto Commit menu selected, auto-commit is switched off so the row change
      	  	 // and the explicit commit below act as one step. The final block restores the menu's
      	  	 // setting.
      	  	 if(m_mAutoCommit.isSelected())
		         m_con.setAutoCommit(false);
          }catch(SQLException ex){
			handleSQLException(ex);
		  }

          if(ae.getSource() == m_bInsertNewRow)
          {
          	//Go into insert mode.
          	if( m_bInsertNewRow.getActionCommand().equals("Insert New Row") )
          	{
				m_insertMode = true;
	          	m_bUpdateRow.setEnabled(false);
	          	m_bDeleteRow.setEnabled(false);
				m_bInsertNewRow.setText(i18nManager.getString(m_bundle, "Updatable_Output_Button_Insert"));
				m_bInsertNewRow.setActionCommand("Insert");
              	try{
              		((toolsResultSetDataModel2)m_dm).emptyTableRowInserted(m_result.getRowCount()+1);
              	}
              	catch(SQLException ex){
                    handleSQLException(ex);
              	}
        		m_result.setRowSelectionInterval(m_result.getRowCount()-1,
				                                 m_result.getRowCount()-1);
        		m_result.scrollRectToVisible(m_result.getCellRect(
        			                               m_result.getRowCount()-1, 0, true));
        		m_result.editCellAt(m_result.getRowCount()-1, 0);
			}
			else
			//Insert the new row
			if ( m_bInsertNewRow.getActionCommand().equals("Insert"))
			{
				boolean exmsg = false;
				try {
					// Starting an edit on another cell makes JTable stop the current editor, which
					// stores any pending value in the model. removeEditor then drops the new
					// editor before the row is written.
					m_result.editCellAt(m_result.getRowCount()-1, 0);
		        	m_result.removeEditor();
		        	m_bUpdateRow.setEnabled(true);
		        	m_bDeleteRow.setEnabled(true);
              		((toolsResultSetDataModel2)m_dm).tableRowInserted(m_result.getRowCount() -1 );
              		if (m_mAutoCommit.isSelected())
						  m_con.commit();
	            }
	            catch(SQLException ex){
              		exmsg = true;
                    handleSQLException(ex);
              	}

              	if(exmsg)
              	{
					int confirm = JOptionPane.showConfirmDialog(toolsConsole.this,
																i18nManager.getString(m_bundle, "MSG_Output_Row_will_be_Deleted"),
					                            				i18nManager.getString(m_bundle, "TITLE_Message"),
					                            				JOptionPane.OK_CANCEL_OPTION,
					                            				JOptionPane.INFORMATION_MESSAGE);

					// Cancel keeps insert mode and reopens the editor on the appended row so the
					// user can correct it. OK removes the row and leaves insert mode.
					if(confirm != JOptionPane.OK_OPTION)
					{
					    m_result.editCellAt(m_result.getRowCount()-1, 0);
						m_bInsertNewRow.setText(i18nManager.getString(m_bundle, "Updatable_Output_Button_Insert"));
						m_bInsertNewRow.setActionCommand("Insert");

	                   	m_bUpdateRow.setEnabled(false);
	                    m_bDeleteRow.setEnabled(false);
						return;
					}
					else {
						try {
					//Remove the inserted row if the user confirmed the above question.
              				((toolsResultSetDataModel2)m_dm).tableRowDeleted(m_result.getRowCount() -1,true);
							m_bInsertNewRow.setText(i18nManager.getString(m_bundle, "Updatable_Output_Button_InsertNewRow"));
							m_bInsertNewRow.setActionCommand("Insert New Row");
							m_bUpdateRow.setEnabled(true);
          					m_bDeleteRow.setEnabled(true);
							return;
              			}catch(SQLException ex){
	                    	handleSQLException(ex);
              			}
					}
			 	}
				m_bInsertNewRow.setText(i18nManager.getString(m_bundle, "Updatable_Output_Button_InsertNewRow"));
				m_bInsertNewRow.setActionCommand("Insert New Row");
              }
		}

        else if(ae.getSource() == m_bDeleteRow)
        {
        	if (m_result.getSelectedRow() == -1) {
        		showMessageDialog(i18nManager.getString(m_bundle, "MSG_Output_No_Row_Selected"),
        			 i18nManager.getString(m_bundle, "TITLE_Message"), JOptionPane.INFORMATION_MESSAGE);
        	}
        	else
        	{
              	try{
	              	((toolsResultSetDataModel2)m_dm).tableRowDeleted(m_result.getSelectedRow(), false);
	              	if (m_mAutoCommit.isSelected())
              	   		m_con.commit();
	            }
	            catch(SQLException ex){
    	          // Error code 25107 offers to refresh the selected row. Every other code goes to
    	          // the generic handler.
    	          if(ex.getErrorCode() == 25107)
        	      {
					int confirm = JOptionPane.showConfirmDialog(
        	      		toolsConsole.this,
        	      		setMessageText(i18nManager.getString(m_bundle, "MSG_Delete_exception_refreshRow",
        	      						new Object[] {ex.toString() })),
					    i18nManager.getString(m_bundle, "TITLE_Message"),
					    JOptionPane.OK_CANCEL_OPTION,
					    JOptionPane.INFORMATION_MESSAGE);

					if( confirm == JOptionPane.OK_OPTION)
						((toolsResultSetDataModel2)m_dm).tableRowRefresh(m_result.getSelectedRow());
				  }
				  else
                    handleSQLException(ex);
              }
       	   }
		}
		else if(ae.getSource() == m_bUpdateRow)
        {
        	if (m_result.getSelectedRow() == -1) {
        		showMessageDialog(i18nManager.getString(m_bundle, "MSG_Output_No_Row_Selected"),
        			 i18nManager.getString(m_bundle, "TITLE_Message"), JOptionPane.INFORMATION_MESSAGE);
        	}
        	else
        	{
              	try{
	              	m_result.editCellAt(m_result.getSelectedRow(), 0);
        	      	m_result.removeEditor();
				         	//Go into edit mode.
              		((toolsResultSetDataModel2)m_dm).tableRowUpdate(m_result.getSelectedRow());
	              	if(m_mAutoCommit.isSelected())
						m_con.commit();
              	}
	            catch(SQLException ex){
    	          if(ex.getErrorCode() == 25107)
        	      {
					int confirm = JOptionPane.showConfirmDialog(
        	      		toolsConsole.this,
        	      		setMessageText(i18nManager.getString(m_bundle, "MSG_Update_exception_refreshRow",
        	      						new Object[] {ex.toString() })),
					    i18nManager.getString(m_bundle, "TITLE_Message"),
					    JOptionPane.OK_CANCEL_OPTION,
					    JOptionPane.INFORMATION_MESSAGE);

					if( confirm == JOptionPane.OK_OPTION)
						((toolsResultSetDataModel2)m_dm).tableRowRefresh(m_result.getSelectedRow());
				  }
				  else
              		handleSQLException(ex);
              }
       	    }
       	}

        // Runs after every button, including early failures, so the connection ends in the mode
        // the menu shows. Failures here are ignored.
        try {
	      	m_con.setAutoCommit(m_mAutoCommit.isSelected());
	    }
	    catch(SQLException ex){}
      }
  }

  class UndoHandler implements UndoableEditListener {

		/**
		 * Messaged when the Document has created an edit, the edit is added to
		 * <code>undo</code>, an instance of UndoManager.
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			// Both actions are refreshed because any new edit can change what can be undone and
			// clears what can be redone.
			undo.addEdit(e.getEdit());
			undoAction.update();
			redoAction.update();
		}
  }

  /** Action to undo an edit. */
  class UndoAction extends AbstractAction
  {

		public UndoAction()
		{
			super("Undo");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				undo.undo();
			}
			catch (CannotUndoException ex) {
			}

			// The redo action is updated as well, because an undo makes a redo available.
			update();
			redoAction.update();
		}

		protected void update() {
			if(undo.canUndo()) {
				setEnabled(true);
				putValue(Action.NAME, i18nManager.getString(m_bundle, "MENU_ITEM_Undo"));
			} else {
				setEnabled(false);
				putValue(Action.NAME, i18nManager.getString(m_bundle, "MENU_ITEM_Undo"));
			}
		}
  }

  class RedoAction extends AbstractAction
  {

		public RedoAction()
		{
			super("Redo");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				undo.redo();
			}
			catch (CannotRedoException ex) {
			}

			update();
			undoAction.update();
        }

		protected void update() {
			if(undo.canRedo()) {
				setEnabled(true);
				putValue(Action.NAME, i18nManager.getString(m_bundle, "MENU_ITEM_Redo"));
			} else {
				setEnabled(false);
				putValue(Action.NAME, i18nManager.getString(m_bundle, "MENU_ITEM_Redo"));
			}
		}
  }



 class NewAction extends AbstractAction
  {
		NewAction()
		{
			super("new");
		}

		NewAction(String name)
		{
			super(name);
		}

		public void actionPerformed(ActionEvent e) {
			// Removed the UndoHandler from the document before displaying
			// a new file.Then reattach the handler again. The changes saves the user from
			// seeing the undo edits in the previous document.
			Document doc = getInputEditor().getDocument();
			if (doc != null) doc.removeUndoableEditListener(undoHandler);

			// Reset the input area and show the blank document
			getInputEditor().setDocument(new PlainDocument());

			getInputEditor().getDocument().addUndoableEditListener(undoHandler);
			m_CurrentInputFileName = null;
		}
  }

 class SQLFilter extends FileFilter
  {
  	  private String m_description = null, m_extension = null;

	  public boolean accept(File f)
	  {
		  if(f == null)
		      return false;

		  // Directories are always accepted so the chooser can still navigate into them.
		  if(f.isDirectory())
			  return true;

		  return f.getName().toLowerCase().endsWith(m_extension);
	  }
	  public String getDescription()
	  {
	  	  return m_description;
	  }
	  public SQLFilter(String extension, String description)
	  {
	  	  m_description = description;
	  	  // The extension is lowercased and given a leading dot, so "SQL" becomes ".sql" and
	  	  // "A.SQL" is accepted.
	  	  m_extension =  "." + extension.toLowerCase();
	  }
  }
}
