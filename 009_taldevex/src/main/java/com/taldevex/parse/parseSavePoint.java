package com.taldevex.parse;

/**
 * A token position of the compile context, to which parsing can go back.
 */
public class parseSavePoint
{
    private int m_TokenNumber;

    public parseSavePoint(int tokenNumber)
    {
        m_TokenNumber = tokenNumber;
    }

    public int getTokenNumber()
    {
        return m_TokenNumber;
    }
}
