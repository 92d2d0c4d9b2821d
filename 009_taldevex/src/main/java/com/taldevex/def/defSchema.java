/*
 * Loads one schema catalog entry, by id or by name token, into the schema name, owner id, schema
 * id and locale. Both getDefinition methods return false and leave every field unchanged when the
 * catalog has no entry; otherwise they fill the fields through extractFromCatalog.
 */
package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;

import java.util.Locale;

public class defSchema
{

	// Schema name
	private defSchemaName m_SchemaName = new defSchemaName();

	// schemaId
	private int m_SchemaId;

	private int m_SchemaOwnerId;

	// Schema's authorization
	private defUserName m_Authorization = new defUserName();

	// Schema's Locale
	private Locale m_Locale;

	public int getSchemaId()
	{
		return m_SchemaId;
	}

	public int getSchemaOwnerId()
	{
		return m_SchemaOwnerId;
	}

	public defSchema() throws dbexcpException
	{
		// The id stays -1 until a getDefinition call succeeds.
		m_SchemaId = -1;
	}

	public boolean getDefinition(int p_Id) throws dbexcpException
	{
		syscatSchemata c = null;
		
		c = syscatStatic.getSchema(p_Id);			
		if (c == null)
		{
			return false;
		}

		extractFromCatalog(c);
		return true;
	}

	public defSchemaName getSchemaName()
	{
		return m_SchemaName;
	}

	public void setSchemaName(defSchemaName schemaName)
	{
		m_SchemaName = schemaName;
	}

	public defUserName getSchemaAuthorization()
	{
		return m_Authorization;
	}

	public void setAuthorization(defUserName auth)
	{
		m_Authorization = auth;
	}

	public boolean getDefinition(parseToken p_Name) throws dbexcpException
	{
		syscatSchemata c = syscatStatic.getSchema(p_Name.getStringValue());

		if (c == null)
		{
			return false;
		}

		extractFromCatalog(c);
		return true;
	}

	private void extractFromCatalog(syscatSchemata p_Catalog)
	{
		// This changes the defSchemaName object already held, including one passed in earlier
		// through setSchemaName.
		m_SchemaName.setSchemaName(new parseToken(p_Catalog.getSchemaName()));
		m_SchemaOwnerId = p_Catalog.getOwnerId();
		m_SchemaId = p_Catalog.getSchemaId();

		// Both codes must be non-null, since length() is called on them.
		String countryCode = p_Catalog.getCountryCode();
		String languageCode = p_Catalog.getLanguageCode();

		// A locale is made only when both codes are non-empty, otherwise the earlier value stays,
		// null at first; for example language "EN" and country "us" give Locale("en", "US").
		if (countryCode.length() > 0 && languageCode.length() > 0)
		{
			m_Locale = new Locale(languageCode.toLowerCase(), countryCode.toUpperCase());
		}
	}

	public Locale getLocale()
	{
		return m_Locale;
	}

	public void setLocale(Locale p_Locale)
	{
		m_Locale = p_Locale;
	}
}
