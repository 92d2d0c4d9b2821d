// Stand-in for the help system API: context-sensitive help ids and help sets kept on components.
package javax.help;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.JComponent;

public class CSH {
    private static final String HELP_ID = "HelpID";
    private static final String HELP_SET = "HelpSet";
    private static final Map<Component, Object[]> others = new WeakHashMap<>();

    private static void put(Component c, int slot, Object value) {
        if (c instanceof JComponent) {
            ((JComponent) c).putClientProperty(slot == 0 ? HELP_ID : HELP_SET, value);
        } else if (c != null) {
            others.computeIfAbsent(c, k -> new Object[2])[slot] = value;
        }
    }

    private static Object get(Component c, int slot) {
        for (; c != null; c = c.getParent()) {
            Object v = (c instanceof JComponent) ? ((JComponent) c).getClientProperty(slot == 0 ? HELP_ID : HELP_SET)
                    : (others.containsKey(c) ? others.get(c)[slot] : null);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public static void setHelpIDString(Component comp, String id) {
        put(comp, 0, id);
    }

    /** The id set on the component or its nearest parent that has one. */
    public static String getHelpIDString(Component comp) {
        return (String) get(comp, 0);
    }

    public static void setHelpSet(Component comp, HelpSet hs) {
        put(comp, 1, hs);
    }

    public static HelpSet getHelpSet(Component comp) {
        return (HelpSet) get(comp, 1);
    }
}
