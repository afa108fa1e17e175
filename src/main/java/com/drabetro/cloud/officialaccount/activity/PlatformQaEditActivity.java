/*
 * Takes the account, optional parent question and mode from the launching intent, and puts a
 * submit button in the title bar. On submit it trims the text, stops empty or repeated sends, and
 * posts through post with a subscriber that reports the outcome. The sending flag is set before
 * the request and cleared in both callbacks. The request handle is kept so onDestroy can hand it
 * to cancelApiRequest.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;

/**
 * Asks an official account a question (type "ASK") or a follow-up to an answered question (type
 * "CONTINUE_ASK", with the question's "parentid"). On success the screen closes with RESULT_OK.
 * Subclasses send the question elsewhere by overriding post.
 */
public class PlatformQaEditActivity extends BaseActivity {
    private EditText contentEdit;
    private TextView sendView;
    private String accountId;
    private String parentId;
    /**
     * True only when the "type" extra is exactly "CONTINUE_ASK"; a missing or different type means
     * a new question, and then parentId is not sent.
     */
    private boolean continueAsk;
    /**
     * Blocks a second request while one is pending; both onSuccess and onFailure clear it, so the
     * user can retry after a failure.
     */
    private boolean sending;
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_platform_qa_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountId = getIntent().getStringExtra("accountid");
        parentId = getIntent().getStringExtra("parentid");
        continueAsk = "CONTINUE_ASK".equals(getIntent().getStringExtra("type"));
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(continueAsk ? R.string.platfom_continue_question : R.string.oa_qa_ask_title);
        titleView.setRightTextViewVisibility(View.VISIBLE);
        sendView = (TextView) findView(R.id.title_right);
        sendView.setText(R.string.gallery_submit);
        sendView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The activity itself is the click listener, so onClick picks out the send button by its
        // view id.
        sendView.setOnClickListener(this);
        contentEdit = (EditText) findView(R.id.qa_edit_content);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            send();
        }
    }

    private void send() {
        String question = contentEdit.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty: "   " shows the
        // empty toast and sends nothing.
        if (TextUtils.isEmpty(question)) {
            showToast(R.string.oa_qa_empty);
            return;
        }
        // The empty check runs before this guard, so an empty retry still shows its toast while a
        // request is pending.
        if (sending) {
            return;
        }
        sending = true;
        closeKeyboard();
        request = post(question, new CmsSubscriber<PlatformCommon>(this) {
                    @Override
                    public void onSuccess(PlatformCommon data) {
                        sending = false;
                        // Only a data value of exactly 1 counts as success. A null body or any
                        // other value, such as 0, is reported as an upload failure and the screen
                        // stays open for another try.
                        if (data != null && data.getData() == 1) {
                            showToast(R.string.oa_qa_post_success);
                            setResult(RESULT_OK);
                            finishActi(PlatformQaEditActivity.this, 1);
                        } else {
                            showToast(R.string.data_upload_fail);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        sending = false;
                        showToast(R.string.data_upload_fail);
                    }
                });
    }

    /**
     * Sends the question to the account of the "accountid" extra.
     */
    protected OpenCmsClient post(String question, CmsSubscriber<PlatformCommon> subscriber) {
        // parentid goes out only for a follow-up, so a "parentid" extra on a new question is
        // dropped.
        return CTMediaCloudRequest.getInstance().postOAFaq(AccountUtils.getMemberId(this), accountId, question,
                null, continueAsk ? parentId : null, PlatformCommon.class, subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // request is still null if nothing was ever sent.
        cancelApiRequest(request);
    }
}
