/*
 * Declares get, add and remove operations for two kinds of references a component holds: service
 * references and message destination references, each exposed as a Set.
 */
package com.sun.enterprise.deployment;

import java.util.Set;

/**
 * A component that holds references to web services and message destinations.
 */
public interface WritableJndiNameEnvironment {

    Set getServiceReferenceDescriptors();

    void addServiceReferenceDescriptor(ServiceReferenceDescriptor ref);

    void removeServiceReferenceDescriptor(ServiceReferenceDescriptor ref);

    Set getMessageDestinationReferenceDescriptors();

    void addMessageDestinationReferenceDescriptor(MessageDestinationReferenceDescriptor ref);

    void removeMessageDestinationReferenceDescriptor(MessageDestinationReferenceDescriptor ref);
}
