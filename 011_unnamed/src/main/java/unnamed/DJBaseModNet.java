/*
 * Registers DJPacket132TileEntityData under packid whenever a subclass is constructed.
 */
package unnamed;

public abstract class DJBaseModNet extends DJBaseMod{
	public DJBaseModNet()
	{
		Packet.addIdClassMapping(packid, true, false, DJPacket132TileEntityData.class);	
	}
	
	public static int packid=296;
	
}
