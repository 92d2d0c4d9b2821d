/*
 * Modal four-page wizard, hosted in a toolsWizard, that writes a CREATE PROCEDURE or CREATE
 * FUNCTION statement for a Java routine and runs it on the console's connection. The pages collect
 * the routine kind, then the SQL and external names with an optional return type, then a parameter
 * table, and finally show the generated statement as editable text. actionPerformed reacts to Next
 * when the wizard's selected index is 1 or 3: at 1 it enables the return-type fields for
 * functions, and at 3 it rebuilds the statement with buildStatement. Finish executes whatever text
 * the statement area holds and closes the wizard only on success.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Wizard that builds a CREATE PROCEDURE or CREATE FUNCTION statement for a Java routine: kind,
 * name and external name, return type, parameters, then the statement, which Finish runs.
 */
public class toolsCreateRoutine extends JDialog implements ActionListener
{
    /**
     * Bundle name for every page message, label, title and status text of the wizard.
     */
    String m_Resource = "com.taldevex.resource.resourceCreateRoutine";

    /**
     * Offered both as the function's return type and in the SQL type editor of the parameter
     * table.
     */
    private static final String[] SQL_TYPES = { "INTEGER", "SMALLINT", "BIGINT", "DECIMAL", "NUMERIC", "REAL",
        "FLOAT", "DOUBLE PRECISION", "CHARACTER", "VARCHAR", "DATE", "TIME", "TIMESTAMP", "BOOLEAN", "BLOB", "CLOB" };
    /**
     * Parameter modes; buildStatement writes them only for procedures.
     */
    private static final String[] MODES = { "IN", "OUT", "INOUT" };

    private toolsConsole m_vb;
    private toolsWizard m_toolsWizard;
    private JButton m_next;
    private JButton m_cancel;
    private JButton m_finish;
    private JRadioButton m_procedure;
    private JRadioButton m_function;
    private JTextField m_name = new JTextField(30);
    private JTextField m_externalName = new JTextField(30);
    private JComboBox m_returnType = new JComboBox(SQL_TYPES);
    private JTextField m_returnSize = new JTextField(10);
    private DefaultTableModel m_parameters;
    private JTable m_parameterTable;
    private JButton m_add;
    private JButton m_delete;
    private JTextArea m_statement = new JTextArea(10, 40);
    private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

    public toolsCreateRoutine(toolsConsole vb)
    {
        super(vb, true);
        m_vb = vb;
        setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));
        m_toolsWizard = new toolsWizard();
        // The setter declares PropertyVetoException; a veto is only printed, and the wizard is
        // still built with its help button in place.
        try
        {
            m_toolsWizard.setHelpButtonVisible(false);
        }
        catch (PropertyVetoException e)
        {
            System.err.println("Exception occurred : " + e);
        }
        m_toolsWizard.setIgnoreDesignTime(false);
        m_next = m_toolsWizard.getNextButton();
        m_cancel = m_toolsWizard.getCancelButton();
        m_finish = m_toolsWizard.getFinishButton();
        m_next.addActionListener(this);
        m_cancel.addActionListener(this);
        m_finish.addActionListener(this);

        // page 1: procedure or function
        m_procedure = new JRadioButton(i18nManager.getString(m_Resource, "RadioButton_Procedures"), true);
        m_function = new JRadioButton(i18nManager.getString(m_Resource, "RadioButton_Functions"));
        ButtonGroup kind = new ButtonGroup();
        kind.add(m_procedure);
        kind.add(m_function);
        JPanel kinds = new JPanel(new GridLayout(0, 1));
        kinds.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "BorderTitle_SQLRoutines")));
        kinds.add(m_procedure);
        kinds.add(m_function);
        // Pages are added in order with the "Center" constraint, so the order of these calls is
        // the order of the pages.
        m_toolsWizard.add(page(i18nManager.getString(m_Resource, "R_Message"), kinds), "Center");

        // page 2: names and return type
        JPanel names = new JPanel(new GridLayout(0, 1, 2, 2));
        names.add(new JLabel(i18nManager.getString(m_Resource, "SP_ProcedureName")));
        names.add(m_name);
        names.add(new JLabel(i18nManager.getString(m_Resource, "SP_ExternalName")));
        names.add(m_externalName);
        names.add(new JLabel(i18nManager.getString(m_Resource, "MSG_Label_Return_Type")));
        names.add(m_returnType);
        names.add(new JLabel(i18nManager.getString(m_Resource, "F_ReturnType_Size")));
        names.add(m_returnSize);
        m_toolsWizard.add(page(i18nManager.getString(m_Resource, "SP2_Message"), names), "Center");

        // page 3: parameters
        m_parameters = new DefaultTableModel(new Object[] {
            i18nManager.getString(m_Resource, "TableColNames_Name"),
            i18nManager.getString(m_Resource, "TableColNames_SQLType"),
            i18nManager.getString(m_Resource, "TableColNames_Type"),
            i18nManager.getString(m_Resource, "TableColNames_Length"),
            i18nManager.getString(m_Resource, "TableColNames_Scale") }, 0);
        m_parameterTable = new JTable(m_parameters);
        // Columns 1 and 2 can only take values from SQL_TYPES and MODES; name, length and scale
        // are typed as free text.
        m_parameterTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(SQL_TYPES)));
        m_parameterTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(MODES)));
        m_add = new JButton(i18nManager.getString(m_Resource, "TableButton_Add"));
        m_delete = new JButton(i18nManager.getString(m_Resource, "TableButton_Delete"));
        m_add.addActionListener(this);
        m_delete.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(m_add);
        buttons.add(m_delete);
        JPanel parameters = new JPanel(new BorderLayout());
        parameters.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "SP_Parameters_Columns_Title")));
        parameters.add(new JScrollPane(m_parameterTable), BorderLayout.CENTER);
        parameters.add(buttons, BorderLayout.SOUTH);
        m_toolsWizard.add(page(i18nManager.getString(m_Resource, "SP3_Message"), parameters), "Center");

        // page 4: the statement
        JPanel statement = new JPanel(new BorderLayout());
        statement.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "SP_GeneratedStoredProcedure_Title")));
        statement.add(new JScrollPane(m_statement), BorderLayout.CENTER);
        m_toolsWizard.add(page(i18nManager.getString(m_Resource, "SP4_Message"), statement), "Center");

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_toolsWizard, BorderLayout.CENTER);
        setSize(640, 440);
        setLocationRelativeTo(m_vb);
        // Because the dialog is modal, this call blocks and the constructor returns only after the
        // wizard is disposed.
        setVisible(true);
    }

    /**
     * Wraps one page's content with the wizard logo on the left and the page message above the
     * content; the message area takes the dialog's background so it reads as a label.
     */
    private JPanel page(String message, JPanel content)
    {
        JPanel page = new JPanel(new BorderLayout(10, 10));
        page.setBorder(new EmptyBorder(10, 10, 10, 10));
        page.add(new JLabel(m_WizardImage), BorderLayout.WEST);
        JTextArea text = new JTextArea(message);
        text.setEditable(false);
        text.setBackground(getBackground());
        JPanel right = new JPanel(new BorderLayout(5, 5));
        right.add(text, BorderLayout.NORTH);
        right.add(content, BorderLayout.CENTER);
        page.add(right, BorderLayout.CENTER);
        return page;
    }

    /**
     * Adds length and scale to a type only when a length is given; null counts as empty. Examples:
     * ("DECIMAL", "10", "2") gives "DECIMAL(10, 2)", ("VARCHAR", "20", "") gives "VARCHAR(20)",
     * and ("DECIMAL", "", "2") gives plain "DECIMAL", because a scale without a length is dropped.
     */
    private static String sized(String type, Object length, Object scale)
    {
        String l = (length == null) ? "" : length.toString().trim();
        String s = (scale == null) ? "" : scale.toString().trim();
        if (l.length() == 0)
        {
            return type;
        }
        return type + "(" + l + ((s.length() > 0) ? ", " + s : "") + ")";
    }

    /**
     * The CREATE statement of the choices made.
     */
    String buildStatement()
    {
        // The kind decides the keyword, whether parameter modes are written and whether a RETURNS
        // clause follows.
        boolean function = m_function.isSelected();
        StringBuffer sb = new StringBuffer("CREATE ");
        sb.append(function ? "FUNCTION " : "PROCEDURE ").append(m_name.getText().trim()).append("(");
        for (int row = 0; row < m_parameters.getRowCount(); row++)
        {
            if (row > 0)
            {
                sb.append(", ");
            }
            Object mode = m_parameters.getValueAt(row, 2);
            if (!function)
            {
                // Procedure parameters start with their mode, IN when the cell is null; function
                // parameters never carry a mode.
                sb.append((mode == null) ? "IN" : mode).append(" ");
            }
            // Names are appended as they are in the table, without trimming or quoting. For
            // example, a procedure ADD with rows (P1, INTEGER, IN, "", "") and (P2, DECIMAL, OUT,
            // 10, 2) yields "CREATE PROCEDURE ADD(IN P1 INTEGER, OUT P2 DECIMAL(10, 2))".
            sb.append(m_parameters.getValueAt(row, 0)).append(" ")
              .append(sized((String) m_parameters.getValueAt(row, 1), m_parameters.getValueAt(row, 3),
                            m_parameters.getValueAt(row, 4)));
        }
        sb.append(")");
        if (function)
        {
            // The return size is a single length with no scale; VARCHAR with size 20 gives "
            // RETURNS VARCHAR(20)", and an empty size gives " RETURNS VARCHAR".
            String size = m_returnSize.getText().trim();
            sb.append(" RETURNS ").append(m_returnType.getSelectedItem())
              .append((size.length() > 0) ? "(" + size + ")" : "");
        }
        // Fixed trailer for every routine: Java language, no SQL, the external name inside double
        // quotes, and SQL parameter style.
        sb.append("\nLANGUAGE JAVA NO SQL\nEXTERNAL NAME \"").append(m_externalName.getText().trim())
          .append("\"\nPARAMETER STYLE SQL");
        return sb.toString();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == m_next && m_toolsWizard.getSelectedIndex() == 1)
        {
            boolean function = m_function.isSelected();
            setTitle(i18nManager.getString(m_Resource, function ? "Main_Title_Function" : "Main_Title_Procedure"));
            // Return type and size only take effect for functions, so they are disabled for
            // procedures.
            m_returnType.setEnabled(function);
            m_returnSize.setEnabled(function);
        }
        else if (source == m_next && m_toolsWizard.getSelectedIndex() == 3)
        {
            // A parameter cell still being edited is committed first, so the generated statement
            // includes the last value typed.
            if (m_parameterTable.isEditing())
            {
                m_parameterTable.getCellEditor().stopCellEditing();
            }
            // The text is regenerated every time this branch runs, replacing any hand edits made
            // earlier in the statement area.
            m_statement.setText(buildStatement());
        }
        else if (source == m_add)
        {
            // New rows get a default name from the current row count plus one (the third row added
            // to two existing rows is "P3"), type INTEGER, mode IN, and empty length and scale.
            m_parameters.addRow(new Object[] { "P" + (m_parameters.getRowCount() + 1), "INTEGER", "IN", "", "" });
        }
        else if (source == m_delete)
        {
            int row = m_parameterTable.getSelectedRow();
            // An empty table is checked before the selection, so it gets its own message rather
            // than the request to select a row.
            if (m_parameters.getRowCount() == 0)
            {
                m_vb.setStatusMessage(i18nManager.getString(m_Resource, "MSG_No_Rows_To_Delete"));
            }
            else if (row < 0)
            {
                m_vb.setStatusMessage(i18nManager.getString(m_Resource, "MSG_Please_Select_A_Row"));
            }
            else
            {
                m_parameters.removeRow(row);
                m_vb.setStatusMessage(i18nManager.getString(m_Resource, "MSG_Deleted_Sucessful"));
            }
        }
        else if (source == m_finish)
        {
            boolean function = m_function.isSelected();
            try
            {
                Statement stmt = m_vb.getConnection().createStatement();
                try
                {
                    // The statement area is executed as it stands, trimmed, so hand edits made on
                    // the last page are what reaches the database.
                    stmt.executeUpdate(m_statement.getText().trim());
                }
                finally
                {
                    // The statement is closed whether or not the update throws.
                    stmt.close();
                }
                // The routine name fills the success message, and the dialog closes only after
                // this message is confirmed.
                JOptionPane.showMessageDialog(this,
                    i18nManager.getString(m_Resource, function ? "MSG_Function_Created_OK" : "MSG_Procedure_Created_OK",
                                          new Object[] { m_name.getText().trim() }),
                    i18nManager.getString(m_Resource, function ? "MSG_Create_Function" : "MSG_Create_Procedure"),
                    JOptionPane.INFORMATION_MESSAGE);
                dispose();
            }
            catch (SQLException ex)
            {
                // On failure the wizard stays open with its choices intact; the console reports
                // the SQLException.
                m_vb.handleSQLException(ex);
            }
        }
        else if (source == m_cancel)
        {
            // Cancel closes the wizard without running anything.
            dispose();
        }
    }
}
