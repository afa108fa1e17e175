/*
 * Hosts a LinkFragment that shows a URL or an HTML string taken from the intent, under a title bar
 * with back, close and share controls. The title's back button and the hardware back key both step
 * back through the web history first and close the screen only when there is none. The fragment
 * calls back into this activity: onRetry shows the close button when history exists, and
 * onShareInfo shows or hides the share button.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.ShareEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

/**
 * 加载网页（链接）－>点标题返回或者后退键，如果有网页浏览记录在web中往前翻页面
 */

public class LinkActivity extends BaseFragmentActivity implements LinkFragment.RetryListener, LinkFragment.ShareInfoListener {

    private String url;
    private String html;
    /**
     * Defaults to true when the intent has no "isCountIntegarl" extra, and is forwarded to the
     * fragment.
     */
    private boolean countIntegarl;
    private TextView closeText;
    private String title;
    private FragmentManager fragmentManager;
    private LinkFragment linkFragment;
    private TextView rightButton;
    /**
     * Sets the initial share button visibility. It defaults to true, and onShareInfo changes it
     * later.
     */
    private boolean shareVisible = true;
    private TextView middleTitle;
    /**
     * Defaults to 3 when the intent has no "appid" extra.
     */
    private int appId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //头部栏
            case R.id.title_left:
                // Steps back in the web history when there is any, hiding the share button until
                // the fragment reports share info again. Otherwise it closes the screen.
                if (linkFragment != null && linkFragment.getWebView() != null
                        && linkFragment.getWebView().canGoBack()) {
                    rightButton.setVisibility(View.INVISIBLE);
                    linkFragment.getWebView().goBack();
                } else {
                    finishActi(this, 1);
                }
                break;
            case R.id.close_text:
                finishActi(this, 1);
                break;
            case R.id.title_right:
                // The share button does not share here itself; it asks the fragment to refresh its
                // bottom view.
                refreshBottomView();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            html = intent.getStringExtra("html");
            title = intent.getStringExtra("title");
            countIntegarl = intent.getBooleanExtra("isCountIntegarl", true);
            appId = intent.getIntExtra("appid", 3);
            shareVisible = intent.getBooleanExtra("isShareVisi", true);
        }
        // Obtained here because initData runs before afterViewInit, where addLinkFragment uses it.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(title);
        titleView.alignMiddleLayout();
        findView(R.id.title_left).setOnClickListener(this);
        middleTitle = (TextView) findView(R.id.title_middle);
        titleView.showShareIcon();
        rightButton = (TextView) findView(R.id.title_right);
        if (shareVisible) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
        rightButton.setOnClickListener(this);
        closeText = (TextView) findView(R.id.close_text);
        closeText.setVisibility(View.GONE);
        closeText.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // The fragment is created here, so the listeners can only be set after this call. Because
        // the commit is asynchronous, they are in place before the fragment attaches.
        addLinkFragment();
        linkFragment.setShareInfoListener(this);
        linkFragment.setChangeViewByLink(this);
    }

    @Override
    public void onRetry() {
        if (linkFragment == null || linkFragment.getWebView() == null
                || !linkFragment.getWebView().canGoBack()) {
            closeText.setVisibility(View.GONE);
            // With no history the close button is hidden and the title gets 12 ems. With history
            // the close button is shown and the title narrows to 8 ems to leave room.
            middleTitle.setEms(12);
        } else {
            closeText.setVisibility(View.VISIBLE);
            middleTitle.setEms(8);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link;
    }

    /**
     * 添加新闻或者独立页WebView
     */
    private void addLinkFragment() {
        linkFragment = new LinkFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("html", html);
        args.putBoolean("isCountIntegarl", countIntegarl);
        args.putInt("appid", appId);
        linkFragment.setArguments(args);
        // replace keeps this fragment as the only one in content_fragment.
        fragmentManager.beginTransaction().replace(R.id.content_fragment, linkFragment).commit();
    }

    public void refreshBottomView() {
        if (linkFragment != null) {
            linkFragment.refreshBottomView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same behaviour as the title's back button, but it returns true so the key press does not
        // also close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && linkFragment != null && linkFragment.getWebView() != null && linkFragment.getWebView().canGoBack()) {
            rightButton.setVisibility(View.INVISIBLE);
            linkFragment.getWebView().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (linkFragment != null && linkFragment.getWebView() != null) {
            // Only called when the fragment still has a web view.
            linkFragment.reloadWebView();
        }
    }

    @Override
    public void onShareInfo(boolean showShare, ShareEntity shareEntity) {
        if (showShare) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
    }
}
