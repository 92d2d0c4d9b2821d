package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.servermodel.ServerInstanceManager;
import com.sun.enterprise.tools.cli.framework.Command;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;

import java.util.Properties;
import java.util.StringTokenizer;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
 * What the commands that talk to the admin server share: the connection options (host, port, user,
 * password, the domains root), the instance, the "property" option and the interactive switch.
 */
public abstract class BaseAdminCommand extends Command {

    static final String DOMAINS_ROOT_PROPERTY = "com.sun.aas.domainsRoot";

    /** The admin server named by the host and port options. */
    public ServerInstanceManager getServerInstanceManager() throws CommandValidationException {
        Integer port = getIntegerOptionValue("port");
        if (port == null) {
            throw new CommandValidationException(getLocalizedString("RequiredOptionsNotProvided", new Object[] {"port"}));
        }
        return new ServerInstanceManager(getDomainsRoot(), getOptionValue("host"), port.intValue(),
                getOptionValue("user"), getOptionValue("password"));
    }

    /** The domains root: the domaindir option, else the com.sun.aas.domainsRoot property, or null. */
    public String getDomainsRoot() {
        String root = getOptionValue("domaindir");
        return root != null ? root : System.getProperty(DOMAINS_ROOT_PROPERTY);
    }

    public String getInstanceOption() {
        return getOptionValue("instance");
    }

    /** The "property" option, name=value pairs separated by colons. */
    public Properties getProperties() throws CommandValidationException {
        Properties properties = new Properties();
        String value = getOptionValue("property");
        if (value != null) {
            for (String pair : getOptionsList(value)) {
                int equals = pair.indexOf('=');
                if (equals <= 0) {
                    throw new CommandValidationException(getLocalizedString("InvalidOptionValue") + ": property");
                }
                properties.setProperty(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return properties;
    }

    /** The items of a colon-separated list. */
    public String[] getOptionsList(String list) {
        StringTokenizer tokens = new StringTokenizer(list, ":");
        String[] items = new String[tokens.countTokens()];
        for (int i = 0; i < items.length; i++) {
            items[i] = tokens.nextToken();
        }
        return items;
    }

    /** Fails naming the first attribute asked for that the server did not set. */
    public void validateAttributeList(AttributeList asked, AttributeList set) throws CommandException {
        for (Attribute attribute : asked.asList()) {
            boolean found = false;
            for (Attribute done : set.asList()) {
                found |= done.getName().equals(attribute.getName());
            }
            if (!found) {
                throw new CommandException(getLocalizedString("AttributeNotSet", new Object[] {attribute.getName()}));
            }
        }
    }

    public boolean isInteractive() {
        return "true".equals(getBooleanOptionValue("interactive"));
    }
}
