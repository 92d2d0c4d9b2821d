package com.taldevex.btree;

import com.taldevex.buffer.bufferConstants;
import com.taldevex.buffer.bufferFieldArea;
import com.taldevex.buffer.bufferIRangeFactory;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.trace.traceOut;

/**
 * class btreeKeyArea helps out btreeKeyHandler by implementing
 * an array of btreeKeyField areas.
 */
class btreeKeyArea extends bufferFieldArea
  implements bufferConstants
{
  /**
   * create a factory
   */
  private static bufferIRangeFactory m_Factory = new btreeKeyFieldFactory();

  /**
   * free an offset
   */
  void freeOffset() throws dbexcpException
  {
    // create a field
    btreeKeyField field = null;

    // free up a slot
    seekRelative(-btreeOffsets.sizeOfEntry());

    // get rid of the field
    field = (btreeKeyField)duplicate(getFieldFactory());
    // Only one offset entry is released, the one just stepped back over, which undoes the advance
    // made by makeRoomForOffset.
    field.setLength(btreeOffsets.sizeOfEntry());
    field.free();

    // add this slot to our free list
    addFieldToFreeMapBtree(field.getAbsOffset(), field.getLength());
    return;
  }

  /**
   * return true if we made room for the offset
   */
  boolean makeRoomForOffset() throws dbexcpException
  {
    int sizeOfOffsetEntry = btreeOffsets.sizeOfEntry();
    // getKey(getLength()) turns into start offset 0, so offset entries are taken from the start of
    // the area.
    btreeKeyField field = getKey(getLength());
    // No room means the offset table cannot grow; putKey then returns -1 so the caller splits.
    if (!field.hasRoomFor(sizeOfOffsetEntry))
    {
      return false;
    }

    // make some room
    int startOffset = field.getAbsOffset();;
    int entryLength = field.getLength();
    // The whole free run is taken off the free map first, and any tail beyond the entry is put
    // back below.
    removeFieldFromFreeMapBtree(startOffset, entryLength);

    // add back the free room
    if (entryLength > sizeOfOffsetEntry)
    {
      // For a 10-byte free run, the entry takes sizeOfEntry bytes and the remaining 10 minus
      // sizeOfEntry bytes stay free, starting right after the entry.
      addFieldToFreeMapBtree(startOffset + sizeOfOffsetEntry,
        entryLength - sizeOfOffsetEntry);
    }

    // make room for write
    field.allocateSpace(sizeOfOffsetEntry, 2);

    // prepare for another run
    seekRelative(sizeOfOffsetEntry);
    // The seek moves past the new entry so the next call claims the following slot; freeOffset
    // seeks back by the same amount.
    return true;
  }

  /**
   * free the key at the given offset together with its offset slot
   * @return the number of bytes released by the key and its offset entry
   */
  public int freeKey(
   int offset  // offset, not index
   ) throws dbexcpException
  {
    // get the field
    btreeKeyField field = getKey(offset);

    // get rid of the field
    field.free();

    // add this slot to our free list
    addFieldToFreeMapBtree(field.getAbsOffset(), field.getLength());

    // get rid of the offset
    freeOffset();

    // The total covers the key bytes plus one offset entry.
    return field.getLength() + btreeOffsets.sizeOfEntry();
  }

  /**
   * return how many bytes a key takes up
   */
  public int getKeyStorageSize(int offset) throws dbexcpException
  {
    return getKey(offset).getLength();
  }

  /**
   * checks that a key exists at the specified offset with the
   * specified length, throws otherwise
   */
  void checkForValidKey(
    int offset,
    int length) throws dbexcpException
  {
    // create an enumerator
    int absOffset = getLength() - offset;
    // Both the start offset and the length must match; a field at the right place with another
    // length still fails.
    collxnIEnumerator enumerator = elements();

    // enumerate
    while(enumerator.hasMoreElements())
    {
      btreeKeyField field = (btreeKeyField)enumerator.nextElement();
      if (field.getOffset() == absOffset)
      {
        if (field.getLength() == length)
        {
          return;
        }
      }
    }

    // else off to an error
    String msg = "btreeKeyArea.checkForValidKey: invalid key";
    System.out.println(msg);
    sessionManager.getSessionManager().printErrorInfo(msg);
    // Error 25033 is thrown only after no field in the area matched.
    throw new dbexcpException(25033, msg);
  }

  /**
   * create an btreeKeyArea with the specified byte[]
   */
  public btreeKeyArea(
    byte[] buffer,
    int offset,
    int length) throws dbexcpException
  {
    super(buffer, offset, length);
  }

  /**
   * locate a key at the specified offset
   */
  btreeKey locateKey(
    int offset,
    boolean sortAsc,
    boolean nullsAtEnd) throws dbexcpException
  {
    // get the range key from the given offset
    btreeKeyField field = getKey(offset);

    // select next
    return new btreeKey(field, sortAsc, nullsAtEnd);
  }

  /**
   * recycle a btreeKey by chewing on the existing key
   */
  void locateKey(
    int offset,
    boolean sortAsc,
    boolean nullsAtEnd,
    btreeKey key,
    btreeKeyField field
    ) throws dbexcpException
  {
    // chew on the field
    field.setOffset(getOffset());
    field.setLength(getLength());
    // The caller's field is pointed at this area and positioned at the key, so no new field or key
    // is created.
    field.setUp(getLength() - offset);

    // use the given field and key
    key.reuse(field, sortAsc, nullsAtEnd);
    return;
  }

  /**
   * put the key somewhere
   */
  public int putKey(btreeKey key) throws dbexcpException
  {
    // the client wants an offset
    if (!makeRoomForOffset())
    {
      // client should split
      return -1;
    }

    // now allocate space
    btreeKeyField field = (btreeKeyField)allocateSpaceBtree(key.getStorageSize(),
      1);

    // was there space?
    if (field == null)
    {
      // get rid of the offset
      freeOffset();

      // client should split
      return -1;
    }

    // dump the key out
    key.putKey(field);
    // The offset is measured back from the end of the area, as getKey expects: length 100 with the
    // field at 80 gives 20, and getKey(20) reads at 80.
    int offset = getLength() - field.getOffset();
    return offset;
  }

  /**
   * return the key at the specified offset
   * offset is relative to the end
   */
  public btreeKeyField getKey(
   int offset  // offset to get the key from
   ) throws dbexcpException
  {
    // return the field we want
    int startOffset = getLength() - offset;
    // Offsets passed in count back from the end of the area, not forward from its start.
    return (btreeKeyField)getField(startOffset);
  }

  /**
   * get a factory for ourself
   */
  protected bufferIRangeFactory getFieldFactory()
  {
    // One static factory is shared by every btreeKeyArea.
    return m_Factory;
  }

  /**
   * dump this data
   */
  public void dump(String pre) throws dbexcpException
  {
    traceOut.printLine(pre + " " + this);
  }
}
