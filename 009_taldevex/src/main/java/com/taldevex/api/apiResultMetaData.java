package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Holds the description of one result column. The full constructor sets all fields at once, or the
 * setters set them one at a time. The getters return exactly what was stored, with no checks or
 * conversion.
 */
public class apiResultMetaData
{
        private String              m_DatabaseName;         // Database Name
        private String              m_SchemaName;           // Schema Name
        private String              m_TableName;            // Table Name
        private String              m_ColumnName;           // Column Name
        private String              m_ColumnLabel;          // Column headings
        private int             m_ColumnDisplaySize;        // column display size
        private int             m_ColumnPosition;       // column number
        private int             m_ColumnType;               // column type
        private String              m_ColumnTypeName;       // column type name
        private int             m_ColumnPrecision;      // column precision
        private int             m_ColumnScale;          // column scale
        private int             m_ColumnNullable;       // is column nullable
        private boolean             m_ColumnSigned;             // is column signed
        private boolean             m_ColumnAutoIncrement;  // is column auto incr

        /**************************************************
        getColumnDisplaySize
        return max chars that can divide in column display

        */
        public int getColumnDisplaySize()
        {
                 return (m_ColumnDisplaySize);
        }

        /**************************************************
        getColumnNullable
        return the nullability status of the column

        */
        public int getColumnNullable() throws dbexcpException
        {
                 // Returns the last int stored. If neither a setter nor the full constructor has
                 // run, this is the default 2 from the no-argument constructor.
                 return (m_ColumnNullable);
        }

        /**************************************************
        getColumnPosition
        return the Column Position

        */
        public int getColumnPosition()
                throws dbexcpException
        {
                 // This is -1 until setColumnPosition or the full constructor supplies a value, so
                 // it must not be used as an index before then.
                 return (m_ColumnPosition);
        }

        /**************************************************
        getColumnPrecision
        return the precision for the column

        */
        public int getColumnPrecision()
                throws dbexcpException
        {
                 return (m_ColumnPrecision);
        }

        /**************************************************
        getColumnScale
        return std scale for the column

        */
        public int getColumnScale()
                throws dbexcpException
        {
                 return (m_ColumnScale);
        }

        /**************************************************
        getColumnType
        return the column type

        */
        public int getColumnType() throws dbexcpException
        {
                 // Like the other getters that declare dbexcpException, this one only returns the
                 // stored field. The throws clause still makes callers handle that exception type.
                 return (m_ColumnType);
        }

   /**************************************************
        apiResultMetaData
        Constructor

        */
        public apiResultMetaData() throws dbexcpException
        {
                // Starting state: the names and type name are null; display size, type, precision
                // and scale are 0; position is -1; nullable is 2; both flags are false. Code
                // reading a default-built object sees these values until the setters run.
                m_DatabaseName = null;
        m_SchemaName = null;
        m_TableName = null;
        m_ColumnName = null;
        m_ColumnLabel = null;
                m_ColumnDisplaySize = 0;
                m_ColumnPosition = -1;
                m_ColumnType = 0;
                m_ColumnTypeName = null;
                m_ColumnPrecision = 0;
                m_ColumnScale = 0;
                // Nullability is an int code rather than a boolean, and its default is 2, not 0.
                // An unset object therefore does not read as 0.
                m_ColumnNullable = 2;
                m_ColumnSigned = false;
                m_ColumnAutoIncrement = false;
        }

        /**
         * Returns whether the column is auto incremented.
         */
        public boolean getColumnAutoIncrement()
        {
                return (m_ColumnAutoIncrement);
        }

        /**************************************************
        getColumnSigned
        return if the data type is signed or unsigned

        */
        public boolean getColumnSigned()
        {
                 return (m_ColumnSigned);
        }

        /**************************************************
        setColumnDisplaySize
        @param  int columnDisplaySize

        */
        public void setColumnDisplaySize(int columnDisplaySize)
        {
                 m_ColumnDisplaySize = columnDisplaySize;
        }

        /**************************************************
        setColumnNullable
        @param columnNullable contain the null/not null status

        */
        public void setColumnNullable(int columnNullable)
                throws dbexcpException
        {
                 // Any int is accepted and stored unchanged, with no range check.
                 m_ColumnNullable = columnNullable;
        }

        /**************************************************
        setColumnPosition
        @param  columnPosition  the position of the column

        */
        public void setColumnPosition(int columnPosition)
                throws dbexcpException
        {
                 // There is no check here, so a negative or repeated position is stored as given.
                 m_ColumnPosition = columnPosition;
        }

        /**************************************************
        setColumnPrecision
        @param  columnPrecision the precision of column
        */
        public void setColumnPrecision(int columnPrecision)
                throws dbexcpException
        {
                 // Precision and scale are stored independently of each other. Nothing here
                 // relates one to the other.
                 m_ColumnPrecision = columnPrecision;
        }

        /**************************************************
        setColumnScale
        @param  columnScale the scale of the column

        */
        public void setColumnScale(int columnScale)
                throws dbexcpException
        {
                 m_ColumnScale = columnScale;
        }

        /**************************************************
        setColumnType
        @param  int columnType

        */
        public void setColumnType(int columnType) throws dbexcpException
        {
                 m_ColumnType = columnType;
        }

        /**
         * Set columnAutoIncrement.
         * @param columnAutoIncrement The columnAutoIncrement to set
         */
        public void setColumnAutoIncrement(boolean columnAutoIncrement)
        {
                m_ColumnAutoIncrement = columnAutoIncrement;
        }

        /**************************************************
        setColumnSigned
        @param  columnSigned

        */
        public void setColumnSigned(boolean columnSigned)
        {
                 m_ColumnSigned = columnSigned;
        }
     /**
         * Retrieves the designated column's suggested title for use
         * in printouts and displays.
         * <P>
         * @return the suggested column title
     * @exception dbexcpException if an error occurs
         */
        public String getColumnLabel() throws dbexcpException
    {
        return m_ColumnLabel;
    }

     /**
         * Retrieves the column name.
     * @return name of the column
         * @exception dbexcpException if an error occurs
     */
        public String getColumnName() throws dbexcpException
    {
                return m_ColumnName;
        }

     /**
         * Retrieves the column's data source specific type
         * name.
         * <P>
         * @return the custom data type name
         */
        public String getColumnTypeName()
    {
        return m_ColumnTypeName;
    }

     /**
         * Get the database name for the table.
     * @return database name
     */
        public String getDatabaseName()
    {
        return m_DatabaseName;
    }

     /**
         * Retrieves the designated column's schema name.
         * <P>
         * @return the column's schema name
     * @exception dbexcpException if an error occurs
     */
        public String getSchemaName() throws dbexcpException
    {
                return m_SchemaName;
        }

     /**
         * Retrieves the designated column's table name.
         * <P>
         * @return the column's table name
     * @exception dbexcpException if an error occurs
     */
        public String getTableName() throws dbexcpException
    {
                return m_TableName;
        }

     /**
         * Set the column label ( used for display/reporting.)
     * @param dataName the label to be set
     */
        public void setColumnLabel(String dataName)
    {
                m_ColumnLabel = dataName;
        }

     /**
         * When a result set has multiple columns this column identifies
         * the column
     * @param columnName name of the column
         */
        public void setColumnName(String columnName) throws dbexcpException
    {
        // The string is kept by reference. Null is accepted, and the getters later return it as
        // null.
        m_ColumnName = columnName;
    }

        /**
         * Set columntypename for retrieval via result set.
         * @param columnTypeName The columnTypeName to set
         */
        public void setColumnTypeName(String columnTypeName)
        {
                m_ColumnTypeName = columnTypeName;
        }

     /**
     * Set Database Name
     * @param databaseName database name to set
     */
        public void setDatabaseName(String databaseName)
    {
                m_DatabaseName = databaseName;
        }

     /**
         * Set Schema Name
         * <P>
         * @param schemaName schema name to set
         */
        public void setSchemaName(String schemaName) throws dbexcpException
    {
        m_SchemaName = schemaName;
    }

     /**
     * Set Table Name
         */
        public void setTableName(String tableName) throws dbexcpException
    {
        m_TableName = tableName;
    }
        /**************************************************
        apiResultMetaData
        Constructor setting all column attributes

        */
        public apiResultMetaData( String databaseName,
                                  String schemaName,
                                  String tableName,
                                  String columnName,
                                  String columnLabel,
                                  int    columnDisplaySize,
                                  int    columnPosition,
                                  int    columnType,
                                  String columnTypeName,
                                  int    columnPrecision,
                                  int    columnScale,
                                  int    columnNullable,
                                  boolean columnSigned,
                                  boolean columnAutoIncrement
                                )
                throws dbexcpException
        {
                // Each argument is stored unchanged. No argument is validated, so nulls and
                // negative sizes pass straight through to the getters.
                m_DatabaseName          = databaseName;
        m_SchemaName            = schemaName;
                m_TableName                     = tableName;
                m_ColumnName            = columnName;
                m_ColumnLabel           = columnLabel;
                m_ColumnDisplaySize     = columnDisplaySize;
                m_ColumnPosition        = columnPosition;
                m_ColumnType            = columnType;
                m_ColumnTypeName        = columnTypeName;
                m_ColumnPrecision       = columnPrecision;
                m_ColumnScale           = columnScale;
                m_ColumnNullable        = columnNullable;
                m_ColumnSigned          = columnSigned;
                m_ColumnAutoIncrement   = columnAutoIncrement;

        }
}
