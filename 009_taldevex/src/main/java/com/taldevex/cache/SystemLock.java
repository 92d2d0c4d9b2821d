package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Multiple Initialize Protection.
 */

class SystemLock implements Runnable {
    // constants //

    private static final boolean m_Debug = false;
    /**
     * Ports 20001 through 21000 are tried in order, always on the loopback address only.
     */
    private static final int m_nStartPort = 20001;
    private static final int m_nPortsToScan = 1000;

    // data members //

    private Thread m_HeartBeat;                     // thread for heartbeat
    private String m_strDBName;                     // database file's name
    private File m_lockFileRef;                     // handle on .lck file
    private RandomAccessFile m_lockFile;            // for multiple open protection of db
    private int m_nListeningAt = m_nStartPort;      // socket number we're listening at (if any)
    private ServerSocket m_Listener;                // listening socket (if any)
    private boolean m_NoTcp;                        // tcp disabled or cannot create socket

    // operations //

    private void StartServerAtNextAvailablePort () {
        // Scanning restarts from the first port on every call rather than from the last port that
        // failed.
        m_nListeningAt = m_nStartPort;

        // If every port in the range is taken, m_Listener stays null and the constructor starts no
        // listener thread.
        while (m_Listener == null  &&  m_nListeningAt < (m_nStartPort + m_nPortsToScan))
             try { m_Listener = new ServerSocket( m_nListeningAt, 0, InetAddress.getByName(null) ); }
             catch ( IOException e )
             {
               m_nListeningAt++;
               m_Listener = null;
             }
    }

    /**
     * Serves the lock. Each connection carries one line in and at most one line out, and the
     * socket is closed after each exchange.
     */
    public void run() {

        // m_lockFile is null only when a new lock file was created. A reused lock file already
        // holds this port, so it is not rewritten.
        try {
            //	write socket into lock file
            if (m_lockFile == null) {
                m_lockFile = new RandomAccessFile(m_lockFileRef, "rw");
                // write socket to file
                m_lockFile.seek(0);
                // Written as a 4-byte big-endian int because the constructor reads it back with
                // readInt.
                m_lockFile.writeInt(m_nListeningAt);
                m_lockFile.close();
            }

            Socket sock = null;
            Listen_Loop:
            {

                try {
                    while (true) {

                        sock = m_Listener.accept();
                        // get string from socket
                        String s = ReadLineFromSocket(sock);

                        // "PointBase: Destroy Lock." means we're supposed to die
                        // so break
                        if ("PointBase: Destroy Lock.".equals(s)) {
                            sock.close();
                            break Listen_Loop;
                        }

                        // "PointBase: What database." means
                        // tell the caller which database we are locking
                        if ("PointBase: What Database?".equals(s))
                            WriteLineToSocket(sock, m_strDBName);

                        sock.close();
                    } // forever

                }
                catch (Exception e2) {
                    // something nasty happened
                    System.out.println("cacheManager:SystemLock");
                    e2.printStackTrace();
                } finally {
                    // Closing the listener frees the port on every exit path, so a later open can
                    // bind it and detect a stale lock.
                    m_Listener.close();
                    m_Listener = null;
                }

            } // Listen_Loop
        }
        catch (Exception e2) {
            System.out.println("cacheManager:SystemLock");
            e2.printStackTrace();
        }

    }

    /**
     * Only acts when a listener is bound. The lock file is deleted first, then the listener is
     * told to stop, then the call waits for it, so the port is free when this returns.
     */
    public void shutdown() {

        if (m_NoTcp) {
            m_lockFileRef.delete();
            return;
        }

        if (m_Listener != null) {
            // delete lock file
            m_lockFileRef.delete();

            // send shutdown message
            SendStringToLocalServer("PointBase: Destroy Lock.", m_nListeningAt);

            // wait until server has shutdown
            try {
                // An interrupt ends the wait early, and shutdown returns while the listener may
                // still be running.
                m_HeartBeat.join();
            }
            catch (InterruptedException ie) {
            }
        }
    }

    /**
     *  Test if we can create a TCP Socket.
     * */

    private boolean testTcp() {
        // Port 20000 lies just below the scanned range, so this probe does not take a lock port.
        // BindException is a SocketException, so a busy port 20000 also yields false.
        boolean result = true;

        try {
            (new ServerSocket(20000, 0, InetAddress.getByName(null))).close();
        }
        catch (java.net.SocketException ioe) {
            result = false;
        }
        catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns the reply line, or "" if connecting, writing or reading throws. A peer that closes
     * without replying yields null.
     */
    private String SendStringToLocalServer(String s, int nport) {

        Socket sock = null;
        String s2 = null;

        try {
            sock = new Socket(InetAddress.getByName(null), nport);
            WriteLineToSocket(sock, s);
            s2 = ReadLineFromSocket(sock);
        }
        catch (IOException e2) {
            s2 = new String("");
        }
        finally {
            if (sock != null)
                try {
                    sock.close();
                }
                catch (IOException ioe2) {
                    System.out.println("cacheManager:SystemLock");
                    ioe2.printStackTrace();
                }
        }

        return s2;
    }

    // constructor //

    public SystemLock(String strDb, String strLockFileLoc) throws dbexcpException {
        // Returns early with m_NoTcp set, leaving no lock file and no listener. shutdown then only
        // tries to delete the file.
        m_strDBName = strDb;

        try {
            // File object on .lck file in same location as .db file
            m_lockFileRef = new File(strLockFileLoc, m_strDBName.toLowerCase() + ".lck");

            // Disable all multiple open protection if we cannot create a TCP connection
            m_NoTcp = !testTcp();
            if (m_NoTcp) {
                return;
            }

            // read the socket we are trying to get
            if (m_lockFileRef.exists()) {
                // open .lck with read access    
                m_lockFile = new RandomAccessFile(m_lockFileRef, "r");
                int nSocketToUse = 0;
                try {
                    // A file shorter than 4 bytes is reported as "in use" (2014), the same as a
                    // live lock.
                    nSocketToUse = m_lockFile.readInt();
                }
                catch (EOFException eof) {
                    // file exists but is empty
                    throw new dbexcpException(2014);
                }
                m_lockFile.close();

                // if recorded socket is out of range,
                // take that as invalid value.
                if ((nSocketToUse < m_nStartPort) ||
                    (nSocketToUse >  (m_nStartPort + m_nPortsToScan))) {
                    // delete file
                    m_lockFileRef.delete();
                    m_lockFile = null;
                    // A port outside the range means the file is not ours. It is deleted and a
                    // fresh port is chosen.
                    StartServerAtNextAvailablePort ();
                }
                else {
                    // the .lck file exists; use its port to find out
                    // whether the database is already in use
                    boolean bSockWasInUse = false;
                    // Binding the recorded port succeeds only if no running instance holds it. In
                    // that case the existing file is reused as is.
                    try {
                        ServerSocket servsock = new ServerSocket( nSocketToUse, 0, InetAddress.getByName(null) );
                        m_Listener = servsock;
                        m_nListeningAt = nSocketToUse;
                    }
                    catch (IOException e2) {
                        // port in use; ask the other instance which database it locks

                        String whatdatabase = SendStringToLocalServer("PointBase: What Database?", nSocketToUse);
                        // Case-sensitive exact match against this database name. Any other answer
                        // (or none) means the port belongs to something else.
                        if (m_strDBName.equals(whatdatabase)) {
                            // Yes. database already in use
                            bSockWasInUse = true;
                        } else {
                            // recorded port is in use by something else,
                            // so the lock file is stale and we delete it
                            m_lockFileRef.delete();
                            m_lockFile = null;
                            StartServerAtNextAvailablePort ();
                        }
                    }

                    if (bSockWasInUse) {
                        // database in use. file shouldnt be touched
                        throw new dbexcpException(2014);
                    }

                }

            }
            else {
                // .lck file didnt exist
                StartServerAtNextAvailablePort ();
            }

            // no valid .lck file, so create a new one
            if (m_lockFile == null) {
                // fails if the file already exists
                try {
                    // createNewFile is atomic. It returns false when another process created the
                    // file since the delete or the exists check.
                    if (m_lockFileRef.createNewFile() == false)
                        throw new dbexcpException(2014);
                }
                catch (NoSuchMethodError eNoSuch) {
                    // createNewFile() not available on this VM:
                    // test for existance of file, and throw if it exists
                    if (m_lockFileRef.exists() == true)
                        throw new dbexcpException(2014);
                }
            }

            // check if server started
            if (m_Listener == null) {
                // When no port could be bound, the lock file stays empty. A later open then reads
                // it as in use through the EOF path.
                return;
            }

            // start the listener thread
            m_HeartBeat = new Thread(this);
            // daemon, so it does not keep the JVM alive
            m_HeartBeat.setDaemon(true);
            m_HeartBeat.start();

        } catch (IOException ioe) {
            // Any I/O failure during locking is reported as 50001 carrying the I/O message.
            throw new dbexcpException(50001, ioe.getMessage());
        }
    }

    /**
     * Uses the platform default charset. A new reader per call is enough because each socket
     * carries a single line in each direction.
     */
    private String ReadLineFromSocket(Socket sock) throws IOException {
        InputStream Control_IS = sock.getInputStream();
        InputStreamReader Control_ISR = new InputStreamReader(Control_IS);
        BufferedReader Control_BR = new BufferedReader(Control_ISR);
        return Control_BR.readLine();
    }

    /**
     * The trailing 0x0a ends the line so readLine on the peer returns. flush is needed because the
     * writer buffers.
     */
    private void WriteLineToSocket(Socket sock, String s) throws IOException {
        OutputStream Control_OS = sock.getOutputStream();
        OutputStreamWriter Control_OSW = new OutputStreamWriter(Control_OS);
        Control_OSW.write(s, 0, s.length());
        Control_OSW.write(0x0a);
        Control_OSW.flush();
    }
}
