/*
 * Rebuilds a jdbcPooledDataSource from a naming reference made by its getReference, copying each
 * string address into the matching setter.
 */
package com.taldevex.jdbc;

import java.io.Serializable;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class jdbcPooledDataSourceFactory 
implements ObjectFactory, Serializable  {
	
	/**
	 * Version must be present, since its address is read without a null check; other addresses may
	 * be absent, leaving the property null or, for PortNumber and PoolSize, at the default.
	 */
	private void loadProperties(Reference ref, jdbcPooledDataSource pds) {
		pds.setVersion(
		new Integer( (String) ref.get("Version").getContent()).intValue());
		
		pds.setDatabaseName(getStringContent(ref, "DatabaseName"));

		pds.setDescription(getStringContent(ref, "Description"));
		
		pds.setUser(getStringContent(ref,"User"));

		pds.setPassword(getStringContent(ref, "Password"));
		
		pds.setServerName(getStringContent(ref, "ServerName"));

		String portNumberInStr = getStringContent(ref, "PortNumber");

		if(portNumberInStr != null)
		pds.setPortNumber(new Integer(portNumberInStr).intValue());

		pds.setDbIni(getStringContent(ref,"DbIni"));

		String poolSizeInStr = getStringContent(ref, "PoolSize");
		
		if(poolSizeInStr != null)
		pds.setPoolSize(new Integer(poolSizeInStr).intValue());
	}
	
	private String getStringContent(Reference ref, String addrName) {
		String stringContent=null;
		
		RefAddr addr = ref.get(addrName);
		
		if(addr != null)
		stringContent = (String)addr.getContent();

		return stringContent;
	}
	
	public Object getObjectInstance(Object refObject, Name name, 
	Context nameContext, Hashtable environment){

		Reference ref = (Reference)refObject;
		jdbcPooledDataSource ds = null;

		// Matches the class name exactly; any other reference yields null, and name, context and
		// environment are not consulted.
		if(ref.getClassName().equals("com.taldevex.jdbc.jdbcPooledDataSource")) {
			ds = new jdbcPooledDataSource();			
			loadProperties(ref, ds);
		}
		return ds;
	}
}
