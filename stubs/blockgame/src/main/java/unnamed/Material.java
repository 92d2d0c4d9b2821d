package unnamed;

/**
 * Stand-in for the block-game engine: the material a block is made of.
 */
public class Material
{
    public static final Material rock = new Material();
    public static final Material iron = new Material();
    public static final Material circuits = new Material();
}
