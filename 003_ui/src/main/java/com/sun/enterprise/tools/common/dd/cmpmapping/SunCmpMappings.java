package com.sun.enterprise.tools.common.dd.cmpmapping;

import com.sun.enterprise.tools.common.dd.SunBaseBean;

import java.io.InputStream;

import org.netbeans.modules.schema2beans.Schema2BeansException;

/**
 * The CMP mapping descriptor of an EJB module, kept as read.
 */
public class SunCmpMappings extends SunBaseBean {

    public static final String ROOT_TAG = "sun-cmp-mappings";

    public SunCmpMappings() {
	super(ROOT_TAG);
    }

    public static SunCmpMappings createGraph(InputStream is) throws Schema2BeansException {
	return (SunCmpMappings) readGraph(new SunCmpMappings(), is);
    }
}
