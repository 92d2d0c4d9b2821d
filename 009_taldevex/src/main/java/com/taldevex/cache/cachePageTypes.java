package com.taldevex.cache;

/**
 * Page type ids of the cache pages.
 */
public interface cachePageTypes {
    int BTREE_PAGE = 5;
    int BTREE_ROOT_PAGE = 6;
    int TABLE_CONTROL_PAGE = 8;
    int ROW_HEADER_PAGE = 10;
    int ROW_EXTENT_PAGE = 11;
    int BTREE_CONTROL_PAGE = 12;
    int LOB_PAGE = 14;
}
