package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * A CmsSubscriber for requests the user did not ask for: it shows no toast when the network is
 * down.
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
    }
}
