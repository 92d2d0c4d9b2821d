package com.taldevex.btree;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Header of the B-Tree control page.
 */
class btreeControlPageHdr implements bufferIStructure, cacheConstants
{
		/*************class variables********************************************/
		private static final int m_sizeofStruct = 16;

		/*************object variables*******************************************/

		private bufferRange m_range;
		/**
		 * Field order in synchronizeDataBlock, not here, fixes the layout on the page.
		 */
		private int m_indexlevel;
		private int m_pages;
		private int m_leafPages;
		private bufferRange m_ColTypeAndLocaleBr; 	//BufferRange for Column Type and Locale
                private bufferRange m_SelFactBr;//BufferRange for SelFactor
		private int m_VersionNumber;			//Version Number
                private bufferRange m_ColSortTypeBr; 	//Bufferrange for ColSortType
		private bufferRange m_AutoIncrementDelta;			// Delta for autoincrement
		private bufferRange m_AutoIncrementValue;			// Value for autoincrement

        /**
         * Getter function for Header info regarding the index level.
         */
        public int getIndexlevel()
        {
                return m_indexlevel;
        }

        /**
         * Getter function for Header info regarding number of Leaf pages.
         */
        public int getLeafPages()
        {
                return m_leafPages;
        }

        /**
         * Getter function for Header info regarding total number of pages.
         */
        public int getPages()
        {
                return m_pages;
        }

		 /**
         * Getter function for Header info regarding VersionNumber.
         */
        public int getVersionNumber()
        {
			return m_VersionNumber;
	    }

        /**
         * Returns the size of this structure.
         *
         */
        public static int sizeOf()
        {
                // Length given to the range made by the byte-array constructor.
                return m_sizeofStruct;
        }

        /**
         * Initialize the fields of this structure
         * @throws dbexcpException
         */
        public void initialize() throws dbexcpException
        {
                m_indexlevel = 0;
                m_pages = 0;
                m_leafPages = 0;
                m_ColTypeAndLocaleBr = bufferRange.getNullBufferRange();
                m_SelFactBr = bufferRange.getNullBufferRange();
				// New headers get version 45; a read replaces it with the stored value.
				m_VersionNumber = 45;
                m_ColSortTypeBr = bufferRange.getNullBufferRange();
				m_AutoIncrementDelta = bufferRange.getNullBufferRange();
                m_AutoIncrementValue = bufferRange.getNullBufferRange();
        }

        /**
         * Function to set the index level
         * @param int
         */
        public void putIndexlevel(int indexlevel)
        {
                m_indexlevel=indexlevel;
        }

        /**
         * Function to set number of Leaf pages
         * @param int.
         */
        public void putLeafPages(int leafPages)
        {
                m_leafPages=leafPages;
        }

        /**
         * Function to set Total number of pages
         * @param int
         */
        public void putPages(int pages)
        {
                m_pages=pages;
        }

		/**
         * Function to set the version number
         * @param int
         */
        public void putVersionNumber(int versionNumber)
        {
				m_VersionNumber=versionNumber;
        }

		/**
         * Method to read/write/init per the operation number
         *
         * @param operation number passed in as a parameter
         */
        public void synchronizeDataBlock(int operation) throws dbexcpException
        {
                bufferInputStream bis;
                bufferOutputStream bos;

                // Operation 0 reads the fields from the range, 1 writes them, and 2 resets them to
                // defaults. Any other value does nothing.
                switch (operation)
                {
                        case 0:

                                bis = new bufferInputStream(m_range);

                                // The read order must match the write order below exactly: three
                                // ints, two length-prefixed buffers, the version int, then three
                                // length-prefixed buffers. Moving the version, which sits between
                                // SelFact and SortType, would misread existing pages.
                                m_indexlevel = bis.getInt();
                                m_pages = bis.getInt();
                                m_leafPages = bis.getInt();
                                m_ColTypeAndLocaleBr = bis.getBufferWithLength();
                                m_SelFactBr = bis.getBufferWithLength();
				m_VersionNumber = bis.getInt();
                                m_ColSortTypeBr = bis.getBufferWithLength();
				m_AutoIncrementDelta = bis.getBufferWithLength();
				m_AutoIncrementValue = bis.getBufferWithLength();

                                break;

                        case 1:

                                bos = new bufferOutputStream(m_range);

                                // Same order as the read case; change both together or stored
                                // pages stop decoding.
                                bos.putInt(m_indexlevel);
                                bos.putInt(m_pages);
                                bos.putInt(m_leafPages);
                                bos.putBufferWithLength(m_ColTypeAndLocaleBr);
								bos.putBufferWithLength(m_SelFactBr);
								bos.putInt(m_VersionNumber);
                                bos.putBufferWithLength(m_ColSortTypeBr);
								bos.putBufferWithLength(m_AutoIncrementDelta);
								bos.putBufferWithLength(m_AutoIncrementValue);

                                break;

                        case 2:

                                // Virtual dispatch runs a subclass initialize when there is one,
                                // so its extra state is reset too.
                                this.initialize();
                                break;

                        default:

                                break;

                }
        }

	/******************************************************************************************************************************************/

        /**
         * btreeControlPageHdr constructor.
         *
         * @param  byte[], int
         */
	public btreeControlPageHdr(byte[] data ,int offset) throws dbexcpException
	{
		// The header covers sizeOf() bytes of data starting at offset.
		m_range = new bufferRange(data, offset, m_sizeofStruct);
		
	}

		//Getter Functions//
        /**
         * Function to get the m_AutoIncrementDelta.
         */
		public bufferRange getAutoIncrementDelta()
		{
			return m_AutoIncrementDelta;
		}

                /**
         * Function to get the m_AutoIncrementValue.
         */
		public bufferRange getAutoIncrementValue()
		{
			return m_AutoIncrementValue;
		}

        /**
         * Function to get the Bufferrange of ColSortType.
         */
		public bufferRange getColSortTypeBr()
		{
			return m_ColSortTypeBr;
		}

        /**
         * Function to get the Bufferrange of ColTypeAndlocale.
         */
		public bufferRange getColTypeAndLocaleBr()
		{
			return m_ColTypeAndLocaleBr;
		}


                /**
         * Function to get the SelFactBr
         */
		public bufferRange getSelFactBr()
		{
			return m_SelFactBr;
		}

        /**
         * btreeControlPageHdr constructor
         *
         * @param  bufferRange
         */
	public btreeControlPageHdr(bufferRange source) throws dbexcpException
	{
		// All reads and writes go through the duplicate that is kept here rather than through
		// source.
		m_range = source.duplicate ();
	}

		//Setter Functions//

        /**
         * Function to set m_AutoIncrementDelta.
         *
         * @param  bufferRange
         */
		public void putAutoIncrementDelta(bufferRange autoincrementdelta)
		{
			// Keeps the given range as it is; it only reaches the page on the next write
			// (operation 1).
			m_AutoIncrementDelta = autoincrementdelta;
		}

                /**
         * Function to set m_AutoIncrementValue.
         *
         * @param  bufferRange
         */
		public void putAutoIncrementValue(bufferRange autoincrementvalue)
		{
			m_AutoIncrementValue = autoincrementvalue;
		}

        /**
         * Function to set the Bufferrange of ColSortType
         *
         * @param  ColSortTypeBr
         */
		public void putColSortTypeBr(bufferRange colsorttypebr )
		{
			m_ColSortTypeBr = colsorttypebr;
		}
        /**
         * Function to set the BufferRange of ColTypeAndLocale
         *
         * @param  bufferRange
         */
		public void putColTypeAndLocaleBr(bufferRange coltypeandlocale)
		{
			m_ColTypeAndLocaleBr = coltypeandlocale;
		}

                /**
         * Function to set the BufferRange of SelFact
         *
         * @param  bufferrange
         */
		public void putSelFactBr(bufferRange selfactor)
		{
			m_SelFactBr = selfactor;
		}

		/**
         * Debugging method.
         * @return btreeControlPageHdr object in string.
         */
        public String toString()
        {
                String str = "btreeControlPageHdr(";
                str += "indexlevel=" + m_indexlevel;
                str += ", pages=" + m_pages;
                str += ", leafPages=" + m_leafPages;
		// Only the int fields are printed; the buffer fields are left out.
		str += ", VersionNumber=" + m_VersionNumber;
                str += ")";

                return str;
        }
};
