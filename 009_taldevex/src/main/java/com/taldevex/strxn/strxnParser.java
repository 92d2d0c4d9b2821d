package com.taldevex.strxn;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnInterface;

/**
 * Parses the transaction characteristics (diagnostics size, isolation level
 * and access mode) into a strxnCommand.
 *
 */
public class strxnParser extends
	parseDDL	implements
					transxnInterface
{

// Returns 1 for read only, 2 for read write access.
private int parseAccessMode()
	throws	dbexcpException
{
	// Returns 1 for term 135. Any other token must be term 218, which returns 2, or parsing fails.
	if (parseOptionalTerm(135)==true)
	{
		return (1);
	}
	parseMandatoryTerm(218);
	return (2);
}
private int parseDiagnosticsSize()
	throws	dbexcpException
{
	int	tmpDigSize;

	parseMandatoryTerm(178);
	tmpDigSize = parsePositiveInteger();
	return(tmpDigSize);
}
private int parseIsolationLevel()
	throws	dbexcpException
{
	// Four term sequences are accepted: 152 then 201 gives 3, 152 then 36 gives 4, 160 then 152
	// gives 2, and 175 alone gives 1.
	parseMandatoryTerm(113);
	if (parseOptionalTerm(152)==true)
	{
		if (parseOptionalTerm(201)==true)
		{
			return(3);
		}
		else
		{
			parseMandatoryTerm(36);
			return(4);
		}
	}
	else if (parseOptionalTerm(160)==true)
	{
		parseMandatoryTerm(152);
		return(2);
	}
	else
	{
		parseMandatoryTerm(175);
		return(1);
	}
}

public void parseCommand()
	throws dbexcpException
{

	strxnCommand	transxnCmd = new strxnCommand();

	setCommand(transxnCmd);

	boolean	isDGParsed = false;
	boolean	isILParsed = false;
	boolean	isAMParsed = false;

	// The isolation level is reset to the session's, and the access mode set by the
	// constructor is cleared so that a missing clause gets its default.
	transxnCmd.setIsolationLevel (sessionManager.getSessionManager().getCurrentSession().getIsolation());
	transxnCmd.setAccessMode(0);
	while (true)
	{
		// Each clause is taken at most once. The term test runs before the flag test, so it is
		// tried even for a clause already seen. Term 505 between clauses is passed over, and any
		// other token ends the loop.
		if (parseOptionalTerm(61)==true &&
			isDGParsed == false)
		{
			isDGParsed = true;
			transxnCmd.setDiagnosticsSize(parseDiagnosticsSize());
		}
		else if (parseOptionalTerm(107)==true && isILParsed == false)
		{
			isILParsed = true;
			transxnCmd.setIsolationLevel(parseIsolationLevel());
		}
		else if (parseOptionalTerm(152)==true && isAMParsed == false)
		{
			isAMParsed = true;
			transxnCmd.setAccessMode(parseAccessMode());
		}
		else if (parseOptionalTerm(505)==true)
		{
			continue;
		}
		else
		{
			break;
		}
	}
	// Only term 508 may follow the clauses. Anything else fails with error 10001, which carries
	// the current parse position.
	if (parseOptionalTerm(508)==true)
	{
		parseUnwind();
		setTransactionSanity(transxnCmd);
		return;
	}
	else
	{
		Object[]	objs = { (new Integer(parseGetCurrentPosition())).toString() };
		throw new dbexcpException(10001, objs);
	}
}
/**
 * Fills in a missing access mode and rejects read write access
 * under isolation level 3.
 *@param transxnCmd
 */
public void	setTransactionSanity(strxnCommand transxnCmd)
	throws	dbexcpException
{
	// Mode 0 never comes from strxnCommand's constructors, only from setAccessMode(0).
	if (transxnCmd.getAccessMode()== 0)
	{
	if (transxnCmd.getIsolationLevel()== 3)
	// Only isolation level 3 defaults to read only
		{transxnCmd.setAccessMode(1);}
	else
		{transxnCmd.setAccessMode(2);}
	}
	else if (transxnCmd.getAccessMode()==2)
	{
		if (transxnCmd.getIsolationLevel()== 3)
		{
		// Read write access is not allowed under isolation level 3
			throw new dbexcpException(25021);
		}
	}
}
}
