/*
 * Holds a bean's CSIv2 IOR settings: the establish-trust-in-client level, which defaults to
 * SUPPORTED, and an auth-method-required flag, which defaults to false.
 */
package com.sun.enterprise.deployment;

/**
 * CSIv2 IOR security settings of a bean.
 */
public class EjbIORConfigurationDescriptor extends Descriptor {

    public static final String NONE = "none";
    public static final String SUPPORTED = "supported";
    public static final String REQUIRED = "required";

    /**
     * The setter accepts any string. Nothing checks it against the three named values.
     */
    private String establishTrustInClient = SUPPORTED;
    private boolean authMethodRequired = false;

    public String getEstablishTrustInClient() { return establishTrustInClient; }
    public void setEstablishTrustInClient(String s) { establishTrustInClient = s; }
    public boolean isAuthMethodRequired() { return authMethodRequired; }
    public void setAuthMethodRequired(boolean b) { authMethodRequired = b; }
}
