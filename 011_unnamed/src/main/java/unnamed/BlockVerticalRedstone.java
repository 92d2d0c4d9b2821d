/*
 * Implements a redstone-style wire that lies flat on the floor or against one of four walls. Its
 * orientation is held in a TileEntityVerticalRedstone and its strength, 0 to 15, in block
 * metadata. The tile entity's side sets the thin bounding box and names the one neighbor that must
 * supply power; when that neighbor stops, a neighbor change drops the wire as redstone. Placement,
 * removal and powered neighbor changes all run updatePower, which recomputes strength from nearby
 * wires and spreads changes recursively. Positions to notify collect in a set that
 * notifyUpdatePositions flushes afterwards, and the powerEnabled flag switches off this block's
 * own output while it asks the world whether it is powered.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class BlockVerticalRedstone extends BlockBase
{
	/**
	 * Cleared only around the isBlockIndirectlyGettingPowered call in updatePower, so
	 * canProvidePower, isProvidingWeakPower and isProvidingPowerTo report nothing and the wire
	 * does not read back its own signal as input.
	 */
	private boolean powerEnabled = true;
	/**
	 * Positions gathered by updatePower and notified in one batch by notifyUpdatePositions; it
	 * lives on the block object rather than per position.
	 */
	private Set updatePositions = new HashSet();

    public BlockVerticalRedstone(int id, int wireBlockTexture)
    {
    	super(id, wireBlockTexture, Material.circuits);
    	// The default shape is the floor plate, 1/16 of a block high, the same as setBounds(4).
    	this.setBlockBounds(0.0F, 0.0F, 0.0F, 1.0F, 0.0625F, 1.0F);
    }

    public TileEntity createTileEntity(World w)
    {
    	return new TileEntityVerticalRedstone();
    }

    public void setBlockBoundsBasedOnState(IBlockAccess w, int i, int j, int k)
    {
    	setBounds(w, i, j, k);
    }

    public void setBounds(World w, int i, int j, int k)
    {
    	setBounds(mod_VerticalRedstone.getSide(w, i, j, k));
    }

    public void setBounds(IBlockAccess w, int i, int j, int k)
    {
    	setBounds(mod_VerticalRedstone.getSide(w, i, j, k));
    }

    /**
     * Sides 0 to 3 give a 1/16-thick plate against the +X, -X, +Z or -Z face of the cell, and side
     * 4 a floor plate; any other value, such as -1 for a wire not yet oriented, leaves the
     * previous bounds in place.
     */
    public void setBounds(int side)
    {
        if(side == 4)
    	{
        	this.setBlockBounds(0.0F, 0.0F, 0.0F, 1.0F, 0.0625F, 1.0F);
    	}
    	if(side == 0)
    	{
    		this.setBlockBounds(0.9375F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F);
    	}
    	if(side == 1)
    	{
    		this.setBlockBounds(0.0F, 0.0F, 0.0F, 0.0625F, 1.0F, 1.0F);
    	}
    	if(side == 2)
    	{
    		this.setBlockBounds(0.0F, 0.0F, 0.9375F, 1.0F, 1.0F, 1.0F);
    	}
    	if(side == 3)
    	{
    		this.setBlockBounds(0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0625F);
    	}
    }

    /**
     * Runs one tick after onBlockAdded schedules it. Raising loadamt from 0 to 1 lets the tile
     * entity's updateEntity start choosing an orientation, and the bounds are then refreshed from
     * whatever side it holds.
     */
    public void updateTick(World w, int i, int j, int k, Random random)
    {
    	TileEntityVerticalRedstone vr = ((TileEntityVerticalRedstone)w.getBlockTileEntity(i, j, k));
		if(vr!=null)
		{
			if(vr.loadamt==0)
			{
				vr.loadamt=1;
			}
    		this.setBounds(vr.getSide());
		}
    }

    public int getBlockId()
    {
    	return mod_VerticalRedstone.id;
    }

    public int getSide(World world, int i, int j, int k)
    {
		return mod_VerticalRedstone.getSide(world, i, j, k);
    }

    public int getSide(IBlockAccess world, int i, int j, int k)
    {
		return mod_VerticalRedstone.getSide(world, i, j, k);
    }

    /**
     * Tells whether the block this wire hangs on supplies power; onNeighborBlockChange removes the
     * wire when this is false. An oriented wire checks only its support: side 0 looks at +X, 1 at
     * -X, 2 at +Z, 3 at -Z and 4 below. Without a tile entity, or before orientation, any of the
     * five neighbors (below and four horizontal) will do, except that an unoriented tile entity
     * past its five tries (dead) gives false.
     */
    public boolean isPowered(World world, int i, int j, int k)
    {
    	boolean defaul=false;
    	TileEntityVerticalRedstone vr = ((TileEntityVerticalRedstone)world.getBlockTileEntity(i, j, k));
		if(vr==null)
		{
			defaul=true;
		}
		else if(vr.getSide()==-1)
		{
			if(vr.dead())
			{
				return false;
			}
			defaul=true;
		}
		else
		{
			int side = vr.getSide();
			if(side==0)
			{
				if(world.isBlockProvidingPower(i+1, j, k))
				{
					return true;
				}	
		    	return false;
			}
			if(side==1)
			{
				if(world.isBlockProvidingPower(i-1, j, k))
				{
					return true;
				}	
				return false;
			}
			if(side==2)
			{
				if(world.isBlockProvidingPower(i, j, k+1))
				{
					return true;
				}	
		    	return false;
			}
			if(side==3)
			{
				if(world.isBlockProvidingPower(i, j, k-1))
				{
					return true;
				}	
		    	return false;
			}
			if(side==4)
			{
				if(world.isBlockProvidingPower(i, j-1, k))
				{
					return true;
				}
		    	return false;
			}
		}
		if(defaul)
		{

	    	if(world.isBlockProvidingPower(i, j-1, k))
	    	{
	    		return true;
	    	}
	    	
	    	if(world.isBlockProvidingPower(i+1, j, k))
	    	{
	    		return true;
	    	}
	    	if(world.isBlockProvidingPower(i-1, j, k))
	    	{
	    		return true;
	    	}
	    	if(world.isBlockProvidingPower(i, j, k+1))
	    	{
	    		return true;
	    	}
	    	if(world.isBlockProvidingPower(i, j, k-1))
	    	{
	    		return true;
	    	}
		}
    	return false;
    }

    /**
     * Returns the block texture for the given side and metadata.
     */
    public int getBlockTextureFromSide(int i, int j)
    {
        return this.blockIndexInTexture;
    }

    /**
     * Returning null gives the wire no collision box, so entities pass through it.
     */
    public AxisAlignedBB getCollisionBoundingBox(World world, int i, int j, int k)
    {
        return null;
    }

    public boolean isOpaqueCube()
    {
        return false;
    }

    public boolean renderAsNormalBlock()
    {
        return false;
    }

    /**
     * A fixed dark red tint, whatever the strength.
     */
    public int getRenderColor(IBlockAccess iblockaccess, int i, int j, int k)
    {
        return 0x800000;
    }

	/**
	 * Recomputes power here with the wire as its own source, then notifies every position
	 * updatePower gathered. The set is copied and cleared before notifying because each
	 * notification can reach onNeighborBlockChange of another wire, which calls back in here and
	 * adds new positions.
	 */
	private void notifyUpdatePositions(World w, int i, int j, int k)
	{
		updatePower(w, i, j, k, i, j, k);
		ArrayList positions = new ArrayList(updatePositions);
		updatePositions.clear();
		BlockPosition position;
		// The notification sits in the loop's update clause, so it runs after the body has fetched
		// each position.
		for(Iterator iterator = positions.iterator(); iterator.hasNext(); w.notifyBlockChange(position.x, position.y, position.z, blockID))
		{
			position = (BlockPosition)iterator.next();
		}
	}

    /**
     * Recomputes the strength of the wire at (i, j, k) when reached from (i1, j1, k1), stores it
     * as metadata and, on change, recurses into neighboring wires that are not one below it.
     * Direct power gives 15; otherwise it is the strongest nearby wire other than the caller,
     * minus one, floored at 0. Example: nearby wires at 7 and 4 give 6.
     */
    private void updatePower(World w, int i, int j, int k, int i1, int j1, int k1)
    {
        int oldPower = w.getBlockMetadata(i, j, k);
        int power = 0;
        powerEnabled = false;
        boolean powered = w.isBlockIndirectlyGettingPowered(i, j, k);
        powerEnabled = true;
		TileEntity te=w.getBlockTileEntity(i1, j1, k1), te2=w.getBlockTileEntity(i, j, k);
		// Wires of different colors do not feed each other; a color of 0 on either wire links to
		// any color.
		if(te instanceof TileEntityVerticalRedstone&te2 instanceof TileEntityVerticalRedstone)
		{
			TileEntityVerticalRedstone
				vvr=(TileEntityVerticalRedstone)te,
				vvr2=(TileEntityVerticalRedstone)te2;
			if(vvr.color!=vvr2.color&vvr.color!=0&vvr2.color!=0)
			{
				return;//dont notify different colors!!!
			}
		}
		// oside is the orientation of the wire that triggered this update.
		int oside=getSide(w, i1, j1, k1),otherside=getSide(w, i, j, k);

		// When the caller is wall-mounted (not side 4), an update from a horizontally adjacent
		// cell on the same level is ignored. Updates from above or below, and the first self call
		// where both positions match, still pass.
		if(oside!=4)
		{
			if(j==j1&(i!=i1||k!=k1))
			{
				return;//boop! dont let non-upright wires notify each other. jeez
			}
		}
        if(powered)
        {
            power = 15;
        }
        else
        {
            // Directions 0 to 5 are -X, +X, -Z, +Z, up and down; here index 4 is up, the reverse
            // of the second loop.
            for(int k2 = 0; k2 < 6; k2++)
            {
                int i3 = i;
                int k3 = k;
                int j3 = j;
                if(k2 == 0)
                {
                    i3 = i - 1;
                }
                if(k2 == 1)
                {
                    i3++;
                }
                if(k2 == 2)
                {
                    k3 = k - 1;
                }
                if(k2 == 3)
                {
                    k3++;
                }
                if(k2 == 4)
                {
                    j3++;
                }
                if(k2 == 5)
                {
                    j3--;
                }
                // The calling wire is skipped so its own strength cannot feed back into this one.
                if(i3 != i1 || j3 != j1|| k3 != k1)
                {
                    power = getMaxPowerFrom(w, i3, j3, k3, power);
                }
                // For horizontal neighbors, when this cell or the neighbor rests on a normal cube,
                // it also reads the wire one step up past a solid neighbor if nothing solid is
                // overhead, or one step down past a non-solid neighbor, again skipping the caller.
                if(j3 == j && (w.isBlockNormalCube(i, j - 1, k) || w.isBlockNormalCube(i3, j3 - 1, k3)))
                {
                    if(w.isBlockNormalCube(i3, j3, k3) && !w.isBlockNormalCube(i, j + 1, k))
                    {
                        if(i3 != i1 || j3 + 1 != j1 || k3 != k1)
                        {
                            power = getMaxPowerFrom(w, i3, j3 + 1, k3, power);
                        }
                    } else
                    if(!w.isBlockNormalCube(i3, j3, k3))
                    {
                        if(i3 != i1 || j3 - 1 != j1 || k3 != k1)
                        {
                            power = getMaxPowerFrom(w, i3, j3 - 1, k3, power);
                        }
                    }
                }
            }

            // Strength falls by one per wire; a best neighbor of 1 gives 0.
            if(power > 0)
            {
                power--;
            } else
            {
                power = 0;
            }
        }
        // An unchanged strength stops here, which is what ends the recursion.
        if(oldPower != power)
        {
            w.isPowerUpdating = true;
            w.setBlockMetadata(i, j, k, power);
            // The same tile entity is invalidated and set back at this position, so the
            // orientation and color it holds stay with the block after the metadata write.
            if(te2 != null)
            {
            	te2.invalidate();
            	w.setBlockTileEntity(i, j, k, te2);
            }
            w.markBlockRangeForRenderUpdate(i, j, k, i, j, k);
            w.isPowerUpdating = false;
            // Directions here are -X, +X, -Z, +Z, down and up.
            for(int k2 = 0; k2 < 6; k2++)
            {
                int i3 = i;
                int k3 = k;
                int j3 = j;
                if(k2 == 0)
                {
                    i3 = i - 1;
                }
                if(k2 == 1)
                {
                    i3++;
                }
                if(k2 == 2)
                {
                    k3 = k - 1;
                }
                if(k2 == 3)
                {
                    k3++;
                }
                if(k2 == 4)
                {
                    j3--;
                }
                if(k2 == 5)
                {
                    j3++;
                }
                // The cell under the neighbor, or the one above it when the neighbor is a solid
                // cube: with j3 = 64 and a solid neighbor, 63 + 2 gives 65.
                int checkBelow = j3-1;
                if(w.isBlockNormalCube(i3, j3, k3))
                {
                	checkBelow+=2;
                }

                // Passing -1 makes getMaxPowerFrom return -1 for anything that is not this wire,
                // so only wires are revisited. power is re-read each time because a recursive call
                // may already have changed this wire's metadata.
                int neighborPower = getMaxPowerFrom(w, i3, j3, k3, -1);
                power = w.getBlockMetadata(i, j, k);
                if(power > 0)
                {
                    power--;
                }
                // A neighbor already one below this wire is consistent and left alone: with this
                // wire at 8, a neighbor at 7 stops while one at 3 recurses.
                if(neighborPower >= 0  && neighborPower != power)
                {
                    updatePower(w, i3, j3, k3, i, j, k);
                }
                neighborPower = getMaxPowerFrom(w, i3, checkBelow, k3, -1);
                power = w.getBlockMetadata(i, j, k);
                if(power > 0)
                {
                    power--;
                }
                if(neighborPower >= 0  && neighborPower != power)
                {
                    updatePower(w, i3, checkBelow, k3, i, j, k);
                }
            }
            // At this point power is this wire's current level minus one, as recomputed in the
            // loop above.
            if(oldPower < power || power == 0)
            {
                // Queued when strength rose, or the current level is 0 or 1. Old 5 and new 10
                // leave power at 9 and queue; old 10 and new 5 leave 4 and do not. The wire and
                // its six neighbors are notified later by notifyUpdatePositions.
                updatePositions.add(new BlockPosition(i, j, k));
                updatePositions.add(new BlockPosition(i - 1, j, k));
                updatePositions.add(new BlockPosition(i + 1, j, k));
                updatePositions.add(new BlockPosition(i, j - 1, k));
                updatePositions.add(new BlockPosition(i, j + 1, k));
                updatePositions.add(new BlockPosition(i, j, k - 1));
                updatePositions.add(new BlockPosition(i, j, k + 1));
            }
        }
    }

    /**
     * Notifies a cell and its six neighbors, but only when that cell holds this wire.
     */
    private void notifyWireNeighbors(World w, int i, int j, int k)
    {
        if(w.getBlockId(i, j, k) == this.blockID)
        {
            w.notifyBlockChange(i, j, k, this.blockID);
            w.notifyBlockChange(i - 1, j, k, this.blockID);
            w.notifyBlockChange(i + 1, j, k, this.blockID);
            w.notifyBlockChange(i, j, k - 1, this.blockID);
            w.notifyBlockChange(i, j, k + 1, this.blockID);
            w.notifyBlockChange(i, j - 1, k, this.blockID);
            w.notifyBlockChange(i, j + 1, k, this.blockID);
        }
    }

    /**
     * Schedules the one-tick update that starts orientation on the tile entity; the power
     * recompute and all neighbor notifications are skipped when w.isRemote.
     */
    public void onBlockAdded(World w, int i, int j, int k)
    {
        super.onBlockAdded(w, i, j, k);
        w.scheduleBlockUpdate(i, j, k, this.blockID, 1);
        if(w.isRemote)
        {
            return;
        }
        notifyUpdatePositions(w, i, j, k);
        w.notifyBlockChange(i, j+1, k, blockID);
        w.notifyBlockChange(i, j-1, k, blockID);
        notifyWireNeighbors(w, i - 1, j, k);
        notifyWireNeighbors(w, i + 1, j, k);
        notifyWireNeighbors(w, i, j, k - 1);
        notifyWireNeighbors(w, i, j, k + 1);
        // Diagonal wires are reached by the step rule: the cell above a solid side neighbor,
        // otherwise the cell below it.
        if(w.isBlockNormalCube(i - 1, j, k))
        {
            notifyWireNeighbors(w, i - 1, j + 1, k);
        } else
        {
            notifyWireNeighbors(w, i - 1, j - 1, k);
        }
        if(w.isBlockNormalCube(i + 1, j, k))
        {
            notifyWireNeighbors(w, i + 1, j + 1, k);
        } else
        {
            notifyWireNeighbors(w, i + 1, j - 1, k);
        }
        if(w.isBlockNormalCube(i, j, k - 1))
        {
            notifyWireNeighbors(w, i, j + 1, k - 1);
        } else
        {
            notifyWireNeighbors(w, i, j - 1, k - 1);
        }
        if(w.isBlockNormalCube(i, j, k + 1))
        {
            notifyWireNeighbors(w, i, j + 1, k + 1);
        } else
        {
            notifyWireNeighbors(w, i, j - 1, k + 1);
        }
    }

    /**
     * Called whenever the block is removed.
     */
    public void breakBlock(World w, int i, int j, int k, int l, int i1)
    {
        // Like onBlockAdded, but the six direct neighbors are notified before the power recompute
        // and the diagonal wire notifications.
        super.breakBlock(w, i, j, k, l, i1);
        if(w.isRemote)
        {
            return;
        }
        w.notifyBlockChange(i, j + 1, k, this.blockID);
        w.notifyBlockChange(i, j - 1, k, this.blockID);
        w.notifyBlockChange(i + 1, j, k, this.blockID);
        w.notifyBlockChange(i - 1, j, k, this.blockID);
        w.notifyBlockChange(i, j, k + 1, this.blockID);
        w.notifyBlockChange(i, j, k - 1, this.blockID);
        notifyUpdatePositions(w, i, j, k);
        notifyWireNeighbors(w, i - 1, j, k);
        notifyWireNeighbors(w, i + 1, j, k);
        notifyWireNeighbors(w, i, j, k - 1);
        notifyWireNeighbors(w, i, j, k + 1);
        if(w.isBlockNormalCube(i - 1, j, k))
        {
            notifyWireNeighbors(w, i - 1, j + 1, k);
        } else
        {
            notifyWireNeighbors(w, i - 1, j - 1, k);
        }
        if(w.isBlockNormalCube(i + 1, j, k))
        {
            notifyWireNeighbors(w, i + 1, j + 1, k);
        } else
        {
            notifyWireNeighbors(w, i + 1, j - 1, k);
        }
        if(w.isBlockNormalCube(i, j, k - 1))
        {
            notifyWireNeighbors(w, i, j + 1, k - 1);
        } else
        {
            notifyWireNeighbors(w, i, j - 1, k - 1);
        }
        if(w.isBlockNormalCube(i, j, k + 1))
        {
            notifyWireNeighbors(w, i, j + 1, k + 1);
        } else
        {
            notifyWireNeighbors(w, i, j - 1, k + 1);
        }
    }

    /**
     * Returns the larger of l and the metadata when the cell holds this wire, else l unchanged;
     * with l = -1 it yields -1 for anything else.
     */
    private int getMaxPowerFrom(World w, int i, int j, int k, int l)
    {
        if(w.getBlockId(i, j, k) != this.blockID)
        {
            return l;
        }
        int metadata = w.getBlockMetadata(i, j, k);
        if(metadata > l)
        {
            return metadata;
        } else
        {
            return l;
        }
    }

    /**
     * A wire whose support still supplies power (see isPowered) recomputes and notifies; otherwise
     * it drops as a redstone item and its cell is set to air, before the superclass handler runs.
     */
    public void onNeighborBlockChange(World w, int i, int j, int k, int l)
    {
        if(w.isRemote)
        {
            return;
        }
        int metadata = w.getBlockMetadata(i, j, k);
        boolean powered = isPowered(w, i, j, k);
        if(powered)
        {
        	notifyUpdatePositions(w, i, j, k);
        } else
        {
            this.dropBlockAsItem(w, i, j, k, metadata, 0);
            w.setBlockId(i, j, k, 0);
        }
        super.onNeighborBlockChange(w, i, j, k, l);
    }

    public int idDropped(int par1, Random random, int par2)
    {
        return Item.redstone.itemID;
    }

    /**
     * Returns whether the wire emits power on the given side; always false while power is disabled.
     */
    public boolean isProvidingWeakPower(World w, int i, int j, int k, int l)
    {
        if(!powerEnabled)
        {
            return false;
        } else
        {
            return isProvidingPowerTo(w, i, j, k, l);
        }
    }
    
    /**
     * Returns whether the wire emits power on the given side, based on its metadata and the connected power sources.
     */
    public boolean isProvidingPowerTo(IBlockAccess iblockaccess, int i, int j, int k, int l)
    {
        // Strength 0 powers nothing and side 1 is always powered; for other sides, it first works
        // out which horizontal directions connect to a power source.
        if(!powerEnabled)
        {
            return false;
        }
        if(iblockaccess.getBlockMetadata(i, j, k) == 0)
        {
            return false;
        }
        if(l == 1)
        {
            return true;
        }
        // connectedMinusX through connectedPlusZ mark connections toward -X, +X, -Z and +Z, either
        // level or one block down past a side that is not a solid cube.
        boolean connectedMinusX = isPowerSourceConnected(iblockaccess, i - 1, j, k, 1) || !iblockaccess.isBlockNormalCube(i - 1, j, k) && isPowerSourceConnected(iblockaccess, i - 1, j - 1, k, -1);
        boolean connectedPlusX = isPowerSourceConnected(iblockaccess, i + 1, j, k, 3) || !iblockaccess.isBlockNormalCube(i + 1, j, k) && isPowerSourceConnected(iblockaccess, i + 1, j - 1, k, -1);
        boolean connectedMinusZ = isPowerSourceConnected(iblockaccess, i, j, k - 1, 2) || !iblockaccess.isBlockNormalCube(i, j, k - 1) && isPowerSourceConnected(iblockaccess, i, j - 1, k - 1, -1);
        boolean connectedPlusZ = isPowerSourceConnected(iblockaccess, i, j, k + 1, 0) || !iblockaccess.isBlockNormalCube(i, j, k + 1) && isPowerSourceConnected(iblockaccess, i, j - 1, k + 1, -1);
        // With nothing solid above, a source on top of a solid side neighbor also counts as
        // connected.
        if(!iblockaccess.isBlockNormalCube(i, j + 1, k))
        {
            if(iblockaccess.isBlockNormalCube(i - 1, j, k) && isPowerSourceConnected(iblockaccess, i - 1, j + 1, k, -1))
            {
                connectedMinusX = true;
            }
            if(iblockaccess.isBlockNormalCube(i + 1, j, k) && isPowerSourceConnected(iblockaccess, i + 1, j + 1, k, -1))
            {
                connectedPlusX = true;
            }
            if(iblockaccess.isBlockNormalCube(i, j, k - 1) && isPowerSourceConnected(iblockaccess, i, j + 1, k - 1, -1))
            {
                connectedMinusZ = true;
            }
            if(iblockaccess.isBlockNormalCube(i, j, k + 1) && isPowerSourceConnected(iblockaccess, i, j + 1, k + 1, -1))
            {
                connectedPlusZ = true;
            }
        }
        // An unconnected wire powers all four horizontal sides; otherwise sides 2 to 5 are powered
        // only when the wire connects that way and not across the other axis. With connections
        // only toward -Z, side 2 is the only horizontal side powered. Side 0 always ends false.
        if(!connectedMinusZ && !connectedPlusX && !connectedMinusX && !connectedPlusZ && l >= 2 && l <= 5)
        {
            return true;
        }
        if(l == 2 && connectedMinusZ && !connectedMinusX && !connectedPlusX)
        {
            return true;
        }
        if(l == 3 && connectedPlusZ && !connectedMinusX && !connectedPlusX)
        {
            return true;
        }
        if(l == 4 && connectedMinusX && !connectedMinusZ && !connectedPlusZ)
        {
            return true;
        }
        return l == 5 && connectedPlusX && !connectedMinusZ && !connectedPlusZ;
    }

    /**
     * Can this block provide power. Disabled while the wire checks its own input power.
     */
    public boolean canProvidePower()
    {
        return powerEnabled;
    }

    /**
     * Spawns one dust particle near the floor-plate height only when powered, colored by strength.
     * Strength 15 gives red 1.0, green 0.2 and blue 0, clamped up from -0.1.
     */
    public void randomDisplayTick(World w, int i, int j, int k, Random random)
    {
        int power = w.getBlockMetadata(i, j, k);
        if(power > 0)
        {
            double particleX = (double)i + 0.5D + ((double)random.nextFloat() - 0.5D) * 0.20000000000000001D;
            double particleY = (double)j + 0.0625F;
            double particleZ = (double)k + 0.5D + ((double)random.nextFloat() - 0.5D) * 0.20000000000000001D;
            float strength = (float)power / 15F;
            float red = strength * 0.6F + 0.4F;
            if(power == 0)
            {
                red = 0.0F;
            }
            float green = strength * strength * 0.7F - 0.5F;
            float blue = strength * strength * 0.6F - 0.7F;
            if(green < 0.0F)
            {
                green = 0.0F;
            }
            if(blue < 0.0F)
            {
                blue = 0.0F;
            }
            w.spawnParticle("reddust", particleX, particleY, particleZ, red, green, blue);
        }
    }
    
    /**
     * A redstone block counts from every direction and air never does. A torch counts when l
     * matches the low two bits of its metadata or the opposite direction. Any other block counts
     * if it can provide power, except for the l of -1 passed for the stepped cells above and
     * below; this wire itself counts while powerEnabled is set.
     */
    public static boolean isPowerSourceAt(IBlockAccess iblockaccess, int i, int j, int k, int l)
    {
        int blockId = iblockaccess.getBlockId(i, j, k);
        if(blockId == Block.redstoneBlock.blockID)
        {
            return true;
        }
        if(blockId == 0)
        {
            return false;
        }
        if(blockId == Block.torchUnlit.blockID || blockId == Block.torchLit.blockID)
        {
            int metadata = iblockaccess.getBlockMetadata(i, j, k);
            return l == (metadata & 3) || l == Direction.opposite[metadata & 3];
        }
        else
        {
            return Block.blocksList[blockId].canProvidePower() && l != -1;
        }
    }

    public static boolean isPowerSourceConnected(IBlockAccess iblockaccess, int i, int j, int k, int l)
    {
        if(isPowerSourceAt(iblockaccess, i, j, k, l))
        {
            return true;
        }
        int blockId = iblockaccess.getBlockId(i, j, k);
        if(blockId == Block.torchLit.blockID)
        {
            int metadata = iblockaccess.getBlockMetadata(i, j, k);
            return l == (metadata & 3);
        } else
        {
            return false;
        }
    }

    /**
     * Returns the id of the redstone item for this block.
     */
    public int getBlockTexture(World world, int i, int j, int k)
    {
        return Item.redstone.itemID;
    }

}
