package unnamed;

/**
 * The mod's base block: a block that the world gives a tile entity through createTileEntity.
 */
public class BlockBase extends Block
{
    public BlockBase(int id, int texture, Material material)
    {
        super(id, texture, material);
    }
}
