/*
 * Confirms that the bind email was sent by showing the address from the "account" extra in a
 * highlight colour between two resource strings. Every call to finish reports RESULT_OK, which
 * BoundEmailActivity waits for before it returns the email and closes.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

public class BoundEmailResultActivity extends BaseActivity {

    private String email;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.bound_email:
                finishActi(this, 1);
                break;
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it is in place whichever path closes the
        // screen.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The caller supplies this value; the span code in initView uses its index and length.
        email = getIntent().getStringExtra("account");
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.boundemail);
        TextView textView = (TextView) findViewById(R.id.bound_email_text);
        String text = getString(R.string.already_success) + "  " + email + "  " + getString(R.string.send_email);
        int start = text.indexOf(email);
        int end = start + email.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_efbdba)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
        TextView bound = (TextView) findViewById(R.id.bound_email);
        ButtonStateUtils.setActiveState(this, bound, true);
        bound.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_boundemail_result;
    }

}
