package com.sun.enterprise.deployment.web;

/**
 * A servlet or JSP of a web module.
 */
public interface WebComponentDescriptor {

    String getCanonicalName();

    boolean isServlet();

    String getWebComponentImplementation();
}
