// Stand-in for the schema-to-beans library: holds the document type a bean graph is written with.
package org.netbeans.modules.schema2beans;

public class GraphManager {
    private String publicId;
    private String systemId;

    public void setDoctype(String publicId, String systemId) {
        this.publicId = publicId;
        this.systemId = systemId;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getSystemId() {
        return systemId;
    }
}
