package com.taldevex.exp;

import com.taldevex.def.defColumnName;

/**
 * Column expression for a pseudo column.
 */
public class expPseudoColumn extends expColumn
{
	/**
		Constructor
	*/
	public expPseudoColumn()
	{
		super();
	}

	/**
		Constructor
		@param name name object
	*/
	public expPseudoColumn(defColumnName name)
	{
		// The name goes straight to expColumn; this class adds no behaviour of its own.
		super(name);
	}
}
