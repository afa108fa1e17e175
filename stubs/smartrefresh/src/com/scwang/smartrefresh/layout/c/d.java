/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener, under its obfuscated name (see
 * SmartRefreshLayout): both listeners in one.
 */
package com.scwang.smartrefresh.layout.c;

public interface d extends a, c {
}
