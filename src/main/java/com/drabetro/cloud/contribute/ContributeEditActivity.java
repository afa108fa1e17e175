/*
 * Edits a contribution's title and text and sends them as a draft or for review. initData reads
 * "contributeid" (absent for a new contribution) and "contributionID" (-1 when not opened from the
 * list). When an id is given, afterViewInit loads the contribution into the fields and keeps its
 * cover picture values. Each button checks the trimmed text, then sends it with its status code,
 * the kept picture values and the member id. One progress dialog covers both requests. On success
 * the screen finishes, first reopening the list on the tab of the new status if it came from
 * there.
 */
package com.drabetro.cloud.contribute;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.ContributeEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ResultEntity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

/**
 * Writes a contribution, or works again on the draft or returned one named by "contributeid":
 * its title and text are kept as a draft or sent for review (its cover picture, if it has one, is
 * kept). Opened from the contribution list ("contributionID", the tab it showed), the screen
 * returns to that list, reloaded on the tab where the contribution now is; otherwise it just
 * closes.
 */
public class ContributeEditActivity extends BaseActivity {
    /**
     * Status codes sent to the server; ContributeTabObject.getTabId also turns them into the list
     * tab to show.
     */
    private static final String STATUS_DRAFT = "0";
    private static final String STATUS_AUDIT = "1";

    private EditText titleEdit;
    private EditText contentEdit;
    private Dialog progressDialog;
    /**
     * Null or empty for a new contribution; it decides both the title and whether anything is
     * loaded.
     */
    private String contributeId;
    /**
     * -1 when not opened from the contribution list; any value of 0 or more means return to the
     * list after saving.
     */
    private int contributionId;
    /**
     * Empty until a loaded contribution supplies them, so a new one is sent with empty picture
     * fields.
     */
    private String thumb = "";
    private String thumbRatio = "";

    @Override
    protected int getLayoutId() {
        return R.layout.aty_contribute_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contributeId = getIntent().getStringExtra("contributeid");
        contributionId = getIntent().getIntExtra("contributionID", -1);
        // Made once and shown or dismissed around each request.
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(
                StringUtils.isEmpty(contributeId) ? R.string.contribute_new : R.string.contribute_edit);
        titleEdit = findView(R.id.contribute_edit_title);
        contentEdit = findView(R.id.contribute_edit_content);
        findView(R.id.contribute_edit_draft).setOnClickListener(this);
        TextView submitButton = findView(R.id.contribute_edit_submit);
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        submitButton.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, ActivityUtils.getThemeColor(this)));
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // A new contribution starts with empty fields and nothing to fetch.
        if (!StringUtils.isEmpty(contributeId)) {
            loadContribution();
        }
    }

    private void loadContribution() {
        progressDialog.show();
        CTMediaCloudRequest.getInstance().requestContributionDeatail(contributeId, AccountUtils.getMemberId(this),
                ContributeEntity.class, new CmsSubscriber<ContributeEntity>(this) {
                    @Override
                    public void onSuccess(ContributeEntity result) {
                        progressDialog.dismiss();
                        // With no contribution in the answer, the fields and picture values stay
                        // empty.
                        if (result == null) {
                            return;
                        }
                        titleEdit.setText(result.getTitle());
                        contentEdit.setText(result.getContent());
                        // A null picture or ratio becomes "", so send never passes null for them.
                        thumb = result.getThumb() == null ? "" : result.getThumb();
                        thumbRatio = result.getThumb_ratio() == null ? "" : result.getThumb_ratio();
                    }

                    @Override
                    public void onFailure(String message) {
                        progressDialog.dismiss();
                        showToast(message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contribute_edit_draft:
                send(STATUS_DRAFT);
                break;
            case R.id.contribute_edit_submit:
                send(STATUS_AUDIT);
                break;
        }
    }

    private void send(final String status) {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Text is trimmed first, so a title of only spaces counts as empty; the title is checked
        // before the text, so one toast shows at a time.
        if (StringUtils.isEmpty(title)) {
            showToast(R.string.contribute_title_hint);
            return;
        }
        if (StringUtils.isEmpty(content)) {
            showToast(R.string.contribute_content_hint);
            return;
        }
        progressDialog.show();
        // A new contribution sends "" as its id; an existing one sends its own id, so the draft or
        // returned item is updated.
        CTMediaCloudRequest.getInstance().sendContribution(contributeId == null ? "" : contributeId, status, title, content,
                thumbRatio, thumb, AccountUtils.getMemberId(this), ResultEntity.class, new CmsSubscriber<ResultEntity>(this) {
                    @Override
                    public void onSuccess(ResultEntity result) {
                        progressDialog.dismiss();
                        showToast(STATUS_DRAFT.equals(status) ? R.string.contribute_draft_saved : R.string.contribute_submit_success);
                        // Only a screen opened from the list returns to it. CLEAR_TOP brings back
                        // the list already in the stack and drops the screens above it. The tab
                        // comes from the new status: a draft sent for review opens on the tab for
                        // status "1".
                        if (contributionId >= 0) {
                            Intent intent = new Intent(ContributeEditActivity.this, MyContributionActivity.class);
                            intent.putExtra("contributionID", ContributeTabObject.getTabId(status));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            AnimationUtil.setActivityAnimation(ContributeEditActivity.this, 0);
                        }
                        // The screen closes after any successful send, whether or not the list was
                        // reopened.
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the screen stays open with the typed text, so the user can
                        // send again.
                        progressDialog.dismiss();
                        showToast(message);
                    }
                });
    }
}
