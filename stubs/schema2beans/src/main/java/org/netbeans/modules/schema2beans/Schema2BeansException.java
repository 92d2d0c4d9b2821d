// Stand-in for the schema-to-beans library: the checked exception of reading a bean graph.
package org.netbeans.modules.schema2beans;

public class Schema2BeansException extends Exception {
    public Schema2BeansException(String message) {
        super(message);
    }
}
