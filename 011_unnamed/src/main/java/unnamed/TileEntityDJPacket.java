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
	        NBTTagCompound nbt = new NBTTagCompound();
	        this.writeToNBT(nbt);
	        return new DJPacket132TileEntityData(this.xCoord, this.yCoord, this.zCoord, 1, nbt);
	    }
}
