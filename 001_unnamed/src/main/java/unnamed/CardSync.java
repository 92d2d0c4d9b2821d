package unnamed;

/**
 * Refresh hooks of the MainPanel2 family: frames call them after saving or
 * closing, and each rebuilds MainPanel2's record table.
 */
public class CardSync {

	public static void refresh() {
		MainPanel2.refreshTable();
	}

	public static void showMainWindow() {
		MainPanel2.refreshTable();
	}

	public static void sync() {
		MainPanel2.refreshTable();
	}
}
