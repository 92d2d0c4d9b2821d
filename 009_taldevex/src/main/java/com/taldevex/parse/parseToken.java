package com.taldevex.parse;

import com.taldevex.dt.dtInterface;

/**
 * parseToken is a token object that the lexer produces.
 *
 */
public class parseToken
{
    /**
     * Data value.
     */
    private dtInterface m_Data = null;
    /**
     * Is an identifier flag.
     */
    private boolean m_IdentifierFlag = false;
    /**
     * Is this token a literal flag.
     */
    private boolean m_LiteralFlag = false;
    /**
     * Position in statement.
     */
    private int m_Position = 0;

    /**
     * String representation of this token.
     */
    private String m_StringValue = null;

    /**
     * Is this token a term.
     */
    private boolean m_TermFlag = false;

    /**
     * The type of the termimal this token represents.
     */
    private int m_Type = 0;

    /**
     * Construtor
     */
    public parseToken()
    {
    }

    /**
     * Constructor
     */
    public parseToken(String value)
    {
        // Only the string value is set here; the type stays 0 and all flags stay false.
        m_StringValue = value;
    }

    /**
     * Is this an identifier.
     */
    public boolean getIdentifierFlag()
    {
        return m_IdentifierFlag;
    }

    /**
     * Is this a literal.
     */
    public boolean getLiteralFlag()
    {
        return m_LiteralFlag;
    }

    /**
     * Is this a terminal token.
     */
    boolean getTermFlag()
    {
        return m_TermFlag;
    }

    /**
     * Get position in the statement text.
     */
    public int getPosition()
    {
        return m_Position;
    }

    /**
     * Set position.
     */
    void setPosition(int value)
    {
        m_Position = value;
    }

    /**
     * Get stringvalue of this token.
     */
    public String getStringValue()
    {
        return m_StringValue;
    }

   /**
     * Sets token type.
     */
    public void setType(int value)
    {
        m_Type = value;
    }

   /**
     * Sets the identifier flag.
     */
    void setIdentifierFlag(boolean value)
    {
        m_IdentifierFlag = value;
    }

   /**
     * Sets the literal flag.
     */
    public void setLiteralFlag(boolean value)
    {
        m_LiteralFlag = value;
    }

   /**
     * Sets the term flag.
     */
    void setTermFlag(boolean value)
    {
        m_TermFlag = value;
    }

    /**
     * Compute hash code.
     */
    public int hashCode()
    {
        // Hashing uses only the string value, so type, flags, position and data are ignored. This
        // requires a non-null string value.
        return getStringValue().hashCode();
    }

    /**
     * Set string value.
	 * @param value a <code>String</code>
     */
    public void setStringValue(String value)
    {
        m_StringValue = value;
    }

    /**
     * Get token type.
     */
    public int getType()
    {
        return m_Type;
    }

    /**
     * Get data portion of this token.
     */
    public dtInterface getData()
    {
        return m_Data;
    }

    /**
     * Set data value of this token.
     */
    public void setData(dtInterface value)
    {
        m_Data = value;
    }

    /**
     * Compare token values.
     */
    public boolean equals(Object obj)
    {
        // Tokens with the same text are equal whatever their type, flags or position, consistent
        // with hashCode. The argument must be a parseToken.
        return (getStringValue().equals( ((parseToken)obj).getStringValue()));
    }

    /**
     * Get string respresentation of this token.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        // Example output: "ALL type=5 literal=false term=true position=7". A token with no string
        // value starts with "null".
        buffer.append(m_StringValue);
        buffer.append(" type="); buffer.append(m_Type);
        buffer.append(" literal="); buffer.append(m_LiteralFlag);
        buffer.append(" term="); buffer.append(m_TermFlag);
        buffer.append(" position="); buffer.append(m_Position);

        return buffer.toString();
    }
}
