/*
 * Lets the user pick videos from the device media store, or record one with the camera app, and
 * hands the choice back as an activity result or as a JS bridge message. In gallery mode,
 * showGallery adds an item fragment and a hidden group fragment. LoadVideosTask then queries the
 * media store off the main thread and groups the videos by bucket name into `groups`, with an
 * all-videos bucket at index 0. Clicking a bucket switches `currentGroup` and the item list.
 * Clicking a video toggles it in both `selectedVideos` and `selectedMedia`, up to `maxVideoCount`.
 * Back, submit and capture results end in finishWithResult, which picks the return channel from
 * `fromNewsBrokeEdit`.
 */
package com.drabetro.cloud.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkPictureEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.fragments.PicItemFragment;
import com.drabetro.cloud.fragments.VideoGroupFragment;
import com.drabetro.cloud.fragments.VideoItemFragment;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.jnxw.R;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoUploadActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, PicItemFragment.PicItemListener {
    /**
     * Request code for the camera intent; onActivityResult only handles a result that carries this
     * code.
     */
    private static final int VIDEO_CAPTURE = 200;
    private TitleView titleView;
    private FrameLayout galleryLayout;
    private Button submitButton;
    private Button previewButton;
    private ImageView selectImage;
    private LoadingView loadingView;
    private boolean recordMode;
    private VideoGroupFragment groupFragment;
    private VideoItemFragment itemFragment;
    /**
     * Videos chosen so far, seeded from the "list" extra; selection toggles match entries by exact
     * path.
     */
    private ArrayList<VideoEntity> selectedVideos;
    /**
     * Parallel list seeded from "mediaList"; toggleMedia keeps its type 4 entries in step with
     * selectedVideos by path, and entries of other types are left alone.
     */
    private ArrayList<BrokeMediaIndex> selectedMedia;
    /**
     * Buckets built by LoadVideosTask; recreated empty in onPreExecute and filled on the
     * background thread, and never created in record mode.
     */
    private List<VideoBucket> groups;
    private ContentResolver contentResolver;
    private FragmentManager fragmentManager;
    private boolean loading = false;
    private int currentGroup = 0;
    /**
     * True when the bucket list is the visible fragment; goBack uses it to choose between
     * returning to the bucket list and finishing.
     */
    private boolean groupShown;
    private int maxVideoCount;//选择视频时最大选择视频数
    private boolean fromNewsBrokeEdit;//是否来自爆料接口-编辑接口

    /**
     * From the item list, back slides to the bucket list; from the bucket list, or when nothing
     * loaded, it finishes as a cancel. groupShown is tested first, so in record mode, where groups
     * stays null, the empty check is never reached.
     */
    private void goBack() {
        if (groupShown || groups.isEmpty()) {
            finishWithResult(false);
        } else {
            groupShown = true;
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
                    .hide(itemFragment).show(groupFragment).commit();
            titleView.setTitle(R.string.video_gallery);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the default finish cannot skip finishWithResult and its cancel
        // message.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                goBack();
                break;
            case R.id.gallery_submit:
                finishWithResult(true);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no "videoCount" extra the cap is 1; missing lists become empty so later size and
        // get calls work.
        selectedVideos = getIntent().getParcelableArrayListExtra("list");
        maxVideoCount = getIntent().getIntExtra("videoCount", 1);
        if (selectedVideos == null) {
            selectedVideos = new ArrayList<>();
        }
        selectedMedia = getIntent().getParcelableArrayListExtra("mediaList");
        if (selectedMedia == null) {
            selectedMedia = new ArrayList<>();
        }
        recordMode = getIntent().getBooleanExtra("isRecord", false);
        this.contentResolver = getContentResolver();
        this.fragmentManager = getSupportFragmentManager();
        this.fromNewsBrokeEdit = getIntent().getBooleanExtra("isFromNewsBrokeEdit", false);
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.picture_gallery);
        titleView.findViewById(R.id.title_left).setOnClickListener(this);
        submitButton = (Button) findView(R.id.gallery_submit);
        previewButton = (Button) findView(R.id.gallery_preview);
        // Needed here because selectedVideos may already hold entries passed in by the caller.
        updateSubmitButton();
        submitButton.setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The loading flag keeps a retry from starting a second task while one is still
                // running.
                if (!loading) {
                    new LoadVideosTask().execute();
                }
            }
        });
        galleryLayout = (FrameLayout) findView(R.id.gallery_layout);
        selectImage = (ImageView) findView(R.id.gallery_select);
        previewButton.setVisibility(View.GONE);
        selectImage.setVisibility(View.GONE);
        submitButton.setText(getString(R.string.certain));
    }

    /**
     * With no selection the button is disabled and grey; otherwise it is enabled, green and shows
     * the count, e.g. two selected gives the confirm label, the left string, 2, then the right
     * string.
     */
    private void updateSubmitButton() {
        if (selectedVideos.isEmpty()) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
            submitButton.setTextColor(getResources().getColor(R.color.color_8c8c8c));
            submitButton.setText(R.string.certain);
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundColor(getResources().getColor(R.color.color_04be02));
            submitButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            submitButton.setText(getResources().getString(R.string.certain) + getResources().getString(R.string.gallery_submit_left) + selectedVideos.size() + getResources().getString(R.string.gallery_submit_right));
        }
    }

    @Override
    protected void afterViewInit() {
        if (recordMode) {
            startVideoCapture();
        } else {
            showGallery();
        }
    }

    private void startVideoCapture() {
        // The gallery fragments are never created in this mode, so marking the groups as shown
        // makes goBack finish instead of touching them.
        groupShown = true;
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the camera app for high quality, per the MediaStore extra.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, VIDEO_CAPTURE);
    }

    private void showGallery() {
        itemFragment = new VideoItemFragment();
        itemFragment.setSelectListener(this);
        groupFragment = new VideoGroupFragment();
        groupFragment.setItemClickListener(this);

        this.groupShown = false;
        // Both fragments share one container; the group list starts hidden, and the item list
        // stays empty until onPostExecute fills it.
        fragmentManager.beginTransaction().add(R.id.gallery_layout, itemFragment)
                .add(R.id.gallery_layout, groupFragment).hide(groupFragment)
                .show(itemFragment).commit();
        new LoadVideosTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled recording, finishes as a cancel.
        if (resultCode == RESULT_OK) {
            if (requestCode == VIDEO_CAPTURE) {
                Cursor cursor = null;
                try {
                    // Resolves the returned content URI to the file path, the duration and the row
                    // id, then uses the id to fetch a micro thumbnail.
                    Uri uri = data.getData();
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    String videoPath;
                    long duration;
                    Bitmap bitmap;
                    if (cursor != null && cursor.moveToNext()) {
                        videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                        VideoEntity entity = new VideoEntity();
                        entity.setPath(videoPath);
                        entity.setDuration(duration);
                        entity.setBitmap(bitmap);
                        selectedVideos.add(entity);
                        // Mirrored into selectedMedia as a type 4 entry with its thumbnail;
                        // entries added by gallery toggles carry only the path.
                        selectedMedia.add(new BrokeMediaIndex(4, entity.getPath(), entity.getBitmap()));
                        finishWithResult(true);
                    } else {
                        showToast(R.string.video_record_fail);
                        finishWithResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.video_record_fail);
                    finishWithResult(false);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else {
            finishWithResult(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_gallery;
    }

    /**
     * In the edit flow, success returns RESULT_OK with both lists and a cancel sets no result.
     * Otherwise a message goes to the handler of a new ArticleJsBridge. Success sends the first
     * selected video with its bitmap cleared, as MSG_VIDEO. Cancel sends a "videoSelect" JSON
     * entity whose status is "cancel", as MSG_RESULT. In every case the activity finishes with
     * animation 1.
     */
    private void finishWithResult(boolean status) {
        ArticleJsBridge js = new ArticleJsBridge(this, new CmsWebView(this));
        if (fromNewsBrokeEdit) {//爆料
            if (status) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", selectedVideos);
                intent.putParcelableArrayListExtra("mediaList", selectedMedia);
                setResult(RESULT_OK, intent);
            }
        } else {//js选择
            Message msg = js.handler.obtainMessage();
            if (status) {//选择视频
                // A true status comes from submit, which is only enabled with a selection, or from
                // a capture that has just added a video; only index 0 is sent.
                VideoEntity videoEntity = selectedVideos.get(0);
                videoEntity.setBitmap(null);
                msg.what = ArticleJsBridge.MSG_VIDEO;
                msg.obj = videoEntity;
                js.handler.sendMessage(msg);
            } else {//取消选择
                JsSdkEntity entity = new JsSdkEntity();
                entity.setMethod("videoSelect");
                JsSdkPictureEntity data = new JsSdkPictureEntity();
                data.setStatus("cancel");
                entity.setData(data);
                // If serialization throws, no message is sent, but the activity still finishes
                // below.
                try {
                    String jsonString = FastJsonTools.createJsonString(entity);
                    msg.what = ArticleJsBridge.MSG_RESULT;
                    msg.obj = jsonString;
                    js.handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        finishActi(this, 1);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes groups, where 0 is the all-videos bucket whenever any video was
        // found.
        currentGroup = position;
        groupShown = false;
        itemFragment.setVideos(groups.get(currentGroup).getVideos(), selectedVideos);//选中分组的视频
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                .hide(groupFragment).show(itemFragment).commit();
        titleView.setTitle(groups.get(currentGroup).getName());
    }

    @Override
    public void onItemClicked(int id) {//点击了显示图片
        // The id is an index into the current bucket's video list, not a media store id.
        VideoEntity videoEntity = groups.get(currentGroup).getVideos().get(id);
        boolean isExist = false;
        int position = 0;
        for (int i = 0, count = selectedVideos.size(); i < count; i++) {
            if (videoEntity.getPath().equals(selectedVideos.get(i).getPath())) {
                isExist = true;
                position = i;
                break;
            }
        }
        if (isExist) {
            selectedVideos.remove(position);//取消选择
        } else {//是否已经超选
            // At the cap a new pick is ignored, with a toast only in the edit flow; e.g. with a
            // cap of 1 and one video chosen, tapping another does nothing, while tapping the
            // chosen one deselects it.
            if (selectedVideos.size() >= maxVideoCount) {
                if (fromNewsBrokeEdit) {
                    final String message = String.format(getString(R.string.video_not_gt_three1), maxVideoCount);
                    ToastUtils.show(activity, message);
                }
                return;
            }
            selectedVideos.add(videoEntity);
        }
        itemFragment.setSelectedVideos(selectedVideos);
        updateSubmitButton();
        // Reached only when selectedVideos changed, so the media list toggles in the same
        // direction.
        toggleMedia(videoEntity.getPath());
    }

    @Override
    public void onItemSelected(int id) {

    }

    /**
     * Looks for a type 4 entry whose path matches ignoring case; it removes the first match, or
     * else appends a new entry that has no thumbnail.
     */
    private void toggleMedia(String path) {
        boolean isExist = false;
        int position = -1;
        for (int i = 0; i < selectedMedia.size(); i++) {
            if (selectedMedia.get(i).getType() == 4 && path.equalsIgnoreCase(selectedMedia.get(i).getPath())) {
                isExist = true;
                position = i;
                break;
            }
        }
        if (isExist) {
            selectedMedia.remove(position);
        } else {
            selectedMedia.add(new BrokeMediaIndex(4, path));
        }
    }

    /**
     * A named group of videos, with a cover thumbnail shown by the group fragment.
     */
    public class VideoBucket {
        private String name;
        private Bitmap bitmap;
        private List<VideoEntity> videos;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public List<VideoEntity> getVideos() {
            return videos;
        }

        public void setVideos(List<VideoEntity> videos) {
            this.videos = videos;
        }
    }

    private class LoadVideosTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... params) {
            return loadVideos(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh list on each run means a retry rebuilds from scratch instead of appending
            // duplicates.
            groups = new ArrayList<>();
            VideoUploadActivity.this.loading = true;
            galleryLayout.setVisibility(View.INVISIBLE);
            loadingView.showLoading();
        }

        protected Object loadVideos(Void... params) {
            List<VideoEntity> allVideos = new ArrayList<>();
            // Every external video, sorted by title, so each bucket keeps title order.
            Cursor cursor = contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);
            VideoBucket bucket;
            VideoBucket folder;
            Map<String, VideoBucket> videoMap = new HashMap<>();
            if (cursor != null && cursor.moveToFirst()) {
                String videoPath, folderName;
                Bitmap bitmap;
                long duration;
                do {
                    videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    List<VideoEntity> videos = new ArrayList<>();
                    VideoEntity video = new VideoEntity();
                    // The folder is known: index finds its position in groups, set writes the same
                    // object back and remove/put restores the map entry, so the net effect is
                    // appending the video to that bucket.
                    if (videoMap.containsKey(folderName)) {
                        folder = videoMap.remove(folderName);
                        int index = 0;
                        if (groups.contains(folder)) {
                            index = groups.indexOf(folder);
                        }
                        video.setPath(videoPath);
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                        video.setBitmap(bitmap);
                        video.setDuration(duration);
                        folder.getVideos().add(video);
                        groups.set(index, folder);
                        videoMap.put(folderName, folder);
                    } else {
                        // First video of a new folder: its thumbnail becomes the bucket cover.
                        folder = new VideoBucket();
                        videos.clear();
                        video.setPath(videoPath);
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                        video.setDuration(duration);
                        video.setBitmap(bitmap);
                        videos.add(video);
                        folder.setBitmap(bitmap);
                        folder.setName(folderName);
                        folder.setVideos(videos);
                        groups.add(folder);
                        videoMap.put(folderName, folder);
                    }
                    // Each video also goes into allVideos as the same object that sits in its
                    // folder bucket.
                    allVideos.add(video);
                } while (cursor.moveToNext());

                // The all-videos bucket goes in front; e.g. three videos in folders A and B give
                // groups [all(3), A, B], with A and B in order of first appearance.
                if (allVideos.size() > 0) {
                    bucket = new VideoBucket();
                    bucket.setBitmap(allVideos.get(0).getBitmap());
                    bucket.setName(getString(R.string.gallery_allvideo));
                    bucket.setVideos(allVideos);
                    groups.add(0, bucket);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // The return value is unused; the result is left in groups.
            return null;
        }


        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            VideoUploadActivity.this.loading = false;
            // An empty or unreadable media store shows the no-data view, whose retry reruns this
            // task.
            if (groups == null || groups.isEmpty()) {
                galleryLayout.setVisibility(View.INVISIBLE);
                loadingView.showNoData();
            } else {
                galleryLayout.setVisibility(View.VISIBLE);
                loadingView.hide();
                // Each load resets the view to the all-videos bucket.
                currentGroup = 0;
                itemFragment.setVideos(groups.get(currentGroup).getVideos(), selectedVideos);
                groupFragment.setGroups(groups);
                titleView.setTitle(groups.get(currentGroup).getName());
            }
        }
    }
}
