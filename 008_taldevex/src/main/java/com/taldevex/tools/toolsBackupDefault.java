package com.taldevex.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *	A default backup implementation that copies all the database files
 *	to the specified directory. If the directory is null then it simply copies the
 * files to a sub-directory made under the same directory as the database
 *	files. Note that it is required that the database be shut down before
 * the backup is done.
 */

public class toolsBackupDefault implements toolsBackup {

	static int COPY_BLOCK_SIZE = 4096;

	/**
	 * Copies a single file from the source to the target.
	 */
	private void copyFile(File sourceFile, File targetFile)
	throws IOException
	{
		InputStream in = new BufferedInputStream(new FileInputStream(sourceFile));
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(targetFile));
			try {
				// Allocate buffers for the data copy
				long fileLength = sourceFile.length();
				long leftToRead = fileLength;
				byte [] buf = new byte[COPY_BLOCK_SIZE ];

				while (leftToRead > 0)
				{
					int bytesRead = in.read(buf);

					// Keep track of how much more to read of the file
					leftToRead -= bytesRead;
					out.write(buf, 0, bytesRead);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}


	/**
	 * Copies a list of files to a destination.
	 *
	 * @param list a list of files to backup. Once again the list should really contain all
	 * of the files which constitute the entire database!
	 * @param newDir the destination directory into which to copy the list of files
	 * @exception Exception the exception indicating an error.
	 */
	public void copyDatabaseFiles(String [] list, String newDir)
	throws Exception
	{

		/* Converting the source files list into a list of File objects */

		File [] files = new File[list.length];

		for(int i = 0; i < list.length; i++)
			files[i] = new File(list[i]);

		File newFilePath;
		String destDir;

		/* If the destination is null then create a backup directory within the
		 * current database directory.
		 */
		if (newDir == null)
			destDir = files[0].getParent() + "/backup";
		else
			destDir = newDir;

		newFilePath = new File(destDir);

		/* If the folder does not exists, but the destination is provided
		 * then the folder should be explicitly created by the user before
		 * invoking this method. Otherwise, the default backup folder is
		 * created.
		 */
		if (newDir == null && !newFilePath.exists())
			newFilePath.mkdir();

		/* At this point the new directory should exist */
		if(!newFilePath.exists())
			throw new Exception("The destination directory " + destDir + " does not exist");

		/* Validate that the directory is really a directory */
		if (!newFilePath.isDirectory())
			throw new Exception("The destination is not a directory");

		/* Check if the files are already there. If so, throw an exception to
		 * stop overwriting the old files
		 */
		for (int i = 0; i < files.length; i++) {
			File f = new File(destDir, files[i].getName());

			if (f.exists())
				throw new Exception("The destination directory already contains file " + f);
		}

		// Now lets try to copy the files
		for (int i = 0; i < files.length; i++)	{
			File targetFile = new File(destDir, files[i].getName());

			/* Create a new empty file with the same name as the old one */
			targetFile.createNewFile();
			copyFile(files[i], targetFile);
		}
	}
}
