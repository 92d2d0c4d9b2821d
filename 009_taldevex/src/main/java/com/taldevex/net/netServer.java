package com.taldevex.net;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.i18n.i18nManager;
import com.taldevex.session.sessionManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is the PointBase network server.
 */

public class netServer extends Thread implements Runnable  {
    private static String m_Resource = "com.taldevex.resource.resourceNetServer";

    ServerSocket    m_ServerSocket = null;
    netServerWindowManager m_WindowManager = null;
    netServerFileLogger    m_FileLogger = null;
    Vector                 m_Connections = new Vector();

    public int getObservationLevel() {
        return (netConnectionHandler.getDebugLevel());
    }

    /**
     * Loops until accept() throws. Closing m_ServerSocket in the shutdown thread is what ends this
     * loop.
     */
    public void run() {
        while (true) {
            try {
                // Each accepted socket is set up on this thread, so the next accept waits until
                // processConnection returns.
                processConnection(m_ServerSocket.accept());
            } catch (Exception e) {
                // Any failure, including the one accept() throws once the socket is closed, stops
                // accepting for good.
                break;
            }
        }
    }

    public synchronized void stopServer() {
        // call internal version, do no system exit
        stopServer(false);
    }

    public void setObservationLevel(int observation) {
        netConnectionHandler.setDebugLevel(observation);
    }

    public synchronized void startServer(int port) throws Exception {
        // call internal version, always thread as Daemon if remote call
        startServer(port, true);
    }

    /**
     * The socket is bound before the thread starts, so a port already in use fails here and the
     * thread never runs.
     */
    public synchronized void startServer(int port, boolean daemon) throws Exception {
        try {
            m_ServerSocket = new ServerSocket(port);
            // setDaemon is only allowed before start(). A daemon server thread does not by itself
            // keep the VM alive.
            if (daemon == true)
                setDaemon(true);
            // A Thread can be started only once, so a second startServer on the same object throws
            // IllegalThreadStateException, which the catch below does not wrap.
            start();
        } catch (IOException e) {
            // Only IOException from binding gets the localized message; other exceptions propagate
            // unchanged.
            throw new Exception(i18nManager.getString(m_Resource, "ERROR_Start_Server", new Object[] { e.toString() }));
        }
    }

    // shuts down in a separate thread, optionally exiting the VM afterwards
    public synchronized void stopServer(boolean p_sytemExit) {
        // Shutdown runs on its own thread, so the synchronized stopServer returns at once, before
        // anything is closed.
        class ShutdownThread extends Thread {
            private final boolean systemExit;
            ShutdownThread(boolean p_systemExit) {
                this.systemExit = p_systemExit;
            }
            public void run() {
                try {
                    // Waits STOP_SERVER_SLEEP_COUNTER (1000 ms) before tearing down.
                    sleep(netServer.STOP_SERVER_SLEEP_COUNTER);
                    try {
                       // A missing session manager must not stop the database from being closed.
                       sessionManager.getSessionManager().terminateAllSessions();
                    } catch(NullPointerException ex) {
                       // ignored, continue shutting down
                    }
                   // Sessions end before the database closes, and the listening socket closes
                   // last.
                   cacheManager.getCacheManager().closeDatabase();

                   if (m_FileLogger != null)
                      m_FileLogger.shutdown();
                   m_ServerSocket.close();
                } catch (Exception e) {
                   System.out.println(i18nManager.getString(m_Resource, "ERROR_StopServer", new Object[] { e.toString() }));
                }
                // The VM exits with -1 even when a shutdown step failed.
                if (systemExit)
                   System.exit(-1);
            }
        };
        new ShutdownThread(p_sytemExit).start();
    }

    public void setFileLogger(netServerFileLogger m_FileLogger) {
        this.m_FileLogger = m_FileLogger;
    }

    public void setWindowManager(netServerWindowManager m_WindowManager) {
        this.m_WindowManager = m_WindowManager;
    }

    /**
     * Notify for observer events
     *
     * @param msg.
     *
     */
    public synchronized boolean ObservedEvent(String msg) {
        // Every listener present gets the message. The return value is true only when a file
        // logger is attached.
        if (m_WindowManager != null) {
            m_WindowManager.ObservedEvent(msg);
        }
        if (m_FileLogger != null) {
            // record if requested
            m_FileLogger.ObservedEvent(msg);
        }
        return (m_FileLogger != null); // we need a new log entry
    }

    /**
     * Flags are case-insensitive and checked in order, so a later duplicate flag overrides an
     * earlier one.
     */
    public static void main (String[] args) {
        try {
            // Default port comes from the properties, and is read again after any ini file named
            // below is loaded unless a /port flag sets it.
            int     port = dbgaProperties.getPropertyNetPort();
            boolean portSet = false;

            boolean textMode    = false;
            boolean fileLogging = false;
            boolean useConsole  = true;
            String  logFileName = null;
            String  iniFileName = null;

            int     debug = 0;

            for (int i = 0; i < args.length; i++) {
                // check for the existence of the help flag
                if (args[i].equalsIgnoreCase("/help") || args[i].equalsIgnoreCase("/?")) {
                    System.out.println(i18nManager.getString(m_Resource, "Help_MSG_1"));
                    System.out.println();
                    System.out.println(i18nManager.getString(m_Resource, "Help_MSG_2"));
                    System.out.println(i18nManager.getString(m_Resource, "Help_MSG_3"));
                    System.out.println(i18nManager.getString(m_Resource, "Help_MSG_4"));
                    System.out.println(i18nManager.getString(m_Resource, "Help_MSG_5"));
                    System.out.println(i18nManager.getString(m_Resource, "Help_MSG_7"));
                    System.out.println(i18nManager.getString(m_Resource, "Help_MSG_9"));
                    System.out.println(i18nManager.getString(m_Resource, "Help_MSG_10"));
                    System.out.println();
                    System.out.println(i18nManager.getString(m_Resource, "Help_MSG_8"));
                    KbdThread.printInstructions();
                    System.exit(-1);
                }

                if (args[i].equalsIgnoreCase("/win"))
                    textMode = true;

                if (args[i].equalsIgnoreCase("/noconsole"))
                    useConsole = false;

                //Check for logging flag, if found take the rest after the first separator
                if (args[i].toLowerCase().startsWith("/file")) {
                    // "/file" with neither ':' nor '=', or with nothing after the separator,
                    // leaves file logging off.
                    if (args[i].toLowerCase().startsWith("/file:")) {
                        // Everything after the first separator is the name, so "/file:C:\x.log"
                        // gives "C:\x.log".
                        int sep = args[i].indexOf(':', 0);
                        // only when something follows the separator
                        if (sep != args[i].length() - 1) {
                            fileLogging = true;
                            logFileName = args[i].substring(sep + 1);
                        }
                    } else if (args[i].toLowerCase().startsWith("/file=")) {
                        int sep = args[i].indexOf('=', 0);
                        // only when something follows the separator
                        if (sep != args[i].length() - 1) {
                            fileLogging = true;
                            logFileName = args[i].substring(sep + 1);
                        }
                    }
                }

                //Check for ini file flag, if found take the rest after the first separator as the file name.
                if (args[i].toLowerCase().startsWith("/pointbase.ini")) {
                    if (args[i].toLowerCase().startsWith("/pointbase.ini:")) {
                        int sep = args[i].indexOf(':', 0);
                        // only when something follows the separator
                        if (sep != args[i].length() - 1) {
                            iniFileName = args[i].substring(sep + 1);
                            // The file is loaded during parsing. The port is read again after
                            // parsing unless a /port flag sets it.
                            dbgaProperties.setloadPropertiesFromFile(iniFileName);
                        }
                    } else if (args[i].toLowerCase().startsWith("/pointbase.ini=")) {
                        int sep = args[i].indexOf('=', 0);
                        // only when something follows the separator
                        if (sep != args[i].length() - 1) {
                            iniFileName = args[i].substring(sep + 1);
                            dbgaProperties.setloadPropertiesFromFile(iniFileName);
                        }
                    }
                }

                if (args[i].toLowerCase().startsWith("/port")) {
                    if (args[i].toLowerCase().startsWith("/port:")) {
                        // The tokenizer splits on every ':', so "/port:80:1" uses 80. "/port:"
                        // alone throws NoSuchElementException, which reaches the outer catch, so
                        // the server is not started.
                        StringTokenizer tok = new StringTokenizer(args[i], ":");
                        // skip the command
                        tok.nextToken();
                        // assume there is a second parameter, could be an exception if not
                        try {
                            port = Integer.parseInt(tok.nextToken());
                            portSet = true;
                        } catch (NumberFormatException e) {
                            System.err.println(i18nManager.getString(m_Resource, "ERROR_Port"));
                            System.exit(-1);
                        }
                    } else if (args[i].toLowerCase().startsWith("/port=")) {
                        StringTokenizer tok = new StringTokenizer(args[i], "=");
                        // skip the command
                        tok.nextToken();
                        // assume there is a second parameter, could be an exception if not
                        try {
                            port = Integer.parseInt(tok.nextToken());
                            portSet = true;
                        } catch (NumberFormatException e) {
                            System.err.println(i18nManager.getString(m_Resource, "ERROR_Port"));
                            System.exit(-1);
                        }
                    }
                }

                // Only "/d:" or "/d=" are read. The level must be 0 to 3 inclusive, otherwise the
                // VM exits with -1.
                if (args[i].toLowerCase().startsWith("/d")) {
                    if (args[i].toLowerCase().startsWith("/d:")) {
                       StringTokenizer tok = new StringTokenizer(args[i], ":");
                       // skip the command
                       tok.nextToken();
                       // assume there is a second parameter, could be an exception if not
                       try {
                          debug = Integer.parseInt(tok.nextToken());
                          if ((debug < 0) || (debug > 3)) {
                             System.err.println(i18nManager.getString(m_Resource, "ERROR_Diplay_Range"));
                             System.exit(-1);
                          }
                       } catch (NumberFormatException e) {
                          System.err.println(i18nManager.getString(m_Resource, "ERROR_Diplay_Range"));
                          System.exit(-1);
                       }
                    } else if (args[i].toLowerCase().startsWith("/d=")) {

                       StringTokenizer tok = new StringTokenizer(args[i], "=");
                       // skip the command

                       tok.nextToken();

                       // assume there is a second parameter, could be an exception if not
                       try {
                          debug = Integer.parseInt(tok.nextToken());
                          if ((debug < 0) || (debug > 3)) {
                             System.err.println(i18nManager.getString(m_Resource, "ERROR_Diplay_Range"));
                             System.exit(-1);
                          }
                       } catch (NumberFormatException e) {
                           System.err.println(i18nManager.getString(m_Resource, "ERROR_Diplay_Range"));
                           System.exit(-1);
                        }
                    }
                }
            }

            if (!portSet)
                port = dbgaProperties.getPropertyNetPort();

            // instantiate a new network server
            netServer srv = new netServer();

            try {
                // The console flag doubles as the daemon flag, so with /noconsole the non-daemon
                // accept thread keeps the VM running after main returns.
                srv.startServer(port, useConsole);
            } catch (Exception e) {
                System.out.println("Unable to start the server. " + e.getMessage());
                return;
            }
            // Applied after the server has started, so a connection accepted in between sees the
            // previous level.
            srv.setObservationLevel(debug);

            // if /win was given, build the server window
            // else, if the console is used, start the keyboard thread

            if (textMode) {
                new netServerWindowManager(srv);
            } else if (useConsole) {
                System.out.println(i18nManager.getString(m_Resource, "MSG_Server_Main", new Object[] {  new Integer(port).toString(),  new Integer(debug).toString() } ));
                KbdThread consoleListener = new KbdThread(srv, "Keyboard thread");
                consoleListener.start();
            }

            if (fileLogging) {
                // The file logger is attached last, so events before this point never reach the
                // file.
                srv.setFileLogger(new netServerFileLogger(srv, logFileName));
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    void processConnection(Socket connection) {
        try {
            try {
                // Runtimes without setKeepAlive throw NoSuchMethodError, which is ignored so the
                // connection is still handled.
                connection.setKeepAlive(true);
            } catch (java.lang.NoSuchMethodError e) {
                // ignored when setKeepAlive is unavailable
            }
            new netConnectionHandler(this, connection);
        } catch (Exception e) {
            // Errors are printed and not rethrown, so one bad connection does not stop the accept
            // loop.
            e.printStackTrace();
        }
    }

    /**
     * Notify for user events
     *
     * @param EventType 1 for logon, 2 for logoff
     * @param Event user's event details
     *
     */
    public synchronized boolean UserEvent(int EventType, Hashtable Event) {
        // Logoff removes only the first element equal to the objectid. Other event types change
        // nothing here but are still forwarded.
        if (EventType == 2) { // logoff
            m_Connections.removeElement(Event.get("objectid"));
        }

        // for logon, add an element to the connection list
        if (EventType == 1) {
            m_Connections.addElement(Event.get("objectid"));
        }

        if (m_WindowManager != null) {
            m_WindowManager.UserEvent(EventType, Event);
        }

        if (m_FileLogger != null) {         // log to file if requested
            m_FileLogger.UserEvent(EventType, Event);
        }
        return (m_FileLogger != null);   // we need a new log entry
    }

    private static final long STOP_SERVER_SLEEP_COUNTER = 1000;
}
