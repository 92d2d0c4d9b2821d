/*
 * Receives each NotificationEvent through its single notification callback.
 */
package com.sun.enterprise.util;

import java.util.EventListener;

public interface NotificationListener extends EventListener {
    void notification(NotificationEvent ne);
}
