/*
 * Every window action runs on the event thread through invokeAndWait, so a click and its effects
 * finish before the assertions. The board test opens each module and runs a hook that must bring
 * the menu back. The start tests press LoginFrame buttons picked by position. They then check
 * Database.active, the connection and whether the board is visible.
 */
package start_up;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import unnamed.ConnectPanel;
import unnamed.MainPanel;
import unnamed.RecordPanel;

// The start: the board with its module panels, the first start, and the academic-year window's Continue and Start.
@Timeout(90)
class GameBoardTest {

	/**
	 * The right side holds the open module's panel, or a JLabel while the menu shows.
	 */
	private static Component right() {
		return GameBoard.splitPane.getRightComponent();
	}

	@Test
	void boardOpensModulePanelsAndTheirReturnHooksBringTheMenuBack() throws Exception {
		TestHome.open("boardtest");
		List<Class<?>> opened = new ArrayList<Class<?>>();
		SwingUtilities.invokeAndWait(() -> {
			GameBoard board = new GameBoard();
			board.setVisible(true);
			// Buttons and hooks pair by index: the i-th hook must replace the i-th module's panel
			// with the menu.
			JButton[] modules = { board.accountsButton, board.registrationButton, board.marksButton, board.smsButton };
			Runnable[] hooks = { GameBoard::showBoard, GameBoard::showMainView, GameBoard::showMenu, GameBoard::refreshView };
			for (int i = 0; i < modules.length; i++) {
				modules[i].doClick();
				opened.add(right().getClass());
				hooks[i].run();
				assertTrue(right() instanceof JLabel);
				assertTrue(GameBoard.splitPane.getDividerLocation() > 0, "menu shown");
			}
			board.dispose();
		});
		assertTrue(opened.contains(MainPanel.class));
		assertTrue(opened.contains(RecordPanel.class));
		assertTrue(opened.contains(ConnectPanel.class));
		// One class is recorded per button, and MainPanel, RecordPanel and ConnectPanel must be
		// among the four.
		assertEquals(4, opened.size());
	}

	/**
	 * Depends on the order of LoginFrame's content pane: these tests press index 4 as Continue and
	 * index 3 as Start.
	 */
	private static JButton button(LoginFrame frame, int index) {
		return (JButton) frame.getContentPane().getComponent(index);
	}

	@Test
	void continueOpensTheSavedYearAndShowsTheBoard() throws Exception {
		TestHome.open("20152016");
		// The saved range's digits give the database name that Continue must open, here 20152016.
		victors.savedYear = "2015/2016";
		LoginFrame[] frame = new LoginFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			GameLauncher.gameBoard = new GameBoard();
			frame[0] = new LoginFrame();
			frame[0].setVisible(true);
			button(frame[0], 4).doClick();
		});
		assertEquals("20152016", Database.active);
		assertNotNull(victors.lb);
		assertTrue(GameLauncher.gameBoard.isVisible());
		assertFalse(frame[0].isVisible());
		SwingUtilities.invokeAndWait(() -> GameLauncher.gameBoard.dispose());
	}

	@Test
	void firstStartOnAnEmptyFolderCreatesAndOpensTheMainDatabase() throws Exception {
		// Runs the real launcher on the shared folder, then presses Continue on whichever
		// LoginFrame is visible.
		GameLauncher.main(new String[] { TestHome.base().getPath(), "0" });
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof LoginFrame && w.isVisible()) button((LoginFrame) w, 4).doClick();
		});
		assertEquals("", Database.active);
		assertNotNull(victors.lb);
		assertTrue(Database.files(Database.DEFAULT).length > 0, "the engine's default database is created");
		assertTrue(GameLauncher.gameBoard.isVisible());
		SwingUtilities.invokeAndWait(() -> GameLauncher.gameBoard.dispose());
	}

	@Test
	void failedStartShowsTheErrorAndReopensThePreviousYear() throws Exception {
		TestHome.open("20162017");
		victors.savedYear = "2016/2017";
		SwingUtilities.invokeAndWait(() -> {
			GameLauncher.gameBoard = new GameBoard();
			LoginFrame frame = new LoginFrame();
			frame.setVisible(true);
			// Start finishes off the event thread, so the loop polls up to 150 times at 100 ms (15
			// seconds) for the board. Each time it disposes any visible dialog and records that
			// one was shown.
			button(frame, 3).doClick();
		});
		boolean errorShown = false;
		for (int i = 0; i < 150 && !GameLauncher.gameBoard.isVisible(); i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible()) {
					errorShown = true;
					SwingUtilities.invokeLater(w::dispose);
				}
		}
		assertTrue(errorShown);
		assertTrue(GameLauncher.gameBoard.isVisible());
		assertEquals("20162017", Database.active);
		assertNotNull(victors.lb);
		// No files may remain under 20102011 after the failed start.
		assertEquals(0, Database.files("20102011").length, "no new database is left");
		SwingUtilities.invokeAndWait(() -> GameLauncher.gameBoard.dispose());
	}

	@Test
	void setupFrameWhoseRecordFileCannotBeReadShowsTheErrorAndLeaves() throws Exception {
		TestHome.open("setuptest");
		// Building EncryptFrame must not throw; the ErrorDialog it leaves open is disposed next.
		SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> new EncryptFrame(0, "").dispose()));
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ErrorDialog) w.dispose();
		});
	}
}
