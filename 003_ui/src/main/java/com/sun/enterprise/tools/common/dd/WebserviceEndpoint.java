/*
 * Maps one webservice-endpoint element onto typed getters and setters: each text property reads or
 * writes the first child of that tag through SunBaseBean, and login-config children are built as
 * LoginConfig beans, which lets getLoginConfig cast them.
 */
package com.sun.enterprise.tools.common.dd;

/**
 * webservice-endpoint: runtime data of a port component (address, login, transport guarantee).
 */
public class WebserviceEndpoint extends SunBaseBean {

    public WebserviceEndpoint() {
	super("webservice-endpoint");
    }

    protected Class childClass(String tag) {
	return tag.equals("login-config") ? LoginConfig.class : null;
    }

    /**
     * New children are placed by this order. Setting a transport guarantee when only
     * port-component-name exists puts it after that child, and a later login-config goes between
     * the two.
     */
    protected String[] propertyOrder() {
	return new String[] { "port-component-name", "endpoint-address-uri", "login-config",
	    "transport-guarantee" };
    }

    public String getPortComponentName() { return getValue("port-component-name"); }
    public void setPortComponentName(String s) { setValue("port-component-name", s); }
    public String getEndpointAddressUri() { return getValue("endpoint-address-uri"); }
    public void setEndpointAddressUri(String s) { setValue("endpoint-address-uri", s); }
    public LoginConfig getLoginConfig() { return (LoginConfig) getBean("login-config"); }
    public void setLoginConfig(LoginConfig lc) { setBean("login-config", lc); }
    public String getTransportGuarantee() { return getValue("transport-guarantee"); }
    public void setTransportGuarantee(String s) { setValue("transport-guarantee", s); }
}
