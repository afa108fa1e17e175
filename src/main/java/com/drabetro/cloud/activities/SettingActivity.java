/*
 * Shows MyFragment in the setting frame under an empty title, passing an isSettingActi flag of
 * true in the fragment's arguments; there are no click actions.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.fragments.MyFragment;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseFragmentActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.aty_setting;
	}

	@Override
	protected void initData(Bundle bundle) {
	}
	
	@Override
	protected void initView() {
		
		TitleView titleView = (TitleView) findView(R.id.title_view);
		titleView.setTitle("");
		MyFragment fragment = new MyFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSettingActi", true);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(
				R.id.setting_frame, fragment).commit();

	}

	@Override
	protected void afterViewInit() {
	}
	
	@Override
	public void onClick(View v) {
	}
}
