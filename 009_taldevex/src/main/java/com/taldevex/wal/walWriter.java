package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

/**
 * <b>FOR INTERNAL USE ONLY.</b><p>
 *
 */
public class walWriter extends Thread {

    /**
     * Constructor.
     */
    walWriter(walManager mgr) {
        m_WalManager = mgr;
        // As a daemon, this thread does not keep the JVM alive.
        setDaemon(true);
    }

    /**
     * Thread body: writes the log records whenever work is signalled,
     * until told to stop.
     */
    public void run() {
        // setStopWork also sets the work flag, so one last switch and write runs before the loop
        // exits.
        do {
            waitForWork();
            // write log records
            try {
                // switch the log buffer
                m_WalManager.switchLogBuffer();
                // Write all the log records to disk
                m_WalManager.writeLogRecords();
            }
            catch (dbexcpException ex) {

                // Errors are reported, but the loop keeps running until stopped.
                sessionManager.printErrorInfo("walWriter: ", ex);
                String[] errMessage = new String[1];
                errMessage[0] = "walWriter error, db is shutdown";
                ex = new dbexcpException(25000, errMessage);
                sessionManager.printErrorInfo(ex.toString());
            }
        }
        while (!getStopWork());
    }

    /**
     * signal the walWriter thread that there is some work to do.
     */
    public synchronized void setHaveWork() {
        m_HaveWork = true;
        notifyAll();
    }

    /**
     * signal the walWriter thread to stop work.
     */
    public synchronized void setStopWork() {
        m_StopWork = true;
        // make sure this sets a change condition
        setHaveWork();
    }

    /**
     * wait for some work to do
     */
    private synchronized void waitForWork() {
        try {
            // The loop guards against spurious wakeups. Clearing the flag under the lock means a
            // signal arriving during a write causes another pass.
            while (!m_HaveWork)
                wait();
            m_HaveWork = false;
        }
        catch (InterruptedException ex) {
            // An interrupt returns without waiting, and the loop then writes once anyway.
            System.out.println("walWriter Exception: " + ex);
        }
    }

    /**
     * get stop work flag
     *
     * @return the stop work flag
     */
    public synchronized boolean getStopWork() {
        return m_StopWork;
    }

    private walManager m_WalManager;
    private boolean m_HaveWork = false;
    private boolean m_StopWork = false;

}
