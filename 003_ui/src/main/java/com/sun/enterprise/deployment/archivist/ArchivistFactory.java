package com.sun.enterprise.deployment.archivist;

import com.sun.enterprise.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.deploy.shared.ModuleType;

/**
 * The registered archivist of each module type; the last registration of a type wins.
 */
public class ArchivistFactory {

    private static final Map archivists = new HashMap();

    public static void registerArchivist(Archivist a) {
	synchronized ( archivists ) {
	    archivists.put(a.getModuleType().toString(), a.getClass());
	}
    }

    /** A new archivist of the registered class for the type, or null. */
    public static Archivist getArchivistForType(ModuleType type) {
	Class c;
	synchronized ( archivists ) {
	    c = (Class) archivists.get(String.valueOf(type));
	}
	try {
	    return (c != null) ? (Archivist) c.getDeclaredConstructor().newInstance() : null;
	} catch ( Exception ex ) {
	    throw new IllegalStateException("Cannot create archivist " + c, ex);
	}
    }

    /** The module type of an archive file, told by the descriptor it holds, or null. */
    public static ModuleType getModuleType(File f) {
	if ( FileUtil.isEARFile(f) )
	    return ModuleType.EAR;
	if ( FileUtil.isWARFile(f) )
	    return ModuleType.WAR;
	if ( FileUtil.isRARFile(f) )
	    return ModuleType.RAR;
	if ( FileUtil.isEJBJar(f) )
	    return ModuleType.EJB;
	if ( FileUtil.isAppClientJar(f) )
	    return ModuleType.CAR;
	String n = f.getName().toLowerCase();
	return n.endsWith(".war") ? ModuleType.WAR : n.endsWith(".rar") ? ModuleType.RAR
	    : n.endsWith(".ear") ? ModuleType.EAR : null;
    }
}
