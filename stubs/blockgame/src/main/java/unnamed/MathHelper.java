package unnamed;

/**
 * Stand-in for the block-game engine: numeric helpers.
 */
public class MathHelper
{
    public static int floor_double(double value)
    {
        return (int)Math.floor(value);
    }
}
