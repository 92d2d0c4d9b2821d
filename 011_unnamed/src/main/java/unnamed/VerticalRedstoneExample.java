package unnamed;

import java.util.List;

/**
 * Plays the engine's part for the mod: loads it, builds a small server world with a player, lays
 * wires on the floor and down a wall beside a power source, ticks, prints each wire, takes a
 * support away, and sends a wire's description packet to a client world.
 */
public class VerticalRedstoneExample
{
    public static void main(String[] args) throws Exception
    {
        // The engine's loader creates each mod_ class by name through its no-arg constructor.
        Class.forName("unnamed.mod_VerticalRedstone").getDeclaredConstructor().newInstance();
        int wire = mod_VerticalRedstone.id;
        World world = new World(false);
        // The player stands among the wires and faces +X (yaw -90).
        world.playerEntities.add(new EntityPlayer(3, 2, 0, -90F));

        // Floor: a redstone block at x=0 with three wires after it on a stone floor.
        for (int x = 0; x <= 3; x++)
        {
            world.setBlockId(x, 0, 0, Block.stone.blockID);
        }
        world.setBlockId(0, 1, 0, Block.redstoneBlock.blockID);
        int[][] wires = {{1, 1, 0}, {2, 1, 0}, {3, 1, 0}, {5, 4, 0}, {5, 3, 0}, {5, 2, 0}};
        for (int i = 0; i < 3; i++)
        {
            world.setBlockId(wires[i][0], wires[i][1], wires[i][2], wire);
        }

        // Wall: a stone wall at x=6, a redstone block at (4,4,0), wires laid downwards between them.
        for (int y = 2; y <= 4; y++)
        {
            world.setBlockId(6, y, 0, Block.stone.blockID);
        }
        world.setBlockId(4, 4, 0, Block.redstoneBlock.blockID);
        for (int i = 3; i < wires.length; i++)
        {
            world.setBlockId(wires[i][0], wires[i][1], wires[i][2], wire);
            tick(world, 3);
        }
        tick(world, 3);
        System.out.println("Wires after " + world.worldTime + " ticks (side 4 = floor, 0-3 = wall):");
        print(world, wires);

        System.out.println("Removing the wall block at (6,2,0) that the lowest wire leans on.");
        world.setBlockId(6, 2, 0, 0);
        print(world, wires);
        for (int[] drop : world.droppedItems)
        {
            System.out.println("  dropped item " + drop[3] + " at (" + drop[0] + "," + drop[1] + "," + drop[2] + ")"
                + (drop[3] == Item.redstone.itemID ? " (redstone)" : ""));
        }

        // A client world with the same wire, fresh and unoriented, receives the queued packet.
        World client = new World(true);
        client.setBlockId(5, 3, 0, wire);
        List<Packet> packets = world.outgoingPackets;
        System.out.println("Server queued " + packets.size() + " description packets.");
        Packet sent = ((TileEntityVerticalRedstone)world.getBlockTileEntity(5, 3, 0)).getDescriptionPacket();
        byte[] data = Packet.writePacket(sent);
        Packet received = Packet.readPacket(data, false);
        System.out.println("Client side of (5,3,0) before: " + mod_VerticalRedstone.getSide(client, 5, 3, 0));
        received.handlePacket(new NetClientHandler(new ClientGame(client)));
        TileEntityVerticalRedstone clientWire = (TileEntityVerticalRedstone)client.getBlockTileEntity(5, 3, 0);
        System.out.println("Packet " + DJBaseModNet.packid + " of " + data.length + " bytes applied: client side "
            + clientWire.getSide() + ", colour " + clientWire.color);
    }

    private static void tick(World world, int ticks)
    {
        for (int t = 0; t < ticks; t++)
        {
            world.tick();
        }
    }

    private static void print(World world, int[][] wires)
    {
        for (int[] p : wires)
        {
            if (world.getBlockId(p[0], p[1], p[2]) != mod_VerticalRedstone.id)
            {
                System.out.println("  (" + p[0] + "," + p[1] + "," + p[2] + ") no wire");
                continue;
            }
            System.out.println("  (" + p[0] + "," + p[1] + "," + p[2] + ") power " + world.getBlockMetadata(p[0], p[1], p[2])
                + ", side " + mod_VerticalRedstone.getSide(world, p[0], p[1], p[2]));
        }
    }
}
