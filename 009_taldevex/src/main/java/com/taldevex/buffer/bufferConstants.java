package com.taldevex.buffer;

/**
 * Constants of buffer fields.
 * The code writes these values as literals; no name is declared here.
 */
public interface bufferConstants {
}
