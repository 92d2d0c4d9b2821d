package unnamed;

/**
 * Stand-in for the block-game engine: read access to the blocks of a world.
 */
public interface IBlockAccess
{
    int getBlockId(int x, int y, int z);

    int getBlockMetadata(int x, int y, int z);

    TileEntity getBlockTileEntity(int x, int y, int z);

    boolean isBlockNormalCube(int x, int y, int z);
}
