/*
 * Modal dialog that runs a user-typed SQL query on the console's connection and writes the result
 * rows to a delimited text file. The constructor builds the query area, option checkboxes,
 * delimiter list and output-file field with a browse button. OK calls OKPressed, which executes
 * the query, maps the chosen delimiter label to a character and hands the result set to
 * toolsSQLUnloader. The row count, plus the elapsed time when the console's timing mode is
 * selected, goes to the console through toolsIObserver and to a message box. Cancel and closing
 * the window only hide the dialog. The nested SQLFilter narrows the browse chooser to the dat
 * extension.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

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
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

class toolsExportDialog extends JDialog implements WindowListener {

    /**
     * Resource bundle name used by every i18nManager lookup in this dialog. It must stay declared
     * above the checkbox fields, because their initializers read it and field initializers run in
     * declaration order.
     */
    private String m_Resource = "com.taldevex.resource.resourceExportDialog";

    /**
     * Labels offered in the delimiter combo box. OKPressed compares the selected label against
     * these same constants, so a new entry needs a matching branch there or it falls back to
     * comma.
     */
    String delims[] = new String[] { toolsConstants.COMMA,
                                     toolsConstants.SPACE,
                                     toolsConstants.TAB,
                                     toolsConstants.BAR };

    /**
     * Default output path is default.dat in the JVM's working directory. The browse handler
     * overwrites this field with the canonical path of the chosen file.
     */
    String m_setFile = System.getProperty("user.dir") + File.separator +
                       "default.dat";
    
    private JFileChooser m_fileChooser;


    /**
     * Directory the file chooser opens in. It is updated after each approved selection, so the
     * next browse starts where the last one ended.
     */
    private File m_currentDir = new File(".");

    
    JTextComponent m_query = new JTextArea("SELECT * FROM ", 3, 60);

    JCheckBox m_bulk =
        new JCheckBox(
            i18nManager.getString(m_Resource, "CheckBox_BulkMode"), true);
    /**
     * Its state is passed to unloadResultSet as the flag for quoting string data.
     */
    JCheckBox m_quote =
        new JCheckBox(
            i18nManager.getString(m_Resource, "CheckBox_QuoteStringData"),
            true);
    JComboBox m_delim = new JComboBox(delims);
    /**
     * OKPressed writes to whatever path this field holds when OK is pressed. FileWriter creates
     * that file or truncates an existing one.
     */
    JTextComponent m_file = new JTextField(m_setFile, 40);

    /**
     * Both refer to the console passed to the constructor. m_vb supplies the connection and the
     * timing checkbox, and m_observer receives the status message.
     */
    toolsIObserver m_observer = null;
    toolsConsole m_vb = null;

    public void CancelPressed() {
    	// Hide dialog
        setVisible(false);
    }

    /**
     * Any exception from the query, the file or the unloader is caught at the bottom and shown in
     * an error box. The dialog then stays open so the user can correct the input; only a
     * successful export hides it.
     */
    public void OKPressed() {
        try {
            long lStartTime = 0;

            // Exclude a trailing ';'
            String m_SQL = m_query.getText().trim();
            // Only one trailing semicolon is removed after trimming: "SELECT * FROM t; " becomes
            // "SELECT * FROM t", while "x;;" becomes "x;".
            if (m_SQL.endsWith(";")) {
                m_SQL = m_SQL.substring(0, m_SQL.length() - 1);
            }

            int count = 0;
            Statement stmt = null;
            PrintWriter outfile = null;
            try {
                // A fresh Statement is created for each export. The finally block closes it, and
                // closing a JDBC Statement also closes its current ResultSet.
                stmt = m_vb.getConnection().createStatement();
                ResultSet rs = stmt.executeQuery(m_SQL);
                File newFile = new File(m_file.getText());
                // The file is opened only after executeQuery returns, so a failing query leaves
                // any existing file untouched.
                outfile =
                    new PrintWriter(
                        new BufferedWriter(new FileWriter(newFile)));

                toolsSQLUnloader sqlUnloader =
                    new toolsSQLUnloader(m_vb);

                // These are the ASCII codes of the delimiter characters: 44 is comma, 9 tab, 124
                // bar and 32 space. A label matching none of the branches keeps the comma default.
                int delimiter = 44; // Default comma

                if (((String) m_delim.getSelectedItem()).equals(
                        toolsConstants.COMMA)) {
                    delimiter = 44;
                } else if (((String) m_delim.getSelectedItem()).equals(
                        toolsConstants.TAB)) {
                    delimiter = 9;
                } else if (((String) m_delim.getSelectedItem()).equals(
                        toolsConstants.BAR)) {
                    delimiter = 124;
                } else if (((String) m_delim.getSelectedItem()).equals(
                        toolsConstants.SPACE)) {
                    delimiter = 32;
                }

                if (m_vb.m_mTimingMode.isSelected()) // TIMING MODE
                {
                    // Timing starts after the query has executed, so the reported time covers only
                    // unloading and writing the rows.
                    lStartTime = System.currentTimeMillis();
                }

                //
                // Unload the result set.
                //
                count =
                    sqlUnloader.unloadResultSet(rs,
                                                outfile,
                                                m_quote.isSelected(),
                                                (char) delimiter,
                                                100);
                outfile.close();
                // PrintWriter swallows write errors. After closing, checkError therefore reports
                // whether any write or the final flush failed, and the file path becomes the
                // exception message.
                if (outfile.checkError()) {
                    throw new IOException(newFile.getPath());
                }
            } catch (SQLException e) {
                throw e;
            } finally {
                // Closing here covers the exception path. On the success path the writer is
                // already closed, and a second close of a PrintWriter has no effect.
                if (outfile != null) {
                    outfile.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            }
            if (m_vb.m_mTimingMode.isSelected()) // TIMING MODE
            {
                // Elapsed milliseconds divided by 1000.0 give seconds; for example, 2500 ms is
                // shown as 2.5.
                m_observer.setStatusMessage(
                    i18nManager.getString(
                        m_Resource,
                        "MSG_Rows_Exported_TimingOn",
                        new Object[] {
                            new Integer(count).toString(),
                            new Float(
                                (System.currentTimeMillis() - lStartTime) / 1000.0)
                                .toString()})
                     );
            } else {
                m_observer.setStatusMessage(
                    i18nManager.getString(
                        m_Resource,
                        "MSG_Rows_Exported_TimingOff",
                        new Object[] { new Integer(count).toString()}));
            }
            // The count is reported both in the console status line and in this modal box before
            // the dialog hides.
            JOptionPane.showMessageDialog(
                this,
                i18nManager.getString(
                    m_Resource,
                    "MSG_Rows_Exported_JOptionPane",
                    new Object[] { new Integer(count).toString()}),
                i18nManager.getString(m_Resource, "JOptionTitle_Export"),
                JOptionPane.INFORMATION_MESSAGE);
            setVisible(false);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(
                this,
                e.toString(),
                i18nManager.getString(m_Resource, "JOptionTitle_Error"),
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The console is both the owner and the observer, so it must implement toolsIObserver. Because
     * the dialog is modal, a caller's setVisible(true) blocks until OK succeeds or Cancel hides
     * it.
     */
    public toolsExportDialog(toolsConsole vb) {
        super(vb, true);

        m_vb = vb;
        m_observer = vb;
        // Force the dialog to be modal
        setModal(true);
        // On close the dialog is disposed; in addition, windowClosing below routes the close
        // through CancelPressed.
        setDefaultCloseOperation(
            WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(i18nManager.getString(m_Resource, "Main_Title"));
        // Modify conteiner's layout
        Container cont = new JPanel();
        cont.setLayout(new BorderLayout());
        // Panel for Ok and Cancel buttons
        JPanel actionPane = new JPanel();
        actionPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        // Cancel button
        JButton button =
            new JButton(i18nManager.getString(m_Resource, "Button_Cancel"));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            	CancelPressed();
            }
        });

        // OK button
        JButton okButton =
            new JButton(i18nManager.getString(m_Resource, "Button_Ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            	OKPressed();
            }
        });

        // Build up "Ok and Cancel bottons" panel
        actionPane.add(okButton);
        actionPane.add(button);
        //
        // Main Panel for containing content
        //
        JPanel mainPane = new JPanel(new BorderLayout());
        // Panel for the options, delimiter and file rows
        JPanel mainContainer = new JPanel(new GridLayout(3, 1));

        // Query pane
        JPanel queryPane = new JPanel(new BorderLayout());

        // use the title bar
        queryPane.add(
            new toolsTitleBar(
                i18nManager.getString(m_Resource, "MSG_Title_Export"), null),
            BorderLayout.NORTH);
        queryPane.add(new JScrollPane(m_query), BorderLayout.CENTER);
        // options
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
        options.add(m_bulk);
        options.add(m_quote);

        // delimiter
        JPanel delim_pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        delim_pane.add(
            new JLabel(i18nManager.getString(m_Resource, "ComboLabel_Delimiter")));
        delim_pane.add(m_delim);

        // file pane
        JPanel file_pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        file_pane.add(
            new JLabel(
                i18nManager.getString(m_Resource, "OutputFile_Label")));
        file_pane.add(m_file);
        // browse
        JButton browseButton =
             new JButton(
                 i18nManager.getString(m_Resource, "Button_Browse"));
        browseButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent event) {
                 // A new chooser is built on every click, so only m_currentDir carries state from
                 // one browse to the next.
                 m_fileChooser = new JFileChooser();
                 m_fileChooser.setCurrentDirectory(m_currentDir);
                 SQLFilter filter =
                     new SQLFilter(
                         "dat",
                         i18nManager.getString(
                             m_Resource,
                             "JFileChooser_Filter"));
                 m_fileChooser.addChoosableFileFilter(filter);
                 m_fileChooser.setMultiSelectionEnabled(false);
                 int selection = m_fileChooser.showSaveDialog(m_vb);

                 if (selection == JFileChooser.APPROVE_OPTION) {
                     m_currentDir = m_fileChooser.getCurrentDirectory();
                     File selectedFile = m_fileChooser.getSelectedFile();

                     // An existing file and a new name are handled alike. The field receives the
                     // selected file's canonical path, or, if getCanonicalPath fails, m_setFile's
                     // previous value.
                     if (selectedFile.exists()) {
                         m_currentDir = m_fileChooser.getCurrentDirectory();

                         try {
                             m_setFile = selectedFile.getCanonicalPath();
                          } catch (IOException e) {}

                         m_file.setText(m_setFile);
                     } else {
                         m_currentDir = m_fileChooser.getCurrentDirectory();

                         try {
                             m_setFile = selectedFile.getCanonicalPath();
                          } catch (IOException e) {}

                         m_file.setText(m_setFile);
                     }
                 }
             }
        });
        file_pane.add(browseButton);

        mainContainer.add(options);
        mainContainer.add(delim_pane);
        mainContainer.add(file_pane);
        mainPane.add(queryPane, BorderLayout.NORTH);
        mainPane.add(mainContainer, BorderLayout.CENTER);

        cont.add(mainPane, BorderLayout.CENTER);
        cont.add(actionPane, BorderLayout.SOUTH);

        mainPane.setBorder(
            new CompoundBorder(
                new EtchedBorder(EtchedBorder.LOWERED),
                new EmptyBorder(4, 4, 4, 4)));
        actionPane.setBorder(
            new CompoundBorder(
                new EtchedBorder(EtchedBorder.LOWERED),
                new EmptyBorder(4, 4, 4, 4)));
        // WindowListener for reacting on dialog's close events
        addWindowListener(this);

        // Add all content to dialog's content pane
        getContentPane().add(cont);
        // Pack it
        pack();
        // Center relativly to mainApplicationFrame
        setLocationRelativeTo(m_vb);
        // Disable resizing
        setResizable(false);
        // "SELECT * FROM " contains no colon, so lastIndexOf returns -1 and the caret goes to 0.
        // Moving it to the end then selects the whole prefilled text, so typing replaces it.
        m_query.setCaretPosition(
            m_query.getText().lastIndexOf(":")
                + 1);

        m_query.moveCaretPosition(m_query.getText().length());
            okButton.requestDefaultFocus();
    }

    public void windowActivated(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    /**
     * Closing the window through its frame behaves like pressing Cancel.
     */
    public void windowClosing(WindowEvent e) {
        CancelPressed();
    }

    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}

    /**
     * File filter that accepts directories and files with the given extension.
     */
    class SQLFilter extends FileFilter {
        private String m_description = null;
        private String m_extension = null;

        /**
         * Directories pass so the user can navigate. File names are lowercased before the suffix
         * test, so with extension dat both a.dat and A.DAT match, while a name like data is
         * rejected.
         */
        public boolean accept(File f) {
            if (f == null) {
                return false;
            }

            // allow directories
            if (f.isDirectory()) {
                return true;
            }

            // check the extension
            String extension = f.getName().toLowerCase();

            return extension.endsWith(m_extension);
        }

        public String getDescription() {
            return m_description;
        }

        /**
         * The dot is prepended so that accept matches a real extension rather than trailing
         * letters: "dat" becomes ".dat", which rejects a name like "somedat".
         */
        public SQLFilter(String extension, String description) {
            this.m_description = description;
            this.m_extension = "." + extension.toLowerCase();
        }
    }
}
