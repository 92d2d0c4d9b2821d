/*
 * Defines what a wizard needs from its navigation logic: prepare and finish or cancel a run,
 * report which buttons are enabled, choose the next and previous pages, and be told when pages are
 * prepared, shown and hidden. The action constants name the request passed to preparePage and
 * validatePage.
 */
package com.taldevex.tools;

import java.awt.Component;

public interface toolsWizardController
{
  // Actions passed to validatePage and preparePage
  public final static int PREVIOUS = 0;
  public final static int NEXT = 1;
  public final static int FINISH = 2;
  public final static int CANCEL = 3;
  public final static int HELP = 4;

  public void doCancel();

  public void doFinish();

  public void doHelp();

  public void doPrepare();

  public void resetChainInfo();

  public boolean isCancelEnabled();

  public boolean isFinishEnabled();

  public boolean isHelpEnabled();

  public boolean isNextEnabled();

  public boolean isPreviousEnabled();

  public void setNextPageIndex(int index);

  public void setPreviousPageIndex(int index);

  public void setCancelEnabled(boolean  value);

  public void setFinishEnabled(boolean  value);

  public void setHelpEnabled(boolean  value);

  public void setNextEnabled(boolean  value);

  public void setPreviousEnabled(boolean  value);

  public Component getNextPage();

  public Component getPreviousPage();

  /**
  * Executed when a page is hidden.
  */
  public void pageHidden(Component page);
  /**
  * Executed when a page is displayed.
  */
  public void pageShown(Component page);

  public void setNextPage(Component page);

  public void setPreviousPage(Component page);

  public void preparePage(Component page, int lastDirection);

  /**
   * The wizard passes null as nextPage for finish, cancel and help; returning false stops the
   * requested action.
   */
  public boolean validatePage(Component curPage,
	                        Component nextPage,
	                        int requestedAction);
}
