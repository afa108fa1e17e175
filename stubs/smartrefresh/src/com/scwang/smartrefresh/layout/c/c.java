/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshListener, under its obfuscated name (see
 * SmartRefreshLayout).
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface c {
    /** The user pulled down to refresh, or autoRefresh ran. */
    void a(j refreshLayout);
}
