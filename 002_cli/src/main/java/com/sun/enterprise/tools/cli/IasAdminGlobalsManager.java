package com.sun.enterprise.tools.cli;

import com.sun.enterprise.tools.cli.framework.GlobalsManager;

/**
 * The globals of the administration command line: its message bundle and its command descriptor.
 */
public class IasAdminGlobalsManager extends GlobalsManager {

    public String getBundleName() {
        return "com/sun/enterprise/tools/cli/LocalStrings";
    }

    public String getDescriptorName() {
        return "com/sun/enterprise/tools/cli/CLIDescriptor.properties";
    }
}
