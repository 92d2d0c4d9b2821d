/*
 * Action listener that prints a report when its action fires. Each event builds two MessageFormat
 * objects: one from the pattern given to the constructor and one from the first entry of the
 * class's string table. It passes both, with the reporter and that reporter's preview, to
 * ReportPrinter.print. A PrinterException from printing is caught and written to standard error
 * after the second table entry, so it never leaves actionPerformed. The static block fills the
 * table once when the class loads, before any listener can run.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

class PrintHeaderListener
    implements ActionListener
{

	final ReportPrinter reporter;
	/**
	 * Pattern for the first format argument; a pattern MessageFormat cannot parse makes its
	 * constructor throw IllegalArgumentException, which the catch below does not handle.
	 */
	final String pattern;

    PrintHeaderListener(ReportPrinter reportprinter, String s)
    {
        reporter = reportprinter;
        pattern = s;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            MessageFormat messageformat = new MessageFormat(pattern);
            MessageFormat messageformat1 = new MessageFormat(strings[0]);
            ReportPrinter.print(reporter, ReportPrinter.getPreview(reporter), messageformat, messageformat1);
        }
        catch(PrinterException printerexception)
        {
            System.err.println(strings[1] + printerexception.getMessage());
        }
    }
private static final String[] strings;

    // Decodes the XOR-encoded string table.
    static 
    {
        String[] encoded = { "", "" };
        String strs[] = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            // Each character is XORed with a key chosen by its position modulo 5, so the keys
            // repeat every five characters; position 7 gives 7 % 5 = 2 and key 43.
            char ac[] = encoded[i].toCharArray();
            for (int i1 = 0; i1 < ac.length; i1++)
            {
                int key;
                switch (i1 % 5)
                {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 114;
                    break;
                }
                ac[i1] = (char) (ac[i1] ^ key);
            }
            // intern returns the pooled instance, so equal table entries share one String object.
            strs[i] = (new String(ac)).intern();
        }
        strings = strs;
    }
}
