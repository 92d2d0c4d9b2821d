// Stand-in for the help system API: a broker that shows the current topic of its help set in a
// window, and F1 help for components registered with enableHelpOnButton.
package javax.help;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.net.URL;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class DefaultHelpBroker implements HelpBroker, KeyListener {
    protected Window ownerWindow;
    protected boolean modallyActivated;
    private HelpSet helpSet;
    private Map.ID currentID;
    private JDialog window;
    private JEditorPane pane;

    public DefaultHelpBroker() {
    }

    public void setHelpSet(HelpSet hs) {
        helpSet = hs;
    }

    public HelpSet getHelpSet() {
        return helpSet;
    }

    /**
     * Does nothing in this stub, while JavaHelp's broker sets up its presentation here; this stub
     * builds its window only on the first setDisplayed(true).
     */
    public void initPresentation() {
    }

    public void setActivationWindow(Window w) {
        ownerWindow = w;
        modallyActivated = (w instanceof Dialog) && ((Dialog) w).isModal();
    }

    public void enableHelpOnButton(Object comp, String id, HelpSet hs) {
        if (comp instanceof Component) {
            CSH.setHelpIDString((Component) comp, id);
            CSH.setHelpSet((Component) comp, hs);
        }
        java.awt.event.ActionListener show = e -> {
            setCurrentID(Map.ID.create(id, hs));
            setDisplayed(true);
        };
        // Other objects, java.awt.Button among them, get no listener here and raise no error,
        // whereas JavaHelp's broker throws IllegalArgumentException for one that is not a button
        // or menu item.
        if (comp instanceof AbstractButton) {
            ((AbstractButton) comp).addActionListener(show);
        } else if (comp instanceof MenuItem) {
            ((MenuItem) comp).addActionListener(show);
        }
    }

    public void setCurrentID(Map.ID id) {
        currentID = id;
        if (pane != null) {
            showCurrent();
        }
    }

    public void setDisplayed(boolean displayed) {
        if (displayed && window == null) {
            window = new JDialog(ownerWindow);
            window.setModal(false);
            pane = new JEditorPane();
            pane.setEditable(false);
            window.getContentPane().add(new JScrollPane(pane));
            window.setSize(600, 500);
        }
        if (window != null) {
            if (displayed) {
                showCurrent();
            }
            window.setVisible(displayed);
        }
    }

    private void showCurrent() {
        URL url = (helpSet != null && currentID != null) ? helpSet.getCombinedMap().getURLFromID(currentID) : null;
        try {
            if (url != null) {
                pane.setPage(url);
            }
        } catch (IOException e) {
            pane.setText(e.toString());
        }
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_F1 && helpSet != null) {
            Map.ID id = Map.ID.create(CSH.getHelpIDString(e.getComponent()), helpSet);
            setCurrentID(id != null ? id : helpSet.getHomeID());
            setDisplayed(true);
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
