/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves,
 * under the obfuscated names the code uses. It is the served SmartRefreshLayout 2.x kernel
 * (com.scwang.smart.refresh.layout), which does the pulling, refreshing and loading, with the 1.x
 * calls mapped onto it. When the layout declares no header or footer of its own, the classic ones
 * of this package are used.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.a;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements j {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        super.onAttachedToWindow();
    }

    /** setOnRefreshLoadMoreListener. */
    public j a(final d listener) {
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                listener.a(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                listener.b(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /** setOnRefreshListener. */
    public j a(final c listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                listener.a(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /** setOnLoadMoreListener. */
    public j a(final a listener) {
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                listener.b(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /** setEnableLoadMore. */
    public j a(boolean enabled) {
        setEnableLoadMore(enabled);
        return this;
    }

    /** setEnableRefresh. */
    public j b(boolean enabled) {
        setEnableRefresh(enabled);
        return this;
    }

    /** setEnableAutoLoadMore: loading starts by itself when the list is scrolled to its end. */
    public j e(boolean enabled) {
        setEnableAutoLoadMore(enabled);
        return this;
    }

    /** finishRefresh. */
    public j g() {
        finishRefresh();
        return this;
    }

    /** finishLoadMore. */
    public j h() {
        finishLoadMore();
        return this;
    }

    /** autoRefresh: shows the header and calls the refresh listener; false if it could not start. */
    public boolean i() {
        return autoRefresh();
    }

    /** setNoMoreData (the deprecated setLoadmoreFinished alias). */
    public j g(boolean noMoreData) {
        setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public j i(boolean noMoreData) {
        setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public j l() {
        finishLoadMore();
        return this;
    }
}
