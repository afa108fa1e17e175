/*
 * Shows a list of photo paths full screen in a PicPreviewFragment, with "n/total" in the title.
 * When the "isFromNewsBrokeEdit" extra is set, a delete button removes the current photo from both
 * photoList and mediaList, and leaving returns both lists as RESULT_OK. Otherwise no result is
 * set. Back, the title's left button, deleting the last photo and sliding out past page 0 all
 * leave through finishWithResult. A content-view statistic is recorded once data is read.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.fragments.PicPreviewFragment;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.views.PhotoViewPager;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

public class PicPreviewActivity extends BaseFragmentActivity implements PicPreviewFragment.PreviewPageListener,
        PhotoViewPager.OnPhotoPageListener {

    /**
     * Owned here and changed in place by delete; returned as "selectPhotos" in edit mode.
     */
    private ArrayList<String> photoList;
    private ArrayList<BrokeMediaIndex> mediaList;
    private int index;
    private PicPreviewFragment previewFragment;
    private TitleView titleView;
    private TextView deleteButton;
    /**
     * Turns on the delete button and the returned result.
     */
    private boolean isFromBrokeEdit;
    /**
     * Passed to the fragment as bottom-bar visibility; true when the extra is absent.
     */
    private boolean showDownload;

    private String contentId;
    private int appId;
    private String title;
    private String url;

	/**
	 * Only edit mode sets a result. Otherwise the activity finishes and the caller gets the
	 * default result.
	 */
	private void finishWithResult() {
        if (isFromBrokeEdit) {
            Intent result = new Intent();
            result.putStringArrayListExtra("selectPhotos", photoList);
            result.putParcelableArrayListExtra("mediaList", mediaList);
            setResult(RESULT_OK, result);
        }
        finishActi(PicPreviewActivity.this, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//拦截返回键，自己处理
            finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.title_left:
                finishWithResult();
                break;

            case R.id.title_right:
                // The path is taken out of mediaList before photoList drops it, because the lookup
                // reads the path at the current index.
                int current = previewFragment.getPosition();
                removeFromMediaList(photoList.get(current));
                photoList.remove(current);
                if (!photoList.isEmpty()) {
                    // The view moves back one page unless it was on the first page. For example,
                    // deleting page 3 of 3 shows "2/2", and deleting page 1 of 3 shows "1/2".
                    if (current != 0) {
                        current--;
                    }
                    titleView.setTitle((current + 1) + "/" + photoList.size());
                    previewFragment.setImages(photoList, current);
                } else {
                    // Deleting the last photo closes the viewer, returning empty lists in edit
                    // mode.
                    finishWithResult();
                }
                break;

            default:
                break;
        }
    }

    @Override
	protected void initData(Bundle savedInstanceState) {
        photoList = getIntent().getStringArrayListExtra("photoList");
        index = getIntent().getIntExtra("index", 0);
        contentId = getIntent().getStringExtra("contentId");
        appId = getIntent().getIntExtra("appid", 12);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // A missing list also resets the index, so the title shows "0/0" instead of a position
        // past the end.
        if (photoList == null) {
            index = 0;
            photoList = new ArrayList<String>();
        }
        isFromBrokeEdit = getIntent().getBooleanExtra("isFromNewsBrokeEdit", false);
        showDownload = getIntent().getBooleanExtra("isShowDownload", true);
        mediaList = getIntent().getParcelableArrayListExtra("mediaList");
        if (mediaList == null) {
            mediaList = new ArrayList<BrokeMediaIndex>();
        }
        // Records the view with whatever content id, title, app id and url the extras carried,
        // including nulls.
        StatisticsManager.getInstance().recordContentView(PicPreviewActivity.this, contentId, title, appId, url);
    }

	@Override
	protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.picture_gallery);
        TextView leftText = (TextView) titleView.findViewById(R.id.title_left);
        leftText.setTextColor(Color.WHITE);
        leftText.setOnClickListener(this);
        TextView centerView = ((TextView) titleView.findViewById
                (R.id.title_middle));
        centerView.setTextColor(Color.WHITE);
        deleteButton = (TextView) titleView.findViewById(R.id.title_right);
        deleteButton.setText(R.string.delete);
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setTextSize(16);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        if (isFromBrokeEdit) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        previewFragment = new PicPreviewFragment();
        previewFragment.setImages(photoList, index);
        previewFragment.setBottomVisible(showDownload);
        previewFragment.setPageListener(this);
        if (!photoList.isEmpty()) {
            // The index is zero-based, so index 0 of 4 shows "1/4".
            titleView.setTitle((index + 1) + "/" + photoList.size());
        } else {
            titleView.setTitle("0/0");
        }
        previewFragment.setDirectListener(this);
        // Uses replace, so this fragment is the only one in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.picpreview_layout, previewFragment)
                .commit();
	}

    @Override
    public void onPreviewPageChanged(int position, List<String> photos) {
        titleView.setTitle((position + 1) + "/" + photos.size());
    }

    @Override
    public void onSlideOut(int outPosition) {
        // Sliding out before the first picture (0) closes the viewer the same way back does.
        if (0 == outPosition) {
            finishWithResult();
        }
    }

	@Override
	protected int getLayoutId() {
		return R.layout.aty_picpreview;
	}

    /**
     * Uses the same match rule as the gallery's toggle (type 2 and a path equal ignoring case),
     * but only removes the first match and never adds.
     */
    private void removeFromMediaList(String path) {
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
        }
    }
}
