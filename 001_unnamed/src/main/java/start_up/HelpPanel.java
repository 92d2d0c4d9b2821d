package start_up;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.util.Scanner;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel with the help text of a topic, read from the class path
 * (start_up/help/topic.txt); empty where there is none.
 */
public class HelpPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	JTextArea text;

	public HelpPanel(String topic) {
		super(new BorderLayout());
		text = new JTextArea(20, 50);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		InputStream in = topic.length() == 0 ? null : HelpPanel.class.getResourceAsStream("help/" + topic + ".txt");
		if (in != null) {
			Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
			text.setText(sc.hasNext() ? sc.next() : "");
			sc.close();
		}
		add(new JScrollPane(text), BorderLayout.CENTER);
	}
}
