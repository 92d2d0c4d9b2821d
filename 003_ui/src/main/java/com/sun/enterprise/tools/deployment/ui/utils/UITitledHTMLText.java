package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Titled read-only HTML view with helpers to build HTML from plain text.
 */
public class UITitledHTMLText extends UITitledBox {

  private JEditorPane editor = new JEditorPane();

  public UITitledHTMLText(String title, boolean showBorder, boolean scroll) {
    super(title, showBorder);
    editor.setContentType("text/html");
    editor.setEditable(false);
    addWithGBConstraints(scroll ? (java.awt.Component) new JScrollPane(editor) : editor);
  }

  public static String FONT(Color c) {
    return "<font color=\"#" + Integer.toHexString(c.getRGB() & 0xFFFFFF | 0x1000000).substring(1)
      + "\">";
  }

  /** The closing tag of an opening tag such as "<font color=...>" or "<b>". */
  public static String endTag(String tag) {
    String t = tag.trim();
    if (t.startsWith("<")) {
      t = t.substring(1);
    }
    int end = 0;
    while (end < t.length() && Character.isLetterOrDigit(t.charAt(end))) {
      end++;
    }
    return "</" + t.substring(0, end) + ">";
  }

  public JEditorPane getEditorPane() {
    return editor;
  }

  public void setText(String text) {
    setText(text, false);
  }

  /** Shows HTML as it is, or plain text converted to HTML. */
  public void setText(String text, boolean isHTML) {
    String t = (text == null) ? "" : text;
    editor.setText(isHTML ? t : "<html><body>" + convertToHTML(t) + "</body></html>");
    editor.setCaretPosition(0);
  }

  public String getText() {
    return editor.getText();
  }

  /** Plain text as HTML: markup characters escaped, line breaks and indentation kept. */
  public String convertToHTML(String s) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == ' ' && (i == 0 || s.charAt(i - 1) == ' ' || s.charAt(i - 1) == '\n')) {
        sb.append("&nbsp;");
      }
      else {
        sb.append(convertToHTML(c));
      }
    }
    return sb.toString();
  }

  public String convertToHTML(char c) {
    switch (c) {
      case '<': return "&lt;";
      case '>': return "&gt;";
      case '&': return "&amp;";
      case '"': return "&quot;";
      case '\n': return "<br>";
      case '\t': return "&nbsp;&nbsp;&nbsp;&nbsp;";
      default: return String.valueOf(c);
    }
  }

  /** Selects document offsets start..end; an end of -1 selects to the end. */
  public void setSelectedRange(int start, int end) {
    int len = editor.getDocument().getLength();
    if (end < 0 || end > len) {
      end = len;
    }
    editor.requestFocusInWindow();
    editor.setCaretPosition(Math.min(Math.max(start, 0), len));
    editor.moveCaretPosition(end);
  }

  public int getSelectionStart() {
    return editor.getSelectionStart();
  }

  public void clearSelectedText() {
    editor.setCaretPosition(editor.getSelectionStart());
  }
}
