/*
 * Decides which wizard page comes next or before and which buttons are enabled, for the
 * toolsWizardInterface it is built with. Back navigation uses a history stack: preparePage pushes
 * to it on forward moves and pops on backward moves, and doPrepare clears or rebuilds it. Pages or
 * indexes set through the setters, and forced button states, win over the computed defaults until
 * resetChainInfo clears them. At design time, unless ignoreDesignTime is set, navigation follows
 * plain page order and the stack is not touched.
 */
package com.taldevex.tools;

import java.awt.Component;
import java.beans.Beans;
import java.util.Vector;

/**
** You can use toolsSimpleWizardController to provide a simple 
** implementation of toolsWizardController or extend it to customize
** the wizard controller.
**
*/

public class 
    toolsSimpleWizardController 
  implements toolsWizardController
{
/**
**  Members
*/
protected toolsWizardInterface wizard = null;
/**
 * Visited pages, newest last; getPreviousPage treats the last entry as the current page and
 * returns the one before it.
 */
protected Vector stack = new Vector();

/**
 * A value of -1 means no index override.
 */
protected int previousPageIndex = -1;
protected int nextPageIndex = -1;
/**
 * A component override is checked before the index override for the same direction.
 */
protected Component previousPage = null;
protected Component nextPage = null;
// button states: -1 unset, 0 disabled, 1 enabled
protected int previousEnabled = -1;
protected int nextEnabled = -1;
protected int finishEnabled = -1;
protected int cancelEnabled = -1;
protected int helpEnabled = -1;
private boolean ignoreDesignTime = false;

public 
    toolsSimpleWizardController(toolsWizardInterface myWizard)
{
    wizard = myWizard;
}

/**
** Overridable methods
*/
public Component getNextPage()
{
    // Checked in order: design-time page order, the nextPage override, nextPageIndex, the page
    // after the selected one, and page 0 when nothing is selected. With 4 pages and index 3
    // selected there is no next page, so null is returned and isNextEnabled is false unless it was
    // forced.
    int selectedIndex = wizard.getSelectedIndex();
    int pageCount = wizard.getPageCount();
    if ((!getIgnoreDesignTime()) && Beans.isDesignTime())
    {
        if ((pageCount > 0) && (selectedIndex != -1) && 
            (selectedIndex != pageCount - 1))
            {
                return wizard.getComponentAt(selectedIndex + 1);
            }
        return null;
    }
    if (nextPage != null)
            return nextPage;
    if (nextPageIndex != -1) return wizard.getComponentAt(nextPageIndex);
    if ((pageCount > 0) && (selectedIndex != -1) && (selectedIndex != pageCount - 1))
            return wizard.getComponentAt(selectedIndex + 1);
    if ((pageCount > 0) && (selectedIndex == -1))
            return wizard.getComponentAt(0);
    return null;
}

public Component getPreviousPage()
{
    if ((!getIgnoreDesignTime()) && Beans.isDesignTime())
    {
        int selectedIndex = wizard.getSelectedIndex();
        if ((wizard.getPageCount() > 0) && (selectedIndex > 0))
            return wizard.getComponentAt(selectedIndex - 1);
        return null;
    }
    // Overrides come first; otherwise the stack decides. A stack of A, B, C gives B, and a stack
    // of one page gives null.
    if (previousPage != null)
        return previousPage;
    if (previousPageIndex != -1) return wizard.getComponentAt(previousPageIndex);
    if (stack.size() > 1)
            return (Component)stack.elementAt(stack.size()-2);
    return null;
}

public void    pageHidden(Component component) {};
public void    pageShown(Component component) {};
// direction: 0 backward, 1 forward
public void    preparePage(Component component, int direction)
{
    // Forward (1) pushes the page and backward (0) pops the newest entry; a backward move on an
    // empty stack, or any other direction, leaves the stack unchanged.
    if ((!getIgnoreDesignTime()) && Beans.isDesignTime()) return;
    if (direction == 1)
        stack.addElement(component);
    else if ((direction == 0) && (stack.size() > 0))
    {
        stack.removeElementAt(stack.size()-1);
    }
}
public void setNextPage(Component component) { nextPage = component; }
public void setPreviousPage(Component component) { previousPage = component; }
// direction: 0 backward, 1 forward, 2 finish, 3 cancel, 4 help
public boolean        validatePage(Component component, Component target, int direction)
{
    // The pages are not inspected; each direction just reports whether its button is enabled, and
    // an unknown direction returns false.
    switch (direction)
    {
        case 0: return isPreviousEnabled();
        case 1: return isNextEnabled();
        case 2: return isFinishEnabled();
        case 3: return isCancelEnabled();
        case 4: return isHelpEnabled();
        default: return false;
    }
}

public void    doPrepare()
{
    // Only the history is cleared; overrides and button states stay until resetChainInfo.
    stack.removeAllElements();
}
public void    doCancel() {}
public void    doFinish() {}
public void    doHelp() {}
public void    resetChainInfo()
{
    previousPage = null;
    previousPageIndex = -1;
    nextPage = null;
    nextPageIndex = -1;
    previousEnabled = -1;
    nextEnabled = -1;
    finishEnabled = -1;
    cancelEnabled = -1;
    helpEnabled = -1;
}
public boolean    isCancelEnabled()
{
    // Each isXxxEnabled method first honours a forced state (0 or 1) and computes a default only
    // when the state is -1.
    if (cancelEnabled == 0) return false;
    else if (cancelEnabled == 1) return true;
    if ((!getIgnoreDesignTime()) && Beans.isDesignTime())
                return false;
        return true;
}
public boolean        isFinishEnabled()
{
    if (finishEnabled == 0) return false;
    else if (finishEnabled == 1) return true;
        int selectedIndex = wizard.getSelectedIndex();
        int pageCount = wizard.getPageCount();
        if ((!getIgnoreDesignTime()) && Beans.isDesignTime()) return false;
        // By default Finish is enabled only on the last page: with 5 pages it is true at index 4
        // and false at indexes 0 to 3.
        if ((pageCount > 0) && (selectedIndex != -1))
        return selectedIndex == pageCount - 1;
        return false;    
}
public boolean        isHelpEnabled()
{
    if (helpEnabled == 0) return false;
    else if (helpEnabled == 1) return true;
        if ((!getIgnoreDesignTime()) && Beans.isDesignTime()) return false;
        return true;
}
public boolean        isNextEnabled()
{
    if (nextEnabled == 0) return false;
    else if (nextEnabled == 1) return true;
        return getNextPage() != null;
}
public boolean        isPreviousEnabled()
{
    if (previousEnabled == 0) return false;
    else if (previousEnabled == 1) return true;
        return getPreviousPage() != null;
}
public void    doPrepare(int pageIndex)
{
    doPrepare();
    // Pushes pages 0 to pageIndex-1 as if they had been visited in order; pageIndex 3 gives a
    // stack of pages 0, 1 and 2.
    for (int i = 0; i < pageIndex; ++i)
    {
        stack.addElement(wizard.getComponentAt(i));
    }
}
public boolean getIgnoreDesignTime() { return ignoreDesignTime; }
/**
 * The index setters only store the value and do not refresh the buttons, unlike the enable setters
 * below.
 */
public void setNextPageIndex(int pageIndex) { nextPageIndex = pageIndex; }
public void setPreviousPageIndex(int pageIndex) { previousPageIndex = pageIndex; }
public void setCancelEnabled(boolean enabled)
{
    // Stores a forced state and has the wizard refresh its buttons at once; only resetChainInfo
    // returns a button to its computed default.
    cancelEnabled = enabled ? 1 : 0;
    wizard.updateButtonsState();
}

public void setFinishEnabled(boolean enabled)
{
    finishEnabled = enabled ? 1 : 0;
    wizard.updateButtonsState();    
}

public void setHelpEnabled(boolean enabled)
{
    helpEnabled = enabled ? 1 : 0;
    wizard.updateButtonsState();    
}
public void setIgnoreDesignTime(boolean ignore) { ignoreDesignTime = ignore; }
public void setNextEnabled(boolean enabled)
{
    nextEnabled = enabled ? 1 : 0;
    wizard.updateButtonsState();
}

public void setPreviousEnabled(boolean enabled)
{
    previousEnabled = enabled ? 1 : 0;
    wizard.updateButtonsState();
}

}
