package com.drabetro.cloud.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;

/**
 * Dialog that asks a signed-in user to agree to a new version of the user agreement and privacy
 * policy: tabs to switch between the two texts, a web view that shows the chosen one with a
 * progress spinner, and an agree button. The caller fills the tabs and pages and handles agree.
 */
public class AgreementDialog extends BaseRoundDialog {

    private final CommonTabLayout tabLayout;
    private final WebView webView;
    private final ProgressBar progressView;
    private final TextView agreeButton;

    public AgreementDialog(Context context) {
        super(context);

        LinearLayout root = createPanel(context);

        tabLayout = new CommonTabLayout(context);
        tabLayout.setIconVisible(false);
        tabLayout.setIndicatorColor(0xFFF27937);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));

        FrameLayout page = new FrameLayout(context);
        webView = new WebView(context);
        page.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        page.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int pageHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f);
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight));

        addDivider(root);

        agreeButton = button(context, "同意", 0xFFF27937);
        root.addView(agreeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));

        setPanel(root, 0.85f);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Spinner over the page; the caller shows it while a text loads.
     */
    public View getProgressView() {
        return progressView;
    }

    public TextView getAgreeButton() {
        return agreeButton;
    }

    /**
     * Tabs above the page: the caller sets one per text.
     */
    public CommonTabLayout getTabLayout() {
        return tabLayout;
    }
}
