/*
 * Supplies the blog side of the paged list: pages of an account's posts go to onPageLoaded or
 * onPageFailed, and the adapter reads each post's text, time and thumbnail. A tap on a text post
 * opens its detail with the text passed directly. A tap on a video post first asks the server for
 * the video's address and opens the player only after that. The video request is kept in its own
 * field, apart from the page request, so each is cancelled on its own.
 */
package com.drabetro.cloud.wechatandweibo.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.activities.LiveVideoPalyActivity;
import com.drabetro.cloud.wechatandweibo.activity.WeiboDetailActivity;
import com.drabetro.cloud.wechatandweibo.entity.WeiboContentEntity;
import com.drabetro.cloud.wechatandweibo.entity.WeiboVideoEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * A blog account's posts. A tap shows the post's full text, or plays its video once the server
 * gave the video's address.
 */
public class WeiboFragment extends TwoWeiContentFragment<WeiboContentEntity.Post> {
    /**
     * The pending video address request; a new tap or onDestroy cancels it.
     */
    private OpenCmsClient videoRequest;

    @Override
    protected OpenCmsClient requestPage(int page) {
        return CTMediaCloudRequest.getInstance().requestWeiBoContentList(accountId, page, pageSize, WeiboContentEntity.class,
                new CmsSubscriber<WeiboContentEntity>(currentActivity) {
                    @Override
                    public void onSuccess(WeiboContentEntity data) {
                        // A null answer counts as an empty last page.
                        onPageLoaded(data == null ? null : data.getList(), data != null && data.isNextpage());
                    }

                    @Override
                    public void onFailure(String message) {
                        onPageFailed();
                    }
                });
    }

    @Override
    protected void openItem(final WeiboContentEntity.Post item) {
        // Text posts need no request, because the text travels in the intent.
        if (!item.isVideo()) {
            Intent intent = new Intent(currentActivity, WeiboDetailActivity.class);
            intent.putExtra("text", item.getText());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
            return;
        }
        // A second tap before the first answer replaces that request, so only the latest tap's
        // request can open the player.
        cancelApiRequest(videoRequest);
        videoRequest = CTMediaCloudRequest.getInstance().requestWeiBoVideoUrl(item.getContentid(), WeiboVideoEntity.class,
                new CmsSubscriber<WeiboVideoEntity>(currentActivity) {
                    @Override
                    public void onSuccess(WeiboVideoEntity data) {
                        // No answer, or an empty address, shows the load-failure toast and opens
                        // nothing.
                        if (data == null || TextUtils.isEmpty(data.getUrl())) {
                            ToastUtils.show(currentActivity, getString(R.string.load_fail));
                            return;
                        }
                        Intent intent = new Intent(currentActivity, LiveVideoPalyActivity.class);
                        intent.putExtra("url", data.getUrl());
                        // The post's text serves as the player's title.
                        intent.putExtra("title", item.getText());
                        intent.putExtra("contentId", item.getContentid());
                        startActivity(intent);
                        AnimationUtil.setActivityAnimation(currentActivity, 0);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(currentActivity, getString(R.string.load_fail));
                    }
                });
    }

    @Override
    public String getText(WeiboContentEntity.Post item) {
        return item.getText();
    }

    @Override
    public String getTime(WeiboContentEntity.Post item) {
        return item.getCreated();
    }

    @Override
    public String getThumb(WeiboContentEntity.Post item) {
        return item.getThumb();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the video request; the base class cancels the page request.
        cancelApiRequest(videoRequest);
    }
}
