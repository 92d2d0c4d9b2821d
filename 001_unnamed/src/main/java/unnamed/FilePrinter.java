package unnamed;

import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FileInputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class FilePrinter extends JFrame implements ActionListener, KeyListener {
	private static final long serialVersionUID = 1L;
	private static TextArea textArea;
	private static final String filePath;

	static {
		filePath = decode("");
		textArea = new TextArea();
	}

	static public void printFile() {
		byte[] bufferArray;
		int n = DatabaseHelper.singleRowMode, byteCount = 0, value;
		try {
			FileInputStream inputStream = new FileInputStream(filePath);
			// counts every read, including the final end-of-stream one
			do {
				value = inputStream.read();
				++byteCount;
			} while (value != -1);
			inputStream.close();
			bufferArray = new byte[byteCount];
			inputStream = new FileInputStream(filePath);
			for (int idx = 0; idx < byteCount; ++idx) {
				bufferArray[idx] = (byte) inputStream.read();
				if (n != 0) break;
			}
			DocFlavor docFlavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
			PrintService printService = PrintServiceLookup.lookupPrintServices(docFlavor, null)[0];

			System.out.println(printService.getName());
			Doc doc = new SimpleDoc(bufferArray, docFlavor, null);
			DocPrintJob docPrintJob = printService.createPrintJob();
			docPrintJob.print(doc, null);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, ex.toString());
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
	}

	@Override
	public void keyPressed(KeyEvent keyEvent) {
	}

	@Override
	public void keyReleased(KeyEvent keyEvent) {
	}

	@Override
	public void keyTyped(KeyEvent keyEvent) {
	}

	// Decodes an obfuscated string with a repeating five-character key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int n = 0;
		boolean decoding = length == 1;
		while (true) {
			if (decoding) {
				char c2;
				switch (n % 5) {
					case 0: {
						c2 = 'L';
						break;
					}
					case 1: {
						c2 = 'C';
						break;
					}
					case 2: {
						c2 = 'u';
						break;
					}
					case 3: {
						c2 = '\u0007';
						break;
					}
					default: {
						c2 = '|';
						break;
					}
				}
				chars[n] = (char) (chars[n] ^ c2);
				++n;
				decoding = false;
				continue;
			}
			if (length <= n) {
				return new String(chars).intern();
			}
			decoding = true;
		}
	}
}
