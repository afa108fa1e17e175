/*
 * Collects a photo of the user holding their ID card and uploads it as the last step of
 * verification. initData loads the account and a progress dialog, and subscribes afterVerified to
 * AccountEntity events so that a later verification closes this screen; onDestroy removes that
 * subscription. The camera button opens the photo source. A successful result with code 103
 * uploads the file at the helper's path, and a successful upload opens VerifiedEndingActivity. The
 * right title icon opens a help page built from the account's cert HTML.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabetro.cloud.helper.PhotoSourceHelper;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class UploadHandheldIDCardActivity extends BaseActivity {

    private TextView rightTitleView;
    private Button openCameraButton;
    private TextView noticeText;
    private Dialog progressDialog;
    private AccountEntity accountEntity;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read once here. Its member id is used by the upload and its cert HTML by the help page,
        // so both depend on initData running first.
        accountEntity = AccountUtils.getAccountEntity(this);
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);

        // The handler is registered by method name, so this string has to match afterVerified
        // exactly or no event will reach it.
        EventBus.getDefault().register(this, "afterVerified", AccountEntity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the bus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any AccountEntity posted on the bus closes this step. The entity itself is ignored.
     */
    public void afterVerified(AccountEntity entity) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_upload_handheld_id_card_photo;
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.Verified);
        rightTitleView = (TextView) findView(R.id.title_right);
        rightTitleView.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, rightTitleView, R.string.txicon_top_back_48);
        BgTool.setTextColorAndIcon(this, rightTitleView, R.string.text_icon_common_problem, R.color.color_ffffff, true);
        openCameraButton = (Button) findView(R.id.open_camera);
        noticeText = (TextView) findView(R.id.notice_handheld_id_card);
    }

    @Override
    protected void afterViewInit() {
        openCameraButton.setOnClickListener(this);
        // The cast requires the button's background to be a GradientDrawable. It is filled with
        // the theme color, unlike the grey-first button on the card-sides screen.
        GradientDrawable shape = (GradientDrawable) openCameraButton.getBackground();
        int color = ActivityUtils.getThemeColor(this);
        DrawableUtils.setSolidColor(shape, color);

        String noticeStr = noticeText.getText().toString();
        // The layout's plain text is reparsed as HTML, so markup written into the string resource
        // is rendered.
        noticeText.setText(Html.fromHtml(noticeStr));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_camera:
                PhotoSourceHelper.openPhotoSource(activity, null, true);
                break;
            case R.id.title_right:
                Intent intent = new Intent(this, LinkActivity.class);
                intent.putExtra("isShareVisi", false);
                intent.putExtra("html", accountEntity.getCert_html());
                intent.putExtra("title", getResources().getString(R.string.verified_common_problem));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped with no message, and the user can simply tap the
        // camera button again.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 103:
                // The path is built from the helper's static file name as it reads now.
                // uploadPhoto rebuilds the same path, so both must see the same name.
                MediaUtils.afterCamera(this, AppConfig.IMAGE_FLODER_PATH + PhotoSourceHelper.photoFileName);
                uploadPhoto();
                break;
        }
    }

    private void uploadPhoto() {
        // Ignores a second upload while the dialog from an earlier one is still showing.
        if (progressDialog.isShowing()) return;
        progressDialog.show();
        // The two card-side paths are null and only the handheld photo's path is sent, which is
        // the reverse of the card-sides screen.
        CTMediaCloudRequest.getInstance().uploadIDCardPhoto(accountEntity.getMemberid(), null, null, AppConfig.IMAGE_FLODER_PATH + PhotoSourceHelper.photoFileName, new UploadSubscriber() {
            @Override
            public void onFailure(Throwable throwable) {
                progressDialog.dismiss();
                // On failure the dialog closes and a toast appears. Nothing is retried
                // automatically.
                ToastUtils.show(activity, getResources().getString(R.string.requestfail));
            }

            @Override
            public void onSuccess(Object o) {
                progressDialog.dismiss();
                // This screen is not finished here. It stays until an afterVerified event arrives.
                Intent intent = new Intent(UploadHandheldIDCardActivity.this, VerifiedEndingActivity.class);
                intent.putExtra("isFromUploadHandheldIDCardActivity", true);
                startActivity(intent);
            }

            @Override
            public void onLoading(long progress, long total) {
            }
        });
    }
}
