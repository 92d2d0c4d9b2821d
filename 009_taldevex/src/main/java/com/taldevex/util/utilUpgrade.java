/*
 * Brackets upgrade work on one database with an internal administrator session. start registers a
 * session for the database and sets its cache context, user, user id 2, schema and a two-schema
 * path, then executes a strxnCommand. end commits, writes all buffers with a checkpoint, deletes
 * the session and re-establishes the cache context for the same database. start must run before
 * end, since end commits and removes what start set up.
 */
package com.taldevex.util;

import com.taldevex.cache.cacheContextManager;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.strxn.strxnCommand;
import com.taldevex.transxn.transxnCommit;

public class utilUpgrade
{
	private String m_DatabaseName;

    public void end()
        throws dbexcpException
    {
        new transxnCommit().execute();
        cacheManager.getCacheManager().writeAllBuffersAndCheckpoint();
        sessionManager.getSessionManager().deleteSession();
        cacheManager.getCacheManager().setCacheContext(cacheContextManager.establishContext(m_DatabaseName));
    }

    public void start()
        throws dbexcpException
    {
		sessionManager.getSessionManager().addSession(m_DatabaseName);
		session currentSession = sessionManager.getSessionManager().getCurrentSession();
		currentSession.setCacheContext(cacheManager.getCacheManager().getCacheContext());
		currentSession.setUserName("INTERNAL_SYSTEM_ADMINISTRATOR");
		currentSession.setUserId(2);
		currentSession.setSchemaName("POINTBASE");
		collxnVector path = new collxnVector();
		path.addElement("PBPUBLIC");
		path.addElement("POINTBASE");
		currentSession.setCurrentPath(path);
		new strxnCommand().execute();
    }

    public utilUpgrade(String databaseName)
    {
		m_DatabaseName = databaseName;
    }


}
