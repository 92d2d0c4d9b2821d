// Stand-in for the application server's client WSDL publishing.
package com.sun.enterprise.webservice;

import com.sun.enterprise.admin.servermodel.AppServerInstance;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * Publishes the WSDL files of a deployed module for its clients: each .wsdl file of the module's
 * source is copied into the folder named by the system property com.sun.aas.clientWsdlPublishDir,
 * under the module's name. Without that property, or for a connector (no module type), nothing
 * is published.
 */
public class ClientWsdlPublisher {

    public static final String PUBLISH_DIR = "com.sun.aas.clientWsdlPublishDir";

    public void retrieveWsdlFiles(AppServerInstance instance, String appName, ModuleType moduleType,
            String srcModulePath) throws IOException {
        String publishDir = System.getProperty(PUBLISH_DIR);
        if (publishDir == null || moduleType == null) {
            return;
        }
        Path target = new File(publishDir, appName).toPath();
        File source = new File(srcModulePath);
        if (source.isDirectory()) {
            try (Stream<Path> paths = Files.walk(source.toPath())) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    if (path.toString().endsWith(".wsdl")) {
                        Path to = target.resolve(source.toPath().relativize(path).toString());
                        Files.createDirectories(to.getParent());
                        Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            return;
        }
        try (ZipFile zip = new ZipFile(source)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                if (entry.getName().endsWith(".wsdl")) {
                    Path to = target.resolve(entry.getName());
                    Files.createDirectories(to.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
