/*
 * Collects photos from the camera or from PicGalleryActivity and shows them in a horizontal list
 * where the user can toggle each one. The "isCamera" extra decides which source opens first.
 * Request codes 100 and 101 link openCamera and openGallery to onActivityResult. In head-icon mode
 * the selection goes back as an activity result. Otherwise it is posted to an ArticleJsBridge
 * handler, either as the path list or as a JSON "photoSelect" cancel message. A non-OK result
 * while nothing is selected closes the screen as cancelled.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.PicUploadAdapter;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkPictureEntity;
import com.drabetro.cloud.fragments.PicItemFragment;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.views.HorizontalListView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PicUploadActivity extends BaseFragmentActivity implements PicItemFragment.PicItemListener {
    /**
     * Every path shown in the strip; selectedPhotos holds the ones currently checked, which may be
     * fewer after toggles.
     */
    private List<String> displayPaths;
    private ArrayList<String> selectedPhotos;
    private HorizontalListView imageList;
    private PicUploadAdapter adapter;
    private int maxCount = 9;
    /**
     * File name of the pending capture; onActivityResult joins it to AppConfig.IMAGE_FLODER_PATH.
     */
    private String cameraFilePath = "";

    private LinearLayout cameraLayout;
    private LinearLayout galleryLayout;
    private LinearLayout sendLayout;
    private TextView sendView;
    private TextView cancelView;

    /**
     * From the "isEditHeadIcon" extra; chooses between an activity result and the JS bridge in
     * finishWithResult.
     */
    private boolean editHeadIcon = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截返回键，自己处理
            finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new ArticleJsBridge around a new CmsWebView on each call and sends through its
     * handler. In head-icon mode the paths go under "strSelectPhotos" with RESULT_OK, or the
     * result is RESULT_CANCELED.
     */
    private void finishWithResult(boolean selectSuccess) {
        ArticleJsBridge jsBridge = new ArticleJsBridge(this, new CmsWebView
                (this));
        if (editHeadIcon) {
            if (selectSuccess) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("strSelectPhotos", selectedPhotos);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
        } else {
            Message message = jsBridge.handler.obtainMessage();
            if (selectSuccess) {
                message.what = ArticleJsBridge.MSG_PHOTOS;
                message.obj = selectedPhotos;
                jsBridge.handler.sendMessage(message);
            } else {
                JsSdkEntity<JsSdkPictureEntity> jsSdkEntity = new JsSdkEntity<>();
                jsSdkEntity.setMethod("photoSelect");
                JsSdkPictureEntity pictureEntity = new JsSdkPictureEntity();
                pictureEntity.setStatus("cancel");
                jsSdkEntity.setData(pictureEntity);
                // If serialising fails, the trace is printed and no message is sent, but the
                // screen still finishes below.
                try {
                    String result = FastJsonTools.createJsonString(jsSdkEntity);
                    message.what = ArticleJsBridge.MSG_RESULT;
                    message.obj = result;
                    jsBridge.handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        finishActi(PicUploadActivity.this, 1);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.pictureupload_camera:
                openCamera();
                break;

            case R.id.pictureupload_gallery:
                openGallery();
                break;

            case R.id.pictureupload_cancel:
                finishWithResult(false);
                break;

            case R.id.pictureupload_send_layout:
                finishWithResult(true);
                break;

            default:
                break;
        }
	}

    @Override
	protected void initData(Bundle savedInstanceState) {
        maxCount = getIntent().getIntExtra("max", 9);
        editHeadIcon = getIntent().getBooleanExtra("isEditHeadIcon", false);
    }

	@Override
	protected void initView() {
        cameraLayout = (LinearLayout) findView(R.id.pictureupload_camera);
        galleryLayout = (LinearLayout) findView(R.id.pictureupload_gallery);
        imageList = (HorizontalListView) findView(R.id.pictureupload_list);
        cancelView = (TextView) findView(R.id.pictureupload_cancel);
        sendView = (TextView) findView(R.id.pictureupload_send);
        sendLayout = (LinearLayout) findView(R.id.pictureupload_send_layout);
        cameraLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Created here, before openCamera or openGallery reads selectedPhotos.size().
        selectedPhotos = new ArrayList<>();
        displayPaths = new ArrayList<>();
        adapter = new PicUploadAdapter();
        adapter.setData(this, displayPaths);
        imageList.setAdapter(adapter);
        if (getIntent().getBooleanExtra("isCamera", false)) {
            openCamera();
        } else {
            openGallery();
        }
    }

	@Override
	protected int getLayoutId() {
		return R.layout.aty_camerapic;
	}

    @Override
    public void onItemSelected(int position) {
        // Adding is refused once maxCount paths are checked, but unchecking is always allowed, and
        // the send button follows each change.
        String path = displayPaths.get(position);
        if (selectedPhotos.size() >= maxCount && !selectedPhotos.contains(path)) {
            showMaxToast();
        } else {
            if (selectedPhotos.contains(path)) {
                selectedPhotos.remove(path);
            } else {
                selectedPhotos.add(path);
            }
            updateSendButton();
        }
    }

    @Override
    public void onItemClicked(int position) {

    }

    /**
     * Empty selection disables send. With, for example, 2 selected, the text is the send string,
     * the left string, "2" and the right string, shown in green.
     */
    private void updateSendButton() {
        if (selectedPhotos.isEmpty()) {
            sendLayout.setEnabled(false);
            sendView.setTextColor(getResources().getColor(R.color.color_262626));
            sendView.setText(getString(R.string.gallery_submit));
        } else {
            sendLayout.setEnabled(true);
            sendView.setTextColor(getResources().getColor(R.color.color_04be02));
            sendView.setText(getString(R.string.gallery_submit) + getString(R.string
                    .gallery_submit_left)
                    + selectedPhotos.size() + getString(R.string.gallery_submit_right));
        }
    }

    private void openCamera() {
        if (selectedPhotos.size() < maxCount) {
            // Named from the current time in milliseconds so each capture gets its own file.
            cameraFilePath = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(this, 100, cameraFilePath);
        } else {
            showMaxToast();
        }
    }

    private void openGallery() {
        if (selectedPhotos.size() < maxCount) {
            Intent intent = new Intent(this, PicGalleryActivity.class);
            intent.putExtra("max", maxCount);
            // Passes the current selection so the gallery opens with these checked; its result
            // replaces both lists in onActivityResult.
            intent.putStringArrayListExtra("selectPhotos", selectedPhotos);
            startActivityForResult(intent, 101);
            AnimationUtil.setActivityAnimation(this, 0);
        } else {
            showMaxToast();
        }
    }

    public void showMaxToast() {
        ToastUtils.show(this, getString(R.string.select_image_left)
                + maxCount + getString(R.string.select_image_right));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The photo is added to both lists, so a new shot starts checked.
                    MediaUtils.afterCamera(this, AppConfig.IMAGE_FLODER_PATH + cameraFilePath);
                    selectedPhotos.add(AppConfig.IMAGE_FLODER_PATH + cameraFilePath);
                    displayPaths.add(AppConfig.IMAGE_FLODER_PATH + cameraFilePath);
                    adapter.setData(this, displayPaths, selectedPhotos, this);
                    break;

                case 101:
                    // Both lists are replaced with the gallery's returned selection, so a camera
                    // shot stays only if the user kept it checked there.
                    selectedPhotos.clear();
                    displayPaths.clear();
                    selectedPhotos.addAll(data.getStringArrayListExtra
                            ("selectPhotos"));
                    displayPaths.addAll(data.getStringArrayListExtra
                            ("selectPhotos"));
                    adapter.setData(this, displayPaths, selectedPhotos, this);
                    break;

                default:
                    break;
            }
        } else {
            // A cancelled camera or gallery with nothing selected closes the screen through the
            // cancel path. Otherwise the screen stays open.
            if (selectedPhotos.isEmpty()) {
                finishWithResult(false);
            }
        }
        // Runs after every result, OK or not, so the button matches the lists.
        updateSendButton();
    }
}
