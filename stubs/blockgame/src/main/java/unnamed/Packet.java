package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the block-game engine: a network packet. Packet classes are registered under an
 * id with the directions they may travel; on the wire a packet is its id (short) then its data.
 */
public abstract class Packet
{
    private static final Map<Integer, Class> packetIdToClassMap = new HashMap<Integer, Class>();
    private static final Map<Class, Integer> packetClassToIdMap = new HashMap<Class, Integer>();
    private static final Set<Integer> clientPacketIdList = new HashSet<Integer>();
    private static final Set<Integer> serverPacketIdList = new HashSet<Integer>();

    /** Tile entity and chunk packets are flagged so they can be sent with the chunk data. */
    public boolean isChunkDataPacket = false;

    /**
     * Registers a packet class. clientBound: clients may receive it; serverBound: the server may.
     */
    public static void addIdClassMapping(int id, boolean clientBound, boolean serverBound, Class packetClass)
    {
        if (packetIdToClassMap.containsKey(id))
        {
            throw new IllegalArgumentException("Duplicate packet id: " + id);
        }
        if (packetClassToIdMap.containsKey(packetClass))
        {
            throw new IllegalArgumentException("Duplicate packet class: " + packetClass);
        }
        packetIdToClassMap.put(id, packetClass);
        packetClassToIdMap.put(packetClass, id);
        if (clientBound)
        {
            clientPacketIdList.add(id);
        }
        if (serverBound)
        {
            serverPacketIdList.add(id);
        }
    }

    public final int getPacketId()
    {
        Integer id = packetClassToIdMap.get(getClass());
        if (id == null)
        {
            throw new IllegalStateException("Unregistered packet class: " + getClass());
        }
        return id;
    }

    public static byte[] writePacket(Packet packet) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(packet.getPacketId());
        packet.writeData(out);
        out.flush();
        return bytes.toByteArray();
    }

    /** Reads one packet; a client accepts only client-bound ids, the server only server-bound. */
    public static Packet readPacket(byte[] data, boolean isServer) throws IOException
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int id = in.readShort();
        if (!(isServer ? serverPacketIdList : clientPacketIdList).contains(id))
        {
            throw new IOException("Bad packet id " + id);
        }
        Packet packet;
        try
        {
            packet = (Packet)packetIdToClassMap.get(id).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IOException("Cannot create packet " + id, e);
        }
        packet.readData(in);
        return packet;
    }

    /** A compound travels as its byte length (short, -1 for none) and its binary form. */
    public static NBTTagCompound readNBT(DataInputStream in) throws IOException
    {
        short length = in.readShort();
        if (length < 0)
        {
            return null;
        }
        byte[] data = new byte[length];
        in.readFully(data);
        return NBTTagCompound.read(new DataInputStream(new ByteArrayInputStream(data)));
    }

    public static void writeNBT(NBTTagCompound compound, DataOutputStream out) throws IOException
    {
        if (compound == null)
        {
            out.writeShort(-1);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        compound.write(new DataOutputStream(bytes));
        out.writeShort(bytes.size());
        out.write(bytes.toByteArray());
    }

    public abstract void readData(DataInputStream in) throws IOException;

    public abstract void writeData(DataOutputStream out) throws IOException;

    public abstract void handlePacket(NetHandler handler);

    public abstract int getPacketSize();
}
