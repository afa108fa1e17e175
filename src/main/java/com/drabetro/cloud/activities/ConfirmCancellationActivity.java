/*
 * Lets the signed-in user permanently delete their account. The confirm button opens a two-button
 * dialog that cannot be dismissed, and confirming there sends the cancel request with the stored
 * member id. A success opens a second dialog whose only button posts a CancelAccountEntity(true)
 * event on EventBus and returns to HomeAppFiveActivity.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.widget.TipsDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import de.greenrobot.event.EventBus;

public class ConfirmCancellationActivity extends BaseActivity {

    private TitleView titleView;
    private TextView nameView;

    @Override
    protected void initData(Bundle params) {}

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.confirm_cancellation);
        findView(R.id.txt_confirm).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.txt_name);
        // The nickname is read once when the view is set up and placed into the warning text.
        nameView.setText("• “" + AccountUtils.getNickName(this) + "”账户所有数据将会被抹除");
    }
    /**
     * Cancels the currently signed-in member. A failure is shown as a toast; only success shows the
     * follow-up dialog.
     */
    private void cancelAccount() {
        String accountId = AccountUtils.getMemberId(ConfirmCancellationActivity.this);
        // The returned AccountEntity is not read; reaching onSuccess is enough to treat the
        // account as cancelled.
        CTMediaCloudRequest.getInstance().requestCancelAccount(accountId,AccountEntity.class, new CmsSubscriber<AccountEntity>(this) {
            @Override
            public void onSuccess(AccountEntity entity) {
                showCancelledDialog();
            }

            @Override
            public void onFailure(String msg) {
                // The failure text comes from the request layer and is shown as is; the screen
                // stays open so the user can try again.
                showToast(msg);
            }
        });
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_confirm_cancellation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes this screen without any request.
            case R.id.title_left:
                finish();
                break;

            case R.id.txt_confirm:
                showCancelConfirmDialog();
                break;
        }
    }

    private void showCancelConfirmDialog() {
        final TipsDialog dialog = new TipsDialog(this);
        dialog.getMessageView().setText("注销操作不可撤销，是否继续");
        dialog.getSingleButton().setVisibility(View.GONE);
        dialog.getDoubleButtonLayout().setVisibility(View.VISIBLE);
        // Not cancelable, so back or an outside tap cannot close it; the user must pick confirm or
        // cancel.
        dialog.setCancelable(false);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // The dialog closes before the request starts, so it is not left open while the
             // request runs.
             dialog.cancel();
             cancelAccount();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void showCancelledDialog() {
        final TipsDialog dialog = new TipsDialog(this);
        dialog.getMessageView().setText("您的账号已被注销");
        dialog.getDoubleButtonLayout().setVisibility(View.GONE);
        dialog.getSingleButton().setVisibility(View.VISIBLE);
        // The only way out is the single button, so the event and the navigation below always
        // happen once this dialog is shown.
        dialog.setCancelable(false);
        dialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Subscribers on the default EventBus get the cancellation before the home screen
                // is brought up.
                EventBus.getDefault().post(new CancelAccountEntity(true));
                Intent intent = new Intent(ConfirmCancellationActivity.this,HomeAppFiveActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the home screen is already in the task, the
                // activities above it, including this one, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
