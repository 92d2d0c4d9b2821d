package com.taldevex.def;

import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseToken;

/**
 * Holds one routine parameter; defRoutine keeps instances in its parameter, returns and casts
 * lists.
 */
public class defParameter {
    
    // fields
    private parseToken m_ParameterName;
    private int m_ParameterType;
    private int m_OrdinalPosition;
    private defDataType m_ParameterDataType;
    private int m_ParameterMode;
    private expInterface m_Expression;
    
    public int getOrdinalPosition() {
        return m_OrdinalPosition;
    }
    
    public int getParameterMode() {
        return m_ParameterMode;
    }
    
    public int getParameterType() {
        return m_ParameterType;   
    }
    
    /**
    * Reset all fields to their initial values.
    * 
    */
    public void defParameters() {
        // This is an ordinary method, not a constructor. Until it is called, name and data type
        // are null and the ints are 0. Afterwards every int is -1, name and data type are fresh
        // empty objects and the expression is null.
        m_ParameterName = new parseToken();
        m_ParameterType = -1;
        m_OrdinalPosition = -1;
        m_ParameterDataType = new defDataType();
        m_ParameterMode = -1;
        m_Expression = null;
    }
    
    public void setOrdinalPosition(int ordinalPosition) {
        m_OrdinalPosition = ordinalPosition;  
    }
    
    public void setParameterMode(int parameterMode) {
        m_ParameterMode = parameterMode;
    }
    
    public void setParameterType(int parameterType) {
        m_ParameterType = parameterType;   
    }
    
    /**
    * Get the parameter data type.
    * 
    * @return parameter data type
    */
    public defDataType getParameterDataType() {
        return m_ParameterDataType;
    }
    
    /**
    * Set the parameter data type.
    * 
    * @param parameterDataType parameter data type
    */
    public void setParameterDataType(defDataType parameterDataType) {
        m_ParameterDataType = parameterDataType;
    }
    
    /**
    * Get the parameter Expression
    * 
    * @return Expression on the parameter
    */
    public expInterface getParameterExpression() {
        // Null until set; defParameters() clears it back to null.
        return m_Expression;
    }
    
    /**
    * Set the Expression on the parameter
    * 
    * @param expr Expression on the parameter
    */
    public void setParameterExpression(expInterface expr) {
        m_Expression = expr;
    }
    
    /**
    * Get the parameter name.
    * 
    * @return parameter name
    */
    public parseToken getParameterName() {
        return m_ParameterName;
    }
    
    /**
    * Set the parameter name
    * 
    * @param ParameterName parameter name
    */
    public void setParameterName(parseToken ParameterName) {
        m_ParameterName = ParameterName;
    }
    
    /**
    * Convert the defParameter to a string.
    * 
    * @return The String representation of the defParameter object.
    */
    public String toString() {
        // Reads the name and data type, so both must be non-null; after defParameters() both
        // exist.
        return "Name: "+m_ParameterName.getStringValue()+ " Type: " +
            m_ParameterType+" Pos: "+m_OrdinalPosition+" Mode: "+
            m_ParameterMode+" Datatype: "+
            m_ParameterDataType.toString();
    }
}
