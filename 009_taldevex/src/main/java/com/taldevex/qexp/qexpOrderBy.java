package com.taldevex.qexp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.set.setInterface;
import com.taldevex.set.setOrderBy;

import java.util.Locale;

/**
 * Holds the ORDER BY expressions of one query block with their sort directions and parser tokens,
 * and after binding the select and sort locators used to build the sort. A distinct block gets one
 * even with no ORDER BY clause.
 */
public class qexpOrderBy
{
	private qexpBase 		m_QExp;
    private collxnVector	m_OrderByExprs;		//Vector of order by expressions
    private collxnVector	m_SortDirection;	//Vector of sort directions
    private collxnVector	m_OrderByTokens;	//Keep this for binding purposes
    private Locale			m_Locale;
	private boolean			m_Distinct;

	private collxnVector	m_SelectLocators;	// vector of column expressions or
												// expression indices information
	private collxnVector	m_SortLocators;		// vector of column expressions or
												// expression indices information

	private collxnVector         m_LiteralCopies = null;
	
	// Set if sorting not required. during fuse, we check if
	// OB can be eliminated (eg.,index access available) and
	// an optimal index is not required.
	private boolean			m_SortNotNeeded = false;

	// set if the Order By is covered by Group By sort (set during fuse) 
	private boolean			m_OBSortCoveredByGBSort = false;
	// set if any (sort) expr not in select list (set during naming)
	private boolean 		m_OBColNotInSelectList = false;
	
    // number of input rows for this order by
    private long 			m_NumInputRows = 1;
        	
	// return the number of input rows
	public long getNumInputRows()
	{
		return m_NumInputRows;
	}
	
	// save a copy of the constants in SortVector so that the potential
	// cross product does not materialize the value. (e.g. double)
	public void saveLiteralCopies() throws dbexcpException
	{
		int NoLits;
		int size;
		bufferRange Literal;
		expInterface Exp;
		NoLits = 0;
		// m_SortLocators must already be set by setExecStructures. m_LiteralCopies is kept
		// parallel to it, with a null entry for each non-literal locator.
		size = m_SortLocators.size();
		m_LiteralCopies = new collxnVector(size);
	    collxnIEnumerator enumChk = m_SortLocators.elements();
	    while (enumChk.hasMoreElements())
	    {
	    	Exp = getSortExpression(enumChk.nextElement());
	    	if (Exp instanceof expLiteral) 
	    	{ 
	    		NoLits = 1;
				Literal = Exp.getData().getBufferRange();
				m_LiteralCopies.addElement(Literal.makeCopy());
	    	} 
	    	else m_LiteralCopies.addElement(null);
	    }
	    // With no literal at all the vector is dropped, so materializeSortVector skips the restore
	    // step entirely.
	    if (NoLits == 0) m_LiteralCopies = null;
	}

	// set after matching the order by columns (to avoid redundant
	// sort at the end of the query)
	public boolean OBSortCoveredByGBSort()
	{
        return m_OBSortCoveredByGBSort;
	}		
	
    //Returns whether instance is distinct.
    public final boolean getDistinct()
    {
        return m_Distinct;
    }

	//Set if any order by expr is not in select list
	public boolean getOBColNotInSelectList()
	{
		return m_OBColNotInSelectList;
	}		

	//Returns true if sort is not required.
	public boolean sortNotNeeded()
	{
		return m_SortNotNeeded;
	}
	
    //Adds an sort direction.
    public final void addSortDirection(int aSortDirection)
    {
        // Boxed as Integer because indexKeysSatisfyReqOrder casts each element back to Integer.
        m_SortDirection.addElement(new Integer(aSortDirection));
    }

	public void setNumInputRows(long NumInputRows)
	{
		m_NumInputRows = NumInputRows;
	}

	public void setOBColNotInSelectList(boolean Flag)
	{
		m_OBColNotInSelectList = Flag;		
	}
	
	public void setOBSortCoveredByGBSort(boolean Flag)
	{
		 m_OBSortCoveredByGBSort = Flag;
	}

	public void setSortNotNeeded(boolean Flag)
	{
		m_SortNotNeeded = Flag;
	}
    
    //Returns Order by expressions of an instance.
    public final collxnVector getOrderByExprs()
    {
        return m_OrderByExprs;
    }

    //Returns Order by keyword tokens of an instance. Good for binding.
    public final collxnVector getOrderByTokens()
    {
        return m_OrderByTokens;
    }

    //Returns fast selectLocators vector.
    public final collxnVector getSelectLocators()
    {
        return m_SelectLocators;
    }

    //Returns sortDirection vector.
    public final collxnVector getSortDirection()
    {
        return m_SortDirection;
    }
    
    //Returns sortLocators vector.
    public final collxnVector getSortLocators()
    {
        return m_SortLocators;
    }
    
	public collxnVector materializeSortVector() throws dbexcpException
	{
	    collxnVector sortLocators = new collxnVector(m_SortLocators.size());
	    // Position i is used in both vectors, so the sort locators must not be reordered or
	    // resized after saveLiteralCopies. Each saved literal copy is put back into its expression
	    // before the expression is handed out.
	    for (int i=0; i < m_SortLocators.size(); i++) 
	    {
	    	expInterface sortExpr = getSortExpression(m_SortLocators.elementAt(i));
	    	if (m_LiteralCopies != null) { 
				bufferRange b = (bufferRange) m_LiteralCopies.elementAt(i);
				if (b != null) sortExpr.getData().setBufferRange(b);
	    	}
        	sortLocators.addElement(sortExpr);
	    }
	    return sortLocators;
	}
		
    //Sets order by expressions vector.
    public final void setOrderByExprs(collxnVector aOrderByExprs)
    {
        m_OrderByExprs = aOrderByExprs;
    }

    //Sets sort direction vector.
    public void setSortDirection(collxnVector aSortDirection)
    {
        m_SortDirection = aSortDirection;
    }

    //Returns the expression for an order by descriptor index.
    public final expInterface getOrderByExpression(int index_i)
    {
        // An out-of-range index yields null rather than an exception.
        if (index_i >= 0 && index_i < m_OrderByExprs.size())
            return (expInterface)m_OrderByExprs.elementAt(index_i);
        else
            return null;
    }
	
    //Returns the query expression of this Order By.
    public final qexpBase getQExp()
    {
        return m_QExp;
    }
    
    //Constructor.
    //aQExp - Query expression of this Order By.
    //aDistinct - If distinct on all columns
    public qexpOrderBy(qexpBase aQExp, boolean aDistinct)
    {
        m_QExp = aQExp;
		m_Distinct = aDistinct;        
        m_OrderByExprs = new collxnVector();
        m_SortDirection = new collxnVector();
        m_OrderByTokens = new collxnVector();
    }
    
    // Replaces the order by expression at the given position.
    public void addOrderByExprAt(Object aOrderBy, int i)
    {
        // Replaces an existing slot only; the matching token in m_OrderByTokens is left unchanged.
        m_OrderByExprs.setElementAt(aOrderBy, i);
    }
    
    public Locale getLocale()
    {
        return m_Locale;
    }
    
    public void setLocale(Locale aLocale)
    {
        m_Locale = aLocale;
    }
    
    //Sets fast access locators.
    public final void setExecStructures(collxnVector aSelectLocs, collxnVector aSortLocs)
    {
        m_SelectLocators = aSelectLocs;
        m_SortLocators = aSortLocs;
    }
    
    //Returns the sort expression for the input sort index
    public expInterface getSortExpression(Object aSortIndex) throws dbexcpException
    {
        expInterface e;

		//IF order by column is not in select list, sort index is an expression(e)		
        if(m_OBColNotInSelectList && !(aSortIndex instanceof Integer)) {
			e = (expInterface)aSortIndex;
		} else { //ELSE Get the column expression from the select expression vector using the index
			int eindex = ((Integer)aSortIndex).intValue();
			e = (expInterface)getQExp().getExpressionVector().elementAt(eindex);
        }
		return e;
	}

    //Adds an order by expression of an instance.
    //aOrderByToken - order by keyword token
    public void addOrderByExpr(Object aOrderByExpr, parseToken aOrderByToken)
    {
        // Expressions and tokens are appended together so the same index finds both.
        m_OrderByExprs.addElement(aOrderByExpr);
        m_OrderByTokens.addElement(aOrderByToken);
    }

    //Returns whether the index helps satisfy "order by" requirement.
    public boolean indexKeysSatisfyOrderBy(defIndex anIndex, refTable aTable)
                                                       throws dbexcpException
    {
		int OBSize = m_OrderByExprs.size();
        boolean retStatus = true;
		
        // An empty ORDER BY puts no demand on the index and counts as satisfied.
        if (OBSize > 0) {
			retStatus = indexKeysSatisfyReqOrder(m_OrderByExprs,
												 m_SortDirection,
												 anIndex, aTable);
        }

        if (!retStatus)
            return false;

		// If we have blindly distincted everything,
		// the remaining sort columns must follow the index keys too
        if (m_Distinct) {
        	// With DISTINCT the sort also covers select columns beyond the ORDER BY list. For
        	// example, ORDER BY a on a distinct block over a, b, c gives OBSize 1 and 3 sort
        	// locators, so b and c are checked against the index starting at offset 1.
        	if (m_SortLocators.size() > OBSize) {
        		retStatus = qexpGroupBy.
		    		indexKeysSatisfyReqArrangement(materializeSortVector(),
												   anIndex, aTable,
												   OBSize, OBSize);
        	}
        }
		
        return retStatus;
    }

	public setInterface generateSet(setInterface targetSet /*ntuple disk vector*/)
	{
		return new setOrderBy(this, targetSet);
	}

	/**
	 * True only if the first OBSize key columns of the index are, in order, plain columns of
	 * aTable with the same sort direction. sortDirections must hold at least OBSize Integer
	 * entries.
	 */
	public static boolean
		indexKeysSatisfyReqOrder(collxnVector sortExpressions,
								 collxnVector sortDirections,
								 defIndex anIndex,
                                 refTable aTable)
                                                       throws dbexcpException
	{
        int IK = anIndex.getNumberOfKeyColumns();
		int OBSize = sortExpressions.size();

						//shortcut test
		if (IK < OBSize)
            return false;

        expInterface    e = null;
        expColumn       obE = null;
        refColumn       obC;
        defTable        indexDefTable = anIndex.getTableDef();

		for (int i2 = 0; i2 < OBSize; i2++) {
			e = (expInterface)sortExpressions.elementAt(i2);

			//test if its an expColumn 
			if (!(e instanceof expColumn))
			    return false;

			obE = (expColumn)e;

			//OK .. its an expColumn test if they refer to the same column 
			obC = obE.getColumnRef();

			// Columns and tables are compared by reference identity, not by name.
			if (((indexDefTable.getColDefOf(anIndex.getKeyColumnId(i2)) != obC.getRefDefColumn()) ||
				 (aTable != obC.getTableRef())))
	            return false;

			if (!(anIndex.getSortType(i2) ==
				  ((Integer)sortDirections.elementAt(i2)).intValue())) {
	            return false;
			}
		}
		return true;
	}

}
