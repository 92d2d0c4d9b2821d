/*
 * Holds a vertical wire's orientation (side, -1 until chosen), color and placement state, and
 * picks the orientation on the server once the block has set loadamt to 1. It calls
 * determineOrientation on up to five updates; once dying passes 4 with no side found, dead() is
 * true. Side and color are saved to NBT, which the parent's description packet carries to clients.
 */
package unnamed;

public class TileEntityVerticalRedstone extends TileEntityDJPacket {

	public int side=-1;//0 is X 1 is -X 2 is Z 3 is -Z 4 is Y
	public int oside=-1;
	public int dying=0;
	public int color=-1;
	/**
	 * 0 until the block's first tick, 1 while an orientation may still be chosen, 2 when loaded
	 * already oriented.
	 */
	public int loadamt=0;
	
	public boolean dead()
	{
		return (dying>4);
	}
	
	public int getSide() {
		return side;
	}
	
	public int determineOrientation()
	{
    	if(side>-1)
    	{
    		return side;
    	}
    	if(worldObj==null)
    	{
    		return -1;
    	}
        EntityPlayer entityplayer = worldObj.getClosestPlayer(xCoord, yCoord, zCoord, 6.0D);

        if (entityplayer == null)
        {
            return -1;
        }
        if(worldObj.isBlockProvidingPower(this.xCoord, yCoord-1, zCoord))
        {
        	return 4;
        }

        // Player yaw rounded to a quarter turn: a yaw of 90 gives floor(1.5) = 1, so the -X face
        // is tried first.
        int rot = MathHelper.floor_double((double)((entityplayer.rotationYaw * 4F) / 360F) + 0.5D) & 3;
        
        if(rot == 0 & worldObj.isBlockProvidingPower(this.xCoord, yCoord, zCoord+1))
        	return 2;
        if(rot == 1 & worldObj.isBlockProvidingPower(this.xCoord-1, yCoord, zCoord))
        	return 1;
        if(rot == 2 & worldObj.isBlockProvidingPower(this.xCoord, yCoord, zCoord-1))
        	return 3;
        if(rot == 3 & worldObj.isBlockProvidingPower(this.xCoord+1, yCoord, zCoord))
        	return 0;
        
        // If the faced direction has no power, falls back to +X, -X, +Z, then -Z.
        if(worldObj.isBlockProvidingPower(this.xCoord+1, yCoord, zCoord))
        	return 0;
        if(worldObj.isBlockProvidingPower(this.xCoord-1, yCoord, zCoord))
        	return 1;
        if(worldObj.isBlockProvidingPower(this.xCoord, yCoord, zCoord+1))
        	return 2;
        if(worldObj.isBlockProvidingPower(this.xCoord, yCoord, zCoord-1))
        	return 3;
        return -1;
	}
	
	public void updateEntity()
	{
		if(worldObj.isRemote)
		{
			return;
		}
		if(loadamt==1&side==-1&dying<5)
		{
			dying++;
			if(dying>0)
			{
				side=determineOrientation();
				if(side>-1)
				{
					if(color==-1)
					{
						color=0;
					}
					worldObj.markBlockForUpdate(xCoord, yCoord, zCoord);
				}
			}
		}
	}

	public void setSide(int newSide) {
		side = newSide;
	}

	@Override
	public void readFromNBT(NBTTagCompound nbttagcompound)
	{
		super.readFromNBT(nbttagcompound);
		// side is stored plus one so -1 saves as 0; a missing key reads back as 0, giving an
		// unoriented wire with loadamt 1.
		side=nbttagcompound.getShort("side")-1;
		color=nbttagcompound.getShort("color");
		if(side<0)
		{
			loadamt=1;
		}
		else
		{
			loadamt=2;
		}
	}
	@Override
	public void writeToNBT(NBTTagCompound nbttagcompound)
	{
		super.writeToNBT(nbttagcompound);
		nbttagcompound.setShort("side", (short)(side+1));
		nbttagcompound.setShort("color", (short)color);
	}
}
