package com.taldevex.def;

import com.taldevex.bexp.bexpAnd;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * <B>This class represents a check constraint.</B>
 *
 * <P>This class holds information related to a check constraint.</P>
 *
 * @see		defConstraint
 */

public class defCheckConstraint extends defConstraint {

    private collxnVector m_SearchCondition;
    private String m_CheckText;

	//======================
	// Constructors
	//======================

	public defCheckConstraint() {
		super();
        m_SearchCondition = new collxnVector();
        // No check text until setSearchConditionText is called; the text starts empty.
        m_CheckText = new String();
	}

	//======================
	// Getter Methods
	//======================

	/**
	 * Returns the constraint type.
	 *
	 */
	public final int getConstraintType() { return 5; }


    //======================
    // Setter Methods
    //======================

	/**
	 * Sets the boolean expression, splitting AND expressions into
	 * separate conditions.
	 *
	 */
    public void setBooleanExpression(bexpInterface searchCondition)
                                            throws dbexcpException {

        // Splits AND expressions until none remain. For A AND (B AND C), pass one gives [A, B AND
        // C] and pass two gives [A, B, C]. Repeated calls add to the same list.
        m_SearchCondition.addElement(searchCondition);

        // The loop ends only after a full pass finds no bexpAnd.
        boolean flataAndsExist;
        do
        {
            flataAndsExist = false;
            // A new enumeration starts after each split, because the vector was just changed. The
            // break keeps the old enumeration from running on.
            collxnIEnumerator elements = m_SearchCondition.elements();
            while (elements.hasMoreElements())
            {
                Object expr = elements.nextElement();
                if (expr instanceof bexpAnd)
                {
                    flataAndsExist = true;
                    m_SearchCondition.addElement
                         (((bexpAnd)expr).getOperand(0));
                    m_SearchCondition.addElement
                         (((bexpAnd)expr).getOperand(1));
                    m_SearchCondition.removeElement(expr);
                    break;
                }
            }
        } while (flataAndsExist);
    }

	/**
	 * Returns the search condition.
	 *
	 */
    public collxnVector getSearchCondition()
	{
        return m_SearchCondition;
    }

	/**
	 * Returns the check text.
	 *
	 */
    public String getCheckText()
	{
        return m_CheckText;
    }

    //======================
    // Other Methods
    //======================

	/**
	 * Sets the search condition text.
	 *
	 */
    public void setSearchConditionText(String searchString)
					{
        m_CheckText = searchString;
    }

}
