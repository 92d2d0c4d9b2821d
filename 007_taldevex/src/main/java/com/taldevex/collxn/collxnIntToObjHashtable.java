package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/** collxnIntToObjHashtable
This is a modification of the collxnHashtable, specifically for integer keys.

Requirements for this hashtable:
 - the primary hash function must result in a valid hash index < numberOfElements
    for ANY value of the key.
 - the overflow function must be positive with no special constraints.
 - keys are unique (no duplicates)
 - key index positions are transient, that is, once performed get() or put(key)
   all key index information is lost.
 */
//----------------------------------------------------------------------------------------------------------
public class collxnIntToObjHashtable
{
	/**
	 * Marks a free key slot in m_HashArray, so a key equal to Integer.MAX_VALUE reads as an empty
	 * slot and cannot be stored.
	 */
	public static int NOT_FOUND = Integer.MAX_VALUE;

    /* internal constant that specifies the number of sequential slots to
        search in the overflow region beyond the primary array elements.
        used in findKeyIndex() and put()
     */
    private static int SEARCH_LIMIT = 12;

	/**
	 * Keys live here, parallel to m_ValueArray index by index: the first m_NumberOfPrimarySlots
	 * entries are the primary area and the last m_OverflowSize entries are the overflow area.
	 */
	private int[] m_HashArray = null;
    private Object[] m_ValueArray = null; // values associated with keys [Array[NumberOfElements + Overflow]]
	private int m_NumberOfElements = 0;   // number of key/value pairs in table
	private int m_NumberOfPrimarySlots = 0;   // number of elements in the Keys array
    /**
     * Written by the private put and read and cleared by the public put(key, value), which returns
     * it to the caller.
     */
    private Object m_OldValue = null;  // value that put(key, newValue) is replacing

    
    /**
     * Always odd once the constructor has run.
     */
    private int m_OverflowSize = 0;  // the size of the overflow area
    /**
     * The constructor leaves this at 0, so the first rehash tries m_PrimeTable[1] (17) whatever
     * the starting size; any size too small for the current keys is rejected by the retry loop in
     * rehash().
     */
    private int m_PrimeIndex = 0;      // points to position in PrimeTable for last used prime

    // prime sizes tried for the primary area when the table grows
    private static int[] m_PrimeTable = {11, 17, 23, 31, 41, 59, 79, 107, 149, 199, 269, 359, 479, 641, 857, 1151, 1543,
            2063, 2753, 3671, 4903, 6547, 8731, 11657};

	/** capacity() - number of slots in the primary area */
	public int capacity() { return m_NumberOfPrimarySlots; }

	/** getNumberOfPrimarySlots() - number of slots in the primary area */
	public int getNumberOfPrimarySlots() { return m_NumberOfPrimarySlots; }

	/** getOverflowSize() - number of slots in the overflow area */
	int getOverflowSize() { return m_OverflowSize; }

	/** public size() - number of elements in hash table */
	public int size() { return m_NumberOfElements; }
	/**
	 * 11 is the first entry of m_PrimeTable, so the default table has no extra rounding.
	 */
	public collxnIntToObjHashtable() { this(11); }

    /** clear all the elements in the hash table */
    public void clear()
    {        
        // Uses the array length so that both the primary and overflow slots are emptied.
        for(int i=0;i<m_HashArray.length;i++)
        {
            m_HashArray[i] = NOT_FOUND;
            m_ValueArray[i] = null;
        }
        m_NumberOfElements = 0;
	}
    /** rehashes the collxnIntToObjHashtable - increasing its capacity or number of elements (size) it can hold.
     * invoked from put() when no free slot can be found for a key.
     * keeps trying larger sizes until every key fits into the new table.
     */
    private void rehash()
    {
         // Stays true for the whole copy so that callers polling isRehashing() can see a grow in
         // progress.
         m_isRehashing = true;
        // table overflow is full, time to rehash - do it
         // hold on to the current hash table so we can use it to calculate the
         // numberOfElements of the new one
         collxnIntToObjHashtable hashtable = null;
         
         // start from the current size
         int newSize = m_NumberOfPrimarySlots;
         
         // repeat this for every grow function of the hash - it is sparse now so copy over all the elements
         boolean keepGoing = false;
         // Each pass builds a fresh table and copies every key into it with no nested rehash; if
         // any key finds no free slot, that table is dropped and the next larger size is tried.
         do{
			// find a size for the new table
			// try the next prime; after the current gets bigger than the list, increase by 1/3 this time
			m_PrimeIndex++;
			// Past the end of the prime list, grow by a third: 11657 + 11657/3 = 15542, which the
			// constructor then makes odd, giving 15543.
			if (m_PrimeIndex >= m_PrimeTable.length) { newSize = newSize + (newSize / 3); }
			else { newSize = m_PrimeTable[m_PrimeIndex]; }

			// get a new hashtable to start inserting into
			hashtable = new collxnIntToObjHashtable(newSize);
			// Reset for every attempt; it stays true only if every key was placed.
			keepGoing = true;
			// now, loop all the elements of the old hashtable and insert into the new, bigger table
			collxnIntToObjHashtableEnum citohe = keys();
			// Keys and values are read from the old arrays, which remain in place until a pass
			// succeeds.
			int keyValue = -1;
			while (keepGoing && citohe.hasMoreElements())
			{
				// get the next key/value
				keyValue = citohe.nextElement();
				// insert it into the new hash
				keepGoing = hashtable.put(keyValue, get(keyValue), false);
			}
    	}while(!keepGoing);

         // assign the new arrays
         m_HashArray = hashtable.getHashArray();
         // The arrays are swapped only after a full successful pass, so a failed attempt never
         // disturbs the live table.
         m_ValueArray = hashtable.getValueArray();

         // update the numberOfElements
         m_NumberOfPrimarySlots = hashtable.getNumberOfPrimarySlots();
         // m_NumberOfElements is left alone because the same keys were moved; m_PrimeIndex keeps
         // its advanced position for the next grow.
         m_OverflowSize = hashtable.getOverflowSize();
         hashtable = null;
         m_isRehashing = false;
    }
    /**
     * True only while rehash() runs; put() triggers it when no free slot is found.
     */
    private boolean m_isRehashing = false;
    public boolean isRehashing(){return m_isRehashing;}
	/** getHashArray() - returns the internal hash array (used for rehashing) */
	int[] getHashArray() { return m_HashArray; }
    
	/** findKeyIndex(int key) - returns an int of a valid index or -1 to indicate the key does not exist */
    private int findKeyIndex(int key)
    {
        // get the hash
        int indx = getHashKey(key);
        
        // if the data is on the primary hash table, then return
        if(m_HashArray[indx] == key)
            return indx;
        
        // not in the main hash table, assuming being in a collision, so go to overflow area
        int hashUpperLimit = m_NumberOfPrimarySlots + m_OverflowSize;

        // now calculate the index of an overflow slot based on the key (using another modulus function in case key is > numberOfElements
        // NOTE: make this numberOfElements an ODD number
        int altInd = getOverflowHashKey(key);

        // search the next SEARCH_LIMIT elements and see if the key is there
        int slot = 0;   // default to the first search position (i.e. the altNdx)
        // Overflow probes wrap modulo m_OverflowSize and do not stop at empty slots, because
        // remove() can leave holes. With 11 primary and 3 overflow slots, key 25 has altInd 25 % 3
        // = 1, so it probes slots 12, 13, 11, 12, and so on.
        for(int i=0;i<SEARCH_LIMIT;i++)
        {
            // not found in the main hash table, check the overflow slots for the key
            slot	= (altInd + i) % m_OverflowSize + m_NumberOfPrimarySlots;

            // if found in overflow area, return
            if(m_HashArray[slot] == key)
                return slot;
        }
        
        // didn't find it - get out, returning the not found value
        return -1;
    }
    /** provides the collxnIntToObjHashtable,put  with the primary hash key (i.e. where to put it in the primary array)
     * it assumes the number of elements is not zero
     */
	private int getHashKey(int key) { return Math.abs(key % m_NumberOfPrimarySlots); }

	/** provides the collxnIntToObjHashtable,put  with the overflow hashkey in case a collision occurred
     * use as a constant delta to the primary hash key.
     */
    private int getOverflowHashKey(int key) { return Math.abs(key % m_OverflowSize); }

    /** a collxnIntToObjHashtable is a table thats uses a fixed size array where data elements are placed at a position indicated by
     * the hashkey.  In the event of a collision (already used slot), then only overflowSize (1/5) of the numberOfElements
     * will be used to extend the slots available to the hashKey size.  There is a general assumption that the overflow size is
     * small in comparision to the actual size of the hash table numberOfElements, also that the number of elements stored will
     * never exceed the hash key numberOfElements.
     */
    public collxnIntToObjHashtable(int initialSize)
	{
		// get a prime number >= the initialSize provided
		int i;
		// Takes the first prime at or above the request: 5 becomes 11 and 1001 becomes 1151.
		for (i = 0; i < m_PrimeTable.length; i++)
		{
			if (m_PrimeTable[i] >= initialSize)
			{
				// use the first prime size >= initial size as the first attempt at 'best hash size'
				m_NumberOfPrimarySlots = m_PrimeTable[i];
				break;
			}
		}
		// Requests above 11657 are used as given but made odd, so 20000 becomes 20001.
		if (i >= m_PrimeTable.length)
		{
			// assume the initial size is not in the prime table.
			m_NumberOfPrimarySlots = initialSize;
			// but force to be an odd number if not already
			if ((m_NumberOfPrimarySlots % 2) == 0) { m_NumberOfPrimarySlots++; }
		}

        // calculate the overflow size - a fifth of the primary size
        m_OverflowSize = m_NumberOfPrimarySlots / 5;

        // make sure the overflow size is odd
        if ((m_OverflowSize % 2) == 0)	{ m_OverflowSize++; }

        // create the arrays
		int arraySize = m_NumberOfPrimarySlots + m_OverflowSize;
        // The overflow area is a fifth of the primary area, made odd. For 11 this gives 11/5 = 2,
        // raised to 3, for 14 slots in total. For 1151 it gives 230, raised to 231, for 1382
        // slots.
        m_HashArray = new int[arraySize];
        m_ValueArray = new Object[arraySize];
        // initialize and set the number of elements in collxnIntToObjHashtable,
        clear();
    }

    /** tests if the specified object is a key in this hashtable */
	public boolean containsKey(int key)
	{
 		return (findKeyIndex(key) != -1 ? true : false);
	}

    /** public elements -- hashtable than provides enumerated values of data */
    public collxnIEnumerator elements()
    {
        // The enumerator holds the arrays current at this call; after a rehash they are no longer
        // the table's arrays.
        return new collxnHashtableEnumerator(this, m_HashArray, m_ValueArray);
    }
    /** public keys -- hashtable that provides enumerated values of keys */
    public collxnIntToObjHashtableEnum keys()
    {
        // Passes the full slot count so that keys in the overflow area are enumerated too.
        return new collxnIntToObjHashtableEnum(m_HashArray, m_NumberOfPrimarySlots + m_OverflowSize);
    }
    	/** get the array of values */
    Object[] getValueArray() { return m_ValueArray; }

	/** get(int key) - return the object reference if found, otherwise return null */
	public Object get(int key)
	{
        int idx = findKeyIndex(key);
        if(idx == -1)
            return null;
        return m_ValueArray[idx];
	}

    /** remove(int key) -- removes the key and value (if it exists)
        if item was in the hashtable, it returns the removed value, otherwise null
     */
	public Object remove(int keyValue)
	{
        // Other keys are not moved after a removal; lookups still find them because overflow
        // probing steps over free slots.
        int idx = findKeyIndex(keyValue);
        if(idx != -1)
        {
            // remove this from the hashtable
            Object o = m_ValueArray[idx];
            m_HashArray[idx] = NOT_FOUND;
            m_ValueArray[idx] = null;
            // Only reached when the key was present, so the count cannot go below the number of
            // stored keys.
            m_NumberOfElements--;

            return o;
        }

        return null;
	}

    // m_OldValue gets set to the previous value if the key being stored already exists in this hashtable, and
    // the value is then replaced/updated.
    private boolean put(int keyValue, Object value, boolean rehashIfNotFound)
    {
        // if the item does not exist, then add to the hashtable
        int slot = findKeyIndex(keyValue);
        // New key: the primary slot is tried first, then up to SEARCH_LIMIT overflow slots.
        if(slot == -1)
        {
            // find an empty hash slot, if not found, then rehash and try again - KEEP TRYING

            // not in the main hash table, assuming being in a collision, so go to overflow area
            int  hashOffset = getHashKey(keyValue);

            // if not an open slot then we must find it
            if(m_HashArray[hashOffset] != NOT_FOUND)
            {
                // get the overflow hash key
                int altInd = getOverflowHashKey(keyValue);

                // now calculate the slot by adding the current array position + the alternate index
                // search the overflow area SEARCH_LIMIT entries after the altInd and see if there is an empty spot
                int i = 0;
                // Bounded by the overflow size as well, so no slot is tried twice. With only 3
                // overflow slots, at most 3 are probed.
                for(;i<SEARCH_LIMIT;i++)
                {
                    // range-check we can't search past the number of elements in collxnIntToObjHashtable,
                    if(i >= m_OverflowSize)
                    {
                        // done looking
                        break;
                    }

                    // not found in the main hash table, assuming being in a collision, so go to overflow area
                    slot	= (altInd + i) % m_OverflowSize + m_NumberOfPrimarySlots;

                    // Takes the first free overflow slot in probe order.
                    if(m_HashArray[slot] == NOT_FOUND)
                        break;
                }// for i - search for a new spot to put the data

                // if we found a spot, put the key and value in the slot
                if( i < SEARCH_LIMIT && i < m_OverflowSize)
                    // found a free slot, break out to allow adding the key/value to the hashtable
                    hashOffset = slot;
                 else 
					// could not find a place to put the object, so rehash the table and try again instead
					if (rehashIfNotFound)
					{
						// rehash
						rehash();
						// try to put again against the rehashed table
						return put(keyValue, value, true);
					}
					else
						return false;
            }// if not the primary hash position

            // now put the key into the array and the value into the value array
			m_OldValue = m_ValueArray[hashOffset];
			// A free slot holds a null value because clear() and remove() null it, so a new key
			// increments the count and the public put returns null.
			if (m_OldValue == null) { m_NumberOfElements++; }
			m_HashArray[hashOffset] = keyValue;
			m_ValueArray[hashOffset] = value;

			return true;
        }// if key was not found

        // insert the value for this key into the hashtable
		m_OldValue = m_ValueArray[slot];
		// Existing key: m_OldValue now holds the replaced value, which the public put hands back.
        m_HashArray[slot] = keyValue;
        m_ValueArray[slot] = value;

		// key/value put into hash - return true
		return true;
    }


    /** main() - runs some simple tests to verify the class */
    public static void main(String[] argv)
    {
		try {
		// main test script
		System.out.println("exercise prime generator... ");

		// test index
		int i;
		// test the access functions
		System.out.println();

		// initialize a store with an initial size - itll grow as needed...
		collxnIntToObjHashtable collxnIntToObjHashtable = new collxnIntToObjHashtable(5);

		// add a few items
		collxnIntToObjHashtable.put(7121239, new Integer(2000));
		collxnIntToObjHashtable.put(7283212, new Integer(1440));
		collxnIntToObjHashtable.put(2307223, new Integer(1900));
		collxnIntToObjHashtable.put(7289282, new Integer(270));


		System.out.println("dump: " + collxnIntToObjHashtable.toString());

		// try to put an existing key in, should replace the value
		System.out.println("replacing old value - should be 2000, is: " + collxnIntToObjHashtable.put(7121239, new Integer(2008)));
		System.out.println("replacing old value - should be 1400, is: " + collxnIntToObjHashtable.put(7283212, new Integer(1445)));
		System.out.println("replacing old value - should be 1900, is: " + collxnIntToObjHashtable.put(2307223, new Integer(1965)));

		// test the get
		System.out.println("should be 1965: " + collxnIntToObjHashtable.get(2307223));
		System.out.println("should be 2008: " + collxnIntToObjHashtable.get(7121239));
		System.out.println("should be 1445: " + collxnIntToObjHashtable.get(7283212));

		// test get on a missing and a present key
		System.out.println("should be true: " + (collxnIntToObjHashtable.get(1234) == null ? "true" : "false"));
		System.out.println("should be false: " + (collxnIntToObjHashtable.get(7121239) == null ? "true" : "false"));

		// test negative numbers as keys
		System.out.println("testing negative keys... ");
		// try to insert negatives
		collxnIntToObjHashtable.put(-1, new Integer(-1));
		collxnIntToObjHashtable.put(-100, new Integer(-100));
		collxnIntToObjHashtable.put(-1000, new Integer(-1000));
		System.out.println("should be -1: " + collxnIntToObjHashtable.get(-1));
		System.out.println("should be -100: " + collxnIntToObjHashtable.get(-100));
		System.out.println("should be -1000: " + collxnIntToObjHashtable.get(-1000));

		
    	// now test the enumerator
    	// initialize a store with an initial size - itll grow as needed...
		collxnIntToObjHashtable collxnIntToObjHashtable1 = new collxnIntToObjHashtable(5);

		// add a few integers to the store - use the loop indexes as the key..
		for (i = 0; i <= 13; i++)
		{
		    collxnIntToObjHashtable1.put(i, new Integer(i));
		}

		// an enumeration of elements
		collxnIEnumerator enum1 = collxnIntToObjHashtable1.elements();
		System.out.println("\nelements:");
		while(enum1.hasMoreElements())
			System.out.println(enum1.nextElement());

		// an enumerations of keys
		collxnIntToObjHashtableEnum keys = collxnIntToObjHashtable1.keys();
		System.out.println("\nkeys:");
		while (keys.hasMoreElements())
			System.out.println(keys.nextElement());

		// simple remove
		System.out.println("removing 3, old value: " + collxnIntToObjHashtable1.remove(3));
		System.out.println("removing 6, old value: " + collxnIntToObjHashtable1.remove(6));
		System.out.println("removing 9, old value: " + collxnIntToObjHashtable1.remove(9));
		System.out.println("removing 12, old value: " + collxnIntToObjHashtable1.remove(12));
		System.out.println("removing 15, old value: " + collxnIntToObjHashtable1.remove(15) + ", should be: " + NOT_FOUND);

		// now check
		System.out.println("\nelements (after removing 3,6,9,12,15):");
		collxnIEnumerator enum2 = collxnIntToObjHashtable1.elements();
		while (enum2.hasMoreElements())
		    System.out.println(enum2.nextElement());

		// print the table
		System.out.println("dump table: " + collxnIntToObjHashtable1);

		// test overflow area
		System.out.println("test overflow/collision handling...");

		// now test the insertion into the table - using a simple integer for the key and value - int wrapped into Object
		collxnIntToObjHashtable collxnIntToObjHashtable2 = new collxnIntToObjHashtable(11);
		// Keys 11..21 give key % 11 = i, so they fill every primary slot 0..10 with no overflow.
		for (i = 0;	i < collxnIntToObjHashtable2.getNumberOfPrimarySlots(); i++)
		{
		    // store the value, now the data should vector to ...
		    collxnIntToObjHashtable2.put(collxnIntToObjHashtable2.getNumberOfPrimarySlots() + i, new Integer(i));
		}

		System.out.println("dump table: " + collxnIntToObjHashtable2.toString());

		// put a key whose primary slot is already used
		collxnIntToObjHashtable2.put(0, new Integer(42));
		// Key 0 shares primary slot 0 with key 11, so it was placed in the overflow area.
		System.out.println("dump table: " + collxnIntToObjHashtable2.toString());

		// get a value
		System.out.println("get on 0: " + collxnIntToObjHashtable2.get(0));

		// create a random set of numbers and key them into the store - when finished try to reference them again
		System.out.println("random inserts...");
		// A fixed seed repeats the same key sequence on every run.
		Random rn = new Random(0);

		// keep a list of values inserted
		Vector vectorOfIntegers = new Vector();

		// get the time before inserting
		long timeStart = System.currentTimeMillis();
		int numericValue;
		for (i = 0; i < 30000; i++)
		{
		    numericValue = Math.abs(rn.nextInt());
		    collxnIntToObjHashtable2.put(numericValue, new Integer(numericValue));
		    vectorOfIntegers.addElement(new Integer(numericValue));
		}
		// Random draws can repeat; put() then replaces the value, so the size can be below 30000.
		System.out.println("randomly inserted: " + collxnIntToObjHashtable2.size() + " keys/value pairs" + " in " +
		    (System.currentTimeMillis() - timeStart) + "ms");

		// now try to reference the items by the key assigned - if works with 30,000 then its more than likely working
		System.out.println("verifying random keys...");
		Enumeration enum4 = vectorOfIntegers.elements();

		// test
		while (enum4.hasMoreElements())
		{
		    Integer temp = (Integer)enum4.nextElement();
		    // get the key of the value - should be the same!  ;)
		    int randVal = temp.intValue();
		    try
		    {
			// get() returns null for a missing key, so intValue() throws the NullPointerException
			// caught below.
			Integer value = (Integer)collxnIntToObjHashtable2.get(randVal);
			if (value.intValue() != randVal)
			{
			    System.out.println("******** random key access failed: " + randVal);
			}
		    }
		    catch (NullPointerException e)
		    {
			System.out.println("******** random key access failed: " + randVal + " null pointer ");
		    }
		}

		System.out.println("clearing table...");

		// now test with a non-overflow set (that is, numbers range 0..count)
		timeStart = System.currentTimeMillis();

		int count = 30000;
		// Starts at 1151 primary slots and reaches 30000 keys through repeated rehash().
		collxnIntToObjHashtable collxnIntToObjHashtable3 = new collxnIntToObjHashtable(1001); // grows well beyond the original size
		for (i = 0; i < count; i++)
		{
		    // just use the index for the key and the value with Integer
		    collxnIntToObjHashtable3.put(i, new Integer(i));
		}

		// now verify the items...
		for (i = 0; i < count; i++)
		{
		    // get the expected value from the key
		    Integer value = (Integer)collxnIntToObjHashtable3.get(i);
		    if (value.intValue() != i)
			System.out.println("failed get i=" + i);
		}

		long diff = System.currentTimeMillis() - timeStart;
		System.out.println("sequentially inserted: " + collxnIntToObjHashtable3.size() + " keys/value pairs");

		System.out.println("Time to put/get " + count + " int's was: " + diff + " ms");

		System.out.println("now test putting the same key in many times...");
		// 100 times
		collxnIntToObjHashtable collxnIntToObjHashtable4 = new collxnIntToObjHashtable(1001);
		// Every put after the first replaces a non-null value, so size() stays 1.
		for (int j = 0; j < 100; j++)
		    collxnIntToObjHashtable4.put(42, new Integer(42));

		// now print the elements
		System.out.println("\nelement, count: " + collxnIntToObjHashtable4.size());
		collxnIEnumerator temp = collxnIntToObjHashtable4.elements();
		while (temp.hasMoreElements())
		    System.out.println(temp.nextElement());

		}catch (dbexcpException dbexcp)
		{
			System.out.println(dbexcp);
			dbexcp.printStackTrace();
		}
    }

    /** put(key, value) - stores the value for the key, rehashing as needed.
     * returns the value previously stored for the key, or null
     */
    public Object put(int key, Object value)
    {
        // With rehashing enabled the private put always stores the key. m_OldValue is cleared
        // after being read so that a later call does not return a stale value.
        put(key, value, true);
        Object oldValue = m_OldValue;
        m_OldValue = null;
        return oldValue;
    }

}
