/*
 * Declares what a multi-page wizard exposes: page count and current index, moving forward and
 * back, cancel, finish and help actions, per-button enable flags with a method to refresh them,
 * and reading or assigning the page components that the next and previous steps lead to.
 */
package com.taldevex.tools;

import java.awt.Component;

public interface toolsWizardInterface
{
    public abstract int getPageCount();

    public abstract int getSelectedIndex();

    public abstract void doCancel();

    public abstract void doFinish();

    public abstract void doHelp();

    public abstract void goNext();

    public abstract void goPrevious();

    public abstract void updateButtonsState();

    public abstract void setNextPageIndex(int i);

    public abstract void setPreviousPageIndex(int i);

    public abstract void setCancelEnabled(boolean flag);

    public abstract void setFinishEnabled(boolean flag);

    public abstract void setHelpEnabled(boolean flag);

    public abstract void setNextEnabled(boolean flag);

    public abstract void setPreviousEnabled(boolean flag);

    public abstract Component getComponentAt(int i);

    public abstract void setNextPage(Component comp);

    public abstract void setPreviousPage(Component comp);
}
