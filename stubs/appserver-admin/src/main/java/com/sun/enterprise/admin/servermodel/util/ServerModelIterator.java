// Stand-in for the application server's admin client API.
package com.sun.enterprise.admin.servermodel.util;

import java.util.Iterator;

/**
 * Walks the elements of a server model list.
 */
public class ServerModelIterator {

    private final Iterator iterator;

    public ServerModelIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }
}
