package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the block-game engine: the client's end of the connection to the server.
 */
public class NetClientHandler extends NetHandler
{
    public ClientGame mc;
    /** Packets that reached the client without a dedicated handler. */
    public final List<Packet> unhandledPackets = new ArrayList<Packet>();

    public NetClientHandler(ClientGame mc)
    {
        this.mc = mc;
    }

    public void handleCustomPacket(Packet packet)
    {
        unhandledPackets.add(packet);
    }
}
