package com.taldevex.buffer;

/**
 * Marks a fixed-layout structure (page headers, field headers).
 */
public interface bufferIStructure {
}
