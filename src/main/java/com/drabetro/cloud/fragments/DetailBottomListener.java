/*
 * Forwards the detail bottom bar's reload request to the special fragment, which starts a pull
 * refresh and so fetches the topic from the network again.
 */
package com.drabetro.cloud.fragments;

import com.drabetro.cloud.views.OldNewsDetailBottomView;

class DetailBottomListener extends OldNewsDetailBottomView.NewsDetailBottomListener {
    final BaseNewsSpecialFragment fragment;

    DetailBottomListener(BaseNewsSpecialFragment fragment, OldNewsDetailBottomView view) {
        view.super();
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.startRefresh();
    }
}
