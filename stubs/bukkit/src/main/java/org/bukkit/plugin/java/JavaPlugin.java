// Stand-in for the host server's plugin base class: a name, a logger, and the enable/disable calls.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

public abstract class JavaPlugin {

    private String name = getClass().getSimpleName();
    private Logger logger;
    private boolean enabled;

    /** Called by the loader once the plugin is created, with the name from plugin.yml. */
    void init(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Logger getLogger() {
        if (logger == null) {
            logger = Logger.getLogger(name);
        }
        return logger;
    }

    void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
