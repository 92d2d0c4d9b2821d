package start_up;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** One program folder for all tests of a run (the database engine keeps one database home per process). */
public class TestHome {

	private static File base;

	public static synchronized File base() throws IOException {
		if (base == null) {
			base = Files.createTempDirectory("office-test").toFile();
			victors.load(base);
		}
		return base;
	}

	/** Opens (creating) a database of the given name as the active one. */
	public static void open(String name) throws IOException {
		base();
		new Database().open(name);
	}
}
