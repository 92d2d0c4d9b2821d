/*
 * Shows a row/column array in a table inside a frame sized to the screen, with buttons that delete
 * the selected row, print, or hide the frame. Printing needs a title from the text field. It
 * splits the model's current rows into pages of eight, wraps each page in a TablePrinter, appends
 * every page to a Book, and opens PrintPreviewFrame2 on that book while hiding this frame. Button
 * texts, layout positions, the frame title and messages all come from the labels array built by
 * the static initializer, which runs before any constructor reads it.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

public class TableManagerFrame extends JFrame implements ActionListener {
    /**
     * These widgets are static, so each new frame replaces them for every instance, and
     * actionPerformed uses whichever were built last.
     */
    private static JTable table;
    private DefaultTableModel tableModel;
    private static JTextField titleField;
    private static JLabel statusLabel;
    private static JButton printButton;
    private static JButton closeButton;
    private static JButton deleteButton;
    static String[] columnNames;
    static Object[][] rows;

    /**
     * The print and delete actions later read and change tableModel, not these arrays.
     */
    public TableManagerFrame(Object[][] tableRows, String[] columnNames) {
        TableManagerFrame.rows = tableRows;
        TableManagerFrame.columnNames = columnNames;


        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        // The frame is three quarters of the screen width and half its height, centred: a
        // 1920x1080 screen gives 1440x540 at (240, 270), leaving 240 on each side and 270 above
        // and below.
        int width = screenSize.width / 4 * 3;
        int height = screenSize.height / 2;
        int x = screenSize.width / 8;
        int y = screenSize.height / 4;
        setSize(width, height);
        setLocation(x, y);

        Container container = getContentPane();

        tableModel = new DefaultTableModel(rows, columnNames);
        table = new JTable(tableModel);
        JScrollPane scrollPane = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // labels[3] and labels[6] serve as the content pane's layout constraints for the scroll
        // pane and the button panel.
        container.add(scrollPane, labels[3]);

        deleteButton = new JButton(labels[4]);
        printButton = new JButton(labels[2]);
        closeButton = new JButton(labels[1]);
        statusLabel = new JLabel(labels[0]);
        titleField = new JTextField(20);

        // One listener serves all three buttons, and actionPerformed tells them apart by action
        // command, which for a JButton defaults to its text.
        deleteButton.addActionListener(this);
        printButton.addActionListener(this);
        closeButton.addActionListener(this);

        JPanel panel = new JPanel();
        panel.add(deleteButton);
        panel.add(printButton);
        panel.add(statusLabel);
        panel.add(titleField);
        panel.add(closeButton);
        container.add(panel, labels[6]);

        setTitle(labels[5]);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String s = e.getActionCommand();

        // A match on labels[2] means the print button was pressed, since that is its text.
        if (s.equalsIgnoreCase(labels[2])) {

            // getting the title from the textfield
            String title = titleField.getText();

            // if no title was entered then show an error message
            if (title.equals("")) {
                JOptionPane.showMessageDialog(this, labels[7]);
                titleField.requestFocus();
                return;
            }

            // get the row and column count of the table
            int rowCount = tableModel.getRowCount();
            int colCount = tableModel.getColumnCount();

            System.out.println(labels[10] + rowCount);

            // getting the number of virtual pages to be printed
            double p0 = (double) rowCount / 8.0;
            int p1 = rowCount / 8;
            double p2 = p1;

            System.out.println(labels[9] + new Double(p0).toString());
            System.out.println(labels[8] + new Double(p2).toString());

            if (p0 > p2) {
                p1++;
            }
            //<--- we have the page count ----->

            try {
                Book printBook = new Book();
                int currentStartRow = 0;
                for (int i = 0; i < p1; i++) {
                    currentStartRow = i * 8;
                    // A last page with fewer than eight rows gets an array sized to just those
                    // rows. With 19 rows the third page holds rows 16 to 18.
                    if (rowCount - currentStartRow < 8) {
                        Object[][] objdata = new Object[rowCount - currentStartRow][colCount];
                        int p3 = 0;
                        for (int j = currentStartRow; j < rowCount; j++, p3++) {
                            for (int k = 0; k < colCount; k++) {
                                objdata[p3][k] = tableModel.getValueAt(j, k);
                            }
                        }
                        TablePrinter table;
                        table = new TablePrinter(objdata, columnNames, title);
                        PageFormat ps = PrinterJob.getPrinterJob().defaultPage();

                        Paper paper = new Paper();
                        // Sizes are in points of 1/72 inch. The imageable area starts at (25, 50),
                        // leaving 595.44 - 25 - 545 = 25.44 on the right and 841.68 - 50 - 742 =
                        // 49.68 at the bottom.
                        paper.setSize(595.4399999999999, 841.68);
                        paper.setImageableArea(25, 50, 545, 742);
                        ps.setPaper(paper);
                        printBook.append(table, ps);
                        // This skips the eight-row copy below, which would read past the model's
                        // last row.
                        continue;
                    }

                    Object[][] objdata = new Object[8][colCount];
                    int p3 = 0;
                    for (int j = currentStartRow; j < currentStartRow + 8; j++, p3++) {
                        for (int k = 0; k < colCount; k++) {
                            objdata[p3][k] = tableModel.getValueAt(j, k);
                        }
                    }
                    TablePrinter table;
                    table = new TablePrinter(objdata, columnNames, title);
                    PageFormat ps = PrinterJob.getPrinterJob().defaultPage();

                    Paper paper = new Paper();
                    paper.setSize(595.4399999999999, 841.68);
                    paper.setImageableArea(25, 50, 545, 742);
                    ps.setPaper(paper);
                    printBook.append(table, ps);
                }
                // The preview opens only after every page is appended. Any exception from building
                // the pages is shown in a dialog, and this frame then stays visible.
                PrintPreviewFrame2 previewFrame = new PrintPreviewFrame2(printBook, 0);
                previewFrame.setVisible(true);
                this.setVisible(false);
            } catch (Exception pe) {
                JOptionPane.showMessageDialog(this, pe);
            }
        } else if (s.equalsIgnoreCase(labels[4])) {
            setTitle("");
            // Only the first selected row is removed. With nothing selected, selectedRows is
            // empty, so indexing it throws, and the exception text is shown in a MessageFrame2.
            int[] selectedRows = table.getSelectedRows();
            try {
                tableModel.removeRow(selectedRows[0]);
            } catch (Exception ee) {
                new MessageFrame2(ee.toString()).setVisible(true);
            }
        } else if (s.equalsIgnoreCase(labels[1])) {
            setVisible(false);
        }
    }

    /**
     * The static initializer fills this once, and entry i holds the decoded form of encoded entry
     * i.
     */
    private static final String[] labels;

    static {
        // each entry is XOR-decoded with a repeating five-character key
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[11];
        for (int index = 0; index < encoded.length; index++) {
            char[] ac = encoded[index].toCharArray();
            for (int i1 = 0; i1 < ac.length; i1++) {
                char c2;
                switch (i1 % 5) {
                    case 0:
                        c2 = '1';
                        break;

                    case 1:
                        c2 = '!';
                        break;

                    case 2:
                        c2 = 'P';
                        break;

                    case 3:
                        c2 = '9';
                        break;

                    default:
                        c2 = '8';
                        break;
                }
                // Each character is XORed with the key character for its position mod 5, so
                // applying the same step twice gives back the input.
                ac[i1] = (char) (ac[i1] ^ c2);
            }
            decoded[index] = (new String(ac)).intern();
        }
        labels = decoded;
    }
}
