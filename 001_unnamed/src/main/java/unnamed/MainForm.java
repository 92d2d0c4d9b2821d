package unnamed;

/**
 * Refresh hook of the MainPanel family: rebuilds MainPanel's content after RecordFrame saves.
 */
public class MainForm {

	public static void refresh() {
		MainPanel.refreshContent();
	}
}
