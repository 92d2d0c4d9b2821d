/*
 * Holds one bound parameter, namely position, data type, length, scale and value, each set and
 * read through plain accessors, and is Serializable.
 */
package com.taldevex.jdbc;

import java.io.Serializable;

public class jdbcBindParameter implements Serializable  {
	private int     m_Position;
	private int     m_DataType;
	private int     m_Length;
	private int     m_Scale;
	private Object  m_Data;
	
	/**
	 * All numbers start at zero and the data at null, so an unset parameter reports position 0.
	 */
	public jdbcBindParameter() {
		m_Position = 0;
		m_DataType = 0;
		m_Length = 0;
		m_Scale = 0;
		m_Data = null;
	}

	public int getDataType() {
		return(m_DataType);
	}
	public int getLength() {
		return(m_Length);
	}
	public int getPosition() {
		return(m_Position);
	}
	public int getScale() {
		return(m_Scale);
	}
	public void setDataType(int datatype) {
		m_DataType = datatype;
	}
	public void setLength(int length) {
		m_Length = length;
	}
	public void setPosition(int paramindex) {
		m_Position = paramindex;
	}
	public void setScale(int scale) {
		m_Scale = scale;
	}
	public Object getData() {
		return(m_Data);
	}
	public void setData(Object data) {
		m_Data = data;
	}
}
