package unnamed;

/**
 * Stand-in for the block-game engine: a player with a position and a facing (yaw in degrees).
 */
public class EntityPlayer
{
    public double posX, posY, posZ;
    public float rotationYaw;

    public EntityPlayer(double posX, double posY, double posZ, float rotationYaw)
    {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.rotationYaw = rotationYaw;
    }
}
