package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.common.exception.AFException;
import com.sun.enterprise.admin.servermgmt.DomainsManager;
import com.sun.enterprise.admin.servermgmt.DomainsManagerFactory;
import com.sun.enterprise.tools.cli.framework.CliUtil;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.Operand;
import com.sun.enterprise.tools.cli.framework.Option;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the commands that start, stop and delete the domains of this machine, found under the
 * domains root (the domaindir option, else the com.sun.aas.domainsRoot property).
 */
public abstract class BaseLifeCycleCommand extends BaseAdminCommand {

    /** The domains here are laid out and run the same way whichever web container they use. */
    public boolean isTomcat() {
        return true;
    }

    public String[] getPEDomains() throws CommandException, CommandValidationException {
        try {
            return getDomainsManager().listDomains(getPEDomainConfig());
        } catch (AFException e) {
            throw new CommandException(e.getLocalizedMessage());
        }
    }

    public String[] getAllDomains() throws CommandException, CommandValidationException {
        return getPEDomains();
    }

    public void startPEDomain(String domainName) throws Exception {
        getDomainsManager().startDomain(domainName, getPEDomainConfig());
    }

    /** Starts a domain; true once all its instances run, which they do with the domain. */
    public boolean startDomain(String domainName) throws Exception {
        startPEDomain(domainName);
        return true;
    }

    public void stopPEDomain(String domainName) throws Exception {
        getDomainsManager().stopDomain(domainName, getPEDomainConfig());
    }

    public boolean stopDomain(String domainName, boolean withAdmin) throws Exception {
        stopPEDomain(domainName);
        return true;
    }

    /** The domain named by the operand, else the only domain under the domains root. */
    public String getPEDomainName() throws CommandException, CommandValidationException {
        if (getOperands().size() > 0) {
            return ((Operand) getOperands().get(0)).getName();
        }
        String[] domains = getPEDomains();
        if (domains.length != 1) {
            throw new CommandValidationException(getLocalizedString("InvalidNumberOfOperands"));
        }
        return domains[0];
    }

    public String getDomain() throws CommandException, CommandValidationException {
        return getPEDomainName();
    }

    /** A command without host and port works on this machine's domains. */
    public boolean isLocal() {
        return findOption("host") == null && findOption("port") == null;
    }

    public boolean isPasswordProvided() {
        return findOption("password") != null;
    }

    /** Asks for the password and keeps it as the password option. */
    public void initPasswordOption() throws CommandValidationException {
        printPrompt("password> ");
        String password = new CliUtil().getPassword();
        if (password == null) {
            throw new CommandValidationException(getLocalizedString("RequiredOptionsNotProvided", new Object[] {"password"}));
        }
        addOption(new Option("password", password));
    }

    public void loadDomainsManagerFactory() {
        if (DomainsManagerFactory.instance() == null) {
            DomainsManagerFactory.setInstance(new DomainsManagerFactory());
        }
    }

    public Map getPEDomainConfig() throws CommandValidationException {
        String root = getDomainsRoot();
        if (root == null) {
            throw new CommandValidationException(getLocalizedString("InvalidDomainPath"));
        }
        Map config = new HashMap();
        config.put(DomainsManager.DOMAINS_ROOT, root);
        return config;
    }

    private DomainsManager getDomainsManager() {
        loadDomainsManagerFactory();
        return DomainsManagerFactory.instance().getDomainsManager();
    }
}
