/*
 * Holds one function-table entry as public fields: its ID, factory, argument count, precision and
 * scale indexes, and result SQL type.
 */
package com.taldevex.exp;

public class expTableFunction {

    public int m_FunctionID;
    /**
     * Null when the entry is created by expSQLFunctionTable; it is set later through setFactory.
     */
    public expISQLFunctionFactory m_Factory;
    public int m_NumberArgs;
    /**
     * The precision and scale indexes have no getters here, so they are read through the public
     * fields.
     */
    public int m_PrecisionIndex;
    public int m_ScaleIndex;
    public int m_SQLResultType;

    public int getFunctionID() { return m_FunctionID; }
    public int getNumberArguments() { return m_NumberArgs; }
    public int getSQLResultType() { return m_SQLResultType; }
    public expISQLFunctionFactory getFactory() { return m_Factory; }

    public expTableFunction(int functionID, expISQLFunctionFactory factory,
                            int numberArgs, int precisionIndex, int scaleIndex,
                            int sqlResultType) {

        m_FunctionID = functionID;
        m_Factory = factory;
        m_NumberArgs = numberArgs;
        m_PrecisionIndex = precisionIndex;
        m_ScaleIndex = scaleIndex;
        m_SQLResultType = sqlResultType;

    }

    public void setFactory(expISQLFunctionFactory factory) {
        m_Factory = factory;
    }
}
