/*
 * Lets a member write and send a tip-off with files. Picking pictures or a video goes out to other
 * screens and comes back through onActivityResult, which replaces the chosen lists and redraws the
 * thumbnails. The send button starts a chain: uploadNext uploads one file, and its success
 * callback adds the file's entry to uploaded and calls uploadNext again, until every file is sent.
 * sendReport then sends the text with the uploaded entries. Any failure ends the chain in failed,
 * and the next send starts the uploads again from the first file.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.api.FileUploader;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Writing a tip-off: its title, text, pictures from the gallery, a video, and whether it is sent
 * anonymously. Sending uploads each file in turn, then sends the tip-off with the files' addresses
 * under the category the user came from ("menuItem"); the sent tip-off then opens, and going back
 * from it leads to the member's own tip-offs.
 */
public class BrokeEditActivity extends BaseActivity {
    private static final int REQUEST_PICTURES = 1;
    private static final int REQUEST_VIDEO = 2;
    /**
     * Type values written into each uploaded file's entry, one for pictures and one for videos.
     */
    private static final int PICTURE = 2;
    private static final int VIDEO = 4;

    private EditText titleEdit;
    private EditText contentEdit;
    private CheckBox anonymityBox;
    private LinearLayout mediaLayout;
    private View sendButton;
    private BrokeMenuEntity.BrokeMenuItem menuItem;
    private ArrayList<String> pictures = new ArrayList<>();
    private ArrayList<VideoEntity> videos = new ArrayList<>();
    /** The uploaded files so far, in the order they are sent. */
    private JSONArray uploaded = new JSONArray();

    @Override
    protected int getLayoutId() {
        return R.layout.aty_broke_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // May be null; the tip-off is then sent with an empty category id.
        menuItem = (BrokeMenuEntity.BrokeMenuItem) getIntent().getSerializableExtra("menuItem");
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.broke_send);
        titleView.findViewById(R.id.title_left).setOnClickListener(this);
        titleEdit = (EditText) findView(R.id.broke_edit_title);
        contentEdit = (EditText) findView(R.id.broke_edit_content);
        anonymityBox = (CheckBox) findView(R.id.broke_edit_anonymity);
        mediaLayout = (LinearLayout) findView(R.id.broke_edit_media);
        sendButton = findView(R.id.broke_edit_send);
        sendButton.setOnClickListener(this);
        findView(R.id.broke_edit_add_picture).setOnClickListener(this);
        findView(R.id.broke_edit_add_video).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.broke_edit_add_picture:
                Intent gallery = new Intent(this, PicGalleryActivity.class);
                // The gallery gets the current selection and allows up to 9 pictures; its answer
                // replaces the whole list.
                gallery.putExtra("max", 9);
                gallery.putStringArrayListExtra("selectPhotos", pictures);
                startActivityForResult(gallery, REQUEST_PICTURES);
                break;
            case R.id.broke_edit_add_video:
                Intent video = new Intent(this, VideoUploadActivity.class);
                video.putExtra("isFromNewsBrokeEdit", true);
                video.putParcelableArrayListExtra("list", videos);
                video.putExtra("videoCount", 1);
                startActivityForResult(video, REQUEST_VIDEO);
                break;
            case R.id.broke_edit_send:
                send();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the files chosen before.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICTURES) {
            pictures = data.getStringArrayListExtra("selectPhotos");
        } else if (requestCode == REQUEST_VIDEO) {
            videos = data.getParcelableArrayListExtra("list");
        }
        showMedia();
    }

    /**
     * The thumbnails are rebuilt from scratch, pictures first and then videos, the same order in
     * which uploadNext sends them.
     */
    private void showMedia() {
        mediaLayout.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.DIMEN_60DP);
        for (String picture : pictures) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage("file://" + picture, image);
            mediaLayout.addView(image, new LinearLayout.LayoutParams(size, size));
        }
        for (VideoEntity video : videos) {
            ImageView image = new ImageView(this);
            image.setImageBitmap(video.getBitmap());
            mediaLayout.addView(image, new LinearLayout.LayoutParams(size, size));
        }
    }

    private void send() {
        // Only the text is required; the title may be empty.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtils.show(this, R.string.broke_content_empty);
            return;
        }
        // The button stays disabled until the send fails, so a second tap cannot start a second
        // chain.
        sendButton.setEnabled(false);
        // A send after a failure starts again from the first file and uploads every file again.
        uploaded.clear();
        uploadNext();
    }

    /** Uploads the next file not yet sent; once all are, sends the tip-off. */
    private void uploadNext() {
        // The number of entries uploaded so far is also the index of the next file. With 2
        // pictures and 1 video: indexes 0 and 1 are pictures, index 2 is videos.get(0), and at 3
        // the tip-off is sent.
        int index = uploaded.size();
        if (index >= pictures.size() + videos.size()) {
            sendReport();
            return;
        }
        final boolean picture = index < pictures.size();
        String path = picture ? pictures.get(index) : videos.get(index - pictures.size()).getPath();
        FileUploader.upload(this, picture ? "image" : "video", picture ? "image" : "video", path, false,
                new FileUploader.UploadCallback() {
                    @Override
                    public void onSuccess(FileEntity fileEntity) {
                        // The ordered JSONObject keeps type before url in each entry.
                        uploaded.add(new JSONObject(true).fluentPut("type", picture ? PICTURE : VIDEO)
                                .fluentPut("url", fileEntity.getUrl()));
                        // The next upload starts only after this one succeeds, so files go one at
                        // a time and in order.
                        uploadNext();
                    }

                    @Override
                    public void onFailure() {
                        // The chain stops here; the entries uploaded so far are discarded by the
                        // next send.
                        failed();
                    }

                    @Override
                    public void onProgress(long total, long sent, boolean finished, String text) {
                    }
                }, TemplateManager.getApiVersion(this));
    }

    private void sendReport() {
        final String brandId = menuItem == null ? "" : menuItem.getId();
        CTMediaCloudRequest.getInstance().sendReport(titleEdit.getText().toString().trim(),
                contentEdit.getText().toString().trim(), AccountUtils.getMemberId(this), "", "", "",
                anonymityBox.isChecked() ? "1" : "0", brandId, uploaded.toJSONString(), BrokeItem.class,
                new CmsSubscriber<BrokeItem>(this) {
                    @Override
                    public void onSuccess(BrokeItem sent) {
                        // The category is set on the returned tip-off before it is passed to the
                        // detail screen.
                        sent.setBrand_id(brandId);
                        Intent intent = new Intent(BrokeEditActivity.this, BrokeDetailActivity.class);
                        intent.putExtra("entity", sent);
                        intent.putExtra("isMyBroke", true);
                        intent.putExtra("isFromEdit", true);
                        intent.putExtra("pageSource", menuItem == null ? null : menuItem.getPageSource());
                        startActivity(intent);
                        // Finishing means back from the detail screen does not return to this
                        // filled-in form.
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        failed();
                    }
                });
    }

    /**
     * Shared by upload and send failures: the button is enabled again so the user can retry.
     */
    private void failed() {
        sendButton.setEnabled(true);
        ToastUtils.show(this, R.string.broke_send_failed);
    }
}
