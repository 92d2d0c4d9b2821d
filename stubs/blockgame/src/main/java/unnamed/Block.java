package unnamed;

import java.util.Random;

/**
 * Stand-in for the block-game engine: a block type and the hooks the world calls on it. A few
 * engine blocks are defined here (stone, redstone block, torches) so worlds can be built.
 */
public class Block
{
    public static final Block[] blocksList = new Block[4096];

    public static final Block stone = new Block(1, 1, Material.rock);
    /** Always gives power on every side; not a conductor. */
    public static final Block redstoneBlock = new Block(2, 2, Material.iron)
    {
        public boolean canProvidePower()
        {
            return true;
        }

        public boolean isProvidingWeakPower(World world, int x, int y, int z, int side)
        {
            return true;
        }
    };
    public static final Block torchUnlit = new Block(3, 3, Material.circuits)
    {
        public boolean isOpaqueCube()
        {
            return false;
        }
    };
    /** Gives power on every side except down into the block it stands on. */
    public static final Block torchLit = new Block(4, 4, Material.circuits)
    {
        public boolean isOpaqueCube()
        {
            return false;
        }

        public boolean canProvidePower()
        {
            return true;
        }

        public boolean isProvidingWeakPower(World world, int x, int y, int z, int side)
        {
            return side != 1;
        }
    };

    public final int blockID;
    public int blockIndexInTexture;
    public final Material blockMaterial;
    public double minX, minY, minZ, maxX = 1, maxY = 1, maxZ = 1;

    public Block(int id, int texture, Material material)
    {
        if (blocksList[id] != null)
        {
            throw new IllegalArgumentException("Slot " + id + " is already occupied by " + blocksList[id]);
        }
        blocksList[id] = this;
        blockID = id;
        blockIndexInTexture = texture;
        blockMaterial = material;
    }

    public void setBlockBounds(float minX, float minY, float minZ, float maxX, float maxY, float maxZ)
    {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public void setBlockBoundsBasedOnState(IBlockAccess world, int x, int y, int z)
    {
    }

    public AxisAlignedBB getCollisionBoundingBox(World world, int x, int y, int z)
    {
        return new AxisAlignedBB(x + minX, y + minY, z + minZ, x + maxX, y + maxY, z + maxZ);
    }

    public boolean isOpaqueCube()
    {
        return true;
    }

    public boolean renderAsNormalBlock()
    {
        return true;
    }

    public int getBlockTextureFromSide(int side, int metadata)
    {
        return blockIndexInTexture;
    }

    /** The tile entity the world attaches when this block is placed; none by default. */
    public TileEntity createTileEntity(World world)
    {
        return null;
    }

    public void onBlockAdded(World world, int x, int y, int z)
    {
    }

    /** Called after the block at (x,y,z), which had this id and metadata, was replaced. */
    public void breakBlock(World world, int x, int y, int z, int id, int metadata)
    {
    }

    public void onNeighborBlockChange(World world, int x, int y, int z, int neighborId)
    {
    }

    public void updateTick(World world, int x, int y, int z, Random random)
    {
    }

    public void randomDisplayTick(World world, int x, int y, int z, Random random)
    {
    }

    public boolean canProvidePower()
    {
        return false;
    }

    /**
     * Whether the block at (x,y,z) powers its neighbour on the given side (0 below, 1 above, 2 -Z,
     * 3 +Z, 4 -X, 5 +X, seen from the neighbour).
     */
    public boolean isProvidingWeakPower(World world, int x, int y, int z, int side)
    {
        return false;
    }

    public int idDropped(int metadata, Random random, int fortune)
    {
        return blockID;
    }

    public void dropBlockAsItem(World world, int x, int y, int z, int metadata, int fortune)
    {
        if (world.isRemote)
        {
            return;
        }
        int id = idDropped(metadata, world.rand, fortune);
        if (id > 0)
        {
            world.dropItem(x, y, z, id);
        }
    }
}
