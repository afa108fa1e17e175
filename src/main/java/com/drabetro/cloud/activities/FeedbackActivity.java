/*
 * Lets the user send feedback text with a contact email. Two submit controls, one in the page body
 * and one in the title bar, share one enabled state. The text watcher recomputes that state on
 * every change of either field, enabling both only when content and email are non-blank. A submit
 * validates the email and content, shows a progress dialog and sends them with requestFeedback,
 * and a non-null success response swaps the input area for a success panel. Back closes the page
 * through closeActivity.
 */
package com.drabetro.cloud.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * 意见反馈
 */
@SuppressLint("NewApi")
public class FeedbackActivity extends BaseActivity implements TextWatcher {

    private TextView submitTextView;
    private TextView submitTopTextView;
    private EditText contentInput;
    private EditText emailInput;
    private LinearLayout successLayout;
    private LinearLayout inputLayout;
    private Dialog progressDialog;

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        progressDialog = DialogUtils.getInstance(this).createProgressDialog("");
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.feedback);
        submitTextView = (TextView) findView(R.id.feedback_submit);
        submitTextView.setOnClickListener(this);
        submitTopTextView = (TextView) findView(R.id.feedback_submit_top);
        submitTopTextView.setOnClickListener(this);
        contentInput = (EditText) findView(R.id.feedback_content);
        // Both submit controls start disabled, the body one faded to 0.6 alpha and the top one
        // greyed, until the watcher sees both fields filled.
        submitTextView.setEnabled(false);
        // setAlpha exists on View only from API 11, so older devices keep full opacity and rely on
        // the disabled state alone; the class-level NewApi suppression covers these guarded calls.
        if (Build.VERSION.SDK_INT >= 11) {
            submitTextView.setAlpha(0.6f);
        }
        submitTopTextView.setEnabled(false);
        submitTopTextView.setTextColor(getResources().getColor(R.color.color_cccccc));
        contentInput.addTextChangedListener(this);
        emailInput = (EditText) findView(R.id.feedback_email);
        emailInput.addTextChangedListener(this);

        successLayout = (LinearLayout) findView(R.id.feedback_submit_success_layout);
        successLayout.setVisibility(View.GONE);
        inputLayout = (LinearLayout) findView(R.id.feedback_input_layout);
        // Touches on the input area go to this activity's own touch handler.
        inputLayout.setOnTouchListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty, so content of "  " with any email keeps both
        // controls disabled.
        if (contentInput.getText().toString().trim().equals("") || emailInput.getText().toString().trim().equals("")) {
            submitTextView.setEnabled(false);
            if (Build.VERSION.SDK_INT >= 11) {
                submitTextView.setAlpha(0.6f);
            }
            submitTopTextView.setEnabled(false);
            submitTopTextView.setTextColor(getResources().getColor(R.color.color_cccccc));
        } else {
            submitTextView.setEnabled(true);
            if (Build.VERSION.SDK_INT >= 11) {
                submitTextView.setAlpha(1.0f);
            }
            submitTopTextView.setEnabled(true);
            submitTopTextView.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page and is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both controls run the same submit path.
        if (id == R.id.feedback_submit || id == R.id.feedback_submit_top) {
            // The content is sent untrimmed; trimming is used only for the blank check below.
            String content = contentInput.getText().toString();
            final String email = emailInput.getText().toString();
            // The email format is checked first, so a bad email is reported before blank content
            // is.
            if (!StringUtils.isEmail(email)) {
                showToast(R.string.input_valid_email);
                return;
            }
            if (content == null || content.trim().equals("")) {
                showToast(R.string.feedback_content_isnotnull);
                return;
            }
            if (email == null || email.trim().equals("")) {
                ToastUtils.show(FeedbackActivity.this, getResources().getString(R.string.feedback_email_isnotnull));
                return;
            }
            // Showing the dialog only when it is not already visible keeps a second tap from
            // reshowing it while a request is running.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            CTMediaCloudRequest.getInstance().requestFeedback(email, content, new CmsSubscriber(FeedbackActivity.this) {
                @Override
                public void onSuccess(Object o) {
                    progressDialog.dismiss();
                    // A null response dismisses the dialog but leaves the input form on screen.
                    if (o != null) {
                        closeKeyboard();
                        // Hides the title-bar submit together with the form, leaving only the
                        // success panel.
                        submitTopTextView.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String data) {
                    progressDialog.dismiss();
                    // A generic upload-failure message is shown instead of the server's text, and
                    // the typed input stays for another try.
                    showToast(R.string.data_upload_fail);
                }
            });
        }
    }

    private void closeActivity() {
        // Called from the Back key handler.
        finishActi(FeedbackActivity.this, 1);
    }

}
