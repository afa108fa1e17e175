/*
 * Hosts one account's feed in a single fragment container. The type extra chooses the fragment: 0
 * gives a WeiboFragment and any other value a WeChatFragment. Either one receives the id extra,
 * and the title extra is shown in the title bar.
 */
package com.drabetro.cloud.wechatandweibo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.wechatandweibo.fragment.WeChatFragment;
import com.drabetro.cloud.wechatandweibo.fragment.WeiboFragment;
import com.drabetro.jnxw.R;

public class WeiboPublicIDActivity extends FragmentActivity implements View.OnClickListener {

	private String id;
	private int type;
	private TitleView titleView;

	@SuppressLint("Recycle")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_public);
		// The id arrives as a string extra; if it is missing, null is passed on to the fragment.
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		titleView = (TitleView) findViewById(R.id.title_view);
		String title = getIntent().getStringExtra("title");
		titleView.setTitle(title);

		// The same type is used when the grid screen chooses which id to send, so the id and the
		// fragment match.
		if (type == 0) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			WeiboFragment fragment = new WeiboFragment();
			fragment.setId(id);
			// replace leaves only this fragment in fragment_ly, even if one was already there when
			// the activity was created again.
			transaction.replace(R.id.fragment_ly, fragment);
			transaction.commit();
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			WeChatFragment fragment = new WeChatFragment();
			fragment.setId(id);
			transaction.replace(R.id.fragment_ly, fragment);
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 
		}
	}

}
