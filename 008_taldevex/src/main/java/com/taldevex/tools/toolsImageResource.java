/*
 * Loads the tool's images once, when the class is first initialized, and keeps them in public
 * static fields for other code in the package to read. Most fields are Swing icons built from
 * fixed class-path paths under the toolbar and catalog folders. The wizard logo instead takes its
 * path from the localized "Wizard_GIF" string, looked up through i18nManager in the bundle named
 * by m_Resource. The two byte-array fields hold raw file contents read by createImage. Static
 * fields are set in declaration order, so m_Resource must stay above the fields that read it.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * The class is package-private, so only code in com.taldevex.tools can reach these fields; they
 * are not final, so that code can also reassign them.
 */
class toolsImageResource
{
    /**
     * Bundle name passed to i18nManager.getString for both wizard logo lookups; it is set before
     * those fields only because it is declared above them, and moving it below would leave it null
     * when they initialize.
     */
    private static String m_Resource = "com.taldevex.resource.resourceConsole";

    /**
     * Each path starts with "/", so Class.getResource resolves it from the class-path root rather
     * than relative to this class's package.
     */
    public static ImageIcon ICON_OPEN = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Open16.gif"));
	public static ImageIcon ICON_SAVE = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Save16.gif"));
	public static ImageIcon ICON_SAVEAS = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/SaveAs16.gif"));
	public static ImageIcon ICON_EXPORT = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Export16.gif"));
	public static ImageIcon ICON_IMPORT = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Import16.gif"));
	public static ImageIcon ICON_PRINT = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Print16.gif"));

	public static ImageIcon ICON_UNDO = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Undo16.gif"));
	public static ImageIcon ICON_REDO = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Redo16.gif"));
	public static ImageIcon ICON_CUT = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Cut16.gif"));
	public static ImageIcon ICON_COPY = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Copy16.gif"));
	public static ImageIcon ICON_PASTE = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Paste16.gif"));

	public static ImageIcon ICON_EXECUTE = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Execute16.gif"));
	public static ImageIcon ICON_EXECUTEALL = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/ExecuteAll16.gif"));
	public static ImageIcon ICON_FUNCTION = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Function16.gif"));

	public static ImageIcon ICON_ROLE = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Key16.gif"));
	public static ImageIcon ICON_SECURITY = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Lock16.gif"));
	public static ImageIcon ICON_FOLDER = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Folder16.gif"));
	public static ImageIcon ICON_BOOKMARK = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Bookmarks16.gif"));

	public static ImageIcon ICON_COMMIT = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Commit16.gif"));
	public static ImageIcon ICON_ROLLBACK = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Rollback16.gif"));
	public static ImageIcon ICON_ADDTABLE = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/addtables16.gif"));
	public static ImageIcon ICON_DROPTABLE = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/DropTable16.gif"));
	public static ImageIcon ICON_INDEX = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Index16.gif"));
	public static ImageIcon ICON_SCHEMA = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Schema16.gif"));

	public static ImageIcon ICON_USER = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/User16.gif"));
	public static ImageIcon ICON_DATABASE = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/database16.gif"));
	public static ImageIcon ICON_PROPERTIES = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/DbProperties16.gif"));
	public static ImageIcon ICON_UNLOAD = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Unload16.gif"));
	public static ImageIcon ICON_CONNECT = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/connect16.gif"));
	public static ImageIcon ICON_DISCONNECT = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Disconnect16.gif"));
	public static ImageIcon ICON_CATALOG = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Catalog16.gif"));
	public static ImageIcon ICON_REFRESH = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Refresh16.gif"));

	public static ImageIcon ICON_RESULTCOPY = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/ResultCopy16.gif"));
	public static ImageIcon ICON_RESULTSELECTALL = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/ResultSelectAll16.gif"));
	public static ImageIcon ICON_HELP = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Help16.gif"));
	public static ImageIcon ICON_ABOUT = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/About16.gif"));

	public static ImageIcon ICON_EXECUTEUPDATE = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/executeupdate.gif"));
	public static ImageIcon ICON_WAIT = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/toolbar/Wait16.gif"));

 	/**
 	 * Catalog icons come from a separate catalog folder, apart from the toolbar images above.
 	 */
 	public static ImageIcon ICON_CAT_DATABASE = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/catalog/database.gif"));
 	public static ImageIcon ICON_CAT_SCHEMA = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/catalog/schema.gif"));
 	public static ImageIcon ICON_CAT_ADDTABLES = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/catalog/addtables.gif"));
 	public static ImageIcon ICON_CAT_TABLE = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/catalog/table.gif"));

 	public static ImageIcon ICON_CAT_COLUMN_HEADER = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/catalog/columnHeader.gif"));
 	/**
 	 * Both page-size header fields load the same columnHeader.gif as ICON_CAT_COLUMN_HEADER, so
 	 * they show the same image but are separate ImageIcon objects.
 	 */
 	public static ImageIcon ICON_CAT_PAGE_SIZE_HEADER = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/catalog/columnHeader.gif"));
 	public static ImageIcon ICON_CAT_LOB_PAGE_SIZE_HEADER = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/catalog/columnHeader.gif"));

  public static ImageIcon ICON_CAT_COLUMN = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/catalog/column.gif"));
  public static ImageIcon ICON_CAT_COLUMN_DETAIL = new ImageIcon (toolsImageResource.class.getResource ("/com/taldevex/tools/resource/catalog/columnDetail.gif"));

  /**
   * The image shown depends on the bundle's "Wizard_GIF" entry; a value without a leading "/"
   * would be resolved relative to the com/taldevex/tools package.
   */
  public static ImageIcon ICON_PB_WIZARD_LOGO = new ImageIcon (toolsImageResource.class.getResource (i18nManager.getString (m_Resource, "Wizard_GIF")));

  /**
   * Reads the same localized path again, this time as raw bytes, independently of the icon above.
   */
  public static byte [] PB_WIZARD_LOGO = createImage (i18nManager.getString (m_Resource, "Wizard_GIF"));

  /**
   * Raw bytes of a fixed console image, loaded through createImage like the logo bytes.
   */
  public static byte [] PB_ARROW_SMALL = createImage ("/com/taldevex/tools/resource/console/arrowSmall.gif");

  // Reads a class-path resource into a byte array.
  private static byte [] createImage (String image)
    {
    // Stays null unless the whole stream is read without an IOException, so callers get either
    // complete contents or null.
    byte [] buffer = null;
    // getResourceAsStream returns null when no resource matches the path; the null check in
    // finally keeps close from being called on it.
    InputStream is = toolsImageResource.class.getResourceAsStream (image);
    try
      {
      // The stream is read to its end in chunks, then copied out as one array.
      ByteArrayOutputStream out = new ByteArrayOutputStream ();
      // Fixed 4096-byte scratch buffer; for example a 10000-byte file needs at least three reads,
      // such as 4096, 4096 and 1808 bytes.
      byte [] chunk = new byte[4096];
      int n;
      // read returns -1 only at end of stream; any other count may be less than the chunk size, so
      // only the first n bytes are written.
      while ((n = is.read (chunk)) != -1)
        out.write (chunk, 0, n);
      // Copies everything gathered into one new array whose length equals the total bytes read.
      buffer = out.toByteArray ();
      }
    catch (IOException ie) {}
    finally
      {
      // Runs whether reading succeeded or failed, so the stream is closed on both paths; an error
      // from close is dropped and does not change the result.
      if (is != null)
        try { is.close (); } catch (IOException ie) {}
      }

    // A read failure part way through leaves buffer null, so partially read data is discarded
    // rather than returned.
    return buffer;
    }

}
