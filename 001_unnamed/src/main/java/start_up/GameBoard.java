/*
 * Builds the main window: a ten-button menu on the left of a split pane, and on the right either
 * the logo or one module panel. Each button either swaps the right-hand panel, hides the board and
 * opens another window, opens the set-up or restore window, runs a backup, or exits. The
 * constructor sets the static splitPane and board, and showBoard and its three aliases use them,
 * so a GameBoard must be built before any of them is called.
 */
package start_up;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

import unnamed.ConnectPanel;
import unnamed.MainPanel;
import unnamed.MainPanel2;
import unnamed.RecordPanel;

/**
 * The main frame: the menu on the left of splitPane and one module panel at
 * a time on the right. A module panel closes the menu while it is open and
 * brings it back through showBoard, showMainView, showMenu or refreshView.
 */
public class GameBoard extends victors implements ActionListener {

	private static final long serialVersionUID = 1L;

	public static JSplitPane splitPane;
	/**
	 * Set by the constructor so that the static showBoard can validate and repaint the frame; it
	 * holds the most recently built board.
	 */
	static GameBoard board;

	// the access level the module panels are opened with (3: every tool)
	static final int ACCESS_LEVEL = 3;

	JButton accountsButton, registrationButton, marksButton, smsButton, yearButton, deleteYearButton,
			setupButton, backupButton, restoreButton, exitButton;

	public GameBoard() {
		board = this;
		setIconImage(victors.appIcon);
		// The close box does nothing by itself; closing is handled by the WindowCloseListener
		// given this frame.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseListener(this));

		// Ten rows in one column, with 4-pixel gaps, one row per button added below; an eleventh
		// button would make the grid add a second column.
		JPanel menu = new JPanel(new GridLayout(10, 1, 4, 4));
		accountsButton = menuButton(menu, "Invoices and payments");
		registrationButton = menuButton(menu, "Registration");
		marksButton = menuButton(menu, "Marks and report cards");
		smsButton = menuButton(menu, "SMS");
		yearButton = menuButton(menu, "Academic year");
		deleteYearButton = menuButton(menu, "Delete a year");
		setupButton = menuButton(menu, "Organisation set-up");
		backupButton = menuButton(menu, "Back up data");
		restoreButton = menuButton(menu, "Restore data");
		exitButton = menuButton(menu, "Exit");

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, menu, home());
		getContentPane().add(splitPane, BorderLayout.CENTER);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// The size is capped at 1000 by 700 but shrinks to fit a smaller screen; on an 800 by 600
		// screen the window fills it, and the next line puts it at 0, 0.
		setSize(Math.min(1000, d.width), Math.min(700, d.height));
		setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);
		splitPane.setDividerLocation(0.2);
	}

	private JButton menuButton(JPanel menu, String text) {
		JButton button = new JButton(text);
		button.addActionListener(this);
		menu.add(button);
		return button;
	}

	/**
	 * A new label on each call, so showBoard can put a fresh component back in the right-hand
	 * pane.
	 */
	private static JComponent home() {
		return new JLabel(new ImageIcon(victors.logo));
	}

	/** Puts a module panel beside the menu. */
	void openModule(JComponent module) {
		splitPane.setRightComponent(module);
		validate();
		repaint();
	}

	/** Brings the menu back beside an empty view. */
	public static void showBoard() {
		splitPane.setRightComponent(home());
		splitPane.setDividerLocation(0.2);
		board.validate();
		board.repaint();
	}

	public static void showMainView() {
		showBoard();
	}

	public static void showMenu() {
		showBoard();
	}

	public static void refreshView() {
		showBoard();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		try {
			// The module panels are given empty strings, the operator's name and ACCESS_LEVEL.
			if (source == accountsButton) openModule(new MainPanel("", "", victors.operatorName, "", ACCESS_LEVEL));
			else if (source == registrationButton) openModule(new MainPanel2("", "", victors.operatorName, "", ACCESS_LEVEL));
			else if (source == marksButton) openModule(new RecordPanel("", "", "", "", ACCESS_LEVEL));
			else if (source == smsButton) openModule(new ConnectPanel());
			else if (source == yearButton) {
				// The board stays hidden until another window makes it visible again.
				setVisible(false);
				new LoginFrame().setVisible(true);
			} else if (source == deleteYearButton) {
				setVisible(false);
				new DeleteProfileFrame().setVisible(true);
			} else if (source == setupButton) new EncryptFrame(0, "").setVisible(true);
			else if (source == backupButton) AppUpdater.runBackup(victors.DATA_FOLDER);
			else if (source == restoreButton) {
				Database.closeActive(); // the restore replaces the database files
				new SaveImportFrame(new File(victors.dataPath));
			}
			else if (source == exitButton) {
				victors.cleanup();
				System.exit(0);
			}
		} catch (RuntimeException | LinkageError ex) {
			new ErrorDialog(ex.toString()).setVisible(true);
			if (splitPane.getDividerLocation() < 10) showBoard();
			if (!isVisible()) setVisible(true);
		}
	}
}
