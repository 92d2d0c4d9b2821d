/*
 * Writes server events to a log file on a background thread. openFileForLogging opens the named
 * file, or a default file if that fails, in append mode. ObservedEvent and UserEvent put
 * time-stamped lines on a shared queue and wake the writer thread. run waits on that queue, writes
 * lines in order, and closes the file once shutdown is called.
 */
package com.taldevex.net;

import com.taldevex.dbga.dbgaProperties;
import com.taldevex.i18n.i18nManager;
import com.taldevex.session.sessionManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class netServerFileLogger extends Thread {
    private netServer m_Srv;

    // File I/O Stuff
    private        Thread                  m_TextLoggerThread;
    /**
     * Pending log lines, oldest first. Producers append, only run removes, and the vector's own
     * monitor carries the wait/notify handshake.
     */
    private volatile Vector                m_vecDataToBlit = new Vector(25);
    private        PrintWriter             m_pw;
    private boolean m_bShutdown = false;
    /**
     * Static, so every instance shares one name; openFileForLogging may replace it with the
     * default path.
     */
    private static String m_LogFileName;

    public void run() {
        while (!m_bShutdown) {
            try {
                synchronized(m_vecDataToBlit) {
                    // The condition is rechecked after each wake, so a spurious wakeup waits again
                    // and a shutdown exits even with an empty queue.
                    while (!m_bShutdown && m_vecDataToBlit.size() == 0)
                        m_vecDataToBlit.wait();         // punt and go wait
                }
            } catch (InterruptedException e) {
                // punt to the output for another loop
            }

            // Draining runs outside the lock, relying on Vector's synchronized methods; since only
            // this thread removes, element 0 is still there when removed.
            while (m_vecDataToBlit.size() > 0) {    // more stuff to print, do it
                String s = (String)m_vecDataToBlit.elementAt(0);
                m_pw.println(s);
                m_vecDataToBlit.removeElementAt(0);   // walk up the line
            }
        }
        // Reached only after shutdown; lines queued before the final wake were written by the last
        // drain.
        m_pw.flush();
        m_pw.close();
        m_pw = null;
    }

    public void shutdown() {
       m_bShutdown = true;
       // wake the thread and make him do something
       synchronized (m_vecDataToBlit) {
           // notify must hold the vector's monitor, or it throws IllegalMonitorStateException; it
           // wakes run so it sees the flag.
           m_vecDataToBlit.notify();
       }
    }

    private boolean openFileForLogging() {
        FileOutputStream fileOut = null;

        // open specified log file (if any)
        if (m_LogFileName != null) {
            try {
                // The second argument opens the file for appending, so each server start adds to
                // an existing log.
                fileOut = new FileOutputStream(m_LogFileName, true);
            } catch (IOException e) {
                // if that file cannot be opened, fall back to the default file name
                m_LogFileName = null;
                System.out.println("WARNING: Invalid Log File Name.");
                System.err.println(i18nManager.getString("com.taldevex.resource.resourceNetServer", "WRN_InvalidLogFileName"));
            }
        }

        // if still no file opened, use the default log file in the database home
        if (m_LogFileName == null) {
            // The default is the database home plus the platform separator plus
            // "PointBaseNetServer.log".
            m_LogFileName = dbgaProperties.getPropertiesDatabaseHome();
            m_LogFileName += System.getProperty("file.separator");
            m_LogFileName += "PointBase";
            m_LogFileName += "NetServer";
            m_LogFileName += ".log";
            try {
                fileOut = new FileOutputStream(m_LogFileName, true);
            } catch (IOException e) {
                System.err.println(i18nManager.getString("com.taldevex.resource.resourceNetServer", "WRN_CannotLog"));
            }
        }

        if (fileOut != null) {
            // Auto-flush is on, so every println reaches the file at once.
            m_pw = new PrintWriter(fileOut, true);
            return (true);
        }
        return (false);
    }

    /**
     * Notify for observer events
     *
     * @param Event message to log
     *
     */
    public void ObservedEvent(String Event) {
        // With no writer thread, which happens when no file could be opened, events are dropped.
        if (m_TextLoggerThread == null)
            return;
        // Date.toString has the fixed layout "EEE MMM dd HH:mm:ss zzz yyyy", so characters 11 to
        // 19 are the clock time, for example "14:03:27".
        m_vecDataToBlit.addElement(new String(new Date().toString().substring(11,19)+ ": " + Event));
        // notify thread to write if more text to write
        synchronized (m_vecDataToBlit) {
            m_vecDataToBlit.notify();
        }
    }

    private StringBuffer initialLoggingInfo() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("\n");
        sbuf.append("PointBase 4.5 RE build 219");
        sbuf.append("\n");
        sbuf.append(new Date(System.currentTimeMillis()));
        sbuf.append("\n");
        sbuf.append("OS Name: " + System.getProperty("os.name"));
        sbuf.append("\n");
        sbuf.append("OS Version: " + System.getProperty("os.version"));
        sbuf.append("\n");
        sbuf.append("OS Architecture: " + System.getProperty("os.arch"));
        sbuf.append("\n");
        sbuf.append("Java Vendor: " + System.getProperty("java.vendor"));
        sbuf.append("\n");
        sbuf.append("Java Version: " + System.getProperty("java.version"));
        sbuf.append("\n");
        sbuf.append("Class Path: " + System.getProperty("java.class.path"));
        sbuf.append("\n");
        sbuf.append("User Name: " + System.getProperty("user.name"));
        sbuf.append("\n");
        sbuf.append("Session Details:");
        sbuf.append("\n");
        // Appends whatever the session manager's toString returns.
        sbuf.append(sessionManager.getSessionManager());
        sbuf.append("\n");
        return sbuf;
    }

    /**
     * Notify for user events
     *
     * @param EventType 1 for logon, 2 for logoff
     * @param Event user's event details
     *
     */
    public synchronized void UserEvent(int EventType, Hashtable Event) {
       StringBuffer sb = new StringBuffer();
        // A missing key appends the text "null" rather than failing.
        sb.append((String)Event.get("user"));
        sb.append(", O/S: ");
        sb.append((String)Event.get("os.name"));
        sb.append(", Version: ");
        sb.append((String)Event.get("os.version"));
        sb.append(", Java Vendor: ");
        sb.append((String)Event.get("java.vendor"));
        sb.append(", Version: ");
        sb.append((String)Event.get("java.version"));

        // Event types other than 1 and 2 build the text but log nothing.
        if (EventType == 1) {
            ObservedEvent("Logon: " + sb.toString());
        } else if (EventType == 2) {
            ObservedEvent("Logoff: " + sb.toString());
        }
    }

    public netServerFileLogger(netServer Srv, String LogFileName) {
        super();

        m_Srv = Srv;
        m_LogFileName = LogFileName;

        // If no file opened, the writer thread is never started, which makes ObservedEvent a
        // no-op.
        if (!openFileForLogging())
            return;

        m_TextLoggerThread = new Thread(this);
        m_TextLoggerThread.start();
        // The priority is lowered after start, so the thread may run briefly at normal priority
        // first.
        m_TextLoggerThread.setPriority(Thread.MIN_PRIORITY);

        // The header goes straight to the writer, not through the queue.
        m_pw.println(initialLoggingInfo());
    }
}
