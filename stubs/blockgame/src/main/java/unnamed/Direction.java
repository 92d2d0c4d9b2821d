package unnamed;

/**
 * Stand-in for the block-game engine: the four horizontal directions 0-3 (+Z, -X, -Z, +X).
 */
public class Direction
{
    public static final int[] opposite = {2, 3, 0, 1};
}
