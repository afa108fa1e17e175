/*
 * Loads the member's credit total, today's sign-in state and the earning rules in one request once
 * the views are ready, and lets the member sign in for the day. The header takes the theme colour.
 * The credit name from initData is used in the header label, in every rule row and in the sign-in
 * toast. A failed load shows the loading view's retry, which runs the same load again. A sign-in
 * updates the total from its own answer without reloading the rules.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.IntegarlRulesEntity;
import com.drabetro.cloud.entities.IntegarlSignEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * The member's credits in the credit mall ("bind_id"): the total under the mall's name for
 * credits ("credit"), the daily sign-in, and the ways of earning credits.
 */
public class MyBuDingActivity extends BaseActivity {

    private LoadingView loadingView;
    private TextView integralText;
    private TextView signButton;
    private RuleAdapter ruleAdapter;
    private String bindId;
    /**
     * Falls back to a string resource when the extra is missing or empty, so rule rows and toasts
     * never end in "null".
     */
    private String creditName;
    private boolean signing;
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_buding;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bindId = getIntent().getStringExtra("bind_id");
        creditName = getIntent().getStringExtra("credit");
        if (StringUtils.isEmpty(creditName)) {
            creditName = getString(R.string.buding_integarl);
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.my_buding);
        findView(R.id.my_buding_header).setBackgroundColor(ActivityUtils.getThemeColor(this));
        integralText = findView(R.id.my_buding_integral);
        ((TextView) findView(R.id.my_buding_credit_name)).setText(creditName);
        signButton = findView(R.id.my_buding_sign);
        signButton.setOnClickListener(this);
        ListView rulesList = findView(R.id.my_buding_rules);
        ruleAdapter = new RuleAdapter();
        rulesList.setAdapter(ruleAdapter);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadRules();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadRules();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_buding_sign) {
            sign();
        }
    }

    private void loadRules() {
        // A retry tap during a running load is ignored, so retries cannot start a second load.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        request = CTMediaCloudRequest.getInstance().requestIntegarlRules(bindId, IntegarlRulesEntity.class,
                new CmsSubscriber<IntegarlRulesEntity>(this) {
                    @Override
                    public void onSuccess(IntegarlRulesEntity result) {
                        // A successful answer with no body shows the empty state instead of the
                        // total and the rules.
                        if (result == null) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.hide();
                        integralText.setText(result.getIntegral());
                        // The server marks today's sign-in with 1; any other value leaves the
                        // button active.
                        showSignState(result.getIs_sign() == 1);
                        ruleAdapter.setData(MyBuDingActivity.this, result.getRules());
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showLoadFailed();
                    }
                });
    }

    /**
     * Once today's sign-in is done the button says so and no longer reacts.
     */
    private void showSignState(boolean signed) {
        // Corners of 15dp and a white fill in both states; only the text, its colour and the
        // enabled flag change.
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        signButton.setEnabled(!signed);
        signButton.setText(signed ? R.string.integarl_signed : R.string.integarl_sign);
        // Grey text once the member has signed in; theme-coloured text while signing in is still
        // possible.
        signButton.setTextColor(signed ? getResources().getColor(R.color.color_999999) : ActivityUtils.getThemeColor(this));
        signButton.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, getResources().getColor(R.color.color_ffffff)));
    }

    private void sign() {
        // Ignores taps while a sign-in answer is pending. The flag is cleared in both callbacks,
        // so a failure allows another try.
        if (signing) {
            return;
        }
        signing = true;
        CTMediaCloudRequest.getInstance().requestIntegarlMallSign(bindId, IntegarlSignEntity.class,
                new CmsSubscriber<IntegarlSignEntity>(this) {
                    @Override
                    public void onSuccess(IntegarlSignEntity result) {
                        signing = false;
                        // The button is marked as signed even when the answer has no body; only
                        // the total and the toast need the result.
                        showSignState(true);
                        if (result != null) {
                            integralText.setText(result.getIntegral());
                            // The toast names the added credits with the credit name appended. For
                            // example, 5 and a name N become "5N" inside the success string.
                            ToastUtils.show(activity, String.format(getString(R.string.integarl_sign_success),
                                    result.getAdd_integral() + creditName));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        signing = false;
                        ToastUtils.show(activity, message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a rules load that is still running when the screen goes away.
        cancelApiRequest(request);
    }

    /**
     * Rows of the ways of earning credits.
     */
    private class RuleAdapter extends BaseListAdapter<IntegarlRulesEntity.Rule> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when the list offers none, and both
            // texts are rewritten every time.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_integarl_rule_item, null);
            }
            IntegarlRulesEntity.Rule rule = list.get(position);
            ((TextView) convertView.findViewById(R.id.adapter_integarl_rule_name)).setText(rule.getName());
            ((TextView) convertView.findViewById(R.id.adapter_integarl_rule_integral)).setText("+" + rule.getIntegral() + creditName);
            return convertView;
        }
    }
}
