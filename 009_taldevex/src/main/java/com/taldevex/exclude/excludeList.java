package com.taldevex.exclude;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class is used to list out what modules are excluded from the build i.e, if any of the
 * class name is listed within this class iw will be excluded from the build
 *
 */
public class excludeList {
    
    private Hashtable  m_ClassExcludeList = null;
    private DataInputStream m_dIn = null;
    
    // need a static excludeList
    private static excludeList m_excludeList = null;

    /**
     * The list is filled once, while the object is built. If the resource is missing, the list
     * stays empty and no class counts as excluded.
     */
    public excludeList(){
        // init hash table
        m_ClassExcludeList = new Hashtable();
        
        	InputStream is = excludeList.class.getResourceAsStream("/com/taldevex/exclude/excludeList.ini");
        	if (is != null) {
        		m_dIn = new DataInputStream(is);
        		try {
        			init();
        		} finally {
        			try {
        				m_dIn.close();
        			} catch (IOException ioe) {
        			}
        		}
        	}
    }
    void init() {
        if(m_dIn != null) {
            try {
                String strLine = null;
                // A read error ends the loop quietly, and any names read before it stay in the
                // list.
                while ((strLine = m_dIn.readLine()) != null){
                    if(strLine != null) {
                        // The tokenizer returns each "/" as a token of its own. Only tokens ending
                        // in ".class" are kept, cut at the first dot: "a/b/Foo.class" records
                        // "Foo".
                        StringTokenizer tok = new StringTokenizer(strLine, "/", true);
                        while(tok.hasMoreTokens()) {
                            String token = tok.nextToken();
                            if(token.endsWith(".class")){
                                excludeClass(token.substring(0, token.indexOf('.')));
                            }

                        }
                    }
                }

            } catch (FileNotFoundException fnfe){

            } catch (IOException ioe){

            }
        }
    }

    /**
     * return false if it the DBFactory class is not availble or 
     * any of the necessary sub pieces needed for database to be
     * created are not available
     */
    public boolean canDatabaseBeCreated(){
        // A database can be created only if none of the four classes below is excluded.
        boolean canBeCreated = true;
        // need to check these for create
        if( isClassExcluded("parseDDLfactoryEntries") == true ||
            isClassExcluded("parseDMLfactoryEntries") == true ||
            isClassExcluded("ctableCommand") == true  ||
            isClassExcluded("insertCommand") == true )
            canBeCreated = false;
            
        return canBeCreated;
    }

    /*
     * returns an exludeList object
     */
    public static excludeList getExcludeList(){
        // The shared instance is made on the first call, which reads the resource; later calls
        // return it unchanged.
        if(m_excludeList == null)
            m_excludeList = new excludeList();
        return m_excludeList;
    }

    /*
     * Records the name of the class to be excluded from the lists
     */
    public void excludeClass(String className){
        // add class to the exclude list
        m_ClassExcludeList.put(className, className);
    }

    /*
     * Checks if the given class is excluded from the build or not
     */
    public boolean isClassExcluded(String className){
        // query the exclude list for the requested class name
        Object obj = null;
        // Only the presence of the key matters, since the stored value is the name itself.
        obj = m_ClassExcludeList.get(className);
        if(obj == null)
            return false;
        else
            return true;
    }
}
