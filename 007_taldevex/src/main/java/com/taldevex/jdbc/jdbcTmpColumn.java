/*
 * Holds one result column's descriptive metadata (ordinal, nullability, sign, display size,
 * precision, scale, type code, and label, name, schema, table, catalog and type-name strings) as
 * plain fields. Callers either fill them at once through the thirteen-argument constructor or set
 * them one by one after the ordinal-only constructor. Fields they leave unset keep Java defaults:
 * 0, false or null. All fields are package-private and non-transient, so code in this package may
 * read them directly and every one is part of the serialized form.
 */
package com.taldevex.jdbc;

import java.io.Serializable;

public class jdbcTmpColumn
    implements Serializable {
    int m_ColOrdinal;
    /**
     * Stored exactly as given; no value is checked against a range.
     */
    int m_Nullable;
    boolean m_Signed;
    int m_DisplaySize;
    int m_Precision;
    int m_Scale;
    int m_Type;
    String m_Label;
    String m_Name;
    String m_Schema;
    String m_TableName;
    String m_CatalogName;
    String m_TypeName;

    public int getColumnDisplaySize() {
        return this.m_DisplaySize;
    }

    public int getColumnType() {
        return this.m_Type;
    }

    public int getOrdinal() {
        return this.m_ColOrdinal;
    }

    public int getPrecision() {
        return this.m_Precision;
    }

    public int getScale() {
        return this.m_Scale;
    }

    public int isNullable() {
        return this.m_Nullable;
    }

    public boolean isSigned() {
        return this.m_Signed;
    }

    /**
     * Only the ordinal is set; every other attribute must be filled through the setters.
     */
    public jdbcTmpColumn(int ord) {
        this.m_ColOrdinal = ord;
    }

    public void setColumnDisplaySize(int size) {
        this.m_DisplaySize = size;
    }

    public void setColumnType(int type) {
        this.m_Type = type;
    }

    public void setNullable(int nullable) {
        this.m_Nullable = nullable;
    }

    public void setPrecision(int precision) {
        this.m_Precision = precision;
    }

    public void setScale(int scale) {
        this.m_Scale = scale;
    }

    public void setSigned(boolean signed) {
        this.m_Signed = signed;
    }

    public String getCatalogName() {
        return this.m_CatalogName;
    }

    public String getColumnLabel() {
        return this.m_Label;
    }

    public String getColumnName() {
        return this.m_Name;
    }

    public String getColumnTypeName() {
        return this.m_TypeName;
    }

    public String getSchemaName() {
        return this.m_Schema;
    }

    public String getTableName() {
        return this.m_TableName;
    }

    public void setCatalogName(String name) {
        this.m_CatalogName = name;
    }

    public void setColumnLabel(String label) {
        this.m_Label = label;
    }

    public void setColumnName(String name) {
        this.m_Name = name;
    }

    public void setColumnTypeName(String name) {
        this.m_TypeName = name;
    }

    public void setSchemaName(String name) {
        this.m_Schema = name;
    }

    public void setTableName(String name) {
        this.m_TableName = name;
    }

    /**
     * Six adjacent String parameters go in order label, name, schema, table, catalog, type name;
     * the compiler cannot catch two of them swapped at a call site.
     */
    public jdbcTmpColumn(int ord,
                         int nullable,
                         boolean signed,
                         int displaySize,
                         int precision,
                         int scale,
                         int type,
                         String label,
                         String name,
                         String schema,
                         String tabName,
                         String catalog,
                         String typeName) {
        this.m_ColOrdinal = ord;
        this.m_Nullable = nullable;
        this.m_Signed = signed;
        this.m_DisplaySize = displaySize;
        this.m_Precision = precision;
        this.m_Scale = scale;
        this.m_Type = type;
        this.m_Label = label;
        this.m_Name = name;
        this.m_Schema = schema;
        this.m_TableName = tabName;
        this.m_CatalogName = catalog;
        this.m_TypeName = typeName;
    }
}
