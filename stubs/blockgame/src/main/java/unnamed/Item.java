package unnamed;

/**
 * Stand-in for the block-game engine: an item type; ids above 255 are items, below are blocks.
 */
public class Item
{
    public static final Item redstone = new Item(256);

    public final int itemID;

    public Item(int itemID)
    {
        this.itemID = itemID;
    }
}
