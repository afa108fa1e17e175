/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener, under its obfuscated name (see
 * SmartRefreshLayout).
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface a {
    /** The user pulled up, or scrolled to the end with auto load-more on. */
    void b(j refreshLayout);
}
