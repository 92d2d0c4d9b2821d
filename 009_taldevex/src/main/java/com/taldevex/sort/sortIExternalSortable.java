package com.taldevex.sort;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sortable element that can be spilled to disk and read back.
 */
public interface sortIExternalSortable extends sortISortable {
    void writeSortable(DataOutputStream out) throws IOException;

    void readSortable(DataInputStream in) throws IOException;
}
