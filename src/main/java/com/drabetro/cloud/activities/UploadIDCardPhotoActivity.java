/*
 * Collects photos of the front and back of an ID card, previews each one and uploads both
 * together. When the view is ready, cropping is turned on and the photo source opens at once.
 * Tapping either card area records the side in currentSide and opens the source again. A camera
 * result stores the path for that side, and checkPhotoFile then decodes the file on a worker
 * thread. It posts the orientation and side to a main-looper handler, which lays out the preview
 * and greys or colors the next button. Next-step checks both paths and uploads them, and success
 * moves to UploadHandheldIDCardActivity.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.PhotoSourceHelper;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UploadIDCardPhotoActivity extends BaseActivity {

    private TextView rightTitleView;
    private RelativeLayout positiveLayout;
    private RelativeLayout negativeLayout;
    private ImageView positiveImage;
    private ImageView negativeImage;
    private Button nextStepButton;
    private ImageView positiveCenterImage;
    private TextView positiveCenterText;
    private ImageView negativeCenterImage;
    private TextView negativeCenterText;
    /**
     * Set only in onActivityResult. A non-empty value here and in negativePath is what the next
     * button's color and the upload check test.
     */
    private String positivePath;
    private String negativePath;
    /**
     * 0 means the front side and 1 the back. It is set on tap before the photo source opens, and
     * read again on the result and when the check starts.
     */
    private int currentSide;
    private Dialog progressDialog;
    private AccountEntity accountEntity;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Supplies the member id for the upload and the cert HTML for the help page.
        accountEntity = AccountUtils.getAccountEntity(this);
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);

        // Registered by method name, so afterVerified must keep this exact name. A verification
        // posted later closes this screen as well.
        EventBus.getDefault().register(this, "afterVerified", AccountEntity.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void afterVerified(AccountEntity entity) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_upload_id_card_photo;
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.Verified);
        rightTitleView = (TextView) findView(R.id.title_right);
        rightTitleView.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, rightTitleView, R.string.txicon_top_back_48);
        BgTool.setTextColorAndIcon(this, rightTitleView, R.string.text_icon_common_problem, R.color.color_ffffff, true);

        positiveLayout = (RelativeLayout) findView(R.id.rl_id_card_photo_positive);
        positiveImage = (ImageView) findView(R.id.id_card_photo_positive);
        positiveCenterImage = (ImageView) findView(R.id.id_card_photo_positive_center_iv);
        positiveCenterText = (TextView) findView(R.id.id_card_photo_positive_center_tv);
        negativeLayout = (RelativeLayout) findView(R.id.rl_id_card_photo_negative);
        negativeCenterImage = (ImageView) findView(R.id.id_card_photo_negative_center_iv);
        negativeCenterText = (TextView) findView(R.id.id_card_photo_negative_center_tv);
        negativeImage = (ImageView) findView(R.id.id_card_photo_negative);
        positiveLayout.setOnClickListener(this);
        negativeLayout.setOnClickListener(this);
        nextStepButton = (Button) findView(R.id.next_step);
        nextStepButton.setOnClickListener(this);

        GradientDrawable shape = (GradientDrawable) nextStepButton.getBackground();
        // The button starts grey. It turns to the theme color only after both sides have a photo.
        DrawableUtils.setSolidColor(shape, getResources().getColor(R.color.color_bdbdbd));
    }

    @Override
    protected void afterViewInit() {
        // The crop flag is set on the helper before the first opening.
        PhotoSourceHelper.cropEnabled = true;
        // currentSide still holds its default 0 here, so the photo taken straight away fills the
        // front side.
        PhotoSourceHelper.openPhotoSource(this, null, false);
    }

    /**
     * The parameter hides the field of the same name. The check below reads this.positivePath and
     * this.negativePath, so the button color follows the stored paths, not the URL passed in.
     */
    private void showPositivePhoto(String positivePath, boolean isLandscape) {
        setPhotoLayout(positiveImage, isLandscape);
        positiveLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        ImageLoader2.displayImage(activity, positivePath, positiveImage, R.drawable.loading_default_bg, ImageOptionsUtils.getListOptions(9));
        positiveCenterImage.setVisibility(View.GONE);
        positiveCenterText.setVisibility(View.GONE);
        // Color is only a hint. onClick checks the paths again before uploading.
        if (!StringUtils.isEmpty(this.positivePath) && !StringUtils.isEmpty(this.negativePath)) {
            GradientDrawable shape = (GradientDrawable) nextStepButton.getBackground();
            int color = ActivityUtils.getThemeColor(this);
            DrawableUtils.setSolidColor(shape, color);
        } else {
            GradientDrawable shape = (GradientDrawable) nextStepButton.getBackground();
            DrawableUtils.setSolidColor(shape, getResources().getColor(R.color.color_bdbdbd));
        }
    }

    /**
     * Same steps as showPositivePhoto for the back side, but with a different placeholder and
     * image options.
     */
    private void showNegativePhoto(String negativePath, boolean isLandscape) {
        setPhotoLayout(negativeImage, isLandscape);
        negativeLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        ImageLoader2.displayImage(activity, negativePath, negativeImage, R.drawable.id_card_photo_negative, ImageOptionsUtils.getListOptions(12));
        negativeCenterImage.setVisibility(View.GONE);
        negativeCenterText.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(this.positivePath) && !StringUtils.isEmpty(this.negativePath)) {
            GradientDrawable shape = (GradientDrawable) nextStepButton.getBackground();
            int color = ActivityUtils.getThemeColor(this);
            DrawableUtils.setSolidColor(shape, color);
        } else {
            GradientDrawable shape = (GradientDrawable) nextStepButton.getBackground();
            DrawableUtils.setSolidColor(shape, getResources().getColor(R.color.color_bdbdbd));
        }


    }

    /**
     * Both boxes are 153dp tall. A landscape photo gets 204dp width and a portrait one 115dp, and
     * each is centered by replacing the view's layout params.
     */
    private void setPhotoLayout(ImageView imageView, boolean isLandscape) {
        if (isLandscape) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.DIMEN_204DP), getResources().getDimensionPixelOffset(R.dimen.DIMEN_153DP));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.DIMEN_115DP), getResources().getDimensionPixelOffset(R.dimen.DIMEN_153DP));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the earlier path and preview for that side untouched.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 103:
                MediaUtils.afterCamera(this, AppConfig.IMAGE_FLODER_PATH + PhotoSourceHelper.photoFileName);
                // Reads the side chosen by the last tap, or 0 for the photo opened in
                // afterViewInit.
                if (currentSide == 0) {
                    positivePath = AppConfig.IMAGE_FLODER_PATH + PhotoSourceHelper.photoFileName;
                    checkPhotoFile(positivePath);
                } else {
                    negativePath = AppConfig.IMAGE_FLODER_PATH + PhotoSourceHelper.photoFileName;
                    checkPhotoFile(negativePath);
                }
                break;
        }
    }

    /**
     * Shared between the worker thread that sends the message and the handler that filters on it.
     */
    private final int uploadMessageWhat = 123456;
    /**
     * Bound to the main looper, so preview updates posted from the worker thread in checkPhotoFile
     * run on the UI thread.
     */
    private Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == uploadMessageWhat) {
                // The worker thread stores an autoboxed Boolean in obj, and it is unboxed here.
                boolean isLandscape = (Boolean) msg.obj;
                // The side was taken when the check started and travels in arg1.
                if (msg.arg1 == 0) {
                    showPositivePhoto("file://" + positivePath, isLandscape);
                } else {
                    showNegativePhoto("file://" + negativePath, isLandscape);
                }
            }
        }
    };

    // Decodes the photo in the background and reports whether it is at least as wide as it is tall
    private void checkPhotoFile(final String path) {
        // The worker thread finishes later, and the user may tap the other side before then, so
        // the side is copied now.
        final int side = currentSide;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                boolean isLandscape = false;
                // A missing file, or one that fails to decode, counts as portrait. The preview is
                // still posted.
                if (file.exists()) {
                    // The whole bitmap is decoded only to read its size. A square image, for
                    // example 800x800, gives 1 and counts as landscape.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // Integer division is non-zero only when width >= height. For example,
                    // 1200x800 gives 1 (landscape) and 800x1200 gives 0.
                    if (bitmap != null && bitmap.getWidth() / bitmap.getHeight() != 0) {
                        isLandscape = true;
                    }
                }
                // A message is taken from the shared pool instead of being newly allocated.
                Message message = Message.obtain();
                message.what = uploadMessageWhat;
                message.obj = isLandscape;
                message.arg1 = side;
                uploadHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_id_card_photo_positive:
                // Set before opening so that onActivityResult files the photo under the front
                // side.
                currentSide = 0;
                PhotoSourceHelper.openPhotoSource(activity, null, true);
                break;
            case R.id.rl_id_card_photo_negative:
                currentSide = 1;
                PhotoSourceHelper.openPhotoSource(activity, null, true);
                break;
            case R.id.next_step:
                // The front side is checked first, so with both missing only the front-side toast
                // appears.
                if (StringUtils.isEmpty(positivePath)) {
                    ToastUtils.show(activity, getResources().getString(R.string.upload_id_card_photo_positive));
                } else if (StringUtils.isEmpty(negativePath)) {
                    ToastUtils.show(activity, getResources().getString(R.string.upload_id_card_photo_negative));
                } else {
                    uploadPhotos();
                }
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

    private void uploadPhotos() {
        // Ignores repeated taps while an upload is in progress.
        if (progressDialog.isShowing()) return;
        progressDialog.show();
        // Both side paths are sent and the handheld path is null. The handheld photo goes up on
        // the next screen.
        CTMediaCloudRequest.getInstance().uploadIDCardPhoto(accountEntity.getMemberid(), positivePath, negativePath, null, new UploadSubscriber() {
            @Override
            public void onFailure(Throwable throwable) {
                progressDialog.dismiss();
                ToastUtils.show(activity, getResources().getString(R.string.requestfail));
            }

            @Override
            public void onSuccess(Object o) {
                progressDialog.dismiss();
                // Opens the handheld-photo step. This activity stays on the back stack until
                // afterVerified finishes it.
                startActivity(new Intent(UploadIDCardPhotoActivity.this, UploadHandheldIDCardActivity.class));
            }

            @Override
            public void onLoading(long progress, long total) {
            }
        });
    }
}
