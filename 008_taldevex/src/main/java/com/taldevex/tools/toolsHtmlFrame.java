/*
 * Window that shows an HTML page from a URL and loads activated hyperlinks into the same pane.
 * hyperlinkUpdate forwards activation events to linkActivated, which switches to a wait cursor and
 * queues a PageLoader on the Swing event thread. PageLoader loads the page, then requeues itself
 * to restore the cursor and repaint. The constructor sizes the frame from the screen and the
 * console window and places the read-only editor pane in a scroll pane.
 */
package com.taldevex.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;

/*
 * This class implements a viewer for HTML pages that follows hyperlinks in place
 */
public class toolsHtmlFrame extends JFrame implements HyperlinkListener {
    JEditorPane html;
    String fileURL;
    String frameTitle;
    toolsConsole m_vb;

    /**
     * Each link runs a PageLoader twice. The first pass, holding a URL, loads the page; clearing
     * url in the finally block makes the requeued second pass take the restore branch, so the
     * cursor reverts only after the already queued events have been handled.
     */
    class PageLoader implements Runnable {
        URL url;
        Cursor cursor;
        toolsHtmlFrame m_vb;

        PageLoader(toolsHtmlFrame vb, URL u, Cursor c) {
            m_vb = vb;
            url = u;
            cursor = c;
        }

        public void run() {
            if (url == null) {
                // restore the original cursor
                html.setCursor(cursor);
                // force a full repaint of the page
                RepaintManager.currentManager(html).markCompletelyDirty(html);
            } else {
                Document doc = html.getDocument();
                try {
                    html.setPage(url);
                } catch (IOException ioe) {
                    // If loading fails, the previously shown document is put back and a beep
                    // signals the error.
                    html.setDocument(doc);
                    getToolkit().beep();
                } finally {
                    // schedule the cursor to revert after
                    // the paint has happended.
                    url = null;
                    SwingUtilities.invokeLater(this);
                }
            }
        }
    }

    protected void linkActivated(URL u) {
        // The current cursor is captured before the wait cursor is set, so PageLoader can restore
        // it afterwards.
        Cursor c = html.getCursor();
        Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        html.setCursor(waitCursor);
        SwingUtilities.invokeLater(new PageLoader(this, u, c));
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only ACTIVATED events load pages; ENTERED and EXITED events are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            linkActivated(e.getURL());
        }
    }

    public toolsHtmlFrame(
        toolsConsole vb,
        String fileURL,
        String frameTitle)
        throws MalformedURLException, IOException {
        m_vb = vb;
        this.fileURL = fileURL;
        this.frameTitle = frameTitle;

        // Get the bounds of the main frame
        Rectangle bounds = m_vb.getBounds();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // The frame is a third of the screen wide and matches the console's height and top edge.
        // For example, on a 1920-pixel-wide screen it is 640 wide and starts at x=960.
        setSize(dim.width / 3, bounds.height);
        setLocation(dim.width / 2, bounds.y);
        getContentPane().setLayout(new BorderLayout());
        setTitle(frameTitle);

        setIconImage(getToolkit().createImage(toolsImageResource.PB_ARROW_SMALL));
        try {
            URL url = null;
            try {
                // A malformed address is rethrown to the caller, so no content is built for the
                // frame.
                url = new URL(fileURL);
            } catch (MalformedURLException e) {
                url = null;
                throw e;
            }
            if (url != null) {
                // This constructor loads the page immediately and may throw IOException, which
                // propagates out of the frame's constructor.
                html = new JEditorPane(url);
                html.setEditable(false);
                html.addHyperlinkListener(this);
                EditorKit kitHtml =
                    html.getEditorKitForContentType("text/html");
                html.setEditorKitForContentType("text/html", kitHtml);

                JScrollPane scroller = new JScrollPane();
                scroller.setBorder(
                    new BevelBorder(
                        BevelBorder.LOWERED,
                        Color.white,
                        Color.gray));
                JViewport vp = scroller.getViewport();
                vp.add(html);
                vp.setBackingStoreEnabled(true);
                getContentPane().add(scroller, BorderLayout.CENTER);
            }
        } catch (MalformedURLException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }
        return;
    }
}
