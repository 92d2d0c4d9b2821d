/*
 * Supplies a hash code that starts as the identity hash and can be replaced through setHashCode.
 */
package com.taldevex.jdbc;

public abstract class jdbcObject {

	private int m_JdbcHashcode;

	//java.lang.Object Members
	/**
	* return hash code
	*/
	public int hashCode() {
		return m_JdbcHashcode;
	}

	public void setHashCode(int hc) {
		 m_JdbcHashcode = hc;
	}

	public jdbcObject() {
		m_JdbcHashcode = super.hashCode();
	}
}
