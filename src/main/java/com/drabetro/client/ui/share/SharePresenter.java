/*
 * Requests a share poster URL and hands it to an attached share view. attachView and detachView
 * set and clear the single view reference, and an async reply is dropped if no view is attached
 * when it arrives.
 */
package com.drabetro.client.ui.share;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.client.data.ShareRequest;

public class SharePresenter implements ShareContract.ISharePresenter {

    private Context context;
    private ShareRequest shareRequest;
    private ShareContract.IShareView shareView;

    public SharePresenter(Context context) {
        this.context = context;
        shareRequest = ShareRequest.getInstance(context);
    }

    @Override
    public void getPosterUrl(String id,String type,boolean isDefaultPoster,String data) {
        // Once a view is present, it gets exactly one result: the poster URL from "data" when
        // "code" is 0, and null otherwise. A parse exception also leads to null.
        shareRequest.getPosterUrl(id,type,isDefaultPoster,data,(code, data1) -> {
            if (shareView == null) {
                return;
            }
            try {
                JSONObject jsonObject = JSONObject.parseObject(data1);
                if (jsonObject.getIntValue("code") == 0) {
                    String posterUrl = jsonObject.getString("data");
                    shareView.getPosterUrlResult(posterUrl);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            shareView.getPosterUrlResult(null);
        });
    }

    @Override
    public void attachView(ShareContract.IShareView iShareView) {
        this.shareView = iShareView;
    }

    @Override
    public void detachView(LifecycleOwner owner) {
        this.shareView = null;
    }
}
