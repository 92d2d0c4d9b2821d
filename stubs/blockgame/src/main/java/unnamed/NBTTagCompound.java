/*
 * Keeps tags and writes a compound body in the engine's tag layout, but knows only byte, short,
 * int and string tags, and read throws an IOException on any other type; the engine's format also
 * has long, float, double, array, list and nested compound tags.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the block-game engine: a named set of numeric and text tags with a binary form
 * (per tag: type byte, name, value; a 0 byte ends the compound).
 */
public class NBTTagCompound
{
    private static final byte END = 0, BYTE = 1, SHORT = 2, INT = 3, STRING = 8;

    private final Map<String, Object> tags = new LinkedHashMap<String, Object>();

    public void setShort(String name, short value)
    {
        tags.put(name, value);
    }

    public void setInteger(String name, int value)
    {
        tags.put(name, value);
    }

    public void setString(String name, String value)
    {
        tags.put(name, value);
    }

    public boolean hasKey(String name)
    {
        return tags.containsKey(name);
    }

    /** Any numeric tag reads as an int; a missing tag reads as 0. */
    public int getInteger(String name)
    {
        Object value = tags.get(name);
        return value instanceof Number ? ((Number)value).intValue() : 0;
    }

    /** Any numeric tag reads as a short; a missing tag reads as 0. */
    public short getShort(String name)
    {
        Object value = tags.get(name);
        return value instanceof Number ? ((Number)value).shortValue() : 0;
    }

    public String getString(String name)
    {
        Object value = tags.get(name);
        return value instanceof String ? (String)value : "";
    }

    public void write(DataOutput out) throws IOException
    {
        for (Map.Entry<String, Object> tag : tags.entrySet())
        {
            Object value = tag.getValue();
            byte type = value instanceof Byte ? BYTE : value instanceof Short ? SHORT : value instanceof Integer ? INT : STRING;
            out.writeByte(type);
            out.writeUTF(tag.getKey());
            switch (type)
            {
                case BYTE: out.writeByte((Byte)value); break;
                case SHORT: out.writeShort((Short)value); break;
                case INT: out.writeInt((Integer)value); break;
                default: out.writeUTF((String)value);
            }
        }
        out.writeByte(END);
    }

    public static NBTTagCompound read(DataInput in) throws IOException
    {
        NBTTagCompound compound = new NBTTagCompound();
        for (byte type = in.readByte(); type != END; type = in.readByte())
        {
            String name = in.readUTF();
            switch (type)
            {
                case BYTE: compound.tags.put(name, in.readByte()); break;
                case SHORT: compound.tags.put(name, in.readShort()); break;
                case INT: compound.tags.put(name, in.readInt()); break;
                case STRING: compound.tags.put(name, in.readUTF()); break;
                default: throw new IOException("Unknown tag type " + type + " for " + name);
            }
        }
        return compound;
    }
}
