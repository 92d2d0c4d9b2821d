package com.sun.enterprise.deployment.io;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.node.J2EEDocumentBuilder;
import com.sun.enterprise.deployment.node.RootXMLNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xml.sax.SAXParseException;

/**
 * One descriptor file of an archive: its entry path and the node that reads and writes it.
 * Runtime descriptor files override read(Descriptor,InputStream) and write to attach their
 * bean graph to the descriptor instead.
 */
public class DeploymentDescriptorFile {

    private String path = null;
    private RootXMLNode rootNode = null;

    protected DeploymentDescriptorFile() {
    }

    public DeploymentDescriptorFile(String path, RootXMLNode rootNode) {
	this.path = path;
	this.rootNode = rootNode;
    }

    public String getDeploymentDescriptorPath() {
	return path;
    }

    protected void setDeploymentDescriptorPath(String path) {
	this.path = path;
    }

    public RootXMLNode getRootXMLNode() {
	return rootNode;
    }

    /** A new descriptor read from the stream. */
    public Descriptor read(InputStream is) throws IOException, SAXParseException {
	return read(null, is);
    }

    /** Reads the file; the standard files return a new descriptor, ignoring the one given. */
    public Descriptor read(Descriptor descriptor, InputStream is) throws IOException, SAXParseException {
	if ( rootNode == null )
	    return descriptor;
	return J2EEDocumentBuilder.read(is, rootNode);
    }

    public void write(Descriptor descriptor, OutputStream os) {
	if ( rootNode != null )
	    J2EEDocumentBuilder.write(descriptor, rootNode, os);
    }

    public void write(Descriptor descriptor, File file) throws IOException {
	if ( file.getParentFile() != null )
	    file.getParentFile().mkdirs();
	try ( OutputStream os = new FileOutputStream(file) ) {
	    write(descriptor, os);
	}
    }
}
