package unnamed;

/**
 * Stand-in for the block-game engine: receives packets on one side of a connection.
 */
public abstract class NetHandler
{
    /** Called for packets this handler has no dedicated method for. */
    public abstract void handleCustomPacket(Packet packet);
}
