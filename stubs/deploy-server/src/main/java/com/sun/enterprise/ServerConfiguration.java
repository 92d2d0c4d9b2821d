// Stand-in for the application server's configuration: properties read from "server.properties"
// of the local server directory.
package com.sun.enterprise;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.sun.enterprise.deployapi.InProcessServer;

public class ServerConfiguration {

    private final Properties props = new Properties();

    private ServerConfiguration(File file) {
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            }
            catch (IOException e) {
                System.err.println("Unable to read " + file + ": " + e);
            }
        }
    }

    public static ServerConfiguration getConfiguration() {
        return new ServerConfiguration(new File(InProcessServer.getBaseDirectory(), "server.properties"));
    }

    public String getProperty(String key, String dft) {
        return props.getProperty(key, dft);
    }
}
