/*
 * A JPanel that reports fixed insets of 40 top, 30 left, 20 bottom and 30 right, keeping its
 * LoadingFrame.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.JPanel;

class InsetPanel
  extends JPanel
{
  private static final long serialVersionUID = 1L;
  final LoadingFrame owner;

  InsetPanel(LoadingFrame paramLoadingFrame)
  {
    this.owner = paramLoadingFrame;
  }

  public Insets getInsets()
  {
    return new Insets(40, 30, 20, 30);
  }
}
