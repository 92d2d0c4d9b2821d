package com.taldevex.cache;

import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Daemon worker that runs makeRoom and checkpoints on request. Requests arrive through setHaveWork
 * and setHaveCheckPoint, and both wake it with notifyAll.
 */
public
class cacheWriter extends Thread
{
	// PointBase doesn't guarantee that the work request is actually available
	// on the worklist.  
	private boolean m_HaveWork 	   = false;
	
	/**
	 * Set by setHaveCheckPoint. run clears it just before checkPoint(false) starts.
	 */
	private boolean m_HaveCheckPoint = false;
	
	// Used from the outside to tell the worker thread to quit.
	private boolean	m_StopWork 	   = false;	

	// We cache the cache manager for this thread.
	private cacheManager m_CacheManager;

	// Each thread is given it's own context.
	private cacheContext m_CacheContext;
	
	private ckpointManager m_CheckPointManager;
	
	////////////////////////////////////////////////////////////////////////////
	// The worker thread "run" method.
	////////////////////////////////////////////////////////////////////////////
	public
	void
	run()
		{
		// The stop flag is read only after a pass, so the thread always waits and runs at least
		// one pass before it exits.
		do
			{
			// Don't busy wait
			waitForWork();
			
			try
				{
				// Both flags can be set at once. In that case makeRoom runs before the checkpoint
				// in the same pass.
				if (m_HaveWork == true)
					{

					// Ok, we got work, now try to do it.
					m_CacheManager.makeRoom(m_CacheContext);
				
					// Wake up anyone waiting in testAndWaitForMakeRoom.
					setHaveWork(false);

					}
					
				// The flag is cleared before checkPoint runs, so a request made during it starts
				// another pass, and a failed checkpoint is dropped rather than retried.
				if (m_HaveCheckPoint == true)
					{
					setHaveCheckPoint(false);
					m_CheckPointManager.checkPoint(false);
					}
				
				}
			catch (dbexcpException e)
				{
				System.out.println(" cacheWriter Exception: "+e);
				// Drop the request rather than retry it, as a retry
				// would fail again.
				setHaveWork(false);				
				}
			
			}
		while(getStopWork()== false);
		}
	
	////////////////////////////////////////////////////////////////////////////
	// Public method used to tell the worker thread to stop executing.
	////////////////////////////////////////////////////////////////////////////
	public
	synchronized
	void
	setStopWork()
		{
		// Wake a thread blocked in waitForWork so that it sees the stop.
		m_StopWork = true;
		notifyAll();
		}
	
	////////////////////////////////////////////////////////////////////////////
	// This method is used by someone wanting to add work to the work pile.
	// The caller is blocked until the pending makeRoom work is done.
	////////////////////////////////////////////////////////////////////////////
	public
	synchronized 
	void
	testAndWaitForMakeRoom()
		{
		try	
			{
			// A loop rather than a single wait, because notifyAll also fires for checkpoint
			// requests and for setHaveWork(true).
			while (m_HaveWork == true)
				{
				wait();
				}
			}
		catch (InterruptedException e)
			{
			System.out.println(e);
			Thread.currentThread().interrupt();
			}		
		}
	
	////////////////////////////////////////////////////////////////////////////
	// The thread loops on the wait for work and does something when it finds
	// it.
	////////////////////////////////////////////////////////////////////////////
	private
	synchronized
	void
	waitForWork()
		{
		try
			{
			// An interrupt can end the wait with both flags false. run then does nothing that pass
			// and loops back.
			while((m_StopWork == false) && (m_HaveWork == false) && (m_HaveCheckPoint == false))
		   		{
				wait();
				}
			}
		catch (InterruptedException e)
			{
			System.out.println("cacheWriter Exception: "+e);
			}
		}

	////////////////////////////////////////////////////////////////////////////
	// This method will give you a chance to check on whether the work is
	// actually available or not before calling the synchronized set method.
	// This method is not guaranteed to give you an accurate answer, it is
	// used as an optimization to avoid making synch calls as the return
	// value is not an authoratative answer in multi threaded environments. 
	////////////////////////////////////////////////////////////////////////////
	public
	boolean
	getApproxHaveWork()
		{
		return(m_HaveWork);
		}

	public
	boolean
	getHaveCheckPoint()
		{
		return(m_HaveCheckPoint);
		}
	
	////////////////////////////////////////////////////////////////////////////
	// This method is synchronized to guarantee atomic access to the boolean
	// value.
	////////////////////////////////////////////////////////////////////////////
	public
	synchronized
	boolean
	getStopWork()
		{
		return(m_StopWork);
		}

	////////////////////////////////////////////////////////////////////////////
	// This method is synchronized to guarantee atomic access.  The value of
	// m_HaveWork should always match the truth in work available.
	////////////////////////////////////////////////////////////////////////////
	
	public
	synchronized
	void
	setHaveCheckPoint(boolean HaveWork)
		{
		m_HaveCheckPoint = HaveWork;
		notifyAll();		
		}
	
	public
	synchronized
	void
	setHaveWork(boolean HaveWork)
		{
		m_HaveWork = HaveWork;
		notifyAll();
		}
	
	////////////////////////////////////////////////////////////////////////////
	// Constructs the cache writer thread.  Takes the incoming cacheManager
	// and cacheContext as arguments.
	////////////////////////////////////////////////////////////////////////////
	cacheWriter(cacheManager CacheManager, cacheContext CacheContext)
		{
		// This context is passed to every makeRoom call this thread makes.
		m_CacheManager = CacheManager;
		m_CacheContext = CacheContext;
		m_CheckPointManager = ckpointManager.getCheckPointManager();
		
		// Don't let the JVM wait for the writer to complete.
		setDaemon(true);
		}
		
	}
