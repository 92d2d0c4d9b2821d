package com.taldevex.cache;

/**
 * Constants of pages and the cache (page sizes, latch modes).
 * The code writes these values as literals; no name is declared here.
 */
public interface cacheConstants {
}
