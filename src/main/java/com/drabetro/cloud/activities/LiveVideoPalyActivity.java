/*
 * Plays a live stream in a plain screen. initData reads the url and title from the Intent.
 * initView binds the LivePlayerView, wires its back button, hides its full-screen button and loads
 * the url. afterViewInit starts playback. Both the back key and the back button close the screen
 * with animation 1, and finish releases the player.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.LivePlayerView;
import com.drabetro.jnxw.R;

/**
 * 直播视频播放acti
 */
public class LiveVideoPalyActivity extends BaseActivity {
	private LivePlayerView livePlayerView;
	private String url;
	private String title;
	private String contentId;
	private String module;

	@Override
	protected int getLayoutId() {
		return R.layout.aty_livevideoplay;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		contentId = getIntent().getStringExtra("contentId");
		module = getIntent().getStringExtra("module");
	}

	@Override
	protected void initView() {
		livePlayerView = (LivePlayerView) findView(R.id.live_player_view);
		livePlayerView.getBackBtn().setOnClickListener(this);
		//隐藏全屏播放按钮
		livePlayerView.findView(livePlayerView.getFullScreenBtnId()).setVisibility(View.GONE);
		// Only loads the stream; playback starts later in afterViewInit through triggerStart, once
		// view setup is complete.
		livePlayerView.playVideo(url,title,false);
	}

	@Override
	protected void afterViewInit() {
		livePlayerView.triggerStart();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActi(this, 1);
			// Returning true consumes the back key, so super.onKeyDown does not handle the same
			// press a second time.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		// Views are compared by id because this activity is the click listener and may receive
		// clicks from more than one view.
		if (view.getId() == livePlayerView.getBackBtn().getId()) {
			finishActi(this, 1);
		}
	}

	/**
	 * 关闭释放访问
	 */
	@Override
	public void finish() {
		super.finish();
		// Releasing the player here ties cleanup to every call to finish on this activity,
		// whatever path triggered it.
		livePlayerView.onDestroy(true);
	}
}
