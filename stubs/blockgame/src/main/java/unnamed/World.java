package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the block-game engine: an in-memory world of block ids, metadata and tile
 * entities, with scheduled ticks, neighbour notification and power queries. There is no renderer;
 * a server world queues the description packets that markBlockForUpdate would send to clients.
 */
public class World implements IBlockAccess
{
    private static final int[][] NEIGHBOURS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};

    public final boolean isRemote;
    public boolean isPowerUpdating;
    public final Random rand = new Random(0);
    public long worldTime;
    public final List<EntityPlayer> playerEntities = new ArrayList<EntityPlayer>();
    /** Items dropped into the world, as {x, y, z, itemID}. */
    public final List<int[]> droppedItems = new ArrayList<int[]>();
    /** Description packets waiting to be sent to clients. */
    public final List<Packet> outgoingPackets = new ArrayList<Packet>();

    private final Map<Long, Integer> blockIds = new HashMap<Long, Integer>();
    private final Map<Long, Integer> metadata = new HashMap<Long, Integer>();
    private final Map<Long, TileEntity> tileEntities = new HashMap<Long, TileEntity>();
    private final Set<Long> loadedChunks = new HashSet<Long>();
    private final List<long[]> scheduledUpdates = new ArrayList<long[]>();

    public World(boolean isRemote)
    {
        this.isRemote = isRemote;
    }

    private static long key(int x, int y, int z)
    {
        return ((long)(x & 0x3ffffff) << 38) | ((long)(z & 0x3ffffff) << 12) | (y & 0xfff);
    }

    public boolean blockExists(int x, int y, int z)
    {
        return y >= 0 && y < 256 && loadedChunks.contains(((long)(x >> 4) << 32) | ((z >> 4) & 0xffffffffL));
    }

    public int getBlockId(int x, int y, int z)
    {
        Integer id = blockIds.get(key(x, y, z));
        return id == null ? 0 : id;
    }

    public int getBlockMetadata(int x, int y, int z)
    {
        Integer meta = metadata.get(key(x, y, z));
        return meta == null ? 0 : meta;
    }

    public void setBlockMetadata(int x, int y, int z, int meta)
    {
        metadata.put(key(x, y, z), meta & 15);
    }

    /**
     * Replaces the block: the old block's tile entity is removed and breakBlock is called, the new
     * block gets its tile entity and onBlockAdded, then the neighbours are notified.
     */
    public boolean setBlockId(int x, int y, int z, int id)
    {
        int oldId = getBlockId(x, y, z);
        if (oldId == id)
        {
            return false;
        }
        int oldMeta = getBlockMetadata(x, y, z);
        long k = key(x, y, z);
        loadedChunks.add(((long)(x >> 4) << 32) | ((z >> 4) & 0xffffffffL));
        if (id == 0)
        {
            blockIds.remove(k);
        }
        else
        {
            blockIds.put(k, id);
        }
        metadata.remove(k);
        TileEntity old = tileEntities.remove(k);
        if (old != null)
        {
            old.invalidate();
        }
        if (oldId != 0)
        {
            Block.blocksList[oldId].breakBlock(this, x, y, z, oldId, oldMeta);
        }
        if (id != 0)
        {
            Block block = Block.blocksList[id];
            TileEntity tileEntity = block.createTileEntity(this);
            if (tileEntity != null)
            {
                setBlockTileEntity(x, y, z, tileEntity);
            }
            block.onBlockAdded(this, x, y, z);
        }
        notifyBlockChange(x, y, z, id);
        return true;
    }

    public TileEntity getBlockTileEntity(int x, int y, int z)
    {
        return tileEntities.get(key(x, y, z));
    }

    public void setBlockTileEntity(int x, int y, int z, TileEntity tileEntity)
    {
        tileEntity.worldObj = this;
        tileEntity.xCoord = x;
        tileEntity.yCoord = y;
        tileEntity.zCoord = z;
        tileEntity.validate();
        tileEntities.put(key(x, y, z), tileEntity);
    }

    /** An opaque full cube that gives no power of its own: it passes power on to its neighbours. */
    public boolean isBlockNormalCube(int x, int y, int z)
    {
        Block block = Block.blocksList[getBlockId(x, y, z)];
        return block != null && block.isOpaqueCube() && block.renderAsNormalBlock() && !block.canProvidePower();
    }

    /** Tells the six neighbours of (x,y,z) that the block there changed. */
    public void notifyBlockChange(int x, int y, int z, int blockId)
    {
        for (int[] n : NEIGHBOURS)
        {
            Block block = Block.blocksList[getBlockId(x + n[0], y + n[1], z + n[2])];
            if (block != null)
            {
                block.onNeighborBlockChange(this, x + n[0], y + n[1], z + n[2], blockId);
            }
        }
    }

    public void scheduleBlockUpdate(int x, int y, int z, int blockId, int delay)
    {
        scheduledUpdates.add(new long[] {worldTime + delay, x, y, z, blockId});
    }

    /**
     * Advances one tick: runs the scheduled block updates that are due (if the block is still
     * there), then updates every tile entity.
     */
    public void tick()
    {
        worldTime++;
        List<long[]> due = new ArrayList<long[]>();
        for (Iterator<long[]> it = scheduledUpdates.iterator(); it.hasNext();)
        {
            long[] update = it.next();
            if (update[0] <= worldTime)
            {
                due.add(update);
                it.remove();
            }
        }
        for (long[] u : due)
        {
            if (getBlockId((int)u[1], (int)u[2], (int)u[3]) == u[4])
            {
                Block.blocksList[(int)u[4]].updateTick(this, (int)u[1], (int)u[2], (int)u[3], rand);
            }
        }
        for (TileEntity tileEntity : new ArrayList<TileEntity>(tileEntities.values()))
        {
            if (!tileEntity.isInvalid())
            {
                tileEntity.updateEntity();
            }
        }
    }

    /** Whether the block at (x,y,z) powers its neighbour on the given side. */
    public boolean isBlockProvidingPowerTo(int x, int y, int z, int side)
    {
        Block block = Block.blocksList[getBlockId(x, y, z)];
        return block != null && block.isProvidingWeakPower(this, x, y, z, side);
    }

    /** Whether a neighbouring block gives power straight into (x,y,z). */
    public boolean isBlockGettingPowered(int x, int y, int z)
    {
        for (int side = 0; side < 6; side++)
        {
            int[] n = NEIGHBOURS[side];
            if (isBlockProvidingPowerTo(x + n[0], y + n[1], z + n[2], side))
            {
                return true;
            }
        }
        return false;
    }

    /** Whether (x,y,z) gives power: a source powering any side, or a cube that is powered. */
    public boolean isBlockProvidingPower(int x, int y, int z)
    {
        if (isBlockNormalCube(x, y, z))
        {
            return isBlockGettingPowered(x, y, z);
        }
        for (int side = 0; side < 6; side++)
        {
            if (isBlockProvidingPowerTo(x, y, z, side))
            {
                return true;
            }
        }
        return false;
    }

    /** Whether (x,y,z) gets power from a neighbouring source or through a powered neighbouring cube. */
    public boolean isBlockIndirectlyGettingPowered(int x, int y, int z)
    {
        for (int side = 0; side < 6; side++)
        {
            int[] n = NEIGHBOURS[side];
            int nx = x + n[0], ny = y + n[1], nz = z + n[2];
            if (isBlockNormalCube(nx, ny, nz) ? isBlockGettingPowered(nx, ny, nz) : isBlockProvidingPowerTo(nx, ny, nz, side))
            {
                return true;
            }
        }
        return false;
    }

    /** On a server, queues the tile entity's description packet for the clients. */
    public void markBlockForUpdate(int x, int y, int z)
    {
        TileEntity tileEntity = getBlockTileEntity(x, y, z);
        if (!isRemote && tileEntity != null)
        {
            Packet packet = tileEntity.getDescriptionPacket();
            if (packet != null)
            {
                outgoingPackets.add(packet);
            }
        }
    }

    /** No renderer in this stand-in: nothing to redraw. */
    public void markBlockRangeForRenderUpdate(int x1, int y1, int z1, int x2, int y2, int z2)
    {
    }

    /** No renderer in this stand-in: particles are not shown. */
    public void spawnParticle(String name, double x, double y, double z, double motionX, double motionY, double motionZ)
    {
    }

    public void dropItem(int x, int y, int z, int itemID)
    {
        droppedItems.add(new int[] {x, y, z, itemID});
    }

    public EntityPlayer getClosestPlayer(double x, double y, double z, double maxDistance)
    {
        EntityPlayer closest = null;
        double best = maxDistance * maxDistance;
        for (EntityPlayer player : playerEntities)
        {
            double dx = player.posX - x, dy = player.posY - y, dz = player.posZ - z;
            double distance = dx * dx + dy * dy + dz * dz;
            if (maxDistance < 0 || distance < best)
            {
                closest = player;
                best = distance;
            }
        }
        return closest;
    }
}
