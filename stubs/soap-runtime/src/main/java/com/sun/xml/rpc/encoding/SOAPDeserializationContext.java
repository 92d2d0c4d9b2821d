package com.sun.xml.rpc.encoding;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the SOAP runtime: state of one deserialization, the values of elements by id,
 * read or still awaited.
 */
public class SOAPDeserializationContext {
    private final Map<String, SOAPDeserializationState> states = new HashMap<String, SOAPDeserializationState>();

    public SOAPDeserializationState getStateFor(String id) {
        SOAPDeserializationState state = states.get(id);
        if (state == null) {
            state = new SOAPDeserializationState();
            states.put(id, state);
        }
        return state;
    }

    /**
     * For the value a top-level deserialize returned, once the whole document is read: the
     * instance, or a DeserializationException naming the references that were never found.
     */
    public Object getCompletedInstance(Object value) {
        if (!(value instanceof SOAPDeserializationState)) {
            return value;
        }
        SOAPDeserializationState state = (SOAPDeserializationState) value;
        if (!state.isComplete()) {
            StringBuilder missing = new StringBuilder();
            for (Map.Entry<String, SOAPDeserializationState> entry : states.entrySet()) {
                if (entry.getValue().isAwaited()) {
                    missing.append(" #").append(entry.getKey());
                }
            }
            throw new DeserializationException("Unresolved references:" + missing);
        }
        return state.getInstance();
    }
}
