package start_up;

/**
 * Global flag read by AppUpdater.runBackup: any value but 0 ends its loops early.
 */
public class ControlFlag {
	public static int value = 0;
}
