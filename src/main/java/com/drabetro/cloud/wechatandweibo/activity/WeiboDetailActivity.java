/*
 * Shows the text passed in the text extra on a full-screen layout. Tapping the back button or
 * anywhere on the layout closes the screen. A slide-out reported for page 0 by the photo pager
 * listener closes it as well.
 */
package com.drabetro.cloud.wechatandweibo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.PhotoViewPager;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

public class WeiboDetailActivity extends BaseActivity implements PhotoViewPager.OnPhotoPageListener{

	private TextView contentText;
	private TextView backButton;
    private FrameLayout layout;
	private String text;
	private Intent intent;
	
	@Override
	protected int getLayoutId() {
		return R.layout.weibo_details;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both ids share one branch, so a tap on the back icon or on the background closes the
		// screen.
		case R.id.photo_back_top:
        case R.id.weibo_detail_layout:
            finish();
			break;
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		intent = getIntent();
		text = intent.getStringExtra("text");
	}

	@Override
	protected void initView() {
		contentText = (TextView) findView(R.id.weibo_detail_tv);
		backButton = (TextView) findView(R.id.photo_back_top);
        layout = (FrameLayout) findView(R.id.weibo_detail_layout);
		BgTool.setTextColorAndIcon(this, backButton, R.string.txicon_top_back_44, R.color.color_ffffff, true);
		backButton.setOnClickListener(this);
        layout.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {
		// Set once after the views exist; the text is not reloaded later.
		contentText.setText(text);
	}

	@Override
	public void onSlideOut(int position) {
        // Only a slide-out from the first page closes the screen; other positions are ignored.
        if (position == 0){
            finish();
        }
	}
}
