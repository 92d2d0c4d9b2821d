/*
 * A modal two-page wizard that drops database objects picked from a list. Pressing Next onto the
 * second page runs a catalog query and builds one DROP statement per row, kept in m_statements at
 * the same index as its entry in the list. Finish drops the selected entries, asking per entry
 * whether to cascade or restrict unless "cascade all" is checked. Subclasses change the query, the
 * statement, the resource and the status message through the protected methods. Because the
 * constructor ends by showing the modal dialog, a subclass constructor's own body runs only after
 * the dialog has closed.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard that drops the routines picked from a list, with the cascade or restrict option.
 */
public class toolsDropRoutineWizard extends JDialog implements ActionListener, ListSelectionListener
{
    /**
     * Replaced by the constructor's resource argument.
     */
    String m_Resource = "com.taldevex.resource.resourceDropRoutineWizard";

    private JButton m_firstNext;
    private JButton m_cancelButton;
    private JButton m_finishButton;
    private toolsWizard m_toolsWizard;
    private JPanel main_ListPanel;
    private JCheckBox m_CheckBoxCascade;
    protected toolsConsole m_vb;
    protected Connection m_conn;
    private JList m_list;
    /**
     * DROP statements without CASCADE or RESTRICT, index-aligned with the list model; refilled by
     * generateList.
     */
    private Vector m_statements = new Vector();
    private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

    public toolsDropRoutineWizard(toolsConsole vb)
    {
        this(vb, "com.taldevex.resource.resourceDropRoutineWizard", "GUI_MSG_SelectRoutines");
    }

    protected toolsDropRoutineWizard(toolsConsole vb, String resource, String selectKey)
    {
        // Modal and owned by the console, so input goes only to this dialog while it is open.
        super(vb, true);
        m_Resource = resource;
        m_vb = vb;
        // Taken once here; every query and drop uses this connection.
        m_conn = m_vb.getConnection();
        setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));
        getContentPane().setLayout(new BorderLayout());
        m_toolsWizard = new toolsWizard();
        try
        {
            // A veto is only printed, and construction goes on with the help button as it is.
            m_toolsWizard.setHelpButtonVisible(false);
        }
        catch (PropertyVetoException e)
        {
            System.err.println("Exception occurred : " + e);
        }
        m_toolsWizard.setIgnoreDesignTime(false);
        m_firstNext = m_toolsWizard.getNextButton();
        m_cancelButton = m_toolsWizard.getCancelButton();
        m_finishButton = m_toolsWizard.getFinishButton();
        // One listener serves all three buttons, and actionPerformed tells them apart by event
        // source.
        m_firstNext.addActionListener(this);
        m_cancelButton.addActionListener(this);
        m_finishButton.addActionListener(this);
        getContentPane().add(m_toolsWizard, "Center");
        // Both pages use null layouts with absolute bounds fitted to this 600x400 size;
        // setResizable(false) keeps the two matching.
        setSize(600, 400);

        // page 1: what the wizard does
        JPanel panel1 = new JPanel(null);
        JPanel logo1 = new JPanel(new BorderLayout());
        logo1.add(new JLabel(m_WizardImage));
        logo1.setBounds(20, 20, 160, 340);
        JTextArea message = new JTextArea(i18nManager.getString(m_Resource, "R_Message"));
        message.setBorder(new EmptyBorder(5, 10, 5, 10));
        message.setEditable(false);
        message.setBackground(getBackground());
        message.setBounds(190, 60, 350, 320);
        panel1.add(logo1);
        panel1.add(message);
        m_toolsWizard.add(panel1, "Center");

        // page 2: the objects to drop
        JPanel panel2 = new JPanel(null);
        JPanel logo2 = new JPanel(new BorderLayout());
        logo2.add(new JLabel(m_WizardImage));
        logo2.setBounds(20, 20, 160, 340);
        main_ListPanel = new JPanel(new BorderLayout());
        main_ListPanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource, selectKey)));
        main_ListPanel.setBounds(190, 60, 320, 190);
        m_list = new JList();
        m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Typing letters in the list selects the first entry that starts with them.
        m_list.addKeyListener(new toolsListSearcher(m_list));
        // Each selection change re-enables or disables Finish.
        m_list.addListSelectionListener(this);
        main_ListPanel.add(new JScrollPane(m_list), "Center");
        JPanel cascade = new JPanel(new BorderLayout());
        m_CheckBoxCascade = new JCheckBox(i18nManager.getString(m_Resource, "MSG_Cascade_All"));
        cascade.add(m_CheckBoxCascade, "Center");
        cascade.setBounds(220, 270, 300, 25);
        panel2.add(logo2);
        panel2.add(main_ListPanel);
        panel2.add(cascade);
        m_toolsWizard.add(panel2, "Center");

        setLocationRelativeTo(m_vb);
        setResizable(false);
        // For a modal dialog this call blocks until dispose.
        setVisible(true);
    }

    /**
     * Rows of the catalog query: schema name, object name (for routines the specific name) and, for
     * routines, the return type (-1 for a procedure).
     */
    protected String listQuery()
    {
        // Sorting by column 1 and then 2 orders the list by schema and then by specific name.
        return "SELECT S.SCHEMANAME, R.SPECIFICNAME, R.RETURNTYPE FROM SYSSCHEMATA S, SYSROUTINES R"
               + " WHERE S.SCHEMAID = R.SCHEMAID ORDER BY 1, 2";
    }

    /**
     * The DROP statement for one row of listQuery, without the cascade or restrict option.
     */
    protected String dropStatement(ResultSet rs, String quote) throws SQLException
    {
        // With schema S, name F, return type -1 and the quote string ", this gives DROP SPECIFIC
        // PROCEDURE "S"."F".
        return "DROP SPECIFIC " + ((rs.getInt(3) == -1) ? "PROCEDURE " : "FUNCTION ")
               + quote + rs.getString(1) + quote + "." + quote + rs.getString(2) + quote;
    }

    protected String droppedMessageKey()
    {
        return "MSG_Routine_Dropped";
    }

    void generateList() throws SQLException
    {
        // The driver's identifier quote string goes around each schema and object name.
        String quote = m_conn.getMetaData().getIdentifierQuoteString();
        Vector names = new Vector();
        // Cleared before refilling so that indexes stay aligned with the new list.
        m_statements.removeAllElements();
        Statement stmt = m_conn.createStatement();
        try
        {
            ResultSet rs = stmt.executeQuery(listQuery());
            while (rs.next())
            {
                String statement = dropStatement(rs, quote);
                m_statements.addElement(statement);
                // The list shows the statement without "DROP " and a leading "SPECIFIC ": DROP
                // SPECIFIC FUNCTION "S"."F" becomes FUNCTION "S"."F".
                names.addElement(statement.substring("DROP ".length()).replaceFirst("^SPECIFIC ", ""));
            }
            rs.close();
        }
        finally
        {
            stmt.close();
        }
        m_list.setListData(names);
        // Setting new list data leaves nothing selected, so Finish waits for a new selection.
        m_toolsWizard.setFinishEnabled(false);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        m_toolsWizard.setFinishEnabled(m_list.getSelectedIndices().length > 0);
    }

    void drop(int index, boolean cascade) throws SQLException
    {
        // The index addresses both m_statements and the list model, which is why the two must stay
        // aligned.
        String statement = m_statements.elementAt(index) + (cascade ? " CASCADE" : " RESTRICT");
        Statement stmt = m_conn.createStatement();
        try
        {
            stmt.execute(statement);
            m_vb.setStatusMessage(i18nManager.getString(m_Resource, droppedMessageKey(),
                new Object[] { m_list.getModel().getElementAt(index), cascade ? "CASCADE" : "RESTRICT" }));
            // Deselecting each dropped entry means that after an exception the selection holds
            // exactly the entries not yet dropped.
            m_list.removeSelectionInterval(index, index);
        }
        finally
        {
            stmt.close();
        }
    }

    /**
     * Drops the selected objects; without "cascade all" each one is confirmed (yes: cascade, no:
     * restrict, all: the same for the rest). False when cancelled.
     */
    boolean performDrop() throws SQLException
    {
        // The indices are read once, so the deselection in drop does not change this loop.
        int[] selected = m_list.getSelectedIndices();
        boolean multiple = selected.length > 1;
        // With several objects the answers are 0 yes, 1 yes to all, 2 no, 3 no to all and 4
        // cancel; with one object they are 0 yes, 1 no and 2 cancel.
        String[] options = multiple
            ? new String[] { i18nManager.getString(m_Resource, "YES_Label"),
                             i18nManager.getString(m_Resource, "YESAll_Label"),
                             i18nManager.getString(m_Resource, "No_Label"),
                             i18nManager.getString(m_Resource, "NoAll_Label"),
                             i18nManager.getString(m_Resource, "Cancel_Label") }
            : new String[] { i18nManager.getString(m_Resource, "YES_Label"),
                             i18nManager.getString(m_Resource, "No_Label"),
                             i18nManager.getString(m_Resource, "Cancel_Label") };
        // Null means ask for each entry; TRUE cascades every entry without asking.
        Boolean all = m_CheckBoxCascade.isSelected() ? Boolean.TRUE : null;
        for (int i = 0; i < selected.length; i++)
        {
            boolean cascade;
            if (all != null)
            {
                cascade = all.booleanValue();
            }
            else
            {
                Object name = m_list.getModel().getElementAt(selected[i]);
                int answer = JOptionPane.showOptionDialog(this,
                    i18nManager.getString(m_Resource, multiple ? "MSG_Cascade_Confirmation"
                                                               : "MSG_Cascade_Single_Confirmation",
                                          new Object[] { name }),
                    i18nManager.getString(m_Resource, "MSG_Cascade_Confirmation_Title"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
                if (!multiple)
                {
                    // Maps a single-object answer onto the multiple-object numbering: no (1)
                    // becomes 2 and cancel (2) becomes 4, while yes (0) stays 0.
                    answer = (answer == 1) ? 2 : (answer == 2) ? 4 : answer;
                }
                // A negative answer comes from closing the option dialog and counts as cancel;
                // drops already done stay done, and the wizard stays open.
                if (answer < 0 || answer == 4)
                {
                    return false;
                }
                // Answers 0 and 1 cascade, and answers 2 and 3 restrict.
                cascade = (answer <= 1);
                if (answer == 1 || answer == 3)
                {
                    // A "to all" answer fixes the choice for the remaining entries, which then
                    // skip the dialog.
                    all = Boolean.valueOf(cascade);
                }
            }
            drop(selected[i], cascade);
        }
        return true;
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // The list is loaded only on a Next press while the wizard's selected index is 1; the wait
        // cursor is restored in finally, even on failure.
        if (source == m_firstNext && m_toolsWizard.getSelectedIndex() == 1)
        {
            try
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                generateList();
            }
            catch (SQLException ex)
            {
                m_vb.handleSQLException(ex);
            }
            finally
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        else if (source == m_finishButton)
        {
            try
            {
                // The dialog closes only when every selected entry was processed; on cancel or an
                // SQL error it stays open.
                if (performDrop())
                {
                    dispose();
                }
            }
            catch (SQLException ex)
            {
                m_vb.handleSQLException(ex);
            }
        }
        else if (source == m_cancelButton)
        {
            dispose();
        }
    }
}
