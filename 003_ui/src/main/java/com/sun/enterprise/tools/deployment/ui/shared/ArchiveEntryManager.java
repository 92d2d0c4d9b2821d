package com.sun.enterprise.tools.deployment.ui.shared;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Keeps the entries added to and removed from a module's archive.
 */
public interface ArchiveEntryManager {

    Map getArchiveEntries();

    boolean containsArchiveEntry(String name);

    void addArchiveEntry(String name, File file);

    void addArchiveEntries(Map entries);

    void removeArchiveEntry(String name);

    void removeArchiveEntries(List names);
}
