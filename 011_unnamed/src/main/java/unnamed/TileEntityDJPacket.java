package unnamed;

public class TileEntityDJPacket extends TileEntity {

		public TileEntityDJPacket()
		{
			super();
		}
	    /**
	     * Sends this tile entity's NBT data to clients.
	     */
	    public Packet getDescriptionPacket()
	    {
	        NBTTagCompound var1 = new NBTTagCompound();
	        this.writeToNBT(var1);
	        return new DJPacket132TileEntityData(this.xCoord, this.yCoord, this.zCoord, 1, var1);
	    }
}
