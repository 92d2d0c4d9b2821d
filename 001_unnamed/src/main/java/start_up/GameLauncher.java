package start_up;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Starts the program: fills victors for the program folder (first argument,
 * else the folder office-data in the user's home), shows the splash, builds
 * the board and shows the academic-year window, which then shows the board.
 */
public class GameLauncher {

	public static GameBoard gameBoard;

	public static void main(String[] args) throws Exception {
		File base = args.length > 0 ? new File(args[0]) : new File(System.getProperty("user.home"), "office-data");
		base.mkdirs();
		victors.load(base);

		SplashWindow splash = new SplashWindow(args.length > 1 ? Integer.parseInt(args[1]) : 2000);
		// the splash places its image and caption by layout names held in its hidden (empty)
		// texts; a one-column grid, which needs no names, stacks them instead
		splash.getContentPane().setLayout(new GridLayout(0, 1));
		splash.showSplash();
		splash.dispose();

		SwingUtilities.invokeAndWait(() -> {
			gameBoard = new GameBoard();
			new LoginFrame().setVisible(true);
		});
	}
}
