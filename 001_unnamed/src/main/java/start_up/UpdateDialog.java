/*
 * Embeds a folder-only file chooser in its own window. Approving or cancelling both close and
 * dispose the window. Approving first overwrites the target file with the folder's file URL.
 */
package start_up;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Asks for the backup folder and stores its URL in the given file, where
 * AppUpdater.runBackup reads it.
 */
public class UpdateDialog extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	private File target;
	JFileChooser chooser;

	public UpdateDialog(File target) {
		this.target = target;
		setIconImage(victors.iconImage);
		chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// An embedded chooser fires action events for both approve and cancel; the listener tells
		// them apart by their command.
		chooser.addActionListener(this);
		getContentPane().add(chooser, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
			File folder = chooser.getSelectedFile();
			try {
				// On failure the error is shown, and the window still closes.
				FileWriter out = new FileWriter(target);
				out.write(folder.toURI().toURL().toString());
				out.close();
			} catch (IOException ex) {
				new ErrorDialog(ex.toString()).setVisible(true);
			}
		}
		setVisible(false);
		dispose();
	}
}
