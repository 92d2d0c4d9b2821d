/*
 * Builds a fixed-layout window that lists the stored profiles other than victors.currentProfile
 * and, after the user confirms, passes the chosen one to an ImageLoader through createProfile and
 * deleteProfile. The constructor fills the combo box once. actionPerformed sends the OK button
 * through validation and a confirm dialog into applySelection, while Cancel only resets the
 * loader. On success, failure and cancel alike, setActive is called again to point the loader back
 * at the current profile, then the frame is hidden and GameLauncher.gameBoard is shown.
 */
package start_up;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DeleteProfileFrame extends JFrame implements ActionListener {
	
	private static final long serialVersionUID=1L;
	/**
	 * Static, so all instances share these components; each constructor call replaces them, and
	 * actionPerformed matches event sources against whichever buttons were made last.
	 */
	private static JTextField inputField;
	private static JComboBox combo;
	private static JButton okButton, cancelButton;
	
	/**
	 * Content pane cast to JPanel so that the border and background set in the constructor apply
	 * to it.
	 */
	private JPanel panel = (JPanel) getContentPane();
	
	// Strings are stored XOR-encoded with a five-value key and decoded on class load
	private static final String[] strings; 
	static { 
		String[] sa = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int i=0; i<sa.length; i++) {
			char [] ca = sa[i].toCharArray();
			for (int k=0; k<ca.length; k++) {
				switch(k%5) {
				case 0: ca[k]^=(char)102; break;
				case 1: ca[k]^=(char)14; break;
				case 2: ca[k]^=(char)23; break;
				case 3: ca[k]^=(char)66; break;
				default: ca[k]^=(char)103;
				}
			}
			sa[i] = new String(ca).intern();
		}
		strings = sa;
	}
	
    public DeleteProfileFrame() {
        setIconImage(victors.icon);
    	
    	okButton = new JButton(strings[13]);
        okButton.addActionListener(this);
        
        cancelButton = new JButton(strings[14]);
        cancelButton.addActionListener(this);

        inputField = new JTextField(20);

        combo = new JComboBox();
        ImageLoader loader = new ImageLoader();
        loader.setActive(strings[2]);
        String currentYear = victors.currentProfile;
        String[] pList = loader.listProfiles(strings[9],strings[10]);
        // Skips the entry equal to the current profile, so the profile in use cannot be picked
        // here; an empty list leaves the combo empty, which the OK handler reports.
        for(int i=0; i<pList.length; i++) {if (!pList[i].equals(currentYear)) {combo.addItem(pList[i]);}}
        
        Font font = new Font(strings[12],Font.PLAIN,14);
        inputField.setFont(font);
        
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(400, 300);
        // Centres the 400x300 window: on a 1920x1080 screen the top-left corner lands at 760,390.
        this.setLocation(d.width/2-200, d.height/2-150);

        // Null layout, so each component is placed only by the absolute bounds given to
        // layoutComponent.
        panel.setLayout(null);
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.setBackground(Color.white);

        layoutComponent(panel, combo, 100, 20, 200, 30);
        layoutComponent(panel, okButton, 70, 200, 150, 30);
        layoutComponent(panel, cancelButton, 250, 200, 100, 30);
        
        setTitle(strings[11]);
    }
    
    private void layoutComponent(Container container, Component component, 
            int x, int y, int width, int height) {

        component.setBounds(x, y, width, height);
        container.add(component);
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			Object selected = combo.getSelectedItem();
			// A null selection, as with an empty combo, becomes an empty string and takes the
			// first branch.
			String year = selected == null ? "" : selected.toString();
			if (year.equals("")) {
				JOptionPane.showMessageDialog(this, strings[3]);
				inputField.requestFocus();
			} else if (year.equals(strings[1])) {
				JOptionPane.showMessageDialog(this, strings[4]);
				inputField.requestFocus();
			} else {
				int result = JOptionPane.showConfirmDialog(this, strings[6] + year + strings[0] + "\n" + strings[7]);
				if (result==JOptionPane.YES_OPTION) {
					// Hiding both buttons before applySelection means they cannot be clicked again
					// while it runs.
					okButton.setVisible(false);
					cancelButton.setVisible(false);
					applySelection(year);
				}
			}
		} else if (e.getSource() == cancelButton) {
			ImageLoader loader = new ImageLoader();
			String currentYear = victors.currentProfile;
			if (currentYear.equals(strings[1])) {
				loader.setActive(strings[2]);
			} else {
				// Rebuilds the name from the current profile using characters 0-3 and 5-8 and
				// dropping index 4, so a value such as 2019-2020 gives strings[5] followed by
				// 20192020; the value must have at least nine characters.
				loader.setActive(strings[5] + currentYear.substring(0, 4) + currentYear.substring(5, 9));
			}
			setVisible(false);
			GameLauncher.gameBoard.setVisible(true);
		}
	}
	
	/**
	 * Calls createProfile with the derived name and deleteProfile with the selected label, both
	 * after setActive(strings[2]). On success it shows a message, and on any exception it shows
	 * ErrorDialog instead. Both paths then restore the active profile, dispose the frame and show
	 * the game board again.
	 */
	private void applySelection(String year) {
		ImageLoader loader = new ImageLoader();
		try {
			String yearDatabase = strings[5] + year.substring(0, 4) + year.substring(5, 9);
			loader.setActive(strings[2]);
			loader.createProfile(yearDatabase);
			loader.deleteProfile(strings[9], strings[10], year);
			JOptionPane.showMessageDialog(this,year + strings[8]);
			String currentYear = victors.currentProfile;
			if (currentYear.equals(strings[1])) {
				loader.setActive(strings[2]);
			} else {
				loader.setActive(strings[5] + currentYear.substring(0, 4) + currentYear.substring(5, 9));
			}
			setVisible(false);
			dispose();
			GameLauncher.gameBoard.setVisible(true);
		} catch (Exception ex) {
			new ErrorDialog(ex.toString()).setVisible(true);
			String currentYear = victors.currentProfile;
			if (currentYear.equals(strings[1])) {
				loader.setActive(strings[2]);
			} else {
				loader.setActive(strings[5] + currentYear.substring(0, 4) + currentYear.substring(5, 9));
			}
			setVisible(false);
			dispose();
			GameLauncher.gameBoard.setVisible(true);
		}
	}
}
