/*
 * Wraps a java.sql.SQLException as an engine SQLException that carries an update-count array. Only
 * the constructor builds an instance; the methods named BatchUpdateException return void, so they
 * are instance methods that overwrite the stored fields of an existing object.
 */
package com.taldevex.jdbc;

import com.taldevex.sql.SQLException;

public class jdbcBatchUpdateException extends	com.taldevex.sql.SQLException {
	
		private java.lang.String  m_Reason;
		private java.lang.String  m_SQLState;
		private int               m_VendorCode;	
		private int[]             m_UpdateCount;
	
		public void BatchUpdateException() {
		}
		public int[] getUpdateCounts() {
			return(m_UpdateCount);
		}
		public void BatchUpdateException(int[] initial) {
			m_UpdateCount = initial;
		}
		public void BatchUpdateException(String strError,int[] inupdateCounts) {
			this.m_Reason = strError;
			this.m_UpdateCount = inupdateCounts;
		}
	
		/**
		 * Copies message, SQL state and error code to both the superclass and the local fields,
		 * and starts with a one-element update-count array, so getUpdateCounts returns {0}.
		 */
		public jdbcBatchUpdateException(java.sql.SQLException se)
			throws com.taldevex.sql.SQLException {
			super(se.getMessage(),se.getSQLState(),se.getErrorCode());
			m_Reason = se.getMessage();
			m_SQLState = se.getSQLState();
			m_VendorCode = se.getErrorCode();
			m_UpdateCount = new int [1];
		}
	
		public void BatchUpdateException(String strError, String strSQLState, int iErrorCode, int[] p_updateCount) {
			m_Reason = strError;
			m_SQLState = strSQLState;
			m_VendorCode = iErrorCode;	
			m_UpdateCount = p_updateCount;
		} // BatchUpdateException
		
		public void BatchUpdateException(String strError, String strSQLState, int[] p_updateCount) {
			m_Reason = strError;
			m_SQLState = strSQLState;
			m_VendorCode = 0;	
			m_UpdateCount = p_updateCount;
		} // BatchUpdateException
}
