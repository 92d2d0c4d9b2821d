package com.sun.enterprise.tools.deployment.ui.sunone;

/**
 * Inspector of the runtime settings of a resource adapter connector. The tool has no connector
 * settings to show yet; the class names the resource bundle the sunone inspectors share.
 */
public class ResAdaptConnectorInspector {
}
