/*
 * Makes a timestamped copy of a directory tree inside a backup location. runBackup reads that
 * location as a URL from a file, counts entries starting with a set prefix, then deletes and
 * refills a time-named folder through deleteRecursively and copyRecursively. Messages, paths and
 * the date pattern come from strings, which the static block fills by XOR-decoding when the class
 * loads.
 */
package start_up;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class AppUpdater
{
	/**
	 * Source tree for the copy, set by each runBackup call from victors.pb plus the given path.
	 */
	private static  File backupTarget;

	// Encoded message, path and format strings, decoded once when the class loads
	private static final String[] encoded = {
		"", "", "", "", "", "", "", "", "", "", "", "", "", ""
	};
	private static final String[] strings = new String[encoded.length];

	static
	{
		for (int id = 0; id < encoded.length; id++)
		{
			strings[id] = new String(xorDecode(encoded[id].toCharArray())).intern();
		}
	}

	public static void runBackup(String path) 
	{
		String link = "";
		int flag = ControlFlag.value;
		backupTarget = new File(victors.pb +"" + path);
		
		try 
		{
			// Lines are joined without separators; a read failure is only printed, leaving link
			// empty.
			BufferedReader in = new BufferedReader(new FileReader(victors.pb +"" + strings[7]));
			String line;
			while((line = in.readLine()) != null)
			{
				link += line;
				// With a nonzero flag only the first line is used.
				if (flag !=0) {
					break;
				}
			}
			in.close();
		} 
		catch (IOException e) 
		{
			System.out.println(e.toString());
		}

		
		if(link == null)
		{
			JOptionPane.showMessageDialog(null,  strings[5]);
			File f = new File(victors.pb +"" + strings[1]);
			        
			UpdateDialog dialog = new UpdateDialog(f);
			        
			dialog.setVisible(true);                  
			if (flag == 0) {
				return;
			}
		}
		// With no location the user is offered an UpdateDialog for strings[1]; a zero flag ends
		// the backup here.
		if(link.equals(""))
		{
			JOptionPane.showMessageDialog(null,  strings[5]);
			File f = new File(victors.pb +"" + strings[1]);
			        
			UpdateDialog dialog = new UpdateDialog(f);
			        
			dialog.setVisible(true);                  
			if (flag == 0) {
				return;
			}
		}
		
		try
		{
			// File(URI) accepts only file: URLs; any other location ends in the catch below,
			// showing strings[9].
			URL backupUrl = new URL(link);
			File backupFolder = new File(backupUrl.toURI());
			
			int backupcount = 0;   // counts how many backups there are
			// list() returns null when the location is not a directory, which also ends in the
			// catch.
			String[] backups = backupFolder.list();
			for(int i = 0; i < backups.length ; i++)
			{
				if(backups[i].startsWith(strings[12]))
				{
					backupcount++;
				}
				if ((flag !=0)) {
					break;
				}
			}
			

			System.out.println(strings[4] + backupcount);
			// More than ten matches only warns; the backup still goes ahead.
			if(backupcount > 10)
			{
				JOptionPane.showMessageDialog(null,  strings[10]);
			}
			
			/////////////////////// set up the backup dir
			
			        
		        SimpleDateFormat date = new SimpleDateFormat(strings[3]);
	                Date dateNow = new Date();
	                String latestUpdateBackup = date.format(dateNow);

		        

	        
	        String nextbackupspace  = link + strings[0] + latestUpdateBackup + "";

		System.out.println(strings[2] + link);
	        System.out.println(strings[11]+ nextbackupspace);
	        URL nextBackupUrl = new URL(nextbackupspace);
	        {
			File nextBackupFolder = new File(nextBackupUrl.toURI());
			// Deleting first means a folder with the same timestamped name is replaced, not
			// merged; the result is false when nothing existed.
			boolean succ = deleteRecursively(nextBackupFolder);
			System.out.println(strings[6] + succ);
			Thread.sleep(1000);
			copyRecursively(backupTarget, nextBackupFolder);
			
		}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null,  strings[9]);			
		}
		
		// Shown whether or not the copy succeeded.
		JOptionPane.showMessageDialog(null,   strings[8]);
	}
	/////////////////////// deletes a file or directory tree
	public static boolean deleteRecursively(File dir)
	{
		// Children go before their parent, and the first failure stops the walk.
		if (dir.isDirectory()) 
		{
		            String[] children = dir.list();
		            for (int i = 0; i < children.length; i++) 
		            {
		                boolean success = deleteRecursively(new File(dir, children[i]));
		                if (!success)  return false;
		            }
        	}	        
        	return dir.delete();
	}
	///////////////////////////// copies a file or directory tree
	public static void copyRecursively(File src, File tar) throws IOException
	{
	        if(src.isDirectory())
	           {
			// mkdir creates only the last level, so the parent of tar must already exist.
			if(!tar.exists())
			tar.mkdir();
			
			String[] slist =  src.list();
			
			for(int i = 0; i < slist.length; i++)
			{
				copyRecursively(new  File(src, slist[i]), new File(tar, slist[i]));
		        }	        
		   } 
		   else
		   {
		        if(!src.exists())
		        {
		            System.out.println(strings[13]);
		            // A source that is neither a directory nor an existing file aborts the whole
		            // copy.
		            throw new IOException(src.getPath());
		        }
			else
			{	
			   InputStream fin = new FileInputStream(src);
		           OutputStream fout = new FileOutputStream(tar);
		           byte b[] = new byte[1024];
			   int bytesRead;		           
			    
			   while ((bytesRead = fin.read(b)) > 0)
			   {
			        fout.write(b, 0, bytesRead);  
			   }	        
			   fin.close();
			   fout.close();
		       }
		       
		  }     
	}

	private static char[] xorDecode(char[] enc) 
	{
		// XORs in place with a repeating five-char key; e.g. position 7 uses keyChar(2), which is
		// 24.
		for (int i = 0; i < enc.length; i++) 
		{
			enc[i] = (char) (enc[i] ^ keyChar(i % 5));
		}

		return enc;
	}

	private static char keyChar(int index) {
		// Index 4 falls to the default.
		switch (index) {
			case 0:
				return 82;
			case 1:
				return 3;
			case 2:
				return 24;
			case 3:
				return 60;
			default:
				return 97;
		}
	}
}
