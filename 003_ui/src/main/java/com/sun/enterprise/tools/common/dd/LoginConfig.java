/*
 * A login-config bean whose only property, auth-method, is stored by name through the inherited
 * value helpers.
 */
package com.sun.enterprise.tools.common.dd;

/**
 * login-config of a web service endpoint.
 */
public class LoginConfig extends SunBaseBean {

    public LoginConfig() {
	super("login-config");
    }

    public String getAuthMethod() { return getValue("auth-method"); }
    public void setAuthMethod(String s) { setValue("auth-method", s); }
}
