package com.taldevex.tools;

import javax.swing.JTextArea;

/**
 * Read-only message text for the console's dialogs, wrapped at word boundaries and drawn like a
 * label.
 */
public class toolsMessageTextArea extends JTextArea
{
    public toolsMessageTextArea(toolsConsole console, String message)
    {
        super(message);
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setColumns(Math.min(50, Math.max(10, message.length())));
        if (console != null)
        {
            setFont(console.getFont());
        }
    }
}
