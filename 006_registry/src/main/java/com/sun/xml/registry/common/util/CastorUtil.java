package com.sun.xml.registry.common.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.server.UID;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ResourceBundle;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.registry.JAXRException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Utility class that allows for marshalling and unmarshalling of
 * objects and handles any direct access to the capabilities provided
 * by castor.  
 * 
 */
public class CastorUtil {

    /**
     * A per-instance logger under the shared "com.sun.xml.registry" category.
     */
    Log log = LogFactory.getLog("com.sun.xml.registry");

    /**
     * Created on demand by getInstance(). The constructor is protected, so subclasses can still be
     * built outside it.
     */
    private static volatile CastorUtil instance = null;

    private String jaxrHome = null;


    protected CastorUtil() {
    }

    /**
     * set the JAXR home directory
     * @param jaxrHome  the JAXR home directory
     */
    public void setJAXRHome(String jaxrHome) {
        this.jaxrHome = jaxrHome;
     }

    /**
     * get the JAXR home directory, read from the JAXR_HOME system
     * property when not set explicitly
     */
    public String getJAXRHome() {
        log.debug("getJAXRHome() called");
        // The system property is read only while no value is held. Once found or set, the value is
        // cached for every later call.
        if (jaxrHome == null) {
            try {
                jaxrHome = System.getProperty("JAXR_HOME");

                if (jaxrHome == null) {
                    // Thrown only to reach the catch below, which raises the localized "must be
                    // set" message as a RuntimeException.
                    throw new NullPointerException();
                }    
            } catch (NullPointerException ex) {
                ResourceBundle bundle = ResourceBundle.getBundle
                    ("com/sun/xml/registry/uddi/LocalStrings");
                throw 
                    new 
                    RuntimeException(bundle.getString("Utility:JAXR_HOME_must_be_set"));
            } 
        }
        return jaxrHome;
    }

    public String getContextRoot() {
        String ret = null;
        
        // falls back to the JAXR_HOME property when no JNDI entry exists
        try {
            InitialContext ic = new InitialContext();
            // Lookup in the component's JNDI environment. A non-String binding throws
            // ClassCastException, which the NamingException handler does not catch.
            ret = (String)ic.lookup("java:comp/env/jaxr-service/contextRoot");
            
        }
        
        catch (NamingException ex) {
            // Falls back to the JAXR_HOME property, or "c:/jaxr" when that is unset too.
            ret = System.getProperty("JAXR_HOME", "c:/jaxr");
        }
        return ret;
    }
    
    
    public String getContextRootURLString() {
        String ctx = getContextRoot();
        if (!(ctx.startsWith("http", 0) || ctx.startsWith("file", 0))) {
            ctx = "file:///" + ctx;        
        }
        return ctx;
    }

    
    public URL getURL(String context) throws MalformedURLException {
        String ctxStr = getContextRootURLString() +
            context;
        URL url = new URL(ctxStr);
        return url;
    }

    
    /**
     * static method that returns the single shared CastorUtil
     * instance, creating it on first use
     * 
     */
    public static CastorUtil getInstance() {
        // The check is repeated under the class lock so that two threads both seeing null do not
        // each construct an instance.
        if (instance == null) {
            synchronized (CastorUtil.class) {
                if (instance == null) {
                    instance = new CastorUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Marshals the given object and returns the writer holding the
     * output
     * @param marshalTarget the object to marshal
     * @return the writer used to store the result
     * @throws JAXRException if object cannot be marshalled
     */
    public StringWriter marshalObject(final Object marshalTarget)
        throws JAXRException, IOException {

        final StringWriter writer = new StringWriter();

        try {
            // Runs the marshaller with this class's own permissions, independent of
            // less-privileged callers on the stack.
            AccessController.doPrivileged(
            new PrivilegedExceptionAction() {
                public Object run()
                    throws IOException, JAXRException
                {
                    Marshaller marshaller = new Marshaller(writer);
                    // Writes a fragment with no XML declaration, so the output can be embedded in
                    // a larger document.
                    marshaller.setMarshalAsDocument(false);
                    // Output is written without running the descriptors' validators, so missing
                    // required fields do not stop marshalling.
                    marshaller.setValidation(false);
                    
                    try {
                        marshaller.marshal(marshalTarget);
                        
                    } catch (MarshalException ex) {
                        throw new JAXRException(ex.getMessage(), ex);
                            
                    } catch (ValidationException ex) {
                        throw new JAXRException(ex.getMessage(), ex);
                    }
                    return null;
                }
            });
        }
        catch (PrivilegedActionException ex) {
            // run() declares only IOException and JAXRException, so the wrapped cause is one of
            // these two. Unchecked exceptions pass through doPrivileged unwrapped.
            Exception cause = ex.getException();
            if (cause instanceof JAXRException) {
                throw (JAXRException) cause;
            }
            throw (IOException) cause;
        }
        
        if (log.isDebugEnabled()) {
            writer.toString();
        }
        
        return writer;
    }

    /**
     * Unmarshal an object represented as XML to an instance of the
     * object specified as a parameter. If no object type is specified
     * a JAXRException is thrown.
     * 
     * @param pObjectType the type of object that should be
     * unmarshalled.
     * @param xml represents the XML that should be unmarshalled.
     * @return object instance as represented by XML parameter
     * @throws JAXRException if unmarshalling is unsuccessful
     */
    public Object unmarshalObject(String pObjectType, final Reader xml)
        throws JAXRException, IOException {

        // The reader is only logged here, never read, when no type name is given.
        if (pObjectType == null) {
            log.debug(xml.toString());
            throw new JAXRException(
                    ResourceBundle.getBundle(
                    "com/sun/xml/registry/uddi/LocalStrings").getString(
                    "UDDIMapper:Could_not_Process_Response_-_for_more_information_view_log"));
        }

        // Only the first character is capitalised, so "result" maps to class "Result" in the
        // bindingsv2 package. An empty string throws ArrayIndexOutOfBoundsException here.
        char[] nameArray = pObjectType.toCharArray();
        nameArray[0] = Character.toUpperCase(nameArray[0]);

        final String newName = new String(nameArray);

        log.debug(newName);
        try {
            return
                AccessController.doPrivileged(
                new PrivilegedExceptionAction() {
                    public Object run()
                        throws IOException, JAXRException {
                        try {
                            Class theClass =
                                Class.forName("com.sun.xml" +
                                              ".registry.uddi.bindingsv2." +
                                              newName);
                            Unmarshaller unmarshaller =
                                new Unmarshaller(theClass);
                            // Input is accepted without validation against the binding's
                            // descriptors.
                            unmarshaller.setValidation(false);
                            
                            // Castor's own debug output is turned on only when this logger is at
                            // debug level.
                            if (log.isDebugEnabled()) {                                
                                unmarshaller.setDebug(true);
                            }                                
                            
                            return unmarshaller.unmarshal(xml);
                        } catch (org.exolab.castor.xml.MarshalException ex) {
                            throw new JAXRException(ex.getMessage(), ex);
                        } catch (org.exolab.castor.xml.ValidationException ex) {
                            throw new JAXRException(ex.getMessage(), ex);
                        } catch (ClassNotFoundException ex) {
                            // no binding class exists for the requested type
                            log.error(ex);
                            log.debug(xml.toString());
                            throw new JAXRException(ResourceBundle.getBundle(
                                "com/sun/xml/registry/uddi/LocalStrings").getString
                                ("UDDIMapper:Could_not_Process_Response_-_for_more_information_view_log"), ex);
                        }
                    }
                });
        }
        catch (PrivilegedActionException ex) {
            // Unwraps the checked cause as in marshalObject.
            Exception cause = ex.getException();
            if (cause instanceof JAXRException) {
                throw (JAXRException) cause;
            }
            throw (IOException) cause;
        }
    }

    public static String generateUUID() {
        String strKey = null;
        try {
            InetAddress addr = InetAddress.getLocalHost();
            UID uid = new UID();
            // The key is the local InetAddress text (host name and address) followed by a UID
            // string. Null is returned when the local host cannot be resolved.
            strKey = addr + uid.toString();
        }
        catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
        return strKey;
    }

   
}
