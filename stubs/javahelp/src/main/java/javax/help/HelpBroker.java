// Stand-in for the help system API: the broker interface that shows help topics of a help set.
package javax.help;

public interface HelpBroker {
    void initPresentation();
    void enableHelpOnButton(Object comp, String id, HelpSet hs);
    HelpSet getHelpSet();
    void setCurrentID(Map.ID id);
    void setDisplayed(boolean displayed);
}
