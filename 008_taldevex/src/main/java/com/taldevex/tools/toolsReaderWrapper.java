package com.taldevex.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/* 
*  This class wraps a reader in a BufferedReader 
* so that the next character can be peeked at,
* and records whether the input comes from a file.
*/
public class toolsReaderWrapper extends Reader implements toolsConstants 
{
    private Reader m_r;
    private boolean m_bFromFile;

    public int peek() throws IOException
    {
	// Marking one character and resetting returns the next character, or -1 at end of stream,
	// without consuming it; this needs the mark support a BufferedReader gives.
	m_r.mark(1);
	int nPeekVal = m_r.read();
    	m_r.reset();
    	return nPeekVal;
    }

    public int read() throws IOException
    {
	return m_r.read();
    }

    public void close() throws IOException
    {
	m_r.close();
    }

    public boolean fromFile() 
    {
	return m_bFromFile;
    }
    
    public int read(char [] c) throws IOException
    {
	return m_r.read(c);
    }

    public int read(char [] c, int i, int j) throws IOException
    {
	return m_r.read(c,i,j);
    }

    public toolsReaderWrapper(Reader r, boolean b_fromFile)
    {
	// we want to change it to a buffered version
	if(r instanceof BufferedReader) 
	{
	    m_r = r;
	}
	else 
	{
	    // Buffer of 512 characters.
	    m_r = new BufferedReader(r,512);
	}
	m_bFromFile = b_fromFile;
    }
    
    
    
    
}
