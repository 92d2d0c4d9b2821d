/*
 * Shows a deployment descriptor as syntax-highlighted XML in a non-modal dialog, with find and
 * save-to-file actions. setDescriptor registers the dialog as a notification listener on the
 * descriptor, and each change calls refresh. refresh fills the XMLTextArea either from the
 * standard descriptor (turned into DOM, then SAX events, by HTMLFormatter) or from the runtime
 * descriptor text. The text area keeps plain text for searching, and the dialog keeps the returned
 * XML in xmlText for saving. SplitXMLTextArea holds several such areas under string keys behind
 * the same UpdateXMLTextArea calls.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.UIUtils;
import com.sun.enterprise.tools.deployment.ui.utils.FileTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UICheckBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIFileChooser;
import com.sun.enterprise.tools.deployment.ui.utils.UIHelpButton;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledHTMLText;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;
import com.sun.enterprise.util.Print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.text.html.HTMLDocument;
import javax.xml.transform.OutputKeys;

public class DescriptorViewer extends UIDialog implements DescriptorInspector,NotificationListener {
    /**
     * The class object is loaded once through loadClass and cached in descriptorViewerClass. That
     * field has no initializer, so the value stored here during static initialization is not reset
     * when the declaration further down is reached.
     */
    private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(DescriptorViewer.descriptorViewerClass==null?
        DescriptorViewer.descriptorViewerClass=
                loadClass("com.sun.enterprise.tools.deployment.ui.shared.DescriptorViewer")
        :DescriptorViewer.descriptorViewerClass);

    private static final String TITLE = localStrings.getLocalString(
            "ui.descriptorviewer.title",
            "J2EE Descriptor Viewer"
    );
    private static final String S1_TITLE = localStrings.getLocalString(
            "ui.descriptorviewer.s1_title",
            "Application Server Descriptor Viewer"
    );
    private static final String FIND_BTN = localStrings.getLocalString(
            "ui.descriptorviewer.find",
            "Find"
    );
    private static final String IGNORE_CASE = localStrings.getLocalString(
            "ui.descriptorviewer.ignore_case",
            "Ignore Case"
    );
    private static final String SAVE_DD = localStrings.getLocalString(
            "ui.descriptorviewer.save_descriptor",
            "Save Deployment Descriptor"
    );
    private static final String SAVE_XML = localStrings.getLocalString(
            "ui.descriptorviewer.save_xml",
            "Save XML"
    );
    public static final String REVIEW_SETTINGS_TITLE = localStrings.getLocalString(
            "ui.descriptorviewer.review_settings.title",
            "Review Settings"
    );
    public static final String REVIEW_SETTINGS_HELP = localStrings.getLocalString(
            "ui.descriptorviewer.review_settings.help",
            "The following deployment descriptor will be generated for your module.\n" +
            "To change any of the settings, click 'Back'.  If you are satisfied " +
            "with the settings, click 'Finish'."
    );

    /**
     * The descriptor being shown. While it is non-null, this dialog is registered as its
     * notification listener.
     */
    private com.sun.enterprise.deployment.Descriptor descriptor =
            null;

    /**
     * Selects what refresh renders: false for the standard descriptor, true for the runtime
     * descriptor from getRuntimeText.
     */
    private boolean displayRuntime = false;
    private static String helpSetMapID_standard = "DescriptorViewer";
    private static String helpSetMapID_runtime = "AppServerViewer";

    private XMLTextArea descriptorText = null;
    private JButton saveAsPB = null;
    private UIHelpButton helpPB = null;
    private UITitledComboBox findSelection = null;
    private UICheckBox ignoreCase = null;
    private String xmlText = null;

    /**
     * Depth counter used by notification to reject a notification that arrives while a refresh is
     * already running.
     */
    private int notification_recurse = 0;

    /**
     * Created on the first save and then reused by later saves.
     */
    private UIFileChooser jfc        = null;


    //
    // These can be modified to give a different color for highlighted text
    // These should all be of the form:  FONT(new Color(r,g,b))
    //
    private static final String COLOR_ON =
            UITitledHTMLText.FONT(Color.blue.darker());

    /**
     * The closing tags come in the reverse order of the opening tags, so HILITE_ON followed by
     * HILITE_OFF nests as bold, then color, then close color, then close bold.
     */
    private static final String COLOR_OFF =
            UITitledHTMLText.endTag(COLOR_ON);

    private static final String BOLD_ON = "<B>";

    private static final String BOLD_OFF =
            UITitledHTMLText.endTag(BOLD_ON);

    private static final String HILITE_ON = (BOLD_ON + COLOR_ON);

    private static final String HILITE_OFF = (COLOR_OFF + BOLD_OFF);

    /**
     * The instanceof checks are separate ifs, so if more than one matches, the last one sets the
     * suffix. If none matches, the result is S1_TITLE followed by two spaces.
     */
    private static String S1_TITLE_(com.sun.enterprise.deployment.Descriptor d) {
        String t = "";
        if (d instanceof com.sun.enterprise.deployment.Application)
            t = d.getDisplayName() + "(sun-application)";
        if (d instanceof com.sun.enterprise.deployment.ApplicationClientDescriptor)
            t = d.getDisplayName() + "(sun-application-client)";
        if (d instanceof com.sun.enterprise.deployment.EjbBundleDescriptor)
            t = d.getDisplayName() + "(sun-ejb-jar)";
        if (d instanceof com.sun.enterprise.deployment.WebBundleDescriptor)
            t = d.getDisplayName() + "(sun-web_app)";
        if (d instanceof com.sun.enterprise.deployment.ConnectorDescriptor)
            t = d.getDisplayName() + "(sun-connector)";
        return S1_TITLE + "  " + t;
    }

    /**
     * Loads the Descriptor class on the first call and caches it in the static descriptorClass
     * field for later calls.
     */
    public Class getDescriptorClass() {
        return descriptorClass==null?descriptorClass=
                loadClass("com.sun.enterprise.deployment.Descriptor")
        :descriptorClass;
    }

    //
    // DescriptorInspector implementation.
    //
    public com.sun.enterprise.deployment.Descriptor getDescriptor() {
        return descriptor;
    }

    /**
     * The listener is moved from the old descriptor to the new one before refresh, so only the
     * shown descriptor triggers notifications. Passing null detaches the dialog and refreshes to
     * an empty view.
     */
    public void setDescriptor(com.sun.enterprise.deployment.Descriptor d) {
        if(descriptor != null) {
            descriptor.removeNotificationListener(this);
        }
        descriptor = d;

        if(descriptor != null) {
            descriptor.addNotificationListener(this);
        }


        refresh();
    }

    /**
     * This does not call refresh. The new mode is used by the next refresh, from setDescriptor or
     * notification. It needs helpPB, which the constructor creates.
     */
    public void setDisplayRuntime(boolean runtime) {
        displayRuntime = runtime;
        setTitle(displayRuntime ? S1_TITLE : TITLE);
        helpPB.setHelpID(runtime ? helpSetMapID_runtime : helpSetMapID_standard);
    }

    /**
     * Picks the matching SunOneUtils.getSunDescriptor overload for the descriptor's type and
     * serializes that bean as UTF-8 text. It returns null when no type matches, when the lookup
     * gives null, or when writing fails. The title is set before those checks, so it changes even
     * when null is returned.
     */
    private String getRuntimeText(com.sun.enterprise.deployment.Descriptor d) {
        com.sun.enterprise.tools.common.dd.SunBaseBean sbb = null;
        if (d instanceof com.sun.enterprise.deployment.Application) {
            com.sun.enterprise.deployment.Application app = (com.sun.enterprise.deployment.Application) d;
            sbb = com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils.
                    getSunDescriptor(app);
        } else if (d instanceof com.sun.enterprise.deployment.ApplicationClientDescriptor) {
            com.sun.enterprise.deployment.ApplicationClientDescriptor acd = (com.sun.enterprise.deployment.ApplicationClientDescriptor) d;
            sbb = com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils.
                    getSunDescriptor(acd);
        } else if (d instanceof com.sun.enterprise.deployment.EjbBundleDescriptor) {
            com.sun.enterprise.deployment.EjbBundleDescriptor ebd = (com.sun.enterprise.deployment.EjbBundleDescriptor) d;
            sbb = com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils.
                    getSunDescriptor(ebd);
        } else if (d instanceof com.sun.enterprise.deployment.WebBundleDescriptor) {
            com.sun.enterprise.deployment.WebBundleDescriptor wbd = (com.sun.enterprise.deployment.WebBundleDescriptor) d;
            sbb = com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils.
                    getSunDescriptor(wbd);
        } else if (d instanceof com.sun.enterprise.deployment.ConnectorDescriptor) {
            com.sun.enterprise.deployment.ConnectorDescriptor rar = (com.sun.enterprise.deployment.ConnectorDescriptor) d;
            sbb = com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils.
                    getSunDescriptor(rar);
        }
        setTitle(S1_TITLE_(d));

        // A null result makes refresh show empty text and disable Save As.
        if (sbb == null) return null;

        try {
            StringWriter writer = new StringWriter();
            sbb.write(writer, "UTF-8");
            return writer.toString();
        } catch (Exception ex) {
            Print.println(localStrings.getLocalString(
                    "ui.descriptorviewer.error_forming_xml",
                    "Warning: error forming XML"));
            return null;
        }
    }

    //
    //  Constructors
    //

    public DescriptorViewer(Frame frame) {
        // false makes the dialog non-modal, so the rest of the frame stays usable while it is
        // open.
        super(frame,false);
        setTitle(TITLE);
        setSize(new Dimension(780,600));
        centerOnScreen();
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());
        super.setContentPane(contentPane);
        GridBagConstraints c = new GridBagConstraints();

        //
        // Find Box
        //
        UITitledBox findBox = new UITitledBox(null,false);
        GridBagConstraints fc = new GridBagConstraints();

        // The find field is an editable combo box that keeps earlier search strings as items.
        findSelection = new UITitledComboBox(null,false);
        findSelection.ignoreFocusLostActionEvents(true);
        findSelection.setReverseOrdering(true,5);
        findSelection.setEditable(true);

        // Pressing Enter in the combo box runs the same steps as the Find button. The text is
        // removed and then added again, so a repeated search leaves a single entry at the latest
        // position. Empty text does nothing.
        findSelection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String text = findSelection.getText();
                if (!text.equals("")) {
                    findSelection.removeItem(text);
                    findSelection.addItem(text);
                    findAction(text);
                }
            }
        });

        fc.gridx=0; fc.gridy=0;
        // The find field takes the horizontal extra space, while the button and check box keep
        // their preferred widths.
        fc.weightx=.5D; fc.weighty=0;
        fc.gridheight=1; fc.gridwidth=1;
        fc.insets = new Insets(0,0,0,0);
        fc.fill = GridBagConstraints.HORIZONTAL;
        findBox.add(findSelection, fc);

        UIButton findBtn = new UIButton(FIND_BTN, 'F');
        findBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String text = findSelection.getText();
                if (!text.equals("")) {
                    findSelection.removeItem(text);
                    findSelection.addItem(text);
                    findAction(text);
                }
            }
        });
        fc.gridx=1; fc.gridy=0;
        fc.weightx=0; fc.weighty=0;
        fc.gridheight=1; fc.gridwidth=1;
        fc.insets = new Insets(0,5,0,0);
        fc.fill = GridBagConstraints.NONE;
        findBox.add(findBtn, fc);

        ignoreCase = new UICheckBox(IGNORE_CASE);
        // Searches are case-insensitive unless the user clears this box.
        ignoreCase.setSelected(true);
        fc.gridx=2; fc.gridy=0;
        fc.weightx=0; fc.weighty=0;
        fc.gridheight=1; fc.gridwidth=1;
        fc.insets = new Insets(0,5,0,0);
        fc.fill = GridBagConstraints.NONE;
        findBox.add(ignoreCase, fc);

        c.gridx=0; c.gridy=0;
        c.weightx=.5D; c.weighty=0;
        c.gridheight=1; c.gridwidth=1;
        c.insets = new Insets(5,5,0,5);
        c.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(findBox, c);

        //
        // XML Panel
        //
        UIControlButtonBox xmlPanel = new UIControlButtonBox(null,false);
        xmlPanel.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
        c.gridx=0; c.gridy=1;
        // Only the XML panel has vertical weight, so it takes all extra height when the dialog is
        // resized.
        c.weightx=0.5D; c.weighty=0.5D;
        c.gridheight=1; c.gridwidth=1;
        c.insets = new Insets(5,5,5,5);
        c.fill = GridBagConstraints.BOTH;
        contentPane.add(xmlPanel, c);

        descriptorText = new XMLTextArea();
        xmlPanel.setView(descriptorText);

        saveAsPB = UIButton.createSaveAsButton(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveAsAction();
            }
        }, true);
        xmlPanel.addControlButton(saveAsPB);

        JButton closePB = UIButton.createCloseButton(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Setting the descriptor to null first stops notifications from reaching the
                // hidden dialog.
                setDescriptor(null);
                hide();
            }
        });
        xmlPanel.addControlButton(closePB);

        helpPB = new UIHelpButton(helpSetMapID_standard);
        xmlPanel.addControlButton(helpPB);

    }

    /**
     * In standard mode, a null descriptor goes through updateXMLText(Descriptor) and returns "",
     * so Save As stays enabled with empty text. In runtime mode, a null from getRuntimeText
     * returns null and disables it.
     */
    private void refresh() {
        xmlText = displayRuntime ? descriptorText.updateXMLText(getRuntimeText(descriptor)) : descriptorText.updateXMLText(descriptor);
        saveAsPB.setEnabled(xmlText != null);
    }


    /**
     * Notify the observer that there has been an update
     */
    public void notification(NotificationEvent ne) {
        // Without this counter, a refresh that triggers another notification on the descriptor
        // would recurse. Such a notification is logged and dropped instead.
        if(notification_recurse > 0) {
            Print.dprintStackTrace("Recursive notification...");
            return;
        } else {
            notification_recurse++;
            refresh();
            notification_recurse--;
        }
    }

    /**
     * Searches the plain text kept by XMLTextArea, starting at the current selection start and
     * wrapping to the beginning once when nothing is found after it. Example: text "abcabc" with
     * the selection at 0 and "bc" gives p1=1 and p2=3, so the range 2..4 is selected. Each repeat
     * starts at the previous selection start.
     */
    private void findAction(String text) {
        // Special case find all
        if (text.equals("*all*")) {
            Print.dprintln("Selecting ALL");
            // The literal "*all*" selects everything; -1 is the end argument used for that.
            descriptorText.setSelectedRange(0, -1);
            return;
        }

        String findText = text;
        String fullText = descriptorText.getXMLText();

        if (ignoreCase.isSelected()){
            findText = findText.toLowerCase();
            fullText = fullText.toLowerCase();
        }

        // Determine starting point
        int start = descriptorText.getSelectionStart();
        // A start at or past the end of the text restarts the search at 0.
        if ( start >= fullText.length() ) start = 0;

        int p1 = fullText.indexOf(findText, start);
        // The second, unbounded search runs only when the first did not begin at 0, so the text is
        // never searched twice from the start.
        if (p1 < 0 && start > 0) p1 = fullText.indexOf(findText);
        if (p1 >= 0) {
            int p2 = p1+findText.length();
            // The +1 moves from the plain-text positions into the displayed document.
            // setXMLText(HTMLFormatter) drops a leading newline from the document text to build
            // the searchable string, so the document can be one character longer at the front.
            descriptorText.setSelectedRange(p1+1, p2+1);
        } else {
            // No match clears the current selection rather than leaving the previous one.
            descriptorText.clearSelectedText();
        }

    }


    private void saveAsAction() {
        // Save As is disabled when xmlText is null, and this check also covers direct calls.
        if (xmlText ==null) return;
        if (jfc == null)
            jfc = UIFileChooser.getFileChooser(null, "XMLFiles");

        int returnValue = jfc.showDialog(this, SAVE_DD, SAVE_XML);
        if (returnValue != JFileChooser.APPROVE_OPTION) return;

        File newFile = jfc.getSelectedFile();
        // If the user declines to overwrite an existing file, nothing is written.
        if (!FileTools.checkFileOverwrite(this, newFile)) return;

        try{
            // The old file is deleted before it is rewritten.
            if (newFile.exists()) {
                newFile.delete();
            }

            FileOutputStream fos = new FileOutputStream(newFile);
            try {
                // The text is encoded as UTF-8, matching the encoding its declaration names.
                byte [] textBytes = xmlText.getBytes("UTF-8");
                fos.write(textBytes, 0, textBytes.length);
            } finally {
                // The stream is closed even if the write throws. The IOException is then only
                // logged, so a failed save gives the user no dialog.
                fos.close();
            }
        } catch (IOException ioe) {
            Print.printStackTrace("Unable to save XML to file", ioe);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //   INTERFACES
    //
    //////////////////////////////////////////////////////////////////////////

    public static interface UpdateXMLTextArea {
        /** This will format the given <code>Descriptor</code> as a
         * pretty-printed XML, and return the corresponding formatted text.
         * @param desc the Descriptor to format
         */
        public String updateXMLText(Descriptor desc);

        /** This will format the given <code>Descriptor</code> as a
         * pretty-printed XML, and return the corresponding formatted text.
         * @param key   may be required to determine how to format the descriptor
         * @param desc  the Descriptor to format
         */
        public String updateXMLText(String key, Descriptor desc);

        /** This will pretty-print the given text, and return an XML-formatted
         * version of the text.
         * @param xmltxt    the XML (or non XML) text to format
         */
        public String updateXMLText(String xmltxt);

        /** This will pretty-print the given text, and return an XML-formatted
         * version of the text.
         * @param key       may be required to determine how to format the text
         * @param xmltxt    the XML (or non XML) text to format
         */
        public String updateXMLText(String key, String xmltxt);
    }


    //////////////////////////////////////////////////////////////////////////
    //
    //   INNER CLASSES
    //
    //////////////////////////////////////////////////////////////////////////

    public static class XMLTextArea extends UITitledHTMLText
                implements UpdateXMLTextArea {

        /**
         * Plain text used by find. Unlike the HTML shown in the pane, it has no markup.
         */
        private String xmlTextString = "";

        public XMLTextArea() {
            this(null, false);
        }

        public XMLTextArea(String title, boolean showBorder) {
            super(title, showBorder, true);
            setBackground(Color.white);
        }

        /**
         * Shows the formatter's HTML and takes the searchable string from the rendered document,
         * so find offsets follow what is actually displayed. If reading the document fails, the
         * search text becomes empty.
         */
        private void setXMLText(HTMLFormatter html) {
            super.setText(html.getHTMLText(), true);

            // xmlTextString is used for finding text (e.g.: Find button), but
            //  is not set by setText, so take the plain text of the HTML
            //  document and strip off the leading \n.
            try {
                HTMLDocument htmlDoc =
                    (HTMLDocument) getEditorPane().getDocument();
                String s = htmlDoc.getText(0, htmlDoc.getLength());
                xmlTextString = s.startsWith("\n") ? s.substring(1) : s;
            } catch(Exception ex) {
                Print.dprintStackTrace("Get HTML Text", ex);
                xmlTextString = "";
            }
        }

        /**
         * Used for raw text, including the fallback XML and empty content. Carriage returns are
         * removed from the stored search text, and that same text is highlighted as XML.
         */
        public void setXMLText(String text) {
            xmlTextString = stripCR(text);
            super.setText(highlightText(xmlTextString), true);
        }


        /**
         * Removes every carriage return, starting at the first one. The index does not advance
         * after a deletion, so a run of them is fully removed. Example: "a\r\r\nb" becomes "a\nb".
         * Text without any is returned unchanged.
         */
        private String stripCR(String s) {
            int p = s.indexOf("\r");
            if (p >= 0) {
                StringBuffer sb = new StringBuffer(s);
                for (int i=p; i<sb.length();) {
                    if (sb.charAt(i) == '\r')
                        sb.deleteCharAt(i);
                    else i++;
                }
                return s = sb.toString();
            } else return s;
        }


        /**
         * The result starts with highlighting on. Highlighting is switched off before each '<' and
         * back on after each '>', so only the text between tags is highlighted. Example:
         * "<a>x</a>" becomes ON OFF <a> ON x OFF </a> ON, with each character passed through
         * convertToHTML. The input is trimmed first, but the stored search text is not.
         */
        private String highlightText(String text) {
            StringBuffer htmlText = new StringBuffer(HILITE_ON);
            char [] ch = text.trim().toCharArray();

            //
            //  Text outside of <> tags is highlighted - the
            //  assumption is just formatted xml.
            //
            for (int i=0; i<ch.length; i++) {
                if (ch[i] == '<')
                    htmlText.append(HILITE_OFF);
                htmlText.append(convertToHTML(ch[i]));
                if (ch[i] == '>')
                    htmlText.append(HILITE_ON);
            }

            return htmlText.toString();
        }

        public String getXMLText() {
            return xmlTextString;
        }

        /**
         * Chooses the root XML node for the descriptor's type, with the first matching instanceof
         * winning. It builds a DOM and replays it through the transformer as SAX events into
         * HTMLFormatter, which builds the displayed HTML and the returned plain XML together. A
         * null or unsupported descriptor shows empty text and returns "".
         */
        public String updateXMLText(Descriptor desc) {
            if (desc == null)   return updateXMLText("");

            com.sun.enterprise.deployment.node.RootXMLNode xmlNode = null;
            if (desc instanceof com.sun.enterprise.deployment.Application) {
                xmlNode = new com.sun.enterprise.deployment.node.ApplicationNode();
            }
            else if(desc instanceof com.sun.enterprise.deployment.ApplicationClientDescriptor) {
                xmlNode = new com.sun.enterprise.deployment.node.appclient.AppClientNode();
            }
            else if(desc instanceof com.sun.enterprise.deployment.EjbBundleDescriptor) {
                xmlNode = new com.sun.enterprise.deployment.node.ejb.EjbBundleNode();
            }
            else if(desc instanceof com.sun.enterprise.deployment.WebBundleDescriptor) {
                xmlNode = new com.sun.enterprise.deployment.node.web.WebBundleNode();
            }
            else if(desc instanceof com.sun.enterprise.deployment.ConnectorDescriptor) {
                xmlNode = new com.sun.enterprise.deployment.node.connector.ConnectorNode();
            }
            else {
                Print.dprintln("Descriptor not supported: " + UIUtils.debugClassName(desc));
                return updateXMLText("");
            }

            try {
                org.w3c.dom.Document document =
                        com.sun.enterprise.deployment.node.J2EEDocumentBuilder.getDocument(desc, (com.sun.enterprise.deployment.node.XMLNode) xmlNode);
                javax.xml.transform.TransformerFactory tFactory =
                        javax.xml.transform.TransformerFactory.newInstance();
                javax.xml.transform.Transformer transformer = tFactory.newTransformer();
                // The system ID is set only together with a public doctype. A node with a system
                // ID but no public ID gets neither.
                if (xmlNode.getDocType()!=null){
                    transformer.setOutputProperty(
                        javax.xml.transform.OutputKeys.DOCTYPE_PUBLIC,
                        xmlNode.getDocType()
                    );
                    if (xmlNode.getSystemID() != null) {
                        transformer.setOutputProperty(
                        javax.xml.transform.OutputKeys.DOCTYPE_SYSTEM,
                        xmlNode.getSystemID()
                        );
                    }
                }
                // UTF-8 here matches the declaration HTMLFormatter writes and the encoding
                // saveAsAction uses.
                transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
                transformer.setOutputProperty(OutputKeys.METHOD,"xml");
                HTMLFormatter html = new HTMLFormatter();
                transformer.transform(new javax.xml.transform.dom.DOMSource(document),
                                      new javax.xml.transform.sax.SAXResult(html));
                setXMLText(html);
                return html.getXMLText();
            } catch(Exception ex) {
                Print.dprintStackTrace("Descriptor XML", ex);
                java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
                com.sun.enterprise.deployment.node.J2EEDocumentBuilder.write(
                        desc, xmlNode, bos);
                // ByteArrayOutputStream.toString decodes with the platform default charset.
                return updateXMLText(bos.toString());
            }
        }

        public String updateXMLText(String key, Descriptor desc) {
            return updateXMLText(desc);
        }

        /**
         * null is shown as empty text but returned as null, which lets refresh disable saving.
         */
        public String updateXMLText(String xmltxt) {
            setXMLText(xmltxt != null ? xmltxt : "");
            return xmltxt;
        }

        public String updateXMLText(String key, String xmltxt) {
            return updateXMLText(xmltxt);
        }


        /**
         * A SAX handler that builds two parallel buffers. xml holds the plain, indented document,
         * and html holds the same characters passed through convertToHTML plus highlight tags.
         * Every visible character goes into both, so they line up. Highlight markup goes only into
         * html.
         */
        private class HTMLFormatter extends org.xml.sax.helpers.DefaultHandler {

            private String INDENT_TAB = "    ";
            private boolean isHighlighted = false;
            private boolean hasData = false;
            private int indentLevel = 0;
            private StringBuffer xml = null;
            private StringBuffer html = null;

            public HTMLFormatter() {
                xml = new StringBuffer();
                html = new StringBuffer();
            }


            public void startDocument() throws org.xml.sax.SAXException {
                // The declaration names UTF-8, matching the OutputKeys.ENCODING setting and the
                // bytes saveAsAction writes.
                append("<?xml version='1.0' encoding='UTF-8'?>", true);
            }

            public void endDocument() throws org.xml.sax.SAXException {
                append("\n", true); // Final newline
            }


            /**
             * The tag is indented at the current depth, and then the depth is increased.
             * Attributes go one per line at the new depth plus one, with their values highlighted,
             * and the closing '>' goes on its own line. Example: a root element with one attribute
             * gives "<root", then eight spaces and name="value", then eight spaces and ">".
             */
            public void startElement(
                        String ns, String sName,
                        String qName, org.xml.sax.Attributes attrs)
                    throws org.xml.sax.SAXException {
                indent(indentLevel++);
                setHighlight(false);
                String eName = (!"".equals(qName))?qName:sName;

                append("<" + eName, true);

                if ( attrs != null && attrs.getLength() > 0 ){
                    for ( int i =0; i < attrs.getLength(); i++ ) {
                        String asName = attrs.getLocalName(i);
                        String aqName = attrs.getQName(i);
                        String aeName =
                                (!"".equals(aqName))?aqName:asName;

                        indent(indentLevel+1);
                        append(aeName + "=\"", true);
                        append(HILITE_ON, false);
                        append(attrs.getValue(i), true);
                        append(HILITE_OFF, false);
                        append("\"", true);
                    }
                    indent(indentLevel+1);
                    append(">", true);
                } else {
                    append(">", true);
                }
            }

            public void endElement(
                        String ns, String sName, String qName)
                    throws org.xml.sax.SAXException {
                // If the element had character data, the end tag stays on the same line; otherwise
                // it starts a new indented line. Example: <a><b>x</b></a> gives "<a>", a new line
                // with four spaces and "<b>x</b>", then a new line with "</a>". hasData is a
                // single flag and is cleared by this end tag.
                indentLevel--;
                setHighlight(false);
                if (hasData) hasData = false;
                else indent(indentLevel);
                String eName = (!"".equals(qName))?qName:sName;
                append("</" + eName + ">", true);
            }


            public void characters(char[] buf, int offset, int len)
                    throws org.xml.sax.SAXException {
                // Character chunks that are empty after conversion are skipped, so they neither
                // set hasData nor switch highlighting on.
                String s = convertToHTML(new String(buf, offset, len));
                if (s.equals("")) return;
                if (!hasData) hasData = true;
                setHighlight(true);
                append(s, true);
            }

            /**
             * Discarding ignorable whitespace means the layout comes only from indent.
             */
            public void ignorableWhitespace(char[] buf, int offset, int len)
                    throws org.xml.sax.SAXException { /* Ignore */ }

            private void indent(int level) {
                append("\n", true);
                for (int i=0; i<level; i++) {
                    append(INDENT_TAB, true);
                }
            }
            /**
             * A tag is written only when the state changes, so repeated calls never stack
             * duplicate highlight tags.
             */
            private void setHighlight(boolean state) {
                if(state != isHighlighted) {
                    append((state)?HILITE_ON:HILITE_OFF, false);
                    isHighlighted = state;
                }
            }

            /**
             * isXml true means the text is content: it goes unchanged into xml and through
             * convertToHTML into html. false means raw markup for html only.
             */
            private void append(String s, boolean isXml) {
                if (isXml) {
                    xml.append(s);
                    html.append(convertToHTML(s));
                } else {
                    html.append(s);
                }
            }

            public String getHTMLText() {
                return html.toString();
            }

            public String getXMLText() {
                return xml.toString();
            }

        }

    }


    /**
     * A vertical split pane of XMLTextAreas keyed by string. Calls with a null key go to the first
     * area added, and an unknown key makes the update methods return null.
     */
    public static class SplitXMLTextArea extends javax.swing.JSplitPane
                implements UpdateXMLTextArea {

        private XMLTextArea     first = null;
        private Hashtable       xmlMap = null;

        public SplitXMLTextArea() {
            super(JSplitPane.VERTICAL_SPLIT);
            setOneTouchExpandable(true);
        }

        /**
         * Each title is also the area's key.
         */
        public SplitXMLTextArea(String[] list, boolean showBorder) {
            this();
            for (int i=0; i<list.length; i++) {
                addXMLTextArea(list[i], new XMLTextArea(list[i], showBorder));
            }
        }

        /**
         * Keys are "0" to count-1, which getXMLTextArea(int) looks up by the same String.valueOf
         * conversion.
         */
        public SplitXMLTextArea(int count, boolean showBorder) {
            this();
            for (int i=0; i<count; i++) {
                addXMLTextArea(String.valueOf(i),new XMLTextArea(null, showBorder));
            }
        }

        /**
         * The map is created on first use. A repeated key replaces the map entry, but the earlier
         * area stays in the split pane.
         */
        public void addXMLTextArea(String key, XMLTextArea xta) {
            if (xmlMap == null) xmlMap = new Hashtable();
            if (first == null) first = xta;

            xmlMap.put(key, xta);
            add(xta);
        }

        public XMLTextArea getXMLTextArea(int ndx) {
            return getXMLTextArea(String.valueOf(ndx));
        }

        public XMLTextArea getXMLTextArea(String key) {
            if (key == null) return first;
            return (xmlMap != null) ? (XMLTextArea) xmlMap.get(key) : null;
        }

        /**
         * Sizes are reset only when an area becomes visible, so the split is recomputed to fit it.
         * Hiding leaves the others as they are.
         */
        public void setXMLTextAreaVisible(String key, boolean visible) {
            XMLTextArea xta = getXMLTextArea(key);
            if (xta != null && visible != xta.isVisible()) {
                xta.setVisible(visible);
                if (visible) resetToPreferredSizes();
            }
        }

        public String updateXMLText(Descriptor desc) {
            return updateXMLText(null, desc);
        }

        public String updateXMLText(String key, Descriptor desc) {
            XMLTextArea xta = getXMLTextArea(key);
            return (xta != null) ? xta.updateXMLText(desc) : null;
        }

        public String updateXMLText(String xmltxt) {
            return updateXMLText(null, xmltxt);
        }

        public String updateXMLText(String key, String xmltxt) {
            XMLTextArea xta = getXMLTextArea(key);
            return (xta != null) ? xta.updateXMLText(xmltxt) : null;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so this can be called from static
     * field initializers and getDescriptorClass.
     */
    static Class loadClass(String className) {
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Cache filled lazily by the localStrings initializer.
     */
    static Class descriptorViewerClass;
    /**
     * Cache filled lazily by getDescriptorClass.
     */
    static Class descriptorClass;
}
