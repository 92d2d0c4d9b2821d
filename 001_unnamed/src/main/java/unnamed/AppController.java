package unnamed;

/**
 * Refresh hooks of the RecordPanel family: frames call them after saving,
 * and each rebuilds RecordPanel's result table.
 */
public class AppController {

	public static void refresh() {
		RecordPanel.showResults();
	}

	public static void reload() {
		RecordPanel.showResults();
	}

	public static void returnToMain() {
		RecordPanel.showResults();
	}
}
