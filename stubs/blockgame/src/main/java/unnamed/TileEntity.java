package unnamed;

/**
 * Stand-in for the block-game engine: extra state attached to one block position.
 */
public class TileEntity
{
    public World worldObj;
    public int xCoord, yCoord, zCoord;
    protected boolean tileEntityInvalid;

    public void readFromNBT(NBTTagCompound nbt)
    {
        xCoord = nbt.getInteger("x");
        yCoord = nbt.getInteger("y");
        zCoord = nbt.getInteger("z");
    }

    public void writeToNBT(NBTTagCompound nbt)
    {
        nbt.setInteger("x", xCoord);
        nbt.setInteger("y", yCoord);
        nbt.setInteger("z", zCoord);
    }

    /** Called by the world once per tick. */
    public void updateEntity()
    {
    }

    public boolean isInvalid()
    {
        return tileEntityInvalid;
    }

    public void invalidate()
    {
        tileEntityInvalid = true;
    }

    public void validate()
    {
        tileEntityInvalid = false;
    }

    /** The packet that tells clients this tile entity's state; none by default. */
    public Packet getDescriptionPacket()
    {
        return null;
    }
}
