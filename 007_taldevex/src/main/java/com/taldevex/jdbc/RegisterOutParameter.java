/*
 * Holds one output parameter's index, SQL type and optional scale, set once by a constructor and
 * read back through the getters; registering a parameter by name is routed to the
 * unsupported-function report instead.
 */
package com.taldevex.jdbc;

import java.sql.SQLException;

class RegisterOutParameter {
        private int m_index   = -1;
        private int m_type    = -100;
        private int m_scale   = 0;
 
        public int getIndex()
        {
            return m_index;
        }

        public int getScale()
        {
            return m_scale;
        }

        public int getType()
        {
            return m_type;
        }
 
        
        public RegisterOutParameter( int p_index, int p_type )
        {
            m_index    = p_index;
            m_type     = p_type;

        }

        /**
         * Only this constructor sets a scale; the two-argument one leaves it at 0.
         */
        public RegisterOutParameter( int p_index, int p_type, int p_scale )
        {
            m_index    = p_index;
            m_type     = p_type;
            m_scale    = p_scale;
        }
 
        public void registerOutParameter( String parameterName, int sqlType )
            throws SQLException
        {
            // The name and type are not stored, and this call changes none of the fields.
            jdbcDatabaseMetaData.functionUnsupported( "registerOutParameter" );                              
        }
}
