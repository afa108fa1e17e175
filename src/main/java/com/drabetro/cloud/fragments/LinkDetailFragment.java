/*
 * Decides how one linked news item is shown and hosts the result in a child LinkFragment. initData
 * reads the NewItem from the arguments. afterViewInit either builds a NewsDetailEntity from that
 * item or fetches one through CTMediaCloudRequest, and both paths end in showContent, which hands
 * the entity and item to a LinkFragment placed in link_frame. The loading view covers the fetch
 * and offers a retry that re-enters loadContent. The pending request and the child fragment are
 * kept in fields so onDestroy can cancel the one and pause the other's web view.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

/**
 * Link Detail
 */
public class LinkDetailFragment extends BaseFragment {
    private LoadingView loadingView;
    private NewItem newItem;
    private LinkFragment linkFragment;
    /**
     * Holds the last request issued by loadContent so onDestroy can cancel it; each new request
     * overwrites it.
     */
    private OpenCmsClient client;

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getArguments().getSerializable("newItem");
        if (newItem != null && !StringUtils.isEmpty(newItem.getContentid())) {
            return;
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setOnTouchListener(this);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry is skipped while a load is running, and for contentid "0" or appid 8, both
                // of which afterViewInit shows without a request.
                if (!loadingView.isLoading() && !newItem.getContentid().equals("0") && newItem.getAppid() != 8) {
                    LinkDetailFragment.this.loadContent();
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // requestTj is sent with entry 3 of AppConfig.TJs only for a real content id, meaning not
        // "0" and not starting with "#", and never for appid 10.
        if (!"0".equals(newItem.getContentid()) && !newItem.getContentid().startsWith("#")) {
            if (newItem.getAppid() != 10) {
                CTMediaCloudRequest.getInstance().requestTj(newItem.getContentid(), newItem.getAppid(), AppConfig.TJs[3]);
            }
        }
        // Items with contentid "0" or starting with "#", or with appid 8, 12 or 13, are shown
        // straight from the NewItem fields with no fetch; every other item goes through
        // loadContent.
        if ("0".equals(newItem.getContentid()) || newItem.getAppid() == 8 || newItem.getAppid() == 12 || newItem.getAppid() == 13 || newItem.getContentid().startsWith("#")) {
            NewsDetailEntity entity = new NewsDetailEntity();
            entity.setUrl(newItem.getUrl());
            entity.setTitle(newItem.getTitle());
            entity.setContentid(newItem.getContentid());
            entity.setSharesiteId(newItem.getSiteid());
            if (newItem.getAppid() == 8) {
                // For appid 8 the share link swaps the query marker, so page?client=1 becomes
                // page?client=0; a null url stays null instead of throwing.
                entity.setShare_url(newItem.getUrl() == null ? null : newItem.getUrl().replace("?client=1", "?client=0"));
            } else {
                entity.setShare_url(newItem.getUrl());
            }
            entity.setShare_image(newItem.getThumb());
            entity.setSummary(newItem.getSummary());
            entity.setPoster_id(newItem.getPoster_id());
            showContent(entity);
        } else {
            loadContent();
        }
    }

    private void loadContent() {
        loadingView.showLoading();
        // Only appids 3 and 10 issue a request; each stores its client and routes success to
        // onContentLoaded and failure to onLoadFailed. appid 8 never gets here, because
        // afterViewInit and the retry listener both route it elsewhere.
        switch (newItem.getAppid()) {
            case 3:
                client = CTMediaCloudRequest.getInstance().requestLinkContentData(newItem.getContentid(), newItem.getSiteid(), LocationUtils.getInstance().getAreas(), NewsDetailEntity.class,
                        new CmsSubscriber<NewsDetailEntity>(currentActivity) {
                            @Override
                            public void onSuccess(NewsDetailEntity data) {
                                onContentLoaded(data);
                            }

                            @Override
                            public void onFailure(String reason) {
                                onLoadFailed(reason);
                            }
                        });
                break;
            case 8:
                break;
            case 10:
                client = CTMediaCloudRequest.getInstance().requestSpecialContentData(newItem.getContentid(), newItem.getSiteid(),
                        AccountUtils.getMemberId(currentActivity), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(currentActivity) {
                            @Override
                            public void onSuccess(NewsDetailEntity data) {
                                onContentLoaded(data);
                            }

                            @Override
                            public void onFailure(String reason) {
                                onLoadFailed(reason);
                            }
                        });
                break;
        }
    }

    public void onLoadFailed(String message) {
        loadingView.showLoadFailed();
    }


    public void onContentLoaded(NewsDetailEntity entity) {
        // The fetched entity takes the thumbnail from the list item before display, so the detail
        // keeps the image the list showed.
        entity.setThumb(newItem.getThumb());
        showContent(entity);
    }

    private void showContent(NewsDetailEntity result) {
        if (result != null) {
            loadingView.hide();
            linkFragment = new LinkFragment();
            Bundle bundle = new Bundle();
            // isLinkContent is set only for appid 3, the case loaded through
            // requestLinkContentData.
            if (newItem.getAppid() == 3) {
                bundle.putBoolean("isLinkContent", true);
            }
            bundle.putString("url", result.getUrl());
            bundle.putSerializable("entity", result);
            bundle.putString("siteid", newItem.getSiteid());
            bundle.putInt("appid", newItem.getAppid());
            bundle.putSerializable("newItem", newItem);
            bundle.putString("pageSource", newItem.getPageSource());
            linkFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.link_frame, linkFragment).commit();
            // A nonzero poster id triggers ActivityUtils.getPoster after the child fragment is
            // committed.
            if (newItem.getPoster_id() != 0) {
                ActivityUtils.getPoster(currentActivity, newItem.getPoster_id(), false);
            }
        } else {
            // A null entity shows the no-data state and creates no child fragment.
            loadingView.showNoData();
        }
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.link_detail_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The child's reloadWebView pauses its web view; after that, any request still pending is
        // cancelled.
        if (linkFragment != null && linkFragment.getWebView() != null) {
            linkFragment.reloadWebView();
        }
        cancelApiRequest(client);
    }
}
