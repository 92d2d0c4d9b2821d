/*
 * Loads the built plugin from target/classes and records each message its logger publishes. It
 * checks that the loaded plugin is already the LoginUtils instance, and that enabling then
 * disabling it logs only the enable and disable messages, in that order.
 */
package me.welmetec.loginutils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginLoader;
import org.junit.jupiter.api.Test;

class LoginUtilsTest {

    @Test
    void theLoaderEnablesAndDisablesThePlugin() throws Exception {
        JavaPlugin plugin = PluginLoader.load(new File("target/classes"));
        List<String> lines = new ArrayList<>();
        // The handler is attached before enable runs, so the enable message is captured.
        plugin.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        });
        assertSame(plugin, LoginUtils.getInstance());
        PluginLoader.enable(plugin);
        PluginLoader.disable(plugin);
        assertEquals(List.of("O plugin foi ativado.", "O plugin foi desativado."), lines);
    }
}
