package com.taldevex.api;

/**
 * Bind parameter of integer types.
 */
public class apiBindParameterInteger extends apiBindParameter {

    /**
     * Get parameter type.
     */
    public int getBindParameterType() {
        return 4;
    }

    /**
     * Get data in int format.
     */
    public int getIntData() {
	// Throws ClassCastException if the data is not an Integer, and NullPointerException if it is
	// null.
	return ((Integer) getData()).intValue();
    }

    /**
     * Release resource.
     */
    public void releaseResources() {
    }

    /**
     * Construct an apiBindParameter.
     * @param position Position of this parameter.
     * @param datatype Sql data type of this parameter.
     * @param data Object of the parameter.
     */
    public apiBindParameterInteger(int position, int datatype,
	Integer data) {
        super(position, datatype, data);
    }

    public String toString() {
	// Gives the position and the value, e.g. "3: 42".
	return Integer.toString(getPosition()) + ": " + getIntData();
    }
}
