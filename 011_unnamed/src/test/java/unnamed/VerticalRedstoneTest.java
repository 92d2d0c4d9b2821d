/*
 * Exercises the vertical redstone wire in two small server worlds: a powered line of wires on a
 * stone floor, and a single wire beside a redstone block against a stone wall. It checks power
 * falling along the line, colour stopping the loss of power, the wire finding its wall side, side
 * and colour surviving NBT, the wire dropping redstone when its support goes, and the description
 * packet carrying side and colour to a client world.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VerticalRedstoneTest
{
    static int wire;

    @BeforeAll
    static void loadMod() throws Exception
    {
        // Creates the mod by name through its no-arg constructor, as the engine's loader does, so
        // the wire block exists under mod_VerticalRedstone.id before any world places it.
        Class.forName("unnamed.mod_VerticalRedstone").getDeclaredConstructor().newInstance();
        wire = mod_VerticalRedstone.id;
    }

    /** A redstone block at x=0 and wires at x=1..4 on a stone floor, with a player nearby. */
    static World floorLine()
    {
        World world = new World(false);
        world.playerEntities.add(new EntityPlayer(2, 2, 0, 0F));
        for (int x = 0; x <= 4; x++)
        {
            world.setBlockId(x, 0, 0, Block.stone.blockID);
        }
        world.setBlockId(0, 1, 0, Block.redstoneBlock.blockID);
        for (int x = 1; x <= 4; x++)
        {
            world.setBlockId(x, 1, 0, wire);
        }
        for (int t = 0; t < 3; t++)
        {
            world.tick();
        }
        return world;
    }

    /** A stone wall at x=6, a redstone block at (4,4,0) and a wire at (5,4,0) between them. */
    static World wallWire()
    {
        World world = new World(false);
        world.playerEntities.add(new EntityPlayer(5, 3, 0, -90F));
        for (int y = 2; y <= 4; y++)
        {
            world.setBlockId(6, y, 0, Block.stone.blockID);
        }
        world.setBlockId(4, 4, 0, Block.redstoneBlock.blockID);
        world.setBlockId(5, 4, 0, wire);
        world.tick();
        world.tick();
        return world;
    }

    static TileEntityVerticalRedstone wireAt(World world, int x, int y, int z)
    {
        // The cast is unchecked, so another tile entity at that spot throws ClassCastException,
        // while an empty spot passes null through.
        return (TileEntityVerticalRedstone)world.getBlockTileEntity(x, y, z);
    }

    @Test
    void powerFallsByOnePerWireAndStopsAtAnotherColour()
    {
        World same = floorLine();
        for (int x = 1; x <= 4; x++)
        {
            // Power is the block metadata and falls by one per wire from 15 beside the source: x=1
            // gives 15 and x=4 gives 12; side 4 is the floor.
            assertEquals(16 - x, same.getBlockMetadata(x, 1, 0));
            assertEquals(4, mod_VerticalRedstone.getSide(same, x, 1, 0));
        }
        World coloured = floorLine();
        // The two lines differ only at x=4: the first leaves that wire's colour alone, the second
        // sets it to 2, so the different outcome below comes from that wire's colour.
        wireAt(same, 3, 1, 0).color = 1;
        wireAt(coloured, 3, 1, 0).color = 1;
        wireAt(coloured, 4, 1, 0).color = 2;
        same.setBlockId(0, 1, 0, 0);
        coloured.setBlockId(0, 1, 0, 0);
        // Losing the source empties the line, except past the colour change.
        assertEquals(0, same.getBlockId(4, 1, 0));
        assertEquals(wire, coloured.getBlockId(4, 1, 0));
    }

    @Test
    void wallWireFindsItsSideAndKeepsSideAndColourThroughNBT()
    {
        World world = wallWire();
        TileEntityVerticalRedstone placed = wireAt(world, 5, 4, 0);
        assertEquals(0, placed.getSide());
        // The only wire, next to the redstone block, gets full power 15, like the first wire of
        // floorLine.
        assertEquals(15, world.getBlockMetadata(5, 4, 0));
        // A colour of 3 is set after placement so the NBT round trip is checked with a known
        // colour.
        placed.color = 3;
        NBTTagCompound nbt = new NBTTagCompound();
        placed.writeToNBT(nbt);
        // Side 0 is written under the "side" key as 1, and readFromNBT turns it back into 0.
        assertEquals(1, nbt.getInteger("side"));
        TileEntityVerticalRedstone loaded = new TileEntityVerticalRedstone();
        loaded.readFromNBT(nbt);
        assertEquals(0, loaded.getSide());
        assertEquals(3, loaded.color);
        assertEquals(2, loaded.loadamt);
    }

    @Test
    void unsupportedWireDropsRedstoneAndRemovesItself()
    {
        World world = wallWire();
        // Removing the wall block the wire leans on removes the wire and records a single drop as
        // {x, y, z, item id}: one redstone item at the wire's own position.
        world.setBlockId(6, 4, 0, 0);
        assertEquals(0, world.getBlockId(5, 4, 0));
        assertEquals(1, world.droppedItems.size());
        assertArrayEquals(new int[] {5, 4, 0, Item.redstone.itemID}, world.droppedItems.get(0));
    }

    @Test
    void descriptionPacketRoundTripsAndUpdatesTheClient() throws Exception
    {
        World world = wallWire();
        wireAt(world, 5, 4, 0).color = 2;
        byte[] data = Packet.writePacket(world.getBlockTileEntity(5, 4, 0).getDescriptionPacket());
        DJPacket132TileEntityData packet = (DJPacket132TileEntityData)Packet.readPacket(data, false);
        // The decoded packet keeps the wire's position and action type 1, and its NBT payload
        // carries the colour.
        assertArrayEquals(new int[] {5, 4, 0, 1}, new int[] {packet.xPosition, packet.yPosition, packet.zPosition, packet.actionType});
        assertEquals(2, packet.customParam1.getInteger("color"));

        World client = new World(true);
        client.setBlockId(5, 4, 0, wire);
        // The client's fresh wire has not found its side yet; handling the packet gives it the
        // server's side 0 and colour 2.
        packet.handlePacket(new NetClientHandler(new ClientGame(client)));
        assertEquals(0, mod_VerticalRedstone.getSide(client, 5, 4, 0));
        assertEquals(2, wireAt(client, 5, 4, 0).color);
    }
}
