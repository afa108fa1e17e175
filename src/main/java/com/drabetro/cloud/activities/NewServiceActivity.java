/*
 * Hosts one content fragment under a title bar, chosen from intent extras. In local mode a numeric
 * service id picks a native fragment; otherwise a LinkFragment shows the given url.
 * readIntentExtras fills the fields in initData, initView binds the title bar, and afterViewInit
 * builds and commits the fragment, so currentFragment exists only after that step. When the
 * fragment is a LinkFragment, the title back button and the hardware back key both walk its web
 * history before leaving. Sharing and the resume and pause callbacks are routed to the current
 * fragment.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.fragments.BrokeTabFragment;
import com.drabetro.cloud.consult.fragment.ConsultTwoTabFragment;
import com.drabetro.cloud.consult.fragment.FiveConsultTabFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.fragments.PoliticianFragment;
import com.drabetro.cloud.fragments.ServiceFragment;
import com.drabetro.cloud.fragments.TvBroadcastFragment;
import com.drabetro.cloud.officialaccount.fragment.PublicPlatformFragment;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.wechatandweibo.fragment.FiveTwoWeiFragment;
import com.drabetro.cloud.wechatandweibo.fragment.TwoWeiFragment;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.ShareSDKUtils;

public class NewServiceActivity extends BaseFragmentActivity implements LinkFragment.RetryListener {
    /**
     * Taken from the "from" extra; stays 0 when that extra is missing, empty or "0".
     */
    private int serviceId;
    private String url;
    private String title;
    private String pageSource;

    private TextView rightButton;
    private BaseFragment currentFragment;
    /**
     * True picks a native fragment by serviceId; false shows url in a LinkFragment.
     */
    private boolean localMode;
    /**
     * onRetry shows this only while the web view can go back, so the user can leave without
     * stepping back through every page.
     */
    private TextView closeButton;
    private TitleView titleView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // In web mode back first moves the web view back one page, and the activity
                // finishes only when no history is left.
                if (currentFragment != null && currentFragment instanceof LinkFragment) {
                    if (((LinkFragment) currentFragment).getWebView().canGoBack()) {
                        ((LinkFragment) currentFragment).getWebView().goBack();
                    } else {
                        finishActi(this,1);
                    }
                } else {
                    finishActi(this,1);
                }
                break;
            case R.id.title_right:
                shareContent();
                break;
            case R.id.close_text:
                finishActi(this,1);
                break;
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        readIntentExtras(getIntent());
    }

    /**
     * 从intent中读取 内容 id 到全局变量中 以供使用
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        localMode = intent.getBooleanExtra("local", false);
        // Any non-empty value other than "0" is parsed as the id; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(intent.getStringExtra("from")) && !"0".equals(intent.getStringExtra("from"))) {
            serviceId = Integer.valueOf(intent.getStringExtra("from"));
        }
        url = intent.getStringExtra("url");
        // The "name" extra is both the title bar text and the shared title.
        title = intent.getStringExtra("name");
        pageSource = intent.getStringExtra("pageSource");
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        titleView.setTitle(title);
        titleView.findViewById(R.id.title_left).setOnClickListener(this);
        titleView.showShareIcon();
        rightButton = findView(R.id.title_right);
        rightButton.setOnClickListener(this);
        closeButton = (TextView) titleView.findViewById(R.id.close_text);
        closeButton.setOnClickListener(this);
    }

    private void showFragment() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // In local mode the title bar starts hidden, and only the cases that set it visible bring
        // it back.
        if (localMode) {
            titleView.setVisibility(View.GONE);
            MenuChildEntity entity = new MenuChildEntity();
            entity.setName(title);
            //根据id判断 展示哪个页面
            switch (serviceId) {
                case 209:
                case 213://选台
                    titleView.setVisibility(View.GONE);
                    bundle.putSerializable("entity", entity);
                    currentFragment = new TvBroadcastFragment();
                    break;
                case 210:
                    bundle.putSerializable("entity", entity);
                    currentFragment = new BrokeTabFragment();
                    break;
                case 212:
                    titleView.setVisibility(View.VISIBLE);
                    bundle.putSerializable("entity", entity);
                    currentFragment = new ServiceFragment();
                    break;
                case 308:
                    titleView.setVisibility(View.VISIBLE);
                    bundle.putSerializable("entity", entity);
                    currentFragment = new PublicPlatformFragment();
                    break;
                case 400:
                    currentFragment = new PoliticianFragment();
                    bundle.putSerializable("entity", entity);
                    break;
                case 10002:
                case 10015:
                    bundle.putString("title", entity.getName());
                    // Template 5 picks the Five variant of each fragment pair and every other
                    // template the plain one.
                    currentFragment = TemplateManager.getTemplates(this) == 5 ? new FiveConsultTabFragment() : new ConsultTwoTabFragment();
                    break;
                case 10018:
                    currentFragment = TemplateManager.getTemplates(this) == 5 ? new FiveTwoWeiFragment() : new TwoWeiFragment();
                    break;
            }
        } else {
            // A LinkFragment is created only once, and its url and pageSource arguments are packed
            // only at that moment.
            if (currentFragment == null) {
                currentFragment = new LinkFragment();
                // Hands over this activity, which implements LinkFragment.RetryListener.
                currentFragment.setChangeViewByLink(this);
                bundle.putString("url", url);
                bundle.putString("pageSource", pageSource);
            }
            titleView.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
        currentFragment.setArguments(bundle);
        // replace removes whatever fragment the container already held.
        mFragmentTransaction.replace(R.id.newservicecontent, currentFragment);
        mFragmentTransaction.commit();
    }

    @Override
    protected void afterViewInit() {
        try {
            showFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks web history before default handling. Every other key gets default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so the activity stays open while the web view
                // goes back a page; with no history left the key gets default handling.
                if (currentFragment != null && currentFragment instanceof LinkFragment) {
                    if (((LinkFragment) currentFragment).getWebView().canGoBack()) {
                        ((LinkFragment) currentFragment).getWebView().goBack();
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newservicefragment;
    }

    /**
     * 分享内容
     */
    private void shareContent() {
        // Sharing needs both url and title; if either is missing the tap does nothing.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return;
        }
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setTitle(title);
        entity.setShare_url(url);
        entity.appId = serviceId;
        // A LinkFragment shares through refreshBottomView. Otherwise nav type 5 uses ShareHelper
        // with the entity built above, and any other type calls ShareSDKUtils with the id, url and
        // title, so that entity is used only by ShareHelper.
        if (currentFragment != null && currentFragment instanceof LinkFragment) {
            ((LinkFragment) currentFragment).refreshBottomView();
        } else {
            if (TemplateManager.getNavType(this) == 5) {
                ShareHelper.share(this, entity, (FiveNewsDetailBottomView) null);
            } else {
                ShareSDKUtils.showShare(this, serviceId, null, "", url, "", title);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment hook runs after the activity's own resume and is skipped until
        // afterViewInit has created a fragment.
        if (currentFragment != null) {
            currentFragment.onFragmentResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentFragment != null) {
            currentFragment.onFragmentPause();
        }
    }

    @Override
    public void onRetry() {
        // The close button appears only for a LinkFragment whose web view exists and can go back;
        // in every other case it is hidden.
        if (currentFragment instanceof LinkFragment && ((LinkFragment) currentFragment).getWebView() != null && ((LinkFragment) currentFragment).getWebView().canGoBack()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }
}
