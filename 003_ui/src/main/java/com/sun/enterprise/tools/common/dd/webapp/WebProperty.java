package com.sun.enterprise.tools.common.dd.webapp;

import com.sun.enterprise.tools.common.dd.SunBaseBean;

/**
 * property: a name/value pair (attributes "name" and "value") with an optional description.
 */
public class WebProperty extends SunBaseBean {

    public WebProperty() {
	super("property");
    }
}
