/*
 * Customizes the inherited profile screen: it restyles it, wires extra rows (important news,
 * cancellation, account, red envelopes, WeChat mall) and lets a logged-in user replace their
 * avatar. Avatar replacement goes from a camera or gallery pick (request 600 or 601) to a 1:1 crop
 * (602) into a PNG named after imageTimestamp. The crop is then decoded, saved again on a
 * background thread and uploaded, and on success the account's thumb is stored and a login event
 * is posted. Rows that need login start the login screen with a LoginType, and afterLogin uses
 * that type to open the screen the user first asked for. The unread dot on the important-news row
 * follows a stored read flag that is checked on every resume.
 */
package com.drabetro.cloud.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.FiveCollectsNewsActivity;
import com.drabetro.cloud.activities.FiveImportNewsActivity;
import com.drabetro.cloud.activities.UserAgreementPrivacyActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.ThumbEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.redenvelopes.activity.MyAccountActivity;
import com.drabetro.cloud.redenvelopes.activity.RedEnvelopesDetailActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FiveMyFragment extends MyFragment {
    /**
     * Names both the camera JPG and the cropped PNG, so it must not change between the pick and
     * the crop result. Only the camera option sets it; the gallery path reuses the last camera
     * value, or 0 before any.
     */
    private long imageTimestamp;
    /**
     * Rebuilt from imageTimestamp on every onActivityResult, before the result code is checked,
     * and then read by saveCroppedImage.
     */
    private Uri cropImageUri;
    /**
     * Created once in initView and reused for every upload. It is shown when saving starts and
     * dismissed by a save failure or by the upload callbacks.
     */
    private Dialog progressDialog2;
    private View importantNewsView;
    private TextView importantNewsIndicator;

    @Override
    protected void initView(View view) {
        super.initView(view);
        userLayout.setBackgroundColor(Color.WHITE);
        userIcon.setBackgroundColor(Color.WHITE);
        logoutButton.setTextColor(getResources().getColor(R.color.color_e84827));
        findView(R.id.my_follow_layout).setOnClickListener(this);
        importantNewsIndicator = (TextView) findView(R.id.my_important_news_indicator);
        // Both gradient colors are red, so this draws a plain 6 by 6 red dot.
        importantNewsIndicator.setBackground(ShapeUtils.createCircleGradientDrawable(6, 6, new int[]{Color.RED, Color.RED}, GradientDrawable.Orientation.LEFT_RIGHT));
        importantNewsView = findView(R.id.my_important_news);
        importantNewsView.setOnClickListener(this);
        findView(R.id.my_cancellation_layout).setOnClickListener(this);
        TextView cancellation_right = (TextView) findView(R.id.my_cancellation_right);
        BgTool.setTextColorAndIcon(currentActivity, cancellation_right, R.string.text_icon_scroll_right);
        TextView importantNewsRight = (TextView) findView(R.id.my_important_news_right);
        BgTool.setTextColorAndIcon(currentActivity, importantNewsRight, R.string.text_icon_scroll_right);
        TextView myAccountRight = (TextView) findView(R.id.my_account_right);
        BgTool.setTextColorAndIcon(currentActivity, myAccountRight, R.string.text_icon_scroll_right);
        TextView wechatAccountRight = (TextView) findView(R.id.wechat_mall_right);
        BgTool.setTextColorAndIcon(currentActivity, wechatAccountRight, R.string.text_icon_scroll_right);
        // When logged out, tapping the avatar opens login; when logged in, it opens the camera or
        // gallery chooser.
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    updateCacheSize();
                }
            }
        });
        progressDialog2 = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        //权限判断
        setPermissionCallback(cameraPermissionCallback);
        //红包
        findView(R.id.red_envelopes_layout).setOnClickListener(this);
        //我的账户
        findView(R.id.my_account_layout).setOnClickListener(this);
        //微信商城
        findView(R.id.wechat_mall_layout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Despite its name, requestIntegral only refreshes the unread dot from the stored read
        // flag.
        requestIntegral();
        // Checked on every resume so the cancellation row follows logins and logouts made on other
        // screens.
        if (!AccountUtils.isLogin(getContext())) {
            findView(R.id.my_cancellation_layout).setVisibility(View.GONE);
        } else {
            findView(R.id.my_cancellation_layout).setVisibility(View.VISIBLE);
        }
    }

    private void requestIntegral() {
        boolean pushListReaded = SharePreferenceHelper.getPushListReaded(currentActivity);
        // The flag becomes true only when the important-news row is opened, so the dot stays until
        // then.
        importantNewsIndicator.setVisibility(pushListReaded ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterLogin(LoginAccountEntity loginAccountEntity) {
        // Only successful logins continue to a screen. MY_ACCOUNT reaches clearCache (account
        // screen) and RED_ENVELOPES reaches refreshAccount (red envelope detail); every other type
        // is left to super.
        if (loginAccountEntity.isSuccess) {
            if (loginAccountEntity.loginType == LoginType.MY_ACCOUNT) {
                clearCache();
            } else if (loginAccountEntity.loginType == LoginType.RED_ENVELOPES) {
                refreshAccount();
            }
        }
        super.afterLogin(loginAccountEntity);
    }

    private void refreshAccount() {
        // Opens the red envelope detail screen; this is the same target as a red-envelopes login.
        Intent intent = new Intent(currentActivity, RedEnvelopesDetailActivity.class);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    private void clearCache() {
        // Opens MyAccountActivity; this is reached from the account row and after a MY_ACCOUNT
        // login.
        Intent intent = new Intent(currentActivity, MyAccountActivity.class);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onClick(View v) {
        // Runs super first so the rows wired by the base class still get their handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_important_news:
                Intent intent = new Intent(currentActivity, FiveImportNewsActivity.class);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                // Marks the list read and stores the start time in whole seconds (5,250 ms gives
                // 5). The dot is hidden at once instead of waiting for the next onResume.
                SharePreferenceHelper.setPushListReaded(currentActivity, true);
                SharePreferenceHelper.setPushListStartDate(currentActivity, System.currentTimeMillis() / 1000);
                importantNewsIndicator.setVisibility(View.GONE);
                break;
            case R.id.my_cancellation_layout:
                if (!ActivityUtils.isLogin(getContext())) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    Intent intent1 = new Intent(currentActivity, UserAgreementPrivacyActivity.class);
                    intent1.putExtra("title", 3);
                    startActivity(intent1);
                }
                break;
            case R.id.my_account_layout:
                if (!ActivityUtils.isLogin(getContext())) {
                    // The login type is kept so afterLogin can go on to the account screen once
                    // login succeeds.
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.MY_ACCOUNT);
                } else {
                    clearCache();
                }
                break;
            case R.id.red_envelopes_layout:
                if (!ActivityUtils.isLogin(getContext())) {
                    // As with the account row, the RED_ENVELOPES type lets afterLogin open the
                    // detail screen after login.
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.RED_ENVELOPES);
                } else {
                    refreshAccount();
                }
                break;
            case R.id.wechat_mall_layout:
                openWechatMiniProgram();
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_my;
    }

    @Override
    protected boolean shouldShowIcons() {
        return false;
    }

    @Override
    protected void hideIntegral() {
        integralText.setVisibility(View.GONE);
    }

    @Override
    protected void showDefaultName() {
        // Applies the same visibility rule for the cancellation row as onResume, so the
        // default-name state also updates it.
        nameText.setText(R.string.click_to_login);
        if (!AccountUtils.isLogin(getContext())) {
            findView(R.id.my_cancellation_layout).setVisibility(View.GONE);
        } else {
            findView(R.id.my_cancellation_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showDefaultHead() {
        userIcon.setImageResource(R.drawable.person);
    }

    @Override
    protected DisplayImageOptions getHeadOptions() {
        return ImageOptionsUtils.getOptions(R.drawable.person);
    }

    @Override
    protected void openCollects() {
        startActivityWithAnim(FiveCollectsNewsActivity.class);
    }

    private void updateCacheSize() {
        // Option index 0 is the camera (request 600) and 1 is the gallery (request 601). The
        // timestamp is set before the permission check so a camera launched later from
        // cameraPermissionCallback writes to the same file name.
        DialogUtils.getInstance(currentActivity).showAlertDialogOption(getString(R.string.open_camera), getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
            @Override
            public void onClickOption(int index) {
                switch (index) {
                    case 0:
                        imageTimestamp = System.currentTimeMillis();
                        // When checkPerms returns false, the camera starts only if
                        // cameraPermissionCallback later receives an empty denied list.
                        if (checkPerms(new String[]{Manifest.permission.CAMERA})) {
                            MediaUtils.startCamera(FiveMyFragment.this, 600, imageTimestamp + ".jpg");
                        }
                        break;
                    case 1:
                        MediaUtils.selectImageFromAlbum(FiveMyFragment.this, 601);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The target PNG path comes from imageTimestamp: a value of 1234 gives IMAGE_FLODER_PATH +
        // "1234.png". Results other than RESULT_OK do nothing past this line.
        cropImageUri = Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + imageTimestamp + ".png"));
        if (resultCode == Activity.RESULT_OK) {
            //600 拍照，601 相册，602 裁剪
            switch (requestCode) {
                case 600:
                    // Crops the camera JPG written under the same timestamp; the 1, 1 arguments
                    // fix a square aspect.
                    MediaUtils.startUCrop(this, 602, Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + imageTimestamp + ".jpg")), cropImageUri, 1, 1, true);
                    break;
                case 601:
                    // The gallery pick arrives as the intent's data URI and is cropped into the
                    // same PNG target.
                    MediaUtils.startUCrop(this, 602, data.getData(), cropImageUri, 1, 1, true);
                    break;
                case 602:
                    refreshVerified();
                    break;
                default:
                    break;
            }
        }
    }

    private void refreshVerified() {
        // The crop is decoded into memory before the temporary PNG is deleted. The upload uses a
        // separate copy saved under a new name, so deleting this file does not affect it.
        saveCroppedImage();
        FileUtlis.deleteFile(AppConfig.IMAGE_FLODER_PATH + imageTimestamp + ".png");
    }

    //图片裁切后
    private void saveCroppedImage() {
        // Uses a fresh millisecond timestamp rather than imageTimestamp, so the saved copy's name
        // differs from the crop file deleted in refreshVerified.
        final String timestamp = System.currentTimeMillis() + "";
        Bitmap bitmap = null;
        if (cropImageUri != null) {
            // try-with-resources closes the stream. An IOException, or data that BitmapFactory
            // cannot decode, leaves bitmap null and leads to the failure toast.
            try (InputStream cropStream = currentActivity.getContentResolver().openInputStream(cropImageUri)) {
                bitmap = BitmapFactory.decodeStream(cropStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            progressDialog2.show();
            final Bitmap bitmapTo = bitmap;
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Writing the file runs off the main thread. The bitmap is recycled once
                        // saved because nothing reads it afterwards, and every UI change is posted
                        // back through runOnUiThread.
                        ImageLoaderUtil.saveBitmapToFile(currentActivity, bitmapTo, timestamp);
                        bitmapTo.recycle();
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The upload path is built from the same folder and timestamp
                                // passed to saveBitmapToFile, plus ".png".
                                showLogoutDialog(AppConfig.IMAGE_FLODER_PATH + timestamp
                                        + ".png");
                            }
                        });
                    } catch (final IOException e) {
                        e.printStackTrace();
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog2.dismiss();
                                showToast(R.string.select_photo_fail);
                            }
                        });
                    }
                }
            }.start();
        } else {
            showToast(R.string.select_photo_fail);
        }
    }

    private void showLogoutDialog(String photoPath) {
        if (StringUtils.isEmpty(photoPath)) {
            showToast(R.string.thumb_isnull);
            return;
        }
        // Uploads the file for the current member id; upload progress from onLoading is ignored.
        CTMediaCloudRequest.getInstance().uploadAccountThumb(AccountUtils.getMemberId(currentActivity), photoPath, ThumbEntity.class
                , new UploadSubscriber<ThumbEntity>() {
                    @Override
                    public void onLoading(long total, long current) {

                    }

                    @Override
                    public void onSuccess(ThumbEntity bean) {
                        progressDialog2.dismiss();
                        // On success the stored account's thumb is replaced, the new image is
                        // shown, and the account is persisted through saveAccountEntity.
                        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
                        accountEntity.setThumb(bean.getThumb());
                        imageLoader.displayImage(bean.getThumb(), userIcon);
                        saveAccountEntity(accountEntity);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        progressDialog2.dismiss();
                        showToast(R.string.requestfail);
                    }
                });
    }

    private void saveAccountEntity(AccountEntity account) {
        AccountUtils.setAccountEntity(currentActivity, account);
        // Posts a successful LOGIN LoginAccountEntity so EventBus subscribers of that type receive
        // the updated account.
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
    }

    /**
     * 微信打开小程序
     */
    private void openWechatMiniProgram() {
        // Creates a WeChat API handle on each call and asks WeChat to open the release build of
        // the mini program at the given path.
        IWXAPI api = WXAPIFactory.createWXAPI(currentActivity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "pages/todo/article?";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    BaseFragment.PermissionCallback cameraPermissionCallback = new BaseFragment.PermissionCallback() {
        @Override
        public void noPermission(List<String> deniedPerms) {
            // An empty denied list means the permission is now granted, so the camera starts with
            // the file name set in updateCacheSize.
            if (deniedPerms.size() == 0) {
                MediaUtils.startCamera(FiveMyFragment.this, 600, imageTimestamp + ".jpg");
            } else {
                // Only the first denied permission is checked. When no rationale should be shown,
                // a dialog with the camera permission message appears, and both its buttons only
                // dismiss it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, deniedPerms.get(0))) {
                    ActivityUtils.showPermDialog(currentActivity, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    };

}
