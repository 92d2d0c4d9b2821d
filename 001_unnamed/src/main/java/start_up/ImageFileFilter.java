package start_up;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one of the given extensions.
 */
public class ImageFileFilter extends FileFilter {

	private String[] extensions;
	private String description;

	public ImageFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) return true;
		String name = file.getName().toLowerCase();
		for (String ext : extensions)
			if (ext != null && ext.length() > 0 && name.endsWith("." + ext.toLowerCase())) return true;
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
