/*
 * Pairs two integer terms into one key whose hash and equality both come from a single combined
 * number.
 */
package com.taldevex.parse;

public class parseCommandType
{
    private int m_Term1 = 0;
    private int m_Term2 = 0;

    public int hashCode()
    {
        // Terms 5 and 149 give 5149.
        return 1000 * m_Term1 + m_Term2;
    }

    public parseCommandType(int term1, int term2)
    {
        m_Term1 = term1;
        m_Term2 = term2;
    }

    public boolean equals(Object obj)
    {
        return (this.hashCode() == ((parseCommandType)obj).hashCode());
    }
}
