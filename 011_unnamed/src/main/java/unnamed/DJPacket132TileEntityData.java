package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packet carrying a tile entity's position, an action code and an NBT compound, applied on the
 * client.
 */
public class DJPacket132TileEntityData extends Packet
{
    public int xPosition;

    /** y position of the tile entity that this packet describes */
    public int yPosition;

    /** z position of the tile entity that this packet describes */
    public int zPosition;

    /** type of action to perform to the tile entity, determined by custom rules */
    public int actionType;

    /** custom parameter 1 - depends on the rules */
    public NBTTagCompound customParam1;

    public DJPacket132TileEntityData()
    {
        // Flagged as chunk data, like other tile entity packets.
        isChunkDataPacket = true;
    }

    public DJPacket132TileEntityData(int x, int y, int z, int action, NBTTagCompound nbt)
    {
        isChunkDataPacket = true;
        xPosition = x;
        yPosition = y;
        zPosition = z;
        actionType = action;
        customParam1 = nbt;
    }

    /**
     * Abstract. Reads the raw packet data from the data stream.
     */
    public void readData(DataInputStream par1DataInputStream) throws IOException
    {
        // Field order and widths must match writeData: int, short, int, byte, then NBT. The y
        // value travels as a short and the action as a byte, so larger values are truncated.
        xPosition = par1DataInputStream.readInt();
        yPosition = par1DataInputStream.readShort();
        zPosition = par1DataInputStream.readInt();
        actionType = par1DataInputStream.readByte();
        customParam1 = readNBT(par1DataInputStream);
    }

    /**
     * Abstract. Writes the raw packet data to the data stream.
     */
    public void writeData(DataOutputStream par1DataOutputStream) throws IOException
    {
        par1DataOutputStream.writeInt(xPosition);
        par1DataOutputStream.writeShort(yPosition);
        par1DataOutputStream.writeInt(zPosition);
        par1DataOutputStream.writeByte((byte)actionType);
        writeNBT(customParam1, par1DataOutputStream);
    }

    /**
     * Passes this Packet on to the NetHandler for processing.
     */
    public void handlePacket(NetHandler par1NetHandler)
    {
    	// Only the client applies the data; any other handler gets it as a custom packet.
    	if(par1NetHandler instanceof NetClientHandler)
    	{
            NetClientHandler nch= (NetClientHandler)par1NetHandler;
            // Positions the client has not loaded are ignored.
            if (nch.mc.theWorld.blockExists(xPosition, yPosition, zPosition))
            {

                TileEntity tileEntity = nch.mc.theWorld.getBlockTileEntity(xPosition, yPosition, zPosition);

                if (tileEntity != null)
                {
                    switch (actionType)
                    {
                        // Action 1 replaces the tile entity's state with the sent NBT and requests
                        // a re-render. Other codes do nothing.
                        case 1:
                        	if(tileEntity instanceof TileEntityDJPacket)
                        	{
                        		((TileEntityDJPacket)tileEntity).readFromNBT(customParam1);
                        		nch.mc.theWorld.markBlockForUpdate(xPosition, yPosition, zPosition);
                        	}
                            break;
                    }
                }
            }
    	}
    	else
    	{
    		par1NetHandler.handleCustomPacket(this);
    	}

    }

    /**
     * Abstract. Return the size of the packet data (used to calculate the total size of a chunk).
     */
    public int getPacketSize()
    {
        return 25;
    }
}
