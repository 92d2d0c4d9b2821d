package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatParameters;
import com.taldevex.syscat.syscatRoutines;
import com.taldevex.syscat.syscatStatic;

/**
 * Resolves a routine signature against the catalog by walking the schemas to search in order. A
 * specific name selects one routine directly. Otherwise a routine must match by name, parameter
 * count and per-parameter type family.
 */
public class defRoutineDefiner extends defBase
{
	/* When we check to see if two routines are overloaded or not, 
	 * we must examine if the parameter types are the same for both
	 * routines.  This check only compares the datatype's family
	 * instead of the specific type.  The families checked here are:
	 * 
	 *   2, 3, 4, 5, 6, 7, 8, 9
	 *   1, 12, 40
	 *   91, 92, 93
	 *   16
	 *   30
	 * 
	 * Type code 120 is a wildcard which matches every family.
	 */
	private boolean isAFamilyMatch(int dataTypeA, int dataTypeB)
	{
		boolean isMatch = false;
	
		// Only the listed families can match. Any other code in dataTypeA returns false, even
		// against itself or 120.
		switch(dataTypeA)
		{
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			{
				switch(dataTypeB)
				{
					case 2 :
					case 3 :
					case 4 :
					case 5 :
					case 6 :
					case 7 :
					case 8 :
					case 9 :
					case 120 : isMatch = true;break;
				}

				break;
			}

			case 1 :
			case 12 :
			case 40 :
			{
				switch(dataTypeB)
				{
					case 1 :
					case 12 :	
					case 40 : 	
					case 120 : isMatch = true;break;
				}

				break;
			}

			case 91	:
			case 92	:
			case 93	:
			{
				switch(dataTypeB)
				{
					case 91	:
					case 92	:
					case 93	:
					case 120	:isMatch = true; break;
				}
				
				break;
			}

			case 16 	:
			{
				if( dataTypeB == 16 	|| 
					dataTypeB == 120 )
				{
					isMatch = true;
				}
					
				break;
			}

			case 30 	:
			{
				if(	dataTypeB == 30 	||
					dataTypeB == 120) 
				{
					isMatch = true;
				}

				break;
			}

			case 120 : 
				isMatch = true;
				break;	
		}

		return isMatch;
	}


	public void define(compileContext p_CompileContext) throws dbexcpException
	{
		super.define(p_CompileContext);
	}

	/**
	 * Compares both parameter enumerations to see if they are the same
	 * family based on the type of the parameters contained in the enumerations.  
	 */
	private boolean sameFamilyParameters(	collxnIEnumerator	p_DefParameterList,
											collxnIEnumerator	p_CatalogParameterList ) throws dbexcpException
	{
		boolean sameFamily 		= true;

		defParameter defParm 	= null;
		syscatParameters sysParm = null;
		
		// Stops at the end of the shorter list, so unequal lengths are not detected here;
		// defineRoutine checks the counts first. Two empty lists compare as the same family.
		while (		p_DefParameterList.hasMoreElements() 	&& // Parms we are passed in 
					p_CatalogParameterList.hasMoreElements()&& // Parms we are comparing against
					sameFamily )							   // The state of the compare
		{
			// Get the current parameter from each enumeration
			defParm = (defParameter) p_DefParameterList.nextElement();
			// Both enumerations advance together, so parameters are paired by position.
			sysParm = (syscatParameters) p_CatalogParameterList.nextElement();

			// Compare the type families of the parameters
			sameFamily = isAFamilyMatch(defParm.getParameterDataType().getType(),
										sysParm.getParameterCode());
		}

		// True unless a compared pair differs in family
		return sameFamily;
	}

	/**
	 * Converts from an internal syscatParameter to a def level parameter 
	 */
	private defParameter populateDefParameter(syscatParameters p_Parameter) throws dbexcpException
	{
		defParameter answer = new defParameter();
		
		// Set the parameter name value, used to identify the name
		// of the parameter within the signature
	
		// Create the token to hold the string for the name 
		parseToken n = new parseToken();

		// Set the string value to be the name of the parameter
		n.setStringValue(p_Parameter.getParameterName()); 

		// Set the def level parameter name to be the token we made with the value
		answer.setParameterName(n); 

		// Set the parameter type 
		answer.setParameterType(p_Parameter.getParameterType()); 

		// Set the ordinal position
		answer.setOrdinalPosition(p_Parameter.getOrdinalPosition());
		
		// Set the parameter data type
		defDataType def = new defDataType();
		// The data type is attached before its fields are filled. The setters below act on the
		// same object, so they still reach the parameter.
		answer.setParameterDataType(def);

		// The catalog parameter code becomes the type, the same code isAFamilyMatch compares.
		def.setType(p_Parameter.getParameterCode()); 
		def.setLength(p_Parameter.getParameterLength());
		def.setScale(p_Parameter.getParameterScale());
		
		// Set the parameter mode - i.e. direction
		answer.setParameterMode(p_Parameter.getParameterMode());

		return answer;
	}

	
	/**
	 * Returns null when no routine in the searched schemas matches.
	 */
	public defRoutine defineRoutine( defRoutineSignature 	p_Signature) throws dbexcpException
	{
		// Collection of the candidates who are overloaded
		collxnVector matchingOverloads 			= new collxnVector();
		// Kept parallel to matchingOverloads: element i holds the catalog parameters of candidate
		// i, so both must always be appended together.
		collxnVector matchingOverloadsParameters = new collxnVector();


		// Found local if a routine was found
		syscatRoutines foundRoutine = null;
		
		// Extract all of the data from the signature here for later
		String routineSchemaName 	= p_Signature.getRoutineSchemaName();
		String routineName 			= p_Signature.getRoutineName();
		String specificName 		= p_Signature.getRoutineSpecifcName();
		int routineType 			= p_Signature.getRoutineType();
		int parameterCount 			= p_Signature.getParameterCount();
		
		// Use the specific name
		boolean useSpecificName 	= false;

		// An empty specific name means lookup by routine name. A null specific name throws
		// NullPointerException here.
		if(!specificName.equals(""))
		{
			// We have a specific name
			useSpecificName = true;
		}

		// The list of schemas to search
		collxnVector schemasToSearch = null;

		// If the schema name has been defined, apply it
		// otherwise use the schema path from the session
		if(routineSchemaName != null)
		{
			// Add to the schemas to search
			schemasToSearch = new collxnVector();
			// A non-null schema name limits the search to that one schema and ignores the session
			// path.
			schemasToSearch.addElement(routineSchemaName);
		}else{
			// Add all of the schema from the schema path, search each one
			schemasToSearch = getSessionManager().getCurrentSession().getCurrentPath();
		}
		

		// Search the schemas in order for the function
		collxnIEnumerator schemaEnum = schemasToSearch.elements();
	
		// Iterate over all of the schemas we have in our path to find this 
		while(schemaEnum.hasMoreElements())
		{
			// Get the schema id of the next schema in the enum to check
			int schemaIdToSearch = syscatStatic.getSchemaId((String) schemaEnum.nextElement());
 
			// Get the routines for the schema + name
			syscatRoutines routines = null;
			
			// A specific-name lookup ignores the routine name, and a name lookup ignores the
			// specific name.
			if(useSpecificName)
			{
				routines = syscatStatic.getSpecificRoutine(schemaIdToSearch,specificName);
			}else{
				routines = syscatStatic.getRoutine(schemaIdToSearch, routineName);	
			}

			// Check to see if the name is found on this path, if found then check more
			if(routines != null)
			{
				// Check to see if the routine type matches; a typeless
				// lookup (166) matches any routine type
				if((routineType == routines.getRoutineType()) ||
					routineType == 166)
				{
					// We do not need to search for overloaded parameters 
					// if we are to find a routine by the specific name
					if(useSpecificName)
					{
						// Parameters are not compared for a specific-name lookup.
						// The earliest schema in the search order wins.
						if(foundRoutine == null)
						{
							foundRoutine = routines;
						}
					}else{

						// Check the parameters against the parameters of the 
						// catalog to see if we have an overloaded invocation
						if(parameterCount == syscatStatic.getParameterCount(schemaIdToSearch, routines.getRoutineId()))
						{
							// Now get the parameters ONLY from the catalog and 
							// compare them against our list of parameters
							collxnVector allParameters = syscatStatic.getParametersOnly(schemaIdToSearch, routines.getRoutineId());
							
							// Check to see if all of the parameters are of the same family
							// type.  If this is the case then we add this routine to the 
							// list of 'candidates'
							if(sameFamilyParameters(p_Signature.getParameterList(), allParameters.elements()))
							{
								// Add this routine to the vector of candidates
								matchingOverloads.addElement(routines);	
						
								// Add the parameter list elements for this match
								matchingOverloadsParameters.addElement(allParameters);
							}
						}
					}
				}
			}
		}

		// For a specific name the catalog parameters of the found routine are passed, along
		// with its returns and casts.
		if(useSpecificName)
		{
			if(foundRoutine == null)
			{
				return null;
			}
		
			// Hand the routine to the populateDefRoutine
			return populateDefRoutine(p_Signature,foundRoutine, syscatStatic.getParametersOnly(foundRoutine.getSchemaId(), foundRoutine.getRoutineId()).elements());
		}
		
		// Pick one of the candidates, or null if there are none
		return getBestMatch(p_Signature,matchingOverloads, matchingOverloadsParameters);
	}

	/**
	 * Converts an internal routine to a def level routine
	 */
	private defRoutine populateDefRoutine(defRoutineSignature	p_Signature,
										  syscatRoutines		p_SysRoutine,
										  collxnIEnumerator		p_Parms ) throws dbexcpException
	{
		// Besides building the result, this writes the resolved schema name back into p_Signature.
		int schemaId 		= p_SysRoutine.getSchemaId();
		String schemaName 	= syscatStatic.getSchemaName(schemaId);

		// Set the def level routine information 
		defRoutine answer = new defRoutine();

		// Set the data access
		answer.setDataAccess(p_SysRoutine.getDataAccess(		));

		// Set the routine language
		answer.setLanguage(p_SysRoutine.getLanguage(		));
		// The catalog stores 0 for a deterministic routine and 1 otherwise.
		answer.setDeterministic(p_SysRoutine.getIsDeterministic() == 0);
		answer.setRoutineId(p_SysRoutine.getRoutineId(		));
		answer.setSchemaId(schemaId);

		// Set the defRoutine this way, 
		answer.setReentrant(p_SysRoutine.getReentrant() == 0 ? false : true);
		
		// Set the schema where this routine is located
		p_Signature.setRoutineSchemaName(schemaName);

		// Create a defSchemaObjectName object used to identify
		// the routine in the schema
		defSchemaObjectName routineName 	= new defSchemaObjectName();
		
		// Create a parseToken used to hold the name as a string
		parseToken tk = new parseToken();
		
		// Set the string value to be the name of the schema
		tk.setStringValue(schemaName);
		
		// Set the schema name of the routine
		routineName.setSchemaName(tk);
		
		// Set the name of the object which is the routine within the namespace
		tk = new parseToken();
		tk.setStringValue(p_SysRoutine.getRoutineName());
		
		// Now set the name of the routine
		routineName.setObjectName(tk);
		
		answer.setRoutineName(routineName);

		// Set the routine type
		answer.setRoutineType(p_SysRoutine.getRoutineType());	


		// Unique 'specific' name for the routine
		defSchemaObjectName specRoutineName = new defSchemaObjectName();

		// Get the schema
		tk = new parseToken();
		// The specific name's schema comes from its own schema id, which can differ from the
		// routine's schemaId.
		tk.setStringValue(syscatStatic.getSchemaName(p_SysRoutine.getSpecificSchemaId()));
		specRoutineName.setSchemaName(tk);

		// Get the specific name from the routine
		tk = new parseToken();

		tk.setStringValue(p_SysRoutine.getSpecificName());
		specRoutineName.setObjectName(tk);

		answer.setSpecificRoutineName(specRoutineName);

		tk = new parseToken();
		
		// Set the name of the external routine  
		tk.setStringValue(p_SysRoutine.getExternalName());
		answer.setExternalName(tk);

		// Set the parameter style
		answer.setParameterStyle(p_SysRoutine.getParameterStyle());

		// Create the def level parameters for the routine
		while (p_Parms.hasMoreElements()) 
		{	
			// Get the next parameter
			syscatParameters parm = (syscatParameters) p_Parms.nextElement();

			// Add a mapped defParameter for the params to the routine
			answer.setParameterList(populateDefParameter(parm));
		}

		// Create the def casts and returns for any casts or returns for the routine
		collxnIEnumerator returnsParameters = syscatStatic.getParametersReturns(p_SysRoutine.getSchemaId(), 
																				p_SysRoutine.getRoutineId());	
		
		// Returns and casts are read from the catalog in the order it gives them. Each is
		// converted with populateDefParameter and added one per call.
		collxnIEnumerator castsParameters =  syscatStatic.getParametersCasts(p_SysRoutine.getSchemaId(), 
																			 p_SysRoutine.getRoutineId());

		// Iterate over all of the returns for this routine
		while(returnsParameters.hasMoreElements())
		{
			syscatParameters parm = (syscatParameters) returnsParameters.nextElement();	
			answer.setReturnsList(populateDefParameter(parm));
		}

		// Iterate over all of the CASTS for this routine
		while(castsParameters.hasMoreElements())
		{
			syscatParameters parm = (syscatParameters) castsParameters.nextElement();	
			answer.setCastsList(populateDefParameter(parm));
		}
	
		return answer;
	}


	/**
	 * Takes the first candidate, so with a name lookup the earliest schema in the search order
	 * wins. Both enumerations must stay aligned, since only the first parameter vector is read.
	 * Returns null when there are no candidates.
	 */
	private defRoutine getBestMatch( defRoutineSignature	p_Signature,
									 collxnVector			p_Candiates,
									 collxnVector			p_CandiatesParameterList ) throws dbexcpException
	{
		boolean foundACandidate = false;
		syscatRoutines routines = null;

		// Find best match based on all of the candidates you have
		collxnIEnumerator candEnum = p_Candiates.elements();
		collxnIEnumerator candParmEnum = p_CandiatesParameterList.elements();
			
		// Just get first one
		while( candEnum.hasMoreElements()	&&  
				!foundACandidate ) 
		{
			// Get the routinesCatalog object
			routines = (syscatRoutines) candEnum.nextElement();

			// We found the routine
			foundACandidate = true;
			
			if(foundACandidate)
			{
				break;
			}
		}
		
		
		// If we didn't find anything just return null.
		if(!foundACandidate)
		{
			return null;
		}

		// Populate the def level routine with the syscat level information
		return populateDefRoutine(p_Signature,
								  routines, 
								  ((collxnVector) candParmEnum.nextElement()).elements());
	}
}
