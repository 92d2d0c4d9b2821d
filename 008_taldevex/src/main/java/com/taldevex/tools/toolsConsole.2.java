package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class toolsConsole extends JFrame implements WindowListener, ActionListener, toolsConstants, toolsIObserver {
  
  private static String m_Resource = "com.taldevex.resource.resourceConsole";

  private boolean m_bPluginMode = false;

  
  private JPanel m_timeP;
  private JTextArea m_tInput;
  private JSplitPane m_sqlSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
  private JTextArea m_tResult;

  
  private JMenu m_mExecute;
  
  JMenuItem m_mFileSaveAsOutput;  
  JMenuItem m_mExecuteAll;
  JMenuItem m_mStopOnErrors;
  JMenuItem m_mTimingMode;
  JMenuItem m_mPlanOnly;
  JMenuItem m_mAutoCommit;

  JMenuItem m_mDisconnect;
  JMenuItem m_mUndo;
  JMenuItem m_mRedo;
  JMenuItem m_mCut;
  JMenuItem m_mCopy;
  JMenuItem m_mPaste;
  JMenuItem m_mSelectAll;
  JMenuItem m_mCopyResult;
  JMenuItem m_mSelectAllResult;


  private JButton l_fileCut;
  private JButton l_fileCopy;
  private JButton l_execute;
  private JButton l_executeUpdate;
  private JButton l_executeall;

  private JButton m_deleteRowButton;
  private JButton m_insertRowButton;
  private JButton m_updateRowButton;

  private toolsCatalogViewer m_CatalogViewer;

  private JTextField m_maxRowsTF;
  private JLabel m_rowsColumnsL;
  private JLabel m_timeL;

  private JTabbedPane m_outputTab;

  private String m_strDatabase = "jdbc:pointbase:embedded:sample";
  private String m_strDriver = "com.taldevex.jdbc.jdbcUniversalDriver";
  private String m_strUser = "PBPUBLIC";
  private Connection m_con; 

  private String m_strRequest = "";

  

  UpdatableRowActionListener m_updatabaleRowListener;

  private JScrollPane sp2;
  private JTable m_tJResultSet;
  private toolsTableSorter m_tSorter;
  AbstractTableModel m_dm;

  protected int m_maxNumPage = 1;

  private void createNewOutput() {
    
    
    m_outputTab = new JTabbedPane(JTabbedPane.BOTTOM);
    m_tSorter = new toolsTableSorter(); 
    m_tJResultSet = new JTable(); 
    m_tSorter.addMouseListenerToHeaderInTable(m_tJResultSet); 
    m_tJResultSet.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    m_tJResultSet.setRowHeight(22);
    m_tJResultSet.getTableHeader().setReorderingAllowed(false);
    m_tJResultSet.getTableHeader().setResizingAllowed(true);
    m_tJResultSet.getTableHeader().setUpdateTableInRealTime(false);

    
    if(m_tJResultSet != null) {
    } 

    JPanel p3 = new JPanel();
    p3.setLayout(new BorderLayout());
        
    sp2 = new JScrollPane(); 
    sp2.setViewportView(m_tJResultSet); 
        

    
    JPanel p6 = new JPanel();
    p6.setLayout(new BorderLayout());

    
    JPanel mp3 = new JPanel();
    mp3.setLayout(new GridLayout(1, 2));
    JLabel lP3 = new JLabel(i18nManager.getString(m_Resource, "MSG_Label_Max_Rows"));
    m_maxRowsTF = new toolsWholeNumberField(1000, 4);
    m_maxRowsTF.setToolTipText(i18nManager.getString(m_Resource, "MSG_ToolTip_Max_Rows"));
    mp3.add(lP3);
    mp3.add(m_maxRowsTF);
    mp3.setBorder(new EmptyBorder(1,1,1,1));

            
    
    JPanel buttonPanel = new JPanel();

    

    m_updatabaleRowListener = new UpdatableRowActionListener();

    
    m_deleteRowButton = new JButton(i18nManager.getString(m_Resource, "Updatable_Output_Button_Delete"));
    // All three row buttons start disabled.
    m_deleteRowButton.setEnabled(false); 
    m_deleteRowButton.addActionListener(m_updatabaleRowListener);

    
    m_insertRowButton = new JButton(i18nManager.getString(m_Resource, "Updatable_Output_Button_InsertNewRow"));

    // The other buttons use their label as the action command. This one gets a fixed command that
    // does not depend on the translated label.
    m_insertRowButton.setActionCommand("Insert New Row");

    m_insertRowButton.addActionListener(m_updatabaleRowListener);
    m_insertRowButton.setEnabled(false);

    
    m_updateRowButton = new JButton(i18nManager.getString(m_Resource, "Updatable_Output_Button_Update"));
    m_updateRowButton.setEnabled(false);
    m_updateRowButton.addActionListener(m_updatabaleRowListener);

    buttonPanel.add(m_deleteRowButton);
    buttonPanel.add(m_insertRowButton);
    buttonPanel.add(m_updateRowButton);

    
    JPanel statusPanel = new JPanel();
    statusPanel.setLayout(new GridLayout(1, 2, 1, 1));
            
    
    m_timeP = new JPanel();
    m_timeL = new JLabel("0.00 sec");

        
    JPanel timeColP = new JPanel();
    m_rowsColumnsL = new JLabel("0/0");
        
    m_timeP.setBorder(BorderFactory.createLoweredBevelBorder());
    timeColP.setBorder(BorderFactory.createLoweredBevelBorder());
        
    m_timeP.add(m_timeL);
    timeColP.add(m_rowsColumnsL);
        
    m_timeP.setToolTipText(i18nManager.getString(m_Resource, "MSG_ToolTip_TimeTaken"));
    timeColP.setToolTipText(i18nManager.getString(m_Resource, "MSG_ToolTip_NoOfRowsColumns"));
        
    statusPanel.add(m_timeP);
    statusPanel.add(timeColP);
        
    p6.setBorder(BorderFactory.createLoweredBevelBorder());
    p6.add(mp3, BorderLayout.WEST);
    p6.add(buttonPanel, BorderLayout.CENTER);
    p6.add(statusPanel, BorderLayout.EAST);
        

    
    p3.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(2, 2, 2, 2)));
    p3.add(sp2, BorderLayout.CENTER);
    p3.add(p6, BorderLayout.SOUTH);


    JPanel p4 = new JPanel();
    p4.setLayout(new BorderLayout());
    p4.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(2, 2, 2, 2)));

    m_tResult = new JTextArea();
    m_tResult.setEditable(false);
        
    JScrollPane sp3 = new JScrollPane();
    sp3.setViewportView(m_tResult);

    p4.add(sp3, BorderLayout.CENTER);

    m_outputTab.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(2, 2, 2, 2)));

    
    m_outputTab.addTab(i18nManager.getString(m_Resource, "Output_Tab_Label_Execute"), null, p3, i18nManager.getString(m_Resource, "Output_Tab_Label_Execute_ToolTip"));
    m_outputTab.addTab(i18nManager.getString(m_Resource, "Output_Tab_Label_ExecuteAll"), null, p4, i18nManager.getString(m_Resource, "Output_Tab_Label_ExecuteAll_ToolTip"));

    m_sqlSplitPane.add(m_outputTab, "bottom", 1);


    
  }

  /**
   * Paste is left as it is here, although enableAllTextComponents turns it on.
   */
  void disableAllTextComponents() {

    
    m_mCut.setEnabled(false);
    l_fileCut.setEnabled(false);

    m_mCopy.setEnabled(false);
    l_fileCopy.setEnabled(false);  

    m_mUndo.setEnabled(false);
    m_mRedo.setEnabled(false);

    m_mSelectAll.setEnabled(false);

    
    m_mExecute.setEnabled(false);
    m_mExecuteAll.setEnabled(false);
    l_execute.setEnabled(false);
    l_executeall.setEnabled(false);
    l_executeUpdate.setEnabled(false);
    
  }

  public void disconnectFromDatabase() {
    try {
      if (m_con != null) {
        m_con.close();
      }
    } catch (SQLException e) {
    } catch (Exception e) {
    } finally {
      // The reference is cleared in finally, so after this call m_con is always null, even when
      // close() fails; close errors are dropped so disconnecting always completes.
      m_con = null;
    }
    if (m_CatalogViewer != null) {
      try {
        // This runs after m_con was cleared, so the viewer is always refreshed with a null
        // connection here.
        m_CatalogViewer.refresh(m_con);
      } catch (SQLException e) {}
    }
  }

    
  void enableAllTextComponents() {
    
    m_mCut.setEnabled(true);
    l_fileCut.setEnabled(true);

    m_mCopy.setEnabled(true);
    l_fileCopy.setEnabled(true);

    m_mPaste.setEnabled(true);
    
    m_mUndo.setEnabled(true);
    m_mRedo.setEnabled(true);

    m_mSelectAll.setEnabled(true);

    
    m_mExecute.setEnabled(true);
    m_mExecuteAll.setEnabled(true);
    l_execute.setEnabled(true);
    l_executeall.setEnabled(true);
    l_executeUpdate.setEnabled(true);
    
  }

  void execute() {
    new toolsConsole$15(this).start();
  }

    
    
    private void exit()
    {
        // Closing goes ahead only when exitApplication returns 0.
        if( exitApplication() == 0 )
        {
            
            try {
                this.windowClosing( );
            }
            catch (Exception e) {
                // In plugin mode the process is not ended here, even when closing fails.
                if ( !m_bPluginMode ) {
                    System.exit(-1);        
                }
            }
        }
    }

  void initColumnSizes() {
    
    
    
    Object[] longValues = null;
    int cellWidth = 0;

    // The column count comes from m_dm, but the columns are read from the table's column model.
    // The two must have the same number of columns.
    for (int col = 0; col < m_dm.getColumnCount(); col++) {
      TableColumn column = m_tJResultSet.getColumnModel().getColumn(col);
      TableCellRenderer headerRenderer = column.getHeaderRenderer();
      // When the column has no header renderer of its own, its minimum width stands in for the
      // header width.
      int headerWidth = column.getMinWidth();

      if (headerRenderer != null) {
        if (headerRenderer instanceof DefaultTableCellRenderer) {
          ((DefaultTableCellRenderer) headerRenderer).setToolTipText(i18nManager.getString(m_Resource, "JTable_Column_Header_Tooltip", new Object[] {column.getHeaderValue()}));
        }

        Component c = headerRenderer.getTableCellRendererComponent(m_tJResultSet, column.getHeaderValue(), false, false, 0, 0);

        headerWidth = c.getPreferredSize().width;

      }

            // Only the first row is sampled. cellWidth is never reset, but the row count is the
            // same for every column, so it stays 0 for all columns when there are no rows.
            if ( m_tJResultSet.getRowCount() > 0 ) {
                longValues = new Object[] {m_tJResultSet.getValueAt(0, col)};
                
                TableCellRenderer r = m_tJResultSet.getDefaultRenderer(m_dm.getColumnClass(col));
                Component c = r.getTableCellRendererComponent(m_tJResultSet, longValues[0], false, false, 0, col);

                cellWidth = c.getPreferredSize().width;
            } //rowCount > 0

            // Each column gets 100 px of padding on the larger of header and first-cell width. For
            // example, a 60 px header and a 140 px cell give 240.
            column.setPreferredWidth(Math.max(headerWidth+100, cellWidth+100));
    }
  }

  public void printData() {
    try {
      PrinterJob printJob = PrinterJob.getPrinterJob();
      printJob.setPrintable(new DataPrintable());
      // If the print dialog is cancelled, nothing is printed.
      if (!printJob.printDialog()) {
        return;
      }
      m_maxNumPage = 1;
      printJob.print();
    } catch (PrinterException e) {
      e.printStackTrace();
      System.err.println(i18nManager.getString(m_Resource, "MSG_PrintingError") + e.toString());
    }
  }


  void printOutput() {
    String name = m_strRequest;

    TableModel model = m_tJResultSet.getModel();
    TableColumnModel tcm = m_tJResultSet.getColumnModel();

    PrintJob pj = getToolkit().getPrintJob(this, name, null);
    if (pj != null) {
      Graphics pg = pj.getGraphics();
      if (pg != null) {
        int pageLeft = 50;
        int pageTop = 50;

        try {
          int numberOfColumns = model.getColumnCount();
          pg.setFont(new Font("SansSerif", Font.BOLD, 18));
          pg.drawString(getTitle(), pageLeft, pageTop);
          // The underline spans one bold 'X' width per character of the request text. For example,
          // 20 characters at 12 px each give a 240 px line.
          pg.drawLine(pageLeft, pageTop + 5, pageLeft + (pg.getFontMetrics().charWidth('X')*name.length()), pageTop + 5);


          pg.setFont(new Font("SansSerif", Font.PLAIN, 8));

          
          int[] w = new int[numberOfColumns];
          for (int cw = 0; cw < w.length; cw++) {
            w[cw] = 0;
          }
          
          for (int row=0; row<model.getRowCount(); row++) {
            for (int col=0; col < numberOfColumns; col++) {
              Object o = model.getValueAt(row, col);
              // String widths are counted in characters, and image widths in pixels from
              // getWidth(this). Both feed the same array.
              if (o instanceof String) {
                if (((String)o).length() > w[col]) {
                  w[col] = ((String)o).length();
                }
              } else
              if (o instanceof ImageIcon) {
                int width = ((ImageIcon)o).getImage().getWidth(this);
                if (width > w[col]) {
                  w[col] = width;
                }
              }
            }
          }
          for (int tc=1; tc <= numberOfColumns; tc++) {
            // Header values are cast to String, so every column header must be a String. A longer
            // header widens its column.
            String headerName = (String)tcm.getColumn(tc-1).getHeaderValue();
            if (headerName.length() > w[tc-1]) {
              w[tc-1] = headerName.length();
            }
          }      

          
          for (int row=0; row<model.getRowCount(); row++) {
            // A page starts on the first row (pageTop is still 50) or once rows pass y=800.
            // Headers go at y=100 and rows start at 127 (100+15+12), 12 points apart, so a page
            // holds 57 text rows (the 58th would sit at 811). Taller image rows use up the page
            // sooner.
            if ((pageTop > 800) || (pageTop == 50)) {
              // The first page reuses the Graphics taken above; later pages dispose the old page
              // and take a new one.
              if (row>0) {
                pg.dispose();
                pg = pj.getGraphics();
              }

              pageTop = 100;

              

              pageLeft = 50;
              outputColumnHeaders(pg, tcm, 8, pageLeft, pageTop, numberOfColumns, w);

              pageTop += 15;
            }
            pageTop += 12;

            pageLeft = 50;

            StringBuffer sb = new StringBuffer();
            for (int col=0; col < numberOfColumns; col++) {

              Object o = model.getValueAt(row, col);

              if (o instanceof String) {
                pg.drawString((String)o, pageLeft, pageTop);
                // Text columns advance 8 points per character (the 8-point font) plus 4 characters
                // of gap. For example, a widest entry of 10 characters gives 8*(10+4) = 112
                // points. Values that are neither String nor ImageIcon draw nothing and do not
                // advance.
                pageLeft += (8*(w[col]+4));
              } else
              if (o instanceof ImageIcon) {
                pg.drawImage(((ImageIcon)o).getImage(), pageLeft, pageTop, this);
                pageLeft += ((ImageIcon)o).getImage().getWidth(this);
                pageTop += ((ImageIcon)o).getImage().getHeight(this);
              }
            }
          }

        } catch (Exception e) {

        }

        pg.dispose();
        pj.end();
        pj.finalize();
      }
    }
  }



  void processScript() throws SQLException {
    
    
    // Index 1 is the second tab added in createNewOutput, the script output area.
    m_outputTab.setSelectedIndex(1);

    final toolsCommander tc = new toolsCommander(m_con, false);

    
    m_mFileSaveAsOutput.setEnabled(true);

    m_mCopyResult.setEnabled(false);
    m_mSelectAllResult.setEnabled(false);

    String request = m_tInput.getText();

    // An empty editor shows an error dialog instead of running anything.
    if ( (request != null) && (request.length()>0) ) {

      m_tResult.setText("");
      
      // This reads the auto-commit state from m_con, so a connection must be open when a script
      // runs.
      tc.initialize(new toolsReaderWrapper(new StringReader(request), true), false, true, true, m_con.getAutoCommit(), false);

      try {
        // If creating the writer fails, the error is dropped and the script still runs.
        tc.setWriter(new MyOutputWriter(this, new ByteArrayOutputStream(), m_tResult));
      } catch (IOException ioe) {
      }

      tc.setMode("TIMING", m_mTimingMode.isSelected());
      tc.setMode("PLANONLY", m_mPlanOnly.isSelected());
      tc.setMode("AUTOCOMMIT", m_mAutoCommit.isSelected());
      tc.setMode("SCREENWIDTH", "500");
      tc.setMode("STOP_ON_ERROR", m_mStopOnErrors.isSelected());

      // The script runs off the calling thread, so this method returns before the script finishes.
      new Thread() {
        public void run() {
          toolsConsole.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          toolsConsole.this.setStatusMessage(toolsImageResource.ICON_WAIT, "Executing the Script ****Please Wait****");
          tc.go();
        }
      }.start();

    } else { 

      showMessageDialog(i18nManager.getString(m_Resource, "MSG_No_Script_Found"), i18nManager.getString(m_Resource, "TITLE_Error"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
    prompt user for configuration settings
  */
  void promptConfigure() {
    
    // Takes the path from the system property named by the lower-cased ini name. If the property
    // is unset or empty, or names a file that does not exist, it falls back to that name relative
    // to the working directory.
    String s = System.getProperty("PointBase.ini".toLowerCase());
    File configFile = null;
    if ((s == null) || (s.equals(""))) {
      
      configFile = new File("PointBase.ini".toLowerCase());
    } else {
      configFile = new File(s);
      if (!configFile.exists()) {
        configFile = new File("PointBase.ini".toLowerCase());
      }
    }

    new toolsConfigure(this, configFile);
  }

    
    
    void promptConnect( )
    {
        
        final String [] connectParams = promptConnectUser( m_strDriver, m_strDatabase, m_strUser, false, m_bPluginMode, false );

        
        // A null result means the dialog was cancelled; the current connection is kept.
        if( connectParams == null ) return;
        // The old connection is closed before the new attempt, so a failed attempt leaves the
        // console with no connection.
        disconnectFromDatabase(); 
        Object [] messageArgs = { connectParams[1] };
        setStatusMessage( toolsImageResource.ICON_WAIT, i18nManager.getString( m_Resource, "MSG_Connecting", messageArgs ) );
        setWaitCursor( );

        // Connecting is queued as a later event, so the status message and wait cursor set above
        // can be shown before it blocks.
        SwingUtilities.invokeLater( new Runnable() {
            
            
            public void run() {
                try {
                    
                    
                    
                    
                    toolsConsole._access$1700(toolsConsole.this, connectParams[0], connectParams[1], 
                        connectParams[2], connectParams[3],null);

                    
                    
                    
                            
                    if( m_CatalogViewer != null )
                        m_CatalogViewer.refresh( m_con );

                    
                    
                    
                    
                    
                    setDefaultCursor();

                    
                    
                    
                    
                    EnableAll();
                    clearInput();
                    clearOutput();
                    
                    

                    
                    
                }
                
                
                catch (SQLException e) {
                    setDefaultCursor();
                    
                    
                    // On any failure, the actions that need a connection are turned off again.
                    DisableAll();
                    handleSQLException( e );
                    
                    
                    
                }
                catch (Exception e) {
                    setDefaultCursor();
                    
                    
                    DisableAll();
                    handleException( e, connectParams[0] );
                    
                    
                    
                }
                
                
            }
        } ); 
    }

    



    
    
    void promptCreateDatabase( )
    {
        try
        {
          
          // This passes true where promptConnect passes false, and a fifth result is read and
          // handed on below where promptConnect passes null.
          final String [] results = promptConnectUser( m_strDriver, m_strDatabase, m_strUser, true, m_bPluginMode, true );
          
          if( results == null ) return;

          DisableAll( );
          disconnectFromDatabase();

          Object [] messageArgs = { results[1] };
          setStatusMessage( toolsImageResource.ICON_WAIT, i18nManager.getString( m_Resource, "MSG_Creating", messageArgs ) );
          setWaitCursor( );

          SwingUtilities.invokeLater( new Runnable() {
              
              
              public void run( ) {
                  try
                  {
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    toolsConsole._access$1700(toolsConsole.this, results[0], results[1], 
                        results[2], results[3],results[4]);

                    
                    if( m_con != null )
                    {
                        // Only the first warning in the chain is shown.
                        SQLWarning warn = m_con.getWarnings();
                        if( warn != null )
                            setStatusMessage( "SQLWarning: " + warn.getMessage() );
                        
                        if( m_CatalogViewer != null )
                            m_CatalogViewer.refresh( m_con );
                            
                        setDefaultCursor();
                        clearInput();
                        clearOutput();
                        
                        EnableAll();
                    }
                  }
                  
                  
                  catch (SQLException e) {
                      setDefaultCursor();
                      
                      
                      DisableAll();
                      handleSQLException( e );
                      
                      
                      
                  }
                  catch (Exception e) {
                      setDefaultCursor();
                      
                      
                      DisableAll();
                      handleException( e, results[0] );
                      
                      
                      
                  }
                  
                  
              }
            } ); 
        } catch (Exception e) {
            setDefaultCursor();
            e.printStackTrace();
        }
    }

  void promptCreateRole() throws SQLException {
    new toolsCreateRoleWizard(this);
  }

  void promptCreateSchema() throws SQLException {
    Object s = presentTextDialog(
      i18nManager.getString(m_Resource, "TITLE_New_Schema"), 
      i18nManager.getString(m_Resource, "MSG_Enter_SchemaName"),
      null);

    // UNINITIALIZED_VALUE means the dialog was closed without a value.
    if (s == JOptionPane.UNINITIALIZED_VALUE) return;

    runSQL("CREATE SCHEMA " + s); 

    // The catalog viewer is updated only while it is visible.
    if ( ( m_CatalogViewer != null ) &&
         ( m_CatalogViewer.isVisible() ) ) {
      String newSchema = (String)s;
      
      // A quoted name keeps its case, with every quote turned into a space and the ends trimmed,
      // so "\"MySchema\"" becomes MySchema. An unquoted name is upper-cased, so myschema becomes
      // MYSCHEMA.
      if ( newSchema.startsWith( "\"" ) &&
           newSchema.endsWith( "\"" ) )
        newSchema = newSchema.replace( '"', ' ' ).trim();
      else
        newSchema = newSchema.toUpperCase();

      m_CatalogViewer.addSchema( newSchema );
    }
  }

  public void promptCreateTrigger() {
    promptCreateTrigger(null, null, true);
  }

  void promptCreateUser() throws SQLException {
    new toolsCreateUserWizard(this);
  }

  void promptDisconnect() {
    
    Toolkit.getDefaultToolkit().beep();
    if (JOptionPane.showConfirmDialog(this,
      wrapString(i18nManager.getString(m_Resource, "INFO_Disconnect")),
      i18nManager.getString(m_Resource, "INFO_TITLE_Disconnect"),
      JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
      // The disconnect and the clean-up of the screen run as a later event, after the confirm
      // dialog has closed.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            disconnectFromDatabase();
            
            showDisconnectMessage();
            
            
            m_mDisconnect.setEnabled(false);

            setTitle("PointBase(R) Console 4.5 RE build 219" + i18nManager.getString(m_Resource, "MSG_Not_Connected"));
            
            
            
            m_tInput.setText("");
            
            m_tInput.grabFocus();
            DisableAll();
            clearOutput();
          } catch (Exception e) {
          
            handleException(e);
          }
        }
      });
    }
  }

  void promptDropIndex() {
    new toolsDropIndexWizard(this);
  }

  void promptDropRole() {
    new toolsDropRoleWizard(this);
  }

  void promptDropRoutine() {
    new toolsDropRoutineWizard(this);
  }
}
