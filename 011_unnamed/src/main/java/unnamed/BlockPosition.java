/*
 * Holds a block coordinate in final fields, with equals and hashCode over all three axes so
 * positions work as set or map keys; the hash is (x*31+y)*31+z, so (1,2,3) gives 1026.
 */
package unnamed;

/**
 * A block position, usable as a set member.
 */
public class BlockPosition
{
    public final int x;
    public final int y;
    public final int z;

    public BlockPosition(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof BlockPosition))
        {
            return false;
        }
        BlockPosition other = (BlockPosition)obj;
        return x == other.x && y == other.y && z == other.z;
    }

    public int hashCode()
    {
        return (x * 31 + y) * 31 + z;
    }
}
