package com.taldevex.croutine;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParameter;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.dt.dtDateTime;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatParameters;
import com.taldevex.syscat.syscatRoutines;
import com.taldevex.syscat.syscatStatic;

/**
* This class represents the create routine command.
* To perform syntax check and register routine.
*
* 
*/
public class croutineCommand extends commandDDL  {

    // Routine definition for Sys Routines
    private defRoutine m_Routine = new defRoutine();
    // To store return type
    private int m_ReturnType = -1;
    // Routine body
    private collxnVector m_RoutineBody = new collxnVector();

    /**
     * Class constructor.
     */
    public croutineCommand() throws dbexcpException {
    }

    /**
     * Returns this command id.
     * 
     * @return int - command Id.
     */
    public int getCommandId() {
        return 11;
    }

    /**
     * Returns return type of a routine.
     * It is the token of the returns clause (table or character data type).
     * Will be -1, if routine has no returns clause.
     *
     * @return int - return type of a routine.
     */
    public int getReturnType () {
        return m_ReturnType;
    }

    /**
     * Executes this routine declaration
     * 
     * <br><br>
     * Steps to execute<br>
     * 1. check if routine name exist in the given schema<br>
     * 2. creates syscatRoutines object and insert to repository
     * 3. add to sys parameters as well data type of parameters<br>
     * 4. add routine body<br>
     * <br><br>
     *
     * @throws dbexcpException -Thrown if there is trouble executing the command. 
     * @see com.taldevex.dbexcp.dbexcpException
     */
    public void execute() throws dbexcpException {

        // get schema id and routine name
        int aSchemaId = syscatStatic.getSchemaId(m_Routine.getRoutineSchemaName().getStringValue());
        // A clash needs a matching schema id, routine name and specific name together (see
        // isRoutineExist).
        String aRoutineName = m_Routine.getRoutineName().getStringValue();
        // check if the routine already exist.
        boolean isRoutineExist = isRoutineExist(aSchemaId, 
                                aRoutineName,
                                m_Routine.getSpecificName().getStringValue());
        // The message joins the session path with a trailing "; " after every entry, e.g. path A,
        // B gives "A; B; ".
        if (isRoutineExist) {
            // routine exist. get the path and form string
            collxnIEnumerator aPath = getSessionManager().getCurrentSession().getCurrentPath().elements();
            String aPathString = new String();
            while(aPath.hasMoreElements()) {
                aPathString+=(String)aPath.nextElement()+"; ";
            }
            // throw object already exist
            Object args[] = {aRoutineName, aPathString};
            throw new dbexcpException(15026, args);
        }
        // routine not there create syscatRoutine object
        syscatRoutines aSysRoutine = new syscatRoutines();
        // Every field is filled before insertRow. addToSysParameters reads the schema id and
        // routine id back from this object for each parameter row.
        aSysRoutine.putSchemaId(aSchemaId);
        aSysRoutine.putRoutineName(aRoutineName);
        // This id comes from the shared catalog counter and is copied into every parameter row of
        // this routine.
        aSysRoutine.putRoutineId(syscatHeaderPageStatic.incrementNextSystemCatalogId());
        aSysRoutine.putRoutineType(m_Routine.getRoutineType());     // Procedure vs Function
        aSysRoutine.putLanguage(m_Routine.getLanguage());                                                    // JAVA vs SQL
        aSysRoutine.putSpecificSchemaId(syscatStatic.getSchemaId(m_Routine.getSpecificSchemaName().getStringValue())); 
        aSysRoutine.putSpecificName(m_Routine.getSpecificName().getStringValue());
        // Stores byte 0 when the routine is deterministic and 1 otherwise.
        aSysRoutine.putIsDeterministic(m_Routine.isDeterministic()?(byte)0
                                                        :(byte)1);
        aSysRoutine.putDataAccess(m_Routine.getDataAccess());
        // parseExternalBody always sets an external name, falling back to the routine name when
        // none is written.
        aSysRoutine.putExternalName(m_Routine.getExternalName().getStringValue());
        aSysRoutine.putParameterStyle(m_Routine.getParameterStyle());
        // This is -1 when the routine had no returns clause.
        aSysRoutine.putReturnType(getReturnType());
        dtDateTime aCreationTime = new dtDateTime();
        // The creation time is taken when execute runs, not when the statement was parsed.
        aSysRoutine.putRoutineCreation(aCreationTime.getCurrentTimestamp());
        // Stores byte 1 when the routine is reentrant and 0 otherwise.
        aSysRoutine.putReentrant(m_Routine.isReentrant()?(byte)1
                                                        :(byte)0);
        
        // insert to the repository
        if (!aSysRoutine.insertRow()) {
            // a record for this routine already exists
            collxnIEnumerator aPath = getSessionManager().getCurrentSession().getCurrentPath().elements();
            // This message differs from the one above. Entries are joined with ", " and nothing
            // trails, e.g. "A, B", and the routine name is schema-qualified.
            String aPathString = new String();
            while(aPath.hasMoreElements()) {
                if (!aPathString.equals("")) {
                    aPathString+=", ";
                }
                aPathString+=(String)aPath.nextElement();
            }
            Object args[] = {m_Routine.getRoutineSchemaName().getStringValue()+"."+m_Routine.getRoutineName().getStringValue(), aPathString};
            throw new dbexcpException(15026, args);
        }
        // add parameters to sys parameters
        addParameters(aSysRoutine);
        // add returns table if exist
        addReturns(aSysRoutine);
        // add casts as well
        addCasts(aSysRoutine);
        // add routine body
        addBody(m_RoutineBody.elements());
    }

    /**
    * Sets return type of a routine.
    * Will be -1, if routine has no returns clause.
    * 
    * @param a_ReturnType - return type of a routine.
    */
    public void setReturnType (int a_ReturnType) {
        m_ReturnType=a_ReturnType;
    }

    /**
    * Handles the routine body statements; currently does nothing with them.
    * 
    * @param a_RoutineBody SQL statements.
    */
    private void addBody (collxnIEnumerator a_RoutineBody) throws dbexcpException {
    }

    /**
    * Returns the routine definition.
    * 
    * @return defRoutine return routine declaration.
    */
    public defRoutine getRoutine () {
        return m_Routine;
    }

    /**
    * Adds a routine body statement of SQLBodyStatement type to the vector.
    * 
    * @param a_RoutineBody SQL statement.
    */
    public void setRoutineBody(defSQLBodyStatement a_RoutineBody) {
        // Appends rather than replaces, so calls must arrive in body order.
        m_RoutineBody.addElement(a_RoutineBody);
    }
    
    /**
    * Get session manager
    * 
    * @return sessionManager
    */
    private sessionManager getSessionManager() {
        return sessionManager.getSessionManager();
    }

    /**
     * Add casts of the routine to sys parameters
    *
    * @throws dbexcpException -  
     * 
     */
    private void addCasts(syscatRoutines a_SysRoutine) throws dbexcpException
    {
        // The parser gives the casts parameter and the returns parameter both ordinal 1. Their
        // rows are told apart only by parameter type.
        addToSysParameters(a_SysRoutine, 
                    m_Routine.getCastsList());
    }

    /**
     * Add parameters of the routine to sys parameters
    *
    * @throws dbexcpException -  
     * 
     */
    private void addParameters(syscatRoutines a_SysRoutine) throws dbexcpException
    {
        // Declared parameters go in first, then returns, then casts, and each row takes the
        // routine id of a_SysRoutine.
        addToSysParameters(a_SysRoutine, 
                    m_Routine.getParameterList());
    }

    /**
     * Add returns of the routine to sys parameters
     *
     */
    private void addReturns(syscatRoutines a_SysRoutine) throws dbexcpException
    {
        addToSysParameters(a_SysRoutine, 
                    m_Routine.getReturnsList());
    }

    /**
    * Gets the  path for this command.
    *
    * @return String - returns path as string
    * @throws dbexcpException - Thrown if there is trouble executing
    */
    private String getPath() throws dbexcpException{
        // get the path and form string
        collxnIEnumerator aPath = getSessionManager().getCurrentSession().getCurrentPath().elements();
        // Each path entry is followed by "; ", e.g. A, B gives "A; B; ". An empty path gives an
        // empty string.
        String aPathString = new String();
        while(aPath.hasMoreElements()) {
            aPathString+=(String)aPath.nextElement()+"; ";
        }
        return aPathString;
    }

    /**
    * Gets the routine body.
    * 
    */
    public String getRoutineBodyText () throws dbexcpException {
        // Each statement text is followed by "; ", e.g. statements A and B give "A; B; ". An empty
        // body gives an empty string.
        collxnIEnumerator aRoutineBodyLines = m_RoutineBody.elements();
        String aRoutineBody = new String();
        while (aRoutineBodyLines.hasMoreElements()) {
             aRoutineBody += ((defSQLBodyStatement)aRoutineBodyLines.nextElement()).getStatementText()+"; ";
        }
        return aRoutineBody;
    }

    /**
     * Form parameter values which can be inserted to syscatParameters
     * 
     */
    private collxnIEnumerator getParameterValues (syscatParameters a_SysParameters) throws dbexcpException
    {
        // Builds nine values in the column order named below. Numbers become decimal strings.
        collxnVector aValues = new collxnVector();
        // SCHEMA_ID
        aValues.addElement(
            Integer.toString(a_SysParameters.getSchemaId())
        );
        // ROUTINE_ID
        aValues.addElement(
            Integer.toString(a_SysParameters.getRoutineId())
        );
        // PARAMETER_NAME
        aValues.addElement(a_SysParameters.getParameterName());
        // PARAMETER_TYPE
        aValues.addElement(
            Integer.toString(a_SysParameters.getParameterType())
        );
        // ORDINAL_POSITION
        aValues.addElement(Integer.toString(a_SysParameters.getOrdinalPosition()));
        // PARAMETER_MODE
        aValues.addElement(Integer.toString(a_SysParameters.getParameterMode()));
        // PARAMETER_DATATYPE
        aValues.addElement(
            Integer.toString(a_SysParameters.getParameterCode())
        );
        // PARAMETER_LENGTH
        aValues.addElement(Integer.toString(a_SysParameters.getParameterLength()));
        // PARAMETER_SCALE
        aValues.addElement(Integer.toString(a_SysParameters.getParameterScale()));

        return aValues.elements();
    }

    /**
     * Form values which can be inserted to syscatRoutines
     * 
     */
    private collxnIEnumerator getValues (syscatRoutines a_SysRoutines) throws dbexcpException
    {
        // Builds fourteen values in the column order named below. IS_DETERMINISTIC becomes "FALSE"
        // only for a stored 0; any other byte gives "TRUE".
        collxnVector aValues = new collxnVector();
        // SCHEMA_ID
        aValues.addElement(
            Integer.toString(a_SysRoutines.getSchemaId())
        );
        // ROUTINE_NAME
        aValues.addElement(a_SysRoutines.getRoutineName());
        // ROUTINE_ID
        aValues.addElement(
            Integer.toString(a_SysRoutines.getRoutineId())
        );
        // ROUTINE_TYPE
        aValues.addElement(Integer.toString(a_SysRoutines.getRoutineType()));
        // LANGUAGE
        aValues.addElement(Integer.toString(a_SysRoutines.getLanguage()));
        // SPECIFIC_SCHEMA_ID
        aValues.addElement(
            Integer.toString(a_SysRoutines.getSpecificSchemaId())
        );
        // SPECIFIC_NAME
        aValues.addElement(a_SysRoutines.getSpecificName());
        // IS_DETERMINISTIC
        aValues.addElement(a_SysRoutines.getIsDeterministic()==0?"FALSE":"TRUE");
        // DATA_ACCESS
        aValues.addElement(Integer.toString(a_SysRoutines.getDataAccess()));
        // EXTERNAL_SCHEMA_ID
        aValues.addElement(
            Integer.toString(a_SysRoutines.getExternalSchemaId())
        );
        // EXTERNAL_NAME
        aValues.addElement(a_SysRoutines.getExternalName());
        // PARAMETER_STYLE
        aValues.addElement(Integer.toString(a_SysRoutines.getParameterStyle()));
        // RETURN_TYPE
        aValues.addElement(Integer.toString(a_SysRoutines.getReturnType()));
        // CREATED
        aValues.addElement(a_SysRoutines.getRoutineCreation().toString());

        return aValues.elements();
    }

    /**
     * Adds parameters decl to sys parameters
     * 
     * 
     */
    private void addToSysParameters(syscatRoutines a_SysRoutines, collxnIEnumerator a_Parameters) throws dbexcpException {

        // Must run after the routine row is inserted, because every row copies its schema id and
        // routine id from a_SysRoutines. An empty enumerator writes nothing.
        while(a_Parameters.hasMoreElements()) {
            defParameter aParamDef = (defParameter)a_Parameters.nextElement();
            syscatParameters aSysParameters = new syscatParameters();
            aSysParameters.putSchemaId(a_SysRoutines.getSchemaId());
            aSysParameters.putRoutineId(a_SysRoutines.getRoutineId());
            aSysParameters.putParameterName(aParamDef.getParameterName().getStringValue());
            aSysParameters.putParameterType(aParamDef.getParameterType());                       // PARAMETER vs RETURNS vs CAST
            // The ordinal position is the number the parser assigned, starting at 1 within each
            // list.
            aSysParameters.putOrdinalPosition(aParamDef.getOrdinalPosition());           // 1,2,3,4,5...
            aSysParameters.putParameterMode(aParamDef.getParameterMode());               // IN vs OUT vs INOUT
            aSysParameters.putParameterCode(aParamDef.getParameterDataType().getType());
            aSysParameters.putParameterLength(aParamDef.getParameterDataType().getLength());
            aSysParameters.putParameterScale(aParamDef.getParameterDataType().getScale());
            aSysParameters.insertRow();
        }
    }

    /**
     * Checks for routine existence in the given schema. If routine exist returns TRUE else FALSE
     * 
     * @param a_SchemaId schema id of the current schema.
     * @param a_RoutineName name of the routine to be declared.
     * @param a_SpecificName specific name of the routine to be declared.
     * @return boolean boolean value either TRUE or FALSE.
     * @throws dbexcpException
     */
    private boolean isRoutineExist(int a_SchemaId, String a_RoutineName, String a_SpecificName) 
                        throws dbexcpException  {
        syscatRoutines aSysRoutine = new syscatRoutines();
        aSysRoutine.putSchemaId(a_SchemaId);
        aSysRoutine.putRoutineName(a_RoutineName);
        // Fetches every routine with this schema and name. A row with the same name but a
        // different specific name does not count as a clash.
        collxnVector aRoutineRows = aSysRoutine.selectRowArray(2);
        if (aRoutineRows.size()==0) {
            return false;
        } else {
            for (int i=0; i<aRoutineRows.size(); i++) {
                // Specific names are compared ignoring case, so names differing only in case still
                // clash.
                if (a_SpecificName.equalsIgnoreCase(((syscatRoutines)aRoutineRows.elementAt(i)).getSpecificName())){
                    return true;
                }
            }
            return false;
        }
	}
}
