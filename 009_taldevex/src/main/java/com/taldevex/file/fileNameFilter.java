/*
 * Accepts a file name when it starts with the given prefix. If an extension string was supplied
 * through the two-argument constructor, the name must also end with it.
 */
package com.taldevex.file;

import java.io.File;
import java.io.FilenameFilter;

public class fileNameFilter implements FilenameFilter
{
	private String m_Filter = null;
	/**
	 * Stays null with the one-argument constructor, which turns off the suffix test so any prefix
	 * match is accepted.
	 */
	private String m_Extension = null;

	public fileNameFilter(String filter)
	{
		m_Filter = filter;
	}

	public boolean accept(File dir, String fileName) 
	{
		if (fileName.startsWith(m_Filter))
		{
			if (m_Extension != null) // extension specified
			{
				if (fileName.endsWith(m_Extension))
				{
					return true;
				}
				else return false;
			}
			else // no extension specified, so accept
			{
				return true;
			}
		}
		else return false;
	}

	public fileNameFilter(String filter, String fileNameFilter)
	{
		m_Filter = filter;
		m_Extension = fileNameFilter;
	}
}
