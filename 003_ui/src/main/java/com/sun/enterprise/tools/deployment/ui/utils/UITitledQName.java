/*
 * Pairs two UITitledTextField rows, namespace URI and local part, inside a box that always has a
 * border, and builds a QName from their trimmed text. One relay listener on both fields turns an
 * action from either field into an event from this box. The event's command is the current QName
 * as text. State changes are passed to both fields by hand.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.xml.namespace.QName;

import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Titled editor for a qualified name: a namespace URI field and a local part field.
 * Listeners hear an action when either field is entered.
 */
public class UITitledQName extends UITitledBox {

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(UITitledQName.class);

  private UITitledTextField namespace;
  private UITitledTextField localPart;
  private Vector listeners = new Vector();

  public UITitledQName(String title) {
    super(title, true);
    // These are set on the shared constraints before the fields are added, so both rows stay one
    // line high.
    getGBConstraints().weighty = 0.0;
    getGBConstraints().fill = java.awt.GridBagConstraints.HORIZONTAL;
    namespace = new UITitledTextField(localStrings.getLocalString(
      "ui.uititledqname.namespace", "Namespace URI:"), false);
    localPart = new UITitledTextField(localStrings.getLocalString(
      "ui.uititledqname.localpart", "Local Part:"), false);
    // Only the local part is required; an empty namespace is allowed.
    localPart.setRequired(true);
    ActionListener relay = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // String.valueOf gives "null" while the local part is empty. A QName with namespace "a"
        // and local part "B" gives "{a}B".
        ActionEvent ae = new ActionEvent(UITitledQName.this, ActionEvent.ACTION_PERFORMED,
          String.valueOf(getQName()));
        Object[] l = listeners.toArray();
        for (int i = 0; i < l.length; i++) {
          ((ActionListener) l[i]).actionPerformed(ae);
        }
      }
    };
    namespace.addActionListener(relay);
    localPart.addActionListener(relay);
    addWithGBConstraints(namespace);
    addWithGBConstraints(localPart);
  }

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  public void setNamespace(Object ns) {
    namespace.setText((ns == null) ? "" : ns.toString());
  }

  public String getNamespace() {
    return namespace.getText().trim();
  }

  public void setLocalPart(Object lp) {
    localPart.setText((lp == null) ? "" : lp.toString());
  }

  public String getLocalPart() {
    return localPart.getText().trim();
  }

  public void setQName(QName qn) {
    // A null QName empties both fields.
    setNamespace((qn == null) ? "" : qn.getNamespaceURI());
    setLocalPart((qn == null) ? "" : qn.getLocalPart());
  }

  /** The entered name, or null while the local part is empty. */
  public QName getQName() {
    String lp = getLocalPart();
    // An empty namespace gives a QName with no namespace URI.
    return lp.equals("") ? null : new QName(getNamespace(), lp);
  }

  public boolean checkRequired(boolean showError) {
    return localPart.checkRequired(showError);
  }

  public void setReadOnly(boolean readOnly) {
    // The base call only records the flag, so each field is set explicitly.
    super.setReadOnly(readOnly);
    namespace.setReadOnly(readOnly);
    localPart.setReadOnly(readOnly);
  }

  public void setEnabled(boolean state) {
    super.setEnabled(state);
    namespace.setEnabled(state);
    localPart.setEnabled(state);
  }
}
