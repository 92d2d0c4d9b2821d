/*
 * Declares a schema-qualified object name as two settable parse tokens, schema and object, and
 * redeclares equals and hashCode beside them.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

/**
 * This is schema object name interface.
 */
 
public interface defISchemaObjectName {
    public int hashCode();    
    public parseToken getObjectName();
    public parseToken getSchemaName();     
    public void setObjectName(parseToken objectName);
    public void setSchemaName(parseToken schemaName);
    public boolean equals(Object obj);
}
