/*
 * Creates an SSL element on one of three targets of a server instance, chosen by the type option.
 * The targets are an HTTP listener or an IIOP listener named by the single operand, or the IIOP
 * service itself, which takes no operand. validateOptions enforces the type and the operand count,
 * and runCommand resolves the instance and dispatches on the type. Each createSSLIn method refuses
 * a target that already has SSL, builds and checks the attributes, creates SSL with the certname
 * option, then sets those attributes. getAttributeList turns the protocol and cipher options into
 * JMX attributes, checking each cipher list through getCiphers and an isValid method before
 * anything is created.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.servermodel.AppServerInstance;
import com.sun.enterprise.admin.servermodel.ServerInstanceManager;
import com.sun.enterprise.admin.servermodel.beans.HttpListener;
import com.sun.enterprise.admin.servermodel.beans.HttpServiceComponentBean;
import com.sun.enterprise.admin.servermodel.beans.IiopListener;
import com.sun.enterprise.admin.servermodel.beans.ORBComponentBean;
import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.Operand;
import com.sun.enterprise.tools.cli.framework.Option;

import java.util.Iterator;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
 * CreateSSLCommand class implements create-SSL commands.
 *
 */

public class CreateSSLCommand extends BaseOtherCommand {
    
    // Define CreateSSL specific options
    private static final String SSL2_ENABLED = "ssl2enabled";
    /**
     * Option names; getAttributeList maps each one to a JMX attribute: ssl2, ssl2Ciphers, ssl3,
     * ssl3Ciphers, tls, tlsRollback or clientAuth.
     */
    private static final String SSL2_CIPHERS = "ssl2ciphers";
    private static final String SSL3_ENABLED = "ssl3enabled";
    private static final String SSL3_TLS_CIPHERS = "ssl3tlsciphers";
    private static final String TLS_ENABLED = "tlsenabled";
    private static final String TLS_ROLLBACK_ENABLED = "tlsrollbackenabled";
    private static final String CLIENT_AUTH_ENABLED = "clientauthenabled";
    
    
    // define constants for listener type
    private static final String HTTP_LISTENER = "http-listener";
    /**
     * The accepted values of the type option; validateOptions rejects any other value with
     * InvalidListenerType.
     */
    private static final String IIOP_LISTENER = "iiop-listener";
    private static final String IIOP_SERVICE = "iiop-service";
    
    
    /**
     * Validate the options.
     * @return if successful returns true, else throws exception
     * @throws CommandValidationException
     */
    public boolean validateOptions() throws CommandValidationException{
        
        // The base checks run first; if they report false, none of the type checks below are made.
        if(!super.validateOptions()) {
            return false;
        }
        
        // The value all is rejected with the required-options message, so the type must name one
        // concrete target.
        Option typeOption = findOption("type");
        if((typeOption != null) &&
            (typeOption.getValue().equals("all"))){
            throw new CommandValidationException(
                getLocalizedString("RequiredOptionsNotProvided",
                new Object[] { typeOption.getName() }));
        }
        
        //check for valid listener type
        String typeValue = typeOption.getValue();
        if(!typeValue.equals(HTTP_LISTENER) && 
            !typeValue.equals(IIOP_LISTENER) && 
            !typeValue.equals(IIOP_SERVICE)) {
            throw new CommandValidationException(
                getLocalizedString("InvalidListenerType"));
        }
        
        // Listener targets need exactly one operand, the listener id read later by the createSSLIn
        // methods. The iiop-service target works on the instance's ORB component and must have no
        // operand.
        if(typeValue.equals(HTTP_LISTENER) || 
            typeValue.equals(IIOP_LISTENER)) {
            if(getOperands().size() != 1) {
                throw new CommandValidationException(
                    getLocalizedString("InvalidNumberOfOperands"));
            }
        }
        else if(typeValue.equals(IIOP_SERVICE)) {
            if(getOperands().size() != 0) {
                throw new CommandValidationException(
                    getLocalizedString("InvalidNumberOfOperands"));
            }
        }

        return true;
    }
    
    /**
     * Run the command
     */
    public void runCommand() throws CommandException,CommandValidationException{
        
        AppServerInstance si = null;
        // Validate the options
        if(!validateOptions()) {
            return;
        }
        
        // Failing to look up the instance is reported as a failure to create SSL, before any
        // target is touched.
        try {
            ServerInstanceManager sim = getServerInstanceManager();	
            si  = sim.getServerInstance(getInstanceOption());
        } catch (Exception e){
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotCreateSSL"));
            throw new CommandException(e.getLocalizedMessage());
        }
        
        Option typeOption = findOption("type");
        String typeValue = typeOption.getValue();
        // The certificate name is passed unchanged to createSSL on whichever target is chosen.
        String certName = findOption("certname").getValue();

        // Exceptions from the createSSLIn methods are rethrown without another error line here,
        // since those methods print their own line for create and attribute failures. Only one
        // branch runs, and validateOptions has already limited the type to these three values.
        try {
            if(typeValue.equals(HTTP_LISTENER)) {
                createSSLInHTTPListener(si, certName);
                printMessage(getLocalizedString("CreatedSSLInHTTPListener"));
            } else if(typeValue.equals(IIOP_LISTENER)) {
                createSSLInIIOPListener(si, certName);
                printMessage(getLocalizedString("CreatedSSLInIIOPListener"));
            } else if(typeValue.equals(IIOP_SERVICE)) {
                createSSLInIIOPService(si, certName);
                printMessage(getLocalizedString("CreatedSSLInIIOPService"));
            }
        } catch (Exception e){
            Debug.printStackTrace(e);
            throw new CommandException(e.getLocalizedMessage());
        }
        
        Debug.println(getClass().getName()+" : Command executed");
    }
    
    /**
     * Return attribute list
     */
    private AttributeList getAttributeList() 
        throws CommandValidationException{
        
        // Only options that were given become attributes. An empty list makes the createSSLIn
        // methods skip setAttributes entirely.
        AttributeList attrList = new AttributeList();
        
        if(findOption(SSL2_ENABLED) != null) {
            Attribute attr = new Attribute("ssl2",
                getBooleanOptionValue(SSL2_ENABLED));
            attrList.add(attr);
        }
        
        if(findOption(SSL2_CIPHERS) != null) {
            String ssl2Ciphers = getOptionValue(SSL2_CIPHERS);
            // The cipher list is checked before its attribute is added. An unknown cipher throws
            // CommandValidationException, and since the createSSLIn methods call getAttributeList
            // before createSSL, no SSL element is made.
            isValidSSL2Ciphers(ssl2Ciphers);
            
            Attribute attr = new Attribute("ssl2Ciphers", ssl2Ciphers);
            attrList.add(attr);
        }
        
        if(findOption(SSL3_ENABLED) != null) {
            Attribute attr = new Attribute("ssl3",
                getBooleanOptionValue(SSL3_ENABLED));
            attrList.add(attr);
        }
        
        if(findOption(SSL3_TLS_CIPHERS) != null) {
            String ssl3Ciphers = getOptionValue(SSL3_TLS_CIPHERS);
            isValidSSL3Ciphers(ssl3Ciphers);
            
            Attribute attr = new Attribute("ssl3Ciphers",
                ssl3Ciphers);
            attrList.add(attr);
        }
        
        if(findOption(TLS_ENABLED) != null) {
            Attribute attr = new Attribute("tls",
                getBooleanOptionValue(TLS_ENABLED));
            attrList.add(attr);
        }
        
        if(findOption(TLS_ROLLBACK_ENABLED) != null) {
            Attribute attr = new Attribute("tlsRollback",
                getBooleanOptionValue(TLS_ROLLBACK_ENABLED));
            attrList.add(attr);
        }
        
        if(findOption(CLIENT_AUTH_ENABLED) != null) {
            Attribute attr = new Attribute("clientAuth",
                getBooleanOptionValue(CLIENT_AUTH_ENABLED));
            attrList.add(attr);
        }
        
        return attrList;
    }
    
    /**
     * validated SSL2Ciphers contains only SSL2 valid ciphers
     * @return throws exception if valid ciphers are not specified
     */
    private void isValidSSL2Ciphers(String ssl2Ciphers) throws 
        CommandValidationException {

        // Every token must be in the fixed SSL2 set, and the first unknown one throws. An empty
        // option value yields no tokens and passes.
        for(Iterator iter = getCiphers(ssl2Ciphers); iter.hasNext(); ) {
            String value = (String) iter.next();
            // Matching is exact and case-sensitive, so RC4 is rejected while rc4 passes.
            if(value.equals("rc4") ||
                value.equals("rc4export") ||
                value.equals("rc2") ||
                value.equals("rc2export") ||
                value.equals("idea") ||
                value.equals("des") ||
                value.equals("desede3")) {
                
            } else {
                throw new CommandValidationException(
                    getLocalizedString("InvalidSSL2Ciphers"));
            }
        }
        
    }

    /**
     * validated SSL3 Cihpers contains only SSL3 valid ciphers
     * @return throws exception if valid ciphers are not specified
     */  
    private void isValidSSL3Ciphers(String ssl3Ciphers) throws 
        CommandValidationException {
        
        // The same rule as for SSL2 but with the SSL3/TLS names, so a token valid only for SSL2,
        // such as rc4, is rejected here.
        for(Iterator iter = getCiphers(ssl3Ciphers); iter.hasNext(); ) {
            String value = (String) iter.next();
            if(value.equals("rsa_rc4_128_md5") ||
                value.equals("rsa3des_sha") ||
                value.equals("rsa_des_sha") ||
                value.equals("rsa_rc4_40_md5") ||
                value.equals("rsa_rc2_40_md5") ||
                value.equals("rsa_null_md5") ||
                value.equals("rsa_des_56_sha") ||
                value.equals("rsa_rc4_56_sha")) {
                
            } else {
                throw new CommandValidationException(
                    getLocalizedString("InvalidSSL3Ciphers"));
            }
        }
    }
    
    /**
     * parses the cipher string and returns an 
     * iterator containing list of individual ciphers
     */
    private Iterator getCiphers(String sslCiphers) throws
        CommandValidationException {
    
        // split string to get list
        char delimeter = ',';
        // prefixIndex marks the start of the current token; the loop ends once it reaches or
        // passes the end of the string.
        int prefixIndex = 0;
        Vector vector = new Vector();
        while(prefixIndex < sslCiphers.length()) {
            // With no further comma, the last token runs to the end of the string.
            int delimeterIndex = sslCiphers.indexOf(delimeter, prefixIndex);
            if(delimeterIndex == -1)
                delimeterIndex = sslCiphers.length();
            // A leading + or - is skipped and not kept, so the validators see only the cipher
            // name. Example: for +rc4,-des the first pass finds the comma at 4, skips the plus,
            // takes rc4 and moves to 5. The second pass finds no comma, uses length 9, skips the
            // minus and takes des.
            if(sslCiphers.charAt(prefixIndex) == '+' || 
                sslCiphers.charAt(prefixIndex) == '-') {
                if(prefixIndex >= delimeterIndex) {
                    throw new CommandValidationException(
                        getLocalizedString("InvalidSSLCiphers"));
                }
                prefixIndex++;
            }
            // A leading comma or two adjacent commas yield an empty token, which both validators
            // reject. A trailing comma adds nothing, because the loop stops at the end of the
            // string.
            String newValue = sslCiphers.substring(prefixIndex, 
                delimeterIndex);
            prefixIndex = delimeterIndex + 1;
            
            vector.add(newValue);
        }
        return vector.iterator();
    }

    /**
     * Performs the creation of SSL in http-listener
     */
    
    private void createSSLInHTTPListener(AppServerInstance si,
        String certName) throws Exception{
        
        String httpListenerID = ((Operand)getOperands().get(0)).getName();
        HttpServiceComponentBean httpService = si.getHttpService();
        HttpListener httpListener = 
            httpService.getHttpListener(httpListenerID);

        // A listener that already has SSL is refused with the SSLExists message and left
        // unchanged.
        if (!httpListener.isSSLCreated()) {
            AttributeList attrList = null;
            // Create SSL in the http-listener
            try {
                // The attributes are built and checked before createSSL, so invalid options stop
                // the command with no SSL created.
                attrList = getAttributeList();
                
                httpListener.createSSL(certName);
            } catch (Exception e){
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotCreateSSLInHTTPListener"));
                throw new CommandException(e.getLocalizedMessage());
            }
            // This step runs after SSL exists, so a failure here leaves the new SSL element in
            // place and prints the UseDefaultAttribute message before rethrowing.
            try{
                // set specified or default attribute values
                if ((attrList != null) && (!attrList.isEmpty())) {
                    AttributeList newAttrList = httpListener.setAttributes(
                        attrList);
                    validateAttributeList(attrList, newAttrList);
                }
            } catch (Exception e) {
                Debug.printStackTrace(e);
                printError(getLocalizedString("UseDefaultAttribute"));
                throw new CommandException(e.getLocalizedMessage());
            }
        } else {
            throw new CommandException(getLocalizedString("SSLExists"));
        }
    }
    

    /**
     * Performs the creation of SSL in iiop-listener
     */
    
    private void createSSLInIIOPListener(AppServerInstance si,
        String certName) throws Exception {
        
        // The same check, create and configure sequence as for HTTP listeners, applied to the IIOP
        // listener that the ORB component holds under the operand's id.
        String iiopListenerID = ((Operand)getOperands().get(0)).getName();
        ORBComponentBean orbComponent = si.getORBComponent();
        IiopListener iiopListener = 
            orbComponent.getIiopListener(iiopListenerID);

        if (!iiopListener.isSSLCreated()) {
            AttributeList attrList = null;
            
            // Create SSL in the iiop-listener
            try {
                attrList = getAttributeList();
                iiopListener.createSSL(certName);
            } catch (Exception e){
                Debug.printStackTrace(e);
                printError(getLocalizedString(
                    "CannotCreateSSLInIIOPListener"));
                throw new CommandException(e.getLocalizedMessage());
            }
            try {
                // set specified or default attribute values
                if ((attrList != null) && (!attrList.isEmpty())) {
                    AttributeList newAttrList = iiopListener.setAttributes(
                        attrList);
                    validateAttributeList(attrList, newAttrList);
                }
            } catch (Exception e) {
                Debug.printStackTrace(e);
                printError(getLocalizedString("UseDefaultAttribute"));
                throw new CommandException(e.getLocalizedMessage());
            }
            
        } else {
            throw new CommandException(getLocalizedString("SSLExists"));
        }
    }
    
    /**
     * Performs the creation of SSL in iiop-service
     */
    private void createSSLInIIOPService(AppServerInstance si,
        String certName) throws Exception {

        ORBComponentBean orbComponent = si.getORBComponent();
        // Here the SSL check, createSSL and setAttributes all act on the ORB component itself
        // rather than on a listener inside it.
        if (!orbComponent.isSSLCreated()) {
            AttributeList attrList = null;
            try {
                attrList = getAttributeList();
                orbComponent.createSSL(certName);

            } catch (Exception e){
                Debug.printStackTrace(e);
                printError(getLocalizedString("CannotCreateSSLInIIOPService"));
                throw new CommandException(e.getLocalizedMessage());
            }
            try {
                // set specified or default attribute values
                if ((attrList != null) && (!attrList.isEmpty())) {
                    AttributeList newAttrList = orbComponent.setAttributes(
                        attrList);
                    validateAttributeList(attrList, newAttrList);
                }		
            } catch (Exception e) {
                Debug.printStackTrace(e);
                printError(getLocalizedString("UseDefaultAttribute"));
                throw new CommandException(e.getLocalizedMessage());
            }
        } else {
            throw new CommandException(getLocalizedString("SSLExists"));
        }
        
    }
}
