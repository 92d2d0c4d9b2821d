/*
 * Reads SmsGatewayManager.gateway and victors.z into plain labels once, when the frame is built,
 * so an open window does not follow later changes. The five gateway labels appear only when a
 * gateway exists. The last label is always victors.z, which is true while the modem is connected.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import start_up.victors;

// Details of the modem connection: gateway, port, speed, SMSC number and state.
public class DetailsFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	JButton closeButton;

	public DetailsFrame() {
		setIconImage(victors.x);
		// With zero rows and one column, the grid takes as many rows as there are labels: one
		// without a gateway, six with one.
		JPanel detailPanel = new JPanel(new GridLayout(0, 1));
		if (SmsGatewayManager.gateway != null) {
			detailPanel.add(new JLabel(SmsGatewayManager.gateway.getGatewayId()));
			detailPanel.add(new JLabel(SmsGatewayManager.gateway.getComPort()));
			detailPanel.add(new JLabel(String.valueOf(SmsGatewayManager.gateway.getBaudRate())));
			detailPanel.add(new JLabel(SmsGatewayManager.gateway.getSmscNumber()));
			detailPanel.add(new JLabel(String.valueOf(SmsGatewayManager.gateway.isStarted())));
		}
		detailPanel.add(new JLabel(String.valueOf(victors.z)));
		closeButton = new JButton();
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton);
		Container c = getContentPane();
		c.add(detailPanel, BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setSize(300, 250);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(d.width / 2 - 150, d.height / 2 - 125);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton)
			setVisible(false);
	}
}
