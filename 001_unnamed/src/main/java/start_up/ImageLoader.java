package start_up;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Images kept in the active database (table images of schema.sql, one row
 * per key), the year profiles (the year databases and their registry table)
 * and the set-up record.
 */
public class ImageLoader {

	public ImageLoader() {
	}

	/** The stored bytes of a key, or null. */
	static byte[] bytes(String key) {
		try {
			PreparedStatement ps = Database.activeConnection().prepareStatement("SELECT image FROM images WHERE name = ?");
			ps.setString(1, key);
			ResultSet rs = ps.executeQuery();
			byte[] data = rs.next() ? rs.getBytes(1) : null;
			ps.close();
			return data;
		} catch (SQLException e) {
			return null;
		}
	}

	/** The stored image of a key, or null when none is stored. */
	public static Image findImage(String key) {
		byte[] data = bytes(key);
		if (data == null) return null;
		try {
			return ImageIO.read(new ByteArrayInputStream(data));
		} catch (IOException e) {
			return null;
		}
	}

	public static Image fetch(String key) {
		return findImage(key);
	}

	/** The stored image of a key, or a blank placeholder. */
	public static Image loadImage(String key) {
		Image image = findImage(key);
		return image != null ? image : new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
	}

	public static Image load(String key) {
		return loadImage(key);
	}

	public static Image e(String key) {
		return loadImage(key);
	}

	/** Stores a new image file under a key. */
	public void insertImage(String key, File file) throws SQLException, IOException {
		byte[] data = Files.readAllBytes(file.toPath());
		PreparedStatement ps = Database.activeConnection().prepareStatement("INSERT INTO images VALUES (?, ?)");
		ps.setString(1, key);
		ps.setBytes(2, data);
		ps.executeUpdate();
		ps.close();
	}

	/** Replaces the image stored under a key. */
	public void updateImage(String key, File file) throws SQLException, IOException {
		byte[] data = Files.readAllBytes(file.toPath());
		PreparedStatement ps = Database.activeConnection().prepareStatement("UPDATE images SET image = ? WHERE name = ?");
		ps.setBytes(1, data);
		ps.setString(2, key);
		ps.executeUpdate();
		ps.close();
	}

	/** Stores an image file under a key, inserting or replacing. */
	public void saveImage(String key, File file) throws SQLException, IOException {
		if (bytes(key) == null) insertImage(key, file);
		else updateImage(key, file);
	}

	public void save(String key, File file) throws SQLException, IOException {
		saveImage(key, file);
	}

	public void replace(String key, File file) throws SQLException, IOException {
		saveImage(key, file);
	}

	/** Writes the image stored under a key to the file name in folder. */
	public void downloadImage(String folder, String fileName, String key) throws IOException {
		byte[] data = bytes(key);
		if (data == null) throw new IOException("no image " + key);
		Files.write(new File(folder, fileName).toPath(), data);
	}

	public void upload(String folder, String fileName, String key) throws IOException {
		downloadImage(folder, fileName, key);
	}

	/** Removes the image stored under a key (the caller then shows its default image). */
	public void resetImage(String table, String column, String key) {
		try {
			PreparedStatement ps = Database.activeConnection().prepareStatement("DELETE FROM images WHERE name = ?");
			ps.setString(1, key);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			new ErrorDialog(e.toString()).setVisible(true);
		}
	}

	/** Makes the named year database the active one. */
	public void setActive(String name) {
		new Database().open(name);
		victors.currentProfile = victors.savedYear;
	}

	/** The values of a column of the registry table. */
	public String[] listProfiles(String table, String column) {
		try {
			Statement st = Database.activeConnection().createStatement();
			ArrayList<String> names = new ArrayList<String>();
			try {
				ResultSet rs = st.executeQuery("SELECT " + column + " FROM " + table);
				while (rs.next()) names.add(rs.getString(1));
			} finally {
				st.close();
			}
			return names.toArray(new String[0]);
		} catch (SQLException e) {
			new ErrorDialog(e.toString()).setVisible(true);
			return new String[0];
		}
	}

	/** Makes sure the named year database exists; the active database stays active. */
	public void createProfile(String name) throws Exception {
		new Database().onDatabase(name, c -> { });
	}

	/**
	 * Removes a year from the registry table and deletes its database, whose
	 * name is the row's third value (as LoginFrame registers it).
	 */
	public void deleteProfile(String table, String column, String value) throws Exception {
		Database host = new Database();
		String[] row = host.findRow(table, column, value);
		if (row == null) throw new SQLException(value + " not found");
		PreparedStatement ps = Database.activeConnection().prepareStatement("DELETE FROM " + table + " WHERE " + column + " = ?");
		ps.setString(1, value);
		ps.executeUpdate();
		ps.close();
		if (row.length > 2 && row[2].length() > 0 && !row[2].equals(Database.active)) host.delete(row[2]);
	}

	/** The column names of a set-up table (the second argument names the key column, which is left out). */
	public String[] readFieldNames(String table, String keyColumn) throws SQLException {
		Statement st = Database.activeConnection().createStatement();
		ArrayList<String> names = new ArrayList<String>();
		try {
			ResultSetMetaData md = st.executeQuery("SELECT * FROM " + table).getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				if (!md.getColumnName(i).equalsIgnoreCase(keyColumn)) names.add(md.getColumnName(i));
		} finally {
			st.close();
		}
		return names.toArray(new String[0]);
	}

	/** The rows of a set-up table. */
	public Object[][] readValues(String table) throws SQLException {
		Statement st = Database.activeConnection().createStatement();
		try {
			return Database.rows(st.executeQuery("SELECT * FROM " + table));
		} finally {
			st.close();
		}
	}

	/** Trims a text, joins its words with single spaces and capitalises each word. */
	public String normalize(String text) {
		StringBuilder sb = new StringBuilder();
		for (String word : text.trim().split("\\s+")) {
			if (word.length() == 0) continue;
			if (sb.length() > 0) sb.append(' ');
			sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
		}
		return sb.toString();
	}

	/**
	 * Stores the set-up values as the set-up table's row (replacing the old one)
	 * and gives back the code derived from them (hex of their SHA-256 digest).
	 */
	public String encryptFields(String table, String[] values) throws Exception {
		Statement st = Database.activeConnection().createStatement();
		try {
			st.executeUpdate("DELETE FROM " + table);
		} finally {
			st.close();
		}
		new Database().insertRow(table, values);
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		byte[] digest = md.digest(String.join("\n", values).getBytes("UTF-8"));
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 8; i++) code.append(String.format("%02X", digest[i]));
		return code.toString();
	}

	/** Commits the active database's work. */
	public void save() {
		try {
			new Database().save();
		} catch (SQLException e) {
			new ErrorDialog(e.toString()).setVisible(true);
		}
	}
}
