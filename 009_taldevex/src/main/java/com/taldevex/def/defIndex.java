/*
 * Models one table index from its catalog entry, its declared key columns and the statistics on
 * its btree control page. The constructor extracts the key columns, loads the statistics, and for
 * clustered indexes that are not non-unique builds the non-key column type array. Clustered
 * non-unique or unique-with-nulls indexes append the primary index's key after their own.
 * Element-numbered methods therefore delegate past the declared key to the primary index. Non-key
 * methods describe the columns that clustered unique indexes without nulls store beside the key.
 */
package com.taldevex.def;

import com.taldevex.btree.btreeControlPage;
import com.taldevex.btree.btreeStatic;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatIxColList;

import java.text.Collator;
import java.util.Locale;

/**
 * This is the index class.
 */
public class defIndex {

    private syscatIndexes    m_CatalogDef            = null;
    /**
     * Holds only the declared columns; appended primary key columns are reached through
     * m_TableDef.
     */
    private syscatIxColList  m_KeyColumnList;

    /**
     * Zero means no control page, and getIndexStatistics then loads nothing.
     */
    private int m_ControlPageId = 0;
    private int m_Depth;
    private int m_NumberOfLeafPages;
    private int m_RootPageId = 0;
    private int m_VersionNumber;

    private Locale m_locale = null;

    private defTable m_TableDef = null;

    /**
     * Counts the filled entries of the non-key arrays. It is reset to zero when a key column is
     * nullable, which makes the non-key getters return -1.
     */
    private int    m_NumNonKeyCols = 0;
    /**
     * Selectivity factors per key element, read from the control page.
     */
    private int [] m_SFArray = null;
    /**
     * Element types read from the control page, used for every element below the key count.
     */
    private int [] m_typeArray = null;
    
    // Not saved to disk. This is populated on object creation. It is only useful for clustered indexes.
    private short [] m_NonKeyColLenAry = null;
    private short [] m_NonKeyColTypeAry = null;
    
    /**
     * Set only by the constructor, when a non-primary index has a nullable key column. Clustered
     * indexes with it set carry the primary key in their key, like non-unique ones.
     */
    private boolean m_UniqueIndexAllowsNulls = false;

    public int getControlPageId() {
        return m_ControlPageId;
    }

    public final int getDepth() {
        return m_Depth;
    }

    public final int getIndexId() {
        return m_CatalogDef.getIndexId();
    }

    public final int getIndexOrganizationType() {
        return m_CatalogDef.getIndexOrgType();
    }

    public int getIndexPageSize() {
        return m_CatalogDef.getIndexPageSize();
    }

    public final int getIndexType() {
        return m_CatalogDef.getIndexType();
    }
    
    public final int getNumNonKeyCols() {
        return m_NumNonKeyCols;
    }
    
    /**
     * Example: a clustered non-unique index on (a), over a table whose primary key is (id, ver),
     * reports 1 + 2 = 3 columns. Every other index reports its declared count.
     */
    public final int getNumberOfKeyColumns()
        throws dbexcpException {

        if ((isClustered() 
                && (isNonUnique() 
                    || isUniqueAndAllowsNulls()))) {
            return m_KeyColumnList.size() + m_TableDef.getPrimaryIndex().getNumberOfKeyColumns();
        }
        else {
            return m_KeyColumnList.size();
        } 
    }

    public final int getNumberOfLeafPages() {
        return m_NumberOfLeafPages;
    }

    public int getRootPageId() {
        return m_RootPageId;
    }
    
    public final int getVersionNumber() {
        return m_VersionNumber;
    }

    //------------------------------------------------
    // Returns the number of non index key columns in the index key.
    // Only clustered, non primary indexes that are non unique or
    // unique allowing nulls carry the primary key columns in their key.
    //------------------------------------------------
    public final short getNumNonIndexKeyColsInIndexKey()
        throws dbexcpException
        {
            // Non-clustered indexes and clustered unique indexes without nulls fall through to 0.
            if (isClustered())
            {
                if (isPrimary())
                    return 0;
                          
                if( (isNonUnique() || 
                     isUniqueAndAllowsNulls() )) 

                    return (short)m_TableDef.getPrimaryIndex().getNumberOfKeyColumns();   
            }
            return 0;
        }
        
 
    //------------------------------------------------
    // DefIndex API to 
    // identify the number of Primary key columns
    // an Index key is uniquely identified with.
    //------------------------------------------------
    public final short getNumPkeyColsInIndexKey()
        throws dbexcpException
        {
	   
            if (isClustered())
            {
            	if( isPrimary() ) 
                {    
                	return (short) m_KeyColumnList.size();
                }

                // A clustered unique index without nulls skips this and falls through to 1.
                if ((isNonUnique() || isUniqueAndAllowsNulls())) 
                    return (short) m_TableDef.getPrimaryIndex().getNumberOfKeyColumns();	     
                
            }
            
            //--------------------------------------------------------------------
            //  Non clustered indexes count a single column.
            //--------------------------------------------------------------------
            return 1;
       	}
       	
    /**
     * Copies depth, root page, leaf count, selectivity factors, element types, version and locale
     * from the control page, then releases the page. The constructor calls it before building the
     * non-key arrays.
     */
    public void getIndexStatistics()
        throws dbexcpException {
        
        // Leaves every statistic at its default, including null factor and type arrays.
        if (m_ControlPageId == 0){
            return;
        }
        
        btreeControlPage controlPage = btreeStatic.getControlPage(m_ControlPageId);
        
        m_Depth = controlPage.getIndexLevel();
        m_RootPageId = controlPage.getNextPageId();
        m_NumberOfLeafPages = controlPage.getLeafPages();
        m_SFArray = controlPage.getSFList();
        m_typeArray = controlPage.getTypeList();
        
        m_VersionNumber = controlPage.getVersionNumber();

        if (m_SFArray.length != m_typeArray.length) {
            System.out.println("ERROR: Type array length mismatch...");
        }

        m_locale = controlPage.getLocale();

        // Only a clustered primary index whose factor list has one entry per key column updates
        // the table, using the last factor as the row count. Example: key (id, ver) with factors
        // [40, 1000] sets 1000 rows.
        if (isClustered() && isPrimary() && m_SFArray.length == m_KeyColumnList.size()) {
            m_TableDef.setNumberOfPages(controlPage.getPages());
            m_TableDef.setNumberOfRows(m_SFArray[m_KeyColumnList.size() - 1]);
        }

        controlPage.releasePage();        
    }

    /**
     * Scans up to getNumberOfKeyColumns, so appended primary key columns count too.
     */
    public final boolean hasDescIndexCols()
        throws dbexcpException {

        int nKeyCols = getNumberOfKeyColumns();            
        
        for (int i = 0; i < nKeyCols; i++) {
            if (isDescIndexCol(i)) {
                return true;
            }
        }
        
        return false;
    }
    
    public boolean isClustered() {
        // The index is clustered if indexOrganizationType is "CLUSTER".
        return m_CatalogDef.getIndexOrgType() == 12;
    }

    public boolean isNonUnique() {
        return m_CatalogDef.getIndexType() == 4;
    }

    public boolean isPrimary() {
        return m_CatalogDef.getIndexType() == 1;
    }

    public boolean isTemporaryIndex() {
        return m_TableDef.getTableType() == 5;
    }

    /**
     * Primary indexes count as unique too.
     */
    public boolean isUnique() {
        return m_CatalogDef.getIndexType() == 2 ||
            isPrimary();
    }

    public boolean isUniqueAndAllowsNulls() {
        return m_UniqueIndexAllowsNulls;
    }

    /**
     * Elements below the declared size map to declared columns. Beyond it, clustered non-unique or
     * unique-with-nulls indexes map to primary key element n minus that size; other indexes return
     * -1. Example: declared (a), primary (id, ver): element 2 is ver.
     */
    public final int getKeyColumnId(int n)
        throws dbexcpException {
        
        if (n >= m_KeyColumnList.size()) {
            if (isClustered() && (isNonUnique() || isUniqueAndAllowsNulls())) {                
                return m_TableDef.getPrimaryIndex().getKeyColumnId(n - m_KeyColumnList.size());
            }
            else {
                return -1;
            }
        }
        else {
            return m_KeyColumnList.getIndexColumn(n).getColId();
        }
    }    

    /**
     * Inverse of getKeyColumnId: searches the declared key first, then offsets the primary key's
     * element number by the declared size. Example: declared (a), primary (id, ver): ver gives 1 +
     * 1 = 2.
     */
    public final int getKeyElementNumber(int colId)
        throws dbexcpException {

        int n = m_KeyColumnList.size();

        for (int i = 0; i < n; i++) {
            if (m_KeyColumnList.getIndexColumn(i).getColId() == colId) {
                return i;
            }
        }

        if (isClustered() && (isNonUnique() || isUniqueAndAllowsNulls())) {
            return m_TableDef.getPrimaryIndex().getKeyElementNumber(colId) + m_KeyColumnList.size();
        }
        else {
            return -1;
        } 
    }

    //------------------------------------------------
    // API to refer to length of non key columns.
    // The length is the length of the type of the referenced element. 
    // The caller takes care of knowing that a type does not have length.
    //------------------------------------------------
    public final int getNonKeyColLen(int n)
    {
        // Returns -1 when no length array was built or the count is zero; otherwise n indexes the
        // array, whose -1 entries mark types given no fixed length.
        if ( m_NonKeyColLenAry == null || m_NumNonKeyCols == 0)
        {
            return -1;
        }
                
        return ( m_NonKeyColLenAry[n] );
    }
    
    //------------------------------------------------
    // API to get a nonkey column id for a
    // particular element number.
    //------------------------------------------------
    public final int getNonKeyColumnId(int elementId)
        throws dbexcpException {
        //----------------------------------------------------------------------
        // Non Key Columns not used for only clustered unique/non-unique indices
        //----------------------------------------------------------------------
        if (isClustered() 
            && !isNonUnique()
            && !isUniqueAndAllowsNulls()) {
            // For a clustered primary index, non-key elements number the table's non-key columns
            // in column-vector order. Example: columns (id, name, age) with key (id): element 0 is
            // name, 1 is age, 2 gives -1.
            if (isPrimary())
            {
                collxnVector cols = m_TableDef.getColumnDefVector();
                int nCols = cols.size();
                int currentElementId = 0;
                
                // Here colId is a position in the column vector; the real id comes from the
                // column.
                for (int colId = 0; colId < nCols; colId ++) {
                    defColumn column = (defColumn)cols.elementAt(colId);
                    
                    int tableColId = column.getColumnId();
                    
                    if (isIndexKeyColumn(tableColId) == false) {
                        if (currentElementId == elementId) {
                            return tableColId;
                        }
                        
                        currentElementId ++;
                    }
                }
                
                return -1;
            }
            else
            {
                // A clustered unique non-primary index stores the primary key columns, so element
                // n is primary key element n.
                return m_TableDef.getPrimaryIndex().getKeyColumnId(elementId);
            }
        }
        else {
            return -1;
        }
    }


    //------------------------------------------------
    // API to get a nonkey element number for a
    // particular column id.
    //------------------------------------------------
    public final int getNonKeyElementNumber(int colId)
        throws dbexcpException {
        //----------------------------------------------------------------------
        // Non Key Columns not used for only clustered unique/non-unique indices
        //----------------------------------------------------------------------
        if (isClustered() 
            && !isNonUnique()
            && !isUniqueAndAllowsNulls()) {
             // Inverse of getNonKeyColumnId over the same ordering. Example: columns (id, name,
             // age), key (id): age gives 1, id gives -1.
             if (isPrimary())
             {                
                collxnVector cols = m_TableDef.getColumnDefVector();
                int nCols = cols.size();
                int currentElementId = 0;
                
                for (int i = 0; i < nCols; i ++) {
                    defColumn column = (defColumn)cols.elementAt(i);  
                                      
                    int tableColId = column.getColumnId();
                    
                    if (isIndexKeyColumn(tableColId) == false) {                    
                        if (tableColId == colId) {
                            return currentElementId;
                        }
                        
                        currentElementId ++;
                    } 
                }
            
                return -1;
            }
            else
            {
                return m_TableDef.getPrimaryIndex().getKeyElementNumber(colId);
            }
        }
        else {
            return -1;
        }
    }
    
    //------------------------------------------------
    // API to refer to datatype of an element. Elements past
    // the key columns are looked up in the non key column types.
    //------------------------------------------------
    
    public int getSQLDataTypeForElement(int n)
        throws dbexcpException {

        // Elements below the key count, appended primary key columns included, take their type
        // from the control page list. Later ones index the non-key type array. Example: with 2 key
        // elements, n = 3 reads non-key type 1.
        int nKeyCols = getNumberOfKeyColumns();
        
        if (n < nKeyCols) {
            return m_typeArray[n];
        }
        else {
            if (m_NumNonKeyCols != 0)
                return m_NonKeyColTypeAry[n - nKeyCols];
            else
                return -1;
        }
    }
    
    
    //------------------------------------------------
    // API to refer to datatype of non key columns from an array
    // of non-key elements. This API 
    // assumes that the type is already from its non key element number
    // ref. 
    //------------------------------------------------
    public int getSQLDataTypeForNonKeyElement(int n)
        throws dbexcpException {
        
        // n is already a non-key element number, so no key count is subtracted.
        if (m_NumNonKeyCols != 0)
            return m_NonKeyColTypeAry[n];
        else
            return -1;
        }
    
    public int getSelectivityFactor(int n) {
        return m_SFArray[n];
    }

    public int getSortType(int n)
        throws dbexcpException {

        // Uses the same element layout as getKeyColumnId, returning -1 where no element exists.
        if (n >= m_KeyColumnList.size()) {
            if (isClustered() && (isNonUnique() || isUniqueAndAllowsNulls())) {                
                return m_TableDef.getPrimaryIndex().getSortType(n - m_KeyColumnList.size());
            }
            else {
                return -1;
            }
        }                
        else {        
            return m_KeyColumnList.getIndexColumn(n).getSortType();
        }
    }

    public final boolean isDescIndexCol(int elementNumber)
        throws dbexcpException {  
        
        // Sort type 0 marks descending; the -1 for a missing element does not.
        return getSortType(elementNumber) == 0;
    }

    /**
     * A clustered primary index holds every column. A clustered unique index without nulls also
     * holds the primary key columns, even though isIndexKeyColumn rejects them.
     */
    public boolean isIndexColumn(int colId)
        throws dbexcpException {
        
        if (isClustered() && isPrimary()) {
            return true;
        }
        
        if (isIndexKeyColumn(colId)) {
            return true;
        }
           
        if (isClustered() && isUnique() && !isUniqueAndAllowsNulls() && 
            (m_TableDef.getPrimaryIndex().isIndexKeyColumn(colId) == true)) {
            
            return true;
        }
        
        return false;
    }

    public boolean isIndexKeyColumn(int colId)
        throws dbexcpException {

        // Covers declared elements only; appended primary key columns are checked below.
        for (int i = 0; i < m_KeyColumnList.size(); i++) {
            if (colId == getKeyColumnId(i)) {
                return true;
            }
        }
        
        if (isClustered() && (isNonUnique() || isUniqueAndAllowsNulls())) {
            return m_TableDef.getPrimaryIndex().isIndexKeyColumn(colId);
        }
        else {
            return false;
        } 
    }

    /**
     * Compares only the declared key, by order and length. Example: key (a, b) matches [a, b] but
     * not [b, a] or [a].
     */
    public boolean isColMatches(int [] colList) 
        throws dbexcpException {
    
        if (colList.length != m_KeyColumnList.size()) {
            return false;
        }
        
        for (int i = 0; i < m_KeyColumnList.size(); i++) {
            if (colList[i] != getKeyColumnId(i)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * cols holds Integer column ids. A clustered primary index stores the whole row, so any change
     * affects it. The loop stops at the first affected column.
     */
    public boolean isIndexAffected(collxnVector cols)
        throws dbexcpException {
        
        boolean modified = false;

        if (isClustered() && isPrimary()) {
            return true;
        }

        for (collxnIEnumerator keys = cols.elements();
                !modified && keys.hasMoreElements();
                ) {
            
            int colId  = ((Integer)keys.nextElement()).intValue();
            
            modified = isIndexKeyColumn(colId);

            if (!modified && isClustered() && isUnique() && 
                !isUniqueAndAllowsNulls()) {
                modified = m_TableDef.getPrimaryIndex().isIndexKeyColumn(colId);
            }
        }

        return modified;
    }

    public boolean equals(defIndex def) {
        return def.getControlPageId() == this.getControlPageId();
    }

    public final defTable getTableDef() {
        return m_TableDef;
    }

    public final void setTableDef(defTable table) {
        m_TableDef = table;
    }

    public final syscatIndexes getCatalogDef() {
        return m_CatalogDef;
    }

    public syscatIxColList getKeyColList(){
        return m_KeyColumnList;
    }

    /**
     * Lists only declared key columns; any failure replaces the whole text with ERROR.
     */
    public String toString() {
        String buf = null;

        try {
            buf = "Index Name: " + m_CatalogDef.getIndexName() 
                + " Depth: " + m_Depth
                + " # leaf pages: " + m_NumberOfLeafPages
                + " Locale: " + m_locale
                + " Columns follow... \n";
            for (int i=0; i<m_KeyColumnList.size(); i++) {
                buf = buf + " ColID: " + getKeyColumnId(i) +
                                    " SF: " + getSelectivityFactor(i);
            }
            buf = buf + "\n";
            for (int i=0; i<m_KeyColumnList.size(); i++) {
                buf = buf + " ColID: " + getKeyColumnId(i) +
                            " Datatype: " + getSQLDataTypeForElement(i);
            }
            buf = buf + "\n";
        }
        catch (Exception e) {
            buf = "ERROR";
        }


        return buf;
    }

    /**
     * Returns null when the control page gave no locale; addToIndexMap passes that value on into
     * the field maps.
     */
    public Collator getCollator(){
        Collator collator = null;
        if (m_locale != null)
        {
            collator = Collator.getInstance(m_locale);
        }
        return collator;
    }

    public Locale getLocale(){
        return m_locale;
    }

    public defIndex(syscatIndexes catalogDef, defTable tableDef)
        throws dbexcpException {

        this(catalogDef, tableDef, catalogDef.getFirstPage());
    }

    /**
     * The key list must be extracted before getIndexStatistics, whose primary check reads its
     * size, and both must precede the non-key arrays.
     */
    public defIndex(syscatIndexes catalogDef, defTable tableDef, int cpid)
        throws dbexcpException {

        m_CatalogDef = catalogDef;
        m_TableDef = tableDef;
        m_ControlPageId = cpid;

        m_KeyColumnList = new syscatIxColList();

        com.taldevex.buffer.bufferRange buf = catalogDef.getColListBuf();

        m_KeyColumnList.extractData(m_TableDef.getColumnDefVector(), buf);

        getIndexStatistics();
        
        // Non Key Columns not used for only clustered unique/non-unique indices
        if (!isClustered() || isNonUnique()) 
             return;        
        // Only table type 2 gets a length array; otherwise it stays null and getNonKeyColLen
        // returns -1.
        boolean isAwari = m_TableDef.getTableType() == 2;
        
        // Dereferenced only for non-primary indexes, since both conditions below test isPrimary
        // first.
        defIndex primaryIndex = m_TableDef.getPrimaryIndex();
        
        collxnVector cols = m_TableDef.getColumnDefVector();
        int nCols = cols.size();

        
        m_NonKeyColTypeAry = new short[nCols];

        if (isAwari)
        {
            m_NonKeyColLenAry = new short[nCols];
        }    
        
        // Build an array of non-key columns, so that we can easily build
        // row arrays for inserts, etc
        for (int i = 0; i < nCols; i ++) {
            defColumn column = (defColumn)cols.elementAt(i);

            int colId = column.getColumnId();  
            
            // Any nullable key column of a non-primary index marks it unique-with-nulls.
            if (!isPrimary() && isIndexKeyColumn(colId)){
                if (column.isColumnNullable())
                {
                    m_UniqueIndexAllowsNulls = true;
                }    
            }
            
            // A primary index records every non-key column; another clustered unique index records
            // the primary key columns. Example: columns (id, name, age) with key (id): the primary
            // records name and age, a unique index on name records id.
            if( ( isPrimary() && isIndexKeyColumn(colId) == false ) 
                || 
                ( !isPrimary() && primaryIndex.isIndexKeyColumn(colId) == true ) ) {
                m_NonKeyColTypeAry[m_NumNonKeyCols] = (short)column.getColumnType();
                
                if(isAwari)
                {
                    // INTEGER maps to 4, SMALLINT to 2, type 9 to 8, BOOLEAN to 1 and anything
                    // else to -1.
                    if ( column.getColumnType() == java.sql.Types.INTEGER)
                    {
                       m_NonKeyColLenAry[m_NumNonKeyCols] = 4;
                    }
                    else if ( column.getColumnType() == java.sql.Types.SMALLINT)
                    {
                        m_NonKeyColLenAry[m_NumNonKeyCols] = 2;
                    }
                    else if ( column.getColumnType() == 9)
                    {
                        m_NonKeyColLenAry[m_NumNonKeyCols] = 8;
                    }
                    else if ( column.getColumnType() == java.sql.Types.BOOLEAN)
                    {
                        m_NonKeyColLenAry[m_NumNonKeyCols] = 1;
                    }
                    else
                    {
                     m_NonKeyColLenAry[m_NumNonKeyCols] = -1;
                    }
                }    
                m_NumNonKeyCols++;
            }
        }

        // A unique-with-nulls index carries the primary key in its key instead, so zeroing the
        // count disables the non-key arrays.
        if (m_UniqueIndexAllowsNulls)
           m_NumNonKeyCols = 0;
    }
}
