/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

class ModuleManagerImpl$1 {}
