/*
 * Holds one RxJava Subscription so a request can be cancelled; cancelRequests unsubscribes only
 * when it is non-null and still active.
 */
package com.drabetro.ctmediacloud;

import rx.Subscription;

public class OpenCmsClient {
    private Subscription subscription;

    public OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    public void cancelRequests() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
