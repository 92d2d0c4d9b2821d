// Stand-in for the application server's admin client API: a configured element of a server
// instance, its attributes kept in the domain's state under one path.
package com.sun.enterprise.admin.servermodel.beans;

import com.sun.enterprise.admin.common.exception.AFException;
import com.sun.enterprise.admin.servermgmt.DomainState;

import java.util.Arrays;
import java.util.List;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
 * Sets the attributes the element knows (and any "property.<name>") and returns those it set;
 * holds the element's SSL settings once created.
 */
public class ConfigBean {

    static final String[] SSL_ATTRIBUTES = {
        "ssl2", "ssl2Ciphers", "ssl3", "ssl3Ciphers", "tls", "tlsRollback", "clientAuth"};

    final DomainState domain;

    final String path;

    private final List<String> attributeNames;

    ConfigBean(DomainState domain, String path, String... attributeNames) {
        this.domain = domain;
        this.path = path;
        this.attributeNames = Arrays.asList(attributeNames);
    }

    public AttributeList setAttributes(AttributeList attributes) throws AFException {
        AttributeList set = new AttributeList();
        for (Attribute attribute : attributes.asList()) {
            String name = attribute.getName();
            boolean ssl = Arrays.asList(SSL_ATTRIBUTES).contains(name);
            if ((attributeNames.contains(name) && (!ssl || isSSLCreated())) || name.startsWith("property.")) {
                domain.set(path + "/" + name, String.valueOf(attribute.getValue()));
                set.add(attribute);
            }
        }
        domain.save();
        return set;
    }

    public boolean isSSLCreated() {
        return domain.get(path + "/ssl/cert-nickname") != null;
    }

    public void createSSL(String certName) throws AFException {
        if (isSSLCreated()) {
            throw new AFException("SSL already exists in " + path);
        }
        domain.set(path + "/ssl/cert-nickname", certName);
        domain.save();
    }

    static String[] join(String[] first, String... second) {
        String[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
