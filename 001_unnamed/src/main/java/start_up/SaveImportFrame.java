/*
 * Lets the player pick a directory and, when it holds an entry with the expected name, copies that
 * directory over the given save location. The constructor does all the work: it reads a stored URL
 * for the starting folder, shows a directories-only chooser, performs the copy through
 * copyRecursive and deleteRecursive, and reports the outcome. Every branch ends with a message
 * dialog followed by System.exit(0), so the program never continues past this constructor.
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
import java.net.URI;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SaveImportFrame extends JFrame {
	
	private static final long serialVersionUID=1L;
	
	// Strings are stored XOR-encoded with a five-value key and decoded on class load
	private static final String[] strings; 
	static { 
		String[] sa = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int i=0; i<sa.length; i++) {
			char [] ca = sa[i].toCharArray();
			for (int k=0; k<ca.length; k++) {
				switch(k%5) {
				case 0: ca[k]^=(char)86; break;
				case 1: ca[k]^=(char)125; break;
				case 2: ca[k]^=(char)36; break;
				case 3: ca[k]^=(char)77; break;
				default: ca[k]^=(char)27;
				}
			}
			sa[i] = new String(ca).intern();
		}
		strings = sa;
	}

    public SaveImportFrame(File saveFile) {
    	setIconImage(victors.icon);
    	
    	String base= victors.dataPath;
    	String an=strings[4];
    	String lastUrl = "";
    	// An empty path is the fallback start folder when the stored URL cannot be read or parsed.
    	File lastDirectory = new File("");
    	
    	//Get Last Used Directory
    	try {
    		BufferedReader reader = new BufferedReader(new FileReader(base+""+strings[1]));
    		String line = "";
    		while ((line=reader.readLine()) !=null) {
    			// Lines are joined with no separator, so a URL split across lines is rebuilt as
    			// one string.
    			lastUrl+=line;
    		}
    		reader.close();
    		// Going through a URI lets File accept a file: URL; a missing file, a malformed URL or
    		// any non-file scheme throws and lands in the catch below, keeping the fallback.
    		URI uri = new URL(lastUrl).toURI();
    		lastDirectory=new File(uri);
    	}
    	//Last directory not found, use default
    	catch(Exception ex) {
    		System.out.println(ex.toString());
    	}
    	
    	//Open Folder Chooser Dialog, start in the last used directory
    	JFileChooser chooser=new JFileChooser(); 
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
        chooser.setDialogTitle(strings[8]+an+strings[3]);
        chooser.setApproveButtonText(strings[5]);
        chooser.setCurrentDirectory(lastDirectory);
        // A null button text here keeps the approve text set above.
        int choice=chooser.showDialog(this,null);
        if (choice==JFileChooser.APPROVE_OPTION) {
        	int inGame=0;
        	File replace=chooser.getSelectedFile();
        	String[] names=replace.list();

        	// Only a direct child named strings[9] counts; subdirectories are not searched.
        	for (int i=0; i<names.length; i++) {if (names[i].equals(strings[9])) {inGame=1;break;}}
        	
        	//Copy new save, replace old one with it, notify player
        	if (inGame==1) {
        		try {
        			// copy beside the old save first, so that a failed copy leaves the old save in place
        			File copied=new File(saveFile.getPath()+".new");
        			// Clears any copy left by an earlier attempt; the false returned when nothing
        			// exists there is ignored.
        			deleteRecursive(copied);
        			copyRecursive(replace,copied);
        			// The old save is removed only after the copy finished without an exception.
        			deleteRecursive(saveFile);
        			Thread.sleep(1000);
        			// renameTo reports failure by returning false, so it is turned into an
        			// exception to reach the same failure dialog; by then the old save is already
        			// gone and the copy remains under the .new name.
        			if (!copied.renameTo(saveFile)) throw new IOException(saveFile.getPath());
        		}
        		catch (Exception ex) {
        			JOptionPane.showMessageDialog(this,strings[6]);
        			System.exit(0);
        		}
        		
            	
            	JOptionPane.showMessageDialog(this,strings[10]);
            	
            	System.exit(0);
        	}
        	
        	//Selected directory does not contain the expected file
        	else {
        		JOptionPane.showMessageDialog(this,strings[7]);
        		System.exit(0);
        	}
        }
        
        //Player selected cancel
        else if (choice==JFileChooser.CANCEL_OPTION) {
        	JOptionPane.showMessageDialog(this,strings[12]);
        	System.exit(0);
        }
        
        //Dialog error
        else if (choice==JFileChooser.ERROR_OPTION) {
        	JOptionPane.showMessageDialog(this,strings[11]);
        	System.exit(0);
        }
        
        //Any other dialog result
        else {
        	JOptionPane.showMessageDialog(this,strings[2]);
        	System.exit(0);
        }
    }
    
    
    /**
     * Deletes depth first, children before their directory, because File.delete cannot remove a
     * non-empty directory. It returns false at the first child that fails, leaving the rest in
     * place, and also returns false for a path that does not exist.
     */
    public static boolean deleteRecursive(File path) {
        if (path.isDirectory()) {
            String[] children = path.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(path, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return path.delete();
    }
    
    
    /**
     * Mirrors src into dest. Directories are created with mkdir, which makes one level only, so
     * dest's parent must already exist. Regular files are streamed across, overwriting any file
     * already at dest.
     */
    public static void copyRecursive(File src, File dest) throws IOException {
    	
        if (src.isDirectory()) {
            if (!dest.exists()) {
                dest.mkdir();
            }
            String[] files = src.list();
            for (int i = 0; i < files.length; i++) {
                File srcFile = new File(src, files[i]);
                File destFile = new File(dest, files[i]);
                copyRecursive(srcFile, destFile);
            }
        } else {
        	if (!src.exists()) {
        		System.out.println(strings[0]);
        		// Raised for a path that is neither a directory nor an existing file, with the
        		// path as its message.
        		throw new IOException(src.getPath());
        	}
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);

            byte[] buf = new byte[1024];
            int count;
            // read returns -1 at end of file, which ends the loop; a 2500-byte file is written as
            // 1024, 1024 and 452 bytes.
            while ((count=in.read(buf)) > 0) {
                out.write(buf, 0, count);
            }
            in.close();
            out.close();
        }
    }
}
