/*
 * Bukkit plugin main class that logs a message when enabled and disabled, and stores the
 * server-created instance for static access.
 */
package me.welmetec.loginutils;

import org.bukkit.plugin.java.JavaPlugin;

public class LoginUtils extends JavaPlugin {

    private static LoginUtils instance;
    
    public LoginUtils() {
        instance = this;
    }

    @Override
    public void onEnable() {
        getLogger().info("O plugin foi ativado.");
    }

    @Override
    public void onDisable() {
        getLogger().info("O plugin foi desativado.");
    }

    /**
     * Returns null until the constructor has run; afterwards it returns the most recently
     * constructed instance.
     */
    public static LoginUtils getInstance() {
        return instance;
    }
}
