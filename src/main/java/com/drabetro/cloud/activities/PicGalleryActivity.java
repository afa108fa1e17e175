/*
 * Lets the user pick device photos, up to a limit, and returns them to the caller. A background
 * task scans the media store and groups images into folders. Three fragments share one container
 * and are swapped with hide and show: the photo grid, the folder list and a preview pager. The
 * flags showItems, showGroups and previewing record which one is visible, and goBack reads them to
 * step back one level. Every toggle updates both selectedPhotos and the parallel mediaList, and
 * submit returns both lists under the same keys initData read them from.
 */
package com.drabetro.cloud.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.fragments.PicGroupFragment;
import com.drabetro.cloud.fragments.PicItemFragment;
import com.drabetro.cloud.fragments.PicPreviewFragment;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicGalleryActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        PicItemFragment.PicItemListener, PicPreviewFragment.PreviewPageListener {

    /**
     * Set in LoadImagesTask's onPreExecute and cleared in onPostExecute; the retry listener checks
     * it so a tap during a running scan starts no second task.
     */
    private boolean loading = false;
    /**
     * True while the preview fragment is shown; goBack tests it before anything else.
     */
    private boolean previewing;
    /**
     * The list the preview pager is showing; gallery_select maps the pager position back to a path
     * through it.
     */
    private List<String> previewPhotos;
    /**
     * True when the grid is the level under the preview, so leaving the preview returns to the
     * grid rather than the folder list.
     */
    private boolean showItems;
    /**
     * True while the folder list is visible; goBack finishes the activity from this level.
     */
    private boolean showGroups;

    private ContentResolver contentResolver;
    /**
     * Folder 0 is the all-photos folder whenever any image was found; currentFolder indexes into
     * this list.
     */
    private List<GalleryFolder> folders;
    /**
     * Paths in tap order, seeded from the "selectPhotos" extra and handed to the grid so it can
     * mark them.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * Holds one entry of type 2 per path toggled on, kept in step with selectedPhotos by
     * toggleMediaIndex.
     */
    private ArrayList<BrokeMediaIndex> mediaList;
    /**
     * Replaced in initData by the "max" extra, which also defaults to 9.
     */
    private int maxCount = 9;
    private int currentFolder = 0;

    private FragmentManager fragmentManager;
    private PicItemFragment itemFragment;
    private PicGroupFragment groupFragment;
    private PicPreviewFragment previewFragment;

    private TitleView titleView;
    private FrameLayout galleryLayout;
    private Button submitButton;
    private Button previewButton;
    private ImageView selectView;

    private LoadingView loadingView;

    /**
     * One media-store bucket: its display name, its photo paths in scan order, and the first
     * scanned path as the cover.
     */
    public class GalleryFolder {
        private String cover;
        private String name;
        private List<String> photos;


        public String getCover() {
            return this.cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getPhotos() {
            return this.photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }
    }

	/**
	 * From preview this returns to the grid or the folder list, and from the grid it goes to the
	 * folder list. From the folder list, or while no folders are loaded, it cancels and finishes.
	 * onPreExecute empties folders, so back during a scan also cancels.
	 */
	private void goBack() {
        if (!showGroups && !folders.isEmpty()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().setCustomAnimations(R.anim
                            .slide_left_in,
                    R.anim.slide_right_out);
            if (previewing) {
                // leave the preview
                previewing = false;
                // Empties the pager before hiding it, so the next showPreview starts from a fresh
                // list.
                previewFragment.setImageUrls(new ArrayList<String>());
                fragmentTransaction.hide(previewFragment);
                if (showItems) {
                    // Rebinds the grid with the current selection so toggles made in the preview
                    // show up in it.
                    itemFragment.setImages(folders.get(currentFolder).getPhotos(), selectedPhotos);
                    fragmentTransaction.show(itemFragment);
                    titleView.setTitle(folders.get(currentFolder).getName());
                } else {
                    // show the folder groups
                    showGroups = true;
                    fragmentTransaction.show(groupFragment);
                    titleView.setTitle(R.string.picture_gallery);
                }
            } else {
                showItems = false;
                showGroups = true;
                // show the folder groups
                fragmentTransaction.hide(itemFragment).show(groupFragment);
                titleView.setTitle(R.string.picture_gallery);
            }
            fragmentTransaction.commit();
            // All branches restore the bottom preview button and hide the preview's select toggle.
            previewButton.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
		} else {
			setResult(RESULT_CANCELED);
            finishActi(PicGalleryActivity.this, 1);
        }
	}

    /**
     * Position is zero-based. Position 2 of 5 photos shows "3/5", and the select icon reflects
     * whether that path is in selectedPhotos.
     */
    private void updatePreviewTitle(int position, List<String> photos) {
        titleView.setTitle((position + 1) + "/" + photos.size());
        String photo = photos.get(position);
        if (selectedPhotos.contains(photo)) {
            selectView.setImageResource(R.drawable.picture_selected);
        } else {
            selectView.setImageResource(R.drawable.picture_no_selected);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//拦截返回键，自己处理
			goBack();
			// Returning true consumes the key, so the default back handling does not also finish
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.title_left:
                goBack();
                break;

            case R.id.gallery_submit:
                Intent intent = new Intent();
                // These keys match the extras read in initData, so a caller can feed the result
                // straight back into a later launch.
                intent.putStringArrayListExtra("selectPhotos", selectedPhotos);
                intent.putParcelableArrayListExtra("mediaList", mediaList);
                setResult(RESULT_OK, intent);
                finishActi(PicGalleryActivity.this, 1);
                break;

            case R.id.gallery_preview:
                // Previews a copy of the selection starting at page 0, so deselecting a photo
                // during the preview does not remove its page.
                showPreview(new ArrayList<String>(selectedPhotos), 0);
                break;

            case R.id.gallery_select:
                String path = previewPhotos.get(previewFragment.getPosition());
                // Deselecting is always allowed, but adding is refused at the limit. With max 9
                // and 9 chosen, tapping a chosen photo removes it, while tapping another shows the
                // toast.
                if (selectedPhotos.size() >= maxCount && !selectedPhotos.contains(path)) {
                    showMaxToast();
                } else {
                    if (selectedPhotos.contains(path)) {
                        selectedPhotos.remove(path);
                        selectView.setImageResource(R.drawable.picture_no_selected);
                    } else {
                        selectedPhotos.add(path);
                        selectView.setImageResource(R.drawable.picture_selected);
                    }
                    toggleMediaIndex(path);
                    updateSubmitButton();
                }
                break;

            default:
                break;
        }
	}

    /**
     * Finds the first type-2 entry whose path matches, ignoring case, and removes it. If there is
     * none, a new entry is appended. Each caller toggles selectedPhotos once and calls this once,
     * so the two lists rise and fall together.
     */
    private void toggleMediaIndex(String path) {
        int index = -1;
        boolean isMedia = false;
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getType() == 2 && path.equalsIgnoreCase(mediaList.get(i).getPath())) {
                index = i;
                isMedia = true;
                break;
            }
        }
        if (isMedia) {
            mediaList.remove(index);
        } else {
            mediaList.add(new BrokeMediaIndex(2, path));
        }
    }

    /**
     * Hides whichever of the folder list or the grid is showing, then opens the pager on the
     * photos at the given position. When coming from the folder list, showItems is left as it was,
     * so back returns to the folders.
     */
    private void showPreview(List<String> photos, int position) {
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction().setCustomAnimations
                (R.anim.slide_right_in, R.anim.slide_left_out);
        if (showGroups) {
            showGroups = false;
            fragTransaction.hide(groupFragment);
        } else {
            fragTransaction.hide(itemFragment);
        }
        // Stored so gallery_select can look up the path of the page currently shown.
        previewPhotos = photos;
        previewFragment.setImages(photos, position);
        fragTransaction.show(previewFragment).commit();
        previewing = true;
        previewButton.setVisibility(View.GONE);
        selectView.setVisibility(View.VISIBLE);
        updatePreviewTitle(position, photos);
    }

    @Override
	protected void initData(Bundle savedInstanceState) {
        contentResolver = getContentResolver();
        fragmentManager = getSupportFragmentManager();
        selectedPhotos = getIntent().getStringArrayListExtra("selectPhotos");
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<String>();
        }
        mediaList = getIntent().getParcelableArrayListExtra("mediaList");
        if (mediaList == null) {
            mediaList = new ArrayList<BrokeMediaIndex>();
        }
        maxCount = getIntent().getIntExtra("max", 9);
    }

	@Override
	protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.picture_gallery);
        titleView.findViewById(R.id.title_left).setOnClickListener(this);
        submitButton = (Button) findView(R.id.gallery_submit);
        previewButton = (Button) findView(R.id.gallery_preview);
        updateSubmitButton();
        submitButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        
        loadingView = (LoadingView) findView(R.id.loading_view);
        // The retry button on the failure view starts a new scan unless one is already running.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (!loading) {
                    new LoadImagesTask().execute();
                }
            }
        });
        galleryLayout = (FrameLayout) findView(R.id.gallery_layout);

        selectView = (ImageView) findView(R.id.gallery_select);
        selectView.setOnClickListener(this);
        selectView.setVisibility(View.GONE);
    }

    /**
     * With no selection, submit and preview are disabled and greyed. With, for example, 3
     * selected, submit is enabled and green, and its text is the confirm string, the left string,
     * "3" and the right string.
     */
    private void updateSubmitButton() {
        if (selectedPhotos.size() == 0) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundColor(getResources().getColor(R.color
                    .color_cccccc));
            submitButton.setTextColor(getResources().getColor(R.color
                    .color_8c8c8c));
            submitButton.setText(getString(R.string.certain));
            previewButton.setEnabled(false);
            previewButton.setTextColor(getResources().getColor(R.color
                    .color_8c8c8c));
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundColor(getResources().getColor(R.color.color_04be02));
            submitButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            submitButton.setText(getString(R.string.certain) + getString(R.string
                    .gallery_submit_left)
                    + selectedPhotos.size() + getString(R.string.gallery_submit_right));
            previewButton.setEnabled(true);
            previewButton.setTextColor(getResources().getColor(R.color
                    .color_04be02));
        }
    }

    /**
     * Adds all three fragments once and then only hides or shows them. The grid starts visible,
     * and the scan starts only after the transaction has been committed.
     */
    @Override
	protected void afterViewInit() {
        itemFragment = new PicItemFragment();
        itemFragment.setListener(this);
        groupFragment = new PicGroupFragment();
        groupFragment.setItemClickListener(this);
        previewFragment = new PicPreviewFragment();
        previewFragment.setPageListener(this);

        showItems = true;
        showGroups = false;
        previewing = false;
        // The grid is bound only when the scan finishes, so until then it has no images.
        fragmentManager.beginTransaction().add(R.id.gallery_layout, itemFragment)
                .add(R.id.gallery_layout, groupFragment)
                .add(R.id.gallery_layout, previewFragment)
                .hide(groupFragment).hide(previewFragment)
                .show(itemFragment).commit();
        new LoadImagesTask().execute();
	}

    public void showMaxToast() {
        ToastUtils.show(this, getString(R.string.select_image_left)
                + maxCount + getString(R.string.select_image_right));
    }

    /**
     * Applies the same limit rule as gallery_select. The position indexes the photos of the
     * current folder.
     */
    @Override
    public void onItemSelected(int position) {
        String path = folders.get(currentFolder).getPhotos().get(position);
        if (selectedPhotos.size() >= maxCount && !selectedPhotos.contains(path)) {
            showMaxToast();
        } else {
            if (selectedPhotos.contains(path)) {
                selectedPhotos.remove(path);
            } else {
                selectedPhotos.add(path);
            }
            updateSubmitButton();
            toggleMediaIndex(path);
        }
    }

    @Override
    public void onItemClicked(int position) {
        // Unlike the preview button, this passes the folder's own list, so the pager shows the
        // whole folder from the tapped photo.
        showPreview(folders.get(currentFolder).getPhotos(), position);
    }

	@Override
	protected int getLayoutId() {
		return R.layout.aty_gallery;
	}

    /**
     * The position is an index into folders, as passed to the group fragment in onPostExecute, so
     * 0 opens all photos.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentFolder = position;
        showGroups = false;
        showItems = true;
        itemFragment.setImages(folders.get(currentFolder).getPhotos(), selectedPhotos);
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim
                .slide_left_out)
                .hide(groupFragment).show(itemFragment).commit();
        titleView.setTitle(folders.get(currentFolder).getName());
    }

    @Override
    public void onPreviewPageChanged(int position, List<String> photos) {
        updatePreviewTitle(position, photos);
    }

    /**
     * Runs the media-store scan off the main thread and swaps the loading view for the gallery, or
     * for the no-data state, when it ends.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Object> {

        /**
         * Scans external images sorted by bucket name and groups them by bucket. Every path also
         * goes into an all-photos list, which is inserted as folder 0 when it is not empty. This
         * runs on the background thread and builds a local list; onPostExecute publishes it to
         * folders.
         */
        protected Object loadPhotos(Void... params) {
            List<GalleryFolder> folders = new ArrayList<>();
            List<String> all = new ArrayList<>();
            Cursor cursor = contentResolver
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images
                            .Media.BUCKET_DISPLAY_NAME);
            Map<String, GalleryFolder> groupMap = new HashMap<>();
            if (cursor != null && cursor.moveToFirst()) {
                int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int groupColumn = cursor.getColumnIndex(MediaStore.Images.Media
                        .BUCKET_DISPLAY_NAME);
                do {
                    String path = cursor.getString(pathColumn);
                    String group = cursor.getString(groupColumn);
                    List<String> photos = new ArrayList<>();
                    if (groupMap.containsKey(group)) {
                        // The known folder is taken out of the map, its path is appended, and it
                        // is put back. indexOf finds it by identity because GalleryFolder does not
                        // override equals.
                        GalleryFolder groupInfo = groupMap.remove(group);
                        int index = 0;
                        if (folders.contains(groupInfo)) {
                            index = folders.indexOf(groupInfo);
                        }
                        groupInfo.getPhotos().add(path);
                        folders.set(index, groupInfo);
                        groupMap.put(group, groupInfo);
                    } else {
                        // A new bucket gets a fresh list whose first path is also its cover, and
                        // it is added to the end of folders.
                        GalleryFolder groupInfo = new GalleryFolder();
                        photos.clear();
                        photos.add(path);
                        groupInfo.setCover(path);
                        groupInfo.setName(group);
                        groupInfo.setPhotos(photos);
                        folders.add(groupInfo);
                        groupMap.put(group, groupInfo);
                    }
                    all.add(path);
                } while (cursor.moveToNext());
                if (all.size() > 0) {
                    GalleryFolder allGroup = new GalleryFolder();
                    allGroup.setCover(all.get(0));
                    allGroup.setName(getString(R.string.gallery_allphoto));
                    allGroup.setPhotos(all);
                    // Inserted at the front, so every bucket folder moves up one index and the
                    // all-photos folder becomes folder 0.
                    folders.add(0, allGroup);
                }
            }
            // The cursor is closed both when it held rows and when moveToFirst found none.
            if (cursor != null) {
                cursor.close();
            }
            return folders;
        }

        @Override
        protected Object doInBackground(Void... params) {
            return loadPhotos(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Emptied on the main thread before the scan, so goBack during loading treats the
            // gallery as empty.
            folders = new ArrayList<>();
            loading = true;
            galleryLayout.setVisibility(View.INVISIBLE);
            loadingView.showLoading();
        }

        @Override
		protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            folders = (List<GalleryFolder>) result;
            loading = false;
            // A missing media store or no images leaves the gallery hidden and shows the no-data
            // state.
            if (folders == null || folders.isEmpty()) {
                galleryLayout.setVisibility(View.INVISIBLE);
                loadingView.showNoData();
            } else {
                galleryLayout.setVisibility(View.VISIBLE);
                loadingView.hide();
                // Opens on folder 0, the all-photos folder, and gives the group fragment the full
                // list.
                currentFolder = 0;
                itemFragment.setImages(folders.get(currentFolder).getPhotos(),
                        selectedPhotos);
                groupFragment.setGroups(folders);
                titleView.setTitle(folders.get(currentFolder).getName());
            }
        }
    }
}
