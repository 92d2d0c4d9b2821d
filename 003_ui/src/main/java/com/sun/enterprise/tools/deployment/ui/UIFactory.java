package com.sun.enterprise.tools.deployment.ui;

import java.io.File;

/**
 * The user interface that Main creates by name and starts.
 */
public interface UIFactory {

    void setUserDirectory(File userDir);

    void startUI();
}
