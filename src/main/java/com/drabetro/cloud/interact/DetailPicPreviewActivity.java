/*
 * Shows a full-screen photo pager that opens with a zoom from a tapped thumbnail. initData reads
 * the photo paths, start index and thumbnail geometry from the launching intent. initView measures
 * the title bar, and afterViewInit passes everything to a DetailPicPreviewFragment before
 * committing it. The fragment reports page changes and bar visibility back through
 * PreviewListener. This activity owns photoList and mediaList: when the isFromNewsBrokeEdit extra
 * is set it can delete the current photo from both, and on finish it returns both lists as the
 * result. Touch events pass through here first so pager scrolling can be switched by horizontal
 * drag direction.
 */
package com.drabetro.cloud.interact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：内容图册从点击的图片位置缩放进入放大图册浏览界面
 */
public class DetailPicPreviewActivity extends BaseFragmentActivity implements
		DetailPicPreviewFragment.PreviewListener {

	/**
	 * Thumbnail position and size in pixels from the intent extras, plus the measured title
	 * height; each defaults to 0 when its extra is absent.
	 */
	private int titleHeight;
	private int thumbLeft;
	private int thumbTop;
	private int thumbDistance;
	private int thumbWidth;
	private int thumbHeight;

	/**
	 * Copy of the most recent ACTION_DOWN, kept so later ACTION_MOVE events can be compared with
	 * the press point.
	 */
	MotionEvent ev = null;
	private TextView rightText;
	private TitleView titleView;
	private DetailPicPreviewFragment fragment;
	private ArrayList<String> photoList;
	private int photoIndx;
	private boolean fromNewsBrokeEdit;
	private ArrayList<BrokeMediaIndex> mediaList;


	/**
	 * Result extras are set only in the edit flow, so other callers get no result data. The
	 * closing itself goes through finishActi in every case.
	 */
	void finishWithResult(){
		if(fromNewsBrokeEdit){
			Intent intent = new Intent();
			intent.putStringArrayListExtra("selectPhotos", photoList);
			intent.putParcelableArrayListExtra("mediaList", mediaList);
			setResult(Activity.RESULT_OK, intent);
		}
		finishActi(this, 1);
	}

	/**
	 * Back is consumed here so it takes the same path as the title's back button and the edited
	 * lists are returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode== KeyEvent.KEYCODE_BACK)
		{
			finishWithResult();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aty_picpreview;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		this.photoList = getIntent().getStringArrayListExtra("photoList");
		this.photoIndx = getIntent().getIntExtra("index", 0);
		this.thumbLeft = getIntent().getIntExtra("left", 0);
		this.thumbTop = getIntent().getIntExtra("top", 0);
		this.thumbWidth = getIntent().getIntExtra("width", 0);
		this.thumbHeight = getIntent().getIntExtra("height", 0);
		this.thumbDistance = getIntent().getIntExtra("distance", 0);
		// A missing list also resets the index, so the pager never starts past the end of the
		// empty replacement list.
		if (null == photoList) {
			this.photoIndx = 0;
			this.photoList = new ArrayList<String>();
		}
		this.fromNewsBrokeEdit = getIntent().getBooleanExtra("isFromNewsBrokeEdit", false);
		this.mediaList = getIntent().getParcelableArrayListExtra("mediaList");
		if(null == mediaList){
			this.mediaList = new ArrayList<>();
		}

		NewItem newItem = (NewItem) getIntent().getSerializableExtra("newItem");
		if (null != newItem) {
			StatisticsManager.getInstance().recordContentView(this, newItem.getContentid(),
					newItem.getTitle(),
					newItem.getAppid(), newItem.getUrl());
		}
	}

	/**
	 * The window background starts black at alpha 0. The fragment's entrance animation raises that
	 * alpha, and its SlideCloseLayout fades the same drawable.
	 */
	@Override
	protected void initView() {
		// 设置背景
		getWindow().getDecorView().setBackgroundColor(Color.BLACK);
		getWindow().getDecorView().getBackground().setAlpha(0);

		this.titleView = (TitleView) findView(R.id.title_view);
		this.titleView.setTitle(R.string.picture_gallery);

		TextView tv_back = (TextView) this.titleView.findViewById(R.id.title_left);
		tv_back.setTextColor(Color.WHITE);
		tv_back.setOnClickListener(this);

		TextView title = (TextView)this.titleView.findViewById(R.id.title_middle);
		title.setTextColor(Color.WHITE);

		rightText = (TextView)this.titleView.findViewById(R.id.title_right);
		rightText.setText(R.string.delete);
		rightText.setTextColor(Color.WHITE);
		rightText.setTextSize(16);
		rightText.setOnClickListener(this);


		// 计算titleView高度
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED specs gives the title height before layout has run. The
		// fragment needs that height to centre the zoomed image vertically.
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		this.titleView.measure(w, h);
		this.titleHeight = this.titleView.getMeasuredHeight();
	}

	@Override
	protected void afterViewInit() {
		if(fromNewsBrokeEdit){
			rightText.setVisibility(View.VISIBLE);
		}else {
			rightText.setVisibility(View.GONE);
		}

		fragment = new DetailPicPreviewFragment();
		// This call comes before the fragment transaction, so the fragment already has its photos
		// and entrance offset when its views are built.
		fragment.showFromThumbnail(
				this.photoList,
				this.photoIndx,
				this.thumbLeft,
				this.thumbTop,
				this.thumbWidth,
				this.thumbHeight,
				this.titleHeight,
				this.thumbDistance,
				DetailPicPreviewActivity.this);
		if(!photoList.isEmpty()){
			titleView.setTitle("1/" + photoList.size());
		}else {
			titleView.setTitle("0/0");
		}
		fragment.setListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.picpreview_layout, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_left:
				finishWithResult();
				break;

			// The fragment's list ends with an extra empty entry for a final page, so on that page
			// currentIndex equals photoList.size() and nothing is deleted.
			case R.id.title_right:
				int currentIndex = fragment.getCurrentIndex();
				if(currentIndex >= photoList.size()){
					break;
				}
				String path = photoList.get(currentIndex);
				// The matching media entry is removed first, while path still names the photo
				// being deleted.
				removeMediaByPath(path);
				photoList.remove(currentIndex);
				if(!photoList.isEmpty()){
					titleView.setTitle("1/" + photoList.size());
					// The pager moves back one page unless it is already on the first. For
					// example, deleting index 2 of three photos leaves two and reloads at index 1.
					if(currentIndex != 0){
						currentIndex = currentIndex - 1;
					}
					fragment.loadPhotosAt(this.photoList, currentIndex, DetailPicPreviewActivity.this);
				}else {
					finishWithResult();
				}
				break;
		}
	}

	/**
	 * The list here is the fragment's copy, which carries one trailing empty entry, so size minus
	 * one is the photo count. Position 0 of three photos shows 1/3.
	 */
	@Override
	public void onPageChanged(int position, List<String> photoList) {
		titleView.setTitle((position + 1) + "/" + (photoList.size() - 1));
	}

	@Override
	public void onBarVisibilityChanged(boolean show) {
		if(show){
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only the first entry of type 2 whose path matches, ignoring case, is removed. With no match,
	 * mediaList is left unchanged.
	 */
	private void removeMediaByPath(String path){
		int position = -1;
		boolean found = false;
		for (int i =0;i < mediaList.size();i++){
			if(mediaList.get(i).getType() == 2
					&& path.equalsIgnoreCase(mediaList.get(i).getPath())){
				found = true;
				position = i;
				break;
			}
		}

		if(found){
			mediaList.remove(position);
		}
	}

	// 按手指相对按下位置的滑动方向设置ViewPager的滑动状态
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (this.ev != null) {
					this.ev.recycle();
				}
				this.ev = MotionEvent.obtain(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag to the right, or no horizontal movement, since the press disables pager
				// paging; a drag to the left enables it. The event still reaches super either way.
				if ((ev.getX() - this.ev.getX()) >= 0) {
					fragment.setPagerScrollable(false);
				} else {
					fragment.setPagerScrollable(true);
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
