// Stand-in for the host server's plugin loader: reads plugin.yml, creates the main class, enables and disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PluginLoader {

    /** Loads the plugin at a jar or a class folder that holds plugin.yml. */
    public static JavaPlugin load(File location) throws Exception {
        URLClassLoader classLoader = new URLClassLoader(new URL[] {location.toURI().toURL()},
                PluginLoader.class.getClassLoader());
        Map<String, String> description = readDescription(classLoader);
        String main = description.get("main");
        if (main == null) {
            throw new IOException("plugin.yml in " + location + " names no main class");
        }
        JavaPlugin plugin = (JavaPlugin) classLoader.loadClass(main).getDeclaredConstructor().newInstance();
        String name = description.get("name");
        plugin.init(name != null ? name : plugin.getClass().getSimpleName());
        return plugin;
    }

    /** The top-level "key: value" lines of plugin.yml. */
    static Map<String, String> readDescription(ClassLoader classLoader) throws IOException {
        URL url = classLoader.getResource("plugin.yml");
        if (url == null) {
            throw new IOException("no plugin.yml");
        }
        Map<String, String> values = new HashMap<>();
        try (InputStream in = url.openStream()) {
            // Reads plugin.yml line by line rather than as YAML, so only unindented "key: value"
            // lines count and lists, nested maps and multi-line values are dropped; a missing name
            // falls back to the class name here, while Bukkit parses the full YAML and rejects a
            // description that lacks name, version or main.
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                int colon = line.indexOf(':');
                if (colon > 0 && !line.startsWith(" ") && !line.startsWith("#")) {
                    String value = line.substring(colon + 1).trim();
                    if (value.length() > 1 && (value.startsWith("\"") || value.startsWith("'"))) {
                        value = value.substring(1, value.length() - 1);
                    }
                    values.put(line.substring(0, colon).trim(), value);
                }
            }
        }
        return values;
    }

    public static void enable(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    public static void disable(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }

    /** The stand-in server: loads each plugin given, enables them all, then shuts down and disables them. */
    public static void main(String[] args) throws Exception {
        JavaPlugin[] plugins = new JavaPlugin[args.length];
        for (int i = 0; i < args.length; i++) {
            plugins[i] = load(new File(args[i]));
            System.out.println("Loading " + plugins[i].getName());
            enable(plugins[i]);
        }
        System.out.println("Stopping the server");
        for (JavaPlugin plugin : plugins) {
            disable(plugin);
        }
    }
}
