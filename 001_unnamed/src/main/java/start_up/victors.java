package start_up;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;

/**
 * The program's globals: images, paths, the two connections and the
 * state kept between runs. The main frame (GameBoard) is a victors, so
 * closing it runs cleanup() through WindowCloseListener.
 */
public class victors extends JFrame {

	private static final long serialVersionUID = 1L;

	// Window icons, logos and large images
	public static Image x, icon, iconImage, appIcon, logo, logoImage, watermark, w, largeImage, aboutImage;

	// Tool-bar images of the module panels
	public static Image newImage, openImage, saveImage, deleteImage, editImage, exitImage, exportImage,
			findImage, helpImage, listImage, mailImage, previewImage, printImage, refreshImage, reportImage,
			searchImage, settingsImage, undoImage, copyImage, closeImage, backImage;

	// Tool-bar icons of the module panels
	public static Image newIcon, openIcon, saveIcon, deleteIcon, exitIcon, findIcon, helpIcon, insertIcon,
			menuIcon, previewIcon, printIcon, refreshIcon, reportIcon, clearIcon, closeIcon, backIcon, yesIcon;

	// Connections to the active database (DataLoader, DatabaseHelper, DbQuery use lb; RecordStore uses connection)
	public static Connection lb, connection;

	// Program base folder and data folder, both ending with a separator
	public static String pb = "", dataPath = "";

	// The academic year in use ("" is the main database) and the profile shown as current
	public static String savedYear = "", currentProfile = "";

	public static String operatorName = "", presetText = "", V = "";

	public static int counter, tb, flowSwitch, rowModeFlag;

	// true while the SMS modem is connected
	public static boolean z;

	// file under dataPath that keeps savedYear between runs
	static final String YEAR_FILE = "year.txt";

	// the data folder (databases and program files) inside the program folder
	static final String DATA_FOLDER = "data";

	public victors() {
		super();
	}

	/**
	 * Fills the globals for the program folder base: the paths, the saved
	 * year and the images (blank placeholders until a stored image replaces them).
	 */
	public static void load(File base) {
		pb = base.getAbsolutePath() + File.separator;
		File data = new File(base, DATA_FOLDER);
		data.mkdirs();
		dataPath = data.getAbsolutePath() + File.separator;
		System.setProperty("database.home", data.getAbsolutePath());

		savedYear = "";
		try {
			BufferedReader in = new BufferedReader(new FileReader(dataPath + YEAR_FILE));
			String line = in.readLine();
			in.close();
			if (line != null) savedYear = line.trim();
		} catch (IOException e) {
			// no year saved yet: the main database
		}
		currentProfile = savedYear;

		Image blank = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		x = icon = iconImage = appIcon = logo = logoImage = watermark = w = largeImage = aboutImage = blank;
		newImage = openImage = saveImage = deleteImage = editImage = exitImage = exportImage = blank;
		findImage = helpImage = listImage = mailImage = previewImage = printImage = refreshImage = blank;
		reportImage = searchImage = settingsImage = undoImage = copyImage = closeImage = backImage = blank;
		newIcon = openIcon = saveIcon = deleteIcon = exitIcon = findIcon = helpIcon = insertIcon = blank;
		menuIcon = previewIcon = printIcon = refreshIcon = reportIcon = clearIcon = closeIcon = backIcon = yesIcon = blank;
	}

	/**
	 * Keeps the year in use for the next start and closes the connections.
	 */
	public static void cleanup() {
		if (dataPath.length() > 0) {
			try {
				FileWriter out = new FileWriter(dataPath + YEAR_FILE);
				out.write(savedYear == null ? "" : savedYear);
				out.close();
			} catch (IOException e) {
				System.out.println(e.toString());
			}
		}
		try {
			if (lb != null) lb.close();
			if (connection != null && connection != lb) connection.close();
		} catch (SQLException e) {
			System.out.println(e.toString());
		}
		lb = connection = null;
	}
}
