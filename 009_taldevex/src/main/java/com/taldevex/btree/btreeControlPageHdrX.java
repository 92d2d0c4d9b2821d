package com.taldevex.btree;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

import java.util.Locale;

/**
 * Header of the B-Tree control page, including the per column
 * selectivity factors, types, sort types and the locale.
 */
public class btreeControlPageHdrX extends btreeControlPageHdr
{
        /*************object variables*******************************************/

        int[] m_SFArray;                                // the array of selectivity factors which is
                                                        // transformed into a byte buffer
        int[] m_ColTypeArray;                           // the array of column types which is transformed
                                                        // into a byte buffer
        Locale m_Locale;				//Locale

        /**
         * Like the other arrays, this is never null. The constructor gives it one entry, and
         * resizing always replaces it with a new array.
         */
        int[] m_ColSortTypeArray;                       // the array of sort types which is transformed into
                                                        //a byte buffer

        /**
        * Getter function for Header info regarding length of m_SFArray
        */
        public int getSFSize()
        {
                // Number of selectivity-factor columns, which is at least 1 after construction or
                // a read.
                return m_SFArray.length;
        }

        /**
        * Initialize the fields of this structure
        * @throws dbexcpException
        */
        public void initialize() throws dbexcpException
        {
                // Defaults go only to index 0. The arrays are not resized, so any later columns
                // keep their values.
                setSF(0, 0);		                //by default.
                setType(0, 0);		                //by default.
                setSortType(1, 0);	                //by default.
                super.putSelFactBr(this.constructSelFact());
                super.putColTypeAndLocaleBr(this.constructColTypeAndLocale());
                super.putColSortTypeBr(this.constructColSortType());
                super.initialize ();
        }

        /**
        * Getter function for the items regarding SF.
        */
        public int[] getSFList( )
        {
                //snapshot
                int[] SFArrayCopy = new int[this.m_SFArray.length];
                // Returns a copy, so callers cannot change the header this way. The sort-type and
                // type getters below return the live arrays, and writes to those arrays change the
                // header.
                System.arraycopy(this.m_SFArray, 0, SFArrayCopy, 0, this.m_SFArray.length);
                return SFArrayCopy;
        }

        /**
        * Getter function for the items regarding ColSortType
        */
        public int[] getSortTypeList( )
        {
                return m_ColSortTypeArray;
        }

        /**
        * Getter function for the items regarding Type
        */
        public int[] getTypeList( )
        {
                return m_ColTypeArray;
        }

        /**
        * Setter function for setting the length of m_SFArray
        *
        * @param int
        */
        public void setSFColCount(int size)
        {
                // A different size replaces the array with a zero-filled one and loses every
                // value. The same size keeps the values. Set the count before filling the entries.
                if (m_SFArray.length != size)
                {
                        //create a new array of size
                        m_SFArray = new int[size];
                }
        }

        /**
        * Setter function for setting the length of m_ColSortTypeArray
        *
        * @param int
        */
        public void setSortTypeColCount(int size)
        {
                if (m_ColSortTypeArray.length != size)
                {
                        //create a new array of size
                        m_ColSortTypeArray = new int[size];
                }
        }

        /**
        * Setter function for setting the length of m_ColTypeArray
        *
        * @param int
        */
        public void setTypeColCount(int size)
        {
                if (m_ColTypeArray.length != size)
                {
                        //New Array of Size
                        m_ColTypeArray = new int[size];
                }
        }

        /**
        * Reads, writes or initializes the header per the operation number.
        */
        public void synchronizeDataBlock(int operation) throws dbexcpException
        {
                switch (operation)
                {
                        case 0:

                                // The parent reads the raw buffers first; only then can the arrays
                                // be decoded from them.
                                super.synchronizeDataBlock(operation);
                                //Construct respective arrays at this place.
                                extractSelFact(super.getSelFactBr());
                                extractColTypeAndLocale(super.getColTypeAndLocaleBr());
                                extractColSortType(super.getColSortTypeBr());
                                break;

                        case 1:

                                // The arrays are serialized into the parent's buffers before the
                                // parent writes. In the reverse order the write would store the
                                // previous buffers.
                                super.putSelFactBr(this.constructSelFact());
                                super.putColTypeAndLocaleBr(this.constructColTypeAndLocale());
                                super.putColSortTypeBr(this.constructColSortType());
                                super.synchronizeDataBlock(operation);

                                break;

                        case 2:

                                this.initialize();
                                break;

                        default:

                                break;
                }
        }

        /****************************************************************************************/
	 void incUpdSF(int colNumber, int inc)
	{
            // Columns from colNumber to the end are all raised by inc. A colNumber at or past the
            // length changes nothing.
            for (int i = colNumber; i < m_SFArray.length; i++)
		m_SFArray[i] = m_SFArray[i] + inc;
	}

        /**
        * Function to set the Selectivity Factor Values.
        */
        public void setSF(int value, int colNumber)
        {
                // Out-of-range column numbers are ignored without error.
                if (colNumber < this.m_SFArray.length)
                {
                        m_SFArray[colNumber] = value;
                }
        }

        /**
        * Function to set the Sort Type Values.
        */
        public void setSortType(int value, int colNumber)
        {
                if (colNumber < this.m_ColSortTypeArray.length)
                {
                        m_ColSortTypeArray[colNumber] = value;
                }
        }

        /**
        * Function to set the Type Values.
        */
        public void setType(int value, int colNumber)
        {
                if (colNumber < this.m_ColTypeArray.length)
                {
                        m_ColTypeArray[colNumber] = value;
                }
        }

        /**
        * Function to Construct the byte buffer of ColSortType
        */
        public bufferRange constructColSortType()throws dbexcpException
        {
		bufferOutputStream bos;
		bufferRange m_stringAccess;
		int i;
		// Layout is a short count and then one byte per entry. Casting to byte keeps only the low
		// 8 bits of each value. For example, 2 columns take 2 + 2 = 4 bytes.
		short nbrOfEntries = (short)this.m_ColSortTypeArray.length;
		byte[] slot = null;
		//byte storage: a short count followed by one byte per entry
		int storageLength = (2 + this.m_ColSortTypeArray.length * 1);

		//create temporary slot buffer
		slot = new byte[storageLength];

		//use for stringAcessor
		m_stringAccess = new bufferRange(slot);

		//who goes into the slot buffer
		bos = new bufferOutputStream(m_stringAccess);

		bos.putShort(nbrOfEntries);
		for (i = 0; i < nbrOfEntries; i++)
		{
			bos.putByte((byte)this.m_ColSortTypeArray[i]);
		}
		return m_stringAccess;
        }

        /**
        * Function to Construct the byte buffer of ColTypeAndLocale
        */
        public bufferRange constructColTypeAndLocale()throws dbexcpException
        {
		bufferRange m_localeAccess;
		bufferRange m_stringAccess;
		bufferOutputStream bos;
		String localeStr;
		int i;
		short nbrOfEntries = (short)this.m_ColTypeArray.length;
		byte[] slot = null;

		//If obtained locale is not "null", create a string containing the language
		//and country information as obtained from m_Locale
		localeStr = (this.m_Locale == null) ? null:(this.m_Locale.getLanguage() + this.m_Locale.getCountry());

		//create a localeAccessor using the returned string.
		m_localeAccess = (localeStr != null) ? new bufferRange(localeStr):new bufferRange();

		//byte storage: a short count, one byte per entry and the locale
		int storageLength = (2 + this.m_ColTypeArray.length * 1) + m_localeAccess.getVarLenStorageSize();

		//create temporary slot buffer
		slot = new byte[storageLength];

		//use for stringAcessor
		m_stringAccess = new bufferRange(slot);

		//who goes into the slot buffer
		bos = new bufferOutputStream(m_stringAccess);

		bos.putShort(nbrOfEntries);
		for (i = 0; i < nbrOfEntries; i++)
		{
			bos.putByte((byte)this.m_ColTypeArray[i]);
		}
		bos.putBufferWithLength(m_localeAccess);

		return m_stringAccess;
        }

        /**
        * Function to Construct the Bufferrange of SelFact.
        */
        public bufferRange constructSelFact()throws dbexcpException
        {
				bufferOutputStream bos;
                bufferRange m_stringAccess;
				int i;
                short nbrOfEntries = (short)this.m_SFArray.length;
				byte[] slot = null;
                //byte storage: a short count followed by one int per entry
                int storageLength = (2 + (this.m_SFArray.length * 4));

                //create temporary slot buffer
                slot = new byte[storageLength];

                //use for stringAcessor
                m_stringAccess = new bufferRange(slot);

                // bufferOutputStream
                bos = new bufferOutputStream(m_stringAccess);

				bos.putShort(nbrOfEntries);
				for (i = 0; i < nbrOfEntries; i++)
				{
					bos.putInt(this.m_SFArray[i]);
				}
				return m_stringAccess;
        }

        /**
        * btreeControlPageHdrX constructor.
        *
        * @param  bufferRange
        */
        public btreeControlPageHdrX(bufferRange range) throws dbexcpException
        {
                // Starts as one column: type 0, SF 0, sort type 1 and no locale. The arrays are
                // never null, so the length checks in the setters always work.
                super(range);
		m_Locale = null;
                int serialArray[] = new int[1];
                m_ColTypeArray = serialArray;
                m_ColTypeArray[0] = 0;
                m_SFArray = new int[1];
                m_ColSortTypeArray = new int[1];
                m_ColSortTypeArray[0] = 1;
        }

        /**
        * Function to extract ColSortType
        *
        * @param  bufferRange
        */
        public void extractColSortType(bufferRange range)throws dbexcpException
        {
		bufferInputStream bis;
		int i, nbrOfEntries;
		bis = new bufferInputStream(range);
		// An empty buffer, such as the null range set by initialize, decodes to one column with
		// sort type 1.
		if (bis.getRemaining() > 0)
		{
			// The count is a signed short. A negative count makes the resize throw
			// NegativeArraySizeException.
			nbrOfEntries = (int) bis.getShort();
			this.setSortTypeColCount(nbrOfEntries);
			for( i = 0; i < nbrOfEntries; i++)
			{
				m_ColSortTypeArray[i] = bis.getByte();
			}
		}
		else
		{
			setSortTypeColCount(1);
			m_ColSortTypeArray[0] = 1;
		}
        }

        /**
        * Function to extract ColTypeAndLocale
        *
        * @param  bufferRange
        */
        public void extractColTypeAndLocale(bufferRange range)throws dbexcpException
        {
		bufferInputStream bis;
		int i, nbrOfEntries;
		bufferRange m_localeAccess;
		String localeStr;

		bis = new bufferInputStream(range);

		if (bis.getRemaining() > 0)		//checks to see if bufferrange already contains some data to decode.
		{
			// Bytes are sign-extended into the int array, so stored values above 127 come back
			// negative.
			nbrOfEntries = (int) bis.getShort();
			this.setTypeColCount(nbrOfEntries);
			for( i = 0; i < nbrOfEntries; i++)
			{
				m_ColTypeArray[i] = bis.getByte();
			}

			//now recover the localeStr from the bufferrange;
			m_localeAccess = bis.getBufferWithLength();

			// An empty locale buffer leaves m_Locale as it was.
			if( m_localeAccess.getLength() > 0 )
			{
				//convert it to a string
				localeStr = m_localeAccess.convertToString();
				// A string of up to three characters is a language only, and a longer one ends
				// with a two-letter country, so "enUS" gives Locale("en", "US").
				int split = (localeStr.length() > 3) ? localeStr.length() - 2 : localeStr.length();
				m_Locale = new Locale((localeStr.substring(0,split)),(localeStr.substring(split)));
			}
		}
		else
		{
			setTypeColCount(1);
			// The empty-buffer default type here is 1, while the constructor default is 0.
			m_ColTypeArray[0] = 1;
		}
        }

        /**
        * Function to extract SelFact.
        *
        * @param  bufferRange
        */
        public void extractSelFact(bufferRange range)throws dbexcpException
        {
		bufferInputStream bis;
		int i, nbrOfEntries;
		bis = new bufferInputStream(range);

		if (bis.getRemaining() > 0)		//checks to see if bufferrange already contains some data to decode.
		{
			nbrOfEntries = (int) bis.getShort();
			this.setSFColCount(nbrOfEntries);
			for( i = 0; i < nbrOfEntries; i++)
			{
				// Each factor is read as a full int, which matches the 4 bytes per entry written
				// by constructSelFact.
				m_SFArray[i] = bis.getInt();
			}
		}
		else
		{
			setSFColCount(1);
			// The empty-buffer default is one column with SF 0, the same as the constructor.
			m_SFArray[0] = 0;
		}
        }

        /**
         * Debugging method.
         * @return btreeControlPageHdr object in string.
         */
        public String toString()
        {
                // Sort types are appended after the locale with no label of their own.
                String str = super.toString();
                str += "( SF = ";
                for ( int ii = 0; ii < this.m_SFArray.length; ii ++ )
                {
                        if( ii > 0 )
                                str += " , ";
                        str += Integer.toString(m_SFArray[ii]);
                }

                str += "), ( Type = ";
                for ( int ii = 0; ii < this.m_ColTypeArray.length; ii ++ )
                {
                        if( ii > 0 )
                                str += " , ";
                        str += Integer.toString(m_ColTypeArray[ii]);
                }

                str += ") Locale: " + (this.m_Locale == null ? "null": m_Locale.toString());

                for ( int ii = 0; ii < this.m_ColSortTypeArray.length; ii ++ )
                {
                        if( ii > 0 )
                                str += " , ";
                        str += Integer.toString(m_ColSortTypeArray[ii]);
                }

                return str;
        }
        /**
	* Locale gets returned.
	*/
	public Locale getLocale()
	{
		return m_Locale;
	}

	/**
	* Locale gets set.
	*
	* @param locale
	*/
	public void setLocale(Locale l)
	{
		m_Locale = l;
	}
};
