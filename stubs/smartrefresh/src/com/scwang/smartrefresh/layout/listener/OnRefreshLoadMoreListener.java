/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (see SmartRefreshLayout): both
 * listeners in one.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnLoadMoreListener, OnRefreshListener {
}
