package com.drabetro.cloud.fragments;

import com.drabetro.cloud.views.OldNewsDetailBottomView;

class DetailBottomListener extends OldNewsDetailBottomView.NewsDetailBottomListener {
    final BaseNewsSpecialFragment fragment;

    DetailBottomListener(BaseNewsSpecialFragment fragment, OldNewsDetailBottomView view) {
        this.fragment = fragment;
        // The listener is an inner class of the bottom view, so view becomes its enclosing
        // instance.
        view.super();
    }

    @Override
    public void onRefreshRequested() {
        fragment.startRefresh();
    }
}
