package com.taldevex.def;

/**
 *
 * This is the datatype class.
 */
 public class defDataType extends defParse {

    private int     m_Type      = 0;
    private int     m_Length    = 0;
    private int     m_Scale     = 0;

    public void parseCommand() {
        // This is a data element so there is nothing to do here.
        return;
    }

    public int getLength() {
        return m_Length;
    }

    public int getScale() {
        return m_Scale;
    }

    public int getType() {
        return m_Type;
    }

    public void setLength(int len){
        m_Length = len;
    }

    public void setScale(int len){
        m_Scale = len;
    }

    public void setType(int type){
        m_Type = type;
    }

    /**
     * Used only for display. Fields appear as Type, Len and Scale, in that order.
     */
    public String toString() {
        String str = "Type: " + m_Type +
                     " Len: " + m_Length +
                     " Scale: " + m_Scale;
        return str;
    }
}
