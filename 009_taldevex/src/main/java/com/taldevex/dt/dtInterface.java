/*
 * Declares the contract for typed database values backed by a bufferRange: type metadata (SQL
 * type, precision, scale, display size), null handling, raw buffer and stream access, and
 * conversion to a Java object or string. It adds Serializable and sortISortable, so every value
 * type must also be serializable and sortable.
 */
package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sort.sortISortable;

import java.io.InputStream;
import java.io.Serializable;

public interface dtInterface extends dtConstants, Serializable, sortISortable {

	int getBaseType			();
	int getDisplaySize		();
	int getPrecision		();
	int getSQLType			();
	int getScale			();
	int hashCode			();

	void setNullBufferRange () throws dbexcpException;

	boolean isDataFitInPage();
	boolean isNegative		();
	boolean isNull			();
	void setPrecision		(int precision);
	void setSQLType			(int sqlType);
	void setScale			(int scale);
	void setDataFitInPage	(boolean dataFitInPage);
	void setExact			(boolean isExact);
	void setNull(boolean isNull) throws dbexcpException;

	bufferRange getBufferRange() ;
	void setBufferRange( bufferRange bufferrangeIn) throws dbexcpException;
	InputStream getInputStream() throws dbexcpException;

	Object getValue() throws dbexcpException;
	int compareTo(Object o) throws dbexcpException;
	boolean equals(Object object);
	String convertToString() throws dbexcpException;
	String toString();
}
