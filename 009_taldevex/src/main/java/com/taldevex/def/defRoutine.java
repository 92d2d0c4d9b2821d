/*
 * Holds a routine definition: its name and specific name, ids, type, language, data access,
 * parameter style, determinism and reentrancy flags, and lists of parameters, return values, casts
 * and body statements. The constructor marks integer settings with -1 and starts every list empty.
 * The list "set" methods append one entry per call, and the enumeration getters, getParameters and
 * getRoutineBody read those same lists. setRoutineName also overwrites the specific name, so a
 * different specific name has to be set after it.
 */
package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.parse.parseToken;

public class defRoutine {
    
    // fields
    private defSchemaObjectName m_RoutineName;
    /**
     * The schema and routine ids stay -1 until they are set, so -1 reads as not yet assigned.
     */
    private int m_SchemaId;
    private int m_RoutineId;
    private int m_RoutineType;
    private collxnVector m_ParameterList;
    private int m_Language;
    private defSchemaObjectName m_SpecificName;
    private boolean m_IsDeterministic;
    private int m_DataAccess;
    private parseToken m_ExternalName;
    /**
     * The constructor does not set m_ParameterStyle, so it reads 0 until setParameterStyle is
     * called, unlike the -1 of the other integer settings.
     */
    private int m_ParameterStyle;
    private collxnVector m_ReturnsList;
    private collxnVector m_CastsList;
    private collxnVector m_RoutineBody;
    private boolean m_Reentrant = false; 
    
    public int getDataAccess() {
        return m_DataAccess;
    }
    
    public int getLanguage() {
        return m_Language;
    }
    
    /**
     * Counts the parameters added so far; each setParameterList call raises it by one.
     */
    public int getParameterCount() {
        return m_ParameterList.size();
    }
    
    public int getParameterStyle() {
        return m_ParameterStyle;
    }
    
    public int getRoutineId() {
        return m_RoutineId;
    }
    
    public int getRoutineType() {
        return m_RoutineType;
    }
    
    public int getSchemaId() {
        return m_SchemaId;
    }
    
    /**
    * Constructor
    * 
    */
    public defRoutine() {
        m_RoutineName = new defSchemaObjectName();
        m_SchemaId = -1;
        m_RoutineId = -1;
        m_RoutineType = -1;
        m_ParameterList = new collxnVector();
        m_Language = -1;
        m_SpecificName = new defSchemaObjectName();
        m_IsDeterministic = false;
        m_DataAccess = -1;
        m_ExternalName = new parseToken();
        m_ReturnsList = new collxnVector();
        m_CastsList = new collxnVector();
        m_RoutineBody = new collxnVector();
    }
      
    public boolean isDeterministic() {
        return m_IsDeterministic;
    }
    
    public boolean isReentrant() {
        return m_Reentrant;
    }
    
    /** Set the data access flag.
     */ 
    public void setDataAccess(int dataAccess) {
        m_DataAccess = dataAccess;
    }
    
    /** Set the language id. 
     */ 
    public void setLanguage(int language) {
        m_Language = language;
    }
    
    public void setParameterStyle(int parameterStyle) {
        m_ParameterStyle = parameterStyle;
    }
    
    public void setRoutineId(int routineId) {
        m_RoutineId = routineId;   
    }
    
    public void setRoutineType(int routineType) {
        m_RoutineType = routineType;
    }
    
    public void setSchemaId(int schemaId) {
        m_SchemaId = schemaId;   
    }
    
    public void setDeterministic(boolean isDeterm) {
        m_IsDeterministic = isDeterm;   
    }

    public void setReentrant(boolean isReentrant) {
        m_Reentrant = isReentrant;   
    }

    public collxnIEnumerator getCastsList() {
        return m_CastsList.elements();
    }
    
    public collxnIEnumerator getParameterList() {
        return m_ParameterList.elements();
    }    
    
    public collxnIEnumerator getReturnsList() {
        return m_ReturnsList.elements();
    }
    
    /**
     * Returns the list object itself rather than an enumeration, so adding to it changes this
     * routine's parameters and getParameterCount.
     */
    public collxnVector getParameters() {
        return m_ParameterList;
    }
    
    public collxnVector getRoutineBody() {
        return m_RoutineBody;   
    }
    
    /** Add a cast to the list of casts
     */
    public void setCastsList(defParameter casts) {
        // Each call adds one more entry, and earlier casts stay in the list.
        m_CastsList.addElement(casts);   
    }
    
    /** Add a parameter to the list
     */
    public void setParameterList(defParameter parameter) {
        m_ParameterList.addElement(parameter);   
    }
    
    public void setReturnsList(defParameter returnsList) {
        m_ReturnsList.addElement(returnsList);
    }
    
    public void setRoutineBody(defSQLBodyStatement statement) {
        m_RoutineBody.addElement(statement);
    }
    
    /**
     * The specific name follows the routine name, so an earlier setSpecificRoutineName is lost:
     * setting specific name S and then routine name R leaves getSpecificName returning the object
     * name of R.
     */
    public void setRoutineName(defSchemaObjectName name) {
        m_RoutineName = name;
        setSpecificRoutineName(name);   
    }
    
    public void setSpecificRoutineName(defSchemaObjectName name) {
        m_SpecificName = name;   
    }
    
    public parseToken getExternalName() {
        return m_ExternalName;
    }
    
    /**
     * Returns only the object-name part; getRoutineSchemaName returns the schema part.
     */
    public parseToken getRoutineName() {
        return m_RoutineName.getObjectName();
    }
    
    public parseToken getRoutineSchemaName() {
        return m_RoutineName.getSchemaName();
    }

    public parseToken getSpecificName() {
        return m_SpecificName.getObjectName();
    }

    public parseToken getSpecificSchemaName() {
        return m_SpecificName.getSchemaName();
    }

    public void setExternalName(parseToken externalName) {
        m_ExternalName = externalName;
    }
}
