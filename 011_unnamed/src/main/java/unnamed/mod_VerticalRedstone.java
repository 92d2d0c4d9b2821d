package unnamed;

/**
 * The mod: loading it registers the tile-entity packet (through DJBaseModNet) and the vertical
 * redstone block under its id.
 */
public class mod_VerticalRedstone extends DJBaseModNet
{
    public static int id = 200;
    public static int texture = 5;
    public static BlockVerticalRedstone verticalRedstone;

    public mod_VerticalRedstone()
    {
        verticalRedstone = new BlockVerticalRedstone(id, texture);
    }

    public static int getSide(World world, int i, int j, int k)
    {
        return getSide((IBlockAccess)world, i, j, k);
    }

    /** The side of the wire at (i,j,k), or -1 where there is no wire. */
    public static int getSide(IBlockAccess world, int i, int j, int k)
    {
        TileEntity te = world.getBlockTileEntity(i, j, k);
        if (te instanceof TileEntityVerticalRedstone)
        {
            return ((TileEntityVerticalRedstone)te).getSide();
        }
        return -1;
    }
}
