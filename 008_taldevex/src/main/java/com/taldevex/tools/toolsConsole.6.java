package com.taldevex.tools;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

/*
 * This class is the main form for the console application
 */

public class toolsConsole extends JFrame implements WindowListener, ActionListener, toolsConstants, toolsIObserver {
    private JTextArea messagesText = new JTextArea();
    private boolean m_newDatabase = false;

    private JTextArea m_tInput;
    private JSplitPane m_sqlSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
    private int m_historySize = 10;
    JMenuItem m_mAutoCommit;

    private JButton m_deleteRowButton;
    private JButton m_insertRowButton;
    private JButton m_updateRowButton;

    private toolsCatalogViewer m_CatalogViewer;

    private String m_strDatabase = "jdbc:pointbase:embedded:sample";
    private String m_strDriver = "com.taldevex.jdbc.jdbcUniversalDriver";
    private String m_strUser = "PBPUBLIC";
    private String m_strPassword = "PBPUBLIC";
    private Connection m_con;

    private String m_quotedIdentifier;

    private String m_CurrentInputFileName;
    private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

    private toolsConnectUserDialog m_tConnectdlg;

    private toolsHtmlFrame m_tHtmlFrame = null;
    private JTable m_tJResultSet;

    void promptAlterTable(String schemaName, String tableName, boolean readOnly) {
        new toolsAlterTable(this, schemaName, tableName, readOnly);
    }

    /**
     * Schema and table names are wrapped in the connection's quote string before reaching the
     * wizard. promptAlterTable passes them unquoted.
     */
    void promptCreateIndex(String schemaName, String tableName, boolean readOnly) throws SQLException {
        new toolsCreateIndexWizard(this, m_quotedIdentifier+schemaName+m_quotedIdentifier, m_quotedIdentifier+tableName+m_quotedIdentifier, readOnly);
    }

    public void promptCreateTrigger(String schemaName, String tableName, boolean enabled) {
        new toolsTriggerWizard(this, m_quotedIdentifier+schemaName+m_quotedIdentifier, m_quotedIdentifier+tableName+m_quotedIdentifier, enabled);
    }

    void promptGrantPrivilege(String userName, String objectName, boolean enableAllPrivs, boolean onFunction) {
        new toolsGrantPrivilegeWizard(this, m_quotedIdentifier+userName+m_quotedIdentifier, m_quotedIdentifier+objectName+m_quotedIdentifier, enableAllPrivs, onFunction);
    }

    void promptRevokePrivilege(String userName, String objectName, boolean enableAllPrivs, boolean onFunction) {
        new toolsRevokePrivilegeWizard(this, m_quotedIdentifier+userName+m_quotedIdentifier, m_quotedIdentifier+objectName+m_quotedIdentifier, enableAllPrivs, onFunction);
    }

    /**
     * Each message is prefixed with a newline, so the area's first line stays blank. Insertion
     * errors are swallowed, so a failed status update never reaches the caller.
     */
    public void setStatusMessage(ImageIcon icon, String strMessage) {
        Document doc = messagesText.getDocument();
        try  {
           // Stick this whatever text at the end.
           doc.insertString( doc.getLength(), "\n" + strMessage , null );

           // Position the scrollbar to show the newly added text.
           messagesText.setCaretPosition( doc.getEndPosition().getOffset() - 1 );
        } catch(Exception e) {}
    }

    /**
     * Same split as tokenizeHistory but with no limit on the count. A missing FAVORITES property
     * gives an empty Vector, not null.
     */
    private Vector tokenizeFavorites(Properties props) {
        String strCommands;
        Vector commands = new Vector();

        strCommands = props.getProperty("FAVORITES");

        if(strCommands == null )
            return commands;

        StringTokenizer strTknzr = new StringTokenizer(strCommands,";",false);

            while(strTknzr.hasMoreTokens() ) {
            commands.addElement(strTknzr.nextElement());
        }

        return commands;
    }

    /**
     * Splits the HISTORY property on ';' and keeps at most m_historySize entries. With the default
     * of 10, a value holding 12 commands keeps only the first 10. StringTokenizer skips empty
     * tokens, so "a;;b" yields two entries. A stored statement that contains ';' itself comes back
     * in pieces.
     */
    private Vector tokenizeHistory(Properties props) {
        String strCommands;
        Vector commands = new Vector();

        strCommands = props.getProperty("HISTORY");

        if(strCommands == null )
            return commands;

        StringTokenizer strTknzr = new StringTokenizer(strCommands,";",false);

        int nCommandCnt = 0;
            while(strTknzr.hasMoreTokens() ) {
            if(nCommandCnt < m_historySize) {
                commands.addElement(strTknzr.nextElement());
                nCommandCnt++;
            }
            else
                break;
        }

        return commands;
    }

    private Hashtable commands;

    /**
     * Returns null for an unregistered command; registerMenuItem treats that as a disabled item.
     */
    protected Action getAction(String cmd) {
       return (Action)commands.get(cmd);
    }

    /**
     * A null action leaves the item permanently disabled. Otherwise the property listener keeps
     * the item's enabled state in step with the action.
     */
    private void registerMenuItem(JMenuItem mi, Action a) {
        if(a != null) {
           mi.addActionListener(a);
           PropertyChangeListener pcl = createActionChangeListener(mi);

	   a.addPropertyChangeListener(pcl);

           mi.setEnabled(a.isEnabled());	    
        }
        else 
           mi.setEnabled(false);
    }

    /**
     * Rebuilds the menu from scratch, so calling it again never duplicates entries. A null Vector
     * leaves the menu empty. Every element must be a String.
     */
    private void addSQLSToMenu(Vector v,JMenu m) {
    	int nCnt = 0;
        JMenuItem mi;
        String strAbbreviateCommand;
        
        m.removeAll();

        if( v != null) {
            for(nCnt = 0; nCnt < v.size(); nCnt++) {
                final String sql = (String)v.elementAt(nCnt);

                // Labels longer than 50 characters are cut. A 60-character statement shows its
                // first 50 characters plus "...", 53 in all. The full text stays in the tooltip
                // and is what gets run.
                if(sql.length() > 50) {
                    strAbbreviateCommand = sql.substring(0,50);
                    strAbbreviateCommand += "...";
                }
                else 
                    strAbbreviateCommand = null;

                mi = new JMenuItem(strAbbreviateCommand != null ? strAbbreviateCommand:sql , toolsImageResource.ICON_BOOKMARK);
                mi.setToolTipText(wrapToolTip(sql, 50));
                // Each listener captures its own final copy of sql, so every item runs the
                // statement it was built from.
                mi.addActionListener( new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            processDatabaseRequest(sql, false, false);
                        } catch (SQLException ex) {
                            handleSQLException(ex);
                        }
                    }
                });

                m.add(mi);
            }
        }
    }
    
    /**
     * Columns are counted from 1 here but read from the model at nJ-1. nColIndents needs at least
     * nNumCols entries.
     */
    void outputColumnHeaders(Graphics gr, TableColumnModel tcmTableColumnModel, int nFontSize, int nX, int nY, int nNumCols, int[] nColIndents) throws SQLException {
    	for(int nJ = 1; nJ <= nNumCols; nJ++) {
            TableColumn cColumn = tcmTableColumnModel.getColumn(nJ -1);
            gr.drawString((String)cColumn.getHeaderValue(), nX, nY);

            // With font size 10 and an indent of 6, the underline is 10*(6+4) = 100 pixels, and
            // the next header starts 105 pixels to the right.
            int width = nFontSize * (nColIndents[nJ-1] + 4);
            gr.drawLine(nX,nY+5, nX + width,nY+5);

            nX+= width;
            nX+= 5;
        }
    }

    public Object presentTextDialog(String title, String message, String defaultSelection) {
        JOptionPane optionPane = new JOptionPane(message);
        optionPane.setIcon(m_WizardImage);
        optionPane.setWantsInput(true);
        optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);

        if(defaultSelection != null) {
            optionPane.setInitialSelectionValue(defaultSelection);
            optionPane.selectInitialValue();
        }

        JDialog dialog = optionPane.createDialog(this, title);
        // The dialog from createDialog is modal, so this blocks until it closes and the input
        // value is final.
        dialog.show();

        return optionPane.getInputValue();
    }

    /**
     * selectionValues must not be null. An empty array leaves the pane as a free-text input with
     * no list. Otherwise the first value is preselected.
     */
    public Object presentPickDialog(String title, String message, String[] selectionValues) {
        JOptionPane optionPane = new JOptionPane(message);
        optionPane.setIcon(m_WizardImage);
        optionPane.setWantsInput(true);
        optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);

        if(selectionValues.length > 0) {
            optionPane.setSelectionValues(selectionValues);
            optionPane.setInitialSelectionValue(selectionValues[0]);
            optionPane.selectInitialValue();
        }

        JDialog dialog = optionPane.createDialog(this, title);
        dialog.show();

        return optionPane.getInputValue();
    }

    String[] promptConnectUser(String title, String currentDatabase, String currentUser, boolean enableDatabase, boolean enableUser, boolean enableCurrentDatabase) {
          m_tConnectdlg = new toolsConnectUserDialog(this, title, currentDatabase, currentUser, enableDatabase, enableUser, enableCurrentDatabase);
          m_tConnectdlg.setLocationRelativeTo(this);
          m_tConnectdlg.show();

          return m_tConnectdlg.getResults();
    }

    /**
     * The button's border and focus ring are painted only while the mouse is over it. Leaving
     * clears them again.
     */
    private JButton createToolBarButtonFromMenu(JMenu menuItem, ImageIcon icon,String tooltipText) {
        class JControlButton extends JButton implements MouseListener 
        {
              public void mouseClicked(MouseEvent event) {}

            public void mouseEntered(MouseEvent event) {
                if( event.getComponent() instanceof JButton) {
                    ((JButton)event.getComponent()).setBorderPainted(true);
                    ((JButton)event.getComponent()).setFocusPainted(true);
                }
            }

            public void mouseExited(MouseEvent event) {
                if( event.getComponent() instanceof JButton) {
                    ((JButton)event.getComponent()).setBorderPainted(false);
                    ((JButton)event.getComponent()).setFocusPainted(false);
                }
            }

            public void mousePressed(MouseEvent event)  {}

            public void mouseReleased(MouseEvent event) {}   

            public JControlButton(String toolTipText, ImageIcon standardIcon, JMenu menuItem) {
                  super(toolTipText, standardIcon);
    
                setBorderPainted(false);
                setHorizontalTextPosition(SwingConstants.CENTER);
                setVerticalTextPosition(SwingConstants.BOTTOM);
                setMargin(new Insets(3,7,3,7));
                addMouseListener(this);
            }
        }
          return new JControlButton(tooltipText, icon, menuItem);
    }

    private JButton createToolBarButtonFromMenuItem(JMenuItem menuItem, ImageIcon icon,String tooltipText) {
        class JControlButton extends JButton implements MouseListener 
        {
             public void mouseClicked(MouseEvent event) {}

            public void mouseEntered(MouseEvent event) {
                if( event.getComponent() instanceof JButton) {
                    ((JButton)event.getComponent()).setBorderPainted(true);
                    ((JButton)event.getComponent()).setFocusPainted(true);
                }
            }

            public void mouseExited(MouseEvent event) {
                if( event.getComponent() instanceof JButton) {
                    ((JButton)event.getComponent()).setBorderPainted(false);
                    ((JButton)event.getComponent()).setFocusPainted(false);
                }
            }

            public void mousePressed(MouseEvent event)  {}

            public void mouseReleased(MouseEvent event) {}   

            public JControlButton(String toolTipText, ImageIcon standardIcon, JMenuItem menuItem) {
                super(toolTipText, standardIcon);
    
                setBorderPainted(false);
                setHorizontalTextPosition(SwingConstants.CENTER);
                setVerticalTextPosition(SwingConstants.BOTTOM);
                setMargin(new Insets(3,7,3,7));
                addMouseListener(this);
            }
        }

          return new JControlButton(tooltipText, icon, menuItem);
    }

    /**
     * Sets up the driver and connection and records the settings. Non-empty strParams marks the
     * database as new and is appended straight onto the URL. m_mAutoCommit must already exist,
     * because its checked state becomes the connection's auto-commit mode. The stored driver, URL,
     * user and password are replaced only after getConnection succeeds. The finally block resets
     * the cursor on both success and failure.
     */
    private void connect(String strClassLoader, String strDatabase, String strUsername, String strPassword, String strParams) throws Exception {

    if (strParams != null && !strParams.equals("")) {
          m_newDatabase = true;
    }

    try {
            Class.forName(strClassLoader).newInstance();
        setTitle("PointBase(R) Console 4.5 RE build 219 - " + strDatabase);
        m_con = DriverManager.getConnection(strDatabase+(strParams == null ? "" : strParams), strUsername, strPassword);
            m_con.setAutoCommit(m_mAutoCommit.isSelected());
        m_strDriver    = strClassLoader;
        m_strDatabase = strDatabase;
                  m_strUser      = strUsername;
        m_strPassword = strPassword;

        if(m_CatalogViewer != null)
             m_CatalogViewer.refresh(m_con);

                  showConnectMessage();
        setCursor ( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));

         // The quote string comes from this connection's metadata, so the prompt methods that wrap
         // names in it rely on a connection having been made.
         m_quotedIdentifier = m_con.getMetaData().getIdentifierQuoteString();
         m_tInput.requestFocus();
    } finally {
        setDefaultCursor();
    }
    }

    private JMenuItem CreateMenuItem(JMenu menu, int nMenuItemType, String strName, int nVKCode, String strToopTip, Icon menuIcon) {
        JMenuItem mi;

        // 1 = radio button item, 2 = check box item, anything else = plain item
        switch(nMenuItemType){
            case 1: 
                      mi = new JRadioButtonMenuItem(); 
                    break;

            case 2: 
           mi = new JCheckBoxMenuItem();
                    break;

            default:
           mi = new JMenuItem();
                    break;

        } 

           mi.setText(strName);

           // Only positive key codes get a Ctrl accelerator. The final true binds it to key
           // release, not press.
           if(nVKCode > 0)
              mi.setAccelerator(KeyStroke.getKeyStroke(nVKCode,KeyEvent.CTRL_MASK,true));
       
           if(strToopTip != null)
              mi.setToolTipText(strToopTip);

           if(menuIcon != null)
                 mi.setIcon(menuIcon);

           // Every item built here reports to this frame's actionPerformed, whatever its type.
           mi.addActionListener(this);
            
           menu.add(mi);

        return mi;
    }

    /**
     * Same as the other constructor with pluginMode false.
     */
    public toolsConsole(String strClassLoader, String strDatabase, String strUsername, String strPassword, String strParams, Properties props) {
        initialize(strClassLoader, strDatabase, strUsername, strPassword, strParams, props, false);
    }

    public toolsConsole(String strClassLoader, String strDatabase, String strUsername, String strPassword, String strParams, Properties props, boolean pluginMode) {
           initialize(strClassLoader, strDatabase, strUsername, strPassword, strParams, props, pluginMode);
    }
 }
