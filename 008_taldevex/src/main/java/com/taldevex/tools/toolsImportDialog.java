/*
 * Builds a modal import dialog on top of a console. The constructor reads database metadata to
 * list the non-system tables, asks the user to pick one, and prefills an editable parameterized
 * INSERT for that table's columns. The user then chooses a delimiter and a source; choosing the
 * SQL entry turns the source field into a JDBC URL and disables browsing. OKPressed passes the
 * INSERT text, the source and the options to toolsSQLUnloader, which reads a delimited file or URL
 * or pulls rows from another database. It then reports the row count in the console status line
 * and in a message box.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * Dialog that imports rows into a table from a delimited file, a URL or another database.
 */
class toolsImportDialog extends JDialog implements WindowListener {

    /**
     * Resource bundle name used for every i18nManager lookup in this dialog, so all labels and
     * messages come from one bundle.
     */
    private String m_Resource                  = "com.taldevex.resource.resourceImportDialog";
    /**
     * Entries of the delimiter combo in display order; the SQL entry switches the dialog from file
     * import to database import.
     */
    String[] delims             = {toolsConstants.COMMA, toolsConstants.SPACE, toolsConstants.TAB, toolsConstants.BAR,toolsConstants.SQL};
    /**
     * Default source path, default.dat in the working directory; Browse later overwrites it, and
     * leaving SQL mode puts it back into the source field.
     */
    String m_setFile =  System.getProperty("user.dir") + File.separator + "default.dat";
    /**
     * Holds the INSERT statement the constructor builds; the user may edit it, and both import
     * paths pass its text to the loader unchanged.
     */
    JTextArea m_ins             = new JTextArea("", 5, 60);
    JCheckBox m_bulk            = new JCheckBox(i18nManager.getString(m_Resource, "CheckBox_BulkMode"), false);
    JCheckBox m_quote           = new JCheckBox(i18nManager.getString(m_Resource, "CheckBox_QuotedStringData"), true);
    JComboBox m_delim           = new JComboBox(delims);
    toolsTitleBar m_TitleBar;
    private JFileChooser m_fileChooser;
    /**
     * Folder the next Browse opens in, updated after each approved selection so repeated browsing
     * starts where the user left off.
     */
    private File m_currentDir = new File(".");
    JTextComponent m_file   = new JTextField(m_setFile, 40);
    /**
     * Both references are set to the same console in the constructor; m_observer only receives
     * status messages.
     */
    toolsConsole  m_vb          = null;
    toolsIObserver m_observer   = null;

    public void CancelPressed() {
       setVisible(false);
    }

    /**
     * Has two paths: the SQL entry imports from another database through a query, and any other
     * entry imports a delimited file or URL; each times the load if timing mode is on and hides
     * the dialog only on success.
     */
    public void OKPressed() {

        int importCount = 0;
        long timerStart = 0;
        try {

            toolsSQLUnloader sqlUnloader = new toolsSQLUnloader(m_vb);
            // Database import: here m_file holds the source JDBC URL that the delimiter listener
            // put there, not a file path.
            if (((String)m_delim.getSelectedItem()).equals(toolsConstants.SQL))
            {
                // toolsSQLInput prompts for driver, user, password and query; if the user does not
                // confirm, the method returns and this dialog stays open.
                toolsSQLInput w = new toolsSQLInput(this, i18nManager.getString(m_Resource, "Dialog_Title"));
                if (!w.getOk())
                    return;

                if (m_vb.m_mTimingMode.isSelected())
                    timerStart = System.currentTimeMillis();

                importCount = sqlUnloader.loadDataFromSQLURL(m_vb.getConnection(),
                                                             m_ins.getText(),
                                                             m_file.getText(),
                                                             w.m_driver.getText(),
                                                             w.m_user.getText(),
                                                             new String(w.m_password.getPassword()),
                                                             w.m_sql.getText(),
                                                             100,
                                                             m_bulk.isSelected());
                // A count of -1 ends the method with no status line or message and leaves the
                // dialog open.
                if (importCount == -1)
                    return;

                if (m_vb.m_mTimingMode.isSelected())
                {
                     // Elapsed milliseconds are divided by 1000.0 to give seconds, so a 2500 ms
                     // load is reported as 2.5.
                     m_observer.setStatusMessage(
                       i18nManager.getString(m_Resource, "MSG_Rows_Imported_TimingOn",
                                             new Object[] {new Integer(importCount).toString(), 
                                             new Float((System.currentTimeMillis() - timerStart)/1000.0).toString()}));
                }
                else
                {
                     m_observer.setStatusMessage(
                        i18nManager.getString(m_Resource, "MSG_Rows_Imported_TimingOff",
                                              new Object[] {new Integer(importCount).toString()}));
                }
                
                JOptionPane.showMessageDialog(this, i18nManager.getString(m_Resource, 
                                              "MSG_Rows_Imported_JOptionPane",                                              
                                              new Object[] {new Integer(importCount).toString()}),
                                              i18nManager.getString(m_Resource, "JOptionTitle_Import"),
                                              JOptionPane.INFORMATION_MESSAGE);
            
                // After a successful import the console's uncommitted-work flag is cleared before
                // the dialog hides.
                m_vb.m_bWorkUncommited = false;
                setVisible(false);
                return;    
            }
            // The comma is only a fallback; each non-SQL combo entry maps to its own character
            // below, and the SQL entry has already returned.
            char delim = ',';
            if (((String)m_delim.getSelectedItem()).equals(toolsConstants.COMMA))
                delim = ',';
            else if (((String)m_delim.getSelectedItem()).equals(toolsConstants.TAB))
                delim = '\t';
            else if (((String)m_delim.getSelectedItem()).equals(toolsConstants.BAR))
                delim = '|';
            else if (((String)m_delim.getSelectedItem()).equals(toolsConstants.SPACE))
                delim = ' ';

            String sLowerCaseURL = m_file.getText();
            String protocol = "FILE";

            // The check ignores case, so "http:" and "File:" both count as URLs. A bare path such
            // as /tmp/a.dat must exist locally and then becomes file:/tmp/a.dat.
            if (!sLowerCaseURL.toUpperCase().startsWith("HTTP:") && 
                !sLowerCaseURL.toUpperCase().startsWith("FILE:"))
            {
                // Only bare paths are checked for existence; http: and file: sources are handed to
                // the loader unchecked.
                if (!(new File(sLowerCaseURL)).exists())
                {
                    JOptionPane.showMessageDialog(this, i18nManager.getString(m_Resource, "MSG_File_Not_Exists", new Object[] {sLowerCaseURL}),
                                                  i18nManager.getString(m_Resource, "JOptionTitle_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                sLowerCaseURL = protocol.toLowerCase() + ":" + sLowerCaseURL;
            }

            if (m_vb.m_mTimingMode.isSelected())
                timerStart = System.currentTimeMillis();

            // The delimiter character is passed here; the quoted-string checkbox is not read on
            // either path.
            importCount = sqlUnloader.loadDataFromURL( m_vb.getConnection(), m_ins.getText(), sLowerCaseURL, delim, 100, m_bulk.isSelected());
            if (importCount == -1)
                return;

            if (m_vb.m_mTimingMode.isSelected())
            {
                 m_observer.setStatusMessage(
                   i18nManager.getString(m_Resource, "MSG_Rows_Imported_TimingOn",
                                         new Object[] {new Integer(importCount).toString(), 
                                         new Float((System.currentTimeMillis() - timerStart)/1000.0).toString()}));
            }
            else
            {
                 m_observer.setStatusMessage(
                    i18nManager.getString(m_Resource, "MSG_Rows_Imported_TimingOff",
                                          new Object[] {new Integer(importCount).toString()}));
            }
            
            JOptionPane.showMessageDialog(this,  i18nManager.getString(m_Resource, "MSG_Rows_Imported_JOptionPane",
                                          new Object[] {new Integer(importCount).toString()}),
                                          i18nManager.getString(m_Resource, "JOptionTitle_Import"),
                                          JOptionPane.INFORMATION_MESSAGE);
            m_vb.m_bWorkUncommited = false;
            setVisible(false);
        }
        catch (SQLException e)  {
             // Failures show a message but leave the dialog open, so the user can correct the
             // statement or the source and press OK again.
             JOptionPane.showMessageDialog(this, e.getMessage(),
                                           i18nManager.getString(m_Resource, "JOptionTitle_SQLError"),
                                           JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e)  {
             JOptionPane.showMessageDialog(this, e.toString(),
                                           i18nManager.getString(m_Resource, "JOptionTitle_Error"),
                                           JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the whole dialog from live metadata and shows it. Because the dialog is modal, the
     * constructor does not return until the dialog is hidden.
     */
    public toolsImportDialog(toolsConsole vb) {
        super(vb,true);
        setModal(true);
        m_vb = vb;
        m_observer = vb;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(i18nManager.getString(m_Resource, "Main_Title"));
        // The wait cursor covers the metadata reads; the finally block restores the default cursor
        // on every exit path.
        m_vb.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        DatabaseMetaData meta = null;
        try {
            Vector tables = new Vector();
            meta = m_vb.getConnection().getMetaData();
            // Tables are fetched one schema at a time by passing each schema name as the schema
            // pattern of getTables.
            ResultSet rsSchemas = meta.getSchemas();
            while (rsSchemas.next()) 
            {
                ResultSet rs = meta.getTables((String)null, 
                                              rsSchemas.getString(1), 
                                              (String)null, (String[])null );
                while (rs.next()) {
                    String catalog = rs.getString(2);
                    String tableName = rs.getString(3);

                    // The test is case-insensitive, so any table whose name starts with SYS, such
                    // as Sysaudit, is left out of the pick list.
                    if (tableName.toUpperCase().startsWith("SYS")) {
                        continue;
                    }

                    // Column 2 of getTables is the JDBC table schema, so each entry reads
                    // schema.table, the form that the column lookup below splits apart again.
                    tables.addElement(new StringBuffer().append(catalog).append(".").append(tableName).toString());
                }
                rs.close();
            }
            rsSchemas.close();

            String[] list = new String[tables.size()];
            tables.copyInto(list);

            // With no user tables the dialog is never laid out or shown; the constructor returns
            // after the notice.
            if (list.length <= 0)  {
                 JOptionPane.showMessageDialog(this, i18nManager.getString(m_Resource, "MSG_No_TableFound_Create"),
                                               i18nManager.getString(m_Resource, "Main_Title"), JOptionPane.INFORMATION_MESSAGE);
                 return;
            }

            String tableName  = (String)m_vb.presentPickDialog(i18nManager.getString(m_Resource, "Dialog_Header_Title"), 
                                                               i18nManager.getString(m_Resource, "Dialog_labelPickTable"), 
                                                               list);
            // Cancelling the pick closes and disposes the dialog without building the layout.
            if (tableName == JOptionPane.UNINITIALIZED_VALUE)  {
                setVisible(false);
                dispose();
                return;
            }

            Vector columns = new Vector();

            // Splits the picked entry at its first dot into schema and table patterns; "%" matches
            // every column.
            ResultSet descr = meta.getColumns((String)null,
                    tableName.substring(0,tableName.indexOf('.')),
                    tableName.substring(tableName.indexOf('.') + 1),"%");
            // Column 4 of getColumns is the column name, and the names arrive in the order the
            // driver returns them.
            while (descr.next())
                columns.addElement(descr.getString(4));
            descr.close();

            // For table S.T with columns A and B this produces "INSERT INTO S.T", then "( A, B )",
            // then "VALUES ( ?, ? )"; each column gets one placeholder, and the loader fills them
            // from each row.
            m_ins.append("INSERT INTO " + tableName + "\n\t( ");
            for (int i = 0; i < columns.size(); i++) {
                m_ins.append((String)columns.elementAt(i));
                if (i < columns.size() - 1)
                    m_ins.append(", ");
            }

            m_ins.append(" )\n\tVALUES ( ");
            for (int i = 0; i < columns.size(); i++) {
                m_ins.append("?");
                if (i < columns.size() - 1)
                    m_ins.append(", ");
            }
            m_ins.append(" )");

            Container c1 = new JPanel();
            c1.setLayout(new BorderLayout());
            JPanel buttonBar = new JPanel();
            buttonBar.setLayout(new FlowLayout(FlowLayout.RIGHT));
            JButton b1 = new JButton(i18nManager.getString(m_Resource, "Button_Cancel"));
            b1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    CancelPressed();
                }
            });

            JButton b2 = new JButton(i18nManager.getString(m_Resource, "Button_Ok"));
            b2.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                 OKPressed();
                }
            });

            // OK is added before Cancel, so it appears to the left in the right-aligned button
            // bar.
            buttonBar.add(b2);
            buttonBar.add(b1);

            final JPanel c = new JPanel(new BorderLayout());

            // Three rows: the quote checkbox, the delimiter choice and the source field with its
            // Browse button.
            JPanel c3 = new JPanel(new GridLayout(3,1));
            JPanel c4 = new JPanel(new BorderLayout());
            m_TitleBar = new toolsTitleBar(i18nManager.getString(m_Resource, "Main_Title_Header"), null);
            c4.add(m_TitleBar, BorderLayout.NORTH);
            c4.add(new JScrollPane(m_ins), BorderLayout.CENTER);

            JPanel pE = new JPanel(new FlowLayout(FlowLayout.LEFT));
            pE.add(m_quote);
            JPanel p0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
            p0.add(new JLabel(i18nManager.getString(m_Resource, "Label_Delimiter")));
            p0.add(m_delim);
            JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
            p1.add(new JLabel(i18nManager.getString(m_Resource, "Label_SourceURL")));
            p1.add(m_file);
            // On focus the whole source text is selected, so typing replaces it.
            m_file.addFocusListener(new Focus());
            final JButton browseFile   = new JButton(i18nManager.getString(m_Resource, "Button_Browse"));
                                  
            browseFile.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Each click builds a new chooser, so m_currentDir is the only state kept
                    // between browses.
                    m_fileChooser = new JFileChooser();
                    m_fileChooser.setCurrentDirectory(m_currentDir);
                    SQLFilter fileFilter = new SQLFilter("dat",i18nManager.getString(m_Resource, "JFileChooser_Filter_DataFiles"));
                    m_fileChooser.addChoosableFileFilter(fileFilter);
                    m_fileChooser.setMultiSelectionEnabled(false);

                    int returnVal = m_fileChooser.showOpenDialog(m_vb);
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        m_currentDir = m_fileChooser.getCurrentDirectory();
                        File file = m_fileChooser.getSelectedFile();
                        // If the canonical path cannot be read, m_setFile keeps its previous
                        // value, and that value is written back into the field.
                        if (file.exists()) {
                            m_currentDir = m_fileChooser.getCurrentDirectory();
                            try  {
                                m_setFile = file.getCanonicalPath(); }
                            catch (IOException e) { }
                            
                            m_file.setText(m_setFile);                         
                        }                     
                    }                                          
                }
            });

            p1.add(browseFile);


            // Importing from a database takes a JDBC URL instead of a file
            m_delim.addActionListener (new ActionListener () {
                public void actionPerformed(ActionEvent e) {                    
                    if (((String)m_delim.getSelectedItem()).equalsIgnoreCase(toolsConstants.SQL))
                    {
                        // Puts a sample JDBC URL into the source field as a starting point for the
                        // user to edit.
                        m_file.setText("jdbc:pointbase:server://localhost/sample");
                        m_TitleBar.setText(i18nManager.getString(m_Resource, "Title_Import_from_Database"));
                        browseFile.setEnabled(false);
                    }
                    else
                    {
                        // Switching away from SQL puts the last file path back, so a JDBC URL is
                        // never used as a file source.
                        m_file.setText(m_setFile);
                        m_TitleBar.setText(i18nManager.getString(m_Resource, "Main_Title_Header"));
                        browseFile.setEnabled(true);
                    }          
                }
            });
           
            c3.add(pE);
            c3.add(p0);
            c3.add(p1);

            c.add(c4, BorderLayout.NORTH);
            c.add(c3, BorderLayout.CENTER);

            c1.add(c, BorderLayout.CENTER);
            c1.add(buttonBar, BorderLayout.SOUTH);
            c.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                          new EmptyBorder(4,4,4,4)));
            buttonBar.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                new EmptyBorder(4,4,4,4)));

            // Routing window events to this class makes the close box act like Cancel.
            this.addWindowListener(this);
            this.getContentPane().add(c1);

            pack();
            setLocationRelativeTo(m_vb);
            setResizable(false);
            // Blocks here while the modal dialog is open; OK or Cancel hide it and let the
            // constructor finish.
            setVisible(true);

           
        }   catch (SQLException e)  {
            // The message box title joins the vendor error code and the SQLSTATE with " - ".
            JOptionPane.showMessageDialog(this, (e.getMessage()).trim(),
                    new StringBuffer().append(Integer.toString(e.getErrorCode()))
                                               .append(" - ")
                                               .append(e.getSQLState()).toString(),
                                               JOptionPane.ERROR_MESSAGE);
             return;
        } finally {
             // Runs only after the dialog closes or setup fails, because the modal setVisible call
             // blocks until then.
             m_vb.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void windowOpened(WindowEvent event) {}

    /**
     * Closing hides the dialog through CancelPressed; the dispose-on-close setting then releases
     * it.
     */
    public void windowClosing(WindowEvent event) {
         CancelPressed();
    }

    public void windowClosed(WindowEvent event) {}

    public void windowIconified(WindowEvent event) {}

    public void windowDeiconified(WindowEvent event) {}

    public void windowActivated(WindowEvent event) {}

    public void windowDeactivated(WindowEvent event) {}
    public class Focus implements FocusListener {

         /**
          * Moving the caret to 0 and then to the end of the text selects all of it.
          */
         public void focusGained(FocusEvent event) {
         if (event.getSource() == m_file) {
                m_file.setCaretPosition(0);
                m_file.moveCaretPosition(m_file.getText().length());
            }
        }

        public void focusLost(FocusEvent event) {  }
    }
    class SQLFilter extends FileFilter {
        private String m_description = null;
        private String m_extension   = null;

        /**
         * Directories are always accepted so the user can move through folders; null is rejected.
         */
        public boolean accept(File f) {
            if ( f != null ) {
                 if (f.isDirectory())
                     return true;
                 String extension = f.getName().toLowerCase();
                 // Matching runs on the lower-cased name, so Data.DAT passes a filter for "dat".
                 if (extension.endsWith(m_extension))
                    return true;
            }
            return false;
        }
        public String getDescription() {
            return m_description;
        }
        /**
         * Stores the extension as a dot plus lower case, so "dat" becomes ".dat", which also keeps
         * a name like "update" from matching.
         */
        public SQLFilter(String extension, String description) {
            m_description = description;
            m_extension   = "." + extension.toLowerCase();
        }
    }
}
