/*
 * Supplies the public-account side of the paged list. It asks the server for pages of an account's
 * articles and turns each answer into onPageLoaded or onPageFailed. It also gives the adapter each
 * article's title, time and thumbnail. A tap opens the article screen with the article's content
 * id.
 */
package com.drabetro.cloud.wechatandweibo.fragment;

import android.content.Intent;

import com.drabetro.cloud.wechatandweibo.activity.WeChatActivity;
import com.drabetro.cloud.wechatandweibo.entity.WeChatContentEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;

/**
 * A public account's articles; a tap opens the article.
 */
public class WeChatFragment extends TwoWeiContentFragment<WeChatContentEntity.Article> {

    @Override
    protected OpenCmsClient requestPage(int page) {
        // Passes the account id set through setId and the base page size, so page 2 asks for items
        // 21 to 40.
        return CTMediaCloudRequest.getInstance().requestWeChatContentList(accountId, page, pageSize, WeChatContentEntity.class,
                new CmsSubscriber<WeChatContentEntity>(currentActivity) {
                    @Override
                    public void onSuccess(WeChatContentEntity data) {
                        // A null answer counts as an empty page with no next page, so on page 1 it
                        // shows the no-data state.
                        onPageLoaded(data == null ? null : data.getList(), data != null && data.isNextpage());
                    }

                    @Override
                    public void onFailure(String message) {
                        onPageFailed();
                    }
                });
    }

    @Override
    protected void openItem(WeChatContentEntity.Article item) {
        Intent intent = new Intent(currentActivity, WeChatActivity.class);
        // Only the content id is passed to the opened screen.
        intent.putExtra("contentid", item.getContentid());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public String getText(WeChatContentEntity.Article item) {
        return item.getTitle();
    }

    @Override
    public String getTime(WeChatContentEntity.Article item) {
        return item.getCreated();
    }

    @Override
    public String getThumb(WeChatContentEntity.Article item) {
        return item.getThumb();
    }
}
