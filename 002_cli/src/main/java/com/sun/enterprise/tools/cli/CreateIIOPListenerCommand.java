/*
 * Creates an IIOP listener on the ORB component of the server instance named by the instance
 * option, then applies optional settings to it. runCommand reads the listeneraddress option and
 * takes the first operand as the listener id. It builds a JMX attribute list from the port,
 * enabled and property options, then adds the listener. The attributes are set afterwards on the
 * listener fetched back by that id, so the listener must exist first. A failure in the first stage
 * reports that the listener could not be created; a failure in the second happens after the
 * success message has been printed.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.servermodel.AppServerInstance;
import com.sun.enterprise.admin.servermodel.ServerInstanceManager;
import com.sun.enterprise.admin.servermodel.beans.IiopListener;
import com.sun.enterprise.admin.servermodel.beans.ORBComponentBean;
import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.Operand;

import java.util.Enumeration;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;

public class CreateIIOPListenerCommand extends BaseOtherCommand{

    /**
     * Command-line option names; getAttributeList maps iiopport to the JMX attribute "port" and
     * enabled to "enabled".
     */
    private static final String IIOP_PORT = "iiopport";
    private static final String ENABLED = "enabled";
         

    /**
     * Validates the operands & options.
     * @return if successful returns true, else throws exception
     * @throws CommandValidationException
     */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }

    /**
     * Run the command
     */
    public void runCommand() throws CommandException,CommandValidationException{

        ORBComponentBean orbBean = null;
        String listenerID = null;
        AttributeList attrList = null;
        
        // validate options and operand
        if(!validateOptions()) {
            return;
        }
        // Everything up to addIiopListener shares one try, so a bad port or enabled value thrown
        // by getAttributeList is reported as a failure to create the listener, and nothing is
        // added.
        try {
            ServerInstanceManager sim = getServerInstanceManager();	
            AppServerInstance si  = sim.getServerInstance(
                getInstanceOption());
            orbBean = si.getORBComponent();                
            String listenerAddress = findOption("listeneraddress").getValue();
            listenerID = ((Operand)getOperands().get(0)).getName();
            // The attribute list is built before the listener is added so that option errors
            // surface before the server is changed.
            attrList = getAttributeList();
            
            orbBean.addIiopListener(listenerID, listenerAddress);	   
        } catch (Exception e){
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotCreateIIOPListener"));
            throw new CommandException(e.getLocalizedMessage());
        }
        // Printed as soon as the listener exists, before any attributes are set, so a later
        // attribute failure still follows this success line.
        printMessage(getLocalizedString("CreatedIIOPListener",
            new Object[] { listenerID }));
        
        try {
            // An empty list means no port, enabled or property options were given, so
            // setAttributes is skipped. Otherwise the requested list and the list returned by
            // setAttributes are both handed to validateAttributeList.
            if ((attrList != null) && (!attrList.isEmpty())) {
                IiopListener listener = orbBean.getIiopListener(listenerID);
                AttributeList newAttrList = listener.setAttributes(attrList);
				validateAttributeList(attrList, newAttrList);
            }
            
        } catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("UseDefaultAttribute"));
            throw new CommandException(e.getLocalizedMessage());
        }
        
        Debug.println(getClass().getName()+" : Command executed");
    }

    /**
     * Converts from the option/value, to AttributeList
     * @return AttributeList
     */
    
    private AttributeList getAttributeList() 
        throws CommandValidationException{
        
        AttributeList attrList = new AttributeList();
        
        // Each option becomes an attribute only when it was given, so an absent option is never
        // sent, not even as null.
        if(findOption(IIOP_PORT) != null) {
            Attribute attr = new Attribute("port",
                getIntegerOptionValue(IIOP_PORT));
            attrList.add(attr);
        }
        
        if(findOption(ENABLED) != null) {
            Attribute attr = new Attribute("enabled",
                getBooleanOptionValue(ENABLED));
            attrList.add(attr);
        }
      
        //If property is there
        Properties properties = getProperties();
        
        // Each property becomes an attribute whose name has "property." in front: a property
        // foo=bar is sent as attribute property.foo with value bar. With no properties the list
        // holds only the port and enabled entries, if any.
        if(!properties.isEmpty()) {
            String attrPrefix = "property.";
            Enumeration propertyNames = properties.propertyNames();
            
            while(propertyNames.hasMoreElements()) {
                String propertyName = (String) propertyNames.nextElement();
                String propertyValue = (String) properties.get(propertyName);
                Attribute attr = new Attribute(attrPrefix+propertyName,
                    propertyValue);
                attrList.add(attr);
                Debug.println("Property(name,value) = "+propertyName+" , "
                    +propertyValue);
            }
            return attrList;
        }
        else
            return attrList;
    } 
}
