package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import start_up.GameBoard;
import start_up.TestHome;

// The module panels open their screens by access level. Button texts (and so action
// commands) are hidden, so each button is pressed with a command of its own.
@Timeout(60)
class PanelAccessTest {

	@BeforeAll
	static void home() throws Exception {
		TestHome.base();
		GameBoard.splitPane = new JSplitPane();
	}

	static JButton button(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return (JButton) f.get(owner);
	}

	// presses the button; a denied screen is a notice that cannot be laid out with its hidden texts
	static void press(ActionListener panel, JButton button) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				panel.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "press"));
			} catch (IllegalArgumentException hiddenLayoutText) {
			}
		});
	}

	@Test
	void mainPanelOpensFindOnlyFromLevelTwo() throws Exception {
		MainPanel[] panel = new MainPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new MainPanel("", "", "user", "", 1));
		JButton find = button(null, MainPanel.class, "findButton");
		MainPanel.activeWindow = null;
		press(panel[0], find);
		assertFalse(MainPanel.activeWindow instanceof FindFrame);
		MainPanel.accessLevel = 2;
		press(panel[0], find);
		assertTrue(MainPanel.activeWindow instanceof ModuleFindFrame);
		MainPanel.activeWindow.dispose();
	}

	@Test
	void recordPanelInsertsOnlyAtLevelThree() throws Exception {
		RecordPanel[] panel = new RecordPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new RecordPanel("", "", "", "", 2));
		RecordPanel.searchField.setText("s1");
		JButton insert = button(null, RecordPanel.class, "insertButton");
		RecordPanel.currentWindow = null;
		press(panel[0], insert);
		assertFalse(RecordPanel.currentWindow instanceof InsertFrame);
		panel[0].accessLevel = 3;
		press(panel[0], insert);
		assertTrue(RecordPanel.currentWindow instanceof InsertFrame);
		RecordPanel.currentWindow.dispose();
	}
}
