/*
 * Runs the SMS ConnectPanel against the port named by the javax.comm.ports property. connect sets
 * the port and SMSC number in the panel's static fields. It then runs the panel as a Runnable on
 * its own thread and closes any dialog shown until that thread ends. The tests check one and bulk
 * sends after a connection, a refused SMSC or unknown port, and closing back to the board.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import start_up.GameBoard;
import start_up.TestHome;
import start_up.victors;

// The SMS panel connects to the modem stand-in on a listed port and sends through it.
@Timeout(60)
class SmsPanelTest {
	static ConnectPanel panel;

	@BeforeAll
	static void openPanel() throws Exception {
		// Set before the panel is built, so that ttyTEST0 is among the ports it offers.
		System.setProperty("javax.comm.ports", "ttyTEST0");
		TestHome.base();
		SwingUtilities.invokeAndWait(() -> panel = new ConnectPanel());
	}

	// runs the panel's connect worker with the port and SMSC number chosen, closing its notice
	static void connect(String port, String smsc) throws Exception {
		// portComboBox is a static field, so it is read with a null owner.
		Field f = ConnectPanel.class.getDeclaredField("portComboBox");
		f.setAccessible(true);
		JComboBox<?> ports = (JComboBox<?>) f.get(null);
		SwingUtilities.invokeAndWait(() -> {
			ports.setSelectedItem(port);
			ConnectPanel.usernameField.setText(smsc);
		});
		Thread worker = new Thread(panel);
		worker.start();
		// Each 100 ms poll disposes any showing dialog on the event thread, so notices the worker
		// raises do not stay open until it ends.
		while (worker.isAlive()) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					SwingUtilities.invokeLater(w::dispose);
			worker.join(100);
		}
	}

	@Test
	void connectsAndSendsOneAndBulk() throws Exception {
		connect("ttyTEST0", "+15550100");
		assertTrue(victors.z);
		assertEquals("+15550100", SmsGatewayManager.gateway.getSmscNumber());

		SmsSendWindow one = new SmsSendWindow("+15550123");
		one.messageArea.setText("hello");
		one.sendButton.doClick();
		assertTrue(ConnectPanel.outputArea.getText().contains("+15550123 SENT"));

		// The first column is the phone number: two rows hold valid numbers and one does not.
		RecordTableFrame.rows = new Object[][] { { "+15550124", "a", "b" }, { "+15550125", "c", "d" }, { "not-a-number", "e", "f" } };
		BulkSmsFrame bulk = new BulkSmsFrame("+15550124");
		bulk.messageArea.setText("to all");
		bulk.sendButton.doClick();
		// Of the three rows, two are sent and one fails, and the panel's result fields and log
		// must show that split.
		assertEquals(2, bulk.sentCount);
		assertEquals("3", ConnectPanel.resultField1.getText());
		assertEquals("1", ConnectPanel.resultField3.getText());
		assertEquals("0", ConnectPanel.resultField2.getText());
		assertTrue(ConnectPanel.outputArea.getText().contains("not-a-number FAILED"));
	}

	@Test
	void refusedSmscOrUnknownPortLeavesModemUnconnected() throws Exception {
		Field f = ConnectPanel.class.getDeclaredField("connectButton");
		f.setAccessible(true);
		JButton connectButton = (JButton) f.get(null);
		connectButton.setVisible(false); // as the connect worker starts
		connect("ttyTEST0", "smsc?");
		assertFalse(victors.z);
		assertTrue(connectButton.isVisible()); // the user can try again
		// A port not among the listed ones throws IOException instead of leaving the manager half
		// connected.
		assertThrows(IOException.class, () -> new SmsGatewayManager().connect("ttyNONE", "+15550100"));
	}

	@Test
	void closingWithNothingWaitingReturnsToTheBoard() throws Exception {
		SwingUtilities.invokeAndWait(() -> new GameBoard());
		Field f = ConnectPanel.class.getDeclaredField("closeButton");
		f.setAccessible(true);
		JButton close = (JButton) f.get(null);
		SwingUtilities.invokeAndWait(() -> {
			// The panel is put in the board's split pane first, so closing has a component to take
			// out.
			GameBoard.splitPane.setRightComponent(panel);
			close.doClick();
		});
		assertFalse(panel.isVisible());
		assertTrue(GameBoard.splitPane.getRightComponent() != panel);
	}
}
