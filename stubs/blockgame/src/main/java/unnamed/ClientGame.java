package unnamed;

/**
 * Stand-in for the block-game engine: the client program, holding the world it shows.
 */
public class ClientGame
{
    public World theWorld;

    public ClientGame(World theWorld)
    {
        this.theWorld = theWorld;
    }
}
