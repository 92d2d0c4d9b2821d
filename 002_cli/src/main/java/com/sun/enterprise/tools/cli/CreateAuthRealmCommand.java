/*
 * Creates an authentication realm on a server instance. The first operand names the realm, the
 * classname option gives its class, and each command property becomes a realm attribute.
 * runCommand validates options, builds the attribute list, and creates the realm through the
 * instance's security service. Only after creation succeeds does it apply the attributes to the
 * new realm and compare the result with what was requested. A failure in either step prints a
 * localized error and is rethrown as CommandException.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.servermodel.AppServerInstance;
import com.sun.enterprise.admin.servermodel.ServerInstanceManager;
import com.sun.enterprise.admin.servermodel.beans.AuthRealm;
import com.sun.enterprise.admin.servermodel.beans.SecurityServiceComponentBean;
import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.Operand;
import com.sun.enterprise.tools.cli.framework.Option;

import java.util.Enumeration;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
 * Create Authentication Realm
 */
public class CreateAuthRealmCommand extends BaseOtherCommand
{

    private static final String CLASS_NAME = "classname";

    /**
     * Validate command line options
     */
    public boolean validateOptions() 
        throws CommandValidationException 
    {
        return super.validateOptions();
    }
	
    /**
     * Create Authentication Realm
     */
    public void runCommand() 
        throws CommandException, CommandValidationException 
    {
        // Declared outside the try so the second step can reuse the realm name, requested
        // attributes and security service after creation.
        AttributeList attrList = null;
        SecurityServiceComponentBean securityService = null;
        String                  name = null;
		
        if (!validateOptions()) {
            return;
        }

        try 
        {
            ServerInstanceManager     sim = getServerInstanceManager();
			
            name = ((Operand)getOperands().get(0)).getName();
            // May be null when the option is absent; it is passed to createAuthRealm unchanged.
            String className = getClassNameOption();
            // Built before the realm exists, so a failure while reading properties aborts the
            // command before anything is created.
            attrList = getAttributeList();

            AppServerInstance si = sim.getServerInstance(getInstanceOption());
            securityService = si.getSecurityService();
            securityService.createAuthRealm(name, className);
        } 
        catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotCreateAuthRealm"));
            throw new CommandException(e.getLocalizedMessage());
        }
		
        printMessage(getLocalizedString("CreatedAuthRealm", new Object[]{name}));
		
        // Set custom attributes if necessary
        try 
        {
            // The realm already exists at this point, so a failure below does not undo the
            // creation; it is reported with the UseDefaultAttribute message instead.
            if (attrList != null && !attrList.isEmpty()) 
            {
                AuthRealm authrealm = 
                    securityService.getAuthRealm(name);

                AttributeList newAttrList = authrealm.setAttributes(attrList);							
				
                // Compares the attributes requested with the list that setAttributes reports back.
                validateAttributeList(attrList, newAttrList);                
            }
        }
        catch (Exception e) 
        {
            Debug.printStackTrace(e);
            printError(getLocalizedString("UseDefaultAttribute"));
            throw new CommandException(e.getLocalizedMessage());
        }
		
        Debug.println(getClass().getName() + " : Command executed");

    }

    /**
     * Get class name
     */
    private String getClassNameOption()
    {
        Option classNameOption = findOption(CLASS_NAME);
        String className = null;
        if (classNameOption != null)
            className = classNameOption.getValue();

        return className;
    }


    /**
     * Get attribute list
     */
    private AttributeList getAttributeList()
        throws CommandValidationException
    {								
        AttributeList attrList = new AttributeList();
        // Process properties
        Properties properties = getProperties();
        if (!properties.isEmpty())
        {
            // Each property is namespaced with this prefix, e.g. property file=keyfile becomes
            // attribute property.file with value keyfile.
            String            attrPrefix = "property.";
            Enumeration       propertyNames = properties.propertyNames();
            
            while (propertyNames.hasMoreElements()) 
            {
                String  propertyName = (String)propertyNames.nextElement();
                String  propertyValue = (String)properties.get(propertyName);
                Attribute attr = new Attribute(attrPrefix + propertyName, propertyValue);
                attrList.add(attr);
                Debug.println("Property(name,value) = " + propertyName + " , " +
                              propertyValue);
            }
            return attrList;
        }
        return attrList;
    }

}
