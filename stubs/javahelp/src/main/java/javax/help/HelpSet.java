// Stand-in for the help system API: a help set read from a properties file of
// "id=relative/topic.html" lines plus an optional "homeID" key.
package javax.help;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class HelpSet {
    private final URL base;
    private final Properties ids = new Properties();

    public HelpSet(ClassLoader cl, URL url) throws IOException {
        this.base = url;
        try (InputStream in = url.openStream()) {
            ids.load(in);
        }
    }

    /** The help set resource "name.hs" of the class loader, or null. */
    public static URL findHelpSet(ClassLoader cl, String name) {
        if (cl == null) {
            cl = ClassLoader.getSystemClassLoader();
        }
        return cl.getResource(name.endsWith(".hs") ? name : name + ".hs");
    }

    public HelpBroker createHelpBroker() {
        DefaultHelpBroker hb = new DefaultHelpBroker();
        hb.setHelpSet(this);
        return hb;
    }

    public Map getCombinedMap() {
        return new Map() {
            public boolean isValidID(String id, HelpSet hs) {
                return id != null && ids.containsKey(id);
            }

            public URL getURLFromID(Map.ID id) {
                String topic = (id != null) ? ids.getProperty(id.id) : null;
                try {
                    return (topic != null) ? new URL(base, topic) : null;
                } catch (MalformedURLException e) {
                    return null;
                }
            }
        };
    }

    public Map.ID getHomeID() {
        return Map.ID.create(ids.getProperty("homeID"), this);
    }
}
