/*
 * Holds the three name tokens of an index as plain fields with getters and setters; nothing is
 * checked, so any part stays null until it is set.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

/**
 * The name of an index: schema, table (object) and index name.
 */
public class defIndexName {

    private parseToken m_SchemaName;
    /**
     * The table that the index belongs to, kept as a token like the other two parts.
     */
    private parseToken m_ObjectName;
    private parseToken m_IndexName;

    public parseToken getIndexName() {
        return m_IndexName;
    }

    public parseToken getObjectName() {
        return m_ObjectName;
    }

    public parseToken getSchemaName() {
        return m_SchemaName;
    }

    public void setIndexName(parseToken indexName) {
        m_IndexName = indexName;
    }

    public void setObjectName(parseToken objectName) {
        m_ObjectName = objectName;
    }

    public void setSchemaName(parseToken schemaName) {
        m_SchemaName = schemaName;
    }
}
