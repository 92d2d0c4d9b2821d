/*
 * Maps a file extension to a MIME type. Identity rests on the extension alone, so a set holds one
 * mapping per extension whatever its type.
 */
package com.sun.enterprise.deployment;

/**
 * A web module's mapping of a file extension to a MIME type.
 */
public class MimeMappingDescriptor extends Descriptor implements Cloneable {

    private String extension;
    private String mimeType;

    public MimeMappingDescriptor(String extension, String mimeType) {
	this.extension = extension;
	this.mimeType = mimeType;
    }

    public String getExtension() { return extension; }
    public void setExtension(String e) { extension = e; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String m) { mimeType = m; }

    public Object clone() {
	// The copy carries only the extension and MIME type, not other descriptor state.
	return new MimeMappingDescriptor(extension, mimeType);
    }

    public boolean equals(Object o) {
	// String.valueOf turns a null extension into "null". So two null extensions are equal, and a
	// null extension also equals the literal extension "null".
	return (o instanceof MimeMappingDescriptor) && String.valueOf(extension).equals(String.valueOf(((MimeMappingDescriptor) o).extension));
    }

    public int hashCode() {
	return String.valueOf(extension).hashCode();
    }
}
