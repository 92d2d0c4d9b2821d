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
	private static JTextField ipt;
	private static JComboBox combo;
	private static JButton ok, cn;
	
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
    	
    	ok = new JButton(strings[13]);
        ok.addActionListener(this);
        
        cn = new JButton(strings[14]);
        cn.addActionListener(this);

        ipt = new JTextField(20);

        combo = new JComboBox();
        ImageLoader pm = new ImageLoader();
        pm.setActive(strings[2]);
        String ap = victors.currentProfile;
        String[] pList = pm.listProfiles(strings[9],strings[10]);
        for(int i=0; i<pList.length; i++) {if (!pList[i].equals(ap)) {combo.addItem(pList[i]);}}
        
        Font font = new Font(strings[12],Font.PLAIN,14);
        ipt.setFont(font);
        
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(400, 300);
        this.setLocation(d.width/2-200, d.height/2-150);

        panel.setLayout(null);
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.setBackground(Color.white);

        layoutComponent(panel, combo, 100, 20, 200, 30);
        layoutComponent(panel, ok, 70, 200, 150, 30);
        layoutComponent(panel, cn, 250, 200, 100, 30);
        
        setTitle(strings[11]);
    }
    
    private void layoutComponent(Container container, Component component, 
            int x, int y, int width, int height) {

        component.setBounds(x, y, width, height);
        container.add(component);
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == ok) {
			Object selected = combo.getSelectedItem();
			String ap = selected == null ? "" : selected.toString();
			if (ap.equals("")) {
				JOptionPane.showMessageDialog(this, strings[3]);
				ipt.requestFocus();
			} else if (ap.equals(strings[1])) {
				JOptionPane.showMessageDialog(this, strings[4]);
				ipt.requestFocus();
			} else {
				int result = JOptionPane.showConfirmDialog(this, strings[6] + ap + strings[0] + "\n" + strings[7]);
				if (result==JOptionPane.YES_OPTION) {
					ok.setVisible(false);
					cn.setVisible(false);
					applySelection(ap);
				}
			}
		} else if (e.getSource() == cn) {
			ImageLoader pm = new ImageLoader();
			String ap = victors.currentProfile;
			if (ap.equals(strings[1])) {
				pm.setActive(strings[2]);
			} else {
				pm.setActive(strings[5] + ap.substring(0, 4) + ap.substring(5, 9));
			}
			setVisible(false);
			GameLauncher.gameBoard.setVisible(true);
		}
	}
	
	private void applySelection(String w) {
		ImageLoader pm = new ImageLoader();
		try {
			String dp = strings[5] + w.substring(0, 4) + w.substring(5, 9);
			pm.setActive(strings[2]);
			pm.createProfile(dp);
			pm.deleteProfile(strings[9], strings[10], w);
			JOptionPane.showMessageDialog(this,w + strings[8]);
			String ap = victors.currentProfile;
			if (ap.equals(strings[1])) {
				pm.setActive(strings[2]);
			} else {
				pm.setActive(strings[5] + ap.substring(0, 4) + ap.substring(5, 9));
			}
			setVisible(false);
			dispose();
			GameLauncher.gameBoard.setVisible(true);
		} catch (Exception f) {
			new ErrorDialog(f.toString()).setVisible(true);
			String ap = victors.currentProfile;
			if (ap.equals(strings[1])) {
				pm.setActive(strings[2]);
			} else {
				pm.setActive(strings[5] + ap.substring(0, 4) + ap.substring(5, 9));
			}
			setVisible(false);
			dispose();
			GameLauncher.gameBoard.setVisible(true);
		}
	}
}
